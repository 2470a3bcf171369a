/*
 * Form for one person in a pharmacy's using department, covering name, department,
 * head-of-department flag, phone, duty, birthday, taste, customer relation and business
 * contribution. When the "id" extra is "2" the form is prefilled, either from a parcelable Person
 * when the network is up or from separate string extras when it is not; otherwise it starts empty.
 * Saving requires name and phone, packs every field into a new Person and returns it with
 * RESULT_OK together with the terminal id and the original "id" value, then finishes.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.database.dao.impl.TerminalUeseDeptVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
* @Description:药店—使用科室—用药人员
*/
public class UseDeptPersonActivity extends BaseActivity implements View.OnClickListener{

		private ImageView mIvBack;
		private Button mBtnSave;
		private EditText mEtName,mEtDeptName,mEtPhone,mEtDudy,mEtInterest,mEtDevotePercent;//姓名：,所属科室：,电话：,职务：,爱好口味：,业务贡献:
		private CheckBox mCbIsLeader;//是否科主任
		private TextView mTvBirthday,mTvCustomerRelation;//生日：,客户关系：
		private RelativeLayout mRlCustomerRelation,mRlBirthday;
		
		/**
		 * Prefill source for the online path; it stays null when no "object" extra was read, and
		 * initData then leaves the form empty.
		 */
		private AddListActivity.Person mUseDeptPerson;
		/**
		 * Replaced only when parseIntent runs; save returns it as it stands, so an empty value
		 * goes back when the form was not prefilled.
		 */
		private String terminalID ="";
		
		private List<TerminalUeseDeptVO> allUseDeptPersonList;
		private boolean networkAvailable;//网络是否可用
		
		private String name = "";//姓名
		private String deptName = "";//所属科室
		private String IfDeptSellerName = "";//是否科主任
		private String Tel = "";//电话
		private String Empduty = "";//职务
		private String Birthday = "";//生日
		private String TasteHobby = "";//爱好口味
		private String CustomerRelation = "";//客户关系：
		private String SalesContribute = "";//业务贡献
		String[] customer_relation_arrays ={"陌生","一般","熟悉","亲密"};
		private String stringExtra = "";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_use_dept_person);
			
			// Read before parseIntent because it decides which set of extras prefills the form,
			// and initData uses the same flag to pick the source.
			networkAvailable = PlatformService.getInstance(this).isConnected();
			
			stringExtra= getIntent().getStringExtra("id");
			// Only the value "2" triggers prefilling; save echoes the value back in the result.
			if(stringExtra.equals("2")){
				parseIntent();
			}

			initViews();
			initListener();
			initData();
		}
		
		private void parseIntent() {
			terminalID = getIntent().getStringExtra("sid");
			
			// Online callers send a whole Person, while offline callers send each field as its own
			// string extra under the keys below.
			if(networkAvailable){
				mUseDeptPerson =  getIntent().getParcelableExtra("object");
			}else {
				name = getIntent().getStringExtra("name");
				deptName = getIntent().getStringExtra("deptName");
				IfDeptSellerName = getIntent().getStringExtra("ifDeptSellerName");
				Tel = getIntent().getStringExtra("tel");
				Empduty = getIntent().getStringExtra("empduty");
				Birthday = getIntent().getStringExtra("birthday");
				TasteHobby = getIntent().getStringExtra("tasteHobby");
				CustomerRelation = getIntent().getStringExtra("customerRelation");
				SalesContribute = getIntent().getStringExtra("salesContribute");
			}
		}
		
		private void initViews() {
			mIvBack = (ImageView) findViewById(R.id.iv_back);
			mBtnSave = (Button) findViewById(R.id.btn_submit);
			mEtName = (EditText) findViewById(R.id.et_name);
			mEtDeptName = (EditText) findViewById(R.id.et_dept_name);
			mCbIsLeader = (CheckBox) findViewById(R.id.cb_is_leader);
			mEtPhone = (EditText) findViewById(R.id.et_phone);
			mEtDudy = (EditText) findViewById(R.id.et_duty);
			mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
			mEtInterest = (EditText) findViewById(R.id.et_interest);
			mTvCustomerRelation = (TextView) findViewById(R.id.tv_customer_relation);
			mEtDevotePercent = (EditText) findViewById(R.id.et_terminal_devote_percent);
			mRlCustomerRelation = (RelativeLayout) findViewById(R.id.rl_customer_relation);
			mRlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		}
		
		private void initListener() {
			mIvBack.setOnClickListener(this);
			mBtnSave.setOnClickListener(this);
			mRlCustomerRelation.setOnClickListener(this);
			mRlBirthday.setOnClickListener(this);
		}
		
		private void initData() {
		 if(!networkAvailable){//离线:true,在线: false
				// Keeps only the text before the first space, so a value in the form "yyyy-MM-dd
				// HH:mm:ss" shows as its yyyy-MM-dd part.
				String[] split2 = Birthday.split(" ");
				String[] split = split2[0].split(" ");
				 String date = split[0];//客户生日
				mEtName.setText(name);
				mEtDeptName.setText(deptName);
				// The head-of-department box is checked only for the exact value "是"; any other
				// string leaves it unchecked.
				mCbIsLeader.setChecked(IfDeptSellerName.equals("是"));
				mEtPhone.setText(Tel);
				mEtDudy.setText(Empduty);
				mTvBirthday.setText(date);
				mEtInterest.setText(TasteHobby);
				mTvCustomerRelation.setText(CustomerRelation);
				mEtDevotePercent.setText(SalesContribute);
			}else{
				// Without a parcelled Person, the online path leaves every field at its layout
				// default.
				if (mUseDeptPerson != null) {
					mEtName.setText(mUseDeptPerson.getName());
					mEtDeptName.setText(mUseDeptPerson.getDeptName());
					mCbIsLeader.setChecked(mUseDeptPerson.getIsLeader().equals("是"));
					mEtPhone.setText(mUseDeptPerson.getPhone());
					mEtDudy.setText(mUseDeptPerson.getDuty());
					String[] split = mUseDeptPerson.getBirthday().split(" ");
					String date = split[0];//客户生日
					mTvBirthday.setText(date);
					mEtInterest.setText(mUseDeptPerson.getInterest());
					mTvCustomerRelation.setText(mUseDeptPerson.getCustomer_relation());
					mEtDevotePercent.setText(mUseDeptPerson.getDevote_percent());
				}
			
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.btn_submit:
				save();
				break;
			case R.id.rl_customer_relation:
				// The tapped label is written straight into the relation field, and save reads it
				// back from there.
				final CharSequence[] items = new String[]{"陌生","一般","熟悉","亲密"};
				String title = "选择客户关系";
				// Both branches build the same list dialog; the styled constructor is used only
				// from API level 14 on.
				AlertDialog dialog1 = Build.VERSION.SDK_INT >= 14 ? 
						new AlertDialog.Builder(this,R.style.style_date_picker).setTitle(title)
						.setNeutralButton("取消", null).setItems(items, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTvCustomerRelation.setText(items[which]);
							}
						}).show() : new AlertDialog.Builder(this).setTitle(title)
						.setNeutralButton("取消", null).setItems(items, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTvCustomerRelation.setText(items[which]);
							}
						}).show();
				break;
			case R.id.rl_birthday:
				showDateDialog(mTvBirthday);
				break;
			}
		}
		
		private void showDateDialog(final TextView tv) {
			// 只选择日期，时间选择器隐藏
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.time_picker, null);
			final DatePicker datePicker = (DatePicker) layout
					.findViewById(R.id.DatePicker);
			
			final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.TimePicker);
			datePicker.setSpinnersShown(true);
			// Only the date is picked. The hidden time picker still feeds hour and minute into the
			// Calendar, but the output format drops them.
			timePicker.setVisibility(View.GONE);
			MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setTitle("选择时间");
			dialog.setView(layout);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Calendar instance = Calendar.getInstance();
							// DatePicker months are zero-based like Calendar's, so picking the
							// third month gives getMonth() 2, which formats as "03".
							instance.set(datePicker.getYear(),datePicker.getMonth(), datePicker.getDayOfMonth(),timePicker.getCurrentHour(), timePicker.getCurrentMinute());
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							tv.setText(sdf.format(instance.getTime()));
						}
					});

			dialog.show();

		}
		private void save() {
			// Stops with a toast when name or phone is blank; no other field is checked.
			if (!canSave()) {
				return;
			}
			
			AddListActivity.Person useDeptPerson = new AddListActivity.Person();
			useDeptPerson.setName(mEtName.getText().toString());
			useDeptPerson.setDeptName(mEtDeptName.getText().toString());
			useDeptPerson.setIsLeader(mCbIsLeader.isChecked() ? "是" : "否");
			useDeptPerson.setPhone(mEtPhone.getText().toString());
			useDeptPerson.setDuty(mEtDudy.getText().toString());
			// Birthday is taken as the displayed text, which is either the prefilled date part or
			// a yyyy-MM-dd string from the date dialog.
			useDeptPerson.setBirthday(mTvBirthday.getText().toString());
			useDeptPerson.setInterest(mEtInterest.getText().toString());
			useDeptPerson.setCustomer_relation(mTvCustomerRelation.getText().toString());
			useDeptPerson.setDevote_percent(mEtDevotePercent.getText().toString());
			
			Intent intent = new Intent();
			intent.putExtra("object", useDeptPerson);
			intent.putExtra("terminalID", terminalID);
			intent.putExtra("id", stringExtra);
			// The caller receives the edited person under "object"; the result is set before
			// finish so it is delivered when the activity closes.
			setResult(RESULT_OK, intent);
			finish();
		}
		
		private boolean canSave() {
			// Checks run in order and stop at the first failure, so only one toast appears; with
			// both name and phone blank, only the name message shows.
			if (StringUtil.isBlank(mEtName.getText().toString())) {
				Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
				return false;
			} else if (StringUtil.isBlank(mEtPhone.getText().toString())) {
				Toast.makeText(this, "电话不能为空!", Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		
		//删除用药人员
		public void delete() {
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= 14) {
				builder = new AlertDialog.Builder(this,R.style.style_date_picker);
			} else {
				builder = new AlertDialog.Builder(this);
			}
			// Cancel sits on the positive button and OK on the neutral one; cancelling only closes
			// the dialog.
			builder.setTitle("确定删除?").setPositiveButton(R.string.cancel, null)
					.setNeutralButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
								}
							}).show();
		}
}
