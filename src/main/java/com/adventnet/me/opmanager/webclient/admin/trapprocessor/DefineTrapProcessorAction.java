/*
 * Handles the addtrap request from the MIB trap list: it first registers the MIB file in
 * conf/mibsToBeLoaded.conf and reloads MIBs, then builds a TrapParser for each checked trap and
 * adds them all to the OpManagerTrapParserInfo store in one call. The MIB file name arrives
 * through the static mibname, which LoadTrapFromMibAction sets with setmibfilename while showing
 * that MIB's traps, so addnewmibs uses whatever value was last stored there.
 * processCreateTrapParserRequest collects one Properties per checked trap from MibToDB and hands
 * them to createNewTrapParser, whose map of succeeded and failed names is put in the request as
 * ACTIONRESULT before redirecting to the MIB list page.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.me.opmanager.server.OpManagerTrapParserInfo;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.eventdb.TrapParser;
import com.adventnet.nms.extranet.utils.server.SAXErrorHandler;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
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
import org.apache.struts.validator.DynaValidatorForm;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefineTrapProcessorAction extends Action
{
	/**
	 * Static, so one value is shared by every instance and request; it is written by
	 * setmibfilename and read by addnewmibs and isInsideMibsDir.
	 */
	public static String mibname=new String();

	/**
	 * Only the operation value addtrap does any work; a null or any other operation returns null,
	 * leaving no forward. The operation is read from the DynaValidatorForm, while pageno and the
	 * checked-trap parameters are read from the raw request.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		DynaValidatorForm dvf= (DynaValidatorForm)form;
		String operation=null;

		Object operationValue = dvf.get("operation");
		operation = operationValue == null ? null : operationValue.toString();
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: operation = "+dvf.get("operation"));

		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: mibmodname = "+dvf.get("mibmodname"));
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: trapversion = "+dvf.get("trapversion"));
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: trapoid = "+dvf.get("trapoid"));
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: trapName = "+dvf.get("trapName"));
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: Operation == "+operation);

		if(operation==null)
			return null;
		
		else if(operation.equals("addtrap")){
			//Loading the newly created Mibs in server				
			addnewmibs();		
			// addnewmibs catches and prints its own exceptions, so parser creation runs even when
			// the MIB file could not be registered.
			Hashtable processResultMap = processCreateTrapParserRequest(request);				
			// The result map carries SUCCESSLIST or FAILEDLISTMAP only when non-empty, so
			// ACTIONRESULT is absent when no trap was checked.
			if(processResultMap.size() != 0){ //If output of the operation is not empty				
				request.setAttribute("ACTIONRESULT",processResultMap);
			}			
			ActionForward af= mapping.findForward("addtrap");
			//Retreives the ActionPath from struts-config.xml
			String path=af.getPath();

			OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: Obtained ActionPath = "+path);
			OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: Obtained Parameters = "+mapping.getParameter());

			//Redirects back to the MIB list on the same page
			path="/ShowMibs.do?operation=showMIB&pageno="+request.getParameter("pageno");
			OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: Setting ActionPath = "+path);

			request.setAttribute("rightPanelKey","SNMPTrapProcessors");
			return (new ActionForward(path));
		}
		return null;
	}

	/**
	 * Reads checkboxes chk1 to chkN, where N is the trapcount parameter, which must parse as an
	 * int or Integer.parseInt throws. A checkbox value that is blank or alreadyfound is skipped;
	 * any other value is taken as a trap name and looked up together with the mibmodname
	 * parameter.
	 */
	public Hashtable processCreateTrapParserRequest(HttpServletRequest request){

		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: processCreateTrapParserRequest :: DEBUG Operation Name - "+request.getParameter("operation"));
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: processCreateTrapParserRequest :: DEBUG Mib Module Name - "+request.getParameter("mibmodname"));
		OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: processCreateTrapParserRequest :: DEBUG Total No of traps = "+request.getParameter("trapcount"));

		request.getParameter("mibmodname");	
		int trapcount = Integer.parseInt(request.getParameter("trapcount")) ;

		String trapName = null;
		Properties prop = null;	
		Vector trapProperties = new Vector();

		for(int i=1; i<=trapcount; i++){
			OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: processCreateTrapParserRequest :: DEBUG Checking for chk"+String.valueOf(i) +" == "+request.getParameter("chk"+String.valueOf(i)));

			//Get the trap names which are checked.
			trapName = request.getParameter("chk"+String.valueOf(i));
			if(trapName != null && trapName.trim().length() != 0 && !trapName.trim().equals("alreadyfound")){

				prop = MibToDB.getInstance().getRow(request.getParameter("mibmodname"),trapName);

				// A failed lookup is still queued, with TRAPNAME filled in if missing, so
				// createNewTrapParser rethrows its errMsg and lists the trap by name in the failed
				// map.
				if(prop.containsKey("errMsg")){
					OpManagerLogger.printLog(3,"DefineTrapProcessorAction :: processCreateTrapParserRequest :: Unable to get details of trap "+trapName+" : "+prop.getProperty("errMsg"));
					if(prop.getProperty("TRAPNAME") == null){
						prop.setProperty("TRAPNAME",trapName);
					}
				}

				OpManagerLogger.printLog(3,"DefineTrapProcessorAction :: processCreateTrapParserRequest :: DEBUG Processing Trap "+ prop.toString());
				trapProperties.add(prop);
			}			
		}
		return createNewTrapParser(trapProperties,request);		
	}

	/**
	 * Creates trap parsers for the traps described in the given list of Properties
	 * and adds them to the trap parser store.
	 * @param trapProperties Vector of Properties, one per trap
	 * @param request the current request
	 * @return result map with SUCCESSLIST and/or FAILEDLISTMAP entries
	 */
	private Hashtable createNewTrapParser(Vector trapProperties, HttpServletRequest request){

		// newtable maps parser name (MIBMODNAME_TRAPNAME) to the parser; only traps that passed
		// every check reach it.
		Hashtable newtable = new Hashtable();
		Vector successList = new Vector();
		Hashtable failedList = new Hashtable(); //Store compound value i.e. trapname,failure reason
		Hashtable resultList = new Hashtable();

		for(int i=0; i<trapProperties.size(); i++){
			
			//Each set of values corresponds to separate trap
			Properties prop =(Properties)trapProperties.get(i);
			
			TrapParser newParser=new TrapParser();
			String mibmodname=prop.getProperty("MIBMODNAME");
			String trapName = prop.getProperty("TRAPNAME");
			String trapoid = prop.getProperty("TRAPOID");
			String traptype = prop.getProperty("TRAPTYPE");
			String trapversion = prop.getProperty("TRAPVERSION");
			String trapparsername =  mibmodname+"_"+trapName;
			
			try{
				if(prop.containsKey("errMsg")){
					throw new Exception(prop.getProperty("errMsg"));
				}
				newParser.setTrapParserName(mibmodname+"_"+trapName);

				int traptypeVal = Integer.parseInt(trapoid.substring(trapoid.lastIndexOf(".")+1));

				if(trapversion.equals("V1")){

					newParser.setType(0);
					trapoid = trapoid.substring(0,trapoid.lastIndexOf("."));
					newParser.setEnterprise(trapoid);
					if(traptype.equals("GT")){
						newParser.setGT(traptypeVal);
						newParser.setST(0);
					}
					else{
						newParser.setST(traptypeVal);
						newParser.setGT(6);
					}
				}
				else {
					newParser.setType(1);				
					newParser.setTrapOID(trapoid);
				}
				
				newParser.setMessage(MessageFormat.format(NmsUtil.GetString("webclient.admin.traps.addtrap.trapmsg"),new Object[]{trapName}));
				newParser.setNode("$Source");
				// Only GT traps numbered 2 or 3 share the entity $Source_link_trap; every other
				// trap gets an entity built from its own parser name.
				if(traptype.equals("GT") && ((traptypeVal == 2)|| (traptypeVal == 3))){
					newParser.setEntity("$Source_link_trap");
				}
				else{
					newParser.setEntity("$Source_"+trapparsername+"_trap");				
				}
				newParser.setSource("$Source");
				newParser.setCategory("$SourceMO(category)");
				Properties p = new Properties();				
				
				// This runs before the duplicate check, so the parser compared by
				// isTrapParserFound reflects any change this call makes.
				MibToDB.getInstance().setTrapDetailsInReq(request,newParser,trapName);

				p.setProperty("severity",String.valueOf(SeverityInfo.getInstance().getValue("Critical")));				
				newParser.setProperties(p);				
				
				// A parser matching an existing one counts as a failure for that trap instead of
				// replacing it.
				if(OpManagerTrapParserInfo.getInstance().isTrapParserFound(newParser)){					
					OpManagerLogger.printLog(4,"DefineTrapProcessorAction :: createNewTrapParser :: DEBUG Trap is already found ");
					throw new Exception(NmsUtil.GetString("webclient.admin.traps.trapexists")); 	
				}

				newtable.put(newParser.getTrapParserName(),newParser);
			}
			
			catch(Exception ex){				
				// Failures are keyed by trap name, and the exception message is passed through
				// NmsUtil.GetString before it is stored.
				failedList.put(prop.getProperty("TRAPNAME"),NmsUtil.GetString(ex.getMessage()));
			}
		}
		// All collected parsers are added together; if addTrapParser throws, every one of them
		// goes to the failed map under its parser name and none is reported as succeeded.
		try{
			
			OpManagerTrapParserInfo trapParser = OpManagerTrapParserInfo.getInstance();
			trapParser.addTrapParser(newtable);			
			String trapName = null;
			
			for(Enumeration en=newtable.keys();en.hasMoreElements();){
				
				trapName = (String)en.nextElement();
				successList.add(trapName);
			}
		}
		catch(Exception e){			
			String trapName = null;
			
			for(Enumeration en=newtable.keys();en.hasMoreElements();){
				
				trapName = (String)en.nextElement();				
				failedList.put(trapName,NmsUtil.GetString(e.getMessage()));
			}
		}
				
		if(successList.size() != 0)
			resultList.put("SUCCESSLIST",successList);

		if(failedList.size() != 0)
			resultList.put("FAILEDLISTMAP",failedList);

		return resultList;
	}

	public void setmibfilename(String s)
	{
		mibname=s;
	}
	
	/**
	 * Appends a MIB element with fileName mibs/<mibname> to conf/mibsToBeLoaded.conf unless a
	 * child of the root already has that fileName, then rewrites the file and calls
	 * PureServerUtils.loadMibs. Nothing is written or loaded when the name is already listed or
	 * lies outside the mibs directory, and any exception is printed and swallowed.
	 */
	public void addnewmibs()
	{
		try{
			
			if(!isInsideMibsDir(mibname)){
				System.err.println("MIB file is not within the mibs directory :"+mibname);
				return;
			}
			String fileStr = PureUtils.rootDir+File.separator+"conf"+File.separator+"mibsToBeLoaded.conf";
			File f = new File(fileStr);
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbfactory.newDocumentBuilder();
			//Error Handler for XML validations
			builder.setErrorHandler(new SAXErrorHandler());
			Document doc = builder.parse(f);
			Element root = doc.getDocumentElement();
			root.normalize();
			NodeList dList=root.getChildNodes();
			
			// Search whether the MIB is not aldready present.
			int rootLength= dList.getLength();
			int count =0 ;
			Node e;
			
			for (int i=0;i<rootLength;i++){
				
				e = dList.item(i);
				if (e.getNodeType() == Node.ELEMENT_NODE ){
					
					String fileName=((Element) e).getAttribute("fileName");
					if (fileName.equals("mibs/"+mibname.trim()))
						count++;
				}
			}
			
			//Add the mib only if it is not already listed
			if (count == 0 ){
				
				Element newchild =doc.createElement("MIB");
				newchild.setAttribute("fileName","mibs/"+mibname);
				root.appendChild(newchild);
				Node newNode = root.cloneNode(true);
				
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				doc.removeChild(root);
				doc.appendChild(newNode);
				DOMSource source = new DOMSource(doc);
				OutputStream outStream = new FileOutputStream(fileStr);
				StreamResult result = new StreamResult(outStream);
				transformer.transform(source,result);
				outStream.flush();
				outStream.close();			
				// The reload runs only after the stream is closed, so the file it reads already
				// holds the new entry.
				PureServerUtils.loadMibs();
			}			
		}
		//we handle all the exception here only .
		catch(Exception e)
		{
			System.err.println("Exception while writing the mibsToBeLoaded.conf file :"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Resolves name against the canonical mibs directory and accepts it only if the canonical
	 * result lies strictly below that directory; for example a.mib passes, while ../conf/x.mib or
	 * the directory itself does not, and null is rejected.
	 */
	private static boolean isInsideMibsDir(String name) throws IOException
	{
		if(name == null){
			return false;
		}
		File base = new File(PureUtils.rootDir+File.separator+"mibs").getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		return target.getPath().startsWith(base.getPath()+File.separator);
	}
}
