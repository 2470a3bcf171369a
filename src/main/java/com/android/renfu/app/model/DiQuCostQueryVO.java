/*
 * Plain holder for one regional cost-query row; all five fields are strings, null until set, with
 * getters and setters only.
 */
package com.android.renfu.app.model;

/**
 * 地区费用查询的一行：某销售员某类费用的金额。
 */
public class DiQuCostQueryVO {

	/** 销售员编码 */
	private String sellerCode;
	/** 销售员 */
	private String sellerName;
	/** 职务 */
	private String empDuty;
	/** 费用名称 */
	private String feeName;
	/** 费用金额 */
	private String fyMoney;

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

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public String getFyMoney() {
		return fyMoney;
	}

	/**
	 * The amount is text; a seller with several fee kinds can appear in several rows sharing
	 * sellerCode.
	 */
	public void setFyMoney(String fyMoney) {
		this.fyMoney = fyMoney;
	}
}
