/*
 * Stand-in for the distributed server's data object: what one server sends another, an XML
 * element with properties of the sender's, or another object.
 */
package com.me.opmanager.extranet.remote.communication.fw;

import java.io.StringWriter;
import java.util.Properties;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class DataObject {

	private Element element;

	private Properties userProperties;

	private Object objectData;

	public DataObject() {
	}

	DataObject(Element element) {
		this.element = element;
	}

	public void setElementData(Element element) {
		this.element = element;
	}

	public void setObjectData(Object objectData) {
		this.objectData = objectData;
	}

	public void setUserProperties(Properties userProperties) {
		this.userProperties = userProperties;
	}

	/** The element as XML, then the properties; or the object. */
	public String toString() {
		if (element == null) {
			return String.valueOf(objectData);
		}
		StringWriter xml = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(element), new StreamResult(xml));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return xml + " " + userProperties;
	}
}
