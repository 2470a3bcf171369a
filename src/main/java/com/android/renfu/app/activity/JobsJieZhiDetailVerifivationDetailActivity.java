/*
 * Shows the details of one borrowing-expense record that is under review, read-only. onCreate runs
 * five setup steps in a fixed order, and the record id from the intent is fetched by CostService
 * on a worker thread. The worker stores the result in jVerif and signals handler, which fills the
 * text fields and the two lists on the UI thread. Tapping an attachment starts a download thread
 * that reports through fHandler. fHandler drives a progress dialog and opens the file when it
 * finishes. A touch listener and onScroll let the inner lists scroll inside the outer ScrollView.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ActiveAdapter;
import com.android.renfu.app.adapter.FilePathAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.model.FilePathVO;
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.util.List;

/**
 * 借支费用模块审核中的详情页面
 */
public class JobsJieZhiDetailVerifivationDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

	private static final String TAG = "JobsJieZhiDetailVerifivationActivity";
	private ImageView iv_back, iv_loadView;
	private ListView lv_active, lv_file;
	private TextView tv_tt, tv_order, tv_jiezhi_person, tv_verif_province, tv_jiezhi_type, tv_apply_money, tv_verif_remark;
	private ScrollView sc;
	private LinearLayout lltt, ll_listfile;
	private ActiveAdapter adp;
	private FilePathAdapter fadp;
	/**
	 * Attachment list behind lv_file, assigned only when the record has at least one attachment;
	 * item clicks index into it by position.
	 */
	private List<FilePathVO> lsfp;
	
	private CostService cService;
	/**
	 * Written by the loader thread and read by handler only after that thread has posted its
	 * message.
	 */
	private JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO jVerif;
	/**
	 * Replaced in parseIntent by the "Id" extra, which can leave it null when the extra is absent.
	 */
	String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: views must exist before initView and initListener look them up, and
		// parseIntent must set id before initData uses it.
		setView();
		
		initView();
		
		parseIntent();
		
		initData();
		
		initListener();
		
	}
	
	private void setView()
	{
		setContentView(R.layout.activity_jiezhi_verification_detail);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("借支申请详情");
	}
	
	private void initView()
	{
		iv_loadView = (ImageView) findViewById(R.id.anim);
		tv_order = (TextView) findViewById(R.id.tv_verif_order);
		tv_jiezhi_person = (TextView) findViewById(R.id.tv_verif_person_name);
		tv_verif_province = (TextView) findViewById(R.id.tv_verif_province);
		tv_jiezhi_type = (TextView) findViewById(R.id.tv_verif_jiehzi_type);
		tv_apply_money = (TextView) findViewById(R.id.tv_verif_apply_money);
		tv_verif_remark = (TextView) findViewById(R.id.tv_verif_remark);
		ll_listfile = (LinearLayout) findViewById(R.id.ll_jiezhi_file);
		lv_active = (ListView) findViewById(R.id.lv_verif_active);
		lv_file = (ListView) findViewById(R.id.lv_verif_jiezhiInfo);
		
		sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);
		
		
		// 创建下载进度显示框
		View pView = LayoutInflater.from(this)
				.inflate(R.layout.progress_bar, null);
		mProgressBar = (ProgressBar) pView.findViewById(R.id.progress_bar);
		mTvDownloadPercent = (TextView) pView.findViewById(R.id.tv_percent);
		// Not cancelable by back or outside touch, so it stays up until fHandler dismisses it on
		// codes 1, 2 or 4.
		mPromotionDialog = new AlertDialog.Builder(this).setView(pView)
				.setCancelable(false).create();
		mPromotionDialog.setCanceledOnTouchOutside(false);
	}
	
	private void parseIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			id = intent.getStringExtra("Id");
			if (id == null || id.equals(""))
			{
				showMessage("没有获取到详情页面信息，请重试");
				// This only leaves parseIntent; initData still runs afterwards with the missing
				// id.
				return;
			}
		}
	}
	
	private void initData()
	{
		cService = new CostService(getApplicationContext());
		
		getPageInfo(id);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener()
	{
		iv_back.setOnClickListener(this);
		lv_active.setOnItemClickListener(this);
		lv_file.setOnItemClickListener(this);
		lv_active.setOnScrollListener(this);
		lv_file.setOnScrollListener(this);
		lv_active.setOnTouchListener(listener);
		lv_file.setOnTouchListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			this.onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Built on the activity's thread, so the callback runs on the UI thread and can touch views
	 * that the worker thread must not.
	 */
	Handler handler =  new Handler(new Handler.Callback() {
	
	@Override
	public boolean handleMessage(Message msg) {
	switch (msg.what) {
	case LOAD_INFO_SUCCESS:
		if (jVerif != null)
		{
			tv_order.setText(jVerif.getData2());
			tv_jiezhi_person.setText(jVerif.getData3());
			tv_verif_province.setText(jVerif.getData4());
			tv_jiezhi_type.setText(jVerif.getData5());
			tv_apply_money.setText(jVerif.getData7());
			tv_verif_remark.setText(jVerif.getData6());
			
			adp = new ActiveAdapter(getApplicationContext(), jVerif.getEData18());
			lv_active.setAdapter(adp);
			
			// With no attachments the whole file section is hidden and lsfp stays unset, so
			// lv_file has no items to click.
			if (jVerif.getEData19().size() > 0)
			{
				lsfp = jVerif.getEData19();
				fadp = new FilePathAdapter(getApplicationContext(), lsfp);
				lv_file.setAdapter(fadp);
			}
			else {
				ll_listfile.setVisibility(View.GONE);	//为空时隐藏
			}
			 
		}else{
			Log.e(TAG + "==>", "pageInfo丢失");
		}
		break;
	case LOAD_INFO_FAIL:
		showMessage((String)msg.obj);
		break;

	default:
		break;
	}
	// Runs for every message, including unknown codes, so the loading animation started in
	// getPageInfo is always stopped.
	showLoading(iv_loadView, false);
	return false;
	}
	});
	
	/**
	 * Message codes shared by getPageInfo (sender) and handler (receiver).
	 */
	private static final int LOAD_INFO_SUCCESS = 3;
	private static final int LOAD_INFO_FAIL = 4;
	
	private void getPageInfo(final String id)
	{
		showLoading(iv_loadView, true);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The service call runs off the UI thread; a null result is reported as
				// LOAD_INFO_FAIL with a message string in obj.
				jVerif = cService.getJieZhiCostInfoDeatil(id);
				
				Message mmsg = handler.obtainMessage();
				if (jVerif != null)
				{
					mmsg.what = LOAD_INFO_SUCCESS;
					mmsg.sendToTarget();
				}else {
					mmsg.what = LOAD_INFO_FAIL;
					mmsg.obj = "没有获取到费用借支信息，请重试";
					mmsg.sendToTarget();
				}
			}
		}).start();
		
	}
	
	View.OnTouchListener listener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Any event other than finger-up, such as down or move, keeps the ScrollView from
			// stealing the gesture so the list scrolls itself. Finger-up hands control back.
			// Returning false leaves normal list handling intact.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				//手指抬起后允许父层拦截触摸事件
				sc.requestDisallowInterceptTouchEvent(false);
			}else{
				//请求父层不要拦截我的信息
				sc.requestDisallowInterceptTouchEvent(true);
			}
			
			return false;
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// The last item is visible when first plus visible equals total, for example 5 + 3 == 8.
		// Parents may then intercept again, so further dragging moves the outer ScrollView. An
		// empty list (0 + 0 == 0) also matches.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			lv_active.requestDisallowInterceptTouchEvent(false);
			lv_file.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		
		switch (parent.getId()) {
		// Only the attachment list reacts; clicks on lv_active fall to default and do nothing.
		case R.id.lv_verif_jiezhiInfo:
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The URL is a base address plus "/BorrowManage/UploadFiles/" plus the stored
					// file name. The display name is passed separately, and progress and results
					// come back through fHandler.
					Download download = new Download(com.android.renfu.app.constants.StringConstants.dianXin2 + "/BorrowManage/UploadFiles/" + lsfp
							.get(position).getAttachmentSoftName(), fHandler, JobsJieZhiDetailVerifivationDetailActivity.this, lsfp
							.get(position).getAttachmentName());

					download.download();
					Log.i("下载线程运行完毕", "下载线程运行完毕");
				}
			}).start();
			break;

		
		default:
			break;
		}
		

	}
	
	
	private AlertDialog mPromotionDialog = null;
	private ProgressBar mProgressBar = null;
	private TextView mTvDownloadPercent = null;
	// 文件下载Handler
	Handler fHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 carries the local path of the downloaded file in msg.obj; opening errors are
			// only logged.
			case 1:
				// 下载完成后打开文件
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				
				Toast.makeText(JobsJieZhiDetailVerifivationDetailActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
				String strPathFile = (String) msg.obj;
				try {
					OpenFileUtils.openFile(JobsJieZhiDetailVerifivationDetailActivity.this, new File(strPathFile));
				} catch (Exception err) {
					Log.e("AnnouncementDetailActivity捕获到Exception异常",
							"捕获到异常! class=" + err.getClass().getName()
									+ "\n Message=" + err.getMessage());
				}
				break;

			case 2:
				// 下载失败
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}

				Toast.makeText(JobsJieZhiDetailVerifivationDetailActivity.this, "下载失败",
						Toast.LENGTH_LONG).show();
				break;

			// The first progress message shows the dialog. arg1 is the amount done and arg2 the
			// total: 512 of 2048 gives 0.25 × 100 = 25%. The bar uses the same pair as progress
			// and max.
			case 3:
				
				// 下载更新进度
				if (mPromotionDialog != null && !mPromotionDialog.isShowing())
					mPromotionDialog.show();

				mTvDownloadPercent.setText("正在下载..."
						+ (int) (((float) msg.arg1 / (float) msg.arg2) * 100)
						+ "%");
				mProgressBar.setMax(msg.arg2);
				mProgressBar.setProgress(msg.arg1);
				break;
			case 4:
				// 下载连接失败
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}

				Toast.makeText(JobsJieZhiDetailVerifivationDetailActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			}

			// Returning false means each message is marked as not handled by this callback.
			return false;
		}
	});
	
}
