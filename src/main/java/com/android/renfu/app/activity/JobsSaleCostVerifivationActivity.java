/*
 * Shows one sales-cost verification record fetched by the server id passed in the Intent, and lets
 * the user approve or reject it and open its attachments. onCreate builds the views, reads the
 * extras, then starts two background threads that load the record and the user's audit level. Each
 * worker posts a Message to `handler`, which updates the UI on the main thread. A loaded record
 * starts two more lookups that fill `choice` and `edite`. A level of 2 loads the auditor spinner.
 * onClick reads these shared fields to check the input before SubmitData sends the decision.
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
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.util.List;

public class JobsSaleCostVerifivationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private CostService cService;
	private ImageView iv_back;
	private LinearLayout lltt;
	private TextView tv_tt;
	private String serverId;
	private String serverMode;
	private String choice;
	private ActiveAdapter adp;
	private TextView tv_order;
	private TextView tv_apply_person;
	private TextView tv_cost_type;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_remark;
	private EditText sp_bxMode;
	private TextView tv_apply_money;
	private EditText et_finally_money;
	private EditText et_verif_instuctions;
	private Button bt_ok;
	private Button bt_notOk;
	private ListView lv_active;
	private ListView lv_files;
	private  FilePathAdapter fadp;
	private ScrollView sc;
	/**
	 * Written by the getPageInfo worker thread and read by `handler`, onClick and the download
	 * thread; null until the record loads.
	 */
	private JobsMarketSalesVerifivationActivity.MarketAndSalesVO tVerif;
	private String edite;
	private LinearLayout ll_file_listView;
	private ImageView iv_loadView;
	private Spinner sp_auditor;
	private LinearLayout ll_auditor;
	/**
	 * Stays -1 until GET_LEVEL_SUCCESS arrives; the approve branch in onClick acts only on 1 or 2,
	 * so approve does nothing before then.
	 */
	private int level=-1;
	/**
	 * Kept in the same order as the spinner entries, so the spinner's selected position indexes
	 * straight into this list.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;
	
	
	//附件下载进度
	private AlertDialog mPromotionDialog = null;
    private ProgressBar mProgressBar = null;
    private TextView mTvDownloadPercent = null;
    
    //文件下载获取信息
    private static final int GET_FILE_SUCCESS=11;
    private static final int GET_FILE_FAIL=12;
    
  //加载页面信息
  	private static final int LOAD_INFO_SUCCESS=3;
  	private static final int LOAD_INFO_FAIL=4;
  	private static final int SUBMIT_BUTTON_SUCCESS=1;
  	private static final int SUBMIT_BUTTON_FAIL=2;
    
    //加载审核人
  	private static final int LOAD_AUDITOR_SUCCESS=5;
  	private static final int LOAD_AUDITOR_FAIL=6;
  	

  //获取审核级次
  	private static final int GET_LEVEL_SUCCESS=7;
  	private static final int GET_LEVEL_FAIL=8;
  	
  //判断是否填写金额
  	private static final int GET_ISEDITE_SUCCESS=9;
  	private static final int GET_ISEDITE_FAIL=10;
    //判断是否可填写冲借金额
  	private static final int  DROPDOWN_CHOICE_SUCCESS=13;
  	private static final int  DROPDOWN_CHOICE_FAIL=14;
    
    
    /**
     * Handles progress messages from Download: 1 finished with the file path in obj, 2 download
     * failed, 3 progress with arg1 done of arg2 total, 4 connection failed.
     */
    Handler fHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (mPromotionDialog.isShowing()) {
						mPromotionDialog.dismiss();
					}	
					Toast.makeText(JobsSaleCostVerifivationActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
					String path = (String) msg.obj;
					try {
						// Opens the downloaded file; any exception only logs and shows a toast.
						OpenFileUtils.openFile(JobsSaleCostVerifivationActivity.this, new File(path));
					}catch (Exception e) {
						Log.e("AnnouncementDetailActivity捕获到Exception异常", "捕获到异常! class=" + e.getClass().getName() + "\n Message="+ e.getMessage());
						Toast.makeText(JobsSaleCostVerifivationActivity.this, "无法打开该文件", Toast.LENGTH_LONG).show();
					}
					
					break;
				case 2:

					/** 下载失败了  */
					if (mPromotionDialog.isShowing()) {
						mPromotionDialog.dismiss();
					}
					Toast.makeText(JobsSaleCostVerifivationActivity.this, "下载失败", Toast.LENGTH_LONG).show();
					
					break;
				case 3:
					/** 下载中  */
					if (mPromotionDialog != null && !mPromotionDialog.isShowing()) {
						mPromotionDialog.show();
					}
					
					// The fraction is taken as a float before scaling. For arg1=512 and arg2=2048
					// it is 0.25*100, shown as "25%"; the bar uses the raw byte counts.
					mTvDownloadPercent.setText("正在下载..." + (int)((float)msg.arg1 / msg.arg2 * 100) + "%");
					mProgressBar.setMax(msg.arg2);
					mProgressBar.setProgress(msg.arg1);
					
					break;
					
				case 4:
					/** 连接失败了  */
					if (mPromotionDialog.isShowing()) {
						mPromotionDialog.dismiss();
					}
					Toast.makeText(JobsSaleCostVerifivationActivity.this, "连接失败", Toast.LENGTH_LONG).show();
					break;
					
			}
			// Returning false also lets the Handler's own handleMessage run.
			return false;
		}
	});

	
  //页面数据加载及提交结果处理
  	Handler handler=new Handler(new Handler.Callback() {
  		
  		@Override
  		public boolean handleMessage(Message msg) {
  			switch (msg.what)
			{
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("处理成功");
				// RESULT_OK tells the calling screen that the record was processed before this
				// screen closes.
				setResult(RESULT_OK,new Intent());
				onBackPressed();
				
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String)msg.obj);
				break;
			case LOAD_INFO_SUCCESS:
				if(tVerif!=null){
					tv_order.setText(tVerif.getData2());
					tv_apply_person.setText(tVerif.getData3());
					tv_cost_type.setText(tVerif.getData4());
					tv_start_date.setText(tVerif.getData5());
					tv_end_date.setText(tVerif.getData6());
					tv_remark.setText(tVerif.getData91());
					tv_apply_money.setText(tVerif.getData7());
					// A stored "0.00" offset is shown as blank, and SubmitData turns a blank back
					// into "0".
					sp_bxMode.setText(tVerif.getData8().equals("0.00")?"":tVerif.getData8());
					
					//默认打款金额
					et_finally_money.setText(tVerif.getData9()==null||tVerif.getData9().equals("")?"0.00":tVerif.getData9());
					adp=new ActiveAdapter(getApplicationContext(), tVerif.getEData18());
					lv_active.setAdapter(adp);
					
					if(tVerif.getEData19()!=null&&tVerif.getEData19().size()>0){
						ll_file_listView.setVisibility(View.VISIBLE);
						fadp=new FilePathAdapter(getApplicationContext(), tVerif.getEData19());
						lv_files.setAdapter(fadp);
					}
					else{
						ll_file_listView.setVisibility(View.GONE);	
					}					
				}
				else{
					Log.e("JobsMarketActiveVerifivationActivity==>", "pageInfo丢失");
				}
				
				// These two lookups start only after the record has loaded, so `choice` and
				// `edite` stay null until their replies arrive.
				getIsMoneyHandler();
				getIsEditeMoney();
				break;
			case LOAD_INFO_FAIL:
				showMessage((String)msg.obj);
				break;
			case LOAD_AUDITOR_SUCCESS:
				ls_obtAuditorVOs=(List<AuditorVO>)msg.obj;
				// Builds the names in list order, so spinner position i matches
				// ls_obtAuditorVOs.get(i).
				String[] auditors=new String[ls_obtAuditorVOs.size()];
				
				for (int i = 0; i < ls_obtAuditorVOs.size(); i++)
				{
					auditors[i] = ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(JobsSaleCostVerifivationActivity.this, android.R.layout.simple_spinner_dropdown_item,auditors);
				sp_auditor.setAdapter(adapter);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String)msg.obj);
				break;
			case GET_LEVEL_SUCCESS:
				// Level 1 submits directly and hides the auditor row. Level 2 needs a next
				// auditor, so the button reads "submit" and the auditor list is fetched. Level 3
				// is reported as an error.
				level=Integer.valueOf((String)msg.obj);
				
				switch (level)
				{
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
				showMessage((String)msg.obj);
				break;
			case GET_FILE_SUCCESS:
				// obj is a two-element array: the message to show, then the local file path to
				// open.
				String[] strs=(String[])msg.obj;
				showMessage(strs[0]);
				
				try
				{
					OpenFileUtils.openFile(JobsSaleCostVerifivationActivity.this, new File(strs[1]));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case GET_FILE_FAIL:
				showMessage((String)msg.obj);
				break;
				
			case GET_ISEDITE_SUCCESS:
				// "1" enables the payout field and "0" disables it; any other value leaves it as
				// it is.
				edite=(String)msg.obj;
				
				if(edite.equals("1")){
					et_finally_money.setEnabled(true);
				}
				if(edite.equals("0")){
					et_finally_money.setEnabled(false);
					
				}
				break;
				
			case GET_ISEDITE_FAIL:
				showMessage((String)msg.obj);
				break;
				
			case DROPDOWN_CHOICE_SUCCESS:
				// Same rule for the offset-amount field: "0" disables it, "1" enables it and makes
				// it required in onClick.
				choice=(String)msg.obj;
				
				if(choice.equals("0")){
					sp_bxMode.setEnabled(false);
				}
				if(choice.equals("1")){
					sp_bxMode.setEnabled(true);
				}
				break;
				
			case DROPDOWN_CHOICE_FAIL:
				showMessage((String)msg.obj);
				break;
			}
		// Runs after every message, so the loading indicator is hidden as soon as any reply is
		// handled.
		showLoading(iv_loadView,false);
	  	return false;
  		}
  	});
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before initData starts the workers whose replies touch them, and
		// parseIntent must run first because the workers read serverId.
		super.onCreate(savedInstanceState);
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}
	
	private void setView(){
		setContentView(R.layout.activity_market_sales_verification_detail);	
		lltt=(LinearLayout)findViewById(R.id.ll_tittle);
		iv_back=(ImageView)lltt.findViewById(R.id.iv_tittle_back);
		tv_tt=(TextView)lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("销售费用核销");
	}
	
	private void initView(){
		iv_loadView=(ImageView)findViewById(R.id.anim);
		tv_order=(TextView)findViewById(R.id.tv_verif_order);
		tv_apply_person=(TextView)findViewById(R.id.tv_apply_person_name);
		tv_cost_type=(TextView)findViewById(R.id.tv_cost_type);
		tv_start_date=(TextView)findViewById(R.id.tv_start_date);
		tv_end_date=(TextView)findViewById(R.id.tv_end_date);
		tv_remark=(TextView)findViewById(R.id.tv_remark);
		tv_apply_money=(TextView)findViewById(R.id.tv_verif_apply_money);
		et_finally_money=(EditText)findViewById(R.id.et_finally_apply_money);
		et_verif_instuctions=(EditText)findViewById(R.id.et_verif_instuctions);
		bt_ok=(Button)findViewById(R.id.btn_approve);
		bt_notOk=(Button)findViewById(R.id.btn_not_approve);
		lv_active=(ListView)findViewById(R.id.lv_verif_active);
		lv_files=(ListView)findViewById(R.id.lv_verif_file);
		ll_file_listView=(LinearLayout)findViewById(R.id.ll_file_listView);
		ll_auditor=(LinearLayout)findViewById(R.id.ll_auditor);
		sp_auditor=(Spinner)findViewById(R.id.spinner_auditor);
		sp_bxMode=(EditText)findViewById(R.id.sp_market_sales_exMode);
		sc=(ScrollView)findViewById(R.id.sc_verif_cost_detail);
		
		//下载进度对话框
		View promotionView = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
		mProgressBar = (ProgressBar) promotionView.findViewById(R.id.progress_bar);
		mTvDownloadPercent = (TextView) promotionView.findViewById(R.id.tv_percent);
		// Not cancelable, so the progress dialog stays until fHandler dismisses it on a finish or
		// failure message.
		mPromotionDialog = new AlertDialog.Builder(this).setView(promotionView).setCancelable(false).create();
		mPromotionDialog.setCanceledOnTouchOutside(false);
		
	}
	
	private void parseIntent(){
		// Both extras are null if the caller did not set them.
		serverId=getIntent().getStringExtra("server_id");
		serverMode=getIntent().getStringExtra("server_mode");
		
	}
	
	private void initData(){
		cService=new CostService(getApplicationContext());
		getPageInfo();
		// The two loads run in parallel; their replies may reach `handler` in either order.
		getAuditorLevel();
	}

	private void initListener(){
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		// Only the attachment list does anything on click; onItemClick ignores items of the
		// activity list.
		lv_active.setOnItemClickListener(this);
		lv_files.setOnItemClickListener(this);	
		lv_active.setOnScrollListener(this);
		lv_files.setOnScrollListener(this);
		// The same touch listener on both inner lists lets them scroll inside the outer
		// ScrollView.
		lv_active.setOnTouchListener(listener);
		lv_files.setOnTouchListener(listener);
		
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		switch (parent.getId())
		{
		case R.id.lv_verif_file:
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread. The position indexes the same EData19 list that
					// FilePathAdapter shows. The URL is the base constant plus the upload folder
					// plus the attachment name, and the local file name is the last path segment
					// of that name.
					String attachmentName=tVerif.getEData19().get(position).getAttachmentSoftName();
					Download d3=new Download(com.android.renfu.app.constants.StringConstants.dianXin2 + "/SalesFeeManage/UploadFiles/"+attachmentName,
					fHandler,JobsSaleCostVerifivationActivity.this,new File(attachmentName).getName());	
					d3.download();
					Log.i("下载线程运行完毕", "下载线程运行完毕");
				}
			}).start();
			break;

		}
		
	}

	@Override
	public void onClick(View v){
		// Both amounts start at 0. A parse failure stops only the approve button; back and reject
		// continue with 0.
		double applyMoney=0;
		double finallyMoney=0;
		try{
			// An empty field counts as "0.00" rather than failing to parse.
			applyMoney=Double.valueOf(tv_apply_money.getText().toString().equals("")?"0.00":tv_apply_money.getText().toString());
			finallyMoney=Double.valueOf(et_finally_money.getText().toString().equals("")?"0.00":et_finally_money.getText().toString());	
		}catch(NumberFormatException e){
			if(v.getId()==R.id.btn_approve){
				showMessage("请输入正确的金额");
				return;
			}
		}
		
		switch (v.getId())
		{
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		case R.id.btn_approve:
			switch (level){
			case 1:
				// At level 1 the payout may not exceed the declared amount; "-1" is passed as the
				// auditor to close the process.
				if(finallyMoney > applyMoney)
				{
					showMessage("打款金额不得大于申报金额");
				}
				else
				{
					SubmitData("-1");
				}
				break;
			case 2:
				// An empty or missing auditor list blocks submission at level 2.
				if(ls_obtAuditorVOs!=null&&ls_obtAuditorVOs.size()>=1){	
					// When `choice` is "1" the offset amount must be filled in.
					if(choice != null && choice.equals("1") && sp_bxMode.getText().toString().equals("")){
						showMessage("请填写冲借金额");
						return;
					}
					// When `edite` is "1" the payout is required and is checked against the
					// declared amount getData7(). A payout of 1200 against a declared 1000.00 is
					// rejected.
					if("1".equals(edite)){				
						double m=Double.valueOf(tVerif.getData7());
						if(et_finally_money.getText().toString().equals("")){
							showMessage("请填写打款金额");
							return;
						}
						if(Double.valueOf(et_finally_money.getText().toString()) >m){
							showMessage("打款金额不能大于申报金额");
							return;
						}
					}
					// Sends the seller code of the auditor whose name is selected in the spinner.
					SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());	
				}
				else{
					showMessage("没有审核人，请联系管理员处理");
				}
				break;
			}
			break;
			
		case R.id.btn_not_approve:
			// Reject passes "-2" as the auditor. While level is still -1, SubmitData calls no
			// service and posts the failure message.
			SubmitData("-2");
			break;
		}
	}
	
	/**
	 * Reads the field texts on the worker thread and sends serverId, the current seller code, the
	 * auditor code, the offset (blank becomes "0"), the payout and the instructions. The boolean
	 * result chooses the success or failure message.
	 */
	private void SubmitData( final String auditMan){
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run(){
				boolean flag=false;
				switch (level)
				{
				case 1:
					flag=cService.getSaleCostHandlerResult(serverId, getSellerCode(), auditMan,sp_bxMode.getText().toString().equals("")?"0":sp_bxMode.getText().toString(), et_finally_money.getText().toString(), et_verif_instuctions.getText().toString());
					break;
				case 2:
					if(choice != null && !choice.equals("1")){
						flag=cService.getSaleCostHandlerResult(serverId, getSellerCode(), auditMan,sp_bxMode.getText().toString().equals("")?"0":sp_bxMode.getText().toString(), et_finally_money.getText().toString(), et_verif_instuctions.getText().toString());
					}else{
						flag=cService.getSaleCostHandlerResult(serverId, getSellerCode(), auditMan,sp_bxMode.getText().toString().equals("")?"0":sp_bxMode.getText().toString(), et_finally_money.getText().toString(), et_verif_instuctions.getText().toString());
					}
					
					break;
				case 3:	
					showMessage("审核人级次异常，请重试");
				}
					
				// obtainMessage binds the message to `handler`, so sendToTarget delivers it on the
				// main thread.
				Message msg=handler.obtainMessage();
				if(flag){	
					msg.what=SUBMIT_BUTTON_SUCCESS;
					msg.obj=flag;
					msg.sendToTarget();
				}
					
				else{	
					msg.what=SUBMIT_BUTTON_FAIL;
					msg.obj="处理失败，请重试";
					msg.sendToTarget();
				}
				
			}
		}).start();
	}
	
	
	private void getAuditor(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The auditor lookup uses the current seller code and the server_mode extra; a
				// null result counts as failure, but an empty list still counts as success.
				List<AuditorVO> obtAuditors=cService.getAuditorBySellerCode(getSellerCode(), serverMode);
				Message msg=handler.obtainMessage();
				if(obtAuditors!=null){
					msg.what=LOAD_AUDITOR_SUCCESS;
					msg.obj=obtAuditors;
					msg.sendToTarget();
				}
				else{
					msg.what=LOAD_AUDITOR_FAIL;
					msg.obj="没有获取到审核人，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}
	
	
	private void getAuditorLevel(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The local `level` hides the field. The field is set only on the main thread when
				// GET_LEVEL_SUCCESS is handled, and a null or empty reply counts as failure.
				String level=cService.getCostAuditOrder(serverId, getSellerCode(), "9");
				Message msg=handler.obtainMessage();
				if(level!=null&&!level.equals("")){
					msg.obj=level;	
					msg.what=GET_LEVEL_SUCCESS;
					msg.sendToTarget();
				}
				else{
					msg.obj="没有获取到级别权限，请重试";
					msg.what=GET_LEVEL_FAIL;
					msg.sendToTarget();
				}
			}
		}).start();
	}
	
	private void getPageInfo(){
		showLoading(iv_loadView, true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Assigns the shared field before posting, so the handler reads the new record
				// when LOAD_INFO_SUCCESS arrives.
				tVerif=cService.getSaleCostVerifDeatil(serverId);
				Message msg=handler.obtainMessage();
				
				if(tVerif!=null){
					msg.what=LOAD_INFO_SUCCESS;
					msg.sendToTarget();
				}
				else{
					msg.what=LOAD_INFO_FAIL;
					msg.obj="没有获取到销售费用核销信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}
	
	//查询打款金额角色
		private void getIsEditeMoney(){
			showLoading(iv_loadView, true);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The local `edite` hides the field, which is set only when
					// GET_ISEDITE_SUCCESS is handled. A null or empty value counts as failure.
					String edite=cService.GetValueByDropName("销售费用打款金额角色", getSellerCode());
					
					Message msg=handler.obtainMessage();
					if(edite!=null&&!edite.equals("")){
						msg.what=GET_ISEDITE_SUCCESS;
						msg.obj=edite;
						msg.sendToTarget();
					}
					else{
						msg.what=GET_ISEDITE_FAIL;
						msg.obj="没有获取到终端核销信息，请重试";
						msg.sendToTarget();
					}
				}
			}).start();
		}
		
		//查询选择是否冲借角色
		private void getIsMoneyHandler(){
			showLoading(iv_loadView, true);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The same dropdown lookup as getIsEditeMoney, under the offset-role key; the
					// result reaches the `choice` field through DROPDOWN_CHOICE_SUCCESS.
					String choice=cService.GetValueByDropName("销售费用冲借金额角色", getSellerCode());
	
					Message msg=handler.obtainMessage();
					if(choice!=null&&!choice.equals("")){
						msg.what=DROPDOWN_CHOICE_SUCCESS;
						msg.obj=choice;
						msg.sendToTarget();
					}
					else{
						msg.what=DROPDOWN_CHOICE_FAIL;
						msg.obj="核销冲借金额填写角色信息获取失败，请重试";
						msg.sendToTarget();
					}
				}
			}).start();
		}
		
	
	/**
	 * While a finger is down on an inner list, the outer ScrollView is told not to intercept, so
	 * the list scrolls. On ACTION_UP interception is allowed again. Returning false lets the list
	 * handle the touch as usual.
	 */
	View.OnTouchListener listener=new View.OnTouchListener()
	{
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction()==MotionEvent.ACTION_UP){
				sc.requestDisallowInterceptTouchEvent(false);
			}
			else{
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// True when the last item is visible: first 5, visible 5 and total 10 gives 10==10. Both
		// lists then let the ScrollView intercept again. An empty list (0+0==0) also meets this.
		if(firstVisibleItem+visibleItemCount==totalItemCount){
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_files.requestDisallowInterceptTouchEvent(false);
		}
		
	}

	/**
	 * Left empty; only onScroll is used.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}

}
