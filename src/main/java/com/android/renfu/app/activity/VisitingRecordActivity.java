/*
 * Shows a list of visit records passed in as a JSON array string under the "object" extra, with
 * the query's start and end dates shown above it. parseIntent turns each array element into a
 * VisitingRecordVO, and initData hands the resulting list to VisitingRecordAdapter for the
 * ListView.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.VisitingRecordAdapter;
import com.android.renfu.app.model.VisitingRecordVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description:拜访记录
*/
public class VisitingRecordActivity extends BaseActivity implements View.OnClickListener{

private ImageView mIvBack;
private TextView mTvTime;
private ListView mListView;

private VisitingRecordAdapter mVisitingRecordAdapter;

private String json;
private String startDate,endDate;
private ArrayList<VisitingRecordVO> arrayList;
/**
 * Holder for the element being parsed; each loop pass assigns a new object before adding it to the
 * list.
 */
private VisitingRecordVO visitingRecors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visiting_record);
		parseIntent();
		initViews();
		initListeners();
		initData();
	}

	private void parseIntent() {
		// Each element must be an object with GuestTypeName, CreateTime, Purpose, Effect and
		// ActualMoney. getString throws on a missing key, and the catch below then keeps only the
		// records added before that element.
		json = getIntent().getStringExtra("object");
		//解析json数据
		try {
			JSONArray array = new JSONArray(json);
			arrayList = new ArrayList<VisitingRecordVO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject)array.get(i);
				visitingRecors = new VisitingRecordVO();
				visitingRecors.setType(jsonObject.getString("GuestTypeName"));
				visitingRecors.setCreatetime(jsonObject.getString("CreateTime"));
				visitingRecors.setPurpose(jsonObject.getString("Purpose"));
				visitingRecors.setEffect(jsonObject.getString("Effect"));
				visitingRecors.setMonery(jsonObject.getString("ActualMoney"));
				arrayList.add(visitingRecors);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The start date is read from the "statrDate" key, so the sender must use that spelling.
		startDate = getIntent().getStringExtra("statrDate");
		endDate = getIntent().getStringExtra("endDate");
	}
	
	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		// Needs startDate and endDate, which is why onCreate calls parseIntent before initViews;
		// the label reads as the start text, a tilde, then the end text.
		mTvTime.setText(startDate+"~"+endDate);
		mListView = (ListView) findViewById(R.id.list);
	}

	private void initListeners() {
		mIvBack.setOnClickListener(this);
	}

	private void initData() {
		mVisitingRecordAdapter = new VisitingRecordAdapter(this,arrayList);
		mListView.setAdapter(mVisitingRecordAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
