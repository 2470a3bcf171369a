package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.AppreiseAdapter;
import com.android.renfu.app.model.AppreiseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppreiseListActivity extends BaseActivity implements View.OnClickListener
{

	private ListView mListView;
	private ImageView mIvBack;
	private AppreiseAdapter mAppreiseAdapter;
	private String json;
	private ArrayList<AppreiseVO> arrayList;
	private AppreiseVO appreises;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appreise_list);

		// parseIntent has to run before initData. The adapter is built from the list filled here,
		// and arrayList stays empty if the extra is missing or not a JSON array.
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	private void parseIntent()
	{
		Intent intent = this.getIntent();
		json = intent.getStringExtra("object");
		arrayList = new ArrayList<AppreiseVO>();
		if (json == null)
		{
			return;
		}
		try
		{
			// The "object" extra is expected to be a JSON array string, with one object per
			// appraisal record.
			JSONArray storeJson = new JSONArray(json);
			for (int i = 0; i < storeJson.length(); i++)
			{
				// Each of the six keys is read with optString, so a missing key gives an empty
				// string and the record is still kept.
				JSONObject childJson = storeJson.getJSONObject(i);
				appreises = new AppreiseVO();
				appreises.setSellerName(childJson.optString("SellerName"));
				appreises.setYearMonth(childJson.optString("YearMonth"));
				appreises.setPointsProject(childJson.optString("PointsProject"));
				appreises.setPointsScore(childJson.optString("PointsScore"));
				appreises.setPointsTime(childJson.optString("PointsTime"));
				appreises.setPointsSellerName(childJson.optString("PointsSellerName"));

				arrayList.add(appreises);

			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void initViews()
	{
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.list);
	}

	private void initListener()
	{
		mIvBack.setOnClickListener(this);
	}

	private void initData()
	{
		// The adapter gets whatever parseIntent left in arrayList. This can be an empty list.
		mAppreiseAdapter = new AppreiseAdapter(AppreiseListActivity.this, arrayList);
		mListView.setAdapter(mAppreiseAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				onBackPressed();
				break;
		}
	}
}
