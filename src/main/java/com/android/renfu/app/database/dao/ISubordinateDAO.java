/*
 * Declares data access for SubordinateVO records on top of IGenericDAO: a boolean-reporting batch
 * insert and a user search by keyword string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.SubordinateVO;

import java.util.List;

public interface ISubordinateDAO extends IGenericDAO<SubordinateVO> {

    boolean insertList(List<SubordinateVO> list);

    List<SubordinateVO> getUsersByKeyword(String keyword);

}
