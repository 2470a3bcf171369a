/*
 * Fetches an agent's main operating terminals from a SOAP web service, parses the JSON array in
 * the reply into AgentTerminalVO records, and stores them through AgentTerminalDAO; hasTerminal
 * and getAll read them back. loadOperationTerminal is the entry point: it gets the raw text from
 * loadOperationTerminals, rejects blank replies, then parses and inserts in one pass. Database
 * work runs in BusinessService callbacks, and each callback makes a fresh DAO on the current
 * database.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.IAgentTerminalDAO;
import com.android.renfu.app.database.dao.impl.AgentTerminalDAO;
import com.android.renfu.app.model.AgentTerminalVO;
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
 * 代理商主要操作终端管理类
 */
public class AgentTerminalService {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetOfficeAgentOperationTerminal";

	private IAgentTerminalDAO agentTerminalDAO;
	private BusinessService business;
	private Context mContext;

	public AgentTerminalService(Context context) {
		business = BusinessService.getInstance(context);
		mContext = context;
	}

	/**
	 * Returns 0 when the DAO insert succeeds and 1 otherwise.
	 */
	public int insertList(final List<AgentTerminalVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				agentTerminalDAO = new AgentTerminalDAO(business.getDatabase());
				return agentTerminalDAO.insertList(list) ? 0 : 1;
			}
		});
	}

	public List<AgentTerminalVO> getAll(final String agentID) {
		return business.doBusinessWithReadable(new CallBack<List<AgentTerminalVO>>() {
			@Override
			public List<AgentTerminalVO> doCallBack() {
				agentTerminalDAO = new AgentTerminalDAO(business.getDatabase());
				return agentTerminalDAO.getAll(agentID);
			}
		});
	}

	/**
	 * 本地是否已有该代理商的主要操作终端
	 */
	public boolean hasTerminal(final String agentID) {
		int count = business.doBusinessWithReadable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				int result = 0;
				// The agent id is bound as a query argument, and the cursor is closed before the
				// count is returned.
				Cursor cursor = business.getDatabase().rawQuery(
						"select count(*) from T_AGENT_TERMINAL_INFO where agent_id = ?", new String[] { agentID });
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
				return result;
			}
		}).intValue();
		// Any positive count gives true; three stored rows and one stored row give the same
		// answer.
		return count > 0;
	}

	/**
	 * 获取代理商主要操作终端并存入本地；回复为非空 JSON 数组且解析成功时返回 true
	 */
	public boolean loadOperationTerminal(String agentID) {
		String dataResult = loadOperationTerminals(agentID);
		// ksoap2 renders an empty response object as anyType{}, so that text is treated like a
		// blank reply.
		if (StringUtil.isBlank(dataResult) || "anyType{}".equals(dataResult)) {
			return false;
		}
		try {
			// When loadOperationTerminals returns a SOAP fault's message, that text is not JSON,
			// so it ends here in a JSONException and the method returns false.
			JSONArray array = new JSONArray(dataResult);
			List<AgentTerminalVO> list = new ArrayList<AgentTerminalVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				AgentTerminalVO item = new AgentTerminalVO();
				// getString throws on any missing key, so one incomplete record aborts the whole
				// batch before anything is inserted.
				item.setServer_id(obj.getString("Id"));
				item.setAgent_id(agentID);
				item.setTerminal_id(obj.getString("TerminalID"));
				item.setVip1(obj.getString("Vip1"));
				item.setVip2(obj.getString("Vip2"));
				item.setVip3(obj.getString("Vip3"));
				// AgentTerminalDAO binds remark with bindString, which refuses null.
				item.setRemark("");
				list.add(item);
			}
			// true reports a successful parse: the status from insertList is not used, and an
			// empty array [] still returns true after inserting nothing.
			insertList(list);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取代理商主要操作终端的原始 JSON；SOAP 错误时返回错误文字，调用失败时返回 null
	 */
	public String loadOperationTerminals(String agentID) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("AgentID", agentID);
		envelope.bodyOut = request;
		// dotNet makes ksoap2 write the request in the form a .NET web service expects, with
		// namespace-qualified parameters.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 仅在NullPointerException时重试
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(NAMESPACE + METHOD_NAME, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String faultstring = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + faultstring);
					return faultstring;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The first property of the response carries the JSON text.
				String result = response.getProperty(0).toString();
				System.out.println("获取渠道客户主要操作终端信息 = " + result);
				return result;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				// Network and XML errors end the loop at once. Only a NullPointerException lets
				// the second attempt run, and two of them in a row fall through to null.
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException npe) {
				Log.e("NullPointerException", "exception", npe);
			}
		}
		return null;
	}
}
