/*
 * Shows a searchable single-choice list of strings in a dialog and reports the chosen string
 * through DialogListenter when Save is tapped. The "strings" and "selectStr" arguments become
 * CheckedModel rows, and rows whose name equals "selectStr" start checked. Typing in the search
 * field swaps a filtered sublist into the adapter. Checking a row clears every other row in the
 * full list and records its name in mName. Save hands mName to the listener and dismisses, and
 * Cancel only dismisses.
 */
package com.android.renfu.app.DialogFragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.http.LogUtils;

import java.util.ArrayList;

public class MyDialogFragment extends DialogFragment {

    private EditText mEtFind;
    /**
     * Full, unfiltered row list. Filtered lists hold these same objects, so flags set here show in
     * whichever list the adapter is displaying.
     */
    private ArrayList<CheckedModel> checkedModels;
    private MyDialogFragmentAdapter mRvAdapter;
    /**
     * Selected name. It stays null until a preselected name matches or a row is checked, and Save
     * passes on whatever it holds.
     */
    private String mName;
    /**
     * Receives the chosen name from the Save handler and is set through setDialogListenter.
     */
    private DialogListenter dialogListenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, and the
        // transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.activity_day_play_dialog, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initData must fill checkedModels before initRV hands it to the
        // adapter, and both the edit text and the adapter must exist before editChange attaches
        // the watcher that uses them. getView() is non-null because onCreateView has already
        // returned the layout.
        initEditText();
        initData();
        initRV();
        initClick();
        editChange();
    }

    private void editChange() {
        mEtFind.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the filter from the full list on every keystroke, using a
                // case-sensitive substring match of the trimmed text. For example, with "Alpha"
                // and "Beta", typing "Al" leaves only "Alpha", "al" leaves nothing, and blank text
                // matches every row because contains("") is true.
                ArrayList<CheckedModel> arrayList = new ArrayList<>();
                for (CheckedModel d : checkedModels) {
                    if (d.getName().contains(s.toString().trim())) {
                        arrayList.add(d);
                    }
                }
                mRvAdapter.setNewData(arrayList);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initClick() {
        TextView cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        TextView save = (TextView) getView().findViewById(R.id.tv_save);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListenter.banckName(mName);
                dismiss();
            }
        });
    }

    private void initRV() {
        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvAdapter = new MyDialogFragmentAdapter();
        rv.setAdapter(mRvAdapter);
        mRvAdapter.setNewData(checkedModels);
        mRvAdapter.setOnCheckedListenter(new MyDialogFragmentAdapter.OnCheckedListenter() {
            @Override
            public void changeData(String name) {
                // Every row whose name equals the tapped one is checked and all others are
                // cleared, including rows hidden by the current filter. notifyDataSetChanged then
                // redraws the visible rows.
                for (CheckedModel d : checkedModels) {
                    if (d.getName().equals(name)) {
                        d.setChecked(true);
                    } else {
                        d.setChecked(false);
                    }
                }
                mRvAdapter.notifyDataSetChanged();
                mName = name;
            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        checkedModels = new ArrayList<>();
        if (arguments != null) {
            // checkedModels stays empty when the fragment has no arguments.
            ArrayList<String> data = arguments.getStringArrayList("strings");
            String name = arguments.getString("selectStr");
            LogUtils.i("值", name + "");

            for (String d : data) {
                CheckedModel checkedModel = new CheckedModel();
                checkedModel.setName(d);
                // With no "selectStr", every row starts unchecked. Otherwise, strings ["A","B"]
                // with selectStr "B" checks only "B" and presets mName to "B", so Save without a
                // tap returns "B".
                if (name == null) {
                    checkedModel.setChecked(false);
                } else {
                    if (d.equals(name)) {
                        checkedModel.setChecked(true);
                        mName = d;
                    } else {
                        checkedModel.setChecked(false);
                    }
                }
                checkedModels.add(checkedModel);
            }
        }

    }

    private void initEditText() {
        Drawable searchIcon = getResources().getDrawable(R.drawable.search);
        // setCompoundDrawables draws with the drawable's current bounds, so they are fixed here at
        // 40 by 40 pixels before it is attached as the left icon.
        searchIcon.setBounds(0, 0, 40, 40);
        mEtFind = (EditText) getView().findViewById(R.id.et_find);
        mEtFind.setCompoundDrawables(searchIcon, null, null, null);
    }

    public interface DialogListenter {
        void banckName(String str);
    }

    public void setDialogListenter(DialogListenter dialogListenter) {
        this.dialogListenter = dialogListenter;
    }
}
