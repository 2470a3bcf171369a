/*
 * Declares data access for AgentTerminalVO records on top of IGenericDAO, adding a list keyed by a
 * customer ID string and a boolean-reporting batch insert.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.AgentTerminalVO;

import java.util.List;

public interface IAgentTerminalDAO extends IGenericDAO<AgentTerminalVO> {

    List<AgentTerminalVO> getAll(String custID);

    boolean insertList(List<AgentTerminalVO> list);

}
