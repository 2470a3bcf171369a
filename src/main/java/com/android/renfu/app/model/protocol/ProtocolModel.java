/*
 * Mirrors one item of a work list reply so Gson can fill it directly: six String fields named
 * exactly as the JSON keys, with getters and setters. Fields start as null, and a key missing from
 * the reply leaves its field null.
 */
package com.android.renfu.app.model.protocol;

/**
 * GetDaiWorkList 回复的一项（由 Gson 填入），字段名就是 JSON 键：
 * WorkID、Title、ModuleGuid、ModuleKeyId、Solver、CreateTime。
 */
public class ProtocolModel {

	/**
	 * Gson matches these fields by name, so renaming one, even to lowercase Java style, stops that
	 * key from being filled.
	 */
	private String WorkID;                         // 工单ID
	private String Title;                          // 标题
	private String ModuleGuid;                     // 模块标识
	private String ModuleKeyId;                    // 单据ID
	private String Solver;                         // 处理人
	private String CreateTime;                     // 创建时间

	public String getWorkID() {
		return WorkID;
	}

	public void setWorkID(String WorkID) {
		this.WorkID = WorkID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getModuleGuid() {
		return ModuleGuid;
	}

	public void setModuleGuid(String ModuleGuid) {
		this.ModuleGuid = ModuleGuid;
	}

	public String getModuleKeyId() {
		return ModuleKeyId;
	}

	public void setModuleKeyId(String ModuleKeyId) {
		this.ModuleKeyId = ModuleKeyId;
	}

	public String getSolver() {
		return Solver;
	}

	public void setSolver(String Solver) {
		this.Solver = Solver;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
}
