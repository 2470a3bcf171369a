/*
 * Persists visit log reports in T_LOG_REPORT_INFO through the generic DAO base class, which gets
 * the table name, the nineteen column names and a mapper. The nested mapper converts a LogReportVO
 * to ContentValues for writes and converts cursor rows back to LogReportVO objects for reads. The
 * only query added here returns the reports whose is_synchronized value is 0, using the inherited
 * list query with a placeholder where clause.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ILogReportDAO;
import com.android.renfu.app.model.LogReportVO;

import java.util.ArrayList;
import java.util.List;

public class LogReportDAO extends GenericDAO<LogReportVO> implements
		ILogReportDAO {

	private SQLiteDatabase db;
	private static final String CLASS_NAME = LogReportDAO.class.getSimpleName();

	// Table name
	private static final String TABLE_NAME = "T_LOG_REPORT_INFO";

	// Columns name
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_SELLER_CODE = "seller_code";
	private static final String COLUMN_WORK_TYPE = "work_type"; // 工作类别
	private static final String COLUMN_CUSTOMER_TYPE = "customer_type";// 客户属性
	private static final String COLUMN_CUSTOMER_ID = "customer_id";// 客户ID
	private static final String COLUMN_CUSTOMER_NAME = "customer_name";// 客户name
	private static final String COLUMN_VISIT_PURPOSE = "visit_purpose";// 拜访目的
	private static final String COLUMN_VISIT_EFFECT = "visit_effect";// 拜访效果
	private static final String COLUMN_GUEST_NAME = "guest_name";// 客情
	private static final String COLUMN_GUEST_TYPE = "guest_type";
	private static final String COLUMN_GUEST_MONEY = "guest_money";
	private static final String COLUMN_GUEST_REMARK = "guest_remark";
	private static final String COLUMN_IS_SYNCHRONIZED = "is_synchronized";
	private static final String COLUMN_REMARK = "remark";

	/**
	 * These two columns hold text: the mapper writes them from the model as given and reads them
	 * back with getString.
	 */
	private static final String COLUMN_lat_itude = "lat_itude";
	private static final String COLUMN_lon_itude = "lon_itude";

	private static final String COLUMN_ADDRESS = "address";
	private static final String COLUMN_kehu = "kehu";

	/**
	 * Each name here also has a line in both mapper methods below, so adding or renaming a column
	 * means changing all three places together.
	 */
	private static final String COLUMNS[] = { COLUMN_ID, COLUMN_TIME,
			COLUMN_SELLER_CODE, COLUMN_WORK_TYPE, COLUMN_CUSTOMER_TYPE,
			COLUMN_CUSTOMER_ID, COLUMN_CUSTOMER_NAME, COLUMN_VISIT_PURPOSE,
			COLUMN_VISIT_EFFECT, COLUMN_GUEST_NAME, COLUMN_GUEST_TYPE,
			COLUMN_GUEST_MONEY, COLUMN_GUEST_REMARK, COLUMN_IS_SYNCHRONIZED,
			COLUMN_REMARK, COLUMN_lat_itude, COLUMN_lon_itude, COLUMN_ADDRESS,
			COLUMN_kehu };

	public LogReportDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	private static class CommonConfigMapper implements IMapper<LogReportVO> {

		@Override
		public ContentValues fromModelToContentValues(LogReportVO entity) {
			// The _id column is left out, so these values never set the row id; the other eighteen
			// columns are all put.
			ContentValues values = new ContentValues();

			values.put(COLUMN_TIME, entity.getTime());
			values.put(COLUMN_SELLER_CODE, entity.getSeller_code());
			values.put(COLUMN_WORK_TYPE, entity.getWork_type());
			values.put(COLUMN_CUSTOMER_TYPE, entity.getCustomer_type());
			values.put(COLUMN_CUSTOMER_ID, entity.getCustomer_id());
			values.put(COLUMN_CUSTOMER_NAME, entity.getCustomer_name());
			values.put(COLUMN_VISIT_PURPOSE, entity.getVisit_purpose());
			values.put(COLUMN_VISIT_EFFECT, entity.getVisit_effect());
			values.put(COLUMN_GUEST_NAME, entity.getGuest_name());
			values.put(COLUMN_GUEST_TYPE, entity.getGuest_type());
			values.put(COLUMN_GUEST_MONEY, entity.getGuest_money());
			values.put(COLUMN_GUEST_REMARK, entity.getGuest_remark());
			values.put(COLUMN_IS_SYNCHRONIZED, entity.getIs_synchronized());
			values.put(COLUMN_REMARK, entity.getRemark());

			values.put(COLUMN_lat_itude, entity.getLat_itude());
			values.put(COLUMN_lon_itude, entity.getLon_itude());
			values.put(COLUMN_ADDRESS, entity.getAddress());
			values.put(COLUMN_kehu, entity.getKehu());

			return values;
		}

		@Override
		public List<LogReportVO> fromCursorToModel(Cursor cursor) {
			List<LogReportVO> rs = new ArrayList<LogReportVO>();
			// Reads from the cursor's current position to the end; a fresh cursor yields every
			// row, and no match gives an empty list rather than null. The cursor stays open.
			while (cursor.moveToNext()) {
				LogReportVO vo = new LogReportVO();
				// Columns are found by name, so the cursor must include every one; a missing name
				// gives index -1 and the following get call fails.
				vo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				vo.setTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
				vo.setSeller_code(cursor.getString(cursor
						.getColumnIndex(COLUMN_SELLER_CODE)));
				vo.setWork_type(cursor.getString(cursor
						.getColumnIndex(COLUMN_WORK_TYPE)));
				// customer_type is read as an int while customer_id stays text, so the two come
				// back in different forms.
				vo.setCustomer_type(cursor.getInt(cursor
						.getColumnIndex(COLUMN_CUSTOMER_TYPE)));
				vo.setCustomer_id(cursor.getString(cursor
						.getColumnIndex(COLUMN_CUSTOMER_ID)));
				vo.setCustomer_name(cursor.getString(cursor
						.getColumnIndex(COLUMN_CUSTOMER_NAME)));
				vo.setVisit_purpose(cursor.getString(cursor
						.getColumnIndex(COLUMN_VISIT_PURPOSE)));

				vo.setVisit_effect(cursor.getString(cursor
						.getColumnIndex(COLUMN_VISIT_EFFECT)));
				vo.setGuest_name(cursor.getString(cursor
						.getColumnIndex(COLUMN_GUEST_NAME)));
				vo.setGuest_type(cursor.getString(cursor
						.getColumnIndex(COLUMN_GUEST_TYPE)));
				// guest_money is read with getString, so the amount comes back as stored text
				// rather than a number.
				vo.setGuest_money(cursor.getString(cursor
						.getColumnIndex(COLUMN_GUEST_MONEY)));
				vo.setGuest_remark(cursor.getString(cursor
						.getColumnIndex(COLUMN_GUEST_REMARK)));

				vo.setIs_synchronized(cursor.getInt(cursor
						.getColumnIndex(COLUMN_IS_SYNCHRONIZED)));
				vo.setRemark(cursor.getString(cursor
						.getColumnIndex(COLUMN_REMARK)));

				vo.setLat_itude(cursor.getString(cursor
						.getColumnIndex(COLUMN_lat_itude)));
				vo.setLon_itude(cursor.getString(cursor
						.getColumnIndex(COLUMN_lon_itude)));
				vo.setAddress(cursor.getString(cursor
						.getColumnIndex(COLUMN_ADDRESS)));
				vo.setKehu(cursor.getString(cursor.getColumnIndex(COLUMN_kehu)));

				rs.add(vo);
			}
			return rs;
		}

		@Override
		public int getIdFromModel(LogReportVO item) {
			return item.getId();
		}
	}

	@Override
	public List<LogReportVO> queryNotSyncData() {
		// Only rows whose is_synchronized equals 0 match, with 0 bound as the text "0"; rows
		// holding 1, any other value or NULL are left out.
		String whereCase = COLUMN_IS_SYNCHRONIZED + " =?";
		String[] whereValues = { "0" };
		return super.queryForList(whereCase, whereValues);
	}
}
