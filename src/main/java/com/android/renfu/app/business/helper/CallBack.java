package com.android.renfu.app.business.helper;

/**
 * 在 BusinessService 打开的数据库中执行的一段业务
 */
public interface CallBack<T> {
	T doCallBack();
}
