/*
 * Shows the details of one customer visit: header fields come from a Serializable Json1VO extra,
 * and a list of contacts is parsed from a JSON string extra. onCreate runs setView, initView,
 * parseIntent, initData and initListener in that order. This way the views exist before data is
 * bound to them, and ls_result is parsed before the list adapter reads it.
 */
package com.android.renfu.app.activity;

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
import com.android.renfu.app.model.Json2VO;
import com.android.renfu.app.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LogTerminalVisitDetail extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView iv_back;
	private TextView tv_tt;
	private LinearLayout lltt;
	private TextView tv_terminal;
	private TextView tv_person;
	private TextView tv_deptname;
	private TextView tv_date;
	private TextView tv_purpose;
	private TextView tv_effect;
	private ListView lv;
	private Json1VO json1vo;
	private List<Json2VO> ls_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must run first, because the later findViewById calls search the layout it sets.
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.activity_myterminal_visit_detail);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("客户拜访查询详情");
	}

	private void initView() {
		tv_terminal = (TextView) findViewById(R.id.tv_terminal);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_deptname = (TextView) findViewById(R.id.tv_deptname);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_purpose = (TextView) findViewById(R.id.tv_purpose);
		tv_effect = (TextView) findViewById(R.id.tv_effect);
		lv = (ListView) findViewById(R.id.lv);

	}

	private void parseIntent() {
		json1vo = (Json1VO) getIntent().getSerializableExtra("Json1");
		String json2 = getIntent().getStringExtra("Json2");
		// The contact list adapter is attached only for a non-empty JSON string. Without it the
		// list stays empty while the header is still filled.
		if (json2 != null && !json2.equals("")) {
			ls_result = JsonUtil.fromJson(json2,
					new TypeToken<List<Json2VO>>() {
					}.getType());
			lv.setAdapter(adapter);
		}
	}

	private void initData() {
		// Header fields are set only when the Json1 extra was present; otherwise they keep
		// whatever text the layout gives them.
		if (json1vo != null) {
			tv_terminal.setText(json1vo.getTerminalName());
			tv_person.setText(json1vo.getSellerName());
			tv_deptname.setText(json1vo.getDepName());
			tv_date.setText(json1vo.getCreateTime());
			tv_purpose.setText(json1vo.getPurpose());
			tv_effect.setText(json1vo.getEffect());
		}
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
	 * Each contact row prefixes fixed labels to the name, phone, department type and customer
	 * relation of one Json2VO. getCount returns 0 while ls_result is null.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		class ViewHolder {
			public TextView tv_person;
			public TextView tv_tel;
			public TextView tv_depttype;
			public TextView tv_relation;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				// 1.根据layoutId加载布局文件并生成view对象
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.item_terminal_visit_detail, null);
				// 2.使用view对象调用findviewbyid
				holder.tv_person = ((TextView) v.findViewById(R.id.person));
				holder.tv_tel = ((TextView) v.findViewById(R.id.tel));
				holder.tv_depttype = ((TextView) v.findViewById(R.id.depttype));
				holder.tv_relation = ((TextView) v.findViewById(R.id.relation));
				// 3.使用holder/tag把findviewbyid获得的view对象保留起来
				v.setTag(holder);
			} else {
				v = convertView;
				// 4.使用已有的view对象获取holder
				holder = (ViewHolder) v.getTag();
			}
			// 5.根据当前的position设置这个item中的数据

			holder.tv_person.setText("人员：    "
					+ ls_result.get(position).getName());
			holder.tv_tel.setText("电话：    "
					+ ls_result.get(position).getTel());
			holder.tv_depttype.setText("部门类型："
					+ ls_result.get(position).getDeptType());
			holder.tv_relation.setText("客户关系："
					+ ls_result.get(position).getCustomerRelation());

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

	/**
	 * Left empty, so tapping a contact row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
