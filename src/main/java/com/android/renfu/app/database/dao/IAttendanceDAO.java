/*
 * Declares data access for AttendanceVO records on top of IGenericDAO: a batch insert, a query for
 * unsynced rows, searches by date range, by keyword or by both, and a lookup by user ID.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.AttendanceVO;

import java.util.List;

public interface IAttendanceDAO extends IGenericDAO<AttendanceVO> {
    boolean insertList(List<AttendanceVO> list);

    List<AttendanceVO> queryNotSyncData();

    /**
     * The date bounds are strings, so the interface fixes neither their format nor whether the
     * ends are inclusive.
     */
    List<AttendanceVO> queryAttendanceByDate(String date1,String date2);

    List<AttendanceVO> queryAttendanceByKeywords(String keyword);

    List<AttendanceVO> queryAttendanceByKeywordsAndDate(String keyword,String date1,String date2);

    List<AttendanceVO> queryByUser(String userId);
}
