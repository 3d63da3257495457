/*
 * Describes one activity for display, built through the empty constructor and setters, through the
 * seven-argument constructor, or through the one-argument constructor that carries only an error
 * message. The two image setters add the server image prefix, but the seven-argument constructor
 * stores imageUrl01 as given, so the path used to build an instance decides whether that field
 * holds a relative path or a full address.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 活动 Entity
 *
 */
public class MyActivityEntity implements Serializable {
    // 活动id
    private String id;

    private String cid;

    private String mid;

    /**
     * Public and set only by the one-argument constructor; an instance made that way has every
     * other field null.
     */
    public String errorMsg;

    // 类型
    private String typeTitle;

    // 活动内容
    private String title;

    // 活动时间
    private String date;

    // 活动地点
    private String address;

    // 图片地址
    private String imageUrl01;

    // 大图
    private String imageUrl02;

    /**
     * 是否置顶
     */
    private String top;

    // 还剩剩余天数
    private String dayEnd;

    // 感兴趣人数
    private String peopleInterest;

    // 参加活动人数
    private String peopleApply;

    /**
     * 错误信息的构造方法
     *
     * @param errorMsg
     */
    public MyActivityEntity(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public MyActivityEntity() {
    }

    /**
     * Argument order starts with the image, not the title; id, cid, mid, typeTitle, imageUrl02 and
     * top stay null, and imageUrl01 is kept exactly as passed, with no prefix.
     */
    public MyActivityEntity(String imageUrl01, String title, String date,
                            String address, String dayEnd, String peopleInterest,
                            String peopleApply) {
        this.title = title;
        this.date = date;
        this.address = address;
        this.imageUrl01 = imageUrl01;
        this.dayEnd = dayEnd;
        this.peopleInterest = peopleInterest;
        this.peopleApply = peopleApply;
    }

    public String getAddress() {
        return address;
    }

    public String getCid() {
        return cid;
    }

    public String getDate() {
        return date;
    }

    public String getDayEnd() {
        return dayEnd;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl01() {
        return imageUrl01;
    }

    public String getImageUrl02() {
        return imageUrl02;
    }

    public String getMid() {
        return mid;
    }

    public String getPeopleApply() {
        return peopleApply;
    }

    public String getPeopleInterest() {
        return peopleInterest;
    }

    public String getTitle() {
        return title;
    }

    public String getTop() {
        return top;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayEnd(String dayEnd) {
        this.dayEnd = dayEnd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl01(String imageUrl01) {
        // Prepends UrlData.SERVER_IMAGE_URL unconditionally, so the argument must be a relative
        // path; passing a full address adds the prefix a second time.
        this.imageUrl01 = UrlData.SERVER_IMAGE_URL + imageUrl01;
    }

    public void setImageUrl02(String imageUrl02) {
        // Applies the same unconditional prefix as setImageUrl01, so getImageUrl02 returns the
        // joined value.
        this.imageUrl02 = UrlData.SERVER_IMAGE_URL + imageUrl02;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPeopleApply(String peopleApply) {
        this.peopleApply = peopleApply;
    }

    public void setPeopleInterest(String peopleInterest) {
        this.peopleInterest = peopleInterest;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }
}
