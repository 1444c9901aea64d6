package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.me.opmanager.webclient.admin.ipsla.IPSLAMonitorsAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The IP SLA screens' monitor list: the monitors of the request's kind
 * (monitorType VoIPMonitor: VoIP jitter monitors; else WAN echo monitors),
 * grouped by collector, and how many probes they hold.
 */
public class IpslaWebClientUtil {

	public static void getProbeDetails(HttpServletRequest request) {
		String type = "VoIPMonitor".equals(request.getParameter("monitorType")) ? "Voip" : "Echo";
		List probes = IPSLAMonitorsAction.getAllProbeDetails(type);
		request.setAttribute("probeDetails", probes);
		request.setAttribute("noOfProbes", Integer.valueOf(IPSLAMonitorsAction.getNoOfIpslaProbes(type)));
	}
}
