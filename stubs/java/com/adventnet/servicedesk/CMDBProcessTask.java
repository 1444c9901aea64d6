/*
 * Stand-in for the help-desk plugin's process: it starts only where the plugin
 * is present (setting servicedesk.plugin), and runs while it is started and
 * its server (CMDBUtil.getServerUrl) answers.
 */
package com.adventnet.servicedesk;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

public class CMDBProcessTask {

	private static final CMDBProcessTask INSTANCE = new CMDBProcessTask();

	public static CMDBProcessTask getInstance() {
		return INSTANCE;
	}

	/** Whether the plugin started. */
	public boolean initiateCMDBPlugin() {
		SdeskConstants.isProcessStarted = SdeskConstants.isSDPPluginPresent;
		return SdeskConstants.isProcessStarted;
	}

	public void stopCMDBPlugin() {
		SdeskConstants.isProcessStarted = false;
	}

	/** ServiceDeskServerRunning, or ServiceDeskServerDown. */
	public String checkCMDBProcessRunning() {
		if (SdeskConstants.isProcessStarted) {
			GetMethod get = new GetMethod(CMDBUtil.getServerUrl("/"));
			try {
				if (new HttpClient().executeMethod(get) / 100 == 2) {
					return "ServiceDeskServerRunning";
				}
			} catch (IOException e) {
				System.err.println("The help-desk plugin's server does not answer: " + e);
			} finally {
				get.releaseConnection();
			}
		}
		return "ServiceDeskServerDown";
	}
}
