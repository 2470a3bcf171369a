/*
 * Holds one instruction entry as four strings: author name, two disposition texts and a creation
 * time. It is Serializable and appears as the element type of one of KeQingApplyJSON's lists.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

/**
 * 批示model
 */
public class HDispositon implements Serializable{

	/**
	 * An explicit version keeps the serialized identifier stable instead of computed from the
	 * class layout.
	 */
	private static final long serialVersionUID = 1L;
	private String AuthorName;
	private String BDisposition;
	private String CreatTime;
	private String Disposition;
	
	public String getDisposition() {
		return Disposition;
	}
	public void setDisposition(String disposition) {
		Disposition = disposition;
	}
	public String getAuthorName() {
		return AuthorName;
	}
	
	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}
	public String getBDisposition() {
		return BDisposition;
	}
	public void setBDisposition(String bDisposition) {
		BDisposition = bDisposition;
	}
	public String getCreatTime() {
		return CreatTime;
	}
	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}
	/**
	 * Lists the four fields in declaration order, with null shown as the word null, which suits
	 * logging more than display.
	 */
	@Override
	public String toString() {
		return "HDispositon [AuthorName=" + AuthorName + ", BDisposition="
				+ BDisposition + ", CreatTime=" + CreatTime + ", Disposition="
				+ Disposition + "]";
	}
	
}
