/*
 * Queries materiel records for one material type and a date range, then opens
 * MaterielDetailActivity with the result. The spinner is filled from
 * StringConstants.MATERIAL_TYPE, and the two date fields open a date dialog. submit() validates
 * the input, then a worker thread calls MyMaterielService twice: once for the detail text and once
 * for the money total. The detail text goes back to mHandler as MSG_SEARCH_TRIP_DONE, while the
 * total stays in the money field for the handler to read.
 */
package com.android.renfu.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.MyMaterielService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyMaterielQueryActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIvBack;
	private Spinner mMaterialType;
	private Button mBtnSubmit;

	private TextView mTvStartDate;
	private TextView mTvEndDate;
	/**
	 * The only message this screen posts; any other id reaching mHandler closes the dialog and
	 * shows the failure toast.
	 */
	private static final int MSG_SEARCH_TRIP_DONE = 2;
	/**
	 * Detail text from the last query, written on the worker thread; the same value travels in the
	 * message.
	 */
	private String json;
	/**
	 * Total from the last query. It is written before the message is posted, so the handler reads
	 * the value that belongs to this query.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_materiel_query);

		initViews();
		initListener();
		initData();
	}

	private void initViews(){
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mMaterialType = (Spinner) findViewById(R.id.spinner_material_type);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
	}

	private void initListener(){
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
	}

	private void initData(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyMaterielQueryActivity.this, 
				R.layout.my_spinner_item, StringConstants.MATERIAL_TYPE);
		mMaterialType.setAdapter(adapter);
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
		case R.id.tv_start_date:
			showDateDialog(mTvStartDate);
			break;
		case R.id.tv_end_date:
			showDateDialog(mTvEndDate);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Confirm writes the picked date into tv as yyyy-MM-dd; the hidden TimePicker's hour and
	 * minute are dropped by the format. Dismissing leaves tv unchanged.
	 */
	private void showDateDialog(final TextView tv){

		LayoutInflater inflater = LayoutInflater.from(MyMaterielQueryActivity.this);
		RelativeLayout timePicker;
		timePicker = (RelativeLayout)inflater.inflate(R.layout.time_picker, null);
		
		final DatePicker datePicker = (DatePicker)timePicker.findViewById(R.id.DatePicker);
		final TimePicker tp = (TimePicker)timePicker.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		tp.setVisibility(View.GONE);
		MyAlertDialog dialog = new MyAlertDialog(MyMaterielQueryActivity.this);
		dialog.setTitle("选择时间");
		dialog.setView(timePicker);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				
				new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();
				
				calendar.set(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth(),tp.getCurrentHour(),tp.getCurrentMinute());
				tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
			}});
		dialog.show();
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_TRIP_DONE:
				cancelHintDialog();
				String result = (String) msg.obj;
				String type = "";
				// A result equal to "anyType{}" is treated as no materiel for that person and
				// period, and no detail screen opens.
				if (result.equals("anyType{}")) {
					Toast.makeText(MyMaterielQueryActivity.this, "该人员在该时间段没有物料信息!", Toast.LENGTH_LONG).show();
					return;
				}
				else {
					Toast.makeText(MyMaterielQueryActivity.this, "查询成功!", Toast.LENGTH_LONG).show();
					// The detail screen gets the raw result text, the spinner label, the two date
					// texts joined by "~", and the money total from the same query.
					Intent i = new Intent();
					i.putExtra("object", result);
					type = mMaterialType.getSelectedItem().toString();
					
					i.putExtra("type", type);
					i.putExtra("date", mTvStartDate.getText().toString() + "~" + 
							mTvEndDate.getText().toString());
					i.putExtra("money", money);
					i.setClass(MyMaterielQueryActivity.this, MaterielDetailActivity.class);
					startActivity(i);
				}
				
				break;
			// Any other message id is reported as a failed query.
			default:
				cancelHintDialog();
				Toast.makeText(MyMaterielQueryActivity.this, "查询失败，请检查网络！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * 提交
	 */
	private void submit() {
		if(!canSubmit()) return;

		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				MyMaterielService gift = new MyMaterielService(MyMaterielQueryActivity.this);
				// The seller code comes from getSellerCode(); no person is chosen on this screen.
				String seller_code = getSellerCode();
				String start_date = mTvStartDate.getText().toString();
				String end_date = mTvEndDate.getText().toString();
				String type = mMaterialType.getSelectedItem().toString();
				String type_id = "";
				// Maps the spinner label to the service's type id: "资料类" gives "1", "日常拜访类礼品"
				// gives "2", and any other label gives "3".
				if (type.equals("资料类")) {
					type_id = "1";
				}
				else if (type.equals("日常拜访类礼品")) {
					type_id = "2";
				}
				else
					type_id = "3";
				// Both service calls get the same arguments and run one after the other on this
				// thread, so the message is sent only after both return.
				json = gift.GetGiftDetail(seller_code, type_id, start_date, end_date);
				money = gift.TotalMoneyByGift(seller_code, type_id, start_date, end_date);
				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_TRIP_DONE;
				msg.obj = json;
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	/**
	 * Checks the network, then the start date, then the end date, and toasts only the first
	 * failure; the date order is not checked.
	 */
	private boolean canSubmit(){
		if (!PlatformService.getInstance(MyMaterielQueryActivity.this).isConnected()) {
			Toast.makeText(MyMaterielQueryActivity.this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTvStartDate.getText().toString())) {
			Toast.makeText(MyMaterielQueryActivity.this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTvEndDate.getText().toString())) {
			Toast.makeText(MyMaterielQueryActivity.this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
}
