/*
 * Stores and reads company rows in T_COMPANY_INFO through the generic DAO base class, which gets
 * the table name, the column list and a mapper at construction. The nested mapper turns a
 * CompanyVO into ContentValues for writes and turns cursor rows back into CompanyVO objects, so
 * lookups by id, by name keyword and by location all pass a placeholder where clause to the
 * inherited query methods. Bulk inserts skip the mapper and rebind one compiled statement inside a
 * single transaction, while bulk updates call the inherited update once per bean.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ICompanyDAO;
import com.android.renfu.app.model.CompanyVO;
import com.android.renfu.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CompanyDAO extends GenericDAO<CompanyVO> implements
		ICompanyDAO {

	private static final String CLASS_NAME = CompanyDAO.class.getSimpleName();

	private static final String TABLE_NAME = "T_COMPANY_INFO";
	private static final String COLUMN_ID = "_ID";
	private static final String COLUMN_BCOMPANY_ID = "bcompany_id";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_KEEPER = "keeper";
	private static final String COLUMN_PROVINCE = "province";
	private static final String COLUMN_CITY = "city";
	private static final String COLUMN_ADDRESS = "address";
	private static final String COLUMN_LONGITUDE = "longitude";
	private static final String COLUMN_LATITUDE = "latitude";
	private static final String COLUMN_IS_SYNCHRONIZED = "is_synchronized";
	private static final String COLUMN_REMARK = "remark";
	// Columns names
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_BCOMPANY_ID,
			COLUMN_NAME, COLUMN_KEEPER, COLUMN_PROVINCE, COLUMN_CITY,
			COLUMN_ADDRESS, COLUMN_LONGITUDE, COLUMN_LATITUDE,
			COLUMN_IS_SYNCHRONIZED, COLUMN_REMARK };

	/**
	 * Kept so insertList can compile its own statement and open a transaction on the same
	 * database.
	 */
	private SQLiteDatabase db;

	public CompanyDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public boolean updateList(List<CompanyVO> list) {
		// A null or empty list returns false; any non-empty list returns true, because the result
		// of each update is not checked.
		boolean rs = false;
		if (list != null && list.size() > 0) {
			for (CompanyVO bean : list) {
				this.update(bean);
			}
			rs = true;
		}
		return rs;
	}

	@Override
	public boolean insertList(List<CompanyVO> list) {
		// The id column is left out, so the database supplies it; the ten placeholders follow the
		// column order in the list and match bind indexes 1 to 10.
		String sql = "insert into "
				+ TABLE_NAME
				+ "(bcompany_id,name,keeper,province,city,address,longitude,latitude,is_synchronized,remark) "
				+ "values(?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stmt = db.compileStatement(sql);
		db.beginTransaction(); // 手动设置开始事务
		try {
			// A null list throws here before any row is written, and an empty list commits an
			// empty transaction. Each string getter must return non-null, because bindString
			// rejects null.
			for (CompanyVO bean : list) {
				stmt.bindString(1, bean.getBcompany_id());
				stmt.bindString(2, bean.getName());
				stmt.bindString(3, bean.getKeeper());
				stmt.bindString(4, bean.getProvince());
				stmt.bindString(5, bean.getCity());
				stmt.bindString(6, bean.getAddress());
				stmt.bindDouble(7, bean.getLongitude());
				stmt.bindDouble(8, bean.getLatitude());
				stmt.bindLong(9, bean.getIs_synchronized());
				stmt.bindString(10, bean.getRemark());
				stmt.executeInsert();
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
			stmt.close();
		}
		// True whenever no exception escapes; a failed bind or insert shows up as an exception,
		// not as false.
		return true;
	}

	private static class CommonConfigMapper implements IMapper<CompanyVO> {

		@Override
		public ContentValues fromModelToContentValues(CompanyVO enity) {
			// The id is not put, so these values never set _ID; getIdFromModel gives the id to the
			// base class separately.
			ContentValues values = new ContentValues();
			values.put(COLUMN_BCOMPANY_ID, enity.getBcompany_id());
			values.put(COLUMN_NAME, enity.getName());
			values.put(COLUMN_KEEPER, enity.getKeeper());
			values.put(COLUMN_PROVINCE, enity.getProvince());
			values.put(COLUMN_CITY, enity.getCity());
			values.put(COLUMN_ADDRESS, enity.getAddress());
			values.put(COLUMN_LONGITUDE, enity.getLongitude());
			values.put(COLUMN_LATITUDE, enity.getLatitude());
			values.put(COLUMN_IS_SYNCHRONIZED, enity.getIs_synchronized());
			values.put(COLUMN_REMARK, enity.getRemark());
			return values;
		}

		@Override
		public List<CompanyVO> fromCursorToModel(Cursor cursor) {
			List<CompanyVO> rs = new ArrayList<CompanyVO>();
			// Reads from the cursor's current position to the end; a fresh cursor yields all rows,
			// and no rows gives an empty list. The cursor is left open.
			while (cursor.moveToNext()) {
				CompanyVO vo = new CompanyVO();
				// Columns are found by name, so the cursor must include each one; a missing name
				// gives index -1 and the get call fails.
				vo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				vo.setBcompany_id(cursor.getString(cursor
						.getColumnIndex(COLUMN_BCOMPANY_ID)));
				vo.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				vo.setKeeper(cursor
						.getString(cursor.getColumnIndex(COLUMN_KEEPER)));
				vo.setProvince(cursor.getString(cursor
						.getColumnIndex(COLUMN_PROVINCE)));
				vo.setCity(cursor.getString(cursor.getColumnIndex(COLUMN_CITY)));
				vo.setAddress(cursor.getString(cursor
						.getColumnIndex(COLUMN_ADDRESS)));
				vo.setLongitude(cursor.getDouble(cursor
						.getColumnIndex(COLUMN_LONGITUDE)));
				vo.setLatitude(cursor.getDouble(cursor
						.getColumnIndex(COLUMN_LATITUDE)));
				vo.setIs_synchronized(cursor.getInt(cursor
						.getColumnIndex(COLUMN_IS_SYNCHRONIZED)));
				vo.setRemark(cursor.getString(cursor
						.getColumnIndex(COLUMN_REMARK)));
				rs.add(vo);
			}
			return rs;
		}

		@Override
		public int getIdFromModel(CompanyVO item) {
			return item.getId();
		}
	}

	@Override
	public CompanyVO queryById(int companyId) {
		// The id is bound as text, so 7 becomes "7".
		String whereCase = COLUMN_ID + " = ?";
		String[] whereValues = { String.valueOf(companyId) };
		return super.queryForObject(whereCase, whereValues);
	}

	@Override
	public List<CompanyVO> getCompanyByKeywords(String keywords) {
		String whereCase = COLUMN_NAME + " like ?";
		// Wraps the keywords for a substring match, so "east" becomes "%east%"; any % or _ inside
		// the keywords also acts as a wildcard.
		String[] whereValues = { "%" + keywords + "%" };
		return super.queryForList(whereCase, whereValues);
	}

	@Override
	public List<CompanyVO> queryAll(double lat, double lon, int distance) {
		// A distance of 10 or less returns null instead of a list, so callers must check for null.
		if (distance <= 10) {
			return null;
		}
		double[] range = Util.getAround(lat, lon, distance);
		// Uses range[0] and range[2] as lower and upper latitude and range[1] and range[3] as
		// lower and upper longitude, so it selects a rectangle; the four values are bound as text
		// in that order.
		String whereCase = COLUMN_LATITUDE + " >= ? and " + COLUMN_LONGITUDE
				+ " >= ? and " + COLUMN_LATITUDE + " <= ? and "
				+ COLUMN_LONGITUDE + " <= ?";
		String[] whereValues = { String.valueOf(range[0]),
				String.valueOf(range[1]), String.valueOf(range[2]),
				String.valueOf(range[3]) };
		return super.queryForList(whereCase, whereValues);
	}

}
