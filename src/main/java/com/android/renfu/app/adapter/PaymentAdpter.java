/*
 * Binds PaymentVO records to three-line rows: the document number as the title, the arrival date
 * and amount on the second line, and the seller on the third. The list is held by reference and
 * replaced through setmData, and getView builds rows either by inflating a new one or by reusing a
 * recycled one that carries its cached Tag.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.PaymentVO;

import java.util.List;

/**
 * Incoming payments: document number, arrival date, amount and seller.
 */
public class PaymentAdpter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PaymentVO> mData;

	public PaymentAdpter(Context context, List<PaymentVO> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setmData(List<PaymentVO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// The list may still be null before the first load.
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
	 * Holds one row's text views and is stored on the row with setTag, so a recycled row skips the
	 * three findViewById lookups.
	 */
	private class Tag {
		TextView title, sub, sub2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			// Inflating with the parent but with attachToRoot false gives the row the parent's
			// layout params and leaves attaching it to the list.
			convertView = mInflater.inflate(R.layout.item_three_line, parent, false);
			tag.title = (TextView) convertView.findViewById(R.id.tv_title);
			tag.sub = (TextView) convertView.findViewById(R.id.tv_sub);
			tag.sub2 = (TextView) convertView.findViewById(R.id.tv_sub2);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		PaymentVO vo = mData.get(position);
		tag.title.setText("单据号：" + vo.getNumDotes());
		tag.sub.setText("到账日期：" + vo.getArrivalDate() + "     金额：" + vo.getOriginCap());
		tag.sub2.setText("业务员：" + vo.getSellerName());
		return convertView;
	}
}
