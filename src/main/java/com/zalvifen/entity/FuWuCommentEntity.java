/*
 * Holds one comment's four string fields, with a plain getter and setter each and no checking or
 * conversion.
 */
package com.zalvifen.entity;

public class FuWuCommentEntity {
    private String id;
    private String content;
    private String userid;
    private String updatetime;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Uses an unquoted name=value form, so an empty content prints as content= and a null one as
     * content=null.
     */
    @Override
    public String toString() {
        return "FuWuCommentEntity [id=" + id + ", content=" + content
                + ", userid=" + userid + ", updatetime=" + updatetime + "]";
    }

}
