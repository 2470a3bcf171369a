package com.android.renfu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.renfu.app.activity.FirstScreenActivity;
import com.android.renfu.app.activity.LoginActivity;
import com.android.renfu.app.business.LoginService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.UserVO;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start path: start screen, sign-in, main screen with its badges, exit. */
public class StartTest extends AppTest {

	@Test
	public void startScreenHandsOverToSignIn() {
		// Right after setup, the start screen has not yet started any screen; it does so only when
		// the looper clock passes the delay.
		FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
		assertNull(started(first));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// After the delay the start screen starts sign-in and also finishes itself, so Back cannot
		// return to it.
		assertEquals(LoginActivity.class.getName(), started(first).getComponent().getClassName());
		assertTrue(first.isFinishing());
	}

	@Test
	public void signInOpensMainScreenWithBadges() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, "zhangsan");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next1 = new Intent[1];
		// The sign-in call runs off the main thread, so the test runs the looper until the result
		// posts a started intent.
		waitFor(() -> (next1[0] = started(login)) != null);
		Intent next = next1[0];
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A successful sign-in also marks the application as initialized for login, which the exit
		// test later checks is cleared.
		assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).isLoginInited());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("日常工作", ((TextView) main.findViewById(R.id.txt_main_title)).getText().toString());
		TextView work = main.findViewById(R.id.tv_work_count);
		TextView news = main.findViewById(R.id.tv_announcement_count);
		waitFor(() -> work.getVisibility() == View.VISIBLE && news.getVisibility() == View.VISIBLE);
		assertEquals(String.valueOf(standin.ops.WorkQueueOps.pending(server, "S1002").size()), work.getText().toString());
		assertEquals("2", news.getText().toString());
	}

	@Test
	public void wrongPasswordStaysOnSignIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, "zhangsan");
		type(login, R.id.et_password, "nope");
		login.findViewById(R.id.btn_login).performClick();
		// The message text is how the screen reports a wrong password; waiting for it covers the
		// round trip to the server.
		waitFor(() -> "密码错误!".equals(toast()));
		// Refusal must neither open the main screen nor close sign-in.
		assertNull(started(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void blankUserNameIsRefusedBeforeAnyCall() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, "");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// The toast is checked without running the looper, and no progress dialog exists, which
		// shows the empty name is refused synchronously before any service call.
		assertEquals("请输入用户名!", toast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(started(login));
	}

	@Test
	public void exitConfirmedClosesMainScreenAndLogsOut() {
		// Signs in through the service directly and starts the login command, giving the main
		// screen a signed-in state without going through the sign-in screen.
		signIn("zhangsan");
		((MyApplication) RuntimeEnvironment.getApplication()).startCommand("LOGIN");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.btn_exit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicking the confirm button queues the exit work, and idle runs it before the
		// assertions.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		assertFalse(((MyApplication) RuntimeEnvironment.getApplication()).isLoginInited());
	}

	/** The sign-in status for each kind of reply of GetUserByUserIdAndPassword. */
	@Test
	public void signInStatusFollowsTheReply() {
		LoginService service = new LoginService(RuntimeEnvironment.getApplication());
		assertEquals(1, service.login("nobody", "123456", false, false));
		assertEquals(2, service.login("zhangsan", "wrong", false, false));
		assertEquals(8, service.login("sunqi", "123456", false, false));
		int ok = service.login("lisi", "123456", false, false);
		assertTrue(ok == 0 || ok == 9);
		server.register("GetUserByUserIdAndPassword", p -> "3");
		try {
			assertEquals(11, service.login("lisi", "123456", false, false));
		} finally {
			standin.ops.SignInOps.register(server);
		}
		// offline, the password is checked against the stored digest; the password itself is not stored
		UserVO stored = new UserService(RuntimeEnvironment.getApplication()).queryByName("lisi");
		// The user row saved by the successful sign-in must hold neither the plain password in its
		// password field nor in its remark.
		assertFalse("123456".equals(stored.getUser_password()) || "123456".equals(stored.getRemark()));
		// Removing the active network sends login down the offline path, which checks the password
		// against the row saved by the earlier online sign-in.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals(0, service.login("lisi", "123456", false, false));
		assertEquals(2, service.login("lisi", "wrong", false, false));
	}

	/** The badge shows at most 99. */
	@Test
	public void badgeIsCappedAt99() {
		signIn("lisi");
		// Adds 120 pending items for lisi's seller code, more than the badge can show, each with a
		// CAP-prefixed id so that cleanup can find them.
		for (int i = 0; i < 120; i++) {
			Map<String, Object> w = new LinkedHashMap<String, Object>();
			w.put("WorkID", "CAP" + i);
			w.put("Solver", "S1003");
			w.put("State", "0");
			server.table("workitems").add(w);
		}
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView work = main.findViewById(R.id.tv_work_count);
			waitFor(() -> work.getVisibility() == View.VISIBLE);
			// The badge shows 99 even though more than 99 items are pending.
			assertEquals("99", work.getText().toString());
		} finally {
			// Removes only the added CAP items, so the seeded work items stay for other tests.
			server.table("workitems").removeIf(w -> String.valueOf(w.get("WorkID")).startsWith("CAP"));
		}
	}

	/**
	 * Sets the text directly on the view, without key events, so any input filters on the field
	 * still apply but no IME is involved.
	 */
	static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
