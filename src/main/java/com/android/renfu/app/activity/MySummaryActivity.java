/*
 * Counts down the characters left from a budget of 200 as the user types a summary. onCreate looks
 * up the edit field and the counter view, then attaches a watcher that rewrites the counter after
 * each change.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.android.renfu.app.R;

/**
 * 我的总结
 */
public class MySummaryActivity extends BaseActivity {
	private TextView m_tv_word;
	private EditText m_edit_word;
	private int m_total_count = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_summay);
		
		initViews();
		initListener();
	}

	
	private void initViews() {
		m_edit_word = (EditText) findViewById(R.id.edit_word);
		
		m_tv_word = (TextView) findViewById(R.id.tv_rest_word);
		
		
	}

	
	private void initListener() {
		m_edit_word.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
				int num = s.toString().length();
				// Example: 15 typed characters show 185; this code does not clamp the value, so
				// text longer than 200 characters would show a negative number.
				m_tv_word.setText(String.valueOf(m_total_count - num));
			}
		});
		
	}

	
}
