/*
 * Fetches the current seller's pending work items from two SOAP web methods, one giving a count
 * and one a JSON list. Both go through call, which sends a single SellerCode parameter and returns
 * the first property of the reply as text, or null on any failure. The public methods then turn
 * that text into an int or a list of WorkItemVO. Nothing but the Context used to build the
 * transport is shared between calls.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.model.WorkItemVO;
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
 * 待办工单服务类
 */
public class WorkItemService {
	private static final String NAMESPACE = "http://tempuri.org/";

	private Context mContext;

	public WorkItemService(Context context) {
		mContext = context;
	}

	/**
	 * 调用只带 SellerCode 参数的接口，返回结果文本；出错时为 null
	 */
	private String call(String methodName, String sellerCode) {
		// A new transport and envelope per call, so the two public methods share no request state.
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, methodName);
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(NAMESPACE + methodName, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					return null;
				}
				SoapObject result = (SoapObject) envelope.bodyIn;
				// Property 0 holds the method's whole result; its text form is what the public
				// methods parse.
				return result.getProperty(0).toString();
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				// Only this case loops, so there are at most two attempts; IOException and
				// XmlPullParserException stop at the first failure.
				Log.e("NullPointerException", "exception", e);
			}
		}
		return null;
	}

	/**
	 * 待我处理的工单数量，出错时为 0
	 */
	public int getWorkItemNumber(String sellerCode) {
		String str = call("GetDaiWorkListNum", sellerCode);
		System.out.println("待办工单数量: " + str);
		try {
			// trim lets a reply such as "3 " parse to 3; null and non-numeric text both give 0,
			// the same value as an empty inbox.
			return str == null ? 0 : Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			Log.e("exception", "NumberFormatException", e);
			return 0;
		}
	}

	/**
	 * 待我处理的工单列表，出错时为 null
	 */
	public List<WorkItemVO> getWorkItem(String sellerCode) {
		String str = call("GetDaiWorkList", sellerCode);
		System.out.println("待办工单: " + str);
		if (str == null) {
			return null;
		}
		try {
			// Text that is not a JSON array, or an entry missing a key, throws JSONException and
			// drops the whole list.
			JSONArray array = new JSONArray(str);
			List<WorkItemVO> list = new ArrayList<WorkItemVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				WorkItemVO vo = new WorkItemVO();
				vo.setWork_id(obj.getString("WorkID"));
				vo.setTitle(obj.getString("Title"));
				vo.setModule_guid(obj.getString("ModuleGuid"));
				vo.setModule_keyId(obj.getString("ModuleKeyId"));
				vo.setSolver(obj.getString("Solver"));
				// CreateTime is kept as the server's string, unparsed.
				vo.setTime(obj.getString("CreateTime"));
				list.add(vo);
			}
			return list;
		} catch (JSONException e) {
			Log.e("exception", "JSONException", e);
			return null;
		}
	}
}
