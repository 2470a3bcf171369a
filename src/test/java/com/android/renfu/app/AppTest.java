package com.android.renfu.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.android.renfu.app.business.LoginService;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Base of the app's tests: the app under Robolectric, talking to the in-process server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() {
		server = TestServer.get();
	}

	/** Runs the main looper until the condition holds (worker threads post back to it). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in through the app's own service, as the sign-in screen does. */
	protected void signIn(String user) {
		int status = new LoginService(org.robolectric.RuntimeEnvironment.getApplication()).login(user, "123456", true, true);
		if (status != 0 && status != 9) {
			throw new AssertionError("sign-in status " + status);
		}
	}

	/** The next screen of the app the given activity started, or null (permission requests are passed over). */
	protected static Intent started(Activity a) {
		Intent i;
		while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
		}
		return i;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
