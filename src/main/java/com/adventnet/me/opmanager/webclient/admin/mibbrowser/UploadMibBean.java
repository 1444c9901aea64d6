package com.adventnet.me.opmanager.webclient.admin.mibbrowser;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * The form of a file upload: a MIB file for the MIB browser, a template for the
 * script monitors and run books. Its form-beans declare the FormFile property
 * theFile beside their other fields.
 */
public class UploadMibBean extends DynaValidatorForm {

	public FormFile getTheFile() {
		return (FormFile) get("theFile");
	}
}
