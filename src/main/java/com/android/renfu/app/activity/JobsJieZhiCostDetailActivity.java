/*
 * Shows one cost-borrowing request for review and sends the reviewer's approve or reject decision.
 * onCreate reads a server id and mode from the Intent, then starts two worker threads: one loads
 * the request details and one loads the reviewer's level. Both post results to the main-thread
 * handler, which fills the views and, for level 2, starts a third fetch that fills the
 * next-auditor spinner. level, jVerif, ls_obtAuditorVOs and lsfp are set by these steps and later
 * read by the click handlers. Tapping an attachment downloads it on another thread, with progress,
 * completion and failure reported to fHandler, which drives a progress dialog.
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
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.IntentBuilder;

import java.io.File;
import java.util.List;

/**
 * 任务借支费用审核界面
 * 功能如下：1，获取审核人权限级别
 * 2，根据获取到的权限级别进行不同的审核操作
 */
public class JobsJieZhiCostDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    //权限级别 根据权限级别对不同级别的审核进行不同的处理
    private int level = -1;
    //用于调试输出的信息的TAG
    private static final String TAG = "JobsJieZhiCostDetailActivity";
    //服务Id
    private String mServerId;
    //modeId
    private String mServerMode;
    //定义handler相关
    //发起审核人信息显示成功
    private final static int LOAD_INFO_SUCCESS =3;
    //发起审核人信息显示失败
    private final static int LOAD_INFO_FAIL =4;
    //获取审核人信息成功
    private final static int LOAD_AUDITOR_SUCCESS =5;
    //获取审核人信息失败
    private final static int LOAD_AUDITOR_FAIL =6;
    //提交审核信息成功
    private static final int SUBMIT_BUTTON_SUCCESS =1;
    //提交审核信息失败
    private static final int SUBMIT_BUTTON_FAIL =2;
    //权限级别信息获取成功
    private static final int GET_LEVEL_SUCCESS =7;
    //权限级别信息获取失败
    private static final int GET_LEVEL_FAIL =8;
    //Label4 显示界面标题
    private TextView tv_tt;
    //借支审核信息
    private JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO jVerif;
    //返回按钮
    private ImageView iv_back;
    //加载图片
    private ImageView iv_loadView;
    //页面基本信息显示
    private TextView tv_jiezhi_person, tv_order, tv_verif_province, tv_verif_remark, tv_jiezhi_type, tv_money, tv_apply_money;
    //同意按钮
    private Button bt_ok;
    //不同意按钮
    private Button bt_notok;
    //审核意见
    private EditText et_verif_instuction;
    //审核人列表
    private LinearLayout ll_auditor;
    //审核人下拉列表
    private Spinner sp_auditor;
    //审核人列表
    private List<AuditorVO> ls_obtAuditorVOs;
    //活动轨迹列表适配器
    private ActiveAdapter adp;
    //附件列表适配器
    private FilePathAdapter fadp;
    //附件列表
    private List<FilePathVO> lsfp;
    //活动轨迹列表
    private ListView lv_active;
    //附件列表
    private ListView lv_file;
    //借支附件显示主布局
    private LinearLayout ll_listfile;
    //业务逻辑 ，从网络获取数据转换为相应对象
    private CostService cService;
    //产生滑动效果的两个红的布局之一
    private ScrollView sc;
    //产生滑动效果的两个红的布局之一,标题部分布局
    private LinearLayout lltt;
    //动画图片
    private ImageView mLoadingAnim;
    //handler用于更新界面的信息
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread, because the handler is created while the activity is
            // constructed on that thread, so worker threads can safely update views through it.
            switch (msg.what) {
                case SUBMIT_BUTTON_SUCCESS:   //提交信息成功
                    showMessage("完成处理");
                    //设置消息返回结果成功回传
                    setResult(RESULT_OK, new Intent());
                    //界面结束
                    onBackPressed();
                    break;
                case SUBMIT_BUTTON_FAIL:  //提交信息失败
                    showMessage((String)msg.obj);
                    break;
                case LOAD_INFO_SUCCESS: //发起人信息显示成功
                    // jVerif is written by the worker in getPageInfo before it sends this message,
                    // so it is normally non-null here.
                    if(jVerif!=null){
                        tv_order.setText(jVerif.getData2());
                        tv_jiezhi_person.setText(jVerif.getData3());
                        tv_verif_province.setText(jVerif.getData4());
                        tv_jiezhi_type.setText(jVerif.getData5());
                        tv_verif_remark.setText(jVerif.getData6());
                        tv_money.setText(jVerif.getData7());
                        //活动轨迹
                        adp = new ActiveAdapter(getApplicationContext(), jVerif.getEData18());
                        lv_active.setAdapter(adp);
                        // With no attachments the whole attachment section is hidden and lsfp
                        // stays unset; attachment clicks cannot happen then because lv_file has no
                        // adapter.
                        if( jVerif.getEData19().size()>0 ) {
                            //附件列表
                            lsfp = jVerif.getEData19();
                            fadp = new FilePathAdapter(getApplicationContext(),lsfp);
                            lv_file.setAdapter( fadp );
                        }else {
                            ll_listfile.setVisibility(View.GONE);
                        }
                    }else{
                        Log.e(TAG+"==>","pageInfo丢失");
                    }
                    break;
                case LOAD_INFO_FAIL:    //发起人信息显示失败
                    showMessage((String)msg.obj);
                    break;
                case LOAD_AUDITOR_SUCCESS: //获取审核人信息成功
                    ls_obtAuditorVOs=(List<AuditorVO>)msg.obj;
                    // Names are copied in list order, so a spinner position is also an index into
                    // ls_obtAuditorVOs, which onClick relies on.
                    String[] tempsellerName=new String[ls_obtAuditorVOs.size()];
                    for(int i=0;i<ls_obtAuditorVOs.size();i++){
                        tempsellerName[i]=ls_obtAuditorVOs.get(i).getSellerName();
                    }
                    ArrayAdapter arone = new ArrayAdapter(JobsJieZhiCostDetailActivity.this, android.R.layout.simple_spinner_dropdown_item, tempsellerName);
                    sp_auditor.setAdapter(arone);
                    break;
                case LOAD_AUDITOR_FAIL:  //获取审核人信息失败
                    showMessage((String)msg.obj);
                    break;
                case GET_LEVEL_SUCCESS:         //权限信息获取成功
                    // The level arrives as text from getAuditorLevel, for example "2" becomes 2.
                    level=Integer.valueOf((String)msg.obj);
                    // A level outside 1 to 3 changes nothing on screen, and level then keeps that
                    // value for onClick and SubmitData.
                    switch (level){
                        case 1://最终审核人
                            ll_auditor.setVisibility(View.GONE);
                            break;
                        case 2://二级审核人
                            bt_ok.setText("提交");
                            // Only a level-2 reviewer chooses who reviews next, so only that case
                            // loads the auditor list.
                            getAuditor();
                            break;
                        case 3:
                            showMessage("获取审核人级次异常");
                            break;
                    }
                    // iv_loadView and mLoadingAnim both refer to the R.id.anim view, so this hides
                    // the indicator no matter which field turned it on.
                    showLoading(iv_loadView, false);
                    return false;
                case GET_LEVEL_FAIL:          //权限信息获取失败
                    showMessage((String)msg.obj);
                    break;
                default:
                    break;
            }
            // Every other message also stops the loading animation, including the failure cases.
            showLoading(iv_loadView, false);
            return false;
        }
    });
    //滑动监听事件
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a finger is down on a list, the ScrollView is asked not to intercept touches,
            // so the inner list can scroll; on lift, the ScrollView gets its scrolling back.
            if(event.getAction() == event.ACTION_UP)  //当手指抬起时scrollview可以获得给你焦点
                sc.requestDisallowInterceptTouchEvent(false);
            else
                sc.requestDisallowInterceptTouchEvent(true); //listview获得焦点
            // Returning false lets the ListView still handle the event itself.
            return false;
        }
    };
    //下载进度弹出框
    private AlertDialog mPromotionDialog = null;
    /**
     * These dialog views are created in initView before any download can start.
     */
    private ProgressBar mProgressBar = null;
    private TextView mTvDownloadPercent = null;
    //handler 用于处理附件下载进度及结果
    Handler fHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){

                //下载完成
                case 1:
                    if(mPromotionDialog.isShowing()){
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(JobsJieZhiCostDetailActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
                    String path = (String)msg.obj;
                    try{
                        // Any failure to open the file is only logged; the download itself already
                        // succeeded.
                        IntentBuilder.viewFile(JobsJieZhiCostDetailActivity.this, path);
                    }catch(Exception e){
                        Log.e("AnnouncementDetailActivity捕获到Exception异常", "捕获到异常! class=" + e.getClass().getName() + "\n Message=" + e.getMessage());
                    }
                    break;
                case 2:
                    if(mPromotionDialog.isShowing()){
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(JobsJieZhiCostDetailActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    break;
                // Message 3 carries bytes done in arg1 and total in arg2; for example 512 of 2048
                // shows 25%.
                case 3:
                    if(mPromotionDialog != null){
                        if(!mPromotionDialog.isShowing()){
                            mPromotionDialog.show();
                        }
                    }
                    mTvDownloadPercent.setText("正在下载..." + (int)((float)msg.arg1/msg.arg2*100.0f) + "%");
                    // The maximum is set before the progress so the progress value is checked
                    // against the current total.
                    mProgressBar.setMax(msg.arg2);
                    mProgressBar.setProgress(msg.arg1);
                    break;
                // Message 4 reports that the connection could not be made.
                case 4:
                    if(mPromotionDialog.isShowing()){
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(JobsJieZhiCostDetailActivity.this, "连接失败", Toast.LENGTH_LONG).show();
                    break;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before views are looked up, and parseIntent
        // must set mServerId and mServerMode before initData starts the fetches that use them.
        super.onCreate(savedInstanceState);
        setView();
        initView();
        parseIntent();
        initData();
        initListener();
    }

    /**
     * 设置布局 融合标题
     */
    private void setView() {
        setContentView(R.layout.activity_jiezhi_cost_detail);
        // The back button and title text are looked up inside the included title layout.
        lltt = (LinearLayout) findViewById(R.id.ll_tittle);
        iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
        tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
        tv_tt.setText("费用借支申请");
        // This is the same view that initView stores again as iv_loadView.
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
    }

    /**
     * 初始化界面组件
     */
    private void initView() {
        iv_loadView = (ImageView) findViewById(R.id.anim);
        tv_order = (TextView) findViewById(R.id.tv_verif_order);
        tv_jiezhi_person = (TextView) findViewById(R.id.tv_verif_person_name);
        tv_verif_province = (TextView) findViewById(R.id.tv_verif_province);
        tv_jiezhi_type = (TextView) findViewById(R.id.tv_verif_jiehzi_type);
        tv_apply_money = (TextView) findViewById(R.id.tv_verif_apply_money);
        tv_money = (TextView) findViewById(R.id.tv_verif_jiehzi_money);
        tv_verif_remark = (TextView) findViewById(R.id.tv_verif_remark);
        bt_ok = (Button) findViewById(R.id.btn_approve);
        bt_notok = (Button) findViewById(R.id.btn_not_approve);
        et_verif_instuction = (EditText) findViewById(R.id.opinion);
        ll_auditor = (LinearLayout) findViewById(R.id.ll_auditer);
        sp_auditor = (Spinner) findViewById(R.id.spinner_auditer);
        ll_listfile = (LinearLayout) findViewById(R.id.ll_jiezhi_file);
        lv_active = (ListView) findViewById(R.id.lv_verif_active);
        lv_file = (ListView) findViewById(R.id.lv_verif_jiezhiInfo);
        sc = (ScrollView) findViewById(R.id.sc_verif_cost_detail);
        //初始化下载更新弹出框
        View view = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTvDownloadPercent = (TextView) view.findViewById(R.id.tv_percent);
        // The dialog cannot be cancelled by the user; only fHandler messages dismiss it.
        mPromotionDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        mPromotionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 解析Intent传递过来的参数
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mServerId = intent.getStringExtra("server_id");
        mServerMode=intent.getStringExtra("server_mode");
        // Only a message is shown; the screen still goes on to load data with the missing values.
        if(mServerId==null||mServerMode==null){
            showMessage("没有获取到页面信息，请重试");
        }
    }
    /**
     * 初始化数据
     */
    private void initData() {
        cService = new CostService(getApplicationContext());
        // Both fetches run at the same time, so the page data and the level can reach the handler
        // in either order.
        getPageInfo();
        getAuditorLevel();
    }
    /**
     * 事件监听
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        bt_notok.setOnClickListener(this);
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
            case R.id.btn_approve:
                // level stays -1 until the level message arrives, so approving does nothing before
                // then.
                switch (level){
                    case 1:
                        //最终审核人
                        SubmitData("-1");
                        break;
                    case 2:
                        //二级审核人
                        if(ls_obtAuditorVOs!=null&&ls_obtAuditorVOs.size()>=1){
                            // The spinner position indexes the auditor list because the spinner
                            // names were built in list order.
                            SubmitData(ls_obtAuditorVOs.get(sp_auditor.getSelectedItemPosition()).getSellerCode());
                        }else{
                            showMessage("沒有审核人，请联系管理员处理");
                            break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_not_approve:
                //不通过
                SubmitData("-2");
                break;
            case R.id.iv_tittle_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * 获取页面的基本信息数据
     */
    private void getPageInfo() {
        // Shows the shared R.id.anim indicator until the handler gets the page-info result.
        showLoading(iv_loadView, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is stored in the field before the message is sent, so the handler can
                // read it.
                jVerif = cService.getJieZhiCostInfoDeatil(mServerId);
                Message msg = handler.obtainMessage();
                if (jVerif != null) {
                    msg.what = LOAD_INFO_SUCCESS;
                    msg.sendToTarget();
                } else {
                    msg.what = LOAD_INFO_FAIL;
                    msg.obj = "没有获取到费用借支信息，请重试";
                    msg.sendToTarget();
                }
            }
        }).start();
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the last row is in view, for example first 5, visible 3, total 8, both lists let
        // the parent ScrollView take over scrolling.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            lv_active.requestDisallowInterceptTouchEvent(false);
            lv_file.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only attachment clicks are handled; clicks on the activity list fall through.
        switch (parent.getId()) {
            case R.id.lv_verif_jiezhiInfo:
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        // The position is an index into lsfp, the same list the attachment adapter
                        // shows.
                        String softName = lsfp.get(position).getAttachmentSoftName();
                        // The remote URL is a fixed base plus the stored name, while the local
                        // file name keeps only its last path part, so "a/b.doc" is saved as
                        // "b.doc".
                        Download download=new Download(com.android.renfu.app.constants.StringConstants.dianXin2 + "/BorrowManage/UploadFiles/"+softName,fHandler,JobsJieZhiCostDetailActivity.this,new File(softName).getName());
                        download.download();
                        Log.i("下载线程运行完毕","下载线程运行完毕");
                    }
                }).start();
                break;
        }
    }
    /**
     * 提交审核结果
     */
    private void SubmitData(final String auditMan){
        showLoading(mLoadingAnim, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result stays false for any level other than 1 or 2, which leads to the failure
                // message below.
                boolean result = false;
                //根据权限级别进行不同的操作
                switch (level) {
                    case 1:
                        // Levels 1 and 2 make the same call; the only difference is the auditMan
                        // value chosen in onClick.
                        result=cService.SumbitJiezhiCostApply(mServerId,getSellerCode(),auditMan,et_verif_instuction.getText().toString());
                        break;
                    case 2:
                        result=cService.SumbitJiezhiCostApply(mServerId,getSellerCode(),auditMan,et_verif_instuction.getText().toString());
                        break;
                    case 3:
                        showMessage("审核人级次异常，请重试");
                        break;
                    default:
                        break;
                }
                //根据结果 发送信息
                Message msg = handler.obtainMessage();
                if (result) {
                    msg.what = SUBMIT_BUTTON_SUCCESS;
                    // The handler does not read obj for this message.
                    msg.obj=result;
                    msg.sendToTarget();
                } else {
                    msg.what = SUBMIT_BUTTON_FAIL;
                    msg.obj = "提交失败，请重试";
                    msg.sendToTarget();
                }
            }
        }).start();
    }
    /**
     * 从后台获取审核人信息
     */
    private void getAuditor(){
        showLoading(mLoadingAnim, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looks up the next possible auditors for the current user and the request mode
                // read from the Intent.
                List<AuditorVO> avos = cService.getAuditorBySellerCode(getSellerCode(), mServerMode);
                Message msg = handler.obtainMessage();
                // An empty list still counts as success; the spinner is then empty and onClick
                // reports that there is no auditor.
                if (avos != null) {
                    msg.what = LOAD_AUDITOR_SUCCESS;
                    msg.obj = avos;
                    msg.sendToTarget();
                } else {
                    msg.what = LOAD_AUDITOR_FAIL;
                    msg.obj = "没有获取到审核人，请重试";
                    msg.sendToTarget();
                }
            }
        }).start();
    }
    /**
     * 获取审核人的权限级别
     */
    private void getAuditorLevel(){
        showLoading(mLoadingAnim, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A separate CostService is created here, and this local one is used instead of
                // the field for this call.
                CostService cService = new CostService(getApplicationContext());
                String temp=cService.getCostAuditOrder(mServerId,getSellerCode(), "11");
                Message msg = handler.obtainMessage();
                // Both null and an empty string count as failure, so the handler only parses a
                // non-empty value.
                if (temp!=null&&!temp.equals("")) {
                    msg.what =GET_LEVEL_SUCCESS;
                    msg.obj =temp;
                    msg.sendToTarget();
                } else {
                    msg.what = GET_LEVEL_FAIL;
                    msg.obj ="没有获取到级别权限，请重试";
                    msg.sendToTarget();
                }
            }
        }).start();
    }


}
