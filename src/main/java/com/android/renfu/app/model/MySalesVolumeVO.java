/*
 * Holds one seller's sales figures as five strings (code, name, duty, quantity and amount), all
 * starting as null.
 */
package com.android.renfu.app.model;

/**
 * 销量查询的一行：某销售员的销量。
 */
public class MySalesVolumeVO {

	/** 销售员编码 */
	private String sellerCode;
	/** 销售员 */
	private String sellerName;
	/** 职务 */
	private String empDuty;
	/** 数量 */
	private String qty;
	/** 销售金额 */
	private String fHsub;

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

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	/**
	 * The fHsub accessors keep the field's lower-case first letter, so callers must use getfHsub
	 * and setfHsub exactly, not getFHsub.
	 */
	public String getfHsub() {
		return fHsub;
	}

	public void setfHsub(String fHsub) {
		this.fHsub = fHsub;
	}
}
