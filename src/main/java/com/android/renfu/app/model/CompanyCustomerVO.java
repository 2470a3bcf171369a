/*
 * Holds one customer-company row and can be written to and rebuilt from a Parcel. writeToParcel
 * emits the int id and then seven strings, the private Parcel constructor reads them back in that
 * sequence, and CREATOR is the entry the platform uses to rebuild single objects and arrays.
 */
package com.android.renfu.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商业客户（表 T_COMPANY_CUSTOMER_INFO）。Parcelable，经 Intent 的 "object" 传给详情页。
 * 字段默认 ""：CompanyCustomerDAO 用 bindString 写入，不接受 null。
 */
public class CompanyCustomerVO implements Parcelable {

	/** 本地 _id */
	private int id;
	/** 服务器对应表ID */
	private String server_id = "";
	/** 单位名称 */
	private String name = "";
	/** 所在省份 */
	private String province_id = "";
	/** 所在地区 */
	private String city_id = "";
	/** 详细地址 */
	private String address = "";
	/** 说明 */
	private String remark = "";
	/** 签约日期 */
	private String date = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Declared because the private Parcel constructor removes the implicit default one; other code
	 * needs it to build empty objects.
	 */
	public CompanyCustomerVO() {
	}

	/** 字段按声明顺序读写，与 writeToParcel 一致 */
	private CompanyCustomerVO(Parcel in) {
		// Reads must mirror writeToParcel position for position: moving or adding a field on one
		// side only shifts every later value into the wrong field.
		id = in.readInt();
		server_id = in.readString();
		name = in.readString();
		province_id = in.readString();
		city_id = in.readString();
		address = in.readString();
		remark = in.readString();
		date = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(server_id);
		dest.writeString(name);
		dest.writeString(province_id);
		dest.writeString(city_id);
		dest.writeString(address);
		dest.writeString(remark);
		dest.writeString(date);
	}

	/**
	 * Android finds this through the exact name CREATOR, so it must stay public, static and final.
	 */
	public static final Parcelable.Creator<CompanyCustomerVO> CREATOR = new Parcelable.Creator<CompanyCustomerVO>() {
		public CompanyCustomerVO createFromParcel(Parcel in) {
			return new CompanyCustomerVO(in);
		}

		public CompanyCustomerVO[] newArray(int size) {
			return new CompanyCustomerVO[size];
		}
	};
}
