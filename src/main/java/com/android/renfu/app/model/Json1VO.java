/*
 * Holds a terminal name, seller name, creation time, purpose, effect and department name as
 * strings. The class is Serializable and its accessors store values unchanged.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

public class Json1VO implements Serializable{

	private static final long serialVersionUID = 1L;
	private String TerminalName;
	private String SellerName;
	private String CreateTime;
	private String Purpose;
	private String Effect;
	
	/**
	 * DepName is declared apart from the other fields but is set and read like them. No
	 * constructor fills any field, so each starts null.
	 */
	private String DepName;
	
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getTerminalName() {
		return TerminalName;
	}
	public void setTerminalName(String terminalName) {
		TerminalName = terminalName;
	}
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
	}
	public String getPurpose() {
		return Purpose;
	}
	public void setPurpose(String purpose) {
		Purpose = purpose;
	}
	public String getEffect() {
		return Effect;
	}
	public void setEffect(String effect) {
		Effect = effect;
	}
	
	
}
