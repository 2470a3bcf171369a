/*
 * Plain holder for one delivery order in a list, filled from outside; all seven fields are strings
 * with no default, so unset ones read as null.
 */
package com.android.renfu.app.model;

/**
 * 进货单（发货单）列表的一行。
 */
public class DeliverOrderVO {

	/** 进货单ID */
	private String id;
	/** 编号 */
	private String sn;
	/** 申请人 */
	private String sellerName;
	/** 审核人 */
	private String fzSellerName;
	/** 往来单位 */
	private String bcompanyName;
	/** 进货金额 */
	private String fhMoney;
	/** 物流ID */
	private String logisticsID;

	public String getId() {
		return id;
	}

	/**
	 * id is text here, unlike the int local ids of the table-backed models.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getFzSellerName() {
		return fzSellerName;
	}

	public void setFzSellerName(String fzSellerName) {
		this.fzSellerName = fzSellerName;
	}

	public String getBcompanyName() {
		return bcompanyName;
	}

	public void setBcompanyName(String bcompanyName) {
		this.bcompanyName = bcompanyName;
	}

	public String getFhMoney() {
		return fhMoney;
	}

	public void setFhMoney(String fhMoney) {
		this.fhMoney = fhMoney;
	}

	public String getLogisticsID() {
		return logisticsID;
	}

	public void setLogisticsID(String logisticsID) {
		this.logisticsID = logisticsID;
	}
}
