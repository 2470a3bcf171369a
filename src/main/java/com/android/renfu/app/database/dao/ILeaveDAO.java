/*
 * Declares the data-access type for LeaveVO records, adding no methods beyond those of
 * IGenericDAO.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.LeaveVO;

public interface ILeaveDAO extends IGenericDAO<LeaveVO> {
}
