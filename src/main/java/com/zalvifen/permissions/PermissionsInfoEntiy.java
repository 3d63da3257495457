/*
 * Pairs a permission name with two string resource ids and implements Parcelable, so instances can
 * be put in an Intent or Bundle and rebuilt on the other side. writeToParcel and the Parcel
 * constructor must write and read the same three values in the same order, and CREATOR is how
 * Android rebuilds them.
 */
package com.zalvifen.permissions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One permission to ask for, with the string resources of the message shown before asking and of
 * the one shown after a refusal.
 */
public class PermissionsInfoEntiy implements Parcelable {

	private final String permission;
	/**
	 * A string resource id, not the text itself; the same holds for deniedMessage.
	 */
	private final int message;
	private final int deniedMessage;

	public PermissionsInfoEntiy(String permission, int message, int deniedMessage) {
		this.permission = permission;
		this.message = message;
		this.deniedMessage = deniedMessage;
	}

	/**
	 * Reads the string first and then the two ints, the order writeToParcel writes them; changing
	 * one order without the other would give the wrong fields.
	 */
	protected PermissionsInfoEntiy(Parcel in) {
		permission = in.readString();
		message = in.readInt();
		deniedMessage = in.readInt();
	}

	public String getPermission() {
		return permission;
	}

	public int getMessage() {
		return message;
	}

	public int getDeniedMessage() {
		return deniedMessage;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(permission);
		dest.writeInt(message);
		dest.writeInt(deniedMessage);
	}

	/**
	 * The static CREATOR field that Parcelable requires; Android uses it to build single objects
	 * and arrays from a Parcel.
	 */
	public static final Creator<PermissionsInfoEntiy> CREATOR = new Creator<PermissionsInfoEntiy>() {
		@Override
		public PermissionsInfoEntiy createFromParcel(Parcel in) {
			return new PermissionsInfoEntiy(in);
		}

		@Override
		public PermissionsInfoEntiy[] newArray(int size) {
			return new PermissionsInfoEntiy[size];
		}
	};
}
