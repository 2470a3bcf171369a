/*
 * Binds AgentProductVO records to rows with two text views: one gets a fixed product-name label
 * and the other gets the record's item id. The list is held by reference and replaced through
 * setData, and getView reuses recycled rows through a cached Tag.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.AgentProductVO;

import java.util.List;

/**
 * Main products stored locally for an agent customer, by product, under a fixed label.
 */
public class ProductAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AgentProductVO> mData;

	public ProductAdapter(Context context, List<AgentProductVO> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<AgentProductVO> data) {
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
		// Positions serve as ids, so an id names a different record once setData replaces the
		// list.
		return position;
	}

	private class Tag {
		TextView name, names;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.agent_variet_list_item, parent, false);
			tag.name = (TextView) convertView.findViewById(R.id.tv_name);
			tag.names = (TextView) convertView.findViewById(R.id.tv_names);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		AgentProductVO vo = mData.get(position);
		tag.names.setText("产品名称：");
		// Only the item id is shown and no name lookup happens here, so the row shows whatever
		// identifier the record carries.
		tag.name.setText(vo.getItem_id());
		return convertView;
	}
}
