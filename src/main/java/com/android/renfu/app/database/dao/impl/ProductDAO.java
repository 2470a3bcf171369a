/*
 * Stores product rows in T_PRODUCT_INFO through the generic DAO base class, passing it the table
 * name, the column list and a mapper between ProductVO and ContentValues or cursor rows. A lookup
 * by product code goes through the inherited single-object query with a placeholder. Bulk loading
 * compiles one insert statement and rebinds it for each product inside a single transaction, so
 * either every row in the list is committed or, on an exception, none is.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IProductDAO;
import com.android.renfu.app.model.ProductVO;

import java.util.ArrayList;
import java.util.List;

public class ProductDAO extends GenericDAO<ProductVO> implements IProductDAO {

	private static final String CLASS_NAME = ProductDAO.class.getSimpleName();

	// Table name
	private static final String TABLE_NAME = "T_PRODUCT_INFO";

	// Columns name
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_PRODUCT_ID = "product_id";
	private static final String COLUMN_PRODUCT_NAME = "product_name";
	private static final String COLUMN_PRODUCT_SPEC = "product_spec";
	private static final String COLUMN_PRODUCT_UNIT = "product_unit";
	private static final String COLUMN_PACKAGE_UNIT = "package_unit";
	private static final String COLUMN_PYM = "pym";
	private static final String COLUMN_Ji_TYPE = "ji_type";
	private static final String COLUMN_PLANT = "plant";
	private static final String COLUMN_PRODUCT_ITEM = "product_item";
	private static final String COLUMN_Remark = "remark";

	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_PRODUCT_ID,
			COLUMN_PRODUCT_NAME, COLUMN_PRODUCT_SPEC, COLUMN_PRODUCT_UNIT,
			COLUMN_PACKAGE_UNIT, COLUMN_PYM, COLUMN_Ji_TYPE, COLUMN_PLANT,
			COLUMN_PRODUCT_ITEM, COLUMN_Remark };

	/**
	 * Kept so insertList can compile its own statement and run the transaction on the same
	 * database.
	 */
	private SQLiteDatabase db;

	public ProductDAO(SQLiteDatabase db) {
		super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
		this.db = db;
	}

	@Override
	public ProductVO getProductById(String productId) {
		// Matches product_id, the text code, not the local _id column; the result is a single
		// ProductVO.
		String whereCase = COLUMN_PRODUCT_ID + " = ?";
		String[] whereValues = { productId };
		return super.queryForObject(whereCase, whereValues);
	}

	/**
	 * Passed to the base class constructor; every column is listed by hand in both conversion
	 * methods, so a new column needs a line in each and an entry in COLUMNS.
	 */
	private static class CommonConfigMapper implements IMapper<ProductVO> {

		@Override
		public ContentValues fromModelToContentValues(ProductVO entity) {
			// The _id column is not put, so these values never set the row id; getIdFromModel
			// hands the id to the base class.
			ContentValues values = new ContentValues();

			values.put(COLUMN_PRODUCT_ID, entity.getProduct_id());
			values.put(COLUMN_PRODUCT_NAME, entity.getProduct_name());
			values.put(COLUMN_PRODUCT_SPEC, entity.getProduct_spec());
			values.put(COLUMN_PRODUCT_UNIT, entity.getProduct_unit());
			values.put(COLUMN_PACKAGE_UNIT, entity.getPackage_unit());
			values.put(COLUMN_PYM, entity.getPym());
			values.put(COLUMN_Ji_TYPE, entity.getJi_type());
			values.put(COLUMN_PLANT, entity.getPlant());
			values.put(COLUMN_PRODUCT_ITEM, entity.getProduct_item());
			values.put(COLUMN_Remark, entity.getRemark());

			return values;
		}

		@Override
		public List<ProductVO> fromCursorToModel(Cursor cursor) {
			List<ProductVO> rs = new ArrayList<ProductVO>();
			// Reads from the cursor's current position to the end; a fresh cursor yields every
			// row, and an empty result gives an empty list. The cursor is not closed here.
			while (cursor.moveToNext()) {
				ProductVO vo = new ProductVO();
				// Columns are looked up by name, so the cursor must contain each one; a missing
				// name gives index -1 and the get call fails.
				vo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				vo.setProduct_id(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT_ID)));
				vo.setProduct_name(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT_NAME)));
				vo.setProduct_spec(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT_SPEC)));
				vo.setProduct_unit(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT_UNIT)));
				vo.setPackage_unit(cursor.getString(cursor
						.getColumnIndex(COLUMN_PACKAGE_UNIT)));
				vo.setPym(cursor.getString(cursor.getColumnIndex(COLUMN_PYM)));

				vo.setJi_type(cursor.getString(cursor
						.getColumnIndex(COLUMN_Ji_TYPE)));
				vo.setPlant(cursor.getString(cursor.getColumnIndex(COLUMN_PLANT)));
				vo.setProduct_item(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT_ITEM)));
				vo.setRemark(cursor.getString(cursor
						.getColumnIndex(COLUMN_Remark)));
				rs.add(vo);
			}
			return rs;
		}

		@Override
		public int getIdFromModel(ProductVO item) {
			return item.getId();
		}
	}

	@Override
	public boolean insertList(List<ProductVO> list) {
		// Leaves _id out so the database supplies it; the ten placeholders follow the listed
		// column order and match bind indexes 1 to 10.
		String sql = "insert into T_PRODUCT_INFO(product_id,product_name,product_spec,product_unit,package_unit,pym,ji_type,plant,product_item,remark) values(?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);

		// If any bind or insert throws, setTransactionSuccessful is skipped and endTransaction
		// rolls back every row inserted so far.
		db.beginTransaction();
		try {

			// A null list throws before any insert, and an empty list commits nothing. Each getter
			// must return non-null text, because bindString rejects null.
			for (ProductVO product : list) {
				stat.bindString(1, product.getProduct_id());
				stat.bindString(2, product.getProduct_name());
				stat.bindString(3, product.getProduct_spec());
				stat.bindString(4, product.getProduct_unit());
				stat.bindString(5, product.getPackage_unit());
				stat.bindString(6, product.getPym());
				stat.bindString(7, product.getJi_type());
				stat.bindString(8, product.getPlant());
				stat.bindString(9, product.getProduct_item());
				stat.bindString(10, product.getRemark());
				stat.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Runs after the transaction ends on every path, including a failed bind or insert, so
			// the compiled statement is always released.
			stat.close();
		}
		// True whenever no exception escapes; a failure surfaces as an exception rather than as
		// false.
		return true;
	}

}
