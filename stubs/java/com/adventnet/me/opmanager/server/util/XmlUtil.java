/*
 * Stand-in for the server's XML file helpers (JAXP): a file's document or its
 * root element, and a document written back to a file; an XML node written out
 * as the bytes of a document; a new document, and the document of a stream.
 */
package com.adventnet.me.opmanager.server.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {

	/** The file's document; a new, empty one for no file name. */
	public static Document createDocument(String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		if (fileName == null) {
			return factory.newDocumentBuilder().newDocument();
		}
		return factory.newDocumentBuilder().parse(new File(fileName));
	}

	/** The stream's document, validated against its DTD where asked. */
	public static Document createDocument(InputStream in, boolean validate) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		return factory.newDocumentBuilder().parse(in);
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

	/** The node as XML in UTF-8. */
	public static byte[] getBytes(Node node) {
		return getBytes(node, "UTF-8");
	}

	/** The node as XML in the encoding. */
	public static byte[] getBytes(Node node, String encoding) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
