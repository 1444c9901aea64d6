/*
 * Renders a device picker: a filter dropdown of category optgroups, an available-devices list, a
 * selected-devices list, move buttons, Update and Cancel buttons, and inline JavaScript that keeps
 * both lists and their lookup objects in step. _jspInit must run first, because it builds the four
 * tag handler pools that every later step borrows from; _jspDestroy releases them. _jspService
 * writes the static markup in order and calls message, writeCategories and writeDevices at the
 * points where localized text or request data belongs. Each helper takes a handler from a pool,
 * binds it to the current pageContext, runs its start, body and end steps, and returns it. Request
 * attributes categoryMap, defaultDevices and selectedDevicesMap, and the operation and forwardPage
 * parameters, decide what is written.
 */
package com.me.webclient.admin.jsp;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;

/**
 * The HttpJspBase lifecycle calls _jspInit once, _jspService once per request and _jspDestroy at
 * shutdown, so the pool fields are shared by all concurrent requests to this servlet.
 */
public final class RBApplyDevices_jsp extends HttpJspBase
    implements JspSourceDependent {


  /**
   * Shared by every instance; it supplies the per-request page contexts and the application's
   * expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * The handlers of the page's fmt:message, c:out, c:forEach and c:if tags.
   */
  private TagHandlerPool messageKeyPool;
  /**
   * The value helper draws every c:out handler from this pool, so one pool serves both loop
   * helpers.
   */
  private TagHandlerPool outValuePool;
  /**
   * Nested loops also draw from this pool: while the outer handler is checked out, get returns a
   * separate instance for the inner loop.
   */
  private TagHandlerPool forEachPool;
  /**
   * Used only for the single c:if that decides whether preselected devices are serialized on load.
   */
  private TagHandlerPool ifTestPool;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // The pools are created here so they exist before the first request, since every helper calls
    // get and reuse on them.
    messageKeyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    outValuePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    forEachPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    ifTestPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // After release the pools hold no handlers and must not be used again, so this runs only when
    // the servlet is taken out of service.
    messageKeyPool.release();
    outValuePool.release();
    forEachPool.release();
    ifTestPool.release();
  }

  /**
   * Writes the markup and script, with the categories (categoryMap), the available devices
   * (defaultDevices) and the selected ones (selectedDevicesMap) of the request's attributes. The
   * operation and forwardPage parameters decide whether the load handler copies the selected ones.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final javax.servlet.jsp.PageContext pageContext;
javax.servlet.http.HttpSession session = null;
final javax.servlet.ServletContext application;
final javax.servlet.ServletConfig config;
javax.servlet.jsp.JspWriter out = null;
final java.lang.Object page = this;
// Keeps the original writer so the catch block can still reach and clear it, even if out has
// changed by then.
javax.servlet.jsp.JspWriter _jspx_out = null;
javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context creates the writer, so it applies to
      // everything written below.
      response.setContentType("text/html");
      // No error page URL, a session is joined or created, and output is buffered in 8192 bytes
      // with autoflush on, so a page larger than the buffer is already partly committed when an
      // error occurs.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"/webclient/common/js/filterselectbox.js\"></script>\n");
      // The select's first option has the value "search", and populateDiv treats that value as a
      // request for the text box. The category optgroups follow it inside the same select, so the
      // category options come after the Search option in option indexing.
      out.write("<table width=\"564\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody>\n  <tr><td valign=\"top\"  class=\"txtGlobal\">\n    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" id=\"devicesform\"><tbody>\n\t<tr><td align=\"left\" valign=\"top\">\n    <div id=\"wfattribScheduleTabid\" style=\"margin-top:0;\">\n     <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody>\n\t <tr><td valign=\"top\" align=\"left\">\n        <table width=\"100%\"  cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody>\n         <tr>\n          <td width=\"2%\" height=\"15\">&nbsp;</td>\n\t      <td class=\"txtGlobal\"   width=\"42%\" >           \n\t\t\t\t<div id=\"searchDeviceSrcdiv\" style=\"float:left; display:block; padding-top:15px;\">\n\t\t\t\t <select id=\"filterObjSelect\" onchange=\"populateDiv(this)\" class=\"txtGlobal\" style=\"width:220px\">   \n\t\t\t\t <optgroup label=\"Search\">\t\t\n\t\t\t\t <option value=\"search\">");
      message(pageContext, "Search");
      out.write("</option>\t\t\t\t \n\t\t\t\t  ");
      // Writes only the optgroups. If categoryMap is missing or empty, the Search group is the
      // only content.
      writeCategories(pageContext);
      out.write("\n\t\t\t\t </select>\n\t\t\t\t </div>\n\t\t\t\t <div id=\"searchDeviceSrcTxtdiv\" style=\"display:none; z-index:200;\">\n\t\t\t\t\t   <div style=\"padding:2px 10px 0 3px; disply:block;\" class=\"txtGlobal\">");
      message(pageContext, "Search");
      // Each keyup filters objectsSrc against baseContents, the full map of available devices,
      // rather than against the options currently shown.
      out.write("</div>\n\t\t\t\t\t   <div style=\"clear:both; float:left;\">\n\t\t\t\t\t\t<input type=\"text\" id=\"searchTxt\" name=\"searchDeviceSrc\"  onkeyup=\"searchData(baseContents,document.getElementById('objectsSrc'),this.value)\" class=\"tableOne routerFormStyle\" size=\"27\" />\n\t\t\t\t\t   </div>\n\t\t\t\t\t\t<div style=\"float:left; padding:4px 0px 0px 10px;\"><a onClick=\"closeSearchTxtDiv();\"><img src=\"/webclient/common/images/del.gif\" border=0 align=\"absmiddle\" /></a></div>\n\t\t\t\t </div>\n\t\t </td>\n\t    <td width=\"12%\" class=\"txtGlobal\"></td>\n\t    <td  width=\"42%\" class=\"txtGlobal\">\n       <div class=\"txtGlobal\" style=\"float:left; padding:2px 10px 0 3px;\">");
      message(pageContext, "Search");
      out.write("</div>\n");
      // The matching filter for the selected list reads baseContentsDest.
      out.write("\t   <div style=\"float:left;\">\n\t    <input type=\"text\" name=\"searchDeviceDest\"  onkeyup=\"searchData(baseContentsDest,document.getElementById('objectsDest'),this.value)\" size=\"27\"  class=\"tableOne routerFormStyle\" />\n\t   </div>\n         </td>\n\t   <td width=\"2%\" class=\"txtGlobal\"></td></tr>\n\t   <tr>\n\t\t<td width=\"2%\" height=\"20\">&nbsp;</td>\n\t\t<td  width=\"42%\" class=\"txtGlobal\"></td>\n\t      <td width=\"12%\" class=\"txtGlobal\"></td>\n\t\t<td  width=\"42%\" class=\"txtGlobal\"></td>\n\t\t<td width=\"2%\" class=\"txtGlobal\"></td>\n\t   </tr>\n\t   <tr>\n\t\t<td width=\"2%\" height=\"20\">&nbsp;</td>\n\t\t<td  width=\"42%\" class=\"txtGlobalBold\" style=\"padding-left:3px;\">");
      message(pageContext, "webclient.general.availabledevices");
      out.write("</td>\n\t    <td width=\"12%\" class=\"txtGlobal\"></td>\n\t\t<td  width=\"42%\" class=\"txtGlobalBold\" style=\"padding-left:3px;\">");
      message(pageContext, "webclient.general.selecteddevices");
      out.write("</td>\n\t\t<td width=\"2%\" class=\"txtGlobal\"></td>\n\t   </tr>\n\t   <tr>\n\t\t<td width=\"2%\" height=\"15\">&nbsp;</td>\n\t\t<td  width=\"42%\" class=\"tableOne\" valign=\"top\">\t\t\t\t\n");
      // The name is the form field that is submitted, and the id is what every script function
      // below looks up.
      out.write("\t\t\t <select name=\"availableDevicesStr\" multiple=\"multiple\" class=\"Scrollable txtGlobal\" id=\"objectsSrc\">\n\t      ");
      // Available devices come from the defaultDevices attribute. The load handler later drops any
      // that also appear among the selected ones.
      writeDevices(pageContext, "${defaultDevices}");
      out.write("\n           </select>\n\t\t</td>\n\t     <td width=\"12%\" class=\"txtGlobal\" align=\"center\">\n\t      <table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t <tr><td align=\"center\">\n\t\t  <div id=\"mvSrcToDest\" class=\"btn\" onclick=\"moveThings('objectsSrc', 'objectsDest', baseContents, baseContentsDest)\">\t\t\n\t\t\t<img src=\"/webclient/common/images/spacer.gif\" />\n\t\t   </div></td></tr>\n\t\t <tr><td>&nbsp;</td></tr>\n\t\t <tr><td align=\"center\">\n\t\t   <div id=\"mvDestToSrc\" class=\"btn\" onclick=\"moveThings('objectsDest', 'objectsSrc', baseContentsDest, baseContents);\">\n");
      out.write("\t\t\t<img src=\"/webclient/common/images/spacer.gif\" />\n\t\t   </div></td></tr>\n\t\t</table></td>\t\t    \n\t\t<td  width=\"42%\"  class=\"tableOne\">\n\t\t <select name=\"selectedDevicesStr\" multiple=\"multiple\" class=\"Scrollable txtGlobal\" id=\"objectsDest\">\n\t\t ");
      // Selected devices come from selectedDevicesMap. Their option values are compared with the
      // available ones by value only.
      writeDevices(pageContext, "${selectedDevicesMap}");
      out.write("\n              </select></td>\n\t\t<td width=\"2%\" class=\"txtGlobal\"></td>\n\t\t</tr></tbody></table>\n\t      </td></tr></tbody>\n\t     </table></div>\n         </td></tr></tbody>\n        </table></td></tr>\n\t<tr><td>\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n");
      out.write("       <tr>\n\t   <td height=\"32\"><img src=\"/webclient/common/images/spacer.gif\" /></td><td></td>\n\t   <td><img src=\"/webclient/common/images/spacer.gif\" /></td>\n\t</tr>\n\t<tr>\n      <td><img src=\"/webclient/common/images/spacer.gif\" /></td>\n\t  <td width=\"300\">\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t  <!--Button for Finish and Cancel-->\n\t  <div style=\"float: right;\" onclick=\"hideWfDiv(1);\" class=\"btn\">\n\t\t\t<span class=\"btnLeft\">");
      message(pageContext, "Cancel");
      out.write("</span>\n\t\t\t<span class=\"btnRight\">&nbsp;</span>\n\t</div>\n\t\t<div class=\"btn\" onclick=\"updateWfDevices();\" style=\"float: right; margin-right: 8px;\">\n\t\t   <span class=\"btnLeft\">&nbsp;&nbsp;");
      message(pageContext, "webclient.button.Update");
      // baseContents and baseContentsDest are global value-to-text maps mirroring the two lists.
      // moveThings and getFilteredList keep them current, and the search boxes read them.
      out.write("&nbsp;&nbsp;</span>\n\t\t   <span class=\"btnRight\">&nbsp;</span>\n\t\t</div>\t\t\n\t\t<!--End Button for Finish and Cancel-->\n       </td>\n\t  <td width=\"10\"><img src=\"/webclient/common/images/spacer.gif\" /></td>\n    </tr>\n   </tbody></table>\n\t</td></tr>\n   </tbody></table>\n\n<script type=\"text/javascript\">\n\nbaseContents = new Object();\nbaseContentsDest = new Object();\n");
      // On document ready this handler removes from objectsSrc every option whose value is already
      // in objectsDest, then fills both maps from the lists. It then selects filter option 4, the
      // same index that prevIndex starts at.
      out.write("\n$(document).ready(applyDevicesOnLoadCall);\n\nfunction applyDevicesOnLoadCall() {\n\tvar destList = window.document.getElementById(\"objectsDest\");\n\tvar srcList = window.document.getElementById(\"objectsSrc\");\n\tfor (var i=0; i<destList.length; i++) {\n\t\tfor (var j=0; j<srcList.length; j++ ) {\n\t\t\tif (destList.options[i].value == srcList.options[j].value) {\n\t\t\t\tsrcList.options[j] = null;\n\t\t\t}\n\t\t}\n\t}\t\n\tloadContents(\"objectsSrc\", baseContents);\t\t//No I18N\n\tloadContents(\"objectsDest\", baseContentsDest);\t\t//No I18N\n\tdocument.getElementById(\"filterObjSelect\").options[4].selected = true;\n\t");
      // The test is evaluated on the server. Its body is written into the load handler only when
      // operation is showModifyWorkflow or showCopyAs, or forwardPage is snapshot.
      IfTag copyDevices = (IfTag) ifTestPool.get(IfTag.class);
      copyDevices.setPageContext(pageContext);
      copyDevices.setParent(null);
      copyDevices.setTest("${param.operation eq 'showModifyWorkflow' || param.operation eq 'showCopyAs' || param.forwardPage eq 'snapshot'}");
      // A true test makes doStartTag include the body once. The body briefly selects all
      // objectsDest options, because a multiple select serializes only selected options, so the
      // preselected devices count as chosen without the user pressing Update.
      if (copyDevices.doStartTag() != Tag.SKIP_BODY) {
        out.write("\t\n\t if ($(\"#objectsDest option\").length > 0) {\t \n\t    $(\"#objectsDest option\").attr(\"selected\", true);\t\t\t//No I18N\t\n\t    applyDevicesTabParams = $(\"#workType1\").find(\"*\").serializeArray();\n\t    $(\"#objectsDest option\").attr(\"selected\", false);\t\t//No I18N\t\t\n\t }\n\t");
      }
      // doEndTag must finish before reuse returns the handler to the pool. After that, copyDevices
      // may be handed to another request and must not be touched.
      copyDevices.doEndTag();
      ifTestPool.reuse(copyDevices);
      out.write("\n}\n\nfunction removeDevices() {\n\t$(\"#showSel1\").text(\"\");\n");
      // removeDevices moves only the options currently selected in objectsDest back to objectsSrc,
      // but it clears applyDevicesTabParams entirely. updateWfDevices refuses an empty selected
      // list with an alert and returns false; otherwise it shows the comma-joined option texts in
      // showSel1 and serializes #workType1.
      out.write("\thideWfDiv(1);\t\n\tmoveThings('objectsDest', 'objectsSrc', baseContentsDest, baseContents);\t\t//No I18N\t\n\tapplyDevicesTabParams = [];\n}\n\nfunction updateWfDevices() {\t\t\n\tif ($(\"#objectsDest option\").length == 0 ) {\n\t\talert(\"");
      message(pageContext, "webclient.general.selectdevices");
      // loadContents records each option of a list as value-to-text in the given map, so a later
      // search can rebuild the list from it. applyClass restripes every option starting from
      // SelOddWhite.
      out.write("\");\n\t\treturn false;\t\t\n\t}\n\t$(\"#showSel1\").text($.map($(\"#objectsDest option\"), function(e) {\t  \t\t//No I18N\n\t    return $(e).text(); \n\t}).join(\", \"));\t\n\thideWfDiv(1);\n\t$(\"#objectsDest option\").attr(\"selected\", true);\t\t\t\t\t//No I18N\n\tapplyDevicesTabParams = $(\"#workType1\").find(\"*\").serializeArray();\n\t$(\"#objectsDest option\").attr(\"selected\", false);\t\t\t\t\t//No I18N\n\treturn true;\t\n}\n\nfunction loadContents(objID, objContainer) {\n\tvar srcList = window.document.getElementById(objID);\n\tvar len = srcList.length;\n\tfor (var i = 0; i < len; i++) {\n\t\tobjContainer[srcList.options[i].value] = srcList.options[i].text;\n\t}\n}\n\nfunction applyClass(optID) {\n\tvar optionList = document.getElementById(optID);\n\tvar len = optionList.length;\n\tvar class1 = \"SelOddWhite\";\t\t\t//No I18N\n");
      // Choosing "search" swaps in the text box. Any other choice remembers its index and asks the
      // server for that filter's devices, naming getFilteredList as the callback. For example,
      // choosing the option at index 6 sets prevIndex to 6 and requests filter=<its value>.
      // closeSearchTxtDiv clears the text, reselects the remembered filter and shows the full
      // available list again.
      out.write("\tfor (var i=0; i<len; i++) {\n\t\toptionList.options[i].className = class1;\n\t\tclass1 = (class1 == \"SelOddWhite\") ? \"SelEvenGray\" : \"SelOddWhite\";\t\t//No I18N\n\t}\t\n}\n\nvar prevIndex = 4;\nfunction populateDiv(ele){\n\tvar seltxt = ele.options[ele.selectedIndex].value;\t\n\tif (seltxt.trim() == 'search') {\t\t\n\t\tdocument.getElementById('searchDeviceSrcdiv').style.display = \"none\";\n\t\tdocument.getElementById('searchDeviceSrcTxtdiv').style.display = \"block\";\n\t} else {\n\t\tprevIndex = ele.selectedIndex;\n\t\timportxml(\"/admin/RunBookAdmin.do?operation=getFilteredList&filter=\"+ele.value,\"getFilteredList\");\t//No I18N\n\t}\n}\n\nfunction closeSearchTxtDiv() {\n\tdocument.getElementById(\"searchTxt\").value = \"\";\n\tif (prevIndex != \"\") {\n\t   document.getElementById(\"filterObjSelect\").options[prevIndex].selected = true;\n\t}\n\tsearchData(baseContents,document.getElementById('objectsSrc'),\"\");\n\tdocument.getElementById('searchDeviceSrcTxtdiv').style.display = \"none\";\n\tdocument.getElementById('searchDeviceSrcdiv').style.display = \"block\";\n}\n\n//Method duplicated from filterselectbox.js file \n");
      // copyContents rebuilds a select from a map, skipping entries whose text is null, with
      // alternating stripes. getFilteredList replaces objectsSrc and baseContents with the devices
      // in the XML response, leaving out ids already in objectsDest. Each device element needs id
      // and name children with text, because firstChild.data is read directly.
      out.write("\nfunction copyContents(objContent,toObj) {\n    clearSelectObj(toObj);\n    var count = 0;\n    var optionList = null;\n    var class1 = \"SelOddWhite\";\t\t\t//No I18N\n    for(var value in objContent) {\n        var text = objContent[value];\n\tif (text != null) {\t\t\n\t\ttoObj.options[count] = new Option(text, value,false,false);\n\t\ttoObj.options[count++].className = class1;\n\t\tclass1 = (class1 == \"SelOddWhite\") ? \"SelEvenGray\" : \"SelOddWhite\";\t\t//No I18N\t\n        }\n    }\n}\n\n\nfunction getFilteredList(response) {\n\t$(\"#objectsSrc option\").remove();\n\tbaseContents = new Object();\n\tvar result    = response.getElementsByTagName('device');\n\tvar srcList = window.document.getElementById(\"objectsSrc\");\n\tvar destList = window.document.getElementById(\"objectsDest\");\n\t\n\tvar pos = 0;\n\tvar class1 = \"SelOddWhite\";\t\t\t//No I18N\n\tfor (var i = 0 ; i < result.length ; i++) {\n\t\tvar device = result[i];\n\t\tvar id = device.getElementsByTagName('id')[0].firstChild.data;\t\t\n\t\tif (!isexist(destList, id)) {\n\t\t\tvar displayname = device.getElementsByTagName('name')[0].firstChild.data;\n");
      // The first new stripe continues from the last destination option: if it is SelOddWhite, the
      // next added option is SelEvenGray. The loop runs backwards so that removing
      // srcList.options[i] does not shift options not yet visited. A selected option already
      // present in the destination is removed from the source without being added again.
      out.write("\t\t\tsrcList.options[pos] = new Option(displayname, id);\n\t\t\tsrcList.options[pos].className = class1;\n\t\t\tclass1 = (class1 == \"SelOddWhite\") ? \"SelEvenGray\" : \"SelOddWhite\";\t\t\t//No I18N\n\t\t\tbaseContents[id] = displayname;\n\t\t\tpos++;\n\t\t}\n\t}\n}\n\nfunction moveThings(srcID, destID, srcContainer, destContainer) {\n\tvar srcList = window.document.getElementById(srcID);\n\tvar destList = window.document.getElementById(destID);\n\tvar len = destList.length;\n\tvar class1 = \"SelOddWhite\";   \t\t//No I18N \n\tif (len >0){\n\tclass1 = (destList.options[len-1].className == \"SelOddWhite\") ? \"SelEvenGray\" : \"SelOddWhite\";\n\t}    \n\tfor (var i = srcList.length-1; i >= 0; i--) {\n\t\tif ((srcList.options[i] != null) && (srcList.options[i].selected)) {\n\t\t    var value = srcList.options[i].value;\n\t\t    var displayName = srcList.options[i].text;\n\t\t    if (!isexist(destList,value)) {\t\t\t\n\t\t\tdestList.options[len] = new Option(displayName, value);\n\t\t\tdestList.options[len].className = class1;\n\t\t\tclass1 = (class1 == \"SelOddWhite\") ? \"SelEvenGray\" : \"SelOddWhite\";\t\t//No I18N\n");
      // isexist scans the list by option value only, so two devices with the same value and
      // different text count as one. validateDeviceSelection first runs updateWfDevices when
      // #workType1 is shown, then requires a non-empty applyDevicesTabParams.
      out.write("\t\t\tdestContainer[value] = displayName;\t\t\t\n\t\t\tdelete srcContainer[value];\n\t\t\tlen++;\n\t\t    }\n\t\t    srcList.options[i] = null;\n\t\t}\n\t}\n\tapplyClass(\"objectsSrc\");\t\t\t//No I18N\n}\n\nfunction isexist(destList,str) {\n\tvar len = destList.length;\n\tfor (var i = destList.length-1; i >= 0; i--) {\n\t\tvar value = destList.options[i].value;\n\t\tif (value == str) {\n\t\t\treturn true;\n\t\t}\n\t\tlen++;\n\t}\n\treturn false;\n}\n\nfunction validateDeviceSelection() {\t\t\n\tif ($(\"#workType1\").css(\"display\") == 'block') {\n\t\tif (!updateWfDevices()) {\n\t\t\treturn false;\n\t\t}\t\n\t}\n\tif (applyDevicesTabParams.length == 0 ) {\n\t\talert(\"");
      // The same localized alert text as in updateWfDevices is used when the serialized selection
      // is empty.
      message(pageContext, "webclient.general.selectdevices");
      // On an empty selection it switches to workflow tab 1 and clears both the summary text and
      // the saved parameters before returning false.
      out.write("\");\n\t\tswapWorkflow(1);\n\t\t$(\"#showSel1\").text(\"\");\n\t\tapplyDevicesTabParams = [];\n\t\treturn false;\t\t\n\t}\n\treturn true;\t\n}\n\n</script>\n<!--  $Id$ -->\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is swallowed without clearing
      // output or reporting an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means output is unbuffered and nothing can be cleared. Otherwise
        // pending output is dropped so the error response starts clean; clearBuffer fails if the
        // response is already committed, and that failure is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // With a page context, the page's error handling takes over. Without one, the error
        // surfaces as a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // Runs even after an exception, so the page context obtained above is always returned to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the key's text, as fmt:message does.
   */
  private void message(javax.servlet.jsp.PageContext pageContext, String key) throws javax.servlet.jsp.JspException {
    // setPageContext and setParent must come before the key and the tag methods. With only a key
    // set, the text comes from the page's localization context, and MessageTag writes it when
    // doEndTag runs.
    MessageTag tag = (MessageTag) messageKeyPool.get(MessageTag.class);
    tag.setPageContext(pageContext);
    tag.setParent(null);
    tag.setKey(key);
    tag.doStartTag();
    tag.doEndTag();
    messageKeyPool.reuse(tag);
  }

  /**
   * Writes the expression's value escaped, as c:out does, inside the loop that sets its variable.
   */
  private void value(javax.servlet.jsp.PageContext pageContext, Tag loop, String expression) throws javax.servlet.jsp.JspException {
    // The parent is the enclosing loop, and the expression reads the loop's var from page scope,
    // so this must be called inside that loop's body. OutTag escapes XML by default, so a key a<b
    // is written as a&lt;b.
    OutTag tag = (OutTag) outValuePool.get(OutTag.class);
    tag.setPageContext(pageContext);
    tag.setParent(loop);
    tag.setValue(expression);
    tag.doStartTag();
    tag.doEndTag();
    outValuePool.reuse(tag);
  }

  /**
   * One optgroup per entry of categoryMap, labelled with its key, holding one option per entry of
   * its value.
   */
  private void writeCategories(javax.servlet.jsp.PageContext pageContext) throws java.io.IOException, javax.servlet.jsp.JspException {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // categoryMap is iterated as map entries, so categories.key is the optgroup label and
    // categories.value is itself iterated for the options. The inner handler comes from the same
    // pool while this one is still checked out.
    ForEachTag categories = (ForEachTag) forEachPool.get(ForEachTag.class);
    categories.setPageContext(pageContext);
    categories.setParent(null);
    categories.setItems("${categoryMap}");
    categories.setVar("categories");
    try {
      // SKIP_BODY here means there are no categories, and the do-while then never runs. The same
      // holds for the inner loop and a category with no items.
      if (categories.doStartTag() != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t   <optgroup label=\"");
          value(pageContext, categories, "${categories.key}");
          out.write("\">");
          ForEachTag catItems = (ForEachTag) forEachPool.get(ForEachTag.class);
          catItems.setPageContext(pageContext);
          catItems.setParent(categories);
          // Each inner item must also expose key and value: the key becomes the option value and
          // the value its visible text.
          catItems.setItems("${categories.value}");
          catItems.setVar("catItem");
          try {
            if (catItems.doStartTag() != Tag.SKIP_BODY) {
              do {
                out.write("\n\t\t\t\t\t<option value=\"");
                value(pageContext, catItems, "${catItem.key}");
                out.write("\">");
                value(pageContext, catItems, "${catItem.value}");
                out.write("</option>");
              } while (catItems.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
            }
            // doEndTag ends the inner loop before its finally block resets and returns it.
            // Returning it inside each outer pass lets the next category reuse the same instance.
            catItems.doEndTag();
          } finally {
            catItems.doFinally();
            forEachPool.reuse(catItems);
          }
        } while (categories.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }
      categories.doEndTag();
    } finally {
      // doFinally clears the loop's per-run state, and it must run before reuse, even when writing
      // fails, so the pooled handler is clean for the next caller.
      categories.doFinally();
      forEachPool.reuse(categories);
    }
  }

  /**
   * One option per entry of the devices' map: the key is its value, the value its text. The
   * classes alternate from SelOddWhite, as the page's c:set and c:choose of myCSS have them.
   */
  private void writeDevices(javax.servlet.jsp.PageContext pageContext, String items) throws java.io.IOException, javax.servlet.jsp.JspException {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    ForEachTag devices = (ForEachTag) forEachPool.get(ForEachTag.class);
    devices.setPageContext(pageContext);
    devices.setParent(null);
    // items is an EL expression naming a request-scope map, for example "${defaultDevices}". Each
    // entry's key becomes the option value and its value the option text.
    devices.setItems(items);
    devices.setVar("device");
    // The stripe class is tracked in Java rather than EL. It starts at SelOddWhite on each call,
    // so both lists begin with the same stripe.
    String myCSS = "SelOddWhite";
    try {
      if (devices.doStartTag() != Tag.SKIP_BODY) {
        do {
          out.write("\n\t       <option value=\"");
          value(pageContext, devices, "${device.key}");
          // myCSS is only ever one of the two fixed class names, so it is written unescaped. Only
          // the key and text pass through value.
          out.write("\" class=\"" + myCSS + "\">");
          value(pageContext, devices, "${device.value}");
          out.write("</option>");
          // Flips after every written option: three devices get SelOddWhite, SelEvenGray and
          // SelOddWhite, matching the striping in applyClass and moveThings.
          myCSS = myCSS.equals("SelOddWhite") ? "SelEvenGray" : "SelOddWhite";
        } while (devices.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }
      devices.doEndTag();
    } finally {
      devices.doFinally();
      forEachPool.reuse(devices);
    }
  }
}
