/*
 * Binds LeaveVO requests to four-field ListView rows (applicant, type, reason, period), reusing
 * recycled rows through a cached holder.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.LeaveVO;

import java.util.List;

/**
 * Leave requests waiting for audit (or audited ones): applicant, type, reason, period.
 */
public class LeaveAuditAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Set only in the constructor; there is no setter, so a new list needs a new adapter.
	 */
	private List<LeaveVO> mData;

	public LeaveAuditAdapter(Context context, List<LeaveVO> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list may still be null before the first load.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Only called with positions below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id and is not stable across data changes.
		return position;
	}

	private class Tag {
		/**
		 * Caches the four TextViews of a leave_audit_item row.
		 */
		TextView name, type, reason, time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			// Inflated only when the ListView has no row to recycle.
			convertView = mInflater.inflate(R.layout.leave_audit_item, parent, false);
			tag.name = (TextView) convertView.findViewById(R.id.name);
			tag.type = (TextView) convertView.findViewById(R.id.type);
			tag.reason = (TextView) convertView.findViewById(R.id.reason);
			tag.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		LeaveVO vo = mData.get(position);
		tag.name.setText(vo.getSeller_name());
		tag.type.setText(vo.getLeave_type());
		tag.reason.setText(vo.getReason());
		// The period line is the start time, " ~ ", the end time, five spaces, then the day count
		// followed by 天. A day count of 3 ends in "3天".
		tag.time.setText(vo.getStart_time() + " ~ " + vo.getEnd_time() + "     " + vo.getDay_count() + "天");
		return convertView;
	}
}
