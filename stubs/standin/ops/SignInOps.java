// Server stand-in (see standin.StandInServer): the operations for sign-in and the loaders that
// fill the app's local tables after it (subordinates, cities, terminals, agents, companies),
// computed from the records. Each reply has exactly the JSON keys the app's parser reads.
package standin.ops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

import static standin.StandInServer.json;
import static standin.StandInServer.jsonList;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

public class SignInOps {

	public static void register(final StandInServer s) {
		// LoginService.onlineLogin: "0" unknown user, "1" wrong password, "2" the account may not
		// sign in (users.CanLogin "0"), otherwise a one-element array with the user.
		s.register("GetUserByUserIdAndPassword", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				Map<String, Object> u = s.find("users", "user_id", p.get("user_id"));
				if (u == null) {
					return "0";
				}
				if (!str(u, "user_password").equals(p.get("password"))) {
					return "1";
				}
				if ("0".equals(str(u, "CanLogin"))) {
					return "2";
				}
				Map<String, Object> manager = s.find("users", "SellerCode", str(u, "Manager_Id"));
				Map<String, Object> out = pick(u, "user_id", "user_password", "SellerCode", "user_name", "Role",
						"Area_Name", "Dept_Name", "Manager_Id", "contact_phone", "HandlingMatters");
				out.put("Manager_Name", str(manager, "user_name"));
				out.put("Manager_Role", str(manager, "Role"));
				return json(Collections.singletonList(out));
			}
		});

		// LoginService.loadSubordinate: the seller and everyone under him.
		s.register("GetSellerCodeList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (String code : s.team(p.get("SellerCode"))) {
					Map<String, Object> u = s.find("users", "SellerCode", code);
					if (u != null) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("Person", code);
						row.put("Manager", str(u, "Manager_Id"));
						row.put("SellerName", str(u, "user_name"));
						row.put("SellerCode", code); // SubordinateService reads these two
						row.put("EmpDuty", str(u, "EmpDuty"));
						out.add(row);
					}
				}
				return jsonList(out);
			}
		});

		// CityService.loadCity: all cities.
		s.register("GetCitiesList", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> c : s.table("cities")) {
					out.add(pick(c, "CityID", "ProvinceID", "CityName"));
				}
				return jsonList(out);
			}
		});

		// CompanyService.loadCompany: business companies kept by the seller's team, with place names.
		s.register("GetBcompanyBySellerCode", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> c : ofTeam(s, "companies", "SellerCode", p.get("SellerCode"))) {
					Map<String, Object> row = pick(c, "BcompanyID", "BcompanyName", "jingying_man", "Bregaddress",
							"customer_lon", "customer_lat");
					row.put("ProvinceName", str(s.find("provinces", "ProvinceID", str(c, "ProvinceID")), "ProvinceName"));
					row.put("CityName", str(s.find("cities", "CityID", str(c, "cityID")), "CityName"));
					out.add(row);
				}
				return jsonList(out);
			}
		});

		// CompanyCustomerService.loadCompanyCustomer: the same companies as customer records.
		s.register("GetOfficeBcompanyInfo", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> c : ofTeam(s, "companies", "SellerCode", p.get("SellerCode"))) {
					out.add(pick(c, "BcompanyID", "BcompanyName", "ProvinceID", "cityID", "Bregaddress", "SignatureDate"));
				}
				return jsonList(out);
			}
		});

		// TerminalCustomerService.loadTerminalCustomer / loadTerminalCustomerDode.
		s.register("GetOfficeTerminalInfo", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> t : ofTeam(s, "terminals", "FZSellerCode", p.get("SellerCode"))) {
					out.add(pick(t, "IfPointCustomer", "TerminalID", "TerminalName", "TerminalNature", "TerminalAddress",
							"TerminalMarkOther", "ProvinceID", "cityID", "FZSellerCode", "YearTurnover"));
				}
				return jsonList(out);
			}
		});

		// AgentCustomerService.loadAgentCustomer / loadAgentCustomerDown.
		s.register("GetOfficeAgentInfo", new StandInServer.Op() {
			@Override
			public String call(Map<String, String> p) {
				List<Object> out = new ArrayList<Object>();
				for (Map<String, Object> a : ofTeam(s, "agents", "WhSellerCode", p.get("SellerCode"))) {
					out.add(pick(a, "AgentID", "AgentName", "CustomerAttribute", "Aregaddress", "IfFhCustomer", "Balia1",
							"Card", "jingying_tel", "officetel", "ProvinceID", "cityID", "jing_zichan", "MarkOtherInfo",
							"WhSellerCode"));
				}
				return jsonList(out);
			}
		});
	}

	/** The rows of the table whose seller key is the seller or one of his team. */
	public static List<Map<String, Object>> ofTeam(StandInServer s, String table, String key, String sellerCode) {
		Set<String> team = s.team(sellerCode);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : s.table(table)) {
			if (team.contains(str(row, key))) {
				rows.add(row);
			}
		}
		return rows;
	}
}
