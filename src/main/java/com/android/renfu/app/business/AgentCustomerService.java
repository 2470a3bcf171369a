/*
 * Keeps a local SQLite table of agent customers (T_AGENT_CUSTOMER_INFO) in step with a SOAP web
 * service, and serves reads and writes on that table. Each local operation wraps its work in a
 * CallBack and hands it to the shared BusinessService, which picks a readable or writable path and
 * supplies the database that a fresh AgentCustomerDAO is built on. The remote methods build a
 * ksoap2 .NET-style envelope and call the service. They then either parse a JSON array reply into
 * AgentCustomerVO objects or read back a single string result. Downloads feed updatePharmacy,
 * which clears the table and then inserts the new list, so a sync replaces the stored rows rather
 * than merging with them.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.IAgentCustomerDAO;
import com.android.renfu.app.database.dao.impl.AgentCustomerDAO;
import com.android.renfu.app.model.AgentCustomerVO;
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
 * 代理商业务逻辑处理类
 */
public class AgentCustomerService {

	private static final String CLASS_NAME = "AgentCustomerService";
	/**
	 * Rebuilt inside every callback on the database handed out for that call, so it only means
	 * something during a callback; each method assigns it before using it and never reads a value
	 * left by an earlier call.
	 */
	private IAgentCustomerDAO agentCustomerDAO;
	/**
	 * Comes from BusinessService.getInstance with the same context, and every local read and write
	 * goes through it.
	 */
	private BusinessService business;
	private Context mContext;

	public AgentCustomerService(Context context) {
		business = BusinessService.getInstance(context);
		// Kept for the SOAP transport lookup and for the second service instance that
		// updatePharmacy creates.
		mContext = context;
	}

	
	/**
	 * 多笔代理商入库
	 * @param list 代理商实体List
	 * @return '0'代表插入成功， '1'代表插入失败
	 */
	public int insertList(final List<AgentCustomerVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {

			@Override
			public Integer doCallBack() {
				// A new DAO per call binds to whatever database the writable path has open at that
				// moment.
				agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());
				
				return agentCustomerDAO.insertList(list) ? 0: 1;
			}
		});
	}

	/**
	 * 由指定业务员编号从表中得到所有相关联的经销商。
	 * @param sellerCode 业务员编号
	 * @return 经销商对象列表
	 */
	public List<AgentCustomerVO> getAll(final String sellerCode) {
		return business.doBusinessWithReadable(new CallBack<List<AgentCustomerVO>>() {

			@Override
			public List<AgentCustomerVO> doCallBack() {
				agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());
				// 业务处理逻辑
                return agentCustomerDAO.getAllAgent(sellerCode);
			}
		});
	}
	
	/**
     * 获得所有经销商，以java.util.List形式返回。
     * @return 所有经销商的List。
     */
	public List<AgentCustomerVO> getAllNumber() {
        // Gives the same result as getAllAgentCustomer: both return the DAO's queryAll with no
        // seller filter.
        return business.doBusinessWithReadable(new CallBack<List<AgentCustomerVO>>() {

            @Override
            public List<AgentCustomerVO> doCallBack() {
                agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());

                return agentCustomerDAO.queryAll();
            }
        });
    }
    
	 /**
     * 根据关键字查找经销商。
     * @param keywords 关键字
     * @return 经销商对象的List。
     */
    public List<AgentCustomerVO> getByKeywords(final String keywords) {
        return business.doBusinessWithReadable(new CallBack<List<AgentCustomerVO>>() {
            @Override
            public List<AgentCustomerVO> doCallBack() {
                agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());

                List<AgentCustomerVO> execResult = null;
                
                // The matching rule for keywords lives in the DAO, and whatever it returns,
                // including null, is passed through unchanged.
                execResult = agentCustomerDAO.queryByKeywords(keywords);
                
                return execResult;
            }
        });
    }
	/**
	 * 更新经销商信息。
	 * @param value 需要更新的经销商。
	 * @return 更新结果。
	 */
	public int update(final AgentCustomerVO value) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());
				// Returns the DAO's integer as is; the service adds no check of its own.
				return agentCustomerDAO.update(value);
			}
		});
	}
	
	/**
	 * 获得代理商名称列表。
	 * @return 代理商名称列表。
	 */
	public String[] getAllAgentCustomerName() {
		return business.doBusinessWithReadable(new CallBack<String[]>() {

			@Override
			public String[] doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				List<String> customerNameList = null;
				
				agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());
				
				// Only rows flagged '是' in if_first_customer are listed, and distinct merges
				// repeats, so three rows with the same name give one entry.
				String sql = "select distinct name from T_AGENT_CUSTOMER_INFO where if_first_customer = '是'";
				// Runs straight on the raw database; the DAO built just above plays no part in
				// this query.
				Cursor cursor = db.rawQuery(sql, null);
				if(cursor != null) {
					customerNameList = new ArrayList<String>();
					while(cursor.moveToNext()) {
						customerNameList.add(cursor.getString(0));
					}
				}
				cursor.close();
				// No matching rows give null rather than an empty array, so callers must check for
				// null before using the names.
				if(customerNameList != null && customerNameList.size() > 0) {
					String[] customerNames = new String[customerNameList.size()];
					// Passing an array of exactly the right size lets toArray fill it in place
					// instead of allocating another.
					customerNames = customerNameList.toArray(customerNames);
					return customerNames;
				}else {
					return null;
				}				
			}
		});
	}
	
	public List<AgentCustomerVO> getAllAgentCustomer() {
		return business.doBusinessWithReadable(new CallBack<List<AgentCustomerVO>>() {

			@Override
			public List<AgentCustomerVO> doCallBack() {
				// 业务处理逻辑
				agentCustomerDAO = new AgentCustomerDAO(business.getDatabase());

				List<AgentCustomerVO> execResult = agentCustomerDAO.queryAll();
				
				return execResult;
			}
		});
	}
	
	public int deleteAll() {
		return business.doBusinessWithWritable(new CallBack<Integer>() {

			@Override
			public Integer doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				// A null where clause removes every row, and the number of rows removed is
				// returned.
				int count = db.delete("T_AGENT_CUSTOMER_INFO", null, null);
				
				return count;
			}
		});
	}
	
	/**
	 * 更新代理商信息（其中包括第一客户和药店）
	 * @param list 
	 */
	public void updatePharmacy(List<AgentCustomerVO> list) {
		// A null or empty list returns before the delete, so an empty download leaves the existing
		// rows in place instead of wiping the table.
		if(list == null || list.size() == 0) {
			return;
		}
		// Works through a second instance built on the same context; both instances reach the
		// database through BusinessService.getInstance.
		AgentCustomerService service = new AgentCustomerService(mContext);
		
		// 第一步，清空所有经销商
		service.deleteAll();
		
		// The delete and the insert are two separate writable calls, and the 0/1 result of
		// insertList is dropped, so if the insert reports failure nothing here restores the
		// deleted rows.
		service.insertList(list);
	}

	/**
	 * 同步代理商信息，包括第一客户和药店。
	 * @param sellerCode
	 * @return
	 */
	public boolean loadAgentCustomer(String sellerCode) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetOfficeAgentInfo";// 方法的名称
		// The SOAP action is the namespace joined with the method name, which is the form .NET web
		// services match on.
		String soapAction = nameSpace + methodName;
		boolean execResult = false;

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		// dotNet switches ksoap2 to the parameter encoding that .NET services read.
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);

		// 仅在NullPointerException时重试
		for (int i = 1; i <= 2; i++) {
			try {
				// The call fills envelope.bodyIn with the reply. A NullPointerException in any
				// step up to the parse sends the loop round once more, and after two such failures
				// the method returns false.
				ht.call(soapAction, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				String dataResult = response.getProperty(0).toString();
				System.out.println("获取渠道客户信息 = " + dataResult);
				// A blank reply, or anyType{} (how ksoap2 prints an empty element), counts as no
				// data: the loop still breaks and false is returned.
				if (!StringUtil.isBlank(dataResult)
						&& !"anyType{}".equals(dataResult)) {
					// An empty array "[]" gets past the check above and builds an empty list,
					// which updatePharmacy ignores, so the table is kept as it was and true is
					// still returned.
					List<AgentCustomerVO> list = new ArrayList<AgentCustomerVO>();
					
					// Each element must be an object carrying all fourteen keys read below.
					// getString throws JSONException on a missing key, which ends the method with
					// false and nothing stored, because updatePharmacy runs only after the whole
					// array has been read.
					JSONArray statisticsInfoArray = new JSONArray(dataResult);
					for (int index = 0; index < statisticsInfoArray
							.length(); index++) {
						JSONObject order = (JSONObject) statisticsInfoArray
								.get(index);
						AgentCustomerVO item = new AgentCustomerVO();
						item.setServer_id(order.getString("AgentID"));
						item.setName(order.getString("AgentName"));
						item.setCustomer_attribute(order.getString("CustomerAttribute"));
						item.setAddress(order.getString("Aregaddress"));
						// This value feeds the '是' filter in getAllAgentCustomerName.
						item.setIf_first_customer(order.getString("IfFhCustomer"));
						item.setCompany_name(order.getString("Balia1"));
						item.setID_number(order.getString("Card"));
						item.setTel1(order.getString("jingying_tel"));
						item.setTel2(order.getString("officetel"));
						item.setProvince_id(order.getString("ProvinceID"));
						item.setCity_id(order.getString("cityID"));
						item.setFinancial_strength(order.getString("jing_zichan"));
						item.setOther_info(order.getString("MarkOtherInfo"));
						item.setModify_seller_code(order.getString("WhSellerCode"));
						
						list.add(item);
					}
					// Replaces the table through updatePharmacy, as loadAgentCustomerDown does.
					updatePharmacy(list);
					// True means the reply parsed; what was stored is not checked.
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
	 * 同步代理商信息，包括第一客户和药店。
	 * @param sellerCode
	 * @return
	 */
	public List<AgentCustomerVO> loadAgentCustomerDown(String sellerCode) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetOfficeAgentInfo";// 方法的名称
		String soapAction = nameSpace + methodName;
		// Stays null unless a non-blank reply arrives, so null means no data or a failed call,
		// while a list, even an empty one, means a reply was read.
		List<AgentCustomerVO> execResult = null;

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);

		// 仅在NullPointerException时重试
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(soapAction, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				String dataResult = response.getProperty(0).toString();
				System.out.println("获取渠道客户信息 = " + dataResult);
				if (!StringUtil.isBlank(dataResult)
						&& !"anyType{}".equals(dataResult)) {
					List<AgentCustomerVO> list = new ArrayList<AgentCustomerVO>();
					// Assigned before parsing, so a JSONException part way through returns the
					// objects read so far, even though updatePharmacy never ran for them.
					execResult = list;
					
					JSONArray statisticsInfoArray = new JSONArray(dataResult);
					for (int index = 0; index < statisticsInfoArray
							.length(); index++) {
						JSONObject order = (JSONObject) statisticsInfoArray
								.get(index);
						AgentCustomerVO item = new AgentCustomerVO();
						item.setServer_id(order.getString("AgentID"));
						item.setName(order.getString("AgentName"));
						item.setCustomer_attribute(order.getString("CustomerAttribute"));
						item.setAddress(order.getString("Aregaddress"));
						item.setIf_first_customer(order.getString("IfFhCustomer"));
						item.setCompany_name(order.getString("Balia1"));
						item.setID_number(order.getString("Card"));
						item.setTel1(order.getString("jingying_tel"));
						item.setTel2(order.getString("officetel"));
						item.setProvince_id(order.getString("ProvinceID"));
						item.setCity_id(order.getString("cityID"));
						item.setFinancial_strength(order.getString("jing_zichan"));
						item.setOther_info(order.getString("MarkOtherInfo"));
						item.setModify_seller_code(order.getString("WhSellerCode"));
						
						list.add(item);
					}
					// The same replace-the-table step as in loadAgentCustomer; the list returned
					// is the one just passed in here.
					updatePharmacy(list);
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
	 * 更新经销商（原：渠道客户）档案 insertAgentInfo
	 * 
	 * @param agentInfo
	 * @return
	 */
	public boolean updateAgentCustomer(String agentInfo,
			String agentOperationItem, String agentOperationTerminal,
			String sellerCode) {
		System.out.println("完善渠道客户档案...");
		String nameSpace = "http://tempuri.org/";
		String methodName = "InsertAgentInfo";// 方法的名称
		String soapAction = nameSpace + methodName;
		boolean execResult = false;

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
						// SoapSerializationEnvelope.VER12 = 120
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("AgentInfo", agentInfo);
		request.addProperty("AgentOperationItem", agentOperationItem);
		request.addProperty("AgentOperationTerminal", agentOperationTerminal);
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);

		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(soapAction, envelope);
				// A fault returns false at once with no second try, whereas a NullPointerException
				// loops for one more call.
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					return false;
				}

				SoapObject result = (SoapObject) envelope.bodyIn;
				// 获取返回的数据
				String str = result.getProperty(0).toString();

				System.out.println("完善渠道客户档案 = " + str);
				// Only the exact text "true" counts as success, so "True", "1" or anything else
				// gives false.
				execResult = "true".equals(str);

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
		return execResult;
	}
	
	/**
	 * 更新经销商（原：渠道客户）档案 UpdateAgentInfo
	 * 
	 * @param agentInfo
	 * @return
	 */
	public boolean updateAgentCustomers(String agentInfo,
			String agentOperationItem, String agentOperationTerminal,
			String sellerCode) {
		String nameSpace = "http://tempuri.org/";
		// Sends the same four fields as updateAgentCustomer, but to UpdateAgentInfo instead of
		// InsertAgentInfo, and judges the reply the same way.
		String methodName = "UpdateAgentInfo";// 方法的名称
		String soapAction = nameSpace + methodName;
		boolean execResult = false;

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("AgentInfo", agentInfo);
		request.addProperty("AgentOperationItem", agentOperationItem);
		request.addProperty("AgentOperationTerminal", agentOperationTerminal);
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);

		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(soapAction, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					return false;
				}

				SoapObject result = (SoapObject) envelope.bodyIn;
				// 获取返回的数据
				String str = result.getProperty(0).toString();

				System.out.println("更新渠道客户档案 = " + str);
				execResult = "true".equals(str);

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
		return execResult;
	}

	/**
	 * 获取客户该时间段内的拜访记录
	 * @param date_from 起始日期
	 * @param date_to 终止日期
	 * @param agent_id 客户ID
	 * @return
	 */
	public String GetVisitingRecord(String date_from, String date_to,
			String agent_id) {
		String result = null;
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetAgentVisitRecord";

		HttpTransportSE ht = Util.getHttpTransportSE(mContext);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("startDate", date_from);
		request.addProperty("endDate", date_to);
		request.addProperty("AgentID", agent_id);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置envelope的脚本为以上的请求信息
		envelope.setOutputSoapObject(request);

		// NullPointerException is caught before the general Exception handler, so it is the only
		// failure that leads to a second call; every other failure breaks out with result still
		// null.
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(nameSpace + methodName, envelope);

				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					// A fault gives null, the same as a network or parse failure, so callers
					// cannot tell these cases apart.
					return null;
				}

				SoapObject object = (SoapObject) envelope.bodyIn;
				// The first property comes back as raw text with no parsing, so a blank or
				// anyType{} reply reaches the caller unchanged.
				result = object.getProperty(0).toString();
				System.out.println("拜访记录结果: " + result);

				break;
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		} // for
		return result;
	}
}
