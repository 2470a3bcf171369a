/*
 * Declares data access for CityVO records on top of IGenericDAO: a batch insert, a list keyed by a
 * province ID, and a single-city lookup by ID string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.CityVO;

import java.util.List;

public interface ICityDAO extends IGenericDAO<CityVO> {

    boolean insertList(List<CityVO> cities);

    List<CityVO> getCities(String provinceId);

    CityVO getCityById(String cityId);

}
