/*
 * Holds one month's result as two strings, the year-month label and the quantity, both null until
 * set.
 */
package com.android.renfu.app.model;

/**
 * 终端销量查询结果的一行（一个月）。由 Gson 填充，字段名即 JSON 键名。
 */
public class MyTerminalQueryVO {

	/** 年月 */
	private String YearMonth;
	/** 销量 */
	private String Out_Qty;

	public String getYearMonth() {
		return YearMonth;
	}

	public void setYearMonth(String yearMonth) {
		YearMonth = yearMonth;
	}

	public String getOut_Qty() {
		return Out_Qty;
	}

	public void setOut_Qty(String out_Qty) {
		Out_Qty = out_Qty;
	}
}
