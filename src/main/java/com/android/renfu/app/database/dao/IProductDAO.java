/*
 * Declares data access for ProductVO records on top of IGenericDAO: a boolean-reporting batch
 * insert and a single lookup by product ID string.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.ProductVO;

import java.util.List;

public interface IProductDAO extends IGenericDAO<ProductVO> {

    boolean insertList(List<ProductVO> products);

    ProductVO getProductById(String productId);
}
