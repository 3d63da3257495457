/*
 * Holds a response parsed from JSON by getInstance, exposing a list of PersonalDynamicEntity items
 * plus msg, nextstart and status through getters only.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class PersonalDynamicResponseEntity {

    private ArrayList<PersonalDynamicEntity> list;
    private String msg;
    private int nextstart;
    private int status;

    /**
     * The class has no setters, so this factory is the only way the shown code fills the fields;
     * the list comes back exactly as JsonUtils.fromJson built it.
     */
    public static PersonalDynamicResponseEntity getInstance(String json) {

        return JsonUtils.fromJson(json, PersonalDynamicResponseEntity.class);
    }

    public ArrayList<PersonalDynamicEntity> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getNextstart() {
        return nextstart;
    }

    public int getStatus() {
        return status;
    }

}
