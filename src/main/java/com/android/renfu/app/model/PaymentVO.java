/*
 * Holds one payment record as four strings (document number, arrival date, amount and seller),
 * each null until its setter runs.
 */
package com.android.renfu.app.model;

/**
 * 回款信息：PaymentDateilActivity 从回款明细 JSON 逐行填入，交给 PaymentAdpter 显示。
 */
public class PaymentVO {

	private String numDotes;                       // 单据号 NumDotes
	private String arrivalDate;                    // 到账日期 ArrivalDate
	private String originCap;                      // 金额 origin_cap
	private String sellerName;                     // 业务员 SellerName

	public String getNumDotes() {
		return numDotes;
	}

	public void setNumDotes(String numDotes) {
		this.numDotes = numDotes;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	/**
	 * The amount stays as text, so it is shown as received; adding amounts up means handling null
	 * and parsing each one first.
	 */
	public String getOriginCap() {
		return originCap;
	}

	public void setOriginCap(String originCap) {
		this.originCap = originCap;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
}
