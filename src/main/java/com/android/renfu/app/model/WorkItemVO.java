/*
 * Represents one pending work item as six String fields: work id, title, module id, document id,
 * handler and time. It implements Serializable so a list of items can travel inside an Intent
 * extra. Every field is a String, so the object serializes with no extra work. Fields start as
 * null.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

/**
 * 待办工单。module_guid 决定打开哪个审批页，module_keyId 是单据ID（以 server_id 传出）。
 * Serializable，因为工单列表以 Serializable extra 在待办页和筛选页之间传递。
 */
public class WorkItemVO implements Serializable {

	/**
	 * Fixed at 1, so Java serialization does not compute a version from the class shape; a changed
	 * field list is not caught by the version check.
	 */
	private static final long serialVersionUID = 1L;

	private String work_id;                        // 工单ID
	private String title;                          // 标题
	private String module_guid;                    // 模块标识
	private String module_keyId;                   // 单据ID
	private String solver;                         // 处理人
	private String time;                           // 时间

	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModule_guid() {
		return module_guid;
	}

	public void setModule_guid(String module_guid) {
		this.module_guid = module_guid;
	}

	public String getModule_keyId() {
		return module_keyId;
	}

	public void setModule_keyId(String module_keyId) {
		this.module_keyId = module_keyId;
	}

	public String getSolver() {
		return solver;
	}

	public void setSolver(String solver) {
		this.solver = solver;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
