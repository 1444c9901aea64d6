/*
 * Stand-in for the monitoring server's workflow logs: the runs of workflows
 * (RBookExec_1) with their workflow, device and the run's log (RBExecLog_1,
 * RBLogDetails_1), newest first, as the request attribute logs: each run's
 * EXECUTIONID, RBID, WFNAME, MOID, DISPLAYNAME, STARTTIME, ENDTIME (ms; none
 * while it runs), TRIGGERINSTANCE, LOGSEVERITY, LOGMESSAGE.
 */
package com.adventnet.me.opmanager.server.reports;

import com.adventnet.nms.util.NmsUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import standin.Db;

public class RunBookLogs {

	private static final String RUNS = "SELECT e.EXECUTIONID, e.RBID, r.NAME AS WFNAME, e.MOID, m.DISPLAYNAME, e.STARTTIME, e.ENDTIME,"
			+ " e.TRIGGERINSTANCE, d.LOGSEVERITY, d.LOGMESSAGE FROM RBookExec_1 e JOIN RunBook r ON r.RBID = e.RBID"
			+ " LEFT JOIN ManagedObject m ON m.MOID = e.MOID LEFT JOIN RBExecLog_1 l ON l.EXECUTIONID = e.EXECUTIONID"
			+ " LEFT JOIN RBLogDetails_1 d ON d.LOGID = l.LOGID";

	/** The text of a log message: the server's text where the message is a key of one. */
	public static String formatLogMessage(String message) {
		return NmsUtil.GetString(message);
	}

	/** The last 100 runs. */
	public void getRecentLogs(HttpServletRequest request, HttpServletResponse response) throws DataNotFoundException {
		show(request, Db.rows(RUNS + " ORDER BY e.EXECUTIONID DESC LIMIT 100"));
	}

	/** The runs triggered by the alarms of the entity. */
	public void initAlarmLogs(HttpServletRequest request, HttpServletResponse response) throws DataNotFoundException {
		getAlarmLogs(request, response);
	}

	public void getAlarmLogs(HttpServletRequest request, HttpServletResponse response) throws DataNotFoundException {
		request.setAttribute("entity", request.getParameter("entity"));
		show(request, Db.rows(RUNS + " WHERE e.TRIGGERINSTANCE = ? ORDER BY e.EXECUTIONID DESC", request.getParameter("entity")));
	}

	private void show(HttpServletRequest request, List<Map<String, Object>> runs) throws DataNotFoundException {
		if (runs.isEmpty()) {
			throw new DataNotFoundException(NmsUtil.GetString("webclient.workflow.logs.nodata"));
		}
		for (Map<String, Object> run : runs) {
			Object message = run.get("LOGMESSAGE");
			run.put("LOGMESSAGE", message == null ? null : formatLogMessage(message.toString()));
		}
		request.setAttribute("logs", runs);
	}
}
