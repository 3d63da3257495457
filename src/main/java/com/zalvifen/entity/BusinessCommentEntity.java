package com.zalvifen.entity;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID of 1. Changing the fields without changing this id
 * can break reading instances serialized earlier.
 */
public class BusinessCommentEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    private String content;
    private String grade;
    private String id;
    private String nickname;
    private String picurl;
    private String updatetime;

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the grade
     */
    public String getGrade() {
        return grade;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the picurl
     */
    public String getPicurl() {
        return picurl;
    }

    /**
     * @return the updatetime
     */
    public String getUpdatetime() {
        return updatetime;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param grade the grade to set
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param picurl the picurl to set
     */
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * @param updatetime the updatetime to set
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // id is not included, so this output is not a full dump of the fields.
        return "BusinessCommentEntity [nickname=" + nickname + ", picurl=" + picurl + ", grade=" + grade + ", content="
                + content + ", updatetime=" + updatetime + "]";
    }

}
