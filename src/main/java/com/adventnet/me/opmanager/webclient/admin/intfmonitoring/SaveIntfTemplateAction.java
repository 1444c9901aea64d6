/*
 * Applies an interface-type template to the interfaces ticked in a tree the client submits as XML.
 * execute parses the tree into interface names, looks each one up through TopoAPI, sets its
 * managed flag from the template's enabled flag and its parent's state, applies the type's
 * status-poll flag and saves it. updateValuesForTopo then copies the template's poll interval,
 * failure threshold and three threshold tables onto that interface's stored data, and writes and
 * broadcasts only when something changed. Last, the submitted XML file is deleted if it sits
 * directly in the temp directory.
 */
package com.adventnet.me.opmanager.webclient.admin.intfmonitoring;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.extranet.utils.server.SAXErrorHandler;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SaveIntfTemplateAction extends Action{

	/**
	 * Each interface is saved inside the loop, so if a later name is missing or throws, the
	 * earlier interfaces stay updated while the user still gets a "failureMssg" forward with a
	 * localized error.
	 */
	public ActionForward execute(ActionMapping mapping ,ActionForm form, HttpServletRequest request,HttpServletResponse response ){
		try{
			DynaValidatorForm dynaBean=(DynaValidatorForm)form;
			String xmlTree=(String)dynaBean.get("xmlTreeString");
			ArrayList intfList=null;
			if(xmlTree!=null)
				intfList=parseXmlStringFromTree(xmlTree);
			SnmpInterface intfObj=null;
			ManagedObject parentObj=null;
			TopoAPI tApi=(TopoAPI)OpManagerServerUtil.getAPI("TopoAPI");
			Long ifType=new Long(request.getParameter("typeId"));
			// Only the exact text "true" after trimming enables the template; "True" or "yes"
			// counts as disabled.
			boolean templateActive=((String)dynaBean.get("templateEnabled")).trim().equals("true");
			// The template data and status-poll flag are read once per request and shared by every
			// interface in the list.
			DataObject ifTypeDO=IntfTemplatesDBUtil.getInstance().getInterfaceTemplatesDOForTypeId(ifType);
			boolean statusPollStatus=IntfTemplatesDBUtil.getInstance().getStatusPollForTypeId(ifType);
			int intfListSize=intfList.size();
			for(int i=0;i<intfListSize;i++){
				String intfName=(String)intfList.get(i);
				// The tree item's id attribute is used as the topology name.
				intfObj=(SnmpInterface)tApi.getByName(intfName);
				if(intfObj==null){
					request.setAttribute("error",NmsUtil.GetString("webclient.admin.intf.notpresent")+" "+intfName);
					return mapping.findForward("failureMssg");
				}
				String parentName=intfObj.getParentNode();
				parentObj=null;
				if(parentName!=null)
					parentObj=tApi.getByName(parentName);
				// Disabling touches only interfaces that are managed now, and also drops their
				// template data. Enabling needs an unmanaged interface whose parent exists and is
				// managed. For example, with an unmanaged parent the interface stays unmanaged but
				// still gets the status-poll flag and template values.
				if(!templateActive){
					if(intfObj.getManaged()){
						intfObj.setManaged(templateActive);
						IntfTemplatesDBUtil.getInstance().removeAllTemplateDataForInterface(intfName);
					}
				}else{
					if(!intfObj.getManaged() && parentObj!=null && parentObj.getManaged()){
						intfObj.setManaged(templateActive);
						IntfTemplatesDBUtil.getInstance().addPollForInterface(intfObj);
					}
				}
				intfObj.setStatusPollEnabled(statusPollStatus);
				tApi.updateObject(intfObj,false,false);
				updateValuesForTopo(new Long(intfObj.getMoID()), ifTypeDO,intfName);
			}
			// This is reached only after every interface succeeds, so a failed request leaves the
			// XML file in place.
			removeXmlFile(dynaBean,request);
			return mapping.findForward("success");
		}catch(Exception e){
			e.printStackTrace();
			request.setAttribute("error",NmsUtil.GetString("webclient.admin.intf.unabletoupdate"));
			return mapping.findForward("failureMssg");
		}
	}


	/**
	 * The four compare calls are combined with |=, which always evaluates its right side, so every
	 * table is synced even after an earlier one reports a change. The copy made before
	 * DataAccess.update is the one passed to sendUpdateDO. Any failure becomes a RuntimeException,
	 * so the caller's catch reports the request as failed.
	 */
	private void updateValuesForTopo(Long intfId,DataObject ifTypeDO,String intfName){
		try{
			boolean updateInDB=false;
			DataObject intfDO=IntfTemplatesDBUtil.getInstance().getInterfaceTemplateDOForInterface(intfId);
			intfDO.getRow("MANAGEDOBJECTID");
			updateInDB=compareAndSaveIntervalData(intfId,intfDO,ifTypeDO,intfName);
			updateInDB|=compareAndSaveThresholdValues(intfId,intfDO,ifTypeDO,"IntfUtilThreshold");
			updateInDB|=compareAndSaveThresholdValues(intfId,intfDO,ifTypeDO,"IntfErrorThreshold");
			updateInDB|=compareAndSaveThresholdValues(intfId,intfDO,ifTypeDO,"IntfDiscThreshold");
			if(updateInDB){
				final DataObject cloneDo=(DataObject)intfDO.clone();
				DataAccess.update(intfDO);
				IntfTemplatesDBUtil.getInstance().sendUpdateDO(cloneDo,338);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * There are three cases. If the template has no row, the interface row is deleted. If the
	 * interface has no row, one is added with the template values. If both have rows, each field
	 * is compared. When either value differs, every PolledData whose parentObj is this interface
	 * gets the new period and failure threshold through modifyPoll. For example, interface 300/2
	 * against template 300/3 changes only FAILURETHRESHOLD and returns true. An exception is
	 * printed and the flag gathered so far is returned.
	 */
	private boolean compareAndSaveIntervalData(Long intfId,DataObject intfDO,DataObject ifTypeDO,String intfName){
		boolean toRet=false;
		try{
			Row intfRow=intfDO.getRow("IntfMonitorValues");
			Row ifTypeRow=ifTypeDO.getRow("IntfMonitorValues");
			if(ifTypeRow==null){
				if(intfRow!=null){
					intfDO.deleteRow(intfRow);
					return true;
				}
				return false;
			}
			Long pollInterval=(Long)ifTypeRow.get("POLLINTERVAL");
			Long failureThreshold=(Long)ifTypeRow.get("FAILURETHRESHOLD");
			if(intfRow!=null){
				boolean pollIntrvlChanged=!intfRow.get("POLLINTERVAL").equals(pollInterval);
				boolean failureThreshChanged=!intfRow.get("FAILURETHRESHOLD").equals(failureThreshold);
				if(pollIntrvlChanged || failureThreshChanged){
					final PollAPI pollAPI=(PollAPI)NmsUtil.getAPI("PollAPI");
					Properties pollProps=new Properties();
					pollProps.setProperty("parentObj",intfName);
					Vector pds=pollAPI.getObjects("PolledData",pollProps);
					Enumeration en=pds.elements();
					while(en.hasMoreElements()){
						final PolledData pData=(PolledData)en.nextElement();
						pData.setPeriod(pollInterval.intValue());
						pData.setFailureThreshold(failureThreshold.intValue());
						pData.setWebNMS(null);
						pData.setOwnerName(null);
						pollAPI.modifyPoll(pData,false);
					}
				}
				// A change to the interval alone falls through to return toRet, which is now true.
				if(pollIntrvlChanged){
					intfRow.set("POLLINTERVAL",pollInterval);
					intfDO.updateRow(intfRow);
					toRet=true;
				}
				if(failureThreshChanged){
					intfRow.set("FAILURETHRESHOLD",failureThreshold);
					intfDO.updateRow(intfRow);
					return true;
				}
			}else{
				Row rowToAdd=new Row("IntfMonitorValues");
				rowToAdd.set("ID",intfId);
				rowToAdd.set("POLLINTERVAL",pollInterval);
				rowToAdd.set("FAILURETHRESHOLD",failureThreshold);
				intfDO.addRow(rowToAdd);
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return toRet;
	}

	/**
	 * Same three-case sync as the interval data, but for a threshold table's THRESHOLDVALUE and
	 * REARMVALUE Floats, with no changes to polled data. Float.equals treats 80.0 and 80.0 as
	 * equal, so unchanged values leave the row alone.
	 */
	private boolean compareAndSaveThresholdValues(Long intfId,DataObject intfDO,DataObject ifTypeDO,String tableName){
		boolean toRet=false;
		try{
			Row intfRow=intfDO.getRow(tableName);
			Row ifTypeRow=ifTypeDO.getRow(tableName);
			if(ifTypeRow==null){
				if(intfRow!=null){
					intfDO.deleteRow(intfRow);
					return true;
				}
				return false;
			}
			Float threshold=(Float)ifTypeRow.get("THRESHOLDVALUE");
			Float rearm=(Float)ifTypeRow.get("REARMVALUE");
			if(intfRow!=null){
				if(!intfRow.get("THRESHOLDVALUE").equals(threshold)){
					intfRow.set("THRESHOLDVALUE",threshold);
					intfDO.updateRow(intfRow);
					toRet=true;
				}
				if(!intfRow.get("REARMVALUE").equals(rearm)){
					intfRow.set("REARMVALUE",rearm);
					intfDO.updateRow(intfRow);
					return true;
				}
			}else{
				Row rowToAdd=new Row(tableName);
				rowToAdd.set("ID",intfId);
				rowToAdd.set("THRESHOLDVALUE",threshold);
				rowToAdd.set("REARMVALUE",rearm);
				intfDO.addRow(rowToAdd);
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return toRet;
	}

	
	/**
	 * Parse errors go to SAXErrorHandler and any exception propagates to execute. Only element
	 * children of the root are walked, so text and whitespace nodes between them are ignored.
	 */
	private ArrayList parseXmlStringFromTree(String xmlTree) throws Exception{
		ArrayList intfList=new ArrayList();
		DocumentBuilderFactory dbfactory=DocumentBuilderFactory.newInstance();
		// the tree comes from the client, so external entities are not resolved
		dbfactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
		dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		dbfactory.setXIncludeAware(false);
		dbfactory.setExpandEntityReferences(false);
		DocumentBuilder builder=dbfactory.newDocumentBuilder();
		builder.setErrorHandler(new SAXErrorHandler());
		Document doc=builder.parse(new InputSource(new StringReader(xmlTree)));
		Element root=doc.getDocumentElement();
		root.normalize();
		NodeList dList=root.getChildNodes();
		int rootLength=dList.getLength();
		Node allDevicesNode=null;
		for(int i=0;i<rootLength;i++){
			allDevicesNode=dList.item(i);
			if(allDevicesNode.getNodeType()==Node.ELEMENT_NODE){
				populateTreeData((Element)allDevicesNode,intfList);
			}
		}
		return intfList;
	}

	private void populateTreeData(Element allDevicesNode,ArrayList intfList){
		// getElementsByTagName returns every descendant "item", not just direct children. An item
		// nested below others is therefore reached from each ancestor item too.
		NodeList deviceNode=allDevicesNode.getElementsByTagName("item");
		int length=deviceNode.getLength();
		for(int i=0;i<length;i++){
	                Node intfNode=deviceNode.item(i);
	                if(intfNode.getNodeType()==Node.ELEMENT_NODE){
	                        populateDeviceData((Element)intfNode,intfList);
	                }
		}
	}

	private void populateDeviceData(Element interfaceNode,ArrayList intfList){
		// This call also matches all descendant "item" elements, so a deeper item can be passed to
		// populateInterfaceData more than once, and its id added each time.
		NodeList intfNode=interfaceNode.getElementsByTagName("item");
		int length=intfNode.getLength();
		Node nextNode=null;
		for(int i=0;i<length;i++){
			nextNode=intfNode.item(i);
			if(nextNode.getNodeType()==Node.ELEMENT_NODE){
				populateInterfaceData((Element)nextNode,intfList);
			}
		}
	}
	
	private void populateInterfaceData(Element ifNode,ArrayList intfList){
		// getAttribute returns an empty string when the attribute is absent, so unchecked or
		// unmarked items are skipped. A value of " 1 " trims to 1 and is added. A non-numeric
		// value throws NumberFormatException up to execute's catch.
		String checked=ifNode.getAttribute("checked").trim();
		if(checked!=null && !checked.equals("")){
			if(Integer.parseInt(checked)==1){
				intfList.add(ifNode.getAttribute("id"));
			}
		}
	}

	private void removeXmlFile(DynaValidatorForm dynaBean,HttpServletRequest request){
		boolean success=false;
		String xmlFileName=(String)dynaBean.get("xmlFileName");
		String xmlFileLocation=(String)dynaBean.get("xmlFileLocation");
		// The location and name come from the form; the resolved path is checked below before
		// anything is deleted.
		File f=new File(xmlFileLocation+java.io.File.separator+xmlFileName).getAbsoluteFile();
		File temp=new File(NmsUtil.AIM_ROOT+"temp").getAbsoluteFile();
		// Deletion happens only when the file exists, is writable, and its normalized parent
		// equals the normalized temp directory. For example, the name "tree.xml" under temp is
		// deleted, but "../x.xml" normalizes to a parent of the application root and is kept.
		if(f.exists() && f.canWrite() && temp.toPath().normalize().equals(f.toPath().normalize().getParent())){
			success=f.delete();
		}
		if(!success){
		System.err.println(" The file "+xmlFileName +" under "+ xmlFileLocation+" doesn't exist or cannot be deleted ");
		}
	}
}
