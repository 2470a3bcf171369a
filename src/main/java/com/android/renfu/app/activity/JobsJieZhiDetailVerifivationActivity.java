/*
 * Shows one borrowing-expense record, fetched by the server id from the launching intent, and lets
 * the user approve or reject it. onCreate starts two background loads: the record itself and the
 * user's audit level. Each worker thread posts a Message to the shared handler, and the handler
 * fills the views and sets the state fields on the thread that built the activity. The level
 * decides how approval works. Level 1 approves with "-1" and hides the auditor picker. Level 2
 * first loads an auditor list into the spinner and approves with the chosen auditor's seller code.
 * Rejecting always sends "-2". Touch and scroll listeners let the two inner lists scroll inside
 * the outer ScrollView.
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
import com.android.renfu.app.model.FilePathVO;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The activity is its own click, item-click and scroll listener. initListener wires these to the
 * back icon, the two buttons and both lists.
 */
public class JobsJieZhiDetailVerifivationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private static final String TAG="JobsJieZhiDetailVerifivationActivity" ;
	private ImageView iv_back,iv_loadView;
	private LinearLayout lltt,ll_auditor,ll_file_listView;
	private ScrollView sc;
	private TextView tv_tt,tv_order,tv_jiezhi_person,tv_verif_province,tv_jiezhi_type,tv_apply_money,tv_verif_remark;
	private EditText et_verif_instuctions;
	private Button bt_ok,bt_notOk;
	private ListView lv_active,lv_jiezhi;
	private Spinner sp_auditor;
	/**
	 * Created in initData before any worker thread starts, and every worker uses this one
	 * instance.
	 */
	private CostService cService=null;
	private ActiveAdapter adp;
	private FileAdapter fadp;
	/**
	 * Cost rows of the record. It is assigned only when the loaded record has a non-empty EData20.
	 * Otherwise it stays null, so cAdapter reports zero rows and SubmitData sends an empty cost
	 * string with a total of 0.
	 */
	private List<JieZhiCostVO> lscv;
	/**
	 * Set by LOAD_AUDITOR_SUCCESS. Its indexes match the spinner entries because the spinner
	 * labels are built from it in the same order.
	 */
	private List<AuditorVO> ls_obtAuditorVOs;
	private JieZhiVerificationVO jVerif;
	private String serverId,serverMode;
	/**
	 * Stays -1 until GET_LEVEL_SUCCESS parses the server value. While it is -1, the approve button
	 * falls to the default case and does nothing.
	 */
	private int level=-1;
	/**
	 * what codes for handler messages. Each worker sends exactly one success or failure code.
	 */
	private static final int
	SUBMIT_BUTTON_SUCCESS=1,
	SUBMIT_BUTTON_FAIL=2,
	LOAD_INFO_SUCCESS=3,
	LOAD_INFO_FAIL=4,
	LOAD_AUDITOR_SUCCESS=5,
	LOAD_AUDITOR_FAIL=6,
	GET_LEVEL_SUCCESS=7,
	GET_LEVEL_FAIL=8,
	GET_ISEDITE_SUCCESS=9,
	GET_ISEDITE_FAIL=10,
	GET_FILE_SUCCESS=11,
    GET_FILE_FAIL=12;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must run before initView, because findViewById only finds views after
		// setContentView. parseIntent must run before initData, because both loads read serverId.
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}
	
	private void setView() {
		setContentView(R.layout.activity_jiezhi_verification_main);
		lltt=(LinearLayout) findViewById(R.id.ll_tittle);
		// The back icon and title text are looked up inside the title bar layout, not the whole
		// window.
		iv_back=(ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt=(TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("费用借支核销");
	}
	private void initView() {
		iv_loadView=(ImageView) findViewById(R.id.anim);
		
		tv_order=(TextView) findViewById(R.id.tv_verif_order);
		tv_jiezhi_person=(TextView) findViewById(R.id.tv_verif_person_name);
		tv_verif_province = (TextView)findViewById(R.id.tv_verif_province);
		tv_jiezhi_type=(TextView) findViewById(R.id.tv_verif_jiehzi_type);
		tv_apply_money=(TextView) findViewById(R.id.tv_verif_apply_money);
		tv_verif_remark=(TextView) findViewById(R.id.tv_verif_remark);
		et_verif_instuctions=(EditText) findViewById(R.id.et_jiezhi_verif_instuctions);
		bt_ok=(Button) findViewById(R.id.btn_approve);
		bt_notOk=(Button) findViewById(R.id.btn_not_approve);
		lv_active=(ListView) findViewById(R.id.lv_verif_active);
		lv_jiezhi=(ListView) findViewById(R.id.lv_verif_jiezhiInfo);
		ll_auditor=(LinearLayout) findViewById(R.id.ll_auditor);
		sp_auditor=(Spinner) findViewById(R.id.spinner_auditor);
		sc=(ScrollView) findViewById(R.id.sc_verif_cost_detail);
	}
	private void parseIntent() {
		serverId=getIntent().getStringExtra("server_id");
		// serverMode is passed only to the auditor lookup.
		serverMode=getIntent().getStringExtra("server_mode");
	}
	private void initData() {
		cService=new CostService(getApplicationContext());
		// Both calls start their own thread, so page info and level can arrive in either order.
		getPageInfo();
		getAuditorLevel();
	}
	private  void initListener(){
		iv_back.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_notOk.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_jiezhi.setOnItemClickListener(this);
		lv_active.setOnScrollListener(this);
		lv_jiezhi.setOnScrollListener(this);
		lv_active.setOnTouchListener(listener);
		lv_jiezhi.setOnTouchListener(listener);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		// Only the cost list opens a detail screen. position indexes lscv directly, because
		// cAdapter serves rows from that same list. The row's Bata5 is passed as the "Id" extra.
		case R.id.lv_verif_jiezhiInfo:
			Intent intent=new Intent(JobsJieZhiDetailVerifivationActivity.this,JobsJieZhiDetailVerifivationDetailActivity.class);
			intent.putExtra("Id", lscv.get(position).getBata5());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_approve:
			// The branch follows the loaded level. Any other value, including the initial -1,
			// sends nothing.
			switch (level) {
			case 1://最终审批
				SubmitData("-1");
				break;
			case 2://逐级审批
				// Guards both the case where auditors have not loaded yet and the case where an
				// empty list came back.
				if(ls_obtAuditorVOs!=null&&ls_obtAuditorVOs.size()>=1){
					SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());
				}else{showMessage("没有审核人，请联系管理员处理");}
				break;
			default:
				break;
			}
			break;
		case R.id.btn_not_approve:
			// Rejection does not depend on level and always passes "-2" as the audit target.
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
 * Runs on a worker thread. It folds the cost rows into a total and a description string, then
 * calls the service with the user's instructions text and sends one result message.
 */
private void SubmitData(final String auditMan) {
		showLoading(iv_loadView, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result = false;
				String costInfo="";
				// Each row's Bata2 must parse as a number. For example, rows with Bata2 "100" and
				// "50.5" give allCost 150.5, which String.valueOf turns into "150.5".
				double allCost=0;
				if (lscv!=null&&lscv.size()>0) {
					for (int i=0;i<lscv.size();i++) {
						allCost+=Double.valueOf(lscv.get(i).getBata2());
						// Each row adds "Bata6,Bata3,Bata4;". Two rows give "a,b,c;d,e,f;" before
						// trimming.
						costInfo+=lscv.get(i).getBata6()+","+lscv.get(i).getBata3()
								+","+lscv.get(i).getBata4()+";";
					}
					// Drops the final ';', so the example becomes "a,b,c;d,e,f". This runs only
					// when at least one row exists, so the string is never empty here.
					costInfo=costInfo.substring(0, costInfo.length()-1);
				}
				// Levels 1 and 2 make the same service call and differ only in auditMan. Any other
				// level leaves result false, so a failure message is sent.
				switch (level) {
				case 1://最终审批
					result = cService.SumbitJiezhiCost(serverId,getSellerCode(),auditMan,et_verif_instuctions.getText().toString(),costInfo,String.valueOf(allCost));
					break;
				case 2://逐级审批
					result = cService.SumbitJiezhiCost(serverId,getSellerCode(),auditMan,et_verif_instuctions.getText().toString(),costInfo,String.valueOf(allCost));
					break;
				case 3://异常
					showMessage("审核人级次异常，请重试");
					break;
				default:
					break;
				}
				// The message is obtained from handler, so sendToTarget delivers it to
				// handleMessage.
				Message msg = handler.obtainMessage();

				if (result) {	
					msg.what = SUBMIT_BUTTON_SUCCESS;
					msg.obj = result;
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
	 * Called only after the level resolves to 2. A null list counts as failure. An empty list
	 * counts as success and leaves the spinner empty, so approving then shows the no-auditor
	 * message.
	 */
	private void getAuditor() {
		showLoading(iv_loadView,true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AuditorVO> auditor=cService.getAuditorBySellerCode(getSellerCode(),serverMode);
				Message msg=handler.obtainMessage();
				if (auditor!=null){
					msg.what=LOAD_AUDITOR_SUCCESS;
					msg.obj=auditor;
					msg.sendToTarget();
				}else {
					msg.what=LOAD_AUDITOR_FAIL;
					msg.obj="没有获取到审核人，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}
	private void getAuditorLevel() {
		showLoading(iv_loadView,true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result must be a non-empty string that the handler can parse as an integer.
				// A null or empty result is reported as failure.
				String result=cService.getCostAuditOrder(serverId, getSellerCode(),"12");
				Message msg=handler.obtainMessage();
				if (result!=null&&!result.equals("")){
					msg.obj=result;
					msg.what = GET_LEVEL_SUCCESS;
					msg.sendToTarget();
				}else {
					msg.obj="没有获取到级别权限，请重试";
					msg.what = GET_LEVEL_FAIL;
					msg.sendToTarget();
				}
			}
		}).start();
	}
	
	private void getPageInfo() {
		showLoading(iv_loadView,true);
		new Thread(new Runnable() {
			@Override
			public void run() {				
				// jVerif is written here on the worker thread. The success message carries no obj,
				// so the handler reads the field directly.
				jVerif=cService.getJieZhiCostInfo(serverId);
				Message msg=handler.obtainMessage();
				if (jVerif!=null){
					msg.what=LOAD_INFO_SUCCESS;
					msg.sendToTarget();
				}else {
					msg.what=LOAD_INFO_FAIL;
					msg.obj="没有获取到费用借支信息，请重试";
					msg.sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * 获取实报金额填写角色
	 */
	private void getIsEditeMoney() {
		// Started only from LOAD_INFO_SUCCESS, so it runs after the record has been shown.
		showLoading(iv_loadView,true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result=cService.GetValueByDropName("实报金额填写角色", getSellerCode());
				Message msg=handler.obtainMessage();
				if (result!=null&&!result.equals("")){
					msg.obj=result;
					msg.what = GET_ISEDITE_SUCCESS;
					msg.sendToTarget();
				}else{
					msg.obj="没有获取到终端核销信息，请重试";
					msg.what = GET_ISEDITE_FAIL;
					msg.sendToTarget();
				}
			}
		}).start();
	}
	
	
	/**
	 * Holds the two text views of a cost row so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tv_apply_date;
		TextView tv_jiezhi_money;
	}
	/**
	 * Reads lscv on every call rather than a copy. It is attached to lv_jiezhi only once lscv
	 * holds rows.
	 */
	BaseAdapter cAdapter=new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means no recycled row is available, so one is inflated and its
			// holder is stored as the tag for later reuse.
			if (convertView==null){
				viewHolder=new ViewHolder();
				convertView= LayoutInflater.from(JobsJieZhiDetailVerifivationActivity.this).inflate(R.layout.item_jiezhi_cost_verifivation_info, null);
				viewHolder.tv_apply_date=(TextView) convertView.findViewById(R.id.item_tv_jiezhi_verif_apply_date);
				viewHolder.tv_jiezhi_money=(TextView) convertView.findViewById(R.id.item_tv_jiezhi_verif_jiezhi_money);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Bata1 fills the date column and Bata2 fills the amount column.
			viewHolder.tv_apply_date.setText(lscv.get(position).getBata1());
			viewHolder.tv_jiezhi_money.setText(lscv.get(position).getBata2());
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return lscv.get(position);
		}
		
		@Override
		public int getCount() {
			return (lscv==null?0:lscv.size());
		}
	};
	
	/**
	 * Every case ends at showLoading(false), so any one message hides the loading image even while
	 * another load is still running. Returning false lets Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_BUTTON_SUCCESS:
				showMessage("完成处理");
				// The result is set before leaving, so the caller receives RESULT_OK.
				setResult(RESULT_OK,new Intent());
				onBackPressed();
				break;
			case SUBMIT_BUTTON_FAIL:
				showMessage((String) msg.obj);
				break;
			case LOAD_INFO_SUCCESS:
				if(jVerif!=null){
					tv_order.setText(jVerif.getData2());
					tv_jiezhi_person.setText(jVerif.getData3());
					tv_verif_province.setText(jVerif.getData4());
					tv_jiezhi_type.setText(jVerif.getData5());
					tv_verif_remark.setText(jVerif.getData6());
					// EData18 feeds the activity list and is bound whether or not cost rows exist.
					adp=new ActiveAdapter(getApplicationContext(),jVerif.getEData18());
					lv_active.setAdapter(adp);
					if(jVerif.getEData20()!=null&&jVerif.getEData20().size()>0){
						lscv=jVerif.getEData20();
						lv_jiezhi.setAdapter(cAdapter);
					}
				}else{
					Log.e("JobsJieZhiDetailVerifivationActivity==>", "pageInfo丢失");
				}
				// Runs even when jVerif is null in this branch, so the role lookup follows every
				// successful load message.
				getIsEditeMoney();
				break;
			case LOAD_INFO_FAIL:
				showMessage((String) msg.obj);
				break;	
			case LOAD_AUDITOR_SUCCESS:
				ls_obtAuditorVOs=(List<AuditorVO>) msg.obj;
				// Spinner labels are built in list order so that a selected position maps back to
				// the same AuditorVO.
				String []ss=new String[ls_obtAuditorVOs.size()];
				for (int i=0;i<ls_obtAuditorVOs.size();i++) {
					ss[i]=ls_obtAuditorVOs.get(i).getSellerName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(JobsJieZhiDetailVerifivationActivity.this,
						android.R.layout.simple_spinner_dropdown_item, ss);
				sp_auditor.setAdapter(adapter);
				break;
			case LOAD_AUDITOR_FAIL:
				showMessage((String) msg.obj);
				break;			
			case GET_LEVEL_SUCCESS:
				// The server string must be an integer. "2", for example, sets level 2, relabels
				// the approve button and starts getAuditor.
				level=Integer.valueOf((String) msg.obj);
				switch (level) {
			    case 1://最终审批
			    	// At the final level no next auditor is chosen, so the picker row is hidden.
			    	ll_auditor.setVisibility(View.GONE);
			    	break;
			    case 2://逐级审批
			    	bt_ok.setText("提交");
			    	getAuditor();
					break;
			    case 3://异常
			    	showMessage("获取审核人级次异常");
					break;
				default:
					break;
				}
				break;
			case GET_LEVEL_FAIL:
				showMessage((String) msg.obj);
				break;
			case GET_FILE_SUCCESS:
				// The payload is a String array: index 0 is the message to show and index 1 is the
				// file path to open.
				String[] objs = (String[])msg.obj;
				showMessage(objs[0]);
				try {
					// Any exception from opening the file is printed and otherwise ignored, so the
					// screen stays open.
					OpenFileUtils.openFile(JobsJieZhiDetailVerifivationActivity.this, new File(objs[1]));
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;
			case GET_FILE_FAIL:
				showMessage((String) msg.obj);
				break;
			default:
				break;
			}
			showLoading(iv_loadView, false);
			return false;
		}
	});
	/**
	 * While a finger is down or moving on a list, the ScrollView is asked not to intercept, so the
	 * list gets the scroll. On ACTION_UP interception is allowed again. Returning false leaves
	 * normal list handling intact.
	 */
	View.OnTouchListener listener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction()==MotionEvent.ACTION_UP){
				sc.requestDisallowInterceptTouchEvent(false);
			}else {
				sc.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is visible. For example, first 5, visible 3 and total 8 give 8 ==
		// 8, and the parent is then allowed to take the scroll. An empty list also matches, since
		// 0 + 0 == 0.
		if (firstVisibleItem+visibleItemCount==totalItemCount){
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_jiezhi.requestDisallowInterceptTouchEvent(false);
		}
	}

/**
 * Record loaded by getPageInfo. The screen reads Data2 to Data6 into the text views, EData18 for
 * the activity list and EData20 for the cost rows.
 */
public class JieZhiVerificationVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Data1,Data2,Data3,Data4,Data5,Data6,Data7,Data8,Data9,Data91;
	private String EData11,EData12,EData13,EData14,EData15,EData16,EData17,EData151;
    private List<HDispositon> EData18;
    private List<FilePathVO> EData19;
    private List<JieZhiCostVO> EData20;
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
	public List<FilePathVO> getEData19() {
		return EData19;
	}
	public void setEData19(List<FilePathVO> eData19) {
		EData19 = eData19;
	}
	public List<JieZhiCostVO> getEData20() {
		return EData20;
	}
	public void setEData20(List<JieZhiCostVO> eData20) {
		EData20 = eData20;
	}
	public String getEData151() {
		return EData151;
	}
	public void setEData151(String eData151) {
		EData151 = eData151;
	}
}
/**
 * One cost row. Bata1 and Bata2 are shown in the list, Bata2 is summed on submit, Bata6, Bata3 and
 * Bata4 form the submitted cost string, and Bata5 is passed to the detail screen.
 */
public class JieZhiCostVO{
	private String Bata1,Bata2,Bata3,Bata4,Bata5,Bata6;

	public String getBata1() {
		return Bata1;
	}

	public void setBata1(String bata1) {
		Bata1 = bata1;
	}

	public String getBata2() {
		return Bata2;
	}

	public void setBata2(String bata2) {
		Bata2 = bata2;
	}

	public String getBata3() {
		return Bata3;
	}

	public void setBata3(String bata3) {
		Bata3 = bata3;
	}

	public String getBata4() {
		return Bata4;
	}

	public void setBata4(String bata4) {
		Bata4 = bata4;
	}

	public String getBata5() {
		return Bata5;
	}

	public void setBata5(String bata5) {
		Bata5 = bata5;
	}

	public String getBata6() {
		return Bata6;
	}

	public void setBata6(String bata6) {
		Bata6 = bata6;
	}
	
}
}
