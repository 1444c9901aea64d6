/*
 * Handles the MIB upload form. Without the submitUpload parameter it only shows the form;
 * otherwise it writes the uploaded file into the MIB directory and shows the form again with a
 * success or failure message. saveMIB copies the upload stream to disk and reports whether it
 * finished without an exception.
 */
package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class UploadMibAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Any value of submitUpload, even an empty one, counts as a submission; only its absence
		// skips the upload.
		if(request.getParameter("submitUpload") == null){
			return mapping.findForward("mibForm");
		}
		// The bound form must be an UploadMibBean, or this cast throws.
		UploadMibBean bean = (UploadMibBean) form;
		FormFile myFile = bean.getTheFile();
		if (saveMIB(myFile)){
			// Both outcomes forward to the same view, and the page tells them apart by which
			// request attribute is set.
			request.setAttribute("success", NmsUtil.GetString("MIB has been uploaded successfully"));
		}else{
			request.setAttribute("failure", NmsUtil.GetString("unable to upload MIB"));
		}
	return mapping.findForward("mibForm");
	}
	
	private boolean saveMIB(FormFile myFile){
		boolean status = false;
    	InputStream fis = null;
    	FileOutputStream fos = null;
    	try{
    		String contentType = myFile.getContentType();
    		String uploadName = myFile.getFileName();
    		// keep only the base name so the upload stays inside the MIB directory
    		String fileName = NmsUtil.MIBDIR+(uploadName == null ? null : new File(uploadName).getName());
    		
    		// createNewFile does nothing when the file already exists. The FileOutputStream below
    		// truncates it, so uploading an existing name replaces that MIB.
    		File mibFile = new File(fileName);
            mibFile.createNewFile();
            int fileSize= myFile.getFileSize();
            byte data[] = myFile.getFileData();
            // The buffer matches the reported size, with a minimum of one byte so that an empty
            // upload still gets a usable buffer. The loop then copies chunk by chunk until the end
            // of the stream.
            byte[] buffer =new byte[fileSize == 0 ? 1 : fileSize];
            int bytesRead = 0;
            fis = myFile.getInputStream();
            fos = new FileOutputStream(fileName);
            while((bytesRead = fis.read(buffer))!=-1){
                fos.write(buffer, 0, bytesRead);
            }
			status =true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		// Each stream is closed in its own try, so a failure while closing one still lets the
    		// other be closed.
    		try{
    			if(fis!=null){fis.close();fis=null;}
    		}catch(Exception ie){}
    		try{
    			if(fos!=null){fos.close();fos=null;}
    		}catch(Exception ie){}
    	}
    	return status;
	}
}
