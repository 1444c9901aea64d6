/*
 * Builds the dTree script for one loaded MIB's object tree, like the OID browser, and adds a
 * TEXTUAL-CONVENTION group and a TRAPS group with one entry for each defined convention and trap.
 * loadMIB holds the lock of mibBrowserHandler while it reloads the module and walks it.
 * addAllChildren and addSubTree recurse over the object tree, and the two group helpers add flat
 * lists. Every line takes its id from the instance field count, and a label-to-id Properties map
 * links children to parents.
 */
package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;
import com.calvodex.opmanager.server.util.MIBFileFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

public class GetTrapOIDAction extends DispatchAction
	{
		/**
		 * Last id handed out. The first node gets 2, leaving 0 for the MIB label line. Tree, group
		 * and leaf helpers all advance it, so ids stay distinct within one tree, and it is not
		 * reset between calls.
		 */
		private int count =1;
		/**
		 * The lock in loadMIB is taken on this handler object, which comes from getInstance.
		 */
		MibBrowserHandler mibBrowserHandler = MibBrowserHandler.getInstance();
		MibNodeHandler mibNodeHandler = new MibNodeHandler();
		
		/**
		 * Lists the filtered MIB file names as the mibs request attribute and forwards to mibForm.
		 * If the directory is missing, File.list returns null, the loop throws, and a null forward
		 * is returned.
		 */
		public ActionForward loadMibForm(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception 
		    {
		        try 
		        {
		            File mibdir = new File(NmsUtil.MIBDIR);
		           if(!mibdir.isDirectory()){}
		            Vector mibs = new Vector();
		            String[] mibFiles = mibdir.list( MIBFileFilter.getInstance());
		            for(int i=0; i<mibFiles.length ; i++)
			            {
			                mibs.add(mibFiles[i]);
			            }
					request.setAttribute("mibs",mibs);
		            return mapping.findForward("mibForm");
		        }
		        catch(Exception e) 
		        {
		            e.printStackTrace();
		            return null;
		        }
		    }
	/**
	 * Stores the same listing in the form's mibList; failures are printed and swallowed.
	 */
	public void loadMibFormVal(DynaValidatorForm bean) throws Exception 
	{
			
        try 
		{
			File mibdir = new File(NmsUtil.MIBDIR);
           	if(!mibdir.isDirectory()){}
            Vector mibs = new Vector();
            String[] mibFiles = mibdir.list( MIBFileFilter.getInstance());
            for(int i=0; i<mibFiles.length ; i++)
			{
                mibs.add(mibFiles[i]);
			}
            bean.set("mibList",mibs);
        }
        catch(Exception e) 
		{
            e.printStackTrace();
       	}
    }
	
	
	public ActionForward loadMIB(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		ByteArrayOutputStream outNode =null;
		try{
		  // Reloading and reading the module happen under this lock, so another holder of the same
		  // lock cannot reload a different MIB in the middle of the walk.
		  synchronized(mibBrowserHandler){
		   DynaValidatorForm bean = (DynaValidatorForm)form;
	      	String mib = (String)bean.get("selectedmib");
	
	      // A missing or blank selection falls back to RFC1213-MIB.
	      if ( ( mib == null ) || ( mib.equals( "" ) ) )
				 mib = "RFC1213-MIB";
	      bean.set("selectedmib",mib);
	      
	      loadMibFormVal(bean);

	    String resultstr = mibBrowserHandler.reloadMib("admin",mib,"false","false");
	    // A result beginning with "Error" is shown through the failure attribute, and RFC1213-MIB
	    // is loaded and selected instead.
	    if(resultstr.startsWith("Error")) 
	    {
	      request.setAttribute("failure",resultstr);
	      mib = "RFC1213-MIB";
	      resultstr = mibBrowserHandler.reloadMib("admin",mib,"false","false");
	      bean.set("selectedmib","RFC1213-MIB");
	    }
	      
	    MibModule module = mibBrowserHandler.getModule();
	
	    Vector vect = new Vector();
	    Vector retVec = new Vector();
	    Properties prop = new Properties();
	      
	    int trCount=0;
	    String line = "d= new dTree('d')";
	    retVec.add(line);
	    // toTreeText encodes the MIB name before it goes into the quoted script argument.
	    line = "d.add(0,-1,'"+toTreeText(mib)+"')";
	    retVec.add(line);
	    Enumeration enumer = module.getRootNodes().elements();
	    while(enumer.hasMoreElements())
	    {
  	    	MibNode node = (MibNode)enumer.nextElement();
  	    	// Passing trCount 0 makes addAllChildren emit each root under node 0.
  	    	addAllChildren(module,node,prop,retVec,trCount);
	    }
		// The TEXTUAL-CONVENTION group is added under node 0 only when the module defines at least
		// one convention.
		if( module.getDefinedTCs() != null && module.getDefinedTCs().hasMoreElements() )
	    {
	    	count = count+1;
	    	line = "d.add("+count+","+0+",'TEXTUAL-CONVENTION','','','','/webclient/common/images/mib_textcon.gif','/webclient/common/images/mib_textcon.gif')";
			retVec.add(line);
		}
		// parentCount is read after the group line, so each convention hangs under the group. With
		// no conventions it is just the last id used, and the loop adds nothing.
		int parentCount = count;
        Enumeration enumer1 = module.getDefinedTCs();
        while( enumer1.hasMoreElements() )
        {
           	MibTC node = ( MibTC ) enumer1.nextElement();
           	addAllTCChildren(module,node,prop,retVec,parentCount);
        }
        // Same pattern for traps: the TRAPS group takes the next id under node 0, and each trap
        // gets it as parent.
        if( module.getDefinedTraps() != null && module.getDefinedTraps().hasMoreElements() )
	    {
	    	count = count+1;
	    	line = "d.add("+count+","+0+",'TRAPS','','','','/webclient/common/images/mib_trap.gif','/webclient/common/images/mib_trap.gif')";
			retVec.add(line);
		}
		parentCount = count;
        Enumeration enumer2 = module.getDefinedTraps();
        while( enumer2.hasMoreElements() )
        {
           	MibTrap node = ( MibTrap ) enumer2.nextElement();
     	addAllTrapChildren(module,node,prop,retVec,parentCount);
        }
	
	     // Closing statement that writes the tree out; the whole Vector goes to the tree view as
	     // the mibtree attribute.
	     line = "document.write(d)";
	     retVec.add(line);
	     request.setAttribute("mibtree",retVec);
	     return mapping.findForward("tree");
		  }
		}catch(NullPointerException e){
			e.printStackTrace();
			return null;
            }
	}

	/**
	 * Keeps letters, digits, '-', '_', '.' and spaces, and writes every other code point as a
	 * decimal reference, so "A'B" becomes "A&#39;B".
	 */
	private static String toTreeText(String value)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < value.length(); )
		{
			int cp = value.codePointAt(i);
			if(Character.isLetterOrDigit(cp) || cp == '-' || cp == '_' || cp == '.' || cp == ' ')
				sb.appendCodePoint(cp);
			else
				sb.append("&#").append(cp).append(';');
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * With trCount 0 the node is emitted under node 0, always with a Sbtbutton link whatever its
	 * syntax, and its id is recorded under its label. Otherwise only its children are added, each
	 * one the module finds by name taking the next id. Example: with count at 1, the first root
	 * gets id 2 and its first child id 3, parent 2.
	 */
	private void addAllChildren(MibModule mib,MibNode node,Properties prop,Vector retVec,int trCount)
	{		
		if (trCount == 0)
		{
			count++;
			String oidType = "multiple";
			String syntax = "--";
			String status = "--";
				
			if(node.isScalar())
			    oidType= "node";
			if(node.getSyntax()!=null)
			    syntax = node.getSyntax().getDescription();
			if(node.getStatus()!=null)
			    status = node.getStatus();
							
			String imgStr = MibNodeHandler.getInstance().getIconSource(node);
			String line="";
				
		  	line = "d.add("+count+","+trCount+",'"+node.getLabel()+"','javascript:Sbtbutton(\\'"+node.getNumberedOIDString()+"\\',\\'"+oidType+"\\')','"+node.getLabel()+"','','"+imgStr+"','"+imgStr+"')";
			prop.setProperty(node.getLabel(),count+"");
			retVec.add(line);	
			trCount=trCount+1;
		}
		else
   			trCount++;
			
			
		Vector list = node.getChildList();
		if(list == null || list.size() == 0)
		{
	   		trCount=count;
		}	
		else
		{
			int i=0;	
	   		Enumeration childEnum = list.elements();
			while(childEnum.hasMoreElements())
	   		{
	 			MibNode child = (MibNode)childEnum.nextElement();
				// A child the module cannot look up by name is skipped without an id.
				if(mib.getMibNodeByName(child.getLabel()) == null) 
				{
				    trCount=count;
				    continue;
				}
								
	    		count++;
				prop.setProperty(child.getLabel(),count+"");
				Vector subList = new Vector();     	
	     		addSubTree(mib,child,count,trCount,subList,prop,retVec);
					
				i++;
			}
		}	
	}//end of function
				
	/**
	 * Here count is the parameter holding this node's id, not the field. Unlike the OID browser,
	 * the link carries only the numbered OID and whether the node is scalar.
	 */
	private synchronized void addSubTree(MibModule mib,MibNode node,int count,int trCount,Vector subList,Properties prop,Vector retVec)
	{		
		if(node == null)
		{
		    trCount=trCount+1;
			return;
		}
		    
		// The parent's id comes from the label map that addAllChildren filled; trCount is used
		// when the label is absent.
		String treeCountStr=prop.getProperty(node.getParent().getLabel());
		if(treeCountStr == null || treeCountStr.equals(""))
		   	treeCountStr=""+trCount;
       	String oidType = "multiple";
		String syntax = "--";
		String status = "--";
			
		if(node.isScalar())
			oidType= "node";
		if(node.getSyntax()!=null)
			syntax = node.getSyntax().getDescription();
		if(node.getStatus()!=null)
		    status = node.getStatus();
			
       	String imgStr = MibNodeHandler.getInstance().getIconSource(node);
		String line="";
			
	    line = "d.add("+count+","+treeCountStr+",'"+node.getLabel()+"','javascript:Sbtbutton(\\'"+node.getNumberedOIDString()+"\\',\\'"+oidType+"\\')','"+node.getLabel()+"','','"+imgStr+"','"+imgStr+"')";
	    retVec.add(line);
			
		// A table entry passes trCount+1 into the recursion. Any non-zero value makes
		// addAllChildren skip emitting the node again.
		if(node.isTableEntry())
			trCount += 1;
	    				
		// A node without syntax is a branch, so its children are added in turn.
		if(node.getSyntax()==null)
	   		addAllChildren(mib,node,prop,retVec,trCount);
	}//end of function
	     
	/**
	 * Adds one trap as a leaf under the TRAPS group. The link passes 'trap', the enterprise
	 * string, an empty field and the enterprise, and no icons are given.
	 */
	private void addAllTrapChildren(MibModule mib,MibTrap node,Properties prop,Vector retVec,int parent)
	{	
		count = count + 1;
		String syntax = "--";
	    String status = "--";
		String line="";
		line = "d.add("+count+","+parent+",'"+node.getName()+"','javascript:Sbtbutton(\\'trap\\',\\'"+node.getEnterpriseString()+"\\',\\'\\',\\'"+node.getEnterprise()+"\\')','"+node.getName()+"','')";
		retVec.add(line);
	}
			
	/**
	 * Adds one convention under its group. The link passes 'tc', the syntax description and status
	 * (each "--" when absent) and the name.
	 */
	private void addAllTCChildren(MibModule mib,MibTC node,Properties prop,Vector retVec,int parent)
	{	
		count = count + 1;
		String syntax = "--";
		String status = "--";
			
		if(node.getSyntax()!=null)
			syntax = node.getSyntax().getDescription();
		if(node.getStatus()!=null)
		    status = node.getStatus();
		String line="";
		
		line = "d.add("+count+","+parent+",'"+node.getName()+"','javascript:Sbtbutton(\\'tc\\',\\'"+syntax+"\\',\\'"+status+"\\',\\'"+node.getName()+"\\')','"+node.getName()+"','')";
		retVec.add(line);
	}
}
