/*
 * Serves an HTML page that shows configuration history entries as a sortable, paged table, with a
 * meta refresh and browser-side helpers that reload or pop up the same URL with PDF parameters
 * added. _jspService writes the static markup top to bottom and hands the two dynamic spots to
 * _jspx_meth_c_out_0 (the refresh interval) and _jspx_meth_display_table_0. The table helper in
 * turn runs fifteen setProperty helpers and three column helpers, with the table handler as their
 * parent. Every tag helper takes a handler from a pool keyed by tag and attribute set, configures
 * it, runs doStartTag and doEndTag, and hands it back. Each helper returns true only when the tag
 * asks to skip the rest of the page, and every caller then returns at once. _jspInit has to create
 * the pools before any request is served, and _jspDestroy releases them.
 */
package com.me.webclient.admin.jsp;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;

import org.displaytag.properties.MediaTypeEnum;

/**
 * One servlet instance handles every request for this page. Its only per-instance state is the
 * pools and factories set up in _jspInit; each request keeps its writer and page context in locals
 * of _jspService.
 */
public final class IPSLAConfigHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * A single factory for the class, used to obtain and release each request's page context and to
   * reach the application context that supplies the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Each pool keeps reusable handlers for one tag with one exact attribute set. A handler taken
   * with get has to be handed back with reuse, and each helper below does that on both of its exit
   * paths.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value;
  /**
   * Shared by all fifteen setProperty helpers. They run one after another and each returns its
   * handler before the next one starts, so a small pool is enough.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_display_setProperty_value_name;
  /**
   * Pool for the display:table handler; only _jspx_meth_display_table_0 draws from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_display_table_width_sort_requestURI_pagesize_name_defaultsort_defaultorder_cellspacing_cellpadding_border;
  /**
   * Shared by the three column helpers. Each hands its handler back before the next helper calls
   * get, so the same pooled instance may serve all three in turn.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align;

  /**
   * Taken in _jspInit from the JSP application context of this servlet's context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once, before _jspService handles any request. It builds all four pools from the servlet
   * config and fetches the expression factory and instance manager, so the pool fields are set by
   * the time any tag helper runs.
   */
  public void _jspInit() {
    _jspx_tagPool_c_out_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_display_table_width_sort_requestURI_pagesize_name_defaultsort_defaultorder_cellspacing_cellpadding_border = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_display_setProperty_value_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by each of the four pools when the servlet goes out of service. The
   * factory fields are left as they are.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_out_value.release();
    _jspx_tagPool_display_table_width_sort_requestURI_pagesize_name_defaultsort_defaultorder_cellspacing_cellpadding_border.release();
    _jspx_tagPool_display_setProperty_value_name.release();
    _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.release();
  }

  /**
   * Renders one request. It sets the content type and gets a page context with no error page URL,
   * session support, an 8192-character buffer and auto-flush. It then writes the page in document
   * order and returns early if either dynamic helper reports SKIP_PAGE.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Held apart from out and set only after getPageContext succeeds, so the catch block can tell
    // whether a writer exists before it tries to clear it.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Declared outside the try and left null until getPageContext returns, so the error path can
    // choose between handlePageException and wrapping the throwable in a ServletException.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context creates its writer, because a charset only takes effect on the
      // response if it is set before the writer is obtained.
      response.setContentType("text/html;charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // The CONTENT attribute of the refresh tag is filled by the c:out helper from
      // refreshinterval. If that helper reports SKIP_PAGE, the method returns before the html
      // element is written, and finally still releases the page context.
      out.write("<META HTTP-EQUIV=\"refresh\" CONTENT=\"");
      if (_jspx_meth_c_out_0(_jspx_page_context))
        return;
      out.write("\" >\n");
      out.write("<html>\n");
      out.write("<body class=\"bgNone\">\n");
      out.write("</script>\n");
      out.write("<script>\n");
      // forpdf reloads the current URL with generate_pdf=true after cutting it at the last '#'.
      // For example, "list.do?a=1#top" becomes "list.do?a=1&generate_pdf=true". The parameter is
      // joined with '&', so it extends a query string that is already in the URL.
      out.write("function forpdf()\n");
      out.write("{\n");
      out.write("var hashIndex = location.href.lastIndexOf(\"#\");\n");
      out.write("if(hashIndex != -1)\n");
      out.write("{\n");
      out.write("var tempStr = location.href.substring(0,hashIndex);\n");
      out.write("location.href=tempStr+\"&generate_pdf=true\";\n");
      out.write("}\n");
      out.write("else\n");
      out.write("{\n");
      out.write("location.href=location.href+\"&generate_pdf=true\";\n");
      out.write("}\n");
      out.write("}\n");
      // foremail builds the same URL as forpdf plus email_pdf=true, but opens it in a popup named
      // MailReport instead of replacing the page. Because the window keeps the same name, a second
      // call targets the same popup.
      out.write("function foremail()\n");
      out.write("{\n");
      out.write("var hashIndex = location.href.lastIndexOf(\"#\");\n");
      out.write("if(hashIndex != -1)\n");
      out.write("{\n");
      out.write("var tempStr = location.href.substring(0,hashIndex);\n");
      out.write("openWindow(tempStr+\"&generate_pdf=true&email_pdf=true\",'MailReport','550','375','screenX=300,screenY=200,status=no,toolbar=no,resizable=no');\n");
      out.write("}\n");
      out.write("else\n");
      out.write("{\n");
      out.write("openWindow(location.href+\"&generate_pdf=true&email_pdf=true\",'MailReport','550','375','screenX=300,screenY=200,status=no,toolbar=no,resizable=no');\n");
      out.write("}\n");
      out.write("}\n");
      // openWindow centres the popup on the screen. On a 1280 by 1024 screen with foremail's size
      // of 550 by 375, left is floor((1280-550)/2)=365 and top is floor((1024-375)/2)=324. Any
      // extra parms are appended after scrollbars=yes.
      out.write("function openWindow(theURL,winName,width,height,parms) \n");
      out.write("{ \n");
      out.write("    var left = Math.floor( (screen.width - width) / 2);\n");
      out.write("    var top = Math.floor( (screen.height - height) / 2);\n");
      out.write("    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n");
      out.write("    if (parms) { winParms += \",\" + parms; }\n");
      out.write("    window.open(theURL, winName, winParms);\n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("<form name=\"listView\">\n");
      out.write("    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"99%\" align=\"center\">\n");
      out.write("    <tbody>\n");
      out.write("        <tr><td><font class=\"txtGlobalBold\"><a href=\"javascript:showHide('toggleNetwork','ipslaHome');\" >  << Back to dashboard</a></font></td>\n");
      out.write("        </tr>\n");
      out.write("    <tr> \n");
      out.write("    <td valign=\"bottom\" height=\"30\"><span class=\"txtGlobalBold\">Configuration History</span></td>\n");
      out.write("    <td height=\"19\" align=\"right\" valign=\"bottom\"><span class=\"text\"> \n");
      out.write("    \n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("\n");
      out.write("    <tr> \n");
      out.write("    <td  colspan=\"4\" height=\"2\" class=\"blueLine\"></td>\n");
      out.write("    </tr>\n");
      out.write("    <tr>\n");
      out.write("    <td>&nbsp;</td>\n");
      out.write("        </tr>\n");
      out.write("        <tr> \n");
      out.write("        <td colspan=\"4\" valign=\"top\">\n");
      out.write("        <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"99%\">\n");
      out.write("        <tbody>\n");
      out.write("        <tr>\n");
      out.write("        ");
      // The history table is written at this point, between the static rows. A true result means a
      // tag asked to skip the page, so none of the closing markup after the table is written.
      if (_jspx_meth_display_table_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("        </tr>\t\t\t\t    \n");
      out.write("        <tr>\n");
      out.write("        <td>&nbsp;</td>\t\n");
      out.write("            <tr>\n");
      out.write("            <tr>\n");
      out.write("            <td>&nbsp;</td>\t\n");
      out.write("                <tr>\n");
      out.write("                </tbody>\n");
      out.write("                </table>\n");
      out.write("                </td>\n");
      out.write("                </tr>\n");
      out.write("                </tbody>\n");
      out.write("                </table> \n");
      out.write("                </form>\n");
      out.write("                </body></html>\n");
      out.write("                \n");
      out.write("                \n");
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means output goes straight through and cannot be cleared, so
        // clearBuffer is only tried on a buffered writer. An IOException from it is ignored, so
        // the original throwable is the one reported.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after normal completion, after the early SKIP_PAGE returns and after errors, so the
      // page context and its writer are handed back to the factory on every path out of the try.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the refresh interval. The expression-language OutTag receives the raw
   * "${refreshinterval}" string and evaluates it itself. It has a null parent because it sits
   * outside any other tag, and c:out escapes XML characters in the value by default. It returns
   * true only when doEndTag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_c_out_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${refreshinterval}");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on the skip path as well, so an early end of the page
      // does not leave a pooled handler checked out.
      _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Sets the display table property css.th.sortable to header2Bg for the enclosing table only,
   * giving sortable header cells that class. It and the fourteen helpers after it differ only in
   * the name and value they pass. The boolean result follows the same SKIP_PAGE rule as
   * _jspx_meth_c_out_0.
   */
  private boolean _jspx_meth_display_setProperty_0(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_0 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_0.setPageContext(_jspx_page_context);
    // SetPropertyTag finds its table by searching up through parents, so this parent link is what
    // ties the property to the table. The cast needs the argument to be the TableTag handler from
    // _jspx_meth_display_table_0.
    _jspx_th_display_setProperty_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_0.setName("css.th.sortable");
    _jspx_th_display_setProperty_0.setValue("header2Bg");
    int _jspx_eval_display_setProperty_0 = _jspx_th_display_setProperty_0.doStartTag();
    if (_jspx_th_display_setProperty_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_0);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_0);
    return false;
  }

  /**
   * Sets css.table to dbBorder1, the class the table tag puts on the table element it renders.
   */
  private boolean _jspx_meth_display_setProperty_1(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_1 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_1.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_1.setName("css.table");
    _jspx_th_display_setProperty_1.setValue("dbBorder1");
    int _jspx_eval_display_setProperty_1 = _jspx_th_display_setProperty_1.doStartTag();
    if (_jspx_th_display_setProperty_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_1);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_1);
    return false;
  }

  /**
   * Sets css.tr.even; together with the css.tr.odd helper after it, data rows alternate between
   * rowEven and rowOdd.
   */
  private boolean _jspx_meth_display_setProperty_2(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_2 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_2.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_2.setName("css.tr.even");
    _jspx_th_display_setProperty_2.setValue("rowEven");
    int _jspx_eval_display_setProperty_2 = _jspx_th_display_setProperty_2.doStartTag();
    if (_jspx_th_display_setProperty_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_2);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_2);
    return false;
  }

  private boolean _jspx_meth_display_setProperty_3(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_3 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_3.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_3.setName("css.tr.odd");
    _jspx_th_display_setProperty_3.setValue("rowOdd");
    int _jspx_eval_display_setProperty_3 = _jspx_th_display_setProperty_3.doStartTag();
    if (_jspx_th_display_setProperty_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_3);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_3);
    return false;
  }

  /**
   * With basic.empty.showtable set to true, an empty historyInfo list still renders the table and
   * its column headers, and the body shows the message from the next helper.
   */
  private boolean _jspx_meth_display_setProperty_4(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_4 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_4.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_4.setName("basic.empty.showtable");
    _jspx_th_display_setProperty_4.setValue("true");
    int _jspx_eval_display_setProperty_4 = _jspx_th_display_setProperty_4.doStartTag();
    if (_jspx_th_display_setProperty_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_4);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_4);
    return false;
  }

  /**
   * The empty-list message is a complete tr element spanning the columns, so it sits in the table
   * body as a single row instead of replacing the table.
   */
  private boolean _jspx_meth_display_setProperty_5(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_5 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_5.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_5.setName("basic.msg.empty_list");
    _jspx_th_display_setProperty_5.setValue("<tr class=\"txtGlobalBold\"><td align=\"center\" height=\"25\" colspan=\"4\">No History Information Available.</td></tr>");
    int _jspx_eval_display_setProperty_5 = _jspx_th_display_setProperty_5.doStartTag();
    if (_jspx_th_display_setProperty_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_5);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_5);
    return false;
  }

  /**
   * Places the paging banner set by the helpers that follow above the table rather than below it.
   */
  private boolean _jspx_meth_display_setProperty_6(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_6 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_6.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_6.setName("paging.banner.placement");
    _jspx_th_display_setProperty_6.setValue("top");
    int _jspx_eval_display_setProperty_6 = _jspx_th_display_setProperty_6.doStartTag();
    if (_jspx_th_display_setProperty_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_6);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_6);
    return false;
  }

  /**
   * Gives the one-item case an empty banner text, so a single history entry shows no count line.
   */
  private boolean _jspx_meth_display_setProperty_7(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_7 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_7.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_7.setName("paging.banner.one_item_found");
    _jspx_th_display_setProperty_7.setValue("");
    int _jspx_eval_display_setProperty_7 = _jspx_th_display_setProperty_7.doStartTag();
    if (_jspx_th_display_setProperty_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_7);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_7);
    return false;
  }

  /**
   * Gives the no-items case an empty banner text; an empty list then shows only the empty_list row
   * from helper 5.
   */
  private boolean _jspx_meth_display_setProperty_8(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_8 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_8.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_8.setName("paging.banner.no_items_found");
    _jspx_th_display_setProperty_8.setValue("");
    int _jspx_eval_display_setProperty_8 = _jspx_th_display_setProperty_8.doStartTag();
    if (_jspx_th_display_setProperty_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_8);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_8);
    return false;
  }

  /**
   * Used when every entry fits on one page. {0} is the total count and appears twice, so 7 entries
   * read "Showing all 7 of 7".
   */
  private boolean _jspx_meth_display_setProperty_9(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_9 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_9.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_9.setName("paging.banner.all_items_found");
    _jspx_th_display_setProperty_9.setValue("<span class=\"txtGlobal\" > Showing all {0} of {0} </span>");
    int _jspx_eval_display_setProperty_9 = _jspx_th_display_setProperty_9.doStartTag();
    if (_jspx_th_display_setProperty_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_9);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_9);
    return false;
  }

  /**
   * Used when entries span several pages. {0} is the total, {2} the first row number shown and {3}
   * the last. With 60 entries and a page size of 25, page 2 reads "Showing 26 to 50 of 60 |" and
   * page 3 reads "Showing 51 to 60 of 60 |".
   */
  private boolean _jspx_meth_display_setProperty_10(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_10 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_10.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_10.setName("paging.banner.some_items_found");
    _jspx_th_display_setProperty_10.setValue("<span class=\"txtGlobal\" > Showing {2} to {3} of {0} | </span>");
    int _jspx_eval_display_setProperty_10 = _jspx_th_display_setProperty_10.doStartTag();
    if (_jspx_th_display_setProperty_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_10);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_10);
    return false;
  }

  /**
   * Paging links for a page that is neither first nor last. {1} to {4} are the URLs of the first,
   * previous, next and last pages, built on the table's requestURI.
   */
  private boolean _jspx_meth_display_setProperty_11(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_11 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_11.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_11.setName("paging.banner.full");
    _jspx_th_display_setProperty_11.setValue("<span class=\"txtGlobal\">  <a href=\"{1}\">First</a> |<a href=\"{2}\">Previous </a> | <a href=\"{3}\">Next</a> | <a href=\"{4}\">Last </a></span>");
    int _jspx_eval_display_setProperty_11 = _jspx_th_display_setProperty_11.doStartTag();
    if (_jspx_th_display_setProperty_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_11);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_11);
    return false;
  }

  /**
   * Paging links on the first page. First and Previous are plain text because there is nowhere
   * earlier to go; only {3} and {4} are links.
   */
  private boolean _jspx_meth_display_setProperty_12(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_12 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_12.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_12.setName("paging.banner.first");
    _jspx_th_display_setProperty_12.setValue("<span class=\"txtGlobal\"> First | Previous | <a href=\"{3}\">Next</a> | <a href=\"{4}\">Last </a></span>");
    int _jspx_eval_display_setProperty_12 = _jspx_th_display_setProperty_12.doStartTag();
    if (_jspx_th_display_setProperty_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_12);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_12);
    return false;
  }

  /**
   * Paging links on the last page. Next and Last are plain text, and only {1} and {2} are links.
   */
  private boolean _jspx_meth_display_setProperty_13(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_13 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_13.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_13.setName("paging.banner.last");
    _jspx_th_display_setProperty_13.setValue("<span class=\"txtGlobal\">  <a href=\"{1}\">First</a> |<a href=\"{2}\">Previous</a> | Next | Last </span>");
    int _jspx_eval_display_setProperty_13 = _jspx_th_display_setProperty_13.doStartTag();
    if (_jspx_th_display_setProperty_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_13);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_13);
    return false;
  }

  /**
   * With an empty onepage value, a list of 25 or fewer entries shows no paging links, leaving only
   * the all_items_found text.
   */
  private boolean _jspx_meth_display_setProperty_14(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:setProperty
    org.displaytag.tags.SetPropertyTag _jspx_th_display_setProperty_14 = (org.displaytag.tags.SetPropertyTag) _jspx_tagPool_display_setProperty_value_name.get(org.displaytag.tags.SetPropertyTag.class);
    _jspx_th_display_setProperty_14.setPageContext(_jspx_page_context);
    _jspx_th_display_setProperty_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_setProperty_14.setName("paging.banner.onepage");
    _jspx_th_display_setProperty_14.setValue("");
    int _jspx_eval_display_setProperty_14 = _jspx_th_display_setProperty_14.doStartTag();
    if (_jspx_th_display_setProperty_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_14);
      return true;
    }
    _jspx_tagPool_display_setProperty_value_name.reuse(_jspx_th_display_setProperty_14);
    return false;
  }

  /**
   * First column: reads the Time property of each row, shows it under Date/Time at 28% width, and
   * allows sorting. Because the table's defaultsort is 1, this column sets the descending order on
   * first display.
   */
  private boolean _jspx_meth_display_column_0(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:column
    org.displaytag.tags.ColumnTag _jspx_th_display_column_0 = (org.displaytag.tags.ColumnTag) _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.get(org.displaytag.tags.ColumnTag.class);
    _jspx_th_display_column_0.setPageContext(_jspx_page_context);
    // Like the setProperty helpers, the column handler finds its table through this parent, which
    // is why the table handler is passed in instead of a null parent.
    _jspx_th_display_column_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_column_0.setAlign("left");
    _jspx_th_display_column_0.setHeight("25");
    _jspx_th_display_column_0.setWidth("28%");
    _jspx_th_display_column_0.setProperty("Time");
    _jspx_th_display_column_0.setTitle("Date/Time");
    _jspx_th_display_column_0.setSortable("true");
    _jspx_th_display_column_0.setHeaderClass("tableHeader");
    _jspx_th_display_column_0.setClass("txtGlobal");
    int _jspx_eval_display_column_0 = _jspx_th_display_column_0.doStartTag();
    if (_jspx_th_display_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.reuse(_jspx_th_display_column_0);
      return true;
    }
    _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.reuse(_jspx_th_display_column_0);
    return false;
  }

  /**
   * Second column: reads each row's Source property, left-aligned at 10% width, and sortable by
   * clicking its header.
   */
  private boolean _jspx_meth_display_column_1(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:column
    org.displaytag.tags.ColumnTag _jspx_th_display_column_1 = (org.displaytag.tags.ColumnTag) _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.get(org.displaytag.tags.ColumnTag.class);
    _jspx_th_display_column_1.setPageContext(_jspx_page_context);
    _jspx_th_display_column_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_column_1.setAlign("left");
    _jspx_th_display_column_1.setHeight("25");
    _jspx_th_display_column_1.setWidth("10%");
    _jspx_th_display_column_1.setProperty("Source");
    _jspx_th_display_column_1.setTitle("Source");
    _jspx_th_display_column_1.setSortable("true");
    _jspx_th_display_column_1.setClass("txtGlobal");
    _jspx_th_display_column_1.setHeaderClass("tableHeader");
    int _jspx_eval_display_column_1 = _jspx_th_display_column_1.doStartTag();
    if (_jspx_th_display_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.reuse(_jspx_th_display_column_1);
      return true;
    }
    _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.reuse(_jspx_th_display_column_1);
    return false;
  }

  /**
   * Third column: reads each row's Status property, centred at 10% width, and sortable.
   */
  private boolean _jspx_meth_display_column_2(javax.servlet.jsp.tagext.JspTag _jspx_th_display_table_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:column
    org.displaytag.tags.ColumnTag _jspx_th_display_column_2 = (org.displaytag.tags.ColumnTag) _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.get(org.displaytag.tags.ColumnTag.class);
    _jspx_th_display_column_2.setPageContext(_jspx_page_context);
    _jspx_th_display_column_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_display_table_0);
    _jspx_th_display_column_2.setAlign("center");
    _jspx_th_display_column_2.setHeight("25");
    _jspx_th_display_column_2.setWidth("10%");
    _jspx_th_display_column_2.setProperty("Status");
    _jspx_th_display_column_2.setTitle("Status");
    _jspx_th_display_column_2.setSortable("true");
    _jspx_th_display_column_2.setClass("txtGlobal");
    _jspx_th_display_column_2.setHeaderClass("tableHeader");
    int _jspx_eval_display_column_2 = _jspx_th_display_column_2.doStartTag();
    if (_jspx_th_display_column_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.reuse(_jspx_th_display_column_2);
      return true;
    }
    _jspx_tagPool_display_column_width_title_sortable_property_height_headerClass_class_align.reuse(_jspx_th_display_column_2);
    return false;
  }

  /**
   * Renders the history table from the list found under the name historyInfo, 25 rows per page,
   * with sort and page links pointing back to requestURI. It returns true as soon as any nested
   * helper, or the table's own doEndTag, reports SKIP_PAGE.
   */
  private boolean _jspx_meth_display_table_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  display:table
    org.displaytag.tags.TableTag _jspx_th_display_table_0 = (org.displaytag.tags.TableTag) _jspx_tagPool_display_table_width_sort_requestURI_pagesize_name_defaultsort_defaultorder_cellspacing_cellpadding_border.get(org.displaytag.tags.TableTag.class);
    _jspx_th_display_table_0.setPageContext(_jspx_page_context);
    // Null parent because the table is a top-level tag on the page.
    _jspx_th_display_table_0.setParent(null);
    _jspx_th_display_table_0.setName("historyInfo");
    _jspx_th_display_table_0.setPagesize("25");
    // Every sort and paging link targets this URI. Each render looks the list up again under
    // historyInfo, so that request has to make the list available under that name.
    _jspx_th_display_table_0.setRequestURI("/admin/ShowIPSLAMonitors.do");
    // With sort set to "list", the whole list is ordered before it is split into pages. With 60
    // entries, page 1 shows the first 25 of all 60 in sorted order, not just the current 25 rows
    // re-sorted.
    _jspx_th_display_table_0.setSort("list");
    _jspx_th_display_table_0.setBorder("0");
    _jspx_th_display_table_0.setCellspacing("0");
    _jspx_th_display_table_0.setCellpadding("1");
    _jspx_th_display_table_0.setDefaultorder("descending");
    // defaultsort counts columns from 1, so "1" picks the Date/Time column, sorted in the
    // descending order set on the line above.
    _jspx_th_display_table_0.setDefaultsort("1");
    _jspx_th_display_table_0.setWidth("100%");
    int _jspx_eval_display_table_0 = _jspx_th_display_table_0.doStartTag();
    // SKIP_BODY skips the body and goes straight to doEndTag. EVAL_BODY_INCLUDE writes the body to
    // the current writer. Any other result buffers the body: pushBody swaps in a BodyContent,
    // hands it to the handler before doInitBody, and repoints out so the literal text below goes
    // into that buffer.
    if (_jspx_eval_display_table_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      MediaTypeEnum mediaType = null;
      if (_jspx_eval_display_table_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_display_table_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_display_table_0.doInitBody();
      }
      // findAttribute looks through the page, request, session and application scopes in that
      // order. It is read again after each doAfterBody.
      mediaType = (MediaTypeEnum) _jspx_page_context.findAttribute("mediaType");
      // Each pass re-runs all fifteen property helpers and all three column helpers against the
      // same table handler. A true result from any of them returns straight away with the body
      // still pushed.
      do {
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_0(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_1(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_2(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_3(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_4(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_5(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_6(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_7(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_8(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_9(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_10(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_11(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_12(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_setProperty_13(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\t\t\t\t\n        ");
        if (_jspx_meth_display_setProperty_14(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\t\t\t\t\n        \n        ");
        if (_jspx_meth_display_column_0(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_column_1(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        if (_jspx_meth_display_column_2(_jspx_th_display_table_0, _jspx_page_context))
          return true;
        out.write("\n        ");
        // doAfterBody decides whether the body runs again. EVAL_BODY_AGAIN starts another pass,
        // and any other value ends the loop.
        int evalDoAfterBody = _jspx_th_display_table_0.doAfterBody();
        mediaType = (MediaTypeEnum) _jspx_page_context.findAttribute("mediaType");
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // The buffered body is popped so out points back at the enclosing writer before doEndTag,
      // which is where the table writes its rendered markup.
      if (_jspx_eval_display_table_0 != BodyTag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    // A SKIP_PAGE from the table's end tag travels back through _jspService, which then returns
    // without writing the closing markup. The handler goes back to its pool first.
    if (_jspx_th_display_table_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_display_table_width_sort_requestURI_pagesize_name_defaultsort_defaultorder_cellspacing_cellpadding_border.reuse(_jspx_th_display_table_0);
      return true;
    }
    _jspx_tagPool_display_table_width_sort_requestURI_pagesize_name_defaultsort_defaultorder_cellspacing_cellpadding_border.reuse(_jspx_th_display_table_0);
    return false;
  }
}
