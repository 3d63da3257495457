/*
 * Describes one group: string identifiers, a name, a creation time and two lists of button entries
 * of two different element types. It can be written to and rebuilt from a Parcel. The Parcel
 * constructor reads group_id, id, mid, name, createtime, buttonlist and buttonlist2 in exactly the
 * order writeToParcel writes them. Changing one side without the other shifts every later field.
 * isShowDelect is an in-memory flag that is never parceled.
 */
package com.zalvifen.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OhhSmartHomeGroupEntity implements Parcelable {

    /**
     * Read and set through isShowDelect and setShowDelect; it is not written to the parcel, so a
     * copy rebuilt from one starts with false.
     */
    private boolean isShowDelect;
    private ArrayList<OhhSmartHomebutonlistEntity> buttonlist;

    private ArrayList<OhhSmartHomebuttonlistEntity> buttonlist2;

    private String group_id;

    private String id;

    private String mid;

    private String name;

    private String createtime;

    public OhhSmartHomeGroupEntity() {
    }


    protected OhhSmartHomeGroupEntity(Parcel in) {
        group_id = in.readString();
        id = in.readString();
        mid = in.readString();
        name = in.readString();
        createtime = in.readString();
        // Both lists are null in a fresh object, so each branch always runs and readList fills a
        // new, never-null list. The class loader lets readList find the element classes that
        // writeList recorded.
        if (buttonlist == null) {
            buttonlist = new ArrayList<OhhSmartHomebutonlistEntity>();
        }
        in.readList(this.buttonlist, OhhSmartHomebutonlistEntity.class.getClassLoader());

        if (buttonlist2 == null) {
            buttonlist2 = new ArrayList<OhhSmartHomebuttonlistEntity>();
        }
        in.readList(this.buttonlist2, OhhSmartHomebuttonlistEntity.class.getClassLoader());


    }

    public boolean isShowDelect() {
        return isShowDelect;
    }

    public void setShowDelect(boolean showDelect) {
        isShowDelect = showDelect;
    }

    public void setButtonlist2(ArrayList<OhhSmartHomebuttonlistEntity> buttonlist2) {
        this.buttonlist2 = buttonlist2;
    }

    public ArrayList<OhhSmartHomebuttonlistEntity> getButtonlist2() {
        return buttonlist2;
    }

    public void setButtonlist(ArrayList<OhhSmartHomebutonlistEntity> buttonlist) {
        this.buttonlist = buttonlist;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public ArrayList<OhhSmartHomebutonlistEntity> getButtonlist() {
        return this.buttonlist;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public String getName() {
        return this.name;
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
        dest.writeString(group_id);
        dest.writeString(id);
        dest.writeString(mid);
        dest.writeString(name);
        dest.writeString(createtime);
        // writeList stores each element through writeValue together with its class name, which is
        // why the reading side passes a class loader instead of a CREATOR.
        dest.writeList(buttonlist);
        dest.writeList(buttonlist2);
    }

    public static final Creator<OhhSmartHomeGroupEntity> CREATOR = new Creator<OhhSmartHomeGroupEntity>() {
        @Override
        public OhhSmartHomeGroupEntity createFromParcel(Parcel source) {
            return new OhhSmartHomeGroupEntity(source);
        }

        @Override
        public OhhSmartHomeGroupEntity[] newArray(int size) {
            return new OhhSmartHomeGroupEntity[size];
        }
    };
}
