/*
 * Keeps a local copy of announcements and uses the SOAP service for new announcements, read status
 * and the unread count. getLastestTime, loadAnnouncement and insertList fit together: the newest
 * stored time can be passed to loadAnnouncement, and insertList stores the resulting list while
 * skipping send ids already present. Local time queries first convert second timestamps into the
 * stored yyyy-MM-dd HH:mm:ss text. Every server call goes through call, which returns the first
 * response property as text, or null on failure.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.IAnnouncementDAO;
import com.android.renfu.app.database.dao.impl.AnnouncementDAO;
import com.android.renfu.app.model.AnnouncementVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * 公告服务类：服务器下发的公告缓存在本地表中，时间以 yyyy-MM-dd HH:mm:ss 保存
 */
public class AnnouncementService {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private Context mContext;
	private BusinessService business;
	private IAnnouncementDAO announcementDAO;

	public AnnouncementService(Context context) {
		mContext = context;
		business = BusinessService.getInstance(context);
	}

	public List<AnnouncementVO> getAllAnnouncement() {
		return business.doBusinessWithReadable(new CallBack<List<AnnouncementVO>>() {
			@Override
			public List<AnnouncementVO> doCallBack() {
				announcementDAO = new AnnouncementDAO(business.getDatabase());
				return announcementDAO.getAllAnnouncement();
			}
		});
	}

	/** 按本地 _id 取公告 */
	public AnnouncementVO getAnnouncement(final int id) {
		return business.doBusinessWithReadable(new CallBack<AnnouncementVO>() {
			@Override
			public AnnouncementVO doCallBack() {
				announcementDAO = new AnnouncementDAO(business.getDatabase());
				return announcementDAO.queryById(id);
			}
		});
	}

	/**
	 * 按时间段查询
	 *
	 * @param begin 开始时间戳（秒）
	 * @param end   结束时间戳（秒）
	 */
	public List<AnnouncementVO> getAnnouncement(String begin, String end) {
		// Both bounds become formatted text because times are stored as strings. The zero-padded
		// fixed-width pattern makes text order match time order; for example, 09:05:00 sorts
		// before 10:00:00.
		final String from = DateUtil.translateTimestamp(begin, TIME_FORMAT);
		final String to = DateUtil.translateTimestamp(end, TIME_FORMAT);
		return business.doBusinessWithReadable(new CallBack<List<AnnouncementVO>>() {
			@Override
			public List<AnnouncementVO> doCallBack() {
				announcementDAO = new AnnouncementDAO(business.getDatabase());
				return announcementDAO.queryAnnouncementByDate(from, to);
			}
		});
	}

	/**
	 * 按关键字（标题或内容）和时间段查询，时间为时间戳（秒）
	 */
	public List<AnnouncementVO> getAnnouncement(final String keywords, String begin, String end) {
		// Keywords go to the DAO as given; only the time bounds are converted.
		final String from = DateUtil.translateTimestamp(begin, TIME_FORMAT);
		final String to = DateUtil.translateTimestamp(end, TIME_FORMAT);
		return business.doBusinessWithReadable(new CallBack<List<AnnouncementVO>>() {
			@Override
			public List<AnnouncementVO> doCallBack() {
				announcementDAO = new AnnouncementDAO(business.getDatabase());
				return announcementDAO.queryAnnouncementByKeywordsAndDate(keywords, from, to);
			}
		});
	}

	/** 本地最新一条公告的时间，没有时为 null */
	public String getLastestTime() {
		List<AnnouncementVO> list = getAllAnnouncement();
		// The first row of getAllAnnouncement is taken as the newest, so the result depends on
		// that query ordering by time, latest first. A null or empty list gives null.
		return list == null || list.isEmpty() ? null : list.get(0).getTime();
	}

	/**
	 * 保存公告，本地已有的（相同 send_id）跳过，返回 0 成功 1 失败
	 */
	public int insertList(final List<AnnouncementVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				announcementDAO = new AnnouncementDAO(business.getDatabase());
				// saved starts with every send id in the table. add returns false for an id
				// already present, which also drops repeats inside the incoming list: with A and B
				// stored and incoming B, C, C, only one C is inserted.
				Set<String> saved = new HashSet<String>();
				for (AnnouncementVO vo : announcementDAO.queryAll()) {
					saved.add(vo.getSend_id());
				}
				List<AnnouncementVO> newItems = new ArrayList<AnnouncementVO>();
				for (AnnouncementVO vo : list) {
					if (saved.add(vo.getSend_id())) {
						newItems.add(vo);
					}
				}
				// An empty newItems list is still passed to the DAO, so the return code then
				// depends on how the DAO handles an empty insert.
				return announcementDAO.insertList(newItems) ? 0 : 1;
			}
		});
	}

	/** 本地标记已读 */
	public int signReadFlag(final AnnouncementVO vo) {
		// The flag is set on the caller's object before the update, so it stays 1 in memory even
		// if the database write fails.
		vo.setRead_type(1);
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				announcementDAO = new AnnouncementDAO(business.getDatabase());
				return announcementDAO.update(vo);
			}
		});
	}

	/**
	 * 调用 SOAP 接口，返回结果文本；出错时为 null
	 */
	private String call(String methodName, String[] names, String[] values) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, methodName);
		// names and values are parallel arrays: each name is paired with the value at the same
		// index, so values needs at least as many entries as names.
		for (int i = 0; i < names.length; i++) {
			request.addProperty(names[i], values[i]);
		}
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 2; i++) {
			try {
				// The SOAP action is the namespace string followed directly by the method name.
				ht.call(NAMESPACE + methodName, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					// A fault returns null just like a network error, so callers see only text or
					// null.
					return null;
				}
				SoapObject result = (SoapObject) envelope.bodyIn;
				return result.getProperty(0).toString();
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

	/**
	 * 从服务器获取发送时间不早于 dateTime 的公告，出错时为 null
	 */
	public List<AnnouncementVO> loadAnnouncement(String dateTime) {
		// The seller code comes from the stored session rather than a parameter, and it is copied
		// into every record.
		String sellerCode = UserSession.getInstance(mContext).getSeller_code();
		String json = call("GetSendInfo", new String[] { "SellerCode", "SendDate" },
				new String[] { sellerCode, dateTime });
		System.out.println("公告: " + json);
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			List<AnnouncementVO> list = new ArrayList<AnnouncementVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				AnnouncementVO vo = new AnnouncementVO();
				vo.setSend_id(obj.getString("SendID"));
				vo.setTitle(obj.getString("InfoTitle"));
				vo.setContent(obj.getString("InfoContent"));
				vo.setPublisher(obj.getString("Sender"));
				vo.setTime(obj.getString("SendDate"));
				// Only the text 1 counts as read; any other ReadStatu value stores 0.
				vo.setRead_type("1".equals(obj.getString("ReadStatu")) ? 1 : 0);
				vo.setSeller_code(sellerCode);
				vo.setFile_address(obj.getString("file_address"));
				vo.setRemark(obj.getString("InfoType"));
				list.add(vo);
			}
			return list;
		} catch (JSONException e) {
			Log.e("exception", "JSONException", e);
			return null;
		}
	}

	/**
	 * 服务器标记已读
	 */
	public boolean tagReaded(String sendId, String sellerCode) {
		String result = call("Update_bs_SendDetail", new String[] { "SendID", "SellerCode" },
				new String[] { sendId, sellerCode });
		System.out.println("标记已读: " + result);
		// Any non-null reply counts as success, whatever text the server returned.
		return result != null;
	}

	/**
	 * 服务器上当前用户的未读公告数量，出错时为 0
	 */
	public int getAnnouncementItemNumber(String sellerCode) {
		String str = call("GetSendInfoNum", new String[] { "SellerCode" }, new String[] { sellerCode });
		System.out.println("未读公告数量: " + str);
		try {
			// trim removes surrounding whitespace before parsing, so " 3 " gives 3. Null or
			// non-numeric text gives 0, so a result of 0 does not tell a failure from having no
			// unread items.
			return str == null ? 0 : Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			Log.e("exception", "NumberFormatException", e);
			return 0;
		}
	}
}
