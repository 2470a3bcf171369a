/*
 * Keeps the terminals attached to each agent in T_AGENT_TERMINAL_INFO, together with three vip
 * fields and a remark. Reads go through GenericDAO with an agent_id filter, and the nested mapper
 * converts between AgentTerminalVO objects and table rows. Batch inserts use a statement compiled
 * here and run inside one transaction, so a failed record leaves none of the batch stored.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IAgentTerminalDAO;
import com.android.renfu.app.model.AgentTerminalVO;

import java.util.ArrayList;
import java.util.List;

public class AgentTerminalDAO  extends GenericDAO<AgentTerminalVO> implements IAgentTerminalDAO {

    private static final String TABLE_NAME = "T_AGENT_TERMINAL_INFO";
    /**
     * Entries 2 to 7 are referenced by position in insertList and must keep the order of the
     * bindings there.
     */
    private static final String[] COLUMNS = {"_id",
            "server_id","agent_id","terminal_id","vip1","vip2","vip3","remark"};

    private SQLiteDatabase db;
    private static final String CLASS_NAME = AgentTerminalDAO.class
            .getSimpleName();

    public AgentTerminalDAO(SQLiteDatabase db) {
        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
        this.db=db;
    }

    @Override
    public boolean insertList(List<AgentTerminalVO> list) {
        // Seven columns, server_id then COLUMNS[2] to COLUMNS[7], for seven placeholders; _id is
        // omitted from the insert.
        String sql = "insert into "+ TABLE_NAME + "(server_id,"+COLUMNS[2]+","+COLUMNS[3]+","+COLUMNS[4]+","+COLUMNS[5]+","+
                COLUMNS[6]+","+COLUMNS[7]+") values(?,?,?,?,?,?,?)";

        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (AgentTerminalVO terminal:list){
                // All seven slots are rebound for each terminal; a null from any getter makes
                // bindString throw IllegalArgumentException, ending the batch with a rollback.
                stat.bindString(1,terminal.getServer_id());
                stat.bindString(2,terminal.getAgent_id());
                stat.bindString(3,terminal.getTerminal_id());
                stat.bindString(4,terminal.getVip1());
                stat.bindString(5,terminal.getVip2());
                stat.bindString(6,terminal.getVip3());
                stat.bindString(7,terminal.getRemark());
                stat.executeInsert();
            }
            // Only reached when the loop finishes; endTransaction commits in that case and
            // otherwise discards every insert of this call before the statement is closed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stat.close();
        }
        // Failures surface as exceptions, never as false; an empty list commits nothing and still
        // returns true.
        return true;
    }

    @Override
    public List<AgentTerminalVO> getAll(String agent_id) {
        // Returns every terminal row whose agent_id equals the given string.
        String where = "agent_id = ?";
        return super.queryForList(where, new String[]{agent_id});
    }
    private static class CommonConfigMapper implements
            IMapper<AgentTerminalVO> {

        @Override
        public ContentValues fromModelToContentValues(AgentTerminalVO element) {

            // The id is left out, so values built here never carry _id.
            ContentValues values = new ContentValues();
            values.put("server_id", element.getServer_id());
            values.put("agent_id",element.getAgent_id());
            values.put("terminal_id", element.getTerminal_id());
            values.put("vip1",element.getVip1());
            values.put("vip2",element.getVip2());
            values.put("vip3",element.getVip3());
            values.put("remark", element.getRemark());
            return values;
        }

        @Override
        public List<AgentTerminalVO> fromCursorToModel(Cursor cursor) {

            List<AgentTerminalVO> list = new ArrayList<>();

            // Consumes the cursor from its current position to the end without closing it, so an
            // empty result yields an empty list.
            while (cursor.moveToNext()) {
                AgentTerminalVO agent = new AgentTerminalVO();
                agent.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                agent.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
                agent.setAgent_id(cursor.getString(cursor.getColumnIndex("agent_id")));
                agent.setTerminal_id(cursor.getString(cursor.getColumnIndex("terminal_id")));
                agent.setVip1(cursor.getString(cursor.getColumnIndex("vip1")));
                agent.setVip2(cursor.getString(cursor.getColumnIndex("vip2")));
                agent.setVip3(cursor.getString(cursor.getColumnIndex("vip3")));
                agent.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                list.add(agent);

            }

            return list;
        }

        @Override
        public int getIdFromModel(AgentTerminalVO terminal) {
            return terminal.getId();
        }

    }
}
