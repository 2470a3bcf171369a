/*
 * Shows AddListActivity.Person entries as rows that pair a fixed terminal-name label with each
 * entry's name, using the same row layout as the product list. Inflated rows are recycled, with
 * their TextViews cached in a Tag set on the view. setData swaps the backing list, and getCount
 * treats a null list as empty.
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

public class AgentVarietiesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AddListActivity.Person> mData;
	private Context mContext;

	public AgentVarietiesAdapter(Context context,
			List<AddListActivity.Person> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps the reference only; notifyDataSetChanged is still needed before the list view shows
	 * the new entries.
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
		tag.names.setText("终端名称：");
		// The name is reread for this position on each bind, overwriting what the reused row
		// showed before.
		tag.name.setText(mData.get(position).getName());
		return convertView;
	}

}
