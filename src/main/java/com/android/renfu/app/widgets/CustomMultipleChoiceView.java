/*
 * Builds a multiple-choice list with a title, a select-all check box and a confirm button from an
 * inflated layout. setData fills the list and sets the initial checks. When the confirm button is
 * pressed, the listener receives each position's checked state. The select-all box and
 * setAllChecked keep the list checks and the box's own state in step, but checking rows by hand
 * does not update the box.
 */
package com.android.renfu.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;

/**
 * 多选列表：标题、可勾选的列表、"全选"和"确定"。点确定时把每一项（下标 0..n-1）是否选中回调给监听器。
 */
public class CustomMultipleChoiceView extends LinearLayout {

    /**
     * The callback receives a SparseBooleanArray keyed by list position, holding an entry for
     * every row, including the unchecked ones.
     */
    public interface onSelectedListener {
        void onSelected(SparseBooleanArray sparseBooleanArray);
    }

    private final TextView mTitle;
    private final ListView mList;
    private final CheckBox mSelectAll;
    private onSelectedListener mListener;

    public CustomMultipleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_custom_multiple_choice, this, true);
        mTitle = (TextView) findViewById(R.id.tv_multiple_choice_title);
        mList = (ListView) findViewById(R.id.lv_multiple_choice);
        mSelectAll = (CheckBox) findViewById(R.id.cb_multiple_choice_all);
        Button ok = (Button) findViewById(R.id.btn_multiple_choice_ok);
        // Multiple choice mode makes the ListView keep the checked state of each row, and both
        // isItemChecked and setItemChecked rely on it.
        mList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        mSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box after the click has already toggled it, so the list follows the
                // box's new state.
                setAllChecked(mSelectAll.isChecked());
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A new array is filled for each row from 0 to count minus 1, so unchecked
                    // rows are reported as false instead of being left out. Without a listener
                    // nothing is built.
                    SparseBooleanArray checked = new SparseBooleanArray();
                    for (int i = 0; i < mList.getCount(); i++) {
                        checked.put(i, mList.isItemChecked(i));
                    }
                    mListener.onSelected(checked);
                }
            }
        });
    }

    /** 设置选项；checked 为 null 时全不选 */
    public void setData(String[] items, boolean[] checked) {
        // The package's own ArrayAdapter has the same simple name, so the platform class is named
        // in full. Its multiple-choice row layout shows the check mark.
        mList.setAdapter(new android.widget.ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_multiple_choice, items));
        for (int i = 0; i < items.length; i++) {
            // A short or null checked array leaves the remaining rows unchecked. For example, 3
            // items with {true} checks only row 0.
            mList.setItemChecked(i, checked != null && i < checked.length && checked[i]);
        }
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnSelectedListener(onSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Updates the select-all box as well, so that selectAll from code and a click on the box leave
     * the same state.
     */
    private void setAllChecked(boolean checked) {
        for (int i = 0; i < mList.getCount(); i++) {
            mList.setItemChecked(i, checked);
        }
        mSelectAll.setChecked(checked);
    }
}
