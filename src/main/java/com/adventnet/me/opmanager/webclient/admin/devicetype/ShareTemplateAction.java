/*
 * Serializes a device template, a script monitor or a workflow to XML and posts it, with up to
 * three uploaded files, to a forum endpoint read from OpmCommonUtil.getForumDetails. Each share
 * method builds the XML bytes and a file name from the item's name. It then either answers a
 * getTemplateName request with a small XML document holding those names, or calls
 * shareTemplateFile and forwards to its own list page. shareTemplateFile performs the multipart
 * POST and hands the reply to getResponseString, which sets succMessage or failMessage on the
 * request for the forwarded page. sharedTemplates only builds a forum widget address for the
 * sharedTemp view.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.rba.RunBookUtil;
import com.adventnet.me.opmanager.server.script.ScriptUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.util.ConvertToAndFromXML;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.extranet.utils.common.XmlParseUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShareTemplateAction  extends DispatchAction
{
    /**
     * Shared by the share methods and getResponseString, both for writing DOM documents to bytes
     * and for parsing the forum reply into an element.
     */
    ConvertToAndFromXML convertXml = ConvertToAndFromXML.getInstance();

    public ActionForward shareDevTemp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String requestName = request.getParameter("requestName");
        // templateID must parse as a number; otherwise NumberFormatException escapes before
        // anything is written to the response.
        Long typeID = new Long(request.getParameter("templateID"));
        OpManagerLogger.printLog(4, "Device Template ID::::"+typeID);

        Document doc = XmlParseUtil.createNewDocument();
        Element root = doc.createElement("CustomDevicePackage");
        Element elem = DevicePackageHandler.getInstance().getDevicePackageContent(typeID);
        doc.appendChild(root);
        // Only the first CustomDevicePackage element inside the handler's content is copied,
        // deeply, under a fresh root of the same name, so the saved file nests the package one
        // level down.
        NodeList nl = elem.getElementsByTagName("CustomDevicePackage");
        root.appendChild(doc.importNode(nl.item(0), true));

        String deviceType = ((Element)nl.item(0)).getAttribute("deviceType");
        // DOM getAttribute gives an empty string for a missing attribute, so the length check is
        // what selects the fallback name. For example, deviceType Router gives Router.xml.
        String fName = (deviceType != null && deviceType.length() > 0) ? deviceType+".xml" : "UntitledDeviceTemplate.xml";

        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        convertXml.saveDocument(doc, bos, "UTF-8");
        byte[] b = bos.toByteArray();
        // The XML bytes are built even when only the name is requested; that request writes its
        // own reply and returns null so Struts does not forward.
        if("getTemplateName".equals(requestName))
        {
            sendXMLResponse(response,fName,deviceType);
            return null;
        }
        // The String returned by shareTemplateFile is ignored here; the outcome reaches the page
        // only through the request attributes that getResponseString sets.
        shareTemplateFile(request , form , fName, b);
        return mapping.findForward("viewLayoutPage");
    }

     public ActionForward shareScriptTemp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String requestName = request.getParameter("requestName");
        Long scriptID = new Long(request.getParameter("templateID"));

        OpManagerLogger.printLog(4, "Script Template ID::::"+scriptID);
        Properties graphProp =  ScriptUtil.getInstance().getScriptProps(scriptID);
        // The script is shared as a java.util.Properties XML document written by storeToXML, not a
        // DOM export. A missing monitorName gives UntitledScript.xml.
        String scriptName = (graphProp.getProperty("monitorName") !=null)?(String)graphProp.get("monitorName") :"UntitledScript";
        String fName = scriptName+".xml";

        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        graphProp.storeToXML(bos, null, "UTF-8");
        byte[] b = bos.toByteArray();
        if("getTemplateName".equals(requestName))
        {
            sendXMLResponse(response,fName,scriptName);
            return null;
        }
        shareTemplateFile(request , form , fName, b);
        return mapping.findForward("scriptTemplates");
    }

    public ActionForward shareWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String requestName = request.getParameter("requestName");
        long wfID = Long.parseLong(request.getParameter("templateID"));

       OpManagerLogger.printLog(4, "Workflow ID::::"+wfID);
        Map wfMap = RunBookUtil.getInstance().getWfMap(wfID);
        // The name is stringified by concatenation, so any non-null value works. The whole
        // workflow map is then converted to a DOM document through convertXml.
        String wfName = (wfMap.get("name") !=null)?wfMap.get("name")+"" :"UntitledWorkflow";
        String fName = wfName+".xml";

        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        convertXml.saveDocument(convertXml.convertToXMLDocument(wfMap), bos, "UTF-8");
        byte[] b = bos.toByteArray();
        if("getTemplateName".equals(requestName))
        {
            sendXMLResponse(response,fName,wfName);
            return null;
        }
        shareTemplateFile(request , form , fName, b);

        return mapping.findForward("showWfList");
    }
    public ActionForward sharedTemplates(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String categoryName = request.getParameter("categoryName");
        OpmCommonUtil.getInstance();
        Properties props = OpmCommonUtil.getForumDetails();

        // The request's category name is a key into the forum properties; an unknown name yields
        // null, which string concatenation puts into the URL as the text null.
        String categoryId = props.getProperty(categoryName);
        String forumId = props.getProperty("forumId");
        String forumGroupId = props.getProperty("forumGroupId");
        String url = "https://forums.vendor.example/tpwHome.do?forumGroupURL=vendorgroup&tps=vg&limit=5&aj=false&widget=false&resource=true&categoryId="+ categoryId+ "&forumId="+forumId+ "&forumGroupId="+forumGroupId+"&tgt=blank#tpw";
        request.setAttribute("url",url);
        return mapping.findForward("sharedTemp");
    }
    private String shareTemplateFile(HttpServletRequest request, ActionForm form , String tempFile, byte[] b)
    {
        DynaActionForm bean = (DynaActionForm) form;
        FormFile attachedFile1 = (FormFile) bean.get("attachedFile1");
        FormFile attachedFile2 = (FormFile) bean.get("attachedFile2");
        FormFile attachedFile3 = (FormFile) bean.get("attachedFile3");
        // Each optional upload is turned into a File; only those that are non-null and exist on
        // disk are attached below.
        File mibFile1 = OpManagerWebClientUtil.getInstance().getFile(attachedFile1);
        File mibFile2 = OpManagerWebClientUtil.getInstance().getFile(attachedFile2);
        File mibFile3 = OpManagerWebClientUtil.getInstance().getFile(attachedFile3);

        String respText = NmsUtil.GetString("webclient.admin.devicetype.share.failure");
        try
        {
            String forumPostTitle = request.getParameter("forumPostTitle");
            String responseContent = request.getParameter("responseContent");
            String categoryName = request.getParameter("categoryName");
            String forumTags = request.getParameter("forumTags");

            OpmCommonUtil.getInstance();
            Properties props = OpmCommonUtil.getForumDetails();
            // The logged copy omits apikey, so the key is not printed while the other forum
            // settings are.
            Properties logProps = (Properties) props.clone();
            logProps.remove("apikey");
            OpManagerLogger.printLog(4, "forumDetails properties::::"+logProps);

            HttpClient hc = new HttpClient();
            MultipartPostMethod method = new MultipartPostMethod(props.getProperty("forumUrl"));
            // The template bytes travel as an in-memory part named after the template file name.
            // Every part, including the uploads, uses the field name attachedFile.
            method.addPart(new FilePart("attachedFile", new ByteArrayPartSource(tempFile, b),"text/plain", "UTF-8"));
            if(mibFile1!=null && mibFile1.exists())
                method.addPart(new FilePart("attachedFile",mibFile1,"text/plain","UTF-8"));
            if(mibFile2!=null && mibFile2.exists())
                method.addPart(new FilePart("attachedFile",mibFile2,"text/plain","UTF-8"));
            if(mibFile3!=null && mibFile3.exists())
                method.addPart(new FilePart("attachedFile",mibFile3,"text/plain","UTF-8"));

            method.addParameter("apikey", props.getProperty("apikey"));
            method.addParameter("portalurl", props.getProperty("portalurl"));
            method.addParameter("forumId", props.getProperty("forumId"));
            method.addParameter("categoryId", props.getProperty(categoryName));
            method.addParameter("forumPostTitle", forumPostTitle);
            method.addParameter("responseContent", responseContent);
            method.addParameter("forumTags", forumTags);
            OpManagerLogger.printLog(4, "Share Template Details==>"+
                                        " portalurl::::"+props.getProperty("portalurl")+
                                        " forumId::::"+props.getProperty("forumId")+
                                        " forumPostTitle::::"+forumPostTitle+
                                        " Description::::"+responseContent+
                                        " forumTags::::"+forumTags);
            // The finally block releases the connection whether the POST or the body read succeeds
            // or throws, before the outer catches turn any exception into respText.
            try {
                hc.executeMethod(method);
                respText = method.getResponseBodyAsString();
            } finally {
                method.releaseConnection();
            }
        }
        catch(UnknownHostException uhe) {
            // An unknown host gets a dedicated localized message; any other exception's toString
            // becomes the text that getResponseString then tries to parse.
            uhe.printStackTrace();
            respText = NmsUtil.GetString("webclient.admin.devicetype.share.errmsg");
        }
        catch(Exception e) {
            e.printStackTrace();
            respText = e.toString();
        }
        respText = getResponseString(request , respText);
        return respText;
    }

    /**
     * Parses the reply as XML and classifies it by substring. Text containing success yields the
     * first response-message's text and sets succMessage. Text containing error yields the first
     * error-message's text as failMessage. Anything else is shown raw as failMessage. Because
     * success is tested first, a reply containing both words counts as success. Unparseable text,
     * such as an exception string from shareTemplateFile, lands in the catch and also becomes
     * failMessage.
     */
    private String getResponseString(HttpServletRequest request, String resp)
    {
        String respText=resp;
        try {
            Element respElem = convertXml.convertStringToElem(resp);
            if(resp.contains("success"))
            {
                NodeList nl = respElem.getElementsByTagName("response-message");
                Node respNode = nl.item(0);
                respText = respNode.getFirstChild().getNodeValue();
                request.setAttribute("succMessage", NmsUtil.GetString("webclient.admin.devicetype.share.success"));
            }
            else if(resp.contains("error"))
            {

                NodeList nl = respElem.getElementsByTagName("error-message");
                Node respNode = nl.item(0);
                respText = respNode.getFirstChild().getNodeValue();
                request.setAttribute("failMessage", respText);
            }
            else
            {
                request.setAttribute("failMessage", respText);

            }

        }catch(Exception e) {e.printStackTrace(); request.setAttribute("failMessage", respText);}
        return respText;
    }
    /**
     * Writes the name-only reply for getTemplateName requests; both values come from stored item
     * names and are escaped so they cannot break the XML.
     */
    private void sendXMLResponse(HttpServletResponse response,String fileName,String templateName)throws Exception
    {
        response.setContentType("text/xml; charset=utf-8");
        PrintWriter out = response.getWriter();
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        out.println("<response>");
        out.println("<templateName>"+escapeXml(templateName)+"</templateName>");
        out.println("<fileName>"+escapeXml(fileName)+"</fileName>");
        out.println("</response>");
        out.println("\n\n");

        out.flush();
    }

    /**
     * Replaces the five XML special characters with entities; for example, a<b & 'c' becomes
     * a&lt;b &amp; &apos;c&apos;. A null input is returned as null, which the caller's
     * concatenation then writes as the text null.
     */
    private static String escapeXml(String value)
    {
        if(value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
