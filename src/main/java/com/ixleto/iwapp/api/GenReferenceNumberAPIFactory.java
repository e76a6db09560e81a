/*
 * Lazily-free singleton that picks the reference number generator. The class name is read from the
 * GENERATE_REFERENCE_API_RETRIEVER property once, at class load, and each getGenReferenceAPI call
 * builds a new instance of that class by reflection.
 */
package com.ixleto.iwapp.api;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import org.apache.commons.lang.StringUtils;

public class GenReferenceNumberAPIFactory 
{

	private static WFLogger mLog = WFLogger.getInstance(GenReferenceNumberAPIFactory.class.getName());

	private static String mClassName   = null;
	
	/**
	 * The only instance of this class.
	 */
	private static GenReferenceNumberAPIFactory msInstance;

	// Static initializer
	static {
		mClassName = PropertiesReader.getProperty("GENERATE_REFERENCE_API_RETRIEVER");
		msInstance  						 = new GenReferenceNumberAPIFactory();
	}
	
	public static synchronized GenReferenceNumberAPIFactory getInstance() {
		return msInstance;
	}

	/**
	 * Private constructor. Ensures only one instance of the class is ever
	 * created.
	 */
	private GenReferenceNumberAPIFactory() 
	{

	}
	
	public final IGenReferenceNumber getGenReferenceAPI() 
	{
		IGenReferenceNumber lGenReferenceNumber = null;
		try 
		{
			if (mLog.isDebugEnabled()) 
			{
				mLog.debug("Start of getGenReferenceAPI()");
			}
			// Blank covers null, empty and whitespace-only names; the default is stored back into
			// mClassName, so later calls use it directly.
			if (StringUtils.isBlank(mClassName)) 
			{
				mClassName = "com.ixleto.iwapp.api.GenReferenceNumber";
			}
			// The named class needs an accessible no-argument constructor; any failure is only
			// logged, so callers get null and must check for it.
			lGenReferenceNumber = (IGenReferenceNumber)Class.forName(mClassName).newInstance();
			
		} catch(Exception e){
			mLog.fatal("Error in GenReferenceNumberAPIFactory: getGenReferenceAPI() ",e);
			
		}
		
		return lGenReferenceNumber;
		
	}
	
}
