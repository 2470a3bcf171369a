/*
 * Stores company customers in T_COMPANY_CUSTOMER_INFO, each row carrying a server id, name,
 * province and city ids, address, remark and date. Name searches and per-seller listings pass
 * placeholder selections to the inherited queryForList. Batch loading uses a compiled statement
 * inside a single transaction. The nested mapper, given to the base class by the constructor,
 * converts models to ContentValues and cursor rows to models by column name, and it covers the
 * same seven data columns as insertList.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.ICompanyCustomerDAO;
import com.android.renfu.app.model.CompanyCustomerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 法人客户
 */
public class CompanyCustomerDAO extends GenericDAO<CompanyCustomerVO>
        implements ICompanyCustomerDAO {
    private static final String CLASS_NAME = CompanyCustomerDAO.class.getSimpleName();
    private static final String TABLE_NAME = "T_COMPANY_CUSTOMER_INFO";
    /**
     * Projection used for reads; every name the mapper looks up must be in this array.
     */
    private static final String[] COLUMNS = {"_id", "server_id", "name",
            "province_id", "city_id", "address", "remark", "date"};
    private SQLiteDatabase db;

    public CompanyCustomerDAO(SQLiteDatabase db) {
        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
        this.db = db;
    }

    @Override
    public List<CompanyCustomerVO> queryByKeywords(String param) {
        // Substring match on name; an empty param matches every non-null name, a null one becomes
        // the text "%null%", and % or _ inside it act as wildcards.
        return super.queryForList("name like ?", new String[]{"%" + param + "%"});
    }

    @Override
    public List<CompanyCustomerVO> getAllCompany(String modifySellerCode) {
        // Exact match on the modify_seller_code column with the given code.
        return super.queryForList("modify_seller_code = ?", new String[]{modifySellerCode});
    }

    @Override
    public boolean insertList(List<CompanyCustomerVO> list) {
        SQLiteStatement stat = db
                .compileStatement("insert into "
                        + TABLE_NAME
                        + "(server_id,name,province_id,city_id,address,remark,date) " +
                        "values(?,?,?,?,?,?,?)");
        // A failure in the loop leaves the transaction unmarked, so endTransaction rolls every row
        // back and the exception reaches the caller; the method never returns false.
        db.beginTransaction();
        try {
            // The statement is rebound for each customer with all seven placeholders, so no value
            // carries over between items; a null field makes bindString throw. _id is not bound.
            for(CompanyCustomerVO vo : list) {
                stat.bindString(1, vo.getServer_id());
                stat.bindString(2, vo.getName());
                stat.bindString(3, vo.getProvince_id());
                stat.bindString(4, vo.getCity_id());
                stat.bindString(5, vo.getAddress());
                stat.bindString(6, vo.getRemark());
                stat.bindString(7, vo.getDate());
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closed after the transaction ends, whether or not the batch succeeded.
            stat.close();
        }
        return true;
    }


    private static class CommonConfigMapper implements IMapper<CompanyCustomerVO> {
        @Override
        public ContentValues fromModelToContentValues(CompanyCustomerVO vo) {
            // Leaves _id out, so these values never set the local row id.
            ContentValues values = new ContentValues();
            values.put("server_id", vo.getServer_id());
            values.put("name", vo.getName());
            values.put("province_id", vo.getProvince_id());
            values.put("city_id", vo.getCity_id());
            values.put("address", vo.getAddress());
            values.put("remark", vo.getRemark());
            values.put("date", vo.getDate());
            return values;
        }

        @Override
        public List<CompanyCustomerVO> fromCursorToModel(Cursor cursor) {
            List<CompanyCustomerVO> al = new ArrayList<CompanyCustomerVO>();
            // Reads from the cursor's current position to its end and leaves closing to the
            // caller.
            while (cursor.moveToNext()) {
                CompanyCustomerVO vo = new CompanyCustomerVO();
                vo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                vo.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
                vo.setName(cursor.getString(cursor.getColumnIndex("name")));
                vo.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
                vo.setCity_id(cursor.getString(cursor.getColumnIndex("city_id")));
                vo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                vo.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                vo.setDate(cursor.getString(cursor.getColumnIndex("date")));
                al.add(vo);
            }
            return al;
        }

        @Override
        public int getIdFromModel(CompanyCustomerVO model) {
            // Returns the local _id, not server_id.
            return model.getId();
        }
    }
}
