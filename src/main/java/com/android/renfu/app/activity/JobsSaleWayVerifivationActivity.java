/*
 * Shows one market promotion process request for review and lets the current reviewer approve,
 * submit onward or reject it. Each server call (page details, reviewer level, next reviewers, two
 * role lookups, approval, rejection) runs on its own worker thread and posts a result code to
 * `handler`, which fills in the views on the UI thread. Page details must arrive before the two
 * role lookups start, because `handler` launches them only on a successful load. The reviewer
 * level fetched at start decides which service call the approve button uses. Attachment downloads
 * report progress to a separate handler, `fHandler`, which drives a non-cancelable progress
 * dialog.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ActiveAdapter;
import com.android.renfu.app.adapter.FilePathAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.MarketWayVO;
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.util.List;

/**
 * 
 * @package com.android.renfu.app.activity
 * @Description: 市场促销过程审核界面,对促销过程进行审核
 * 
 */
public class JobsSaleWayVerifivationActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * TAG
	 */
	private static final String TAG = "JobsMarketActiveVerifivationActivity";
	// 控件
	private LinearLayout ll_auditor, ll_file_listView, lltt;// 审核人，文件列表布局、标题布局
	/**
	 * `sp_bxMode` is an EditText despite its prefix; it holds the loan offset amount, is enabled
	 * or disabled by the `choice` role lookup, and is required on approval when `choice` is "1".
	 */
	private EditText et_verif_instuctions, et_finally_money, sp_bxMode;// 审核意见，打款金额，冲借金额
	private Button bt_ok, bt_notOk;// 同意，不同意按钮
	private ImageView iv_back, iv_loadView;// 返回,进度条
	private TextView tv_order, tv_apply_person, tv_verif_date, tv_type,
			tv_tt;// 申请单号,申请人,申请日期,申请类别,标题
	private TextView tv_back_money, tv_really_money, tv_remark;// 返利金额，实际返利金额，备注
	private ListView lv_active, lv_files;// 过程列表，凭证列表
	private ScrollView sc;// 整体布局
	private Spinner sp_auditor;// 下一级审核人
	// 业务服务层
	private CostService cService;
	// 数据
	private String serverId;
	/**
	 * Both values come from the launching Intent and are passed to every service call, so they
	 * must be set before `initData` runs.
	 */
	private String serverMode;
	private MarketWayVO tVerif;// 对象
	private ActiveAdapter adp;// 促销适配器
	private List<AuditorVO> ls_obtAuditorVOs;// 下一审核人
	private FilePathAdapter fadp;// 凭证文件图片
	/**
	 * Stays -1 until the level lookup succeeds. While it is -1, `SubmitData` matches neither
	 * branch and reports failure.
	 */
	private int level = -1;// 级别
	private AlertDialog mPromotionDialog = null;// 对话框
	private ProgressBar mProgressBar = null;// 下载进度条
	private TextView mTvDownloadPercent = null;// 下载文本
	/**
	 * Role flag for the payment field, null until its lookup returns. "1" makes the field editable
	 * and required on approval.
	 */
	private String edite;// 是否编辑金额
	/**
	 * Role flag for the loan offset field, null until its lookup returns. A null value skips the
	 * offset check in `onClick`.
	 */
	private String choice;// 是否填写借金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must exist before the handlers touch them, and the Intent
		// extras must be read before `initData` starts the requests that use them.
		super.onCreate(savedInstanceState);
		this.setView();
		this.initView();
		this.parseIntent();
		this.initData();
		this.initListener();
	}

	/**
	 * 加载页面,设置标题栏
	 * 
	 */
	private void setView() {
		this.setContentView(R.layout.activity_market_sales_way_detail);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("市场促销过程申请审核");
	}

	private void initView() {
		iv_loadView = (ImageView) this.findViewById(R.id.anim);
		tv_order = (TextView) findViewById(R.id.tv_verif_order);
		tv_apply_person = (TextView) findViewById(R.id.tv_apply_person_name);
		tv_verif_date = (TextView) findViewById(R.id.tv_verif_date);
		tv_type = (TextView) findViewById(R.id.tv_type);
		lv_files = (ListView) findViewById(R.id.lv_verif_file);
		ll_file_listView = (LinearLayout) findViewById(R.id.ll_file_listView);
		tv_back_money = (TextView) findViewById(R.id.tv_back_money);
		tv_really_money = (TextView) findViewById(R.id.tv_really_money);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		et_finally_money = (EditText) findViewById(R.id.et_finally_apply_money);
		et_verif_instuctions = (EditText) findViewById(R.id.et_verif_instuctions);
		bt_ok = (Button) findViewById(R.id.btn_approve);
		bt_notOk = (Button) findViewById(R.id.btn_not_approve);
		lv_active = (ListView) findViewById(R.id.lv_verif_active);
		ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);
		sp_auditor = (Spinner) findViewById(R.id.spinner_auditor);
		sp_bxMode = (EditText) findViewById(R.id.et_verif_apply_money);
		sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);
		// 下载文件进度条
		View view = LayoutInflater.from(this).inflate(R.layout.progress_bar,
				null);
		// The dialog is built once and reused for every download. It cannot be dismissed by the
		// user, so only `fHandler` closes it, on completion, failure or connection error.
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mTvDownloadPercent = (TextView) view.findViewById(R.id.tv_percent);
		mPromotionDialog = new AlertDialog.Builder(this).setView(view)
				.setCancelable(false).create();
		mPromotionDialog.setCanceledOnTouchOutside(false);
	}

	private void parseIntent() {
		serverId = getIntent().getStringExtra("server_id");
		serverMode = getIntent().getStringExtra("server_mode");
	}

	private void initData() {
		// Starts two independent background requests. Their results can arrive in either order,
		// and each one hides the loading animation when it is handled.
		cService = new CostService(JobsSaleWayVerifivationActivity.this
				.getApplicationContext());
		// 加载页面数据
		this.getPageInfo();

		// 获取申请人级别
		this.getAuditorLevel();

	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_files.setOnItemClickListener(this);
		lv_active.setOnScrollListener(this);
		lv_files.setOnScrollListener(this);
		// Both lists sit inside the outer ScrollView, so they share one touch listener that keeps
		// the ScrollView from stealing their vertical drags.
		lv_active.setOnTouchListener(listener);
		lv_files.setOnTouchListener(listener);
	}

	/**
	 * Receives download events posted by `Download` from the worker thread started in
	 * `onItemClick`. Its codes 1 to 4 are separate from `handler`'s codes, because the two
	 * handlers never receive each other's messages.
	 */
	Handler fHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 下载完成
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsSaleWayVerifivationActivity.this, "下载完成!",
						Toast.LENGTH_LONG).show();
				// For a finished download, `msg.obj` carries the local file path, which is handed
				// to the system file opener.
				String openFile = (String) msg.obj;
				OpenFileUtils.openFile(JobsSaleWayVerifivationActivity.this,
						new File(openFile));
				break;
			/**
			 * 正在下载促销文件
			 */
			case 3:
				if (mPromotionDialog != null) {
					if (!mPromotionDialog.isShowing()) {
						mPromotionDialog.show();
					}
				}
				// `arg1` is bytes received and `arg2` is the total size. For example, 512 of 2048
				// gives 0.25, which is shown as "正在下载...25%".
				float l = (float) msg.arg1 / msg.arg2;
				// 设置进度条最大值
				mProgressBar.setMax(msg.arg2);
				// 设置进度条当前值
				mProgressBar.setProgress(msg.arg1);
				// 显示百分比
				mTvDownloadPercent.setText("正在下载..." + (int) (l * 100) + "%");
				break;
			/**
			 * 下载失败
			 */
			case 2:
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsSaleWayVerifivationActivity.this, "下载失败",
						Toast.LENGTH_LONG).show();
				break;
			/**
			 * 连接失败
			 */
			case 4:
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsSaleWayVerifivationActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * 信息加载完成后回调Handler
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// All background requests report here. After any case, including failures, the loading
			// animation is hidden, even if other requests are still running.
			switch (msg.what) {
			// 加载页面数据完成
			case LOAD_INFO_SUCCESS:
				if (tVerif != null) {
					tv_order.setText(tVerif.getDetail().getSn());
					tv_apply_person.setText(tVerif.getDetail().getSellerName());
					tv_verif_date.setText(tVerif.getDetail().getBusessTime());
					tv_type.setText(tVerif.getDetail().getClassType());
					tv_back_money.setText(tVerif.getDetail().getFlMoney());
					tv_really_money.setText(tVerif.getDetail().getSjFlMoney());
					tv_remark.setText(tVerif.getDetail().getRemark());
					// A reimbursement of exactly "0.00" is shown as an empty field so the reviewer
					// sees no prefilled offset. A null or empty real money value is shown as
					// "0.00".
					sp_bxMode.setText(tVerif.getDetail().getReimbursement()
							.equals("0.00") ? "" : tVerif.getDetail()
							.getReimbursement());
					et_finally_money.setText(tVerif.getDetail().getRealMoney() == null ? "0.00"
							: tVerif.getDetail().getRealMoney().equals("") ? "0.00"
									: tVerif.getDetail().getRealMoney());
					// 活动信息
					adp = new ActiveAdapter(JobsSaleWayVerifivationActivity.this
							.getApplicationContext(), tVerif.getLs_create());
					lv_active.setAdapter(adp);

					// 文件处理
					if (tVerif.getLs_Files() != null
							&& tVerif.getLs_Files().size() > 0) {
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp = new FilePathAdapter(
								JobsSaleWayVerifivationActivity.this
										.getApplicationContext(),
								tVerif.getLs_Files());
						lv_files.setAdapter(fadp);
					} else {
						ll_file_listView.setVisibility(View.GONE);
					}

				} else {
					Log.e("JobsMarketActiveVerifivationActivity==>", "pageInfo丢失");
				}
				// Both role lookups start only after the page data has loaded, so `choice` and
				// `edite` are set later than `level`.
				getIsMoneyHandler();// 获取冲借金额填写角色
				getIsEditeMoney();// 获取打款金额角色
				break;
			// 加载页面数据失败
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;
			// 下级审核人
			case LOAD_AUDITOR_SUCCESS:
				// Spinner positions match list indexes, so `SubmitData` can map the selected
				// position back to the same `AuditorVO`.
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				String[] mAuditor = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					mAuditor[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adp1 = new ArrayAdapter<String>(
						JobsSaleWayVerifivationActivity.this,
						android.R.layout.simple_spinner_dropdown_item, mAuditor);
				sp_auditor.setAdapter(adp1);
				break;
			// 下级审核人
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			// 获取级别成功
			case GET_LEVEL_SUCCESS:
				// Level "0" means the reviewer forwards the request: the button becomes "提交" and
				// the next-reviewer list is fetched. Level "1" means the reviewer gives the final
				// decision, so the next-reviewer row is hidden. Any other number changes nothing
				// on screen.
				level = Integer.valueOf((String) msg.obj);
				switch (level) {
				case 0:
					bt_ok.setText("提交");

					// 获取下级审核人
					getAuditor();

					break;
				case 1:
					ll_auditor.setVisibility(View.GONE);
					break;
				}
				break;
			// 获取级别失败
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_ISEDITE_SUCCESS:
				edite = (String) msg.obj;
				// "1" unlocks the payment field and "0" locks it. Any other value leaves it as it
				// was.
				if (edite.equals("1")) {
					et_finally_money.setEnabled(true);
				}
				if (edite.equals("0")) {
					et_finally_money.setEnabled(false);
				}
				break;
			// 获取编辑金额级别失败
			case GET_ISEDITE_FAIL:
				showMessage((String) msg.obj);
				break;
			/**
			 * 打开市场费用文件
			 */
			case GET_FILE_SUCCESS:
				String[] paths = (String[]) msg.obj;
				showMessage(paths[0]);
				try {
					OpenFileUtils
							.openFile(JobsSaleWayVerifivationActivity.this,
									new File(paths[1]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/**
			 * 打开市场费用文件失败
			 */
			case GET_FILE_FAIL:
				showMessage((String) msg.obj);
				break;
			case DROPDOWN_CHOICE_SUCCESS:
				choice = (String) msg.obj;
				// "0" locks the loan offset field and "1" unlocks it. Any other value leaves it as
				// it was.
				if (choice.equals("0")) {
					sp_bxMode.setEnabled(false);
				}
				if (choice.equals("1")) {
					sp_bxMode.setEnabled(true);
				}
				break;
			// 获取冲借金额填写角色失败
			case DROPDOWN_CHOICE_FAIL:
				showMessage((String) msg.obj);
				break;
			/**
			 * 否决结果
			 */
			case 15:
				if (av) {
					showMessage("否决成功");
					setResult(RESULT_OK, new Intent());
					onBackPressed();
				} else {
					showMessage("否决失败");
				}
				break;
			// 处理提交成功
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("处理成功");
				setResult(RESULT_OK, new Intent());
				onBackPressed();
				break;
			// 处理提交失败
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			}
			// 进度条取消
			showLoading(iv_loadView, false);
			return false;
		}

	});
	/**
	 * 当listView滑动时,解决listView和ScrollView控件滑动冲突
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While a finger is down on a list, the ScrollView is told not to intercept touches so
			// the list scrolls. Lifting the finger gives control back to the ScrollView.
			if (event.getAction() == MotionEvent.ACTION_UP)
				sc.requestDisallowInterceptTouchEvent(false);
			else
				sc.requestDisallowInterceptTouchEvent(true);
			return false;
		}
	};

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Only the attachment list reacts to taps. Tapping a row downloads that file by its stored
		// attachment name from the server's `MarketSalesFiles` folder on a new thread, with
		// progress sent to `fHandler`.
		switch (parent.getId()) {
		case R.id.lv_verif_file:
			new Thread(new Runnable() {
				@Override
				public void run() {
					new Download(
							com.android.renfu.app.constants.StringConstants.dianXin2 + "/MarketSalesFiles/"
									+ tVerif.getLs_Files().get(position)
											.getAttachmentName2(), fHandler,
							JobsSaleWayVerifivationActivity.this,
							tVerif.getLs_Files().get(position)
									.getAttachmentName2()).download();
					Log.i("下载线程运行完毕", "下载线程运行完毕");
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			this.onBackPressed();
			break;
		case R.id.btn_approve:
			// Approval is checked in order: a required loan offset must be non-empty, then a
			// required payment must be non-empty and parse as a double. For example, "12.5" passes
			// and "abc" shows the format message. `break` leaves the switch without submitting.
			if (choice != null) {
				if (choice.equals("1")) {
					if (sp_bxMode.getText().toString().equals("")) {
						showMessage("请填写冲借金额");
						break;
					}
				}
			}
			if ("1".equals(edite)) {
				if (et_finally_money.getText().toString().equals("")) {
					showMessage("请填写打款金额");
					break;
				}else {
					try {
						// The parsed value is discarded. The parse only serves to reject text that
						// is not a number.
						double money = Double.valueOf(et_finally_money.getText().toString());
					} catch (NumberFormatException e) {
						showMessage("请填写正确的打款金额");
						break;
					}
				}
			}
			this.SubmitData("1");// 通过
			break;
		case R.id.btn_not_approve:
			noSubmitData();// 否决
			break;
		}
	}

	/**
	 * 否决
	 */
	private void noSubmitData() {
		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the reviewer's comment with the rejection and records the outcome in `av`
				// for `handler` case 15 to read.
				av = cService.noSubmit(serverId, serverMode,
						getSellerCode(), getRealName(), et_verif_instuctions
								.getText().toString());
				handler.sendEmptyMessage(15);
			}
		}).start();
	}

	/**
	 * 处理申请
	 * 
	 * @param checkStatus
	 * 
	 */
	private void SubmitData(String checkStatus) {
		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				// At level 0 the request goes to the reviewer chosen in the spinner, together with
				// the comment, the trimmed loan offset and the trimmed payment amount. At level 1
				// only the comment is sent as a final audit. In every other case `isSuccess` stays
				// false and the failure message is posted.
				switch (level) {
				case 0:
					// 是否有下级审核人
					if (ls_obtAuditorVOs != null && ls_obtAuditorVOs.size() >= 1
							|| !ll_auditor.isShown()) {
						isSuccess = cService.getPublicFeeSubmit(serverId,
								serverMode, getSellerCode(), getRealName(),
								ls_obtAuditorVOs.get(
										sp_auditor.getSelectedItemPosition())
										.getSellerCode(),
								ls_obtAuditorVOs.get(
										sp_auditor.getSelectedItemPosition())
										.getSellerName(), et_verif_instuctions
										.getText().toString(), sp_bxMode
										.getText().toString().trim(),
								et_finally_money.getText().toString().trim());
					} else {
						// This branch leaves `isSuccess` false, so the failure message below is
						// still posted.
						showMessage("沒有审核人，请联系管理员处理");
					}
					break;
				case 1:
					isSuccess = cService.getPublicFeeAudit(serverId,
							serverMode, getSellerCode(), getRealName(),
							et_verif_instuctions.getText().toString());
					break;
				}
				Message msg = handler.obtainMessage();
				if (isSuccess) {
					msg.what = SUBMIT_BUTTON_SUCCESS;
					msg.obj = isSuccess;
					msg.sendToTarget();
				} else {
					msg.what = SUBMIT_BUTTON_FAIL;
					msg.obj = "处理失败，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取审核人
	 * 
	 */
	private void getAuditor() {
		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// This local list shadows the field. The field is only assigned on the UI thread,
				// when `handler` receives LOAD_AUDITOR_SUCCESS.
				List<AuditorVO> ls_obtAuditorVOs = cService
						.getAuditorBySellerCode(getSellerCode(), serverMode);
				Message msg = handler.obtainMessage();
				if (ls_obtAuditorVOs != null) {
					msg.what = LOAD_AUDITOR_SUCCESS;
					msg.obj = ls_obtAuditorVOs;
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
	 * 加载页面数据
	 * 
	 */
	private void getPageInfo() {
		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// `tVerif` is assigned on the worker thread, and `handler` reads it after
				// receiving the message this thread posts. A null result posts the failure text
				// instead of the success code.
				tVerif = cService.GetCosWaytVerification(serverId, serverMode);
				Message msg = handler.obtainMessage();
				if (tVerif != null) {
					msg.what = LOAD_INFO_SUCCESS;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_INFO_FAIL;
					msg.obj = "没有获取到市场促销过程费用信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取审核人级别权限
	 */
	private void getAuditorLevel() {

		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The value for this role name and the current seller code is the reviewer level.
				// A null or empty result counts as failure and leaves `level` at -1.
				String ss = cService.GetValueByDropName("市场促销过程最高审核角色",
						getSellerCode());
				Message msg = handler.obtainMessage();
				if (ss != null && !ss.equals("")) {
					msg.what = GET_LEVEL_SUCCESS;
					msg.obj = ss;
					msg.sendToTarget();
				} else {
					msg.what = GET_LEVEL_FAIL;
					msg.obj = "没有获取到级别权限，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取编辑金额角色信息
	 */
	private void getIsEditeMoney() {

		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The value for this role name decides whether the payment amount field can be
				// edited. Its result reaches `handler` as GET_ISEDITE_SUCCESS or GET_ISEDITE_FAIL.
				String ss = cService.GetValueByDropName("市场促销费过程打款金额角色",
						getSellerCode());
				System.out.println("冲借++++++++++++++++++++"+ss);
				Message msg = handler.obtainMessage();
				if (ss != null && !ss.equals("")) {
					msg.what = GET_ISEDITE_SUCCESS;
					msg.obj = ss;
					msg.sendToTarget();
				} else {
					msg.what = GET_ISEDITE_FAIL;
					msg.obj = "市场促销费过程打款金额填写角色信息获取失败，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取冲借金额填写角色信息
	 */
	private void getIsMoneyHandler() {
		showLoading(iv_loadView, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The value for this role name decides whether the loan offset field is enabled
				// and required. Its result reaches `handler` as DROPDOWN_CHOICE_SUCCESS or
				// DROPDOWN_CHOICE_FAIL.
				String ss = cService.GetValueByDropName("冲借金额填写角色",
						getSellerCode());
				System.out.println("冲借++++++++++++++++++++"+ss);
				Message msg = handler.obtainMessage();
				if (ss != null && !ss.equals("")) {
					msg.what = DROPDOWN_CHOICE_SUCCESS;
					msg.obj = ss;
					msg.sendToTarget();
				} else {
					msg.what = DROPDOWN_CHOICE_FAIL;
					msg.obj = "市场推广过程费用冲借金额填写角色信息获取失败，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
	 * .widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
	 * AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When the last row is visible, for example first 3 plus 5 visible equals 8 total, both
		// lists let their parents intercept touches again, so further drags scroll the page.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_files.requestDisallowInterceptTouchEvent(false);
		}
	}

	/**
	 * Message codes for `handler` only. Submit uses 1 and 2, and rejection uses 15. These numbers
	 * may repeat `fHandler`'s download codes because each message goes to just one handler.
	 */
	private static final int LOAD_INFO_SUCCESS = 3;
	private static final int LOAD_INFO_FAIL = 4;
	private static final int LOAD_AUDITOR_SUCCESS = 5;
	private static final int LOAD_AUDITOR_FAIL = 6;
	private static final int GET_LEVEL_SUCCESS = 7;
	private static final int GET_LEVEL_FAIL = 8;
	private static final int GET_ISEDITE_SUCCESS = 9;
	private static final int GET_ISEDITE_FAIL = 10;
	private static final int GET_FILE_SUCCESS = 11;
	private static final int GET_FILE_FAIL = 12;
	private static final int DROPDOWN_CHOICE_SUCCESS = 13;
	private static final int DROPDOWN_CHOICE_FAIL = 14;
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	private static final int SUBMIT_BUTTON_FAIL = 2;
	/**
	 * Written by the rejection worker thread and read on the UI thread when message 15 arrives.
	 */
	private boolean av = false;

}
