/*
 * Binds CostVO records to rows of the leave_audit_item layout, showing seller name, money, reason,
 * and a line that joins the time with a cost-type label. It keeps no Context, only the inflater
 * built from it. getItem returns null while the list is null.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.CostVO;

import java.util.List;

public class CostAuditAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CostVO> mData;

	public CostAuditAdapter(Context context, List<CostVO> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the reference only; notifyDataSetChanged must follow.
	 */
	public void setData(List<CostVO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class Tag {
		TextView name;
		TextView type;
		TextView reason;
		TextView time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.leave_audit_item, null);
			tag.name = (TextView) convertView.findViewById(R.id.name);
			tag.type = (TextView) convertView.findViewById(R.id.type);
			tag.reason = (TextView) convertView.findViewById(R.id.reason);
			tag.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		CostVO uv = mData.get(position);
		tag.name.setText(uv.getSeller_name());
		// The money value goes into the view looked up as type, so the layout's type slot shows
		// the amount.
		tag.type.setText(uv.getMoney());
		tag.reason.setText(uv.getReason());
		// Cost type 0 picks the first fixed label, and any other value, such as 1 or 2, picks the
		// second; the label follows the time after five spaces.
		tag.time.setText(uv.getTime()
				+ "     "
				+ (uv.getCost_type() == 0 ? "客情费用" : "其他临时性费用"));
		return convertView;
	}

}
