/*
 * Binds TerminalManageVO entries to the name and phone fields of a reused layout, recycling rows
 * through a holder kept in the row tag.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.TerminalManageVO;

import java.util.List;

/**
 * Terminal managers stored locally: name and phone, in the shared terminal_department_list_item layout.
 */
public class ManagerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference; setData replaces it.
	 */
	private List<TerminalManageVO> mData;

	public ManagerAdapter(Context context, List<TerminalManageVO> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<TerminalManageVO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// The list may still be null before the first load.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions come from the ListView and stay below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so it does not follow a manager when the list changes.
		return position;
	}

	private class Tag {
		/**
		 * The two TextViews found once per inflated row; the layout's ids are tv_name and tv_tel.
		 */
		TextView name, tel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		// A new row is inflated only when nothing can be recycled. Otherwise its cached Tag is
		// reused.
		if (convertView == null) {
			tag = new Tag();
			// Attach is false because the ListView adds the row itself.
			convertView = mInflater.inflate(R.layout.terminal_department_list_item, parent, false);
			tag.name = (TextView) convertView.findViewById(R.id.tv_name);
			tag.tel = (TextView) convertView.findViewById(R.id.tv_tel);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		TerminalManageVO vo = mData.get(position);
		tag.name.setText(vo.getName());
		tag.tel.setText(vo.getTel());
		return convertView;
	}
}
