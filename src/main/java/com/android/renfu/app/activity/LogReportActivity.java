/*
 * Runs a screen where a seller records a work log, either a customer visit or a public-affairs
 * task, and submits it. onCreate wires views and listeners, then queues messages on mHandler that
 * load the terminal and agent lists into the name box and stamp the date and a per-day code. Each
 * name edit is matched against the loaded list and kept in terminalCustomerVO or agentCustomerVO,
 * which canSubmit and submit rely on. Location comes from a started service through the static
 * handler or from LocationActivity. submit builds a LogReportVO on a worker thread, sends or
 * stores it, and reports back through mHandler.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.DialogFragment.MyDialogFragment;
import com.android.renfu.app.R;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.LogReportService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.model.AgentCustomerVO;
import com.android.renfu.app.model.LogReportVO;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.model.TerminalCustomerVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.SharedPreferencesUtils;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.util.Util;
import com.android.renfu.app.widgets.ArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implements View.OnClickListener so that one onClick switch handles the stock, back,
 * perfect-customer, guest-record, submit and trip-address views registered in initListener.
 */
public class LogReportActivity extends BaseActivity implements View.OnClickListener {
	private Spinner mSpWorkType; // 工作类型
	private Spinner mSpCustomerType;// 客户类型
	/**
	 * Static, so code outside this activity can post to it without a reference. onCreate replaces
	 * it on every creation, and a message with what 10 must carry a String array with the address
	 * at index 0.
	 */
	public static Handler handler;
	/**
	 * Free-text name box with a drop-down list; its adapter holds either the terminal list or the
	 * agent list, depending on the customer type.
	 */
	private AutoCompleteTextView mSpCustomerName; // 终端名称、客户姓名
	private TextView mTvTime;// 日期
	private TextView mTvCode;// 编号
	private ImageView mIvBack;
	private ImageView mLoadingAnim; // 加载动画

	private EditText mEtPurpose; // 拜访目的(编辑)
	private EditText mEtResult; // 拜访效果 (编辑框)
	private TextView tv_pz; // 品种
	private TextView mTvPurposeRestWords; // 还能输入多少字(拜访目的)
	private TextView mTvResultRestWords; // 还能输入多少字(拜访效果)
	private EditText mEtAffairsPurpose; // 目的(编辑)
	private EditText mEtAffairsResult; // 效果(编辑框)
	private TextView mTvAffairsPurposeRestWords; // 还能输入多少字(目的)
	private TextView mTvAffairsResultRestWords; // 还能输入多少字(效果)

	private LinearLayout mPanelVisitCustomer;
	private LinearLayout mPanelAffairs;
	private TextView mTvCustomerName; // 客户姓名/终端名称
	private Button mBtnSubmit; // 提交
	private Button mBtnPerfectCustomer; // 完善客户档案
	private Button mBtnKeqingRecord; // 客情记录
	private RelativeLayout mkehu;
	private EditText mKeHu;
	private RelativeLayout rl_kucun_record;
	private Button mBtnkucun;
	private TextView mTvKeHu;
	private RelativeLayout mRlTripAddress; // 行程地址
	private TextView mTvTripAddress;

	/**
	 * Codes handled by mHandler. Each load step posts its matching _DONE code, so the view update
	 * runs in a later pass of the main looper.
	 */
	private final int MSG_GET_NETWORK_TIME = 0x01;
	private final int MSG_GET_NETWORK_TIME_DONE = 0x02;
	private final int MSG_GET_LOCAL_DATA = 0x03;
	private final int MSG_GET_LOCAL_DATA_DONE = 0x04;
	private final int MSG_SUBMIT_SUCCESS = 0x05;
	private final int MSG_SUBMIT_FAIL = 0x06;

	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them.
	 */
	private final int REQUEST_CODE_KEQING = 0;
	private final int REQUEST_CODE_TERMINAL_CUSTOMER = 1;
	private final int REQUEST_CODE_AGENT_CUSTOMER = 2;
	private final int REQUEST_CODE_DIZHI = 3;
	/**
	 * Set by getStandardTime from the device clock. MSG_GET_NETWORK_TIME_DONE skips the date and
	 * code while it is still null.
	 */
	private Date mNetworkDate; // 网络时间
	/**
	 * Positions in mSpWorkType, which follow the order of mWorkTypeArray: visit first, affairs
	 * second.
	 */
	private final int WORK_TYPE_SPINNER_POSITION_VISIT = 0;
	private final int WORK_TYPE_SPINNER_POSITION_AFFAIRS = 1;
	/**
	 * Used as index 0 into mCustomerTypeArray. That array always has exactly one element, so index
	 * 0 is its only slot.
	 */
	private final int CUSTOMER_TYPE_TERMINAL = 0;
	private final int CUSTOMER_TYPE_AGENT = 1;

	/**
	 * Together with Util.isFastDoubleClick this gates submit. The submit thread sets it true
	 * before sending and resets it to false when the send fails or there is no connection.
	 */
	private boolean clickFlag;
	private String[] mWorkTypeArray = new String[] { "客户拜访性工作",
			"公共事务性工作" };
	/**
	 * Character budget behind the four remaining-word counters. Each counter shows this value
	 * minus the current text length, for example 100 - 37 = 63.
	 */
	private int m_total_count = 100;
	/**
	 * Holds a single entry that initData picks by the user's role, so the customer-type spinner
	 * offers only one choice.
	 */
	private String[] mCustomerTypeArray; // 终端/客户
	/**
	 * Filled by getLocalData and by onActivityResult. The terminal list is sorted and deduplicated
	 * by name; the agent list is used as the service returns it.
	 */
	private List<TerminalCustomerVO> mTerminalList; // 所有的终端名称列表
	private List<AgentCustomerVO> mAgentList; // 所有的客户名称列表

	private SharedPreferencesUtils share;
	/**
	 * Own-terminal list read from the "TerminalShare" preferences. It is null when nothing is
	 * stored, and onItemClick reports that case.
	 */
	private List<MyTerminalVO> ls_terminal;

	/**
	 * Each holds the list entry whose name exactly equals the text in mSpCustomerName, or null
	 * when no entry matches. Both are cleared when the text changes or the type switches.
	 */
	private TerminalCustomerVO terminalCustomerVO; // 终端客户
	private AgentCustomerVO agentCustomerVO; // 渠道客户

	private LogReportService mLogReportService;
	private TerminalCustomerService mTerminalCustomerService;
	private AgentCustomerService mAgentCustomerService;
	private ArrayAdapter<TerminalCustomerVO> mTerminalAdapter;
	private ArrayAdapter<AgentCustomerVO> mAgentAdapter;

	/**
	 * Written only by the address result in onActivityResult. The static handler fills
	 * locationStrings but leaves these three fields alone.
	 */
	private String mLongitude;
	private String mLatitude;
	private String mAddress;
	private String addStr;
	private String[] locationStrings;

	// 客情记录
	private String keqing_name = "";
	/**
	 * Guest-record values start as empty strings, money "0" and position 0. They are sent to
	 * KeqingRecordActivity to prefill it, replaced when it returns RESULT_OK, and copied into
	 * every submitted report.
	 */
	private String keqing_type = "";
	private int keqing_type_position = 0;
	private String keqing_money = "0";
	private String keqing_remark = "";

	protected static final int VISIBLE = 0;
	protected static final int GONE = 0;
	/**
	 * Location service intent built in onCreate and limited to this app's package. It is started
	 * by startServer and stopped on back, on perfect-customer and after the first non-blank
	 * address.
	 */
	private Intent service;

	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so the
	 * submit worker thread posts here to touch views and finish. After any case it calls the
	 * two-argument showLoading to hide the animation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_NETWORK_TIME: // 获取网络时间
				getStandardTime();
				break;
			case MSG_GET_NETWORK_TIME_DONE: // 设置日期和编号
				// Nothing happens when the date was never set.
				if (mNetworkDate != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E");
					String s = sdf.format(mNetworkDate);
					mTvTime.setText(s);
					// 生成编号
					int count = mLogReportService.getLogCountToday() + 1;
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
					String code;
					// Numbers below 10 get a leading zero, so a count of 3 appends " - 03" to the
					// yyyyMMdd date while 12 appends " - 12". From 100 up the number grows to
					// three digits.
					if (count < 10) {
						code = sdf1.format(mNetworkDate) + " - 0" + count;
					} else {
						code = sdf1.format(mNetworkDate) + " - " + count;
					}
					mTvCode.setText(code);
				}
				break;
			case MSG_GET_LOCAL_DATA: // 获取本地数据
				getLocalData();
				break;
			case MSG_GET_LOCAL_DATA_DONE: // 终端列表和客户名称列表设置适配器
				mTerminalAdapter = new ArrayAdapter<TerminalCustomerVO>(
						LogReportActivity.this, R.layout.my_spinner_item,
						mTerminalList);
				mAgentAdapter = new ArrayAdapter<AgentCustomerVO>(
						LogReportActivity.this, R.layout.my_spinner_item,
						mAgentList);
				// mCustomerTypeArray has only one entry, so this entry alone decides which list
				// the name box offers.
				if (mCustomerTypeArray[CUSTOMER_TYPE_TERMINAL]
						.equals("终端客户")) {
					mSpCustomerName.setAdapter(mTerminalAdapter);
				} else {
					mSpCustomerName.setAdapter(mAgentAdapter);
				}
				// Hides the loading animation only after both adapters exist.
				showLoading(false);
				break;
			case MSG_SUBMIT_SUCCESS: // 提交成功
				// Closes the upload dialog opened in submit before the toast and finish.
				cancelHintDialog();
				Toast.makeText(LogReportActivity.this, "提交成功!",
						Toast.LENGTH_LONG).show();
				finish();
				break;
			// Reached when the send fails or there is no connection. submit has already stored the
			// report locally with is_synchronized 0, and the screen closes just as it does on
			// success.
			case MSG_SUBMIT_FAIL: // 提交失败
				cancelHintDialog();
				Toast.makeText(LogReportActivity.this, "保存成功!",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			showLoading(mLoadingAnim, false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_report_detail);
		// Built before startServer, because startServer hands this intent to startService.
		service = new Intent();
		service.setAction("com.baidumap.service.LOCATIONSERVICE");
		service.setPackage(getPackageName());
		// Views must be found before initListener attaches listeners to them. The messages
		// initData posts run only after onCreate returns.
		initViews();
		initListener();
		initData();
		this.startServer();
		// Handles what 10 only. The array replaces locationStrings, which submit later reads. The
		// service is stopped after the first non-blank address.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 10) {
					locationStrings = (String[]) msg.obj;
					addStr = locationStrings[0];
					mTvTripAddress.setText(locationStrings[0]);
					// A blank address still replaces locationStrings and the label, but the
					// service keeps running.
					if (!StringUtil.isBlank(addStr)) {
						LogUtils.i("位置信息", addStr);
						mTvTripAddress.setText(locationStrings[0]);
						stopService(service);
					}
				}
			};
		};
	}

	private void initViews() {
		rl_kucun_record = (RelativeLayout) findViewById(R.id.rl_kucun_record);
		mBtnkucun = (Button) findViewById(R.id.btn_kucun_record);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mSpWorkType = (Spinner) findViewById(R.id.spinner_log_type);
		mSpCustomerType = (Spinner) findViewById(R.id.spinner_log_customer_type);
		mSpCustomerName = (AutoCompleteTextView) findViewById(R.id.spinner_zhongduan_name);
		mTvTime = (TextView) findViewById(R.id.tv_log_time);
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mTvPurposeRestWords = (TextView) findViewById(R.id.tv_purpose_rest_word);
		mTvResultRestWords = (TextView) findViewById(R.id.tv_result_rest_word);
		mTvAffairsPurposeRestWords = (TextView) findViewById(R.id.tv_affairs_purpose_rest_word); // 还能输入多少字(目的)
		mTvAffairsResultRestWords = (TextView) findViewById(R.id.tv_affairs_result_rest_word); // 还能输入多少字(效果)
		mEtPurpose = (EditText) findViewById(R.id.edit_purpose);
		mEtResult = (EditText) findViewById(R.id.edit_result);
		mEtAffairsPurpose = (EditText) findViewById(R.id.edit_affairs_purpose);
		mEtAffairsResult = (EditText) findViewById(R.id.edit_affairs_result);
		mPanelVisitCustomer = (LinearLayout) findViewById(R.id.panel_visit_customer);
		mPanelAffairs = (LinearLayout) findViewById(R.id.panel_affairs);
		mTvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mTvKeHu = (TextView) findViewById(R.id.tv);
		mBtnPerfectCustomer = (Button) findViewById(R.id.btn_perfect_customer);
		mBtnKeqingRecord = (Button) findViewById(R.id.btn_keqing_record);
		mRlTripAddress = (RelativeLayout) findViewById(R.id.rl_trip_address);
		mTvTripAddress = (TextView) findViewById(R.id.tv_trip_address);
		mKeHu = (EditText) findViewById(R.id.tv_kehu);
		mkehu = (RelativeLayout) findViewById(R.id.kehu);
		// The variety row loads all product names from ProductService. A null array shows a toast
		// and returns. The names are copied into an ArrayList, a growable list rather than the
		// fixed-size view Arrays.asList returns, and the current tv_pz text is passed in as the
		// checked item.
		RelativeLayout rlv = (RelativeLayout) findViewById(R.id.rl_pz);
		tv_pz = (TextView) findViewById(R.id.tv_pz);
		rlv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ProductService service = new ProductService(
						LogReportActivity.this);
				String array[] = service.getAllProductItem();
				if (array == null) {
					ToastUtils.show("暂无品种");
					return;
				}
				List<String> dataSource = Arrays.asList(array);
				ArrayList<String> content=new ArrayList<String>();
				content.addAll(dataSource);
				MyDialogFragment dialogfragment = showCheckedDialogFragment(
						content, tv_pz.getText().toString());
				dialogfragment
						.setDialogListenter(new MyDialogFragment.DialogListenter() {
							@Override
							public void banckName(String name) {
								// Writes the chosen variety back to tv_pz, which canSubmit
								// requires to be non-blank.
								tv_pz.setText(name);
							}
						});
			}
		});

	}

	private void initData() {
		share = new SharedPreferencesUtils(this, "TerminalShare");
		// The default is null, and the cast is unchecked, so the stored object must really be a
		// list of MyTerminalVO.
		ls_terminal = (List<MyTerminalVO>) share.getObject("MyTerminalList",
				null);
		mLogReportService = new LogReportService(this);
		mTerminalCustomerService = new TerminalCustomerService(this);
		mAgentCustomerService = new AgentCustomerService(this);
		// Raw adapter over the two fixed work types, so spinner positions 0 and 1 match the
		// WORK_TYPE constants.
		android.widget.ArrayAdapter wa = new android.widget.ArrayAdapter(this, R.layout.my_spinner_item,
				mWorkTypeArray);
		mSpWorkType.setAdapter(wa);
		UserService mUserService = new UserService(LogReportActivity.this);
		// A user whose role is 商务经理 gets only the agent type 渠道客户; every other role gets only
		// 终端客户. queryBySellercode must return a user with a non-null role.
		if (mUserService.queryBySellercode(UserSession
				.getInstance(this).getSeller_code()).getRole().equals("商务经理")) {
			mCustomerTypeArray = new String[] { "渠道客户" };
		} else {
			mCustomerTypeArray = new String[] { "终端客户" };
		}

		android.widget.ArrayAdapter ma = new android.widget.ArrayAdapter(this, R.layout.my_spinner_item,
				mCustomerTypeArray);
		mSpCustomerType.setAdapter(ma);
		// 获取本地数据
		mHandler.sendEmptyMessage(MSG_GET_LOCAL_DATA);
		// 获取网络时间
		mHandler.sendEmptyMessage(MSG_GET_NETWORK_TIME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_kucun_record:
			// Opens stock reporting for the typed name. The button's row is shown only for a
			// picked 规模医院 terminal.
			Intent it = new Intent(this, StockReportAcitiviy.class);
			it.putExtra("TerminalName", mSpCustomerName.getText().toString());
			startActivity(it);
			break;
		case R.id.iv_back: // 返回
			onBackPressed();
			break;
		case R.id.btn_perfect_customer: // 完善客户档案
			// Stops the location service before any check, so it stays stopped even when a guard
			// below returns early.
			stopService(service);
			// 终端客户
			if (mCustomerTypeArray[mSpCustomerType.getSelectedItemPosition()].equals("终端客户")) {
				if (mTerminalList == null || mTerminalList.size() <= 0) {
					Toast.makeText(this, "没有找到终端客户！", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (mSpCustomerName.getText().toString().equals("")) {
					Toast.makeText(this, "请填写终端客户名称！", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (terminalCustomerVO == null) {
					Toast.makeText(this, "终端全称不是已有客户,请维护终端客户！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String seller_code = getSellerCode();
				if (!seller_code.equals(terminalCustomerVO
						.getModify_seller_code())) {
					Toast.makeText(this, "您不是该终端客户的维护人！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("object", terminalCustomerVO);
				intent.setClass(this, PerfectTerminalCustomerActivity.class);
				// The result reloads the terminal list in onActivityResult whatever the result
				// code.
				startActivityForResult(intent,
						REQUEST_CODE_TERMINAL_CUSTOMER);
			} else { // 渠道客户
				if (mAgentList == null || mAgentList.size() <= 0) {
					Toast.makeText(this, "没有找到渠道客户!", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (mSpCustomerName.getText().toString().equals("")) {
					Toast.makeText(this, "请填写渠道客户名称！", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (agentCustomerVO == null) {
					Toast.makeText(this, "客户名称不是已有客户,无法完善渠道档案！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String seller_code = getSellerCode();
				if (!seller_code.equals(agentCustomerVO
						.getModify_seller_code())) {
					Toast.makeText(this, "您不是该渠道客户的维护人!", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("object", agentCustomerVO);
				intent.setClass(this, PerfectAgentCustomerActivity.class);
				startActivityForResult(intent, REQUEST_CODE_AGENT_CUSTOMER);
			}
			break;
		case R.id.btn_keqing_record:
			// The visit type needs a customer name; the affairs type skips this check.
			if (mSpWorkType.getSelectedItemPosition() == WORK_TYPE_SPINNER_POSITION_VISIT) { // 客户拜访性工作
				if (mSpCustomerName.getText().toString().equals("")) {
					Toast.makeText(this, "请选择拜访的客户！", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			boolean is_terminal = true;
			Intent intent = new Intent();
			if (mCustomerTypeArray[mSpCustomerType.getSelectedItemPosition()].equals("终端客户")) {
				is_terminal = true;
			} else {
				is_terminal = false;
			}

			// Terminal visits send an empty guest name. Agent visits need a matched agent and send
			// the typed name.
			if (is_terminal) {
				keqing_name = "";
			} else {
				if (agentCustomerVO == null) {
					Toast.makeText(this, "客户名称不是已有客户,无法进行客情记录！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				keqing_name = mSpCustomerName.getText().toString();
			}

			// The current guest values go along so the record screen can prefill them. Its
			// RESULT_OK reply returns under REQUEST_CODE_KEQING.
			intent.putExtra("is_terminal", is_terminal);
			intent.putExtra("keqing_name", keqing_name);
			intent.putExtra("keqing_money", keqing_money);
			intent.putExtra("keqing_remark", keqing_remark);
			intent.putExtra("keqing_type_position", keqing_type_position);
			intent.setClass(this, KeqingRecordActivity.class);
			startActivityForResult(intent, REQUEST_CODE_KEQING);
			break;

		case R.id.btn_submit: // 提交
			submit();
			break;
		case R.id.rl_trip_address: // 行程地址
			Intent intent1 = new Intent();
			intent1.setClass(this, LocationActivity.class);
			startActivityForResult(intent1, REQUEST_CODE_DIZHI);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) stops the location service and leaves.
		// Held-key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			stopService(service);
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initListener() {
		mBtnkucun.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mBtnPerfectCustomer.setOnClickListener(this);
		mBtnKeqingRecord.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mRlTripAddress.setOnClickListener(this);
		// Switching type resets the label, hint and text and clears that type's match. Clearing
		// the text also fires afterTextChanged. Spinners also call onItemSelected on their first
		// layout, so the name starts empty.
		mSpCustomerType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (mCustomerTypeArray[position].equals("终端客户")) {
							mTvCustomerName.setText(R.string.log_zhongduan_name);
							mBtnPerfectCustomer
									.setText(R.string.perfect_terminal_customer_info);
							mTvKeHu.setText("新增终端全称:");
							mSpCustomerName.setHint("请输入终端全称");
							mSpCustomerName.setText("");
							terminalCustomerVO = null;
						} else {
							mTvCustomerName.setText(R.string.log_customer_name);
							mBtnPerfectCustomer
									.setText(R.string.perfect_agent_customer_info);
							mTvKeHu.setText("新增客户姓名:");
							mSpCustomerName.setHint("请输入客户");
							mSpCustomerName.setText("");
							agentCustomerVO = null;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		mSpCustomerName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the stock row; only onItemClick shows it again.
				if (mSpCustomerName.getText().toString() == null
						|| mSpCustomerName.getText().toString().equals("")) {
					rl_kucun_record.setVisibility(View.GONE);
				}
				// The two placeholder names show the extra field mKeHu for a new customer's name.
				// Any other text hides it.
				if (mSpCustomerName.getText().toString().equals("新增终端档案")
						|| mSpCustomerName.getText().toString()
								.equals("新增渠道档案")) {
					mkehu.setVisibility(View.VISIBLE);
				} else {
					mkehu.setVisibility(View.GONE);
				}

				// 根据全称判断终端客户和渠道客户的基本信息,确定是否有完善客户档案
				if (mSpCustomerType.getSelectedItem().toString()
						.equals("终端客户")) { // 终端

					// Cleared before the scan, so no exact match leaves null. The scan stops at
					// the first entry with an equal name.
					terminalCustomerVO = null;
					if (mTerminalList == null) {
						ToastUtils.show("暂无终端客户");
						return;
					}
					for (TerminalCustomerVO vo : mTerminalList) {
						if (vo.getName().equals(
								mSpCustomerName.getText().toString())) {
							terminalCustomerVO = vo;
							break;
						}
					}

				} else if (mSpCustomerType.getSelectedItem().toString()
						.equals("渠道客户")) { // 渠道客户
					// The match is cleared before the empty-text return, so empty text leaves
					// no matched agent.
					agentCustomerVO = null;
					if (mSpCustomerName.getText().toString().equals("")) {
						return;
					}

					if (mAgentList == null) {
						ToastUtils.show("暂无渠道客户");
						return;
					}
					for (AgentCustomerVO vo : mAgentList) {
						if (vo.getName().equals(
								mSpCustomerName.getText().toString())) {
							agentCustomerVO = vo;
							break;
						}
					}
				}
			}
		});
		// Every touch opens the drop-down. If a pick had locked the box, the first touch unlocks
		// it and clears the text and both matches. Returning false lets normal touch handling
		// continue.
		mSpCustomerName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mSpCustomerName.showDropDown();
				if (!mSpCustomerName.isFocusable()
						&& !mSpCustomerName.isFocusableInTouchMode()) {
					mSpCustomerName.setFocusable(true);
					mSpCustomerName.setFocusableInTouchMode(true);
					mSpCustomerName.setText("");
					terminalCustomerVO = null;
					agentCustomerVO = null;
				}
				return false;
			}
		});

		mSpCustomerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A pick locks the box and hides the keyboard, so the chosen name is not edited by
				// accident until the next touch resets it.
				mSpCustomerName.setFocusable(false);
				mSpCustomerName.setFocusableInTouchMode(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSpCustomerName.getWindowToken(),
						0);
				// Without a stored own-terminal list, the stock row keeps its current visibility.
				if (ls_terminal == null) {
					showMessage("没有获取到自营终端集合（不做库存填报请忽略）", true);
					return;
				}
				// The first own terminal with the same name decides the stock row: 规模医院 shows it,
				// any other type hides it. No match leaves the row as it is.
				for (MyTerminalVO vo : ls_terminal) {
					if (mSpCustomerName.getText().toString()
							.equals(vo.getTerminalName())) {
						if (vo.getTerminalType().equals("规模医院")) {
							rl_kucun_record.setVisibility(View.VISIBLE);
						} else {
							rl_kucun_record.setVisibility(View.GONE);
						}
						break;
					}
				}
			}
		});

		mSpWorkType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the panel for the chosen work type. The perfect-customer button appears
				// only for visits.
				if (position == WORK_TYPE_SPINNER_POSITION_VISIT) {
					mPanelVisitCustomer.setVisibility(View.VISIBLE);
					mPanelAffairs.setVisibility(View.GONE);
					mBtnPerfectCustomer.setVisibility(View.VISIBLE);
				} else {
					mPanelVisitCustomer.setVisibility(View.GONE);
					mPanelAffairs.setVisibility(View.VISIBLE);
					mBtnPerfectCustomer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mEtPurpose.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed on every edit from the full text, so pasting or deleting updates the
				// count at once.
				mTvPurposeRestWords.setText(m_total_count - s.toString().length()
						+ "");
			}
		});
		mEtResult.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTvResultRestWords.setText(m_total_count - s.toString().length() + "");
			}
		});
		mEtAffairsPurpose.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTvAffairsPurposeRestWords.setText(m_total_count - s.toString().length()
						+ "");
			}

		});

		mEtAffairsResult.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTvAffairsResultRestWords.setText(m_total_count - s.toString().length() + "");
			}
		});
	}

	/**
	 * Uses the device's current time, then posts DONE so the date and code are formatted in the
	 * next message.
	 */
	private void getStandardTime() {
		mNetworkDate=new Date();
		mHandler.sendEmptyMessage(MSG_GET_NETWORK_TIME_DONE);
	}

	/**
	 * Runs on the main thread inside mHandler. The TreeSet orders terminals by name with
	 * String.compareTo and keeps the first entry for each name, so names B, A, B become A, B. The
	 * agent list is taken unsorted and with duplicates.
	 */
	private void getLocalData() {
		// 获取所有的终端名称
		mTerminalList = mTerminalCustomerService.getAllNumbers();
		// 按名字排序去掉重复的
		Set<TerminalCustomerVO> set = new TreeSet<TerminalCustomerVO>(
				new Comparator<TerminalCustomerVO>() {
					@Override
					public int compare(TerminalCustomerVO o1,
							TerminalCustomerVO o2) {
						return o1.getName().compareTo(o2.getName());
					}
				});
		set.addAll(mTerminalList);
		mTerminalList = new ArrayList<TerminalCustomerVO>(set);

		// 获取所有的客户名称
		mAgentList = mAgentCustomerService.getAllNumber();
		mHandler.sendEmptyMessage(MSG_GET_LOCAL_DATA_DONE);
	}

	/**
	 * The ImageView's drawable must be an AnimationDrawable, or the cast throws.
	 */
	private void showLoading(boolean b) {
		if (b) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns false. A visit needs
	 * purpose, effect, a new-customer name for the placeholder entries and a matched customer of
	 * the selected type. Affairs needs purpose and effect. Both need a variety.
	 */
	private boolean canSubmit() {
		if (mSpWorkType.getSelectedItemPosition() == WORK_TYPE_SPINNER_POSITION_VISIT) { // 客户拜访性工作
			if (StringUtil.isBlank(mEtPurpose.getText().toString())) {
				Toast.makeText(this, "请填写拜访目的!", Toast.LENGTH_SHORT).show();
				return false;
			}

			if (StringUtil.isBlank(mEtResult.getText().toString())) {
				Toast.makeText(this, "请填写效果!", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mSpCustomerName.getText().toString().equals("新增终端档案")
					|| mSpCustomerName.getText().toString().equals("新增渠道档案")) {
				if (StringUtil.isBlank(mKeHu.getText().toString())) {
					Toast.makeText(this, "请填写新增客户姓名!", Toast.LENGTH_SHORT).show();
					return false;
				}
			}

			// A placeholder name passes only if the list holds an entry with exactly that name,
			// because only a list entry sets the match.
			if (mSpCustomerType.getSelectedItem().toString().equals("终端客户")) {
				if (terminalCustomerVO == null) {
					Toast.makeText(this, "终端全称不是已有客户,请维护终端客户！",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (mSpCustomerType.getSelectedItem().toString().equals("渠道客户")) {
				if (agentCustomerVO == null) {
					Toast.makeText(this, "客户姓名不是已有客户,请选择新增渠道档案！",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} else if (mSpWorkType.getSelectedItemPosition() == WORK_TYPE_SPINNER_POSITION_AFFAIRS) { // 公共事务性工作
			if (StringUtil.isBlank(mEtAffairsPurpose.getText().toString())) {
				Toast.makeText(this, "请填写目的!", Toast.LENGTH_SHORT).show();
				return false;
			}

			if (StringUtil.isBlank(mEtAffairsResult.getText().toString())) {
				Toast.makeText(this, "请填写效果!", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (StringUtil.isBlank(tv_pz.getText().toString())) {
			Toast.makeText(this, "请填写品种!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void submit() {
		// Validation runs on the main thread before any worker is started.
		if (!canSubmit())
			return;
		// 防止重复提交
		if (!clickFlag && !Util.isFastDoubleClick()) {
			showHintDialog(R.string.uploading);
			new Thread(new Runnable() {
				@Override
				public void run() {
					LogReportVO vo = new LogReportVO();
					// The stored time comes from DateUtil when the report is submitted, not from
					// mNetworkDate.
					vo.setTime(DateUtil.getCurrentTime());
					vo.setSeller_code(getSellerCode());
					vo.setWork_type(mSpWorkType.getSelectedItem().toString());
					vo.setItem(tv_pz.getText().toString());
					System.out.println("纬度" + mLatitude);
					System.out.println("经度" + mLongitude);
					System.out.println("地址" + mAddress);
					// Affairs reports use customer type 0 and an empty id. Visits use 1 for a
					// terminal and 2 for an agent, with the id taken from the match, which
					// canSubmit has checked is non-null.
					if (mSpWorkType.getSelectedItemPosition() == WORK_TYPE_SPINNER_POSITION_AFFAIRS) {
						vo.setCustomer_type(0);
						vo.setCustomer_id("");
						vo.setVisit_purpose(mEtAffairsPurpose.getText()
								.toString());
						vo.setVisit_effect(mEtAffairsResult.getText()
								.toString());
					} else {
						if (mSpCustomerType.getSelectedItem().toString()
								.equals("终端客户")) {
							vo.setCustomer_type(1);
							vo.setCustomer_id(terminalCustomerVO.getServer_id());
							// For a placeholder name, both the customer name and kehu come from
							// mKeHu. Otherwise the typed name is used and kehu is empty.
							if (mSpCustomerName.getText().toString()
									.equals("新增终端档案")
									|| mSpCustomerName.getText().toString()
											.equals("新增渠道档案")) {
								vo.setCustomer_name(mKeHu.getText().toString());
								vo.setKehu(mKeHu.getText().toString());
							} else {
								vo.setCustomer_name(mSpCustomerName.getText()
										.toString());
								vo.setKehu("");
							}
						} else {
							vo.setCustomer_type(2);
							vo.setCustomer_id(agentCustomerVO.getServer_id());
							if (mSpCustomerName.getText().toString()
									.equals("新增终端档案")
									|| mSpCustomerName.getText().toString()
											.equals("新增渠道档案")) {
								vo.setCustomer_name(mKeHu.getText().toString());
								vo.setKehu(mKeHu.getText().toString());
							} else {
								vo.setCustomer_name(mSpCustomerName.getText()
										.toString());
								vo.setKehu("");
							}
						}
						vo.setVisit_purpose(mEtPurpose.getText().toString());
						vo.setVisit_effect(mEtResult.getText().toString());
					}
					// Guest values are copied for every work type, including affairs.
					vo.setGuest_name(keqing_name);
					vo.setGuest_type(keqing_type);
					vo.setGuest_money(keqing_money);
					vo.setGuest_remark(keqing_remark);
					// Index 2 holds the latitude and index 1 the longitude; index 0 is the address
					// text. locationStrings is filled by the location service or LocationActivity.
					if (locationStrings != null) {
						vo.setLat_itude(locationStrings[2]);
						vo.setLon_itude(locationStrings[1]);
					}
					// The address is read from the label, so it is whatever the label shows when
					// no location has arrived.
					vo.setAddress(mTvTripAddress.getText().toString());

					System.out.println("纬度1" + vo.getLat_itude());
					System.out.println("经度1" + vo.getLon_itude());
					System.out.println("地址1" + vo.getAddress());
					clickFlag = true;
					// Each path stores the report locally once. A successful send marks it
					// synchronized with 1; a failed send or no connection stores 0 and allows a
					// retry through clickFlag. The offline path posts the failure message after
					// 300 ms.
					if (PlatformService.getInstance(getApplicationContext()).isConnected()) {
						if (mLogReportService.sendLogReport(vo)) {
							vo.setIs_synchronized(1);
							mLogReportService.insert(vo);
							 clickFlag = true;
							mHandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
						} else {
						     clickFlag = false;
							vo.setIs_synchronized(0);
							mLogReportService.insert(vo);
							mHandler.sendEmptyMessage(MSG_SUBMIT_FAIL);
						}
					} else {
					     clickFlag = false;
						vo.setIs_synchronized(0);
						mLogReportService.insert(vo);
						mHandler.sendEmptyMessageDelayed(MSG_SUBMIT_FAIL, 300);
					}
				}
			}).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the guest-record and address results depend on RESULT_OK. A cancelled screen leaves
		// their fields unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_KEQING) {
				keqing_name = data.getStringExtra("keqing_name");
				keqing_type = data.getStringExtra("keqing_type");
				keqing_money = data.getStringExtra("keqing_money");
				keqing_remark = data.getStringExtra("keqing_remark");
				keqing_type_position = data.getIntExtra(
						"keqing_type_position", 0);

			} else if (requestCode == REQUEST_CODE_DIZHI) {
				mLatitude = data.getStringExtra("latitude");// 纬度
				mLongitude = data.getStringExtra("longitude");// 经度
				mAddress = data.getStringExtra("location");// 地址
				// Rebuilt in the order submit reads, replacing any array from the service. The
				// label changes only for a non-blank address.
				locationStrings = new String[] { mAddress, mLongitude, mLatitude };
				System.out.println("纬度2" + mLatitude);
				System.out.println("经度2" + mLongitude);
				System.out.println("地址2" + mAddress);
				if (!StringUtil.isBlank(mAddress)) {
					mTvTripAddress.setText(mAddress);
				}

			}
		}

		// Both reloads run whatever the result code, so a cancelled edit also refreshes the list.
		// The terminal list gets the same sort and deduplication as getLocalData. The stored match
		// is not refreshed until the name text changes again.
		if (requestCode == REQUEST_CODE_TERMINAL_CUSTOMER) {
			mTerminalList = mTerminalCustomerService.getAllNumbers();
			// 按名字排序去掉重复的
			Set<TerminalCustomerVO> set = new TreeSet<TerminalCustomerVO>(
					new Comparator<TerminalCustomerVO>() {
						@Override
						public int compare(TerminalCustomerVO o1,
								TerminalCustomerVO o2) {
							return o1.getName().compareTo(o2.getName());
						}
					});
			set.addAll(mTerminalList);
			mTerminalList = new ArrayList<TerminalCustomerVO>(set);

			mTerminalAdapter = new ArrayAdapter<TerminalCustomerVO>(
					LogReportActivity.this, R.layout.my_spinner_item,
					mTerminalList);
			mSpCustomerName.setAdapter(mTerminalAdapter);
		} else if (requestCode == REQUEST_CODE_AGENT_CUSTOMER) {
			mAgentList = mAgentCustomerService.getAllNumber();
			mAgentAdapter = new ArrayAdapter<AgentCustomerVO>(
					LogReportActivity.this, R.layout.my_spinner_item,
					mAgentList);
			mSpCustomerName.setAdapter(mAgentAdapter);
		}
	}

	/**
	 * Starts the location intent built in onCreate, so it needs onCreate to have run first.
	 */
	public void startServer() {
		startService(service);
	}
}
