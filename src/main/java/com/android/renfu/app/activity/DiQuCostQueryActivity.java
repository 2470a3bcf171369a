/*
 * Shows one row per seller and fee type for a seller code and date range passed in the intent, and
 * opens a detail screen when a sales or market fee row is tapped. parseIntent starts a worker
 * thread that calls CostService.getMyCost and posts the JSON to the handler as message 1.
 * parseJson turns that JSON into DiQuCostQueryVO rows and hands them to the adapter. Tapping a row
 * calls submit, whose thread posts message 2 or 3, and the handler then starts
 * MarketCostDetailActivity with the JSON. Any other message code, including 0 for a null result,
 * dismisses the dialog, hides the loading animation and shows a failure toast.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.DiQuCostQueryVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省区人员费用
 *
 */
public class DiQuCostQueryActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mIvBack;
	private ListView mListView;
	private ImageView mLoadingAnim;

	private DiQuCostQueryAdapter diQuCostQueryAdapter;
	private List<DiQuCostQueryVO> arrayList;
	private DiQuCostQueryVO mDiQuCostQueryVO;
	private String sellerCode;
	private String startDate;
	private String endDate;
	private String json;

	/**
	 * Message codes: 1 carries the list JSON, 0 means failure, MSG_SEARCH_TRIP_DONE answers fee
	 * value "1" (market) and MSG_SEARCH_TRIP_DONES answers fee value "2" (sales).
	 */
	private final int MSG_SEARCH_TRIP_DONE = 2;
	private final int MSG_SEARCH_TRIP_DONES = 3;
	/**
	 * Built without a Looper during construction, so it binds to the main thread and handleMessage
	 * may touch views. Messages are not handled until onCreate returns, so the adapter from
	 * initData already exists when parseJson runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Does not cancel the hint dialog, because no dialog is shown for the list load;
			// parseJson hides the loading animation instead.
			if (msg.what == 1) {
				System.out.println("aaa："+(String)msg.obj);
				parseJson((String) msg.obj);
			} else if (msg.what == MSG_SEARCH_TRIP_DONE) {
				cancelHintDialog();
				String result = (String) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("json", result);
				// "aaa" tells the detail screen which fee type the JSON holds: "1" for market, and
				// "2" below for sales.
				intent.putExtra("aaa", "1");
				intent.setClass(DiQuCostQueryActivity.this, MarketCostDetailActivity.class);
				startActivity(intent);

			} else if (msg.what == MSG_SEARCH_TRIP_DONES) {
				cancelHintDialog();
				String result = (String) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("json", result);
				intent.putExtra("aaa", "2");
				intent.setClass(DiQuCostQueryActivity.this, MarketCostDetailActivity.class);
				startActivity(intent);
			} else {
				// Reached for code 0 from either worker thread, so it clears both the dialog and
				// the loading animation.
				cancelHintDialog();
				showLoading(false);
				Toast.makeText(DiQuCostQueryActivity.this,"查询失败,请检查网络设置!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_di_qu_cost_query);
		parseIntent();
		initViews();
		initListeners();
		initData();


	}

	private void parseIntent() {
		// Extras may be null; they are passed to CostService unchanged.
		sellerCode = getIntent().getStringExtra("sellerCode");   //销售员编码
		startDate = getIntent().getStringExtra("startDate");     //查询开始时间
		endDate = getIntent().getStringExtra("endDate");         //查询结束时间
		// The request starts before the views exist, which works only because results arrive
		// through the main-thread handler after onCreate has finished.
		new Thread(new Runnable() {
			CostService costService = null;

			@Override
			public void run() {
				costService = new CostService(DiQuCostQueryActivity.this);
				// Written on the worker thread; the handler receives its own copy through msg.obj.
				json = costService.getMyCost(sellerCode, startDate,
						endDate);
				// If json is null, a failure message is posted, so the error is shown.
				if (json != null) {
					System.out.println("a:"+json);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.list);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initListeners() {
		mIvBack.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// arrayList is the same list the adapter shows after parseJson, so position
				// indexes the tapped row.
				String sellerCode = arrayList.get(position).getSellerCode();      //销售员编码
				String feeName = arrayList.get(position).getFeeName();
				// The fee name decides the detail type: sales fees send "2", market fees send "1",
				// and any other name has no detail.
				if (feeName.equals("销售类费用")) {
					submit(sellerCode, startDate, endDate, "2");
				} else if (feeName.equals("市场类费用")) {
					submit(sellerCode, startDate, endDate, "1");
				} else {
					Toast.makeText(DiQuCostQueryActivity.this, "该类费用没有明细!",
							Toast.LENGTH_LONG).show();
				}


			}
		});
	}

	private void initData() {

		// arrayList is still null here, so getCount returns 0 and the list is empty until
		// parseJson supplies rows.
		diQuCostQueryAdapter = new DiQuCostQueryAdapter(this, arrayList);
		mListView.setAdapter(diQuCostQueryAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}


	/**
	 * Every array element must contain all five keys. If getString throws, the catch leaves the
	 * adapter's old data and the loading animation as they were.
	 */
	private void parseJson(String json) {
		try {
			JSONArray array = new JSONArray(json);
			// A new list is built on each call, so a second result replaces the rows instead of
			// appending to them.
			this.arrayList = new ArrayList<DiQuCostQueryVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);


				mDiQuCostQueryVO = new DiQuCostQueryVO();
				mDiQuCostQueryVO.setSellerCode(object.getString("SellerCode"));
				mDiQuCostQueryVO.setSellerName(object.getString("SellerName"));
				mDiQuCostQueryVO.setEmpDuty(object.getString("EmpDuty"));
				mDiQuCostQueryVO.setFeeName(object.getString("FeeName"));
				mDiQuCostQueryVO.setFyMoney(object.getString("fyMoney"));

				arrayList.add(mDiQuCostQueryVO);

			}
			showLoading(false);
			diQuCostQueryAdapter.setmData(arrayList);
			diQuCostQueryAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
   //调用加载动画
	private void showLoading(boolean show) {
		// Casts the image to AnimationDrawable, so the anim view's drawable must be an animation
		// list.
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}


	/**
	 * 提交
	 */
	private void submit(final String sellerCode, final String startDate, final String endDate, final String feeValue) {
		// Offline, this shows a toast and returns before any dialog opens, so nothing is left to
		// dismiss.
		if (!canSubmit()) {
			return;
		}
		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				CostService costService = new CostService(DiQuCostQueryActivity.this);
				String result = costService.getMyCostDetail(sellerCode, startDate, endDate,feeValue);


				// A null result goes to the handler as a failure. Otherwise only "1" and "2" post a
				// message, so any other value would leave the dialog open.
				if (result == null) {
					// Every outcome is posted with the same 200 ms delay, so the dialog stays up
					// at least that long.
					handler.sendEmptyMessageDelayed(0, 200);
				} else if (feeValue.equals("1")) {
					Message msg = Message.obtain();
					msg.what = MSG_SEARCH_TRIP_DONE;
					msg.obj = result;
					handler.sendMessageDelayed(msg, 200);
				} else if (feeValue.equals("2")) {
					Message msg = Message.obtain();
					msg.what = MSG_SEARCH_TRIP_DONES;
					msg.obj = result;
					handler.sendMessageDelayed(msg, 200);
				}
			}
		}).start();
	}

	private boolean canSubmit() {
		PlatformService p = PlatformService
				.getInstance(DiQuCostQueryActivity.this);
		if (!p.isConnected()) {
			Toast.makeText(DiQuCostQueryActivity.this, "没有打开网络!",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}



	/**
	 * 适配器
	 */

	public class DiQuCostQueryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<DiQuCostQueryVO> mData;
		private Context mContext;


		public void setmData(List<DiQuCostQueryVO> mData) {
			this.mData = mData;
		}

		public List<DiQuCostQueryVO> getmData() {
			return mData;
		}

		public DiQuCostQueryAdapter(Context context, List<DiQuCostQueryVO> data) {
			this.mData = data;
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Yields 0 rows while mData is null, which is the case before the first parseJson.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the Tag holder, so findViewById runs only when a row is
		 * first inflated.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Tag tag = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.diqu_cost_query_item_list, null);
				tag = new Tag();
				tag.item_name = (TextView) convertView.findViewById(R.id.item_name);
				tag.item_money = (TextView) convertView.findViewById(R.id.item_money);
				convertView.setTag(tag);
			} else {
				tag = (Tag) convertView.getTag();
			}
			tag.item_name.setText(mData.get(position).getSellerName());
			// A row with FeeName "市场类费用" and fyMoney "1200" shows "市场类费用:1200".
			tag.item_money.setText(mData.get(position).getFeeName() + ":" + mData.get(position).getFyMoney());

			return convertView;
		}

		private class Tag {
			TextView item_name;
			TextView item_money;

		}


	}

}
