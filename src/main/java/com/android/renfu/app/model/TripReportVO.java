/*
 * Records one business-trip report: the seller, coordinates, address text, time, trip type, and
 * paths to a photo and an audio clip. All String fields start as "" and the id and sync flag at 0.
 * Coordinates and times are stored as text exactly as set, with no parsing or range check.
 */
package com.android.renfu.app.model;

/**
 * 出差报备，对应本地表 T_TRIP_REPORT_INFO（TripReportDAO）。
 * is_synchronized：0 未同步，1 已同步；OnlineOfflineReceiver 重发未同步的记录。
 */
public class TripReportVO {

	private int id;                                // 主键
	private String seller_code = "";               // 业务员编号
	/**
	 * Longitude and latitude are strings, so a value such as "116.4" is kept as text and never
	 * validated here.
	 */
	private String longitude = "";                 // 经度
	private String latitude = "";                  // 纬度
	private String location = "";                  // 地址
	private String time = "";                      // 时间
	private String travel_type = "";               // 出差类型
	private String photo = "";                     // 照片路径
	private String audio = "";                     // 语音路径
	private String remark = "";                    // 备注
	/**
	 * Starts at 0, the unsynchronized state, so a new report is among those the receiver named in
	 * the class comment resends until setIs_synchronized(1) marks it done.
	 */
	private int is_synchronized;                   // 是否已同步

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTravel_type() {
		return travel_type;
	}

	public void setTravel_type(String travel_type) {
		this.travel_type = travel_type;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIs_synchronized() {
		return is_synchronized;
	}

	public void setIs_synchronized(int is_synchronized) {
		this.is_synchronized = is_synchronized;
	}
}
