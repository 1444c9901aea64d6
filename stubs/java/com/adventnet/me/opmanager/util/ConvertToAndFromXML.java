/*
 * Stand-in for the monitoring server's converter between XML and nested
 * properties. A map is an element whose child elements are its entries: an
 * entry is an element named after its key (or, where the key is no XML name,
 * an element entry with the key in its attribute key) holding a map's entries
 * or a value's text; entries come in the map's order, where it keeps one, else
 * in the order of their keys. A map of one map is written as that map's element, any
 * other map under the root element Properties. Documents are crimson's, whose
 * elements print themselves as XML. XML text is read into its root element.
 */
package com.adventnet.me.opmanager.util;

import com.adventnet.me.opmanager.server.util.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConvertToAndFromXML {

	private static final ConvertToAndFromXML INSTANCE = new ConvertToAndFromXML();

	public static ConvertToAndFromXML getInstance() {
		return INSTANCE;
	}

	public Document convertToXMLDocument(Map map) throws Exception {
		XmlDocument doc = new XmlDocument();
		Object only = map.size() == 1 ? map.values().iterator().next() : null;
		if (only instanceof Map) {
			doc.appendChild(element(doc, String.valueOf(map.keySet().iterator().next()), only));
		} else {
			doc.appendChild(element(doc, "Properties", map));
		}
		return doc;
	}

	private Element element(Document doc, String key, Object value) {
		boolean named = key.matches("[A-Za-z_][A-Za-z0-9_.-]*") && !key.toLowerCase().startsWith("xml");
		Element element = doc.createElement(named ? key : "entry");
		if (!named) {
			element.setAttribute("key", key);
		}
		if (value instanceof Map) {
			Map entries = (Map) value;
			if (!(value instanceof LinkedHashMap || value instanceof SortedMap)) {
				entries = new TreeMap();
				for (Object e : ((Map) value).entrySet()) {
					entries.put(String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
				}
			}
			for (Object e : entries.entrySet()) {
				element.appendChild(element(doc, String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue()));
			}
		} else if (value != null) {
			element.appendChild(doc.createTextNode(value.toString()));
		}
		return element;
	}

	/** The entries of the element: the text of those that hold no elements, the entries of the others. */
	public Map convertToMap(Element element) {
		Properties map = new Properties();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element e = (Element) child;
				String key = e.getTagName().equals("entry") && e.hasAttribute("key") ? e.getAttribute("key") : e.getTagName();
				boolean holdsElements = false;
				StringBuilder text = new StringBuilder();
				for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
					holdsElements |= n instanceof Element;
					if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
						text.append(n.getNodeValue());
					}
				}
				map.put(key, holdsElements ? convertToMap(e) : text.toString());
			}
		}
		return map;
	}

	/** The entries of the XML text's root element. */
	public Map convertStringToMap(String xml, String encoding) throws Exception {
		return convertToMap(XmlUtil.createDocument(new ByteArrayInputStream(xml.getBytes(encoding)), false).getDocumentElement());
	}

	public void saveDocument(Document doc, OutputStream out) throws Exception {
		saveDocument(doc, out, "UTF-8");
	}

	/** Writes the document as XML in the encoding. */
	public void saveDocument(Document doc, OutputStream out, String encoding) throws Exception {
		if (doc instanceof XmlDocument) {
			Writer writer = new OutputStreamWriter(out, encoding);
			((XmlDocument) doc).write(writer, encoding);
			writer.flush();
		} else {
			out.write(XmlUtil.getBytes(doc, encoding));
		}
	}

	/** The root element of the XML text. */
	public Element convertStringToElem(String xml) throws Exception {
		return XmlUtil.createDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), false).getDocumentElement();
	}
}
