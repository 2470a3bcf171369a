/*
 * Adapts a list of items for an AutoCompleteTextView or a similar view. Each row is a single
 * TextView that shows the item's String.valueOf text. The Filter copies the original list on the
 * filtering thread, keeps the items whose lower-cased text contains the lower-cased input, and
 * publishes the result as the shown list. An empty input shows the original list again. getCount,
 * getItem and getView always read the currently shown list.
 */
package com.android.renfu.app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 可过滤的列表适配器，供 AutoCompleteTextView 使用。与系统 ArrayAdapter 不同，
 * 过滤按"包含"匹配（输入名称中任意一段即可），不要求从开头匹配。
 * resource 须是一个 TextView，显示 toString()。
 */
public class ArrayAdapter<T> extends BaseAdapter implements Filterable {
    private final LayoutInflater mInflater;
    private final int mResource;
    /**
     * The unfiltered list, kept by reference: with the array constructor it is the Arrays.asList
     * view of the caller's array.
     */
    private final List<T> mOriginal;
    /**
     * The list being displayed; it is either mOriginal itself or the latest filtered copy.
     */
    private List<T> mShown;
    private Filter mFilter;

    public ArrayAdapter(Context context, int resource, T[] objects) {
        this(context, resource, Arrays.asList(objects));
    }

    public ArrayAdapter(Context context, int resource, List<T> objects) {
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mOriginal = objects;
        mShown = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no such guard, but the view never asks for an
        // item when the count is 0.
        return mShown == null ? 0 : mShown.size();
    }

    @Override
    public T getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both the cast and setText assume the inflated
        // resource's root view is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(mResource, parent, false));
        view.setText(String.valueOf(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Copying first means the matching loop never iterates the caller's list while
                    // the UI thread may be changing it.
                    List<T> values = mOriginal == null ? new ArrayList<T>() : new ArrayList<T>(mOriginal);
                    if (constraint != null && constraint.length() > 0) {
                        // Matching lower-cases both sides with the default locale, so input "jin"
                        // matches "Beijing" and input "BEI" matches it as well.
                        String key = constraint.toString().toLowerCase(Locale.getDefault());
                        List<T> matched = new ArrayList<T>();
                        for (T value : values) {
                            if (String.valueOf(value).toLowerCase(Locale.getDefault()).contains(key)) {
                                matched.add(value);
                            }
                        }
                        values = matched;
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    // The count is used by publishResults to choose which notification to send.
                    results.count = values.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // 无过滤条件时直接显示原列表，调用方之后对它的修改也能显示
                    mShown = constraint == null || constraint.length() == 0
                            ? mOriginal : (List<T>) results.values;
                    // Zero matches invalidates the data set, so the view treats the data as gone;
                    // otherwise observers simply redraw with the new list.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }
}
