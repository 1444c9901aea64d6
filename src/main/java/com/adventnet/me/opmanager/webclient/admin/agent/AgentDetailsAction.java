/*
 * Handles the agent administration page. The "operation" request parameter selects one of five
 * actions: confirm, delete, edit, update or remove. Most of these actions change how agents map to
 * devices, or delete agent records through AgentDetailsUtil, and report the outcome as a "success"
 * or "failure" request attribute. Every operation except edit then falls through to a shared
 * listing step, which counts AgentObject rows and loads one page of 25 agents for the "showAgents"
 * view. Deletion also reads and may clear the static license flag in AgentUtil, and the listing
 * step reads that flag.
 */
package com.adventnet.me.opmanager.webclient.admin.agent;

import com.adventnet.nms.util.NmsUtil;
import com.calvodex.opmanager.agent.AgentRequestHandler;
import com.calvodex.opmanager.agent.utils.AgentDetailsUtil;
import com.calvodex.opmanager.agent.utils.AgentUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AgentDetailsAction extends Action
{

	
	/**
	 * The operation checks are separate if blocks rather than an else chain, but each compares
	 * against a different literal, so at most one runs per request. A missing or unknown operation
	 * goes straight to the listing.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		String forwardPage="showAgents";
		String operation=request.getParameter("operation");
		if(AgentUtil.showLinuxErrMessage)
		{
			request.setAttribute("showLinuxMessage", "true");
		}
		// Confirm maps only an agent whose stored moId is exactly -1. For example, a stored moId
		// of 12 leaves eligibleForMappings false, and the request ends with the device-details
		// failure message.
		if(operation!=null && operation.equals("confirm"))
		{
			try 
			{	
				String agentKey=request.getParameter("agentKey");
				if(agentKey!=null && !agentKey.equals(""))
				{
					String newMappedDevice=request.getParameter("mappedDevice");
					Properties agentDetails=AgentDetailsUtil.getAgentDetails(agentKey);
					String dispNameOfMappedDevice="";
					String agentName="";						
					boolean eligibleForMappings=false;
					if(agentDetails!=null && agentDetails.size()>0)
					{
						// A missing "moId" unboxes null in the comparison below and throws. The
						// catch at the end of this block handles that, and a non-numeric
						// mappedDevice too, by setting the same failure message.
						Long alreadyMappedMoId=(Long)agentDetails.get("moId");
						if(alreadyMappedMoId == -1)
						{
							eligibleForMappings=true;
						}
						agentName=(String)agentDetails.get("hostName");
					}
					if(newMappedDevice!=null && !newMappedDevice.equals("") && eligibleForMappings)
					{
						Long newMappedDeviceLong=Long.parseLong(newMappedDevice);	
						dispNameOfMappedDevice=AgentDetailsUtil.getDeviceNameFromMoid(newMappedDeviceLong);
						if(AgentDetailsUtil.updateAgentMapping(agentKey, newMappedDevice))
						{
							request.setAttribute("success", MessageFormat.format(NmsUtil.GetString("webclient.agent.mapped.successfully.device"),agentName, dispNameOfMappedDevice));
						}
						else
						{
							request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.update.mapping"));
						}
					}
					else
					{
						request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.find.mapping.devicedetails"));
					}
				}
				else
				{
					request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.find.agentdetails"));
				}


			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.find.mapping.devicedetails"));
			}

		}
		if(operation!=null && operation.equals("delete"))
		{
			String selectedDevices=request.getParameter("selectedDevices");
			if(selectedDevices!=null && !selectedDevices.equals(""))
			{
				boolean res=false;
				// A value without a comma is treated as one agent key. Otherwise it is split on
				// commas, so "a,,b" deletes "a" and "b" and skips the empty element.
				if(selectedDevices.indexOf(",")==-1)
				{
					
					Properties reqDetails=new Properties();
					reqDetails.put("REQUEST_TYPE", "DELETE_DEVICE");
					reqDetails.put("agentKey", selectedDevices);
					res=AgentDetailsUtil.deleteAgentDetails(selectedDevices);
					// The DELETE_DEVICE request goes to the agent handler only after the database
					// delete succeeds.
					if(res){
						AgentRequestHandler.getInstance().sendRequest(reqDetails);
					}
				}
				else
				{
					String[] selectedDevicesStr=selectedDevices.split(",");
					int failureCount=0;
					for (int i = 0; i < selectedDevicesStr.length; i++)
					{
						String selectedDevice=selectedDevicesStr[i];
						if(selectedDevice!=null && !selectedDevice.equals(""))
						{
							Properties reqDetails=new Properties();
							reqDetails.put("REQUEST_TYPE", "DELETE_DEVICE");
							reqDetails.put("agentKey", selectedDevice);
							boolean res1=AgentDetailsUtil.deleteAgentDetails(selectedDevice);
							if(res1){
							AgentRequestHandler.getInstance().sendRequest(reqDetails);
										}
							if(!res1)
								failureCount++;
						}

					}
					// The batch reports success only if every non-empty key was deleted. A single
					// failure shows the failure message, although the other keys are already gone.
					if(failureCount==0)
						res=true;
				}
				if(res)
				{
					request.setAttribute("success", NmsUtil.GetString("webclient.agent.deleted.successfully"));
				}
				else
				{	
					request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.delete.agent"));
				}
                                
                                // Once deletions bring the agent count to the licensed count or
                                // below, the exceeded flag is cleared. With a limit of 10, a count
                                // of 10 clears it and 11 keeps it.
                                if(AgentUtil.isLicenseLimitExceeds)
                                {
                                    int currentCount = Integer.parseInt(AgentUtil.getAgentsCount());
                                    if(currentCount <= AgentUtil.currentLicenseCount)
                                    {
                                        AgentUtil.isLicenseLimitExceeds = false;
                                    }
                                }
			}
			else
			{
				request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.toget.agent.delete"));
			}
		}
		if(operation!=null && operation.equals("edit"))
		{
			request.setAttribute("showEdit","yes");
			String agentKey=request.getParameter("agentKey");
			if(agentKey!=null && !agentKey.equals(""))
			{
				Properties agentProps=AgentDetailsUtil.getAgentDetails(agentKey);
				Map notMappedDevicesList=AgentDetailsUtil.getNotMappedDeviceList();
				if(!notMappedDevicesList.isEmpty())
				{
					request.setAttribute("notMappedDevices", notMappedDevicesList);
				}
				if(agentProps!=null)
				{	
					request.setAttribute("agentProps", agentProps);
				}

			}
			else
			{
				request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.toget.agentdetailstoeditmapping"));
			}
			// Edit returns here, so the listing and the license-limit attributes below are never
			// set for it.
			return mapping.findForward(forwardPage);
		}
		if(operation!=null && operation.equals("update"))
		{
			String agentKey=request.getParameter("agentKey");
			if(agentKey!=null && !agentKey.equals(""))
			{
				String newMappedDevice=request.getParameter("mappedDevice");
				// The value 0 stands for an absent or non-numeric mappedDevice, because a parse
				// failure leaves it unchanged. That case then takes the "no change" branch.
				Long newMappedDeviceLong=0l;
				try{
				newMappedDeviceLong=Long.parseLong(newMappedDevice);
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
				Properties agentDetails=AgentDetailsUtil.getAgentDetails(agentKey);
				String dispNameOfMappedDevice="";	
				String agentName="";
				if(agentDetails!=null && !agentDetails.isEmpty())
				{
					Long alreadyMappedMoId=(Long)agentDetails.get("moId");
					// The new device must be non-zero and differ from the current moId. Selecting
					// the already mapped device gives the "no change" failure.
					if(newMappedDeviceLong!=0l  && !newMappedDeviceLong.equals(alreadyMappedMoId))
					{
						agentName=(String)agentDetails.get("hostName");
						if(AgentDetailsUtil.removeAgentMapping(agentKey))
						{	
							// The old mapping is removed before the new one is written. A value of
							// -1 is written as the mapping and reported as "mapping removed"
							// instead of naming a device.
							if(AgentDetailsUtil.updateAgentMapping(agentKey, newMappedDevice))
							{
								if(newMappedDeviceLong!=-1)
								{	
									dispNameOfMappedDevice=AgentDetailsUtil.getDeviceNameFromMoid(newMappedDeviceLong);
									request.setAttribute("success", MessageFormat.format(NmsUtil.GetString("webclient.agent.mapped.successfully.device"),agentName, dispNameOfMappedDevice));
								}
								else
								{
									request.setAttribute("success", MessageFormat.format(NmsUtil.GetString("webclient.agent.successfully.removedmappingofagent"),agentName));
								}
							}
							else
							{	
								request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unable.update.mapping"));
							}
						}
						else
						{	
							request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unableto.removethe.previousmapping"));
						}
					}
					else
					{	
						request.setAttribute("failure", NmsUtil.GetString("webclient.agent.nochange.inmappeddevice"));
					}
				}
				else
				{	
					request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unableto.getagentdetails.updatemapping"));
				}
			}
			else
			{
				request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unableto.getagentdetails.updatemapping"));
			}
		}
		if(operation!=null && operation.equals("remove"))
		{
			String agentKey=request.getParameter("agentKey");
			if(agentKey!=null && !agentKey.equals(""))
			{
				if(AgentDetailsUtil.removeAgentMapping(agentKey))
				{
					request.setAttribute("success", NmsUtil.GetString("webclient.agent.devicemapping.removed.successfully"));
				}
				else
				{
					request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unabletoremovetheagentdevicemapping"));
				}

			}
			else
			{
				request.setAttribute("failure", NmsUtil.GetString("webclient.agent.unabletogetagentdetailstoremovemapping"));
			}
		}
                // Set after every operation that reaches the listing, so the page can show the
                // licensed count alongside the warning.
                if(AgentUtil.isLicenseLimitExceeds)
                {
                    request.setAttribute("isLicenseLimitExceeds", "true");
                    request.setAttribute("licenseCount", "" + AgentUtil.currentLicenseCount);
                }
		ResultSet resultSet=null;
		try {
		String page=request.getParameter("page");
		// Page size is fixed at 25. An unparsable page number stays at 1, and page 0 is turned
		// into 1.
		int totalLimit=25;
		int pageInt=1;
		int totalCount=0;
		if(page!=null && !page.equals(""))
			{
				try {
					pageInt=Integer.parseInt(page);
				}catch(Exception intex)
				{
					intex.printStackTrace();
				}
				if(pageInt==0)
					pageInt=1;
			}
		PreparedStatement totalCountQuery = NmsUtil.relapi.getPreparedStatement("SELECT COUNT(*) FROM AgentObject");
        resultSet=NmsUtil.relapi.executeQuery(totalCountQuery);
        // COUNT(*) yields one row, so the loop reads it once. If the table is empty, the count
        // stays 0 and no list is loaded.
        while(resultSet.next()){
            totalCount=resultSet.getInt(1);
        }
		if(totalCount==0)
			request.setAttribute("pageCount", 0);
		else
		{
			Properties pageParams=AgentDetailsUtil.getPageParameters(totalCount,totalLimit, pageInt);
			request.setAttribute("pageParams", pageParams);
			// startLimit is treated as 1-based and turned into a 0-based offset. For example, a
			// startLimit of 26 gives offset 25.
			int startIndex=((Integer)pageParams.get("startLimit")).intValue()-1;
			Vector output = AgentDetailsUtil.getListOfAgent("FULLNAME", startIndex,totalLimit);
			if(output!=null && output.size()>0)
			{
				request.setAttribute("outputVector", output);
				// pageCount holds the number of agents on this page, not the number of pages.
				request.setAttribute("pageCount", output.size());
				Map notMappedDevicesList=AgentDetailsUtil.getNotMappedDeviceList();
				if(!notMappedDevicesList.isEmpty())
				{
					request.setAttribute("notMappedDevices", notMappedDevicesList);
				}
			}
			else
			request.setAttribute("pageCount", 0);
		}
		}catch(Exception ex)
		{
			// A listing failure is only printed, and the request still forwards to "showAgents"
			// without the list attributes.
			ex.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the result set even when the count query or the listing
			// throws.
			try
			{
				if(resultSet !=null)
				{
					resultSet.close();
				}
			}
			catch(Exception exrs)
			{
				exrs.printStackTrace();
			}
		}
		return mapping.findForward(forwardPage);
}
}
