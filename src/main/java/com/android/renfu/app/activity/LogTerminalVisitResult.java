/*
 * Lists the visits carried in a JsonTwoVO intent extra, and opens the detail screen for the tapped
 * visit. parseIntent parses the wrapper's Json1 string into Json1VO records and then attaches the
 * adapter. Each row shows a record's visit time, effect and purpose. A tap forwards the chosen
 * record, together with the wrapper's Json2 string, to LogTerminalVisitDetail.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.Json1VO;
import com.android.renfu.app.model.JsonTwoVO;
import com.android.renfu.app.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LogTerminalVisitResult extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private TextView tv_tt;
	private LinearLayout lltt;
	private ListView lv;
	private List<Json1VO> ls_result;
	private JsonTwoVO jVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.activity_myterminal_visit_result);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("客户拜访查询结果");
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
	}

	private void parseIntent() {
		jVo = (JsonTwoVO) getIntent().getSerializableExtra("JsonVO");
		// Both the wrapper and its Json1 string must be non-null before parsing. Otherwise no
		// adapter is set and the list stays empty.
		if (jVo != null&&jVo.getJson1()!=null) {
			ls_result = JsonUtil.fromJson(jVo.getJson1(),
					new TypeToken<List<Json1VO>>() {
					}.getType());
			lv.setAdapter(adapter);
		}
	}

	/**
	 * Nothing to do here, because the rows are filled by the adapter.
	 */
	private void initData() {
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Each row prefixes labels to CreateTime, Effect and Purpose of one visit, reusing inflated
	 * rows through the tagged ViewHolder.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		class ViewHolder {
			public TextView tv_date;
			public TextView tv_effect;
			public TextView tv_purpose;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				// 1.根据layoutId加载布局文件并生成view对象
				v = LayoutInflater
						.from(getApplicationContext())
						.inflate(R.layout.item_terminal_visit_summary, null);
				// 2.使用view对象调用findviewbyid
				holder.tv_date = ((TextView) v.findViewById(R.id.date));
				holder.tv_effect = ((TextView) v.findViewById(R.id.effect));
				holder.tv_purpose = ((TextView) v.findViewById(R.id.purpose));
				// 3.使用holder/tag把findviewbyid获得的view对象保留起来
				v.setTag(holder);
			} else {
				v = convertView;
				// 4.使用已有的view对象获取holder
				holder = (ViewHolder) v.getTag();
			}
			// 5.根据当前的position设置这个item中的数据

			holder.tv_date.setText("拜访时间："
					+ ls_result.get(position).getCreateTime());
			holder.tv_effect.setText("拜访效果："
					+ ls_result.get(position).getEffect());
			holder.tv_purpose.setText("拜访目的："
					+ ls_result.get(position).getPurpose());

			return v;
		}

		@Override
		public Object getItem(int position) {
			return ls_result.get(position);
		}

		@Override
		public int getCount() {
			return ls_result == null ? 0 : ls_result.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only after parseIntent set the adapter, so jVo and ls_result are non-null
		// here. Every row passes the same Json2 string from jVo, and only the Json1VO record
		// depends on the tapped position.
		String json2=jVo.getJson2();
		Json1VO json1vo=ls_result.get(position);
		Intent intent=new Intent(LogTerminalVisitResult.this, LogTerminalVisitDetail.class);
		intent.putExtra("Json1", json1vo);
		intent.putExtra("Json2", json2);
		startActivity(intent);
	}

}
