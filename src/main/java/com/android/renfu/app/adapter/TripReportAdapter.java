/*
 * Shows TripReportVO entries as trip_report_item rows with a time, a travel type and a location.
 * getCount returns zero while no list is set. getView inflates a row only when none is offered for
 * reuse, caches its three TextViews in a Tag, and rebinds all three on every call, so a recycled
 * row shows none of its previous item's text.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.TripReportVO;

import java.util.List;

public class TripReportAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<TripReportVO> mData;

	public TripReportAdapter(Context context, List<TripReportVO> data) {
		this.mData = data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference only; visible rows change after the list view redraws.
	 */
	public void setData(List<TripReportVO> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	/**
	 * The position doubles as the id, so ids are not tied to particular reports.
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
		// First use of a row: inflate trip_report_item and keep its time, address and type views
		// in a Tag.
		if (convertView == null) {
			tag = new Tag();

			convertView = mInflater.inflate(
					R.layout.trip_report_item, null);
			tag.time = (TextView) convertView.findViewById(R.id.tv_time);
			tag.address = (TextView) convertView.findViewById(R.id.tv_address);
			tag.type = (TextView) convertView.findViewById(R.id.tv_type);

			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// The report is read once here and all three fields are taken from it.
		TripReportVO report=mData.get(position);
		tag.time.setText(report.getTime());
		tag.type.setText(report.getTravel_type());
		tag.address.setText(report.getLocation());

		return convertView;
	}

	/**
	 * Holder for the three views of one row, set as that row's tag.
	 */
	private class Tag {
		TextView time;
		TextView type;
		TextView address;
	}

}
