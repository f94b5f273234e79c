/*
 * Parcelable wrapper around one public, mutable device name.
 */
package com.dravazo.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HID设备（键盘、鼠标、遥控器）：名称
 */
public class Hiddevice implements Parcelable {
	public String name;

	public Hiddevice(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the name is written, and createFromParcel reads it back. Any new field must be
		// written and read in the same order in both places.
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Hiddevice> CREATOR = new Parcelable.Creator<Hiddevice>() {
		@Override
		public Hiddevice createFromParcel(Parcel source) {
			return new Hiddevice(source.readString());
		}

		@Override
		public Hiddevice[] newArray(int size) {
			return new Hiddevice[size];
		}
	};
}
