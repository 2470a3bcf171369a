/*
 * Declares data access for TerminalUeseDeptVO records on top of IGenericDAO: a batch insert,
 * getDanWei keyed by a unit string, a keyword search, and a queryPointTerminal listing that takes
 * no arguments.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.database.dao.impl.TerminalUeseDeptVO;

import java.util.List;

public interface ITermainalUserDeptDAO extends IGenericDAO<TerminalUeseDeptVO> {
    boolean insertList(List<TerminalUeseDeptVO> list);
    List<TerminalUeseDeptVO>getDanWei(String unit);
    List<TerminalUeseDeptVO>queryByKeywords(String keywords);
    List<TerminalUeseDeptVO>queryPointTerminal();
}
