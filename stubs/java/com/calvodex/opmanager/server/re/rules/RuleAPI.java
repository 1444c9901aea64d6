/*
 * Stand-in for the monitoring server's rule engine API: the discovery rule
 * engines, kept in the stand-in server's database. An engine
 * (DISCOVERYRULESTEMPLATE: name, description, status) has one rule set
 * (DISCOVERYRULESMAPPING, RULESET) whose rules (RULESETVSRULES, RULEDEFINITION:
 * a device property, an operator and a value) are joined by AND or OR
 * (RULESETREPRESENTATION), and actions (DISCOVERYRULEACTIONS: a type and a
 * value). Applying the rules to devices is the server's discovery work and is
 * not built. The device properties that device templates' rules test are its
 * too.
 */
package com.calvodex.opmanager.server.re.rules;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Db;

public class RuleAPI {

	/** The rule type of discovery rules (RULEDEFINITION.RTID). */
	private static final int DISCOVERY_RULE = 1;

	/** The device properties that a rule tests (RULEKEYID); the last is a number, the others text. */
	public static final Map<Integer, String> RULETYPES = new LinkedHashMap<Integer, String>();

	private static final int NUMERIC_RULE = 6;

	/** The operators of text properties (OPERATORID). */
	public static final Map<Integer, String> STRINGOPERATORS = new LinkedHashMap<Integer, String>();

	/** The operators of number properties (OPERATORID). */
	public static final Map<Integer, String> NUMERICOPERATORS = new LinkedHashMap<Integer, String>();

	/** The device properties that a device template's rules on a system OID test (RULEKEYS); the OID one reads the OID of the rule. */
	public static final Map<Integer, String> DEVTEMPLATERULETYPES = new LinkedHashMap<Integer, String>();

	/** What an engine does to the devices that meet its rules. */
	public static final Map<Integer, String> ACTIONTYPES = new LinkedHashMap<Integer, String>();

	/** The tables of an engine, each joined to the one before on the column named. */
	private static final String[][] ENGINE = { { "DISCOVERYRULESTEMPLATE", "DISCOVERYRULESMAPPING", "DTID" },
			{ "DISCOVERYRULESMAPPING", "RULESET", "SETID" }, { "RULESET", "RULESETREPRESENTATION", "SETID" },
			{ "RULESET", "RULESETVSRULES", "SETID" }, { "RULESETVSRULES", "RULEDEFINITION", "RULEID" },
			{ "DISCOVERYRULESTEMPLATE", "DISCOVERYRULEACTIONS", "DTID" } };

	static {
		RULETYPES.put(1, "Name");
		RULETYPES.put(2, "IP Address");
		RULETYPES.put(3, "DNS Name");
		RULETYPES.put(4, "Type");
		RULETYPES.put(5, "Category");
		RULETYPES.put(NUMERIC_RULE, "Number of Interfaces");
		STRINGOPERATORS.put(1, "equals");
		STRINGOPERATORS.put(2, "does not equal");
		STRINGOPERATORS.put(3, "contains");
		STRINGOPERATORS.put(4, "does not contain");
		STRINGOPERATORS.put(5, "starts with");
		STRINGOPERATORS.put(6, "ends with");
		NUMERICOPERATORS.put(7, "=");
		NUMERICOPERATORS.put(8, "!=");
		NUMERICOPERATORS.put(9, ">");
		NUMERICOPERATORS.put(10, "<");
		DEVTEMPLATERULETYPES.put(101, "sysDescr");
		DEVTEMPLATERULETYPES.put(102, "sysName");
		DEVTEMPLATERULETYPES.put(103, "sysLocation");
		DEVTEMPLATERULETYPES.put(104, "sysContact");
		DEVTEMPLATERULETYPES.put(105, "OID");
		ACTIONTYPES.put(1, "Set category");
		ACTIONTYPES.put(2, "Set display name");
		ACTIONTYPES.put(3, "Add to business view");
	}

	/** The engines by name: DTID, NAME, DESCRIPTION, STATUS, SETID. */
	public static List getDiscoveryRuleSets() {
		return Db.rows("SELECT t.DTID, t.NAME, t.DESCRIPTION, t.STATUS, m.SETID FROM DISCOVERYRULESTEMPLATE t"
				+ " JOIN DISCOVERYRULESMAPPING m ON m.DTID = t.DTID ORDER BY t.NAME");
	}

	/** A new engine, enabled, from its JSON (see the README). */
	public static void addRuleEngine(JSONObject engine) throws Exception {
		DataObject data = DataAccess.constructDataObject();
		Row set = new Row("RULESET");
		set.set("NAME", engine.getString("name"));
		data.addRow(set);
		Row template = new Row("DISCOVERYRULESTEMPLATE");
		template.set("NAME", engine.getString("name"));
		template.set("DESCRIPTION", engine.optString("description"));
		template.set("STATUS", true);
		data.addRow(template);
		Row mapping = new Row("DISCOVERYRULESMAPPING");
		mapping.set("DTID", template.get("DTID"));
		mapping.set("SETID", set.get("SETID"));
		data.addRow(mapping);
		addRules(data, template.get("DTID"), set.get("SETID"), engine);
		DataAccess.add(data);
	}

	/** The engine of the rule set takes the name, description, rules and actions of the new JSON. */
	public static void editRuleEngine(Object setId, JSONObject engine, JSONObject oldEngine) throws Exception {
		DataObject data = getEngine(new Column("DISCOVERYRULESMAPPING", "SETID"), setId);
		if (data.isEmpty()) {
			throw new IllegalArgumentException("No rule engine has the rule set " + setId);
		}
		Row template = data.getRow("DISCOVERYRULESTEMPLATE");
		template.set("NAME", engine.getString("name"));
		template.set("DESCRIPTION", engine.optString("description"));
		data.updateRow(template);
		Row set = data.getRow("RULESET");
		set.set("NAME", engine.getString("name"));
		data.updateRow(set);
		// the representation, rules and actions give way to the new ones
		for (int i = 2; i < ENGINE.length; i++) {
			data.deleteRows(ENGINE[i][1], (Criteria) null);
		}
		addRules(data, template.get("DTID"), set.get("SETID"), engine);
		DataAccess.update(data);
	}

	public static void deleteRuleEngine(Object dtId) throws Exception {
		DataObject data = getREDetails(dtId);
		for (String table : data.getTableNames()) {
			data.deleteRows(table, (Criteria) null);
		}
		DataAccess.update(data);
	}

	/** Enables (true) or disables (false) an engine. */
	public static void changeStatusRuleEngine(Object dtId, String status) {
		if (!"true".equals(status) && !"false".equals(status)) {
			throw new IllegalArgumentException("The status is true or false, not " + status);
		}
		Db.update("UPDATE DISCOVERYRULESTEMPLATE SET STATUS = ? WHERE DTID = ?", Boolean.valueOf(status), dtId);
	}

	/** The rows of the engine in all its tables; empty where there is no such engine. */
	public static DataObject getREDetails(Object dtId) throws Exception {
		return getEngine(new Column("DISCOVERYRULESTEMPLATE", "DTID"), dtId);
	}

	/** The same rows: its rules (RULEDEFINITION) in the order given. */
	public static DataObject getRulesDO(Object dtId) throws Exception {
		return getREDetails(dtId);
	}

	/** The engine's actions: type to value. */
	public static Map getActionsMap(Object dtId) {
		Map actions = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT ACTIONTYPE, ACTIONVALUE FROM DISCOVERYRULEACTIONS WHERE DTID = ? ORDER BY ACTIONTYPE", dtId)) {
			actions.put(row.get("ACTIONTYPE"), row.get("ACTIONVALUE"));
		}
		return actions;
	}

	public static boolean isRuleEngineExists(String name) {
		return Db.row("SELECT DTID FROM DISCOVERYRULESTEMPLATE WHERE NAME = ?", name) != null;
	}

	/** The engines of those ids; IllegalArgumentException where one is none. */
	public static List<RuleSet> getDiscoveryRuleSetsList(long[] dtIds) {
		List<RuleSet> ruleSets = new ArrayList<RuleSet>();
		for (long dtId : dtIds) {
			Map<String, Object> row = Db.row("SELECT NAME FROM DISCOVERYRULESTEMPLATE WHERE DTID = ?", dtId);
			if (row == null) {
				throw new IllegalArgumentException("No rule engine " + dtId);
			}
			ruleSets.add(new RuleSet(dtId, (String) row.get("NAME")));
		}
		return ruleSets;
	}

	/** The values that an action of the type may take, as [{"value", "label"}]: categories, device properties, business views. */
	public static JSONArray getActionArray(int type) throws Exception {
		Map choices = new LinkedHashMap();
		if (type == 1) {
			choices = OpmCommonUtil.getInstance().getFilteredCategories();
		} else if (type == 2) {
			for (int property = 1; property <= 3; property++) {
				choices.put(property, RULETYPES.get(property));
			}
		} else if (type == 3) {
			for (Map<String, Object> row : Db.rows("SELECT NAME, LABEL FROM MapDB WHERE NAME LIKE '%\\_bview.netmap' ESCAPE '\\' ORDER BY LABEL")) {
				choices.put(((String) row.get("NAME")).replace("_bview.netmap", ""), row.get("LABEL"));
			}
		} else {
			throw new IllegalArgumentException("No action type " + type);
		}
		JSONArray array = new JSONArray();
		for (Object choice : choices.entrySet()) {
			Map.Entry entry = (Map.Entry) choice;
			array.put(new JSONObject().put("value", entry.getKey()).put("label", entry.getValue()));
		}
		return array;
	}

	private static DataObject getEngine(Column column, Object value) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table(ENGINE[0][0]));
		query.addSelectColumn(new Column(ENGINE[0][0], "*"));
		for (String[] join : ENGINE) {
			query.addSelectColumn(new Column(join[1], "*"));
			query.addJoin(new Join(join[0], join[1], new String[] { join[2] }, new String[] { join[2] }, 1));
		}
		query.setCriteria(new Criteria(column, value, QueryConstants.EQUAL));
		query.addSortColumn(new SortColumn("RULEDEFINITION", "RULEID", true));
		return DataAccess.get(query);
	}

	// the representation, rules and actions of the engine's JSON
	private static void addRules(DataObject data, Object dtId, Object setId, JSONObject engine) throws Exception {
		String logic = engine.getString("logic").toUpperCase();
		if (!logic.equals("AND") && !logic.equals("OR")) {
			throw new IllegalArgumentException("The logic is AND or OR, not " + logic);
		}
		Row representation = new Row("RULESETREPRESENTATION");
		representation.set("SETID", setId);
		representation.set("REPRESENTATION", logic);
		data.addRow(representation);
		JSONArray rules = engine.getJSONArray("rules");
		for (int i = 0; i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			int property = rule.getInt("property");
			int operator = rule.getInt("operator");
			if (!RULETYPES.containsKey(property) || !(property == NUMERIC_RULE ? NUMERICOPERATORS : STRINGOPERATORS).containsKey(operator)) {
				throw new IllegalArgumentException("No rule of property " + property + " with operator " + operator);
			}
			Row definition = new Row("RULEDEFINITION");
			definition.set("RTID", DISCOVERY_RULE);
			definition.set("RULEKEYID", property);
			definition.set("OPERATORID", operator);
			definition.set("RULEVALUE", rule.get("value").toString());
			data.addRow(definition);
			Row link = new Row("RULESETVSRULES");
			link.set("SETID", setId);
			link.set("RULEID", definition.get("RULEID"));
			data.addRow(link);
		}
		JSONArray actions = engine.getJSONArray("actions");
		for (int i = 0; i < actions.length(); i++) {
			JSONObject action = actions.getJSONObject(i);
			if (!ACTIONTYPES.containsKey(action.getInt("type"))) {
				throw new IllegalArgumentException("No action type " + action.getInt("type"));
			}
			Row row = new Row("DISCOVERYRULEACTIONS");
			row.set("DTID", dtId);
			row.set("ACTIONTYPE", action.getInt("type"));
			row.set("ACTIONVALUE", action.get("value").toString());
			data.addRow(row);
		}
	}
}
