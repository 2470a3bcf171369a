/*
 * Shows a list of cost entries from a JSON array passed in the "json" extra, with a title chosen
 * by the "aaa" extra. Each array element's fyType and fyMoney strings become one
 * MarketCostDetailVO. The resulting list is handed to MarketCostDetailAdapter. initJson must run
 * before initData so the adapter receives the parsed list.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.MarketCostDetailAdapter;
import com.android.renfu.app.model.MarketCostDetailVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场类/销售类费用明细
 */
public class MarketCostDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private ListView mList;
    private String json;
    private TextView mTitle;
    private String s;
    private ArrayList<MarketCostDetailVO> arrayList;
    private MarketCostDetailVO marketCostDetailVO;
    private MarketCostDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cost_detail);
        json = getIntent().getStringExtra("json");
        s = getIntent().getStringExtra("aaa");
        initViews();
        initListener();
        initJson();
        initData();
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mList = (ListView) findViewById(R.id.list);
        mTitle = (TextView) findViewById(R.id.title);
        // "1" and "2" select the two titles; any other value keeps the title from the layout.
        if(s.equals("1")){
            mTitle.setText("市场类费用明细");
        }else if(s.equals("2")){
            mTitle.setText("销售类费用明细");
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    private void initJson() {
        //解析json费用明细数据
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Created only after the string parses as an array. If that parse throws, arrayList
            // stays null and initData passes null to the adapter.
            arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                // A new instance per element keeps rows distinct even though the field is reused.
                // A missing key throws JSONException, which ends the loop but keeps the rows
                // already added.
                marketCostDetailVO = new MarketCostDetailVO();
                marketCostDetailVO.setFyType(object.getString("fyType"));
                marketCostDetailVO.setFyMoney(object.getString("fyMoney"));
                arrayList.add(marketCostDetailVO);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Receives whatever initJson left in arrayList, including a partial list after a parse
        // error.
        adapter = new MarketCostDetailAdapter(this, arrayList);
        mList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
