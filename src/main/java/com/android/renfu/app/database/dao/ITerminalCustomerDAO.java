/*
 * Declares data access for TerminalCustomerVO records on top of IGenericDAO: a batch insert, a
 * list keyed by a unit string, a keyword search, and a queryPointTerminal listing that takes no
 * arguments.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TerminalCustomerVO;

import java.util.List;

public interface ITerminalCustomerDAO extends IGenericDAO<TerminalCustomerVO> {
    boolean insertList(List<TerminalCustomerVO> list);
    List<TerminalCustomerVO> getAllTerminal(String unit);
    List<TerminalCustomerVO>queryByKeywords(String keywords);
    List<TerminalCustomerVO>queryPointTerminal();
}
