/*
 * Reads the tours stored in T_TOUR_INFO for one seller within a time window, and fetches a
 * seller's tours from a SOAP web method as TourVO objects. Both local lookups build a where clause
 * and pass it to query, which runs inside BusinessService's read path and maps each cursor row by
 * column position. getTourFromServer does not touch the database; it marks every parsed tour as
 * synchronized and returns the list to the caller.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.model.TourVO;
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
 * 巡视（巡访）服务类：搜索页从服务器查询，本地记录在 T_TOUR_INFO
 */
public class TourService {
	private static final String TABLE_NAME = "T_TOUR_INFO";
	/**
	 * The order of these names fixes the cursor indexes 0 to 10 read in query, so a new column
	 * must go in at the matching index.
	 */
	private static final String[] COLUMNS = { "_id", "server_id", "seller_code", "seller_name", "bcompany_id",
			"store_name", "tour_time", "tour_location", "summary_text", "is_synchronized", "remark" };

	private Context mContext;
	private BusinessService business;

	public TourService(Context ctx) {
		mContext = ctx;
		business = BusinessService.getInstance(ctx);
	}

	/**
	 * 本地某业务员在 [begin, end) 内的巡视，新的在前；时间与存储的 tour_time 格式相同
	 */
	public List<TourVO> getFromDB(String begin, String end, String sellerCode) {
		// tour_time is compared as text, so the range only follows time order when the strings
		// sort chronologically, such as zero-padded year-first timestamps.
		return query("seller_code = ? and tour_time >= ? and tour_time < ?",
				new String[] { sellerCode, begin, end });
	}

	/**
	 * 同上，并按门店名关键字过滤
	 */
	public List<TourVO> getFromDB(String keywords, String begin, String end, String sellerCode) {
		// keywords is wrapped in % on both sides, so an empty keyword matches every store name,
		// and % or _ inside it act as LIKE wildcards.
		return query("seller_code = ? and store_name like ? and tour_time >= ? and tour_time < ?",
				new String[] { sellerCode, "%" + keywords + "%", begin, end });
	}

	private List<TourVO> query(final String selection, final String[] args) {
		return business.doBusinessWithReadable(new CallBack<List<TourVO>>() {
			@Override
			public List<TourVO> doCallBack() {
				List<TourVO> list = new ArrayList<TourVO>();
				// No limit is applied, so every matching row is loaded, newest first.
				Cursor cursor = business.getDatabase().query(TABLE_NAME, COLUMNS, selection, args, null, null,
						"tour_time desc");
				while (cursor.moveToNext()) {
					TourVO vo = new TourVO();
					// Only _id and is_synchronized are read as ints; the rest come back as
					// strings, null where the column is NULL.
					vo.setId(cursor.getInt(0));
					vo.setServer_id(cursor.getString(1));
					vo.setSeller_code(cursor.getString(2));
					vo.setSeller_name(cursor.getString(3));
					vo.setBcompany_id(cursor.getString(4));
					vo.setStore_name(cursor.getString(5));
					vo.setTour_time(cursor.getString(6));
					vo.setTour_location(cursor.getString(7));
					vo.setSummary_text(cursor.getString(8));
					vo.setIs_synchronized(cursor.getInt(9));
					vo.setRemark(cursor.getString(10));
					list.add(vo);
				}
				cursor.close();
				return list;
			}
		});
	}

	/**
	 * 从服务器获取某业务员一段时间内的巡视记录；调用失败或回复无法解析时返回 null
	 */
	public List<TourVO> getTourFromServer(String sellerCode, String startTime, String endTime) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(StringConstants.SERVICE_NS, StringConstants.GET_TOUR_INFO);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("StartTime", startTime);
		request.addProperty("EndTime", endTime);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(StringConstants.GET_TOUR_INFO_ACTION, envelope);
				// A SOAP fault returns null at once, without using the remaining attempts.
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					return null;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("获取巡视: " + result);
				// An empty JSON array gives an empty list, so null comes only from a fault or a
				// caught exception.
				JSONArray array = new JSONArray(result);
				List<TourVO> tours = new ArrayList<TourVO>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					TourVO vo = new TourVO();
					vo.setServer_id(obj.getString("ID"));
					vo.setSeller_code(obj.getString("SellerCode"));
					vo.setSeller_name(obj.getString("SellerName"));
					vo.setBcompany_id(obj.getString("BcompanyID"));
					vo.setStore_name(obj.getString("BcompanyName"));
					vo.setTour_time(obj.getString("Tour_datetime"));
					vo.setTour_location(obj.getString("Tour_location"));
					vo.setSummary_text(obj.getString("Summary_text"));
					// Server rows are marked synchronized (1); the local _id is not set here.
					vo.setIs_synchronized(1);
					tours.add(vo);
				}
				return tours;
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
				// Only NullPointerException loops again, for at most three calls in total; after
				// the third the loop ends and null is returned.
				Log.e("NullPointerException", "exception", e);
			}
		}
		return null;
	}
}
