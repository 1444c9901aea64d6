/*
 * Renders an HTML fragment: hidden paging fields, then a trap table with a header row and one row
 * per trap, each row having edit, status-change and delete controls. _jspService writes the fixed
 * markup in document order and calls one private helper per tag. Each helper borrows a handler
 * from a TagHandlerPool, sets its attributes, runs it and hands it back. Nested helpers receive
 * their enclosing handler as parent, so the choose, when, otherwise and forEach bodies nest as the
 * markup does, and any helper returning true ends the page. Inside the row loop, set0 to set8 copy
 * fields of the current item into scoped attributes that the later out helpers of the same pass
 * read back, so that order must be kept.
 */
package com.me.webclient.admin.jsp;

import java.io.IOException;
import java.net.URLEncoder;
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
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.SetTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;
import org.apache.tomcat.InstanceManager;

/**
 * Implements JspSourceDependent only through getDependants. All per-request state lives in locals
 * and the PageContext, while the handler pools are fields shared by every request this instance
 * serves.
 */
public final class TrapTableList_jsp extends HttpJspBase implements JspSourceDependent {
   /**
    * Obtained once per class from the JSP runtime. It creates and releases each request's
    * PageContext and gives _jspInit access to the application's JSP context.
    */
   private static final JspFactory jspFactory = JspFactory.getDefaultFactory();
   /**
    * Shared static map handed out by getDependants; this class only reads it.
    */
   private static Map<String, Long> dependants;
   /**
    * Each pool keeps reusable handlers for one tag used with one fixed set of attributes.
    * outValuePool serves every c:out helper, both the top-level ones and those inside the row
    * loop.
    */
   private TagHandlerPool outValuePool;
   private TagHandlerPool messageKeyPool;
   private TagHandlerPool choosePool;
   private TagHandlerPool whenTestPool;
   private TagHandlerPool forEachPool;
   /**
    * Used only by set0, the one set helper that also sets a scope. set1 to set8 never call
    * setScope, so they draw from setVarValuePool instead; if the pools were shared, one of those
    * helpers could receive a handler still carrying set0's request scope.
    */
   private TagHandlerPool setVarValueScopePool;
   private TagHandlerPool setVarValuePool;
   private TagHandlerPool otherwisePool;
   private ExpressionFactory expressionFactory;
   private InstanceManager instanceManager;

   /**
    * Returns the shared static map itself, so every caller sees the same instance.
    */
   public Map<String, Long> getDependants() {
      return dependants;
   }

   /**
    * Must run before any request reaches _jspService: every helper calls get on one of these
    * pools, and a pool left null would fail on the first tag of the page.
    */
   public void _jspInit() {
      this.outValuePool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.messageKeyPool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.choosePool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.whenTestPool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.forEachPool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.setVarValueScopePool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.setVarValuePool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      this.otherwisePool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
      // The expression factory comes from the JSP application context of this servlet's
      // ServletContext. The instance manager is looked up from the same servlet config.
      this.expressionFactory = jspFactory.getJspApplicationContext(this.getServletConfig().getServletContext()).getExpressionFactory();
      this.instanceManager = InstanceManagerFactory.getInstanceManager(this.getServletConfig());
   }

   /**
    * Releases each pool built in _jspInit, one call per pool, which passes release on to the
    * handlers the pool still holds. No helper may run after this, because the pools are no longer
    * meant to hand out handlers.
    */
   public void _jspDestroy() {
      this.outValuePool.release();
      this.messageKeyPool.release();
      this.choosePool.release();
      this.whenTestPool.release();
      this.forEachPool.release();
      this.setVarValueScopePool.release();
      this.setVarValuePool.release();
      this.otherwisePool.release();
   }

   /**
    * Output order is fixed: seven hidden inputs, the three header cells, then whatever choose0
    * writes, then the closing table tag. When a helper returns true, this method returns at once
    * and the remaining markup is never written. The finally block still releases the page context
    * on that path.
    */
   public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
      HttpSession session = null;
      JspWriter out = null;
      Object page = this;
      JspWriter jspOut = null;
      PageContext jspPageContext = null;

      try {
         // Set before any output so that the writer the page context later obtains from the
         // response encodes the fragment as UTF-8.
         response.setContentType("text/html;charset=UTF-8");
         // Arguments: no error page URL, a session required, an 8192-sized buffer and autoflush
         // on. With autoflush, anything past the buffer size reaches the client before the page
         // finishes, which limits what the catch block can still discard.
         PageContext pageContext = jspFactory.getPageContext(this, request, response, (String)null, true, 8192, true);
         // Declared outside the try so that the catch and finally blocks can reach it. It stays
         // null if getPageContext itself throws.
         jspPageContext = pageContext;
         pageContext.getServletContext();
         pageContext.getServletConfig();
         session = pageContext.getSession();
         out = pageContext.getOut();
         jspOut = out;
         // Each hidden input's value is written by one c:out helper between the opening value='
         // and the closing quote. The values carry the paging state: view length, from and to
         // indexes, record count, two page-number fields and a refresh flag.
         out.write("\n\n\n\n\n\n\n  \n\n\t<input type='hidden' id= \"viewLength\" name='viewLength' value='");
         if (this.outValue0((PageContext)jspPageContext)) {
            return;
         }

         out.write("' />\n\t<input type='hidden' id=\"FROM_INDEX\" name='FROM_INDEX' value='");
         if (this.outValue1((PageContext)jspPageContext)) {
            return;
         }

         out.write("' />\n\t<input type='hidden' id=\"TO_INDEX\" name='TO_INDEX' value='");
         if (this.outValue2((PageContext)jspPageContext)) {
            return;
         }

         out.write("' />\n\t<input type='hidden' id=\"RECORDS\" name='RECORDS' value='");
         if (this.outValue3((PageContext)jspPageContext)) {
            return;
         }

         out.write("' />\n\t<input type='hidden' id=\"PAGENUMBER\" name='PAGENUMBER' value='");
         if (this.outValue4((PageContext)jspPageContext)) {
            return;
         }

         out.write("' />\n\t<input type='hidden' id=\"PAGE_NUMBER\" name='PAGE_NUMBER' value='");
         if (this.outValue5((PageContext)jspPageContext)) {
            return;
         }

         out.write("' />\n\t<input type='hidden' id=\"refreshNavigate\" name='refreshNavigate' value='");
         if (this.outValue6((PageContext)jspPageContext)) {
            return;
         }

         // The three header cells take their text from message0 to message2. Their widths of 90
         // and 150 match the status and action cells that every data row writes in forEach0.
         out.write("' />\n\t\n<table border=0 cellspacing=0 cellpadding=0 width=100% class=\"tableFillBorder\" id=\"trapTableList\" >\n\t    \t<tr>\n\t\t\t  <td align=\"left\" class=\"tableHeader\">");
         if (this.message0((PageContext)jspPageContext)) {
            return;
         }

         out.write("</td>\t \n\t\t\t  <td width=\"90\" height=\"38\" align=\"center\" class=\"tableHeader\">");
         if (this.message1((PageContext)jspPageContext)) {
            return;
         }

         out.write("</td>\n\t\t\t  <td width=\"150\" align=\"center\" class=\"tableHeader\">");
         if (this.message2((PageContext)jspPageContext)) {
            return;
         }

         out.write("</td>\n\n\t\t\t </tr>\t\t  \n\n\t\t\t \t");
         // choose0 writes either the data rows or a single empty row. In both cases the closing
         // table tag below follows it, unless a helper asked to skip the rest of the page.
         if (this.choose0((PageContext)jspPageContext)) {
            return;
         }

         out.write("\n  </table>\n \n");
      } catch (Throwable exception) {
         // A SkipPageException skips this whole block and reaches the return below, so the page
         // ends quietly with only the finally release.
         if (!(exception instanceof SkipPageException)) {
            out = jspOut;
            // Only output still in the buffer can be discarded; with autoflush, any part already
            // sent past 8192 stays with the client. clearBuffer is used because, unlike clear, it
            // does not throw once the buffer has been flushed.
            if (out != null && out.getBufferSize() != 0) {
               try {
                  out.clearBuffer();
               } catch (IOException ignored) {
                  // A failure while clearing is dropped, so the original exception is the one
                  // reported, not this IOException.
                  ;
               }
            }

            // With a page context, the error goes to its page-exception handling. Without one, as
            // when getPageContext threw, it is wrapped in a ServletException for the container.
            if (jspPageContext != null) {
               jspPageContext.handlePageException(exception);
               return;
            }

            throw new ServletException(exception);
         }
         return;
      } finally {
         // Runs on every exit, including the early returns after a helper asks to skip the page,
         // so each request's page context is handed back.
         jspFactory.releasePageContext((PageContext)jspPageContext);
      }

   }

   // Tag helpers return true when the tag asks to skip the rest of the page.
   private boolean outValue0(PageContext jspPageContext) throws Throwable {
      // Writes the viewLength attribute into the first hidden input. The same viewLength also sets
      // the row limit of forEach0 and is repeated in both edit links of each row.
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      // A pooled handler may already have served earlier requests or rows, so every attribute it
      // needs is assigned again below before it runs.
      OutTag _jspx_th_c_out_0 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_0.setPageContext(jspPageContext);
      // A null parent marks a top-level tag that is not nested inside another handler.
      _jspx_th_c_out_0.setParent((Tag)null);
      // The string is an EL expression that the tag evaluates when it runs, finding viewLength in
      // page, request, session or application scope. c:out XML-escapes its result by default, so a
      // single quote in the value is written as an entity instead of ending the value='...'
      // attribute. A missing attribute writes nothing, leaving value=''.
      _jspx_th_c_out_0.setValue("${viewLength}");
      // The result of doStartTag is not checked, because this c:out has no body; only the result
      // of doEndTag can stop the page.
      _jspx_th_c_out_0.doStartTag();
      // The handler is returned to the pool on both paths, so every get from the pool is matched
      // by a reuse.
      if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_0);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_0);
      return false;
   }

   private boolean outValue1(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_1 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_1.setPageContext(jspPageContext);
      _jspx_th_c_out_1.setParent((Tag)null);
      // FROM_INDEX is resolved and escaped the same way as viewLength in outValue0. The same
      // attribute is also copied into the FROM_INDEX parameter of both edit links in every row.
      _jspx_th_c_out_1.setValue("${FROM_INDEX}");
      _jspx_th_c_out_1.doStartTag();
      if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_1);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_1);
      return false;
   }

   private boolean outValue2(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_2 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_2.setPageContext(jspPageContext);
      _jspx_th_c_out_2.setParent((Tag)null);
      // TO_INDEX is written here and again in each row's two edit links, by outValue10 and
      // outValue22.
      _jspx_th_c_out_2.setValue("${TO_INDEX}");
      _jspx_th_c_out_2.doStartTag();
      if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_2);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_2);
      return false;
   }

   private boolean outValue3(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_3 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_3.setPageContext(jspPageContext);
      _jspx_th_c_out_3.setParent((Tag)null);
      // RECORDS appears only in this hidden input; no other helper reads it.
      _jspx_th_c_out_3.setValue("${RECORDS}");
      _jspx_th_c_out_3.doStartTag();
      if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_3);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_3);
      return false;
   }

   private boolean outValue4(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_4 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_4.setPageContext(jspPageContext);
      _jspx_th_c_out_4.setParent((Tag)null);
      // PAGENUMBER and PAGE_NUMBER are separate attributes with separate inputs. Only PAGE_NUMBER
      // is repeated in the edit links.
      _jspx_th_c_out_4.setValue("${PAGENUMBER}");
      _jspx_th_c_out_4.doStartTag();
      if (_jspx_th_c_out_4.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_4);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_4);
      return false;
   }

   private boolean outValue5(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_5 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_5.setPageContext(jspPageContext);
      _jspx_th_c_out_5.setParent((Tag)null);
      // The same PAGE_NUMBER value goes into the edit links by outValue8 and outValue20.
      _jspx_th_c_out_5.setValue("${PAGE_NUMBER}");
      _jspx_th_c_out_5.doStartTag();
      if (_jspx_th_c_out_5.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_5);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_5);
      return false;
   }

   private boolean outValue6(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_6 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_6.setPageContext(jspPageContext);
      _jspx_th_c_out_6.setParent((Tag)null);
      // refreshNavigate is written only into this last hidden input, right before the table
      // starts.
      _jspx_th_c_out_6.setValue("${refreshNavigate}");
      _jspx_th_c_out_6.doStartTag();
      if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_6);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_6);
      return false;
   }

   private boolean message0(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_0 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_0.setPageContext(jspPageContext);
      _jspx_th_fmt_message_0.setParent((Tag)null);
      // fmt:message looks the key up in the page's localization bundle. If the key or the bundle
      // cannot be found, the tag writes the key between ??? markers instead of failing the page.
      _jspx_th_fmt_message_0.setKey("webclient.support.thread.name");
      _jspx_th_fmt_message_0.doStartTag();
      if (_jspx_th_fmt_message_0.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_0);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_0);
      return false;
   }

   private boolean message1(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_1 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_1.setPageContext(jspPageContext);
      _jspx_th_fmt_message_1.setParent((Tag)null);
      // Supplies the status column header text, sized to match the 90-wide status cell of each
      // row.
      _jspx_th_fmt_message_1.setKey("webclient.admin.traps.status");
      _jspx_th_fmt_message_1.doStartTag();
      if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_1);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_1);
      return false;
   }

   private boolean message2(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_2 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_2.setPageContext(jspPageContext);
      _jspx_th_fmt_message_2.setParent((Tag)null);
      // Supplies the header text of the 150-wide action column that holds the edit, status-change
      // and delete icons.
      _jspx_th_fmt_message_2.setKey("webclient.admin.traps.quickactions");
      _jspx_th_fmt_message_2.doStartTag();
      if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_2);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_2);
      return false;
   }

   /**
    * Wraps the row block in c:choose so that only the first matching branch writes output. when0
    * writes the rows when trapListValues has entries; otherwise1 writes one empty row when it does
    * not.
    */
   private boolean choose0(PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      ChooseTag _jspx_th_c_choose_0 = (ChooseTag)this.choosePool.get(ChooseTag.class);
      _jspx_th_c_choose_0.setPageContext(jspPageContext);
      _jspx_th_c_choose_0.setParent((Tag)null);
      // The body is written and repeated only while doAfterBody returns
      // IterationTag.EVAL_BODY_AGAIN.
      if (_jspx_th_c_choose_0.doStartTag() != Tag.SKIP_BODY) {
         do {
            out.write("\n\t\t\t\t\t");
            // when0 runs first. If its test passes, it records on the choose handler that a branch
            // ran, so otherwise1 below is still called but writes nothing.
            if (this.when0((JspTag)_jspx_th_c_choose_0, (PageContext)jspPageContext)) {
               return true;
            }

            out.write("\n\t\t\t\t\t");
            if (this.otherwise1((JspTag)_jspx_th_c_choose_0, (PageContext)jspPageContext)) {
               return true;
            }

            out.write("\n\t\t\t\t");
         } while(_jspx_th_c_choose_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }

      // Both branch helpers have returned by now. A SKIP_PAGE from the choose handler's end still
      // has to reach _jspService, so it is passed on as true.
      if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
         this.choosePool.reuse(_jspx_th_c_choose_0);
         return true;
      }

      this.choosePool.reuse(_jspx_th_c_choose_0);
      return false;
   }

   /**
    * Tests whether trapListValues has entries and, if so, writes the data rows through forEach0.
    * EL empty is true for null, an empty string and an empty collection, array or map, so any of
    * those sends control to otherwise1. Example: a list of 3 items passes and produces up to 3
    * rows, fewer if viewLength is below 3.
    */
   private boolean when0(JspTag _jspx_th_c_choose_0, PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      WhenTag _jspx_th_c_when_0 = (WhenTag)this.whenTestPool.get(WhenTag.class);
      _jspx_th_c_when_0.setPageContext(jspPageContext);
      _jspx_th_c_when_0.setParent((Tag)_jspx_th_c_choose_0);
      // The test string is evaluated by the tag against the scoped attributes when doStartTag
      // runs, not when it is set here.
      _jspx_th_c_when_0.setTest("${! empty trapListValues }");
      // Parent is the choose handler; the when tag uses it to check and record whether a branch
      // has already been chosen.
      if (_jspx_th_c_when_0.doStartTag() != Tag.SKIP_BODY) {
         do {
            out.write("\n\t\t\t\t\t\t\n\t\t\t\t\n\t\n\t\t\t \n\t");
            if (this.forEach0((JspTag)_jspx_th_c_when_0, (PageContext)jspPageContext)) {
               return true;
            }

            out.write(" \n\n\t\t");
         } while(_jspx_th_c_when_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }

      if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
         this.whenTestPool.reuse(_jspx_th_c_when_0);
         return true;
      }

      this.whenTestPool.reuse(_jspx_th_c_when_0);
      return false;
   }

   /**
    * Loops over trapListValues from index 0 through viewLength-1 inclusive and writes one table
    * row per item. Example: viewLength 10 with 25 items writes items 0 to 9, and viewLength 10
    * with 4 items writes 4 rows. Each pass first copies fields of trapVal into attributes through
    * set0 to set8, then writes row markup whose out helpers read those attributes back.
    */
   private boolean forEach0(JspTag _jspx_th_c_when_0, PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      ForEachTag _jspx_th_c_forEach_0 = (ForEachTag)this.forEachPool.get(ForEachTag.class);
      _jspx_th_c_forEach_0.setPageContext(jspPageContext);
      _jspx_th_c_forEach_0.setParent((Tag)_jspx_th_c_when_0);
      // begin and end are written as strings, and the tag evaluates them as expressions when it
      // starts.
      _jspx_th_c_forEach_0.setBegin("0");
      _jspx_th_c_forEach_0.setVar("trapVal");
      _jspx_th_c_forEach_0.setItems("${trapListValues}");
      // listStatus exposes the loop status to the body. set0 reads its count, which starts at 1
      // for the first row, not 0.
      _jspx_th_c_forEach_0.setVarStatus("listStatus");
      // end is inclusive, hence the minus one: viewLength 20 covers indices 0 to 19, that is 20
      // items.
      _jspx_th_c_forEach_0.setEnd("${viewLength-1}");
      // A one-element array, so every nested helper shares this counter by reference. The catch
      // block pops as many body writers as it records.
      int[] _jspx_push_body_count_c_forEach_0 = new int[]{0};

      boolean skipPage;
      try {
         // Kept in a local only to test for SKIP_BODY. Any other result enters the loop, which
         // repeats while doAfterBody asks for another item.
         int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
         if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
            do {
               out.write("\n\t\n\t\t");
               // set0 to set8 must run before the row markup, because the out helpers below read
               // the attributes they store. Moved later, a row would show the previous item's
               // values, or nothing on the first row.
               if (this.set0((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\t\n\t\t\t");
               if (this.set1((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t");
               if (this.set2((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t");
               if (this.set3((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t");
               if (this.set4((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t");
               if (this.set5((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t");
               if (this.set6((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // Single-character writes are part of the fixed template text, just like the string
               // writes around them.
               out.write(10);
               out.write(9);
               out.write(9);
               if (this.set7((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t");
               if (this.set8((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // The row id is the item's parseId, written by outValue7. The inline mouse handlers
               // recolor only this row.
               out.write("\n\n\t\n\t\t  <tr onmouseover=\"this.style.backgroundColor='#f3f5f7';\" onmouseout=\"this.style.backgroundColor='#ffffff';\" id=\"");
               if (this.outValue7((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\">\n\t\t\t  <td align=\"left\" class=\"tabsBtmLinegray txtGlobal\" style=\"padding-left:4px;\" title=\"");
               if (this.message3((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // The name link carries the paging state plus the row's name and parser id as query
               // parameters. Only name is URL-encoded, by outValue12; the rest pass through c:out,
               // which writes an & in a value as &amp;, the form an HTML attribute expects.
               out.write("\"><a href=\"/admin/TrapConfiguration.do?methodCall=editTrap&operation=edit&PAGE_NUMBER=");
               if (this.outValue8((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&FROM_INDEX=");
               if (this.outValue9((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&TO_INDEX=");
               if (this.outValue10((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&viewLength=");
               if (this.outValue11((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&name=");
               if (this.outValue12((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&parserID=");
               if (this.outValue13((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\"><b>");
               if (this.outValue14((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // The span's title holds the full description from outValue15, while its visible
               // text is the trimmed description from outValue16.
               out.write("</b></a><br><span class=\"txtGlobal\" style=\"font-size:11; color:#b5bdc3;\" title=\"");
               if (this.outValue15((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // These two single-character writes close the title attribute and the span's
               // opening tag, so the trimmed description that follows becomes the span's text.
               out.write(34);
               out.write(62);
               if (this.outValue16((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // The status div id joins statusActDbl with the row count, for example
               // statusActDbl3 for the third row. The image source and the status name follow from
               // outValue18 and outValue19.
               out.write("</span></td>\t \n\t\t\t  <td width=\"90\" height=\"38\" class=\"tabsBtmLinegray txtGlobal borderLR\">\n\t\t\t  <div id=\"statusActDbl");
               if (this.outValue17((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\" style=\"width:80px;\"><img src=\"");
               if (this.outValue18((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\" align=\"absmiddle\" /><span style=\"padding-left:6px;\">");
               if (this.outValue19((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("</span></div>\n\t\t\t  </td>\n\t\t\t  <td width=\"150\" align=\"center\" style=\"cursor: pointer\" class=\"tabsBtmLinegray txtGlobal\">\n\t\t\t  \n\t\t\t  <div style=\"width:65px; padding-left:5px;\" title=\"");
               if (this.message4((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // A second edit link, around the edit icon, carries the same parameters as the name
               // link. outValue20 to outValue25 mirror outValue8 to outValue13 one for one.
               out.write("\"><a href=\"/admin/TrapConfiguration.do?methodCall=editTrap&operation=edit&PAGE_NUMBER=");
               if (this.outValue20((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&FROM_INDEX=");
               if (this.outValue21((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&TO_INDEX=");
               if (this.outValue22((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&viewLength=");
               if (this.outValue23((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&name=");
               if (this.outValue24((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("&parserID=");
               if (this.outValue25((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // The class of the status-change div comes from the item's statusIcon, set by set5
               // earlier in the same pass.
               out.write("\"><div id=\"qaEditdiv\" class=\"qaEditdiv\" style=\"cursor: pointer\" ></div></a>\n\t\t\t  <div id=\"qaStatusActdiv\" class=\"");
               if (this.outValue26((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               // ajaxAction gets 'changeStatus', the div, the quoted parseId, an empty string and
               // the unquoted row count. The count is the listStatus number, so it needs no
               // quotes. Example: third row with parseId p7 gives
               // ajaxAction('changeStatus',this,'p7','',3).
               out.write("\"  style=\"cursor: pointer\" onClick=\"javascript:ajaxAction('changeStatus',this,'");
               if (this.outValue27((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("','',");
               if (this.outValue28((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write(");\" title=\"");
               if (this.message5((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\"></div>\n\t\t\t  \t");
               // choose1 writes one of two delete icons, depending on isDemoUser: one that calls
               // noFunction() or one that calls ajaxAction('delete', ...).
               if (this.choose1((JspTag)_jspx_th_c_forEach_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
                  return true;
               }

               out.write("\n\t\t\t  </div></div></td>\n\t\t  </tr>\t\t\n\t");
            } while(_jspx_th_c_forEach_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
         }

         // The result is stored rather than returned at once, so doFinally and the pool return in
         // the finally block run before it leaves.
         skipPage = _jspx_th_c_forEach_0.doEndTag() == Tag.SKIP_PAGE;
      } catch (Throwable exception) {
         // Unwind any body content pushed by the loop before handing the error to the tag.
         while (_jspx_push_body_count_c_forEach_0[0]-- > 0) {
            out = jspPageContext.popBody();
         }

         // The error is passed to the tag's doCatch. If that returns instead of rethrowing, this
         // method reports false, and the page goes on after the loop with whatever rows were
         // already written.
         _jspx_th_c_forEach_0.doCatch(exception);
         return false;
      } finally {
         // Runs on every exit: the normal end, the early return true from a nested helper, and the
         // catch path. The borrowed forEach handler therefore always goes back to its pool.
         _jspx_th_c_forEach_0.doFinally();
         this.forEachPool.reuse(_jspx_th_c_forEach_0);
      }

      return skipPage;
   }

   /**
    * Stores listStatus.count as rearmTableCnt, so row n gets the value n. outValue17 reads it for
    * the status div id, and outValue28 reads it for the ajaxAction argument.
    */
   private boolean set0(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_0 = (SetTag)this.setVarValueScopePool.get(SetTag.class);
      _jspx_th_c_set_0.setPageContext(jspPageContext);
      _jspx_th_c_set_0.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_0.setVar("rearmTableCnt");
      // Request scope, unlike set1 to set8, which store in page scope by default. findAttribute
      // still finds it, because nothing here stores a page-scoped rearmTableCnt that would hide
      // it.
      _jspx_th_c_set_0.setScope("request");
      _jspx_th_c_set_0.setValue("${listStatus.count}");
      _jspx_th_c_set_0.doStartTag();
      if (_jspx_th_c_set_0.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValueScopePool.reuse(_jspx_th_c_set_0);
         return true;
      }

      this.setVarValueScopePool.reuse(_jspx_th_c_set_0);
      return false;
   }

   /**
    * Copies trapVal.trapName into the page attribute trapName. outValue14 reads it for display,
    * urlEncodedAttribute for the links, and jsStringContent for the delete call. A null field
    * removes the attribute instead of storing null, so a row never shows the previous item's name.
    */
   private boolean set1(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_1 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_1.setPageContext(jspPageContext);
      _jspx_th_c_set_1.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_1.setVar("trapName");
      _jspx_th_c_set_1.setValue("${trapVal.trapName}");
      _jspx_th_c_set_1.doStartTag();
      if (_jspx_th_c_set_1.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_1);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_1);
      return false;
   }

   /**
    * parseId feeds the row id, the parserID link parameters, and the status-change and delete
    * calls. Each pass overwrites it before any of those read it.
    */
   private boolean set2(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_2 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_2.setPageContext(jspPageContext);
      _jspx_th_c_set_2.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_2.setVar("parseId");
      _jspx_th_c_set_2.setValue("${trapVal.parseId}");
      _jspx_th_c_set_2.doStartTag();
      if (_jspx_th_c_set_2.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_2);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_2);
      return false;
   }

   /**
    * The full description is shown only as the title of the span under the name link, by
    * outValue15.
    */
   private boolean set3(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_3 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_3.setPageContext(jspPageContext);
      _jspx_th_c_set_3.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_3.setVar("description");
      _jspx_th_c_set_3.setValue("${trapVal.description}");
      _jspx_th_c_set_3.doStartTag();
      if (_jspx_th_c_set_3.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_3);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_3);
      return false;
   }

   /**
    * trimDescription becomes the visible text of that span, by outValue16, while the full
    * description stays in its title.
    */
   private boolean set4(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_4 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_4.setPageContext(jspPageContext);
      _jspx_th_c_set_4.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_4.setVar("trimDescription");
      _jspx_th_c_set_4.setValue("${trapVal.trimDescription}");
      _jspx_th_c_set_4.doStartTag();
      if (_jspx_th_c_set_4.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_4);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_4);
      return false;
   }

   /**
    * statusIcon is used as a CSS class name on the status-change div, by outValue26.
    */
   private boolean set5(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_5 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_5.setPageContext(jspPageContext);
      _jspx_th_c_set_5.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_5.setVar("statusIcon");
      _jspx_th_c_set_5.setValue("${trapVal.statusIcon}");
      _jspx_th_c_set_5.doStartTag();
      if (_jspx_th_c_set_5.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_5);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_5);
      return false;
   }

   /**
    * statusName is the text beside the status image in the status cell, written by outValue19.
    */
   private boolean set6(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_6 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_6.setPageContext(jspPageContext);
      _jspx_th_c_set_6.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_6.setVar("statusName");
      _jspx_th_c_set_6.setValue("${trapVal.statusName}");
      _jspx_th_c_set_6.doStartTag();
      if (_jspx_th_c_set_6.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_6);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_6);
      return false;
   }

   /**
    * statusImage is written as the img src in the status cell by outValue18. Like the other values
    * it is XML-escaped but not URL-encoded.
    */
   private boolean set7(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_7 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_7.setPageContext(jspPageContext);
      _jspx_th_c_set_7.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_7.setVar("statusImage");
      _jspx_th_c_set_7.setValue("${trapVal.statusImage}");
      _jspx_th_c_set_7.doStartTag();
      if (_jspx_th_c_set_7.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_7);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_7);
      return false;
   }

   /**
    * Stores trapVal.type in the page attribute type, replacing the previous row's value on each
    * pass.
    */
   private boolean set8(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      SetTag _jspx_th_c_set_8 = (SetTag)this.setVarValuePool.get(SetTag.class);
      _jspx_th_c_set_8.setPageContext(jspPageContext);
      _jspx_th_c_set_8.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_set_8.setVar("type");
      // As with the other set helpers, the expression is evaluated when the tag runs, against the
      // trapVal of the current pass.
      _jspx_th_c_set_8.setValue("${trapVal.type}");
      _jspx_th_c_set_8.doStartTag();
      if (_jspx_th_c_set_8.doEndTag() == Tag.SKIP_PAGE) {
         this.setVarValuePool.reuse(_jspx_th_c_set_8);
         return true;
      }

      this.setVarValuePool.reuse(_jspx_th_c_set_8);
      return false;
   }

   /**
    * Writes parseId as the row's id. Its parent is the forEach handler, which matters only for
    * tags that look up their ancestors.
    */
   private boolean outValue7(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_7 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_7.setPageContext(jspPageContext);
      _jspx_th_c_out_7.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_7.setValue("${parseId}");
      _jspx_th_c_out_7.doStartTag();
      if (_jspx_th_c_out_7.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_7);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_7);
      return false;
   }

   /**
    * Title text for the name cell, looked up once per row, so a missing key shows its ??? marker
    * on every row.
    */
   private boolean message3(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_3 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_3.setPageContext(jspPageContext);
      _jspx_th_fmt_message_3.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_fmt_message_3.setKey("webclient.admin.traps.editname");
      _jspx_th_fmt_message_3.doStartTag();
      if (_jspx_th_fmt_message_3.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_3);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_3);
      return false;
   }

   /**
    * PAGE_NUMBER for the name link. Its value comes from outside the loop, so it is the same on
    * every row.
    */
   private boolean outValue8(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_8 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_8.setPageContext(jspPageContext);
      _jspx_th_c_out_8.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_8.setValue("${PAGE_NUMBER}");
      _jspx_th_c_out_8.doStartTag();
      if (_jspx_th_c_out_8.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_8);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_8);
      return false;
   }

   /**
    * FROM_INDEX for the name link, matching the hidden input written by outValue1.
    */
   private boolean outValue9(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_9 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_9.setPageContext(jspPageContext);
      _jspx_th_c_out_9.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_9.setValue("${FROM_INDEX}");
      _jspx_th_c_out_9.doStartTag();
      if (_jspx_th_c_out_9.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_9);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_9);
      return false;
   }

   /**
    * TO_INDEX for the name link, matching the hidden input written by outValue2.
    */
   private boolean outValue10(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_10 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_10.setPageContext(jspPageContext);
      _jspx_th_c_out_10.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_10.setValue("${TO_INDEX}");
      _jspx_th_c_out_10.doStartTag();
      if (_jspx_th_c_out_10.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_10);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_10);
      return false;
   }

   /**
    * viewLength for the name link, the same value that set the loop's last index.
    */
   private boolean outValue11(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_11 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_11.setPageContext(jspPageContext);
      _jspx_th_c_out_11.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_11.setValue("${viewLength}");
      _jspx_th_c_out_11.doStartTag();
      if (_jspx_th_c_out_11.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_11);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_11);
      return false;
   }

   /**
    * The name parameter is URL-encoded before it reaches c:out, so a name like Disk Full is sent
    * as Disk+Full.
    */
   private boolean outValue12(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_12 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_12.setPageContext(jspPageContext);
      _jspx_th_c_out_12.setParent((Tag)_jspx_th_c_forEach_0);
      // The encoded text becomes the tag's value expression. After URL encoding it holds only
      // letters, digits, '.', '-', '*', '_', '+' and %XX sequences, so it contains no ${ for the
      // tag to evaluate, and the name is written literally.
      _jspx_th_c_out_12.setValue(urlEncodedAttribute(jspPageContext, "trapName"));
      _jspx_th_c_out_12.doStartTag();
      if (_jspx_th_c_out_12.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_12);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_12);
      return false;
   }

   /**
    * The parseId attribute goes out under the query parameter name parserID; the two names differ.
    */
   private boolean outValue13(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_13 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_13.setPageContext(jspPageContext);
      _jspx_th_c_out_13.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_13.setValue("${parseId}");
      _jspx_th_c_out_13.doStartTag();
      if (_jspx_th_c_out_13.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_13);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_13);
      return false;
   }

   /**
    * Displays the raw trapName in bold. XML escaping keeps markup characters in the name as text.
    */
   private boolean outValue14(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_14 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_14.setPageContext(jspPageContext);
      _jspx_th_c_out_14.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_14.setValue("${trapName}");
      _jspx_th_c_out_14.doStartTag();
      if (_jspx_th_c_out_14.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_14);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_14);
      return false;
   }

   /**
    * The full description becomes the span title. c:out escapes double quotes, so the value cannot
    * end the title attribute early.
    */
   private boolean outValue15(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_15 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_15.setPageContext(jspPageContext);
      _jspx_th_c_out_15.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_15.setValue("${description}");
      _jspx_th_c_out_15.doStartTag();
      if (_jspx_th_c_out_15.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_15);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_15);
      return false;
   }

   /**
    * The trimmed description is the span's visible text.
    */
   private boolean outValue16(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_16 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_16.setPageContext(jspPageContext);
      _jspx_th_c_out_16.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_16.setValue("${trimDescription}");
      _jspx_th_c_out_16.doStartTag();
      if (_jspx_th_c_out_16.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_16);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_16);
      return false;
   }

   /**
    * The row count is appended to statusActDbl to make the div id, so for rows 1 to n, ids
    * statusActDbl1 to statusActDbln are distinct within one page.
    */
   private boolean outValue17(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_17 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_17.setPageContext(jspPageContext);
      _jspx_th_c_out_17.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_17.setValue("${rearmTableCnt}");
      _jspx_th_c_out_17.doStartTag();
      if (_jspx_th_c_out_17.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_17);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_17);
      return false;
   }

   /**
    * statusImage becomes the img src exactly as stored, after XML escaping only.
    */
   private boolean outValue18(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_18 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_18.setPageContext(jspPageContext);
      _jspx_th_c_out_18.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_18.setValue("${statusImage}");
      _jspx_th_c_out_18.doStartTag();
      if (_jspx_th_c_out_18.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_18);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_18);
      return false;
   }

   /**
    * statusName appears inside a padded span beside the status image.
    */
   private boolean outValue19(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_19 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_19.setPageContext(jspPageContext);
      _jspx_th_c_out_19.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_19.setValue("${statusName}");
      _jspx_th_c_out_19.doStartTag();
      if (_jspx_th_c_out_19.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_19);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_19);
      return false;
   }

   /**
    * Tooltip text for the edit icon cell, shared by both edit links of the row.
    */
   private boolean message4(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_4 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_4.setPageContext(jspPageContext);
      _jspx_th_fmt_message_4.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_fmt_message_4.setKey("webclient.admin.traps.edit");
      _jspx_th_fmt_message_4.doStartTag();
      if (_jspx_th_fmt_message_4.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_4);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_4);
      return false;
   }

   /**
    * outValue20 to outValue25 write the icon link's parameters in the same order as outValue8 to
    * outValue13, so both links of a row point to the same edit address.
    */
   private boolean outValue20(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_20 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_20.setPageContext(jspPageContext);
      _jspx_th_c_out_20.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_20.setValue("${PAGE_NUMBER}");
      _jspx_th_c_out_20.doStartTag();
      if (_jspx_th_c_out_20.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_20);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_20);
      return false;
   }

   /**
    * Same FROM_INDEX value as outValue9, for the icon link.
    */
   private boolean outValue21(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_21 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_21.setPageContext(jspPageContext);
      _jspx_th_c_out_21.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_21.setValue("${FROM_INDEX}");
      _jspx_th_c_out_21.doStartTag();
      if (_jspx_th_c_out_21.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_21);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_21);
      return false;
   }

   /**
    * Same TO_INDEX value as outValue10, for the icon link.
    */
   private boolean outValue22(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_22 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_22.setPageContext(jspPageContext);
      _jspx_th_c_out_22.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_22.setValue("${TO_INDEX}");
      _jspx_th_c_out_22.doStartTag();
      if (_jspx_th_c_out_22.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_22);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_22);
      return false;
   }

   /**
    * Same viewLength value as outValue11, for the icon link.
    */
   private boolean outValue23(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_23 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_23.setPageContext(jspPageContext);
      _jspx_th_c_out_23.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_23.setValue("${viewLength}");
      _jspx_th_c_out_23.doStartTag();
      if (_jspx_th_c_out_23.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_23);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_23);
      return false;
   }

   private boolean outValue24(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_24 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_24.setPageContext(jspPageContext);
      _jspx_th_c_out_24.setParent((Tag)_jspx_th_c_forEach_0);
      // Same encoding as outValue12, so both links of a row send an identical name value.
      _jspx_th_c_out_24.setValue(urlEncodedAttribute(jspPageContext, "trapName"));
      _jspx_th_c_out_24.doStartTag();
      if (_jspx_th_c_out_24.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_24);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_24);
      return false;
   }

   /**
    * parseId again as the parserID parameter of the icon link.
    */
   private boolean outValue25(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_25 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_25.setPageContext(jspPageContext);
      _jspx_th_c_out_25.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_25.setValue("${parseId}");
      _jspx_th_c_out_25.doStartTag();
      if (_jspx_th_c_out_25.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_25);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_25);
      return false;
   }

   /**
    * statusIcon becomes the class name of the status-change div, so each row's icon comes from its
    * own item.
    */
   private boolean outValue26(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_26 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_26.setPageContext(jspPageContext);
      _jspx_th_c_out_26.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_26.setValue("${statusIcon}");
      _jspx_th_c_out_26.doStartTag();
      if (_jspx_th_c_out_26.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_26);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_26);
      return false;
   }

   /**
    * parseId fills the quoted third argument of the changeStatus call.
    */
   private boolean outValue27(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_27 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_27.setPageContext(jspPageContext);
      _jspx_th_c_out_27.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_27.setValue("${parseId}");
      _jspx_th_c_out_27.doStartTag();
      if (_jspx_th_c_out_27.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_27);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_27);
      return false;
   }

   /**
    * The row count fills the last, unquoted argument of the changeStatus call. It is always a
    * whole number starting at 1.
    */
   private boolean outValue28(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_28 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_28.setPageContext(jspPageContext);
      _jspx_th_c_out_28.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_c_out_28.setValue("${rearmTableCnt}");
      _jspx_th_c_out_28.doStartTag();
      if (_jspx_th_c_out_28.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_28);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_28);
      return false;
   }

   /**
    * Tooltip text for the status-change div of each row.
    */
   private boolean message5(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_5 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_5.setPageContext(jspPageContext);
      _jspx_th_fmt_message_5.setParent((Tag)_jspx_th_c_forEach_0);
      _jspx_th_fmt_message_5.setKey("webclient.admin.traps.chgstatus");
      _jspx_th_fmt_message_5.doStartTag();
      if (_jspx_th_fmt_message_5.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_5);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_5);
      return false;
   }

   /**
    * Picks the delete icon for the row. when1 wins when isDemoUser tests true; otherwise0 writes
    * the active delete call in every other case.
    */
   private boolean choose1(JspTag _jspx_th_c_forEach_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      ChooseTag _jspx_th_c_choose_1 = (ChooseTag)this.choosePool.get(ChooseTag.class);
      _jspx_th_c_choose_1.setPageContext(jspPageContext);
      _jspx_th_c_choose_1.setParent((Tag)_jspx_th_c_forEach_0);
      if (_jspx_th_c_choose_1.doStartTag() != Tag.SKIP_BODY) {
         do {
            out.write("\n\t\t\t\t\t");
            // when1 is tried first. If it matches, otherwise0 below is still called but writes
            // nothing.
            if (this.when1((JspTag)_jspx_th_c_choose_1, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
               return true;
            }

            out.write("\n\t\t\t\t\t");
            if (this.otherwise0((JspTag)_jspx_th_c_choose_1, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
               return true;
            }

            out.write("\n\t\t\t\t");
         } while(_jspx_th_c_choose_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }

      if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE) {
         this.choosePool.reuse(_jspx_th_c_choose_1);
         return true;
      }

      this.choosePool.reuse(_jspx_th_c_choose_1);
      return false;
   }

   /**
    * In the matching case, writes a delete div whose click calls noFunction() instead of
    * ajaxAction.
    */
   private boolean when1(JspTag _jspx_th_c_choose_1, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      WhenTag _jspx_th_c_when_1 = (WhenTag)this.whenTestPool.get(WhenTag.class);
      _jspx_th_c_when_1.setPageContext(jspPageContext);
      _jspx_th_c_when_1.setParent((Tag)_jspx_th_c_choose_1);
      // EL compares as strings when one side is a String, so both a Boolean true and the string
      // "true" pass. A null, false or any other text falls through to otherwise0.
      _jspx_th_c_when_1.setTest("${isDemoUser == \"true\" }");
      if (_jspx_th_c_when_1.doStartTag() != Tag.SKIP_BODY) {
         do {
            out.write("\n\t\t\t\t\t\t<div id=\"qaDeldiv\" style=\"cursor: pointer\" class=\"qaDeldiv\" onclick=\"javascript:noFunction()\" title=\"");
            if (this.message6((JspTag)_jspx_th_c_when_1, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
               return true;
            }

            out.write("\">\n\t\t\t\t\t");
         } while(_jspx_th_c_when_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }

      if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE) {
         this.whenTestPool.reuse(_jspx_th_c_when_1);
         return true;
      }

      this.whenTestPool.reuse(_jspx_th_c_when_1);
      return false;
   }

   /**
    * Tooltip text of the delete div in the isDemoUser branch. It uses the same key as message7, so
    * both branches show the same text.
    */
   private boolean message6(JspTag _jspx_th_c_when_1, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_6 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_6.setPageContext(jspPageContext);
      _jspx_th_fmt_message_6.setParent((Tag)_jspx_th_c_when_1);
      _jspx_th_fmt_message_6.setKey("webclient.admin.traps.delete");
      _jspx_th_fmt_message_6.doStartTag();
      if (_jspx_th_fmt_message_6.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_6);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_6);
      return false;
   }

   /**
    * Writes a delete div whose click calls ajaxAction('delete', this, parseId, name). The name
    * argument is the JavaScript-escaped form from outValue30, not the raw trapName.
    */
   private boolean otherwise0(JspTag _jspx_th_c_choose_1, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag)this.otherwisePool.get(OtherwiseTag.class);
      _jspx_th_c_otherwise_0.setPageContext(jspPageContext);
      _jspx_th_c_otherwise_0.setParent((Tag)_jspx_th_c_choose_1);
      if (_jspx_th_c_otherwise_0.doStartTag() != Tag.SKIP_BODY) {
         do {
            // The call's third argument is parseId, written inside single quotes by outValue29.
            out.write("\n\t\t\t  \t\t\t<div id=\"qaDeldiv\" style=\"cursor: pointer\" class=\"qaDeldiv\" onClick=\"javascript:ajaxAction('delete',this,'");
            if (this.outValue29((JspTag)_jspx_th_c_otherwise_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
               return true;
            }

            // These single-character writes close the quoted parseId argument and open the quoted
            // name argument that outValue30 fills.
            out.write(39);
            out.write(44);
            out.write(39);
            if (this.outValue30((JspTag)_jspx_th_c_otherwise_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
               return true;
            }

            out.write("');\" title=\"");
            if (this.message7((JspTag)_jspx_th_c_otherwise_0, (PageContext)jspPageContext, _jspx_push_body_count_c_forEach_0)) {
               return true;
            }

            out.write("\">\n\t\t\t  \t\t");
         } while(_jspx_th_c_otherwise_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }

      if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
         this.otherwisePool.reuse(_jspx_th_c_otherwise_0);
         return true;
      }

      this.otherwisePool.reuse(_jspx_th_c_otherwise_0);
      return false;
   }

   /**
    * parseId, escaped by c:out only, becomes the first quoted argument after the action name.
    */
   private boolean outValue29(JspTag _jspx_th_c_otherwise_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_29 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_29.setPageContext(jspPageContext);
      _jspx_th_c_out_29.setParent((Tag)_jspx_th_c_otherwise_0);
      _jspx_th_c_out_29.setValue("${parseId}");
      _jspx_th_c_out_29.doStartTag();
      if (_jspx_th_c_out_29.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_29);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_29);
      return false;
   }

   /**
    * Writes the trap name as the contents of a single-quoted JavaScript string inside the onClick
    * attribute.
    */
   private boolean outValue30(JspTag _jspx_th_c_otherwise_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OutTag _jspx_th_c_out_30 = (OutTag)this.outValuePool.get(OutTag.class);
      _jspx_th_c_out_30.setPageContext(jspPageContext);
      _jspx_th_c_out_30.setParent((Tag)_jspx_th_c_otherwise_0);
      // Must come before the tag runs: the tag evaluates ${trapNameJs} only then, and setting the
      // attribute later would print a stale or missing value. The converted text holds only
      // letters, digits, backslashes, 'u' and hex digits, none of which c:out's XML escaping
      // changes.
      jspPageContext.setAttribute("trapNameJs", jsStringContent(jspPageContext.findAttribute("trapName")));
      _jspx_th_c_out_30.setValue("${trapNameJs}");
      _jspx_th_c_out_30.doStartTag();
      if (_jspx_th_c_out_30.doEndTag() == Tag.SKIP_PAGE) {
         this.outValuePool.reuse(_jspx_th_c_out_30);
         return true;
      }

      this.outValuePool.reuse(_jspx_th_c_out_30);
      return false;
   }

   /**
    * Tooltip of the active delete div, with the same key as message6.
    */
   private boolean message7(JspTag _jspx_th_c_otherwise_0, PageContext jspPageContext, int[] _jspx_push_body_count_c_forEach_0) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      MessageTag _jspx_th_fmt_message_7 = (MessageTag)this.messageKeyPool.get(MessageTag.class);
      _jspx_th_fmt_message_7.setPageContext(jspPageContext);
      _jspx_th_fmt_message_7.setParent((Tag)_jspx_th_c_otherwise_0);
      _jspx_th_fmt_message_7.setKey("webclient.admin.traps.delete");
      _jspx_th_fmt_message_7.doStartTag();
      if (_jspx_th_fmt_message_7.doEndTag() == Tag.SKIP_PAGE) {
         this.messageKeyPool.reuse(_jspx_th_fmt_message_7);
         return true;
      }

      this.messageKeyPool.reuse(_jspx_th_fmt_message_7);
      return false;
   }

   /**
    * Runs only when when0's test failed. It writes one empty row, so the table still has a body
    * row under the header.
    */
   private boolean otherwise1(JspTag _jspx_th_c_choose_0, PageContext jspPageContext) throws Throwable {
      PageContext pageContext = (PageContext)jspPageContext;
      JspWriter out = jspPageContext.getOut();
      OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag)this.otherwisePool.get(OtherwiseTag.class);
      _jspx_th_c_otherwise_1.setPageContext(jspPageContext);
      _jspx_th_c_otherwise_1.setParent((Tag)_jspx_th_c_choose_0);
      if (_jspx_th_c_otherwise_1.doStartTag() != Tag.SKIP_BODY) {
         do {
            out.write("\n\t\t\t  \t\t<tr><td></td></tr>\n\t\t\t\t\t ");
         } while(_jspx_th_c_otherwise_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      }

      if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE) {
         this.otherwisePool.reuse(_jspx_th_c_otherwise_1);
         return true;
      }

      this.otherwisePool.reuse(_jspx_th_c_otherwise_1);
      return false;
   }

   /**
    * Looks the name up through page, request, session and application scope, in that order, and
    * URL-encodes its text as UTF-8. A missing attribute gives an empty string. Example: CPU & Mem
    * becomes CPU+%26+Mem. The IOException in the signature covers UnsupportedEncodingException,
    * which this overload of encode declares.
    */
   private static String urlEncodedAttribute(PageContext pageContext, String name) throws IOException {
      Object value = pageContext.findAttribute(name);
      return value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8");
   }

   private static String jsStringContent(Object value) {
      if (value == null) {
         return "";
      }
      StringBuilder escaped = new StringBuilder();
      for (char c : value.toString().toCharArray()) {
         // isLetterOrDigit accepts letters of any script, so accented or non-Latin letters stay as
         // they are. A character outside the Basic Multilingual Plane is two surrogate chars,
         // neither passing this test, so each half gets its own escape, and JavaScript joins them
         // back into one character.
         if (Character.isLetterOrDigit(c)) {
            escaped.append(c);
         } else {
            // %04x always gives exactly four hex digits, since a char is at most 0xffff. The
            // doubled backslash in the Java literal puts a single backslash in the output.
            escaped.append(String.format("\\u%04x", (int) c));
         }
      }
      return escaped.toString();
   }
}
