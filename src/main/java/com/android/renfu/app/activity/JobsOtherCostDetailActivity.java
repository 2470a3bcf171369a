/*
 * Shows one other-temporary-cost approval record and lets the current user approve, forward or
 * reject it. onCreate sets the layout, binds views and reads server_id and server_mode from the
 * intent. It then starts background threads that load the record into tVerif and fetch the
 * approval level. Each worker posts a message to handler, which fills the views on the thread that
 * created the activity and hides the loading image. Level 2 starts another thread that loads
 * auditors into the spinner. Touch and scroll listeners let the two inner lists scroll inside the
 * outer ScrollView.
 */
package com.android.renfu.app.activity;

import android.annotation.SuppressLint;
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
import com.android.renfu.app.util.FileUtil;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.util.List;

/**
 * 其他临时费用审批
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class JobsOtherCostDetailActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener , AbsListView.OnScrollListener{
	private final static String TAG = "OtherCostDetailActivity";

	// Message codes posted by the worker threads; each success and fail pair is handled in the
	// handler's switch.
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	private static final int SUBMIT_BUTTON_FAIL = 2;
	private static final int LOAD_INFO_SUCCESS = 3;
	private static final int LOAD_INFO_FAIL = 4;
	private static final int LOAD_AUDITOR_SUCCESS = 5;
	private static final int LOAD_AUDITOR_FAIL = 6;
	private static final int GET_LEVEL_SUCCESS = 7;
	private static final int GET_LEVEL_FAIL = 8;
	private static final int GET_FILE_SUCCESS = 11;
	private static final int GET_FILE_FAIL = 12;

	private TextView tv_order;// 申请单号
	private TextView tv_apply_person;// 申请人
	private TextView tv_positions;// 申请人职位
	private TextView tv_reason;// 其他
	private TextView tv_expectMoney;// 预计金额
	private TextView tv_remark;// 备注
	private EditText et_instructions;// 意见
	private Button bt_ok;// 同意
	private Button bt_notok;// 不同意
	private ListView lv_active;// 展示活动
	private ListView lv_files;// 下载文件
	private LinearLayout ll_file_listView;
	private TextView tv_tt;
	private ImageView iv_back;
	private LinearLayout lltt;
	private LinearLayout ll_auditor;
	private ImageView iv_load;// 进度条
	private Spinner sp_auditor;// 选择审核人

	private ScrollView sc;// parts of scrollView layout

	private String serverId;
	private String serverMode;// 服务方式
	private CostService cService;// 业务法

	private ActiveAdapter adp;// 活动适配器
	private FileAdapter fadp;// 附件适配器
	// Stays -1 until GET_LEVEL_SUCCESS arrives, and while it is -1 the approve button's level
	// switch matches no case, so tapping does nothing.
	private int level = -1;// 审核人级权
	// Same order as the spinner's name array, so a spinner position indexes directly into this
	// list.
	private List<AuditorVO> ls_obtAuditorVOs;// 审核人列表
	// Written by the getPageInfo worker thread before it posts LOAD_INFO_SUCCESS, then read in the
	// handler and by the attachment thread.
	private JobsTerminalDetailVerifivationActivity.TerminalVerificationVO tVerif;// 信息数据

	// Every case falls through to hiding the loading image after the switch; returning false lets
	// the message be handled no further.
	Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				// The result is set before leaving, so the calling screen receives RESULT_OK when
				// this activity finishes.
				setResult(RESULT_OK, new Intent());
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_INFO_SUCCESS:
				if (tVerif != null) {
					tv_order.setText(tVerif.getData2());
					tv_apply_person.setText(tVerif.getData3());
					tv_positions.setText(tVerif.getData4());
					tv_reason.setText(tVerif.getData5());
					tv_expectMoney.setText(tVerif.getData6());
					tv_remark.setText(tVerif.getData7());
					adp = new ActiveAdapter(getApplicationContext(), tVerif.getEData18());
					lv_active.setAdapter(adp);
				
					// The attachment section is made visible only when the list is non-null and
					// has at least one entry; otherwise it keeps its layout default.
					if (null!=tVerif.getEData19()&&tVerif.getEData19().size()>0) {
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp = new FileAdapter(getApplicationContext(), tVerif.getEData19());
						lv_files.setAdapter(fadp);
					}

				} else {
					Log.e("OtherCostDetailActivity==>", "pageInfo丢失");
				}
				break;
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:// 加载审核人
				// Copies the seller names in list order, so the spinner's item at position i
				// belongs to ls_obtAuditorVOs.get(i).
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				String[] auditor = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					auditor[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(JobsOtherCostDetailActivity.this,
						android.R.layout.simple_spinner_dropdown_item, auditor);
				sp_auditor.setAdapter(adapter);

				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_LEVEL_SUCCESS:
				// The server returns the level as text. 1 hides the auditor picker, so approval is
				// final. 2 relabels the button and loads the next auditors. 3 shows an error, and
				// any other number leaves the screen unchanged.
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
				}
				break;
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_FILE_SUCCESS:// 获取成功
				// The worker split the returned string on ";": element 0 is shown as a message and
				// element 1 is opened as a file path.
				String[] filePath = (String[]) msg.obj;
				showMessage(filePath[0]);
				try {
					OpenFileUtils.openFile(JobsOtherCostDetailActivity.this, new File(filePath[1]));
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("文件打开失败，请重试");
				}
				break;
			case GET_FILE_FAIL:// 获取失败
				showMessage((String) msg.obj);
				break;
			}
			showLoading(iv_load, false);
			return false;
		}
	});
	// Sets the content view and title bar; this must run before initViews, because findViewById
	// needs the inflated layout.
	private void serView(){
		setContentView(R.layout.activity_other_temp_cost_detail);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("其他临时费用");
		iv_load = (ImageView) findViewById(R.id.anim);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serView();
		initViews();
		// parseIntent runs before initData because the loaders started there read serverId and
		// serverMode.
		parseIntent();
		initData();
		initListener();
	}

	private void parseIntent() {
		this.serverId = getIntent().getStringExtra("server_id");
		this.serverMode = getIntent().getStringExtra("server_mode");

		// Only warns; the loaders still start afterwards with whatever values were read, including
		// null.
		if (this.serverId == null || this.serverMode == null) {
			showMessage("没有获取到界面参数信息");
		}
	}

	private void initViews() {
		this.tv_order = (TextView) findViewById(R.id.other_tv_order);
		this.tv_apply_person = (TextView) findViewById(R.id.other_tv_applyer);
		this.tv_positions = (TextView) findViewById(R.id.other_tv_apply_positions);
		this.tv_reason = (TextView) findViewById(R.id.other_tv_other_content);
		this.tv_expectMoney = (TextView) findViewById(R.id.other_tv_expect_money);
		this.tv_remark = (TextView) findViewById(R.id.other_tv_remark);
		this.et_instructions = (EditText) findViewById(R.id.other_et_options);
		this.bt_ok = (Button) findViewById(R.id.other_btn_approve);
		this.bt_notok = (Button) findViewById(R.id.other_btn_not_approve);
		this.lv_active = (ListView) findViewById(R.id.other_lv_active);
		this.lv_files = (ListView) findViewById(R.id.other_lv_file);
		this.ll_file_listView=(LinearLayout)findViewById(R.id.ll_file_listView);
		this.ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);
		this.sp_auditor = (Spinner) findViewById(R.id.other_sp_auditor);
		sc = (ScrollView) findViewById(R.id.sc_other_cost_detail);
		}

	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notok.setOnClickListener(this);

		this.lv_active.setOnItemClickListener(this);
		this.lv_files.setOnItemClickListener(this);
		// DisallowIntercept
		this.lv_active.setOnScrollListener(this);
		this.lv_files.setOnScrollListener(this);

		this.lv_active.setOnTouchListener(listener);
		this.lv_files.setOnTouchListener(listener);

	}

	private void initData() {
		cService = new CostService(getApplicationContext());
		getPageInfo();
		getAuditorLevel();// 获取审核人级权
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_tittle_back:

			onBackPressed();
			break;
		case R.id.other_btn_approve:
			// 判断级次
			switch (level) {
			case 1:
				SubmitData("-1");
				break;
			case 2:
				if (ls_obtAuditorVOs == null || ls_obtAuditorVOs.size() < 1) {
					showMessage("沒有审核人，请联系管理员处理");
				} else {
					SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());
				}
				break;
			}
			break;
		case R.id.other_btn_not_approve:
			// Rejection always sends "-2" as the auditor value, whatever the level.
			SubmitData("-2");
			break;

		}
	}

	// Runs the submit call off the main thread, reading the opinion text from there, and posts
	// success or a fixed failure text to handler.
	private void SubmitData(final String auditMan) {
		showLoading(iv_load, true);
		new Thread(new Runnable() {

			public void run() {
				boolean flag=false;
				// Levels 1 and 2 make the same call. Case 3 has no break, so it falls into default
				// and the result stays false, which posts SUBMIT_BUTTON_FAIL.
				switch (level) {
				case 1:
					flag= cService.SumbitOtherTempCost(serverId, getSellerCode(),
							auditMan, et_instructions.getText().toString());
					break;
				case 2:
					flag= cService.SumbitOtherTempCost(serverId, getSellerCode(),
							auditMan, et_instructions.getText().toString());
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
				default:
					flag= false;
					break;
				}
				Message msg = handler.obtainMessage();
				if (flag) {
					msg.what = SUBMIT_BUTTON_SUCCESS;
					msg.obj = flag;
					msg.sendToTarget();
				} else {
					msg.what = SUBMIT_BUTTON_FAIL;
					msg.obj = "提交失败，请重试";
					msg.sendToTarget();
				}

			}
		}).start();

	}

	// Fetches the auditors for the current seller and serverMode; a null list is posted as
	// LOAD_AUDITOR_FAIL, but an empty list still counts as success.
	private void getAuditor() {
		showLoading(iv_load, true);
		new Thread(new Runnable() {

			public void run() {
				List<AuditorVO> obtAuditor = cService.getAuditorBySellerCode(getSellerCode(), serverMode);
				Message msg = handler.obtainMessage();
				if (obtAuditor != null) {
					msg.what = LOAD_AUDITOR_SUCCESS;
					msg.obj = obtAuditor;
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
	 * 获取审核人级权
	 */
	private void getAuditorLevel() {
		showLoading(iv_load, true);
		new Thread(new Runnable() {

			public void run() {

				// A null or empty result is reported as failure, so the handler only parses
				// non-empty text.
				String result = cService.getCostAuditOrder(serverId, getSellerCode(), "2");
				Message msg = handler.obtainMessage();
				if (result != null && !result.equals("")) {
					msg.obj = result;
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

	private void getPageInfo() {
		showLoading(iv_load, true);
		new Thread(new Runnable() {
			public void run() {
				// tVerif is assigned before the message is sent, so the handler reads the loaded
				// value when it runs.
				tVerif = cService.getOtherTempDeatil(serverId);
				Message msg = handler.obtainMessage();
				if (tVerif != null) {
					msg.what = LOAD_INFO_SUCCESS;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_INFO_FAIL;
					msg.obj = "没有获取到终端核销信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is visible, for example first 2 plus visible 3 equals total 5.
		// Interception is then allowed again, so the outer ScrollView can take over.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			this.lv_active.requestDisallowInterceptTouchEvent(false);
			this.lv_files.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		switch (parent.getId()) {
		case R.id.other_lv_file:
			// Converts the tapped attachment's name and data into a file on a worker thread. A
			// null or empty path posts GET_FILE_FAIL; otherwise the ";"-split parts go to the
			// handler.
			new Thread(new Runnable() {
				public void run() {
					String path = FileUtil.byteToFile(tVerif.getEData19().get(position).getAttachmentName(), tVerif
							.getEData19().get(position).getAttachSize1());
					Message message = handler.obtainMessage();
					if (path != null && !path.equals("")) {
						String[] message_path = path.split(";");
						message.what = GET_FILE_SUCCESS;
						message.obj = message_path;
						message.sendToTarget();
					} else {
						message.what = GET_FILE_FAIL;
						message.obj = "文件获取失败，请重试";
						message.sendToTarget();
					}
				}
			}).start();
			break;
		}
	}

	// Down, move and cancel block the ScrollView from intercepting, and only ACTION_UP unblocks
	// it. Returning false lets the list still handle the event itself.
	View.OnTouchListener listener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				sc.requestDisallowInterceptTouchEvent(false);
			} else {
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};

}
