/*
 * Maps a notification profile's alert criteria between a stored Properties map and a Struts
 * dynamic form. In that map, category keys such as STATUSPOLL, SERVICE or TRAP hold "no", "yes" or
 * "all". setProperties fills the form from such a map, turning "all" into a full checked list for
 * most categories. getProperties goes the other way: it reads the checkbox fields and the maps of
 * keys set to "checked" or "", and folds a complete selection back into "all". init must run
 * before getRuleID because it loads spollProp. The supported-item maps must already be in the form
 * before setProperties or getProperties reads them.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.OpManagerTrapParserInfo;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.syslog.SysLogDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaDBUtil;
import com.adventnet.me.opmanager.server.util.CriteriaUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogDBUtil;
import com.adventnet.me.opmanager.webclient.devices.UrlDetailsHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.eventdb.TrapParser;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Values live in the dynamic property map inherited from DynaValidatorForm and are read back with
 * casts. Each name passed to get or set therefore has to match a form property of the type the
 * cast expects.
 */
public class CriteriaBean extends DynaValidatorForm{

	private static String ntSvcUpCode = "WINNT-SERVICE-UP_";
	
	private static String ntSvcDownCode = "WINNT-SERVICE-DOWN_";
	
	private static String evtLogUpCode = "EVENTLOG-ALARM-UP_";
	
	private static String evtLogDownCode = "EVENTLOG-ALARM-DOWN_";
	
	/**
	 * Parallel to noOfPollDN. After init, slot i holds whatever the status-poll rules store under
	 * the label noOfPollDN[i], or null when that label is absent.
	 */
	private String[] noOfPollListValues = new String[3];
	/**
	 * Index-aligned with noOfPollLists: "ONE POLL" pairs with "1", "THREE POLL" with "3" and
	 * "DEVICE DOWN" with "5".
	 */
	private String [] noOfPollDN     = {"ONE POLL","THREE POLL","DEVICE DOWN"};	
	private String []  noOfPollLists  = {"1","3","5"};
	private String[] notifySeverity;
	
    /**
     * Stays null until init runs. getRuleID enumerates it directly, so calling getRuleID first
     * throws a NullPointerException.
     */
    private Properties spollProp = null;
	
    /**
     * Prepares the form for display. It loads the status-poll rules, publishes the poll-count
     * options with their matching rule values, preselects all five severities "0" to "4", and
     * builds an empty per-day map.
     */
    public void init(){
        spollProp = CriteriaUtil.getInstance().getRulesList("STATUSPOLL");
		// An empty fallback makes the lookups below yield null instead of failing when no rule
		// list is returned.
		if(spollProp == null){
			spollProp = new Properties();
		}
        for(int i=0;i<noOfPollDN.length;i++){
			noOfPollListValues[i] = spollProp.getProperty(noOfPollDN[i]);
		}
		set("noOfPollLists"     ,  noOfPollLists);
		set("noOfPollListValues",  noOfPollListValues);
        set("daysDisplayList", AvailabilityReportConstants.DAYS_DISPLAYLIST);
        String [] notificationSeverities	= {"0","1","2","3","4"};
        set("notifySeverity", notificationSeverities);
        // LinkedHashMap keeps the DAYS_VALUES order for rendering. The loop is bounded by the
        // display list's length, so DAYS_VALUES must be at least that long.
        Map p = new LinkedHashMap();
        for(int i=0; i<AvailabilityReportConstants.DAYS_DISPLAYLIST.length; i++) {
            p.put(AvailabilityReportConstants.DAYS_VALUES[i] ,"");
        }
        set("daysValues" ,p);

    }

	public String getProfileID()
	{
		return (String) super.get("profileID");
	}
	public String getExchangeVersion()
    {
        return (String) super.get("exchangeVersion");
    }
    public void setProfileID(String profileID)
	{
		super.set("profileID",profileID);
	}

    public String getOperation()
    {
        return (String) super.get("operation");
    }
    public void setOperation(String operation)
    {
        super.set("operation",operation);
    }

    public void setDeviceName(String deviceName)
	{
		super.set("deviceName",deviceName);	
	}
	public String getDeviceName()
	{
		return (String) super.get("deviceName");	
	}
	public void setDnsName(String dnsName)
	{
		super.set("dnsName",dnsName);	
	}
	public String getDnsName()
	{
		return  (String) super.get("dnsName");
	}
    public void setExchangeVersion(String version)
    {
        super.set("exchangeVersion",version);
    }
    public void setCriteriaName(String criteriaName)
    {
    	super.set("criteriaName",criteriaName);
    }
    public String getCriteriaName()
    {
    	return (String) super.get("criteriaName");
    }
    public String getCriteriaID()
    {
    	return (String) super.get("criteriaID");
    }
    public void setCriteriaID(String criteriaID)
    {
    	super.set("criteriaID",criteriaID);
    }
    /**
     * Reverse lookup over spollProp: returns the first key whose value equals spoll, so an entry k
     * -> v makes getRuleID(v) return k. It returns null when nothing matches, including for a null
     * argument. If several keys share a value, hash enumeration order decides which one is
     * returned.
     */
    public String getRuleID(String spoll)
    {
    	String ruleID = null;
    	Enumeration e = spollProp.keys();
    	while(e.hasMoreElements())
    	{
    		String key = (String)e.nextElement();
    		if(spollProp.getProperty(key).equals(spoll))
    		{
    			ruleID = key;
    			break;
    		}	
    	}
    	return ruleID;
    }
    
    /**
     * Each flag is read with getProperty(...).equals, so a missing key throws. The catch below
     * then leaves the fields set before that point and skips the rest. The "yes" branches copy the
     * stored selection, and the "all" branches mark every supported item and show the checkbox as
     * "yes".
     */
    public void setProperties(Properties p)
	{
    	try
    	{
	    	// STATUSPOLL holds either a poll count or "no". For example, "3" gives
	    	// devicemissespolls "yes" and noofpolls "3".
	    	if(!p.getProperty("STATUSPOLL").equals("no"))
	    	{
	    		set("devicemissespolls","yes");
	    		set("noofpolls",p.getProperty("STATUSPOLL"));
	    	}
	    	else
	    	{
	    		set("devicemissespolls","no");
	    	}
	    	set("criteriaName", p.getProperty("CRITERIANAME"));
	    	set("serviceCheck", p.getProperty("SERVICE"));
	    	set("NTserviceCheck", p.getProperty("WINSERVICE"));
	    	if(p.getProperty("SERVICE").equals("yes"))
	    	{
	    		 // Marks the stored selectedServices among the supported ones. The vector must be
	    		 // present whenever the supported map has entries.
	    		 updateSupportedList((Properties)get("supportedServices"),(Vector)p.get("selectedServices"),"supportedServices");
	    	}
	    	else if(p.getProperty("SERVICE").equals("all"))
	    	{
	    		// "all" rebuilds the supported map with every key checked. The checkbox field is
	    		// then set to "yes", because the form only knows yes and no.
	    		updateAll((Properties)get("supportedServices"),"supportedServices");
	    		set("serviceCheck","yes");
	    	}
	    	if(p.getProperty("WINSERVICE").equals("yes"))
	    	{
	    		 updateSupportedList((Properties)get("supportedNTServices"),(Vector)p.get("selectedNTServices"),"supportedNTServices");
	    	}
	    	else if(p.getProperty("WINSERVICE").equals("all"))
	    	{
	    		updateAll((Properties)get("supportedNTServices"),"supportedNTServices");
	    		set("NTserviceCheck","yes");
	    	}
	    	set("threshold",p.getProperty("THRESHOLD"));
	    	if(p.getProperty("THRESHOLD").equals("yes"))
	    	{
	    		updateSupportedMonitorList((Properties)get("supportedMonitors"),(Vector)p.get("selectedMonitors"),"supportedMonitors");
	    	}
	    	else if(p.getProperty("THRESHOLD").equals("all"))
	    	{
	    		updateAll((Properties)get("supportedMonitors"),"supportedMonitors");
	    		set("threshold","yes");
	    	}
	    	set("traps",p.getProperty("TRAP"));
	    	if(p.getProperty("TRAP").equals("yes"))
	    	{
	    		 set("selectedTraps",(String[])p.get("selectedTraps"));
	    	}
	    	else if(p.getProperty("TRAP").equals("all"))
	    	{
	    		// "All traps" means only the trap parsers that are currently enabled. Their Long
	    		// IDs are turned into strings to fill the selectedTraps field.
	    		Vector trapIDs = new Vector();
	    		Hashtable trapParsers = OpManagerTrapParserInfo.getInstance().getTrapParsers();
	    		Iterator trapIt = trapParsers.keySet().iterator();
	    		while(trapIt.hasNext()){
	    			Long parserID = (Long)trapIt.next();
	    			if(((TrapParser)trapParsers.get(parserID)).getEnable()) {
	    				trapIDs.add(String.valueOf(parserID));
	    			}
	    		}
	    		set("selectedTraps",(String[])trapIDs.toArray(new String[0]));
	    		set("traps","yes");
	    	}
	    	
	    	set("clearalarm",p.getProperty("CLEAR"));
	    	set("urlalarm",p.getProperty("URL"));
	    	// The device's URLs are looked up by deviceName. A null selection makes
	    	// setSupportedURLList check every entry. An empty or null list skips the call, so
	    	// supportedURL keeps its earlier value.
	    	if(p.getProperty("URL").equals("all"))
	    	{
	    		Vector url = UrlDetailsHandler.getInstance().getURLListOfDevice(getDeviceName());
	            if(url!=null && url.size()>0)setSupportedURLList(url,null);
	    		set("urlalarm","yes");
	    	}
	    	else if(p.getProperty("URL").equals("yes"))
	    	{
	    		Vector url = UrlDetailsHandler.getInstance().getURLListOfDevice(getDeviceName());
	    		setSupportedURLList(url,(Vector)p.get("selectedURL"));
	    	}
	    	set("eventLogCheck",p.getProperty("EVENTLOG"));
            
            if(p.getProperty("EVENTLOG").equals("yes"))
	    	{
	    		set("selectedEventLogRules",(String[])p.get("selectedEventLogRules"));
	    	}
	    	else if(p.getProperty("EVENTLOG").equals("all"))
	    	{
	    		// The full event-log rule list comes back as Properties and is flattened into a
	    		// String array for the selection field.
	    		String[] eventLogRules = CriteriaDBUtil.getInstance().getStringArrFromProps(CriteriaUtil.getInstance().getRulesList("EVENTLOG"));
                set("selectedEventLogRules",eventLogRules);
	    		set("eventLogCheck","yes");
	    	}
			
			set("sysLogCheck",p.getProperty("SYSLOG"));
            if(p.getProperty("SYSLOG").equals("yes"))
	    	{
	    		set("selectedSysLogRules",(String[])p.get("selectedSysLogRules"));
	    	}
			else if(p.getProperty("SYSLOG").equals("all"))
	    	{
				// Every syslog rule ID from the database becomes the selection.
				String[] sysLogRules = CriteriaDBUtil.getInstance().getStringArrFromVector(SysLogDBUtil.getInstance().getSysLogRuleID());
	    		set("selectedSysLogRules",sysLogRules);
	    		set("sysLogCheck","yes");
	    	}
			
			set("ADMonitoringCheck",p.getProperty("ADMONITOR"));
            if(p.getProperty("ADMONITOR").equals("yes"))
	    	{
	    		set("selectADMonitors",(String[])p.get("selectADMonitors"));
	    	}
			else if(p.getProperty("ADMONITOR").equals("all"))
	    	{
				// updateAllRules fills one slot per inner key outside the "AL" group. The array
				// size taken from getAllADGraphInfoSize must cover that many keys; any extra slots
				// stay null.
				String[] adStr = new String[ConfigureExchangeMonitors.getAllADGraphInfoSize()];
                updateAllRules(ConfigureExchangeMonitors.getAllADGraphInfo(),"selectADMonitors",adStr);
	    		set("ADMonitoringCheck","yes");
	    	}
			// Both "yes" and "all" copy the stored AD service selection. Either one also switches
			// the shared AD checkbox on, even when ADMONITOR was "no".
			if(!p.getProperty("ADSERVICE").equals("no")) {
                    set("selectADServices",(String[])p.get("selectADServices"));
                    set("ADMonitoringCheck","yes");
            }
			

			set("appMonitoringCheck",p.getProperty("EXCHANGEMONITOR"));
            if(p.getProperty("EXCHANGEMONITOR").equals("yes"))
	    	{
	    		set("selectExchangeMonitors",(String[])p.get("selectExchangeMonitors"));
	    	}
			else if(p.getProperty("EXCHANGEMONITOR").equals("all"))
	    	{
				// Same flattening as the AD branch, sized by the Exchange graph count.
				String[] adStr = new String[ConfigureExchangeMonitors.getAllExchangeGraphInfoSize()];
                updateAllRules(ConfigureExchangeMonitors.getAllExchangeGraphInfo(),"selectExchangeMonitors",adStr);
	    		set("appMonitoringCheck","yes");
	    	}
			if(!p.getProperty("EXCHANGESERVICE").equals("no")) {
                    set("selectExchangeServices",(String[])p.get("selectExchangeServices"));
                    set("appMonitoringCheck","yes");
            }
			

			set("mssqlMonitoringCheck",p.getProperty("MSSQLMONITOR"));
            if(p.getProperty("MSSQLMONITOR").equals("yes"))
	    	{
	    		set("selectMSSQLMonitors",(String[])p.get("selectMSSQLMonitors"));
	    	}
			else if(p.getProperty("MSSQLMONITOR").equals("all"))
	    	{
				// Sized from the number of MSSQLWMIPolledData entries, while updateAllRules fills
				// it from the MSSQL graph info map, one slot per inner key.
				String[] adStr = new String[MSSQLMonitoringUtil.getAllMSSQLWMIPolledData().size("MSSQLWMIPolledData")];
                updateAllRules(MSSQLMonitoringUtil.getAllMSSQLGraphInfo(),"selectMSSQLMonitors",adStr);
	    		set("mssqlMonitoringCheck","yes");
	    	}
			if(!p.getProperty("MSSQLSERVICE").equals("no")) {
                    set("selectMSSQLServices",(String[])p.get("selectMSSQLServices") );
                    set("mssqlMonitoringCheck","yes");
            }

	    	set("interfaceAndPorts",p.getProperty("INTF"));
	    	// Interfaces use updateSupportedMonitorList, which still checks the stored selection
	    	// when no supported interface list has been loaded.
	    	if(p.getProperty("INTF").equals("yes"))
	    	{	    		
	    		updateSupportedMonitorList((Properties)get("supportedIntf"),(Vector)p.get("selectedIntf"),"supportedIntf");
	    	}
	    	else if(p.getProperty("INTF").equals("all"))
	    	{
	    		updateAll((Properties)get("supportedIntf"),"supportedIntf");
	    		set("interfaceAndPorts","yes");
	    	}


	    	set("ProcessMonitorCheck",p.getProperty("PROCESSMONITOR"));
	    	if(p.getProperty("PROCESSMONITOR").equals("yes"))
	    	{	  
	    		updateSupportedMonitorList((Properties)get("supportedProcesses"),(Vector)p.get("selectedProcesses"),"supportedProcesses");
	    	}
	    	else if(p.getProperty("PROCESSMONITOR").equals("all"))
	    	{   		
	    		updateAll((Properties)get("supportedProcesses"),"supportedProcesses");
	    		set("ProcessMonitorCheck","yes");
	    	}

	    	
	    	set("ScriptMonitorCheck",p.getProperty("SCRIPTMONITOR"));
	    	if(p.getProperty("SCRIPTMONITOR").equals("yes"))
	    	{	  
	    		updateSupportedMonitorList((Properties)get("supportedScriptMonitors"),(Vector)p.get("selectedScripts"),"supportedScriptMonitors");
	    	}
	    	else if(p.getProperty("SCRIPTMONITOR").equals("all"))
	    	{
	    		 updateAll((Properties)get("supportedScriptMonitors"),"supportedScriptMonitors");
	    		 set("ScriptMonitorCheck","yes");
	    	}


			set("FileMonitorCheck",p.getProperty("FILEMONITOR"));
	    	if(p.getProperty("FILEMONITOR").equals("yes"))
	    	{	  
	    		updateSupportedMonitorList((Properties)get("supportedFileMonitors"),(Vector)p.get("selectedFileMonitors"),"supportedFileMonitors");
	    	}
	    	else if(p.getProperty("FILEMONITOR").equals("all"))
	    	{
	    		 updateAll((Properties)get("supportedFileMonitors"),"supportedFileMonitors");
	    		 set("FileMonitorCheck","yes");
	    	}

			set("FolderMonitorCheck",p.getProperty("FOLDERMONITOR"));
	    	if(p.getProperty("FOLDERMONITOR").equals("yes"))
	    	{	  
	    		updateSupportedMonitorList((Properties)get("supportedFolderMonitors"),(Vector)p.get("selectedFolderMonitors"),"supportedFolderMonitors");
	    	}
	    	else if(p.getProperty("FOLDERMONITOR").equals("all"))
	    	{
	    		 updateAll((Properties)get("supportedFolderMonitors"),"supportedFolderMonitors");
	    		 set("FolderMonitorCheck","yes");
	    	}


			set("probeDownCheck",p.getProperty("PROBEDOWN"));
			// Probe-down has no item list, so "all" only turns into the checkbox value "yes".
			if(p.getProperty("PROBEDOWN").equals("all"))
			{
				set("probeDownCheck","yes");
			}
			
            set("printerMonitorCheck",p.getProperty("PRINTERMONITOR"));
	    	// Printer and UPS monitors use updateSupportedList, which has no fallback for an empty
	    	// supported map.
	    	if(p.getProperty("PRINTERMONITOR").equals("yes"))
	    	{	  
	    		updateSupportedList((Properties)get("supportedPrinterMonitors"),(Vector)p.get("selectedPrinterMonitors"),"supportedPrinterMonitors");
	    	}
	    	else if(p.getProperty("PRINTERMONITOR").equals("all"))
	    	{
	    		 updateAll((Properties)get("supportedPrinterMonitors"),"supportedPrinterMonitors");
	    		 set("printerMonitorCheck","yes");
	    	}

	    	set("upsMonitorCheck",p.getProperty("UPSMONITOR"));
	    	if(p.getProperty("UPSMONITOR").equals("yes"))
	    	{	  
	    		updateSupportedList((Properties)get("supportedUPSMonitors"),(Vector)p.get("selectedUPSMonitors"),"supportedUPSMonitors");
	    	}
	    	else if(p.getProperty("UPSMONITOR").equals("all"))
	    	{
	    		 updateAll((Properties)get("supportedUPSMonitors"),"supportedUPSMonitors");
	    		 set("upsMonitorCheck","yes");
	    	}

			// Only "yes" is handled for IPSLA. The existing IPSLACriteria entries get a "checked"
			// marker in place, and ipslaMonitorCheck is left untouched otherwise.
			if(p.getProperty("IPSLAMONITOR").equals("yes"))
	    	{
	    		 updateSupportedIPSLAList((Vector)get("IPSLACriteria"),(String[])p.get("selectIPSLAMonitors"),"IPSLACriteria");	    		 
	    		 set("ipslaMonitorCheck",p.getProperty("IPSLAMONITOR"));
	    	}
			

			set("VirtualDeviceMonitorCheck",p.getProperty("VIRTUALDEVICEMONITOR"));
	    	if(p.getProperty("VIRTUALDEVICEMONITOR").equals("yes"))
	    	{  
	    		updateSupportedMonitorList((Properties)get("supportedVirtualDeviceMonitors"),(Vector)p.get("selectedVirtualDeviceMonitors"),"supportedVirtualDeviceMonitors");
	    	}
	    	else if(p.getProperty("VIRTUALDEVICEMONITOR").equals("all"))
	    	{  
	    		 updateAll((Properties)get("supportedVirtualDeviceMonitors"),"supportedVirtualDeviceMonitors");
	    		 set("VirtualDeviceMonitorCheck","yes");
	    	}


			set("hardwareMonitorCheck",p.getProperty("HARDWAREMONITOR"));
			// This writes back into the caller's map: "yes" or "all" becomes "yes" and anything
			// else becomes "no". The form field keeps the stored value.
			if(((String)get("hardwareMonitorCheck")).equals("yes") || ((String)get("hardwareMonitorCheck")).equals("all")) {
				p.setProperty("HARDWAREMONITOR","yes");
			} else {
				p.setProperty("HARDWAREMONITOR","no");
			}
			set("agentDownCheck",p.getProperty("AGENTDOWN"));
			if(p.getProperty("AGENTDOWN").equals("all"))
			{
				set("agentDownCheck","yes");
			}

			String[] notiSeverity = (String[])p.get("notifySeverity");

            set("notifySeverity",(String[])p.get("notifySeverity"));
            
            
    	}
    	catch(Exception e)
    	{
    		// Any exception ends the mapping at that point, and the caller is not told.
    		e.printStackTrace();
    	}
		
	}

    private void updateAllRules(Vector rules, String field){
        String [] retStr = new String[rules.size()];
        for(int i=0 ; i<rules.size() ; i++ ) {
        }
	}

    /**
     * Flattens a two-level map into adStr, in iteration order, skipping the "AL" group. For
     * example, {"AL":{x}, "G1":{a,b}, "G2":{c}} gives [a, b, c]. Inner values must be
     * LinkedHashMaps, and adStr must be large enough.
     */
    private void updateAllRules(Map hash, String field,String[] adStr) {
        Iterator itr = hash.keySet().iterator();
        int i=0;
        while( itr.hasNext()) {
            String key = (String) itr.next();
            if(key.equals("AL")) {
                continue;
            }
            LinkedHashMap prop = (LinkedHashMap)hash.get(key);
            Iterator itr1 = prop.keySet().iterator();
            while(itr1.hasNext()) {
                String key2 = (String) itr1.next();
                adStr[i] = key2;
                i++;
            }
        }
        set(field, adStr);
	}
    	
	/**
	 * Has three modes. A probe form ("probe" is "true") turns everything off except probe-down.
	 * selectAllRules "yes" turns most categories to "all". Otherwise each checkbox is copied and a
	 * full selection is collapsed to "all". "probe" and "selectAllRules" must both be non-null.
	 */
	public Properties getProperties()
	{
		Properties p = new Properties();
		
		if(get("probe").equals("true"))
		{
			p.setProperty("STATUSPOLL","no");
	    	p.setProperty("criteriaName", getCriteriaName());
			p.setProperty("devicemissespolls","no");	
	    	p.setProperty("SERVICE","no");
	    	p.setProperty("WINSERVICE","no");
	    	p.setProperty("THRESHOLD","no");
            p.setProperty("INTF","no");
            p.setProperty("TRAP","no");
	    	p.setProperty("ADMONITOR","no");
	    	p.setProperty("ADSERVICE","no");
	    	p.setProperty("EXCHANGEMONITOR","no");
	    	p.setProperty("EXCHANGESERVICE","no");
			p.setProperty("MSSQLMONITOR","no");
	    	p.setProperty("MSSQLSERVICE","no");
			p.setProperty("EVENTLOG","no");
            p.setProperty("SYSLOG","no");
            // In probe mode, the select-all box enables alarm clearing and limits the severity
            // list to "0". Otherwise the form's chosen severities are kept.
            if(get("selectAllRules").equals("yes")) {
                p.setProperty("CLEAR","yes");
                p.put("notifySeverity",new String[]{"0"});
            }
            else {
                p.setProperty("CLEAR","no");
                p.put("notifySeverity",(String[])get("notifySeverity"));
            }
	    	p.setProperty("URL","no");
	    	p.setProperty("IPSLAMONITOR","no");
			p.setProperty("FILEMONITOR","no");
	    	p.setProperty("FOLDERMONITOR","no");
			p.setProperty("SCRIPTMONITOR","no");
	    	p.setProperty("PROBEDOWN","all");
			p.setProperty("VIRTUALDEVICEMONITOR","no");
			p.setProperty("PRINTERMONITOR","no");
			p.setProperty("UPSMONITOR","no");
			p.setProperty("PROCESSMONITOR","no");
			p.put("AGENTDOWN","no");


		}
		else if(get("selectAllRules").equals("yes"))
		{	
			// The poll count still comes from the form, so noofpolls must be set even in
			// select-all mode.
			p.setProperty("STATUSPOLL",(String)get("noofpolls"));
	    	p.setProperty("criteriaName", getCriteriaName());
			p.setProperty("devicemissespolls","yes");
			p.setProperty("SERVICE","all");
	    	p.setProperty("WINSERVICE","all");

			p.setProperty("THRESHOLD","all");
            p.setProperty("INTF","all");
            p.setProperty("TRAP","all");
	    	p.setProperty("ADMONITOR","all");
			p.setProperty("ADSERVICE","all");
	    	p.setProperty("EXCHANGEMONITOR","all");
			p.setProperty("EXCHANGESERVICE","all");
	    	p.setProperty("MSSQLMONITOR","all");
			p.setProperty("MSSQLSERVICE","all");
			p.setProperty("EVENTLOG","all");
            p.setProperty("SYSLOG","all");
            p.setProperty("CLEAR","yes");
	    	p.setProperty("URL","all");
	    	// IPSLA takes "yes" rather than "all", the only IPSLA value setProperties recognizes.
	    	p.setProperty("IPSLAMONITOR","yes");
			p.setProperty("FILEMONITOR","all");
	    	p.setProperty("FOLDERMONITOR","all");
			p.setProperty("SCRIPTMONITOR","all");
	    	p.setProperty("PROBEDOWN","all");
			p.setProperty("HARDWAREMONITOR","yes");
			p.setProperty("VIRTUALDEVICEMONITOR","all");
				
			// Printer and UPS still follow their own checkbox here. Any value other than "no"
			// stores "all" together with whichever keys are currently checked.
			if( !((String) get ("printerMonitorCheck")).equals("no")){
				Properties servProp = (Properties)get("supportedPrinterMonitors");
				Vector serVec = getSelectedServices(servProp);
					p.setProperty("PRINTERMONITOR","all");
					p.put("selectedPrinterMonitors",serVec);
			}
			else {
				p.setProperty("PRINTERMONITOR","no");
			}

			if( !((String) get ("upsMonitorCheck")).equals("no")){
				Properties servProp = (Properties)get("supportedUPSMonitors");
				Vector serVec = getSelectedServices(servProp);
					p.setProperty("UPSMONITOR","all");
					p.put("selectedUPSMonitors",serVec);
			}
			else {
				p.setProperty("UPSMONITOR","no");
			}

			// For the criteria named "GLOBAL", processes start as "yes". setSelectedProcesses then
			// raises them to "all" when every process is checked or no process list is loaded.
			if(getCriteriaName().equals("GLOBAL")) {
				p.setProperty("PROCESSMONITOR","yes");
				setSelectedProcesses(p);		
			}
			else {
				p.setProperty("PROCESSMONITOR","all");
			}
			
			// Select-all mode always narrows the severity list to the single value "0".
			String [] notificationSeverity	= {"0"};
			p.put("notifySeverity",notificationSeverity);



			p.put("AGENTDOWN","all");
		}
		else {
			// Individual mode: each category starts from its checkbox value and is refined from
			// the checked item maps below.
			if( ((String)get("devicemissespolls")).equals("yes")){
				p.setProperty("STATUSPOLL",(String)get("noofpolls"));  
			}
			else{
				p.setProperty("STATUSPOLL","no");
			}
			p.setProperty("devicemissespolls",(String)get("devicemissespolls"));
			p.setProperty("criteriaName", getCriteriaName());
			p.setProperty("SERVICE",(String) get("serviceCheck"));
			p.setProperty("WINSERVICE",(String) get("NTserviceCheck"));
			// Collapses a full selection. With 5 supported services and all 5 checked, SERVICE
			// becomes "all" and no list is stored. With 3 checked, selectedServices holds those 3
			// keys. An empty supported map gives 0 == 0, which is "all".
			if( ((String) get ("serviceCheck")).equals("yes")){
				Properties servProp = (Properties)get("supportedServices");
				Vector serVec = getSelectedServices(servProp);
				if(serVec.size()==servProp.size()){
					p.setProperty("SERVICE","all");
				}
				else{
						p.put("selectedServices",serVec);
				}
			}
			
			if( ((String) get ("NTserviceCheck")).equals("yes")){
				Properties servProp = (Properties)get("supportedNTServices");
				Vector serVec = getSelectedServices(servProp);
				if(serVec.size()==servProp.size()){
					p.setProperty("WINSERVICE","all");
				}
				else{
						p.put("selectedNTServices",serVec);
				}
			}
			p.setProperty("THRESHOLD",(String)get("threshold"));
			// Unlike services, the checked list is stored even after collapsing to "all". With no
			// supported monitors loaded, "yes" becomes "all".
			if( ((String)get("threshold")).equals("yes")){
				Properties thresProp = (Properties)get("supportedMonitors");
				if(thresProp!=null && thresProp.size()>0){
					Vector serVec = getSelectedServices(thresProp);
					if(thresProp.size()==serVec.size()){
						p.setProperty("THRESHOLD","all");			 
					}
					p.put("selectedMonitors",serVec);
			}
			else 
				p.setProperty("THRESHOLD","all");
			}
			
			//traps checkbox value is yes
			p.setProperty("TRAP",(String)get("traps"));
			// Compares counts only. If 10 parsers are enabled and 10 IDs are selected, TRAP
			// becomes "all" without checking which IDs they are. selectedTraps must be non-null
			// here.
			if( ((String)get("traps")).equals("yes")){
				// count the enabled trap parsers to see whether every trap is selected
				int count = 0;
				String[] rules = (String[])get("selectedTraps");
				Hashtable trapParsers = OpManagerTrapParserInfo.getInstance().getTrapParsers();
				Iterator it = trapParsers.keySet().iterator();
				while(it.hasNext()){
					long parserID = ((Long)it.next()).longValue();
					// The primitive long is autoboxed back to a Long for the Hashtable lookup.
					TrapParser tp = (TrapParser)trapParsers.get(parserID);
					boolean en = tp.getEnable();
					if(en) {
						count++;
					}
				}
				if(count==rules.length) {
					p.setProperty("TRAP","all");
				} 
				else {
					p.put("selectedTraps",rules);
				}
			}
			p.setProperty("CLEAR",(String)get("clearalarm"));
			p.setProperty("URL",(String)get("urlalarm"));
			// URLs follow the same rule as thresholds: the list is kept even when collapsed, and
			// "all" is used when no URL map is present.
			if( ((String)get("urlalarm")).equals("yes")){
				Properties thresProp = (Properties)get("supportedURL");
				if(thresProp!=null && thresProp.size()>0){
					Vector serVec = getSelectedServices(thresProp);
					if(thresProp.size()==serVec.size()){
						p.setProperty("URL","all");			 
					}
					p.put("selectedURL",serVec);
				}else {
					p.setProperty("URL","all");
				}
			}
			p.setProperty("EVENTLOG",(String) get("eventLogCheck"));
            if( ((String) get ("eventLogCheck")).equals("yes")){
                String[] rules = (String[])get("selectedEventLogRules");
                // A selection whose length equals the total number of event-log rule names is
                // stored as "all" without the list.
                if(EventLogDBUtil.getInstance().getAllEventLogRuleNameList().size() == rules.length){
					p.setProperty("EVENTLOG","all");
				} else{
					p.put("selectedEventLogRules",rules);
				}
			}
			
			p.setProperty("SYSLOG",(String) get("sysLogCheck"));
            if( ((String) get ("sysLogCheck")).equals("yes")){
                String[] rules = (String[])get("selectedSysLogRules");
                if(SysLogDBUtil.getInstance().getSysLogRuleID().size() == rules.length){
					p.setProperty("SYSLOG","all");
				} else{
					p.put("selectedSysLogRules",rules);
				}
			}            

			// Each application's monitor key and service key start from one shared checkbox. The
			// try block below then refines them separately.
			p.setProperty("ADMONITOR",(String) get("ADMonitoringCheck"));
			p.setProperty("ADSERVICE",(String) get("ADMonitoringCheck"));
			p.setProperty("EXCHANGEMONITOR",(String) get("appMonitoringCheck"));
			p.setProperty("EXCHANGESERVICE",(String) get("appMonitoringCheck"));
			p.setProperty("MSSQLMONITOR",(String) get("mssqlMonitoringCheck"));
			p.setProperty("MSSQLSERVICE",(String) get("mssqlMonitoringCheck"));
			p.setProperty("IPSLAMONITOR",(String) get("ipslaMonitorCheck"));
			// A failure in these lookups keeps the values set above and lets the remaining
			// categories still be written.
			try {
				if( ((String) get ("appMonitoringCheck")).equals("yes")){
					String[] adServ = (String[] )get("selectExchangeServices");
					// Service and graph selections are compared by length against the definition
					// counts. An equal length means "all", otherwise the selected names are
					// stored.
					if(ConfigureExchangeMonitors.getAllExchangeServiceDefinitions().size("ExchangeServicesDefinition")== adServ.length){ 
						p.setProperty("EXCHANGESERVICE","all");
					} else { 
						p.put("selectExchangeServices",adServ);
					}
					String[] adMon = (String[])get("selectExchangeMonitors");
					if(ConfigureExchangeMonitors.getAllExchangeGraphInfoSize() == adMon.length){ 
						p.setProperty("EXCHANGEMONITOR","all");
					} else { 
						p.put("selectExchangeMonitors",adMon);
					}
				}
				if(((String)get("mssqlMonitoringCheck")).equals("yes")) {
					String[] adServ= (String[] )get("selectMSSQLServices");
					if(MSSQLMonitoringUtil.getAllMSSQLServiceDefinitions().size("MSSQLServicesDefinition")== adServ.length){ 
						p.setProperty("MSSQLSERVICE","all");
					} else { 
						p.put("selectMSSQLServices",adServ);
					}
					String[] adMon = (String[])get("selectMSSQLMonitors");
					if(MSSQLMonitoringUtil.getAllMSSQLWMIPolledData().size("MSSQLWMIPolledData") == adMon.length){
						p.setProperty("MSSQLMONITOR","all");
					} else { 
						p.put("selectMSSQLMonitors",adMon);
					}
				}
				if(((String)get("ADMonitoringCheck")).equals("yes")) {
					String[] adServ= (String[] )get("selectADServices");
					if(ConfigureExchangeMonitors.getAllADServiceDefinitions().size("ADServicesDefinition")== adServ.length){ 
						p.setProperty("ADSERVICE","all");
					} else { 
						p.put("selectADServices",adServ);
					}
					String[] adMon = (String[])get("selectADMonitors");
					if(ConfigureExchangeMonitors.getAllADGraphInfoSize() == adMon.length){
						p.setProperty("ADMONITOR","all");
					} else { 
						p.put("selectADMonitors",adMon);
					}
				}
				// The IPSLA selection is read from the "ipsla" field and stored under
				// "selectIPSLAMonitors".
				if(((String)get("ipslaMonitorCheck")).equals("yes")){
					String [] ipslaArr = ((String[])get("ipsla"));
					p.put("selectIPSLAMonitors",ipslaArr);
				}
			} catch(Exception e){
				e.printStackTrace();
			}

			// Same pattern as thresholds: the checked list is kept even when complete, and "all"
			// is used when no interface map is loaded.
			p.setProperty("INTF",(String)get("interfaceAndPorts"));
			if(((String)get("interfaceAndPorts")).equals("yes")){
				Properties intfProp = (Properties)get("supportedIntf");
				if(intfProp!=null && intfProp.size()>0){
					Vector serVec = getSelectedServices(intfProp);
					if(intfProp.size()==serVec.size()){
							p.setProperty("INTF","all");			 
					}
					p.put("selectedIntf",serVec);
					}
				else{ 
					p.setProperty("INTF","all");
				}
			}

			p.setProperty("PROCESSMONITOR",(String)get("ProcessMonitorCheck"));
			// setSelectedProcesses writes either "all" or the checked process list straight into
			// p.
			if(((String)get("ProcessMonitorCheck")).equals("yes")){
				
				setSelectedProcesses(p);			
			}

			p.put("notifySeverity",(String[])get("notifySeverity"));

			// File, folder, virtual-device and script monitors follow the threshold pattern, each
			// under its own selection key.
			p.setProperty("FILEMONITOR",(String)get("FileMonitorCheck"));
			if(((String)get("FileMonitorCheck")).equals("yes")){
				
				Properties fileMonitorProp = (Properties)get("supportedFileMonitors");
				if(fileMonitorProp!=null && fileMonitorProp.size()>0){
					Vector monitorsVec = getSelectedServices(fileMonitorProp);
					if(fileMonitorProp.size()==monitorsVec.size()){
							p.setProperty("FILEMONITOR","all");			 
					}
					p.put("selectedFileMonitors",monitorsVec);
					}else{ 
						p.setProperty("FILEMONITOR","all");
				}
			}

			p.setProperty("FOLDERMONITOR",(String)get("FolderMonitorCheck"));
			if(((String)get("FolderMonitorCheck")).equals("yes")){
				
				Properties folderMonitorProp = (Properties)get("supportedFolderMonitors");
				if(folderMonitorProp!=null && folderMonitorProp.size()>0){
					Vector monitorsVec = getSelectedServices(folderMonitorProp);
					if(folderMonitorProp.size()==monitorsVec.size()){
							p.setProperty("FOLDERMONITOR","all");			 
					}
					p.put("selectedFolderMonitors",monitorsVec);
					}else{ 
						p.setProperty("FOLDERMONITOR","all");
				}
			}

			
			// Probe-down has no item list, so a checked box simply becomes "all".
			p.setProperty("PROBEDOWN",(String )get("probeDownCheck"));
			if(((String)get("probeDownCheck")).equals("yes")){
				p.setProperty("PROBEDOWN","all");
			}

			p.setProperty("VIRTUALDEVICEMONITOR",(String)get("VirtualDeviceMonitorCheck"));
			if(((String)get("VirtualDeviceMonitorCheck")).equals("yes")){				
				Properties vdMonitorProp = (Properties)get("supportedVirtualDeviceMonitors");
				if(vdMonitorProp!=null && vdMonitorProp.size()>0){					
					Vector monitorsVec = getSelectedServices(vdMonitorProp);					
					if(vdMonitorProp.size()==monitorsVec.size()){
							p.setProperty("VIRTUALDEVICEMONITOR","all");			 
					}
					p.put("selectedVirtualDeviceMonitors",monitorsVec);
					}else{ 
						p.setProperty("VIRTUALDEVICEMONITOR","all");
				}					
			}

			p.setProperty("PRINTERMONITOR",(String) get("printerMonitorCheck"));
			// Accepts "yes" or "all" from the form. The checked keys are stored either way, and
			// "all" is set only when every supported key is checked. The supported map must be
			// non-null here.
			if(((String)get("printerMonitorCheck")).equals("yes") || ((String)get("printerMonitorCheck")).equals("all")){
					Properties servProp = (Properties)get("supportedPrinterMonitors");
					Vector serVec = getSelectedServices(servProp);
					if(serVec.size()==servProp.size()){
							p.setProperty("PRINTERMONITOR","all");	
							p.put("selectedPrinterMonitors",serVec);
					}
					else {
						p.put("selectedPrinterMonitors",serVec);
					}
			}

			p.setProperty("UPSMONITOR",(String) get("upsMonitorCheck"));
			if(((String)get("upsMonitorCheck")).equals("yes") || ((String)get("upsMonitorCheck")).equals("all")){
					Properties servProp = (Properties)get("supportedUPSMonitors");
					Vector serVec = getSelectedServices(servProp);
					if(serVec.size()==servProp.size()){
							p.setProperty("UPSMONITOR","all");	
							p.put("selectedUPSMonitors",serVec);
					}
					else {
						p.put("selectedUPSMonitors",serVec);
					}
			}

			p.setProperty("SCRIPTMONITOR",(String)get("ScriptMonitorCheck"));
			if(((String)get("ScriptMonitorCheck")).equals("yes")){				
				Properties scriptProp = (Properties)get("supportedScriptMonitors");
				if(scriptProp!=null && scriptProp.size()>0){					
					Vector serVec = getSelectedServices(scriptProp);					
					if(scriptProp.size()==serVec.size()){
							p.setProperty("SCRIPTMONITOR","all");			 
					}
					p.put("selectedScripts",serVec);
					}else{ 
						p.setProperty("SCRIPTMONITOR","all");
				}					
			}

			// Agent-down, like probe-down, has no item list, so "yes" is stored as "all".
			p.setProperty("AGENTDOWN",(String) get("agentDownCheck"));
			if(((String)get("agentDownCheck")).equals("yes")){
				p.setProperty("AGENTDOWN","all");
			}

			// Hardware monitoring is kept as a plain yes/no, with "all" folded into "yes".
			if(((String)get("hardwareMonitorCheck")).equals("yes") || ((String)get("hardwareMonitorCheck")).equals("all")) {
				p.setProperty("HARDWAREMONITOR","yes");
			} else {
				p.setProperty("HARDWAREMONITOR","no");
			}


		}
		return p;
		
	}

	
	
	/**
	 * Overwrites the ProfileCriteria row in the given DataObject. It sets the ID from
	 * selectedCriteriaList, the name and the poll setting, and sets the other columns written here
	 * to "no". It returns the same object, or null after any failure. STATUSPOLL gets noofpolls
	 * only when devicemissespolls is exactly "true".
	 */
	public DataObject getCriteriaDOToUpdate(DataObject data)
	{
		try{
			
			Row row = data.getRow("ProfileCriteria");
			row.set("CRITERIAID",get("selectedCriteriaList"));
			row.set("CRITERIANAME",getCriteriaName());
			if(((String)get("devicemissespolls")).equals("true")){
				row.set("STATUSPOLL",(String)get("noofpolls"));  
			}
			else{
				row.set("STATUSPOLL","no");
			}
			row.set("SERVICE","no");
	    	row.set("THRESHOLD","no");
            row.set("TRAP","no");
            row.set("CLEAR","no");
	    	row.set("URL","no");
	    	row.set("EVENTLOG","no");
            row.set("SYSLOG","no");
			row.set("WINSERVICE","no");
            row.set("INTF","no");
			row.set("PROCESSMONITOR","no");
			row.set("SCRIPTMONITOR","no");
			row.set("FILEMONITOR","no");
			row.set("FOLDERMONITOR","no");
			row.set("PROBEDOWN","no");
			row.set("VIRTUALDEVICEMONITOR","no");			
			row.set("AGENTDOWN","no");	

			row.set("HARDWAREMONITOR","no");
			data.updateRow(row);
			return data;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a new DataObject holding one new ProfileCriteria row with the same defaults as the
	 * update path. It returns null if construction or any set call throws.
	 */
	public DataObject getCriteriaDO()
	{
		try
		{
			DataObject data = DataAccess.constructDataObject();
			Row row = new Row("ProfileCriteria");
			row.set("CRITERIANAME",getCriteriaName());
			if(((String)get("devicemissespolls")).equals("true")){
				row.set("STATUSPOLL",(String)get("noofpolls"));  
			}
			else{
				row.set("STATUSPOLL","no");
			}
			row.set("SERVICE","no");
	    	row.set("THRESHOLD","no");
            row.set("TRAP","no");
            row.set("CLEAR","no");
	    	row.set("URL","no");
	    	row.set("EVENTLOG","no");
            row.set("SYSLOG","no");
			row.set("WINSERVICE","no");
            row.set("INTF","no");
			row.set("PROCESSMONITOR","no");
			row.set("SCRIPTMONITOR","no");
			row.set("FILEMONITOR","no");
			row.set("FOLDERMONITOR","no");
			row.set("PROBEDOWN","no");
			row.set("VIRTUALDEVICEMONITOR","no");			
			row.set("AGENTDOWN","no");
			row.set("HARDWAREMONITOR","no");
			data.addRow(row);
			return data;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Appends "New Criteria" with the ID "-1" to the caller's vectors in place, so the name and ID
	 * lists stay index-aligned. Each call adds another pair.
	 */
	public void setCriteriaList(Properties p)
	{
		Vector v = (Vector)p.get("criteriaName");
		v.addElement("New Criteria");
		Vector v2 = (Vector)p.get("ID");
		v2.addElement("-1");
		set("criteriaList",v);
		set("criteriaListValues",v2);
	}
	
	public Vector getCriteriaList()
	{
		return (Vector) get("criteriaList");	
	}
	
	public Vector getCriteriaListValues()
	{
		return (Vector) get("criteriaListValues");	
	}
	
	
	public Properties getSupportedNTServices()
	{
		return (Properties)get("supportedNTServices");
	}	
	public Properties getSupportedServices()
	{
		return (Properties)get("supportedServices");
	}	
	/**
	 * Collects the keys whose value is non-empty, normally "checked". Order follows hash
	 * enumeration, and an empty map gives an empty vector.
	 */
	private Vector getSelectedServices(Properties servProp)
	{
		Vector v = new Vector();		
		Enumeration en = servProp.keys();
		while(en.hasMoreElements()){
			String key = (String)en.nextElement();
			if(!"".equals(servProp.getProperty(key))){
				v.add(key);
			}			
		}
		return v;
	}

	/**
	 * Inverts a name-to-ID map into two maps keyed by ID. For example, {"CPU":"12"} with "CPU"
	 * selected stores {"12":"checked"} under keyPrp and {"12":"CPU"} under valPrp. Names sharing
	 * an ID overwrite each other.
	 */
	public void setMonitorList(Properties monitors, Vector selectedVec,String keyPrp,String valPrp){
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = monitors.keys();	
		while(e.hasMoreElements()){
			String key =  (String)e.nextElement();
			String id = monitors.getProperty(key);
			if(selectedVec != null && selectedVec.contains(key) ){
				p.setProperty(id,"checked");					
			}
			else{
				p.setProperty(id,"");
			}
			p1.setProperty(id,key);
			
        }
        
		set(keyPrp,p);
        set(valPrp,p1);
	}

	/**
	 * Each supported entry is a Properties object carrying a displayName. The newly built check
	 * map is used only when the form's current supportedIntf is empty, so existing marks win; that
	 * field must be non-null. The display-name map is always replaced.
	 */
	public void setSupportedIntfList(Properties supportedIntf,Vector selectedVec){
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = supportedIntf.keys();		
		while(e.hasMoreElements()){
			String key =  (String)e.nextElement();	
			Properties tempProp = (Properties)supportedIntf.get(key);
			String name  = tempProp.getProperty("displayName");
			p.setProperty(key,"checked");			
			if(selectedVec != null && selectedVec.contains(key) ){
				p.setProperty(key,"checked");					
			}else{
				p.setProperty(key,"");
			}
			p1.setProperty(key,name);
        }
		System.out.println("The vlaue of the get(supportedIntf) is : "+get("supportedIntf"));
		Properties supportedIntfProp = (Properties)get("supportedIntf");
		if(supportedIntfProp.size()>0) {
			set("supportedIntf",get("supportedIntf"));
		} else {
			set("supportedIntf",p);
		}
		set("supportedIntfDN",p1);
	}


	/**
	 * Entries are keyed by their "name" and shown by their "compactURL". A null selectedURL checks
	 * every URL, while a given list checks only the names it contains.
	 */
	public void setSupportedURLList(Vector supportedURL,Vector selectedURL){
		Properties p = new Properties();
		Properties p1 = new Properties();
		Enumeration e = supportedURL.elements();		
		while(e.hasMoreElements()){
			Properties tempProp = (Properties)e.nextElement();	
			String key  = tempProp.getProperty("name");	
			String name  = tempProp.getProperty("compactURL");
			p.setProperty(key,"checked");			
			if(selectedURL != null && selectedURL.contains(key) ){
				p.setProperty(key,"checked");
			}else if(selectedURL == null ){
				p.setProperty(key,"checked");
			} 
			else{ 
				p.setProperty(key,"");
			}
			p1.setProperty(key,name);
        }
		set("supportedURL",p);
		set("supportedURLDN",p1);

	}

	/**
	 * Produces a fresh map with every supported key checked, discarding earlier values.
	 */
	public void updateAll(Properties supportedServices, String field){
		Properties p = new Properties();
		Enumeration e = supportedServices.keys();		
		while(e.hasMoreElements()){
			String key =  (String)e.nextElement();					
			p.setProperty(key,"checked");
        }
        set(field,p);
	}
	
	/**
	 * Selected items that are not in the supported map are dropped. The selection vector must be
	 * non-null whenever the map has keys.
	 */
	public void updateSupportedList(Properties supportedServices,Vector selectedVec, String field){
		Properties p = new Properties();
		Enumeration e = supportedServices.keys();		
		while(e.hasMoreElements()){
			String key =  (String)e.nextElement();			
			if(selectedVec.contains(key)){
				p.setProperty(key,"checked");	
			}
			else{
				p.setProperty(key,"");
			}
        }
        set(field,p);
	}

	/**
	 * Unlike updateSupportedList, this method still checks the selection when the supported map is
	 * missing or empty.
	 */
	public void updateSupportedMonitorList(Properties supportedServices,Vector selectedVec, String field){
		// with no supported list available, every selected entry is marked checked
		Properties p = new Properties();
		if( supportedServices==null || supportedServices.size()==0 ) {
			for(int i=0 ; i<selectedVec.size() ; i++){
				p.setProperty((String)selectedVec.elementAt(i),"checked");
			}
		} else {
			Enumeration e = supportedServices.keys();		
			while(e.hasMoreElements()){
				String key =  (String)e.nextElement();
				if(selectedVec.contains(key)){
					p.setProperty(key,"checked");	
				}
				else{
					p.setProperty(key,"");
				}
			}
		}
		set(field,p);
	}

	/**
	 * Marks each supplied IPSLA Properties object in place with "checked" or an empty value.
	 * ProbeID must be a Long. A result of -1 from checkStrInArray means the id was not selected.
	 */
	public void updateSupportedIPSLAList(Vector  supportedIPSLA,String[] selectedArr,String field){
		Vector v = new Vector();
		Enumeration e = supportedIPSLA.elements();		
		while(e.hasMoreElements()){
			Properties keyProps = (Properties)e.nextElement();
			// The Long becomes its decimal string, for example 7 -> "7", before it is compared
			// with the selected IDs.
			String probeId = ((Long)keyProps.get("ProbeID"))+"";
			int checked = OpManagerWebClientUtil.getInstance().checkStrInArray(selectedArr,probeId);
			if(checked == -1) {
				keyProps.setProperty("checked","");
			} else {
				keyProps.setProperty("checked","checked");
			}
			// The returned vector holds the same Properties objects, so the marks also show up in
			// the caller's vector.
			v.addElement(keyProps);
        }
        set(field,v);
	}
	
	
	
	/**
	 * Every Windows service starts unchecked, and duplicate names collapse into one key.
	 */
	public void setSupportedNTServices(Vector ntSvcNames)
	{
		Properties p = new Properties();
		Enumeration en = ntSvcNames.elements();
		while(en.hasMoreElements()){
			p.setProperty((String)en.nextElement(),"");
		}
		set("supportedNTServices",p);
	}
    public void setProfileName(String profileName){
        super.set("name",profileName);
    }
	
	public void setCheckBoxValues(Map map){
		/*if Check boxes are checked then returned object is not null */
		
		String [] checkBoxes = { "devicemissespolls","serviceCheck","traps","threshold","clearalarm"
				                 ,"urlalarm","eventLogCheck","sysLogCheck","interfaceAndPorts","ProcessMonitorCheck","ScriptMonitorCheck","FileMonitorCheck","FolderMonitorCheck","probeDownCheck","NTserviceCheck","appMonitoringCheck",
								 "ADMonitoringCheck","mssqlMonitoringCheck","selectAllRules","ipslaMonitorCheck","VirtualDeviceMonitorCheck","printerMonitorCheck","upsMonitorCheck",
								 "agentDownCheck","hardwareMonitorCheck"
								};	
	      // Browsers omit unchecked boxes from the submitted map. A missing key means "no", while
	      // any present value, even an empty one, means "yes".
	      for( int i =0; i<checkBoxes.length; i++ ){
		   
		   String checkBox = checkBoxes[i];
		   if( map.get(checkBox) == null )
		       set(checkBox,"no");
		    else
		       set(checkBox,"yes");
	      }
	}


	public void setWinMgmt(String winMgmt)
        {
                super.set("winMgmt",winMgmt);
        }
        public String getWinMgmt()
        {
                return (String) super.get("winMgmt");
        }

		public void setIsADSupported(String isADSupported)
        {
                super.set("isADSupported",isADSupported);
        }
        public String getIsADSupported()
        {
                return (String) super.get("isADSupported");
        }
	
		public void setIsVirtualDeviceSupported(String isVirtualDeviceSupported)
        {
                super.set("isVirtualDeviceSupported",isVirtualDeviceSupported);
        }
        public String getIsVirtualDeviceSupported()
        {
                return (String) super.get("isVirtualDeviceSupported");
        }
		
		public void setIsMSSQLMonitoringSupported(String isMSSQLMonitoringSupported){
				super.set("isMSSQLMonitoringSupported",isMSSQLMonitoringSupported);
		}
		public String getIsMSSQLMonitoringSupported () {
				return (String) super.get("isMSSQLMonitoringSupported");
		}

		public void setIsExchangeMonitoringSupported(String isExchangeMonitoringSupported){
				super.set("isExchangeMonitoringSupported",isExchangeMonitoringSupported);
		}
		public String getIsExchangeMonitoringSupported () {
				return (String) super.get("isExchangeMonitoringSupported");
		}

		public void setIsIPSLASupported(String isIPSLASupported){
				super.set("isIPSLASupported",isIPSLASupported);
		}
		public String getIsIPSLASupported () {
				return (String) super.get("isIPSLASupported");
		}

		public void setIsHardwareSupported(String isHardwareSupported){
				super.set("isHardwareSupported",isHardwareSupported);
		}
		public String getIsHardwareSupported () {
				return (String) super.get("isHardwareSupported");
		}

        
    /**
     * Clears only this subset of checkboxes. Struts calls the two-argument reset before populating
     * from the request, so the other fields keep their previous values when absent from a
     * submission.
     */
    public void reset(){
		    set("devicemissespolls", "no");
		    set("serviceCheck", "no");	
		    set("traps", "no");
            set("threshold", "no");
            set("urlalarm", "no");
		    set("clearalarm", "no");
            set("interfaceAndPorts", "no");
			set("ipslaMonitorCheck","no");
			set("printerMonitorCheck", "no");
			set("upsMonitorCheck", "no");
			set("hardwareMonitorCheck", "no");
    }
    public void reset(ActionMapping mapping, HttpServletRequest request){
        reset();
    }
    /**
     * Sets defaults for the time-window step and rebuilds the per-day map the same way init does.
     */
    public void initTimeWindowProps() {
        set("selectAllDaysChkBox", "no");
        set("twoption", "All");
        set("SaveTimeWindow", "Next");
        set("daysDisplayList", AvailabilityReportConstants.DAYS_DISPLAYLIST);
        Map p = new LinkedHashMap();
        for(int i=0; i<AvailabilityReportConstants.DAYS_DISPLAYLIST.length; i++) {
            p.put(AvailabilityReportConstants.DAYS_VALUES[i] ,"");
        }
        set("daysValues" ,p);
	}
	/**
	 * Writes into the caller's map. With every process checked, it sets "all" and still stores the
	 * list. With no process map loaded, it sets "all" with no list. A partial selection leaves
	 * PROCESSMONITOR as it was.
	 */
	public void setSelectedProcesses(Properties p){
		Properties processProp = (Properties)get("supportedProcesses");
		System.out.println("supportedProcesses :: "+processProp);
		if(processProp!=null && processProp.size()>0){
			Vector serVec = getSelectedServices(processProp);
			if(processProp.size()==serVec.size()){
					p.setProperty("PROCESSMONITOR","all");			 
			}
			p.put("selectedProcesses",serVec);
			}
			else{ 
				p.setProperty("PROCESSMONITOR","all");
		}
	}
	
public void setDelayInterval(long timeDelay){
		
        super.set("delayInterval", timeDelay);
        
    }
	
	/**
	 * The value is stored in minutes and returned in milliseconds, so 5 gives 300000. An unset
	 * value fails when it is unboxed.
	 */
	public long getDelayInterval(){
		
        return (Long)super.get("delayInterval")*(60000L);
        
    }
	public void setTriggerInterval(long triggerInterval){
		
        super.set("triggerInterval", triggerInterval);
        
    }
	
	/**
	 * Also converts stored minutes to milliseconds; for example, 2 gives 120000.
	 */
	public long getTriggerInterval(){
		
        return (Long)super.get("triggerInterval")*(60000L);
        
    }
	
}
