/*
 * Keeps attendance records in T_ATTENDANCE_INFO: who checked in, at which store, when, where, and
 * a synchronization flag. Lookups by user, time range, keyword or unsynced state pass placeholder
 * selections to the inherited queryForList, several of them carrying an order by clause inside the
 * selection string. Batch inserts bypass the base class and run one compiled statement inside a
 * single transaction. The nested mapper, handed to the base class by the constructor, converts
 * between models and rows by column name, and it and insertList must name the same fifteen data
 * columns.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IAttendanceDAO;
import com.android.renfu.app.model.AttendanceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤
 */
public class AttendanceDAO extends GenericDAO<AttendanceVO> implements
		IAttendanceDAO {
	private static final String CLASS_NAME = AttendanceDAO.class
			.getSimpleName();
	private static final String TABLE_NAME = "T_ATTENDANCE_INFO";
	/**
	 * Full projection for reads; the mapper reads _ID plus every other name here, so dropping a
	 * column from this array breaks row mapping.
	 */
	private static final String[] COLUMNS = {"_ID","user_id","bcompany_id","user_name",
            "store_name","attendance_type","attendance_time","attendance_longitude","attendance_latitude",
            "attendance_loaction","attendance_token","abnormal_positioning_remark",
            "abnormal_positioning_photo", "abnormal_positioning_audio","is_synchronized",
            "remark"};
	/**
	 * Direct handle used for the compiled batch insert.
	 */
	private SQLiteDatabase db;

	public AttendanceDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	// 批量插入考勤信息
	@Override
	public boolean insertList(List<AttendanceVO> lists) {
		// Compiled before the transaction begins; _ID is not in the column list, so it is never
		// supplied by this insert.
		SQLiteStatement stat = db
				.compileStatement("insert into "
						+ TABLE_NAME
						+ "(user_id,bcompany_id,user_name,store_name,attendance_type,attendance_time," +
                        "attendance_longitude,attendance_latitude,attendance_loaction," +
                        "attendance_token,abnormal_positioning_remark,abnormal_positioning_photo," +
                        "abnormal_positioning_audio,is_synchronized,remark)" +
                        " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        /* Column index:
            0 user_id; 1 bcompany_id; 2 user_name; 3 store_name; 4 attendance_type;
            5 attendance_time; 6 attendance_longitude; 7 attendance_latitude;
            8 attendance_loaction; 9 attendance_token; 10 abnormal_positioning_remark;
            11 abnormal_positioning_photo; 12 abnormal_positioning_audio; 13 is_synchronized
            14 remark;
        */

		db.beginTransaction();
		// If any bind or insert throws, the finally ends the transaction without marking it
		// successful, so the whole batch is rolled back and the exception propagates; this method
		// never returns false.
		try {
			// The same statement is rebound for each item; all fifteen placeholders are set every
			// pass, so none keeps the previous item's value. bindString throws on a null value,
			// which aborts the batch.
			for (AttendanceVO vo : lists) {
			    stat.bindString(1, vo.getUser_id());
	            stat.bindString(2, vo.getBcompany_id());
	            stat.bindString(3, vo.getUser_name());
	            stat.bindString(4, vo.getStore_name());
	            // attendance_type, attendance_token and is_synchronized are ints in the model and
	            // are bound as longs; coordinates are bound as strings.
	            stat.bindLong(5, vo.getAttendance_type());
	            stat.bindString(6, vo.getAttendance_time());
	            stat.bindString(7, vo.getAttendance_longitude());
	            stat.bindString(8, vo.getAttendance_latitude());
	            stat.bindString(9, vo.getAttendance_loaction());
	            stat.bindLong(10, vo.getAttendance_token());
	            stat.bindString(11, vo.getAbnormal_positioning_remark());
	            stat.bindString(12, vo.getAbnormal_positioning_photo());
	            stat.bindString(13, vo.getAbnormal_positioning_audio());
	            stat.bindLong(14, vo.getIs_synchronized());
	            stat.bindString(15, vo.getRemark());
				stat.executeInsert();
			}
			// Without this mark, endTransaction discards every row inserted in the loop.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Closed only after the transaction has ended, whether it committed or rolled back.
			stat.close();
		}

		// An empty list still opens and commits an empty transaction and returns true.
		return true;
	}

	/**
	 * 按用户ID获得历史考勤数据
	 */
	@Override
	public List<AttendanceVO> queryByUser(String userId) {
		// Exact match on user_id; no ordering is requested here.
		return super.queryForList("user_id = ?", new String[] { userId });
	}

	/**
	 * Half-open range on attendance_time, start included and end excluded. The comparison is on
	 * strings, so both bounds must share the stored format. The descending order travels inside
	 * the selection string.
	 */
	@Override
	public List<AttendanceVO> queryAttendanceByDate(String startDate,
			String endDate) {
		return super.queryForList(
				"attendance_time >= ? and attendance_time < ? order by attendance_time desc",
				new String[] { startDate, endDate });
	}

	/**
	 * 根据关键字得到考勤信息
	 */
	@Override
	public List<AttendanceVO> queryAttendanceByKeywords(String keywords) {
		// Matches the keyword anywhere in store_name or user_name; an empty keyword matches every
		// row with a non-null value in either column, and a null keyword becomes the text
		// "%null%".
		return super.queryForList(
				"store_name like ? or user_name like ? order by attendance_time desc",
				new String[] { "%" + keywords + "%", "%" + keywords + "%" });
	}

	/**
	 * 根据关键字和时间段得到考勤信息
	 */
	@Override
	public List<AttendanceVO> queryAttendanceByKeywordsAndDate(
			String keywords, String startDate, String endDate) {
		// The parentheses keep the OR grouped so both date bounds apply to either name match.
		return super.queryForList(
				"(store_name like ? or user_name like ?) and attendance_time >= ? and attendance_time < ? order by attendance_time desc",
				new String[] { "%" + keywords + "%", "%" + keywords + "%",
						startDate, endDate });
	}

	/**
	 * Rows flagged 0 are the ones not yet synchronized; the flag is passed as the string "0".
	 */
	@Override
	public List<AttendanceVO> queryNotSyncData() {
		return super.queryForList("is_synchronized = ?", new String[] { "0" });
	}

	/**
	 * Column mapping the base class uses for this table's operations.
	 */
	private static class CommonConfigMapper implements
			IMapper<AttendanceVO> {
		@Override
		public ContentValues fromModelToContentValues(AttendanceVO vo) {
			// Puts the same fifteen columns the batch insert binds and leaves _ID out.
			ContentValues values = new ContentValues();
			values.put("user_id", vo.getUser_id());
			values.put("bcompany_id", vo.getBcompany_id());
			values.put("user_name", vo.getUser_name());
			values.put("store_name", vo.getStore_name());
			values.put("attendance_type", vo.getAttendance_type());
			values.put("attendance_time", vo.getAttendance_time());
            values.put("attendance_longitude", vo.getAttendance_longitude());
            values.put("attendance_latitude", vo.getAttendance_latitude());
            values.put("attendance_loaction", vo.getAttendance_loaction());
            values.put("attendance_token", vo.getAttendance_token());
            values.put("abnormal_positioning_remark", vo.getAbnormal_positioning_remark());
            values.put("abnormal_positioning_photo", vo.getAbnormal_positioning_photo());
            values.put("abnormal_positioning_audio", vo.getAbnormal_positioning_audio());
            values.put("is_synchronized", vo.getIs_synchronized());
			values.put("remark", vo.getRemark());
			return values;
		}

		@Override
		public List<AttendanceVO> fromCursorToModel(Cursor cursor) {
			List<AttendanceVO> al = new ArrayList<AttendanceVO>();
			// Walks from the cursor's current position to its end without closing it; the caller
			// closes it. Each column is found by name, so a projection missing one of them makes
			// that read fail.
			while (cursor.moveToNext()) {
				AttendanceVO vo = new AttendanceVO();
				vo.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
				vo.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
				vo.setBcompany_id(cursor.getString(cursor.getColumnIndex("bcompany_id")));
				vo.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
				vo.setStore_name(cursor.getString(cursor.getColumnIndex("store_name")));
				vo.setAttendance_type(cursor.getInt(cursor.getColumnIndex("attendance_type")));
				vo.setAttendance_time(cursor.getString(cursor.getColumnIndex("attendance_time")));
				vo.setAttendance_longitude(cursor.getString(cursor.getColumnIndex("attendance_longitude")));
                vo.setAttendance_latitude(cursor.getString(cursor.getColumnIndex("attendance_latitude")));
                vo.setAttendance_loaction(cursor.getString(cursor.getColumnIndex("attendance_loaction")));
                vo.setAttendance_token(cursor.getInt(cursor.getColumnIndex("attendance_token")));
                vo.setAbnormal_positioning_remark(cursor.getString(cursor.getColumnIndex("abnormal_positioning_remark")));
                vo.setAbnormal_positioning_photo(cursor.getString(cursor.getColumnIndex("abnormal_positioning_photo")));
                vo.setAbnormal_positioning_audio(cursor.getString(cursor.getColumnIndex("abnormal_positioning_audio")));
                vo.setIs_synchronized(cursor.getInt(cursor.getColumnIndex("is_synchronized")));
				vo.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				al.add(vo);
			}
			return al;
		}

		@Override
		public int getIdFromModel(AttendanceVO model) {
			// Returns the local row id read from _ID.
			return model.getId();
		}
	}
}
