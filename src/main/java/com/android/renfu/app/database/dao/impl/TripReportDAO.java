/*
 * Maps trip reports between TripReportVO and rows of the report table through the generic DAO
 * base, which receives the table name, the column list and a mapper at construction. The mapper
 * turns a model into ContentValues for writes and walks a cursor into a list of models for reads.
 * queryNotSyncData filters through a bound parameter rather than text built into the SQL.
 * Coordinates, time, photo and audio are kept as text, and is_synchronized as an integer.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITripReportDAO;
import com.android.renfu.app.model.TripReportVO;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for T_TRIP_REPORT_INFO. Reports still to be sent carry is_synchronized 0.
 */
public class TripReportDAO extends GenericDAO<TripReportVO> implements ITripReportDAO {

	private static final String TABLE_NAME = "T_TRIP_REPORT_INFO";
	/**
	 * The mapper reads columns by name through getColumnIndex, so its code does not depend on the
	 * order of this array.
	 */
	private static final String[] COLUMNS = { "_id", "seller_code", "longitude", "latitude",
			"location", "time", "travel_type", "photo", "audio", "remark", "is_synchronized" };

	public TripReportDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
	}

	@Override
	public List<TripReportVO> queryNotSyncData() {
		// The flag is bound as the string "0"; if the column has integer affinity, SQLite converts
		// it before comparing, so a stored integer 0 matches.
		return super.queryForList("is_synchronized = ?", new String[] { "0" });
	}

	private static class CommonConfigMapper implements IMapper<TripReportVO> {

		@Override
		public ContentValues fromModelToContentValues(TripReportVO vo) {
			// _id is left out, so values built here never carry the model's id into a write.
			ContentValues values = new ContentValues();
			values.put("seller_code", vo.getSeller_code());
			values.put("longitude", vo.getLongitude());
			values.put("latitude", vo.getLatitude());
			values.put("location", vo.getLocation());
			values.put("time", vo.getTime());
			values.put("travel_type", vo.getTravel_type());
			values.put("photo", vo.getPhoto());
			values.put("audio", vo.getAudio());
			values.put("remark", vo.getRemark());
			values.put("is_synchronized", vo.getIs_synchronized());
			return values;
		}

		@Override
		public List<TripReportVO> fromCursorToModel(Cursor cursor) {
			List<TripReportVO> list = new ArrayList<TripReportVO>();
			// moveToNext starts from the cursor's current position, so a fresh cursor yields every
			// row and an empty one yields an empty list; the cursor is not closed here.
			while (cursor.moveToNext()) {
				TripReportVO vo = new TripReportVO();
				vo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				vo.setSeller_code(cursor.getString(cursor.getColumnIndex("seller_code")));
				vo.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
				vo.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				vo.setLocation(cursor.getString(cursor.getColumnIndex("location")));
				vo.setTime(cursor.getString(cursor.getColumnIndex("time")));
				vo.setTravel_type(cursor.getString(cursor.getColumnIndex("travel_type")));
				vo.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				vo.setAudio(cursor.getString(cursor.getColumnIndex("audio")));
				vo.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				vo.setIs_synchronized(cursor.getInt(cursor.getColumnIndex("is_synchronized")));
				list.add(vo);
			}
			return list;
		}

		@Override
		public int getIdFromModel(TripReportVO vo) {
			// The id is the one read from _id in fromCursorToModel, and it is the only column
			// fromModelToContentValues leaves out.
			return vo.getId();
		}
	}
}
