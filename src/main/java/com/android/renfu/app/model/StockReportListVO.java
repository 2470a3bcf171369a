/*
 * Holds one stock entry that pairs a hospital with an item and its inventory quantity, all as
 * strings, and supports Java serialization.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

/**
 * 库存填报的一行。字段名就是 JsonUtil.toJson 提交给服务器的键（HospId、HospName、InvQty、Itemid、Itemname）。
 * Serializable，草稿通过 SharedPreferencesUtils.getObject 读回。
 */
public class StockReportListVO implements Serializable {

	/**
	 * The fixed serialVersionUID lets stored instances be read back after recompiling, provided
	 * these five String fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	private String HospId;                         // 医院ID
	private String HospName;                       // 医院名称
	private String InvQty;                         // 库存数量
	private String Itemid;                         // 品种ID
	private String Itemname;                       // 品种名称

	public String getHospId() {
		return HospId;
	}

	public void setHospId(String HospId) {
		this.HospId = HospId;
	}

	public String getHospName() {
		return HospName;
	}

	public void setHospName(String HospName) {
		this.HospName = HospName;
	}

	public String getInvQty() {
		return InvQty;
	}

	/**
	 * InvQty is stored unchecked, so an empty, negative or non-numeric quantity is kept as given,
	 * and an unset one is null.
	 */
	public void setInvQty(String InvQty) {
		this.InvQty = InvQty;
	}

	public String getItemid() {
		return Itemid;
	}

	public void setItemid(String Itemid) {
		this.Itemid = Itemid;
	}

	public String getItemname() {
		return Itemname;
	}

	public void setItemname(String Itemname) {
		this.Itemname = Itemname;
	}
}
