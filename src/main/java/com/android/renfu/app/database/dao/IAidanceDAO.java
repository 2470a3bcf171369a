/*
 * Declares data access for AidanceVO records on top of IGenericDAO: a query for unsynced rows plus
 * searches by keyword, by date range, or by both.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.AidanceVO;

import java.util.List;

public interface IAidanceDAO extends IGenericDAO<AidanceVO> {

    List<AidanceVO> getUnsyncData();
    /**
     * Each search takes a user string as its last argument, and dates are plain strings whose
     * format the interface does not fix.
     */
    List<AidanceVO> queryByKeywords(String keyword,String user);
    List<AidanceVO> queryByDate(String date1, String date2,String user);
    List<AidanceVO> queryByKeywordsAndDate(String keyword, String date1, String date2, String user);
}
