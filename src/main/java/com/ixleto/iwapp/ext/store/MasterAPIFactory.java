/*
 * Supplies IMasterAPI implementations chosen by configuration. A static initializer reads the
 * MASTER_API_RETRIEVER property once into mClassName and creates the single factory that
 * getInstance returns. getMasterAPI loads the configured class by name, or a default class name
 * when the property is blank.
 */
package com.ixleto.iwapp.ext.store;

import com.ixleto.iwapp.IwLogger;
import com.ixleto.workflow.tools.PropertiesReader;

import org.apache.commons.lang.StringUtils;

public class MasterAPIFactory {

	private static IwLogger mLog = IwLogger.getInstance(MasterAPIFactory.class
			.getName());

	private static String mClassName = null;
	private static MasterAPIFactory msInstance = null;
	static {

		mClassName = PropertiesReader.getProperty("MASTER_API_RETRIEVER");
		msInstance = new MasterAPIFactory();

	}

	public static synchronized MasterAPIFactory getInstance() {
		return msInstance;
	}

	private MasterAPIFactory() {

	}

	public final IMasterAPI getMasterAPI() {

		IMasterAPI lMasterAPI = null;
	
		try {

			if (mLog.isDebugEnabled()) {
				mLog.debug("Start of getMasterAPI()");
			}
			// Fall back to the default implementation when none is configured
			if (StringUtils.isBlank(mClassName))
				mClassName = "com.ixleto.iwapp.ext.store.IwMasterDataAPI_DS";

			// Each call builds a new instance through the no-argument constructor. Any failure,
			// such as an unknown class, a class that does not implement IMasterAPI, or no
			// accessible constructor, is logged as fatal, and the method then returns null, so
			// callers must check for null.
			lMasterAPI = (IMasterAPI) Class.forName(mClassName).newInstance();

		} catch (Exception e) {

			mLog.fatal("Error in MasterAPIFactory: getMasterAPI() ", e);
		}

		return lMasterAPI;
	}

}
