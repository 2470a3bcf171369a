/*
 * Edits a manager contact with name, phone, duty, birthday, interest and customer relation, and
 * returns it to the caller as an AddListActivity.Person. As in the terminal screen, the "id" extra
 * set to "2" pre-fills the form. Online, the data comes from a parcelable "object"; offline, it
 * comes from individual string extras. The birthday comes from a date-only picker dialog and the
 * relation from a fixed four-item list, both written straight into TextViews. save then reads
 * everything back from the views. Name and phone must be non-blank before a RESULT_OK intent with
 * "object", "sid" and "id" is returned.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 客户经理
 */
public class ManagerPersonActivity extends BaseActivity implements View.OnClickListener{
	private EditText mEtName;
	private EditText mEtPhone;
	private EditText mEtDudy;
	private TextView mTvBirthday;
	private EditText mEtInterest;
	private TextView mTvCustomerRelation;
	private Button mBtnSave;
	private AddListActivity.Person mUseDeptPerson;
	private ImageView mIvBack;
	private RelativeLayout mRlCustomerRelation;
	private RelativeLayout mRlBirthday;
	String[] customer_relation_arrays={"陌生","一般","熟悉","亲密"};
	private String sid="";
	private String name="";
	private String Tel="";
	private String Empduty="";
	private String Birthday="";
	private String TasteHobby="";
	private String CustomerRelation="";
	/**
	 * Captured once in onCreate; parseIntent and initData both depend on it, so it must be set
	 * first.
	 */
	private boolean networkAvailable;
	private String stringExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_person);
		networkAvailable = PlatformService.getInstance(ManagerPersonActivity.this).isConnected();
		stringExtra = getIntent().getStringExtra("id");
		// Other id values skip the intent, leaving the offline string fields at "" and the person
		// null.
		if(stringExtra.equals("2")){
			parseIntent();
		}
		initViews();
		initListener();
		initData();
	}

	private void parseIntent() {
		sid = getIntent().getStringExtra("sid");
		if(networkAvailable){
			mUseDeptPerson = (AddListActivity.Person) getIntent().getParcelableExtra("object") ;
		}else{
			name = getIntent().getStringExtra("name");
			Tel = getIntent().getStringExtra("tel");
			Empduty = getIntent().getStringExtra("empduty");
			Birthday = getIntent().getStringExtra("birthday");
			TasteHobby = getIntent().getStringExtra("tasteHobby");
			CustomerRelation = getIntent().getStringExtra("customerRelation");
		}

	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSave = (Button) findViewById(R.id.btn_submit);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtDudy = (EditText) findViewById(R.id.et_duty);
		mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
		mEtInterest = (EditText) findViewById(R.id.et_interest);
		mTvCustomerRelation = (TextView) findViewById(R.id.tv_customer_relation);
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
		if(networkAvailable){
			// Skipped when no object was passed, so the form stays empty.
			if(mUseDeptPerson!=null){
				mEtName.setText(mUseDeptPerson.getName());
				mEtPhone.setText(mUseDeptPerson.getPhone());
				mEtDudy.setText(mUseDeptPerson.getDuty());
				String str=mUseDeptPerson.getBirthday();
				// Only the part before the first space is shown, so a value such as "1980-05-01
				// 00:00:00" displays as "1980-05-01". A value without a space is shown whole.
				String[] split=str.split(" ");
				String s=split[0];
				mTvBirthday.setText(s);
				mEtInterest.setText(mUseDeptPerson.getInterest());
				mTvCustomerRelation.setText(mUseDeptPerson.getCustomer_relation());
			}
		}else{
			// With the default "" the split yields a single empty element, so split[0] is "" and
			// the birthday field shows nothing.
			String str=Birthday;
			String[] split=str.split(" ");
			String s=split[0];
			mEtName.setText(name);
			mEtPhone.setText(Tel);
			mEtDudy.setText(Empduty);
			mTvBirthday.setText(s);
			mEtInterest.setText(TasteHobby);
			mTvCustomerRelation.setText(CustomerRelation);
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
			case R.id.rl_birthday:
				showDateDialog(mTvBirthday);
				break;
			case R.id.rl_customer_relation:
				// The chosen label is written directly into the relation TextView, and save later
				// reads it from there.
				final CharSequence[] items = {"陌生","一般","熟悉","亲密"};
				AlertDialog.Builder alert;
				if (Build.VERSION.SDK_INT >= 14) {
					alert = new AlertDialog.Builder(this,R.style.style_date_picker);
				}else{
					alert = new AlertDialog.Builder(this);
				}
				alert.setTitle("选择客户关系");
				// The neutral button only dismisses the list; the previous relation text is kept.
				alert.setNeutralButton("取消", null);
				alert.setItems(items, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTvCustomerRelation.setText(items[which].toString());
							}

						}).show();
				break;
		}
	}

	/**
	 * Reuses the shared time_picker layout but hides its TimePicker, making this a date-only
	 * picker whose result is written into the given TextView when confirmed.
	 */
	private void showDateDialog(final TextView tv) {
		RelativeLayout timePickerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) timePickerLayout.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) timePickerLayout.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		timePicker.setVisibility(View.GONE);
		MyAlertDialog timeDialog = new MyAlertDialog(this);
		timeDialog.setTitle("选择时间");
		timeDialog.setView(timePickerLayout);
		timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();
				// DatePicker months are 0-based like Calendar's, so month index 4 formats as "05".
				// The hidden time picker still supplies an hour and minute, but the format drops
				// them.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				// Produces the same yyyy-MM-dd shape that initData shows after trimming, so edited
				// and loaded birthdays look alike.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = sdf.format(calendar.getTime());
				tv.setText(time);
			}
		});
		timeDialog.show();
	}

	private void save() {
		if (!canSave()) {
			return;
		}
		AddListActivity.Person main = new AddListActivity.Person();
		main.setName(mEtName.getText().toString());
		main.setPhone(mEtPhone.getText().toString());
		main.setDuty(mEtDudy.getText().toString());
		// Sent as the displayed text, which is empty if no date was ever loaded or picked.
		main.setBirthday(mTvBirthday.getText().toString());
		main.setInterest(mEtInterest.getText().toString());
		main.setCustomer_relation(mTvCustomerRelation.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("object", main);
		intent.putExtra("sid", sid);
		intent.putExtra("id", stringExtra);
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean canSave() {
		// Name is checked before phone; the first blank field shows its toast and stops the save.
		if (StringUtil.isBlank(mEtName.getText().toString())) {
			Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mEtPhone.getText().toString())) {
			Toast.makeText(this, "电话不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void delete() {
		AlertDialog.Builder alert;
		if (Build.VERSION.SDK_INT >= 14) {
			alert = new AlertDialog.Builder(this,R.style.style_date_picker);
		}else{
			alert = new AlertDialog.Builder(this);
		}
		alert.setTitle("确定删除?");
		alert.setPositiveButton(R.string.cancel, null);
		alert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				// Returns RESULT_OK with an empty intent, so the caller receives no position or
				// object for this deletion.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		alert.show();
	}
}
