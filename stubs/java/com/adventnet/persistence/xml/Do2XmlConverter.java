/*
 * Stand-in for the monitoring server's DataObject-to-XML converter: writes the rows of a
 * DataObject, table by table, as XML under a root element of the given name, one element per
 * row named after its table, with an attribute per column that has a value.
 */
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.OutputStream;
import java.util.Iterator;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Do2XmlConverter {

	public static void transform(DataObject data, OutputStream out, String rootElementName, boolean indent)
			throws DataAccessException, ParserConfigurationException, TransformerException {
		Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(rootElementName);
		doc.appendChild(root);
		for (String table : data.getTableNames()) {
			for (Iterator<Row> rows = data.getRows(table); rows.hasNext();) {
				Row row = rows.next();
				Element element = doc.createElement(table);
				for (String column : row.getColumns()) {
					Object value = row.get(column);
					if (value != null) {
						element.setAttribute(column, value.toString());
					}
				}
				root.appendChild(element);
			}
		}
		Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		transformer.transform(new DOMSource(doc), new StreamResult(out));
	}
}
