/*
 * Keeps the products handled by each terminal in T_TERMINAL_PRODUCT_INFO, linked to the terminal
 * through terminal_server_id. The nested mapper converts between TerminalProductVO and column
 * values or cursor rows, and it is given to GenericDAO with the table name and columns. getAll
 * filters one terminal's rows through the inherited queryForList. insertList bulk-loads a list
 * inside a single transaction with one reused statement.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITerminalProductDAO;
import com.android.renfu.app.model.TerminalProductVO;

import java.util.ArrayList;
import java.util.List;

public class TerminalProductDAO extends GenericDAO<TerminalProductVO>  implements ITerminalProductDAO{

	private static final String CLASS_NAME = TerminalProductDAO.class.getSimpleName();
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "T_TERMINAL_PRODUCT_INFO";


	/**
	 * Eleven names: _id followed by the ten data columns in the same order insertList writes them;
	 * the trailing comma is legal in an array initializer and adds no element.
	 */
	private static final String[] COLUMNS = { "_id", "terminal_server_id",
			"product_id", "product_name", "develop_time", "operator_name",
			"operator_tel", "distribution_company", "first_fahuo_company",
			"first_agent_name", "remark", };

	private static class CommonConfigMapper implements IMapper<TerminalProductVO>{

		/**
		 * _id is omitted, so values built here never set the row key; the other ten columns copy
		 * the getters unchanged.
		 */
		@Override
		public ContentValues fromModelToContentValues(TerminalProductVO object) {
			ContentValues values = new ContentValues();
			values.put("terminal_server_id", object.getTerminal_server_id());
			values.put("product_id", object.getProduct_id());
			values.put("product_name", object.getProduct_name());
			values.put("develop_time", object.getDevelop_time());
			values.put("operator_name", object.getOperator_name());
			values.put("operator_tel", object.getOperator_tel());
			values.put("distribution_company", object.getDistribution_company());
			values.put("first_fahuo_company", object.getFirst_fahuo_company());
			values.put("first_agent_name", object.getFirst_agent_name());
			values.put("remark", object.getRemark());
			return values;
		}

		/**
		 * develop_time is read as plain text, so no date parsing happens here; a freshly returned
		 * cursor yields all rows, and a cursor with none yields an empty list.
		 */
		@Override
		public List<TerminalProductVO> fromCursorToModel(Cursor cursor) {
			List<TerminalProductVO> lists = new ArrayList<TerminalProductVO>();
			while (cursor.moveToNext()) {
				TerminalProductVO object = new TerminalProductVO();
				object.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				object.setTerminal_server_id(cursor.getString(cursor.getColumnIndex("terminal_server_id")));
				object.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
				object.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
				object.setDevelop_time(cursor.getString(cursor.getColumnIndex("develop_time")));
				object.setOperator_name(cursor.getString(cursor.getColumnIndex("operator_name")));
				object.setOperator_tel(cursor.getString(cursor.getColumnIndex("operator_tel")));
				object.setDistribution_company(cursor.getString(cursor.getColumnIndex("distribution_company")));
				object.setFirst_fahuo_company(cursor.getString(cursor.getColumnIndex("first_fahuo_company")));
				object.setFirst_agent_name(cursor.getString(cursor.getColumnIndex("first_agent_name")));
				object.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				lists.add(object);
			}
			return lists;
		}

		@Override
		public int getIdFromModel(TerminalProductVO object) {
			return object.getId();
		}
		
	}
	
	public TerminalProductDAO(SQLiteDatabase db){
		super(db, TABLE_NAME, COLUMNS, new TerminalProductDAO.CommonConfigMapper());
		this.db = db;
	}

	/**
	 * Placeholders 1 to 10 follow the column order in the SQL text, so adding a column means
	 * changing the SQL, the bind indices and the mapper together. bindString throws on a null
	 * field; setTransactionSuccessful is then skipped, endTransaction rolls back every row already
	 * inserted from the list, and finally still closes the statement. Returns true whenever it
	 * finishes.
	 */
	@Override
	public boolean insertList(List<TerminalProductVO> list) {
		SQLiteStatement stmt = db
				.compileStatement("insert into T_TERMINAL_PRODUCT_INFO(terminal_server_id,product_id,product_name,"
						+ "develop_time,operator_name,operator_tel,distribution_company,first_fahuo_company,first_agent_name,"
						+ "remark) values(?,?,?,?,?,?,?,?,?,?)");
		db.beginTransaction();
		try {
			for (TerminalProductVO terminalProductVO : list) {
				stmt.bindString(1, terminalProductVO.getTerminal_server_id());
				stmt.bindString(2, terminalProductVO.getProduct_id());
				stmt.bindString(3, terminalProductVO.getProduct_name());
				stmt.bindString(4, terminalProductVO.getDevelop_time());
				stmt.bindString(5, terminalProductVO.getOperator_name());
				stmt.bindString(6, terminalProductVO.getOperator_tel());
				stmt.bindString(7, terminalProductVO.getDistribution_company());
				stmt.bindString(8, terminalProductVO.getFirst_fahuo_company());
				stmt.bindString(9, terminalProductVO.getFirst_agent_name());
				stmt.bindString(10, terminalProductVO.getRemark());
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
	public List<TerminalProductVO> getAll(String serverID) {
		// Returns the rows whose terminal_server_id equals serverID exactly, with the value bound
		// as an argument.
		String where = "terminal_server_id = ?";
		return super.queryForList(where, new String[]{serverID});
	}

}
