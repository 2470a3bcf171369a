/*
 * Plain holder for one announcement row: a local int id, an int read flag and eight string fields,
 * each with a getter and setter and no other logic.
 */
package com.android.renfu.app.model;

/**
 * 公告（表 T_ANNOUNCEMENT_INFO）。read_type 0 未读、1 已读。
 * 字段默认 ""：AnnouncementDAO 用 bindString 写入，不接受 null。
 */
public class AnnouncementVO {

	/** 本地 _id */
	private int id;
	/** 服务器上公告ID */
	private String send_id = "";
	/** 标题 */
	private String title = "";
	/** 内容 */
	private String content = "";
	/** 发布人 */
	private String publisher = "";
	/** 发布时间 */
	private String time = "";
	/** 0 未读，1 已读 */
	private int read_type;
	/** 接收人工号 */
	private String seller_code = "";
	/** 附件地址 */
	private String file_address = "";
	/** 说明 */
	private String remark = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSend_id() {
		return send_id;
	}

	public void setSend_id(String send_id) {
		this.send_id = send_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getRead_type() {
		return read_type;
	}

	/**
	 * read_type is an int left at 0 by default, so a newly built announcement counts as unread
	 * until set to 1; nothing here limits it to 0 or 1.
	 */
	public void setRead_type(int read_type) {
		this.read_type = read_type;
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getFile_address() {
		return file_address;
	}

	/**
	 * Setters keep whatever they are given, null included; callers must pass non-null strings for
	 * the bindString write to accept them.
	 */
	public void setFile_address(String file_address) {
		this.file_address = file_address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
