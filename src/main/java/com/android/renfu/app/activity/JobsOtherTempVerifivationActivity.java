/*
 * Screen for reviewing one "other temporary cost" write-off record and approving it, passing it on
 * or rejecting it. On create it starts background threads that fetch the record details, the
 * reviewer's audit level and the offset-amount role flag; each thread posts a Message to handler,
 * which updates the views on the main thread. A successful detail load starts a further fetch that
 * decides whether the final payment field is editable, and level 2 loads the next-auditor list
 * into the spinner. onClick checks the amounts and calls SubmitData with a chosen auditor code,
 * "-1" at level 1, or "-2" for rejection. Tapping an attachment writes it to a file and opens it,
 * while the touch and scroll listeners let the nested lists scroll inside the outer ScrollView.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.android.renfu.app.adapter.FileAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.FileVO;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.util.FileUtil;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class JobsOtherTempVerifivationActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private static final String TAG = "JobsMarketActiveVerifivationActivity";

	// 提交按钮反馈信息
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	// 提交按钮错误信息
	private static final int SUBMIT_BUTTON_FAIL = 2;

	// 加载页面信息反馈
	private static final int LOAD_INFO_SUCCESS = 3;
	// 加载页面信息错误信息
	private static final int LOAD_INFO_FAIL = 4;

	// 加载审核人信息反馈
	private static final int LOAD_AUDITOR_SUCCESS = 5;
	// 加载审核人错误信息
	private static final int LOAD_AUDITOR_FAIL = 6;

	// 审核人级别反馈信息
	private static final int GET_LEVEL_SUCCESS = 7;
	// 审核人级别错误信息
	private static final int GET_LEVEL_FAIL = 8;

	// 填写金额角色反馈信息
	private static final int GET_ISEDITE_SUCCESS = 9;
	// 填写金额角色错误信息
	private static final int GET_ISEDITE_FAIL = 10;

	// 文件信息反馈
	private static final int GET_FILE_SUCCESS = 11;
	// 文件获取错误信息
	private static final int GET_FILE_FAIL = 12;

	// 冲借金额角色反馈信息
	private static final int DROPDOWN_CHOICE_SUCCESS = 13;
	// 冲借金额角色错误信息
	private static final int DROPDOWN_CHOICE_FAIL = 14;

	/**
	 * Created in initData before any fetch starts; every background thread calls it.
	 */
	private CostService cService;

	/**
	 * Filled only by LOAD_AUDITOR_SUCCESS, in the same order as the spinner entries, so a spinner
	 * position is also an index into this list.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;
	private ActiveAdapter adp;

	private ScrollView sc;
	private LinearLayout ll_file_listView;

	// 审核级别
	private int level = -1;

	private LinearLayout lltt;

	private TextView tv_tt;

	private Button bt_notOk;

	private Button bt_ok;

	private TextView tv_order;
	private TextView tv_apply_person;
	private TextView tv_apply_positions;
	private TextView tv_real_happen_date;
	private TextView tv_apply_content;
	private TextView tv_real_apply_content;
	private TextView tv_expect_money;
	// 该申报金额
	private TextView tv_apply_money;
	// 最终打款金额
	private EditText et_finally_money;
	// 冲借金额
	private EditText et_chongjie_money;
	// 审核说明
	private EditText et_verif_instuctions;

	private ListView lv_active;
	private FileAdapter fadp;
	private ListView lv_files;

	private LinearLayout ll_auditor;
	private Spinner sp_auditor;

	private String serverId;
	private String serverMode;

	private ImageView iv_back;
	private ImageView iv_loadView;

	// 页面信息
	private OtherTempVO tVerif;

	// 接收handler
	Handler handler = new Handler(new Handler.Callback() {

		// Runs on the thread that created the activity, so views are touched only here. Every case
		// falls through to hiding the loading image, so with several fetches in flight the image
		// hides when the first reply arrives. Returning false lets the Handler's own handleMessage
		// run as well.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ISEDITE_SUCCESS:
				String a = (String) msg.obj;
				// Only "1" or "0" change the field; any other value leaves its enabled state as
				// the layout set it.
				if (a.equals("1")) {
					et_finally_money.setEnabled(true);
				}
				if (a.equals("0")) {
					et_finally_money.setEnabled(false);
				}
				break;
			case GET_ISEDITE_FAIL:
				showMessage((String) msg.obj);
				break;
			// 加载审核信息反馈
			case LOAD_INFO_SUCCESS:
				// tVerif is assigned on the worker thread before LOAD_INFO_SUCCESS is sent, so it
				// is already set when this runs.
				if (tVerif != null) {
					tv_order.setText(tVerif.getData2());
					tv_apply_person.setText(tVerif.getData3());
					tv_apply_positions.setText(tVerif.getData4());
					tv_real_happen_date.setText(tVerif.getData5());

					tv_apply_content.setText(tVerif.getData6());
					tv_real_apply_content.setText(tVerif.getData7());
					tv_expect_money.setText(tVerif.getData8());
					tv_apply_money.setText(tVerif.getData9());
					// A null or empty final amount shows "0.00", so an untouched field parses as 0
					// in onClick.
					et_finally_money
							.setText(tVerif.getData91() == null
									|| tVerif.getData91().equals("") ? "0.00"
									: tVerif.getData91());
					// A stored offset of "0.00" shows as blank. A blank offset is sent as "0" by
					// SubmitData, and it blocks approval when isChongjieRole is "1".
					et_chongjie_money
							.setText(tVerif.getData92() == null
									|| tVerif.getData92().equals("0.00") ? ""
									: tVerif.getData92());

					adp = new ActiveAdapter(getApplicationContext(),
							tVerif.getEData18());
					lv_active.setAdapter(adp);

					// The attachment section shows only when the list is non-null and non-empty.
					if (tVerif.getEData19() != null
							&& tVerif.getEData19().size() > 0) {
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp = new FileAdapter(getApplicationContext(),
								tVerif.getEData19());
						lv_files.setAdapter(fadp);
					} else {
						ll_file_listView.setVisibility(View.GONE);
					}

				} else {
					Log.e("JobsMarketActiveVerifivationActivity==>",
							"pageInfo丢失");
				}
				// 获取钱权限
				getIsEditeMoney();
				break;
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;

			case LOAD_AUDITOR_SUCCESS:
				// An empty list gives an empty spinner, and onClick then reports that there is no
				// auditor instead of submitting.
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				String[] ss = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					ss[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter auditorAdapter = new ArrayAdapter<String>(
						JobsOtherTempVerifivationActivity.this,
						android.R.layout.simple_spinner_dropdown_item, ss);
				sp_auditor.setAdapter(auditorAdapter);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			// 获取审核级别反馈信息
			case GET_LEVEL_SUCCESS:
				// Level 1 hides the auditor picker because level 1 submits "-1" instead of a
				// chosen person. Level 2 relabels the button and loads auditors. Level 3 only
				// shows a message, and onClick has no branch for it.
				level = Integer.valueOf((String) msg.obj);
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
				default:
					break;
				}
				break;
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;

			case DROPDOWN_CHOICE_SUCCESS:
				// Kept for onClick, where "1" makes a blank offset amount block approval.
				isChongjieRole = (String) msg.obj;
				if (isChongjieRole.equals("1")) {
					et_chongjie_money.setEnabled(true);
				}
				if (isChongjieRole.equals("0")) {
					et_chongjie_money.setEnabled(false);
				}
				break;
			case DROPDOWN_CHOICE_FAIL:
				showMessage((String) msg.obj);
				break;

			case GET_FILE_SUCCESS:
				// fs[0] is the message shown and fs[1] is the local path, as split from the
				// FileUtil result in onItemClick. An error while opening is only printed.
				String[] fs = (String[]) msg.obj;
				showMessage(fs[0]);
				File f = new File(fs[1]);
				try {
					OpenFileUtils.openFile(JobsOtherTempVerifivationActivity.this, f);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_FILE_FAIL:
				showMessage((String) msg.obj);
				break;
			// 提交反馈信息
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				// RESULT_OK with an empty Intent lets the calling screen know the record was
				// processed before this screen closes.
				setResult(RESULT_OK, new Intent());
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			default:
				break;
			}
			showLoading(iv_loadView, false);
			return false;
		}
	});

	// 冲借金额角色反馈信息
	private String isChongjieRole = "";

	/**
	 * The order matters: views must be found before data fetches post results, and parseIntent
	 * must run before initData because every fetch uses serverId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}

	/**
	 * 设置布局和标题栏
	 */
	private void setView() {
		// The title bar views are looked up inside ll_tittle rather than the whole layout.
		setContentView(R.layout.activity_other_cost_verification_detail);

		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("其他临时费用核销");
	}

	/**
	 * 找到控件
	 */
	private void initView() {

		// The loading animation image is shown by each fetch and hidden by handleMessage.
		iv_loadView = (ImageView) findViewById(R.id.anim);

		// 单据号
		tv_order = (TextView) findViewById(R.id.tv_verif_order);
		// 申请人
		tv_apply_person = (TextView) findViewById(R.id.tv_apply_person_name);
		// 职位
		tv_apply_positions = (TextView) findViewById(R.id.tv_verif_applyer_positions);
		// 发生时间
		tv_real_happen_date = (TextView) findViewById(R.id.tv_real_happen_date);
		// 申请内容
		tv_apply_content = (TextView) findViewById(R.id.tv_apply_content);

		// 实际申请内容
		tv_real_apply_content = (TextView) findViewById(R.id.tv_real_apply_content);

		// 预计费用
		tv_expect_money = (TextView) findViewById(R.id.tv_expect_money);
		// 该申报金额
		tv_apply_money = (TextView) findViewById(R.id.tv_verif_apply_money);
		// 冲借金额
		et_chongjie_money = (EditText) findViewById(R.id.et_chongjie_money);
		// 最终打款金额
		et_finally_money = (EditText) findViewById(R.id.et_finally_apply_money);

		// 审核说明
		et_verif_instuctions = (EditText) findViewById(R.id.et_verif_instuctions);

		// 提交/不批
		bt_ok = (Button) findViewById(R.id.btn_approve);
		bt_notOk = (Button) findViewById(R.id.btn_not_approve);

		// 处理详情
		lv_active = (ListView) findViewById(R.id.lv_verif_active);

		// 附件
		lv_files = (ListView) findViewById(R.id.lv_verif_file);
		ll_file_listView = (LinearLayout) findViewById(R.id.ll_file_listView);

		// 下一级选择
		ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);
		sp_auditor = (Spinner) findViewById(R.id.spinner_auditor);

		// 主scrollView
		sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);
	}

	/**
	 * 获取传递的ID serverId serverMode
	 */
	private void parseIntent() {
		// serverId identifies the record for the detail, level and submit calls; serverMode is
		// only passed to the auditor lookup.
		serverId = getIntent().getStringExtra("server_id");
		serverMode = getIntent().getStringExtra("server_mode");
	}

	/**
	 * 找到数据资源 后台获取审核基本信息
	 */
	private void initData() {

		// The three fetches below run on separate threads at once, so their replies can reach
		// handler in any order.
		cService = new CostService(getApplicationContext());

		getPageInfo();
		getAuditorLevel();

		// The offset role flag is fetched independently of the page details.
		getChongJieMoneyRole();
	}

	/**
	 * 添加监听事件
	 */
	private void initListener() {
		// The activity itself handles clicks, item clicks and scrolls, and tells sources apart by
		// view id.
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_files.setOnItemClickListener(this);

		// 防止内部scroll和外界冲突
		lv_active.setOnScrollListener(this);
		lv_files.setOnScrollListener(this);
		// The same touch listener serves both lists, since it only reads the event action and the
		// outer ScrollView.
		lv_active.setOnTouchListener(listener);
		lv_files.setOnTouchListener(listener);
	}

	/**
	 * 对listview的 滑动事件和父类scrollView冲突的处理
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {

		// While a finger is down or moving on a list, the outer ScrollView is told not to
		// intercept, so the list scrolls itself. ACTION_UP gives interception back. Returning
		// false leaves normal list touch handling in place.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				sc.requestDisallowInterceptTouchEvent(false);
			} else {
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};

	/**
	 * Only attachment rows act; a row in the activity history list does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, final int position,
			long id) {
		switch (a.getId()) {
		case R.id.lv_verif_active:
			break;
		case R.id.lv_verif_file:
			new Thread(new Runnable() {

				@Override
				public void run() {
					// position indexes EData19, the same list the FileAdapter shows, so the tapped
					// row maps to the right attachment. A null or empty result counts as failure;
					// otherwise the string is split on ";" into a message and a path.
					String s = FileUtil.byteToFile(tVerif.getEData19().get(
							position).getAttachmentName(), tVerif.getEData19()
							.get(position).getAttachSize1());
					Message msg = handler.obtainMessage();
					if (s == null || s.equals("")) {
						msg.what = GET_FILE_FAIL;
						msg.obj = "文件获取失败，请重试";
						msg.sendToTarget();
					} else {

						String[] ss = s.split(";");
						msg.what = GET_FILE_SUCCESS;
						msg.obj = ss;
						msg.sendToTarget();
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The declared amount comes from the loaded text, and a blank value counts as 0.
		double apply_money, real_money = 0;
		apply_money = Double.valueOf(tv_apply_money.getText().toString()
				.equals("") ? "0.00" : tv_apply_money.getText().toString());
		// A bad final amount stops only the approve button; for reject or back, real_money stays 0
		// and is not used.
		try {
			real_money = Double.valueOf(et_finally_money.getText().toString()
					.equals("") ? "0.00" : et_finally_money.getText().toString());
		} catch (NumberFormatException e) {
			if (v.getId() == R.id.btn_approve) {
				showMessage("请填写正确的打款金额");
				return;
			}
		}

		switch (v.getId()) {
		// Example: declared "10" with final "12.5" gives 12.5 > 10, so the payment-too-large
		// message shows and nothing is submitted; a blank final amount parses as 0 and passes.
		case R.id.btn_approve:
			// 按审核级别校验后提交
			switch (level) {
			// Level 1 checks the offset amount first, then the amount limit, and submits with "-1"
			// as the next auditor.
			case 1:

				if (isChongjieRole.equals("1")
						&& et_chongjie_money.getText().toString().equals("")) {
					showMessage("请填写冲借金额");
				} else {
					if (real_money > apply_money) {
						showMessage("打款金额不得大于申报金额");
					} else {
						SubmitData("-1");
					}
				}
				break;
			case 2:
				// Level 2 also needs a loaded, non-empty auditor list before the same two checks.
				if (ls_obtAuditorVOs == null || ls_obtAuditorVOs.size() < 1) {
					showMessage("没有审核人，请联系管理员处理");
				} else {
					if (isChongjieRole.equals("1")
							&& et_chongjie_money.getText().toString()
									.equals("")) {
						showMessage("请填写冲借金额");
					} else {
						if (real_money > apply_money) {
							showMessage("打款金额不得大于申报金额");
						} else {
							// The spinner entries were built in list order, so the selected
							// position picks the matching seller code.
							SubmitData(ls_obtAuditorVOs.get(
									sp_auditor.getSelectedItemPosition())
									.getSellerCode());
						}
					}
				}
				break;
			}
			break;
		// Rejection skips every amount check and sends "-2", but SubmitData still calls the
		// service only when level is 1 or 2.
		case R.id.btn_not_approve:
			SubmitData("-2");
			break;

		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * 提交审核信息
	 * 
	 * @param auditMan
	 */
	private void SubmitData(final String auditMan) {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				switch (level) {
				case 1:
					isSuccess = cService.SumbitOtherTempVerif(serverId,
							getSellerCode(), auditMan,
							et_verif_instuctions.getText().toString(),
							et_finally_money.getText().toString(),
							et_chongjie_money.getText().toString().equals("") ? "0"
									: et_chongjie_money.getText().toString());
					break;
				case 2:
					isSuccess = cService.SumbitOtherTempVerif(serverId,
							getSellerCode(), auditMan,
							et_verif_instuctions.getText().toString(),
							et_finally_money.getText().toString(),
							et_chongjie_money.getText().toString().equals("") ? "0"
									: et_chongjie_money.getText().toString());
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
					break;
				default:
					break;
				}
				// Any result other than true, including a level that is not 1 or 2, posts the
				// failure message.
				Message msg = handler.obtainMessage();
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

	/**
	 * 依据当前用户和模块来获取审核人
	 */
	private void getAuditor() {
		// A null list is a failure. An empty list still counts as success and gives an empty
		// spinner.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<AuditorVO> lso = cService.getAuditorBySellerCode(
						getSellerCode(), serverMode);
				Message msg = handler.obtainMessage();
				if (lso != null) {
					msg.what = LOAD_AUDITOR_SUCCESS;
					msg.obj = lso;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_AUDITOR_FAIL;
					msg.obj = "没有获取到审核人，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取在指定模块下的审核级别
	 */
	private void getAuditorLevel() {
		// Both a null reply and an empty string report failure. Any other string is parsed to a
		// number in handleMessage.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String l = cService.getCostAuditOrder(serverId, getSellerCode(),
						"8");
				Message msg = handler.obtainMessage();
				if (l != null) {
					if (l.equals("")) {
						msg.obj = "没有获取到级别权限，请重试";
						msg.what = GET_LEVEL_FAIL;
						msg.sendToTarget();
					} else {
						msg.obj = l;
						msg.what = GET_LEVEL_SUCCESS;
						msg.sendToTarget();
					}
				} else {
					msg.obj = "没有获取到级别权限，请重试";
					msg.what = GET_LEVEL_FAIL;
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 加载页面信息
	 */
	private void getPageInfo() {
		// tVerif is written here on the worker thread and read by handler and onItemClick
		// afterwards.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				tVerif = cService.getOtherTempVerifDeatil(serverId);
				Message msg = handler.obtainMessage();
				if (tVerif != null) {
					msg.what = LOAD_INFO_SUCCESS;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_INFO_FAIL;
					msg.obj = "没有获取到市场活动核销信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	// 获取是否能填写实报金额
	private void getIsEditeMoney() {
		// Queries the named dropdown value for the current seller. Only a non-empty reply is
		// passed on, and handleMessage acts on "1" or "0".
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String a = cService.GetValueByDropName("实报金额填写角色",
						getSellerCode());
				Message msg = handler.obtainMessage();
				if (a != null && !a.equals("")) {
					msg.what = GET_ISEDITE_SUCCESS;
					msg.obj = a;
					msg.sendToTarget();
				} else {
					msg.what = GET_ISEDITE_FAIL;
					msg.obj = "没有获取到终端核销信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 滑动到列表底部时允许父控件拦截触摸事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The test holds when the last row is visible, for example 3 + 5 == 8, and also for an
		// empty list (0 + 0 == 0). Both lists are then told to allow interception again, whichever
		// list scrolled.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_files.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Holds the record returned by CostService.getOtherTempVerifDeatil. handleMessage shows Data2
	 * to Data9, puts Data91 and Data92 into the final and offset amount fields, lists EData18 as
	 * history rows and EData19 as attachments.
	 */
	public class OtherTempVO implements Serializable {
		private static final long serialVersionUID = 1L;
		private String Data1;
		private String Data2;
		private String Data3;
		private String Data4;
		private String Data5;
		private String Data6;
		private String Data7;
		private String Data8;
		private String Data9;
		private String Data91;
		// 冲借金额
		private String Data92;
		private String EData11;
		private String EData12;
		private String EData13;
		private String EData14;
		private String EData15;
		private String EData151;
		private List<HDispositon> EData18;
		private List<FileVO> EData19;

		public String getData1() {
			return Data1;
		}

		public void setData1(String data1) {
			Data1 = data1;
		}

		public String getData2() {
			return Data2;
		}

		public void setData2(String data2) {
			Data2 = data2;
		}

		public String getData3() {
			return Data3;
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

		public String getData92() {
			return Data92;
		}

		public void setData92(String data92) {
			Data92 = data92;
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

		public String getEData13() {
			return EData13;
		}

		public void setEData13(String eData13) {
			EData13 = eData13;
		}

		public String getEData14() {
			return EData14;
		}

		public void setEData14(String eData14) {
			EData14 = eData14;
		}

		public String getEData15() {
			return EData15;
		}

		public void setEData15(String eData15) {
			EData15 = eData15;
		}

		public List<HDispositon> getEData18() {
			return EData18;
		}

		public void setEData18(List<HDispositon> eData18) {
			EData18 = eData18;
		}

		public List<FileVO> getEData19() {
			return EData19;
		}

		public void setEData19(List<FileVO> eData19) {
			EData19 = eData19;
		}

		public String getEData151() {
			return EData151;
		}

		public void setEData151(String eData151) {
			EData151 = eData151;
		}
	}

	// 获取冲借金额角色
	private void getChongJieMoneyRole() {
		// The result is stored in isChongjieRole. "1" enables the offset field and makes it
		// required when approving, and "0" disables it.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String a = cService.GetValueByDropName("冲借金额填写角色 ",
						getSellerCode());
				Message msg = handler.obtainMessage();
				if (a != null && !a.equals("")) {
					msg.what = DROPDOWN_CHOICE_SUCCESS;
					msg.obj = a;
					msg.sendToTarget();
				} else {
					msg.what = DROPDOWN_CHOICE_FAIL;
					msg.obj = "核销冲借金额角色信息获取失败，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}
}
