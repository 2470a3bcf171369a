/*
 * Uploads an error log to the AcceptFile SOAP method. The upload is named with the session user's
 * real name, and its contents are sent Base64-encoded in the lst property. Text passed in is
 * encoded directly; with blank input, the zx_error.log file in the app's external files directory
 * is encoded through ImageUtil instead. Success means the service answered with a non-blank first
 * property.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.util.Util;

import java.io.File;
import java.io.IOException;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 上传错误日志
 */
public class ErrorReportService {
	
	private static final String CLASS_NAME = "ErrorReportService";
	private BusinessService business;
	private Context mContext;
	
	public ErrorReportService(Context mContext) {
		business = BusinessService.getInstance(mContext);
		this.mContext = mContext;
	}
	
	public boolean sendErrorToServer(String logData) {
		final HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/AcceptFile";
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "AcceptFile");
		rpc.addProperty("FileName", UserSession.getInstance(mContext).getRealname());
		if (StringUtil.isBlank(logData)) {
			String filepath = mContext.getExternalFilesDir(null) + File.separator + "zx_error.log";
			rpc.addProperty("lst", ImageUtil.imageToBase64(filepath));
		} else {
			// getBytes uses the platform default charset, so the encoded bytes depend on the
			// device.
			String data = Base64.encode(logData.getBytes());
			rpc.addProperty("lst", data);
		}
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		
		// 仅在出现空指针异常时重试
		for (int i=0; i<3; i++) {
			// Each NullPointerException lets another pass run, up to three calls in total; any
			// other failure stops at once and returns false.
			try {
				ht.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject)envelope.bodyIn;
				String data = result.getProperty(0).toString();
				System.out.println("上传错误日志 : " + data);
				return !StringUtil.isBlank(data);
				
			} catch (IOException e) {
				Log.e("zx-error", "", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("zx-error", "", e);
				break;
			} catch (NullPointerException e) {
				Log.e("zx-error", "", e);
			} catch (Exception e) {
				Log.e("zx-error", "", e);
				break;
			}
		}
		
		return false;
	}
}
