/*
 * Shows one hospitality-expense write-off order, lets the current seller edit the offset and
 * payout amounts where their roles allow, and submits an approval or a rejection. onCreate reads
 * the order id and type from the Intent, binds the views, then starts background threads that
 * fetch the order detail and this reviewer's audit level. Each thread posts a Message to mHandler,
 * which runs on the main thread and updates the views and shared fields. A detail success chains
 * into two role lookups that enable or disable the amount fields, and a level of 2 chains into
 * loading the next-auditor list. The buttons read the shared fields kqd, level, choice, edite and
 * the auditor list, so they only submit once the loads they need have finished.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.KeqingService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.GGuestContent;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客勤招待费核销
 * 核销人：核销人;核销人职务；单号；报销方式 ，应报销金额
 *
 */
public class KeqingVerificationActivity extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Message codes posted by the worker threads to mHandler; each request has a success code and
     * a fail code, and all values must stay distinct because the handler switches on them.
     */
    private final static int BYID_SUCCESS = 100;
    private final static int BYID_FAIL = 101;

    private final static int DROPDOWN_CHOICE_SUCCESS = 102;

    private final static int DROPDOWN_CHOICE_FAIL = 103;

    private final static int DROPDOWN_EDITE_SUCCESS = 106;

    private final static int DROPDOWN_EDITE_FAIL = 107;

    private final static int BTN_HANDLE_SUCCESS = 104;

    private final static int BTN_HANDLE_FAIL = 105;

    private final static int GET_AUDITOR_SUCCESS = 108;

    private final static int GET_AUDITOR_FAIL = 109;

    private final static int GET_LEVEL_SUCCESS = 110;

    private final static int GET_LEVEL_FAIL = 111;

    private String mServerId;//工单ID
    private String mServerMode;//工单类型
    //控件
    private LinearLayout ll_tittle;
    private ImageView iv_back;//返回
    private TextView tv_tt;//标题
    private Button mBtnApprove;//审核通过
    private Button mBtnNotApprove;//审核不通过
    private ImageView mLoadingAnim;

    private Spinner mSpAuditer;//审核人
    private LinearLayout mLlAuditer;//审核人层级1不需要此功能

    private TextView tv_hxr;//核销人
    private TextView tv_hxrzhiwu;//核销人职务
    private TextView tv_order;//单号
    private EditText sp_bxMode;//报销方式
    private EditText et_money;//应报销金额
    private EditText et_instuctions;//审核意见
    private TextView et_remark;//备注
    private TextView tv_sbMoney;//申报金额

    /**
     * Outer scroll view holding both lists; the touch and scroll handlers turn its interception of
     * touch events off and on.
     */
    private ScrollView sc;
    private ListView lv_one;
    private ListView lv_two;

    private KeqingService kservice;
    private KeqingDetail kqd;
    /**
     * Guest entries and approval records shown by the two lists; null until the detail has been
     * parsed.
     */
    private List<GGuestContent> gg;
    private List<HDispositon> hd;

    /**
     * Candidate next auditors, loaded only at level 2; list index i matches spinner position i.
     */
    private List<AuditorVO> ls_obtAuditorVOs;

    /**
     * Holds the "0" or "1" reply of the offset-role lookup, and edite holds the payout-role reply;
     * both are null until loaded, and a level 2 approval waits for both.
     */
    private String choice;//是否可编辑的标识
    private String edite;
    /**
     * Stays -1 until the level reply arrives; 1 approves without a next auditor, 2 requires one,
     * and 3 is reported as an error.
     */
    private int level = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keqing_verification_detail);

        // Order matters: the views must be bound before initData, because initData calls
        // showLoading at once and the handler writes to these fields; listeners are attached last.
        parseIntent();
        initViews();
        initData();
        initListener();
    }

    /**
     * On a missing id or type this only shows a message, so onCreate still goes on and the later
     * requests run with that value.
     */
    private void parseIntent() {
        mServerId = getIntent().getStringExtra("server_id");
        mServerMode = getIntent().getStringExtra("server_mode");

        if (mServerId == null || mServerId.equals("")) {
            showMessage("没有获取到工单ID，请返回重试");
            return;
        }

        if (mServerMode == null || mServerMode.equals("")) {
            showMessage("没有获取到工单类型ID，请返回重试");
            return;
        }
    }

    private void initViews() {
        ll_tittle = (LinearLayout) findViewById(R.id.ll_tittle);
        // The back arrow and title sit inside the shared title bar, so they are looked up within
        // ll_tittle.
        iv_back = (ImageView) ll_tittle.findViewById(R.id.iv_tittle_back);
        tv_tt = (TextView) ll_tittle.findViewById(R.id.tv_title_text);
        tv_tt.setText("客勤招待费核销管理");

        mBtnApprove = (Button) findViewById(R.id.bt_keqing_verif_ok);
        mBtnNotApprove = (Button) findViewById(R.id.bt_keqing_verif_notok);
        mLoadingAnim = (ImageView) findViewById(R.id.sp_keqing_verif_anim);

        mLlAuditer = (LinearLayout) findViewById(R.id.ll_keqing_verif_auditor);//审核人选择labal
        mSpAuditer = (Spinner) findViewById(R.id.sp_keqing_verif_auditor);

        tv_hxr = (TextView) findViewById(R.id.tv_keqing_verif_person);
        tv_hxrzhiwu = (TextView) findViewById(R.id.tv_keqing_verif_zhiwu);
        tv_order = (TextView) findViewById(R.id.tv_keqing_verif_order);
        sp_bxMode = (EditText) findViewById(R.id.sp_keqing_verif_exMode);
        et_money = (EditText) findViewById(R.id.et_keqing_verif_real_money);
        et_instuctions=(EditText)findViewById(R.id.et_keqing_verif_instuctions);
        et_remark = (TextView) findViewById(R.id.et_keqing_verif_remark);
        tv_sbMoney = (TextView) findViewById(R.id.et_keqing_verif_sbmoney);

        sc = (ScrollView) findViewById(R.id.sc_keqing_verif);
        lv_one = (ListView) findViewById(R.id.lv_keqing_verif_peopleInfo);
        lv_two = (ListView) findViewById(R.id.lv_keqing_verif_active_remark);
    }


    private void initData() {
        // kservice must exist before the loads start, since each worker thread calls it.
        kservice = new KeqingService(getApplicationContext());

        // Both loads run on separate threads at once and may finish in either order; each
        // completion hides the loading image even if the other is still running.
        getHXData();
        getAuditorLevel();//登录后获取审核人级别

    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        mBtnApprove.setOnClickListener(this);
        mBtnNotApprove.setOnClickListener(this);
        lv_one.setOnScrollListener(this);
        lv_two.setOnScrollListener(this);
        // The same touch listener on both lists lets them scroll inside the outer ScrollView.
        lv_one.setOnTouchListener(listener);
        lv_two.setOnTouchListener(listener);

    }

    /**
     * 获取核销数据
     */
    private void getHXData() {
        showLoading(true);


        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; a null or empty reply counts as failure, and any other
                // text goes to the handler as raw JSON for jsonDetail.
                String result = kservice.getKeqingDetailById(mServerId);

                Message msg = mHandler.obtainMessage();

                if (result == null || result.equals("")) {
                    msg.what = BYID_FAIL;
                    msg.obj = "核销数据获取失败，请重试";
                    msg.sendToTarget();
                } else {
                    msg.what = BYID_SUCCESS;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    private void getIsHandle() {
        // Starts two independent lookups for the current seller code, one per role; each reply is
        // expected as "0" or "1" and sets whether the offset field (choice) or the payout field
        // (edite) is editable. The method is called only from the handler after the detail has
        // loaded.
        showLoading(true);

        new Thread(new Runnable() {

            @Override
         public void run() {
            String result = kservice.getKeqingIsHandler("冲借金额填写角色 ", getSellerCode());

            Message msg = mHandler.obtainMessage();

            if (result == null || result.equals("")) {
                msg.what = DROPDOWN_CHOICE_FAIL;
                msg.obj = "冲借金额角色获取失败，请重试";
                msg.sendToTarget();
            } else {
                msg.what = DROPDOWN_CHOICE_SUCCESS;
                msg.obj = result;
                msg.sendToTarget();
            }
        }
    }).start();

    // This second lookup runs in parallel with the first; the replies may arrive in any order
    // because each one writes its own field.
    new Thread(new Runnable() {

        @Override
        public void run() {
        String result = kservice.getKeqingIsHandler("实报金额填写角色",
                getSellerCode());

        Message msg = mHandler.obtainMessage();

        if (result == null || result.equals("")) {
            msg.what = DROPDOWN_EDITE_FAIL;
            msg.obj = "核销打款金额填写角色信息获取失败，请重试";
            msg.sendToTarget();
        } else {
            msg.what = DROPDOWN_EDITE_SUCCESS;
            msg.obj = result;
            msg.sendToTarget();
        }
    }
    }).

    start();
}


    /**
     * 提交核销数据
     * @param auditMan 审核人SellerCode
     * */
    private void SubmitData(final String auditMan) {
        // Sends the decision: auditMan is the chosen auditor's seller code, or "-1" for a level 1
        // approval and "-2" for a rejection, as the click handler passes them.
        showLoading(true);

        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean result=false;
                // Level 1 sends an empty auditor name, while level 2 sends the name of the auditor
                // picked in the spinner, which relies on the spinner and ls_obtAuditorVOs having
                // the same order. An empty offset field is sent as "0". Any other level leaves
                // result false, so the fail message is posted.
                switch (level){
                    case 1:
                        result = kservice.getKeqingHandlerButton(mServerId, getSellerCode(), "", auditMan, kqd.getCVerificationEmpduty(), sp_bxMode.getText().toString().equals("")?"0":sp_bxMode.getText().toString(), et_money.getText().toString(), kqd.getGDeclareMoney(),et_instuctions.getText().toString());
                        break;
                    case 2:
                        result=kservice.getKeqingHandlerButton(mServerId, getSellerCode(), ls_obtAuditorVOs.get(mSpAuditer.getSelectedItemPosition()).getSellerName(), auditMan, kqd.getCVerificationEmpduty(), sp_bxMode.getText().toString().equals("")?"0":sp_bxMode.getText().toString(), et_money.getText().toString(), kqd.getGDeclareMoney(),et_instuctions.getText().toString());
                        break;
                    case 3:
                            showMessage("审核人级次异常，请重试");
                }
                Message msg = mHandler.obtainMessage();

                // Only a true reply counts as success; the handler then returns RESULT_OK and
                // closes the screen.
                if (result!=false) {
                    msg.what = BTN_HANDLE_SUCCESS;
                    msg.obj = result;
                    msg.sendToTarget();
                } else {
                    msg.what = BTN_HANDLE_FAIL;
                    msg.obj = "提交失败，请重试";
                    msg.sendToTarget();
                }
            }
        }).start();

    }


    /**
     * 获取登陆人审核权限级别
     * */
    private void getAuditorLevel() {
        showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CostService cs = new CostService(getApplicationContext());
                // Asks CostService for this reviewer's level on the order; the reply must be
                // integer text because the handler converts it with Integer.valueOf.
                String result = cs.getCostAuditOrder(mServerId, getSellerCode(), "3");
                Message msg = mHandler.obtainMessage();
                if (result == null || result.equals("")) {
                    msg.obj = "没有获取到级别权限，请重试";
                    msg.what = GET_LEVEL_FAIL;
                    msg.sendToTarget();
                } else {
                    msg.obj = result;
                    msg.what = GET_LEVEL_SUCCESS;
                    msg.sendToTarget();
                }
            }
        }).start();


    }


    /**
     * 获取审核人
     * */
    private void getAuditor() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Loads the candidate next auditors for this seller and order type; only a null
                // list counts as failure, so an empty list still succeeds and gives an empty
                // spinner, which both buttons check for.
                List<AuditorVO> au = kservice.getAuditorBySellerCode(
                        getSellerCode(), mServerMode);

                Message msg = mHandler.obtainMessage();

                if (au != null) {
                    msg.what = GET_AUDITOR_SUCCESS;
                    msg.obj = au;
                    msg.sendToTarget();
                } else {
                    msg.what = GET_AUDITOR_FAIL;
                    msg.obj = "审核人获取失败，请重试";
                    msg.sendToTarget();
                }
            }

        }).start();

    }


    /**
     * Built on the main thread when the activity is created, so every case runs on the UI thread
     * and may touch views; the workers only post messages here. Returning false lets the Handler
     * also call its own handleMessage, which does nothing by default.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case BYID_FAIL:
                    showMessage((String) msg.obj);
                    showLoading(false);
                    break;
                case BYID_SUCCESS:
                    // The role lookups start only after parsing, so kqd is already set when the
                    // amount fields are enabled or disabled.
                    jsonDetail((String) msg.obj);
                    getIsHandle();

                    showLoading(false);
                    break;
                case DROPDOWN_CHOICE_FAIL:
                    showMessage((String) msg.obj);
                    showLoading(false);
                    break;
                case DROPDOWN_CHOICE_SUCCESS:
                    /*冲借金额填写角色*/
                    choice = (String) msg.obj;
                    // "0" disables and "1" enables the offset field; any other reply leaves its
                    // current state unchanged.
                    if (choice.equals("0")) {
                        sp_bxMode.setEnabled(false);
                    }
                    if (choice.equals("1")) {
                        sp_bxMode.setEnabled(true);
                    }
                    showLoading(false);
                    break;
                case BTN_HANDLE_FAIL:
                    showMessage((String) msg.obj);
                    showLoading(false);
                    break;
                case BTN_HANDLE_SUCCESS:
                    showMessage("提交成功");
                    showLoading(false);
                    // RESULT_OK tells the caller the order was handled, and onBackPressed then
                    // closes this screen.
                    setResult(RESULT_OK, new Intent());
                    onBackPressed();
                    break;
                case DROPDOWN_EDITE_FAIL:
                    showMessage((String) msg.obj);
                    showLoading(false);
                    break;
                case DROPDOWN_EDITE_SUCCESS:
                    /*实报金额填写角色填写*/
                    edite = (String) msg.obj;
                    if (edite.equals("0")) {
                        et_money.setEnabled(false);
                    }
                    if (edite.equals("1")) {
                        et_money.setEnabled(true);
                    }
                    showLoading(false);
                    break;
                case GET_AUDITOR_FAIL:
                    showMessage((String) msg.obj);
                    showLoading(false);
                    break;
                case GET_AUDITOR_SUCCESS:
                    ls_obtAuditorVOs = (List<AuditorVO>) msg.obj;
                    // The spinner entries are built from the list in order, so spinner position i
                    // is auditor i in ls_obtAuditorVOs; both buttons and SubmitData rely on this.
                    String[] mAuditor = new String[ls_obtAuditorVOs.size()];
                    for (int i = 0; i < ls_obtAuditorVOs.size(); i++) {
                        mAuditor[i] = ls_obtAuditorVOs.get(i).getSellerName();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_item, mAuditor);
                    mSpAuditer.setAdapter(adapter);

                    showLoading(false);
                    break;
                case GET_LEVEL_FAIL:
                    showMessage((String) msg.obj);
                    showLoading(false);
                    break;
                case GET_LEVEL_SUCCESS:
                    // Example: a reply of "2" sets level 2, relabels the approve button as submit
                    // and loads the auditor list, while "1" hides the auditor row. Values other
                    // than 1 to 3 change only level.
                    level = Integer.valueOf((String) msg.obj);
                    switch (level){
                        case 1:
                            mLlAuditer.setVisibility(View.GONE);
                            break;
                        case 2:
                            mBtnApprove.setText("提交");
                            getAuditor();
                            break;
                        case 3:
                            showMessage("获取审核人级次异常");
                            break;
                    }

                    showLoading(false);
                    break;
            }
            return false;
        }
    });

    /**
     * 触摸事件
     */
    View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a finger is on a list, the outer ScrollView is told not to intercept, so the
            // list scrolls by itself; on ACTION_UP the ScrollView gets its touches back. Returning
            // false keeps the list's normal touch handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sc.requestDisallowInterceptTouchEvent(false);
            } else {
                sc.requestDisallowInterceptTouchEvent(true);
            }

            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                onBackPressed();
                break;
            case R.id.bt_keqing_verif_ok:
                // 审核通过
                int b = 0;
                if (mServerMode!=null&&!mServerMode.equals("")){
                    b++;
                }else {
                    Log.e("mServerMode","工单类型没有获取到");
                }

                if (kqd != null) {
                    b++;
                }else {
                    Log.e("kqd","工单详情没有获取到");
                }

                if (ls_obtAuditorVOs == null&&level!=1) {
                    Log.e("ls_obtAuditorVOs","审核人没有获取到");
                }else {
                    b++;
                }
                if (b == 3) {
                    switch (level){
                        case 1:
                            // Level 1 approves without choosing a next auditor, marked by "-1".
                            SubmitData("-1");
                            break;
                        case 2:
                            if (ls_obtAuditorVOs != null&&ls_obtAuditorVOs.size() >=1) {
                                // The role flags must be loaded first because they decide which
                                // amounts are required.
                                if (choice == null || edite == null) {
                                    showMessage("金额填写角色尚未获取，请稍后重试");
                                    return;
                                }
                                if (choice.equals("1")) {
                                    if (sp_bxMode.getText().toString().equals("")) {
                                        showMessage("请填写冲借金额");
                                        return;
                                    }
                                }

                                if(edite.equals("1")){
                                    // The payout may not exceed the declared amount, both parsed
                                    // with Double.valueOf; example: declared "500.00" and entered
                                    // "600" gives 600 > 500, so the click is refused, while "500"
                                    // passes.
                                    double d = Double.valueOf(kqd.getGDeclareMoney());
                                    if (et_money.getText().toString().equals("")) {
                                        showMessage("请填写打款金额");
                                        return;
                                    }
                                    if (Double.valueOf(et_money.getText().toString()) > d) {
                                        showMessage("打款金额不能大于申报金额");
                                        return;
                                    }
                                }
                                // Sends the seller code, not the name, of the auditor picked in
                                // the spinner.
                                SubmitData(ls_obtAuditorVOs.get(mSpAuditer.getSelectedItemPosition())
                                        .getSellerCode());
                            } else {
                                showMessage("沒有审核人，请联系管理员处理");
                            }
                            break;
                        case 3:
                            showMessage("获取审核人级次异常，请重试");
                            break;
                    }
                }
                break;
            case R.id.bt_keqing_verif_notok:
                // Rejection runs the same three checks as approval but skips the amount checks; at
                // level 2 it still needs a non-empty auditor list, and this branch sends only "-2"
                // as the auditor.
                int c = 0;
                if (mServerMode!=null&&!mServerMode.equals("")){
                    c++;
                }else {
                    Log.e("mServerMode","工单类型没有获取到");
                }

                if (kqd != null) {
                    c++;
                }else {
                    Log.e("kqd","工单详情没有获取到");
                }

                if (ls_obtAuditorVOs == null&&level!=1) {
                    Log.e("ls_obtAuditorVOs","审核人没有获取到");
                }else {
                    c++;
                }
                if (c==3){
                    if (level == 2 && ls_obtAuditorVOs.isEmpty()) {
                        showMessage("沒有审核人，请联系管理员处理");
                        break;
                    }
                    SubmitData("-2");
                }
                break;
        }
    }

    /**
     * 显示/隐藏加载动画
     */
    private void showLoading(boolean b) {
        // The loading image's drawable must be an AnimationDrawable or the cast fails. Calls are
        // not counted, so one hide ends the animation for every pending request.
        if (b) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();

        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }

    }

    /**
     * 解析详情
     **/
    private void jsonDetail(String json) {
        // "anyType{}" is treated as an empty reply: nothing is parsed and kqd stays null, so both
        // buttons stay blocked.
        if (json.equals("anyType{}")) {
            showMessage("json为空");
            return;
        }
        JSONObject j = null;
        try {
            j = new JSONObject(json);
            // optString returns an empty string for a missing key, so every field of kqd is
            // non-null after parsing.
            kqd = new KeqingDetail();

            // 核销单号
            kqd.setAVerificationNumber(j.optString("AVerificationNumber"));
            // 核销人
            kqd.setBVerificationSellerName(j
                    .optString("BVerificationSellerName"));
            kqd.setCVerificationEmpduty(j.optString("CVerificationEmpduty"));
            kqd.setERealReportMoney(j.optString("ERealReportMoney"));
            kqd.setDReportWay(j.optString("DReportWay"));
            kqd.setFremark(j.optString("Fremark"));
            kqd.setGDeclareMoney(j.optString("GDeclareMoney"));

            // The two lists arrive as nested JSON text and are turned into gg and hd through Gson
            // type tokens.
            String gg_s = j.optString("GGuestContent");
            String hd_s = j.optString("HDispositon");

            tv_order.setText(kqd.getAVerificationNumber());
            tv_hxr.setText(kqd.getBVerificationSellerName());
            tv_hxrzhiwu.setText(kqd.getCVerificationEmpduty());
            et_remark.setText(kqd.getFremark());
            tv_sbMoney.setText(kqd.getGDeclareMoney());
            gg = JsonUtil.fromJson(gg_s,
                    new TypeToken<List<GGuestContent>>() {
                    }.getType());
            hd = JsonUtil.fromJson(hd_s, new TypeToken<List<HDispositon>>() {
            }.getType());

            // The adapters are attached only after gg and hd are set, because getCount and getView
            // read those lists.
            lv_one.setAdapter(oneAdapter);
            lv_two.setAdapter(twoAdapter);

            // A stored offset of "0.00" is shown as an empty field; on submit an empty field is
            // sent as "0".
            sp_bxMode.setText(kqd.getDReportWay().equals("0.00") ? "" : kqd.getDReportWay());

            // The payout field keeps its current text unless the order carries a non-empty real
            // reported amount.
            if(kqd.getERealReportMoney()!=null&&!kqd.getERealReportMoney().equals("")){
                et_money.setText(kqd.getERealReportMoney());
            }


        } catch (JSONException e) {
            // On bad text the JSONObject constructor throws before kqd is created, so kqd stays
            // unset and the buttons stay blocked.
            e.printStackTrace();
            showMessage("核销数据解析失败，请重试");
        }

    }

    /**
     * 核销基本信息
     */
    BaseAdapter oneAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder reuse: a new row is inflated and its three TextViews are found once, and
            // recycled rows take the holder back from their tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(KeqingVerificationActivity.this).inflate(R.layout.item_keqing_verifivation_people_info, null);

                holder.tv_expect_date = (TextView) convertView.findViewById(R.id.item_tv_keqing_verif_expect_date);
                holder.tv_apply_money = (TextView) convertView.findViewById(R.id.item_tv_keqing_verif_apply_money);
                holder.tv_declare_money = (TextView) convertView.findViewById(R.id.item_tv_keqing_verif_declear_money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows one guest entry's visit date, requested amount and declared amount.
            GGuestContent t = gg.get(position);

            holder.tv_expect_date.setText(t.getDGuestDate());
            holder.tv_apply_money.setText(t.getEExpectMoney());
            holder.tv_declare_money.setText(t.getFDeclareMoney());

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return gg.get(position);
        }

        @Override
        public int getCount() {
            return gg.size();
        }
    };

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_expect_date;// 拜访日期

        public TextView tv_apply_money;// 招待费申请

        public TextView tv_declare_money;// 申报金额
    }

    /**
     * 审批信息
     */
    BaseAdapter twoAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same recycling scheme as oneAdapter, one row per approval record in hd.
            ViewHolder2 holder = null;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(KeqingVerificationActivity.this).inflate(R.layout.item_keqing_verifivation_active_remark, null);

                holder.tv_name = (TextView) convertView.findViewById(R.id.item_tv_keqing_verif_active_name);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.item_tv_keqing_verif_active_detail);
                holder.tv_date = (TextView) convertView.findViewById(R.id.item_tv_keqing_verif_active_date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();

            }

            HDispositon h = hd.get(position);

            // The whole record goes into tv_name as the author, a colon, the decision, a space and
            // the creation time.
            holder.tv_name.setText(h.getAuthorName() + ":" + h.getBDisposition()
                    + " " + h.getCreatTime());


            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return hd.get(position);
        }

        @Override
        public int getCount() {
            return hd.size();
        }
    };

    class ViewHolder2 {
        public TextView tv_name;// 审批人

        public TextView tv_detail;// 审批意见

        public TextView tv_date;// 审批时间
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True once the last row is visible, e.g. first 5 + visible 3 == total 8; an empty list (0
        // + 0 == 0) also matches. The request passes up from each list to the ScrollView so it may
        // intercept again.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            lv_one.requestDisallowInterceptTouchEvent(false);
            lv_two.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Holds the parsed order header as strings, amounts included; the amounts are parsed with
     * Double.valueOf only when compared. It is filled once in jsonDetail and read by the views,
     * the buttons and SubmitData.
     */
    public class KeqingDetail {
        private String AVerificationNumber;// 核销单号
        private String BVerificationSellerName;// 核销人
        private String CVerificationEmpduty;// 核销人职务
        private String DReportWay;// 报销方式
        private String ERealReportMoney;// 实报金额
        private String Fremark;// 备注
        private String GDeclareMoney;// 申报金额

        public String getAVerificationNumber() {
            return AVerificationNumber;
        }

        public void setAVerificationNumber(String aVerificationNumber) {
            AVerificationNumber = aVerificationNumber;
        }

        public String getBVerificationSellerName() {
            return BVerificationSellerName;
        }

        public void setBVerificationSellerName(String bVerificationSellerName) {
            BVerificationSellerName = bVerificationSellerName;
        }

        public String getCVerificationEmpduty() {
            return CVerificationEmpduty;
        }

        public void setCVerificationEmpduty(String cVerificationEmpduty) {
            CVerificationEmpduty = cVerificationEmpduty;
        }

        public String getDReportWay() {
            return DReportWay;
        }

        public void setDReportWay(String dReportWay) {
            DReportWay = dReportWay;
        }

        public String getERealReportMoney() {
            return ERealReportMoney;
        }

        public void setERealReportMoney(String eRealReportMoney) {
            ERealReportMoney = eRealReportMoney;
        }

        public String getFremark() {
            return Fremark;
        }

        public void setFremark(String fremark) {
            Fremark = fremark;
        }

        public String getGDeclareMoney() {
            return GDeclareMoney;
        }

        public void setGDeclareMoney(String gDeclareMoney) {
            GDeclareMoney = gDeclareMoney;
        }

        @Override
        public String toString() {
            return "KeqingDetail [AVerificationNumber=" + AVerificationNumber
                    + ", BVerificationSellerName=" + BVerificationSellerName
                    + ", CVerificationEmpduty=" + CVerificationEmpduty
                    + ", DReportWay=" + DReportWay + ", ERealReportMoney="
                    + ERealReportMoney + ", Fremark=" + Fremark
                    + ", GDeclareMoney=" + GDeclareMoney + "]";
        }
    }
}
