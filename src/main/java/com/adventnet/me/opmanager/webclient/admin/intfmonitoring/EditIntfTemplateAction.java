/*
 * Loads one interface type's monitoring template into an edit form, or saves the edited form back
 * to the database. execute reads and checks typeId and puts the delete permission and apply-to-all
 * choice on the request. It then branches on the "operation" parameter. "save" either deletes
 * every template row for the type, when the template checkbox is off, or calls
 * compareAndSaveFormData. Any other value fills the form through showValuesInEditForm from stored
 * values and defaults. compareAndSaveFormData fetches one DataObject, lets each helper add, update
 * or delete rows in it and report a change, then writes it once and refreshes OID data.
 */
package com.adventnet.me.opmanager.webclient.admin.intfmonitoring;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.nms.topodb.FoundFilterList;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class EditIntfTemplateAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		DynaValidatorForm  intfForm  = (DynaValidatorForm) form;
		String typeIdStr = (String) intfForm.get("typeId");
		String operation = request.getParameter("operation");
		// True only when selectType is exactly "applyToAll"; any other value counts as false.
		boolean applyToAll = (intfForm.get("selectType")).equals("applyToAll");

		Properties props = null;


		
		// The trimmed value is assigned back, so the request attribute and the Long parse below
		// both use the trimmed text; a missing or blank typeId ends here with a failure forward.
		if (typeIdStr == null || (typeIdStr=typeIdStr.trim()).equals("")){
			request.setAttribute("failure","Invalid request");
			return mapping.findForward("failure");
		}

		request.setAttribute("intfType",typeIdStr);
		Long typeId = new Long(typeIdStr);
		
		/* Checking delete permission for the user */
		HttpSession session = request.getSession();
		String userName = (String)session.getAttribute("userName"); 
		String domainName = (String)session.getAttribute("domainName");
		String authorization = "Delete Object";
		// The result is passed to the view as the string "true" or "false".
		boolean isAuth = GenericUtility.isAuthorized(userName,domainName,authorization);
		request.setAttribute("authorize",(isAuth+""));

		request.setAttribute("applyToAll",applyToAll);

		// The operation is trimmed and compared case-insensitively, so " SAVE " also takes the
		// save path; a missing operation loads the form instead.
		if(operation != null &&  operation.trim().equalsIgnoreCase("save")) {
			// A ticked HTML checkbox submits "on", so any other value, including an empty string,
			// means unticked.
			boolean templ = (intfForm.get("intfEnabled")).equals("on");
			//the previous status is passed on as a request attribute
			request.setAttribute("templatePrevStatus",(String)intfForm.get("templatePrevStatus"));
			request.setAttribute("typeName",(String)intfForm.get("typeName"));
			request.setAttribute("templateEnabled",Boolean.toString(templ));
			boolean statusPoll = (intfForm.get("statusPoll")).equals("on");
			request.setAttribute("prevStatusPoll",Boolean.toString(statusPoll));
			// With the template disabled, every table for the type is cleared straight in the
			// database and the form's threshold sections are ignored.
			if(!templ) {
				removeAllFormData(typeId);
				return mapping.findForward("saveSuccess");
			}
			try {
				// Any failure inside arrives wrapped in a RuntimeException, which is what this
				// catch turns into the failure forward.
				compareAndSaveFormData(typeId,intfForm);
			} catch (RuntimeException e) {
				request.setAttribute("failure","Unable to save template changes");
				return mapping.findForward("failure");
			}
			return mapping.findForward("saveSuccess");
		}
		
		try {
			Properties defaultProps = IntfTemplatesDBUtil.getInstance().getDefaultDataForTypeId(typeId);
			DataObject dataObj = IntfTemplatesDBUtil.getInstance().getInterfaceTemplatesDOForTypeId(typeId);
			Map intfTypeMap = IntfTemplatesDBUtil.getInstance().extractValuesFromInterfaceTemplatesDO(dataObj);
			// The extracted map is keyed by the Long typeId; for an unknown type this is null and
			// the next call throws, which the catch below turns into "Invalid request".
			Properties intfProps = (Properties) intfTypeMap.get(typeId);
			showValuesInEditForm(intfProps,defaultProps,intfForm,request);
			// The two arrays are parallel: the label at index i pairs with the value at the same
			// index, for example ">=" with "maxequal".
			String []thConditions = {">=", "<=", ">", "<"};
			intfForm.set("thCondition",thConditions);
			String []thConditionVal = {"maxequal", "minequal", "max", "min"};
			intfForm.set("thConditionVal",thConditionVal);
			request.setAttribute("typeName",intfProps.getProperty("ifName"));
			String statusPoll = String.valueOf(IntfTemplatesDBUtil.getInstance().getStatusPollForTypeId(typeId));
			request.setAttribute("prevStatusPoll",statusPoll);
			intfForm.set("statusPoll",statusPoll);
			intfForm.set("typeName",intfProps.getProperty("ifName"));
			// statusPollFT must be stored as an integer string; a missing or non-numeric value
			// throws NumberFormatException and ends in the failure forward.
			intfForm.set("statusPollFT", Integer.parseInt(intfProps.getProperty("statusPollFT")));
			String templateShowMode = request.getParameter("showMode");
				// A showMode parameter is remembered in the session so that later requests without
				// it, such as the template list, reuse the same mode.
				if(templateShowMode != null) {
					request.getSession().setAttribute("interfaceTemplateMode", templateShowMode);
				} else {
					templateShowMode = (String) request.getSession().getAttribute("interfaceTemplateMode");
				}
		} catch (Exception e) {
			e.printStackTrace();
			request.setAttribute("failure","Invalid request");
			return mapping.findForward("failure");
		}
		
		return mapping.findForward("success");
	}

	/**
	 * Fills each form section from stored values when present, otherwise from the type's defaults,
	 * and sets the matching enable flag to "true" or "false". The interval section counts as
	 * enabled if either stored value exists; each threshold section needs both its threshold and
	 * rearm values.
	 */
	private void showValuesInEditForm(Properties intfProps, 
			Properties defaultProps,DynaValidatorForm intfForm,
			HttpServletRequest request) {
		String pollInterval = intfProps.getProperty("pollInterval");
		String failureThreshold = intfProps.getProperty("failureThreshold");
		if(pollInterval == null && failureThreshold == null) {
			intfForm.set("intfEnabled","false");
			// templatePrevStatus mirrors intfEnabled so the save request can report the status the
			// template had before editing.
			intfForm.set("templatePrevStatus","false");
			intfForm.set("pollInterval",defaultProps.getProperty("pollInterval"));
			intfForm.set("failureThreshold",defaultProps.getProperty("failureThreshold"));
		} else {
			intfForm.set("intfEnabled","true");
			intfForm.set("templatePrevStatus","true");
			intfForm.set("pollInterval",pollInterval);
			intfForm.set("failureThreshold",failureThreshold);
		}
		// Example: a stored utilThreshold with no utilRearm shows the section unchecked and filled
		// with defaults.
		if(intfProps.getProperty("utilRearm") == null || intfProps.getProperty("utilThreshold") == null) {
			intfForm.set("enableIntfUtilTemplate","false");
			intfForm.set("utilThreshold", defaultProps.getProperty("utilThreshold"));
			intfForm.set("utilRearm", defaultProps.getProperty("utilRearm"));
			intfForm.set("utilCondition",defaultProps.getProperty("utilThType"));
		} else {
			intfForm.set("enableIntfUtilTemplate","true");
			intfForm.set("utilThreshold", intfProps.getProperty("utilThreshold"));
			intfForm.set("utilRearm", intfProps.getProperty("utilRearm"));
			intfForm.set("utilCondition",intfProps.getProperty("utilThType"));
		}

		if(intfProps.getProperty("errorRearm") == null || intfProps.getProperty("errorThreshold") == null) {
			intfForm.set("enableIntfErrorTemplate","false");
			intfForm.set("errorThreshold", defaultProps.getProperty("errorThreshold"));
			intfForm.set("errorRearm", defaultProps.getProperty("errorRearm"));
			intfForm.set("errorCondition",defaultProps.getProperty("errorThType"));
		} else {
			intfForm.set("enableIntfErrorTemplate","true");
			intfForm.set("errorThreshold", intfProps.getProperty("errorThreshold"));
			intfForm.set("errorRearm", intfProps.getProperty("errorRearm"));
			intfForm.set("errorCondition",intfProps.getProperty("errorThType"));
		}


		if(intfProps.getProperty("discRearm") == null || intfProps.getProperty("discThreshold") == null) {
			intfForm.set("enableIntfDiscTemplate","false");
			intfForm.set("discThreshold", defaultProps.getProperty("discThreshold"));
			intfForm.set("discRearm", defaultProps.getProperty("discRearm"));
			intfForm.set("discCondition",defaultProps.getProperty("discThType"));
		} else {
			intfForm.set("enableIntfDiscTemplate","true");
			intfForm.set("discThreshold", intfProps.getProperty("discThreshold"));
			intfForm.set("discRearm", intfProps.getProperty("discRearm"));
			intfForm.set("discCondition",intfProps.getProperty("discThType"));
		}
		return;
	}

	/* Compares the form values with the stored template data for typeId
	 * and writes the changes to the database.
	 */
	public void compareAndSaveFormData(Long typeId,DynaValidatorForm intfForm) {
		try {
			// Every helper below changes only this in-memory DataObject; nothing reaches the
			// database until DataAccess.update.
			DataObject dataObj = IntfTemplatesDBUtil.getInstance().getInterfaceTemplatesDOForTypeId(typeId);
			boolean updateInDB = compareAndSaveIntervalData(dataObj,intfForm,typeId);
			// The helper call comes before "|| updateInDB" so that it always runs; with the
			// operands swapped, a true flag would short-circuit and skip the later sections.
			updateInDB = compareAndSaveThresholdValues(dataObj, intfForm,typeId,
					"IntfUtilThreshold",
					"enableIntfUtilTemplate",
					"utilThreshold",
					"utilRearm",
					"utilCondition") || updateInDB;
			updateInDB = compareAndSaveThresholdValues(dataObj, intfForm,typeId,
					"IntfErrorThreshold",
					"enableIntfErrorTemplate",
					"errorThreshold",
					"errorRearm",
					"errorCondition") || updateInDB;
			updateInDB = compareAndSaveThresholdValues(dataObj, intfForm,typeId,
					"IntfDiscThreshold",
					"enableIntfDiscTemplate",
					"discThreshold",
					"discRearm",
					"discCondition") || updateInDB;
			// The six-argument overload only adds or removes an IntfStatusPollEntry row keyed by
			// typeId, driven by the statusPoll checkbox.
			updateInDB = compareAndSaveThresholdValues(dataObj, intfForm,typeId,
					"IntfStatusPollEntry",
					"statusPoll",
					"id") || updateInDB;
			// The write happens only when some helper reported a change, while the OID refresh
			// below runs on every successful save.
			if (updateInDB == true) {
				DataAccess.update(dataObj);
			}
			(new FoundFilterList()).refreshOIDData();
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapping in an unchecked exception lets execute catch it and show the failure page.
			throw new RuntimeException(e);
		}
		return;
	}
	
	/**
	 * Returns true after deleting or adding the IntfMonitorValues row, and whenever the template
	 * is enabled and the row exists, even if the values match. Any exception, such as a
	 * non-numeric pollInterval, is printed and yields false.
	 */
	private boolean compareAndSaveIntervalData(DataObject dataObj,DynaValidatorForm intfForm,Long typeId){
		try{
			Row pollRow = dataObj.getRow("IntfMonitorValues");
			//if the Global Template checkbox is not checked
			if(!(intfForm.get("intfEnabled")).equals("on")){
				//Means the row has existed and has been removed
				if(pollRow !=  null){
					dataObj.deleteRow(pollRow);
					return(true);
				}else{//Row has not existed and has not been removed.
					return(false);
				}
			}
			
			
			//Global template checkbox is checked.
			Long pollInterval = new Long(((String)intfForm.get("pollInterval")).trim()),
			failureThreshold = new Long(((String)intfForm.get("failureThreshold")).trim());
			// The form property must hold an Integer for this unboxing cast.
			int statusPollFT = (Integer)intfForm.get("statusPollFT");
			Row intfRow = dataObj.getRow("InterfaceDefinitionTemplate");
			if(intfRow != null){
				// STATUSPOLLFT is written whenever the definition row exists, whether or not the
				// polling values change.
				intfRow.set("STATUSPOLLFT",statusPollFT);
				dataObj.updateRow(intfRow);
			}
			//row was not there and has been added
			if(pollRow == null){
				Row rowToAdd = new Row("IntfMonitorValues");
				rowToAdd.set("ID",typeId);
				rowToAdd.set("POLLINTERVAL",pollInterval);
				rowToAdd.set("FAILURETHRESHOLD",failureThreshold);
				dataObj.addRow(rowToAdd);
				return(true);
			}
			
			//row was there and has been edited
			if(!(pollRow.get("POLLINTERVAL")).equals(pollInterval))
			{
				pollRow.set("POLLINTERVAL",pollInterval);
				dataObj.updateRow(pollRow);
			}
			if(!(pollRow.get("FAILURETHRESHOLD")).equals(failureThreshold))
			{
				pollRow.set("FAILURETHRESHOLD",failureThreshold);
				dataObj.updateRow(pollRow);
			}
			return(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		return(false);
	}
	
	
	
	/**
	 * With the checkbox off, deletes an existing threshold row; with it on, adds a row or updates
	 * only the columns that differ. Returns true only when a row was deleted, added or changed. A
	 * parse failure is printed and returns the flag as it stood.
	 */
	private boolean compareAndSaveThresholdValues(DataObject dataObj, 
			DynaValidatorForm intfForm,Long typeId,
			String tableName,String checkBoxVar,String thresholdVar,
			String rearmVar, String thCondition) {
		boolean toRet = false;
		try {
			Row thRow = dataObj.getRow(tableName);
			if (!(intfForm.get(checkBoxVar)).equals("on")) {
				if (thRow != null) {
					dataObj.deleteRow(thRow);
					return true;
				}
				return false;
			}
					
			// Example: "80 " trims to "80" and parses to Float 80.0, which equals a stored Float
			// 80.0, so that column counts as unchanged.
			Float utilThreshold = new Float(((String) intfForm.get(thresholdVar)).trim()),
			utilRearm = new Float(((String) intfForm.get(rearmVar)).trim());
			String thType = ((String) intfForm.get(thCondition)).trim();
			if(thRow == null) {
				Row rowToAdd = new Row(tableName);
				rowToAdd.set("ID",typeId);
				rowToAdd.set("THRESHOLDVALUE",utilThreshold);
				rowToAdd.set("REARMVALUE",utilRearm);
				rowToAdd.set("THRESHOLDTYPE",thType);
				dataObj.addRow(rowToAdd);
				return true;
			} 
			if(!(thRow.get("THRESHOLDVALUE").equals(utilThreshold))){
				thRow.set("THRESHOLDVALUE",utilThreshold);
				dataObj.updateRow(thRow);
				toRet = true;
			}
			if(!(thRow.get("REARMVALUE").equals(utilRearm))){
				thRow.set("REARMVALUE",utilRearm);
				dataObj.updateRow(thRow);
				toRet = true;
			}
			if(!(thRow.get("THRESHOLDTYPE").equals(thType))){
				thRow.set("THRESHOLDTYPE",thType);
				dataObj.updateRow(thRow);
				toRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toRet;
	}

	private boolean compareAndSaveThresholdValues(DataObject dataObj, 
			DynaValidatorForm intfForm, Long typeId,
			String tableName, String checkBoxVar, String id) {
		boolean toRet = false;
		try {
			Row idRow = dataObj.getRow(tableName);
			if (!(intfForm.get(checkBoxVar)).equals("on")) {
				if (idRow != null) {
					dataObj.deleteRow(idRow);
					return true;
				} 
				return false;
			}

			// An existing row with the box ticked needs no change, so false is returned.
			if(idRow != null) {
				return toRet;
			}
			Row rowToAdd = new Row(tableName);
			rowToAdd.set("ID",typeId);
			dataObj.addRow(rowToAdd);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toRet;
	}

	/**
	 * Deletes straight through the database utility for all five template tables, without loading
	 * a DataObject or comparing values.
	 */
	public void removeAllFormData(Long typeId) {
		IntfTemplatesDBUtil.getInstance().deleteDataFromDBForTypeId(typeId,"IntfStatusPollEntry");
		IntfTemplatesDBUtil.getInstance().deleteDataFromDBForTypeId(typeId,"IntfUtilThreshold");
		IntfTemplatesDBUtil.getInstance().deleteDataFromDBForTypeId(typeId,"IntfErrorThreshold");
		IntfTemplatesDBUtil.getInstance().deleteDataFromDBForTypeId(typeId,"IntfDiscThreshold");
		IntfTemplatesDBUtil.getInstance().deleteDataFromDBForTypeId(typeId,"IntfMonitorValues");
		return;
	}


}
