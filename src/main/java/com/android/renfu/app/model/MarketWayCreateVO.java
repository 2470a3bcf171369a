/*
 * Holds one disposition record as strings: an id, a module GUID and key id, the disposition text,
 * author id and name, and creation time, in a Serializable class with pass-through accessors. It
 * shares Disposition, AuthorName and CreatTime with HDispositon, but the two are unrelated types,
 * so converting between them means copying fields one by one.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

public class MarketWayCreateVO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String ID;
	private String ModuleGUID;
	private String ModuleKeyId;
	private String Disposition;
	private String AuthorId;
	private String AuthorName;
	private String CreatTime;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getModuleGUID() {
		return ModuleGUID;
	}
	public void setModuleGUID(String moduleGUID) {
		ModuleGUID = moduleGUID;
	}
	public String getModuleKeyId() {
		return ModuleKeyId;
	}
	public void setModuleKeyId(String moduleKeyId) {
		ModuleKeyId = moduleKeyId;
	}
	public String getDisposition() {
		return Disposition;
	}
	public void setDisposition(String disposition) {
		Disposition = disposition;
	}
	public String getAuthorId() {
		return AuthorId;
	}
	public void setAuthorId(String authorId) {
		AuthorId = authorId;
	}
	public String getAuthorName() {
		return AuthorName;
	}
	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}
	public String getCreatTime() {
		return CreatTime;
	}
	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}
	
	
}
