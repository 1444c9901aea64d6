/*
 * Struts action that shows the IP SLA probe configuration history page by page. With History=yes
 * it reads page length, 1-based row indices and sort settings, loads every ProbeConfigHistory row
 * of one operation type through getAllMonitorsList, cuts out the requested page when the total
 * exceeds one page, and fills the attributes for the "history" view. Any other request forwards to
 * "success". getErrorMsg turns each row's numeric error code into a localized message.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.util.NmsUtil;

import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddIPSLAMonitorAction extends Action {

	public ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		
		String History = request.getParameter("History");
		if (History != null && History.equals("yes")) {
			String displayName = "";
			String order = "";
			String viewId = "history";
			String divName = "ipslaWANHome";
			int type = 1;
			request.getParameter("viewId");
			request.getParameter("displayName");
			String monitorType=request.getParameter("monitorType");
			// VoIPMonitor selects the other target div and the operation type 9 used in the query;
			// any other value keeps type 1.
			if (monitorType != null && monitorType.equals("VoIPMonitor")) {
				divName = "ipslaHome";
				type = 9;
			}
			String tempviewIdAtt = (String) request.getAttribute("viewId");
			String tempdisplayAtt = (String) request.getAttribute("displayName");
			
			HttpSession session=request.getSession();
			Map sessionProps=(Map)session.getAttribute("viewLengthProps");
			String viewLength=request.getParameter("viewLength");
			// Page length comes from the request first, then the session's "history" entry, and
			// otherwise "25" below.
			if(viewLength==null && sessionProps!=null && sessionProps.get("history")!=null){
				viewLength=sessionProps.get("history")+"";
			}
			String startIndex=request.getParameter("FROM_INDEX");
			String endIndex=request.getParameter("TO_INDEX");
			request.getParameter("RANGE");
			request.getParameter("PAGE_NUMBER");
			String orderByColumn = request.getParameter("orderByColumn");
			String isAscending = request.getParameter("isAscending");
			if(orderByColumn==null){
				orderByColumn="TIME";
			}
			// Null or "true" sorts ascending and "false" descending. Any other value leaves order
			// empty, so no direction is appended to the query.
			if (isAscending == null) {
				order = "ASC";
			} else if (isAscending.equals("true")) {
				order = "ASC";
			} else if (isAscending.equals("false")) {
				order = "DESC";
			}
			String[] list={"25","50","75","100"};
			int indexstart =0;
			String startIndexs = "0";
			if(viewLength==null){
				viewLength=list[0]+"";
			}
			if(startIndex==null){
				startIndexs = "0";
				int indexst = Integer.parseInt(startIndexs);
				indexstart = indexst;
				
			}
			// FROM_INDEX is 1-based and is turned into a 0-based start; when it is absent the
			// start is 0.
			if(startIndex!=null){
				
				int indexst = Integer.parseInt(startIndex);
				indexstart = indexst-1;
				
			}	
			// TO_INDEX is used as the exclusive 0-based end, and defaults to the page length. For
			// example, FROM_INDEX=26 and TO_INDEX=50 copy list positions 25 to 49, which is 25
			// rows.
			int endindex = Integer.parseInt(viewLength);
			
			
			if(endIndex!=null){
				
				endindex = Integer.parseInt(endIndex);
			
				
			}	
			
			List MonitorList = new ArrayList();

	List MonitorsList = getAllMonitorsList(orderByColumn, order,type);
			
			long l1 = MonitorsList.size();

			// A total that fits in one page is returned whole, whatever indices were sent.
			if(l1<=Integer.parseInt(viewLength)){
				
				request.setAttribute("Monitors", MonitorsList);
				
			}else{
				// The i<l1 bound trims the last page. With 60 rows and indices 51 to 75, positions
				// 50 to 59 are copied.
				for(int i=indexstart;i<endindex && i<l1;i++)
				{
					MonitorList.add(MonitorsList.get(i));
				}
				request.setAttribute("Monitors", MonitorList);
				
			}
		
			

			
			request.setAttribute("viewId", viewId);
			request.setAttribute("displayName", displayName);
			request.setAttribute("isAscending", isAscending);
			request.setAttribute("orderByColumn", orderByColumn);
			// String.valueOf turns a missing monitorType into the text "null" before encoding, so
			// the refresh URL is always built.
			request.setAttribute("action", "javascript:invokeAjaxURL('/admin/AddIPSLAMonitorForm.do?History=yes&monitorType="+URLEncoder.encode(String.valueOf(monitorType), "UTF-8")+"','"+divName+"','true');");
			// RECORDS holds the full row count, not the size of the current page.
			request.setAttribute("RECORDS",new Long(l1));
			request.setAttribute("viewLength", new Integer(Integer.parseInt(viewLength)));
			request.setAttribute("startIndex",startIndex);
			request.setAttribute("monitorType", monitorType);
			request.setAttribute("divName", divName);
			request.setAttribute("PAGE_LENGTHS",list);
			return mapping.findForward("history");
		}
		return mapping.findForward("success");
	
	}


	/**
	 * The type is put into the query as a quoted literal and the direction is appended after the
	 * column. Each row becomes a map keyed CollectorName, Error, Target, DisplayName, Status and
	 * Time. On any exception, including a bad TIME or error code, the rows built so far are
	 * returned. Only the result set and statement are closed here.
	 */
	public static List getAllMonitorsList(String orderByColumn, String order,int type) {// Getting the probe configuration history
		List MonitorsList = new ArrayList();
		// the sort column is put into the query text, so only plain column names are allowed
		if (orderByColumn != null && !orderByColumn.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			orderByColumn = "TIME";
		}
		String qry = "select ProbeConfigHistory.COLLECTORNAME ,ProbeConfigHistory.ERRORTYPE,ProbeConfigHistory.SOURCENAME ,ProbeConfigHistory.TARGETNAME ,ProbeConfigHistory.TIME,ProbeConfigHistory.STATUS"
			+ " from ProbeConfigHistory where OPERATION_TYPE='"+type+"' order by "+orderByColumn+" "+order;
		Statement statement = null;
		ResultSet rs =null;
		try {

			statement = ConnectionPool.getInstance().getConnection().createStatement();
			rs = statement.executeQuery(qry);
			while (rs.next()) {
				HashMap dataMap = new HashMap();
				String name = rs.getString("COLLECTORNAME");
				dataMap.put("CollectorName",name);
				dataMap.put("Error",getErrorMsg(rs.getString("ERRORTYPE")));
				dataMap.put("Target",rs.getString("TARGETNAME"));
				dataMap.put("DisplayName",rs.getString("SOURCENAME"));
				String str = rs.getString("TIME");
				// TIME is read as a string of epoch milliseconds and formatted through ReportUtil;
				// a null or non-numeric value throws and ends the loop.
				long millis =Long.parseLong(str);
				Date aDate = new Date(millis);
				dataMap.put("Status",rs.getString("STATUS"));
				dataMap.put("Time",ReportUtil.getInstance().formatDefaultTime(aDate));
				MonitorsList.add(dataMap);
			}
		} catch (Exception e) {
			System.out.println("Exception while getting Collector properties:"
					+ e);
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception excp) {
					System.out.println(" Error : error when closing result set from AddIPSLAMonitorAction ");
				}
			if (statement != null)
				try {
					statement.close();
				} catch (Exception excp) {
					System.out.println(" Error : error when closing statement from AddIPSLAMonitorAction ");
				}
		}
		return MonitorsList;
	}
	/**
	 * Each listed code returns its own message at once; any other number gives the unknown-error
	 * text. A null or non-numeric string makes parseInt throw to the caller.
	 */
	public static String getErrorMsg(String errorstr) {
	 	int errorId=Integer.parseInt(errorstr);
	 	String error=NmsUtil.GetString("ipsla.configHistory.error.unknownErr");
	 	if(errorId==100){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.novoipalerts");
	 		return error;
	 	}else if(errorId==101){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.norttalerts");
	 		return error;
	 	}else if(errorId==102){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.novoip");
	 		return error;
	 	}else if(errorId==103){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.nortt");
	 		return error;
	 	}else if(errorId==513){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.snmpCommunity");
	 		return error;
	 	}else if(errorId==0){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.invalidInput");
	 		return error;
	 	}else if(errorId==6){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.exception");
	 		return error;
	 	}else if(errorId==5){
	 		error=NmsUtil.GetString("ipsla.configHistory.error.noerror");
	 		return error;
	 	}
	 	return error;
	}
	
}
