/*
 * Declares data access for TourVO records on top of IGenericDAO: a query for unsynced rows,
 * searches by keyword, by date range or by both, and a batch insert.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TourVO;

import java.util.List;

public interface ITourDAO extends IGenericDAO<TourVO> {

    List<TourVO> getUnsyncData();

    /**
     * Each search takes a user string as its last argument, and the date bounds are plain strings
     * with no format fixed here.
     */
    List<TourVO> queryByKeywordsAndDate(String keyword, String date1, String date2, String user);

    List<TourVO> queryByKeywords(String keyword,String user);

    List<TourVO>queryByDate(String date1, String date2,String user);

    boolean insertList(List<TourVO> list);

}
