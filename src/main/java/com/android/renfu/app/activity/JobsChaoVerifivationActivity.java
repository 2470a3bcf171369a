/*
 * Shows one arrears or over-credit shipment request for review and sends the reviewer's decision:
 * approve, forward to a chosen next auditor, or reject. onCreate wires the views, reads the
 * request id and mode from the intent, and then starts two background requests to CostService: the
 * page details and the reviewer's level. Each worker thread posts its result to handler, which
 * updates the views on the main thread and hides the loading animation. The level that comes back
 * decides what the approve button does. Attachment downloads run on their own threads and report
 * progress and completion through fHandler.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ActiveAdapter;
import com.android.renfu.app.adapter.FilePathAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.FilePathVO;
import com.android.renfu.app.model.MarketWayVO;
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.OpenFileUtils;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click, list-item-click and list-scroll listener, so each callback below tells
 * its sources apart by view id.
 */
public class JobsChaoVerifivationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ListView.OnScrollListener {

    /** 上传审核意见成功 */
    private static final int SUBMIT_BUTTON_SUCCESS = 1;
    /** 上传审核意见失败 */
    private static final int SUBMIT_BUTTON_FAIL = 2;
    /** 加载活动信息成功 */
    private static final int LOAD_INFO_SUCCESS = 3;
    /** 加载活动信息失败 */
    private static final int LOAD_INFO_FAIL = 4;
    /** 加载审核人成功之后 */
    private static final int LOAD_AUDITOR_SUCCESS = 5;
    /** 加载审核人失败 */
    private static final int LOAD_AUDITOR_FAIL = 6;
    /** 获取级别成功 */
    private static final int GET_LEVEL_SUCCESS = 7;
    /** 获取级别失败 */
    private static final int GET_LEVEL_FAIL = 8;
    /**
	 * 获取ISEdite成功
	 */
	private static final int GET_ISEDITE_SUCCESS = 9;
	/**
	 * 获取ISEdite失败
	 */
	private static final int GET_ISEDITE_FAIL = 10;
	/**
	 * 获取附件成功
	 */
	private static final int GET_FILE_SUCCESS = 11;
	/**
	 * 获取附件失败
	 */
	private static final int GET_FILE_FAIL = 12;
	/**
	 * 筛选项加载成功
	 */
	private static final int DROPDOWN_CHOICE_SUCCESS = 13;

	/**
	 * 筛选项加载失败
	 */
	private static final int DROPDOWN_CHOICE_FAIL = 14;

    /** 页面 */
    private ImageView iv_back;
    /**
     * Title text inside the shared title bar; set once in setView.
     */
    private TextView tv_tt;
    /**
     * Title bar container; the back arrow and title text are looked up inside it rather than
     * across the whole layout.
     */
    private LinearLayout lltt;
    /** 加载页面 */
    private ImageView iv_loadView;

    /** 公共数据部分 */
    private TextView tv_order, tv_type_name, tv_submit_person_name, tv_submit_person_way,
            tv_apply_person, tv_verif_date, tv_kehu_name, tv_company_name, tv_hetong, tv_type;
    /** 审核过程 */
    private ListView lv_active;
    /** 审核附件 */
    private ListView lv_files;

    /** 申请信息 */
    private TextView tv_back_money, tv_really_money, tv_back_time, tv_remark, tv_fujian;

    /** 可编辑部分 */
    private EditText et_verif_instuctions, et_finally_money, sp_bxMode;
    /**
     * Approve button; relabelled when the reviewer's level is 2, because approving then forwards
     * the request.
     */
    private Button bt_ok, bt_notOk;
    /** 指派部分 */
    private LinearLayout ll_auditor;

    /** 审核等级 */
    private int level = -1;

    /**
     * Lists the next auditors by name; its selected position indexes ls_obtAuditorVOs, so both
     * must come from the same reply.
     */
    private Spinner sp_auditor;

    /** 返回结果 */
    private MarketWayVO tVerif;
    /**
     * Adapter over the review history list of the loaded request.
     */
    private ActiveAdapter adp;
    /**
     * Adapter over the attachment list, built after the remark attachment has been taken out of
     * it.
     */
    private FilePathAdapter fadp;
    /**
     * Outer scroll container; the touch listener and onScroll switch its touch interception on and
     * off so the inner lists can scroll.
     */
    private ScrollView sc;
    /**
     * Wraps the attachment list; hidden when the request has no attachments.
     */
    private LinearLayout ll_file_listView;

    /** 审核人 */
    private List<AuditorVO> ls_obtAuditorVOs;

    /**
     * Service used by every background request; created in initData before any request starts.
     */
    private CostService cService;

    /**
     * Request id and mode taken from the intent extras "server_id" and "server_mode"; every
     * service call uses them.
     */
    private String serverId, serverMode;

    /**
     * The attachment whose second name equals the request's remark; it is shown in tv_fujian
     * instead of the list, and stays null when none matches.
     */
    private FilePathVO fujian;

    /**
     * Non-cancelable download progress dialog with its bar and percent text, built in initView and
     * driven only by fHandler.
     */
    private AlertDialog mPromotionDialog = null;
    private ProgressBar mProgressBar = null;
    private TextView mTvDownloadPercent = null;

    /**
     * Receives download results: 1 carries the saved file path in obj, 2 and 4 are failures, and 3
     * is progress with bytes done in arg1 and the total in arg2.
     */
    Handler fHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Cases 1, 2 and 4 all close the progress dialog first, so the toast is not hidden
			// behind it.
			switch (msg.what) {
			case 1:
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsChaoVerifivationActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
				String path = (String) msg.obj;

				try {
					/* 调用系统方法打开从网上下载的文件 */
					OpenFileUtils.openFile(JobsChaoVerifivationActivity.this, new File(path));
				} catch (Exception e) {
					Log.e("AnnouncementDetailActivity捕获到Exception异常", "捕获到异常! class=" + e.getClass().getName()
							+ "\n Message=" + e.getMessage());
				}

				break;
			case 2:
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsChaoVerifivationActivity.this, "下载失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				if (mPromotionDialog != null && !mPromotionDialog.isShowing()) {
					mPromotionDialog.show();
				}
				// Percent is arg1 divided by arg2, times 100, truncated; for example arg1 512 and
				// arg2 2048 give 0.25, then 25, shown as "25%".
				mTvDownloadPercent.setText("正在下载..."
						+ (int) (((float) msg.arg1 / (float) msg.arg2) * 100) + "%");
				mProgressBar.setMax(msg.arg2);
				mProgressBar.setProgress(msg.arg1);
				break;
			case 4:
				if (mPromotionDialog.isShowing()) {
					mPromotionDialog.dismiss();
				}
				Toast.makeText(JobsChaoVerifivationActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			}

			return false;
		}
	});

    /**
     * Main-thread receiver for every background request in this activity; each case turns one
     * reply into view updates or a toast.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The what codes match the constants above, except 15, which is the rejection result
            // posted by noSubmitData.
            switch (message.what) {
                case SUBMIT_BUTTON_SUCCESS:
                    showMessage("处理成功");
                    setResult(RESULT_OK, new Intent());
                    onBackPressed();
                    break;
                case SUBMIT_BUTTON_FAIL:
                    showMessage((String) message.obj);
                    break;
                case LOAD_INFO_SUCCESS:
                    // The details are read from the tVerif field, which the worker in getPageInfo
                    // sets directly; the success message carries no obj.
                    if (tVerif != null) {
                        tv_order.setText(tVerif.getDetail().getSn());
                        tv_submit_person_name.setText(tVerif.getDetail().getFillName());
                        tv_submit_person_way.setText(tVerif.getDetail().getProvinceName());
                        tv_type_name.setText(tVerif.getDetail().getApplyFhYuan());
                        tv_back_time.setText(tVerif.getDetail().getYjHuiKuanDate());
                        tv_apply_person.setText(tVerif.getDetail().getApplySellerName());
                        tv_verif_date.setText(tVerif.getDetail().getApplyDate());
                        tv_kehu_name.setText(tVerif.getDetail().getAgentName());
                        tv_company_name.setText(tVerif.getDetail().getBcompanyName());
                        tv_hetong.setText(tVerif.getDetail().getContractNumber());
                        tv_back_money.setText(tVerif.getDetail().getFlMoney());
                        
                        adp = new ActiveAdapter(getApplicationContext(), tVerif.getLs_create());
                        lv_active.setAdapter(adp);
                        // The size is checked before the remark attachment is removed, so the list
                        // panel stays visible even when that attachment was the only file.
                        if (tVerif.getLs_Files() != null && tVerif.getLs_Files().size() > 0) {
                        	// 备注中指定的附件单独显示，其余附件放入列表
                        	for(FilePathVO vo : tVerif.getLs_Files()){
                        		// Only the first file whose second name equals the remark is taken
                        		// out.
                        		if(tVerif.getDetail().getRemark().equals(vo.getAttachmentName2())){
                        			fujian = vo;
                        			// Removing an item inside a for-each loop is only allowed
                        			// because the loop breaks right after it; continuing would
                        			// make the iterator throw ConcurrentModificationException.
                        			tVerif.getLs_Files().remove(vo);
                        			break;
                        		}
                        	}
                    		if (fujian != null) {
                    			tv_fujian.setText(fujian.getAttachmentName());
                    		}
                            // The adapter gets the list after the removal, so list positions in
                            // onItemClick line up with tVerif.getLs_Files().
                            ll_file_listView.setVisibility(View.VISIBLE);
                            fadp = new FilePathAdapter(getApplicationContext(), tVerif.getLs_Files());
                            lv_files.setAdapter(fadp);
                        } else {
                            ll_file_listView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case LOAD_INFO_FAIL:
                    showMessage((String) message.obj);
                    break;
                case LOAD_AUDITOR_SUCCESS:
                    // Keeps the auditor list, because SubmitData later picks the spinner's
                    // selected position out of it.
                    ls_obtAuditorVOs = (List<AuditorVO>) message.obj;
                    // Names are copied in list order, so spinner position i shows auditor i; for
                    // example, three auditors give a three-entry array with indexes 0 to 2.
                    String[] ss = new String[ls_obtAuditorVOs.size()];
                    for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
                        ss[i] = ls_obtAuditorVOs.get(i).getSellerName();
                    }
                    ArrayAdapter<String> classes = new ArrayAdapter<String>(
                            JobsChaoVerifivationActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            ss);
                    sp_auditor.setAdapter(classes);
                    break;
                case LOAD_AUDITOR_FAIL:
                    showMessage((String) message.obj);
                    break;
                case GET_LEVEL_SUCCESS:
                    // obj must be a numeric string, or Integer.valueOf throws
                    // NumberFormatException on the main thread.
                    level = Integer.valueOf((String) message.obj);
                    level = Integer.valueOf((String) message.obj);
                    // Level 1 hides the auditor picker, because approval is final. Level 2 loads
                    // the auditors to forward to. Any other value leaves the screen unchanged, and
                    // SubmitData then reports failure.
                    switch (level) {
                        case 1:
                            ll_auditor.setVisibility(View.GONE);
                            break;
                        case 2:
                            bt_ok.setText("提交");
                            getAuditor();
                            break;
                        case 3:
                            showMessage("获取审核人级次异常");
                            break;
                    }
                    break;
                case GET_LEVEL_FAIL:
                    showMessage((String) message.obj);
                    break;
                case GET_FILE_SUCCESS:
                	// Expects a two-element String array, with a message to show at index 0 and
                	// the local file path at index 1.
                	String[] ff = (String[]) message.obj;
                    showMessage(ff[0]);
                    try {
                        /* 调用系统方法打开从网上下载的文件 */
                        OpenFileUtils.openFile(JobsChaoVerifivationActivity.this, new File(ff[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_FILE_FAIL:
                    showMessage((String) message.obj);
                    break;
				// The result comes from the av field, which noSubmitData's worker sets before it
				// posts this code.
				case 15:
					if(av==true){
						showMessage("否决成功");
						setResult(RESULT_OK, new Intent());
						onBackPressed();
					}else{
						showMessage("否决失败");
					}
					break;
            }
            // Runs after every reply, so whichever of the parallel requests answers first hides
            // the loading animation.
            showLoading(iv_loadView, false);
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are attached, and the intent extras
        // must be read before initData sends requests that use them.
        super.onCreate(savedInstanceState);
        setView();
        initView();
        parseIntent();
        initData();
        initListener();
    }

    /**
     * Sets the layout and fixes the title bar text.
     */
    private void setView() {
        setContentView(R.layout.activity_market_chao_detail);
        lltt = (LinearLayout) findViewById(R.id.ll_tittle);
        iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
        tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
        tv_tt.setText("欠款/超资信发货申请审核");
    }

    /**
     * Looks up every view used later and builds the download progress dialog from its own inflated
     * layout.
     */
    private void initView() {
        iv_loadView = (ImageView) findViewById(R.id.anim);

        tv_submit_person_name = (TextView) findViewById(R.id.tv_submit_person_name);
        tv_fujian = (TextView) findViewById(R.id.tv_fujian);
        tv_order = (TextView) findViewById(R.id.tv_verif_order);
        tv_apply_person = (TextView) findViewById(R.id.tv_apply_person_name);
        tv_verif_date = (TextView) findViewById(R.id.tv_verif_date);
        tv_type = (TextView) findViewById(R.id.tv_type);

        lv_files = (ListView) findViewById(R.id.lv_verif_file);
        ll_file_listView = (LinearLayout) findViewById(R.id.ll_file_listView);

        tv_back_money = (TextView) findViewById(R.id.tv_back_money);
        tv_really_money = (TextView) findViewById(R.id.tv_really_money);

        tv_remark = (TextView) findViewById(R.id.tv_remark);

        et_finally_money = (EditText) findViewById(R.id.et_finally_apply_money);
        et_verif_instuctions = (EditText) findViewById(R.id.et_verif_instuctions);

        bt_ok = (Button) findViewById(R.id.btn_approve);
        bt_notOk = (Button) findViewById(R.id.btn_not_approve);

        tv_submit_person_way = (TextView) findViewById(R.id.tv_submit_person_way);
        lv_active = (ListView) findViewById(R.id.lv_verif_active);
        tv_back_time = (TextView) findViewById(R.id.tv_back_time);

        ll_auditor = (LinearLayout) findViewById(R.id.ll_auditor);
        sp_auditor = (Spinner) findViewById(R.id.spinner_auditor);

        // Although named like a spinner, this is a text field; its trimmed text is sent as an
        // amount when forwarding.
        sp_bxMode = (EditText) findViewById(R.id.et_verif_apply_money);
        tv_kehu_name = (TextView) findViewById(R.id.tv_kehu_name);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        tv_hetong = (TextView) findViewById(R.id.tv_hetong);
		View progressView = LayoutInflater.from(this).inflate(
				R.layout.progress_bar, null);
		mProgressBar = (ProgressBar) progressView
				.findViewById(R.id.progress_bar);
		mTvDownloadPercent = (TextView) progressView
				.findViewById(R.id.tv_percent);
		// Not cancelable and ignores outside touches, so only fHandler can close it.
		mPromotionDialog = new AlertDialog.Builder(JobsChaoVerifivationActivity.this)
				.setView(progressView).setCancelable(false).create();
		mPromotionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Either extra is null if the caller did not supply it.
     */
    private void parseIntent() {
        serverId = getIntent().getStringExtra("server_id");
        serverMode = getIntent().getStringExtra("server_mode");
    }

    /**
     * Starts the detail request and the level request at the same time, on separate threads; their
     * replies can arrive in either order.
     */
    private void initData() {
        cService = new CostService(getApplicationContext());
        getPageInfo();
        /** 获取审核人级次 */
        getAuditorLevel();
    }

    /**
     * Registers this activity for clicks, item clicks and scrolls, and the shared touch listener
     * on both inner lists.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        bt_notOk.setOnClickListener(this);
        lv_active.setOnItemClickListener(this);
        
        lv_files.setOnItemClickListener(this);
        lv_active.setOnScrollListener(this);
        lv_files.setOnScrollListener(this);
        // Both lists share one touch listener, which keeps the outer ScrollView from taking their
        // drags.
        lv_active.setOnTouchListener(listener);
        lv_files.setOnTouchListener(listener);
		tv_fujian.setOnClickListener(this);
    }

    /**
     * Only taps on the attachment list do anything; position indexes tVerif.getLs_Files() after
     * the remark attachment was removed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_verif_file:
            	new Thread(new Runnable(){
        	        public void run() {
        	        	// Downloads on a new thread because it is network I/O. The URL is the
        	        	// server base, then the UploadFiles folder, then the file's second name,
        	        	// which is also passed as the file name; progress goes to fHandler.
        	        	new Download(com.android.renfu.app.constants.StringConstants.dianXin2 + "/FahuoFileArrears/UploadFiles/"+tVerif.getLs_Files().get(position).getAttachmentName2(),
        	        			fHandler, JobsChaoVerifivationActivity.this,tVerif.getLs_Files().get(position).getAttachmentName2()).download();
        	            Log.i("下载线程运行完毕", "下载线程运行完毕");
        	        }
        	    }).start();
                break;
        }
    }

    /**
     * Dispatches by view id: back, approve, reject, and the separately shown remark attachment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tittle_back:
                onBackPressed();
                break;
            case R.id.btn_approve:
                // Approval or forwarding is chosen inside SubmitData from the level, not from this
                // argument.
                SubmitData("1");
                break;
            case R.id.btn_not_approve:
            	noSubmitData();
                break;
            case R.id.tv_fujian:
            	// Nothing to download when no attachment matched the remark.
            	if (fujian == null) {
            		break;
            	}
            	new Thread(new Runnable(){
        	        public void run() {
        	        	// The remark attachment comes from the FaHuoUploadFiles folder, not the
        	        	// UploadFiles folder used for the list.
        	        	new Download(com.android.renfu.app.constants.StringConstants.dianXin2 + "/FahuoFileArrears/FaHuoUploadFiles/"+fujian.getAttachmentName2(),
        	        			fHandler, JobsChaoVerifivationActivity.this,fujian.getAttachmentName2()).download();
        	            Log.i("下载线程运行完毕", "下载线程运行完毕");
        	        }
        	    }).start();
            	break;
        }
    }
    /**
     * 返回否决上传
     */
    private void noSubmitData() {
        // Sends the rejection with the reviewer's instructions on a worker thread and stores the
        // result in av for handler case 15.
        showLoading(iv_loadView, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// The reviewer's code and real name come from the base activity; the instructions
            	// text is read at the time the thread runs.
            	av = cService.noSubmit(serverId, serverMode, getSellerCode(), getRealName(), et_verif_instuctions
                        .getText().toString());
                handler.sendEmptyMessage(15);
            }
        }).start();
    }
    /**
     * 上传意见
     * 
     * @param type
     */
    private void SubmitData(String type) {
        // Sends the approval or forwarding for the current level on a worker thread, then posts
        // success or the failure text to handler.
        showLoading(iv_loadView, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean b = false;
                // Level 1 approves last, level 2 passes the request to the chosen auditor. For any
                // other level, including -1 before the level reply arrives, b stays false and the
                // failure text is posted.
                switch (level) {
                    case 1:
                        b = cService.getPublicFeeAudit(serverId, serverMode, getSellerCode(),
                                getRealName(), et_verif_instuctions.getText().toString());
                        break;
                    case 2:
                        // With no auditors loaded, b stays false, so the failure text is posted;
                        // the extra message only appears when the auditor picker is on screen.
                        if (ls_obtAuditorVOs == null || ls_obtAuditorVOs.size() < 1) {
                            if (ll_auditor.isShown()) {
                                showMessage("沒有审核人，请联系管理员处理");
                            }
                        } else {
                            // Works because the spinner entries were built in the same order as
                            // ls_obtAuditorVOs.
                            AuditorVO next = ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition());
                            // Forwards to the chosen auditor, sending their code and name, the
                            // instructions, and the trimmed amounts from et_verif_apply_money and
                            // et_finally_apply_money.
                            b = cService.getPublicFeeSubmit(serverId, serverMode, getSellerCode(), getRealName(),
                                    next.getSellerCode(), next.getSellerName(), et_verif_instuctions.getText()
                                    .toString(), sp_bxMode.getText().toString().trim(), et_finally_money.getText()
                                    .toString().trim());
                        }
                        break;
                }
                // Obtained from handler, so the result is handled on the main thread whatever
                // thread sends it.
                Message message = handler.obtainMessage();
                if (b) {
                    message.what = SUBMIT_BUTTON_SUCCESS;
                    message.obj = b;
                    message.sendToTarget();
                } else {
                    message.what = SUBMIT_BUTTON_FAIL;
                    message.obj = "处理失败，请重试";
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 获取审核人
     */
    private void getAuditor() {
        // Loads the auditors that can receive this request for the current reviewer and mode;
        // called only once level 2 is known.
        showLoading(iv_loadView, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AuditorVO> b = cService.getAuditorBySellerCode(getSellerCode(), serverMode);
                Message message = handler.obtainMessage();
                // Only null counts as failure; an empty list still succeeds and leaves the spinner
                // empty, so forwarding then fails in SubmitData.
                if (b != null) {
                    message.what = LOAD_AUDITOR_SUCCESS;
                    message.obj = b;
                    message.sendToTarget();
                } else {
                    message.what = LOAD_AUDITOR_FAIL;
                    message.obj = "没有获取到审核人，请重试";
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 获取审核人级次
     */
    private void getAuditorLevel() {
        // Asks the service for the reviewer's level for this request; the reply is a string that
        // handler parses into level.
        showLoading(iv_loadView, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String b=cService.getCostAuditOrder(serverId,
                        getSellerCode(),"13");
                Message message = handler.obtainMessage();
                // Null and empty replies both count as failure, and level then stays -1.
                if (b != null && !b.equals("")) {
                    message.obj = b;
                    message.what = GET_LEVEL_SUCCESS;
                    message.sendToTarget();
                } else {
                    message.obj = "没有获取到级别权限，请重试";
                    message.what = GET_LEVEL_FAIL;
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 获取页面所有数据
     */
    private void getPageInfo() {
        // Fetches the full request into the tVerif field from a worker thread; handler reads that
        // field when the success code arrives.
        showLoading(iv_loadView, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null reply means failure; handler then shows the obj text instead of filling
                // the views.
                tVerif = cService.GetChaoWaytVerification(serverId, serverMode);

                Message message = handler.obtainMessage();
                if (tVerif != null) {
                    message.what = LOAD_INFO_SUCCESS;
                    message.sendToTarget();
                } else {
                    message.what = LOAD_INFO_FAIL;
                    message.obj = "没有获取到市场促销过程费用信息，请重试";
                    message.sendToTarget();
                }
            }
        }).start();

    }

    /**
     * 处理ScrollView和listView滑动冲突
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        // Keeps the outer ScrollView from intercepting while a finger is down on a list, and
        // releases it on ACTION_UP; returning false lets the list handle the event as usual.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Every action other than ACTION_UP keeps the ScrollView from intercepting.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                sc.requestDisallowInterceptTouchEvent(false);
            } else {
                sc.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };
    /**
     * Rejection result, written by noSubmitData's worker thread and read by handler case 15.
     */
    private boolean av = false;
    /**
     * Once a list is scrolled to its end, it stops blocking interception so the outer ScrollView
     * can take over.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Holds when the last item is visible; for example, first item 5 with 3 visible out of 8
        // gives 5 + 3 = 8. An empty list also matches, since 0 + 0 = 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            lv_active.requestDisallowInterceptTouchEvent(false);
            lv_files.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Required by the scroll listener interface; scroll state changes need no handling here.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
