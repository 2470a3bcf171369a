/*
 * Presents a menu of cost-application types. Two rows open their own activities, the back arrow
 * leaves the screen, and the remaining three rows show a toast saying that kind of cost has to be
 * applied for on the PC.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.renfu.app.R;

public class CostApplyActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private RelativeLayout mRlCostKeqing;
    private RelativeLayout mRlCostOther;
    private RelativeLayout mRlCostZhongduan;
    private RelativeLayout mRlCostMarket;
    private RelativeLayout mRlCostComplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_apply);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRlCostKeqing = (RelativeLayout) findViewById(R.id.rl_cost_keqing);
        mRlCostOther = (RelativeLayout) findViewById(R.id.rl_cost_other);
        mRlCostZhongduan = (RelativeLayout) findViewById(R.id.rl_cost_zhongduan);
        mRlCostMarket = (RelativeLayout) findViewById(R.id.rl_cost_market);
        mRlCostComplain = (RelativeLayout) findViewById(R.id.rl_cost_complain);

        mIvBack.setOnClickListener(this);
        mRlCostKeqing.setOnClickListener(this);
        mRlCostOther.setOnClickListener(this);
        mRlCostZhongduan.setOnClickListener(this);
        mRlCostMarket.setOnClickListener(this);
        mRlCostComplain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_cost_keqing:
                // An explicit intent with no extras; startActivity goes through BaseActivity's
                // override, so the first launch after the last stop gets the custom transition.
                Intent intentKeqing = new Intent();
                intentKeqing.setClass(CostApplyActivity.this, CostKeqingActivity.class);
                startActivity(intentKeqing);
                break;
            case R.id.rl_cost_other:
                Intent intentOther = new Intent();
                intentOther.setClass(CostApplyActivity.this, CostOtherActivity.class);
                startActivity(intentOther);
                break;
            // These three rows share one branch and open nothing; the duration 0 passed to
            // makeText has the same value as Toast.LENGTH_SHORT.
            case R.id.rl_cost_zhongduan:
            case R.id.rl_cost_market:
            case R.id.rl_cost_complain:
                Toast.makeText(CostApplyActivity.this, "该类费用请在PC端申请!", 0).show();
                break;
        }
    }
}
