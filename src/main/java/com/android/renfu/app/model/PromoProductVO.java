package com.android.renfu.app.model;

/**
 * 进店活动产品，对应本地表 T_PROMO_PRODUCT_INFO（name 列不能为空）。
 */
public class PromoProductVO {

	private int id;                                // 主键
	private String server_id = "";                 // 服务器ID
	private String name = "";                      // 产品名称
	private String remark = "";                    // 备注

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
