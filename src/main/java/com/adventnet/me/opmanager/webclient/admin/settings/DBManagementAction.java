/*
 * Loads and saves the data-retention settings page: execute sends a "Save" submission to
 * executePost and any other request to executeGet, and both forward to "success". executeGet fills
 * the DBManagementBean with four cleanup intervals from DataMgmtHandler, turning the first three
 * from milliseconds into days. executePost packs the form values into one nested Properties
 * message and sends it through RequestDispatcher.
 */
package com.adventnet.me.opmanager.webclient.admin.settings;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.dataarchiver.DataMgmtHandler;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DBManagementAction extends Action
{
	/**
	 * 24*60*60*1000 is 86,400,000, which fits in int arithmetic before it is widened to long.
	 */
	static private long DAY_IN_MILLISECONDS = 24*60*60*1000;
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
        // Only an OK value of "Save", in any letter case, saves; a missing parameter or any other
        // value just shows the current settings.
        if((request.getParameter("OK")!=null) && request.getParameter("OK").equalsIgnoreCase("Save"))
        {
            return executePost(mapping,form,request,response);
        }
        else
        {
            return executeGet(mapping,form,request,response);            
        }
	}
	
    private ActionForward executeGet(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		DBManagementBean dbForm = (DBManagementBean) form;
        int requestid = 222;
		// Get the server side settings for requestid
		RequestDispatcher req = RequestDispatcher.getInstance();
		Properties dbProps = new Properties();
        Properties opmProperties = null ;
		dbProps = req.getResultForRequest(dbProps, requestid, 1);
		if(dbProps != null)
        {
            opmProperties = (Properties) dbProps.get("OPMSETTINGS");
        }
			
		DataMgmtHandler dataMgmthandlerInstance = DataMgmtHandler.getInstance();
		// Ids 1 to 3 are the RAW, HOURLY and DAILY entries that executePost sends; each is divided
		// into days, so 604,800,000 becomes "7".
		dbForm.setStatperiod(dataMgmthandlerInstance.getCleanupInterval(1)/DAY_IN_MILLISECONDS+"");	
		dbForm.setHstat(dataMgmthandlerInstance.getCleanupInterval(2)/DAY_IN_MILLISECONDS+"");
		dbForm.setDstat(dataMgmthandlerInstance.getCleanupInterval(3)/DAY_IN_MILLISECONDS+"");
		// Id 4 stays undivided because executePost sends the alert value with the unit ROWS, not
		// DAYS.
		dbForm.setAlarms(dataMgmthandlerInstance.getCleanupInterval(4)+"");
		return mapping.findForward("success");     
	}
    
    private ActionForward executePost(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		DBManagementBean dbForm = (DBManagementBean) form;
        int requestid = 223;
		// Send the cleanup settings to the server with requestid
		RequestDispatcher req = RequestDispatcher.getInstance();
		// Each table entry below is a nested Properties with ID, TABLETYPE, CLEANUPINTERVAL and
		// CLEANUPUNIT; Properties rejects null values, so a null form value makes setProperty or
		// put throw NullPointerException.
		Properties cleanupProps =  new Properties();
		Properties alertProps = new Properties();
		// The alarms value is sent twice: here as alertWindowSize and below as the ALERTS row
		// count.
		alertProps.put("alertWindowSize",dbForm.getAlarms());
		//1st
		Properties rawCleanup = new Properties();
		rawCleanup.setProperty("ID", "1");
		rawCleanup.setProperty("TABLETYPE", "RAW");
		rawCleanup.setProperty("CLEANUPINTERVAL", dbForm.getStatperiod());
		rawCleanup.setProperty("CLEANUPUNIT", "DAYS");
		cleanupProps.put("cleanupRaw",rawCleanup);
		//2nd
		Properties hrlyCleanup = new Properties();
		hrlyCleanup.setProperty("ID", "2");
		hrlyCleanup.setProperty("TABLETYPE", "HOURLY");
		hrlyCleanup.setProperty("CLEANUPINTERVAL", dbForm.getHstat());
		hrlyCleanup.setProperty("CLEANUPUNIT", "DAYS");
		cleanupProps.put("cleanupHourly",hrlyCleanup);
		//3rd
		Properties dailyCleanup = new Properties();
		dailyCleanup.setProperty("ID", "3");
		dailyCleanup.setProperty("TABLETYPE", "DAILY");
		dailyCleanup.setProperty("CLEANUPINTERVAL", dbForm.getDstat());
		dailyCleanup.setProperty("CLEANUPUNIT", "DAYS");
		cleanupProps.put("cleanupDaily",dailyCleanup);
		//4th
		Properties alarmCleanup = new Properties();
		alarmCleanup.setProperty("ID", "4");
		alarmCleanup.setProperty("TABLETYPE", "ALERTS");
		alarmCleanup.setProperty("CLEANUPINTERVAL", dbForm.getAlarms());
		alarmCleanup.setProperty("CLEANUPUNIT", "ROWS");
		cleanupProps.put("cleanupAlarm",alarmCleanup);
		
		alertProps.put("cleanupProps",cleanupProps);		
		
		Properties policyProps = new Properties();
		policyProps.setProperty("name", "statsDataCleanUp");
		policyProps.setProperty("TableName", "STATSDATA%");
		policyProps.setProperty("CleanupHour", "0");
		// DeleteAfter reuses the raw-data period, so the STATSDATA% policy and the RAW entry
		// always carry the same number of days.
		policyProps.setProperty("DeleteAfter", dbForm.getStatperiod());
		alertProps.put("PolicyProps",policyProps);
		alertProps = (Properties)req.getResultForRequest(alertProps, requestid, 1);
        // The confirmation is set whenever the request call returns without throwing, whatever
        // reply it gives.
        request.setAttribute( "updated", NmsUtil.GetString("webclient.admin.dbmanagement.updated") ) ;
        System.out.println("Within saved added message  " +request.getAttribute( "updated") );
		return mapping.findForward("success");     
	}
}
