/*
 * Carries five string slots whose meaning depends on the caller, and can be written out with Java
 * serialization.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

/**
 * 通用的五值行（Gson 按键 Value1 到 Value5 填入），如客情费用里的联系人：
 * Value1 类别、Value2 姓名、Value3 电话、Value4 单位及职务。
 * Serializable，因为它放在可序列化的 MarketActiveCostInfoVO 的 EData17 里。
 */
public class PublicValue1toValue5VO implements Serializable {

	/**
	 * The fixed serialVersionUID keeps earlier serialized data readable while the five String
	 * fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String Value1;
	private String Value2;
	private String Value3;
	private String Value4;
	private String Value5;

	public String getValue1() {
		return Value1;
	}

	/**
	 * Each setter parameter has the same name as its field, so the this qualifier is what makes
	 * the assignment reach the field; without it the parameter would be assigned to itself.
	 */
	public void setValue1(String Value1) {
		this.Value1 = Value1;
	}

	public String getValue2() {
		return Value2;
	}

	public void setValue2(String Value2) {
		this.Value2 = Value2;
	}

	public String getValue3() {
		return Value3;
	}

	public void setValue3(String Value3) {
		this.Value3 = Value3;
	}

	public String getValue4() {
		return Value4;
	}

	public void setValue4(String Value4) {
		this.Value4 = Value4;
	}

	public String getValue5() {
		return Value5;
	}

	public void setValue5(String Value5) {
		this.Value5 = Value5;
	}
}
