/*
 * Keeps attendance records in the local SQLite table T_ATTENDANCE_INFO and exchanges them with a
 * SOAP web service. Each database method wraps its work in a CallBack run by BusinessService
 * through doBusinessWithReadable or doBusinessWithWritable. Inside the callback it either builds a
 * fresh AttendanceDAO on business.getDatabase() or runs raw SQL. The two server methods build a
 * ksoap2 request and make up to three attempts. One reports success as a boolean; the other turns
 * a JSON array reply into AttendanceVO objects.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.IAttendanceDAO;
import com.android.renfu.app.database.dao.impl.AttendanceDAO;
import com.android.renfu.app.model.AttendanceVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 考勤服务类
 * 
 */
public class AttendanceService {
	private static final String CLASS_NAME = "AttendanceService";

	private Context mContext;

	private BusinessService business;

	/**
	 * Each callback overwrites this with a new AttendanceDAO, so its value belongs only to the
	 * call that set it.
	 */
	private IAttendanceDAO attendanceDAO;

	/**
	 * Used as SOAP property names in sendToServer, where the Base64 photo and audio are attached.
	 */
	private final String ABNORMAL_POSITONING_PHOTO = "Abnormal_Positioning_Photo";
	private final String ABNORMAL_POSITONING_AUDIO = "Abnormal_Positioning_Audio";

	/**
	 * Keeps the context for building the HTTP transport in the server calls and takes the
	 * BusinessService returned by getInstance for all database work.
	 */
	public AttendanceService(Context ctx) {
		business = BusinessService.getInstance(ctx);
		this.mContext = ctx;
	}

	/**
	 * 删除sqlite中的数据
	 * 
	 * @return
	 */
	public int deleteInDB(final AttendanceVO value) {
		// Runs in a writable callback and returns whatever row count AttendanceDAO.delete reports
		// for the given record.
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				int result = 0;
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				result = attendanceDAO.delete(value);
				return result;
			}
		});
	}

	/**
	 * 取出未同步数据
	 * 
	 * @return
	 */
	public List<AttendanceVO> getNotSyncData() {
		// Reads through a readable callback and passes the DAO's queryNotSyncData list straight
		// back.
		return business.doBusinessWithReadable(new CallBack<List<AttendanceVO>>() {

			@Override
			public List<AttendanceVO> doCallBack() {
				List<AttendanceVO> data = null;
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				data = attendanceDAO.queryNotSyncData();
				return data;
			}
		});
	}

	/**
	 * 插入数据列表
	 * 
	 * @param al
	 * @return
	 */
	public int insertList(final List<AttendanceVO> al) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {

			@Override
			public Integer doCallBack() {
				int reuslt = 0;
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				// Returns 0 when the DAO reports the batch insert succeeded and 1 when it reports
				// failure, so callers test for zero rather than for a row count.
				if (!attendanceDAO.insertList(al)) {
					reuslt = 1;
				}
				return reuslt;
			}
		});
	}

	/**
	 * 根据用户查询
	 * 
	 * @param seller_code
	 * @return
	 */
	public List<AttendanceVO> queryByUser(final String seller_code) {
		// A blank seller code returns null without opening the database, so callers must handle
		// null as well as a list.
		if (StringUtil.isBlank(seller_code)) {
			Log.e("zx-error", "the user_id is below 0");
			return null;
		}
		return business.doBusinessWithReadable(new CallBack<List<AttendanceVO>>() {

			@Override
			public List<AttendanceVO> doCallBack() {
				List<AttendanceVO> items = null;
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				items = attendanceDAO.queryByUser(seller_code);
				return items;
			}
		});
	}

	/**
	 * 查询一段时间内考勤
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public List<AttendanceVO> getAttendance(final String startDate, final String endDate) {
		// If either bound is blank, null is returned before any query runs; otherwise the DAO
		// filters by the two date strings as passed.
		if (StringUtil.isBlank(startDate) || StringUtil.isBlank(endDate)) {
			return null;
		}

		return business.doBusinessWithReadable(new CallBack<List<AttendanceVO>>() {
			@Override
			public List<AttendanceVO> doCallBack() {
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				return attendanceDAO.queryAttendanceByDate(startDate, endDate);
			}
		});
	}

	/**
	 * 插入一条考勤记录
	 * 
	 * @param value
	 * @return
	 */
	public int insertOneAttendance(final AttendanceVO value) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				// The long returned by AttendanceDAO.insert is cast to int for the caller.
				return (int) attendanceDAO.insert(value);
			}
		});
	}

	/**
	 * 更新一条考勤记录
	 * 
	 * @param value
	 * @return
	 */
	public int updateOneAttendance(final AttendanceVO value) {

		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				return attendanceDAO.update(value);
			}
		});
	}

	/**
	 * 按搜索关键字搜索
	 * 
	 * @param keywords
	 * @return
	 */
	public List<AttendanceVO> getAttendance(final String keywords) {
		// A blank keyword returns null instead of running the keyword search.
		if (StringUtil.isBlank(keywords)) {
			return null;
		}

		return business.doBusinessWithReadable(new CallBack<List<AttendanceVO>>() {
			@Override
			public List<AttendanceVO> doCallBack() {
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				return attendanceDAO.queryAttendanceByKeywords(keywords);
			}
		});
	}

	/**
	 * 按照关键字,开始时间与结束时间进行查询
	 * 
	 * @param keywords
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public List<AttendanceVO> getAttendance(final String keywords, final String startDate, final String endDate) {
		// All three arguments must be non-blank; if any one is blank the method returns null, so a
		// keyword search without dates must use the one-argument overload.
		if (StringUtil.isBlank(keywords) || StringUtil.isBlank(startDate) || StringUtil.isBlank(endDate)) {
			return null;
		}
		return business.doBusinessWithReadable(new CallBack<List<AttendanceVO>>() {
			@Override
			public List<AttendanceVO> doCallBack() {
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				return attendanceDAO.queryAttendanceByKeywordsAndDate(keywords, startDate, endDate);
			}
		});
	}

	/**
	 * 今天是否签到
	 * 
	 * @return
	 */
	public boolean isSignInToday() {
		// Counts sign-in rows (attendance_token 0) whose attendance_time lies strictly between
		// DateUtil.getTimestampForward(0) and getTimestampForward(-1), and reports true for a
		// count above zero.
		boolean isSigned = false;
		int count = business.doBusinessWithReadable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				int count = 0;
				SQLiteDatabase db = business.getDatabase();
				// Prints both bounds to standard output; the query below uses the same two calls
				// in the same order.
				System.out.println(DateUtil.getTimestampForward(0));
				System.out.println(DateUtil.getTimestampForward(-1));
				StringBuilder sb = new StringBuilder();
				sb.append("select count(*) from T_ATTENDANCE_INFO where attendance_token=0 and attendance_time > ? and attendance_time < ?");
				// The arguments bind in order: getTimestampForward(0) fills the first placeholder
				// and getTimestampForward(-1) fills the second.
				Cursor cursor = db.rawQuery(sb.toString(), new String[] { DateUtil.getTimestampForward(0),
						DateUtil.getTimestampForward(-1) });
				// The cursor is closed once it has been read; if there is no row, the count stays
				// 0.
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
				return count;
			}
		});
		// Example: two matching rows give a count of 2 and true; no rows give 0 and false.
		if (count > 0)
			isSigned = true;
		return isSigned;
	}

	/**
	 * Returns the store_name of the earliest sign-in row (attendance_token 0) whose time is after
	 * DateUtil.getTimestampForward(0), or an empty string when there is none.
	 */
	public String getFirstSignInStore() {
		String result = business.doBusinessWithReadable(new CallBack<String>() {
			@Override
			public String doCallBack() {
				String storeName = "";
				SQLiteDatabase db = business.getDatabase();
				StringBuilder sb = new StringBuilder();
				sb.append("select * from T_ATTENDANCE_INFO where attendance_token=0 and attendance_time > ? order by attendance_time");
				Cursor cursor = db.rawQuery(sb.toString(), new String[] { DateUtil.getTimestampForward(0) });
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						// Only the first row of the cursor, ordered ascending by attendance_time,
						// is read, which makes it the earliest match.
						storeName = cursor.getString(cursor.getColumnIndex("store_name"));
					}
					cursor.close();
				}
				return storeName;
			}
		});
		System.out.println("第一家考勤的药店名: " + result);
		return result;
	}

	/**
	 * 获取未同步到服务器的考勤数量
	 * 
	 * @return
	 */
	public int getUnsyncCount() {
		// Counts rows whose is_synchronized equals "0" and whose attendance_time is not an empty
		// string, so records without a time are left out of the total.
		int unSyncCount = business.doBusinessWithReadable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				int unSyncCount = 0;
				SQLiteDatabase db = business.getDatabase();
				attendanceDAO = new AttendanceDAO(business.getDatabase());
				StringBuilder sb = new StringBuilder();
				sb.append("select count(*) from T_ATTENDANCE_INFO where is_synchronized = ? and attendance_time <> ''");
				Cursor cursor = db.rawQuery(sb.toString(), new String[] { "0" });
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						unSyncCount = cursor.getInt(0);
					}
					cursor.close();
				}
				return unSyncCount;
			}
		});
		return unSyncCount;
	}

	/**
	 * 提交考勤
	 * 
	 * @param vo
	 * @return
	 */
	public boolean sendToServer(AttendanceVO vo) {
		final String methodName = "AddAttendanceInfo";
		final String namespace = "http://tempuri.org/";
		// Transport settings come from Util.getHttpTransportSE with the stored context, and the
		// envelope is built for SOAP 1.1.
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);

		request.addProperty("SellerCode", vo.getUser_id());
		request.addProperty("BcompanyID", vo.getBcompany_id());
		// Type, synchronization flag and token are sent as boxed integers; the other values are
		// passed exactly as the VO returns them.
		request.addProperty("Attendance_Type", Integer.valueOf(vo.getAttendance_type()));
		request.addProperty("Attendance_datetime", vo.getAttendance_time());
		request.addProperty("Attendance_lot", vo.getAttendance_longitude());
		request.addProperty("Attendance_lat", vo.getAttendance_latitude());
		request.addProperty("Attendance_loaction", vo.getAttendance_loaction());
		request.addProperty("isSynchronized", Integer.valueOf(vo.getIs_synchronized()));
		request.addProperty("Attendance_Token", Integer.valueOf(vo.getAttendance_token()));
		request.addProperty("Abnormal_Positioning_Remark", vo.getAbnormal_positioning_remark());
		// Photo and audio both go through ImageUtil.imageToBase64 so they travel as text
		// properties.
		request.addProperty(ABNORMAL_POSITONING_PHOTO, ImageUtil.imageToBase64(vo.getAbnormal_positioning_photo()));
		request.addProperty(ABNORMAL_POSITONING_AUDIO, ImageUtil.imageToBase64(vo.getAbnormal_positioning_audio()));

		envelope.bodyOut = request;
		// dotNet mode is set before sending, and the request is attached through both bodyOut and
		// setOutputSoapObject.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			// Up to three attempts are made, but only a NullPointerException leads to another one.
			// I/O errors, XML parse errors and a non-SoapObject reply end the loop at once and
			// fall through to false.
			try {
				ht.call(namespace + methodName, envelope);
				if (envelope.bodyIn != null && !(envelope.bodyIn instanceof SoapObject)) {
					Log.e(CLASS_NAME, "unexpected response: " + envelope.bodyIn);
					break;
				}
				// If bodyIn is null, the cast yields null and getProperty throws a
				// NullPointerException, which is caught below and starts the next attempt.
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("提交考勤: " + result);
				// Success means only that the first response property reads exactly "true"; any
				// other text returns false without a retry.
				return "true".equals(result);
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				continue;
			}
		}

		// Reached after a break, or after three attempts that each ended in a
		// NullPointerException.
		return false;
	}

	/**
	 * 从服务器获取考勤信息
	 * 
	 * @param sellerCode
	 * @param startTime
	 * @param endTime
	 * @param type
	 */
	public List<AttendanceVO> getAttendanceFromServer(String sellerCode, String startTime, String endTime, int type) {
		// Sends the seller code, time range and type, then builds AttendanceVO objects from the
		// JSON array in the first response property.
		final String methodName = "GetAttendance_InfoList";
		final String namespace = "http://tempuri.org/";
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);

		request.addProperty("SellerCode", sellerCode);
		request.addProperty("StartTime", startTime);
		request.addProperty("EndTime", endTime);
		request.addProperty("Type", Integer.valueOf(type));

		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// Stays null unless a reply is parsed, so null means no usable response, while an empty
		// list means the server returned an empty array.
		List<AttendanceVO> attendances = null;

		// 出现空指针时重试请求
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(namespace + methodName, envelope);
				if (envelope.bodyIn != null && !(envelope.bodyIn instanceof SoapObject)) {
					Log.e(CLASS_NAME, "unexpected response: " + envelope.bodyIn);
					break;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("获取考勤: " + result);

				// The reply text must be a JSON array; otherwise a JSONException ends the loop and
				// the method returns null.
				JSONArray array = new JSONArray(result);
				// The list is created before the entries are parsed, so a JSONException on a later
				// entry returns the entries read up to that point.
				attendances = new ArrayList<AttendanceVO>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = (JSONObject) array.get(j);
					AttendanceVO vo = new AttendanceVO();
					vo.setAttendance_time(
							Html.fromHtml(obj.getString("Attendance_datetime")).toString());
					vo.setUser_id(obj.getString("SellerCode"));
					vo.setUser_name(obj.getString("SellerName"));
					vo.setStore_name(obj.getString("BcompanyName"));
					vo.setAttendance_latitude(obj.getString("Attendance_lat"));
					vo.setAttendance_longitude(obj.getString("Attendance_lot"));
					vo.setAttendance_loaction(obj.getString("Attendance_loaction"));
					// Attendance_Token is read as an int and every other field is copied as a
					// string; a missing key raises JSONException.
					vo.setAttendance_token(obj.getInt("Attendance_Token"));
					vo.setRemark(obj.getString("Remark"));
					attendances.add(vo);
				}
				// A successful parse leaves the loop after a single attempt.
				break;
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
				// This is the only case that tries again, for at most three attempts in total.
				Log.e("NullPointerException", "exception", e);
				continue;
			}
		}

		return attendances;
	}

}
