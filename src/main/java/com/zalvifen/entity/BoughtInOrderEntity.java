package com.zalvifen.entity;

/**
 * One item as listed within an order. BounghtInOrderShopEntity holds a list of these. All values
 * are Strings with no defaults, so every getter returns null when unset.
 */
public class BoughtInOrderEntity {
    /**
     * buy_score and s_buy_score have getters but no setters, and nothing in this class assigns
     * them.
     */
    private String buy_score ;
    private String deid ;
    private String name ;
    private String num ;
    private String picurl ;
    private String s_buy_score ;
    private String s_price ;
    /**
     * score and scoreprice are stored as text, so any arithmetic on them needs parsing first.
     */
    private String score ;
    private String scoreprice ;
    private String sid ;

    /**
     * @return the buy_score
     */
    public String getBuy_score() {
        return buy_score;
    }

    /**
     * @return the deid
     */
    public String getDeid() {
        return deid;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the num
     */
    public String getNum() {
        return num;
    }

    /**
     * @return the picurl
     */
    public String getPicurl() {
        return picurl;
    }

    /**
     * @return the s_buy_score
     */
    public String getS_buy_score() {
        return s_buy_score;
    }

    /**
     * @return the s_price
     */
    public String getS_price() {
        return s_price;
    }

    /**
     * @return the score
     */
    public String getScore() {
        return score;
    }

    /**
     * @return the scoreprice
     */
    public String getScoreprice() {
        return scoreprice;
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param deid the deid to set
     */
    public void setDeid(String deid) {
        this.deid = deid;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param num the num to set
     */
    public void setNum(String num) {
        this.num = num;
    }

    /**
     * @param picurl the picurl to set
     */
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * @param s_price the s_price to set
     */
    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    /**
     * @param score the score to set
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * @param scoreprice the scoreprice to set
     */
    public void setScoreprice(String scoreprice) {
        this.scoreprice = scoreprice;
    }

    /**
     * @param sid the sid to set
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

}
