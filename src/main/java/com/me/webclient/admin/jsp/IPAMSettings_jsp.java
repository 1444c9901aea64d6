/*
 * Serves an admin settings page in two modes, chosen by whether the request has an "action"
 * parameter. With the parameter, it runs OpUtilsRequestUtil.processAdminSettingsForm (only when
 * CommonUtil.isOpUtilsInstalled is true) and prints a plain-text "Success,<message>" or
 * "Failure,<message>" reply, which the page's own ajaxCallToOpUtils script requests with
 * action=sync and splits at the first comma. Without the parameter, it writes a page with
 * client-side validation and request scripts, a hidden message table, a form showing this host's
 * name and address beside disabled protocol and port fields, and a trailing script that fills
 * those fields and shows any returned message. Localized labels come from fmt:message handlers in
 * a shared pool that _jspInit must create before the first request and _jspDestroy releases.
 * Values written inside JavaScript string literals pass through escapeJsString.
 */
package com.me.webclient.admin.jsp;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.oputils.CommonUtil;
import com.adventnet.oputils.OpUtilsRequestUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.Properties;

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

/**
 * Jasper's HttpJspBase drives the lifecycle: _jspInit once, then _jspService for each request,
 * then _jspDestroy when the servlet is taken out of service.
 */
public final class IPAMSettings_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared factory that hands out and takes back the PageContext for each request and supplies the
   * application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Not assigned anywhere in this class, so getDependants returns null.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Pool of MessageTag handlers borrowed and returned by all fifteen _jspx_meth_fmt_message_N
   * helpers; it is null until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_fmt_message_key;
  /**
   * Both this and the instance manager below are looked up from the servlet config in _jspInit.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  private static String escapeJsString(String s) {
    if (s == null) {
      return "null";
    }
    // The extra 16 chars are headroom for a few escapes; the builder grows by itself when a value
    // needs more.
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        // The backslash is doubled first in meaning, so an existing backslash in the value cannot
        // combine with the next char into a new escape.
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        // Raw line breaks would end a JavaScript string literal early, so they are written as
        // escape sequences.
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        case '&': sb.append("\\u0026"); break;
        // U+2028 and U+2029 count as line terminators inside string literals for older JavaScript
        // engines, so they are escaped like \n.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        // Every other char, tabs and other control chars included, is copied unchanged.
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Runs once before any request; _jspService and every tag helper depend on the pool created
   * here.
   */
  public void _jspInit() {
    _jspx_tagPool_fmt_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Hands the pooled tag handlers back; no helper may borrow from the pool after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_fmt_message_key.release();
  }

  /**
   * Handles one request; output goes through the page context's buffered writer, and the finally
   * block releases that context on every exit, including the early returns after a tag helper.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html;charset=UTF-8");
      // Arguments are the error page URL (none), session required, an 8192-byte buffer and
      // auto-flush, so output reaches the client in buffered chunks.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      // The servlet context and config are fetched here and their return values are discarded.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // Written before the branch, so the AJAX reply also starts with this comment and blank
      // lines; the client only looks for "Success" and for the first comma, and this prefix
      // contains neither.
      out.write("<!--$Id$-->\n\n\n\n\n\n\n\n\n");


String ip = "";
String hostName = "";
// Resolves this machine's name and address on both paths, before the action check; an
// UnknownHostException here goes to the catch block and is handled as a page exception.
InetAddress inetAddress = InetAddress.getLocalHost();
ip = inetAddress.getHostAddress();
hostName = inetAddress.getHostName();
// Localized progress text that the page script puts into the message cell while the sync request
// is in flight.
String pleaseWait = NmsUtil.GetString("webclient.admin.oputils.syncInProgress");
// Any non-null value, including an empty string, selects the short text reply instead of the full
// page.
String reqparam = request.getParameter("action");
if(reqparam != null)
{
	Properties oputilsURLProperties = null;
	// When the check fails, the properties stay null and the reply holds only the leading prefix
	// and trailing text. The client then takes its failure path, and because that text has no
	// comma, indexOf returns -1, substring(0) keeps all of it, and the whole text is shown.
	if(CommonUtil.isOpUtilsInstalled()){
		oputilsURLProperties = OpUtilsRequestUtil.processAdminSettingsForm(request);
	}
	if(oputilsURLProperties != null){
		// Both lines can be printed in one reply. The client tests for "Success" anywhere in the
		// text, so a reply carrying both shows the success icon. Example: "Success,Saved" yields
		// the message Saved, since only the first comma splits, and any later commas stay in the
		// text.
		if(oputilsURLProperties.getProperty("MESSAGE")!=null){
			out.println("Success,"+oputilsURLProperties.getProperty("MESSAGE"));
		}
		if(oputilsURLProperties.getProperty("ERROR_MESSAGE")!=null){
			out.println("Failure,"+oputilsURLProperties.getProperty("ERROR_MESSAGE"));
		}
	}
}
else
{
      // Page mode begins with validateIPAMSettingsForm, which rejects a port that is empty, not a
      // number, contains a dot or is negative. Examples: "80.5" fails the dot test, "-1" fails the
      // < 0 test and "8080" passes. The alert text is whatever the tag helper writes between the
      // quotes.
      out.write("\n<script>\n\nfunction validateIPAMSettingsForm()\n{\n    var httpPort  = document.setIPAM.httpport.value;\n    if(httpPort == \"\" || isNaN(httpPort) || httpPort.indexOf('.') != -1 || httpPort < 0)\n    {\n\t\talert(\"");
      // Each helper returns true only when its end tag asks to skip the rest of the page;
      // returning here stops all further output, and the finally block still releases the page
      // context.
      if (_jspx_meth_fmt_message_0(_jspx_page_context))
        return;
      out.write("\");\n\t\treturn false;\n    }\n    var httpsPort  = document.setIPAM.httpsport.value;\n    if(httpsPort == \"\" || isNaN(httpsPort) || httpsPort.indexOf('.') != -1 || httpsPort < 0)\n    {\n\t\talert(\"");
      if (_jspx_meth_fmt_message_1(_jspx_page_context))
        return;
      // ajaxCallToOpUtils first shows the progress image and text, then sends an asynchronous GET
      // with action=sync to this same page. At readyState 4 it picks the success or failure icon
      // by whether the reply contains "Success" and puts everything after the first comma into
      // msgTD.
      out.write("\");\n\t\treturn false;\n    }\n    return true;\n}\n\nfunction submitForm()\n{\n\tif(validateIPAMSettingsForm())\n\t{\n\t\tdocument.setIPAM.submit();\n\t}\n}\n\nfunction GetXmlHttpObject()\n{\n    try\n    {\n        // Firefox, Opera 8.0+, Safari\n        xmlHttp=new XMLHttpRequest();\n    }\n    catch (e)\n    {\n        // Internet Explorer\n        try\n        {\n            xmlHttp=new ActiveXObject(\"Msxml2.XMLHTTP\");  //No I18N\n        }\n        catch (e)\n        {\n            xmlHttp=new ActiveXObject(\"Microsoft.XMLHTTP\");  //No I18N\n        }\n    }\n    return xmlHttp;\n}\nfunction ajaxCallToOpUtils()\n{\n    var xmlHttp = GetXmlHttpObject();\n    if(xmlHttp == null)\n    {\n        alert (\"Your browser does not support AJAX!\");//No internationalization\n        return;\n    }\n    xmlHttp.open(\"GET\",\"/webclient/admin/jsp/IPAMSettings.jsp?action=sync\",true);  //No I18N\n    xmlHttp.onreadystatechange=function()\n    {\n        if(xmlHttp.readyState == 4)\n        {\n            var result = xmlHttp.responseText;\n            if(result.indexOf(\"Success\")!=-1){\n");
      out.write("                document.getElementById('messageTable').style.display='';\n                document.getElementById('msgImage').src='/webclient/devices/images/info-success.gif';\n                document.getElementById('msgTD').innerHTML=result.substring(result.indexOf(\",\")+1);\n            }else{\n\t\tdocument.getElementById('messageTable').style.display='';\n                document.getElementById('msgImage').src='/webclient/devices/images/info-failure.gif';\n                document.getElementById('msgTD').innerHTML=result.substring(result.indexOf(\",\")+1);\n            }\n        }\n    }\n    document.getElementById('messageTable').style.display='';\n    document.getElementById('msgImage').src='/webclient/common/images/progress_admin.gif';\n    document.getElementById('msgTD').innerHTML='");
      // Escaped because it lands inside a single-quoted literal that is assigned to innerHTML.
      out.print(escapeJsString(pleaseWait));
      // The message table starts hidden and is shown either by the sync script or by the trailing
      // script when a message is present; the form carries a hidden action=settings and posts to a
      // separate URL.
      out.write("';\n    xmlHttp.send(null);\n}\n\n</script>\n\t<br>\n        <table id='messageTable' style='display:none' width=\"60%\" height=\"32\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" class=\"infoMessage\">\n            <tbody>\n                <tr>\n                    <td><img id='msgImage' hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"#\"></td>\n                    <td id='msgTD' valign=\"middle\" align=\"center\">&nbsp;</td>\n                </tr>\n            </tbody>\n        </table>\n            \n        <form name='setIPAM' action=\"/admin/IPAMSettings.do\" method=\"get\" onsubmit=\"return validateIPAMSettingsForm();\">\n\n            <input type='hidden' name='action' value='settings' />\n\n            <table><tr><td height=\"100%\" valign=\"top\" style=\"border-right: 1px solid rgb(149, 196, 217); padding-top: 10px;\" width=\"75%\">\n                <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" align=\"center\">\n                    <tr>\n                        <td colspan=\"3\" valign=\"top\">\n                            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding-bottom:15px; border-bottom:1px solid #95C4D9;\">\n");
      out.write("                                <tr>\n                                    <td style=\"padding-bottom:12px; padding-top:5px;\"><span class=\"header2small\">");
      if (_jspx_meth_fmt_message_2(_jspx_page_context))
        return;
      out.write("</span></td>\n                                </tr>\n                                <tr>\n                                    <td class=\"txtPara\"> ");
      if (_jspx_meth_fmt_message_3(_jspx_page_context))
        return;
      out.write("</td>\n                                </tr>\n                            </table></td>\n                    </tr>\n                    <tr id=\"pluginSettings1\">\n                        <td colspan=\"3\"><span class=\"header2small\">");
      // This row holds only a header; the trailing script shows it when the plugin is absent and
      // hides it when the plugin is present, the opposite of the pluginSettings table.
      if (_jspx_meth_fmt_message_4(_jspx_page_context))
        return;
      out.write("</span></td>\n                    </tr>\n                    <tr>\n                        <td colspan=\"3\">\n                            <table id=\"pluginSettings\" border=0 cellspacing=0 cellpadding=5 width=100% class=\"rowPlainBlueTxt\">\n                                \n                                <tr style=\"height:28px;\">\n                                    <td width=150 align=\"left\" valign=\"top\">");
      if (_jspx_meth_fmt_message_5(_jspx_page_context))
        return;
      out.write("</td>\n                                    <td valign=\"top\">:</td>\n                                    <td><input type=\"text\" name=\"protocol\" value=\"");
      // The host name and address found by getLocalHost fill two read-only display fields.
      out.print(hostName);
      out.write("\" disabled class=\"routerFormStyle\" ></td>\n                                </tr>\n                                <tr style=\"height:28px;\">\n                                    <td width=150 align=\"left\" valign=\"top\">");
      if (_jspx_meth_fmt_message_6(_jspx_page_context))
        return;
      out.write("</td>\n                                    <td valign=\"top\">:</td>\n                                    <td><input type=\"text\" name=\"protocol\" value=\"");
      out.print(ip);
      out.write("\" disabled class=\"routerFormStyle\" ></td>\n                                </tr>\n                                <tr style=\"height:28px;\">\n                                    <td align=\"left\" width=\"150\">");
      if (_jspx_meth_fmt_message_7(_jspx_page_context))
        return;
      // The protocol and two port inputs start disabled and empty; the trailing script finds them
      // by id and sets their values.
      out.write("</td>\n                                    <td >:</td>\n                                    <td><input class=\"routerFormStyle\" disabled type='text' id='protocol' name='protocol' maxlength='5' size='6'/></td>\n                                </tr><tr style=\"height:28px;\">\n                                    <td align=\"left\" width=\"150\">");
      if (_jspx_meth_fmt_message_8(_jspx_page_context))
        return;
      out.write("</td>\n                                    <td >:</td>\n                                    <td><input class=\"routerFormStyle\" disabled type='text' id='httpport' name='httpport' maxlength='5' size='6'/></td>\n                                </tr>\n                                <tr style=\"height:28px;\">\n                                    <td align=\"left\" width=\"150\">");
      if (_jspx_meth_fmt_message_9(_jspx_page_context))
        return;
      // The sync image and the text link next to it both call ajaxCallToOpUtils.
      out.write("</td>\n                                    <td >:</td>\n                                    <td><input class=\"routerFormStyle\" disabled type='text' id='httpsport' name='httpsport' maxlength='5' size='6'/></td>\n                                </tr>\n                                <tr>\n                                    <td colspan=\"3\"><br>\n                                        <table><tr><td>&nbsp;&nbsp;&nbsp;<a style=\"cursor: pointer;\" onclick=\"ajaxCallToOpUtils()\" ><img src=\"/webclient/devices/images/Sync-Netflow.gif\" border=\"0\" height=\"35\"></a></td>\n                                                <td><a style=\"cursor: pointer;\" onclick=\"ajaxCallToOpUtils()\" >");
      if (_jspx_meth_fmt_message_10(_jspx_page_context))
        return;
      out.write("</a></td>\n                                            </tr></table>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n                </table>\n                    </td>\n                    <td align=\"top\" valign=\"top\" style=\"padding:4px; padding-top:0px;\">\n                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                            <tr>\n                                <td align=\"center\" style=\"padding-bottom:8px;\"><img src=\"/webclient/common/images/oputils_ad.gif\" width=\"250\" height=\"130\" border=\"0\" usemap=\"#MapMap\" /></td>\n                            </tr>\n                            <tr>\n                                <td><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                        <tr>\n                                            <td align=\"center\" style=\"padding-bottom:10px;\"><img src=\"/webclient/common/images/oputils_diagram.gif\" width=\"248\" height=\"274\" /></td>\n");
      out.write("                                        </tr>\n                                    </table></td>\n                            </tr>\n                            <tr>\n                                <td style=\"padding:4px;\"><table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"txtPara\">\n                                        <tr>\n                                            <td align=\"center\"><span class=\"txtPara\"><strong>");
      if (_jspx_meth_fmt_message_11(_jspx_page_context))
        return;
      out.write("\n                                                    </strong></span></td>\n                                        </tr>\n                                        <tr>\n                                            <td valign=\"top\" style=\"padding-top:15px;\"><ul class=\"bullet_square\">\n                                                  <li>");
      if (_jspx_meth_fmt_message_12(_jspx_page_context))
        return;
      // The two image-map areas take their href values from the messages in helpers 13 and 14.
      out.write("</li>\n                                                </ul></td>\n                                        </tr>\n                                    </table></td>\n                            </tr></table>\n                            </td>\n\t\t\t</tr>\n                </table>\n  <map name=\"MapMap\" id=\"MapMap\">\n    <area shape=\"rect\" coords=\"7,68,119,101\" href=\"");
      if (_jspx_meth_fmt_message_13(_jspx_page_context))
        return;
      out.write("\" target=\"_blank\" alt=\"Download OpUtils\" />\n    <area shape=\"rect\" coords=\"130,68,243,101\" href=\"");
      if (_jspx_meth_fmt_message_14(_jspx_page_context))
        return;
      out.write("\" target=\"_blank\" alt=\"About OpUtils\" />\n  </map>\n        </form>\n");

	// A second call to processAdminSettingsForm in page mode, made after the whole form has been
	// written; its properties drive the trailing script below.
	Properties oputilsURLProperties = null;
	if(CommonUtil.isOpUtilsInstalled()){
	    oputilsURLProperties = OpUtilsRequestUtil.processAdminSettingsForm(request);
	}

      out.write("\n\n<script>\n");

	// The installed check is made again here to choose which of the two panels is visible.
	if(!CommonUtil.isOpUtilsInstalled()){
      
      out.write("\ndocument.getElementById('pluginSettings').style.display='none';\ndocument.getElementById('pluginSettings1').style.display='block';\n");

	}else{
	
      out.write("\ndocument.getElementById('pluginSettings').style.display='block';\ndocument.getElementById('pluginSettings1').style.display='none';\n");

		// Only NEWPROTOCOL is tested. When it is present, all three fields take the NEW values,
		// and a missing NEWHTTPPORT or NEWHTTPSPORT then shows as the text null. When it is
		// absent, the plain PROTOCOL, HTTPPORT and HTTPSPORT values are used.
		if(oputilsURLProperties.getProperty("NEWPROTOCOL")!=null){ 

      out.write("\ndocument.getElementById('protocol').value = '");
      out.print(escapeJsString(oputilsURLProperties.getProperty("NEWPROTOCOL")));
      out.write("';\ndocument.getElementById('httpport').value = '");
      out.print(escapeJsString(oputilsURLProperties.getProperty("NEWHTTPPORT")));
      out.write("';\ndocument.getElementById('httpsport').value = '");
      out.print(escapeJsString(oputilsURLProperties.getProperty("NEWHTTPSPORT")));
      out.write("';\n\t");
 
		 }else{ 

      out.write("\ndocument.getElementById('protocol').value = '");
      out.print(escapeJsString(oputilsURLProperties.getProperty("PROTOCOL")));
      out.write("';\ndocument.getElementById('httpport').value = '");
      out.print(escapeJsString(oputilsURLProperties.getProperty("HTTPPORT")));
      out.write("';\ndocument.getElementById('httpsport').value = '");
      out.print(escapeJsString(oputilsURLProperties.getProperty("HTTPSPORT")));
      out.write("';\n\t");
   
		 }
	}
	
      out.write('\n');
      out.write('\n');
 // Unlike the AJAX reply, both blocks can run here, each one setting the same image and cell. The
 // error block is written second, so when both messages are present the failure icon and error
 // text are what remain visible.
 if(oputilsURLProperties != null){
	if(oputilsURLProperties.getProperty("MESSAGE")!=null){
	
      out.write("\n\tdocument.getElementById('messageTable').style.display='';\n\tdocument.getElementById('msgImage').src='/webclient/devices/images/info-success.gif';\n\tdocument.getElementById('msgTD').innerHTML='");
      // Escaped because the message becomes a single-quoted literal assigned to innerHTML.
      out.print(escapeJsString(oputilsURLProperties.getProperty("MESSAGE")));
      out.write("';\n\t");

	}
     if(oputilsURLProperties.getProperty("ERROR_MESSAGE")!=null){
	
      out.write("\n\tdocument.getElementById('messageTable').style.display='';\n\tdocument.getElementById('msgImage').src='/webclient/devices/images/info-failure.gif';\n\tdocument.getElementById('msgTD').innerHTML='");
      out.print(escapeJsString(oputilsURLProperties.getProperty("ERROR_MESSAGE")));
      out.write("';\n\t");

	}
 }
 
      out.write('\n');
 }
      // Runs on both paths. It closes the script element opened in page mode, and in the AJAX
      // reply it trails the message, so this text is part of what the client puts after the first
      // comma into msgTD.
      out.write("\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException marks a deliberate early end and is swallowed. Any other failure
      // discards buffered output when there is a buffer, then is routed through the page context's
      // exception handling, or wrapped in a ServletException if no context was obtained.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success, on failure and after the early returns, so each borrowed page context
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized port-validation message with a pooled MessageTag. It borrows a handler,
   * binds it to the page context, sets the key and runs the start and end tags, so the text goes
   * straight to the page writer. The handler goes back to the pool on both exits, and the method
   * returns true only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_fmt_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_0 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag, not nested inside another tag handler.
    _jspx_th_fmt_message_0.setParent(null);
    _jspx_th_fmt_message_0.setKey("webclient.admin.netflow.val.port");
    _jspx_th_fmt_message_0.doStartTag();
    // If doStartTag or doEndTag throws, neither reuse call is reached and the exception propagates
    // to the catch in _jspService.
    if (_jspx_th_fmt_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_0);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_0);
    return false;
  }

  /**
   * Uses the same key as the previous helper and supplies the alert text for an invalid HTTPS
   * port.
   */
  private boolean _jspx_meth_fmt_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_1 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_1.setParent(null);
    _jspx_th_fmt_message_1.setKey("webclient.admin.netflow.val.port");
    _jspx_th_fmt_message_1.doStartTag();
    if (_jspx_th_fmt_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_1);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_1);
    return false;
  }

  /**
   * Writes the panel heading at the top of the settings column, with the same borrow, run and
   * return pattern as the other helpers.
   */
  private boolean _jspx_meth_fmt_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_2 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent(null);
    _jspx_th_fmt_message_2.setKey("webclient.admin.oputils.settings");
    _jspx_th_fmt_message_2.doStartTag();
    if (_jspx_th_fmt_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_2);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_2);
    return false;
  }

  /**
   * Writes the descriptive paragraph under the panel heading.
   */
  private boolean _jspx_meth_fmt_message_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_3 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_3.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_3.setParent(null);
    _jspx_th_fmt_message_3.setKey("webclient.admin.oputils.message");
    _jspx_th_fmt_message_3.doStartTag();
    if (_jspx_th_fmt_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_3);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_3);
    return false;
  }

  /**
   * Writes the header inside the pluginSettings1 row, which the trailing script shows only when
   * the plugin is absent.
   */
  private boolean _jspx_meth_fmt_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_4 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_4.setParent(null);
    _jspx_th_fmt_message_4.setKey("webclient.admin.oputils.serverdetails");
    _jspx_th_fmt_message_4.doStartTag();
    if (_jspx_th_fmt_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_4);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_4);
    return false;
  }

  /**
   * Writes the label beside the host name field.
   */
  private boolean _jspx_meth_fmt_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_5 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_5.setParent(null);
    _jspx_th_fmt_message_5.setKey("webclient.admin.oputils.servername");
    _jspx_th_fmt_message_5.doStartTag();
    if (_jspx_th_fmt_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_5);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_5);
    return false;
  }

  /**
   * Writes the label beside the IP address field.
   */
  private boolean _jspx_meth_fmt_message_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_6 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_6.setParent(null);
    _jspx_th_fmt_message_6.setKey("webclient.admin.oputils.serverip");
    _jspx_th_fmt_message_6.doStartTag();
    if (_jspx_th_fmt_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_6);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_6);
    return false;
  }

  /**
   * Writes the label beside the protocol field.
   */
  private boolean _jspx_meth_fmt_message_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_7 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_7.setParent(null);
    _jspx_th_fmt_message_7.setKey("webclient.admin.oputils.protocol");
    _jspx_th_fmt_message_7.doStartTag();
    if (_jspx_th_fmt_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_7);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_7);
    return false;
  }

  /**
   * Writes the label beside the HTTP port field.
   */
  private boolean _jspx_meth_fmt_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_8 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_8.setParent(null);
    _jspx_th_fmt_message_8.setKey("webclient.admin.oputils.httpport");
    _jspx_th_fmt_message_8.doStartTag();
    if (_jspx_th_fmt_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_8);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_8);
    return false;
  }

  /**
   * Writes the label beside the HTTPS port field.
   */
  private boolean _jspx_meth_fmt_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_9 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_9.setParent(null);
    _jspx_th_fmt_message_9.setKey("webclient.admin.oputils.httpsport");
    _jspx_th_fmt_message_9.doStartTag();
    if (_jspx_th_fmt_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_9);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_9);
    return false;
  }

  /**
   * Writes the text of the link that starts the sync request.
   */
  private boolean _jspx_meth_fmt_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_10 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_10.setParent(null);
    _jspx_th_fmt_message_10.setKey("webclient.admin.oputils.sync");
    _jspx_th_fmt_message_10.doStartTag();
    if (_jspx_th_fmt_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_10);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_10);
    return false;
  }

  /**
   * Writes the bold heading in the right-hand column.
   */
  private boolean _jspx_meth_fmt_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_11 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_11.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_11.setParent(null);
    _jspx_th_fmt_message_11.setKey("webclient.admin.oputils.integrationbenefitsHead");
    _jspx_th_fmt_message_11.doStartTag();
    if (_jspx_th_fmt_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_11);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_11);
    return false;
  }

  /**
   * Writes the single bullet item under that heading.
   */
  private boolean _jspx_meth_fmt_message_12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_12 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_12.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_12.setParent(null);
    _jspx_th_fmt_message_12.setKey("webclient.admin.oputils.integrationbenefits");
    _jspx_th_fmt_message_12.doStartTag();
    if (_jspx_th_fmt_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_12);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_12);
    return false;
  }

  /**
   * Writes a message text used as the href of the first image-map area, so the link target comes
   * from the message resources.
   */
  private boolean _jspx_meth_fmt_message_13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_13 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_13.setParent(null);
    _jspx_th_fmt_message_13.setKey("webclient.admin.oputils.downloadLink");
    _jspx_th_fmt_message_13.doStartTag();
    if (_jspx_th_fmt_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_13);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_13);
    return false;
  }

  /**
   * Writes a message text used as the href of the second image-map area.
   */
  private boolean _jspx_meth_fmt_message_14(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_14 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_14.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_14.setParent(null);
    _jspx_th_fmt_message_14.setKey("webclient.admin.oputils.demoLink");
    _jspx_th_fmt_message_14.doStartTag();
    if (_jspx_th_fmt_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_14);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_14);
    return false;
  }
}
