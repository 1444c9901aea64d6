package com.adventnet.me.opmanager.webclient.tags;

import java.util.HashMap;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * The base of the table tags: a tag keeps its attributes in a map, which the
 * enclosing tag reads. The map holds exactly what was put in it.
 */
public class BaseColumnTag extends TagSupport {

	private HashMap map = new HashMap();

	public void put(Object key, Object value) {
		map.put(key, value);
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public HashMap getMap() {
		return map;
	}

	/** Starts a new map: the enclosing table still holds the old one until its own end. */
	public void release() {
		super.release();
		map = new HashMap();
	}
}
