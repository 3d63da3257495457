/*
 * Carries one reply's avatar, nickname, text and time, and is Parcelable so it can pass through an
 * Android Parcel. The Parcel constructor reads the four strings in the order that writeToParcel
 * writes them: s_comface, nickname, content, ctime. Changing one order without the other shifts
 * values into the wrong fields. Getters turn null into a default, so display code never receives
 * null.
 */
package com.zalvifen.app.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p/>
 * 回复信息对象
 */
public class ReplyInfoEnity implements Parcelable {
    private String s_comface;
    private String nickname;
    private String content;
    private String ctime;

    public ReplyInfoEnity() {
    }
    /**
     * The read order must match writeToParcel exactly. A null written by writeString comes back
     * null from readString, and the getters then default it.
     */
    protected ReplyInfoEnity(Parcel in) {
        s_comface = in.readString();
        nickname = in.readString();
        content = in.readString();
        ctime = in.readString();
    }
    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ReplyInfoEnity> CREATOR = new Creator<ReplyInfoEnity>() {
        @Override
        public ReplyInfoEnity createFromParcel(Parcel in) {
            return new ReplyInfoEnity(in);
        }
        @Override
        public ReplyInfoEnity[] newArray(int size) {
            return new ReplyInfoEnity[size];
        }
    };
    /**
     * ctime is left out, so two replies that differ only in time print alike.
     */
    @Override
    public String toString() {
        return "ReplyInfoEnity{" +"s_comface='" + s_comface + '\'' +", nickname='" + nickname + '\''
                +", content='" + content + '\'' +'}';
    }
    public String getContent() {
        return content == null ? "" : content;
    }
    /**
     * A null time becomes "0" rather than an empty string, so a caller parsing it as a number gets
     * zero instead of an exception.
     */
    public String getCtime() {
        return ctime == null ? "0" : ctime;
    }
    public String getNickname() {
        return nickname == null ? "" : nickname;
    }
    public String getS_comface() {
        return s_comface == null ? "" : s_comface;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setS_comface(String s_comface) {
        this.s_comface = s_comface;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(s_comface);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeString(ctime);
    }
}
