/*
 * One entry of a praise list: the nickname and avatar path of a user, held in
 * PraiseResponseEntity's list.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

public class PraiseEntity implements Serializable {
    
    private String nickname;//昵称
    private String s_comface;// 头像
    
    /**
     * Returns s_comface as is when it contains "http"; otherwise it prefixes
     * UrlData.SERVER_IMAGE_URL, so "p/3.jpg" becomes SERVER_IMAGE_URL + "p/3.jpg".
     */
    public String S_comface() {
        return   s_comface != null && s_comface.contains("http") ? s_comface
                : UrlData.SERVER_IMAGE_URL + s_comface;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public void setS_comface(String s_comface) {
        this.s_comface = s_comface;
    }
    
    @Override
    
    public String toString() {
        // Shows the stored s_comface, not the prefixed one returned by S_comface.
        return "PraiseEntity{" +
                "nickname='" + nickname + '\'' +
                ", s_comface='" + s_comface + '\'' +
                '}';
    }
}
