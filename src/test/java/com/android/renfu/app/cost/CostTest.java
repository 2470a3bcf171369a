/*
 * Drives the cost screens through Robolectric: the cost menu, the hospitality and other-cost
 * application forms and their checks, the progress and write-off queries, and the my-cost, region
 * and detail screens. Before each test, the rows of the cost_keqing, cost_other and workitems
 * tables are copied; after it, they are put back, so submissions do not leak into other tests.
 * Util's lastClickTime is reset so the first click in a test is not refused. The helpers next and
 * open wait for the started screen and build it. date drives the date dialog, and row and texts
 * join view texts with spaces so one assertion covers a whole row.
 */
package com.android.renfu.app.cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.AddKeqingObjectActivity;
import com.android.renfu.app.activity.ApplyProgressActivity;
import com.android.renfu.app.activity.CostApplyActivity;
import com.android.renfu.app.activity.CostKeqingActivity;
import com.android.renfu.app.activity.CostManageActivity;
import com.android.renfu.app.activity.CostOtherActivity;
import com.android.renfu.app.activity.CostQueryActivity;
import com.android.renfu.app.activity.CostSumActivity;
import com.android.renfu.app.activity.CostVerificationActivity;
import com.android.renfu.app.activity.DiQuCostQueryActivity;
import com.android.renfu.app.activity.MarketCostDetailActivity;
import com.android.renfu.app.activity.MyCostActivity;
import com.android.renfu.app.activity.ProgressQueryActivity;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.CostService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.business.SubordinateService;
import com.android.renfu.app.model.SubordinateVO;
import com.android.renfu.app.util.Util;

import java.time.Duration;
import java.time.LocalDate;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ops.WorkQueueOps;

/** Costs: the menu, the two applications, the progress queries, my cost with its region and detail screens. */
public class CostTest extends AppTest {
	/**
	 * The server tables these tests write to.
	 */
	private static final String[] TABLES = { "cost_keqing", "cost_other", "workitems" };
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Keeps each table's rows by name, in insertion order.
	 */
	private final Map<String, List<Map<String, Object>>> saved = new LinkedHashMap<String, List<Map<String, Object>>>();

	@Before
	public void keepRecords() {
		for (String t : TABLES) {
			// Only the row list is copied, not the row maps, so restoring undoes added or removed
			// rows but not edits made in place to an existing row.
			saved.put(t, new ArrayList<Map<String, Object>>(server.table(t)));
		}
		// Resets Util's static lastClickTime so a click timed by an earlier test does not count
		// against the first click here.
		ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
	}

	@After
	public void restoreRecords() {
		for (String t : TABLES) {
			// The list is cleared and refilled in place, so the server keeps holding the same list
			// object.
			server.table(t).clear();
			server.table(t).addAll(saved.get(t));
		}
	}

	@Test
	public void costIconOpensTheMenuTheApplyTypesAndTheProgressQuery() {
		signIn("lisi");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_cost).performClick();
		// open waits for the started intent, checks its class and builds that screen.
		CostManageActivity menu = open(main, CostManageActivity.class);
		menu.findViewById(R.id.rl_progress_query).performClick();
		// The progress query screen is only checked for being started; it is not built.
		assertEquals(ProgressQueryActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.rl_cost_apply).performClick();
		CostApplyActivity apply = open(menu, CostApplyActivity.class);
		apply.findViewById(R.id.rl_cost_keqing).performClick();
		assertEquals(CostKeqingActivity.class.getName(), started(apply).getComponent().getClassName());
		apply.findViewById(R.id.rl_cost_other).performClick();
		assertEquals(CostOtherActivity.class.getName(), started(apply).getComponent().getClassName());
		// Each of these rows only shows the PC-only toast; started returning null proves that
		// nothing opened.
		for (int row : new int[] { R.id.rl_cost_zhongduan, R.id.rl_cost_market, R.id.rl_cost_complain }) {
			ShadowToast.reset();
			apply.findViewById(row).performClick();
			assertEquals("该类费用请在PC端申请!", toast());
			assertNull(started(apply));
		}
	}

	@Test
	public void keqingApplicationIsStoredAndQueuedForTheChosenAuditor() {
		signIn("lisi");
		// These loaders fill the local province and city tables that the form's spinners read.
		new ProvinceService(app).loadProvince();
		new CityService(app).loadCity();
		CostKeqingActivity a = Robolectric.buildActivity(CostKeqingActivity.class).setup().get();
		Spinner auditors = a.findViewById(R.id.spinner_auditer);
		// The auditor adapter is set only after the background load replies, so the test waits for
		// it.
		settle(() -> auditors.getAdapter() != null);
		assertEquals("张三", auditors.getAdapter().getItem(0).toString());
		assertEquals("陈军", auditors.getAdapter().getItem(1).toString());
		// The second auditor is picked; its code S1001 shows up below as AuditMan and as the work
		// item's owner.
		auditors.setSelection(1);
		((Spinner) a.findViewById(R.id.spinner_keqing_type)).setSelection(2);
		Spinner province = a.findViewById(R.id.spinner_province), city = a.findViewById(R.id.spinner_city);
		assertEquals("山东省", province.getSelectedItem().toString());
		// Choosing the second province reloads the city spinner; the wait lasts until its first
		// city appears.
		province.setSelection(1);
		settle(() -> "南京市".equals(city.getAdapter().getItem(0).toString()));
		// Three days ahead passes the check that the expected date is not before today.
		LocalDate day = LocalDate.now().plusDays(3);
		date(a, R.id.rl_expect_time, day);
		assertEquals(day.toString(), text(a, R.id.tv_expect_time));
		text(a, R.id.et_detail_address, "南京市鼓楼区中山路1号");
		// the contacts editor: two contacts, returned to the form
		a.findViewById(R.id.rl_add_keqing_object).performClick();
		// The contacts editor is started for a result; its intent is used both to build the editor
		// and to hand the result back.
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		AddKeqingObjectActivity add = Robolectric.buildActivity(AddKeqingObjectActivity.class, edit).setup().get();
		((Spinner) add.findViewById(R.id.spinner_customer_type2)).setSelection(1);
		text(add, R.id.et_name1, "刘主任");
		text(add, R.id.et_tel1, "13800000001");
		text(add, R.id.et_job1, "药剂科主任");
		text(add, R.id.et_money1, "300");
		text(add, R.id.et_name2, "陈医生");
		add.findViewById(R.id.btn_submit).performClick();
		assertTrue(add.isFinishing());
		// receiveResult passes the editor's result intent to the form as if the editor had
		// returned.
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// Each contact name is followed by one space.
		assertEquals("刘主任 陈医生 ", text(a, R.id.tv_person));
		text(a, R.id.edit_keqing_remark, "新品推介答谢");
		text(a, R.id.edit_expect_money, "500");
		text(a, R.id.edit_remark, "工作餐");
		a.findViewById(R.id.btn_submit).performClick();
		settle(() -> "提交成功!".equals(toast()));
		assertTrue(a.isFinishing());

		// The new application is the last row of the table.
		Map<String, Object> r = last("cost_keqing");
		assertEquals("S1003", r.get("SellerCode"));
		assertEquals("S1001", r.get("AuditMan"));
		assertEquals("LP", r.get("GuestType"));
		assertEquals(day.toString(), r.get("GuestDate"));
		assertEquals("320000", r.get("ProvinceId"));
		assertEquals("320100", r.get("CityId"));
		assertEquals("南京市鼓楼区中山路1号", r.get("Address"));
		assertEquals("新品推介答谢", r.get("GuestExplain"));
		assertEquals("500", r.get("ExpectMoney"));
		assertEquals("工作餐", r.get("remark"));
		// One map per named contact; fields left blank are stored as empty strings.
		assertEquals("[{Value1=已合作客户, Value2=刘主任, Value3=13800000001, Value4=药剂科主任, Value5=300}, "
				+ "{Value1=意向客户, Value2=陈医生, Value3=, Value4=, Value5=}]", r.get("Contacts").toString());
		// Finds the work item of this type for the application's id, queued to the chosen auditor.
		Map<String, Object> w = WorkQueueOps.item(server, "SCFY_KQZD", (String) r.get("Id"), "S1001");
		assertEquals("李四的客情费用申请", w.get("Title"));
		// the approval screen reads it back
		assertEquals("新品推介答谢", new CostService(app).getKeqingCostById((String) r.get("Id")).getData8());
	}

	@Test
	public void otherCostApplicationIsStoredAndShowsInTheProgressQuery() {
		signIn("wangwu");
		CostOtherActivity a = Robolectric.buildActivity(CostOtherActivity.class).setup().get();
		Spinner auditors = a.findViewById(R.id.spinner_auditer);
		settle(() -> auditors.getAdapter() != null);
		auditors.setSelection(1);
		text(a, R.id.et_reason, "客户拜访交通费");
		date(a, R.id.ll_time, LocalDate.of(2027, 1, 8));
		// The amount is passed on as typed, decimals included.
		text(a, R.id.et_money, "260.5");
		a.findViewById(R.id.btn_submit).performClick();
		settle(() -> "提交成功!".equals(toast()));
		Map<String, Object> r = last("cost_other");
		assertEquals("S1004", r.get("SellerCode"));
		assertEquals("客户拜访交通费", r.get("Applyissues"));
		assertEquals("2027-01-08", r.get("AdvanceDate"));
		assertEquals("260.5", r.get("AdvanceMoney"));
		// A remark left blank is stored as an empty string.
		assertEquals("", r.get("remark"));
		assertNotNull(WorkQueueOps.item(server, "SCFY_QTLS", (String) r.get("Id"), "S1001"));

		String today = LocalDate.now().toString();
		// A range of today alone finds the application just submitted; the JSON carries its order
		// number as ApplyNumber.
		String json = new CostService(app).GetProgressQuery("S1004", today, today, "其他临时费");
		assertTrue(json, json.contains("\"ApplyNumber\":\"" + r.get("OrderNo") + "\""));
		assertTrue(json, json.contains("\"ExpectMoney\":\"260.5\",\"FeeType\":\"其他临时费\",\"AuditMan\":\"S1001\",\"AuditSellerName\":\"陈军\""));
		// A fee type with no rows gives back the text "anyType{}" rather than an empty list.
		assertEquals("anyType{}", new CostService(app).GetProgressQuery("S1004", today, today, "客情招待费"));
	}

	@Test
	public void progressQueryListsApplicationsAndWriteOffs() {
		// Signs in as the seller who audits the seeded applications.
		signIn("zhangsan");
		ProgressQueryActivity q = Robolectric.buildActivity(ProgressQueryActivity.class).setup().get();
		Spinner type = q.findViewById(R.id.spinner_query_type), cost = q.findViewById(R.id.spinner_cost_type);
		settle(() -> cost.getAdapter() != null);
		date(q, R.id.tv_start_date, LocalDate.of(2026, 12, 1));
		date(q, R.id.tv_end_date, LocalDate.of(2026, 12, 31));
		q.findViewById(R.id.btn_submit).performClick();
		// open waits for the list screen and builds it; two applications fall in the range.
		ListView list = open(q, ApplyProgressActivity.class).findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// row joins the texts of the given views of one list row.
		assertEquals("2026-12-11 王五 KQ-20261211103000 客情招待费 1200 张三", row(list, 0, R.id.tv_time, R.id.tv_applyName,
				R.id.tv_formNumber, R.id.tv_type, R.id.tv_monery, R.id.tv_progress));
		assertEquals("其他临时费 李四", row(list, 1, R.id.tv_type, R.id.tv_applyName));

		cost.setSelection(2); // 市场活动费: none
		q.findViewById(R.id.btn_submit).performClick();
		// No matching applications gives only the toast; no list screen is started.
		settle(() -> "该时间段没有该类型的费用申请！".equals(toast()));
		assertNull(started(q));

		// Query type 1 switches the cost spinner to write-off categories; the wait lasts until its
		// second entry appears.
		type.setSelection(1);
		settle(() -> "常规费用".equals(cost.getAdapter().getItem(1)));
		// An earlier start date widens the range so that three write-offs are found.
		date(q, R.id.tv_start_date, LocalDate.of(2026, 11, 1));
		q.findViewById(R.id.btn_submit).performClick();
		list = open(q, CostVerificationActivity.class).findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// The empty actual amount on the first row leaves two spaces between the amount and the
		// progress.
		assertEquals("2026-12-05 李四 HX-2026-001 客情招待费核销 800  张三", row(list, 0, R.id.tv_time, R.id.tv_applyName,
				R.id.tv_formNumber, R.id.tv_type, R.id.tv_monery, R.id.tv_actualMonery, R.id.tv_progress));
		assertEquals("2100 审核通过", row(list, 1, R.id.tv_actualMonery, R.id.tv_progress));
		cost.setSelection(3); // 借支与冲借
		q.findViewById(R.id.btn_submit).performClick();
		list = open(q, CostVerificationActivity.class).findViewById(R.id.list);
		// The borrowing category holds a single write-off.
		assertEquals("HX-2026-003", row(list, 0, R.id.tv_formNumber));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void myCostTotalsPerPersonWithDrillDown() {
		signIn("chenjun");
		// Loads the subordinates of S1001 into the local table the person list reads.
		new SubordinateService(app).loadSubordinate("S1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_office).performClick();
		Activity office = open(main, com.android.renfu.app.activity.MyOfficeActivity.class);
		office.findViewById(R.id.rl_my_cost).performClick();
		MyCostActivity my = open(office, MyCostActivity.class);
		ListView persons = my.findViewById(R.id.person_list);
		// The server's team for S1001 sets how many people the list must show.
		int all = server.team("S1001").size();
		assertEquals(all, persons.getAdapter().getCount());
		// The signed-in manager heads the list.
		assertEquals("陈军", ((SubordinateVO) persons.getAdapter().getItem(0)).getSellerName());
		click(persons, 1);
		date(my, R.id.tv_start_date, LocalDate.of(2026, 12, 1));
		date(my, R.id.tv_end_date, LocalDate.of(2026, 12, 15));
		my.findViewById(R.id.btn_submit).performClick(); // 张三, picked
		Intent i = next(my);
		assertEquals(CostQueryActivity.class.getName(), i.getComponent().getClassName());
		CostQueryActivity q = Robolectric.buildActivity(CostQueryActivity.class, i).setup().get();
		// The header shows the totals as decimals such as 4900.0, while the list rows below show
		// them as the server sent them.
		assertEquals("姓名：张三 销售类：4900.0 市场类：4800.5 借支类：3000.0", texts(q, R.id.tv_name, R.id.tv_sale, R.id.tv_market, R.id.tv_borrow));
		ListView list = q.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("姓名：李四 销售类：2500 市场类：2000.5 借支类：1000", row(list, 1, R.id.item_name, R.id.item_sale, R.id.item_market, R.id.tv_borrow));
		// Clicking a person's row narrows the query to that person; the list drops to that
		// person's single row.
		click(list, 1);
		settle(() -> list.getAdapter().getCount() == 1);
		// The header now holds that person's totals in decimal form.
		assertEquals("姓名：李四 销售类：2500.0 市场类：2000.5 借支类：1000.0", texts(q, R.id.tv_name, R.id.tv_sale, R.id.tv_market, R.id.tv_borrow));

		// a person picked from the keyword's list: 王五 has no borrowing and no costs in November
		text(my, R.id.edit_keyword, "王");
		// The keyword filters the person list; the wait lasts until one match remains.
		settle(() -> persons.getAdapter().getCount() == 1);
		click(persons, 0);
		my.findViewById(R.id.btn_submit).performClick();
		i = next(my);
		assertEquals("王五", i.getStringExtra("sellerName"));
		// The json extra carries the totals, here a borrowing total of "0".
		assertTrue(i.getStringExtra("json").contains("\"JFeeMoney\":\"0\""));
		date(my, R.id.tv_end_date, LocalDate.of(2026, 11, 30));
		my.findViewById(R.id.btn_submit).performClick();
		// An end date in the earlier month leaves no costs, so only the toast appears and nothing
		// is started.
		settle(() -> "该人员在该时间段没有费用！".equals(toast()));
		assertNull(started(my));
		// a district manager picked opens his region's screen
		text(my, R.id.edit_keyword, "");
		// Clearing the keyword brings back the whole team.
		settle(() -> persons.getAdapter().getCount() == all);
		click(persons, 4); // 赵六
		my.findViewById(R.id.btn_submit).performClick();
		i = next(my);
		assertEquals(DiQuCostQueryActivity.class.getName(), i.getComponent().getClassName());
		// The region screen gets the district manager's own seller code.
		assertEquals("S1005", i.getStringExtra("sellerCode"));
	}

	@Test
	public void regionCostsOpenTheMarketAndSalesDetail() {
		signIn("zhaoliu");
		// The region screen reads the seller and the date range from these extras.
		Intent in = new Intent().putExtra("sellerCode", "S1005").putExtra("startDate", "2026-12-01").putExtra("endDate", "2026-12-15");
		DiQuCostQueryActivity d = Robolectric.buildActivity(DiQuCostQueryActivity.class, in).setup().get();
		ListView list = d.findViewById(R.id.list);
		settle(() -> list.getAdapter().getCount() > 0);
		// The list fills after a background load, six rows in all.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("赵六 销售类费用:1800", row(list, 0, R.id.item_name, R.id.item_money));
		assertEquals("孙七 市场类费用:1850", row(list, 4, R.id.item_name, R.id.item_money));
		// The loading animation is hidden once the rows have arrived.
		assertEquals(View.GONE, d.findViewById(R.id.anim).getVisibility());
		// Row 5 has no detail screen, so the click only shows a toast.
		click(list, 5);
		assertEquals("该类费用没有明细!", toast());
		// Row 4 is a market-category row and opens the market detail.
		click(list, 4);
		MarketCostDetailActivity m = open(d, MarketCostDetailActivity.class);
		assertEquals("市场类费用明细", text(m, R.id.title));
		ListView detail = m.findViewById(R.id.list);
		assertEquals("市场活动费 金额：1500", row(detail, 0, R.id.tv_title, R.id.tv_sub));
		assertEquals("客情招待费 金额：350", row(detail, 1, R.id.tv_title, R.id.tv_sub));
		// Row 0 is a sales row and opens the same screen titled as sales detail.
		click(list, 0);
		m = open(d, MarketCostDetailActivity.class);
		assertEquals("销售类费用明细", text(m, R.id.title));
		assertEquals("销售返利 金额：1800", row(m.findViewById(R.id.list), 0, R.id.tv_title, R.id.tv_sub));
	}

	/** A district manager signed in asks for his own region. */
	@Test
	public void districtManagerOpensTheRegionScreen() {
		signIn("zhaoliu");
		MyCostActivity my = Robolectric.buildActivity(MyCostActivity.class).setup().get();
		my.findViewById(R.id.btn_submit).performClick();
		// Without a start date, submit stops at the first check and shows its toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("请选择开始时间!", toast());
		date(my, R.id.tv_start_date, LocalDate.of(2026, 12, 1));
		date(my, R.id.tv_end_date, LocalDate.of(2026, 12, 15));
		my.findViewById(R.id.btn_submit).performClick();
		Intent i = next(my);
		assertEquals(DiQuCostQueryActivity.class.getName(), i.getComponent().getClassName());
		// The three extras joined with spaces: seller code, start date, end date.
		assertEquals("S1005 2026-12-01 2026-12-15", i.getStringExtra("sellerCode") + " " + i.getStringExtra("startDate") + " " + i.getStringExtra("endDate"));

	}

	@Test
	public void costSumShowsTheTotalsAndOpensTheSaleDetail() {
		signIn("lisi");
		// The screen reads its totals from this JSON; the total shown is 2500 + 2000.5 + 1000 =
		// 5500.5.
		String json = "[{\"FeeName\":\"销售类费用\",\"fyMoney\":\"2500\"},{\"FeeName\":\"市场类费用\",\"fyMoney\":\"2000.5\"},"
				+ "{\"FeeName\":\"借支类费用\",\"fyMoney\":\"1000\"}]";
		Intent in = new Intent().putExtra("json", json).putExtra("sellerCode", "S1003").putExtra("startDate", "2026-12-01").putExtra("endDate", "2026-12-15");
		CostSumActivity c = Robolectric.buildActivity(CostSumActivity.class, in).setup().get();
		assertEquals("2500 2000.5 1000 5500.5", texts(c, R.id.tv_sale, R.id.tv_market, R.id.tv_borrow, R.id.tv_total));
		// The sales row opens the detail screen with the sales figure.
		c.findViewById(R.id.sale).performClick();
		MarketCostDetailActivity m = open(c, MarketCostDetailActivity.class);
		assertEquals("销售类费用明细", text(m, R.id.title));
		assertEquals("销售返利 金额：2500", row(m.findViewById(R.id.list), 0, R.id.tv_title, R.id.tv_sub));
	}

	/** The forms' checks in order; a past expected date is refused; no auditor, no submit. */
	@Test
	public void formsCheckTheirFields() {
		signIn("chenjun"); // no one above him: no auditor
		new ProvinceService(app).loadProvince();
		new CityService(app).loadCity();
		CostKeqingActivity k = Robolectric.buildActivity(CostKeqingActivity.class).setup().get();
		// The auditor lookup finds no one and says so as soon as the form opens.
		settle(() -> "没有查询到审核人，请联系管理员!".equals(toast()));
		// Each submitSays call proves that the form stops at the next unfilled field, in order.
		submitSays(k, "请选择预计客情时间!");
		// A date of yesterday is refused at once, so the date check still fails until today is
		// picked.
		date(k, R.id.rl_expect_time, LocalDate.now().minusDays(1));
		assertEquals("预计客情时间不能早于当日时间", toast());
		date(k, R.id.rl_expect_time, LocalDate.now());
		submitSays(k, "请填写详细地址!");
		text(k, R.id.et_detail_address, "济南");
		submitSays(k, "请添加客情对象!");
		k.findViewById(R.id.rl_add_keqing_object).performClick();
		Intent edit = shadowOf(k).getNextStartedActivityForResult().intent;
		// The editor opens with empty contact fields when none have been added.
		assertEquals("", edit.getStringExtra("name1"));
		// A result holding only the third name slot still counts as a contact.
		shadowOf(k).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("name3", "赵经理"));
		assertEquals("赵经理 ", text(k, R.id.tv_person));
		submitSays(k, "请填写客情说明!");
		text(k, R.id.edit_keqing_remark, "拜访");
		submitSays(k, "请填写预期金额!");
		text(k, R.id.edit_expect_money, "100");
		// With every field filled, the missing auditor is the last check.
		submitSays(k, "没有审批人, 请返回重进此页面再试，若还是不行，请联系管理员!");

		ShadowToast.reset();
		CostOtherActivity o = Robolectric.buildActivity(CostOtherActivity.class).setup().get();
		settle(() -> "没有查询到审核人，请联系管理员!".equals(toast()));
		submitSays(o, "请填写申请事由!");
		text(o, R.id.et_reason, "会务费");
		submitSays(o, "请选择预支时间!");
		date(o, R.id.ll_time, LocalDate.of(2027, 1, 8));
		submitSays(o, "请填写预支金额!");
		text(o, R.id.et_money, "100");
		submitSays(o, "没有审批人, 请返回重进此页面再试，若还是不行，请联系管理员!");
		// No refused form added a row to either table.
		assertEquals(saved.get("cost_keqing").size(), server.table("cost_keqing").size());
		assertEquals(saved.get("cost_other").size(), server.table("cost_other").size());
	}

	// ---- helpers

	static void settle(BooleanSupplier c) {
		// Each round moves the main looper's clock 100 ms so delayed replies are delivered.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.getAsBoolean();
		});
	}

	/** The next screen started, once the worker thread's delayed reply has arrived. */
	private static Intent next(Activity a) {
		// The one-slot array lets the lambda hand the intent out.
		Intent[] i = new Intent[1];
		settle(() -> (i[0] = started(a)) != null);
		return i[0];
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent i = next(from);
		// Fails if the started screen is not of the expected class.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static void date(Activity a, int row, LocalDate d) {
		a.findViewById(row).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog's listener so the picked date reaches the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void submitSays(Activity a, String message) {
		// Reset first so the toast checked is the one this click showed.
		ShadowToast.reset();
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals(message, toast());
	}

	private static void click(ListView lv, int position) {
		// A real row view is built and passed, so listeners that read the clicked view get one.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String texts(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// Texts are joined with single spaces and no leading space.
			b.append(b.length() == 0 ? "" : " ").append(text(a, id));
		}
		return b.toString();
	}

	/** The texts of the given views of a list row, space separated. */
	private static String row(ListView lv, int position, int... ids) {
		View v = lv.getAdapter().getView(position, null, lv);
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(b.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
		}
		return b.toString();
	}

	private Map<String, Object> last(String table) {
		List<Map<String, Object>> rows = server.table(table);
		// The last row of the table is the one most recently added.
		return rows.get(rows.size() - 1);
	}
}
