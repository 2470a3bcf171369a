/*
 * Holds the version-check reply, which Simple XML parses into an outer object with an optional
 * data element carrying the build version, download URL and update description. Both classes
 * implement Parcelable so the model can travel in an Intent or Bundle. The outer class writes the
 * inner class as a nested parcelable, and the inner class writes its three strings in a fixed
 * order that its CREATOR reads back in the same order.
 */
package com.android.renfu.app.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 版本检测（ApiService.checkApp）的返回，由 SimpleXml 解析；作为 "data" 参数传给下载对话框
 */
@Root(strict = false)
public class UpdateAppModel implements Parcelable {

	/**
	 * required=false leaves data null when the reply has no data element, so callers must check
	 * getData for null.
	 */
	@Element(required = false)
	private Data data;

	public UpdateAppModel() {
	}

	public Data getData() {
		return data;
	}

	/** 新版本信息 */
	@Root(strict = false)
	public static class Data implements Parcelable {
		/**
		 * With strict=false on the class, unknown elements in the reply are ignored; each field is
		 * optional and stays null when its element is missing.
		 */
		@Element(required = false)
		private String buildVersion;
		@Element(required = false)
		private String downloadURL;
		@Element(required = false)
		private String buildUpdateDescription;

		public Data() {
		}

		public String getBuildVersion() {
			return buildVersion;
		}

		public String getDownloadURL() {
			return downloadURL;
		}

		public String getBuildUpdateDescription() {
			return buildUpdateDescription;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order here must match the read order in CREATOR. Swapping two lines in
			// only one of the two places would silently exchange the values.
			dest.writeString(buildVersion);
			dest.writeString(downloadURL);
			dest.writeString(buildUpdateDescription);
		}

		/**
		 * Uses the no-argument constructor and fills the private fields directly, which works
		 * because this nested class has access to them.
		 */
		public static final Creator<Data> CREATOR = new Creator<Data>() {
			@Override
			public Data createFromParcel(Parcel in) {
				Data d = new Data();
				d.buildVersion = in.readString();
				d.downloadURL = in.readString();
				d.buildUpdateDescription = in.readString();
				return d;
			}

			@Override
			public Data[] newArray(int size) {
				return new Data[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the class name before the contents, and it also handles a null
		// data value.
		dest.writeParcelable(data, flags);
	}

	public static final Creator<UpdateAppModel> CREATOR = new Creator<UpdateAppModel>() {
		@Override
		public UpdateAppModel createFromParcel(Parcel in) {
			UpdateAppModel m = new UpdateAppModel();
			// The class loader lets the recorded class name be resolved when the parcel is read in
			// another component.
			m.data = in.readParcelable(Data.class.getClassLoader());
			return m;
		}

		@Override
		public UpdateAppModel[] newArray(int size) {
			return new UpdateAppModel[size];
		}
	};
}
