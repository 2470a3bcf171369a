/*
 * Holds a terminal's ID, name and type as strings and can be written out with Java serialization.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

/**
 * 销售员负责的自营终端。由 Gson 填充，字段名即 JSON 键名；
 * Serializable：列表经 SharedPreferencesUtils.setObject 缓存。
 */
public class MyTerminalVO implements Serializable {

	/**
	 * The fixed serialVersionUID keeps instances written earlier readable after recompiling, as
	 * long as the field names and types stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 终端ID */
	private String TerminalID;
	/** 终端名称 */
	private String TerminalName;
	/** 终端类型："规模医院" 或 "区县基层" */
	private String TerminalType;

	public String getTerminalID() {
		return TerminalID;
	}

	public void setTerminalID(String terminalID) {
		TerminalID = terminalID;
	}

	public String getTerminalName() {
		return TerminalName;
	}

	public void setTerminalName(String terminalName) {
		TerminalName = terminalName;
	}

	public String getTerminalType() {
		return TerminalType;
	}

	/**
	 * The setter accepts any string, so nothing here limits the type to the two values listed
	 * above the field.
	 */
	public void setTerminalType(String terminalType) {
		TerminalType = terminalType;
	}
}
