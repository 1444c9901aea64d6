/*
 * Renders the add-or-modify service form page. _jspService writes the static markup and inline
 * scripts, then calls one private helper per tag. Each helper takes a handler from a pool reserved
 * for that tag and attribute set, configures it, runs doStartTag and doEndTag, and hands it back.
 * Helpers nest the way the tags nest, passing the enclosing handler as parent, and a true result
 * means some tag ended with SKIP_PAGE, so every caller returns at once. The pools are created in
 * _jspInit and released in _jspDestroy, and ServiceBean.operation ('addNTService' or
 * 'modifyNTService') decides which heading, fields, buttons and help text appear.
 */
package com.me.webclient.admin.jsp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.tiles.InsertTag;
import org.apache.strutsel.taglib.html.ELFormTag;
import org.apache.strutsel.taglib.html.ELHiddenTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;
import org.apache.tomcat.InstanceManager;

/**
 * Servlet for the page. Implementing JspSourceDependent lets the container ask, through
 * getDependants, which included fragment this page was built from.
 */
public final class NTServiceConfiguration_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One factory shared by all requests; _jspService gets and releases a PageContext through it,
   * and _jspInit reads the application's ExpressionFactory from it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp, and is filled once when the class
   * loads.
   */
  private static Map<String, Long> _jspx_dependants;

  static {
    // Sized for the single entry added below.
    _jspx_dependants = new HashMap<String, Long>(1);
    _jspx_dependants.put("/webclient/common/jspf/commonIncludes.jspf", Long.valueOf(1412024035000L));
  }

  /**
   * Returns the shared static map itself on every call, so a caller that modified it would change
   * what later callers see.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool serves one tag with one exact attribute set, so handlers with the same setters are
   * reused together. That is why plain c:out and c:out with a default, or html:text with and
   * without styling, use separate pools. All pools stay null until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_fmt_message_key;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_out_value;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  private TagHandlerPool _jspx_tagPool_c_out_value_default;
  private TagHandlerPool _jspx_tagPool_html_form_type_name_method_action;
  private TagHandlerPool _jspx_tagPool_c_if_test;
  private TagHandlerPool _jspx_tagPool_tiles_insert_attribute;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_size_property_name_maxlength;
  private TagHandlerPool _jspx_tagPool_html_text_property_name;
  private TagHandlerPool _jspx_tagPool_html_checkbox_property_name_onclick;
  private TagHandlerPool _jspx_tagPool_html_radio_value_property_name;

  /**
   * Fetched from the JSP application context in _jspInit and not read again in this class.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Must run before the first _jspService call; otherwise every helper fails with a
   * NullPointerException on its pool's get. Each pool is built from this servlet's config, which
   * can carry pool settings such as its size.
   */
  public void _jspInit() {
    _jspx_tagPool_fmt_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_default = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_type_name_method_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tiles_insert_attribute = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_size_property_name_maxlength = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_property_name_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Goes through the JSP application context that belongs to this servlet's ServletContext, so
    // the expression factory is shared application-wide.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool built in _jspInit, so the pooled handlers get their release call. No
   * request may be served after this, because the pools are left in their released state.
   */
  public void _jspDestroy() {
    _jspx_tagPool_fmt_message_key.release();
    _jspx_tagPool_c_choose.release();
    _jspx_tagPool_c_when_test.release();
    _jspx_tagPool_c_out_value.release();
    _jspx_tagPool_c_otherwise.release();
    _jspx_tagPool_c_out_value_default.release();
    _jspx_tagPool_html_form_type_name_method_action.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_tiles_insert_attribute.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_text_styleClass_size_property_name_maxlength.release();
    _jspx_tagPool_html_text_property_name.release();
    _jspx_tagPool_html_checkbox_property_name_onclick.release();
    _jspx_tagPool_html_radio_value_property_name.release();
  }

  /**
   * Per request: sets the content type, obtains a PageContext and its buffered writer, then writes
   * the page top to bottom. Literal chunks alternate with helper calls, and any helper returning
   * true stops the page early with whatever was written so far. Failures go to the page context's
   * error handling, and the PageContext is released in every case.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the PageContext and writer are obtained, so the writer encodes in UTF-8 and the
      // browser is told the same charset.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: no error page URL, a session is required (so getSession below returns the
      // joined or newly created session), an 8192-character output buffer, and auto-flush when
      // that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Literal chunks are split wherever a localized message goes, so the message text is written
      // straight into the surrounding HTML or script string. The html element is closed before
      // head here, and the later closing tags follow the same literal layout.
      out.write("\n\n<meta http-equiv=\"pragma\" content=\"no-cache\">\n<html>\n\n\n\n\n</html><head>\n<title>");
      // Page title text, from the key webclient.mainviewpage.title.
      if (_jspx_meth_fmt_message_0(_jspx_page_context))
        return;
      // validate() checks actualServiceName only when eval finds that field in the form. That
      // field is rendered only in add mode, so modify mode skips the check. The next call writes
      // the alert text between the two quote characters of the JavaScript string.
      out.write("</title>\n\n<script>\nfunction validate()\n{\n\tif(eval(\"document.ServiceBean.actualServiceName\"))\n\t{\n\t\tif(document.ServiceBean.actualServiceName.value == \"\")\n\t\t{\n\t\t\talert(\"");
      if (_jspx_meth_fmt_message_1(_jspx_page_context))
        return;
      // The second check hands the failureThreshold field path and a localized message to
      // isValidNumber, and validate() returns false as soon as that reports a bad value.
      out.write("\")\n\t\t\treturn false;\n\t\t}\n\t}\n\tif(!isValidNumber(\"document.ServiceBean.failureThreshold\", \"");
      if (_jspx_meth_fmt_message_2(_jspx_page_context))
        return;
      // enableAction() copies the needAction checkbox state onto every radio named restartValue,
      // disabling them all when it is unchecked. submitAddService() renames the element with id
      // Save to the name Save before validating, sets its value to the Add Service label written
      // next, and submits. The hidden input is rendered with the name Save1, so only a submission
      // made through these functions posts a parameter named Save.
      out.write("\"))\n\t\t{\n\t\t\treturn false;\n\t\t}\n\treturn true;\t\n}\nfunction enableAction()\n{\n           var value=document.ServiceBean.needAction.checked;\n\tfor(var i=0; i<document.ServiceBean.restartValue.length; i++)\n\t{\n\t    document.ServiceBean.restartValue[i].disabled=!value;\n\t}\n}\n\nfunction submitAddService()\n{\n\tdocument.getElementById(\"Save\").name=\"Save\";\n\tif(validate())\t\n\t{\n\t\tdocument.ServiceBean.Save.value=\"");
      if (_jspx_meth_fmt_message_3(_jspx_page_context))
        return;
      // submitForm() follows the same steps as submitAddService(), but the value it posts in Save
      // is the label for webclient.button.save, used on the modify page.
      out.write("\";\n\t\tdocument.ServiceBean.submit();\n\t\treturn true;\n\t}\n\telse\n\t{\n\t\treturn false;\n\t}\n}\n\nfunction submitForm()\n{\n\tdocument.getElementById(\"Save\").name=\"Save\";\n\tif(validate())\n\t{\n\t\tdocument.ServiceBean.Save.value=\"");
      if (_jspx_meth_fmt_message_4(_jspx_page_context))
        return;
      out.write("\";\n\t\tdocument.ServiceBean.submit();\n\t\treturn true;\n\t}\n\telse\n\t{\n\t\treturn false;\n\t}\n}\n\n</script>\n\n</head>\n");
      // Favicon link written after the head has already been closed, following the literal layout
      // of the page.
      out.write("\n\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/logo32x32.ico\">\n");
      // Either a redirect script or a skin stylesheet link is written at this point; see
      // _jspx_meth_c_choose_0.
      if (_jspx_meth_c_choose_0(_jspx_page_context))
        return;
      // The common stylesheet comes after the skin-specific one, so for rules of equal specificity
      // the common file wins.
      out.write("\n\n<link href=\"/webclient/common/css/commonstyles.css\" rel=\"stylesheet\" type=\"text/css\" >\n");
      // onLoad runs enableAction() once, so the radios start disabled or enabled to match the
      // checkbox state rendered from ServiceBean.needAction.
      out.write("\n<div id=\"dashboard\">\n<body class=\"bgNone\" onLoad=\"enableAction()\">\n");
      // The whole form body is produced inside this call; a true result means some tag inside it
      // asked to skip the page.
      if (_jspx_meth_html_form_0(_jspx_page_context))
        return;
      // Closing markup is written only when every helper returned false.
      out.write("\n</body>\n</div>\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException means rendering was stopped on purpose, so it is swallowed with no error
      // output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Partial output still in the buffer is cleared so the error response does not start with
        // half a page. If the response is already committed, clearBuffer throws IOException, which
        // is ignored, and handling continues.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // With a page context, the exception goes to its handlePageException. Without one, meaning
        // getPageContext itself failed, it is wrapped in a ServletException and thrown to the
        // container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized title through a fmt:message handler. The JSTL message tag looks the key
   * up in the localization context in scope and prints ???key??? when the key is not found. The
   * handler comes from the shared message pool with a null parent because it sits at top level,
   * and goes back to the pool on both return paths. Returns true only if doEndTag reports
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_fmt_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_0 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_0.setParent(null);
    // A fixed key set as a literal, so no expression is evaluated here.
    _jspx_th_fmt_message_0.setKey("webclient.mainviewpage.title");
    _jspx_th_fmt_message_0.doStartTag();
    if (_jspx_th_fmt_message_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_0);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_fmt_message_0. Its output lands inside the alert string of
   * validate().
   */
  private boolean _jspx_meth_fmt_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_1 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_1.setParent(null);
    // The text shown when actualServiceName is empty.
    _jspx_th_fmt_message_1.setKey("webclient.admin.Services.PleaseentertheServiceName");
    _jspx_th_fmt_message_1.doStartTag();
    if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_1);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_1);
    return false;
  }

  /**
   * Same steps, with the output placed as the second argument to isValidNumber in validate().
   */
  private boolean _jspx_meth_fmt_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_2 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent(null);
    // The message passed along with the failureThreshold field check.
    _jspx_th_fmt_message_2.setKey("webclient.admin.consecutivetimes");
    _jspx_th_fmt_message_2.doStartTag();
    if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_2);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_2);
    return false;
  }

  /**
   * Same steps, with the output placed as the value that submitAddService() gives the Save field.
   */
  private boolean _jspx_meth_fmt_message_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_3 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_3.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_3.setParent(null);
    // The same key is also used later for the button label in add mode, so the posted value
    // matches the button text.
    _jspx_th_fmt_message_3.setKey("webclient.button.AddService");
    _jspx_th_fmt_message_3.doStartTag();
    if (_jspx_th_fmt_message_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_3);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_3);
    return false;
  }

  /**
   * Same steps, with the output placed as the value that submitForm() gives the Save field.
   */
  private boolean _jspx_meth_fmt_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_4 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_4.setParent(null);
    // Shared with the modify-mode button label further down the page.
    _jspx_th_fmt_message_4.setKey("webclient.button.save");
    _jspx_th_fmt_message_4.doStartTag();
    if (_jspx_th_fmt_message_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_4);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_4);
    return false;
  }

  /**
   * Wraps the skin decision in a c:choose. Its body is evaluated once, and the child c:when and
   * c:otherwise coordinate through this parent so that at most one of them writes its content. The
   * newline literals between the children are still written whatever branch is taken.
   */
  private boolean _jspx_meth_c_choose_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent(null);
    // ChooseTag's start tag evaluates its body. The do/while follows the IterationTag contract,
    // and ChooseTag's after-body result ends the loop after one pass.
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
      do {
        out.write('\n');
        // c:when must come before c:otherwise. The choose parent lets the first child whose
        // condition holds run, and otherwise runs only if no when ran before it.
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write('\n');
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write('\n');
      } while (_jspx_th_c_choose_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
      return true;
    }
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
    return false;
  }

  /**
   * Writes a script that sends the browser to another URL when the API-client skin applies. The
   * parent is set to the enclosing choose handler, which is how this when tells the choose that a
   * branch has been taken.
   */
  private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    WhenTag _jspx_th_c_when_0 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);
    // Examples: selectedskin 'Apiclient' gives true whatever showApiclient holds; selectedskin
    // 'blue' with showApiclient 'true' also gives true; both unset gives false. Both names are
    // looked up through page, request, session and application scope in that order.
    _jspx_th_c_when_0.setTest("${selectedskin == 'Apiclient' || showApiclient == 'true'}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
      do {
        // Only the location is changed on the client; the server still renders and sends the rest
        // of the page after this script.
        out.write("\n<script>\nwindow.location.href=\"");
        if (_jspx_meth_c_out_0(_jspx_th_c_when_0, _jspx_page_context))
          return true;
        out.write("\";\n</script>\n");
      } while (_jspx_th_c_when_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
      return true;
    }
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
    return false;
  }

  /**
   * Prints apiclientUrl into the JavaScript string of the redirect. c:out escapes XML special
   * characters by default, so & < > ' " reach the page as entities.
   */
  private boolean _jspx_meth_c_out_0(JspTag _jspx_th_c_when_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) _jspx_th_c_when_0);
    _jspx_th_c_out_0.setValue("${apiclientUrl}");
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Fallback branch of the first choose: links a stylesheet named after the selected skin. It runs
   * only when the c:when test above was false.
   */
  private boolean _jspx_meth_c_otherwise_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag) _jspx_th_c_choose_0);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      do {
        // The file name is built as /webclient/common/css/ + skin + .css, with the skin text
        // supplied by _jspx_meth_c_out_1.
        out.write("\n<link href=\"/webclient/common/css/");
        if (_jspx_meth_c_out_1(_jspx_th_c_otherwise_0, _jspx_page_context))
          return true;
        out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n");
      } while (_jspx_th_c_otherwise_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

  /**
   * Prints the skin name for the stylesheet path. This c:out carries a default, so it uses the
   * pool for tags that set both value and default.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_c_otherwise_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_default.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) _jspx_th_c_otherwise_0);
    _jspx_th_c_out_1.setValue("${selectedskin}");
    // Used when selectedskin is null. Example: with no selectedskin and a defaultSkin context
    // parameter of 'blue', the link points to /webclient/common/css/blue.css. If both are missing
    // the default is also null, the tag prints nothing, and the link becomes
    // /webclient/common/css/.css.
    _jspx_th_c_out_1.setDefault("${initParam.defaultSkin}");
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value_default.reuse(_jspx_th_c_out_1);
      return true;
    }
    _jspx_tagPool_c_out_value_default.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Renders the Struts form named ServiceBean that wraps the rest of the page body. The form tag
   * locates the ServiceBean form bean in its scope, creating one of the given type if none exists,
   * and every nested field reads its value from that bean. Every child helper gets this handler as
   * its parent.
   */
  private boolean _jspx_meth_html_form_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html-el:form
    ELFormTag _jspx_th_html_form_0 = (ELFormTag) _jspx_tagPool_html_form_type_name_method_action.get(ELFormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    // Because of this name, the inline scripts can reach their fields as document.ServiceBean.
    _jspx_th_html_form_0.setNameExpr("ServiceBean");
    _jspx_th_html_form_0.setTypeExpr("com.adventnet.me.opmanager.webclient.admin.services.ServiceBean");
    // Evaluated as an expression. Example: operation 'modifyNTService' and a scoped ntServiceID of
    // 5 give ServiceConfiguration.do?operation=modifyNTService&serviceID=5. An unset value becomes
    // an empty string after the equals sign.
    _jspx_th_html_form_0.setActionExpr("ServiceConfiguration.do?operation=${ServiceBean.operation}&serviceID=${ntServiceID}");
    _jspx_th_html_form_0.setMethodExpr("POST");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
      do {
        // Heading area: at most one of the two following c:if blocks matches, and an operation
        // value other than the two tested ones leaves the heading cell empty.
        out.write("\n\n<!-- Trail table -->\n\t<table border=0 cellspacing=0 cellpadding=5 width=100%>\n\t<tr>\n\t\t<td>\n\t       \t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"tabBtmLine\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"header2\">\t\n\t\t\t\t\t");
        if (_jspx_meth_c_if_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_c_if_1(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t<td>\n\t<table align=\"center\" width=\"100%\" cellpadding=\"10\" cellspacing=\"0\" border=\"0\">\n\t<tr>\n\t\t<td>\n\t\t\t");
        // A status message is placed above the form fields at this point; see
        // _jspx_meth_tiles_insert_0.
        if (_jspx_meth_tiles_insert_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t</td>\n\t</tr>      \n\t</table>\n\n\t<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0 valign=\"top\" class=\"tableFillBorder\">\n\t<tr>\n\t\t<td>\n\n\t\t\t<table width=100% cellspacing=0 cellpadding=0 border=0>\n\t\t\t<tr>\n\t\t\t\t");
        // The table header row is filled by one of these two blocks. The modify block also emits
        // the hidden serviceName field, so that value is posted only in modify mode.
        if (_jspx_meth_c_if_2(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_if_3(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"10%\"></td>\n\t\t\t<td width=\"80%\">\n\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"10\" width=\"100%\" class=\"deviceInfo\">\n\n\n\n\t\t\t");
        // Field rows: editable name inputs in add mode, read-only names plus a threshold input in
        // modify mode.
        if (_jspx_meth_c_if_4(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t");
        if (_jspx_meth_c_if_5(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\n\n\n\t\t\t<tr>\n\t\t\t\t<td colspan=\"2\" align=\"right\" valign=\"middle\" background=\"/webclient/devices/images/1spacer.gif\" class=\"txtGlobal\"></td>\n\t\t\t</tr>\n\n\t\t\t<tr align=\"left\" valign=\"top\">\n\t\t\t\t<td class=\"txtGlobal\" colspan=\"2\"> \n\t\t\t\t");
        // The action checkbox and both restart radios are rendered in both modes, outside any
        // operation test.
        if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t<span > ");
        if (_jspx_meth_fmt_message_15(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write(" </span>\n\t\t\t\t</td> \n\t\t\t</tr>\n\n\t\t\t<tr align=\"left\" valign=\"top\">  \t                  \n\t\t\t\t<td colspan=\"2\">\n\t\t\t\t\t<table cellpadding='2' cellspacing='0' border='0' width=\"100%\" >\n\t\t\t\t\t<tr align=\"left\" valign=\"top\">\n\t\t\t\t\t\t<td align=left valign=\"middle\" class=\"txtGlobal\"> ");
        // The two radios share the property restartValue. enableAction() therefore finds them as a
        // collection under one name, and only the value of the checked one is posted.
        if (_jspx_meth_html_radio_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("<span > ");
        if (_jspx_meth_fmt_message_16(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</span>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"2\" align=\"right\" valign=\"middle\" background=\"/webclient/devices/images/1spacer.gif\" class=\"txtGlobal\"></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr align=\"left\" valign=\"top\">\n\t\t\t\t\t\t<td align=left valign=\"middle\" class=\"txtGlobal\"> ");
        if (_jspx_meth_html_radio_1(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write(" <span > ");
        if (_jspx_meth_fmt_message_17(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</span>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"40%\"></td>\n\t\t\t</tr>\n\n\n\n\t\t\t<tr align=\"center\" >\n\t\t\t\t<td colspan=2 align=\"center\" >\n\t\t\t\t");
        // Button area: each c:if adds a c:choose that gives either an inert button for demo users
        // or a real submit button.
        if (_jspx_meth_c_if_6(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_if_7(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\n\t\t\t\t</td>\n\t\t\t\t<td width=\"10%\"></td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\n\t");
        // The help text is shown only in add mode.
        if (_jspx_meth_c_if_8(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n\n\n\t</TABLE>\n\t</td>\n\t</tr>\n\t</table>\n");
      } while (_jspx_th_html_form_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    // Reached after the single body pass; the form tag writes its closing markup here before the
    // SKIP_PAGE check.
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_form_type_name_method_action.reuse(_jspx_th_html_form_0);
      return true;
    }
    _jspx_tagPool_html_form_type_name_method_action.reuse(_jspx_th_html_form_0);
    return false;
  }

  /**
   * Writes the add-mode heading. The c:if handler evaluates its test in doStartTag and returns
   * SKIP_BODY when it is false, so nothing is written. When it is true, the body is written once,
   * because the if tag's after-body step does not ask for another pass.
   */
  private boolean _jspx_meth_c_if_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag) _jspx_th_html_form_0);
    // A string comparison against the bean property; a null operation compares unequal, so the
    // block is skipped.
    _jspx_th_c_if_0.setTest("${ServiceBean.operation == 'addNTService'}");
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_fmt_message_5(_jspx_th_c_if_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
      } while (_jspx_th_c_if_0.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
    return false;
  }

  /**
   * Message for the add-mode heading; its parent is the c:if handler that contains it.
   */
  private boolean _jspx_meth_fmt_message_5(JspTag _jspx_th_c_if_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_5 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_5.setParent((Tag) _jspx_th_c_if_0);
    // The same key is also used for the table header in _jspx_meth_fmt_message_7.
    _jspx_th_fmt_message_5.setKey("webclient.admin.Services.AddNewService");
    _jspx_th_fmt_message_5.doStartTag();
    if (_jspx_th_fmt_message_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_5);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_5);
    return false;
  }

  /**
   * Writes the modify-mode heading when the operation test matches, following the same c:if steps
   * as _jspx_meth_c_if_0.
   */
  private boolean _jspx_meth_c_if_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_1 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_1.setPageContext(_jspx_page_context);
    _jspx_th_c_if_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_1.setTest("${ServiceBean.operation == 'modifyNTService'}");
    int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
    if (_jspx_eval_c_if_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_fmt_message_6(_jspx_th_c_if_1, _jspx_page_context))
          return true;
        out.write(" \n\t\t\t\t\t");
      } while (_jspx_th_c_if_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
    return false;
  }

  /**
   * Message for the modify-mode heading, written inside _jspx_meth_c_if_1.
   */
  private boolean _jspx_meth_fmt_message_6(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_6 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_6.setParent((Tag) _jspx_th_c_if_1);
    _jspx_th_fmt_message_6.setKey("webclient.admin.Services.ModifyexistingService");
    _jspx_th_fmt_message_6.doStartTag();
    if (_jspx_th_fmt_message_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_6);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_6);
    return false;
  }

  /**
   * Inserts the content that the current tiles context holds for the attribute named
   * StatusMessage. The tiles insert tag ends the inserted content in doEndTag, and its result is
   * checked for SKIP_PAGE like every other tag.
   */
  private boolean _jspx_meth_tiles_insert_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  tiles:insert
    InsertTag _jspx_th_tiles_insert_0 = (InsertTag) _jspx_tagPool_tiles_insert_attribute.get(InsertTag.class);
    _jspx_th_tiles_insert_0.setPageContext(_jspx_page_context);
    _jspx_th_tiles_insert_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_tiles_insert_0.setAttribute("StatusMessage");
    _jspx_th_tiles_insert_0.doStartTag();
    if (_jspx_th_tiles_insert_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_tiles_insert_attribute.reuse(_jspx_th_tiles_insert_0);
      return true;
    }
    _jspx_tagPool_tiles_insert_attribute.reuse(_jspx_th_tiles_insert_0);
    return false;
  }

  /**
   * Add mode: writes a three-column table header cell with the add-service title.
   */
  private boolean _jspx_meth_c_if_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_2 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_2.setPageContext(_jspx_page_context);
    _jspx_th_c_if_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_2.setTest("${ServiceBean.operation == 'addNTService'}");
    int _jspx_eval_c_if_2 = _jspx_th_c_if_2.doStartTag();
    if (_jspx_eval_c_if_2 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td colspan=\"3\" class=\"tableHeader\">");
        if (_jspx_meth_fmt_message_7(_jspx_th_c_if_2, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t");
      } while (_jspx_th_c_if_2.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
    return false;
  }

  /**
   * Same add-service key as the upper heading, this time inside the table header cell.
   */
  private boolean _jspx_meth_fmt_message_7(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_7 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_7.setParent((Tag) _jspx_th_c_if_2);
    _jspx_th_fmt_message_7.setKey("webclient.admin.Services.AddNewService");
    _jspx_th_fmt_message_7.doStartTag();
    if (_jspx_th_fmt_message_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_7);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_7);
    return false;
  }

  /**
   * Modify mode: writes the hidden serviceName field, then a header cell made of the modify label
   * immediately followed by the service name.
   */
  private boolean _jspx_meth_c_if_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_3 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_3.setPageContext(_jspx_page_context);
    _jspx_th_c_if_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_3.setTest("${ServiceBean.operation == 'modifyNTService'}");
    int _jspx_eval_c_if_3 = _jspx_th_c_if_3.doStartTag();
    if (_jspx_eval_c_if_3 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t");
        // Written before the header cell, so serviceName is still posted even though modify mode
        // shows it only as text.
        if (_jspx_meth_html_hidden_0(_jspx_th_c_if_3, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t<td colspan=\"3\" class=\"tableHeader\" >");
        if (_jspx_meth_fmt_message_8(_jspx_th_c_if_3, _jspx_page_context))
          return true;
        if (_jspx_meth_c_out_2(_jspx_th_c_if_3, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t</td>\n\t\t\t\t");
      } while (_jspx_th_c_if_3.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
    return false;
  }

  /**
   * Hidden input for the serviceName property. It is built from expressions, so the value comes
   * from evaluating ServiceBean.serviceName and not from the form bean lookup.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_c_if_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html-el:hidden
    ELHiddenTag _jspx_th_html_hidden_0 = (ELHiddenTag) _jspx_tagPool_html_hidden_value_property.get(ELHiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_c_if_3);
    _jspx_th_html_hidden_0.setPropertyExpr("serviceName");
    _jspx_th_html_hidden_0.setValueExpr("${ServiceBean.serviceName}");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Label printed just before the service name in the modify header, with no separator written
   * between them.
   */
  private boolean _jspx_meth_fmt_message_8(JspTag _jspx_th_c_if_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_8 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_8.setParent((Tag) _jspx_th_c_if_3);
    _jspx_th_fmt_message_8.setKey("webclient.admin.Services.Modify");
    _jspx_th_fmt_message_8.doStartTag();
    if (_jspx_th_fmt_message_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_8);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_8);
    return false;
  }

  /**
   * Service name printed in the modify header through c:out with its default XML escaping.
   */
  private boolean _jspx_meth_c_out_2(JspTag _jspx_th_c_if_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value.get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag) _jspx_th_c_if_3);
    _jspx_th_c_out_2.setValue("${ServiceBean.serviceName}");
    _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_2);
      return true;
    }
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_2);
    return false;
  }

  /**
   * Add mode: two label-and-input rows for the actual service name and the service name, both
   * bound to ServiceBean.
   */
  private boolean _jspx_meth_c_if_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_4 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_4.setPageContext(_jspx_page_context);
    _jspx_th_c_if_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_4.setTest("${ServiceBean.operation == 'addNTService'}");
    int _jspx_eval_c_if_4 = _jspx_th_c_if_4.doStartTag();
    if (_jspx_eval_c_if_4 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t<tr >\n\t\t\t\t<td class=\"txtGlobal\" nowrap>");
        if (_jspx_meth_fmt_message_9(_jspx_th_c_if_4, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t<td width=40% align=left>");
        // Because this input exists only in add mode, the empty-value check in validate() applies
        // only here.
        if (_jspx_meth_html_text_0(_jspx_th_c_if_4, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t</tr>\t\n\t\t\t<tr >\n\t\t\t\t<td class=\"txtGlobal\" nowrap>");
        if (_jspx_meth_fmt_message_10(_jspx_th_c_if_4, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t<td width=40% align=left>");
        if (_jspx_meth_html_text_1(_jspx_th_c_if_4, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t</tr>\n\t\t\t");
      } while (_jspx_th_c_if_4.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
    return false;
  }

  /**
   * Label for the actualServiceName input.
   */
  private boolean _jspx_meth_fmt_message_9(JspTag _jspx_th_c_if_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_9 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_9.setParent((Tag) _jspx_th_c_if_4);
    _jspx_th_fmt_message_9.setKey("webclient.admin.Services.ActualNTServiceName");
    _jspx_th_fmt_message_9.doStartTag();
    if (_jspx_th_fmt_message_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_9);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_9);
    return false;
  }

  /**
   * Text input named actualServiceName, prefilled from the bean property of the same name. Without
   * name attributes beyond property, it uses the plain html:text pool.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_c_if_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_property_name.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_c_if_4);
    _jspx_th_html_text_0.setName("ServiceBean");
    _jspx_th_html_text_0.setProperty("actualServiceName");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_property_name.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_property_name.reuse(_jspx_th_html_text_0);
    return false;
  }

  private boolean _jspx_meth_fmt_message_10(JspTag _jspx_th_c_if_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_10 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_10.setParent((Tag) _jspx_th_c_if_4);
    // Label for the serviceName input that follows.
    _jspx_th_fmt_message_10.setKey("webclient.admin.Services.NTServiceName");
    _jspx_th_fmt_message_10.doStartTag();
    if (_jspx_th_fmt_message_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_10);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_10);
    return false;
  }

  /**
   * Text input bound to ServiceBean.serviceName; in modify mode the same property is sent through
   * the hidden field instead.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_c_if_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_property_name.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_c_if_4);
    _jspx_th_html_text_1.setName("ServiceBean");
    _jspx_th_html_text_1.setProperty("serviceName");
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_property_name.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_text_property_name.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Modify mode: shows the service name and the actual name as read-only text, then a
   * failure-threshold input placed between two message fragments. It also renders the
   * failureThreshold field that validate() passes to isValidNumber.
   */
  private boolean _jspx_meth_c_if_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_5 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_5.setPageContext(_jspx_page_context);
    _jspx_th_c_if_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_5.setTest("${ServiceBean.operation == 'modifyNTService'}");
    int _jspx_eval_c_if_5 = _jspx_th_c_if_5.doStartTag();
    if (_jspx_eval_c_if_5 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t<tr >\n\t\t\t\t<td class=\"txtGlobal\" nowrap>");
        if (_jspx_meth_fmt_message_11(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t<td class=\"txtGlobalBold\" width=40% align=left >:&nbsp;&nbsp;");
        // The service name is printed bold here, while the actual name on the next row uses the
        // plain class.
        if (_jspx_meth_c_out_3(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t</tr>\t\n\t\t\t<tr >\n\t\t\t\t<td class=\"txtGlobal\" nowrap>");
        if (_jspx_meth_fmt_message_12(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t<td class=\"txtGlobal\" width=40% align=left >:&nbsp;&nbsp;");
        if (_jspx_meth_c_out_4(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"txtGlobal\" nowrap>");
        if (_jspx_meth_fmt_message_13(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t<td class=\"txtGlobal\">:&nbsp;&nbsp;");
        if (_jspx_meth_html_text_2(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("&nbsp;&nbsp;");
        if (_jspx_meth_fmt_message_14(_jspx_th_c_if_5, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t</tr>\n\t\t\t");
      } while (_jspx_th_c_if_5.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_5);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_5);
    return false;
  }

  /**
   * Row label for the service's display name.
   */
  private boolean _jspx_meth_fmt_message_11(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_11 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_11.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_11.setParent((Tag) _jspx_th_c_if_5);
    _jspx_th_fmt_message_11.setKey("webclient.topo.displayName");
    _jspx_th_fmt_message_11.doStartTag();
    if (_jspx_th_fmt_message_11.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_11);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_11);
    return false;
  }

  /**
   * Prints the bean's serviceName with XML escaping.
   */
  private boolean _jspx_meth_c_out_3(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_3 = (OutTag) _jspx_tagPool_c_out_value.get(OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent((Tag) _jspx_th_c_if_5);
    _jspx_th_c_out_3.setValue("${ServiceBean.serviceName}");
    _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_3);
      return true;
    }
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_3);
    return false;
  }

  /**
   * Row label for the actual name shown on the next line.
   */
  private boolean _jspx_meth_fmt_message_12(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_12 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_12.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_12.setParent((Tag) _jspx_th_c_if_5);
    _jspx_th_fmt_message_12.setKey("webclient.topo.name");
    _jspx_th_fmt_message_12.doStartTag();
    if (_jspx_th_fmt_message_12.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_12);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_12);
    return false;
  }

  /**
   * Reads a scoped attribute named actualServiceName found through the usual page-to-application
   * lookup, not the ServiceBean property of that name. If nothing is set, nothing is printed.
   */
  private boolean _jspx_meth_c_out_4(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_4 = (OutTag) _jspx_tagPool_c_out_value.get(OutTag.class);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent((Tag) _jspx_th_c_if_5);
    _jspx_th_c_out_4.setValue("${actualServiceName}");
    _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_4);
      return true;
    }
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_4);
    return false;
  }

  private boolean _jspx_meth_fmt_message_13(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_13 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_13.setParent((Tag) _jspx_th_c_if_5);
    // Text placed before the threshold input, with _jspx_meth_fmt_message_14 supplying the text
    // after it.
    _jspx_th_fmt_message_13.setKey("webclient.common.consecutivetimes.geneteratealarmmessage");
    _jspx_th_fmt_message_13.doStartTag();
    if (_jspx_th_fmt_message_13.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_13);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_13);
    return false;
  }

  /**
   * Threshold input. It sets style class, size and maxlength as well as name and property, so it
   * comes from its own pool.
   */
  private boolean _jspx_meth_html_text_2(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_styleClass_size_property_name_maxlength.get(TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((Tag) _jspx_th_c_if_5);
    _jspx_th_html_text_2.setStyleClass("txtGlobal");
    _jspx_th_html_text_2.setName("ServiceBean");
    _jspx_th_html_text_2.setProperty("failureThreshold");
    // size only sets the visible width; maxlength limits input to two characters, so with digits
    // the largest value a user can type is 99.
    _jspx_th_html_text_2.setSize("5");
    _jspx_th_html_text_2.setMaxlength("2");
    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleClass_size_property_name_maxlength.reuse(_jspx_th_html_text_2);
      return true;
    }
    _jspx_tagPool_html_text_styleClass_size_property_name_maxlength.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Trailing text after the threshold input.
   */
  private boolean _jspx_meth_fmt_message_14(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_14 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_14.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_14.setParent((Tag) _jspx_th_c_if_5);
    _jspx_th_fmt_message_14.setKey("webclient.admin.consecutivetimes2");
    _jspx_th_fmt_message_14.doStartTag();
    if (_jspx_th_fmt_message_14.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_14);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_14);
    return false;
  }

  /**
   * Checkbox bound to ServiceBean.needAction. It is rendered checked when that property is true,
   * and its onclick runs enableAction() so the restart radios follow the checkbox immediately.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_property_name_onclick.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_0.setName("ServiceBean");
    _jspx_th_html_checkbox_0.setProperty("needAction");
    _jspx_th_html_checkbox_0.setOnclick("enableAction()");
    _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_property_name_onclick.reuse(_jspx_th_html_checkbox_0);
      return true;
    }
    _jspx_tagPool_html_checkbox_property_name_onclick.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Label next to the needAction checkbox.
   */
  private boolean _jspx_meth_fmt_message_15(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_15 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_15.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_15.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_fmt_message_15.setKey("webclient.admin.Services.OnNotAvailable");
    _jspx_th_fmt_message_15.doStartTag();
    if (_jspx_th_fmt_message_15.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_15);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_15);
    return false;
  }

  /**
   * First restart option. The radio is rendered checked when ServiceBean.restartValue equals
   * 'thisService', and that value is posted when it is selected.
   */
  private boolean _jspx_meth_html_radio_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_0 = (RadioTag) _jspx_tagPool_html_radio_value_property_name.get(RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setName("ServiceBean");
    _jspx_th_html_radio_0.setProperty("restartValue");
    _jspx_th_html_radio_0.setValue("thisService");
    _jspx_th_html_radio_0.doStartTag();
    if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_radio_value_property_name.reuse(_jspx_th_html_radio_0);
      return true;
    }
    _jspx_tagPool_html_radio_value_property_name.reuse(_jspx_th_html_radio_0);
    return false;
  }

  /**
   * Label for the thisService radio.
   */
  private boolean _jspx_meth_fmt_message_16(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_16 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_16.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_16.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_fmt_message_16.setKey("webclient.admin.Services.restartService");
    _jspx_th_fmt_message_16.doStartTag();
    if (_jspx_th_fmt_message_16.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_16);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_16);
    return false;
  }

  /**
   * Second restart option, value 'thisServer', sharing restartValue with the first, so only one of
   * the two can be checked.
   */
  private boolean _jspx_meth_html_radio_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_1 = (RadioTag) _jspx_tagPool_html_radio_value_property_name.get(RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setName("ServiceBean");
    _jspx_th_html_radio_1.setProperty("restartValue");
    _jspx_th_html_radio_1.setValue("thisServer");
    _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_radio_value_property_name.reuse(_jspx_th_html_radio_1);
      return true;
    }
    _jspx_tagPool_html_radio_value_property_name.reuse(_jspx_th_html_radio_1);
    return false;
  }

  /**
   * Label for the thisServer radio.
   */
  private boolean _jspx_meth_fmt_message_17(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_17 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_17.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_17.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_fmt_message_17.setKey("webclient.admin.Services.restartComputer");
    _jspx_th_fmt_message_17.doStartTag();
    if (_jspx_th_fmt_message_17.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_17);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_17);
    return false;
  }

  /**
   * Add mode: wraps the button c:choose, so no add button is rendered when the operation is
   * anything else.
   */
  private boolean _jspx_meth_c_if_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_6 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_6.setPageContext(_jspx_page_context);
    _jspx_th_c_if_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_6.setTest("${ServiceBean.operation == 'addNTService'}");
    int _jspx_eval_c_if_6 = _jspx_th_c_if_6.doStartTag();
    if (_jspx_eval_c_if_6 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_choose_1(_jspx_th_c_if_6, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_if_6.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_6);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_6);
    return false;
  }

  /**
   * Chooses between the demo and normal add buttons; the choose parent guarantees at most one is
   * written.
   */
  private boolean _jspx_meth_c_choose_1(JspTag _jspx_th_c_if_6, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    ChooseTag _jspx_th_c_choose_1 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((Tag) _jspx_th_c_if_6);
    int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_when_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_otherwise_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_choose_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
      return true;
    }
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
    return false;
  }

  /**
   * When isDemoUser is the string 'true', writes a button table whose click calls noFunction(). No
   * hidden Save input is written in this case, so the page offers no call to submitAddService().
   */
  private boolean _jspx_meth_c_when_1(JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    WhenTag _jspx_th_c_when_1 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((Tag) _jspx_th_c_choose_1);
    // Compared as a string: a Boolean true attribute is coerced and also matches, while an unset
    // attribute is null and falls through to the otherwise branch.
    _jspx_th_c_when_1.setTest("${isDemoUser == \"true\"}");
    int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:5px;\">\n\t\t\t\t<tr>\n\t\t\t\t<td height=\"19\" class=\"deviceButon1\"><img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t\t<td class=\"deviceButon2\" width=\"60\" onClick=\"javascript:noFunction();\">");
        if (_jspx_meth_fmt_message_18(_jspx_th_c_when_1, _jspx_page_context))
          return true;
        out.write("</td>\n\t\t\t\t<td class=\"deviceButon3\"><img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t");
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_when_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
      return true;
    }
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
    return false;
  }

  /**
   * Label for the demo add button; it uses the same key as the value submitAddService() posts.
   */
  private boolean _jspx_meth_fmt_message_18(JspTag _jspx_th_c_when_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_18 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_18.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_18.setParent((Tag) _jspx_th_c_when_1);
    _jspx_th_fmt_message_18.setKey("webclient.button.AddService");
    _jspx_th_fmt_message_18.doStartTag();
    if (_jspx_th_fmt_message_18.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_18);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_18);
    return false;
  }

  /**
   * For users who are not demo users, writes the hidden input id Save, name Save1, plus a button
   * table whose cell click returns submitAddService(). The script renames this input to Save only
   * after a click, which ties the posted Save parameter to that path.
   */
  private boolean _jspx_meth_c_otherwise_1(JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((Tag) _jspx_th_c_choose_1);
    int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<input type=\"hidden\" name=\"Save1\" id=\"Save\">\n\t\t\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:5px;\">\n\t\t\t\t<tr>\n\t\t\t\t<td height=\"19\" class=\"deviceButon1\"><img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t\t<td class=\"deviceButon2\" width=\"60\" onClick=\"return submitAddService();\">");
        if (_jspx_meth_fmt_message_19(_jspx_th_c_otherwise_1, _jspx_page_context))
          return true;
        // The spacer cell is an image input, which submits the enclosing form when clicked,
        // directly and without running the script's validation.
        out.write("</td>\n\t\t\t\t<td class=\"deviceButon3\"><input type=\"image\" name=\"image\" src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t");
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_otherwise_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
    return false;
  }

  /**
   * Label text for the normal add button.
   */
  private boolean _jspx_meth_fmt_message_19(JspTag _jspx_th_c_otherwise_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_19 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_19.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_19.setParent((Tag) _jspx_th_c_otherwise_1);
    _jspx_th_fmt_message_19.setKey("webclient.button.AddService");
    _jspx_th_fmt_message_19.doStartTag();
    if (_jspx_th_fmt_message_19.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_19);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_19);
    return false;
  }

  /**
   * Modify mode: wraps the save-button c:choose, mirroring _jspx_meth_c_if_6 for the other
   * operation.
   */
  private boolean _jspx_meth_c_if_7(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_7 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_7.setPageContext(_jspx_page_context);
    _jspx_th_c_if_7.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_7.setTest("${ServiceBean.operation == 'modifyNTService'}");
    int _jspx_eval_c_if_7 = _jspx_th_c_if_7.doStartTag();
    if (_jspx_eval_c_if_7 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_choose_2(_jspx_th_c_if_7, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_if_7.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_7);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_7);
    return false;
  }

  /**
   * Chooses between the demo and normal save buttons for modify mode.
   */
  private boolean _jspx_meth_c_choose_2(JspTag _jspx_th_c_if_7, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    ChooseTag _jspx_th_c_choose_2 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_2.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_2.setParent((Tag) _jspx_th_c_if_7);
    int _jspx_eval_c_choose_2 = _jspx_th_c_choose_2.doStartTag();
    if (_jspx_eval_c_choose_2 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_when_2(_jspx_th_c_choose_2, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
        if (_jspx_meth_c_otherwise_2(_jspx_th_c_choose_2, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_choose_2.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_choose_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_2);
      return true;
    }
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_2);
    return false;
  }

  /**
   * Demo users get a save button whose click calls noFunction(), with no hidden Save input, so
   * submitForm() is never reached from here.
   */
  private boolean _jspx_meth_c_when_2(JspTag _jspx_th_c_choose_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    WhenTag _jspx_th_c_when_2 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_2.setPageContext(_jspx_page_context);
    _jspx_th_c_when_2.setParent((Tag) _jspx_th_c_choose_2);
    _jspx_th_c_when_2.setTest("${isDemoUser == \"true\"}");
    int _jspx_eval_c_when_2 = _jspx_th_c_when_2.doStartTag();
    if (_jspx_eval_c_when_2 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:5px;\">    \n\t\t\t\t<tr>   \n\t\t\t\t<td height=\"19\" class=\"deviceButon1\"><img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td> \n\t\t\t\t<td class=\"deviceButon2\" width=\"60\" onClick=\"javascript:noFunction();\">");
        if (_jspx_meth_fmt_message_20(_jspx_th_c_when_2, _jspx_page_context))
          return true;
        out.write("</td> \n\t\t\t\t<td class=\"deviceButon3\"><img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>   \n\t\t\t\t</tr>   \n\t\t\t\t</table>\n\t\t\t\t\n\t\t\t\t");
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_when_2.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_when_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_2);
      return true;
    }
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_2);
    return false;
  }

  /**
   * Label for the demo save button.
   */
  private boolean _jspx_meth_fmt_message_20(JspTag _jspx_th_c_when_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_20 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_20.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_20.setParent((Tag) _jspx_th_c_when_2);
    _jspx_th_fmt_message_20.setKey("webclient.button.save");
    _jspx_th_fmt_message_20.doStartTag();
    if (_jspx_th_fmt_message_20.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_20);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_20);
    return false;
  }

  /**
   * For users who are not demo users, writes the hidden Save input and a button whose click calls
   * submitForm(), which validates the threshold and posts Save with the save label.
   */
  private boolean _jspx_meth_c_otherwise_2(JspTag _jspx_th_c_choose_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_2 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_2.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_2.setParent((Tag) _jspx_th_c_choose_2);
    int _jspx_eval_c_otherwise_2 = _jspx_th_c_otherwise_2.doStartTag();
    if (_jspx_eval_c_otherwise_2 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<input type=\"hidden\" name=\"Save1\" id=\"Save\">    \n\t\t\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:5px;\">  \n\t\t\t\t<tr>     \n\t\t\t\t<td height=\"19\" class=\"deviceButon1\"><img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>  \n\t\t\t\t<td class=\"deviceButon2\" width=\"60\" onClick=\"javascript:submitForm();\">");
        if (_jspx_meth_fmt_message_21(_jspx_th_c_otherwise_2, _jspx_page_context))
          return true;
        out.write("</td>    \n\t\t\t\t<td class=\"deviceButon3\"><input type=\"image\" name=\"image\" src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>   \n\t\t\t\t</tr>   \n\t\t\t\t</table>\n\t\t\t\t");
        out.write("\n\t\t\t\t");
      } while (_jspx_th_c_otherwise_2.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_otherwise_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_2);
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_2);
    return false;
  }

  /**
   * Label for the normal save button; it matches the value submitForm() posts.
   */
  private boolean _jspx_meth_fmt_message_21(JspTag _jspx_th_c_otherwise_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_21 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_21.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_21.setParent((Tag) _jspx_th_c_otherwise_2);
    _jspx_th_fmt_message_21.setKey("webclient.button.save");
    _jspx_th_fmt_message_21.doStartTag();
    if (_jspx_th_fmt_message_21.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_21);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_21);
    return false;
  }

  /**
   * Add mode only: a help panel with a bold title and an ordered list of three localized items.
   */
  private boolean _jspx_meth_c_if_8(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_8 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_8.setPageContext(_jspx_page_context);
    _jspx_th_c_if_8.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_c_if_8.setTest("${ServiceBean.operation == 'addNTService'}");
    int _jspx_eval_c_if_8 = _jspx_th_c_if_8.doStartTag();
    if (_jspx_eval_c_if_8 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t<tr>\n\t\t<td>\n\t\t\t<table cellspacing=0 cellpadding=5 border=0 width=100% align=center>\n\t\t\t<tr>\n\t\t\t\t<td align=center valign=top ><img src=\"/webclient/devices/images/info-map.gif\" hspace=0></td>\n\t\t\t\t<td width=\"100%\"  class=\"txtGlobal\">\n\t\t\t\t\t<b>");
        if (_jspx_meth_fmt_message_22(_jspx_th_c_if_8, _jspx_page_context))
          return true;
        // The first list item is followed by a break tag and the others are not, so spacing
        // between items differs as written.
        out.write("<br><br></b>\n<ol>\n\t\t\t\t\t<li>");
        if (_jspx_meth_fmt_message_23(_jspx_th_c_if_8, _jspx_page_context))
          return true;
        out.write("<br>\n\t\t\t\t\t<li>");
        if (_jspx_meth_fmt_message_24(_jspx_th_c_if_8, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t<li>");
        if (_jspx_meth_fmt_message_25(_jspx_th_c_if_8, _jspx_page_context))
          return true;
        // This chunk ends with an opening tr tag, not a closing one, and the literal is written as
        // is.
        out.write("\n\t\t\t\t\t</ol>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t<tr>\n\t");
      } while (_jspx_th_c_if_8.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
    }
    if (_jspx_th_c_if_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_8);
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_8);
    return false;
  }

  /**
   * Bold title of the help panel.
   */
  private boolean _jspx_meth_fmt_message_22(JspTag _jspx_th_c_if_8, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_22 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_22.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_22.setParent((Tag) _jspx_th_c_if_8);
    _jspx_th_fmt_message_22.setKey("webclient.admin.addntsvc.mesgtitle");
    _jspx_th_fmt_message_22.doStartTag();
    if (_jspx_th_fmt_message_22.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_22);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_22);
    return false;
  }

  /**
   * First help item.
   */
  private boolean _jspx_meth_fmt_message_23(JspTag _jspx_th_c_if_8, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_23 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_23.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_23.setParent((Tag) _jspx_th_c_if_8);
    _jspx_th_fmt_message_23.setKey("webclient.admin.addntsvc.mesgsvcname");
    _jspx_th_fmt_message_23.doStartTag();
    if (_jspx_th_fmt_message_23.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_23);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_23);
    return false;
  }

  /**
   * Second help item.
   */
  private boolean _jspx_meth_fmt_message_24(JspTag _jspx_th_c_if_8, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_24 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_24.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_24.setParent((Tag) _jspx_th_c_if_8);
    _jspx_th_fmt_message_24.setKey("webclient.admin.addntsvc.mesgname");
    _jspx_th_fmt_message_24.doStartTag();
    if (_jspx_th_fmt_message_24.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_24);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_24);
    return false;
  }

  /**
   * Third help item.
   */
  private boolean _jspx_meth_fmt_message_25(JspTag _jspx_th_c_if_8, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  fmt:message
    MessageTag _jspx_th_fmt_message_25 = (MessageTag) _jspx_tagPool_fmt_message_key.get(MessageTag.class);
    _jspx_th_fmt_message_25.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_25.setParent((Tag) _jspx_th_c_if_8);
    _jspx_th_fmt_message_25.setKey("webclient.admin.addntsvc.mesgdefault");
    _jspx_th_fmt_message_25.doStartTag();
    if (_jspx_th_fmt_message_25.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_25);
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_25);
    return false;
  }
}
