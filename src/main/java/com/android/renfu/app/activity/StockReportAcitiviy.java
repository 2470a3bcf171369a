/*
 * Lets the user enter stock-report rows for the current month, each a hospital, a product and a
 * quantity, and submit them in one request. The hospital list comes from SharedPreferences under
 * "MyTerminalList" or, if that is absent, from TerminalCustomerService on a worker thread. In both
 * cases it is filtered to a single terminal type before its names fill terminalsAry. Each row is
 * an inflated view whose ViewHolder sits in lsvh at the same index as its view in ll_main, and
 * mark holds the last row's id. Worker threads report back through mHandler, which shows a message
 * and always hides the loading indicators.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.renfu.app.MyApplication;
import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.MyTerminalGoodsVO;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.model.ProductVO;
import com.android.renfu.app.model.StockReportListVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.DeviceInfo;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.JsonUtil;
import com.android.renfu.app.util.SharedPreferencesUtils;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockReportAcitiviy extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes that the worker threads send to mHandler, whose switch reacts to each one.
	 */
	private final int PROVINCE_SUCCESS = 256, PROVINCE_FAIL = 257, MSG_BEFORE_PHOTO = 258, MSG_AFTER_PHOTO = 259,
			GET_TERMINAL_SUCCESS = 4,GET_TERMINAL_FAIL = 5 ,GET_GOODS_SUCCESS = 6,GET_GOODS_FAIL = 7,NO_NETWORK = 8
			,SUBMIT_SUCCESS = 9,SUBMIT_FAIL = 10;
	/**
	 * REQUEST_BEFORE_PHOTO and REQUEST_AFTER_PHOTO1 pick the bitmap slot in onActivityResult, and
	 * CINDEX is the only code that handler acts on.
	 */
	private static final int REQUEST_BEFORE_PHOTO = 1, REQUEST_AFTER_PHOTO1 = 2, CINDEX = 257;

	private ImageView iv_add,iv_del,iv_back,anim;
	private TextView tv_month,tv_report_date,tv_report_person,tv_tt;
	private LinearLayout ll_main;
	private List<View> ls_childView; 
	private Button bt_submit;
	private LayoutInflater inflater;
	private View childView;
	/**
	 * Id and insert index of the newest row. It goes up on add and down on delete: rows 0 and 1
	 * plus one add give mark 2, and a delete takes it back to 1.
	 */
	private int mark =0;
	/**
	 * terminalsAry follows ls_terminal's order and feeds the hospital dialog. goodsAry is rebuilt
	 * on every goods fetch.
	 */
	private String[] terminalsAry,goodsAry;
	private MyApplication application;
	
	private List<ProductVO> ls_goods;
	private List<MyTerminalVO> ls_terminal;
	private List<MyTerminalGoodsVO> ls_terminal_goods;
	private TerminalCustomerService service;
	
	private SharedPreferencesUtils share;
	/**
	 * lsvh.get(i) must describe ll_main's child i. The submit loop reads holders by child index
	 * and relies on this.
	 */
	private List<ViewHolder> lsvh;
	private List<StockReportListVO> readList;
	/**
	 * Hospital name passed in the intent. getViewInstance writes it into the first row it builds
	 * and then clears it.
	 */
	private String terminal;
	private String[] maintainType;
	private Bitmap bitmap;
	private Bitmap mBeforeBitmap, mAfterBitmap;
	private String[] areas;
	private ArrayAdapter<String> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture leaves both stored bitmaps as they were.
		if (resultCode != RESULT_OK) {
			return;
		}

		Bitmap b = (Bitmap) data.getExtras().get("data");
		if (b == null) {
			return;
		}
		Bitmap original = b;
		// Makes a watermarked copy stamped with a date string, then recycles the raw camera
		// bitmap, so only the copy is kept.
		b = ImageUtil.watermarkBitmap(b, null, DateUtil.getStringForImage(this));
		original.recycle();
		
		// A result with any other request code is watermarked but not stored.
		switch (requestCode) {
		case REQUEST_BEFORE_PHOTO:
			this.mBeforeBitmap = b;
			break;
		case REQUEST_AFTER_PHOTO1:
			this.mAfterBitmap = b;
			break;
		}
	}
	private void setView() {
		setContentView(R.layout.activity_stockreport);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tt = (TextView) findViewById(R.id.title);
		tv_tt.setText("库存填报");
		iv_add = (ImageView) this.findViewById(R.id.month_manage_pc_iv_add);
		iv_del = (ImageView) this.findViewById(R.id.month_manage_pc_iv_del);
		bt_submit = (Button) this.findViewById(R.id.month_manage_pc_bt_submit);
	}

	private void initView() {
		ll_main = (LinearLayout) this.findViewById(R.id.month_manage_pc_ll_main);
		anim = (ImageView) this.findViewById(R.id.anim);
		tv_month = (TextView) this.findViewById(R.id.tv_month);
		tv_report_date = (TextView) findViewById(R.id.tv_report_date);
		tv_report_person = (TextView) findViewById(R.id.tv_report_person);
		
		// Month and day labels are formatted from the same Date, so they always agree.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sFormatMonth = new SimpleDateFormat("yyyy-MM");
		String reportDate=sdf.format(date);
		String sMonth = sFormatMonth.format(date);
		tv_month.setText(sMonth);
		tv_report_date.setText(reportDate);
		tv_report_person.setText(UserSession.getInstance(this.getApplicationContext()).getRealname());
	}

	/**
	 * Builds the holder for a newly inflated row. Its id copies the view id, so click listeners
	 * can find the holder by comparing ids. It appends to lsvh and ls_childView, so it must run
	 * once per row, in display order.
	 */
	private void getViewInstance(View v) {
		ViewHolder vh = new ViewHolder();
		vh.id = v.getId();
		vh.tv_hospital = (TextView) v.findViewById(R.id.tv_hospital);
		// Only the first row built after onCreate gets the intent's hospital, because the field is
		// cleared here.
		if(terminal != null && !terminal.equals("")){
			vh.tv_hospital.setText(terminal);
			terminal = "";
		}
		vh.tv_goods = (TextView)v.findViewById(R.id.tv_goods);
		vh.tv_goods_id = (TextView)v.findViewById(R.id.tv_goods_id);
		vh.et_number = (EditText)v.findViewById(R.id.et_number);
		
		vh.tv_hospital.setOnClickListener(terminalClick);
		vh.tv_goods.setOnClickListener(goodsClick);
		
		lsvh.add(vh);
		ls_childView.add(v);
	}
	
	private void initData() {
		terminal = getIntent().getStringExtra("TerminalName");
		service = new TerminalCustomerService(this.getApplicationContext());
		share = new SharedPreferencesUtils(getApplicationContext(), "TerminalShare");
		
		// Non-matching terminals are collected into a second list and removed afterwards, not
		// removed during the for-each loop, which would throw ConcurrentModificationException.
		ls_terminal = (List<MyTerminalVO>) share.getObject("MyTerminalList", null);
		if(ls_terminal != null){
			List<MyTerminalVO> removeList = new ArrayList<MyTerminalVO>();
			for (MyTerminalVO vo : ls_terminal) {
				if(!vo.getTerminalType().equals("规模医院")){
					removeList.add(vo);
				}
			}
			ls_terminal.removeAll(removeList);
			terminalsAry = new String[ls_terminal.size()];
			for(int i = 0;i < ls_terminal.size();i++){
				terminalsAry[i] = ls_terminal.get(i).getTerminalName();
			}
		}else{
			// With no cached list, terminalsAry stays null until GET_TERMINAL_SUCCESS arrives.
			getMyterminals();
		}
		
		lsvh = new ArrayList<ViewHolder>();
		ls_childView = new ArrayList<View>();
		inflater = LayoutInflater.from(getApplicationContext());
	
		readList = (List<StockReportListVO>) share.getObject("StockReportListVO", null);
		// Saved rows are rebuilt if present. Otherwise a single empty row with id 0 is added.
		if(readList != null && readList.size() > 0){
			loadShare();
		}else {
			childView = inflater.inflate(R.layout.view_item_dongtai_stockreport,
					null);
			childView.setId(mark);
			ll_main.addView(childView, mark);
			getViewInstance(childView);
		}
	}

	private void initListener() {
		iv_add.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}
	
	private void loadShare(){
		// Resets the view list, both holder lists and mark before rebuilding. Three saved rows end
		// with ids 0, 1 and 2 and mark 2, so the next add creates id 3.
		ll_main.removeAllViews();
		lsvh = new ArrayList<ViewHolder>();
		ls_childView = new ArrayList<View>();
		mark = 0;
		for (int i = 0; i < readList.size(); i++) {
			childView = inflater.inflate(R.layout.view_item_dongtai_stockreport,null);
			mark = i;
			childView.setId(mark);
			ll_main.addView(childView, mark);
			getViewInstance(childView);
			// lsvh was reset above, so index i is the holder getViewInstance just appended.
			setShareDate(lsvh.get(i),i);
		}
	}
	
	/**
	 * The parameter mark shadows the field and is only the index into readList.
	 */
	private void setShareDate(ViewHolder vh,int mark) {
		vh.tv_hospital.setText(readList.get(mark).getHospName());
		vh.tv_goods.setText(readList.get(mark).getItemname());
		vh.tv_goods_id.setText(readList.get(mark).getItemid());
		vh.et_number.setText(readList.get(mark).getInvQty());
	}

	/**
	 * Decodes a local image on a worker thread, bounded by thumbnail_width times screen density.
	 * It then posts a message carrying id: which 0 maps to MSG_BEFORE_PHOTO and 1 to
	 * MSG_AFTER_PHOTO.
	 */
	private void PicChange(final String Path, final int which, final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmap = ImageUtil.getLocalBitmap(Path, true,
						(int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY),
						(int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY));
				// If decoding fails, no message is sent.
				if (bitmap == null)
					return;
				Message msg = Message.obtain();
				msg.obj = id;
				switch (which) {
				case 0:
					msg.what = MSG_BEFORE_PHOTO;
					break;
				case 1:
					msg.what = MSG_AFTER_PHOTO;
					break;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.month_manage_pc_iv_add:
			// mark is incremented before use, so the new row gets the next id and that same value
			// as its insert index.
			mark++;
			childView = inflater.inflate(R.layout.view_item_dongtai_stockreport, null);
			childView.setId(mark);
			ll_main.addView(childView, mark);
			getViewInstance(childView);
			break;
		case R.id.month_manage_pc_iv_del:
			// The last view and its last holder and view entries are removed together, which keeps
			// index i aligned across all three lists.
			if (ll_main.getChildCount() > 0) {
				ll_main.removeViewAt(ll_main.getChildCount()-1);
				lsvh.remove(lsvh.size()-1);
				ls_childView.remove(ls_childView.size()-1);
				mark--;
			}
			break;
		case R.id.month_manage_pc_bt_submit:
				if(ll_main.getChildCount() < 1){
					showMessage("请添加库存填报信息");
				}else{
					if(isSubmit()){
						List<StockReportListVO> listTemp = new ArrayList<StockReportListVO>();
						// Builds one report item per row. The hospital id comes from the first
						// terminal whose name equals the row's label, or stays empty when nothing
						// matches or no list is loaded.
						for(int i = 0; i < ll_main.getChildCount(); i++){
							StockReportListVO slv = new StockReportListVO();
							ViewHolder vh = lsvh.get(i);
							
							String hid = "";
							
							if(ls_terminal != null && ls_terminal.size() > 0){
								for(int j = 0; j < ls_terminal.size(); j ++){
									if(ls_terminal.get(j).getTerminalName().equals(vh.tv_hospital.getText().toString())){
										hid = ls_terminal.get(j).getTerminalID();
										break;
									}
								}
							}
							slv.setHospId(hid);
							slv.setHospName(vh.tv_hospital.getText().toString());
							slv.setInvQty(vh.et_number.getText().toString());
							slv.setItemid(vh.tv_goods_id.getText().toString());
							slv.setItemname(vh.tv_goods.getText().toString());
							listTemp.add(slv);
						}
						
						// The month label is passed as the year argument, and the rows travel as
						// one JSON string.
						String sItems = JsonUtil.toJson(listTemp);
						String sYear = tv_month.getText().toString();
						String sDate = tv_report_date.getText().toString();
						String sSellerCode = getSellerCode();
						String sRealName = UserSession.getInstance(this.getApplicationContext()).getRealname();
						submitStockReport(sYear,sDate,sSellerCode,sRealName,sItems);
					}
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks rows in order and stops at the first blank hospital, product or quantity, naming the
	 * row from 1. A null lsvh passes.
	 */
	private boolean isSubmit() {
		if(lsvh != null){
			for(int i = 0; i < lsvh.size(); i++){
				ViewHolder vh = lsvh.get(i);
				if(StringUtil.isBlank(vh.tv_hospital.getText().toString())){
					showMessage("请选择第 "+(i+1)+" 条的医院");
					return false;
				}
				if(StringUtil.isBlank(vh.tv_goods.getText().toString())){
					showMessage("请选择第 "+(i+1)+" 条的品规");
					return false;
				}
				if(StringUtil.isBlank(vh.et_number.getText().toString())){
					showMessage("请输入第 "+(i+1)+" 条的数量");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Thumbnail bound before density scaling: at density 2.0 it becomes 90 pixels.
	 */
	private int thumbnail_width = 45;

	/**
	 * Per-row widgets, and id equals the row view's id, which is set from mark.
	 */
	public class ViewHolder {
		private int id = -1;
		private TextView tv_hospital;
		private TextView tv_goods,tv_goods_id;
		private EditText et_number;
	}
	
	/**
	 * Runs on the main thread. After every case, including empty ones, it hides the loading
	 * animation and the hint dialog.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BEFORE_PHOTO:
				break;
			case MSG_AFTER_PHOTO:
				break;
			case GET_TERMINAL_SUCCESS:
				// Applies the same type filter as initData, then caches the filtered list so the
				// next visit skips the network call.
				List<MyTerminalVO> removeList = new ArrayList<MyTerminalVO>();
				for (MyTerminalVO vo : ls_terminal) {
					if(!vo.getTerminalType().equals("规模医院")){
						removeList.add(vo);
					}
				}
				ls_terminal.removeAll(removeList);
				terminalsAry = new String[ls_terminal.size()];
				for(int i = 0;i < ls_terminal.size();i++){
					terminalsAry[i] = ls_terminal.get(i).getTerminalName();
				}
				share.setObject("MyTerminalList", ls_terminal);
				break;
			case GET_TERMINAL_FAIL:
				showMessage("获取终端信息失败");
				break;
			case GET_GOODS_SUCCESS:
				// msg.obj is the product label of the row that asked. Its row is found by id, and
				// the dialog writes both the chosen name and the chosen id into it.
				TextView tv_goods = (TextView)msg.obj;
				if(tv_goods != null){
					goodsAry = new String[ls_terminal_goods.size()];
					for(int i = 0;i < ls_terminal_goods.size();i++){
						goodsAry[i] = ls_terminal_goods.get(i).getItemname();
					}
					
					// Expects the product label to sit two levels below the row's root view.
					View childView = (View)tv_goods.getParent().getParent();
					for(int i = 0;i < ll_main.getChildCount();i++){
						if(childView.getId() == lsvh.get(i).id){
							ViewHolder vh = lsvh.get(i);

							mShowDialogList("请选择品规", tv_goods,goodsAry, vh.tv_goods_id,ls_terminal_goods);
							break;
						}
					}
				}
			break;
			case GET_GOODS_FAIL:
				showMessage("获取品规信息失败");
				break;
			case NO_NETWORK:
				showMessage("暂无网络");
				break;
			case SUBMIT_SUCCESS:
				showMessage("提交成功");
				// A successful submit also closes the screen.
				onBackPressed();
				break;
			case SUBMIT_FAIL:
				showMessage("提交失败");
				break;
			default:
				break;
			}
			showLoading(anim, false);
			cancelHintDialog();
			return false;
		}
	});
	
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CINDEX:
				showMessage((String)msg.obj);
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * ls_terminal is assigned on the worker thread, and only a non-null result is reported as
	 * success.
	 */
	private void getMyterminals(){
		showLoading(anim, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (PlatformService.getInstance(getApplicationContext()).isConnected()) {
					ls_terminal = service.getTerminalBySellerCode(getSellerCode());
					if (ls_terminal != null) {
						StockReportAcitiviy.this.mHandler.sendEmptyMessage(GET_TERMINAL_SUCCESS);
					} else {
						StockReportAcitiviy.this.mHandler.sendEmptyMessage(GET_TERMINAL_FAIL);
					}
				}else{
					StockReportAcitiviy.this.mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}
	
	/**
	 * Fetches goods for one terminal. On success the list is stored on the main thread through
	 * post, and dispatchMessage then runs mHandler at once with the label attached.
	 */
	private void getMyGoods(final String TerminalID,final TextView tv_goods){
		showLoading(anim, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (PlatformService.getInstance(getApplicationContext()).isConnected()) {
					final List<MyTerminalGoodsVO> goods = service.getGoodsBySellerCode_Hid(getSellerCode(),TerminalID);
					if (goods != null) {
						StockReportAcitiviy.this.mHandler.post(new Runnable() {
							@Override
							public void run() {
								ls_terminal_goods = goods;
								mHandler.dispatchMessage(mHandler.obtainMessage(GET_GOODS_SUCCESS,tv_goods));
							}
						});
					} else {
						StockReportAcitiviy.this.mHandler.sendEmptyMessage(GET_GOODS_FAIL);
					}
				}else{
					StockReportAcitiviy.this.mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}
	
	/**
	 * Needs a chosen hospital and a loaded terminal list. It starts one fetch for each terminal
	 * whose name matches the row's hospital.
	 */
	View.OnClickListener goodsClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View childView = (View)v.getParent().getParent();
			for(int i = 0;i < ll_main.getChildCount();i++){
				if(childView.getId() == lsvh.get(i).id){
					ViewHolder vh = lsvh.get(i);
					if(vh.tv_hospital.getText().toString().equals("")){
						showMessage("请选择医院");
						return;
					}
					if(ls_terminal == null){
						showMessage("获取终端信息失败");
						return;
					}
					for(MyTerminalVO vo : ls_terminal){
						if(vo.getTerminalName().equals(vh.tv_hospital.getText().toString())){
							String TerminalID = vo.getTerminalID();
							getMyGoods(TerminalID, vh.tv_goods);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Opens the date dialog for the clicked TextView.
	 */
	View.OnClickListener timeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView)v;
			showDateDialogs(tv);
		}
	}; 
	
	/**
	 * Shows the uploading hint, which mHandler cancels once any result message arrives. Inside the
	 * thread the seller code and real name are read again through getSellerCode and UserSession.
	 */
	private void submitStockReport(final String sYear,final String sDate,final String sSellerCode,final String sRealName,final String sItems){
		showHintDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(PlatformService.getInstance(getApplicationContext()).isConnected()){
					if(service.submitStockReport(sYear,sDate,getSellerCode(),UserSession.getInstance(getApplicationContext()).getRealname(),sItems)){
						mHandler.sendEmptyMessage(SUBMIT_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(SUBMIT_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}
	
	/**
	 * Opens the hospital picker, then clears the row's product name and id, because the goods list
	 * depends on the hospital.
	 */
	View.OnClickListener terminalClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv_hospital = (TextView)v;
			showDialogList("请选择医院", tv_hospital,terminalsAry);
			
			View childView = (View)v.getParent().getParent();
			for(int i = 0;i < ll_main.getChildCount();i++){
				if(childView.getId() == lsvh.get(i).id){
					ViewHolder vh = lsvh.get(i);
					vh.tv_goods.setText("");
					vh.tv_goods_id.setText("");
				}
			}
		}
	};
	
	/**
	 * The chosen index is used for both array and ls_goods, so array must be built from ls_goods
	 * in the same order, as GET_GOODS_SUCCESS does.
	 */
	protected void mShowDialogList(String title, final TextView tv,final String[] array,final TextView tv2,final List<MyTerminalGoodsVO> ls_goods) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				StockReportAcitiviy.this, R.layout.my_spinner_item, array);

		AlertDialog.Builder builder = null;
		// The styled Builder constructor is only used on API 14 and above.
		if (Build.VERSION.SDK_INT >= 14) {
			builder = new AlertDialog.Builder(StockReportAcitiviy.this,
					R.style.style_date_picker);
		} else {
			builder = new AlertDialog.Builder(StockReportAcitiviy.this);
		}
		builder.setTitle(title)
				.setNeutralButton("取消", null)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(array[which]);
						tv2.setText(ls_goods.get(which).getItemid());
					}
				}).show();
	}
	
}
