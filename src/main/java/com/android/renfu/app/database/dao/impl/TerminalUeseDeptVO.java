/*
 * Plain data holder for one using-department contact of a terminal, with getters and setters only.
 */
package com.android.renfu.app.database.dao.impl;

/**
 * 终端使用部门人员，对应本地表 T_AGENT_TERMINAL_UESEDEPT_INFO（TerminalUserDeptDAO）。
 * 所有使用方都从 database.dao.impl 包引入它，所以放在这里。
 */
public class TerminalUeseDeptVO {

	/**
	 * Stays 0 on a new object; the read mapping in TerminalUserDeptDAO fills it from _id.
	 */
	private int id;                                // 主键
	/**
	 * Every string field starts as an empty string rather than null, which matters because
	 * TerminalUserDeptDAO.insertList binds each one with bindString, and bindString refuses null.
	 */
	private String sid = "";                       // 服务器ID
	private String terminalID = "";                // 终端ID
	private String name = "";                      // 姓名
	private String deptName = "";                  // 部门
	private String ifDeptSellerName = "";          // 是否科室负责人
	private String tel = "";                       // 电话
	private String empduty = "";                   // 职务
	private String birthday = "";                  // 生日
	private String tasteHobby = "";                // 兴趣爱好
	private String customerRelation = "";          // 客情关系
	private String salesContribute = "";           // 销售贡献

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	/**
	 * Setters store the value as given, so passing null undoes the empty-string default and the
	 * batch insert will then reject this object.
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getIfDeptSellerName() {
		return ifDeptSellerName;
	}

	public void setIfDeptSellerName(String ifDeptSellerName) {
		this.ifDeptSellerName = ifDeptSellerName;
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

	public String getTasteHobby() {
		return tasteHobby;
	}

	public void setTasteHobby(String tasteHobby) {
		this.tasteHobby = tasteHobby;
	}

	public String getCustomerRelation() {
		return customerRelation;
	}

	public void setCustomerRelation(String customerRelation) {
		this.customerRelation = customerRelation;
	}

	public String getSalesContribute() {
		return salesContribute;
	}

	public void setSalesContribute(String salesContribute) {
		this.salesContribute = salesContribute;
	}
}
