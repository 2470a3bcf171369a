/*
 * Holds one dealer's sales row as four strings (code, name, quantity and amount), all null until
 * set.
 */
package com.android.renfu.app.model;

/**
 * 经销商销量行：SalesAgentActivity 从 JSON 键 Creator、CreatorName、Qty、FHsub 填入。
 */
public class SalesAgentVO {

	private String creator;                        // 经销商编码
	private String creatorName;                    // 经销商名称
	private String qty;                            // 销量
	private String fHsub;                          // 金额

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	/**
	 * The amount accessors are spelled getfHsub and setfHsub, with a lower-case f, matching the
	 * field name, so callers must use that exact spelling.
	 */
	public String getfHsub() {
		return fHsub;
	}

	public void setfHsub(String fHsub) {
		this.fHsub = fHsub;
	}
}
