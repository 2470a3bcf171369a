/*
 * Lets the user pick one person from a keyword-filtered list, choose start and end dates, and
 * fetch that person's trip reports from the server. Typing in the keyword box posts a delayed
 * message to mHandler, which reloads the person list on the main thread. Submit checks the input,
 * runs TripReportService on a new thread and posts the result back through the same handler. The
 * selected person is tracked both by mPreSelectedItem and by a remark of "1" on the chosen UserVO,
 * so the two must change together. Back first hides the result panel if it is showing, and only
 * otherwise leaves the activity.
 */
package com.android.renfu.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.android.renfu.app.adapter.SubordinateAdapter;
import com.android.renfu.app.adapter.TripReportAdapter;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TripReportService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.TripReportVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 我的行程查询
 */
public class MyTripQueryActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mIvBack, mIvClear;
	private EditText mEditKeywords;
	private Button mBtnSubmit;
	private ListView mPersonList;
	private ListView mResultList;
	private SubordinateAdapter mSubordinateAdapter;

	private TextView mTvStartDate, mTvEndDate;
	private UserService mUserService;
	private RelativeLayout mRlResult;

	/**
	 * Message codes for mHandler: MSG_FAST_SEARCH refilters the person list, and
	 * MSG_SEARCH_TRIP_DONE carries the List<TripReportVO> returned by the background query in
	 * msg.obj.
	 */
	private final int MSG_FAST_SEARCH = 1;
	private final int MSG_SEARCH_TRIP_DONE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_trip_query);
		// initViews must run first because initListener and initData both dereference the view
		// fields it fills.
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mPersonList = (ListView) findViewById(R.id.person_list);
		mResultList = (ListView) findViewById(R.id.list);
		mEditKeywords = (EditText) findViewById(R.id.edit_keyword);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
		mRlResult = (RelativeLayout) findViewById(R.id.rl_result);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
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
				// Dropping any pending filter and reposting it debounces typing: only the last
				// change within 200 ms reaches the handler, so typing "abc" quickly triggers one
				// user lookup rather than three.
				if (mHandler.hasMessages(MSG_FAST_SEARCH)) {
					mHandler.removeMessages(MSG_FAST_SEARCH);
				}
				mHandler.sendEmptyMessageDelayed(MSG_FAST_SEARCH, 200);
			}
		});

	}

	private void initData() {
		mUserService = new UserService(this);
		List<UserVO> userList = mUserService.getAllUsers();
		if (userList != null && userList.size() > 0) {
			// The first user starts selected, so a submit with no tap at all queries user 0.
			userList.get(0).setRemark("1");
			mPreSelectedItem = 0;
			if (userList != null && userList.size() > 0) {
				// The listener reads mSubordinateAdapter, which is assigned a few lines below;
				// clicks can only come once the list has an adapter with rows.
				mPersonList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 点击的是当前选中的元素
								if (mPreSelectedItem == position) {
									return;
								}

								// 取消之前的选中
								if (mPreSelectedItem != -1
										&& mPreSelectedItem < mSubordinateAdapter
												.getCount()) {
									mSubordinateAdapter
											.getData().get(mPreSelectedItem)
											.setRemark("0");
								}

								mSubordinateAdapter.getData()
										.get(position).setRemark("1");
								mPreSelectedItem = position;

								mSubordinateAdapter.notifyDataSetChanged();
							}
						});


				mSubordinateAdapter = new SubordinateAdapter(this, userList);
				mPersonList.setAdapter(mSubordinateAdapter);
			}
			// 设置动画
			mResultOpenAnim = AnimationUtils.loadAnimation(this,
					R.anim.search_result_open);
			mResultCloseAnim = AnimationUtils.loadAnimation(this,
					R.anim.search_result_close);

		} else {
			// With no users the adapter stays null, so MSG_FAST_SEARCH exits early and canSubmit
			// refuses with "please select a person".
			Toast.makeText(this, "没有用户信息，请重新登录！",
					Toast.LENGTH_LONG).show();
		}
	}

	private Animation mResultOpenAnim;
	private Animation mResultCloseAnim;

	private int mPreSelectedItem = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			submit();
			break;

		case R.id.tv_end_date:
			showDateDialog(mTvEndDate);
			break;
		case R.id.tv_start_date:
			showDateDialog(mTvStartDate);
			break;

		case R.id.iv_clear:
			mEditKeywords.getText().clear();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order (network, start date, end date, selected person), and the first failure
	 * shows its toast and returns, so at most one message appears per tap.
	 */
	private boolean canSubmit() {
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (StringUtil.isBlank(mTvStartDate.getText().toString())) {
			Toast.makeText(this, "请选择开始时间!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isBlank(mTvEndDate.getText().toString())) {
			Toast.makeText(this, "请选择截止时间!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Guards the index that submit's worker thread uses; -1 means nothing has been selected.
		if (mSubordinateAdapter == null || mPreSelectedItem < 0
				|| mPreSelectedItem >= mSubordinateAdapter.getCount()) {
			Toast.makeText(this, "请选择人员!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * 查询选中人员的行程报告
	 */
	private void submit() {
		if (!canSubmit()) {
			return;
		}
		// The hint dialog stays up until MSG_SEARCH_TRIP_DONE arrives and cancelHintDialog closes
		// it.
		showHintDialog(R.string.uploading);
		// 在后台线程中从服务端查询
		new Thread(new Runnable() {

			@Override
			public void run() {
				TripReportService service = new TripReportService(
						MyTripQueryActivity.this);
				// Sends the selected person's seller code and the two yyyy-MM-dd strings currently
				// shown in the date fields.
				List<TripReportVO> list = service.GetTripReport(mSubordinateAdapter
						.getData().get(mPreSelectedItem).getSeller_code(),
						mTvStartDate.getText().toString(), mTvEndDate.getText()
								.toString());

				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_TRIP_DONE;
				msg.obj = list;
				// The result goes back through mHandler so the dialog and lists are touched only
				// on the main thread; a null list takes the no-result branch there.
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	private void showDateDialog(final TextView view) {
		RelativeLayout dateTimeLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout
				.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout
				.findViewById(R.id.TimePicker);
		// Only a date is wanted, so the time picker is hidden; its hour and minute still go into
		// the Calendar but the yyyy-MM-dd format drops them.
		timePicker.setVisibility(View.GONE);
		datePicker.setSpinnersShown(true);

		MyAlertDialog dateTimeDialog = new MyAlertDialog(this);
		dateTimeDialog.setTitle("选择时间");
		dateTimeDialog.setView(dateTimeLayout);
		dateTimeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar calendar = Calendar.getInstance();
						// DatePicker months are zero-based like Calendar's, so month index 0 maps
						// straight to January with no offset.
						calendar.set(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						view.setText(sdf.format(calendar.getTime()));
					}
				});
		dateTimeDialog.show();

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread for both message types.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FAST_SEARCH:
				String keyword = mEditKeywords.getText().toString();
				SubordinateAdapter adapter = (SubordinateAdapter) (mPersonList
						.getAdapter());
				if (adapter == null) {
					break;
				}

				List<UserVO> userList;
				// A blank keyword restores the full user list; otherwise UserService returns only
				// the matching users.
				if (StringUtil.isBlank(keyword)) {
					userList = mUserService.getAllUsers();
				} else {
					userList = mUserService.getUsersByKeyword(keyword);
				}
				// A non-empty result resets the selection to its first row; an empty or null
				// result leaves mPreSelectedItem as it was.
				if (userList != null && userList.size() > 0) {
					userList.get(0).setRemark("1");
					mPreSelectedItem = 0;
				}
				adapter.setData(userList);
				adapter.notifyDataSetChanged();
				break;
			case MSG_SEARCH_TRIP_DONE:
				cancelHintDialog();
				List<TripReportVO> subList = (List<TripReportVO>) msg.obj;
				if (subList != null && subList.size() > 0) {
					// Results slide in over the form; each query builds a fresh TripReportAdapter
					// instead of updating the previous one.
					mRlResult.setVisibility(View.VISIBLE);
					mRlResult.startAnimation(mResultOpenAnim);
					TripReportAdapter madapter = new TripReportAdapter(
							MyTripQueryActivity.this, subList);
					mResultList.setAdapter(madapter);
				} else {
					Toast.makeText(MyTripQueryActivity.this,
							R.string.no_result, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// While results are shown, back only closes the panel, so the user returns to the form
		// with their choices intact.
		if (mRlResult.getVisibility() == View.VISIBLE) {
			mRlResult.setVisibility(View.GONE);
			mRlResult.startAnimation(mResultCloseAnim);
		} else {
			super.onBackPressed();
		}
	}

}
