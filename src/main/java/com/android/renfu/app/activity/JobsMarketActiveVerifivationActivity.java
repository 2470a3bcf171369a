/*
 * Shows one market-activity cost write-off record, chosen by the "server_id" extra, and lets the
 * current user approve, forward or reject it. onCreate binds the views, reads the extras and
 * starts three background requests: the record, the audit level and the role for
 * et_chongjie_money. Each worker thread posts a Message to handler, which updates views on the UI
 * thread and may start a follow-up request. The record reply starts the editability check for
 * et_finally_money, and a level of 2 starts the auditor list load. The replies fill tVerif, level,
 * isChongjieRole and ls_obtAuditorVOs, which onClick, SubmitData and the list adapters read later.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.android.renfu.app.adapter.FileAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.FileVO;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.model.PublicValue1toValue5VO;
import com.android.renfu.app.util.FileUtil;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The activity is itself the click listener for the back and two action buttons, and the
 * item-click and scroll listener for the four lists.
 */
public class JobsMarketActiveVerifivationActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private static final String TAG="JobsMarketActiveVerifivationActivity";
	private LinearLayout lltt;
	private TextView tv_tt;
	private ImageView iv_back;
	private TextView tv_order;
	private TextView tv_apply_person;
	private TextView tv_apply_positions;
	private TextView tv_market_active_type;
	private TextView tv_market_active_name;
	private TextView tv_expect_active_date;
	private TextView tv_place;
	private TextView tv_join_person;
	private TextView tv_join_numbers;
	private TextView tv_remark;
	private TextView tv_apply_money;
	private EditText et_chongjie_money;
	private EditText et_finally_money;
	private EditText et_verif_instuctions;
	private ListView lv_active;
	private ListView lv_files;
	private ListView lv_active_cost_AllExpect;
	private Button bt_ok;
	private Button bt_notOk;
	private ImageView iv_loadView;
	private ListView lv_market_product;
	private CostService cService;
	private MarketActiveCostInfoVO tVerif ;
	private LinearLayout ll_file_listView;
	private ActiveAdapter adp;
	private FileAdapter fadp;
	private List<AuditorVO> ls_obtAuditorVOs;
	private LinearLayout ll_auditor;
	private Spinner sp_auditor;
	private String serverId;
	private String serverMode;
	private ScrollView sc;
	/**
	 * Stays -1 until GET_LEVEL_SUCCESS arrives; while it is -1 the approve button does nothing,
	 * because onClick's level switch falls to default.
	 */
	private int level=-1;
	/**
	 * Each background request posts one of a success/fail pair of these codes as Message.what, and
	 * handler's switch dispatches on them.
	 */
	private static final int SUBMIT_BUTTON_SUCCESS=1;
	private static final int SUBMIT_BUTTON_FAIL=2;
	private static final int LOAD_INFO_SUCCESS=3;
	private static final int LOAD_INFO_FAIL=4;
	private static final int LOAD_AUDITOR_SUCCESS=5;
	private static final int LOAD_AUDITOR_FAIL=6;
	private static final int GET_LEVEL_SUCCESS=7;
	private static final int GET_LEVEL_FAIL=8;
	private static final int GET_ISEDITE_SUCCESS=9;
	private static final int GET_ISEDITE_FAIL=10;
	private static final int GET_FILE_SUCCESS=11;
	private static final int GET_FILE_FAIL=12;
	private static final int DROPDOWN_CHOICE_SUCCESS = 13;
	private static final int DROPDOWN_CHOICE_FAIL = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must exist before initView looks them up, and parseIntent must
		// set serverId and serverMode before initData starts the requests that send them.
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}
	private void setView() {
		setContentView(R.layout.activity_market_cost_verification_detail);
		lltt=(LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt=(TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("市场活动费用核销");
	}
	private void initView() {
		
		iv_loadView=(ImageView) findViewById(R.id.anim);
		tv_order=(TextView) findViewById(R.id.tv_verif_order);
		tv_apply_person=(TextView) findViewById(R.id.tv_apply_person_name);
		tv_apply_positions=(TextView) findViewById(R.id.tv_verif_applyer_positions);
		tv_market_active_type=(TextView) findViewById(R.id.tv_market_active_type);
		tv_market_active_name=(TextView) findViewById(R.id.tv_market_active_name);
		tv_expect_active_date=(TextView) findViewById(R.id.tv_expect_active_date);
		tv_place=(TextView) findViewById(R.id.tv_place);
		tv_join_person=(TextView) findViewById(R.id.tv_join_meeting_person);
		tv_join_numbers=(TextView) findViewById(R.id.tv_join_numbers);
		tv_remark=(TextView) findViewById(R.id.tv_remark);
		tv_apply_money=(TextView) findViewById(R.id.tv_verif_apply_money);
		
		et_chongjie_money=(EditText) findViewById(R.id.et_chongjie_money);
		et_finally_money=(EditText) findViewById(R.id.et_finally_apply_money);
		et_verif_instuctions=(EditText) findViewById(R.id.et_verif_instuctions);
		
		bt_ok=(Button) findViewById(R.id.btn_approve);
		bt_notOk=(Button) findViewById(R.id.btn_not_approve);
		lv_active=(ListView) findViewById(R.id.lv_verif_active);
		lv_files=(ListView) findViewById(R.id.lv_verif_file);
		lv_active_cost_AllExpect=(ListView) findViewById(R.id.lv_market_active_cost_allExpect);
		lv_market_product=(ListView) findViewById(R.id.lv_market_product);
		ll_file_listView=(LinearLayout) findViewById(R.id.ll_file_listView);
		
		ll_auditor=(LinearLayout) findViewById(R.id.ll_auditor);
		sp_auditor=(Spinner) findViewById(R.id.spinner_auditor);
		
		sc=(ScrollView) findViewById(R.id.sc_verif_cost_detail);
	}
	private void parseIntent() {
		// serverId keys the record, the level lookup and the submit; serverMode is only passed to
		// the auditor lookup.
		serverId=getIntent().getStringExtra("server_id");
		serverMode=getIntent().getStringExtra("server_mode");
	}
	private void initData() {
		// cService must exist before the three requests below, since their threads call it.
		cService = new CostService(getApplicationContext());
		getPageInfo();//获取页面的信息
		getAuditorLevel();//获取审核人的级别永和设置按钮文字
		getChongJieMoneyRole();
	}
	private void initListener() {
		
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		
		
		lv_active.setOnItemClickListener(this);
		lv_files.setOnItemClickListener(this);
		lv_market_product.setOnItemClickListener(this);
		lv_active_cost_AllExpect.setOnItemClickListener(this);
		
		lv_active.setOnScrollListener(this);
		lv_files.setOnScrollListener(this);
		lv_market_product.setOnScrollListener(this);
		lv_active_cost_AllExpect.setOnScrollListener(this);
		
		// One touch listener is shared by all four lists so that any of them can take scrolling
		// away from the outer ScrollView.
		lv_active.setOnTouchListener(listener);
		lv_files.setOnTouchListener(listener);
		lv_market_product.setOnTouchListener(listener);
		lv_active_cost_AllExpect.setOnTouchListener(listener);
	
	}
	@Override
	public void onClick(View v) {
		// An empty field counts as "0.00". For example, an empty payable field with an applied
		// amount of "1200" parses to 0.0 and 1200.0.
		String str_apply_money=tv_apply_money.getText().toString().equals("")?"0.00":tv_apply_money.getText().toString();
		String str_finally_money=et_finally_money.getText().toString().equals("")?"0.00":et_finally_money.getText().toString();
		double apply_money=0;
		double finally_apply_monye=0;
		try {
			apply_money=Double.valueOf(str_apply_money);
			finally_apply_monye=Double.valueOf(str_finally_money);
		} catch (NumberFormatException e) {
			if (v.getId()==R.id.btn_approve) {
				showMessage("请填写正确的金额");
				return;
			}
		}
		switch (v.getId()) {
		case R.id.btn_approve:
			// Level 1 submits with the user as their own auditor, and level 2 submits to the
			// auditor picked in the spinner; -1 (not loaded) and 3 fall to default and nothing is
			// sent.
			switch (level) {
			case 1:
				// isChongjieRole is "" until the role reply arrives, so this required-field check
				// is skipped before then.
				if(isChongjieRole.equals("1")){
					if(et_chongjie_money.getText().toString().equals("")){
						showMessage("请填写冲借金额");
						break;
					}
				}
				// Equal amounts pass: with 500.00 applied, 500.00 is accepted and 500.01 is
				// refused.
				if(finally_apply_monye>apply_money){
					showMessage("打款金额不得大于申报金额");
					break;
				}
				SubmitData("-1");
				break;
			case 2:
				// The list is null until LOAD_AUDITOR_SUCCESS, and it is empty when the service
				// returned no auditors; both cases stop the submit here.
				if(ls_obtAuditorVOs==null||ls_obtAuditorVOs.size()<1){
					showMessage("沒有审核人，请联系管理员处理");
					break;
				}
				if(isChongjieRole.equals("1")){
					if(et_chongjie_money.getText().toString().equals("")){
						showMessage("请填写冲借金额");
						break;
					}
				}
				if(finally_apply_monye>apply_money){
					showMessage("打款金额不得大于申报金额");
					break;
				}
				// The spinner position indexes ls_obtAuditorVOs directly because the spinner's
				// adapter was built from that list in the same order.
				SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());
				break;
			default:
				break;
			}
			
			
			//1：一级，在submit的时候审核人选择自己，2:二级，在submit的时候从下拉列表里面选择审核人
			break;
		case R.id.btn_not_approve:
			// Reject sends "-2" with no amount checks, but SubmitData still calls the service only
			// when level is 1 or 2.
			SubmitData("-2");
			break;
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	/**
	 * 私有方法，用于提交，提交之前需要申明一级还是二级，另外最后的打款金额只能小于等于申报金额
	 */
	private void SubmitData(final String auditMan) {
		// The indicator is hidden by handler after the SUBMIT_BUTTON_* message is handled.
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A boxed Boolean that starts as false and is only set from the service call, so
				// the later if (result) unboxes a non-null value unless the service returns null.
				Boolean result=false;
				// Only levels 1 and 2 call the service. For any other level, result stays false
				// and the failure message is posted. Both calls are identical apart from the
				// auditMan passed in. Without loaded page info, result also stays false.
				switch (tVerif==null?-1:level) {
				// et_finally_money is sent as typed, even when empty, while an empty
				// et_chongjie_money becomes "0"; the applied amount comes from tVerif's EData11,
				// not from the TextView.
				case 1:
					// 现在自己审核自己
					result = cService.SumbitMarketActive(serverId,
							getSellerCode(), auditMan,
							et_verif_instuctions.getText().toString(),
							et_finally_money.getText().toString(),tVerif.getEData11(),et_chongjie_money.getText().toString().equals("")?"0":et_chongjie_money.getText().toString());
					break;
				case 2:
					result = cService.SumbitMarketActive(serverId,
							getSellerCode(), auditMan,
							et_verif_instuctions.getText().toString(),
							et_finally_money.getText().toString(),tVerif.getEData11(),et_chongjie_money.getText().toString().equals("")?"0":et_chongjie_money.getText().toString());
					break;
				case 3:
					showMessage("审核人级次异常，请重试");
					break;
				default:
					break;
				}
				// A success closes the screen with RESULT_OK; a failure only shows the message, so
				// the user can try again.
				Message m=handler.obtainMessage();
				if (result) {
					m.what=SUBMIT_BUTTON_SUCCESS;
					m.obj=result;
					m.sendToTarget();
				}else{
					m.what=SUBMIT_BUTTON_FAIL;
					m.obj="提交失败，请重试";
					m.sendToTarget();
				}
			}
		}).start();
		
	}
	/**
	 * 获取审核人姓名，这里可能为空。
	 */
	private void getAuditor(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A null list is a failure; an empty list still counts as success and leaves the
				// spinner empty, after which a level-2 approve is refused in onClick.
				List<AuditorVO> ls_oAuditCodes = cService.getAuditorBySellerCode(getSellerCode(), serverMode);
				Message m=handler.obtainMessage();
				if (ls_oAuditCodes!=null) {
					m.what=LOAD_AUDITOR_SUCCESS;
					m.obj=ls_oAuditCodes;
					m.sendToTarget();
				}else{
					m.what=LOAD_AUDITOR_FAIL;
					m.obj="没有获取到审核人，请重试";
					m.sendToTarget();
				}
			}
		}).start();
		
	}
	/**
	 * 获取审核领导的级别
	 */
	private void getAuditorLevel(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The reply string is parsed as an int in handler; a null or empty reply is
				// reported as a failure, and level keeps -1.
				String auditor_level = cService.getCostAuditOrder(serverId, getSellerCode(),"7");
				Message m=handler.obtainMessage();
				if (auditor_level!=null&&!auditor_level.equals("")) {
					m.obj=auditor_level;
					m.what=GET_LEVEL_SUCCESS;
					m.sendToTarget();
				}else{
					m.obj="没有获取到级别权限，请重试";
					m.what=GET_LEVEL_FAIL;
					m.sendToTarget();
				}
			}
		}).start();
		
	}
	/**
	 * 重载的handler，里面包含了各个线程的返回工作
	 */
	Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				// setResult must come before onBackPressed so that the result is already set when
				// the activity finishes.
				setResult(RESULT_OK,new Intent());
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String)msg.obj);
				break;
			case LOAD_INFO_SUCCESS:
				// LOAD_INFO_SUCCESS is only sent after tVerif was set non-null, so the else branch
				// only logs.
				if (tVerif!=null) {
					tv_order.setText(tVerif.getData2());
					tv_apply_person.setText(tVerif.getData3());
					tv_apply_positions.setText(tVerif.getData4());
					tv_market_active_type.setText(tVerif.getData5());
					
					tv_market_active_name.setText(tVerif.getData6());
					tv_expect_active_date.setText(tVerif.getData7());
					tv_place.setText(tVerif.getData8());
					tv_join_person.setText(tVerif.getData9());
					
					tv_join_numbers.setText(tVerif.getData91());
					// A stored value of "0.00" is shown as an empty field, so that when the
					// chongjie role is "1" onClick asks the user to enter an amount.
					et_chongjie_money.setText(tVerif.getEData13().equals("0.00")?"":tVerif.getEData13());
					tv_apply_money.setText(tVerif.getEData11());
					// A missing payable amount is shown as "0.00", which parses to 0 and passes
					// the not-greater-than-applied check.
					et_finally_money.setText(tVerif.getEData12()==null||tVerif.getEData12().equals("")?"0.00":tVerif.getEData12());
					tv_remark.setText(tVerif.getEData14());
					
					adp=new ActiveAdapter(getApplicationContext(),tVerif.getEData18());
					lv_active.setAdapter(adp);
					// pAdapter and cAdapter are attached only here because their getCount reads
					// tVerif's lists, which exist only after the record loads.
					lv_market_product.setAdapter(pAdapter);
					lv_active_cost_AllExpect.setAdapter(cAdapter);
					
					//有附件时显示文件列表，否则隐藏
					if (tVerif.EData19 != null && tVerif.EData19.size() > 0) {
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp=new FileAdapter(getApplicationContext(),tVerif.getEData19());
						lv_files.setAdapter(fadp);
					}else{
						ll_file_listView.setVisibility(View.GONE);
					}
				}else{
					Log.e(TAG+"==>", "pageInfo丢失");
				}
				// Runs whether or not tVerif was set, after the views are filled, so the payable
				// field's enabled state is applied last.
				getIsEditeMoney();
				
				break;
			case LOAD_INFO_FAIL:
				showMessage((String)msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:
				// Holds the list from getAuditor, and the names array below keeps its order so
				// that spinner positions match list indexes.
				ls_obtAuditorVOs=((List<AuditorVO>)msg.obj);
				String[] arr_StrauditNames=new String[ls_obtAuditorVOs.size()];
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
					arr_StrauditNames[i]=ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> arrayAdapter = 
						new ArrayAdapter<String>(JobsMarketActiveVerifivationActivity.this, android.R.layout.simple_spinner_dropdown_item,arr_StrauditNames);
				sp_auditor.setAdapter(arrayAdapter);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String)msg.obj);
				break;
			case GET_LEVEL_SUCCESS:
				// Level 1 hides the auditor picker since the submit passes "-1"; level 2 relabels
				// the approve button and loads the auditors to choose from; other values change
				// nothing.
				level=Integer.valueOf((String)msg.obj);
				switch (level) {
				case 1:
					ll_auditor.setVisibility(View.GONE);
					break;
				case 2:
					bt_ok.setText("提交");
					getAuditor();//如果是二级，就获取审核的姓名
					break;
				case 3:
					showMessage("获取审核人级次异常");
					break;
				default:
					break;
				}
				break;
			case GET_LEVEL_FAIL:
				showMessage((String)msg.obj);
				break;
			case GET_ISEDITE_SUCCESS:
				String str_state=(String)msg.obj;
				// Only "1" and "0" change the field; any other reply leaves it in its layout
				// state.
				if (str_state.equals("1")) {
					et_finally_money.setEnabled(true);
				}
				if (str_state.equals("0")) {
					et_finally_money.setEnabled(false);
				}
				break;
			case GET_ISEDITE_FAIL:
				showMessage((String)msg.obj);
				break;
			case GET_FILE_SUCCESS:
				// byteToFile's result was split on ";". Element 0 is shown as a message and
				// element 1 is opened as a file path. Any exception from opening is printed and
				// reported to the user.
				String[] str_filename=(String[])msg.obj;
				showMessage(str_filename[0]);
				try {
					OpenFileUtils.openFile(JobsMarketActiveVerifivationActivity.this, new File((str_filename[1])));
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("文件打开失败，请重试");
				}
				break;
			case GET_FILE_FAIL:
				showMessage((String)msg.obj);
				break;
			case DROPDOWN_CHOICE_SUCCESS:
				// Kept in a field because onClick reads it to decide whether an empty
				// et_chongjie_money blocks approval.
				isChongjieRole=(String)msg.obj;
				if (isChongjieRole.equals("1")) {
					et_chongjie_money.setEnabled(true);
				}
				if (isChongjieRole.equals("0")) {
					et_chongjie_money.setEnabled(false);
				}
				break;
			case DROPDOWN_CHOICE_FAIL:
				showMessage((String)msg.obj);
				break;
			default:
				break;
			}
			// Runs after every case, failures included, so the first reply to arrive hides the
			// indicator even while other requests are still running.
			showLoading(iv_loadView, false);
			// Returning false lets Handler.handleMessage run as well, which does nothing for a
			// plain Handler.
			return false;
		}

		
	});
	
	/**
	 * 界面初始化后，获取页面信息
	 */
	private void getPageInfo(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// tVerif is assigned on the worker thread before the message is sent, and handler
				// reads it only after receiving LOAD_INFO_SUCCESS.
				tVerif = cService.getMarketActiveCostInfo(serverId);
				Message m=handler.obtainMessage();
				if (tVerif!=null) {
					m.what=LOAD_INFO_SUCCESS;
					m.sendToTarget();
				}else{
					m.what=LOAD_INFO_FAIL;
					m.obj="没有获取到市场活动核销信息，请重试";
					m.sendToTarget();
				}
				
			}
		}).start();
	}
	/**
	 * 获取是否可以编辑打款金额
	 */
	private void getIsEditeMoney(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A reply of "1" enables et_finally_money and "0" disables it; null or empty is
				// reported as a failure and leaves the field unchanged.
				String state = cService.GetValueByDropName("实报金额填写角色", getSellerCode());
				Message m=handler.obtainMessage();
				if (state!=null&&!state.equals("")) {
					m.what=GET_ISEDITE_SUCCESS;
					m.obj=state;
					m.sendToTarget();
				}else{
					m.what=GET_ISEDITE_FAIL;
					m.obj="没有获取到终端核销信息，请重试";
					m.sendToTarget();
				}
				
				
			}
		}).start();
	}
	//冲借金额填写角色所获取到的值
	private String isChongjieRole="";
	/**
	 * 获取是否可以填写冲借金额，
	 */
	private void getChongJieMoneyRole(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The reply both sets et_chongjie_money's enabled state and, through
				// isChongjieRole, decides whether onClick requires a value in it.
				String state = cService.GetValueByDropName("冲借金额填写角色 ", getSellerCode());
				Message m=handler.obtainMessage();
				if (state!=null&&!state.equals("")) {
					m.what=DROPDOWN_CHOICE_SUCCESS;
					m.obj=state;
					m.sendToTarget();
				}else{
					m.what=DROPDOWN_CHOICE_FAIL;
					m.obj="核销冲借金额角色信息获取失败，请重试";
					m.sendToTarget();
				}
				
				
			}
		}).start();
	}
	/**
	 * Data2 to Data91 fill the header TextViews, EData11 to EData14 the amounts and remark,
	 * EData16 feeds pAdapter, EData17 feeds cAdapter, EData18 feeds ActiveAdapter and EData19
	 * lists the attachments opened by onItemClick.
	 */
	public class MarketActiveCostInfoVO implements Serializable{
		private static final long serialVersionUID=1L;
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
		private String Data92;
		private String EData11;
		private String EData12;
		private String EData13;
		private String EData14;
		private String EData15;
		private String EData151;
		private List<ProductListVO> EData16;
		private List<PublicValue1toValue5VO> EData17;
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
		public List<ProductListVO> getEData16() {
			return EData16;
		}
		public void setEData16(List<ProductListVO> eData16) {
			EData16 = eData16;
		}
		public List<PublicValue1toValue5VO> getEData17() {
			return EData17;
		}
		public void setEData17(List<PublicValue1toValue5VO> eData17) {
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
	
		
	}
    /**
     * One row of EData16, shown by pAdapter as Item and Itemguige on one line.
     */
    public class ProductListVO implements Serializable {
		
		/**
		 * 序列化id
		 */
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
     * Reads tVerif's EData16 on every call instead of holding its own copy, so it must only be
     * attached after tVerif is set, as LOAD_INFO_SUCCESS does.
     */
    BaseAdapter pAdapter=new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
		     View view=null;
			if (convertView==null) {
				holder=new ViewHolder();
				// Reuses the remark row layout; only tv_name is filled, and the other two holder
				// views keep their layout content.
				view=LayoutInflater.from(JobsMarketActiveVerifivationActivity.this).inflate(R.layout.item_keqing_verifivation_active_remark, null);
				holder.tv_name=(TextView) view.findViewById(R.id.item_tv_keqing_verif_active_name);
				holder.tv_detail=(TextView) view.findViewById(R.id.item_tv_keqing_verif_active_detail);
				holder.tv_date=(TextView) view.findViewById(R.id.item_tv_keqing_verif_active_date);
				view.setTag(holder);
			}else {
				view=convertView;
				holder=(ViewHolder) convertView.getTag();
			}
			ProductListVO itemVO = tVerif.getEData16().get(position);
			// Item "A" and Itemguige "B" are shown as "A B".
			holder.tv_name.setText(itemVO.getItem()+" "+itemVO.getItemguige());
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return tVerif.getEData16().get(position);
		}
		
		@Override
		public int getCount() {
			// A size of 0 or less gives 0; otherwise the size, so the result always equals the
			// list size.
			return tVerif.getEData16().size()<=0?0:tVerif.getEData16().size();
		}
		class ViewHolder{
			TextView tv_name;
			TextView tv_detail;
			TextView tv_date;
			
		}
	};

	/**
	 * Same pattern as pAdapter, but over tVerif's EData17 list.
	 */
	BaseAdapter cAdapter=new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			View view =null;
			if (convertView==null) {
				holder=new ViewHolder();
				view=LayoutInflater.from(JobsMarketActiveVerifivationActivity.this).inflate(R.layout.item_keqing_verifivation_active_remark, null);
				holder.tv_name=(TextView) view.findViewById(R.id.item_tv_keqing_verif_active_name);
				holder.tv_detail=(TextView) view.findViewById(R.id.item_tv_keqing_verif_active_detail);
				holder.tv_date=(TextView) view.findViewById(R.id.item_tv_keqing_verif_active_date);
				view.setTag(holder);
			}else {
				view=convertView;
				holder=(ViewHolder) convertView.getTag();
			}
			PublicValue1toValue5VO t=tVerif.getEData17().get(position);
			// Value1 "x" and Value2 "y" are shown as "x:y".
			holder.tv_name.setText(t.getValue1()+":"+t.getValue2());
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return tVerif.getEData17().get(position);
		}
		
		@Override
		public int getCount() {
			return tVerif.getEData17().size()<=0?0:tVerif.getEData17().size();
		}
		class ViewHolder{
			TextView tv_name;
			TextView tv_detail;
			TextView tv_date;
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int position,
			long id) {
		// Only taps on the attachment list do anything; taps on the other three lists fall to
		// default.
		switch (parent.getId()) {
		case R.id.lv_verif_file:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// position indexes EData19, the same list fadp was built from, so the tapped
					// row and the attachment match.
					String result = FileUtil.byteToFile(tVerif.getEData19().get(position).getAttachmentName(), tVerif.getEData19().get(position).getAttachSize1());
					Message m=handler.obtainMessage();
					if (result!=null&&!result.equals("")) {
						// The result must hold at least one ";" so that GET_FILE_SUCCESS can read
						// both element 0 and element 1.
						String[] str_filename=result.split(";");
						m.what=GET_FILE_SUCCESS;
						m.obj=str_filename;
						m.sendToTarget();
				}else{
					m.what=GET_FILE_FAIL;
					m.obj="文件获取失败，请重试";
					m.sendToTarget();
				}
				}
			}).start();
			break;

		default:
			break;
		}
	
		

	}

	


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is visible: first 3, visible 5, total 8 gives 3+5 == 8. An empty
		// list, where 0+0 == 0, also matches; each match lets the parents intercept touches again.
		if (firstVisibleItem+visibleItemCount==totalItemCount) {
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_files.requestDisallowInterceptTouchEvent(false);
			lv_market_product.requestDisallowInterceptTouchEvent(false);
			lv_active_cost_AllExpect.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}
	/**
	 * 滑动listview的问题
	 */
	View.OnTouchListener listener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any event other than ACTION_UP, ACTION_CANCEL included, sets the flag on sc so the
			// ScrollView stops intercepting and the touched list scrolls; ACTION_UP clears it.
			// Returning false lets the list still handle the event itself.
			if (event.getAction()==MotionEvent.ACTION_UP) {
				sc.requestDisallowInterceptTouchEvent(false);//scrollview正常滑动
			}else {
				sc.requestDisallowInterceptTouchEvent(true);//不能滑动
			}
			return false;
		}
	};

	
}
