/*
 * Struts action behind the IP SLA pages, which picks a page from the viewId request parameter:
 * probe configuration history, a dashboard of RTT and availability rows for a time window, or a
 * list of collectors. The dashboard and listing queries join Source, Collector, ProbeGroup, IpEcho
 * and Target with statistics tables whose names DynamicTableHandler supplies at run time. Static
 * helpers read probe details through pooled connections and keep one entry per probe, or group
 * probes under their probe group. They also turn RTT and availability into scaled strings. Private
 * helpers read and write a per-user business view row in UserVsIpSlaBView and build a map link for
 * it.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.IpslaQueryGenerator;
import com.adventnet.me.opmanager.ipsla.ProbeConfigHistory;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The class has no fields, so each request works only with locals and database reads, and the
 * static helpers need no instance.
 */
public class IPSLAMonitorsAction extends Action {

    /**
     * "showHistory" and "showDashboard" are matched exactly; any other value, null included, goes
     * to the collector listing. An exception from any branch, including the report queries, prints
     * its stack trace and forwards to "errorPage" instead of propagating.
     */
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        try{
              // A missing parameter leaves viewId null; the last branch passes it on, and
              // getAllCollectorProps treats null the same as "showAll".
              String viewId = request.getParameter("viewId");
              if(viewId != null && viewId.equals("showHistory")){
                  List historyInfo = ProbeConfigHistory.getAllConfigEvents();
                  request.setAttribute("historyInfo", historyInfo);
                  return mapping.findForward("showHistory");
              }
              else if(viewId != null && viewId.equals("showDashboard")){
                  // Both reports take the same StartDateDB and EndDateDB bounds, so RTT and
                  // availability rows cover the same window.
                  HashMap timeHash = OpManagerWebClientUtil.getTimeRange();
                  OpManagerTimeStamp stTime = (OpManagerTimeStamp)timeHash.get("StartDateDB");
                  OpManagerTimeStamp endTime = (OpManagerTimeStamp)timeHash.get("EndDateDB");
                  request.setAttribute("rttReport", fetchRTTReport(stTime,endTime));
                  request.setAttribute("availabilityReport", fetchAvailabilityReport(stTime,endTime));
                  return mapping.findForward("showDashboard");
              }
              else{
                  // The map is keyed by probe id string; the attributes are set only when it has
                  // entries, so for an empty result the page sees no CollectorDetails or Length
                  // attribute at all rather than a zero length.
                  LinkedHashMap colMap = getAllCollectorProps(viewId);
                  if(colMap != null && !colMap.isEmpty()){
                      request.setAttribute("CollectorDetails",colMap);
                      request.setAttribute("Length",colMap.size()+"");
                  }
                  // This runs for every listing request, even when no collector rows were found.
                  IpslaWebClientUtil.getProbeDetails(request);
                  return mapping.findForward("showIpsla");
              }
        }
        catch(Exception e){
          e.printStackTrace();
          return mapping.findForward("errorPage");
        }
    }



    /**
     * Both statistics tables are joined on PROBE_ID alone and each is filtered to the inclusive
     * range [stTime, endTime], so a probe with 3 total-stats rows and 2 error rows in range yields
     * 6 result rows. The timestamps are embedded through their string form inside quotes.
     * Exceptions are not caught here and reach the catch in execute.
     */
    public List fetchAvailabilityReport(OpManagerTimeStamp stTime,OpManagerTimeStamp endTime){
        String totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable();
        String errorsTable = DynamicTableHandler.getInstance().getErrorsTable();
        // The capacity of 10 only sizes the initial array; the list grows with the row count.
        List availabilityReport = new ArrayList(10);
        String selectTotalStats = "select "+errorsTable+".PROBE_ID,"+errorsTable+".TOTALDROPS, "+errorsTable+".TOTALSEQERRORS,"+errorsTable+".COLLECTIONTIME as \"collectionTime\",COLLECTORNAME,SOURCENAME,TARGETNAME as \"targetName\",DESCRIPTION,COLLECTORTYPE_ID,TOTALATTEMPTS,TOTALERRORS from Source JOIN Collector ON (Collector.SOURCE_ID = Source.SOURCE_ID) JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID JOIN IpEcho on IpEcho.PROBE_ID = ProbeGroup.PROBE_ID JOIN Target on IpEcho.TARGET_ID = Target.TARGET_ID JOIN "+totalStatsTable+" ON "+totalStatsTable+".PROBE_ID = IpEcho.PROBE_ID  JOIN "+errorsTable+" ON "+errorsTable+".PROBE_ID = IpEcho.PROBE_ID WHERE "+totalStatsTable+".COLLECTIONTIME >= '"+stTime+"' AND "+totalStatsTable+".COLLECTIONTIME <= '"+endTime+"' AND "+errorsTable+".COLLECTIONTIME >= '"+stTime+"' AND "+errorsTable+".COLLECTIONTIME <= '"+endTime+"'";
        List list =  IPSLADBUtil.executeQuery(selectTotalStats);
        int size = list.size();
        for(int k=0;k<size;k++)
        {
            Properties errorDetails = (Properties)list.get(k);
            // These unboxing casts need the columns to come back as Long; a null value throws
            // NullPointerException, which ends the request on the error page.
            long numNoConnections =  (Long)errorDetails.get("TOTALDROPS");
            long numDisConnects =  (Long)errorDetails.get("TOTALSEQERRORS");
            long totalIniations =   (Long)errorDetails.get("TOTALATTEMPTS");
            BigDecimal availabilityPercentage = null;
            // A percentage is computed only when at least one count is positive; otherwise it
            // stays null and the row shows "100%". Negative counts are clamped to zero only after
            // this test, so one positive count with one negative still counts just the positive
            // one.
            if(numNoConnections > 0 || numDisConnects > 0){
                if(numNoConnections < 0){numNoConnections = 0;}
                if(numDisConnects < 0){numDisConnects = 0;}
                // Example: 3 drops and 2 sequence errors over 40 attempts give 5 * 100 / 40 =
                // 12.50 lost and 87.50 available; 1 lost of 3 attempts gives 33.33 after
                // truncation and 66.67 available.
                long totalNoConnections = numNoConnections + numDisConnects;
                // With zero attempts the division is skipped and the null percentage falls back to
                // "100%".
                if(totalIniations > 0){
                // Rounding mode 1 is round-down, so the percentage lost is truncated at two decimals.
                availabilityPercentage = BigDecimal.valueOf(totalNoConnections * 100).divide(BigDecimal.valueOf(totalIniations),2,1);
                availabilityPercentage = BigDecimal.valueOf(100).subtract(availabilityPercentage);
                }
            }
            long collectionTime = ((java.sql.Timestamp)errorDetails.get("COLLECTIONTIME")).getTime();
            String collectorName = errorDetails.getProperty("COLLECTORNAME");
            String sourceId = errorDetails.getProperty("SOURCENAME");
            String targetId = errorDetails.getProperty("TARGETNAME");
            errorDetails.getProperty("DESCRIPTION");
            String slaPercentage = null;
                    if(availabilityPercentage == null){
                        slaPercentage = "100%";
                    }else{
                        slaPercentage = availabilityPercentage+"%";
                    }
            // Every value stored here is a String. Properties rejects null values, so a null
            // collector, source or target name throws NullPointerException.
            Properties props = new Properties();
            props.put("collectionTime",IPSLAUtil.printDate(collectionTime));
            props.put("collectorName",collectorName);
            props.put("source",sourceId);
            props.put("target", targetId);
            props.put("availability",slaPercentage);
            props.put("totalAttempts",totalIniations+"");
            availabilityReport.add(props);
        }
        return availabilityReport;
    }

     /**
      * Same join chain as the availability report, but with the RTT table and the total-stats
      * table, both range-filtered on PROBE_ID alone. Each row becomes one Properties of strings
      * with average, min and max latency. The list keeps the name availabilityReport even though
      * it holds RTT rows.
      */
     public List fetchRTTReport(OpManagerTimeStamp stTime,OpManagerTimeStamp endTime){
        String rttTable = DynamicTableHandler.getInstance().getRttTable();
        String totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable();
        List availabilityReport = new ArrayList(10);
        String selectTotalStats = "select "+rttTable+".AVERAGE,"+rttTable+".MINLATENCY, "+rttTable+".MAXLATENCY,"+rttTable+".COLLECTIONTIME as \"collectionTime\",TOTALATTEMPTS,COLLECTORNAME,SOURCENAME,TARGETNAME as \"targetName\",DESCRIPTION from Source JOIN Collector ON (Collector.SOURCE_ID = Source.SOURCE_ID) JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID JOIN IpEcho on IpEcho.PROBE_ID = ProbeGroup.PROBE_ID JOIN Target on IpEcho.TARGET_ID = Target.TARGET_ID JOIN "+rttTable+" ON "+rttTable+".PROBE_ID = IpEcho.PROBE_ID JOIN "+totalStatsTable+" ON "+totalStatsTable+".PROBE_ID = IpEcho.PROBE_ID WHERE "+rttTable+".COLLECTIONTIME >= '"+stTime+"' AND "+rttTable+".COLLECTIONTIME <= '"+endTime+"' AND "+totalStatsTable+".COLLECTIONTIME >= '"+stTime+"' AND "+totalStatsTable+".COLLECTIONTIME <= '"+endTime+"'";
        List list =  IPSLADBUtil.executeQuery(selectTotalStats);
        int size = list.size();
        for(int k=0;k<size;k++)
        {
             Properties errorDetails = (Properties)list.get(k);
             // AVERAGE must come back as Double and the latency and attempt columns as Long; a
             // null in any of them throws NullPointerException.
             double average = (Double)errorDetails.get("AVERAGE");
              long minlatency =   (Long)errorDetails.get("MINLATENCY");
              long maxlatency =   (Long)errorDetails.get("MAXLATENCY");
               long totalIniations =   (Long)errorDetails.get("TOTALATTEMPTS");
              long collectionTime = ((java.sql.Timestamp)errorDetails.get("COLLECTIONTIME")).getTime();
              String collectorName = errorDetails.getProperty("COLLECTORNAME");
              String sourceId = errorDetails.getProperty("SOURCENAME");
              String targetId = errorDetails.getProperty("TARGETNAME");
              errorDetails.getProperty("DESCRIPTION");
                Properties props = new Properties();
            props.put("collectionTime",IPSLAUtil.printDate(collectionTime));
            props.put("collectorName",collectorName);
            props.put("source",sourceId);
            props.put("target", targetId);
            // Concatenation uses Double.toString, so an average of 12 is shown as "12.0".
            props.put("average", average+"");
            props.put("minlatency", minlatency+"");
             props.put("maxlatency",maxlatency+"");
             props.put("totalAttempts", totalIniations+"");
            availabilityReport.add(props);
          }
           return availabilityReport;
     }

	    /**
	     * Returns BUSINESSVIEWNAME from the UserVsIpSlaBView rows for userName. With several rows
	     * the last one read wins, and with none the result is null. Query exceptions are printed
	     * and swallowed, so callers also get null on failure.
	     */
	    private String getIPSLABusinessView(String userName) throws Exception {
        String bv = null;
        Connection conn = null;
        DataSet ds = null;
        try {
            RelationalAPI relAPI = RelationalAPI.getInstance();
            SelectQuery bvSQ = new SelectQueryImpl(new Table("UserVsIpSlaBView"));
            bvSQ.addSelectColumn(new Column("UserVsIpSlaBView", "*"));
            Criteria colCriteria = new Criteria(new Column("UserVsIpSlaBView", "USERNAME"), userName, 0);
            bvSQ.setCriteria(colCriteria);
            // The connection comes from RelationalAPI and is closed in the finally block together
            // with the data set.
            conn = relAPI.getConnection();                                             //No i8n
            ds = relAPI.executeQuery(bvSQ, conn);                   
            while (ds.next()) {
                bv = (String) ds.getValue("BUSINESSVIEWNAME");                         //No i8n
            }

        } catch (Exception e) {
            System.out.println("Exception while getting bv for IPSLA:" + e);           //No i8n
            e.printStackTrace();
        } finally {
            ds.close();
            conn.close();
        }
        return bv;
    }

    /**
     * Reads LABEL from MapDB for the map named bv + "_bview.netmap" (for example "Core" gives
     * "Core_bview.netmap"). The last matching row wins; no match or any exception gives null.
     */
    private String getBVDisplayName(String bv) {
        String dispName = null;
        String qry = "select LABEL from MapDB where name=?";     //No i8n
        try {
            // Only the result set and statement are closed below; the pooled connection obtained
            // here is not closed by this method.
            PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement(qry);
            statement.setString(1, bv + "_bview.netmap");
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                dispName = rs.getString("LABEL");                                        //No i8n

            }
            rs.close();
            statement.close();
        } catch (Exception e) {
            System.out.println("Exception while getting ipsla bv display name:" + e);   //No i8n
            e.printStackTrace();
        }
        return dispName;
    }

    /**
     * Builds a relative IPSLAMapView link by plain concatenation. For bvName "Core" and dispName
     * "Core" it yields objectName=Core, selectedNode and viewId Core_bview.netmap,
     * displayName=Core and ipslabview=yes.
     */
    private String getBusinessViewLink(String bvName, String dispName) {
        String bvLink = "/map/IPSLAMapView.do?objectName=" + bvName + "&jgraphMap=true&selectedTab=IP SLA&selectedNode=" + bvName + "_bview.netmap&viewId=" + bvName + "_bview.netmap&displayName=" + dispName + "&ipslabview=yes";
        return bvLink;
    }

    /**
     * Stores the user's business view: with no existing row for userName a new row is added,
     * otherwise the fetched data object is updated with a row carrying the same USERNAME and the
     * new BUSINESSVIEWNAME. Exceptions from the lookup or the write propagate to the caller.
     */
    private void insertIPSLABViewForUser(String bvName, String userName) throws Exception{
        DataObject bviewDo = getIPSLABViewDO(userName);
        if(bviewDo.isEmpty()){
            DataObject bvDo = new WritableDataObject();
            Row bvRow = new Row("UserVsIpSlaBView");
            Map userMap = new HashMap();
            userMap.put("USERNAME", userName);              //No i8n
            userMap.put("BUSINESSVIEWNAME", bvName);        //No i8n
            bvRow.setAll(userMap);
            bvDo.addRow(bvRow);
            DataAccess.add(bvDo);

        }
        else{
            Row bvRow = new Row("UserVsIpSlaBView");
            Map userMap = new HashMap();
            userMap.put("USERNAME", userName);              //No i8n
            userMap.put("BUSINESSVIEWNAME", bvName);        //No i8n
            bvRow.setAll(userMap);
            bviewDo.updateRow(bvRow);
            DataAccess.update(bviewDo);

        }
    }

    /**
     * Uses the same USERNAME criteria as getIPSLABusinessView but returns the persistence
     * DataObject, which is empty when the user has no row.
     */
    private DataObject getIPSLABViewDO(String userName) throws Exception{
           SelectQuery bvSQ = new SelectQueryImpl(new Table("UserVsIpSlaBView"));
           bvSQ.addSelectColumn(new Column("UserVsIpSlaBView", "*"));
           Criteria colCriteria = new Criteria(new Column("UserVsIpSlaBView", "USERNAME"), userName, 0);
           bvSQ.setCriteria(colCriteria);
        return DataAccess.get(bvSQ);
    }

    /**
     * Returns one entry per probe, keyed by probe id string, in result order. LEFT JOINs keep
     * probes that have no statistics yet, and their RTT, completions and errors become "-". A
     * probe that appears in several rows keeps the values of its last row but the position of its
     * first, because re-putting a key in a LinkedHashMap leaves its order unchanged. Errors are
     * printed and return whatever entries were collected so far.
     */
    public static LinkedHashMap getAllCollectorProps(String viewId){
        String rttTable = DynamicTableHandler.getInstance().getRttTable();
        String totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable();
        LinkedHashMap colMap = new LinkedHashMap();
        String qry = null;
        // Any non-null viewId other than "showAll" selects the view query; null or "showAll" lists
        // every collector.
        boolean filterByView = viewId != null && !viewId.equals("showAll");
        if(filterByView){
            // The view query reaches collectors through MapSymbol rows whose Name equals the
            // source name, matches MAPNAME with LIKE against viewId, and leaves out PathEcho
            // collector types. Any % or _ in viewId therefore acts as a wildcard.
            qry = "select Collector.COLLECTORNAME , IpEcho.PROBE_ID, Collector.DESCRIPTION, Collector.POLLINTERVAL, Source.SOURCENAME, Target.TARGETNAME, "+rttTable+".AVERAGE, "+totalStatsTable+".TOTALCOMPLETIONS, "+totalStatsTable+".TOTALERRORS from MapSymbol JOIN Source on Source.SOURCENAME = MapSymbol.Name JOIN Collector on Source.SOURCE_ID = Collector.SOURCE_ID JOIN CollectorType on CollectorType.COLLECTORTYPE_ID = Collector.COLLECTORTYPE_ID JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID JOIN IpEcho ON IpEcho.PROBE_ID = ProbeGroup.PROBE_ID JOIN Target ON Target.TARGET_ID = ProbeGroup.TARGET_ID LEFT JOIN "+rttTable+" ON "+rttTable+".PROBE_ID = IpEcho.PROBE_ID LEFT JOIN "+totalStatsTable+" ON "+totalStatsTable+".PROBE_ID = IpEcho.PROBE_ID WHERE MapSymbol.MAPNAME like ?"+" and CollectorType.COLLECTORTYPE != 'PathEcho'";
        }
        else{
            qry = "select Collector.COLLECTORNAME , IpEcho.PROBE_ID, Collector.DESCRIPTION, Collector.POLLINTERVAL, Source.SOURCENAME, Target.TARGETNAME, "+rttTable+".AVERAGE, "+totalStatsTable+".TOTALCOMPLETIONS, "+totalStatsTable+".TOTALERRORS from Collector JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID JOIN ProbeGroup ON ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID JOIN IpEcho ON IpEcho.PROBE_ID = ProbeGroup.PROBE_ID JOIN Target ON Target.TARGET_ID = IpEcho.TARGET_ID LEFT JOIN "+rttTable+" ON "+rttTable+".PROBE_ID = IpEcho.PROBE_ID LEFT JOIN "+totalStatsTable+" ON "+totalStatsTable+".PROBE_ID = IpEcho.PROBE_ID";
        }


        try {
            PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement(qry);
            // Only the view query has a placeholder, so binding must be skipped for the unfiltered
            // query.
            if(filterByView){
                statement.setString(1, viewId);
            }
            ResultSet rs = statement.executeQuery();
            // The count only feeds the size message printed after the loop.
            int count = 0;
            while (rs.next()) {
                count++;
                HashMap dataMap = new HashMap();
                long probeId = rs.getLong("PROBE_ID");
                dataMap.put("CollectorName",rs.getString("COLLECTORNAME"));
                dataMap.put("SourceName",rs.getString("SOURCENAME"));
                dataMap.put("DisplayName",rs.getString("SOURCENAME"));
                dataMap.put("Description", rs.getString("DESCRIPTION"));
                dataMap.put("Target", rs.getString("TARGETNAME"));
                // A NULL poll interval reads as 0 through getLong.
                dataMap.put("PollInterval", new Long(rs.getLong("POLLINTERVAL")));
                // getString returns the database's text form of the numeric column, and null when
                // the LEFT JOIN found no statistics row.
                String avg = rs.getString("AVERAGE");
                if(avg == null){
                    avg = "-";
                }
                String comp = rs.getString("TOTALCOMPLETIONS");
                if(comp == null){
                    comp = "-";
                }
                String errors = rs.getString("TOTALERRORS");
                if(errors == null){
                    errors = "-";
                }
                dataMap.put("RTT", avg);
                dataMap.put("Completions", comp);
                dataMap.put("Errors", errors);
                colMap.put(probeId+"", dataMap);

            }System.out.println(" print size >"+count);
            rs.close();
            statement.close();
        } catch (Exception e) {
            System.out.println("Exception while getting Collector properties:" + e);    //No i8n
            e.printStackTrace();
        }
        return colMap;
    }

    /**
     * Runs the VoIP query from IpslaQueryGenerator and keeps one Properties per probe, keyed by
     * Long probe id. Integer columns go through getInt, so SQL NULL becomes 0. When a probe id
     * repeats, the row with the strictly later COLLECTIONTIME replaces the stored one; on equal
     * times the first row stays. An exception prints and returns the probes gathered so far.
     */
    public static LinkedHashMap getVoipProbeEntityDetails(){
        LinkedHashMap entityDetails = new LinkedHashMap();
        String qry = IpslaQueryGenerator.getInstance().getAllVoipProbeDetailsQry();
        Statement statement = null;
        try {
            statement = ConnectionPool.getInstance().getConnection().createStatement();
            ResultSet rs = statement.executeQuery(qry);
            while (rs.next()) {
                Properties probeProps = new Properties();
                // Properties rejects null values, so a NULL STATUS or COLLECTIONTIME throws
                // NullPointerException here, and the catch below ends the loop early.
                probeProps.put("probeStatus", rs.getString("STATUS"));            //No i8n
                probeProps.put("noOfAlerts", new Integer(rs.getInt("NOOFALERTS")));              //No i8n
                long probeId = rs.getLong("PROBE_ID");
                Long probe = new Long(probeId);
                probeProps.put("probeId", probe);                                  //No i8n
                java.sql.Timestamp collTime = rs.getTimestamp("COLLECTIONTIME");
                probeProps.put("collectionTime", collTime);                                  //No i8n
                probeProps.put("avgMOS", new Integer(rs.getInt("AVG_MOS")));                              //No i8n
                probeProps.put("packetLossSD", new Integer(rs.getInt("PACKETLOSSSD")));                    //No i8n
                probeProps.put("jitterSD", new Integer(rs.getInt("JITTERSD")));                    //No i8n
                probeProps.put("latencySD", new Integer(rs.getInt("LATENCYSD")));                    //No i8n
                probeProps.put("avgRTT", new Integer(rs.getInt("AVG_RTT")));                            //No i8n
                probeProps.put("packetLossDS", new Integer(rs.getInt("PACKETLOSSDS")));                            //No i8n
                probeProps.put("jitterDS", new Integer(rs.getInt("JITTERDS")));                            //No i8n
                probeProps.put("latencyDS", new Integer(rs.getInt("LATENCYDS")));                            //No i8n
                probeProps.put("availability", new Integer(rs.getInt("availability")));              //No i8n
                probeProps.put("risingMOS", new Integer(rs.getInt("RISING_MOS")));                          //No i8n
                probeProps.put("fallingMOS", new Integer(rs.getInt("FALLING_MOS")));                        //No i8n
                probeProps.put("risingJitter", new Integer(rs.getInt("RISING_JITTER")));                    //No i8n
                probeProps.put("fallingJitter", new Integer(rs.getInt("FALLING_JITTER")));                  //No i8n
                probeProps.put("risingLatency", new Integer(rs.getInt("RISING_LATENCY")));                  //No i8n
                probeProps.put("fallingLatency", new Integer(rs.getInt("FALLING_LATENCY")));                //No i8n
                probeProps.put("risingRTT", new Integer(rs.getInt("RISING_RTT")));                          //No i8n
                probeProps.put("fallingRTT", new Integer(rs.getInt("FALLING_RTT")));                        //No i8n
                probeProps.put("risingPacketLoss", new Integer(rs.getInt("RISING_PACKETLOSS")));            //No i8n
                probeProps.put("fallingPacketLoss", new Integer(rs.getInt("FALLING_PACKETLOSS")));          //No i8n
                // Example: rows for probe 7 at 10:00 and then 09:00 keep the 10:00 row; in the
                // opposite order the 10:00 row replaces the 09:00 one.
                if(entityDetails.isEmpty() || !entityDetails.containsKey(probe)){
                    entityDetails.put(probe, probeProps);
                }
                else if(entityDetails.containsKey(probe)) {
                    if(((java.sql.Timestamp)((Properties)entityDetails.get(probe)).get("collectionTime")).getTime()  < collTime.getTime() ) {
                        entityDetails.put(probe,probeProps);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception while getting VoipProbe Entity Details:" + e);    //No i8n
            e.printStackTrace();
        } finally {
            // the pooled connection is shared and stays open; closing the statement closes its result set
            if(statement != null) {
                try { statement.close(); } catch(Exception e) {}
            }
        }
        return entityDetails;
    }

    /**
     * Same latest-row-per-probe rule as getVoipProbeEntityDetails, applied to echo probes. Here
     * noOfAlerts is stored as the column's String while avgRTT is an Integer from getInt.
     * Availability is stored both as text and as a value scaled by getAvailabilityScaleValue.
     */
    public static LinkedHashMap getEchoProbeEntityDetails(){
        LinkedHashMap entityDetails = new LinkedHashMap();
        String qry = IpslaQueryGenerator.getInstance().getAllEchoProbeDetailsQry();
        Statement statement = null;
        try {
            statement = ConnectionPool.getInstance().getConnection().createStatement();
            ResultSet rs = statement.executeQuery(qry);
            while (rs.next()) {
                Properties probeProps = new Properties();
                probeProps.put("probeStatus", rs.getString("STATUS"));            //No i8n
                probeProps.put("noOfAlerts", rs.getString("NOOFALERTS"));             //No i8n
                long probeId = rs.getLong("PROBE_ID");
                Long probe = new Long(probeId);
                java.sql.Timestamp collTime = rs.getTimestamp("COLLECTIONTIME");
                probeProps.put("collectionTime", collTime);                                  //No i8n
                probeProps.put("probeId", probe);                                  //No i8n
                probeProps.put("avgRTT", new Integer(rs.getInt("AVERAGE")));            //No i8n
                String comp = rs.getString("availability");
                if(comp == null){
                    comp ="0";
                }
                // A missing availability is shown and scaled as "0".
                String availabilityScale = getAvailabilityScaleValue(comp);
                // Example: availability "98.75" is truncated to 98 and scaled to 98 * 135 / 100 =
                // "132.30".
                probeProps.put("availabilityScaleValue", availabilityScale+"");       //No i8n
                probeProps.put("availability", comp);       //No i8n
                probeProps.put("risingRTT", new Integer(rs.getInt("RISING_RTT")));          //No i8n
                probeProps.put("fallingRTT", new Integer(rs.getInt("FALLING_RTT")));        //No i8n
                if(entityDetails.isEmpty() || !entityDetails.containsKey(probe)){
                    entityDetails.put(probe, probeProps);
                }
                else if(entityDetails.containsKey(probe)) {
                    if(((java.sql.Timestamp)((Properties)entityDetails.get(probe)).get("collectionTime")).getTime()  < collTime.getTime() ) {
                        entityDetails.put(probe,probeProps);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception while getting EchoProbe Entity Details:" + e);     //No i8n
            e.printStackTrace();
        } finally {
            // the pooled connection is shared and stays open; closing the statement closes its result set
            if(statement != null) {
                try { statement.close(); } catch(Exception e) {}
            }
        }
        return entityDetails;
    }

    /**
     * Counts probes of the given type by loading the whole result list and taking its size.
     */
    public static int getNoOfIpslaProbes(String type){       
        String qry = IpslaQueryGenerator.getInstance().getAllIpslaProbesQry(type);
        List list =  IPSLADBUtil.executeQuery(qry);
        int size = list.size();
        return size;
    }

    /**
     * Returns one parent map per probe group, each holding a childList of per-probe maps. Rows are
     * ordered by PROBEGROUP_ID and then AVERAGE, so all rows of a group arrive in a row, which is
     * what the grouping loop relies on. Errors are printed and return the groups built so far.
     */
    public static List getAllProbeDetails(String type){
        String rttTable = DynamicTableHandler.getInstance().getRttTable();
        String totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable();
        new LinkedHashMap();
        String qry = null;
        // Availability per probe is 100 * SUM(TOTALCOMPLETIONS) / SUM(TOTALATTEMPTS), rounded to
        // two places, and AVERAGE is the summed RTT divided by the row count, rounded to one
        // place. PolledData is LEFT JOINed, so a probe with no polled entry still appears.
        qry = "select PolledData.TIMEVAL as NEXTPOLLTIME,ProbeGroup.PROBE_ID,Collector.PROBEGROUP_ID,MIN(Collector.COLLECTORNAME) as COLLECTORNAME,MIN(Collector.DESCRIPTION) as DESCRIPTION,min(Collector.POLLINTERVAL) as POLLINTERVAL,ManagedObject.DISPLAYNAME as SOURCENAME,TARGETNAME, ROUND(((1.0*SUM(AVERAGE))/count(ProbeGroup.PROBE_ID)),1) as AVERAGE, (ROUND(1.0*(100*SUM(TOTALCOMPLETIONS)/SUM(TOTALATTEMPTS)),2)) as availability, sum("+totalStatsTable+".TOTALERRORS) as TOTALERRORS from Source JOIN ManagedObject ON ManagedObject.NAME = Source.SOURCENAME JOIN Collector on Collector.SOURCE_ID = Source.SOURCE_ID JOIN CollectorType on CollectorType.COLLECTORTYPE_ID = Collector.COLLECTORTYPE_ID JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID   JOIN ProbeVsPollId on ProbeGroup.PROBE_ID = ProbeVsPollId.PROBE_ID LEFT JOIN PolledData on PolledData.ID = ProbeVsPollId.POLLID JOIN Target on (ProbeGroup.TARGET_ID = Target.TARGET_ID ) LEFT JOIN "+rttTable+" on (ProbeGroup.PROBE_ID = "+rttTable+".PROBE_ID )  LEFT JOIN "+totalStatsTable+" ON "+totalStatsTable+".PROBE_ID = ProbeGroup.PROBE_ID where CollectorType.COLLECTORTYPE =? GROUP BY "+rttTable+".PROBE_ID,ManagedObject.DISPLAYNAME,TARGETNAME,Collector.PROBEGROUP_ID,ProbeGroup.PROBE_ID ORDER BY Collector.PROBEGROUP_ID,AVERAGE";
        List parentList = new ArrayList(2);
        try {
            PreparedStatement statement = ConnectionPool.getInstance().getConnection().prepareStatement(qry);
            statement.setString(1, type);
            ResultSet rs = statement.executeQuery();
            List childList = new ArrayList(2);
            Map parentProps = new HashMap();
            Map dataMap = new HashMap();
            long probeId;
            long currentGroupId;
            // prevGroupId starts at -1 so the first row always opens a new group. childNodeOffset
            // counts the child rows of every earlier group, and parentNodeOffset counts the
            // parents created so far.
            long prevGroupId = -1;
            int childNodeOffset = 0;
            int parentNodeOffset = 0;
            while (rs.next()) {
                dataMap = new HashMap();
                currentGroupId = rs.getLong("PROBEGROUP_ID");
                probeId = rs.getLong("PROBE_ID");
                String name = rs.getString("COLLECTORNAME");
                String srcname = rs.getString("SOURCENAME");
                String description = rs.getString("DESCRIPTION");
                dataMap.put("CollectorName",name);
                dataMap.put("SourceName",rs.getString("SOURCENAME"));
                dataMap.put("DisplayName",rs.getString("SOURCENAME"));
                dataMap.put("Description", description);

                java.text.SimpleDateFormat  dateFormat =  null;
                // A NULL next poll time reads as 0 and is formatted as the epoch instant in the
                // server's default time zone.
                long millis = rs.getLong("NEXTPOLLTIME");
                            java.util.Date aDate = new java.util.Date(millis);
                            dateFormat = new java.text.SimpleDateFormat("HH:mm:ss   MMM dd,yy");
                            // pollTime is kept for the parent map, so each group shows the next
                            // poll time of its first row.
                            String pollTime = (dateFormat.format(aDate)).toString();
                            dataMap.put("Nextpolltime",dateFormat.format(aDate).toString());

                dataMap.put("Target", rs.getString("TARGETNAME"));
                dataMap.put("PollInterval", new Long(rs.getLong("POLLINTERVAL")));
                dataMap.put("Id",probeId+"");
                String avg = rs.getString("AVERAGE");
                if(avg == null){
                    avg = "-";
                }
                // A missing availability becomes "0", while a missing RTT stays "-";
                // getRttScaleValue turns "-" into "0.00".
                String comp = rs.getString("availability");
                if(comp == null){
                    comp = "0";
                }

                String errors = rs.getString("TOTALERRORS");
                if(errors == null){
                    errors = "-";
                }
                dataMap.put("RTT", avg);
                String rttScale = getRttScaleValue(avg);
                 String availabilityScale = getAvailabilityScaleValue(comp);
                dataMap.put("rttScaleValue", rttScale+"");       //No i8n
                dataMap.put("availabilityScaleValue", availabilityScale+"");       //No i8n
                dataMap.put("availability", comp);
                dataMap.put("Errors", errors);
                // Example: groups 5 (probes 11, 12) then 6 (probe 13) give two parents. The first
                // has childOffset "0", parentOffset "0", childCount "2" and countDesc "2 Links";
                // the second has childOffset "2", parentOffset "1" and "1 Link".
                if(currentGroupId != prevGroupId || prevGroupId == -1 )
                {

                     // childList still holds the previous group's children at this point, so their
                     // count is added before the list is replaced; on the first row it is the
                     // initial empty list and the offset stays 0.
                     childNodeOffset = childNodeOffset + childList.size();
                     parentProps = new HashMap();
                    parentProps.put("name",name);
                    parentProps.put("srcname",srcname);
                    parentProps.put("pollTime",pollTime);
                    parentProps.put("description",description);
                    childList = new ArrayList();
                    childList.add(dataMap);
                    parentList.add(parentProps);

                    // The map was already added to parentList, and the list holds the same
                    // reference, so these later puts show up in the returned list.
                    parentProps.put("childList",childList);
                    parentProps.put("countDesc","1 Link");
                     parentProps.put("childOffset",childNodeOffset+"");
                     parentProps.put("parentOffset",parentNodeOffset+"");
                    parentProps.put("childCount",childList.size()+"");
                    parentNodeOffset = parentNodeOffset + 1;
                }
                else if(currentGroupId == prevGroupId){
                    childList.add(dataMap);
                    parentProps = (Map)parentList.get(parentList.size()-1);
                    // Only groups with two or more children reach this point, which is why the
                    // plural "Links" is used.
                    parentProps.put("countDesc",childList.size()+" Links");
                    parentProps.put("childCount",childList.size()+"");
                }
                prevGroupId = currentGroupId;
            }
            // Result set and statement are closed only when the loop completes; the pooled
            // connection stays open.
            rs.close();
            statement.close();
        } catch (Exception e) {
            System.out.println("Exception while getting Collector properties:" + e);    //No i8n
            e.printStackTrace();
        }
        return parentList;
    }

      /**
       * Maps RTT 0 to 500 onto 0 to 77: "250" gives 250 * 77 / 500 = "38.50", and anything above
       * 500 is held at "77.00".
       */
      private static String getRttScaleValue(String val) {
        return getScaledValue(77,500, val);
    }
    /**
     * Maps availability 0 to 100 onto 0 to 135: "50" gives "67.50" and "100" gives "135.00".
     */
    private static String getAvailabilityScaleValue(String val) {
        return getScaledValue(135,100, val);
    }
    /**
     * Values above limit are clamped to limit; there is no lower bound, so "-10" with width 77 and
     * limit 500 gives "-1.54".
     */
    private static String getScaledValue(int scaleWidth,int limit, String val) {
        // The fractional part is dropped before scaling, so "99.9" is scaled as 99.
        long z  = getLong(val);
        if (z > limit) {
            z = limit;
        }
        // Rounding mode 1 truncates toward zero at two decimals: 1 * 77 / 500 = 0.154 gives
        // "0.15".
        String result = BigDecimal.valueOf(z * scaleWidth).divide(BigDecimal.valueOf(limit), 2, 1) + "";
        return result;

    }

    /**
     * Parses through Double so decimal text works: "12.9" gives 12 and "1e3" gives 1000. Null, "-"
     * or any unparsable text throws inside and yields 0.
     */
    private static long getLong(String str) {
        long i = 0l;
        try {
            i = new Double(str).longValue();
        } catch (Exception e) {
            // non-numeric values count as zero
        }
        return i;
    }
}
