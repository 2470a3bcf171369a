/*
 * Declares data access for CompanyCustomerVO records on top of IGenericDAO: a batch insert that
 * reports a boolean, a list keyed by a unit string, and a keyword search.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.CompanyCustomerVO;

import java.util.List;

public interface ICompanyCustomerDAO extends IGenericDAO<CompanyCustomerVO> {

    boolean insertList(List<CompanyCustomerVO> list);

    List<CompanyCustomerVO> getAllCompany(String unit);

    List<CompanyCustomerVO>queryByKeywords(String keywords);
}
