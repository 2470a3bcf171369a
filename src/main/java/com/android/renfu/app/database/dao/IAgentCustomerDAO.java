/*
 * Declares data access for AgentCustomerVO records on top of IGenericDAO: a batch insert that
 * reports a boolean, a list keyed by a unit string, and a keyword search.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.AgentCustomerVO;

import java.util.List;

public interface IAgentCustomerDAO extends IGenericDAO<AgentCustomerVO> {

    List<AgentCustomerVO> getAllAgent(String unit);

    boolean insertList(List<AgentCustomerVO> list);

    List<AgentCustomerVO>queryByKeywords(String keywords);
}
