/*
 * Shows TerminalCustomerVO records, used here for sellers, one name per row in the
 * subordinate_item layout. The constructor takes the list before the context, the reverse order of
 * the sibling adapters. setmData swaps the list, and getView reuses rows through a cached Tag.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.TerminalCustomerVO;

import java.util.List;

/**
 * Sellers under a province (carried in TerminalCustomerVO: server_id = seller code), by name.
 */
public class TerminalAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TerminalCustomerVO> mData;

	public TerminalAdapter(List<TerminalCustomerVO> data, Context context) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setmData(List<TerminalCustomerVO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// The list may still be null before the first load.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so the seller behind a row has to be read through getItem
		// and not from this id.
		return position;
	}

	private class Tag {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.subordinate_item, parent, false);
			tag.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		TerminalCustomerVO vo = mData.get(position);
		// Only the name is shown; the other fields of the record are not used in this row.
		tag.name.setText(vo.getName());
		return convertView;
	}
}
