/*
 * Supplies ProvinceVO records to a spinner or list and shows each province name in the single-text
 * subordinate_item row. getView serves both the closed view and the drop-down rows, because
 * BaseAdapter's getDropDownView falls back to it. Data is swapped through setData, and rows are
 * recycled through a cached Tag.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.ProvinceVO;

import java.util.List;

/**
 * Provinces for a spinner, by name (drop-down rows use the same view).
 */
public class ProvinceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ProvinceVO> mData;

	public ProvinceAdapter(Context context, List<ProvinceVO> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<ProvinceVO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// The list may still be null before the first load.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ProvinceVO itself, so a caller reading the spinner's selected item casts it
		// back to ProvinceVO.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a spinner's selected id equals its selected index and not any
		// province key.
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
		ProvinceVO vo = mData.get(position);
		tag.name.setText(vo.getProvince_name());
		return convertView;
	}
}
