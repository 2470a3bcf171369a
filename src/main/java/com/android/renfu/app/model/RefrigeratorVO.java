/*
 * Holds only an int key, which is 0 until setId is called.
 */
package com.android.renfu.app.model;

/**
 * 冰柜信息；代码里只有 IRefrigeratorDAO 用到这个类型，没有本地表，只有主键。
 */
public class RefrigeratorVO {

	private int id;                                // 主键

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
