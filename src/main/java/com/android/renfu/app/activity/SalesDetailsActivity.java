/*
 * Fetches sales detail rows for one agent, item set and date range and lists them with a running
 * total. parseIntent reads the query from the intent and starts a worker thread that calls
 * GoodsService.getSaleDetail and posts the reply to handler as message 1. The handler runs on the
 * main thread after onCreate has finished, so the views and the empty adapter from initViews and
 * initData already exist. It either shows a no-sales toast or passes the reply to parseJson, which
 * builds the ProductVO list, sums the amounts and swaps the list into the adapter.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.model.ProductVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private ImageView mLoadingAnim;
    private ListView mListView;
    private TextView mTvMonry;
    private ProductVO mProductVO;

    /**
     * Running total of FHsub amounts, added to in parseJson.
     */
    private double d;

    private List<ProductVO> mProductList;
    private MySaleVolumeAdapter saleVolumeAdapter;
    private String json;

    private String DiQusellerCode;
    private String creatorID;
    private String itemIds;
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_details);

        parseIntent();
        initViews();
        initListeners();
        initData();
    }

    private void parseIntent() {
        DiQusellerCode = getIntent().getStringExtra("DiQusellerCode");
        creatorID = getIntent().getStringExtra("creatorID");
        itemIds = getIntent().getStringExtra("itemIds");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        // The network call runs off the main thread; a null reply sends no message, so the list
        // stays empty.
        new Thread(new Runnable() {
            private GoodsService gs;

                @Override

                public void run() {
                    gs = new GoodsService(SalesDetailsActivity.this);

                    json = gs.getSaleDetail(DiQusellerCode, creatorID, itemIds, startDate, endDate);
                    if (json != null) {
                        System.out.println("a:" + json);
                        Message mmm = Message.obtain();
                        mmm.what = 1;
                        // The reply string is the message object, and the handler casts it back to
                        // String.
                        mmm.obj = json;
                        handler.sendMessage(mmm);
                    }
                }
            }).start();
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.list);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
        mTvMonry = (TextView) findViewById(R.id.tv_money);
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        // 初始化操作
        // 给ListView绑定数据
        saleVolumeAdapter = new MySaleVolumeAdapter(this, mProductList);
        mListView.setAdapter(saleVolumeAdapter);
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
     * Created on the main thread, so messages from the worker are handled there and may update
     * views.
     */
    private Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    System.out.println("数据：" + (String) msg.obj);
                    // The exact reply anyType{} is treated as no sales for the period: the loading
                    // view is hidden and a toast is shown instead of parsing.
                    if (((String) msg.obj).equals("anyType{}")) {

                        showLoading(false);
                        Toast.makeText(SalesDetailsActivity.this, "该代理商本时间段没有销量！", Toast.LENGTH_LONG).show();
                    } else {
                        parseJson((String) msg.obj);
                    }
                }

            };
        };

    private class MySaleVolumeAdapter extends BaseAdapter {

        private List<ProductVO> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public MySaleVolumeAdapter(Context context, List<ProductVO> data) {
            mData = data;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setmData(List<ProductVO> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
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
            if (convertView == null) {
                tag = new Tag();
                // A row view is inflated only when none is recycled, and its four TextViews are
                // cached in a Tag; each bind fills only name, quantity and money.
                view = mInflater.inflate(R.layout.sale_volume_item, null);
                tag.name = (TextView) view.findViewById(R.id.tv_name);
                tag.quantity = (TextView) view.findViewById(R.id.tv_quantity);
                tag.money = (TextView) view.findViewById(R.id.tv_money);
                tag.percent = (TextView) view.findViewById(R.id.tv_percent);
                view.setTag(tag);
            } else {
                view = convertView;
                tag = (Tag) view.getTag();
            }

            ProductVO productVO = mData.get(position);
            tag.name.setText(productVO.getProduct_name());
            tag.quantity.setText("销量: " + productVO.getSale_quanty());
            tag.money.setText("金额: " + productVO.getSale_money());
            return view;
        }

        private class Tag {
            TextView name;
            TextView quantity;
            TextView money;
            TextView percent;
        }
    }

    /**
     * Json解析
     */
    private void parseJson(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            // A fresh list is built on each call, and the adapter receives it only after every
            // entry has parsed, so a JSONException leaves the previous rows on screen.
            mProductList = new ArrayList<ProductVO>();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // 设置对象
                mProductVO = new ProductVO();
                // 品名：
                mProductVO.setProduct_name(jsonObject.getString("Itemname"));

                // 销量：
                mProductVO.setSale_quanty(jsonObject.getString("Qty"));

                // 金额：
                mProductVO.setSale_money(jsonObject.getString("FHsub"));
                double a = Double.valueOf(jsonObject.getString("FHsub"));
                System.out.println(a);
                // Adding through BigDecimal.valueOf keeps each step at the decimal digits shown;
                // for example, 0.1 plus 0.2 gives 0.3, where plain double addition gives
                // 0.30000000000000004.
                d = BigDecimal.valueOf(d).add(BigDecimal.valueOf(a)).doubleValue();
                // 添加到返回的集合中
                mProductList.add(mProductVO);
            }
            // 关闭LOADING状态
            showLoading(false);
            mTvMonry.setText("总金额：" + d);
            // 更新适配器
            saleVolumeAdapter.setmData(mProductList);
            // setmData alone does not refresh the ListView; notifyDataSetChanged makes it query
            // getCount again and rebind its rows.
            saleVolumeAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // On a parse failure the loading view is hidden and a failure toast is shown, and the
            // partially built list is never handed to the adapter.
            e.printStackTrace();
            showLoading(false);
            Toast.makeText(SalesDetailsActivity.this, "数据解析失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Casts the anim view's drawable to AnimationDrawable, so that layout image must be one.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
            ad.start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            AnimationDrawable ad = (AnimationDrawable) mLoadingAnim.getDrawable();
            ad.stop();
        }
    }

    @SuppressWarnings("unused")
    private void BigDecimal(String s) {
    }
}
