/*
 * Shows the current user's pending work items as a list split across four tabs, and opens a detail
 * screen for the tapped item. loadData fetches items on a worker thread and posts them to
 * mHandler, which sorts them by module guid into the leave, apply and verification lists and shows
 * the list of the selected tab. The fourth tab is filled by its own Retrofit request each time it
 * is selected. The filter button sends the apply or verification list to a filter screen, and
 * onActivityResult shows the filtered list that comes back. RadioType and mData are the shared
 * state that ties the tabs, the handler, the filter and row taps together.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.WorkItemService;
import com.android.renfu.app.http.DefaultObserver;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.http.ProgressUtils;
import com.android.renfu.app.http.RetrofitHelper;
import com.android.renfu.app.model.WorkItemVO;
import com.android.renfu.app.model.protocol.ProtocolModel;
import com.android.renfu.app.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, row-tap and tab-change listener; initListener registers it for
 * each.
 */
public class ProcessingWorkActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private ListView mListView;
    private ImageView mLoadingAnim;
    /**
     * The list currently on screen, which onItemClick indexes by row position; it is pointed at
     * one of the tab lists rather than copied, so positions in the ListView match positions here.
     */
    private List<WorkItemVO> mData = new ArrayList<WorkItemVO>();
    /**
     * Rebuilt and set on the ListView whenever the shown list changes, instead of updating the old
     * adapter's data.
     */
    private WorkItemAdatper adapter;
    /**
     * Values of Message.what sent from the loadData worker thread to mHandler.
     */
    private final static int LOAD_DATA_SUCCESS = 1;
    private final static int LOAD_DATA_FAIL = 2;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. It takes the loaded list from the message that the worker thread sends.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        // Returning false lets the Handler also run its own handleMessage, which for a plain
        // Handler does nothing.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    // loadData only sends LOAD_DATA_SUCCESS with a non-null result, so the size
                    // check below decides between showing items and the empty message.
                    mData = (List<WorkItemVO>) msg.obj;
                    if (mData != null && mData.size() > 0) {
                        // The three guid groups share no value, so each item is appended to at
                        // most one tab list, and items with other guids go to none; for example an
                        // item with guid SCFY_KQZD lands only in ls_apply.
                        for (int i = 0; i < mData.size(); i++) {
                            String guid = mData.get(i).getModule_guid();
                            if (guid.equals("KHGL-QJGL")
                                    || guid.equals("KHGL-XJGL")) {
                                ls_leave.add(mData.get(i));
                            }
                            if (guid.equals("JZGL-FYJZGL")
                                    || guid.equals("SCFY_SCHD")
                                    || guid.equals("SCFY_ZDKF")
                                    || guid.equals("SCFY_KQZD")
                                    || guid.equals("SCFY_QTLS")
                                    || guid.equals("HPK-SCCXFGCGL")
                                    || guid.equals("HPK-QKCZXFH"))// 申请，费用聚合
                            {
                                ls_apply.add(mData.get(i));
                            }
                            if (guid.equals("SCHX_QTLS")
                                    || guid.equals("SCHX_KQZD")
                                    || guid.equals("JZGL-FYJZHXGL")
                                    || guid.equals("XSLFY-CXHXGL")
                                    || guid.equals("SCHX_SCHD")
                                    || guid.equals("XSLFY-HXGL")
                                    || guid.equals("SCHX_ZDKF"))// 核销，费用聚合
                            {
                                ls_verif.add(mData.get(i));
                            }
                        }
                        // Chooses the list for the tab that is checked now. For rd_xy this shows
                        // whatever onCheckedChanged last loaded into ls_xy, since no guid here
                        // adds to that list.
                        switch (RadioType) {
                            case R.id.rd_leave:
                                mData = ls_leave;
                                break;
                            case R.id.rd_apply:
                                mData = ls_apply;
                                break;
                            case R.id.rd_verif:
                                mData = ls_verif;
                                break;
                            case R.id.rd_xy:
                                mData = ls_xy;
                                break;
                        }
                        adapter = new WorkItemAdatper(ProcessingWorkActivity.this, mData);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        mData = new ArrayList<WorkItemVO>();
                        adapter = new WorkItemAdatper(ProcessingWorkActivity.this, mData);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        ProcessingWorkActivity.this.showMessage("暂无待办工单");
                    }

                    break;
                // msg.obj holds the error text that loadData put in the message.
                case LOAD_DATA_FAIL:
                    mData = new ArrayList<WorkItemVO>();
                    adapter = new WorkItemAdatper(ProcessingWorkActivity.this, mData);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    ProcessingWorkActivity.this.showMessage((String) msg.obj);
                    break;
            }

            // Hides the animation that loadData showed, on both the success and the failure path.
            ProcessingWorkActivity.this.showLoading(mLoadingAnim, false);
            return false;
        }
    });
    //-----------------头部组件----------------------------
    private TextView tv_tt;
    private Button bt_filter;
    private ImageView iv_back;
    private LinearLayout lltt;

    //-------------从筛选界面传递过来的消息
    private int ActivityResult = 9;
    /**
     * Per-tab lists: the first three are filled by mHandler from the work item service, and ls_xy
     * by the request made when the rd_xy tab is selected.
     */
    private List<WorkItemVO> ls_leave = new ArrayList<WorkItemVO>();
    private List<WorkItemVO> ls_apply = new ArrayList<WorkItemVO>();
    private List<WorkItemVO> ls_verif = new ArrayList<WorkItemVO>();
    private List<WorkItemVO> ls_xy = new ArrayList<>();

    private Intent intent;

    private RadioGroup rd_group;
    private RadioButton rd_leave, rd_apply, rd_verif,rd_xy;
    /**
     * Id of the checked tab, starting on the leave tab; it decides which list mHandler shows and
     * what the filter button opens.
     */
    private int RadioType = R.id.rd_leave;

    /**
     * Views are looked up before listeners are attached, and loading starts last, once the
     * ListView and animation view it uses exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        initViews();
        initListener();
        initData();
    }

    /**
     * The title bar views are looked up inside the ll_tittle layout, so their ids only need to be
     * unique within that bar.
     */
    private void setView() {

        setContentView(R.layout.activity_processing_work);

        lltt = (LinearLayout) findViewById(R.id.ll_tittle);
        iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
        tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
        bt_filter = (Button) lltt.findViewById(R.id.bt_tittle_right);

        tv_tt.setText("待办工单");
        bt_filter.setText("筛选");

    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.list);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
        rd_group = (RadioGroup) findViewById(R.id.rd_group);
        rd_leave = (RadioButton) findViewById(R.id.rd_leave);
        rd_apply = (RadioButton) findViewById(R.id.rd_apply);
        rd_verif = (RadioButton) findViewById(R.id.rd_verif);
        rd_xy = (RadioButton) findViewById(R.id.rd_xy);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        bt_filter.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        rd_group.setOnCheckedChangeListener(this);
    }

    private void initData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                onBackPressed();
                break;
            case R.id.bt_tittle_right:
                // What the filter button does depends on the tab: the apply and verification tabs
                // pass the tab id and the full tab list to DialogFilterCostVerifActivity, and the
                // other tabs have no case, so the tap does nothing.
                switch (RadioType) {

                    case R.id.rd_leave://假期界面，不需要过滤
                        break;
                    case R.id.rd_apply:
                        Intent mIntent = new Intent(getApplicationContext(), DialogFilterCostVerifActivity.class);
                        mIntent.putExtra("Type", RadioType);
                        // The list is put into the Intent as a Serializable extra, which ArrayList
                        // satisfies.
                        mIntent.putExtra("list", (Serializable) ls_apply);
                        startActivityForResult(mIntent, 0);
                        break;
                    case R.id.rd_verif:
                        Intent vIntent = new Intent(getApplicationContext(), DialogFilterCostVerifActivity.class);
                        vIntent.putExtra("Type", RadioType);
                        vIntent.putExtra("list", (Serializable) ls_verif);
                        startActivityForResult(vIntent, 0);
                        break;
                }
                break;

        }
    }

    /**
     * Without a connection it only shows a message and returns, so the loading animation is never
     * started and mHandler gets no message.
     */
    private void loadData() {
        if (!PlatformService.getInstance(this).isConnected()) {
            showMessage("没有打开网络!");
            return;
        }

        showLoading(mLoadingAnim, true);

        new Thread(new Runnable() {
            public void run() {
                WorkItemService ws = new WorkItemService(ProcessingWorkActivity.this);
                // The work item service call runs on this worker thread so the blocking request
                // does not hold up the main thread.
                List<WorkItemVO> result = ws.getWorkItem(getSellerCode());

                // The message is obtained from mHandler, so sendToTarget delivers it to
                // handleMessage on the main thread; a null result is reported as a failure with an
                // error text.
                Message msg = mHandler.obtainMessage();
                if (result != null) {
                    msg.what = LOAD_DATA_SUCCESS;
                    msg.obj = result;
                    msg.sendToTarget();
                } else {
                    msg.what = LOAD_DATA_FAIL;
                    msg.obj = "没有获取到待办工单数据";
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    /**
     * Result codes 12 to 15 each check one tab and then show the filtered list; RESULT_OK closes
     * this screen. Checking the radio button first matters because onCheckedChanged installs the
     * full tab list, and the filtered adapter must be set after that to stay on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResult = resultCode;
        if (intent != null) {
            // Without an Intent the previous ls_filter is kept; if that is still null, the
            // adapter's getCount reports zero rows.
            ls_filter = (List<WorkItemVO>) intent.getSerializableExtra("ls_filter");
        }
        // Code 12 maps to the leave tab, 13 to apply, 14 to verification and 15 to the rd_xy tab;
        // any other code only updates ActivityResult.
        switch (resultCode) {
            case 12:
                rd_leave.setChecked(true);
                mData = ls_filter;
                adapter = new WorkItemAdatper(getApplicationContext(), mData);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case 13:
                rd_apply.setChecked(true);
                mData = ls_filter;
                adapter = new WorkItemAdatper(getApplicationContext(), mData);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case 14:
                rd_verif.setChecked(true);
                mData = ls_filter;
                adapter = new WorkItemAdatper(getApplicationContext(), mData);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case 15:
                rd_xy.setChecked(true);
                mData=ls_filter;
                adapter=new WorkItemAdatper(getApplicationContext(),mData);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            // A child screen confirming with RESULT_OK closes this screen as well and passes
            // RESULT_OK on to whoever started it.
            case RESULT_OK://确定！
                this.setResult(RESULT_OK);
                this.finish();
                break;

        }

    }

    /**
     * Returning to this screen does not reload the list; it is only fetched in onCreate and when
     * the rd_xy tab is selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The last list returned by the filter screen under the ls_filter extra.
     */
    private List<WorkItemVO> ls_filter;
    /**
     * Shows each work item's title and time using the work_item row layout.
     */
    private class WorkItemAdatper extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<WorkItemVO> mData;

        public WorkItemAdatper(Context context, List<WorkItemVO> data) {
            mData = data;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list yields zero rows, so getItem and getView are never called for it.
            return mData != null ? mData.size() : 0;
        }

        public Object getItem(int position) {
            return mData.get(position);
        }

        /**
         * The row position doubles as its id, since the items carry no stable id used here.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row view when the ListView supplies one, and only inflates a new one
         * when it does not.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.work_item, null);
            }

            WorkItemVO item = mData.get(position);
            TextView tv = (TextView) convertView.findViewById(R.id.title);
            tv.setText(item.getTitle());

            tv = (TextView) convertView.findViewById(R.id.time);
            tv.setText(item.getTime());

            return convertView;
        }
    }




    /**
     * Opens the detail screen that matches the tapped item's module guid. Most screens receive the
     * module key id as server_id and the guid as server_mode. All are started with request code 0,
     * so a RESULT_OK from any of them reaches onActivityResult and closes this screen too.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps whose position falls outside the current list.
        if (mData == null || position >= mData.size())
            return;

        WorkItemVO vo = mData.get(position);
        // The leave detail screen only receives server_id, without a server_mode extra.
        if ("KHGL-QJGL".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.setClass(this, LeaveDetailActivity.class);
            startActivityForResult(intent, 0);
        } else if ("KHGL-XJGL".equals(vo.getModule_guid())) {
            // no detail screen is opened for this module
        } else if ("SCFY_KQZD".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, KeqingCostDetailActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCFY_QTLS".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsOtherCostDetailActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCHX_KQZD".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, KeqingVerificationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCFY_ZDKF".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsTerminalDetailActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCHX_ZDKF".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsTerminalDetailVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCFY_SCHD".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsMarketActivelDetailActivity.class);
            startActivityForResult(intent, 0);
        } else if ("JZGL-FYJZHXGL".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsJieZhiDetailVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("JZGL-FYJZGL".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsJieZhiCostDetailActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCHX_SCHD".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsMarketActiveVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCHX_QTLS".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsOtherTempVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("XSLFY-CXHXGL".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsMarketSalesVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("XSLFY-HXGL".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsSaleCostVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("HPK-SCCXFGCGL".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsSaleWayVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("HPK-QKCZXFH".equals(vo.getModule_guid())) {
            intent = new Intent();
            intent.putExtra("server_id", vo.getModule_keyId());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, JobsChaoVerifivationActivity.class);
            startActivityForResult(intent, 0);
        } else if ("SCGL-DLXYGL".equals(vo.getModule_guid())||vo.getModule_guid().equals("SCGL-DLXYGLBC")) {
            intent = new Intent();
            intent.putExtra("moduleKeyId", vo.getModule_keyId());
            intent.putExtra("workItemid", vo.getWork_id());
            intent.putExtra("server_mode", vo.getModule_guid());
            intent.setClass(this, AgreementForApprovalActivity.class);
            startActivityForResult(intent, 0);
        }
    }


    /**
     * The filter button is shown only on the apply and verification tabs. Each branch binds an
     * adapter to the tab list itself and points mData at it, so row taps index the visible list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rd_leave://请假
                bt_filter.setVisibility(View.GONE);
                RadioType = R.id.rd_leave;
                adapter = new WorkItemAdatper(getApplicationContext(), ls_leave);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mData = ls_leave;
                break;
            case R.id.rd_apply:
                bt_filter.setVisibility(View.VISIBLE);
                RadioType = R.id.rd_apply;
                adapter = new WorkItemAdatper(getApplicationContext(), ls_apply);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mData = ls_apply;
                break;
            case R.id.rd_verif:
                bt_filter.setVisibility(View.VISIBLE);
                RadioType = R.id.rd_verif;
                adapter = new WorkItemAdatper(getApplicationContext(), ls_verif);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mData = ls_verif;
                break;
            // Selecting this tab always makes a new request instead of using the data from
            // loadData.
            case  R.id.rd_xy:
                bt_filter.setVisibility(View.GONE);

                RadioType = R.id.rd_xy;
                // The request runs on the io scheduler, delivers on the main thread so onSuccess
                // can update views, and shows a progress bar through ProgressUtils.
                RetrofitHelper.getApiService().getDaiWorkList(UserSession.getInstance(this).getSeller_code())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressUtils.applyProgressBar(this))
                        .subscribe(new DefaultObserver<String>() {

                            @Override
                            public void onSuccess(String s) {
                                // A null response leaves ls_xy and the current list as they were.
                                if(s==null){
                                    return;
                                }
                                // Cleared before refilling, so selecting the tab again replaces
                                // the items rather than repeating them.
                                ls_xy.clear();
                                // A TypeToken keeps the ArrayList<ProtocolModel> element type,
                                // which Gson needs to build ProtocolModel objects instead of
                                // generic maps.
                                Type listType = new TypeToken<ArrayList<ProtocolModel>>(){}.getType();
                                ArrayList<ProtocolModel> protoList =  new Gson().fromJson(s, listType);
                                LogUtils.i("返回的参数：",protoList.toString());
                                for(ProtocolModel protolModle:protoList){
                                    // Only the two agreement guids that onItemClick can open are
                                    // kept; each is copied into a WorkItemVO, with its create time
                                    // becoming the row's time.
                                    if(protolModle.getModuleGuid().equals("SCGL-DLXYGL")||protolModle.getModuleGuid().equals("SCGL-DLXYGLBC")){
                                        WorkItemVO item=new WorkItemVO();
                                        item.setWork_id(protolModle.getWorkID());
                                        item.setTitle(protolModle.getTitle());
                                        item.setModule_guid(protolModle.getModuleGuid());
                                        item.setModule_keyId(protolModle.getModuleKeyId());
                                        item.setSolver(protolModle.getSolver());
                                        item.setTime(protolModle.getCreateTime());
                                        ls_xy.add(item);
                                    }
                                    }
                                // The adapter is set only after parsing, so the tab shows the new
                                // list in one step.
                                adapter=new WorkItemAdatper(getApplicationContext(),ls_xy);
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                mData = ls_xy;
                                }
                        });

                break;
        }
    }
}
