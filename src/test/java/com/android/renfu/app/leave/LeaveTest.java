/*
 * Drives the leave screens under Robolectric against the server's in-memory tables: the menu, the
 * apply form with its checks, photo and day count, the user's own history, reporting back with a
 * located address, and approving or rejecting at each audit level. Each test signs in first,
 * builds activities with Robolectric and clicks their views. It then reads back both the screen
 * and the server rows the app wrote. keepRecords snapshots the five tables the tests touch before
 * each test and restoreRecords puts them back after, so every test starts from the same rows.
 * Asynchronous results are awaited with settle, which advances the main looper in fake time
 * between checks.
 */
package com.android.renfu.app.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.DisplayPhotoActivity;
import com.android.renfu.app.activity.LeaveApplyActivity;
import com.android.renfu.app.activity.LeaveAuditListActivity;
import com.android.renfu.app.activity.LeaveDetailActivity;
import com.android.renfu.app.activity.LeaveHistoryActivity;
import com.android.renfu.app.activity.LeaveManageActivity;
import com.android.renfu.app.activity.LocationActivity;
import com.android.renfu.app.activity.ProcessingWorkActivity;
import com.android.renfu.app.activity.ReportBackActivity;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.model.LeaveVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ops.LeaveOps;
import standin.ops.WorkQueueOps;

/** Leave: the menu, applying, the own history, reporting back and approving. */
public class LeaveTest extends AppTest {
	/**
	 * Every table a test here can write to; a table missing from this list would carry its rows
	 * from one test into the next.
	 */
	private static final String[] TABLES = { "leave_manage", "leave_pins", "workitems", "files", "wq_history" };
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Per-test snapshot of TABLES, filled by keepRecords; JUnit builds a new instance for each
	 * test, so it never holds rows from an earlier test.
	 */
	private final Map<String, List<Map<String, Object>>> saved = new LinkedHashMap<String, List<Map<String, Object>>>();

	@Before
	public void keepRecords() {
		// Copies each row into a new map instead of keeping the list itself, so changes the app
		// makes to live rows during the test leave the snapshot untouched.
		for (String t : TABLES) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : server.table(t)) {
				rows.add(new LinkedHashMap<String, Object>(r));
			}
			saved.put(t, rows);
		}
	}

	@After
	public void restoreRecords() {
		for (String t : TABLES) {
			// Refills the list that server.table returns in place, so any later call of
			// server.table(t) sees the restored rows.
			server.table(t).clear();
			server.table(t).addAll(saved.get(t));
		}
	}

	@Test
	public void leaveIconOpensTheMenuAndItsScreens() {
		signIn("lisi");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_leave).performClick();
		// started(main) yields the intent the click launched; the menu is then built from that
		// intent.
		Intent i = started(main);
		assertEquals(LeaveManageActivity.class.getName(), i.getComponent().getClassName());
		LeaveManageActivity menu = Robolectric.buildActivity(LeaveManageActivity.class, i).setup().get();
		menu.findViewById(R.id.rl_leave_apply).performClick();
		assertEquals(LeaveApplyActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.rl_leave_history).performClick();
		assertEquals(LeaveHistoryActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.rl_leave_back).performClick();
		i = started(menu);
		assertEquals(LeaveAuditListActivity.class.getName(), i.getComponent().getClassName());
		// The report-back row opens the audit list with leave_type 2; getIntExtra would answer the
		// default 0 if the extra were missing, so the check proves it was set.
		assertEquals(2, i.getIntExtra("leave_type", 0));
	}

	@Test
	public void applyFilesTheLeaveWithPhotoForTheChosenAuditor() {
		signIn("lisi");
		// Storage is marked mounted and the active network removed before the form is created, so
		// its start-up sees no network and shows the no-network toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		LeaveApplyActivity a = Robolectric.buildActivity(LeaveApplyActivity.class).setup().get();
		assertEquals("没有打开网络!", toast());
		shadowOf(cm).setActiveNetworkInfo(online); // auditors load when the connection returns
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Spinner auditors = a.findViewById(R.id.spinner_auditer);
		settle(() -> auditors.getAdapter() != null);
		assertEquals("张三", auditors.getAdapter().getItem(0).toString());
		assertEquals("陈军", auditors.getAdapter().getItem(1).toString());
		// Index 1 picks the second auditor listed; the work item asserted after submitting is
		// addressed to S1001.
		auditors.setSelection(1);
		((Spinner) a.findViewById(R.id.spinner_leave_type)).setSelection(1);
		// Both dates count: 4 to 6 January gives the 3 days read back below.
		date(a, R.id.rl_start_time, 2027, 1, 4);
		date(a, R.id.rl_end_time, 2027, 1, 6);
		assertEquals("3", text(a, R.id.tv_days_count));
		((TextView) a.findViewById(R.id.edit_word)).setText("腰伤复查");
		// 96 is 100 less the four characters of the reason just typed.
		assertEquals("96", text(a, R.id.tv_rest_word));
		// photo: camera, watermark, preview
		a.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_abnormal_camera_del).getVisibility());
		// Once a photo is held, the same button opens the preview screen instead of the camera,
		// and that screen must show a drawable.
		a.findViewById(R.id.btn_camera).performClick();
		Intent preview = started(a);
		assertEquals(DisplayPhotoActivity.class.getName(), preview.getComponent().getClassName());
		DisplayPhotoActivity photo = Robolectric.buildActivity(DisplayPhotoActivity.class, preview).setup().get();
		assertNotNull(((ImageView) photo.findViewById(R.id.iv_display)).getDrawable());

		// Toasts are cleared so the wait below can only be met by the toast shown after
		// submitting.
		ShadowToast.reset();
		a.findViewById(R.id.btn_submit).performClick();
		settle(() -> "提交成功!".equals(toast()));
		Map<String, Object> leave = last("leave_manage");
		assertEquals("S1003", leave.get("SellerCode"));
		assertEquals("病假", leave.get("LeaveType"));
		assertEquals("2027-01-04", leave.get("StartDate"));
		// Num holds the 3 days counted above, as a Long.
		assertEquals(3L, leave.get("Num"));
		assertEquals("腰伤复查", leave.get("Remarks"));
		assertEquals("0", leave.get("State"));
		// The Photo column must match the path of a row in the files table.
		assertNotNull(server.find("files", "path", (String) leave.get("Photo")));
		// The leave must wait in the KHGL-QJGL work queue for S1001, keyed by its new LeaveID.
		assertNotNull(WorkQueueOps.item(server, "KHGL-QJGL", (String) leave.get("LeaveID"), "S1001"));
		assertTrue(a.isFinishing());
	}

	/** The form's checks, in order, and the inclusive day count. */
	@Test
	public void applyFormChecksAndDayCount() {
		signIn("chenjun"); // no one above him: no auditor
		LeaveApplyActivity a = Robolectric.buildActivity(LeaveApplyActivity.class).setup().get();
		// With no auditor found the form still opens; its toast is awaited with settle, not read
		// at once.
		settle(() -> "没有查询到审核人，请联系管理员!".equals(toast()));
		// submitSays reads the toast right after the click, so each check below answers
		// synchronously and in this order: start date, end date, reason, auditor, network.
		submitSays(a, "请选择开始时间!");
		date(a, R.id.rl_start_time, 2027, 2, 10);
		submitSays(a, "请选择结束时间!");
		// An end date before the start is refused as soon as it is picked: a toast appears and the
		// end field is left blank.
		date(a, R.id.rl_end_time, 2027, 2, 9);
		assertEquals("截止日期不能小于开始日期", toast());
		assertEquals("", text(a, R.id.tv_end_time));
		date(a, R.id.rl_end_time, 2027, 2, 10);
		assertEquals("1", text(a, R.id.tv_days_count));
		// 10 February to 1 March 2027 counts the 19 February days from 10 to 28 plus 1 March, so
		// 20.
		date(a, R.id.rl_end_time, 2027, 3, 1);
		assertEquals("20", text(a, R.id.tv_days_count));
		submitSays(a, "请填写请假事由!");
		((TextView) a.findViewById(R.id.edit_word)).setText("探亲");
		// The auditor check comes after the reason, and chenjun has no auditor to choose.
		submitSays(a, "请选择审核人!");
		// Removing the network makes the network check the one left to fail.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submitSays(a, "没有打开网络!");
		// None of the refused submits may have added a leave_manage row.
		assertEquals(saved.get("leave_manage").size(), server.table("leave_manage").size());
	}

	@Test
	public void historyShowsOwnLeavesWithTheirStates() {
		signIn("lisi");
		LeaveHistoryActivity h = Robolectric.buildActivity(LeaveHistoryActivity.class).setup().get();
		ListView list = h.findViewById(R.id.list);
		settle(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// A row's time line joins the date range, the day count and the state, each separated by
		// five spaces.
		assertEquals("2026-12-18 ~ 2026-12-19     2.0天     待审核", rowText(list, 0, R.id.time));
		assertEquals("病假", rowText(list, 1, R.id.type));
		assertTrue(rowText(list, 1, R.id.time).endsWith("已通过"));
	}

	@Test
	public void reportBackFromTheAuditedListWithLocation() {
		signIn("lisi");
		// Fine location is granted before any screen is built.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LeaveAuditListActivity list = Robolectric.buildActivity(LeaveAuditListActivity.class,
				new Intent().putExtra("leave_type", 2)).setup().get();
		ListView lv = list.findViewById(R.id.list);
		settle(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("感冒发烧，医院就诊", rowText(lv, 0, R.id.reason));
		// A null view is enough for the list's item listener; the started intent then builds the
		// report-back screen.
		lv.performItemClick(null, 0, 0);
		Intent i = started(list);
		assertEquals(ReportBackActivity.class.getName(), i.getComponent().getClassName());
		ReportBackActivity rb = Robolectric.buildActivity(ReportBackActivity.class, i).setup().get();
		assertEquals("李四", text(rb, R.id.tv_name));
		assertEquals("2026-12-03", text(rb, R.id.tv_end_time));
		assertEquals("3.0", text(rb, R.id.tv_leave_days));
		Spinner auditors = rb.findViewById(R.id.spinner_auditer);
		settle(() -> auditors.getAdapter() != null);
		// Submitting before a location is known is refused with a toast read at once.
		rb.findViewById(R.id.btn_submit).performClick();
		assertEquals("还没有定位成功，请重新定位或者电话联系考勤管理员!", toast());

		rb.findViewById(R.id.rl_location).performClick();
		Intent loc = started(rb);
		assertEquals(LocationActivity.class.getName(), loc.getComponent().getClassName());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled before LocationActivity is built, so the simulated fix below reaches it
		// through that provider.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocationActivity la = Robolectric.buildActivity(LocationActivity.class, loc).setup().get();
		Address ad = new Address(Locale.CHINA);
		ad.setAddressLine(0, "济南市历下区泉城路188号");
		// The activity's geocoder sits in its mHelper field; it is reached by reflection and
		// primed to answer this one address for a reverse lookup.
		Geocoder g = ReflectionHelpers.getField(ReflectionHelpers.getField(la, "mHelper"), "mGeocoder");
		shadowOf(g).setFromLocation(Collections.singletonList(ad));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(36.6571);
		l.setLongitude(116.9862);
		// The fix is stamped with the current time.
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		settle(() -> "济南市历下区泉城路188号".equals(text(la, R.id.tv_location)));
		la.findViewById(R.id.btn_submit).performClick();
		// Robolectric does not pass results between activities built separately, so
		// LocationActivity's result code and intent are handed to the report-back screen by hand,
		// with the intent that started it.
		shadowOf(rb).receiveResult(loc, shadowOf(la).getResultCode(), shadowOf(la).getResultIntent());
		assertEquals("济南市历下区泉城路188号", text(rb, R.id.tv_location));

		auditors.setSelection(1);
		((TextView) rb.findViewById(R.id.edit_word)).setText("已返岗");
		ShadowToast.reset();
		rb.findViewById(R.id.btn_submit).performClick();
		settle(() -> "提交成功!".equals(toast()));
		assertTrue(rb.isFinishing());
		Map<String, Object> pin = last("leave_pins");
		assertEquals("L002", pin.get("LeaveID"));
		// The pin keeps the longitude as the string 116.9862, so a change in number formatting
		// fails here.
		assertEquals("116.9862", pin.get("Lon"));
		assertEquals("济南市历下区泉城路188号", pin.get("Address"));
		assertEquals("已返岗", pin.get("Remarks"));
		// Reporting back moves L002 to state 4 and queues a KHGL-XJGL item for S1001.
		assertEquals("4", server.find("leave_manage", "LeaveID", "L002").get("State"));
		assertNotNull(WorkQueueOps.item(server, "KHGL-XJGL", "L002", "S1001"));
	}

	@Test
	public void approveFromTheWorkQueue() {
		signIn("zhangsan");
		ProcessingWorkActivity q = Robolectric.buildActivity(ProcessingWorkActivity.class).setup().get();
		ListView lv = q.findViewById(R.id.list);
		// Waits for a non-empty adapter, not just any adapter, before tapping row 0.
		settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		lv.performItemClick(null, 0, 0);
		Intent i = started(q);
		assertEquals(LeaveDetailActivity.class.getName(), i.getComponent().getClassName());
		LeaveDetailActivity d = Robolectric.buildActivity(LeaveDetailActivity.class, i).setup().get();
		// The detail is ready once the reason has loaded and the next-auditor row is gone.
		settle(() -> "家中有事需回老家处理".equals(text(d, R.id.tv_leave_reason)) && d.findViewById(R.id.ll_auditer).getVisibility() == View.GONE);
		assertEquals("2.0", text(d, R.id.tv_leave_days));
		ShadowToast.reset();
		d.findViewById(R.id.btn_approve).performClick();
		settle(() -> "提交成功!".equals(toast()));
		// Approving returns RESULT_OK with the leave id under tag, marks L001 state 2 and its work
		// item W001 state 1.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("L001", shadowOf(d).getResultIntent().getStringExtra("tag"));
		assertEquals("2", server.find("leave_manage", "LeaveID", "L001").get("State"));
		assertEquals("1", server.find("workitems", "WorkID", "W001").get("State"));
	}

	/** Level 2 passes a long leave on to the chosen auditor, who approves last from his list; 3 and rejecting. */
	@Test
	public void auditLevelsAndReject() {
		// A five-day leave, 1 to 5 February, filed by lisi for auditor S1002 and then opened by
		// zhangsan.
		String id = file("lisi", "2027-02-01", "2027-02-05", "S1002");
		signIn("zhangsan");
		LeaveDetailActivity d = detail(id);
		Spinner next = d.findViewById(R.id.spinner_auditer);
		settle(() -> next.getAdapter() != null);
		// For this leave the detail shows the next-auditor row, offering 陈军 first.
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_auditer).getVisibility());
		assertEquals("陈军", next.getAdapter().getItem(0));
		ShadowToast.reset();
		d.findViewById(R.id.btn_approve).performClick();
		settle(() -> "提交成功!".equals(toast()));
		// Passing it on sets state 1, not the final 2, and queues a KHGL-QJGL item for S1001.
		assertEquals("1", server.find("leave_manage", "LeaveID", id).get("State"));
		assertNotNull(WorkQueueOps.item(server, "KHGL-QJGL", id, "S1001"));

		// the next auditor: his list (type 1) opens the detail, level 1, and reloads on RESULT_OK
		signIn("chenjun");
		// Built without a leave_type extra, the list holds the one leave now waiting for chenjun.
		LeaveAuditListActivity list = Robolectric.buildActivity(LeaveAuditListActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.list);
		settle(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		Intent i = started(list);
		assertEquals(LeaveDetailActivity.class.getName(), i.getComponent().getClassName());
		LeaveDetailActivity d2 = Robolectric.buildActivity(LeaveDetailActivity.class, i).setup().get();
		settle(() -> d2.findViewById(R.id.ll_auditer).getVisibility() == View.GONE);
		ShadowToast.reset();
		d2.findViewById(R.id.btn_approve).performClick();
		settle(() -> "提交成功!".equals(toast()));
		assertEquals("2", server.find("leave_manage", "LeaveID", id).get("State"));
		// Feeding the detail's RESULT_OK back to the list makes it reload; with nothing left it
		// shows the empty toast and an empty adapter.
		shadowOf(list).receiveResult(i, shadowOf(d2).getResultCode(), shadowOf(d2).getResultIntent());
		settle(() -> "没有待审的请假.".equals(toast()));
		assertEquals(0, lv.getAdapter().getCount());

		// level 3: the leave does not wait for him
		signIn("zhangsan");
		// Opening L002 as zhangsan gives the configuration error toast instead of a usable detail.
		detail("L002");
		settle(() -> "后台人员配置出错，请联系管理员".equals(toast()));

		// reject
		String other = file("wangwu", "2027-02-08", "2027-02-08", "S1002");
		signIn("zhangsan");
		LeaveDetailActivity d3 = detail(other);
		settle(() -> d3.findViewById(R.id.ll_auditer).getVisibility() == View.GONE);
		ShadowToast.reset();
		d3.findViewById(R.id.btn_not_approve).performClick();
		settle(() -> "提交成功!".equals(toast()));
		// Rejecting sets state 3 and leaves no work item for S1002; the service's history for
		// S1004 with filter 3 shows 未通过 on its second entry.
		assertEquals("3", server.find("leave_manage", "LeaveID", other).get("State"));
		assertNull(WorkQueueOps.item(server, "KHGL-QJGL", other, "S1002"));
		assertEquals("未通过", new LeaveService(app).getMyLeave("S1004", "3").get(1).getRemark());
	}

	/** A failed reload is shown and keeps the request that approve sends; a blank audit order is shown too. */
	@Test
	public void failedLoadsAreShown() {
		signIn("zhangsan");
		LeaveDetailActivity d = detail("L001");
		settle(() -> "家中有事需回老家处理".equals(text(d, R.id.tv_leave_reason)) && d.findViewById(R.id.ll_auditer).getVisibility() == View.GONE);
		// Every GetLeaveManageByLeaveID call now answers an empty string, and the connectivity
		// broadcast makes the open detail load again and fail.
		server.register("GetLeaveManageByLeaveID", p -> "");
		try {
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			settle(() -> "获取请假信息失败，请重试!".equals(toast()));
			// The failed load shows its toast and hides the loading animation.
			assertEquals(View.GONE, d.findViewById(R.id.anim).getVisibility());
		} finally {
			// The finally puts the normal handlers back even when an assert above fails, so the
			// rest of this test and later tests get real answers.
			LeaveOps.register(server);
		}
		// Approving does not depend on the reload having succeeded: the leave loaded before the
		// failure is approved.
		d.findViewById(R.id.btn_approve).performClick();
		settle(() -> "提交成功!".equals(toast()));
		assertEquals("2", server.find("leave_manage", "LeaveID", "L001").get("State"));

		// A blank audit order makes a freshly opened detail fail with the same toast.
		server.register("GetLeaveAudit", p -> "");
		try {
			ShadowToast.reset();
			LeaveDetailActivity blank = detail("L002");
			settle(() -> "获取请假信息失败，请重试!".equals(toast()));
			assertEquals(View.GONE, blank.findViewById(R.id.anim).getVisibility());
		} finally {
			LeaveOps.register(server);
		}
	}

	// ---- helpers

	static void settle(BooleanSupplier c) {
		// Each check first idles the main looper for 100 ms of fake time, so delayed posts can
		// land before c is evaluated; the combined check is handed to waitFor.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.getAsBoolean();
		});
	}

	/**
	 * Opens the date dialog of a row, sets the date and confirms it; m is 1-based while DatePicker
	 * months start at 0, hence m - 1.
	 */
	private static void date(Activity a, int row, int y, int m, int d) {
		a.findViewById(row).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so the dialog's listener has updated the form before the caller reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void submitSays(Activity a, String message) {
		// Clears earlier toasts so the assert reads only the toast this click produced.
		ShadowToast.reset();
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals(message, toast());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView lv, int position, int id) {
		// Builds a fresh row from the adapter with no view to recycle, so it reflects the
		// adapter's data.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Map<String, Object> last(String table) {
		List<Map<String, Object>> rows = server.table(table);
		// Throws IndexOutOfBoundsException on an empty table.
		return rows.get(rows.size() - 1);
	}

	/** Files a leave through the app's service, as the apply form does; answers its id. */
	private String file(String user, String start, String end, String auditor) {
		// Signing in as user supplies the seller code; the caller stays signed in as user
		// afterwards, so callers sign in again before acting.
		signIn(user);
		LeaveVO vo = new LeaveVO();
		vo.setSeller_code(com.android.renfu.app.util.UserSession.getInstance(app).getSeller_code());
		vo.setLeave_type("事假");
		vo.setStart_time(start);
		vo.setEnd_time(end);
		vo.setReason("测试");
		// sendLeave must report success; the new row is then the last one of leave_manage.
		assertTrue(new LeaveService(app).sendLeave(vo, auditor));
		return (String) last("leave_manage").get("LeaveID");
	}

	/** The detail screen as the work queue opens it. */
	private static LeaveDetailActivity detail(String id) {
		// Each call builds and resumes a new activity carrying only the server_id extra.
		return Robolectric.buildActivity(LeaveDetailActivity.class, new Intent().putExtra("server_id", id)).setup().get();
	}
}
