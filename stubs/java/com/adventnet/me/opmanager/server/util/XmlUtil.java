/*
 * Stand-in for the server's XML file helpers (JAXP): a file's document or its
 * root element, and a document written back to a file.
 */
package com.adventnet.me.opmanager.server.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlUtil {

	public static Document createDocument(String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		return factory.newDocumentBuilder().parse(new File(fileName));
	}

	public static Element getElement(String fileName, boolean validate) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		return factory.newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
	}

	/** Writes the document to the file; a failure is printed. */
	public static void saveDocument(Document document, String fileName) {
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(fileName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
