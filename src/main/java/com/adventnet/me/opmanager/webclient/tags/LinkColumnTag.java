/*
 * Attaches a result-set column name, stored under linkColumn, to its directly enclosing
 * ShowColumnTag or CheckColumnTag; under any other parent it registers nowhere and only includes
 * its body.
 */
package com.adventnet.me.opmanager.webclient.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class LinkColumnTag extends BaseColumnTag{
	
	public int doStartTag() throws JspException{
		Tag tag = getParent();
		if (tag instanceof ShowColumnTag)
		{
			ShowColumnTag tt = (ShowColumnTag)tag;
			tt.addLinkTag(this);
		}

		if (tag instanceof CheckColumnTag)
		{
			CheckColumnTag tt = (CheckColumnTag)tag;
			tt.addLinkTag(this);
		}
	
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException{
		release();
		return super.doStartTag();
	}
	public void setColumnName(String linkColumn)
	{
		put("linkColumn", linkColumn);
	}
	public void release()
	{
		super.release();
	}
}
