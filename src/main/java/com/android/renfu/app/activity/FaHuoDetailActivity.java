/*
 * Shows the line items of one shipment in a list. parseIntent reads the shipment id and the sn
 * label, then starts a thread that fetches the details as a JSON string through GoodsService. A
 * non-null reply goes to the main-thread Handler, which parses it into FaHuoDetailVO rows and
 * swaps them into the adapter. The Handler runs on the main looper, so parsing cannot start before
 * onCreate returns. The views and adapter created after the thread starts therefore already exist
 * when it runs.
 */
package com.android.renfu.app.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.FaHuoDetailAdapter;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.model.FaHuoDetailVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaHuoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIvBack;
	private ListView mListView;
	private FaHuoDetailAdapter mFaHuoDetailAdapter;
	private FaHuoDetailVO mFaHuoDetails;
	private String faHuoId;
	private TextView mTvFaHuo;
	private ArrayList<FaHuoDetailVO> arrayList;
	private String sn;
	private String json;
	private ImageView mLoadingAnim;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				System.out.println("数据：" + (String) msg.obj);
				parseJson((String) msg.obj);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_huo_detail);
		parseIntent();
		initViews();
		initListeners();
		initData();
	}

	private void parseIntent() {
		faHuoId = getIntent().getStringExtra("FaHuoID");
		sn = getIntent().getStringExtra("sn");
		// The reply is also kept in the json field. A null reply sends no message, so the list
		// never receives rows.
		new Thread(new Runnable() {
			private GoodsService gs;

			@Override
			public void run() {
				gs = new GoodsService(FaHuoDetailActivity.this);
				json = gs.GetFaHuoDetail(faHuoId);
				if (json != null) {
					System.out.println("a:" + json);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.list);
		mTvFaHuo = (TextView) findViewById(R.id.tv_fahuo);
		// The sn extra is shown as the heading text.
		mTvFaHuo.setText(sn);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initListeners() {
		mIvBack.setOnClickListener(this);
	}

	private void initData() {
		// arrayList is still unset at this point. The rows reach the adapter later through
		// setmData in parseJson.
		mFaHuoDetailAdapter = new FaHuoDetailAdapter(getApplicationContext(),
				arrayList);
		mListView.setAdapter(mFaHuoDetailAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
		}
	}

	/**
	 * JsonArray数据解析
	 *
	 * @param json
	 */
	private void parseJson(String json) {
		JSONArray array = null;
		try {
			array = new JSONArray(json);
			// Each element must be an object with string fields Itemname, Qty, Price and FHsub. A
			// missing field or malformed text throws JSONException, which is only printed and
			// leaves the adapter and loading view unchanged.
			arrayList = new ArrayList<FaHuoDetailVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				mFaHuoDetails = new FaHuoDetailVO();
				mFaHuoDetails.setItemName(object.getString("Itemname"));
				mFaHuoDetails.setQty(object.getString("Qty"));
				mFaHuoDetails.setPrice(object.getString("Price"));
				mFaHuoDetails.setfHsub(object.getString("FHsub"));
				arrayList.add(mFaHuoDetails);
			}
			showLoading(false);
			mFaHuoDetailAdapter.setmData(arrayList);
			mFaHuoDetailAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示或关闭loading动画
	 *
	 * @param isShow
	 */
	private void showLoading(boolean isShow) {
		// The anim ImageView's drawable must be an AnimationDrawable, or the cast throws.
		if (isShow) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}

}
