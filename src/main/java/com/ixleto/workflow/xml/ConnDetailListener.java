/*
 * Collects the properties of each component in an application's Conn XML into a table keyed by
 * component name, whose values are tables from attribute name to value. startDocument creates
 * fresh tables, startElement records the component name and each attribute pair, and the end of
 * each component files the collected pairs under that name.
 */
package com.ixleto.workflow.xml;

import com.ixleto.workflow.tools.WFLogger;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class in this file parses the conn xml of an application.
 * It checks for the component name, its attribute values,
 * extracts those values and builds a table of connection
 * properties per component.
 */

public class ConnDetailListener 
	extends DefaultHandler{

	private String 	wComponentName 	= null; 
	private String 	wName 			= null;
	/**
	 * Each attribute tag needs both name and value: these fields keep the previous tag's values,
	 * and a Hashtable rejects null.
	 */
	private String	wValue			= null;
	private Hashtable wCompConnDetail = null;
	private Hashtable wConnDetail     = null;
	
	private static WFLogger mLog =
	     WFLogger.getInstance(ConnDetailListener.class.getName());

public ConnDetailListener() {}

public final void startDocument() throws SAXException {
    if (mLog.isDebugEnabled()) {
     mLog.debug("Starting the Reading of conn.xml ");
   }
     wConnDetail = new Hashtable();
     wCompConnDetail = new Hashtable();
}

public final void startElement(String uri, String localName, 
	String qName, Attributes attributes)
	throws SAXException {
	
	int noOfAttri= attributes.getLength();
	String attriName=null;
	
    if (mLog.isDebugEnabled()) {
    	mLog.debug("Tag Name= " + qName );
    }
	if(qName.equals("component")) {
		for (int i=0; i < noOfAttri; i++)
		    {
		    attriName =  attributes.getQName(i);
		    if(attriName.equals("name")) {
		    	wComponentName = attributes.getValue(i);		    	
		    }
		    }
            if (mLog.isDebugEnabled()) {
                mLog.debug("ComponantName : "+wComponentName);
            }
	}
	
	if(qName.equals("attribute")) {
		for (int i=0; i < noOfAttri; i++)
		    {
		    attriName =  attributes.getQName(i);
		    if(attriName.equals("name")) {
		     	wName =  attributes.getValue(i);
		     	}
		    if(attriName.equals("value")) {
		    	wValue =  attributes.getValue(i);		    	
		    }
		    }
		    if (mLog.isDebugEnabled()) {
		    	mLog.debug("Attribute, Name : "+wName
                        +" "+"Value= "+wValue);
		    } 			
		    // Pairs go into the table of the component currently open; a repeated attribute name
		    // keeps the last value.
		    wCompConnDetail.put(wName, wValue);
		 	
		}		
}
	public final void endElement(String namespaceURI, 
		String localName,
		String qName)
		throws SAXException {
		
		if(qName.equals("component")){
			// A repeated component name replaces the earlier table; the fresh table then collects
			// the next component's pairs.
			wConnDetail.put(wComponentName, wCompConnDetail);
			wCompConnDetail = new Hashtable();
		}
	}
	public final Hashtable getConnDetail()
	{
		return wConnDetail;
	}
}
