/*
 * Serves a web MIB browser through Struts dispatch, where each public method handles one request
 * type chosen by the dispatch parameter. The query handlers copy request parameters into the form
 * bean, pass the bean's properties to the shared MibBrowserHandler, and store the returned
 * Properties under the "result" attribute before forwarding. loadMIB loads a module and turns its
 * node tree, textual conventions and traps into JavaScript lines for the tree page, numbering
 * nodes through the count field shared by addAllChildren, addSubTree and the trap and TC helpers.
 * The credential methods look up a managed object by name and write its SNMP v1/v2c or v3 values
 * as XML straight to the response, then return null so no forward follows.
 */
package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class MibBrowserAction extends DispatchAction {

	/**
	 * Running id of the last tree node emitted. loadMIB resets it to 0, which is the module's root
	 * line, and each helper increments it before use, so real nodes are numbered from 1 upward.
	 */
	private int count = 1;
	/**
	 * Handler from getInstance; loadMIB synchronizes on this object while it loads a module and
	 * reads it back.
	 */
	MibBrowserHandler mibBrowserHandler = MibBrowserHandler.getInstance();
	MibNodeHandler mibNodeHandler = new MibNodeHandler();

	/**
	 * It calls <code>snmpGet</code> method of
	 * <code>MibBrowserHandler</code> class
	 * for SnmpGet query.<br>
	 * Returns null if the query fails.
	 */

	public ActionForward snmpGet(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			// Java Properties rejects null values, so a missing oid or host makes the setProperty
			// calls below throw; the catch then returns a null forward.
			String oid = request.getParameter("oid");
			String host = request.getParameter("host");
			String resultstr = request.getParameter("resultstr");
			String community = request.getParameter("community");

			MibBrowserBean bean = (MibBrowserBean) form;
			Properties p = new Properties();
			p.setProperty("oid", oid);
			p.setProperty("host", host);
			// An absent resultstr becomes "" so the bean and the result page get text instead of
			// null.
			if (resultstr == null) {
				resultstr = "";
			}
			bean.set("oid", oid);
			bean.set("host", host);
			bean.set("resultstr", resultstr);
			bean.set("community", community);
			// The local p is replaced here, so the query runs with whatever getProperties builds
			// from the bean, not with the two values set above.
			p = bean.getProperties();

			// The host is passed a second time, separately from the properties.
			Properties prop = mibBrowserHandler.snmpGet(p, host);

			request.setAttribute("result", prop);
			return mapping.findForward("queryResult");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * It calls <code>snmpGetNext</code> method of
	 * <code>MibBrowserHandler</code> class
	 * for SnmpGetNext query <br>
	 * Returns null if the query fails.
	 */

	public ActionForward snmpGetNext(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			String oid = request.getParameter("oid");
			String host = request.getParameter("host");
			String resultstr = request.getParameter("resultstr");
			String community = request.getParameter("community");

			if (resultstr == null) {
				resultstr = "";
			}
			Properties p = new Properties();

			bean.set("oid", oid);
			bean.set("host", host);
			bean.set("resultstr", resultstr);
			bean.set("community", community);
			p = bean.getProperties();
			// resultstr is written into the properties explicitly after getProperties, so the
			// handler receives the accumulated result text whatever getProperties includes.
			p.setProperty("resultstr", resultstr);

			Properties prop = mibBrowserHandler.snmpGetNext(p,
					host);

			request.setAttribute("result", prop);
			return mapping.findForward("queryResult");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * It calls <code>snmpTable</code> method of
	 * <code>MibBrowserHandler</code> class
	 * for SnmpTable query.<br>
	 * Forwards to the table result page, or returns null
	 * if the query fails.
	 */

	public ActionForward snmpTable(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			String oid = request.getParameter("oid");
			String host = request.getParameter("host");
			String resultstr = request.getParameter("resultstr");
			String community = request.getParameter("community");
			Properties p = new Properties();
			if (resultstr == null) {
				resultstr = "";
			}
			bean.set("oid", oid);
			bean.set("host", host);
			bean.set("resultstr", resultstr);
			bean.set("community", community);
			p = bean.getProperties();

			// Uses the same bean-derived properties as snmpGet, but the handler's table query
			// fills the result.
			Properties prop = mibBrowserHandler.snmpTable(p,
					host);

			request.setAttribute("result", prop);
			// Table results go to their own page rather than queryResult.
			return mapping.findForward("queryTableResult");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * It calls <code>getTrapDesc</code> method of
	 * <code>MibBrowserHandler</code> class
	 * for trapDesc query.<br>
	 * Forwards to the query result page, or returns null
	 * if the query fails.
	 */

	public ActionForward trapDesc(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			String oid = request.getParameter("oid");
			bean.set("oid", oid);
			// Only the oid is used; the handler resolves it to a trap description.
			Properties prop = mibBrowserHandler.getTrapDesc(oid);

			request.setAttribute("result", prop);
			return mapping.findForward("queryResult");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * It calls <code>getTCDesc</code> method of
	 * <code>MibBrowserHandler</code> class
	 * for tcDesc query.<br>
	 * Forwards to the query result page, or returns null
	 * if the query fails.
	 */

	public ActionForward tcDesc(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			String oid = request.getParameter("oid");
			bean.set("oid", oid);
			// Looks up the textual convention named by oid.
			Properties prop = mibBrowserHandler.getTCDesc(oid);

			request.setAttribute("result", prop);
			return mapping.findForward("queryResult");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * It calls <code>getDesc</code> method of
	 * <code>MibBrowserHandler</code> class
	 * for getDesc query.<br>
	 * Forwards to the query result page, or returns null
	 * if the query fails.
	 */

	public ActionForward oidDesc(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			String oid = request.getParameter("oid");
			bean.set("oid", oid);

			// Returns the description of the MIB object for oid.
			Properties prop = mibBrowserHandler.getDesc(oid);

			request.setAttribute("result", prop);
			return mapping.findForward("queryResult");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Clears the result string in the bean and forwards to the
	 * query result page with an empty result.
	 */

	public ActionForward clearResult(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			bean.set("resultstr", "");
			// A fresh Properties holding only an empty resultstr makes the result page render
			// blank.
			Properties prop = new Properties();
			prop.setProperty("resultstr", "");
			request.setAttribute("result", prop);
			return mapping.findForward("queryResult");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Copies the SNMP parameters of the bean into its properties
	 * and forwards to the home page.
	 */

	public ActionForward saveParameter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			MibBrowserBean bean = (MibBrowserBean) form;
			Properties p = new Properties();
			// Copies each SNMP setting the bean holds into one Properties; a null bean value makes
			// setProperty throw, so the method returns null instead of forwarding.
			p.setProperty("host", (String) bean.get("host"));
			p.setProperty("port", (String) bean.get("port"));
			p
					.setProperty("SnmpVersion",
							(String) bean.get("SnmpVersion"));
			p.setProperty("maxrep", (String) bean.get("maxrep"));

			p.setProperty("nonrep", (String) bean.get("nonrep"));

			p.setProperty("timeout", (String) bean.get("timeout"));

			p
					.setProperty("retries",
							(String) bean.get("retries"));

			p.setProperty("community", (String) bean
					.get("community"));

			p.setProperty("mib", (String) bean.get("mib"));
			p.setProperty("selectedmib", (String) bean
					.get("selectedmib"));

			// put is used because mibList is a Vector, which setProperty cannot take.
			p.put("mibList", (Vector) bean.get("mibList"));
			bean.setProperties(p);

			return mapping.findForward("home");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// Stores the requested mib name in the bean
	public ActionForward saveAndLoadMib(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {

			MibBrowserBean bean = (MibBrowserBean) form;
			Properties p = new Properties();
			String mib = request.getParameter("mib");

			// The bean receives a Properties holding only the mib name; a missing mib parameter
			// makes setProperty throw and ends in a null forward.
			p.setProperty("mib", mib);
			bean.setProperties(p);
			return mapping.findForward("home");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// Lists the files of the mib directory for the mib form
	public ActionForward loadMibForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {

			File mibdir = new File(NmsUtil.MIBDIR);
			if (!mibdir.isDirectory()) {
			}

			Vector mibs = new Vector();
			// list gives every entry name in MIBDIR, files and subdirectories alike, in no
			// guaranteed order.
			String names[] = mibdir.list();
			for (int i = 0; i < names.length; i++) {
				mibs.add(names[i]);
			}

			request.setAttribute("mibs", mibs);

			return mapping.findForward("mibForm");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Builds the same MIBDIR listing as loadMibForm but stores it in the bean's mibList instead of
	 * a request attribute; errors are printed and swallowed, so loadMIB carries on without the
	 * list.
	 */
	public void loadMibFormVal(MibBrowserBean bean)
			throws Exception {
		try {

			File mibdir = new File(NmsUtil.MIBDIR);
			if (!mibdir.isDirectory()) {
			}

			Vector mibs = new Vector();
			String names[] = mibdir.list();
			for (int i = 0; i < names.length; i++) {
				mibs.add(names[i]);
			}

			bean.set("mibList", mibs);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Loads the selected mib through <code>MibBrowserHandler</code>,
	 * falling back to RFC1213-MIB on error, and builds the dTree
	 * script lines for the mib tree page.
	 */
	public ActionForward loadMIB(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// the handler is shared with GetTrapOIDAction: its module is loaded and read under its lock
		synchronized (mibBrowserHandler) {
		ByteArrayOutputStream outNode = null;
		// Restarting at 0 makes ids for each new tree begin at 1, below the root line
		// d.add(0,-1,...).
		count = 0;
		try {

			MibBrowserBean bean = (MibBrowserBean) form;

			String mib = (String) bean.get("selectedmib");
			// With no selection yet, RFC1213-MIB is loaded by default.
			if (mib == null || mib.equals("")) {
				mib = "RFC1213-MIB";
			}
			bean.set("selectedmib", mib);

			Vector snmpVerList = new Vector();
			snmpVerList.add("Snmp_Version1");
			snmpVerList.add("Snmp_Version2c");
			bean.set("SnmpVersionList", snmpVerList);
			loadMibFormVal(bean);

			// A result beginning with "Error" makes the method keep the message under "failure"
			// and reload RFC1213-MIB, so the page still gets a tree.
			String resultstr = mibBrowserHandler.reloadMib(
					"admin", mib, "false", "false");
			if (resultstr.startsWith("Error")) {
				request.setAttribute("failure", resultstr);
				mib = "RFC1213-MIB";
				resultstr = mibBrowserHandler.reloadMib(
						"admin", mib, "false", "false");
				bean.set("selectedmib", "RFC1213-MIB");
			}
			// The module read here is the one the handler loaded last, which is why this block
			// holds the handler's lock.
			MibModule module = mibBrowserHandler.getModule();

			DeviceDetailsUtil devDetails = new DeviceDetailsUtil();
			// Device names for v1/v2c and for v3 are kept in the bean; getSnmpParams later checks
			// deviceMOv3List to pick the v3 credential path.
			Properties props = devDetails.getSnmpDeviceLists("snmpV1V2");
			Properties v3Props = devDetails.getSnmpDeviceLists("snmpV3");
			Vector deviceDisplayList = (Vector) props
					.get("displayList");
			Vector deviceMOList = (Vector) props
					.get("deviceMOList");
			Vector deviceMOv3List = (Vector) v3Props
					.get("deviceMOList");
			bean.set("displayList", deviceDisplayList);
			bean.set("deviceMOList", deviceMOList);
			bean.set("deviceMOv3List", deviceMOv3List);
			Vector credNames = new Vector();
			Vector retVec = new Vector();
			String line;
			Properties prop = new Properties();
			// Passing trCount 0 tells addAllChildren that each root has not been emitted yet, so
			// it is drawn with parent id 0, the module line.
			int trCount = 0;

			line = "d= new dTree('d')";
			retVec.add(line);
			line = "d.add(0,-1,'" + mib + "')";
			retVec.add(line);

			// Example: the first root gets id 1 under parent 0; its first child gets id 2, and
			// addSubTree finds its parent id 1 by looking up the root's label in prop.
			for (Enumeration enumer = module.getRootNodes()
					.elements(); enumer.hasMoreElements();) {
				MibNode root = (MibNode) enumer.nextElement();
				addAllChildren(module, root, prop, retVec, trCount);
			}
			// The TEXTUAL-CONVENTION folder is added only when the module defines at least one TC.
			if (module.getDefinedTCs() != null) {
				if (module.getDefinedTCs().hasMoreElements()) {
					count++;
					line = "d.add(" + count + ",0,'TEXTUAL-CONVENTION','','','',"
							+ "'/webclient/common/images/mib_textcon.gif',"
							+ "'/webclient/common/images/mib_textcon.gif')";
					retVec.add(line);
				}
			}

			// The folder's id is captured because count keeps rising as each TC is added. Example:
			// if the node tree used ids 1 to 40, the folder is 41 and two TCs become 42 and 43,
			// both under parent 41.
			int parentCount = count;

			for (Enumeration enumer = module.getDefinedTCs(); enumer
					.hasMoreElements();) {
				MibTC tc = (MibTC) enumer.nextElement();
				addAllTCChildren(module, tc, prop, retVec, parentCount);
			}

			if (module.getDefinedTraps() != null) {
				if (module.getDefinedTraps().hasMoreElements()) {
					// Continuing the example, a TRAPS folder would take id 44 and its traps 45
					// upward.
					count++;
					line = "d.add(" + count
							+ ",0,'TRAPS','','','',"
							+ "'/webclient/common/images/mib_trap.gif',"
							+ "'/webclient/common/images/mib_trap.gif')";
					retVec.add(line);
				}
			}
			parentCount = count;
			for (Enumeration enumer = module.getDefinedTraps(); enumer
					.hasMoreElements();) {
				MibTrap trap = (MibTrap) enumer.nextElement();
				addAllTrapChildren(module, trap, prop, retVec, parentCount);
			}

			// The final line draws the finished tree; the page receives the lines under "mibtree"
			// in this order.
			line = "document.write(d)";
			retVec.add(line);
			request.setAttribute("mibtree", retVec);

			return mapping.findForward("tree");
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
		}
	}

	public ActionForward snmpv3Discovery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The content type is set again further down, and that later text/xml value is the one in
		// force when the body is written.
		response.setContentType("text/xml;charset=UTF-8");

		String userName = request.getParameter("username");
		String contextName = request.getParameter("contextname");
		String authProtocol = request.getParameter("authprotocol");
		String privProtocol = request.getParameter("privprotocol");
		String authPassword = request.getParameter("authpassword");
		String privPassword = request.getParameter("privpassword");
		String port = request.getParameter("port");
		String host = request.getParameter("host");
		String snmpVersion = request.getParameter("snmpVersion");
		MibBrowserBean bean = (MibBrowserBean) form;
		bean.set("host", host);
		bean.set("userName", userName);
		bean.set("contextName", contextName);
		bean.set("authProtocol", authProtocol);
		bean.set("authPassword", authPassword);
		bean.set("privProtocol", privProtocol);
		bean.set("privPassword", privPassword);
		bean.set("port", port);
		bean.set("SnmpVersion", snmpVersion);
		Properties p = bean.getProperties();
		// Whatever string the handler returns is sent inside the error element, success or not.
		String result = mibBrowserHandler.snmpv3Discovery(p);
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		out.println("<response>");
		out.println("<error>" + result + "</error>");
		out.println("</response>");
		out.println("\n\n");
		out.flush();
		// The XML has already been written, so null means Struts forwards nowhere.
		return null;
	}
	
	public ActionForward showSnmpParams(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// Forwards only, without reading or changing the bean.
		return mapping.findForward("showparams");
	}
	
	public ActionForward showSnmpDevicesList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		return mapping.findForward("showSnmpDevices");
	}

	public ActionForward getSnmpParams(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		MibBrowserBean bean = (MibBrowserBean) form;
		String host = request.getParameter("host");
		// deviceMOv3List exists only after loadMIB has filled the bean; when it is null, or the
		// host is not in it, the v1/v2c XML is sent.
		Vector devicesv3List = (Vector) bean
				.get("deviceMOv3List");
		// The lookup runs once, before the branch, because both credential paths need the id and
		// DNS name.
		String moDetails[] = getMoIDAndDnsName(host);
		if (devicesv3List != null && devicesv3List.contains(host)) {
			setSnmpV3Parms(host, moDetails, bean, response);
		} else {

			try {
			    formXmlAndSend(moDetails, response); // Send XML with snmp v1/v2c values.
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private String[] getMoIDAndDnsName(String host) {

		// Both entries stay null when no row matches or the query fails, and callers must cope
		// with that.
		String data[] = new String[2];
		// Escape quotes so the host name cannot alter the query
		String safeHost = host == null ? null : host.replace("'", "''");
		// Managed objects are joined to nodes by name, and only the first matching row is read.
		String sql = "select MOID,DNSNAME from ManagedObject,Node where "
				+ "ManagedObject.Name = Node.Name and ManagedObject.NAME = '"
				+ safeHost + "'";
		ResultSet rs = null;
		try {
			rs = NmsUtil.relapi.query(sql);
			if (rs.next()) {
				// The MOID is sent on as a decimal string; the credential methods turn it back
				// into a long with Long.parseLong.
				data[0] = Long.toString(rs.getLong(1));
				data[1] = rs.getString(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Errors while closing the result set are ignored, so the lookup result still returns.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
			}
		}

		return data;
	}

	public ActionForward getSnmpv3Params(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		MibBrowserBean bean = (MibBrowserBean) form;
		String host = request.getParameter("host");
		String moDetails[] = getMoIDAndDnsName(host);
		try {
			// Unlike getSnmpParams, this always takes the v3 path and leaves the bean untouched.
			formv3XmlAndSend(moDetails, response); // Send XML with values in v3 credentials.
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Write the values of snmp v1/v2c credentials in xml format

	private void formXmlAndSend(String[] moDetails,
			HttpServletResponse response) throws Exception {
		// "public" and 161 are sent whenever no credential row is found or the managed object id
		// is null.
		String readCommunity = "public";
		String port = "161";
		try {
			CredentialsUtil cuHandle = CredentialsUtil.getInstance();
			// A null id, from a host with no matching managed object, skips the credential lookup
			// entirely.
			DataObject snmpCredentialDO = moDetails[0] == null ? null : cuHandle
					.getSnmpCredDetailsDO(Long.parseLong(moDetails[0]));
			if (snmpCredentialDO != null && !snmpCredentialDO.isEmpty()) {
				Iterator ite = snmpCredentialDO
						.getRows("SnmpCredentialDetails");
				if (ite.hasNext()) {
					Row credRow = (Row) ite.next();
					// Only the first SnmpCredentialDetails row is used.
					readCommunity = credRow.getOriginalValue("READCOMMUNITY")
							.toString();
					// String.valueOf turns a null port into the text "null" instead of throwing.
					port = String.valueOf(credRow.getOriginalValue("PORT"));
				}
			}

			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out
					.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.write("<response>");
			// A host that was not found is written as the text "null".
			out.write("<dnsName>" + moDetails[1] + "</dnsName>");
			out.write("<readCommunity>" + readCommunity + "</readCommunity>");
			out.write("<port>" + port + "</port>");
			// This path always reports SnmpVersion2, for v1 credentials as well as v2c.
			out.write("<SnmpVersion>SnmpVersion2</SnmpVersion>");
			out.write("</response>");
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Error occured while writing the data to the xml and transferring in MibBrowserAction.....");
		}
	}

	// Send the XML for snmp v3

	private void formv3XmlAndSend(String[] moDetails,
			HttpServletResponse response) throws Exception {
		// Empty strings are sent for every field when there is no credential row.
		String userName = "";
		String contextName = "";
		String authProtocol = "";
		String privProtocol = "";
		String authPassword = "";
		String privPassword = "";
		String port = "";

		try {
			CredentialsUtil cuHandle = CredentialsUtil.getInstance();

			DataObject snmpCredentialDO = moDetails[0] == null ? null : cuHandle
					.getSnmpCredDetailsDO(Long.parseLong(moDetails[0]));

			if (snmpCredentialDO != null && !snmpCredentialDO.isEmpty()) {
				Iterator ite = snmpCredentialDO
						.getRows("SNMPV3CREDENTIALDETAILS");

				if (ite.hasNext()) {
					Row credRow = (Row) ite.next();
					userName = (String) credRow.getOriginalValue("USERNAME");
					contextName = (String) credRow.getOriginalValue("CONTEXTNAME");
					port = String.valueOf(credRow.getOriginalValue("PORT"));
					// Appending "" turns a null column into the text "null"; the other fields also
					// become "null" when concatenated into the XML.
					authProtocol = (String) credRow.getOriginalValue("AUTHPROTOCOL") + "";
					authPassword = (String) credRow.getOriginalValue("AUTHPASSWORD") + "";
					privProtocol = (String) credRow.getOriginalValue("PRIVPROTOCOL") + "";
					privPassword = (String) credRow.getOriginalValue("PRIVPASSWORD") + "";
				}
			}
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out
					.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.write("<response>");
			// This document also includes the protocol and password fields, which setSnmpV3Parms
			// leaves out of its XML.
			out.write("<dnsName>" + moDetails[1] + "</dnsName>");
			out.write("<userName>" + userName + "</userName>");
			out.write("<contextName>" + contextName + "</contextName>");
			out.write("<port>" + port + "</port>");
			out.write("<authProtocol>" + authProtocol + "</authProtocol>");
			out.write("<authPassword>" + authPassword + "</authPassword>");
			out.write("<privProtocol>" + privProtocol + "</privProtocol>");
			out.write("<privPassword>" + privPassword + "</privPassword>");
			out.write("</response>");
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Error occured while writing the data to the xml and transferring in MibBrowserAction.....");
		}
	}

	// set the values of snmpV3 Credentials in the bean and send them as XML.

	private void setSnmpV3Parms(String snmpv3HostName, String[] moDetails,
			MibBrowserBean bean, HttpServletResponse response) throws Exception {
		String userName = "";
		String contextName = "";
		String authProtocol = "";
		String privProtocol = "";
		String authPassword = "";
		String privPassword = "";
		String snmpv3PortNo = "";

		try {
			CredentialsUtil cuHandle = CredentialsUtil.getInstance();

			// There is no null guard on the id here: a null id makes parseLong throw, the catch
			// logs it, and no XML is sent.
			DataObject snmpCredentialDO = cuHandle
					.getSnmpCredDetailsDO(Long.parseLong(moDetails[0]));
			if (!snmpCredentialDO.isEmpty()) {
				Iterator ite = snmpCredentialDO.getRows("SNMPV3CREDENTIALDETAILS");
				if (ite.hasNext()) {
					Row credRow = (Row) ite.next();
					userName = (String) credRow.getOriginalValue("USERNAME");
					contextName = (String) credRow.getOriginalValue("CONTEXTNAME");
					snmpv3PortNo = String.valueOf(credRow.getOriginalValue("PORT"));
					authProtocol = (String) credRow.getOriginalValue("AUTHPROTOCOL") + "";
					authPassword = (String) credRow.getOriginalValue("AUTHPASSWORD") + "";
					privProtocol = (String) credRow.getOriginalValue("PRIVPROTOCOL") + "";
					privPassword = (String) credRow.getOriginalValue("PRIVPASSWORD") + "";
				}
			}

			// The v3 credentials are stored in the form bean as well as being sent to the browser.
			bean.set("SnmpVersion", "SnmpVersion3");
			bean.set("snmpv3HostName", snmpv3HostName);
			bean.set("userName", userName);
			bean.set("contextName", contextName);
			bean.set("authProtocol", authProtocol);
			bean.set("authPassword", authPassword);
			bean.set("privProtocol", privProtocol);
			bean.set("privPassword", privPassword);
			bean.set("snmpv3PortNo", snmpv3PortNo);

			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			out.write("<response>");
			out.write("<dnsName>" + moDetails[1] + "</dnsName>");
			// Only version, user, context and port go into this XML; the protocols and passwords
			// stay in the bean.
			out.write("<SnmpVersion>SnmpVersion3</SnmpVersion>");
			out.write("<userName>" + userName + "</userName>");
			out.write("<contextName>" + contextName + "</contextName>");
			out.write("<port>" + snmpv3PortNo + "</port>");
			out.write("</response>");
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Error occured while writing the data to the xml and transferring in MibBrowserAction.....");
		}
	}

	/**
	 * Emits a node when trCount is 0, then gives each child of this module its id and hands it to
	 * addSubTree. addSubTree calls back here for branch nodes, so the whole tree is walked depth
	 * first.
	 */
	private void addAllChildren(MibModule mib, MibNode node,
			Properties prop, Vector retVec, int trCount) {
		// trCount 0 marks a module root that has not been drawn yet; from any other value the node
		// was already emitted by addSubTree.
		if (trCount == 0) {
			count++;
			String oidType = "multiple";
			String syntax = "--";
			String status = "--";

			if (node.isScalar()) {
				oidType = "node";
			}
			if (node.getSyntax() != null) {
				syntax = node.getSyntax().getDescription();
			}
			if (node.getStatus() != null) {
				status = node.getStatus();
			}
			String imgStr = MibNodeHandler.getInstance()
					.getIconSource(node);
			// Each line has the form d.add(id, parentId, label, click script, title, '', icon,
			// icon), where the click script passes OID, syntax, status and OID to Sbtbutton.
			String line = "d.add("
					+ count
					+ ","
					+ trCount
					+ ",'"
					+ node.getLabel()
					+ "','javascript:Sbtbutton(\\'"
					+ node.getNumberedOIDString()
					+ "\\',\\'"
					+ syntax
					+ "\\',\\'"
					+ status
					+ "\\',\\'"
					+ node.getNumberedOIDString()
					+ "\\')','"
					+ node.getLabel()
					+ "','','"
					+ imgStr
					+ "','"
					+ imgStr + "')";

			// prop maps each label to its id so that children find their parent id by label; a
			// repeated label overwrites the earlier id.
			prop.setProperty(node.getLabel(), count + "");
			retVec.add(line);
			trCount++;
		} else {
			trCount++;
		}
		Vector list = node.getChildList();
		if (list != null && list.size() != 0) {
			int i = 0;
			MibNode child;
			for (Enumeration en = list.elements(); en
					.hasMoreElements();) {
				child = (MibNode) en.nextElement();
				// Skip children that are not defined in this module
				if (mib.getMibNodeByName(child.getLabel()) == null) {
					// The fallback parent id passed to later children becomes the last id
					// assigned.
					trCount = count;
					continue;
				}
				// The child's id is assigned here and passed to addSubTree as its count parameter,
				// which hides the field there.
				count++;
				prop.setProperty(child.getLabel(), count
						+ "");
				Vector subTree = new Vector();

				addSubTree(mib, child, count, trCount,
						subTree, prop, retVec);
			}
		} else {
			trCount = count;
		}
	}

	/**
	 * count here is the id already chosen by addAllChildren, not the field, and trCount is used
	 * only as the fallback parent id.
	 */
	private synchronized void addSubTree(MibModule mib,
			MibNode node, int count, int trCount,
			Vector v, Properties prop, Vector retVec) {
		if (node == null) {
			trCount++;
			return;
		}
		// Tree id of the parent node, falling back to trCount
		String treeCountStr = prop.getProperty(node
				.getParent().getLabel());
		// Example: for "system" under "mib-2" with prop mapping "mib-2" to "1", the line gets
		// parent 1; an unknown parent label falls back to trCount.
		if (treeCountStr == null || treeCountStr.equals("")) {
			treeCountStr = trCount + "";
		}
		String line = null;
		String oidType = "multiple";
		String syntax = "--";
		String status = "--";

		if (node.isScalar()) {
			oidType = "node";
		}
		if (node.getSyntax() != null) {
			syntax = node.getSyntax().getDescription();
		}
		if (node.getStatus() != null) {
			status = node.getStatus();
		}
		String imgStr = MibNodeHandler.getInstance()
				.getIconSource(node);
		line = "d.add("
				+ count
				+ ","
				+ treeCountStr
				+ ",'"
				+ node.getLabel()
				+ "','javascript:Sbtbutton(\\'"
				+ node.getNumberedOIDString()
				+ "\\',\\'"
				+ syntax
				+ "\\',\\'"
				+ status
				+ "\\',\\'"
				+ node.getNumberedOIDString()
				+ "\\')','"
				+ node.getLabel()
				+ "','','"
				+ imgStr
				+ "','"
				+ imgStr
				+ "')";

		retVec.add(line);

		// Table entries bump trCount before recursion, which changes the fallback parent id their
		// children can receive.
		if (node.isTableEntry()) {
			trCount++;
		}

		// Nodes without syntax are branches; recurse into their children
		if (node.getSyntax() == null) {
			// trCount is at least 1 at this point, so addAllChildren does not emit this node again
			// and only walks its children.
			addAllChildren(mib, node, prop, retVec, trCount);
		}
	}

	private void addAllTrapChildren(MibModule mib, MibTrap node,
			Properties prop, Vector retVec, int parent) {
		// Each trap takes the next id and hangs under the TRAPS folder id passed in as parent.
		count++;

		String syntax = "--";
		String status = "--";

		// Sbtbutton receives the marker 'trap' and the trap's enterprise string; no icon arguments
		// are added.
		String line = "d.add(" + count + "," + parent
				+ ",'" + node.getName()
				+ "','javascript:Sbtbutton(\\'trap\\',\\'"
				+ node.getEnterpriseString() + "\\',\\'\\',\\'"
				+ node.getName() + "\\')','" + node.getName()
				+ "','')";
		retVec.add(line);

	}

	private void addAllTCChildren(MibModule mib, MibTC node,
			Properties prop, Vector retVec, int parent) {
		// Each TC takes the next id under the TEXTUAL-CONVENTION folder passed in as parent.
		count++;

		String syntax = "--";
		String status = "--";

		if (node.getSyntax() != null) {
			syntax = node.getSyntax().getDescription();
		}
		if (node.getStatus() != null) {
			status = node.getStatus();
		}

		// Sbtbutton receives the marker 'tc' plus the TC's syntax description and status, which
		// default to "--" when absent.
		String line = "d.add(" + count + "," + parent
				+ ",'" + node.getName()
				+ "','javascript:Sbtbutton(\\'tc\\',\\'"
				+ syntax + "\\',\\'" + status + "\\',\\'"
				+ node.getName() + "\\')','" + node.getName()
				+ "','')";
		retVec.add(line);

	}
}
