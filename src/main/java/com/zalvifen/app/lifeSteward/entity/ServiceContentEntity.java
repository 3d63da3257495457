/*
 * Holds one service item, made up of an id, a name, a unit price, a quantity and an image address,
 * and lets it pass between Android components as a Parcelable. Only the quantity can change after
 * creation, through setNum, addNum and subtractNum. The Parcel constructor and writeToParcel must
 * read and write the fields in the same order.
 */
package com.zalvifen.app.lifeSteward.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务项目实体类
 */
public class ServiceContentEntity implements Parcelable {

    private String id;         //服务id
    private String serve_name; //服务名称
    private double price;      //价格
    private int num;           //数量
    private String img;        //图片地址

    public ServiceContentEntity() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, serve_name, price, num,
     * img. Changing one order without the other misreads the parcel.
     */
    protected ServiceContentEntity(Parcel in) {
        id = in.readString();
        serve_name = in.readString();
        price = in.readDouble();
        num = in.readInt();
        img = in.readString();
    }

    public static final Creator<ServiceContentEntity> CREATOR = new Creator<ServiceContentEntity>() {
        @Override
        public ServiceContentEntity createFromParcel(Parcel in) {
            return new ServiceContentEntity(in);
        }

        @Override
        public ServiceContentEntity[] newArray(int size) {
            return new ServiceContentEntity[size];
        }
    };

    public String getId() {
        return id;
    }
    public int getNum() {
        return num;
    }
    public String getServe_name() {
        return serve_name;
    }
    public double getPrice() {
        return price;
    }
    public String getImg() {
        return img;
    }
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Adds i as given, so a negative i lowers the count with no floor at zero.
     */
    public void addNum(int i) {
        num += i;
    }

    /**
     * 减少数量；数量不足时清零并返回false
     */
    public boolean subtractNum(int i) {
        // Example: with num 3, subtractNum(3) leaves 0 and returns true, while subtractNum(5) sets
        // num to 0 and returns false.
        if (num >= i) {
            num -= i;
            return true;
        } else {
            num = 0;
        }
        return false;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serve_name);
        dest.writeDouble(price);
        dest.writeInt(num);
        dest.writeString(img);
    }
}
