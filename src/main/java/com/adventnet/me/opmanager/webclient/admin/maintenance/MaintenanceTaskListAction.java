/*
 * Struts action that deletes the maintenance tasks listed in the keys parameter and then shows the
 * task list. For a valid id list, it first reads each task's devices from MaintenanceDevices. It
 * then finds the Schedule rows linked to the tasks through their manage or unmanage schedule ids,
 * drops those ids from TimeMap, removes the schedules and writes an audit entry. Next it deletes
 * the MaintenanceTask and MaintenanceDevices rows, and finally calls endMaintenance for every
 * device of every deleted task. Any error in that sequence is printed and stops the remaining
 * steps, and the list page is still forwarded.
 */
package com.adventnet.me.opmanager.webclient.admin.maintenance;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.scheduler.DoMaintenance;
import com.adventnet.me.opmanager.server.scheduler.TimeMap;
import com.adventnet.me.opmanager.server.scheduler.persistence.DataObject;
import com.adventnet.me.opmanager.server.scheduler.persistence.PersistenceUtil;
import com.adventnet.me.opmanager.server.scheduler.persistence.Row;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MaintenanceTaskListAction extends Action
{
    private static LogUser out = LogMgr.MISCUSER;
    private static LogUser err = LogMgr.MISCERR;
    /**
     * Shared audit operation map; only the delete-downtime entry is read here.
     */
    Map operationsMap = OpManagerServerUtil.auditOperations;

    /**
     * A missing or non-matching keys value skips all deletion and only sets the request attributes
     * and forwards.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // For example, "12, -3,7" is accepted, while "", "12," and "12;x" are rejected and delete
        // nothing.
        String keys = request.getParameter("keys");
        NmsLogMgr.SCHEDULE.log(" MaintenanceTaskListAction  called "+keys, 4);
        // keys is spliced into SQL below, so only a comma-separated list of ids is accepted
        if (keys != null && keys.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*"))
        {
            try
            {
                // This must run before anything is removed: MaintenanceDevices is deleted below,
                // after which no device would get endMaintenance, and a failing query must leave
                // the tasks and their schedules whole.
                Map deviceMap = getMaintenanceDeviceMap(keys);
                // The two table names select which rows each DataObject view returns from the same
                // query.
                String scheduleTableName = "Schedule";
                String parentTab = "MaintenanceTask";

                // A Schedule row qualifies if it is the manage or the unmanage schedule of a
                // listed task. MS_NAME comes only through mt1, so a row matched solely as an
                // unmanage schedule carries a null name.
                String scheCriteria1 = "select "
                        + "Schedule.S_SCHEDULEID,mt1.MS_NAME from Schedule " + " "
                        + " left join  MaintenanceTask mt1 on " + " "
                        + " Schedule.S_SCHEDULEID = mt1.MS_MANAGE_SCHEDULEID " + " "
                        + "left join  MaintenanceTask mt2 on " + " "
                        + " Schedule.S_SCHEDULEID = mt2.MS_UNMANAGE_SCHEDULEID " + " "
                        + "where mt1.MS_INSTANCEID in ( " + keys + " ) or mt2.MS_INSTANCEID in ( "
                        + keys + " )";

                DataObject dataObj = PersistenceUtil.constructDO(scheCriteria1,scheduleTableName);
                out.log(" Data Object is " + dataObj, 4);

                // Same query read as MaintenanceTask rows, used only for the task names in the
                // audit description.
                DataObject mainObj = PersistenceUtil.constructDO(scheCriteria1,parentTab);

                List rowsList = dataObj.getRows(scheduleTableName);
                List schList = mainObj.getRows(parentTab);
                long[] schedules = new long[rowsList.size()];
                for (int i = 0; i < schedules.length; i++)
                {
                    Row r = (Row) rowsList.get(i);
                    schedules[i] = r.getLong("S_SCHEDULEID");
                    // Each id leaves TimeMap before removeSchedules runs, so the ids are gone from
                    // TimeMap even if the database removal later fails.
                    TimeMap.removeFromTimeMap(r.getLong("S_SCHEDULEID"));
                }
                // Supplies the user name and client address for the audit; when it is null, no
                // audit entry is written, whether the removal succeeds or fails.
                Map threadHash = (HashMap) OpmThreadLocal.get();
                Properties auditProps = new Properties();
                long[] mainRowsList = new long[schList.size()];
                StringBuffer mainRowName = new StringBuffer();
                for (int r = 0; r < mainRowsList.length; r++)
                {
                    Row mainRow = (Row) schList.get(r);
                    String mainName = mainRow.getString("MS_NAME");
                    // Skips the null names produced by unmanage-only rows, as well as empty names
                    // and the text "null".
                    if (mainName != null && !mainName.equals("") && !mainName.equalsIgnoreCase("null"))
                    {
                        mainRowName = mainRowName.append(mainName);
                        if ((r + 1) != mainRowsList.length)
                        {
                            mainRowName = mainRowName.append(",");
                        }
                    }
                }
                try
                {
                    // Concatenating with "" turns a missing map entry into the text "null" rather
                    // than a null value, which Properties would reject.
                    auditProps.put("OPERATIONID", operationsMap.get("webclient.audit.deletedowntime") + "");
                    auditProps.put("TIME", System.currentTimeMillis() + "");
                    auditProps.put("DESCRIPTION", mainRowName.toString() + " - "
                            + NmsUtil.GetString("webclient.audit.deletedowntime"));
                    auditProps.put("MOID", "-1");
                    // Level 3 marks success; the catch block lowers it to 1 on failure.
                    auditProps.put("LEVEL", 3);
                    PersistenceUtil.removeSchedules(schedules);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    auditProps.put("DESCRIPTION", mainRowName.toString() + " - "
                            + NmsUtil.GetString("webclient.audit.downtimefailure"));
                    auditProps.put("LEVEL", 1);
                    // The rethrow reaches the outer catch, so the task and device rows stay in
                    // place and endMaintenance is not called; the finally block still records the
                    // failure audit.
                    throw e;
                }
                finally
                {
                    if(threadHash != null){
                        auditProps.put("USERNAME", threadHash.get("userName"));
                        auditProps.put("CLIENTADDRESS", threadHash.get("clientAddress"));
                        AuditUtil.getInstance().auditEntry(auditProps);   
                    }
                }
                String scheCriteria = "where MS_INSTANCEID IN ( " + keys + " ) ";
                String deleteSQL = "delete from MaintenanceTask " + scheCriteria;
                // Task rows are deleted before their device rows; both use the same validated id
                // list.
                PersistenceUtil.deleteRows(deleteSQL);
                String deleteSQL1 ="delete from MaintenanceDevices where MD_INSTANCEID in ( " + keys  + " )";
                PersistenceUtil.deleteRows(deleteSQL1);
                DoMaintenance doMaintenance = new DoMaintenance();
                // Map keys are String.valueOf(long), so each token is trimmed and parsed into
                // that form before the lookup.
                String [] taskIds = keys.split(",");
                System.out.println("MaintenanceDevices map to be deleted" + deviceMap);
                for(int i=0; i<taskIds.length;i++) {
                    // The token " 007" becomes "7", matching the String.valueOf(long) keys of
                    // deviceMap.
                    String taskId = String.valueOf(Long.parseLong(taskIds[i].trim()));
                    List deviceList = (List) deviceMap.get(taskId);
                    // A task that had no device rows has no map entry and is skipped.
                    if(deviceList != null)
                    for(int j=0; j<deviceList.size();j++) {
                        doMaintenance.endMaintenance((String)deviceList.get(j),new Long(taskId));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        String dbType = PureServerUtils.getDatabaseName();
        request.setAttribute("dbType", dbType);
        request.setAttribute("rightPanelKey", "ScheduleDT");
        return mapping.findForward("maintenanceTaskList");
    }
    
    /**
     * Groups device names by task id. On a query error, the error is printed and rethrown.
     */
    private Map getMaintenanceDeviceMap(String taskIdString) {
        // Rows (5,a), (5,b), (9,c) produce {"5"=[a, b], "9"=[c]}.
        HashMap deviceMap = new HashMap();
        List deviceList = new ArrayList();
        ResultSet rs = null;
        try {
            String query = "select MD_INSTANCEID,MD_NAME from MaintenanceDevices where MD_INSTANCEID in ( " + taskIdString +" ) order by MD_INSTANCEID";
            rs = NmsUtil.relapi.query(query);
            while(rs.next()) {
                // Looks up the list already collected for this task id; every stored value is an
                // ArrayList, so the cast holds.
                deviceList = (ArrayList) deviceMap.get(String.valueOf(rs.getLong(1)));
                if(deviceList == null) deviceList = new ArrayList();
                deviceList.add(rs.getString(2));
                // Putting the same list again on later rows of the same id leaves the map
                // unchanged in effect.
                deviceMap.put(String.valueOf(rs.getLong(1)),deviceList);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
            // Wrapping in RuntimeException sends the error to execute's outer catch before any
            // schedule or row is removed.
            throw new RuntimeException(ex);
        }finally{
            // Closing errors are ignored so they cannot hide the query result or the original
            // exception.
            try { if(rs!=null) rs.close();}catch(Exception e){};
        }
        return deviceMap;
     }
}
