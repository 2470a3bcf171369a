/*
 * Stores agent customer records in the T_AGENT_CUSTOMER_INFO SQLite table and reads them back as
 * AgentCustomerVO objects. Queries hand a selection and its arguments to the GenericDAO base, and
 * the nested mapper given to that base converts models to column values and cursor rows back to
 * models. Bulk loading skips the base and runs one compiled INSERT per record inside a single
 * transaction on the handle passed to the constructor.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IAgentCustomerDAO;
import com.android.renfu.app.model.AgentCustomerVO;

import java.util.ArrayList;
import java.util.List;

public class AgentCustomerDAO extends GenericDAO<AgentCustomerVO> implements IAgentCustomerDAO {

    private static final String TABLE_NAME = "T_AGENT_CUSTOMER_INFO";
    /**
     * Index 0 is the local key; insertList picks entries 2 through 15 by position, so their order
     * must stay in step with the bind positions used there.
     */
    private static final String[] COLUMNS = {"_id",
            "server_id","name","customer_attribute","address","if_first_customer","company_name",
            "ID_number","tel1","tel2","province_id","city_id","financial_strength","other_info","modify_seller_code","remark"};

    /**
     * Kept beside the base class so insertList can compile statements and open transactions on the
     * same connection.
     */
    private SQLiteDatabase db;
    private static final String CLASS_NAME = AgentCustomerDAO.class
            .getSimpleName();

    public AgentCustomerDAO(SQLiteDatabase db) {
        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
        this.db=db;
    }

    @Override
    public List<AgentCustomerVO> queryByKeywords(String keyword) {
        String where = "name like ?";

        // The keyword is wrapped in percent signs for a substring match, so "abc" becomes "%abc%"
        // and matches any name containing abc; a % or _ typed inside the keyword also acts as a
        // wildcard.
        return super.queryForList(where, new String[]{"%" + keyword + "%"});

    }

    @Override
    public List<AgentCustomerVO> getAllAgent(String seller_code) {
        // Exact match on the seller code stored as the last modifier; no ordering is requested.
        String where = "modify_seller_code = ?";
        return super.queryForList(where, new String[]{seller_code});
    }

    @Override
    public boolean insertList(List<AgentCustomerVO> list) {

        // server_id is written literally and the other fourteen names come from COLUMNS[2] to
        // COLUMNS[15], giving fifteen columns for the fifteen placeholders; _id is not inserted.
        String sql = "insert into "+ TABLE_NAME + "(server_id,"+COLUMNS[2]+","+COLUMNS[3]+","+COLUMNS[4]+","+COLUMNS[5]+","+
                COLUMNS[6]+","+COLUMNS[7]+","+COLUMNS[8]+","+COLUMNS[9]+","+COLUMNS[10]+","+COLUMNS[11]+","+COLUMNS[12]+","+
                COLUMNS[13]+","+COLUMNS[14]+","+COLUMNS[15]+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Compiled once and reused for every record; each pass rebinds all fifteen slots, so no
        // value carries over from the previous record.
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (AgentCustomerVO agent:list){
                // bindString throws IllegalArgumentException on null, so every getter must return
                // a non-null string, and such a throw ends the loop before the transaction is
                // marked successful.
                stat.bindString(1,agent.getServer_id());
                stat.bindString(2,agent.getName());
                stat.bindString(3,agent.getCustomer_attribute());
                stat.bindString(4,agent.getAddress());
                stat.bindString(5,agent.getIf_first_customer());
                stat.bindString(6,agent.getCompany_name());
                stat.bindString(7,agent.getID_number());
                stat.bindString(8,agent.getTel1());
                stat.bindString(9,agent.getTel2());
                stat.bindString(10,agent.getProvince_id());
                stat.bindString(11,agent.getCity_id());
                stat.bindString(12,agent.getFinancial_strength());
                stat.bindString(13,agent.getOther_info());
                stat.bindString(14,agent.getModify_seller_code());
                stat.bindString(15,agent.getRemark());
                stat.executeInsert();
            }
            // Reached only after every record is inserted; if any bind or insert throws, this is
            // skipped and endTransaction rolls back all rows from this call, so the batch is
            // stored whole or not at all.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Runs after the transaction ends on success and failure alike. Exceptions still reach
            // the caller, so true never hides a failure; an empty list commits nothing and returns
            // true.
            stat.close();
        }
        return true;
    }

    private static class CommonConfigMapper implements
            IMapper<AgentCustomerVO> {

        @Override
        public ContentValues fromModelToContentValues(AgentCustomerVO element) {

            // _id is not put, so the model's id is never written through these values.
            ContentValues values = new ContentValues();
            values.put("server_id", element.getServer_id());
            values.put("name", element.getName());
            values.put("customer_attribute", element.getCustomer_attribute());
            values.put("address",element.getAddress());
            values.put("if_first_customer", element.getIf_first_customer());
            values.put("company_name",element.getCompany_name());
            values.put("ID_number",element.getID_number());
            values.put("tel1",element.getTel1());
            values.put("tel2",element.getTel2());
            values.put("province_id",element.getProvince_id());
            values.put("city_id", element.getCity_id());
            values.put("financial_strength",element.getFinancial_strength());
            values.put("other_info",element.getOther_info());
            values.put("modify_seller_code",element.getModify_seller_code());
            values.put("remark",element.getRemark());
            return values;
        }

        @Override
        public List<AgentCustomerVO> fromCursorToModel(Cursor cursor) {

            List<AgentCustomerVO> list = new ArrayList<>();

            // Reads from the cursor's current position to the end and leaves the cursor open; one
            // model per row, or an empty list when no rows remain.
            while (cursor.moveToNext()) {
                AgentCustomerVO agent = new AgentCustomerVO();
                agent.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                agent.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
                agent.setName(cursor.getString(cursor.getColumnIndex("name")));
                agent.setCustomer_attribute(cursor.getString(cursor.getColumnIndex("customer_attribute")));
                agent.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                agent.setIf_first_customer(cursor.getString(cursor.getColumnIndex("if_first_customer")));
                agent.setCompany_name(cursor.getString(cursor.getColumnIndex("company_name")));
                agent.setID_number(cursor.getString(cursor.getColumnIndex("ID_number")));
                agent.setTel1(cursor.getString(cursor.getColumnIndex("tel1")));
                agent.setTel2(cursor.getString(cursor.getColumnIndex("tel2")));
                agent.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
                agent.setCity_id(cursor.getString(cursor.getColumnIndex("city_id")));
                agent.setFinancial_strength(cursor.getString(cursor.getColumnIndex("financial_strength")));
                agent.setOther_info(cursor.getString(cursor.getColumnIndex("other_info")));
                agent.setModify_seller_code(cursor.getString(cursor.getColumnIndex("modify_seller_code")));
                agent.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                list.add(agent);

            }

            return list;
        }

        @Override
        public int getIdFromModel(AgentCustomerVO agent) {
            // Returns the local _id read from the cursor, not server_id.
            return agent.getId();
        }

    }

}
