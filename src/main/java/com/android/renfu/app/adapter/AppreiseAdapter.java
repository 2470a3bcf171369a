/*
 * Lists AppreiseVO records one per row, showing year-month, points project, score, time and seller
 * name. A Tag caches the five TextViews on first inflation, so recycled rows skip findViewById.
 * setmData swaps the backing list, and getCount returns zero while it is null.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.AppreiseVO;

import java.util.List;

public class AppreiseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppreiseVO> mData;
	private Context mContext;

	public AppreiseAdapter(Context context, List<AppreiseVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the reference without notifying the view; call notifyDataSetChanged afterwards.
	 */
	public void setmData(List<AppreiseVO> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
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
		TextView yearMonth;
		TextView pointsProject;
		TextView pointsScore;
		TextView pointsTime;
		TextView pointsSellerName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.appreise_list_item, null);
			tag.yearMonth = (TextView) convertView.findViewById(R.id.yearMonth);
			tag.pointsProject = (TextView) convertView
					.findViewById(R.id.pointsProject);
			tag.pointsScore = (TextView) convertView
					.findViewById(R.id.pointsScore);
			tag.pointsTime = (TextView) convertView
					.findViewById(R.id.pointsTime);
			tag.pointsSellerName = (TextView) convertView
					.findViewById(R.id.pointsSellerName);

			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}

		// Each of the five fields is overwritten on every bind, which keeps recycled rows free of
		// the previous item's text.
		tag.yearMonth.setText(mData.get(position).getYearMonth());

		tag.pointsProject.setText(mData.get(position).getPointsProject());
		tag.pointsScore.setText(mData.get(position).getPointsScore());
		tag.pointsTime.setText(mData.get(position).getPointsTime());
		tag.pointsSellerName
				.setText(mData.get(position).getPointsSellerName());
		return convertView;
	}

}
