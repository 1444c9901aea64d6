/*
 * Backs the notification-profile admin pages as a Struts dynamic form whose values all live in
 * named properties. init fills the form with label lists and matching placeholder-token lists
 * (alarm fields, device and interface fields, custom fields), a default subject and message, and
 * syslog facility and severity lists. The profile type is stored in its localized form by
 * setProfileType, and getProfileType maps it back to the English name. getProperties branches on
 * that English name to turn the form into a Properties bundle for one action type, and
 * getMailServerProperties builds a narrower mail-server bundle. setProperties loads a stored
 * bundle back, renaming username and password to the smtpUserName and smtpPassword properties that
 * getProperties reads.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.syslog.SysLogMesgUtil;
import com.adventnet.me.opmanager.server.util.CustomFieldsDBUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Collections;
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
 * Every value is kept in the dynamic property map inherited from DynaValidatorForm, so each name
 * passed to get or set here must be a property declared for this form in the Struts form-bean
 * configuration.
 */
public class NotificationBean extends DynaValidatorForm {
	
	public NotificationBean(){
		super();
	}
		
	/**
	 * Builds pairs of index-aligned arrays, one holding display labels and one holding the value
	 * or token for the same entry; each pair must stay the same length and order, because entry i
	 * of one is shown with entry i of the other.
	 */
	public void init() {
		String[] profileTypes = new String[] {
				NmsUtil.GetString("webclient.admin.profiledetails.sendemail"),
				NmsUtil.GetString("webclient.admin.profiledetails.sendemailsms"),
				NmsUtil.GetString("webclient.admin.profiledetails.sendsms"),
				NmsUtil.GetString("webclient.admin.profiledetails.runprogram"),
				NmsUtil.GetString("webclient.admin.profiledetails.runsystemcommand"),
				NmsUtil.GetString("webclient.admin.profiledetails.LogaTicket"),
				NmsUtil.GetString("webclient.admin.profiledetails.WebAlarm"),
				NmsUtil.GetString("webclient.admin.profiledetails.Twitter"),
				NmsUtil.GetString("webclient.admin.profiledetails.syslog"),
				NmsUtil.GetString("webclient.admin.profiledetails.trap")
		};

		// English action names, aligned with profileTypes by index: profileTypes[1], the email-SMS
		// label, pairs with "Send SMS", and profileTypes[2] pairs with "Send Modem SMS".
		// getProperties matches these exact strings.
		String[] profileTypeValues = new String[] {"Send Email","Send SMS","Send Modem SMS","Run Program",
														"Run System Command","Log a Ticket"
														,"Web Alarm","Send Tweet","Send SysLog","Send Trap"
				};
		String[] messageListsForSubject = new String[] { //NO I18N
														NmsUtil.GetString("webclient.admin.profiledetails.AlarmID"),
														NmsUtil.GetString("webclient.admin.profiledetails.Message"),
														NmsUtil.GetString("webclient.admin.profiledetails.Source"),
														NmsUtil.GetString("webclient.admin.profiledetails.Category"),
														NmsUtil.GetString("webclient.admin.profiledetails.Severity"),
														NmsUtil.GetString("webclient.admin.profiledetails.Time"),
														NmsUtil.GetString("webclient.admin.profiledetails.Eventtype"),
														NmsUtil.GetString("webclient.admin.profiledetails.Entity"),
														NmsUtil.GetString("webclient.admin.alarmescalation.lastPolledValue")
														};
		
		String[] messageListsForMessage = new String[] {// No I18N
														NmsUtil.GetString("webclient.admin.profiledetails.AlarmID"),
														NmsUtil.GetString("webclient.admin.profiledetails.Message"),
														NmsUtil.GetString("webclient.admin.profiledetails.Source"),
														NmsUtil.GetString("webclient.admin.profiledetails.Category"),
														NmsUtil.GetString("webclient.admin.profiledetails.Severity"),
														NmsUtil.GetString("webclient.admin.profiledetails.Time"),
														NmsUtil.GetString("webclient.admin.profiledetails.Eventtype"),
														NmsUtil.GetString("webclient.admin.profiledetails.Entity"),
														NmsUtil.GetString("webclient.admin.alarmescalation.lastPolledValue")
														};
		
		
		// Nine tokens aligned with the nine labels in messageListsForSubject and
		// messageListsForMessage. The first seven are bare tokens, while the last two carry a
		// localized label prefix, so picking "Entity" inserts "<label>: $entity" rather than
		// "$entity" alone.
		String[] messageListValues = new String[] { "$alarmid","$message","$displayName","$category","$stringseverity","$strModTime","$eventType",NmsUtil.GetString("webclient.api.ui.event.entity")+": $entity",NmsUtil.GetString("webclient.admin.alarmescalation.lastPolledValue")+": $lastPolledValue"};
		String[] messageListValuesCF = new String[] { ""};
		String[] noOfPollListValues = new String[] { "ONE POLL","THREE POLL","DEVICE DOWN" };
		String[] noOfPollLists = new String[] { "1","3","5" };

		// Default subject; with severity Critical and source router1 it would read "Critical -
		// router1" once the tokens are filled in.
		String subjectStr = "$stringseverity - $displayName";
		
		// The default message body has one "label: $token" line per alarm field, each ending in a
		// newline, for five lines in all.
		StringBuffer sb = new StringBuffer();
		sb.append(NmsUtil.GetString("webclient.admin.notifications.msg") + ": $message\n");
		sb.append(NmsUtil.GetString("webclient.admin.notifications.source") + ": $displayName\n");
		sb.append(NmsUtil.GetString("webclient.admin.notifications.category") + ": $category\n");
		sb.append(NmsUtil.GetString("webclient.admin.notifications.strseverity") + ": $stringseverity\n");
		sb.append(NmsUtil.GetString("webclient.admin.notifications.generatedat") + ": $strModTime\n");
		String msgStr = sb.toString();
		
		// Six lookups: type 1 selects device custom fields and type 2 selects interface fields.
		// The flag pair picks the form: (false,false) gives display labels, (true,false) gives
		// "name:token" for message bodies, and (true,true) gives the bare token for program
		// arguments. Each call reads the assigned fields again.
		String[] customFieldsForMessage = setCFMessageLists(false,false,1);
		
		String[] customFieldsForArgument = setCFMessageLists(true,false,1);
		
		String[] customFieldsProgramArgument = setCFMessageLists(true,true,1);
		
		String[] intfCustomFieldsForMessage = setCFMessageLists(false,false,2);
		
		String[] intfCustomFieldsForArgument = setCFMessageLists(true,false,2);
		
		String[] intfCustomFieldsProgramArgument = setCFMessageLists(true,true,2);
		
		// Device fields are kept as three aligned six-entry arrays: labels here, "label: token"
		// lines for messages next, and bare tokens for program arguments after that.
		String[] moPropsForDevices = new String[] {
			NmsUtil.GetString("webclient.admin.profiledetails.message.DeviceType"),
			NmsUtil.GetString("webclient.admin.profiledetails.message.IpAddress"),
			NmsUtil.GetString("webclient.admin.profiledetails.message.SnmpEnabled"),
			NmsUtil.GetString("webclient.admin.profiledetails.message.Dependent"),
			NmsUtil.GetString("webclient.admin.profiledetails.message.HarddiskSize"),
			NmsUtil.GetString("webclient.admin.profiledetails.message.Ramsize"),
		};
		
		String[] moPropsForArgument = new String[] {
			NmsUtil.GetString("webclient.admin.profiledetails.message.DeviceType")+": $DeviceField(type)",
			NmsUtil.GetString("webclient.admin.profiledetails.message.IpAddress")+": $DeviceField(ipAddress)",
			NmsUtil.GetString("webclient.admin.profiledetails.message.SnmpEnabled")+": $DeviceField(isSNMP)",
			NmsUtil.GetString("webclient.admin.profiledetails.message.Dependent")+": $DeviceField(dependent)",
			NmsUtil.GetString("webclient.admin.profiledetails.message.HarddiskSize")+": $DeviceField(hardDiskSize)",
			NmsUtil.GetString("webclient.admin.profiledetails.message.Ramsize")+": $DeviceField(ramSize)",
		};
		
		String[] moPropsForProgramArgument = new String[] {
				"$DeviceField(type)",
				"$DeviceField(ipAddress)",
				"$DeviceField(isSNMP)",
				"$DeviceField(dependent)",
				"$DeviceField(hardDiskSize)",
				"$DeviceField(ramSize)",
				};
		
		// Interface fields follow the same three-array pattern as the device fields, with ten
		// aligned entries that use $IntfField tokens.
		String[] moPropsForInterfaces = new String[] {
			NmsUtil.GetString("webclient.map.actions.ifdescr"),
			NmsUtil.GetString("webclient.map.actions.displayname"),
			NmsUtil.GetString("webclient.devices.details.ifalias"),
			NmsUtil.GetString("webclient.devices.details.ifname"),
			NmsUtil.GetString("webclient.admin.profiledetails.message.IpAddress"),
			NmsUtil.GetString("webclient.devices.intftypes.type"),
			NmsUtil.GetString("webclient.devices.details.index"),
			NmsUtil.GetString("webclient.devices.details.circuitid"),
			NmsUtil.GetString("webclient.devices.details.inSpeed"),
			NmsUtil.GetString("webclient.devices.details.outSpeed")
		};
		
		//NO I18N
		String[] moPropsForIntfArgument = new String[] {
			NmsUtil.GetString("webclient.map.actions.ifdescr")+": $IntfField(ifDescr)",
			NmsUtil.GetString("webclient.map.actions.displayname")+":$IntfField(displayName)",
			NmsUtil.GetString("webclient.devices.details.ifalias")+":$IntfField(ifAlias)",
			NmsUtil.GetString("webclient.devices.details.ifname")+":$IntfField(ifName)",
			NmsUtil.GetString("webclient.admin.profiledetails.message.IpAddress")+": $IntfField(ipAddress)",
			NmsUtil.GetString("webclient.devices.intftypes.type")+":$IntfField(physMedia)",
			NmsUtil.GetString("webclient.devices.details.index")+":$IntfField(ifIndex)",
			NmsUtil.GetString("webclient.devices.details.circuitid")+":$IntfField(ifCircuitID)",
			NmsUtil.GetString("webclient.devices.details.inSpeed")+":$IntfField(ifSpeedIn)",
			NmsUtil.GetString("webclient.devices.details.outSpeed")+":$IntfField(ifSpeedOut)"
		};
		
		String[] moPropsForIntfProgramArgument = new String[] {
				"$IntfField(ifDescr)",
				"$IntfField(displayName)",
				"$IntfField(ifAlias)",
				"$IntfField(ifName)",
				"$IntfField(ipAddress)",
				"$IntfField(physMedia)",
				"$IntfField(ifIndex)",
				"$IntfField(ifCircuitID)",
				"$IntfField(ifSpeedIn)",
				"$IntfField(ifSpeedOut)"
		};
		
		// The same default body is used for both the trap varbind and the syslog variables
		// property.
		String varbind = "$message\n";
		
		// Keys and display values are copied from the same table and both lists are reversed, so
		// facilityList[i] still pairs with facilityDispList[i]. The severity lists are copied in
		// table order without reversing.
		Hashtable facilityTable = SysLogMesgUtil.getFacilities();
		Hashtable severityTable = SysLogMesgUtil.getSeverities();
		ArrayList facilityList = new ArrayList(facilityTable.keySet());
		ArrayList facilityDispList = new ArrayList(facilityTable.values());
		ArrayList severityList = new ArrayList(severityTable.keySet());
		ArrayList severityDispList = new ArrayList(severityTable.values());
		Collections.reverse(facilityList);
		Collections.reverse(facilityDispList);
	
		set("profileTypes", profileTypes);//NO I18n
		set("profileTypeValues", profileTypeValues);//NO I18n
		set("messageListsForSubject", messageListsForSubject);//No I18n
		set("messageListsForMessage", messageListsForMessage);//No I18n
		set("messageListValues", messageListValues);//No I18n
		
		set("customFieldsForMessage", customFieldsForMessage);
		set("customFieldsForArgument", customFieldsForArgument);
		set("customFieldsProgramArgument", customFieldsProgramArgument);
		
		set("intfCustomFieldsForMessage", intfCustomFieldsForMessage);
		set("intfCustomFieldsForArgument", intfCustomFieldsForArgument);
		set("intfCustomFieldsProgramArgument", intfCustomFieldsProgramArgument);
		
		set("moPropsForDevices", moPropsForDevices);
		set("moPropsForArgument", moPropsForArgument);
		set("moPropsForProgramArgument", moPropsForProgramArgument);
		
		set("moPropsForInterfaces", moPropsForInterfaces);
		set("moPropsForIntfArgument", moPropsForIntfArgument);
		set("moPropsForIntfProgramArgument", moPropsForIntfProgramArgument);
		
		set("messageListValuesCF", messageListValuesCF);//No I18n
		set("subject", subjectStr);
		set("message", msgStr);//No I18n

		set("facilityList", facilityList);
		set("facilityDispList", facilityDispList);
		set("severityList", severityList);
		set("severityDispList", severityDispList);
		set("varbind", varbind);
		set("variables", varbind);
	}
	
	/**
	 * Struts calls reset before it copies request parameters into the form. A multi-select with
	 * nothing chosen is left out of the request entirely, so without this its earlier selection
	 * would survive. Clearing happens only on a request that carries "save", so other submissions
	 * keep their values.
	 */
	@Override	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		Map params = request.getParameterMap();
		if(params!=null) {
			String[] paramsExeSers = (String[])params.get("selectExchangeServices");	//NO I18N
			String[] paramsExeMons = (String[])params.get("selectExchangeMonitors");	//NO I18N
			String[] save = (String[])params.get("save");	//NO I18N
			if(save != null){
				if(paramsExeSers == null) {
					set("selectExchangeServices", new String[0]);	//NO I18N
				}
				if(paramsExeMons == null) {
					set("selectExchangeMonitors", new String[0]);	//NO I18N
				}
			}
		}
	}
	
	public String getOperation() {
		return (String) super.get("operation");//No I18n
	}

	public void setOperation(String operation) {
		super.set("operation", operation);//No I18n
	}

	public String getProfileName() {
		return (String) super.get("name");//No I18n
	}

	public String getUser() {
		return (String) super.get("user");//No I18n
	}

	public String[] getUsers() {
		return (String[]) super.get("users");//No I18n
	}

	/**
	 * Returns the English name that getProperties and getMailServerProperties branch on. If the
	 * stored value is already an English name it is returned unchanged. Otherwise
	 * NmsUtil.GetString(value) is looked up in nativeProfiles, and the English entry at the same
	 * index is returned, which relies on the two lists being index-aligned. If neither lookup
	 * matches, the raw value comes back, and getProperties then treats it as an unknown type.
	 */
	public String getProfileType() {
		String profileType = (String)get("profiletype");//No I18n
		NotificationClientUtil ncu = new NotificationClientUtil();
		if(((NotificationClientUtil.englishProfiles).indexOf(profileType))!= -1){
			return profileType;
		}else{
			int index = ((NotificationClientUtil.nativeProfiles).indexOf(NmsUtil.GetString(profileType)));
			if(index!= -1){
				return (String)NotificationClientUtil.englishProfiles.get(index);
			}else{
				return profileType;
			}
		}
		
	}
	
	public String getProfileID() {
		return (String) super.get("profileID");//No I18n
	}
	
	
	public Properties getSupportedNTServices() {
		return (Properties) get("supportedNTServices");//No I18n
	}
	
	public Properties getSupportedServices() {
		return (Properties) get("supportedServices");//No I18n
	}
	
	/**
	 * Only the key set of the SUPPORTED_SERVICES entry is kept, with every value blanked to "".
	 * notificationProps must contain that entry, or keys() is called on null and throws
	 * NullPointerException.
	 */
	public void setSupportedServices(Properties notificationProps) {
		Properties supportedServices = (Properties) notificationProps.get("SUPPORTED_SERVICES");//No I18n
		Properties p = new Properties();
		String key = null;
		for (Enumeration e = supportedServices.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			p.put(key, "");//No I18n
		}
		set("supportedServices",p);//No I18n
	}
	
	/**
	 * Each service name becomes a key with an empty value, so duplicate names in the vector
	 * collapse to one entry.
	 */
	public void setSupportedNTServices(Vector ntSvcNames) {
		Properties p = new Properties();
		Enumeration en = ntSvcNames.elements();
		while (en.hasMoreElements()) {
			p.setProperty((String) en.nextElement(), "");//No I18n
		}
		set("supportedNTServices", p);
	}
	
	private String[] getArrayListAsStringArray( ArrayList src ) {
		int ind = 0;
		String[] dst = new String[src.size()];
		for( Iterator it = src.iterator(); it.hasNext(); ) {
			dst[ind++] = (String)it.next();
		}
		return dst;
	}
	
	public void setProfileName(String profileName) {
		super.set("name", profileName);//No I18n
	}

	public void setUser(String user) {
		super.set("user", user);//No I18n
	}

	public void setUsers(String[] users) {
		super.set("users", users);//No I18n
	}

	/**
	 * Expects an English name and stores the localized name found at the same index in
	 * nativeProfiles, so the argument must be one of the englishProfiles entries.
	 */
	public void setProfileType(String profileType) {
			NotificationClientUtil ncu = new NotificationClientUtil();
			int index = (ncu.englishProfiles).indexOf(profileType);
			super.set("profiletype", (String)ncu.nativeProfiles.get(index));//No I18n
	}
	
	/**
	 * Loads a stored bundle back into the form. The "timeout" entry is not copied. Keys equal to
	 * username or password, in any letter case, are renamed to smtpUserName and smtpPassword.
	 * Every other key is set under its own name, so it must be a declared property. For example,
	 * {USERNAME=a, server=s} sets smtpUserName=a and server=s.
	 */
	public void setProperties(Properties props) {
		String command = null;
		Enumeration e = props.keys();
		while(e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if(key.equals("timeout"))//No I18n
			{
				command=(String)props.get(key);
			}
			else
			{
				if(key.equalsIgnoreCase("username"))//No I18n 
				{
					super.set("smtpUserName",props.get(key));//No I18n
				}
				else if(key.equalsIgnoreCase("password"))//No I18n 
				{
					super.set("smtpPassword",props.get(key));//No I18n
				}
				else
				{
					super.set(key, props.get(key));	
				}
			}
			
		}		
	}
	/**
	 * Copies only the mail fields that are not "". equals is called on each value, so every field
	 * read here must be non-null. Subject is added only for SMS and Email, and the bundle is
	 * returned under the key "SMS" or "Email". For any other type the result is empty. For
	 * example, a Send Email form with server "m" and an empty password gives {Email={server=m,
	 * subject=...}}.
	 */
	public Properties getMailServerProperties() {
		Properties prop = new Properties();
		String profiletype = getProfileType();
		int intCase = 0;
		Properties result = new Properties();
		if(!get("server").equals("")) {//No I18n
			prop.put("server", get("server"));//No I18n
		}
		if(!get("smtpUserName").equals("")) {//No I18n
			prop.put("username",get("smtpUserName"));//No I18n
		}
		if(!get("portNumber").equals("")){//No I18n	
			prop.put("portNumber", get("portNumber"));//No I18n
		}
		if(!get("smtpPassword").equals("")){//No I18n	
			prop.put("password", get("smtpPassword"));//No I18n
		}
		if(!get("toAddress").equals("")){//No I18n	
			prop.put("toAddress", get("toAddress"));//No I18n
		}
		if(!get("fromAddress").equals("")){//No I18n
			prop.put("fromAddress", get("fromAddress"));//No I18n
		}
		if ( profiletype.equals("Send SMS") )//No I18n
		{
			if(!get("subject").equals("")){ //No I18N
				prop.put("subject", get("subject"));//No I18n
			}
			result.put("SMS", prop);//No I18N
		}
		else if( profiletype.equals("Send Email"))//No I18n
		{
			if(!get("subject").equals("")){ //No I18N
				prop.put("subject", get("subject"));//No I18n
			}
			result.put("Email", prop);//No I18N
		}
		return result;
	}
	/**
	 * Maps the English profile type to a case number, then adds that type's keys after name and
	 * profileType. An unrecognized type falls into case 0 and yields only those two keys.
	 * Properties rejects null values, so the name and every field read for the chosen case must be
	 * non-null.
	 */
	public Properties getProperties() {
			String profilename = (String)get("name");//No I18n

			Properties prop = new Properties();

			String profiletype = getProfileType();
			int intCase = 0;
			
			if( profiletype.equals("Send SMS") )//No I18n
				{
				intCase = 1;
				}
			else if( profiletype.equals("Send Email"))//No I18n
				{
				intCase = 2;
			} 
			else if (profiletype.equals("Run Program"))//No I18n
				{
				intCase = 3;
			}
			else if( profiletype.equals("Run System Command"))//No I18n
				{
				intCase = 4;
			}
			else if( profiletype.equals("Log a Ticket"))//No I18n
			{
			intCase = 5;
			}
			else if( profiletype.equals("Send Modem SMS")){//No I18n
				intCase = 6;
			}
			else if( profiletype.equals("Web Alarm")){//No I18n
				intCase = 7;
			}
			else if( profiletype.equals("Send Tweet") ) {
				intCase = 8;
			}
			else if( profiletype.equals("Send SysLog") ) {//NO I18N
				intCase = 10;
			}
			else if( profiletype.equals("Send Trap") ){//NO I18N
				intCase = 11;
			}
			prop.setProperty("name", profilename);//No I18NN
			prop.setProperty("profileType", profiletype);//No I18n
			String command = null;
			switch (intCase) {
			case 0: //No I18N
			break;
			case 1:
				prop.put("server", get("server"));//No I18n
				prop.put("username", get("smtpUserName"));//No I18n
				prop.put("password", get("smtpPassword"));//No I18n
				prop.put("toAddress", get("toAddress"));//No I18n
				prop.put("fromAddress", get("fromAddress"));//No I18n
				prop.put("subject", get("subject"));//No I18n
				prop.put("message", get("message"));//No I18n
				prop.put("portNumber", get("portNumber"));//No I18n
			break;
			// Email carries the same mail keys as the SMS case plus MAILFORMAT.
			case 2:
				prop.put("server", get("server"));//No I18n
				prop.put("username", get("smtpUserName"));//No I18n
				prop.put("password", get("smtpPassword"));//No I18n
				prop.put("toAddress", get("toAddress"));//No I18n
				prop.put("fromAddress", get("fromAddress"));//No I18n
				prop.put("message", get("message"));//No I18n
				prop.put("subject", get("subject"));//No I18n
				prop.put("portNumber", get("portNumber"));//No I18n
				prop.put("MAILFORMAT", get("MAILFORMAT"));//No I18n
			break;
			// Program runs always store "false" for both append flags, whatever the form holds,
			// and the program path and arguments are trimmed.
			case 3:
				String append="";
				String errappend="";
				command = get("sysprogram").toString().trim() ;//No I18n
				String arguments=get("sysarguments").toString().trim();//No I18n
				errappend="false";//No I18n
				append="false";//No I18n
				prop.setProperty("errappend",errappend);//No I18n
				prop.setProperty("append",append);//No I18n
				prop.setProperty("command", command);//No I18n
				prop.setProperty("arguments", arguments);//No I18n
				
			break;
			// Normalizes each flag to exactly "true" or "false": any value other than "true", such
			// as "on", becomes "false". The values come from setCheckBoxValues.
			case 4:
				String errAppend=get("errappend").toString();//No I18n
				String append1=get("append").toString();//No I18n
				command = get("command").toString();//No I18n
				String appendvalue = "";//No I18n
				String errappendvalue = "";//No I18n
				if(errAppend.equals("true")) {//No I18n
					errappendvalue = "true";//No I18n
				}
				if(!errAppend.equals("true")) {//No I18n
					errappendvalue = "false";//No I18n
				}
				if(append1.equals("true")) {//No I18n
					appendvalue = "true";//No I18n
				}
				if(!append1.equals("true")) {//No I18n
					appendvalue = "false";//No I18n
				}
				if(get("command") != null)//No I18n
					prop.setProperty("command", command);//No I18n
				prop.setProperty("append", appendvalue);//No I18n
				prop.setProperty("errappend", errappendvalue);//No I18n
			
				break;
			// Ticket logging sends the full mail settings along with the six ticket fields.
			case 5:
				prop.put("server", get("server"));//No I18n
				prop.put("username", get("smtpUserName"));//No I18n
				prop.put("password", get("smtpPassword"));//No I18n
				prop.put("toAddress", get("toAddress"));//No I18n
				prop.put("fromAddress", get("fromAddress"));//No I18n
				prop.put("message", get("message"));//No I18n
				prop.put("subject", get("subject"));//No I18n
				prop.put("portNumber", get("portNumber"));//No I18n
				prop.put("ticketCategory", get("ticketCategory"));//No I18n
				prop.put("ticketPriority", get("ticketPriority"));//No I18n
				prop.put("ticketTechnician", get("ticketTechnician"));//No I18n
				prop.put("ticketSubCategory", get("ticketSubCategory"));//No I18n
				prop.put("ticketItem", get("ticketItem"));//No I18n
				prop.put("ticketGrpTech", get("ticketGrpTech"));//No I18n
			break;
			case 6:
				prop.put("toNumber",get("toNumber"));//No I18n
				prop.put("message", get("message"));//No I18n
			break;
			case 7:
				prop.put("soundFile",get("soundFile"));//No I18n
				prop.put("userNames",get("userNames"));//No I18n
			break;
			case 8:
				prop.put("user",get("user"));//No I18n
				prop.put("message", get("message"));//No I18n			
			break;
			case 10:
				prop.put("sysLogHost",get("sysLogHost"));//No I18n
				prop.put("sysLogPort",get("sysLogPort"));//No I18n
				prop.put("facility",get("facility"));//No I18n
				prop.put("severity",get("severity"));//No I18n
				prop.put("variables",get("variables"));//No I18n
			break;
			case 11:
					prop.put("peername",get("peername"));//No I18n
					prop.put("trap_port",get("trap_port"));//No I18n
					prop.put("community",get("community"));//No I18n
					prop.put("version",get("version"));//No I18n
					prop.put("varbind",get("varbind"));//No I18n
				break;
			}
			return prop;
	}
	
	/**
	 * Sets each checkbox field to "true" if it is present in the given map,
	 * otherwise to "false".
	 */
	
	public void setCheckBoxValues(Map map)
		{
		// When map is null neither property is touched, so the earlier values stay.
		String []checkBoxes={"errappend","append"};//No I18n			
		for(int i=0;i<checkBoxes.length;i++)
			{
			String str=checkBoxes[i];				
			if (map!=null) {				
				if(map.get(str)==null) {						
					set(str,"false");//No I18n					
				}
				else {				
					set(str,"true");//No I18n
				}
			}	
		}	
	}
	
	 
	 //for sending the SMS Message for Notification Profile
	 public void setSMSMessage(String smsmsg)
	    {
		 // Overwrites the shared message property, the same one that init seeds with the default
		 // template and that getProperties reads for the SMS, Email, ticket, modem and tweet
		 // cases.
		 super.set("message", smsmsg);//No I18n
	    }

	 public void setWinMgmt(String winMgmt)
	    {
		 super.set("winMgmt", winMgmt);//No I18n
	    }
	 
	 public String getWinMgmt() {
	 	return (String) super.get("winMgmt");//No I18n
	 }
	 
	 public void setIsExchangeMonitoringSupported(String exchangeMonitoring) 
	 {
		super.set("isExchangeMonitoringSupported", exchangeMonitoring);//No I18N
	 }
	 
	 public String getIsExchangeMonitoringSupported() {
	 	return (String) super.get("isExchangeMonitoringSupported");//No I18N
	 }
	 
	 public void setExchangeMonitoringCheck(String exchangeMonitoringCheck) 
	 {
		super.set("exchangeMonitoringCheck", exchangeMonitoringCheck);//No I18N
	 }
	 
	 public String getExchangeMonitoringCheck() {
	 	return (String) super.get("exchangeMonitoringCheck");//No I18N
	 }
	 
	 /**
	  * Turns the assigned custom fields of one kind into one of three string forms, depending on
	  * the flags. With a field named Owner and type 1, the label form is
	  * NmsUtil.GetString("Owner"), the argument form is "Owner:$CustomField(Owner)", and the
	  * program form is "$CustomField(Owner)". isRunPgm has effect only when isArgument is true.
	  * Type 2 uses $IntfCustomField instead.
	  */
	 private String[] setCFMessageLists(boolean isArgument,boolean isRunPgm,int type){
	 
		 Map customFieldsForDevices = new LinkedHashMap();
		 String fieldStr = "$CustomField";
		 if(type == 2){
		 	fieldStr = "$IntfCustomField";
		 }
		try{
			// If the lookup throws, the stack trace is printed and the empty map is kept, so the
			// method returns a zero-length array rather than failing init.
			customFieldsForDevices = CustomFieldsDBUtil.getInstance().getAssignedDeviceCFAsProps(new Integer(type));
		}catch(Exception e){
			e.printStackTrace();
		}
	
		int toReturnLength = customFieldsForDevices.size();
		String[] associatedCFIDs = new String[customFieldsForDevices.size()];
		int m =0;
		// Each entry's value is a Properties whose FIELDNAME gives the field name, read in the
		// order the returned map iterates. The output arrays keep that order.
		for (Iterator it = customFieldsForDevices.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Properties nextElement = (Properties) e.getValue();
			associatedCFIDs[m++] = (String)nextElement.get("FIELDNAME");
		}
		String[] toRet = new String[toReturnLength];
		if( customFieldsForDevices.size() > 0 ) {
			
			if(!isArgument){
				for(int i=0;i<toReturnLength;i++){
					toRet[i] = NmsUtil.GetString(associatedCFIDs[i]);
				}
			}else{
				if(isRunPgm){
					for(int j=0;j<toReturnLength;j++){
						toRet[j] = fieldStr+"("+associatedCFIDs[j]+")";
					}
				}
				else{
					for(int k=0;k<toReturnLength;k++){
						toRet[k] = associatedCFIDs[k]+":"+fieldStr+"("+associatedCFIDs[k]+")";
					}
				}
			}
							
			
		}
		return toRet;
	 }
}
