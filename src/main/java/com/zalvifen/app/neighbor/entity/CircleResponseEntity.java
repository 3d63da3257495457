/*
 * Carries a parsed circle listing response on top of MessageResponseEntity: a list of PostEntity
 * posts, a list of type strings, and several string counters and identifiers. Instances come from
 * getInstance. The class is Serializable, as PostEntity is, so the response can be passed on whole
 * with its posts.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleResponseEntity extends MessageResponseEntity implements Serializable {

    private ArrayList<PostEntity> list;
    private ArrayList<String> type;
    private String            reply;
    private String            newfans;
    private String            snsid;
    private String            comface;
    private String            countHd;

    public static CircleResponseEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, CircleResponseEntity.class);
    }

    public String getComface() {
        return comface;
    }

    public String getCountHd() {
        return countHd;
    }

    public ArrayList<PostEntity> getList() {
        return list;
    }

    public String getNewfans() {
        return newfans;
    }

    public String getReply() {
        return reply;
    }

    public String getSnsid() {
        return snsid;
    }

    public ArrayList<String> getType() {
        return type;
    }

    /**
     * countHd is the only field with a setter; every other field keeps the value getInstance
     * parsed.
     */
    public void setCountHd(String countHd) {
        this.countHd = countHd;
    }
}
