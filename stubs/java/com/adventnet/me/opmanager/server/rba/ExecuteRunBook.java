/*
 * Stand-in for the monitoring server's workflow runner: a run of a workflow on
 * a device (RBookExec_1) runs the workflow's tasks from its main task, each on
 * the device of the run or on the task's own (RBTaskVsElement); after a task
 * that succeeded comes its next task (success), after one that failed its
 * failure task, else its abort task. Send Mail mails through the primary mail
 * server (JavaMail), Check URL fetches the URL (UrlDataHandler); the other
 * kinds of task act on devices or other products, which is recorded in
 * ProductRequests, where those allow it: a Windows service task reads the
 * device's services with the task's account (NTServicesUtil) and fails where
 * the service is not among them, Log a Ticket asks the licence for the help
 * desk add-on (OpManagerUtil.checkForAddOn, refused), Execute NCM Template
 * needs the configuration manager installed (NCMRequestUtil); a task refused
 * so fails. Each task leaves a log (RBTaskLog_1 with its message in
 * RBLogDetails_1), the run one more (RBExecLog_1). Runs under way are
 * currentJobs, by run id.
 */
package com.adventnet.me.opmanager.server.rba;

import com.adventnet.me.opmanager.server.NoDataFoundException;
import com.adventnet.me.opmanager.server.service.NTServicesUtil;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.urlmonitor.UrlDataHandler;
import com.adventnet.ncm.NCMRequestUtil;
import com.adventnet.nms.smtp.SmtpMailer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import standin.Db;
import standin.StandInServer;

public class ExecuteRunBook {

	/** Severities of the logs: a task or run that succeeded (Clear), one that failed (Critical). */
	static final int SUCCESS = 5, FAILURE = 1;

	public static final Map currentJobs = new Hashtable();

	private final TaskInput input;

	private final RBExecutionResult result = new RBExecutionResult();

	private Long executionID;

	public ExecuteRunBook(TaskInput input) {
		this.input = input;
	}

	/** Records the run, not yet started: its id. */
	public Long initialize() {
		executionID = Db.insert("INSERT INTO RBookExec_1 (RBID, MOID, TRIGGERTYPE, TRIGGEREDBY, TRIGGERINSTANCE, STARTTIME) VALUES (?, ?, ?, ?, ?, ?)",
				input.rbID, input.moID, input.triggerType, input.trigger.type, input.trigger.instance, System.currentTimeMillis());
		currentJobs.put(executionID, result);
		return executionID;
	}

	/** Runs the workflow's tasks; NoDataFoundException where the workflow or the device is not there. */
	public void execute() throws NoDataFoundException {
		int tasks = 0, failed = 0;
		try {
			String wfName = RunBookUtil.getInstance().getWfName(input.rbID);
			Map<String, Object> device = Db.row("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE MOID = ?", input.moID);
			if (wfName == null || device == null) {
				String message = wfName == null ? "No workflow " + input.rbID : "No device " + input.moID;
				log("RBExecLog_1", null, FAILURE, message);
				throw new NoDataFoundException(message);
			}
			Properties task = (Properties) RunBookUtil.getInstance().getWfMap(input.rbID).get("mainTask");
			for (; task != null; tasks++) {
				long moID = task.containsKey("moID") ? Long.parseLong(task.getProperty("moID")) : input.moID;
				result.started(new RBExecutionResult.Task(task.getProperty("name")), input.rbID, moID);
				String[] outcome = run(task, moID);
				boolean ok = outcome[0] == null;
				failed += ok ? 0 : 1;
				log("RBTaskLog_1", task, ok ? SUCCESS : FAILURE, ok ? outcome[1] : outcome[0]);
				task = (Properties) task.get(ok ? "success" : task.containsKey("failure") ? "failure" : "abort");
			}
			log("RBExecLog_1", null, failed == 0 ? SUCCESS : FAILURE, "Workflow " + wfName + " ran on " + device.get("DISPLAYNAME") + ": " + tasks
					+ " tasks, " + failed + " failed");
		} catch (NoDataFoundException e) {
			throw e;
		} catch (Exception e) {
			log("RBExecLog_1", null, FAILURE, "Workflow failed: " + e);
		} finally {
			Db.update("UPDATE RBookExec_1 SET ENDTIME = ? WHERE EXECUTIONID = ?", System.currentTimeMillis(), executionID);
			currentJobs.remove(executionID);
		}
	}

	// a log message, and the task's log (RBTaskLog_1, with the task) or the run's (RBExecLog_1)
	private void log(String table, Properties task, int severity, String message) {
		long logID = Db.insert("INSERT INTO RBLogDetails_1 (LOGSEVERITY, LOGMESSAGE, LOGTIME) VALUES (?, ?, ?)", severity, message,
				System.currentTimeMillis());
		if (task == null) {
			Db.update("INSERT INTO RBExecLog_1 (EXECUTIONID, LOGID) VALUES (?, ?)", executionID, logID);
			return;
		}
		String moID = result.getCurrentExecDetails().get("moID");
		Db.update("INSERT INTO RBTaskLog_1 (LOGID, EXECUTIONID, TASKNAME, MOID) VALUES (?, ?, ?, ?)", logID, executionID, task.getProperty("name"),
				Long.valueOf(moID));
		Map log = new HashMap();
		log.put("logID", logID);
		log.put("taskName", task.getProperty("name"));
		log.put("logSeverity", severity);
		log.put("logMessage", message);
		result.logged(log);
	}

	// the task's outcome on the device: { null, what was done } or { why it failed }
	private String[] run(Properties task, long moID) throws Exception {
		Map<String, Object> kind = Db.row("SELECT NAME FROM RunBookTaskDefinition WHERE TASKID = ?", Long.valueOf(task.getProperty("taskID")));
		Map<String, Object> device = Db.row("SELECT NAME FROM ManagedObject WHERE MOID = ?", moID);
		if (device == null) {
			return new String[] { "No device " + moID };
		}
		String name = (String) kind.get("NAME");
		if (name.equals("Send Mail")) {
			Properties server = MailServerHandler.getPrimaryMailServer();
			if (server == null) {
				return new String[] { "No mail server settings" };
			}
			String to = task.getProperty("toAddress", server.getProperty("emailid"));
			boolean auth = "true".equals(server.getProperty("requiresauth"));
			new SmtpMailer(server.getProperty("mailservername"), task.getProperty("fromAddress", server.getProperty("fromemailid")), to.split(","),
					task.getProperty("subject", ""), null, auth ? server.getProperty("mailusername") : null, server.getProperty("mailpassword"),
					server.getProperty("mailserverport"), "true".equals(server.getProperty("securemode"))).sendMessage(task.getProperty("message", ""));
			return new String[] { null, "Mail sent to " + to };
		}
		if (name.equals("Check URL")) {
			Properties url = new Properties();
			for (String key : new String[] { "url", "method", "matchContent", "timeout", "userName", "password", "queryString" }) {
				if (task.containsKey(key)) {
					url.setProperty(key, task.getProperty(key));
				}
			}
			Properties fetched = UrlDataHandler.getInstance().checkUrlData(url);
			return fetched.containsKey("errormsg") ? new String[] { fetched.getProperty("errormsg") } : new String[] { null, fetched.getProperty("msg") };
		}
		if (name.equals("Log a Ticket") && !OpManagerUtil.getInstance().checkForAddOn("ServiceDeskPlus")) {
			return new String[] { "The licence allows no help desk add-on" };
		}
		if (name.startsWith("Execute NCM") && !NCMRequestUtil.isNCMInstalled()) {
			return new String[] { "The configuration manager is not installed" };
		}
		if (name.endsWith("Windows Service")) {
			TreeMap services = new TreeMap();
			String error = NTServicesUtil.getInstance().discoverServicesFromDevice((String) device.get("NAME"), task.getProperty("userName"),
					task.getProperty("password"), services);
			boolean found = false;
			for (Object service : services.values()) {
				found |= ((Properties) service).getProperty("serviceName").equals(task.getProperty("serviceName"));
			}
			if (error != null || !found) {
				return new String[] { error != null ? error : "No service " + task.getProperty("serviceName") + " on " + device.get("NAME") };
			}
		}
		Map details = new TreeMap();
		for (Map.Entry<Object, Object> e : task.entrySet()) {
			if (!(e.getValue() instanceof Properties)) {
				details.put(e.getKey(), e.getValue());
			}
		}
		StandInServer.record(name.equals("Log a Ticket") ? "servicedesk" : name.startsWith("Execute NCM") ? "ncm" : "device", name,
				device.get("NAME") + " " + details);
		return new String[] { null, name + " on " + device.get("NAME") + " requested" };
	}
}
