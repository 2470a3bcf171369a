/*
 * Shows self-run purchase orders passed as a JSON array in the "object" extra. parseIntent builds
 * a list of DeliverOrderVO, and initData hands it to DeliveryOrderAdapter. Tapping a row opens
 * FaHuoDetailActivity with that order's ID and serial number.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.DeliveryOrderAdapter;
import com.android.renfu.app.model.DeliverOrderVO;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 自营进货单列表
 */
public class DeliveryOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView  mListView;
    private String text;
    private ArrayList<DeliverOrderVO> arrayList;
    private DeliveryOrderAdapter mDeliveryOrderAdapter;
    private DeliverOrderVO deliverOrders;
    private String  json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_order);
        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    private void parseIntent() {
        json = getIntent().getStringExtra("object");
        try {
            // A record missing any of the seven keys throws JSONException. That ends the whole
            // loop, so only the records before it are kept.
            org.json.JSONArray jsonArray =new org.json.JSONArray(json);
            arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObj = (org.json.JSONObject) jsonArray.get(i);
                deliverOrders = new DeliverOrderVO();
                deliverOrders.setId(jsonObj.getString("ID"));//进货单ID
                deliverOrders.setSn(jsonObj.getString("Sn"));//编号
                deliverOrders.setSellerName(jsonObj.getString("SellerName"));//申请人
                deliverOrders.setFzSellerName(jsonObj.getString("FzSellerName"));//审核人
                deliverOrders.setBcompanyName(jsonObj.getString("BcompanyName"));//往来单位
                deliverOrders.setFhMoney(jsonObj.getString("FHMoney"));//进货金额
                deliverOrders.setLogisticsID(jsonObj.getString("LogisticsID"));//物流ID
                // Added after every field is set, so each entry is complete.
                arrayList.add(deliverOrders);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.list);
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes arrayList by position directly, because the adapter shows the same list
                // in the same order.
                String fahuoID = arrayList.get(position).getId();
                String sn = arrayList.get(position).getSn();

                Intent intent=new Intent();
                // The order ID is sent under "FaHuoID" and its serial number under "sn".
                intent.putExtra("FaHuoID",fahuoID);
                intent.putExtra("sn",sn);
                intent.setClass(DeliveryOrderActivity.this,FaHuoDetailActivity.class);
                DeliveryOrderActivity.this.startActivity(intent);

            }
        });
    }

    private void initData() {
        // The adapter is built with the application context rather than the activity.
        mDeliveryOrderAdapter = new DeliveryOrderAdapter(getApplicationContext(), arrayList);
        mListView.setAdapter(mDeliveryOrderAdapter);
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
