/*
 * Lets the user pick one person from a string array passed in the intent, using an auto-complete
 * field whose dropdown opens on touch. Choosing a suggestion copies the field's text into tv_name,
 * and OK returns that name as the "user" result with RESULT_OK. A tv_name of "-" or empty counts
 * as nothing chosen. The clear icon is visible only while the field has text; it empties the field
 * and resets tv_name to "-".
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.widgets.ArrayAdapter;

import java.util.List;

public class DialogChoicePersonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<MyTerminalVO> ls_terminal;
    private String[] usersAry;
    private AutoCompleteTextView et_name;
    private TextView tv_name;
    private TextView bt_ok;
    private TextView bt_cancel;
    private ImageView iv_clear;
    private ArrayAdapter<String> adapter;
    private String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        initView();
        // Must run after initView, because it writes to et_name.
        parseIntent();
        initData();
        initListener();
    }

    private void setView() {
        setContentView(R.layout.dialog_choice_activity);

    }

    private void initView() {
        et_name = (AutoCompleteTextView) findViewById(R.id.et_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        bt_ok = (TextView) findViewById(R.id.bt_ok);
        bt_cancel = (TextView) findViewById(R.id.bt_cancel);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
    }

    private void parseIntent(){
        Intent intent = getIntent();
        user = intent.getStringExtra("user");
        // Only prefills the field; tv_name stays unset, so OK still requires a choice from the
        // dropdown.
        if(user!=null&&!user.equals("")){
            et_name.setText(user);
        }
        usersAry = intent.getStringArrayExtra("usersAry");  //人员数组
        // Without usersAry no adapter is set and the field offers no suggestions.
        if(usersAry!=null){
            adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.my_spinner_item, usersAry);
            et_name.setAdapter(adapter);
        }
    }

    private void initListener() {
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        et_name.setOnItemClickListener(this);
        // Returning false lets normal touch handling (cursor, keyboard) proceed. Making the field
        // focusable again undoes onItemClick turning focus off.
        et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_name.showDropDown();
                et_name.setFocusable(true);
                et_name.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for the setText calls in parseIntent and the clear button, so the icon
                // always matches the field.
                if(et_name.getText().toString().equals("")){
                    iv_clear.setVisibility(View.GONE);
                }else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dropping focus after a choice ends editing until the next touch re-enables it.
        et_name.setFocusable(false);
        et_name.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0); //强制隐藏键盘

        // By now the field holds the chosen suggestion, so its text is what gets displayed and
        // returned.
        String a = et_name.getText().toString();
        if(a!=null&&!a.equals("")){
            tv_name.setText(a);

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                onBackPressed();
                break;
            case R.id.bt_ok:
                String a = tv_name.getText().toString();
                // "-" is the placeholder that the clear button writes.
                if(a.equals("-")||a.equals("")){
                    showMessage("请点击选择人员");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("user",a);
                    // The result is set before onBackPressed finishes the screen, so the caller
                    // receives it.
                    setResult(RESULT_OK,intent);
                    onBackPressed();
                }

                break;
            case R.id.iv_clear:
                et_name.setText("");
                tv_name.setText("-");
                break;

        }
    }
}
