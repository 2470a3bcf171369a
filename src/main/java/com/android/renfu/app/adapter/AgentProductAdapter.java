/*
 * Lists AddListActivity.Person entries as rows that pair a fixed product-name label with each
 * entry's name. Rows are inflated once and then reused, with their two TextViews cached in a Tag
 * stored on the view. setData swaps the list, and getCount reports zero while the list is null.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.activity.AddListActivity;

import java.util.List;

public class AgentProductAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AddListActivity.Person> mData;
	private Context mContext;

	public AgentProductAdapter(Context context,
			List<AddListActivity.Person> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only replaces the reference, so the caller must call notifyDataSetChanged for the list view
	 * to redraw.
	 */
	public void setData(List<AddListActivity.Person> data) {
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
		TextView name;
		TextView names;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.agent_variet_list_item,
					null);
			tag.name = (TextView) convertView.findViewById(R.id.tv_name);
			tag.names = (TextView) convertView.findViewById(R.id.tv_names);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// The label is rewritten on every bind, so a recycled row always carries it.
		tag.names.setText("产品名称：");
		tag.name.setText(mData.get(position).getName());
		return convertView;
	}

}
