/*
 * Shows one market-promotion cost write-off record, fetched by the server id from the launching
 * intent, and lets the current user approve it, reject it or pass it on to a next auditor; it can
 * also download and open the record's attachments. onCreate builds the views and then starts two
 * worker threads, one for the record detail and one for the user's audit level. Each worker posts
 * a Message to `handler`, which fills views on the main thread and hides the loading image. A
 * loaded detail starts two more lookups that decide whether the offset and payment amount fields
 * are editable, and level 2 starts the auditor list load. The fields tVerif, level, choice, edite
 * and ls_obtAuditorVOs are set from these replies and read by onClick and SubmitData, so what a
 * button does depends on which replies have already arrived.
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
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.FilePathVO;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.IntentBuilder;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class JobsMarketSalesVerifivationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Values for Message.what that worker threads post to `handler`; each request has its own
	 * success/fail pair, and `handler` switches on them. fHandler is a different Handler and uses
	 * its own codes 1 to 4.
	 */
	private static final int LOAD_AUDITOR_SUCCESS = 5;
	private static final int LOAD_AUDITOR_FAIL = 6;
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	private static final int SUBMIT_BUTTON_FAIL = 2;
	private static final int LOAD_INFO_SUCCESS = 3;
	private static final int LOAD_INFO_FAIL = 4;
	private static final int GET_LEVEL_SUCCESS = 7;
	private static final int GET_LEVEL_FAIL = 8;
	private static final int GET_ISEDITE_SUCCESS = 9;
	private static final int GET_ISEDITE_FAIL = 10;
	private static final int GET_FILE_SUCCESS = 11;
	private static final int GET_FILE_FAIL = 12;
	private static final int DROPDOWN_CHOICE_SUCCESS = 13;
	private static final int DROPDOWN_CHOICE_FAIL = 14;
	private ImageView iv_back;
	private ImageView iv_loadView;
	private TextView tv_order;
	private TextView tv_apply_person;
	private TextView tv_cost_type;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_remark;
	private TextView tv_apply_money;
	/**
	 * 批复金额
	 */
	private EditText et_finally_money;
	/**
	 * Free text that SubmitData sends with every approve or reject.
	 */
	private EditText et_verif_instuctions;
	private Button bt_ok;
	private Button bt_notOk;
	private LinearLayout ll_file_listView;
	private ListView lv_active;
	private ListView lv_files;
	private CostService cService;

	private ActiveAdapter adp;
	private FilePathAdapter fadp;
	private String serverId;
	private String serverMode;
	private ScrollView sc;
	private TextView tv_tt;
	private LinearLayout lltt;
	private Spinner sp_auditor;
	/**
	 * Amount field that shows Data8, with "0.00" shown as blank; SubmitData sends "0" when it is
	 * empty, and the DROPDOWN_CHOICE reply switches it on or off.
	 */
	private EditText sp_bxMode;
	/**
	 * Same order as the spinner entries built in LOAD_AUDITOR_SUCCESS, so the selected spinner
	 * position indexes this list to find the next auditor's seller code.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;
	/**
	 * Stays -1 until GET_LEVEL_SUCCESS arrives; while it is -1 the approve button falls through
	 * onClick's inner switch and does nothing.
	 */
	private int level = -1;
	private LinearLayout ll_auditor;
	/**
	 * Null until the GET_ISEDITE reply arrives; onClick compares it with "1".equals, so a missing
	 * reply simply skips the payment amount checks.
	 */
	private String edite;
	/**
	 * Null until the DROPDOWN_CHOICE reply arrives; when it is "1", approve at level 2 requires
	 * the offset amount to be filled in.
	 */
	private String choice;

	private static final String TAG = "JobsMarketActiveVerifivationActivity";
	private AlertDialog mPromotionDialog = null;
	private ProgressBar mProgressBar = null;
	private TextView mTvDownloadPercent = null;
	/**
	 * Receives progress from Download on the worker thread: 1 means finished with the local path
	 * in obj, 2 means failed, 3 means progress with arg1 bytes out of arg2, and 4 means the
	 * connection failed.
	 */
	Handler fHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功
			{
				// The dialog is created in initView before any list click can start a download, so
				// it exists whenever these messages arrive.
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsMarketSalesVerifivationActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
				String filePath = (String) msg.obj;
				try {
					// Any exception while opening the file is only logged, so the user sees just
					// the completion toast.
					OpenFileUtils.openFile(JobsMarketSalesVerifivationActivity.this, new File(filePath));
				} catch (Exception e) {
					Log.e("AnnouncementDetailActivity捕获到Exception异常", "捕获到异常! class=" + e.getClass().getName() + "\n Message=" + e.getMessage());
				}
				break;
			}
			case 2:// 失败
			{
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsMarketSalesVerifivationActivity.this, "下载失败", Toast.LENGTH_LONG).show();
				break;
			}
			case 3:// 更新进度
			{
				// The first progress message shows the dialog; because the dialog cannot be
				// cancelled, only codes 1, 2 and 4 close it.
				if (mPromotionDialog != null && !mPromotionDialog.isShowing()) {
					mPromotionDialog.show();
				}
				// The ratio is computed as a float and the percentage is cut to an int, e.g. arg1
				// 512 and arg2 2048 give 0.25 × 100, which displays 25%.
				mTvDownloadPercent.setText("正在下载..." + (int) ((float) msg.arg1 / (float) msg.arg2 * 100) + "%");
				mProgressBar.setMax(msg.arg2);
				mProgressBar.setProgress(msg.arg1);
				break;
			}
			case 4:// 连接失败
			{
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsMarketSalesVerifivationActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			}
			}
			return false;
		}
	});
	/**
	 * Main-thread sink for every worker reply in this activity; whatever the case, control reaches
	 * showLoading(false) at the end.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("处理成功");
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				// RESULT_OK tells the calling screen the record was handled before this screen
				// closes.
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_INFO_SUCCESS:
				// tVerif is written by the getPageInfo worker before it sends this message, so it
				// is read here only after that write.
				if (tVerif != null) {
					tv_order.setText(tVerif.getData2());
					tv_apply_person.setText(tVerif.getData3());
					tv_cost_type.setText(tVerif.getData4());
					tv_start_date.setText(tVerif.getData5());
					tv_end_date.setText(tVerif.getData6());
					tv_remark.setText(tVerif.getData91());
					tv_apply_money.setText(tVerif.getData7());
					// A stored "0.00" is shown as blank so the user types the amount; on submit a
					// blank field goes back out as "0".
					sp_bxMode.setText("0.00".equals(tVerif.getData8()) ? "" : tVerif.getData8());
					et_finally_money.setText(tVerif.getData9() == null || tVerif.getData9().equals("") ? "0.00" : tVerif
							.getData9());
					adp = new ActiveAdapter(getApplicationContext(), tVerif.getEData18());
					lv_active.setAdapter(adp);
					// The attachment section appears only when the list is non-empty; a null or
					// empty list hides it, so lv_files can only be clicked when attachments exist.
					if (tVerif.getEData19() != null && tVerif.getEData19().size() > 0) {
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp = new FilePathAdapter(getApplicationContext(), tVerif.getEData19());
						lv_files.setAdapter(fadp);
					} else {
						ll_file_listView.setVisibility(View.GONE);
					}
				} else {
					Log.e("JobsMarketActiveVerifivationActivity==>", "pageInfo丢失");
				}
				// Both edit-permission lookups start only after the detail has filled the fields
				// they enable or disable.
				getIsMoneyHandler();
				getIsEditeMoney();
				break;
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				// The names array is built index by index in list order, which keeps spinner
				// position i equal to list index i for the lookup at submit time.
				String[] auditors = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					auditors[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(JobsMarketSalesVerifivationActivity.this,
						android.R.layout.simple_spinner_dropdown_item, auditors);
				sp_auditor.setAdapter(adapter);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_LEVEL_SUCCESS:
				level = Integer.valueOf((String) msg.obj);
				// Level 1 hides the auditor row, so approve ends the flow with "-1"; level 2
				// relabels the button and loads the auditors to choose from; level 3 only shows an
				// error. Any other value is stored but changes nothing on screen.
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
				}
				break;
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;
			case DROPDOWN_CHOICE_SUCCESS:
				choice = (String) msg.obj;
				// Only "0" and "1" change the field's enabled state; any other reply leaves it as
				// it was.
				if (choice.equals("0")) {
					sp_bxMode.setEnabled(false);
				}
				if (choice.equals("1")) {
					sp_bxMode.setEnabled(true);
				}
				break;
			case DROPDOWN_CHOICE_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_ISEDITE_SUCCESS:
				edite = (String) msg.obj;
				if (edite.equals("1")) {
					et_finally_money.setEnabled(true);
				}
				if (edite.equals("0")) {
					et_finally_money.setEnabled(false);
				}
				break;
			case GET_ISEDITE_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_FILE_SUCCESS:
				// Expects a two-element String array: element 0 is shown as a message and element
				// 1 is the path passed to IntentBuilder.viewFile.
				String xx[] = (String[]) msg.obj;
				showMessage(xx[0]);
				try {
					IntentBuilder.viewFile(JobsMarketSalesVerifivationActivity.this, xx[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_FILE_FAIL:
				showMessage((String) msg.obj);
				break;
			}
			// Runs after every case, so any single reply hides the loading image even while other
			// requests are still running.
			showLoading(iv_loadView, false);
			return false;
		}
	});
	/**
	 * Null until the detail loads; onClick and onItemClick dereference it, so they rely on
	 * LOAD_INFO_SUCCESS having arrived.
	 */
	private MarketAndSalesVO tVerif;

	/**
	 * While a finger is down on a nested list, the outer ScrollView is told not to intercept, so
	 * the list scrolls instead of the page; ACTION_UP hands scrolling back. Returning false still
	 * lets the list handle the touch itself.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must exist before replies can update them, and parseIntent must
		// set serverId before initData starts the requests that use it.
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.activity_market_sales_verification_detail);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("市场促销费用核销");
	}

	private void initView() {
		iv_loadView = (ImageView) findViewById(R.id.anim);
		tv_order = (TextView) findViewById(R.id.tv_verif_order);
		tv_apply_person = (TextView) findViewById(R.id.tv_apply_person_name);
		tv_cost_type = (TextView) findViewById(R.id.tv_cost_type);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_apply_money = (TextView) findViewById(R.id.tv_verif_apply_money);
		et_finally_money = (EditText) findViewById(R.id.et_finally_apply_money);
		et_verif_instuctions = (EditText) findViewById(R.id.et_verif_instuctions);
		bt_ok = (Button) findViewById(R.id.btn_approve);
		bt_notOk = (Button) findViewById(R.id.btn_not_approve);
		lv_active = (ListView) findViewById(R.id.lv_verif_active);
		lv_files = (ListView) findViewById(R.id.lv_verif_file);
		ll_file_listView = (LinearLayout) findViewById(R.id.ll_file_listView);
		ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);
		sp_auditor = (Spinner) findViewById(R.id.spinner_auditor);
		sp_bxMode = (EditText) findViewById(R.id.sp_market_sales_exMode);
		sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because it becomes the content of the download dialog.
		View lay = inflater.inflate(R.layout.progress_bar, null);
		mProgressBar = (ProgressBar) lay.findViewById(R.id.progress_bar);
		mTvDownloadPercent = (TextView) lay.findViewById(R.id.tv_percent);
		// With cancelling turned off, only fHandler can dismiss the dialog, so it stays up for the
		// whole download.
		mPromotionDialog = new AlertDialog.Builder(this).setView(lay).setCancelable(false).create();

		mPromotionDialog.setCanceledOnTouchOutside(false);
	}

	private void parseIntent() {
		// Either value is null when the extra is missing; both are passed unchanged to
		// CostService.
		serverId = getIntent().getStringExtra("server_id");
		serverMode = getIntent().getStringExtra("server_mode");
	}

	private void initData() {
		cService = new CostService(getApplicationContext());
		// These two requests run at the same time, so their replies can reach `handler` in either
		// order.
		getPageInfo();
		getAuditorLevel();
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_files.setOnItemClickListener(this);

		// Both lists share the scroll and touch handling, which together decide when the outer
		// ScrollView may take the gesture back.
		lv_active.setOnScrollListener(this);
		lv_files.setOnScrollListener(this);
		lv_active.setOnTouchListener(listener);
		lv_files.setOnTouchListener(listener);
	}

	/**
	 * Carries the detail record returned by getMarketSalesVerifDeatil. The activity reads Data2 to
	 * Data7 and Data91 into the text views, Data8 into the offset field, Data9 into the payment
	 * amount, EData18 into the instruction list and EData19 into the attachment list.
	 */
	public class MarketAndSalesVO implements Serializable {
		private static final long serialVersionUID = 1L;

		private String Data1;
		/**
		 * 单据编号
		 */
		private String Data2;
		/**
		 * 申请人
		 */
		private String Data3;
		/**
		 * 申请费用类型
		 */
		private String Data4;
		/**
		 * 活动开始时间
		 */
		private String Data5;
		/**
		 * 活动结束时间
		 */
		private String Data6;
		/**
		 * 申请金额
		 */
		private String Data7;
		/**
		 * Displayed in sp_bxMode, where "0.00" becomes blank.
		 */
		private String Data8;
		/**
		 * Displayed in et_finally_money, where null or empty becomes "0.00".
		 */
		private String Data9;
		/**
		 * 费用说明
		 */
		private String Data91;
		private String Data92;
		private String EData11;
		private String EData12;
		private String EData13;
		private String EData14;
		private String EData15;
		private String EData151;
		/**
		 * 批复指令
		 */
		private List<HDispositon> EData18;
		/**
		 * Attachments; a click position in lv_files indexes this list directly.
		 */
		private List<FilePathVO> EData19;

		public String getData1() {
			return Data1;
		}

		public void setData1(String data) {
			Data1 = data;
		}

		public String getData2() {
			return Data2;
		}

		public void setData2(String data) {
			Data2 = data;
		}

		public String getData3() {
			return Data3;
		}

		public void setData3(String data) {
			Data3 = data;
		}

		public String getData4() {
			return Data4;
		}

		public void setData4(String data) {
			Data4 = data;
		}

		public String getData5() {
			return Data5;
		}

		public void setData5(String data) {
			Data5 = data;
		}

		public String getData6() {
			return Data6;
		}

		public void setData6(String data) {
			Data6 = data;
		}

		public String getData7() {
			return Data7;
		}

		public void setData7(String data) {
			Data7 = data;
		}

		public String getData8() {
			return Data8;
		}

		public void setData8(String data) {
			Data8 = data;
		}

		public String getData9() {
			return Data9;
		}

		public void setData9(String data) {
			Data9 = data;
		}

		public String getData91() {
			return Data91;
		}

		public void setData91(String data) {
			Data91 = data;
		}

		public String getData92() {
			return Data92;
		}

		public void setData92(String data) {
			Data92 = data;
		}

		public String getEData11() {
			return EData11;
		}

		public void setEData11(String data) {
			EData11 = data;
		}

		public String getEData12() {
			return EData12;
		}

		public void setEData12(String data) {
			EData12 = data;
		}

		public String getEData13() {
			return EData13;
		}

		public void setEData13(String data) {
			EData13 = data;
		}

		public String getEData14() {
			return EData14;
		}

		public void setEData14(String data) {
			EData14 = data;
		}

		public String getEData15() {
			return EData15;
		}

		public void setEData15(String data) {
			EData15 = data;
		}

		public List<HDispositon> getEData18() {
			return EData18;
		}

		public void setEData18(List<HDispositon> list) {
			EData18 = list;
		}

		public List<FilePathVO> getEData19() {
			return EData19;
		}

		public void setEData19(List<FilePathVO> list) {
			EData19 = list;
		}

		public String getEData151() {
			return EData151;
		}

		public void setEData151(String data) {
			EData151 = data;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only clicks on the attachment list do anything; clicks on lv_verif_active match no case.
		switch (parent.getId()) {
		case R.id.lv_verif_file:
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The download URL is StringConstants.xyPath followed by the attachment name,
					// and the same name is used for the local file. download() runs on this new
					// thread and reports through fHandler.
					String path = StringConstants.xyPath
							+ tVerif.getEData19().get(position).getAttachmentSoftName();
					// 使用自定义的下载
					new Download(path, fHandler, JobsMarketSalesVerifivationActivity.this,
							tVerif.getEData19().get(position).getAttachmentSoftName()).download();
					Log.i("下载线程运行完毕", "下载线程运行完毕");
				}
			}).start();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Blank text is treated as "0.00" so that parsing gives 0 instead of failing.
		String d_apply_money = tv_apply_money.getText().toString().equals("") ? "0.00" : tv_apply_money.getText()
				.toString();
		String finally_money = et_finally_money.getText().toString().equals("") ? "0.00" : et_finally_money.getText()
				.toString();
		double apply_money = 0;
		double final_apply_money = 0;
		// A parse failure stops only the approve button; back and reject go ahead with both
		// amounts left at 0.
		try {
			apply_money = Double.valueOf(d_apply_money);
			final_apply_money = Double.valueOf(finally_money);
		} catch (NumberFormatException e) {
			if (v.getId() == R.id.btn_approve) {
				showMessage("请填写正确的金额");
				return;
			}
		}
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		case R.id.btn_approve:
			switch (level) {
			case 1:
				// For example, an applied 1000.00 with a paid 1200 shows the error and sends
				// nothing; equal amounts are allowed. "-1" is passed as the auditor when no next
				// auditor exists.
				if (final_apply_money > apply_money) {
					showMessage("打款金额不得大于申报金额");
					return;
				}
				SubmitData("-1");
				break;
			case 2:
				// A null list means the auditor reply has not arrived or failed; an empty list
				// means the server returned no auditors. Both cases block submission.
				if (ls_obtAuditorVOs != null && ls_obtAuditorVOs.size() >= 1) {
					if ("1".equals(choice)) {
						if (sp_bxMode.getText().toString().equals("")) {
							showMessage("请填写冲借金额");
							return;
						}
					}
					if ("1".equals(edite)) {
						// The limit comes from the stored Data7 rather than the displayed text,
						// and the field is read again here instead of using final_apply_money.
						double d_apply_money_one = Double.valueOf(tVerif.getData7());
						if (et_finally_money.getText().toString().equals("")) {
							showMessage("请填写打款金额");
							return;
						}
						if (Double.valueOf(et_finally_money.getText().toString()) > d_apply_money_one) {
							showMessage("打款金额不能大于申报金额");
							return;
						}
					}
					SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());
				} else {
					showMessage("沒有审核人，请联系管理员处理");
				}
				break;
			}
			break;
		case R.id.btn_not_approve:
			// Reject sends "-2" at any level; when level is neither 1 nor 2, SubmitData posts the
			// failure message.
			SubmitData("-2");
			break;
		}
	}

	/**
	 * Calls the service on a worker thread with the chosen auditor code, the two amounts and the
	 * instructions; levels 1 and 2 make the same call. Any other level leaves res false, and the
	 * failure message is posted.
	 */
	private void SubmitData(final String auditMan) {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean res = false;
				switch (level) {
				case 1:
					res = cService
							.getMarketSalesHandlerResult(
									serverId,
									getSellerCode(),
									auditMan,
									sp_bxMode.getText().toString().equals("") ? "0" : sp_bxMode.getText().toString(),
									et_finally_money.getText().toString(), et_verif_instuctions.getText().toString());
					break;
				case 2:
					res = cService
							.getMarketSalesHandlerResult(
									serverId,
									getSellerCode(),
									auditMan,
									sp_bxMode.getText().toString().equals("") ? "0" : sp_bxMode.getText().toString(),
									et_finally_money.getText().toString(), et_verif_instuctions.getText().toString());
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
				}

				// obtainMessage binds the message to `handler`, so sendToTarget delivers the
				// result on the main thread.
				Message m = handler.obtainMessage();
				if (res) {
					m.what = SUBMIT_BUTTON_SUCCESS;
					m.obj = res;
					m.sendToTarget();
				} else {
					m.what = SUBMIT_BUTTON_FAIL;
					m.obj = "处理失败，请重试";
					m.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * A null result is reported as a failure; an empty list still counts as success, and approve
	 * then reports that there is no auditor.
	 */
	private void getAuditor() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AuditorVO> result = cService.getAuditorBySellerCode(getSellerCode(), serverMode);
				Message m = handler.obtainMessage();
				if (result != null) {
					m.what = LOAD_AUDITOR_SUCCESS;
					m.obj = result;
					m.sendToTarget();
				} else {
					m.what = LOAD_AUDITOR_FAIL;
					m.obj = "没有获取到审核人，请重试";
					m.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取级别权限
	 */
	private void getAuditorLevel() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null or empty reply is reported as a failure, and level stays at its old
				// value.
				String res = cService.getCostAuditOrder(serverId, getSellerCode(), "10");
				Message msg = handler.obtainMessage();
				if (res != null && !res.equals("")) {
					msg.obj = res;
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
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The field is assigned directly on the worker thread; the LOAD_INFO_SUCCESS case
				// reads it after the message arrives.
				tVerif = cService.getMarketSalesVerifDeatil(serverId);
				Message msg = handler.obtainMessage();
				if (tVerif != null) {
					msg.what = LOAD_INFO_SUCCESS;
					msg.sendToTarget();
				} else {
					msg.what = LOAD_INFO_FAIL;
					msg.obj = "没有获取到市场促销核销信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取是否编辑角色
	 */
	private void getIsEditeMoney() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reply sets edite: "1" enables the payment amount field, and at level 2 it
				// also makes that amount required and capped by the applied amount.
				String result = cService.GetValueByDropName("市场促销核销费用打款金额角色 ", getSellerCode());
				Message msg = handler.obtainMessage();
				if ((result != null) && (!result.equals(""))) {
					msg.what = GET_ISEDITE_SUCCESS;
					msg.obj = result;
					msg.sendToTarget();
				} else {
					msg.what = GET_ISEDITE_FAIL;
					msg.obj = "没有获取到打款金额角色信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();

	}

	/**
	 * 获取是否下拉框选择
	 */
	private void getIsMoneyHandler() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reply sets choice, which controls whether the offset amount field is enabled
				// and whether it must be filled in.
				String result = cService.GetValueByDropName("市场促销核销费用冲借金额角色", getSellerCode());
				Message msg = handler.obtainMessage();
				if ((result != null) && (!result.equals(""))) {
					msg.what = DROPDOWN_CHOICE_SUCCESS;
					msg.obj = result;
					msg.sendToTarget();
				} else {
					msg.what = DROPDOWN_CHOICE_FAIL;
					msg.obj = "核销冲借金额角色信息获取失败，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Reaching the last row hands touch interception back to the parent, e.g. first 5 plus
		// visible 5 equals total 10, so the page can continue scrolling past the list.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_files.requestDisallowInterceptTouchEvent(false);
		}
	}

	/**
	 * Scroll state is not used; only the position reported to onScroll matters.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
