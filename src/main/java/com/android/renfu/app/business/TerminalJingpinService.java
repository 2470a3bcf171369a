/*
 * Downloads competing-product rows for one terminal from the SOAP service, stores them locally
 * through TerminalJingpinDAO, and reports whether rows for a terminal are already stored.
 * loadJingpinItem builds the request, parses the JSON reply into TerminalJingpinVO objects tagged
 * with the requested terminal ID, and passes them to insertList. getAll and hasJingpin read the
 * rows back by terminal ID. The DAO field is recreated inside each database callback.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ITerminalJingpinDAO;
import com.android.renfu.app.database.dao.impl.TerminalJingpinDAO;
import com.android.renfu.app.model.TerminalJingpinVO;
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

/**
 * 终端竞品品项：从服务器获取后保存在本地
 */
public class TerminalJingpinService {
	/**
	 * Serves as the request namespace and, joined with METHOD_NAME, as the SOAP action.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetOfficeTerminalByCompeteItem";

	private BusinessService business;
	private ITerminalJingpinDAO terminalJingpinDAO;
	private Context mContext;

	public TerminalJingpinService(Context c) {
		business = BusinessService.getInstance(c);
		mContext = c;
	}

	/**
	 * Returns 0 when the DAO insert succeeds and 1 otherwise.
	 */
	public int insertList(final List<TerminalJingpinVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				terminalJingpinDAO = new TerminalJingpinDAO(business.getDatabase());
				// Rows are appended; this method does not remove existing rows for the terminal.
				return terminalJingpinDAO.insertList(list) ? 0 : 1;
			}
		});
	}

	public List<TerminalJingpinVO> getAll(final String terminalID) {
		return business.doBusinessWithReadable(new CallBack<List<TerminalJingpinVO>>() {
			@Override
			public List<TerminalJingpinVO> doCallBack() {
				terminalJingpinDAO = new TerminalJingpinDAO(business.getDatabase());
				return terminalJingpinDAO.getAll(terminalID);
			}
		});
	}

	/**
	 * 本地是否已有该终端的销售品项
	 */
	public boolean hasJingpin(final String terminalID) {
		int count = business.doBusinessWithReadable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				int result = 0;
				// count(*) without grouping returns exactly one row, so moveToFirst succeeds and
				// result takes the stored count.
				Cursor cursor = business.getDatabase().rawQuery(
						"select count(*) from T_TERMINAL_JINGPIN_INFO where terminal_server_id = ?",
						new String[] { terminalID });
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
				return result;
			}
		}).intValue();
		return count > 0;
	}

	/**
	 * 获取终端竞品品项并存入本地；回复为非空 JSON 数组且解析成功时返回 true
	 */
	public boolean loadJingpinItem(String terminalID) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("TerminalID", terminalID);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 仅在NullPointerException时重试
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(NAMESPACE + METHOD_NAME, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					return false;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("获取终端竞品品项 = " + result);
				// A blank or empty reply returns false without writing anything, so stored rows
				// stay as they were.
				if (StringUtil.isBlank(result) || "anyType{}".equals(result)) {
					return false;
				}
				JSONArray array = new JSONArray(result);
				List<TerminalJingpinVO> list = new ArrayList<TerminalJingpinVO>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					TerminalJingpinVO vo = new TerminalJingpinVO();
					// Each row is tagged with the requested terminal ID, not a value taken from
					// the reply.
					vo.setTerminal_server_id(terminalID);
					vo.setJingpin_name(obj.getString("CompeteName"));
					vo.setJingpin_spec(obj.getString("CompeteSpec"));
					vo.setJingpin_factory(obj.getString("CompeteFactory"));
					vo.setMonth_sale(obj.getString("MonthSale"));
					vo.setOperator_name(obj.getString("OperatorName"));
					vo.setOperator_tel(obj.getString("OperatorTel"));
					vo.setOperator_company(obj.getString("OperatorCompany"));
					// TerminalJingpinDAO binds every column with bindString, which refuses null.
					vo.setRemark("");
					list.add(vo);
				}
				// The insert result is ignored, so true means the reply parsed, even when the
				// array was empty and nothing was added.
				insertList(list);
				return true;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				continue;
			}
			break;
		}
		return false;
	}
}
