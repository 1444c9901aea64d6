/*
 * Struts action for customising product text. Each request publishes the default and current brand
 * values read through BrandNameLister. An ajax=true request with non-empty source_string and
 * replace_string replaces that text through NativeKeyValueChanger in a resource named from the
 * JVM's language and country. It reports status success or failure on propertiesRefresh, and all
 * other requests just show propertiesCustomization.
 */
package com.adventnet.me.opmanager.webclient.admin;

import com.adventnet.me.opmanager.operations.util.BrandNameLister;
import com.adventnet.me.opmanager.operations.util.NativeKeyValueChanger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PropertiesCustomizationAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String sourceString = request.getParameter("source_string");
        String replaceString = request.getParameter("replace_string");
        String ajaxRequest = request.getParameter("ajax");
        String val = "";
        BrandNameLister obj = new BrandNameLister();
        // The def_ attributes read the DefaultBrandProps set and the rest read brandProps, so the
        // page can show current values beside the defaults.
        request.setAttribute("def_productName", obj.get_key_cal("productName", "DefaultBrandProps"));
        request.setAttribute("def_companyName", obj.get_key_cal("companyName", "DefaultBrandProps"));
        request.setAttribute("def_supportEmail", obj.get_key_cal("supportEmail", "DefaultBrandProps"));
        request.setAttribute("productName", obj.get_key_cal("productName", "brandProps"));
        request.setAttribute("companyName", obj.get_key_cal("companyName", "brandProps"));
        request.setAttribute("SiteURL", obj.get_key_cal("SiteURL", "brandProps"));
        request.setAttribute("supportEmail", obj.get_key_cal("supportEmail", "brandProps"));
        request.setAttribute("salesEmail", obj.get_key_cal("salesEmail", "brandProps"));
        if (ajaxRequest != null && ajaxRequest.equals("true")) {
            if (sourceString != null && replaceString != null && !sourceString.equals("") && !replaceString.equals("")) {
                // Example: with user.language "en" and user.country "US", the name passed below is
                // EnglishToNative_en_US.
                String country = System.getProperty("user.country");
                String language = System.getProperty("user.language");
                NativeKeyValueChanger nativeChanger = new NativeKeyValueChanger("EnglishToNative_" + language + "_" + country, sourceString, replaceString, true);
                nativeChanger.replace();
                request.setAttribute("status", "success");
                return mapping.findForward("propertiesRefresh");
            } else {
                // Either string missing or empty gives status failure without creating the
                // changer.
                request.setAttribute("status", "failure");
                return mapping.findForward("propertiesRefresh");
            }
        }
        return mapping.findForward("propertiesCustomization");
    }
}
