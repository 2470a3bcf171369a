/*
 * Lets the user pick a date range, a responsible employee, a terminal type and a terminal, then
 * queries that terminal's customer-visit records and opens LogTerminalVisitResult with the result.
 * Each lookup (terminals, goods, visit query) runs on a new worker thread that stores its result
 * in a field and posts a message code to mHandler, which updates the UI and hides the loading
 * animation. State flows through the picks: choosing an employee resolves SellerCode, the terminal
 * type narrows the terminal list into ls_filter, and the final query maps the chosen terminal name
 * back to an ID through ls_filter.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.JsonTwoVO;
import com.android.renfu.app.model.MyTerminalGoodsVO;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LogCustomVisitQueryActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_log_goods;
	private TextView tv_startDate;
	private TextView tv_endDate;
	private TextView tv_terminal_type;
	private TextView tv_terminal;
	private TextView tv_person;
	private TextView tv_goods;
	private LinearLayout lltt;
	private ImageView iv_back;
	private TextView tv_tt;
	private Button bt_query;
	private ImageView anim;
	private SimpleDateFormat format;
	private UserService userService;
	private List<UserVO> ls_user; // 所有用户对象
	private TerminalCustomerService Tservice;
	private List<MyTerminalVO> ls_terminal; // 自营终端对象集合
	private List<MyTerminalVO> ls_filter; // 过滤后的自营终端对象集合
	private List<MyTerminalGoodsVO> ls_terminal_goods; // 产品品规对象集合
	private String[] usersAry;
	/**
	 * These two labels are compared verbatim with MyTerminalVO.getTerminalType() when filtering
	 * terminals, so they must match the server's type strings exactly.
	 */
	private String[] hospTypeAry = new String[] { "规模医院", "区县基层" }; // 医院类型字符串数组
	private String[] terminalsAry; // 自营终端字符串数组
	private String[] goodsAry; // 产品品规字符串数组
	// 网络请求
	private final int QUERY_TERMINAL_SUCCESS = 2; // 查询成功
	private final int QUERY_TERMINAL_FAIL = 3; // 查询失败
	private final int GET_TERMINAL_SUCCESS = 4; // 获取自营终端信息成功
	private final int GET_TERMINAL_FAIL = 5;// 获取自营终端信息失败
	private final int GET_GOODS_SUCCESS = 6;// 获取品规信息成功
	private final int GET_GOODS_FAIL = 7;// 获取品规信息失败
	private final int NO_NETWORK = 8;
	private final int SUBMIT_SUCCESS = 9;// 上报成功
	private final int SUBMIT_FAIL = 10;// 上报失败
	/**
	 * Filled when the terminal list is requested for the chosen employee, then reused by the goods
	 * request and the visit query.
	 */
	private String SellerCode = ""; 
	/**
	 * Copied from the terminal-type field just before the terminal list is fetched; the handler
	 * filters by it when the list arrives.
	 */
	private String TerminalType = ""; 

	/**
	 * 网络请求获取返回数据
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	Handler mHandler = new Handler(new Handler.Callback() {

		
		// Runs on the thread that created mHandler, the activity's main thread, so dialogs and
		// toasts are shown here rather than on the worker threads; every message, whatever its
		// code, ends by hiding the loading animation.
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case QUERY_TERMINAL_FAIL:
				showMessage("查询失败");
				break;
			case GET_TERMINAL_SUCCESS:// 获取自营终端信息 成功
				if (ls_terminal != null) {
					// ls_filter refers to the same list object as ls_terminal, so the removals
					// below also shrink ls_terminal.
					ls_filter = ls_terminal;
					List ls_remove = new ArrayList();
					// Example: types [规模医院, 区县基层, 区县基层] with TerminalType 区县基层 leave two entries;
					// the first is collected below, and terminalsAry ends up with two names.
					if (TerminalType.equals("规模医院")) {
						for (MyTerminalVO vo : ls_filter) {
							if (!vo.getTerminalType().equals("规模医院")) {
								ls_remove.add(vo);
							}
						}
						// Items are collected first and removed afterwards because removing inside
						// the for-each loop would throw ConcurrentModificationException.
						ls_filter.removeAll(ls_remove);
					}
					if(TerminalType.equals("区县基层")){
						for (MyTerminalVO vo : ls_filter) {
							if (!vo.getTerminalType().equals("区县基层")) {
								ls_remove.add(vo);
							}
						}
						ls_filter.removeAll(ls_remove);
					}
					// terminalsAry keeps ls_filter's order; later lookups match the picked name
					// against ls_filter, so a duplicated name resolves to its first entry.
					terminalsAry = new String[ls_filter.size()];
					for (int i = 0; i < ls_filter.size(); i++) {
						terminalsAry[i] = ls_filter.get(i).getTerminalName();
					}
					showDialogList("请选择自营终端", tv_terminal, terminalsAry);
				}
				break;

			case GET_TERMINAL_FAIL:
				showMessage("获取终端信息失败");
				break;
			case GET_GOODS_SUCCESS:// 获取品规信息 成功
				// msg.obj is not used here; the list comes from the field set by getMyGoods.
				if (ls_terminal_goods != null) {
					goodsAry = new String[ls_terminal_goods.size()];
					for (int i = 0; i < ls_terminal_goods.size(); i++) {
						goodsAry[i] = ls_terminal_goods.get(i).getItemname();
					}
					showDialogList("请选择产品品规", tv_goods, goodsAry);
				}
				break;
			case GET_GOODS_FAIL:// 获取品规信息 失败
				showMessage("获取品规信息失败");
				break;
			case QUERY_TERMINAL_SUCCESS:
				// obj is the JsonTwoVO set by queryMyTerminalVisitInfo; a null result never
				// reaches this case because it is sent as QUERY_TERMINAL_FAIL.
				JsonTwoVO jsonVO = (JsonTwoVO) msg.obj;
				// Results are shown only when both parts are present; either one missing counts as
				// no visit data.
				if (jsonVO.getJson1() == null || jsonVO.getJson2() == null) {
					showMessage("暂无客户拜访信息");
				} else {
					showMessage("查询成功");
	                Intent intent = new Intent(LogCustomVisitQueryActivity.this,
	                		LogTerminalVisitResult.class);
	                intent.putExtra("JsonVO", jsonVO);
	                intent.putExtra("terminal", tv_terminal.getText().toString());
	                intent.putExtra("person", tv_person.getText().toString());
	                startActivity(intent);
				}
				break;
			case NO_NETWORK:
				showMessage("暂无网络");
				break;
			default:
				break;
			}

			showLoading(anim, false);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: setView inflates the layout, which initView needs to find its views, and
		// initListener needs the views from both.
		setView();
		initView();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.activity_log_terminal_query);
		lltt = (LinearLayout) this.findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("客户拜访查询");
		// The title bar's right-hand button acts as the query button.
		bt_query = (Button) lltt.findViewById(R.id.bt_tittle_right);
		bt_query.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the employee picker started from the tv_person click.
		if (RESULT_OK == resultCode && requestCode == 0) {
			String user = data.getStringExtra("user");
			if (user != null && !user.equals("")) {
				// Terminals belong to an employee's seller code, so picking a different employee
				// clears the terminal choice.
				if (!user.equals(tv_person.getText().toString())) {
					tv_terminal.setText("");
				}
				tv_person.setText(user);
			}
		}
	}

	private void initView() {
		tv_startDate = (TextView) this.findViewById(R.id.tv_start_date);
		tv_endDate = (TextView) this.findViewById(R.id.tv_end_date);
		tv_terminal_type = (TextView) this.findViewById(R.id.tv_terminal_type);
		tv_terminal = (TextView) this.findViewById(R.id.tv_terminal);
		tv_goods = (TextView) this.findViewById(R.id.tv_goods);
		tv_person = (TextView) this.findViewById(R.id.tv_person);
		ll_log_goods = (LinearLayout) this.findViewById(R.id.ll_log_goods);
		anim = (ImageView) this.findViewById(R.id.anim);
		// The goods row stays hidden, so the goods picker cannot be reached from this screen.
		ll_log_goods.setVisibility(View.GONE);
	}

	private void initData() {
		Tservice = new TerminalCustomerService(getApplicationContext());
		// Dates are parsed with this pattern in canSubmit and the same pattern is passed to
		// DateUtil.
		format = new SimpleDateFormat("yyyy-MM-dd");

		userService=new UserService(getApplicationContext());
		// usersAry stays null when no users are returned, and the tv_person click checks for that
		// before opening the picker.
		ls_user =userService.getAllUsers();
		if (ls_user != null) {
			usersAry = new String[ls_user.size()];
			for (int i = 0; i < ls_user.size(); i++) {
				usersAry[i] = ls_user.get(i).getReal_name();
			}
		}
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_query.setOnClickListener(this);
		tv_startDate.setOnClickListener(this);
		tv_endDate.setOnClickListener(this);
		tv_terminal_type.setOnClickListener(this);
		tv_terminal.setOnClickListener(this);
		tv_person.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		case R.id.tv_start_date:
			showDateDialogs(tv_startDate);
			break;
		case R.id.tv_end_date:
			showDateDialogs(tv_endDate);
			break;
		case R.id.tv_terminal_type:
			// A new terminal type invalidates the chosen terminal, so it is cleared before the
			// type list is shown.
			tv_terminal.setText("");
			showDialogList("请选择终端类型", tv_terminal_type, hospTypeAry);
			break;
		case R.id.tv_terminal:
			tv_goods.setText("");
			String person = tv_person.getText().toString();
			if (person.equals("")) {
				showMessage("请选择负责员工");
				return;
			}
			if(tv_terminal_type.getText().toString().equals("")){
				showMessage("请选择终端类型");
				return;
			}else{
				TerminalType = tv_terminal_type.getText().toString();
			}

			// The seller code is found by matching the employee's display name; the first match
			// wins, and with no match no request is sent.
			for (UserVO u : ls_user) {
				if (u.getReal_name().equals(person)) {
					SellerCode = u.getSeller_code();
					getMyterminals(SellerCode);
					break;
				}
			}
			break;
		case R.id.tv_goods:
			String terminal = tv_terminal.getText().toString();
			if (terminal.equals("")) {
				showMessage("请选择自营终端");
				return;
			}
			for (MyTerminalVO u : ls_filter) {
				if (u.getTerminalName().equals(terminal)) {
					String Hid = u.getTerminalID();
					getMyGoods(SellerCode, Hid);
					break;
				}
			}
			break;

		case R.id.tv_person:
			// The picker needs a non-empty name list; its answer comes back through
			// onActivityResult.
			if (usersAry != null && usersAry.length > 0) {
				Intent intent = new Intent(LogCustomVisitQueryActivity.this,
						DialogChoicePersonActivity.class);
				intent.putExtra("usersAry", usersAry);
				intent.putExtra("user", tv_person.getText().toString());
				startActivityForResult(intent, 0);
			} else {
				showMessage("没有获取到负责员工");
			}
			break;
		case R.id.bt_tittle_right:
			// Validation shows its own message and stops the click before any network request
			// starts.
			if (!canSubmit()) {
				return;
			}
			queryMyTerminalVisitInfo();
			break;
		default:
			break;
		}
	}

	private boolean canSubmit() {
		// Checks run in a fixed order and stop at the first failure, so the user sees one message
		// at a time.
		if (tv_startDate.getText().toString().equals("")) {
			showMessage("请选择开始日期");
			return false;
		}
		if (tv_endDate.getText().toString().equals("")) {
			showMessage("请选择结束日期");
			return false;
		}
		Date StartDate = null;
		Date EndDate = null;
		try {
			StartDate = format.parse(tv_startDate.getText().toString());
			EndDate = format.parse(tv_endDate.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (StartDate.after(EndDate)) {
			showMessage("开始日期不能大于结束日期");
			return false;
		}
		if(EndDate.before(StartDate)){
			showMessage("结束日期不能小于开始日期");
			return false;
		}
		// A true result from isMonthThan12 blocks the query without a message from this method.
		if(DateUtil.isMonthThan12(getApplicationContext(), tv_startDate.getText()
				.toString(), tv_endDate.getText().toString(), "yyyy-MM-dd")){
			return false;
		}else if (tv_person.getText().toString().equals("")) {
			showMessage("请选择负责员工");
			return false;
		}
		if(tv_terminal_type.getText().toString().equals("")){
			showMessage("请选择终端类型");
			return false;
		}
		if(tv_terminal.getText().toString().equals("")){
			showMessage("请选择自营终端");
			return false;
		}
			return true;
	}

	/**
	 * 获取自营终端的网络请求
	 */
	private void getMyterminals(final String SellerCode) {
		// Each request shows the loading animation; whichever message the worker sends, the
		// handler hides it.
		showLoading(anim, true);
		new Thread(new Runnable() {
			public void run() {
				if (PlatformService
						.getInstance(getApplicationContext()).isConnected()) {
					// The list is written on the worker thread and read in the handler only after
					// the message is posted, so the handler sees the assigned value.
					ls_terminal = Tservice
							.getTerminalBySellerCode(SellerCode);
					if (ls_terminal != null) {
						mHandler.sendEmptyMessage(GET_TERMINAL_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_TERMINAL_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}

	/**
	 * 获取产品品规的网络请求
	 */
	private void getMyGoods(final String SellerCode, final String TerminalID) {
		showLoading(anim, true);
		new Thread(new Runnable() {
			public void run() {
				if (PlatformService
						.getInstance(getApplicationContext()).isConnected()) {
					ls_terminal_goods = Tservice.getGoodsBySellerCode_Hid(
							SellerCode, TerminalID);
					if (ls_terminal_goods != null) {
						// 有数据返回
						mHandler.obtainMessage(GET_GOODS_SUCCESS, tv_goods)
								.sendToTarget();
					} else {
						mHandler.sendEmptyMessage(GET_GOODS_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}
	/**
	 * 客户拜访信息查询的网络请求
	 */
	private void queryMyTerminalVisitInfo() {
		showLoading(anim, true);
		new Thread(new Runnable() {
			public void run() {
				if (PlatformService
						.getInstance(getApplicationContext()).isConnected()) {
					
					 // Stays empty if no entry in ls_filter has the displayed terminal name; the
					 // empty ID is still sent to the service.
					 String terminalId = "";
					 if (ls_filter != null && ls_filter.size() > 0) {
						 for (MyTerminalVO terminalVO : ls_filter) {
							 if (terminalVO.getTerminalName().equals(tv_terminal.getText().toString())) {
								 terminalId = terminalVO.getTerminalID();
								 break;
							 }
						 }
					 }
					 
					// The dates are sent exactly as shown in the text fields, in yyyy-MM-dd form.
					JsonTwoVO jsonVo = Tservice.queryMyTerminalVisitInfo(tv_startDate.getText().toString(),
							tv_endDate.getText().toString(), SellerCode, terminalId);
					if (jsonVo != null) {
						Message msg = mHandler.obtainMessage(QUERY_TERMINAL_SUCCESS, jsonVo);
						msg.sendToTarget();
					} else {
						mHandler.sendEmptyMessage(QUERY_TERMINAL_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}
}
