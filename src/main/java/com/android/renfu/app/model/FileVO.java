/*
 * Has the same shape as FilePathVO without AttachmentName2: two size strings and two name strings
 * for an attachment, Serializable, with pass-through accessors.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

public class FileVO implements Serializable{

	/**
	 * An explicit version keeps the serialized form's identifier fixed rather than derived from
	 * the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String AttachSize;
	private String AttachSize1;
	private String AttachmentName;
	private String AttachmentSoftName;
	
	
	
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
	public String getAttachmentSoftName() {
		return AttachmentSoftName;
	}
	public void setAttachmentSoftName(String attachmentSoftName) {
		AttachmentSoftName = attachmentSoftName;
	}
	
}
