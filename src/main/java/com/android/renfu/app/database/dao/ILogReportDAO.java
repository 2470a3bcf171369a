/*
 * Declares data access for LogReportVO records on top of IGenericDAO, adding only a query that
 * lists records not yet synced.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.LogReportVO;

import java.util.List;

public interface ILogReportDAO extends IGenericDAO<LogReportVO> {

    List<LogReportVO> queryNotSyncData();

}
