/*
 * Holds a manager's code and name as two strings, both null until set.
 */
package com.android.renfu.app.model;

/**
 * 省区经理（GetSqManager 的回复，由 Gson 填入），字段名就是 JSON 键：SellerCode、SellerName。
 */
public class SqManagerModel {

	private String SellerCode;                     // 营销代码
	private String SellerName;                     // 姓名

	public String getSellerCode() {
		return SellerCode;
	}

	/**
	 * The parameter shadows the field of the same name, so this is required for the assignment to
	 * reach the field.
	 */
	public void setSellerCode(String SellerCode) {
		this.SellerCode = SellerCode;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String SellerName) {
		this.SellerName = SellerName;
	}
}
