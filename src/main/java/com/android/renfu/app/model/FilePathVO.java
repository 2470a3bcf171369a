/*
 * Describes an attachment with two size strings and three name strings, and is Serializable so
 * instances can go through Java serialization. Its accessors store and return values unchanged.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

public class FilePathVO implements Serializable{

	/**
	 * An explicit version keeps the serialized identifier fixed instead of computed from the class
	 * layout, so data written by this layout reads back against the same value.
	 */
	private static final long serialVersionUID = 1L;
	private String AttachSize;
	private String AttachSize1;
	private String AttachmentName;
	private String AttachmentSoftName;
	private String AttachmentName2;
	
	
	public String getAttachmentSoftName() {
		return AttachmentSoftName;
	}
	public void setAttachmentSoftName(String attachmentSoftName) {
		AttachmentSoftName = attachmentSoftName;
	}
	public String getAttachSize() {
		return AttachSize;
	}
	public void setAttachSize(String attachSize) {
		AttachSize = attachSize;
	}
	public String getAttachSize1() {
		return AttachSize1;
	}
	public void setAttachSize1(String attachSize1) {
		AttachSize1 = attachSize1;
	}
	public String getAttachmentName() {
		return AttachmentName;
	}
	public void setAttachmentName(String attachmentName) {
		AttachmentName = attachmentName;
	}
	public String getAttachmentName2() {
		return AttachmentName2;
	}
	public void setAttachmentName2(String attachmentName2) {
		AttachmentName2 = attachmentName2;
	}
	
}
