/*
 * Caches the products each agent customer mainly handles in the local table T_AGENT_PRODUCT_INFO,
 * and fetches them from the GetOfficeAgentOperationItem SOAP method. Local work runs as CallBack
 * objects through the shared BusinessService, each building a fresh AgentProductDAO on the
 * database it supplies. loadOperationProduct parses the JSON array reply into AgentProductVO rows
 * and inserts them, while loadOperationProducts returns the raw reply string for the caller to
 * handle. hasProduct counts the stored rows for one agent to tell whether any are on hand.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.IAgentProductDAO;
import com.android.renfu.app.database.dao.impl.AgentProductDAO;
import com.android.renfu.app.model.AgentProductVO;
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
 * 代理商操作产品信息管理类
 * 
 */
public class AgentProductService {

	private static final String CLASS_NAME = "AgentProductService";
	private IAgentProductDAO agentProductDAO;
	private BusinessService business;
	private Context mContext;

	public AgentProductService(Context context) {
		business = BusinessService.getInstance(context);
		mContext = context;
	}


	public int insertList(final List<AgentProductVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {

			@Override
			public Integer doCallBack() {
				// 业务处理逻辑
				agentProductDAO = new AgentProductDAO(business.getDatabase());
				// Maps the DAO's boolean to 0 for success and 1 for failure.
				return agentProductDAO.insertList(list) ? 0: 1;
			}
		});
	}

	public List<AgentProductVO> getAll(final String agentID) {
		return business.doBusinessWithReadable(new CallBack<List<AgentProductVO>>() {

			@Override
			public List<AgentProductVO> doCallBack() {
				// 业务处理逻辑
				agentProductDAO = new AgentProductDAO(business.getDatabase());

				return agentProductDAO.getAll(agentID);
			}
		});
	}
	
	/**
	 * 是否有主要经营产品。
	 * @param agentID 客户ID
	 * @return
	 */
	public boolean hasProduct(final String agentID) {
		// intValue unboxes the callback's Integer, and the count becomes a yes/no only after the
		// readable call has returned.
		int result = business.doBusinessWithReadable(new CallBack<Integer>() {

			@Override
			public Integer doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				// The agent id is bound through the selection argument rather than joined into the
				// SQL text.
				String sql = "select count(*) from T_AGENT_PRODUCT_INFO where agent_id = ?";
				Cursor cursor = null;
				String[] conditon = new String[]{agentID};
				int result = 0;
				
				agentProductDAO = new AgentProductDAO(business.getDatabase());
				// 业务处理逻辑
				cursor = db.rawQuery(sql, conditon);
				// A cursor with no first row leaves result at 0, so hasProduct reports false.
				if(cursor != null && cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
				
				return result;
			}
		}).intValue();
		
		return result>0;
	}

	/**
	 * 获取渠道客户主要操作产品
	 * 
	 * @param agentID
	 *            客户ID
	 * @return
	 */
	public boolean loadOperationProduct(String agentID) {
		System.out.println("获取渠道客户主要操作品种信息...");
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetOfficeAgentOperationItem";// 方法的名称
		String soapAction = nameSpace + methodName;
		boolean execResult = false;

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("AgentID", agentID);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);
		// 调用HttpTransportSE对象的call方法，并以此调用soapAction指定的方法，envelope封装着所有的调用方法的数据。

		// 仅在NullPointerException时重试
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(soapAction, envelope);

				// Unlike the customer download, a SOAP fault here returns false right away with no
				// retry.
				if (envelope.bodyIn instanceof SoapFault) {
					String faultstring = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + faultstring);
					return false;
				}

				SoapObject response = (SoapObject) envelope.bodyIn;
				String dataResult = response.getProperty(0).toString();
				System.out.println("获取渠道客户主要操作品种信息  = " + dataResult);
				if (!StringUtil.isBlank(dataResult)
						&& !"anyType{}".equals(dataResult)) {
					List<AgentProductVO> list = new ArrayList<AgentProductVO>();
					
					JSONArray statisticsInfoArray = new JSONArray(dataResult);
					for (int index = 0; index < statisticsInfoArray
							.length(); index++) {
						JSONObject order = (JSONObject) statisticsInfoArray
								.get(index);
						AgentProductVO item = new AgentProductVO();
						// Six keys are read from each element; a missing one throws JSONException,
						// which breaks out with false before anything is inserted.
						item.setServer_id(order.getString("Id"));
						item.setAgent_id(order.getString("AgentID"));
						item.setItem_id(order.getString("Itemid"));
						item.setFactory(order.getString("Factory"));
						item.setYear_sale(order.getString("YearSale"));
						item.setItem_spec(order.getString("Itemguige"));
						
						list.add(item);
					}// for
					// Nothing here clears earlier rows for this agent before inserting, and the
					// 0/1 result is ignored, so true only means the reply parsed.
					insertList(list);
					execResult = true;
				}

				break; // 如果成功，跳出循环
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException npe) {
				Log.e("NullPointerException", "XmlPullParserException", npe);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			} // catch
		} // for
		return execResult;
	}
	
	/**
	 * 获取渠道客户主要操作产品
	 * 
	 * @param agentID
	 *            客户ID
	 * @return
	 */
	public String loadOperationProducts(String agentID) {
		System.out.println("获取渠道客户主要操作品种信息...");
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetOfficeAgentOperationItem";// 方法的名称
		String soapAction = nameSpace + methodName;
		String result = null;

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("AgentID", agentID);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);
		// 调用HttpTransportSE对象的call方法，并以此调用soapAction指定的方法，envelope封装着所有的调用方法的数据。

		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(soapAction, envelope);

				if (envelope.bodyIn instanceof SoapFault) {
					String faultstring = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + faultstring);
					// A fault returns its fault text in place of data, so the caller gets a string
					// in both cases and must tell them apart itself.
					return faultstring;
				}

				SoapObject response = (SoapObject) envelope.bodyIn;
				result = response.getProperty(0).toString();
				System.out.println("获取渠道客户主要操作品种信息  = " + result);
				break; // 如果成功，跳出循环
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException npe) {
				Log.e("NullPointerException", "XmlPullParserException", npe);
			} // catch
		} // for
		// Null after an I/O or XML error, or after two NullPointerExceptions in a row.
		return result;
	}
}
