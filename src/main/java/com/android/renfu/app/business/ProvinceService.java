/*
 * Stores the province list in T_PROVINCE_INFO and reads province data from the SOAP service.
 * loadProvince calls the private helper without a seller code, parses ProvinceId and ProvinceName
 * from the JSON array and hands the result to insertList. The read methods share one query helper
 * that maps the four COLUMNS in order onto ProvinceVO. GetProvinceName uses the same SOAP helper
 * with a seller code and returns the raw reply without storing it.
 */
package com.android.renfu.app.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.model.ProvinceVO;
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
 * 省份服务类：省份列表保存在本地表 T_PROVINCE_INFO
 */
public class ProvinceService {
	private static final String TABLE_NAME = "T_PROVINCE_INFO";
	/**
	 * query reads these columns by index, so their order must stay id, province_id, province_name,
	 * phone_area.
	 */
	private static final String[] COLUMNS = { "_ID", "province_id", "province_name", "phone_area" };

	private Context mContext;
	private BusinessService business;

	public ProvinceService(Context ctx) {
		mContext = ctx;
		business = BusinessService.getInstance(ctx);
	}

	/**
	 * 本地所有省份
	 */
	public List<ProvinceVO> getAllProvince() {
		return business.doBusinessWithReadable(new CallBack<List<ProvinceVO>>() {
			@Override
			public List<ProvinceVO> doCallBack() {
				return query(business.getDatabase(), null, null);
			}
		});
	}

	/**
	 * 根据省份id获取省份；本地没有时返回名称为空的省份
	 */
	public ProvinceVO getProvinceName(final String provinceId) {
		return business.doBusinessWithReadable(new CallBack<ProvinceVO>() {
			@Override
			public ProvinceVO doCallBack() {
				// String.valueOf turns a null provinceId into the text "null", so the query still
				// runs and matches only a row holding that text.
				List<ProvinceVO> list = query(business.getDatabase(), "province_id = ?",
						new String[] { String.valueOf(provinceId) });
				// If several rows share the id, the first in _ID order is returned.
				return list.isEmpty() ? new ProvinceVO() : list.get(0);
			}
		});
	}

	private List<ProvinceVO> query(SQLiteDatabase db, String selection, String[] args) {
		List<ProvinceVO> list = new ArrayList<ProvinceVO>();
		// A null selection with null args reads the whole table. Ordering by _ID returns rows in
		// insertion order.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, args, null, null, "_ID");
		while (cursor.moveToNext()) {
			ProvinceVO vo = new ProvinceVO();
			vo.setId(cursor.getInt(0));
			vo.setProvince_id(cursor.getString(1));
			vo.setProvince_name(cursor.getString(2));
			vo.setPhone_area(cursor.getString(3));
			list.add(vo);
		}
		cursor.close();
		return list;
	}

	/**
	 * 把列表插入数据库，返回 0 成功
	 */
	public int insertList(final List<ProvinceVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				// Rows are added without deleting existing ones, and _ID is left for SQLite to
				// assign. The callback returns 0 whatever each insert reports.
				SQLiteDatabase db = business.getDatabase();
				for (ProvinceVO vo : list) {
					ContentValues values = new ContentValues();
					values.put("province_id", vo.getProvince_id());
					values.put("province_name", vo.getProvince_name());
					values.put("phone_area", vo.getPhone_area());
					db.insert(TABLE_NAME, null, values);
				}
				return 0;
			}
		});
	}

	/**
	 * 加载所有省份到本地；解析出至少一个省份时返回 true
	 */
	public boolean loadProvince() {
		String result = call(StringConstants.GET_PROVINCE_INFO, null);
		if (result == null) {
			return false;
		}
		try {
			// "anyType{}" or a missing key throws JSONException, so nothing is stored. phone_area
			// is not set from the reply.
			JSONArray array = new JSONArray(result);
			List<ProvinceVO> items = new ArrayList<ProvinceVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ProvinceVO vo = new ProvinceVO();
				vo.setProvince_id(obj.getString("ProvinceId"));
				vo.setProvince_name(obj.getString("ProvinceName"));
				items.add(vo);
			}
			// An empty array returns false and leaves the table unchanged. The result of
			// insertList is not checked.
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
	 * 业务员所属省份（重点终端），返回 JSON 原文，失败时为 null
	 */
	public String GetProvinceName(String sellerCode) {
		return call(StringConstants.GET_PROVINCE_NAME, sellerCode);
	}

	/**
	 * 调用服务，sellerCode 不为 null 时作为 SellerCode 参数；SOAP 错误或调用失败时返回 null
	 */
	private String call(String methodName, String sellerCode) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, methodName);
		// This is the only optional property, so operations called through this helper take either
		// no parameters or SellerCode alone.
		if (sellerCode != null) {
			request.addProperty("SellerCode", sellerCode);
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
