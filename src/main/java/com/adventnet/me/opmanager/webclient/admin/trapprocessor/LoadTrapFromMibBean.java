/*
 * Struts form bean holding mibname, operation, pageno and currentSet for LoadTrapFromMibAction,
 * which uses mibname for LoadMIB and pageno with currentSet to group page links. Until set, pageno
 * is 0 and currentSet is "0".
 */
package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import org.apache.struts.action.ActionForm;

public class LoadTrapFromMibBean extends ActionForm{

	private String mibname=null;
	private String operation = null;
	private int pageno = 0;
	private String currentSet = "0";

	public String getMibname()
	{
		return mibname;
	}

	public String getOperation()
	{
		return operation;
	}
	
	public void setMibname(String str)
	{
		this.mibname=str;
	}
	
	public void setOperation(String str)
	{
		this.operation=str;
	}

	public void setPageno(int pgno){
		this.pageno = pgno;
	}

	public int getPageno(){
		return this.pageno;

	}

	public String getCurrentSet(){
		return this.currentSet;
	}

	public void setCurrentSet(String st){
		this.currentSet = st;
	}
}
