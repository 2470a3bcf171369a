/*
 * Pairs an initiator's seller code with a sign-in person's code and name, all plain strings set
 * and read through accessors.
 */
package com.android.renfu.app.model;

public class FaHuoShenQingVO {
	/**
	 * 发起人
	 */
	private String fzSellerCode;
	/**
	 * 签到人
	 */
	private String qdSellerCode;
	private String qdSellerName;
	
	
	/**
	 * Returns only qdSellerName, which is null until set, so code that shows the object by its
	 * string form sees just that name.
	 */
	@Override
	public String toString() {
		return qdSellerName;
	}
	
	public String getFzSellerCode() {
		return fzSellerCode;
	}
	public void setFzSellerCode(String fzSellerCode) {
		this.fzSellerCode = fzSellerCode;
	}
	public String getQdSellerCode() {
		return qdSellerCode;
	}
	public void setQdSellerCode(String qdSellerCode) {
		this.qdSellerCode = qdSellerCode;
	}
	public String getQdSellerName() {
		return qdSellerName;
	}
	public void setQdSellerName(String qdSellerName) {
		this.qdSellerName = qdSellerName;
	}
}
