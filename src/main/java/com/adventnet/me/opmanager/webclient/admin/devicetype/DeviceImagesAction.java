/*
 * Lists the icon files in the images/deviceicons folder under NmsUtil.AIM_ROOT and forwards to
 * viewdeviceimages. The Filenames request attribute maps each file name to its web path, so a.png
 * maps to /images/deviceicons/a.png.
 */
package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeviceImagesAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String 	dir = NmsUtil.AIM_ROOT + File.separator + "images" + File.separator + "deviceicons";
		File f = new File(dir);
		// A missing folder yields an empty map instead of a null array.
		String[] Filenames = f.isDirectory() ? f.list() : new String[0];
		Hashtable hashImages = new Hashtable();
		for(int i=0;i<Filenames.length;i++){
			
			f = new File(dir + File.separator + Filenames[i]);
			// Subfolders are skipped, and each file's path is also printed to standard output.
			if(!f.isDirectory()){
			    System.out.println(File.separator + "images" + File.separator + "deviceicons" + File.separator + Filenames[i]);
				hashImages.put(Filenames[i],"/images/deviceicons/" + Filenames[i]);
			}
			
		}
		request.setAttribute("Filenames",hashImages);
	
		return (mapping.findForward("viewdeviceimages"));		
	}
	

}
