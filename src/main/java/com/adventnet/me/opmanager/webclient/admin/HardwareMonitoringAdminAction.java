/*
 * Struts action that shows and changes the global hardware monitoring settings. It always
 * publishes the stored polling interval, suppression flag and monitoring flag as request
 * attributes. When alarm, monitoring and interval are all present, it applies them to the sensors,
 * persists them, and overwrites those attributes with the submitted values. It then forwards to
 * hardwareAlarmMonitoring with result "true". Without all three it shows hardwareMonitoring with
 * an empty result.
 */
package com.adventnet.me.opmanager.webclient.admin;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.calvodex.opmanager.hardwaremonitoring.util.HardwareSensorUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HardwareMonitoringAdminAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String hardwareAlarm = request.getParameter("alarm");
        String hardwareMonitoring = request.getParameter("monitoring");
        String interval = request.getParameter("interval");
        String result = "";
        try {
            Properties hardwareProp = HardwareSensorUtil.getGlobalHardwareProps();
            request.setAttribute("monitoringInterval", hardwareProp.get("POLLING_INTERVAL"));
            request.setAttribute("hardwareAlarm", hardwareProp.get("IS_SUPPRESSED"));
            request.setAttribute("hardwareMonitoring", hardwareProp.get("IS_MONITORED"));
            // All three parameters are needed; a partial submission is handled as a plain page
            // view.
            if (hardwareAlarm != null && hardwareMonitoring != null && interval != null) {
                // A non-numeric interval throws NumberFormatException here, before anything is
                // changed, and the catch turns it into result "false".
                int monitoringInterval = Integer.parseInt(interval);
                HardwareSensorUtil.enableorDisableHardwareMonitoring(hardwareMonitoring, hardwareAlarm, monitoringInterval);
                // Sensors are switched before the stored properties are written, so if the first
                // call throws, the second is skipped.
                HardwareSensorUtil.setGlobalHardwareProps(monitoringInterval, hardwareMonitoring, hardwareAlarm);
                result = "true";
                request.setAttribute("result", result);
                request.setAttribute("monitoringInterval", interval);
                request.setAttribute("hardwareAlarm", hardwareAlarm);
                request.setAttribute("hardwareMonitoring", hardwareMonitoring);
                return mapping.findForward("hardwareAlarmMonitoring");
            }
        } catch (Exception ex) {
            OpManagerLogger.printErr(1,"[HardwareMonitoring Exception] :: Error while updating the PolledData and HardwareComponent Table",ex);
            result = "false";
            request.setAttribute("result", result);
            return mapping.findForward("hardwareAlarmMonitoring");
        }
        request.setAttribute("result", result);
        return mapping.findForward("hardwareMonitoring");
    }
}
