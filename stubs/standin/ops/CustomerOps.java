// Server stand-in (see standin.StandInServer): the operations for customer profiles (terminals, agents, companies and their details),
// computed from the records. Tables (besides terminals, agents, companies, provinces, products of the shared data):
//  customer_usedepts    Id, TerminalID, Name, DeptName, IfDeptSellerName, Tel, Empduty, Birthday, TasteHobby, CustomerRelation, SalesContribute;
//  customer_purchases   Id, TerminalID, PurchaseName, DeptName, Tel, Empduty, Birthday, TasteHobby, CustomerRelation;
//  customer_managers    Id, TerminalID, Name, Tel, Empduty, Birthday, TasteHobby, CustomerRelation;
//  customer_saleitems   TerminalID, Itemid (products.ItemID), DevelopTime, OperatorName, OperatorTel, DistributionCompany,
//                       FirstFahuoCompany, FirstAgentName;
//  customer_competes    TerminalID, CompeteName, CompeteSpec, CompeteFactory, MonthSale, OperatorName, OperatorTel, OperatorCompany;
//  customer_agentitems  Id, AgentID, Itemid (product name as typed), Itemguige, Factory, YearSale;
//  customer_agentterminals Id, AgentID, TerminalID (terminal name as typed), Vip1, Vip2, Vip3;
//  customer_certificates BcompanyID, certifacateId, certificate_Type, issue_Date, valid_Date.
// Visits are the log reports of the trips area (triplog_logs: CustomerType "1" terminal, "2" agent, CustomerID).
// Profile uploads are records joined by ";" with fields joined by ","; a record with one field more than a new one
// starts with the Id of the row it changes.
package standin.ops;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class CustomerOps {
	static final String[] USE_DEPT = { "TerminalID", "Name", "DeptName", "IfDeptSellerName", "Tel", "Empduty", "Birthday",
			"TasteHobby", "CustomerRelation", "SalesContribute" };
	static final String[] PURCHASE = { "TerminalID", "PurchaseName", "DeptName", "Tel", "Empduty", "Birthday",
			"CustomerRelation", "TasteHobby" };
	static final String[] MANAGER = { "TerminalID", "Name", "Tel", "Empduty", "Birthday", "CustomerRelation", "TasteHobby" };
	static final String[] AGENT_ITEM = { "AgentID", "Itemid", "Itemguige", "Factory", "YearSale" };
	static final String[] AGENT_TERMINAL = { "AgentID", "TerminalID", "Vip1", "Vip2", "Vip3" };

	public static void register(final StandInServer s) {
		// ProvinceService.loadProvince (at sign-in): all provinces.
		s.register("GetProvincedefList", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.table("provinces")) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("ProvinceId", str(r, "ProvinceID"));
				m.put("ProvinceName", str(r, "ProvinceName"));
				out.add(m);
			}
			return jsonList(out);
		});

		// The people of a terminal (AddListActivity, TerminalCustomerDetailActivity).
		s.register("GetTerminalUseDept", p -> list(s, "customer_usedepts", "TerminalID", p.get("TerminalID"), "Id", USE_DEPT));
		s.register("GetTerminalPurchase", p -> list(s, "customer_purchases", "TerminalID", p.get("TerminalID"), "Id", PURCHASE));
		s.register("GetTerminalManage", p -> list(s, "customer_managers", "TerminalID", p.get("TerminalID"), "Id", MANAGER));

		// TerminalProductService.loadSaleItem: the products sold at the terminal, named from products.
		s.register("GetOfficeTerminalBySaleItem", p -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : rows(s, "customer_saleitems", "TerminalID", p.get("TerminalID"))) {
				Map<String, Object> m = pick(r, "Itemid", "DevelopTime", "OperatorName", "OperatorTel", "DistributionCompany",
						"FirstFahuoCompany", "FirstAgentName");
				m.put("Itemname", str(s.find("products", "ItemID", str(r, "Itemid")), "ItemName"));
				out.add(m);
			}
			return jsonList(out);
		});
		s.register("GetOfficeTerminalByCompeteItem", p -> list(s, "customer_competes", "TerminalID", p.get("TerminalID"),
				"CompeteName", "CompeteSpec", "CompeteFactory", "MonthSale", "OperatorName", "OperatorTel", "OperatorCompany"));

		// AgentProductService / AgentTerminalService: an agent's main products and terminals.
		s.register("GetOfficeAgentOperationItem", p -> list(s, "customer_agentitems", "AgentID", p.get("AgentID"), "Id", AGENT_ITEM));
		s.register("GetOfficeAgentOperationTerminal", p -> list(s, "customer_agentterminals", "AgentID", p.get("AgentID"), "Id",
				AGENT_TERMINAL));

		// CompanyCustomerService.GetBcompanyZhengJian: a company's certificates.
		s.register("GetBcompanyZhengZahoList", p -> list(s, "customer_certificates", "BcompanyID", p.get("BcompanyId"),
				"certifacateId", "certificate_Type", "issue_Date", "valid_Date"));

		// Visits (log reports) on a terminal or agent between two days.
		s.register("GetTerminalVisitRecord", p -> visits(s, "1", p.get("TerminalID"), p.get("startDate"), p.get("endDate")));
		s.register("GetAgentVisitRecord", p -> visits(s, "2", p.get("AgentID"), p.get("startDate"), p.get("endDate")));

		// PerfectTerminalCustomerActivity: TerminalInfo is "id,nature,province,city,address,turnover,remark"; only the
		// terminal's maintainer may change it. "true" when stored, else "false".
		StandInServer.Op terminal = p -> {
			String[] info = p.get("TerminalInfo").split(",", -1);
			Map<String, Object> t = s.find("terminals", "TerminalID", info[0]);
			if (info.length != 7 || t == null || !str(t, "FZSellerCode").equals(p.get("SellerCode"))
					|| !people(s, "customer_usedepts", "UD", p.get("TerminalUseDept"), info[0], USE_DEPT, true)
					|| !people(s, "customer_purchases", "PU", p.get("TerminalPurchase"), info[0], PURCHASE, true)
					|| !people(s, "customer_managers", "MG", p.get("TerminalManage"), info[0], MANAGER, true)) {
				return "false";
			}
			String[] keys = { "TerminalID", "TerminalNature", "ProvinceID", "cityID", "TerminalAddress", "YearTurnover", "TerminalMarkOther" };
			for (int i = 1; i < keys.length; i++) {
				t.put(keys[i], info[i]);
			}
			people(s, "customer_usedepts", "UD", p.get("TerminalUseDept"), info[0], USE_DEPT, false);
			people(s, "customer_purchases", "PU", p.get("TerminalPurchase"), info[0], PURCHASE, false);
			people(s, "customer_managers", "MG", p.get("TerminalManage"), info[0], MANAGER, false);
			return "true";
		};
		s.register("InsertTerminalInfo", terminal);
		s.register("UpdateTerminalInfo", terminal);

		// PerfectAgentCustomerActivity: AgentInfo is "id,province,city,card,tel1,tel2,capital,attribute,company,address,other".
		StandInServer.Op agent = p -> {
			String[] info = p.get("AgentInfo").split(",", -1);
			Map<String, Object> a = s.find("agents", "AgentID", info[0]);
			if (info.length != 11 || a == null || !str(a, "WhSellerCode").equals(p.get("SellerCode"))
					|| !people(s, "customer_agentitems", "AI", p.get("AgentOperationItem"), info[0], AGENT_ITEM, true)
					|| !people(s, "customer_agentterminals", "AT", p.get("AgentOperationTerminal"), info[0], AGENT_TERMINAL, true)) {
				return "false";
			}
			String[] keys = { "AgentID", "ProvinceID", "cityID", "Card", "jingying_tel", "officetel", "jing_zichan",
					"CustomerAttribute", "Balia1", "Aregaddress", "MarkOtherInfo" };
			for (int i = 1; i < keys.length; i++) {
				a.put(keys[i], info[i]);
			}
			people(s, "customer_agentitems", "AI", p.get("AgentOperationItem"), info[0], AGENT_ITEM, false);
			people(s, "customer_agentterminals", "AT", p.get("AgentOperationTerminal"), info[0], AGENT_TERMINAL, false);
			return "true";
		};
		s.register("InsertAgentInfo", agent);
		s.register("UpdateAgentInfo", agent);
	}

	static List<Map<String, Object>> rows(StandInServer s, String table, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.table(table)) {
			if (str(r, key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The rows whose key has the value, with the keys given (first the ones before the field names). */
	static String list(StandInServer s, String table, String key, String value, Object... keys) {
		List<String> names = new ArrayList<String>();
		for (Object k : keys) {
			if (k instanceof String[]) {
				names.addAll(java.util.Arrays.asList((String[]) k));
			} else {
				names.add((String) k);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : rows(s, table, key, value)) {
			out.add(pick(r, names.toArray(new String[0])));
		}
		return jsonList(out);
	}

	/**
	 * The records of one list of a profile upload; check only: whether each has the field count of a new record (or one
	 * more, with the Id first) and belongs to the customer. Otherwise stores them: a known Id changes its row, any other
	 * record is added with a new Id (prefix and number).
	 */
	static boolean people(StandInServer s, String table, String prefix, String text, String owner, String[] fields, boolean check) {
		if (text == null || text.isEmpty()) {
			return true;
		}
		for (String record : text.split(";")) {
			String[] f = record.split(",", -1);
			int skip = f.length - fields.length;
			if (skip < 0 || skip > 1 || !f[skip].equals(owner)) {
				return false;
			}
			if (check) {
				continue;
			}
			Map<String, Object> row = skip == 1 ? s.find(table, "Id", f[0]) : null;
			if (row == null || !str(row, fields[0]).equals(owner)) {
				row = new LinkedHashMap<String, Object>();
				row.put("Id", prefix + (s.table(table).size() + 1));
				s.table(table).add(row);
			}
			for (int i = 0; i < fields.length; i++) {
				row.put(fields[i], f[i + skip]);
			}
		}
		return true;
	}

	/** The log reports on the customer whose day is from start to end (yyyy-MM-dd), in time order. */
	static String visits(StandInServer s, String type, String id, String start, String end) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : s.table("triplog_logs")) {
			String day = str(l, "CreateTime").length() < 10 ? "" : str(l, "CreateTime").substring(0, 10);
			if (str(l, "CustomerType").equals(type) && str(l, "CustomerID").equals(id) && day.compareTo(start) >= 0
					&& day.compareTo(end) <= 0) {
				found.add(l);
			}
		}
		found.sort((a, b) -> str(a, "CreateTime").compareTo(str(b, "CreateTime")));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> l : found) {
			out.add(pick(l, "GuestTypeName", "CreateTime", "Purpose", "Effect", "ActualMoney"));
		}
		return jsonList(out);
	}
}
