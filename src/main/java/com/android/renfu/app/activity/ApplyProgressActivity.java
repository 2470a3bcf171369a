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
    private void parseIntent() {
        json = getIntent().getStringExtra("object");
        try {
            JSONArray jsonArray=new JSONArray(json);
            arrayList=new ArrayList<>();
            JSONObject jsonObject;
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject=(JSONObject) jsonArray.get(i);
                mApplyProgress=new ApplyProgressVO();

                mApplyProgress.setApplyDate(jsonObject.getString("ApplyDate"));
                mApplyProgress.setApplySellerCode(jsonObject.getString("ApplySellerCode"));
                mApplyProgress.setSellerName(jsonObject.getString("SellerName"));
                mApplyProgress.setApplyNumber(jsonObject.getString("ApplyNumber"));
                mApplyProgress.setExpectMoney(jsonObject.getString("ExpectMoney"));
                mApplyProgress.setFeeType(jsonObject.getString("FeeType"));
                mApplyProgress.setAuditMan(jsonObject.getString("AuditMan"));
                mApplyProgress.setAuditSellerName(jsonObject.getString("AuditSellerName"));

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
