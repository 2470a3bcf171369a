/*
 * Shows this month's sales per item from a JSON array in the "object" extra, along with the total
 * sales money. Each element becomes a MonthSalectVO with item, spec, quantity and money strings.
 * parseIntent also adds each row's money into a running double total. initViews then shows that
 * total and binds the list to MonthSalectAdapter, so parsing must finish first.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.MonthSalectAdapter;
import com.android.renfu.app.model.MonthSalectVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本月销售统计
 */
public class MonthSalesActivity extends BaseActivity {
    private String json;
    private ArrayList<MonthSalectVO> list;
    private ListView mListView;
    private ImageView mIvBack;
    /**
     * Running total that starts at 0.0 and is added to once per parsed row. For example, rows of
     * 100, 250.5 and 49.5 give 400.0.
     */
    private double moneys;
    private TextView mMoney;
    /**
     * Holds only the current row's value while the loop adds it to moneys.
     */
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_sales);
        parseIntent();
        initViews();
        initListener();
    }

    private void parseIntent() {
        json = getIntent().getStringExtra("object");
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Stays null if the extra is not a JSON array, in which case the total remains 0.0.
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object1=(JSONObject) jsonArray.get(i);
                MonthSalectVO monthSalectVO = new MonthSalectVO();
                monthSalectVO.setItem(object1.getString("Item"));
                monthSalectVO.setItemguige(object1.getString("Itemguige"));
                monthSalectVO.setThisMonthSaleQty(object1.getString("ThisMonthSaleQty"));
                monthSalectVO.setThisMonthSaleMoney(object1.getString("ThisMonthSaleMoney"));
                // Every row's money string is parsed as a number. A JSONException or a money string
                // that is not numeric stops the loop, but the rows and total added before it are kept.
                money = Double.parseDouble(object1.getString("ThisMonthSaleMoney"));
                moneys+=money;
                list.add(monthSalectVO);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mMoney = (TextView) findViewById(R.id.tv_money);
        // Concatenation uses Double.toString, so whole sums show a trailing ".0" (for example
        // "400.0"), and sums of 10,000,000 or more switch to exponent form such as "1.2E7".
        mMoney.setText(""+moneys);
        mListView = (ListView) findViewById(R.id.list);
        // This adapter takes the list first and the context second.
        MonthSalectAdapter monthSalectAdapter = new MonthSalectAdapter(list,getApplicationContext());
        mListView.setAdapter(monthSalectAdapter);
    }
    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

}
