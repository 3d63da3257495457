/*
 * Describes one button entry: its own ids, the device and action it points at, its group, a
 * creation time, a selector flag and a top string. Every field except top is parceled.
 * writeToParcel and the Parcel constructor both walk button_id, name, dev_id, dev_name, act_id,
 * act_name, id, group_id, createtime and then selector, and the two must stay in step.
 * OhhSmartHomeGroupEntity keeps a list of these as buttonlist.
 */
package com.zalvifen.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OhhSmartHomebutonlistEntity implements Parcelable {

    /**
     * Not parceled, so it reads back as null after a trip through a Parcel.
     */
    private String top;

    /**
     * Boxed flag that starts false; setSelector can still store null, and the parcel code keeps
     * that null intact.
     */
    private Boolean selector=false;

    public OhhSmartHomebutonlistEntity() {
    }

    /**
     * Field initializers run before this body, even for fields declared further down, so selector
     * is first false and then replaced by the parcelled value.
     */
    protected OhhSmartHomebutonlistEntity(Parcel in) {
        button_id = in.readString();
        name = in.readString();
        dev_id = in.readString();
        dev_name = in.readString();
        act_id = in.readString();
        act_name = in.readString();
        id = in.readString();
        group_id = in.readString();
        createtime = in.readString();
        // readValue returns the object writeValue stored, a Boolean or null, so the cast holds for
        // anything written by writeToParcel.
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
        // writeValue is used instead of a primitive write because selector is a boxed Boolean that
        // may be null.
        dest.writeValue(selector);
    }

    public static final Creator<OhhSmartHomebutonlistEntity> CREATOR = new Creator<OhhSmartHomebutonlistEntity>() {
        @Override
        public OhhSmartHomebutonlistEntity createFromParcel(Parcel source) {
            return new OhhSmartHomebutonlistEntity(source);
        }

        @Override
        public OhhSmartHomebutonlistEntity[] newArray(int size) {
            return new OhhSmartHomebutonlistEntity[size];
        }
    };
}
