/*
 * Builds an XML document that describes a MIB module as a browsable tree for an HTML client.
 * formElement creates a MIBTREE root, adds a NODE for each root node of the module with nested
 * LEVEL elements for its descendants, and then adds a TRAPS group and a TEXTUAL CONVENTIONS group
 * when the module defines any. Each element carries an ID, a display name, a child flag, an icon
 * path looked up in the shared treeImages map, and JavaScript link strings whose values go through
 * jsEscape. Which subtrees are expanded depends on treeState, a caller-owned Vector of open node
 * IDs that exploreNode updates in place as nodeToOpen is toggled.
 */
package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import com.adventnet.nms.jsp.MibBrowserMain;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

/** This class is to feed the formation of Mib Tree .*/
public class MibNodeHandler {

    /**
     * Maps the image keys declared below to icon paths, and every ICON-FILE attribute is looked up
     * here. A replacement set through setTreeImages should hold these keys, because a missing key
     * makes getProperty return null for that icon.
     */
    Properties treeImages = null; 

    // Maintaing MibNodeHandler to be singleton
    private static MibNodeHandler mibNodeHandler = null;

    // Tree images acts as key values to the treeImage Properties object.
    public static String BACK_IMAGE = "back";
    public static String DOT_IMAGE = "redDot";
    public static String FILE_IMAGE = "file";
    public static String FOLDER_OPENED_IMAGE = "foldero";
    public static String FOLDER_CLOSED_IMAGE = "folderc";
    public static String EXT_INDEX_IMAGE = "extindex";
    public static String INDEX_IMAGE = "index";
    public static String LEAF_IMAGE = "leaf";
    public static String RESTRICTED_IMAGE = "noaccess";
    public static String TABLE_IMAGE = "table";
    public static String ENTRY_IMAGE = "entry";
    public static String TRAP_LIST_IMAGE = "traplist";
    public static String TC_LIST_IMAGE = "tclist";

    /**
     * <code>getInstance</code> returns single instance of MibNodeHandler.
     * @return the <code>MibNodeHandler</code> instance.
     */

    public static MibNodeHandler getInstance(){
        // Creates the shared instance lazily on the first call. Later calls return the same
        // object, so image changes made through setTreeImages are seen by every caller that uses
        // getInstance.
        if(mibNodeHandler == null){
            mibNodeHandler = new MibNodeHandler();
        }
        return mibNodeHandler;
    }

    /**
     * Stores the default tree-images in a <code>Properties</code> object.
     */

    
    // Default tree images 
    public MibNodeHandler(){
        // Fills in one default icon path for each image key. These relative web paths are used as
        // they stand as ICON-FILE values.
        treeImages = new Properties();
        treeImages.put(DOT_IMAGE,"/webclient/common/images/mib_directory.gif");
        treeImages.put(BACK_IMAGE,"/webclient/common/images/goback.png");
        treeImages.put(FILE_IMAGE,"/webclient/common/images/mib_tree.gif");
        treeImages.put(FOLDER_OPENED_IMAGE,"/webclient/devices/images/folderopen.gif");
        treeImages.put(FOLDER_CLOSED_IMAGE,"/webclient/devices/images/folder.gif");
        treeImages.put(EXT_INDEX_IMAGE,"/webclient/common/images/mib_extkey.gif");
        treeImages.put(INDEX_IMAGE,"/webclient/common/images/mib_key.gif");
        treeImages.put(LEAF_IMAGE,"/webclient/common/images/mib_node.gif");
        treeImages.put(RESTRICTED_IMAGE,"/webclient/common/images/mib_Nonode.gif");
        treeImages.put(TABLE_IMAGE,"/webclient/common/images/mib_table.gif");
        treeImages.put(ENTRY_IMAGE,"/webclient/common/images/mib_entry.gif");
        treeImages.put(TRAP_LIST_IMAGE,"/webclient/common/images/mib_trap.gif");
        treeImages.put(TC_LIST_IMAGE,"/webclient/common/images/mib_textcon.gif");
    }
    
    /**
     * Replaces the existing tree-images properties object with the given one,
     * if it is not null.
     */

    
    // Sets images passed in Properties object 
    public void setTreeImages(Properties prop){
        // A non-null argument is kept by reference, so later changes to that Properties object
        // show up in trees generated afterwards.
        if(prop != null){
            treeImages = prop;
        }
    }

    /**
     * Fetched once when the instance is built. getChildNodes uses it to resolve the indexes of
     * table entries.
     */
    MibOperations mibOps =MibBrowserMain.getMibOperations();
    /**
     * Frames the node-structure of MIB in a xml-document
     * @param Module MibModule containing root nodes.
     * @return <code>XmlDocument</code> containing ElementNode whose every instance contains value representing a node.
     */
    
    public XmlDocument formElement(MibModule Module, String nodeToOpen, Vector treeState ){
        // Builds a new document on each call. The root carries ID 0 and placeholder links. Every
        // module root node is appended beneath it before the traps and textual-convention groups,
        // so those two groups come last under the root.
        XmlDocument xmldocument=new XmlDocument();
        ElementNode elementnode=(ElementNode)xmldocument.createElement("MIBTREE");
        xmldocument.appendChild(elementnode);
        
        elementnode.setAttribute("ID","0");
        elementnode.setAttribute("TREE-NAME","ROOT");
        elementnode.setAttribute("TREE-HANDLER-HREF","html/dummy.html");
        elementnode.setAttribute("ICON-FILE",treeImages.getProperty(DOT_IMAGE));
        elementnode.setAttribute("URL","html/dummy.html");
        elementnode.setAttribute("Client","HTML");
          
        Enumeration enumer = Module.getRootNodes().elements();  
        XmlDocument xmldocumentappendAddTrapTC;
        while(enumer.hasMoreElements())
	{
	    xmldocument = (AddMibNode(xmldocument,elementnode, (MibNode)enumer.nextElement(),nodeToOpen,treeState));
	}
	xmldocumentappendAddTrapTC = AddTRAP(xmldocument,elementnode,Module,nodeToOpen,treeState);
	xmldocumentappendAddTrapTC = AddTC(xmldocumentappendAddTrapTC,elementnode,Module,nodeToOpen,treeState);
	
        return xmldocumentappendAddTrapTC;
    }
      
    /**
     * <code>formSubElement</code> is used incase of sub root inserted.
     * @param Module MibModule containing the root nodes.
     * @return <code>XmlDocument</code> containing ElementNode whose every instance contains value representing a node.
     */
    
    public XmlDocument formSubElement(MibModule Module,String nodeToOpen,   Vector treeState, XmlDocument xmldocument, ElementNode elementnode ){
        
        // Appends the module's root nodes under an element the caller supplies in an existing
        // document. Unlike formElement, it adds no MIBTREE root and no traps or textual-convention
        // groups.
        Enumeration enumer = Module.getRootNodes().elements();
        while(enumer.hasMoreElements())
       {
            xmldocument = (AddMibNode(xmldocument,elementnode, (MibNode)enumer.nextElement(),nodeToOpen,treeState));
        }
        return xmldocument;
    }
    
    /**
     * Takes a rootnode from MibModule and creates a structure.
     */

    private XmlDocument AddMibNode(XmlDocument xmldocument,ElementNode elementNode, MibNode rootNode, String nodeToOpen,  Vector treeState ){
        

        // A null root node adds nothing and returns the document unchanged.
        if(rootNode != null){
            Vector v = rootNode.getChildList();

            int len = v.size();
            
            String reqString = getRequestString(rootNode);
            String treeHandlerString = getTreeHandlerString(rootNode);
            
            // Parent node creation
            ElementNode elnode = (ElementNode)xmldocument.createElement("NODE");
            elementNode.appendChild(elnode);

            // The numbered OID becomes the element ID, which is the same key exploreNode uses for
            // children and for treeState.
            elnode.setAttribute("ID",rootNode.getNumberedOIDString());
            elnode.setAttribute("TREE-NAME",rootNode.getLabel());
            // HASCHILDS here reflects the raw child list only. Index nodes that getChildNodes adds
            // for table entries are not counted.
            if(len == 0)
               elnode.setAttribute("HASCHILDS","false");
            else
             elnode.setAttribute("HASCHILDS","true");

            elnode.setAttribute("TREE-HANDLER-HREF",treeHandlerString);
            // Root nodes always get the file icon rather than the icon getIconSource would pick.
            elnode.setAttribute("ICON-FILE",treeImages.getProperty(FILE_IMAGE));
            elnode.setAttribute("URL",reqString);
            elnode.setAttribute("Client","HTML");

            // Childs under the parent node ROOTNODE
            if(len > 0){  
                // One level of children is always emitted under a root node, whatever treeState
                // holds. Deeper levels are emitted only as treeState and nodeToOpen allow.
                exploreNode(xmldocument,elnode, rootNode, 0,nodeToOpen,treeState );
            }
                     
        }  
    
        return xmldocument;       
    }
    
   /**
    * Recursively explores child nodes if any.
    */
    
    private void exploreNode(XmlDocument xmldocument, ElementNode elementNode, MibNode mibNode, int pre,String nodeToOpen,Vector treeState)
    {
	if (mibNode == null) {
	    return;
	}	
	
	// Uses getChildNodes rather than the raw list, so a table entry's imported index nodes appear
	// among its children.
	Vector v = getChildNodes(mibNode);
	if (v == null) {
	    return;
	}
	int size = v.size();
	
	for (int i=0;i<size;i++) {

	    MibNode child = (MibNode)v.elementAt(i);
	    if (child != null) {
		
		String menuid = getId(child);
		// A child without an ID is logged and skipped, and nothing is emitted for its subtree.
		if (menuid != null) {
		    
		    // Spaces become plus signs, and the same converted ID is stored in treeState and
		    // compared with nodeToOpen.
		    menuid=menuid.replace(' ','+');
		    
		    String menuTreeName = getDisplayName(child);
		    
		    String reqString = getRequestString(child);
		    String treeHandlerString = getTreeHandlerString(child);
		    
		    String iconSource = getIconSource(child);
		    
		    Vector checkForChild = getChildNodes(child);
		    // -1 stands for an unknown child count. Only a positive count sets HASCHILDS to true
		    // and allows the open-folder icon.
		    int childNumber = -1;
		    if(checkForChild != null){
		    
			childNumber = checkForChild.size();
		    }
		    String hasChilds = "false";
		    if(childNumber > 0){
			hasChilds = "true";
			// A closed-folder icon is switched to the open one when the node will end up expanded:
			// either it is in treeState and is not being toggled, or it is not in treeState and is
			// being opened now. For example, if treeState holds 1.3.6 and nodeToOpen is 1.3.6, the
			// node is about to close, so it keeps the closed icon.
			if (treeState.contains(menuid)) {
			    if (!menuid.equals(nodeToOpen)) {
				if (iconSource.equals(treeImages.getProperty(FOLDER_CLOSED_IMAGE))) {
			    iconSource = treeImages.getProperty(FOLDER_OPENED_IMAGE);
			    }
			    }
			} else {
			    if (menuid.equals(nodeToOpen)) {
				if (iconSource.equals(treeImages.getProperty(FOLDER_CLOSED_IMAGE))) {
			    iconSource = treeImages.getProperty(FOLDER_OPENED_IMAGE);
			    }
				}
			}

		    }
		    ElementNode elementNodeChild = (ElementNode)xmldocument.createElement("LEVEL");
		    elementNode.appendChild(elementNodeChild);
		    
		    elementNodeChild.setAttribute("ID",menuid);
		    elementNodeChild.setAttribute("TREE-NAME",menuTreeName);
		    
		    elementNodeChild.setAttribute("HASCHILDS",hasChilds);
		    elementNodeChild.setAttribute("URL",reqString);
		    
		    elementNodeChild.setAttribute("TREE-HANDLER-HREF",treeHandlerString);
		    elementNodeChild.setAttribute("ICON-FILE",iconSource);
		    elementNodeChild.setAttribute("Client","HTML");

		    // expand nodes kept open in treeState; the node being opened toggles its open state
		    if (!menuid.equals(nodeToOpen)) {
			if (treeState.contains(menuid)) {
			    exploreNode(xmldocument,elementNodeChild,child,pre+1,nodeToOpen,treeState);
			}
		    } else if (!treeState.contains(menuid)){
			exploreNode(xmldocument,elementNodeChild,child,pre+1,nodeToOpen,treeState);		    		
			// treeState is changed in place, so the caller sees the updated set of open nodes
			// after the call returns.
			treeState.add(menuid);
		    }
			else
			    {
				treeState.remove(menuid);
			    }
		} else {
		    System.err.println("AdventNet Tree : Id is null for MibNode - omitting the same from tree view");
		}
	    }		
	}	
	return;
    }
    
    protected boolean checkNextNodes(Vector vv,int i){
        // Returns false only when i is the last index of vv. For example, size 3 and i 2 gives
        // false, while i 0, 1 or any index past the end gives true.
        if(vv.size()-1 == i)
            return false;
        else
            return true;
    }

    /**
     * For a table entry, this adds index objects that are imported from another module and are not
     * already among the children, matching them by numbered OID. Other nodes get their plain child
     * list.
     */
    protected Vector getChildNodes(MibNode obj){
        MibNode mibNode =obj;
        Vector vchild=new Vector();
        Vector vchildIndex =new Vector();
        
        vchild = mibNode.getChildList();
        if(mibNode.isTableEntry())
        {
            // Indexes are looked up through the entry's first child, using the MibOperations
            // captured at construction.
            MibNode mn = (MibNode)vchild.elementAt(0);
            vchildIndex  = mn.getIndexes(mibOps);
            if(vchildIndex != null)
            {
                for(int i=0;i<vchildIndex.size();i++)
                {
                    MibNode indx = (MibNode)vchildIndex.elementAt(i);
                    int flag = 0;
                    for(int j=0;j < vchild.size();j++)
                        {
                            MibNode mchild = (MibNode)vchild.elementAt(j);
                            if(mchild.getNumberedOIDString().equals(indx.getNumberedOIDString()))
                            {
                                flag = 1;
                            }
                        }
                    // Each qualifying index is inserted at position 0, so several of them end up
                    // in reverse index order. For example, with imported indexes A then B, the
                    // list becomes B, A, followed by the original children.
                    if(flag == 0 && indx.isImportedNode())
                    {
                        vchild.insertElementAt(vchildIndex.elementAt(i),0);
                    }
                }
            }
        }
        return vchild;
    }
    
    protected String getAttribute(MibNode obj, String attrName){
        
        return null;
    }
    
    /**
     * The ID is the numbered OID, and treeState matching and the link strings are keyed on it.
     * These protected getters are the hooks exploreNode calls for every child.
     */
    protected String getId(MibNode obj){
        MibNode mibNode = (MibNode)obj;
        return mibNode.getNumberedOIDString();
    }
    
    protected String getDisplayName(MibNode obj){
        MibNode mibNode = (MibNode)obj;
        return mibNode.getLabel();
    }
    
    protected String getRequestString(MibNode obj){
      MibNode node = (MibNode)obj;
      String menuid = node.getNumberedOIDString();
      String menuTreeName = node.getLabel();
      // Builds a call to SbtTreelnk with the OID twice and the label, each passed through jsEscape
      // so that quotes or backslashes in a label cannot end the JavaScript string literal.
      return "javascript:SbtTreelnk('"+jsEscape(menuid)+"','"+jsEscape(menuid)+"','"+jsEscape(menuTreeName)+"')";
    }

    /**
     * Passes letters, digits, dot, underscore and hyphen through unchanged and turns every other
     * char into a backslash-u escape of four hex digits. For example, a space becomes backslash u
     * 0020 and an apostrophe becomes backslash u 0027. Null is returned as null.
     */
    private static String jsEscape(String s){
        if(s == null){
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            if((c>='a' && c<='z') || (c>='A' && c<='Z') || (c>='0' && c<='9') || c=='.' || c=='_' || c=='-'){
                sb.append(c);
            }else{
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads with leading zeros up to four digits. A char is at most 0xFFFF, so the hex
                // string never exceeds four digits; for example, hex 20 becomes 0020.
                for(int j=hex.length();j<4;j++){
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
    
    protected String getTreeHandlerString(MibNode obj){
      MibNode node = (MibNode)obj;
      String menuid = node.getNumberedOIDString();
      // Links to submitViaPost with the escaped ID from getId, so a subclass that overrides getId
      // changes this link too.
      return "javascript:submitViaPost('"+jsEscape(getId(obj))+"')\"";
    }
    
    protected String getIconSource(MibNode obj){
        MibNode node = (MibNode)obj;
        
        // Leaf icons are chosen in this order: imported node, index column of the parent,
        // writable, readable, and otherwise the back image. The first match wins, so an imported
        // index column gets the extended-index icon, not the key icon.
        if(node.isLeaf()){
            
            MibNode parent = node.getParent();
            Vector v = new Vector();
            // The parent's index names are compared with this leaf's label to recognise index
            // columns.
            v  = parent.getIndexNames();
            
        if(node.isImportedNode()){
        //logic for imported node 
        return treeImages.getProperty(EXT_INDEX_IMAGE);
        }
                if(v != null && v.contains(node.getLabel()))
             return treeImages.getProperty(INDEX_IMAGE);
            else if(node.isWriteable())
            return treeImages.getProperty(LEAF_IMAGE);
            else if(node.isReadable())
            return treeImages.getProperty(RESTRICTED_IMAGE);
        else
            return treeImages.getProperty(BACK_IMAGE);
            
        } else if(node.isTable() ){
        
        // Tables and entries get their own icons without regard to their children.
        return treeImages.getProperty(TABLE_IMAGE); 
        } else if(node.isTableEntry() ){
        return treeImages.getProperty(ENTRY_IMAGE);
        } else {
        
    /* Node is neither a table nor an entry but is not a leaf is any case.
       The node could be one with or without plus */
    Vector v = node.getChildList();
    // Any other non-leaf gets the dot icon when it has no children and the closed folder
    // otherwise. exploreNode may later switch the closed folder to the open one.
    if(v==null || v.size()<1)
        return treeImages.getProperty(DOT_IMAGE);
    else
    return treeImages.getProperty(FOLDER_CLOSED_IMAGE);
    
    }
 }
    
    /**
     * Counts the non-null traps first and adds the TRAPS group only when at least one exists. A
     * null enumeration, or traps that are all null, leave the document unchanged.
     */
    private XmlDocument AddTRAP(XmlDocument xmldocument,ElementNode elementNode, MibModule Module, String nodeToOpen, Vector treeState )
    {
		Enumeration et = Module.getDefinedTraps();
		if(et==null)
		    return xmldocument;
		int counter = 0;
		while(et.hasMoreElements())
		{
			MibTrap mTrap = (MibTrap)et.nextElement();
			if(mTrap != null)
			{
				counter ++;
			}	
		}
		if(counter != 0)
		{
			String menuid ="TRAPS";
			String menuTreeName = "TRAPS";
			// The group's IDs are fixed text made of safe characters, so these link strings are
			// built without jsEscape.
			String reqString = "javascript:SbtTreelnk('"+menuid+"','"+menuid+"','"+menuTreeName+"')";
			String treeHandlerString = "javascript:submitViaPost('"+menuid+"')\"";
			ElementNode elnode = (ElementNode)xmldocument.createElement("LEVEL");
			elementNode.appendChild(elnode);

			elnode.setAttribute("ID","TRAPS");
			elnode.setAttribute("TREE-NAME","TRAPS");
			elnode.setAttribute("HASCHILDS","true");
			elnode.setAttribute("TREE-HANDLER-HREF",treeHandlerString);
			elnode.setAttribute("ICON-FILE",treeImages.getProperty(TRAP_LIST_IMAGE));
			elnode.setAttribute("URL",reqString);
			elnode.setAttribute("Client","HTML");
			// The group is marked as having children, and its traps are listed at once, whatever
			// treeState and nodeToOpen hold.
			TrapexploreNode(xmldocument,elnode, Module , 0,nodeToOpen,treeState );
		}
		return xmldocument;

    }

    /**
     * Lists each named trap as a childless leaf with the dot icon, using the trap name as both ID
     * and label. Null traps and traps without a name are skipped.
     */
    private void TrapexploreNode(XmlDocument xmldocument, ElementNode elementNode, MibModule mibmodule, int pre,String nodeToOpen,Vector treeState) 
    {
	if (mibmodule == null) {
	    return ;
	}
	Enumeration et = mibmodule.getDefinedTraps();
	Enumeration e = mibmodule.getDefinedTraps();
	
	while(e.hasMoreElements())
	{
	    MibTrap mTrap = (MibTrap)e.nextElement();	
	    
	    if (mTrap == null)
	    {
		continue;
	    }
			
	    String menuid = mTrap.getName();
	    
	    String menuTreeName = mTrap.getName();
	    
	    if (menuid != null) {
		
		
		String reqString = "javascript:SbtTreelnk('"+jsEscape(menuid)+"','"+jsEscape(menuid)+"','"+jsEscape(menuTreeName)+"')";
		String treeHandlerString = "javascript:submitViaPost('"+jsEscape(menuid)+"')\"";
		
		String iconSource = treeImages.getProperty(DOT_IMAGE);
		
		
		ElementNode elementNodeChild = (ElementNode)xmldocument.createElement("LEVEL");
		elementNode.appendChild(elementNodeChild);
			
		elementNodeChild.setAttribute("ID",menuid);
		elementNodeChild.setAttribute("TREE-NAME",menuTreeName);
		
		elementNodeChild.setAttribute("HASCHILDS",String.valueOf(false));
		elementNodeChild.setAttribute("URL",reqString);
		
		elementNodeChild.setAttribute("TREE-HANDLER-HREF",treeHandlerString);
		elementNodeChild.setAttribute("ICON-FILE",iconSource);
		elementNodeChild.setAttribute("Client","HTML");
		
	    }
		}
    }


    /**
     * Works like AddTRAP, but for textual conventions. The group is added only when at least one
     * non-null TC exists, and it also carries a SPACES attribute of 0.
     */
    private XmlDocument AddTC(XmlDocument xmldocument,ElementNode elementNode, MibModule Module, String nodeToOpen, Vector treeState )
      {
		Enumeration e = Module.getDefinedTCs();
		if(e==null)
		    return xmldocument;
		int counter = 0;
		while(e.hasMoreElements())
		{
			MibTC mTC = (MibTC)e.nextElement();
			if(mTC != null)
			{
				counter ++;
			}	
		}
		if(counter != 0)
		{
			String menuid = "TEXTUALCONVENTIONS";
			String menuTreeName = "TEXTUAL CONVENTIONS";
			String reqString = "javascript:SbtTreelnk('"+menuid+"','"+menuid+"','"+menuTreeName+"')";
			String treeHandlerString = "javascript:submitViaPost('"+menuid+"')\"";
			ElementNode elnode = (ElementNode)xmldocument.createElement("LEVEL");
			elementNode.appendChild(elnode);
			elnode.setAttribute("ID","TEXTUALCONVENTIONS");
			elnode.setAttribute("TREE-NAME","TEXTUAL CONVENTIONS");
			elnode.setAttribute("HASCHILDS","true");
			elnode.setAttribute("TREE-HANDLER-HREF",treeHandlerString);
			elnode.setAttribute("ICON-FILE",treeImages.getProperty(TC_LIST_IMAGE));
			elnode.setAttribute("URL",reqString);
			elnode.setAttribute("Client","HTML");
			// SPACES records the nesting depth. The group is at 0, and its TC children get pre
			// plus one, which is 1 here.
			elnode.setAttribute("SPACES",String.valueOf(0));
			TCexploreNode(xmldocument,elnode, Module, 0,nodeToOpen,treeState);
		}
		return xmldocument;
     }
     
    /**
     * Lists each named TC as a childless leaf with the dot icon, using the name as both ID and
     * label, and records SPACES as pre plus one.
     */
    private void TCexploreNode(XmlDocument xmldocument, ElementNode elementNode, MibModule mibmodule, int pre,String nodeToOpen,Vector treeState)
    {	
	if (mibmodule == null) {
	    return ;
	}
	mibmodule.getDefinedTCs();
	Enumeration e = mibmodule.getDefinedTCs();

	while(e.hasMoreElements()) {

	    MibTC mTC = (MibTC)e.nextElement();
				
	    if (mTC == null) {
		continue;
	    }		
	    String menuid = mTC.getName();
	    String menuTreeName = mTC.getName();
	    if (menuid != null) {
		
		
		String reqString = "javascript:SbtTreelnk('"+jsEscape(menuid)+"','"+jsEscape(menuid)+"','"+jsEscape(menuTreeName)+"')";
		String treeHandlerString = "javascript:submitViaPost('"+jsEscape(menuid)+"')\"";
		
		String iconSource = treeImages.getProperty(DOT_IMAGE);
		
		ElementNode elementNodeChild = (ElementNode)xmldocument.createElement("LEVEL");
		elementNode.appendChild(elementNodeChild);
		
		elementNodeChild.setAttribute("ID",menuid);
		elementNodeChild.setAttribute("TREE-NAME",menuTreeName);
		
		elementNodeChild.setAttribute("HASCHILDS",String.valueOf(false));
		elementNodeChild.setAttribute("URL",reqString);
		
		elementNodeChild.setAttribute("TREE-HANDLER-HREF",treeHandlerString);
		elementNodeChild.setAttribute("ICON-FILE",iconSource);
		elementNodeChild.setAttribute("SPACES",String.valueOf(pre+1));
		elementNodeChild.setAttribute("Client","HTML");
		
	    }
		}
    }
}
