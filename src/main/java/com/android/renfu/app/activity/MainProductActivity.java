/*
 * Edits one product as four text fields and returns it as an AddListActivity.Person in the result.
 * In mode "2" the fields are filled either from a Person extra or, when that is absent, from four
 * separate string extras. save requires a non-blank name and sends back the incoming id and sid
 * unchanged, so the caller can tell a new entry from an edited one.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.util.StringUtil;

/**
 * 代理商主要操作品种的编辑页面（id "1" 新建，"2" 修改）。
 * 品种放在AddListActivity.Person里返回：name 产品名称，deptName 规格，isLeader 厂家，phone 年销量。
 */
public class MainProductActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtName;
	private EditText mEtSpec;
	private EditText mEtFactory;
	private EditText mEtYearSale;

	/**
	 * Stays "" for new entries, and only mode "2" reads it from the intent.
	 */
	private String sid = "";
	/**
	 * The mode extra as received, possibly null; save returns it untouched.
	 */
	private String stringExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_product);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtSpec = (EditText) findViewById(R.id.et_spec);
		mEtFactory = (EditText) findViewById(R.id.et_factory);
		mEtYearSale = (EditText) findViewById(R.id.et_year_sale);
		Button btnSave = (Button) findViewById(R.id.btn_submit);
		btnSave.setOnClickListener(this);

		Intent intent = getIntent();
		stringExtra = intent.getStringExtra("id");
		if ("2".equals(stringExtra)) {
			sid = intent.getStringExtra("sid");
			// Returns null when no "object" extra was sent, which selects the separate-field
			// branch below.
			AddListActivity.Person product = intent.getParcelableExtra("object");
			if (product != null) {
				// 在线时整条记录以Person传入
				mEtName.setText(product.getName());
				mEtSpec.setText(product.getDeptName());
				mEtFactory.setText(product.getIsLeader());
				mEtYearSale.setText(product.getPhone());
			} else {
				// 离线时各字段分别传入
				mEtName.setText(intent.getStringExtra("item_id"));
				mEtSpec.setText(intent.getStringExtra("item_spec"));
				mEtFactory.setText(intent.getStringExtra("factory"));
				mEtYearSale.setText(intent.getStringExtra("year_sale"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			save();
		}
	}

	private void save() {
		// Only the name is checked. Spec, factory and yearly sales may be blank and are stored
		// exactly as typed, without trimming.
		if (StringUtil.isBlank(mEtName.getText().toString())) {
			Toast.makeText(this, "产品名称不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The Person fields are reused for product data: name is the product name, deptName the
		// spec, isLeader the factory and phone the yearly sales.
		AddListActivity.Person product = new AddListActivity.Person();
		product.setName(mEtName.getText().toString());
		product.setDeptName(mEtSpec.getText().toString());
		product.setIsLeader(mEtFactory.getText().toString());
		product.setPhone(mEtYearSale.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("object", product);
		intent.putExtra("sid", sid);
		intent.putExtra("id", stringExtra);
		setResult(RESULT_OK, intent);
		finish();
	}
}
