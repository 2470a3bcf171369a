/*
 * Keeps terminal customer records in the T_TERMINAL_CUSTOMER_INFO table and reads them back as
 * TerminalCustomerVO objects. The nested mapper converts models to column values and cursor rows
 * to models, and it is handed to GenericDAO together with the table name and columns. The three
 * query methods only build a where clause and argument array for the inherited queryForList.
 * insertList writes a whole list through one compiled statement in a single transaction.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ITerminalCustomerDAO;
import com.android.renfu.app.model.TerminalCustomerVO;

import java.util.ArrayList;
import java.util.List;

public class TerminalCustomerDAO extends GenericDAO<TerminalCustomerVO>
		implements ITerminalCustomerDAO {

	private static final String CLASS_NAME = TerminalCustomerDAO.class.getSimpleName();
	private SQLiteDatabase db;
	private BusinessService business;
	private static final String TABLE_NAME = "T_TERMINAL_CUSTOMER_INFO";

	private static final String[] COLUMNS = { "_id", "if_point_customer",
			"server_id", "name", "type", "address", "modify_seller_code",
			"province_id","city_id","turnover", "remark" };

	private static class CommonConfigMapper implements
			IMapper<TerminalCustomerVO> {

		/**
		 * _id is left out, so values built here never set the row key; the other ten columns copy
		 * the model getters as they are.
		 */
		@Override
		public ContentValues fromModelToContentValues(TerminalCustomerVO object) {
			ContentValues values = new ContentValues();
			values.put("if_point_customer", object.getIf_point_customer());
			values.put("server_id", object.getServer_id());
			values.put("name", object.getName());
			values.put("type", object.getType());
			values.put("address", object.getAddress());
			values.put("modify_seller_code", object.getModify_seller_code());
			values.put("province_id", object.getProvince_id());
			values.put("city_id", object.getCity_id());
			values.put("turnover", object.getTurnover());
			values.put("remark", object.getRemark());
			return values;
		}

		/**
		 * Reads onward from the cursor's current position, so a freshly returned cursor yields
		 * every row and a cursor with no rows yields an empty list, not null; columns are looked
		 * up by name, so projection order does not matter.
		 */
		@Override
		public List<TerminalCustomerVO> fromCursorToModel(Cursor cursor) {
			List<TerminalCustomerVO> lists = new ArrayList<TerminalCustomerVO>();
			while (cursor.moveToNext()) {
				TerminalCustomerVO object = new TerminalCustomerVO();
				object.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				object.setIf_point_customer(cursor.getString(cursor.getColumnIndex("if_point_customer")));
				object.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
				object.setName(cursor.getString(cursor.getColumnIndex("name")));
				object.setType(cursor.getString(cursor.getColumnIndex("type")));
				object.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				object.setModify_seller_code(cursor.getString(cursor.getColumnIndex("modify_seller_code")));
				object.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
				object.setCity_id(cursor.getString(cursor.getColumnIndex("city_id")));
				object.setTurnover(cursor.getString(cursor.getColumnIndex("turnover")));
				object.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				lists.add(object);
			}
			return lists;
		}

		@Override
		public int getIdFromModel(TerminalCustomerVO object) {
			return object.getId();
		}

	}

	public TerminalCustomerDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public List<TerminalCustomerVO> queryByKeywords(String keywords) {
		// Substring match: keywords "ab" becomes the pattern "%ab%" and matches a name such as
		// "xaby"; a % or _ inside keywords also acts as a wildcard, and the value is bound rather
		// than joined into the SQL.
		String where = "name like ?";
		List<TerminalCustomerVO> lists = super.queryForList(where,
				new String[] { "%" + keywords + "%" });
		return lists;
	}

	@Override
	public List<TerminalCustomerVO> getAllTerminal(String useID) {
		String where = "modify_seller_code = ?";
		return super.queryForList(where, new String[] {useID});
	}

	/**
	 * Placeholder n is bound to the n-th column named in the SQL, so the column list and the bind
	 * indices must change together. bindString rejects null, so any null field throws. That skips
	 * setTransactionSuccessful, and endTransaction then rolls back every row already inserted from
	 * this list while finally still closes the statement. The method returns true whenever it
	 * finishes, so failure reaches the caller only as an exception.
	 */
	@Override
	public boolean insertList(List<TerminalCustomerVO> list) {
		SQLiteStatement stmt = db
				.compileStatement("insert into T_TERMINAL_CUSTOMER_INFO(if_point_customer,server_id,name,type,address,modify_seller_code,province_id,"
						+ "city_id,turnover,remark) values(?,?,?,?,?,?,?,?,?,?)");
		db.beginTransaction();
		try {
			for (TerminalCustomerVO terminalCustomerVO : list) {
				stmt.bindString(1, terminalCustomerVO.getIf_point_customer());
				stmt.bindString(2, terminalCustomerVO.getServer_id());
				stmt.bindString(3, terminalCustomerVO.getName());
				stmt.bindString(4, terminalCustomerVO.getType());
				stmt.bindString(5, terminalCustomerVO.getAddress());
				stmt.bindString(6, terminalCustomerVO.getModify_seller_code());
				stmt.bindString(7, terminalCustomerVO.getProvince_id());
				stmt.bindString(8, terminalCustomerVO.getCity_id());
				stmt.bindString(9, terminalCustomerVO.getTurnover());
				stmt.bindString(10, terminalCustomerVO.getRemark());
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
	public List<TerminalCustomerVO> queryPointTerminal() {
		// Only rows whose flag holds exactly this literal match; any other stored text is
		// excluded.
		String where = "if_point_customer = ?";
		return super.queryForList(where, new String[]{"是"});
	}
}
