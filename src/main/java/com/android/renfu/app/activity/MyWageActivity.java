/*
 * Shows one salary slip that arrives as a JSON array string in the intent extra "object". onCreate
 * reads the extra, binds the text views, then parses the array and copies each named field into
 * its view. Every element writes to the same views, so with several elements the last one parsed
 * is what remains on screen. A JSONException is printed and stops the fill at that point, leaving
 * the later views as the layout set them.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renfu.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private TextView mTvTime, mTvName, mTvBasicSalary, mTvSenioritySalary,
			mTvJobPerformance, mTvSubsidy, mTvCommission, mTvReissue,
			mTvTotalHair1, mTvDebit1, mTvTotalHair2, mTvAccumulationFund,
			mTvPensionInsurance, mTvMedicalInsurance,
			mTvUnemploymentInsurance, mTvTaxAdjustment, mTvDebit2,
			mTvTotalDeductions, mTvRealWages;

	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wage);
		// Must be read before initJson, which parses this string.
		json = getIntent().getStringExtra("object");
		initViews();
		initListener();
		initJson();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvBasicSalary = (TextView) findViewById(R.id.tv_basic_salary);
		mTvSenioritySalary = (TextView) findViewById(R.id.tv_seniority_salary);
		mTvJobPerformance = (TextView) findViewById(R.id.tv_job_performance);
		mTvSubsidy = (TextView) findViewById(R.id.tv_subsidy);
		mTvCommission = (TextView) findViewById(R.id.tv_commission);
		mTvReissue = (TextView) findViewById(R.id.tv_reissue);
		mTvTotalHair1 = (TextView) findViewById(R.id.tv_total_hair1);
		mTvDebit1 = (TextView) findViewById(R.id.tv_debit1);
		mTvTotalHair2 = (TextView) findViewById(R.id.tv_total_hair2);
		mTvAccumulationFund = (TextView) findViewById(R.id.tv_accumulation_fund);
		mTvPensionInsurance = (TextView) findViewById(R.id.tv_pension_insurance);
		mTvMedicalInsurance = (TextView) findViewById(R.id.tv_medical_insurance);
		mTvUnemploymentInsurance = (TextView) findViewById(R.id.tv_unemployment_insurance);
		mTvTaxAdjustment = (TextView) findViewById(R.id.tv_tax_adjustment);
		mTvDebit2 = (TextView) findViewById(R.id.tv_debit2);
		mTvTotalDeductions = (TextView) findViewById(R.id.tv_total_deductions);
		mTvRealWages = (TextView) findViewById(R.id.tv_real_wages);
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
	}

	private void initJson() {
		try {
			// Text that is not a JSON array throws JSONException here, so no view is filled.
			JSONArray array = new JSONArray(json);

			for (int i = 0; i < array.length(); i++) {
				// The cast assumes every element is an object; any other element type raises
				// ClassCastException, which the catch below does not handle.
				JSONObject obj = (JSONObject) array.get(i);

				// getString throws JSONException when a key is absent, which skips every later
				// field; non-string values such as numbers are turned into their text form.
				mTvTime.setText(obj.getString("TheMonth"));
				mTvName.setText(obj.getString("SellerName"));
				mTvBasicSalary.setText(obj.getString("JiBenGongZi"));
				mTvSenioritySalary.setText(obj.getString("GongLingJinTie"));
				mTvJobPerformance.setText(obj.getString("GangWeiJiXiao"));
				mTvSubsidy.setText(obj.getString("BuZhu"));
				mTvCommission.setText(obj.getString("TiChen"));
				mTvReissue.setText(obj.getString("BuFa"));
				mTvTotalHair1.setText(obj.getString("YingFaTotal1"));
				mTvDebit1.setText(obj.getString("KouKuai1"));
				mTvTotalHair2.setText(obj.getString("YingFaTotal2"));
				mTvAccumulationFund.setText(obj.getString("GongJiJIn"));
				mTvPensionInsurance.setText(obj.getString("YangLaoBaoXian"));
				mTvMedicalInsurance.setText(obj.getString("YiLiaoBaoXian"));
				mTvUnemploymentInsurance.setText(obj.getString("ShiYeBaoXian"));
				mTvTaxAdjustment.setText(obj.getString("GeTiaoShui"));
				mTvDebit2.setText(obj.getString("KouKuai2"));
				mTvTotalDeductions.setText(obj.getString("KouKuaiTotal2"));
				mTvRealWages.setText(obj.getString("ShiFaGongZi"));
				((TextView)findViewById(R.id.tv_gljx)).setText(obj.getString("GuanliJiXiao"));
				((TextView)findViewById(R.id.tv_gljt)).setText(obj.getString("GeLeiJinTie"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// iv_back is the only view given this listener, so it is the only id handled.
		switch (v.getId()){
		case R.id.iv_back:
			onBackPressed();
			break;

		}
	}
}
