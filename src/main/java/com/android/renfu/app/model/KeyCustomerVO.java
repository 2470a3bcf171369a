/*
 * Plain holder linking a seller code to one key terminal's id and name; all three fields are
 * strings, null until set, with no logic beyond getters and setters.
 */
package com.android.renfu.app.model;

/**
 * 重点终端客户。
 */
public class KeyCustomerVO {

	/** 负责销售员编码 */
	private String sellerCode;
	/** 终端ID */
	private String terminalID;
	/** 终端名称 */
	private String terminalName;

	public String getSellerCode() {
		return sellerCode;
	}

	public void setSellerCode(String sellerCode) {
		this.sellerCode = sellerCode;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
}
