/*
 * Describes one folder of images as a path plus a range of adapter positions, and can be passed in
 * a Parcel.
 */
package com.zalvifen.widget.selectimagehelper.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    private String path;
    /**
     * start is inclusive and end exclusive; both are 0 until set, so a new instance contains no
     * position.
     */
    private int start;
    private int end;

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel parcel) {
            return new ImageInfo(parcel);
        }

        @Override
        public ImageInfo[] newArray(int i) {
            return new ImageInfo[i];
        }

    };

    /**
     * Reads fields in the same order writeToParcel writes them: start, end, then path.
     */
    protected ImageInfo(Parcel parcel) {
        start = parcel.readInt();
        end = parcel.readInt();
        path = parcel.readString();
    }

    public ImageInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean containsPosition(int position) {
        // With start 4 and end 7, positions 4, 5 and 6 match and 7 does not.
        return position >= start && position < end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(start);
        parcel.writeInt(end);
        parcel.writeString(path);
    }
}
