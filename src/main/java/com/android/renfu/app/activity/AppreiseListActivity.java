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
		// and arrayList stays null if the extra is not a JSON array.
		parseIntent();
		initViews();
		initListener();
		initData();
	}

	private void parseIntent()
	{
		Intent intent = this.getIntent();
		json = intent.getStringExtra("object");
		try
		{
			// The "object" extra is expected to be a JSON array string, with one object per
			// appraisal record.
			JSONArray storeJson = new JSONArray(json);
			arrayList = new ArrayList<AppreiseVO>();
			for (int i = 0; i < storeJson.length(); i++)
			{
				// Each of the six keys is read with getString, so a missing key throws. The loop
				// then stops, and only the entries before it are kept.
				JSONObject childJson = (JSONObject) storeJson.get(i);
				appreises = new AppreiseVO();
				appreises.setSellerName(childJson.getString("SellerName"));
				appreises.setYearMonth(childJson.getString("YearMonth"));
				appreises.setPointsProject(childJson.getString("PointsProject"));
				appreises.setPointsScore(childJson.getString("PointsScore"));
				appreises.setPointsTime(childJson.getString("PointsTime"));
				appreises.setPointsSellerName(childJson.getString("PointsSellerName"));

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
		// The adapter gets whatever parseIntent left in arrayList. This can be a partial list or
		// null.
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
