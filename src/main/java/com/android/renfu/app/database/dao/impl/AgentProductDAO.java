/*
 * Persists the products linked to an agent in T_AGENT_PRODUCT_INFO and reads them back as
 * AgentProductVO objects. getAll filters rows by agent_id through the GenericDAO base, which is
 * given the nested mapper for turning models into columns and cursor rows into models. insertList
 * bypasses the base and loads a whole batch through one compiled statement in a single
 * transaction.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IAgentProductDAO;
import com.android.renfu.app.model.AgentProductVO;

import java.util.ArrayList;
import java.util.List;

public class AgentProductDAO  extends GenericDAO<AgentProductVO> implements IAgentProductDAO {

    private static final String TABLE_NAME = "T_AGENT_PRODUCT_INFO";
    /**
     * insertList picks entries 2 to 7 by index, so their order must match bind positions 2 to 7
     * there.
     */
    private static final String[] COLUMNS = {"_id",
            "server_id","agent_id","item_id","factory","year_sale","item_spec","remark"};

    private SQLiteDatabase db;
    private static final String CLASS_NAME = AgentProductDAO.class
            .getSimpleName();

    public AgentProductDAO(SQLiteDatabase db) {
        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
        this.db=db;
    }

    @Override
    public boolean insertList(List<AgentProductVO> list) {
        // server_id plus COLUMNS[2] to COLUMNS[7] give seven columns for the seven placeholders;
        // _id is not inserted.
        String sql = "insert into "+ TABLE_NAME + "(server_id,"+COLUMNS[2]+","+COLUMNS[3]+","+COLUMNS[4]+","+COLUMNS[5]+","+
                COLUMNS[6]+","+COLUMNS[7]+") values(?,?,?,?,?,?,?)";

        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (AgentProductVO product:list){
                // Every slot is rebound for each product, and bindString throws
                // IllegalArgumentException on null, so all seven getters must return non-null
                // strings.
                stat.bindString(1,product.getServer_id());
                stat.bindString(2,product.getAgent_id());
                stat.bindString(3,product.getItem_id());
                stat.bindString(4,product.getFactory());
                stat.bindString(5,product.getYear_sale());
                stat.bindString(6,product.getItem_spec());
                stat.bindString(7,product.getRemark());
                stat.executeInsert();
            }
            // Skipped if any insert throws, so endTransaction then rolls back every row of this
            // batch; the exception still reaches the caller, and true is returned only when all
            // rows, or none for an empty list, were written.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stat.close();
        }
        return true;
    }

    @Override
    public List<AgentProductVO> getAll(String agent_id) {
        // Exact match on the agent id string, returning every product row for that agent.
        String where = "agent_id = ?";
        return super.queryForList(where, new String[]{agent_id});
    }

    private static class CommonConfigMapper implements
            IMapper<AgentProductVO> {

        @Override
        public ContentValues fromModelToContentValues(AgentProductVO element) {

            // _id is not put, so the model's id stays out of the written values.
            ContentValues values = new ContentValues();
            values.put("server_id", element.getServer_id());
            values.put("agent_id",element.getAgent_id());
            values.put("item_id", element.getItem_id());
            values.put("factory",element.getFactory());
            values.put("year_sale",element.getYear_sale());
            values.put("item_spec",element.getItem_spec());
            values.put("remark", element.getRemark());
            return values;
        }

        @Override
        public List<AgentProductVO> fromCursorToModel(Cursor cursor) {

            List<AgentProductVO> list = new ArrayList<>();

            // Advances from the cursor's current position, builds one model per row and leaves
            // closing the cursor to the caller.
            while (cursor.moveToNext()) {
                AgentProductVO agent = new AgentProductVO();
                agent.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                agent.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
                agent.setAgent_id(cursor.getString(cursor.getColumnIndex("agent_id")));
                agent.setItem_id(cursor.getString(cursor.getColumnIndex("item_id")));
                agent.setFactory(cursor.getString(cursor.getColumnIndex("factory")));
                agent.setYear_sale(cursor.getString(cursor.getColumnIndex("year_sale")));
                agent.setItem_spec(cursor.getString(cursor.getColumnIndex("item_spec")));
                agent.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                list.add(agent);

            }

            return list;
        }

        @Override
        public int getIdFromModel(AgentProductVO product) {
            return product.getId();
        }

    }
}
