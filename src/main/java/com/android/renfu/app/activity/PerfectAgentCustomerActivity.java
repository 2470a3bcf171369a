/*
 * Lets the user complete an agent customer's profile and upload it. onCreate reads the customer
 * passed in the launching intent, binds the views, wires the back, submit and picker rows to
 * onClick, and fills the form from that customer. Province, city, financial strength and customer
 * attribute are picked from list dialogs. Main products and main terminals are edited in
 * AddListActivity and come back through onActivityResult, which also sets the ids and the mode
 * flag that submit reads. submit checks the form with canSubmit, builds comma-separated strings on
 * a worker thread, calls AgentCustomerService and reports through mHandler, which closes the
 * screen on success.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.activity.AddListActivity.Person;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.model.AgentCustomerVO;
import com.android.renfu.app.model.CityVO;
import com.android.renfu.app.model.ProvinceVO;
import com.android.renfu.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The message codes are compared by value in mHandler, and the request codes in onActivityResult,
 * so each pair must stay distinct.
 */
public class PerfectAgentCustomerActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * 提交成功
	 */
	private final int MSG_UPLOAD_SUCCESS = 1;
	/**
	 * 提交失败
	 */
	private final int MSG_UPLOAD_FAILED = 2;
	
	/**
	 * 主营产品添加返回
	 */
	private final int REQUEST_CODE_MAIN_PRODUCT = 0;
	/**
	 * 主要终端添加返回
	 */
	private final int REQUEST_CODE_MAIN_TERMINAL = 1;
	
	
	/**
	 * 返回
	 */
	private ImageView mIvBack;
	
	/**
	 * 提交按钮
	 */
	private Button mBtnSubmit;

	/**
	 * 代理商名称
	 */
	private TextView mTvName;
	
	/**
	 * 是否首次发货给该客户
	 */
	private TextView mTvIsFirstFahuo;
	
	/**
	 * 省份
	 */
	private TextView mTvProvince;
	/**
	 * 城市
	 */
	private TextView mTvCity;
	/**
	 * 省
	 */
	private RelativeLayout mRlProvince;
	/**
	 * 市
	 */
	private RelativeLayout mRlCity;
	
	/**
	 * 证件号
	 */
	private EditText mEtCardID;
	/**
	 * 电话1
	 */
	private EditText mEtPhone1;
	/**
	 * 电话2
	 */
	private EditText mEtPhone2;
	
	/**
	 * 资金实力选择
	 */
	private TextView mTvFinancialStrength;
	/**
	 * 资金实力选择
	 */
	private RelativeLayout mRlFinancialStrength;
	
	/**
	 * 客户属性
	 */
	private TextView mTvCustomerAttribute;
	/**
	 * 客户属性
	 */
	private RelativeLayout mRlCustomerAttribute;
	
	/**
	 * 地址
	 */
	private EditText mEtAddress;
	
	/**
	 * 公司名称
	 */
	private EditText mEtCompany;
	
	/**
	 * 其他说明信息
	 */
	private EditText mEtOtherInfo;
	
	/**
	 * 添加主要终端
	 */
	private RelativeLayout mRlAddMainTerminal;
	/**
	 * 添加主要产品
	 */
	private RelativeLayout mRlAddMainProduct;
	
	/**
	 * Loaded once in initData and used as the backing list of the province dialog, whose position
	 * "which" indexes straight into it.
	 */
	private List<ProvinceVO> mProvinceData;
	/**
	 * Cities of the province last picked in the dialog. It stays null until a province is chosen,
	 * so the city row refuses to open before that, even when the form was prefilled from
	 * mCustomer.
	 */
	private List<CityVO> mCityData;

	/**
	 * Rows returned by AddListActivity for the terminal request. They are passed back to it as the
	 * "list" extra, so editing resumes from the last result, and submit turns them into the
	 * terminal string. Null until that screen returns OK.
	 */
	private ArrayList<Person> mMainTerminalList;
	/**
	 * Same role as mMainTerminalList, but for the product request and the product string.
	 */
	private ArrayList<Person> mMainProductList;
	
	private ProvinceService mProvinceService;
	private CityService mCityService;

	/**
	 * Customer being edited, taken from the "object" extra. Its server id starts every uploaded
	 * row, and after a successful upload it is changed in place and saved through service.update.
	 */
	private AgentCustomerVO mCustomer;
	
	/**
	 * 资金实力数组
	 */
	private final String[] mFinancialStrengthArrays = new String[]{"0-10万", "10-100万", "100-500万", "500万以上"};
	
	/**
	 * 客户属性数组
	 */
	private final String[] mCustomerAttributeArrays = new String[]{"代理商", "业务员", "开票员", "采购员", "其他"};
	
	/**
	 * Order matters: parseIntent must run before initData, which reads mCustomer, and initViews
	 * before initListener, which attaches listeners to the views it found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_agent_customer);
		
		parseIntent();
		
		initViews();
		
		initListener();
		
		initData();
	}
	
	private void parseIntent()
	{
		// Null when the intent carries no "object" extra; initData then leaves the form empty.
		mCustomer = getIntent().getParcelableExtra("object");
	}
	
	private void initViews()
	{
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mTvName = (TextView) findViewById(R.id.tv_agent_name);
		mTvIsFirstFahuo = (TextView) findViewById(R.id.tv_if_first_customer);
		mTvProvince = (TextView) findViewById(R.id.tv_province);
		mTvCity = (TextView) findViewById(R.id.tv_city);
		mEtCardID = (EditText) findViewById(R.id.et_card_id);
		mEtPhone1 = (EditText) findViewById(R.id.et_phone1);
		mEtPhone2 = (EditText) findViewById(R.id.et_phone2);
		mTvFinancialStrength = (TextView) findViewById(R.id.tv_financial_strength);
		mTvCustomerAttribute = (TextView) findViewById(R.id.tv_customer_attribute);
		mEtCompany = (EditText) findViewById(R.id.et_company_name);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		mEtOtherInfo = (EditText) findViewById(R.id.et_customer_other_info);
		
		mRlProvince = (RelativeLayout) findViewById(R.id.rl_province);
		mRlCity = (RelativeLayout) findViewById(R.id.rl_city);
		mRlFinancialStrength = (RelativeLayout) findViewById(R.id.rl_financial_strength);
		mRlCustomerAttribute = (RelativeLayout) findViewById(R.id.rl_customer_attribute);
		mRlAddMainProduct = (RelativeLayout) findViewById(R.id.rl_add_product);
		mRlAddMainTerminal = (RelativeLayout) findViewById(R.id.rl_add_terminal);
	}
	
	private void initListener()
	{
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mRlProvince.setOnClickListener(this);
		mRlCity.setOnClickListener(this);
		mRlFinancialStrength.setOnClickListener(this);
		mRlCustomerAttribute.setOnClickListener(this);
		mRlAddMainProduct.setOnClickListener(this);
		mRlAddMainTerminal.setOnClickListener(this);
	}
	
	private void initData() {
		mProvinceService = new ProvinceService(this);
		mCityService = new CityService(this);
		
		mProvinceData = mProvinceService.getAllProvince();
		
		if(mCustomer != null)
		{
			mTvName.setText(mCustomer.getName());
			mTvIsFirstFahuo.setText(mCustomer.getIf_first_customer());
			// The form shows names but keeps the ids in view tags, and submit uploads the tags, so
			// each name and its tag are always set together.
			mTvProvince.setText(mProvinceService.getProvinceName(mCustomer.getProvince_id()).getProvince_name());
			mTvProvince.setTag(mCustomer.getProvince_id());
			mTvCity.setText(mCityService.getCityName(mCustomer.getCity_id()).getCity_name());
			mTvCity.setTag(mCustomer.getCity_id());
			mEtCardID.setText(mCustomer.getID_number());
			mEtPhone1.setText(mCustomer.getTel1());
			mEtPhone2.setText(mCustomer.getTel2());
			mTvFinancialStrength.setText(mCustomer.getFinancial_strength());
			mTvCustomerAttribute.setText(mCustomer.getCustomer_attribute());
			mEtCompany.setText(mCustomer.getCompany_name());
			mEtAddress.setText(mCustomer.getAddress());
			mEtOtherInfo.setText(mCustomer.getOther_info());
		}
	}
	
	@Override
	public void onClick(View v) {
		// One handler for all eight registered views, chosen by view id; each picker opens a list
		// dialog that writes its choice straight into the matching TextView.
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.rl_province:
			// ArrayAdapter labels each row with the item's toString(), so the dialog text comes
			// from ProvinceVO.
			ArrayAdapter<ProvinceVO> adapter = new ArrayAdapter<ProvinceVO>(this, R.layout.my_spinner_item, mProvinceData);
			// The themed builder is used only when SDK_INT is 14 or higher; older devices get the
			// default dialog style.
			AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14 ? 
					new AlertDialog.Builder(this, R.style.style_date_picker)
			: new AlertDialog.Builder(this);
			// Cancel has no listener, so it only dismisses the dialog and leaves the fields
			// unchanged.
			builder.setTitle("选择省份").setNeutralButton("取消", null)
			.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mTvProvince.setText(mProvinceData.get(which).getProvince_name());
					mTvProvince.setTag(mProvinceData.get(which).getProvince_id());
					// Picking a province reloads the city list and preselects its first city, so
					// the city text and tag never remain from another province.
					mCityData = mCityService.getCities(mProvinceData.get(which).getProvince_id());
					mTvCity.setText(mCityData.get(0).getCity_name());
					mTvCity.setTag(mCityData.get(0).getCity_id());
				}
			}).show();
			break;
		case R.id.rl_city:
			// Guards against opening an empty dialog before any province has been picked in this
			// session.
			if(mCityData == null || mCityData.size() <= 0)
			{
				Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayAdapter<CityVO> cityAdapter = new ArrayAdapter<CityVO>(this, R.layout.my_spinner_item, mCityData);
			AlertDialog.Builder cityBuilder = Build.VERSION.SDK_INT >= 14 ? 
					new AlertDialog.Builder(this, R.style.style_date_picker)
			: new AlertDialog.Builder(this);
			cityBuilder.setTitle("选择城市").setNeutralButton("取消", null)
			.setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mTvCity.setText(mCityData.get(which).getCity_name());
					mTvCity.setTag(mCityData.get(which).getCity_id());
				}
			}).show();
			break;
		case R.id.rl_financial_strength:
			// Financial strength and customer attribute get no tag; the chosen label text itself
			// is what submit uploads.
			ArrayAdapter<String> fsAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, mFinancialStrengthArrays);
			AlertDialog.Builder fsBuilder = Build.VERSION.SDK_INT >= 14 ? 
					new AlertDialog.Builder(this, R.style.style_date_picker)
			: new AlertDialog.Builder(this);
			fsBuilder.setTitle("选择资金实力").setNeutralButton("取消", null)
			.setAdapter(fsAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mTvFinancialStrength.setText(mFinancialStrengthArrays[which]);
				}
			}).show();
			break;
		case R.id.rl_customer_attribute:
			ArrayAdapter<String> caAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, mCustomerAttributeArrays);
			AlertDialog.Builder caBuilder = Build.VERSION.SDK_INT >= 14 ? 
					new AlertDialog.Builder(this, R.style.style_date_picker)
			: new AlertDialog.Builder(this);
			caBuilder.setTitle("选择客户属性").setNeutralButton("取消", null)
			.setAdapter(caAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mTvCustomerAttribute.setText(mCustomerAttributeArrays[which]);
				}
			}).show();
			break;
		case R.id.rl_add_product:
			Intent intent = new Intent();
			// Type 3 goes with REQUEST_CODE_MAIN_PRODUCT and type 4 with
			// REQUEST_CODE_MAIN_TERMINAL; the request code decides which list onActivityResult
			// replaces.
			intent.putExtra("type", 3);
			intent.putExtra("server_id",mCustomer.getServer_id());
			intent.putParcelableArrayListExtra("list", mMainProductList);
			intent.setClass(this, AddListActivity.class);
			startActivityForResult(intent, REQUEST_CODE_MAIN_PRODUCT);
			break;
		case R.id.rl_add_terminal:
			Intent intentt = new Intent();
			intentt.putExtra("type", 4);
			intentt.putExtra("server_id",mCustomer.getServer_id());
			intentt.putParcelableArrayListExtra("list", mMainTerminalList);
			intentt.setClass(this, AddListActivity.class);
			startActivityForResult(intentt, REQUEST_CODE_MAIN_TERMINAL);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交客户信息
	 */
	private void submit() {
		// Returns with no dialog and no thread when a required picker is empty; canSubmit has
		// already shown the reason.
		if(!canSubmit())
		{
			return;
		}
		
		// The hint dialog stays up until mHandler receives either outcome, and both outcomes close
		// it.
		showHintDialog(R.string.uploading);
		
		// The service call runs off the main thread; the outcome returns through mHandler so the
		// toast, dialog and finish happen on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 主公司ID,省份ID,城市ID,证件号码,电话1,电话2,资金实力,客户属性,公司名称,地址,其他信息
				String intentedCustomer = mCustomer.getServer_id() + "," + (String)mTvProvince.getTag() + "," + (String)mTvCity.getTag() + "," + 
						StringUtil.maybeNull(mEtCardID.getText().toString()) + "," + StringUtil.maybeNull(mEtPhone1.getText().toString()) + "," + 
						StringUtil.maybeNull(mEtPhone2.getText().toString()) + "," + StringUtil.maybeNull(mTvFinancialStrength.getText().toString()) + "," + 
						StringUtil.maybeNull(mTvCustomerAttribute.getText().toString()) + "," + StringUtil.maybeNull(mEtCompany.getText().toString()) + "," + 
						StringUtil.maybeNull(mEtAddress.getText().toString()) + "," + StringUtil.maybeNull(mEtOtherInfo.getText().toString());

				
				// Rows are joined by ";" and fields by ","; the first row is the one built while
				// mainProduct is still blank. Example: with stringExtra "1", server id 7 and
				// persons A and B, the result is "7,A,…;7,B,…", where the last three fields pass
				// through StringUtil.maybeNull. In any other mode each row is prefixed with
				// productId, giving "P,7,A,…".
				String mainProduct = "";
				// With no product result yet, mainProduct stays "" and is sent empty.
				if(mMainProductList != null && mMainProductList.size() > 0)
				{
					for (Person person : mMainProductList) {
						if(StringUtil.isBlank(mainProduct))
						{
							if(stringExtra.equals("1")) {
								mainProduct = mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							} else {
								mainProduct = productId + "," + mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							}
						} else {
							if(stringExtra.equals("1")) {
								mainProduct += ";" + mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							} else {
								mainProduct += ";" + productId + "," + mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							}
						}
					}
				}                                                             
				
				// Built the same way as mainProduct, but the prefix used outside mode "1" is
				// varietiesId from the terminal result.
				String mainTerminal = "";
				if(mMainTerminalList != null && mMainTerminalList.size() > 0)
				{
					for (Person person : mMainTerminalList) {
						if(StringUtil.isBlank(mainTerminal))
						{
							if(stringExtra.equals("1")) {
								mainTerminal = mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							} else {
								mainTerminal = varietiesId + "," + mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							}
						} else {
							if(stringExtra.equals("1")) {
								mainTerminal += ";" + mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							} else {
								mainTerminal += ";" + varietiesId + "," + mCustomer.getServer_id() + "," + person.getName() + "," + StringUtil.maybeNull(person.getDeptName()) + "," + 
					    				StringUtil.maybeNull(person.getIsLeader()) + "," + StringUtil.maybeNull(person.getPhone());
							}
						}
					}
				}
				
				System.out.println(intentedCustomer);
				System.out.println(mainProduct);
				System.out.println(mainTerminal);
				
				// stringExtra picks the service call: null and "1" use updateAgentCustomer, "2"
				// uses updateAgentCustomers; all three branches apply the same local update on
				// success.
				if(stringExtra == null)
				{
					AgentCustomerService service = new AgentCustomerService(PerfectAgentCustomerActivity.this);
					boolean success = service.updateAgentCustomer(intentedCustomer, mainProduct, mainTerminal, getSellerCode());
					if(success)
					{
						System.out.println("测试：" + mEtCardID.getText().toString());
						
						// The local copy is brought in line with what was uploaded before
						// service.update stores it; the tags are read with toString() here, while
						// the upload string casts them to String.
						mCustomer.setProvince_id(mTvProvince.getTag().toString());
						mCustomer.setCity_id(mTvCity.getTag().toString());
						mCustomer.setID_number(StringUtil.maybeNull(mEtCardID.getText().toString()));
						mCustomer.setTel1(StringUtil.maybeNull(mEtPhone1.getText().toString()));
						mCustomer.setTel2(StringUtil.maybeNull(mEtPhone2.getText().toString()));
						mCustomer.setFinancial_strength(StringUtil.maybeNull(mTvFinancialStrength.getText().toString()));
						mCustomer.setCustomer_attribute(StringUtil.maybeNull(mTvCustomerAttribute.getText().toString()));
						mCustomer.setCompany_name(StringUtil.maybeNull(mEtCompany.getText().toString()));
						mCustomer.setAddress(StringUtil.maybeNull(mEtAddress.getText().toString()));
						mCustomer.setOther_info(StringUtil.maybeNull(mEtOtherInfo.getText().toString()));
						service.update(mCustomer);
						// Only after the local save is the success message sent, so the screen
						// closes with the stored record already updated.
						mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
					}
					else
					{
						mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
					}
				}
				else if(stringExtra.equals("1"))
				{
					AgentCustomerService service = new AgentCustomerService(PerfectAgentCustomerActivity.this);
					boolean success = service.updateAgentCustomer(intentedCustomer, mainProduct, mainTerminal, getSellerCode());
					if(success)
					{
						System.out.println("测试：" + mEtCardID.getText().toString());
						
						mCustomer.setProvince_id(mTvProvince.getTag().toString());
						mCustomer.setCity_id(mTvCity.getTag().toString());
						mCustomer.setID_number(StringUtil.maybeNull(mEtCardID.getText().toString()));
						mCustomer.setTel1(StringUtil.maybeNull(mEtPhone1.getText().toString()));
						mCustomer.setTel2(StringUtil.maybeNull(mEtPhone2.getText().toString()));
						mCustomer.setFinancial_strength(StringUtil.maybeNull(mTvFinancialStrength.getText().toString()));
						mCustomer.setCustomer_attribute(StringUtil.maybeNull(mTvCustomerAttribute.getText().toString()));
						mCustomer.setCompany_name(StringUtil.maybeNull(mEtCompany.getText().toString()));
						mCustomer.setAddress(StringUtil.maybeNull(mEtAddress.getText().toString()));
						mCustomer.setOther_info(StringUtil.maybeNull(mEtOtherInfo.getText().toString()));
						service.update(mCustomer);
						mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
					}
					else
					{
						mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
					}
				}
				else if(stringExtra.equals("2"))
				{
					AgentCustomerService service = new AgentCustomerService(PerfectAgentCustomerActivity.this);
					// Mode "2" is the only branch that calls updateAgentCustomers instead of
					// updateAgentCustomer.
					boolean success = service.updateAgentCustomers(intentedCustomer, mainProduct, mainTerminal, getSellerCode());
					if(success)
					{
						mCustomer.setProvince_id(mTvProvince.getTag().toString());
						mCustomer.setCity_id(mTvCity.getTag().toString());
						mCustomer.setID_number(StringUtil.maybeNull(mEtCardID.getText().toString()));
						mCustomer.setTel1(StringUtil.maybeNull(mEtPhone1.getText().toString()));
						mCustomer.setTel2(StringUtil.maybeNull(mEtPhone2.getText().toString()));
						mCustomer.setFinancial_strength(StringUtil.maybeNull(mTvFinancialStrength.getText().toString()));
						mCustomer.setCustomer_attribute(StringUtil.maybeNull(mTvCustomerAttribute.getText().toString()));
						mCustomer.setCompany_name(StringUtil.maybeNull(mEtCompany.getText().toString()));
						mCustomer.setAddress(StringUtil.maybeNull(mEtAddress.getText().toString()));
						mCustomer.setOther_info(StringUtil.maybeNull(mEtOtherInfo.getText().toString()));
						service.update(mCustomer);
						mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
					}
					else
					{
						mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
					}
				}
				
			}
		}).start();
	}
	
	/**
	 * Checks only the displayed text of the four picker fields, in this order, and stops at the
	 * first empty one with its own toast. ID number, phones, company, address and notes may be
	 * left empty.
	 */
	private boolean canSubmit()
	{
		if(StringUtil.isBlank(mTvProvince.getText().toString()))
		{
			Toast.makeText(this, "省份不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isBlank(mTvCity.getText().toString()))
		{
			Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isBlank(mTvFinancialStrength.getText().toString()))
		{
			Toast.makeText(this, "资金实力不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(StringUtil.isBlank(mTvCustomerAttribute.getText().toString()))
		{
			Toast.makeText(this, "客户属性不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private Person person;
	/**
	 * Set by the terminal result and used as the first field of each terminal row when stringExtra
	 * isn't "1".
	 */
	private String varietiesId;
	/**
	 * Set by the product result and used as the first field of each product row when stringExtra
	 * isn't "1".
	 */
	private String productId;
	/**
	 * Mode flag from the "id" extra of whichever AddListActivity result arrived last. Both request
	 * codes write it, so a later result overrides an earlier one; it stays null until a result
	 * comes back.
	 */
	private String stringExtra = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		// Any result other than RESULT_OK leaves the lists, ids and mode flag as they were.
		if (resultCode == RESULT_OK) {
			
			if(requestCode == REQUEST_CODE_MAIN_PRODUCT)
			{
				// A result replaces the whole list for its request rather than merging it with the
				// previous one.
				productId = data.getStringExtra("productId");
				stringExtra = data.getStringExtra("id");
				mMainProductList = data.getParcelableArrayListExtra("list");
			} else if(requestCode == REQUEST_CODE_MAIN_TERMINAL)
			{
				varietiesId = data.getStringExtra("varietiesId");
				stringExtra = data.getStringExtra("id");
				mMainTerminalList = data.getParcelableArrayListExtra("list");
			}
		}
	}
	
	
	/**
	 * Created as a field, so the no-argument Handler binds to the looper of the thread that
	 * constructs the activity, the main thread, and the worker's messages run here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == MSG_UPLOAD_SUCCESS)
			{
				cancelHintDialog();
				Toast.makeText(PerfectAgentCustomerActivity.this, "更新成功!", Toast.LENGTH_LONG).show();
				// Success closes the screen; failure only clears the dialog and shows a toast, so
				// the form stays filled and the user can tap submit again.
				PerfectAgentCustomerActivity.this.finish();
			}
			else if(msg.what == MSG_UPLOAD_FAILED)
			{
				cancelHintDialog();
				Toast.makeText(PerfectAgentCustomerActivity.this, "更新失败，请检查网络后重试!", Toast.LENGTH_LONG).show();
			}
		}
	};
}
