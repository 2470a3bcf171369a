/*
 * Manages local user rows through UserDAO and fetches, from a SOAP web method, the people for whom
 * the current user may file a shipment request. Each local method runs one callback in
 * BusinessService, building a fresh UserDAO on the database opened for that call; reads use the
 * read path, while insert, update and insertList use the write transaction. update matches stored
 * users by login name and insertList by seller code, so neither relies on the caller's _id.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.IUserDAO;
import com.android.renfu.app.database.dao.impl.UserDAO;
import com.android.renfu.app.model.FaHuoShenQingVO;
import com.android.renfu.app.model.UserVO;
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
 * 用户（本人及下属）服务类
 */
public class UserService {
	private Context mContext;
	private BusinessService business;
	/**
	 * Reassigned in every callback to a DAO bound to that call's database.
	 */
	private IUserDAO userDAO;

	public UserService(Context context) {
		mContext = context;
		business = BusinessService.getInstance(context);
	}

	/**
	 * 本地还没有任何用户数据时为首次运行
	 */
	public boolean isFirstRun() {
		List<UserVO> users = getAllUsers();
		// A null result is treated like an empty table, so both count as a first run.
		return users == null || users.size() == 0;
	}

	public List<UserVO> getAllUsers() {
		return business.doBusinessWithReadable(new CallBack<List<UserVO>>() {
			@Override
			public List<UserVO> doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				return userDAO.queryAll();
			}
		});
	}

	public UserVO queryByName(final String userName) {
		return business.doBusinessWithReadable(new CallBack<UserVO>() {
			@Override
			public UserVO doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				return userDAO.queryByName(userName);
			}
		});
	}

	public UserVO queryBySellercode(final String sellerCode) {
		return business.doBusinessWithReadable(new CallBack<UserVO>() {
			@Override
			public UserVO doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				return userDAO.queryBySellercode(sellerCode);
			}
		});
	}

	/** 按姓名模糊查询 */
	public List<UserVO> getUsersByKeyword(final String keyword) {
		return business.doBusinessWithReadable(new CallBack<List<UserVO>>() {
			@Override
			public List<UserVO> doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				return userDAO.getUsersByKeyword(keyword);
			}
		});
	}

	public int insert(final UserVO vo) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				// The DAO's long row id, or -1 on failure, is narrowed to int.
				return (int) userDAO.insert(vo);
			}
		});
	}

	/** 按登录名更新（本地 _id 取自已保存的同名用户） */
	public int update(final UserVO vo) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				// The stored row with the same user_name supplies the _id, overwriting whatever
				// the caller set, so update never inserts a missing user.
				UserVO old = userDAO.queryByName(vo.getUser_name());
				if (old == null) {
					return 0;
				}
				vo.setId(old.getId());
				return userDAO.update(vo);
			}
		});
	}

	/**
	 * 批量保存，营销代码已在本地的用户跳过，返回 0 成功 1 失败
	 */
	public int insertList(final List<UserVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				userDAO = new UserDAO(business.getDatabase());
				List<UserVO> newUsers = new ArrayList<UserVO>();
				for (UserVO vo : list) {
					// One query per incoming user against rows saved before this call; two entries
					// with the same seller code in list both pass, e.g. three users with one code
					// already stored insert two.
					if (userDAO.queryBySellercode(vo.getSeller_code()) == null) {
						newUsers.add(vo);
					}
				}
				// A list whose users are all known still calls insertList with an empty list, and
				// its result decides 0 or 1.
				return userDAO.insertList(newUsers) ? 0 : 1;
			}
		});
	}

	/**
	 * 获取可代为申请发货的人员（发起人为当前用户）
	 *
	 * @param sellerCode 当前用户营销代码
	 * @return 出错时为 null
	 */
	public List<FaHuoShenQingVO> getAgentCustomer(String sellerCode) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/", "GetFHSellerList");
		request.addProperty("SellerCode", sellerCode);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// At most two attempts: only NullPointerException retries, a fault returns null at once,
		// and IOException, XmlPullParserException or JSONException break out to return null.
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call("http://tempuri.org/GetFHSellerList", envelope);
				if (envelope.bodyIn instanceof SoapFault) {
					Log.e("UserService", "GetFHSellerList: " + ((SoapFault) envelope.bodyIn).faultstring);
					return null;
				}
				SoapObject result = (SoapObject) envelope.bodyIn;
				String json = result.getProperty(0).toString();
				System.out.println("代申请人员: " + json);
				// An empty array gives an empty list, distinct from the null error result.
				JSONArray array = new JSONArray(json);
				List<FaHuoShenQingVO> list = new ArrayList<FaHuoShenQingVO>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					FaHuoShenQingVO vo = new FaHuoShenQingVO();
					// A missing key throws JSONException, so the whole call returns null rather
					// than a partial list.
					vo.setFzSellerCode(obj.getString("FzSellerCode"));
					vo.setQdSellerCode(obj.getString("QdSellerCode"));
					vo.setQdSellerName(obj.getString("QdSellerName"));
					list.add(vo);
				}
				return list;
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (JSONException e) {
				Log.e("exception", "JSONException", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			}
		}
		return null;
	}
}
