/*
 * Parcelable pair of a service id and a count, so it can travel inside an Intent or Bundle.
 * writeToParcel writes serviceId and then num, and the Parcel constructor reads them back in that
 * same order. Changing one order without the other breaks the round trip.
 */
package com.zalvifen.app.lifeSteward.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：选择的服务及个数
 * 
 */
public class SelectServiceContentEntity implements Parcelable {

	private String serviceId;
	private int num;

	public SelectServiceContentEntity() {

	}

	public SelectServiceContentEntity(String serviceId, int num) {
		this.serviceId = serviceId;
		this.num = num;
	}

	protected SelectServiceContentEntity(Parcel in) {
		serviceId = in.readString();
		num = in.readInt();
	}

	/**
	 * Android needs this static field to rebuild single instances and arrays from a Parcel.
	 */
	public static final Creator<SelectServiceContentEntity> CREATOR = new Creator<SelectServiceContentEntity>() {
		@Override
		public SelectServiceContentEntity createFromParcel(Parcel in) {
			return new SelectServiceContentEntity(in);
		}

		@Override
		public SelectServiceContentEntity[] newArray(int size) {
			return new SelectServiceContentEntity[size];
		}
	};

	public int getNum() {
		return num;
	}

	public String getServiceId() {
		return serviceId;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceId);
		dest.writeInt(num);
	}
}
