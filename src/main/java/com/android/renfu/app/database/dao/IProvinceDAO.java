/*
 * Declares data access for ProvinceVO records on top of IGenericDAO: a batch insert and a single
 * lookup by province ID string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.ProvinceVO;

import java.util.List;

public interface IProvinceDAO extends IGenericDAO<ProvinceVO> {

    boolean insertList(List<ProvinceVO> provinces);

    ProvinceVO getProvinceById(String provinceId);

}
