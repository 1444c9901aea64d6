/*
 * Declares a checkbox column for an enclosing ShowTableTag. The table renders one checkbox per
 * row, and its value joins the row values named by nested LinkColumnTag children.
 */
package com.adventnet.me.opmanager.webclient.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class CheckColumnTag extends BaseColumnTag{
	
	private List linkList = new ArrayList(10);
	
	public int doStartTag() throws JspException{
		Tag tag = getParent();
		if (!(tag instanceof ShowTableTag))
		{
			return SKIP_PAGE;
		}
		// Nested link tags run after this point and append to this same list object.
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
	public void setName(String name) {
		put("name", name);
	}
	public HashMap getMap()	{
		HashMap map = super.getMap();
		map.put("TagType", "CheckColumn");
		return map;
	}
	public void release()
	{
		// The list is replaced, not cleared, so the list already put into the attributes keeps its
		// entries.
		this.linkList = new ArrayList(10);
		super.release();
	}
}
