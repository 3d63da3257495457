/*
 * Read-only pair of nickname and comment parsed by getInstance. Nothing in the class sets these
 * fields other than that parse.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.utils.JsonUtils;

public class PersonalHuiFuEntity {

    private String nickname;
    private String comment;

    public static PersonalHuiFuEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, PersonalHuiFuEntity.class);
    }

    public String getComment() {
        return comment;
    }

    public String getNickname() {
        return nickname;
    }
}
