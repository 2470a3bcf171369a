/*
 * Declares data access for UserVO records on top of IGenericDAO: a batch insert, single lookups by
 * sellercode or by name, a keyword search, and a querySubordinate list that takes an excludeId
 * string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.UserVO;

import java.util.List;

public interface IUserDAO extends IGenericDAO<UserVO> {

    boolean insertList(List<UserVO> users);

    UserVO queryBySellercode(String sellercode);

    List<UserVO> querySubordinate(String excludeId);

    UserVO queryByName(String userName);

    List<UserVO> getUsersByKeyword(String keyword);

}
