/*
 * Plain holder for one expense request; no field has a default, so each string reads as null until
 * set, and the class has only getters and setters.
 */
package com.android.renfu.app.model;

/**
 * 费用申请：客情费用（cost_type 0）或其他临时性费用。
 */
public class CostVO {

	/** 服务器上ID */
	private String server_id;
	/** 申请人工号 */
	private String seller_code;
	/** 申请人 */
	private String seller_name;
	/** 0 客情费用，其他为其他临时性费用 */
	private int cost_type;
	/** 客情类型 */
	private String keqing_type;
	/** 日期 */
	private String time;
	/** 省份ID */
	private String province;
	/** 城市ID */
	private String city;
	/** 地点 */
	private String address;
	/** 事由 */
	private String reason;
	/** 金额 */
	private String money;
	/** 备注 */
	private String remark;
	/** 客情对象，"类型,姓名,电话,职务,金额" 以 ";" 连接 */
	private String person_list;

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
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

	public int getCost_type() {
		return cost_type;
	}

	/**
	 * cost_type defaults to 0, so a new object counts as a customer-relation cost unless set
	 * otherwise.
	 */
	public void setCost_type(int cost_type) {
		this.cost_type = cost_type;
	}

	public String getKeqing_type() {
		return keqing_type;
	}

	public void setKeqing_type(String keqing_type) {
		this.keqing_type = keqing_type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * money is text, so no number format is enforced here.
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPerson_list() {
		return person_list;
	}

	/**
	 * person_list is one string: two people give, for example, "t1,n1,p1,d1,100;t2,n2,p2,d2,50";
	 * nothing here splits it or checks its amounts against money.
	 */
	public void setPerson_list(String person_list) {
		this.person_list = person_list;
	}
}
