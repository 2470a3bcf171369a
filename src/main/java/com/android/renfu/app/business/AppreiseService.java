/*
 * Fetches one seller's assessment records for a month range from the SOAP service and returns the
 * first property of the reply as text. The Context given to the constructor is used only to obtain
 * the HTTP transport, and each call builds a fresh envelope, so calls share no state beyond that
 * Context.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.util.Util;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 考核查询服务类
 */
public class AppreiseService {
	private Context mContext;

	public AppreiseService(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 某人在起止月份（yyyy-MM）内的考核记录，返回 JSON 原文（没有记录时为 "anyType{}"）；
	 * SOAP 错误时返回错误文字，调用失败时为 null
	 */
	public String GetAssessmentAppList(String sellerCode, String startMonth, String endMonth) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, StringConstants.GET_APPSERISE_LIST);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("StartTime", startMonth);
		request.addProperty("EndTime", endMonth);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.GET_APPSERISE_LIST_ACTION, envelope);
				// A fault ends the method at once and returns the fault text instead of null.
				if (envelope.bodyIn instanceof SoapFault) {
					String faultstring = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + faultstring);
					return faultstring;
				}
				// If the body is not a SoapObject, this cast throws, and that exception is not
				// caught here.
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("考核信息: " + result);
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
