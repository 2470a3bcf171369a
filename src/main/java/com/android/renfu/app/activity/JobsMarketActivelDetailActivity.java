/*
 * Shows one market-activity cost request for review and sends an approve or reject decision for
 * it. onCreate builds the views, reads the request id and mode from the launching Intent, then
 * starts two worker threads: one loads the request details and one loads the reviewer's audit
 * level. Each worker posts a Message to handler, which runs on the UI thread to fill the text
 * views and lists, store the level and, for level 2, start a third worker that fills the auditor
 * spinner. The approve and reject buttons call SubmitData, which reads the "合计" total from the
 * loaded cost rows and posts the outcome back through handler. One touch listener shared by the
 * three lists stops the outer ScrollView from taking a gesture while a list is being dragged.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
 * 订单审核页面
 */
public class JobsMarketActivelDetailActivity extends BaseActivity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	private TextView tv_tittle;
	private LinearLayout lltt, ll_auditor;
	private ImageView iv_back;
	private ImageView mLoadingAnim;
	private Button bt_ok, bt_notok;// 同意，不同意
	private ScrollView sc;
	private TextView tv_order, tv_applyer, tv_applyer_positions,
			tv_mactivity_type, tv_mactivity_name, tv_mactivity_times,
			tv_place, tv_visitor_number, tv_mactivity_tv_visitor, tv_remark;// 订单号，申请人,申请人职务，
																			// 市场活动费用类型,市场活动名称，活动时间，活动地点，人数，对象，备注说明
	private EditText et_verif_instuction;// 审核意见
	/**
	 * Filled only when the level is 2; its item positions line up one-to-one with
	 * ls_obtAuditorVOs.
	 */
	private Spinner sp_auditor;// 下属员工
	private ListView lv_active, lv_product, lv_cost;// 市场活动，产品，费用预估
	/**
	 * lsp and lsc stay null until the details load, and both adapters report zero rows while they
	 * are null. They are set on the UI thread but lsc is also read by SubmitData's worker thread.
	 */
	private List<ProductInfoVO> lsp;
	private List<CostExpectVO> lsc;
	private ActiveAdapter adapter;

	private String mServerId, mServerMode;
	private CostService cos;
	private KeqingService kservice;
	/**
	 * Stays -1 until the level message arrives, and while it is -1 the approve button does
	 * nothing. Level 1 submits the fixed code "-1" and hides the auditor row; level 2 submits the
	 * seller code picked in the spinner.
	 */
	private int level = -1;
	/**
	 * Same order as the spinner items, so the spinner's selected position is a valid index here
	 * once the list is loaded.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;

	/**
	 * The codes come in success/fail pairs, one pair per background job, and handler tells them
	 * apart by msg.what.
	 */
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	private static final int SUBMIT_BUTTON_FAIL = 2;
	private static final int LOAD_INFO_SUCCESS = 3;
	private static final int LOAD_INFO_FAIL = 4;
	private static final int LOAD_AUDITOR_SUCCESS = 5;
	private static final int LOAD_AUDITOR_FAIL = 6;
	private static final int GET_LEVEL_SUCCESS = 7;
	private static final int GET_LEVEL_FAIL = 8;

	// -------------------------------生命周期函数-------------------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views must exist before initData calls showLoading and before
		// initListener attaches to them, and parseIntent must run before initData because the
		// loaders read mServerId and mServerMode.
		setView();// 初始化view
		initView();
		parseIntent();
		initData();
		initListener();// 初始化listener
	}

	private void setView() {
		setContentView(R.layout.activity_market_active_detail);
		// The back button and title text are looked up inside the title bar layout rather than in
		// the whole content view.
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tittle = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tittle.setText("市场活动费用");
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initView() {
		tv_order = (TextView) findViewById(R.id.mactivity_tv_order);
		tv_applyer = (TextView) findViewById(R.id.mactivity_tv_applyer);
		tv_applyer_positions = (TextView) findViewById(R.id.mactivity_tv_apply_positions);
		tv_mactivity_type = (TextView) findViewById(R.id.mactivity_tv_mactivity_type);
		tv_mactivity_name = (TextView) findViewById(R.id.mactivity_tv_mactivity_name);
		tv_mactivity_times = (TextView) findViewById(R.id.mactivity_tv_expect_time);
		tv_place = (TextView) findViewById(R.id.mactivity_tv_place);
		tv_visitor_number = (TextView) findViewById(R.id.mactivity_tv_visitor_number);
		tv_mactivity_tv_visitor = (TextView) findViewById(R.id.mactivity_tv_visitor);
		et_verif_instuction = (EditText) findViewById(R.id.mactivity_et_options);

		ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);

		sp_auditor = (Spinner) findViewById(R.id.mactivity_sp_auditor);
		lv_active = (ListView) findViewById(R.id.mactivity_lv_active);
		lv_product = (ListView) findViewById(R.id.mactivity_lv_product);
		lv_cost = (ListView) findViewById(R.id.mactivity_lv_cost);
		tv_remark = (TextView) findViewById(R.id.mactivity_tv_remark);
		bt_ok = (Button) findViewById(R.id.mactivity_btn_approve);
		bt_notok = (Button) findViewById(R.id.mactivity_btn_not_approve);
		sc = (ScrollView) findViewById(R.id.sc_mactivity_cost_detail);

	}

	private void parseIntent() {
		Intent intent = this.getIntent();
		mServerId = intent.getStringExtra("server_id");
		mServerMode = intent.getStringExtra("server_mode");
		// A missing extra only shows a message; onCreate still goes on to initData, so the loaders
		// run with whatever values were read, null included.
		if (mServerId != null && mServerMode != null) {
		} else {
			showMessage("没有获取到订单号，请重试");
		}
	}

	private void initData() {
		cos = new CostService(this.getApplicationContext());
		kservice = new KeqingService(this.getApplicationContext());
		// Both loaders run at the same time and share one loading indicator, so whichever result
		// arrives first hides it.
		getMactivityInfo();
		getAuditorLevel();
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notok.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_active.setOnScrollListener(this);
		lv_active.setOnTouchListener(listener);
		lv_product.setOnScrollListener(this);
		lv_product.setOnTouchListener(listener);
		lv_cost.setOnScrollListener(this);
		lv_cost.setOnTouchListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		case R.id.mactivity_btn_approve:// 同意
			// Any level other than 1 or 2, including the starting -1, makes approve a no-op.
			switch (level) {
			case 1:
				SubmitData("-1");
				break;
			case 2:
				// Example: the spinner's second entry selected gives position 1, so
				// ls_obtAuditorVOs.get(1).getSellerCode() is sent as the next reviewer.
				if (ls_obtAuditorVOs != null && ls_obtAuditorVOs.size() >= 1) {
					SubmitData(ls_obtAuditorVOs.get(
							sp_auditor.getSelectedItemPosition())
							.getSellerCode());
				} else {
					showMessage("沒有审核人，请联系管理员处理");
				}
				break;
			default:
				break;
			}

			break;
		case R.id.mactivity_btn_not_approve:// 不同意

			// Rejection sends "-2" at every level, but SubmitData only calls the service for
			// levels 1 and 2, so at any other level the result stays false and the failure message
			// is shown.
			SubmitData("-2");

			break;
		}
	}

	/**
	 * Details record built by cos.getMarketActivityInfo; handler copies Data2 to Data9, Data92 and
	 * Data91 into the text views and hands the three lists to the product, cost and history list
	 * views.
	 */
	public class MactiveVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String Data1;
		private String Data2;
		private String Data3;
		private String Data4;
		private String Data5;
		private String Data6;
		private String Data7;
		private String Data8;
		/**
		 * 人数
		 */
		private String Data9;
		/**
		 * 活动对象
		 */
		private String Data92;
		/**
		 * 说明
		 */
		private String Data91;
		/**
		 * 产品
		 */
		private List<ProductInfoVO> EData16;
		/**
		 * 费用预估
		 */
		private List<CostExpectVO> EData17;
		/**
		 * 审核历史
		 */
		private List<HDispositon> EData18;

		public String getData1() {
			return Data1;
		}

		public void setData1(String Data1) {
			this.Data1 = Data1;
		}

		public String getData2() {
			return Data2;
		}

		public void setData2(String Data2) {
			this.Data2 = Data2;
		}

		public String getData3() {
			return Data3;
		}

		public void setData3(String Data3) {
			this.Data3 = Data3;
		}

		public String getData4() {
			return Data4;
		}

		public void setData4(String Data4) {
			this.Data4 = Data4;
		}

		public String getData5() {
			return Data5;
		}

		public void setData5(String Data5) {
			this.Data5 = Data5;
		}

		public String getData6() {
			return Data6;
		}

		public void setData6(String Data6) {
			this.Data6 = Data6;
		}

		public String getData7() {
			return Data7;
		}

		public void setData7(String Data7) {
			this.Data7 = Data7;
		}

		public String getData8() {
			return Data8;
		}

		public void setData8(String Data8) {
			this.Data8 = Data8;
		}

		public String getData9() {
			return Data9;
		}

		public void setData9(String Data9) {
			this.Data9 = Data9;
		}

		public String getData91() {
			return Data91;
		}

		public void setData91(String Data91) {
			this.Data91 = Data91;
		}

		public String getData92() {
			return Data92;
		}

		public void setData92(String data92) {
			Data92 = data92;
		}

		public List<ProductInfoVO> getEData16() {
			return EData16;
		}

		public void setEData16(List<ProductInfoVO> EData16) {
			this.EData16 = EData16;
		}

		public List<CostExpectVO> getEData17() {
			return EData17;
		}

		public void setEData17(List<CostExpectVO> EData17) {
			this.EData17 = EData17;
		}

		public List<HDispositon> getEData18() {
			return EData18;
		}

		public void setEData18(List<HDispositon> EData18) {
			this.EData18 = EData18;
		}

	}

	/**
	 * One product row; pAdapter shows Item and Itemguige joined by a space.
	 */
	public class ProductInfoVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String Item;
		private String Itemguige;
		public String getItem() {
			return Item;
		}
		public void setItem(String item) {
			Item = item;
		}
		public String getItemguige() {
			return Itemguige;
		}
		public void setItemguige(String itemguige) {
			Itemguige = itemguige;
		}

	}

	/**
	 * One cost estimate row; cAdapter shows Value1 and Value2, and SubmitData takes Value2 of the
	 * row whose Value1 is "合计" as the total.
	 */
	public class CostExpectVO implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 费用类别
		 */
		private String Value1;

		/**
		 * 预估值
		 */
		private String Value2;

		/**
		 * 标准
		 */
		private String Value3;

		/**
		 * 单位
		 */
		private String Value4;

		/**
		 * 说明
		 */
		private String Value5;

		public String getValue1() {
			return Value1;
		}

		public void setValue1(String Value1) {
			this.Value1 = Value1;
		}

		public String getValue2() {
			return Value2;
		}

		public void setValue2(String Value2) {
			this.Value2 = Value2;
		}

		public String getValue3() {
			return Value3;
		}

		public void setValue3(String Value3) {
			this.Value3 = Value3;
		}

		public String getValue4() {
			return Value4;
		}

		public void setValue4(String Value4) {
			this.Value4 = Value4;
		}

		public String getValue5() {
			return Value5;
		}

		public void setValue5(String Value5) {
			this.Value5 = Value5;
		}

	}

	/**
	 * Created during construction on the UI thread, so every message sent from the workers is
	 * handled there and may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_INFO_SUCCESS:

				// The success message always carries a non-null MactiveVO, because
				// getMactivityInfo sends the failure code when the service returns null.
				MactiveVO mvo = (MactiveVO) msg.obj;
				tv_order.setText(mvo.getData2());
				tv_applyer.setText(mvo.getData3());
				tv_applyer_positions.setText(mvo.getData4());
				tv_mactivity_type.setText(mvo.getData5());
				tv_mactivity_name.setText(mvo.getData6());
				tv_mactivity_times.setText(mvo.getData7());
				tv_place.setText(mvo.getData8());
				tv_visitor_number.setText(mvo.getData9());
				tv_mactivity_tv_visitor.setText(mvo.getData92());
				tv_remark.setText(mvo.getData91());
				lsp = mvo.getEData16();
				lsc = mvo.getEData17();
				List<HDispositon> history = mvo.getEData18();

				// The adapters are attached only after lsp and lsc are assigned, so their getCount
				// sees the loaded lists.
				lv_product.setAdapter(pAdapter);
				lv_cost.setAdapter(cAdapter);
				adapter = new ActiveAdapter(getApplicationContext(), history);
				lv_active.setAdapter(adapter);
				break;

			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:
				// Names are copied in list order, so spinner position i shows
				// ls_obtAuditorVOs.get(i).
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				String[] str = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					str[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						JobsMarketActivelDetailActivity.this,
						android.R.layout.simple_spinner_dropdown_item, str);
				sp_auditor.setAdapter(adapter);

				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_LEVEL_SUCCESS:

				// The string from getCostAuditOrder is parsed as a number; for example "2" gives
				// level 2, which relabels the approve button and fetches the auditor list.
				level = Integer.valueOf((String) msg.obj);
				switch (level) {
				case 1:
					ll_auditor.setVisibility(View.GONE);
					showLoading(false);
					// Each branch of this case returns directly, so it hides the loading indicator
					// itself instead of reaching the shared call at the end.
					return false;
				case 2:
					bt_ok.setText("提交");
					// getAuditor only starts its thread and returns; the auditor list arrives
					// later as a LOAD_AUDITOR message.
					getAuditor();// 获取审核人列表
					showLoading(false);
					return false;
				case 3:
					showMessage("获取审核人级次异常");
					showLoading(false);
					return false;
				default:
					showLoading(false);
					return false;
				}
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;
			}
			// Shared cleanup for every case that breaks out of the switch.
			showLoading(false);
			return false;
		}
	});

	private void getMactivityInfo() {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				MactiveVO mvo = cos.getMarketActivityInfo(mServerId);
				// obtainMessage ties the message to handler, so sendToTarget delivers it on the UI
				// thread.
				Message ms = handler.obtainMessage();
				if (mvo != null) {
					ms.what = LOAD_INFO_SUCCESS;
					ms.obj = mvo;
					ms.sendToTarget();
				} else {
					ms.what = LOAD_INFO_FAIL;
					ms.obj = "没有获取到市场活动费用信息，请重试";
					ms.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 提交数据
	 * 
	 * @param xsygcode
	 *            下属员工code
	 */
	private void SubmitData(final String xsygcode) {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 获取费用预估合计，若记录为空，为零
				String feeYuGu = "0";
				boolean result = false;
				if (lsc != null && lsc.size() > 0) {
					for (int i = 0; i < lsc.size(); i++) {
						// The loop does not stop at a match, so the last "合计" row wins; with no
						// such row feeYuGu stays "0". Example: rows ("场地","500") and ("合计","800")
						// give "800".
						if (lsc.get(i).getValue1().equals("合计")) {
							feeYuGu = lsc.get(i).getValue2();
						}
					}
				} else {
					feeYuGu = "0";
				}
				// Levels 1 and 2 make the same call; they differ only in the xsygcode passed in
				// ("-1", a chosen seller code, or "-2" for rejection).
				switch (level) {
				case 1:
					result = cos.submitMactivityCost(mServerId, getSellerCode(),
							xsygcode, et_verif_instuction.getText().toString(),
							feeYuGu);
					break;
				case 2:
					result = cos.submitMactivityCost(mServerId, getSellerCode(),
							xsygcode, et_verif_instuction.getText().toString(),
							feeYuGu);
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
					break;
				}
				Message ms = handler.obtainMessage();
				// Only a true result from the service counts as success; any other level leaves
				// result false and shows the failure text.
				if (result) {
					ms.what = SUBMIT_BUTTON_SUCCESS;
					ms.obj = result;
					ms.sendToTarget();
				} else {
					ms.what = SUBMIT_BUTTON_FAIL;
					ms.obj = "提交失败，请重试";
					ms.sendToTarget();
				}
			}
		}).start();
	}
	/*
	 * 获取审核人
	 */

	private void getAuditor() {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list depends on the current user's seller code and on the mode read from the
				// Intent.
				List<AuditorVO> ls_auditorvos = kservice
						.getAuditorBySellerCode(getSellerCode(), mServerMode);
				Message ms = handler.obtainMessage();
				if (ls_auditorvos != null) {
					ms.what = LOAD_AUDITOR_SUCCESS;
					ms.obj = ls_auditorvos;
					ms.sendToTarget();
				} else {
					ms.what = LOAD_AUDITOR_FAIL;
					ms.obj = "没有获取到审核人，请重试";
					ms.sendToTarget();
				}
			}
		}).start();
	}

	/*
	 * 获取审核级次
	 */
	private void getAuditorLevel() {
		showLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A separate CostService is built here instead of reusing cos.
				CostService costService = new CostService(getApplicationContext());
				String result = costService.getCostAuditOrder(mServerId,
						getSellerCode(), "5");
				Message ms = handler.obtainMessage();
				// Both null and the empty string count as failure, so handler only ever parses a
				// non-empty string.
				if (result != null && !result.equals("")) {
					ms.obj = result;
					ms.what = GET_LEVEL_SUCCESS;
					ms.sendToTarget();
				} else {
					ms.obj = "没有获取到级别权限，请重试";
					ms.what = GET_LEVEL_FAIL;
					ms.sendToTarget();
				}
			}
		}).start();
	}

	/*
	 * 显示加载動畫
	 */
	private void showLoading(boolean show) {
		// The drawable on mLoadingAnim must be an AnimationDrawable, or the cast fails.
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}

	/**
	 * 最后一个条目的协调
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The sum equals the total when the list's last item is on screen, including when every
		// item fits; interception is then allowed again so further drags can reach the parent. The
		// callback is shared by all three lists but always acts on lv_active.
		if (firstVisibleItem + visibleItemCount == totalItemCount)
			lv_active.requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View view, int position, long id) {

	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {

	}

	/**
	 * 各listview的拦截协调
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While a finger is down or moving on a list, the ScrollView is told not to intercept
			// so the inner list can scroll; ACTION_UP gives control back. Returning false lets the
			// list still handle the event itself.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				sc.requestDisallowInterceptTouchEvent(false);
			} else {
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
	/**
	 * Cost list adapter reading lsc; rows are reused through the ViewHolder kept in each view's
	 * tag, so the child view is looked up only when a row is first inflated.
	 */
	BaseAdapter cAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater
						.from(JobsMarketActivelDetailActivity.this).inflate(
								R.layout.item_keqing_verifivation_active_remark,
								null);
				vh.tv_product_info = (TextView) view
						.findViewById(R.id.item_tv_keqing_verif_active_name);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// Example row text: Value1 "合计" and Value2 "800" show as "合计 800".
			vh.tv_product_info.setText(lsc.get(position).getValue1() + " "
					+ lsc.get(position).getValue2());
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return lsc.get(position);
		}

		@Override
		public int getCount() {
			// The null check keeps the list empty before the details load, since the adapter
			// exists from construction.
			return lsc == null ? 0 : lsc.size();
		}

		class ViewHolder {
			TextView tv_product_info;
		}
	};
	/**
	 * Product list adapter reading lsp; it uses the same row layout and ViewHolder reuse as
	 * cAdapter.
	 */
	BaseAdapter pAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater
						.from(JobsMarketActivelDetailActivity.this).inflate(
								R.layout.item_keqing_verifivation_active_remark,
								null);
				vh.tv_product_info = (TextView) view
						.findViewById(R.id.item_tv_keqing_verif_active_name);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			vh.tv_product_info.setText(lsp.get(position).getItem() + " "
					+ lsp.get(position).getItemguige());
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return lsp.get(position);
		}

		@Override
		public int getCount() {
			// Returns 0 until LOAD_INFO_SUCCESS assigns lsp, so getView is not called on a null
			// list.
			return lsp == null ? 0 : lsp.size();
		}

		class ViewHolder {
			TextView tv_product_info;
		}
	};
}
