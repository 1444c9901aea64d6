/*
 * Splits devices between servers and desktops. The two options are SERVERS and DESKTOPS, the
 * candidates come from the group server device list, and the selected side starts with the devices
 * of the chosen type. Each list's meaning depends on the key, so saveData maps added and removed
 * devices to the server and desktop lists and sends both in one update.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class MapAssociationBean implements AssociationInterface
{
    public static String successMessage;
    public static String failureMessage;
    
    @Override
    public String getSucessMessage() {
        return MapAssociationBean.successMessage;
    }
    
    @Override
    public String getFailureMessage() {
        return MapAssociationBean.failureMessage;
    }
    
    @Override
    public Properties getAllDevices(final String str) {
        // The key is ignored, and exceptions from the lookup are not caught here, so they reach
        // the caller.
        final Properties properties = BulkOperationsUtil.getInstance().getDeviceListForGroupServer();
        return properties;
    }
    
    @Override
    public Properties getMessages(final String key) {
        final Properties props = new Properties();
        // The labels swap with the key: for DESKTOPS the selected side is titled with the desktops
        // text and the other side with servers; any other key, matched case-insensitively, gives
        // the reverse.
        if (key.equalsIgnoreCase("DESKTOPS")) {
            props.put("Selected", (Object)NmsUtil.GetString("webclient.admin.mapassociation.DESKTOPS"));
            props.put("UnSelected", (Object)NmsUtil.GetString("webclient.admin.mapassociation.SERVERS"));
        }
        else {
            props.put("UnSelected", (Object)NmsUtil.GetString("webclient.admin.mapassociation.DESKTOPS"));
            props.put("Selected", (Object)NmsUtil.GetString("webclient.admin.mapassociation.SERVERS"));
        }
        props.setProperty("Title", NmsUtil.GetString("webclient.admin.mapassociation.title"));
        props.setProperty("TrailerTitle", NmsUtil.GetString("webclient.admin.mapassociation.trailertitle"));
        props.setProperty("showSelector", "false");
        // helpTitle reuses the trailer title text.
        props.setProperty("helpTitle", NmsUtil.GetString("webclient.admin.mapassociation.trailertitle"));
        final ArrayList list = new ArrayList();
        list.add(NmsUtil.GetString("webclient.admin.mapassociation.help1"));
        list.add(NmsUtil.GetString("webclient.admin.mapassociation.help2"));
        list.add(NmsUtil.GetString("webclient.admin.mapassociation.help3"));
        list.add(NmsUtil.GetString("webclient.admin.mapassociation.help4"));
        list.add(NmsUtil.GetString("webclient.admin.mapassociation.help5"));
        props.put("help", list);
        return props;
    }
    
    @Override
    public LinkedHashMap getOptionMap() {
        final LinkedHashMap optionMap = new LinkedHashMap();
        try {
            optionMap.put("SERVERS", NmsUtil.GetString("Servers"));
            optionMap.put("DESKTOPS", NmsUtil.GetString("Desktops"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return optionMap;
    }
    
    @Override
    public Properties getSelectedDevices(final String selectedKey) {
        // Any key other than DESKTOPS, ignoring case, is treated as servers; a null key throws
        // NullPointerException.
        if (selectedKey.equalsIgnoreCase("DESKTOPS")) {
            return DeviceDetailsUtil.getDeviceLists("Desktop");
        }
        return DeviceDetailsUtil.getDeviceLists("Server");
    }
    
    @Override
    public Properties saveData(final String selectedKey, final Vector selectedList, final Vector addedList, final Vector removedList) {
        Properties reqProps = new Properties();
        // For DESKTOPS, devices added to the selected side become desktops and removed ones go to
        // servers; any other key reverses this. Example: key SERVERS with added {A} and removed
        // {B} sends SERVERS={A} and DESKTOPS={B}.
        if (selectedKey.equalsIgnoreCase("DESKTOPS")) {
            reqProps.put("SERVERS", removedList);
            reqProps.put("DESKTOPS", addedList);
        }
        else {
            reqProps.put("SERVERS", addedList);
            reqProps.put("DESKTOPS", removedList);
        }
        reqProps = BulkOperationsUtil.getInstance().updateServerList(reqProps);
        return reqProps;
    }
    
    @Override
    public boolean fetchDataAfterSave() {
        return false;
    }
    
    static {
        MapAssociationBean.successMessage = NmsUtil.GetString("webclient.admin.mapassociation.success");
        MapAssociationBean.failureMessage = NmsUtil.GetString("webclient.admin.mapassociation.failure");
    }
}
