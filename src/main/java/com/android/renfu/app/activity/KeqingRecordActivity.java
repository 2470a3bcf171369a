/*
 * Edits one cost entry (name, type, amount and remark), prefilled from the launching intent, and
 * returns it as the activity result. parseIntent reads the previous values, initViews writes them
 * into the fields and selects the type in the spinner, and the submit button packs the current
 * inputs into the result intent.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.renfu.app.R;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.util.StringUtil;

/**
 * 客情费用录入页面，结果返回给上级页面
 */
public class KeqingRecordActivity extends BaseActivity implements View.OnClickListener {

    // 上级页面传值
    private boolean is_terminal = false;

    /**
     * These defaults are replaced in parseIntent; getStringExtra returns null for an absent extra,
     * so these fields may end up null.
     */
    private String keqing_name = "";
    private int keqing_type_position = 0;
    private String keqing_money = "";
    private String keqing_remark = "";

    private EditText mEtName;
    private Spinner mSpKeqingType;
    private EditText mEtCostMoney;
    private EditText mEtRemark;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keqing_record);
        parseIntent();
        initViews();
        initListener();
    }

    private void parseIntent() {
        is_terminal = getIntent().getBooleanExtra("is_terminal", false);

        keqing_name =  getIntent().getStringExtra("keqing_name");
        keqing_type_position = getIntent().getIntExtra("keqing_type_position", 0);
        keqing_money = getIntent().getStringExtra("keqing_money");
        keqing_remark = getIntent().getStringExtra("keqing_remark");
    }

    private void initViews() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mSpKeqingType = (Spinner) findViewById(R.id.spinner_keqing_type);
        mEtCostMoney = (EditText) findViewById(R.id.edit_real_cost);
        mEtRemark = (EditText) findViewById(R.id.edit_remark);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        mEtCostMoney.setText(keqing_money);
        mEtRemark.setText(keqing_remark);
        // For terminal callers the name is prefilled only when an amount was passed, so a new
        // terminal entry starts with an empty name.
        if (is_terminal) {
            if (!StringUtil.isBlank(keqing_money)) {
                mEtName.setText(keqing_name);
            }
        } else {
            mEtName.setText(keqing_name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, StringConstants.KEQING_TYPE);
        mSpKeqingType.setAdapter(adapter);
        // keqing_type_position must be a valid index into KEQING_TYPE; the default 0 selects the
        // first type.
        mSpKeqingType.setSelection(keqing_type_position);
    }

    private void initListener() {
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The result is set only when both name and amount are non-blank. Otherwise the
                // page still finishes and the caller receives the default RESULT_CANCELED.
                if (!StringUtil.isBlank(mEtName.getText().toString()) && !StringUtil.isBlank(mEtCostMoney.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("keqing_name", mEtName.getText().toString());
                    intent.putExtra("keqing_type", mSpKeqingType.getSelectedItem().toString());
                    // This position matches the keqing_type_position extra read in parseIntent, so
                    // the same selection can be restored when the page is reopened.
                    intent.putExtra("keqing_type_position", mSpKeqingType.getSelectedItemPosition());
                    intent.putExtra("keqing_money", mEtCostMoney.getText().toString());
                    intent.putExtra("keqing_remark", mEtRemark.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
