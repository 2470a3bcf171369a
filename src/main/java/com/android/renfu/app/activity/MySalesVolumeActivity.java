/*
 * Shows a list of sellers and their sales amounts, starting from a JSON array passed in the
 * launching intent, and lets the user drill down by tapping a row. parseIntent fills arrayList and
 * the running total mMoney before initViews writes the header and initData binds the adapter. A
 * row tap starts a background GoodsService call, and mHandler receives the reply on the main
 * thread. If the row's EmpDuty matches one fixed title, the reply opens SalesAgentActivity;
 * otherwise parseJson replaces the list in place.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.model.MySalesVolumeVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySalesVolumeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTime;
    private String json;
    /**
     * Rows behind the list; the click handler indexes it by position, so it must always hold the
     * same rows the adapter shows.
     */
    private List<MySalesVolumeVO> arrayList;
    private MySalesVolumeVO mMySalesVolume;
    private MySalesVolumeAdapter mySalesVolumeAdapter;
    private ListView mListView;
    /**
     * Sum of every row's FHsub value; for example "120.5" and "79.5" give 200.0.
     */
    private double mMoney;
    private String realName;
    private String itemIds;
    private String startDate;
    private String endDate;
    /**
     * Set only when a row with the matching duty title is tapped, then forwarded to the next
     * screen.
     */
    private String DiQusellerCode;
    private final int MSG_SEARCH_DONE = 2;
    private final int MSG_SEARCH_DONES = 3;
    private ImageView mLoadingAnim;
    /**
     * Name from the last tapped row; it becomes the header label after a reload and is passed as
     * an extra.
     */
    private String sellerName;

    /**
     * The handler is built while the activity is constructed on the main thread, so its messages
     * run there and may touch views that the worker threads must not touch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_SEARCH_DONE) {
                System.out.println("数据：" + (String) msg.obj);
                parseJson((String) msg.obj);
            } else if (msg.what == MSG_SEARCH_DONES) {
                showLoading(false);
                String reply = (String) msg.obj;
                // The literal "anyType{}" reply is treated as an empty result, so a toast is shown
                // instead of opening the next screen.
                if (!reply.equals("anyType{}")) {
                    // Forwards the reply and the same item and date filters so the next screen can
                    // keep querying with them.
                    Intent intent = new Intent();
                    intent.putExtra("object", reply);
                    intent.putExtra("sellerName", sellerName);
                    intent.putExtra("DiQusellerCode", DiQusellerCode);
                    intent.putExtra("itemIds", itemIds);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.setClass(MySalesVolumeActivity.this, SalesAgentActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MySalesVolumeActivity.this, "该地区经理本时间段没有销量！", Toast.LENGTH_LONG).show();
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sales_volume);
        // parseIntent must run before initViews, which reads realName and mMoney, and initViews
        // must run before initData, which needs mListView.
        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    /**
     * If the JSON cannot be parsed, the exception is caught and arrayList may stay null or hold
     * only the rows read before the failure; getCount returns 0 for null.
     */
    private void parseIntent() {
        json = getIntent().getStringExtra("object");
        try {
            JSONArray jsonArray = new JSONArray(json);
            arrayList = new ArrayList<MySalesVolumeVO>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                mMySalesVolume = new MySalesVolumeVO();
                mMySalesVolume.setSellerCode(jsonObject.getString("SellerCode"));
                mMySalesVolume.setSellerName(jsonObject.getString("SellerName"));
                mMySalesVolume.setEmpDuty(jsonObject.getString("EmpDuty"));
                // JSONObject.getString also turns numeric JSON values into strings, so the amounts
                // are parsed back with Double.valueOf.
                mMySalesVolume.setQty(jsonObject.getString("Qty"));
                mMySalesVolume.setfHsub(jsonObject.getString("FHsub"));
                Double numMoney1 = Double.valueOf(jsonObject.getString("FHsub"));
                mMoney += numMoney1;
                arrayList.add(mMySalesVolume);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        realName = getIntent().getStringExtra("realName");
        itemIds = getIntent().getStringExtra("itemIds");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        // Concatenating the double prints it in Java's default form, for example "Name:200.0".
        mTvTime.setText(realName + ":" + mMoney);
        mListView = (ListView) findViewById(R.id.list);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The spinner is hidden in the handler once the reply arrives, on both the
                // MSG_SEARCH_DONE and MSG_SEARCH_DONES paths.
                showLoading(true);
                String s = arrayList.get(position).getEmpDuty();
                sellerName = arrayList.get(position).getSellerName();
                System.out.println("职务：" + s);
                // The duty title picks the endpoint: rows with this title go to getSaleVolumes and
                // a new screen, and all other rows reload this list through getSaleVolume.
                if (s.equals("地区经理")) {
                    DiQusellerCode = arrayList.get(position).getSellerCode();
                    submits(DiQusellerCode, itemIds, startDate, endDate);
                } else {
                    String sellerCode = arrayList.get(position).getSellerCode();
                    submit(sellerCode, itemIds, startDate, endDate);
                }
            }
        });
    }

    private void initData() {
        mySalesVolumeAdapter = new MySalesVolumeAdapter(this, arrayList);
        mListView.setAdapter(mySalesVolumeAdapter);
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
     * The network call runs on a new thread because Android does not allow network access on the
     * main thread; the reply is posted with a 200 ms delay and tagged MSG_SEARCH_DONE.
     */
    private void submit(final String sellerCodes, final String itemIdss, final String startDates, final String endDates) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = new GoodsService(MySalesVolumeActivity.this).getSaleVolume(sellerCodes, itemIdss, startDates, endDates);
                System.out.println("测试：" + reply);
                Message msg = Message.obtain();
                msg.what = MySalesVolumeActivity.this.MSG_SEARCH_DONE;
                msg.obj = reply;
                MySalesVolumeActivity.this.mHandler.sendMessageDelayed(msg, 200);
            }
        }).start();
    }

    /**
     * Same as submit but calls getSaleVolumes and tags the reply MSG_SEARCH_DONES, so the handler
     * opens SalesAgentActivity instead of reloading.
     */
    private void submits(final String sellerCodes, final String itemIdss, final String startDates, final String endDates) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = new GoodsService(MySalesVolumeActivity.this).getSaleVolumes(sellerCodes, itemIdss, startDates, endDates);
                System.out.println("1：" + reply);
                Message msg = Message.obtain();
                msg.what = MySalesVolumeActivity.this.MSG_SEARCH_DONES;
                msg.obj = reply;
                MySalesVolumeActivity.this.mHandler.sendMessageDelayed(msg, 200);
            }
        }).start();
    }


    /**
     * Rebuilds the list from a reply: arrayList is replaced and mMoney reset to 0 first, so the
     * header total covers only the new rows.
     */
    private void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            arrayList = new ArrayList<MySalesVolumeVO>();
            mMoney = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                mMySalesVolume = new MySalesVolumeVO();
                mMySalesVolume.setSellerCode(jsonObject.getString("SellerCode"));
                mMySalesVolume.setSellerName(jsonObject.getString("SellerName"));
                mMySalesVolume.setEmpDuty(jsonObject.getString("EmpDuty"));
                mMySalesVolume.setQty(jsonObject.getString("Qty"));
                mMySalesVolume.setfHsub(jsonObject.getString("FHsub"));
                Double numMoney1 = Double.valueOf(jsonObject.getString("FHsub"));
                mMoney += numMoney1;
                arrayList.add(mMySalesVolume);
            }
            // After a drill-down the header shows the tapped seller's name instead of the name
            // passed in the intent.
            mTvTime.setText(sellerName + ":" + mMoney);
            showLoading(false);
            // setmData does not refresh the view by itself, so notifyDataSetChanged must follow
            // it.
            mySalesVolumeAdapter.setmData(arrayList);
            mySalesVolumeAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure arrayList is reset to the adapter's current list, so tap
            // positions still match the rows on screen.
            arrayList = mySalesVolumeAdapter.getmData();
            showLoading(false);
        }
    }

    /**
     * Toggles the loading image and its frame animation together; the cast requires the image's
     * drawable to be an AnimationDrawable.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    /**
     * Binds each MySalesVolumeVO to one row showing the seller name and FHsub amount.
     */
    public class MySalesVolumeAdapter extends BaseAdapter {
        private Context mContext;
        private List<MySalesVolumeVO> mData;
        private LayoutInflater mInflater;

        public MySalesVolumeAdapter(Context cTx, List<MySalesVolumeVO> data) {
            this.mData = data;
            this.mContext = cTx;
            mInflater = LayoutInflater.from(cTx);
        }

        public void setmData(List<MySalesVolumeVO> mData) {
            this.mData = mData;
        }

        public List<MySalesVolumeVO> getmData() {
            return mData;
        }

        @Override
        public int getCount() {
            // mData is null when parseIntent failed before creating the list, and this check shows
            // an empty list in that case.
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled row views keep their TextView in a Tag, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Tag tag;
            if (convertView == null) {
                tag = new Tag();
                convertView = mInflater.inflate(R.layout.subordinate_item, null);
                tag.item_name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(tag);
            } else {
                tag = (Tag) convertView.getTag();
            }
            tag.item_name.setText(mData.get(position).getSellerName() + "        销量：" + mData.get(position).getfHsub());
            // The background is set on each bind, so a recycled row never keeps a color from an
            // earlier use.
            convertView.setBackgroundColor(Color.WHITE);
            return convertView;
        }

        private class Tag {
            TextView item_name;
        }
    }
}
