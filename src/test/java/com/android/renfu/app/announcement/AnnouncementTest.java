/*
 * Drives the announcement screens under Robolectric against the shared test server. Each test
 * signs a seeded user in, builds itself the activities the app asks to start, and polls with
 * waitFor until background work shows its result. The @Before hook empties the local announcement
 * table, so every list pull starts from an empty store. Tests that change server rows, such as an
 * added announcement or a ReadBy mark, put them back in finally blocks because those rows are
 * shared with later tests. The search helpers run in order: search opens the screen and sets
 * seller and dates, then results clicks search and waits for the hint dialog to close.
 */
package com.android.renfu.app.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.MyApplication;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.AbnormalRemarkActivity;
import com.android.renfu.app.activity.AnnouncementActivity;
import com.android.renfu.app.activity.AnnouncementDetailActivity;
import com.android.renfu.app.activity.AnnouncementSearchActivity;
import com.android.renfu.app.activity.ProcessingWorkActivity;
import com.android.renfu.app.adapter.SubordinateAdapter;
import com.android.renfu.app.business.AnnouncementService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.model.AnnouncementVO;
import com.android.renfu.app.model.AttendanceVO;
import com.android.renfu.app.model.UserVO;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Announcements: list pulled from the server, detail with its attachments, the search screen, the push receiver. */
public class AnnouncementTest extends AppTest {

	/** The app's database outlives a test (BusinessService is a singleton): each test starts with no local announcements. */
	@Before
	public void noLocalAnnouncements() {
		// SQLiteDatabase.delete with a null where clause and null arguments removes every row of
		// the table.
		BusinessService b = BusinessService.getInstance(RuntimeEnvironment.getApplication());
		b.doBusinessWithWritable(() -> b.getDatabase().delete("T_ANNOUNCEMENT_INFO", null, null));
	}

	/** Opens the announcement list from the main screen's icon and waits for the pull to show n rows. */
	private AnnouncementActivity openList(String user, int n) {
		signIn(user);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_announcement).performClick();
		// Robolectric records an activity start but does not perform it, so started hands back the
		// Intent and the test builds the next screen from it.
		Intent next = started(main);
		assertEquals(AnnouncementActivity.class.getName(), next.getComponent().getClassName());
		AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class, next).setup().get();
		ListView list = a.findViewById(R.id.list);
		// The pull runs in the background, so the row count is polled until it equals n, the
		// number of announcements the server holds for this user.
		waitFor(() -> list.getAdapter().getCount() == n);
		return a;
	}

	private static String title(ListView list, int i) {
		// Reads the adapter's model item rather than the row view, so the title is the stored
		// value and not its on-screen rendering.
		return ((AnnouncementVO) list.getAdapter().getItem(i)).getTitle();
	}

	@Test
	public void listPullsNewAnnouncementsFromTheLatestStoredTime() {
		AnnouncementActivity a = openList("lisi", 4);
		ListView list = a.findViewById(R.id.list);
		// Rows are ordered newest first: row 0 is the latest announcement and row 3 the oldest of
		// the four.
		assertEquals("考勤制度重申", title(list, 0));
		assertEquals("十一月销售简报", title(list, 3));
		// After the pull, the newest stored send time becomes the lower bound of the next pull.
		assertEquals("2026-12-14 10:00:00", new AnnouncementService(a).getLastestTime());

		// The new row is dated after that latest time and addressed to receiver S1003, so the next
		// pull fetches it and the count goes from 4 to 5.
		Map<String, Object> added = new LinkedHashMap<String, Object>();
		added.put("SendID", "A900");
		added.put("InfoTitle", "元旦放假安排");
		added.put("InfoContent", "1月1日放假一天。");
		added.put("Sender", "陈军");
		added.put("SendDate", "2026-12-20 09:00:00");
		added.put("file_address", "");
		added.put("Receivers", "S1003");
		// The row is added to the live server table. It is removed in finally even when an
		// assertion fails, so other tests still see four rows.
		server.table("announcements").add(added);
		try {
			// A fresh activity repeats the pull. The four rows are already stored, so only the new
			// one is fetched, and as the newest it lands at row 0.
			AnnouncementActivity again = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
			ListView list2 = again.findViewById(R.id.list);
			waitFor(() -> list2.getAdapter().getCount() == 5);
			assertEquals("元旦放假安排", title(list2, 0));
		} finally {
			server.table("announcements").remove(added);
		}

		// With no active network the screen shows a toast instead of pulling.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(AnnouncementActivity.class).setup();
		assertEquals("没有打开网络!", toast());
	}

	@Test
	public void detailMarksReadAndDownloadsAnAttachment() {
		// find returns the live server map, so the ReadBy mark the app writes into it is cleared
		// in finally.
		Map<String, Object> a002 = server.find("announcements", "SendID", "A002");
		try {
			AnnouncementActivity a = openList("lisi", 4);
			ListView list = a.findViewById(R.id.list);
			int row = 1;
			assertEquals("新产品价格调整", title(list, row));
			// The click listener sits on the row's rl_dialog view, so the test builds the row view
			// and clicks that view rather than the list item.
			list.getAdapter().getView(row, null, list).findViewById(R.id.rl_dialog).performClick();
			Intent next = started(a);
			assertEquals(AnnouncementDetailActivity.class.getName(), next.getComponent().getClassName());
			AnnouncementDetailActivity d = Robolectric.buildActivity(AnnouncementDetailActivity.class, next).setup().get();
			TextView content = d.findViewById(R.id.content);
			waitFor(() -> content.getText().length() > 0);
			assertEquals("新产品价格调整", ((TextView) d.findViewById(R.id.title)).getText().toString());
			assertEquals("发布人：陈军", ((TextView) d.findViewById(R.id.publisher)).getText().toString());
			// Opening the detail reports the read to the server, which stores the reader's seller
			// code in ReadBy. The local copy is set to read_type 1.
			waitFor(() -> "S1003".equals(a002.get("ReadBy")));
			int id = next.getIntExtra("id", -1);
			assertEquals(1, new AnnouncementService(d).getAnnouncement(id).getRead_type());

			// Download first opens a chooser listing the attachment names. The wait holds until
			// that dialog exists and has its list.
			d.findViewById(R.id.btn_down).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
			AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("price-list-2027.txt", choose.getListView().getAdapter().getItem(0));
			shadowOf(choose).clickOnItem(0);
			// The chosen file is saved under the app's external download directory and then opened
			// with an ACTION_VIEW intent typed text/plain.
			File file = new File(d.getExternalFilesDir("download"), "price-list-2027.txt");
			Intent[] view = new Intent[1];
			waitFor(() -> (view[0] = shadowOf(d).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, view[0].getAction());
			assertEquals(file.getPath(), view[0].getData().getPath());
			assertEquals("text/plain", view[0].getType());
			assertTrue(file.isFile());
		} finally {
			a002.put("ReadBy", "");
		}
	}

	@Test
	public void announcementWithoutAttachmentSaysSo() {
		Map<String, Object> a001 = server.find("announcements", "SendID", "A001");
		try {
			// This user sees three announcements; the one at row 1 has no attachment, so download
			// only shows a toast.
			AnnouncementActivity a = openList("zhangsan", 3);
			ListView list = a.findViewById(R.id.list);
			assertEquals("年终销售会议通知", title(list, 1));
			list.getAdapter().getView(1, null, list).findViewById(R.id.rl_dialog).performClick();
			AnnouncementDetailActivity d = Robolectric.buildActivity(AnnouncementDetailActivity.class, started(a)).setup().get();
			d.findViewById(R.id.btn_down).performClick();
			assertEquals("该通知没有附件!", toast());
		} finally {
			// Opening the detail still marks the announcement read. The wait lets that background
			// report land before ReadBy is cleared, so it cannot overwrite the reset afterwards.
			waitFor(() -> "S1002".equals(a001.get("ReadBy")));
			a001.put("ReadBy", "");
		}
	}

	/** Opens the search screen of a type, picks the seller and the date range 2026-12-01..2026-12-31. */
	private AnnouncementSearchActivity search(int type, String seller) {
		AnnouncementSearchActivity s = Robolectric.buildActivity(AnnouncementSearchActivity.class,
				new Intent().putExtra(AnnouncementSearchActivity.INTENT_PARAM_SEARCH_TYPE, type)).setup().get();
		// The seller is found by scanning the subordinate adapter for its seller code. The code
		// must be in that list, or the loop runs past its end.
		ListView persons = s.findViewById(R.id.person_list);
		List<UserVO> users = ((SubordinateAdapter) persons.getAdapter()).getData();
		int i = 0;
		while (!seller.equals(users.get(i).getSeller_code())) {
			i++;
		}
		persons.performItemClick(null, i, i);
		// rb_other_date selects a custom range, whose start and end are then set through the two
		// date pickers.
		s.findViewById(R.id.rb_other_date).performClick();
		pickDate(s, R.id.tv_start_date, 1);
		pickDate(s, R.id.tv_end_date, 31);
		return s;
	}

	private static void pickDate(AnnouncementSearchActivity s, int id, int day) {
		s.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 is December; days 1 and 31 give 2026-12-01 to
		// 2026-12-31.
		dialog.updateDate(2026, 11, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date-set callback before the next click reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks search and waits for the result rows (the hint dialog closed). */
	private static ListView results(AnnouncementSearchActivity s, int n) {
		s.findViewById(R.id.btn_search).performClick();
		ListView list = s.findViewById(R.id.list);
		waitFor(() -> {
			// Each poll advances the main looper by 200 ms so posted work and the dialog dismissal
			// can run. The search is done once the latest dialog is no longer showing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return !ShadowDialog.getLatestDialog().isShowing();
		});
		// A search without results may leave the adapter unset, which counts as zero rows.
		assertEquals(n, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
		return list;
	}

	private static String line(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Signs in zhangsan as the sign-in screen does, which loads his team into the local users. */
	private void signInWithTeam() {
		signIn("zhangsan");
		((MyApplication) RuntimeEnvironment.getApplication()).startCommand("LOGIN");
		UserService users = new UserService(RuntimeEnvironment.getApplication());
		waitFor(() -> users.getUsersByKeyword("王五").size() > 0);
	}

	@Test
	public void searchShowsToursAidanceAndPromosOfTheChosenSeller() {
		signInWithTeam();
		// Each search type reuses the same helpers. The expected rows are the server's seeded
		// December 2026 records of the chosen seller.
		ListView tours = results(search(AnnouncementSearchActivity.INTENT_VALUE_TOUR, "S1003"), 2);
		assertEquals("济南市第一人民医院", line(tours, 0, R.id.tv_title));
		assertEquals("李四  2026-12-15 14:40:00", line(tours, 1, R.id.tv_sub));
		ListView aidance = results(search(AnnouncementSearchActivity.INTENT_VALUE_AIDANCE, "S1004"), 1);
		assertEquals("青岛市市立医院  钱科长", line(aidance, 0, R.id.tv_title));
		ListView promos = results(search(AnnouncementSearchActivity.INTENT_VALUE_PROMO, "S1003"), 1);
		assertEquals("2026-12-13 09:00:00 ~ 2026-12-13 17:00:00", line(promos, 0, R.id.tv_sub2));
		// This seller has no promotions in the range, so the list stays empty and a no-results
		// toast is shown.
		AnnouncementSearchActivity none = search(AnnouncementSearchActivity.INTENT_VALUE_PROMO, "S1002");
		results(none, 0);
		assertEquals("没有查询到结果", toast());
	}

	@Test
	public void attendanceSearchFiltersByKindAndOpensTheAbnormalRemark() {
		signInWithTeam();
		AnnouncementSearchActivity s = search(AnnouncementSearchActivity.INTENT_VALUE_ATTENDANCE, "S1003");
		// Without a kind filter the seller has five attendance records; row 3 is the abnormal one.
		ListView list = results(s, 5);
		int blank = 3;
		assertEquals("定位异常", line(list, blank, R.id.tv_sub2));
		// Clicking a normal row starts nothing. Only the abnormal row opens the remark screen, and
		// it opens it with review set to true.
		list.performItemClick(null, 0, 0);
		assertNull(started(s));
		list.performItemClick(null, blank, blank);
		Intent next = started(s);
		assertEquals(AbnormalRemarkActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("review", false));
		AbnormalRemarkActivity remark = Robolectric.buildActivity(AbnormalRemarkActivity.class, next).setup().get();
		assertEquals("无", ((TextView) remark.findViewById(R.id.tv_abnormal_text)).getText().toString());

		// Each kind radio narrows the same search to a single record, which is identified here by
		// its attendance time.
		int[] kinds = { R.id.rb_location_exception, R.id.rb_late, R.id.rb_absence };
		String[] times = { "2026-12-16 08:45:00", "2026-12-15 09:20:00", "2026-12-11 00:00:00" };
		for (int i = 0; i < kinds.length; i++) {
			// onBackPressed runs before each new search, as a user would leave the previous
			// results first.
			s.onBackPressed();
			s.findViewById(kinds[i]).performClick();
			AttendanceVO vo = (AttendanceVO) results(s, 1).getAdapter().getItem(0);
			assertEquals(times[i], vo.getAttendance_time());
		}
	}

	@Test
	public void announcementSearchTakesKeywordAndDates() {
		// openList stores this user's four announcements locally, and the announcement search then
		// finds those four.
		openList("lisi", 4);
		AnnouncementSearchActivity s = search(AnnouncementSearchActivity.INTENT_VALUE_ANNOUNCEMENT, "S1003");
		assertEquals("2026-12-01", ((TextView) s.findViewById(R.id.tv_start_date)).getText().toString());
		assertEquals(4, results(s, 4).getAdapter().getCount());
		((TextView) s.findViewById(R.id.edit_keyword)).setText("附件");
		s.onBackPressed();
		ListView list = results(s, 2);
		assertEquals("新产品价格调整", ((AnnouncementVO) list.getAdapter().getItem(0)).getTitle());

		// the service takes the range as timestamps in seconds: [begin, end)
		AnnouncementService service = new AnnouncementService(s);
		List<String> found = new ArrayList<String>();
		// The begin time is included and the end time is excluded, so the announcement sent
		// exactly at 2026-12-14 10:00:00 is not returned.
		for (AnnouncementVO vo : service.getAnnouncement(String.valueOf(seconds("2026-12-08 09:00:00")),
				String.valueOf(seconds("2026-12-14 10:00:00")))) {
			found.add(vo.getTitle());
		}
		assertEquals(Arrays.asList("年终销售会议通知", "新产品价格调整"), found);
	}

	private static long seconds(String time) {
		return com.android.renfu.app.util.DateUtil.translateTimestamp(time);
	}

	@Test
	public void latestTimeIsBlankUntilAnnouncementsAreStored() {
		signIn("lisi");
		AnnouncementService service = new AnnouncementService(RuntimeEnvironment.getApplication());
		// With no stored rows the latest time is null, not an empty string.
		assertNull(service.getLastestTime());
		// loadAnnouncement fetches from the server the announcements after the given time: four
		// after 2015-01-01 and two after 2026-12-12 15:30:00.
		List<AnnouncementVO> all = service.loadAnnouncement("2015-01-01 00:00:00");
		assertEquals(4, all.size());
		assertEquals(2, service.loadAnnouncement("2026-12-12 15:30:00").size());
		// One row is inserted and then all four, and the store still ends with four rows, so
		// inserting a duplicate does not add a second copy.
		service.insertList(all.subList(1, 2));
		service.insertList(all);
		assertEquals(4, service.getAllAnnouncement().size());
		assertEquals("2026-12-14 10:00:00", service.getLastestTime());
	}

	@Test
	public void pushOpensTheAnnouncementsOrTheWorkQueue() {
		Context app = RuntimeEnvironment.getApplication();
		// The push extra is JSON with a Type field. Type 1 opens the announcement list, Type 2 the
		// work queue, and an empty extra starts nothing.
		String[] types = { "{\"Type\":1}", "{\"Type\":2}", "" };
		String[] screens = { AnnouncementActivity.class.getName(), ProcessingWorkActivity.class.getName(), null };
		for (int i = 0; i < types.length; i++) {
			// The broadcast is limited to the app's own package and category so the app's receiver
			// gets it. Idling the looper delivers it before the started intent is read.
			app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
					.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, types[i]));
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i], next == null ? null : next.getComponent().getClassName());
		}
	}
}
