/*
 * Drives a page that associates one stored credential with many devices. getOptionMap lists the
 * credential names for the selector, getAllDevices returns the candidate devices for the chosen
 * credential's type, and getSelectedDevices returns the devices already mapped to it. saveData
 * then applies the added and removed devices and returns a result for each device. Every path
 * first resolves the credential's TYPE from CredentialManager by name and branches on its
 * lowercase prefix: snmp, windows or linux, vmware, or a common user/password credential.
 */
package com.adventnet.me.opmanager.webclient.admin.credential;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.discovery.SnmpV3CredentialManager;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.webclient.admin.association.AssociationInterface;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.security.authorization.Coding;
import com.calvodex.opmanager.vservers.poll.vmware.VMwareHostCredInfo;
import com.calvodex.opmanager.vservers.util.VICredentialUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class CredentialQCWAction implements AssociationInterface{

    /**
     * Shared helper that turns a credential name into its ID and lists the devices mapped to an
     * ID.
     */
    FillCredentialDetails fillcredDetails = new FillCredentialDetails();

    public CredentialQCWAction(){
    }

    /**
     * Any type that is not snmp, windows or vmware is treated as "cli". Any exception is printed
     * and an empty Properties is returned.
     */
    public Properties getSelectedDevices(String selectedKey){
        Properties p  = new Properties();

        try
        {
            String type = getType(selectedKey);
            long credentialID = fillcredDetails.getCredentialID(selectedKey);

            if(type.trim().toLowerCase().startsWith("snmp"))
            {
                CredentialsUtil.getInstance().getSnmpCredMapDO(credentialID);
                p = fillcredDetails.getCredMapDevices(credentialID,"snmp");
            }

            else if(type.trim().toLowerCase().startsWith("windows"))
            {
                getWMICredMapDO(selectedKey);
                p = fillcredDetails.getCredMapDevices(credentialID,"windows");
            }

            else if(type.trim().toLowerCase().startsWith("vmware"))
            {
                p = fillcredDetails.getCredMapDevices(credentialID,"vmware");
            }

            else
            {
                getCLICredMapDO(selectedKey);
                p = fillcredDetails.getCredMapDevices(credentialID,"cli");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return p;
    }

    public Properties getAllDevices(String selectedKey){
        Properties p = new Properties();
        p = getDevicesForCredential(selectedKey);
        return p;
    }

    /**
     * Each credential name serves as both key and display value, in query order. A duplicate name
     * collapses into one entry, and a database error yields whatever was gathered before it.
     */
    public LinkedHashMap getOptionMap(){
        LinkedHashMap optionMap = new LinkedHashMap();
        try{
            Vector credential = getCredentialsFromTable();
            Iterator ite = credential.iterator();
            while ( ite.hasNext() ){

                Object pair =  ite.next();
                optionMap.put(pair.toString(),pair.toString());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return optionMap;
    }

    /**
     * Returns Properties keyed by device name, each holding message, imageIcon and displayName.
     * The SNMP v3 path is the exception and returns only resultMsg. If the type lookup throws,
     * type stays null and the prefix check below throws NullPointerException out of this method.
     */
    public Properties saveData(String selectedKey, Vector selectedList, Vector addedList, Vector removedList){

        Properties p = new Properties();
        String type = null;
        try
        {
            type = getType(selectedKey);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // VMware credentials handle only added devices and return early, so removedList is not
        // applied on this path.
        if(type.trim().toLowerCase().startsWith("vmware"))
        {
            for(int i=0;i<addedList.size();i++)
            {
                Properties prop = new Properties();
                String devMOName = (String)addedList.elementAt(i);
                String dispName = BulkOperationsUtil.getInstance().getDisplayName(devMOName);
                try
                {
                    // The credential row is read again for every device, and its ID is taken
                    // before the emptiness check.
                    DataObject credDO = CredentialsUtil.getInstance().getCredentialManagerDO(selectedKey);
                    Long credentialID = new Long(credDO.getFirstValue("CredentialManager","CREDENTIALID").toString());
                    if(credDO.isEmpty())
                    {
                        prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
                        prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
                    }else
                    {
                        long moid = BulkOperationsUtil.getInstance().getmoIDFromManagedObject((String)devMOName);
                        VMwareHostCredInfo credInstExists = VICredentialUtil.getInstance().getVMwareHostCredUsingMOName(devMOName);
                        boolean updated=false;
                        // A device with no host credential yet gets a new mapping, which counts as
                        // success; an existing one is updated by its managed-object ID.
                        if(credInstExists==null){
                            VICredentialUtil.getInstance().addVICredentialMap(devMOName,credentialID);
                            updated = true;
                        } else {
                            updated = VICredentialUtil.getInstance().updateVICredential(new Long(moid), credentialID);
                        }
                        if(updated)
                        {
                            prop.setProperty("imageIcon","/webclient/devices/images/status5.gif");
                            prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.success"));
                        }else
                        {
                            prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
                            prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
                        }
                    }
                }catch(Exception ex)
                {
                    // A failure on one device marks only that device as failed, and the loop goes
                    // on.
                    prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
                    prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
                }
                prop.setProperty("displayName",dispName);
                p.put(devMOName,prop);
            }
            return p;
        }

        if(type.trim().toLowerCase().startsWith("snmp"))
        {
            String read = null;
            String write = null;

            try
            {
                DataObject snmpCredentialDO = CredentialsUtil.getInstance().getSnmpCredentialDO(selectedKey);

                if(!snmpCredentialDO.isEmpty())
                {
                    // A v3 row means the update is queued in SnmpV3CredentialManager with the
                    // whole device list, and not applied per device here. Without one, v1/v2
                    // community rows are applied through updateCommunity, whose result replaces p.
                    Iterator it = snmpCredentialDO.getRows("SNMPV3CREDENTIALDETAILS");
                    if(it.hasNext())
                    {
                        Row v3Row=(Row)it.next();
                        Properties props = new Properties();
                        props.put("NEWCREDPROPS",v3Row);
                        props.put("JOBID","1");
                        props.put("DEVICELIST",addedList);
                        props.put("CREDENTIALID",snmpCredentialDO.getRow("SNMPV3CREDENTIALDETAILS").get("CREDENTIALID"));
                        SnmpV3CredentialManager.getInstance().addToV3CredentialsToBeUpdated(props);
                        p.put("resultMsg", NmsUtil.GetString("webclient.credentials.association"));
                    }else
                    {
                        Iterator ite = snmpCredentialDO.getRows("SnmpCredentialDetails");
                        if(ite.hasNext())
                        {
                            p = BulkOperationsUtil.getInstance().updateCommunity(addedList,snmpCredentialDO);
                        }
                    }
                }

                if(removedList.size() > 0)
                {
                    // SNMP removals delete SNMPCredentialMap rows by device.
                    removeFromMappingTable(removedList,true);
                }
            }
            catch(Exception ex)
            {
                // Errors are printed only; the Properties built so far are still returned.
                ex.printStackTrace();
            }
        }

        else
        {
            try
            {
                String userName = null;
                String password = null;

                DataObject commonCredentialDO = CredentialsUtil.getInstance().getCommonCredentialDO(selectedKey);
                DataObject credentialManagerDO = CredentialsUtil.getInstance().getCredentialManagerDO(selectedKey);
                Properties hrProp = new Properties();

                // Both WMI and CLI mappings use the credential ID from CommonCredential.
                long credentialID = (Long)commonCredentialDO.getFirstValue("CommonCredential","CREDENTIALID");

                userName =(String) commonCredentialDO.getFirstValue("CommonCredential", "USERNAME").toString();
                password =(String) commonCredentialDO.getFirstValue("CommonCredential", "PASSWORD").toString();
                // The stored password is decoded before it is handed to updatePassword in hrProp.
                password = Coding.convertFromBase(password);

                PureServerUtils.getDatabaseName();

                // Only a CredentialManager TYPE of "Linux", in any case, adds prompt, protocol,
                // port and timeout settings.
                String credType = (String) credentialManagerDO.getFirstValue("CredentialManager","TYPE");

                String prompt = null;
                String loginPrompt = null;
                String passWordPrompt = null;
                String protocol = null;
                String port = null;
                String cliTimeout = "10";

                hrProp.setProperty("userName",userName);
                hrProp.setProperty("passWord",password);

                /* prompt details for Linux credentials */
                if( credType != null && credType.equalsIgnoreCase("Linux") )

                {
                    CredentialTest credTest = new CredentialTest();
                    DataObject cliCredential = credTest.getCliCredentialDetails(selectedKey);

                    prompt = (String) cliCredential.getFirstValue("LinuxPromptDetails","PROMPT");
                    loginPrompt = (String) cliCredential.getFirstValue("LinuxPromptDetails","LOGINPROMPT");
                    passWordPrompt = (String) cliCredential.getFirstValue("LinuxPromptDetails","PASSWORDPROMPT");
                    protocol = (String) cliCredential.getFirstValue("LinuxPromptDetails","PROTOCOL");
                    // String.valueOf turns a null port or timeout into the text "null".
                    port = String.valueOf(cliCredential.getFirstValue("LinuxPromptDetails","PORTNUMBER"));
                    cliTimeout = String.valueOf(cliCredential.getFirstValue("LinuxPromptDetails","TIMEOUT"));

                    Object ob = cliCredential.getFirstValue("LinuxPromptDetails","FILENAME");

                    // The key file is passed only when FILENAME has a value.
                    if(ob!=null){
                        hrProp.setProperty("sshKeyFile",ob.toString());
                    }

                    // Properties does not accept null values, so a missing prompt field throws
                    // here and the whole save falls into the catch below.
                    hrProp.setProperty("prompt",prompt);
                    hrProp.setProperty("loginPrompt",loginPrompt);
                    hrProp.setProperty("passWordPrompt",passWordPrompt);
                    hrProp.setProperty("protocol",protocol);
                    hrProp.setProperty("port",port);
                    hrProp.setProperty("cliTimeout",cliTimeout);

                }

                if(addedList.size() > 0)
                {
                    for(int i=0; i<addedList.size(); i++)
                    {
                        Properties prop = new Properties();
                        BulkOperationsUtil.getInstance().getTypeFromManagedObject((String)addedList.elementAt(i));
                        long moid = BulkOperationsUtil.getInstance().getmoIDFromManagedObject((String)addedList.elementAt(i));
                        // The vendor is looked up from the credential's type string, so every
                        // device in this loop takes the same WMI-or-CLI branch.
                        String vendorName = MODBUtil.getInstance().getVendorName(type);
                        String dispName = BulkOperationsUtil.getInstance().getDisplayName((String)addedList.elementAt(i));
                        prop.setProperty("displayName",dispName);

                        if(BulkOperationsUtil.getInstance().updatePassword((String)addedList.elementAt(i),hrProp))
                        {
                            // The vendor check is case-insensitive: any vendor name containing
                            // "microsoft" maps the device in WMI, and all others map it in CLI.
                            if(vendorName != null && vendorName.toLowerCase().indexOf("microsoft")!=-1)
                            {
                                BulkOperationsUtil.getInstance().updateWMICredentialMap(moid,credentialID);
                            }else
                            {
                                BulkOperationsUtil.getInstance().updateCLICredentialMap(moid,credentialID);
                            }
                            prop.setProperty("imageIcon","/webclient/devices/images/status5.gif");
                            prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.success"));
                        }
                        else
                        {
                            prop.setProperty("message", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
                            prop.setProperty("imageIcon","/webclient/devices/images/status1.gif");
                        }
                        p.put((String)addedList.elementAt(i),prop);
                    }
                }

                if(removedList.size() > 0)
                {
                    // Non-SNMP removals clear both the WMI and the CLI maps.
                    removeFromMappingTable(removedList,false);
                }

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return p;
    }

    /**
     * The argument is not used; the labels are fixed lookups, and both the selector and the option
     * list are switched on.
     */
    public Properties getMessages(String selectedList){
        Properties p = new Properties();
        p.setProperty("UnSelected", NmsUtil.GetString("Devices for which the credential is not associated"));
        p.setProperty("Selected", NmsUtil.GetString("Devices for which the credential is associated"));
        p.setProperty("Title", NmsUtil.GetString("Associate a credential to many devices"));
        p.setProperty("TrailerTitle", NmsUtil.GetString("Credential Library"));
        p.setProperty("ShowSelectorTitle", NmsUtil.GetString("webclient.QCW.Credential"));
        p.setProperty("showSelector","true");
        p.setProperty("showOptionList","true");
        return p;
    }

    /**
     * Returning false means saveData's result stands on its own; the device lists are not fetched
     * again.
     */
    public boolean fetchDataAfterSave(){
        return false;
    }

    public String getSucessMessage(){
        return "success message";
    }

    public String getFailureMessage(){
        return "failure";
    }

    /**
     * Reads every CredentialManager row and collects the original CREDENTIALNAME values in the
     * order the query returns them.
     */
    public Vector getCredentialsFromTable() throws DataAccessException{
        Vector credVector = new Vector();
        String credentials = null;

        SelectQuery credQuery = (SelectQuery) new SelectQueryImpl(new Table("CredentialManager") );
        credQuery.addSelectColumn(new Column("CredentialManager","*"));

        DataObject credDO = DataAccess.get(credQuery);
        Iterator ite = credDO.getRows("CredentialManager");
        while( ite.hasNext() )
        {
            Row credRow = (Row)ite.next();
            String temp = (credRow.getOriginalValue("CREDENTIALNAME")).toString();
            credVector.addElement(temp);
        }
        return credVector;
    }

    /**
     * Chooses candidates by type prefix: all devices for snmp, non-Windows devices for linux,
     * WINDOWS devices for windows and ESXServer devices for vmware. Any other type gives an empty
     * Properties, and a failed lookup leads to NullPointerException.
     */
    public Properties getDevicesForCredential(String credentialName){
        Properties p = new Properties();
        String credType = null;

        try
        {
            credType = getType(credentialName);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(credType.trim().toLowerCase().startsWith("snmp"))
        {
            p = DeviceDetailsUtil.getDeviceLists();
        }
        else if(credType.trim().toLowerCase().startsWith("linux"))
        {
            p = DeviceDetailsUtil.getNonWindowsDevicesList();
        }
        else if(credType.trim().toLowerCase().startsWith("windows"))
        {
            p = DeviceDetailsUtil.getDeviceListsByType("WINDOWS");
        }
        else if(credType.trim().toLowerCase().startsWith("vmware"))
        {
            p = DeviceDetailsUtil.getDeviceListsByType("ESXServer");
        }
        return p;
    }

    /**
     * Returns the TYPE of the first CredentialManager row filtered on the given name, as a string.
     */
    public String getType(String credentialName) throws DataAccessException
    {
        String type = null;

        SelectQuery credType = (SelectQuery) new SelectQueryImpl(new Table("CredentialManager") );
        credType.addSelectColumn(new Column("CredentialManager","*"));

        Criteria credCriteria = new Criteria(new Column("CredentialManager","CREDENTIALNAME"),credentialName,0);

        credType.setCriteria(credCriteria);

        DataObject credDO = DataAccess.get(credType);

        type = credDO.getFirstValue("CredentialManager","TYPE").toString();
        return type;
    }

    /**
     * Each device name is resolved to its managed-object ID, and all of that device's map rows are
     * deleted, whichever credential they name. Any DataAccessException stops the loop and is
     * passed to the caller.
     */
    public void removeFromMappingTable(Vector removedList, boolean isSnmp) throws DataAccessException
    {
        if(isSnmp)
        {
            for(int i=0;i<removedList.size();i++)
            {
                String deviceName = removedList.elementAt(i).toString();
                long moid = BulkOperationsUtil.getInstance().getmoIDFromManagedObject(deviceName);
                Criteria delCriteria = new Criteria(new Column("SNMPCredentialMap","MOID"), new Long(moid),0);
                DataAccess.delete(delCriteria);
            }
        }else
        {
            for(int i=0;i<removedList.size();i++)
            {
                String deviceName = removedList.elementAt(i).toString();
                long moid = BulkOperationsUtil.getInstance().getmoIDFromManagedObject(deviceName);
                Criteria delCriteria = new Criteria(new Column("WMICredentialMap","MOID"), new Long(moid),0);
                DataAccess.delete(delCriteria);
            }
            // The second pass resolves each device's ID again and clears the CLI map.
            for(int i=0;i<removedList.size();i++)
            {
                String deviceName = removedList.elementAt(i).toString();
                long moid = BulkOperationsUtil.getInstance().getmoIDFromManagedObject(deviceName);
                Criteria delCriteria = new Criteria(new Column("CLICredentialMap","MOID"), new Long(moid),0);
                DataAccess.delete(delCriteria);
            }
        }
    }

    /**
     * Returns every WMICredentialMap row for the named credential's ID.
     */
    public DataObject getWMICredMapDO(String selectedKey) throws DataAccessException
    {
        long credentialID = fillcredDetails.getCredentialID(selectedKey);

        SelectQuery wmicredmapQuery = (SelectQuery) new SelectQueryImpl(new Table("WMICredentialMap") );
        wmicredmapQuery.addSelectColumn(new Column("WMICredentialMap","*"));

        Criteria wmicredMapCriteria = new Criteria(new Column("WMICredentialMap","CREDENTIALID"),new Long(credentialID),0);

        wmicredmapQuery.setCriteria(wmicredMapCriteria);

        DataObject wmiCredMapDO = DataAccess.get(wmicredmapQuery);

        return wmiCredMapDO;
    }

    /**
     * Returns every CLICredentialMap row for the named credential's ID.
     */
    public DataObject getCLICredMapDO(String selectedKey) throws DataAccessException
    {
        long credentialID = fillcredDetails.getCredentialID(selectedKey);

        SelectQuery clicredmapQuery = (SelectQuery) new SelectQueryImpl(new Table("CLICredentialMap") );
        clicredmapQuery.addSelectColumn(new Column("CLICredentialMap","*"));

        Criteria cliCriteria = new Criteria(new Column("CLICredentialMap","CREDENTIALID"),new Long(credentialID),0);

        clicredmapQuery.setCriteria(cliCriteria);

        DataObject cliCredMapDO = DataAccess.get(clicredmapQuery);

        return cliCredMapDO;
    }
}
