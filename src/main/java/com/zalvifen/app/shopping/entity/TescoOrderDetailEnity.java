/*
 * Order line item that can be passed through an Android Parcel and rebuilt on the other side. The
 * no-argument constructor leaves every field null, and the getters turn null into "" or, for price
 * and score, "0". The Parcel constructor and writeToParcel move the same eleven strings in the
 * same order, and the order list in TescoOrderEnity relies on this when it writes and rebuilds its
 * items.
 */
package com.zalvifen.app.shopping.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TescoOrderDetailEnity implements Parcelable {
    private String id;
    private String goods_name;
    private String sku_value;
    private String price;
    private String num;
    private String score;
    private String buy_type;   // 购买方式
    private String thumbnail_url;
    private String is_eval;
    private String is_cmt;
    private String status;

    public TescoOrderDetailEnity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Adding, removing or reordering a field in one method without the other shifts
     * every later value into the wrong field.
     */
    protected TescoOrderDetailEnity(Parcel in) {
        id = in.readString();
        goods_name = in.readString();
        sku_value = in.readString();
        price = in.readString();
        num = in.readString();
        score = in.readString();
        buy_type = in.readString();
        thumbnail_url = in.readString();
        is_eval = in.readString();
        is_cmt = in.readString();
        status = in.readString();
    }

    /**
     * Android uses this factory to rebuild items from a Parcel; TescoOrderEnity passes it to
     * createTypedArrayList to restore its detail list.
     */
    public static final Creator<TescoOrderDetailEnity> CREATOR = new Creator<TescoOrderDetailEnity>() {
        @Override
        public TescoOrderDetailEnity createFromParcel(Parcel in) {
            return new TescoOrderDetailEnity(in);
        }

        @Override
        public TescoOrderDetailEnity[] newArray(int size) {
            return new TescoOrderDetailEnity[size];
        }
    };

    public String getBuy_type() {
        return buy_type == null ? "" : buy_type;
    }

    public String getGoods_name() {
        return goods_name == null ? "" : goods_name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getIs_cmt() {
        return is_cmt == null ? "" : is_cmt;
    }

    public String getIs_eval() {
        return is_eval == null ? "" : is_eval;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    /**
     * Defaults to "0", like score below, while the other getters here default to "".
     */
    public String getPrice() {
        return price == null ? "0" : price;
    }

    public String getScore() {
        return score == null ? "0" : score;
    }

    public String getSku_value() {
        return sku_value == null ? "" : sku_value;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goods_name);
        dest.writeString(sku_value);
        dest.writeString(price);
        dest.writeString(num);
        dest.writeString(score);
        dest.writeString(buy_type);
        dest.writeString(thumbnail_url);
        dest.writeString(is_eval);
        dest.writeString(is_cmt);
        dest.writeString(status);
    }
}
