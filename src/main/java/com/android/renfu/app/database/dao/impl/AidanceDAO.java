/*
 * Records field visits, with check-in and check-out times, coordinates, photos, audio and a set of
 * check results, in T_AIDANCE_VISIT_INFO. The three search queries restrict rows to one
 * seller_code and narrow them by keyword, by a visit_in_time range or both, newest visit first,
 * while getUnsyncData picks rows whose is_synchronized flag is 0 for any seller. Every query goes
 * through the GenericDAO base as a selection string plus arguments, and the nested mapper converts
 * between AidanceVO objects and table rows.
 */
package com.android.renfu.app.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.renfu.app.database.GenericDAO;
import com.android.renfu.app.database.IMapper;
import com.android.renfu.app.database.dao.IAidanceDAO;
import com.android.renfu.app.model.AidanceVO;

import java.util.ArrayList;
import java.util.List;

public class AidanceDAO extends GenericDAO<AidanceVO> implements IAidanceDAO {

    private static final String TABLE_NAME = "T_AIDANCE_VISIT_INFO";

    /**
     * The key column is spelled _ID here and in the cursor mapping; it is the only listed column
     * the mapper does not write.
     */
    private static final String[] COLUMNS = {"_ID", "seller_code",
            "seller_name",  "bcompany_id",  "store_name",  "dest_person",  "dest_person_code",  "visit_in_time",
            "visit_out_time",  "visit_in_longitude",  "visit_in_latitude",  "visit_out_longitude",  "visit_out_latitude",
            "visit_in_location",  "visit_out_location",  "visit_purpose_text",  "visit_purpose_audio",  "door_photo",
            "group_photo",  "display_photo",  "variety_full",  "display_good",  "price_exception",  "has_storage",
            "payment_in_time",  "payment_full",  "customer_situation",  "summary_text",  "summary_audio", "abnormal_positioning_remark",
            "abnormal_positioning_photo", "abnormal_positioning_audio", "abnormal_positioning_remark_out", "abnormal_positioning_photo_out",
            "abnormal_positioning_audio_out",
            "is_synchronized",  "remark"};

    private SQLiteDatabase db;
    private static final String CLASS_NAME = AidanceDAO.class
            .getSimpleName();

    public AidanceDAO(SQLiteDatabase db) {
        super(db, TABLE_NAME, COLUMNS, new CommonConfigMapper());
        this.db=db;
    }

    @Override
    public List<AidanceVO> queryByKeywords(String keyword, String seller_code) {
        // The parentheses keep the OR inside the seller filter; without them SQL reads it as
        // (seller_code = ? and store_name like ?) or dest_person like ?, returning other sellers'
        // visits whose dest_person matches. The ORDER BY is part of the selection text itself, so
        // any added condition must go before it.
        String where = "seller_code = ? and (store_name like ? or dest_person like ?) order by visit_in_time desc";

        // The same wrapped keyword is bound twice, once per LIKE, so "abc" becomes "%abc%" and
        // matches anywhere in store_name or dest_person; arguments follow placeholder order:
        // seller, store, person.
        return super.queryForList(where, new String[]{seller_code,"%" + keyword + "%","%" + keyword + "%"});

    }

    @Override
    public List<AidanceVO> queryByKeywordsAndDate(String keyword, String start_TimeStamp, String end_TimeStamp, String seller_code) {
        // The range is half-open, start inclusive and end exclusive, so using one day's start and
        // the next day's start as bounds covers that day once and adjacent ranges never share a
        // visit. Bounds are compared with the stored visit_in_time values, so they must be in the
        // same format as those values.
        String where = "seller_code = ? and (store_name like ? or dest_person like ?) and visit_in_time >= ? and visit_in_time < ? order by visit_in_time desc";
        // Five arguments in placeholder order: seller, keyword twice, start, end.
        return super.queryForList(where, new String[]{seller_code,"%" + keyword + "%","%" + keyword + "%",start_TimeStamp,end_TimeStamp});
    }

    @Override
    public List<AidanceVO> queryByDate(String start_TimeStamp, String end_TimeStamp, String seller_code) {
        // Same half-open visit_in_time window as queryByKeywordsAndDate without the keyword
        // filter, newest first.
        String where = "seller_code = ? and visit_in_time >= ? and visit_in_time < ? order by visit_in_time desc";
        return super.queryForList(where, new String[]{seller_code,start_TimeStamp,end_TimeStamp});

    }

    @Override
    public List<AidanceVO> getUnsyncData() {
        // Rows not yet synchronized carry 0 in is_synchronized; the flag is bound as the string
        // "0" because selection arguments are strings. Unlike the searches, this is not limited to
        // one seller.
        String where = "is_synchronized = ?";
        return super.queryForList(where, new String[]{"0"});
    }

    private static class CommonConfigMapper implements
            IMapper<AidanceVO> {

        @Override
        public ContentValues fromModelToContentValues(AidanceVO element) {

            // Covers every column except _ID, so the key is never written from the model.
            ContentValues values = new ContentValues();
            values.put("seller_code", element.getSeller_code());
            values.put("seller_name",element.getSeller_name());

            values.put("bcompany_id", element.getBcompany_id());
            values.put("store_name",element.getStore_name());
            values.put("dest_person",element.getDest_person());
            values.put("dest_person_code", element.getDest_person_code());
            values.put("visit_in_time",element.getVisit_in_time());
            values.put("visit_out_time",element.getVisit_out_time());

            values.put("visit_in_longitude", element.getVisit_in_longitude());
            values.put("visit_in_latitude",element.getVisit_in_latitude());
            values.put("visit_out_longitude",element.getVisit_out_longitude());
            values.put("visit_out_latitude",element.getVisit_out_latitude());
            values.put("visit_in_location",element.getVisit_in_location());
            values.put("visit_out_location",element.getVisit_out_location());
            values.put("visit_purpose_text",element.getVisit_purpose_text());
            values.put("visit_purpose_audio",element.getVisit_purpose_audio());
            values.put("door_photo",element.getDoor_photo());
            values.put("group_photo", element.getGroup_photo());
            values.put("display_photo",element.getDisplay_photo());
            // The six check results from variety_full to payment_full, like is_synchronized, are
            // read back with getInt in fromCursorToModel, so what is put here must be an integer
            // value.
            values.put("variety_full",element.getVariety_full());
            values.put("display_good",element.getDisplay_good());
            values.put("price_exception",element.getPrice_exception());
            values.put("has_storage",element.getHas_storage());
            values.put("payment_in_time",element.getPayment_in_time());
            values.put("payment_full",element.getPayment_full());
            values.put("customer_situation", element.getCustomer_situation());
            values.put("summary_text",element.getSummary_text());
            values.put("summary_audio",element.getSummary_audio());
            values.put("abnormal_positioning_remark",element.getAbnormal_positioning_remark());
            values.put("abnormal_positioning_photo",element.getAbnormal_positioning_photo());
            values.put("abnormal_positioning_audio", element.getAbnormal_positioning_audio());
            values.put("abnormal_positioning_remark_out",element.getAbnormal_positioning_remark_out());
            values.put("abnormal_positioning_photo_out",element.getAbnormal_positioning_photo_out());
            values.put("abnormal_positioning_audio_out", element.getAbnormal_positioning_audio_out());

            // getUnsyncData filters on this flag; a visit stored with 0 here is returned by it.
            values.put("is_synchronized",element.getIs_synchronized());
            values.put("remark",element.getRemark());

            return values;
        }

        @Override
        public List<AidanceVO> fromCursorToModel(Cursor cursor) {

            List<AidanceVO> list = new ArrayList<>();

            // Walks the cursor from its current position to the end, one AidanceVO per row,
            // without closing it; an empty result gives an empty list.
            while (cursor.moveToNext()) {
                AidanceVO aidance = new AidanceVO();
                // Looked up with the same _ID spelling as COLUMNS[0].
                aidance.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
                aidance.setSeller_code(cursor.getString(cursor.getColumnIndex("seller_code")));
                aidance.setSeller_name(cursor.getString(cursor.getColumnIndex("seller_name")));
                aidance.setBcompany_id(cursor.getString(cursor.getColumnIndex("bcompany_id")));
                aidance.setStore_name(cursor.getString(cursor.getColumnIndex("store_name")));
                aidance.setDest_person(cursor.getString(cursor.getColumnIndex("dest_person")));
                aidance.setDest_person_code(cursor.getString(cursor.getColumnIndex("dest_person_code")));

                aidance.setVisit_in_time(cursor.getString(cursor.getColumnIndex("visit_in_time")));
                aidance.setVisit_out_time(cursor.getString(cursor.getColumnIndex("visit_out_time")));
                aidance.setVisit_in_longitude(cursor.getString(cursor.getColumnIndex("visit_in_longitude")));
                aidance.setVisit_in_latitude(cursor.getString(cursor.getColumnIndex("visit_in_latitude")));
                aidance.setVisit_out_longitude(cursor.getString(cursor.getColumnIndex("visit_out_longitude")));
                aidance.setVisit_out_latitude(cursor.getString(cursor.getColumnIndex("visit_out_latitude")));
                aidance.setVisit_in_location(cursor.getString(cursor.getColumnIndex("visit_in_location")));
                aidance.setVisit_out_location(cursor.getString(cursor.getColumnIndex("visit_out_location")));
                aidance.setVisit_purpose_text(cursor.getString(cursor.getColumnIndex("visit_purpose_text")));
                aidance.setVisit_purpose_audio(cursor.getString(cursor.getColumnIndex("visit_purpose_audio")));
                aidance.setDoor_photo(cursor.getString(cursor.getColumnIndex("door_photo")));
                aidance.setGroup_photo(cursor.getString(cursor.getColumnIndex("group_photo")));
                aidance.setDisplay_photo(cursor.getString(cursor.getColumnIndex("display_photo")));
                aidance.setVariety_full(cursor.getInt(cursor.getColumnIndex("variety_full")));
                aidance.setDisplay_good(cursor.getInt(cursor.getColumnIndex("display_good")));
                aidance.setPrice_exception(cursor.getInt(cursor.getColumnIndex("price_exception")));
                aidance.setHas_storage(cursor.getInt(cursor.getColumnIndex("has_storage")));
                aidance.setPayment_in_time(cursor.getInt(cursor.getColumnIndex("payment_in_time")));
                aidance.setPayment_full(cursor.getInt(cursor.getColumnIndex("payment_full")));
                aidance.setCustomer_situation(cursor.getString(cursor.getColumnIndex("customer_situation")));
                aidance.setSummary_text(cursor.getString(cursor.getColumnIndex("summary_text")));
                aidance.setSummary_audio(cursor.getString(cursor.getColumnIndex("summary_audio")));
                aidance.setAbnormal_positioning_remark(cursor.getString(cursor.getColumnIndex("abnormal_positioning_remark")));
                aidance.setAbnormal_positioning_photo(cursor.getString(cursor.getColumnIndex("abnormal_positioning_photo")));
                aidance.setAbnormal_positioning_audio(cursor.getString(cursor.getColumnIndex("abnormal_positioning_audio")));
                aidance.setAbnormal_positioning_remark_out(cursor.getString(cursor.getColumnIndex("abnormal_positioning_remark_out")));
                aidance.setAbnormal_positioning_photo_out(cursor.getString(cursor.getColumnIndex("abnormal_positioning_photo_out")));
                aidance.setAbnormal_positioning_audio_out(cursor.getString(cursor.getColumnIndex("abnormal_positioning_audio_out")));

                // Read as an int so the 0 that getUnsyncData filters on is carried on the model.
                aidance.setIs_synchronized(cursor.getInt(cursor.getColumnIndex("is_synchronized")));
                aidance.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                list.add(aidance);

            }

            return list;
        }

        @Override
        public int getIdFromModel(AidanceVO aidance) {
            // Returns the local _ID key read in fromCursorToModel.
            return aidance.getId();
        }

    }
}
