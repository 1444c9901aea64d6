/*
 * Serves one fixed block of browser script for the alarm-criteria form named CriteriaBean. The
 * script has master checkboxes that check or clear whole groups of rule checkboxes, and
 * flag-driven toggles that alternate a group on repeated calls. A single routine sets or clears
 * every criterion at once, and checks keep the select-all boxes in step with their groups. Show
 * and hide helpers handle page sections and a time-window panel. The Java side sets the content
 * type, gets a page context and writer from the JSP runtime, writes the script text in consecutive
 * chunks and releases the context. No request data reaches the output, so every request receives
 * the same text.
 */
package com.me.webclient.admin.jsp;

import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

/**
 * Servlet entry point run by the Jasper runtime: HttpJspBase calls _jspInit once when the servlet
 * starts, _jspService for each request and _jspDestroy at shutdown.
 */
public final class CriteriaJS_jsp extends HttpJspBase
		implements JspSourceDependent {

	/**
	 * Static and shared by every instance; it supplies the application context read in _jspInit
	 * and the page context obtained and released in _jspService.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Map with String keys and Long values that the runtime reads through getDependants.
	 */
	private static Map<String,Long> _jspx_dependants;

	/**
	 * Per-instance state filled in by _jspInit from the servlet's config, once per servlet
	 * instance rather than per request.
	 */
	private ExpressionFactory _el_expressionfactory;
	private InstanceManager _jsp_instancemanager;

	/**
	 * Returns the same map object held in _jspx_dependants, not a copy.
	 */
	public Map<String,Long> getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Runs after the container has passed the servlet its config, which both lookups below depend
	 * on.
	 */
	public void _jspInit() {
		// Fetches the application-wide JSP context for this servlet's context and keeps its EL
		// expression factory; getServletConfig only returns the config once init has run, which is
		// why this happens here and not in a field initializer.
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		// Gets the instance manager bound to this servlet's config.
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Called once at shutdown; it contains no cleanup steps.
	 */
	public void _jspDestroy() {
	}

	/**
	 * Every HTTP method reaches this method and is treated the same way; the request's parameters
	 * and headers are never read, and the constant script is written and the method returns.
	 */
	public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
		throws java.io.IOException, javax.servlet.ServletException {

		final javax.servlet.jsp.PageContext pageContext;
		javax.servlet.http.HttpSession session = null;
		final javax.servlet.ServletContext application;
		final javax.servlet.ServletConfig config;
		javax.servlet.jsp.JspWriter out = null;
		final Object page = this;
		// These non-final copies start as null so the catch and finally blocks can use them; the
		// final locals pageContext and out are assigned inside try and are not definitely assigned
		// there.
		javax.servlet.jsp.JspWriter _jspx_out = null;
		javax.servlet.jsp.PageContext _jspx_page_context = null;


		try {
			// Set before the page context and writer exist, so the header is in place before any
			// script text is buffered.
			response.setContentType("text/html");
			// Arguments are: no error page URL, a session is needed, an 8192-character output
			// buffer and auto-flush on, so once the written script passes 8192 characters the
			// earlier part is sent to the client while the rest is still being written.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			// Saved so the catch block can still reach this writer.
			_jspx_out = out;

      // Start of the script. checkAll(val) copies one group's master checkbox onto every box in
      // that group: checkAll('service') reads serviceCheck, sets each services box to match, then
      // sets selectService the same way. For the process, script, file, folder, service and
      // NT-service groups it first tests that the select box or the list is present and otherwise
      // does nothing, so a form without that group raises no script error. The monitors, intf,
      // printer, UPS and virtual-device branches do no such test and expect their boxes on the
      // page.
      out.write("\n<script>\nvar req;\nvar intfReq;\nvar which;\nfunction checkAll( val )\n{\n    if( val == \"monitors\" )\n    {\n\tif(document.CriteriaBean.selectThreshold.checked==true)\n\t{\n\t    for(var i=0;i<document.CriteriaBean.monitors.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.monitors[i].checked=true;\n\t    } \t\n\t}else\n\t{\n\t    for(var i=0;i<document.CriteriaBean.monitors.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.monitors[i].checked=false;\n\t    } \t\n\n\t}\n    }\n \n    if( val == \"intf\" )\n    {\n\tif(document.CriteriaBean.selectIntf.checked==true)\n\t{\n\t    for(var i=0;i<document.CriteriaBean.intf.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.intf[i].checked=true;\n\t    } \t\n\t}else\n\t{\n\t    for(var i=0;i<document.CriteriaBean.intf.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.intf[i].checked=false;\n\t    } \t\n\n\t}\n    }\n\n    if( val == \"processmonitor\" )\n\t{\n\t    if(document.CriteriaBean.ProcessMonitorCheck.checked==true)\n\t\t{\n\t\t    if(document.CriteriaBean.selectProcessMonitor != null)\n\t\t\t{\n\t\t\t    if(document.CriteriaBean.processmonitor.length == null)\n");
      // When only one processmonitor box exists, the form returns that element instead of a list;
      // its length is undefined, which equals null under ==, so the single box is set directly
      // instead of looping.
      out.write("\t\t\t\tdocument.CriteriaBean.processmonitor.checked=true;\n\t\t\t    else\n\t\t\t\t{\n\t\t\t\t    for(var i=0;i<document.CriteriaBean.processmonitor.length;i++)\n\t\t\t\t\t{\n\t\t\t\t\t    document.CriteriaBean.processmonitor[i].checked=true;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t    document.CriteriaBean.selectProcessMonitor.checked = true;\n\t\t\t}\n\t\t}else\n\t\t    {\n\t\t\tif(document.CriteriaBean.selectProcessMonitor != null)\n\t\t\t    {\n\t\t\t\tif(document.CriteriaBean.processmonitor.length == null)\n\t\t\t\t    document.CriteriaBean.processmonitor.checked=false;\n\t\t\t\telse\n\t\t\t\t    {\n\t\t\t\t\tfor(var i=0;i<document.CriteriaBean.processmonitor.length;i++)\n\t\t\t\t\t    {\n\t\t\t\t\t\tdocument.CriteriaBean.processmonitor[i].checked=false;\n\t\t\t\t\t    }\n\t\t\t\t    }\n\t\t\t\tdocument.CriteriaBean.selectProcessMonitor.checked = false;\n\t\t\t    }\n\t\t    }\n\t}\n\tif( val == \"scriptmonitor\" )\n\t{\n\t    if(document.CriteriaBean.ScriptMonitorCheck.checked==true)\n\t\t{\n\t\t    if(document.CriteriaBean.selectScriptMonitor != null)\n\t\t\t{\n\t\t\t    for(var i=0;i<document.CriteriaBean.scriptmonitor.length;i++)\n\t\t\t\t{\n\t\t\t\t    document.CriteriaBean.scriptmonitor[i].checked=true;\n");
      out.write("\t\t\t\t}\n\t\t\t    document.CriteriaBean.selectScriptMonitor.checked = true;\n\t\t\t}\n\t\t}else\n\t\t    {\n\t\t\tif(document.CriteriaBean.selectScriptMonitor != null)\n\t\t\t    {\n\t\t\t\tfor(var i=0;i<document.CriteriaBean.scriptmonitor.length;i++)\n\t\t\t\t    {\n\t\t\t\t\tdocument.CriteriaBean.scriptmonitor[i].checked=false;\n\t\t\t\t    }\n\t\t\t\tdocument.CriteriaBean.selectScriptMonitor.checked = false;\n\t\t\t    }\n\t\t    }\n\t}\n    \n\tif( val == \"filemonitor\")\n\t{\n\t\t  if(document.CriteriaBean.FileMonitorCheck.checked==true)\n\t\t{\n\t\t    if(document.CriteriaBean.selectFileMonitor != null)\n\t\t\t{\n\t\t\t    if(document.CriteriaBean.filemonitor != null)\n\t\t\t\t{\n\t\t\t\t    for(var i=0;i<document.CriteriaBean.filemonitor.length;i++)\n\t\t\t\t\t{\n\t\t\t\t\t    document.CriteriaBean.filemonitor[i].checked=true;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t    document.CriteriaBean.selectFileMonitor.checked = true;\n\t\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\tif(document.CriteriaBean.selectFileMonitor != null)\n\t\t\t{\n\t\t\t\tif(document.CriteriaBean.filemonitor != null)\n\t\t\t\t{\n\t\t\t\t\t\tfor(var i=0;i<document.CriteriaBean.filemonitor.length;i++)\n\t\t\t\t\t    {\n");
      out.write("\t\t\t\t\t\t\tdocument.CriteriaBean.filemonitor[i].checked=false;\n\t\t\t\t\t    }\n\t\t\t\t}\n\t\t\t\tdocument.CriteriaBean.selectFileMonitor.checked = false;\n\t\t\t}\n\t\t}\n\t}\n\n\tif( val == \"foldermonitor\")\n\t{\n\t\t if(document.CriteriaBean.FolderMonitorCheck.checked==true)\n\t\t{\n\t\t    if(document.CriteriaBean.selectFolderMonitor != null)\n\t\t\t{\n\t\t\t    if(document.CriteriaBean.foldermonitor != null)\n\t\t\t\t{\n\t\t\t\t    for(var i=0;i<document.CriteriaBean.foldermonitor.length;i++)\n\t\t\t\t\t{\n\t\t\t\t\t    document.CriteriaBean.foldermonitor[i].checked=true;\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t    document.CriteriaBean.selectFolderMonitor.checked = true;\n\t\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\tif(document.CriteriaBean.selectFolderMonitor != null)\n\t\t\t{\n\t\t\t\tif(document.CriteriaBean.foldermonitor != null)\n\t\t\t\t{\n\t\t\t\t\t\tfor(var i=0;i<document.CriteriaBean.foldermonitor.length;i++)\n\t\t\t\t\t    {\n\t\t\t\t\t\t\tdocument.CriteriaBean.foldermonitor[i].checked=false;\n\t\t\t\t\t    }\n\t\t\t\t}\n\t\t\t\tdocument.CriteriaBean.selectFolderMonitor.checked = false;\n\t\t\t}\n\t\t}\n\t}\n\n    if( val == \"service\" )\n    {\n    \n    if(document.CriteriaBean.serviceCheck.checked==true)\n");
      // The service and NT-service branches only touch selectService or selectNTService inside the
      // undefined test, so when the group is absent the select box is left alone too.
      out.write("    {\n\tif(document.CriteriaBean.services != undefined)\n\t{\n\tfor(var i=0;i<document.CriteriaBean.services.length;i++)\n\t{\n\t    document.CriteriaBean.services[i].checked=true;\n\t} \t\n\tdocument.CriteriaBean.selectService.checked = true;\n\t}\n    }else\n    {\n\tif(document.CriteriaBean.services != undefined)\n\t{\n\tfor(var i=0;i<document.CriteriaBean.services.length;i++)\n\t{\n\t    document.CriteriaBean.services[i].checked=false;\n\t}\n\tdocument.CriteriaBean.selectService.checked = false;\n\t}\n    }\n    }\n\n    if( val == \"printerMonitors\" )\n    {\n    \n    if(document.CriteriaBean.printerMonitorCheck.checked==true)\n    {\n\tfor(var i=0;i<document.CriteriaBean.printerMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.printerMonitors[i].checked=true;\n\t} \t\n\tdocument.CriteriaBean.selectPrinter.checked = true;\n    }else\n    {\n\tfor(var i=0;i<document.CriteriaBean.printerMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.printerMonitors[i].checked=false;\n\t}\n\tdocument.CriteriaBean.selectPrinter.checked = false;\n    }\n    }\n\n    if( val == \"upsMonitors\" )\n");
      out.write("    {\n    \n    if(document.CriteriaBean.upsMonitorCheck.checked==true)\n    {\n\tfor(var i=0;i<document.CriteriaBean.upsMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.upsMonitors[i].checked=true;\n\t} \t\n\tdocument.CriteriaBean.selectUPS.checked = true;\n    }else\n    {\n\tfor(var i=0;i<document.CriteriaBean.upsMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.upsMonitors[i].checked=false;\n\t}\n\tdocument.CriteriaBean.selectUPS.checked = false;\n    }\n    }\n\n    if( val == \"ntservice\" )\n    {\n    if(document.CriteriaBean.NTserviceCheck.checked==true)\n    {\n\tif(document.CriteriaBean.NTservices != undefined)\n\t{\n\t \t\n\tfor(var i=0;i<document.CriteriaBean.NTservices.length;i++)\n\t{\n\t    document.CriteriaBean.NTservices[i].checked=true;\n\t} \t\n\tdocument.CriteriaBean.selectNTService.checked = true;\n\t}\n    }else\n    {\n\tif(document.CriteriaBean.NTservices != undefined)\n\t{\n\tfor(var i=0;i<document.CriteriaBean.NTservices.length;i++)\n\t{\n\t    document.CriteriaBean.NTservices[i].checked=false;\n\t}\n\tdocument.CriteriaBean.selectNTService.checked = false;\n");
      // The checkedAll flags are strings, not booleans, all start as "true" on each page load, and
      // persist between calls. For flag-driven groups, CheckAllRules compares the flag to "true"
      // and flips it after each pass: the first CheckAllRules('service') checks every box and
      // stores "false", the second clears them and stores "true". The monitors branch instead
      // copies the selectThreshold box with jQuery, so jQuery and $ must both be loaded before it
      // runs.
      out.write("\t}\n    }\n    }\n    if( val == \"virtualdevice\" )\n    {\n    \tif(document.CriteriaBean.VirtualDeviceMonitorCheck.checked==true)\n\t{\n\t\tdocument.CriteriaBean.selectVirtualDevice.checked = true;\n\t\tfor(var i=0;i<document.CriteriaBean.virtualdevice.length;i++)\n\t\t{\n\t    \t\tdocument.CriteriaBean.virtualdevice[i].checked=true;\n\t\t} \t\n\t}\n\telse\n    \t{\n\t\tdocument.CriteriaBean.selectVirtualDevice.checked = false;\n\t\tfor(var i=0;i<document.CriteriaBean.virtualdevice.length;i++)\n\t\t{\n\t\t    document.CriteriaBean.virtualdevice[i].checked=false;\n\t\t}\n    \t}\n\t}\n}\nvar checkedAllIntf=\"true\";\nvar checkedAllMonitors=\"true\";\nvar checkedAllServices=\"true\"\nvar checkedAllProcesses=\"true\"        \nvar checkedAllFileMonitors=\"true\";\nvar checkedAllFolderMonitors=\"true\";\nvar checkedAllPrinters=\"true\"\nvar checkedAllUPS=\"true\"\nvar checkedAllScripts=\"true\";\n\nfunction CheckAllRules( val )\n{\n    if( val == \"monitors\" )\n    {\n\tjQuery(\"input[name='monitors']\").attr('checked', $(\"input[name='selectThreshold']\").is(':checked'));\t//No I18N\n    }\n \n    if( val == \"intf\" )\n");
      // The flag ignores the selectIntf box and the boxes' current state, so after a user changes
      // boxes by hand the next call still does the opposite of the previous call, not of what is
      // shown.
      out.write("    {\n\t//if(document.CriteriaBean.selectIntf.checked==true)\n\tif(checkedAllIntf == 'true')\n\t{\n\t    for(var i=0;i<document.CriteriaBean.intf.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.intf[i].checked=true;\n\t\tcheckedAllIntf = 'false';\n\t    } \t\n\t}else\n\t{\n\t    for(var i=0;i<document.CriteriaBean.intf.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.intf[i].checked=false;\n\t    } \t\n\t    checkedAllIntf = 'true';\n\n\t}\n    }\n\n    if( val == \"processmonitor\" )\n    {\n    if(checkedAllProcesses==\"true\")\n    {\n\tif(document.CriteriaBean.processmonitor.length == null)\n\t{\n\t    document.CriteriaBean.processmonitor.checked=true;\n\t}\n\telse\n\t{\n\t    for(var i=0;i<document.CriteriaBean.processmonitor.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.processmonitor[i].checked=true;\n\t    }\n\t}\n\tcheckedAllProcesses=\"false\";\n    }else\n    {\n\tif(document.CriteriaBean.processmonitor.length == null)\n\t{\n\t    document.CriteriaBean.processmonitor.checked=false;\n\t}\n\telse\n\t{\n\t    for(var i=0;i<document.CriteriaBean.processmonitor.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.processmonitor[i].checked=false;\n");
      // len detects a single box: with three filemonitor boxes length is 3 and len is 4, so the
      // loop sets all three; with one box length is undefined, undefined+1 gives NaN, isNaN is
      // true and the element itself is set while the loop, testing i<undefined, runs zero times.
      out.write("\t    }\n\t}\n\tcheckedAllProcesses=\"true\";\n    }\n    }\n    if( val == \"scriptmonitor\" )\n    {\n    if(checkedAllScripts==\"true\")\n    {\n\tif(document.CriteriaBean.scriptmonitor.length == null)\n\t{\n\t    document.CriteriaBean.scriptmonitor.checked=true;\n\t}\n\telse\n\t{\n\t    for(var i=0;i<document.CriteriaBean.scriptmonitor.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.scriptmonitor[i].checked=true;\n\t    }\n\t}\n\tcheckedAllScripts=\"false\";\n    }else\n    {\n\tif(document.CriteriaBean.scriptmonitor.length == null)\n\t{\n\t    document.CriteriaBean.scriptmonitor.checked=false;\n\t}\n\telse\n\t{\n\t    for(var i=0;i<document.CriteriaBean.scriptmonitor.length;i++)\n\t    {\n\t\tdocument.CriteriaBean.scriptmonitor[i].checked=false;\n\t    }\n\t}\n\tcheckedAllScripts=\"true\";\n    }\n    }    \n    \n    if( val == \"filemonitor\")\n    {\n\tvar len=document.CriteriaBean.filemonitor.length+1;\n\tif(checkedAllFileMonitors==\"true\")\n\t{\n\t\tif(isNaN(len))\n\t\t{\n\t\t\tdocument.CriteriaBean.filemonitor.checked=true;\n\t\t}\n\t\tfor(var i=0;i<document.CriteriaBean.filemonitor.length;i++)\n\t\t{\n\t\t\tdocument.CriteriaBean.filemonitor[i].checked=true;\n");
      out.write("\t\t}\n\t\tcheckedAllFileMonitors=\"false\";\n\t}\n\telse\n\t{\n\t\tfor(var i=0;i<document.CriteriaBean.filemonitor.length;i++)\n\t\t{\n\t\t\tdocument.CriteriaBean.filemonitor[i].checked=false;\n\t\t}\n\t\tif(isNaN(len))\n\t\t{\n\t\t\tdocument.CriteriaBean.filemonitor.checked=false;\n\t\t}\n\t\tcheckedAllFileMonitors=\"true\";\n\t}\n   }\n\n   if( val == \"foldermonitor\" )\n    {\n\tvar len=document.CriteriaBean.foldermonitor.length+1;\n\tif(checkedAllFolderMonitors==\"true\")\n\t{\n\t\tif(isNaN(len))\n\t\t{\n\t\t\tdocument.CriteriaBean.foldermonitor.checked=true;\n\t\t}\n\t\tfor(var i=0;i<document.CriteriaBean.foldermonitor.length;i++)\n\t\t{\n\t\t\tdocument.CriteriaBean.foldermonitor[i].checked=true;\n\t\t}\n\t\tcheckedAllFolderMonitors=\"false\";\n\t}\n\telse\n\t{\n\t\tfor(var i=0;i<document.CriteriaBean.foldermonitor.length;i++)\n\t\t{\n\t\t\tdocument.CriteriaBean.foldermonitor[i].checked=false;\n\t\t}\n\t\tif(isNaN(len))\n\t\t{\n\t\t\tdocument.CriteriaBean.foldermonitor.checked=false;\n\t\t}\n\t\tcheckedAllFolderMonitors=\"true\";\n\t}\n    }\n\n    if( val == \"service\" )\n    {\n    if(checkedAllServices==\"true\")\n    {\n\tif(document.CriteriaBean.services.length == null)\n");
      out.write("\t{\n\t    document.CriteriaBean.services.checked=true;\n    \t}\n\telse\n\t{\n\tfor(var i=0;i<document.CriteriaBean.services.length;i++)\n\t{\n\t    document.CriteriaBean.services[i].checked=true;\n\t} \t\n\t}\n\tcheckedAllServices=\"false\";\n    }else\n    {\n\tif(document.CriteriaBean.services.length == null)\n\t{\n\t    document.CriteriaBean.services.checked=false;\n\t}\n\telse\n\t{\n\tfor(var i=0;i<document.CriteriaBean.services.length;i++)\n\t{\n\t    document.CriteriaBean.services[i].checked=false;\n\t}\n\t}\n\tcheckedAllServices=\"true\";\n    }\n    }\n\nif( val == \"printerMonitors\" )\n    {\n    if(checkedAllPrinters==\"true\")\n    {\n    for(var i=0;i<document.CriteriaBean.printerMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.printerMonitors[i].checked=true;\n\t} \t\n\tcheckedAllPrinters=\"false\";\n    }else\n    {\n\tfor(var i=0;i<document.CriteriaBean.printerMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.printerMonitors[i].checked=false;\n\t}\n\tcheckedAllPrinters=\"true\";\n    }\n    }\n\n    if( val == \"upsMonitors\" )\n    {\n    if(checkedAllUPS==\"true\")\n    {\n    for(var i=0;i<document.CriteriaBean.upsMonitors.length;i++)\n");
      // The url, winservice and virtualdevice branches follow a checkbox (selectURL,
      // selectNTService, selectVirtualDevice) the way checkAll does and keep no state between
      // calls; winservice also handles a lone NTservices box through the same length == null test.
      out.write("\t{\n\t    document.CriteriaBean.upsMonitors[i].checked=true;\n\t} \t\n\tcheckedAllUPS=\"false\";\n    }else\n    {\n\tfor(var i=0;i<document.CriteriaBean.upsMonitors.length;i++)\n\t{\n\t    document.CriteriaBean.upsMonitors[i].checked=false;\n\t}\n\tcheckedAllUPS=\"true\";\n    }\n    }\n\n    if( val == \"url\" )\n    {\n    if(document.CriteriaBean.selectURL.checked==true)\n    {\n\tfor(var i=0;i<document.CriteriaBean.url.length;i++)\n\t{\n\t    document.CriteriaBean.url[i].checked=true;\n\t} \t\n    }else\n    {\n\tfor(var i=0;i<document.CriteriaBean.url.length;i++)\n\t{\n\t    document.CriteriaBean.url[i].checked=false;\n\t}\n    }\n    }\n    \n    if( val == \"winservice\" )\n    {\n    if(document.CriteriaBean.selectNTService.checked==true)\n    {\n\tif(document.CriteriaBean.NTservices.length == null)\n\t{\n\t    document.CriteriaBean.NTservices.checked=true;\n\t}\n\telse\n\t{\t\n\tfor(var i=0;i<document.CriteriaBean.NTservices.length;i++)\n\t{\n\t    document.CriteriaBean.NTservices[i].checked=true;\n\t}\n\t}\n    }else\n    {\t\n\tif(document.CriteriaBean.NTservices.length == null)\n\t{\n\t    document.CriteriaBean.NTservices.checked=false;\n");
      // selectAllCriterias has three outcomes decided by selectAllRules and the probe field's
      // value. When select-all is ticked and probe is not 'true', it ticks the general criteria
      // and calls checkAll for the groups it turns on so their members follow. When probe is
      // 'true', it ticks only probeDownCheck and clearalarm, whatever the select-all state.
      // Otherwise it clears the criteria. The probe test is repeated in the else-if, so the first
      // branch is the only one that depends on select-all.
      out.write("\t}\n\telse\n\t{\n\tfor(var i=0;i<document.CriteriaBean.NTservices.length;i++)\n\t{\n\t    document.CriteriaBean.NTservices[i].checked=false;\n\t}\n\t}\n    }\n    }\n    if( val == \"virtualdevice\" )\n    {\n    \tif(document.CriteriaBean.selectVirtualDevice.checked==true)\n    \t{\n\t\tfor(var i=0;i<document.CriteriaBean.virtualdevice.length;i++)\n\t\t{\n\t    \t\tdocument.CriteriaBean.virtualdevice[i].checked=true;\n\t\t} \t\n\t}\n\telse\n    \t{\n\t\tfor(var i=0;i<document.CriteriaBean.virtualdevice.length;i++)\n\t\t{\n\t\t\tdocument.CriteriaBean.virtualdevice[i].checked=false;\n\t\t}\n    \t}\n    }\n}\nfunction selectAllCriterias()\n{\n    if(document.CriteriaBean.selectAllRules.checked == true && document.CriteriaBean.probe.value != 'true')\n    {\n\tdocument.CriteriaBean.devicemissespolls.checked = true;\n\tdocument.CriteriaBean.interfaceAndPorts.checked = true;\n\tdocument.CriteriaBean.threshold.checked = true;\n\tdocument.CriteriaBean.sysLogCheck.checked = true;\n\tdocument.CriteriaBean.hardwareMonitorCheck.checked = true;\n\tif(document.CriteriaBean.probeDownCheck != undefined)\n");
      // Each master box is ticked before checkAll is called because checkAll reads the master's
      // state; in the opposite order the old, unticked state would be copied onto the group.
      // isServicesSupported and supportedNT are read as form-field strings and compared with the
      // text "true".
      out.write("\t{\n\t\tdocument.CriteriaBean.probeDownCheck.checked = true;\n\t}\n\tdocument.CriteriaBean.traps.checked = true;\n\t\n\t  <c:if test='${isIT360 != \"true\"}'>\n\tvar val = document.CriteriaBean.isServicesSupported.value;\n\n\tif (val == \"true\")\n\t{\n\t    document.CriteriaBean.serviceCheck.checked = true;\n\t    //showRules('services')\n\t    checkAll('service');\n        }\n\tvar val1 = document.CriteriaBean.supportedNT.value;\n\tif (val1!= \"\" && val1 == \"true\")\n\t{\t    \n\t    document.CriteriaBean.NTserviceCheck.checked = true;\n\t    //showRules('ntservices')\n\t    checkAll('ntservice');\n\t}\n\tdocument.CriteriaBean.traps.checked = true;\n\n\n\t\n\t<c:if test='${!empty CriteriaBean.winMgmt && CriteriaBean.winMgmt == \"true\"}'>\n\t    document.CriteriaBean.eventLogCheck.checked = true;\n\t</c:if>\n    \t<c:if test='${!empty CriteriaBean.isExchangeMonitoringSupported}'>\n\t    document.CriteriaBean.appMonitoringCheck.checked = true;\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.isADSupported}'>\n\t    document.CriteriaBean.ADMonitoringCheck.checked = true;\n\t</c:if>\n");
      out.write("\t<c:if test='${!empty CriteriaBean.isMSSQLMonitoringSupported}'>\n\t    document.CriteriaBean.mssqlMonitoringCheck.checked = true;\n\t</c:if>\n\t\n\tif(document.CriteriaBean.urlalarm != undefined)\n\t{\t\n\t\t<c:if test='${parentCategoryName == \"Server\" || parentCategoryName == \"DomainController\" || parentCategoryName == null}'>   \n\t    \t\tdocument.CriteriaBean.urlalarm.checked = true;\n\t\t</c:if>\n\t}\n\n\tif(document.CriteriaBean.ProcessMonitorCheck != undefined)\n\t{\n\t\t<c:if test='${parentCategoryName == \"Server\" || parentCategoryName == \"DomainController\" || parentCategoryName==\"Desktop\" || parentCategoryName == null}'>    \n\t    \t\tdocument.CriteriaBean.ProcessMonitorCheck.checked = true;\n\t    \t\tcheckAll('processmonitor');\n\t\t</c:if>  \n\t}\n\t </c:if>\n\n\t<c:if test='${parentCategoryName == \"Printer\"}'>    \n\t    document.CriteriaBean.printerMonitorCheck.checked = true;\n\t    checkAll('printerMonitors');\t\t");
      out.write("\n\t</c:if>  \n\t<c:if test='${parentCategoryName == \"UPS\"}'>    \n\t    document.CriteriaBean.upsMonitorCheck.checked = true;\n\t    checkAll('upsMonitors');\t\t\t");
      out.write("\n\t</c:if>   \t\n\t <c:if test='${isIT360 != \"true\"}'>\n\t<c:if test='${!empty CriteriaBean.winMgmt && CriteriaBean.winMgmt == \"true\"}'>\n\t    document.CriteriaBean.FileMonitorCheck.checked = true;\n\t    checkAll('filemonitor');\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.winMgmt && CriteriaBean.winMgmt == \"true\"}'>\n\t    document.CriteriaBean.FolderMonitorCheck.checked = true;\n\t    checkAll('foldermonitor');\n\t</c:if>\n\tif(document.CriteriaBean.ScriptMonitorCheck != undefined)\n\t{\n\t\tdocument.CriteriaBean.ScriptMonitorCheck.checked = true;\n    \t\tcheckAll('scriptmonitor');");
      // Probe branch: only two boxes are ticked and every other box keeps its state; it reads
      // probeDownCheck without the undefined test used in the first branch, so a probe form is
      // expected to contain that box.
      out.write("\n\t}\n\tif(document.CriteriaBean.probeDownCheck != undefined)\n\t{\t   \n\t\tdocument.CriteriaBean.probeDownCheck.checked = true;\n\t}\n\t<c:if test='${!empty CriteriaBean.isVirtualDeviceSupported && CriteriaBean.isVirtualDeviceSupported == \"true\"}'>\n\t    document.CriteriaBean.VirtualDeviceMonitorCheck.checked=true;\n\t    checkAll('virtualdevice');//No I18N\n\t</c:if>\n\t </c:if>\n\tdocument.CriteriaBean.clearalarm.checked = true;\n\tif(document.CriteriaBean.agentDownCheck != undefined)\n\t{\t   \n\t\tdocument.CriteriaBean.agentDownCheck.checked = true;\n\t}\n\t}else if(document.CriteriaBean.probe.value == 'true')\n\t{\n\t\tdocument.CriteriaBean.probeDownCheck.checked = true;\n\t\tdocument.CriteriaBean.clearalarm.checked = true;\n\t}else\n        {\n\tdocument.CriteriaBean.devicemissespolls.checked = false;\n\tdocument.CriteriaBean.interfaceAndPorts.checked = false;\n\tdocument.CriteriaBean.threshold.checked = false;\n\tdocument.CriteriaBean.sysLogCheck.checked = false;\n\tdocument.CriteriaBean.hardwareMonitorCheck.checked = false;\n\tdocument.CriteriaBean.traps.checked = false;\n");
      // In the clearing branch each master box is unticked first, then checkAll copies the cleared
      // state to its members; hideRules collapses the services sections at the same time.
      out.write("\t<c:if test='${isIT360 != \"true\"}'>\n\t<c:if test='${isServicesSupported}'>\n\t    document.CriteriaBean.serviceCheck.checked = false;\n\t    hideRules('services')\n\t    checkAll('service');\n\t</c:if>\n\t<c:if test='${! empty supportedNT && supportedNT == \"true\"}' >\n\t    document.CriteriaBean.NTserviceCheck.checked = false;\n\t    hideRules('ntservices')\n\t    checkAll('ntservice');\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.winMgmt && CriteriaBean.winMgmt == \"true\"}'>\n\t    document.CriteriaBean.eventLogCheck.checked = false;\n\t</c:if>\n    \t<c:if test='${!empty CriteriaBean.isExchangeMonitoringSupported}'>\n\t    document.CriteriaBean.appMonitoringCheck.checked = false;\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.isADSupported}'>\n\t    document.CriteriaBean.ADMonitoringCheck.checked = false;\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.isMSSQLMonitoringSupported}'>\n\t    document.CriteriaBean.mssqlMonitoringCheck.checked = false;\n\t</c:if>\n\tif(document.CriteriaBean.probeDownCheck != undefined)\n\t{\t   \n\t\tdocument.CriteriaBean.probeDownCheck.checked = false;\n");
      out.write("\t}\n\t\t\n\tif(document.CriteriaBean.urlalarm != undefined)\n\t{\n\t\t<c:if test='${parentCategoryName == \"Server\" || parentCategoryName == \"DomainController\" || parentCategoryName == null}'> \n\t    \t\tdocument.CriteriaBean.urlalarm.checked = false;\n\t\t</c:if>\n\t}\n\t\n\tif(document.CriteriaBean.ProcessMonitorCheck != undefined)\n\t{\n\t\t<c:if test='${parentCategoryName == \"Server\" || parentCategoryName == \"DomainController\" || parentCategoryName==\"Desktop\" || parentCategoryName == null}'>    \n\t    \t\tdocument.CriteriaBean.ProcessMonitorCheck.checked = false;\n\t    \t\tcheckAll('processmonitor');\n\t\t</c:if>    \n\t}\n\t</c:if>\n\t\t\n\t<c:if test='${parentCategoryName == \"Printer\"}'>    \n\t    document.CriteriaBean.printerMonitorCheck.checked = true;\n\t    checkAll('printerMonitors');\t\t");
      out.write("\n\t</c:if>\n\t<c:if test='${parentCategoryName == \"UPS\"}'>    \n\t    document.CriteriaBean.upsMonitorCheck.checked = true;\n\t    checkAll('upsMonitors');\t\t\t");
      out.write("\n\t</c:if>\n\t\n\t<c:if test='${isIT360 != \"true\"}'>\n\t    \n\t<c:if test='${!empty CriteriaBean.winMgmt && CriteriaBean.winMgmt == \"true\"}'>\n\t    document.CriteriaBean.FileMonitorCheck.checked = false;\n\t    checkAll('filemonitor');\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.winMgmt && CriteriaBean.winMgmt == \"true\"}'>\n\t    document.CriteriaBean.FolderMonitorCheck.checked = false;\n\t    checkAll('foldermonitor');\n\t</c:if>\n\t<c:if test='${!empty CriteriaBean.isVirtualDeviceSupported && CriteriaBean.isVirtualDeviceSupported == \"true\"}'>\n\t    document.CriteriaBean.VirtualDeviceMonitorCheck.checked=false;\n\t    hideRules('virtualdevice');//No I18N\n\t    checkAll('virtualdevice');//No I18N\n\t</c:if>\n\tif(document.CriteriaBean.ScriptMonitorCheck != undefined)\n\t{\t\n\t\t\tdocument.CriteriaBean.ScriptMonitorCheck.checked = false;\n\t    \t\tcheckAll('scriptmonitor');");
      // showRules and hideRules change a section's inline display only from exactly 'none' to
      // 'block' or back; an element whose inline display is empty or any other value is left
      // unchanged. checkSelectAllRules keeps selectAllRules in step: in probe mode it needs both
      // probeDownCheck and clearalarm ticked, otherwise every box in the long condition must be
      // ticked, and a single unticked box clears selectAllRules.
      out.write("\n\t}\n\t</c:if>\n\n\tdocument.CriteriaBean.clearalarm.checked = false;\n\tif(document.CriteriaBean.agentDownCheck != undefined)\n\t{\t   \n\t\tdocument.CriteriaBean.agentDownCheck.checked = false;\n\t}\n    }\n}\n\nfunction showRules(sShowElement)\n{\n    var id = document.getElementById(sShowElement);\n    if (id.style.display == \"none\")\n    {\n\teval(\"id.style.display = 'block';\");\n    }\n}\nfunction hideRules(sShowElement)\n{\n    var id = document.getElementById(sShowElement);\n    if (id.style.display == \"block\")\n    {\n\teval(\"id.style.display = 'none';\");\n    }\n}\nfunction checkSelectAllRules()\n{ \n\tif(document.CriteriaBean.probe.value == 'true')\n\t{\n\t\tif(document.CriteriaBean.probeDownCheck.checked == true && document.CriteriaBean.clearalarm.checked == true)\n\t\t{\n\t\t\tdocument.CriteriaBean.selectAllRules.checked = true;\n\t\t}else\n    \t\t{\n\t\t\tdocument.CriteriaBean.selectAllRules.checked = false;\n    \t\t}\n\t}\n\telse{\n\t\tif(document.CriteriaBean.devicemissespolls.checked == true && document.CriteriaBean.interfaceAndPorts.checked == true && document.CriteriaBean.threshold.checked == true && document.CriteriaBean.serviceCheck.checked == true && document.CriteriaBean.NTserviceCheck.checked == true && document.CriteriaBean.traps.checked == true && document.CriteriaBean.eventLogCheck.checked == true && document.CriteriaBean.sysLogCheck.checked == true && document.CriteriaBean.appMonitoringCheck.checked == true && document.CriteriaBean.ADMonitoringCheck.checked == true && document.CriteriaBean.mssqlMonitoringCheck.checked == true && document.CriteriaBean.urlalarm.checked == true && document.CriteriaBean.clearalarm.checked == true && document.CriteriaBean.ProcessMonitorCheck.checked == true && document.CriteriaBean.VirtualDeviceMonitorCheck.checked == true && document.CriteriaBean.printerMonitorCheck.checked == true && document.CriteriaBean.upsMonitorCheck.checked == true && document.CriteriaBean.ScriptMonitorCheck.checked == true && document.CriteriaBean.agentDownCheck.checked == true && document.CriteriaBean.hardwareMonitorCheck.checked == true)\n");
      // checkSelectAllNTServiceRules and checkSelectAllServiceRules scan their group and stop at
      // the first unticked box, clearing both the group's select box and selectAllRules. Only when
      // the loop finds none do they tick both. With an empty group the loop never runs and both
      // boxes end up ticked.
      out.write("    \t\t{\n\t\t\tdocument.CriteriaBean.selectAllRules.checked = true;\n    \t\t}else\n    \t\t{\n\t\t\tdocument.CriteriaBean.selectAllRules.checked = false;\n\t\t}\n\t}\n}\nfunction checkSelectAllNTServiceRules()\n{\n    var flag = true;\n    for(var i=0;i<document.CriteriaBean.NTservices.length;i++)\n    {\n        if(document.CriteriaBean.NTservices[i].checked == false)\n\t{\n\t    document.CriteriaBean.selectAllRules.checked = false;\n\t    document.CriteriaBean.selectNTService.checked = false;\n\t    flag=false;\n\t    break;\n\t}\n    } \t\n    if(flag)\n    {\n\tdocument.CriteriaBean.selectAllRules.checked = true;\n\tdocument.CriteriaBean.selectNTService.checked = true;\n\t   \n    }\n}\n\nfunction checkSelectAllServiceRules()\n{\n    var flag = true;\n    for(var i=0;i<document.CriteriaBean.services.length;i++)\n    {\n        if(document.CriteriaBean.services[i].checked == false)\n\t{\n\t    document.CriteriaBean.selectAllRules.checked = false;\n\t    document.CriteriaBean.selectService.checked = false;\n\t    flag=false;\n\t    break;\n\t}\n\t\n    } \t\n    if(flag)\n    {\n\tdocument.CriteriaBean.selectAllRules.checked = true;\n");
      // selectServicesAll copies the selection box onto both the services and ntServices lists.
      // submitService writes INIT into the firstPage field and then submits, so that value travels
      // with the post. showTimeWindow moves the TimeWindow panel to top -210px only when the body
      // has been scrolled, leaving its top as is at scroll 0, and then shows it; closeTimeWindow
      // hides it again.
      out.write("\tdocument.CriteriaBean.selectService.checked = true;\n\t   \n    }\n}\nfunction selectServicesAll()\n{\n    if(document.CriteriaBean.selection.checked==true)\n    {\n\tfor(var i=0;i<document.CriteriaBean.services.length;i++)\n\t{\n\t    document.CriteriaBean.services[i].checked=true;\n\t} \t\n\tfor(var i=0;i<document.CriteriaBean.ntServices.length;i++)\n\t{\n\t    document.CriteriaBean.ntServices[i].checked=true;\n\t} \t\n    }else\n    {\n\tfor(var i=0;i<document.CriteriaBean.services.length;i++)\n\t{\n\t    document.CriteriaBean.services[i].checked=false;\n\t}\n\tfor(var i=0;i<document.CriteriaBean.ntServices.length;i++)\n\t{\n\t    document.CriteriaBean.ntServices[i].checked=false;\n\t}\n    }\n}\n\nfunction submitService() \n{\n    document.CriteriaBean.firstPage.value=\"INIT\";\n    document.CriteriaBean.submit();\n}\n\tfunction showTimeWindow()\n\t{\n\t\tvar divId = document.getElementById(\"TimeWindow\");\n\t\tif(document.body.scrollTop != 0)\n\t\t{\n\t\tdivId.style.top = -210+\"px\";\n\t\t}\n\t\tdivId.style.display = \"block\";\n\t}\n\n\tfunction closeTimeWindow()\n\t{\n\t\tvar divId = document.getElementById(\"TimeWindow\");\n");
      // Final chunk: closes closeTimeWindow and the script element; nothing is written after it.
      out.write("\t\tdivId.style.display = \"none\";\n\t}\n\n</script>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException is the JSP signal to stop a page quietly, so it is swallowed; any other
      // throwable is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        // Uses the writer saved from the page context, since out may not have been assigned when
        // the failure happened.
        out = _jspx_out;
        // Discards buffered text not yet flushed so error output does not follow half a script;
        // with the 8192 buffer and auto-flush, text already sent cannot be taken back. An
        // IOException while clearing is ignored so the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // If the page context exists, the throwable is handed to it; if getPageContext itself
        // failed, the throwable is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and failure alike so the page context and its writer go back to the
      // factory; _jspx_page_context is still null here when getPageContext threw.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
