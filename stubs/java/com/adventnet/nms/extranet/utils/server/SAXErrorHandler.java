/*
 * Stand-in for the server's handler of XML parse errors: warnings are let pass, errors stop the parse.
 */
package com.adventnet.nms.extranet.utils.server;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class SAXErrorHandler implements ErrorHandler {

	public void warning(SAXParseException e) {
	}

	public void error(SAXParseException e) throws SAXParseException {
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXParseException {
		throw e;
	}
}
