/*
 * Handles two string commands and ignores any other. LOGIN checks that UserSession holds a seller
 * code, marks the session as started, sends a LOGIN broadcast kept inside this app, and then
 * downloads base data on a new thread. LOGOUT clears the flag and blanks the session's name,
 * seller code and leader flag. The download runs a fixed list of service calls in order, each
 * guarded so that a failure is only logged.
 */
package com.android.renfu.app.backservice;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.util.Log;

import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.CompanyCustomerService;
import com.android.renfu.app.business.LoginService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.business.SubordinateService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;

/**
 * 应用后台命令：LOGIN 建立登录会话并在后台同步本地基础数据，LOGOUT 结束会话
 */
public class AppService {
	private static final String TAG = "AppService";
	private static final String CMD_LOGIN = "LOGIN";
	private static final String CMD_LOGOUT = "LOGOUT";

	private Application mContext;

	/** 登录会话是否已建立 */
	public boolean isLoginInited;

	public AppService(Application ctx) {
		mContext = ctx;
	}

	public void startCommand(String command) {
		if (CMD_LOGIN.equals(command)) {
			login();
		} else if (CMD_LOGOUT.equals(command)) {
			logout();
		}
	}

	/**
	 * 会话取自 UserSession（已持久化，进程重启后仍在），然后通知 OnlineOfflineReceiver 并开始同步
	 */
	private void login() {
		final String sellerCode = UserSession.getInstance(mContext).getSeller_code();
		if (StringUtil.isBlank(sellerCode)) {
			Log.w(TAG, "LOGIN without a signed-in user");
			return;
		}
		isLoginInited = true;

		Intent intent = new Intent(CMD_LOGIN);
		// setPackage limits the broadcast to receivers in this package.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);

		// The steps make blocking service and database calls, so they run off the caller's thread.
		// The seller code is captured once, so a later logout does not change the code the
		// remaining steps use.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData(sellerCode);
			}
		}, "AppService-load").start();
	}

	private void logout() {
		isLoginInited = false;
		UserSession session = UserSession.getInstance(mContext);
		session.setRealname(null);
		session.setSeller_code(null);
		session.setIsLeader(false);
	}

	/**
	 * 下载各界面读取的本地数据：下属、省份和城市（表为空时）、产品、终端、渠道和商业客户
	 */
	private void loadData(final String sellerCode) {
		// With no connection nothing is loaded, and nothing here retries later.
		if (!PlatformService.getInstance(mContext).isConnected()) {
			return;
		}
		Runnable[] steps = {
				() -> new LoginService(mContext).loadSubordinate(),
				() -> new SubordinateService(mContext).loadSubordinate(sellerCode),
				() -> {
					if (isEmpty("T_PROVINCE_INFO")) new ProvinceService(mContext).loadProvince();
				},
				() -> {
					if (isEmpty("T_CITY_INFO")) new CityService(mContext).loadCity();
				},
				() -> new ProductService(mContext).loadProduct(),
				() -> new TerminalCustomerService(mContext).loadTerminalCustomerDode(sellerCode),
				() -> new AgentCustomerService(mContext).loadAgentCustomerDown(sellerCode),
				() -> {
					// Company customers are wiped before every reload, while provinces and cities
					// are fetched only when their table has no rows. The other steps call their
					// loaders every time.
					clear("T_COMPANY_CUSTOMER_INFO");
					new CompanyCustomerService(mContext).loadCompanyCustomer(sellerCode);
				} };
		// 每一步单独捕获异常，一项失败不影响其余数据的加载
		for (Runnable step : steps) {
			try {
				step.run();
			} catch (Exception e) {
				Log.e(TAG, "加载基础数据失败", e);
			}
		}
	}

	private boolean isEmpty(final String table) {
		final BusinessService business = BusinessService.getInstance(mContext);
		return business.doBusinessWithReadable(new CallBack<Boolean>() {
			@Override
			public Boolean doCallBack() {
				// queryNumEntries counts all rows of the table, so true means the table has never
				// been filled or was emptied.
				return DatabaseUtils.queryNumEntries(business.getDatabase(), table) == 0;
			}
		});
	}

	private void clear(final String table) {
		final BusinessService business = BusinessService.getInstance(mContext);
		business.doBusinessWithWritable(new CallBack<Integer>() {
			@Override
			public Integer doCallBack() {
				// A null where clause deletes every row; clear discards the returned count.
				return business.getDatabase().delete(table, null, null);
			}
		});
	}
}
