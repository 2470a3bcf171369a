/*
 * Holds one row of a monthly sales listing as four strings (product, specification, this month's
 * quantity and this month's amount), all starting as null.
 */
package com.android.renfu.app.model;

/**
 * 月销售明细的一行。
 */
public class MonthSalectVO {

	/** 品名 */
	private String item;
	/** 规格 */
	private String itemguige;
	/** 本月销量 */
	private String thisMonthSaleQty;
	/** 本月销售额 */
	private String thisMonthSaleMoney;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItemguige() {
		return itemguige;
	}

	public void setItemguige(String itemguige) {
		this.itemguige = itemguige;
	}

	/**
	 * Quantity and amount are text, so sorting or totalling rows needs parsing by the caller, and
	 * an unset row yields null rather than zero.
	 */
	public String getThisMonthSaleQty() {
		return thisMonthSaleQty;
	}

	public void setThisMonthSaleQty(String thisMonthSaleQty) {
		this.thisMonthSaleQty = thisMonthSaleQty;
	}

	public String getThisMonthSaleMoney() {
		return thisMonthSaleMoney;
	}

	public void setThisMonthSaleMoney(String thisMonthSaleMoney) {
		this.thisMonthSaleMoney = thisMonthSaleMoney;
	}
}
