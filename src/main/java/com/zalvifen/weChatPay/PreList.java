package com.zalvifen.weChatPay;

import com.zalvifen.utils.JsonUtils;

/**
 * The WeChat prepay order the server returns: prepay id, nonce, time stamp and sign, and (from
 * the newer route) the app and merchant ids.
 */
public class PreList {
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String appid;
    private String partnerid;

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    /** Null when the text is not such an order. */
    public static PreList getInstance(String json) {
        return JsonUtils.fromJson(json, PreList.class);
    }
}
