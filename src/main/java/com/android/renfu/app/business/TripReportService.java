/*
 * Stores, updates and lists trip records in the local database, uploads one record to a SOAP
 * service, and downloads a list of them for a seller and time range. The local methods run as
 * CallBacks in BusinessService sessions, and each creates a new TripReportDAO on
 * business.getDatabase(). sendTripReport sends a record's fields, with photo and audio converted
 * to Base64 by ImageUtil, to InsertTrip, and reports success only when the reply is the text
 * "true". GetTripReport calls GetTripList and builds TripReportVO objects from the JSON array it
 * returns, leaving photo and audio unset.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ITripReportDAO;
import com.android.renfu.app.database.dao.impl.TripReportDAO;
import com.android.renfu.app.model.TripReportVO;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TripReportService {
	private static final String CLASS_NAME = TripReportService.class.getSimpleName();
	private BusinessService business;
	/**
	 * Reassigned in every callback, so it always wraps the database handle of the session running
	 * at that time.
	 */
	private ITripReportDAO tripReportDAO;
	private Context mContext;

	public TripReportService(Context c) {
		business = BusinessService.getInstance(c);
		mContext=c;
	}

	public int insert(final TripReportVO value) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				tripReportDAO = new TripReportDAO(business.getDatabase());

				// The DAO's insert result is narrowed to int by the cast.
				return (int) tripReportDAO.insert(value);
			}
		});
	}

	/**
	 * Returns the DAO's update result directly, inside a writable session.
	 */
	public int update(final TripReportVO value) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				tripReportDAO = new TripReportDAO(business.getDatabase());

				return tripReportDAO.update(value);
			}
		});
	}

	/**
	 * Returns the DAO's queryNotSyncData list, read in a readable session.
	 */
	public List<TripReportVO> getNotSyncData() {
		return business.doBusinessWithReadable(new CallBack<List<TripReportVO>>() {
				@Override
				public List<TripReportVO> doCallBack() {
					tripReportDAO = new TripReportDAO(business.getDatabase());
					return tripReportDAO.queryNotSyncData();
				}
		});
	}
	
	public boolean sendTripReport(TripReportVO rp) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject object = new SoapObject("http://tempuri.org/", "InsertTrip");
		object.addProperty("SellerCode", rp.getSeller_code());
		object.addProperty("CreateTime", rp.getTime());
		object.addProperty("Address", rp.getLocation());
		object.addProperty("TripType", rp.getTravel_type());
		object.addProperty("Lon", rp.getLongitude());
		object.addProperty("Lat", rp.getLatitude());
		// The Base64 conversion runs before the try block, so anything it throws is not caught by
		// the handlers below.
		object.addProperty("Photo", ImageUtil.imageToBase64(rp.getPhoto()));
		object.addProperty("Voice", ImageUtil.imageToBase64(rp.getAudio()));
		object.addProperty("Remarks", rp.getRemark());
		envelope.bodyOut = object;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);
		
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call("http://tempuri.org/InsertTrip", envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("\u53d1\u751f\u9519\u8bef: " + str);
					return false;
				} else {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String msg = result.getProperty(0).toString();
					
					System.out.println("\u4e0a\u4f20\u884c\u7a0b\u62a5\u5907: " + msg);
					// Any reply other than exactly "true", such as "false" or "True", counts as a
					// failed upload.
					return "true".equals(msg);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException e) {
				// Only this exception skips the break and triggers a second call. Any other caught
				// exception ends the method with false after one attempt.
				Log.e("NullPointerException", "exception", e);
				continue;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
		return false;
	}
	
	public List<TripReportVO> GetTripReport(String sellerCode,String StartTime,String EndTime) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		List<TripReportVO> list = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject object = new SoapObject("http://tempuri.org/", "GetTripList");
		object.addProperty("SellerCode", sellerCode);
		object.addProperty("StartTime", StartTime);
		object.addProperty("EndTime", EndTime);
		envelope.bodyOut = object;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);
		
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call("http://tempuri.org/GetTripList", envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("\u53d1\u751f\u9519\u8bef: " + str);
					return null;
				} else {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String msg = result.getProperty(0).toString();
					
					System.out.println("\u83b7\u53d6\u884c\u7a0b\u62a5\u5907: " + msg);
					
					// A reply of "anyType{}" or "" fails to parse here, before list is assigned,
					// so the method returns null rather than an empty list.
					JSONArray jsonArray = new JSONArray(msg);
					list = new ArrayList<TripReportVO>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject json = (JSONObject) jsonArray.get(j);
						TripReportVO vo = new TripReportVO();
						// A missing key makes getString throw, which is caught below. The rows
						// added before it remain in list, so a partial list can be returned.
						vo.setSeller_code(json.getString("SellerCode"));
						vo.setTime(json.getString("CreateTime"));
						vo.setLocation(json.getString("Address"));
						vo.setTravel_type(json.getString("TripType"));
						vo.setLongitude(json.getString("Lon"));
						vo.setLatitude(json.getString("Lat"));
						vo.setRemark(json.getString("Remarks"));
						list.add(vo);
					}
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				// A retry starts from the list of the failed attempt. It is replaced only if the
				// next reply reaches the assignment above.
				continue;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Successful parsing also falls through to this break, because the else branch has no
			// return of its own.
			break;
		}
		
		// null means a fault, a parse failure before the assignment, or exceptions on every
		// attempt. An empty list means the service returned "[]".
		return list;
	}
}
