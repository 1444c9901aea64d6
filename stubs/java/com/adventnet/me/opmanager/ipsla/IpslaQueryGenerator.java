/*
 * Stand-in for the monitoring server's IP SLA queries: the SQL of the probes
 * of one kind, and of the monitor holding an operation id. The per-probe
 * entity details (status, alerts, VoIP statistics) are not kept by the
 * stand-in server, and no job asks for them.
 */
package com.adventnet.me.opmanager.ipsla;

public class IpslaQueryGenerator {

	private static final IpslaQueryGenerator INSTANCE = new IpslaQueryGenerator();

	public static IpslaQueryGenerator getInstance() {
		return INSTANCE;
	}

	/** One row per probe of that collector type (Echo, PathEcho, Voip); none for another type. */
	public String getAllIpslaProbesQry(String type) {
		String typeId = "Voip".equals(type) ? "9" : "PathEcho".equals(type) ? "2" : "Echo".equals(type) ? "1" : "-1";
		return "SELECT ProbeGroup.PROBE_ID FROM ProbeGroup JOIN Collector ON Collector.PROBEGROUP_ID = ProbeGroup.PROBEGROUP_ID"
				+ " WHERE Collector.COLLECTORTYPE_ID = " + typeId;
	}

	/** The probe that holds the router's operation id, if any. */
	public String getMonitorWithOperId(String operationId) {
		return "SELECT PROBE_ID FROM IpEcho WHERE OPERATIONID = " + Integer.parseInt(operationId);
	}

	public String getAllEchoProbeDetailsQry() {
		throw new UnsupportedOperationException("The stand-in server keeps no probe status or alerts");
	}

	public String getAllVoipProbeDetailsQry() {
		throw new UnsupportedOperationException("The stand-in server keeps no VoIP statistics");
	}
}
