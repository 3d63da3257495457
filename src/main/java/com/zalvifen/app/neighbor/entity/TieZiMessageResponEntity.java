/*
 * Parses a message response with an int status, a msg string and a list of PingLunEntity entries,
 * each carrying its nested post details and member. It extends no base class, so all three values
 * live here, and its status is an int where HandpickResponseEntity keeps a string.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class TieZiMessageResponEntity {

    private int                      status;
    private String                   msg;
    private ArrayList<PingLunEntity> msgList;

    public static TieZiMessageResponEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, TieZiMessageResponEntity.class);
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<PingLunEntity> getMsgList() {
        return msgList;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgList(ArrayList<PingLunEntity> msgList) {
        this.msgList = msgList;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
