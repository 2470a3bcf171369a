/*
 * Offers two refresh actions: one reloads agent customers and one reloads terminal customers for
 * the current seller code, each on a background thread. A click first checks the network state. On
 * wifi the load starts at once, on mobile data a dialog asks the user to confirm, and with no
 * network the dialog only reports that. Each worker thread posts one MSG_UPDATE_DONE message whose
 * arg1 holds a string resource id, and the handler closes the hint dialog and shows that text as a
 * toast.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;

public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mIvBack;
	private RelativeLayout mRlUpdatePharmacy;
	private RelativeLayout mRlUpdateCompany;
	
	/**
	 * The only message code the handler reacts to; both loaders send it on success and on failure,
	 * and the outcome travels in arg1.
	 */
	private final int MSG_UPDATE_DONE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_info);
		initViews();
		initListener();
	}
	
	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlUpdatePharmacy = (RelativeLayout) findViewById(R.id.rl_update_pharmacy);
		mRlUpdateCompany = (RelativeLayout) findViewById(R.id.rl_update_company);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mRlUpdatePharmacy.setOnClickListener(this);
		mRlUpdateCompany.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_update_company: {
			// 1: wifi, 2: 移动网络, 其他: 无网络
			final int networkState = PlatformService.getInstance(this).getNetworkState();
			// State 1 starts the load directly; any other value goes through the dialog below.
			if(networkState == 1){
				updateChannel();
			}else{
				String title = networkState == 2 ? "非wifi环境下更新会产生流量消耗，确定更新？" : "没有网络，请打开wifi或流量后重试.";
				AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14 ?
						new AlertDialog.Builder(this, R.style.style_date_picker): new AlertDialog.Builder(this);
				builder.setTitle(title)
						.setNeutralButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The confirm button loads only on mobile data; with no network
								// the same button just closes the dialog.
								if(networkState == 2){
									updateChannel();
								}
							}
						}).setPositiveButton("取消", null).show();
			}
			break;
		}
		case R.id.rl_update_pharmacy: {
			final int state = PlatformService.getInstance(this).getNetworkState();
			if(state == 1){
				updateTerminal();
			}else{
				String title = state == 2 ? "非wifi环境下更新会产生流量消耗，确定更新？" : "没有网络，请打开wifi或流量后重试.";
				AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14 ?
						new AlertDialog.Builder(this, R.style.style_date_picker): new AlertDialog.Builder(this);
				builder.setTitle(title)
						.setNeutralButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(state == 2){
									updateTerminal();
								}
							}
						}).setPositiveButton("取消", null).show();
			}
			break;
		}
		default:
			break;
	}
	}
	
	/**
	 * Created on the thread that builds the activity, which is the main thread, so handleMessage
	 * can touch views; msg.arg1 is passed to the toast as a string resource id, not as text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_DONE) {
				cancelHintDialog();
				Toast.makeText(UpdateInfoActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void updateTerminal(){
		// The hint dialog stays open until the handler receives MSG_UPDATE_DONE, and both branches
		// below send it.
		showHintDialog(R.string.pharmacy_manage_updating);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				TerminalCustomerService tcs = new TerminalCustomerService(UpdateInfoActivity.this);
				// The boolean result of this blocking load picks the success or the failure
				// message id.
				if (tcs.loadTerminalCustomer(getSellerCode())) {
					Message msg = mHandler.obtainMessage(MSG_UPDATE_DONE);
					msg.arg1 = R.string.pharmacy_manage_update_success;
					mHandler.sendMessage(msg);
				}else {
					Message msg = mHandler.obtainMessage(MSG_UPDATE_DONE);
					msg.arg1 = R.string.pharmacy_manage_update_fail;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private void updateChannel() {
		// Same flow as updateTerminal, but the load goes through AgentCustomerService instead.
		showHintDialog(R.string.pharmacy_manage_updating);

		new Thread(new Runnable() {
			@Override
			public void run() {
				AgentCustomerService tcs = new AgentCustomerService(UpdateInfoActivity.this);
				if (tcs.loadAgentCustomer(getSellerCode())) {
					Message msg = mHandler.obtainMessage(MSG_UPDATE_DONE);
					msg.arg1 = R.string.pharmacy_manage_update_success;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage(MSG_UPDATE_DONE);
					msg.arg1 = R.string.pharmacy_manage_update_fail;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
}
