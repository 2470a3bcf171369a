/*
 * Holds one purchasing-department contact of a terminal as mutable fields with getters and setters
 * only. The String fields start as "" and the int id at 0, so an unfilled object returns empty
 * strings rather than null. terminalID is the text link from the person to the terminal.
 */
package com.android.renfu.app.model;

/**
 * 终端采购部门人员，对应本地表 T_AGENT_TERMINAL_PURCHASE_INFO（TerminalPurchaseDAO）。
 */
public class TerminalPurchaseVO {

	private int id;                                // 主键
	/**
	 * Server-side id, kept apart from the local int id; the two are set independently, so one may
	 * be filled while the other is still empty or 0.
	 */
	private String sid = "";                       // 服务器ID
	private String terminalID = "";                // 终端ID
	private String purchaseName = "";              // 姓名
	private String deptName = "";                  // 部门
	private String tel = "";                       // 电话
	private String empduty = "";                   // 职务
	/**
	 * Free text; no date parsing or format check happens in this class.
	 */
	private String birthday = "";                  // 生日
	private String customerRelation = "";          // 客情关系
	private String tasteHobby = "";                // 兴趣爱好

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getPurchaseName() {
		return purchaseName;
	}

	public void setPurchaseName(String purchaseName) {
		this.purchaseName = purchaseName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmpduty() {
		return empduty;
	}

	public void setEmpduty(String empduty) {
		this.empduty = empduty;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCustomerRelation() {
		return customerRelation;
	}

	public void setCustomerRelation(String customerRelation) {
		this.customerRelation = customerRelation;
	}

	public String getTasteHobby() {
		return tasteHobby;
	}

	public void setTasteHobby(String tasteHobby) {
		this.tasteHobby = tasteHobby;
	}
}
