/*
 * Holds the ten string fields Json1 through Json10, which the class comment maps to keys of
 * scanned QR code JSON, with one getter and setter each that store values unchanged.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

/**
 * 扫描二维码转换的JSON
 * {Json1: ""                       渠道名称：test                      
	,Json2: ""		   公司名称：测试                      
	,Json3: ""		   提交报单日期：2016年04月25日                     
	,Json4: ""		   申请报单管理客户：test                      
	,Json5: ""		   申请报单合同编号                       
	,Json6: ""		   联系人：test                     
	,Json7: ""		   联系电话：                      
	,Json8: ""		   费用发生日期                       
	,Json9: ""		   费用预算：222.00                      
	,Json10: ""		   金额：11                      
	}
 */
public class JsonVo implements Serializable{
	
	/**
	 * A fixed version keeps the serialized identifier from changing with the class layout.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The numbered names carry no meaning in code; the mapping to business fields lives only in
	 * the class comment. Renaming a field or accessor would stop it from matching a key of that
	 * name.
	 */
	private String Json1;
	private String Json2;
	private String Json3;
	private String Json4;
	private String Json5;
	private String Json6;
	private String Json7;
	private String Json8;
	/**
	 * Json9 and Json10 hold amounts as text, as in the class comment's 222.00 and 11. Callers must
	 * parse them before any arithmetic and handle empty or null values.
	 */
	private String Json9;
	private String Json10;
	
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
	public String getJson3() {
		return Json3;
	}
	public void setJson3(String json3) {
		Json3 = json3;
	}
	public String getJson4() {
		return Json4;
	}
	public void setJson4(String json4) {
		Json4 = json4;
	}
	public String getJson5() {
		return Json5;
	}
	public void setJson5(String json5) {
		Json5 = json5;
	}
	public String getJson6() {
		return Json6;
	}
	public void setJson6(String json6) {
		Json6 = json6;
	}
	public String getJson7() {
		return Json7;
	}
	public void setJson7(String json7) {
		Json7 = json7;
	}
	public String getJson8() {
		return Json8;
	}
	public void setJson8(String json8) {
		Json8 = json8;
	}
	public String getJson9() {
		return Json9;
	}
	public void setJson9(String json9) {
		Json9 = json9;
	}
	public String getJson10() {
		return Json10;
	}
	public void setJson10(String json10) {
		Json10 = json10;
	}
	
	
}
