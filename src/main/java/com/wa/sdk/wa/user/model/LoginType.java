/*
 * Value object naming a login platform and an optional logo URL. It is Parcelable so it can pass
 * through Intents and Bundles, writing platform and then logoUrl and reading them back in that
 * same order. LoginTypeAdapter shows the logo when the URL is non-empty and the platform name
 * otherwise.
 */
package com.wa.sdk.wa.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginType implements Parcelable {

	private String platform;
	private String logoUrl;

	public LoginType() {
	}

	public LoginType(String platform, String logoUrl) {
		this.platform = platform;
		this.logoUrl = logoUrl;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	@Override
	public String toString() {
		return "WASdkLoginType{" +
				"platform='" + platform + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				'}';
	}

	/**
	 * parcelable
	 */
	LoginType(Parcel in) {
		// Reads must follow the order of writeToParcel; swapping these lines would swap platform
		// and logo.
		platform = in.readString();
		logoUrl = in.readString();
	}

	public static final Creator<LoginType> CREATOR = new Creator<LoginType>() {
		@Override
		public LoginType createFromParcel(Parcel in) {
			return new LoginType(in);
		}

		@Override
		public LoginType[] newArray(int size) {
			return new LoginType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(platform);
		dest.writeString(logoUrl);
	}
}
