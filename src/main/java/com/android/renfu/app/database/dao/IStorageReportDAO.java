/*
 * Declares the same method set as IStorageManageDAO, but for StorageReportVO records: a batch
 * insert and a batch update that each report a boolean, and lists keyed by an int visit ID or tour
 * ID.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.StorageReportVO;

import java.util.List;

public interface IStorageReportDAO extends IGenericDAO<StorageReportVO> {

    boolean insertList(List<StorageReportVO> storageManageVOS);

    boolean updateList(List<StorageReportVO>storageManageVOS);

    List<StorageReportVO>queryByVisitId(int visitId);

    List<StorageReportVO>queryByTourId(int tourId);
}
