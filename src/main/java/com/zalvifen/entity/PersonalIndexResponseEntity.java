/*
 * Holds a personal index response that getInstance parses from JSON through JsonUtils.fromJson,
 * with the message fields inherited from MessageResponseEntity. Beside the MemberEntity profile
 * and a list of PostEntity items, values such as attention, fans, hdNumber, isGuanZhu and unread
 * are kept as Strings. Setters let callers change a parsed instance after the fact. Because the
 * class is Serializable, the MemberEntity and PostEntity objects it holds must also be
 * serializable, or writing an instance fails with NotSerializableException.
 */
package com.zalvifen.entity;

import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalIndexResponseEntity extends MessageResponseEntity implements Serializable{

    /**
     * attention, fans, hdNumber and unread are Strings, so a caller must parse them before
     * comparing or adding; for example, "12" and "9" compare as text with "9" greater.
     */
    private String attention;
    private String f_id;
    private String fans;
    /**
     * getHdList and setHdList pass the same ArrayList reference in and out with no copy, so
     * changes a caller makes to the list show up here.
     */
    private ArrayList<PostEntity> hdList;
    private String hdNumber;
    private String isGuanZhu;
    private MemberEntity member;
    private String readid;
    private String unread;

    public static PersonalIndexResponseEntity getInstance(String json) {

        return JsonUtils.fromJson(json, PersonalIndexResponseEntity.class);
    }

    public String getAttention() {
        return attention;
    }

    public String getF_id() {
        return f_id;
    }

    public String getFans() {
        return fans;
    }

    public ArrayList<PostEntity> getHdList() {
        return hdList;
    }

    public String getHdNumber() {
        return hdNumber;
    }

    public String getIsGuanZhu() {
        return isGuanZhu;
    }

    public MemberEntity getMember() {
        return member;
    }

    public String getReadid() {
        return readid;
    }

    public String getUnread() {
        return unread;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setHdList(ArrayList<PostEntity> hdList) {
        this.hdList = hdList;
    }

    public void setHdNumber(String hdNumber) {
        this.hdNumber = hdNumber;
    }

    public void setIsGuanZhu(String isGuanZhu) {
        this.isGuanZhu = isGuanZhu;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public void setReadid(String readid) {
        this.readid = readid;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

}
