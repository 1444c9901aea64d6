/*
 * Renders an HTML table of database rows from nested column tags. ShowColumnTag and CheckColumnTag
 * children register their attribute maps through addColumnTag while the body runs, so both lists
 * are complete by doEndTag. doEndTag then writes a header row and runs either the given query or
 * one built from the data columns. It writes one row per result, with checkbox cells first and
 * data cells after, joining current-row values named by link children into checkbox values or link
 * URLs. Column lists are reset in doStartTag and release so a reused handler starts empty.
 */
package com.adventnet.me.opmanager.webclient.tags;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class ShowTableTag extends BaseColumnTag{
	
	/**
	 * Attribute maps of data column tags in registration order, which fixes both header and cell
	 * order.
	 */
	private List columnTagList = new ArrayList(10);
	private List checkTagList = new ArrayList(10);
	/**
	 * Formats Timestamp cells, and later parses displayed values back, so both steps depend on
	 * this one pattern.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("E, MMM d, yyyy HH:mm:ss");
	
	public void setCriteria(String criteria)
	{
		put("criteria", criteria);
	}
	public void setQuery(String query)
	{
		put("query", query);
	}
	public void setTableName(String tableName){
		put("tableName", tableName);
	}
	/**
	 * Maps whose TagType is CheckColumn, ignoring case, go to the checkbox list; any other or
	 * missing type is treated as a data column.
	 */
	public void addColumnTag(BaseColumnTag sct){
		HashMap map = sct.getMap();
		String tagType = (String)map.get("TagType");
		if (tagType != null && "CheckColumn".equalsIgnoreCase(tagType)){
			this.checkTagList.add(map);
		}else{
			this.columnTagList.add(map);
		}
	}
	/**
	 * Drops lists left from a previous use of this handler before children register again.
	 */
	public int doStartTag() throws JspException{
		clearData();
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException{
		JspWriter writer = null;
		Statement sta = null;
		ResultSet rs = null;
		// Tells handleException whether a table element was already opened and must be closed.
		boolean tableTagsAdded = false;
		try{
			writer = pageContext.getOut();
			writer.println("<table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" >");
			tableTagsAdded = true;
			writer.println("<tr>");
			for(int i =0; i < this.checkTagList.size(); i++){
				HashMap map = (HashMap)this.checkTagList.get(i);
				String name = (String)map.get("name");
				writer.println("<td class=\"tableHeader\" width=\"5%\" align=\"center\" valign=\"middle\" style=\"padding-left:5px\">");
				writer.println("<Input type=\"checkbox\" name=\""+name+"\" onclick=\"catchclick(this)\"></Input>");
				writer.println("</td>");
			}
			for(int i =0; i < this.columnTagList.size(); i++){
				HashMap map = (HashMap)this.columnTagList.get(i);
				String displayName = (String)map.get("displayName");
				// The first data column gets no left padding; later ones get 20px.
				if( i == 0){
					writer.println("<td class=\"tableHeader\" align=\"left\"   valign=\"middle\"><b>");
					writer.println(NmsUtil.GetString(displayName));
					writer.println("</b></td>");
				}else{
					writer.println("<td class=\"tableHeader\" align=\"left\"  valign=\"middle\" style=\"padding-left:20px; \"><b>");
					writer.println(NmsUtil.GetString(displayName));
					writer.println("</b></td>");
				}
			}
			writer.println("</tr>");
			// An explicit query overrides the one built from columns, tableName and criteria.
			String sqlQuery = (String)get("query");
			if (sqlQuery == null){
				sqlQuery = formSQLQuery();
			}
			sta = NmsUtil.relapi.query(sqlQuery,true);
			rs = sta.getResultSet();	
			// Counts from 1 and suffixes checkbox names, so a column named sel yields sel1, sel2
			// and so on.
			int rowCount = 1;
			boolean rowsPresent = false;
			while( rs.next() ){
				rowsPresent = true;
				String rowType = "rowOdd";
				if( rowCount%2 == 0 ){
					rowType = "rowEven";
				}
				writer.println("<tr>");
				for(int i =0; i < this.checkTagList.size(); i++){
					HashMap map = (HashMap)this.checkTagList.get(i);
					String name = (String)map.get("name")+rowCount;
					List linkList = (List)map.get("LinkTagList");
					StringBuffer sb = new StringBuffer(100);
					// Values are joined without column names: if the link maps name columns ID and
					// NAME holding 7 and x, the checkbox value is 7&x.
					formLinkURL(linkList, sb, rs, false);
					String value = sb.toString();
					writer.println("<td height=\"41\" class=\"txtGlobal\" align=\"center\"  style=\"padding-left:5px; border-bottom:1px solid #ebebeb;\">");
					writer.println("<Input type=\"checkbox\" Id=\"" + name + "\" name=\""+name+"\" value=\""+escapeHtml(value)+"\"onclick=\"catchclick(this)\"></Input>");
					writer.println("</td>");
				}
				for(int i =0; i < this.columnTagList.size(); i++){
					HashMap map = (HashMap)this.columnTagList.get(i);
					String dbColumnName = (String)map.get("columnName");
					Object obj = rs.getObject(dbColumnName);
					String value = null;
					// A SQL NULL shows the column's defaultVal, or Not Available when none is set.
					if (obj == null){
						value = (String)map.get("defaultVal");
						if (value == null){
							value="Not Available";
						}
					}else if(obj instanceof java.sql.Timestamp){
						if(obj != null){
							value = sdf.format((Timestamp)obj);
						}
					}else{
						value = obj.toString();
					}
					String linkURL = (String)map.get("linkURL");
					StringBuffer sb = null;
					if (linkURL != null){
						List linkList = (List)map.get("LinkTagList");
						sb = new StringBuffer(100);
						sb.append(linkURL);
						// Pairs are appended right after linkURL with no separator, so the base
						// URL must end in ? or &.
						formLinkURL(linkList, sb, rs, true);
					}
					if (i == 0){
						writer.println("<td height=\"41\" class=\"txtGlobal\" align=\"left\" style=\"border-bottom:1px solid #ebebeb;\">");
						if (linkURL != null){
							// The edit link always gets operation=Edit after the row parameters.
							sb.append("&operation=Edit");
							writer.println("<a href=\"" + escapeHtml(sb.toString()) + "\"><u>");
						}
						writer.println(escapeHtml(value));
						if (linkURL != null){
							writer.println("</u></a>");
						}
						writer.println("</td>");
					}
					else
					{
						writer.println("<td height=\"41\" class=\"txtGlobal\" align=\"left\" valign=\"middle\" style=\"padding-left:20px; border-left:1px solid #ebebeb; border-bottom:1px solid #ebebeb;\">");
						// Values from the second column on are mapped to labels. Any remaining
						// value of 30 characters or fewer, other than Not Available, is parsed as
						// an sdf date; longer ones are cut to 30 characters plus an ellipsis.
						if (value.equals("Daily")){
							writer.println(NmsUtil.GetString("Every Day"));
						}else if (value.equals("Weekly")){
							writer.println(NmsUtil.GetString("Every Week"));
						}else if (value.equals("OnceOnly")){
							writer.println(NmsUtil.GetString("Once"));
						}else if (value.startsWith("Monthly")){
							writer.println(NmsUtil.GetString("webclient.admin.scheduledt.monthly"));
						}else if (value.indexOf("1970") != -1 || value.indexOf("1969") != -1){
							writer.println(NmsUtil.GetString("Finished"));
						}else{
							if (value.equals("EnabledRunning")){
								writer.println("<img src='/webclient/devices/images/rngIconDwntimeSettingFrm.gif' title='Schedule is running' align='absmiddle'/>"+'&'+'n'+'b'+'s'+'p'+';'+NmsUtil.GetString("webclient.admin.scheduledt.progress"));
							}else if (value.equals("Enabled")){
								writer.println("<img src='/webclient/devices/images/enabled.png' title='Schedule enabled' align='absmiddle'/>"+'&'+'n'+'b'+'s'+'p'+';'+NmsUtil.GetString("webclient.admin.scheduledt.enabled"));
							}else if (value.equals("Disabled")){
								writer.println("<img src='/webclient/devices/images/disabled.png' title='Schedule disabled' align='absmiddle'/>"+'&'+'n'+'b'+'s'+'p'+';'+NmsUtil.GetString("webclient.admin.scheduledt.disabled"));
							}else{
								if (value.length() > 30){
									writer.println(escapeHtml(value.substring(0,30))+"...");
								}else{
									if (value.equals("Not Available")){
										writer.println(escapeHtml(value));
									}else{
										// A value that does not match sdf throws ParseException
										// here, and the outer catch turns that into a failure row.
										writer.println(ReportUtil.getInstance().formatDefaultTime(sdf.parse(value)));
									}
								}	
							}
						}
						writer.println("</td>");
					}
				}
				writer.println("</tr>");
				rowCount++;
			}
			// With no rows, one message row spans every column instead.
			if (!rowsPresent){
				closeTableTag(writer, NmsUtil.GetString("webclient.admin.scheduledt.notask"));
			}
			// A fixed five-cell spacer row is written whatever the number of columns.
			writer.println("<tr>");
			writer.println("<td width=\"5%\" height=\"30\" align=\"left\" valign=\"middle\"><img src=\"/webclient/common/images/spacer.gif\" /></td>");
			writer.println("<td align=\"left\" width=\"34%\" valign=\"middle\"><img src=\"/webclient/common/images/spacer.gif\" /></td>");
			writer.println("<td align=\"left\" width=\"18%\" valign=\"middle\"><img src=\"/webclient/common/images/spacer.gif\" /></td>");
			writer.println("<td align=\"left\" width=\"18%\" valign=\"middle\"><img src=\"/webclient/common/images/spacer.gif\" /></td>");
			writer.println("<td align=\"left\" width=\"25%\" valign=\"middle\"><img src=\"/webclient/common/images/spacer.gif\" /></td>");
			writer.println("</tr>");
			writer.println("</table>");
			// Cancel and delete buttons appear only when at least one row was written.
			if (rowsPresent){
				writer.println("<div><div style=\"float: right; margin-right: 8px;\" onclick=\"javascript:gotoURL('/admin/Settings.do?selectedTab=admin')\" class=\"btn\"><span class=\"btnLeft\">"+NmsUtil.GetString("webclient.devices.addad.cancel")+"</span><span class=\"btnRight\">"+ "&nbsp;"
						+"<input width=\"4\" height=\"19\" type=\"image\" src=\"/webclient/common/images/spacer.gif\" name=\"image\">"
						+"</span></div>"+"<div style=\"float: right; margin-right: 8px;\" onClick=\"javascript:deleteObject();\" class=\"btn\"><span class=\"btnLeft\">"+NmsUtil.GetString("webclient.devices.delete")
						+"</span><span class=\"btnRight\">"+ "&nbsp;"
						+"<input width=\"4\" height=\"19\" type=\"image\" src=\"/webclient/common/images/spacer.gif\" name=\"image\">"
						+"</span></div>"
					+"</div>");
			}
		}catch(Exception e){
			// Any failure, including SQL or parse errors, ends here; EVAL_PAGE is returned without
			// calling super.doEndTag.
			e.printStackTrace();
			return handleException(writer, tableTagsAdded);
		}finally{
			// Runs on success and failure; close skips null and ignores errors.
			close(sta, 0);
			close(rs, 1);
		}
		return super.doEndTag();
	}

	/**
	 * For each link map, reads every value as a column of the current row and joins the results
	 * with &, with nameAdded turning each into column=value. A SQL NULL in a link column throws
	 * NullPointerException from val.toString, which reaches doEndTag's catch.
	 */
	private void formLinkURL(List linkList, StringBuffer sb, ResultSet rs, boolean nameAdded)throws Exception{
		for(int j = 0; j< linkList.size(); j++){
			HashMap linkMap = (HashMap)linkList.get(j);
			Iterator iterator = linkMap.keySet().iterator();
			if (j > 0 && iterator.hasNext()){
				sb.append("&");
			}
			while(iterator.hasNext()){
				String name = (String)iterator.next();
				String columnName = (String)linkMap.get(name);
				Object val = rs.getObject(columnName);
				if (nameAdded){
					sb.append(columnName);
					sb.append("=");
				}
				sb.append(val.toString());
				if (iterator.hasNext()){
					sb.append("&");
				}
			}
		}
	}
	
	/**
	 * Writes one centered message row whose colspan is the total column count, e.g. 1 checkbox
	 * plus 3 data columns gives 4; it writes no closing table tag itself.
	 */
	private void closeTableTag(JspWriter writer, String str)throws Exception{
		int length = this.columnTagList.size();
		length += this.checkTagList.size();
		writer.println("<tr height=\"30\"><td align=\"center\" class=\"rowOdd\" colspan=\""+length+"\">");
		writer.println(str);
		writer.println("</td></tr>");	
	}
	
	/**
	 * Selects only data columns, so link columns must be among them. For example, ID and NAME from
	 * table T with criteria where x gives select ID,NAME from T where x, because criteria is
	 * appended verbatim after a space.
	 */
	private String formSQLQuery()
	{
		StringBuffer query = new StringBuffer(500);
		query.append("select ");
		for(int i=0 ; i < this.columnTagList.size(); i++){
			HashMap map = (HashMap)this.columnTagList.get(i);
			String columnName = (String)map.get("columnName");
			query.append(columnName);
			if ( (i+1) != this.columnTagList.size()){
				query.append(",");
			}
		}
		query.append(" from ");
		query.append((String)get("tableName")+" ");
		
		String criteria = (String)get("criteria");
		if( criteria != null){
			query.append(criteria);
		}
		return query.toString();
	}
	/**
	 * Closes the table with a failure message only if it was opened, and returns EVAL_PAGE even if
	 * that write fails.
	 */
	private int handleException(JspWriter writer, boolean tableTagsAdded)
	{
		try{
			if (tableTagsAdded){
				closeTableTag(writer, "Failed to load data from DB");
				writer.println("</table>");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}
	/**
	 * Escapes the five HTML-special characters, e.g. a<b becomes a&lt;b; null stays null.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null){
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch (c){
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	// type 0 closes a Statement, type 1 a ResultSet
	private static void close(Object obj, int type)
	{
		if (obj == null){
			return;
		}
		// Close failures are swallowed so they never leave the finally block.
		try{
			if(type == 0)
				((Statement)obj).close();
			else if(type == 1)
				((ResultSet)obj).close();
		}catch(Exception e){	}
	}
	/**
	 * Also empties both column lists after the base release.
	 */
	public void release()
	{
		super.release();
		clearData();
	}
	private void clearData(){
		this.columnTagList = new ArrayList(10);
		this.checkTagList = new ArrayList(10);
	}
}
