/*
 * Builds, from an application's Methods XML, a table mapping each transaction name to how it is
 * invoked: component, method, optional home, exception rules, connection properties and ordered
 * input and output argument lists. The constructor opens the matching Conn XML from the classpath,
 * and startDocument parses it first with ConnDetailListener, so the end of each Application can
 * attach that component's connection properties. startElement fills per-transaction fields and
 * flags as tags arrive and checks the argument rules after every tag. endElement of
 * FormalParameter, ComplexType and element commits those pieces, and endElement of Application
 * stores the finished entry and resets the state for the next one.
 */
package com.ixleto.workflow.xml;

import com.ixleto.workflow.entity.Argument_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A reader handler that reads the Methods given under
 * transaction name. Reads the parameters of each method and maps the
 * transaction name with the components metadata such as componentname, 
 * method name, exception list, connection details and arguments.
 */

public class ApplicationListener
	extends DefaultHandler {
	    
    private static WFLogger mLog =
	 WFLogger.getInstance(ApplicationListener.class.getName());

    private String wComponentName = null;	//component name
    private String wMethodName = null;		//method name
    private String wHomeName = null;		//home name
    
    /**
     * Entries are Object[3] arrays of the name, retry and event attributes of each Exception tag,
     * null where an attribute is absent; a new Vector is created for every transaction.
     */
    private Vector wExceptionList = new Vector();
    
    /**
     * Set by an Application start tag and cleared at its end; Reference, Exception,
     * FormalParameter, type and element tags are only read while it is true.
     */
    boolean wIsDataFound = false;
    
    /**
     * Detail table of the transaction being parsed; a fresh one is created after each Application,
     * so stored entries never share it.
     */
    Hashtable l_h_TranDetails 	 = new Hashtable();
    /**
     * Result table from transaction name to its detail table; a repeated transaction name replaces
     * the earlier entry.
     */
    Hashtable l_h_TransactionDetails = new Hashtable();
    String    lReqTractionName = null;
    
    /**
     * Component name to its connection property table, filled from the Conn XML in startDocument.
     */
    private Hashtable   lConnDetail = new Hashtable();
    private Hashtable   lCompConnDetail; 
    private String	mAppName;
    private String	mFilePath;

    private String wFileName1;
    
    /**
     * True while the current FormalParameter has Mode OUT; it steers BasicType, ComplexType and
     * element tags into the return-value branches.
     */
    private boolean out = false;
    private String mode = null;
    /**
     * Return values counted for the current transaction; more than one fails the parse.
     */
    private int lReturnCount = 0;
    /**
     * Number of input parameters of type java.util.HashMap in the current transaction.
     */
    private int ipHash  = 0;
    /**
     * Cleared once an input parameter is a basic type or a user object, because an input HashMap
     * may not be combined with such parameters.
     */
    private boolean allowInputHashMap = true;
    private boolean bIsUserObjectPresent = false;
    /**
     * True between the start and end of a HashMap ComplexType, so element tags become entries of
     * lElementList.
     */
    private boolean bIsHashMap = false;

    /**
     * Argument under construction for the open FormalParameter, and the entry under construction
     * for the open HashMap element.
     */
    private Argument_Entity lCurrentArgument = null;
    private Argument_Entity lElementArgument = null;

    // Arguments kept in the order they appear in the XML
    private ArrayList	lInputArgumentList = new ArrayList();
    private ArrayList	lOutputArgumentList = new ArrayList();
    
    private ArrayList	lElementList = null; // Array of Argument_Entity


    // Types that are not treated as user objects
    private static Hashtable lBasicDatatypes = new Hashtable(); 
    /**
     * Element types found in this table stay plain values; any other element type inside a HashMap
     * is flagged as a user object.
     */
    static
    {
	lBasicDatatypes.put("int", "int");
	lBasicDatatypes.put("java.lang.Integer", "java.lang.Integer");
	lBasicDatatypes.put("double", "double");
	lBasicDatatypes.put("java.lang.Double", "java.lang.Double");
	lBasicDatatypes.put("float", "float");
	lBasicDatatypes.put("java.lang.Float", "java.lang.Float");
	lBasicDatatypes.put("char", "char");
	lBasicDatatypes.put("java.lang.String", "java.lang.String");
	lBasicDatatypes.put("java.sql.Date", "java.sql.Date");
	lBasicDatatypes.put("java.util.Date", "java.util.Date");
	if (mLog.isDebugEnabled()) {
        mLog.debug("Basic types supported : " + lBasicDatatypes);
    }
    }
	
    private String wFileName;
    private InputStream mInStr;

    /**
     * Only opens the Conn file here; it is parsed when the Methods parse reaches startDocument,
     * and the stream can be read only once.
     */
    public ApplicationListener(String pAppName) {
		if (mLog.isDebugEnabled()) {
	    mLog.debug("Inside constructor of ApplicationListener pAppName = " 
			+ pAppName);
        }
		mAppName   = pAppName;
		wFileName1 = pAppName + "Conn.xml";
		if (mLog.isDebugEnabled()) {
		mLog.debug("wFileName1 : " + wFileName1);
		}
		mInStr = loadFile(wFileName1);
	}

    /**
     * Looks the file up as a classpath resource through this class's loader; a missing file prints
     * a notice and yields null, and any exception is logged and also yields null.
     */
    private InputStream loadFile ( String pFileName ) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering ApplicationListener.loadFile pFileName = "
                + pFileName);
        }
        ClassLoader lClassLoader = getClass().getClassLoader();
        try {
            InputStream lInputStream
                = lClassLoader.getResourceAsStream(pFileName);
            if (lInputStream == null)
                System.out.println(wFileName1+" is not set in the classpath");
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving ApplicationListener.loadFile ");
            }
            return lInputStream;
        } catch (Exception e) {
            mLog.fatal("Error in loadFile ", e);
        }
        return null;
    }

	/**
	 * Runs a nested SAX parse of the Conn stream before any Methods tag is seen, so lConnDetail is
	 * ready when the first Application ends; configuration and I/O failures become SAXException
	 * and abort the outer parse.
	 */
	public final void startDocument() throws SAXException {
	if (mLog.isDebugEnabled()) {
	    mLog.debug("Inside startDocument");
	}
	try{
		ConnDetailListener lConnDetailListener 	  =
		    new ConnDetailListener();
		SAXParserFactory lSpFactory1      = SAXParserFactory.newInstance();
		SAXParser	 lSaxParser1      = lSpFactory1.newSAXParser();
		XMLReader 	 lXmlReader1      = lSaxParser1.getXMLReader();
		lXmlReader1.setContentHandler(lConnDetailListener);
		lXmlReader1.setErrorHandler(new ApplicationErrorHandler());	
		lXmlReader1.parse(new InputSource(mInStr));
		lConnDetail = lConnDetailListener.getConnDetail();	
		if (mLog.isDebugEnabled()) {
		    mLog.debug("lConnDetail : "+lConnDetail);
		} 
		}catch(ParserConfigurationException e){
		mLog.fatal("Error in Application Reader : ",e);
		throw new SAXException(e.toString());
		}catch(IOException e){
		mLog.fatal("Error in Application Reader : ",e);
		throw new SAXException(e.toString());
		}	
	if (mLog.isDebugEnabled()) {
	    mLog.debug("Leaving startDocument");
	}
	}

    public final void startElement(String uri, String localName,
		       String qName, Attributes attributes)
	 throws SAXException {
	
	int noOfAttri= attributes.getLength();
	String attriName=null;
	
    if (mLog.isDebugEnabled()) {
        mLog.debug("Tag Name= " + qName );
    }
	Object[] obOut = new Object[2];
	
	// The transaction name is taken from the first attribute by position, not by name, and
	// trimmed, so an Application tag needs at least one attribute.
	if(qName.equals("Application")) {
	    lReqTractionName = attributes.getValue(0); 
	    lReqTractionName    = lReqTractionName.trim();
	    wIsDataFound = true;
	}
	
	// A later Reference within the same Application overwrites the component, method and home
	// names.
	if(qName.equals("Reference") && wIsDataFound) {
	for (int i=0; i < noOfAttri; i++)
	    {
	    attriName =  attributes.getQName(i);
	    if(attriName.equals("Component")) {
	    wComponentName = attributes.getValue(i);
	    }
	    if(attriName.equals("Method")) {
		wMethodName = attributes.getValue(i);
	    }
	    if(attriName.equals("Home")) {
		wHomeName = attributes.getValue(i);
	    }
	    }
            if (mLog.isDebugEnabled()) {
                mLog.debug("ComponantName: "+wComponentName+" "
                    +"wMethodName: "+wMethodName+" wHomeName:" + wHomeName);
            }
	}
	
	if(qName.equals("Exception") && wIsDataFound) {
		Object[] ob = new Object[3];
		for (int i=0; i < noOfAttri; i++)
		    {
		    attriName =  attributes.getQName(i);
		    if(attriName.equals("name")) {
			ob[0] = attributes.getValue(i);
		    }
		    if(attriName.equals("retry")) {
			ob[1] = attributes.getValue(i);
		    }
		    if(attriName.equals("event")) {
			ob[2] = attributes.getValue(i);
		    }
		    }
		wExceptionList.add(ob);
		 	
		}
		
		
	// A fresh argument is made per FormalParameter; endElement commits it to the input or output
	// list.
	if(qName.equals("FormalParameter") && wIsDataFound) {
		
		// Create a new argument
		lCurrentArgument = new Argument_Entity();
		
		for (int i=0; i < noOfAttri; i++)
			    {
			    attriName =  attributes.getQName(i);
			    if(attriName.equals("Id")) {
			    	lCurrentArgument.setName(attributes.getValue(i));
			    }
			    if(attriName.equals("Mode")) {
			    		mode = attributes.getValue(i);
						lCurrentArgument.setMode(mode);
						// For an OUT parameter the method returns at once, so attributes listed
						// after Mode and the rule checks at the end are skipped for this tag. A
						// mode other than IN, INOUT or OUT leaves out unchanged.
						if(mode.equals("OUT")) {
							out = true;
							return;
						} else if(mode.equals("IN") || mode.equals("INOUT")) {
							out = false;
						} 
			    	}
			    // A non-numeric Index is logged and ignored, leaving the argument's index as it
			    // was.
			    if(attriName.equals("Index")) {
			    	try {
			    		lCurrentArgument.setIndex(Integer.parseInt(attributes.getValue(i)));
			    	} catch (Exception e) {
			    		if (mLog.isDebugEnabled()) {
						    mLog.debug("Index is not a int. Ignore error " + e.toString());
						}
			    	}
			    	
			    }
			    }
				
		}
		
		
	// For a return value, each Type attribute counts one return. For an input, any attribute at
	// all clears allowInputHashMap, because a basic input rules out an input HashMap.
	if(qName.equals("BasicType") && wIsDataFound && lCurrentArgument != null) {
		for (int i=0; i < noOfAttri; i++)
		    {
		    attriName =  attributes.getQName(i);
		    if(out) {
		    // its a return type	
		    	if(attriName.equals("Type")) {
		    	lCurrentArgument.setType(attributes.getValue(i));
		    	lReturnCount++;
		    	}
		    	
		    } else {
		    	if(attriName.equals("Type")) {
		    		lCurrentArgument.setType(attributes.getValue(i));
	                if (mLog.isDebugEnabled()) {
	                    mLog.debug("type= " + attributes.getValue(i) );
	                }
		    	}
		    	allowInputHashMap = false;
		    }
		    }
			
		}
	// The output branch counts one return per ComplexType tag; a HashMap type opens an element
	// list and any other type marks a user object.
	if(qName.equals("ComplexType") && wIsDataFound && lCurrentArgument != null) {
		if(out) {
		// its a return type
			++lReturnCount;
			for (int i=0; i < noOfAttri; i++)
			{
			attriName =  attributes.getQName(i);
			if(attriName.equals("Type")) {
				obOut[0] = attributes.getValue(i);
				lCurrentArgument.setType(attributes.getValue(i));
				if(attributes.getValue(i).equals("java.util.HashMap")) {
				// Flag to indicate we need to build the HashMap
				    bIsHashMap = true;
					// Allocate space for the HashMap elements
					lElementList    = new ArrayList();					
				} else {
					// Its a userdefined object
					bIsUserObjectPresent = true;
					lCurrentArgument.setUserObject(true);	
				}
			}
			}
		} else {
		// Input branch: each HashMap input raises ipHash, and any other complex input is a user
		// object that also rules out an input HashMap.
		for (int i=0; i < noOfAttri; i++)
			{
		    attriName =  attributes.getQName(i);
		    if(attriName.equals("Type")) {
		    	lCurrentArgument.setType(attributes.getValue(i));
		    	if(lCurrentArgument.getType().equals("java.util.HashMap")) {
		    		++ipHash;
		    		// Flag to indicate we need to build the HashMap
		    		bIsHashMap = true;
		    		// Because its an input hash map allocate space
			    	lElementList    = new ArrayList();
			    } else {
		    		bIsUserObjectPresent = true;	
		    		allowInputHashMap = false;
		    		lCurrentArgument.setUserObject(true);	
		    	}
		    }
		    }
		}
	}
	// Only read inside a HashMap ComplexType. An element type missing from lBasicDatatypes marks
	// the element a user object, but only the return-value branch also sets bIsUserObjectPresent.
	if(qName.equals("element") && wIsDataFound) {
		if(bIsHashMap) {
		// Its a HashMap so all the child elements create an element entity
		lElementArgument = new Argument_Entity();			
		
		if (out) {
			
		// Its a return type	
		for (int i=0; i < noOfAttri; i++)
			    {
			    attriName =  attributes.getQName(i);
			    if(attriName.equals("Name")) {
			    	obOut[0] = attributes.getValue(i);
			    	lElementArgument.setName(attributes.getValue(i));
			    }
			    if(attriName.equals("Type")) {
			    	obOut[1] = attributes.getValue(i);
			    	lElementArgument.setType(attributes.getValue(i));
			    	if(!lBasicDatatypes.containsKey(lElementArgument.getType())) {
			    		if (mLog.isDebugEnabled()) {
						    mLog.debug("UObj inside");
						}
			    		lElementArgument.setUserObject(true);
			    		bIsUserObjectPresent = true;
			    	}
			    	
			    }
			    // The element takes the parameter's mode when that is IN or OUT, and takes its own
			    // Mode attribute only when the parameter is INOUT.
			    if(attriName.equals("Mode")) {
			    	if(mode.equals("IN") || mode.equals("OUT")) {
						lElementArgument.setMode(mode);
			    		}
			    	else if(mode.equals("INOUT")) {
				    		lElementArgument.setMode(attributes.getValue(i));
			    		}
			    	}
				}
		} else {
		for (int i=0; i < noOfAttri; i++)
			    {
			    attriName =  attributes.getQName(i);
			    if(attriName.equals("Name")) {
			    	lElementArgument.setName(attributes.getValue(i));
			    }
			    if(attriName.equals("Type")) {
			    	lElementArgument.setType(attributes.getValue(i));
			    	if(!lBasicDatatypes.containsKey(lElementArgument.getType())) {
			    		if (mLog.isDebugEnabled()) {
						    mLog.debug("UObj inside");
						}
			    		lElementArgument.setUserObject(true);
			    	}
			    }
			    if(attriName.equals("Mode")) {
			    		lElementArgument.setMode(attributes.getValue(i));
			    	}
			    }
			}
		}
		}
	// Checked after every tag, so the parse fails at the first tag that breaks a rule. Example:
	// two OUT parameters, each with a BasicType Type, give lReturnCount 2 and an exception.
	if(lReturnCount > 1) {
		mLog.fatal("Error in XML file More than one output parameter present: ");
		throw new SAXException("Error in XML file More than one output parameter present:");
	}
	// Since && binds tighter than ||, this fails when an input HashMap sits beside a basic or
	// user-object input, or when two input HashMaps appear. Example: an input HashMap then an
	// input int gives ipHash 1 and allowInputHashMap false, so it throws.
	if( !allowInputHashMap && ipHash>0 || ipHash>1) {
		mLog.fatal("Error in XML file More than one input parameter of type HashMap present: ");
		throw new SAXException("Error in XML file More than one input parameter of type HashMap present:");
	}
}

    public final void endElement(String namespaceURI,
			 String localName,
			 String qName)
	 throws SAXException {
	
	if(qName.equals("Application")){
	wIsDataFound = false;
	// Reference must have supplied a Component: a Hashtable rejects a null key here and null
	// values for component_name and method_name below.
	lCompConnDetail = (Hashtable) lConnDetail.get(wComponentName);
        if (mLog.isDebugEnabled()) {
            mLog.debug("TransactionName: "+lReqTractionName);
            mLog.debug("Componant: "+wComponentName);
            mLog.debug("Method: "+wMethodName);
            mLog.debug("Home: "+wHomeName);
            mLog.debug("Exception Size: "+wExceptionList.size());
        }
	l_h_TranDetails.put("component_name",wComponentName);
	l_h_TranDetails.put("method_name",wMethodName);
	// The home name and connection detail are stored only when present, so readers must allow
	// those keys to be missing.
	if(wHomeName!=null)
	l_h_TranDetails.put("home_name",wHomeName);
	l_h_TranDetails.put("exception_list",wExceptionList);
	if (mLog.isDebugEnabled()) {
	    mLog.debug("lCompConnDetail: " + lCompConnDetail);
	}
	if(lCompConnDetail!=null)
	l_h_TranDetails.put("connection_detail",lCompConnDetail);
	// Add the argument lists to the transaction details
	l_h_TranDetails.put("USEROBJECT_PRESENT", Boolean.valueOf(bIsUserObjectPresent));
	l_h_TranDetails.put("INPUT_ARGUMENTS", lInputArgumentList);
	l_h_TranDetails.put("OUTPUT_ARGUMENTS", lOutputArgumentList);
	l_h_TransactionDetails.put(lReqTractionName,l_h_TranDetails);
	mLog.debug("##############################");
	mLog.debug("Input Argument " + lInputArgumentList);
	mLog.debug("******************************");
	mLog.debug("Output Argument " + lOutputArgumentList);
	mLog.debug("##############################");
	
	// Per-transaction state is replaced rather than cleared, so the detail table and lists just
	// stored stay unchanged.
	l_h_TranDetails 	= new Hashtable();
	lCompConnDetail 	= null;
	wHomeName 		= null;
	wExceptionList 		= new Vector();
	// Cleanup
	lReturnCount		= 0;
	ipHash				= 0;
	allowInputHashMap	= true;
	bIsUserObjectPresent = false;
	lInputArgumentList  = new ArrayList();
	lOutputArgumentList	= new ArrayList();
	}
	
	// Attaches the collected entries only for a HashMap type; the flag and list are cleared either
	// way, so later element tags are ignored until the next HashMap.
	if(qName.equals("ComplexType")) {
		if(lElementList != null && bIsHashMap) {
			lCurrentArgument.setElements(lElementList);
		}
		
		bIsHashMap			= false;
		lElementList 		= null;
	}

	// An element closes before its ComplexType, so bIsHashMap is still set when each entry is
	// added.
	if(qName.equals("element") && bIsHashMap) {
		lElementList.add(lElementArgument);
		lElementArgument = null;
	}
	
	// The out flag chooses the list, and the order of FormalParameter tags is kept. Afterwards
	// lCurrentArgument is a fresh entity, and mode and out are cleared for the next parameter.
	if(qName.equals("FormalParameter")) {
		if(out) {
			// Case out Mode
		lOutputArgumentList.add(lCurrentArgument);
		} else {
		lInputArgumentList.add(lCurrentArgument); 
			}
		lCurrentArgument = new Argument_Entity();
		mode = null;
		out = false;
	}
}
/**
 * Returns the table itself, which is complete only after the parse has finished.
 */
public final Hashtable getHashTransactionDetails()
{
    return l_h_TransactionDetails;
}
}
