/*
 * Struts dynamic form for a trap processor definition. init sets default field values,
 * populateValues fills option arrays whose display labels, read from NmsUtil.GetString resource
 * keys, line up by index with fixed value strings, and the getters read dynamic properties back as
 * strings. getOperation, getSeverity and getType read properties that init does not set.
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import com.adventnet.nms.eventdb.TrapVarBindFilterConstants;
import com.adventnet.nms.util.NmsUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.struts.validator.DynaValidatorForm;

public class TrapBean extends DynaValidatorForm
{
    /**
     * Defaults describe a V1 enterprise trap (generic 6, specific 0); each varbind and condition
     * list starts at the oidsel placeholder text.
     */
    public void init( )
    {
        set("name","");
        set("description","");
        set("version", "v1" );
        set("gentype", "6" );
        set("spectype","0" );
        set("oid","");
        set("chktrap","enable");
        set("alarmtokens", NmsUtil.GetString("webclient.admin.traps.oidsel") );
        
        set("matchVarbindList", NmsUtil.GetString("webclient.admin.traps.oidsel"));
        set("rearmVarbindList", NmsUtil.GetString("webclient.admin.traps.oidsel"));
        set("matchConditionsList", NmsUtil.GetString("webclient.admin.traps.oidsel"));
        set("rearmConditionsList", NmsUtil.GetString("webclient.admin.traps.oidsel"));
        
        // Fills {0}, {1} and {2} of the localized pattern; $TrapName, $SourceMO(displayName) and
        // $* are kept in msg as literal tokens.
        Object[] args = {"$TrapName", "$SourceMO(displayName)", "$*" };
        String msgStr = MessageFormat.format(NmsUtil.GetString("webclient.admin.traps.traprecd.varbinds"), args );
        set("msg",msgStr);
        set("matchValues","");
        set("rearmValues","");
        
        set("entity","$Source_$TrapName_trap");
        set("source","$Source");
    }
    
    public void populateValues( )
    {
        String[] alarmLists = { NmsUtil.GetString("webclient.admin.traps.select"), NmsUtil.GetString("webclient.admin.traps.sysname"), 
        		NmsUtil.GetString("webclient.admin.traps.sysoid"), NmsUtil.GetString("webclient.admin.traps.sysdesc"), NmsUtil.GetString("webclient.admin.traps.varbinds") };
        // Entry i here is the value for label i in alarmLists; index 0 pairs the select label with
        // the oidsel placeholder.
        String[] alarmValues = { NmsUtil.GetString("webclient.admin.traps.oidsel"), "$SourceMO(sysName)", "$SourceMO(sysOID)", "$SourceMO(sysDescr)", "$*" };
        
        String[] severityList   = { NmsUtil.GetString("webclient.admin.traps.critical"), NmsUtil.GetString("webclient.admin.traps.trouble"), 
        		NmsUtil.GetString("webclient.admin.traps.attention"), NmsUtil.GetString("webclient.admin.traps.clear") };
        // Paired by index with severityList: 1 critical, 2 trouble, 3 attention, 5 clear, with no
        // 4.
        String[] severityValues = { "1","2","3","5" };
        
        set("alarmLists",alarmLists );
        set("alarmValues",alarmValues );
        set("severityValues",severityValues );
        set("severityList",severityList );
        
        String[] genList= {  NmsUtil.GetString("webclient.admin.traps.coldstart"),NmsUtil.GetString("webclient.admin.traps.warmstart"),
        		NmsUtil.GetString("webclient.admin.traps.linkdown"), NmsUtil.GetString("webclient.admin.traps.linkup"), NmsUtil.GetString("webclient.admin.traps.authfail"), 
        		NmsUtil.GetString("webclient.admin.traps.nbrloss"), NmsUtil.GetString("webclient.admin.traps.ent") };
        
        // Values 0 to 6 follow the seven genList labels in order, the same pairing getGenericTypes
        // returns.
        String[] genValues= { "0","1","2", "3", "4", "5", "6" };
        
        set("genList",genList);
        set("genValues",genValues);
        
        String[] matchConditions = TrapVarBindFilterConstants.matchConditions;
        String[] conditionDisplayList = TrapVarBindFilterConstants.conditionDisplayList;
        set("matchConditions",matchConditions);
        set("conditionDisplayList",conditionDisplayList);
        
        set("matchType", "any");
        set("rearmType", "any");
        
        String[] matchVarbindValues = TrapVarBindFilterConstants.matchVarbindValues;
        String[] varBindDisplayList = TrapVarBindFilterConstants.varBindDisplayList;
        set("matchVarbindValues",matchVarbindValues);
        set("varBindDisplayList",varBindDisplayList);
       
        set("matchValues","");
        set("rearmValues","");
    }
    
    public String getTrapName()
    {
        return ( String )get("name");
    }
   
    public String getOperation()
    {
        return ( String )get("operation");
    }
    
    public String getTrapVersion()
    {
        return ( String )get("version");
    }
    public String getGenType()
    {
        return ( String )get("gentype");
    }
    public String getSpecType()
    {
        return ( String )get("spectype");
    }
    
    public String getOid()
    {
        return ( String )get("oid");
    }
    public String getMessage()
    {
        return ( String )get("msg");
    }
    public String getSeverity()
    {
        return ( String )get("severity");
    }
    public String getChkTrap()
    {
        return ( String )get("chktrap");
    }
    public String getType()
    {
        return ( String )get("type");
    }
    public String getAlarmTokens()
    {
        return ( String )get("alarmtokens");
    }
    
    /**
     * Returns the seven generic trap codes mapped to localized labels, ordered by key;
     * single-digit keys make string order match numeric order "0" to "6".
     */
    public TreeMap getGenericTypes()
    {
    	Properties genProp = new Properties();
        genProp.put("0",NmsUtil.GetString("webclient.admin.traps.coldstart"));
        genProp.put("1",NmsUtil.GetString("webclient.admin.traps.warmstart"));
        genProp.put("2",NmsUtil.GetString("webclient.admin.traps.linkdown"));
        genProp.put("3",NmsUtil.GetString("webclient.admin.traps.linkup"));
        genProp.put("4",NmsUtil.GetString("webclient.admin.traps.authfail"));
        genProp.put("5",NmsUtil.GetString("webclient.admin.traps.nbrloss"));
        genProp.put("6",NmsUtil.GetString("webclient.admin.traps.ent"));
        
        TreeSet sortedSet 	= new TreeSet(genProp.keySet());
        TreeMap tm 			= new TreeMap();
        
        for(Iterator it = sortedSet.iterator();it.hasNext();)
        {
        	String str = (String)it.next();
        	String val = genProp.getProperty(str);
        	tm.put(str,val);
        }
        
        return tm;
    }
    
    public String getMatchType(){
    	return ( String )get("matchType");
    }
    
    public String getRearmType(){
    	return ( String )get("rearmType");
    }
    
    public String getMatchVarbindList(){
    	return ( String )get("matchVarbindList");
    }
    
    public String getRearmVarbindList(){
    	return ( String)get("rearmVarbindList");
    }
    
   
    /**
     * Reads matchConditionsList, the selected entry, not the matchConditions option array.
     */
    public String getMatchConditions(){
    	return ( String)get("matchConditionsList");
    }
    
    /**
     * Reads rearmConditionsList, the selected rearm entry that init seeds with the oidsel
     * placeholder.
     */
    public String getRearmConditions(){
    	return ( String)get("rearmConditionsList");
    }
    
    public String getMatchValues(){
    	return ( String )get("matchValues");
    }
    
    public String getRearmValues(){
    	return ( String )get("rearmValues");
    }

    public String getEntity(){
    	return ( String )get("entity");
    }
    
    public String getSource(){
    	return ( String )get("source");
    }
    
    public String getDescription(){
    	return ( String )get("description");
    }
}
