/*
 * Downloads one seller's store-visit promotions for a time window from the SOAP service and turns
 * the JSON reply into PromoVO objects, without touching local storage. Parsing happens inside the
 * same try block as the call, so a malformed reply ends the method instead of being retried.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.model.PromoVO;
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
 * 进店活动（促销）服务类
 */
public class PromoService {
	private Context mContext;

	public PromoService(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 从服务器获取某业务员一段时间内的进店活动，bcompanyId 为 null 时不限终端；
	 * 调用失败或回复无法解析时返回 null
	 */
	public List<PromoVO> getPromoFromServer(String sellerCode, String startTime, String endTime, String bcompanyId) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, StringConstants.GET_PROMO_INFO);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("StartTime", startTime);
		request.addProperty("EndTime", endTime);
		// A null bcompanyId is sent as an empty string rather than left out, so the request always
		// carries four properties.
		request.addProperty("BcompanyID", bcompanyId == null ? "" : bcompanyId);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.GET_PROMO_INFO_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					return null;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("获取进店活动: " + result);
				// "anyType{}" is not a JSON array, so it fails here with JSONException and the
				// method returns null. An empty array instead gives an empty list.
				JSONArray array = new JSONArray(result);
				List<PromoVO> list = new ArrayList<PromoVO>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					PromoVO vo = new PromoVO();
					vo.setServer_id(obj.getString("ID"));
					vo.setSeller_code(obj.getString("SellerCode"));
					vo.setSeller_name(obj.getString("SellerName"));
					vo.setBcompany_id(obj.getString("BcompanyID"));
					vo.setStore_name(obj.getString("BcompanyName"));
					vo.setSignin_time(obj.getString("Signin_time"));
					vo.setSignin_location(obj.getString("Signin_location"));
					vo.setSignout_time(obj.getString("Signout_time"));
					vo.setSignout_location(obj.getString("Signout_location"));
					// getInt accepts a number or a numeric string. Any other value, or a missing
					// key in any element, discards the whole list.
					vo.setParticipants_number(obj.getInt("Participants_number"));
					vo.setParticipants_name(obj.getString("Participants_name"));
					vo.setSummary_text(obj.getString("Summary_text"));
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
