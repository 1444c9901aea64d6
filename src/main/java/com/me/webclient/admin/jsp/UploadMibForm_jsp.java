/*
 * Renders a file-upload page whose multipart POST form, bound to a bean named UploadMibBean, posts
 * to /UploadMib.do. _jspService writes the page in a fixed order: a favicon link, then a skin
 * choice that either redirects by script or links a skin stylesheet, then a script that reloads
 * the parent frame after a success, then the form with its status banners, file field and buttons.
 * Each tag is run by a private helper that borrows a handler from a pool, sets it up, runs its
 * lifecycle and hands it back. A true result means a tag asked to end the page, and every caller
 * then stops at once. The pools are built in _jspInit and released in _jspDestroy, so the
 * container must call those before and after any service call.
 */
package com.me.webclient.admin.jsp;

import java.io.IOException;
import java.util.HashMap;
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
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.FileTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;
import org.apache.tomcat.InstanceManager;

/**
 * Servlet for one page, run by the container through _jspService; its tag pools are per instance
 * and are shared by every request this instance serves.
 */
public final class UploadMibForm_jsp
  extends HttpJspBase
  implements JspSourceDependent
{
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
  /**
   * Maps the path of each included fragment to its last-modified time in milliseconds, keyed by
   * path, so the container can tell when the page must be rebuilt; the capacity of 2 matches the
   * two entries put in by the static block.
   */
  private static Map<String, Long> _jspx_dependants = new HashMap<String, Long>(2);
  /**
   * Each pool holds handlers for one tag with one exact set of attributes, so tags with the same
   * attribute set share a pool: four c:if tags use the if_test pool, three fmt:message tags use
   * the message pool, and two c:out tags each use the escapeXml pool and the value-only pool.
   */
  private TagHandlerPool _jsp_tagPool_c_choose;
  private TagHandlerPool _jsp_tagPool_c_when_test;
  private TagHandlerPool _jsp_tagPool_c_out_value_nobody;
  private TagHandlerPool _jsp_tagPool_c_otherwise;
  private TagHandlerPool _jsp_tagPool_c_out_value_default_nobody;
  private TagHandlerPool _jsp_tagPool_c_if_test;
  private TagHandlerPool _jsp_tagPool_html_form_type_name_method_enctype_action;
  private TagHandlerPool _jsp_tagPool_c_out_value_escapeXml_nobody;
  private TagHandlerPool _jsp_tagPool_fmt_message_key_nobody;
  private TagHandlerPool _jsp_tagPool_html_file_styleClass_property_nobody;
  /**
   * Fetched once in _jspInit from the application's JSP context; the helpers shown here do not
   * read it, because their EL strings are handed to the tags as text.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;
  
  /**
   * Runs once when the class loads, so getDependants sees both entries before any request.
   */
  static
  {
    _jspx_dependants.put("/webclient/common/jspf/commonIncludes.jspf", Long.valueOf(1412024035000L));
    _jspx_dependants.put("/webclient/fault/jsp/listViewStatus.jsp", Long.valueOf(1412024036000L));
  }
  
  /**
   * Returns the shared static map itself, so a caller that changes it changes what every instance
   * reports.
   */
  public Map<String, Long> getDependants()
  {
    return _jspx_dependants;
  }
  
  /**
   * Builds every pool from this servlet's config. It must run before any request, because every
   * helper calls get and reuse on these fields and would fail on a null pool.
   */
  public void _jspInit()
  {
    _jsp_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_c_out_value_default_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_html_form_type_name_method_enctype_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_c_out_value_escapeXml_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_fmt_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_html_file_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Obtained through the application context of this servlet's context, so every page in the
    // same web application gets the same factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }
  
  /**
   * Frees the handlers held in each pool. After this no helper may run, since the pools would hand
   * out handlers that have already been released.
   */
  public void _jspDestroy()
  {
    _jsp_tagPool_c_choose.release();
    _jsp_tagPool_c_when_test.release();
    _jsp_tagPool_c_out_value_nobody.release();
    _jsp_tagPool_c_otherwise.release();
    _jsp_tagPool_c_out_value_default_nobody.release();
    _jsp_tagPool_c_if_test.release();
    _jsp_tagPool_html_form_type_name_method_enctype_action.release();
    _jsp_tagPool_c_out_value_escapeXml_nobody.release();
    _jsp_tagPool_fmt_message_key_nobody.release();
    _jsp_tagPool_html_file_styleClass_property_nobody.release();
  }
  
  /**
   * Writes the whole response in document order. A helper that returns true stops the method
   * early, but the finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    PageContext pageContext = null;
    HttpSession session = null;
    
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try
    {
      // Set before the page context is made, so the writer that getPageContext creates encodes in
      // UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: no error page URL, a session is needed, an 8192-byte buffer and auto-flush on.
      // The buffer is what lets the catch block throw away partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      // The results of these two calls are discarded.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      
      out.write("\n\n\n\n\n");
      out.write("\n\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/logo32x32.ico\">\n");
      // The c:choose output sits between the favicon link and the common stylesheet, so the skin
      // stylesheet or the redirect script comes before the common one.
      if (_jspx_meth_c_choose_0(_jspx_page_context))
        return;
      out.write("\n\n<link href=\"/webclient/common/css/commonstyles.css\" rel=\"stylesheet\" type=\"text/css\" >\n");
      out.write("\n<html>\n<head>\n<script>\n");
      // This runs after an opening script element has been written, so whatever the tag writes
      // becomes a JavaScript statement that runs before the functions below are defined.
      if (_jspx_meth_c_if_0(_jspx_page_context))
        return;
      // submitForm finds the form through document.UploadMibBean, which only resolves because
      // _jspx_meth_html_form_0 names the form UploadMibBean; renaming either one breaks the upload
      // button.
      out.write("\nfunction closeUpload()\n{\n    \n    \n    window.close();\n}\n\nfunction submitForm()\n{\n\t//location.href=\"/admin/UploadMib.do?submit=true\";\n\tdocument.UploadMibBean.submit();\n\treturn true;\n}\n\nfunction reloadForm()\n{\n\tparent.location.href=\"/admin/MibBrowser.do\";\n}\n\n</script>\n</head>\n<body>\n");
      if (_jspx_meth_html_form_0(_jspx_page_context))
        return;
      out.write("\n</body>\n</html>\n\n");
    }
    catch (Throwable t)
    {
      // A SkipPageException means a tag chose to end the page on purpose, so it is swallowed and
      // the partly written response is kept.
      if (!(t instanceof SkipPageException))
      {
        out = _jspx_out;
        // Throws away buffered output so the error handling does not follow half a page; an
        // IOException while clearing is ignored so that the original error still reaches the
        // handler.
        if ((out != null) && (out.getBufferSize() != 0))
          try
          {
            out.clearBuffer();
          }
          catch (IOException e) {}
        // When getPageContext itself failed there is no context to hand the error to, so it is
        // wrapped and thrown to the container.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        } else
          throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns taken when a tag ends the page.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
  
  /**
   * Runs c:choose with two children, when and then otherwise; the choose handler lets only the
   * first child whose condition holds write its body. For example, if showApiclient is 'true', the
   * redirect script is written and no skin stylesheet link appears.
   */
  private boolean _jspx_meth_c_choose_0(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    ChooseTag _jspx_th_c_choose_0 = (ChooseTag)_jsp_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent(null);
    // For this tag and the ones below, the body is written only when doStartTag does not return
    // SKIP_BODY, and it is written again for as long as doAfterBody returns EVAL_BODY_AGAIN.
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        // Writes the character code 10, a newline, matching the line breaks between the child
        // tags.
        out.write(10);
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write(10);
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write(10);
        evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    // SKIP_PAGE from doEndTag is passed up as true, and _jspService then returns without writing
    // the rest of the page.
    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
      return true;
    }
    _jsp_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
    return false;
  }
  
  /**
   * The test holds when selectedskin equals the literal on its left or showApiclient is the string
   * 'true'; either one alone is enough to write a script that sends the window to apiclientUrl.
   */
  private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    WhenTag _jspx_th_c_when_0 = (WhenTag)_jsp_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((Tag)_jspx_th_c_choose_0);
    
    // The EL string is stored unevaluated; the tag resolves selectedskin, showApiclient and the
    // rest against page, request, session and application scope when it starts.
    _jspx_th_c_when_0.setTest("${selectedskin == 'Apiclient' || showApiclient == 'true'}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\n<script>\nwindow.location.href=\"");
        // The URL is written inside a JavaScript string literal between the two quote characters
        // written around this call.
        if (_jspx_meth_c_out_0(_jspx_th_c_when_0, _jspx_page_context))
          return true;
        out.write("\";\n</script>\n");
        evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
      return true;
    }
    _jsp_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
    return false;
  }
  
  /**
   * A bodyless c:out: the tag writes the value through the page context's writer itself, so the
   * result of doStartTag is not needed here.
   */
  private boolean _jspx_meth_c_out_0(JspTag _jspx_th_c_when_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    // The writer is fetched and dropped; all output from this helper comes from the tag.
    _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_0 = (OutTag)_jsp_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag)_jspx_th_c_when_0);
    
    _jspx_th_c_out_0.setValue("${apiclientUrl}");
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }
  
  /**
   * The fallback branch of the choose: it writes a stylesheet link whose file name is the current
   * skin followed by .css.
   */
  private boolean _jspx_meth_c_otherwise_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag)_jsp_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag)_jspx_th_c_choose_0);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\n<link href=\"/webclient/common/css/");
        if (_jspx_meth_c_out_1(_jspx_th_c_otherwise_0, _jspx_page_context))
          return true;
        out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n");
        evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
      return true;
    }
    _jsp_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }
  
  /**
   * Writes the skin name, using the defaultSkin context init parameter when selectedskin is null.
   * For example, with selectedskin unset and defaultSkin set to blue, the link becomes
   * /webclient/common/css/blue.css.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_c_otherwise_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_1 = (OutTag)_jsp_tagPool_c_out_value_default_nobody.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag)_jspx_th_c_otherwise_0);
    
    _jspx_th_c_out_1.setValue("${selectedskin}");
    _jspx_th_c_out_1.setDefault("${initParam.defaultSkin}");
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_out_value_default_nobody.reuse(_jspx_th_c_out_1);
      return true;
    }
    _jsp_tagPool_c_out_value_default_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }
  
  /**
   * empty is true for null and for an empty string, so any non-empty success value, such as a
   * message, writes a statement that moves the parent window to the MIB loading action as soon as
   * the script runs.
   */
  private boolean _jspx_meth_c_if_0(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    IfTag _jspx_th_c_if_0 = (IfTag)_jsp_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent(null);
    
    _jspx_th_c_if_0.setTest("${!empty success}");
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\nparent.location.href=\"/admin/MibTool.do?method=loadMIB\";\n");
        evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
      return true;
    }
    _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
    return false;
  }
  
  /**
   * Wraps the status banners, the file field and the buttons in a Struts form. The multipart
   * enctype is needed for the file field to send the file contents, and the name here is the one
   * submitForm looks up.
   */
  private boolean _jspx_meth_html_form_0(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    FormTag _jspx_th_html_form_0 = (FormTag)_jsp_tagPool_html_form_type_name_method_enctype_action.get(FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    
    _jspx_th_html_form_0.setAction("/UploadMib.do");
    _jspx_th_html_form_0.setName("UploadMibBean");
    // The form tag uses this class name, together with the bean name above, to find or create the
    // form bean behind the fields.
    _jspx_th_html_form_0.setType("com.adventnet.me.opmanager.webclient.admin.mibbrowser.UploadMibBean");
    _jspx_th_html_form_0.setMethod("post");
    _jspx_th_html_form_0.setEnctype("multipart/form-data");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\n<table align=\"center\" width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr>\n    <td>\n\t");
        out.write("\n\n\n\n\n");
        // The four c:if blocks run one after another and do not depend on each other, so when
        // several attributes are set, several banners appear inside SyncUpdateDiv in the order
        // success, failure, unauthorized.
        if (_jspx_meth_c_if_1(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\n<div id=\"SyncUpdateDiv\" >\n");
        if (_jspx_meth_c_if_4(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write(10);
        out.write(10);
        if (_jspx_meth_c_if_5(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write(10);
        out.write(10);
        out.write(10);
        if (_jspx_meth_c_if_6(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n</div>\n");
        out.write("\n    </td>\n</tr>\n</table>  \n   \n<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\">\n<tr>\n    <td>  \n    <table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\">\n    <tr>\n\t<td class=\"tabBtmLine\">\n\t</td>\n    </tr>\n    <tr>\n\t<td>\n\t    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" class=\"tableFillBorder\">\n\t    <tr>\n\t\t<td align=\"left\" class=\"tableHeader\">");
        if (_jspx_meth_fmt_message_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</td>\n\t    </tr>\n\t    <tr>\n\t    <td>\n\t    <div class=\"div5\"></div>\n\t    </td>\n\t    </tr>\n\t    <tr>\n\t\t<td align=\"center\">");
        // The file input lies inside the form body, so its value is sent as a part of the same
        // multipart POST.
        if (_jspx_meth_html_file_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        // The Cancel button calls shutPopUp on the parent window, so this page only works when its
        // parent defines that function.
        out.write("</td>\n\t    </tr>\n\t    <tr>\n\t    \t<td>\n\t\t\t<div class=\"div5\"></div>\n\t\t</td>\n\t    </tr>\n\t    <tr>\n\t\t<td align=\"center\">\n\t\t\n\t\t<div class=\"btn\" onclick=\"javascript:parent.shutPopUp();\" style=\"float:right;margin-right:8px;\">\n\t\t<span class=\"btnLeft\">");
        if (_jspx_meth_fmt_message_1(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        // The hidden submitUpload field is sent with every submit; the upload button calls
        // submitForm instead of using a submit input.
        out.write("</span>\n\t\t<span class=\"btnRight\" >&nbsp;<input name=\"image\" type=\"image\" src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></span>\n\t\t</div> \n\t\t\n\t\t<input type=\"hidden\" name=\"submitUpload\"/>\n\t\t\n\t\t<div class=\"btn\" onclick='return submitForm();' style=\"float:right;margin-right:8px;\">\n\t\t<span class=\"btnLeft\">");
        if (_jspx_meth_fmt_message_2(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</span>\n\t\t<span class=\"btnRight\" >&nbsp;<input name=\"image\" type=\"image\" src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></span>\n\t\t</div> \n\t\t\n");
        out.write("\n</td>\n\t    </tr>\n\t    <tr>\n\t    \t<td>\n\t\t\t<div class=\"div5\"></div>\n\t\t</td>\n\t    </tr>\n\t    </table>\n\t</td>\n    </tr>\n    </table>\n    </td>\n</tr>\n</table>\n\n");
        evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_html_form_type_name_method_enctype_action.reuse(_jspx_th_html_form_0);
      return true;
    }
    _jsp_tagPool_html_form_type_name_method_enctype_action.reuse(_jspx_th_html_form_0);
    return false;
  }
  
  /**
   * When any one of the three result attributes is non-empty, this writes a script that hides the
   * element with id pageUpdateDiv, if it exists and is visible, and blanks its text and image
   * cells.
   */
  private boolean _jspx_meth_c_if_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    IfTag _jspx_th_c_if_1 = (IfTag)_jsp_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_1.setPageContext(_jspx_page_context);
    _jspx_th_c_if_1.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_c_if_1.setTest("${ (!empty success) || (!empty failure) || (!empty unauthorized) }");
    int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
    if (_jspx_eval_c_if_1 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\n<script language=\"JavaScript\">\n\nfunction clearUpdateDetails()\n{\n    //alert('IS comig ');\n    var divID = document.getElementById(\"pageUpdateDiv\");\n    if(divID && divID.style.display != 'none') {\n        document.getElementById(\"TableColumnUpdateDetail\").innerHTML = \"\";\n        document.getElementById(\"TableColumnImageDetails\").src = '/webclient/common/images/spacer.gif';\n        //window.setTimeout('clearOut(divID)',3000);\n        eval(\"divID.style.display = 'none';\")   \n    }       \n}\n\nclearUpdateDetails();\n</script>\n");
        evalDoAfterBody = _jspx_th_c_if_1.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_if_1.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
      return true;
    }
    _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
    return false;
  }
  
  /**
   * Writes the success banner, with its image, only when success is non-empty.
   */
  private boolean _jspx_meth_c_if_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    IfTag _jspx_th_c_if_4 = (IfTag)_jsp_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_4.setPageContext(_jspx_page_context);
    _jspx_th_c_if_4.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_c_if_4.setTest("${!empty success}");
    int _jspx_eval_c_if_4 = _jspx_th_c_if_4.doStartTag();
    if (_jspx_eval_c_if_4 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\n\n <table width=\"60%\" height=\"32\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"infoMessage\" align=\"center\">\n  <tr>\n    <td><img src=\"/webclient/devices/images/info-success.gif\" hspace=\"5\" align=\"absmiddle\" border=\"0\"></td>\n    <td align=\"center\" valign=\"middle\">");
        if (_jspx_meth_c_out_4(_jspx_th_c_if_4, _jspx_page_context))
          return true;
        out.write("</td>");
        out.write("\n  </tr>\n  </table>\n\n<div class=\"div10\"></div>\n");
        evalDoAfterBody = _jspx_th_c_if_4.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_if_4.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
      return true;
    }
    _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
    return false;
  }
  
  /**
   * Writes the value of the success attribute into the banner cell.
   */
  private boolean _jspx_meth_c_out_4(JspTag _jspx_th_c_if_4, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_4 = (OutTag)_jsp_tagPool_c_out_value_escapeXml_nobody.get(OutTag.class);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent((Tag)_jspx_th_c_if_4);
    
    _jspx_th_c_out_4.setValue("${success}");
    _jspx_th_c_out_4.setEscapeXml("false");
    _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_out_value_escapeXml_nobody.reuse(_jspx_th_c_out_4);
      return true;
    }
    _jsp_tagPool_c_out_value_escapeXml_nobody.reuse(_jspx_th_c_out_4);
    return false;
  }
  
  /**
   * Works like the success banner, but tests failure and shows the failure image.
   */
  private boolean _jspx_meth_c_if_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    IfTag _jspx_th_c_if_5 = (IfTag)_jsp_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_5.setPageContext(_jspx_page_context);
    _jspx_th_c_if_5.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_c_if_5.setTest("${!empty failure}");
    int _jspx_eval_c_if_5 = _jspx_th_c_if_5.doStartTag();
    if (_jspx_eval_c_if_5 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("\n<table width=\"60%\" height=\"32\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"infoMessage\" align=\"center\">\n  <tr>\n    <td><img src=\"/webclient/devices/images/info-failure.gif\" hspace=\"5\" align=\"absmiddle\" border=\"0\"></td>\n    <td align=\"center\" valign=\"middle\">");
        if (_jspx_meth_c_out_5(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n  </tr>\n  </table>\n<div class=\"div10\"></div>\n");
        evalDoAfterBody = _jspx_th_c_if_5.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_if_5.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_5);
      return true;
    }
    _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_5);
    return false;
  }
  
  /**
   * Writes the value of the failure attribute into the failure banner.
   */
  private boolean _jspx_meth_c_out_5(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_5 = (OutTag)_jsp_tagPool_c_out_value_escapeXml_nobody.get(OutTag.class);
    _jspx_th_c_out_5.setPageContext(_jspx_page_context);
    _jspx_th_c_out_5.setParent((Tag)_jspx_th_c_if_5);
    
    _jspx_th_c_out_5.setValue("${failure}");
    _jspx_th_c_out_5.setEscapeXml("false");
    _jspx_th_c_out_5.doStartTag();
    if (_jspx_th_c_out_5.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_out_value_escapeXml_nobody.reuse(_jspx_th_c_out_5);
      return true;
    }
    _jsp_tagPool_c_out_value_escapeXml_nobody.reuse(_jspx_th_c_out_5);
    return false;
  }
  
  /**
   * Works like the other banners, but tests unauthorized; its text cell is nowrap, so a long
   * message widens the table instead of wrapping.
   */
  private boolean _jspx_meth_c_if_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    
    IfTag _jspx_th_c_if_6 = (IfTag)_jsp_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_6.setPageContext(_jspx_page_context);
    _jspx_th_c_if_6.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_c_if_6.setTest("${!empty unauthorized}");
    int _jspx_eval_c_if_6 = _jspx_th_c_if_6.doStartTag();
    if (_jspx_eval_c_if_6 != Tag.SKIP_BODY) {
      int evalDoAfterBody;
      do {
        out.write("    \n\n<table width=\"60%\" height=\"32\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"infoMessage\" align=\"center\">\n  <tr>\n    <td><img src=\"/webclient/devices/images/info-unauthorized.gif\" hspace=\"5\" align=\"absmiddle\" border=\"0\"></td>\n    <td nowrap align=\"center\" valign=\"middle\">");
        if (_jspx_meth_c_out_6(_jspx_th_c_if_6, _jspx_page_context))
          return true;
        out.write("</td>\n  </tr>\n  </table>\n<div class=\"div10\"></div>\n");
        evalDoAfterBody = _jspx_th_c_if_6.doAfterBody();
      } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
    }
    
    if (_jspx_th_c_if_6.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_6);
      return true;
    }
    _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_6);
    return false;
  }
  
  /**
   * Sets only the value, so this tag shares the value-only pool with the redirect URL tag instead
   * of using the pool of the other two banners.
   */
  private boolean _jspx_meth_c_out_6(JspTag _jspx_th_c_if_6, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    OutTag _jspx_th_c_out_6 = (OutTag)_jsp_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_6.setPageContext(_jspx_page_context);
    _jspx_th_c_out_6.setParent((Tag)_jspx_th_c_if_6);
    
    _jspx_th_c_out_6.setValue("${unauthorized}");
    _jspx_th_c_out_6.doStartTag();
    if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_6);
      return true;
    }
    _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_6);
    return false;
  }
  
  /**
   * Writes the localized text for the key from the bundle set up for this page; under JSTL a
   * missing key is written as the key between ??? markers.
   */
  private boolean _jspx_meth_fmt_message_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    MessageTag _jspx_th_fmt_message_0 = (MessageTag)_jsp_tagPool_fmt_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_0.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_fmt_message_0.setKey("webclient.mibbrowser.selectmib");
    _jspx_th_fmt_message_0.doStartTag();
    if (_jspx_th_fmt_message_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_0);
      return true;
    }
    _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_0);
    return false;
  }
  
  /**
   * Renders a file input with the given CSS class whose field name is theFile, so the upload
   * reaches the form bean's theFile property.
   */
  private boolean _jspx_meth_html_file_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    FileTag _jspx_th_html_file_0 = (FileTag)_jsp_tagPool_html_file_styleClass_property_nobody.get(FileTag.class);
    _jspx_th_html_file_0.setPageContext(_jspx_page_context);
    _jspx_th_html_file_0.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_html_file_0.setStyleClass("routerFormStyle");
    _jspx_th_html_file_0.setProperty("theFile");
    _jspx_th_html_file_0.doStartTag();
    if (_jspx_th_html_file_0.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_html_file_styleClass_property_nobody.reuse(_jspx_th_html_file_0);
      return true;
    }
    _jsp_tagPool_html_file_styleClass_property_nobody.reuse(_jspx_th_html_file_0);
    return false;
  }
  
  /**
   * Looks up the Cancel key in the same bundle for the Cancel button's label.
   */
  private boolean _jspx_meth_fmt_message_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    MessageTag _jspx_th_fmt_message_1 = (MessageTag)_jsp_tagPool_fmt_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_1.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_fmt_message_1.setKey("Cancel");
    _jspx_th_fmt_message_1.doStartTag();
    if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_1);
      return true;
    }
    _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_1);
    return false;
  }
  
  /**
   * Looks up the label for the upload button, whose click runs submitForm.
   */
  private boolean _jspx_meth_fmt_message_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    
    MessageTag _jspx_th_fmt_message_2 = (MessageTag)_jsp_tagPool_fmt_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent((Tag)_jspx_th_html_form_0);
    
    _jspx_th_fmt_message_2.setKey("webclient.mibbrowser.uploadmib");
    _jspx_th_fmt_message_2.doStartTag();
    if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_2);
      return true;
    }
    _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_2);
    return false;
  }
}
