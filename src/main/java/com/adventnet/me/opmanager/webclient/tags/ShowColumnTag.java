/*
 * Declares one data column for an enclosing ShowTableTag: the column to read, its header text, a
 * fallback for null values and an optional link whose parameters come from nested LinkColumnTag
 * children.
 */
package com.adventnet.me.opmanager.webclient.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class ShowColumnTag extends BaseColumnTag{
	
	private List linkList = new ArrayList(10);
	
	public int doStartTag() throws JspException{
		Tag tag = getParent();
		if (!(tag instanceof ShowTableTag))
		{
			return SKIP_PAGE;
		}
		// This is registered before the body runs, and nested link tags append to this list object
		// afterward.
		put("LinkTagList", this.linkList);
		ShowTableTag tt = (ShowTableTag)tag;
		tt.addColumnTag(this);
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException{
		release();
		return super.doStartTag();
	}
	public void addLinkTag(LinkColumnTag lt)
	{
		this.linkList.add(lt.getMap());
	}
	/**
	 * The table wraps only the first data column of each row in this link.
	 */
	public void setLinkURL(String linkURL)
	{
		put("linkURL" ,linkURL);
	}
	public void setColumnName(String columnName)
	{
		put("columnName", columnName);
	}
	public void setDisplayName(String displayName)
	{
		put("displayName", displayName);
	}
	public void setDefaultVal(String defaultVal)
	{
		put("defaultVal", defaultVal);	
	}
	public HashMap getMap()	{
		HashMap map = super.getMap();
		map.put("TagType", "ShowColumn");
		return map;
	}
	public void release()
	{
		this.linkList = new ArrayList(10);
		super.release();
	}
}
