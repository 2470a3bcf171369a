/*
 * Lets the user pick a province for the current seller code, lists the sellers under them there,
 * and opens the key customer list for a tapped seller. Province names are fetched on a background
 * thread at start and parsed into arrayList, which feeds the spinner. Each spinner selection
 * starts a second fetch for that province, and its result is parsed into list, which feeds the
 * list view. Both fetches report through one main-thread handler, using 1 for provinces and 2 for
 * sellers. The row and selection handlers index arrayList and list directly, so those fields must
 * stay the lists the adapters were last given.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ProvinceAdapter;
import com.android.renfu.app.adapter.TerminalAdapter;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.ProvinceVO;
import com.android.renfu.app.model.TerminalCustomerVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyTerminalActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvBack;
	private ProvinceVO mProvince;
	private String json;
	private String jsonName;
	private ArrayList<ProvinceVO> arrayList;
	private ListView mListView;
	private ProvinceAdapter provinceAdapter;
	private TerminalAdapter adapter;
	private TerminalCustomerVO terminalCustomer;
	private List<TerminalCustomerVO> list;
	private ImageView mLoadingAnim;
	private Spinner mSpOffice;
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Province data arrives as message 1; only a non-null response is posted, so a null
			// one leaves the screen as it was.
			if(msg.what==1){
				parseJson((String)msg.obj);
			}else if(msg.what==2){
				// Only the exact text "anyType{}" means the province has no sellers. That case
				// empties the list, hides the loading view and shows a toast instead of parsing.
				if(((String)msg.obj).equals("anyType{}")){
					list = new ArrayList<TerminalCustomerVO>();
					adapter.setmData(list);
					adapter.notifyDataSetChanged();
					showLoading(false);
					Toast.makeText(KeyTerminalActivity.this, "该人员在该省份没有下属！", Toast.LENGTH_LONG).show();;
				}else {
					SellerCodeJson((String)msg.obj);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_terminal);
	
		// The fetch starts before the views exist, but its message is handled on the main thread
		// only after onCreate returns, so test has created the adapters by then.
		Download();
		initViews();
		initListener();
		test();
			
	}

	private void Download() {
		new Thread(new Runnable() {
			private ProvinceService ps;
			@Override
			public void run() {
				ps = new ProvinceService(KeyTerminalActivity.this);
				json = ps.GetProvinceName(getSellerCode());
				if(json != null){
					System.out.println("a:"+json);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private void initViews() {
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mListView = (ListView)findViewById(R.id.list);
		mLoadingAnim = (ImageView)findViewById(R.id.anim);
		mSpOffice = (Spinner)findViewById(R.id.spinner_office);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's seller code is sent as "serverID", the extra
				// KeyCustomerActivity reads to run its own fetch.
				String server_id = list.get(position).getServer_id();
				Intent intent = new Intent();
				intent.putExtra("serverID", server_id);
				intent.setClass(KeyTerminalActivity.this, KeyCustomerActivity.class);
				startActivity(intent);
			}
		});
		mSpOffice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The loading view is shown here and hidden again when the seller response is
				// parsed or comes back empty.
				showLoading(true);
				// position indexes arrayList, the list last given to the spinner adapter in
				// parseJson.
				final String province_id = arrayList.get(position).getProvince_id();
				System.out.println(province_id);
				new Thread(new Runnable() {
					
					private TerminalCustomerService tus;

					@Override
					public void run() {
						tus = new TerminalCustomerService(KeyTerminalActivity.this);
						// The request combines the current seller code with the chosen province; a
						// null result posts no message.
						jsonName = tus.GetBscName(getSellerCode(), province_id);
						if(jsonName != null){
							Message msg = Message.obtain();
							msg.what = 2;
							msg.obj = jsonName;
							handler.sendMessage(msg);
						}
					}
				}).start();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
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
	
	private void test(){
		// Both lists are still null here; the adapters get real data later through setData and
		// setmData.
		provinceAdapter = new ProvinceAdapter(this, arrayList);
		mSpOffice.setAdapter(provinceAdapter);
		adapter = new TerminalAdapter(list, getApplicationContext());
		mListView.setAdapter(adapter);
	}
	private void parseJson(String json) {
		try {
			
			JSONArray jr = new JSONArray(json);
			// Each element must carry ProvinceId and ProvinceName; an array of three objects gives
			// three spinner entries in array order. A missing key throws JSONException, which is
			// only printed, and the spinner adapter is not updated.
			arrayList = new ArrayList<ProvinceVO>();
			for(int i=0; i<jr.length(); i++){
				JSONObject jo = (JSONObject)jr.get(i);
				mProvince = new ProvinceVO();
				mProvince.setProvince_id(jo.getString("ProvinceId"));
				mProvince.setProvince_name(jo.getString("ProvinceName"));
				arrayList.add(mProvince);
			}
			showLoading(false);
			provinceAdapter.setData(arrayList);
			provinceAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void SellerCodeJson(String json){
		try {
			JSONArray jr = new JSONArray(json);
			// Each element must carry SellerCode and SellerName, stored as server ID and name;
			// that SellerCode is what a row click later passes on. On JSONException only the stack
			// trace is printed and the list adapter is not updated.
			list = new ArrayList<TerminalCustomerVO>();
			for(int i=0; i<jr.length(); i++){
				JSONObject jo = (JSONObject) jr.get(i);
				terminalCustomer = new TerminalCustomerVO();
				terminalCustomer.setServer_id(jo.getString("SellerCode"));
				terminalCustomer.setName(jo.getString("SellerName"));
				list.add(terminalCustomer);
			}
			showLoading(false);
			adapter.setmData(list);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置内容页面LoadingAnimation的显示与隐藏
	 */
	private void showLoading(boolean flag){
		if(flag){
			mLoadingAnim.setVisibility(View.VISIBLE);
			// The drawable must be an AnimationDrawable for the cast; showing starts the animation
			// and hiding stops it.
			AnimationDrawable d = (AnimationDrawable) mLoadingAnim.getDrawable();
			d.start();
		}else{
			mLoadingAnim.setVisibility(View.GONE);
			AnimationDrawable d = (AnimationDrawable) mLoadingAnim.getDrawable();
			d.stop();
		}
	}
}
