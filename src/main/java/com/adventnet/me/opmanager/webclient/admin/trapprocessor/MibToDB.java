/*
 * Stores and looks up SNMP trap definitions in the MIBDETAILS table through one shared instance,
 * whose prepared statements are all built on a single pooled connection in init. It also resolves
 * a received trap against MIB modules to fill a web request and the trap parser. getInstance
 * builds a new instance whenever psGetTrap is null, and init forces that whenever preparing any
 * statement throws, so a later call retries. addRow and deleteRow first change the local table,
 * then rebuild the same change as SQL text inside a QueryEvent XML document and pass it to the
 * module listener. setTrapDetailsInReq looks the trap up in the running SNMP target's MIBs and
 * falls back to loading every file in the mibs directory; only on that fallback does it register
 * the owning MIB file through DefineTrapProcessorAction.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.util.GetModuleListener;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.eventdb.TrapParser;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTrap;
import com.adventnet.snmp.mibs.NotificationType;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.me.opmanager.extranet.remote.communication.fw.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.DataObjectUtil;
import com.me.opmanager.extranet.remote.communication.fw.probe.NOCServerCommAPI;
import com.me.opmanager.extranet.remote.services.common.DistributedLogManager;
import com.me.opmanager.extranet.utils.common.XmlParseUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MibToDB
{
	/**
	 * Selects the SQL concatenation dialect: only MYSQL, POSTGRESQL and MSSQL get a psGetTrapName
	 * statement, so for any other value getTrapNameFromMib returns null.
	 */
	String dbType=PureServerUtils.getDatabaseName();
	
	/**
	 * All statements below share the connection borrowed in init; the synchronized methods keep
	 * two threads from binding parameters on the same statement at once.
	 */
	private PreparedStatement psIns     =   null;
	private PreparedStatement psGet     =   null;
	
	private PreparedStatement psDel     =   null;
	private PreparedStatement psGetTrap =   null;
	
	private PreparedStatement psGetTrapName =   null;
	
	private static MibToDB mibToDBObj = null;
	private MibToDB(){
		
	}
	
	/**
	 * A null psGetTrap marks a failed init, so the next caller builds and initializes a fresh
	 * instance instead of reusing one with unusable statements.
	 */
	public static synchronized MibToDB getInstance(){
		if(mibToDBObj == null || mibToDBObj.psGetTrap == null){
			mibToDBObj = new MibToDB();
			mibToDBObj.init();
		}
		return mibToDBObj;
	}
	
	private void init()
	{
		try
		{
			// The connection is kept open here because every prepared statement below depends on
			// it.
			Connection con=ConnectionPool.getInstance().getConnection();
			
			psIns=con.prepareStatement("INSERT INTO MIBDETAILS VALUES(?,?,?,?,?,?,?,?)");
			
			psDel=con.prepareStatement("DELETE FROM MIBDETAILS WHERE(MIBMODNAME=? AND TRAPNAME=?)");
			
			psGet=con.prepareStatement("SELECT ENTSTR,MIBMODNAME,TRAPNAME,TRAPVERSION,TRAPOID,TRAPTYPE,"+
					"TRAPDESC FROM MIBDETAILS WHERE (MIBFILENAME=?) ORDER BY ENTSTR,MIBMODNAME,TRAPNAME");
			
			psGetTrap=con.prepareStatement("SELECT ENTSTR,MIBMODNAME,TRAPNAME,TRAPVERSION,TRAPOID,TRAPTYPE,"+
					"TRAPDESC FROM MIBDETAILS WHERE MIBMODNAME=? AND TRAPNAME=?");
			
			// Both forms compare the joined name MIBMODNAME_TRAPNAME, e.g. module IF-MIB and trap
			// linkDown match the parameter "IF-MIB_linkDown".
			if(dbType.equals("MYSQL") || dbType.equals("POSTGRESQL"))
			{
				psGetTrapName=con.prepareStatement("SELECT TRAPNAME FROM MIBDETAILS "
						+ "WHERE CONCAT(CONCAT(MIBMODNAME,'_'),TRAPNAME)=?");
			}
			else if(dbType.equals("MSSQL"))
			{
				psGetTrapName=con.prepareStatement("SELECT TRAPNAME FROM MIBDETAILS "
						+ "WHERE (MIBMODNAME + '_' + TRAPNAME)=?");
			}
		}
		catch(Exception e){psGetTrap=null;e.printStackTrace();}
	}
	
	/**
	 * Returns VERSION, DATAVECTOR (one Properties per trap) and, for V1 only, ENTERPRISE; an empty
	 * Hashtable when the file has no rows, and null on SQLException.
	 */
	public synchronized Hashtable getRow(String mibFileName)
	{
		Vector rowsVec=new Vector();
		Hashtable resultMap = new Hashtable();
		Properties p=null;
		Boolean v1 = null;
		String enterprise = null;
		boolean isRowsFound = false;
		OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: MibFileName to be fetched :: "+mibFileName);
		try
		{
			psGet.setString(1,mibFileName);
			ResultSet rs=psGet.executeQuery();
			while(rs.next())
			{
				isRowsFound = true;
				p = new Properties();
				OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: Version "+(v1==null));
				// The version is read from the first row only, in ENTSTR, MIBMODNAME, TRAPNAME
				// order, and applied to the whole file; any value other than "V1" counts as V2.
				if(v1 == null){
					
					if(rs.getString("TRAPVERSION").equals("V1")) {
						
						OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: Trap Version - V1");
						v1    = new Boolean(true);
					}else{
						OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: Trap Version - V2");
						v1 = new Boolean(false);
					}
				}

				OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: Enterprise - "+enterprise);
				
				// The enterprise is taken once, from the first row, and only when the file was
				// judged V1.
				if(v1 && enterprise == null){
					enterprise    = rs.getString("ENTSTR");
				}

				OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: MIBMODNAME "+rs.getString("MIBMODNAME"));
				OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: TRAPNAME "+rs.getString("TRAPNAME"));
				OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: TRAPTYPE "+rs.getString("TRAPTYPE"));
				
				p.put("MIBMODNAME",rs.getString("MIBMODNAME"));
			    p.put("TRAPNAME",rs.getString("TRAPNAME"));
			    p.put("TRAPOID",rs.getString("TRAPOID"));
			    p.put("TRAPTYPE",rs.getString("TRAPTYPE"));
			    p.put("TRAPDESC",rs.getString("TRAPDESC"));
			    
			    rowsVec.add(p);
			}
			rs.close();
			
			if(isRowsFound)
			{
				resultMap.put("VERSION", v1==true?"V1":"V2");
				OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getRow :: "+resultMap.get("VERSION"));
				if(v1){
					resultMap.put("ENTERPRISE", enterprise);
				}
				resultMap.put("DATAVECTOR", rowsVec);
			}
	    }
		catch(SQLException sqe){sqe.printStackTrace();return null;}
	    return resultMap;
	}
	
	/**
	 * Reads only the first matching row; MIBMODNAME and TRAPNAME echo the arguments. Returns empty
	 * Properties when nothing matches, and holds errMsg if the lookup throws.
	 */
	public synchronized Properties getRow(String mibname,String trapName)
	{
	    Properties prop=new Properties();
	    try
	    {
	    	psGetTrap.setString(1,mibname);
	    	psGetTrap.setString(2,trapName);
	    	
	    	ResultSet rs=psGetTrap.executeQuery();
	     	if(rs.next())
		    {
	     		prop.setProperty("ENTSTR",rs.getString("ENTSTR") );
		        prop.setProperty("TRAPVERSION",rs.getString("TRAPVERSION") );
			    prop.setProperty("TRAPOID",rs.getString("TRAPOID") );
			    prop.setProperty("TRAPTYPE",rs.getString("TRAPTYPE"));
			    prop.setProperty("MIBMODNAME",mibname);
			    prop.setProperty("TRAPNAME",trapName);
			    prop.setProperty("TRAPDESC",rs.getString("TRAPDESC"));
			    rs.close();
		    }
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    	prop.setProperty("errMsg", NmsUtil.GetString(e.getMessage()));
	    }
		 return prop;
	}
	
	public synchronized boolean addRow(Properties p)
	{
	    try
	    {
	        // The INSERT has no column list, so these eight positions must follow the table's
	        // column order.
	        psIns.setString(1,p.getProperty("MIBFILENAME"));
	        psIns.setString(2,p.getProperty("MIBMODNAME"));
	        psIns.setString(3,p.getProperty("ENTSTR"));
	        psIns.setString(4,p.getProperty("TRAPVERSION"));
	        psIns.setString(5,p.getProperty("TRAPNAME"));
	        psIns.setString(6,p.getProperty("TRAPOID"));
	        psIns.setString(7,p.getProperty("TRAPTYPE"));
	        psIns.setString(8,p.getProperty("TRAPDESC"));
	        psIns.executeUpdate();
	        
	        // The replicated text leaves TRAPDESC as a ? placeholder, while p travels with it as
	        // the DataObject's user properties.
	        String query = "INSERT INTO MIBDETAILS VALUES('"+p.getProperty("MIBFILENAME")
	        +"','"+p.getProperty("MIBMODNAME")+"','"+p.getProperty("ENTSTR")
	        +"','"+p.getProperty("TRAPVERSION")+"','"+p.getProperty("TRAPNAME")
	        +"','"+p.getProperty("TRAPOID")+"','"+p.getProperty("TRAPTYPE")
	        +"',?)";
	        //Sending the data to the other servers
	        sendAddDeleteDataToAll(query, 327, "add", p);
	        
	        return true;
	    }
	    catch(SQLException sqe){sqe.printStackTrace();return false;}
	}
	
	/**
	 * Removes every row with this module and trap name, whatever its MIB file, and returns true
	 * even when no row matched.
	 */
	public synchronized boolean deleteRow(Properties p)
	{
	    try
	    {
	        psDel.setString(1,p.getProperty("MIBMODNAME"));
	        psDel.setString(2,p.getProperty("TRAPNAME"));
	        psDel.executeUpdate();
	        
	        String query  = "DELETE FROM MIBDETAILS WHERE(MIBMODNAME='"+p.getProperty("MIBMODNAME")+"'"
	        +" AND TRAPNAME='"+p.getProperty("TRAPNAME")+"')" ;
	        sendAddDeleteDataToAll(query, 327, "delete", p);
	        
	        return true;
	    }
	    catch(SQLException sqe){sqe.printStackTrace();return false;}
	}
	
	/**
	 * Returns two parallel Vectors: entry i of the first is "MODULE_TRAP" and entry i of the
	 * second is the bare trap name. On any exception, including an unsupported dbType that leaves
	 * rs null, the result is an empty Vector.
	 */
	public Vector getMibNames()
	{
	    Vector resultVec=null,actualTrapNames=null,trapNames=null;
	    
	    Statement s=null;
	    ResultSet rs=null;
	    
	   
	    try
	    {
        	resultVec=new Vector();
        	 actualTrapNames=new Vector();
        	 trapNames=new Vector();
            
			Connection con=ConnectionPool.getInstance().getConnection();
			s =con.createStatement();
			
			if(dbType.equals("MYSQL") || dbType.equals("POSTGRESQL"))
			{
				rs=s.executeQuery("SELECT CONCAT(MIBMODNAME,'_',TRAPNAME),TRAPNAME FROM MIBDETAILS");
			}
			else if(dbType.equals("MSSQL"))
			{
				rs=s.executeQuery("SELECT (MIBMODNAME + '_' + TRAPNAME),TRAPNAME FROM MIBDETAILS");
			}
			
		    while(rs.next())
		    {
		        actualTrapNames.addElement(rs.getString(1));
		        trapNames.addElement(rs.getString(2));
		    }
		    resultVec.addElement(actualTrapNames);
		    resultVec.addElement(trapNames);
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	        try
	        {
	            if ( rs != null )
	                rs.close();
				if ( s != null )
				    s.close();
	        }
	        catch ( SQLException sqe )
	        {
	        	
	        }
	    }
		return resultVec;
	}
	
	/**
	 * Maps a joined "MODULE_TRAP" name back to the trap name stored in the table; returns null
	 * when no row matches or the lookup fails.
	 */
	public synchronized String getTrapNameFromMib(String trapParserName)
	{
		ResultSet rs	= null;
		String trapNameInMib = null;
		
		OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getTrapNameFromMib ::  Trying to fetch trap Name "+trapParserName);
		
	    try
	    {
	        psGetTrapName.setString(1,trapParserName);
		    rs=psGetTrapName.executeQuery();
		    if(rs.next())
		    {
		        trapNameInMib=rs.getString(1);
		    }
	    }
	    catch(Exception e){e.printStackTrace();}
	    
	    OpManagerLogger.printLog(4, "DEBUG :: MibToDB :: getTrapNameFromMib :: Fetched actual name - "+trapNameInMib);
		
	    return 	trapNameInMib;
	}

	/**
   	 * Sends the query event to the other servers through the module listener.
   	 */
   	private void sendAddDeleteDataToAll(String qry,int moduleID,String operation,Properties p) {
   	    
   	    // Builds <QueryEvent probeID Operation [regionID]><Element Query="..."/></QueryEvent> and
   	    // sends it under moduleID with the operation name as the send key.
   	    Document doc  = XmlParseUtil.createNewDocument();
   	    Element  root = doc.createElement("QueryEvent");
   	    root.setAttribute("probeID",NmsUtil.getBatch_StartID()+"");
   	    // The regionID attribute is added only when the server role is 2.
   	    if(NmsUtil.getServerRole()==2)
      	  {
      		  String region=NOCServerCommAPI.getInstance().getRegionID();
      		  root.setAttribute("regionID",region);
      	  }

   	    root.setAttribute("Operation",operation);
   	    doc.appendChild(root);

   	    Element request  = doc.createElement("Element");
   	    request.setAttribute("Query",qry);
   	    root.appendChild(request);
   	    
   	    
   	    DataObject sendDo = DataObjectUtil.getDataObject(root);
   	    sendDo.setUserProperties(p);
   	    // A send failure is logged and not rethrown, so addRow and deleteRow still return true and
   	    // the local change stays.
   	    try
   	    {
   	    	GetModuleListener.getInstance().sendData(operation, sendDo, moduleID,null);
   	    }
   	    catch(Exception e)
	      	{
	      		DistributedLogManager.DISTERR.fail("Unable to notify dynamic table creation event to " +
	      				"CENTRAL SERVER : "+e.getMessage(), e);
	      	}
   	}
   	
   	
   	   /**
       * 	Creates a Map between ModuleNames and FileNames and returns the map.
       **/
      private Map  getModuleVsFileNameMap()
      {
      	// Scans AIM_ROOT/mibs for files ending in .mib, .txt or MIB and maps each module they
      	// define to the file name. A module defined in two files keeps the later file in listing
      	// order. A file that fails to parse is skipped; returns null if the directory cannot be
      	// listed.
      	try{
      		Map moduleNameVsFileName  = new LinkedHashMap();
      		File dirName  = new File(NmsUtil.AIM_ROOT+File.separator+"mibs");
      		String [] listFiles = dirName.list();
      		MibOperations mibOps = new MibOperations();
      		for (int cnt=0;cnt<listFiles.length;cnt++) {
      			try{
      				if(listFiles[cnt].endsWith( ".mib" ) ||
      						listFiles[cnt].endsWith( ".txt" ) ||
      						listFiles[cnt].endsWith( "MIB" )) {
      					// The absolute path is wrapped in double quotes before it is handed to
      					// MibOperations.
      					String [] moduleNames  = mibOps.getModuleNameDefinitions("\""+dirName.getAbsolutePath()+File.separator+listFiles[cnt]+"\"");

      					/** Map every module defined in the file to the file name **/       
      					for(int mod=0;mod<moduleNames.length;mod++)
      					{
      						moduleNameVsFileName.put(moduleNames[mod],listFiles[cnt]);
      					}
      				}
      			}
      			catch(Exception exp){
      				exp.printStackTrace();
      			}
      		}
      		return moduleNameVsFileName;
      	}catch(Exception e){e.printStackTrace();return null;}
      }
      
      /**
       * 	Loads all the mibs, initializes a new MibOperations object and 
       *  Returns the mibOps object. MibOperations will have all the Mib
       *  Modules Loaded.
       */
      private MibOperations loadAllMibs()
      {
      	// Builds a separate MibOperations from every MIB file on disk, apart from the SNMP
      	// target's own, and returns it even when some or all files failed to load.
      	MibOperations mibOps  = new MibOperations();
      	try
      	{	
      		File   dirName  = new File(NmsUtil.AIM_ROOT+File.separator+"mibs");
      		String [] listFiles = dirName.list();
      		for (int cnt=0;cnt<listFiles.length;cnt++) {
      			try {
      				if(listFiles[cnt].endsWith( ".mib" ) ||
      						listFiles[cnt].endsWith( ".txt" ) ||
      						listFiles[cnt].endsWith( "MIB" )) {
      					mibOps.loadMibModules("\""+dirName.getAbsolutePath()+File.separator+listFiles[cnt]+"\"");
      				}
      			}
      			catch(Exception exp){
      				exp.printStackTrace();
      			}
      		}
      	}
      	catch(Exception e)
      	{
      		e.printStackTrace();
      	}
      	return mibOps;
      }
      
      public void setTrapDetailsInReq(HttpServletRequest request,TrapParser parser, String trapNames)
      {
			try
			{
				// The first lookup uses the MIBs already loaded in the running SNMP target.
				MibOperations mibOps = PureServerUtils.getSnmpTarget().getMibOperations();
				int trapType = parser.getType();
				Map selectedNames = new LinkedHashMap();
				Vector variables     = null;
				String  mibFileName = null;
				String  trapName    = null;
				String  description = null;
				// Type 0 is a V1 trap, matched by enterprise plus generic and specific type; every
				// other type is matched by trap OID.
				if(trapType==0)
				{
					//V1 trap
					String  enterprise = parser.getEnterprise().trim();
					// The "*" enterprise wildcard is replaced by a fixed OID before the lookup.
					if (parser.getEnterprise().trim().equals("*"))
					{
						enterprise = ".1.3.6.1.2.1.11";
					}

					MibTrap v1trap=mibOps.getMibTrap(new SnmpOID(enterprise),parser.getGT(),parser.getST());
					// mibFileName is set only on this fallback path, so the file is registered
					// below only when the trap was missing from the loaded MIBs.
					if(v1trap == null) {
						//Reload all the mibs
						MibOperations temp_mibOps = loadAllMibs();
						//Get the MibTrap again
						v1trap=temp_mibOps.getMibTrap(new SnmpOID(enterprise),parser.getGT(),parser.getST());
						
						// Returns without touching the request or the parser when no MIB defines
						// the trap.
						if(v1trap == null){
							System.out.println(" MibToDB.java >> Return NULL::::");
							return;
						}
						mibFileName = (String) getModuleVsFileNameMap().get(v1trap.getModuleName());
					}
					
					trapName= v1trap.getName();
					request.setAttribute("trapDescription", v1trap.getDescription());
					description = v1trap.getDescription();
					variables	  =	v1trap.getVariables();
				}
				else
				{	
					//V2 trap
					NotificationType v2ctrap=mibOps.getNotificationType(new SnmpOID( parser.getTrapOID()));
					// Also falls back when the notification found has a numbered OID different
					// from the received OID.
					if(v2ctrap == null || !parser.getTrapOID().equals(v2ctrap.getNumberedOIDString())) {
						//Load all the mibs again
						MibOperations temp_mibOps = loadAllMibs();
						MibNode node = temp_mibOps.getMibNode(parser.getTrapOID());
						//Get the NotificationType again
						v2ctrap=temp_mibOps.getNotificationType(new SnmpOID( parser.getTrapOID()));
						if(node == null || v2ctrap == null){
							return;
						}
						mibFileName = (String) getModuleVsFileNameMap().get(node.getModuleName());
					}
					variables     =  v2ctrap.getObjects();
					// Single quotes in the description become spaces before it reaches the request
					// and parser.
					description = v2ctrap.getDescription().replace('\'',' ');
					request.setAttribute("trapDescription",description);
					trapName = v2ctrap.getName();
				}
				if(mibFileName != null){
					//Load MIB Module
					DefineTrapProcessorAction daction  = new DefineTrapProcessorAction();
					daction.setmibfilename(mibFileName);
					daction.addnewmibs();
				}
				// With no variables, trapDescription is already set but the message and
				// description are left unchanged on the parser.
				if(variables==null)
				{
					return ;
				}
				request.setAttribute("variables",variables);
				
				StringBuffer message=new StringBuffer(NmsUtil.GetString("webclient.admin.traps.trapreceived"));
				
				// V1 variables map to $0, $1, ... and others to $2, $3, ...; e.g. V2 objects
				// ifIndex and ifAdminStatus give "ifIndex=$2" and "ifAdminStatus=$3". The details
				// heading is added once, before the first variable.
				for(int cnt=0;cnt<variables.size();cnt++)
				{
					if(cnt==0)
						message.append(NmsUtil.GetString("webclient.admin.traps.trapdetails")+", \n ");
					
					message.append(variables.elementAt(cnt)+"=$"+(trapType == 0 ? cnt : cnt+2)+"\n");
				}
				
				parser.setMessage(message.toString());
				// A null description becomes ""; a pair of whitespace characters, a newline,
				// carriage return, tab or double quote each become one space, e.g. "a\n\"b\""
				// gives "a  b ".
				description = description == null ? "" : description.replaceAll( "\\s\\s|\\n|\\r|\\t|\"", " " );
				parser.setDescription(description);
			}
			catch(Exception exp)
			{
				exp.printStackTrace();
			}
		}
}
