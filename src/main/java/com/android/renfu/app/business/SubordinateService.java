/*
 * Keeps the current user's subordinates in T_SUBORDINATE and refreshes them from the SOAP service.
 * loadSubordinate fetches through GetSubordinateS, parses SellerCode, SellerName and EmpDuty from
 * each JSON element and passes the list to insertList, which clears and refills the table. The two
 * read methods share a query helper that maps COLUMNS by index onto SubordinateVO, in _id order.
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
import com.android.renfu.app.model.SubordinateVO;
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
 * 下属人员服务类：当前用户的下属保存在本地表 T_SUBORDINATE
 */
public class SubordinateService {
	private static final String TABLE_NAME = "T_SUBORDINATE";
	private static final String[] COLUMNS = { "_id", "SellerCode", "SellerName", "EmpDuty" };

	private Context mContext;
	private BusinessService business;

	public SubordinateService(Context ctx) {
		mContext = ctx;
		business = BusinessService.getInstance(ctx);
	}

	/**
	 * 本地所有下属
	 */
	public List<SubordinateVO> getAllUsers() {
		return business.doBusinessWithReadable(new CallBack<List<SubordinateVO>>() {
			@Override
			public List<SubordinateVO> doCallBack() {
				return query(business.getDatabase(), null, null);
			}
		});
	}

	/**
	 * 按姓名或营销代码模糊查询下属
	 */
	public List<SubordinateVO> getUsersByKeyword(final String keyword) {
		return business.doBusinessWithReadable(new CallBack<List<SubordinateVO>>() {
			@Override
			public List<SubordinateVO> doCallBack() {
				// The keyword is wrapped in % on both sides and bound as an argument, so "12"
				// becomes "%12%" and matches a SellerCode such as A123. Any % or _ inside the
				// keyword still acts as a LIKE wildcard, and a null keyword becomes the text
				// "null".
				String like = "%" + keyword + "%";
				return query(business.getDatabase(), "SellerName like ? or SellerCode like ?",
						new String[] { like, like });
			}
		});
	}

	private List<SubordinateVO> query(SQLiteDatabase db, String selection, String[] args) {
		List<SubordinateVO> list = new ArrayList<SubordinateVO>();
		// The index reads below depend on the column order in COLUMNS.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, args, null, null, "_id");
		while (cursor.moveToNext()) {
			SubordinateVO vo = new SubordinateVO();
			vo.setId(cursor.getInt(0));
			vo.setSellerCode(cursor.getString(1));
			vo.setSellerName(cursor.getString(2));
			vo.setEmpDuty(cursor.getString(3));
			list.add(vo);
		}
		cursor.close();
		return list;
	}

	/**
	 * 用新列表替换本地下属，返回 0 成功
	 */
	public int insertList(final List<SubordinateVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				// Deleting first means the table holds exactly the last list given, and an empty
				// list leaves it empty. The result is 0 regardless of what the individual inserts
				// return.
				db.delete(TABLE_NAME, null, null);
				for (SubordinateVO vo : list) {
					ContentValues values = new ContentValues();
					values.put("SellerCode", vo.getSellerCode());
					values.put("SellerName", vo.getSellerName());
					values.put("EmpDuty", vo.getEmpDuty());
					db.insert(TABLE_NAME, null, values);
				}
				return 0;
			}
		});
	}

	/**
	 * 加载该业务员本人及其下属到本地；回复解析成功时返回 true
	 */
	public boolean loadSubordinate(String sellerCode) {
		// A null reply, from a fault or a failed call, returns false before anything is parsed or
		// deleted.
		String json = GetSubordinateS(sellerCode);
		if (json == null) {
			return false;
		}
		try {
			// 没有下属时回复 "anyType{}"，本地下属随之清空
			JSONArray array = new JSONArray("anyType{}".equals(json) ? "[]" : json);
			List<SubordinateVO> list = new ArrayList<SubordinateVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				SubordinateVO vo = new SubordinateVO();
				vo.setSellerCode(obj.getString("SellerCode"));
				vo.setSellerName(obj.getString("SellerName"));
				vo.setEmpDuty(obj.getString("EmpDuty"));
				list.add(vo);
			}
			// Reached only when every element has parsed. A JSONException earlier leaves the
			// stored subordinates unchanged.
			insertList(list);
			return true;
		} catch (JSONException e) {
			Log.e("JSONException", "exception", e);
		}
		return false;
	}

	/**
	 * 获取该业务员的下属人员，返回 JSON 原文（没有下属时为 "anyType{}"）；SOAP 错误或调用失败时为 null
	 */
	public String GetSubordinateS(String sellerCode) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, StringConstants.GET_SUBORDINATE_INFO);
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.GET_SUBORDINATE_INFO_ACTION, envelope);
				// A fault returns null, which loadSubordinate handles the same way as a failed
				// call.
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					return null;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("下属信息: " + result);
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
