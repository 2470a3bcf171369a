/*
 * Manages business company customer records, storing and querying them locally through
 * CompanyCustomerDAO inside BusinessService callbacks and fetching them from a SOAP service.
 * loadCompanyCustomer asks for the companies tied to a seller code, maps the JSON reply to
 * CompanyCustomerVO objects and saves them with insertList. GetBcompanyZhengJian returns the
 * service's raw reply for one company's licence query. Both network methods make at most two
 * attempts, retrying only after a NullPointerException.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ICompanyCustomerDAO;
import com.android.renfu.app.database.dao.impl.CompanyCustomerDAO;
import com.android.renfu.app.model.CompanyCustomerVO;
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
 * 商业公司服务类
 * 
 * 
 */
public class CompanyCustomerService {
	private static final String CLASS_NAME = "CompanyCustomerService";

	private Context mContext;

	private BusinessService business;

	/**
	 * Replaced by a new CompanyCustomerDAO in every callback.
	 */
	private ICompanyCustomerDAO companyCustomerDAO;

	/**
	 * @param ctx 上下文
	 */
	public CompanyCustomerService(Context ctx) {
		business = BusinessService.getInstance(ctx);
		this.mContext = ctx;
	}

	/**
	 * 把列表插入到数据库
	 * 
	 * @param al
	 * @return
	 */
	public int insertList(final List<CompanyCustomerVO> al) {
		// Returns 0 when the DAO reports the batch insert succeeded and 1 when it reports failure.
		return business.doBusinessWithWritable(new CallBack<Integer>() {

			public Integer doCallBack() {
				int result;
				companyCustomerDAO = new CompanyCustomerDAO(business.getDatabase());
				if (companyCustomerDAO.insertList(al)) {
					result = 0;
				} else {
					result = 1;
				}
				return result;
			}
		});
	}

	/**
	 * 获取全部列表
	 * 
	 * @param userId
	 * @return
	 */
	public List<CompanyCustomerVO> getAll(final String userId) {
		// Reads all stored records through queryAll in a readable callback.
		return business.doBusinessWithReadable(new CallBack<List<CompanyCustomerVO>>() {
			public List<CompanyCustomerVO> doCallBack() {
				List<CompanyCustomerVO> items;
				companyCustomerDAO = new CompanyCustomerDAO(business.getDatabase());
				items = companyCustomerDAO.queryAll();
				return items;
			}
		});
	}

	/**
	 * 根据关键字获取列表信息
	 * 
	 * @param keywords
	 * @return
	 */
	public List<CompanyCustomerVO> getByKeywords(final String keywords) {
		// Passes the keywords straight to queryByKeywords with no blank check, so a blank or null
		// keyword reaches the DAO as given.
		return business.doBusinessWithReadable(new CallBack<List<CompanyCustomerVO>>() {
			public List<CompanyCustomerVO> doCallBack() {
				List<CompanyCustomerVO> items;
				companyCustomerDAO = new CompanyCustomerDAO(business.getDatabase());
				items = companyCustomerDAO.queryByKeywords(keywords);
				return items;
			}
		});
	}

	/**
	 * 根据用户id加载商业公司信息
	 * 
	 * @param userId
	 * @return
	 */
	public boolean loadCompanyCustomer(final String userId) {
		final String methodName = "GetOfficeBcompanyInfo";
		final String namespace = "http://tempuri.org/";
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// 传入销售员编码
		request.addProperty("SellerCode", userId);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 2; i++) {

			// At most two attempts are made. A NullPointerException, for example from a null reply
			// body, tries again; any I/O, XML or JSON error ends the loop and returns false.
			try {
				ht.call(namespace + methodName, envelope);
				// A SoapFault is logged and returns false at once.
				if (envelope.bodyIn instanceof SoapFault) {
					Log.e(CLASS_NAME, "SoapFault: " + ((SoapFault) envelope.bodyIn).faultstring);
					return false;
				}
				SoapObject response = (SoapObject) envelope.bodyIn;
				String result = response.getProperty(0).toString();
				System.out.println("获取商业客户信息 = " + result);
				// A blank reply or the text anyType{} counts as no data and returns false without
				// touching the database.
				if (StringUtil.isBlank(result) || "anyType{}".equals(result)) {
					return false;
				}
				List<CompanyCustomerVO> items = new ArrayList<CompanyCustomerVO>();
				JSONArray array = new JSONArray(result);
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = (JSONObject) array.get(j);
					CompanyCustomerVO vo = new CompanyCustomerVO();
					vo.setServer_id(obj.getString("BcompanyID"));
					vo.setName(obj.getString("BcompanyName"));
					vo.setProvince_id(obj.getString("ProvinceID"));
					// The city key here is cityID with a lower-case c, unlike the CityID key that
					// CityService reads.
					vo.setCity_id(obj.getString("cityID"));
					vo.setAddress(obj.getString("Bregaddress"));
					vo.setDate(obj.getString("SignatureDate"));
					items.add(vo);
				}
				// The items are inserted, and true is returned even if insertList reports failure
				// with 1.
				insertList(items);
				return true;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "XmlPullParserException", e);
				continue;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return false;
	}

	/**
	 * 根据商业公司ID到服务器获取商业公司最新证照
	 * 
	 * @param bcompanyId
	 * @return
	 */
	public String GetBcompanyZhengJian(String bcompanyId) {
		// Sends the company id and returns the first response property as a string, or null on a
		// SoapFault or when no attempt succeeds.
		final String methodName = "GetBcompanyZhengZahoList";
		final String namespace = "http://tempuri.org/";
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		request.addProperty("BcompanyId", bcompanyId);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// 出现空指针时重试请求
		for (int i = 1; i <= 2; i++) {

			try {
				ht.call(namespace + methodName, envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					String str = ((SoapFault) envelope.bodyIn).faultstring;
					System.out.println("发生错误: " + str);
					return null;
				} else {
					SoapObject response = (SoapObject) envelope.bodyIn;
					String result = response.getProperty(0).toString();
					System.out.println("商业公司证件到期查询结果: " + result);
					// The reply is returned as raw text; any parsing is left to the caller.
					return result;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return null;
	}
}
