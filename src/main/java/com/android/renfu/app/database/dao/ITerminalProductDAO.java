/*
 * Declares data access for TerminalProductVO records on top of IGenericDAO, adding a
 * boolean-reporting batch insert and a list keyed by a customer ID string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TerminalProductVO;

import java.util.List;

public interface ITerminalProductDAO extends IGenericDAO<TerminalProductVO> {

    boolean insertList(List<TerminalProductVO> list);

    List<TerminalProductVO> getAll(String custID);
}
