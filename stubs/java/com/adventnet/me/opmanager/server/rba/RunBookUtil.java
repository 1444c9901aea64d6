/*
 * Stand-in for the monitoring server's run book (workflow) utilities: the
 * workflows and their task trees in the tables that the web client writes
 * (RunBook, RunBookTaskAssociation and the task rows that hang on it, the
 * kinds of task in RunBookTaskDefinition), their tags (OpManagerTags), the
 * notification profile of a workflow run on alarms (RunBookNotification,
 * with its associations and criteria), its schedule (RBTaskSchedule, see
 * WorkflowScheduleHandler); and the devices of the inventory
 * (ManagedObject) that workflows are applied to, by MOID; the Windows services
 * that the server monitors.
 */
package com.adventnet.me.opmanager.server.rba;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.OpManagerTags;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.opmanager.server.util.DefaultName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONObject;

import standin.Db;

public class RunBookUtil {

	private static final RunBookUtil INSTANCE = new RunBookUtil();

	/** The tables of a workflow's task tree, each with the task's ASSOCID. */
	private static final String[] TASK_TABLES = { "RBTaskAssocDisplayProp", "RunBookTaskHierarchy", "RunBookEvalTaskHierarchy", "RBTaskVsElement",
			"RBTaskAssocVariables", "RBTaskAssocAdditionalProp", "RunBookTaskAssocMainTask" };

	public static RunBookUtil getInstance() {
		return INSTANCE;
	}

	/** The devices whose type is a Windows one: MOID to display name. */
	public Map getWindowsDevices() {
		return devices("SELECT MOID, DISPLAYNAME FROM ManagedObject WHERE TYPE LIKE 'Windows%' ORDER BY NAME");
	}

	// MOID (as text) to display name, of a query's MOID and DISPLAYNAME
	private static LinkedHashMap<String, String> devices(String sql, Object... args) {
		LinkedHashMap<String, String> devices = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : Db.rows(sql, args)) {
			devices.put(String.valueOf(row.get("MOID")), (String) row.get("DISPLAYNAME"));
		}
		return devices;
	}

	/** The devices of a category or type (any case); all for none or All: MOID to display name. */
	public Map<String, String> getFilteredDevices(String filter) {
		if (filter == null || filter.isEmpty() || filter.equalsIgnoreCase("All")) {
			return devices("SELECT MOID, DISPLAYNAME FROM ManagedObject ORDER BY DISPLAYNAME");
		}
		return devices("SELECT MOID, DISPLAYNAME FROM ManagedObject WHERE UPPER(CATEGORY) = UPPER(?) OR UPPER(TYPE) = UPPER(?) ORDER BY DISPLAYNAME",
				filter, filter);
	}

	/** The workflows (those of the tag, where a tag id is given), by name: each one's rbID, name, description, triggerType, triggerDesc. */
	public List getAllWfs(String tagID) {
		List workflows = new ArrayList();
		List<Map<String, Object>> rows = tagID == null || tagID.isEmpty() ? Db.rows("SELECT * FROM RunBook ORDER BY NAME")
				: Db.rows("SELECT * FROM RunBook WHERE RBID IN (SELECT ENTITYID FROM TagMembers WHERE ENTITYTYPE = 'Workflow' AND TAGID = ?)"
						+ " ORDER BY NAME", Long.valueOf(tagID));
		for (Map<String, Object> row : rows) {
			Map wf = new LinkedHashMap();
			wf.put("rbID", row.get("RBID"));
			wf.put("name", row.get("NAME"));
			wf.put("description", row.get("DESCRIPTION"));
			wf.put("triggerType", row.get("TRIGGERTYPE"));
			wf.put("triggerDesc", row.get("TRIGGERDESC"));
			workflows.add(wf);
		}
		return workflows;
	}

	/** The tags of workflows: id to name. */
	public Map getAllTags() {
		Map tags = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT t.TAGID, t.TAGNAME FROM Tags t JOIN TagMembers m ON m.TAGID = t.TAGID"
				+ " WHERE m.ENTITYTYPE = 'Workflow' ORDER BY t.TAGNAME")) {
			tags.put(row.get("TAGID"), row.get("TAGNAME"));
		}
		return tags;
	}

	/** The names of the tags of workflows, comma-separated. */
	public String getTagsAsString() {
		return String.join(",", (java.util.Collection<String>) getAllTags().values());
	}

	/** Workflow, or Workflow_N, a name that no workflow has. */
	public String getDefaultWorkflowName() {
		return DefaultName.getName("Workflow", "RunBook", "NAME");
	}

	/** Whether another workflow than wfID (none: any) has the name, in any case. */
	public boolean isWorkflowNameExists(String name, String wfID) {
		return Db.row("SELECT RBID FROM RunBook WHERE UPPER(NAME) = UPPER(?) AND RBID <> ?", name,
				wfID == null || wfID.isEmpty() ? -1L : Long.valueOf(wfID)) != null;
	}

	/** A new workflow (wfName, wfDesc, triggerType, triggerDesc, workflowType): its id. */
	public Long addWorkflow(Map wfProp) {
		return Db.insert("INSERT INTO RunBook (NAME, DESCRIPTION, TRIGGERTYPE, TRIGGERDESC, WORKFLOWTYPE) VALUES (?, ?, ?, ?, ?)", wfProp.get("wfName"),
				wfProp.get("wfDesc"), Integer.valueOf(wfProp.get("triggerType").toString()), wfProp.get("triggerDesc"), wfProp.get("workflowType"));
	}

	/** The workflow wfID takes wfName, wfDesc, triggerType, triggerDesc. */
	public void updateWorkflow(HashMap wfProp) {
		Db.update("UPDATE RunBook SET NAME = ?, DESCRIPTION = ?, TRIGGERTYPE = ?, TRIGGERDESC = ? WHERE RBID = ?", wfProp.get("wfName"),
				wfProp.get("wfDesc"), Integer.valueOf(wfProp.get("triggerType").toString()), wfProp.get("triggerDesc"),
				Long.valueOf(wfProp.get("wfID").toString()));
	}

	/** Deletes the workflow with its tasks, schedule, tags and notification profile. */
	public void deleteWorkflow(Long wfID) throws DataAccessException {
		deleteCriteria(wfID);
		OpManagerTags.getInstance().deleteTag(wfID, "Workflow");
		Db.update("DELETE FROM RunBook WHERE RBID = ?", wfID);
	}

	/** Deletes the workflow's notification profile with its associations and their criteria. */
	public void deleteCriteria(Long wfID) {
		for (Map<String, Object> row : Db.rows("SELECT PROFILEID FROM RunBookNotification WHERE RBID = ?", wfID)) {
			List<Map<String, Object>> criteria = Db.rows("SELECT DISTINCT CRITERIAID FROM ProfileAssociation WHERE PROFILEID = ?", row.get("PROFILEID"));
			NotificationHandler.getInstance().deleteProfile((Long) row.get("PROFILEID"));
			for (Map<String, Object> c : criteria) {
				Db.update("DELETE FROM ProcessMonitorRuleList WHERE CRITERIAID = ?", c.get("CRITERIAID"));
				Db.update("DELETE FROM ProfileCriteriaItems WHERE CRITERIAID = ?", c.get("CRITERIAID"));
				Db.update("DELETE FROM ProfileCriteria WHERE CRITERIAID = ?", c.get("CRITERIAID"));
			}
		}
	}

	private static Criteria rbID(String table, Object wfID) {
		return new Criteria(new Column(table, "RBID"), wfID, QueryConstants.EQUAL);
	}

	/** The workflow's RunBook row. */
	public DataObject getWorkflowForID(long wfID) throws DataAccessException {
		return DataAccess.get("RunBook", rbID("RunBook", wfID));
	}

	/** All workflows' RunBook rows. */
	public DataObject getWorkflowsDO() throws DataAccessException {
		return DataAccess.get("RunBook", (Criteria) null);
	}

	/** The kinds of task. */
	public DataObject getAllTasksDO() throws DataAccessException {
		return DataAccess.get("RunBookTaskDefinition", (Criteria) null);
	}

	/** The workflow's RunBook row with its profile (RunBookNotification) and schedule (RBTaskSchedule) rows. */
	public DataObject getWfDO(Long wfID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("RunBook"));
		sq.addSelectColumn(new Column("RunBook", "*"));
		sq.addSelectColumn(new Column("RunBookNotification", "*"));
		sq.addSelectColumn(new Column("RBTaskSchedule", "*"));
		sq.addJoin(new Join("RunBook", "RunBookNotification", new String[] { "RBID" }, new String[] { "RBID" }, 1));
		sq.addJoin(new Join("RunBook", "RBTaskSchedule", new String[] { "RBID" }, new String[] { "RBID" }, 1));
		sq.setCriteria(rbID("RunBook", wfID));
		return DataAccess.get(sq);
	}

	/** The workflow with the rows of its task tree; the tasks come before the rows that name them. */
	public DataObject getWorkflowDO(Long wfID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("RunBook"));
		sq.addSelectColumn(new Column("RunBook", "*"));
		sq.addSelectColumn(new Column("RunBookTaskAssociation", "*"));
		sq.addJoin(new Join("RunBook", "RunBookTaskAssociation", new String[] { "RBID" }, new String[] { "RBID" }, 1));
		for (String table : TASK_TABLES) {
			sq.addSelectColumn(new Column(table, "*"));
			sq.addJoin(new Join("RunBookTaskAssociation", table, new String[] { "ASSOCID" }, new String[] { "ASSOCID" }, 1));
		}
		sq.setCriteria(rbID("RunBook", wfID));
		return DataAccess.get(sq);
	}

	/**
	 * The task of the association row, as the workflow's XML gives it: associationID, taskID, name, x, y, moID and
	 * deviceDisplayName (a task on another device), dynamicVariables, its other properties, and the tasks that follow it
	 * (nextTask and success, abortTask and abort, failureTask and failure).
	 */
	public Properties getTaskDetails(DataObject rbDO, Row assocRow) throws DataAccessException {
		Properties task = new Properties();
		task.put("associationID", assocRow.get("ASSOCID").toString());
		task.put("taskID", assocRow.get("TASKID").toString());
		task.put("name", assocRow.get("NAME"));
		Row row = rbDO.getRow("RBTaskAssocDisplayProp", assocRow);
		if (row != null) {
			task.put("x", row.get("XCOORD").toString());
			task.put("y", row.get("YCOORD").toString());
		}
		if ((row = rbDO.getRow("RBTaskVsElement", assocRow)) != null) {
			task.put("moID", row.get("MOID").toString());
			Map<String, Object> device = Db.row("SELECT DISPLAYNAME FROM ManagedObject WHERE MOID = ?", row.get("MOID"));
			if (device != null) {
				task.put("deviceDisplayName", device.get("DISPLAYNAME"));
			}
		}
		Properties variables = new Properties();
		for (Iterator<Row> rows = rbDO.getRows("RBTaskAssocVariables", assocRow); rows.hasNext();) {
			row = rows.next();
			variables.put(row.get("PROPNAME"), row.get("PROPVALUE"));
		}
		if (!variables.isEmpty()) {
			task.put("dynamicVariables", variables);
		}
		for (Iterator<Row> rows = rbDO.getRows("RBTaskAssocAdditionalProp", assocRow); rows.hasNext();) {
			row = rows.next();
			task.put(row.get("PROPNAME"), row.get("PROPVALUE"));
		}
		next(rbDO, task, rbDO.getRow("RunBookTaskHierarchy", assocRow), "NEXTTASK", "nextTask", "success");
		next(rbDO, task, rbDO.getRow("RunBookTaskHierarchy", assocRow), "ABORTTASK", "abortTask", "abort");
		next(rbDO, task, rbDO.getRow("RunBookEvalTaskHierarchy", assocRow), "FAILTASK", "failureTask", "failure");
		return task;
	}

	private void next(DataObject rbDO, Properties task, Row hierarchy, String column, String flag, String key) throws DataAccessException {
		Object next = hierarchy == null ? null : hierarchy.get(column);
		if (next != null) {
			Iterator<Row> rows = rbDO.getRows("RunBookTaskAssociation", new Criteria(new Column("RunBookTaskAssociation", "ASSOCID"), next,
					QueryConstants.EQUAL));
			if (rows.hasNext()) {
				task.put(flag, next.toString());
				task.put(key, getTaskDetails(rbDO, rows.next()));
			}
		}
	}

	/** The workflow as its export holds it: name, description, mainTask (where it has tasks); empty for no such workflow. */
	public Map getWfMap(long wfID) throws DataAccessException {
		Map map = new LinkedHashMap();
		DataObject rbDO = getWorkflowDO(wfID);
		Row rbRow = rbDO.getRow("RunBook");
		Row mainTask = rbDO.getRow("RunBookTaskAssocMainTask");
		if (rbRow != null) {
			map.put("name", rbRow.get("NAME"));
			map.put("description", rbRow.get("DESCRIPTION"));
		}
		if (mainTask != null) {
			map.put("mainTask", getTaskDetails(rbDO, rbDO.getRow("RunBookTaskAssociation", mainTask)));
		}
		return map;
	}

	public int getTriggerType(Long wfID) {
		return (Integer) Db.row("SELECT TRIGGERTYPE FROM RunBook WHERE RBID = ?", wfID).get("TRIGGERTYPE");
	}

	public String getWfName(Long wfID) {
		Map<String, Object> row = Db.row("SELECT NAME FROM RunBook WHERE RBID = ?", wfID);
		return row == null ? null : (String) row.get("NAME");
	}

	/** The workflow's schedule row. */
	public DataObject getWfTaskSchedDO(Long wfID) throws DataAccessException {
		return DataAccess.get("RBTaskSchedule", rbID("RBTaskSchedule", wfID));
	}

	public Long getSchedIDForWfID(Long wfID) {
		Map<String, Object> row = Db.row("SELECT SCHED_TASK_ID FROM RBTaskSchedule WHERE RBID = ?", wfID);
		return row == null ? null : (Long) row.get("SCHED_TASK_ID");
	}

	/** The devices that the schedule runs on: MOID to display name. */
	public Map<String, String> getScheduledDevices(Long schedID) {
		return devices("SELECT m.MOID, m.DISPLAYNAME FROM WorkflowScheduleDevices d JOIN ManagedObject m ON m.MOID = d.MOID"
				+ " WHERE d.SCHED_TASK_ID = ? ORDER BY m.DISPLAYNAME", schedID);
	}

	/** The devices of the workflow's schedule: MOID to display name. */
	public Map getAssocDevicesForSchedule(Long wfID) {
		Long schedID = getSchedIDForWfID(wfID);
		return schedID == null ? new LinkedHashMap() : getScheduledDevices(schedID);
	}

	/** The devices whose alarms run the workflow (its profile's associations): MOID to display name. */
	public Map getAssocDevicesForCriteria(Long wfID) {
		return devices("SELECT m.MOID, m.DISPLAYNAME FROM RunBookNotification r JOIN ProfileAssociation a ON a.PROFILEID = r.PROFILEID"
				+ " JOIN ManagedObject m ON m.NAME = a.AGENT WHERE r.RBID = ? ORDER BY m.DISPLAYNAME", wfID);
	}

	/** Takes the device off the workflow's schedule. */
	public void removeAssociatedSchedule(Long wfID, long moID) {
		Db.update("DELETE FROM WorkflowScheduleDevices WHERE MOID = ? AND SCHED_TASK_ID IN (SELECT SCHED_TASK_ID FROM RBTaskSchedule WHERE RBID = ?)",
				moID, wfID);
	}

	/** Each request parameter's values, comma-separated. */
	public Map getParamsAsMap(Map parameterMap) {
		Map params = new HashMap();
		for (Object e : parameterMap.entrySet()) {
			params.put(((Map.Entry) e).getKey(), String.join(",", (String[]) ((Map.Entry) e).getValue()));
		}
		return params;
	}

	// the workflow's profile's associations (a query on ProfileAssociation)
	private SelectQuery associations(Long wfID) {
		SelectQuery sq = new SelectQueryImpl(new Table("ProfileAssociation"));
		sq.addSelectColumn(new Column("ProfileAssociation", "*"));
		sq.addJoin(new Join("ProfileAssociation", "RunBookNotification", new String[] { "PROFILEID" }, new String[] { "PROFILEID" }, 2));
		sq.setCriteria(rbID("RunBookNotification", wfID));
		return sq;
	}

	/**
	 * The workflow's profile's associations (ProfileAssociation), each with its device (ManagedObject), criteria
	 * (ProfileCriteria), time window (NotificationTimeWindow), delay and repeat (DelayedNotificationDetails,
	 * RecurringNotificationDetails).
	 */
	public DataObject getProfileDO(Long wfID) throws DataAccessException {
		SelectQuery sq = associations(wfID);
		String[][] joins = { { "ManagedObject", "AGENT", "NAME" }, { "ProfileCriteria", "CRITERIAID", "CRITERIAID" },
				{ "NotificationTimeWindow", "ID", "ASSOCIATIONID" }, { "DelayedNotificationDetails", "ID", "ASSOCIATIONID" },
				{ "RecurringNotificationDetails", "ID", "ASSOCIATIONID" } };
		for (String[] join : joins) {
			sq.addSelectColumn(new Column(join[0], "*"));
			sq.addJoin(new Join("ProfileAssociation", join[0], new String[] { join[1] }, new String[] { join[2] }, 1));
		}
		return DataAccess.get(sq);
	}

	/** The workflow's profile (NotificationProfile), its association to the device (ProfileAssociation) and its criteria (ProfileCriteria). */
	public DataObject getProfileDO(Long wfID, String deviceName) throws DataAccessException {
		SelectQuery sq = associations(wfID);
		sq.addSelectColumn(new Column("NotificationProfile", "*"));
		sq.addSelectColumn(new Column("ProfileCriteria", "*"));
		sq.addJoin(new Join("ProfileAssociation", "NotificationProfile", new String[] { "PROFILEID" }, new String[] { "PROFILEID" }, 2));
		sq.addJoin(new Join("ProfileAssociation", "ProfileCriteria", new String[] { "CRITERIAID" }, new String[] { "CRITERIAID" }, 2));
		sq.setCriteria(rbID("RunBookNotification", wfID).and(new Column("ProfileAssociation", "AGENT"), deviceName, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/** The workflow (RunBook), its profile's association to the device with its criteria, and the device's Node row; empty where it has none. */
	public DataObject getDeviceProfileDO(Long wfID, String deviceName) throws DataAccessException {
		SelectQuery sq = associations(wfID);
		sq.addSelectColumn(new Column("RunBook", "*"));
		sq.addSelectColumn(new Column("ProfileCriteria", "*"));
		sq.addSelectColumn(new Column("Node", "*"));
		sq.addJoin(new Join("RunBookNotification", "RunBook", new String[] { "RBID" }, new String[] { "RBID" }, 2));
		sq.addJoin(new Join("ProfileAssociation", "ProfileCriteria", new String[] { "CRITERIAID" }, new String[] { "CRITERIAID" }, 2));
		sq.addJoin(new Join("ProfileAssociation", "Node", new String[] { "AGENT" }, new String[] { "NAME" }, 1));
		sq.setCriteria(rbID("RunBookNotification", wfID).and(new Column("ProfileAssociation", "AGENT"), deviceName, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/** The workflow's profile (RunBookNotification) with its associations (ProfileAssociation). */
	public DataObject getProfileDOForWfID(Long wfID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("RunBookNotification"));
		sq.addSelectColumn(new Column("RunBookNotification", "*"));
		sq.addSelectColumn(new Column("ProfileAssociation", "*"));
		sq.addJoin(new Join("RunBookNotification", "ProfileAssociation", new String[] { "PROFILEID" }, new String[] { "PROFILEID" }, 1));
		sq.setCriteria(rbID("RunBookNotification", wfID));
		return DataAccess.get(sq);
	}

	/** The workflow's profile's NotificationProfile row. */
	public DataObject getProfileId(long wfID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("NotificationProfile"));
		sq.addSelectColumn(new Column("NotificationProfile", "*"));
		sq.addJoin(new Join("NotificationProfile", "RunBookNotification", new String[] { "PROFILEID" }, new String[] { "PROFILEID" }, 2));
		sq.setCriteria(rbID("RunBookNotification", wfID));
		return DataAccess.get(sq);
	}

	/** The inventory's device for a device of another product of the suite (IT360), made where missing: its name. */
	public String addDummyMOForExternalDevice(String moID, Properties deviceProps) {
		String name = deviceProps.getProperty(moID);
		if (name != null) {
			addDummyMOForExternalDevice(moID, name);
		}
		return name;
	}

	public void addDummyMOForExternalDevice(String moID, String displayName) {
		Db.update("MERGE INTO ManagedObject (NAME, DISPLAYNAME) KEY (NAME) VALUES (?, ?)", displayName, displayName);
	}

	/** The Windows services that the server monitors (WinServices): display name to service name. */
	public Map getAllServices() {
		Map services = new TreeMap();
		for (Map<String, Object> row : Db.rows("SELECT DISPLAYNAME, SERVICENAME FROM WinServices")) {
			services.put(row.get("DISPLAYNAME"), row.get("SERVICENAME"));
		}
		return services;
	}

	/** Whether the device stands for a device of another product of the suite (IT360): one made for it, of no type. */
	public boolean isExternalMO(String moID) {
		return Db.row("SELECT MOID FROM ManagedObject WHERE CAST(MOID AS VARCHAR) = ? AND TYPE IS NULL", moID) != null;
	}

	/** What the suite's product tells of its device: the stand-in server has no such product, so nothing. */
	public JSONObject getExternalMODetails(String moID, String name) {
		return null;
	}
}
