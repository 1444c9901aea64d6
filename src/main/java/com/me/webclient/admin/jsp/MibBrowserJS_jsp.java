/*
 * Serves an HTML fragment made of a no-cache meta tag and one script block of browser functions
 * that drive the MibBrowserBean form. The script sends GET requests to /admin/MibTool.do with a
 * method parameter and writes each response into a named page element. _jspService writes the
 * script in fixed chunks. At two points it stops to insert a localized message from a pooled fmt
 * message tag handler: the alert shown when no OID is chosen, and the value given to the
 * setparameters field. _jspInit must run before any request, because it creates that pool;
 * _jspDestroy releases it.
 */
package com.me.webclient.admin.jsp;

import java.io.IOException;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;
import org.apache.tomcat.InstanceManager;

public final class MibBrowserJS_jsp extends HttpJspBase implements JspSourceDependent {
	/**
	 * One factory shared by every instance; it supplies the expression factory at init and hands
	 * out and takes back a page context for each request.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	private static Map<String, Long> _jspx_dependants;

	/**
	 * Both message methods borrow handlers from this single pool and hand each one back with
	 * reuse; the pool lives from _jspInit until _jspDestroy.
	 */
	private TagHandlerPool _jspx_tagPool_fmt_message_key_nobody;

	private ExpressionFactory _el_expressionfactory;
	private InstanceManager _jsp_instancemanager;

	public Map<String, Long> getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Runs once, before any request is served, after the servlet config is stored, so each lookup
	 * here can read getServletConfig().
	 */
	public void _jspInit() {
		this._jspx_tagPool_fmt_message_key_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		this._el_expressionfactory = _jspxFactory
				.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		this._jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Ends the pool's life; after this neither message method may run, since both borrow from the
	 * released pool.
	 */
	public void _jspDestroy() {
		this._jspx_tagPool_fmt_message_key_nobody.release();
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {
		HttpSession session = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;
		try {
			response.setContentType("text/html");
			// Arguments: no error page URL, a session is wanted, an 8192-character buffer and
			// autoflush. Buffering holds output back, so the catch below can still clear a
			// half-written script before error handling.
			PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null,
					true, 8192, true);
			_jspx_page_context = pageContext;
			pageContext.getServletContext();
			pageContext.getServletConfig();
			// Because a session was asked for above, this may create one for the client.
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write(
					"\n<meta http-equiv=\"pragma\" content=\"no-cache\">\n\n<script type=\"text/javascript\">\nfunction Sbtbutton(oidv,oidsyn,oidstatus,oidstr) \n{\n    //alert(oidv);\n    if(oidv != null && oidv != \"\" && oidv != \"tc\" && oidv != \"trap\")\n    {\n\tdocument.MibBrowserBean.oid.value=oidv;\n    }else\n    {\n\tdocument.MibBrowserBean.oid.value=\"--\";\n    }\n    document.MibBrowserBean.syntax.value=oidsyn;\n    document.MibBrowserBean.status.value=oidstatus;\n    \n    if(oidv != null && oidv != \"\" && oidv != \"tc\" && oidv != \"trap\")\n    {\n\tshowLoading('descloading');\n\tvar url = \"/admin/MibTool.do?method=oidDesc&oid=\"+oidv;\n\tqueryDescURL(url);\n    }\n    if(oidv == \"trap\")\n    {\n\tshowLoading('descloading');\n\tvar url = \"/admin/MibTool.do?method=trapDesc&oid=\"+oidstr;\n\tqueryDescURL(url);\n    }\n\n    if(oidv == \"tc\")\n    {\n\tshowLoading('descloading');\n\tvar url = \"/admin/MibTool.do?method=tcDesc&oid=\"+oidstr;\n\tqueryDescURL(url);\n    }\n}\nfunction queryDevice(action)\n{\n    var oid = document.MibBrowserBean.oid.value;\n    var host = encodeURIComponent(document.MibBrowserBean.host.value);\n");
			// The previous result is echoed back only while it is at most 10000 characters; a
			// 12000-character resultstr is sent as an empty res, which bounds the URL length. The
			// alert text started at the end of this chunk is filled in by the next call.
			out.write("    var port = document.MibBrowserBean.port.value;\n\tif(document.MibBrowserBean.resultstr.value.length<=10000)\n    {\n\t\tvar res = encodeURIComponent(document.MibBrowserBean.resultstr.value);\n\t}\n    else\n    {\n\t    var res = \"\";\n    }\n    var community = encodeURIComponent(document.MibBrowserBean.community.value);\n    var version = document.MibBrowserBean.SnmpVersion.value;\n\n    var v1v2Tab=document.getElementById(\"v1v2Div\").style.display;\n    var v3Tab = document.getElementById(\"v3Div\").style.display;\n\n\n    if(oid == null || oid == \"\" || oid == \"--\")\n    {\n\talert(\"");
			// The message is written straight into a JavaScript string literal. A true return
			// means the tag asked to skip the page, so the rest of the script is not written, but
			// the finally block still releases the page context.
			if (_jspx_meth_fmt_message_0(_jspx_page_context)) {
				return;
			}
			// Which panel is visible picks the URL shape: when v1v2Div is displayed as "block",
			// host, port, community and the chosen SnmpVersion are sent; otherwise a fixed
			// SnmpVersion3 form with user and context names is built.
			out.write("\");\n\treturn false;\n    }\n    if( action == \"snmpget\")\n    {\n\t    showLoading('loading');\n\t    if(v1v2Tab == \"block\")\n\t    {\n\t\t    var url = \"/admin/MibTool.do?method=snmpGet&host=\"+host+\"&port=\"+port+\"&community=\"+community+\"&oid=\"+oid+\"&resultstr=\"+res+\"&SnmpVersion=\"+version;\n\t    }\n\t    else\n\t    {\n\t\tvar url = \"/admin/MibTool.do?method=snmpGet&host=\"+hostName+\"&community=\"+community+\"&oid=\"+oid+\"&resultstr=\"+res+\"&SnmpVersion=\"+\"SnmpVersion3\"+\"&userName=\"+user+\"&contextName=\"+context ;\n\t    }\n\tqueryURL(url);\n    }\n    if( action == \"snmpgetnext\")\n    {\n\t    showLoading('loading');\n \t    if(v1v2Tab == \"block\")\n\t    {\n                var url = \"/admin/MibTool.do?method=snmpGetNext&host=\"+host+\"&port=\"+port+\"&community=\"+community+\"&oid=\"+oid+\"&resultstr=\"+res+\"&SnmpVersion=\"+version;\n\t    }\n\t    else\n\t    {\n\t\tvar url = \"/admin/MibTool.do?method=snmpGetNext&host=\"+hostName+\"&community=\"+community+\"&oid=\"+oid+\"&resultstr=\"+res+\"&SnmpVersion=\"+\"SnmpVersion3\"+\"&userName=\"+user+\"&contextName=\"+context ;\n\t    }\n\tqueryURL(url);\n    }\n");
			// Table queries go through queryTableURL rather than queryURL, so their output lands
			// in theTableResponse and never overwrites resultstr. Every request function assigns
			// the one global req, and each state handler reads that same variable, so it acts on
			// whichever request was started last.
			out.write("    if( action == \"snmptable\")\n    {\n\tshowLoading('loading');\n\tif(v1v2Tab == \"block\")\n\t    {\n                var url = \"/admin/MibTool.do?method=snmpTable&host=\"+host+\"&port=\"+port+\"&community=\"+community+\"&oid=\"+oid+\"&resultstr=\"+res+\"&SnmpVersion=\"+version;\n\t    }\n\t    else\n\t    {\n\t\tvar url = \"/admin/MibTool.do?method=snmpTable&host=\"+hostName+\"&community=\"+community+\"&oid=\"+oid+\"&resultstr=\"+res+\"&SnmpVersion=\"+\"SnmpVersion3\"+\"&userName=\"+user+\"&contextName=\"+context ;\n\t    }\n\tqueryTableURL(url);\n    }\n}\nfunction SubmitOID(frm) \n{\n    var oidv = document.MibBrowserBean.oid.value;\n    var oidtype = document.MibBrowserBean.oidtype.value;\n    //opener.currentData(oidv,oidtype);\n    //window.close();\n}\n\n//Desc start\n\nfunction queryDescURL(url) \n{\n    if (window.XMLHttpRequest) \n    { // Non-IE browsers\n\treq = new XMLHttpRequest();\n\tif(req)\n\t{\n\t    try \n\t    {\n\t\treq.onreadystatechange = queryDescStateChange;\n\t\treq.open(\"GET\", url, true);\n\t    } catch (e) {\n\t\talert(e);\n\t    }\n\t    req.send(null);\n\t}\n    } else if (window.ActiveXObject)  // IE\n");
			// The ActiveX path tries Msxml2.XMLHTTP first and falls back to Microsoft.XMLHTTP
			// after alerting the first error.
			out.write("    {\n\ttry\n\t{\n\t    req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n\t}catch(e)\n\t{\n\t    alert(\"ee \"+e);\n\t    req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n\t}\n    \n\tif (req) {\n\t    req.onreadystatechange = queryDescStateChange;\n\t    try\n\t    {\n\t        req.open(\"GET\", url, true);\n\t\t\n\t    }catch(e)\n\t    {\n\t\talert(e);\n\t    }\n\t    req.send(null);\n\t}\n    }\n}\n\nfunction queryDescStateChange() \n{\n    if (req.readyState == 4) \n    { // Complete\n\t//alert(req.getAllResponseHeaders())\n\tif (req.status == 200) \n\t{ // OK response\n\t    //alert(document);\n\t   document.getElementById('theDescResponse').innerHTML = req.responseText;\n\t   //alert(req.responseText);\n\t   showLoading('descloading');\n\n\t} else {\n\t    alert(\"Problem: \" + req.statusText);\n\t}\n    }\n}\n\n//Desc end\n\n\n\n// table query start\n\n\nfunction queryTableURL(url) \n{\n    if (window.XMLHttpRequest) \n    { // Non-IE browsers\n\treq = new XMLHttpRequest();\n\tif(req)\n\t{\n\t    try \n\t    {\n\t\treq.onreadystatechange = queryTableStateChange;\n\t\treq.open(\"GET\", url, true);\n\t    } catch (e) {\n");
			out.write(
					"\t\talert(e);\n\t    }\n\t    req.send(null);\n\t}\n    } else if (window.ActiveXObject)  // IE\n    {\n\ttry\n\t{\n\t    req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n\t}catch(e)\n\t{\n\t    alert(\"ee \"+e);\n\t    req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n\t}\n    \n\tif (req) {\n\t    req.onreadystatechange = queryTableStateChange;\n\t    try\n\t    {\n\t        req.open(\"GET\", url, true);\n\t\t\n\t    }catch(e)\n\t    {\n\t\talert(e);\n\t    }\n\t    req.send(null);\n\t}\n    }\n}\n\nfunction queryTableStateChange() \n{\n    if (req.readyState == 4) \n    { // Complete\n\t//alert(req.getAllResponseHeaders())\n\tif (req.status == 200) \n\t{ // OK response\n\t    //alert(document);\n\t   showLoading('theTableResponse');\n\t   document.getElementById('theTableResponse').innerHTML = req.responseText;\n\t  // alert(req.responseText);\n\t   showLoading('loading');\n\n\t} else {\n\t    alert(\"Problem: \" + req.statusText);\n\t}\n    }\n}\n\n\n// table query end\n\nfunction queryURL(url) \n{\n    if (window.XMLHttpRequest) \n    { // Non-IE browsers\n\treq = new XMLHttpRequest();\n\tif(req)\n\t{\n\t    try \n\t    {\n");
			// On the ActiveX path queryURL opens the request synchronously (false), unlike the
			// other request functions. On a 200 reply the text is also copied into resultstr, so
			// the next device query carries it back as the resultstr parameter.
			out.write("\t\treq.onreadystatechange = processStateChange;\n\t\treq.open(\"GET\", url, true);\n\t    } catch (e) {\n\t\talert(\"Problem in accessing url \"+e);\n\t    }\n\t    req.send(null);\n\t}\n    } else if (window.ActiveXObject)  // IE\n    {\n\ttry\n\t{\n\t    req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n\t}catch(e)\n\t{\n\t    alert(\"ee \"+e);\n\t    req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n\t}\n    \n\tif (req) \n\t{\n\t    req.onreadystatechange = processStateChange;\n\t    try\n\t    {\n\t        req.open(\"GET\", url, false);\n\t\t\n\t    }catch(e)\n\t    {\n\t\talert(\"Problem iii \"+e);\n\t    }\n\t    req.send(null);\n\t}\n    }\n}\n\nfunction processStateChange() \n{\n    if (req.readyState == 4) \n    { // Complete\n\t//alert(req.getAllResponseHeaders())\n\tif (req.status == 200) \n\t{ // OK response\n\t    document.MibBrowserBean.resultstr.value=req.responseText;\n\t    //alert(document);\n\t   document.getElementById('theResponse').innerHTML = req.responseText;\n\t   //alert(req.responseText);\n\t   showLoading('loading');\n\n\t} else {\n\t    alert(\"Problem: \" + req.statusText);\n\t}\n    }\n}\n\nfunction showLoading(sShowElement)\n");
			// showLoading toggles the element's display rather than setting it, so calls must come
			// in pairs. queryDevice turns 'loading' from none to block, and processStateChange
			// turns it back to none. A missed reply leaves the indicator showing, and an extra
			// call inverts it.
			out.write("{\n    var id = document.getElementById(sShowElement);\n    if (id.style.display == \"none\")\n    {\n    eval(\"id.style.display = 'block';\");\n    }\n    else\n    {\n        eval(\"id.style.display = 'none';\");\n    }\n}\n\nfunction selectMib(url) \n{\n    if (window.XMLHttpRequest) \n    { // Non-IE browsers\n\treq = new XMLHttpRequest();\n\tif(req)\n\t{\n\t    try \n\t    {\n\t\treq.onreadystatechange = loadMibStateChange;\n\t\treq.open(\"GET\", url, true);\n\t    } catch (e) {\n\t\talert(e);\n\t    }\n\t    req.send(null);\n\t}\n    } else if (window.ActiveXObject)  // IE\n    {\n\ttry\n\t{\n\t    req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n\t}catch(e)\n\t{\n\t    alert(\"ee \"+e);\n\t    req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n\t}\n    \n\tif (req) {\n\t    //req.onreadystatechange = processStateChange;\n\t    req.onreadystatechange = loadMibStateChange;\n\t    try\n\t    {\n\t        req.open(\"GET\", url, true);\n\t\t\n\t    }catch(e)\n\t    {\n\t\talert(e);\n\t    }\n\t    req.send(null);\n\t}\n    }\n}\n\nfunction loadMibStateChange() \n{\n    if (req.readyState == 4) \n    { // Complete\n\t//alert(req.getAllResponseHeaders())\n");
			// clearResult reuses queryURL, so the cleared result also replaces resultstr.
			// submitMib posts the whole form with the hidden method field set to saveParameter.
			// showV2 shows the snmpV2 block only when the version value is exactly Snmp_Version2c.
			out.write("\tif (req.status == 200) \n\t{ // OK response\n\t    //document.MIB.resultstr.value=req.responseText;\n\t    alert(req.responseText);\n\t   document.getElementById('LoadMIB').innerHTML = req.responseText;\n\t   //alert(req.responseText);\n\t   //showLoading('loading');\n\n\t} else {\n\t    alert(\"Problem: \" + req.statusText);\n\t}\n    }\n}\nfunction clearResult()\n{\n\tshowLoading('loading');\n\tvar url = \"/admin/MibTool.do?method=clearResult\";\n\tqueryURL(url);\n}\n\nfunction submitMib()\n{\n    document.MibBrowserBean.method.value=\"saveParameter\";\n    document.MibBrowserBean.submit();\n}\nfunction showV2()\n{\n    var id = document.getElementById(\"snmpV2\");\n    if( document.MibBrowserBean.SnmpVersion.value == \"Snmp_Version2c\")\n    {\n\n\teval(\"id.style.display = 'block';\");\n    }else\n    {\n\teval(\"id.style.display = 'none';\");\n    }\n}\nfunction editParams()\n{\n    var v1v2Tab=document.getElementById(\"v1v2Div\").style.display;\n    var v3Tab = document.getElementById(\"v3Div\").style.display;\t\n\n     if( v1v2Tab == \"block\")\n     {\n   \tshowLoading(\"SNMPParameter\");\n");
			// editParams toggles the inline SNMPParameter panel only in v1/v2 mode; otherwise it
			// opens a 660 by 210 popup for the parameters. cancelParams resets the form but saves
			// and restores oid, host, community and resultstr, so cancelling does not lose the
			// current query or result.
			out.write("\tshowV2();\n     }\n     else\n     {\n         showPopUp('/admin/MibTool.do?method=showSnmpParams','',660,210,false,false,'','false');\n     }\n}\nfunction cancelParams()\n{\n    showLoading(\"SNMPParameter\");\n    var oid = document.MibBrowserBean.oid.value;\n    var host = document.MibBrowserBean.host.value;\n    var community = document.MibBrowserBean.community.value;\n    var res = document.MibBrowserBean.resultstr.value;\n    document.MibBrowserBean.reset();\n    document.MibBrowserBean.oid.value = oid;\n    document.MibBrowserBean.host.value = host;\n    document.MibBrowserBean.community.value = community;\n    document.MibBrowserBean.resultstr.value = res;\n\n}\nfunction submitSetParams()\n{\n\tdocument.getElementById(\"setparameters\").name=\"setparameters\";\n\tdocument.MibBrowserBean.setparameters.value=\"");
			// Writes the second localized text as the value of the setparameters field. The script
			// first renames the element to setparameters, so that
			// document.MibBrowserBean.setparameters resolves to it before the form is submitted.
			if (_jspx_meth_fmt_message_1(_jspx_page_context)) {
				return;
			}
			// Closes the script block; nothing follows it in the response.
			out.write("\";\n\tdocument.MibBrowserBean.submit();\n}\n\nfunction ClosePopUp()\n{\n\tdocument.getElementById(\"theTableResponse\").style.display=\"none\";\n}\n</script>\n\n");
		} catch (Throwable t) {
			// SkipPageException ends the page quietly. Any other error discards buffered output,
			// ignoring an IOException from the clear since the error is handled next, and goes to
			// handlePageException. It is wrapped in a ServletException only when no page context
			// was obtained.
			if (!(t instanceof SkipPageException)) {
				out = _jspx_out;
				if ((out != null) && (out.getBufferSize() != 0)) {
					try {
						out.clearBuffer();
					} catch (java.io.IOException e) {
					}
				}
				if (_jspx_page_context != null)
					_jspx_page_context.handlePageException(t);
				else
					throw new ServletException(t);
			}
		} finally {
			// Runs on every exit, including the early returns after a skipped message, so each
			// page context obtained above is handed back to the factory.
			_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Borrows a handler, marks it top-level with a null parent, and sets the key to the
	 * missing-OID message. The tag has no body, so the doStartTag result is not used and doEndTag
	 * writes the text to the current output. The handler goes back to the pool on both paths; true
	 * is returned only for SKIP_PAGE.
	 */
	private boolean _jspx_meth_fmt_message_0(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag _jspx_th_fmt_message_0 = (MessageTag) this._jspx_tagPool_fmt_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_0.setParent(null);
		_jspx_th_fmt_message_0.setKey("webclient.admin.traps.selectoid");
		_jspx_th_fmt_message_0.doStartTag();
		if (_jspx_th_fmt_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			this._jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_0);
			return true;
		}
		this._jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_0);
		return false;
	}

	/**
	 * Same steps as the first message method, but with the key "OK"; its text becomes the value
	 * submitted for setparameters.
	 */
	private boolean _jspx_meth_fmt_message_1(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag _jspx_th_fmt_message_1 = (MessageTag) this._jspx_tagPool_fmt_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
		_jspx_th_fmt_message_1.setParent(null);
		_jspx_th_fmt_message_1.setKey("OK");
		_jspx_th_fmt_message_1.doStartTag();
		if (_jspx_th_fmt_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			this._jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_1);
			return true;
		}
		this._jspx_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_1);
		return false;
	}
}
