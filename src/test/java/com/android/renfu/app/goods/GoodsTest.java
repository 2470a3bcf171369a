/*
 * Robolectric tests of the goods screens that drive each activity by clicking its views, answering
 * its list, date and fragment dialogs, and reading toasts and launched intents through AppTest
 * helpers. An activity launched by another is built by hand from the captured intent, and a result
 * is handed back with receiveResult, so each step is triggered explicitly. Many screens fill their
 * views later, so the tests poll with await, which also advances the main looper clock. A test
 * that submits an order removes the rows it added to the fake server tables in a finally block,
 * even when an assertion fails.
 */
package com.android.renfu.app.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.DeliveryOrderActivity;
import com.android.renfu.app.activity.FaHuoDetailActivity;
import com.android.renfu.app.activity.GoodsApplyActivity;
import com.android.renfu.app.activity.GoodsBackApplyActivity;
import com.android.renfu.app.activity.GoodsHistoryActivity;
import com.android.renfu.app.activity.GoodsManageActivity;
import com.android.renfu.app.activity.SendGoodsDetailActivity;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.widgets.CustomMultipleChoiceView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Goods: menu, shipping request with its product lines, delivery history, returns screen. */
public class GoodsTest extends AppTest {

	/** Waits as AppTest.waitFor does, letting the app's clock run too (some screens post their results delayed). */
	private static void await(BooleanSupplier condition) {
		// Each poll advances the paused main looper by 50 ms before testing the condition, so
		// callbacks posted with a delay can run. Plain waitFor would keep polling a condition that
		// only such a callback can make true.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/** Signs in and fills the local products, as sign-in does. */
	private void signInWithProducts(String user) {
		signIn(user);
		// The product list must load, or every later product pick finds nothing to choose.
		assertTrue(new ProductService(RuntimeEnvironment.getApplication()).loadProduct());
	}

	/**
	 * started(menu) is read right after each click, so each assertion checks the intent launched
	 * by its own click.
	 */
	@Test
	public void goodsIconOpensMenuWithRequestAndHistory() {
		signInWithProducts("lisi");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_goods).performClick();
		Intent next = started(main);
		assertEquals(GoodsManageActivity.class.getName(), next.getComponent().getClassName());
		// The launched activity is built from the captured intent, so it receives the same extras
		// the real launch would carry.
		GoodsManageActivity menu = Robolectric.buildActivity(GoodsManageActivity.class, next).setup().get();
		menu.findViewById(R.id.rl_goods_apply).performClick();
		assertEquals(GoodsApplyActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.rl_goods_history).performClick();
		assertEquals(GoodsHistoryActivity.class.getName(), started(menu).getComponent().getClassName());
	}

	/** A request for 国药控股济南 with one product line is submitted, stored and queued for the auditor, and found in the history. */
	@Test
	public void shippingRequestIsStoredAndShownInHistory() {
		signInWithProducts("lisi");
		GoodsApplyActivity apply = form("国药控股济南有限公司");
		// The contact fields are filled only after the customer's data arrives, so the test waits
		// for the first one to become non-empty.
		await(() -> text(apply, R.id.et_contacts).length() > 0);
		assertEquals("孙立新", text(apply, R.id.et_contacts));
		assertEquals("济南市天桥区药山西路9号国药控股仓库", text(apply, R.id.et_goods_receive_address));
		assertEquals("济南市天桥区药山西路9号", text(apply, R.id.et_warehouse_address));
		((CheckBox) apply.findViewById(R.id.cb_waybill_peer)).setChecked(true);
		// The ticket fields are expected to hold these values once the waybill box is checked.
		assertEquals("王丽", text(apply, R.id.ticket_man));
		assertEquals("济南市历下区经十路100号", text(apply, R.id.ticket_address));
		pick(apply, R.id.rl_choose_auditer, "张三");
		manager(apply, "赵六");
		assertEquals("赵六", text(apply, R.id.tv_sqjl));
		apply.findViewById(R.id.rl_payment_methods).performClick();
		tapRow(apply, "item", "承兑汇票");
		apply.findViewById(R.id.rl_fplx).performClick();
		tapRow(apply, "item", "专票");
		TextView amount = apply.findViewById(R.id.et_receivable_amount);
		amount.setText("3000.456");
		// Three decimal places leave the field empty, so the field refuses that input; one decimal
		// place is accepted next.
		assertEquals("", amount.getText().toString());
		amount.setText("3000.5");
		date(apply, R.id.rl_date_of_account, 2026, 11, 20);
		// DatePicker months are zero-based, so 11 is December and the shown date is 2026-12-20.
		assertEquals("2026-12-20", text(apply, R.id.tv_date_of_account));
		addLine(apply, "阿莫西林胶囊", "2", 100);
		// The form total is computed asynchronously after the line result arrives; submitting
		// earlier would send a zero total.
		await(() -> (double) ReflectionHelpers.getField(apply, "tMoney") > 0);

		// The row count is taken before submitting, so the new order is expected at index orders,
		// after the existing rows.
		int orders = server.table("goods_orders").size();
		apply.findViewById(R.id.btn_submit).performClick();
		await(apply::isFinishing);
		assertEquals("提交成功", toast());
		Map<String, Object> o = server.table("goods_orders").get(orders);
		String id = o.get("ID").toString();
		try {
			assertEquals("S1003", o.get("Creator"));
			assertEquals("B0001", o.get("BcompanyID"));
			assertEquals("1", o.get("SendType"));
			assertEquals("S1002", o.get("Examiner"));
			assertEquals("S1002", o.get("TicketWaiAuditPerson"));
			assertEquals("S1005", o.get("SqSellerCode"));
			assertEquals("承兑汇票", o.get("ReceiveType"));
			assertEquals("专票", o.get("TicketType"));
			// 2 pieces of 200 boxes give 400 boxes, and 400 × 12.00 gives 4800, the same total the
			// line screen shows in the next test.
			assertEquals("4800", o.get("FHMoney"));
			assertTrue(server.table("workitems").stream().anyMatch(w -> id.equals(w.get("ModuleKeyId")) && "S1002".equals(w.get("Solver"))));

			// Today's date in the default time zone is used for both ends, so the search covers
			// only orders made today.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			DeliveryOrderActivity list = search(today, today, "");
			ListView lv = list.findViewById(R.id.list);
			int row = -1;
			// The loop keeps the last row whose getId equals the new order's id, and row stays -1
			// when there is none; getId is called by reflection.
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				row = id.equals(ReflectionHelpers.callInstanceMethod(lv.getAdapter().getItem(i), "getId")) ? i : row;
			}
			assertTrue(row >= 0);
			// Passing a null convertView makes the adapter build a fresh row view to read.
			View v = lv.getAdapter().getView(row, null, lv);
			assertEquals(o.get("Sn"), ((TextView) v.findViewById(R.id.sn)).getText().toString());
			assertEquals("4800", ((TextView) v.findViewById(R.id.fh_money)).getText().toString());
		} finally {
			// Removing the order, its detail rows (matched on FaHuoID) and its work items (matched
			// on ModuleKeyId) returns the shared tables to their fixture state for other tests.
			server.table("goods_orders").remove(o);
			server.table("goods_order_details").removeIf(d -> id.equals(d.get("FaHuoID")));
			server.table("workitems").removeIf(w -> id.equals(w.get("ModuleKeyId")));
		}
	}

	/** A line is added with its amounts, shown, refused a second time, opened again read-only and deleted. */
	@Test
	public void productLineIsComputedShownOpenedAndDeleted() {
		signInWithProducts("lisi");
		GoodsApplyActivity apply = form("国药控股济南有限公司");
		SendGoodsDetailActivity line = addLine(apply, "阿莫西林胶囊", "2", 100);
		// 2 pieces at 200 per piece give 400 boxes, and 400 × 12.00 gives the total of 4800.0. The
		// ratio, deposit and other amounts are compared with fixture values.
		assertEquals("200", text(line, R.id.tv_package_unit));
		assertEquals("12.00", text(line, R.id.tv_unit_price));
		assertEquals("400", text(line, R.id.tv_apply_box));
		assertEquals("4800.0", text(line, R.id.tv_total_money));
		assertEquals("2.5", text(line, R.id.tv_deposit_ratio));
		assertEquals("1000.0", text(line, R.id.tv_deposit_value));
		assertEquals("600.0", text(line, R.id.tv_flje));
		assertEquals("800.0", text(line, R.id.tv_zfy));
		LinearLayout panel = apply.findViewById(R.id.panel_goods_detail);
		assertEquals(1, panel.getChildCount());
		assertEquals("阿莫西林胶囊", ((TextView) panel.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
		// Once a line exists, the proposer spinner is disabled.
		assertFalse(apply.findViewById(R.id.spinner_proposer).isEnabled());

		// The line screen still returns 100, so the duplicate is refused by the form when it
		// receives the result, and the panel keeps one row.
		addLine(apply, "阿莫西林胶囊", "1", 100);
		assertEquals("同一个品种只能添加一次", toast());
		assertEquals(1, panel.getChildCount());

		panel.getChildAt(0).findViewById(R.id.rl_click).performClick();
		// Tapping a row reopens the line with the see extra set to true, which gives a read-only
		// screen whose button deletes the line.
		Intent view = started(apply);
		assertTrue(view.getBooleanExtra("see", false));
		SendGoodsDetailActivity seen = Robolectric.buildActivity(SendGoodsDetailActivity.class, view).setup().get();
		assertEquals("4800.0", text(seen, R.id.tv_total_money));
		assertFalse(seen.findViewById(R.id.et_apply_piece).isEnabled());
		assertEquals("删除", text(seen, R.id.btn_submit));
		seen.findViewById(R.id.btn_submit).performClick();
		assertEquals("确定删除吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The neutral button confirms the deletion, and idle runs the work it posts before the
		// result code is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SendGoodsDetailActivity.RESULT_CODE_DELETE, shadowOf(seen).getResultCode());
		// Results do not travel between separately built activities, so the deletion result is
		// handed back by hand with the intent that opened the line.
		shadowOf(apply).receiveResult(view, shadowOf(seen).getResultCode(), shadowOf(seen).getResultIntent());
		assertEquals(0, panel.getChildCount());
	}

	/** A line needs an agreement for the product; the limit of owed money refuses a line and the whole request. */
	@Test
	public void agreementAndCreditChecks() {
		signInWithProducts("lisi");
		GoodsApplyActivity apply = form("国药控股济南有限公司");
		// 维生素C片 has no agreement with this customer.
		SendGoodsDetailActivity none = openLine(apply, "维生素C片");
		// The missing-agreement message is shown in an alert once the product's data loads, so the
		// test waits for that exact text.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "代理商协议中未找到该发货方式，请先补充代理商协议"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		none.findViewById(R.id.btn_submit).performClick();
		assertEquals("请完善信息或补充代理商协议", toast());
		// The refused submit sets no result, so the form gets nothing to add.
		assertNull(shadowOf(none).getResultIntent());

		// Owed 22400 - paid 5000 of a limit of 30000 leaves 12600: 3 pieces of 100 boxes at 45.00 are too much.
		addLine(apply, "盐酸氨溴索注射液", "3", 0);
		assertEquals("对不起,不能发货，此次发货总额已超出授信额度，请先回款", toast());
		// Each line fits (4800, 9000) but together they do not.
		addLine(apply, "阿莫西林胶囊", "2", 100);
		addLine(apply, "盐酸氨溴索注射液", "2", 100);
		manager(apply, "张三");
		// Waiting for the form total makes sure the submit checks both lines.
		await(() -> (double) ReflectionHelpers.getField(apply, "tMoney") > 0);
		apply.findViewById(R.id.btn_submit).performClick();
		assertEquals("对不起,不能发货，此次发货总额已超出授信额度，请先回款", toast());

		// A customer already owing more than the limit takes no line; an expired qualification takes none either.
		GoodsApplyActivity owing = form("济南漱玉平民大药房有限公司");
		addLine(owing, "阿莫西林胶囊", "1", 0);
		assertEquals("对不起,不能发货，欠款总额已超出，请先回款结算", toast());
		GoodsApplyActivity expired = form("山东瑞康医药股份有限公司");
		// The expired-qualification toast appears after the customer data loads, so the test polls
		// for it.
		await(() -> "资质已过期，请选择其他客户".equals(toast()));
		expired.findViewById(R.id.rl_add_goods).performClick();
		// No line screen is started for that customer.
		assertNull(started(expired));
	}

	/** Award lines are bounded by the award boxes left, credit lines by the credit pieces less those owed (screen started as the form would for those ways). */
	@Test
	public void awardAndCreditQuantitiesBoundALine() {
		signInWithProducts("lisi");
		// Way 0 is sent with deliver_way_id "1" (way + 1), and the tv_award_amount view is waited
		// on until it is filled.
		SendGoodsDetailActivity award = lineOfWay(0, R.id.tv_award_amount);
		// Award boxes of 李四's channel for 阿莫西林胶囊: 600 + 200 (his two customers) + 400 (王五's).
		assertEquals("1200", text(award, R.id.tv_award_amount));
		assertEquals(View.VISIBLE, award.findViewById(R.id.ll_award).getVisibility());
		((TextView) award.findViewById(R.id.et_apply_piece)).setText("7");
		award.findViewById(R.id.btn_submit).performClick();
		// 7 pieces at 200 boxes make 1400 boxes, more than the 1200 award boxes left.
		assertEquals("申请的总盒数不能大于剩余奖励数", toast());
		SendGoodsDetailActivity credit = lineOfWay(1, R.id.tv_no_payment_quantity);
		// Credit pieces 20 + 10 + 15; owed 5 + 2 + 3 plus the 2 pieces of 王五's credit order FH0002.
		assertEquals("45", text(credit, R.id.tv_credit_quantity));
		assertEquals("12", text(credit, R.id.tv_no_payment_quantity));
		((TextView) credit.findViewById(R.id.et_apply_piece)).setText("34");
		credit.findViewById(R.id.btn_submit).performClick();
		// 34 new pieces plus 12 owed make 46, one more than the 45 credit pieces; 33 would have
		// fitted exactly.
		assertEquals("申请件数与已发货未回款件数合计不能大于本年度资信件数", toast());
	}

	private SendGoodsDetailActivity lineOfWay(int way, int quantity) {
		// The intent is built by hand with the extras the form would pass; both seller_code and
		// sellerCode carry the same value.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SendGoodsDetailActivity.class).putExtra("id", "B0001")
				.putExtra("way", way).putExtra("seller_code", "S1003").putExtra("sellerCode", "S1003")
				.putExtra("deliver_way_id", String.valueOf(way + 1));
		SendGoodsDetailActivity line = Robolectric.buildActivity(SendGoodsDetailActivity.class, i).setup().get();
		pick(line, R.id.rl_choose_product, "阿莫西林胶囊");
		// The quantity parameter is a view id, and the wait also needs canSave, tMoney and the
		// unit price to be set, so the limit check runs against loaded values.
		await(() -> line.canSave && ReflectionHelpers.getField(line, "tMoney") != null
				&& text(line, quantity).length() > 0 && text(line, R.id.tv_unit_price).length() > 0);
		return line;
	}

	/** Orders of the team in a date range for one product, then the lines of one. */
	@Test
	public void historySearchListsOrdersAndTheirLines() {
		signInWithProducts("zhangsan");
		// This search is run as a different user, and the result expects an order placed by
		// another seller, so orders of the user's team are included.
		DeliveryOrderActivity list = search("2026-12-08", "2026-12-10", "布洛芬缓释胶囊");
		ListView lv = list.findViewById(R.id.list);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("FH20261210001", ((TextView) row.findViewById(R.id.sn)).getText().toString());
		assertEquals("王五", ((TextView) row.findViewById(R.id.seller_name)).getText().toString());
		assertEquals("青岛百洋医药股份有限公司", ((TextView) row.findViewById(R.id.bcompany_name)).getText().toString());
		assertEquals("9600", ((TextView) row.findViewById(R.id.fh_money)).getText().toString());
		shadowOf(lv).performItemClick(0);
		// Clicking the list row starts the detail screen, which is built from that intent.
		FaHuoDetailActivity detail = Robolectric.buildActivity(FaHuoDetailActivity.class, started(list)).setup().get();
		assertEquals("FH20261210001", text(detail, R.id.tv_fahuo));
		ListView lines = detail.findViewById(R.id.list);
		// The order lines load after the screen opens, so the test waits until both are listed.
		await(() -> lines.getAdapter().getCount() == 2);
		View first = lines.getAdapter().getView(0, null, lines);
		assertEquals("布洛芬缓释胶囊", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		// 300 × 16 gives the subtotal of 4800 shown on the next line.
		assertEquals("数量：300     单价：16", ((TextView) first.findViewById(R.id.tv_sub)).getText().toString());
		assertEquals("小计：4800", ((TextView) first.findViewById(R.id.tv_sub2)).getText().toString());
	}

	/** The search covers at most 7 days, both ends counted, and the end may not precede the start. */
	@Test
	public void historyRangeIsAtMostSevenDays() {
		signInWithProducts("lisi");
		GoodsHistoryActivity h = Robolectric.buildActivity(GoodsHistoryActivity.class).setup().get();
		h.findViewById(R.id.btn_submit).performClick();
		// Submitting without a start date is refused before any search runs.
		assertEquals("请选择开始时间!", toast());
		date(h, R.id.tv_start_date, 2026, 11, 1);
		// Month 10 is November, so the end date of November 30 comes before the December 1 start
		// and is refused as soon as it is picked.
		date(h, R.id.tv_end_date, 2026, 10, 30);
		assertEquals("截止日期不能小于开始日期", toast());
		date(h, R.id.tv_end_date, 2026, 11, 8);
		h.findViewById(R.id.btn_submit).performClick();
		// December 1 to December 8 is 8 days when both ends are counted, one too many.
		assertEquals("时间查询范围为7天，请重新选择", toast());
		date(h, R.id.tv_start_date, 2026, 11, 2);
		h.findViewById(R.id.btn_submit).performClick();
		// December 2 to December 8 is exactly 7 days and is accepted; the success toast appears
		// only after the search returns.
		await(() -> "查询成功!".equals(toast()));
		assertEquals(DeliveryOrderActivity.class.getName(), started(h).getComponent().getClassName());
	}

	@Test
	public void returnsScreenGoesBack() {
		// No sign-in is needed, because the back icon only finishes the screen.
		GoodsBackApplyActivity back = Robolectric.buildActivity(GoodsBackApplyActivity.class).setup().get();
		back.findViewById(R.id.iv_back).performClick();
		assertTrue(back.isFinishing());
	}

	/** The request form with the first proposer (李四), 山东省, 济南市场 and the customer chosen. */
	private GoodsApplyActivity form(String customer) {
		GoodsApplyActivity apply = Robolectric.buildActivity(GoodsApplyActivity.class).setup().get();
		Spinner auditor = apply.findViewById(R.id.spinner_auditer);
		// The form is ready when the auditor spinner has an adapter and the anim view is gone.
		await(() -> auditor.getAdapter() != null && apply.findViewById(R.id.anim).getVisibility() == View.GONE);
		assertEquals("李四", ((Spinner) apply.findViewById(R.id.spinner_proposer)).getSelectedItem().toString());
		assertEquals("奖励发货", ((Spinner) apply.findViewById(R.id.spinner_deliver_goods_way)).getSelectedItem().toString());
		assertEquals("张三", auditor.getSelectedItem().toString());
		// Province, market and customer are picked in this order, and each pick waits for its own
		// dialog, so a list filled later is still caught.
		pick(apply, R.id.rl_choose_province, "山东省");
		pick(apply, R.id.rl_choose_market, "济南市场");
		pick(apply, R.id.rl_customer_name, customer);
		// The customer's data loads behind the anim view, and callers read fields that load with
		// it.
		await(() -> apply.findViewById(R.id.anim).getVisibility() == View.GONE);
		return apply;
	}

	/** Chooses the provincial manager. */
	private static void manager(GoodsApplyActivity apply, String name) {
		// The dialog is opened only after sqManagerModels is set, since opening it earlier could
		// show an empty list.
		await(() -> ReflectionHelpers.getField(apply, "sqManagerModels") != null);
		apply.findViewById(R.id.rl_sqjl).performClick();
		tapRow(apply, "checkDialog", name);
		// Tapping the row only marks the choice; tv_save confirms it.
		fragment(apply, "checkDialog").getView().findViewById(R.id.tv_save).performClick();
	}

	/** Opens a new line and chooses the product; waits for its price, agreement and balances. */
	private SendGoodsDetailActivity openLine(GoodsApplyActivity apply, String product) {
		apply.findViewById(R.id.rl_add_goods).performClick();
		SendGoodsDetailActivity line = Robolectric.buildActivity(SendGoodsDetailActivity.class, started(apply)).setup().get();
		pick(line, R.id.rl_choose_product, product);
		// The line is ready when tMoney, faHuoQKMoney and jingMoney are all set, the price is
		// shown and the anim view is gone. Checks made before then would use empty values.
		await(() -> ReflectionHelpers.getField(line, "tMoney") != null && ReflectionHelpers.getField(line, "faHuoQKMoney") != null
				&& ReflectionHelpers.getField(line, "jingMoney") != null && text(line, R.id.tv_unit_price).length() > 0
				&& line.findViewById(R.id.anim).getVisibility() == View.GONE);
		return line;
	}

	/** Adds a line of pieces of the product; with result 100 the form receives it. */
	private SendGoodsDetailActivity addLine(GoodsApplyActivity apply, String product, String pieces, int result) {
		SendGoodsDetailActivity line = openLine(apply, product);
		// The screen will not save until canSave is true, so entering pieces earlier could be lost
		// or refused.
		await(() -> line.canSave);
		((TextView) line.findViewById(R.id.et_apply_piece)).setText(pieces);
		line.findViewById(R.id.btn_submit).performClick();
		// A result of 0 means the screen is expected to refuse, so the result code is not checked
		// and nothing is relayed. Any other value must match the screen's code and is handed to
		// the form.
		if (result != 0) {
			assertEquals(result, shadowOf(line).getResultCode());
			shadowOf(apply).receiveResult(line.getIntent(), result, shadowOf(line).getResultIntent());
		}
		return line;
	}

	/** History search over the dates, for one product ("" for all). */
	private DeliveryOrderActivity search(String from, String to, String product) {
		GoodsHistoryActivity h = Robolectric.buildActivity(GoodsHistoryActivity.class).setup().get();
		// Dates come as yyyy-MM-dd, and the month is lowered by one for the zero-based DatePicker.
		String[] f = from.split("-"), t = to.split("-");
		date(h, R.id.tv_start_date, Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
		date(h, R.id.tv_end_date, Integer.parseInt(t[0]), Integer.parseInt(t[1]) - 1, Integer.parseInt(t[2]));
		if (!product.isEmpty()) {
			// The select-all box is clicked once, then every entry equal to the product, and the
			// choice is confirmed. Entries are compared with equals, so they must match the name
			// exactly.
			h.findViewById(R.id.rl_choose_pingui).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			CustomMultipleChoiceView choice = popup.findViewById(R.id.CustomMultipleChoiceView);
			choice.findViewById(R.id.cb_multiple_choice_all).performClick();
			ListView items = choice.findViewById(R.id.lv_multiple_choice);
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				if (product.equals(items.getAdapter().getItem(i))) {
					shadowOf(items).performItemClick(i);
				}
			}
			choice.findViewById(R.id.btn_multiple_choice_ok).performClick();
		}
		h.findViewById(R.id.btn_submit).performClick();
		// A one-element array holds the intent, because the lambda can only capture effectively
		// final locals; polling stops once started returns an intent.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = started(h)) != null);
		return Robolectric.buildActivity(DeliveryOrderActivity.class, next[0]).setup().get();
	}

	/** Taps the row, waits for the list dialog it opens and picks the entry with the name. */
	private static void pick(Activity a, int row, String name) {
		a.findViewById(row).performClick();
		// The dialog must exist, be showing and have an adapter, because its items often arrive
		// after the click.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Adapter adapter = shadowOf(d).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i).toString())) {
				// After the item is clicked, the dialog is dismissed and the looper idled, so the
				// screen's reaction runs before the caller goes on. An absent name fails the test.
				shadowOf(d).clickOnItem(i);
				d.dismiss();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	/** Picks the date in the date dialog the view opens. */
	private static void date(Activity a, int view, int year, int month, int day) {
		a.findViewById(view).performClick();
		// The latest dialog is taken to be an AlertDialog holding a DatePicker with id DatePicker;
		// the month argument is zero-based.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.DatePicker)).updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment fragment(Activity a, String tag) {
		// The lookup uses the platform fragment manager and returns null until a fragment with
		// that tag has been added.
		return a.getFragmentManager().findFragmentByTag(tag);
	}

	/** Taps the row with the text in the list of the dialog fragment shown under the tag. */
	private static void tapRow(Activity a, String tag, String text) {
		// The fragment and its view are created asynchronously, so the test waits for both.
		await(() -> fragment(a, tag) != null && fragment(a, tag).getView() != null);
		RecyclerView rv = fragment(a, tag).getView().findViewById(R.id.rv);
		// The RecyclerView has no child views until it is measured and laid out. A 600 × 1200
		// pixel box is used, so only the rows that fit there are searched.
		rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 600, 1200);
		for (int i = 0; i < rv.getChildCount(); i++) {
			View child = rv.getChildAt(i);
			TextView t = withText(child, text);
			if (t != null) {
				(t instanceof CheckBox ? t : child).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(text + " not offered");
	}

	/**
	 * A depth-first search returns the first TextView, CheckBox included, whose text equals the
	 * given text, or null if none does.
	 */
	private static TextView withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = withText(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		// The id must name a TextView in the activity; otherwise the cast or the call fails.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
