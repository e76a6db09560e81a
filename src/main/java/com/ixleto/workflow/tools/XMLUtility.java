package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtility
{
	private static WFLogger mLog = WFLogger.getInstance(XMLUtility.class.getName());
	
	private Document mDoc = null;
	
	//Constructor
	public XMLUtility(){}
	
	
	// Parse the XML file at pFile from the file system
	public final void parseXML(String pFile)
	throws OWFatalException
	{
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Insdie parseXML-1,file= "+pFile);
			}
			
			File file = new File(pFile);
				if(!file.exists())
			{
				mLog.fatal("XML file= "+file+" not found");
				throw new OWFatalException("OW-99999");
			}
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			// do not resolve external entities or external DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			
			mDoc = docBuilder.parse (file);
		}
		
		catch(OWFatalException owf)
		{
			throw owf;
		}
		
		catch(Exception e)
		{
			mLog.fatal("Error in parseXML: ", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	
	
	// Parsing XML String pased in pInStr
	public final void parseXML(InputStream pInStr)
	throws OWFatalException
	{
		try
		{
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Insdie parseXML");
			}
			
			if(pInStr == null)
			{
				mLog.fatal("Method XML file=  not found");
				throw new OWFatalException("OW-99999");
			}
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			// do not resolve external entities or external DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			
			mDoc = docBuilder.parse (pInStr);
		}
		
		catch(OWFatalException owf)
		{
			throw owf;
		}
		
		catch(Exception e)
		{
			mLog.fatal("Error in parseXML: ", e);
			throw new OWFatalException("OW-99999");
		}
	}
	
	
	// Get the first child of the parent specified along with the attribute name and value
	public final Element getSpecificChild(String pParent, String pChildElementName, String pAttributeName, String pAttributeValue)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside getSpecificChild, pParent= "+pParent+" pChildElementName= "+pChildElementName+" pAttributeName= "+pAttributeName+" pAttributeValue= "+pAttributeValue);
		}
		
		NodeList nlElements = mDoc.getElementsByTagName(pParent);
		
		// only a single parent element is handled, otherwise null is returned
		if(nlElements.getLength() == 1)
		{
			if(pChildElementName != null)
			{
				return getSpecificChild((Element)nlElements.item(0), null, pChildElementName, pAttributeName, pAttributeValue);
			}
			else
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("inside pChildElementName=null");
				}
				return (Element)nlElements.item(0);
			}
		}
		
		return null;
	}
	
	
	
	// Get the first child of the parent specified along with the attribute name and value
	public final Element getSpecificChild(Element pParent, String pChild, String pChildElementName, String pAttributeName, String pAttributeValue)
	{
		Element subParent = null;
		
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside getSpecificChild(Element..), pParent= "+pParent+" pChild= "+pChild+" pChildElementName= "+pChildElementName+" pAttributeName= "+pAttributeName+" pAttributeValue= "+pAttributeValue);
		}
		if(pParent != null)
		{
			if(pChild != null)
			{
				// if pChild is specified then consider it to be parent const
				NodeList nlChildren = pParent.getElementsByTagName(pChild);
				if(nlChildren.getLength() == 1)
				{
					subParent = (Element)nlChildren.item(0);
					
					if(mLog.isDebugEnabled())
					{
						mLog.debug("subParent= "+nodeDetails(subParent));
					}
				}
				else
				{
					if(mLog.isDebugEnabled())
					{
						mLog.debug("nlChildren*.getLength()= "+nlChildren.getLength()+" for node= "+pChild);
					}
					subParent = getImmediateChild(pParent,pChild);
				}
			}
			else
			{
				// if pChild is null then consider pParent to be parent const
				subParent = pParent;
			}
			
			// if no child element name is given (or no sub parent was found) then return the sub parent itself
			if(pChildElementName == null || subParent == null)
			{
				return subParent;
			}
			
			NodeList nlChildNodes = subParent.getChildNodes();
			int iChildNodesLength = nlChildNodes.getLength();
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug("iChildNodesLength= "+iChildNodesLength);
			}
			for(int j=0; j<iChildNodesLength; j++)
			{
				if(nlChildNodes.item(j).getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element elChildNode = (Element)nlChildNodes.item(j);
				
				if(mLog.isDebugEnabled())
				{
					mLog.debug(nodeDetails(elChildNode));
				}
				
				if(pChildElementName.equals(elChildNode.getLocalName()))
				{
					// if no attribute and attribute value is specified then return the first node with the value pChildElementName
					if(pAttributeName.equals("") && pAttributeName.equals(""))
					{
						if(mLog.isDebugEnabled())
						{
							mLog.debug("elChildNode= "+nodeDetails(elChildNode));
						}
						return elChildNode;
					}
					// in case attribute name and value are specified then return node which has the specified attribute name and value
					else
					{
						NamedNodeMap nnMap = elChildNode.getAttributes();
						if(getAttributeValue(nnMap, pAttributeName).equals(pAttributeValue))
						{
							if(mLog.isDebugEnabled())
							{
								mLog.debug("elChildNode= "+nodeDetails(elChildNode));
							}
							return elChildNode;
						}
					}
				}
				
			}
		}
		return null;
	}
	
	
	
	// Get the first immediate child of the parent with the given name.
	public final Element getImmediateChild(Element pParent, String pChild)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside getImmediateChild,pParent= "+pParent+" pChild= "+pChild);
		}
		NodeList list = pParent.getChildNodes();
		int iChildNodesLength = list.getLength();
		
		for(int j=0; j<iChildNodesLength; j++)
		{
			if(list.item(j).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element elChildNode = (Element)list.item(j);
			
			if(mLog.isDebugEnabled())
			{
				mLog.debug(nodeDetails(elChildNode));
			}
			if(pChild.equals(elChildNode.getLocalName()))
			{
				return elChildNode;
			}
		}
		return null;
	}
	
	
	
	// getter for DOCUMENT
	public final Document getDocument()
	{
		return mDoc;
	}
	
	
	
	// Create a text node
	public final Element createTextNode(String pNodeName, String pNodeValue)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Inside createTextNode pNodeName= "+pNodeName+" pNodeValue= "+pNodeValue);
		}
		
		Element el = mDoc.createElement(pNodeName);
		Node textNode = mDoc.createTextNode(pNodeValue);
		el.appendChild(textNode);
		
		return el;
	}
	
	
	// write the XML based on the node
	public final void writeXML(String pFile, Node pRoot)
	throws OWFatalException
	{
		PrintWriter out = null;
		
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Inside writeXML  pFile= "+pFile+" pRoot= "+pRoot);
			}
			
			File newFile = new File(pFile);
			
			if(newFile.exists())
			{
				newFile.delete();
			}
			
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(newFile), "UTF-8"));
			
			// print the DOM tree starting with pRoot into pFile
			out.print(printDOMTree(pRoot));
		}
		
		catch(Exception e)
		{
			mLog.fatal("Error in writeXML ", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			if(out != null)
			{
				out.close();
			}
		}
	}
	
	
	// convert the DOM tree to String
	private String printDOMTree(Node pNode)
	{
		StringBuffer sbTree = new StringBuffer();
		printDOMTree(pNode, sbTree);
		
		return sbTree.toString();
	}
	
	
	// convert the DOM tree to String
	private void printDOMTree(Node pNode, StringBuffer pTree)
	{
		int iType = pNode.getNodeType();
		switch(iType)
		{
			// print document
			case Node.DOCUMENT_NODE:
			{
				pTree.append("<?xml version=\"1.0\" ?>");
				printDOMTree(((Document)pNode).getDocumentElement(), pTree);
				break;
			}
			
			// print element with attributes
			case Node.ELEMENT_NODE:
			{
				pTree.append("<");
				pTree.append(pNode.getNodeName());
				
				NamedNodeMap attrs = pNode.getAttributes();
				int iAttrLength = attrs.getLength();
				for(int i=0; i<iAttrLength;i++)
				{
					Node attr = attrs.item(i);
					
					pTree.append(" " + attr.getNodeName()
							+ "=\"" +
							attr.getNodeValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
							+ "\"");
				}
				pTree.append(">");
				
				// print the children
				
				NodeList children = pNode.getChildNodes();
				if (children != null)
				{
					int len = children.getLength();
					for (int i = 0; i < len; i++)
					{
						printDOMTree(children.item(i), pTree);
					}
				}
				break;
			}
			// print CDATA
            case Node.CDATA_SECTION_NODE:
			{
				pTree.append("<![CDATA[");
				pTree.append(pNode.getNodeValue());
				pTree.append("]]>");
				break;
			}
			// print Entity reference
			case Node.ENTITY_REFERENCE_NODE:
			{
				pTree.append('&');
				pTree.append(pNode.getNodeName());
				pTree.append(';');
				break;
			}
			
			// print text
			case Node.TEXT_NODE:
			{
				String data = pNode.getNodeValue();
				if(data != null && pNode.getNodeValue().trim().length()>0)
				pTree.append(pNode.getNodeValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
				break;
			}
			
			// print PI
			case Node.PROCESSING_INSTRUCTION_NODE:
			{
				pTree.append("<?");
				pTree.append(pNode.getNodeName());
				
				String data = pNode.getNodeValue();
				if (data != null && data.length() > 0)
				{
					pTree.append(data);
				}
				pTree.append("?>");
				break;
			}
		}
		// close the tag if it is an element
		if(iType == Node.ELEMENT_NODE)
		{
			pTree.append("</");
			pTree.append(pNode.getNodeName());
			pTree.append(">");
		}
	}
	
	
	// convert the DOM tree to String
	private void printDOMTree(Node pRoot, StringBuffer pBuf, int pTabCount)
	{
		String tabs = getTabs(pTabCount);
		String nl = "\n";
		
		if(pRoot == null)
		{
			return;
		}
		
		int iType = pRoot.getNodeType();
		int firstChildType=Node.ELEMENT_NODE;
		if(pRoot.getFirstChild()!=null){
		firstChildType=pRoot.getFirstChild().getNodeType();
		}
		
		switch(iType)
		{
			// print document
			case Node.DOCUMENT_NODE:
			{
				pBuf.append(tabs + "<?xml version=\"1.0\" ?>" + nl);
				printDOMTree(((Document)pRoot).getDocumentElement(), pBuf, ++pTabCount);
				break;
			}
			
			// print element
			case Node.ELEMENT_NODE:
			{
				pBuf.append(tabs + "<");
				pBuf.append(pRoot.getNodeName());
				
				NamedNodeMap attrs = pRoot.getAttributes();
				int iAttrLength = attrs.getLength();
				for(int i=0; i<iAttrLength;i++)
				{
					Node attr = attrs.item(i);
					
					pBuf.append(" " + attr.getNodeName()
							+ "=\"" +
							attr.getNodeValue()
							+ "\"");
				}
				
				
				// Check if this element have a text node, if yes than print that node instead of using the nl
				if(firstChildType == Node.TEXT_NODE)
				{
					pBuf.append(">");
				}
				else
				{
					pBuf.append(">" + nl);
				}
				
				// print the children
				
				NodeList children = pRoot.getChildNodes();
				if (children != null)
				{
					int len = children.getLength();
					pTabCount++;
					for (int i = 0; i < len; i++)
					{
						printDOMTree(children.item(i), pBuf, pTabCount);
					}
				}
				break;
			}
			// print CDATA
            case Node.CDATA_SECTION_NODE:
			{
				pBuf.append("<![CDATA[");
				pBuf.append(pRoot.getNodeValue());
				pBuf.append("]]>");
				break;
			}
			// print Entity reference
			case Node.ENTITY_REFERENCE_NODE:
			{
				pBuf.append('&');
				pBuf.append(pRoot.getNodeName());
				pBuf.append(';');
				break;
			}
			
			// print text
			case Node.TEXT_NODE:
			{
				String data = pRoot.getNodeValue();
				if(data != null && pRoot.getNodeValue().trim().length()>0)
				pBuf.append(pRoot.getNodeValue());
				break;
			}
			
			// print PI
			case Node.PROCESSING_INSTRUCTION_NODE:
			{
				pBuf.append("<?");
				pBuf.append(pRoot.getNodeName());
				
				String data = pRoot.getNodeValue();
				if (data != null && data.length() > 0)
				{
					pBuf.append(data);
				}
				pBuf.append("?>");
				break;
			}
		}
		// close the tag if it is an element
		if(iType == Node.ELEMENT_NODE)
		{
			pTabCount--;
			if(firstChildType == Node.TEXT_NODE)
			{
				pBuf.append("</");
			}
			else
			{
				pBuf.append( tabs+ "</");
			}
			pBuf.append(pRoot.getNodeName());
			pBuf.append(">" + nl);
		}
	}
	
	
	
	// Dynamically change the XML program by setting the new XML doc
	public final void setDocument(Document pDoc)
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Changing the XML doc !");
		}
		
		mDoc = pDoc;
	}
	
	
	
	// get the tab specified by the pTabCount, used for indetation for xml format
	private String getTabs(int pTabCount)
	{
		String ret = "";
		String tabChar = "\t";
		
		for(int i=0; i<pTabCount;i++)
		{
			ret = ret+tabChar;
		}
		return ret;
	}
	
	
	// return the attribute value
	public final String getAttributeValue(NamedNodeMap pNamedNodeMap, String pAttributeName)
	{
		try
		{
			return pNamedNodeMap.getNamedItem(pAttributeName).getNodeValue();
		}
		
		// if the attribute name does not exaist then catch the null pointer exception and return ""
		catch(NullPointerException npe)
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("The attribute with name= "+pAttributeName+" does not exist");
			}
			return "";
		}
		
	}
	
	
	// returns basic details of the Elelment
	public final String nodeDetails(Element pElement)
	{
		StringBuffer strBuf = new StringBuffer();
		
		NamedNodeMap attributes = pElement.getAttributes();
		
		strBuf.append("LocalName= ").append(pElement.getLocalName())
		.append(", NodeName= ").append(pElement.getNodeName())
		.append(", NamespaceURI= ").append(pElement.getNamespaceURI())
		;
		
		if(attributes != null)
		{
			strBuf.append(" Attr 'name'= ").append(getAttributeValue(attributes, "name"))
			.append(" Attr 'id'= ").append(getAttributeValue(attributes, "id"))
			;
		}
		
		return strBuf.toString();
	}
	
	 
	
	 // Get the data passed in pInStr and fill the Vector
	 public final Vector getData(InputStream pInStr)
	 {
	     if(mLog.isDebugEnabled())
	     {
	         mLog.debug("Entering getData");
	     }
	     
	     Vector lTransaction = new Vector();
	     try
	     {	         
	         parseXML(pInStr);
	         if(mLog.isDebugEnabled())
	         {
	             mLog.debug("OWConstants.APPLICATIONS=Applications");
	         }
	         lTransaction = getTransactions("Applications");
	     }
	     catch(Exception e)
	     {
	    	 mLog.fatal("Error in getData: ", e);
	     }
	     if(mLog.isDebugEnabled())
	     {
	         mLog.debug("Leaving the getData");
	     }
	     return lTransaction;
	 }
	 
	 
	 
	 // set the trasnactions in the vector 
	 public final Vector getTransactions(String pParent)
	 {
	     if(mLog.isDebugEnabled())
	     {
	         mLog.debug("Entering getTransactions pParent = "+pParent);
	     }	   
	     
	     NodeList nlElements = null;
	     Element lElements = null;
	     NodeList lChildNodeList = null;
	     Node lChildNode = null;
	     Element lChildElement = null;	    
	     NamedNodeMap nnMap = null; 
	     Vector lTransactionVector = new Vector();
	     Object row[] = null;
	    
	     try
	     {
	          int lLen;
	          nlElements = mDoc.getElementsByTagName(pParent);
	          lLen = nlElements.getLength();
	          if(mLog.isDebugEnabled())
		      {
		    	  mLog.debug("inside getTransactions len = "+lLen);
		      }
	          
	          lElements = (Element)nlElements.item(0);
	          
	          if(mLog.isDebugEnabled())
		      {
		    	  mLog.debug("inside getTransactions,lElements "+lElements);
		      }
	          
	          lChildNodeList = lElements.getChildNodes();
	          
	          if(mLog.isDebugEnabled())
		      {
		    	  mLog.debug("inside getTransactions,lChildNodeList "+lChildNodeList);
		      }
	          
	          int length = lChildNodeList.getLength();
	          
	          if(mLog.isDebugEnabled())
		      {
		    	  mLog.debug("inside getTransactions,length "+length);
		      }
	          
	          for(int i=0;i<length; i++)
	          {              
	              lChildNode = lChildNodeList.item(i);
              	  String lName = lChildNode.getLocalName();
              	  if(lName == null)
              	  	continue;
		          lChildElement = (Element)lChildNode;
		          nnMap = lChildElement.getAttributes();
		          String lValue = getAttributeValue(nnMap, "Id");
		          
		          row = new Object[2];
	              row[0] = new Integer(0);
	              row[1] = lValue;
	              lTransactionVector.add(row);
           	  }
	     }
	     catch(Exception e)
	     {
	    	 mLog.fatal("Error in getTransactions: ", e);
	     }
	     
	     if(mLog.isDebugEnabled())
	     {
	         mLog.debug("Leaving the getTransactions");
	     } 
	     return lTransactionVector;
	 }
	 	 
}
