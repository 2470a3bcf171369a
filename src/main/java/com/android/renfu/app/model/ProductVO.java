/*
 * Holds one product's identifiers, descriptive text and two sales figures. Every string field
 * starts as an empty string and the key starts at 0. toString returns only the product name, so
 * any list or spinner that renders these objects through toString shows names alone.
 */
package com.android.renfu.app.model;

/**
 * 产品信息，对应本地表 T_PRODUCT_INFO（ProductDAO）。
 * 字符串字段初始为 ""，因为 ProductDAO.insertList 用 bindString 绑定，不接受 null。
 * sale_quanty / sale_money 只在销量明细（SalesDetailsActivity）里使用，不入库。
 */
public class ProductVO {

	/**
	 * id stays 0 until set, so a fresh object cannot be told apart from a row whose key is 0.
	 */
	private int id;                                // 主键
	private String product_id = "";                // 产品ID
	private String product_name = "";              // 产品名称
	private String product_spec = "";              // 产品规格
	private String product_unit = "";              // 基本单位
	private String package_unit = "";              // 包装单位
	private String pym = "";                       // 拼音码
	private String ji_type = "";                   // 剂型
	private String plant = "";                     // 所在工厂
	private String product_item = "";              // 所属项目
	private String remark = "";                    // 备注
	/**
	 * Sale quantity and money are text with the same empty default, so a product with no sales
	 * data reads as "" rather than "0".
	 */
	private String sale_quanty = "";               // 销量
	private String sale_money = "";                // 金额

	/**
	 * If product_name has been set to null, toString returns null.
	 */
	@Override
	public String toString() {
		// ArrayAdapter rows and spinners show this.
		return product_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProduct_id() {
		return product_id;
	}

	/**
	 * Setters store whatever they receive, including null, so the empty-string default only holds
	 * for fields that were never set.
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_spec() {
		return product_spec;
	}

	public void setProduct_spec(String product_spec) {
		this.product_spec = product_spec;
	}

	public String getProduct_unit() {
		return product_unit;
	}

	public void setProduct_unit(String product_unit) {
		this.product_unit = product_unit;
	}

	public String getPackage_unit() {
		return package_unit;
	}

	public void setPackage_unit(String package_unit) {
		this.package_unit = package_unit;
	}

	public String getPym() {
		return pym;
	}

	public void setPym(String pym) {
		this.pym = pym;
	}

	public String getJi_type() {
		return ji_type;
	}

	public void setJi_type(String ji_type) {
		this.ji_type = ji_type;
	}

	public String getPlant() {
		return plant;
	}

	public void setPlant(String plant) {
		this.plant = plant;
	}

	public String getProduct_item() {
		return product_item;
	}

	public void setProduct_item(String product_item) {
		this.product_item = product_item;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSale_quanty() {
		return sale_quanty;
	}

	public void setSale_quanty(String sale_quanty) {
		this.sale_quanty = sale_quanty;
	}

	public String getSale_money() {
		return sale_money;
	}

	public void setSale_money(String sale_money) {
		this.sale_money = sale_money;
	}
}
