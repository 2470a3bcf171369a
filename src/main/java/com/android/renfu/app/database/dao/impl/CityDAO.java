/*
 * Holds cities in T_CITY_INFO, each tied to a province through province_id. Lookups by province or
 * by city_id go through the inherited query helpers. Batch loading runs a compiled insert inside
 * one transaction. The nested mapper, registered with the base class in the constructor, converts
 * rows to models by column name.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ICityDAO;
import com.android.renfu.app.model.CityVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 */
public class CityDAO extends GenericDAO<CityVO> implements ICityDAO {
	private static final String CLASS_NAME = CityDAO.class.getSimpleName();
	private static final String TABLE_NAME = "T_CITY_INFO";
	private static final String[] COLUMNS = { "_ID", "city_id", "city_name",
			"province_id" };
	private SQLiteDatabase db;

	public CityDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public List<CityVO> getCities(String provinceId) {
		// Lists every city whose province_id equals the given value exactly.
		return super.queryForList("province_id = ?",
				new String[] { provinceId });
	}

	// 批量插入城市信息
	@Override
	public boolean insertList(List<CityVO> lists) {
		SQLiteStatement stat = db
				.compileStatement("insert into "
						+ TABLE_NAME
						+ "(city_id,city_name,province_id) values(?,?,?)");
		// Any exception in the loop ends the transaction unmarked, rolling back every row, and
		// propagates to the caller; otherwise the method returns true, even for an empty list.
		db.beginTransaction();
		try {
			// One statement is rebound for each city; a null field makes bindString throw and
			// aborts the batch. _ID is not bound.
			for (CityVO vo : lists) {
				stat.bindString(1, vo.getCity_id());
				stat.bindString(2, vo.getCity_name());
				stat.bindString(3, vo.getProvince_id());
				stat.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stat.close();
		}

		return true;
	}

	@Override
	public CityVO getCityById(String id) {
		// Matches on city_id, not on the local _ID row id.
		return super.queryForObject("city_id = ?", new String[] { id });
	}

	private static class CommonConfigMapper implements IMapper<CityVO> {
		@Override
		public ContentValues fromModelToContentValues(CityVO vo) {
			ContentValues values = new ContentValues();
			values.put("city_id", vo.getCity_id());
			values.put("city_name", vo.getCity_name());
			values.put("province_id", vo.getProvince_id());
			return values;
		}

		@Override
		public List<CityVO> fromCursorToModel(Cursor cursor) {
			List<CityVO> al = new ArrayList<CityVO>();
			while (cursor.moveToNext()) {
				CityVO vo = new CityVO();
				vo.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
				vo.setCity_id(cursor.getString(cursor.getColumnIndex("city_id")));
				vo.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
				vo.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
				al.add(vo);
			}
			return al;
		}

		@Override
		public int getIdFromModel(CityVO model) {
			// Returns the local _ID value, not city_id.
			return model.getId();
		}
	}
}
