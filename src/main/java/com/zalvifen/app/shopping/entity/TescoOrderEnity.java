/*
 * Order summary that can be passed through an Android Parcel, holding shop fields, money fields
 * and a list of TescoOrderDetailEnity lines. Getters replace null with "", "0", "-1" or "1"
 * depending on the field, and getDetail replaces a null list with an empty one. currPositon is
 * local state rather than order data: it starts at -1, is changed only through setCurrPositon, and
 * travels through the Parcel with the rest. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.zalvifen.app.shopping.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TescoOrderEnity implements Parcelable {
    /**
     * Starts at -1 so that an order with no position set can be told apart from position 0.
     */
    private int currPositon = -1;     // 记录当前位置
    private String id;
    private String shop_id;
    private String shop_name;
    private String shop_logo;
    private String status;
    private String payprice;

    private String pid;               // <!--主订单号-->
    private String cid;               //  <!--订单号-->
    private String score;             //  <!--抵用积分-->
    private String can_cmt;           //  <!--是否可以评论-->
    private String voucher_price;          //   <!--商家优惠券金额-->
    private String freight;
    private String limit_time;

    private List<TescoOrderDetailEnity> detail;

    public TescoOrderEnity() {
    }

    /**
     * Reads thirteen strings, then an int, then the typed list, in the same sequence writeToParcel
     * writes them. This sequence is not the field declaration order; what matters is that both
     * methods agree.
     */
    protected TescoOrderEnity(Parcel in) {
        id = in.readString();
        cid = in.readString();
        pid = in.readString();
        shop_id = in.readString();
        payprice = in.readString();
        freight = in.readString();
        status = in.readString();
        shop_name = in.readString();
        shop_logo = in.readString();
        score = in.readString();
        voucher_price = in.readString();
        limit_time = in.readString();
        can_cmt = in.readString();
        // Read as an int, so it must stay between the last string and the typed list, in the same
        // place writeInt puts it.
        currPositon = in.readInt();

        // Each item is rebuilt through TescoOrderDetailEnity.CREATOR. If a null list was written,
        // createTypedArrayList returns null here, and getDetail covers that.
        detail = in.createTypedArrayList(TescoOrderDetailEnity.CREATOR);
    }

    public static final Creator<TescoOrderEnity> CREATOR = new Creator<TescoOrderEnity>() {
        @Override
        public TescoOrderEnity createFromParcel(Parcel in) {
            return new TescoOrderEnity(in);
        }

        @Override
        public TescoOrderEnity[] newArray(int size) {
            return new TescoOrderEnity[size];
        }
    };

    /**
     * An unset can_cmt reads as "1", the only getter here whose default is "1".
     */
    public String getCan_cmt() {
        return can_cmt == null ? "1" : can_cmt;
    }

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public int getCurrPositon() {
        return currPositon;
    }

    /**
     * When detail is null this returns a new empty list on every call, so items added to that list
     * are not stored in the order.
     */
    public List<TescoOrderDetailEnity> getDetail() {
        return detail == null ? new ArrayList<TescoOrderDetailEnity>() : detail;
    }

    public String getFreight() {
        return freight == null ? "0" : freight;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * Like in TescoOrderDetailsEntity, a missing limit_time reads as "-1".
     */
    public String getLimit_time() {
        return limit_time == null ? "-1" : limit_time;
    }

    public String getPayprice() {
        return payprice == null ? "0" : payprice;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public String getScore() {
        return score == null ? "0" : score;
    }

    public String getShop_id() {
        return shop_id == null ? "" : shop_id;
    }

    public String getShop_logo() {
        return shop_logo == null ? "" : shop_logo;
    }

    public String getShop_name() {
        return shop_name == null ? "" : shop_name;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getVoucher_price() {
        return voucher_price == null ? "0" : voucher_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cid);
        dest.writeString(pid);
        dest.writeString(shop_id);
        dest.writeString(payprice);
        dest.writeString(freight);
        dest.writeString(status);
        dest.writeString(shop_name);
        dest.writeString(shop_logo);
        dest.writeString(score);
        dest.writeString(voucher_price);
        dest.writeString(limit_time);
        dest.writeString(can_cmt);
        dest.writeInt(currPositon);

        // Writes each TescoOrderDetailEnity through its own writeToParcel; a null list is written
        // as a length of -1 and comes back null.
        dest.writeTypedList(detail);
    }

    public void setCurrPositon(int currPositon) {
        this.currPositon = currPositon;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
