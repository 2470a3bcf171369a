/*
 * Declares data access for PromoDetailVO records on top of IGenericDAO: a batch insert and a list
 * of details keyed by an int promo ID.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.PromoDetailVO;

import java.util.List;

public interface IPromoDetailDAO extends IGenericDAO<PromoDetailVO> {

    boolean insertList(List<PromoDetailVO> list);

    List<PromoDetailVO> getPromoDetail(int promoId);

}
