package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads an XML component configuration file into a table of entries,
 * keyed by entry name.
 *
 */
@SuppressWarnings("unchecked")
public class WFComponentXMLLoader extends DefaultHandler {

private static WFLogger mLog = WFLogger.getInstance(WFComponentXMLLoader.class.getName()); 

// Variables added for XML parsing		
private Hashtable ldapInfo									        = new Hashtable();
private Hashtable keyInfo										    = new Hashtable();
private String keyName											    = null;
private boolean keyNameFlag										 = false;
private StringBuffer valueBuff										= new StringBuffer();
private String currentMainTagName									= "";		
/**
 * Fixed values stored for the transaction tags, which replace their element text.
 */
private static HashMap keyToLDAPKeyMap; //To store e.g. key "jdbc-transaction-config" should be transformed to value "JDBC"
static {
	keyToLDAPKeyMap = new HashMap();	
	keyToLDAPKeyMap.put("jdbc-transaction-config","JDBC");
	keyToLDAPKeyMap.put("app-transaction-config","APPSERVER");

}

/**
 * Maps XML tag names to the keys stored in each entry table. Both transaction tags map to the same
 * key, so the one read last wins.
 */
private static HashMap tagToKeyMap	= new HashMap();
//static block + a map to store the different tags in the XML and the actual key name needed
static {
	//#1: main tags 
	tagToKeyMap.put("ejb", 										"EJB");
	tagToKeyMap.put("ejb-local", 								"EJBLocal");
	tagToKeyMap.put("java", 									"JAVA");
	tagToKeyMap.put("corba", 									"CORBA");
	//Values under the following main keys
	tagToKeyMap.put("initial-context-factory",	"INITIAL_CONTEXT_FACTORY");
	tagToKeyMap.put("provider-url", 						"PROVIDER_URL");				//common across the main keys
	tagToKeyMap.put("security-credential", 			"SECURITY_CREDENTIALS");
	tagToKeyMap.put("security-principal", 			"SECURITY_PRINCIPAL");
	tagToKeyMap.put("security-authentication", 	"SECURITY_AUTHENTICATION");
	tagToKeyMap.put("jndi-name", 							"JNDI_NAME");
	tagToKeyMap.put("servlet", 								"SERVLET");						//common across the main keys
	tagToKeyMap.put("url", 										"URL");
	tagToKeyMap.put("reference-resolve-type", 	"REFERENCE_RESOLVE_TYPE");
	tagToKeyMap.put("name-service-name", 				"NAME_SERVICE_NAME");
	tagToKeyMap.put("orb-class", 								"ORBCLASS");
	tagToKeyMap.put("orb-singleton-class", 			"ORB_SINGLETON_CLASS");
	tagToKeyMap.put("orb-init-ref", 						"ORBINITREF");
	tagToKeyMap.put("object-ior", 							"OBJECT_IOR");
	//#2:freeForm section - F1
	tagToKeyMap.put("component-bind-name",          "component_bind_name");
	tagToKeyMap.put("jdbc-transaction-config",      "trans_connection_type"); //value:JDBC or App Server
	tagToKeyMap.put("app-transaction-config",       "trans_connection_type"); //value:JDBC or App Server
	tagToKeyMap.put("user-transaction-jndi-name",   "user_transaction_jndi_name");
	//#3:freeForm section - F2 (JDBC)
	tagToKeyMap.put("jdbc-db-connection",    "jdbc-db-connection");
	tagToKeyMap.put("auto-commit",           "auto-commit");
	tagToKeyMap.put("driver", 								"DRIVER");                
	tagToKeyMap.put("maxcount", 							"MAXCOUNT");                
	tagToKeyMap.put("mincount",	 							"MINCOUNT");
	tagToKeyMap.put("username", 							"USERNAME");
	tagToKeyMap.put("password",	 							"PASSWORD");
	tagToKeyMap.put("connection-url",       "connection-url");
	tagToKeyMap.put("time-out", 							"time_out");	                    
	tagToKeyMap.put("app-db-connection",     "app-db-connection");
	tagToKeyMap.put("database", 							"DATABASE");
	tagToKeyMap.put("datasource-name", 				"DATASOURCE-NAME");
}


// Functions added for XML parsing starts here

	public Hashtable readFile(String fileName) throws OWFatalException {
		mLog.debug("File to read=" + fileName);
		//Create a row list in which the data will be stored
		Hashtable htData = null;
		HashMap htRows = new HashMap();
		HashMap entryInfo = null;

		try {
			//open file
			htData = parse(fileName);
			
			//	display it
			if(mLog.isDebugEnabled())	mLog.debug("Parsed data = " + htData);
			return htData;
		} catch(Exception e) {
			mLog.fatal("Exception while reading the xml file. "+ fileName + "\n Check if the input file is decrypted or decrypted with the proper Key. \n", e);
			throw new OWFatalException("Exception while reading the xml file. "+ fileName + "\n Check if the input file is decrypted or decrypted with the proper Key. \n" + e);
		}
	}	

// parser for the XML File
public Hashtable parse(String XMLfile) throws OWFatalException {
  mLog.debug("Inside WFComponentXMLLoader.parse: XMLfile=" + XMLfile);
	InputStream fis = null;
	try{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try{
			// Validation is on, so the document must declare a DTD; error() below rethrows, which
			// turns every validity error into a failure.
			factory.setValidating(true);
			// external general entities are not resolved; the DTD is still loaded for validation
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			SAXParser saxParser= factory.newSAXParser();

			String path = (String)(System.getProperties().get("user.dir"));
			if (mLog.isDebugEnabled()) {
			   mLog.debug("***************** path before *************** : " + path);
			}
			// The system id gives relative DTD references in the file a base, which is the working
			// directory; on Windows the slashes become backslashes.
			path = "file:///" + path;
			if(!File.separator.equals("/")) path = path.replace('/','\\');
			if(!path.endsWith(File.separator)) path = path + File.separator;
			
			if (mLog.isDebugEnabled()) {
					mLog.debug("***************** path after *************** : " + path);
			}
			if(path.length()!=0){
				//Make it generic based upon the input file value e.g., it could be workflow.ini as well
				try {
					fis = new FileInputStream(XMLfile);
					mLog.debug("FileInputStream created for " + XMLfile);
				} catch (FileNotFoundException fileNotFoundException) {
					mLog.debug("FileInputStream could not be created for " + XMLfile);
					try {
					  // If the file is not on disk it is looked up on the classpath. A resource
					  // that is not found leaves the stream null, and parsing then fails.
					  fis = this.getClass().getClassLoader().getResourceAsStream(XMLfile);
					} catch (Exception e) {
						mLog.fatal("Exception while loading XMLfile using ClassLoader", e);
					}
				}
				mLog.debug("InputStream created for XMLfile");
				InputSource iSource = new InputSource(fis);
				iSource.setSystemId(path);
				saxParser.parse(iSource,this);
			}
			else{
				saxParser.parse(new File(XMLfile),this);
			}
			
		}catch (SAXParseException spe) {
			// Error generated by the parser
			String errorString = "File is not according to the structure. \nParsing error at line [ "
								+ spe.getLineNumber() + " ] \n" + "ERROR is \n" + spe.getMessage();
			mLog.fatal(errorString, spe);
			throw new OWFatalException(errorString);
		}catch (SAXException sxe) {
			// Error generated during parsing
			String errorString = "File is not according to the structure. \nERROR is \n" + sxe.getMessage();
			mLog.fatal(errorString, sxe);
			throw new OWFatalException(errorString);
		}catch (ParserConfigurationException pce) {
			// Parser with specified options can't be built
			String errorString = "Error updating the File entries.\nERROR is \n" + pce.getMessage();
			mLog.fatal(errorString, pce);
			throw new OWFatalException(errorString);
		} catch (IOException ioe) {
			// I/O error
			String errorString = "Error updating the File entries.\nERROR is \n" + ioe.getMessage();
			mLog.fatal(errorString, ioe);
			throw new OWFatalException(errorString);
		} finally {
			 if (fis != null) {
				 try {
				  fis.close();
					 }catch (IOException ioex) {
						 mLog.fatal("Error in parse: ", ioex);
					 }
				} //end of if (fis != null)
			}
		} catch(OWFatalException e){
			mLog.fatal("\nError is ", e);
			throw e;
		}catch(Exception e){
			mLog.fatal("\nError is ", e);
			throw new OWFatalException("\nError is " + e);
		}
		// The result is the table that startDocument and endElement fill; it maps each entry name
		// to its own table of keys.
		return ldapInfo;
}  

//========== Methods of ContentHandler interface ==========//
public void startDocument() throws SAXException{
	// Each parse starts with an empty result, so reusing one loader never mixes entries from two
	// files.
	ldapInfo = new Hashtable();
}

public void endDocument() throws SAXException{
}

public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException{
	//Here atts is the attribute details of an entry
	if(qName.equals("ldap-input")) {
		return;
	}
	if(qName.equals("ldap-entry")) {
		keyInfo = new Hashtable();
	}
	// Starting "name" also begins a fresh table, so any value read between "ldap-entry" and "name"
	// is dropped.
	if(qName.equals("name")) {
		keyNameFlag=true;
		keyInfo = new Hashtable();
	}
	else if(qName.equals("ejb")||qName.equals("ejb-local")||qName.equals("java")||qName.equals("servlet")||qName.equals("corba")){
		currentMainTagName = qName;
		String newName = (String) tagToKeyMap.get(qName);
		keyInfo.put("TECHNOLOGY",newName);
	}
	else if(qName.equals("jdbc-transaction-config")||qName.equals("app-transaction-config")||qName.equals("jdbc-db-connection")||
				qName.equals("app-db-connection")|| qName.equals("database")){
		currentMainTagName = qName;
		String newName = (String) tagToKeyMap.get(qName);
		keyInfo.put("TECHNOLOGY",newName);		
	}
}

/**
 * Closing any element other than the root first flushes a pending name, then either files the
 * current entry under that name or stores the buffered text under its mapped key. The text buffer
 * is reset after every element, so an entry's value only holds text since the last closing tag.
 */
public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
	//Here keyInfo, name (used for keyName) and ldapInfo are being populated
	if(qName.equals("ldap-input")) {
		return;
	}
	// While the flag is set, the first element to close takes the buffered text as the entry name,
	// so "name" must contain only text and no child elements.
	if(keyNameFlag){
		keyName=valueBuff.toString();
		keyNameFlag=false;
	}
	else if(qName.equals("ldap-entry")) {
		// An entry whose name repeats an earlier one replaces it, because the table is keyed by
		// name alone.
		ldapInfo.put(keyName,keyInfo);
	}
	else{
		// A tag missing from the map yields a null key, and Hashtable.put then throws
		// NullPointerException, so every leaf tag in the file must appear in the map.
		String newName = (String) tagToKeyMap.get(qName);
		String value = valueBuff.toString();
		if(qName.equals("jdbc-transaction-config")||qName.equals("app-transaction-config")) {
			// For the two transaction tags the element text is discarded and replaced by the fixed
			// value, e.g. "jdbc-transaction-config" stores "JDBC" under "trans_connection_type".
			value = (String)keyToLDAPKeyMap.get(qName);
		}
			keyInfo.put(newName,value);
	}
	valueBuff = new StringBuffer();
}

/**
 * SAX may split one text node across several calls, so the pieces are appended and read only when
 * the element closes.
 */
public void characters(char[] ch, int start, int length) throws SAXException{
	String charvalue = new String(ch,start,length);
	valueBuff.append(charvalue);
}

public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException{
}


//========== Methods of ErrorHandler interface ==========//
public void error(SAXParseException e) throws SAXException{
	// Rethrowing makes a recoverable validation error abort the parse, just as a fatal one does.
	mLog.fatal("Error has occurred. ",e);
	throw e;
}

public void fatalError(SAXParseException e) throws SAXException{
	mLog.fatal("Fatal error has occurred. ",e);
	throw e;
}
	
}
