/*
 * Loads one MIB file from the mibs folder under the server root and turns every trap it defines
 * into a Properties row passed to MibToDB.addRow. SNMPv2 notifications are read first, then SNMPv1
 * traps, each tagged V2 or V1. readTrapFromMibs returns how many rows it added, or -1 after an
 * error. On an error, getErrorMessage gives the exception's message.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTrap;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class TrapsFromMibs {
    private static TrapsFromMibs tfm = null;
    private static MibToDB mtd = null;
    private String errMsg = null;

    /**
     * The constructor is public and reassigns the static MibToDB reference each time, so every
     * instance writes to the same MibToDB.
     */
    public TrapsFromMibs(){
        mtd = MibToDB.getInstance();
    }

    public static  TrapsFromMibs getInstance(){
        if (tfm == null){
            tfm = new TrapsFromMibs();
        }
        return tfm;
    }

    /**
     * mibFileName is resolved against rootDir/mibs, not the working directory. If a failure comes
     * after some rows were already passed to addRow, those rows stay added even though -1 is
     * returned.
     */
    public int readTrapFromMibs(String mibFileName){
        MibOperations mibOp = new MibOperations();
        MibModule mibMod = null;
        MibTrap mibTrap = null;
        String entpStr = null;
        Vector mibsVec = null, trapVec = null;
        Properties rowProp = null;
        int rowsRet = 0;
        
        File f = new File(PureUtils.rootDir +File.separator+ "mibs" + File.separator+mibFileName);
        
        try{
            mibMod = mibOp.loadMibModule(f.toString());
            // Get the version 2 notifications and add them as rows
            Enumeration notifTypeList = mibMod.getDefinedNotifications();            
            while(notifTypeList.hasMoreElements()){
                MibNode mn = (MibNode)notifTypeList.nextElement();
                rowProp = new Properties();
                rowProp.put("MIBFILENAME", mibFileName);
                rowProp.put("MIBMODNAME", mibMod.getName());
                // Notifications have no enterprise string or trap type, so both are stored as
                // "NA".
                rowProp.put("ENTSTR", "NA");
                rowProp.put("TRAPVERSION", "V2");                
                rowProp.put("TRAPNAME", mn.toString());
                rowProp.put("TRAPOID", mn.getNumberedOIDString());
                rowProp.put("TRAPTYPE", "NA");
                // A null description becomes an empty string, because Properties, being a
                // Hashtable, throws NullPointerException on null values.
                rowProp.put("TRAPDESC", mn.getDescription() == null ? "" : mn.getDescription());
                mtd.addRow(rowProp);
                rowsRet++;                
            }
            
            // Get the Version 1 traps and add them as rows
            Enumeration trapList = mibMod.getDefinedTraps();
            trapVec = new Vector();
            while (trapList.hasMoreElements()) {
                mibTrap = (MibTrap)trapList.nextElement();
                entpStr = mibTrap.getEnterpriseString();                
                OpManagerLogger.printLog(4, "DEBUG :: TrapsFromMibs :: readTrapsFromMibs :: Enterprise Name " +mibTrap.getEnterpriseString());                
                OpManagerLogger.printLog(4,  "DEBUG :: TrapsFromMibs :: readTrapsFromMibs :: Enterprise OID = " +mibTrap.getEnterprise().toString());
                OpManagerLogger.printLog(4,  "DEBUG :: TrapsFromMibs :: readTrapsFromMibs :: Trap Name : "+mibTrap.getName());
                trapVec.add(mibTrap.getName());
                rowProp = new Properties();
                rowProp.put("MIBFILENAME", mibFileName);
                rowProp.put("MIBMODNAME", mibMod.getName());
                rowProp.put("ENTSTR", entpStr);
                // A v1 trap OID is the enterprise OID plus "." plus the trap's value, so
                // enterprise E with value 5 gives "E.5".
                rowProp.put("TRAPOID", mibTrap.getEnterprise().toString() +"." +mibTrap.getValue());
                rowProp.put("TRAPNAME", mibTrap.getName());
                rowProp.put("TRAPVERSION", "V1");
                // getTrapType 0 maps to "GT"; any other type maps to "ST".
                rowProp.put("TRAPTYPE", mibTrap.getTrapType() == 0?"GT":"ST");
                rowProp.put("TRAPDESC", mibTrap.getDescription() == null ? "" : mibTrap.getDescription());
                mtd.addRow(rowProp);
                rowsRet++;                
            }
        }
        catch(Exception e){
            // The message is kept on the shared instance for getErrorMessage. A later successful
            // call does not clear it.
            errMsg = e.getMessage();
            e.printStackTrace();
            OpManagerLogger.printLog(4,  "DEBUG :: TrapsFromMibs :: readTrapsFromMibs :: Error Message :"+e.getMessage());
            OpManagerLogger.printLog(4,  "DEBUG :: TrapsFromMibs :: readTrapsFromMibs :: Error while loading MIB :"+f.toString());
            return -1;
        }        
        return rowsRet;            
    }

    /**
     * Returns null until a load has failed; after that it returns the most recent failure's
     * message.
     */
    public String getErrorMessage(){
        return errMsg;
    }
}
