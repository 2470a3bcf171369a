/*
 * Binds PromoVO records to three-line rows: the store name, the seller name, and the sign-in and
 * sign-out times joined by a tilde. There is no setter, so the list given to the constructor is
 * the one shown, and any change has to be made to that same list before notifyDataSetChanged.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.PromoVO;

import java.util.List;

/**
 * Promotion (in-store activity) search results: store, seller, sign-in and sign-out times.
 */
public class PromoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PromoVO> mData;

	public PromoAdapter(Context context, List<PromoVO> data) {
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
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class Tag {
		TextView title, sub, sub2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.item_three_line, parent, false);
			tag.title = (TextView) convertView.findViewById(R.id.tv_title);
			tag.sub = (TextView) convertView.findViewById(R.id.tv_sub);
			tag.sub2 = (TextView) convertView.findViewById(R.id.tv_sub2);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		PromoVO vo = mData.get(position);
		tag.title.setText(vo.getStore_name());
		tag.sub.setText(vo.getSeller_name());
		// String concatenation turns a missing time into the text null instead of failing, so a
		// record with no sign-out time ends in "~ null".
		tag.sub2.setText(vo.getSignin_time() + " ~ " + vo.getSignout_time());
		return convertView;
	}
}
