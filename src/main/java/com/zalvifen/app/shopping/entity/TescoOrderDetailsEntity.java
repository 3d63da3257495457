/*
 * Full order record read through getters, with only status writable. Defaults are uneven: some
 * getters return the raw field, which can be null, while others substitute "", "0" or "-1". The
 * goods rows sit in detail as TescoOrderDetailsGoodsEntiy objects. Callers must null-check the
 * getters without defaults before use.
 */
package com.zalvifen.app.shopping.entity;

import java.util.List;

public class TescoOrderDetailsEntity {
    private String id;
    private String cid;
    private String pid;
    private String shop_id;
    private String payprice;
    private String freight;
    private String score;
    private String status;
    private String shop_name;
    private String shop_logo;
    private String voucher_price;
    private String limit_time;
    private String is_cmt;            // <!--是否评论-->
    private String mark;

    private String name;             // <!--收件人姓名-->
    private String phone;
    private String address;
    private String total;
    private String subtotal;

    private String express_name;      // <!--快递名-->
    private String express_no;        // <!--快递单号-->
    private String create_time;
    private List<TescoOrderDetailsGoodsEntiy> detail;

    /**
     * Returns the field as is, so this can be null; the same holds for cid, id, name, phone, pid,
     * shop_id, shop_logo, shop_name, status and total.
     */
    public String getAddress() {
        return address;
    }

    public String getCid() {
        return cid;
    }

    public String getCreate_time() {
        return create_time == null ? "0" : create_time;
    }

    /**
     * May return null, unlike TescoOrderEnity.getDetail, which substitutes an empty list.
     */
    public List<TescoOrderDetailsGoodsEntiy> getDetail() {
        return detail;
    }

    public String getExpress_name() {
        return express_name == null ? "" : express_name;
    }

    public String getExpress_no() {
        return express_no == null ? "" : express_no;
    }

    public String getFreight() {
        return freight == null ? "0" : freight;
    }

    public String getId() {
        return id;
    }

    public String getIs_cmt() {
        return is_cmt == null ? "" : is_cmt;
    }

    /**
     * An unset limit_time reads as "-1", not "0", so callers can tell it apart from a zero value.
     */
    public String getLimit_time() {
        return limit_time == null ? "-1" : limit_time;
    }

    public String getMark() {
        return mark == null ? "" : mark;
    }

    public String getName() {
        return name;
    }

    public String getPayprice() {
        return payprice == null ? "0" : payprice;
    }

    public String getPhone() {
        return phone;
    }

    public String getPid() {
        return pid;
    }

    public String getScore() {
        return score == null ? "0" : score;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtotal() {
        return subtotal == null ? "0" : subtotal;
    }

    public String getTotal() {
        return total;
    }

    public String getVoucher_price() {
        return voucher_price == null ? "0" : voucher_price;
    }

    /**
     * The only setter, letting a caller change the status after the record is built; the getter
     * still returns null if it was never set.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
