/*
 * Holds one leave request and can be written to and rebuilt from a Parcel. writeToParcel emits the
 * int id, seven strings, the double day_count and three more strings; the private Parcel
 * constructor reads them in that same sequence, and CREATOR exposes it to the platform.
 */
package com.android.renfu.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请假单（表 T_LEAVE_INFO）。Parcelable，经 Intent 的 "leave_object" 传给销假/审批页。
 * remark 随查询而不同：待审批列表里是 WorkID，我的请假里是状态名。
 */
public class LeaveVO implements Parcelable {

	/** 本地 _id */
	private int id;
	/** 服务器上请假单ID */
	private String server_id = "";
	/** 申请人工号 */
	private String seller_code = "";
	/** 申请人 */
	private String seller_name = "";
	/** 请假类型 */
	private String leave_type = "";
	/** 事由 */
	private String reason = "";
	/** 开始时间 */
	private String start_time = "";
	/** 结束时间 */
	private String end_time = "";
	/** 天数 */
	private double day_count;
	/** 照片路径 */
	private String photo = "";
	/** 审批意见 */
	private String opinion = "";
	/** 说明 */
	private String remark = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getLeave_type() {
		return leave_type;
	}

	public void setLeave_type(String leave_type) {
		this.leave_type = leave_type;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public double getDay_count() {
		return day_count;
	}

	/**
	 * day_count is a double, so fractional leave such as 0.5 fits; nothing here checks it against
	 * start_time and end_time.
	 */
	public void setDay_count(double day_count) {
		this.day_count = day_count;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Declared because the private Parcel constructor removes the implicit default one.
	 */
	public LeaveVO() {
	}

	/** 字段按声明顺序读写，与 writeToParcel 一致 */
	private LeaveVO(Parcel in) {
		id = in.readInt();
		// If a string field was null when written, readString gives null back, so the empty-string
		// defaults are not restored on this path.
		server_id = in.readString();
		seller_code = in.readString();
		seller_name = in.readString();
		leave_type = in.readString();
		reason = in.readString();
		start_time = in.readString();
		end_time = in.readString();
		// Read with readDouble at the same position writeDouble used; a mismatch would misread its
		// bytes and every string after it.
		day_count = in.readDouble();
		photo = in.readString();
		opinion = in.readString();
		remark = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 means nothing in the parcel is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(server_id);
		dest.writeString(seller_code);
		dest.writeString(seller_name);
		dest.writeString(leave_type);
		dest.writeString(reason);
		dest.writeString(start_time);
		dest.writeString(end_time);
		dest.writeDouble(day_count);
		dest.writeString(photo);
		dest.writeString(opinion);
		dest.writeString(remark);
	}

	/**
	 * Found by the platform through the exact name CREATOR, which must stay public, static and
	 * final.
	 */
	public static final Parcelable.Creator<LeaveVO> CREATOR = new Parcelable.Creator<LeaveVO>() {
		public LeaveVO createFromParcel(Parcel in) {
			return new LeaveVO(in);
		}

		public LeaveVO[] newArray(int size) {
			return new LeaveVO[size];
		}
	};
}
