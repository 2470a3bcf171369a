/*
 * Holds one subordinate's key, code, name and duty, together with a remark used as a selection
 * flag; the strings start empty.
 */
package com.android.renfu.app.model;

/**
 * 下属人员，对应本地表 T_SUBORDINATE（列 SellerCode、SellerName、EmpDuty，也是服务器 JSON 的键）。
 * remark 是列表里的选中标记："1" 选中，其它值不选中。
 */
public class SubordinateVO {

	private int id;                                // 主键
	private String SellerCode = "";                // 营销代码
	private String SellerName = "";                // 姓名
	private String EmpDuty = "";                   // 职务
	/**
	 * Because this starts as "", a newly built subordinate is unselected until setRemark("1") is
	 * called, and values such as "true" or " 1" also leave it unselected.
	 */
	private String remark = "";                    // 选中标记

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSellerCode() {
		return SellerCode;
	}

	/**
	 * The parameter shadows the capitalised field, so the this qualifier is needed.
	 */
	public void setSellerCode(String SellerCode) {
		this.SellerCode = SellerCode;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String SellerName) {
		this.SellerName = SellerName;
	}

	public String getEmpDuty() {
		return EmpDuty;
	}

	public void setEmpDuty(String EmpDuty) {
		this.EmpDuty = EmpDuty;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
