/*
 * Fetches one terminal's management staff from the SOAP service and returns the raw reply to the
 * caller. When the reply holds data, it also replaces that terminal's rows in
 * T_AGENT_TERMINAL_MANAGE_INFO. getTerminalManage hands non-empty replies to save, which parses
 * the JSON and calls replaceList. getAll reads the stored rows back through TerminalManageDAO.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ITerminalManageDAO;
import com.android.renfu.app.database.dao.impl.TerminalManageDAO;
import com.android.renfu.app.model.TerminalManageVO;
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
 * 终端管理层人员：从服务器获取并保存在本地，离线时从本地读取
 */
public class TerminalManageService {
	private BusinessService business;
	private ITerminalManageDAO terminalManageDAO;
	private Context mContext;

	public TerminalManageService(Context c) {
		business = BusinessService.getInstance(c);
		mContext = c;
	}

	/**
	 * 用新获取的人员替换该终端在本地的人员，返回 0 成功 1 失败
	 */
	private int replaceList(final String terminalID, final List<TerminalManageVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				// Deletion is keyed on the terminalID argument, while the inserted rows carry the
				// TerminalID from each JSON element. The DAO result decides between 0 and 1.
				business.getDatabase().delete("T_AGENT_TERMINAL_MANAGE_INFO", "terminalID = ?",
						new String[] { terminalID });
				terminalManageDAO = new TerminalManageDAO(business.getDatabase());
				return terminalManageDAO.insertList(list) ? 0 : 1;
			}
		});
	}

	/**
	 * 本地保存的该终端管理层人员
	 */
	public List<TerminalManageVO> getAll(final String terminalID) {
		return business.doBusinessWithReadable(new CallBack<List<TerminalManageVO>>() {
			@Override
			public List<TerminalManageVO> doCallBack() {
				terminalManageDAO = new TerminalManageDAO(business.getDatabase());
				return terminalManageDAO.getDanWei(terminalID);
			}
		});
	}

	/**
	 * 获取终端管理层人员，返回原始文字（无人员时为 "anyType{}"），SOAP 错误或调用失败时为 null。
	 * 回复是 JSON 数组时同时存入本地，供离线时 getAll 读取。
	 */
	public String getTerminalManage(String terminalID) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject object = new SoapObject("http://tempuri.org/", "GetTerminalManage");
		object.addProperty("TerminalID", terminalID);
		envelope.bodyOut = object;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);

		// At most two attempts, and only a NullPointerException continues to another. IOException
		// and XmlPullParserException reach the break and the final null.
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call("http://tempuri.org/GetTerminalManage", envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
					return null;
				}
				// A body that is not a SoapObject fails this cast, and that exception is not
				// caught here.
				SoapObject result = (SoapObject) envelope.bodyIn;
				String msg = result.getProperty(0).toString();
				System.out.println("获取终端管理层人员信息 = " + msg);
				// Blank and "anyType{}" replies are returned without touching local rows, so
				// getAll keeps returning the previously stored data.
				if (!StringUtil.isBlank(msg) && !"anyType{}".equals(msg)) {
					// save handles its own JSONException, so a reply that is not JSON is still
					// returned to the caller and the stored rows stay unchanged.
					save(terminalID, msg);
				}
				return msg;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				continue;
			}
			break;
		}
		return null;
	}

	private void save(String terminalID, String msg) {
		try {
			// Every element must carry all eight keys. One missing key aborts before replaceList,
			// so nothing is deleted, and the result of replaceList is discarded.
			JSONArray jsonArray = new JSONArray(msg);
			List<TerminalManageVO> list = new ArrayList<TerminalManageVO>();
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject json = jsonArray.getJSONObject(j);
				TerminalManageVO vo = new TerminalManageVO();
				vo.setSid(json.getString("Id"));
				vo.setTerminalID(json.getString("TerminalID"));
				vo.setName(json.getString("Name"));
				vo.setTel(json.getString("Tel"));
				vo.setEmpduty(json.getString("Empduty"));
				vo.setBirthday(json.getString("Birthday"));
				vo.setTasteHobby(json.getString("TasteHobby"));
				vo.setCustomerRelation(json.getString("CustomerRelation"));
				list.add(vo);
			}
			replaceList(terminalID, list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
