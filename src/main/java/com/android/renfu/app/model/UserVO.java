/*
 * Holds one user account row: login name and password, display name, role, area, department, the
 * manager's id, name and role, seller code, phone, device number, a type code and a remark. It is
 * a plain mutable bean; String fields start as "" and id and type at 0. toString returns
 * real_name, so adapters that render users by toString show the person's name.
 */
package com.android.renfu.app.model;

/**
 * 用户，对应本地表 T_USER_INFO（UserDAO）。字符串字段初始为 ""：UserDAO.insertList 用 bindString 绑定，
 * 下属只填了部分字段；user_name、user_password、real_name 列不能为空。
 * type 为 1 表示普通业务员（LoginService 据此判断是否领导）。remark 在人员列表里也用作选中标记（"1"）。
 */
public class UserVO {

	/**
	 * Local key; 0 until setId stores one.
	 */
	private int id;                                // 主键
	private String user_name = "";                 // 登录名
	private String user_password = "";             // 密码
	private String real_name = "";                 // 姓名
	private String role = "";                      // 角色
	private String area_name = "";                 // 区域
	private String dept_name = "";                 // 部门
	/**
	 * The three manager fields describe this user's superior and are set independently; nothing
	 * here keeps them consistent with each other.
	 */
	private String manager_id = "";                // 上级编码
	private String manager_name = "";              // 上级姓名
	private String manager_role = "";              // 上级角色
	private String seller_code = "";               // 营销代码
	private String tel = "";                       // 电话
	private String device_number = "";             // 设备号
	/**
	 * Defaults to 0, which is not the value 1 the class comment gives to an ordinary seller, so an
	 * object whose type was never set never reads as one until setType(1) is called.
	 */
	private int type;                              // 办理事项类型
	/**
	 * Starts as "", so in a people list an entry counts as unselected until its remark is set to
	 * "1".
	 */
	private String remark = "";                    // 备注

	@Override
	public String toString() {
		// ArrayAdapter rows and spinners show this.
		return real_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getManager_id() {
		return manager_id;
	}

	public void setManager_id(String manager_id) {
		this.manager_id = manager_id;
	}

	public String getManager_name() {
		return manager_name;
	}

	public void setManager_name(String manager_name) {
		this.manager_name = manager_name;
	}

	public String getManager_role() {
		return manager_role;
	}

	public void setManager_role(String manager_role) {
		this.manager_role = manager_role;
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
