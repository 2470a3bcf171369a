/*
 * Pairs the name shown to the user with the file name on the server; both fields are null until
 * set.
 */
package com.android.renfu.app.model;

/**
 * 公告附件：显示名与服务器上的文件名。
 */
public class DownLoadVO {

	/** 显示的文件名 */
	private String name;
	/** 服务器上的文件名 */
	private String loadName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoadName() {
		return loadName;
	}

	public void setLoadName(String loadName) {
		this.loadName = loadName;
	}
}
