/*
 * Groups one document's detail with its list of HDispositon records and its list of FilePathVO
 * entries, all of which stay null until set.
 */
package com.android.renfu.app.model;

import java.util.List;

/**
 * 过程费用单据：详情、审批记录与附件。
 */
public class MarketWayVO {

	/** 单据详情 */
	private MarketWayDetailVO detail;
	/** 审批记录 */
	private List<HDispositon> ls_create;
	/** 附件 */
	private List<FilePathVO> ls_Files;

	public MarketWayDetailVO getDetail() {
		return detail;
	}

	public void setDetail(MarketWayDetailVO detail) {
		this.detail = detail;
	}

	/**
	 * The getter returns the very list passed to the setter, so a change made through either
	 * reference is visible through the other.
	 */
	public List<HDispositon> getLs_create() {
		return ls_create;
	}

	public void setLs_create(List<HDispositon> ls_create) {
		this.ls_create = ls_create;
	}

	public List<FilePathVO> getLs_Files() {
		return ls_Files;
	}

	public void setLs_Files(List<FilePathVO> ls_Files) {
		this.ls_Files = ls_Files;
	}
}
