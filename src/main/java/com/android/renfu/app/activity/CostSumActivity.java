/*
 * Shows a cost summary built from a JSON array passed in the launching intent: sale, market and
 * borrow amounts plus their sum. The user can then open the market or sale detail. onCreate reads
 * the extras, binds the views, wires the clicks and then parses the JSON. Tapping the market or
 * sale row checks connectivity, shows a hint dialog and fetches the detail through CostService on
 * a background thread. The result goes to mHandler on the main thread, which closes the dialog and
 * starts MarketCostDetailActivity with the JSON and a fee-type flag. The seller code and date
 * range from the intent are reused as the query parameters.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.PlatformService;

import org.json.JSONException;

public class CostSumActivity extends BaseActivity implements View.OnClickListener {



    private String			sellerCode;//代理商代码
    private String 			startDate;//开始时间
    private String 			endDate;//截止时间


    private ImageView mIvBack;//返回键
    private TextView  mTvTotal;//合计费用
    private TextView  mTvSale;//销售费用
    private TextView  mTvMarket;//市场费用
    private TextView  mTvBorrow;//借款费用
    private LinearLayout mLlMarket;
    private LinearLayout mLlSale;

    /**
     * Raw summary JSON from the intent. It is parsed once by initJson.
     */
    private String	json;
    /**
     * Running sum of every fyMoney. It starts at 0.0 and is only added to in initJson.
     */
    private double  total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_sum);

        json = getIntent().getStringExtra("json");
        sellerCode = getIntent().getStringExtra("sellerCode");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        initViews();
        initListener();
        // Must come after initViews, because parsing writes straight into the text views.
        initJson();
    }

    private void initViews(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvMarket = (TextView) findViewById(R.id.tv_market);
        mTvSale = (TextView) findViewById(R.id.tv_sale);
        mTvBorrow = (TextView) findViewById(R.id.tv_borrow);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mLlMarket = (LinearLayout) findViewById(R.id.market);
        mLlSale = (LinearLayout) findViewById(R.id.sale);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mLlMarket.setOnClickListener(this);
        mLlSale.setOnClickListener(this);
    }

    /**
     * Entries are mapped by position: index 0 to sale, 1 to market, and every later index to
     * borrow, so with four entries the fourth overwrites the third's borrow text. If the JSON is
     * malformed or an amount is not numeric, the loop stops there. The labels already set stay,
     * and the total text is left unchanged.
     */
    private void initJson(){
        try {
            org.json.JSONArray jsonArray =new org.json.JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObj = (org.json.JSONObject) jsonArray.get(i);
                if (i==0){
                    mTvSale.setText(jsonObj.getString("fyMoney"));
                }else if (i==1){
                    mTvMarket.setText(jsonObj.getString("fyMoney"));
                }else {
                    mTvBorrow.setText(jsonObj.getString("fyMoney"));
                }
                double a = Double.parseDouble(jsonObj.getString("fyMoney"));
                // BigDecimal.valueOf goes through Double.toString, so 0.1 + 0.2 sums to 0.3 here
                // rather than 0.30000000000000004.
                total = java.math.BigDecimal.valueOf(total).add(java.math.BigDecimal.valueOf(a)).doubleValue();
            }
            // Shows the double's own text form, so 1500 appears as "1500.0".
            mTvTotal.setText(""+total);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.market://市场费用
                // Fee type "1" means market and "2" means sale. Submit uses it both as the query
                // argument and to choose the handler message code.
                submit(sellerCode,startDate,endDate,"1");
                break;
            case R.id.sale:
                submit(sellerCode,startDate,endDate,"2");
                break;
            default:
                break;
        }
    }

    /**
     * Returns before showing the dialog when there is no network. Otherwise the lookup runs on a
     * new thread, and its result reaches the main thread 200 ms later through mHandler.
     */
    private void submit(final String sellerCode, final String startDate, final String endDate, final String feeType){
        if (!canSubmit()) {
            return;
        }
        showHintDialog(R.string.uploading);
        new Thread(new Runnable() {
            public void run() {
                CostService costService = new CostService(CostSumActivity.this);
                // Blocking service call kept off the main thread. Whatever it returns, including
                // null, is passed on unchanged as msg.obj.
                String json = costService.getMyCostDetail(sellerCode,startDate,endDate,feeType);
                if (feeType.equals("1")){
                    Message msg = Message.obtain();
                    msg.what = MSG_SEARCH_TRIP_DONE;
                    msg.obj = json;
                    // Posting through mHandler moves the result back to the main thread, where the
                    // dialog and startActivity calls are made.
                    mHandler.sendMessageDelayed(msg, 200L);
                }else if (feeType.equals("2")){
                    Message msg = Message.obtain();
                    msg.what = MSG_SEARCH_TRIP_DONES;
                    msg.obj = json;
                    mHandler.sendMessageDelayed(msg, 200L);
                }
            }
        }).start();
    }

    /**
     * Message codes that tell mHandler whether a result belongs to the market or the sale query.
     */
    private final int MSG_SEARCH_TRIP_DONE = 2;
    private final int MSG_SEARCH_TRIP_DONES = 3;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the main thread. Submit posts only codes 2 and 3; any other code
     * closes the dialog and shows the network failure toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH_TRIP_DONE) {
                cancelHintDialog();
                String json = (String) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("json", json);//市场费用
                // Passes the fee type on to the detail screen: "1" for market and "2" for sale.
                intent.putExtra("aaa","1");
                intent.setClass(CostSumActivity.this,
                        MarketCostDetailActivity.class);
                CostSumActivity.this.startActivity(intent);
            }
            else if (msg.what == MSG_SEARCH_TRIP_DONES) {
                cancelHintDialog();
                String json = (String) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("json", json);//销售费用
                intent.putExtra("aaa","2");
                intent.setClass(CostSumActivity.this,
                        MarketCostDetailActivity.class);
                CostSumActivity.this.startActivity(intent);
            }
            else {
                cancelHintDialog();
                Toast.makeText(CostSumActivity.this, "查询失败,请检查网络设置!", Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * Gate for submit. It returns false and shows a toast when PlatformService reports no
     * connection.
     */
    private boolean canSubmit() {
        if (!(PlatformService.getInstance(this).isConnected())) {
            Toast.makeText(this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }




}
