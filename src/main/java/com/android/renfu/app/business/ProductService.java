/*
 * Keeps the product catalogue in the local table T_PRODUCT_INFO and refreshes it from the SOAP
 * service. loadProduct fetches through the private varargs helper, parses the JSON array into
 * ProductVO objects and passes them to insertList, which wipes and refills the table. The read
 * methods then serve callers from that table. All database work runs inside BusinessService
 * callbacks on business.getDatabase(), and the productDAO field is rebuilt inside each callback
 * rather than reused.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.database.dao.IProductDAO;
import com.android.renfu.app.database.dao.impl.ProductDAO;
import com.android.renfu.app.model.ProductVO;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 产品服务类：产品列表保存在本地表 T_PRODUCT_INFO
 */
public class ProductService {
	/**
	 * Used as the operation name and, appended to SERVICE_NS, as the SOAP action.
	 */
	private static final String METHOD_LOAD_PRODUCT = "GetProductList";

	private Context mContext;
	private BusinessService business;
	private IProductDAO productDAO;

	public ProductService(Context ctx) {
		mContext = ctx;
		business = BusinessService.getInstance(ctx);
	}

	/**
	 * 本地所有产品，按插入顺序；与 getAllProductName 的下标一一对应
	 */
	public List<ProductVO> getAllProduct() {
		return business.doBusinessWithReadable(new CallBack<List<ProductVO>>() {
			@Override
			public List<ProductVO> doCallBack() {
				productDAO = new ProductDAO(business.getDatabase());
				return productDAO.queryAll();
			}
		});
	}

	/**
	 * 所有产品名称（品规），顺序与 getAllProduct 相同
	 */
	public String[] getAllProductName() {
		List<ProductVO> list = getAllProduct();
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getProduct_name();
		}
		return names;
	}

	/**
	 * 所有产品所属品种（不重复）；本地没有时返回 null
	 */
	public String[] getAllProductItem() {
		// The query keeps one row per non-empty product_item and orders them by the first _id that
		// holds each one, so rows (1,A), (2,B), (3,A) give [A, B]. The comparison with '' also
		// drops NULL items, because NULL <> '' is not true in SQL.
		List<String> items = business.doBusinessWithReadable(new CallBack<List<String>>() {
			@Override
			public List<String> doCallBack() {
				List<String> list = new ArrayList<String>();
				Cursor cursor = business.getDatabase().rawQuery(
						"select product_item from T_PRODUCT_INFO where product_item <> ? group by product_item order by min(_id)",
						new String[] { "" });
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
				cursor.close();
				return list;
			}
		});
		return items.isEmpty() ? null : items.toArray(new String[items.size()]);
	}

	/**
	 * 替换本地产品列表，返回 0 成功 1 失败
	 */
	public int insertList(final List<ProductVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				// Clearing the whole table first makes the stored catalogue equal to the given
				// list. The DAO's boolean then decides between 0 and 1.
				business.getDatabase().delete("T_PRODUCT_INFO", null, null);
				productDAO = new ProductDAO(business.getDatabase());
				return productDAO.insertList(list) ? 0 : 1;
			}
		});
	}

	/**
	 * 加载所有产品到本地；解析出至少一个产品时返回 true
	 */
	public boolean loadProduct() {
		String result = call(METHOD_LOAD_PRODUCT);
		if (result == null) {
			return false;
		}
		try {
			// A reply of "anyType{}", or any element missing one of the five keys, throws
			// JSONException before anything is written, so the local catalogue stays as it was.
			JSONArray array = new JSONArray(result);
			List<ProductVO> items = new ArrayList<ProductVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ProductVO vo = new ProductVO();
				vo.setProduct_id(obj.getString("Itemid"));
				vo.setProduct_name(obj.getString("Itemname"));
				vo.setProduct_spec(obj.getString("Itemguige"));
				vo.setPackage_unit(obj.getString("PackageUnit"));
				vo.setProduct_item(obj.getString("Item"));
				items.add(vo);
			}
			// An empty array also leaves the table untouched. The result of insertList is not
			// checked, so true means only that parsing succeeded.
			if (items.size() > 0) {
				insertList(items);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询产品对该客户的价格，返回价格文字；失败时为 null
	 */
	public String getPrice(String sellerCode, String bcompanyId, String itemId) {
		// A SOAP fault also yields null here, because the private helper discards the fault text.
		return call(StringConstants.GET_PRICE, "SellerCode", sellerCode, "BcompanyID", bcompanyId, "ItemId", itemId);
	}

	/**
	 * 调用服务，params 为参数名、值交替；SOAP 错误或调用失败时返回 null
	 */
	private String call(String methodName, String... params) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, methodName);
		// Strings are read in name/value pairs, and an odd trailing name is ignored; for example,
		// three strings add only the first pair.
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addProperty(params[i], params[i + 1]);
		}
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.SERVICE_NS + methodName, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					return null;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println(methodName + ": " + result);
				return result;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			}
		}
		return null;
	}
}
