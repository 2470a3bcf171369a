/*
 * Plain holder for one delivery detail line; all four fields are strings, null until set.
 */
package com.android.renfu.app.model;

/**
 * 发货单明细的一行。
 */
public class FaHuoDetailVO {

	/** 品名 */
	private String itemName;
	/** 数量 */
	private String qty;
	/** 单价 */
	private String price;
	/** 小计 */
	private String fHsub;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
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

	public String getfHsub() {
		return fHsub;
	}

	/**
	 * fHsub is stored as given; nothing checks it against qty times price.
	 */
	public void setfHsub(String fHsub) {
		this.fHsub = fHsub;
	}
}
