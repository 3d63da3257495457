/*
 * Describes one button entry with the same field set as OhhSmartHomebutonlistEntity: its ids, the
 * device and action it targets, its group, a creation time, a boxed selector flag and an
 * unparceled top string. It is the element type of a scene's button list and of a group's
 * buttonlist2. writeToParcel writes button_id, name, dev_id, dev_name, act_id, act_name, id,
 * group_id, createtime and selector in that order. The Parcel constructor reads them back in the
 * same order.
 */
package com.zalvifen.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OhhSmartHomebuttonlistEntity implements Parcelable {

    /**
     * Kept only in memory: neither writeToParcel nor the Parcel constructor touches it, so it
     * comes back null.
     */
    private String top;

    /**
     * Defaults to false, but as a Boolean it can hold null through setSelector, and that null
     * survives parceling.
     */
    private Boolean selector=false;

    public OhhSmartHomebuttonlistEntity() {
    }

    /**
     * The false initializer has already run when this body starts, and the last read overwrites it
     * with whatever was parceled.
     */
    protected OhhSmartHomebuttonlistEntity(Parcel in) {
        button_id = in.readString();
        name = in.readString();
        dev_id = in.readString();
        dev_name = in.readString();
        act_id = in.readString();
        act_name = in.readString();
        id = in.readString();
        group_id = in.readString();
        createtime = in.readString();
        selector = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    private String button_id;

    private String name;

    private String dev_id;

    private String dev_name;

    private String act_id;

    private String act_name;

    private String id;

    private String group_id;

    private String createtime;

    public void setTop(String top) {
        this.top = top;
    }

    public String getTop() {
        return top;
    }

    public void setSelector(Boolean selector) {
        this.selector = selector;
    }

    public Boolean getSelector() {
        return selector;
    }

    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getButton_id() {
        return this.button_id;
    }

    public String getName() {
        return this.name;
    }

    public String getDev_id() {
        return this.dev_id;
    }

    public String getDev_name() {
        return this.dev_name;
    }

    public String getAct_id() {
        return this.act_id;
    }

    public String getAct_name() {
        return this.act_name;
    }

    public String getId() {
        return this.id;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(button_id);
        dest.writeString(name);
        dest.writeString(dev_id);
        dest.writeString(dev_name);
        dest.writeString(act_id);
        dest.writeString(act_name);
        dest.writeString(id);
        dest.writeString(group_id);
        dest.writeString(createtime);
        // writeValue tags the value with its type, so a null selector round-trips as null rather
        // than failing.
        dest.writeValue(selector);
    }

    /**
     * Android reaches this field through createTypedArrayList in OhhSmartHomesceneEntity, and by
     * name when a group's readList rebuilds buttonlist2.
     */
    public static final Creator<OhhSmartHomebuttonlistEntity> CREATOR = new Creator<OhhSmartHomebuttonlistEntity>() {
        @Override
        public OhhSmartHomebuttonlistEntity createFromParcel(Parcel source) {
            return new OhhSmartHomebuttonlistEntity(source);
        }

        @Override
        public OhhSmartHomebuttonlistEntity[] newArray(int size) {
            return new OhhSmartHomebuttonlistEntity[size];
        }
    };
}
