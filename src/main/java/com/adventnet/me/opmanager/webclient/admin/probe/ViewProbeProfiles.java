/*
 * Struts action that either deletes a probe server or builds the probe listing page. Delete writes
 * "success" or "failed" as plain text and returns no forward. The listing path reads a map from
 * each probe name to its server entries, where two entries mark a failover pair. It adds
 * connection state and counts through updateProbeDetails, replaces raw serverStatus codes with
 * localized labels, and forwards to "viewprobes" with the map in the request attribute rsProps.
 * addUpStatus decides connectivity by comparing the time since the last update with the severity
 * idle thresholds.
 */
package com.adventnet.me.opmanager.webclient.admin.probe;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.extranet.remote.services.noc.RegionalServerHandler;
import com.me.opmanager.extranet.utils.server.NmsWrapperUtil;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewProbeProfiles extends Action {

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
        String operation = request.getParameter("operation");
        if(operation!=null && operation.equals("delete")){
            String probeName = request.getParameter("probeName");
            boolean result = RegionalServerHandler.getInstance().deleteRegionalServer(probeName, request.getParameter("serverRole"));
            PrintWriter out = response.getWriter();
            if(result){
                out.print("success");
            }else{
                out.print("failed");
            }
            return null;
        }
        boolean securedFlag = request.isSecure();
        Hashtable rsProps = new Hashtable();
        String protocol = securedFlag ? "https" : "http";
        Map<String, List<Map<String,String>>> probeDetails = OpManagerDBUtil.getInstance().getProbeDetails();
        boolean failOverEnabled = false;
        
        // Deletion stays allowed unless the parameter equals FALSE in any letter case. A missing
        // parameter also leaves it allowed.
        String probeDeletionFlag = NmsUtil.getParameter("SHOW_DELETE_PROBE_ACTION");
        
        String tmp = "true";
        if("FALSE".equalsIgnoreCase(probeDeletionFlag)){
        	tmp = "false";
        }
        request.setAttribute("allowProbeDeletion", tmp);
        
        for (Map.Entry<String, List<Map<String,String>>> entry : probeDetails.entrySet()) {
            String probeName = entry.getKey();
            List<Map<String,String>> probeList = entry.getValue();
            // A list of exactly two entries counts as a failover pair.
            failOverEnabled |= (probeList.size() == 2);
            boolean statusUpdated = false;
            for (Map<String,String> probes : probeList) {
                // Upgrade-failed entries always get stats. Otherwise stats go to the only entry of
                // a single-server probe or to the ACTIVE entry of a pair. Its label then depends
                // on its mode and on whether its severity string matches the clear severity
                // number. SHUTDOWN and STANDBY entries get a label only.
                if ("UpgradeFailed".equals(probes.get("serverStatus"))) {
                    updateProbeDetails(probes);
                    statusUpdated = true;
                    probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.upgrade.status"));
                } else if (probeList.size() == 1 || "ACTIVE".equals(probes.get("serverStatus"))) {
                    updateProbeDetails(probes);
                    statusUpdated = true;
                    if ("PRIMARY".equals(probes.get("serverMode"))) {
                        if(Integer.toString(SeverityInfo.getInstance().getClear()).equals(probes.get("severity"))) {
                            probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.primary.running"));
                        } else {
                            probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.primary.running.conn.lost"));
                        }
                    } else if(Integer.toString(SeverityInfo.getInstance().getClear()).equals(probes.get("severity"))) {
                        probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.acting.primary"));
                    } else {
                        probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.acting.primary.conn.lost"));
                    }
                } else if ("SHUTDOWN".equals(probes.get("serverStatus"))) {
                    probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.down"));
                } else if ("STANDBY".equals(probes.get("serverStatus"))) {
                    probes.put("serverStatus", NmsUtil.GetString("webclient.admin.probe.standby"));
                }
                // Each backslash is doubled, so a share path like \\host\dir is stored as
                // \\\\host\\dir.
                if( probes.get("sharedUrl") != null) {
                    String url = probes.get("sharedUrl");
                    url = url.replace("\\", "\\\\");
                    probes.put("sharedUrl", url);
                }
            }
            // A pair with no active or upgrade-failed entry still gets stats on its first entry,
            // so every probe has at least one entry with counts.
            if (!statusUpdated) {
                updateProbeDetails(probeList.get(0));
            }
        }
        request.setAttribute("protocol",protocol);
        request.setAttribute("rsProps",probeDetails);
        return mapping.findForward("viewprobes");
    }

    /**
     * Looks up the probe's topology object by name and adds isConnected, the device and interface
     * counts, the formatted last contact time and the polls per second to the entry map in place.
     * A missing or non-numeric lastUpdateTime throws NumberFormatException out to execute.
     */
    private void updateProbeDetails(Map<String,String> probes)
            throws Exception {
        String name = probes.get("name");
        Properties prr = ((TopoAPI) NmsUtil.getAPI("TopoAPI")).getByName(name).getProperties();
        String connected = addUpStatus(prr) ? "true" : "false";
        String deviceCount = Integer.toString(OpManagerDBUtil.getInstance().getProbeOpManagerObjectCount(name));
        String intfCount = Integer.toString(OpManagerDBUtil.getInstance().getProbeInterfaceCount(name));
        String lastContact = ReportUtil.getInstance().formatDefaultTime(new Long(prr.getProperty("lastUpdateTime")).longValue());
        String pollsPerSecond = OpManagerDBUtil.getInstance().getPdPerSec(name);
        probes.put("isConnected", connected);
        probes.put("deviceCount", deviceCount);
        probes.put("intfCount", intfCount);
        probes.put("lastContact", lastContact);
        probes.put("pollsPerSecond", pollsPerSecond);
    }

	/**
	 * Returns false at once while isInstallation is "true". A missing or unparsable property also
	 * gives false, because the exception is caught and logged.
	 */
	public static boolean addUpStatus(Properties p) {
		String coldStart = p.getProperty("isInstallation");
		if (coldStart != null && coldStart.equals("true")) {
			return false;
		}
		try {
			long updateTime = Long.parseLong(p.getProperty("lastUpdateTime"));
			long currentTime = System.currentTimeMillis();
			int pollInterval = Integer.parseInt(p.getProperty("pollInterval"));// in
																				// seconds
			long commInterval = ((currentTime - updateTime) / 1000) - pollInterval;
			SeverityInfo sevInfo = NmsWrapperUtil.getSeverityInfo();
			Vector Names = sevInfo.getNames(3);
			// Holds every severity name except the last, in reverse order, so sevValues[0] comes
			// from the second-to-last name.
			int sevValues[] = new int[Names.size() - 1]; // -1 for ignoring
															// the clear value
			for (int i = (Names.size() - 2), j = 0; i >= 0; i--, j++) {
				sevValues[j] = sevInfo.getValue((String) Names.elementAt(i));
			}
			// values must hold at least as many thresholds as sevValues, matched by index.
			int values[] = NmsWrapperUtil.getIdleTimeValues(pollInterval);

			int status = sevInfo.getClear();
			// Walking from the highest index down, each exceeded threshold overwrites status, so
			// the lowest exceeded index wins. If values were 300, 600 and 900 and commInterval
			// were 700, index 1 and then index 0 would match, leaving sevValues[0]. Only when no
			// threshold is exceeded does status stay clear and the method report the probe as up.
			for (int i = sevValues.length - 1; i >= 0; i--) {
				if (commInterval > values[i]) {
					status = sevValues[i];
				}
			}
			boolean isup = NmsWrapperUtil.getSeverityInfo().isClear(status);
			return isup;
		} catch (Exception e) {
			System.err.println("Exception while fetching ManagedObject for the region Properties: " + p + " " + e.getMessage());
		}
		return false;
	}

}
