/*
 * Serves the notification profile association page by resolving paging and sorting settings from
 * request parameters and the session, then dispatching on the methodCall parameter. For
 * getDeviceProfile it loads one page of device-profile associations through getDeviceProfiles and
 * the total count through getTotalCount. On a first load it also loads the criteria of the first
 * listed association through getCriteria. For getCriteria it loads only the criteria of the named
 * device and profile. The list and the count are built from the same joins of ProfileAssociation
 * with NotificationProfile and ManagedObject, and every result reaches the JSP as a request
 * attribute before forwarding.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowAssociationAction extends Action
{
    /**
     * Calls the methods in the API for getting the records for the devices for which profiles have been associated
     * Calls for the criteria configuration of the selected device-profile association.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // criteriaMap is keyed "device:profile" as built by getCriteria; devVec holds one
        // Properties object per listed association.
        Map criteriaMap = new HashMap();
        Vector devVec = new Vector();
        // getSession(true) creates a session if none exists, so the viewLengthProps lookup below
        // always has a session to read from.
        HttpSession session =  request.getSession(true);
        try
        {
            String methodCall = request.getParameter("methodCall");
            String deviceName = request.getParameter("deviceName");
            String profileName = request.getParameter("profileName");
            String type = request.getParameter("type");
            String firstTime = request.getParameter("firstTime");
            // Choices offered for the page length selector; they are only published to the page
            // and are not used to check viewLength.
            ArrayList list = new ArrayList();
            list.add("10");
            list.add("25");
            list.add("50");
            list.add("100");
            list.add("200");
            request.setAttribute("PAGE_LENGTHS",list);
            // Form target that reloads the list with firstTime=true, so a resubmitted page again
            // preselects the first association's criteria.
            request.setAttribute("action",request.getRequestURI()+"?"+"methodCall=getDeviceProfile&firstTime=true");
            
            String startIndex =  request.getParameter("FROM_INDEX");
            String endIndex = request.getParameter("TO_INDEX");
            String viewLength = request.getParameter("viewLength");
            String pageNumber = request.getParameter("PAGE_NUMBER");
            // Missing paging values default to page 1 and start index 1.
            if(pageNumber == null || pageNumber.length() == 0) {
                pageNumber = "1";
            }
            if(startIndex == null || startIndex.length() == 0) {
                startIndex = "1";
            }
            // The page length comes from the viewLength parameter, else from the
            // ProfileAssociation entry of the session's viewLengthProps, else 100; for example,
            // with no parameter and a stored value of 25, viewLength becomes "25".
            if(viewLength == null || viewLength.length()==0) {
                java.util.Properties viewLengthProps = (java.util.Properties)session.getAttribute("viewLengthProps");
                if(viewLengthProps != null) {
                    Object viewLen = viewLengthProps.get("ProfileAssociation");
                    if(viewLen != null) {
                        viewLength = viewLen.toString();
                    }
                    else {
                        viewLength = "100";
                    }
                }
                else {
                    viewLength = "100";
                }
            }
            // Without TO_INDEX the end index equals the page length, so start 1 and length 25 give
            // TO_INDEX "25"; it is only published as an attribute and is not passed to the query.
            if(endIndex == null || endIndex.length() == 0) {
                endIndex = viewLength;
                request.setAttribute("TO_INDEX",endIndex);
            }
            // A non-numeric FROM_INDEX or viewLength throws here, and the catch below passes the
            // exception on to the caller.
            int startIndexInt = Integer.parseInt(startIndex);
            int viewLengthInt = Integer.parseInt(viewLength);
            // viewId defaults to ProfileAssociation, the same key used for the session page length
            // above.
            String viewId = request.getParameter("viewId");
            if(viewId == null || viewId.length() == 0) {
                viewId = "ProfileAssociation";
            }
            request.setAttribute("viewId",viewId);
            // Stored as an Integer, while the other paging attributes are strings.
            request.setAttribute("viewLength",viewLengthInt);
            
            if((methodCall != null) && (methodCall.equals("getDeviceProfile")))
            {

                String selectedSortType = request.getParameter("sortByColumn");
                String isAscendingOrder = request.getParameter("isAscendingOrder");
                String searchTerm = request.getParameter("searchTerm");
                // The count applies no search term, so RECORDS is the size of the whole
                // association list even while a search narrows the page.
                long records = getTotalCount();
                request.setAttribute("RECORDS", records);
                request.setAttribute("PAGENUMBER",pageNumber);

                if(selectedSortType != null)request.setAttribute("sortByColumn", selectedSortType);
                if(searchTerm != null)request.setAttribute("searchTerm", searchTerm);
                // Only the exact string "false" makes getDeviceProfiles sort descending; a missing
                // value is stored as "true" so the page shows ascending order.
                if(isAscendingOrder==null)isAscendingOrder="true";
                request.setAttribute("isAscendingOrder",isAscendingOrder);
                devVec = this.getDeviceProfiles(searchTerm,selectedSortType,startIndexInt,viewLengthInt,isAscendingOrder);

                // An empty page forwards with a noData message that names the search term when one
                // was given, and it skips the preselection below, which needs a first element.
                if((devVec == null) || (devVec.isEmpty()))
                {

                    String errMsg = NmsUtil.GetString("webclient.admin.notification.notconfigured");
                    if(searchTerm==null)
                    {
                        errMsg = NmsUtil.GetString("webclient.admin.notification.notconfigured");
                    }
                    else
                    {
                        errMsg = MessageFormat.format(NmsUtil.GetString("webclient.admin.notification.notfound"),searchTerm);
                    }
                    request.setAttribute("noData",errMsg);
                    return mapping.findForward("profileAssociation");
                }
                else {
                    request.setAttribute("devVec",devVec);
                }
                // On a first load the first listed association is preselected, so the page can
                // show its criteria next to the list without a second request.
                if((firstTime != null) && (firstTime.equals("true")))
                {
                    Properties firstElement = (Properties)devVec.firstElement();
                    deviceName = firstElement.getProperty("deviceName");
                    profileName = firstElement.getProperty("profileName");
                    type = firstElement.getProperty("type");
                    criteriaMap = this.getCriteria(deviceName, profileName, type );
                    // The key must match the deviceName:profileName format getCriteria uses; for
                    // device "dev1" and profile "Mail" it is "dev1:Mail".
                    TreeMap critMap = (TreeMap)criteriaMap.get(deviceName+":"+profileName);
                    Long profileID = NotificationHandler.getInstance().getProfileID(profileName);
                    
                    // CRITERIAID is already a string here, because getCriteria stores every column
                    // value with toString.
                    String critID = critMap.get("CRITERIAID").toString();
                    request.setAttribute("profileID",profileID);
                    request.setAttribute("critID",critID);
                    request.setAttribute("deviceName",deviceName);
                    request.setAttribute("profileName",profileName);
                    request.setAttribute("type",type);
                    request.setAttribute("critMap",critMap);//one criteria
                }
                return mapping.findForward("profileAssociation");
            }
            // This branch takes deviceName, profileName and type straight from the request
            // parameters and sets the same attributes as the preselection above, but forwards to
            // criteria.
            if((methodCall != null) && (methodCall.equals("getCriteria")))
            {
                criteriaMap = this.getCriteria(deviceName, profileName, type);
                TreeMap critMap = (TreeMap)criteriaMap.get(deviceName+":"+profileName);
                Long profileID = NotificationHandler.getInstance().getProfileID(profileName);
                
                String critID = critMap.get("CRITERIAID").toString();
                request.setAttribute("profileID",profileID);
                request.setAttribute("critID",critID);
                request.setAttribute("deviceName",deviceName);
                request.setAttribute("profileName",profileName);
                request.setAttribute("type",type);
                request.setAttribute("critMap",critMap);//one criteria
                return mapping.findForward("criteria");
            }

        }
        catch(Exception e)
        {
            // Every failure is printed and passed on to the caller.
            e.printStackTrace();
            throw e;
        }
        // Any other or missing methodCall reaches this point and returns null, so no forward is
        // made.
        return null;
    }

    /**
     * Returns the device-profile associations (excluding Run Book profiles) for the requested page
     */
    private Vector getDeviceProfiles(String searchTerm, String selectedSortType , int startIndex, int viewLengthInt, String isAscending) throws Exception
    {
        Vector devVec = new Vector();
        try {
            // orderType is true (ascending) unless isAscending is exactly "false".
            boolean orderType = true;
            if(isAscending != null && isAscending.equals("false")) {
                orderType = false;
            }
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("ProfileAssociation"));
            sqi.addSelectColumn(new Column("ProfileAssociation", "*"));
            sqi.addSelectColumn(new Column("NotificationProfile", "*"));
            sqi.addSelectColumn(new Column("ManagedObject", "*"));
            // The Run Book condition sits in the join criteria with NotificationProfile rather
            // than in the query criteria; getTotalCount repeats this exact join.
            Criteria selCrit = new Criteria(new Column("ProfileAssociation", "PROFILEID"), new Column("NotificationProfile", "PROFILEID"), 0);
            selCrit = selCrit.and(new Criteria(new Column("NotificationProfile", "ACTIONNAME"), "Run Book", 1));
            Join joinOb = new Join("ProfileAssociation", "NotificationProfile", selCrit, 2);
            sqi.addJoin(joinOb);
            // Associations are matched to devices by comparing AGENT with the managed object NAME;
            // DISPLAYNAME from this table drives the search and the default sort.
            Criteria selCrit2 = new Criteria(new Column("ProfileAssociation", "AGENT"), new Column("ManagedObject", "NAME"), 0);
            joinOb = new Join("ProfileAssociation", "ManagedObject", selCrit2, 2);
            sqi.addJoin(joinOb);
            // A search wraps the term in asterisks on both sides and checks device display name or
            // profile name; in that case no Range is set, so every match is returned at once
            // regardless of startIndex and viewLengthInt.
            if(searchTerm != null && !searchTerm.equals(""))
            {
                Criteria searchCrit = new Criteria(new Column("ManagedObject","DISPLAYNAME"), "*"+searchTerm+"*", 2, false).or
                                             (new Criteria(new Column("NotificationProfile", "ProfileName"), "*"+searchTerm+"*", 2, false));
                sqi.setCriteria(searchCrit);
            }
            else {
                // Without a search only a window of viewLengthInt rows starting at startIndex is
                // requested.
                sqi.setRange(new Range(startIndex, viewLengthInt));
            }
            // Sorting is by profile name only when sortByColumn is "profileName"; null or any
            // other value sorts by device display name.
            if(selectedSortType != null && selectedSortType.equals("profileName")) {
            	SortColumn sortColumn = new SortColumn("NotificationProfile", "PROFILENAME", orderType);

            	sqi.addSortColumn(sortColumn);
			}
			else {
               	SortColumn sortColumn = new SortColumn("ManagedObject", "DISPLAYNAME", orderType);
            	
               	sqi.addSortColumn(sortColumn);
			}
            DataObject dataObject = DataAccess.get(sqi);
            OpManagerLogger.printLog(4,"Getting device/profiles List in ViewAssociation :: "+RelationalAPI.getInstance().getSelectSQL(sqi));
            // Each association row is resolved to its related profile and managed object rows
            // inside the fetched DataObject, and the resulting Properties carry deviceName (the
            // AGENT value), profileName, displayName and type, the keys execute reads back.
            Iterator iterator = dataObject.getRows("ProfileAssociation");

            while(iterator.hasNext())
            {
                Properties prop = new Properties();
                Row pRow = (Row)iterator.next();
                Row profileRow = dataObject.getRow("ProfileAssociation", pRow);
                Row notifyRow = dataObject.getRow("NotificationProfile", profileRow);
                Row moRow = dataObject.getRow("ManagedObject",profileRow);
                prop.setProperty("deviceName",(String)profileRow.get("AGENT"));
                prop.setProperty("profileName",(String)notifyRow.get("PROFILENAME"));
                prop.setProperty("displayName",(String)moRow.get("DISPLAYNAME"));
                prop.setProperty("type",(String)moRow.get("TYPE"));
                devVec.add(prop);
            }
        }
        catch(Exception e)
        {
            // Errors are printed and passed on to the caller.
            e.printStackTrace();
            throw e;
        }
        return devVec;
    }
    /**
     * Returns the total number of entries in the view
    **/
    public int getTotalCount() {
		// Stays 0 if the query fails, since the exception is only printed.
		int objSize = 0;
		try {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("ProfileAssociation"));
			sqi.addSelectColumn(new Column("ProfileAssociation", "*"));
            sqi.addSelectColumn(new Column("NotificationProfile", "*"));
            sqi.addSelectColumn(new Column("ManagedObject", "*"));
            Criteria selCrit = new Criteria(new Column("ProfileAssociation", "PROFILEID"), new Column("NotificationProfile", "PROFILEID"), 0);
            selCrit = selCrit.and(new Criteria(new Column("NotificationProfile", "ACTIONNAME"), "Run Book", 1));
            Join joinOb = new Join("ProfileAssociation", "NotificationProfile", selCrit, 2);
            sqi.addJoin(joinOb);
            Criteria selCrit2 = new Criteria(new Column("ProfileAssociation", "AGENT"), new Column("ManagedObject", "NAME"), 0);
            joinOb = new Join("ProfileAssociation", "ManagedObject", selCrit2, 2);
            sqi.addJoin(joinOb);
			OpManagerLogger.printLog(4,"Getting total Count in ViewAssociation :: "+RelationalAPI.getInstance().getSelectSQL(sqi));
            // The whole joined result is fetched and its ProfileAssociation rows are counted; no
            // range or search criteria are applied.
            DataObject Dobj = DataAccess.get(sqi);

			 objSize = Dobj.size("ProfileAssociation");
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
    	return objSize;

	}

    /**
     * Returns the Map of the criteria configuration for the selected profile with the device
     */

    public Map getCriteria(String dName, String pName, String type)
    {
        Map criteriaMap = null;
        DataObject dObj =null;
        // Keys are "device:profile" and values are TreeMaps of criteria columns; execute reads
        // back one entry.
        HashMap deviceMap = new HashMap();

        try
        {
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("ProfileAssociation"));
            sqi.addSelectColumn(new Column("ProfileAssociation", "*"));
            sqi.addSelectColumn(new Column("NotificationProfile", "*"));
            sqi.addSelectColumn(new Column("ProfileCriteria", "*"));
            Criteria selCrit = new Criteria(new Column("ProfileAssociation", "PROFILEID"), new Column("NotificationProfile", "PROFILEID"), 0);
            Join joinOb = new Join("ProfileAssociation", "NotificationProfile", selCrit, 2);
            sqi.addJoin(joinOb);
            // Each association points to its ProfileCriteria row through CRITERIAID.
            Criteria selCrit2 = new Criteria(new Column("ProfileAssociation", "CRITERIAID"), new Column("ProfileCriteria", "CRITERIAID"), 0);
            joinOb = new Join("ProfileAssociation", "ProfileCriteria", selCrit2, 2);
            sqi.addJoin(joinOb);
            // Both the association AGENT and the profile name must equal the given values.
            Criteria devCrit = new Criteria(new Column("ProfileAssociation", "AGENT"), dName, 0,false);
            Criteria proCrit = new Criteria(new Column("NotificationProfile", "PROFILENAME"), pName, 0,false);
            devCrit = devCrit.and(proCrit);
            sqi.setCriteria(devCrit);

            dObj = DataAccess.get(sqi);
            OpManagerLogger.printLog(4,"Getting Criteria in ViewAssociation :: "+RelationalAPI.getInstance().getSelectSQL(sqi));
            Iterator iterator = dObj.getRows("ProfileAssociation");
            while(iterator.hasNext())
            {
                /* The criteria map holds all the criteria columns (except the description)
                   configured for the device-profile association
                */
                Row pRow = (Row) iterator.next();
                Row profileRow = dObj.getRow("ProfileAssociation", pRow);
                Row notifyRow = dObj.getRow("NotificationProfile", profileRow);
                Row critRow = dObj.getRow("ProfileCriteria", profileRow);
                // A TreeMap keeps the criteria columns ordered by column name.
                criteriaMap = new TreeMap();
                String deviceName = (String)profileRow.get("AGENT");
                String profileName =  (String)notifyRow.get("PROFILENAME");
                List columnList = critRow.getColumns();
                Iterator itr = columnList.iterator();
                while(itr.hasNext()) {
                    String columnName = (String)itr.next();
                    if(!columnName.equals("CRITERIADESCRIPTION")) {
                        Object columnValue = critRow.get(columnName);
                        // Each value is stored in its toString form, so callers such as execute
                        // get strings.
                        criteriaMap.put(columnName,columnValue.toString());
                    }
                }

                // If several rows share a device and profile, the later row's map replaces the
                // earlier one.
                deviceMap.put(deviceName+":"+profileName, criteriaMap);
            }
        }
        catch(Exception e)
        {
            // On failure the exception is printed and whatever entries were already added are
            // returned, possibly none.
            e.printStackTrace();
        }

        return deviceMap;

    }
}
