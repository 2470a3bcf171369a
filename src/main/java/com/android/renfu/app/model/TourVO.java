/*
 * Represents one inspection visit to a store as mutable fields with getters and setters: who made
 * it, when, where and its summary. String fields start as "" and the id and sync flag at 0.
 * toString returns the store name, so any list or spinner that renders these objects by toString
 * shows store names.
 */
package com.android.renfu.app.model;

/**
 * 巡视记录（搜索页 search_type 3 的结果行）。ITourDAO 按关键字（门店名）、时间和业务员查询，
 * 按 is_synchronized 取未同步的：0 未同步，1 已同步。
 */
public class TourVO {

	private int id;                                // 主键
	private String server_id = "";                 // 服务器ID
	private String seller_code = "";               // 业务员编号
	private String seller_name = "";               // 业务员名字
	private String bcompany_id = "";               // 客户编码
	private String store_name = "";                // 门店名称
	private String tour_time = "";                 // 巡视时间
	/**
	 * Location text only; no coordinates are kept in this class.
	 */
	private String tour_location = "";             // 巡视位置
	private String summary_text = "";              // 巡视总结
	/**
	 * Defaults to 0, the unsynchronized value named in the class comment, so a newly built TourVO
	 * counts as not yet synchronized until setIs_synchronized(1) is called.
	 */
	private int is_synchronized;                   // 是否已同步
	private String remark = "";                    // 备注

	/**
	 * A tour with no store name shows as an empty row because store_name starts as ""; after
	 * setStore_name(null) this returns null.
	 */
	@Override
	public String toString() {
		// ArrayAdapter rows and spinners show this.
		return store_name;
	}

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

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getBcompany_id() {
		return bcompany_id;
	}

	public void setBcompany_id(String bcompany_id) {
		this.bcompany_id = bcompany_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getTour_time() {
		return tour_time;
	}

	public void setTour_time(String tour_time) {
		this.tour_time = tour_time;
	}

	public String getTour_location() {
		return tour_location;
	}

	public void setTour_location(String tour_location) {
		this.tour_location = tour_location;
	}

	public String getSummary_text() {
		return summary_text;
	}

	public void setSummary_text(String summary_text) {
		this.summary_text = summary_text;
	}

	public int getIs_synchronized() {
		return is_synchronized;
	}

	public void setIs_synchronized(int is_synchronized) {
		this.is_synchronized = is_synchronized;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
