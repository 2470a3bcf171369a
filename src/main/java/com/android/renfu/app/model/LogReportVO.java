/*
 * Holds one work log entry for a seller, with customer, visit, guest, location and sync fields,
 * and prints a summary through toString. Most String fields start as empty strings rather than
 * null, so reads return text even when unset. time has no initializer and starts null, and the int
 * fields start at 0. Setters assign directly, so a setter can still store null and replace the
 * empty default.
 */
package com.android.renfu.app.model;

public class LogReportVO {

	private int id;
	private String seller_code = "";
	private String seller_name = "";
	/**
	 * time is the only String field with no initializer, so getTime returns null until setTime is
	 * called.
	 */
	private String time;
	// 操作类型
	private String work_type = "";
	// 客户类型 0-普通客户 1-终端 2-渠道商
	private int customer_type;
	// 客户id
	private String customer_id = "";
	// 客户名称
	private String customer_name = "";
	// 客户方面目的
	private String visit_purpose = "";
	// 客户方面效果
	private String visit_effect = "";
	// 招待人名
	private String guest_name = "";
	// 招待类别
	private String guest_type = "";
	// 招待金额
	private String guest_money = "";
	// 招待备注
	private String guest_remark = "";
	// 是否已同步
	private int is_synchronized;
	// 客户备注
	private String remark = "";

	/**
	 * Latitude, longitude and address are kept as strings that default to empty text; no parsing
	 * or range check is applied here.
	 */
	private String lat_itude = "";

	private String lon_itude = "";

	private String address = "";
	// 客户名称
	private String kehu = "";

	/**
	 * Leaves out id, seller_name, time, customer_name, is_synchronized, remark and Item. Two
	 * entries that differ only in those fields print the same text.
	 */
	@Override
	public String toString() {
		return "LogReportVO [seller_code=" + seller_code + ", work_type="
				+ work_type + ", customer_type=" + customer_type
				+ ", customer_id=" + customer_id + ", visit_purpose="
				+ visit_purpose + ", visit_effect=" + visit_effect
				+ ", guest_name=" + guest_name + ", guest_type=" + guest_type
				+ ", guest_money=" + guest_money + ", guest_remark="
				+ guest_remark + ", lat_itude=" + lat_itude + ", lon_itude="
				+ lon_itude + ", address=" + address + ",kehu=" + kehu + "]";
	}

	/**
	 * Item is declared after toString and is not part of its output; it defaults to empty text
	 * like the other strings.
	 */
	private String Item = "";

	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}

	public String getLat_itude() {
		return lat_itude;
	}

	public void setLat_itude(String lat_itude) {
		this.lat_itude = lat_itude;
	}

	public String getLon_itude() {
		return lon_itude;
	}

	public void setLon_itude(String lon_itude) {
		this.lon_itude = lon_itude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * id is an int that defaults to 0 when never set, so a 0 cannot tell an unset entry from one
	 * whose id really is 0.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	/**
	 * Returns the int code whose meanings are listed on the field. setCustomer_type accepts any
	 * other int without a check.
	 */
	public int getCustomer_type() {
		return customer_type;
	}

	public void setCustomer_type(int customer_type) {
		this.customer_type = customer_type;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getVisit_purpose() {
		return visit_purpose;
	}

	public void setVisit_purpose(String visit_purpose) {
		this.visit_purpose = visit_purpose;
	}

	public String getVisit_effect() {
		return visit_effect;
	}

	public void setVisit_effect(String visit_effect) {
		this.visit_effect = visit_effect;
	}

	public String getGuest_name() {
		return guest_name;
	}

	public void setGuest_name(String guest_name) {
		this.guest_name = guest_name;
	}

	public String getGuest_type() {
		return guest_type;
	}

	public void setGuest_type(String guest_type) {
		this.guest_type = guest_type;
	}

	public String getGuest_money() {
		return guest_money;
	}

	public void setGuest_money(String guest_money) {
		this.guest_money = guest_money;
	}

	public String getGuest_remark() {
		return guest_remark;
	}

	public void setGuest_remark(String guest_remark) {
		this.guest_remark = guest_remark;
	}

	/**
	 * Returns 0 for a new object because the int field has no initializer. No range is enforced,
	 * so any int set here is kept.
	 */
	public int getIs_synchronized() {
		return is_synchronized;
	}

	public void setIs_synchronized(int is_synchronized) {
		this.is_synchronized = is_synchronized;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getKehu() {
		return kehu;
	}

	public void setKehu(String kehu) {
		this.kehu = kehu;
	}

}
