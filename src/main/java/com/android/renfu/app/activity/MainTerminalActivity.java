/*
 * Edits a terminal entry (a name plus three extra text fields) and hands it back to the calling
 * screen as an AddListActivity.Person in the activity result. When the "id" extra is "2", the form
 * is pre-filled from the intent. With a connection it reads a parcelable "object"; without one it
 * reads separate string extras. Submit requires a non-blank name, then returns the fields together
 * with the incoming "sid" and "id" and finishes. delete confirms first and returns only the
 * person's position.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.util.StringUtil;

public class MainTerminalActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtName;

	private EditText mEtVip1;

	private EditText mEtVip2;

	private EditText mEtVip3;

	private Button mBtnSave;
	private ImageView mIvBack;

	/**
	 * Stays empty unless parseIntent runs; save echoes it back so the caller can match the result
	 * to its entry.
	 */
	private String sid = "";
	private AddListActivity.Person mMainTerminal;

	private  String terminal_id="";;
	private  String vip1="";;
	private  String vip2="";;
	private  String vip3="";;
	/**
	 * Read once in onCreate so that parseIntent and initData branch the same way, even if
	 * connectivity changes while the screen is open.
	 */
	private boolean networkAvailable;
	private String stringExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_terminal);
		networkAvailable = PlatformService.getInstance(MainTerminalActivity.this).isConnected();
		stringExtra = getIntent().getStringExtra("id");
		// For any other id value nothing is read from the intent, so the form opens blank.
		if(stringExtra.equals("2")){
			parseIntent();
		}
		// Views must be looked up before listeners are attached and before initData writes into
		// them.
		initViews();
		initListener();
		initData();
	}

	private void parseIntent() {
		sid = getIntent().getStringExtra("sid");
		if(networkAvailable){
			mMainTerminal = (AddListActivity.Person) getIntent().getParcelableExtra("object");
		}else {
			terminal_id = getIntent().getStringExtra("terminal_id");
			vip1 = getIntent().getStringExtra("vip1");
			vip2 = getIntent().getStringExtra("vip2");
			vip3 = getIntent().getStringExtra("vip3");
		}

	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSave = (Button) findViewById(R.id.btn_submit);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtVip1 = (EditText) findViewById(R.id.et_vip1);
		mEtVip2 = (EditText) findViewById(R.id.et_vip2);
		mEtVip3 = (EditText) findViewById(R.id.et_vip3);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	private void initData() {
		if(networkAvailable){
			// Null when offline or when id is not "2"; the fields are then left as the layout
			// defines them.
			if (mMainTerminal != null) {
				mEtName.setText(mMainTerminal.getName());
				// The three extra fields map onto deptName, isLeader and phone; save writes them
				// back through the matching setters, so both places must change together.
				mEtVip1.setText(mMainTerminal.getDeptName());
				mEtVip2.setText(mMainTerminal.getIsLeader());
				mEtVip3.setText(mMainTerminal.getPhone());
			}
		}else{
			mEtName.setText(terminal_id);
			mEtVip1.setText(vip1);
			mEtVip2.setText(vip2);
			mEtVip3.setText(vip3);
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
		}
	}

	private void save() {
		if (!canSave()) {
			return;
		}
		// A fresh Person is built, so nothing from the incoming object except what is on screen
		// (for example its position) is returned.
		AddListActivity.Person main = new AddListActivity.Person();
		main.setName(mEtName.getText().toString());
		main.setDeptName(mEtVip1.getText().toString());
		main.setIsLeader(mEtVip2.getText().toString());
		main.setPhone(mEtVip3.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("object", main);
		intent.putExtra("sid", sid);
		// Returning the original id lets the caller tell an edit of an existing entry ("2") from a
		// new one.
		intent.putExtra("id", stringExtra);
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean canSave() {
		if (StringUtil.isBlank(mEtName.getText().toString())) {
			Toast.makeText(this, "终端名称不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void delete() {
		AlertDialog.Builder alert;
		// The constructor that takes a theme exists only from API level 14.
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
				// The result carries only the position of the person passed in by parseIntent,
				// with no "object" extra.
				intent.putExtra("position", mMainTerminal.getPosition());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		alert.show();
	}
}
