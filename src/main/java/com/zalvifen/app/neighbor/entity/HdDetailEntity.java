/*
 * Post details nested inside a PingLunEntity: comment count, id, first image, title and zan count,
 * all kept as strings.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.UrlData;

public class HdDetailEntity {
    private String cmtnum;
    private String id;
    private String img1;
    private String title;
    private String zan;

    public HdDetailEntity(){
        
    }
    
    public String getCmtnum() {
        return cmtnum;
    }

    public String getId() {
        return id;
    }

    /**
     * Adds UrlData.SERVER_IMAGE_URL in front of img1 on every read, so setImg1 must be given the
     * relative path, not a full address.
     */
    public String getImg1() {
        return UrlData.SERVER_IMAGE_URL + img1;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads as "0" when zan is unset.
     */
    public String getZan() {
        return zan == null ? "0" : zan;
    }

    public void setCmtnum(String cmtnum) {
        this.cmtnum = cmtnum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
