/*
 * Holds one material line as five strings (name, quantity, unit price, amount and application
 * number), each null until set.
 */
package com.android.renfu.app.model;

/**
 * 物料明细的一行。
 */
public class MaterielVO {

	/** 物料名称 */
	private String name;
	/** 数量 */
	private String qty;
	/** 单价 */
	private String price;
	/** 金额 */
	private String monry;
	/** 申请单号 */
	private String applyNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * The amount is stored on its own, and nothing here derives it from quantity times price, so
	 * the values can disagree if callers set them separately.
	 */
	public String getMonry() {
		return monry;
	}

	public void setMonry(String monry) {
		this.monry = monry;
	}

	public String getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}
}
