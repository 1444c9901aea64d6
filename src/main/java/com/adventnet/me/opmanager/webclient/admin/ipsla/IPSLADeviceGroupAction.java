/*
 * Handles the "importDevices" request by filling a form with the devices a user can pick from:
 * their IP addresses and display names, read in one query over the managed object tables and
 * ordered by display name. execute sends that operation to showImport. showImport calls
 * getDevices, passing the site id only when IT360Util.isSPEdition is set. getDevices opens a
 * Statement from the shared connection pool, has populateSelected fill slots 0 and 1 of the
 * returned array, then closes the statement. If the statement cannot be created, getDevices
 * returns null and showImport uses two empty lists instead.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.apminteg.CustomerSiteHandler;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class IPSLADeviceGroupAction extends Action {
	    /**
         * Constructor for IPSLADeviceGroupAction.
         */
        public IPSLADeviceGroupAction() {
                super();
        }

        /*
         * (non-Javadoc)
         *
         * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
         *      org.apache.struts.action.ActionForm,
         *      javax.servlet.http.HttpServletRequest,
         *      javax.servlet.http.HttpServletResponse)
         */
        public ActionForward execute(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response)
                throws Exception {
                // Any other operation value, or a missing one, returns a null ActionForward, which
                // tells Struts to do no forward at all.
                String operation = request.getParameter("operation");
                if(operation != null && operation.equals("importDevices")) {
                        // The cast requires the mapping to supply a DynaValidatorForm with the
                        // properties set in showImport; any other form type fails with
                        // ClassCastException.
                        return showImport(mapping, (DynaValidatorForm)form, request, response);
                }

                return null;
        }

        private ActionForward showImport(ActionMapping mapping,
                DynaValidatorForm dtForm, HttpServletRequest request,
                HttpServletResponse response) {
                List[] devices = null;
                List listadd = new ArrayList();
                // The raw category parameter is echoed into the form and also drives the lookup
                // below.
                dtForm.set("categoryName",request.getParameter("category"));
                request.getParameter("customer");
                String selectedSiteId = request.getParameter("siteId");
                String userName = (String) request.getSession().getAttribute("userName");

                // With the site id, the device list is narrowed to the resources of that customer
                // site; without it, no site condition is added.
                if(IT360Util.isSPEdition){
                    devices = getDevices(request.getParameter("category"),selectedSiteId);  
                }else{
                    devices = getDevices(request.getParameter("category"));
                }

                // A null result only comes from a failed createStatement, and the two empty lists
                // keep devices[0] and devices[1] usable below.
                if(devices == null) {
                    devices = new List[] {new ArrayList(), new ArrayList()};
                }
                // The selected side always starts empty, so every device appears only on the
                // available side when the page opens.
                dtForm.set("selectedDevices",new ArrayList(1));

                dtForm.set("selectedDisplay",new ArrayList(1));
                dtForm.set("availableDevices",devices[0]);
                dtForm.set("availableDisplay",devices[1]);
                dtForm.set("selectedArray",new String[0]);

                return mapping.findForward("importDevices");
        }

        /**
         * Returns List[] with the devices:
         *
         * returned[0] = list of ip addresses
         * returned[1] = list of display names
         */
        public List[] getDevices(String category) {
            return getDevices(category,null);       
        }

        /**
         * Only slots 0 (IP addresses) and 1 (display names) are filled on this path; the other
         * four stay null, and showImport reads only the first two.
         */
        public List[] getDevices(String category,String siteId) {
                List[] toRet = new List[6];
                Statement stmt = null;
                try {
                        stmt = ConnectionPool.getInstance().getConnection().createStatement();
                } catch(SQLException sqe) {
                        sqe.printStackTrace();
                        // stmt is still null at this point, so this call does nothing; the null
                        // return is what showImport checks for.
                        closeStatement(stmt);
                        return null;
                }

                List selectedIpList = null;
                List othersIpList = null;

                if(IT360Util.isSPEdition){
                    populateSelected(category, stmt, toRet,siteId);         
                }else{
                    populateSelected(category, stmt, toRet);        
                }
                // populateSelected has already closed its own ResultSet, so closing the statement
                // last releases the remaining resource.
                closeStatement(stmt);         
                return toRet;
        }

        private void populateSelected(String category, Statement stmt, List[] toPopulate) {
            populateSelected(category, stmt, toPopulate, null);  
        }

        /**
         * Query errors are printed and swallowed, so the slots always receive lists: empty, or
         * holding whatever rows were read before the failure.
         */
        private void populateSelected(String category, Statement stmt, List[] toPopulate,String siteId) {
                List dispList = new ArrayList();
                List ipList = new ArrayList();
                ResultSet rs = null;
                StringBuffer filter = new StringBuffer();

                try {
                    if(siteId!=null){
                         // A non-numeric siteId throws NumberFormatException, which the catch
                         // below handles, leaving empty lists; the leading " and " lets the site
                         // condition extend the fixed WHERE clause.
                         filter=filter.append(" and ").append(new StringBuffer(CustomerSiteHandler.getCondition("mo.name", CustomerSiteHandler.filterSiteBasedResourceIds(Integer.parseInt(siteId),new Vector()))));
                     }
                        // Both lists come from the same ordered row set, so they stay parallel:
                        // index i in the IP list and index i in the display list describe the same
                        // device.
                        rs = stmt.executeQuery("select TopoObject.IPADDRESS,DISPLAYNAME from ManagedObject mo, OpManagerObject oo,TopoObject WHERE oo.NAME=mo.NAME AND TopoObject.NAME = mo.NAME "+filter.toString() +" order by DISPLAYNAME");
                        while(rs.next()) {
                                ipList.add(rs.getString(1));
                                dispList.add(rs.getString(2));
                        }
                } catch(Exception e) {
                        e.printStackTrace();
                } finally {
                        closeResultSet(rs);
                }

                toPopulate[0] = ipList;
                toPopulate[1] = dispList;
        }

        /**
         * Fills slots 2 and 3 with devices whose category differs from the given one, in the same
         * parallel-list form as populateSelected; a null category becomes the text "null" through
         * String.valueOf.
         */
        private void populateOthers(String category, Statement stmt, List[] toPopulate) {
                List deviceList = new ArrayList();
                List dispList = new ArrayList();
                List ipList = new ArrayList();
                ResultSet rs = null;
                try {
                        // quotes are doubled so the category stays inside the SQL literal
                        String safeCategory = String.valueOf(category).replace("'", "''");
                        rs = stmt.executeQuery("select TopoObject.IPADDRESS, DISPLAYNAME from ManagedObject mo, OpManagerObject oo,TopoObject WHERE oo.NAME=mo.NAME AND TopoObject.NAME = mo.NAME AND oo.CATEGORY != '"+safeCategory+"' order by DISPLAYNAME");
                        while(rs.next()) {
                                ipList.add(rs.getString(1));
                                dispList.add(rs.getString(2));
                        }
                } catch(Exception e) {
                        e.printStackTrace();
                } finally {
                        closeResultSet(rs);
                }

                toPopulate[2] = ipList;
                toPopulate[3] = dispList;

        }
        /**
         * Skips a null statement, and prints close failures rather than throwing them, so cleanup
         * never interrupts the caller's return path.
         */
        private void closeStatement(Statement stmt) {
                if(stmt != null) {
                        try {
                                stmt.close();
                        } catch(SQLException sqe) {
                                sqe.printStackTrace();
                        }
                }
        }

        /**
         * Same rule as closeStatement, applied to result sets.
         */
        private void closeResultSet(ResultSet rs) {
                if(rs != null) {
                        try {
                                rs.close();
                        } catch(SQLException sqe) {
                                sqe.printStackTrace();
                        }
                }
        }       
}
