/*
 * Prefills the login form from default SharedPreferences and runs the LoginService call on a
 * background thread. The worker posts its integer status back through mHandler, which closes the
 * progress dialog, clears mLogging and passes the status to onLoginResult. Status 0 or 9 sends the
 * LOGIN command, opens MainActivity and closes this screen. Any other status shows a toast and
 * leaves the form ready for another try.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.business.LoginService;
import com.android.renfu.app.util.StringUtil;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The what value of the message the login thread posts, with the status carried in arg1.
	 */
	private static final int MSG_LOGIN_DONE = 1;

	private EditText mEtUsername;
	private EditText mEtPassword;
	private CheckBox mCbSaveUsername;
	private CheckBox mCbSavePassword;
	private Button mBtnLogin;
	/**
	 * True from the start of a login thread until its result is handled. login returns at once
	 * while it is set, so only one request runs at a time.
	 */
	private boolean mLogging;

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch the dialog and views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOGIN_DONE) {
				cancelHintDialog();
				mLogging = false;
				onLoginResult(msg.arg1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mEtUsername = (EditText) findViewById(R.id.et_username);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mCbSaveUsername = (CheckBox) findViewById(R.id.cb_save_username);
		mCbSavePassword = (CheckBox) findViewById(R.id.cb_save_password);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);
		// 读取LoginService上次保存的登录信息
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults used when nothing has been saved yet: remember the username, do not remember
		// the password.
		boolean saveUsername = pref.getBoolean("saveUsername", true);
		boolean savePassword = pref.getBoolean("savePassword", false);
		mCbSaveUsername.setChecked(saveUsername);
		mCbSavePassword.setChecked(savePassword);
		if (saveUsername) {
			mEtUsername.setText(pref.getString("username", ""));
		}
		if (savePassword) {
			mEtPassword.setText(pref.getString("password", ""));
		}
		authorize();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		}
	}

	private void login() {
		if (mLogging) {
			return;
		}
		// The username is trimmed but the password is taken as typed, so spaces in a password
		// count.
		final String name = mEtUsername.getText().toString().trim();
		final String pwd = mEtPassword.getText().toString();
		if (StringUtil.isBlank(name)) {
			Toast.makeText(this, "请输入用户名!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isBlank(pwd)) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The checkbox states are read here on the UI thread and copied into finals, because the
		// worker thread only uses these copies.
		final boolean saveUsername = mCbSaveUsername.isChecked();
		final boolean savePassword = mCbSavePassword.isChecked();
		mLogging = true;
		showHintDialog("正在登录…");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = new LoginService(LoginActivity.this).login(name, pwd, saveUsername, savePassword);
				// obtainMessage(what, arg1, arg2) puts the status in arg1, and arg2 is unused.
				mHandler.obtainMessage(MSG_LOGIN_DONE, status, 0).sendToTarget();
			}
		}).start();
	}

	/**
	 * 按LoginService返回的状态码处理登录结果
	 */
	private void onLoginResult(int status) {
		String msg;
		// Codes with no case of their own, such as 4, 5, 7 or 10, fall through to the generic
		// "login failed" message.
		switch (status) {
		case 0:
		case 9: // 9: 首次运行时的网络登录成功
			startCommand("LOGIN");
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		case 1:
			msg = "用户名不存在!";
			break;
		case 2:
			msg = "密码错误!";
			break;
		case 3:
			msg = "网络连接失败，请检查网络后重试!";
			break;
		case 6:
			msg = "首次登录需要连接网络!";
			break;
		case 8:
			msg = "该账号无权登录，请联系管理员!";
			break;
		case 11:
			msg = "服务器出错，登录失败!";
			break;
		case 12:
			msg = "服务器返回数据格式错误!";
			break;
		case 13:
			msg = "用户数据解析失败!";
			break;
		case 14:
			msg = "服务器没有响应，请稍后重试!";
			break;
		default:
			msg = "登录失败，请稍后重试!";
			break;
		}
		// Reached only for failures, since both success codes return above.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
