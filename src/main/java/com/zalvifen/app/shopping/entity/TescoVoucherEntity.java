/*
 * Voucher record that can be passed through an Android Parcel. It carries server fields plus two
 * local flags, isSelected and isDetails, that the setters toggle. The Parcel constructor and
 * writeToParcel move the same ten strings and two flag bytes in the same order, so the selection
 * survives being passed between screens. Getters return "" for unset text, and "0" for end_time,
 * price and voucher_price.
 */
package com.zalvifen.app.shopping.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TescoVoucherEntity implements Parcelable {
    private String type;    // <!--类型-->
    private String name;
    private String vid;
    private String price;
    private String voucher_price;
    private String start_price;
    private String shop_id;
    private String end_time;
    private String text;     // <!--优惠信息-->
    private String good_ids;

    /**
     * isSelected and isDetails are set only through setters, not from the record's data fields,
     * and both start false.
     */
    private boolean isSelected;
    private boolean isDetails;

    public TescoVoucherEntity() {
    }

    /**
     * The read order must match writeToParcel exactly; the two flag bytes sit between strings, not
     * at the end.
     */
    protected TescoVoucherEntity(Parcel in) {
        name = in.readString();
        vid = in.readString();
        start_price = in.readString();
        price = in.readString();
        shop_id = in.readString();
        type = in.readString();
        end_time = in.readString();
        text = in.readString();
        // Booleans travel as single bytes; any non-zero byte reads back as true.
        isDetails = in.readByte() != 0;
        good_ids = in.readString();
        voucher_price = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TescoVoucherEntity> CREATOR = new Creator<TescoVoucherEntity>() {
        @Override
        public TescoVoucherEntity createFromParcel(Parcel in) {
            return new TescoVoucherEntity(in);
        }

        @Override
        public TescoVoucherEntity[] newArray(int size) {
            return new TescoVoucherEntity[size];
        }
    };

    public String getEnd_time() {
        return end_time == null ? "0" : end_time;
    }

    public String getGood_ids() {
        return good_ids == null ? "" : good_ids;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPrice() {
        return price == null ? "0" : price;
    }

    public String getShop_id() {
        return shop_id == null ? "" : shop_id;
    }

    public String getStart_price() {
        return start_price == null ? "" : start_price;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getVid() {
        return vid == null ? "" : vid;
    }

    public String getVoucher_price() {
        return voucher_price == null ? "0" : voucher_price;
    }

    public boolean isDetails() {
        return isDetails;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsDetails(boolean details) {
        isDetails = details;
    }

    /**
     * price and voucher_price are the only data fields that can be rewritten after the object is
     * built.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(vid);
        dest.writeString(start_price);
        dest.writeString(price);
        dest.writeString(shop_id);
        dest.writeString(type);
        dest.writeString(end_time);
        dest.writeString(text);
        // Encodes true as 1 and false as 0, which the constructor decodes with != 0.
        dest.writeByte((byte) (isDetails ? 1 : 0));
        dest.writeString(good_ids);
        dest.writeString(voucher_price);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
