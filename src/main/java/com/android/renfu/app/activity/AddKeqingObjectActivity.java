/*
 * Collects up to three contact rows, each with a type picked from a spinner plus name, phone, job
 * and amount fields, and hands them back to the caller as an activity result. onCreate runs four
 * steps in a fixed order: read the launching intent's prefill values, bind and prefill the text
 * fields, attach the type spinners and select the passed types, then hook up clicks. On submit,
 * only rows whose name is not blank are written to the result intent, using the same
 * "typeN"/"nameN"/"telN"/"jobN"/"moneyN" keys the screen reads on entry, so a caller can
 * round-trip its values.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.renfu.app.R;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.util.StringUtil;

public class AddKeqingObjectActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvBack;
	private Button mBtnSubmit;
	
	/**
	 * Each row is identified only by its suffix 1, 2 or 3, and the same suffix ties a spinner, its
	 * adapter and the five value fields together.
	 */
	private EditText mEtName1,mEtTel1,mEtJob1,mEtMoney1;
	private EditText mEtName2,mEtTel2,mEtJob2,mEtMoney2;
	private EditText mEtName3,mEtTel3,mEtJob3,mEtMoney3;
	private Spinner mSpType1,mSpType2,mSpType3;
	
	private ArrayAdapter<String> adapter1,adapter2,adapter3;
	
	/**
	 * Prefill values from the launching intent; after parseIntent the type fields are never null,
	 * while the other fields may be.
	 */
	private String type1,name1,tel1,job1,money1;
	private String type2,name2,tel2,job2,money2;
	private String type3,name3,tel3,job3,money3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_keqing_object);
		
		// parseIntent must run first because initViews and initData read the fields it fills.
		parseIntent();
		initViews();
		initData();
		initListener();
	}
	
	private void parseIntent() {
		Intent i = getIntent();
		type1 = i.getStringExtra("type1");
		type2 = i.getStringExtra("type2");
		type3 = i.getStringExtra("type3");
		// Missing types become "" so the equals calls in initData never run on null; "" selects
		// nothing and leaves the spinner at its initial item.
		if(type1==null)
			type1 = "";
		if(type2==null)
			type2 = "";
		if(type3==null)
			type3 = "";
		// These extras are not defaulted and go straight into setText in initViews.
		name1 = i.getStringExtra("name1");
		name2 = i.getStringExtra("name2");
		name3 = i.getStringExtra("name3");
		tel1 = i.getStringExtra("tel1");
		tel2 = i.getStringExtra("tel2");
		tel3 = i.getStringExtra("tel3");
		job1 = i.getStringExtra("job1");
		job2 = i.getStringExtra("job2");
		job3 = i.getStringExtra("job3");
		money1 = i.getStringExtra("money1");
		money2 = i.getStringExtra("money2");
		money3 = i.getStringExtra("money3");
	}

	private void initViews(){
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mBtnSubmit = (Button)findViewById(R.id.btn_submit);
		mSpType1 = (Spinner)findViewById(R.id.spinner_customer_type1);
		mSpType2 = (Spinner)findViewById(R.id.spinner_customer_type2);
		mSpType3 = (Spinner)findViewById(R.id.spinner_customer_type3);
		mEtName1 = (EditText)findViewById(R.id.et_name1);
		mEtName2 = (EditText)findViewById(R.id.et_name2);
		mEtName3 = (EditText)findViewById(R.id.et_name3);
		mEtTel1 = (EditText)findViewById(R.id.et_tel1);
		mEtTel2 = (EditText)findViewById(R.id.et_tel2);
		mEtTel3 = (EditText)findViewById(R.id.et_tel3);
		mEtJob1 = (EditText)findViewById(R.id.et_job1);
		mEtJob2 = (EditText)findViewById(R.id.et_job2);
		mEtJob3 = (EditText)findViewById(R.id.et_job3);
		mEtMoney1 = (EditText)findViewById(R.id.et_money1);
		mEtMoney2 = (EditText)findViewById(R.id.et_money2);
		mEtMoney3 = (EditText)findViewById(R.id.et_money3);
		
		//设置初始属性
		mEtName1.setText(name1);
		mEtName2.setText(name2);
		mEtName3.setText(name3);
		mEtTel1.setText(tel1);
		mEtTel2.setText(tel2);
		mEtTel3.setText(tel3);
		mEtJob1.setText(job1);
		mEtJob2.setText(job2);
		mEtJob3.setText(job3);
		mEtMoney1.setText(money1);
		mEtMoney2.setText(money2);
		mEtMoney3.setText(money3);
	}
	
	/**
	 * Each spinner gets its own adapter over the same CUSTOMER_TYPE list, and the passed type is
	 * matched by exact string equality. For example, if type2 equals CUSTOMER_TYPE[1], the loop
	 * selects position 1 on the second spinner.
	 */
	private void initData(){
		adapter1 = new ArrayAdapter<String>(this,
				R.layout.my_spinner_item,StringConstants.CUSTOMER_TYPE);
		mSpType1.setAdapter(adapter1);
		adapter2 = new ArrayAdapter<String>(this,
				R.layout.my_spinner_item,StringConstants.CUSTOMER_TYPE);
		mSpType2.setAdapter(adapter2);
		adapter3 = new ArrayAdapter<String>(this,
				R.layout.my_spinner_item,StringConstants.CUSTOMER_TYPE);
		mSpType3.setAdapter(adapter3);
		// One pass over the list handles all three rows; a type that matches no entry leaves that
		// spinner where it started.
		for(int i=0;i<StringConstants.CUSTOMER_TYPE.length;i++){
			if(type1.equals(StringConstants.CUSTOMER_TYPE[i])){
				adapter1.notifyDataSetChanged();
				mSpType1.setSelection(i);
			}
			if(type2.equals(StringConstants.CUSTOMER_TYPE[i])){
				adapter2.notifyDataSetChanged();
				mSpType2.setSelection(i);
			}
			if(type3.equals(StringConstants.CUSTOMER_TYPE[i])){
				adapter3.notifyDataSetChanged();
				mSpType3.setSelection(i);
			}
		}
	}
	
	private void initListener(){
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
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
		default:
			break;
		}
	}

	/**
	 * Builds the result from what is currently on screen rather than from the prefill fields, so
	 * edits and spinner changes are what the caller receives.
	 */
	private void submit() {
		Intent i = new Intent();
		// A row counts as present only when its name is not blank by StringUtil.isBlank; otherwise
		// none of its five keys, type included, are put, and the caller gets null for them.
		if(!StringUtil.isBlank(mEtName1.getText().toString())){
			i.putExtra("type1", mSpType1.getSelectedItem().toString());
			i.putExtra("name1", mEtName1.getText().toString());
			i.putExtra("tel1", mEtTel1.getText().toString());
			i.putExtra("job1", mEtJob1.getText().toString());
			i.putExtra("money1", mEtMoney1.getText().toString());
		}
		if(!StringUtil.isBlank(mEtName2.getText().toString())){
			i.putExtra("type2", mSpType2.getSelectedItem().toString());
			i.putExtra("name2", mEtName2.getText().toString());
			i.putExtra("tel2", mEtTel2.getText().toString());
			i.putExtra("job2", mEtJob2.getText().toString());
			i.putExtra("money2", mEtMoney2.getText().toString());
		}
		if(!StringUtil.isBlank(mEtName3.getText().toString())){
			i.putExtra("type3", mSpType3.getSelectedItem().toString());
			i.putExtra("name3", mEtName3.getText().toString());
			i.putExtra("tel3", mEtTel3.getText().toString());
			i.putExtra("job3", mEtJob3.getText().toString());
			i.putExtra("money3", mEtMoney3.getText().toString());
		}
		// RESULT_OK is returned even when all three names are blank, in which case the intent
		// carries no extras.
		setResult(RESULT_OK,i);
		this.finish();
	}
}
