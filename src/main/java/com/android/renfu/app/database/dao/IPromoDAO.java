/*
 * Declares data access for PromoVO records on top of IGenericDAO, adding a query for unsynced rows
 * and a boolean-reporting batch insert.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.PromoVO;

import java.util.List;

public interface IPromoDAO extends IGenericDAO<PromoVO> {

    List<PromoVO> getUnsyncData();

    boolean insertList(List<PromoVO> promoList);

}
