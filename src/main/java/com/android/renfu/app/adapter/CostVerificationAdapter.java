/*
 * Shows CostVerificationVO records as rows with verification date, seller name, verification
 * number, type, declared money, real reported money and auditing seller name. Rows are inflated
 * once and recycled through a Tag carrying the seven TextViews. setmData swaps the list, and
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
import com.android.renfu.app.model.CostVerificationVO;

import java.util.List;

public class CostVerificationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CostVerificationVO> mData;
	private Context mContext;

	public CostVerificationAdapter(Context context,
			List<CostVerificationVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces only the reference; follow with notifyDataSetChanged.
	 */
	public void setmData(List<CostVerificationVO> mData) {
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
	 * Field names follow the data, not the layout ids: declareMoney is tv_monery and
	 * realReportMoney is tv_actualMonery.
	 */
	private class Tag {
		TextView time;
		TextView applyName;
		TextView formNumber;
		TextView type;
		TextView declareMoney;
		TextView realReportMoney;
		TextView progress;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(
					R.layout.cos_verification_list_item, null);
			tag.time = (TextView) convertView.findViewById(R.id.tv_time);
			tag.applyName = (TextView) convertView
					.findViewById(R.id.tv_applyName);
			tag.formNumber = (TextView) convertView
					.findViewById(R.id.tv_formNumber);
			// The lookup order differs from the field order, but each view is found by its own id,
			// so the order has no effect.
			tag.progress = (TextView) convertView.findViewById(R.id.tv_progress);
			tag.type = (TextView) convertView.findViewById(R.id.tv_type);
			tag.declareMoney = (TextView) convertView
					.findViewById(R.id.tv_monery);
			tag.realReportMoney = (TextView) convertView
					.findViewById(R.id.tv_actualMonery);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// All seven fields are set on every bind, so a reused row never keeps text from the item
		// it showed before.
		tag.time.setText(mData.get(position).getVerificationDate());
		tag.applyName.setText(mData.get(position).getSellerName());
		tag.formNumber.setText(mData.get(position).getVerificationNumber());
		tag.type.setText(mData.get(position).getType());
		tag.declareMoney.setText(mData.get(position).getDeclareMoney());
		tag.realReportMoney.setText(mData.get(position).getRealReportMoney());
		tag.progress.setText(mData.get(position).getAuditSellerName());

		return convertView;
	}

}
