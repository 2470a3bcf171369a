/*
 * Lets the user search delivery history by date range, order number, order customer, client
 * company and a multi-selected set of products, then opens DeliveryOrderActivity with the server's
 * reply. Two date dialogs fill the start and end fields and keep start no later than end. The
 * product popup turns the chosen rows into a quoted id list held in itemIds. Submitting checks the
 * network, that both dates are set and that the range is at most seven days, then queries
 * GoodsService on a worker thread, and mHandler delivers the result on the thread that created it.
 */
package com.android.renfu.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.model.ProductVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.widgets.CustomMultipleChoiceView;
import com.android.renfu.app.widgets.MyAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoodsHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private Button mBtnSubmit;
	private TextView mStartDate, mEndData, mPinGui;
	private EditText mOrderNumber, mOrderCustomer, mClientCompany;
	private RelativeLayout mRlChoosePingui;
	/**
	 * Built on the first product-popup request and reused afterwards, so earlier ticks survive
	 * between openings.
	 */
	private PopupWindow stationSelectDialog;
	private List<ProductVO> mProductList;
	private String[] mProductNameArray;
	private String json = "";
	private final int MSG_SEARCH_DONE = 2;
	/**
	 * Product filter sent with the query: "" until a popup selection is confirmed, then a list
	 * such as '12','15'.
	 */
	private String itemIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_history);
		initViews();
		initListener();
		// Both lists come from the same service; the popup's row positions index into
		// mProductList, so the two must keep the same order.
		ProductService productService = new ProductService(this);
		mProductList = productService.getAllProduct();
		mProductNameArray = productService.getAllProductName();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mStartDate = (TextView) findViewById(R.id.tv_start_date);
		mEndData = (TextView) findViewById(R.id.tv_end_date);
		mOrderNumber = (EditText) findViewById(R.id.order);
		mOrderCustomer = (EditText) findViewById(R.id.order_customer);
		mClientCompany = (EditText) findViewById(R.id.client_company);
		mRlChoosePingui = (RelativeLayout) findViewById(R.id.rl_choose_pingui);
		mPinGui = (TextView) findViewById(R.id.pingui);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mStartDate.setOnClickListener(this);
		mEndData.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mRlChoosePingui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_start_date:
			showDateDialog(mStartDate, true);
			break;
		case R.id.tv_end_date:
			showDateDialog(mEndData, false);
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.rl_choose_pingui:
			showMutiChoiceDialog(mProductNameArray, mPinGui);
			break;

		}
	}

	/**
	 * The time picker is hidden, so only the chosen day matters; the hour and minute it still
	 * supplies are dropped by the yyyy-MM-dd format.
	 */
	private void showDateDialog(final TextView tv, final boolean isStart) {
		RelativeLayout dateView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.time_picker, null);
		final DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) dateView.findViewById(R.id.TimePicker);
		datePicker.setSpinnersShown(true);
		timePicker.setVisibility(View.GONE);
		MyAlertDialog dialogDate = new MyAlertDialog(this);
		dialogDate.setTitle("选择时间");
		dialogDate.setView(dateView);
		dialogDate.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String DOC_DATE = sdf.format(calendar.getTime());

				// Dates are zero-padded yyyy-MM-dd strings, so string order matches calendar
				// order; a rejected pick returns before the field is set and keeps its old value.
				if (isStart) {
					String endData = mEndData.getText().toString();
					if (!StringUtil.isBlank(endData)) {
						if (endData.compareTo(DOC_DATE) < 0) {
							Toast.makeText(GoodsHistoryActivity.this, "开始日期不能大于截止日期", Toast.LENGTH_LONG).show();
							return;
						}
					}
				} else {
					String startDate = mStartDate.getText().toString();
					if (!StringUtil.isBlank(startDate)) {
						if (startDate.compareTo(DOC_DATE) > 0) {
							Toast.makeText(GoodsHistoryActivity.this, "截止日期不能小于开始日期", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				tv.setText(DOC_DATE);
			}
		});
		dialogDate.show();
	}

	private void submit() {
		if (!canSubmit()) {
			return;
		}
		// The hint dialog stays up until mHandler receives MSG_SEARCH_DONE.
		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {

			private GoodsService gs;

			@Override
			public void run() {
				gs = new GoodsService(GoodsHistoryActivity.this);
				String SELLER_ID = getSellerCode();
				String START_DATE = mStartDate.getText().toString();
				String END_DATE = mEndData.getText().toString();
				String ORDER_CODE = mOrderNumber.getText().toString();
				String ORDER_CUSTOMER = mOrderCustomer.getText().toString();
				String KHMC = mClientCompany.getText().toString();
				// The network call runs here, off the main thread; its reply is kept in json and
				// also sent in the message.
				json = gs.GetFaHuoList(SELLER_ID, START_DATE, END_DATE, ORDER_CODE, ORDER_CUSTOMER, KHMC, itemIds);
				Message msg = Message.obtain();
				msg.what = MSG_SEARCH_DONE;
				msg.obj = json;
				// The message goes to mHandler, which moves the reply back to the thread that
				// created the activity, where UI work can happen.
				mHandler.sendMessageDelayed(msg, 200);
			}
		}).start();
	}

	/**
	 * The checks run in order and only the first failure shows a toast.
	 */
	private boolean canSubmit() {
		if (!PlatformService.getInstance(this).isConnected()) {
			Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mStartDate.getText().toString())) {
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isBlank(mEndData.getText().toString())) {
			Toast.makeText(this, "请选择截止时间!", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The count includes both ends, so the widest range allowed covers seven calendar days.
		long daysCount = getDaysCount(mStartDate.getText().toString(), mEndData.getText().toString());
		if (daysCount > 7) {
			Toast.makeText(this, "时间查询范围为7天，请重新选择", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;

	}

	/**
	 * A blank date returns 0, and so does a parse failure, because days keeps its starting value.
	 */
	private long getDaysCount(String startDate, String endData) {
		if (StringUtil.isBlank(startDate) || StringUtil.isBlank(endData)) {
			return 0L;
		}
		long days = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = sdf.parse(startDate);
			Date date2 = sdf.parse(endData);
			// Takes the absolute millisecond gap divided by one day, then adds 1 to count both
			// ends: dates six days apart give 6 + 1 = 7 and pass, dates seven days apart give 8
			// and are rejected.
			days = (Math.abs(date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24)) + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	private void showMutiChoiceDialog(final String[] items, final TextView mTextView) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_multiplechoice, null);
		// A fresh layout is inflated on every call, but only the first call wires it into the
		// popup; later calls use the new view only as the anchor for showAtLocation.
		if (stationSelectDialog == null) {
			CustomMultipleChoiceView choiceView = (CustomMultipleChoiceView) view
					.findViewById(R.id.CustomMultipleChoiceView);
			choiceView.setData(items, null);
			// Every product starts ticked.
			choiceView.selectAll();
			choiceView.setTitle("选择品规");
			stationSelectDialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			choiceView.setOnSelectedListener(new CustomMultipleChoiceView.onSelectedListener() {
				@Override
				public void onSelected(SparseBooleanArray sparseBooleanArray) {
					stationSelectDialog.dismiss();
					StringBuilder sb = new StringBuilder();
					// Each position i in the selection is looked up in mProductList, so the
					// product ids come out in list order.
					for (int i = 0; i < sparseBooleanArray.size(); i++) {
						if (sparseBooleanArray.get(i)) {
							sb.append(mProductList.get(i).getProduct_id() + ",");
							System.out.println("aaa" + mProductList.get(i).getProduct_id() + ",");
						}
					}
					// Drops the trailing comma, e.g. "12,15," becomes "12,15".
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}
					String ItemIds = sb.toString();
					System.out.println(ItemIds);
					// The plain list is split again and each id is wrapped in single quotes:
					// "12,15" becomes '12','15'. With nothing ticked, the split yields one empty
					// string, so the result is two quote marks.
					String[] ItemId = ItemIds.split(",");
					// build a new quoted, comma-separated id list for this selection
					String quotedIds = "";
					for (int i = 0; i < ItemId.length; i++) {
						if (StringUtil.isBlank(quotedIds)) {
							quotedIds += "'" + ItemId[i] + "'";
						} else
							quotedIds += ",'" + ItemId[i] + "'";
						System.out.println(quotedIds);
					}
					itemIds = quotedIds;
				}
			});
		}
		// Shown centred and focusable; ticks are read only when the view's listener fires, and
		// that handler dismisses the popup first.
		stationSelectDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, so
	 * handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_SEARCH_DONE){
				cancelHintDialog();
				Toast.makeText(GoodsHistoryActivity.this, "查询成功!", Toast.LENGTH_LONG).show();
				String jsonData = (String) msg.obj;
				Intent in=new Intent();
				// DeliveryOrderActivity reads the raw reply string from the "object" extra.
				in.putExtra("object", jsonData);
				in.setClass(GoodsHistoryActivity.this, DeliveryOrderActivity.class);
				startActivity(in);
			}
		}
	};
}
