/*
 * Renders an HTML form fragment for editing a VoIP operation's settings (destination port, codec,
 * frequency, timeout, TOS and MOS), prefilling each field from properties of the EL variable
 * Voipmap, which is looked up across the page, request, session and application scopes.
 * _jspService writes the static markup in document order and hands each dynamic piece to a private
 * helper. Each helper borrows a tag handler from one of the pools built in _jspInit, runs it,
 * returns it, and reports whether the page must stop. Before the form, a choose/when/otherwise
 * block either emits a browser redirect script or links a skin stylesheet. Input fields call a
 * client-side ValidateForm on blur, which targets the matching Message div. The ranges shown
 * beside them are plain text that nothing on the server checks.
 */
package com.me.webclient.admin.jsp;

import java.io.IOException;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

/**
 * The container drives this servlet through HttpJspBase: _jspInit runs once before any request,
 * _jspService runs per request, possibly on several threads at once, and _jspDestroy runs at
 * shutdown. The pool fields are written only in _jspInit, so concurrent requests share them
 * read-only and rely on the pools for per-use handler isolation.
 */
public final class IpslaVoipTemplate_jsp extends HttpJspBase
    implements JspSourceDependent {

    /**
     * Shared by every instance. It hands out and takes back the per-request PageContext, and gives
     * access to the application's EL ExpressionFactory during _jspInit.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps the path of the included fragment to a long value. The JSP container reads this through
     * getDependants to decide whether the page must be rebuilt when that fragment changes.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    static {
        // Initial capacity 1 matches the single entry put on the next line.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(1);
        _jspx_dependants.put("/webclient/common/jspf/commonIncludes.jspf", Long.valueOf(1412024035000L));
    }

    /**
     * One pool per distinct combination of tag and set attributes, so handlers are only ever
     * reused with the same attribute set. For example, c:out with value alone uses
     * _jsp_tagPool_c_out_value_nobody, while c:out with value and default uses
     * _jsp_tagPool_c_out_value_default_nobody. Each helper takes a handler with get and must give
     * it back with reuse.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_c_choose;
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_c_when_test;
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_c_out_value_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_c_otherwise;
    /**
     * Used only by _jspx_meth_c_out_1, the single c:out in this page that also sets a default.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_c_out_value_default_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_fmt_message_key_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_c_if_test;

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    /**
     * Returns the static map itself rather than a copy, so every caller sees the same shared
     * instance.
     */
    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Every pool must exist before the first request, because each helper calls get and reuse on
     * its pool without a null check. Each pool is built from this servlet's config, so all of them
     * share the same settings.
     */
    public void _jspInit() {
        _jsp_tagPool_c_choose = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_tagPool_c_when_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_tagPool_c_otherwise = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_tagPool_c_out_value_default_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_tagPool_fmt_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        // Resolved through the servlet context, so all pages of the web application share the same
        // factory.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases every pool created in _jspInit. After this the pools must not be used, so no
     * request may still be inside _jspService when the container calls it.
     */
    public void _jspDestroy() {
        _jsp_tagPool_c_choose.release();
        _jsp_tagPool_c_when_test.release();
        _jsp_tagPool_c_out_value_nobody.release();
        _jsp_tagPool_c_otherwise.release();
        _jsp_tagPool_c_out_value_default_nobody.release();
        _jsp_tagPool_fmt_message_key_nobody.release();
        _jsp_tagPool_c_if_test.release();
    }

    /**
     * Output order is fixed. First come the favicon link and the skin block, then the common
     * stylesheet, the hidden oldValue input and the form table. Each helper call returns true only
     * when its tag's doEndTag answered SKIP_PAGE, and the method then returns at once. Anything
     * not yet written is dropped, while the finally block still releases the page context.
     */
    public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws java.io.IOException, ServletException {

        final PageContext pageContext;
        PageContext _jspx_page_context = null;
        HttpSession session = null;
        JspWriter out = null;
        final Object page = this;
        JspWriter _jspx_out = null;

        try {
            // Set before the page context is created, because the writer obtained from it encodes
            // output with this charset.
            response.setContentType("text/html;charset=UTF-8");
            // Arguments: no error page URL, a session is required, an 8192-character buffer, and
            // autoflush on. Output reaches the client only when the buffer fills or the page ends,
            // which is what lets the catch block discard partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Kept in a separate variable so the catch block can still reach the original writer
            // even if out has been reassigned.
            _jspx_out = out;

            out.write("\n\n\n\n");
            // Favicon link written for every request, ahead of the skin choice.
            out.write("\n\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/logo32x32.ico\">\n");
            // Writes either the redirect script or the skin stylesheet link. A true result means
            // SKIP_PAGE, so nothing after this point is written.
            if (_jspx_meth_c_choose_0(_jspx_page_context))
                return;
            out.write("\n");
            out.write("\n<link href=\"/webclient/common/css/commonstyles.css\" rel=\"stylesheet\" type=\"text/css\" >\n");
            // The value attribute gets five c:out outputs written back to back with no separator:
            // surcePort, pollInterval, timeout, VoipTos, VoipMos. For example, 16384, 60, 5, 0 and
            // 3 yield value="1638460503". Any script that compares it with the current fields has
            // to join their values the same way, in the same order.
            out.write("\n<input type=\"hidden\" id=\"oldValue\"  name=\"oldValue\" value=\"");
            if (_jspx_meth_c_out_7(_jspx_page_context))
                return;
            if (_jspx_meth_c_out_8(_jspx_page_context))
                return;
            if (_jspx_meth_c_out_9(_jspx_page_context))
                return;
            if (_jspx_meth_c_out_10(_jspx_page_context))
                return;
            if (_jspx_meth_c_out_11(_jspx_page_context))
                return;
            // Closes the value attribute and the input tag, written one character at a time after
            // the last c:out.
            out.write('"');
            out.write('>');
            out.write('\n');
            // Each form row below follows the same shape: a localized label cell, an input
            // prefilled from Voipmap, a hint cell with the allowed range, and a following row
            // whose empty Message div receives ValidateForm's error text.
            out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"0\" style=\"margin: 25px 10px 10px 20px;\">\n\t<tr>\n\t\t<td width=\"150\" height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            // Localized label for the destination port row.
            if (_jspx_meth_fmt_message_13(_jspx_page_context))
                return;
            // The visible port field reads surcePort, the same property written first into
            // oldValue.
            out.write("</td>\n\t\t<td height=\"10\" align=\"left\" width=\"150\" valign=\"top\"><input id=\"DstnPort\" style=\"width:130px\" class=\"ipslaFormStyle\" value=\"");
            if (_jspx_meth_c_out_14(_jspx_page_context))
                return;
            // The hint places the localized word for key "to" between 16384-32767 and 49152-65535,
            // so the hint shows two separate port ranges.
            out.write("\" name=\"DstnPort\" type=\"text\"onblur=\"ValidateForm('DstnPort','DstnPortMessage')\" />\n\t\t\t<td class=\"infoIPSLA\" align=\"left\"  valign=\"top\">16384-32767 ");
            if (_jspx_meth_fmt_message_15(_jspx_page_context))
                return;
            // The DstnPortMessage div is the second argument of the port field's onblur call, so
            // its id must stay in step with that call.
            out.write(" 49152-65535 </td>\n\t\t</tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div id=\"DstnPortMessage\" style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div></td></tr>\n\t\t<tr>\n\t\t\t<td width=\"150\" height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            // Localized label for the codec select.
            if (_jspx_meth_fmt_message_16(_jspx_page_context))
                return;
            // Each option gets the word selected when Voipmap.CodecId equals its code: 1 is G711u,
            // 2 is G711a and 3 is G.729. If CodecId is missing or holds any other value, no option
            // is marked and the browser shows the first one, G711u.
            out.write("</td>\n\t\t\t<td height=\"10\" align=\"left\" width=\"150\" valign=\"top\">\n\t\t\t\t<select id =\"Codec\"  name=\"Codec\" style=\"width:130px\" Class=\"ipslaFormStyle\">\n\t\t\t\t\t<option value=\"G711u\" ");
            if (_jspx_meth_c_if_17(_jspx_page_context))
                return;
            out.write(">G711u</option>");
            out.write("\n\t\t\t\t\t<option value=\"G711a\" ");
            if (_jspx_meth_c_if_18(_jspx_page_context))
                return;
            out.write(">G711a </option> ");
            out.write("\n\t\t\t\t\t<option value=\"G.729\" ");
            if (_jspx_meth_c_if_19(_jspx_page_context))
                return;
            out.write(">G.729</option>\t");
            out.write("\t\t\t\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t\t<td class=\"infoIPSLA\" align=\"left\" valign=\"top\"></td>\n\t\t</tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div id=\"CodecMessage\" style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div></td></tr>\n\t\t<tr>\n\t\t\t<td width=\"150\" height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            // The interval row is labelled with the key webclient.WAN.Frequency, and its field is
            // prefilled from pollInterval.
            if (_jspx_meth_fmt_message_20(_jspx_page_context))
                return;
            out.write("</td>\n\t\t\t<td height=\"10\" align=\"left\" valign=\"top\">\n\t\t\t\t\t<input id=\"VoipInterval\" style=\"width:130px\" name=\"VoipInterval\"class=\"ipslaFormStyle\"onblur=\"ValidateForm('VoipInterval','VoipIntervalMessage')\" type=\"text\" value=\"");
            if (_jspx_meth_c_out_21(_jspx_page_context))
                return;
            // Hint range 5-604800, followed by the localized seconds unit.
            out.write("\"/>\n\t\t\t </td>\n\t\t\t<td class=\"infoIPSLA\" align=\"left\" valign=\"top\">5-604800 ");
            if (_jspx_meth_fmt_message_22(_jspx_page_context))
                return;
            out.write("</td>\n\t\t</tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div id=\"VoipIntervalMessage\" style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div></td></tr>\n\t\t<tr>\n\t\t\t<td width=\"150\" height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            // Localized label for the timeout row.
            if (_jspx_meth_fmt_message_23(_jspx_page_context))
                return;
            // Prefilled from Voipmap.timeout. The hint that follows allows 0-604800 seconds, so
            // unlike the interval, zero is within the range shown.
            out.write("</td>\n\t\t\t<td height=\"10\" align=\"left\" valign=\"top\"><input class=\"ipslaFormStyle\"id=\"VoipTimeout\" style=\"width:130px\" name=\"VoipTimeout\" type=\"text\" onblur=\"ValidateForm('VoipTimeout','VoipTimeoutMessage')\" value=\"");
            if (_jspx_meth_c_out_24(_jspx_page_context))
                return;
            out.write("\"/></td>\n\t\t\t<td class=\"infoIPSLA\" align=\"left\" valign=\"top\">0-604800 ");
            if (_jspx_meth_fmt_message_25(_jspx_page_context))
                return;
            out.write("</td>\n\t\t</tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div id=\"VoipTimeoutMessage\" style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div></td></tr>\n\t\t<tr>\n\t\t\t<td width=\"150\" height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            // Localized label for the TOS row.
            if (_jspx_meth_fmt_message_26(_jspx_page_context))
                return;
            // Prefilled from VoipTos. The range 0-255 matches a single unsigned byte and has no
            // unit text.
            out.write("</td>\n\t\t\t<td height=\"10\" align=\"left\" valign=\"top\"><input class=\"ipslaFormStyle\"name=\"VoipTOS\"id=\"VoipTOS\" type=\"text\" style=\"width:130px\" onblur=\"ValidateForm('VoipTOS','VoipTOSMessage')\" value=\"");
            if (_jspx_meth_c_out_27(_jspx_page_context))
                return;
            out.write("\"/></td>\n\t\t\t<td class=\"infoIPSLA\" align=\"left\" valign=\"top\">0-255</td>\n\t\t</tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div id=\"VoipTOSMessage\" style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div></td></tr>\n\t\t<tr>\n\t\t\t<td height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            // Localized label for the MOS row.
            if (_jspx_meth_fmt_message_28(_jspx_page_context))
                return;
            // Prefilled from VoipMos, with the hint range 0-5.
            out.write("</td>\n\t\t\t<td height=\"10\" align=\"left\" valign=\"top\"><input class=\"ipslaFormStyle\" id=\"MOS\" name=\"MOS\" type=\"text\" onblur=\"ValidateForm('MOS','MOSMessage')\" style=\"width:130px\" value=\"");
            if (_jspx_meth_c_out_29(_jspx_page_context))
                return;
            out.write("\"/></td>\n\t\t\t<td class=\"infoIPSLA\" align=\"left\" valign=\"top\">0-5</td>\n\t\t</tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div id=\"MOSMessage\" style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div></td></tr>\n\t\t<!--tr>                                                                                                                                                                 <td height=\"20\" align=\"left\" valign=\"top\" class=\"txtGlobal\">");
            if (_jspx_meth_fmt_message_30(_jspx_page_context))
                return;
            out.write("</td>\n\t\t\t<td height=\"10\" align=\"left\" valign=\"top\"><input id=\"vrfName\" class=\"ipslaFormStyle\" name=\"vrfName\" type=\"text\" style=\"width:130px\"/></td>\n\t\t\t<td class=\"infoIPSLA\" align=\"left\" valign=\"top\">&nbsp;</td>                                                                                                                                                                                                                                                        </tr>\n\t\t<tr><td width=\"200\" height=\"15\"></td><td colspan=2><div style=\"color: red; margin-top: 1px;\" class=\"txtGlobal\"></div>                                                                                                                                                                                 </td></tr--!>\n\n\t\t</table>\n");
        } catch (final Throwable t) {
            // A SkipPageException means a tag deliberately ended the page, so it is swallowed with
            // no error handling. Any other throwable gets the error path.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                // Discards buffered, unflushed output so an error page does not follow a
                // half-written form. If clearing throws IOException, it is ignored so the original
                // throwable is still handled.
                if (out != null && out.getBufferSize() != 0)
                    try {
                        out.clearBuffer();
                    } catch (final IOException e) {}
                // The page context is null only when getPageContext itself failed. Then there is
                // no page-level handler, and the throwable is wrapped in a ServletException for
                // the container.
                if (_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
                else
                    throw new ServletException(t);
            }
        } finally {
            // Runs on every path, including the early returns after a SKIP_PAGE result, so each
            // request gives back its page context.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Takes a ChooseTag from its pool as a top-level tag (null parent) and evaluates its body. The
     * body writes newlines and calls the when and otherwise helpers with this handler as their
     * parent. Through that shared parent, at most one of the two branches writes its content. The
     * do/while repeats the body only while doAfterBody returns EVAL_BODY_AGAIN. The handler goes
     * back to the pool on both normal exits.
     */
    private boolean _jspx_meth_c_choose_0(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:choose
        final org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_0 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _jsp_tagPool_c_choose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
        _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
        _jspx_th_c_choose_0.setParent(null);
        final int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
        if (_jspx_eval_c_choose_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
                out.write("\n");
                // Passing the choose handler lets the when tag record that its branch ran, which
                // the otherwise tag then checks.
                if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
                    return true;
                out.write("\n");
                // Called even when the when branch rendered. The otherwise tag's own start test
                // decides whether it writes anything.
                if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
                    return true;
                out.write("\n");
                evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
            } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        }
        if (_jspx_th_c_choose_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
            return true;
        }
        _jsp_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
        return false;
    }

    /**
     * The test is true when selectedskin equals 'Apiclient' or showApiclient equals 'true'. EL
     * coerces both sides of == to String when one side is a string, so a Boolean attribute true
     * also matches. If either attribute is missing, that side simply compares false.
     */
    private boolean _jspx_meth_c_when_0(final JspTag _jspx_th_c_choose_0, final PageContext _jspx_page_context)
                                                                                                                throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:when
        final org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_0 = (org.apache.taglibs.standard.tag.el.core.WhenTag) _jsp_tagPool_c_when_test.get(org.apache.taglibs.standard.tag.el.core.WhenTag.class);
        _jspx_th_c_when_0.setPageContext(_jspx_page_context);
        _jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);
        _jspx_th_c_when_0.setTest("${selectedskin == 'Apiclient' || showApiclient == 'true'}");
        final int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
        if (_jspx_eval_c_when_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
                // The redirect happens only in the browser. The server keeps rendering the rest of
                // the page after this script, unless a tag returns SKIP_PAGE.
                out.write("\n<script>\nwindow.location.href=\"");
                if (_jspx_meth_c_out_0(_jspx_th_c_when_0, _jspx_page_context))
                    return true;
                out.write("\";\n</script>\n");
                evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
            } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        }
        if (_jspx_th_c_when_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
            return true;
        }
        _jsp_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
        return false;
    }

    /**
     * Writes the redirect target. c:out escapes XML-special characters by default, and a null
     * apiclientUrl with no default produces an empty string. In that case the script sets href to
     * "".
     */
    private boolean _jspx_meth_c_out_0(final JspTag _jspx_th_c_when_0, final PageContext _jspx_page_context)
                                                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_0.setPageContext(_jspx_page_context);
        _jspx_th_c_out_0.setParent((Tag) _jspx_th_c_when_0);
        _jspx_th_c_out_0.setValue("${apiclientUrl}");
        _jspx_th_c_out_0.doStartTag();
        if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
        return false;
    }

    /**
     * Its start test passes only when the parent choose handler has no branch recorded yet, so it
     * renders exactly when the when test was false.
     */
    private boolean _jspx_meth_c_otherwise_0(final JspTag _jspx_th_c_choose_0, final PageContext _jspx_page_context)
                                                                                                                    throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        final org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_0 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _jsp_tagPool_c_otherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
        _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
        _jspx_th_c_otherwise_0.setParent((Tag) _jspx_th_c_choose_0);
        final int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
        if (_jspx_eval_c_otherwise_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
                // Builds the stylesheet path /webclient/common/css/ followed by the skin name from
                // c:out and then .css.
                out.write("\n<link href=\"/webclient/common/css/");
                if (_jspx_meth_c_out_1(_jspx_th_c_otherwise_0, _jspx_page_context))
                    return true;
                out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n");
                evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
            } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        }
        if (_jspx_th_c_otherwise_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
            return true;
        }
        _jsp_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
        return false;
    }

    /**
     * If selectedskin is null, c:out writes the context init parameter defaultSkin instead. For
     * example, with selectedskin unset and defaultSkin set to blue, the link becomes
     * /webclient/common/css/blue.css. An empty selectedskin is not null, so it would give
     * /webclient/common/css/.css.
     */
    private boolean _jspx_meth_c_out_1(final JspTag _jspx_th_c_otherwise_0, final PageContext _jspx_page_context)
                                                                                                                  throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_1 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_default_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_1.setPageContext(_jspx_page_context);
        _jspx_th_c_out_1.setParent((Tag) _jspx_th_c_otherwise_0);
        _jspx_th_c_out_1.setValue("${selectedskin}");
        _jspx_th_c_out_1.setDefault("${initParam.defaultSkin}");
        _jspx_th_c_out_1.doStartTag();
        if (_jspx_th_c_out_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_default_nobody.reuse(_jspx_th_c_out_1);
            return true;
        }
        _jsp_tagPool_c_out_value_default_nobody.reuse(_jspx_th_c_out_1);
        return false;
    }

    /**
     * Each c:out helper below follows the same steps: take a handler from the value-only pool,
     * attach it as a top-level tag, set the EL value, and let doStartTag write the escaped result.
     * doStartTag's return value is ignored because the tag has no body, and the handler is
     * returned on both exits.
     */
    private boolean _jspx_meth_c_out_7(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_7 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_7.setPageContext(_jspx_page_context);
        _jspx_th_c_out_7.setParent(null);
        // First of the five pieces written into the hidden oldValue attribute.
        _jspx_th_c_out_7.setValue("${Voipmap.surcePort}");
        _jspx_th_c_out_7.doStartTag();
        if (_jspx_th_c_out_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_7);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_7);
        return false;
    }

    private boolean _jspx_meth_c_out_8(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_8 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_8.setPageContext(_jspx_page_context);
        _jspx_th_c_out_8.setParent(null);
        // Second oldValue piece, the same property that later fills the VoipInterval field.
        _jspx_th_c_out_8.setValue("${Voipmap.pollInterval}");
        _jspx_th_c_out_8.doStartTag();
        if (_jspx_th_c_out_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_8);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_8);
        return false;
    }

    private boolean _jspx_meth_c_out_9(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_9 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_9.setPageContext(_jspx_page_context);
        _jspx_th_c_out_9.setParent(null);
        // Third oldValue piece, the same property that later fills the VoipTimeout field.
        _jspx_th_c_out_9.setValue("${Voipmap.timeout}");
        _jspx_th_c_out_9.doStartTag();
        if (_jspx_th_c_out_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_9);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_9);
        return false;
    }

    private boolean _jspx_meth_c_out_10(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_10 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_10.setPageContext(_jspx_page_context);
        _jspx_th_c_out_10.setParent(null);
        // Fourth oldValue piece, the same property that later fills the VoipTOS field.
        _jspx_th_c_out_10.setValue("${Voipmap.VoipTos}");
        _jspx_th_c_out_10.doStartTag();
        if (_jspx_th_c_out_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_10);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_10);
        return false;
    }

    private boolean _jspx_meth_c_out_11(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_11 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_11.setPageContext(_jspx_page_context);
        _jspx_th_c_out_11.setParent(null);
        // Fifth and last oldValue piece, the same property that later fills the MOS field.
        _jspx_th_c_out_11.setValue("${Voipmap.VoipMos}");
        _jspx_th_c_out_11.doStartTag();
        if (_jspx_th_c_out_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_11);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_11);
        return false;
    }

    /**
     * Message helpers resolve their key against the page's localization context and write the
     * text. A key missing from the bundle is written as the key wrapped in ??? markers instead of
     * throwing.
     */
    private boolean _jspx_meth_fmt_message_13(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_13 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_13.setParent(null);
        // Port row label.
        _jspx_th_fmt_message_13.setKey("webclient.ipsla.threshold.Port");
        _jspx_th_fmt_message_13.doStartTag();
        if (_jspx_th_fmt_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_13);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_13);
        return false;
    }

    /**
     * Second read of surcePort, this time for the visible DstnPort field.
     */
    private boolean _jspx_meth_c_out_14(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_14 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_14.setPageContext(_jspx_page_context);
        _jspx_th_c_out_14.setParent(null);
        _jspx_th_c_out_14.setValue("${Voipmap.surcePort}");
        _jspx_th_c_out_14.doStartTag();
        if (_jspx_th_c_out_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_14);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_14);
        return false;
    }

    private boolean _jspx_meth_fmt_message_15(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_15 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_15.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_15.setParent(null);
        // A one-word key placed between the two port ranges in the hint cell.
        _jspx_th_fmt_message_15.setKey("to");
        _jspx_th_fmt_message_15.doStartTag();
        if (_jspx_th_fmt_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_15);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_15);
        return false;
    }

    private boolean _jspx_meth_fmt_message_16(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_16 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_16.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_16.setParent(null);
        // Codec row label.
        _jspx_th_fmt_message_16.setKey("webclient.ipsla.threshold.codec");
        _jspx_th_fmt_message_16.doStartTag();
        if (_jspx_th_fmt_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_16);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_16);
        return false;
    }

    /**
     * IfTag returns SKIP_BODY when the test is false, so nothing is written. When the test is
     * true, the body writes selected once, because IfTag's doAfterBody does not ask for EL
     * repetition. The three codec helpers differ only in the code they compare against.
     */
    private boolean _jspx_meth_c_if_17(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:if
        final org.apache.taglibs.standard.tag.el.core.IfTag _jspx_th_c_if_17 = (org.apache.taglibs.standard.tag.el.core.IfTag) _jsp_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.el.core.IfTag.class);
        _jspx_th_c_if_17.setPageContext(_jspx_page_context);
        _jspx_th_c_if_17.setParent(null);
        // EL coerces both sides to a number, so a String "1" or an Integer 1 both match. A null
        // CodecId makes the comparison false.
        _jspx_th_c_if_17.setTest("${Voipmap.CodecId==1}");
        final int _jspx_eval_c_if_17 = _jspx_th_c_if_17.doStartTag();
        if (_jspx_eval_c_if_17 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
                out.write("selected");
            } while (_jspx_th_c_if_17.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        }
        if (_jspx_th_c_if_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_17);
            return true;
        }
        _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_17);
        return false;
    }

    private boolean _jspx_meth_c_if_18(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:if
        final org.apache.taglibs.standard.tag.el.core.IfTag _jspx_th_c_if_18 = (org.apache.taglibs.standard.tag.el.core.IfTag) _jsp_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.el.core.IfTag.class);
        _jspx_th_c_if_18.setPageContext(_jspx_page_context);
        _jspx_th_c_if_18.setParent(null);
        // Marks the G711a option for code 2.
        _jspx_th_c_if_18.setTest("${Voipmap.CodecId==2}");
        final int _jspx_eval_c_if_18 = _jspx_th_c_if_18.doStartTag();
        if (_jspx_eval_c_if_18 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
                out.write("selected");
            } while (_jspx_th_c_if_18.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        }
        if (_jspx_th_c_if_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_18);
            return true;
        }
        _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_18);
        return false;
    }

    private boolean _jspx_meth_c_if_19(final PageContext _jspx_page_context)
                                                                            throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:if
        final org.apache.taglibs.standard.tag.el.core.IfTag _jspx_th_c_if_19 = (org.apache.taglibs.standard.tag.el.core.IfTag) _jsp_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.el.core.IfTag.class);
        _jspx_th_c_if_19.setPageContext(_jspx_page_context);
        _jspx_th_c_if_19.setParent(null);
        // Marks the G.729 option for code 3.
        _jspx_th_c_if_19.setTest("${Voipmap.CodecId==3}");
        final int _jspx_eval_c_if_19 = _jspx_th_c_if_19.doStartTag();
        if (_jspx_eval_c_if_19 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
                out.write("selected");
            } while (_jspx_th_c_if_19.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        }
        if (_jspx_th_c_if_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_19);
            return true;
        }
        _jsp_tagPool_c_if_test.reuse(_jspx_th_c_if_19);
        return false;
    }

    private boolean _jspx_meth_fmt_message_20(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_20 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_20.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_20.setParent(null);
        // Label for the interval row, shared with the key used for frequency elsewhere.
        _jspx_th_fmt_message_20.setKey("webclient.WAN.Frequency");
        _jspx_th_fmt_message_20.doStartTag();
        if (_jspx_th_fmt_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_20);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_20);
        return false;
    }

    private boolean _jspx_meth_c_out_21(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_21 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_21.setPageContext(_jspx_page_context);
        _jspx_th_c_out_21.setParent(null);
        // Fills VoipInterval, whose hint allows 5-604800.
        _jspx_th_c_out_21.setValue("${Voipmap.pollInterval}");
        _jspx_th_c_out_21.doStartTag();
        if (_jspx_th_c_out_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_21);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_21);
        return false;
    }

    private boolean _jspx_meth_fmt_message_22(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_22 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_22.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_22.setParent(null);
        // Seconds unit after the interval range. The same key is used again after the timeout
        // range.
        _jspx_th_fmt_message_22.setKey("webclient.ipsla.rttDashboard.sec");
        _jspx_th_fmt_message_22.doStartTag();
        if (_jspx_th_fmt_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_22);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_22);
        return false;
    }

    private boolean _jspx_meth_fmt_message_23(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_23 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_23.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_23.setParent(null);
        // Label for the timeout row.
        _jspx_th_fmt_message_23.setKey("webclient.WAN.Timeout");
        _jspx_th_fmt_message_23.doStartTag();
        if (_jspx_th_fmt_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_23);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_23);
        return false;
    }

    private boolean _jspx_meth_c_out_24(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_24 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_24.setPageContext(_jspx_page_context);
        _jspx_th_c_out_24.setParent(null);
        // Fills VoipTimeout, whose hint allows 0-604800.
        _jspx_th_c_out_24.setValue("${Voipmap.timeout}");
        _jspx_th_c_out_24.doStartTag();
        if (_jspx_th_c_out_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_24);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_24);
        return false;
    }

    private boolean _jspx_meth_fmt_message_25(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_25 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_25.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_25.setParent(null);
        // Second use of the seconds unit, after the timeout range.
        _jspx_th_fmt_message_25.setKey("webclient.ipsla.rttDashboard.sec");
        _jspx_th_fmt_message_25.doStartTag();
        if (_jspx_th_fmt_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_25);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_25);
        return false;
    }

    private boolean _jspx_meth_fmt_message_26(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_26 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_26.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_26.setParent(null);
        // Label for the TOS row.
        _jspx_th_fmt_message_26.setKey("webclient.ipsla.threshold.tos");
        _jspx_th_fmt_message_26.doStartTag();
        if (_jspx_th_fmt_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_26);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_26);
        return false;
    }

    private boolean _jspx_meth_c_out_27(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_27 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_27.setPageContext(_jspx_page_context);
        _jspx_th_c_out_27.setParent(null);
        // Fills VoipTOS, whose hint allows 0-255.
        _jspx_th_c_out_27.setValue("${Voipmap.VoipTos}");
        _jspx_th_c_out_27.doStartTag();
        if (_jspx_th_c_out_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_27);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_27);
        return false;
    }

    private boolean _jspx_meth_fmt_message_28(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_28 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_28.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_28.setParent(null);
        // Label for the MOS row.
        _jspx_th_fmt_message_28.setKey("webclient.ipsla.threshold.mosFactor");
        _jspx_th_fmt_message_28.doStartTag();
        if (_jspx_th_fmt_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_28);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_28);
        return false;
    }

    private boolean _jspx_meth_c_out_29(final PageContext _jspx_page_context)
                                                                             throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  c:out
        final org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_29 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jsp_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_29.setPageContext(_jspx_page_context);
        _jspx_th_c_out_29.setParent(null);
        // Fills the MOS field, whose hint allows 0-5.
        _jspx_th_c_out_29.setValue("${Voipmap.VoipMos}");
        _jspx_th_c_out_29.doStartTag();
        if (_jspx_th_c_out_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_29);
            return true;
        }
        _jsp_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_29);
        return false;
    }

    private boolean _jspx_meth_fmt_message_30(final PageContext _jspx_page_context)
                                                                                   throws Throwable {
        final PageContext pageContext = _jspx_page_context;
        final JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        final org.apache.taglibs.standard.tag.el.fmt.MessageTag _jspx_th_fmt_message_30 = (org.apache.taglibs.standard.tag.el.fmt.MessageTag) _jsp_tagPool_fmt_message_key_nobody.get(org.apache.taglibs.standard.tag.el.fmt.MessageTag.class);
        _jspx_th_fmt_message_30.setPageContext(_jspx_page_context);
        _jspx_th_fmt_message_30.setParent(null);
        _jspx_th_fmt_message_30.setKey("VRF Name");
        _jspx_th_fmt_message_30.doStartTag();
        if (_jspx_th_fmt_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_30);
            return true;
        }
        _jsp_tagPool_fmt_message_key_nobody.reuse(_jspx_th_fmt_message_30);
        return false;
    }
}
