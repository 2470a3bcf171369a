/*
 * Holds a name, a Tel value, a department type and a customer relation as strings with
 * pass-through accessors. It is Serializable with an explicit version, so its serialized
 * identifier does not shift with class changes.
 */
package com.android.renfu.app.model;

import java.io.Serializable;

public class Json2VO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String Name;
	private String Tel;
	private String DeptType;
	private String CustomerRelation;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getDeptType() {
		return DeptType;
	}
	public void setDeptType(String deptType) {
		DeptType = deptType;
	}
	public String getCustomerRelation() {
		return CustomerRelation;
	}
	public void setCustomerRelation(String customerRelation) {
		CustomerRelation = customerRelation;
	}
}
