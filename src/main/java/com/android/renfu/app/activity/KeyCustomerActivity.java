/*
 * Shows the key customers for one seller code passed in from the previous screen, and opens a
 * terminal sales screen for a tapped row. A background thread fetches a JSON string through the
 * terminal customer service and hands it to the main-thread handler. The handler either reports no
 * data or an error, or parses the array into the list that backs both the adapter and row clicks.
 * That list starts null and is replaced only after a whole response parses.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.KeyCustomerAdapter;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.KeyCustomerVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyCustomerActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvBack;
	private ListView mListView;
	private KeyCustomerAdapter keyCustomerAdapter;
	private String serverId;
	private String json;
	private KeyCustomerVO mKeyCustomer;
	private ArrayList<KeyCustomerVO> arrayList;
	private ImageView mLoadingAnim;
	
	/**
	 * Created with the activity on the main thread, so messages are handled there and may touch
	 * views; 1 carries the response text, 2 means the fetch or the parse failed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				System.out.println("数据："+(String)msg.obj);
				// The literal "anyType{}" is treated as an empty result, so the loading view is
				// hidden and a toast is shown instead of parsing.
				if(((String)msg.obj).equals("anyType{}")){
					showLoading(false);
					Toast.makeText(KeyCustomerActivity.this, "该人员在该省份没有下属！", Toast.LENGTH_LONG).show();
				}else{
					parseJson((String)msg.obj);
				}
			}else if(msg.what==2){
				showLoading(false);
				Toast.makeText(KeyCustomerActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_customer);
		
		// Queued messages are delivered only after onCreate returns, so initViews and initData
		// have run by the time the handler calls parseJson.
		parseIntent();
		initViews();
		initListeners();
		initData();
	}

	/**
	 * This starts the fetch before the views exist, which works only because the result comes back
	 * through the handler. A null response sends an error message instead.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		serverId = intent.getStringExtra("serverID");
		new Thread(new Runnable() {
			private TerminalCustomerService tcs;

			@Override
			public void run() {
				tcs = new TerminalCustomerService(KeyCustomerActivity.this);
				json = tcs.GetKeyCustomer(serverId);
				if (json != null) {
					System.out.println("a:" + json);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

	private void initViews() {
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mListView = (ListView)findViewById(R.id.list);
		mLoadingAnim = (ImageView)findViewById(R.id.anim);
	}

	private void initListeners() {
		mIvBack.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes arrayList, the same list handed to the adapter in parseJson, so
				// the tapped row and the record match; that record's seller code and terminal ID
				// go on as extras.
				String server_id = arrayList.get(position).getSellerCode();
				String terminalID = arrayList.get(position).getTerminalID();
				Intent intent = new Intent();
				intent.putExtra("serverID", server_id);
				intent.putExtra("terminalID", terminalID);
				intent.setClass(KeyCustomerActivity.this, TerminalSalesActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// arrayList is still null here; the adapter receives the parsed list later through
		// setmData.
		keyCustomerAdapter = new KeyCustomerAdapter(arrayList, this);
		mListView.setAdapter(keyCustomerAdapter);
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
	 * Every element must carry SellerCode, TerminalID and TerminalName. A missing key throws
	 * JSONException, and then the adapter keeps its old data and an error is shown.
	 */
	private void parseJson(String json){
		try {
			JSONArray jr = new JSONArray(json);
			// Records are built in a local list and assigned to arrayList only after every element
			// parses, so a bad element leaves the shown rows and the click lookup unchanged; a
			// two-element array yields two records in array order.
			ArrayList<KeyCustomerVO> list = new ArrayList<KeyCustomerVO>();
			for(int i=0; i<jr.length(); i++){
				JSONObject jo = jr.getJSONObject(i);
				mKeyCustomer = new KeyCustomerVO();
				mKeyCustomer.setSellerCode(jo.getString("SellerCode"));
				mKeyCustomer.setTerminalID(jo.getString("TerminalID"));
				mKeyCustomer.setTerminalName(jo.getString("TerminalName"));
				list.add(mKeyCustomer);
			}
			arrayList = list;
			showLoading(false);
			keyCustomerAdapter.setmData(arrayList);
			keyCustomerAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 设置内容页面LoadingAnimation的显示与隐藏
	 */
	private void showLoading(boolean flag){
		if(flag){
			mLoadingAnim.setVisibility(View.VISIBLE);
			// The cast needs the ImageView's drawable to be an AnimationDrawable; hiding both
			// removes the view from layout and stops the animation.
			AnimationDrawable d = (AnimationDrawable) mLoadingAnim.getDrawable();
			d.start();
		}else{
			mLoadingAnim.setVisibility(View.GONE);
			AnimationDrawable d = (AnimationDrawable) mLoadingAnim.getDrawable();
			d.stop();
		}
	}
}
