/*
 * Declares data access for StorageManageVO records on top of IGenericDAO: a batch insert and a
 * batch update that each report a boolean, and lists keyed by an int visit ID or tour ID.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.StorageManageVO;

import java.util.List;

public interface IStorageManageDAO extends IGenericDAO<StorageManageVO> {

    boolean insertList(List<StorageManageVO> storageManageVOS);

    boolean updateList(List<StorageManageVO>storageManageVOS);

    List<StorageManageVO>queryByVisitId(int visitId);

    List<StorageManageVO>queryByTourId(int tourId);

}
