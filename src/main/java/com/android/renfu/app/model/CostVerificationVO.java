/*
 * Carries one verification record as plain strings, from its date and number through declared and
 * real amounts to the auditor and the auditor's department. The getters and setters store and
 * return values unchanged. Nothing here parses amounts or dates, so numeric and date rules belong
 * to whoever fills or reads the object.
 */
package com.android.renfu.app.model;

public class CostVerificationVO {
	//核销日期
	private String VerificationDate;
	//核销编号
	private String VerificationNumber;
	//核销部门编号
	private String VerificationSellerCode;
	//报销核销申请时,此字段有值
	private String SellerName;
	//费用类型
	private String FeeType;
	//申请报销金额
	private String DeclareMoney;
	//实际报销金额
	private String RealReportMoney ;
	//审核人
	private String AuditMan ;
	//审核人部门
	private String AuditSellerName ;
	//核销类型(1=报销核销,2=预占预核)
	private String Type ;
	
	
	
	public String getVerificationDate() {
		return VerificationDate;
	}
	public void setVerificationDate(String verificationDate) {
		// The field name starts uppercase and the parameter starts lowercase, so this plain
		// assignment without this. still targets the field; the same holds for every setter below.
		VerificationDate = verificationDate;
	}
	public String getVerificationSellerCode() {
		return VerificationSellerCode;
	}
	public void setVerificationSellerCode(String verificationSellerCode) {
		VerificationSellerCode = verificationSellerCode;
	}
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	
	public String getVerificationNumber() {
		return VerificationNumber;
	}
	public void setVerificationNumber(String verificationNumber) {
		VerificationNumber = verificationNumber;
	}
	public String getDeclareMoney() {
		return DeclareMoney;
	}
	public void setDeclareMoney(String declareMoney) {
		DeclareMoney = declareMoney;
	}
	public String getRealReportMoney() {
		return RealReportMoney;
	}
	public void setRealReportMoney(String realReportMoney) {
		RealReportMoney = realReportMoney;
	}
	public String getAuditMan() {
		return AuditMan;
	}
	public void setAuditMan(String auditMan) {
		AuditMan = auditMan;
	}
	public String getAuditSellerName() {
		return AuditSellerName;
	}
	public void setAuditSellerName(String auditSellerName) {
		AuditSellerName = auditSellerName;
	}
	/**
	 * Returns the stored text as is, and nothing here rejects a value outside the two codes listed
	 * on the field or a null. Callers comparing it must compare strings, not numbers.
	 */
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getFeeType() {
		return FeeType;
	}
	public void setFeeType(String feeType) {
		FeeType = feeType;
	}

	
}
