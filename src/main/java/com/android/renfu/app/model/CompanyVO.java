/*
 * Plain holder for one company row with a local id, seven string fields, two double coordinates
 * and an int flag; it has only getters and setters, no logic.
 */
package com.android.renfu.app.model;

/**
 * 商业公司（表 T_COMPANY_INFO），带经纬度用于按距离查询。
 * 字符串字段默认 ""：CompanyDAO 用 bindString 写入，不接受 null。
 */
public class CompanyVO {

	/** 本地 _ID */
	private int id;
	/** 服务器上公司ID */
	private String bcompany_id = "";
	/** 公司名称 */
	private String name = "";
	/** 经营负责人 */
	private String keeper = "";
	/** 省份 */
	private String province = "";
	/** 城市 */
	private String city = "";
	/** 地址 */
	private String address = "";
	/** 经度 */
	private double longitude;
	/** 纬度 */
	private double latitude;
	/** 是否已同步 */
	private int is_synchronized;
	/** 说明 */
	private String remark = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBcompany_id() {
		return bcompany_id;
	}

	public void setBcompany_id(String bcompany_id) {
		this.bcompany_id = bcompany_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeeper() {
		return keeper;
	}

	public void setKeeper(String keeper) {
		this.keeper = keeper;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Coordinates default to 0.0; since 0.0, 0.0 is itself a valid point, an unset location cannot
	 * be told apart from a real one by value.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getIs_synchronized() {
		return is_synchronized;
	}

	/**
	 * is_synchronized defaults to 0 for a new object; nothing here restricts its values.
	 */
	public void setIs_synchronized(int is_synchronized) {
		this.is_synchronized = is_synchronized;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
