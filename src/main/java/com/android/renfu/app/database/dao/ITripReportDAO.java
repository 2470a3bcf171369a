/*
 * Declares data access for TripReportVO records on top of IGenericDAO, adding only a query that
 * lists records not yet synced.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TripReportVO;

import java.util.List;

public interface ITripReportDAO extends IGenericDAO<TripReportVO> {

    List<TripReportVO> queryNotSyncData();

}
