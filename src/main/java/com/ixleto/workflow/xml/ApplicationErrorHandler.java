/*
 * SAX error handler for the workflow XML readers that logs each warning, recoverable error and
 * fatal error at debug level only; none of its callbacks throws, so whether parsing goes on is
 * left to the parser.
 */
package com.ixleto.workflow.xml;

import com.ixleto.workflow.tools.WFLogger;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implements error handling descriptor.
 * This catches any anomalies in the readers
 * such as warning, fatal errors.
 */

public class ApplicationErrorHandler
	extends DefaultHandler {

	private static WFLogger mLog = 
		WFLogger.getInstance(ApplicationErrorHandler.class.getName());

	public ApplicationErrorHandler() {}

	public final void warning(SAXParseException e) throws SAXException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Problem " + "Parsing the File : " + e.toString());
		}
		
	}

	public final void error(SAXParseException e) throws SAXException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Error " + "Parsing the File : " + e.toString());
		}
	}

	/**
	 * Logged the same way as error(); with debug logging off, a fatal parse problem produces no
	 * output from this handler.
	 */
	public final void fatalError(SAXParseException e) throws SAXException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Error " + "Parsing the File : " + e.toString());
		}
	}


	private void log(String sErr) {
		mLog.fatal(sErr);
	}
}
