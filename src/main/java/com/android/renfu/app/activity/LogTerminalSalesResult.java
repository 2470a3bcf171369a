/*
 * Shows one query's sales results on two swipeable pages: a list of monthly records and a combined
 * column-and-line chart of the same records. The records arrive as a JSON string intent extra,
 * along with three header strings. parseIntent turns the JSON into ls_result. The list adapter,
 * the chart builders, the chart tap listener and the pager adapter all read ls_result by position.
 * Swiping to the chart page switches to landscape, and returning to the list switches back to
 * portrait.
 */
package com.android.renfu.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.MyTerminalQueryVO;
import com.android.renfu.app.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class LogTerminalSalesResult extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, ColumnChartOnValueSelectListener {

	private ImageView iv_back;
	private TextView tv_tt;
	private LinearLayout lltt;
	private ListView lv;
	private TextView tv_terminal;
	private TextView tv_goods;
	private TextView tv_person;
	private ViewPager vp;
	private List<View> pageview;
	private ComboLineColumnChartView chart;
	/**
	 * Holds one row per line series and one entry per record, filled by generateValues.
	 * generateLineData reads it, so it must be built before the chart data.
	 */
	float[][] randomNumbersTab;
	private boolean hasAxes = true;// 是否有坐标轴
	private boolean hasAxesNames = true;// 是否有坐标轴名称
	private boolean hasPoints = true;// 是否有点
	private boolean hasLines = true;// 是否有连线
	private boolean isCubic = false;// 是否是平滑曲线
	private boolean hasLabels = false;// 是否有label
	/**
	 * Line series are read from rows of randomNumbersTab, which has maxNumberOfLines rows, so
	 * numberOfLines must not exceed maxNumberOfLines. numberOfPoints is reset to the record count
	 * in generateValues.
	 */
	private int numberOfLines = 1;
	private int maxNumberOfLines = 1;
	private int numberOfPoints = 1;
	private ComboLineColumnChartData data;
	private List<MyTerminalQueryVO> ls_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. setView sets the content view that the pager lookup in initView
		// needs. initView creates the text views and list that parseIntent fills. parseIntent
		// loads the ls_result that initData charts.
		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.activity_myterminal_sales_main);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("自营终端查询结果");
	}

	private void initView() {
		pageview = new ArrayList<View>();
		// Both pages are inflated without a parent and kept in pageview, and mPagerAdapter
		// attaches them to the ViewPager later.
		LayoutInflater mLi = LayoutInflater.from(getApplicationContext());
		View view1 = mLi.inflate(R.layout.activity_myterminal_sales_result,
				null);
		View view2 = mLi.inflate(R.layout.activity_myterminal_sales_chart,
				null);
		vp = (ViewPager) findViewById(R.id.detail_keyhospital_vp);

		lv = (ListView) view1.findViewById(R.id.lv);
		tv_terminal = (TextView) view1.findViewById(R.id.tv_terminal);
		tv_goods = (TextView) view1.findViewById(R.id.tv_goods);
		tv_person = (TextView) view1.findViewById(R.id.tv_person);
		chart = (ComboLineColumnChartView) view2
				.findViewById(R.id.pager_keyhospital_chart_chartView);

		pageview.add(view1);
		pageview.add(view2);
	}

	private void parseIntent() {
		String json = getIntent().getStringExtra("json");
		String terminal = getIntent().getStringExtra("terminal");
		String goods = getIntent().getStringExtra("goods");
		String person = getIntent().getStringExtra("person");

		tv_terminal.setText(terminal);
		tv_goods.setText(goods);
		tv_person.setText(person);
		// The list adapter is attached only for a non-empty JSON string. The adapter field is set
		// by its initializer before onCreate runs, so it already exists here.
		if (json != null && !json.equals("")) {
			ls_result = JsonUtil.fromJson(json,
					new TypeToken<List<MyTerminalQueryVO>>() {
					}.getType());
			lv.setAdapter(adapter);
		}
	}

	private void initData() {
		// With no parsed records the chart stays empty, but the pager still receives both pages.
		if (ls_result != null) {
			generateValues();
			generateData();
		}
		vp.setAdapter(mPagerAdapter);
	}

	private void initListener() {

		iv_back.setOnClickListener(this);
		chart.setOnValueTouchListener(new ValueTouchListener());
		chart.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the ViewPager from intercepting drags that start on the chart, so panning
				// the chart does not change page. Returning false lets the chart still handle the
				// touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		vp.setOnPageChangeListener(this);

	}

	/**
	 * Generates values for randomNumbersTab.
	 */
	private void generateValues() {
		// Every row gets the same Out_Qty sequence. For example, three records with Out_Qty "10",
		// "20" and "5" give [[10, 20, 5]] when maxNumberOfLines is 1. A non-numeric quantity makes
		// Float.valueOf throw NumberFormatException.
		numberOfPoints = ls_result.size();
		randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
		for (int i = 0; i < maxNumberOfLines; ++i) {
			for (int j = 0; j < ls_result.size(); ++j) {
				String Out_Qty = ls_result.get(j).getOut_Qty();
				randomNumbersTab[i][j] = Float.valueOf(Out_Qty);
			}
		}
	}

	/**
	 * Generates columns and lines for combo chart. It will generate data having
	 * values from randomNumbersTab.
	 */
	private void generateData() {

		// Both the columns and the line come from Out_Qty in list order, so the line passes
		// through the top of each column.
		data = new ComboLineColumnChartData(generateColumnData(),
				generateLineData());
		// hasAxes starts true, so only a named left Y axis with grid lines is set. The else branch
		// would remove both axes.
		if (hasAxes) {
			// In this branch no bottom axis is set.
			Axis axisY = new Axis().setHasLines(true);// 添加Y轴属性  
			if (hasAxesNames) {
				axisY.setName("数量");// 设置Y轴名称
			}
			data.setAxisYLeft(axisY);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}
		chart.setComboLineColumnChartData(data);
	}

	// 折线图数据源
	private LineChartData generateLineData() {
		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < numberOfLines; ++i) {
			List<PointValue> values = new ArrayList<PointValue>();
			for (int j = 0; j < ls_result.size(); ++j) {
				// x is the record index j, so point j sits above column j.
				values.add(new PointValue(j, randomNumbersTab[i][j]));
			}
			Line line = new Line(values);
			line.setColor(getResources().getColor(R.color.gold));
			line.setCubic(isCubic);
			line.setHasLabels(hasLabels);
			line.setHasLines(hasLines);
			line.setHasPoints(hasPoints);
			lines.add(line);
		}
		return new LineChartData(lines);
	}

	private ColumnChartData generateColumnData() {
		// Builds one single-value column per record, in list order, so a column index equals its
		// ls_result index.
		int numColumns = ls_result.size();
		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;
		for (int i = 0; i < numColumns; ++i) {
			values = new ArrayList<SubcolumnValue>();
			// One value per column; each column's colour comes from the chart library's
			// ChartUtils.pickColor.
			values.add(new SubcolumnValue(Float.valueOf(ls_result.get(i)
					.getOut_Qty()), ChartUtils.pickColor()));
			columns.add(new Column(values));
		}
		return new ColumnChartData(columns);
	}

	/**
	 * Column and point indices both map straight to ls_result positions, because both chart
	 * builders emit one entry per record in list order. The message shows YearMonth and Out_Qty of
	 * that record.
	 */
	private class ValueTouchListener implements
			ComboLineColumnChartOnValueSelectListener {
		@Override
		public void onColumnValueSelected(int columnIndex, int subcolumnIndex,
				SubcolumnValue value) {

			showMessage(ls_result.get(columnIndex).getYearMonth() + "月，指标数："
					+ ls_result.get(columnIndex).getOut_Qty());

		}

		@Override
		public void onPointValueSelected(int lineIndex, int pointIndex,
				PointValue value) {
			showMessage(ls_result.get(pointIndex).getYearMonth() + "月，销量: "
					+ ls_result.get(pointIndex).getOut_Qty());

		}

		@Override
		public void onValueDeselected() {
		}

	}

	/**
	 * Left empty, because chart taps go to the ValueTouchListener registered in initListener.
	 */
	@Override
	public void onValueSelected(int paramInt1, int paramInt2, SubcolumnValue paramColumnValue) {

	}

	@Override
	public void onValueDeselected() {
	}

	/**
	 * Serves the two pages held in pageview. instantiateItem returns the page view itself, which
	 * is why isViewFromObject can compare by identity.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pageview.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageview.get(position));
		}

		// position % size keeps the added index inside pageview. The returned page uses position
		// directly, and with getCount of 2 the two agree.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageview.get(position
					% pageview.size()), 0);
			return pageview.get(position);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			// On the chart page, the back arrow returns to the list page and forces portrait
			// instead of leaving the screen.
			if (vp.getCurrentItem() == 1) {
				vp.setCurrentItem(0);
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else
				onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Each row shows YearMonth and Out_Qty of one record, reusing inflated rows through the tagged
	 * ViewHolder. getCount returns 0 while ls_result is null, so getView never runs without data.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		class ViewHolder {
			public TextView tv_date;
			public TextView tv_number;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				// 1.根据layoutId加载布局文件并生成view对象
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.item_myterminal_result, null);
				// 2.使用view对象调用findviewbyid
				holder.tv_date = ((TextView) v.findViewById(R.id.tv_date));
				holder.tv_number = ((TextView) v.findViewById(R.id.tv_number));
				// 3.使用holder/tag把findviewbyid获得的view对象保留起来
				v.setTag(holder);
			} else {
				v = convertView;
				// 4.使用已有的view对象获取holder
				holder = (ViewHolder) v.getTag();
			}
			// 5.根据当前的position设置这个item中的数据

			holder.tv_date.setText(ls_result.get(position).getYearMonth());
			holder.tv_number.setText(ls_result.get(position).getOut_Qty());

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
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The list page is shown in portrait and the chart page in landscape. An orientation is
		// requested only when it differs from the current request.
		switch (position) {
		case 0:
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 1:
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}

	}

}
