package com.android.renfu.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from the manifest's launcher intent with the server
 * stand-in, hands over from the start screen to sign-in, signs in with -Dstart.user/-Dstart.password,
 * and writes a PNG of each screen it passes to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws IOException {
		System.out.println("server stand-in at " + System.getProperty("renfu.server"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs create, start and resume, so the Activity is laid out and visible before its
		// screenshot is taken.
		Activity first = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
		shot(first, "start");
		// Advances the main looper clock by 1.6 s so the start screen's delayed hand-over runs;
		// StartTest checks that this delay is enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

		// The hand-over intent recorded by the start screen becomes the next Activity's launch
		// intent.
		Intent toLogin = started(first);
		Activity login = Robolectric.buildActivity(launchClass(toLogin), toLogin).setup().get();
		((TextView) login.findViewById(R.id.et_username)).setText(System.getProperty("start.user"));
		((TextView) login.findViewById(R.id.et_password)).setText(System.getProperty("start.password"));
		shot(login, "sign-in");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		// Stops waiting as soon as the sign-in screen starts another screen, or when a toast is
		// showing while the screen stays open, which marks a refusal.
		waitFor(() -> (next[0] = started(login)) != null || (toast() != null && !login.isFinishing()));
		// No next screen means the sign-in was refused, so the run records that screen and ends
		// without failing.
		if (next[0] == null) {
			shot(login, "sign-in-refused");
			System.out.println("sign-in refused: " + toast());
			return;
		}

		// Launching with the recorded intent passes along any extras that the sign-in screen put
		// into it.
		Activity main = Robolectric.buildActivity(launchClass(next[0]), next[0]).setup().get();
		View work = main.findViewById(R.id.tv_work_count);
		View news = main.findViewById(R.id.tv_announcement_count);
		try {
			// The badges appear only after the background counts come back. When the wait times
			// out, a screenshot is still taken.
			waitFor(() -> work.getVisibility() == View.VISIBLE && news.getVisibility() == View.VISIBLE);
		} catch (AssertionError e) {
			// a user with nothing pending has no badges
		}
		shot(main, "main");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> launchClass(Intent intent) {
		try {
			// Each started intent here names an explicit component, so its class name can be
			// loaded by reflection.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void shot(Activity a, String name) throws IOException {
		View root = a.getWindow().getDecorView();
		// The decor view has a real size because setup already laid it out; native graphics mode
		// lets draw render pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// The folder is created on the first call; later calls overwrite files with the same name.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
