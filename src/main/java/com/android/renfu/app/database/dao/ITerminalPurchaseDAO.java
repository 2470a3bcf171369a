/*
 * Declares data access for TerminalPurchaseVO records on top of IGenericDAO: a batch insert,
 * getDanWei keyed by a unit string, a keyword search, and a queryPointTerminal listing that takes
 * no arguments.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.TerminalPurchaseVO;

import java.util.List;

public interface ITerminalPurchaseDAO extends IGenericDAO<TerminalPurchaseVO> {
    boolean insertList(List<TerminalPurchaseVO> list);
    List<TerminalPurchaseVO> getDanWei(String unit);
    List<TerminalPurchaseVO>queryByKeywords(String keywords);
    List<TerminalPurchaseVO>queryPointTerminal();

}
