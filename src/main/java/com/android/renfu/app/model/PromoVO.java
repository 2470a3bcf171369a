/*
 * Holds one in-store promotion report: seller, company, store, sign-in and sign-out times and
 * places, participant count and names, summary, sync flag and remark. String fields start as empty
 * strings, and the key and the two int fields start at 0. toString returns only the store name, so
 * list and spinner rows built from these objects show the store.
 */
package com.android.renfu.app.model;

/**
 * 进店活动提报，对应本地表 T_PROMO_INFO 的主要列；搜索页（search_type 6）的结果行。
 * is_synchronized：0 未同步，1 已同步。
 */
public class PromoVO {

	private int id;                                // 主键
	private String server_id = "";                 // 服务器ID
	private String seller_code = "";               // 业务员编号
	private String seller_name = "";               // 业务员名字
	private String bcompany_id = "";               // 活动业务主表ID
	private String store_name = "";                // 终端名称
	/**
	 * Sign-in and sign-out times are strings in whatever format the caller supplies, so comparing
	 * them as times needs parsing; an unset time remains the empty string.
	 */
	private String signin_time = "";               // 签到时间
	private String signin_location = "";           // 签到地址
	private String signout_time = "";              // 签退时间
	private String signout_location = "";          // 签退地址
	/**
	 * The count is an int kept apart from the participants_name text, and nothing keeps the number
	 * in step with the names listed.
	 */
	private int participants_number;               // 参与供应商人数
	private String participants_name = "";         // 供应商名字
	private String summary_text = "";              // 总结文字
	/**
	 * Because an int defaults to 0, a newly built object reads as not synchronized until
	 * setIs_synchronized(1) is called, and the setter accepts any int, not just 0 and 1.
	 */
	private int is_synchronized;                   // 是否已同步
	private String remark = "";                    // 备注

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

	public String getSignin_time() {
		return signin_time;
	}

	public void setSignin_time(String signin_time) {
		this.signin_time = signin_time;
	}

	public String getSignin_location() {
		return signin_location;
	}

	public void setSignin_location(String signin_location) {
		this.signin_location = signin_location;
	}

	public String getSignout_time() {
		return signout_time;
	}

	public void setSignout_time(String signout_time) {
		this.signout_time = signout_time;
	}

	public String getSignout_location() {
		return signout_location;
	}

	public void setSignout_location(String signout_location) {
		this.signout_location = signout_location;
	}

	public int getParticipants_number() {
		return participants_number;
	}

	public void setParticipants_number(int participants_number) {
		this.participants_number = participants_number;
	}

	public String getParticipants_name() {
		return participants_name;
	}

	public void setParticipants_name(String participants_name) {
		this.participants_name = participants_name;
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
