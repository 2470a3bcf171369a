/*
 * Holds one expense document's detail as plain strings: serial number, applicant, dates, several
 * money amounts, remark, province, customer, commercial company and contract number. Every field
 * starts as null and changes only through its setter, so a field that was never supplied reads
 * back as null. Amounts and dates are kept as text exactly as received, and nothing here parses,
 * formats or checks them.
 */
package com.android.renfu.app.model;

/**
 * 市场推广过程费用 / 超市陈列过程费用的单据详情（GetPublicFeeInfo 的 Json1）。
 * 由 Gson 填充，字段名即 JSON 键名。
 */
public class MarketWayDetailVO {

	/** 单据编号 */
	private String Sn;
	/** 申请人 */
	private String SellerName;
	/** 核销日期 */
	private String BusessTime;
	/** 类型 */
	private String ClassType;
	/** 返利金额 */
	private String FlMoney;
	/** 实际返利金额 */
	private String SjFlMoney;
	/** 冲借金额 */
	private String Reimbursement;
	/** 打款金额 */
	private String RealMoney;
	/** 备注 */
	private String Remark;
	/** 填报人 */
	private String FillName;
	/** 省份 */
	private String ProvinceName;
	/** 类型名称 */
	private String ApplyFhYuan;
	/** 预计回款日期 */
	private String YjHuiKuanDate;
	/** 申请人 */
	private String ApplySellerName;
	/** 申请日期 */
	private String ApplyDate;
	/** 客户名称 */
	private String AgentName;
	/** 商业公司 */
	private String BcompanyName;
	/** 合同编号 */
	private String ContractNumber;

	/**
	 * Getters return the stored reference unchanged and never substitute a default for null.
	 */
	public String getSn() {
		return Sn;
	}

	/**
	 * Each setter parameter is the field name with a lower-case first letter, so it does not
	 * shadow the capitalised field and the assignment needs no this qualifier; a parameter named
	 * exactly like the field would turn this line into a self-assignment.
	 */
	public void setSn(String sn) {
		Sn = sn;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	public String getBusessTime() {
		return BusessTime;
	}

	public void setBusessTime(String busessTime) {
		BusessTime = busessTime;
	}

	public String getClassType() {
		return ClassType;
	}

	public void setClassType(String classType) {
		ClassType = classType;
	}

	/**
	 * FlMoney, SjFlMoney, Reimbursement and RealMoney are independent strings with no relation
	 * kept between them, so code that compares or sums them must parse each one and handle null or
	 * non-numeric text itself.
	 */
	public String getFlMoney() {
		return FlMoney;
	}

	public void setFlMoney(String flMoney) {
		FlMoney = flMoney;
	}

	public String getSjFlMoney() {
		return SjFlMoney;
	}

	public void setSjFlMoney(String sjFlMoney) {
		SjFlMoney = sjFlMoney;
	}

	public String getReimbursement() {
		return Reimbursement;
	}

	public void setReimbursement(String reimbursement) {
		Reimbursement = reimbursement;
	}

	public String getRealMoney() {
		return RealMoney;
	}

	public void setRealMoney(String realMoney) {
		RealMoney = realMoney;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getFillName() {
		return FillName;
	}

	public void setFillName(String fillName) {
		FillName = fillName;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getApplyFhYuan() {
		return ApplyFhYuan;
	}

	public void setApplyFhYuan(String applyFhYuan) {
		ApplyFhYuan = applyFhYuan;
	}

	public String getYjHuiKuanDate() {
		return YjHuiKuanDate;
	}

	public void setYjHuiKuanDate(String yjHuiKuanDate) {
		YjHuiKuanDate = yjHuiKuanDate;
	}

	/**
	 * ApplySellerName is a separate field from SellerName, so setting one leaves the other
	 * untouched.
	 */
	public String getApplySellerName() {
		return ApplySellerName;
	}

	public void setApplySellerName(String applySellerName) {
		ApplySellerName = applySellerName;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}

	public String getAgentName() {
		return AgentName;
	}

	public void setAgentName(String agentName) {
		AgentName = agentName;
	}

	public String getBcompanyName() {
		return BcompanyName;
	}

	public void setBcompanyName(String bcompanyName) {
		BcompanyName = bcompanyName;
	}

	public String getContractNumber() {
		return ContractNumber;
	}

	public void setContractNumber(String contractNumber) {
		ContractNumber = contractNumber;
	}
}
