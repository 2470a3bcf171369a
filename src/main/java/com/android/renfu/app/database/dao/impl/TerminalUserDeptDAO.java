/*
 * Stores and looks up the using-department contacts of terminals in
 * T_AGENT_TERMINAL_UESEDEPT_INFO. Single-row insert, update, delete and _id lookups come from
 * GenericDAO through the nested mapper, while insertList writes a batch with one precompiled
 * statement inside its own transaction. Reads filter by terminal ID or by keyword and return rows
 * in _id order.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITermainalUserDeptDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for T_AGENT_TERMINAL_UESEDEPT_INFO, a terminal's using-department contacts. Rows belong to
 * a terminal through terminalID.
 */
public class TerminalUserDeptDAO extends GenericDAO<TerminalUeseDeptVO> implements
		ITermainalUserDeptDAO {

	private static final String TABLE_NAME = "T_AGENT_TERMINAL_UESEDEPT_INFO";
	/**
	 * Must include every column the mapper reads by name, since fromCursorToModel looks each one
	 * up with getColumnIndex.
	 */
	private static final String[] COLUMNS = { "_id", "sid", "terminalID", "name", "deptName",
			"ifDeptSellerName", "tel", "empduty", "birthday", "tasteHobby", "customerRelation",
			"salesContribute" };

	/**
	 * Kept here as well because GenericDAO's copy is private, and insertList needs it for
	 * compileStatement and the transaction.
	 */
	private SQLiteDatabase db;

	public TerminalUserDeptDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public boolean insertList(List<TerminalUeseDeptVO> list) {
		// Eleven placeholders in the same order as the bindString indexes below; _id is left to
		// SQLite.
		SQLiteStatement stmt = db.compileStatement("insert into T_AGENT_TERMINAL_UESEDEPT_INFO(sid,terminalID,name,"
				+ "deptName,ifDeptSellerName,tel,empduty,birthday,tasteHobby,customerRelation,salesContribute) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?)");
		// If a transaction is already open this one nests inside it and commits only with the
		// outer one; otherwise all rows commit together, or none do on an exception.
		db.beginTransaction();
		try {
			for (TerminalUeseDeptVO vo : list) {
				// A null value makes bindString throw, which skips setTransactionSuccessful and
				// rolls the batch back.
				stmt.bindString(1, vo.getSid());
				stmt.bindString(2, vo.getTerminalID());
				stmt.bindString(3, vo.getName());
				stmt.bindString(4, vo.getDeptName());
				stmt.bindString(5, vo.getIfDeptSellerName());
				stmt.bindString(6, vo.getTel());
				stmt.bindString(7, vo.getEmpduty());
				stmt.bindString(8, vo.getBirthday());
				stmt.bindString(9, vo.getTasteHobby());
				stmt.bindString(10, vo.getCustomerRelation());
				stmt.bindString(11, vo.getSalesContribute());
				// The next pass replaces every binding, so one compiled statement serves each row.
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stmt.close();
		}
		// A failure surfaces as an exception, so the result is true whenever the method returns.
		return true;
	}

	@Override
	public List<TerminalUeseDeptVO> getDanWei(String terminalID) {
		return super.queryForList("terminalID = ?", new String[] { terminalID });
	}

	@Override
	public List<TerminalUeseDeptVO> queryByKeywords(String keywords) {
		// The same %keywords% pattern is tried on name and deptName, so an empty keyword matches
		// every row.
		return super.queryForList("name like ? or deptName like ?", new String[] {
				"%" + keywords + "%", "%" + keywords + "%" });
	}

	@Override
	public List<TerminalUeseDeptVO> queryPointTerminal() {
		return null;
	}

	private static class CommonConfigMapper implements IMapper<TerminalUeseDeptVO> {

		@Override
		public ContentValues fromModelToContentValues(TerminalUeseDeptVO vo) {
			ContentValues values = new ContentValues();
			values.put("sid", vo.getSid());
			values.put("terminalID", vo.getTerminalID());
			values.put("name", vo.getName());
			values.put("deptName", vo.getDeptName());
			values.put("ifDeptSellerName", vo.getIfDeptSellerName());
			values.put("tel", vo.getTel());
			values.put("empduty", vo.getEmpduty());
			values.put("birthday", vo.getBirthday());
			values.put("tasteHobby", vo.getTasteHobby());
			values.put("customerRelation", vo.getCustomerRelation());
			values.put("salesContribute", vo.getSalesContribute());
			return values;
		}

		@Override
		public List<TerminalUeseDeptVO> fromCursorToModel(Cursor cursor) {
			List<TerminalUeseDeptVO> list = new ArrayList<TerminalUeseDeptVO>();
			while (cursor.moveToNext()) {
				TerminalUeseDeptVO vo = new TerminalUeseDeptVO();
				// getString returns null for a NULL column, so such values replace these empty
				// defaults.
				vo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				vo.setSid(cursor.getString(cursor.getColumnIndex("sid")));
				vo.setTerminalID(cursor.getString(cursor.getColumnIndex("terminalID")));
				vo.setName(cursor.getString(cursor.getColumnIndex("name")));
				vo.setDeptName(cursor.getString(cursor.getColumnIndex("deptName")));
				vo.setIfDeptSellerName(cursor.getString(cursor.getColumnIndex("ifDeptSellerName")));
				vo.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				vo.setEmpduty(cursor.getString(cursor.getColumnIndex("empduty")));
				vo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				vo.setTasteHobby(cursor.getString(cursor.getColumnIndex("tasteHobby")));
				vo.setCustomerRelation(cursor.getString(cursor.getColumnIndex("customerRelation")));
				vo.setSalesContribute(cursor.getString(cursor.getColumnIndex("salesContribute")));
				list.add(vo);
			}
			return list;
		}

		@Override
		public int getIdFromModel(TerminalUeseDeptVO vo) {
			return vo.getId();
		}
	}
}
