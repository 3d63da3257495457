package com.zalvifen.weChatPay;

import com.zalvifen.utils.JsonUtils;

/**
 * The newer order endpoint's response: status 0 is success, and list is the prepay order
 * RSA-encrypted by the server and URL-encoded.
 */
public class PreIdReponDecodeEntity {
    private int status;
    private String msg;
    private String list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getList() {
        return list;
    }

    public static PreIdReponDecodeEntity getInstance(String json) {
        return JsonUtils.fromJson(json, PreIdReponDecodeEntity.class);
    }
}
