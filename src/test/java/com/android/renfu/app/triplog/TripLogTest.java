/*
 * Drives the trip, daily-log, stock-report, query and photo-list screens end to end under
 * Robolectric, clicking real views and checking toasts, the rows the server tables record and the
 * copies kept in the local database. Shared helpers fake the device and the user: locate and
 * locateIn hand a geocoder address and a GPS fix to the location helper held by a service or map
 * screen, while date, choose and person work the date dialog, list dialogs and person picker.
 * Tests that write to the server remove their rows in a finally block, and tests that make the
 * server refuse a call register the TripLogOps handlers again afterwards, so tables and handlers
 * do not carry over. The setup method runs before each test because the helpers depend on its
 * permissions, mounted storage and enabled GPS provider.
 */
package com.android.renfu.app.triplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.DialogFragment.MyDialogFragment;
import com.android.renfu.app.activity.*;
import com.android.renfu.app.business.LogReportService;
import com.android.renfu.app.business.LoginService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.database.dao.impl.LogReportDAO;
import com.android.renfu.app.database.dao.impl.TripReportDAO;
import com.android.renfu.app.model.LogReportVO;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.model.TripReportVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.service.LocationService;
import com.android.renfu.app.service.TripReportLocationService;
import com.android.renfu.app.util.SharedPreferencesUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Trips and daily logs: trip report, trip query, log menu, log report, stock report, log and visit and sales queries, photo list. */
public class TripLogTest extends AppTest {
	/**
	 * The application under test, fetched again before each test and used wherever a system
	 * service, the database or a service class needs a context.
	 */
	private Application app;

	/**
	 * Puts the device into a state every screen here can start from; it runs before each test.
	 */
	@Before
	public void device() {
		// The static field lives as long as the class loader, so it is reset for each test.
		// Halving Long.MIN_VALUE keeps the current time minus this value inside long range: about
		// 4.6e18 plus the current millis stays below Long.MAX_VALUE of about 9.2e18, while
		// Long.MIN_VALUE itself would wrap negative.
		ReflectionHelpers.setStaticField(com.android.renfu.app.util.Util.class, "lastClickTime", Long.MIN_VALUE / 2);
		app = RuntimeEnvironment.getApplication();
		// Location and phone-state permissions are granted up front, so checks for them succeed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		// Mounted storage is needed where photos are written; the photo-list test checks that the
		// written file is not empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With GPS enabled, the fix that locateIn simulates reaches listeners registered for the
		// GPS provider.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** Runs the location service the screen started and lets it find the place. */
	private <S extends Service> S locate(Activity a, Class<S> type, String address) {
		// getNextStartedService takes the oldest recorded service start, so locate must be called
		// right after the screen is built, before anything else takes that intent.
		Intent i = shadowOf(app).getNextStartedService();
		assertEquals(a.getPackageName(), i.getPackage());
		// The service is built from the very intent the screen sent, so its extras arrive;
		// create() runs onCreate, which has to set up mHelper before it is read below.
		S service = Robolectric.buildService(type, i).create().get();
		// mHelper is read by reflection, so the field name must match the service's field exactly.
		locateIn(ReflectionHelpers.getField(service, "mHelper"), address);
		return service;
	}

	/** The device gets a fix and the geocoder of the location helper knows its address. */
	private void locateIn(Object helper, String address) {
		// Admin area and locality are both set because the map screen's province_city result is
		// their concatenation, as the trip-form test checks.
		Address ad = new Address(Locale.CHINA);
		ad.setAddressLine(0, address);
		ad.setAdminArea("山东省");
		ad.setLocality("济南市");
		// The geocoder shadow answers every reverse lookup with this one address; it is set before
		// the fix is simulated so the lookup that the fix triggers sees it.
		shadowOf((Geocoder) ReflectionHelpers.getField(helper, "mGeocoder")).setFromLocation(Collections.singletonList(ad));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(36.6571);
		l.setLongitude(116.9862);
		// Stamping the fix with the current time keeps it from carrying a zero timestamp.
		l.setTime(System.currentTimeMillis());
		// The latitude 36.6571 set above comes back as the string "36.6571" in the locally kept
		// trip and log, which the refusal tests assert.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Opens the map screen from the form's address row, lets it locate and hands its result back. */
	private LocationActivity pickOnMap(Activity form, String address) {
		// The address row starts the map screen for a result; started(form) hands back that
		// intent.
		form.findViewById(R.id.rl_trip_address).performClick();
		Intent pick = started(form);
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
		map.findViewById(R.id.btn_submit).performClick();
		// A submit before any fix only shows the locating toast, so the map screen will not return
		// without a place.
		assertEquals("正在定位，请稍候!", toast());
		locateIn(ReflectionHelpers.getField(map, "mHelper"), address);
		// Waits until the geocoded address shows on the map screen, which means the fix has been
		// handled.
		waitFor(() -> ((TextView) map.findViewById(R.id.tv_location)).getText().toString().equals(address));
		// The second submit sets the result carrying the place and time.
		map.findViewById(R.id.btn_submit).performClick();
		// Separately built activities do not pass results to each other, so the map screen's
		// result code and intent are fed to the form by hand.
		shadowOf(form).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		return map;
	}

	/** Picks a day in the date dialog the field opens (month 1-12). */
	static void date(Activity a, int field, int y, int m, int d) {
		// The tapped field opens an AlertDialog holding the DatePicker; DatePicker months start at
		// zero, so a month of 12 is passed as 11.
		a.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(y, m - 1, d);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs work posted by the positive button, so the field's text is updated before
		// the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the field and picks the row with the text in the list dialog it opens (now or after a fetch); gives the rows. */
	static List<String> choose(View field, String item) {
		// The current latest dialog is kept so the wait can tell when a new one appears, which
		// covers lists that open only after an asynchronous fetch.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		field.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		List<String> items = new java.util.ArrayList<String>();
		// Every adapter item is recorded in its String.valueOf form, and the caller gets these
		// strings to compare against the expected choices.
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
			items.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
		}
		// The row is picked by its position in that string list, so the given text has to match an
		// item exactly.
		shadowOf(dialog).clickOnItem(items.indexOf(item));
		return items;
	}

	/** Picks the person through the person dialog screen the field opens. */
	static void person(Activity a, String name) {
		// The person row opens DialogChoicePersonActivity for a result, whose intent started(a)
		// returns.
		a.findViewById(R.id.tv_person).performClick();
		Intent pick = started(a);
		DialogChoicePersonActivity d = Robolectric.buildActivity(DialogChoicePersonActivity.class, pick).setup().get();
		AutoCompleteTextView field = d.findViewById(R.id.et_name);
		field.setText(name);
		// Calling the item listener with position 0 picks the first suggestion for the typed name,
		// as a tap on the dropdown would.
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
		d.findViewById(R.id.bt_ok).performClick();
		// The picker's result is fed back by hand, as in pickOnMap.
		shadowOf(a).receiveResult(pick, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	/** Waits for a condition that a delayed message brings about. */
	static void waitLater(java.util.function.BooleanSupplier condition) {
		// Each poll moves the paused main looper forward by 100 ms so messages posted with a delay
		// become due; a 300 ms delay needs three polls.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/**
	 * Reads the text of the TextView with that id under v; the cast fails for any other view type.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first row whose cell under the key has the given string form, so a typed cell
	 * matches its text; null when nothing matches, and then the later remove(sent) in a finally
	 * block leaves the table unchanged.
	 */
	private static Map<String, Object> row(List<Map<String, Object>> table, String key, String value) {
		for (Map<String, Object> r : table) {
			if (value.equals(String.valueOf(r.get(key)))) {
				return r;
			}
		}
		return null;
	}

	/** The local copy of the trip with the remark. */
	private TripReportVO localTrip(List<TripReportVO> list, String remark) {
		// A null list means all trips are read from the local trip table; otherwise only the given
		// list is searched, such as the unsynced trips.
		for (TripReportVO t : list == null ? new TripReportDAO(BusinessService.getInstance(app).getDatabase()).queryAll() : list) {
			if (remark.equals(t.getRemark())) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Answers the camera screen the last click opened: the oldest activity started for a result
	 * gets RESULT_OK and a 64 by 48 bitmap under the "data" extra, so call it right after that
	 * click.
	 */
	private static void camera(Activity a) {
		Intent shot = new Intent();
		shot.putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shot);
	}

	/**
	 * A trip from the main screen's trip icon: located address, type, photo, voice note and remark
	 * go to the server and are kept locally as synced.
	 */
	@Test
	public void tripReportFromMainScreenIsSentAndKept() {
		signIn("lisi");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_trip).performClick();
		Intent next = started(main);
		assertEquals(TripReportActivity.class.getName(), next.getComponent().getClassName());
		TripReportActivity trip = Robolectric.buildActivity(TripReportActivity.class, next).setup().get();
		TextView address = trip.findViewById(R.id.tv_trip_address);
		// The trip screen starts TripReportLocationService when it is created; feeding its helper
		// fills the address field.
		Service service = locate(trip, TripReportLocationService.class, "山东省济南市槐荫区经五纬七路132号");
		waitFor(() -> address.getText().length() > 0);
		assertEquals("山东省济南市槐荫区经五纬七路132号", address.getText().toString());
		// Once it has delivered the address, the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());

		((Spinner) trip.findViewById(R.id.spinner_trip_type)).setSelection(1);
		trip.findViewById(R.id.btn_camera).performClick();
		camera(trip);
		waitFor(() -> "保存成功了".equals(toast()));
		// After a saved photo the delete control is shown.
		assertEquals(View.VISIBLE, trip.findViewById(R.id.rl_abnormal_camera_del).getVisibility());
		trip.findViewById(R.id.btn_camera).performClick();
		// With a photo present, the camera button opens DisplayPhotoActivity instead of the
		// camera.
		assertEquals(DisplayPhotoActivity.class.getName(), started(trip).getComponent().getClassName());
		View audio = trip.findViewById(R.id.btn_audio);
		audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Holding the audio button for 3100 ms gives a summary of "3", so the summary counts whole
		// seconds held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("3", ((TextView) trip.findViewById(R.id.tv_summary_audio)).getText().toString());
		((TextView) trip.findViewById(R.id.remark)).setText("到济南一院出差-T1");
		trip.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "提交成功!".equals(toast()));
		// A successful send finishes the trip screen.
		assertTrue(trip.isFinishing());

		// The sent row is found by its unique remark, and the finally block removes it so later
		// tests see the table unchanged.
		Map<String, Object> sent = row(server.table("triplog_trips"), "Remarks", "到济南一院出差-T1");
		try {
			assertEquals("S1003", sent.get("SellerCode"));
			assertEquals("中转", sent.get("TripType"));
			assertEquals("山东省济南市槐荫区经五纬七路132号", sent.get("Address"));
			assertFalse(String.valueOf(sent.get("Photo")).isEmpty());
			TripReportVO kept = localTrip(null, "到济南一院出差-T1");
			// is_synchronized of 1 marks the local copy as sent.
			assertEquals(1, kept.getIs_synchronized());
			assertEquals("中转", kept.getTravel_type());
		} finally {
			server.table("triplog_trips").remove(sent);
		}
	}

	/** The form asks before leaving an unsent remark; the map screen's place and time fill it; a refused report stays unsynced. */
	@Test
	public void tripFormRulesAndLocalCopyWhenRefused() {
		signIn("lisi");
		TripReportActivity trip = Robolectric.buildActivity(TripReportActivity.class).setup().get();
		// Here the address comes from the map screen instead of the location service.
		LocationActivity map = pickOnMap(trip, "山东省济南市章丘区汇泉路1号");
		// The map screen returns province_city as admin area then locality, the two fields
		// locateIn set.
		assertEquals("山东省济南市", shadowOf(map).getResultIntent().getStringExtra("province_city"));
		assertEquals("山东省济南市章丘区汇泉路1号", ((TextView) trip.findViewById(R.id.tv_trip_address)).getText().toString());
		// The trip time field takes the "time" extra the map screen returned.
		assertEquals(shadowOf(map).getResultIntent().getStringExtra("time"),
				((TextView) trip.findViewById(R.id.tv_trip_time)).getText().toString());

		((TextView) trip.findViewById(R.id.remark)).setText("未同步的行程-T2");
		// Backing out with a filled remark asks for confirmation.
		trip.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("信息还未提交，确定退出吗？", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the dialog's positive button the form is still open, as asserted.
		assertFalse(trip.isFinishing());

		// An InsertTrip handler answering "false" makes the server refuse the trip; the finally
		// block registers the TripLogOps handlers again so the refusal does not reach later tests.
		server.register("InsertTrip", p -> "false");
		try {
			trip.findViewById(R.id.btn_submit).performClick();
			waitFor(() -> "提交失败，保存在本地!".equals(toast()));
		} finally {
			standin.ops.TripLogOps.register(server);
		}
		// The refused trip is found among the unsynced trips the service returns.
		TripReportVO unsent = localTrip(new com.android.renfu.app.business.TripReportService(app).getNotSyncData(), "未同步的行程-T2");
		assertEquals("36.6571", unsent.getLatitude());
		// The refused trip never reached the server table, so row gives null.
		assertEquals(null, row(server.table("triplog_trips"), "Remarks", "未同步的行程-T2"));
	}

	/** My office's trip query: a person found by keyword, two dates, that person's trips. */
	@Test
	public void myTripQueryListsTheChosenPersonsTrips() {
		signIn("zhangsan");
		// Loads the subordinates into local storage; the person list searches them.
		new LoginService(app).loadSubordinate();
		MyOfficeActivity office = Robolectric.buildActivity(MyOfficeActivity.class).setup().get();
		office.findViewById(R.id.rl_my_trip).performClick();
		MyTripQueryActivity q = Robolectric.buildActivity(MyTripQueryActivity.class, started(office)).setup().get();
		((TextView) q.findViewById(R.id.edit_keyword)).setText("王");
		// The keyword filter runs after a delay, so 300 ms of looper time passes before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ListView people = q.findViewById(R.id.person_list);
		assertEquals(1, people.getAdapter().getCount());
		assertEquals("王五", ((UserVO) people.getAdapter().getItem(0)).getReal_name());
		// The two dates bound one month, which holds the one trip checked below.
		date(q, R.id.tv_start_date, 2026, 12, 1);
		date(q, R.id.tv_end_date, 2026, 12, 31);
		q.findViewById(R.id.btn_submit).performClick();
		View result = q.findViewById(R.id.rl_result);
		// Results appear through a delayed message, hence waitLater.
		waitLater(() -> result.getVisibility() == View.VISIBLE);
		View first = ((ListView) q.findViewById(R.id.list)).getAdapter().getView(0, null, null);
		assertEquals(1, ((ListView) q.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("2026-12-02 09:00:00", text(first, R.id.tv_time));
		assertEquals("出差", text(first, R.id.tv_type));
		assertEquals("山东省青岛市市南区胶州路1号", text(first, R.id.tv_address));

		// Back on the result panel hides it instead of leaving the screen.
		q.onBackPressed();
		assertEquals(View.GONE, result.getVisibility());
		((TextView) q.findViewById(R.id.edit_keyword)).setText("李");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		q.findViewById(R.id.btn_submit).performClick();
		waitLater(() -> result.getVisibility() == View.VISIBLE);
		// The expected count comes from the server table itself: trips for seller code S1003 whose
		// create time falls in the queried month.
		long lisiTrips = server.table("triplog_trips").stream().filter(t -> "S1003".equals(t.get("SellerCode"))
				&& String.valueOf(t.get("CreateTime")).startsWith("2026-12")).count();
		assertEquals(lisiTrips, ((ListView) q.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** The daily-work icon opens the log menu, which caches the user's terminals and opens the four log screens. */
	@Test
	public void logMenuCachesTerminalsAndOpensTheLogScreens() {
		signIn("lisi");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_daily_work).performClick();
		Intent next = started(main);
		assertEquals(LogManageActivity.class.getName(), next.getComponent().getClassName());
		LogManageActivity menu = Robolectric.buildActivity(LogManageActivity.class, next).setup().get();
		SharedPreferencesUtils share = new SharedPreferencesUtils(app, "TerminalShare");
		// Opening the menu fetches the user's terminals and stores them in the TerminalShare
		// preferences under MyTerminalList; the test waits until that entry exists.
		waitFor(() -> share.getObject("MyTerminalList", null) != null);
		List<MyTerminalVO> cached = (List<MyTerminalVO>) share.getObject("MyTerminalList", null);
		assertEquals(3, cached.size());
		assertEquals("区县基层", cached.get(1).getTerminalType());
		int[] rows = { R.id.rl_log_apply, R.id.rl_log_search, R.id.rl_log_terminal, R.id.rl_log_custom };
		Class<?>[] screens = { LogReportActivity.class, MyLogReportQueryActivity.class, LogTerminalSalesQueryActivity.class,
				LogCustomVisitQueryActivity.class };
		// rows[i] must open screens[i], so the two arrays stay in the same order.
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(menu).getComponent().getClassName());
		}
	}

	/**
	 * Loads terminal customers and products into local storage, seeds the terminal cache the log
	 * menu would write, then builds the log screen. With locationService false no service start is
	 * consumed, and the caller sets the place through the map screen.
	 */
	private LogReportActivity openLogReport(boolean locationService) {
		signIn("lisi");
		new TerminalCustomerService(app).loadTerminalCustomerDode("S1003");
		new ProductService(app).loadProduct();
		new SharedPreferencesUtils(app, "TerminalShare").setObject("MyTerminalList",
				new TerminalCustomerService(app).getTerminalBySellerCode("S1003"));
		LogReportActivity log = Robolectric.buildActivity(LogReportActivity.class).setup().get();
		if (locationService) {
			locate(log, LocationService.class, "山东省济南市槐荫区经五纬七路132号");
			waitFor(() -> ((TextView) log.findViewById(R.id.tv_trip_address)).getText().length() > 0);
		}
		return log;
	}

	/**
	 * Finds a log by its visit purpose, or null when none has it.
	 */
	private static LogReportVO localLog(List<LogReportVO> list, String purpose) {
		for (LogReportVO l : list) {
			if (purpose.equals(l.getVisit_purpose())) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Types the terminal name and picks the first suggestion, as in person.
	 */
	private static void customer(LogReportActivity log, String name) {
		AutoCompleteTextView field = log.findViewById(R.id.spinner_zhongduan_name);
		field.setText(name);
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	/**
	 * Opens the variety dialog, tagged "checkDialog"; idling lets the fragment commit so its view
	 * exists.
	 */
	private static void variety(LogReportActivity log, int index) {
		log.findViewById(R.id.rl_pz).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MyDialogFragment f = (MyDialogFragment) log.getFragmentManager().findFragmentByTag("checkDialog");
		RecyclerView rv = f.getView().findViewById(R.id.rv);
		// A negative index saves without checking anything.
		if (index >= 0) {
			// A holder is created and bound for the position directly, so the click reaches that
			// row's checkbox without relying on laid-out children.
			RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
			rv.getAdapter().bindViewHolder(h, index);
			h.itemView.findViewById(R.id.checkbox).performClick();
		}
		f.getView().findViewById(R.id.tv_save).performClick();
		// Idling after save lets the chosen variety reach the tv_pz field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A visit log on a terminal with keqing record, variety and place is sent and kept; a large hospital offers the stock report. */
	@Test
	public void logReportIsSentWithKeqingRecordAndPlace() {
		LogReportActivity log = openLogReport(true);
		customer(log, "济南市第一人民医院");
		// For this terminal the stock-record row is shown and its button opens the stock report
		// with the terminal's name.
		assertEquals(View.VISIBLE, log.findViewById(R.id.rl_kucun_record).getVisibility());
		log.findViewById(R.id.btn_kucun_record).performClick();
		Intent stock = started(log);
		assertEquals(StockReportAcitiviy.class.getName(), stock.getComponent().getClassName());
		assertEquals("济南市第一人民医院", stock.getStringExtra("TerminalName"));
		log.findViewById(R.id.btn_perfect_customer).performClick();
		Intent profile = started(log);
		assertEquals(PerfectTerminalCustomerActivity.class.getName(), profile.getComponent().getClassName());
		// The profile screen gets the whole terminal object, whose server id T0001 is also sent as
		// CustomerID below.
		assertEquals("T0001", ((com.android.renfu.app.model.TerminalCustomerVO) profile.getParcelableExtra("object")).getServer_id());

		((TextView) log.findViewById(R.id.edit_purpose)).setText("推广阿莫西林-L1");
		((TextView) log.findViewById(R.id.edit_result)).setText("同意试用");
		// Index 0 checks the first variety, which the field and the sent row show as "抗感染".
		variety(log, 0);
		// saving the dialog again without a change keeps the variety picked
		String picked = text(log.getWindow().getDecorView(), R.id.tv_pz);
		variety(log, -1);
		assertEquals(picked, text(log.getWindow().getDecorView(), R.id.tv_pz));
		assertEquals("抗感染", ((TextView) log.findViewById(R.id.tv_pz)).getText().toString());
		log.findViewById(R.id.btn_keqing_record).performClick();
		Intent ask = started(log);
		KeqingRecordActivity kq = Robolectric.buildActivity(KeqingRecordActivity.class, ask).setup().get();
		((TextView) kq.findViewById(R.id.et_name)).setText("刘主任");
		((Spinner) kq.findViewById(R.id.spinner_keqing_type)).setSelection(2);
		((TextView) kq.findViewById(R.id.edit_real_cost)).setText("200");
		((TextView) kq.findViewById(R.id.edit_remark)).setText("午餐");
		kq.findViewById(R.id.btn_submit).performClick();
		// The keqing screen's result is fed back by hand, as in pickOnMap.
		shadowOf(log).receiveResult(ask, shadowOf(kq).getResultCode(), shadowOf(kq).getResultIntent());
		log.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "提交成功!".equals(toast()));

		Map<String, Object> sent = row(server.table("triplog_logs"), "Purpose", "推广阿莫西林-L1");
		try {
			assertEquals("T0001", sent.get("CustomerID"));
			// A visit on a terminal is sent with customer type "1", and keqing type position 2
			// reaches the server as "LP".
			assertEquals("1", sent.get("CustomerType"));
			assertEquals("济南市第一人民医院", sent.get("CustomerName"));
			assertEquals("刘主任", sent.get("GuestName"));
			assertEquals("LP", sent.get("GuestTypeName"));
			assertEquals("200", sent.get("ActualMoney"));
			assertEquals("抗感染", sent.get("Item"));
			// Lon is the longitude 116.9862 from the simulated fix, as text.
			assertEquals("116.9862", sent.get("Lon"));
			assertEquals("山东省济南市槐荫区经五纬七路132号", sent.get("Address"));
			LogReportVO kept = localLog(new LogReportDAO(BusinessService.getInstance(app).getDatabase()).queryAll(), "推广阿莫西林-L1");
			assertEquals(1, kept.getIs_synchronized());
			assertEquals("刘主任", kept.getGuest_name());
		} finally {
			server.table("triplog_logs").remove(sent);
		}
	}

	/** The log form's checks, a public-affairs log, and a refused log kept unsynced. */
	@Test
	public void logFormChecksAndLocalCopyWhenRefused() {
		// Without the location service, the place comes from the map screen.
		LogReportActivity log = openLogReport(false);
		pickOnMap(log, "山东省济南市历下区泉城路188号");
		View submit = log.findViewById(R.id.btn_submit);
		// Each submit stops at the first missing input: purpose, then result, then a terminal not
		// among known customers, then variety.
		submit.performClick();
		assertEquals("请填写拜访目的!", toast());
		((TextView) log.findViewById(R.id.edit_purpose)).setText("回访");
		submit.performClick();
		assertEquals("请填写效果!", toast());
		((TextView) log.findViewById(R.id.edit_result)).setText("一般");
		((TextView) log.findViewById(R.id.spinner_zhongduan_name)).setText("不存在的医院");
		submit.performClick();
		assertEquals("终端全称不是已有客户,请维护终端客户！", toast());
		customer(log, "漱玉平民大药房泉城路店");
		// For this terminal the stock-record row stays hidden.
		assertEquals(View.GONE, log.findViewById(R.id.rl_kucun_record).getVisibility());
		submit.performClick();
		assertEquals("请填写品种!", toast());

		((Spinner) log.findViewById(R.id.spinner_log_type)).setSelection(1);
		// Spinner position 1 switches to the public-affairs panel; idling lets the selection
		// callback run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, log.findViewById(R.id.panel_affairs).getVisibility());
		submit.performClick();
		assertEquals("请填写目的!", toast());
		((TextView) log.findViewById(R.id.edit_affairs_purpose)).setText("整理客户档案-L2");
		((TextView) log.findViewById(R.id.edit_affairs_result)).setText("完成一半");
		variety(log, 1);
		// With InsertLogFill refused the screen still toasts a save, and the log is kept unsynced;
		// the finally block registers the handlers again.
		server.register("InsertLogFill", p -> "false");
		try {
			submit.performClick();
			waitFor(() -> "保存成功!".equals(toast()));
		} finally {
			standin.ops.TripLogOps.register(server);
		}
		LogReportVO unsent = localLog(new LogReportService(app).getNotSyncData(), "整理客户档案-L2");
		// A public-affairs log is kept with customer type 0, against "1" for a terminal visit.
		assertEquals(0, unsent.getCustomer_type());
		assertEquals("公共事务性工作", unsent.getWork_type());
		assertEquals("36.6571", unsent.getLat_itude());
		assertEquals("山东省济南市历下区泉城路188号", unsent.getAddress());
	}

	/** The stock report: terminals of the large-hospital type, their goods, rows checked and sent. */
	@Test
	public void stockReportSendsOneRowPerTerminalAndGoods() {
		signIn("lisi");
		// Seeds the terminal cache the stock screen reads its hospitals from.
		new SharedPreferencesUtils(app, "TerminalShare").setObject("MyTerminalList",
				new TerminalCustomerService(app).getTerminalBySellerCode("S1003"));
		// The TerminalName extra fills the first row's hospital.
		StockReportAcitiviy st = Robolectric.buildActivity(StockReportAcitiviy.class,
				new Intent(app, StockReportAcitiviy.class).putExtra("TerminalName", "济南市第一人民医院")).setup().get();
		android.view.ViewGroup rows = st.findViewById(R.id.month_manage_pc_ll_main);
		View r0 = rows.getChildAt(0);
		assertEquals("济南市第一人民医院", text(r0, R.id.tv_hospital));
		assertEquals(java.util.Arrays.asList("阿莫西林胶囊(0.25g*24粒)", "盐酸氨溴索注射液(2ml:15mg*10支)"),
				choose(r0.findViewById(R.id.tv_goods), "盐酸氨溴索注射液(2ml:15mg*10支)"));
		((TextView) r0.findViewById(R.id.et_number)).setText("30");
		// The add button appends a second, empty row to the same container.
		st.findViewById(R.id.month_manage_pc_iv_add).performClick();
		View r1 = rows.getChildAt(1);
		st.findViewById(R.id.month_manage_pc_bt_submit).performClick();
		// Submitting with the new row's hospital empty is refused with a toast naming the row
		// counted from 1.
		assertEquals("请选择第 2 条的医院", toast());
		// Only the two large-hospital terminals are offered as hospitals.
		assertEquals(java.util.Arrays.asList("济南市第一人民医院", "章丘区人民医院"), choose(r1.findViewById(R.id.tv_hospital), "章丘区人民医院"));
		choose(r1.findViewById(R.id.tv_goods), "布洛芬缓释胶囊(0.3g*20粒)");
		((TextView) r1.findViewById(R.id.et_number)).setText("12");
		st.findViewById(R.id.month_manage_pc_bt_submit).performClick();
		waitFor(() -> "提交成功".equals(toast()));
		List<Map<String, Object>> stock = server.table("triplog_stock");
		try {
			// One server row is sent per form row, in form order; goods choice maps to item id
			// P004 in the first.
			assertEquals(2, stock.size());
			assertEquals("T0001", stock.get(0).get("HospId"));
			assertEquals("P004", stock.get(0).get("Itemid"));
			assertEquals("30", stock.get(0).get("InvQty"));
			assertEquals("T0102", stock.get(1).get("HospId"));
			assertEquals("12", stock.get(1).get("InvQty"));
			// FillMonth is the current month as yyyy-MM, so the expected value is computed at run
			// time.
			assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), stock.get(1).get("FillMonth"));
			assertEquals("李四", stock.get(1).get("SellerName"));
		} finally {
			// Clearing empties the whole stock table, which only these two rows filled.
			stock.clear();
		}
	}

	/** The log query: a person and two dates give that person's logs. */
	@Test
	public void myLogQueryListsThePersonsLogs() {
		signIn("zhangsan");
		new LoginService(app).loadSubordinate();
		MyLogReportQueryActivity q = Robolectric.buildActivity(MyLogReportQueryActivity.class).setup().get();
		assertEquals("日志查询", text(q.getWindow().getDecorView(), R.id.title));
		ListView people = q.findViewById(R.id.person_list);
		// Clicks every person row whose real name matches, which selects that person for the
		// query.
		for (int i = 0; i < people.getAdapter().getCount(); i++) {
			if ("李四".equals(((UserVO) people.getAdapter().getItem(i)).getReal_name())) {
				people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
			}
		}
		date(q, R.id.tv_start_date, 2026, 12, 1);
		date(q, R.id.tv_end_date, 2026, 12, 2);
		q.findViewById(R.id.btn_submit).performClick();
		waitLater(() -> q.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE);
		ListView list = q.findViewById(R.id.list);
		// The range holds two logs, the second of them public-affairs work.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("李四", text(first, R.id.tv_name));
		// List labels carry a fixed prefix and padding before the value.
		assertEquals("工作编号:   20261201-01", text(first, R.id.tv_time));
		assertEquals("客户名称:   济南市第一人民医院", text(first, R.id.tv_guest_name));
		assertEquals("公共事务性工作", text(list.getAdapter().getView(1, null, list), R.id.tv_work_type));
	}

	/** The visit query: person, terminal type (which filters the terminals), terminal and dates; results; one visit's detail. */
	@Test
	public void customerVisitQueryShowsVisitsAndDetail() {
		signIn("zhangsan");
		new LoginService(app).loadSubordinate();
		LogCustomVisitQueryActivity q = Robolectric.buildActivity(LogCustomVisitQueryActivity.class).setup().get();
		View query = q.findViewById(R.id.bt_tittle_right);
		// Querying with no start date is refused with a toast.
		query.performClick();
		assertEquals("请选择开始日期", toast());
		date(q, R.id.tv_start_date, 2026, 12, 1);
		date(q, R.id.tv_end_date, 2026, 12, 31);
		// Picking a terminal before a person is refused, since the terminals depend on the person.
		q.findViewById(R.id.tv_terminal).performClick();
		assertEquals("请选择负责员工", toast());
		person(q, "李四");
		assertEquals("李四", text(q.getWindow().getDecorView(), R.id.tv_person));
		// The terminal type filters the terminal list; this type gives one terminal, which has no
		// visits.
		choose(q.findViewById(R.id.tv_terminal_type), "区县基层");
		assertEquals(Collections.singletonList("历城区王舍人街道卫生院"), choose(q.findViewById(R.id.tv_terminal), "历城区王舍人街道卫生院"));
		query.performClick();
		waitFor(() -> "暂无客户拜访信息".equals(toast()));
		// The large-hospital type gives two terminals, the first of which has a visit.
		choose(q.findViewById(R.id.tv_terminal_type), "规模医院");
		assertEquals(java.util.Arrays.asList("济南市第一人民医院", "章丘区人民医院"),
				choose(q.findViewById(R.id.tv_terminal), "济南市第一人民医院"));
		query.performClick();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the started intent out, since a lambda cannot
		// assign a local variable.
		waitFor(() -> (next[0] = started(q)) != null);
		// another person's query starts without the terminal picked for the first
		person(q, "王五");
		assertEquals("", text(q.getWindow().getDecorView(), R.id.tv_terminal));
		// The result screen is built from the intent taken before the person changed.
		LogTerminalVisitResult result = Robolectric.buildActivity(LogTerminalVisitResult.class, next[0]).setup().get();
		ListView lv = result.findViewById(R.id.lv);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("拜访时间：2026-12-01 10:20:00", text(lv.getAdapter().getView(0, null, lv), R.id.date));
		// Tapping a visit opens its detail screen, which lists two contacts.
		lv.performItemClick(null, 0, 0);
		LogTerminalVisitDetail detail = Robolectric.buildActivity(LogTerminalVisitDetail.class, started(result)).setup().get();
		View d = detail.getWindow().getDecorView();
		assertEquals("济南市第一人民医院", text(d, R.id.tv_terminal));
		assertEquals("李四", text(d, R.id.tv_person));
		assertEquals("济南办事处", text(d, R.id.tv_deptname));
		assertEquals("了解阿莫西林用量", text(d, R.id.tv_purpose));
		ListView contacts = detail.findViewById(R.id.lv);
		assertEquals(2, contacts.getAdapter().getCount());
		assertEquals("人员：    刘主任", text(contacts.getAdapter().getView(0, null, contacts), R.id.person));
	}

	/** The sales query: person, terminal, goods and months; the monthly list and its chart; a range without sales. */
	@Test
	public void terminalSalesQueryShowsListAndChart() {
		signIn("zhangsan");
		new LoginService(app).loadSubordinate();
		LogTerminalSalesQueryActivity q = Robolectric.buildActivity(LogTerminalSalesQueryActivity.class).setup().get();
		date(q, R.id.tv_start_date, 2026, 7, 1);
		date(q, R.id.tv_end_date, 2026, 9, 1);
		// The start field shows only year and month.
		assertEquals("2026-07", text(q.getWindow().getDecorView(), R.id.tv_start_date));
		person(q, "李四");
		choose(q.findViewById(R.id.tv_terminal_type), "规模医院");
		choose(q.findViewById(R.id.tv_terminal), "济南市第一人民医院");
		choose(q.findViewById(R.id.tv_goods), "盐酸氨溴索注射液(2ml:15mg*10支)");
		View query = q.findViewById(R.id.bt_tittle_right);
		query.performClick();
		// The first month range has no sales for this goods, so only a toast appears.
		waitFor(() -> "暂无自营终端信息".equals(toast()));
		// A later end date and another goods give four monthly rows.
		date(q, R.id.tv_end_date, 2026, 12, 1);
		choose(q.findViewById(R.id.tv_goods), "阿莫西林胶囊(0.25g*24粒)");
		query.performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(q)) != null);
		LogTerminalSalesResult result = Robolectric.buildActivity(LogTerminalSalesResult.class, next[0]).setup().get();
		android.support.v4.view.ViewPager vp = result.findViewById(R.id.detail_keyhospital_vp);
		// The pages are read from the pageview field; page 0 holds the list.
		View list = ((ReflectionHelpers.<List<View>>getField(result, "pageview"))).get(0);
		ListView lv = list.findViewById(R.id.lv);
		assertEquals("济南市第一人民医院", text(list, R.id.tv_terminal));
		assertEquals(4, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("2026-07", text(first, R.id.tv_date));
		assertEquals("120", text(first, R.id.tv_number));
		lecho.lib.hellocharts.view.ComboLineColumnChartView chart = ReflectionHelpers.getField(result, "chart");
		List<lecho.lib.hellocharts.model.Column> columns = chart.getComboLineColumnChartData().getColumnChartData().getColumns();
		assertEquals(4, columns.size());
		// The chart has one column per monthly row; the fourth column's value is 150.
		assertEquals(150f, columns.get(3).getValues().get(0).getValue(), 0f);
		vp.setCurrentItem(1);
		// Turning to page 1, the chart, asks for landscape.
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, result.getRequestedOrientation());
		result.findViewById(R.id.iv_tittle_back).performClick();
		// Back on the chart page returns to page 0 and keeps the screen open.
		assertEquals(0, vp.getCurrentItem());
		assertFalse(result.isFinishing());
	}

	/** The photo list: a door photo taken, saved and returned with the display photos it was given. */
	@Test
	public void photoListReturnsThePhotoPaths() {
		PhotoListActivity p = Robolectric.buildActivity(PhotoListActivity.class,
				new Intent(app, PhotoListActivity.class).putExtra("display_path", "/sd/a.jpg;;/sd/b.jpg")).setup().get();
		p.findViewById(R.id.rl_door_photo).performClick();
		// The camera's bitmap becomes the door photo.
		camera(p);
		// Next writes the door photo to a file, which is why setup mounts storage, and finishes
		// with RESULT_OK.
		p.findViewById(R.id.btn_next).performClick();
		waitFor(p::isFinishing);
		Intent out = shadowOf(p).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertTrue(new java.io.File(out.getStringExtra("door_path")).length() > 0);
		assertEquals("/sd/a.jpg", out.getStringExtra("display1_path"));
		assertEquals("/sd/b.jpg", out.getStringExtra("display2_path"));
		// Only two display paths were given, so display3_path is absent.
		assertEquals(null, out.getStringExtra("display3_path"));
	}
}
