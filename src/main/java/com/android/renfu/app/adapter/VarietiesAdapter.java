/*
 * Lists AgentTerminalVO entries as agent_variet_list_item rows. Each row pairs the fixed label
 * "终端名称：" (terminal name) with the value of the item's getTerminal_id. getCount returns zero while
 * no list is set. getView caches a row's two TextViews in a Tag and reuses them when the row is
 * recycled.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.AgentTerminalVO;

import java.util.List;

public class VarietiesAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<AgentTerminalVO> mData;

	public VarietiesAdapter(Context context, List<AgentTerminalVO> data) {
		this.mData = data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps only the reference; the list shows new rows after it redraws.
	 */
	public void setData(List<AgentTerminalVO> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	/**
	 * Ids are positions and do not follow items.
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
		if (convertView == null) {
			// A new row has its label and value views looked up once and stored in a Tag.
			tag = new Tag();

			convertView = mInflater.inflate(
					R.layout.agent_variet_list_item, null);
			tag.name = (TextView) convertView.findViewById(R.id.tv_name);
			tag.names = (TextView) convertView.findViewById(R.id.tv_names);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// The label is rewritten on each bind even though it never changes; only the second view
		// depends on the item.
		tag.names.setText("终端名称：");
		tag.name.setText(mData.get(position).getTerminal_id());

		return convertView;
	}

	/**
	 * Holder for the value view (name) and the label view (names).
	 */
	private class Tag {
		TextView name;
		TextView names;
	}

}
