/*
 * Contract that AssociationBean loads by class name to supply option keys, device lists as
 * Properties with parallel "list" and "displayList" vectors, messages, saving of added and removed
 * devices, and result texts.
 */
package com.adventnet.me.opmanager.webclient.admin.association;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public interface AssociationInterface {


    public Properties getSelectedDevices(String selectedKey);

    public Properties getAllDevices(String selectedKey);

    public LinkedHashMap getOptionMap();

    public Properties saveData(String selectedKey, Vector selectedList, Vector addedList, Vector removedList);

    public Properties getMessages(String selectedKey);

    public boolean fetchDataAfterSave();

    public String getSucessMessage();

    public String getFailureMessage();
}
