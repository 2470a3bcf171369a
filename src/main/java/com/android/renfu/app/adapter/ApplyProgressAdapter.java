/*
 * Displays ApplyProgressVO records as rows of six text fields: apply date, seller name, apply
 * number, fee type, expected money and the auditing seller's name. Rows are inflated once and
 * reused, with the six TextViews cached in a Tag on the view. setmData swaps the backing list, and
 * getCount treats null as empty.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.ApplyProgressVO;

import java.util.List;

public class ApplyProgressAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ApplyProgressVO> mData;
	private Context mContext;

	public ApplyProgressAdapter(Context context, List<ApplyProgressVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged must follow for the view to refresh.
	 */
	public void setmData(List<ApplyProgressVO> mData) {
		this.mData = mData;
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

	/**
	 * Holds the row's views, so findViewById runs only when a row is first inflated, not on each
	 * scroll.
	 */
	private class Tag {
		TextView time;
		TextView applyName;
		TextView formNumber;
		TextView type;
		TextView monery;
		TextView progress;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.apply_progress_list_item,
					null);
			tag.time = (TextView) convertView.findViewById(R.id.tv_time);
			tag.applyName = (TextView) convertView
					.findViewById(R.id.tv_applyName);
			tag.formNumber = (TextView) convertView
					.findViewById(R.id.tv_formNumber);
			tag.type = (TextView) convertView.findViewById(R.id.tv_type);
			tag.monery = (TextView) convertView.findViewById(R.id.tv_monery);
			tag.progress = (TextView) convertView.findViewById(R.id.tv_progress);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}

		// Every field is set on each bind, so nothing from a recycled row's earlier item remains;
		// values go to setText exactly as the getters return them.
		tag.time.setText(mData.get(position).getApplyDate());
		tag.applyName.setText(mData.get(position).getSellerName());
		tag.formNumber.setText(mData.get(position).getApplyNumber());
		tag.type.setText(mData.get(position).getFeeType());
		tag.monery.setText(mData.get(position).getExpectMoney());
		tag.progress.setText(mData.get(position).getAuditSellerName());

		return convertView;
	}

}
