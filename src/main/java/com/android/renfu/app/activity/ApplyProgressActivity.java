/*
 * Shows application-progress records that another screen passes in as a JSON array string under
 * the "object" extra. parseIntent runs first and turns each array element into an ApplyProgressVO
 * in arrayList, and initData then hands that list to ApplyProgressAdapter. That order must hold,
 * because the adapter receives arrayList as it stands. The back icon is the only listener.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.ApplyProgressAdapter;
import com.android.renfu.app.model.ApplyProgressVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyProgressActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private ListView mListView;

    private ApplyProgressVO mApplyProgress;
    private ArrayList<ApplyProgressVO>arrayList;
    private ApplyProgressAdapter applyProgressAdapter;

    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_progress);
        parseIntent();
        initViews();
        initListeners();
        initData();
    }
    /**
     * arrayList is created before the null check, so a missing extra gives the adapter an empty
     * list instead of null.
     */
    private void parseIntent() {
        json = getIntent().getStringExtra("object");
        arrayList=new ArrayList<>();
        if (json == null) {
            return;
        }
        try {
            JSONArray jsonArray=new JSONArray(json);
            JSONObject jsonObject;
            // Each element is cast to JSONObject. optString returns an empty string for a missing
            // key, so an absent field shows as blank instead of failing.
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject=(JSONObject) jsonArray.get(i);
                mApplyProgress=new ApplyProgressVO();

                mApplyProgress.setApplyDate(jsonObject.optString("ApplyDate"));
                mApplyProgress.setApplySellerCode(jsonObject.optString("ApplySellerCode"));
                mApplyProgress.setSellerName(jsonObject.optString("SellerName"));
                mApplyProgress.setApplyNumber(jsonObject.optString("ApplyNumber"));
                mApplyProgress.setExpectMoney(jsonObject.optString("ExpectMoney"));
                mApplyProgress.setFeeType(jsonObject.optString("FeeType"));
                mApplyProgress.setAuditMan(jsonObject.optString("AuditMan"));
                mApplyProgress.setAuditSellerName(jsonObject.optString("AuditSellerName"));

                arrayList.add(mApplyProgress);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews(){
        mIvBack=(ImageView)findViewById(R.id.iv_back);
        mListView=(ListView)findViewById(R.id.list);

    }
    private void initListeners(){
        mIvBack.setOnClickListener(this);
    }

    private void initData(){
        applyProgressAdapter=new ApplyProgressAdapter(this,arrayList);
        mListView.setAdapter(applyProgressAdapter);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.iv_back){
            onBackPressed();
        }

    }
}
