/*
 * Renders announcements as rows showing title, time and a formatted publisher line, with the title
 * colored by read state. Each bind also attaches a click listener to the row's clickable area,
 * which opens AnnouncementDetailActivity for the tapped announcement's id. Rows are recycled
 * through a Tag holding the looked-up views, and setData replaces the backing list.
 */
package com.android.renfu.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.activity.AnnouncementDetailActivity;
import com.android.renfu.app.model.AnnouncementVO;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AnnouncementVO> mData;
	private Context mContext;

	public AnnouncementAdapter(Context context, List<AnnouncementVO> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<AnnouncementVO> data) {
		mData = data;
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
		TextView title;
		TextView time;
		TextView publisher;
		RelativeLayout rl_click;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			convertView = mInflater.inflate(R.layout.announcement_item, null);
			tag.title = (TextView) convertView.findViewById(R.id.title);
			tag.time = (TextView) convertView.findViewById(R.id.time);
			tag.publisher = (TextView) convertView.findViewById(R.id.publisher);
			tag.rl_click = (RelativeLayout) convertView
					.findViewById(R.id.rl_dialog);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}

		// Defaults to the unread color; only read_type 1 switches to the read color, so 0 or any
		// other value shows as unread.
		int read = R.color.unread;
		if (mData.get(position).getRead_type() == 1) {
			read = R.color.read;
		}
		tag.title.setTextColor(mContext.getResources().getColor(read));
		tag.title.setText(mData.get(position).getTitle());
		tag.time.setText(mData.get(position).getTime());
		// The publisher string resource serves as a format pattern, and the publisher name is
		// substituted into it.
		String publisher = String.format(mContext.getResources().getString(
				R.string.publisher), mData.get(position).getPublisher());
		tag.publisher.setText(publisher);
		// A new listener is set on every bind, so a recycled row opens the item now at this
		// position rather than the one it first showed.
		tag.rl_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnnouncementVO im = mData.get(position);
				Intent intent = new Intent();
				intent.putExtra("id", im.getId());
				// The context must be an Activity, because it is cast for startActivityForResult
				// with request code 0; the id is passed as the "id" extra.
				intent.setClass(mContext, AnnouncementDetailActivity.class);
				((Activity) mContext).startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

}
