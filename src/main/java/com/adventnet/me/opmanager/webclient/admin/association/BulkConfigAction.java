/*
 * Builds the menu of bulk configuration tasks. Each entry is a one-key Properties that maps a task
 * code to its localized label, and the list goes into the request as "list" before forwarding to
 * MAIN.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class BulkConfigAction extends Action{


    public ActionForward execute (ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {

        DynaValidatorForm dynForm = (DynaValidatorForm) form;
        String selectedName = (String) dynForm.get("selectedName");
        // The codes and the labels below are parallel arrays, so entry i of each must describe the
        // same task. Reorder or extend them together.
        String[] configArr = {
                                "PERFORMANCEMONITORS",
                                "NOTIFICATION",
                                "DELETE_PROFILE",
                                "GRAPH",
                                "EVENT",
                                "DEPENDENCY",
                                "CREDENTIALS",
                                "DELETE",
                                "MANAGE_UNMANAGE",
                                "ALARM_SUPPRESSION"
                                };

        String[] configDisplayArr = {
                                     NmsUtil.GetString("webclient.admin.qcw.perf"),
                                     NmsUtil.GetString("webclient.admin.qcw.notif"),
                                     NmsUtil.GetString("webclient.admin.qcw.notif2"),
                                     NmsUtil.GetString("webclient.admin.qcw.monitor"),
                                     NmsUtil.GetString("webclient.admin.qcw.event"),
                                     NmsUtil.GetString("webclient.admin.qcw.dependent"),
                                     NmsUtil.GetString("webclient.admin.qcw.associatecred"),
                                     NmsUtil.GetString("webclient.admin.qcw.del"),
                                     NmsUtil.GetString("webclient.admin.qcw.manage"),
                                     NmsUtil.GetString("webclient.admin.qcw.alarmsuppression")
                                     };
        Vector v = getQCVector(configArr,configDisplayArr);
        request.setAttribute("list",v);

        return mapping.findForward("MAIN");
    }



    /**
     * Skips EVENT in IT360 mode or when Windows event log management is not supported, and skips
     * GRAPH in IT360 mode. count tracks the next free position, so add(count, p) appends. For
     * example, IT360 mode yields 8 of the 10 entries.
     */
    private Vector getQCVector(String[] arr,String[] displayArr){


        Vector v =  new Vector();
        int count =0;
        int len = arr.length;

        for(int i=0;i<len;i++)
        {
            Properties p = new Properties();
            if (arr[i].equals("EVENT") )
            {
                if (IT360Util.isIT360 || !EventLogUtil.doesOpMSupportWinEvtLogMgmt()){
                    continue;
                }
                else{
                    p.setProperty(arr[i],displayArr[i]);
                }
            }
            else if (arr[i].equals("GRAPH") && IT360Util.isIT360){
                continue;}
            else{
                p.setProperty(arr[i],displayArr[i]);
            }
            v.add(count,p);
            count++;
        }
        return v;
    }
}
