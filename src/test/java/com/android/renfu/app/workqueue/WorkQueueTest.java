/*
 * Drives the work queue and the approval screens it opens through Robolectric, then checks both
 * the views and the server rows the actions leave behind. save and restore snapshot the listed
 * tables before each test and put them back after it, so an approval or rejection in one test does
 * not change what the next one sees. A test reaches a screen through queue and open: they sign a
 * user in, click through from the main screen, take each started intent and build the next
 * activity from it. Because the screens fill their views only as the main looper runs, every check
 * that depends on loaded data polls through await.
 */
package com.android.renfu.app.workqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.DialogFilterCostVerifActivity;
import com.android.renfu.app.activity.JobsTerminalDetailActivity;
import com.android.renfu.app.activity.JobsTerminalDetailVerifivationActivity;
import com.android.renfu.app.activity.OtherCostDetailActivityOld;
import com.android.renfu.app.activity.ProcessingWorkActivity;
import com.android.renfu.app.business.WorkItemService;
import com.android.renfu.app.model.WorkItemVO;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The work queue and the cost-application approval screens it opens, against the server stand-in. */
public class WorkQueueTest extends AppTest {
	/**
	 * The tables a test here may change; only these are snapshotted and restored, so a test that
	 * writes any other table would leave its changes for the tests after it.
	 */
	private static final String[] TABLES = { "workitems", "wq_history", "wq_keqing_verif", "wq_other_verif",
			"wq_terminal_apply", "wq_terminal_verif", "wq_market_apply", "wq_market_verif", "cost_keqing", "cost_other" };
	/**
	 * Snapshot keyed by table name; the LinkedHashMap keeps the TABLES order for restore, and each
	 * row is stored as its own copy.
	 */
	private final Map<String, List<Map<String, Object>>> saved = new LinkedHashMap<String, List<Map<String, Object>>>();
	/**
	 * Main screen of the latest queue call, kept so a test can hand it the queue's result and see
	 * it start the queue again.
	 */
	private MainActivity main;
	/**
	 * Intent the main screen started for the queue; receiveResult on main is given this intent so
	 * the result answers that request.
	 */
	private Intent queueIntent;

	@Before
	public void save() {
		for (String t : TABLES) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : server.table(t)) {
				rows.add(new LinkedHashMap<String, Object>(r));
			}
			saved.put(t, rows);
		}
	}

	@After
	public void restore() {
		// The rows go back into the lists server.table returns, cleared first so rows added during
		// the test, such as the agreement item, disappear.
		for (Map.Entry<String, List<Map<String, Object>>> e : saved.entrySet()) {
			server.table(e.getKey()).clear();
			server.table(e.getKey()).addAll(e.getValue());
		}
	}

	/** Runs the main looper, its clock moving on, until the condition holds. */
	static void await(BooleanSupplier c) {
		// Each poll moves the main looper's clock on by 100 ms and runs the tasks that fall due,
		// so posted and delayed work gets to run before the condition is checked again.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.getAsBoolean();
		});
	}

	/** The queue as the user opens it from the main screen's work icon, loaded, on the given tab. */
	ProcessingWorkActivity queue(String user, int tab) {
		// Signing in first makes the main screen start as this user.
		signIn(user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_work).performClick();
		// started returns the intent the click launched; building the queue from it gives the
		// queue the extras the main screen really sends.
		queueIntent = started(main);
		ProcessingWorkActivity pw = Robolectric.buildActivity(ProcessingWorkActivity.class, queueIntent).setup().get();
		ListView list = pw.findViewById(R.id.list);
		// The tab is clicked only after the list has an adapter, so it picks from the loaded items
		// rather than an empty list.
		await(() -> list.getAdapter() != null);
		((RadioButton) pw.findViewById(tab)).performClick();
		return pw;
	}

	/**
	 * Collects the list's current items in adapter order; a list with no adapter yet gives an
	 * empty list, because the null check is made before every read.
	 */
	static List<WorkItemVO> rows(Activity pw) {
		ListView list = pw.findViewById(R.id.list);
		List<WorkItemVO> out = new ArrayList<WorkItemVO>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add((WorkItemVO) list.getAdapter().getItem(i));
		}
		return out;
	}

	/** Clicks the queue's row of the record and returns the intent it starts. */
	public static Intent click(ProcessingWorkActivity pw, String key) {
		List<WorkItemVO> rows = rows(pw);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getModule_keyId().equals(key)) {
				((ListView) pw.findViewById(R.id.list)).performItemClick(null, i, i);
				return started(pw);
			}
		}
		throw new AssertionError("no row " + key);
	}

	/** The approval screen of the record, opened from the user's queue and loaded. */
	@SuppressWarnings("unchecked")
	Activity open(String user, int tab, String key, int loadedView) throws Exception {
		Intent i = click(queue(user, tab), key);
		// The screen class is looked up from the intent's component, so open builds whichever
		// screen the row leads to, with the intent the row sent.
		Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		// The view given as loadedView is empty until the record has arrived, so its text serves
		// as the sign that loading is done.
		await(() -> text(a, loadedView).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int count(Activity a, int listId) {
		ListView l = a.findViewById(listId);
		// A list with no adapter counts as 0, so the call can be made before loading ends.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	/**
	 * Tests put into the map this returns to set a row up, for example its Solver, before opening
	 * a screen.
	 */
	Map<String, Object> item(String workId) {
		return server.find("workitems", "WorkID", workId);
	}

	Map<String, Object> record(String table, String id) {
		return server.find(table, "Id", id);
	}

	/**
	 * One "author:disposition" string for each history row of the key, in the order the table
	 * holds them; movedToChenjun reads the last one.
	 */
	List<String> history(String key) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> h : server.table("wq_history")) {
			if (key.equals(h.get("KeyId"))) {
				out.add(h.get("AuthorName") + ":" + h.get("BDisposition"));
			}
		}
		return out;
	}

	/** Picks the next auditor (level 2), writes the opinion and approves; waits for the screen to close with RESULT_OK. */
	static void approve(Activity a, int auditor, int opinion, int ok) {
		Spinner sp = a.findViewById(auditor);
		await(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 0
				&& "提交".equals(((Button) a.findViewById(ok)).getText().toString()));
		assertEquals("陈军", sp.getAdapter().getItem(0).toString());
		assertEquals("提交", ((Button) a.findViewById(ok)).getText().toString());
		((TextView) a.findViewById(opinion)).setText("请陈总审批");
		a.findViewById(ok).performClick();
		closedOk(a);
	}

	public static void closedOk(Activity a) {
		// The activity must finish and leave RESULT_OK; finishing with any other code fails here.
		await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** Clicks the first attachment; the file written from the Base64 it came with is opened. */
	static void opensAttachment(Activity a, int list, String name, String content) throws Exception {
		await(() -> count(a, list) == 1);
		((ListView) a.findViewById(list)).performItemClick(null, 0, 0);
		Intent[] view = new Intent[1];
		await(() -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertTrue(view[0].getData().getPath().endsWith(name));
		assertTrue(new String(Files.readAllBytes(new File(view[0].getData().getPath()).toPath()), "UTF-8").contains(content));
	}

	/** Moved to the next auditor: it leaves this user's queue and count and waits for chenjun, with a history entry. */
	void movedToChenjun(String workId, String key, int before) {
		assertEquals("S1001", item(workId).get("Solver"));
		assertEquals("0", item(workId).get("State"));
		assertEquals("张三:同意，请陈总审批", history(key).get(history(key).size() - 1));
		WorkItemService ws = new WorkItemService(RuntimeEnvironment.getApplication());
		assertEquals(before - 1, ws.getWorkItemNumber("S1002"));
		boolean found = false;
		for (WorkItemVO w : ws.getWorkItem("S1001")) {
			found |= w.getWork_id().equals(workId);
		}
		assertTrue(found);
	}

	/**
	 * Pending count of S1002; each approval test reads it before opening the screen and expects
	 * one less after.
	 */
	int pendingOfZhangsan() {
		return new WorkItemService(RuntimeEnvironment.getApplication()).getWorkItemNumber("S1002");
	}

	// ---- the queue

	/** The tabs sort the items by module guid; each row opens the screen of its guid with server_id and server_mode. */
	@Test
	public void queueSortsTabsByGuidAndRowsOpenTheirScreens() throws Exception {
		// The first tab opened here holds only KHGL- items.
		ProcessingWorkActivity pw = queue("zhangsan", R.id.rd_leave);
		assertEquals("待办工单", text(pw, R.id.tv_title_text));
		for (WorkItemVO w : rows(pw)) {
			assertTrue(w.getModule_guid().startsWith("KHGL-"));
		}
		// Each row starts with the tab's guid prefix, then triples of module guid, record key and
		// screen class. On the apply tab, i = 1 reads SCFY_ZDKF, 601 and
		// JobsTerminalDetailActivity; i = 4 reads the market activity triple.
		String[][] tabs = { { "SCFY_", "SCFY_ZDKF", "601", "JobsTerminalDetailActivity", "SCFY_SCHD", "501",
				"JobsMarketActivelDetailActivity" }, { "SCHX_", "SCHX_ZDKF", "401", "JobsTerminalDetailVerifivationActivity",
				"SCHX_SCHD", "701", "JobsMarketActiveVerifivationActivity", "SCHX_QTLS", "801",
				"JobsOtherTempVerifivationActivity", "SCHX_KQZD", "301", "KeqingVerificationActivity" } };
		int[] ids = { R.id.rd_apply, R.id.rd_verif };
		for (int t = 0; t < 2; t++) {
			((RadioButton) pw.findViewById(ids[t])).performClick();
			// The filter button shows on the apply and verify tabs; the agreement tab hides it
			// further down.
			assertEquals(View.VISIBLE, pw.findViewById(R.id.bt_tittle_right).getVisibility());
			int n = 0;
			for (WorkItemVO w : rows(pw)) {
				n += w.getModule_guid().startsWith(tabs[t][0]) ? 1 : 0;
				// No row may carry the other tab's prefix or the KHGL- prefix, so the two tabs
				// never share an item.
				assertFalse(w.getModule_guid().startsWith(tabs[1 - t][0]) || w.getModule_guid().startsWith("KHGL-"));
			}
			assertTrue(n >= 4);
			for (int i = 1; i < tabs[t].length; i += 3) {
				Intent next = click(pw, tabs[t][i + 1]);
				assertEquals("com.android.renfu.app.activity." + tabs[t][i + 2], next.getComponent().getClassName());
				// The key goes out as server_id and the module guid as server_mode.
				assertEquals(tabs[t][i + 1], next.getStringExtra("server_id"));
				assertEquals(tabs[t][i], next.getStringExtra("server_mode"));
			}
		}
		// The agreement tab asks again over GET and keeps only the agreement guids.
		Map<String, Object> xy = new LinkedHashMap<String, Object>(item("W601"));
		xy.put("WorkID", "WQXY");
		xy.put("ModuleGuid", "SCGL-DLXYGL");
		xy.put("ModuleKeyId", "99001");
		server.table("workitems").add(xy);
		((RadioButton) pw.findViewById(R.id.rd_xy)).performClick();
		// The agreement tab loads its items again, so the test polls until an agreement row
		// arrives instead of reading the old list.
		await(() -> rows(pw).size() > 0 && rows(pw).get(0).getModule_guid().startsWith("SCGL-"));
		assertEquals(View.GONE, pw.findViewById(R.id.bt_tittle_right).getVisibility());
		Intent next = click(pw, "99001");
		// The agreement screen gets the work id and key under other extra names than server_id and
		// server_mode.
		assertEquals("WQXY", next.getStringExtra("workItemid"));
		assertEquals("99001", next.getStringExtra("moduleKeyId"));
		// a seller with nothing pending gets an empty queue, on the agreement tab too
		ProcessingWorkActivity none = queue("lisi", R.id.rd_leave);
		assertEquals("暂无待办工单", toast());
		ListView l = none.findViewById(R.id.list);
		// The old adapter is kept because the empty list shows no rows both before and after the
		// reload; only a new adapter proves the agreement tab has answered.
		Object shown = l.getAdapter();
		((RadioButton) none.findViewById(R.id.rd_xy)).performClick();
		await(() -> l.getAdapter() != shown);
		assertEquals(0, rows(none).size());
	}

	/** The filter counts the tab's items per cost type and returns the chosen type's list: 13 from apply, 14 from verify. */
	@Test
	public void filterReturnsTheChosenTypeWithTheTabsResultCode() {
		ProcessingWorkActivity pw = queue("zhangsan", R.id.rd_verif);
		// Each pair is a tab and the result code the filter returns for it: 13 for apply, 14 for
		// verify.
		int[][] modes = { { R.id.rd_apply, 13 }, { R.id.rd_verif, 14 } };
		for (int[] m : modes) {
			((RadioButton) pw.findViewById(m[0])).performClick();
			pw.findViewById(R.id.bt_tittle_right).performClick();
			Intent i = started(pw);
			DialogFilterCostVerifActivity f = Robolectric.buildActivity(DialogFilterCostVerifActivity.class, i).setup().get();
			// Two items of the terminal development type on each tab, so the counter shows (2).
			assertEquals("(2)", text(f, R.id.dialog_filter_number_zhongduan));
			assertEquals(m[1] == 13 ? "终端开发费用申请" : "终端开发费用核销", text(f, R.id.dialog_filter_name_zhongduan));
			// The type row is hidden on the apply tab and shown on the verify tab.
			assertEquals(m[1] == 13 ? View.GONE : View.VISIBLE, f.findViewById(R.id.ll_dialog_filter_type).getVisibility());
			f.findViewById(R.id.dialog_filter_type_zhongduan).performClick();
			assertTrue(f.isFinishing());
			assertEquals(m[1], shadowOf(f).getResultCode());
			// The filter and the queue are built apart, so the filter's result is handed to the
			// queue by hand, under the intent that started the filter.
			shadowOf(pw).receiveResult(i, m[1], shadowOf(f).getResultIntent());
			assertTrue(((RadioButton) pw.findViewById(m[0])).isChecked());
			// After the filter only the two _ZDKF items remain, and the tab stays selected.
			assertEquals(2, rows(pw).size());
			for (WorkItemVO w : rows(pw)) {
				assertTrue(w.getModule_guid().endsWith("_ZDKF"));
			}
		}
		// A filter result only narrows the list; unlike an approval's RESULT_OK it leaves the
		// queue open.
		assertFalse(pw.isFinishing());
	}

	/** An approval's RESULT_OK closes the queue with RESULT_OK and the main screen opens it again, reloaded. */
	@Test
	public void afterAnApprovalTheQueueReopensWithoutTheItem() throws Exception {
		int before = pendingOfZhangsan();
		ProcessingWorkActivity pw = queue("zhangsan", R.id.rd_apply);
		Intent i = click(pw, "601");
		Activity a = Robolectric.buildActivity(JobsTerminalDetailActivity.class, i).setup().get();
		await(() -> text(a, R.id.terminal_tv_order).length() > 0);
		approve(a, R.id.terminal_sp_auditor, R.id.terminal_et_options, R.id.terminal_btn_approve);
		// The approval screen's result is handed to the queue under the intent its row started.
		shadowOf(pw).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertTrue(pw.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pw).getResultCode());
		// The queue's RESULT_OK makes the main screen start the queue again, which this test then
		// builds and reloads.
		shadowOf(main).receiveResult(queueIntent, Activity.RESULT_OK, null);
		Intent reopened = started(main);
		assertEquals(ProcessingWorkActivity.class.getName(), reopened.getComponent().getClassName());
		ProcessingWorkActivity pw2 = Robolectric.buildActivity(ProcessingWorkActivity.class, reopened).setup().get();
		await(() -> ((ListView) pw2.findViewById(R.id.list)).getAdapter() != null);
		((RadioButton) pw2.findViewById(R.id.rd_apply)).performClick();
		for (WorkItemVO w : rows(pw2)) {
			assertFalse(w.getModule_keyId().equals("601"));
		}
		// One item fewer for S1002 than before the approval.
		assertEquals(before - 1, pendingOfZhangsan());
	}

	// ---- the approval screens (zhangsan is level 2: he passes each on to chenjun)

	@Test
	public void terminalDevelopApplyIsPassedOn() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_apply, "601", R.id.terminal_tv_order);
		assertEquals("ZDKF-2026-601", text(a, R.id.terminal_tv_order));
		assertEquals("李四", text(a, R.id.terminal_tv_applyer));
		assertEquals("济南市第一人民医院", text(a, R.id.terminal_tv_terminal_name));
		assertEquals("10000.00", text(a, R.id.terminal_tv_expect_money));
		assertEquals(1, count(a, R.id.terminal_lv_active));
		// The level-2 user sends the item on to the next auditor instead of closing it.
		approve(a, R.id.terminal_sp_auditor, R.id.terminal_et_options, R.id.terminal_btn_approve);
		movedToChenjun("W601", "601", before);
	}

	@Test
	public void terminalDevelopVerificationIsPassedOnWithItsAmounts() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_verif, "401", R.id.tv_verif_order);
		assertEquals("漱玉平民大药房泉城路店", text(a, R.id.tv_verif_terminal_name));
		assertEquals("3000.00", text(a, R.id.tv_verif_apply_money));
		opensAttachment(a, R.id.lv_terminal_verif_file, "ZDHX-2026-401-费用明细.txt", "申报金额");
		// zhangsan holds the payout role, not the borrow role
		await(() -> "1".equals(ReflectionHelpers.getField(a, "edite")) && !a.findViewById(R.id.et_chongjie_money).isEnabled());
		assertTrue(a.findViewById(R.id.et_terminal_finally_apply_money).isEnabled());
		((TextView) a.findViewById(R.id.et_terminal_finally_apply_money)).setText("3200");
		Spinner sp = a.findViewById(R.id.spinner_auditor);
		await(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 0
				&& "提交".equals(((Button) a.findViewById(R.id.btn_approve)).getText().toString()));
		a.findViewById(R.id.btn_approve).performClick();
		assertEquals("实报金额不能大于申报金额", toast());
		((TextView) a.findViewById(R.id.et_terminal_finally_apply_money)).setText("2800");
		approve(a, R.id.spinner_auditor, R.id.et_terminal_verif_instuctions, R.id.btn_approve);
		movedToChenjun("W401", "401", before);
		// RealMoney keeps the text as typed, "2800", not the two-decimal form the screen shows.
		assertEquals("2800", record("wq_terminal_verif", "401").get("RealMoney"));
	}

	@Test
	public void marketActivityApplyIsPassedOn() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_apply, "501", R.id.mactivity_tv_order);
		assertEquals("抗感染合理用药研讨会", text(a, R.id.mactivity_tv_mactivity_name));
		assertEquals("内科医生", text(a, R.id.mactivity_tv_visitor));
		assertEquals(2, count(a, R.id.mactivity_lv_product));
		assertEquals(3, count(a, R.id.mactivity_lv_cost));
		approve(a, R.id.mactivity_sp_auditor, R.id.mactivity_et_options, R.id.mactivity_btn_approve);
		movedToChenjun("W501", "501", before);
	}

	@Test
	public void marketActivityVerificationIsPassedOnWithItsAmounts() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_verif, "701", R.id.tv_verif_order);
		assertEquals("解热镇痛新品推介会", text(a, R.id.tv_market_active_name));
		assertEquals("4800.00", text(a, R.id.tv_verif_apply_money));
		assertEquals(3, count(a, R.id.lv_market_active_cost_allExpect));
		opensAttachment(a, R.id.lv_verif_file, "SCHX-2026-701-费用明细.txt", "申报金额");
		((TextView) a.findViewById(R.id.et_finally_apply_money)).setText("4600");
		approve(a, R.id.spinner_auditor, R.id.et_verif_instuctions, R.id.btn_approve);
		movedToChenjun("W701", "701", before);
		assertEquals("4600", record("wq_market_verif", "701").get("RealMoney"));
	}

	@Test
	public void otherTemporaryVerificationIsPassedOnWithItsAmounts() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_verif, "801", R.id.tv_verif_order);
		assertEquals("参加省医药学术会议会务费", text(a, R.id.tv_apply_content));
		assertEquals("1200.00", text(a, R.id.tv_verif_apply_money));
		opensAttachment(a, R.id.lv_verif_file, "QTHX-2026-801-费用明细.txt", "申报金额");
		Spinner sp = a.findViewById(R.id.spinner_auditor);
		await(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 0
				&& "提交".equals(((Button) a.findViewById(R.id.btn_approve)).getText().toString()));
		((TextView) a.findViewById(R.id.et_finally_apply_money)).setText("1300");
		a.findViewById(R.id.btn_approve).performClick();
		assertEquals("打款金额不得大于申报金额", toast());
		((TextView) a.findViewById(R.id.et_finally_apply_money)).setText("1200");
		approve(a, R.id.spinner_auditor, R.id.et_verif_instuctions, R.id.btn_approve);
		movedToChenjun("W801", "801", before);
		assertEquals("1200", record("wq_other_verif", "801").get("RealMoney"));
	}

	@Test
	public void guestVerificationIsPassedOnWithItsAmounts() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_verif, "302", R.id.tv_keqing_verif_order);
		assertEquals("王五", text(a, R.id.tv_keqing_verif_person));
		assertEquals("450.00", text(a, R.id.et_keqing_verif_sbmoney));
		assertEquals(2, count(a, R.id.lv_keqing_verif_peopleInfo));
		assertEquals(1, count(a, R.id.lv_keqing_verif_active_remark));
		// As on the terminal screen, edite and a disabled expense-mode spinner mark the role as
		// loaded; the real amount field stays editable.
		await(() -> "1".equals(ReflectionHelpers.getField(a, "edite")) && !a.findViewById(R.id.sp_keqing_verif_exMode).isEnabled());
		assertTrue(a.findViewById(R.id.et_keqing_verif_real_money).isEnabled());
		((TextView) a.findViewById(R.id.et_keqing_verif_real_money)).setText("450");
		approve(a, R.id.sp_keqing_verif_auditor, R.id.et_keqing_verif_instuctions, R.id.bt_keqing_verif_ok);
		movedToChenjun("W302", "302", before);
		assertEquals("450", record("wq_keqing_verif", "302").get("RealReportMoney"));
	}

	@Test
	public void guestCostApplicationIsPassedOn() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_apply, "101", R.id.tv_order);
		assertEquals("KQ-20261211103000", text(a, R.id.tv_order));
		assertEquals("答谢青岛市市立医院药剂科", text(a, R.id.tv_reason));
		assertEquals("1200", text(a, R.id.tv_expect_money));
		assertEquals(2, count(a, R.id.lv_keqing_cost_detail_custom));
		assertEquals(1, count(a, R.id.lv_keqing_cost_detail_dispositions));
		approve(a, R.id.spinner_auditer, R.id.opinion, R.id.btn_approve);
		// This screen also shows a success toast after submitting.
		assertEquals("提交成功!", toast());
		// Work item W002 belongs to record 101: work ids and record keys are not the same numbers
		// here.
		movedToChenjun("W002", "101", before);
	}

	@Test
	public void otherCostApplicationIsPassedOn() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_apply, "201", R.id.other_tv_order);
		assertEquals("李四", text(a, R.id.other_tv_applyer));
		assertEquals("参加省医药行业年会会务费", text(a, R.id.other_tv_other_content));
		assertEquals("1500", text(a, R.id.other_tv_expect_money));
		opensAttachment(a, R.id.other_lv_file, "QT-20261212140500-会议通知.txt", "会务费");
		approve(a, R.id.other_sp_auditor, R.id.other_et_options, R.id.other_btn_approve);
		movedToChenjun("W003", "201", before);
	}

	/** OtherCostDetailActivityOld (nothing opens it) shows the application it is given by order number. */
	@Test
	public void oldOtherCostScreenShowsItsRecord() {
		signIn("zhangsan");
		// Built straight from an intent, since the queue never opens this screen; server_id here
		// holds an order number, not a record key.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OtherCostDetailActivityOld.class).putExtra("server_id",
				"QT-20261129150000");
		Activity a = Robolectric.buildActivity(OtherCostDetailActivityOld.class, i).setup().get();
		// Waits for the auditor spinner too, so the check does not read a screen whose load is
		// only half done.
		await(() -> text(a, R.id.tv_reason).length() > 0 && ((Spinner) a.findViewById(R.id.spinner_auditer)).getAdapter() != null);
		assertEquals("青岛办事处宣传展架制作", text(a, R.id.tv_reason));
		assertEquals("2026-12-03", text(a, R.id.tv_expect_time));
		assertEquals("600", text(a, R.id.tv_expect_money));
	}

	// ---- the rules: level 1 (chenjun approves last), level 3 (not waiting for this user), reject

	/** chenjun has no manager: level 1, no next auditor; his approval closes the item and the record (sent once). */
	@Test
	public void levelOneApprovesLastOnce() throws Exception {
		// Handing W102 to S1001 makes the record wait for the user who opens it.
		item("W102").put("Solver", "S1001");
		Activity a = open("chenjun", R.id.rd_apply, "102", R.id.tv_order);
		// With no manager above, the auditor row is hidden and approve is clicked without picking
		// anyone.
		await(() -> a.findViewById(R.id.ll_auditer).getVisibility() == View.GONE);
		a.findViewById(R.id.btn_approve).performClick();
		closedOk(a);
		// Work item and record both move to State "1", closed as approved.
		assertEquals("1", item("W102").get("State"));
		assertEquals("1", record("cost_keqing", "102").get("State"));
		// Two history entries for the key; submitting a second time would leave more.
		assertEquals(2, history("102").size());
	}

	/** A record that does not wait for the user gets level 3: a message, and approving does nothing. */
	@Test
	public void levelThreeWhenTheRecordWaitsForSomeoneElse() throws Exception {
		signIn("zhangsan");
		// W402 now waits for S1001, so S1002, who opens the screen, does not hold it.
		item("W402").put("Solver", "S1001");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JobsTerminalDetailVerifivationActivity.class)
				.putExtra("server_id", "402").putExtra("server_mode", "SCHX_ZDKF");
		// Built straight from an intent, because the item no longer sits in this user's queue.
		Activity b = Robolectric.buildActivity(JobsTerminalDetailVerifivationActivity.class, i).setup().get();
		await(() -> "获取审核人级次异常".equals(toast()));
		b.findViewById(R.id.btn_approve).performClick();
		// A full second on the looper gives any submission time to run before the checks show
		// nothing changed: the screen stays open, the solver is the same and the history keeps its
		// one entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(b.isFinishing());
		assertEquals("S1001", item("W402").get("Solver"));
		assertEquals(1, history("402").size());
	}

	/** A rejection closes the item and the record as rejected, with the opinion in the history. */
	@Test
	public void rejectClosesAsRejected() throws Exception {
		int before = pendingOfZhangsan();
		Activity a = open("zhangsan", R.id.rd_verif, "402", R.id.tv_verif_order);
		// a reject is sent only once the level has come
		await(() -> "提交".equals(text(a, R.id.btn_approve)));
		((TextView) a.findViewById(R.id.et_terminal_verif_instuctions)).setText("数量不足");
		a.findViewById(R.id.btn_not_approve).performClick();
		closedOk(a);
		// Rejection sets State "2" on both the work item and the record.
		assertEquals("2", item("W402").get("State"));
		assertEquals("2", record("wq_terminal_verif", "402").get("State"));
		// The opinion ends up in the second history entry of the key, after the disposition
		// prefix.
		assertEquals("张三:不同意，数量不足", history("402").get(1));
		assertEquals(before - 1, pendingOfZhangsan());
	}
}
