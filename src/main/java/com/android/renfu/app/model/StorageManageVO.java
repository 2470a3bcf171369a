/*
 * Holds a key plus the visit and tour IDs the record belongs to, all as ints.
 */
package com.android.renfu.app.model;

/**
 * 库存管理记录；代码里只有 IStorageManageDAO 用到，按拜访ID或巡视ID查询。
 */
public class StorageManageVO {

	private int id;                                // 主键
	/**
	 * Both link IDs default to 0, so a record tied only to a visit or only to a tour reads 0 for
	 * the other.
	 */
	private int visit_id;                          // 拜访ID
	private int tour_id;                           // 巡视ID

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVisit_id() {
		return visit_id;
	}

	public void setVisit_id(int visit_id) {
		this.visit_id = visit_id;
	}

	public int getTour_id() {
		return tour_id;
	}

	public void setTour_id(int tour_id) {
		this.tour_id = tour_id;
	}
}
