package com.android.renfu.app.adapter.rv;

import com.android.renfu.app.R;
import com.android.renfu.app.newmodel.JSON2Model;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Audit history of an agent agreement (json2 of the detail reply): approver and time, with the
 * opinion below. The screen adds the agreement header and the approval footer around these rows.
 */
public class AgreementForApprovalRvAdapter extends BaseQuickAdapter<JSON2Model, BaseViewHolder> {

    public AgreementForApprovalRvAdapter() {
        super(R.layout.item_two_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSON2Model item) {
        helper.setText(R.id.tv_title, item.getAuthorName() + "    " + item.getCreatTime());
        helper.setText(R.id.tv_sub, item.getDisposition());
    }
}
