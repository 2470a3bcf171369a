/*
 * Reads aidance visit records from two sources. Local reads go through AidanceDAO and filter by
 * date range and seller, optionally also by keywords, inside BusinessService's readable callback.
 * Server reads make a SOAP call that returns a JSON array, and each entry is mapped field by field
 * into an AidanceVO. Server records are marked as synchronized but are not stored here, so callers
 * decide what to do with the list.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.database.dao.IAidanceDAO;
import com.android.renfu.app.database.dao.impl.AidanceDAO;
import com.android.renfu.app.model.AidanceVO;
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
 * 陪访（终端拜访）服务类：搜索页从服务器查询，本地记录经 AidanceDAO 读取
 */
public class AidanceService {
	private Context mContext;
	private BusinessService business;
	private IAidanceDAO aidanceDAO;

	public AidanceService(Context ctx) {
		mContext = ctx;
		business = BusinessService.getInstance(ctx);
	}

	/**
	 * 本地某业务员在 [begin, end) 内的拜访
	 */
	public List<AidanceVO> getFromDB(final String begin, final String end, final String sellerCode) {
		return business.doBusinessWithReadable(new CallBack<List<AidanceVO>>() {
			@Override
			public List<AidanceVO> doCallBack() {
				aidanceDAO = new AidanceDAO(business.getDatabase());
				return aidanceDAO.queryByDate(begin, end, sellerCode);
			}
		});
	}

	/**
	 * 同上，并按门店名或联系人关键字过滤
	 */
	public List<AidanceVO> getFromDB(final String keywords, final String begin, final String end,
			final String sellerCode) {
		return business.doBusinessWithReadable(new CallBack<List<AidanceVO>>() {
			@Override
			public List<AidanceVO> doCallBack() {
				aidanceDAO = new AidanceDAO(business.getDatabase());
				// The DAO does the keyword matching and range comparison; this method only wraps
				// it in the readable-database callback.
				return aidanceDAO.queryByKeywordsAndDate(keywords, begin, end, sellerCode);
			}
		});
	}

	/**
	 * 从服务器获取某业务员一段时间内的拜访记录；调用失败或回复无法解析时返回 null
	 */
	public List<AidanceVO> getAidanceFromServer(String sellerCode, String startTime, String endTime) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, StringConstants.GET_AIDANCE_VISIT_INFO);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("StartTime", startTime);
		request.addProperty("EndTime", endTime);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// setOutputSoapObject assigns the same request as bodyOut, and dotNet selects the .NET
		// style of parameter encoding.
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.GET_AIDANCE_VISIT_INFO_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					// A SOAP fault gives null, the same result as a transport failure, so callers
					// cannot tell a server error from no connection.
					return null;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("获取拜访: " + result);
				// A reply that is not a JSON array, or any record missing a key read below, throws
				// JSONException and discards every record parsed so far.
				JSONArray array = new JSONArray(result);
				List<AidanceVO> list = new ArrayList<AidanceVO>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					AidanceVO vo = new AidanceVO();
					vo.setSeller_code(obj.getString("SellerCode"));
					vo.setSeller_name(obj.getString("SellerName"));
					vo.setBcompany_id(obj.getString("BcompanyID"));
					// The server's company name fills the store-name field.
					vo.setStore_name(obj.getString("BcompanyName"));
					vo.setDest_person(obj.getString("Dest_person"));
					vo.setVisit_in_time(obj.getString("Visit_in_time"));
					vo.setVisit_out_time(obj.getString("Visit_out_time"));
					vo.setVisit_in_location(obj.getString("Visit_in_location"));
					vo.setVisit_out_location(obj.getString("Visit_out_location"));
					vo.setSummary_text(obj.getString("Summary_text"));
					// Set to 1 because the record comes from the server and not from a local
					// entry.
					vo.setIs_synchronized(1);
					list.add(vo);
				}
				return list;
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (JSONException e) {
				Log.e("JSONException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			}
		}
		return null;
	}
}
