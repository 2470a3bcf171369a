/*
 * Declares data access for RefrigeratorVO records on top of IGenericDAO, adding only a batch
 * insert that reports a boolean.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.RefrigeratorVO;

import java.util.List;

public interface IRefrigeratorDAO extends IGenericDAO<RefrigeratorVO> {

    boolean insertList(List<RefrigeratorVO> refrigeratorVOS);

}
