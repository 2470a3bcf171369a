/*
 * Keeps contact records for terminals in T_AGENT_TERMINAL_MANAGE_INFO, each row tied to a terminal
 * by its terminalID text. The nested mapper converts between TerminalManageVO and column values or
 * cursor rows, and it goes to GenericDAO with the table name and columns. getDanWei reads one
 * terminal's contacts through the inherited queryForList. insertList writes a batch with one
 * compiled statement inside one transaction.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITerminalManageDAO;
import com.android.renfu.app.model.TerminalManageVO;

import java.util.ArrayList;
import java.util.List;

public class TerminalManageDAO extends GenericDAO<TerminalManageVO> implements
		ITerminalManageDAO {

	private static final String CLASS_NAME = TerminalManageDAO.class.getSimpleName();
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "T_AGENT_TERMINAL_MANAGE_INFO";
	/**
	 * _id is the only integer read back; sid and terminalID are stored and read as text like every
	 * other column.
	 */
	private static final String[] COLUMNS = { "_id", "sid", "terminalID",
			"name", "tel", "empduty", "birthday", "tasteHobby",
			"customerRelation" };

	private static class CommonConfigMapper implements
			IMapper<TerminalManageVO> {

		/**
		 * Leaves out _id, so values built here never set the row key; the eight other columns copy
		 * the getters unchanged.
		 */
		@Override
		public ContentValues fromModelToContentValues(TerminalManageVO object) {
			ContentValues values = new ContentValues();
			values.put("sid", object.getSid());
			values.put("terminalID", object.getTerminalID());
			values.put("name", object.getName());
			values.put("tel", object.getTel());
			values.put("empduty", object.getEmpduty());
			values.put("birthday", object.getBirthday());
			values.put("tasteHobby", object.getTasteHobby());
			values.put("customerRelation", object.getCustomerRelation());
			return values;
		}

		/**
		 * Every name read here is also listed in COLUMNS, since a name absent from the cursor
		 * gives getColumnIndex a result of -1 and the read then fails.
		 */
		@Override
		public List<TerminalManageVO> fromCursorToModel(Cursor cursor) {
			List<TerminalManageVO> lists = new ArrayList<TerminalManageVO>();
			while (cursor.moveToNext()) {
				TerminalManageVO object = new TerminalManageVO();
				object.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				object.setSid(cursor.getString(cursor.getColumnIndex("sid")));
				object.setTerminalID(cursor.getString(cursor.getColumnIndex("terminalID")));
				object.setName(cursor.getString(cursor.getColumnIndex("name")));
				object.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				object.setEmpduty(cursor.getString(cursor.getColumnIndex("empduty")));
				object.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				object.setTasteHobby(cursor.getString(cursor.getColumnIndex("tasteHobby")));
				object.setCustomerRelation(cursor.getString(cursor.getColumnIndex("customerRelation")));
				
				lists.add(object);
			}
			return lists;
		}

		@Override
		public int getIdFromModel(TerminalManageVO object) {
			return object.getId();
		}

	}

	public TerminalManageDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public List<TerminalManageVO> queryByKeywords(String keywords) {
		return null;
	}

	@Override
	public List<TerminalManageVO> getDanWei(String terminalID) {
		// Returns the rows whose terminalID equals the argument exactly; the value is bound, not
		// spliced into the SQL.
		String where = "terminalID = ?";
		return super.queryForList(where, new String[]{terminalID});
	}

	/**
	 * Eight placeholders are bound in the column order written in the SQL. Any null field makes
	 * bindString throw, which skips setTransactionSuccessful so that endTransaction rolls back the
	 * whole batch; the statement is closed in finally either way. Returns true whenever it reaches
	 * the end.
	 */
	@Override
	public boolean insertList(List<TerminalManageVO> list) {
		SQLiteStatement stmt = db
				.compileStatement("insert into T_AGENT_TERMINAL_MANAGE_INFO(sid,terminalID,name,tel,empduty,birthday,"
						+ "tasteHobby,customerRelation) values(?,?,?,?,?,?,?,?)");
		db.beginTransaction();
		try {
			for (TerminalManageVO terminalManageVO : list) {
				stmt.bindString(1, terminalManageVO.getSid());
				stmt.bindString(2, terminalManageVO.getTerminalID());
				stmt.bindString(3, terminalManageVO.getName());
				stmt.bindString(4, terminalManageVO.getTel());
				stmt.bindString(5, terminalManageVO.getEmpduty());
				stmt.bindString(6, terminalManageVO.getBirthday());
				stmt.bindString(7, terminalManageVO.getTasteHobby());
				stmt.bindString(8, terminalManageVO.getCustomerRelation());
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stmt.close();
		}
		
		return true;
	}

	@Override
	public List<TerminalManageVO> queryPointTerminal() {
		return null;
	}

}
