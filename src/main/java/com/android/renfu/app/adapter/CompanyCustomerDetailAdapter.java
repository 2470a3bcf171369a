/*
 * Shows a company customer's certificates as rows. Each row pairs the certificate type plus a
 * fixed expiry label with that certificate's valid date. Rows are inflated once and reused through
 * a Tag holding the two TextViews. setmData swaps the list, and getCount treats null as empty.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.CompanyCustomerDetailVO;

import java.util.List;

public class CompanyCustomerDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CompanyCustomerDetailVO> mData;
	private Context mContext;

	public CompanyCustomerDetailAdapter(Context context,
			List<CompanyCustomerDetailVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged is needed to redraw.
	 */
	public void setmData(List<CompanyCustomerDetailVO> mData) {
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

	private class Tag {
		TextView item_name;
		TextView item_time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();

			convertView = mInflater.inflate(R.layout.company_custory_list_item,
					null);
			tag.item_name = (TextView) convertView.findViewById(R.id.item_name);
			tag.item_time = (TextView) convertView.findViewById(R.id.item_time);

			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}

		// The label is appended to the type, so type X reads as X followed by the expiry-time
		// label, while the date goes to its own view.
		tag.item_name.setText(mData.get(position).getCertificate_Type()
				+ "到期时间:");
		tag.item_time.setText(mData.get(position).getValid_Date());
		return convertView;
	}

}
