/*
 * Stand-in for the monitoring server's data utilities: the current version of
 * each kind of template that the server exports and imports.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

public class OpmDataUtil {

	private static final OpmDataUtil INSTANCE = new OpmDataUtil();

	private static final Properties TEMPLATE_VERSIONS = new Properties();

	static {
		// version 2 keeps a threshold per severity; version 1 kept one threshold
		TEMPLATE_VERSIONS.setProperty("ScriptTemplate", "2");
		// version 2 names each task's kind by its id (taskID); version 1 named it (taskName)
		TEMPLATE_VERSIONS.setProperty("Workflow", "2");
	}

	public static OpmDataUtil getInstance() {
		return INSTANCE;
	}

	public static Properties getTemplateVersions() {
		return (Properties) TEMPLATE_VERSIONS.clone();
	}
}
