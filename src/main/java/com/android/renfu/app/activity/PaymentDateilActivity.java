/*
 * Lists the payment records for one seller between a start time and an end time, all taken from
 * the intent extras. parseIntent reads the extras and starts a worker thread that calls
 * TerminalCustomerService.GetJinZhangDelisList. A non-null JSON string goes to the main thread as
 * handler message 1, and parseJson turns it into PaymentVO rows for the list adapter. The adapter
 * is created in initData and only has its data replaced after parsing.
 */
package com.android.renfu.app.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.PaymentAdpter;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.PaymentVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDateilActivity extends BaseActivity implements View.OnClickListener{
	private PaymentVO payments;
	private String sellerCode;
	private String startTime;
	private String endTime;
	private ImageView mIvBack;
	private ListView mListView;
	private ArrayList<PaymentVO> arrayList;
	private PaymentAdpter mPaymentAdpter;
	private ImageView mLoadingAnim;
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_dateil);
		parseIntent();
		initViews();
		initListeners();
		initData();
	}

	private void parseIntent() {
		sellerCode = getIntent().getStringExtra("sellerCode");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		// The fetch starts inside parseIntent, before the views exist. Its result is handled on
		// the main looper only after onCreate returns, so mPaymentAdpter is already set by then.
		new Thread(new Runnable() {
			private TerminalCustomerService trs;

			@Override
			public void run() {
				trs = new TerminalCustomerService(PaymentDateilActivity.this);
				json = trs.GetJinZhangDelisList(sellerCode, startTime, endTime);
				// A null response sends no message, so the list stays empty and no error is shown.
				if(json!=null){
					System.out.println("a:"+json);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			}
		}).start();
		
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * update the views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				System.out.println("数据："+(String)msg.obj);
				parseJson((String)msg.obj);
				
			}
		};
	};

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.list);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initListeners() {
		mIvBack.setOnClickListener(this);
	}

	private void initData() {
		// arrayList is still null here. Rows are supplied later through setmData in parseJson.
		mPaymentAdpter = new PaymentAdpter(getApplicationContext(), arrayList);
		mListView.setAdapter(mPaymentAdpter);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_back) {
			onBackPressed();

		}
	}
	
	/**
	 * Expects a JSON array of objects, each with NumDotes, ArrivalDate, origin_cap and SellerName.
	 * A missing key throws JSONException, so no rows are shown, the loading animation is hidden and an error is shown.
	 * An empty array shows an empty list.
	 */
	private void parseJson(String json){
		try {
			JSONArray jsonArray = new JSONArray(json);
			// Each parse builds a new list and replaces the adapter's data, so repeated responses
			// replace the rows rather than adding to them.
			arrayList = new ArrayList<PaymentVO>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				payments = new PaymentVO();
				payments.setNumDotes(object.getString("NumDotes"));
				payments.setArrivalDate(object.getString("ArrivalDate"));
				payments.setOriginCap(object.getString("origin_cap"));
				payments.setSellerName(object.getString("SellerName"));
				arrayList.add(payments);
			}
			// The loading animation is hidden before the adapter is refreshed, on both the success
			// path and the error path.
			showLoading(false);
			mPaymentAdpter.setmData(arrayList);
			mPaymentAdpter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			showLoading(false);
			Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	

	// 显示或关闭加载动画
		private void showLoading(boolean isShow) {
			if (isShow) {
				mLoadingAnim.setVisibility(View.VISIBLE);
				AnimationDrawable frameAnim = (AnimationDrawable) mLoadingAnim
						.getDrawable();
				frameAnim.start();
			} else {
				mLoadingAnim.setVisibility(View.GONE);
				AnimationDrawable frameAnim = (AnimationDrawable) mLoadingAnim
						.getDrawable();
				frameAnim.stop();
			}
		}
}
