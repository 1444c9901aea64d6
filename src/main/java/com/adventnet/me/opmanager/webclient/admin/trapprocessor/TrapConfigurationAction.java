/*
 * Serves the trap-processor admin pages as a Struts dispatch action: searching and paging trap
 * parsers, adding and editing them, switching a parser on or off, clearing unsolicited trap
 * events, and managing trap-forwarding destinations. Add and edit run in two steps: addTrap or
 * editTrap fills the TrapBean form and sets methodCall, so the posted form comes back to
 * submitAddTrap or submitEditTrap. Those call configureTrapParser, which builds a TrapParser and
 * hands it to the shared trapParserInfo singleton. Forwarding destinations are FORWARDDETAILS
 * rows, and TrapForwarder reloads its list after each successful add, modify or delete.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.OpManagerTrapParserInfo;
import com.adventnet.me.opmanager.server.dynamictables.EventTableHandler;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.trap.TrapForwarder;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.eventdb.TrapParser;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Each public method taking mapping, form, request and response is chosen by DispatchAction from
 * the request's dispatch parameter; returning null means this class has already written the
 * response, or nothing is rendered.
 */
public class TrapConfigurationAction extends DispatchAction {
    
    /**
     * Shared by every request and thread; it holds the loaded parsers read by getTrapParser and
     * the forwarding filter state used by the forward pages.
     */
    private static OpManagerTrapParserInfo trapParserInfo = OpManagerTrapParserInfo.getInstance();

    /**
     * This Action class is used to do the operations (Add and Edit Trap Profile) of the 
     * Trap Configuration Section and Fall Back action for Add and Edit Operation 
     */
    
    public ActionForward submitSearch(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{
     // Both indexes are required: a missing or non-numeric value throws NumberFormatException out
     // of the action. getSearchTerm only uses them when no searchKey is given.
     int FROM_INDEX = Integer.parseInt(request.getParameter("FROM_INDEX"));
     int TO_INDEX = Integer.parseInt(request.getParameter("TO_INDEX"));
    String searchKey = request.getParameter("searchKey");
    String viewLength = request.getParameter("viewLength");
    request.setAttribute("viewLength", viewLength);
    List trapListValues = getSearchTerm(searchKey,FROM_INDEX,TO_INDEX);
    // An empty list, whether from no match or from a query error swallowed in getSearchTerm,
    // returns null, so the response body is left empty.
    if(!trapListValues.isEmpty()){
    	request.setAttribute("searchKey", searchKey);
    	request.setAttribute("trapListValues", trapListValues);
        return mapping.findForward("search"); 
    }else{
        return null;
    }
    }
    /*
     * A check is done to see whether Trap Name exists or not 
     * */
    public ActionForward existenceCheck(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response)throws Exception {
        final String trapName = request.getParameter("name");
        final String operation = request.getParameter("operation");
        // A missing operation parameter throws NullPointerException here. Only an existing name
        // writes a body; a free name leaves the response empty.
        if(operation.equals("existenceCheck") && doesParserExist(trapName)) {
            try {
                response.setContentType("text/xml;charset=UTF-8");
                final PrintWriter out = response.getWriter();
                out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
                out.println("<response>true</response>");
                out.flush();
            }
            catch (final Exception ex) {
                ex.printStackTrace();
                OpManagerLogger.printErr(1, "TrapConfiguration --> Problem in checking the trap Name availability. trapName :: " + trapName, ex);
            }
        }
        return null;
    }
    
    /**
     * Removes rows with EVENTTYPE 'Trap' and SEVERITY 6 from every event table ReportUtil lists
     * for the snapshot table count. Nothing happens when the list is null or empty.
     */
    public ActionForward deleteUnsolTrap(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{
        final int tableCnt = EventTableHandler.TABLE_COUNT_SNAPSHOT_PAGE;
        final List eventTables = ReportUtil.getEventTableList(tableCnt);
        if(eventTables != null && eventTables.size() > 0){            
            for(int i=0;i<eventTables.size();i++){
                final String eventTemplateQry = "delete from EVENTTABLE where EVENTTYPE='Trap' and SEVERITY=6";
                // The literal token EVENTTABLE in the template is swapped for each table name,
                // giving one DELETE per table.
                final String finalEventQry = eventTemplateQry.replaceAll("EVENTTABLE",(String)eventTables.get(i));
                Statement stmt = null;
                try{
                    stmt = ConnectionPool.getInstance().getConnection().createStatement();
                    // A failure on one table is logged and the loop goes on to the next table, so
                    // the tables are not cleared as one unit.
                    stmt.executeUpdate(finalEventQry);
                }catch(final Exception e){
                    OpManagerLogger.printErr(1, "TrapConfiguration --> Problem in deleting the unsolicited traps >>finalEventQry :: " + finalEventQry, e);
                }finally{
                    try{
                        if(stmt != null){
                            // Errors while closing are ignored so they cannot hide the delete
                            // result or stop the loop.
                            stmt.close();
                        }
                    }catch(final Exception e){
                    }
                }
            }
        }
        return null;
    }
    
    public ActionForward addTrap(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{        
        final String PAGE_NUMBER = request.getParameter("PAGE_NUMBER");
        final TrapBean trapBean = (TrapBean)form;
        trapBean.init();
        trapBean.populateValues();
        final String isFrom = request.getParameter("isFrom");
        // When opened from the unsolicited-traps list, the form is prefilled from the stored
        // event's TEXT column.
        if(isFrom != null && isFrom.equals("unsolicitedTraps")){                        
            final int tableCnt = EventTableHandler.TABLE_COUNT_SNAPSHOT_PAGE;               
            final String eventId = request.getParameter("eventId");
            // only a numeric event id is placed into the query
            final String eventTemplateQry = "select TEXT from EVENTTABLE where ID="+((eventId != null && eventId.matches("\\d+")) ? eventId : "null");
            // ReportUtil builds the final query from the ID template and the table count, so the
            // event is looked up across the event tables.
            final String finalEventQry = ReportUtil.getInstance().generateEventQry(eventTemplateQry,tableCnt);
            final String txtVal = OpManagerDBUtil.getInstance().executeQuery(finalEventQry);
            // getTrapPropsFromText expects non-null text; a null query result makes it throw
            // before any field is set.
            final Properties newTrapProps = this.getTrapPropsFromText(txtVal);
            String enterpriseOID = null;
            String trapOID = null;
            String genericType = null;
            String specificType = null;
            if(newTrapProps != null){
                enterpriseOID = newTrapProps.getProperty("oid");   
                genericType = newTrapProps.getProperty("gentype");
                specificType = newTrapProps.getProperty("spectype");
                trapBean.set("oid", enterpriseOID);
                // A generic type in the text marks a v1 trap, so enterprise OID, generic and
                // specific types go into the form. Without one the trap is treated as v2 and the
                // parsed OID is used as the trap OID.
                if(genericType != null){
                    trapBean.set("gentype", genericType);
                    trapBean.set("version", "v1");
                    if(specificType != null){
                        trapBean.set("spectype", specificType);
                    }
                }else{
                    trapBean.set("version", "v2");
                }                                
            }            
        }        
        request.setAttribute("matchVarbindValues", trapBean.get("matchVarbindValues"));
        request.setAttribute("varBindDisplayList", trapBean.get("varBindDisplayList"));
        request.setAttribute("conditionDisplayList", trapBean.get("conditionDisplayList"));
        request.setAttribute("matchConditions", trapBean.get("matchConditions"));
        request.setAttribute("FROM_INDEX", trapBean.get("FROM_INDEX"));
        request.setAttribute("TO_INDEX", trapBean.get("TO_INDEX"));             
        request.setAttribute("viewLength", trapBean.get("viewLength"));        
        request.setAttribute("PAGE_NUMBER",PAGE_NUMBER);
        // Makes the posted form dispatch to submitAddTrap.
        trapBean.set("methodCall", "submitAddTrap");
        return mapping.findForward("configure");
    }
    
    public ActionForward submitAddTrap(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        final String operation = request.getParameter("operation");
        // A failed save is told on the list, by a forward so that failMessage reaches it.
        if(this.configureTrapParser(form, request, operation) == 0){
            request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.traps.addfailure"));
            return new ActionForward("/SNMPTrapProcessors.do");
        }
        // Success redirects (true) to the list page with isFrom=add, so a browser refresh does not
        // post the form again.
        return new ActionForward("/SNMPTrapProcessors.do?isFrom=add",true);
    }
    
    public ActionForward editTrap(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{        
        final String stringTrapID = request.getParameter("parserID");
        // parserID must be a numeric string; otherwise NumberFormatException leaves the action.
        final long parserID = Long.parseLong(stringTrapID);
        
        final TrapBean trapBean = (TrapBean) form; 
        trapBean.populateValues();
        final String trapName = trapBean.getTrapName();
        
        // Reads the in-memory parser table, not the database. If no parser with this ID is loaded
        // the result is null and the next line throws.
        final TrapParser trapParser = getTrapParser(parserID);
        final String description = trapParser.getDescription();
        final String gentype = trapParser.getGT()+"";

        String startIndex = (String)trapBean.get("FROM_INDEX");
        String endIndex = (String)trapBean.get("TO_INDEX");
        String viewLength = (String)trapBean.get("viewLength");
        String pageNumber = (String)trapBean.get("PAGE_NUMBER");
        
        trapBean.set("name", trapName);
        trapBean.set("description", description);
        trapBean.set("gentype", gentype);
        trapBean.set("spectype", trapParser.getST()+"");
        
        String version = "v1";
        // A generic type of -1 marks a v2 parser. For example, GT 6 gives version v1 and the
        // enterprise OID, while GT -1 gives v2 and the trap OID.
        if(gentype.equals("-1")){
            version = "v2";
        }
        trapBean.set("version", version);
        String oid = "";
        if(version.equals("v1")){
            oid = trapParser.getEnterprise();
        }else{
            oid = trapParser.getTrapOID();
        }
        trapBean.set("oid", oid);
        trapBean.set("msg", trapParser.getMessage());
        
        final Properties parserProp = trapParser.getProperties();
        trapBean.set("severity", parserProp.getProperty("severity"));
       
        String status = "disable";
        if( trapParser.getEnable() ) {
            status = "enable";
        }
        trapBean.set("chktrap", status);        
        trapBean.set("entity", trapParser.getEntity());
        trapBean.set("source", trapParser.getSource());           
        
        if(trapParser.getMatchCriteria() != null){
            request.setAttribute("matchCriteria", trapParser.getMatchCriteria());
            // Only a varbind match type of 102 sets matchType to all; any other value leaves the
            // bean's matchType as it is.
            if(trapParser.getVarBindMatchType() == 102){
                trapBean.set("matchType","all");
            }
        }        
      
        if(trapParser.getRearmCriteria() != null){
            request.setAttribute("rearmCriteria", trapParser.getRearmCriteria());
            // Same rule as for the match criteria: a rearm type of 102 sets rearmType to all.
            if(trapParser.getVarBindRearmType() == 102){
                trapBean.set("rearmType","all");
            }
        }
        
        request.setAttribute("matchVarbindValues", trapBean.get("matchVarbindValues"));
        request.setAttribute("varBindDisplayList", trapBean.get("varBindDisplayList"));
        request.setAttribute("conditionDisplayList", trapBean.get("conditionDisplayList"));
        request.setAttribute("matchConditions", trapBean.get("matchConditions"));
        
        // Paging defaults for when the form carried none: page 1, start 1, length 100, end equal
        // to the length. An empty form therefore yields FROM_INDEX 1 and TO_INDEX 100. The literal
        // text "viewLength" also counts as unset.
        if( (pageNumber == null) || (pageNumber.length() == 0) ){
            pageNumber = "1";
        }

        if( (startIndex == null) || (startIndex.length() == 0)){
            startIndex = "1";
        }
        if( (viewLength == null) || (viewLength.length() == 0) || (viewLength.equalsIgnoreCase("viewLength"))){
            viewLength = "100";
        }
        if( (endIndex == null) || (endIndex.length() == 0)){
            endIndex = viewLength;
        }
        request.setAttribute("FROM_INDEX", startIndex);
        request.setAttribute("TO_INDEX", endIndex);
        request.setAttribute("viewLength", viewLength);
        request.setAttribute("PAGE_NUMBER",pageNumber);
        request.setAttribute("parserID",trapBean.get("parserID"));
        final String trapnum = (String)request.getAttribute("parserID");
        
        // Makes the posted form dispatch to submitEditTrap.
        trapBean.set("methodCall", "submitEditTrap");
        
        return mapping.findForward("configure");
    }
    
    public ActionForward submitEditTrap(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{        
        final String operation = request.getParameter("operation");
        final TrapBean trapBean = (TrapBean)form;
        final String PAGE_NUMBER = (String)trapBean.get("PAGE_NUMBER");
        final String FROM_INDEX = (String)trapBean.get("FROM_INDEX");
        final String TO_INDEX = (String)trapBean.get("TO_INDEX");
        String viewLength = (String)trapBean.get("viewLength");
        // Same defaulting as in editTrap, so the list URL built below always carries a usable
        // length.
        if( (viewLength == null) || (viewLength.length() == 0) || (viewLength.equalsIgnoreCase("viewLength") ) ){
            viewLength = "100";
        }
        // A failure forwards, so failMessage reaches the list page. Success redirects with
        // isFrom=edit. Both routes carry the paging values so the user returns to the same page.
        if(this.configureTrapParser(form, request, operation) == 0){
            request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.traps.updatefailure"));
            return new ActionForward("/SNMPTrapProcessors.do?PAGE_NUMBER="+PAGE_NUMBER+ "&FROM_INDEX="+FROM_INDEX+ "&TO_INDEX="+TO_INDEX+ "&viewLength="+viewLength);
        }
        return new ActionForward("/SNMPTrapProcessors.do?isFrom=edit&PAGE_NUMBER="+PAGE_NUMBER+ "&FROM_INDEX="+FROM_INDEX+ "&TO_INDEX="+TO_INDEX+ "&viewLength="+viewLength,true);
    }
    
    public ActionForward changeStatus(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{
        final String stringTrapID = request.getParameter("trapID");
        // trapID must be numeric; the parser is read from the in-memory table and a missing one
        // makes getEnable throw.
        final long trapID = Long.parseLong(stringTrapID);
        final boolean isAjax = request.getParameter("isajax") != null;
        final TrapParser trapParser = getTrapParser(trapID);
        final boolean trapState = trapParser.getEnable();
        // newState is the opposite of the current state: an enabled parser becomes disabled and a
        // disabled one becomes enabled.
        boolean newState = true;
        
        if(trapState){
            newState = false;
        }
        // The status change is written and applied only when the isajax parameter is present;
        // otherwise the method returns without any change.
        if(isAjax){
            // For an enabled parser with ID 12 this writes {"STATUS":false,"TRAPID":"12"}. The
            // JSON is written before changeTrapStatus runs.
            final String jsonString = "{\"STATUS\":"+newState+",\"TRAPID\":\""+trapID+"\"}";
            final PrintWriter printWriter =  response.getWriter();
            printWriter.println(jsonString);
            trapParser.setEnable(newState);
            final TrapParser newParser = new TrapParser();
            final Map trapMap = new HashMap();
            // The map is keyed by the ID as a string, the same form configureTrapParser uses for
            // edits.
            trapMap.put(stringTrapID, trapParser);
            trapParserInfo.changeTrapStatus(trapMap);
        }
        return null;
    }
    
    public ActionForward viewTrapForward(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{
        String status = trapParserInfo.getFilterState();
        // When no filter state is held yet, setFilterState(null) is called and the state is read
        // again before it is used.
        if(status == null) {
          trapParserInfo.setFilterState(null);
          status = trapParserInfo.getFilterState();
        }
        final Vector destVec = TrapForwarder.getInstance().getMgrList();
        final int destSize = destVec.size();
        // The forwarding filter cannot stay on with no destinations: a state of "true" with an
        // empty manager list is switched to "false" first.
        if((destSize == 0) && ("true".equals(status))){
          trapParserInfo.changeTrapFilterStatus("false");
          status = trapParserInfo.getFilterState();
        }
        request.setAttribute("destSize", destSize);
        request.setAttribute("destVec", destVec);
        request.setAttribute("status", status);
        return mapping.findForward("viewtrapforward");
    }
    public ActionForward addTrapForward(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception{
        final String operation = request.getParameter("operation");
        final String destHost = request.getParameter("destHost");
        final String destPort = request.getParameter("destPort");
        request.setAttribute("operation", operation);
        // Handles four cases on the operation parameter: modify, add, checkExists, and any other
        // value, which only shows the add form.
        if("modify".equals(operation)){
            final String editDestHost = request.getParameter("editDestHost");
            final String editDestPort = request.getParameter("editDestPort");
            
            try{
              // The row to change is found by the previous host, the previous port and TYPE TRAP.
              // The editDest values must therefore match the stored row exactly.
              final Criteria crit = new Criteria(new Column("FORWARDDETAILS", "DESTINATIONHOST"),editDestHost,0).and(new Column("FORWARDDETAILS", "DESTINATIONPORT"),editDestPort,0).and(new Column("FORWARDDETAILS", "TYPE"),"TRAP",0);
              final UpdateQuery updateQuery = new UpdateQueryImpl("FORWARDDETAILS");
              updateQuery.setCriteria(crit);
              updateQuery.setUpdateColumn("DESTINATIONHOST",destHost);
              // A non-numeric port makes Long.valueOf throw inside the try, so it is reported as a
              // modify failure and no update runs.
              updateQuery.setUpdateColumn("DESTINATIONPORT",Long.valueOf(destPort));
              DataAccess.update(updateQuery);
              // Reloading after the write makes the running forwarder use the changed destination.
              TrapForwarder.getInstance().loadTrapForwarderDetails();
              request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.traps.forward.modifysuccess"));
            }catch(Exception e){
              e.printStackTrace();
              request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.traps.forward.modifyfailure"));
            }
            // A forward rather than a redirect, so succMessage or failMessage set above reaches
            // viewTrapForward's page.
            return  new ActionForward("/TrapConfiguration.do?methodCall=viewTrapForward");
        }else if("add".equals(operation)){
          try{
        DataObject dObj = new WritableDataObject();
          Row trapRow = new Row("FORWARDDETAILS");
          trapRow.set("DESTINATIONHOST",destHost); 
          trapRow.set("DESTINATIONPORT",Long.valueOf(destPort)); 
          trapRow.set("TYPE","TRAP");
          dObj.addRow(trapRow);
          DataAccess.add(dObj);
          TrapForwarder.getInstance().loadTrapForwarderDetails();
          request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.traps.forward.addsuccess"));
          }catch(Exception e){
            e.printStackTrace();
            request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.traps.forward.addfailure"));
          }
            return new ActionForward("/TrapConfiguration.do?methodCall=viewTrapForward");
        }else if("checkExists".equals(operation)){
          final PrintWriter pw = response.getWriter();
          // TRAP is checked before SYSLOG, so the body is "Trap", "SysLog" or "false".
          // Integer.parseInt sits outside any try, so a bad port throws from the action.
          String status = isExist(destHost,Integer.parseInt(destPort),"TRAP")?"Trap":"false";
          if("false".equals(status)) {
            status = isExist(destHost,Integer.parseInt(destPort),"SYSLOG")?"SysLog":"false";
          }
          pw.write(status);
          pw.flush();
          return null;
        }else {
            return mapping.findForward("addtrapforward");
        }
    }
    /**
     * The host is compared with the Criteria case flag set to false, type and port must also
     * match, and any query error is printed and treated as not existing.
     */
    public boolean isExist(final String host,final int port,final String type){
      try{
        final Criteria criteria = new Criteria(new Column("FORWARDDETAILS","TYPE"),type,0).
                    and(new Criteria(new Column("FORWARDDETAILS", "DESTINATIONHOST"), host, 0, false)).
                    and(new Criteria(new Column("FORWARDDETAILS", "DESTINATIONPORT"), Integer.valueOf(port), 0));
        final DataObject dataObject = DataAccess.get("FORWARDDETAILS",criteria);
        return !dataObject.isEmpty(); 
      } catch(final Exception e){
        e.printStackTrace();
      }
      return false;
    }

    public ActionForward deleteTrapForward(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response){

        try{
          final String destHost = request.getParameter("destHost");
          final String destPort = request.getParameter("destPort");
          // The criteria holds only host and port, so every FORWARDDETAILS row with that pair is
          // removed whatever its TYPE.
          final Criteria delCrit = new Criteria(new Column("FORWARDDETAILS", "DESTINATIONHOST"),destHost,0).and(new Criteria(new Column("FORWARDDETAILS", "DESTINATIONPORT"),destPort,0));
          DataAccess.delete(delCrit);
          // Reloads the forwarder so the deleted destination stops receiving traps.
          TrapForwarder.getInstance().loadTrapForwarderDetails();
          request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.traps.forward.deletesuccess"));
        }catch(Exception e){
        e.printStackTrace();
        request.setAttribute("failMessage", NmsUtil.GetString("webclient.admin.traps.forward.deletefailure"));
      }
          return new ActionForward("/TrapConfiguration.do?methodCall=viewTrapForward");
    }

    public ActionForward changeTrapFilterStatus(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response){
      final String status = request.getParameter("status");
      try{
          final PrintWriter pw = response.getWriter();
          // The response echoes the requested status when changeTrapFilterStatus returns true, and
          // "false" otherwise.
          final boolean enabled = trapParserInfo.changeTrapFilterStatus(status);
          final String retStatus = enabled?status:"false";
          pw.write(retStatus);
          pw.flush();
      }catch(Exception e){
        e.printStackTrace();
        Object args[] = {status};
        // The failure message is set on the request, but the method still returns null.
        request.setAttribute("failMessage", MessageFormat.format(NmsUtil.GetString("webclient.admin.traps.forward.statusfailure"),args));
      }
        return null;
    
    }

    /**
     * Shortens a name for display. A 50-character name with trimValue 40 becomes its first 37
     * characters plus "...", 40 in all. A null name throws, and trimValue must be at least 3.
     */
    public String getCompactName(final String name, final int trimValue) {
        String compactName = "";
        final int length = name.length();
        if (length > trimValue) {
            compactName = name.substring(0, trimValue - 3) + "...";
        }
        else {
            compactName = name;
        }
        return compactName;
    }
    /**     
     * This method returns the loaded trap parser for a particular parser id.
     * @param trapID
     * @return Instance of TrapParser 
     */
    
    public TrapParser getTrapParser(final long trapID) {
        final Hashtable trapParsers = trapParserInfo.getTrapParsers();
        // trapID is autoboxed to Long, so the lookup only hits if the table is keyed by Long
        // values.
        final TrapParser trapParser = (TrapParser)trapParsers.get(trapID);
        return trapParser;
    }
    /**     
     * This method checks whether the trap parser for a particular trap name exists or not 
     * @param parserName
     * @return true or false 
     */
    public boolean doesParserExist(final String parserName) throws DataAccessException {
    // The name is compared with the Criteria case flag set to false, so names that differ only in
    // case count as existing.
    final DataObject dataObject = DataAccess.get("TrapParsers", new Criteria(new Column("TrapParsers", "NAME"), (Object)parserName, 0, false));
    return !dataObject.isEmpty();
    }
    /**     
     * This method search the list of persistent data with respect to particular search key 
     * @param searchkey , fromIndex and toindex
     * @return list of persistent data 
     */
    
    public List getSearchTerm(final String searchKey, final int fromIndex, final int toIndex){	
    	
    	List searchListValues = new ArrayList();
    	try {
   
    		String name = null;
    		String description = null;
    		boolean status = false;
    		
    		final SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("TrapParsers")); 	
    		selectQuery.addSelectColumn(new Column("TrapParsers", "PARSERID"));
    		selectQuery.addSelectColumn(new Column("TrapParsers", "NAME"));
    		selectQuery.addSelectColumn(new Column("TrapParsers", "DESCRIPTION"));
    		selectQuery.addSelectColumn(new Column("TrapParsers", "STATUS"));
    		selectQuery.addSelectColumn(new Column("TrapParsers", "TYPE"));
    		
    		// With a search key, paging is dropped and all matches are returned. The key wrapped
    		// in * wildcards, for example "*link*" for "link", is matched against the parser name,
    		// the v1 enterprise OID or the v2 trap OID. The joins let a parser match through
    		// either OID table.
    		if(searchKey != null){
    //For trapv1 enterprise oid
    		 selectQuery.addJoin(new Join("TrapParsers", "SnmpV1Traps", new Criteria(new Column("TrapParsers", "PARSERID"), (Object)new Column("SnmpV1Traps", "PARSERID"), 0), 1));
    		 //for trapv2 trap oid
    		 selectQuery.addJoin(new Join("TrapParsers", "SnmpV2Traps", new Criteria(new Column("TrapParsers", "PARSERID"), (Object)new Column("SnmpV2Traps", "PARSERID"), 0), 1));
    	    Criteria criteria = new Criteria(new Column("TrapParsers", "NAME"), (Object)("*" + searchKey + "*"), 2, false).or(new Column("SnmpV1Traps", "ENTERPRISE"), "*" + searchKey + "*", 2, false).or(new Column("SnmpV2Traps", "TRAPOID"), "*" + searchKey + "*", 2, false);
            selectQuery.setCriteria(criteria);
            }else{
            	// Without a key only one page is read: FROM_INDEX 1 and TO_INDEX 100 give Range(1,
            	// 100), a count of toIndex - fromIndex + 1.
            	selectQuery.setRange(new Range(fromIndex, toIndex - fromIndex + 1));
    		}
              // Results are ordered by name in both cases.
              final SortColumn sortColumn = new SortColumn("TrapParsers", "NAME", true);
              selectQuery.addSortColumn(sortColumn);
  		      final DataObject dataObject = DataAccess.get(selectQuery) ;
  		      
  		      Row valueRow = null;
              final Iterator iterator = dataObject.getRows("TrapParsers");
              while (iterator.hasNext()) {
            	valueRow = dataObject.getRow("TrapParsers", (Row)iterator.next());
            	name = (String)valueRow.get("NAME");
            	description = (String)valueRow.get("DESCRIPTION");
                // STATUS is unboxed here, so a null status throws, and the catch below ends the
                // loop.
                status =(Boolean)valueRow.get("STATUS");
                String statusIcon = "qaStatusDbldiv";
                String statusName = NmsUtil.GetString("webclient.admin.scheduledt.disabled");
                String statusImage = "/webclient/common/images/disabled.png";
                // Only an active parser gets the active icon, label and image; anything else keeps
                // the disabled ones.
                if (status) {
                    statusIcon = "qaStatusActdiv";
                    statusName = NmsUtil.GetString("webclient.admin.traps.active");
                    statusImage = "/webclient/common/images/active.png";
                }
               final HashMap hashMap = new HashMap();
               hashMap.put("trapName", name);
               hashMap.put("parseId",(Long)valueRow.get("PARSERID"));
               hashMap.put("description", description);
               // Descriptions are shortened to 65 characters and names to 40 for the list view. A
               // null description or name throws in getCompactName.
               hashMap.put("trimDescription", this.getCompactName(description, 65));
               hashMap.put("statusIcon", statusIcon);
               hashMap.put("statusName", statusName);
               hashMap.put("statusImage", statusImage);
               hashMap.put("type",(Integer)valueRow.get("TYPE"));
               hashMap.put("trimTrapName", this.getCompactName(name, 40));
               searchListValues.add(hashMap);
                 }
    	} catch (final Exception e) {
            	System.out.println("Error while Searching.. ");
            	e.printStackTrace();
          }
    	return searchListValues;
    	}
    
    public Properties getTrapPropsFromText(final String txtVal){
        final Properties trProp = new Properties();
        String entOid;
        final int ind=txtVal.indexOf(':');
        int ind1=-1;
        if(ind != -1)
        {
            ind1=txtVal.indexOf(':',ind+1);
        }
        // Each value starts two characters past its colon, skipping the colon and one space.
        final int ind2=txtVal.indexOf(' ',ind1+2);
        if((ind1 != -1) && (ind2 != -1)) {
            entOid=txtVal.substring(ind1+2,ind2);
            String newentOid = null;
            try{                
                // The MIB lookup turns the OID text into the target's OID form. On an exception or
                // a null result the raw text is stored instead.
                newentOid = PureServerUtils.getSnmpTarget().getMibOperations().getSnmpOID(entOid).toString();
            }catch(final Exception excep){
                OpManagerLogger.printErr(1, "TrapConfigurationAction >> Problem occurred while parsing the MIB to fetch enterprise OID name :: "+entOid, excep);
            }            
            if(newentOid != null){
                trProp.put("oid", newentOid);
            }else{
                trProp.put("oid",entOid);
            }
        }
        // Generic and specific types are parsed only when the text contains "Enterprise";
        // otherwise only oid can be set.
        final int trapInd=txtVal.indexOf("Enterprise");
        if(trapInd!=-1)
        { 
            int ind3=-1;
            if(ind1 != -1) {
                ind3=txtVal.indexOf(':',ind1+1);
            }
            final int ind4=txtVal.indexOf(' ',ind3+2);
            int ind5=-1;
            if(ind3 != -1) {
                ind5=txtVal.indexOf(':',ind3+1);
            }
            int ind6=-1;
            ind6=txtVal.indexOf(' ',ind5+2);
            if((ind3 != -1) && (ind4 != -1)) {          
                final String gType=txtVal.substring(ind3+2,ind4);
                if(gType != null) {
                    trProp.put("gentype",gType);
                }
        }
        if(ind5 != -1)
        {
            // If no space follows the specific type, ind6 is -1 and substring throws, which
            // propagates to the caller.
            final String sType=txtVal.substring(ind5+2,ind6);
            if(sType != null)
            {
                trProp.put("spectype",sType);
            }
        }
    }
    return trProp;
    }
    
   
    /**
     * This method is used to configure the TrapParser and persisting the values
     * @param form
     * @param request
     * @param operation
     * @return 1 on success, 0 on failure
     */
    
    public int configureTrapParser(final ActionForm form, final HttpServletRequest request, final String operation) {
        try {
            final TrapBean trapBean = (TrapBean)form;
            final String trapName = trapBean.getTrapName();
            String description = trapBean.getDescription();
            final String severity = trapBean.getSeverity();
            String entity = trapBean.getEntity();
            // A null source throws here; the catch below turns that into a return of 0.
            String source = trapBean.getSource().trim();
            final String version = trapBean.getTrapVersion();
            final String genType = trapBean.getGenType();
            final String specType = trapBean.getSpecType();
            final String oid = trapBean.getOid();
            String msg = trapBean.getMessage();
            final String enabled = trapBean.getChkTrap();
            boolean isEnabled = false;
            int type = 1;
            final Map trapMap = new HashMap();
            
            final TrapParser parser = new TrapParser();
            parser.setTrapParserName(trapName);
        if ((description == null) || (description.equals(""))) {
       
        	description = NmsUtil.GetString("webclient.admin.traps.descriptionnotgiven");
        }
        parser.setDescription(description);
        // The criteria XML is URL-encoded in the form and stored decoded; absent criteria leave
        // the parser's criteria unset.
        if (trapBean.get("matchCriteriaXML") != null) {        	
            parser.setMatchCriteria(URLDecoder.decode((String)trapBean.get("matchCriteriaXML"), "UTF-8"));
        }
        if (trapBean.get("rearmCriteriaXML") != null) {        	
            parser.setRearmCriteria(URLDecoder.decode((String)trapBean.get("rearmCriteriaXML"), "UTF-8"));
        }
            if((msg ==null) || (msg.length()==0)) {
                // An empty message gets the default text built from $TrapName, the source's
                // display name and $*; the $TrapName token is then replaced below.
                final Object []args = { "$TrapName", "$SourceMO(displayName)", "$*" };
                msg=MessageFormat.format(NmsUtil.GetString("webclient.admin.traps.traprecd.varbinds"),args);
            }
            
            // trapName is quoted as the replacement string, so a $ or \ in it is kept literally.
            msg = msg.replaceAll("\\$TrapName", Matcher.quoteReplacement(trapName));
            if((enabled !=null) && (enabled.equals("enable"))) {
                isEnabled = true;
            }
            parser.setEnable(isEnabled);
            // v1 parsers get type 0, the enterprise OID and parsed generic and specific types,
            // where a non-numeric type throws and yields 0. Any other version gets type 1 and the
            // OID as trap OID.
            if((version != null) && (version.equals("v1")))
            {
                type = 0;
                parser.setEnterprise(oid);
                if((genType != null) && (!genType.equals(""))) {
                    parser.setGT(Integer.parseInt(genType));
                }
        if((specType != null) && (!specType.equals(""))) {
            parser.setST(Integer.parseInt(specType));
        }
            }
            else{
                parser.setTrapOID(oid);
            }
        
        parser.setType(type);
        parser.setMessage(msg);
        parser.setNode("$Source");
        parser.setCategory("$SourceMO(category)");
        // An empty or $Source source keeps the source's category. $Agent in any case switches to
        // the agent's category. Any other text is stored as given with the source category.
        if((source == null) || (source.length() == 0) || (source.equalsIgnoreCase("$Source"))) {
            source = "$Source";
            parser.setCategory("$SourceMO(category)");
        }
        else if(source.equalsIgnoreCase("$Agent")) {
            source = "$Agent";
            parser.setCategory("$AgentMO(category)");
        }
        parser.setSource(source);
        if((entity == null) || (entity.length() == 0)) {
        	// The default entity with trap name linkDown becomes $Source_linkDown_trap after the
        	// replacement below.
        	entity = "$Source_$TrapName_trap";
        }
        entity = entity.replaceAll("\\$TrapName", Matcher.quoteReplacement(trapName));
        parser.setEntity(entity);
        final Properties parserProps=new Properties();
        parserProps.put("severity",severity);
        parser.setProperties(parserProps);        
        // Add stores the parser only when the name is non-empty and not already present. A
        // duplicate or empty name stores nothing yet still returns 1.
        if((operation.equals("add")) && !(trapName.equals(null))) {            
            if(!trapName.equals("") && !this.doesParserExist(trapName)){
            	
                trapMap.put(trapName, parser);
                trapParserInfo.addTrapParser(trapMap);
            }
        }else if(operation.equals("edit")){
        	
            // Edit keeps the parser's existing ID and keys the map by its string form. Any
            // operation other than add or edit builds the parser but stores nothing.
            final String id=(String)trapBean.get("parserID");
            final long parserID=Long.parseLong(id);
            parser.setTrapParserID(parserID);
            trapMap.put(id, parser);
            trapParserInfo.modifyTrapParser(trapMap);
        }
        }catch (final Exception e) {
            e.printStackTrace();        	
            return 0;
        }
        return 1;
   }
}
