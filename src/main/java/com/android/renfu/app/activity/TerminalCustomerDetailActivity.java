/*
 * Shows one terminal customer's details and lets the user query that customer's visit records over
 * a chosen date range. The customer comes in through the launching Intent. Three background
 * threads fetch use-department, purchase-department and management staff as JSON from the server.
 * A fourth thread fills the main-product and competing-product text from the local store, first
 * loading it from the server when nothing is stored yet. Each thread hands its result to mHandler,
 * which runs on the main thread and either parses the JSON into the three list adapters or writes
 * the product text. Submitting checks the network and both dates, fetches the visit records and
 * opens VisitingRecordActivity with the reply.
 */
package com.android.renfu.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ManagerAdapter;
import com.android.renfu.app.adapter.PurchaseAdapter;
import com.android.renfu.app.adapter.UuerDeptAdapter;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.TerminalJingpinService;
import com.android.renfu.app.business.TerminalManageService;
import com.android.renfu.app.business.TerminalProductService;
import com.android.renfu.app.business.TerminalPurchaseService;
import com.android.renfu.app.business.TerminalUseDeptService;
import com.android.renfu.app.database.dao.impl.TerminalUeseDeptVO;
import com.android.renfu.app.model.TerminalCustomerVO;
import com.android.renfu.app.model.TerminalJingpinVO;
import com.android.renfu.app.model.TerminalManageVO;
import com.android.renfu.app.model.TerminalProductVO;
import com.android.renfu.app.model.TerminalPurchaseVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端客户详情页面
 */
public class TerminalCustomerDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * what codes for mHandler; codes 4, 5 and 6 are used as bare numbers further down for the
	 * three staff lists.
	 */
	private final static int MSG_GET_PRODUCT = 1;
	private final static int MSG_GET_JINGPIN = 2;
	private final static int MSG_SUBMIT_SUCCESS = 3;
	private ImageView mIvBack; // 返回
	private TextView mTvName;//终端客户名称
	private TextView mStartDate; // 开始时间
	private TextView mEndData; // 截止时间
	private TextView mTvType;//终端客户类型
	private TextView mTvProvince;//所在省份
	private TextView mTvCity;//所在城市
	private TextView mTvAddress;//所在地址
	private TextView mTvSellingProduct;//主推产品
	private TextView mTvJingpin;//主要竞品
	private TextView mTvZhongDian;//是否重点客户
	private TextView mTvYingyee;//销售额
	private Button mBtnSubmit; // 提交
	private TerminalCustomerVO mTerminalCustomerVO;//该页面显示的数据
	private ListView mListUse;//使用部门列表
	private ListView mListPurchase;//采购部门列表
	private ListView mListManagement;// 终端管理层列表
	private UuerDeptAdapter adapter;//使用部门列表的adapter
	private PurchaseAdapter purchaseAdapter;//采购部门列表的adapter
	private ManagerAdapter managementAdapter;
	private List<TerminalUeseDeptVO> allUseDeptPersonList;//所有的使用部门列表
	private List<TerminalPurchaseVO> allPurchaseDeptPersonList;//所有的采购部门列表
	private List<TerminalManageVO> allManagerPersonList;
	private TerminalProductService mTpService;
	private TerminalJingpinService mJingpinService;
	/**
	 * Read from the Intent and used by the three staff-list threads, while the product, competitor
	 * and visit-record lookups use the server id stored inside mTerminalCustomerVO instead.
	 */
	private String server_id;//服务器主键
	/**
	 * Written from background threads; the handler always works with the copy placed in msg.obj,
	 * not with this field.
	 */
	private String json;//返回的json格式字符串
	private ImageView mLoadingAnim; //加载动画
	private ScrollView sv;
	private String purchasesJson;
	private String manageJson;

	/**
	 * Created with no Looper argument while the activity is built on the main thread, so every
	 * branch below runs on the UI thread and may touch views; codes 4, 5 and 6 carry
	 * use-department, purchase-department and management JSON from the threads started in
	 * parseIntent.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == MSG_GET_PRODUCT) {
				// The message carries no payload, so the products are read back from the local
				// store; each name is followed by a newline, so two products show on two lines.
				List<TerminalProductVO> data = mTpService.getAll(mTerminalCustomerVO.getServer_id());
				System.out.println("data= " + data.size());
				if (data != null && data.size() > 0 ) {
					StringBuffer sb = new StringBuffer();
					for (TerminalProductVO vo : data) {
						sb.append(vo.getProduct_name() + "\n");
					}
					mTvSellingProduct.setText(sb.toString());
				}
			} else if (msg.what == MSG_GET_JINGPIN) {
				List<TerminalJingpinVO> data = mJingpinService.getAll(mTerminalCustomerVO.getServer_id());
				System.out.println("data.size() = " + data.size());
				if (data != null && data.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (TerminalJingpinVO vo : data) {
						sb.append(vo.getJingpin_name() + "\n");
					}
					mTvJingpin.setText(sb.toString());
				}
			}else if(msg.what ==MSG_SUBMIT_SUCCESS){
				// Closes the progress dialog opened in submit before the reply is inspected.
				cancelHintDialog();
			    String str =(String)msg.obj;
			    // The literal reply anyType{} is treated as having no visits; any other string is
			    // passed on unparsed, together with the two chosen dates under the keys statrDate
			    // and endDate as spelled here.
			    if (str.equals("anyType{}")) {
					Toast.makeText(TerminalCustomerDetailActivity.this, "该时间段没有该终端客户的拜访记录", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(TerminalCustomerDetailActivity.this, "查询成功!", Toast.LENGTH_LONG).show();
				    Intent intent = new Intent();
				    intent.putExtra("object", str);
				    intent.putExtra("statrDate", mStartDate.getText().toString());
				    intent.putExtra("endDate", mEndData.getText().toString());
				    intent.setClass(TerminalCustomerDetailActivity.this, VisitingRecordActivity.class);
				    startActivity(intent);
				}
			}else if(msg.what==4){
				
				System.out.println("数据："+(String)msg.obj);
				// On an empty reply the loading image is hidden here, because parseJson, which
				// would otherwise hide it, is not called.
				if (((String)msg.obj).equals("anyType{}")) {
					showLoading(false);
					Toast.makeText(TerminalCustomerDetailActivity.this, "该客户没有使用部门人员信息!", Toast.LENGTH_LONG).show();
				}else{
					parseJson((String)msg.obj);
				}
			}else if(msg.what==5){
				
				System.out.println("数据："+(String)msg.obj);
				// Same empty-reply handling as above, for the purchase-department list.
				if (((String)msg.obj).equals("anyType{}")) {
					showLoading(false);
					Toast.makeText(TerminalCustomerDetailActivity.this, "该客户没有采购部门人员信息!", Toast.LENGTH_LONG).show();
				}else{
					purchasesJson((String)msg.obj);
				}
			}else if(msg.what==6){
				
				System.out.println("数据："+(String)msg.obj);
				// Same empty-reply handling, for the management list.
				if (((String)msg.obj).equals("anyType{}")) {
					showLoading(false);
					Toast.makeText(TerminalCustomerDetailActivity.this, "该客户没有终端管理层人员信息!", Toast.LENGTH_LONG).show();
				}else{
					manageJson((String)msg.obj);
				}
				
			} else {
				// Reached by any what value not matched above.
				Toast.makeText(TerminalCustomerDetailActivity.this, "查询失败，请检查网络!", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Order matters: parseIntent must come before initViews, which reads mTerminalCustomerVO. The
	 * threads started in parseIntent can only be handled after onCreate returns on the main
	 * thread, so the adapters set in initData already exist when their JSON arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_customer_detail);
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	/**
	 * 获得传进来的参数
	 */
	private void parseIntent() {
		//第一步初始化上一个页面传过来的终端客户信息
		mTerminalCustomerVO = (TerminalCustomerVO) getIntent().getParcelableExtra(
				"object");
		//第二步初始化该终端客户的服务器id
		server_id = getIntent().getStringExtra("server_id");
		System.out.println("ID："+server_id);
		//第三步，开启一个子线程去服务器获取终端使用部门信息的json
		new Thread(new Runnable() {
			
			private TerminalUseDeptService tuds;

			@Override
			public void run() {
				// If a service returns null, no message is sent, and that list stays empty with no
				// toast.
				tuds = new TerminalUseDeptService(TerminalCustomerDetailActivity.this);
				json = tuds.loadTerminalUseDepts(server_id);
				if (json!=null) {
					System.out.println("a"+json);
					Message msg = Message.obtain();
					msg.what=4;
					msg.obj = json;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
		//第四步，获取终端管理层的json
		new Thread(new Runnable() {
			// Same pattern as the thread above, for management staff, reported under what 6.
			private TerminalManageService tms;
			@Override
			public void run() {
				tms = new TerminalManageService(TerminalCustomerDetailActivity.this);
				manageJson = tms.getTerminalManage(server_id);
				if (manageJson!= null) {
					System.out.println("b"+manageJson);
					Message msg = Message.obtain();
					msg.what=6;
					msg.obj = manageJson;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
		//第五步，获取采购部门信息的json
		new Thread(new Runnable() {
			// Same pattern again, for purchase-department staff, reported under what 5.
			private TerminalPurchaseService tps;
			@Override
			public void run() {
				tps = new TerminalPurchaseService(TerminalCustomerDetailActivity.this);
				purchasesJson = tps.loadTerminalPurchases(server_id);
				if (purchasesJson!=null) {
					System.out.println("c"+purchasesJson);
					Message msg = Message.obtain();
					msg.what=5;
					msg.obj = purchasesJson;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
		
	}

	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The ImageView with id anim must hold an AnimationDrawable, because showLoading casts its
		// drawable.
		sv = (ScrollView) findViewById(R.id.sv);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mStartDate = (TextView) findViewById(R.id.tv_start_date);
		mEndData = (TextView) findViewById(R.id.tv_end_date);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mTvProvince = (TextView) findViewById(R.id.tv_province);
		mTvCity = (TextView) findViewById(R.id.tv_city);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvSellingProduct = (TextView) findViewById(R.id.tv_selling_product);
		mTvJingpin = (TextView) findViewById(R.id.tv_main_jingpin);
		mTvZhongDian = (TextView) findViewById(R.id.tv_if_first_customer);
		mTvYingyee = (TextView) findViewById(R.id.tv_financial_strength);
		mListUse = (ListView) findViewById(R.id.list_use);
		mListPurchase = (ListView) findViewById(R.id.list_purchase);
		mListManagement = (ListView) findViewById(R.id.list_management);
		//第四步，初始化TextView中显示的值
		if (mTerminalCustomerVO != null) {
			mTvName.setText(mTerminalCustomerVO.getName());
			mTvType.setText(mTerminalCustomerVO.getType());
			mTvAddress.setText(mTerminalCustomerVO.getAddress());
			mTvZhongDian.setText(mTerminalCustomerVO.getIf_point_customer());
			mTvYingyee.setText(mTerminalCustomerVO.getTurnover());
			
			// Province and city names are looked up by id through the local services; a blank name
			// leaves the layout text in place.
			String provinceName = new ProvinceService(this).getProvinceName(mTerminalCustomerVO.getProvince_id()).getProvince_name();
			String cityName = new CityService(this).getCityName(mTerminalCustomerVO.getCity_id()).getCity_name();
			if (!StringUtil.isBlank(provinceName)) {
				mTvProvince.setText(provinceName);
			}
			if (!StringUtil.isBlank(cityName)) {
				mTvCity.setText(cityName);
			}
		}

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		//给返回按钮设置监听
		mIvBack.setOnClickListener(this);
		//给开始日期那个文本框设置监听
		mStartDate.setOnClickListener(this);
		//给截至日期那个文本框设置监听
		mEndData.setOnClickListener(this);
		//给提交按钮设置监听
		mBtnSubmit.setOnClickListener(this);
		//给三个列表设置触摸监听，用于scrollview中获取焦点
		mListUse.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sv.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mListPurchase.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sv.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mListManagement.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sv.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		//第二步初始化使用部门列表的Adapter
		adapter =new UuerDeptAdapter(TerminalCustomerDetailActivity.this,allUseDeptPersonList);
		//第三步给使用部门列表设置Adapter
		mListUse.setAdapter(adapter);
		//第四步初始化采购部门列表的adapter
		purchaseAdapter = new PurchaseAdapter(TerminalCustomerDetailActivity.this,allPurchaseDeptPersonList);
		//第五步给采购部门列表设置adapter
		mListPurchase.setAdapter(purchaseAdapter);
		//第六步，初始化终端管理层的adapter
		managementAdapter = new ManagerAdapter(TerminalCustomerDetailActivity.this,allManagerPersonList);
		//第七步，给mListManagement设置adapter
		mListManagement.setAdapter(managementAdapter);
		//第八步，开启一个子线程从数据库中获取数据
		new Thread(new Runnable() {
			
			// Runs after initViews, so mTerminalCustomerVO is read from the field set in
			// parseIntent. The two service fields are assigned here and later read by mHandler,
			// which is only messaged after both exist.
			@Override
			public void run() {
				//实例化一个TerminalProductService对象
				mTpService = new TerminalProductService(TerminalCustomerDetailActivity.this);
				//实例化一个TerminalJingpinService对象
				mJingpinService = new TerminalJingpinService(TerminalCustomerDetailActivity.this);
				//检查如果某一个终端客户是否有产品信息，如果没有就去服务器获取，然后发送一个消息更新显示
				if (!mTpService.hasProduct(mTerminalCustomerVO.getServer_id())) {
					// If the server load fails, no message is sent and the product text keeps its
					// layout value.
					boolean isSuccess = mTpService.loadSaleItem(mTerminalCustomerVO.getServer_id());
					if (isSuccess) {
						mHandler.sendEmptyMessage(MSG_GET_PRODUCT);
					}
				}else{
					mHandler.sendEmptyMessage(MSG_GET_PRODUCT);
				}
				//检查如果某一个终端客户是否有竞品信息，如果没有就去服务器获取，然后发送一个消息更新显示
				if (!mJingpinService.hasJingpin(mTerminalCustomerVO
						.getServer_id())) {
					// Same cache-then-server step for competing products.
					boolean isSuccess = mJingpinService
							.loadJingpinItem(mTerminalCustomerVO.getServer_id());
					if (isSuccess) {
						mHandler.sendEmptyMessage(MSG_GET_JINGPIN);
					}
				}else{
					mHandler.sendEmptyMessage(MSG_GET_JINGPIN);
				}

			}
		}).start();
		
	}

	/**
	 * 实现点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// Only the four views registered in initListener reach this switch.
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_start_date:
			showDateDialog(mStartDate, true);
			break;
		case R.id.tv_end_date:
			showDateDialog(mEndData, false);
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	/**
	 * 显示日期选择对话框
	 * 
	 * @param tv
	 */
	private void showDateDialog(final TextView tv, final boolean isStart) {

		// The shared time_picker layout is reused with its time picker hidden, so only a date is
		// chosen.
		RelativeLayout datePickerLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) datePickerLayout
				.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) datePickerLayout
				.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		timePicker.setVisibility(View.GONE);

		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle("选择时间");
		dialog.setView(datePickerLayout);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The hour and minute come from the hidden picker, but the yyyy-MM-dd
						// format drops them.
						Calendar cal = Calendar.getInstance();
						cal.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						String dateString = format.format(cal.getTime());

						// The dates are compared as strings. This works because yyyy-MM-dd is
						// zero-padded, so a month written 09 sorts before 10 character by
						// character. A check is skipped while the other date is still blank.
						if (isStart) {
							String endTime = mEndData.getText().toString();
							if (!StringUtil.isBlank(endTime)
									&& endTime.compareTo(dateString) < 0) {
								Toast.makeText(
										TerminalCustomerDetailActivity.this,
										"开始日期不能大于截止日期", Toast.LENGTH_LONG)
										.show();
								return;
							}
						} else {
							String startTime = mStartDate.getText().toString();
							if (!StringUtil.isBlank(startTime)
									&& startTime.compareTo(dateString) > 0) {
								Toast.makeText(
										TerminalCustomerDetailActivity.this,
										"截止日期不能小于开始日期", Toast.LENGTH_LONG)
										.show();
								return;
							}
						}
						// Reached only when the range check passes; a rejected date leaves the
						// TextView unchanged.
						tv.setText(dateString);
					}
				});
		dialog.show();
	}
	
	/**
	 * 查询记录提交按钮
	 * 
	 */
	private void submit() {
		// 检测是否可提交
		if (!canSubmit()) {
			// canSubmit has already shown the reason as a toast.
			return;
		}
		//第一步，让查询的进度条显示
		showHintDialog(R.string.uploading);
		//第二步，开启一个子线程去服务器获取该终端客户以及该时间段的拜访记录
		new Thread(new Runnable() {
			private TerminalCustomerService trs;
			@Override
			public void run() {
				// Reads the two date TextViews from this background thread. The reply is posted
				// with a 200 ms delay whether or not it is null.
				trs = new TerminalCustomerService(TerminalCustomerDetailActivity.this);
				String server_id = mTerminalCustomerVO.getServer_id();
				String startTime = mStartDate.getText().toString();
				String endTime = mEndData.getText().toString();
				System.out.println(server_id);
				System.out.println(startTime);
				System.out.println(endTime);
				json = trs.GetVisitingRecord(startTime, endTime, server_id);
				Message msg = Message.obtain();
				msg.what=MSG_SUBMIT_SUCCESS;
				msg.obj = json;
				mHandler.sendMessageDelayed(msg, 200);
				
			}
		}).start();
	}

	/**
	 * 检测是否可提交
	 * 
	 * @return
	 */
	private boolean canSubmit() {

		// Checks run in order and stop at the first failure: network first, then start date, then
		// end date.
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mStartDate.getText().toString())) {
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mEndData.getText().toString())) {
			Toast.makeText(this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * 解析使用部门人员信息
	 * @param josn
	 */
	private void parseJson(String josn) {
		// getString throws JSONException when a key is missing. The whole parse is then dropped,
		// the loading image stays as it is, and the adapter keeps its old data.
		try {
			JSONArray ja = new JSONArray(josn);
			//第一步，初始化allUseDeptPersonList集合对象
			allUseDeptPersonList = new ArrayList<TerminalUeseDeptVO>();
			// Each array element must be a JSON object, or the cast throws ClassCastException,
			// which the catch below does not handle.
			for (int i = 0; i<ja.length();i++) {
				JSONObject job = (JSONObject) ja.get(i);
				TerminalUeseDeptVO tvo = new TerminalUeseDeptVO();
				tvo.setTerminalID(job.getString("TerminalID"));
				tvo.setName(job.getString("Name"));
				tvo.setDeptName(job.getString("DeptName"));
				tvo.setIfDeptSellerName(job.getString("IfDeptSellerName"));
				tvo.setTel(job.getString("Tel"));
				tvo.setEmpduty(job.getString("Empduty"));
				tvo.setBirthday(job.getString("Birthday"));
				tvo.setTasteHobby(job.getString("TasteHobby"));
				tvo.setCustomerRelation(job.getString("CustomerRelation"));
				tvo.setSalesContribute(job.getString("SalesContribute"));
				allUseDeptPersonList.add(tvo);
			}
			//第二步，停止进度条
			showLoading(false);
			//第三步，更新adapter中的内容
			adapter.setData(allUseDeptPersonList);
			//第四步，通知列表进行刷新
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 解析采购部门人员信息
	 * @param josn
	 */
	private void purchasesJson(String josn) {
		try {
			// Same parsing scheme as parseJson, with the purchase keys; there is no
			// SalesContribute field here.
			JSONArray ja = new JSONArray(josn);
			//第一步，初始化allPurchaseDeptPersonList集合对象
			allPurchaseDeptPersonList = new ArrayList<TerminalPurchaseVO>();
			for (int i = 0; i<ja.length();i++) {
				JSONObject job = (JSONObject) ja.get(i);
				TerminalPurchaseVO pvo = new TerminalPurchaseVO();
				pvo.setTerminalID(job.getString("TerminalID"));
				pvo.setPurchaseName(job.getString("PurchaseName"));
				pvo.setDeptName(job.getString("DeptName"));
				pvo.setTel(job.getString("Tel"));
				pvo.setEmpduty(job.getString("Empduty"));
				pvo.setBirthday(job.getString("Birthday"));
				pvo.setTasteHobby(job.getString("TasteHobby"));
				pvo.setCustomerRelation(job.getString("CustomerRelation"));
				allPurchaseDeptPersonList.add(pvo);
			}
			//第二步，停止进度条
			showLoading(false);
			//第三步，更新adapter中的内容
			purchaseAdapter.setData(allPurchaseDeptPersonList);
			//第四步，通知列表进行刷新
			purchaseAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 *  解析终端管理层的json字符串
	 * @param josn
	 */
	private void manageJson(String josn) {
		try {
			// Same parsing scheme again, with the management keys; there is no DeptName field
			// here.
			JSONArray ja = new JSONArray(josn);
			//第一步，初始化allManagerPersonList集合对象
			allManagerPersonList = new ArrayList<TerminalManageVO>();
			for (int i = 0; i<ja.length();i++) {
				JSONObject job = (JSONObject) ja.get(i);
				TerminalManageVO mvo = new TerminalManageVO();
				mvo.setTerminalID(job.getString("TerminalID"));
				mvo.setName(job.getString("Name"));
				mvo.setTel(job.getString("Tel"));
				mvo.setEmpduty(job.getString("Empduty"));
				mvo.setBirthday(job.getString("Birthday"));
				mvo.setTasteHobby(job.getString("TasteHobby"));
				mvo.setCustomerRelation(job.getString("CustomerRelation"));
				allManagerPersonList.add(mvo);
			}
			//第二步，停止进度条
			showLoading(false);
			//第三步，更新adapter中的内容
			managementAdapter.setData(allManagerPersonList);
			//第四步，通知列表进行刷新
			managementAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 加载进度条的显示与停止
	 * @param flag
	 */
	private void showLoading(boolean flag) {
		// Starting or stopping goes through the AnimationDrawable held by mLoadingAnim, so
		// visibility and animation change together.
		if (flag) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}
}
