/*
 * Holds one terminal customer's key, key-customer flag, server ID, name, type, address,
 * maintainer, province, city, turnover and remark, and lets the object travel as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an object through
 * the private Parcel constructor, which reads that same sequence. toString shows the name in list
 * widgets, and the string fields start empty.
 */
package com.android.renfu.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 终端（医院）客户，对应本地表 T_TERMINAL_CUSTOMER_INFO（TerminalCustomerDAO）。
 * Parcelable，以 "object" 放进 Intent 交给客户资料页。
 */
public class TerminalCustomerVO implements Parcelable {

	private int id;                                // 主键
	private String if_point_customer = "";         // 是否重点客户
	private String server_id = "";                 // 服务器ID
	private String name = "";                      // 终端名称
	private String type = "";                      // 类型
	private String address = "";                   // 详细地址
	private String modify_seller_code = "";        // 维护人业务员编号
	private String province_id = "";               // 省份ID
	private String city_id = "";                   // 地区ID
	private String turnover = "";                  // 营业额
	private String remark = "";                    // 备注

	@Override
	public String toString() {
		// ArrayAdapter rows and spinners show this.
		return name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIf_point_customer() {
		return if_point_customer;
	}

	public void setIf_point_customer(String if_point_customer) {
		this.if_point_customer = if_point_customer;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getModify_seller_code() {
		return modify_seller_code;
	}

	public void setModify_seller_code(String modify_seller_code) {
		this.modify_seller_code = modify_seller_code;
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

	public String getTurnover() {
		return turnover;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * This explicit no-arg constructor is needed because declaring the private Parcel constructor
	 * removes the implicit default one.
	 */
	public TerminalCustomerVO() {
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	// writeToParcel and the Parcel constructor keep the same order.
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The int is written first and the ten strings follow; a new field must be written and
		// read at the same position in both methods, or later fields shift, so a field inserted
		// before name only here would be read back into name while name's value lands in type.
		parcel.writeInt(id);
		// writeString accepts null and readString gives it back as null, so a field that was set
		// to null does not return as the empty default.
		parcel.writeString(if_point_customer);
		parcel.writeString(server_id);
		parcel.writeString(name);
		parcel.writeString(type);
		parcel.writeString(address);
		parcel.writeString(modify_seller_code);
		parcel.writeString(province_id);
		parcel.writeString(city_id);
		parcel.writeString(turnover);
		parcel.writeString(remark);
	}

	private TerminalCustomerVO(Parcel parcel) {
		id = parcel.readInt();
		if_point_customer = parcel.readString();
		server_id = parcel.readString();
		name = parcel.readString();
		type = parcel.readString();
		address = parcel.readString();
		modify_seller_code = parcel.readString();
		province_id = parcel.readString();
		city_id = parcel.readString();
		turnover = parcel.readString();
		remark = parcel.readString();
	}

	/**
	 * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
	 * static and final.
	 */
	public static final Parcelable.Creator<TerminalCustomerVO> CREATOR = new Parcelable.Creator<TerminalCustomerVO>() {
		public TerminalCustomerVO createFromParcel(Parcel parcel) {
			return new TerminalCustomerVO(parcel);
		}

		// This only allocates the array, whose slots are null until filled.
		public TerminalCustomerVO[] newArray(int size) {
			return new TerminalCustomerVO[size];
		}
	};
}
