/*
 * Handles the web requests for configuring monitored URLs and URL templates, choosing the work by
 * the "requestid" parameter. It can list monitors or templates, test a URL live and return JSON,
 * report whether a name exists, delete comma-separated names, and prepare the add and edit forms.
 * Requests that match no early branch save the posted form, either as one URL, as a template, or
 * as a bulk CSV import. The CSV path runs addURLfromCSV, then checkCSVHeaders, then addCSVUrls,
 * then addURLs, and addURLs ends in addURL or modifyURL. If any row failed or names an existing
 * URL, the valid rows are sent as JSON to an error page; a later "csvereadd" request sends that
 * JSON back with the chosen urlNames. Every outcome is reported through the succMessage and
 * failMessage request attributes.
 */
package com.adventnet.me.opmanager.webclient.admin.urlmonitor;

import com.adventnet.me.opmanager.server.discovery.CSVParser;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.urlmonitor.UrlDataHandler;
import com.adventnet.me.opmanager.urlmonitor.UrlDataUtils;
import com.adventnet.me.opmanager.webclient.admin.ipsla.IPSLAConfigAction;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.Coding;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.json.JSONObject;

/**
 * Class to add URLs to be Monitored
 */

public class ConfigURL extends Action {

	/**
	 * Branches whose requestid matches return early. Any other value, including an empty one,
	 * falls through to the shared setup and then to ADD, TEMPLATE, EDIT, EDITEMPLATE or the save
	 * path. An exception from any branch is caught at the end and shown as a generic failure on
	 * the "show" view.
	 */
	@Override
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		String requestid = request.getParameter("requestid");
		try {
			UrlFormBean urlBean = (UrlFormBean)form;
			String url = request.getParameter("url");
			// A missing requestid becomes "" so the equals checks below cannot throw, and the
			// request then reaches the save path.
			requestid = requestid == null ? "" : requestid;
	
			urlBean = urlBean == null ? new UrlFormBean() : urlBean;
			// init() runs on the bean before any branch reads or sets its fields.
			urlBean.init();
	
			// When template=true, SHOW lists templates instead of monitors; both cases use the
			// "show" forward.
			if (requestid.equals("SHOW")) {
				String templat= (request.getParameter("template"));
				if(templat != null && templat.equalsIgnoreCase("true")){
					request.setAttribute("showPage","Templates");
					request.setAttribute("templates",URLMonitorHandler.getInstance().getURLTemplateList());
					
				}
				else{
					showDetails(request);
				}
				return mapping.findForward("show");
			}
			else if(requestid.equals("SHOWDIV")) 
			{
				showDetails(request);
				return mapping.findForward("showDiv");
			}
			
			else if(requestid.equals("SHOWTEMPLATE")){
				Vector v = URLMonitorHandler.getInstance().getURLTemplateList();
				request.setAttribute("templates",v);
				
				return mapping.findForward("showTemplate");
			}
			else if(requestid.equals("urlExist")) {
				PrintWriter out = response.getWriter();
				response.setContentType("text/xml");
				// A non-null result from checkURLName means the name is already taken; the page
				// receives the text "true" or "false". Returning null tells Struts the response
				// has already been written.
				boolean isExist = UrlDataUtils.getInstance().checkURLName(request.getParameter("urlName")) != null ? true : false;
				out.println(isExist);
				return null;
			}
			else if(requestid.equals("check")) {
				Properties prp = new Properties();
				prp = urlBean.getProperties();
				// Appending "" turns a missing parameter into the text "null"; passing a null
				// value to Properties.setProperty would throw.
				prp.setProperty("url",request.getParameter("urlAddress")+"");
				prp.setProperty("matchContent",request.getParameter("matchcontent")+"");
				prp.setProperty("method",request.getParameter("method")+"");
				prp.setProperty("queryString",request.getParameter("queryString")+"");
                String timeout = request.getParameter("timeout");
                // The timeout falls back to "25" when it is absent or empty.
                timeout = (timeout !=null && !timeout.equals(""))?timeout:"25";
				prp.setProperty("timeout",timeout);
				// The cookie parameter must be the exact name of a COOKIE constant, and its
				// ordinal is stored. Any other value makes valueOf throw, and the outer catch
				// handles that.
				prp.setProperty("acceptCookie",UrlDataHandler.COOKIE.valueOf(request.getParameter("cookie")).ordinal()+"");
				prp.setProperty("userName",request.getParameter("userName")+"");
				String password = request.getParameter("password");
				if(password != null) {
					// The password is encoded the same way as stored passwords before the live
					// check.
					prp.setProperty("password", Coding.convertToNewBase(password));
				}
				Properties resProp = URLMonitorHandler.getInstance().checkUrl(prp);
				response.setContentType("text/html;charset=UTF-8");
				PrintWriter out = response.getWriter();
				out.println (new JSONObject(resProp));
				return null;
			}
			else if(requestid.equals("DELETE") && url!=null) {
				// url may hold several names separated by commas.
				boolean deleted = deleteUrls(url);
				if(deleted){
					request.setAttribute("succMessage",NmsUtil.GetString("webclient.snp.url.deletesuccess"));
				}
				else{
					request.setAttribute("failMessage",NmsUtil.GetString("webclient.snp.url.deletefailure"));
				}
				showDetails(request);
				return mapping.findForward("show");
			}
			else if(requestid.equals("DELETET") && url!=null) {
				boolean deleted = deleteUrlTemplates(url);
				if(deleted){
					request.setAttribute("succMessage","URL Template deleted successfully");
				}
				else{
					request.setAttribute("failMessage","Exceptions occurred while deleting the URL Templates");
				}
				request.setAttribute("showPage","Templates");
				request.setAttribute("templates",URLMonitorHandler.getInstance().getURLTemplateList());
				return mapping.findForward("show");
			}
			else if("listTemplateDevices".equals(requestid)) {
				response.setContentType("application/json;charset=UTF-8");
		        java.io.PrintWriter out = response.getWriter();
		        out.println(UrlDataUtils.getInstance().getAssociatedDevices(request.getParameter("templateDisplayName").toString()));
		        return null;
		   
			}
			else if(requestid.equals("csvereadd")) {
				try {
					// urlNames holds the rows the user chose on the CSV error page; only those are
					// re-added or modified.
					String[] urlNames = (String[])urlBean.get("urlNames");
					String jsonString=request.getParameter("resultMap");
					if(jsonString != null) {
						// The JSON uses the HashMap<String, Hashtable<String,String>> shape that
						// addURLfromCSV serializes.
						HashMap resultMap = new Gson().<HashMap<String, Hashtable<String, String>>>fromJson(jsonString, new TypeToken<HashMap<String, Hashtable<String, String>>>(){}.getType());
						addURLs(resultMap,urlNames,request,true);
					}
						
					String isfrom = (String) urlBean.get("isFrom");
					if(isfrom != null && isfrom.equals("DeviceSnapshot")) {
						return mapping.findForward("DeviceSnapshot");
					}
				}
				catch(Exception ex) {
					request.setAttribute("failMessage",NmsUtil.GetString("Error occured while adding url monitors, contact support with the csv file"));
					ex.printStackTrace();
				}
				
				showDetails(request);
				return mapping.findForward("show");
			}
			
			 
			String isFrom = request.getParameter("isFrom");
			String deviceName = request.getParameter("deviceName");
			// When a "check" parameter is present, the urlName parameter replaces the url
			// parameter.
			url = request.getParameter("check") != null ? request.getParameter("urlName") : url;
			// Without a deviceName parameter, the value the form bean already holds is used.
			deviceName = deviceName == null ? (String)urlBean.get("deviceName") : deviceName;
			
			request.setAttribute("deviceName",deviceName);
			request.setAttribute("name", deviceName);
			// These attributes are set for every remaining branch: ADD, TEMPLATE, EDIT,
			// EDITEMPLATE and save.
			request.setAttribute("profileImagesMap",new JSONObject(NotificationHandler.getInstance().getProfileImagesMap()));
			request.setAttribute("profileTitles", new JSONObject(getProfileTitles()));
			request.setAttribute("profilesList",new JSONObject(getProfilesList()));
			if(requestid.equals("ADD")) {
				Properties prop = new Properties();
				prop =  UrlDataHandler.getInstance().getProxyProps();
				if(prop == null) {
					request.setAttribute("showProxy","true");
				}
				else {
					request.setAttribute("showProxy","false");
				}
				// An ADD opened for a specific device hides the profile section.
				if(deviceName != null && !deviceName.equals("")) {
					request.setAttribute("showProfile",false);
				}
				urlBean.set("page","ADD");
				request.setAttribute("action","ADD");
				return mapping.findForward("success");
			}
			else if(requestid.equals("TEMPLATE")) {
				request.setAttribute("showProfile",false);
				urlBean.set("page","TEMPLATE");
				request.setAttribute("action","TEMPLATE");
				request.setAttribute("showPage","Templates");
				return mapping.findForward("success");
			}
			
			if(deviceName != null && !deviceName.equals("")) {
				String displayName = OpManagerDBUtil.getInstance().getDisplayName(deviceName);
				request.setAttribute("deviceDisplayName",displayName);
				urlBean.set("deviceName",deviceName);
				
			}
			if(isFrom != null) {
				urlBean.set("isFrom",isFrom);
			}
	
			// When opened from DeviceSnapshot, profiles are always hidden; otherwise UrlDataUtils
			// decides for this url.
			boolean showProfile = (isFrom != null && isFrom.equals("DeviceSnapshot")) ? false :  UrlDataUtils.getInstance().showProfile(url);
			request.setAttribute("showProfile",showProfile );
			
			if(requestid.equals("EDIT")) {
				if(url != null) {
					HashMap associatedProfiles = URLMonitorHandler.getInstance().getURLProfileDetails(url);
					request.setAttribute("associatedProfiles",new JSONObject(associatedProfiles));
				}
				Properties prop = new Properties();
				// Stored passwords are encoded, so they are decoded here before the edit form
				// shows them.
				prop = URLMonitorHandler.getInstance().getURLDetails(url);
				String password = prop.getProperty("password");
				if(password != null) {
					prop.setProperty("password", Coding.convertFromBase(password));
				}
				urlBean.setProperties(prop);
				urlBean.set("page", "EDIT");
				request.setAttribute("action","Save");
				request.setAttribute("urlName", url);
				// EDIT shows profiles no matter what showProfile was computed above.
				request.setAttribute("showProfile",true);
				return mapping.findForward("edit");
			}
			else if(requestid.equals("EDITEMPLATE")) {
				Properties prop = URLMonitorHandler.getInstance().getURLDetails(url);
				String password = prop.getProperty("password");
				if(password != null) {
					prop.setProperty("password", Coding.convertFromBase(password));
				}
				urlBean.setProperties(prop);
				urlBean.set("page", "EDITEMPLATE");
				request.setAttribute("action","SaveTemplate");
				request.setAttribute("showProfile",false);
				request.setAttribute("urlName", url);
				request.setAttribute("showPage","Templates");
				return mapping.findForward("edit");
			}
			// The save path forwards to "show" unless isFrom names another forward. For example,
			// isFrom="DeviceSnapshot" forwards there, while "admin" or null keeps "show".
			String fwd = "show";
			Properties p = new Properties();
			p = urlBean.getProperties();
			p.getProperty("name");
			isFrom = (String) urlBean.get("isFrom");
			// The form's plain password is encoded before it is stored by add or modify.
			if(p.getProperty("password") != null){
				p.setProperty("password", Coding.convertToNewBase(p.getProperty("password")));
			}
			if(isFrom != null && !isFrom.equals("admin")) {
				fwd = isFrom;
				request.setAttribute("urlName", (String)urlBean.get("urlname"));
			}
			String templat = (String)urlBean.get("template");
			// Only a request with the "add" parameter creates entries; without it the posted form
			// modifies an existing URL. A non-empty uploaded CSV is checked first, then the
			// template flag, then the single URL.
			if(request.getParameter("add") != null) {
				FormFile csvFile = (FormFile)urlBean.get("csvFile");
				if(csvFile != null && csvFile.getFileName() != null && !csvFile.getFileName().equals("")) {
						urlBean.set("csvFile",csvFile);
						Properties csvrresultPrp = addURLfromCSV(csvFile,urlBean,request);
						
						// null means the file had no headers, or produced no valid, failed or
						// existing rows.
						if(csvrresultPrp == null) {
							request.setAttribute("failMessage", NmsUtil.GetString("CSV file should have the headers and values"));
							showDetails(request);
							return mapping.findForward("show");
						}
						String forward = csvrresultPrp.getProperty("forward");
						// A forward is set when the headers are invalid ("success" shows the form
						// again) or when rows failed or already exist ("csvErrMsgPage"). Without a
						// forward, every valid row is added at once.
						if(forward != null) {
							return mapping.findForward(forward);	
						}
						else {
							// Passing urls=null with readd=false adds every row in the map.
							addURLs((HashMap)csvrresultPrp.get("resultMap"),null,request,false);
						}
						
				}
				else if(templat != null && templat.equalsIgnoreCase("true")){
					addURLTemplate(p, request);
					request.setAttribute("showPage","Templates");
				}
				else {
					addURL(p, (String[])urlBean.get("profileID"), request);
				}
			}
			else { 
				modifyURL(p, (String[])urlBean.get("profileID"), request);
				if(templat != null && templat.equalsIgnoreCase("true")){
					request.setAttribute("showPage","Templates");
					request.setAttribute("templates",URLMonitorHandler.getInstance().getURLTemplateList());
				}
			}
			// Only the list view needs the details filled in.
			if(fwd.equals("show")) {
				showDetails(request);
			}
			return mapping.findForward(fwd);
		}
		catch(Exception e) {
			e.printStackTrace();
			request.setAttribute("failMessage", NmsUtil.GetString("Error occured while adding url monitors, contact support with the support information file"));
			showDetails(request);
			return mapping.findForward("show");
		}
	}
	
	/**
	 * Returns null when the file has no headers or yields no rows in any map. Otherwise the result
	 * holds a "forward" value when the user must see a page, and the row map under "resultMap". If
	 * parsing throws, the exception is printed and an empty Properties is returned.
	 */
	private Properties addURLfromCSV(FormFile csvFile, UrlFormBean urlBean,HttpServletRequest request) {
		Properties toRet = new Properties();
		try {
			
			CSVParser csvParser = new CSVParser(csvFile.getInputStream());
			
			List<String> headersList = csvParser.getHeaderList();
			// csvHeaders from the bean lists the expected column names. addCSVUrls pairs them by
			// position with the urlProps keys, so both must be in the same order.
			String[] csvHeaders = (String[])urlBean.get("csvHeaders");
			if(headersList == null) {
				return null;
			}
			// A single unexpected header stops the whole import before any row is read.
			ArrayList invalidHeaders = checkCSVHeaders(headersList, csvHeaders);
			if(!invalidHeaders.isEmpty()) {
				request.setAttribute("errHeader",MessageFormat.format(NmsUtil.GetString("webclient.admin.url.headerinvalid"), invalidHeaders));
				toRet.setProperty("forward","success");
				return toRet;
				
			}
			
			Properties csvPrp = addCSVUrls(csvParser.getDataList(),urlBean,csvHeaders,request);
			HashMap errMap = (HashMap) csvPrp.get("errMap");
			HashMap existMap = (HashMap) csvPrp.get("existMap");
			HashMap resultMap = (HashMap) csvPrp.get("valuesMap");
			if(!errMap.isEmpty() || !existMap.isEmpty() || !resultMap.isEmpty()) {
				if(!errMap.isEmpty() || !existMap.isEmpty()) {
					request.setAttribute("errMap", errMap);
					request.setAttribute("existMap", existMap);
					request.setAttribute("valuesMap", resultMap);
					// The valid rows are serialized so the error page can hand them back for the
					// "csvereadd" request.
					String jsonString = new Gson().toJson(resultMap, new TypeToken<HashMap<String, Hashtable<String, String>>>(){}.getType());
					request.setAttribute("resultMap",jsonString);
					toRet.setProperty("forward","csvErrMsgPage");
				}
				// put is used instead of setProperty because the value is a map, not a string.
				toRet.put("resultMap",resultMap);
				return toRet;
			}
			else {
				return null;
			}
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return toRet;
	}
	
	/**
	 * Fills the list view from OpManagerWebClientUtil's map properties and copies the deviceName
	 * parameter under both "deviceName" and "name".
	 */
	private void showDetails(HttpServletRequest request) throws Exception{
	
		String deviceName = request.getParameter("deviceName");
		Vector v = OpManagerWebClientUtil.getInstance().getMapProperties(request);
		request.setAttribute("details",v);
		request.setAttribute("deviceName",deviceName);
		request.setAttribute("name",deviceName);
	}
	
	/**
	 * Maps each profileID to its profileName; if an ID appears twice, the later name wins.
	 */
	private Properties getProfileNames(Vector vec) {
		Properties toRet = new Properties();
		for(int i=0; i < vec.size(); i++) {
			Properties prp = (Properties) vec.get(i);
			toRet.setProperty(prp.getProperty("profileID"),prp.getProperty("profileName"));
		}
		return toRet;
	}
	
	/**
	 * profileTypes and TABLENAMES are parallel arrays. A group whose type equals profileTypes[j]
	 * is stored under TABLENAMES[j]; for example, a match at index 2 uses TABLENAMES[2]. Groups
	 * with an empty list are left out.
	 */
	private HashMap getProfilesList() {
		HashMap toRet = new HashMap();
		Vector list = NotificationHandler.getInstance().getProfiles();
		String[] keyArray = NotificationHandler.profileTypes;
		String[] valueArray = NotificationHandler.TABLENAMES;
		for(int i=0; i < list.size(); i++) {
			Properties prp = (Properties) list.get(i);
			String profileType = prp.getProperty("profileType");
			Vector v = (Vector)prp.get("list");
			if(!v.isEmpty()) {
				for(int j=0; j < keyArray.length;j++) {
					if(profileType.equals(keyArray[j])) {
						toRet.put(valueArray[j], getProfileNames(v));
					}
				}
			}
		}
		return toRet;
	}
	
	/**
	 * Pairs TABLENAMES[i] with titles[i], so titles must be at least as long as TABLENAMES.
	 */
	private HashMap getProfileTitles() {
		HashMap toRet = new HashMap();
		
		String[] keyArray = NotificationHandler.TABLENAMES;
		String[] valueArray = NotificationHandler.titles;
		
		for(int i=0;i<keyArray.length; i++) {
			toRet.put(keyArray[i],valueArray[i]);
		}
		return toRet;
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "a,,b" deletes a and b. Every name is tried even
	 * after one fails. The result is true only when every delete succeeded, and an empty string
	 * also yields true.
	 */
	private boolean deleteUrls(String url) {
		StringTokenizer tokenizer = new StringTokenizer(url,",");
		String notDeleted ="";
		while(tokenizer.hasMoreTokens()) {
			String urlName = tokenizer.nextToken();
			boolean isUrl = URLMonitorHandler.getInstance().deleteURL(urlName);
			if(!isUrl){
				notDeleted = notDeleted + urlName +",";
			}
		}
		return notDeleted.equals("");
	}
	
	/**
	 * Follows the same rules as deleteUrls, but deletes templates.
	 */
	private boolean deleteUrlTemplates(String url) {
		StringTokenizer tokenizer = new StringTokenizer(url,",");
		String notDeleted ="";
		while(tokenizer.hasMoreElements()) {
			String urlTemplate = tokenizer.nextToken();
			boolean isUrl = URLMonitorHandler.getInstance().deleteURLTemplate(urlTemplate);
			if(!isUrl){
				notDeleted = notDeleted + urlTemplate +",";
			}
		}
		return notDeleted.equals("");
	}
	
	/**
	 * Reports each file header that is not in the expected list, using an exact, case-sensitive
	 * match. Headers containing "NOHEADER" are never reported. If the expected array is null, the
	 * exception is caught and an empty list is returned, so no header is reported.
	 */
	private ArrayList checkCSVHeaders(List<String> headersList,String[] csvHeaders) {
		ArrayList toRet = new ArrayList();
		try {
			List headers = Arrays.asList(csvHeaders);
			for(String h: headersList) {
				if(!headers.contains(h) && h.indexOf("NOHEADER") == -1) {
					toRet.add(h);
				}
			}
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return toRet;
	}
	
	/**
	 * For each CSV row (a map from header to value), walks the urlProps keys in order and builds a
	 * key-to-value table. A row missing URLNAME or URL is skipped. A row with any error goes to
	 * errMap with an HTML list of messages. Every other row goes to resultMap, and also to
	 * existMap when its name already exists. All three maps are returned in one Properties.
	 */
	private Properties addCSVUrls(Map valuesMap, UrlFormBean urlBean, String[] csvHeaders,HttpServletRequest request) {
		Properties toRet = new Properties();
		try {
			LinkedHashMap urlPropsMap = (LinkedHashMap) urlBean.get("urlProps");
			HashMap resultMap = new HashMap();
			HashMap errMap = new HashMap();
			HashMap existMap = new HashMap();
			Iterator itr = valuesMap.values().iterator();
			while(itr.hasNext()) {
				Map urlMap = (Map) itr.next();
				Hashtable<String, String> resultPrp = new Hashtable<String, String>();
				int i=0;
				String urlName = null;	
				String url = null;
				String key;
				int maxlength;
				String displayName = null;
				String header;
				String errString = "<ul>";
				boolean errMsg = false;
				boolean skip = false;
				boolean isExist = false;
				
				for(Object objkey:urlPropsMap.keySet()) {
					key = objkey.toString();
					// The urlProps value is the column's maximum length. A non-numeric value
					// throws, and the catch below then returns a Properties without the three
					// maps.
					maxlength = Integer.parseInt((String) urlPropsMap.get(key)) ;
					// i moves forward once per key, so the i-th key always reads column
					// csvHeaders[i].
					header = csvHeaders[i++];
					String value = (String) urlMap.get(header);
					urlName = (String) urlMap.get("URLNAME");
					url = (String) urlMap.get("URL");
					value=(value==null)?"":value;
					// The length check comes first; for example, a 60-character value against a
					// maximum of 50 adds an error and skips that column.
					if(value.length() > maxlength) {
						errString = errString + "<li>" + MessageFormat.format(NmsUtil.GetString("webclient.admin.url.name.length"),header,maxlength) + "</li>";
						errMsg = true;
						continue;
					}
					else if(urlName == null || url == null || urlName.equals("") || url.equals("")) {
						skip = true;
						continue;
					}
					else if(header.equalsIgnoreCase("URLNAME")) {
						// A non-null stored name marks the row alreadyExist=true, which makes
						// addURLs modify the URL instead of adding it.
						String urlname = UrlDataUtils.getInstance().checkURLName(urlName);
						if(urlname != null) {
							isExist = true;
							resultPrp.put("alreadyExist","true");
							resultPrp.put("name",urlname);
						} 
						else {
							resultPrp.put("alreadyExist","false");
						}
						// find() passes when any part of the name matches ALLOWEDCHARACTERS.
						if(!OpManagerUtil.ALLOWEDCHARACTERS.matcher(urlName).find()) {
							errMsg = true;
							errString = errString + "<li>" + NmsUtil.GetString("webclient.admin.url.specialchar") + "</li>";
							continue;
						}
						resultPrp.put(key,value);
					}
					else if(header.equals("POLL INTERVAL") || header.equals("TIME OUT") || header.equals("CONSECUTIVE TIMES")) {
						
						if(!value.equals("")) {
							// A non-empty value must match NUMBERPATTERN and be at most four
							// characters long; "300" passes and "12345" fails. An empty value
							// takes the bean's default, which String.valueOf turns into "null" if
							// the bean has none.
							if(!isNumeric(value) || value.length() > 4) {
								errMsg = true;
								errString = errString + "<li>" + MessageFormat.format(NmsUtil.GetString("webclient.admin.url.numeric"),header) + "</li>";
								continue;
							}
						}
						value = value.equals("") ? String.valueOf(urlBean.get(key)) : value;
						resultPrp.put(key, value);
						
					}
					else {
						
						// METHOD is normalized: g or get becomes "G", p or post becomes "P", and
						// anything else takes the bean's method. COOKIE becomes "0" only for
						// "reject" and "1" for every other value, including an empty one.
						value = header.equals("METHOD") ? 
								(("g".equalsIgnoreCase(value) || "get".equalsIgnoreCase(value)) ? "G" : 
									(("p".equalsIgnoreCase(value) || "post".equalsIgnoreCase(value)) ? "P" : 
										(String)urlBean.get("method") )) : value;
						value =  header.equals("COOKIE") ? ("reject".equalsIgnoreCase(value) ? "0" : "1") : value; 
						
						 if(header.equals("DEVICENAME") && !value.equals("")) {
							String deviceName = UrlDataUtils.getInstance().checkDeviceName(value);
							if(deviceName != null) {
								resultPrp.put(key, deviceName);
							}
							else{
								errMsg = true;
								errString = errString + "<li>" + MessageFormat.format(NmsUtil.GetString("webclient.admin.addurl.csv.existchange"), value)+ "</li>";
							}
							displayName = value;
							resultPrp.remove("profileIDs");
							
						}
						else if(header.equals("PROFILE NAME")) {
							String pid;
							// A profile ID of 0 means the name was not found, so the profiles
							// selected in the bean are joined with commas instead. It is an error
							// only when that also gives nothing and a name was given.
							long profileId = NotificationHandler.getInstance().getProfileID(value);
							if(profileId == 0) {
								pid = new IPSLAConfigAction().convertArrayToString((String[])urlBean.get("profileID"),",");
							}
							else {
								pid = String.valueOf(profileId);
							}
							if((pid == null || pid.equals("")) && !value.equals("")) {
								errMsg = true;
								errString = errString + "<li>" + MessageFormat.format(NmsUtil.GetString("webclient.admin.url.csv.profilename"),value) + "</li>";
								continue;
							}
							if(resultPrp.get("deviceName") == null || resultPrp.get("deviceName").equals("")) {
								resultPrp.put("profileIDs",  pid +"");
							}
						}
						else{
							// Empty columns take the bean's default, and a password is encoded
							// before it is stored.
							value = value.equals("") ? (String)urlBean.get(key) : value;
							value = header.equals("PASSWORD") ? Coding.convertToNewBase(value) : value;
							resultPrp.put(key,  value +"");
						}
					}
				}
				
				// Rows without an error or skip take the device name as their display name, or "-"
				// when there is none.
				if(!skip) {
					displayName =  displayName == null ? "-" : displayName;
					Properties prp = new Properties();
					prp.setProperty("URL",url);
					prp.setProperty("DISPLAYNAME",displayName);
					resultPrp.put("DISPLAYNAME",displayName);
					if(errMsg) {
						errString = errString + "</ul>";
						prp.setProperty("errMsg",errString);
						// Maps are keyed by URL name, so a later CSV row with the same name
						// replaces an earlier one.
						errMap.put(urlName, prp);
					}
					else {
						if(isExist) {
							existMap.put(urlName, prp);
						}
						resultMap.put(urlName, resultPrp);
					}
					
				}
			}
			
			toRet.put("valuesMap",resultMap);
			toRet.put("errMap",errMap);
			toRet.put("existMap",existMap);
			
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return toRet;
	}
	
	/**
	 * Each row becomes a Properties object, and its comma-separated profileIDs are split into an
	 * array. With a urls list, only the named rows are handled: rows marked alreadyExist are
	 * modified and the rest are added. Without it, every row is added when readd is false and none
	 * is handled when readd is true.
	 */
	private void addURLs(HashMap urlsMap,String[] urls,HttpServletRequest request,boolean readd) {
		List urlList = null;
		if(urls != null) {
			urlList = Arrays.asList(urls);
		}
		for(Object objkey:urlsMap.keySet()) {
			String key = objkey.toString();
			Properties prp = new Properties();
			if(readd) {
				Map hash = (Map)urlsMap.get(key);
				prp.putAll(hash);
			}
			else {
				Hashtable hash = (Hashtable)urlsMap.get(key);
				prp.putAll(hash);
			}
			String[] profileIds = new IPSLAConfigAction().convertStringToArray(prp.getProperty("profileIDs"));
			String urlExist = (String) prp.get("alreadyExist");
			if(urlList != null && urlList.contains(key)) {
				if("true".equals(urlExist)) {
					modifyURL(prp, profileIds, request);
				}
				else {
					addURL(prp, profileIds, request);
				}
			}
			else {
				if(!readd) {
					addURL(prp, profileIds, request);
				}
			}
		
		}
	}
	
	/**
	 * A duplicate is detected by finding the localized "Already Exists" text in the handler's
	 * result string. The template list is refreshed afterwards for the page.
	 */
	private void addURLTemplate(Properties p,HttpServletRequest request) throws Exception{
		
		String resStr = URLMonitorHandler.getInstance().addURLTemplate(p);
		if(resStr.indexOf(NmsUtil.GetString("Already Exists in the database"))!=-1){
			request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.addurl.error.exist"));
		}
		else {
			request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.addurl.success.added"));
		}
		request.setAttribute("templates",URLMonitorHandler.getInstance().getURLTemplateList());
		
	}
	
	/**
	 * A missing or empty urlName is reported as a failure without calling the handler. Each call
	 * sets the same request attributes, so over a CSV batch the page shows the last success and
	 * the last failure.
	 */
	private void addURL(Properties p, String[] profileIDs,HttpServletRequest request) {
		String resStr = "";
		try {
	
			String urlName = p.getProperty("urlName");
			
			if(urlName == null || urlName.equals("")) {
				request.setAttribute("failMessage", NmsUtil.GetString("Failed to configure"));
				return;
			}
			else {
				resStr = URLMonitorHandler.getInstance().addURL(p, profileIDs);
				if(resStr.indexOf(NmsUtil.GetString("Already Exists in the database"))!=-1){
					request.setAttribute("failMessage",NmsUtil.GetString("webclient.admin.addurl.error.exist"));
				}
				else {
					request.setAttribute("succMessage",NmsUtil.GetString("webclient.admin.addurl.success.added"));
					
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			request.setAttribute("failMessage", NmsUtil.GetString("Failed to configure"));
		}
	}
	/**
	 * A false result or an exception from the handler is reported as "Failed to configure".
	 */
	private void modifyURL(Properties p,String[] profileIDs,HttpServletRequest request) {
		
		try {
			boolean isUrl = URLMonitorHandler.getInstance().modifyURL(p,profileIDs);
			if(isUrl){
				request.setAttribute("succMessage",NmsUtil.GetString("Successfully Modified"));
			}
			else{
				request.setAttribute("failMessage",NmsUtil.GetString("Failed to configure"));	
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			request.setAttribute("failMessage", NmsUtil.GetString("Failed to configure"));
		}
	}
	
	/**
	 * The whole string must match NUMBERPATTERN, because matches() is used rather than find().
	 */
	private boolean isNumeric(String number) {
		return OpManagerUtil.NUMBERPATTERN.matcher(number).matches();
	}
}
