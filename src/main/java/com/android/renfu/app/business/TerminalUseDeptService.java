/*
 * Fetches the records a SOAP service returns for one terminal ID under GetTerminalUseDept and
 * keeps them in the local database. Database work goes through BusinessService, which runs each
 * CallBack in a writable or readable session, and each callback creates a new TerminalUserDeptDAO
 * on business.getDatabase(). loadTerminalUseDept parses the JSON reply into TerminalUeseDeptVO
 * objects and stores them through insertList, and its boolean reflects the insert result.
 * loadTerminalUseDepts issues the same request and returns the text as received. The Context kept
 * from the constructor is used only to obtain the HTTP transport.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ITermainalUserDeptDAO;
import com.android.renfu.app.database.dao.impl.TerminalUeseDeptVO;
import com.android.renfu.app.database.dao.impl.TerminalUserDeptDAO;
import com.android.renfu.app.util.StringUtil;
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

public class TerminalUseDeptService {
	private static final String CLASS_NAME = TerminalUseDeptService.class.getSimpleName();
	private BusinessService business;
	/**
	 * Replaced with a new DAO in every callback, so it is tied to the database handle of the
	 * session that created it.
	 */
	private ITermainalUserDeptDAO termainalUserDeptDAO;
	private Context mContext;

	public TerminalUseDeptService(Context c) {
		business = BusinessService.getInstance(c);
		mContext=c;
	}

	/**
	 * Returns 0 when the DAO's insertList returns true and 1 otherwise, which loadTerminalUseDept
	 * compares against 0.
	 */
	public int insertList(final List<TerminalUeseDeptVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				termainalUserDeptDAO = new TerminalUserDeptDAO(business
						.getDatabase());
				return termainalUserDeptDAO.insertList(list) ? 0 : 1;
			}
		});
	}

	/**
	 * Reads through the DAO's getDanWei with the given id in a readable session and returns the
	 * DAO's list unchanged.
	 */
	public List<TerminalUeseDeptVO> getAll(final String id) {
		return business
				.doBusinessWithReadable(new CallBack<List<TerminalUeseDeptVO>>() {
					@Override
					public List<TerminalUeseDeptVO> doCallBack() {
						termainalUserDeptDAO = new TerminalUserDeptDAO(business.getDatabase());
						return termainalUserDeptDAO.getDanWei(id);
					}
				});
	}

	/**
	 * Returns true only when a non-empty JSON array came back and insertList reported its rows
	 * stored; a fault, a blank body, a failed insert or any exception gives false.
	 */
	public boolean loadTerminalUseDept(String TerminalID) {
		HttpTransportSE ht=Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject object = new SoapObject("http://tempuri.org/", "GetTerminalUseDept");
		object.addProperty("TerminalID", TerminalID);
		envelope.bodyOut = object;
		// Selects ksoap2's .NET-style parameter encoding for this request.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);
		
		// only a NullPointerException leads to a second attempt
		for (int i = 1; i <= 2; i++) {
			try {
				// The envelope is shared by both attempts, and each call overwrites bodyIn with
				// the latest reply.
				ht.call("http://tempuri.org/GetTerminalUseDept", envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					
					System.out.println("\u53d1\u751f\u9519\u8bef: " + str);
					
					return false;
				} else {
					SoapObject result = (SoapObject) envelope.bodyIn;
					// Index 0 is the service's single string result, which is parsed below as a
					// JSON array of objects.
					String msg = result.getProperty(0).toString();
					
					System.out.println("seller_code = " + TerminalID);
					System.out.println("\u83b7\u53d6\u4f7f\u7528\u90e8\u95e8\u4eba\u5458\u4fe1\u606f = " + msg);
					
					// A blank reply or "anyType{}", the text ksoap2 gives an empty element, means
					// there is nothing to store. It gives false, even though no error occurred.
					if (!StringUtil.isBlank(msg) && !"anyType{}".equals(msg)) {
						List<TerminalUeseDeptVO> terminalUeseDeptVOs=new ArrayList<TerminalUeseDeptVO>();
						JSONArray jsonArray = new JSONArray(msg);
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject json = (JSONObject) jsonArray.get(j);
							TerminalUeseDeptVO vo=new TerminalUeseDeptVO();
							// Each getString throws JSONException if its key is absent, so one
							// incomplete object discards the whole batch before anything reaches
							// the database.
							vo.setSid(json.getString("Id"));
							vo.setTerminalID(json.getString("TerminalID"));
							vo.setName(json.getString("Name"));
							vo.setDeptName(json.getString("DeptName"));
							vo.setIfDeptSellerName(json.getString("IfDeptSellerName"));
							vo.setTel(json.getString("Tel"));
							vo.setEmpduty(json.getString("Empduty"));
							vo.setBirthday(json.getString("Birthday"));
							vo.setTasteHobby(json.getString("TasteHobby"));
							vo.setCustomerRelation(json.getString("CustomerRelation"));
							vo.setSalesContribute(json.getString("SalesContribute"));
					
							terminalUeseDeptVOs.add(vo);
						}
						
						// For example, a reply of "[]" builds an empty list, and the result then
						// depends only on what the DAO returns for an empty insert.
						return insertList(terminalUeseDeptVOs) == 0;
					}
					return false;
				}
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "XmlPullParserException", e);
				// Skipping the break gives a NullPointerException one more call. A second one ends
				// the loop and returns false.
				continue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// IOException, XmlPullParserException and JSONException all land here, so they end the
			// method after a single attempt.
			break;
		}
		return false;
	}
	
	/**
	 * Returns the unparsed reply, which may be "" or "anyType{}", and stores nothing. null comes
	 * back after a fault, after one IOException or XmlPullParserException, or after
	 * NullPointerExceptions on both attempts.
	 */
	public String loadTerminalUseDepts(String TerminalID) {
		HttpTransportSE ht=Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject object = new SoapObject("http://tempuri.org/", "GetTerminalUseDept");
		object.addProperty("TerminalID", TerminalID);
		envelope.bodyOut = object;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);
		
		// Up to two calls are made, and the second happens only after a NullPointerException on
		// the first.
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call("http://tempuri.org/GetTerminalUseDept", envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					
					System.out.println("\u53d1\u751f\u9519\u8bef: " + str);
					
					return null;
				} else {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String msg = result.getProperty(0).toString();
					
					System.out.println("seller_code = " + TerminalID);
					System.out.println("\u83b7\u53d6\u4f7f\u7528\u90e8\u95e8\u4eba\u5458\u4fe1\u606f = " + msg);
					
					return msg;
				}
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "XmlPullParserException", e);
				continue;
			} 	
			
			break;
		}
		return null;
	}
}
