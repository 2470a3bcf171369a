/*
 * Stores and reads announcement rows in the T_ANNOUNCEMENT_INFO SQLite table. Filtered lookups
 * build a selection with ? placeholders and pass it to the inherited queryForList. The unread
 * count, the newest-first listing and the batch insert use the database handle directly. A nested
 * mapper turns models into ContentValues and cursor rows back into models; the constructor gives
 * it to the base class, so both paths share one column layout. The queries treat read_type 1 as
 * read and 0 as unread.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IAnnouncementDAO;
import com.android.renfu.app.model.AnnouncementVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告 DAO
 */
public class AnnouncementDAO extends GenericDAO<AnnouncementVO> implements
        IAnnouncementDAO {
    private static final String CLASS_NAME = AnnouncementDAO.class.getSimpleName();
    private static final String TABLE_NAME = "T_ANNOUNCEMENT_INFO";
    /**
     * Projection for full-row reads; the mapper looks columns up by name, so every name it reads
     * must appear here.
     */
    private static final String[] COLUMNS = {"_id", "send_id", "title", "content", "publisher", "time", "read_type",
            "seller_code", "file_address", "remark"};
    /**
     * Kept alongside the base class copy so this class can run its own queries and compiled
     * statements.
     */
    private SQLiteDatabase db;

    public AnnouncementDAO(SQLiteDatabase db) {
        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
        this.db = db;
    }

    // 获取已经读取的公告
    @Override
    public List<AnnouncementVO> queryReadAnnouncement() {
        // The flag goes in as the string "1" through a placeholder, matching rows whose read_type
        // equals 1.
        return super.queryForList("read_type = ? ", new String[]{"1"});
    }

    // 获取未读Announcement个数
    @Override
    public int getUnreadCount() {
        String[] st = {String.valueOf(0)};
        String sql = "read_type = ?";
        // Asks SQLite for a single count(*) value over rows with read_type 0 instead of loading
        // the rows themselves.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"count(*)"}, sql, st, null, null, null);
        // Stays -1 only if the cursor yields no row; an aggregate query normally yields one, so
        // three unread rows give 3 and none give 0.
        int num = -1;
        if (cursor.moveToFirst()) {
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }

    // 根据关键字得到公告信息
    @Override
    public List<AnnouncementVO> queryAnnouncementByKeywords(String keywords) {
        // Wrapping the keyword in % makes a substring match on title or content; an empty keyword
        // matches any non-null value, a null one becomes the text "%null%" through string
        // concatenation, and % or _ typed by the user act as wildcards.
        return super.queryForList("title like ? or content like ?",
                new String[]{"%" + keywords + "%", "%" + keywords + "%"});
    }

    // 根据时间段获得公告信息
    @Override
    public List<AnnouncementVO> queryAnnouncementByDate(String startDate, String endDate) {
        // Half-open range: a row whose time equals endDate is excluded. Times are compared as
        // strings, so both bounds need the same layout as the stored values to sort correctly.
        return super.queryForList("time >= ? and time < ?", new String[]{
                startDate, endDate});
    }

    // 根据关键字和时间段得到公告信息
    @Override
    public List<AnnouncementVO> queryAnnouncementByKeywordsAndDate(
            String keywords, String startDate, String endDate) {
        // The parentheses keep the OR grouped so both date bounds apply to title and content
        // matches alike.
        return super.queryForList("(title like ? or content like ?) and time >= ? and time < ?", new String[]{
                "%" + keywords + "%", "%" + keywords + "%", startDate, endDate});
    }

    /**
     * Bypasses the base helpers to add a time-descending order, and closes the cursor itself
     * because the mapper only reads it.
     */
    @Override
    public List<AnnouncementVO> getAllAnnouncement() {
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null,
                "time desc");
        List<AnnouncementVO> list = getMapper().fromCursorToModel(cursor);
        cursor.close();
        return list;
    }

    /**
     * Inserts every item in one transaction with one reused compiled statement; returns false on
     * any exception and true otherwise, including for an empty list.
     */
    @Override
    public boolean insertList(List<AnnouncementVO> list) {
        try {
            SQLiteStatement stat = db
                    .compileStatement("insert into "
                            + TABLE_NAME
                            + "(send_id,title,content,publisher,time,read_type,seller_code,file_address,remark)" +
                            " values(?,?,?,?,?,?,?,?,?)");
            try {
                db.beginTransaction();
                try {
                    // Each pass rebinds all nine placeholders, so no value from the previous item
                    // carries over; _id is not bound. A null string makes bindString throw, which
                    // lands in the catch below.
                    for (AnnouncementVO vo : list) {
                        //0 id; 1 send_id; 2 title; 3 content; 4 publisher; 5 time; 6 read_type;
                        //7 seller_code; 8 file_address; 9 remark
                        stat.bindString(1, vo.getSend_id());
                        stat.bindString(2, vo.getTitle());
                        stat.bindString(3, vo.getContent());
                        stat.bindString(4, vo.getPublisher());
                        stat.bindString(5, vo.getTime());
                        // read_type is an int in the model, so it is bound as a long.
                        stat.bindLong(6, vo.getRead_type());
                        stat.bindString(7, vo.getSeller_code());
                        stat.bindString(8, vo.getFile_address());
                        stat.bindString(9, vo.getRemark());
                        stat.executeInsert();
                    }
                    // Reached only if every row inserted; without this mark endTransaction rolls
                    // back the whole batch, so a failure midway leaves no partial rows.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } finally {
                // Closed after the transaction has ended, on success and on failure.
                stat.close();
            }
        } catch (Exception e) {
            // The exception is printed and swallowed; callers learn of the failure only from the
            // false result.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static class CommonConfigMapper implements IMapper<AnnouncementVO> {
        @Override
        public ContentValues fromModelToContentValues(AnnouncementVO vo) {
            // _id is left out, so these values never set the local row id.
            ContentValues values = new ContentValues();
            values.put("send_id", vo.getSend_id());
            values.put("title", vo.getTitle());
            values.put("content", vo.getContent());
            values.put("publisher", vo.getPublisher());
            values.put("time", vo.getTime());
            values.put("read_type", vo.getRead_type());
            values.put("seller_code", vo.getSeller_code());
            values.put("file_address", vo.getFile_address());
            values.put("remark", vo.getRemark());
            return values;
        }

        @Override
        public List<AnnouncementVO> fromCursorToModel(Cursor cursor) {
            List<AnnouncementVO> al = new ArrayList<>();
            // Reads from the cursor's current position to its end and does not close it; the
            // caller owns the cursor. Columns are found by name, so projection order does not
            // matter, but each named column must be present.
            while (cursor.moveToNext()) {
                AnnouncementVO vo = new AnnouncementVO();
                vo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                vo.setSend_id(cursor.getString(cursor.getColumnIndex("send_id")));
                vo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                vo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                vo.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                vo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                vo.setRead_type(cursor.getInt(cursor.getColumnIndex("read_type")));
                vo.setSeller_code(cursor.getString(cursor.getColumnIndex("seller_code")));
                vo.setFile_address(cursor.getString(cursor.getColumnIndex("file_address")));
                vo.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                al.add(vo);
            }
            return al;
        }

        @Override
        public int getIdFromModel(AnnouncementVO model) {
            // Returns the local _id, not send_id.
            return model.getId();
        }
    }
}
