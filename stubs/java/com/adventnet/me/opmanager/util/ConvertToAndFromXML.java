/*
 * Stand-in for the monitoring server's XML converter: a map as an XML document
 * (each entry an element named by its key, holding its value's text, or the
 * entries of a map value), documents written to a stream, and XML text read
 * into its root element.
 */
package com.adventnet.me.opmanager.util;

import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.me.opmanager.extranet.utils.common.XmlParseUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConvertToAndFromXML {

	private static final ConvertToAndFromXML INSTANCE = new ConvertToAndFromXML();

	public static ConvertToAndFromXML getInstance() {
		return INSTANCE;
	}

	public void saveDocument(Document document, OutputStream out, String encoding) throws IOException {
		out.write(XmlUtil.getBytes(document, encoding));
	}

	/** The map as a document whose root, map, holds an element per entry. */
	public Document convertToXMLDocument(Map map) {
		Document document = XmlParseUtil.createNewDocument();
		document.appendChild(element(document, "map", map));
		return document;
	}

	private static Element element(Document document, String name, Object value) {
		Element element = document.createElement(name);
		if (value instanceof Map) {
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				element.appendChild(element(document, String.valueOf(entry.getKey()), entry.getValue()));
			}
		} else if (value != null) {
			element.setTextContent(String.valueOf(value));
		}
		return element;
	}

	/** The root element of the XML text. */
	public Element convertStringToElem(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
	}
}
