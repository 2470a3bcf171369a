/*
 * Lets the user choose a person and a date range, then opens a screen that lists that person's
 * costs. A user whose own role is "地区经理" skips the person list: Submit sends their own seller code
 * straight to the regional cost screen. Other users get their subordinates in a list that a
 * debounced keyword box can filter, and the tapped row sets the shared role, seller_code and
 * real_name fields. On Submit, a selected "地区经理" goes to the regional screen. Anyone else has
 * costs fetched on a worker thread, and the JSON comes back through mHandler, which opens the
 * detail screen.
 */
package com.android.renfu.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.Subordinate2Adapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.SubordinateService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.SubordinateVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyCostActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack, mIvClear;
	private Button mBtnSubmit;
	private EditText mEditKeywords;
	private ListView mPersonList;

	private TextView mTvStartDate;
	private TextView mTvEndDate;

	private Animation mResultOpenAnim;
	private Animation mResultCloseAnim;
	/**
	 * Message codes for mHandler: a delayed keyword filter, a finished cost query, and a jump to
	 * the regional cost screen.
	 */
	private final int MSG_FAST_SEARCH = 0x01;
	private final int MSG_SEARCH_TRIP_DONE = 0x02;
	private final int MSG_TIAOZHUAN = 0x04;
	/**
	 * Index of the highlighted row in the adapter's current list, or -1 when no row is
	 * highlighted.
	 */
	private int mPreSelectedItem = -1;
	private List<SubordinateVO> getSubordinate;
	private Subordinate2Adapter mSubordinateAdapter;

	/**
	 * loginRole belongs to the signed-in user; role, seller_code and real_name belong to the
	 * selected subordinate and are overwritten by row taps and by each keyword filter.
	 */
	private String loginRole;
	private String role;
	private String seller_code;
	private String real_name;

	/**
	 * Read only by MySalesVolumeQueryAdapter to pick which row gets the selected colour.
	 */
	private int clickPosition = -1;
	/**
	 * Stays null when the signed-in role is "地区经理", and MSG_FAST_SEARCH then does nothing.
	 */
	private SubordinateService subordinateService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cost);
		UserService us = new UserService(this);
		// The role of the signed-in user (every user who signed in on the device is stored).
		loginRole = us.queryBySellercode(getSellerCode()).getRole();
		initViews();
		
		// Must run after initViews because it uses mPersonList.
		parseIntent();
		
		// The item listener set in initListener is the one in effect, because a ListView keeps
		// only the last listener it was given.
		initListener();
		initData();
	}

	/**
	 * For non-manager users, loads all subordinates and preselects the first one so that Submit
	 * has a person before any tap.
	 */
	private void parseIntent() {
		if (loginRole.equals("地区经理")) {
			System.out.println("当前登录人为地区经理");
		} else {

			subordinateService = new SubordinateService(this);
			// 获取下属关系人员的所有名称
			getSubordinate = subordinateService.getAllUsers();
			if (getSubordinate != null && getSubordinate.size() > 0) {
				// Remark "1" marks the highlighted row; other rows carry "0".
				getSubordinate.get(0).setRemark("1");
				role = getSubordinate.get(0).getEmpDuty();
				seller_code = getSubordinate.get(0).getSellerCode();
				real_name = getSubordinate.get(0).getSellerName();
				mPreSelectedItem = 0;
			} else {
				// Returning here leaves role null, so a later Submit shows the same toast instead
				// of querying.
				Toast.makeText(this, "没有用户信息，请重新登录！", Toast.LENGTH_LONG).show();
				return ;
			}
			if (getSubordinate != null && getSubordinate.size() > 0) {
				mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long id) {
						if (mPreSelectedItem == position) {
							return;
						}
						// The old index is cleared only while it is still inside the list, because
						// a keyword filter can make the list shorter.
						if (mPreSelectedItem != -1
								&& mPreSelectedItem < mSubordinateAdapter
										.getCount()) {
							mSubordinateAdapter.getData()
									.get(mPreSelectedItem).setRemark("0");
						}
						mSubordinateAdapter.getData().get(position)
								.setRemark("1");
						mPreSelectedItem = position;
						mSubordinateAdapter.notifyDataSetChanged();
					}
				});
				mSubordinateAdapter = new Subordinate2Adapter(this,
						getSubordinate);
				mPersonList.setAdapter(mSubordinateAdapter);
			}
		}
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mPersonList = (ListView) findViewById(R.id.person_list);
		mEditKeywords = (EditText) findViewById(R.id.edit_keyword);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		mEditKeywords.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Each edit cancels the pending search and schedules a new one 200 ms later. For
				// example, three keys typed 100 ms apart run a single search, 200 ms after the
				// last key.
				if (mHandler.hasMessages(MSG_FAST_SEARCH)) {
					mHandler.removeMessages(MSG_FAST_SEARCH);
				}
				mHandler.sendEmptyMessageDelayed(MSG_FAST_SEARCH, 200);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Reads the row the adapter shows (the keyword may have filtered the list) and
				// moves the highlight (remark "1") to it.
				List<SubordinateVO> data = mSubordinateAdapter.getData();
				seller_code = data.get(position).getSellerCode();
				System.out.println("2:" + seller_code);
				real_name = data.get(position).getSellerName();
				role = data.get(position).getEmpDuty();
				System.out.println("2:" + role);
				if (mPreSelectedItem != -1 && mPreSelectedItem < data.size()) {
					data.get(mPreSelectedItem).setRemark("0");
				}
				data.get(position).setRemark("1");
				mPreSelectedItem = position;
				mSubordinateAdapter.notifyDataSetChanged();
			}
		});
		
		
		
	}

	private void initData() {
		mResultOpenAnim = AnimationUtils.loadAnimation(this,
				R.anim.search_result_open);
		mResultCloseAnim = AnimationUtils.loadAnimation(this,
				R.anim.search_result_close);

		// Non-manager users get the adapter rebuilt over the subordinate list loaded in
		// parseIntent.
		if (loginRole.equals("地区经理")) {
			System.out.println("当前登录人为地区经理");
		} else {

			clickPosition = 0;
			mSubordinateAdapter = new Subordinate2Adapter(this, getSubordinate);
			mPersonList.setAdapter(mSubordinateAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.iv_clear:
			mEditKeywords.getText().clear();
			break;
		case R.id.btn_submit:
			// A signed-in "地区经理" always queries their own code. Otherwise the selected person's
			// role decides between the regional screen and a personal cost query.
			if (loginRole.equals("地区经理")) {
				Message message = Message.obtain();
				message.what = MSG_TIAOZHUAN;
				message.obj = getSellerCode();
				mHandler.sendMessageDelayed(message, 200);
			} else {
				// role is null when no subordinate was ever loaded.
				if (role == null) {
					Toast.makeText(this, "没有用户信息，请重新登录！", Toast.LENGTH_LONG).show();
					break;
				}
				if (role.equals("地区经理")) {

					Message message = Message.obtain();
					message.what = MSG_TIAOZHUAN;
					message.obj = seller_code;
					mHandler.sendMessageDelayed(message, 200);
				} else {
					submit();
				}

			}
			break;
		case R.id.tv_start_date:
			showDateDialog(mTvStartDate);
			break;
		case R.id.tv_end_date:
			showDateDialog(mTvEndDate);
			break;
		}
	}

	/**
	 * Shows a dialog with only the date picker and writes the chosen day into tv as yyyy-MM-dd,
	 * for example day 5 of the third month becomes "…-03-05".
	 */
	private void showDateDialog(final TextView tv) {
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout dateLayout = (RelativeLayout) inflater.inflate(
				R.layout.time_picker, null);

		final DatePicker datePicker = (DatePicker) dateLayout
				.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) dateLayout
				.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		// The time picker is hidden, and the hour and minute it passes into Calendar are dropped
		// by the date-only format.
		timePicker.setVisibility(View.GONE);
		MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle("选择时间");
		ad.setView(dateLayout);
		ad.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Calendar cal = Calendar.getInstance();
						// DatePicker months and Calendar months are both zero-based, so the month
						// passes through unchanged.
						cal.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						tv.setText(sdf.format(cal.getTime()));

					}
				});
		ad.show();
	}

	private void submit() {
		// Stops at the first failed check, which has already shown its own toast.
		if (!canSubmit()) {
			return;
		}
		showHintDialog(R.string.uploading);
		// The web call runs off the UI thread. Its result returns through mHandler, which also
		// closes the hint dialog opened just above.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CostService service = new CostService(MyCostActivity.this);
				String startTime = mTvStartDate.getText().toString();
				String endTime = mTvEndDate.getText().toString();
				System.out.println(seller_code);
				System.out.println(startTime);
				System.out.println(endTime);
				String json = service.getMyCost(seller_code, startTime, endTime);
				Message message = Message.obtain();
				message.what = MSG_SEARCH_TRIP_DONE;
				message.obj = json;
				mHandler.sendMessageDelayed(message, 200);
			}
		}).start();
	}

	/**
	 * Checks run in this order: network first, then the start date, then the end date. The first
	 * failure shows a toast and returns false. The dates are only checked for being blank, not for
	 * their order.
	 */
	private boolean canSubmit() {
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtil.isBlank(mTvStartDate.getText().toString())) {
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtil.isBlank(mTvEndDate.getText().toString())) {
			Toast.makeText(this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FAST_SEARCH: {
				// The service exists only on the non-manager path, so manager users have no list
				// to filter.
				if (subordinateService == null) {
					break;
				}
				String keywords = mEditKeywords.getText().toString();
				Subordinate2Adapter adapter = (Subordinate2Adapter) mPersonList
						.getAdapter();
				List<SubordinateVO> list = null;
				// A blank keyword restores the full subordinate list.
				if (StringUtil.isBlank(keywords)) {
					list = subordinateService.getAllUsers();
				} else {
					list = subordinateService.getUsersByKeyword(keywords);
				}
				// A non-empty result moves the selection to its first row. An empty or null result
				// keeps the previous role, seller_code and real_name.
				if (list != null && list.size() > 0) {
					list.get(0).setRemark("1");
					mPreSelectedItem = 0;
					seller_code = list.get(0).getSellerCode();
					real_name = list.get(0).getSellerName();
					role = list.get(0).getEmpDuty();
				}
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
				break;
			case MSG_SEARCH_TRIP_DONE:
				cancelHintDialog();
				String json = (String) msg.obj;
				// This reply is treated as no costs for the person in the chosen range.
				if (json.equals("anyType{}")) {
					Toast.makeText(MyCostActivity.this, "该人员在该时间段没有费用！",
							Toast.LENGTH_LONG).show();
				} else {
					String startTime = mTvStartDate.getText().toString();
					String endTime = mTvEndDate.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("json", json);
					// real_name is the name of the row that was selected when Submit was pressed,
					// or the first row of the latest filter if that came later.
					intent.putExtra("sellerName", real_name);
					intent.putExtra("startDate", startTime);
					intent.putExtra("endDate", endTime);
					intent.setClass(MyCostActivity.this, CostQueryActivity.class);
					MyCostActivity.this.startActivity(intent);
				}
				break;
			case MSG_TIAOZHUAN: {
				// The manager paths of onClick skip canSubmit, so the network and dates are
				// checked here after the 200 ms delay.
				if (!canSubmit()) {
					return;
				}
				String users = (String) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("sellerCode", users);
				intent.putExtra("startDate", mTvStartDate.getText().toString());
				intent.putExtra("endDate", mTvEndDate.getText().toString());
				intent.setClass(MyCostActivity.this, DiQuCostQueryActivity.class);
				MyCostActivity.this.startActivity(intent);
			}
				break;

			}
		}
	};

	/**
	 * Shows SellerName rows and colours the row at the outer clickPosition with selected_item, and
	 * every other row white. getCount returns 0 for a null list, but getItem and getView index the
	 * list directly.
	 */
	public class MySalesVolumeQueryAdapter extends BaseAdapter {
		private List<SubordinateVO> mData;
		private LayoutInflater mInflater;
		private Context mContext;

		public MySalesVolumeQueryAdapter(Context context,
				List<SubordinateVO> data) {
			mData = data;
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public void setmData(List<SubordinateVO> mData) {
			this.mData = mData;
		}

		public List<SubordinateVO> getmData() {
			return mData;
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view holder is stored as the row's tag, so recycled rows skip findViewById.
			class Tag {
				TextView item_name;
			}
			Tag tag;
			View view = convertView;
			if (convertView == null) {
				tag = new Tag();
				view = mInflater.inflate(R.layout.subordinate_item, null);
				tag.item_name = (TextView) view.findViewById(R.id.name);
				view.setTag(tag);
			} else {
				tag = (Tag) view.getTag();
			}

			tag.item_name.setText(mData.get(position).getSellerName());

			// The background is reset to white first, because a recycled row may still carry the
			// selected colour.
			view.setBackgroundColor(Color.WHITE);

			if (position == clickPosition) {
				view.setBackgroundColor(getResources().getColor(
						R.color.selected_item));
			}
			return view;
		}
	}
}
