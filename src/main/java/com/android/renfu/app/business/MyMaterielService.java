/*
 * Queries the SOAP service for one seller's material figures, filtered by a type and a date range.
 * Both public methods pass their arguments unchanged to one private helper and differ only in the
 * operation name. That name is also appended to SERVICE_NS to form the SOAP action, so the
 * constant must match the server's operation exactly.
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
 * 我的物料查询服务类
 */
public class MyMaterielService {
	private Context mContext;

	public MyMaterielService(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 物料明细，返回 JSON 原文（没有物料时为 "anyType{}"）
	 */
	public String GetGiftDetail(String sellerCode, String type, String startDate, String endDate) {
		return call(StringConstants.GET_MATERIE_REPORT, sellerCode, type, startDate, endDate);
	}

	/**
	 * 物料总金额，返回 JSON 原文
	 */
	public String TotalMoneyByGift(String sellerCode, String type, String startDate, String endDate) {
		return call(StringConstants.GET_MATERIE_MONEY, sellerCode, type, startDate, endDate);
	}

	/**
	 * SOAP 错误时返回错误文字，调用失败时为 null
	 */
	private String call(String methodName, String sellerCode, String type, String startDate, String endDate) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, methodName);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("Type", type);
		request.addProperty("StartTime", startDate);
		request.addProperty("EndTime", endDate);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.SERVICE_NS + methodName, envelope);
				// A fault is not retried, and its text is returned in place of a result.
				if (envelope.bodyIn instanceof SoapFault) {
					String faultstring = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + faultstring);
					return faultstring;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				// Only the first property of the reply body is read. A body that is not a
				// SoapObject fails the cast, and that exception leaves the method.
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
