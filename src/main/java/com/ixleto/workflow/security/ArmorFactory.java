/*
 * Builds a new ISecurityLayer on each call by loading a class by name and invoking its no-argument
 * constructor, with no caching. The class name comes from the "SecurityLayer" property or from the
 * caller. Failures become OWFatalException codes: a missing name gives OW-0055, an unknown class
 * gives OW-0056, and any other failure gives OW-0043.
 */
package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

public class ArmorFactory {
	private static WFLogger mLog = WFLogger.getInstance(ArmorFactory.class.getName());

	public final ISecurityLayer getSecurityLayer() throws OWFatalException {
		String lSecurityLayerName = null;
		ISecurityLayer lISecurityLayer = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Start of getSecurityLayer()");
			// The property is read again on every call, so a changed value takes effect the next
			// time a layer is requested.
			lSecurityLayerName = PropertiesReader.getProperty("SecurityLayer");
			if (lSecurityLayerName == null || lSecurityLayerName.length() == 0) {
				mLog.fatal("SecurityLayer is not specified");
				throw new OWFatalException("OW-0055");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Creating instance of SecurityLayer " + lSecurityLayerName);
			// An instantiation failure, or a class that does not implement ISecurityLayer
			// (ClassCastException), falls through to the generic catch and is reported as OW-0043
			// rather than OW-0056.
			lISecurityLayer = (ISecurityLayer) Class.forName(lSecurityLayerName).newInstance();
			return lISecurityLayer;
		} catch (OWFatalException e) { // OW-0055 above, not rewrapped as OW-0043
			throw e;
		} catch (ClassNotFoundException e) {
			mLog.fatal("SecurityLayer class not found" + lSecurityLayerName, e);
			throw new OWFatalException("OW-0056");

		} catch (
				Exception e) {
			mLog.fatal("Error getSecurityLayer() ", e);
			throw new OWFatalException("OW-0043");

		}

	}

	/**
	 * Behaves the same as the no-argument version, except that the class name comes from the
	 * caller instead of the properties.
	 */
	public final ISecurityLayer getSecurityLayer(String securityLayerName) throws OWFatalException {
		String lSecurityLayerName = null;
		ISecurityLayer lISecurityLayer = null;
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("Start of getSecurityLayer()");
			lSecurityLayerName = securityLayerName;
			if (mLog.isDebugEnabled())
				mLog.debug("SecurityLayer " + lSecurityLayerName);
			if (lSecurityLayerName == null || lSecurityLayerName.length() == 0) {
				mLog.fatal("SecurityLayer is not specified");
				throw new OWFatalException("OW-0055");
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Creating instance of SecurityLayer " + lSecurityLayerName);
			lISecurityLayer = (ISecurityLayer) Class.forName(lSecurityLayerName).newInstance();
			return lISecurityLayer;
		} catch (OWFatalException e) { // OW-0055 above, not rewrapped as OW-0043
			throw e;
		} catch (ClassNotFoundException e) {
			mLog.fatal("SecurityLayer class not found" + lSecurityLayerName, e);
			throw new OWFatalException("OW-0056");

		} catch (Exception e) {
			mLog.fatal("Error getSecurityLayer() ", e);
			throw new OWFatalException("OW-0043");
		}

	}
}
