/*
 * Stand-in for the monitoring server's device templates (device packages),
 * kept in the stand-in server's database: the templates (DevicePackage and the
 * tables beside it, see schema.sql), their system OIDs and the rules that tell
 * their devices apart, their monitors and thresholds, the graphs they are
 * made from, the templates uploaded to the template exchange, and their
 * settings (DeviceTemplateProps: such as DIRECT_CONNECTION_TO_INTERNET, whether
 * updates are fetched without a proxy, and UPDATESTATUS). A template's content
 * is an XML element, DevicePackages, holding one CustomDevicePackage.
 */
package com.adventnet.me.opmanager.server.devicetype;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.CustomDataCollection;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.DevicePackageUtil;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.utils.common.XmlParseUtil;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import standin.Db;

public class DevicePackageHandler {

	private static final DevicePackageHandler INSTANCE = new DevicePackageHandler();

	/** A template (p) with its category (c), vendor (v), and whether it was made here (u: a CustomDevicePackage). */
	private static final String TEMPLATES = " FROM DevicePackage p LEFT JOIN DevicePackageToCategory pc ON pc.DEVICETYPEID = p.DEVICETYPEID"
			+ " LEFT JOIN Category c ON c.CATEGORYID = pc.CATEGORYID LEFT JOIN DevicePackageToVendor pv ON pv.DEVICETYPEID = p.DEVICETYPEID"
			+ " LEFT JOIN GraphVendors v ON v.VENDORID = pv.VENDORID LEFT JOIN CustomDevicePackage u ON u.DEVICETYPEID = p.DEVICETYPEID";

	/** The tables of a template beside DevicePackage, each by its DEVICETYPEID. */
	private static final String[] TEMPLATE = { "NonMODeviceType", "CustomDevicePackage", "DevicePackageToCategory", "DevicePackageToVendor",
			"DeviceTypeToSysOID", "DevicePackageToGraph" };

	public static DevicePackageHandler getInstance() {
		return INSTANCE;
	}

	public void updateDeviceTemplateProp(String name, String value) {
		Db.update("MERGE INTO DeviceTemplateProps (PROPNAME, PROPVALUE) KEY (PROPNAME) VALUES (?, ?)", name, value);
	}

	public boolean doesDevPackExist(String name) {
		return Db.row("SELECT DEVICETYPEID FROM DevicePackage WHERE DEVICETYPE = ?", name) != null;
	}

	/** Whether the template was made here (not a vendor's). */
	public boolean doesCustomDevPack(Long typeID) {
		return Db.row("SELECT DEVICETYPEID FROM CustomDevicePackage WHERE DEVICETYPEID = ?", typeID) != null;
	}

	/** The template's rows: DevicePackage and the rows of the tables beside it (empty for no such template). */
	public DataObject getDevicePackData(Long typeID) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("DevicePackage"));
		query.addSelectColumn(new Column("DevicePackage", "*"));
		for (String table : TEMPLATE) {
			query.addSelectColumn(new Column(table, "*"));
			query.addJoin(new Join("DevicePackage", table, new String[] { "DEVICETYPEID" }, new String[] { "DEVICETYPEID" }, 1));
		}
		query.setCriteria(new Criteria(new Column("DevicePackage", "DEVICETYPEID"), typeID, 0));
		return DataAccess.get(query);
	}

	/** The same, or null for no such template. */
	public DataObject getDevicePackageData(Long typeID) throws DataAccessException {
		DataObject data = getDevicePackData(typeID);
		return data.isEmpty() ? null : data;
	}

	/** The rules of the system OID (DeviceTypeToSysOID's ID): RULEDEFINITION with their OPERATORS, RULEKEYS and RULEADDITIONALPROPS. */
	public DataObject getOldSysOIDRule(Object sysOidID) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("SYSOIDVSRULESET"));
		// the rule set's rules (inner joins, 2), and what they name (outer joins, 1)
		String[][] joins = { { "SYSOIDVSRULESET", "RULESETVSRULES", "SETID", "2" }, { "RULESETVSRULES", "RULEDEFINITION", "RULEID", "2" },
				{ "RULEDEFINITION", "OPERATORS", "OPERATORID", "1" }, { "RULEDEFINITION", "RULEKEYS", "RULEKEYID", "1" },
				{ "RULEDEFINITION", "RULEADDITIONALPROPS", "RULEID", "1" } };
		for (String[] join : joins) {
			query.addSelectColumn(new Column(join[1], "*"));
			query.addJoin(new Join(join[0], join[1], new String[] { join[2] }, new String[] { join[2] }, Integer.parseInt(join[3])));
		}
		query.setCriteria(new Criteria(new Column("SYSOIDVSRULESET", "ID"), sysOidID, 0));
		query.addSortColumn(new SortColumn("RULEDEFINITION", "RULEID", true));
		return DataAccess.get(query);
	}

	/** Each of the OIDs that a template has, with the template's name. */
	public Map getDevicePacksForOIDs(ArrayList oids) {
		Map templates = new LinkedHashMap();
		for (Object oid : oids) {
			List names = isSysOIDExist((String) oid);
			if (!names.isEmpty()) {
				templates.put(oid, names.get(0));
			}
		}
		return templates;
	}

	/** The names of the templates that have the system OID. */
	public List isSysOIDExist(String sysOID) {
		return Db.column("SELECT p.DEVICETYPE FROM DevicePackage p JOIN DeviceTypeToSysOID o ON o.DEVICETYPEID = p.DEVICETYPEID WHERE o.SYSOID = ?"
				+ " ORDER BY p.DEVICETYPE", sysOID);
	}

	/**
	 * The system OID queried from a device, as XML: sysoid, and an error where a template other than the one of typeID
	 * (being modified) has it.
	 */
	public String checkOID(String operation, String typeID, String sysOID) {
		String xml = "<sysoid>" + sysOID + "</sysoid>";
		for (Map<String, Object> row : Db.rows("SELECT p.DEVICETYPEID, p.DEVICETYPE FROM DevicePackage p JOIN DeviceTypeToSysOID o"
				+ " ON o.DEVICETYPEID = p.DEVICETYPEID WHERE o.SYSOID = ?", sysOID)) {
			if (!"modify".equals(operation) || !String.valueOf(row.get("DEVICETYPEID")).equals(typeID)) {
				return xml + "<error>" + MessageFormat.format(NmsUtil.GetString("System OID {0} is already associated to the device package {1}"),
						sysOID, row.get("DEVICETYPE")) + "</error>";
			}
		}
		return xml;
	}

	/**
	 * Whether the OIDs, each with its rules (Properties KEY, OPERATOR, VALUE, OIDVALUE), may go to the template of typeid
	 * (none: a new one): success, else why not. Another template may have an OID only where both have rules for it, and
	 * other ones.
	 */
	public String checkOIDAdditionCriteria(HashMap oidsWithRules, String typeID) {
		for (Iterator it = oidsWithRules.entrySet().iterator(); it.hasNext();) {
			Map.Entry oid = (Map.Entry) it.next();
			Set rules = new HashSet();
			for (Object rule : (List) oid.getValue()) {
				Properties p = (Properties) rule;
				rules.add(rule(p.getProperty("KEY"), p.getProperty("OPERATOR"), p.getProperty("VALUE"), p.getProperty("OIDVALUE")));
			}
			for (Map<String, Object> row : Db.rows("SELECT o.ID, p.DEVICETYPEID, p.DEVICETYPE FROM DevicePackage p JOIN DeviceTypeToSysOID o"
					+ " ON o.DEVICETYPEID = p.DEVICETYPEID WHERE o.SYSOID = ?", oid.getKey())) {
				Set others = rules(row.get("ID"));
				if (!String.valueOf(row.get("DEVICETYPEID")).equals(typeID) && (rules.isEmpty() || others.isEmpty() || rules.equals(others))) {
					return MessageFormat.format(NmsUtil.GetString("System OID {0} is already associated to the device package {1}"), oid.getKey(),
							row.get("DEVICETYPE"));
				}
			}
		}
		return "success";
	}

	// the rules of a system OID of a template, each as rule() gives it
	private static Set rules(Object sysOidID) {
		Set rules = new HashSet();
		for (Map<String, Object> row : Db.rows("SELECT d.RULEKEYID, d.OPERATORID, d.RULEVALUE, a.PROPVALUE FROM SYSOIDVSRULESET s JOIN RULESETVSRULES r"
				+ " ON r.SETID = s.SETID JOIN RULEDEFINITION d ON d.RULEID = r.RULEID LEFT JOIN RULEADDITIONALPROPS a ON a.RULEID = d.RULEID"
				+ " AND a.PROPNAME = 'OIDVALUE' WHERE s.ID = ?", sysOidID)) {
			rules.add(rule(String.valueOf(row.get("RULEKEYID")), String.valueOf(row.get("OPERATORID")), (String) row.get("RULEVALUE"),
					(String) row.get("PROPVALUE")));
		}
		return rules;
	}

	// a rule as one text: key, operator, value (the OID for operator 14) and OID
	private static String rule(String key, String operator, String value, String oid) {
		oid = oid == null || oid.equalsIgnoreCase("empty") ? "" : oid;
		return key + "|" + operator + "|" + ("14".equals(operator) ? oid : value) + "|" + oid;
	}

	/**
	 * The graph of a template's monitor, added to the graphs (those of the vendor, else of the standard Unknown) where no
	 * graph has its id; a graph of its name stands for it. Its id. A new vendor takes the graphs that are there too.
	 */
	public Long addGraph(Properties monitor, Long graphID, Long vendorID, boolean isNewVendor) {
		String name = monitor.getProperty(GraphConstants.GRAPHNAME);
		if (Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE GRAPHID = ?", graphID) == null) {
			Map<String, Object> byName = Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = ?", name);
			if (byName != null) {
				return (Long) byName.get("GRAPHID");
			}
			Properties graph = (Properties) monitor.clone();
			graph.remove("thresholdSet");
			graph.setProperty(GraphConstants.THRESHOLDENABLED, "false");
			graph.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(Long.parseLong(monitor.getProperty(GraphConstants.TIMEINTERVAL, "300")) / 60));
			Vector graphs = new Vector();
			graphs.add(graph);
			CustomDataCollection.getInstance().addDataToPolls(graphs, vendorID != null ? vendorID : GraphInfoDBUtil.getInstance().getStandardID("Unknown"),
					vendorID != null ? "vendor" : "standard");
			Long id = (Long) Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = ?", name).get("GRAPHID");
			Db.update("UPDATE GRAPHDETAILS SET PROTOCOL = ? WHERE GRAPHID = ?", monitor.getProperty(GraphConstants.PROTOCOLNAME, "SNMP"), id);
			return id;
		}
		if (isNewVendor && vendorID != null) {
			GraphInfoDBUtil.getInstance().addVendorGraphMap(vendorID, graphID);
		}
		return graphID;
	}

	/** Deletes a graph made by hand that no template has; false where there is none such. */
	public boolean deleteCustomGraph(Long graphID) {
		if (Db.row("SELECT GRAPHID FROM DevicePackageToGraph WHERE GRAPHID = ?", graphID) != null
				|| Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE GRAPHID = ? AND CUSTOM", graphID) == null) {
			return false;
		}
		Properties graph = new Properties();
		graph.setProperty(GraphConstants.GRAPHNAME, GraphInfoDBUtil.getInstance().getGraphName(graphID));
		Vector graphs = new Vector();
		graphs.add(graph);
		CustomDataCollection.getInstance().deleteDataToPolls(graphs);
		return true;
	}

	/** The graphs of those ids (Longs), each its properties with a Description. */
	public ArrayList getMonitorProps(Object[] graphIDs) {
		ArrayList monitors = new ArrayList();
		for (Object id : graphIDs) {
			String name = GraphInfoDBUtil.getInstance().getGraphName((Long) id);
			if (name != null) {
				monitors.add(DevicePackageUtil.graphProps(name));
			}
		}
		return monitors;
	}

	/** The vendor's graphs under its name: each graph's properties by its name (empty for no vendor). */
	public Map getVendorGraphs(Long vendorID) {
		Map graphs = new LinkedHashMap();
		String vendor = getVendorName(vendorID);
		if (vendor != null) {
			graphs.put(vendor, graphs("SELECT g.NAME FROM VendorGraphMap m JOIN GRAPHDETAILS g ON g.GRAPHID = m.GRAPHID WHERE m.VENDORID = ?", vendorID));
		}
		return graphs;
	}

	/** The standards' graphs, under each standard's name, for a template of any category and vendor. */
	public Map getStandardGraphs(Long categoryID, String vendorName) {
		Map graphs = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT s.STANDARDID, s.STANDARDNAME FROM GraphStandards s JOIN StandardGraphMap m"
				+ " ON m.STANDARDID = s.STANDARDID ORDER BY s.STANDARDNAME")) {
			graphs.put(row.get("STANDARDNAME"),
					graphs("SELECT g.NAME FROM StandardGraphMap m JOIN GRAPHDETAILS g ON g.GRAPHID = m.GRAPHID WHERE m.STANDARDID = ?", row.get("STANDARDID")));
		}
		return graphs;
	}

	private static Map graphs(String sql, Object id) {
		Map graphs = new TreeMap();
		for (Map<String, Object> row : Db.rows(sql, id)) {
			graphs.put(row.get("NAME"), DevicePackageUtil.graphProps((String) row.get("NAME")));
		}
		return graphs;
	}

	public String getVendorName(Long vendorID) {
		Map<String, Object> row = Db.row("SELECT VENDORNAME FROM GraphVendors WHERE VENDORID = ?", vendorID);
		return row == null ? null : (String) row.get("VENDORNAME");
	}

	/** The template's vendor's id, or null. */
	public Long getDeviceTypeVendorID(Long typeID) {
		Map<String, Object> row = Db.row("SELECT VENDORID FROM DevicePackageToVendor WHERE DEVICETYPEID = ?", typeID);
		return row == null ? null : (Long) row.get("VENDORID");
	}

	/** The categories: each one's CATEGORYID with its display name, by display name. */
	public Map getCategories() {
		Map categories = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT CATEGORYID, DISPLAYNAME FROM Category ORDER BY DISPLAYNAME")) {
			categories.put(row.get("CATEGORYID"), NmsUtil.GetString((String) row.get("DISPLAYNAME")));
		}
		return categories;
	}

	/**
	 * The templates of the category (its name or display name; All: every one) whose names start with the search term
	 * (any case; with searchType OID: that have a system OID starting with it; none: all), by name: DEVICETYPEID,
	 * DEVICETYPE, ICONNAME, PINGINTERVAL, CATEGORY, VENDOR, CUSTOM (true or false) and DEVICES (how many devices are of
	 * it); viewLength of them from startIndex on, or all of them for a viewLength of 0.
	 */
	public ArrayList getDevicePackages(String category, String startIndex, String viewLength, String searchTerm, String searchType) {
		List<Object> args = new ArrayList<Object>();
		String sql = "SELECT p.DEVICETYPEID, p.DEVICETYPE, p.ICONNAME, p.PINGINTERVAL, c.DISPLAYNAME AS CATEGORY, v.VENDORNAME AS VENDOR,"
				+ " u.DEVICETYPEID IS NOT NULL AS CUSTOM, (SELECT COUNT(*) FROM ManagedObject m WHERE m.TYPE = p.DEVICETYPE) AS DEVICES" + TEMPLATES
				+ " WHERE 1 = 1";
		if (!"All".equals(category)) {
			sql += " AND ? IN (c.NAME, c.DISPLAYNAME)";
			args.add(category);
		}
		if (searchTerm != null) {
			sql += "OID".equals(searchType) ? " AND EXISTS (SELECT ID FROM DeviceTypeToSysOID o WHERE o.DEVICETYPEID = p.DEVICETYPEID AND LEFT(o.SYSOID, ?) = ?)"
					: " AND UPPER(LEFT(p.DEVICETYPE, ?)) = UPPER(?)";
			args.add(searchTerm.length());
			args.add(searchTerm);
		}
		sql += " ORDER BY p.DEVICETYPE";
		if (Integer.parseInt(viewLength) != 0) {
			sql += " LIMIT ? OFFSET ?";
			args.add(Integer.valueOf(viewLength));
			args.add(Integer.valueOf(startIndex));
		}
		return GraphInfoDBUtil.details(sql, args.toArray());
	}

	/** The first letters of the templates' names, upper case, in order. */
	public ArrayList getAlphaList() {
		return new ArrayList(Db.column("SELECT DISTINCT UPPER(LEFT(DEVICETYPE, 1)) AS LETTER FROM DevicePackage ORDER BY LETTER"));
	}

	/** The names of the devices of the type. */
	public Vector getDevices(String type) {
		return Db.column("SELECT NAME FROM ManagedObject WHERE TYPE = ? ORDER BY NAME", type);
	}

	/** The names of the devices of the virtualization entity (DeviceDetailsUtil). */
	public Vector getVIDevices(String entityType) {
		return (Vector) DeviceDetailsUtil.getVirtualDeviceListsByEntityType(entityType).get("list");
	}

	/** Deletes the template with its OIDs, rules' links, monitors and their thresholds' links; false for no such template. */
	public boolean deleteDevicePackage(Long typeID) {
		Db.update("DELETE FROM SYSOIDVSRULESET WHERE ID IN (SELECT ID FROM DeviceTypeToSysOID WHERE DEVICETYPEID = ?)", typeID);
		Db.update("DELETE FROM DeviceToGraphToThreshold WHERE DEVICEGRAPHID IN (SELECT DEVICEGRAPHID FROM DevicePackageToGraph WHERE DEVICETYPEID = ?)",
				typeID);
		for (String table : TEMPLATE) {
			Db.update("DELETE FROM " + table + " WHERE DEVICETYPEID = ?", typeID);
		}
		return Db.update("DELETE FROM DevicePackage WHERE DEVICETYPEID = ?", typeID) > 0;
	}

	/** Whether more than one template monitor or a device's monitor has the threshold of that name. */
	public boolean isThresholdUsedByOtherPDs(String name) {
		return ((Number) Db.row("SELECT COUNT(*) AS N FROM DeviceToGraphToThreshold WHERE THRESHOLDNAME = ?", name).get("N")).intValue() > 1
				|| Db.row("SELECT ID FROM PolledData WHERE ',' || THRESHOLDLIST || ',' LIKE ?", "%," + name + ",%") != null;
	}

	/** Keeps that the template was uploaded to the exchange, which gave it the row, changed since or not. */
	public void addMyDeviceTemplateVersion(Long typeID, Long rowID, Boolean modified) {
		Db.update("MERGE INTO DeviceTemplateExchange (DEVICETYPEID, EXCHANGEROWID, MODIFIED) KEY (DEVICETYPEID) VALUES (?, ?, ?)", typeID, rowID, modified);
	}

	/** Marks an uploaded template as changed since (or not). */
	public void updateMyDeviceTemplateStatus(Long typeID, boolean modified) {
		Db.update("UPDATE DeviceTemplateExchange SET MODIFIED = ? WHERE DEVICETYPEID = ?", modified, typeID);
	}

	public void deleteMyDeviceTemplateToExport(Long typeID) {
		Db.update("DELETE FROM DeviceTemplateExchange WHERE DEVICETYPEID = ?", typeID);
	}

	/** Whether updates are fetched from the exchange: 1 on, 2 on with updates to fetch, 3 off. */
	public Long getDeviceTemplateStatus() {
		Map<String, Object> row = Db.row("SELECT PROPVALUE FROM DeviceTemplateProps WHERE PROPNAME = 'UPDATESTATUS'");
		return row == null ? null : Long.valueOf((String) row.get("PROPVALUE"));
	}

	public void updateDeviceTemplateStatus(Long status) {
		updateDeviceTemplateProp("UPDATESTATUS", String.valueOf(status));
	}

	public Element getDevicePackageContent(Long typeID) {
		return getNewDevicePackageContent(typeID, true);
	}

	/**
	 * The template as XML: DevicePackages holding its CustomDevicePackage (deviceType, iconName, pingInterval, category,
	 * vendor, custom) with its SysOID elements (oid; their Rule elements: key, operator, value, oidValue) and Monitor
	 * elements (the monitor's properties; with thresholds, their Threshold elements, each a threshold's properties).
	 * Empty for no such template.
	 */
	public Element getNewDevicePackageContent(Long typeID, boolean withThresholds) {
		Document document = XmlParseUtil.createNewDocument();
		Element root = document.createElement("DevicePackages");
		document.appendChild(root);
		Map<String, Object> row = Db.row("SELECT p.DEVICETYPE, p.ICONNAME, p.PINGINTERVAL, c.NAME AS CATEGORY, v.VENDORNAME,"
				+ " u.DEVICETYPEID IS NOT NULL AS CUSTOM" + TEMPLATES + " WHERE p.DEVICETYPEID = ?", typeID);
		if (row == null) {
			return root;
		}
		Element template = child(root, "CustomDevicePackage");
		String[][] attributes = { { "deviceType", "DEVICETYPE" }, { "iconName", "ICONNAME" }, { "pingInterval", "PINGINTERVAL" },
				{ "category", "CATEGORY" }, { "vendor", "VENDORNAME" }, { "custom", "CUSTOM" } };
		for (String[] attribute : attributes) {
			if (row.get(attribute[1]) != null) {
				template.setAttribute(attribute[0], String.valueOf(row.get(attribute[1])));
			}
		}
		for (Map<String, Object> oid : Db.rows("SELECT ID, SYSOID FROM DeviceTypeToSysOID WHERE DEVICETYPEID = ? ORDER BY ID", typeID)) {
			Element sysOID = child(template, "SysOID");
			sysOID.setAttribute("oid", (String) oid.get("SYSOID"));
			for (Object rule : rules(oid.get("ID"))) {
				String[] parts = ((String) rule).split("\\|", -1);
				Element r = child(sysOID, "Rule");
				r.setAttribute("key", parts[0]);
				r.setAttribute("operator", parts[1]);
				r.setAttribute("value", parts[2]);
				r.setAttribute("oidValue", parts[3]);
			}
		}
		for (Object monitor : DevicePackageUtil.getInstance().getDeviceTypeGraphs(typeID, null, null, null)) {
			Properties props = (Properties) monitor;
			Element m = attributes(child(template, "Monitor"), props);
			Set thresholds = (Set) props.get("thresholdSet");
			for (Iterator it = thresholds == null || !withThresholds ? new HashSet().iterator() : thresholds.iterator(); it.hasNext();) {
				attributes(child(m, "Threshold"), (Properties) it.next());
			}
		}
		return root;
	}

	private static Element child(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}

	// the text properties as attributes (not the graph's id here, a Long)
	private static Element attributes(Element element, Properties props) {
		for (String key : props.stringPropertyNames()) {
			element.setAttribute(key, props.getProperty(key));
		}
		return element;
	}

	/** The element as XML text. */
	public String getDevicePackageContentString(Element content) {
		return content.getElementsByTagName("CustomDevicePackage").getLength() == 0 ? null
				: new String(XmlUtil.getBytes(content), StandardCharsets.UTF_8);
	}

	/**
	 * Adds the template of a CustomDevicePackage element (as getNewDevicePackageContent writes it) as a vendor's template
	 * (not made here), unless one of its name is there: its category and vendor where they are there, its OIDs and rules,
	 * and its monitors, each on the graph of its name (added where there is none) with its thresholds, under new names.
	 * Whether it was added.
	 */
	public boolean addDevicePackage(Element template) {
		String type = template.getAttribute("deviceType");
		if (doesDevPackExist(type)) {
			return false;
		}
		long id = Db.insert("INSERT INTO DevicePackage (DEVICETYPE, ICONNAME, PINGINTERVAL) VALUES (?, ?, ?)", type, template.getAttribute("iconName"),
				Long.valueOf(template.getAttribute("pingInterval")));
		Db.update("INSERT INTO DevicePackageToCategory (DEVICETYPEID, CATEGORYID) SELECT ?, CATEGORYID FROM Category WHERE NAME = ?", id,
				template.getAttribute("category"));
		Long vendorID = GraphInfoDBUtil.getInstance().getVendorID(template.getAttribute("vendor"));
		if (vendorID != null) {
			Db.update("INSERT INTO DevicePackageToVendor (DEVICETYPEID, VENDORID) VALUES (?, ?)", id, vendorID);
		}
		NodeList oids = template.getElementsByTagName("SysOID");
		for (int i = 0; i < oids.getLength(); i++) {
			Element oid = (Element) oids.item(i);
			long oidID = Db.insert("INSERT INTO DeviceTypeToSysOID (DEVICETYPEID, SYSOID) VALUES (?, ?)", id, oid.getAttribute("oid"));
			NodeList rules = oid.getElementsByTagName("Rule");
			if (rules.getLength() > 0) {
				long setID = Db.insert("INSERT INTO RULESET (NAME) VALUES (?)", oid.getAttribute("oid"));
				Db.update("INSERT INTO SYSOIDVSRULESET (ID, SETID) VALUES (?, ?)", oidID, setID);
				for (int j = 0; j < rules.getLength(); j++) {
					Element rule = (Element) rules.item(j);
					long ruleID = Db.insert("INSERT INTO RULEDEFINITION (RTID, RULEKEYID, OPERATORID, RULEVALUE) VALUES (4, ?, ?, ?)",
							Integer.valueOf(rule.getAttribute("key")), Integer.valueOf(rule.getAttribute("operator")), rule.getAttribute("value"));
					Db.update("INSERT INTO RULESETVSRULES (SETID, RULEID) VALUES (?, ?)", setID, ruleID);
					if (!rule.getAttribute("oidValue").isEmpty()) {
						Db.update("INSERT INTO RULEADDITIONALPROPS (RULEID, PROPNAME, PROPVALUE) VALUES (?, 'OIDVALUE', ?)", ruleID, rule.getAttribute("oidValue"));
					}
				}
			}
		}
		NodeList monitors = template.getElementsByTagName("Monitor");
		for (int i = 0; i < monitors.getLength(); i++) {
			Element monitor = (Element) monitors.item(i);
			Properties props = properties(monitor);
			Long graphID = addGraph(props, Long.valueOf(-1), vendorID, false);
			long monitorID = Db.insert("INSERT INTO DevicePackageToGraph (DEVICETYPEID, GRAPHID, DTINTERVAL, DTCONSECUTIVETIME) VALUES (?, ?, ?, ?)", id,
					graphID, Long.valueOf(props.getProperty(GraphConstants.TIMEINTERVAL)), Long.valueOf(props.getProperty(GraphConstants.FAILURETHRESHOLD, "1")));
			NodeList thresholds = monitor.getElementsByTagName("Threshold");
			for (int j = 0; j < thresholds.getLength(); j++) {
				Properties threshold = properties((Element) thresholds.item(j));
				String name = ThresholdSupport.getInstance().getThresholdName(Integer.parseInt(threshold.getProperty("severity")));
				threshold.setProperty("name", name);
				threshold.setProperty(GraphConstants.THRESHOLDNAME, name);
				Db.update("INSERT INTO DeviceToGraphToThreshold (DEVICEGRAPHID, THRESHOLDNAME) VALUES (?, ?)", monitorID, name);
				ThresholdSupport.getInstance().addThresholdObject(name, threshold);
			}
		}
		return true;
	}

	/** An element's attributes as properties. */
	static Properties properties(Element element) {
		Properties props = new Properties();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			props.setProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		return props;
	}
}
