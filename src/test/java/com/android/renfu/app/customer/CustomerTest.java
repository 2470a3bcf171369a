/*
 * Covers the customer screens through Robolectric. It checks completing terminal and agent
 * profiles from the log report, the records sent for new and edited profile rows, and browsing a
 * chosen seller's terminals, agents and companies down to their visits. It also covers the keyword
 * search and the subordinate list. signInWithData signs in and fills the local tables the screens
 * read. next checks and builds the screen just started, back hands a finished child's result to
 * its parent, and choose picks an entry from a list dialog. Tests that change server rows copy
 * them first and put them back in finally; tests that replace server ops re-register CustomerOps.
 */
package com.android.renfu.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.AppTest;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.*;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.CityService;
import com.android.renfu.app.business.CompanyCustomerService;
import com.android.renfu.app.business.ProvinceService;
import com.android.renfu.app.business.TerminalCustomerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ops.CustomerOps;

/** Customer profiles (log report's "complete profile"), my customers with their details and visits, subordinates. */
public class CustomerTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Signs in and fills the local tables the screens read, as the sign-in loaders do. */
	private void signInWithData(String user, String sellerCode) {
		signIn(user);
		// Province and city come first, then the terminal, agent and company tables for the given
		// seller code.
		new ProvinceService(app).loadProvince();
		new CityService(app).loadCity();
		new TerminalCustomerService(app).loadTerminalCustomerDode(sellerCode);
		new AgentCustomerService(app).loadAgentCustomerDown(sellerCode);
		new CompanyCustomerService(app).loadCompanyCustomer(sellerCode);
	}

	/** The screen the activity started next, checked and built. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// started returns the next started intent; checking its class before building guards
		// against opening the wrong screen.
		Intent i = started(from);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		// The child must have called finish; its result code and intent are then delivered to the
		// parent under the child's own intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the row and picks the entry with the text in the list dialog it opens. */
	private static void choose(Activity a, int row, String item) {
		a.findViewById(row).performClick();
		// The list dialog's entries are matched by their String.valueOf text.
		ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (String.valueOf(lv.getAdapter().getItem(i)).equals(item)) {
				// No view is passed, so this only works where the click listener uses the
				// position.
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// Fails when no entry has the text.
		throw new AssertionError("no " + item);
	}

	private static void date(Activity a, int id, int y, int m, int d) {
		a.findViewById(id).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(y, m - 1, d);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a reply the screen posts with a delay. */
	private static void waitDelayed(java.util.function.BooleanSupplier condition) {
		waitFor(() -> {
			// Steps of 250 ms let replies posted with a delay arrive.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
			return condition.getAsBoolean();
		});
	}

	private static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	private static void clickRow(Activity a, int list, int position) {
		ListView lv = a.findViewById(list);
		// The same position-only click as in choose.
		lv.performItemClick(null, position, position);
	}

	private Map<String, Object> copy(String table, String key, String id) {
		// A copy of the row's current values, kept for restore.
		return new LinkedHashMap<String, Object>(server.find(table, key, id));
	}

	private void restore(String table, String key, Map<String, Object> saved) {
		Map<String, Object> row = server.find(table, key, (String) saved.get(key));
		// The row is cleared and refilled in place, so the table keeps the same map object.
		row.clear();
		row.putAll(saved);
	}

	/** Log report -> complete terminal profile: a new use-dept person through the list and its editor, new fields; stored. */
	@Test
	public void terminalProfileIsCompletedFromTheLogReport() {
		Map<String, Object> saved = copy("terminals", "TerminalID", "T0001");
		// Counting the use-department people first lets the finally block trim exactly the rows
		// added.
		int people = server.table("customer_usedepts").size();
		try {
			signInWithData("lisi", "S1003");
			LogReportActivity log = Robolectric.buildActivity(LogReportActivity.class).setup().get();
			// Idling lets the screen finish its start-up posts before the name is typed.
			shadowOf(Looper.getMainLooper()).idle();
			// The customer name is typed into this view, and the profile button then uses it.
			type(log, R.id.spinner_zhongduan_name, "济南市第一人民医院");
			log.findViewById(R.id.btn_perfect_customer).performClick();
			PerfectTerminalCustomerActivity perfect = next(log, PerfectTerminalCustomerActivity.class);
			assertEquals("济南市第一人民医院", text(perfect, R.id.tv_terminal_name));
			assertEquals("山东省", text(perfect, R.id.tv_province));
			assertEquals("济南市", text(perfect, R.id.tv_city));

			perfect.findViewById(R.id.rl_add_use_dept_people).performClick();
			AddListActivity list = next(perfect, AddListActivity.class);
			assertEquals("使用部门", text(list, R.id.title));
			// The two people already stored load in the background, so the test waits for them.
			waitFor(() -> count(list, R.id.list) == 2);
			// Submitting the list opens the editor for a new person.
			list.findViewById(R.id.btn_submit).performClick();
			UseDeptPersonActivity person = next(list, UseDeptPersonActivity.class);
			type(person, R.id.et_name, "周敏");
			type(person, R.id.et_dept_name, "儿科");
			type(person, R.id.et_phone, "13805310999");
			choose(person, R.id.rl_customer_relation, "熟悉");
			person.findViewById(R.id.btn_submit).performClick();
			back(list, person);
			// The new person is appended, giving three rows, and the button now reads as save.
			assertEquals(3, count(list, R.id.list));
			assertEquals("保存", text(list, R.id.btn_submit));
			list.findViewById(R.id.btn_submit).performClick();
			back(perfect, list);

			choose(perfect, R.id.rl_terminal_type, "三级医院");
			choose(perfect, R.id.rl_province, "山东省");
			// Choosing a new city here makes the stored cityID change below.
			choose(perfect, R.id.rl_city, "青岛市");
			type(perfect, R.id.et_turnover, "1500");
			perfect.findViewById(R.id.btn_submit).performClick();
			// The screen finishes only after the server accepts the update.
			waitFor(perfect::isFinishing);
			assertEquals("更新成功!", toast());

			Map<String, Object> t = server.find("terminals", "TerminalID", "T0001");
			assertEquals("三级医院", t.get("TerminalNature"));
			assertEquals("370200", t.get("cityID"));
			assertEquals("1500", t.get("YearTurnover"));
			Map<String, Object> added = server.find("customer_usedepts", "Name", "周敏");
			assertEquals("T0001", added.get("TerminalID"));
			assertEquals("13805310999", added.get("Tel"));
			assertEquals("熟悉", added.get("CustomerRelation"));
			// The local terminal table is updated too, not only the server.
			assertEquals("三级医院", new TerminalCustomerService(app).getAll("S1003").get(0).getType());
			// the list shows the stored person when opened again
			AddListActivity again = Robolectric.buildActivity(AddListActivity.class, list.getIntent()).setup().get();
			waitFor(() -> count(again, R.id.list) == 3);
		} finally {
			restore("terminals", "TerminalID", saved);
			// Removes the people this test added, by trimming the table back to its earlier size.
			server.table("customer_usedepts").subList(people, server.table("customer_usedepts").size()).clear();
		}
	}

	/** The records sent: new rows (InsertTerminalInfo) without an id, edited rows (UpdateTerminalInfo) led by the row's id; a refused upload keeps the screen. */
	@Test
	public void profileRecordsForNewAndEditedRows() {
		// Holds the last parameters each op received.
		Map<String, Map<String, String>> sent = new HashMap<String, Map<String, String>>();
		// A one-slot array so the handlers see the reply change; "false" refuses the first upload.
		String[] reply = { "false" };
		for (String op : new String[] { "InsertTerminalInfo", "UpdateTerminalInfo", "InsertAgentInfo", "UpdateAgentInfo" }) {
			server.register(op, p -> {
				sent.put(op, p);
				return reply[0];
			});
		}
		try {
			signInWithData("lisi", "S1003");
			Intent in = new Intent(app, PerfectTerminalCustomerActivity.class)
					.putExtra("object", new TerminalCustomerService(app).getAll("S1003").get(0));
			PerfectTerminalCustomerActivity perfect = Robolectric.buildActivity(PerfectTerminalCustomerActivity.class, in).setup().get();
			perfect.findViewById(R.id.rl_add_manager_people).performClick();
			AddListActivity list = next(perfect, AddListActivity.class);
			waitFor(() -> count(list, R.id.list) == 1);
			list.findViewById(R.id.btn_submit).performClick();
			ManagerPersonActivity manager = next(list, ManagerPersonActivity.class);
			type(manager, R.id.et_name, "马骏");
			type(manager, R.id.et_phone, "13800000001");
			type(manager, R.id.et_duty, "院长");
			manager.findViewById(R.id.btn_submit).performClick();
			back(list, manager);
			list.findViewById(R.id.btn_submit).performClick();
			back(perfect, list);
			perfect.findViewById(R.id.btn_submit).performClick();
			// A refused upload shows the failure toast and leaves the screen open.
			waitFor(() -> "更新失败，请检查网络后重试!".equals(toast()));
			assertFalse(perfect.isFinishing());
			Map<String, String> p = sent.get("InsertTerminalInfo");
			// The terminal's fields joined with commas.
			assertEquals("T0001,医院,370000,370100,济南市槐荫区经五纬七路132号,1200,三级甲等", p.get("TerminalInfo"));
			// A new manager has no id of its own, so the record starts with the terminal id, and
			// empty fields leave trailing commas.
			assertEquals("T0001,马骏,13800000001,院长,,,", p.get("TerminalManage"));
			// Lists left untouched are sent as empty strings.
			assertEquals("", p.get("TerminalUseDept"));
			assertEquals("S1003", p.get("SellerCode"));
			// After the refusal the local terminal keeps its old type.
			assertEquals("医院", new TerminalCustomerService(app).getAll("S1003").get(0).getType());

			// an edited purchase person goes with its id first
			reply[0] = "true";
			perfect.findViewById(R.id.rl_add_purchase_dept_people).performClick();
			AddListActivity purchases = next(perfect, AddListActivity.class);
			waitFor(() -> count(purchases, R.id.list) == 1);
			// Clicking an existing row opens its editor already filled in.
			clickRow(purchases, R.id.list, 0);
			PurchaseDeptPersonActivity buyer = next(purchases, PurchaseDeptPersonActivity.class);
			assertEquals("赵磊", text(buyer, R.id.et_name));
			assertEquals("1978-06-09", text(buyer, R.id.tv_birthday));
			type(buyer, R.id.et_phone, "13800000002");
			buyer.findViewById(R.id.btn_submit).performClick();
			back(purchases, buyer);
			purchases.findViewById(R.id.btn_submit).performClick();
			back(perfect, purchases);
			perfect.findViewById(R.id.btn_submit).performClick();
			waitFor(perfect::isFinishing);
			p = sent.get("UpdateTerminalInfo");
			// An edited row starts with its own id, then the terminal id.
			assertEquals("PU1,T0001,赵磊,采购科,13800000002,科长,1978-06-09,熟悉,篮球", p.get("TerminalPurchase"));
			// Lists left untouched are sent as empty strings.
			assertEquals("", p.get("TerminalSaleItem"));

			// an agent: a new product, an edited terminal led by its id
			AgentCustomerService agents = new AgentCustomerService(app);
			PerfectAgentCustomerActivity agent = Robolectric.buildActivity(PerfectAgentCustomerActivity.class,
					new Intent(app, PerfectAgentCustomerActivity.class).putExtra("object", agents.getAll("S1003").get(0))).setup().get();
			agent.findViewById(R.id.rl_add_terminal).performClick();
			AddListActivity terminals = next(agent, AddListActivity.class);
			waitFor(() -> count(terminals, R.id.list) == 1);
			clickRow(terminals, R.id.list, 0);
			MainTerminalActivity terminal = next(terminals, MainTerminalActivity.class);
			assertEquals("王建华", text(terminal, R.id.et_vip1));
			type(terminal, R.id.et_vip3, "陈志刚");
			terminal.findViewById(R.id.btn_submit).performClick();
			back(terminals, terminal);
			terminals.findViewById(R.id.btn_submit).performClick();
			back(agent, terminals);
			agent.findViewById(R.id.btn_submit).performClick();
			waitFor(agent::isFinishing);
			p = sent.get("UpdateAgentInfo");
			// The edited terminal row likewise starts with its id, followed by the agent id.
			assertEquals("AT1,A0001,济南市第一人民医院,王建华,刘芳,陈志刚", p.get("AgentOperationTerminal"));
			// The agent's own fields joined with commas.
			assertEquals("A0001,370000,370100,370102197501012345,0531-82990011,0531-82990012,500万,个人代理,济南康源医药有限公司,"
					+ "济南市市中区英雄山路66号,覆盖济南二级以上医院", p.get("AgentInfo"));
		} finally {
			// Restores the default customer ops that the loop above replaced.
			CustomerOps.register(server);
		}
	}

	/** The seeded business manager (商务经理) zhoujie completes an agent profile from the log report: a new product through MainProductActivity. */
	@Test
	public void agentProfileIsCompletedFromTheLogReport() {
		Map<String, Object> saved = copy("agents", "AgentID", "A0004");
		// The product table's size is kept so the finally block can trim the added row.
		int items = server.table("customer_agentitems").size();
		try {
			signInWithData("zhoujie", "S1008");
			LogReportActivity log = Robolectric.buildActivity(LogReportActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// The agent's name is typed into the same view the terminal test uses.
			type(log, R.id.spinner_zhongduan_name, "马立新");
			log.findViewById(R.id.btn_perfect_customer).performClick();
			PerfectAgentCustomerActivity perfect = next(log, PerfectAgentCustomerActivity.class);
			assertEquals("马立新", text(perfect, R.id.tv_agent_name));

			perfect.findViewById(R.id.rl_add_product).performClick();
			AddListActivity list = next(perfect, AddListActivity.class);
			assertEquals("主要操作品种", text(list, R.id.title));
			// One product is already stored for this agent.
			waitFor(() -> count(list, R.id.list) == 1);
			list.findViewById(R.id.btn_submit).performClick();
			MainProductActivity product = next(list, MainProductActivity.class);
			type(product, R.id.et_name, "盐酸氨溴索注射液");
			type(product, R.id.et_spec, "2ml:15mg*10支");
			type(product, R.id.et_year_sale, "5000盒");
			product.findViewById(R.id.btn_submit).performClick();
			back(list, product);
			list.findViewById(R.id.btn_submit).performClick();
			back(perfect, list);

			choose(perfect, R.id.rl_financial_strength, "100-500万");
			choose(perfect, R.id.rl_customer_attribute, "代理商");
			type(perfect, R.id.et_phone2, "0531-88888888");
			perfect.findViewById(R.id.btn_submit).performClick();
			waitFor(perfect::isFinishing);
			// The chosen and typed values reach the server's agent row.
			Map<String, Object> a = server.find("agents", "AgentID", "A0004");
			assertEquals("100-500万", a.get("jing_zichan"));
			assertEquals("代理商", a.get("CustomerAttribute"));
			assertEquals("0531-88888888", a.get("officetel"));
			// The new product row is found by the typed name.
			Map<String, Object> added = server.find("customer_agentitems", "Itemid", "盐酸氨溴索注射液");
			assertEquals("A0004", added.get("AgentID"));
			assertEquals("5000盒", added.get("YearSale"));
			// The local agent table carries the new attribute too.
			assertEquals("代理商", new AgentCustomerService(app).getAll("S1008").get(0).getCustomer_attribute());
		} finally {
			restore("agents", "AgentID", saved);
			server.table("customer_agentitems").subList(items, server.table("customer_agentitems").size()).clear();
		}
	}

	/** My customers of a chosen seller -> terminals -> detail with its people, products and competing products -> visits. */
	@Test
	public void terminalCustomerDetailAndVisits() {
		// Signed in as S1002, the screen is opened for S1003 through the sellerCode extra.
		signInWithData("zhangsan", "S1002");
		MyCustomerActivity my = Robolectric.buildActivity(MyCustomerActivity.class,
				new Intent(app, MyCustomerActivity.class).putExtra("sellerCode", "S1003")).setup().get();
		my.findViewById(R.id.rl_terminal_customer).performClick();
		CustomerListActivity list = next(my, CustomerListActivity.class);
		assertEquals("终端客户", text(list, R.id.title));
		// S1003 has two terminal customers.
		assertEquals(2, count(list, R.id.customer_list));
		clickRow(list, R.id.customer_list, 0);
		TerminalCustomerDetailActivity detail = next(list, TerminalCustomerDetailActivity.class);
		assertEquals("济南市第一人民医院", text(detail, R.id.tv_name));
		assertEquals("山东省", text(detail, R.id.tv_province));
		assertEquals("济南市", text(detail, R.id.tv_city));
		// The people lists and the competing products load separately, so the wait lasts until all
		// have arrived.
		waitFor(() -> count(detail, R.id.list_use) == 2 && count(detail, R.id.list_purchase) == 1
				&& count(detail, R.id.list_management) == 1 && text(detail, R.id.tv_main_jingpin).contains("阿莫仙胶囊"));
		// Each product is followed by a newline.
		assertEquals("阿莫西林胶囊\n盐酸氨溴索注射液\n", text(detail, R.id.tv_selling_product));

		// A one-day range finds exactly one seeded visit.
		date(detail, R.id.tv_start_date, 2026, 12, 1);
		date(detail, R.id.tv_end_date, 2026, 12, 1);
		detail.findViewById(R.id.btn_submit).performClick();
		// The reply is posted with a delay, hence waitDelayed.
		waitDelayed(() -> "查询成功!".equals(toast()));
		VisitingRecordActivity visits = next(detail, VisitingRecordActivity.class);
		assertEquals("2026-12-01~2026-12-01", text(visits, R.id.tv_time));
		assertEquals(1, count(visits, R.id.list));
		assertEquals("了解阿莫西林用量", ((com.android.renfu.app.model.VisitingRecordVO) ((ListView) visits.findViewById(R.id.list))
				.getAdapter().getItem(0)).getPurpose());

		date(detail, R.id.tv_start_date, 2026, 11, 1);
		date(detail, R.id.tv_end_date, 2026, 11, 30);
		detail.findViewById(R.id.btn_submit).performClick();
		// A month without visits gives only the toast.
		waitDelayed(() -> "该时间段没有该终端客户的拜访记录".equals(toast()));
	}

	/** Agent list -> detail with main products and terminals -> visits; company list -> certificates. */
	@Test
	public void agentAndCompanyDetails() {
		// A visit row of customer type "2" for agent A0001 is added so the agent's visit query
		// finds it; the finally block removes it.
		Map<String, Object> visit = new LinkedHashMap<String, Object>();
		visit.put("SellerCode", "S1003");
		visit.put("CreateTime", "2026-12-05 09:30:00");
		visit.put("CustomerType", "2");
		visit.put("CustomerID", "A0001");
		visit.put("GuestTypeName", "餐费");
		visit.put("Purpose", "商谈年度协议");
		visit.put("Effect", "达成意向");
		visit.put("ActualMoney", "300");
		server.table("triplog_logs").add(visit);
		try {
			signInWithData("zhangsan", "S1002");
			MyCustomerActivity my = Robolectric.buildActivity(MyCustomerActivity.class,
					new Intent(app, MyCustomerActivity.class).putExtra("sellerCode", "S1003")).setup().get();
			my.findViewById(R.id.rl_agent_customer).performClick();
			CustomerListActivity agents = next(my, CustomerListActivity.class);
			assertEquals(1, count(agents, R.id.customer_list));
			clickRow(agents, R.id.customer_list, 0);
			AgentCustomerDetailActivity detail = next(agents, AgentCustomerDetailActivity.class);
			assertEquals("刘建国", text(detail, R.id.tv_name));
			assertEquals("山东省济南市", text(detail, R.id.tv_province_city));
			LinearLayout products = detail.findViewById(R.id.ll_main_product);
			LinearLayout terminals = detail.findViewById(R.id.ll_main_terminal);
			// Product and terminal rows are added as child views after the load.
			waitFor(() -> products.getChildCount() == 2 && terminals.getChildCount() == 1);
			assertEquals("济南市第一人民医院", ((TextView) terminals.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
			date(detail, R.id.tv_start_date, 2026, 12, 5);
			date(detail, R.id.tv_end_date, 2026, 12, 5);
			detail.findViewById(R.id.btn_submit).performClick();
			waitDelayed(() -> "查询成功!".equals(toast()));
			VisitingRecordActivity visits = next(detail, VisitingRecordActivity.class);
			assertEquals(1, count(visits, R.id.list));

			my.findViewById(R.id.rl_company_customer).performClick();
			CustomerListActivity companies = next(my, CustomerListActivity.class);
			assertEquals("商业公司", text(companies, R.id.title));
			List<String> names = new ArrayList<String>();
			// The names are collected so rows are picked by name rather than by position.
			for (int i = 0; i < count(companies, R.id.customer_list); i++) {
				names.add(((com.android.renfu.app.model.CompanyCustomerVO) ((ListView) companies.findViewById(R.id.customer_list))
						.getAdapter().getItem(i)).getName());
			}
			clickRow(companies, R.id.customer_list, names.indexOf("国药控股济南有限公司"));
			CompanyCustomerDetailActivity company = next(companies, CompanyCustomerDetailActivity.class);
			waitFor(() -> count(company, R.id.list) == 2);
			// The loading animation is hidden once the rows have arrived.
			assertEquals(View.GONE, company.findViewById(R.id.anim).getVisibility());
			// The same list opens the other company's detail, which has one row.
			clickRow(companies, R.id.customer_list, names.indexOf("青岛百洋医药股份有限公司"));
			CompanyCustomerDetailActivity other = next(companies, CompanyCustomerDetailActivity.class);
			waitFor(() -> count(other, R.id.list) == 1);
		} finally {
			server.table("triplog_logs").remove(visit);
		}
	}

	/** The keyword search and its clearing stay on the chosen seller, not the signed-in one. */
	@Test
	public void keywordSearchStaysOnTheChosenSeller() {
		signInWithData("zhangsan", "S1002");
		// Type 0 lists terminals and type 1 lists agents.
		for (int type = 0; type <= 1; type++) {
			CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, new Intent(app, CustomerListActivity.class)
					.putExtra("customer_type", type).putExtra("sellerCode", "S1004")).setup().get();
			ListView lv = list.findViewById(R.id.customer_list);
			assertEquals(1, lv.getAdapter().getCount());
			String name = lv.getAdapter().getItem(0).toString();
			// A keyword matching the single row keeps it as the only row.
			type(list, R.id.edit_keyword, type == 0 ? "医院" : "周");
			// The search runs after the text changes, so the looper is idled 300 ms.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
			assertEquals(1, lv.getAdapter().getCount());
			assertEquals(name, lv.getAdapter().getItem(0).toString());
			// Clearing the keyword reloads the list, and it still holds S1004's single row.
			list.findViewById(R.id.iv_clear).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
			assertEquals(1, lv.getAdapter().getCount());
		}
	}

	/** My office -> subordinates: a district manager opens that person's customers; others drill down. */
	@Test
	public void subordinatesOpenCustomersOrDrillDown() {
		signInWithData("chenjun", "S1001");
		com.android.renfu.app.MainActivity main = Robolectric.buildActivity(com.android.renfu.app.MainActivity.class).setup().get();
		main.findViewById(R.id.icon_office).performClick();
		MyOfficeActivity office = next(main, MyOfficeActivity.class);
		office.findViewById(R.id.rl_my_customer).performClick();
		SubordinatePersonnelActivity s = next(office, SubordinatePersonnelActivity.class);
		ListView lv = s.findViewById(R.id.person_list);
		// The server's team for S1001 gives the count the list must reach.
		int team = server.team("S1001").size();
		waitFor(() -> lv.getAdapter().getCount() == team);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < team; i++) {
			names.add(((com.android.renfu.app.model.UserVO) lv.getAdapter().getItem(i)).getReal_name());
		}
		// A district manager's row opens that person's customers under their own seller code.
		clickRow(s, R.id.person_list, names.indexOf("赵六"));
		Intent mine = started(s);
		assertEquals(MyCustomerActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals("S1005", mine.getStringExtra("sellerCode"));
		MyCustomerActivity his = Robolectric.buildActivity(MyCustomerActivity.class, mine).setup().get();
		his.findViewById(R.id.rl_terminal_customer).performClick();
		CustomerListActivity list = next(his, CustomerListActivity.class);
		assertEquals(1, count(list, R.id.customer_list));
		assertEquals("南京市鼓楼区华侨路社区卫生服务中心", ((com.android.renfu.app.model.TerminalCustomerVO) ((ListView) list
				.findViewById(R.id.customer_list)).getAdapter().getItem(0)).getName());
		// Clicking another person's row replaces the list with that person's team of four.
		clickRow(s, R.id.person_list, names.indexOf("张三"));
		waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals("李四", ((com.android.renfu.app.model.UserVO) lv.getAdapter().getItem(1)).getReal_name());
	}
}
