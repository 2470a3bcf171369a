package com.android.renfu.app.DialogFragment;

import com.android.renfu.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Rows of MyItemDialogFragment: one text per choice; a tap picks it.
 */
public class MyDialogItemFragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyDialogItemFragmentAdapter() {
        super(R.layout.subordinate_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
    }
}
