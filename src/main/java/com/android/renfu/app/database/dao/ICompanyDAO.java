/*
 * Declares data access for CompanyVO records on top of IGenericDAO: a batch insert and a batch
 * update, a lookup by int ID, a keyword search, and a location query.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.CompanyVO;

import java.util.List;

public interface ICompanyDAO extends IGenericDAO<CompanyVO> {

    boolean insertList(List<CompanyVO> companys);

    boolean updateList(List<CompanyVO> companys);

    CompanyVO queryById(int companyId);

    /**
     * Takes a longitude, a latitude and an int range, and the signature does not fix the unit of
     * the range.
     */
    List<CompanyVO> queryAll(double lng, double lat, int range);

    List<CompanyVO> getCompanyByKeywords(String keywords);

}
