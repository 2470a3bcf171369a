/*
 * Shows DownLoadVO items as single-line rows holding just each item's name, using the
 * subordinate_item layout. Rows are recycled through a Tag caching the one TextView. setData swaps
 * the list, and getCount treats a null list as empty.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.DownLoadVO;

import java.util.List;

public class DownLoadAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DownLoadVO> mData;
	private Context mContext;

	public DownLoadAdapter(Context context, List<DownLoadVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged must follow for the view to update.
	 */
	public void setData(List<DownLoadVO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class Tag {
		TextView item_name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.subordinate_item, null);
			tag.item_name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row shows the item now at this position.
		tag.item_name.setText(mData.get(position).getName());
		return convertView;
	}

}
