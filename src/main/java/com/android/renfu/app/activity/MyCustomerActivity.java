/*
 * Shows three customer categories, and each one opens CustomerListActivity with a category code
 * and the seller code this screen was started with. The terminal row sends code 0, the agent row
 * sends 1 and the company row sends 2. Back returns to the previous screen.
 */
package com.android.renfu.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.renfu.app.R;

public class MyCustomerActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private RelativeLayout mRlTerminalCustomer, mRlAgentCustomer,
			mRlCompanyCustomer;
	private String sellerCodes;
	private final int MSG_UPDATE_DONE = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer);
		Intent intent = getIntent();
		// Passed on unchanged to every list screen, and null if the caller did not supply it.
		sellerCodes = intent.getStringExtra("sellerCode");
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlTerminalCustomer = (RelativeLayout) findViewById(R.id.rl_terminal_customer);
		mRlAgentCustomer = (RelativeLayout) findViewById(R.id.rl_agent_customer);
		mRlCompanyCustomer = (RelativeLayout) findViewById(R.id.rl_company_customer);
		mIvBack.setOnClickListener(this);
		mRlTerminalCustomer.setOnClickListener(this);
		mRlAgentCustomer.setOnClickListener(this);
		mRlCompanyCustomer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.rl_terminal_customer:
			Intent intent = new Intent();
			// The customer_type code tells CustomerListActivity which category to show.
			intent.putExtra("customer_type", 0);
			intent.putExtra("sellerCode", sellerCodes);
			intent.setClass(this, CustomerListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_agent_customer:
			Intent intent2 = new Intent();
			intent2.putExtra("customer_type", 1);
			intent2.putExtra("sellerCode", sellerCodes);
			intent2.setClass(this, CustomerListActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_company_customer:
			Intent intent3 = new Intent();
			intent3.putExtra("customer_type", 2);
			intent3.putExtra("sellerCode", sellerCodes);
			intent3.setClass(this, CustomerListActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_DONE:
				cancelHintDialog();
				int i = msg.arg1;
				// arg1 is passed to the int overload of Toast.makeText, so it must be a string
				// resource id, not a count.
				Toast.makeText(MyCustomerActivity.this, i, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		};
	};
}
