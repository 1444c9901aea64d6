/*
 * Writes an HTML box whose inner table lists the entries of the map found under the EL name
 * critMap, one table row per entry, inside fixed border markup. _jspService writes the outer
 * markup and passes the inner part to writeCriteriaTable. That method writes a title row and an
 * optional edit link built from profileID, critID and deviceName, then the per-entry rows through
 * writeCriteriaRows, where each row's text comes from a fixed message key chosen by comparing the
 * entry key with literal strings. Each writer borrows a tag handler from one of seven pools built
 * in _jspInit, sets its page context and parent, runs it and hands it back; the pools are released
 * in _jspDestroy. A writer returns true only when some tag's doEndTag returned SKIP_PAGE, and
 * every caller returns at once on true, so the signal climbs to _jspService and stops all further
 * output.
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
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;
import org.apache.tomcat.InstanceManager;

public final class CriteriaList_jsp extends HttpJspBase
  implements JspSourceDependent
{
  /**
   * Single JspFactory shared by every instance of this servlet. It hands out the PageContext for
   * each request, takes it back in the finally block of _jspService, and supplies the JSP
   * application context that _jspInit asks for its expression factory.
   */
  private static final JspFactory pageFactory = JspFactory.getDefaultFactory();
 /**
  * Returns the static dependants map exactly as the field holds it, without copying or building
  * anything.
  */
 public Map <String,Long> getDependants() {
  		return (dependants);
  }
  private static Map <String,Long> dependants;
  /**
   * One pool per tag handler class. This one hands out the IfTag handlers for every c:if on the
   * page, nested ones included, so during one request several of its handlers are checked out at
   * once: the outer critMap test, the value test and a key test can all be held together.
   */
  private TagHandlerPool ifTestPool;
  /**
   * Supplies the MessageTag handlers that turn a fixed resource key into localized text. One is
   * checked out for the title and one for each type cell or status-poll part that is written.
   */
  private TagHandlerPool messageKeyPool;
  /**
   * Supplies the OutTag handlers that write profileID, critID and deviceName into the edit link's
   * query string.
   */
  private TagHandlerPool outValuePool;
  /**
   * Supplies the single ForEachTag handler used for the row loop. Unlike the other pools, its
   * handler is handed back in a finally block, so it returns to the pool on every exit from
   * writeCriteriaRows.
   */
  private TagHandlerPool forEachPool;
  /**
   * Supplies ChooseTag handlers for the row-opening choice and for the two nested choices on a
   * status-poll value; in the nested case two choose handlers from this pool are held at the same
   * time.
   */
  private TagHandlerPool choosePool;
  /**
   * Supplies WhenTag handlers: one for the odd-count row test and one each for the value-2 and
   * value-3 tests inside the status-poll cell.
   */
  private TagHandlerPool whenTestPool;
  /**
   * Supplies OtherwiseTag handlers that run their bodies only when no earlier when branch under
   * the same choose has run.
   */
  private TagHandlerPool otherwisePool;
  /**
   * Set in _jspInit from the JSP application context of this servlet's context.
   */
  private ExpressionFactory expressionFactory;
  /**
   * Set in _jspInit from the servlet config.
   */
  private InstanceManager instanceManager;

  /**
   * Runs once before the servlet serves requests and creates all seven pools from the servlet
   * config. Every writer method dereferences one of these pools, so they all depend on this having
   * run first. It also fetches the expression factory from the JSP application context and the
   * instance manager for this config.
   */
  public void _jspInit() {
    this.ifTestPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.messageKeyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.outValuePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.forEachPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.choosePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.whenTestPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.otherwisePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this.expressionFactory = pageFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    this.instanceManager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each of the seven pools built in _jspInit, letting go of the handlers they hold. The
   * calls mirror the assignments in _jspInit one for one: a pool added there needs a matching
   * release here, and no request may use the pools once this has run.
   */
  public void _jspDestroy() {
    this.ifTestPool.release();
    this.messageKeyPool.release();
    this.outValuePool.release();
    this.forEachPool.release();
    this.choosePool.release();
    this.whenTestPool.release();
    this.otherwisePool.release();
  }

  /**
   * Handles one request. It sets the content type, obtains a page context, writes the opening
   * border markup, delegates the inner table to writeCriteriaTable and then writes the closing
   * border markup. When writeCriteriaTable reports a skipped page, the method returns before the
   * closing markup, so the output ends inside the open cell. Any failure is routed to the page
   * context's error handling, and the page context is released on every exit.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    HttpSession session = null;
    JspWriter out = null;

    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try
    {
      // Set before any output is produced so that the UTF-8 charset applies to the writer the
      // response hands out later.
      response.setContentType("text/html;charset=UTF-8");
      // The arguments to getPageContext mean: no error page URL, a session is needed, an
      // 8192-character buffer, and auto-flush on. The context is also kept in _jspx_page_context,
      // which the catch and finally blocks read; it stays null if getPageContext itself throws.
      PageContext pageContext = _jspx_page_context = pageFactory.getPageContext(this, request, response, null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // Because the page context was requested with a session, this gives the request's session
      // rather than null.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer so that the catch block clears the buffer of this writer, not
      // of any body writer that nested tags might have pushed.
      _jspx_out = out;

      // Opening markup, ending inside the open td of the inner box; everything writeCriteriaTable
      // produces goes into this cell.
      out.write("\n\n\n\n\n\n<!-- *********************Starts Ajax Result Box*********************-->\n\t\t<!-- *********************Starts Ajax Result Box*********************-->\n\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t<tbody>\n\t\t\t\t<tr>\n\t\t\t\t<td valign=\"top\" bgcolor=\"#f3f9fc\"  align=\"left\"  colspan=\"2\" rowspan=\"2\" class=\"tableOne\" style=\"padding:8px;\">\n\t\t\t\t");

      // True means a tag asked to skip the rest of the page. Returning here skips the closing
      // markup, but the finally block still releases the page context.
      if (writeCriteriaTable(_jspx_page_context)) return;
      // Closing markup: it ends the cell, adds the right, bottom and corner fill cells with spacer
      // images, and closes the outer table.
      out.write("\n\t</td>\n\t\t\t\t\t\t\t<td height=\"11\" width=\"10\" valign=\"top\" align=\"left\" class=\"rightTopFill\"><img height=\"11\" width=\"10\" src=\"/webclient/common/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td width=\"10\" valign=\"top\" align=\"left\" class=\"sideFill\"><img height=\"11\" width=\"10\" src=\"/webclient/common/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td height=\"11\" width=\"10\" valign=\"top\" align=\"left\" class=\"leftBotFill\"><img height=\"11\" width=\"10\" src=\"/webclient/common/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t<td height=\"11\"  valign=\"top\" align=\"left\" class=\"botFill\"><img height=\"11\"  src=\"/webclient/common/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t<td height=\"11\" width=\"10\" valign=\"top\" align=\"left\" class=\"rightBotFill\"><img height=\"11\" width=\"10\" src=\"/webclient/common/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</tbody>\n\t\t\t\t</table>\n\t<!--**************************End Inner Box*******************--->");
    }
    catch (Throwable t)
    {
      // A SkipPageException is treated as a normal stop and swallowed; any other throwable is
      // cleared from the output and reported.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        // Buffered but unsent output is discarded so that the error output does not follow half a
        // page. A buffer size of 0 means output went straight to the client and there is nothing
        // to clear.
        if ((out != null) && (out.getBufferSize() != 0))
          try {
            // An IOException while clearing is ignored so that the original throwable, not the
            // clearing failure, is the one reported below.
            out.clearBuffer();
          }
          catch (IOException e)
          {
          }
        // With a page context, the throwable goes to handlePageException. Without one, which
        // happens only when getPageContext itself failed, it is wrapped in a ServletException and
        // thrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else
          throw new ServletException(t);
      }
    }
    finally
    {
      // Runs on every exit, including the early return after writeCriteriaTable and the error
      // paths, so the page context always goes back to the factory.
      pageFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the inner table only when critMap is not null: a header row holding the title and an
   * optional edit cell, then a nested table with one row per map entry. When critMap is null the
   * body is skipped and nothing is written, but doEndTag still runs. An empty but non-null map
   * still gets the header row, followed by an empty nested table. Returns true when a nested
   * writer or this tag's doEndTag signals SKIP_PAGE.
   */
  private boolean writeCriteriaTable(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    // A null parent marks this handler as the outermost tag of the fragment; every nested handler
    // below reaches it through its parent chain.
    IfTag _jspx_th_c_if_1 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_1.setPageContext(_jspx_page_context);
    _jspx_th_c_if_1.setParent(null);

    // The test is an EL string evaluated in doStartTag against the page, request, session and
    // application scopes in turn. A critMap found in none of them counts as null, so the table is
    // skipped.
    _jspx_th_c_if_1.setTest("${critMap != null}");
    int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
    // doStartTag returns SKIP_BODY when the test is false; any other value means the body is
    // written.
    if (_jspx_eval_c_if_1 != Tag.SKIP_BODY) {
      do {
        // Header row: its first cell, centered on a tinted background, receives the localized
        // title.
        out.write("\n\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"txtGlobal\" style=\"background-color:fff; font-size:11px; color:#4c4f51;\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td style=\"height:40px; background-color:#dbe9eb; font-size:12; font-weight:bold; color:#000; padding-right:25px;\" align='center'>");
        // Nested writers get this handler as their parent, so their tags sit under this c:if.
        if (writeTitleMessage(_jspx_th_c_if_1, _jspx_page_context)) return true;
        out.write("</td>\n\t\t\t\t\t");
        // The edit cell follows the title cell in the same row; whether it appears depends on its
        // own test of type.
        if (writeEditLink(_jspx_th_c_if_1, _jspx_page_context)) return true;
        out.write("\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"top\">\n\t\t\t\t\t<div  id =\"abs\"  style=\"height:100%; width:100%; position:relative; top:0; padding:0; margin:0;\">\n\t\t\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"txtGlobal\" style=\"background-color:fff; font-size:11px; color:#4c4f51;\">\n\t\t\t\t\t\t");
        // The rows go inside the inner table whose opening markup was written just above. The
        // closing markup below depends on them having been written there.
        if (writeCriteriaRows(_jspx_th_c_if_1, _jspx_page_context)) return true;
        out.write("\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t");
        int evalDoAfterBody = _jspx_th_c_if_1.doAfterBody();

        // IfTag's doAfterBody does not return EVAL_BODY_AGAIN, so the body is written once per
        // true test.
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    // The handler goes back to the pool before returning on both paths.
    if (_jspx_th_c_if_1.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_1);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_1);
    return false;
  }

  /**
   * Writes the localized title text. MessageTag looks up the key and writes the text in doEndTag,
   * so nothing depends on what doStartTag returns. A key missing from the resolved bundle appears
   * in JSTL's ???key??? form rather than failing.
   */
  private boolean writeTitleMessage(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_0 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_0.setParent((Tag)_jspx_th_c_if_1);

    // A fixed key, so the title changes only through the resource bundles, never through request
    // data.
    _jspx_th_fmt_message_0.setKey("webclient.admin.notification.criteria.title");
    int _jspx_eval_fmt_message_0 = _jspx_th_fmt_message_0.doStartTag();

    if (_jspx_th_fmt_message_0.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_0);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_0);
    return false;
  }

  /**
   * Writes a right-aligned cell holding an edit-icon link, unless type is 'Region' or 'URL'. The
   * link targets /admin/AddCriteria.do with selectedKey, criteriaID, requestid=EDIT and
   * deviceName, whose values come from profileID, critID and deviceName in that order. Example:
   * with type 'Region' the body is skipped and the header row keeps only its title cell.
   */
  private boolean writeEditLink(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_3 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_3.setPageContext(_jspx_page_context);
    _jspx_th_c_if_3.setParent((Tag)_jspx_th_c_if_1);

    // Both comparisons must hold. 'Region' fails the first and 'URL' fails the second, while any
    // other value passes. Under EL rules a missing type is null, which is unequal to both strings,
    // so the link is written in that case too.
    _jspx_th_c_if_3.setTest("${type!='Region' && type!='URL'}");
    int _jspx_eval_c_if_3 = _jspx_th_c_if_3.doStartTag();
    if (_jspx_eval_c_if_3 != Tag.SKIP_BODY) {
      do {
        // The query string is built in pieces: each fixed fragment ending in '=' is written, then
        // the matching value is written right after it by its own c:out.
        out.write("\n\t\t\t\t\t<td style=\"height:40px; background-color:#dbe9eb; font-size:10; font-weight:bold; color:#4c4f51; padding-right:25px;\" align='right'><a href=\"/admin/AddCriteria.do?selectedKey=");
        // The values are written in the same order as the parameter names; swapping these calls
        // would pair a value with the wrong name.
        if (writeProfileId(_jspx_th_c_if_3, _jspx_page_context)) return true;
        out.write("&criteriaID=");
        if (writeCriteriaId(_jspx_th_c_if_3, _jspx_page_context)) return true;
        out.write("&requestid=EDIT&deviceName=");
        if (writeDeviceName(_jspx_th_c_if_3, _jspx_page_context)) return true;
        // Closes the href quote and the anchor around the edit icon image, then the cell.
        out.write("\"><img src=\"/webclient/common/images/editIcon2.gif\"/></a></td>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_3.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_3.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_3);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_3);
    return false;
  }

  /**
   * Writes profileID as the selectedKey value in the edit link. escapeXml is not set, so by the
   * JSTL default the characters &, <, >, ' and " come out as entities. A null profileID with no
   * default attribute writes nothing, which leaves the parameter empty.
   */
  private boolean writeProfileId(JspTag _jspx_th_c_if_3, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_0 = (OutTag)this.outValuePool.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag)_jspx_th_c_if_3);

    // The EL expression is resolved in doStartTag, which is also where OutTag writes its text;
    // doEndTag only finishes the tag.
    _jspx_th_c_out_0.setValue("${profileID}");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();

    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      this.outValuePool.reuse(_jspx_th_c_out_0);
      return true;
    }
    this.outValuePool.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Writes critID as the criteriaID value, with the same XML escaping and the same empty output
   * for null as writeProfileId. Its parent is the edit-link c:if, so it runs only when the link is
   * written.
   */
  private boolean writeCriteriaId(JspTag _jspx_th_c_if_3, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_1 = (OutTag)this.outValuePool.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag)_jspx_th_c_if_3);

    // Resolved through the same scope search as the other EL names on this page.
    _jspx_th_c_out_1.setValue("${critID}");
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();

    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      this.outValuePool.reuse(_jspx_th_c_out_1);
      return true;
    }
    this.outValuePool.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Writes deviceName as the last query value; the closing quote of the href is written right
   * after it by writeEditLink. Escaping and null handling are the same as for the other two
   * values.
   */
  private boolean writeDeviceName(JspTag _jspx_th_c_if_3, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_2 = (OutTag)this.outValuePool.get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag)_jspx_th_c_if_3);

    _jspx_th_c_out_2.setValue("${deviceName}");
    int _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();

    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE) {
      this.outValuePool.reuse(_jspx_th_c_out_2);
      return true;
    }
    this.outValuePool.reuse(_jspx_th_c_out_2);
    return false;
  }

  /**
   * Loops over critMap with c:forEach, exposing each entry as prop and the loop state as status.
   * Each pass writes the row opening chosen by count parity, the cell for the entry, and a closing
   * tr. The order of rows is the map's own iteration order. ForEachTag takes part in
   * try/catch/finally handling, so the handler is finished and returned to the pool in the finally
   * block on every exit.
   */
  private boolean writeCriteriaRows(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag)this.forEachPool.get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag)_jspx_th_c_if_1);

    // For a map, each item is a Map.Entry, so prop.key and prop.value in the tests below read the
    // entry's key and value.
    _jspx_th_c_forEach_0.setVar("prop");

    // Items come from the same critMap that the enclosing c:if found non-null. An empty map makes
    // doStartTag return SKIP_BODY, and no rows are written.
    _jspx_th_c_forEach_0.setItems("${critMap}");

    // status.count starts at 1 and rises by one per entry; the parity test in writeOddRow reads
    // it.
    _jspx_th_c_forEach_0.setVarStatus("status");
    // Held in an array so that every nested writer gets the same counter by reference. The catch
    // block pops as many body writers as it records.
    int[] _jspx_push_body_count_c_forEach_0 = { 0 };
    try
    {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t");
          // Opens this entry's row; exactly one of the two branches inside writes the tr.
          if (writeRowChoose(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
          out.write("\n\t\t\t\t\t\t");
          // Writes the cell for this entry. An entry whose value is 'no', or whose key matches no
          // known type, gets no cell, leaving an empty row.
          if (writeTypeCell(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
          // Closes the row whatever the cell writers produced, so every entry yields one balanced
          // tr.
          out.write("\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
          // Unlike IfTag, ForEachTag returns EVAL_BODY_AGAIN while entries remain, so this
          // loop writes one row per entry.
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();

          if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
            break;
        }
        while (true);
      }
      // Returning from inside the try still runs the finally block, so the handler is finished and
      // pooled on this path too.
      if (_jspx_th_c_forEach_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    }
    catch (Throwable exception) {
      // Unwinds the body writers recorded as pushed inside the loop, so out points again at the
      // writer in use before the loop. With a count of 0 the loop body never runs.
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0) {
        out = _jspx_page_context.popBody();
      }
      // The throwable goes to the handler's doCatch. JSTL's loop support rethrows it there, so the
      // error still reaches the catch block in _jspService.
      _jspx_th_c_forEach_0.doCatch(exception);
      return false;
    }
    finally
    {
      // doFinally lets the loop clear the variables it exposed, such as prop and status, before
      // the handler returns to the pool for the next use.
      _jspx_th_c_forEach_0.doFinally();
      this.forEachPool.reuse(_jspx_th_c_forEach_0);
    }
  }

  /**
   * Opens the row for one entry through c:choose. The when branch takes odd status.count values
   * and the otherwise branch takes the rest. Both branches write the same tr markup with class
   * npsRow, so every entry opens exactly one row of the same form.
   */
  private boolean writeRowChoose(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ChooseTag _jspx_th_c_choose_0 = (ChooseTag)this.choosePool.get(ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent((Tag)_jspx_th_c_forEach_0);
    // ChooseTag lets at most one child branch run. The when writer is called first, so the
    // otherwise writer runs its body only when the when test was false.
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t");
        if (writeOddRow(_jspx_th_c_choose_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeEvenRow(_jspx_th_c_choose_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
      this.choosePool.reuse(_jspx_th_c_choose_0);
      return true;
    }
    this.choosePool.reuse(_jspx_th_c_choose_0);
    return false;
  }

  /**
   * Opens the row when status.count%2==1, which holds for counts 1, 3, 5 and so on. Example: the
   * third entry gives 3%2 = 1 and takes this branch; the second gives 0 and falls through to
   * writeEvenRow.
   */
  private boolean writeOddRow(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    WhenTag _jspx_th_c_when_0 = (WhenTag)this.whenTestPool.get(WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((Tag)_jspx_th_c_choose_0);

    // status is the loop state exposed by the forEach two levels up, so this test reads the count
    // of the entry being written.
    _jspx_th_c_when_0.setTest("${status.count%2==1}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t<tr class=\"npsRow\">\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
      this.whenTestPool.reuse(_jspx_th_c_when_0);
      return true;
    }
    this.whenTestPool.reuse(_jspx_th_c_when_0);
    return false;
  }

  /**
   * Opens the row when no earlier when under the same choose ran, which here means an even
   * status.count such as 2 or 4.
   */
  private boolean writeEvenRow(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag)this.otherwisePool.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag)_jspx_th_c_choose_0);
    // OtherwiseTag's doStartTag asks the parent choose whether a branch has already run, and
    // returns SKIP_BODY if one has.
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t<tr class=\"npsRow\">\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
      this.otherwisePool.reuse(_jspx_th_c_otherwise_0);
      return true;
    }
    this.otherwisePool.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

  /**
   * Writes the label cell for one entry unless its value is 'no'. The key is compared with one
   * literal per writer, and the literals are all distinct, so at most one cell is written per
   * entry; a key matching none leaves the row empty. Example: key 'TRAP' with value 'yes' passes
   * the test here, fails every other key test, and writeTrapCell writes a single cell with the
   * trap message.
   */
  private boolean writeTypeCell(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    IfTag _jspx_th_c_if_2 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_2.setPageContext(_jspx_page_context);
    _jspx_th_c_if_2.setParent((Tag)_jspx_th_c_forEach_0);

    // Compared under EL rules; a null value is unequal to 'no', so an entry with no value still
    // gets its cell.
    _jspx_th_c_if_2.setTest("${prop.value != 'no'}");
    int _jspx_eval_c_if_2 = _jspx_th_c_if_2.doStartTag();
    if (_jspx_eval_c_if_2 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t");
        // Each key writer gets this c:if as its parent, not the loop. The counter array is passed
        // down unchanged.
        if (writeEventLogCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeSyslogCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeAdServiceCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeExchangeServiceCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeMssqlServiceCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeClearCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeFileMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeFolderMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeExchangeMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        // The key must equal 'SERVICE' exactly: EL == compares whole strings, so 'WINSERVICE',
        // 'ADSERVICE' and the other keys ending in SERVICE reach only their own writers.
        if (writeServiceCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeTrapCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeIntfCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeAdMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeProcessMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        // The status-poll cell is the only one built from more than one message; its writer also
        // reads the entry's value.
        if (writeStatusPollCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        // A 'URL' entry gets its cell here, independent of the type test that hides the edit link.
        if (writeUrlCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeThresholdCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeWinServiceCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeMssqlMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeIpslaMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writePrinterMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeUpsMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeScriptMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeProbeDownCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        if (writeVirtualDeviceMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n                                                ");
        if (writeHardwareMonitorCell(_jspx_th_c_if_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_2.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_2.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_2);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_2);
    return false;
  }

  /**
   * When prop.key is exactly 'EVENTLOG', writes a left-aligned cell 26 pixels high holding the
   * event log text; for any other key, nothing. Because it sits under the value test, it only runs
   * for entries not valued 'no'.
   */
  private boolean writeEventLogCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_4 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_4.setPageContext(_jspx_page_context);
    _jspx_th_c_if_4.setParent((Tag)_jspx_th_c_if_2);

    // Matching is case-sensitive: a key such as 'eventlog' fails here and gets no cell from any
    // writer.
    _jspx_th_c_if_4.setTest("${prop.key == 'EVENTLOG'}");
    int _jspx_eval_c_if_4 = _jspx_th_c_if_4.doStartTag();
    if (_jspx_eval_c_if_4 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeEventLogMessage(_jspx_th_c_if_4, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_4.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_4.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_4);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_4);
    return false;
  }

  /**
   * Looks up the eventlog criteria key in the resource bundle and writes the text into the cell
   * opened by writeEventLogCell. The handler's parent is that key test, so this only runs once the
   * test has passed.
   */
  private boolean writeEventLogMessage(JspTag _jspx_th_c_if_4, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_1 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_1.setParent((Tag)_jspx_th_c_if_4);

    _jspx_th_fmt_message_1.setKey("webclient.admin.notification.criteria.eventlog");
    int _jspx_eval_fmt_message_1 = _jspx_th_fmt_message_1.doStartTag();

    if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_1);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_1);
    return false;
  }

  /**
   * For key 'SYSLOG', writes one left-aligned cell with the syslog text. It has the same shape as
   * the other key writers: borrow an IfTag, test, write, hand it back.
   */
  private boolean writeSyslogCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_5 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_5.setPageContext(_jspx_page_context);
    _jspx_th_c_if_5.setParent((Tag)_jspx_th_c_if_2);

    // Only an exact 'SYSLOG' passes; since the key literals differ, no other writer also writes a
    // cell for this entry.
    _jspx_th_c_if_5.setTest("${prop.key == 'SYSLOG'}");
    int _jspx_eval_c_if_5 = _jspx_th_c_if_5.doStartTag();
    if (_jspx_eval_c_if_5 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeSyslogMessage(_jspx_th_c_if_5, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_5.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_5.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_5);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_5);
    return false;
  }

  /**
   * Writes the localized text for the syslog criteria key into the open cell. The lookup and
   * output happen in doEndTag, so the doStartTag result is not consulted.
   */
  private boolean writeSyslogMessage(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_2 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent((Tag)_jspx_th_c_if_5);

    _jspx_th_fmt_message_2.setKey("webclient.admin.notification.criteria.syslog");
    int _jspx_eval_fmt_message_2 = _jspx_th_fmt_message_2.doStartTag();

    if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_2);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_2);
    return false;
  }

  /**
   * For key 'ADSERVICE', writes a left-aligned cell with the text for that criterion. For any
   * other key the body is skipped and nothing reaches the output.
   */
  private boolean writeAdServiceCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_6 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_6.setPageContext(_jspx_page_context);
    _jspx_th_c_if_6.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_6.setTest("${prop.key == 'ADSERVICE'}");
    int _jspx_eval_c_if_6 = _jspx_th_c_if_6.doStartTag();
    if (_jspx_eval_c_if_6 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeAdServiceMessage(_jspx_th_c_if_6, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_6.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_6.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_6);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_6);
    return false;
  }

  /**
   * Writes the text for the adservice criteria key, parented to the ADSERVICE test. A key missing
   * from the bundle shows up as ???key??? in the cell.
   */
  private boolean writeAdServiceMessage(JspTag _jspx_th_c_if_6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_3 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_3.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_3.setParent((Tag)_jspx_th_c_if_6);

    _jspx_th_fmt_message_3.setKey("webclient.admin.notification.criteria.adservice");
    int _jspx_eval_fmt_message_3 = _jspx_th_fmt_message_3.doStartTag();

    if (_jspx_th_fmt_message_3.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_3);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_3);
    return false;
  }

  /**
   * For key 'EXCHANGESERVICE', writes the cell with its label; 'EXCHANGEMONITOR' is a separate key
   * handled by writeExchangeMonitorCell.
   */
  private boolean writeExchangeServiceCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_7 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_7.setPageContext(_jspx_page_context);
    _jspx_th_c_if_7.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_7.setTest("${prop.key == 'EXCHANGESERVICE'}");
    int _jspx_eval_c_if_7 = _jspx_th_c_if_7.doStartTag();
    if (_jspx_eval_c_if_7 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeExchangeServiceMessage(_jspx_th_c_if_7, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_7.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_7.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_7);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_7);
    return false;
  }

  /**
   * Writes the text for the exchangeservice criteria key into the cell, then hands the MessageTag
   * back to messageKeyPool.
   */
  private boolean writeExchangeServiceMessage(JspTag _jspx_th_c_if_7, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_4 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_4.setParent((Tag)_jspx_th_c_if_7);

    _jspx_th_fmt_message_4.setKey("webclient.admin.notification.criteria.exchangeservice");
    int _jspx_eval_fmt_message_4 = _jspx_th_fmt_message_4.doStartTag();

    if (_jspx_th_fmt_message_4.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_4);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_4);
    return false;
  }

  /**
   * For key 'MSSQLSERVICE', writes a left-aligned cell with its label; 'MSSQLMONITOR' is matched
   * separately further down.
   */
  private boolean writeMssqlServiceCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_8 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_8.setPageContext(_jspx_page_context);
    _jspx_th_c_if_8.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_8.setTest("${prop.key == 'MSSQLSERVICE'}");
    int _jspx_eval_c_if_8 = _jspx_th_c_if_8.doStartTag();
    if (_jspx_eval_c_if_8 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeMssqlServiceMessage(_jspx_th_c_if_8, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_8.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_8.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_8);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_8);
    return false;
  }

  /**
   * Writes the localized text for the mssqlservice criteria key, with the MSSQLSERVICE test as
   * parent.
   */
  private boolean writeMssqlServiceMessage(JspTag _jspx_th_c_if_8, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_5 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_5.setParent((Tag)_jspx_th_c_if_8);

    _jspx_th_fmt_message_5.setKey("webclient.admin.notification.criteria.mssqlservice");
    int _jspx_eval_fmt_message_5 = _jspx_th_fmt_message_5.doStartTag();

    if (_jspx_th_fmt_message_5.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_5);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_5);
    return false;
  }

  /**
   * For key 'CLEAR', writes a cell with the clear label. Like every key writer, it returns true
   * only when its own doEndTag or its message writer signals SKIP_PAGE.
   */
  private boolean writeClearCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_9 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_9.setPageContext(_jspx_page_context);
    _jspx_th_c_if_9.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_9.setTest("${prop.key == 'CLEAR'}");
    int _jspx_eval_c_if_9 = _jspx_th_c_if_9.doStartTag();
    if (_jspx_eval_c_if_9 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeClearMessage(_jspx_th_c_if_9, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_9.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_9.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_9);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_9);
    return false;
  }

  /**
   * Writes the text for the clear criteria key into the cell opened by writeClearCell.
   */
  private boolean writeClearMessage(JspTag _jspx_th_c_if_9, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_6 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_6.setParent((Tag)_jspx_th_c_if_9);

    _jspx_th_fmt_message_6.setKey("webclient.admin.notification.criteria.clear");
    int _jspx_eval_fmt_message_6 = _jspx_th_fmt_message_6.doStartTag();

    if (_jspx_th_fmt_message_6.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_6);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_6);
    return false;
  }

  /**
   * For key 'FILEMONITOR', writes a left-aligned cell with its label. 'FOLDERMONITOR' is a
   * different literal and goes to the next writer.
   */
  private boolean writeFileMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_10 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_10.setPageContext(_jspx_page_context);
    _jspx_th_c_if_10.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_10.setTest("${prop.key == 'FILEMONITOR'}");
    int _jspx_eval_c_if_10 = _jspx_th_c_if_10.doStartTag();
    if (_jspx_eval_c_if_10 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeFileMonitorMessage(_jspx_th_c_if_10, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_10.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_10.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_10);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_10);
    return false;
  }

  /**
   * Writes the text for the filemonitor criteria key, parented to the FILEMONITOR test so that it
   * runs only under it.
   */
  private boolean writeFileMonitorMessage(JspTag _jspx_th_c_if_10, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_7 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_7.setParent((Tag)_jspx_th_c_if_10);

    _jspx_th_fmt_message_7.setKey("webclient.admin.notification.criteria.filemonitor");
    int _jspx_eval_fmt_message_7 = _jspx_th_fmt_message_7.doStartTag();

    if (_jspx_th_fmt_message_7.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_7);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_7);
    return false;
  }

  /**
   * For key 'FOLDERMONITOR', writes a cell with its label; for any other key the IfTag skips its
   * body and writes nothing.
   */
  private boolean writeFolderMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_11 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_11.setPageContext(_jspx_page_context);
    _jspx_th_c_if_11.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_11.setTest("${prop.key == 'FOLDERMONITOR'}");
    int _jspx_eval_c_if_11 = _jspx_th_c_if_11.doStartTag();
    if (_jspx_eval_c_if_11 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeFolderMonitorMessage(_jspx_th_c_if_11, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_11.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_11.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_11);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_11);
    return false;
  }

  /**
   * Writes the text for the foldermonitor criteria key into the open cell, then pools the handler.
   */
  private boolean writeFolderMonitorMessage(JspTag _jspx_th_c_if_11, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_8 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_8.setParent((Tag)_jspx_th_c_if_11);

    _jspx_th_fmt_message_8.setKey("webclient.admin.notification.criteria.foldermonitor");
    int _jspx_eval_fmt_message_8 = _jspx_th_fmt_message_8.doStartTag();

    if (_jspx_th_fmt_message_8.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_8);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_8);
    return false;
  }

  /**
   * For key 'EXCHANGEMONITOR', writes the cell with its label; the service variant was already
   * tested by writeExchangeServiceCell.
   */
  private boolean writeExchangeMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_12 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_12.setPageContext(_jspx_page_context);
    _jspx_th_c_if_12.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_12.setTest("${prop.key == 'EXCHANGEMONITOR'}");
    int _jspx_eval_c_if_12 = _jspx_th_c_if_12.doStartTag();
    if (_jspx_eval_c_if_12 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeExchangeMonitorMessage(_jspx_th_c_if_12, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_12.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_12.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_12);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_12);
    return false;
  }

  /**
   * Writes the text for the exchangemonitor criteria key under the EXCHANGEMONITOR test.
   */
  private boolean writeExchangeMonitorMessage(JspTag _jspx_th_c_if_12, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_9 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_9.setParent((Tag)_jspx_th_c_if_12);

    _jspx_th_fmt_message_9.setKey("webclient.admin.notification.criteria.exchangemonitor");
    int _jspx_eval_fmt_message_9 = _jspx_th_fmt_message_9.doStartTag();

    if (_jspx_th_fmt_message_9.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_9);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_9);
    return false;
  }

  /**
   * For a key exactly 'SERVICE', writes the cell with the generic service label. Keys that merely
   * contain SERVICE do not match here.
   */
  private boolean writeServiceCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_13 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_13.setPageContext(_jspx_page_context);
    _jspx_th_c_if_13.setParent((Tag)_jspx_th_c_if_2);

    // An exact string comparison, so 'WINSERVICE' fails this test even though it ends with the
    // same text.
    _jspx_th_c_if_13.setTest("${prop.key == 'SERVICE'}");
    int _jspx_eval_c_if_13 = _jspx_th_c_if_13.doStartTag();
    if (_jspx_eval_c_if_13 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeServiceMessage(_jspx_th_c_if_13, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_13.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_13.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_13);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_13);
    return false;
  }

  /**
   * Writes the text for the service criteria key into the cell opened by writeServiceCell.
   */
  private boolean writeServiceMessage(JspTag _jspx_th_c_if_13, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_10 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_10.setParent((Tag)_jspx_th_c_if_13);

    _jspx_th_fmt_message_10.setKey("webclient.admin.notification.criteria.service");
    int _jspx_eval_fmt_message_10 = _jspx_th_fmt_message_10.doStartTag();

    if (_jspx_th_fmt_message_10.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_10);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_10);
    return false;
  }

  /**
   * For key 'TRAP', writes a left-aligned cell with the trap label, following the same borrow,
   * test, write and return cycle as the other key writers.
   */
  private boolean writeTrapCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_14 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_14.setPageContext(_jspx_page_context);
    _jspx_th_c_if_14.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_14.setTest("${prop.key == 'TRAP'}");
    int _jspx_eval_c_if_14 = _jspx_th_c_if_14.doStartTag();
    if (_jspx_eval_c_if_14 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeTrapMessage(_jspx_th_c_if_14, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_14.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_14.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_14);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_14);
    return false;
  }

  /**
   * Writes the text for the trap criteria key, parented to the TRAP test.
   */
  private boolean writeTrapMessage(JspTag _jspx_th_c_if_14, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_11 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_11.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_11.setParent((Tag)_jspx_th_c_if_14);

    _jspx_th_fmt_message_11.setKey("webclient.admin.notification.criteria.trap");
    int _jspx_eval_fmt_message_11 = _jspx_th_fmt_message_11.doStartTag();

    if (_jspx_th_fmt_message_11.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_11);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_11);
    return false;
  }

  /**
   * For key 'INTF', writes a cell with its label; any other key leaves this writer silent.
   */
  private boolean writeIntfCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_15 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_15.setPageContext(_jspx_page_context);
    _jspx_th_c_if_15.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_15.setTest("${prop.key == 'INTF'}");
    int _jspx_eval_c_if_15 = _jspx_th_c_if_15.doStartTag();
    if (_jspx_eval_c_if_15 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeIntfMessage(_jspx_th_c_if_15, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_15.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_15.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_15);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_15);
    return false;
  }

  /**
   * Writes the text for the intf criteria key into the open cell, then hands the MessageTag back
   * to its pool.
   */
  private boolean writeIntfMessage(JspTag _jspx_th_c_if_15, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_12 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_12.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_12.setParent((Tag)_jspx_th_c_if_15);

    _jspx_th_fmt_message_12.setKey("webclient.admin.notification.criteria.intf");
    int _jspx_eval_fmt_message_12 = _jspx_th_fmt_message_12.doStartTag();

    if (_jspx_th_fmt_message_12.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_12);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_12);
    return false;
  }

  /**
   * For key 'ADMONITOR', writes the cell with its label; 'ADSERVICE' was matched separately by
   * writeAdServiceCell.
   */
  private boolean writeAdMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_16 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_16.setPageContext(_jspx_page_context);
    _jspx_th_c_if_16.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_16.setTest("${prop.key == 'ADMONITOR'}");
    int _jspx_eval_c_if_16 = _jspx_th_c_if_16.doStartTag();
    if (_jspx_eval_c_if_16 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeAdMonitorMessage(_jspx_th_c_if_16, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_16.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_16.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_16);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_16);
    return false;
  }

  /**
   * Writes the text for the admonitor criteria key under the ADMONITOR test.
   */
  private boolean writeAdMonitorMessage(JspTag _jspx_th_c_if_16, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_13 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_13.setParent((Tag)_jspx_th_c_if_16);

    _jspx_th_fmt_message_13.setKey("webclient.admin.notification.criteria.admonitor");
    int _jspx_eval_fmt_message_13 = _jspx_th_fmt_message_13.doStartTag();

    if (_jspx_th_fmt_message_13.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_13);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_13);
    return false;
  }

  /**
   * For key 'PROCESSMONITOR', writes a left-aligned cell 26 pixels high with its label.
   */
  private boolean writeProcessMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_17 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_17.setPageContext(_jspx_page_context);
    _jspx_th_c_if_17.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_17.setTest("${prop.key == 'PROCESSMONITOR'}");
    int _jspx_eval_c_if_17 = _jspx_th_c_if_17.doStartTag();
    if (_jspx_eval_c_if_17 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeProcessMonitorMessage(_jspx_th_c_if_17, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_17.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_17.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_17);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_17);
    return false;
  }

  /**
   * Writes the text for the processmonitor criteria key into the cell opened by
   * writeProcessMonitorCell.
   */
  private boolean writeProcessMonitorMessage(JspTag _jspx_th_c_if_17, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_14 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_14.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_14.setParent((Tag)_jspx_th_c_if_17);

    _jspx_th_fmt_message_14.setKey("webclient.admin.notification.criteria.processmonitor");
    int _jspx_eval_fmt_message_14 = _jspx_th_fmt_message_14.doStartTag();

    if (_jspx_th_fmt_message_14.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_14);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_14);
    return false;
  }

  /**
   * For key 'STATUSPOLL', writes one cell built from three pieces in order: the misses text, a
   * bold number chosen from the entry's value, and the poll text. Example: a value of 2 gives the
   * misses text, then <b>3</b>, then the poll text. The order of the three calls fixes the order
   * of the pieces in the cell.
   */
  private boolean writeStatusPollCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_18 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_18.setPageContext(_jspx_page_context);
    _jspx_th_c_if_18.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_18.setTest("${prop.key == 'STATUSPOLL'}");
    int _jspx_eval_c_if_18 = _jspx_th_c_if_18.doStartTag();
    if (_jspx_eval_c_if_18 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        // First piece of the cell; the bold number written by writeStatusChoose follows it
        // directly.
        if (writeMissesMessage(_jspx_th_c_if_18, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t");
        if (writeStatusChoose(_jspx_th_c_if_18, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t");
        // Last piece of the cell; the closing td is written right after it.
        if (writePollMessage(_jspx_th_c_if_18, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_18.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_18.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_18);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_18);
    return false;
  }

  /**
   * Writes the text for the misses criteria key at the start of the status-poll cell, parented to
   * the STATUSPOLL test.
   */
  private boolean writeMissesMessage(JspTag _jspx_th_c_if_18, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_15 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_15.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_15.setParent((Tag)_jspx_th_c_if_18);

    _jspx_th_fmt_message_15.setKey("webclient.admin.notification.criteria.misses");
    int _jspx_eval_fmt_message_15 = _jspx_th_fmt_message_15.doStartTag();

    if (_jspx_th_fmt_message_15.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_15);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_15);
    return false;
  }

  /**
   * Chooses the bold number through two levels of choose. A value of 2 is taken by the when; any
   * other value goes to the otherwise branch, which holds a second choose. Together they give
   * three outcomes: 2 writes 3, 3 writes 5, and anything else writes 1.
   */
  private boolean writeStatusChoose(JspTag _jspx_th_c_if_18, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ChooseTag _jspx_th_c_choose_1 = (ChooseTag)this.choosePool.get(ChooseTag.class);
    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((Tag)_jspx_th_c_if_18);
    int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t");
        if (writeValue2Case(_jspx_th_c_choose_1, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t");
        if (writeValueOtherwiseCase(_jspx_th_c_choose_1, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE) {
      this.choosePool.reuse(_jspx_th_c_choose_1);
      return true;
    }
    this.choosePool.reuse(_jspx_th_c_choose_1);
    return false;
  }

  /**
   * Writes <b>3</b> when prop.value equals 2. EL == against a number literal converts both sides
   * to numbers, so the string "2" matches as well as the integer 2. A null value compares unequal
   * and falls through to the otherwise branch.
   */
  private boolean writeValue2Case(JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    WhenTag _jspx_th_c_when_1 = (WhenTag)this.whenTestPool.get(WhenTag.class);
    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((Tag)_jspx_th_c_choose_1);

    // A value that cannot be converted to a number makes the expression evaluator raise an error
    // instead of returning false.
    _jspx_th_c_when_1.setTest("${prop.value==2}");
    int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
      do {
        out.write("<b>3</b>");
        int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE) {
      this.whenTestPool.reuse(_jspx_th_c_when_1);
      return true;
    }
    this.whenTestPool.reuse(_jspx_th_c_when_1);
    return false;
  }

  /**
   * Runs its body only when the value-2 test failed, and hands the remaining cases to the nested
   * choose in writeNestedChoose.
   */
  private boolean writeValueOtherwiseCase(JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag)this.otherwisePool.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((Tag)_jspx_th_c_choose_1);
    int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t\t");
        if (writeNestedChoose(_jspx_th_c_otherwise_1, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE) {
      this.otherwisePool.reuse(_jspx_th_c_otherwise_1);
      return true;
    }
    this.otherwisePool.reuse(_jspx_th_c_otherwise_1);
    return false;
  }

  /**
   * The inner choose is parented to the outer otherwise handler. While it runs, two ChooseTag
   * handlers from choosePool are checked out at once: the outer one is still held by
   * writeStatusChoose.
   */
  private boolean writeNestedChoose(JspTag _jspx_th_c_otherwise_1, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ChooseTag _jspx_th_c_choose_2 = (ChooseTag)this.choosePool.get(ChooseTag.class);
    _jspx_th_c_choose_2.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_2.setParent((Tag)_jspx_th_c_otherwise_1);
    int _jspx_eval_c_choose_2 = _jspx_th_c_choose_2.doStartTag();
    if (_jspx_eval_c_choose_2 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t\t");
        if (writeValue3Case(_jspx_th_c_choose_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t\t");
        if (writeDefaultCase(_jspx_th_c_choose_2, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("\n\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_choose_2.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_choose_2.doEndTag() == Tag.SKIP_PAGE) {
      this.choosePool.reuse(_jspx_th_c_choose_2);
      return true;
    }
    this.choosePool.reuse(_jspx_th_c_choose_2);
    return false;
  }

  /**
   * Writes <b>5</b> when prop.value equals 3, using the same numeric comparison as the value-2
   * test. Example: the value "3" matches and writes 5.
   */
  private boolean writeValue3Case(JspTag _jspx_th_c_choose_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    WhenTag _jspx_th_c_when_2 = (WhenTag)this.whenTestPool.get(WhenTag.class);
    _jspx_th_c_when_2.setPageContext(_jspx_page_context);
    _jspx_th_c_when_2.setParent((Tag)_jspx_th_c_choose_2);

    _jspx_th_c_when_2.setTest("${prop.value==3}");
    int _jspx_eval_c_when_2 = _jspx_th_c_when_2.doStartTag();
    if (_jspx_eval_c_when_2 != Tag.SKIP_BODY) {
      do {
        out.write("<b>5</b>");
        int evalDoAfterBody = _jspx_th_c_when_2.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_when_2.doEndTag() == Tag.SKIP_PAGE) {
      this.whenTestPool.reuse(_jspx_th_c_when_2);
      return true;
    }
    this.whenTestPool.reuse(_jspx_th_c_when_2);
    return false;
  }

  /**
   * Writes <b>1</b> for every value that is neither 2 nor 3. Example: values 7, 0 and null all
   * reach this branch and write 1.
   */
  private boolean writeDefaultCase(JspTag _jspx_th_c_choose_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OtherwiseTag _jspx_th_c_otherwise_2 = (OtherwiseTag)this.otherwisePool.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_2.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_2.setParent((Tag)_jspx_th_c_choose_2);
    int _jspx_eval_c_otherwise_2 = _jspx_th_c_otherwise_2.doStartTag();
    if (_jspx_eval_c_otherwise_2 != Tag.SKIP_BODY) {
      do {
        out.write("<b>1</b>");
        int evalDoAfterBody = _jspx_th_c_otherwise_2.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_otherwise_2.doEndTag() == Tag.SKIP_PAGE) {
      this.otherwisePool.reuse(_jspx_th_c_otherwise_2);
      return true;
    }
    this.otherwisePool.reuse(_jspx_th_c_otherwise_2);
    return false;
  }

  /**
   * Writes the text for the poll criteria key as the closing piece of the status-poll cell.
   */
  private boolean writePollMessage(JspTag _jspx_th_c_if_18, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_16 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_16.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_16.setParent((Tag)_jspx_th_c_if_18);

    _jspx_th_fmt_message_16.setKey("webclient.admin.notification.criteria.poll");
    int _jspx_eval_fmt_message_16 = _jspx_th_fmt_message_16.doStartTag();

    if (_jspx_th_fmt_message_16.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_16);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_16);
    return false;
  }

  /**
   * For key 'URL', writes a left-aligned cell with its label.
   */
  private boolean writeUrlCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_19 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_19.setPageContext(_jspx_page_context);
    _jspx_th_c_if_19.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_19.setTest("${prop.key == 'URL'}");
    int _jspx_eval_c_if_19 = _jspx_th_c_if_19.doStartTag();
    if (_jspx_eval_c_if_19 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeUrlMessage(_jspx_th_c_if_19, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_19.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_19.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_19);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_19);
    return false;
  }

  /**
   * Writes the text for the url criteria key, parented to the URL test.
   */
  private boolean writeUrlMessage(JspTag _jspx_th_c_if_19, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_17 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_17.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_17.setParent((Tag)_jspx_th_c_if_19);

    _jspx_th_fmt_message_17.setKey("webclient.admin.notification.criteria.url");
    int _jspx_eval_fmt_message_17 = _jspx_th_fmt_message_17.doStartTag();

    if (_jspx_th_fmt_message_17.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_17);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_17);
    return false;
  }

  /**
   * For key 'THRESHOLD', writes a cell with its label; for any other key this writer outputs
   * nothing.
   */
  private boolean writeThresholdCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_20 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_20.setPageContext(_jspx_page_context);
    _jspx_th_c_if_20.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_20.setTest("${prop.key == 'THRESHOLD'}");
    int _jspx_eval_c_if_20 = _jspx_th_c_if_20.doStartTag();
    if (_jspx_eval_c_if_20 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeThresholdMessage(_jspx_th_c_if_20, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_20.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_20.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_20);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_20);
    return false;
  }

  /**
   * Writes the text for the threshold criteria key into the cell opened by writeThresholdCell.
   */
  private boolean writeThresholdMessage(JspTag _jspx_th_c_if_20, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_18 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_18.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_18.setParent((Tag)_jspx_th_c_if_20);

    _jspx_th_fmt_message_18.setKey("webclient.admin.notification.criteria.threshold");
    int _jspx_eval_fmt_message_18 = _jspx_th_fmt_message_18.doStartTag();

    if (_jspx_th_fmt_message_18.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_18);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_18);
    return false;
  }

  /**
   * For key 'WINSERVICE', writes a left-aligned cell with its label; the plain 'SERVICE' key was
   * handled earlier.
   */
  private boolean writeWinServiceCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_21 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_21.setPageContext(_jspx_page_context);
    _jspx_th_c_if_21.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_21.setTest("${prop.key == 'WINSERVICE'}");
    int _jspx_eval_c_if_21 = _jspx_th_c_if_21.doStartTag();
    if (_jspx_eval_c_if_21 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeWinServiceMessage(_jspx_th_c_if_21, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_21.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_21.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_21);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_21);
    return false;
  }

  /**
   * Writes the text for the winservice criteria key under the WINSERVICE test, then pools the
   * handler.
   */
  private boolean writeWinServiceMessage(JspTag _jspx_th_c_if_21, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_19 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_19.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_19.setParent((Tag)_jspx_th_c_if_21);

    _jspx_th_fmt_message_19.setKey("webclient.admin.notification.criteria.winservice");
    int _jspx_eval_fmt_message_19 = _jspx_th_fmt_message_19.doStartTag();

    if (_jspx_th_fmt_message_19.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_19);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_19);
    return false;
  }

  /**
   * For key 'MSSQLMONITOR', writes the cell with its label; the service variant was matched by
   * writeMssqlServiceCell.
   */
  private boolean writeMssqlMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_22 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_22.setPageContext(_jspx_page_context);
    _jspx_th_c_if_22.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_22.setTest("${prop.key == 'MSSQLMONITOR'}");
    int _jspx_eval_c_if_22 = _jspx_th_c_if_22.doStartTag();
    if (_jspx_eval_c_if_22 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeMssqlMonitorMessage(_jspx_th_c_if_22, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_22.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_22.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_22);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_22);
    return false;
  }

  /**
   * Writes the text for the mssqlmonitor criteria key into the open cell.
   */
  private boolean writeMssqlMonitorMessage(JspTag _jspx_th_c_if_22, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_20 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_20.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_20.setParent((Tag)_jspx_th_c_if_22);

    _jspx_th_fmt_message_20.setKey("webclient.admin.notification.criteria.mssqlmonitor");
    int _jspx_eval_fmt_message_20 = _jspx_th_fmt_message_20.doStartTag();

    if (_jspx_th_fmt_message_20.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_20);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_20);
    return false;
  }

  /**
   * For key 'IPSLAMONITOR', writes a left-aligned cell 26 pixels high with its label.
   */
  private boolean writeIpslaMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_23 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_23.setPageContext(_jspx_page_context);
    _jspx_th_c_if_23.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_23.setTest("${prop.key == 'IPSLAMONITOR'}");
    int _jspx_eval_c_if_23 = _jspx_th_c_if_23.doStartTag();
    if (_jspx_eval_c_if_23 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeIpslaMessage(_jspx_th_c_if_23, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_23.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_23.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_23);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_23);
    return false;
  }

  /**
   * Writes the text for the ipsla criteria key, parented to the IPSLAMONITOR test.
   */
  private boolean writeIpslaMessage(JspTag _jspx_th_c_if_23, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_21 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_21.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_21.setParent((Tag)_jspx_th_c_if_23);

    _jspx_th_fmt_message_21.setKey("webclient.admin.notification.criteria.ipsla");
    int _jspx_eval_fmt_message_21 = _jspx_th_fmt_message_21.doStartTag();

    if (_jspx_th_fmt_message_21.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_21);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_21);
    return false;
  }

  /**
   * For key 'PRINTERMONITOR', writes the cell with its label; no other key writer can also match
   * the same entry.
   */
  private boolean writePrinterMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_24 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_24.setPageContext(_jspx_page_context);
    _jspx_th_c_if_24.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_24.setTest("${prop.key == 'PRINTERMONITOR'}");
    int _jspx_eval_c_if_24 = _jspx_th_c_if_24.doStartTag();
    if (_jspx_eval_c_if_24 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writePrinterMessage(_jspx_th_c_if_24, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_24.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_24.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_24);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_24);
    return false;
  }

  /**
   * Writes the text for the printer criteria key into the cell opened by writePrinterMonitorCell.
   */
  private boolean writePrinterMessage(JspTag _jspx_th_c_if_24, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_22 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_22.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_22.setParent((Tag)_jspx_th_c_if_24);

    _jspx_th_fmt_message_22.setKey("webclient.admin.notification.criteria.printer");
    int _jspx_eval_fmt_message_22 = _jspx_th_fmt_message_22.doStartTag();

    if (_jspx_th_fmt_message_22.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_22);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_22);
    return false;
  }

  /**
   * For key 'UPSMONITOR', writes a cell with its label, following the same pattern as the key
   * writers above.
   */
  private boolean writeUpsMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_25 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_25.setPageContext(_jspx_page_context);
    _jspx_th_c_if_25.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_25.setTest("${prop.key == 'UPSMONITOR'}");
    int _jspx_eval_c_if_25 = _jspx_th_c_if_25.doStartTag();
    if (_jspx_eval_c_if_25 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeUpsMessage(_jspx_th_c_if_25, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_25.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_25.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_25);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_25);
    return false;
  }

  /**
   * Writes the text for the ups criteria key under the UPSMONITOR test.
   */
  private boolean writeUpsMessage(JspTag _jspx_th_c_if_25, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_23 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_23.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_23.setParent((Tag)_jspx_th_c_if_25);

    _jspx_th_fmt_message_23.setKey("webclient.admin.notification.criteria.ups");
    int _jspx_eval_fmt_message_23 = _jspx_th_fmt_message_23.doStartTag();

    if (_jspx_th_fmt_message_23.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_23);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_23);
    return false;
  }

  /**
   * For key 'SCRIPTMONITOR', writes a left-aligned cell with its label.
   */
  private boolean writeScriptMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_26 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_26.setPageContext(_jspx_page_context);
    _jspx_th_c_if_26.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_26.setTest("${prop.key == 'SCRIPTMONITOR'}");
    int _jspx_eval_c_if_26 = _jspx_th_c_if_26.doStartTag();
    if (_jspx_eval_c_if_26 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeScriptMonitorMessage(_jspx_th_c_if_26, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_26.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_26.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_26);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_26);
    return false;
  }

  /**
   * Writes the text for the scriptmonitor criteria key into the open cell, then hands the
   * MessageTag back.
   */
  private boolean writeScriptMonitorMessage(JspTag _jspx_th_c_if_26, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_24 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_24.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_24.setParent((Tag)_jspx_th_c_if_26);

    _jspx_th_fmt_message_24.setKey("webclient.admin.notification.criteria.scriptmonitor");
    int _jspx_eval_fmt_message_24 = _jspx_th_fmt_message_24.doStartTag();

    if (_jspx_th_fmt_message_24.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_24);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_24);
    return false;
  }

  /**
   * For key 'PROBEDOWN', writes a cell with its label; the markup written after the message ends
   * with a closing td, as in the other cells.
   */
  private boolean writeProbeDownCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_27 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_27.setPageContext(_jspx_page_context);
    _jspx_th_c_if_27.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_27.setTest("${prop.key == 'PROBEDOWN'}");
    int _jspx_eval_c_if_27 = _jspx_th_c_if_27.doStartTag();
    if (_jspx_eval_c_if_27 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeProbeDownMessage(_jspx_th_c_if_27, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</b></td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_27.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_27.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_27);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_27);
    return false;
  }

  /**
   * Writes the text for the probedown criteria key, parented to the PROBEDOWN test.
   */
  private boolean writeProbeDownMessage(JspTag _jspx_th_c_if_27, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_25 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_25.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_25.setParent((Tag)_jspx_th_c_if_27);

    _jspx_th_fmt_message_25.setKey("webclient.admin.notification.criteria.probedown");
    int _jspx_eval_fmt_message_25 = _jspx_th_fmt_message_25.doStartTag();

    if (_jspx_th_fmt_message_25.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_25);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_25);
    return false;
  }

  /**
   * For key 'VIRTUALDEVICEMONITOR', writes a left-aligned cell with its label.
   */
  private boolean writeVirtualDeviceMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_28 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_28.setPageContext(_jspx_page_context);
    _jspx_th_c_if_28.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_28.setTest("${prop.key == 'VIRTUALDEVICEMONITOR'}");
    int _jspx_eval_c_if_28 = _jspx_th_c_if_28.doStartTag();
    if (_jspx_eval_c_if_28 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeVirtualDeviceMessage(_jspx_th_c_if_28, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_28.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_28.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_28);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_28);
    return false;
  }

  /**
   * Writes the text for the virtualdevice criteria key into the cell opened by
   * writeVirtualDeviceMonitorCell.
   */
  private boolean writeVirtualDeviceMessage(JspTag _jspx_th_c_if_28, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_fmt_message_26 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_26.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_26.setParent((Tag)_jspx_th_c_if_28);

    _jspx_th_fmt_message_26.setKey("webclient.admin.notification.criteria.virtualdevice");
    int _jspx_eval_fmt_message_26 = _jspx_th_fmt_message_26.doStartTag();

    if (_jspx_th_fmt_message_26.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_26);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_26);
    return false;
  }

  /**
   * For key 'HARDWAREMONITOR', the last key tested for each entry, writes a cell with its label.
   * Its return value decides whether writeTypeCell goes on to finish its own tag normally.
   */
  private boolean writeHardwareMonitorCell(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    IfTag _jspx_th_c_if_29 = (IfTag)this.ifTestPool.get(IfTag.class);
    _jspx_th_c_if_29.setPageContext(_jspx_page_context);
    _jspx_th_c_if_29.setParent((Tag)_jspx_th_c_if_2);

    _jspx_th_c_if_29.setTest("${prop.key == 'HARDWAREMONITOR'}");
    int _jspx_eval_c_if_29 = _jspx_th_c_if_29.doStartTag();
    if (_jspx_eval_c_if_29 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t<td align='left' height=\"26\">");
        if (writeHardwareMessage(_jspx_th_c_if_29, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
        out.write("</td>\n\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_29.doAfterBody();

        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_29.doEndTag() == Tag.SKIP_PAGE) {
      this.ifTestPool.reuse(_jspx_th_c_if_29);
      return true;
    }
    this.ifTestPool.reuse(_jspx_th_c_if_29);
    return false;
  }

  /**
   * Writes the text for the hardwaremonitor criteria key under the HARDWAREMONITOR test. Like
   * every message writer, it returns true only when its doEndTag returns SKIP_PAGE.
   */
  private boolean writeHardwareMessage(JspTag _jspx_th_c_if_29, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_27 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
    _jspx_th_fmt_message_27.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_27.setParent((Tag)_jspx_th_c_if_29);

    _jspx_th_fmt_message_27.setKey("webclient.admin.notification.criteria.hardwaremonitor");
    int _jspx_eval_fmt_message_27 = _jspx_th_fmt_message_27.doStartTag();

    if (_jspx_th_fmt_message_27.doEndTag() == Tag.SKIP_PAGE) {
      this.messageKeyPool.reuse(_jspx_th_fmt_message_27);
      return true;
    }
    this.messageKeyPool.reuse(_jspx_th_fmt_message_27);
    return false;
  }
}
