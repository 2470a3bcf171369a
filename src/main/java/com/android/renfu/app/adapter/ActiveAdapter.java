/*
 * Binds a list of HDispositon records to list-view rows, one row per record. Recycled rows are
 * reused through a ViewHolder kept in the view's tag. Each row shows a single text line, built in
 * getView either from the author, BDisposition and creation time, or from the plain disposition
 * alone.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.HDispositon;

import java.util.List;

public class ActiveAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference; its size drives getCount and each position indexes straight
	 * into it.
	 */
	private List<HDispositon> lshd;
	private Context context;

	public ActiveAdapter(Context context, List<HDispositon> lshd) {
		this.lshd = lshd;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lshd.size();
	}

	@Override
	public Object getItem(int position) {
		return lshd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_keqing_verifivation_active_remark, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.item_tv_keqing_verif_active_name);
			viewHolder.tv_detail = (TextView) convertView
					.findViewById(R.id.item_tv_keqing_verif_active_detail);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.item_tv_keqing_verif_active_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HDispositon hd = lshd.get(position);
		// The plain disposition is shown only when BDisposition is null and a disposition is set.
		// For example, BDisposition null with a disposition present shows just the disposition;
		// any other mix reads author:BDisposition time.
		if (hd.getBDisposition() != null || hd.getDisposition() == null) {
			viewHolder.tv_name.setText(hd.getAuthorName() + ":"
					+ hd.getBDisposition() + " " + hd.getCreatTime());
		} else {
			viewHolder.tv_name.setText(hd.getDisposition());
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_detail;
		TextView tv_date;
	}

}
