/*
 * Supplies city data. Cities are read from the local database by province id or city id through
 * CityDAO inside BusinessService callbacks. loadCity downloads the full list from a SOAP service,
 * parses the JSON array reply with parserJson and stores it with insertList. Each callback assigns
 * a fresh CityDAO to the cityDAO field before using it.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ICityDAO;
import com.android.renfu.app.database.dao.impl.CityDAO;
import com.android.renfu.app.model.CityVO;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.text.ParseException;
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
 * 城市服务类
 * 
 * 
 */
public class CityService {
	private static final String CLASS_NAME = "CityService";

	private Context mContext;

	private BusinessService business;

	private ICityDAO cityDAO;

	/**
	 * JSON keys that parserJson reads from each city object.
	 */
	private final String CITY_ID = "CityID";
	private final String PROVINCE_ID = "ProvinceID";
	private final String CITY_NAME = "CityName";

	public CityService(Context ctx) {
		mContext = ctx;
		business = BusinessService.getInstance(ctx);
	}

	/**
	 * 根据省份id获取城市
	 * 
	 * @return
	 */
	public List<CityVO> getCities(final String provinceId) {

		// Returns the DAO's cities for the given province id, read in a readable callback.
		return business.doBusinessWithReadable(new CallBack<List<CityVO>>() {

			@Override
			public List<CityVO> doCallBack() {
				List<CityVO> items = null;
				cityDAO = new CityDAO(business.getDatabase());
				items = cityDAO.getCities(provinceId);
				return items;
			}
		});
	}

	/**
	 * 根据城市id获取城市实体
	 * 
	 * @param id
	 * @return
	 */
	public CityVO getCityName(final String id) {

		// Looks up one CityVO by its id through CityDAO.getCityById.
		return business.doBusinessWithReadable(new CallBack<CityVO>() {

			@Override
			public CityVO doCallBack() {
				CityVO item;
				cityDAO = new CityDAO(business.getDatabase());
				item = cityDAO.getCityById(id);
				return item;
			}
		});
	}

	/**
	 * 把列表插入数据库
	 * 
	 * @param al
	 * @return
	 */
	public int insertList(final List<CityVO> al) {

		return business.doBusinessWithWritable(new CallBack<Integer>() {

			@Override
			public Integer doCallBack() {
				int reuslt = 0;
				cityDAO = new CityDAO(business.getDatabase());
				// Returns 0 if the DAO reports success and 1 otherwise.
				if (cityDAO.insertList(al)) {
					reuslt = 0;
				} else {
					reuslt = 1;
				}
				return reuslt;
			}
		});
	}

	/**
	 * 加载所有城市数据
	 * 
	 * @return
	 */
	public boolean loadCity() {
		final String methodName = "GetCitiesList";
		final String namespace = "http://tempuri.org/";
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// The request carries no properties, so the whole list is fetched in one call.
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {

			// Up to three attempts are made, repeated only after a NullPointerException, for
			// example from a null reply body; any other exception ends the loop and returns false.
			try {
				ht.call(namespace + methodName, envelope);
				// A SoapFault reply prints its fault string and returns false without retrying.
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					return false;
				} else {
					SoapObject response = (SoapObject) envelope.bodyIn;
					String result = response.getProperty(0).toString();
					List<CityVO> items = parserJson(result);
					// An empty list returns false and nothing is written; a non-empty list is
					// inserted and true is returned whatever insertList reports.
					if (null != items && items.size() > 0) {
						insertList(items);
						return true;
					}
					return false;
				}
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			} catch (ParseException e) {
				e.printStackTrace();
				break;

			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return false;
	}

	/**
	 * 解析json为城市列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 * @throws ParseException
	 */
	private List<CityVO> parserJson(String json) throws JSONException, ParseException {
		// Maps each array element to a CityVO using the CityID, ProvinceID and CityName strings; a
		// missing key throws JSONException, and an empty array gives an empty list.
		JSONArray array = new JSONArray(json);
		List<CityVO> items = new ArrayList<CityVO>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			CityVO vo = new CityVO();
			vo.setCity_id(obj.getString(CITY_ID));
			vo.setProvince_id(obj.getString(PROVINCE_ID));
			vo.setCity_name(obj.getString(CITY_NAME));
			items.add(vo);
		}
		return items;
	}
}
