/*
 * Lets the user pick one person from a keyword-filtered list and a start and end month, then
 * queries an assessment service off the main thread and opens a list screen with the returned
 * string. Typing schedules a delayed filter message on mHandler, which replaces the adapter's data
 * and resets the selection. mPreSelectedItem is shared by the row-click listener, the filter
 * handler and submit, and it must index the adapter's current data. The month text written by
 * showDateDialog is parsed back in submit, so the two formats must stay in step.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.SubordinateAdapter;
import com.android.renfu.app.business.AppreiseService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.DoubleDatePickerDialog;

import java.util.Calendar;
import java.util.List;

public class MyAppreiseActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIvBack;
	private Button mBtnSubmit;
	private ImageView mIvClear;
	private ListView mPersonList;
	private EditText mEditKeywords;
	private UserService mUserService;
	/**
	 * Message codes for mHandler; any other code that reaches it is handled as a failed query.
	 */
	private final int MSG_FAST_SEARCH = 1;
	private final int MSG_SEARCH_TRIP_DONE = 2;
	private SubordinateAdapter mSubordinateAdapter;// 人员列表
	private Animation mResultOpenAnim;
	private Animation mResultCloseAnim;
	/**
	 * Index of the row whose remark is "1", or -1 when nothing is selected; canSubmit refuses to
	 * submit while it is negative.
	 */
	private int mPreSelectedItem = -1;
	private LinearLayout mMonth;
	private TextView mTextMonth;

	String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appreise);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mPersonList = (ListView) findViewById(R.id.person_list);
		mEditKeywords = (EditText) findViewById(R.id.edit_keyword);
		mMonth = (LinearLayout) findViewById(R.id.btn_month);
		mTextMonth = (TextView) findViewById(R.id.text_month);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
		mMonth.setOnClickListener(this);

		mEditKeywords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change cancels the pending filter and schedules a new one 200 ms later, so
				// a burst of typing runs a single filter after the last keystroke.
				if (mHandler.hasMessages(MSG_FAST_SEARCH)) {
					mHandler.removeMessages(MSG_FAST_SEARCH);
				}
				mHandler.sendEmptyMessageDelayed(MSG_FAST_SEARCH, 200);
			}
		});

	}

	/**
	 * Marks the first user as selected by setting its remark to "1". With no users it shows a
	 * toast and returns before the adapter is set, so canSubmit later rejects the null adapter and
	 * the filter handler returns early.
	 */
	private void initData() {
		mUserService = new UserService(this);
		List<UserVO> users = mUserService.getAllUsers();
		if (users != null && users.size() > 0) {
			users.get(0).setRemark("1");
			mPreSelectedItem = 0;
		} else {
			Toast.makeText(this, "没有用户信息，请重新登录！", Toast.LENGTH_LONG).show();
			return;
		}
		if (users != null && users.size() > 0) {
			mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Clicking the row that is already selected changes nothing.
					if (mPreSelectedItem == position) {
						return;
					}

					// The bounds check covers a previous index that no longer exists after
					// filtering has shrunk the list.
					if (mPreSelectedItem != -1
							&& mPreSelectedItem < mSubordinateAdapter.getCount()) {
						mSubordinateAdapter.getData().get(mPreSelectedItem)
								.setRemark("0");
					}

					mSubordinateAdapter.getData().get(position).setRemark("1");
					mPreSelectedItem = position;
					mSubordinateAdapter.notifyDataSetChanged();
				}
			});

			mSubordinateAdapter = new SubordinateAdapter(this, users);
			mPersonList.setAdapter(mSubordinateAdapter);
		}
		mResultOpenAnim = AnimationUtils.loadAnimation(this,
				R.anim.search_result_open);
		mResultCloseAnim = AnimationUtils.loadAnimation(this,
				R.anim.search_result_close);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.iv_clear:
			mEditKeywords.getText().clear();
			break;
		case R.id.btn_month:
			showDateDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Runs the query on a new thread. The result comes back through mHandler, which was created on
	 * the main thread, so the toasts and startActivity calls run there.
	 */
	private void submit() {
		if (!canSubmit()) {
			return;
		}
		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			private AppreiseService as;

			@Override
			public void run() {
				as = new AppreiseService(MyAppreiseActivity.this);
				// This depends on mPreSelectedItem indexing the adapter's current data. Filtering
				// resets it to 0, or to -1 when nothing matches.
				String seller_code = mSubordinateAdapter.getData()
						.get(mPreSelectedItem).getSeller_code();
				// This separator must match the one written by showDateDialog, or the split yields
				// a single part.
				String cha = "——";
				String str = mTextMonth.getText().toString();
				// Split "yyyy-M——yyyy-M" into start and end, padding months to two digits
				 String ym[]
				 =
				 str.split(cha);
				 // Each side is "year-month" with an unpadded month. For example, "Y-3——Y-11"
				 // gives start "Y-03" and end "Y-11".
				 String ym1[] = ym[0].split("-");
				 String month = ym1[1];
				 // parseInt assumes the text came from showDateDialog; any other text in
				 // mTextMonth makes it throw on this thread.
				 int mon = Integer.parseInt(month);
				 String start;
				 if(mon < 10){
				 start = ym1[0]+"-"+"0"+month;
				 }else{
				 start = ym1[0]+"-"+month;
				 }
				 String ym2[] = ym[1].split("-");
				 String month2 = ym2[1];
				 int mon2 = Integer.parseInt(month2);
				 String end;
				 if(mon2 < 10){
				 end = ym2[0]+"-"+"0"+month2;
				 }else{
				 end = ym2[0]+"-"+month2;
				 }

				// The raw response string becomes msg.obj and is interpreted by the handler.
				json = as .GetAssessmentAppList(seller_code,
					 start, end);

				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_TRIP_DONE;
				msg.obj = json;
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	/**
	 * Checks run in order: network, then month range, then selection. The first check that fails
	 * shows its toast and returns false.
	 */
	private boolean canSubmit() {
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		 if (StringUtil.isBlank(mTextMonth.getText().toString())) {
		 Toast.makeText(this, "请选择查询时间段!", Toast.LENGTH_SHORT).show();
		 return false;
		 }
		if (mSubordinateAdapter == null || mPreSelectedItem < 0) {
			Toast.makeText(this, "请选择人员!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Handles two kinds of work: rebuilding the filtered list for MSG_FAST_SEARCH, and showing the
	 * query result for MSG_SEARCH_TRIP_DONE.
	 */
	private android.os.Handler mHandler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FAST_SEARCH) {
				String keywords = mEditKeywords.getText().toString();
				SubordinateAdapter subordinateAdapter = (SubordinateAdapter) mPersonList
						.getAdapter();
				if (subordinateAdapter == null) {
					return;
				}
				List<UserVO> list;
				// A blank keyword restores the full user list instead of filtering.
				if (StringUtil.isBlank(keywords)) {
					list = mUserService.getAllUsers();
				} else {
					list = mUserService.getUsersByKeyword(keywords);
				}
				// The new data's first row becomes the selection; an empty or null list sets the
				// index to -1, so submit is blocked until a match exists.
				if (list != null && list.size() > 0) {
					list.get(0).setRemark("1");
					mPreSelectedItem = 0;
				} else {
					mPreSelectedItem = -1;
				}
				subordinateAdapter.setData(list);
				subordinateAdapter.notifyDataSetChanged();
			} else if (msg.what == MSG_SEARCH_TRIP_DONE) {
				cancelHintDialog();
				String str = (String) msg.obj;
				// A response exactly equal to this literal is reported as no records for that
				// person and range. Any other string is passed to AppreiseListActivity under the
				// extra key "object".
				if (str.equals("anyType{}")) {
					Toast.makeText(MyAppreiseActivity.this, "该人员在该时间段没有考核信息!",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MyAppreiseActivity.this, "查询成功!", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent();
					intent.putExtra("object", str);
					intent.setClass(MyAppreiseActivity.this,
							AppreiseListActivity.class);
					startActivity(intent);
				}
			} else {
				// Dismisses the uploading dialog for any unrecognised message code and reports a
				// failure.
				cancelHintDialog();
				Toast.makeText(MyAppreiseActivity.this, "查询失败，请检查网络后重试!",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Opens the two-date picker set to today. Only the year and month of each picked date are kept
	 * in mTextMonth.
	 */
	private void showDateDialog() {
		Calendar calendar = Calendar.getInstance();
		DoubleDatePickerDialog dateDialog = new DoubleDatePickerDialog(this, 0,
				new DoubleDatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker startDatePicker,
							int startYear, int startMonthOfYear, int startDayOfMonth,
							DatePicker endDatePicker, int endYear,
							int endMonthOfYear, int endDayOfMonth) {
					
						// DatePicker months are zero-based, so one is added: picking January gives
						// 0 + 1, which is written as "Y-1". Months are left unpadded here; submit
						// pads them.
						String month = String.format("%d-%d——%d-%d", startYear,
								startMonthOfYear + 1, endYear,
								endMonthOfYear + 1);
						mTextMonth.setText(month);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), false);
		dateDialog.show();
	}
}
