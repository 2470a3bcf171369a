/*
 * Walks the key terminal and my-office screens under Robolectric, from the main menu down to
 * detail lists, checking both the refusals of each query form and the sums shown in headers. Each
 * test signs in as a given user, opens activities from the intents the previous screen started,
 * and reads lists back as flattened row texts. The helpers wait by idling the main looper in 50 ms
 * steps of fake time, so results the app posts later can arrive. Where a test swaps a server
 * handler for an empty answer, a finally block registers the normal office handlers again.
 */
package com.android.renfu.app.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.MainActivity;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.*;
import com.android.renfu.app.business.LoginService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.widgets.CustomMultipleChoiceView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ops.OfficeOps;

/** Key terminals and my office: terminal sales, wages, payments, sales volumes, materiel, appraisals. */
public class OfficeTest extends AppTest {

	/** Waits letting the app's clock run (results are posted delayed). */
	private static void await(BooleanSupplier condition) {
		// Each check first advances the looper 50 ms, so a result posted with a delay becomes
		// visible between checks.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	private static Intent next(Activity a) {
		// A one-slot array lets the lambda store the intent it finds, since a lambda cannot assign
		// a local variable.
		Intent[] i = new Intent[1];
		// Waits until an activity start is recorded and returns that intent.
		await(() -> (i[0] = started(a)) != null);
		return i[0];
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// Fails early if the intent targets another screen, then builds the activity from it.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return (T) Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Builds with the default intent, for screens opened directly.
	 */
	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of each row of the list, joined by " ". */
	private static String rows(Activity a, int id) {
		ListView lv = a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		// An absent adapter gives an empty string; rows are joined by |, and each row's own texts
		// by spaces through texts.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			sb.append(sb.length() == 0 ? "" : "|").append(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return sb.toString();
	}

	private static String texts(View v) {
		// TextView also covers its subclasses such as buttons and edit fields.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// Walks children depth first; any other view gives an empty string, and an empty child
		// after the first still adds its space, hence the trailing spaces in some expected rows.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(sb.length() == 0 ? "" : " ").append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Taps the row whose text holds the given text. */
	private static void tap(Activity a, int id, String text) {
		ListView lv = a.findViewById(id);
		// Waits until a row holds the text, then clicks the first row whose text contains it; a
		// row that merely contains the text inside a longer one is picked if it comes first.
		await(() -> rows(a, id).contains(text));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
				shadowOf(lv).performItemClick(i);
				return;
			}
		}
	}

	/** Picks the day (yyyy-MM-dd) in the date dialog the view opens. */
	private static void date(Activity a, int view, String day) {
		// The day is split on -: 2026-12-01 gives 2026, 12 and 1, and the month goes in as 11
		// because DatePicker months start at 0.
		String[] d = day.split("-");
		a.findViewById(view).performClick();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dlg.findViewById(R.id.DatePicker)).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the months (yyyy-MM) in the double date dialog btn_month opens. */
	private static void months(Activity a, String from, String to) {
		a.findViewById(R.id.btn_month).performClick();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only year and month matter here; the day is fixed at 1 in both pickers.
		String[] f = from.split("-"), t = to.split("-");
		((DatePicker) dlg.findViewById(R.id.datePickerStart)).updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, 1);
		((DatePicker) dlg.findViewById(R.id.datePickerEnd)).updateDate(Integer.parseInt(t[0]), Integer.parseInt(t[1]) - 1, 1);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keyTerminalsDownToMonthSales() {
		signIn("chenjun");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.icon_terminal).performClick();
		KeyTerminalActivity kt = open(KeyTerminalActivity.class, next(main));
		Spinner provinces = kt.findViewById(R.id.spinner_office);
		// chenjun's spinner must hold two provinces and the first must list 李四 and 王五.
		await(() -> provinces.getCount() == 2 && rows(kt, R.id.list).equals("李四|王五"));
		assertEquals("山东省", texts(provinces.getSelectedView()));
		// a province left without sellers empties the list
		server.register("GetSellerByBscName", p -> "");
		try {
			provinces.setSelection(1);
			await(() -> "该人员在该省份没有下属！".equals(toast()));
			assertEquals("", rows(kt, R.id.list));
		} finally {
			OfficeOps.register(server);
		}
		// With normal handlers back, switching province 0, then 1, reloads each list, so the
		// spinner refetches on every selection.
		provinces.setSelection(0);
		await(() -> rows(kt, R.id.list).equals("李四|王五"));
		provinces.setSelection(1);
		await(() -> rows(kt, R.id.list).equals("孙七"));
		provinces.setSelection(0);
		tap(kt, R.id.list, "李四");

		KeyCustomerActivity kc = open(KeyCustomerActivity.class, next(kt));
		await(() -> rows(kc, R.id.list).equals("济南市第一人民医院"));
		tap(kc, R.id.list, "济南市第一人民医院");
		Intent i = next(kc);
		// The customer screen passes S1003 on as serverID.
		assertEquals("S1003", i.getStringExtra("serverID"));
		TerminalSalesActivity ts = open(TerminalSalesActivity.class, i);
		// Submitting with no months chosen is refused at once.
		ts.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择查询时间段!", toast());
		months(ts, "2026-01", "2026-02");
		ts.findViewById(R.id.btn_submit).performClick();
		// January to February 2026 has no sales: a toast, and no screen is started.
		await(() -> "该经理没有重点终端月销量".equals(toast()));
		assertNull(started(ts));
		months(ts, "2026-10", "2026-11");
		// The chosen range is shown as from——to.
		assertEquals("2026-10——2026-11", text(ts, R.id.text_month));
		ts.findViewById(R.id.btn_submit).performClick();

		// sums per product over the months, and their total in the header
		MonthSalesActivity ms = open(MonthSalesActivity.class, next(ts));
		// 7580.0 is 5000 + 1680 + 900, the amounts of the three rows below.
		assertEquals("7580.0", text(ms, R.id.tv_money));
		assertEquals("阿莫西林胶囊 规格：0.25g*24粒 数量：400     金额：5000|布洛芬缓释胶囊 规格：0.3g*20粒 数量：100     金额：1680"
				+ "|盐酸氨溴索注射液 规格：2ml:15mg*10支 数量：20     金额：900", rows(ms, R.id.list));
	}

	@Test
	public void officeMenuOpensItsScreens() {
		signIn("lisi");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.icon_office).performClick();
		MyOfficeActivity office = open(MyOfficeActivity.class, next(main));
		// ids[k] must open screens[k]; the two arrays are paired by position.
		int[] ids = { R.id.rl_my_salesvolume, R.id.rl_my_salary, R.id.rl_my_materiel, R.id.rl_my_message, R.id.rl_my_appraise, R.id.rl_my_news };
		Class<?>[] screens = { MySalesVolumeQueryActivity.class, WageQueryActivity.class, MyMaterielQueryActivity.class,
				MyPaymentActivity.class, MyAppreiseActivity.class, MyNewsActivity.class };
		for (int k = 0; k < ids.length; k++) {
			office.findViewById(ids[k]).performClick();
			assertEquals(screens[k].getName(), started(office).getComponent().getClassName());
		}
		// my news, summary and tour: their screens as written
		MyNewsActivity news = open(MyNewsActivity.class);
		news.findViewById(R.id.iv_back).performClick();
		assertTrue(news.isFinishing());
		MySummaryActivity summary = open(MySummaryActivity.class);
		((TextView) summary.findViewById(R.id.edit_word)).setText("本月拜访十家");
		// 194 is 200 less the six characters typed.
		assertEquals("194", text(summary, R.id.tv_rest_word));
		// The tour screen opens and stays open.
		assertTrue(!open(MyTourActivity.class).isFinishing());
	}

	@Test
	public void wageSlipOfTheMonthWithItsTotals() {
		signIn("lisi");
		WageQueryActivity q = open(WageQueryActivity.class);
		Spinner year = q.findViewById(R.id.spinner_year), month = q.findViewById(R.id.text_month);
		// the month check: a year and a month must be chosen
		q.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择查询年份!", toast());
		// With index 3 for the year and, below, index 11 for the month, the slip shown is for
		// 2026-11.
		year.setSelection(3);
		q.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择查询月份!", toast());
		// No screen starts while the month is missing.
		assertNull(started(q));
		month.setSelection(11);
		q.findViewById(R.id.btn_submit).performClick();
		MyWageActivity w = open(MyWageActivity.class, next(q));
		assertEquals("2026-11", text(w, R.id.tv_time));
		assertEquals("李四", text(w, R.id.tv_name));
		assertEquals("8000", text(w, R.id.tv_total_hair1));
		assertEquals("7900", text(w, R.id.tv_total_hair2));
		assertEquals("1205.5", text(w, R.id.tv_total_deductions));
		// Real wages 6694.5 are the second total 7900 less deductions 1205.5.
		assertEquals("6694.5", text(w, R.id.tv_real_wages));
		assertEquals("2600", text(w, R.id.tv_commission));
	}

	@Test
	public void paymentsOfTheTeamDownToDetails() {
		signIn("chenjun");
		MyPaymentActivity p = open(MyPaymentActivity.class);
		// Submitting without a start date is refused first.
		p.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择开始时间!", toast());
		date(p, R.id.tv_start_date, "2026-12-01");
		date(p, R.id.tv_end_date, "2026-12-31");
		p.findViewById(R.id.btn_submit).performClick();
		// The list shows the people under chenjun with their payments; the header's 36600.5 equals
		// 8800.5 + 27800.
		await(() -> rows(p, R.id.person_list).equals("张三 回款额：8800.5|赵六 回款额：27800")
				&& text(p, R.id.tv_name).equals("当前人：陈军"));
		assertEquals("本人回款：36600.5", text(p, R.id.tv_sale));
		// Tapping a person reloads the same screen with that person's list, and the header then
		// shows 27800, the amount of 赵六's row.
		tap(p, R.id.person_list, "赵六");
		await(() -> rows(p, R.id.person_list).equals("孙七 回款额：4200|钱八 回款额：18600") && text(p, R.id.tv_sale).equals("本人回款：27800"));
		tap(p, R.id.person_list, "孙七");
		// 孙七 has no one below him, so tapping him shows a toast instead.
		await(() -> "该人员没有下属!".equals(toast()));
		tap(p, R.id.person_list, "钱八");
		// Tapping 钱八 opens the payment details with sellerCode S1007.
		Intent i = next(p);
		assertEquals("S1007", i.getStringExtra("sellerCode"));
		PaymentDateilActivity d = open(PaymentDateilActivity.class, i);
		await(() -> rows(d, R.id.list).length() > 0);
		// 15000 and 3600 are the two receipts listed for 钱八.
		assertEquals("单据号：JZ20261203 到账日期：2026-12-08     金额：15000 业务员：钱八"
				+ "|单据号：JZ20261204 到账日期：2026-12-10     金额：3600 业务员：钱八", rows(d, R.id.list));
	}

	/** The sales query form of chenjun for the days with the product (null: all), its persons loaded. */
	private MySalesVolumeQueryActivity salesQuery(String from, String to, String product) {
		signIn("chenjun");
		// Products must load first so the product picker has items.
		assertTrue(new ProductService(RuntimeEnvironment.getApplication()).loadProduct());
		MySalesVolumeQueryActivity q = open(MySalesVolumeQueryActivity.class);
		// Waits for the whole team list before dates are picked.
		await(() -> rows(q, R.id.person_list).equals("陈军|张三|李四|王五|赵六|孙七|钱八|周杰"));
		date(q, R.id.tv_start_date, from);
		date(q, R.id.tv_end_date, to);
		q.findViewById(R.id.btn_submit).performClick();
		// Dates alone are refused until products are chosen.
		assertEquals("请选择品规!", toast());
		q.findViewById(R.id.rl_choose_pingui).performClick();
		// The picker is a popup window, found as the application's latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		CustomMultipleChoiceView choice = popup.findViewById(R.id.CustomMultipleChoiceView);
		if (product != null) {
			// For one product, the select-all box is clicked and then each item is checked only if
			// it equals product; with null, the picker is confirmed as it opened.
			choice.findViewById(R.id.cb_multiple_choice_all).performClick();
			ListView items = choice.findViewById(R.id.lv_multiple_choice);
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				items.setItemChecked(i, product.equals(items.getAdapter().getItem(i)));
			}
		}
		choice.findViewById(R.id.btn_multiple_choice_ok).performClick();
		// Returns the form unsubmitted, so each test taps a person or submits as it needs.
		return q;
	}

	@Test
	public void salesVolumesOfTheTeamDownToProducts() {
		MySalesVolumeQueryActivity q = salesQuery("2026-12-01", "2026-12-31", null);
		q.findViewById(R.id.btn_submit).performClick();
		MySalesVolumeActivity v = open(MySalesVolumeActivity.class, next(q));
		// 15490.0 sums the five rows below: 3360 + 2000 + 3200 + 5250 + 1680.
		assertEquals("陈军:15490.0", text(v, R.id.tv_time));
		assertEquals("李四        销量：3360|王五        销量：2000|赵六        销量：3200|钱八        销量：5250|孙七        销量：1680",
				rows(v, R.id.list));
		// Tapping 王五 reloads this screen with his volume only.
		tap(v, R.id.list, "王五");
		await(() -> text(v, R.id.tv_time).equals("王五:2000.0") && rows(v, R.id.list).equals("王五        销量：2000"));

		// a district manager's volumes are by agent / regional manager, and one of them by product
		q.findViewById(R.id.btn_submit).performClick();
		MySalesVolumeActivity v2 = open(MySalesVolumeActivity.class, next(q));
		tap(v2, R.id.list, "赵六");
		SalesAgentActivity ag = open(SalesAgentActivity.class, next(v2));
		// 10130.0 is 4880 + 5250.
		assertEquals("赵六:10130.0", text(ag, R.id.tv_time));
		assertEquals("吴志强        销量：4880|钱八        销量：5250", rows(ag, R.id.list));
		tap(ag, R.id.list, "钱八");
		SalesDetailsActivity d = open(SalesDetailsActivity.class, next(ag));
		await(() -> rows(d, R.id.list).length() > 0);
		// 5250.0 is 3000 + 2250.
		assertEquals("总金额：5250.0", text(d, R.id.tv_money));
		assertEquals("阿莫西林胶囊 销量: 240 金额: 3000 |盐酸氨溴索注射液 销量: 50 金额: 2250 ", rows(d, R.id.list));
	}

	@Test
	public void salesQueryRoutesByTheRoleOfThePerson() {
		MySalesVolumeQueryActivity q = salesQuery("2026-12-01", "2026-12-31", null);
		// Tapping a person on the form selects whose volumes the submit shows, and the screen
		// opened depends on that person.
		tap(q, R.id.person_list, "赵六");
		q.findViewById(R.id.btn_submit).performClick();
		SalesAgentActivity ag = open(SalesAgentActivity.class, next(q));
		assertEquals("赵六:10130.0", text(ag, R.id.tv_time));
		tap(q, R.id.person_list, "钱八");
		q.findViewById(R.id.btn_submit).performClick();
		Intent i = started(q);
		// 钱八 leads straight to the details, with S1001 as DiQusellerCode and S1007 as creatorID.
		assertEquals("S1001", i.getStringExtra("DiQusellerCode"));
		assertEquals("S1007", i.getStringExtra("creatorID"));
		SalesDetailsActivity d = open(SalesDetailsActivity.class, i);
		await(() -> text(d, R.id.tv_money).equals("总金额：5250.0"));
		tap(q, R.id.person_list, "李四");
		q.findViewById(R.id.btn_submit).performClick();
		assertEquals("李四:3360.0", text(open(MySalesVolumeActivity.class, next(q)), R.id.tv_time));
		// Narrowing the end date to 4 December leaves 王五 with no data: a toast, and no screen
		// started.
		date(q, R.id.tv_end_date, "2026-12-04");
		tap(q, R.id.person_list, "王五");
		q.findViewById(R.id.btn_submit).performClick();
		await(() -> "该人员没有信息，请选择其他人员！".equals(toast()));
		assertNull(started(q));
	}

	/** The header sums the rows, of the chosen products only. */
	@Test
	public void salesHeadersSumTheChosenProducts() {
		MySalesVolumeQueryActivity q = salesQuery("2026-12-01", "2026-12-31", "阿莫西林胶囊");
		q.findViewById(R.id.btn_submit).performClick();
		MySalesVolumeActivity v = open(MySalesVolumeActivity.class, next(q));
		// Only 阿莫西林胶囊 counts: 2000 + 3000 = 5000.0, and the list keeps just those two rows.
		assertEquals("陈军:5000.0", text(v, R.id.tv_time));
		assertEquals("王五        销量：2000|钱八        销量：3000", rows(v, R.id.list));
		tap(q, R.id.person_list, "赵六");
		q.findViewById(R.id.btn_submit).performClick();
		assertEquals("赵六:3000.0", text(open(SalesAgentActivity.class, next(q)), R.id.tv_time));
	}

	@Test
	public void materielOfATypeWithItsTotal() {
		signIn("lisi");
		MyMaterielQueryActivity q = open(MyMaterielQueryActivity.class);
		Spinner type = q.findViewById(R.id.spinner_material_type);
		date(q, R.id.tv_start_date, "2026-12-01");
		date(q, R.id.tv_end_date, "2026-12-31");
		// Type index 2 has nothing for December 2026, so only a toast follows.
		type.setSelection(2);
		q.findViewById(R.id.btn_submit).performClick();
		await(() -> "该人员在该时间段没有物料信息!".equals(toast()));
		type.setSelection(0);
		q.findViewById(R.id.btn_submit).performClick();
		MaterielDetailActivity d = open(MaterielDetailActivity.class, next(q));
		assertEquals("资料类", text(d, R.id.tv_type));
		assertEquals("2026-12-01~2026-12-31", text(d, R.id.tv_time));
		// 425 is 125 + 300, each row being quantity times unit price: 50 × 2.5 and 20 × 15.
		assertEquals("425", text(d, R.id.money));
		assertEquals("产品手册 数量：50     单价：2.5 金额：125     申请单号：WL20261201001"
				+ "|学术资料汇编 数量：20     单价：15 金额：300     申请单号：WL20261208002", rows(d, R.id.list));
	}

	@Test
	public void appraisalsOfAPersonOverMonths() {
		signIn("zhangsan");
		// Subordinates are loaded first so the person list has names to filter.
		new LoginService(RuntimeEnvironment.getApplication()).loadSubordinate();
		MyAppreiseActivity q = open(MyAppreiseActivity.class);
		q.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择查询时间段!", toast());
		((TextView) q.findViewById(R.id.edit_keyword)).setText("李四");
		await(() -> rows(q, R.id.person_list).equals("李四"));
		months(q, "2026-10", "2026-11");
		q.findViewById(R.id.btn_submit).performClick();
		AppreiseListActivity l = open(AppreiseListActivity.class, next(q));
		// Three appraisal rows for 李四 over October and November 2026.
		assertEquals("2026-10 拜访完成率 92 2026-11-03 张三|2026-11 拜访完成率 88 2026-12-02 张三|2026-11 终端开发 95 2026-12-02 张三",
				rows(l, R.id.list));
		((TextView) q.findViewById(R.id.edit_keyword)).setText("王五");
		await(() -> rows(q, R.id.person_list).equals("王五"));
		months(q, "2026-10", "2026-10");
		q.findViewById(R.id.btn_submit).performClick();
		// 王五 has none for October, so only a toast follows.
		await(() -> "该人员在该时间段没有考核信息!".equals(toast()));
	}
}
