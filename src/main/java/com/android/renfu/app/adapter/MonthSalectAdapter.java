/*
 * Binds MonthSalectVO rows to three-line ListView items showing product, specification, and this
 * month's quantity and amount, reusing recycled rows through a cached holder.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.MonthSalectVO;

import java.util.List;

/**
 * This month's sales per product: product, specification, quantity and amount.
 */
public class MonthSalectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Set only in the constructor; a new list needs a new adapter.
	 */
	private List<MonthSalectVO> mData;

	/**
	 * Takes the list before the context, like KeyCustomerAdapter.
	 */
	public MonthSalectAdapter(List<MonthSalectVO> data, Context context) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list may still be null before the first load.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions passed in stay below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id and does not follow a product when the list changes.
		return position;
	}

	private class Tag {
		/**
		 * Caches the three TextViews so recycled rows skip findViewById.
		 */
		TextView title, sub, sub2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			// Inflated without attaching, since the ListView adds the row itself.
			convertView = mInflater.inflate(R.layout.item_three_line, parent, false);
			tag.title = (TextView) convertView.findViewById(R.id.tv_title);
			tag.sub = (TextView) convertView.findViewById(R.id.tv_sub);
			tag.sub2 = (TextView) convertView.findViewById(R.id.tv_sub2);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		MonthSalectVO vo = mData.get(position);
		tag.title.setText(vo.getItem());
		tag.sub.setText("规格：" + vo.getItemguige());
		// Quantity and amount are shown as they are. 12 and 360 give "数量：12     金额：360".
		tag.sub2.setText("数量：" + vo.getThisMonthSaleQty() + "     金额：" + vo.getThisMonthSaleMoney());
		return convertView;
	}
}
