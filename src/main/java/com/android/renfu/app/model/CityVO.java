/*
 * Holds one city row and links it to its province through province_id; there is no logic beyond
 * getters, setters and toString.
 */
package com.android.renfu.app.model;

/**
 * 城市（表 T_CITY_INFO）。toString 返回城市名，供 ArrayAdapter 显示。
 */
public class CityVO {

	/** 本地 _ID */
	private int id;
	/** 城市ID */
	private String city_id = "";
	/** 城市名称 */
	private String city_name = "";
	/** 所属省份ID */
	private String province_id = "";

	/**
	 * Only the name is returned, so two cities sharing a name in different provinces look the same
	 * in a list.
	 */
	@Override
	public String toString() {
		return city_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
}
