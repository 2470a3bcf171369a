/*
 * Holds one follow-up entry as six strings whose letter prefixes A to F match the order toString
 * prints them in. Values are stored as given, with no parsing of dates or amounts.
 */
package com.android.renfu.app.model;

/**
 * 跟进内容model
 */
public class GGuestContent {

	private String AApplyNumber;//申请报单编号
	private String BSellerName;//申请报单管理客户
	private String CApplyDate;//申请日期
	private String DGuestDate;// 消费日期
	/**
	 * EExpectMoney and FDeclareMoney are both text, so comparing or summing them needs a parse by
	 * the caller, which must handle null or empty values.
	 */
	private String EExpectMoney;//费用预算	
	private String FDeclareMoney;// 金额
	
	public String getAApplyNumber() {
		return AApplyNumber;
	}
	public void setAApplyNumber(String aApplyNumber) {
		AApplyNumber = aApplyNumber;
	}
	public String getBSellerName() {
		return BSellerName;
	}
	public void setBSellerName(String bSellerName) {
		BSellerName = bSellerName;
	}

	public String getCApplyDate() {
		return CApplyDate;
	}
	public void setCApplyDate(String cApplyDate) {
		CApplyDate = cApplyDate;
	}
	public String getDGuestDate() {
		return DGuestDate;
	}
	public void setDGuestDate(String dGuestDate) {
		DGuestDate = dGuestDate;
	}
	public String getEExpectMoney() {
		return EExpectMoney;
	}
	public void setEExpectMoney(String eExpectMoney) {
		EExpectMoney = eExpectMoney;
	}
	public String getFDeclareMoney() {
		return FDeclareMoney;
	}
	public void setFDeclareMoney(String fDeclareMoney) {
		FDeclareMoney = fDeclareMoney;
	}
	/**
	 * Builds a debug string listing all six fields in A to F order. A null field appears as the
	 * word null, because string concatenation turns a null reference into that text.
	 */
	@Override
	public String toString() {
		return "GGuestContent [AApplyNumber=" + AApplyNumber + ", BSellerName="
				+ BSellerName + ", CApplyDate=" + CApplyDate + ", DGuestDate="
				+ DGuestDate + ", EExpectMoney=" + EExpectMoney
				+ ", FDeclareMoney=" + FDeclareMoney + "]";
	}
	

}
