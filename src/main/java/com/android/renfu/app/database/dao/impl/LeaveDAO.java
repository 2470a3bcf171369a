/*
 * Maps leave records between LeaveVO objects and the T_LEAVE_INFO table for the generic DAO base
 * class, which gets the table name, the column list and the nested mapper at construction. The
 * class adds no queries of its own, so each read or write goes through inherited methods that use
 * the mapper in both directions.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ILeaveDAO;
import com.android.renfu.app.model.LeaveVO;

import java.util.ArrayList;
import java.util.List;

public class LeaveDAO extends GenericDAO<LeaveVO> implements ILeaveDAO {
	private static final String CLASS_NAME = LeaveDAO.class.getSimpleName();

	private static final String TABLE_NAME = "T_LEAVE_INFO";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_SERVER_ID = "server_id";
	private static final String COLUMN_SELLER_CODE = "seller_code";
	private static final String COLUMN_SELLER_NAME = "seller_name";
	private static final String COLUMN_LEAVE_TYPE = "leave_type";
	private static final String COLUMN_REASON = "reason";
	private static final String COLUMN_START_TIME = "start_time";
	private static final String COLUMN_END_TIME = "end_time";
	private static final String COLUMN_DAY_COUNT = "day_count";
	private static final String COLUMN_PHOTO = "photo";
	private static final String COLUMN_OPINION = "opinion";
	private static final String COLUMN_REMARK = "remark";
	// Columns names
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_SERVER_ID,
			COLUMN_SELLER_CODE, COLUMN_SELLER_NAME, COLUMN_LEAVE_TYPE,
			COLUMN_REASON, COLUMN_START_TIME, COLUMN_END_TIME,
			COLUMN_DAY_COUNT, COLUMN_PHOTO, COLUMN_OPINION, COLUMN_REMARK };

	private SQLiteDatabase db;

	public LeaveDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	/**
	 * Passed to the base class constructor; each method lists every column by hand, so a new
	 * column needs a line in both conversion methods and an entry in COLUMNS.
	 */
	private static class CommonConfigMapper implements IMapper<LeaveVO> {

		@Override
		public ContentValues fromModelToContentValues(LeaveVO enity) {
			// The _id column is not put, so these values never set the local row id; server_id is
			// kept as its own text column.
			ContentValues values = new ContentValues();
			values.put(COLUMN_SERVER_ID, enity.getServer_id());
			values.put(COLUMN_SELLER_CODE, enity.getSeller_code());
			values.put(COLUMN_SELLER_NAME, enity.getSeller_name());
			values.put(COLUMN_LEAVE_TYPE, enity.getLeave_type());
			values.put(COLUMN_REASON, enity.getReason());
			values.put(COLUMN_START_TIME, enity.getStart_time());
			values.put(COLUMN_END_TIME, enity.getEnd_time());
			values.put(COLUMN_DAY_COUNT, enity.getDay_count());
			values.put(COLUMN_PHOTO, enity.getPhoto());
			values.put(COLUMN_OPINION, enity.getOpinion());
			values.put(COLUMN_REMARK, enity.getRemark());
			return values;
		}

		@Override
		public List<LeaveVO> fromCursorToModel(Cursor cursor) {
			List<LeaveVO> rs = new ArrayList<LeaveVO>();
			// Reads from the cursor's current position onward; a fresh cursor yields every row,
			// and an empty result gives an empty list. The cursor is not closed here.
			while (cursor.moveToNext()) {
				LeaveVO vo = new LeaveVO();
				// Each column is looked up by name, so the cursor must include it; a missing name
				// gives index -1 and the get call fails.
				vo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				vo.setServer_id(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)));
				vo.setSeller_code(cursor.getString(cursor.getColumnIndex(COLUMN_SELLER_CODE)));
				vo.setSeller_name(cursor.getString(cursor.getColumnIndex(COLUMN_SELLER_NAME)));
				vo.setLeave_type(cursor.getString(cursor.getColumnIndex(COLUMN_LEAVE_TYPE)));
				vo.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_REASON)));
				vo.setStart_time(cursor.getString(cursor.getColumnIndex(COLUMN_START_TIME)));
				vo.setEnd_time(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME)));				
				// day_count is read as a double, so a value such as 0.5 keeps its fraction, while
				// start and end times stay as text.
				vo.setDay_count(cursor.getDouble(cursor.getColumnIndex(COLUMN_DAY_COUNT)));
				vo.setPhoto(cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO)));
				vo.setOpinion(cursor.getString(cursor.getColumnIndex(COLUMN_OPINION)));
				vo.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
				rs.add(vo);
			}
			return rs;
		}

		@Override
		public int getIdFromModel(LeaveVO item) {
			return item.getId();
		}
	}

}
