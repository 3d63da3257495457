/*
 * Describes one scene: its id, name, button_id, mid, creation time, a top string and a list of
 * OhhSmartHomebuttonlistEntity. It is the element type of OhhSmartHomeEntity's scene list. It
 * parcels id, name, button_id, mid, createtime and buttonlist in that order and reads them back
 * the same way. top is not parceled.
 */
package com.zalvifen.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OhhSmartHomesceneEntity implements Parcelable {


    /**
     * In-memory value only; a scene rebuilt from a Parcel has top set to null.
     */
    private String top;

    private ArrayList<OhhSmartHomebuttonlistEntity> buttonlist;

    public OhhSmartHomesceneEntity() {
    }

    protected OhhSmartHomesceneEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        button_id = in.readString();
        mid = in.readString();
        createtime = in.readString();
        // createTypedArrayList mirrors writeTypedList and uses the element CREATOR directly, so
        // unlike the group's lists no class loader is needed.
        buttonlist = in.createTypedArrayList(OhhSmartHomebuttonlistEntity.CREATOR);
    }

    private String id;

    private String name;

    private String button_id;

    private String mid;

    private String createtime;

    public void setTop(String top) {
        this.top = top;
    }

    public String getTop() {
        return top;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setButtonlist(ArrayList<OhhSmartHomebuttonlistEntity> buttonlist) {
        this.buttonlist = buttonlist;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getButton_id() {
        return this.button_id;
    }

    public String getMid() {
        return this.mid;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public ArrayList<OhhSmartHomebuttonlistEntity> getButtonlist() {
        return this.buttonlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(button_id);
        dest.writeString(mid);
        dest.writeString(createtime);
        // The typed form writes no class name per element, so the reader must already know the
        // element type, which it gets from OhhSmartHomebuttonlistEntity.CREATOR.
        dest.writeTypedList(buttonlist);
    }

    public static final Creator<OhhSmartHomesceneEntity> CREATOR = new Creator<OhhSmartHomesceneEntity>() {
        @Override
        public OhhSmartHomesceneEntity createFromParcel(Parcel source) {
            return new OhhSmartHomesceneEntity(source);
        }

        @Override
        public OhhSmartHomesceneEntity[] newArray(int size) {
            return new OhhSmartHomesceneEntity[size];
        }
    };
}
