/*
 * Reply to a prepay request, holding a numeric status, a message and a PreList payload.
 * getInstance builds it from a JSON string through JsonUtils, and callers read the list only when
 * status is 0.
 */
package com.zalvifen.weChatPay;

import com.zalvifen.utils.JsonUtils;

public class PreIdReponEntity {
    private int status ;
    private String msg ;
    private PreList list ;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public PreList getList() {
        return list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setList(PreList list) {
        this.list = list;
    }

    public static PreIdReponEntity getInstance(String json) {
        return (PreIdReponEntity) JsonUtils.parse(json, PreIdReponEntity.class);
    }
}
