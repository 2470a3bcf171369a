/*
 * Shows VisitingRecordVO entries as visiting_record_list_item rows, each with a type, a creation
 * time, a purpose, an effect and an amount. getCount returns zero while no list is set. getView
 * inflates a row only when none is offered for reuse, caches its five TextViews in a Tag, and
 * rewrites every one on each call, so a recycled row keeps no text from its previous record.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.VisitingRecordVO;

import java.util.List;

public class VisitingRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<VisitingRecordVO> mData;

	public VisitingRecordAdapter(Context context, List<VisitingRecordVO> data) {
		this.mData = data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Sets the list reference that getCount, getItem and getView read; visible rows change only
	 * after the list view redraws.
	 */
	public void setmData(List<VisitingRecordVO> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	/**
	 * The id is the position, so it identifies a slot and not a record.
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
		// First use of a row: each of the five views is found once and kept in the Tag, so
		// recycled rows need no lookups.
		if (convertView == null) {
			tag = new Tag();

			convertView = mInflater.inflate(
					R.layout.visiting_record_list_item, null);
			tag.type = (TextView) convertView.findViewById(R.id.tv_type);
			tag.time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			tag.purpose = (TextView) convertView
					.findViewById(R.id.tv_purpose);
			tag.effect = (TextView) convertView
					.findViewById(R.id.tv_effect);
			tag.monery = (TextView) convertView
					.findViewById(R.id.tv_money);
			
			
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// Each field is fetched with its own mData.get(position) call, all from the same record.
		tag.type.setText(mData.get(position).getType());
		tag.time.setText(mData.get(position).getCreatetime());
		tag.purpose.setText(mData.get(position).getPurpose());
		tag.effect.setText(mData.get(position).getEffect());
		tag.monery.setText(mData.get(position).getMonery());

		return convertView;
	}

	/**
	 * Holder for the five views of one record row, stored as the row's tag.
	 */
	private class Tag {
		TextView type;
		TextView time;
		TextView purpose;
		TextView effect;
		TextView monery;
	}

}
