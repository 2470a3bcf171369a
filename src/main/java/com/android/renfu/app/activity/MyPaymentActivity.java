/*
 * Payment query screen: the user picks a start and end date, then queries a seller, either
 * themself through Submit or a person tapped in the list. Each query starts two background
 * GetJinZhangList calls with the same seller and dates. Mode 2 returns that seller's subordinates,
 * which replace the list; mode 1 returns the seller's own name and amount for the header labels.
 * Both threads post their replies to mHandler, which was created on the main thread and parses
 * them there. Tapping a listed person whose duty is 区域经理 opens PaymentDateilActivity for that
 * seller and date range instead.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.UnderPaymentVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的回款
 */
public class MyPaymentActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private Button mBtnSubmit;
	private ListView mPersonList;
	private TextView mTvStartDate, mTvEndDate, mTvMoney, mTvName;
	private MySalesVolumeQueryAdapter mySalesVolumeQueryAdapter;
	/**
	 * These are the rows shown in the list. The field is null until the first subordinate reply
	 * parses, and each reply replaces it with a new list, so onItemClick positions index the
	 * latest reply.
	 */
	private List<UnderPaymentVO> arrayList;
	private UnderPaymentVO mUnderPayment;
	/**
	 * This is set from getSellerCode() only when Submit is tapped; a tap on a list row passes that
	 * row's own code and leaves this field unchanged.
	 */
	private String seller_code;

	private ImageView mLoadingAnim;
	/**
	 * The what codes route replies in mHandler: 2 carries a seller code for the detail screen, 3
	 * carries the mode-1 reply and 4 the mode-2 reply; any other code shows the network failure
	 * toast.
	 */
	private final int MSG_SEARCH_TRIP_DONE = 2;// 返回数据
	private final int MSG_QUERY = 3;// 查询返回数据

	private final int MSG_QUERYSUBORDINATE = 4; // 查询下级返回数据
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SEARCH_TRIP_DONE) {
				cancelHintDialog();
				String sellerCode = (String) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("sellerCode", sellerCode);
				// The detail screen receives the dates as the labels show them when the message is
				// handled, 200 ms after the tap.
				intent.putExtra("startTime", mTvStartDate.getText().toString());
				intent.putExtra("endTime", mTvEndDate.getText().toString());
				intent.setClass(MyPaymentActivity.this, PaymentDateilActivity.class);
				startActivity(intent);
			} else if (msg.what == MSG_QUERY) {
				cancelHintDialog();
				System.out.println("数据：" + (String) msg.obj);
				parseJson((String) msg.obj);
			} else if (msg.what == MSG_QUERYSUBORDINATE) {
				cancelHintDialog();
				System.out.println("数据：" + (String) msg.obj);
				// A reply of exactly anyType{} is treated as having no subordinates, and the
				// current list stays as it was.
				if (((String) msg.obj).equals("anyType{}")) {
					Toast.makeText(MyPaymentActivity.this, "该人员没有下属!", Toast.LENGTH_SHORT).show();
				} else {
					QuerySubordinateJson((String) msg.obj);
				}
			} else {
				cancelHintDialog();
				Toast.makeText(MyPaymentActivity.this, "查询失败，请检查网络后重试!", Toast.LENGTH_SHORT).show();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_payment);
		// The order matters: initViews must fill the view fields before initListener and initData
		// use them.
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mPersonList = (ListView) findViewById(R.id.person_list);
		mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvMoney = (TextView) findViewById(R.id.tv_sale);
		mLoadingAnim = (ImageView) findViewById(R.id.anim);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTvStartDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String SellDuty = arrayList.get(position).getEmpDuty();
				String sellerCode = arrayList.get(position).getSellerCode();
				// A 区域经理 row is treated as the end of the chain: its detail screen opens through
				// the handler after 200 ms, with no query run here. Any other duty drills down one
				// level, querying that person's subordinates and own total just as Submit does for
				// the current user.
				if (SellDuty.equals("区域经理")) {
					Message msg = Message.obtain();
					msg.what = MSG_SEARCH_TRIP_DONE;
					msg.obj = sellerCode;
					mHandler.sendMessageDelayed(msg, 200);
				} else {
					showLoading(true);
					// 进入查询人员下属接口
					submit(sellerCode);
					submitSellerCode(sellerCode);
				}
			}

		});
	}

	private void initData() {
		// arrayList is still null at this point; getCount treats null as zero rows, so the list
		// stays empty until QuerySubordinateJson supplies rows.
		mySalesVolumeQueryAdapter = new MySalesVolumeQueryAdapter(this, arrayList);
		mPersonList.setAdapter(mySalesVolumeQueryAdapter);
	}

	/**
	 * 弹出日期选择框，并把所选日期写入 tv
	 *
	 * @param tv
	 */
	private void showDateDialog(final TextView tv) {
		LayoutInflater lif = LayoutInflater.from(this);
		RelativeLayout docEditTextView = (RelativeLayout) lif.inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) docEditTextView.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) docEditTextView.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		// Only the date spinners are shown. The hidden time picker still supplies an hour and
		// minute to the Calendar below.
		timePicker.setVisibility(View.GONE);
		MyAlertDialog dlg = new MyAlertDialog(this);
		dlg.setTitle("选择时间");
		dlg.setView(docEditTextView);
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Calendar cal = Calendar.getInstance();
				// DatePicker months are zero-based, like Calendar's, so getMonth passes through
				// without adjustment.
				cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
						timePicker.getCurrentMinute());
				// The pattern keeps only year, month and day, so the hour and minute never reach
				// the label. This exact text is what both queries send as start and end times.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				tv.setText(format.format(cal.getTime()));
			}
		});
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			showLoading(true);
			// 查询下级人员，进入查询人员下属接口
			seller_code = getSellerCode();
			// Both calls run canSubmit on their own. When the check fails, submit also hides the
			// loading animation, and each call shows its own toast, so a missing date produces two
			// toasts.
			submit(seller_code);
			submitSellerCode(seller_code);
			break;
		case R.id.tv_start_date:
			// 选择开始时间
			showDateDialog(mTvStartDate);
			break;
		case R.id.tv_end_date:
			// 选择截止时间
			showDateDialog(mTvEndDate);
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure: network, then start date, then end
	 * date. The dates are only checked for being non-blank; their order is never compared.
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

	private void submitSellerCode(final String sellerCode) {
		if (!canSubmit()) {
			return;
		}

		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				TerminalCustomerService mTerminalCustomerService = new TerminalCustomerService(MyPaymentActivity.this);
				String startTime = mTvStartDate.getText().toString();
				String endTime = mTvEndDate.getText().toString();
				// Mode 1 asks for the seller's own total, and the reply goes to parseJson through
				// MSG_QUERY. The date labels above are read when this thread runs.
				result = mTerminalCustomerService.GetJinZhangList(sellerCode, startTime, endTime, 1);
				Message msg = Message.obtain();
				msg.what = MSG_QUERY;
				msg.obj = result;
				// The 200 ms delayed post hands the reply to the main thread, where the views may
				// be changed.
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	private void submit(final String sellerCode) {
		if (!canSubmit()) {
			// Only this method hides the loading animation after a failed check; submitSellerCode,
			// which runs next, fails the same check and just returns.
			showLoading(false);
			return;
		}

		showHintDialog(R.string.query);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				TerminalCustomerService mTerminalCustomerService = new TerminalCustomerService(MyPaymentActivity.this);
				String startTime = mTvStartDate.getText().toString();
				String endTime = mTvEndDate.getText().toString();
				// Mode 2 asks for the seller's subordinates, and the reply goes to
				// QuerySubordinateJson through MSG_QUERYSUBORDINATE.
				result = mTerminalCustomerService.GetJinZhangList(sellerCode, startTime, endTime, 2);
				System.out.println(result);
				Message msg = Message.obtain();
				msg.what = MSG_QUERYSUBORDINATE;
				msg.obj = result;
				mHandler.sendMessageDelayed(msg, 200);

			}
		}).start();
	}

	// 解析json
	private void parseJson(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);

			// Each element overwrites both labels, so with several elements the last one shows. An
			// empty array leaves the previous labels unchanged.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				// A missing SellerName or tMoney key throws JSONException and lands in the catch
				// below; any labels already set stay as they are.
				String sellerName = jsonObj.getString("SellerName");
				mTvName.setText("当前人：" + sellerName);
				String tmoney = jsonObj.getString("tMoney");
				mTvMoney.setText("本人回款：" + tmoney);
			}
			// The loading animation stops whether or not the reply parses as a JSON array.
			showLoading(false);
		} catch (JSONException e) {
			e.printStackTrace();
			showLoading(false);
			Toast.makeText(MyPaymentActivity.this, "数据解析失败!", Toast.LENGTH_SHORT).show();
		}
	}

	private void QuerySubordinateJson(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);

			// arrayList is replaced before parsing starts, while the adapter receives the list
			// only after the whole array parses.
			arrayList = new ArrayList<UnderPaymentVO>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				// Each element needs all four keys; a missing key throws JSONException.
				mUnderPayment = new UnderPaymentVO();
				mUnderPayment.setSellerCode(jsonObj.getString("SellerCode"));
				mUnderPayment.setSellerName(jsonObj.getString("SellerName"));
				mUnderPayment.setEmpDuty(jsonObj.getString("EmpDuty"));
				mUnderPayment.settMoney(jsonObj.getString("tMoney"));

				arrayList.add(mUnderPayment);
			}
			showLoading(false);
			// setmData swaps the list reference, and notifyDataSetChanged makes the ListView
			// rebuild its rows from the new list.
			mySalesVolumeQueryAdapter.setmData(arrayList);
			mySalesVolumeQueryAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			showLoading(false);
			Toast.makeText(MyPaymentActivity.this, "数据解析失败!", Toast.LENGTH_SHORT).show();
		}
	}

	// 填充listview数据适配器
	public class MySalesVolumeQueryAdapter extends BaseAdapter {

		private Context mContext;
		private List<UnderPaymentVO> mData;
		private LayoutInflater mInflater;

		public MySalesVolumeQueryAdapter(Context context, List<UnderPaymentVO> data) {
			this.mData = data;
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}

		public void setmData(List<UnderPaymentVO> mData) {
			this.mData = mData;
		}

		public List<UnderPaymentVO> getmData() {
			return mData;
		}

		@Override
		public int getCount() {
			// Null data counts as zero rows, which covers the list before the first reply arrives.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Tag tag;
			// Row views are reused: the Tag holder caches the two TextViews, so findViewById runs
			// only once for each inflated row.
			if (convertView == null) {
				tag = new Tag();
				convertView = mInflater.inflate(R.layout.under_list_item, null);
				tag.item_name = (TextView) convertView.findViewById(R.id.name);
				tag.item_money = (TextView) convertView.findViewById(R.id.money);

				convertView.setTag(tag);
			} else {
				tag = (Tag) convertView.getTag();
			}

			tag.item_name.setText(mData.get(position).getSellerName());
			// The amount is shown as the raw string from the reply, after the 回款额 prefix.
			tag.item_money.setText("回款额：" + mData.get(position).gettMoney());
			return convertView;
		}

		private class Tag {
			TextView item_name, item_money;
		}
	}

	// 展示动画
	private void showLoading(boolean show) {
		// The drawable of mLoadingAnim must be an AnimationDrawable; otherwise the cast in either
		// branch throws ClassCastException.
		if (show) {
			mLoadingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).start();
		} else {
			mLoadingAnim.setVisibility(View.GONE);
			((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
		}
	}
}
