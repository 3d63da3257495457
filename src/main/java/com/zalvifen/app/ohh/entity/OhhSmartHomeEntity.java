/*
 * Carries a status, a message and two lists, scenes and groups; getInstance builds it from a raw
 * string, and as a Parcelable it can cross Android component boundaries. writeToParcel and the
 * Parcel constructor must handle the fields in the same order: status, msg, scene, group. Each
 * list must use matching calls on both sides: scene uses writeList and readList, and group uses
 * writeTypedList and createTypedArrayList. CREATOR is what Android uses to rebuild instances.
 */
package com.zalvifen.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class OhhSmartHomeEntity implements Parcelable {


    private String status;

    private String msg;

    private ArrayList<OhhSmartHomesceneEntity> scene;

    private ArrayList<OhhSmartHomeGroupEntity> group;

    public static OhhSmartHomeEntity getInstance(String data) {
        return JsonUtils.fromJson(data, OhhSmartHomeEntity.class);
    }

    public OhhSmartHomeEntity() {
    }

    /**
     * scene is always null in a fresh object, so a new list is always made for readList to fill,
     * and scene is never null after unparceling.
     */
    protected OhhSmartHomeEntity(Parcel in) {
        status = in.readString();
        msg = in.readString();
        if (scene == null) {
            scene = new ArrayList<OhhSmartHomesceneEntity>();
        }
        in.readList(this.scene, OhhSmartHomesceneEntity.class.getClassLoader());
        // Pairs with writeTypedList and rebuilds each group through
        // OhhSmartHomeGroupEntity.CREATOR.
        group = in.createTypedArrayList(OhhSmartHomeGroupEntity.CREATOR);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setScene(ArrayList<OhhSmartHomesceneEntity> scene) {
        this.scene = scene;
    }

    public void setGroup(ArrayList<OhhSmartHomeGroupEntity> group) {
        this.group = group;
    }

    public String getStatus() {
        return this.status;
    }

    public String getMsg() {
        return this.msg;
    }

    public ArrayList<OhhSmartHomesceneEntity> getScene() {
        return this.scene;
    }

    public ArrayList<OhhSmartHomeGroupEntity> getGroup() {
        return this.group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeList(scene);
        dest.writeTypedList(group);
    }

    public static final Creator<OhhSmartHomeEntity> CREATOR = new Creator<OhhSmartHomeEntity>() {
        @Override
        public OhhSmartHomeEntity createFromParcel(Parcel source) {
            return new OhhSmartHomeEntity(source);
        }

        @Override
        public OhhSmartHomeEntity[] newArray(int size) {
            return new OhhSmartHomeEntity[size];
        }
    };
}
