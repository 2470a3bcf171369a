/*
 * Holds one fee line as two strings, a type and an amount, in the shape of the sample JSON object
 * in the field comment.
 */
package com.android.renfu.app.model;

public class MarketCostDetailVO {
//	{"fyType":"其他","fyMoney":"44"},
	private String fyType;
	private String fyMoney;
	public String getFyType() {
		return fyType;
	}
	public void setFyType(String fyType) {
		this.fyType = fyType;
	}
	public String getFyMoney() {
		return fyMoney;
	}
	public void setFyMoney(String fyMoney) {
		this.fyMoney = fyMoney;
	}
	
}
