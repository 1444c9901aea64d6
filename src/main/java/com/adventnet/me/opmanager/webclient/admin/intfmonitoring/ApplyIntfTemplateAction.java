/*
 * Applies an interface template to the interfaces of one interface type, over a series of
 * requests. A first request, with no pending tree files, loads the devices and interfaces for the
 * type and writes them as checkbox trees into XML files under the temp folder, 50 devices per
 * file. It queues those file names in the session. Each later request submits the interface IDs
 * picked from the head file; they get the template's managed, status poll and failure threshold
 * settings plus its poll interval and threshold rows, the head file is deleted, and the reply
 * names the next file or NULL. An applyToAll request skips the trees and updates all interfaces
 * returned for the type at once.
 */
package com.adventnet.me.opmanager.webclient.admin.intfmonitoring;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ApplyIntfTemplateAction extends Action{
	
	/**
	 * n and count give the "n - count of total" range shown in each file header. They are reset to
	 * 1 and 0 before and after every listing build, which holds the action's lock.
	 */
	private int n =1;
	/**
	 * Counter placed in each tree file name next to the current time so that files written in the
	 * same millisecond still differ; it is incremented once per file written and execute never
	 * resets it.
	 */
	private int k=1;
	private int count =0;
	
	/**
	 * Serves two roles. When a tree file is pending in the session, or applyToAll is set, it
	 * applies the template to interfaces and answers with XML or text directly, returning null.
	 * Otherwise it builds the tree files and forwards to saveSuccess, or to failure when the type
	 * is blank.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The session keeps its queue of pending tree files. Element 0 is always the file whose
        // selections the current request submits.
        Vector fileNameVect = (Vector) request.getSession().getAttribute("intfTemplateFileNameVect");
        // The template flags are read from the session because only the first request carries
        // them; the tree-building branch below stores them for the submissions that follow.
        boolean templateAct = Boolean.TRUE.equals(request.getSession().getAttribute("intfTemplateAct"));
        boolean prevTempStatusPoll = Boolean.TRUE.equals(request.getSession().getAttribute("intfTemplatePrevStatusPoll"));
        String moidString = request.getParameter("xmlTreeString");
        Boolean applyToAll = (Boolean) request.getAttribute("applyToAll");
        if(applyToAll==null){
        	applyToAll =false;
        }
        // && binds tighter than ||, so this reads as (moidString present and a file pending) or
        // applyToAll; an applyToAll request enters even with no session queue.
        if(moidString != null && fileNameVect!=null && !fileNameVect.isEmpty() || applyToAll){
        	List intfList = null;
        	if(applyToAll){
        		intfList = IntfTemplatesDBUtil.getInstance().getMODetailsForIntfType((String) request.getAttribute("intfType"));
        		templateAct = ((String) request.getAttribute("templateEnabled")).equals("true");
            	prevTempStatusPoll = ((String)request.getAttribute("prevStatusPoll")).equals("true");
        	}else{
        		// An empty xmlTreeString yields no list, so no interface is touched, but the head
        		// file is still consumed below and the next file is returned.
        		intfList = !moidString.equals("") ? IntfTemplatesDBUtil.getInstance().getMODetailsForIDs(moidString):null;
        	}
        	TopoAPI tApi = (TopoAPI) OpManagerServerUtil.getAPI("TopoAPI");
        	
        	// typeId is required here in both modes; new Long throws NumberFormatException when it
        	// is missing or not numeric.
        	Long ifType = new Long(request.getParameter("typeId"));
        	DataObject ifTypeDO = IntfTemplatesDBUtil.getInstance().getInterfaceTemplatesDOForTypeId(ifType);
        	
        	// Falls back to a failure threshold of 1 when the type has no
        	// InterfaceDefinitionTemplate row.
        	int failureThreshold = 1;
    		try{
	    		Row row = ifTypeDO.getFirstRow("InterfaceDefinitionTemplate");
	    		if(row != null){
	    			failureThreshold = ((Integer) row.get("STATUSPOLLFT")).intValue();
	    		}
    		}catch(NumberFormatException ex){
    			// using 1 as the default value
    		}
        	
        	
	        if(intfList!=null && !intfList.isEmpty()){
	        	int intfListSize = intfList.size();
	        	for(int i=0;i<intfListSize;i++){
	        		SnmpInterface intfObj = null;
	        		Map intfDetails = (Map) intfList.get(i);
	        		String intfName = (String) intfDetails.get("intfName");
	        		boolean intfManaged = ((String) intfDetails.get("managed")).equals("true");
	        		boolean statusPoll =  ((String) intfDetails.get("statusPoll")).equals("true");
	        		int state = ((Integer) intfDetails.get("state")).intValue();
	        		int failureTh = ((Integer) intfDetails.get("failureThreshold")).intValue();
	        		boolean statChanged = false;
	        		// With the template disabled, only interfaces still managed need changing, and
	        		// their template data rows are removed first.
	        		if(!templateAct){
	        			if(intfManaged){
	        				statChanged = true;
	        				IntfTemplatesDBUtil.getInstance().removeAllTemplateDataForInterface(((Long) intfDetails.get("moid")).longValue());
	        			}
	        		}else{
	        			// With the template enabled, an unmanaged interface in state 4 gets a poll
	        			// added before it is marked managed below.
	        			if(!intfManaged && state == 4){
	        				statChanged = true;
	        				intfObj = (SnmpInterface) tApi.getByName(intfName);
	        				if(intfObj == null){
        						request.setAttribute("error",NmsUtil.GetString("webclient.admin.intf.notpresent")+" "+intfName);
        						continue;
        					}
	        				IntfTemplatesDBUtil.getInstance().addPollForInterface(intfObj);
	        			}
	        			// Flags the interface when its status poll setting differs from the
	        			// template's. Example: template status poll false, interface statusPoll
	        			// true, so it is updated to managed true and status polling false.
	        			if(!prevTempStatusPoll){
	        				if(statusPoll){
	        					statChanged = true;
	        				}
	        			}else{
	        				if(!statusPoll){
	        					statChanged = true;
	        				}
	        			}
	        		}
	        		if(statChanged){
	        			// The topology object is fetched lazily and reused by the threshold step;
	        			// a missing interface sets the error attribute and skips the rest of its
	        			// handling, including updateValuesForTopo. A later missing interface
	        			// replaces that message.
	        			if(intfObj == null){
	        				intfObj = (SnmpInterface) tApi.getByName(intfName);
	        				if(intfObj == null){
	        					request.setAttribute("error",NmsUtil.GetString("webclient.admin.intf.notpresent")+" "+intfName);
	        					continue;
	        				}
	        			}
	        			intfObj.setManaged(templateAct);
	        			intfObj.setStatusPollEnabled(prevTempStatusPoll);
	        			tApi.updateObject(intfObj, false, false);
	        		}
	        		// The template's failure threshold is pushed only when it differs from the
	        		// interface's current one, which saves a topology update per interface.
	        		if(failureThreshold!=failureTh){
	        			if(intfObj == null){
	        				intfObj = (SnmpInterface) tApi.getByName(intfName);
	        				if(intfObj == null){
	        					request.setAttribute("error",NmsUtil.GetString("webclient.admin.intf.notpresent")+" "+intfName);
	        					continue;
	        				}
	        			}
	        			intfObj.setFailureThreshold(failureThreshold);
	        			tApi.updateObject(intfObj, false, false);
	        		}
	        		// Copies the template's poll interval and threshold rows onto this interface's
	        		// own rows; a failure there is rethrown as a RuntimeException and stops the
	        		// remaining interfaces.
	        		updateValuesForTopo(((Long) intfDetails.get("moid")),ifTypeDO,intfName);
	        	}
        	}
	        // applyToAll answers with a plain success message and leaves the session's file queue
	        // alone.
	        if(applyToAll){
        		response.setContentType("text/html;charset=UTF-8");
    			PrintWriter out = response.getWriter();
    			out.println(NmsUtil.GetString("webclient.admin.intftemp.updatesuccess"));
    			out.flush();
    			return null;
        	}
        	// The submitted selections belong to the head file, so it is dequeued and deleted from
        	// the temp folder before the next name is returned.
        	String fileName =(String)fileNameVect.elementAt(0);
	   		fileNameVect.remove(0);
	   		removeXmlFile(fileName);
        	if(!fileNameVect.isEmpty()){
        		response.setContentType("text/xml");
	   			PrintWriter out = response.getWriter();
	            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
	            out.println("<response>");
	            out.println("<fileName>"+(String)fileNameVect.elementAt(0)+"</fileName>");
	            out.println("</response>");
	            out.println("\n\n");
	            out.flush();
	   			return null;
        	}
        	
        	response.setContentType("text/xml");
   			PrintWriter out = response.getWriter();
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            out.println("<response>");
            // NULL marks that no tree file is left for this listing.
            out.println("<fileName>NULL</fileName>");
            out.println("</response>");
            out.println("\n\n");
            out.flush();
            return null;
    	}
        String ifType = (String)request.getAttribute("intfType");
        String templateEnabled = (String)request.getAttribute("templateEnabled");
        String typeName = (String)request.getAttribute("typeName");
        boolean templateActive=templateEnabled.trim().equals("true");
        templateAct= templateActive;
        String prevStatusPoll=(String)request.getAttribute("prevStatusPoll");
        prevTempStatusPoll = prevStatusPoll.trim().equals("true");
        // Saved before the type check so that later submissions, which carry only interface IDs,
        // apply the same template state.
        request.getSession().setAttribute("intfTemplateAct", Boolean.valueOf(templateAct));
        request.getSession().setAttribute("intfTemplatePrevStatusPoll", Boolean.valueOf(prevTempStatusPoll));
        if(ifType == null || (ifType =  ifType.trim()).equals("")){
            request.setAttribute("failure","Invalid request");
            return mapping.findForward("failure");
        }
        request.setAttribute("typeId",ifType);
        request.setAttribute("templateEnabled",templateEnabled);
        request.setAttribute("prevStatusPoll",prevStatusPoll);
        request.setAttribute("typeName",typeName);
        
		Map deviceVsInterfacesMap = null;
		// The flag passed is the inverse of the template state, so the same type yields a
		// different interface set when the template is being enabled or disabled.
		if(templateActive)
			deviceVsInterfacesMap = OpManagerDBUtil.getInstance().getAllInterfacesAndPortsForType(ifType,false);
		else
			deviceVsInterfacesMap = OpManagerDBUtil.getInstance().getAllInterfacesAndPortsForType(ifType,true);
		request.setAttribute("treeStatus", "false");
		// n, count and the new queue are shared instance state, so one listing build runs at a
		// time. The fresh Vector replaces any queue left in the session from an earlier listing.
		synchronized(this){
		n=1;
		count = 0;
		fileNameVect =new Vector();
		request.getSession().setAttribute("intfTemplateFileNameVect", fileNameVect);
		if(deviceVsInterfacesMap != null && !deviceVsInterfacesMap.isEmpty()){//No I18N
			int size = deviceVsInterfacesMap.size();
			int categorycount = size;
			// More than 50 devices means several files. Example with 120 devices: chunks of 50, 50
			// and 20 with headers "1 - 50 of 120", "51 - 100 of 120" and "101 - 120 of 120";
			// exactly 50 devices takes the single-file branch.
			size = size-50;
			if(size > 0){
				// split the devices into tree files of 50 devices each
				HashMap deviceVsInterfacesFiftyMap = new HashMap();
				int i = 1;
				for(Iterator it = deviceVsInterfacesMap.keySet().iterator();it.hasNext();){
					String deviceNam = (String) it.next();
					deviceVsInterfacesFiftyMap.put(deviceNam,deviceVsInterfacesMap.get(deviceNam));
					// i is tested before it is incremented, so the 50th device of a chunk gives 50
					// % 50 == 0 and writes the file; the last key writes whatever remains. Chunk
					// membership follows the map's key order.
					if(i++%50 == 0 || !it.hasNext()){
						String fileName = createXMLForInterfaceListing(deviceVsInterfacesFiftyMap, request,categorycount,templateAct);
						if(!fileNameVect.isEmpty()){
							// Adds the new name after the current last one, keeping files in the
							// order they were written so the head is always the first chunk.
							int lastElemIndex = fileNameVect.indexOf(fileNameVect.lastElement());
							fileNameVect.add(lastElemIndex+1, fileName);
						}else{
							fileNameVect.add(fileName);
						}
						deviceVsInterfacesFiftyMap = new HashMap();
						i = 1;
					}
				}
			}else{
				String fileName = createXMLForInterfaceListing(deviceVsInterfacesMap, request,categorycount,templateAct);
				fileNameVect.add(fileName);
			}
			// treeStatus stays false when the type has no devices, and then no file is queued.
			request.setAttribute("treeStatus", "true");
			request.setAttribute("fileNameVect", fileNameVect);
			request.setAttribute("xmlFileName", (String)fileNameVect.elementAt(0));
		}
		n=1;
		count = 0;
		}
		return mapping.findForward("saveSuccess");
    }
	
	private String createXMLForInterfaceListing(Map deviceVsInterfacesMap, HttpServletRequest request,int categorycount,boolean templateAct) throws Exception{
		// Builds one tree file for the given devices and returns only its bare name; removeXmlFile
		// rebuilds the full path from the same temp folder. The header range comes from the shared
		// n and count, so calls must run in chunk order under the lock.
		int allDevicesCount = deviceVsInterfacesMap.size();
		String countString=new String();

		count+=allDevicesCount;
		countString =n+" - "+count+" of "+categorycount;
		n+=50;
   		String xmlFileName = "IntfTree"+k +System.currentTimeMillis()+".xml";
   		String xmlFileLocation = NmsUtil.AIM_ROOT + "temp";
   		String xmlFile = xmlFileLocation + File.separator + xmlFileName;
   		// The file is opened before the DOM is built; if building or writing throws, the finally
   		// block closes it, deletes the partial file and lets the exception reach execute.
   		OutputStream outStream = new FileOutputStream(xmlFile);
   		boolean written = false;
   		try{
   		DocumentBuilderFactory  documentBuilderFactory = DocumentBuilderFactory.newInstance();
   		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
   		Document document = documentBuilder.newDocument();
   		Element root = document.createElement("tree");
   		root.setAttribute("id","0");
   		document.appendChild(root);
   		Element elm1 = document.createElement("item");
   		elm1.setAttribute("open", "1");
   		elm1.setAttribute("call", "1");
   		elm1.setAttribute("select", "1");
   		elm1.setAttribute("checked", "1");
   		// The top Devices node gets no moid, so its id becomes the name Devices; addToelement also
   		// sets its checked attribute to 1.
   		addToelement("Devices","Devices ("+countString+")",root,elm1,null,"true");
   		Iterator ite= deviceVsInterfacesMap.keySet().iterator();
   		while(ite.hasNext()){
   			String deviceName =(String)ite.next();
   			LinkedHashMap intfMap = (LinkedHashMap)deviceVsInterfacesMap.get(deviceName);
   			Element newElement = document.createElement("item");
   			Iterator iter = intfMap.keySet().iterator();
   			addToelement(deviceName,deviceName+"("+intfMap.size()+")",elm1,newElement,null,"true");
   			while(iter.hasNext()){
   				String intfName = (String)iter.next();
   				Properties ifProps = (Properties) intfMap.get(intfName);
   				String moid =ifProps.getProperty("moid");
   				String displayName =ifProps.getProperty("displayName");
   				String managed =new String();
   				
   				// When enabling, each interface's checkbox follows its own checked property; when
   				// disabling, every interface starts checked.
   				if(templateAct)
   					managed = ifProps.getProperty("checked");
   				else
   					managed = "true";
   					
   				Element intfElement = document.createElement("item");
   				addToelement(intfName,displayName,newElement,intfElement,moid,managed);
   			}
   		}
   		k++;
   		TransformerFactory transformerFactory =TransformerFactory.newInstance();
   		Transformer transformer =transformerFactory.newTransformer();
   		DOMSource source = new DOMSource(document);
   		StreamResult result = new StreamResult(outStream);
   		transformer.transform(source, result);
   		outStream.flush();
   		written = true;
   		}finally{
   		outStream.close();
   		if(!written){
   			new File(xmlFile).delete();
   		}
   		}
   		return xmlFileName;
	}
	
	/**
	 * This method is used to add the details of an interface to the xml which will be parsed by dhtml
	 * tree to display in the interface.
	 * @param name -- name of the item, used as id when no moid is given
	 * @param displayName -- interface display name
	 * @param parent -- parent to which the item is to be added
	 * @param child -- element to which the details of an interface are added and ultimately added to parent
	 * @param moid -- moid value of the interface
	 * @param managed -- interface is managed or not
	 */
	public void addToelement(String name, String displayName, Element parent, Element child, String moid, String managed){
		
		// Interface items take the moid as their id, so the IDs the tree submits back match the
		// IDs looked up by getMODetailsForIDs; device nodes fall back to their name.
		if(moid != null){
			child.setAttribute("id",moid);
		}else{
			child.setAttribute("id",name);
		}
		
		child.setAttribute("name",name);
		// Angle brackets in the display name are replaced with entity text before being stored in
		// the attribute.
		child.setAttribute("text",displayName.replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
		// Any casing of true gives 1; every other value leaves the checkbox empty.
		if(managed.equalsIgnoreCase("true")){
			child.setAttribute("checked","1");
		}else{
			child.setAttribute("checked","");
		}
		child.setAttribute("im0","books_close.gif");
		child.setAttribute("im1","tombs.gif");
		child.setAttribute("im2","tombs.gif");
		parent.appendChild(child);
	}
	/**
	 * This method is used remove the already used xml file.
	 * @param xmlFileName -- xml file name to be removed
	 */
	
	private void removeXmlFile(String xmlFileName){
		// Deletes only a file that exists and is writable; otherwise, or if delete fails, it logs
		// to stderr and returns without throwing, so the caller always goes on to reply.
		boolean success =false;
    	String xmlFileLocation = NmsUtil.AIM_ROOT + "temp";
    	File f = new File(xmlFileLocation + File.separator + xmlFileName);
    	if(f.exists() && f.canWrite()){
			success = f.delete();
		}
    	if (!success){
    		System.err.println(" The file " + xmlFileName + " under " + xmlFileLocation + " doesn't exist or cannot be deleted ");
    	}
	}
	
	/**
	 * Makes the interface's IntfMonitorValues row match the template's and returns whether intfDO
	 * changed. A template without the row removes the interface's row; an interface without one
	 * gets a copy. Errors are printed and the current result is returned.
	 */
	private boolean compareAndSaveIntervalData(Long intfId, DataObject intfDO, DataObject ifTypeDO, String intfName){
		boolean toRet = false;
		try{
			Row intfRow = intfDO.getRow("IntfMonitorValues");
			Row ifTypeRow = ifTypeDO.getRow("IntfMonitorValues");
			
			if(ifTypeRow == null){
				if(intfRow != null){
					intfDO.deleteRow(intfRow);
					return true;
				}
				return toRet;
			}
			Long pollInterval = (Long) ifTypeRow.get("POLLINTERVAL");
			Long failureThreshold = (Long) ifTypeRow.get("FAILURETHRESHOLD");
			// A newly added row returns at once, so the interface's PolledData is not modified on
			// this path.
			if(intfRow == null){
				Row rowToAdd = new Row("IntfMonitorValues");
				rowToAdd.set("ID", intfId);
				rowToAdd.set("POLLINTERVAL", pollInterval);
				rowToAdd.set("FAILURETHRESHOLD", failureThreshold);
				intfDO.addRow(rowToAdd);
				return true;
			}
			boolean pollIntrvlChanged = !intfRow.get("POLLINTERVAL").equals(pollInterval);
			boolean failureThreshChanged = !intfRow.get("FAILURETHRESHOLD").equals(failureThreshold);
			
			// Existing polls must follow the new values too: every PolledData whose parentObj is
			// the interface name gets the template period and failure threshold. Example: stored
			// interval 300, template 600, so each poll is modified and the row updated, returning
			// true.
			if(pollIntrvlChanged || failureThreshChanged){
				PollAPI pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");
	            Properties pollProps = new Properties();
	            pollProps.setProperty("parentObj", intfName);
	            Vector pds = pollAPI.getObjects("PolledData", pollProps);
	            Enumeration en = pds.elements();
	            while (en.hasMoreElements()) {
	                PolledData pData = (PolledData) en.nextElement();
	                pData.setPeriod(pollInterval.intValue());
	                pData.setFailureThreshold(failureThreshold.intValue());
	                pData.setWebNMS(null);
	                pData.setOwnerName(null);
	                pollAPI.modifyPoll(pData, false);
	            }
			}
			if(pollIntrvlChanged){
				intfRow.set("POLLINTERVAL", pollInterval);
				intfDO.updateRow(intfRow);
				toRet = true;
			}
			if(failureThreshChanged){
				intfRow.set("FAILURETHRESHOLD", failureThreshold);
				intfDO.updateRow(intfRow);
				toRet = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return toRet;
	}
	
	/**
	 * Same scheme for one threshold table: deletes, adds or updates the interface's row to match
	 * the template's threshold value, rearm value and threshold type, and reports whether intfDO
	 * changed.
	 */
	private boolean compareAndSaveThresholdValues(Long intfId, DataObject intfDO, DataObject ifTypeDO, String tableName){
		boolean toRet = false;
		try{
			Row intfRow = intfDO.getRow(tableName);
			Row ifTypeRow = ifTypeDO.getRow(tableName);
			
			if(ifTypeRow == null){
				if(intfRow != null){
					intfDO.deleteRow(intfRow);
					return true;
				}
				return toRet;
			}
			Float threshold = (Float) ifTypeRow.get("THRESHOLDVALUE");
			Float rearm = (Float) ifTypeRow.get("REARMVALUE");
			String thCondition = (String) ifTypeRow.get("THRESHOLDTYPE");
			if(intfRow == null){
				Row rowToAdd = new Row(tableName);
				rowToAdd.set("ID", intfId);
				rowToAdd.set("THRESHOLDVALUE", threshold);
				rowToAdd.set("REARMVALUE", rearm);
				rowToAdd.set("THRESHOLDTYPE", thCondition);
				intfDO.addRow(rowToAdd);
				return true;
			}
			// Each column is compared on its own, so any single differing value marks the row
			// updated.
			if(!intfRow.get("THRESHOLDVALUE").equals(threshold)){
				intfRow.set("THRESHOLDVALUE", threshold);
				intfDO.updateRow(intfRow);
				toRet = true;
			}
			if(!intfRow.get("REARMVALUE").equals(rearm)){
				intfRow.set("REARMVALUE", rearm);
				intfDO.updateRow(intfRow);
				toRet = true;
			}
			if(!intfRow.get("THRESHOLDTYPE").equals(thCondition)){
				intfRow.set("THRESHOLDTYPE", thCondition);
				intfDO.updateRow(intfRow);
				toRet = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return toRet;
	}
	
	/**
	 * Gathers all four row comparisons into the interface's DataObject and writes it once, only
	 * when something changed.
	 */
	private void updateValuesForTopo(Long intfId, DataObject ifTypeDO, String intfName){
		try{
			DataObject intfDO = IntfTemplatesDBUtil.getInstance().getInterfaceTemplateDOForInterface(intfId);
			intfDO.getRow("MANAGEDOBJECTID");
			
			boolean updateInDB = compareAndSaveIntervalData(intfId, intfDO, ifTypeDO, intfName);
			// The call is placed before || updateInDB so every table is compared even after an
			// earlier one reported a change; reversed, short-circuiting would skip the rest.
			updateInDB = compareAndSaveThresholdValues(intfId, intfDO, ifTypeDO, "IntfUtilThreshold") || updateInDB;
			updateInDB = compareAndSaveThresholdValues(intfId, intfDO, ifTypeDO, "IntfErrorThreshold") || updateInDB;
			updateInDB = compareAndSaveThresholdValues(intfId, intfDO, ifTypeDO, "IntfDiscThreshold") || updateInDB;
			if(updateInDB){
				// The copy is taken before DataAccess.update so sendUpdateDO receives the changed
				// rows as they were before the update call.
				DataObject cloneDO = (DataObject) intfDO.clone();
				DataAccess.update(intfDO);
				IntfTemplatesDBUtil.getInstance().sendUpdateDO(cloneDO, 338);	
			}
		}catch(Exception e){
			e.printStackTrace();
			// Wrapping in an unchecked exception lets the failure escape execute, which stops
			// processing the remaining interfaces.
			throw new RuntimeException(e);
		}
	}
}
