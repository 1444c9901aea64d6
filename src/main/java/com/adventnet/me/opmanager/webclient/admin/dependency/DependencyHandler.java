/*
 * Lazily created shared instance that fetches the devices for a category key from
 * DeviceDetailsUtil; if that call throws, it prints the stack trace and returns an empty
 * Properties.
 */
package com.adventnet.me.opmanager.webclient.admin.dependency;

import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;

import java.util.Properties;

public class DependencyHandler {
	private static DependencyHandler dependencyHandler = null;
	
	public static DependencyHandler getInstance (){
		if ( dependencyHandler == null) dependencyHandler = new DependencyHandler();
		return dependencyHandler;
	}
	
	public Properties getAllDevices(String selectedKey){
		Properties p=new Properties();
		try
		{
		  p = DeviceDetailsUtil.getDeviceLists(selectedKey);
		}
		catch(Exception e)
		{
		 e.printStackTrace();
		}
		
		return p;
	}
}
