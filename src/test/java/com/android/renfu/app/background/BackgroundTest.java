/*
 * Exercises the app's background work under Robolectric against the server that AppTest provides.
 * A crash on a worker thread is written to a log file and uploaded when the app starts again.
 * Offline trip and log reports are resent once connectivity returns. The settings screen shows the
 * device id or a notice, and the update screen reloads customers in a way that depends on the
 * network type. The tests share the helpers settle, network, offlineThenOnline, record and
 * storeReports. Any test that replaces server operations re-registers the default ops in a finally
 * block, so later tests get the normal replies.
 */
package com.android.renfu.app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MyApplication;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.SettingActivity;
import com.android.renfu.app.activity.UpdateInfoActivity;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.LogReportService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.TripReportService;
import com.android.renfu.app.model.LogReportVO;
import com.android.renfu.app.model.TripReportVO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.ops.SignInOps;
import standin.ops.TripLogOps;

/** Crash log upload, resending offline reports, the IMEI screen and the customer update screen. */
public class BackgroundTest extends AppTest {

	/**
	 * The instance is cast to MyApplication so the tests can run onCreate a second time and query
	 * isLoginInited.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void crashLogIsWrittenAndUploadedOnNextStart() throws Exception {
		signIn("lisi");
		// The files table is counted first, so that uploaded searches only the rows this test
		// adds.
		int before = server.table("files").size();
		// The thread has no handler of its own, so the app's default uncaught-exception handler
		// takes the throw; join waits until the log has been written.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("测试崩溃");
		});
		t.start();
		t.join();
		// The log sits under a fixed name in the app's external files directory, and the exception
		// message must appear in it.
		File log = new File(app.getExternalFilesDir(null), "zx_error.log");
		assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("测试崩溃"));
		// The "killed" preference marks that the previous run died; the next start must clear it.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("killed", false));
		try {
			app.onCreate(); // the next start: restores the session, whose LOGIN uploads the log
			// The log file is deleted only once the upload has finished, so its absence marks the
			// upload as done.
			settle(() -> !log.exists());
			assertTrue(app.isLoginInited());
			assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("killed", false));
			Map<String, Object> file = uploaded(before);
			assertNotNull(file);
			// The server stores the uploaded content as base64; the MIME decoder tolerates line
			// breaks in it.
			String text = new String(Base64.getMimeDecoder().decode(StandInServer.str(file, "base64")), StandardCharsets.UTF_8);
			assertTrue(text.contains("IllegalStateException: 测试崩溃"));
		} finally {
			// Removes the error-log rows this seller added, so the files table matches its state
			// before the test.
			server.table("files").removeIf(f -> StandInServer.str(f, "path").startsWith("/ErrorLog/李四_"));
		}
	}

	@Test
	public void unsyncedReportsAreResentWhenTheConnectionReturns() {
		signIn("lisi");
		List<String> sent = new ArrayList<String>();
		// Both sends are answered "true", so every report sent counts as accepted.
		record(sent, "true", "true");
		try {
			TripReportService trips = new TripReportService(app);
			LogReportService logs = new LogReportService(app);
			storeReports(trips, logs);
			offlineThenOnline();
			// The first wait lasts until both local unsynced queues are empty; the second lasts
			// until the success toast of either kind appears.
			settle(() -> trips.getNotSyncData().isEmpty() && logs.getNotSyncData().isEmpty());
			settle(() -> "离线行程上传成功".equals(ShadowToast.getTextOfLatestToast()) || "离线考勤上传成功".equals(ShadowToast.getTextOfLatestToast()));
			// storeReports inserts two trips and two logs, one of each with the synced flag 0, so
			// exactly two sends happen; the synced ones are skipped.
			assertEquals(2, sent.size());
			assertTrue(sent.contains("InsertTrip 未同步行程") && sent.contains("InsertLogFill 未同步日志"));
			// One success toast per report kind, so two in all.
			assertEquals(2, ShadowToast.shownToastCount());
		} finally {
			// Puts back the default trip and log handlers that record replaced.
			TripLogOps.register(server);
		}
	}

	/** A refused or failed send keeps the report for the next time; a signal while online sends nothing. */
	@Test
	public void failedSendLeavesReportsUnsynced() {
		signIn("lisi");
		List<String> sent = new ArrayList<String>();
		// Trips are refused with "false" and log sends throw, which gives a fault.
		record(sent, "false", null);
		try {
			TripReportService trips = new TripReportService(app);
			LogReportService logs = new LogReportService(app);
			storeReports(trips, logs);
			offlineThenOnline();
			// Both reports were attempted once, each failing in its own way.
			settle(() -> sent.size() == 2);
			// Extra idle time lets any follow-up run before the queues are counted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(1, trips.getNotSyncData().size());
			assertEquals(1, logs.getNotSyncData().size());
			// A connectivity broadcast while the network is already up must not resend: sent stays
			// at two.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(2, sent.size());
		} finally {
			TripLogOps.register(server);
		}
	}

	@Test
	public void settingShowsTheImeiOrItsNotice() {
		// Clears PlatformService's static instance field so the screen below does not reuse one
		// built by an earlier test.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.renfu.app.business.PlatformService.class, "instance", null);
		// The permission is granted so the device id can be read at all.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234567890123");
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("861234567890123", ((TextView) a.findViewById(R.id.imei)).getText().toString());

		shadowOf(tm).setDeviceId(null);
		// With both the device id and ANDROID_ID null, the screen shows its notice instead.
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, null);
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("获取不到此设备的IMEI号", ((TextView) a.findViewById(R.id.imei)).getText().toString());
	}

	@Test
	public void updateInfoReloadsTerminalAndAgentCustomers() {
		signIn("lisi");
		UpdateInfoActivity a = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
		// mobile data: asks first
		a.findViewById(R.id.rl_update_pharmacy).performClick();
		// The active network is not wifi, so the update asks for confirmation in a dialog.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("非wifi环境下更新会产生流量消耗，确定更新？", shadowOf(d).getTitle().toString());
		// The neutral button confirms and starts the reload.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		List<String> names = new ArrayList<String>();
		// The reloaded terminal customers for S1003 come back in server order.
		for (com.android.renfu.app.model.TerminalCustomerVO t : new TerminalCustomerService(app).getAll("S1003")) {
			names.add(t.getServer_id());
		}
		assertEquals(java.util.Arrays.asList("T0001", "T0002"), names);

		// wifi: at once
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Toasts are reset so the wait below cannot match the earlier success toast.
		ShadowToast.reset();
		a.findViewById(R.id.rl_update_company).performClick();
		settle(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("A0001", new AgentCustomerService(app).getAllNumber().get(0).getServer_id());
		assertEquals(1, new AgentCustomerService(app).getAllNumber().size());

		// a failed load
		server.register("GetOfficeTerminalInfo", p -> {
			throw new IllegalStateException("db down");
		});
		try {
			a.findViewById(R.id.rl_update_pharmacy).performClick();
			settle(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			SignInOps.register(server);
		}

		// no network: only the message
		network(null);
		a.findViewById(R.id.rl_update_company).performClick();
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("没有网络，请打开wifi或流量后重试.", shadowOf(d).getTitle().toString());
		ShadowToast.reset();
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	// ---- helpers

	/** Idles the main looper, moving its clock on, until the condition holds. */
	static void settle(BooleanSupplier c) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.getAsBoolean();
		});
	}

	/**
	 * Sets the active network on the shadow ConnectivityManager; null means no network.
	 */
	private void network(NetworkInfo info) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private void offlineThenOnline() {
		// Keeps the current network so it can be restored after the offline step.
		NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the broadcast, after which the app has recorded networkFlag "0".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("networkFlag", ""));
		// Restoring the network and broadcasting again makes the receiver send the unsynced
		// reports.
		network(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Trip and log sends answered with the given replies (null: a fault), noting each report sent. */
	private void record(List<String> sent, String tripReply, String logReply) {
		// The handlers may run on the app's worker thread while the test reads the list, hence the
		// synchronized blocks; each entry is the op name plus the report's remark.
		server.register("InsertTrip", p -> {
			synchronized (sent) {
				sent.add("InsertTrip " + p.get("Remarks"));
			}
			return tripReply;
		});
		server.register("InsertLogFill", p -> {
			synchronized (sent) {
				sent.add("InsertLogFill " + p.get("GuestRemarks"));
			}
			// A null reply becomes a thrown exception, which the server answers as a fault.
			if (logReply == null) {
				throw new IllegalStateException("refused");
			}
			return logReply;
		});
	}

	/** One unsynced and one synced report of each kind. */
	private static void storeReports(TripReportService trips, LogReportService logs) {
		// The loop runs twice: synced 0 gives the unsynced report, 1 the synced one, and the
		// remarks tell them apart in sent.
		for (int synced = 0; synced <= 1; synced++) {
			TripReportVO t = new TripReportVO();
			t.setSeller_code("S1003");
			t.setTime("2026-12-15 09:00:00");
			t.setLocation("济南市历下区");
			t.setTravel_type("出差");
			t.setRemark(synced == 1 ? "已同步行程" : "未同步行程");
			t.setIs_synchronized(synced);
			trips.insert(t);
			LogReportVO l = new LogReportVO();
			l.setSeller_code("S1003");
			l.setTime("2026-12-15 10:00:00");
			l.setWork_type("0");
			l.setGuest_remark(synced == 1 ? "已同步日志" : "未同步日志");
			l.setIs_synchronized(synced);
			logs.insert(l);
		}
	}

	/**
	 * Scans only the rows appended after index from and returns the first whose path has this
	 * seller's error-log prefix, or null if none does.
	 */
	private Map<String, Object> uploaded(int from) {
		for (Map<String, Object> f : server.table("files").subList(from, server.table("files").size())) {
			if (StandInServer.str(f, "path").startsWith("/ErrorLog/李四_")) {
				return f;
			}
		}
		return null;
	}
}
