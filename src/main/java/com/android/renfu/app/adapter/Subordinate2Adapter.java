/*
 * Shows SubordinateVO entries as subordinate_item rows with each seller name, and marks a row as
 * selected from the item's remark field. The selected and unselected text colors are resolved once
 * in the constructor. getView sets both the text color and the background on every call, because a
 * recycled row still carries the colors of the item it showed before. getData returns the same
 * list reference this adapter reads, so remarks changed on it appear on the next redraw.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.SubordinateVO;
import com.android.renfu.app.util.StringUtil;

import java.util.List;

public class Subordinate2Adapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<SubordinateVO> mData;
	/**
	 * White for selected text; the unread color resource for every other row.
	 */
	private int unselected_color,selected_color;
	
	public Subordinate2Adapter(Context context, List<SubordinateVO> data) {
		this.mData = data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		 selected_color=Color.WHITE;
		 unselected_color=mContext.getResources().getColor(R.color.unread);
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	public List<SubordinateVO> getData() {
		return mData;
	}
	
	public void setData(List<SubordinateVO> data) {
		this.mData = data;
	}
	
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// No holder is kept, so the name view is looked up again on each call, whether the row is
		// new or recycled.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.subordinate_item, null);
		}
		SubordinateVO mSubordinateVO= mData.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.name);
		tv.setText(mSubordinateVO.getSellerName());
		// A remark of exactly "1" selects the row: white text on the selected_item background. A
		// blank remark, or any other value such as "0", gives unread-colored text on a transparent
		// background.
		String selectedFlag = mSubordinateVO.getRemark();
		if (StringUtil.isBlank(selectedFlag)) {
			tv.setTextColor(unselected_color);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		} else if (selectedFlag.equals("1")) {
			tv.setTextColor(selected_color);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.selected_item));
		} else {
			tv.setTextColor(unselected_color);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		 

		return convertView;
	}

}
