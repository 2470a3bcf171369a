/*
 * Declares data access for AgentProductVO records on top of IGenericDAO, adding a
 * boolean-reporting batch insert and a list keyed by a customer ID string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.AgentProductVO;

import java.util.List;

public interface IAgentProductDAO extends IGenericDAO<AgentProductVO> {

    boolean insertList(List<AgentProductVO> list);

    List<AgentProductVO> getAll(String custID);

}
