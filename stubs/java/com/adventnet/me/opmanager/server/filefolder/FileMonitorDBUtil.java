/*
 * Stand-in for the monitoring server's file and folder monitors: those of the
 * devices and the templates (no MOID), kept in the stand-in server's database
 * (FileFolderMonitors, TYPE FILE or FOLDER).
 */
package com.adventnet.me.opmanager.server.filefolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class FileMonitorDBUtil {

	private static final FileMonitorDBUtil INSTANCE = new FileMonitorDBUtil();

	public static FileMonitorDBUtil getInstance() {
		return INSTANCE;
	}

	/** The device's file monitors: each filemonitorid with its monitorname. */
	public List getFileDetails(Long moID) {
		return monitors("FILE", moID, "filemonitorid");
	}

	/** The device's folder monitors: each foldermonitorid with its monitorname. */
	public List getFolderDetails(Long moID) {
		return monitors("FOLDER", moID, "foldermonitorid");
	}

	private List monitors(String type, Long moID, String idKey) {
		List monitors = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT MONITORID, MONITORNAME FROM FileFolderMonitors WHERE TYPE = ? AND MOID = ?", type, moID)) {
			Properties monitor = new Properties();
			monitor.setProperty(idKey, row.get("MONITORID").toString());
			monitor.setProperty("monitorname", (String) row.get("MONITORNAME"));
			monitors.add(monitor);
		}
		return monitors;
	}

	/** The templates of the type (FILE or FOLDER): each fileFolderMonitiorID with its templateName. */
	public List<Map> getTemplateMonitors(String type) {
		List<Map> templates = new ArrayList<Map>();
		for (Map<String, Object> row : Db.rows("SELECT MONITORID, MONITORNAME FROM FileFolderMonitors WHERE TYPE = ? AND MOID IS NULL", type)) {
			Map template = new HashMap();
			template.put("fileFolderMonitiorID", row.get("MONITORID"));
			template.put("templateName", row.get("MONITORNAME"));
			templates.add(template);
		}
		return templates;
	}
}
