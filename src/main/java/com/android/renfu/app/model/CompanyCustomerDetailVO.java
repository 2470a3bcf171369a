/*
 * Plain holder for one customer certificate entry: certificate number, certificate type, issue
 * date and expiry date. All four are strings that stay null until set.
 */
package com.android.renfu.app.model;

/*
 *客户资料信息详情
 */
public class CompanyCustomerDetailVO{
	
	private String certifacateId; // 证件编号
	private String certificate_Type; // 证件类型
	/**
	 * Both dates are kept as text and never parsed, so ordering or expiry checks are left to
	 * callers.
	 */
	private String issue_Date; // 签发日期
	private String valid_Date; // 到期日期
	
	
	public String getCertifacateId() {
		return certifacateId;
	}
	public void setCertifacateId(String certifacateId) {
		this.certifacateId = certifacateId;
	}
	public String getCertificate_Type() {
		return certificate_Type;
	}
	public void setCertificate_Type(String certificate_Type) {
		this.certificate_Type = certificate_Type;
	}
	public String getIssue_Date() {
		return issue_Date;
	}
	public void setIssue_Date(String issue_Date) {
		this.issue_Date = issue_Date;
	}
	public String getValid_Date() {
		return valid_Date;
	}
	public void setValid_Date(String valid_Date) {
		this.valid_Date = valid_Date;
	}
	
	
}
