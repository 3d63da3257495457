/*
 * Built from a JSON string by getInstance into msg, status and a list of BlacklistEntity rows. It
 * has only getters, so the parse is what fills its fields.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class BlacklistResponseEntity {
    private String msg;
    private String status;
    /**
     * Has no initializer, so it stays null unless parsing sets it.
     */
    private ArrayList<BlacklistEntity> volist;

    /**
     * Delegates to JsonUtils.fromJson.
     */
    public static BlacklistResponseEntity getInstance(String stringReponse) {
        return JsonUtils.fromJson(stringReponse, BlacklistResponseEntity.class);
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the volist
     */
    public ArrayList<BlacklistEntity> getVolist() {
        return volist;
    }



}
