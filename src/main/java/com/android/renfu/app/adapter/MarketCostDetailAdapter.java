/*
 * Binds MarketCostDetailVO rows to two-line ListView items showing cost type and amount, reusing
 * recycled rows through a cached holder.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.MarketCostDetailVO;

import java.util.List;

/**
 * Cost detail rows: cost type, with the amount below.
 */
public class MarketCostDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Set only in the constructor, since this adapter has no setter.
	 */
	private List<MarketCostDetailVO> mData;

	public MarketCostDetailAdapter(Context context, List<MarketCostDetailVO> data) {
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
		// The id is just the position and is not stable across data changes.
		return position;
	}

	private class Tag {
		/**
		 * Caches the title and sub TextViews so recycled rows skip findViewById.
		 */
		TextView title, sub;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			// Inflated without attaching, because the ListView adds the row.
			convertView = mInflater.inflate(R.layout.item_two_line, parent, false);
			tag.title = (TextView) convertView.findViewById(R.id.tv_title);
			tag.sub = (TextView) convertView.findViewById(R.id.tv_sub);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		MarketCostDetailVO vo = mData.get(position);
		tag.title.setText(vo.getFyType());
		// The amount is appended as it is. A money value of 200 shows "金额：200".
		tag.sub.setText("金额：" + vo.getFyMoney());
		return convertView;
	}
}
