/*
 * Holds one person's arrears summary as four String fields with getters and setters. None has a
 * default, so each is null until set. The amount stays text with no numeric parsing.
 */
package com.android.renfu.app.model;

/**
 * 人员欠款汇总：MyPaymentActivity 从 JSON 键 SellerCode、SellerName、EmpDuty、tMoney 填入。
 */
public class UnderPaymentVO {

	private String sellerCode;                     // 营销代码
	private String sellerName;                     // 姓名
	private String empDuty;                        // 职务
	private String tMoney;                         // 金额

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
	 * Accessor pair for tMoney; the amount is returned exactly as stored.
	 */
	public String gettMoney() {
		return tMoney;
	}

	public void settMoney(String tMoney) {
		this.tMoney = tMoney;
	}
}
