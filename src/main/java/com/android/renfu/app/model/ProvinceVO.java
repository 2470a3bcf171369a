/*
 * Holds a province's key, ID, name and phone area code; the strings start empty, and toString
 * returns the name for list display.
 */
package com.android.renfu.app.model;

/**
 * 省份，对应本地表 T_PROVINCE_INFO（ProvinceDAO）；T_CITY_INFO.province_id 按值引用 province_id。
 */
public class ProvinceVO {

	private int id;                                // 主键
	/**
	 * province_id is text and separate from the int key id, so lookups by province_id must compare
	 * this string, not id.
	 */
	private String province_id = "";               // 省份ID
	private String province_name = "";             // 省份名称
	private String phone_area = "";                // 电话区号

	@Override
	public String toString() {
		// ArrayAdapter rows and spinners show this.
		return province_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getPhone_area() {
		return phone_area;
	}

	public void setPhone_area(String phone_area) {
		this.phone_area = phone_area;
	}
}
