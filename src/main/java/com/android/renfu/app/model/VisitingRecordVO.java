/*
 * Holds one customer visit entry for display: reception type, time, purpose, effect and amount,
 * all as Strings with getters and setters. No field has a default, so each is null until set. The
 * amount is kept as text without parsing.
 */
package com.android.renfu.app.model;

/**
 * 客户拜访记录：VisitingRecordActivity 从 JSON 键 GuestTypeName、CreateTime、Purpose、Effect、ActualMoney 填入。
 */
public class VisitingRecordVO {

	private String type;                           // 接待类型
	private String createtime;                     // 时间
	private String purpose;                        // 拜访目的
	private String effect;                         // 拜访效果
	/**
	 * Amount as text; setMonery stores whatever string it is given.
	 */
	private String monery;                         // 实际金额

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getMonery() {
		return monery;
	}

	public void setMonery(String monery) {
		this.monery = monery;
	}
}
