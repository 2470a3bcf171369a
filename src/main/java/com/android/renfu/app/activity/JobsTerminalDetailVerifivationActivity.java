/*
 * Loads a terminal development cost write-off record, shows it, and lets the user approve it,
 * forward it to a next auditor, or reject it. onCreate binds the views, reads the "server_id" and
 * "server_mode" extras, and starts three background loads: the record, the auditor level and the
 * write-off-amount role. Each worker thread posts a success or fail Message to handler. The
 * handler runs on the main thread, updates views and hides the loading image. A successful record
 * load then queries whether the final amount is editable, and level 2 then loads the auditor list.
 * The approve button's behaviour depends on level, isChongjieRole, edite and ls_obtAuditorVOs,
 * which are all filled by those replies.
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
import java.util.List;

/**
 * The activity is its own click, item-click and scroll listener; touch handling for the two nested
 * lists is in the separate listener field.
 */
public class JobsTerminalDetailVerifivationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private static final String TAG = "JobsTerminalDetailActivity";

	/**
	 * Message codes come in success/fail pairs, one pair per background task; handler switches on
	 * them.
	 */
	private static final int SUBMIT_BUTTON_SUCCESS = 1;
	private static final int SUBMIT_BUTTON_FAIL = 2;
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

	/**
	 * Assigned on the getPageInfo worker thread and read later by the handler and the click
	 * handlers; it stays null until that load returns a record.
	 */
	private TerminalVerificationVO tVerif;
	/**
	 * Record id from the "server_id" extra; it is used for loading, for the level query and for
	 * submitting.
	 */
	private String serverId ;
	/**
	 * Read only by getAuditor.
	 */
	private String serverMode;
	private CostService cService;
	private ActiveAdapter adp;
	private FileAdapter fadp;
	/**
	 * Set on LOAD_AUDITOR_SUCCESS; its order matches the spinner entries, so the spinner's
	 * selected position indexes it directly.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;

	private Spinner sp_auditor;

	private TextView tv_order;
	private TextView tv_verif_person;
	private TextView tv_terminal_name;
	private TextView tv_develop_type;
	private TextView tv_product_prise;
	private TextView tv_product_numbers;
	private TextView tv_finally_product_numbers;
	private TextView tv_develop_times;
	private TextView tv_finally_develop_month;
	private TextView tv_develop_money;
	private TextView tv_apply_money;
	private TextView tv_finally_develop_money;
	private TextView tv_pay_name;
	private TextView tv_apply_remark;
	private TextView tv_verif_remark;
	private TextView tv_verif_positions;
	private EditText et_chongjie_money;
	private EditText et_finally_money;
	private EditText et_verif_instuctions;

	private ImageView iv_back;
	private TextView tv_tt;
	private LinearLayout lltt;
	private Button bt_ok;
	private Button bt_notOk;
	private ListView lv_active;
	private ListView lv_files;
	private LinearLayout ll_file_listView;
	private LinearLayout ll_auditor;
	private ScrollView sc;

	private ImageView iv_loadView;

	/**
	 * Stays -1 until GET_LEVEL_SUCCESS; while it is -1 or 3, the approve switch in onClick matches
	 * no case and does nothing.
	 */
	private int level = -1;

	/**
	 * The reply "1" enables et_finally_money and turns on the amount checks in onClick; "0"
	 * disables the field; null until the reply arrives.
	 */
	private String edite;

	/**
	 * Created while the activity is constructed, so it is bound to the main looper; each reply
	 * from the worker threads is applied to the views here.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				setResult(RESULT_OK, new Intent());
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_INFO_SUCCESS:
				// LOAD_INFO_SUCCESS carries no obj; the handler reads the tVerif field that the
				// worker thread already set.
				if (tVerif != null) {	
					tv_order.setText(tVerif.getData2());
					tv_verif_person.setText(tVerif.getData3());
					tv_terminal_name.setText(tVerif.getData4());
					tv_develop_type.setText(tVerif.getData5());
					tv_product_prise.setText(tVerif.getData6());
					tv_product_numbers.setText(tVerif.getData7());
					tv_finally_product_numbers.setText(tVerif.getData8());
					tv_develop_times.setText(tVerif.getData9());
					tv_finally_develop_month.setText(tVerif.getData91());
					tv_develop_money.setText(tVerif.getEData11());
					tv_apply_money.setText(tVerif.getEData12());
					tv_finally_develop_money.setText(tVerif.getEData13());
					tv_pay_name.setText(tVerif.getEData14());
					tv_verif_remark.setText(tVerif.getEData15());
				
					adp = new ActiveAdapter(getApplicationContext(), tVerif.getEData18());
					lv_active.setAdapter(adp);
					// The final amount is prefilled only when the record has one; otherwise the
					// field keeps its layout text.
					if (tVerif.getEData151()!=null&&!tVerif.getEData151().equals("")) {
						et_finally_money.setText(tVerif.getEData151());
					}
					if (tVerif.getEData152()!=null&&!tVerif.getEData152().equals("")) {
						// A stored "0.00" write-off amount shows as an empty field; on submit, an
						// empty field is sent as "0".
						et_chongjie_money.setText(tVerif.getEData152().equals("0.00")?"":tVerif.getEData152());
					}
					// The attachment section is made visible only when there is at least one file;
					// otherwise it keeps its layout visibility.
					if (tVerif.getEData19() != null&& tVerif.getEData19().size()>0) {
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp = new FileAdapter(getApplicationContext(), tVerif.getEData19());
						lv_files.setAdapter(fadp);
					}
				}else{
					Log.e("JobsTerminalDetailActivity==>", "pageInfo丢失");
				}
				// Runs after every successful record load, even when tVerif is null, so the
				// edit-permission query always follows the record load.
				getIsEditeMoney();
				break;
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:
				ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
				// The names array is built in the same order as the list, so spinner index i maps
				// to ls_obtAuditorVOs.get(i).
				String [] strings = new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					strings[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(JobsTerminalDetailVerifivationActivity.this, android.R.layout.simple_spinner_dropdown_item,strings);
				sp_auditor.setAdapter(adapter);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_LEVEL_SUCCESS:
				// Parses the reply text as an integer. 1 hides the auditor row, 2 relabels the
				// button and loads auditors, 3 only shows a message, and any other value changes
				// nothing.
				level = Integer.valueOf((String) msg.obj);
				switch (level) {
				case 1:
					// 隐藏审批人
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
			case GET_ISEDITE_SUCCESS:
				edite = (String) msg.obj;
				// Values other than "1" or "0" leave the field's enabled state as it is.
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
				// Produced in onItemClick by splitting the FileUtil result on ";": element 0 is
				// shown as a message and element 1 is the path of the file to open.
				String [] filePath=(String[]) msg.obj;
				showMessage(filePath[0]);
				try {
					OpenFileUtils.openFile(JobsTerminalDetailVerifivationActivity.this, new File(filePath[1]));
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("文件获取失败，请重试");
				}
				break;
			case GET_FILE_FAIL:
				showMessage((String) msg.obj);
				break;
			case DROPDOWN_CHOICE_SUCCESS:
				// Same "1"/"0" handling as edite, applied to the write-off amount field.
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
			default:
				break;
			}
			// Reached for every message, including unknown codes, so the first reply of several
			// concurrent loads hides the loading image.
			showLoading(iv_loadView, false);
			return false;
		}
	});
	/**
	 * Starts as "", so the "1" checks in onClick are false until DROPDOWN_CHOICE_SUCCESS arrives.
	 */
	private String isChongjieRole = "";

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
	 * The back icon and title text are looked up inside the included title bar ll_tittle, not the
	 * whole layout.
	 */
	private void setView() {
		setContentView(R.layout.activity_terminal_cost_verification_detail);

		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("终端开发费用核销");

	}

	/**
	 * Holds the record returned by cService.GetTerminalCostVerification. The handler copies its
	 * strings into the text views, EData18 feeds ActiveAdapter, and EData19 feeds FileAdapter and
	 * the attachment opening in onItemClick.
	 */
	public class TerminalVerificationVO {
		/**
		 * 核销单号
		 */
		private String Data2;
		/**
		 * 核销人
		 */
		private String Data3;
		/**
		 * 终端名称 渠道
		 */
		private String Data4;
		/**
		 * 开发项目
		 */
		private String Data5;
		/**
		 * 单项费用
		 */
		private String Data6;
		/**
		 * 预计达成量
		 */
		private String Data7;
		
		/**
		 * 实际完成量
		 */
		private String Data8;
		/**
		 * 预计开发期
		 */
		private String Data9;
		/**
		 * 实际开发期(月)
		 */
		private String Data91;
		/**
		 * 预计开发费用
		 */
		private String EData11;
		/**
		 * 申报金额
		 */
		private String EData12;
		/**
		 * Shown in tv_finally_develop_money.
		 */
		private String EData13;
		/**
		 * 收款方
		 */
		private String EData14;
		/**
		 * Shown in tv_verif_remark.
		 */
		private String EData15;
		/**
		 * Prefills et_finally_money when non-empty.
		 */
		private String EData151;
		/**
		 * 冲借金额
		 */
		private String EData152;
		private String EData16;
		private String EData17;
		/**
		 * 历史审批信息
		 */
		private List<HDispositon> EData18;
		/**
		 * 附件信息
		 */
		private List<FileVO> EData19;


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

		public String getEData16() {
			return EData16;
		}

		public void setEData16(String eData16) {
			EData16 = eData16;
		}

		public String getEData17() {
			return EData17;
		}

		public void setEData17(String eData17) {
			EData17 = eData17;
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

		public String getEData152() {
			return EData152;
		}

		public void setEData152(String eData152) {
			EData152 = eData152;
		}

	}

	/**
	 * All views used by the handler are bound here, before any background load starts.
	 */
	private void initView() {
		iv_loadView = (ImageView) findViewById(R.id.anim);

		tv_apply_money = (TextView) findViewById(R.id.tv_verif_apply_money);
		tv_apply_remark = (TextView) findViewById(R.id.tv_verif_apply_remark);
		tv_develop_money = (TextView) findViewById(R.id.tv_verif_develop_expect_money);
		tv_develop_times = (TextView) findViewById(R.id.tv_verif_develop_times);
		tv_develop_type = (TextView) findViewById(R.id.tv_verif_develop_type);
		tv_finally_develop_money = (TextView) findViewById(R.id.tv_verif_finally_develop_money);
		tv_finally_develop_month = (TextView) findViewById(R.id.tv_verif_finally_month);
		tv_finally_product_numbers = (TextView) findViewById(R.id.tv_verif_finally_product_numbers);
		tv_order = (TextView) findViewById(R.id.tv_verif_order);
		tv_pay_name = (TextView) findViewById(R.id.tv_verif_pay_name);
		tv_product_numbers = (TextView) findViewById(R.id.tv_verif_product_numbers);
		tv_product_prise = (TextView) findViewById(R.id.tv_verif_product_prise);
		tv_terminal_name = (TextView) findViewById(R.id.tv_verif_terminal_name);
		tv_verif_person = (TextView) findViewById(R.id.tv_verif_person_name);
		tv_verif_positions = (TextView) findViewById(R.id.tv_verif_positions);
		tv_verif_remark = (TextView) findViewById(R.id.tv_verif_verification_remark);
		
		et_chongjie_money = (EditText) findViewById(R.id.et_chongjie_money);
		et_finally_money = (EditText) findViewById(R.id.et_terminal_finally_apply_money);
		et_verif_instuctions = (EditText) findViewById(R.id.et_terminal_verif_instuctions);
		
		bt_ok = (Button) findViewById(R.id.btn_approve);
		bt_notOk = (Button) findViewById(R.id.btn_not_approve);

		lv_active = (ListView) findViewById(R.id.lv_terminal_verif_active);
		lv_files = (ListView) findViewById(R.id.lv_terminal_verif_file);

		ll_file_listView = (LinearLayout) findViewById(R.id.ll_file_listView);
		ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);

		sp_auditor = (Spinner) findViewById(R.id.spinner_auditor);

		sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);

	}

	/**
	 * getStringExtra returns null for a missing extra, and that null is passed on to the service
	 * calls.
	 */
	private void parseIntent() {
		serverId = getIntent().getStringExtra("server_id");
		serverMode = getIntent().getStringExtra("server_mode");
	}

	/**
	 * The three loads run in parallel, and their replies can arrive in any order.
	 */
	private void initData() {
		cService = new CostService(getApplicationContext());
		getPageInfo();
		getAuditorLevel();
		getChongJieMoneyRole();
	}

	/**
	 * Both lists share the same item-click, scroll and touch listeners, so each callback must tell
	 * the lists apart if needed.
	 */
	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_files.setOnItemClickListener(this);
		lv_active.setOnScrollListener(this);
		lv_files.setOnScrollListener(this);
		lv_active.setOnTouchListener(listener);
		lv_files.setOnTouchListener(listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_terminal_verif_file:
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Uses the tapped attachment's name and AttachSize1. A non-empty result is
					// split on ";" for the handler; a null or empty result becomes GET_FILE_FAIL.
					String s = FileUtil.byteToFile(tVerif.getEData19().get(position).getAttachmentName(),
							tVerif.getEData19().get(position).getAttachSize1());
					Message message = handler.obtainMessage();
					if (s != null && !s.equals("")) {
						String[] split = s.split(";");
						message.what = GET_FILE_SUCCESS;
						message.obj = split;
						message.sendToTarget();
					}else{
						message.what = GET_FILE_FAIL;
						message.obj = "文件获取失败，请重试";
						message.sendToTarget();
					}
				}
			}).start();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		case R.id.btn_approve:
			// Level 1 submits directly, level 2 forwards to the selected auditor; other levels do
			// nothing.
			switch (level) {
			case 1:
				// With the write-off role "1", an empty write-off amount blocks submission; "-1"
				// is passed as auditMan at this level.
				if (isChongjieRole.equals("1")&&et_chongjie_money.getText().toString().equals("")) {
					
					showMessage("请填写冲借金额");
				} else {
					SubmitData("-1");
				}
				break;
			case 2:
				// Level 2 needs at least one auditor, because the spinner position must index a
				// real entry.
				if (ls_obtAuditorVOs != null && ls_obtAuditorVOs.size() >= 1) {
					
					if (isChongjieRole.equals("1")&&et_chongjie_money.getText().toString().equals("")) {
						showMessage("请填写冲借金额");
					}else {
						// Only when the final amount is editable. Example: applied amount EData12
						// "500.00" with entry "600" shows the too-large message; entry "450" goes
						// on to submit.
						if ("1".equals(edite)) {
							double double1 = Double.valueOf(tVerif.getEData12());
							if (et_finally_money.getText().toString()==null||et_finally_money.getText().toString().equals("")) {
								showMessage("请填写实报金额");
								return;
							}
							double double2 = Double.valueOf(et_finally_money.getText().toString());
							if (double2>double1) {
								showMessage("实报金额不能大于申报金额");
								return;
							}
							
						}
						// Sends the seller code of the auditor at the spinner's selected position.
						SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());
					}
				} else {
					showMessage("沒有审核人，请联系管理员处理");
				}
				break;
			}
			break;
		case R.id.btn_not_approve:
			// Reject always sends "-2", without any of the approve checks and regardless of level.
			SubmitData("-2");
			break;
		}
	}

	/**
	 * 提交核销单
	 * 
	 * @param auditMan 待审核人
	 */
	private void SubmitData(final String auditMan) {
		// Levels 1 and 2 make the same service call with the same arguments, differing only in the
		// auditMan they were given. For any other level, b stays false and the fail message is
		// posted.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean b = false;
				switch (level) {
				case 1:
					b = cService.SumbitTerDeveVer(serverId,
							getSellerCode(),
							auditMan, et_verif_instuctions.getText().toString(),
							et_finally_money.getText().toString(),
							et_chongjie_money.getText().toString().equals("")?"0":et_chongjie_money.getText().toString());
					
					break;
				case 2:
					b = cService.SumbitTerDeveVer(serverId,
							getSellerCode(),
							auditMan, et_verif_instuctions.getText().toString(),
							et_finally_money.getText().toString(),
							et_chongjie_money.getText().toString().equals("")?"0":et_chongjie_money.getText().toString());
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
					break;
				}
				Message message = handler.obtainMessage();
				// message.obj is the boolean on success, but the success branch of the handler
				// does not read it.
				if (b) {
					message.what = SUBMIT_BUTTON_SUCCESS;
					message.obj = b;
					message.sendToTarget();
				} else {
					message.what = SUBMIT_BUTTON_FAIL;
					message.obj = "提交失败，请重试";
					message.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 获取当前审核链上可以用的审核人
	 */
	private void getAuditor() {
		// Called only from the level-2 reply. A null list gives LOAD_AUDITOR_FAIL; an empty list
		// leaves the spinner empty, and approve then shows the no-auditor message.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AuditorVO> obtAuditorVOs = cService.getAuditorBySellerCode(getSellerCode(), serverMode);
				Message m = handler.obtainMessage();
				if (obtAuditorVOs != null) {
					m.what = LOAD_AUDITOR_SUCCESS;
					m.obj = obtAuditorVOs;
					m.sendToTarget();
				} else {
					m.what = LOAD_AUDITOR_FAIL;
					m.obj = "没有获取到审核人，请重试";
					m.sendToTarget();
				}

			}
		}).start();
	}

	private void getAuditorLevel() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A non-empty reply must be integer text, since the handler parses it with
				// Integer.valueOf.
				String s = cService.getCostAuditOrder(serverId, getSellerCode(), "4");
				Message message = handler.obtainMessage();
				if (s != null && !s.equals("")) {
					message.obj = s;
					message.what = GET_LEVEL_SUCCESS;
					message.sendToTarget();
				}else{
					message.obj = "没有获取到级别权限，请重试";
					message.what = GET_LEVEL_FAIL;
					message.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Assigns tVerif directly from the worker thread; the success message carries no payload.
	 */
	private void getPageInfo() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				tVerif = cService.GetTerminalCostVerification(serverId);
				Message message = handler.obtainMessage();
				if (tVerif != null) {
					message.what = LOAD_INFO_SUCCESS;
					message.sendToTarget();
				} else {
					message.what = LOAD_INFO_FAIL;
					message.obj = "没有获取到终端核销信息，请重试";
					message.sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * 是否能够编辑实报金额
	 */
	private void getIsEditeMoney() {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reply is compared with "1" and "0" in the handler; null or empty becomes
				// GET_ISEDITE_FAIL.
				String s = cService.GetValueByDropName("实报金额填写角色", getSellerCode());
				Message message = handler.obtainMessage();
				if (s != null &&!s.equals("")) {
					message.what = GET_ISEDITE_SUCCESS;
					message.obj = s;
					message.sendToTarget();
				}else{
					message.what = GET_ISEDITE_FAIL;
					message.obj = "没有获取到终端核销信息，请重试";
					message.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * When either list reaches its last row, both lists stop blocking the parent, so the outer
	 * ScrollView can take over the gesture.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断是否滚到最后一行
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_files.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {}

	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While a finger is down or moving on a list, the ScrollView is told not to intercept,
			// so the list scrolls; ACTION_UP releases it. Returning false lets the list still
			// handle the event.
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				sc.requestDisallowInterceptTouchEvent(false);
			} else {
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
	
	/*
     * 获取是否能够编辑冲借金额
     */
	private void getChongJieMoneyRole(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The "1" or "0" reply toggles et_chongjie_money in the handler and also drives
				// the required-amount check in onClick.
				String obj = cService.GetValueByDropName("冲借金额填写角色 ", getSellerCode());
				Message m = handler.obtainMessage();
				if(obj!=null&&!obj.equals("")){
					m.obj = obj;
					m.what = DROPDOWN_CHOICE_SUCCESS;
					m.sendToTarget();
				}else{
					m.what = DROPDOWN_CHOICE_FAIL;
					m.obj = "核销冲借金额角色信息获取失败，请重试";
					m.sendToTarget();
				}
			}
		}).start();
	}
}
