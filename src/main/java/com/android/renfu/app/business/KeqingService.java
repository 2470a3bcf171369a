/*
 * Wraps five SOAP web methods for 客情 records: looking up auditors, fetching disposition entries,
 * reading a record's detail, reading a permission value and submitting a verification decision.
 * Each method builds a .NET-style SOAP 1.1 envelope with its own properties and calls it through
 * the transport from Util. It makes at most two attempts and retries only after a
 * NullPointerException. A SoapFault reply is logged and yields null or false at once. The class
 * keeps only the Context, so calls are independent and may come in any order.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.util.JsonUtil;
import com.android.renfu.app.util.Util;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 客情
 */
public class KeqingService {
	
	private Context mContext;
	
	public KeqingService(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Returns the auditors decoded from the JSON string in the first response property, or null on
	 * a fault, an empty reply or any error.
	 */
	public List<AuditorVO> getAuditorBySellerCode (String sellerCode, String functionId) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/GetAuditSellerBySellerCode";
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "GetAuditSellerBySellerCode");
		rpc.addProperty("SellerCode", sellerCode);
		rpc.addProperty("functionId", functionId);
		
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		
		// 仅在出现空指针异常时重试
		for (int i=1; i<=2; i++) {
			try {
				ht.call(SOAP_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault fault = (SoapFault)envelope.bodyIn;
					Log.e("zx-error", "GET_AUDITSELLER_BYSELLERCODE: " + fault.faultstring);
					return null;
				}
				
				SoapObject obj = (SoapObject)envelope.bodyIn;
				String result = obj.getProperty(0).toString();
				System.out.println("核销审核人 = " + result);

				// The literal anyType{} and an empty string both count as no auditors and give
				// null.
				if (result.equals("anyType{}") || result.equals(""))
					return null;
				
				// The anonymous TypeToken subclass keeps the generic List<AuditorVO> type, so Gson
				// can build typed elements.
				Type type = new TypeToken<List<AuditorVO>>() {}.getType();
				List<AuditorVO> list = JsonUtil.fromJson(result, type);
				
				return list;
				
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike the other methods here, a successful call breaks out of the loop and decoding happens
	 * afterwards. The JSON step therefore runs on every path except a SoapFault, even when result
	 * stayed null.
	 */
	public List<HDispositon> getDiposition(String Id, String functionId) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/GetDispositon";
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "GetDispositon");
		rpc.addProperty("Id", Id);
		rpc.addProperty("functionId", functionId);
		
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		String result = null;
		for (int i=1; i<=2; i++) {
			try {
				ht.call(SOAP_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault fault = (SoapFault)envelope.bodyIn;
					Log.e("zx-error", "GET_DISPOSITION: " + fault.faultstring);
					return null;
				}
				SoapObject obj = (SoapObject)envelope.bodyIn;
				result = obj.getProperty(0).toString();
				System.out.println("客情核销说明 = " + result);
				break;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				result = null;
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				result = null;
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				// Two NullPointerExceptions in a row leave result null for the decoding step.
				result = null;
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
				break;
			}
		}
		
		Type type = new TypeToken<List<HDispositon>>() {}.getType();
		List<HDispositon> list = JsonUtil.fromJson(result, type);
		if (list == null)
			return null;
		else 
			return list;
	}
	
	/**
	 * Returns the first response property unparsed as the record detail; returns null on a fault
	 * or after a failing call.
	 */
	public String getKeqingDetailById (String Id) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/GetGuestVerifiInfoById";
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "GetGuestVerifiInfoById");
		rpc.addProperty("Id", Id);
		
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		String result = null;
		for (int i=1; i<=2; i++) {
			try {
				ht.call(SOAP_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault fault = (SoapFault)envelope.bodyIn;
					Log.e("zx-error", "getBcompanyCustomer: " + fault.faultstring);
					return null;
				}
				SoapObject obj = (SoapObject)envelope.bodyIn;
				result = obj.getProperty(0).toString();
				System.out.println("客情费用申请详情" + " = " + result);
				return result;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		
		
		return null;
	}
	
	/**
	 * Sends the drop-down name and seller code and returns the service's raw answer string, or
	 * null on a fault or error; callers interpret the value themselves.
	 */
	public String getKeqingIsHandler (String DropDowName, String SellerCode) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/GetValueByDropName";
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "GetValueByDropName");
		rpc.addProperty("DropDowName", DropDowName);
		rpc.addProperty("SellerCode", SellerCode);
		
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		String result = null;
		for (int i=1; i<=2; i++) {
			try {
				ht.call(SOAP_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault fault = (SoapFault)envelope.bodyIn;
					Log.e("zx-error", "getBcompanyCustomer: " + fault.faultstring);
					return null;
				}
				SoapObject obj = (SoapObject)envelope.bodyIn;
				result = obj.getProperty(0).toString();
				System.out.println("客情是否具有选择填写权限" + " = " + result);
				return result;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		
		
		return null;
	}
	
	/**
	 * Submits all nine values as string properties in the order shown and returns the service's
	 * answer read as a boolean.
	 */
	public boolean getKeqingHandlerButton (String GuesitId, String SellerCode, String SellerName, String AuditMan, String Empduty, String ReportWay, String RealReportMoney, String SbMoney, String AuditInstructions) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/SubmitGuestVerification";
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "SubmitGuestVerification");
		rpc.addProperty("GuesitId", GuesitId);
		rpc.addProperty("SellerCode", SellerCode);
		rpc.addProperty("SellerName", SellerName);
		rpc.addProperty("AuditMan", AuditMan);
		rpc.addProperty("Empduty", Empduty);
		rpc.addProperty("ReportWay", ReportWay);
		rpc.addProperty("RealReportMoney", RealReportMoney);
		rpc.addProperty("SbMoney", SbMoney);
		rpc.addProperty("AuditInstructions", AuditInstructions);
		
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		String result = null;
		for (int i=1; i<=2; i++) {
			try {
				ht.call(SOAP_ACTION, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault fault = (SoapFault)envelope.bodyIn;
					Log.e("zx-error", "getBcompanyCustomer: " + fault.faultstring);
					return false;
				}
				SoapObject obj = (SoapObject)envelope.bodyIn;
				result = obj.getProperty(0).toString();
				System.out.println("客情处理同意与否" + " = " + result);
				// Boolean.valueOf is true only for "true" in any letter case, so "True" gives true
				// while "1", "yes" or an empty reply give false.
				return Boolean.valueOf(result);
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		
		
		// Reached after an exception that is not retried or after two NullPointerExceptions, so
		// callers cannot tell a failed call from a negative answer.
		return false;
	}
}
