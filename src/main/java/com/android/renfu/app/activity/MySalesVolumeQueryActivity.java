/*
 * Lets the user pick one person from a subordinate list, a date range and a set of product specs,
 * then queries sales volume and opens a result screen. At start a worker thread fetches the
 * subordinate list and posts it as MSG_QUERY to mHandler, whose parseJson fills mPersonList and
 * selects the first person. Row taps, the date dialogs and the spec popup write the shared fields
 * seller_code, role, real_name, startDate, endDate and itemIds, which the submit paths and
 * mHandler read later. Submitting branches on the selected person's role: one role ends in
 * SalesAgentActivity, another opens SalesDetailsActivity directly, and every other role ends in
 * MySalesVolumeActivity.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.business.SubordinateService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.ProductVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.CustomMultipleChoiceView;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的销量查询
 */
public class MySalesVolumeQueryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes handled by mHandler: MSG_SEARCH_DONE carries submit's result, MSG_QUERY the
	 * subordinate list and MSG_SEARCH_DONES the result of submits.
	 */
	private final int MSG_SEARCH_DONE = 2;
	private final int MSG_QUERY = 3;
	private final int MSG_SEARCH_DONES = 4;

	private ImageView mIvBack;
	private Button mBtnSubmit;
	private TextView mTvStartDate, mTvEndDate, mMoney;
	private Animation mResultOpenAnim, mResultCloseAnim;
	private RelativeLayout mRlResult;
	private ListView mPersonList;
	private ListView mResultList;
	/**
	 * Row of mPersonList that the adapter draws highlighted; -1 highlights no row.
	 */
	private int clickPosition = -1;
	private MySalesVolumeQueryAdapter mySalesVolumeQueryAdapter;
	private PopupWindow stationSelectDialog;
	private RelativeLayout mRlChoosePingui;// 选择品规
	private String[] mProductNameArray;// 品规名称Array
	private boolean[] mProductChecked;// 品规是否被选中Array
	private String startDate;
	private String endDate;
	/**
	 * Selected product ids as single-quoted, comma-joined text built by the spec popup; it stays
	 * empty until a selection is confirmed, and canSubmit rejects it while empty.
	 */
	private String itemIds = "";
	/**
	 * seller_code, real_name and role describe the person currently chosen in mPersonList;
	 * parseJson sets them to the first entry and each row tap overwrites them.
	 */
	private String seller_code = "";
	private List<ProductVO> mProductList;
	private TextView mPinGui;
	private ImageView mLoadingAnim;// 动画
	private UserVO mUser;
	private String json;
	private String real_name;
	private UserService mUserService;
	/**
	 * Backing list of subordinates, assigned only in parseJson and indexed by row position in the
	 * item click handler.
	 */
	private List<UserVO> arrayList;
	private String role;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_salesvolumne_query);
		// Only starts the background fetch; its result arrives later through mHandler, after
		// onCreate has finished.
		parseIntent();
		initViews();
		initListener();
		initData();
	}


	private void parseIntent() {
		new Thread(new Runnable() {
			private SubordinateService us;

			@Override
			public void run() {
				us = new SubordinateService(MySalesVolumeQueryActivity.this);
				// The reply is posted as MSG_QUERY only when it is non-null, so a null reply
				// leaves the person list empty.
				json = us.GetSubordinateS(getSellerCode());
				if (json != null) {
					Message msg = Message.obtain();
					msg.what = MSG_QUERY;
					msg.obj = json;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mPersonList = (ListView) findViewById(R.id.person_list);
		mResultList = (ListView) findViewById(R.id.list);
		mMoney = (TextView) findViewById(R.id.tv_money);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
		mRlResult = (RelativeLayout) findViewById(R.id.rl_result);
		mRlChoosePingui = (RelativeLayout) findViewById(R.id.rl_choose_pingui);
		mPinGui = (TextView) findViewById(R.id.pingui);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);

		
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		mRlChoosePingui.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected person's role picks the query: submits for one role, a direct jump
				// to SalesDetailsActivity without running canSubmit for another, and submit for
				// every other role.
				if ("地区经理".equals(role)) {
					submits();
				}else if ("区域经理".equals(role)) {
					Intent intent = new Intent();
					intent.putExtra("DiQusellerCode", getSellerCode());
					intent.putExtra("creatorID", seller_code);
					intent.putExtra("itemIds", itemIds);// 品规id
					intent.putExtra("startDate", mTvStartDate.getText().toString());
					intent.putExtra("endDate", mTvEndDate.getText().toString());
					intent.setClass(MySalesVolumeQueryActivity.this, SalesDetailsActivity.class);
					startActivity(intent);
				} else {
					submit();
					

				}
			}
		});

		mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The fields are updated on every tap, so a second tap on the same row clears the
				// highlight but keeps that person selected. Example: tapping row 2 twice leaves
				// clickPosition at -1 and seller_code at row 2's code.
				seller_code = arrayList.get(position).getSeller_code();
				real_name = arrayList.get(position).getReal_name();
				role=arrayList.get(position).getRole();
				if (position != clickPosition) {
					clickPosition = position;
				} else {
					clickPosition = -1;
				}
				// Redraws the rows so that getView moves the highlight to clickPosition.
				mySalesVolumeQueryAdapter.notifyDataSetChanged();

			}
		});

	}

	private void initData() {
		mUserService = new UserService(this);
		ProductService ps = new ProductService(this);
		mProductNameArray = ps.getAllProductName();// 品规名称
		mProductList = ps.getAllProduct();
		if (mProductNameArray != null) {
			mProductChecked = new boolean[mProductNameArray.length];
		}
		// Highlights the first row, which matches parseJson selecting the first person by default.
		clickPosition=0;
		// arrayList is still null here, because parseJson, its only writer, runs from a handler
		// message that is processed after onCreate returns; getCount reports 0 for null until
		// setmData supplies the list.
		mySalesVolumeQueryAdapter = new MySalesVolumeQueryAdapter(MySalesVolumeQueryActivity.this, arrayList);
		mPersonList.setAdapter(mySalesVolumeQueryAdapter);
		mResultOpenAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_open);
		mResultCloseAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_close);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			// Same role branching as the button listener registered in initListener.
			if ("地区经理".equals(role)) {
				submits();
			}else if ("区域经理".equals(role)) {
				Intent intent = new Intent();
				intent.putExtra("DiQusellerCode", getSellerCode());
				intent.putExtra("creatorID", seller_code);
				intent.putExtra("itemIds", itemIds);// 品规id
				intent.putExtra("startDate", mTvStartDate.getText().toString());
				intent.putExtra("endDate", mTvEndDate.getText().toString());
				intent.setClass(this, SalesDetailsActivity.class);
				startActivity(intent);
			} else {
				submit();

			}
			break;
		
		case R.id.tv_start_date:
			showDateDialog(mTvStartDate);
			break;
		case R.id.tv_end_date:
			showDateDialog(mTvEndDate);
			break;

		case R.id.rl_choose_pingui:
			showMutiChoiceDialog(mProductNameArray, mPinGui);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back first collapses the result panel with the closing animation if the panel is shown,
		// and leaves the screen only when the panel is already hidden.
		if (mRlResult.getVisibility() == View.VISIBLE) {
			mRlResult.setVisibility(View.GONE);
			mRlResult.startAnimation(mResultCloseAnim);
		} else {
			super.onBackPressed();
		}
	}

	private void showDateDialog(final TextView tv) {
		RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) linearLayout.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) linearLayout.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		// The time picker is hidden, yet its hour and minute still go into the Calendar; the
		// yyyy-MM-dd pattern drops them, so only the picked day reaches the text.
		timePicker.setVisibility(View.GONE);
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle("选择时间");
		dialog.setView(linearLayout);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar months, so getMonth passes
				// through unchanged.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// canSubmit checks this text, and submit and submits send it as the date range.
				tv.setText(dateFormat.format(calendar.getTime()));
			}
		});
		dialog.show();
	}

	/**
	 * 提交查询所选人员的销量
	 */
	private void submit() {
		// Validation runs on the UI thread before the worker starts; on a failure it shows a toast
		// and returns without showing the hint dialog.
		if (!canSubmit()) {
			return;
		}
		showHintDialog(R.string.query);
		new Thread(new Runnable() {

			@Override
			public void run() {
				GoodsService gs = new GoodsService(MySalesVolumeQueryActivity.this);
				startDate = mTvStartDate.getText().toString();
				endDate = mTvEndDate.getText().toString();

				// The reply, which may be the literal anyType{} when there is no data, goes to
				// mHandler as MSG_SEARCH_DONE, and the handler closes the hint dialog.
				String json = gs.getSaleVolume(seller_code, itemIds, startDate, endDate);

				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_DONE;
				msg.obj = json;
				// The message is delivered 200 ms later; the handler reads back the startDate and
				// endDate set above when it builds the intent.
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	/**
	 * 提交查询地区经理名下的销量
	 */
	private void submits() {
		if (!canSubmit()) {
			return;
		}
		showHintDialog(R.string.query);
		new Thread(new Runnable() {

			@Override
			public void run() {
				GoodsService gs = new GoodsService(MySalesVolumeQueryActivity.this);
				startDate = mTvStartDate.getText().toString();
				endDate = mTvEndDate.getText().toString();

				// Same flow as submit, but it calls getSaleVolumes and posts MSG_SEARCH_DONES,
				// which opens SalesAgentActivity.
				String json = gs.getSaleVolumes(seller_code, itemIds, startDate, endDate);

				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_DONES;
				msg.obj = json;
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	private boolean canSubmit() {
		// The checks run in this order and stop at the first failure, each with its own toast:
		// network, start date, end date, spec selection, person.
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvStartDate.getText().toString())) {
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvEndDate.getText().toString())) {
			Toast.makeText(this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(itemIds)) {
			Toast.makeText(this, "请选择品规!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(seller_code)) {
			Toast.makeText(this, "请选择要查询的人员!", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Rebuilds the person list from fields SellerCode, SellerName and EmpDuty. On malformed JSON
	 * the adapter keeps its old data, the loading animation is hidden and a hint is shown.
	 */
	private void parseJson(String json) {
		try {
			JSONArray ja = new JSONArray(json);
			arrayList = new ArrayList<UserVO>();
			for (int i = 0; i < ja.length(); i++) {
				// Each element must be an object carrying all three fields; getString throws
				// JSONException when one is missing, which jumps to the catch.
				JSONObject jo = (JSONObject) ja.get(i);
				mUser = new UserVO();
				mUser.setSeller_code(jo.getString("SellerCode"));
				mUser.setReal_name(jo.getString("SellerName"));
				mUser.setRole(jo.getString("EmpDuty"));
				arrayList.add(mUser);

			}
			// An empty array empties the list but leaves the previous person fields unchanged.
			if (!arrayList.isEmpty()) {
				seller_code = arrayList.get(0).getSeller_code();
				role=arrayList.get(0).getRole();
				real_name = arrayList.get(0).getReal_name();
			}
			showLoading(false);
			mySalesVolumeQueryAdapter.setmData(arrayList);
			mySalesVolumeQueryAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
			showLoading(false);
			Toast.makeText(this, "获取人员列表失败!", Toast.LENGTH_SHORT).show();
		}
	}

	private void showLoading(boolean show) {
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);// 显示动画
			// Assumes the image view's drawable is an AnimationDrawable; otherwise the cast
			// throws.
			AnimationDrawable drawable = (AnimationDrawable) mLoadingAnim.getDrawable();// 获得动画对象
			drawable.start();// 播放动画
		} else {
			mLoadingAnim.setVisibility(View.GONE);// 隐藏动画
			AnimationDrawable drawable = (AnimationDrawable) mLoadingAnim.getDrawable();// 获得动画对象
			drawable.stop();// 停止动画
		}
	}

	/**
	 * 品规选择窗口
	 */
	private void showMutiChoiceDialog(String[] items, final TextView targetPinGui) {

		View contentView = LayoutInflater.from(MySalesVolumeQueryActivity.this).inflate(
				R.layout.dialog_multiplechoice, null);

		// The popup is built once and reused, so items and the select-all default apply only on
		// the first call.
		if (stationSelectDialog == null) {
			CustomMultipleChoiceView mView = (CustomMultipleChoiceView) contentView
					.findViewById(R.id.CustomMultipleChoiceView);
			mView.setData(items, null);

			// Every spec starts selected, but itemIds stays empty until the user confirms in the
			// popup.
			mView.selectAll();
			mView.setTitle("选择品规");

			// 实例化一个PopupWindow
			stationSelectDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			mView.setOnSelectedListener(new CustomMultipleChoiceView.onSelectedListener() {

				@Override
				public void onSelected(SparseBooleanArray sparseBooleanArray) {
					stationSelectDialog.dismiss();

					StringBuilder sb = new StringBuilder();

					// The loop reads the sparse array by keys 0 to size-1 and maps each key to
					// mProductList by index, so that list's order must match mProductNameArray.
					for (int i = 0; i < sparseBooleanArray.size(); i++) {
						if (sparseBooleanArray.get(i)) {
							sb.append(mProductList.get(i).getProduct_id() + ",");
							System.out.println("aaa" + mProductList.get(i).getProduct_id() + ",");
						}
					}

					// Example: ids 11 and 13 give "11,13," here, "11,13" after the trailing comma
					// is dropped, and "'11','13'" after the quoting loop below.
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}

					String ids = sb.toString();
					System.out.println(ids);
					// The guard turns an empty selection into an empty array; splitting an empty
					// string would yield one empty element and produce ''.
					String[] strArray = ids.length() > 0 ? ids.split(",") : new String[0];
					ids = "";
					for (int i = 0; i < strArray.length; i++) {
						if (StringUtil.isBlank(ids)) {
							ids = ids + "'" + strArray[i] + "'";
						} else {
							ids = ids + ",'" + strArray[i] + "'";
						}

						System.out.println(ids);
					}

					// An empty selection leaves itemIds empty, which canSubmit then rejects.
					itemIds = ids;
				}
			});

		}

		// The newly inflated contentView serves only as the anchor whose window token places the
		// cached popup at the screen centre.
		stationSelectDialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_DONE:
				cancelHintDialog();
				String json = (String) msg.obj;
				// A reply equal to anyType{} is treated as no data: a toast is shown and no screen
				// opens.
				if (json.equals("anyType{}")) {
					Toast.makeText(MySalesVolumeQueryActivity.this, "该人员没有信息，请选择其他人员！", Toast.LENGTH_LONG).show();
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("object", json);
				intent.putExtra("realName", real_name);
				intent.putExtra("itemIds", itemIds);
				intent.putExtra("startDate", startDate);
				intent.putExtra("endDate", endDate);
				intent.setClass(MySalesVolumeQueryActivity.this, MySalesVolumeActivity.class);
				startActivity(intent);
				break;
			case MSG_QUERY:
				String mobj = (String) msg.obj;
				// This runs on the UI thread, so parseJson can update the adapter directly.
				parseJson(mobj);
				
				break;
				
			case MSG_SEARCH_DONES:
				cancelHintDialog();
				String jsons=(String)msg.obj;
				// Same no-data check as MSG_SEARCH_DONE, with its own toast text.
				if (jsons.equals("anyType{}")) {
					Toast.makeText(MySalesVolumeQueryActivity.this, "该地区经理本时间段没有销量！", Toast.LENGTH_LONG).show();
					break;
				}
				Intent intents = new Intent();
				intents.putExtra("object", jsons);
				intents.putExtra("sellerName", real_name);
				// Passes the selected person's code and name as sellerName; the MSG_SEARCH_DONE
				// path sends realName and no code.
				intents.putExtra("DiQusellerCode", seller_code);
				intents.putExtra("itemIds", itemIds);
				intents.putExtra("startDate", startDate);
				intents.putExtra("endDate", endDate);
				intents.setClass(MySalesVolumeQueryActivity.this, SalesAgentActivity.class);
				startActivity(intents);
				break;
			}
		}

	};

	/**
	 * Draws each person's real_name and highlights the row equal to the activity's clickPosition;
	 * setmData swaps in the given list reference.
	 */
	public class MySalesVolumeQueryAdapter extends BaseAdapter {
		private List<UserVO> mData;
		private Context mContext;
		private LayoutInflater mInflater;

		public MySalesVolumeQueryAdapter(Context pContext, List<UserVO> pData) {
			mData = pData;
			this.mContext = pContext;
			this.mInflater = LayoutInflater.from(pContext);
		}

		public void setmData(List<UserVO> mData) {
			this.mData = mData;
		}

		public List<UserVO> getmData() {
			return mData;
		}

		@Override
		public int getCount() {
			// Null data counts as empty, which covers the time before parseJson supplies the list.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Tag tag = null;
			if (convertView == null) {
				tag = new Tag();
				convertView = mInflater.inflate(R.layout.subordinate_item, null);
				tag.item_name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(tag);
			} else {
				tag = (Tag) convertView.getTag();
			}
			tag.item_name.setText(mData.get(position).getReal_name());
			// The row is reset to white first because a recycled row may still carry the highlight
			// from another position.
			convertView.setBackgroundColor(Color.WHITE);
			if (position == clickPosition) {

				convertView.setBackgroundColor(getResources().getColor(R.color.selected_item));
			}
			return convertView;
		}

		/**
		 * View holder kept in the row's tag, so findViewById runs only when a row is inflated.
		 */
		private class Tag {
			TextView item_name;
		}
	}

}
