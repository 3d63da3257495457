/*
 * Holds one record with its code value, count, creation and off times as strings; it is
 * Serializable so a whole record can be passed as one value, and toString prints all six fields.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ErWeiMaLiShiEntity implements Serializable {

    /**
     * Fixed at 1L so saved instances keep matching this class.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String code; //具体码值
    private String num;//购买优惠券数量
    private String createtime;
    /**
     * offtime is not parsed or compared with createtime here.
     */
    private String offtime;
    private String mid; //优惠券名称
    public String getCode() {
        return code;
    }
    public String getCreatetime() {
        return createtime;
    }
    public String getId() {
        return id;
    }
    public String getMid() {
        return mid;
    }
    /**
     * num is text; callers parse it before counting.
     */
    public String getNum() {
        return num;
    }
    public String getOfftime() {
        return offtime;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public void setNum(String num) {
        this.num = num;
    }
    public void setOfftime(String offtime) {
        this.offtime = offtime;
    }
    @Override
    public String toString() {
        return "ErWeiMaLiShiEntity [id=" + id + ", code=" + code + ", num="
                + num + ", createtime=" + createtime + ", offtime=" + offtime
                + ", mid=" + mid + "]";
    }

}
