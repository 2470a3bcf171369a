/*
 * Shows one agent customer's stored details, lists that customer's main products and terminals,
 * and lets the user choose a date range and fetch the customer's visiting records for it. The
 * customer arrives as a parcelable under "object", and its server id keys every lookup. Background
 * threads do the product, terminal and record work and report back through mHandler, which runs on
 * the main thread. There it inflates one row per product or terminal, or opens
 * VisitingRecordActivity with the raw record string and the chosen dates. Two date dialogs keep
 * the start date no later than the end date, and canSubmit gates the record query.
 */
package com.android.renfu.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.AgentProductService;
import com.android.renfu.app.business.AgentTerminalService;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.model.AgentCustomerVO;
import com.android.renfu.app.model.AgentProductVO;
import com.android.renfu.app.model.AgentTerminalVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AgentCustomerDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvBack;
	private TextView mStartDate,mEndData;
	private TextView mTvName,mTvType,mTvIsFirstCustomer,mTvProvinceCity,mTvAddress;
	private TextView mTvCardID,mTvPhone1,mTvPhone2,mTvCompany;
	private TextView mTvFinancialStrength,mTvCustomerOtherInfo;
	private LinearLayout mLlMainProduct,mLlMainTerminal;
	private Button mBtnSubmit;
	
	/**
	 * The customer shown here, taken from the launching intent; its server id is the key for the
	 * product, terminal and visiting-record calls.
	 */
	private AgentCustomerVO mAgentCustomerVO;
	private AgentProductService mAgentProductService;
	private AgentTerminalService mAgentTerminalService;
	private LayoutInflater mLayoutInflater;
	/**
	 * Raw visiting-record response, set on the submit worker thread and also passed along as the
	 * message object.
	 */
	private String json;
	
	private static final int MSG_GET_MAIN_PRODUCT = 1;
	private static final int MSG_GET_MAIN_TERMINAL = 2;
	private static final int MSG_SUBMIT_SUCCESS = 3;
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may add views to the layouts; background threads only send it message codes or the
	 * record string.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == MSG_GET_MAIN_PRODUCT){
				// Reads products from the local store; the worker only sends this code after
				// confirming they exist locally or loading them succeeded, and each one becomes a
				// row showing its item id.
				List<AgentProductVO> pl = mAgentProductService.getAll(mAgentCustomerVO.getServer_id());
				if(pl!=null&&pl.size()>0){
					for(AgentProductVO p:pl){
						View view = mLayoutInflater.inflate(R.layout.main_product_item, null);
						((TextView)view.findViewById(R.id.tv1)).setText(p.getItem_id());
						mLlMainProduct.addView(view);
					}
				}
			}else if(msg.what == MSG_GET_MAIN_TERMINAL){
				// Terminals reuse the product row layout, each row showing its terminal id.
				List<AgentTerminalVO> tl = mAgentTerminalService.getAll(mAgentCustomerVO.getServer_id());
				if(tl!=null&&tl.size()>0){
					for(AgentTerminalVO t:tl){
						View view = mLayoutInflater.inflate(R.layout.main_product_item, null);
						((TextView)view.findViewById(R.id.tv1)).setText(t.getTerminal_id());
						mLlMainTerminal.addView(view);
					}
				}
			}else if(msg.what == MSG_SUBMIT_SUCCESS){
				cancelHintDialog();
				String jList = (String)msg.obj;
				// This literal response is treated as "no records in the range" and only shows a
				// toast; any other string is forwarded unparsed to VisitingRecordActivity.
				if(jList.equals("anyType{}")){
					Toast.makeText(AgentCustomerDetailActivity.this,"该时间段没有该渠道客户的拜访记录",Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(AgentCustomerDetailActivity.this, "查询成功!", Toast.LENGTH_LONG).show();
					Intent i = new Intent();
					i.putExtra("object", jList);
					// The receiving screen reads the dates under these exact keys, "statrDate" and
					// "endDate".
					i.putExtra("statrDate", mStartDate.getText().toString());
					i.putExtra("endDate", mEndData.getText().toString());
					i.setClass(AgentCustomerDetailActivity.this, VisitingRecordActivity.class);
					startActivity(i);
				}
			}else{
				Toast.makeText(AgentCustomerDetailActivity.this, "查询失败，请检查网络!",Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_customer_detail);
		
		// parseIntent must come first because initViews fills the text views from the customer and
		// initData uses its server id.
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	private void parseIntent() {
		mAgentCustomerVO = getIntent().getParcelableExtra("object");
	}
	
	private void initViews() {
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mBtnSubmit = (Button)findViewById(R.id.btn_submit);
		mStartDate = (TextView)findViewById(R.id.tv_start_date);
		mEndData = (TextView)findViewById(R.id.tv_end_date);
		mTvName = (TextView)findViewById(R.id.tv_name);
		mTvType = (TextView)findViewById(R.id.tv_type);
		mTvIsFirstCustomer = (TextView)findViewById(R.id.tv_if_first_customer);
		mTvProvinceCity = (TextView)findViewById(R.id.tv_province_city);
		mTvAddress = (TextView)findViewById(R.id.tv_address);
		mTvCardID = (TextView)findViewById(R.id.tv_card_id);
		mTvPhone1 = (TextView)findViewById(R.id.tv_phone1);
		mTvPhone2 = (TextView)findViewById(R.id.tv_phone2);
		mTvCompany = (TextView)findViewById(R.id.tv_belong_company_name);
		mTvFinancialStrength = (TextView)findViewById(R.id.tv_financial_strength);
		mTvCustomerOtherInfo = (TextView)findViewById(R.id.tv_customer_other_info);
		mLlMainProduct = (LinearLayout)findViewById(R.id.ll_main_product);
		mLlMainTerminal = (LinearLayout)findViewById(R.id.ll_main_terminal);
		if(mAgentCustomerVO!=null){
			mTvName.setText(mAgentCustomerVO.getName());
			mTvType.setText(mAgentCustomerVO.getCustomer_attribute());
			mTvIsFirstCustomer.setText(mAgentCustomerVO.getIf_first_customer());
			mTvAddress.setText(mAgentCustomerVO.getAddress());
			mTvCardID.setText(mAgentCustomerVO.getID_number());
			mTvPhone1.setText(mAgentCustomerVO.getTel1());
			mTvPhone2.setText(mAgentCustomerVO.getTel2());
			mTvCompany.setText(mAgentCustomerVO.getCompany_name());
			mTvFinancialStrength.setText(mAgentCustomerVO.getFinancial_strength());
			mTvCustomerOtherInfo.setText(mAgentCustomerVO.getOther_info());
			
			// Province and city names are looked up locally by id and joined with no separator.
			String provinceName = new ProvinceService(this).getProvinceName(mAgentCustomerVO.getProvince_id()).getProvince_name();
			String cityName = new CityService(this).getCityName(mAgentCustomerVO.getCity_id()).getCity_name();
			mTvProvinceCity.setText(provinceName+cityName);
		}
	}
	private void initListener(){
		mIvBack.setOnClickListener(this);
		mStartDate.setOnClickListener(this);
		mEndData.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	private void initData() {
		mLayoutInflater =  LayoutInflater.from(this);
		mAgentProductService = new AgentProductService(this);
		mAgentTerminalService = new AgentTerminalService(this);
		// Runs products then terminals in sequence. For each, if nothing is stored locally for
		// this customer, the worker loads it first. The handler is told only when data is known to
		// be present, so a failed load leaves that section empty without a message.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(!mAgentProductService.hasProduct(mAgentCustomerVO.getServer_id())){
					if (mAgentProductService.loadOperationProduct(mAgentCustomerVO.getServer_id())) {
						mHandler.sendEmptyMessage(MSG_GET_MAIN_PRODUCT);
					}
				}else{
					mHandler.sendEmptyMessage(MSG_GET_MAIN_PRODUCT);
				}
				if(!mAgentTerminalService.hasTerminal(mAgentCustomerVO.getServer_id())){
					if (mAgentTerminalService.loadOperationTerminal(mAgentCustomerVO.getServer_id())) {
						mHandler.sendEmptyMessage(MSG_GET_MAIN_TERMINAL);
					}
				}else{
					mHandler.sendEmptyMessage(MSG_GET_MAIN_TERMINAL);
				}
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			onBackPressed();
			break;
		}
		case R.id.tv_start_date:{
			showDateDialog(mStartDate,true);
			break;
		}
		case R.id.tv_end_date:{
			showDateDialog(mEndData, false);
			break;
		}
		case R.id.btn_submit:{
			submit();
			break;
		}
		}
	}

	/**
	 * Reuses a date-and-time layout but hides the time picker; the time values go into the
	 * Calendar but are dropped by the date-only format.
	 */
	private void showDateDialog(final TextView tv,final boolean isStart) {
		RelativeLayout timePickerView = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker)timePickerView.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker)timePickerView.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		timePicker.setVisibility(View.GONE);
		
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setTitle("选择时间");
		
		alertDialog.setView(timePickerView);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",new Dialog.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());

				// The zero-padded, fixed-width yyyy-MM-dd form makes String.compareTo order match
				// calendar order, which the range checks below rely on; equal start and end dates
				// pass because both checks are strict.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(calendar.getTime());
				if(isStart){
					String endDate = mEndData.getText().toString();
					// Returning here keeps the previous text, so an invalid pick leaves the field
					// unchanged after the dialog closes.
					if(!StringUtil.isBlank(endDate)&&endDate.compareTo(date)<0){
						Toast.makeText(AgentCustomerDetailActivity.this, "开始日期不能大于截止日期", Toast.LENGTH_LONG).show();
						return;
					}
				}else{
					String startDate = mStartDate.getText().toString();
					if(!StringUtil.isBlank(startDate)&&startDate.compareTo(date)>0){
						Toast.makeText(AgentCustomerDetailActivity.this, "截止日期不能小于开始日期", Toast.LENGTH_LONG).show();
						return;
					}
				}
				tv.setText(date);
			}
		});
		alertDialog.show();
	}

	
	/**
	 * Validates first, then shows the uploading hint, queries records on a worker thread and posts
	 * the result with a 200 ms delay; the hint is dismissed in the handler when MSG_SUBMIT_SUCCESS
	 * arrives.
	 */
	private void submit(){
		if(!canSubmit())
		   return;
		
		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			private AgentCustomerService acs;
			
			@Override
			public void run() {
				acs  = new AgentCustomerService(AgentCustomerDetailActivity.this);
				String customer_ID = mAgentCustomerVO.getServer_id();
				String startDate = mStartDate.getText().toString();
				String endDate = mEndData.getText().toString();
				System.out.println(customer_ID);
				System.out.println(startDate);
				System.out.println(endDate);
				// The service is passed start date, end date, then customer id, in that order.
				json = acs.GetVisitingRecord(startDate, endDate, customer_ID);
				Message msg = Message.obtain();
				msg.what = MSG_SUBMIT_SUCCESS;
				msg.obj = json;
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}
	

	/**
	 * Checks run in order (network, start date, end date); the first one that fails shows its
	 * toast and stops the submit.
	 */
	private boolean canSubmit(){
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isBlank(mStartDate.getText().toString())){
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isBlank(mEndData.getText().toString())){
			Toast.makeText(this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
