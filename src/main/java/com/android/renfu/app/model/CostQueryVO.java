/*
 * Holds one row of a cost query as plain strings: a seller's code, name and duty plus three money
 * amounts. Each field is read and written through a matching getter and setter with no checks or
 * conversion, so every field stays null until set.
 */
package com.android.renfu.app.model;

public class CostQueryVO {
	private String sellerCode;
	private String sellerName;
	private String empDuty;
	/**
	 * 销售费用
	 */
	private String xFeeMoney;
	/**
	 * 促销费用
	 */
	private String sFeeMoney;
	/**
	 * 终端费用
	 */
	private String jFeeMoney;

	public String getSellerCode() {
		return sellerCode;
	}

	public void setSellerCode(String sellerCode) {
		this.sellerCode = sellerCode;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getEmpDuty() {
		return empDuty;
	}

	public void setEmpDuty(String empDuty) {
		this.empDuty = empDuty;
	}

	/**
	 * These accessors keep the field's lowercase first letter after get and set, as in
	 * getxFeeMoney, so callers must use that exact spelling.
	 */
	public String getxFeeMoney() {
		return xFeeMoney;
	}

	public void setxFeeMoney(String xFeeMoney) {
		this.xFeeMoney = xFeeMoney;
	}

	public String getsFeeMoney() {
		return sFeeMoney;
	}

	public void setsFeeMoney(String sFeeMoney) {
		this.sFeeMoney = sFeeMoney;
	}

	public String getjFeeMoney() {
		return jFeeMoney;
	}

	public void setjFeeMoney(String jFeeMoney) {
		this.jFeeMoney = jFeeMoney;
	}
}
