/*
 * Binds each CheckedModel to a checkbox row showing its name and checked flag. A user's check
 * change is forwarded to OnCheckedListenter as that row's name, while the isBind field keeps check
 * changes made during binding from being forwarded.
 */
package com.android.renfu.app.DialogFragment;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.renfu.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyDialogFragmentAdapter extends BaseQuickAdapter<CheckedModel, BaseViewHolder> {

    private Boolean isBind;

    public MyDialogFragmentAdapter() {
        super(R.layout.fragment_dialog_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CheckedModel item) {

        // Bounds must be set because setCompoundDrawables draws with the drawable's current
        // bounds, and the drawable becomes the right-hand icon.
        Drawable checkboxIcon = mContext.getResources().getDrawable(R.drawable.checkbox_style);
        checkboxIcon.setBounds(0, 0, 40, 40);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setCompoundDrawables(null, null, checkboxIcon, null);

        //防止绑定监听
        isBind = false;
        // While isBind is false, a listener left on a recycled view from an earlier row ignores
        // the setChecked call below, so programmatic checks never reach changeData.
        helper.setText(R.id.checkbox, item.getName());

        if (item.getChecked()) {
            helper.setChecked(R.id.checkbox, true);
        } else {
            helper.setChecked(R.id.checkbox, false);
        }
        isBind = true;

        helper.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle, checking or unchecking, reports the row's name, and the fragment's
                // listener then makes that row the only checked one.
                if (isBind){
                    onCheckedListenter.changeData(item.getName());
                }
            }
        });
    }

    private OnCheckedListenter onCheckedListenter;

    public void setOnCheckedListenter(OnCheckedListenter onCheckedListenter) {
        this.onCheckedListenter = onCheckedListenter;
    }

    public interface OnCheckedListenter {
        void changeData(String str);
    }

}
