/*
 * Shows one cost application loaded by server id and lets the current reviewer approve or reject
 * it, then sends the decision back through CostService. onCreate reads the intent, binds views and
 * posts MSG_LOAD_DATA. loadData then runs on a worker thread, fills mCostVO and mAuditOrder, and
 * hands each result to mHandler, which updates the views on the main thread. The audit order
 * decides whether the next-auditor spinner is filled or hidden, and submit reads that choice to
 * pick the next-reviewer code it sends. A connectivity receiver, registered only while the
 * activity is resumed, reloads when the network is up and no auditor list is held.
 */
package com.android.renfu.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ActiveAdapter;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.KeQingApplyJSON;
import com.android.renfu.app.model.PublicValue1toValue5VO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;

import java.util.List;

public class KeqingCostDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Codes that the worker threads post to mHandler; each one is handled by its own branch in
     * handleMessage.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_NO_NEXT_AUDITER = 2;
    private static final int MSG_HAVE_NEXT_AUDITER = 3;
    private static final int MSG_SERVER_CONFIG_ERROR = 4;
    private static final int MSG_UPLOAD_SUCCESS = 5;
    private static final int MSG_UPLOAD_FAIL = 6;
    private static final int MSG_SHOW_COST_INFO = 7;
    private static final int MSG_GET_DISPOSITION_OK = 8;
    private static final int MSG_GET_DISPOSITION_NOTOK = 9;

    private ImageView mIvBack;
    private TextView tv_order, mTvKeqingType;
    private TextView mTvCustomer1;
    private TextView mTvCustomer2;
    private TextView mTvCustomer3;
    private TextView mTvDetailAddress;
    private TextView mTvExpectTime;
    private TextView mTvExpectMoney;
    private TextView mTvReason;
    private TextView mTvRemark;
    private TextView mTvRestWord;
    private EditText mEtOpinion;

    private Button mBtnApprove;
    private Button mBtnNotApprove;

    private ImageView mLoadingAnim;
    private LinearLayout mLlAuditer;
    private Spinner mSpAuditer;

    /**
     * Written by the load thread and read both on the main thread and by the submit thread; its
     * getData1 value is the id used for the audit-order lookup and for the approval call.
     */
    private KeQingApplyJSON mCostVO;
    private String mServerId;
    private String mServerMode;
    /**
     * Stays null until the load thread returns. The value "1" hides the auditor row, "2" loads
     * mAuditerList, "3" reports a configuration error, and any other value falls through to the
     * error message.
     */
    private String mAuditOrder;

    /**
     * Loaded only when the audit order is "2". Whether it is empty also drives the connectivity
     * retry and the check in canSubmit.
     */
    private List<UserVO> mAuditerList;
    private OnlineReceive mReceiver;
    private ListView lv;
    private ListView lv_cs;
    private ScrollView sc;
    /**
     * Rows read directly by cAdapter, so this list has to be set before that adapter is attached
     * to lv_cs.
     */
    private List<PublicValue1toValue5VO> lskcj;
    /**
     * Built on the main thread and bound to its looper, so every branch here may touch views; the
     * worker threads only post message codes and text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_DATA) {
                loadData();
            } else if (msg.what == MSG_NO_NEXT_AUDITER) {
                showLoading(false);
                mLlAuditer.setVisibility(View.GONE);
            } else if (msg.what == MSG_HAVE_NEXT_AUDITER) {
                showLoading(false);
                // An order of "2" with a null or empty list leaves the spinner without an adapter
                // and only shows a toast; canSubmit then refuses to submit.
                if (mAuditerList != null && mAuditerList.size() > 0) {
                    ArrayAdapter<UserVO> adapter = new ArrayAdapter<UserVO>(KeqingCostDetailActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            mAuditerList);
                    mSpAuditer.setAdapter(adapter);
                    mBtnApprove.setText("提交");
                } else {
                    Toast.makeText(KeqingCostDetailActivity.this, "没有查询到审核人，请联系管理员!",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == MSG_SERVER_CONFIG_ERROR) {
                showLoading(false);
                Toast.makeText(KeqingCostDetailActivity.this, "后台人员配置出错，请联系管理员", Toast.LENGTH_LONG).show();
            } else if (msg.what == MSG_UPLOAD_SUCCESS) {
                Toast.makeText(KeqingCostDetailActivity.this, "提交成功!",
                        Toast.LENGTH_SHORT).show();
                cancelHintDialog();
                // An empty intent with RESULT_OK tells the launching activity that the decision
                // was saved.
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (msg.what == MSG_UPLOAD_FAIL) {
                Toast.makeText(KeqingCostDetailActivity.this, "提交失败，请检查网络后重试!",
                        Toast.LENGTH_SHORT).show();
                cancelHintDialog();
            } else if (msg.what == MSG_SHOW_COST_INFO) {
                if (mCostVO != null) {
                    tv_order.setText(mCostVO.getData2());
                    mTvExpectTime.setText(mCostVO.getData5());
                    mTvKeqingType.setText(mCostVO.getData6());
                    mTvDetailAddress.setText(mCostVO.getData7());
                    mTvReason.setText(mCostVO.getData8());
                    mTvExpectMoney.setText(mCostVO.getData9());
                    mTvRemark.setText(mCostVO.getData91());
                    lskcj = mCostVO.getEData17();
                    // Attached only after lskcj is assigned, because getCount and getView index
                    // that list.
                    lv_cs.setAdapter(cAdapter);
                    ActiveAdapter a = new ActiveAdapter(KeqingCostDetailActivity.this, mCostVO.getEData18());
                    lv.setAdapter(a);
                }
            } else if (msg.what == MSG_GET_DISPOSITION_OK) {
                ActiveAdapter a = new ActiveAdapter(KeqingCostDetailActivity.this, mCostVO.getEData18());
                lv.setAdapter(a);
                showLoading(false);
            } else if (msg.what == MSG_GET_DISPOSITION_NOTOK) {
                showLoading(false);
                showMessage((String) msg.obj);
            }
        }
    };
    /**
     * Shared by both inner lists. While a finger is down, the outer ScrollView is told not to
     * intercept, so the touched list scrolls itself. On ACTION_UP interception is allowed again.
     * Returning false leaves normal event handling to the list.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sc.requestDisallowInterceptTouchEvent(false);
            } else {
                sc.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };
    private int m_total_count = 100;
    /**
     * Stops loads from overlapping. It is set on the main thread in loadData and cleared on the
     * worker thread when a load ends.
     */
    private boolean loadingData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keqing_cost_detail);
        // Must run before initData, because the load posted there reads mServerId.
        parseIntent();
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration here pairs with the unregister in onPause, so the receiver only acts while
        // the activity is resumed. The pairing must stay balanced, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    private void parseIntent() {
        mServerId = getIntent().getStringExtra("server_id");
        mServerMode = getIntent().getStringExtra("server_mode");
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvExpectTime = (TextView) findViewById(R.id.tv_expect_time);
        mTvKeqingType = (TextView) findViewById(R.id.tv_keqing_type);
        mTvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
        tv_order = (TextView) findViewById(R.id.tv_order);
        mTvReason = (TextView) findViewById(R.id.tv_reason);
        mTvExpectMoney = (TextView) findViewById(R.id.tv_expect_money);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvRestWord = (TextView) findViewById(R.id.tv_rest_word);
        mEtOpinion = (EditText) findViewById(R.id.opinion);
        mBtnApprove = (Button) findViewById(R.id.btn_approve);
        mBtnNotApprove = (Button) findViewById(R.id.btn_not_approve);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
        mLlAuditer = (LinearLayout) findViewById(R.id.ll_auditer);
        mSpAuditer = (Spinner) findViewById(R.id.spinner_auditer);
        lv = (ListView) findViewById(R.id.lv_keqing_cost_detail_dispositions);
        lv_cs = (ListView) findViewById(R.id.lv_keqing_cost_detail_custom);
        sc = (ScrollView) findViewById(R.id.sc_keqing_verif_cost_detail);
        lv_cs.setBackgroundColor(getResources().getColor(R.color.dark_gray));
        lv.setBackgroundColor(getResources().getColor(R.color.dark_gray));

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnApprove.setOnClickListener(this);
        mBtnNotApprove.setOnClickListener(this);
        lv.setOnScrollListener(this);
        lv_cs.setOnScrollListener(this);
        lv.setOnTouchListener(listener);
        lv_cs.setOnTouchListener(listener);
    }

    private void initData() {
        mReceiver = new OnlineReceive();
        // The load is posted rather than called directly, so it starts from the message queue
        // after onCreate returns.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_approve:
                submit(true);
                break;
            case R.id.btn_not_approve:
                submit(false);
                break;
        }
    }

    /**
     * Assumes the anim view's drawable is an AnimationDrawable; the animation starts and stops
     * together with the view's visibility.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    private boolean canSubmit() {
        if (!PlatformService.getInstance(this).isConnected()) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Refuses to submit when no audit order was fetched, or when the order is "2" but no
        // auditor was loaded. Orders "1" and "3" pass this check.
        if (mAuditOrder == null || (mAuditOrder.equals("2") && (mAuditerList == null || mAuditerList.size() <= 0))) {
            Toast.makeText(this, "请选择审核人!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void submit(final boolean isApprove) {
        if (!canSubmit())
            return;

        // The dialog stays up until the MSG_UPLOAD_SUCCESS or MSG_UPLOAD_FAIL branch cancels it.
        showHintDialog(R.string.uploading);

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                CostService costService = new CostService(KeqingCostDetailActivity.this);
                if (isApprove) {
                    // A named next auditor is sent only when the auditor row is visible and the
                    // list is non-empty. Otherwise approval sends "-1", and rejection always sends
                    // "-2".
                    if (mLlAuditer.getVisibility() == View.VISIBLE && mAuditerList != null && mAuditerList.size() > 0) {
                        // 提交审批并指定下一个审核人
                        success = costService.approveKeqingCost(mCostVO.getData1(), getSellerCode(),
                                mAuditerList.get(mSpAuditer.getSelectedItemPosition()).getSeller_code(), mEtOpinion.getText().toString());
                    } else {
                        // 提交审批而不指定下一个审核人
                        success = costService.approveKeqingCost(mCostVO.getData1(), getSellerCode(), "-1", mEtOpinion.getText().toString());
                    }
                } else {
                    // 提交审核不通过
                    success = costService.approveKeqingCost(mCostVO.getData1(), getSellerCode(), "-2", mEtOpinion.getText().toString());
                }
                // The 500 ms delay keeps the upload dialog visible for at least half a second
                // after the service call returns.
                mHandler.sendEmptyMessageDelayed(success ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAIL, 500);
            }
        }).start();
    }

    private void loadData() {
        // Returns at once while a load is still running, because connectivity broadcasts can
        // arrive repeatedly.
        if (loadingData) {
            return;
        }
        // With no network, nothing loads and loadingData stays false, so the next connected
        // broadcast can start the load.
        if (!PlatformService.getInstance(this).isConnected()) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading(true);
        loadingData = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CostService costService = new CostService(KeqingCostDetailActivity.this);
                // On null, an error message is posted and the flag is reset, so a later connectivity
                // change can try again.
                mCostVO = costService.getKeqingCostById(mServerId);
                if (mCostVO == null) {
                    loadingData = false;
                    mHandler.obtainMessage(MSG_GET_DISPOSITION_NOTOK, "获取数据失败，请检查网络后重试!").sendToTarget();
                    return;
                }
                // The record is displayed before the audit order is queried, so its details appear
                // even if that lookup fails.
                mHandler.sendEmptyMessage(MSG_SHOW_COST_INFO);
                // 查询审核顺序，决定是否需要选择下一审核人
                mAuditOrder = costService.getCostAuditOrder(mCostVO.getData1(), getSellerCode(), "1");
                // A blank or unrecognised order keeps the default error branch, which hides the
                // loading animation and shows a message.
                Message msg = Message.obtain();
                msg.what = MSG_GET_DISPOSITION_NOTOK;
                msg.obj = "获取审核顺序失败，请稍后重试!";
                if (!StringUtil.isBlank(mAuditOrder)) {
                    if (mAuditOrder.equals("1")) {
                        msg.what = MSG_NO_NEXT_AUDITER;
                    } else if (mAuditOrder.equals("2")) {
                        LeaveService leaveService = new LeaveService(KeqingCostDetailActivity.this);
                        // Auditors are queried for the current seller under a fixed type code.
                        // They are posted via MSG_HAVE_NEXT_AUDITER even when the list comes back
                        // empty.
                        mAuditerList = leaveService.getNextAuditer(getSellerCode(), "SCFY_KQZD");
                        msg.what = MSG_HAVE_NEXT_AUDITER;
                    } else if (mAuditOrder.equals("3")) {
                        msg.what = MSG_SERVER_CONFIG_ERROR;
                    }
                }
                mHandler.sendMessage(msg);
                // Cleared only after the result message is queued, so a broadcast arriving during
                // the load cannot start a second one.
                loadingData = false;
            }
        }).start();
    }

    /**
     * Calls loadData when a connectivity change finds the network up and no auditor list is held.
     * Since the list stays null for orders "1" and "3", each such change reloads the record;
     * loadingData only blocks loads that overlap.
     */
    private class OnlineReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (PlatformService.getInstance(context).isConnected()
                        && (mAuditerList == null || mAuditerList.size() <= 0)) {
                    loadData();
                }
            }
        }
    }

    /**
     * When the last item is in view (for example first 3 + visible 5 == total 8), both lists stop
     * blocking interception, so the outer ScrollView can take over the gesture. An empty list (0 +
     * 0 == 0) also matches.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            lv.requestDisallowInterceptTouchEvent(false);
            lv_cs.requestDisallowInterceptTouchEvent(false);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Adapter for the rows in lskcj, reusing row views through the ViewHolder stored as each
     * view's tag.
     */
    BaseAdapter cAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;

            class ViewHolder {
                TextView tv_date;
                TextView tv_name;
                TextView tv_detail;
            }

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent, the inflater ignores the layout_* attributes on the item's
                // root view.
                v = LayoutInflater.from(KeqingCostDetailActivity.this).inflate(R.layout.item_keqing_verifivation_active_remark, null);
                holder.tv_name = (TextView) v.findViewById(R.id.item_tv_keqing_verif_active_name);
                holder.tv_detail = (TextView) v.findViewById(R.id.item_tv_keqing_verif_active_detail);
                holder.tv_date = (TextView) v.findViewById(R.id.item_tv_keqing_verif_active_date);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            PublicValue1toValue5VO keqingcj = lskcj.get(position);
            // Only tv_name is filled, joining value1 through value4 with fixed labels; tv_date and
            // tv_detail are looked up but not set here.
            holder.tv_name.setText(keqingcj.getValue1() + ":" + keqingcj.getValue2() + " 电话:" + keqingcj.getValue3() + " 单位及职务:" + keqingcj.getValue4());

            return v;
        }

        @Override
        public Object getItem(int position) {
            return lskcj.get(position);
        }

        @Override
        public int getCount() {
            return lskcj.size() < 0 ? 0 : lskcj.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };
}
