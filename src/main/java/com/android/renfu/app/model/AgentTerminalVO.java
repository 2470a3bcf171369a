/*
 * Plain holder for one agent-terminal link: a local int id plus seven string fields, all set and
 * read through matching getters and setters with no other logic.
 */
package com.android.renfu.app.model;

/**
 * 经销商的主要终端（表 T_AGENT_TERMINAL_INFO）。
 * 字段默认 ""：AgentTerminalDAO 用 bindString 写入，不接受 null。
 */
public class AgentTerminalVO {

	/** 本地 _id */
	private int id;
	/** 服务器上ID */
	private String server_id = "";
	/** 经销商ID */
	private String agent_id = "";
	/** 终端客户ID */
	private String terminal_id = "";
	/** 决策人VIP */
	private String vip1 = "";
	/** 联络人VIP */
	private String vip2 = "";
	/** 采购人VIP */
	private String vip3 = "";
	/** 说明 */
	private String remark = "";

	/**
	 * id is 0 until setId is called.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServer_id() {
		return server_id;
	}

	/**
	 * Setters store the value as given, null included, so the empty-string default lasts only
	 * until a caller passes null; callers must keep these non-null.
	 */
	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getTerminal_id() {
		return terminal_id;
	}

	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}

	public String getVip1() {
		return vip1;
	}

	public void setVip1(String vip1) {
		this.vip1 = vip1;
	}

	public String getVip2() {
		return vip2;
	}

	public void setVip2(String vip2) {
		this.vip2 = vip2;
	}

	public String getVip3() {
		return vip3;
	}

	public void setVip3(String vip3) {
		this.vip3 = vip3;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
