/*
 * Wraps two strings, Json1 and Json2, in a Serializable class. It does not parse them, so any JSON
 * they hold must be decoded elsewhere.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

public class JsonTwoVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String Json1;
	private String Json2;
	public String getJson1() {
		return Json1;
	}
	public void setJson1(String json1) {
		Json1 = json1;
	}
	public String getJson2() {
		return Json2;
	}
	public void setJson2(String json2) {
		Json2 = json2;
	}

}
