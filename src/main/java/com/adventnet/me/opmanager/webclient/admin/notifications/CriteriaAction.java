/*
 * Struts controller for the criteria pages of a notification profile, choosing what to load by the
 * requestid parameter. MONITOR, INTF, URL and IPSLA each fetch the choices for the device named in
 * deviceName and put them in request attributes (and, except for IPSLA, in the CriteriaBean form).
 * Each adds an info message when nothing is found and forwards to a page of the same kind; any
 * other value forwards to criteria. The requestid parameter must be present, since each branch
 * calls equals on it.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.CriteriaDBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.DeviceSnapshot;
import com.adventnet.me.opmanager.webclient.devices.UrlDetailsHandler;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>CriteriaAction</code> is the controller class for the notification profile's
 *  Definition page.
 * @see com.adventnet.me.opmanager.webclient.admin.notifications.CriteriaBean
 */
public class CriteriaAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, 
										HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		CriteriaBean criteriaBean = (CriteriaBean)form;
		if(request.getParameter("requestid").equals("MONITOR")){
			
			String deviceName=request.getParameter("deviceName");
			// Threshold monitors tied to the device are stored under supportedMonitors in both the
			// request and the form; a null or empty result adds the threshold info message.
			Properties p=CriteriaDBUtil.getInstance().getAssociatedMonitor(deviceName);
			request.setAttribute("supportedMonitors",(Properties)p);
			criteriaBean.set("supportedMonitors",p);
			if(p==null || p.size()==0 ){
				request.setAttribute("message",NmsUtil.GetString("webclient.admin.configurecriteria.threshold.info"));	
			}
			return (mapping.findForward("threshold"));
		}else if(request.getParameter("requestid").equals("INTF")){
			
			String deviceName=request.getParameter("deviceName");
			// The device's managed object is fetched first because the interface list is read from
			// the object, not from the name.
			OpManagerObject obj = DeviceSnapshot.getInstance().getMO(deviceName);
			Properties p=CriteriaDBUtil.getInstance().getIntfListFromDevice(obj);
			if(p==null || p.size()==0 ){
				request.setAttribute("message",NmsUtil.GetString("webclient.admin.configurecriteria.intf.info"));	
			}
			// Both attributes are read from the bean after this setter call, so the request
			// carries supportedIntf and supportedIntfDN as the form now holds them.
			criteriaBean.setSupportedIntfList(p,null);
			request.setAttribute("supportedIntf", criteriaBean.get("supportedIntf"));
			request.setAttribute("supportedIntfDN",criteriaBean.get("supportedIntfDN"));
			return (mapping.findForward("intf"));
		}else if(request.getParameter("requestid").equals("URL")){
			setURLData(request,criteriaBean);
			return (mapping.findForward("URL"));
		}else if(request.getParameter("requestid").equals("IPSLA")){
			
			String deviceName=request.getParameter("deviceName");
			ConfigureIPSLAMonitor cIPSLAMonitor=ConfigureIPSLAMonitor.getInstance();
			Vector ipslaProps=cIPSLAMonitor.getIPSLAMonitorProps(deviceName);
			// IPSLA results go only to the request; when the vector is null or empty,
			// IPSLACriteria is left unset and the info message is set instead.
			if(ipslaProps!=null && ipslaProps.size()>0 ){
				request.setAttribute( "IPSLACriteria",ipslaProps);
			}else{
				request.setAttribute("message",NmsUtil.GetString("webclient.admin.configurecriteria.ipsla.info"));	
			}
			return (mapping.findForward("IPSLA"));
		}
		
		return (mapping.findForward("criteria"));
	}
	
	/**
	 * The device must exist in the snapshot, because its category is read with no null check. Only
	 * devices whose parent category is Server or DomainController get a URL list. For any other
	 * device, including one whose category has no parent, only a fixed English message is set and
	 * no URL attributes are added.
	 */
	private void setURLData(HttpServletRequest request, CriteriaBean criteriaBean) {
		String deviceName = request.getParameter("deviceName");
		OpManagerObject obj = DeviceSnapshot.getInstance().getMO(deviceName);
		String cat = obj.getCategory();
		String parentCategoryName = CategoryHandler.getInstance().getParentCategory(cat);
		if (parentCategoryName!=null && (parentCategoryName.equals("Server") || parentCategoryName.equals("DomainController"))) {
			
			Vector url=UrlDetailsHandler.getInstance().getURLListOfDevice(deviceName);
			request.setAttribute("urlList", url);
			if (url == null || url.size() == 0) {
					request.setAttribute("message", NmsUtil.GetString("webclient.admin.configurecriteria.url.info"));
				}
System.err.println("URLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL ::::: "+url);
				criteriaBean.setSupportedURLList(url, null);
				request.setAttribute("supportedURL", criteriaBean.get("supportedURL"));
				request.setAttribute("supportedURLDN", criteriaBean.get("supportedURLDN"));
		}else {
			request.setAttribute("message", "URL Monitor failure notfication can be configured only for Server and DomainController category");
			}
	}	
	
	
}
