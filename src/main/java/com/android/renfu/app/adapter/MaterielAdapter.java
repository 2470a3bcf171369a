/*
 * Binds MaterielVO lines to three-line ListView rows showing name, quantity with price, and amount
 * with apply number, reusing recycled rows through a cached holder.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.MaterielVO;

import java.util.List;

/**
 * Materiel lines of one requisition: name, quantity and price, amount and apply number.
 */
public class MaterielAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Set only in the constructor; there is no setter to swap it.
	 */
	private List<MaterielVO> mData;

	public MaterielAdapter(Context context, List<MaterielVO> data) {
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
		// Only called with positions below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position stands in for the id, so ids are not stable across changes.
		return position;
	}

	private class Tag {
		/**
		 * Holds the three TextViews of an item_three_line row.
		 */
		TextView title, sub, sub2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			// Inflated only when there is no row to recycle, with attach false.
			convertView = mInflater.inflate(R.layout.item_three_line, parent, false);
			tag.title = (TextView) convertView.findViewById(R.id.tv_title);
			tag.sub = (TextView) convertView.findViewById(R.id.tv_sub);
			tag.sub2 = (TextView) convertView.findViewById(R.id.tv_sub2);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		MaterielVO vo = mData.get(position);
		tag.title.setText(vo.getName());
		tag.sub.setText("数量：" + vo.getQty() + "     单价：" + vo.getPrice());
		// Both parts are concatenated as they are, with five spaces between. An amount of 50 and
		// apply number A1 give "金额：50     申请单号：A1".
		tag.sub2.setText("金额：" + vo.getMonry() + "     申请单号：" + vo.getApplyNumber());
		return convertView;
	}
}
