/*
 * Shows cost verification records in a list. The records arrive as a JSON string in the "object"
 * extra. onCreate reads the extra and binds the views. initListeners then wires the back button
 * and parses the JSON into arrayList of CostVerificationVO, which initData passes to
 * CostVerificationAdapter.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.CostVerificationAdapter;
import com.android.renfu.app.model.CostVerificationVO;

import java.util.ArrayList;

import org.json.JSONException;

public class CostVerificationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView  mListView;

    private CostVerificationAdapter adapter;
    /**
     * Holds only the most recently parsed record. Each loop pass makes a new instance, so the list
     * entries are distinct objects.
     */
    private CostVerificationVO mCostVerification;
    private ArrayList<CostVerificationVO> arrayList;

    private String  json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_verification);

        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    private void parseIntent() {
        json = getIntent().getStringExtra("object");
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.list);
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);

        // Parsing lives here and must finish before initData, which hands arrayList to the
        // adapter.
        // The list is created before parsing, so unparseable or missing JSON leaves it empty.
        arrayList = new ArrayList<>();
        try {
            // A missing extra is treated as an empty array, so the list ends up empty rather than
            // parse failing on null.
            org.json.JSONArray jsonArray =new org.json.JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    org.json.JSONObject jsonObj = (org.json.JSONObject) jsonArray.get(i);
                    mCostVerification = new CostVerificationVO();
                    // getString throws when a key is missing, which skips only that record.
                    mCostVerification.setVerificationDate(jsonObj.getString("VerificationDate"));//核销日期
                    mCostVerification.setVerificationSellerCode(jsonObj.getString("VerificationSellerCode"));//核销人
                    mCostVerification.setSellerName(jsonObj.getString("SellerName"));//核销人
                    mCostVerification.setVerificationNumber(jsonObj.getString("VerificationNumber"));//核销代码
                    mCostVerification.setDeclareMoney(jsonObj.getString("DeclareMoney"));//申报金额
                    mCostVerification.setRealReportMoney(jsonObj.getString("RealReportMoney"));//申报实报
                    mCostVerification.setAuditMan(jsonObj.getString("AuditMan"));//审核人名称
                    mCostVerification.setAuditSellerName(jsonObj.getString("AuditSellerName"));
                    mCostVerification.setType(jsonObj.getString("Type"));
                    mCostVerification.setFeeType(jsonObj.getString("FeeType"));
                    // Added only after all ten fields are read, so the list never holds a partly
                    // filled record.
                    arrayList.add(mCostVerification);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            // Reached only when the top-level string is not a JSON array. The list is then left
            // empty.
            e.printStackTrace();
        }
    }

    private void initData() {
        // The adapter receives the same list instance built during parsing.
        adapter = new CostVerificationAdapter(CostVerificationActivity.this,arrayList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
