package com.android.renfu.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * 实体与数据库行之间的映射
 */
public interface IMapper<T> {

	/** 实体转为要写入的列值（不含 _id） */
	ContentValues fromModelToContentValues(T model);

	/** 读取游标中的所有行 */
	List<T> fromCursorToModel(Cursor cursor);

	/** 实体的本地 _id */
	int getIdFromModel(T model);
}
