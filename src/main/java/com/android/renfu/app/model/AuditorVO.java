/*
 * Holds one auditor entry: document status value, audit level, audit type and level descriptions,
 * function number, auditor code and name, plus g_SellerCode. Every field is a string that stays
 * null until set, and nothing is validated. toString lists all eight values in one bracketed
 * "name=value" line.
 */
package com.android.renfu.app.model;

/*
 *审核人信息
 */
public class AuditorVO{
	private String StatusValue; // 单据状态
	private String AuditLevel; // 审核等级
	private String AuditDes; // 审核类型描述
	private String LevelDes; // 审核等级描述
	private String FunctionId; // 功能编号
	private String SellerCode; // 审核人代码
	private String SellerName; // 审核人名称
	/**
	 * Kept apart from SellerCode. setSellerCode does not touch this field, so the two can differ.
	 */
	private String g_SellerCode; // 存入数据库用
	public String getStatusValue() {
		return StatusValue;
	}
	/**
	 * The fields begin with capital letters and the parameters with lowercase ones, so the bare
	 * name on the left reaches the field. A parameter renamed to match the field would shadow it
	 * and make this a self-assignment.
	 */
	public void setStatusValue(String statusValue) {
		StatusValue = statusValue;
	}
	public String getAuditLevel() {
		return AuditLevel;
	}
	public void setAuditLevel(String auditLevel) {
		AuditLevel = auditLevel;
	}
	public String getAuditDes() {
		return AuditDes;
	}
	public void setAuditDes(String auditDes) {
		AuditDes = auditDes;
	}
	public String getLevelDes() {
		return LevelDes;
	}
	public void setLevelDes(String levelDes) {
		LevelDes = levelDes;
	}
	public String getFunctionId() {
		return FunctionId;
	}
	public void setFunctionId(String functionId) {
		FunctionId = functionId;
	}
	public String getSellerCode() {
		return SellerCode;
	}
	public void setSellerCode(String sellerCode) {
		SellerCode = sellerCode;
	}
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	public String getG_SellerCode() {
		return g_SellerCode;
	}
	public void setG_SellerCode(String g_SellerCode) {
		this.g_SellerCode = g_SellerCode;
	}
	@Override
	public String toString() {
		// A new object prints as "AuditorVO [StatusValue=null, AuditLevel=null, ...]", with each
		// unset field shown as null.
		return "AuditorVO [StatusValue=" + StatusValue + ", AuditLevel="
				+ AuditLevel + ", AuditDes=" + AuditDes + ", LevelDes="
				+ LevelDes + ", FunctionId=" + FunctionId + ", SellerCode="
				+ SellerCode + ", SellerName=" + SellerName + ", g_SellerCode="
				+ g_SellerCode + "]";
	}

	

}
