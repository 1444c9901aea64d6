/*
 * Serves the SNMP trap processor list page and handles deleting one processor from it. execute
 * reads the paging parameters and fills in defaults. For a delete it removes the parser and its
 * TrapRuleList rows, then moves the visible range so the page still lines up. It then loads that
 * page's rows through TrapConfigurationAction.getSearchTerm, counts every TrapParsers row for
 * RECORDS, and forwards to pageNavigation, showList or success depending on operation. Some
 * attributes, such as TO_INDEX and PAGENUMBER, are set more than once, so the view sees the last
 * value set.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.OpManagerTrapParserInfo;
import com.adventnet.nms.eventdb.TrapAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TrapProcessorAction extends Action {

    /**
     * Static, so every instance of this action shares one parser-info object for its deletes.
     */
    private static OpManagerTrapParserInfo trapParserInfo = OpManagerTrapParserInfo.getInstance();
    private static TrapAPI trapAPI = null;

    private TrapAPI getTrapAPI() {
        trapAPI = (TrapAPI) NmsUtil.getAPI("TrapAPI");
        return trapAPI;
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        TrapProcessorBean trapProcBean = (TrapProcessorBean) form;
        String operation = request.getParameter("operation");
        // Page-size choices for the view, kept as strings in ascending order.
        ArrayList list = new ArrayList();
        list.add("10");
        list.add("25");
        list.add("50");
        list.add("100");
        list.add("200");
        list.add("500");
        list.add("1000");
        String isFrom = request.getParameter("isFrom");
        String searchKey = request.getParameter("searchKey");
        // isFrom tells the page it was reached after an add or edit, so it can show the matching
        // success banner; any other value shows none.
        if ((isFrom != null) && (isFrom.equals("add"))) {
            request.setAttribute("ResultImg", "/webclient/common/images/successImg.png");
            request.setAttribute("ResultMsg", NmsUtil.GetString("webclient.admin.traps.addsuccess"));
        }
        else if ((isFrom != null) && (isFrom.equals("edit"))) {
            request.setAttribute("ResultImg", "/webclient/common/images/successImg.png");
            request.setAttribute("ResultMsg", NmsUtil.GetString("webclient.admin.traps.updatesuccess"));
        }
        request.setAttribute("PAGE_LENGTHS", list);
        
        // The trailing "?" lets the view append its own query parameters straight onto the request
        // URI.
        request.setAttribute("action", (request.getRequestURI() + "?"));
        
        String startIndex = request.getParameter("FROM_INDEX");
        String endIndex = request.getParameter("TO_INDEX");
        String viewLength = request.getParameter("viewLength");
        String pageNumber = request.getParameter("PAGENUMBER");
        // Missing or empty parameters fall back to page 1, starting at row 1, with 100 rows per
        // page; with no parameters at all the range is 1..100.
        if ((pageNumber == null) || (pageNumber.length() == 0)) {
            pageNumber = "1";
        }
        if ((startIndex == null) || (startIndex.length() == 0)) {
            startIndex = "1";
        }
        if ((viewLength == null) || (viewLength.length() == 0)) {
            viewLength = "100";
        }
        if ((endIndex == null) || (endIndex.length() == 0)) {
            endIndex = viewLength;
            request.setAttribute("TO_INDEX", endIndex);
        }
        
        // Each value must be numeric, since parseInt throws NumberFormatException and execute
        // passes it on to the caller.
        int startIndexInt = Integer.parseInt(startIndex);
        int endIndexInt = Integer.parseInt(endIndex);
        int viewLengthInt = Integer.parseInt(viewLength);
        int pageNumberInt = Integer.parseInt(pageNumber);
        String viewId = request.getParameter("viewId");
        if ((viewId == null) || (viewId.length() == 0)) {
            viewId = "SNMPTrapProcessors";
        }
        if ((operation != null) && (operation.equals("delete"))) {
            String parserID = request.getParameter("trapID");
            
            long trapID = Long.parseLong(parserID);
            this.deleteTrapProcessor(trapID);
            // When start equals end, the deleted row was the only one on its page. If that was row
            // 1 the list is now empty, so the range becomes 0..0. Otherwise the view steps back
            // one page: with 100 rows per page and page 3 showing 201..201, it becomes 101..200 on
            // page 2.
            if ((endIndexInt - startIndexInt) == 0) {
                
                if (endIndexInt == 1) {
                    startIndexInt = 0;
                    endIndexInt = 0;
                }
                else {
                    startIndexInt = endIndexInt - viewLengthInt;
                    endIndexInt = endIndexInt - 1;
                    pageNumberInt = pageNumberInt - 1;
                    
                    request.setAttribute("refreshNavigate", "true");
                    request.setAttribute("PAGENUMBER", (pageNumberInt + ""));
                }
                
            }
            else {
                // A page that was not full loses one row at its end, so page 2 showing 101..150
                // becomes 101..149. A full page keeps its range because later rows shift up to
                // fill the gap.
                if (endIndexInt < (viewLengthInt * pageNumberInt)) {
                    endIndexInt = endIndexInt - 1;
                    request.setAttribute("TO_INDEX", (endIndexInt + ""));
                    request.setAttribute("PAGENUMBER", request.getParameter("PAGENUMBER"));
                    
                }
            }
        }
        
        // These overwrite any FROM_INDEX or TO_INDEX set above, so the view gets the range after
        // any delete adjustment.
        request.setAttribute("FROM_INDEX", (startIndexInt + ""));
        request.setAttribute("TO_INDEX", (endIndexInt + ""));
        
        TrapConfigurationAction trapConfig = new TrapConfigurationAction();
        
        // searchKey comes straight from the request and may be null when no search was entered.
        List trapListValues = trapConfig.getSearchTerm(searchKey, startIndexInt, endIndexInt);

        // Reads the whole TrapParsers table only to count its rows for the total shown in the
        // pager.
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("TrapParsers"));
        selectQuery.addSelectColumn(new Column("TrapParsers", "*"));
        DataObject tpDO = DataAccess.get(selectQuery);
        int total = new Integer((tpDO.size("TrapParsers")));
        long record = new Long(total);
        
        request.setAttribute("isFrom", "firstPage");
        request.setAttribute("viewId", viewId);
        request.setAttribute("viewLength", viewLengthInt);
        request.setAttribute("RECORDS", record);
        request.setAttribute("trapListValues", trapListValues);
        request.setAttribute("rightPanelKey", "SNMPTrapProcessors");
        
        if ((operation != null) && (operation.equals("pageNavigation"))) {
            request.setAttribute("PAGENUMBER", request.getParameter("PAGENUMBER"));
            return mapping.findForward("pageNavigation");
        }
        else if ((operation != null) && (operation.equals("delete"))) {
            // This check uses the count taken after the delete. A full page whose last row is also
            // the last record asks the view to refresh navigation. If the range runs past the
            // total, only the TO_INDEX attribute drops by one: page 2 of 100 with end 200 and 199
            // records gives TO_INDEX 199.
            if ((endIndexInt == (viewLengthInt * pageNumberInt)) && (endIndexInt == record)) {
                request.setAttribute("refreshNavigate", "true");
                request.setAttribute("PAGENUMBER", (pageNumberInt + ""));
            }
            else if ((endIndexInt == (viewLengthInt * pageNumberInt)) && (endIndexInt > record)) {
                endIndexInt = endIndexInt - 1;
                request.setAttribute("TO_INDEX", (endIndexInt + ""));
            }
            return mapping.findForward("showList");
        }
        return mapping.findForward("success");
    }
    
    /**
     * Removes the parser first, then its rule-list rows. It returns true whenever the parser
     * delete does not throw, because errors in the second step are swallowed.
     */
    public boolean deleteTrapProcessor(long trapID) throws IOException {
        
        trapParserInfo.deleteTrapParser(trapID);
        
        this.deleteFromTrapRuleList(trapID);
        return true;
    }
    
    public void deleteFromTrapRuleList(long trapID) {
        try {
            // Matches TrapRuleList rows whose ID column equals trapID. Any exception is printed
            // and swallowed, so the caller cannot tell whether the rows went.
            Criteria deleteCriteria = new Criteria(new Column("TrapRuleList", "ID"), Long.valueOf(trapID), 0);
            DataAccess.delete(deleteCriteria);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
