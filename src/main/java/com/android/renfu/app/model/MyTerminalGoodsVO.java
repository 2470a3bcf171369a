/*
 * Pairs a goods ID with its name as two strings, both null until set; the setters assign the
 * capitalised fields directly.
 */
package com.android.renfu.app.model;

/**
 * 某自营终端的商品品规。由 Gson 填充，字段名即 JSON 键名。
 */
public class MyTerminalGoodsVO {

	/** 商品ID */
	private String Itemid;
	/** 品规名称 */
	private String Itemname;

	public String getItemid() {
		return Itemid;
	}

	public void setItemid(String itemid) {
		Itemid = itemid;
	}

	public String getItemname() {
		return Itemname;
	}

	public void setItemname(String itemname) {
		Itemname = itemname;
	}
}
