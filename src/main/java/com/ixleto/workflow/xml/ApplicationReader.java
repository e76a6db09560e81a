/*
 * Supplies an application's transaction details and transaction list from the classpath file named
 * after the application plus Methods.xml. getInitInitializer parses that file with
 * ApplicationListener, which in turn reads the matching Conn XML. It caches the resulting table
 * per application name in a static map shared by every instance, so later calls for the same name
 * skip parsing. getTransactionList rereads the file on each call and hands it to XMLUtility. Both
 * close the Methods stream they open and turn failures into workflow exception codes.
 */
package com.ixleto.workflow.xml;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.XMLUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Class reads the Application Methods xml i.e Methods.xml when getInitInitializer() 
 * is invoked. It gets the details like, component name, home name and 
 * other information and maps against a transaction name.
 */

public class ApplicationReader {
    
    private static WFLogger mLog =
         WFLogger.getInstance(ApplicationReader.class.getName());
    private String mAppName;
    /**
     * Application name to its transaction detail table; created on first use and filled only after
     * a successful parse, so a failed parse is tried again on the next call.
     */
    private static HashMap mTransactionData = null;
    
    public ApplicationReader(String pAppName) {
        if (mLog.isDebugEnabled()) {
        mLog.debug("Inside constructor of ApplicationReader pAppName = " + pAppName);
        }
        mAppName   = pAppName;
    }
    /**
     * Returns the classpath resource or null; a missing file prints a notice and an exception
     * prints a message, and neither case throws.
     */
    private InputStream loadFile ( String sFilename ) {
	ClassLoader lClassLoader = getClass().getClassLoader();
        if (mLog.isDebugEnabled()) {
	mLog.debug("Entering loadFile sFilename = " + sFilename);
        }
	try {
	    InputStream lInputStream 
		= lClassLoader.getResourceAsStream(sFilename); 
	    if ( lInputStream == null )
		System.out.println( sFilename+" is not set in the classpath" ); 
            if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving loadFile");
            }
	    return lInputStream;
	} catch (Exception e) {
	    System.out.println("Error in loadFile "+e);
	}
        return null;
    }

    public final Hashtable getInitInitializer() throws Exception {
        
        Hashtable l_h_TransactionDetails = null;
        String lAppName = null;

        /*******************************************************************
         * If the data is already present in the Static HashMap retrieve it
         * and return, otherwise parse the XML and cache the result.
         ******************************************************************/
        InputStream lInStr = null;
        try {
            if(mTransactionData == null) {
                mTransactionData = new HashMap();
            }
             lAppName = mAppName;
            // A cache hit returns the same Hashtable object stored earlier, so a caller's changes
            // are seen by later callers.
            if(mTransactionData.containsKey(lAppName)) {
                return  (Hashtable)mTransactionData.get(lAppName) ;
            }
            String lFileName = lAppName+"Methods.xml";
            if (mLog.isDebugEnabled()) {
                mLog.debug("wFileName : " + lFileName);
            }
            lInStr = loadFile(lFileName); 
            ApplicationListener lApplicationListener =
                      new ApplicationListener(mAppName);
            SAXParserFactory lSpFactory      = SAXParserFactory.newInstance();
            SAXParser	     lSaxParser      = lSpFactory.newSAXParser();
            XMLReader 	     lXmlReader      = lSaxParser.getXMLReader();

            // The listener enforces its argument rules by throwing SAXException, which reaches the
            // general catch and becomes OW-99999.
            lXmlReader.setContentHandler(lApplicationListener);
            lXmlReader.setErrorHandler(new ApplicationErrorHandler());
            lXmlReader.parse(new InputSource(lInStr));
            l_h_TransactionDetails =
                lApplicationListener.getHashTransactionDetails();
            if (mLog.isDebugEnabled()) {
                mLog.debug(" l_h_TransactionDetails size : "
                    +l_h_TransactionDetails.size());
            }
            mTransactionData.put(lAppName,l_h_TransactionDetails);
        }catch(FileNotFoundException exFile){
            mLog.fatal("Error in Application Reader : XML not found ",exFile);
            throw new OWException("OW-1045"); //-- Error in xml
        }catch(IOException pIOEx){
            mLog.fatal("Error in Application Reader : IOError ",pIOEx); 
            throw new OWException("OW-1045"); //-- Error in xml
        }catch(Exception e){
            mLog.fatal("Error in Application Reader :-- " ,e);
            throw new OWFatalException("OW-99999");
        }finally {
            if (lInStr !=null)
            lInStr.close();
        }
        return l_h_TransactionDetails;
    }
    
    /*******************************************************************
     * Reads the Methods xml of the application and returns the
     * transaction list built by XMLUtility.
     ******************************************************************/
     public final Vector getTransactionList() throws Exception{
    	    if (mLog.isDebugEnabled()) {
    		    mLog.debug("Entering getTransactionList Method");
    	    	}
     	// Replaced by XMLUtility's result; on failure the catch rethrows, so this empty Vector is
     	// never returned.
     	Vector ltranVector = new Vector();
     	
     	InputStream lInStr = null;
          try {
              String lFileName = mAppName+"Methods.xml";
              if (mLog.isDebugEnabled()) {
                  mLog.debug("wFileName : " + lFileName);
              }
              // Unlike getInitInitializer, nothing is cached here, so every call reads the file
              // again.
              lInStr = loadFile(lFileName);
              XMLUtility objXML = new XMLUtility();
		      ltranVector = objXML.getData(lInStr);
          }catch(Exception e){
              mLog.fatal("Error in getTransactionList :-- " ,e);
              throw new OWFatalException("OW-99999");
          }finally {
              if (lInStr !=null)
              	lInStr.close();
          }
          if (mLog.isDebugEnabled()) {
	      mLog.debug("Leaving getTransactionList Method");
	  }
          return ltranVector;
    }
}
