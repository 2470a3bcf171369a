/*
 * Builds a labelled single-line entry row: a left label, a centre EditText and an optional
 * underline, all read from XML attributes in the two-argument constructor and inflated from one
 * layout into this LinearLayout. The setters push new text straight into the inflated views. The
 * getters return the stored string, or the EditText itself so callers can read input.
 */
package com.android.renfu.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.renfu.app.R;

public class EditFromView extends LinearLayout {

    private String mLeftStr;
    private String mCenterStr;
    private TextView mTvLeft;
    private EditText mEtCenter;

    public EditFromView(Context context) {
        super(context);

    }


    public EditFromView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All attributes are read, and the TypedArray recycled, before inflation. show_line
        // defaults to true, so the underline shows unless the XML turns it off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditFromView);
        mLeftStr = ta.getString(R.styleable.EditFromView_left_text);
        mCenterStr = ta.getString(R.styleable.EditFromView_center_hint);
        boolean isShow = ta.getBoolean(R.styleable.EditFromView_show_line, true);
        ta.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.edit_from_view, this);
        mTvLeft = (TextView) view.findViewById(R.id.txt_left);
        mEtCenter = (EditText) view.findViewById(R.id.et_center);
        View underLine = view.findViewById(R.id.underline);
        mTvLeft.setText(mLeftStr);
        // Without a center_hint attribute, the field falls back to a fixed default hint.
        mEtCenter.setHint(mCenterStr == null ? "请输入" : mCenterStr);
        if (isShow) {
            underLine.setVisibility(VISIBLE);
        } else {
            underLine.setVisibility(GONE);
        }
    }


    public void setmTvLeft(String text) {
        this.mLeftStr = text;
        mTvLeft.setText(text);
    }

    public void setmEtCenter(String text) {
        this.mCenterStr = text;
        mEtCenter.setText(text);
    }

    /**
     * Returns the last string given to setmEtCenter, or else the hint from XML. It does not read
     * what the user typed.
     */
    public String getmCenterStr() {

        return mCenterStr;
    }

    public EditText getmEtCenter() {
        return mEtCenter;
    }

}
