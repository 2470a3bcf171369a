/*
 * Feeds a ListView with TerminalPurchaseVO rows, each showing a purchase name and a telephone in
 * the terminal_department_list_item layout. getCount reports the list size, or zero while no list
 * is set. getView fills either a new row or a recycled one through the Tag holder cached on the
 * row.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.TerminalPurchaseVO;

import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<TerminalPurchaseVO> mData;

	public PurchaseAdapter(Context context, List<TerminalPurchaseVO> data) {
		this.mData = data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps only the list reference; rows already on screen keep their old text until the list
	 * view is told to redraw, for example through notifyDataSetChanged.
	 */
	public void setData(List<TerminalPurchaseVO> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	/**
	 * The id is the position itself, so an id names a slot, not an item, once the list is
	 * reordered or replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag = null;
		// With no row to recycle, one is inflated and its two TextViews are stored in a Tag, so
		// later recycled rows skip the findViewById lookups.
		if (convertView == null) {
			tag = new Tag();

			convertView = mInflater.inflate(
					R.layout.terminal_department_list_item, null);
			tag.name = (TextView) convertView.findViewById(R.id.tv_name);
			tag.tel = (TextView) convertView.findViewById(R.id.tv_tel);

			convertView.setTag(tag);
		} else {
			// A recycled row carries the Tag set when it was inflated in the branch above.
			tag = (Tag) convertView.getTag();
		}
		tag.name.setText(mData.get(position).getPurchaseName());
		tag.tel.setText(mData.get(position).getTel());

		return convertView;
	}

	/**
	 * Holder for one row's name and telephone views, kept as that row's tag.
	 */
	private class Tag {
		TextView name;
		TextView tel;
	}

}
