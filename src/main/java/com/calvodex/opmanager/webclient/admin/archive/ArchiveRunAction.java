/*
 * Backs a manual data-archive page as a Struts dispatch action whose methods each answer one
 * request. viewRunDetails checks the server role and the archive handler's state, then fills the
 * form lists and forwards to configArchive. runArchive turns the posted dates, hours, archive type
 * and selected views into millisecond bounds and a list, has the RunArchiveHandler singleton run
 * the archive, then redirects to viewResults. viewResults hands the handler's result map to the
 * page and then asks the handler to clean it. isValidTimePeriod parses dates the same way and
 * writes the handler's verdict straight into the response, and all shared state lives in that
 * singleton, not in this action.
 */
package com.calvodex.opmanager.webclient.admin.archive;

import com.adventnet.me.opmanager.server.dataarchiver.RunArchiveHandler;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ArchiveRunAction extends DispatchAction {

    /**
     * Always forwards to configArchive, whichever branch runs; any exception is printed and
     * swallowed, so the page still renders. On either error branch setRequestParams is skipped, so
     * timeList, the module maps and the day attributes are absent and only errMsg is set.
     */
    public ActionForward viewRunDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            // A server role of 1 gets only the not-allowed message and never reaches the handler
            // checks.
            if (NmsUtil.getServerRole() == 1) {
                request.setAttribute("errMsg", NmsUtil.GetString("webclient.admin.archive.notallowed"));
            } else {
                RunArchiveHandler raHandler = RunArchiveHandler.getInstance();
                // The form data is set only when no archive is running and a rerun is not
                // restricted; if either holds, the page gets the running message instead.
                if (!raHandler.isArchiveRunning() && !raHandler.isRerunRestricted()) {
                    setRequestParams(request);
                } else {
                    request.setAttribute("errMsg", NmsUtil.GetString("webclient.admin.archive.running"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapping.findForward("configArchive");
    }

    public ActionForward runArchive(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        try {
            setRequestParams(request);
            String startDate = request.getParameter("startDate");
            String startHour = request.getParameter("startHour");
            String endDate = request.getParameter("endDate");
            String endHour = request.getParameter("endHour");
            String archiveType = request.getParameter("archiveType");
            String[] selectedViews = request.getParameterValues("selectedViews");
            // Any archiveType other than exactly "hourlyArchive" counts as daily, so "daily" or a
            // misspelled value both give isDaily true. A missing archiveType throws
            // NullPointerException here, which the catch prints and rethrows.
            boolean isDaily = !(archiveType.equals("hourlyArchive"));
            // For daily runs the posted hours are ignored and both become "0", so only the dates
            // decide the bounds.
            if (isDaily) {
                startHour = "0";
                endHour = "0";
            }

            long start = 0l;
            long end = 0l;
            // If either date is null or blank, neither bound is parsed and both stay 0, and
            // executeArchive receives 0 and 0. For example startDate "2020-01-05" with an empty
            // endDate still leaves start at 0.
            if (!(startDate == null || endDate == null) && !(startDate.trim().equals("")) && !(endDate.trim().equals(""))) {
                // Each call gets a fresh Date as its first argument together with the date string
                // and hour, and getTime turns the returned Date into epoch milliseconds.
                start = WebClientReportUtil.getInstance().parseAndSetDateWithHour(new Date(), startDate, startHour).getTime();
                end = WebClientReportUtil.getInstance().parseAndSetDateWithHour(new Date(), endDate, endHour).getTime();
            }

            // getParameterValues returns null when no view was posted, so selecting nothing throws
            // NullPointerException here and the request fails through the rethrow instead of
            // redirecting.
            int len = selectedViews.length;
            List archiveList = new ArrayList();
            for (int i = 0; i < len; i++) {
                archiveList.add(selectedViews[i]);
            }
            RunArchiveHandler raHandler = RunArchiveHandler.getInstance();
            // initDOs and initResultMap run on the shared singleton before executeArchive, and the
            // result map that viewResults later reads comes from that same instance.
            raHandler.initDOs();
            raHandler.initResultMap();
            raHandler.executeArchive(archiveList, start, end, isDaily);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // This is a client redirect to viewResults, so reloading the results page does not post
        // runArchive again. Any exception above is printed and rethrown, so no redirect happens.
        return (new ActionForward("/RunArchive.do?funcName=viewResults", true));
    }

    /**
     * Answers an asynchronous validity check with the message from checkValidTimePeriod rather
     * than a page. Parsing matches runArchive, including hours forced to "0" for daily runs and 0
     * bounds when a date is missing or blank. Nothing here is caught, so a missing archiveType or
     * a parse failure propagates to Struts.
     */
    public ActionForward isValidTimePeriod(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String startDate = request.getParameter("startDate");
        String startHour = request.getParameter("startHour");
        String endDate = request.getParameter("endDate");
        String endHour = request.getParameter("endHour");
        String archiveType = request.getParameter("archiveType");
        boolean isDaily = !(archiveType.equals("hourlyArchive"));
        if (isDaily) {
                startHour = "0";
                endHour = "0";
            }

        long start = 0l;
            long end = 0l;
        if (!(startDate == null || endDate == null) && !(startDate.trim().equals("")) && !(endDate.trim().equals(""))) {
                start = WebClientReportUtil.getInstance().parseAndSetDateWithHour(new Date(), startDate, startHour).getTime();
                end = WebClientReportUtil.getInstance().parseAndSetDateWithHour(new Date(), endDate, endHour).getTime();
            }

        // The content type, with its utf-8 charset, is set before getWriter, since the servlet
        // writer takes its encoding from the content type in force when it is obtained.
        response.setContentType("text/xml; charset=utf-8");
        PrintWriter out = response.getWriter();
        String msg = RunArchiveHandler.getInstance().checkValidTimePeriod(start, end, isDaily);
        out.println(msg);
        // The two trailing blank lines are written after the message on every call.
        out.println("\n\n");
        out.flush();
        // Returning null tells Struts that the response is already written, so no forward or
        // redirect follows.
        return null;
    }

    /**
     * Puts the handler's current result map on the request with showResult "true", logs it at
     * level 3, and only then calls cleanResultMap. The request keeps the reference obtained before
     * the clean, and what a reload of this page shows depends on what the handler returns
     * afterwards.
     */
    public ActionForward viewResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Map> resultMap = RunArchiveHandler.getInstance().getResultMap();
        request.setAttribute("resultMap", resultMap);
        request.setAttribute("showResult", "true");
        OpManagerLogger.printLog(3, "ArchiveRunAction resultMap:::::"+resultMap);
        RunArchiveHandler.getInstance().cleanResultMap();
        return mapping.findForward("viewResults");
    }

    /**
     * Shared by viewRunDetails and runArchive to load every list the form needs. The start and end
     * days both default to the handler's today string in yyyy-MM-dd form, so the form opens on a
     * one-day range.
     */
    public void setRequestParams(HttpServletRequest request) {
        request.setAttribute("timeList",getTimeListValues());
        request.setAttribute("hourlyModuleMap",getHourlyModuleMap());
        request.setAttribute("dailyModuleMap",getDailyModuleMap());
        String toDay = RunArchiveHandler.getInstance().getToday("yyyy-MM-dd");
        request.setAttribute("startDay", toDay);
        request.setAttribute("endDay", toDay);
    }

    /**
     * Builds a fresh map on each call, pairing the hourly archive keys with localized labels.
     * LinkedHashMap keeps insertion order, so the page receives the 19 entries in exactly this
     * listed order.
     */
    private Map getHourlyModuleMap(){
        Map moduleMap = new LinkedHashMap();
        moduleMap.put("ARCHIVE_HARDWARESENSORSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.hardware"));
        moduleMap.put("ARCHIVE_INTFDATA_HOURLY",NmsUtil.GetString("webclient.admin.archive.Interface"));
        moduleMap.put("ARCHIVE_PROCESSMONITOR_HOURLY",NmsUtil.GetString("webclient.admin.archive.process"));
        moduleMap.put("ARCHIVE_HOURLY_DATA",NmsUtil.GetString("webclient.admin.archive.stats"));
        moduleMap.put("ARCHIVE_STATSDATASUM_HOURLY",NmsUtil.GetString("webclient.admin.archive.statsum"));
        moduleMap.put("ARCHIVE_VDATASTORESTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vdatastorestats"));
        moduleMap.put("ARCHIVE_VHOSTCPUSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vhostcpustats"));
        moduleMap.put("ARCHIVE_VHOSTDATASTORESTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vhostdatastorestats"));
        moduleMap.put("ARCHIVE_VHOSTDISKSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vhostdiskstats"));
        moduleMap.put("ARCHIVE_VHOSTNETSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vhostnetstats"));
        moduleMap.put("ARCHIVE_VHOSTSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vhoststats"));
        moduleMap.put("ARCHIVE_VMCPUSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmcpustats"));
        moduleMap.put("ARCHIVE_VMDATASTORESTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmdatastorestats"));
        moduleMap.put("ARCHIVE_VMDISKSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmdiskstats"));
        moduleMap.put("ARCHIVE_VMMEMSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmmemstats"));
        moduleMap.put("ARCHIVE_VMNETWORK_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmnetwork"));
        moduleMap.put("ARCHIVE_VMNICSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vnicstats"));
        moduleMap.put("ARCHIVE_VMSTATS_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmstats"));
        moduleMap.put("ARCHIVE_VMSTORAGE_HOURLY",NmsUtil.GetString("webclient.admin.archive.vmstorage"));
        return moduleMap;
    }

    /**
     * Holds the daily counterparts of the hourly keys, with the same labels, plus
     * AVAILABILITY_DAILY_ARCHIVE first, giving 20 entries. Several labels are shared with the
     * hourly map, so one label can stand for both an hourly and a daily key.
     */
    private Map getDailyModuleMap(){
        Map moduleMap = new LinkedHashMap();
        moduleMap.put("AVAILABILITY_DAILY_ARCHIVE",NmsUtil.GetString("webclient.admin.archive.availability"));
        moduleMap.put("ARCHIVE_HARDWARESENSORSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.hardware"));
        moduleMap.put("ARCHIVE_INTF_DATA_DAILY",NmsUtil.GetString("webclient.admin.archive.Interface"));
        moduleMap.put("ARCHIVE_PROCESSMONITOR_DAILY",NmsUtil.GetString("webclient.admin.archive.process"));
        moduleMap.put("ARCHIVE_DAILY_DATA",NmsUtil.GetString("webclient.admin.archive.stats"));
        moduleMap.put("ARCHIVE_STATSDATASUM_DAILY",NmsUtil.GetString("webclient.admin.archive.statsum"));
        moduleMap.put("ARCHIVE_VDATASTORESTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vdatastorestats"));
        moduleMap.put("ARCHIVE_VHOSTCPUSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vhostcpustats"));
        moduleMap.put("ARCHIVE_VHOSTDATASTORESTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vhostdatastorestats"));
        moduleMap.put("ARCHIVE_VHOSTDISKSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vhostdiskstats"));
        moduleMap.put("ARCHIVE_VHOSTNETSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vhostnetstats"));
        moduleMap.put("ARCHIVE_VHOSTSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vhoststats"));
        moduleMap.put("ARCHIVE_VMCPUSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vmcpustats"));
        moduleMap.put("ARCHIVE_VMDATASTORESTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vmdatastorestats"));
        moduleMap.put("ARCHIVE_VMDISKSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vmdiskstats"));
        moduleMap.put("ARCHIVE_VMMEMSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vmmemstats"));
        moduleMap.put("ARCHIVE_VMNETWORK_DAILY",NmsUtil.GetString("webclient.admin.archive.vmnetwork"));
        moduleMap.put("ARCHIVE_VMNICSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vnicstats"));
        moduleMap.put("ARCHIVE_VMSTATS_DAILY",NmsUtil.GetString("webclient.admin.archive.vmstats"));
        moduleMap.put("ARCHIVE_VMSTORAGE_DAILY",NmsUtil.GetString("webclient.admin.archive.vmstorage"));
        return moduleMap;
    }

    /**
     * Lists the 24 selectable hours 0 to 23, mapping each hour string to an "H.00" label. For
     * example, key "13" displays as "13.00", and insertion order keeps the list ascending rather
     * than in the hash order a plain HashMap would give.
     */
    private Map getTimeListValues(){
        Map timeListHash = new LinkedHashMap();
        timeListHash.put("0", "0.00");
        timeListHash.put("1", "1.00");
        timeListHash.put("2", "2.00");
        timeListHash.put("3", "3.00");
        timeListHash.put("4", "4.00");
        timeListHash.put("5", "5.00");
        timeListHash.put("6", "6.00");
        timeListHash.put("7", "7.00");
        timeListHash.put("8", "8.00");
        timeListHash.put("9", "9.00");
        timeListHash.put("10", "10.00");
        timeListHash.put("11", "11.00");
        timeListHash.put("12", "12.00");
        timeListHash.put("13", "13.00");
        timeListHash.put("14", "14.00");
        timeListHash.put("15", "15.00");
        timeListHash.put("16", "16.00");
        timeListHash.put("17", "17.00");
        timeListHash.put("18", "18.00");
        timeListHash.put("19", "19.00");
        timeListHash.put("20", "20.00");
        timeListHash.put("21", "21.00");
        timeListHash.put("22", "22.00");
        timeListHash.put("23", "23.00");
        return timeListHash;
    }
}
