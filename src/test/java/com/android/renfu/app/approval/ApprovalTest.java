/*
 * Runs each approval screen against the server's seeded work items and approval records. A screen
 * is reached either through the work queue (fromQueue) or built directly with the queue's extras
 * (open, openAgreement). After an approve, pass-on or reject, the tests read the server maps back
 * through item and record to check State, Solver and amounts: State 1 is approved, 2 rejected and
 * 0 still waiting. Approving and rejecting change those shared rows, so save keeps every row
 * beside a copy before each test, and restore writes the copies back and trims the history table
 * to its earlier length.
 */
package com.android.renfu.app.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.AgreementForApprovalActivity;
import com.android.renfu.app.activity.JobsChaoVerifivationActivity;
import com.android.renfu.app.activity.JobsJieZhiCostDetailActivity;
import com.android.renfu.app.activity.JobsJieZhiDetailVerifivationActivity;
import com.android.renfu.app.activity.JobsJieZhiDetailVerifivationDetailActivity;
import com.android.renfu.app.activity.JobsMarketSalesVerifivationActivity;
import com.android.renfu.app.activity.JobsSaleCostVerifivationActivity;
import com.android.renfu.app.activity.JobsSaleWayVerifivationActivity;
import com.android.renfu.app.activity.ProcessingWorkActivity;
import com.android.renfu.app.widgets.FromView;
import com.android.renfu.app.workqueue.WorkQueueTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Sales, borrowing and agreement approvals, opened as the work queue opens them (module guid, record id). */
@Config(qualifiers = "h1600dp")
public class ApprovalTest extends AppTest {
	/**
	 * Pairs in order: the live server map sits at an even index and its snapshot at the next odd
	 * index.
	 */
	private final List<Map<String, Object>> saved = new ArrayList<Map<String, Object>>();
	/**
	 * Length of appr_history before the test; rows appended after this index are dropped in
	 * restore.
	 */
	private int history;

	/** The tests approve and reject the seeded documents: their rows are put back afterwards. */
	@Before
	public void save() {
		for (String t : new String[] { "workitems", "appr_records" }) {
			for (Map<String, Object> r : server.table(t)) {
				// The live map itself is kept so restore can refill it in place, because the
				// server's table still holds that same map object.
				saved.add(r);
				saved.add(new LinkedHashMap<String, Object>(r));
			}
		}
		history = server.table("appr_history").size();
	}

	@After
	public void restore() {
		for (int i = 0; i < saved.size(); i += 2) {
			// Clearing before putAll restores the exact key set and also drops keys a test added.
			saved.get(i).clear();
			saved.get(i).putAll(saved.get(i + 1));
		}
		List<Map<String, Object>> h = server.table("appr_history");
		// Clearing the subList view removes the appended rows from the live list itself.
		h.subList(history, h.size()).clear();
	}

	@Test
	public void salesCostIsApprovedLastWithPayout() {
		Activity a = fromQueue(JobsSaleCostVerifivationActivity.class, "chenjun", "XSLFY-HXGL", "9001");
		EditText payout = a.findViewById(R.id.et_finally_apply_money), offset = a.findViewById(R.id.sp_market_sales_exMode);
		// the role flags: chenjun may set the payout, not the offset; he approves last
		waitFor(() -> !offset.isEnabled() && a.findViewById(R.id.ll_auditor).getVisibility() == View.GONE
				&& "1".equals(ReflectionHelpers.getField(a, "edite")));
		assertTrue(payout.isEnabled());
		// texts joins the fields with blanks: order number, applicant, cost type, applied amount,
		// and the payout field, which starts at 0.00.
		assertEquals("XSHX202612001 李四 学术会议费 5000.00 0.00", texts(a, R.id.tv_verif_order, R.id.tv_apply_person_name,
				R.id.tv_cost_type, R.id.tv_verif_apply_money, R.id.et_finally_apply_money));
		assertTrue(row(a, R.id.lv_verif_active, 0).startsWith("张三:提交：情况属实，请审批"));
		assertEquals("会议费发票.txt", row(a, R.id.lv_verif_file, 0));
		download(a, R.id.lv_verif_file, "学术会议费发票：5000.00元");

		// A payout of 4800 is below the 5000.00 applied for, so it passes the check that
		// rejectionsAndRefusals trips.
		payout.setText("4800");
		type(a, R.id.et_verif_instuctions, "同意报销");
		approve(a);
		// The work item turns to State 1, approved, and the record keeps the entered payout as
		// RealMoney.
		assertEquals("1", item("XSLFY-HXGL", "9001").get("State"));
		assertEquals("4800", record("XSLFY-HXGL", "9001").get("RealMoney"));
		// Reopening shows the new history row at index 1. The regex strips its last two
		// blank-separated words, so only name, action and remark are compared.
		assertEquals("陈军:同意：同意报销", row(open(JobsSaleCostVerifivationActivity.class, "chenjun", "XSLFY-HXGL", "9001"),
				R.id.lv_verif_active, 1).replaceAll(" \\S+ \\S+$", ""));
	}

	@Test
	public void marketSalesCostIsApproved() {
		Activity a = fromQueue(JobsMarketSalesVerifivationActivity.class, "chenjun", "XSLFY-CXHXGL", "9101");
		waitFor(() -> !((EditText) a.findViewById(R.id.sp_market_sales_exMode)).isEnabled()
				&& a.findViewById(R.id.ll_auditor).getVisibility() == View.GONE);
		assertEquals("市场促销费用核销 CXHX202612001 促销品费 3800.00", texts(a, R.id.tv_title_text, R.id.tv_verif_order,
				R.id.tv_cost_type, R.id.tv_verif_apply_money));
		download(a, R.id.lv_verif_file, "促销品清单：围裙200条，计3800.00元");
		approve(a);
		assertEquals("1", item("XSLFY-CXHXGL", "9101").get("State"));
	}

	@Test
	public void borrowApplicationIsApproved() {
		Activity a = fromQueue(JobsJieZhiCostDetailActivity.class, "chenjun", "JZGL-FYJZGL", "1101");
		waitFor(() -> a.findViewById(R.id.ll_auditer).getVisibility() == View.GONE);
		assertEquals("JZ202612001 李四 山东省 差旅借支 3000.00", texts(a, R.id.tv_verif_order, R.id.tv_verif_person_name,
				R.id.tv_verif_province, R.id.tv_verif_jiehzi_type, R.id.tv_verif_jiehzi_money));
		download(a, R.id.lv_verif_jiezhiInfo, "12月出差计划：济南、泰安、淄博");
		approve(a);
		assertEquals("1", record("JZGL-FYJZGL", "1101").get("State"));
	}

	@Test
	public void borrowWriteOffSendsItsBorrowsAndTheirSum() {
		Activity a = fromQueue(JobsJieZhiDetailVerifivationActivity.class, "chenjun", "JZGL-FYJZHXGL", "1201");
		ListView rows = a.findViewById(R.id.lv_verif_jiezhiInfo);
		waitFor(() -> rows.getAdapter() != null && a.findViewById(R.id.ll_auditor).getVisibility() == View.GONE);
		// The write-off lists two borrows; the second row, built on its own below, shows its date
		// and amount.
		assertEquals("JZHX202612001 2", texts(a, R.id.tv_verif_order) + " " + rows.getAdapter().getCount());
		assertEquals("2026-10-20 1500.50", texts(rows.getAdapter().getView(1, null, rows),
				R.id.item_tv_jiezhi_verif_apply_date, R.id.item_tv_jiezhi_verif_jiezhi_money));
		// a row opens the borrow application it settles
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(JobsJieZhiDetailVerifivationDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(JobsJieZhiDetailVerifivationDetailActivity.class, detail).setup().get();
		waitFor(() -> texts(d, R.id.tv_verif_order, R.id.tv_verif_apply_money).equals("JZ202610001 2000.00"));
		download(d, R.id.lv_verif_jiezhiInfo, "10月出差计划：德州、聊城");

		// The approval is made on the write-off screen, not on the borrow detail opened above.
		approve(a);
		Map<String, Object> r = record("JZGL-FYJZHXGL", "1201");
		// BorrowMoney is the sum of the two borrows, 2000.00 + 1500.50 = 3500.5, sent without
		// trailing zeros. BorrowInfoList joins each borrow as id,number,type and separates the
		// borrows with semicolons.
		assertEquals("3500.5", r.get("BorrowMoney"));
		assertEquals("1103,JZ202610001,差旅借支;1104,JZ202610002,会议借支", r.get("BorrowInfoList"));
	}

	@Test
	public void salePromotionProcessIsApproved() {
		// With Reimbursement set to 0.00 the offset field starts empty. The trailing blank in the
		// expected text below is that empty field joined by texts.
		record("HPK-SCCXFGCGL", "2001").put("Reimbursement", "0.00");
		Activity a = fromQueue(JobsSaleWayVerifivationActivity.class, "chenjun", "HPK-SCCXFGCGL", "2001");
		EditText offset = a.findViewById(R.id.et_verif_apply_money);
		// chenjun audits last and holds the offset and payout roles: both amounts are his to fill
		waitFor(() -> "1".equals(ReflectionHelpers.getField(a, "choice")) && "1".equals(ReflectionHelpers.getField(a, "edite"))
				&& a.findViewById(R.id.ll_auditor).getVisibility() == View.GONE);
		assertTrue(offset.isEnabled() && a.findViewById(R.id.et_finally_apply_money).isEnabled());
		assertEquals("HPK202612001 李四 买赠促销 8000.00 7600.00 ", texts(a, R.id.tv_verif_order,
				R.id.tv_apply_person_name, R.id.tv_type, R.id.tv_back_money, R.id.tv_really_money, R.id.et_verif_apply_money));
		download(a, R.id.lv_verif_file, "漱玉药房买赠活动现场记录");
		// The first click, made without an offset, is refused before anything is sent.
		a.findViewById(R.id.btn_approve).performClick();
		assertEquals("请填写冲借金额", toast());
		offset.setText("500");
		approve(a);
		assertEquals("1", item("HPK-SCCXFGCGL", "2001").get("State"));
	}

	@Test
	public void arrearsShippingIsApproved() {
		Activity a = fromQueue(JobsChaoVerifivationActivity.class, "chenjun", "HPK-QKCZXFH", "2101");
		waitFor(() -> texts(a, R.id.tv_fujian).length() > 0 && a.findViewById(R.id.ll_auditor).getVisibility() == View.GONE);
		assertEquals("QK202612001 欠款发货 刘建国 国药控股济南有限公司 120000.00 发货单.txt 回款承诺.txt", texts(a,
				R.id.tv_verif_order, R.id.tv_type_name, R.id.tv_kehu_name, R.id.tv_company_name, R.id.tv_back_money,
				R.id.tv_fujian) + " " + row(a, R.id.lv_verif_file, 0));
		// Clicking the tv_fujian line downloads its attachment, which is checked separately from
		// the list's attachment.
		a.findViewById(R.id.tv_fujian).performClick();
		downloaded(a, "发货单QK202612001：P001 1000盒");
		download(a, R.id.lv_verif_file, "国药控股济南承诺2027-01-15前回款");
		approve(a);
		assertEquals("1", record("HPK-QKCZXFH", "2101").get("State"));
	}

	@Test
	public void agentAgreementIsApprovedLast() {
		Activity a = openAgreement("chenjun", "SCGL-DLXYGL", "3001", "WA13");
		assertEquals("XY2027-001 李四 2027 刘建国 年度代理协议：完成销量返利3%", fv(a, R.id.fv_hth) + " " + fv(a, R.id.fv_lrr)
				+ " " + fv(a, R.id.fv_nd) + " " + fv(a, R.id.fv_khmc) + " " + fv(a, R.id.fv_xyzc));
		// fv_spr, the next-auditor field, is hidden when the signed-in user approves last.
		assertEquals(View.GONE, a.findViewById(R.id.fv_spr).getVisibility());
		assertEquals("提交：情况属实，请审批", texts(a, R.id.tv_sub));
		waitFor(() -> a.findViewById(R.id.tv_ok).getVisibility() == View.VISIBLE);
		((FromView) a.findViewById(R.id.fv_spsm)).getEditText().setText("同意续签");
		a.findViewById(R.id.tv_ok).performClick();
		WorkQueueTest.closedOk(a);
		assertEquals("1", item("SCGL-DLXYGL", "3001").get("State"));
	}

	@Test
	public void agreementSupplementIsPassedOnByTheNextToLastAuditor() {
		// Setting Solver to S1002 hands the item to the signed-in user; restore puts the old
		// Solver back.
		item("SCGL-DLXYGLBC", "3101").put("Solver", "S1002");
		Activity a = openAgreement("zhangsan", "SCGL-DLXYGLBC", "3101", "WA15");
		// A next-to-last auditor gets a filled next-auditor field, and the OK button reads as a
		// pass-on.
		waitFor(() -> fv(a, R.id.fv_spr).equals("陈军") && a.findViewById(R.id.tv_ok).getVisibility() == View.VISIBLE);
		assertEquals("提交", ((TextView) a.findViewById(R.id.tv_ok)).getText().toString());
		((FromView) a.findViewById(R.id.fv_fj)).getTextView().performClick();
		downloaded(a, "补充协议正文：新增济南二级医院");
		a.findViewById(R.id.tv_ok).performClick();
		WorkQueueTest.closedOk(a);
		Map<String, Object> w = item("SCGL-DLXYGLBC", "3101");
		// Passing on moves Solver to the next auditor, S1001, and keeps State 0, waiting.
		assertEquals("S1001 0", w.get("Solver") + " " + w.get("State"));
	}

	@Test
	public void levelTwoPassesOnWithTheOffsetItsRoleRequires() {
		item("XSLFY-HXGL", "9002").put("Solver", "S1002");
		Activity a = open(JobsSaleCostVerifivationActivity.class, "zhangsan", "XSLFY-HXGL", "9002");
		EditText payout = a.findViewById(R.id.et_finally_apply_money), offset = a.findViewById(R.id.sp_market_sales_exMode);
		Spinner next = a.findViewById(R.id.spinner_auditor);
		waitFor(() -> !payout.isEnabled() && next.getAdapter() != null && "1".equals(ReflectionHelpers.getField(a, "choice")));
		assertTrue(offset.isEnabled());
		// At this level the button reads as a pass-on, the offset is prefilled with 600.00, and
		// the next-auditor spinner has one preselected.
		assertEquals("提交 600.00 陈军", texts(a, R.id.btn_approve, R.id.sp_market_sales_exMode) + " " + next.getSelectedItem());
		offset.setText("");
		a.findViewById(R.id.btn_approve).performClick();
		assertEquals("请填写冲借金额", toast());
		offset.setText("500");
		approve(a);
		Map<String, Object> w = item("XSLFY-HXGL", "9002");
		// The pass-on moves Solver to S1001, keeps State 0 and writes the entered offset into the
		// record's Reimbursement.
		assertEquals("S1001 0 500", w.get("Solver") + " " + w.get("State") + " " + record("XSLFY-HXGL", "9002").get("Reimbursement"));
	}

	@Test
	public void shippingRequestIsPassedOnAtLevelTwo() {
		item("HPK-QKCZXFH", "2102").put("Solver", "S1002");
		Activity a = open(JobsChaoVerifivationActivity.class, "zhangsan", "HPK-QKCZXFH", "2102");
		waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_auditor)).getAdapter() != null && texts(a, R.id.tv_fujian).length() > 0);
		assertEquals("提交", texts(a, R.id.btn_approve));
		approve(a);
		assertEquals("S1001", item("HPK-QKCZXFH", "2102").get("Solver"));
	}

	@Test
	public void rejectionsAndRefusals() {
		// payout above the amount applied for is refused
		Activity a = open(JobsSaleCostVerifivationActivity.class, "chenjun", "XSLFY-HXGL", "9002");
		waitFor(() -> a.findViewById(R.id.ll_auditor).getVisibility() == View.GONE);
		// 2600.01 is above this record's applied amount, so the payout is refused with a toast.
		type(a, R.id.et_finally_apply_money, "2600.01");
		a.findViewById(R.id.btn_approve).performClick();
		assertEquals("打款金额不得大于申报金额", toast());
		// a payout that is no number is refused, not a crash
		type(a, R.id.et_finally_apply_money, ".");
		a.findViewById(R.id.btn_approve).performClick();
		assertEquals("请输入正确的金额", toast());
		// reject closes the item as rejected and returns to the queue
		a.findViewById(R.id.btn_not_approve).performClick();
		WorkQueueTest.closedOk(a);
		assertEquals("2", item("XSLFY-HXGL", "9002").get("State"));
		Activity w = open(JobsSaleWayVerifivationActivity.class, "chenjun", "HPK-SCCXFGCGL", "2002");
		waitFor(() -> texts(w, R.id.tv_verif_order).length() > 0);
		w.findViewById(R.id.btn_not_approve).performClick();
		WorkQueueTest.closedOk(w);
		assertEquals("2", record("HPK-SCCXFGCGL", "2002").get("State"));
		// a document that does not wait for this seller: level 3, approving does nothing
		Activity o = open(JobsMarketSalesVerifivationActivity.class, "lisi", "XSLFY-CXHXGL", "9102");
		// The level lookup fails for this user on opening and reports it in a toast.
		waitFor(() -> "获取审核人级次异常".equals(toast()));
		o.findViewById(R.id.btn_approve).performClick();
		// Idling 300 ms lets any request the click made run, before checking that State stayed 0
		// and the screen stayed open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("0", item("XSLFY-CXHXGL", "9102").get("State"));
		assertFalse(o.isFinishing());
		// rejecting at that level reports it, the screen stays usable and the document waits
		o.findViewById(R.id.btn_not_approve).performClick();
		// Two toasts appear: the level error and then the generic failure. The anim progress view
		// is hidden again afterwards.
		waitFor(() -> "处理失败，请重试".equals(toast()));
		assertTrue(ShadowToast.showedToast("审核人级次异常，请重试"));
		assertEquals(View.GONE, o.findViewById(R.id.anim).getVisibility());
		assertEquals("0", item("XSLFY-CXHXGL", "9102").get("State"));
		assertFalse(o.isFinishing());
	}

	/** The screen as the user opens it from his work queue's row of the document. */
	private Activity fromQueue(Class<? extends Activity> c, String user, String guid, String id) {
		signIn(user);
		ProcessingWorkActivity pw = Robolectric.buildActivity(ProcessingWorkActivity.class).setup().get();
		waitFor(() -> ((ListView) pw.findViewById(R.id.list)).getAdapter() != null);
		((RadioButton) pw.findViewById(guid.contains("HX") ? R.id.rd_verif : R.id.rd_apply)).performClick();
		Intent i = WorkQueueTest.click(pw, id);
		// The clicked intent is only checked here; open then builds the screen again from the same
		// extras.
		assertEquals(c.getName() + " " + guid, i.getComponent().getClassName() + " " + i.getStringExtra("server_mode"));
		return open(c, user, guid, id);
	}

	/** The screen opened with the extras the queue gives (server_id, server_mode). */
	private Activity open(Class<? extends Activity> c, String user, String guid, String id) {
		signIn(user);
		Intent i = new Intent().putExtra("server_id", id).putExtra("server_mode", guid);
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		// A non-empty order number means the record has loaded. Agreement screens use
		// openAgreement and wait on fv_hth instead.
		waitFor(() -> texts(a, R.id.tv_verif_order).length() > 0);
		return a;
	}

	private Activity openAgreement(String user, String guid, String id, String workId) {
		signIn(user);
		Intent i = new Intent().putExtra("moduleKeyId", id).putExtra("workItemid", workId).putExtra("server_mode", guid);
		Activity a = Robolectric.buildActivity(AgreementForApprovalActivity.class, i).setup().get();
		waitFor(() -> {
			// Each poll idles 50 ms and first checks that fv_hth exists before reading its text.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return a.findViewById(R.id.fv_hth) != null && fv(a, R.id.fv_hth).length() > 0;
		});
		return a;
	}

	private void approve(Activity a) {
		a.findViewById(R.id.btn_approve).performClick();
		WorkQueueTest.closedOk(a);
	}

	/** Clicks the first attachment of the list and checks the file the stand-in served. */
	private static void download(Activity a, int list, String content) {
		// The reset clears earlier toasts, so the download-complete toast checked next comes from
		// this download.
		ShadowToast.reset();
		((ListView) a.findViewById(list)).performItemClick(null, 0, 0);
		downloaded(a, content);
	}

	private static void downloaded(Activity a, String content) {
		waitFor(() -> "下载完成!".equals(toast()));
		// A finished download opens the file with a started intent whose data path points at the
		// saved file, read back here as UTF-8.
		Intent view = shadowOf(a).getNextStartedActivity();
		try {
			assertEquals(content, new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String row(Activity a, int list, int pos) {
		ListView lv = a.findViewById(list);
		Adapter ad = lv.getAdapter();
		// Both the history-name and file-name ids are looked up, since the two lists use different
		// row layouts; whichever one exists supplies the text.
		return texts(ad.getView(pos, null, lv), R.id.item_tv_keqing_verif_active_name, R.id.name).trim();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The texts of the views found, joined by blanks. */
	private static String texts(Object root, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// root may be an Activity or a row View. An id missing from the layout is skipped and
			// adds nothing.
			View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
			if (v != null) {
				// A blank goes only between texts. A found field with empty text still adds its
				// blank, so an empty last field leaves a trailing blank.
				b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
			}
		}
		return b.toString();
	}

	private static String fv(Activity a, int id) {
		return ((FromView) a.findViewById(id)).getmEtCenter();
	}

	private Map<String, Object> item(String guid, String id) {
		for (Map<String, Object> w : server.table("workitems")) {
			// The returned map is the live server row, so puts on it change the server's data;
			// null is returned when no row matches.
			if (guid.equals(w.get("ModuleGuid")) && id.equals(w.get("ModuleKeyId"))) {
				return w;
			}
		}
		return null;
	}

	private Map<String, Object> record(String guid, String id) {
		for (Map<String, Object> r : server.table("appr_records")) {
			// Records are matched on ModuleGuid and Id, and as with item the live map is returned,
			// or null when none matches.
			if (guid.equals(r.get("ModuleGuid")) && id.equals(r.get("Id"))) {
				return r;
			}
		}
		return null;
	}
}
