/*
 * Reads and writes user rows in the T_USER_INFO table through GenericDAO, which receives the table
 * name, column list and a mapper when it is constructed. The lookups and list queries pass a where
 * clause and its arguments to the inherited queryForObject and queryForList. The nested mapper
 * turns cursors into UserVO objects and models into ContentValues. insertList bypasses the generic
 * layer and uses the database handle kept here to bulk insert inside one transaction.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IUserDAO;
import com.android.renfu.app.model.UserVO;

import java.util.ArrayList;
import java.util.List;

public class UserDAO extends GenericDAO<UserVO> implements IUserDAO {

    private static final String CLASS_NAME = UserDAO.class.getSimpleName();

    /**
     * Kept so insertList can compile a statement and run its own transaction on the same database
     * handed to the superclass.
     */
    private SQLiteDatabase db;

    private static final String TABLE_NAME = "T_USER_INFO";

    /**
     * The mapper looks up each column by name, so the order of this list does not matter to it.
     */
    private static final String[] COLUMNS = new String[]{"_ID", "user_name", "user_password", "real_name",
            "role", "area_name", "dept_name", "manager_id", "manager_name", "manager_role",
            "seller_code", "tel", "device_number", "type", "remark"};

    public UserDAO(SQLiteDatabase db) {

        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());

        this.db = db;

    }

    @Override
    public UserVO queryByName(String user_name) {

        return super.queryForObject("user_name = ?", new String[]{user_name});

    }

    @Override
    public UserVO queryBySellercode(String seller_code) {

        return super.queryForObject("seller_code = ?", new String[]{seller_code});

    }

    @Override
    public List<UserVO> querySubordinate(String seller_code) {

        // Returns every user whose seller_code differs from the given one; under SQL <> a row
        // whose seller_code is NULL does not match.
        return super.queryForList("seller_code <> ?", new String[]{seller_code});
    }

    @Override
    public List<UserVO> getUsersByKeyword(String keyword) {

        // The keyword is wrapped in % on both sides, so "li" becomes "%li%" and matches any
        // real_name containing it; an empty keyword gives "%%", which matches every non-null
        // real_name.
        return super.queryForList("real_name like ?", new String[]{"%" + keyword + "%"});

    }

    @Override
    public boolean insertList(List<UserVO> list) {

        // _ID is left out of the column list, so no id is taken from the model; placeholders 1 to
        // 14 below follow this column order, with type bound as an integer at 13.
        String sqlStatement = "insert into " + "T_USER_INFO"
                + "(user_name,user_password,real_name,role,area_name,dept_name,manager_id,manager_name,manager_role,seller_code,tel,device_number,type,remark)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement s = db.compileStatement(sqlStatement);
        db.beginTransaction();
        // One compiled statement is rebound for each row, and all 14 placeholders are overwritten
        // each time, so no value carries over from the previous row. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every row inserted so far and the
        // exception propagates. The statement is closed either way. An empty list commits an empty
        // transaction and still returns true.
        try {
            for (UserVO model : list) {
                s.bindString(1, model.getUser_name());
                s.bindString(2, model.getUser_password());
                s.bindString(3, model.getReal_name());
                s.bindString(4, model.getRole());
                s.bindString(5, model.getArea_name());
                s.bindString(6, model.getDept_name());
                s.bindString(7, model.getManager_id());
                s.bindString(8, model.getManager_name());
                s.bindString(9, model.getManager_role());
                s.bindString(10, model.getSeller_code());
                s.bindString(11, model.getTel());
                s.bindString(12, model.getDevice_number());
                s.bindLong(13, model.getType());
                s.bindString(14, model.getRemark());
                s.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            s.close();
        }

        return true;
    }

    /**
     * Maps between UserVO and the user columns for GenericDAO; like insertList,
     * fromModelToContentValues writes no id.
     */
    private static class CommonConfigMapper implements IMapper<UserVO> {

        @Override
        public ContentValues fromModelToContentValues(UserVO model) {

            ContentValues contentValues = new ContentValues();

            contentValues.put("user_name", model.getUser_name());
            contentValues.put("user_password", model.getUser_password());
            contentValues.put("real_name", model.getReal_name());
            contentValues.put("role", model.getRole());
            contentValues.put("area_name", model.getArea_name());
            contentValues.put("dept_name", model.getDept_name());
            contentValues.put("manager_id", model.getManager_id());
            contentValues.put("manager_name", model.getManager_name());
            contentValues.put("manager_role", model.getManager_role());
            contentValues.put("seller_code", model.getSeller_code());
            contentValues.put("tel", model.getTel());
            contentValues.put("device_number", model.getDevice_number());
            contentValues.put("type", model.getType());
            contentValues.put("remark", model.getRemark());

            return contentValues;
        }

        @Override
        public List<UserVO> fromCursorToModel(Cursor cursor) {

            List<UserVO> list = new ArrayList<UserVO>();

            // Starts from the cursor's current position, so a fresh cursor at -1 yields every row
            // and an empty cursor yields an empty list; the cursor is not closed here.
            while (cursor.moveToNext()) {

                UserVO model = new UserVO();

                model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
                model.setUser_password(cursor.getString(cursor.getColumnIndex("user_password")));
                model.setReal_name(cursor.getString(cursor.getColumnIndex("real_name")));
                model.setRole(cursor.getString(cursor.getColumnIndex("role")));
                model.setArea_name(cursor.getString(cursor.getColumnIndex("area_name")));
                model.setDept_name(cursor.getString(cursor.getColumnIndex("dept_name")));
                model.setManager_id(cursor.getString(cursor.getColumnIndex("manager_id")));
                model.setManager_name(cursor.getString(cursor.getColumnIndex("manager_name")));
                model.setManager_role(cursor.getString(cursor.getColumnIndex("manager_role")));
                model.setSeller_code(cursor.getString(cursor.getColumnIndex("seller_code")));
                model.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                model.setDevice_number(cursor.getString(cursor.getColumnIndex("device_number")));
                model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                model.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                list.add(model);

            }

            return list;

        }

        /**
         * Lets GenericDAO get a model's row id, which reads fill from the _id column.
         */
        @Override
        public int getIdFromModel(UserVO model) {

            return model.getId();
        }

    }

}
