/*
 * Declares data access for TerminalJingpinVO records on top of IGenericDAO, adding a
 * boolean-reporting batch insert and a list keyed by a customer ID string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TerminalJingpinVO;

import java.util.List;

public interface ITerminalJingpinDAO extends IGenericDAO<TerminalJingpinVO> {

    boolean insertList(List<TerminalJingpinVO> list);

    List<TerminalJingpinVO> getAll(String custID);
}
