/*
 * Shows a per-agent sales list built from a JSON array passed in the intent, with a header that
 * shows the seller name and the summed amount. parseIntent turns the array into SalesAgentVO items
 * and adds their FHsub values into mMoney before initViews writes the header, so that order is
 * required. Tapping a row opens SalesDetailsActivity for that row's creator and forwards the
 * region seller code, item ids and date range received here.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.SalesAgentVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesAgentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTime;
    private ListView mListView;
    /**
     * Filled by parseIntent and shared by the adapter and the item click handler, so one list
     * position means the same row in both.
     */
    private List<SalesAgentVO> arrayList;
    private SalesAgentAdapter mSalesAgentAdapter;

    private String json;
    private String sellerName;
    /**
     * Sum of every parsed FHsub; for example, rows with "12.5" and "7.5" give 20.0, and the header
     * reads the seller name, a colon and 20.0.
     */
    private double mMoney;
    private String DiQusellerCode;
    private String itemIds;
    private String startDate;
    private String endDate;
    private SalesAgentVO mSalesAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_agent);

        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    private void parseIntent() {
        json = getIntent().getStringExtra("object");

        // A JSONException stops parsing at the failing entry; the list keeps the entries already
        // added and mMoney keeps their partial sum. If the array itself fails to parse, arrayList
        // stays null and the adapter reports zero rows.
        try {
            JSONArray jsonArray = new JSONArray(json);
            arrayList = new ArrayList<SalesAgentVO>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                mSalesAgent = new SalesAgentVO();
                mSalesAgent.setCreator(jsonObject1.getString("Creator"));
                mSalesAgent.setCreatorName(jsonObject1.getString("CreatorName"));
                mSalesAgent.setQty(jsonObject1.getString("Qty"));
                mSalesAgent.setfHsub(jsonObject1.getString("FHsub"));
                // Parses the same FHsub string that is stored on the item, so the header total
                // matches the listed amounts.
                double a = Double.valueOf(jsonObject1.getString("FHsub"));
                mMoney += a;
                arrayList.add(mSalesAgent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sellerName = getIntent().getStringExtra("sellerName");
        DiQusellerCode = getIntent().getStringExtra("DiQusellerCode");
        itemIds = getIntent().getStringExtra("itemIds");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        // parseIntent must run first, because mMoney is only filled there.
        mTvTime.setText(sellerName + ":" + mMoney);
        mListView = (ListView) findViewById(R.id.list);
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes arrayList directly, which matches the adapter built over
                // the same list.
                String creatorId = arrayList.get(position).getCreator();
                Intent intent = new Intent();
                intent.putExtra("DiQusellerCode", DiQusellerCode);
                intent.putExtra("creatorID", creatorId);
                intent.putExtra("itemIds", itemIds);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.setClass(SalesAgentActivity.this, SalesDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // 初始化操作
        mSalesAgentAdapter = new SalesAgentAdapter(this, arrayList);
        mListView.setAdapter(mSalesAgentAdapter);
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
     * 代理商销量列表适配器
     */
    public class SalesAgentAdapter extends BaseAdapter {

        private List<SalesAgentVO> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public SalesAgentAdapter(Context context, List<SalesAgentVO> data) {
            mData = data;
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Only replaces the list; the ListView redraws only after notifyDataSetChanged is called.
         */
        public void setmData(List<SalesAgentVO> mData) {
            this.mData = mData;
        }

        public List<SalesAgentVO> getmData() {
            return mData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a failed parse shows an empty list.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            Tag tag;
            View view;
            // A row view is inflated only when none is recycled, and its TextView is cached in a
            // Tag so later binds skip findViewById.
            if (convertView == null) {
                tag = new Tag();
                view = mInflater.inflate(R.layout.subordinate_item, null);
                tag.item_name = (TextView) view.findViewById(R.id.name);
                view.setTag(tag);
            } else {
                view = convertView;
                tag = (Tag) view.getTag();
            }

            SalesAgentVO salesAgentVO = mData.get(position);
            tag.item_name.setText(salesAgentVO.getCreatorName() + "        销量：" + salesAgentVO.getfHsub());
            // The background is set on every bind because recycled views are reused for any
            // position.
            view.setBackgroundColor(android.graphics.Color.WHITE);

            return view;
        }

        private class Tag {
            TextView item_name;
        }
    }
}
