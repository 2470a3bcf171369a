/*
 * Edits one purchase-department contact and hands it back to the caller through setResult. When
 * the intent's "id" is "2", parseIntent preloads an existing contact: online it reads a Parcelable
 * Person from "object", and offline it reads seven separate string extras. initData then copies
 * those values into the form, keeping only the birthday text before its first space. The relation
 * comes from a four-item list dialog and the birthday from a date dialog. save requires a name and
 * phone, builds a new Person from the form, and returns it with the incoming sid and id.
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

public class PurchaseDeptPersonActivity extends BaseActivity implements View.OnClickListener {
    String[] customer_relation_arrays = new String[]{"陌生", "一般", "熟悉", "亲密"};

    private Button btn_save;// 保存按钮
    private ImageView mIvBack;// 返回按钮
    /**
     * Filled from the "object" extra only on the online "2" path; it stays null otherwise, and
     * initData then leaves the form empty.
     */
    private AddListActivity.Person mUseDeptPerson;// 保存拓展客户联系人信息
    private EditText mEtName;// 部门联系人

    private EditText mEtDeptName;// 部门名称
    private EditText mEtPhone;// 电话
    private EditText mEtDudy;// 职务

    private TextView mTvBirthday;// 出生日期
    private EditText mEtInterest;// 爱好
    private TextView mTvCustomerRelation;// 客户关系

    private RelativeLayout mRlCustomerRelation;// 客户关系选择器
    private RelativeLayout mRlBirthday;// 出生日期选择器

    /**
     * Stays "" unless parseIntent runs, so a new contact is returned with an empty sid.
     */
    private String sid = "";//客户系统ID
    /**
     * Read once in onCreate, this decides both which extras parseIntent reads and which source
     * initData copies into the form.
     */
    private boolean networkAvailable;
    private String name = "";//姓名
    private String deptName = "";//部门名称
    private String Tel = "";//电话
    private String Empduty = "";//职务
    private String Birthday = "";//出生日期
    private String TasteHobby = "";//兴趣爱好
    private String CustomerRelation = "";//客户关系
    private String stringExtra;//传入的 id，为 "2" 时读取已有联系人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_dept_person);

        // Connectivity must be captured before parseIntent, because parseIntent branches on it.
        networkAvailable = PlatformService.getInstance(this).isConnected();
        stringExtra = getIntent().getStringExtra("id");
        System.out.println("这个呢：" + stringExtra);
        // Only "2" triggers preloading. For any other id the string fields keep their "" defaults,
        // so the offline branch of initData writes empty text.
        if (stringExtra.equals("2")) {
            parseIntent();
        }
        initViews();
        initListener();
        initData();
    }

    private void parseIntent() {
        sid = getIntent().getStringExtra("sid");
        System.out.println("这个:" + sid);
        // The online and offline paths read different extras, so the caller must send the form
        // that matches this device's connectivity at startup.
        if (networkAvailable)
            mUseDeptPerson = getIntent().getParcelableExtra("object");
        else {
            name = getIntent().getStringExtra("name");
            deptName = getIntent().getStringExtra("deptName");
            Tel = getIntent().getStringExtra("tel");
            Empduty = getIntent().getStringExtra("empduty");
            Birthday = getIntent().getStringExtra("birthday");
            TasteHobby = getIntent().getStringExtra("tasteHobby");
            CustomerRelation = getIntent().getStringExtra("customerRelation");
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        btn_save = (Button) findViewById(R.id.btn_submit);

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtDeptName = (EditText) findViewById(R.id.et_dept_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtDudy = (EditText) findViewById(R.id.et_duty);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mEtInterest = (EditText) findViewById(R.id.et_interest);
        mTvCustomerRelation = (TextView) findViewById(R.id.tv_customer_relation);

        mRlCustomerRelation = (RelativeLayout) findViewById(R.id.rl_customer_relation);
        mRlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        mRlCustomerRelation.setOnClickListener(this);
        mRlBirthday.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (networkAvailable) {
            if (mUseDeptPerson != null) {
                mEtName.setText(mUseDeptPerson.getName());
                mEtDeptName.setText(mUseDeptPerson.getDeptName());
                mEtPhone.setText(mUseDeptPerson.getPhone());
                mEtDudy.setText(mUseDeptPerson.getDuty());
                String string = mUseDeptPerson.getBirthday();
                // The stored birthday may carry a time part after a space, and only the part
                // before the first space is shown. A value with no space is kept whole.
                String[] date = string.split(" ");
                String date1 = date[0];
                mTvBirthday.setText(date1);
                mEtInterest.setText(mUseDeptPerson.getInterest());
                mTvCustomerRelation.setText(mUseDeptPerson
                        .getCustomer_relation());
            }
        } else {
            // When Birthday is "", split yields one empty element, so date2 is "" rather than an
            // index error.
            String[] date = Birthday.split(" ");
            String date2 = date[0];
            mEtName.setText(name);
            mEtDeptName.setText(deptName);
            mEtPhone.setText(Tel);
            mEtDudy.setText(Empduty);
            mTvBirthday.setText(date2);
            mEtInterest.setText(TasteHobby);
            mTvCustomerRelation.setText(CustomerRelation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                onBackPressed();
                break;

            case R.id.btn_submit: // 保存
                save();
                break;

            case R.id.rl_customer_relation: // 客户关系
                // Tapping an item writes its label into the relation field. The neutral "取消"
                // button has no listener and just closes the dialog.
                final CharSequence[] items = {"陌生", "一般", "熟悉", "亲密"};
                AlertDialog.Builder builder;
                // The themed builder constructor is used from API 14 on; older versions fall back
                // to the default theme.
                if (Build.VERSION.SDK_INT >= 14) {
                    builder = new AlertDialog.Builder(this, R.style.style_date_picker);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle("选择客户关系").setNeutralButton("取消", null)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                mTvCustomerRelation.setText(items[item]
                                        .toString());
                            }
                        }).show();
                break;

            case R.id.rl_birthday: // 出生日期
                showDateDialog(mTvBirthday);
                break;

        }
    }

    /**
     * 显示日期对话框
     */
    private void showDateDialog(final TextView tv) {
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                this).inflate(R.layout.time_picker, null);
        final DatePicker datePicker = (DatePicker) layout
                .findViewById(R.id.DatePicker);
        final TimePicker timePicker = (TimePicker) layout
                .findViewById(R.id.TimePicker);

        datePicker.setSpinnersShown(true);
        timePicker.setVisibility(View.GONE);

        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择时间");
        dialog.setView(layout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.set(datePicker.getYear(), datePicker.getMonth(),
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute());
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");

                        tv.setText(format.format(c.getTime()));
                    }
                });
        dialog.show();
    }

    /**
     * 保存
     */
    private void save() {
        if (!canSave()) {
            return;
        }

        // A fresh Person is built only from the current form text, so any field of mUseDeptPerson
        // not shown in the form is not carried back.
        AddListActivity.Person person = new AddListActivity. Person();
        person.setName(mEtName.getText().toString());
        person.setDeptName(mEtDeptName.getText().toString());
        person.setPhone(mEtPhone.getText().toString());
        person.setDuty(mEtDudy.getText().toString());
        person.setBirthday(mTvBirthday.getText().toString());
        person.setInterest(mEtInterest.getText().toString());
        person.setCustomer_relation(mTvCustomerRelation.getText().toString());

        Intent intent = new Intent();
        intent.putExtra("object", person);
        intent.putExtra("sid", sid);
        intent.putExtra("id", stringExtra);
        // The caller receives RESULT_OK with "object", "sid" and the original "id", which lets it
        // match the result to the contact it sent.
        setResult(RESULT_OK, intent);
        finish();
	}


	/**
	 * 校验是否能够保存
	 */
	private boolean canSave() {
		// Only name and phone are required. Duration 0 is the value of Toast.LENGTH_SHORT.
		if (StringUtil.isBlank(mEtName.getText().toString())) {
			Toast.makeText(this, "姓名不能为空!", 0).show();
			return false;
		}

		if (StringUtil.isBlank(mEtPhone.getText().toString())) {
			Toast.makeText(this, "电话不能为空!", 0).show();
			return false;
		}

		return true;
	}

	/**
	 * Asks for confirmation. The positive button, labelled cancel, only closes the dialog. The
	 * neutral button, labelled ok, returns RESULT_OK with an intent that has no extras and closes
	 * the screen.
	 */
	public void delete() {
		AlertDialog.Builder builder;

		if (Build.VERSION.SDK_INT >= 14) {
			builder = new AlertDialog.Builder(this,
					R.style.style_date_picker);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setTitle("确定删除?");
		builder.setPositiveButton(R.string.cancel, null);
		builder.setNeutralButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				});

		builder.show();
	}
}
