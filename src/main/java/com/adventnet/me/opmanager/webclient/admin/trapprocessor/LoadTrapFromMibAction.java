/*
 * Serves the MIB browsing pages: with no operation or showMIB it lists the MIB files under
 * rootDir/mibs and sets paging attributes, and with LoadMIB it shows the traps of one MIB. For
 * LoadMIB, showTraps fetches the MIB's rows from MibToDB, parsing the file through TrapsFromMibs
 * first when no rows exist yet, and builds parallel lists of trap names, descriptions and
 * already-defined flags for the showtrap forward. It also stores the MIB file name in
 * DefineTrapProcessorAction's static mibname, which the later addtrap request uses to register the
 * file. Whether each trap already has a parser is decided against one snapshot of all parsers.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.me.opmanager.server.OpManagerTrapParserInfo;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.calvodex.opmanager.server.util.MIBFileFilter;

import java.io.File;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoadTrapFromMibAction extends Action {
	
	private int mibsPerPage = 10;
	private String mibsDir = PureUtils.rootDir+File.separator+"mibs";
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		LoadTrapFromMibBean ltfmb = (LoadTrapFromMibBean)form;
		// The operation comes from the raw request parameter; the bean's operation is only logged.
		// Any value other than showMIB or LoadMIB sets no list attributes and still forwards to
		// success.
		String operation = request.getParameter("operation");
		Vector mibFileNames=null;
		int noOfPages=0;
		int noOfMibs=0;
		int currentSet=0;
		
		OpManagerLogger.printLog(4,"LoadTrapFroMibAction DEBUG :: Operation from bean.getOperation "+ltfmb.getOperation());
		OpManagerLogger.printLog(4,"LoadTrapFromMibAction DEBUG :: Operation from bean.pageno "+ltfmb.getPageno());
		OpManagerLogger.printLog(4,"LoadTrapFromMibAction DEBUG :: MibName with bean.getAttribute "+ltfmb.getMibname());
		
		if(operation == null || operation.equals("showMIB"))
		{
			OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: calling showMibs function ");
			request.setAttribute("operation","showMIB");
			mibFileNames = showMibs(request,ltfmb); //Browsing the list of MIB files
			
			noOfMibs = mibFileNames.size();
			// Ceiling division: 23 MIB files at 10 per page give 2 full pages plus one partial, so
			// 3.
			noOfPages = noOfMibs/mibsPerPage;
			if(noOfMibs % mibsPerPage != 0){
				noOfPages++;
			}
			
			request.setAttribute("noOfPages",String.valueOf(noOfPages));
			request.setAttribute("showPageNo",String.valueOf(ltfmb.getPageno()));
			
			// With more than 5 pages the page links are grouped in fives; pages below 5 always use
			// set 0, later ones keep the set the bean carries.
			if(noOfPages > 5){
				//more than 5 pages then browsers of the pages are made available in group of 5
				if(ltfmb.getPageno() < 5){
					request.setAttribute("CURRENTSET","0");
				}
				else{
					request.setAttribute("CURRENTSET",String.valueOf(ltfmb.getCurrentSet()));	
				}
			}			
			request.setAttribute("mibsPerPage",String.valueOf(mibsPerPage));
			request.setAttribute("mibFileNames",mibFileNames);			
		}		
		else if(operation.equals("LoadMIB"))
			return showTraps(request,mapping,ltfmb);
		
		request.setAttribute("rightPanelKey","SNMPTrapProcessors");		
		return mapping.findForward("success");
	}

	private Vector showMibs(HttpServletRequest request,LoadTrapFromMibBean ltfmb){

		File f = new File(mibsDir);
		OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showMibs :: DEBUG :: Reading from directory "+f.toString());

		// Only names accepted by MIBFileFilter are listed, in the order File.list returns them,
		// which is not guaranteed to be sorted.
		String[] mibsList = f.list(MIBFileFilter.getInstance());

		Vector mibFileNames = new Vector();
		int length = mibsList.length;

		for(int i=0; i<length; i++){
			mibFileNames.add(mibsList[i]);
		}
		return mibFileNames;
	}

	private ActionForward showTraps(HttpServletRequest request, ActionMapping mapping, LoadTrapFromMibBean ltfmb) {
		String mibFileName=ltfmb.getMibname();
		
		// A new instance is enough because setmibfilename writes the static field that the
		// instance handling addtrap reads.
		DefineTrapProcessorAction daction=new DefineTrapProcessorAction();
		daction.setmibfilename(mibFileName);
		
		Hashtable mibDetails  = null;
		OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showTraps :: DEBUG ");

		MibToDB mtd = MibToDB.getInstance();
		mibDetails = mtd.getRow(mibFileName);
		request.setAttribute("MIBMODNAME",mibFileName);		
		OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showTraps :: DEBUG :: mibName  "+mibFileName+" MIBDETAILS "+mibDetails);
		
		// A null row means the lookup failed; an empty one means the MIB has not been parsed yet,
		// so readTrapFromMibs runs and its result picks error (-1), no traps (0) or re-reading the
		// now-filled rows.
		if(mibDetails==null)
		{
			request.setAttribute("RESULT","ERROR");
			request.setAttribute("MESSAGE","Error occurred while processing MIB for Traps "+mibFileName);
			return mapping.findForward("showtrap");
		}
		else if(mibDetails.size() == 0){  //If there are no details
			int returnVal = TrapsFromMibs.getInstance().readTrapFromMibs(mibFileName);
			OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showTraps :: DEBUG :: No of traps in mib = "+returnVal);
			System.out.println("Return Val from readTrapFromMibs :: "+returnVal);

			if(returnVal == -1){
				request.setAttribute("RESULT","ERROR");
				request.setAttribute("MESSAGE",TrapsFromMibs.getInstance().getErrorMessage());
				return mapping.findForward("showtrap");
			}
			else if(returnVal == 0){
				request.setAttribute("RESULT","NODATA");
				request.setAttribute("MESSAGE",MessageFormat.format(NmsUtil.GetString("webclient.admin.traps.notrapsdefined.msg"),new Object[]{mibFileName}));
				return mapping.findForward("showtrap");
			}
			else if(returnVal > 0){  //Some Traps are defined
				mibDetails = mtd.getRow(mibFileName);
			}
		}

		Properties prop = null;
		Boolean v1 = null;
		// VERSION and DATAVECTOR must be present; ENTERPRISE is read only for V1, and only then is
		// enterprise non-null, which makes isTrapParserAvailableForTrap treat every row as V1.
		String mibVersion = mibDetails.get("VERSION").toString();
		String enterprise = null;		
		Hashtable vbValues = new Hashtable();
		String mibName = null;
		
		Vector trapList = null;
		Vector trapOidList = null;
		Vector trapTypeList = null;		
		Vector existDefTraps = null;
		Vector trapDescList = null;
		Vector showDesc = null;

		Vector mibDetailsList = (Vector)mibDetails.get("DATAVECTOR");
		System.out.println("Page No - "+request.getParameter("pageno"));
		
		int alreadyDefinedTraps = 0;
		String trapDesc = null;
		
		if(mibVersion.equals("V1"))
		{
			enterprise=mibDetails.get("ENTERPRISE").toString();
			request.setAttribute("ENTERPRISE", enterprise);
		}

		OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showTrap :: Size of Vector which had traps "+mibDetailsList.size());

		int length = mibDetailsList.size();
		Hashtable allParsers=OpManagerTrapParserInfo.getInstance().getTrapParsers();
		
		for(int i=0; i < length; i++){

			prop = (Properties)mibDetailsList.elementAt(i);

			// The lists are created on the first row, and that row's MIBMODNAME later replaces the
			// MIBMODNAME attribute set from the file name.
			if(mibName == null){ //Do in initially for one entry
				mibName = prop.getProperty("MIBMODNAME");

				trapList = new Vector();
				trapTypeList = new Vector();				
				existDefTraps = new Vector();
				trapDescList = new Vector();
				showDesc = new Vector();
			}

			trapList.add(prop.getProperty("TRAPNAME"));
			trapDesc = prop.getProperty("TRAPDESC");
			// Long descriptions are shown shortened while the full text is URL-encoded into
			// TRAPDESCLIST; descriptions of 40 characters or fewer are shown in full and
			// TRAPDESCLIST gets NONE.
			if(trapDesc.length() > 40){  //If Length of the description is more than 40
				StringTokenizer stk = new StringTokenizer(trapDesc);
				StringBuffer sBuf = new StringBuffer();
				String str = null;

				// Each kept word adds a leading space; for four 10-letter words the checks are
				// 0+10, 11+10 and 22+10, all under 40, then 33+10 stops it, leaving three words in
				// 33 characters.
				while(stk.hasMoreTokens()){  //Take whole words while under 40 characters
					str = stk.nextElement().toString();
					if((sBuf.length()+str.length()) < 40){
						sBuf.append(" ").append(str);
					}
					else {
						break;
					}
				}

				trapDesc = sBuf.toString();
				trapDescList.add(URLEncoder.encode(prop.getProperty("TRAPDESC")));
			}
			else{
				trapDescList.add("NONE");
			}

			showDesc.add(trapDesc);
			// This check writes VERSION, ENTERPRISE, GT and ST into the row's Properties.
			boolean isExist=isTrapParserAvailableForTrap(prop,enterprise,allParsers);
			OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showTraps :: Trap already defined - "+isExist);

			if(isExist){
				existDefTraps.add("true");
				alreadyDefinedTraps++;
			}
			else
				existDefTraps.add("false");
		}

		// ALLTRAPSDEFINED is set only when the defined count equals the number of rows.
		if(alreadyDefinedTraps == length)
			request.setAttribute("ALLTRAPSDEFINED","TRUE");

		OpManagerLogger.printLog(4,"LoadTrapFromMibAction :: showTrap :: No of traps to browser - "+trapList.size());

		request.setAttribute("rightPanelKey","SNMPTrapProcessors");
		request.setAttribute("MIBMODNAME", mibName);
		request.setAttribute("TRAPLIST", trapList);
		request.setAttribute("TRAPDESCLIST", trapDescList);
		request.setAttribute("SHOWTRAPDESCLIST", showDesc);
		request.setAttribute("TRAPCOUNT", String.valueOf(length));			
		request.setAttribute("EXISTTRAPLIST",existDefTraps);
		request.setAttribute("showPageNo",request.getParameter("pageno"));
		
		return mapping.findForward("showtrap");
	}

	public boolean isTrapParserAvailableForTrap(Properties p,String entr,Hashtable allParsers){
					
		if(entr != null){
			
			p.setProperty("VERSION","V1");
			String trapOid = p.getProperty("TRAPOID");
			p.setProperty("ENTERPRISE",trapOid.substring(0,trapOid.lastIndexOf(".")));

			if(p.getProperty("TRAPTYPE").equals("GT")){ //The Trap TYpe (trapType) Value is GT or ST
				p.setProperty("GT",trapOid.substring(trapOid.lastIndexOf(".")+1));
				p.setProperty("ST","0");
			}
			else{
				p.setProperty("GT","6");
				p.setProperty("ST",trapOid.substring(trapOid.lastIndexOf(".")+1));
			}
		}
		else{
			p.setProperty("VERSION","V2");
		}

		return OpManagerTrapParserInfo.getInstance().isTrapParserFound(p,allParsers);
	}	
}
