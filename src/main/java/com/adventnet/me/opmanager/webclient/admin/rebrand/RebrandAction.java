/*
 * Struts action for the rebranding page that picks its work by the form field submittedParam.
 * importImage uploads new logos; Default restores the stock names and images; save uploads logos
 * and stores the company and product names; any other value loads the stored names into the form.
 * getImage takes the two optional uploads from the form and hands each to changeImage, which
 * overwrites a fixed image file in the working directory's webclient/common/images folder.
 * changeImage reports write failures as IllegalStateException, which getImage rethrows so that
 * execute skips setting the success flag.
 */
package com.adventnet.me.opmanager.webclient.admin.rebrand;

import com.adventnet.me.opmanager.rebrand.RebrandingUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

public class RebrandAction extends Action{
	private static final int BUF_LEN = 1024; 
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		DynaValidatorForm rebrandForm = (DynaValidatorForm) form;
		
		String returnString="";
		
		
		//handle the import image request for both company logo and report logo------->START-----
		
		returnString = "rebrandsuccess";
		// The display name is echoed back in every branch so the forwarded page can show it.
		String dispName = request.getParameter("displayName");
		request.setAttribute("displayName", dispName);
		
		
		if(rebrandForm.get("submittedParam") !=null && rebrandForm.get("submittedParam").equals("importImage")){
			try{
				getImage(rebrandForm);
				
				// The success flag is set and the field cleared only when getImage returns
				// normally; if it throws, submittedParam keeps importImage and showSuccessDiv
				// stays unset.
				request.setAttribute("showSuccessDiv", "true");

				
				rebrandForm.set("submittedParam" , "");
			}catch(Exception excep){
				excep.printStackTrace();
			}
			return mapping.findForward(returnString);
		}
		//----------------------------------------------------------END----------------------------
		//---------------handle the default image request for both company logo and report logo--------->START------
		if(rebrandForm.get("submittedParam") !=null && rebrandForm.get("submittedParam").equals("Default")){
			try{
				// When no default properties exist, only the images are restored. If any of the
				// three default keys is missing, Properties.setProperty rejects the null value and
				// the catch below also skips the image restore.
				Properties defaultrebrandPropsFromFile = RebrandingUtil.getInstance().getDefaultRebrandProps();
				String imgName = ""; 
				if(defaultrebrandPropsFromFile != null) {
					String companyName = defaultrebrandPropsFromFile.getProperty("companyName");
					String productName = defaultrebrandPropsFromFile.getProperty("productName");
					String copyRight =	defaultrebrandPropsFromFile.getProperty("copyRight");
					
					//Set the form value with property value for dispalying in UI
					rebrandForm.set("companyName", companyName);
					rebrandForm.set("productName", productName);
					rebrandForm.set("copyRight", copyRight);
					
					// Persist default property values
					Properties pros = new Properties();
					pros.setProperty("companyName", companyName);
					pros.setProperty("productName", productName);
					pros.setProperty("copyRight", copyRight);
					RebrandingUtil.getInstance().updateRebrandFile(pros);
				}
				
				//put the default images in images dir
				String sourceFilePath = "";

				// Stock images sit beside the live ones with a Default suffix; each is copied over
				// the live name, and changeImage closes the stream it is given.
				sourceFilePath = System.getProperty("user.dir") + File.separator + "webclient" + File.separator + "common" + File.separator + "images" + File.separator;
				InputStream inStream ;
				imgName = "opmanager-logo.png";
				inStream = new FileInputStream(sourceFilePath+"opmanager-logoDefault.png");
				changeImage(inStream, imgName);

				imgName = "opmanager_logo_report.gif";
				inStream = new FileInputStream(sourceFilePath+"opmanager_logo_reportDefault.gif");
				changeImage(inStream, imgName);
				request.setAttribute("showSuccessDiv", "true");

			}catch(Exception excep){
				excep.printStackTrace();
			}
			// Cleared even after a failure, so the next submit starts without a pending action.
			rebrandForm.set("submittedParam" , "");
			return mapping.findForward(returnString);
		}
		//-------------------END--------------------------------------------------------------------------
		
		//--------- handle the save request for company Name and Product Name--------->START----------------
		if(rebrandForm.get("submittedParam") !=null && rebrandForm.get("submittedParam").equals("save")){
			try{
				
				Properties rebrandPropsToWrite = new Properties();
				
				getImage(rebrandForm);
				
				// Persist property values
								
				rebrandPropsToWrite.setProperty("companyName", (String)rebrandForm.get("companyName"));
				rebrandPropsToWrite.setProperty("productName", (String)rebrandForm.get("productName"));
				RebrandingUtil.getInstance().updateRebrandFile(rebrandPropsToWrite);
				request.setAttribute("showSuccessDiv", "true");
				
			}catch(Exception excep){
				excep.printStackTrace();
			}
			rebrandForm.set("submittedParam" , "");
			return mapping.findForward(returnString);
		}
		//--------------------END--------------------------------------------------
		Properties rebrandPropsFromFile = RebrandingUtil.getInstance().getRebrandProps();
		if(rebrandPropsFromFile != null){
			rebrandForm.set("companyName", rebrandPropsFromFile.getProperty("companyName"));
			rebrandForm.set("productName", rebrandPropsFromFile.getProperty("productName"));
			rebrandForm.set("copyRight", rebrandPropsFromFile.getProperty("copyRight"));
			request.setAttribute("showSuccessDiv", "false");
			return mapping.findForward(returnString);
		}
		
		return mapping.findForward("");
	}
	
	/**
	 * Each upload is handled only when its size is above zero, so an empty file field leaves the
	 * current image in place; if the first write fails, the exception stops the second upload.
	 */
	public void getImage(DynaValidatorForm rebrandForm){
		FormFile fFile = null;
		InputStream inStream = null;
		try{
			String imgName = "";
			if(((FormFile)rebrandForm.get("imgForUpload")).getFileSize()>0){
				fFile = (FormFile)rebrandForm.get("imgForUpload");
				imgName = "opmanager-logo.png";
				inStream = fFile.getInputStream();
				changeImage(inStream,imgName);
			}
			if(((FormFile)rebrandForm.get("repImgForUpload")).getFileSize()>0){
				fFile = null;
				inStream = null;
				fFile = (FormFile)rebrandForm.get("repImgForUpload");
				imgName = "opmanager_logo_report.gif";
				inStream = fFile.getInputStream();
				changeImage(inStream,imgName);
			}
		}catch(IllegalStateException excep){
			throw excep;
		}catch(Exception excep){
			excep.printStackTrace();
		}
	}

	/**
	 * Overwrites the named image with the whole stream, reading BUF_LEN bytes at a time; for a
	 * 2500-byte upload the loop writes 1024, 1024 and 452 bytes, then read returns -1.
	 */
	public void changeImage(InputStream inStream, String imgName) {

		FileOutputStream fOutputStream =  null; 

		BufferedInputStream bInputStream =  null; 

		try{

			String destFileName =System.getProperty("user.dir") + File.separator + "webclient" + File.separator + "common" + File.separator + "images" + File.separator +imgName;

			fOutputStream = new FileOutputStream(destFileName);

			bInputStream = new BufferedInputStream(inStream, BUF_LEN);

			byte[] buffer = new byte[BUF_LEN];

			int read = 0;

			int written = 0;

			while( (read = bInputStream.read(buffer, 0, BUF_LEN)) != -1 ) {

				fOutputStream.write(buffer, 0, read); 

				written = written + read;

			}

		}catch(Exception excep){

			excep.printStackTrace();
			// Wrapped in an unchecked exception so that callers can rethrow it without declaring
			// it.
			throw new IllegalStateException(excep);

		}finally{

			// Closes the output stream and both input layers, including the caller's stream,
			// whether or not the copy succeeded.
			try{

				if(fOutputStream != null){ 

					fOutputStream.close(); 

				}

				if(bInputStream != null){ 

					bInputStream.close(); 

				}

				if(inStream != null){ 

					inStream.close(); 

				}

			}catch(Exception exc){

				exc.printStackTrace();

			}

		}

	}
	
	
	
}
