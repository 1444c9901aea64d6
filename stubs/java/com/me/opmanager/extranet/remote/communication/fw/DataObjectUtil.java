/*
 * Stand-in for the distributed server's data object utilities: a data object of an XML element.
 */
package com.me.opmanager.extranet.remote.communication.fw;

import org.w3c.dom.Element;

public class DataObjectUtil {

	public static DataObject getDataObject(Element element) {
		return new DataObject(element);
	}
}
