/*
 * Lets the user pick one person from a searchable list and a start and end date, then fetches that
 * person's log reports off the main thread and shows them in a sliding result panel. People come
 * from UserService and are shown through a SubordinateAdapter. Typing in the keyword box posts a
 * delayed MSG_FAST_SEARCH that reloads the list, and every reload marks the first row with remark
 * "1" and sets mPreSelectedItem to 0. submit() validates the input, runs LogReportService on a
 * worker thread and hands the list back to mHandler as MSG_SEARCH_TRIP_DONE, which fills the
 * result list. Back first hides an open result panel, then leaves the screen.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import com.android.renfu.app.adapter.SubordinateAdapter;
import com.android.renfu.app.business.LogReportService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.LogReportVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyLogReportQueryActivity extends BaseActivity implements View.OnClickListener{

	private EditText mEditKeywords;
	private ImageView mIvBack;
	private TextView mTitle;
	private ImageView mIvClear;
	private Button mBtnSubmit;
	
	private TextView mTvStartDate;
	private TextView mTvEndDate;
	private ListView mPersonList;
	
	private RelativeLayout mRlResult;
	private ListView mResultList;
	
	private Animation mResultOpenAnim;
	private Animation mResultCloseAnim;
	
	/**
	 * Message ids for mHandler: MSG_FAST_SEARCH is the delayed keyword reload, and
	 * MSG_SEARCH_TRIP_DONE carries the report list back from submit()'s worker thread.
	 */
	private static final int MSG_FAST_SEARCH = 1;
	private static final int MSG_SEARCH_TRIP_DONE = 2;
	private UserService mUserService;
	private SubordinateAdapter mSubordinateAdapter;
	
	/**
	 * Index into the adapter's data of the row whose remark is "1", or -1 while no list with rows
	 * is loaded. submit() reads the seller code at this index, so it must point at a real row.
	 */
	private int mPreSelectedItem = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_trip_query);

		// Order matters: initListener() attaches listeners to views found by initViews(), and
		// initData() sets the adapter that the handler and submit() both test before use.
		initViews();
		initListener();
		initData();
	}
	
	private void initViews(){
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTitle = (TextView) findViewById(R.id.title);
		
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mPersonList = (ListView) findViewById(R.id.person_list);
		mResultList = (ListView) findViewById(R.id.list);
		mEditKeywords = (EditText) findViewById(R.id.edit_keyword);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
		mRlResult = (RelativeLayout) findViewById(R.id.rl_result);
		
		mTitle.setText("日志查询");
	}
	
	private void initListener(){
		
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		
		mEditKeywords.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke cancels the pending search and restarts the 200 ms timer, so
				// typing three letters 100 ms apart runs one search, 200 ms after the last letter.
				if(mHandler.hasMessages(MSG_FAST_SEARCH)){
					mHandler.removeMessages(MSG_FAST_SEARCH);
				}
				
				mHandler.sendEmptyMessageDelayed(MSG_FAST_SEARCH, 200);
			}
		});
	}
	
	private void initData(){
		mUserService = new UserService(this);
		List<UserVO> usersByUser = mUserService.getAllUsers();
		//默认选中第一个
		if(usersByUser != null && usersByUser.size() > 0){
			usersByUser.get(0).setRemark("1");
			mPreSelectedItem = 0;
		}else{
			// With no users the method returns here, so mSubordinateAdapter stays null, the list
			// gets no adapter and the panel animations are not loaded; MSG_FAST_SEARCH then stops
			// at its adapter check and submit() asks the user to pick a person.
			Toast.makeText(this, "没有用户信息，请重新登录！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(null != usersByUser && usersByUser.size() > 0){
			mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping the row that is already selected changes nothing.
					if (mPreSelectedItem == position) {
						return;
					}
					// The old row is cleared only while its index is still inside the current
					// list; the tapped row then gets "1", so the flag moves from the old row to
					// the new one before the list redraws.
					if (mPreSelectedItem != -1 && mPreSelectedItem < mSubordinateAdapter.getCount()) {
						mSubordinateAdapter.getData().get(mPreSelectedItem).setRemark("0");
					}
					mSubordinateAdapter.getData().get(position).setRemark("1");
					mPreSelectedItem = position;
					//刷新界面
					mSubordinateAdapter.notifyDataSetChanged();
				}
			});
			mSubordinateAdapter = new SubordinateAdapter(this, usersByUser);
			mPersonList.setAdapter(mSubordinateAdapter);
		}
		mResultOpenAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_open);
		mResultCloseAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_close);
	}

	
	/**
	 * Shows the time_picker layout with its TimePicker hidden and, on confirm, writes the chosen
	 * date into tv as yyyy-MM-dd. The hidden picker's hour and minute still go into the Calendar,
	 * but the format drops them. DatePicker months are 0-based like Calendar's, so the month
	 * passes through unchanged and prints as 01-12. Dismissing the dialog leaves the text
	 * unchanged.
	 */
	private void showDateDialog(final TextView tv){

		LayoutInflater inflater = LayoutInflater.from(MyLogReportQueryActivity.this);
		RelativeLayout timePicker;
		timePicker = (RelativeLayout)inflater.inflate(R.layout.time_picker, null);
		
		final DatePicker datePicker = (DatePicker)timePicker.findViewById(R.id.DatePicker);
		final TimePicker tp = (TimePicker)timePicker.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		tp.setVisibility(View.GONE);
		MyAlertDialog dialog = new MyAlertDialog(MyLogReportQueryActivity.this);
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
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, the main thread. Both the debounce timer and the worker's result arrive here,
	 * which is what lets them touch views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_FAST_SEARCH:
				
				List<UserVO> users;
				String keyword = mEditKeywords.getText().toString();
				SubordinateAdapter adapter = (SubordinateAdapter) mPersonList.getAdapter();
				// No adapter means initData() found no users; the search is skipped instead of
				// filling a list that was never set up.
				if (adapter == null) {
					break;
				}
				if (StringUtil.isBlank(keyword)){
					users = mUserService.getAllUsers();
				}else{
					users = mUserService.getUsersByKeyword(keyword);
				}
				
				//默认选中第一个
				if(users != null && users.size() > 0){
					// Same first-row default as initData(). An empty or null result sets the index
					// to -1, so submit() refuses to read a row that does not exist.
					users.get(0).setRemark("1");
					mPreSelectedItem = 0;
				}else{
					mPreSelectedItem = -1;
				}
				// The adapter's rows are replaced here, so mPreSelectedItem, just reset, now
				// indexes the new list and not the one the user last tapped.
				adapter.setData(users);
				adapter.notifyDataSetChanged();
				break;
			case MSG_SEARCH_TRIP_DONE:
				// Closes the hint dialog opened by submit() before either outcome is shown.
				cancelHintDialog();
				List<LogReportVO> data  = (List<LogReportVO>)msg.obj;
				// A non-empty list opens the panel with its animation and a fresh adapter; null or
				// empty only shows a toast and leaves the panel as it was.
				if(data!=null&&data.size()>0){
					mRlResult.setVisibility(View.VISIBLE);
					mRlResult.startAnimation(mResultOpenAnim);
					LogReportAdapter output = new LogReportAdapter(MyLogReportQueryActivity.this, data);
					mResultList.setAdapter(output);
				}else{
					Toast.makeText(MyLogReportQueryActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checks the network, then the start date, then the end date, and toasts only the first
	 * failure. The dates are only tested for being non-blank, not for their order.
	 */
	private boolean canSubmit(){
		if (!PlatformService.getInstance(MyLogReportQueryActivity.this).isConnected()) {
			Toast.makeText(MyLogReportQueryActivity.this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTvStartDate.getText().toString())) {
			Toast.makeText(MyLogReportQueryActivity.this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mTvEndDate.getText().toString())) {
			Toast.makeText(MyLogReportQueryActivity.this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 提交
	 */
	private void submit() {
		if(!canSubmit()) return;
		// A selection is required because the worker reads the seller code at mPreSelectedItem.
		// This fails when initData() found no users or the last keyword search returned none.
		if (mSubordinateAdapter == null || mPreSelectedItem < 0) {
			Toast.makeText(MyLogReportQueryActivity.this, "请选择人员!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		showHintDialog(R.string.uploading);
		// The network call runs off the main thread; its result, null or empty included, is posted
		// back as MSG_SEARCH_TRIP_DONE so the handler can close the hint dialog.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LogReportService service = new LogReportService(MyLogReportQueryActivity.this);
				List<LogReportVO> result = null;
				
				/*获取下属人员的code*/
				String seller_code = mSubordinateAdapter.getData().get(mPreSelectedItem).getSeller_code();
				
				result = service.getLogReport(mTvStartDate.getText().toString(),
						mTvEndDate.getText().toString(),
						seller_code);
				
				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_TRIP_DONE;
				msg.obj = result;
				// The result is handled 200 ms later on the main thread through mHandler.
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// The first back press only hides an open result panel, playing the close animation; the
		// next one leaves the activity.
		if (mRlResult.getVisibility() == View.VISIBLE) {
			mRlResult.setVisibility(View.GONE);
			mRlResult.startAnimation(mResultCloseAnim);
		}else {
			super.onBackPressed();
		}
	}
	
	/**
	 * List adapter over the fetched LogReportVO list; a null list shows as zero rows. Each row
	 * keeps its child views in a Tag, so a recycled row skips the findViewById lookups.
	 */
	private class LogReportAdapter extends BaseAdapter{
		private List<LogReportVO> mData; 
		private LayoutInflater mInflater;
		private Context mContext;
		public LogReportAdapter (Context context,List<LogReportVO> data){
			mData = data; 
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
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
			// Rows have no own id, so the id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tag tag;
			// A new row is inflated and its six text views are looked up once, then stored on the
			// row as its tag.
			if (convertView == null) {
				tag = new Tag();
				convertView = mInflater.inflate(R.layout.log_report_item, null);
				tag.name = (TextView) convertView.findViewById(R.id.tv_name);
				tag.work_type = (TextView) convertView.findViewById(R.id.tv_work_type);
				tag.time = (TextView) convertView.findViewById(R.id.tv_time);
				tag.guest_name = (TextView) convertView.findViewById(R.id.tv_guest_name);
				tag.purpose = (TextView) convertView.findViewById(R.id.tv_purpose);
				tag.effect = (TextView) convertView.findViewById(R.id.tv_effect);
				convertView.setTag(tag);
			}else {
				tag = (Tag) convertView.getTag();
			}
			
			// Every field is rewritten on each call, because a recycled row still shows the
			// previous item's text.
			LogReportVO logReport = mData.get(position);
			
			tag.name.setText(logReport.getSeller_name());
			tag.work_type.setText(logReport.getWork_type());
			tag.time.setText("工作编号:   " + logReport.getTime());
			tag.guest_name.setText("客户名称:   " + logReport.getCustomer_name());
			tag.purpose.setText("拜访目的:   " + logReport.getVisit_purpose());
			tag.effect.setText("拜访效果:   " + logReport.getVisit_effect());
			
			return convertView;
		}
		
		/**
		 * Holds the six TextViews of one row.
		 */
		private class Tag{
			TextView name;
			TextView work_type;
			TextView time;
			TextView guest_name;
			TextView purpose;
			TextView effect;
		}
		
	}

}
