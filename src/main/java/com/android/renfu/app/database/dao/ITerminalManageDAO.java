/*
 * Declares data access for TerminalManageVO records on top of IGenericDAO: a batch insert,
 * getDanWei keyed by a unit string, a keyword search, and a queryPointTerminal listing that takes
 * no arguments.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TerminalManageVO;

import java.util.List;

public interface ITerminalManageDAO extends IGenericDAO<TerminalManageVO> {
    boolean insertList(List<TerminalManageVO> list);
    List<TerminalManageVO> getDanWei(String unit);
    List<TerminalManageVO>queryByKeywords(String keywords);
    List<TerminalManageVO>queryPointTerminal();

}
