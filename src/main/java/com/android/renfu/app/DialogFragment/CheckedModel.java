package com.android.renfu.app.DialogFragment;

/**
 * One choice in MyDialogFragment's list: its text and whether it is the selected one.
 */
public class CheckedModel {

    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
