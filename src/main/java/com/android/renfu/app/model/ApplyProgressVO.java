/*
 * Plain holder for one application's progress row: applicant code and name, date, application
 * number, amount, fee type, and the current auditor with that auditor's area name. All eight
 * fields are strings that stay null until their setters run. Nothing validates or converts them,
 * so the date and amount keep whatever text the caller supplied.
 */
package com.android.renfu.app.model;

/*
 *申请往来信息
 */
public class ApplyProgressVO {
	private String applySellerCode; //申请人CODE
	private String sellerName; //申请人名称
	private String applyDate; //申请时间
	private String applyNumber; //申请单号
	/**
	 * Held as text with no numeric parsing, so any sum or comparison needs a conversion by the
	 * caller.
	 */
	private String expectMoney; //金额
	private String feeType; //申请类型
	private String auditMan; //当前审核人
	private String auditSellerName;//当前审核人辖区名称
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getApplySellerCode() {
		return applySellerCode;
	}
	public void setApplySellerCode(String applySellerCode) {
		this.applySellerCode = applySellerCode;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public String getApplyNumber() {
		return applyNumber;
	}
	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}
	public String getExpectMoney() {
		return expectMoney;
	}
	public void setExpectMoney(String expectMoney) {
		this.expectMoney = expectMoney;
	}
	public String getFeeType() {
		return feeType;
	}
	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}
	public String getAuditMan() {
		return auditMan;
	}
	public void setAuditMan(String auditMan) {
		this.auditMan = auditMan;
	}
	public String getAuditSellerName() {
		return auditSellerName;
	}
	public void setAuditSellerName(String auditSellerName) {
		this.auditSellerName = auditSellerName;
	}
}
