/*
 * Holds one competing product recorded against a terminal: its name, spec, maker and monthly
 * sales, the contact person's name, phone and company, and a remark. Every string starts empty and
 * the key starts at 0.
 */
package com.android.renfu.app.model;

/**
 * 终端竞品信息，对应本地表 T_TERMINAL_JINGPIN_INFO（TerminalJingpinDAO）。
 */
public class TerminalJingpinVO {

	private int id;                                // 主键
	/**
	 * The link to the terminal is kept as text, so it is matched by string comparison, and an
	 * unset link stays the empty string rather than null.
	 */
	private String terminal_server_id = "";        // 终端ID
	private String jingpin_name = "";              // 竞品名称
	private String jingpin_spec = "";              // 竞品规格
	private String jingpin_factory = "";           // 生产厂家
	/**
	 * Monthly sales is plain text that may be blank or non-numeric, so callers that total it must
	 * parse it first.
	 */
	private String month_sale = "";                // 月销售量
	private String operator_name = "";             // 经办员姓名
	private String operator_tel = "";              // 经办员电话
	private String operator_company = "";          // 经办员单位
	private String remark = "";                    // 备注

	/**
	 * This class has no toString override, so a list widget that renders these objects through
	 * toString would show the class name and hash instead of the product name.
	 */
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

	public String getJingpin_name() {
		return jingpin_name;
	}

	public void setJingpin_name(String jingpin_name) {
		this.jingpin_name = jingpin_name;
	}

	public String getJingpin_spec() {
		return jingpin_spec;
	}

	public void setJingpin_spec(String jingpin_spec) {
		this.jingpin_spec = jingpin_spec;
	}

	public String getJingpin_factory() {
		return jingpin_factory;
	}

	public void setJingpin_factory(String jingpin_factory) {
		this.jingpin_factory = jingpin_factory;
	}

	public String getMonth_sale() {
		return month_sale;
	}

	public void setMonth_sale(String month_sale) {
		this.month_sale = month_sale;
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

	public String getOperator_company() {
		return operator_company;
	}

	public void setOperator_company(String operator_company) {
		this.operator_company = operator_company;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
