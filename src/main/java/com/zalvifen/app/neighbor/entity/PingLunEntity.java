/*
 * One entry of the msgList in TieZiMessageResponEntity. It holds ids, comment text and creation
 * time as strings, plus two nested objects: the HdDetailEntity it refers to and the MemberEntity
 * who wrote it. It can also be parsed alone through getInstance, and every field has a plain
 * getter and setter.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.utils.JsonUtils;

public class PingLunEntity {

    private String id;
    private String qid;
    private String mid;
    private String comment;
    private String createtime;
    /**
     * Both nested fields are null until filled, so callers should check them before reading
     * through their getters.
     */
    private HdDetailEntity hdDetail;// 周围八卦
    private MemberEntity member;

    public PingLunEntity(){
        
    }
    
    public static PingLunEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, PingLunEntity.class);
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public HdDetailEntity getHdDetail() {
        return hdDetail;
    }

    public String getId() {
        return id;
    }

    public MemberEntity getMember() {
        return member;
    }

    public String getMid() {
        return mid;
    }

    public String getQid() {
        return qid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setHdDetail(HdDetailEntity hdDetail) {
        this.hdDetail = hdDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
