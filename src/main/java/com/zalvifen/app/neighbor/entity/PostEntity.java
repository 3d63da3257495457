/*
 * Models one neighbourhood circle post as parsed from JSON, either alone by getInstance or as an
 * item in CircleResponseEntity's list. Almost every value, including counts and flags, is kept as
 * a string exactly as sent. The nested zanlist carries the post's praise list as a
 * PraiseResponseEntity. The class is Serializable along with it, so a post can be handed on whole.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;

/**
 * 邻友圈帖子类
 */
public class PostEntity implements Serializable {

    private String            id;
    private String            mid;
    private String            eid;
    private String            etype;
    private String            status;
    private String            type;
    private String            is_lead;
    private String            zan;
    private String            title;
    private String            content;
    private String            createtime;
    private String            cmttime;
    private String            cmtnum;
    /**
     * Image paths img1 to img8 are returned exactly as stored, unlike s_comface, so any server
     * prefix must be added by the caller.
     */
    private String            img1;
    private String            img2;
    private String            img3;
    private String            img4;
    private String            img5;
    private String            img6;
    private String            img7;
    private String            img8;
    private String            is_new;
    private String            presendtime;
    private String            ispush;
    /**
     * isZan and isCollect use camel case, unlike is_zan in CancelPraiseEntity and is_collect in
     * CollectEntity. They also have no "0" fallback, so they read as null when absent.
     */
    private String            isZan;
    private String            nickname;
    private String            s_comface;
    private PraiseResponseEntity zanlist; //赞列表
    private String isCollect;// 是否收藏
    private String hd_status;//周围八卦的状态

    /**
     * 解析帖子
     */
    public static PostEntity getInstance(String requestStr) {
        // Delegates parsing of requestStr to JsonUtils.fromJson with PostEntity as the target
        // type.
        return JsonUtils.fromJson(requestStr, PostEntity.class);
    }

    public String getCmtnum() {
        return cmtnum;
    }

    public String getCmttime() {
        return cmttime;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEid() {
        return eid;
    }

    public String getEtype() {
        return etype;
    }

    public String getHd_status() {
        return hd_status;
    }

    public String getId() {
        return id;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public String getImg7() {
        return img7;
    }

    public String getImg8() {
        return img8;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsZan() {
        return isZan;
    }

    public String getIs_lead() {
        return is_lead;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getIspush() {
        return ispush;
    }

    public String getMid() {
        return mid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPresendtime() {
        return presendtime;
    }

    /**
     * Handles three cases. A null s_comface gives "". A value containing "http" is returned as is.
     * Anything else gets UrlData.SERVER_IMAGE_URL in front, so "u/7.png" becomes SERVER_IMAGE_URL
     * + "u/7.png".
     */
    public String getS_comface() {
        return s_comface == null ? "" : s_comface.contains("http") ? s_comface
                : UrlData.SERVER_IMAGE_URL + s_comface;
    }


    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getZan() {
        return zan;
    }

    public PraiseResponseEntity getZanlist() {
        return zanlist;
    }

    /**
     * Setters exist only for cmtnum, hd_status, isCollect, isZan, zan and zanlist, so these are
     * the only fields that can change after parsing; the rest keep their parsed values.
     */
    public void setCmtnum(String cmtnum) {
        this.cmtnum = cmtnum;
    }

    public void setHd_status(String hd_status) {
        this.hd_status = hd_status;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public void setZanlist(PraiseResponseEntity zanlist) {
        this.zanlist = zanlist;
    }

    @Override
    public String toString() {
        // Prints every field, using the raw s_comface rather than the prefixed getter value.
        // zanlist is printed through PraiseResponseEntity.toString, which shows only its list.
        return "PostEntity{" + "id='" + id + '\'' + ", mid='" + mid + '\''
                + ", eid='" + eid + '\'' + ", etype='" + etype + '\''
                + ", status='" + status + '\'' + ", type='" + type + '\''
                + ", is_lead='" + is_lead + '\'' + ", zan='" + zan + '\''
                + ", title='" + title + '\'' + ", content='" + content + '\''
                + ", createtime='" + createtime + '\'' + ", cmttime='"
                + cmttime + '\'' + ", cmtnum='" + cmtnum + '\'' + ", img1='"
                + img1 + '\'' + ", img2='" + img2 + '\'' + ", img3='" + img3
                + '\'' + ", img4='" + img4 + '\'' + ", img5='" + img5 + '\''
                + ", img6='" + img6 + '\'' + ", img7='" + img7 + '\''
                + ", img8='" + img8 + '\'' + ", is_new='" + is_new + '\''
                + ", presendtime='" + presendtime + '\'' + ", ispush='"
                + ispush + '\'' + ", isZan='" + isZan + '\'' + ", nickname='"
                + nickname + '\'' + ", s_comface='" + s_comface + '\''
                + ", zanlist=" + zanlist + ", isCollect='" + isCollect + '\''
                + ", hd_status='" + hd_status + '\'' + '}';
    }
}
