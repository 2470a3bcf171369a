/*
 * Builds a labelled form row whose centre is either an editable EditText or a read-only TextView.
 * The is_focusable attribute (default false) makes that choice once in the two-argument
 * constructor, which inflates a different layout for each case. The flag, kept in mIsFocusable,
 * then routes the text setter, the text getter and the click listener to whichever centre view
 * exists. Hint, preset text, underline and right-hand icon all come from XML attributes.
 * setInputType can switch the editable field to number input or attach an amount filter.
 */
package com.android.renfu.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.renfu.app.R;

public class FromView extends LinearLayout {

    private String mLeftStr;
    private String mCenterStr;
    private String mCenterText;
    /**
     * Fixed at construction, it decides which of mEtCenter or mTvCenter gets a view; the other
     * stays null.
     */
    private boolean mIsFocusable;
    private EditText mEtCenter;
    private TextView mTvCenter;
    private TextView mTvLeft;

    public FromView(Context context) {
        super(context);

    }


    public FromView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FromView);
        mLeftStr = ta.getString(R.styleable.FromView_left_text);
        mIsFocusable = ta.getBoolean(R.styleable.FromView_is_focusable,false);
        mCenterStr = ta.getString(R.styleable.FromView_center_hint);
        mCenterText = ta.getString(R.styleable.FromView_center_text);
        boolean isShow = ta.getBoolean(R.styleable.FromView_show_line, true);
        boolean isShowRight = ta.getBoolean(R.styleable.FromView_show_right, true);
        ta.recycle();
        View view;
        // from_view holds the EditText et_center and from_view_textview holds the TextView
        // tv_center. Both layouts must also contain txt_left, iv_right and underline, since those
        // are looked up whichever one is chosen.
        if (mIsFocusable){
            view = LayoutInflater.from(context).inflate(R.layout.from_view, this);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.from_view_textview, this);
        }
        mTvLeft = (TextView) view.findViewById(R.id.txt_left);
        if (mIsFocusable){
            mEtCenter = (EditText) view.findViewById(R.id.et_center);
        }else {
            mTvCenter = (TextView) view.findViewById(R.id.tv_center);
        }
        ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
        View underLine = view.findViewById(R.id.underline);
        mTvLeft.setText(mLeftStr);
        if (mIsFocusable){
            // Only the editable field gets the fixed default hint when center_hint is absent. The
            // TextView receives null and so shows no hint.
            mEtCenter.setHint(mCenterStr == null ? "请输入" : mCenterStr);
        }else {
            mTvCenter.setHint(mCenterStr);
        }
        // center_text presets the content; when it is absent, the centre view keeps whatever its
        // layout defines.
        if (mCenterText!=null){
            if (mIsFocusable){
                mEtCenter.setText(mCenterText);
            }else {
                mTvCenter.setText(mCenterText);
            }
        }

        if (isShow) {
            underLine.setVisibility(VISIBLE);
        } else {
            underLine.setVisibility(GONE);
        }

        // show_right defaults to true, so the right-hand icon is visible unless the XML turns it
        // off.
        if (isShowRight) {
            ivRight.setVisibility(VISIBLE);
        } else {
            ivRight.setVisibility(GONE);
        }
    }


    public void setmTvLeft(String text) {
        mTvLeft.setText(text);
    }

    public void setmEtCenter(String text) {
        if (mIsFocusable){
            mEtCenter.setText(text);
        }else {
            mTvCenter.setText(text);
        }
    }

    public EditText getEditText(){
        return mEtCenter;
    }

    public TextView getTextView(){
        return mTvCenter;
    }

    /**
     * Takes no argument and returns the hint string read from XML.
     */
    public String setmEtCenter() {

        return mCenterStr;
    }

    /**
     * Reads the current content of whichever centre view exists, so in editable mode it reflects
     * what the user typed.
     */
    public String getmEtCenter() {
        if (mIsFocusable){
            return mEtCenter.getText().toString();
        }else {
            return mTvCenter.getText().toString();
        }
    }

    public void setLayoutOnClickListener(OnClickListener listener) {
        if (mIsFocusable)
            mEtCenter.setOnClickListener(listener);
        else
            mTvCenter.setOnClickListener(listener);
    }

    /**
     * Only 0 and 1 are handled; any other value leaves the field unchanged. Both cases act on
     * mEtCenter, which is only set in editable mode.
     */
    public void setInputType(int type){
        switch (type){
            case 0://数字输入

                mEtCenter.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;
            case 1://金额输入过滤
                // Replaces any filters already on the field with a single CashierInputFilter.
                InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
                mEtCenter.setFilters(filters);
                break;
        }
    }
}
