package com.zalvifen.entity;

/**
 * One bought item, with every value held as a String. A few getters substitute "0" for missing
 * values; the rest return the field unchanged, which may be null.
 */
public class BoughtEntity {
    /**
     * buy_endtime, buy_score, is_qianggou and s_buy_score have getters but no setters, and nothing
     * in this class assigns them.
     */
    private String buy_endtime ;
    private String buy_score ;
    private String deid ;
    private String id ;
    private String is_pay ;
    private String is_qianggou ;
    private String is_score ;
    private String mid ;
    private String name ;
    private String num ;
    private String picurl ;
    private String pid ;
    private String price ;
    private String s_buy_score ;
    private String s_price ;
    private String sid ;
    private String status ;

    /**
     * @return the buyEndTime
     */
    public String getBuyEndTime() {
        // Both null and "" map to "0", so callers never receive null or an empty string from this
        // getter.
        if(buy_endtime==null||"".equals(buy_endtime)) {
            return "0";
        }
        return buy_endtime;
    }
    /**
     * @return the buy_score
     */
    public String getBuy_score() {
        // Same fallback as getBuyEndTime: null or "" becomes "0".
        if(buy_score==null||"".equals(buy_score)) {
            return "0";
        }
        return buy_score;
    }

    /**
     * @return the deid
     */
    public String getDeid() {
        return deid;
    }
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    /**
     * @return the is_qianggou
     */
    public String getIsQianggou() {
        // Only null maps to "0". An empty string passes through unchanged, unlike getBuy_score.
        if(is_qianggou==null) {
            return "0";
        }
        return is_qianggou;
    }
    /**
     * @return the is_pay
     */
    public String getIs_pay() {
        return is_pay;
    }
    /**
     * @return the is_score
     */
    public String getIs_score() {
        return is_score;
    }
    /**
     * @return the mid
     */
    public String getMid() {
        return mid;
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
     * @return the pid
     */
    public String getPid() {
        return pid;
    }
    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }
    /**
     * @return the s_buy_score
     */
    public String getS_buy_score() {
        // Only null maps to "0". An empty string passes through unchanged.
        if(s_buy_score==null) {
            return "0";
        }
        return s_buy_score;
    }
    /**
     * @return the s_price
     */
    public String getS_price() {
        return s_price;
    }
    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }
    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }
    /**
     * @param deid the deid to set
     */
    public void setDeid(String deid) {
        this.deid = deid;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param is_pay the is_pay to set
     */
    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * @param is_score the is_score to set
     */
    public void setIs_score(String is_score) {
        this.is_score = is_score;
    }

    /**
     * @param mid the mid to set
     */
    public void setMid(String mid) {
        this.mid = mid;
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
     * @param pid the pid to set
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }


    /**
     * @param s_price the s_price to set
     */
    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    /**
     * @param sid the sid to set
     */
    public void setSid(String sid) {
        this.sid = sid;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }


    @Override
    public String toString() {
        // Concatenates the fields with no separators. buy_endtime, buy_score, is_qianggou and
        // s_buy_score are left out, and a null field prints as "null". For example, deid "7" and
        // id "12" produce "712...", so the result cannot be split back into fields.
        return deid+id+is_pay+is_score+mid+name+num+picurl+pid+price+s_price+sid+status;
    }


}
