/*
 * Holds a member's nickname and avatar path, either parsed alone by getInstance or nested inside a
 * PingLunEntity.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;

public class MemberEntity {

    private String m_comface;
    private String nickname;

    public static MemberEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, MemberEntity.class);
    }

    /**
     * Returns m_comface unchanged when it contains "http". Otherwise it prefixes
     * UrlData.SERVER_IMAGE_URL, so "a/1.jpg" becomes SERVER_IMAGE_URL + "a/1.jpg".
     */
    public String getM_comface() {
        return m_comface != null && m_comface.contains("http") ? m_comface
                : UrlData.SERVER_IMAGE_URL + m_comface;
    }

    public String getNickname() {
        return nickname;
    }

    public void setM_comface(String m_comface) {
        this.m_comface = m_comface;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
