/*
 * Shows a material issue record with its type and date from plain string extras, a money figure,
 * and a list of items. The items come from the "object" JSON array and become MaterielVO rows
 * shown through MaterielAdapter. The money figure comes from a separate "money" JSON array.
 * parseIntent runs before initViews because the views display the values it parses.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.MaterielAdapter;
import com.android.renfu.app.model.MaterielVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料领用
 */
public class MaterielDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private ListView mList;
    private String json;
    private ArrayList<MaterielVO> arrayList;
    private MaterielVO materiel;
    private MaterielAdapter adapter;
    private TextView mTvType;
    private String type;
    private TextView mTvTime;
    private String date;
    private String money;
    private String mMoney;
    private TextView mMoney2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materiel_detail);
        parseIntent();
        initViews();
        initData();
    }



    private void parseIntent() {
        json = getIntent().getStringExtra("object");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Left null if the "object" string is not a JSON array; a bad element stops the loop
            // but keeps earlier rows.
            arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object =(JSONObject) jsonArray.get(i);
                materiel = new MaterielVO();
                materiel.setName(object.getString("Name"));
                materiel.setQty(object.getString("Qty"));
                materiel.setPrice(object.getString("Price"));
                materiel.setMonry(object.getString("Money"));
                // The LogisticsID key is stored as the row's apply number.
                materiel.setApplyNumber(object.getString("LogisticsID"));
                arrayList.add(materiel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        money = getIntent().getStringExtra("money");
        try {
            JSONArray jsonArray1 = new JSONArray(money);
            // Each element overwrites mMoney, so only the last one's Column1 survives. For
            // example, [{"Column1":"10"},{"Column1":"20"}] gives "20". An empty array leaves
            // mMoney null.
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object1=(JSONObject) jsonArray1.get(i);
                mMoney=object1.getString("Column1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void initViews() {
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvType.setText(type);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTime.setText(date);
        mMoney2 = (TextView) findViewById(R.id.money);
        // Shows the value parseIntent took from the "money" extra.
        mMoney2.setText(mMoney);
        mList = (ListView) findViewById(R.id.list);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
    }



    private void initData() {
        // The adapter gets the application context rather than this activity.
        adapter = new MaterielAdapter(getApplicationContext(),arrayList);
        mList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
