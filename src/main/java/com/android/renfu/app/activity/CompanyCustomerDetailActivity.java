/*
 * Shows the certificate list of one business company, passed in the intent's "object" extra as a
 * CompanyCustomerVO. parseIntent starts a worker thread that fetches the certificates by the
 * company's server id and posts the reply to a main-thread Handler. The handler either reports
 * that there is no data or passes the reply to parseJson, which builds the list and pushes it into
 * the adapter made in initData. Because the handler runs on the main looper, a reply is processed
 * only after onCreate has returned, so the views and adapter exist by then.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.CompanyCustomerDetailAdapter;
import com.android.renfu.app.business.CompanyCustomerService;
import com.android.renfu.app.model.CompanyCustomerDetailVO;
import com.android.renfu.app.model.CompanyCustomerVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商业公司五证信息
 */
public class CompanyCustomerDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvName;
    private ListView mListView;

    private CompanyCustomerVO mCompanyCustomerVO;
    private CompanyCustomerDetailVO mCompanyCustomerDetail;
    private CompanyCustomerDetailAdapter mCompanyCustomerDetailAdapter;
    private String serverId;
    private ArrayList<CompanyCustomerDetailVO> arrayList;
    private String json;
    private ImageView mLoadingAnim;
    /**
     * Created without a Looper argument on the thread that builds the activity, so handleMessage
     * runs on the main thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 数据拿到，然后进行json解析
                System.out.println("数据a：" + msg.obj);
                String detailResponse = (String) msg.obj;
                // A reply equal to the literal "anyType{}" is treated as no certificate data: the
                // spinner is hidden and a toast shown, and the list is not touched.
                if (detailResponse.equals("anyType{}")) {
                    showLoading(false);
                    Toast.makeText(CompanyCustomerDetailActivity.this, "该商业公司没有五证信息!", Toast.LENGTH_LONG).show();
                } else {
                    // 进行json解析
                    parseJson(detailResponse);

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_customer_detail);

        parseIntent();
        initViews();
        initListener();
        initData();
    }

    private void parseIntent() {
        Intent intent = this.getIntent();
        mCompanyCustomerVO = intent.getParcelableExtra("object");
        // The parcelable extra is dereferenced at once, so the activity needs the "object" extra
        // to start.
        serverId = mCompanyCustomerVO.getServer_id();

        // The service call runs off the main thread; when it returns null no message is sent, so
        // the screen stays as it was with no error shown.
        new Thread(new Runnable() {
            private CompanyCustomerService ccs;

            @Override
            public void run() {
                ccs = new CompanyCustomerService(CompanyCustomerDetailActivity.this);
                json = ccs.GetBcompanyZhengJian(serverId);
                if (json != null) {
                    System.out.println("a:" + json);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
        mListView = (ListView) findViewById(R.id.list);

        if (mCompanyCustomerVO != null) {
            mTvName.setText(mCompanyCustomerVO.getName());
        }
    }

    private void initData() {
        // arrayList is still null at this point; parseJson later builds the real list and hands it
        // over with setmData.
        mCompanyCustomerDetailAdapter = new CompanyCustomerDetailAdapter(getApplicationContext(), arrayList);
        mListView.setAdapter(mCompanyCustomerDetailAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * json解析
     *
     * @param json
     */
    private void parseJson(String json) {
        try {
            System.out.println("数据b:" + json);
            JSONArray storeJson = new JSONArray(json);
            arrayList = new ArrayList<CompanyCustomerDetailVO>();

            for (int i = 0; i < storeJson.length(); i++) {
                JSONObject childJson = storeJson.getJSONObject(i);
                mCompanyCustomerDetail = new CompanyCustomerDetailVO();

                // getString throws JSONException on a missing key, so one incomplete entry sends
                // the whole parse into the catch block and nothing is shown.
                mCompanyCustomerDetail.setCertifacateId(childJson.getString("certifacateId"));
                mCompanyCustomerDetail.setCertificate_Type(childJson.getString("certificate_Type"));
                mCompanyCustomerDetail.setIssue_Date(childJson.getString("issue_Date"));
                mCompanyCustomerDetail.setValid_Date(childJson.getString("valid_Date"));
                System.out.println("证件:" + childJson.getString("certificate_Type"));

                arrayList.add(mCompanyCustomerDetail);

            }
            // This line is reached only when every entry parsed. On a JSONException the loading
            // animation is hidden, a toast is shown and the list is left as it was.
            showLoading(false);
            mCompanyCustomerDetailAdapter.setmData(arrayList);
            mCompanyCustomerDetailAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            showLoading(false);
            Toast.makeText(CompanyCustomerDetailActivity.this, "五证信息数据解析失败!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示加载动画
     *
     * @param toShow 显示或隐藏
     */
    private void showLoading(boolean toShow) {
        // The anim view's drawable must be an AnimationDrawable or the cast throws; hiding also
        // stops the frame animation.
        if (toShow) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }
}
