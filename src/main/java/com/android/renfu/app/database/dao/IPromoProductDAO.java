/*
 * Declares data access for PromoProductVO records on top of IGenericDAO, adding only a batch
 * insert that reports a boolean.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.PromoProductVO;

import java.util.List;

public interface IPromoProductDAO extends IGenericDAO<PromoProductVO> {

    boolean insertList(List<PromoProductVO> list);

}
