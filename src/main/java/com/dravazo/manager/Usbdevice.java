/*
 * Parcelable pair of public, mutable fields, a device name and its mount path, written to and read
 * from the parcel in that order.
 */
package com.dravazo.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * U盘设备：名称与挂载路径
 */
public class Usbdevice implements Parcelable {
	public String name;
	public String path;

	public Usbdevice(String name, String path) {
		this.name = name;
		this.path = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
	}

	public static final Parcelable.Creator<Usbdevice> CREATOR = new Parcelable.Creator<Usbdevice>() {
		@Override
		public Usbdevice createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString is the name and the
			// second is the path, matching writeToParcel.
			return new Usbdevice(source.readString(), source.readString());
		}

		@Override
		public Usbdevice[] newArray(int size) {
			return new Usbdevice[size];
		}
	};
}
