/*
 * Lists the current user's leave requests. onCreate posts MSG_LOAD_DATA, and the handler calls
 * loadData on the main thread. loadData fetches the requests on a worker thread with the status
 * filter "0,1,2,3", stores them in mLeaveList and posts MSG_LOAD_DATA_DONE. The handler then sets
 * a new LeaveAdapter on the list, or shows a toast when nothing came back.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.LeaveVO;

import java.util.List;

public class LeaveHistoryActivity extends BaseActivity implements OnClickListener{
	private ImageView mIvBack;
	private ListView mListView;
	private ImageView mLoadingAnim;
	private List<LeaveVO> mLeaveList;
	
	private static final int MSG_LOAD_DATA = 1;
	private static final int MSG_LOAD_DATA_DONE = 2;
	
	/**
	 * Prevents a second concurrent fetch; it is set on the main thread and cleared by the worker
	 * after it posts its result.
	 */
	private boolean loadingData = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_history);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
		mListView = (ListView) findViewById(R.id.list);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_back)
			this.onBackPressed();
	}
	
	private void initData() {
		mHandler.sendEmptyMessage(MSG_LOAD_DATA);
	}
	
	private void loadData() {
		if(loadingData)
			return;
		// When offline, the screen shows a toast and loads nothing; nothing else in this screen
		// retries.
		if(!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading(true);
		loadingData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {	
				LeaveService service = new LeaveService(LeaveHistoryActivity.this);
				mLeaveList = service.getMyLeave(getSellerCode(), "0,1,2,3");
				// Queued before the flag is cleared, so a fetch cannot start again until this
				// result has been posted.
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_DONE);
				loadingData = false;
			}			
		}).start();
	}
	
	private void showLoading(boolean show) {
		if(show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable)mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable)mLoadingAnim.getDrawable()).stop();
		}
	}
	
	/**
	 * Bound to the main thread's Looper, because it is created while the activity is constructed;
	 * list updates happen only here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_LOAD_DATA) {
				loadData();
			} else if(msg.what == MSG_LOAD_DATA_DONE) {
				showLoading(false);
				if(mLeaveList != null && mLeaveList.size() > 0) {
					LeaveAdapter adapter = new LeaveAdapter(LeaveHistoryActivity.this, mLeaveList);
					mListView.setAdapter(adapter);
				} else {
					Toast.makeText(LeaveHistoryActivity.this, "没有查询到记录!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Keeps the list reference it is given and reads rows from it directly.
	 */
	private class LeaveAdapter extends BaseAdapter {
		private List<LeaveVO> mData;
		private LayoutInflater mInflater;
		@SuppressWarnings("unused")
		private Context mContext;
		
		public LeaveAdapter(Context c, List<LeaveVO> data) {
			mData = data;
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mData!=null?mData.size():0;
		}

		public List<LeaveVO> getData() {
			return mData;
		}

		public void setData(List<LeaveVO> mData) {
			this.mData = mData;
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
			// Each inflated row stores its four TextViews in a Tag, so recycled rows skip the
			// findViewById lookups.
			Tag tag = null;
			View view = null;
			if(convertView == null) {
				tag = new Tag();
				view = mInflater.inflate(R.layout.leave_audit_item, null);
				tag.name = (TextView) view.findViewById(R.id.name);				
				tag.type = (TextView) view.findViewById(R.id.type);
				tag.reason = (TextView) view.findViewById(R.id.reason);
				tag.time = (TextView) view.findViewById(R.id.time);
				view.setTag(tag);
			} else {
				view = convertView;
				tag = (Tag) view.getTag();
			}
			LeaveVO vo = mData.get(position);
			tag.name.setText(vo.getSeller_name());
			tag.type.setText(vo.getLeave_type());
			tag.reason.setText(vo.getReason());
			// For start "A", end "B", 3 days and remark "x", the row reads "A ~ B     3天     x".
			tag.time.setText(vo.getStart_time()+" ~ "+vo.getEnd_time()+"     "+vo.getDay_count()+"天     "+vo.getRemark());
			return view;
		}
		
		private class Tag {
			TextView name;
			TextView type;
			TextView reason;
			TextView time;
		}
	}
}
