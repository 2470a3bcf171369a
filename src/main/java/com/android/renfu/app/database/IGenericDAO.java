package com.android.renfu.app.database;

import java.util.List;

/**
 * 通用 DAO 接口
 */
public interface IGenericDAO<T> {

	/** 插入一条记录，返回新行的 _id，失败为 -1 */
	long insert(T model);

	/** 按实体的 _id 更新，返回受影响的行数 */
	int update(T model);

	/** 按实体的 _id 删除，返回受影响的行数 */
	int delete(T model);

	/** 按 _id 查询 */
	T queryById(int id);

	/** 查询表中全部记录 */
	List<T> queryAll();
}
