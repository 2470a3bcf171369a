/*
 * Carries one product record of a terminal as mutable fields with plain getters and setters and no
 * logic of its own. Every String field starts as "", so a fresh object hands back empty strings
 * rather than null. Only a setter passed null can put null back. The int id is 0 until setId runs.
 */
package com.android.renfu.app.model;

/**
 * 终端卖品信息，对应本地表 T_TERMINAL_PRODUCT_INFO（TerminalProductDAO）。
 */
public class TerminalProductVO {

	/**
	 * Local key; it is the int default 0 on a new object until setId stores a real key.
	 */
	private int id;                                // 主键
	/**
	 * The terminal id is held as text, not as an int like id, so no numeric conversion happens
	 * here.
	 */
	private String terminal_server_id = "";        // 终端ID
	private String product_id = "";                // 产品ID
	private String product_name = "";              // 产品名称
	/**
	 * Plain text; this class neither parses nor checks the time format.
	 */
	private String develop_time = "";              // 开发时间
	private String operator_name = "";             // 经办员姓名
	private String operator_tel = "";              // 经办员电话
	private String distribution_company = "";      // 配送商
	private String first_fahuo_company = "";       // 首次发货厂商
	private String first_agent_name = "";          // 首次代理商
	private String remark = "";                    // 备注

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTerminal_server_id() {
		return terminal_server_id;
	}

	public void setTerminal_server_id(String terminal_server_id) {
		this.terminal_server_id = terminal_server_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getDevelop_time() {
		return develop_time;
	}

	public void setDevelop_time(String develop_time) {
		this.develop_time = develop_time;
	}

	public String getOperator_name() {
		return operator_name;
	}

	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}

	public String getOperator_tel() {
		return operator_tel;
	}

	public void setOperator_tel(String operator_tel) {
		this.operator_tel = operator_tel;
	}

	public String getDistribution_company() {
		return distribution_company;
	}

	public void setDistribution_company(String distribution_company) {
		this.distribution_company = distribution_company;
	}

	public String getFirst_fahuo_company() {
		return first_fahuo_company;
	}

	public void setFirst_fahuo_company(String first_fahuo_company) {
		this.first_fahuo_company = first_fahuo_company;
	}

	public String getFirst_agent_name() {
		return first_agent_name;
	}

	public void setFirst_agent_name(String first_agent_name) {
		this.first_agent_name = first_agent_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
