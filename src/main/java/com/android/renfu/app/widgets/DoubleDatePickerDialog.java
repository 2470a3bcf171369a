/*
 * Shows a dialog with two DatePickers for a start date and an end date, both starting at the same
 * given date. When isDayVisible is false, the pickers' day fields are hidden so that only year and
 * month are chosen. Pressing the positive button passes both pickers and their values to the
 * callback, with months counted from 0. Nothing checks that the start date comes before the end
 * date.
 */
package com.android.renfu.app.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.android.renfu.app.R;

/**
 * 选择起止日期的对话框（两个日期选择器）。isDayVisible 为 false 时只选年月。
 * 月份和系统 DatePicker 一样从 0 开始。
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    private final DatePicker mStart;
    private final DatePicker mEnd;
    private final OnDateSetListener mCallBack;

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
                                  int year, int monthOfYear, int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        setTitle("选择时间段");
        setButton(BUTTON_POSITIVE, "确定", this);
        // A null listener means the negative button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);

        // The view is inflated without a parent because setView attaches it to the dialog later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_double_date_picker, null);
        setView(view);
        mStart = (DatePicker) view.findViewById(R.id.datePickerStart);
        mEnd = (DatePicker) view.findViewById(R.id.datePickerEnd);
        // Passing no change listener means the pickers report nothing until the positive button is
        // pressed.
        mStart.init(year, monthOfYear, dayOfMonth, null);
        mEnd.init(year, monthOfYear, dayOfMonth, null);
        if (!isDayVisible) {
            hideDay(mStart);
            hideDay(mEnd);
        }
    }

    /** 隐藏日期选择器中的"日" */
    private static void hideDay(DatePicker picker) {
        // Looks up the platform's internal "day" view id by name. If a picker style has no such id
        // or view, the call does nothing and the day stays visible.
        int id = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = id == 0 ? null : picker.findViewById(id);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reaches the callback; dismissing or cancelling the dialog
        // leaves it unnotified.
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus commits a number still being typed into a picker field before the
            // values are read.
            mStart.clearFocus();
            mEnd.clearFocus();
            mCallBack.onDateSet(mStart, mStart.getYear(), mStart.getMonth(), mStart.getDayOfMonth(),
                    mEnd, mEnd.getYear(), mEnd.getMonth(), mEnd.getDayOfMonth());
        }
    }
}
