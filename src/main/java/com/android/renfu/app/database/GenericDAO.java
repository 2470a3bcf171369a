/*
 * Implements the basic table operations for any entity type once a subclass supplies the table
 * name, column list and an IMapper. Writes turn the model into ContentValues through the mapper
 * and address rows by the _id it reports. Reads all funnel through queryForList, which orders by
 * _id and lets the mapper turn the cursor into a list; queryForObject keeps only the first of
 * those.
 */
package com.android.renfu.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 通用 DAO：表名、列和映射器由子类给出，主键列为 _id
 */
public class GenericDAO<T> implements IGenericDAO<T> {
	private static final String ID_WHERE = "_id = ?";

	private SQLiteDatabase db;
	private String tableName;
	private String[] columns;
	private IMapper<T> mapper;

	public GenericDAO(SQLiteDatabase db, String tableName, String[] columns, IMapper<T> mapper) {
		this.db = db;
		this.tableName = tableName;
		this.columns = columns;
		this.mapper = mapper;
	}

	protected IMapper<T> getMapper() {
		return mapper;
	}

	@Override
	public long insert(T model) {
		return db.insert(tableName, null, mapper.fromModelToContentValues(model));
	}

	@Override
	public int update(T model) {
		return db.update(tableName, mapper.fromModelToContentValues(model), ID_WHERE,
				new String[] { String.valueOf(mapper.getIdFromModel(model)) });
	}

	@Override
	public int delete(T model) {
		return db.delete(tableName, ID_WHERE,
				new String[] { String.valueOf(mapper.getIdFromModel(model)) });
	}

	@Override
	public T queryById(int id) {
		return queryForObject(ID_WHERE, new String[] { String.valueOf(id) });
	}

	@Override
	public List<T> queryAll() {
		return queryForList(null, null);
	}

	/** 按条件查询，结果按插入顺序（_id） */
	protected List<T> queryForList(String selection, String[] selectionArgs) {
		Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, "_id");
		try {
			return mapper.fromCursorToModel(cursor);
		} finally {
			// The cursor is closed even if the mapper throws, so fromCursorToModel must read every
			// row before it returns.
			cursor.close();
		}
	}

	/** 按条件查询第一条，没有时返回 null */
	protected T queryForObject(String selection, String[] selectionArgs) {
		List<T> list = queryForList(selection, selectionArgs);
		return list.isEmpty() ? null : list.get(0);
	}
}
