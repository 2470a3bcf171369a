/*
 * Binds FilePathVO attachments to single-text ListView rows, reusing recycled rows through a
 * holder kept in the row tag.
 */
package com.android.renfu.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.FilePathVO;

import java.util.List;

/**
 * Attachments stored on the server (FilePathVO): by file name.
 */
public class FilePathAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Set only in the constructor, since there is no setter for a new list.
	 */
	private List<FilePathVO> mData;

	public FilePathAdapter(Context context, List<FilePathVO> data) {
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
		// Only called with positions below getCount, so a null list is not indexed.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id and does not stay with an item when the list changes.
		return position;
	}

	/**
	 * Holds the name TextView of a row so findViewById runs once per inflated row.
	 */
	private class Tag {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if (convertView == null) {
			tag = new Tag();
			// The row is inflated without attaching to the parent, because the ListView adds it.
			convertView = mInflater.inflate(R.layout.subordinate_item, parent, false);
			tag.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		FilePathVO vo = mData.get(position);
		tag.name.setText(vo.getAttachmentName());
		return convertView;
	}
}
