/*
 * Lets the user complete a terminal customer's details and contact-person lists, then uploads
 * them. onCreate reads the customer from the "object" extra, binds the views and listeners, and
 * fills the form using local province and city lookups. Clicking a row opens a choice dialog or
 * starts AddListActivity for one of three person lists; onActivityResult stores the returned list
 * together with the "id" mode and a per-list id. submit validates, builds comma- and
 * semicolon-joined strings on a worker thread, calls TerminalCustomerService, and reports back
 * through mHandler.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.activity.AddListActivity.Person;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.CityVO;
import com.android.renfu.app.model.ProvinceVO;
import com.android.renfu.app.model.TerminalCustomerVO;
import com.android.renfu.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善终端客户详细信息
 */
public class PerfectTerminalCustomerActivity extends BaseActivity
		implements View.OnClickListener {

	private ImageView mIvBack;
	private Button mBtnSubmit;

	/**
	 * Clickable rows: the first three open choice dialogs, the last three start AddListActivity
	 * for a person list.
	 */
	private RelativeLayout mRlTerminalType, mRlProvince, mRlCity, mRlAddUseDeptPerson,
			mRlAddPurchaseDeptPerson, mRlAddManagerPerson;
	/**
	 * mTvProvince and mTvCity show names but carry the matching ids in their tags, and submit
	 * uploads the tags rather than the text.
	 */
	private TextView mTvName, mTvIsKeyTerminal, mTvTerminalType,
			mTvProvince, mTvCity;
	private EditText mEtAddress, mEtTurnover, mEtOtherInfo;

	/**
	 * Customer passed in through the "object" extra; its server id starts every uploaded record,
	 * and after a successful upload it is changed in place and saved locally.
	 */
	private TerminalCustomerVO mCustomer;
	/**
	 * Person lists returned by AddListActivity, null until a result arrives; each is passed back
	 * as "list" so earlier entries reappear when the screen is reopened.
	 */
	private ArrayList<Person> mUseDeptPersonList;
	private ArrayList<Person> mPurchaseDeptPersonList;
	private ArrayList<Person> mManagerPersonList;

	private ProvinceService mProvinceService;
	private CityService mCityService;
	/**
	 * Loaded once in initData; the province dialog adapter wraps this same list, so the clicked
	 * position indexes it directly.
	 */
	private List<ProvinceVO> mProvinceData;
	/**
	 * Cities of the province last picked in this screen; it stays null until a province is chosen,
	 * even when the customer already has a city, so the city row refuses to open before that.
	 */
	private List<CityVO> mCityData;

	/**
	 * What codes posted from the upload thread to mHandler.
	 */
	private final int MSG_UPLOAD_SUCCESS = 1;
	private final int MSG_UPLOAD_FAILED = 2;

	/**
	 * Request codes, also sent as the "type" extra so AddListActivity knows which list it is
	 * editing.
	 */
	private final int REQUEST_CODE_USE_DEPT = 0;
	private final int REQUEST_CODE_PURCHASE_DEPT = 1;
	private final int REQUEST_CODE_MANAGER = 2;
	private String userDept;
	/**
	 * purchaseId and manageId come from AddListActivity results and are put before each purchase
	 * or manager record when the mode is not "1".
	 */
	private String purchases; private String purchaseId; private String manageId;
	/**
	 * The "id" extra of the most recent person-list result, whichever list it was: null selects
	 * updateTerminalCustomer, "1" the same call with no leading id, and "2"
	 * updateTerminalCustomers.
	 */
	private String stringExtra = null;
	/**
	 * Id from the use-department result, put before each use-department record when the mode is
	 * not "1".
	 */
	private String terminalId;
	private String manage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_terminal_customer);

		// parseIntent must run before initData, which reads mCustomer, and initViews before
		// initListener, which needs the bound views.
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	private void parseIntent() {
		Intent intent = getIntent();
		mCustomer = intent.getParcelableExtra("object");
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mTvName = (TextView) findViewById(R.id.tv_terminal_name);
		mTvIsKeyTerminal = (TextView) findViewById(R.id.tv_is_key_terminal);
		mTvTerminalType = (TextView) findViewById(R.id.tv_terminal_type);
		mTvProvince = (TextView) findViewById(R.id.tv_province);
		mTvCity = (TextView) findViewById(R.id.tv_city);

		mRlTerminalType = (RelativeLayout) findViewById(R.id.rl_terminal_type);
		mRlProvince = (RelativeLayout) findViewById(R.id.rl_province);
		mRlCity = (RelativeLayout) findViewById(R.id.rl_city);

		mEtAddress = (EditText) findViewById(R.id.et_detail_address);
		mEtTurnover = (EditText) findViewById(R.id.et_turnover);
		mEtOtherInfo = (EditText) findViewById(R.id.et_other_info);

		mRlAddUseDeptPerson = (RelativeLayout) findViewById(R.id.rl_add_use_dept_people);
		mRlAddPurchaseDeptPerson = (RelativeLayout) findViewById(R.id.rl_add_purchase_dept_people);
		mRlAddManagerPerson = (RelativeLayout) findViewById(R.id.rl_add_manager_people);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		mRlTerminalType.setOnClickListener(this);
		mRlProvince.setOnClickListener(this);
		mRlCity.setOnClickListener(this);

		mRlAddUseDeptPerson.setOnClickListener(this);
		mRlAddPurchaseDeptPerson.setOnClickListener(this);
		mRlAddManagerPerson.setOnClickListener(this);
	}

	private void initData() {
		mProvinceService = new ProvinceService(this);
		mCityService = new CityService(this);
		// Loaded outside the customer check so the province dialog has data even when no customer
		// was passed.
		mProvinceData = mProvinceService.getAllProvince();

		if (mCustomer != null) {
			mTvName.setText(mCustomer.getName());
			mTvIsKeyTerminal.setText(mCustomer.getIf_point_customer());
			mTvTerminalType.setText(mCustomer.getType());

			// Looks up the province name from the stored id for display; the tag keeps the id that
			// submit sends.
			mTvProvince.setText(mProvinceService
					.getProvinceName(mCustomer.getProvince_id())
					.getProvince_name());
			mTvProvince.setTag(mCustomer.getProvince_id());
			// Same lookup for the city; mCityData is left unset here, so changing the city first
			// requires picking a province.
			mTvCity.setText(
					mCityService.getCityName(mCustomer.getCity_id()).getCity_name());
			mTvCity.setTag(mCustomer.getCity_id());

			mEtAddress.setText(mCustomer.getAddress());
			mEtTurnover.setText(mCustomer.getTurnover());
			mEtOtherInfo.setText(mCustomer.getRemark());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;

			case R.id.btn_submit:
				submit();
				break;

			case R.id.rl_terminal_type:
				// The chosen label is written as-is into the terminal type view and becomes the
				// second field of the uploaded customer string.
				final CharSequence[] items = {"三级医院", "二级医院", "基层医院", "民营医院", "药店", "诊所", "其他"};

				AlertDialog.Builder builder1;
				// From API 14 the builder takes a theme, giving the dialog the style_date_picker
				// look; older versions use the default theme.
				if (Build.VERSION.SDK_INT >= 14)
					builder1 = new AlertDialog.Builder(this, R.style.style_date_picker);
				else
					builder1 = new AlertDialog.Builder(this);

				builder1.setTitle("选择终端性质")
						.setNeutralButton("取消", null)
						.setItems(items,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										mTvTerminalType.setText(items[which].toString());
									}
								}).show();
				break;

			case R.id.rl_province:
				// ArrayAdapter shows each ProvinceVO through its toString.
				ArrayAdapter<ProvinceVO> provinceAdapter = new ArrayAdapter<ProvinceVO>(
						this, R.layout.my_spinner_item, mProvinceData);

				AlertDialog.Builder builder3;
				if (Build.VERSION.SDK_INT >= 14)
					builder3 = new AlertDialog.Builder(this, R.style.style_date_picker);
				else
					builder3 = new AlertDialog.Builder(this);

				builder3.setTitle("选择省份")
						.setNeutralButton("取消", null)
						.setAdapter(provinceAdapter,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The adapter wraps mProvinceData itself, so position
										// which is the clicked province.
										mTvProvince.setText(
												mProvinceData.get(which).getProvince_name());
										mTvProvince.setTag(
												mProvinceData.get(which).getProvince_id());
										// Loading the new province's cities and resetting the city
										// to the first one keeps the city inside the chosen
										// province; get(0) needs the province to have at least one
										// city.
										mCityData = mCityService.getCities(
												mProvinceData.get(which).getProvince_id());
										mTvCity.setText(
												mCityData.get(0).getCity_name());
										mTvCity.setTag(mCityData.get(0).getCity_id());
									}
								}).show();
				break;

			case R.id.rl_city:
				// Without a province chosen in this screen there are no cities to list, so the
				// user is asked to pick a province first.
				if (mCityData == null || mCityData.size() < 1) {
					Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
					return;
				}

				// Same adapter pattern as the province dialog, over the current province's cities.
				ArrayAdapter<CityVO> cityAdapter = new ArrayAdapter<CityVO>(
						this, R.layout.my_spinner_item, mCityData);

				AlertDialog.Builder builder2;
				if (Build.VERSION.SDK_INT >= 14)
					builder2 = new AlertDialog.Builder(this, R.style.style_date_picker);
				else
					builder2 = new AlertDialog.Builder(this);

				builder2.setTitle("选择城市")
						.setNeutralButton("取消", null)
						.setAdapter(cityAdapter,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										mTvCity.setText(
												mCityData.get(which).getCity_name());
										mTvCity.setTag(mCityData.get(which).getCity_id());
									}
								}).show();
				break;

			case R.id.rl_add_use_dept_people:
				// The "type" extra names the list being edited, and the result comes back to
				// onActivityResult under the same request code; mCustomer must be non-null here
				// for its server id.
				Intent intent = new Intent();
				intent.putExtra("type", REQUEST_CODE_USE_DEPT);
				intent.putExtra("server_id", mCustomer.getServer_id() );

				intent.putParcelableArrayListExtra("list", mUseDeptPersonList);
				intent.setClass(this, AddListActivity.class);
				startActivityForResult(intent, REQUEST_CODE_USE_DEPT);
				break;

			case R.id.rl_add_purchase_dept_people:
				// Same launch as the use-department row, for the purchase-department list.
				Intent intent2 = new Intent();
				intent2.putExtra("type", REQUEST_CODE_PURCHASE_DEPT);
				intent2.putExtra("server_id", mCustomer.getServer_id() );

				intent2.putParcelableArrayListExtra("list", mPurchaseDeptPersonList);
				intent2.setClass(this, AddListActivity.class);
				startActivityForResult(intent2, REQUEST_CODE_PURCHASE_DEPT);
				break;

			case R.id.rl_add_manager_people:
				// Same launch again, for the manager list.
				Intent intent3 = new Intent();
				intent3.putExtra("type", REQUEST_CODE_MANAGER);
				intent3.putExtra("server_id", mCustomer.getServer_id() );

				intent3.putParcelableArrayListExtra("list", mManagerPersonList);
				intent3.setClass(this, AddListActivity.class);
				startActivityForResult(intent3, REQUEST_CODE_MANAGER);
				break;

			default:
				break;
		}
	}

	private void submit() {
		// Validation runs on the UI thread before the hint dialog is shown, so an invalid form
		// never starts an upload.
		if (!canSubmit()) return;

		showHintDialog(R.string.uploading);
		// The upload runs off the main thread; its outcome reaches the UI only through messages to
		// mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Seven comma-joined fields: server id, terminal type text, province id tag, city
				// id tag, address, turnover, remark; the last three pass through
				// StringUtil.maybeNull.
				String customerInfo = mCustomer.getServer_id() + ","
						+ mTvTerminalType.getText().toString() + ","
						+ (String) mTvProvince.getTag() + ","
						+ (String) mTvCity.getTag() + ","
						+ StringUtil.maybeNull(mEtAddress.getText().toString()) + ","
						+ StringUtil.maybeNull(mEtTurnover.getText().toString()) + ","
						+ StringUtil.maybeNull(mEtOtherInfo.getText().toString());

				// Each use-department person becomes ten comma-joined fields (server id, name,
				// dept, leader flag, phone, duty, birthday, interest, relation, devote percent),
				// with terminalId added in front when the mode is not "1". The isBlank check puts
				// no separator before the first record, so two people in mode "1" give
				// "S,A,...;S,B,...".
				String useDeptInfo = "";
				if (mUseDeptPersonList != null && mUseDeptPersonList.size() > 0) {
					for (Person person : mUseDeptPersonList) {
						if (StringUtil.isBlank(useDeptInfo)){
							if (stringExtra.equals("1")) {
								useDeptInfo = mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getIsLeader()) + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getInterest()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation())+","
										+StringUtil.maybeNull(person.getDevote_percent());
							}else {
								useDeptInfo =  terminalId+","+mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getIsLeader()) + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getInterest()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation())+","
										+StringUtil.maybeNull(person.getDevote_percent());
							}

						}else {
							if (stringExtra.equals("1")) {
								useDeptInfo += ";" + mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getIsLeader()) + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getInterest()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation())+","
										+StringUtil.maybeNull(person.getDevote_percent());
							}else{
								useDeptInfo += ";" + terminalId+","+ mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getIsLeader()) + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getInterest()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation())+","
										+StringUtil.maybeNull(person.getDevote_percent());
							}

						}
					}
				}

				// Purchase-department records have eight fields (server id, name, dept, phone,
				// duty, birthday, relation, interest), with relation before interest, unlike
				// use-department records; purchaseId goes in front when the mode is not "1".
				String purchaseDeptInfo = "";
				if (mPurchaseDeptPersonList != null
						&& mPurchaseDeptPersonList.size() > 0) {
					for (Person person : mPurchaseDeptPersonList) {
						if (StringUtil.isBlank(purchaseDeptInfo)){
							if (stringExtra.equals("1")){
								purchaseDeptInfo = mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getPhone())+","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest()) ;
							}else {
								purchaseDeptInfo =  purchaseId+","+ mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getPhone())+","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest()) ;
							}

						}else {
							if (stringExtra.equals("1")){
								purchaseDeptInfo += ";" + mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getPhone())+","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest()) ;
							}else {
								purchaseDeptInfo += ";" + purchaseId+","+ mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getDeptName()) + ","
										+ StringUtil.maybeNull(person.getPhone())+","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest()) ;
							}

						}
					}
				}

				// Manager records have seven fields, without a department: server id, name, phone,
				// duty, birthday, relation, interest; manageId goes in front when the mode is not
				// "1".
				String managerInfo = "";
				if (mManagerPersonList != null && mManagerPersonList.size() > 0) {
					for (Person person : mManagerPersonList) {
						if (StringUtil.isBlank(managerInfo)){
							if (stringExtra.equals("1")){
								managerInfo = mCustomer.getServer_id()+ ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest());
							}else {
								managerInfo = manageId+","+ mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest());
							}

						}else {
							if (stringExtra.equals("1")){
								managerInfo += ";" + mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest());
							}else {
								managerInfo += ";" + manageId+","+ mCustomer.getServer_id() + ","
										+ person.getName() + ","
										+ StringUtil.maybeNull(person.getPhone()) + ","
										+ StringUtil.maybeNull(person.getDuty()) + ","
										+ StringUtil.maybeNull(person.getBirthday()) + ","
										+ StringUtil.maybeNull(person.getCustomer_relation()) + ","
										+ StringUtil.maybeNull(person.getInterest());
							}

						}
					}
				}
				System.out.println(customerInfo);
				System.out.println(useDeptInfo);
				System.out.println(purchaseDeptInfo);
				// The null test comes first because calling equals on a null mode would throw;
				// null means no person-list result carried an "id" extra.
				if (stringExtra == null){
						TerminalCustomerService service = new TerminalCustomerService(
								PerfectTerminalCustomerActivity.this);

						if (service.updateTerminalCustomer(customerInfo, useDeptInfo,
								purchaseDeptInfo, managerInfo,getSellerCode())) {
							// After the server accepts the data, the local copy gets the same
							// values and is saved through service.update so the stored record
							// matches what was sent.
							mCustomer.setType(mTvTerminalType.getText().toString());
							mCustomer.setProvince_id(mTvProvince.getTag().toString());
							mCustomer.setCity_id(mTvCity.getTag().toString());
							mCustomer.setAddress(StringUtil.maybeNull(
									mEtAddress.getText().toString()));
							mCustomer.setTurnover(StringUtil.maybeNull(
									mEtTurnover.getText().toString()));
							mCustomer.setRemark(StringUtil.maybeNull(
									mEtOtherInfo.getText().toString()));
							service.update(mCustomer);

							// The handler on the main thread closes the hint dialog and shows the
							// result.
							mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
						}

				}else if (stringExtra.equals("1")){
					TerminalCustomerService service = new TerminalCustomerService(
							PerfectTerminalCustomerActivity.this);
					// Mode "1" makes the same call as the null case; only the record strings
					// differ, since they carry no leading ids.
					if (service.updateTerminalCustomer(customerInfo, useDeptInfo,
							purchaseDeptInfo, managerInfo, getSellerCode())) {
						System.out.println("测试2："+ mTvTerminalType.getText().toString());
						mCustomer.setType(mTvTerminalType.getText().toString());
						mCustomer.setProvince_id(mTvProvince.getTag().toString());
						mCustomer.setCity_id(mTvCity.getTag().toString());
						mCustomer.setAddress(StringUtil.maybeNull(
								mEtAddress.getText().toString()));
						mCustomer.setTurnover(StringUtil.maybeNull(
								mEtTurnover.getText().toString()));
						mCustomer.setRemark(StringUtil.maybeNull(
								mEtOtherInfo.getText().toString()));
						service.update(mCustomer);

						mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
					}

				}else if (stringExtra.equals("2")) {
					TerminalCustomerService service = new TerminalCustomerService(
							PerfectTerminalCustomerActivity.this);

					// Mode "2" uses updateTerminalCustomers with empty strings in its second and
					// sixth arguments; for any other non-null mode no upload is made and no
					// message is posted.
					if (service.updateTerminalCustomers(customerInfo,"", useDeptInfo,
							purchaseDeptInfo, managerInfo,"",getSellerCode())) {
						System.out.println("测试3："+mTvTerminalType.getText().toString());
						mCustomer.setType(mTvTerminalType.getText().toString());
						mCustomer.setProvince_id(mTvProvince.getTag().toString());
						mCustomer.setCity_id(mTvCity.getTag().toString());
						mCustomer.setAddress(StringUtil.maybeNull(
								mEtAddress.getText().toString()));
						mCustomer.setTurnover(StringUtil.maybeNull(
								mEtTurnover.getText().toString()));
						mCustomer.setRemark(StringUtil.maybeNull(
								mEtOtherInfo.getText().toString()));
						service.update(mCustomer);

						mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
					}

			}
			}
		}).start();
	}

	/**
	 * Only the displayed texts are checked, in the order type, province, city; the first blank one
	 * shows a toast and stops the submit.
	 */
	private boolean canSubmit() {
		if (StringUtil.isBlank(mTvTerminalType.getText().toString())) {
			Toast.makeText(this, "终端性质不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvProvince.getText().toString())) {
			Toast.makeText(this, "省份不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvCity.getText().toString())) {
			Toast.makeText(this, "城市不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPLOAD_SUCCESS) {
				cancelHintDialog();
				Toast.makeText(PerfectTerminalCustomerActivity.this, "更新成功!",
						Toast.LENGTH_LONG).show();

				// On success the screen closes; on failure it stays open with its input kept, so
				// the user can retry.
				finish();
			} else if (msg.what == MSG_UPLOAD_FAILED) {
				cancelHintDialog();
				Toast.makeText(PerfectTerminalCustomerActivity.this, "更新失败，请检查网络后重试!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_USE_DEPT) {
				mUseDeptPersonList = data.getParcelableArrayListExtra("list");
				stringExtra = data.getStringExtra("id");
				terminalId = data.getStringExtra("terminalId");
				System.out.println("ID"+terminalId);
			} else if (requestCode == REQUEST_CODE_PURCHASE_DEPT) {
				mPurchaseDeptPersonList = data.getParcelableArrayListExtra("list");
				stringExtra = data.getStringExtra("id");
				purchaseId = data.getStringExtra("purchase");
			}else if (requestCode == REQUEST_CODE_MANAGER){
				manageId = data.getStringExtra("manageId");
				stringExtra = data.getStringExtra("id");
				mManagerPersonList = data.getParcelableArrayListExtra("list");

			}
		}
	}
}
