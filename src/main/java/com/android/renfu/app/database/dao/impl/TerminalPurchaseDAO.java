/*
 * Keeps purchasing contacts for terminals in T_AGENT_TERMINAL_PURCHASE_INFO, each row tied to a
 * terminal by terminalID. The nested mapper converts between TerminalPurchaseVO and column values
 * or cursor rows, and it is handed to GenericDAO with the table name and columns. getDanWei
 * selects one terminal's rows through the inherited queryForList. insertList writes a list with
 * one compiled statement inside one transaction.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITerminalPurchaseDAO;
import com.android.renfu.app.model.TerminalPurchaseVO;

import java.util.ArrayList;
import java.util.List;

public class TerminalPurchaseDAO extends GenericDAO<TerminalPurchaseVO>
		implements ITerminalPurchaseDAO {

	private static final String CLASS_NAME = TerminalPurchaseDAO.class
			.getSimpleName();
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "T_AGENT_TERMINAL_PURCHASE_INFO";
	/**
	 * Same order as the insert statement and the mapper: _id, then nine text columns.
	 */
	private static final String[] COLUMNS = { "_id", "sid", "terminalID",
			"purchaseName", "deptName", "tel", "empduty", "birthday",
			"customerRelation", "tasteHobby" };

	private static class CommonConfigMapper implements
			IMapper<TerminalPurchaseVO> {

		/**
		 * _id is left out, so values built here never set the row key; the nine other columns copy
		 * the getters unchanged.
		 */
		@Override
		public ContentValues fromModelToContentValues(TerminalPurchaseVO object) {
			ContentValues values = new ContentValues();
			values.put("sid", object.getSid());
			values.put("terminalID", object.getTerminalID());
			values.put("purchaseName", object.getPurchaseName());
			values.put("deptName", object.getDeptName());
			values.put("tel", object.getTel());
			values.put("empduty", object.getEmpduty());
			values.put("birthday", object.getBirthday());
			values.put("customerRelation", object.getCustomerRelation());
			values.put("tasteHobby", object.getTasteHobby());
			return values;
		}

		/**
		 * Reads onward from the cursor's current position; every column except _id, sid included,
		 * is read as text, and a cursor with no rows gives an empty list.
		 */
		@Override
		public List<TerminalPurchaseVO> fromCursorToModel(Cursor cursor) {
			List<TerminalPurchaseVO> lists = new ArrayList<TerminalPurchaseVO>();
			while (cursor.moveToNext()) {
				TerminalPurchaseVO object = new TerminalPurchaseVO();
				object.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				object.setSid(cursor.getString(cursor.getColumnIndex("sid")));
				object.setTerminalID(cursor.getString(cursor
						.getColumnIndex("terminalID")));
				object.setPurchaseName(cursor.getString(cursor
						.getColumnIndex("purchaseName")));
				object.setDeptName(cursor.getString(cursor
						.getColumnIndex("deptName")));
				object.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				object.setEmpduty(cursor.getString(cursor
						.getColumnIndex("empduty")));
				object.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				object.setCustomerRelation(cursor.getString(cursor
						.getColumnIndex("customerRelation")));
				object.setTasteHobby(cursor.getString(cursor
						.getColumnIndex("tasteHobby")));

				lists.add(object);
			}
			return lists;
		}

		@Override
		public int getIdFromModel(TerminalPurchaseVO object) {
			return object.getId();
		}

	}

	public TerminalPurchaseDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public List<TerminalPurchaseVO> queryByKeywords(String keywords) {
		return null;
	}

	@Override
	public List<TerminalPurchaseVO> getDanWei(String terminalID) {
		// Exact match on terminalID, with the value bound as an argument rather than joined into
		// the SQL.
		String where = "terminalID = ?";
		return super.queryForList(where, new String[] { terminalID });
	}

	/**
	 * Binds nine placeholders per element in the column order written in the SQL and runs one
	 * insert per element, all inside one transaction that is marked successful only after the loop
	 * completes. An empty list inserts nothing and still returns true.
	 */
	@Override
	public boolean insertList(List<TerminalPurchaseVO> list) {
		System.out.println("123:" + list.size());
		SQLiteStatement stmt = db
				.compileStatement("insert into T_AGENT_TERMINAL_PURCHASE_INFO(sid,terminalID,purchaseName,deptName,tel,empduty,birthday,customerRelation,tasteHobby)"
						+ "values(?,?,?,?,?,?,?,?,?)");
		db.beginTransaction();
		for (TerminalPurchaseVO terminalPurchaseVO : list) {
			stmt.bindString(1, terminalPurchaseVO.getSid());
			stmt.bindString(2, terminalPurchaseVO.getTerminalID());
			stmt.bindString(3, terminalPurchaseVO.getPurchaseName());
			stmt.bindString(4, terminalPurchaseVO.getDeptName());
			stmt.bindString(5, terminalPurchaseVO.getTel());
			stmt.bindString(6, terminalPurchaseVO.getEmpduty());
			stmt.bindString(7, terminalPurchaseVO.getBirthday());
			stmt.bindString(8, terminalPurchaseVO.getCustomerRelation());
			stmt.bindString(9, terminalPurchaseVO.getTasteHobby());
			stmt.executeInsert();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}

	@Override
	public List<TerminalPurchaseVO> queryPointTerminal() {
		return null;
	}

}
