/*
 * Shows per-person cost totals for a date range passed in through the launching intent. The "json"
 * extra is parsed into CostQueryVO rows plus three running sums, which appear as the 销售类, 市场类 and
 * 借支类 header texts; MyCostQueryAdapter lists the rows. Tapping a row whose duty is "地区经理" opens
 * DiQuCostQueryActivity for that person and range. Tapping any other row re-queries
 * CostService.getMyCost on a worker thread, and the handler replaces the list and totals with the
 * reply. The sums mXMoney, mSMoney and mJMoney are shared by parseIntent, parseJson and the tap
 * handler, which zeroes them before each re-query.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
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
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.model.CostQueryVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostQueryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView mListView;
    private String sellerName; // 姓名
    private String startDate; // 开始时间
    private String endDate; // 结束时间
    private String json;
    private CostQueryVO mCostQueryVO;
    private TextView mTvName;
    private TextView mTvSale;
    private TextView mTvMarket;
    private TextView mTvBorrow;
    /**
     * Holds the current rows. It is replaced wholesale by parseJson or the empty-reply branch and
     * indexed by tap position in the click listener.
     */
    private List<CostQueryVO> arrayList;
    private ImageView mLoadingAnim; // 加载动画
    private final int MSG_SEARCH_DONE = 2;
    private final int MSG_SEARCH_TRIP_DONE = 3;
    /**
     * Running sums of the XFeeMoney, SFeeMoney and JFeeMoney values over the shown rows. For
     * example, two rows with XFeeMoney "100" and "50.5" give mXMoney 150.5, displayed as
     * "销售类：150.5".
     */
    private double mXMoney;
    private double mSMoney;
    private double mJMoney;
    private MyCostQueryAdapter adapter;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH_TRIP_DONE) {
                cancelHintDialog();
                String json = (String) msg.obj;
                // The literal reply "anyType{}" is treated as having no rows: the list is emptied
                // and the headers print the sums that the tap handler already zeroed, for example
                // "销售类：0.0".
                if (json.equals("anyType{}")) {
                    showLoading(false);
                    mTvSale.setText("销售类：" + mXMoney);
                    mTvMarket.setText("市场类：" + mSMoney);
                    mTvBorrow.setText("借支类：" + mJMoney);
                    arrayList = new ArrayList<>();
                    adapter.setmData(arrayList);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CostQueryActivity.this, "该人员在该时间段没有费用！", Toast.LENGTH_LONG).show();
                } else {
                    // Any other reply goes to parseJson, which also hides the loading animation
                    // and refreshes the headers.
                    parseJson((String) msg.obj);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_query);
        // parseIntent fills arrayList and the sums that initViews prints and initData hands to the
        // adapter, so it has to run first.
        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    private void parseIntent() {
        sellerName = getIntent().getStringExtra("sellerName");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        json = getIntent().getStringExtra("json");

        try {
            // If the array itself fails to parse, arrayList stays null and the adapter reports
            // zero items. A JSONException on a later element keeps the rows and sums gathered
            // before it.
            JSONArray jsonArray = new JSONArray(json);
            arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                mCostQueryVO = new CostQueryVO();
                mCostQueryVO.setSellerCode(jsonObject.getString("SellerCode"));
                mCostQueryVO.setSellerName(jsonObject.getString("SellerName"));
                mCostQueryVO.setEmpDuty(jsonObject.getString("EmpDuty"));
                mCostQueryVO.setxFeeMoney(jsonObject.getString("XFeeMoney"));
                mCostQueryVO.setsFeeMoney(jsonObject.getString("SFeeMoney"));
                mCostQueryVO.setjFeeMoney(jsonObject.getString("JFeeMoney"));
                // Each amount arrives as a string. It is stored as text on the VO for the list row
                // and also parsed to a double for the header totals.
                double xMoney = Double.valueOf(jsonObject.getString("XFeeMoney"));
                mXMoney += xMoney;
                double sMoney = Double.valueOf(jsonObject.getString("SFeeMoney"));
                mSMoney += sMoney;
                double jMoney = Double.valueOf(jsonObject.getString("JFeeMoney"));
                mJMoney += jMoney;
                arrayList.add(mCostQueryVO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back); // 左上角的返回箭头
        mTvName = (TextView) findViewById(R.id.tv_name); // 姓名
        mTvName.setText("姓名：" + sellerName);
        mTvSale = (TextView) findViewById(R.id.tv_sale); // 销售类
        mTvSale.setText("销售类：" + mXMoney);
        mTvMarket = (TextView) findViewById(R.id.tv_market); // 市场类
        mTvMarket.setText("市场类：" + mSMoney);
        mTvBorrow = (TextView) findViewById(R.id.tv_borrow); // 借支类
        mTvBorrow.setText("借支类：" + mJMoney);
        mListView = (ListView) findViewById(R.id.list); //费用列表
        mLoadingAnim = (ImageView) findViewById(R.id.anim); //加载动画
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sums are zeroed before either branch so that the next parseJson starts from
                // zero. The 地区经理 branch leaves them at zero here and opens another screen instead.
                showLoading(true);
                mXMoney = 0;
                mSMoney = 0;
                mJMoney = 0;
                String sellerCode = arrayList.get(position).getSellerCode();
                // Rows whose EmpDuty is "地区经理" drill down to DiQuCostQueryActivity with the same
                // date range instead of re-querying in place.
                if (arrayList.get(position).getEmpDuty().equals("地区经理")) {
                    showLoading(false);
                    Intent intent = new Intent();
                    intent.putExtra("sellerCode", sellerCode);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.setClass(CostQueryActivity.this, DiQuCostQueryActivity.class);
                    startActivity(intent);
                } else {
                    String name = arrayList.get(position).getSellerName();
                    // Only the name header changes now; the totals and the list update when the
                    // reply reaches mHandler.
                    mTvName.setText("姓名：" + name);
                    submit(sellerCode, startDate, endDate);
                }
            }
        });
    }

    private void initData() {
        // The adapter keeps a reference to the list given here. Later results are swapped in
        // through setmData followed by notifyDataSetChanged.
        adapter = new MyCostQueryAdapter(CostQueryActivity.this, arrayList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                onBackPressed();
                break;
        }
    }

    private void showLoading(boolean showFlag) {
        if (showFlag) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    /**
     * The parameters shadow the fields with the same names; the caller passes the tapped row's
     * code and the range from the intent. The hint dialog shown here is dismissed by mHandler when
     * MSG_SEARCH_TRIP_DONE arrives, 200 ms after getMyCost returns.
     */
    private void submit(final String seller_code, final String startDate, final String endDate) {
        showHintDialog(R.string.uploading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CostService costService = new CostService(CostQueryActivity.this);
                System.out.println(startDate);
                System.out.println(endDate);
                String json = costService.getMyCost(seller_code, startDate, endDate);
                Message msg = Message.obtain();
                msg.what = MSG_SEARCH_TRIP_DONE;
                // The raw reply string travels to the main thread in msg.obj, and the handler
                // parses it there.
                msg.obj = json;
                mHandler.sendMessageDelayed(msg, 200);
            }
        }).start();
    }

    /**
     * Adds into sums that the tap handler already reset, then refreshes the three headers, hides
     * the loading animation and swaps the adapter's list. On a JSONException it only hides the
     * animation and shows a failure toast, without touching the headers or the adapter.
     */
    private void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                mCostQueryVO = new CostQueryVO();
                mCostQueryVO.setSellerCode(jsonObject.getString("SellerCode"));
                mCostQueryVO.setSellerName(jsonObject.getString("SellerName"));
                mCostQueryVO.setEmpDuty(jsonObject.getString("EmpDuty"));
                mCostQueryVO.setxFeeMoney(jsonObject.getString("XFeeMoney"));
                mCostQueryVO.setsFeeMoney(jsonObject.getString("SFeeMoney"));
                mCostQueryVO.setjFeeMoney(jsonObject.getString("JFeeMoney"));
                double xMoney = Double.valueOf(jsonObject.getString("XFeeMoney"));
                mXMoney += xMoney;
                double sMoney = Double.valueOf(jsonObject.getString("SFeeMoney"));
                mSMoney += sMoney;
                double jMoney = Double.valueOf(jsonObject.getString("JFeeMoney"));
                mJMoney += jMoney;
                arrayList.add(mCostQueryVO);
            }
            mTvSale.setText("销售类：" + mXMoney);
            mTvMarket.setText("市场类：" + mSMoney);
            mTvBorrow.setText("借支类：" + mJMoney);
            showLoading(false);
            adapter.setmData(arrayList);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            showLoading(false);
            Toast.makeText(CostQueryActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Renders each CostQueryVO as its name plus the three amount strings as received, not the
     * parsed doubles.
     */
    public class MyCostQueryAdapter extends BaseAdapter {
        private List<CostQueryVO> mData;
        private LayoutInflater mInflater;
        private Context mContext;

        public MyCostQueryAdapter(Context ctx, List<CostQueryVO> data) {
            mData = data;
            mContext = ctx;
            mInflater = LayoutInflater.from(ctx);
        }

        public void setmData(List<CostQueryVO> mData) {
            this.mData = mData;
        }

        public List<CostQueryVO> getmData() {
            return mData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can be bound before any rows exist.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Tag tag = null;
            // Reuses a recycled row's Tag holder, so the four findViewById lookups run once per
            // inflated row rather than on every bind.
            if (convertView == null) {
                tag = new Tag();
                convertView = mInflater.inflate(R.layout.cost_query_list_item, null);
                tag.item_name = (TextView) convertView.findViewById(R.id.item_name);
                tag.item_sale = (TextView) convertView.findViewById(R.id.item_sale);
                tag.item_market = (TextView) convertView.findViewById(R.id.item_market);
                tag.tv_borrow = (TextView) convertView.findViewById(R.id.tv_borrow);
                convertView.setTag(tag);
            } else {
                tag = (Tag) convertView.getTag();
            }
            tag.item_name.setText("姓名：" + mData.get(position).getSellerName());
            tag.item_sale.setText("销售类：" + mData.get(position).getxFeeMoney());
            tag.item_market.setText("市场类：" + mData.get(position).getsFeeMoney());
            tag.tv_borrow.setText("借支类：" + mData.get(position).getjFeeMoney());

            return convertView;
        }

        /**
         * A view holder attached through setTag. It caches the four text views of one row.
         */
        private class Tag {
            TextView item_name;
            TextView item_sale;
            TextView item_market;
            TextView tv_borrow;
        }
    }
}
