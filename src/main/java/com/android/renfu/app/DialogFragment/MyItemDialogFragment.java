/*
 * Shows the strings from the "strings" argument as a list in a dialog. A single tap passes the
 * tapped string to DialogItemLisenter and closes the dialog. There is no search, selection state
 * or confirm step. onActivityCreated loads the argument list first and then builds the
 * RecyclerView around it.
 */
package com.android.renfu.app.DialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.renfu.app.R;
import com.android.renfu.app.http.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class MyItemDialogFragment extends DialogFragment {

    /**
     * Null when the fragment has no arguments or when "strings" is absent from them.
     */
    private ArrayList<String> strings;
    private MyDialogItemFragmentAdapter mRvAdapter;
    private DialogItemLisenter dialogItemLisenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title request must come before content is set, and the transparent window
        // background lets the inflated layout define the dialog's look.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_my_dialog_item, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first so that strings is loaded before initRv hands it to the adapter.
        initData();
        initRv();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            strings = arguments.getStringArrayList("strings");
        } else {
            // Only a toast is shown here. strings stays null and the dialog still opens.
            ToastUtils.show("暂无数据");
        }
    }

    private void initRv() {
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvAdapter = new MyDialogItemFragmentAdapter();
        recyclerView.setAdapter(mRvAdapter);
        mRvAdapter.setNewData(strings);

        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the entry at that position from the list given to setNewData,
                // hence the cast to String.
                String item = (String)adapter.getItem(position);
                // The listener receives the string before the dialog dismisses itself, and it is
                // set through setDialogItemLisenter.
                dialogItemLisenter.setName(item);
                dismiss();
            }
        });

    }

    public void setDialogItemLisenter(DialogItemLisenter dialogItemLisenter) {
        this.dialogItemLisenter = dialogItemLisenter;
    }

    public interface DialogItemLisenter {
        void setName(String name);
    }

}
