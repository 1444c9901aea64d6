/*
 * Backs an admin settings page for upload flags, protocol logging and display settings. With no
 * action value it only loads the stored state into the form; otherwise it saves three upload flags
 * through BenchmarkUtil, writes the logging and display settings through OpManagerServerUtil, then
 * applies debug prints, reloads the date format and switches HTTPClient logging. The form uses
 * "enable"/"disable" while the stored system settings use "true"/"false", and the save and load
 * paths translate in opposite directions. Both paths put the current time format and the pattern
 * choices into the request and forward to "showBenchmarkpage".
 */
package com.adventnet.me.opmanager.webclient.admin.benchmark;

import HTTPClient.Log;

import com.adventnet.me.opmanager.server.benchmark.BenchmarkUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.util.NmsUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class BenchmarkDataUpload extends Action {
    /**
     * One BenchmarkUtil from getInstance per action object, shared by the save branch and
     * getUploadDetails.
     */
    BenchmarkUtil util = BenchmarkUtil.getInstance();
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        DynaValidatorForm benchmarkDataForm =(DynaValidatorForm) form;

        String action = (String)benchmarkDataForm.get("action");

        String benchmarkupload = "benchmarkupload";
        String metrackupload = "metrackupload";

        String bmstatus="disable";
        String mtstatus="disable";
        String quicklinks = "disable";
        String enableStr = "true";
        String disableStr = "false";


        // A missing or empty action marks a plain page load; any other value is treated as a save.
        if (action==null || action.equals("")) {
            getUploadDetails(request,benchmarkDataForm);
        }else{
            try{
                // Any value other than exactly "enable" is stored as "disable"; a null field
                // throws here and ends in the failure message below.
                if(benchmarkDataForm.get("benchmarkUpload").equals("enable")){
                    bmstatus="enable";
                    util.checkandupdateUploaddetails(benchmarkupload,bmstatus);
                    // Written back so the redisplayed page shows the normalized value.
                    benchmarkDataForm.set("benchmarkUpload",bmstatus);
                }else{
                    util.checkandupdateUploaddetails(benchmarkupload,bmstatus);
                    benchmarkDataForm.set("benchmarkUpload",bmstatus);
                }
                if(benchmarkDataForm.get("dataUpload").equals("enable")){
                    mtstatus="enable";
                    util.checkandupdateUploaddetails(metrackupload,mtstatus);
                    benchmarkDataForm.set("dataUpload",mtstatus);
                }else{
                    util.checkandupdateUploaddetails(metrackupload,mtstatus);
                    benchmarkDataForm.set("dataUpload",mtstatus);
                }
                if(benchmarkDataForm.get("quicklinks").equals("enable")){
                    quicklinks="enable";
                    util.checkandupdateUploaddetails("quicklinks",quicklinks);
                    benchmarkDataForm.set("quicklinks",quicklinks);
                }else{
                    util.checkandupdateUploaddetails("quicklinks",quicklinks);
                    benchmarkDataForm.set("quicklinks",quicklinks);
                }


                // Each switch is compared ignoring case, e.g. wmiLog "Enable" is stored as "true"
                // and any other text as "false".
                OpManagerServerUtil opmsUtil = new OpManagerServerUtil();
                Properties sysProps=new Properties();
                sysProps.setProperty("SNMPLOG",((String)benchmarkDataForm.get("snmpVersionv2Log")).equalsIgnoreCase("enable")?enableStr:disableStr);
                sysProps.setProperty("SNMPV3LOG",((String)benchmarkDataForm.get("snmpVersionv3Log")).equalsIgnoreCase("enable")?enableStr:disableStr);
                sysProps.setProperty("WMILOG",((String)benchmarkDataForm.get("wmiLog")).equalsIgnoreCase("enable")?enableStr:disableStr);
                sysProps.setProperty("CLILOG",((String)benchmarkDataForm.get("cliLog")).equalsIgnoreCase("enable")?enableStr:disableStr);
                sysProps.setProperty("HTTPClientLOG",((String)benchmarkDataForm.get("httpclientLog")).equalsIgnoreCase("enable")?enableStr:disableStr);
                sysProps.setProperty("ShowAds",((String)benchmarkDataForm.get("ShowAds")).equalsIgnoreCase("enable")?enableStr:disableStr);
                sysProps.setProperty("DEBUGPRINTS",((String)benchmarkDataForm.get("debugPrints")).equalsIgnoreCase("enable")?enableStr:disableStr);
                // The time format and alarm message length are stored as typed, with no
                // translation.
                sysProps.setProperty("COMMON_TIMEFORMAT",(String)benchmarkDataForm.get("timeFormat"));
                sysProps.setProperty("ALARMMESSAGELENGTH",(String)benchmarkDataForm.get("AlrmMsgLength"));
                opmsUtil.updateSystemSettings(sysProps);

                // Receives the form's raw "enable"/"disable" text, not the translated
                // "true"/"false".
                OpManagerServerUtil.enableDebugPrints((String)benchmarkDataForm.get("debugPrints"));
                
                // Reload the date format string so the new COMMON_TIMEFORMAT is applied
                
                ReportUtil.getInstance().populateDateformatString();

                // The shown format is read from the shared systemSettingsProps map, not from the
                // form.
                request.setAttribute("timeFormat",OpManagerServerUtil.systemSettingsProps.get("COMMON_TIMEFORMAT"));
                request.setAttribute("patternList", getDateandTimePatterns());
                // HTTPClient logging is switched for all its facilities at runtime to match the
                // saved setting.
                if(((String)benchmarkDataForm.get("httpclientLog")).equalsIgnoreCase("enable")){
                    Log.setLogging(Log.ALL, true);
                }else{
                    Log.setLogging(Log.ALL, false);
                }
                request.setAttribute("success", NmsUtil.GetString("webclient.admin.benchmark.success"));
                return mapping.findForward("showBenchmarkpage");
            }catch(Exception ee){
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.benchmark.failure"));
                return mapping.findForward("showBenchmarkpage");
            }
        }

        // Reached only on a plain page load, since both save outcomes return earlier.
        return mapping.findForward("showBenchmarkpage");
    }

    /**
     * Reverses the save mapping: each upload flag comes from isUploadDataenable, and each stored
     * "true" (any case) becomes "enable" in the form, anything else "disable". Exceptions go back
     * to execute, which does not catch them on this path.
     */
    private void getUploadDetails(HttpServletRequest request,DynaValidatorForm benchmarkForm) throws Exception{
        boolean uploadData = false;
        String  bmdataupload ="disable";
        String  mtdataupload ="disable";
        String bmcoloumvalue = "benchmarkupload";
        String mtcoloumvalue = "metrackupload";
        String quicklinkupd = "disable";
        String debuglevel = "disable";
        String enableStr = "enable";
        String disableStr = "disable";


        // The same boolean is reused for each of the three upload flags in turn.
        uploadData = util.isUploadDataenable(bmcoloumvalue);

        if(uploadData){
            bmdataupload ="enable";
            benchmarkForm.set("benchmarkUpload",bmdataupload);
        }else{
            benchmarkForm.set("benchmarkUpload",bmdataupload);
        }
        uploadData = util.isUploadDataenable(mtcoloumvalue);
        if(uploadData){
            mtdataupload ="enable";
            benchmarkForm.set("dataUpload",mtdataupload);
        }else{
            benchmarkForm.set("dataUpload",mtdataupload);
        }
        if(util.isUploadDataenable("quicklinks")){
            quicklinkupd ="enable";
            benchmarkForm.set("quicklinks",quicklinkupd);
        }else{
            benchmarkForm.set("quicklinks",quicklinkupd);
        }
        
        request.setAttribute("patternList", getDateandTimePatterns());
        
        request.setAttribute("timeFormat",OpManagerServerUtil.systemSettingsProps.get("COMMON_TIMEFORMAT"));
        
        // Each key must be present in systemSettingsProps; a missing one yields null, and the call
        // throws out of execute.
        benchmarkForm.set("snmpVersionv2Log",((String)OpManagerServerUtil.systemSettingsProps.get("SNMPLOG")).equalsIgnoreCase("true")?enableStr:disableStr);
        benchmarkForm.set("snmpVersionv3Log",((String)OpManagerServerUtil.systemSettingsProps.get("SNMPV3LOG")).equalsIgnoreCase("true")?enableStr:disableStr);
        benchmarkForm.set("wmiLog",((String)OpManagerServerUtil.systemSettingsProps.get("WMILOG")).equalsIgnoreCase("true")?enableStr:disableStr);
        benchmarkForm.set("cliLog",((String)OpManagerServerUtil.systemSettingsProps.get("CLILOG")).equalsIgnoreCase("true")?enableStr:disableStr);
        benchmarkForm.set("httpclientLog",((String)OpManagerServerUtil.systemSettingsProps.get("HTTPClientLOG")).equalsIgnoreCase("true")?enableStr:disableStr);
        benchmarkForm.set("ShowAds",((String)OpManagerServerUtil.systemSettingsProps.get("ShowAds")).equalsIgnoreCase("true")?enableStr:disableStr);
        benchmarkForm.set("debugPrints",((String)OpManagerServerUtil.systemSettingsProps.get("DEBUGPRINTS")).equalsIgnoreCase("true")?enableStr:disableStr);
        // The alarm message length is copied unchanged, while the time format goes only into the
        // request attribute above.
        benchmarkForm.set("AlrmMsgLength",OpManagerServerUtil.systemSettingsProps.get("ALARMMESSAGELENGTH"));


    }
    
    
    /**
     * Builds a two-level map: "defaultPatternList" maps each standard pattern for the current
     * language to a label followed by the pattern, and "customPatternList" maps fixed patterns to
     * themselves. LinkedHashMap keeps the insertion order for display.
     */
    private Map getDateandTimePatterns() {
        // The locale is built from the language code alone, with no country part.
        Locale la = new Locale(NmsUtil.language);
        Map<String, Map> pattern = new LinkedHashMap<String,Map>();
        Map<String,String> defaultPatternList=new LinkedHashMap<String,String>();
        Map<String,String> customPatternList=new LinkedHashMap<String,String>();
        
        // Styles 0 to 3 are DateFormat FULL, LONG, MEDIUM and SHORT; the same style is used for
        // date and time, and toPattern gives the pattern text.
        String longDf = ((SimpleDateFormat)DateFormat.getDateTimeInstance(1, 1,la)).toPattern();
        String mediumDf = ((SimpleDateFormat)DateFormat.getDateTimeInstance(2, 2,la)).toPattern();
        String fullDf = ((SimpleDateFormat)DateFormat.getDateTimeInstance(0, 0,la)).toPattern();        
        String shortDf = ((SimpleDateFormat)DateFormat.getDateTimeInstance(3, 3,la)).toPattern();

        // If two styles give the same pattern in a language, the later put replaces the label but
        // the key keeps its first position, so fewer than four entries appear.
        defaultPatternList.put(shortDf,NmsUtil.GetString("webclient.admin.timeformat.short")+ shortDf);
        defaultPatternList.put(mediumDf,NmsUtil.GetString("webclient.admin.timeformat.medium")+ mediumDf);
        defaultPatternList.put(longDf,NmsUtil.GetString("webclient.admin.timeformat.long")+ longDf);
        defaultPatternList.put(fullDf,NmsUtil.GetString("webclient.admin.timeformat.full")+ fullDf);
        
                // Key and value are the same so the list shows the pattern text itself.
                customPatternList.put("d MMM yyyy hh:mm:ss a z","d MMM yyyy hh:mm:ss a z");
                customPatternList.put("dd MM yy hh:mm:ss a z","dd MM yy hh:mm:ss a z");
                customPatternList.put("dd-MM-yy HH:mm:ss","dd-MM-yy HH:mm:ss");
                customPatternList.put("dd-MM-yy HH:mm:ss z","dd-MM-yy HH:mm:ss z");
                customPatternList.put("dd-MM-yy hh:mm:ss a z","dd-MM-yy hh:mm:ss a z");
                customPatternList.put("dd/MM/yy HH:mm","dd/MM/yy HH:mm");
                customPatternList.put("dd/MM/yyyy hh:mm:ss a","dd/MM/yyyy hh:mm:ss a");
                customPatternList.put("dd/MM/yyyy hh:mm:ss a z","dd/MM/yyyy hh:mm:ss a z");
                customPatternList.put("dd.MM.yyyy HH:mm","dd.MM.yyyy HH:mm");
                customPatternList.put("MM/dd/yyyy HH:mm","MM/dd/yyyy HH:mm");
                customPatternList.put("MM/dd/yyyy hh:mm:ss a z","MM/dd/yyyy hh:mm:ss a z");
                customPatternList.put("MM/dd/yyyy hh:mm:ss a","MM/dd/yyyy hh:mm:ss a");
                customPatternList.put("yyyy/MM/dd HH:mm:ss a","yyyy/MM/dd HH:mm:ss a");
                customPatternList.put("yyyy/MM/dd hh:mm:ss a z","yyyy/MM/dd hh:mm:ss a z");
                customPatternList.put("yyyy MM dd hh:mm a","yyyy MM dd hh:mm a");
                customPatternList.put("yy-MM-dd HH:mm:ss z","yy-MM-dd HH:mm:ss z");
                customPatternList.put("yy-MM-dd hh:mm:ss a z","yy-MM-dd hh:mm:ss a z");
                customPatternList.put("HH:mm:ss,yyyy.MM.dd","HH:mm:ss,yyyy.MM.dd");
                customPatternList.put("HH:mm:ss,dd.MM.yyyy","HH:mm:ss,dd.MM.yyyy");
                customPatternList.put("EEE, dd MMM yyyy HH:mm:ss z","EEE, dd MMM yyyy HH:mm:ss z");
                customPatternList.put("EEE,MMM d HH:mm:ss z yyyy","EEE,MMM d HH:mm:ss z yyyy");
        
        // The caller gets both groups under fixed names; the custom list does not depend on the
        // language.
        pattern.put("defaultPatternList",defaultPatternList);
        pattern.put("customPatternList",customPatternList);
        return pattern;
    }

}
