/*
 * Holds the result of a version check: a numeric version code plus a name, a download address and
 * release notes, with plain getters and setters. Only version_code has a default, the int 0. The
 * three strings are null until set, so a reader gets null for any string that was never filled.
 */
package com.android.renfu.app.model;

/**
 * 版本信息：LoginService.getVersionInfo 从 GetVersionNumber 的回复填入。
 */
public class VersionVO {

	private int version_code;                      // 版本号
	private String version_name;                   // 版本名称
	private String url;                            // 下载地址
	private String remark;                         // 更新说明

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
