/*
 * Keeps jingpin rows for terminals in T_TERMINAL_JINGPIN_INFO, each tied to a terminal through
 * terminal_server_id. The nested mapper converts between TerminalJingpinVO and column values or
 * cursor rows, and it is passed to GenericDAO with the table name and columns. getAll reads one
 * terminal's rows through the inherited queryForList. insertList bulk-writes a list with one
 * reused statement inside one transaction.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITerminalJingpinDAO;
import com.android.renfu.app.model.TerminalJingpinVO;

import java.util.ArrayList;
import java.util.List;

public class TerminalJingpinDAO extends GenericDAO<TerminalJingpinVO> implements ITerminalJingpinDAO{

	private static final String CLASS_NAME = TerminalJingpinDAO.class.getSimpleName();
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "T_TERMINAL_JINGPIN_INFO";


	private static final String[] COLUMNS = { "_id", "terminal_server_id",
			"jingpin_name", "jingpin_spec", "jingpin_factory", "month_sale",
			"operator_name", "operator_tel", "operator_company", "remark"};

	private static class CommonConfigMapper implements IMapper<TerminalJingpinVO>{

		/**
		 * _id is not put, so values built here never set the row key; the nine remaining columns
		 * copy the getters unchanged.
		 */
		@Override
		public ContentValues fromModelToContentValues(TerminalJingpinVO object) {
			ContentValues values = new ContentValues();
			values.put("terminal_server_id", object.getTerminal_server_id());
			values.put("jingpin_name", object.getJingpin_name());
			values.put("jingpin_spec", object.getJingpin_spec());
			values.put("jingpin_factory", object.getJingpin_factory());
			values.put("month_sale", object.getMonth_sale());
			values.put("operator_name", object.getOperator_name());
			values.put("operator_tel", object.getOperator_tel());
			values.put("operator_company", object.getOperator_company());
			values.put("remark", object.getRemark());
			return values;
		}

		/**
		 * Advances from the cursor's current position, so a new cursor gives all rows and a cursor
		 * with none gives an empty list; month_sale is read as text, matching how insertList binds
		 * it.
		 */
		@Override
		public List<TerminalJingpinVO> fromCursorToModel(Cursor cursor) {
			List<TerminalJingpinVO> lists = new ArrayList<TerminalJingpinVO>();
			while (cursor.moveToNext()) {
				TerminalJingpinVO object = new TerminalJingpinVO();
				object.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				object.setTerminal_server_id(cursor.getString(cursor.getColumnIndex("terminal_server_id")));
				object.setJingpin_name(cursor.getString(cursor.getColumnIndex("jingpin_name")));
				object.setJingpin_spec(cursor.getString(cursor.getColumnIndex("jingpin_spec")));
				object.setJingpin_factory(cursor.getString(cursor.getColumnIndex("jingpin_factory")));
				object.setMonth_sale(cursor.getString(cursor.getColumnIndex("month_sale")));
				object.setOperator_name(cursor.getString(cursor.getColumnIndex("operator_name")));
				object.setOperator_tel(cursor.getString(cursor.getColumnIndex("operator_tel")));
				object.setOperator_company(cursor.getString(cursor.getColumnIndex("operator_company")));
				object.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				lists.add(object);
			}
			return lists;
		}

		@Override
		public int getIdFromModel(TerminalJingpinVO object) {
			return object.getId();
		}
		
	}
	
	/**
	 * Keeps its own reference to the database because insertList compiles statements and opens
	 * transactions directly instead of going through the base class.
	 */
	public TerminalJingpinDAO(SQLiteDatabase db){
		super(db, TABLE_NAME, COLUMNS, new TerminalJingpinDAO.CommonConfigMapper());
		this.db = db;
	}
	
	/**
	 * The compiled statement is reused for every element, and each pass rebinds all nine
	 * placeholders before executeInsert, so no value carries over from one row to the next. A null
	 * field makes bindString throw; setTransactionSuccessful is then skipped, endTransaction rolls
	 * back the rows already inserted, and the finally block still closes the statement. An empty
	 * list commits an empty transaction and returns true.
	 */
	@Override
	public boolean insertList(List<TerminalJingpinVO> list) {
		SQLiteStatement stmt = db
				.compileStatement("insert into T_TERMINAL_JINGPIN_INFO(terminal_server_id,jingpin_name,jingpin_spec,"
						+ "jingpin_factory,month_sale,operator_name,operator_tel,operator_company,remark) values(?,?,?,?,?,?,?,?,?)");
		db.beginTransaction();
		try {
			for (TerminalJingpinVO terminalJingpinVO : list) {
				stmt.bindString(1, terminalJingpinVO.getTerminal_server_id());
				stmt.bindString(2, terminalJingpinVO.getJingpin_name());
				stmt.bindString(3, terminalJingpinVO.getJingpin_spec());
				stmt.bindString(4, terminalJingpinVO.getJingpin_factory());
				stmt.bindString(5, terminalJingpinVO.getMonth_sale());
				stmt.bindString(6, terminalJingpinVO.getOperator_name());
				stmt.bindString(7, terminalJingpinVO.getOperator_tel());
				stmt.bindString(8, terminalJingpinVO.getOperator_company());
				stmt.bindString(9, terminalJingpinVO.getRemark());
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
	public List<TerminalJingpinVO> getAll(String serverID) {
		// Exact match on terminal_server_id, with the value bound as an argument, so it selects
		// every jingpin row recorded for that one terminal.
		String where = "terminal_server_id = ?";
		return super.queryForList(where, new String[]{serverID});
	}

	

}
