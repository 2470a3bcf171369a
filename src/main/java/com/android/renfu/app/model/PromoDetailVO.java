package com.android.renfu.app.model;

/**
 * 进店活动明细，对应本地表 T_PROMO_DETAIL_INFO；promo_id 指向 T_PROMO_INFO 的 _ID。
 */
public class PromoDetailVO {

	private int id;                                // 主键
	private int promo_id;                          // 活动主表ID
	private String server_promo_id = "";           // 服务器活动ID
	private String promo_product_id = "";          // 活动产品ID
	private int use_quantity;                      // 使用数量
	private int sell_quantity;                     // 销售数量
	private String remark = "";                    // 备注

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPromo_id() {
		return promo_id;
	}

	public void setPromo_id(int promo_id) {
		this.promo_id = promo_id;
	}

	public String getServer_promo_id() {
		return server_promo_id;
	}

	public void setServer_promo_id(String server_promo_id) {
		this.server_promo_id = server_promo_id;
	}

	public String getPromo_product_id() {
		return promo_product_id;
	}

	public void setPromo_product_id(String promo_product_id) {
		this.promo_product_id = promo_product_id;
	}

	public int getUse_quantity() {
		return use_quantity;
	}

	public void setUse_quantity(int use_quantity) {
		this.use_quantity = use_quantity;
	}

	public int getSell_quantity() {
		return sell_quantity;
	}

	public void setSell_quantity(int sell_quantity) {
		this.sell_quantity = sell_quantity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
