/*
 * Lists DeliverOrderVO records, each row showing sn, sellerName, fzSellerName, bcompanyName,
 * fhMoney and logisticsID in six TextViews. Rows are inflated from delivery_order_list_item once
 * and recycled through a Tag caching those views. setmData swaps the list, and getCount returns
 * zero for null.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.DeliverOrderVO;

import java.util.List;

public class DeliveryOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DeliverOrderVO> mData;
	private Context mContext;

	public DeliveryOrderAdapter(Context context, List<DeliverOrderVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the reference only; notifyDataSetChanged must be called to redraw.
	 */
	public void setmData(List<DeliverOrderVO> mData) {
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
	 * Caches the six looked-up views on the row so recycled rows skip findViewById.
	 */
	private class Tag {
		TextView sn;
		TextView sellerName;
		TextView fzSellerName;
		TextView bcompanyName;
		TextView fhMoney;
		TextView logisticsId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.delivery_order_list_item,
					null);
			tag.sn = (TextView) convertView.findViewById(R.id.sn);
			tag.sellerName = (TextView) convertView
					.findViewById(R.id.seller_name);
			tag.fzSellerName = (TextView) convertView
					.findViewById(R.id.fz_seller_name);
			tag.bcompanyName = (TextView) convertView
					.findViewById(R.id.bcompany_name);
			tag.fhMoney = (TextView) convertView.findViewById(R.id.fh_money);
			tag.logisticsId = (TextView) convertView
					.findViewById(R.id.logistics_id);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// Each bind rereads the item at this position and sets all six fields, overwriting what a
		// recycled row showed; the logistics view takes its value from getLogisticsID.
		tag.sn.setText(mData.get(position).getSn());
		tag.sellerName.setText(mData.get(position).getSellerName());
		tag.fzSellerName.setText(mData.get(position).getFzSellerName());
		tag.bcompanyName.setText(mData.get(position).getBcompanyName());
		tag.fhMoney.setText(mData.get(position).getFhMoney());
		tag.logisticsId.setText(mData.get(position).getLogisticsID());
		return convertView;
	}

}
