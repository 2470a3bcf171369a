/*
 * Shows one terminal development fee record and lets the current user approve or reject it.
 * onCreate binds the views, reads "server_id" and "server_mode" from the Intent, and starts two
 * background threads: one loads the record through CostService, the other loads the user's audit
 * level. Every worker thread posts a Message to the single Handler, which fills the views and, for
 * level 2, starts a third thread that fills the auditor spinner. The approve and reject buttons
 * call SubmitData with a code chosen by the level. The touch listener and scroll callback let the
 * inner activity list scroll inside the enclosing ScrollView.
 */
package com.android.renfu.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ActiveAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.KeqingService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.HDispositon;

import java.io.Serializable;
import java.util.List;

/**
 * 终端开发费详情界面
 */

@SuppressLint("HandlerLeak")
public class JobsTerminalDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ImageView iv_back;
	private TextView tv_tittle, tv_order, tv_applyer, tv_applyer_positions,
			tv_terminal_name, tv_pay_name, tv_development_type, tv_prise,
			tv_product_numbers, tv_develop_times, tv_develop_expect_money,
			tv_remark;
	private EditText et_verif_instuction;
	private Spinner sp_auditor;
	private LinearLayout lltt, ll_auditor;
	private ListView lv_active;
	private ImageView mLoadingAnim;
	private Button bt_ok, bt_notok;
	private CostService cos;
	private KeqingService kservice;
	private ActiveAdapter adapter;
	/**
	 * mServerId keys the fee record, the level query and the submission; mServerMode is passed
	 * only to the auditor lookup.
	 */
	private String mServerId, mServerMode;
	/**
	 * Set only by LOAD_AUDITOR_SUCCESS and index-aligned with the spinner entries, so the spinner
	 * position maps straight back to an auditor.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;
	private ScrollView sc;
	/**
	 * Stays -1 until GET_LEVEL_SUCCESS arrives; while it is -1, the approve button matches no case
	 * in onClick and does nothing.
	 */
	private int level = -1;
	// 申请提交异步回调
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	private static final int SUBMIT_BUTTON_FAIL = 2;
	// 获取申请数据异步回调
	private static final int LOAD_INFO_SUCCESS = 3;
	private static final int LOAD_INFO_FAIL = 4;
	/**
	 * Result codes for the next-auditor lookup started by getAuditor.
	 */
	private static final int LOAD_AUDITOR_SUCCESS = 5;
	private static final int LOAD_AUDITOR_FAIL = 6;
	/**
	 * Result codes for the audit-level lookup started by getAuditorLevel.
	 */
	private static final int GET_LEVEL_SUCCESS = 7;
	private static final int GET_LEVEL_FAIL = 8;

	/**
	 * Created while the activity is constructed, so this Handler uses that thread's looper; every
	 * view update from the worker threads runs here.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {

			// Returning false at the end lets the Handler's own handleMessage run after this
			// callback.
			switch (msg.what) {
			case LOAD_INFO_SUCCESS:
				// The cast holds because only getTerminalInfo sends LOAD_INFO_SUCCESS, and it
				// always sends a non-null TerminalVO.
				TerminalVO terminalVO = (TerminalVO) msg.obj;
				tv_order.setText(terminalVO.getData2());
				tv_applyer.setText(terminalVO.getData3());
				tv_applyer_positions.setText(terminalVO.getData4());
				tv_terminal_name.setText(terminalVO.getData5());
				tv_pay_name.setText(terminalVO.getEData11());
				tv_development_type.setText(terminalVO.getData6());
				tv_prise.setText(terminalVO.getData7());
				tv_product_numbers.setText(terminalVO.getData8());
				tv_develop_times.setText(terminalVO.getData9());
				tv_remark.setText(terminalVO.getEData12());
				tv_develop_expect_money.setText(terminalVO.getData91());
				// The disposition rows become the contents of lv_active through ActiveAdapter.
				List<HDispositon> dispositons = terminalVO.getEData18();
				adapter = new ActiveAdapter(getApplicationContext(),
						dispositons);
				lv_active.setAdapter(adapter);
				break;
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				// Builds the spinner labels in list order. For example, three auditors give three
				// entries, and choosing position 1 later selects list.get(1) in onClick.
				String[] array = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					array[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter aadapter = new ArrayAdapter(
						JobsTerminalDetailActivity.this,
						android.R.layout.simple_spinner_dropdown_item, array);
				sp_auditor.setAdapter(aadapter);
				break;
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				setResult(Activity.RESULT_OK, new Intent());
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_LEVEL_SUCCESS:
				// The level arrives as a string. A non-numeric value makes Integer.valueOf throw
				// NumberFormatException.
				level = Integer.valueOf((String) msg.obj);
				// Level 1 hides the auditor picker, and approving then submits "-1". Level 2
				// relabels the button and loads the auditors to pick from. Level 3 only shows an
				// error. Any other value leaves the views unchanged.
				switch (level) {
				case 1:
					ll_auditor.setVisibility(View.GONE);
					break;
				case 2:
					bt_ok.setText("提交");
					getAuditor();
					break;
				case 3:
					showMessage("获取审核人级次异常");
					break;
				}
				break;
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;
			}
			// Runs after every message kind, success or failure.
			showLoading(false);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before the views are looked up. parseIntent must run before
		// initData, because the fetch threads read mServerId.
		setView();
		initView();
		parseIntent();
		initData();
		initListener();

	}

	private void setView() {
		setContentView(R.layout.activity_terminal_detail);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tittle = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tittle.setText("终端开发费");
		mLoadingAnim = (ImageView) findViewById(R.id.anim);

	}

	private void initView() {
		tv_order = (TextView) findViewById(R.id.terminal_tv_order);
		tv_applyer = (TextView) findViewById(R.id.terminal_tv_applyer);
		tv_applyer_positions = (TextView) findViewById(R.id.terminal_tv_apply_positions);
		tv_terminal_name = (TextView) findViewById(R.id.terminal_tv_terminal_name);
		tv_pay_name = (TextView) findViewById(R.id.terminal_tv_pay_name);
		tv_development_type = (TextView) findViewById(R.id.terminal_tv_development_type);
		tv_prise = (TextView) findViewById(R.id.terminal_tv_prise);
		tv_product_numbers = (TextView) findViewById(R.id.terminal_tv_product_numbers);
		tv_develop_times = (TextView) findViewById(R.id.terminal_tv_times);
		tv_develop_expect_money = (TextView) findViewById(R.id.terminal_tv_expect_money);
		tv_remark = (TextView) findViewById(R.id.terminal_tv_remark);
		et_verif_instuction = (EditText) findViewById(R.id.terminal_et_options);
		ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);
		sp_auditor = (Spinner) findViewById(R.id.terminal_sp_auditor);
		lv_active = (ListView) findViewById(R.id.terminal_lv_active);
		bt_ok = (Button) findViewById(R.id.terminal_btn_approve);
		bt_notok = (Button) findViewById(R.id.terminal_btn_not_approve);
		sc = (ScrollView) findViewById(R.id.sc_terminal_cost_detail);

	}

	/**
	 * Missing extras only produce a message. onCreate still goes on to initData with a null id.
	 */
	private void parseIntent() {
		Intent mIntent = getIntent();
		mServerId = mIntent.getStringExtra("server_id");
		mServerMode = mIntent.getStringExtra("server_mode");
		if (mServerId == null || mServerMode == null) {
			showMessage("没有获取到订单号，请重试");
			return;
		}
	}

	/**
	 * The two fetches run at the same time, and their replies can reach the Handler in either
	 * order.
	 */
	private void initData() {
		cos = new CostService(getApplicationContext());
		kservice = new KeqingService(getApplicationContext());
		getTerminalInfo();
		getAuditorLevel();
	}

	private void initListener() {

		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notok.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_active.setOnScrollListener(this);
		// This listener stops the ScrollView from taking touch events meant for the list.
		lv_active.setOnTouchListener(listener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;

		case R.id.terminal_btn_approve:
			// Level 1 passes "-1" as the next auditor. Level 2 passes the seller code of the
			// auditor picked in the spinner.
			switch (level) {
			case 1:
				SubmitData("-1");
				break;
			case 2:
				// This guard catches both an auditor lookup that never arrived and one that
				// returned an empty list.
				if (ls_obtAuditorVOs == null || ls_obtAuditorVOs.size() < 1) {
					showMessage("沒有审核人，请联系管理员处理");
					break;
				}
				String mAuditor = ls_obtAuditorVOs.get(sp_auditor
						.getSelectedItemPosition()).getSellerCode();
				SubmitData(mAuditor);
				break;
			}
			break;
		case R.id.terminal_btn_not_approve:
			// Rejecting always sends "-2", whatever the level.
			SubmitData("-2");
			break;
		default:
			break;
		}

	}

	// 获取终端开发费信息线程
	private void getTerminalInfo() {
		showLoading(true);
		// A null result from GetTerminalCost is reported as LOAD_INFO_FAIL with a fixed message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				TerminalVO terminalVO = cos.GetTerminalCost(mServerId);
				Message msg = handler.obtainMessage();
				if (terminalVO != null) {
					msg.what = LOAD_INFO_SUCCESS;
					msg.obj = terminalVO;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_INFO_FAIL;
					msg.obj = "没有获取到终端开发费用信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();

	}

	/**
	 * Runs the submission on a worker thread and posts SUBMIT_BUTTON_SUCCESS or SUBMIT_BUTTON_FAIL
	 * to the Handler.
	 */
	private void SubmitData(final String auditMan) {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				// Levels 1 and 2 make the same call and differ only in the auditMan value chosen
				// in onClick. For any other level, isSuccess stays false and the failure message
				// is posted.
				switch (level) {
				case 1:
					isSuccess = cos.submitTerminalCost(mServerId,
							getSellerCode(), auditMan, et_verif_instuction
									.getText().toString());
					break;
				case 2:
					isSuccess = cos.submitTerminalCost(mServerId,
							getSellerCode(), auditMan, et_verif_instuction
									.getText().toString());
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
					break;
				}

				Message msg = handler.obtainMessage();
				// On success msg.obj carries the boolean, but the handler does not read it.
				if (isSuccess) {
					msg.what = SUBMIT_BUTTON_SUCCESS;
					msg.obj = isSuccess;
					msg.sendToTarget();
				} else {
					msg.what = SUBMIT_BUTTON_FAIL;
					msg.obj = "提交失败，请重试";
					msg.sendToTarget();
				}
			}
		}).start();

	}

	// 获取审核人线程
	private void getAuditor() {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// A null list counts as failure. An empty list counts as success and leaves the
				// spinner with no entries, which onClick then rejects.
				List<AuditorVO> list = kservice.getAuditorBySellerCode(
						getSellerCode(), mServerMode);
				Message msg = handler.obtainMessage();
				if (list != null) {
					msg.what = LOAD_AUDITOR_SUCCESS;
					msg.obj = list;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_AUDITOR_FAIL;
					msg.obj = "没有获取到审核人，请重试";
					msg.sendToTarget();
				}
			}
		}).start();

	}

	// 获取审核级别线程
	private void getAuditorLevel() {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Builds its own CostService instead of using the field; the third argument "6" is
				// passed through as given.
				CostService cService = new CostService(getApplicationContext());
				String mLevel = cService.getCostAuditOrder(mServerId,
						getSellerCode(), "6");
				Message msg = handler.obtainMessage();
				// A null or empty level string is reported as GET_LEVEL_FAIL, so the Handler never
				// parses an empty value.
				if (mLevel != null && !mLevel.equals("")) {
					msg.obj = mLevel;
					msg.what = GET_LEVEL_SUCCESS;
					msg.sendToTarget();
				} else {
					msg.obj = "没有获取到级别权限，请重试";
					msg.what = GET_LEVEL_FAIL;
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 显示加载动画
	 */
	private void showLoading(boolean isLoading) {
		// The cast requires the drawable of R.id.anim to be an AnimationDrawable.
		if (isLoading) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}

	/**
	 * Holds the fetched fee record; the LOAD_INFO_SUCCESS branch maps each field to one view. It
	 * is an inner class, so every instance holds a reference to the activity.
	 */
	public class TerminalVO implements Serializable {
		private static final long serialVersionUID = 1L;
		private String Data3;
		private String Data2;

		public String getData3() {
			return Data3;
		}

		private String Data4;
		private String Data5;
		private String Data6;
		private String Data7;
		private String Data8;
		private String Data9;
		private String Data91;
		private String EData11;
		private String EData12;
		private List<HDispositon> EData18;

		public String getData2() {
			return Data2;
		}

		public void setData2(String data2) {
			Data2 = data2;
		}

		public void setData3(String data3) {
			Data3 = data3;
		}

		public String getData4() {
			return Data4;
		}

		public void setData4(String data4) {
			Data4 = data4;
		}

		public String getData5() {
			return Data5;
		}

		public void setData5(String data5) {
			Data5 = data5;
		}

		public String getData6() {
			return Data6;
		}

		public void setData6(String data6) {
			Data6 = data6;
		}

		public String getData7() {
			return Data7;
		}

		public void setData7(String data7) {
			Data7 = data7;
		}

		public String getData8() {
			return Data8;
		}

		public void setData8(String data8) {
			Data8 = data8;
		}

		public String getData9() {
			return Data9;
		}

		public void setData9(String data9) {
			Data9 = data9;
		}

		public String getData91() {
			return Data91;
		}

		public void setData91(String data91) {
			Data91 = data91;
		}

		public String getEData11() {
			return EData11;
		}

		public void setEData11(String eData11) {
			EData11 = eData11;
		}

		public String getEData12() {
			return EData12;
		}

		public void setEData12(String eData12) {
			EData12 = eData12;
		}

		public List<HDispositon> getEData18() {
			return EData18;
		}

		public void setEData18(List<HDispositon> eData18) {
			EData18 = eData18;
		}

		@Override
		public String toString() {
			return "TerminalVO [Data3=" + Data3 + ", Data4=" + Data4
					+ ", Data5=" + Data5 + ", Data6=" + Data6 + ", Data7="
					+ Data7 + ", Data8=" + Data8 + ", Data9=" + Data9
					+ ", Data91=" + Data91 + ", EData11=" + EData11
					+ ", EData12=" + EData12 + ", EData18=" + EData18 + "]";
		}

	}

	/**
	 * List item clicks are registered but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires once the last row is visible, e.g. first 5 plus 4 visible equals 9 total. Calling
		// requestDisallowInterceptTouchEvent(false) lets the parent views intercept touches again,
		// so the page can scroll on.
		if (firstVisibleItem + visibleItemCount == totalItemCount)
			lv_active.requestDisallowInterceptTouchEvent(false);

	}

	/**
	 * 由于lv_active也是一个ListView滑动事件冲突，用getactiontouch动作事件实现lvactive可操作
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// For any action except ACTION_UP, the ScrollView is told not to intercept, so the
			// drag scrolls the list; ACTION_UP releases that hold. Returning false lets the list
			// handle the event as usual.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				sc.requestDisallowInterceptTouchEvent(false);
			} else {
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
}
