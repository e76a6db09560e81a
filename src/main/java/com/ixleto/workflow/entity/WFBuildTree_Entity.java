package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.tools.WFMenuCollection;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the entity class of the JSP page WFBuildTree.jsp<br>
 * The Structure of data is in XML format and is parsed
 *
 */
public class WFBuildTree_Entity implements IEntity {
	
	private String mMakerID = "";
	private String mCheckerID = "";
	
	private static final String mJSPPageName = "WFBuildTree.jsp";
	private static final String mSearchPageName = "WFBuildTreeSearch.jsp";
	private static final String mStoreClassName = "com.ixleto.workflow.store.Tree_Store";
	private static String[] mDisplayFields = {"APPLICATIONLABEL"};
	private static String[] mPrimaryFields = {"APPLICATIONID", "APPLICATIONLABEL"};
	private String[] mDisplayFieldsReq = {"reqid","APPLICATIONLABEL","makerid", "makerdate"};
	private String[] mColumnWidths = {"100"};
	private String[] mColumnWidthsReq = {"10", "60", "15", "15"};
	private static final String[] mPrimaryFieldsReq = {"reqid"};
	
	private static final String mTableName = "OW_MENUTREE";
	
	private String mTreeDetailsXmlStr = null;	
	private WFMenuCollection mMenuCollection = null;
	private	int mAppId = 0;
	private String mAppLabel = null;
	private int mReqID = 0;
	private String mAction = null;	
	private Date mMakerDate = null;
	private Date mCheckerDate = null;
	private Boolean isWorkSpaceMenu = false;
	
	private static final List mLangFields = null;
	
	private static WFLogger mLog = WFLogger.getInstance(WFBuildTree_Entity.class.getName());

	
	@Override
	public void setEntityName(String pEntityName) {}
	
	@Override
	public String getEntityName() {
		return null;
	}
	
	/**
	 * Retrieves data from page set it in entity 
	 */
	public void setRequestData(HttpServletRequest pReq) {
		
		if (mLog.isDebugEnabled()) mLog.debug("Inside setRequestData");
		
		int lAppId = 0, lReqID = 0;
		
		try {
			if(pReq.getParameter("APPLICATIONID") != null) {
				lAppId = Integer.parseInt(pReq.getParameter("APPLICATIONID"));
				setAppId(lAppId);		
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting application Id, " + e.getMessage());
		}
		
		this.mAppLabel = pReq.getParameter("APPLICATIONLABEL");
		
		String lTreeDetailsXmlStr = pReq.getParameter("treedetailsxmlstr");		
		setTreeDetailsXml(lTreeDetailsXmlStr);
		
		this.mMakerID = pReq.getParameter("makerid");
		this.mCheckerID = pReq.getParameter("checkerid");
		
		try {
			if(pReq.getParameter("reqid")!= null) {
				lReqID = Integer.parseInt(pReq.getParameter("reqid"));
				setReqID(lReqID);
			}
			if(pReq.getParameter("WORKSPACEMENU")!= null) {
				isWorkSpaceMenu =Boolean.parseBoolean(pReq.getParameter("WORKSPACEMENU"));
			}
		} catch (Exception e) {
			mLog.fatal("Exception in setRequestData, while getting request Id, " + e.getMessage());
		}
		
		if (mLog.isDebugEnabled()) mLog.debug("Leaving setRequestData: " + toString());
	}
	
	/**
	 * Sets data Hash map to entity
	 */
	public void setData(HashMap pDataMap) {
		if (mLog.isDebugEnabled()) mLog.debug("Inside setData");
		
		int lAppId = 0, lReqID = 0;
		
		try {
			lAppId = Integer.parseInt(pDataMap.get("APPLICATIONID").toString());
			setAppId(lAppId);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting application Id, " + e.getMessage());
		}
		
		mAppLabel = (String)pDataMap.get("APPLICATIONLABEL");
		mTreeDetailsXmlStr = (String)pDataMap.get("treedetailsxmlstr");		
		this.mMakerID = (String)pDataMap.get("makerid");
		this.mCheckerID = (String)pDataMap.get("checkerid");
		
		try {
			lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
			setReqID(lReqID);
		} catch (Exception e) {
			mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
		}
		
		mLog.debug("Leaving setData " + toString());
	}

	@Override
	public List getLangFields() {
		return mLangFields;
	}
	
	/**
	 * Sets the instance of the WFMenuCollection
	 * @param pMenuCollection
	 */
	public final void setWFMenuCollection(WFMenuCollection pMenuCollection) {
		this.mMenuCollection = pMenuCollection;
	}
	
	/**
	 * Gets the instance of the WFMenuCollection
	 * @return instance of the WFMenuCollection
	 */
	public final WFMenuCollection getWFMenuCollection() {
		return this.mMenuCollection;
	}
	
	/**
	 * Gets Application Id
	 * @return application Id
	 */
	public final int getAppId() {
		return this.mAppId;
	}
	
	/**
	 * Sets Application Id
	 * @param pAppId application Id
	 */
	public final void setAppId(int pAppId) {
		if(pAppId >= 0) this.mAppId = pAppId;
	}
	
	/**
	 * Gets Application label
	 * @return application label
	 */
	public final String getAppLabel() {
		return this.mAppLabel;
	}
	
	/**
	 * Sets Application label
	 * @param pAppLabel Application label
	 */
	public final void setAppLabel(String pAppLabel) {
		this.mAppLabel = pAppLabel;
	}
	
	/**
	 * Gets Tree details XML string
	 * @return Tree details XML string
	 */
	public final String getTreeDetailsXml() {
		return this.mTreeDetailsXmlStr;
	}
	
	/**
	 * Sets Tree details XML string
	 * @param pTreeDetailsXmlStr Tree details XML string
	 */
	public final void setTreeDetailsXml(String pTreeDetailsXmlStr) {
		this.mTreeDetailsXmlStr = pTreeDetailsXmlStr;
		
		// Also convert xml string to collection
		setWFMenuCollection(getMenuCollection());
	}
	
	/**
	 * Sets Action indicating Add/Modify
	 * @param pAction Action indicating Add/Modify
	 */
	public final void setAction(String pAction) {
		this.mAction = pAction;
	}
	
	/**
	 * Gets Action indicating Add/Modify
	 * @return mAction indicating Add/Modify
	 */
	public final String getAction() {
		return this.mAction;
	}

	/**
	 * Gets the class name which is used for store
	 * @return class name of Store Class
	 */
	public final String getStoreClassName() {
		return mStoreClassName;
	}

	/**
	 * Gets the JSP page name which uses this entities data for viewing
	 * @return Returns the JSP page name which uses this entities data for viewing
	 */
	public final String getJSPPage() {
		return mJSPPageName;
	}
	
   /**
	* Search page
	* @return searchpage name
	*/
	public String getSearchPage() {
		return mSearchPageName;
	}
	
	/**
	 * Gets table name
	 * @return table name
	 */
	public String getTableName() {
		return mTableName;	
	}
	
	/**
	 * Gets Maker ID
	 * @return user name of maker
	 */
	public final String getMakerID() {
		return this.mMakerID;
	}
	
	/**
	 * Sets Maker ID
	 * @param pMakerID User name of maker
	 */
	public final void setMakerID(String pMakerID) {
		this.mMakerID = pMakerID;
	}
	
	/**
	 * Gets Checker ID
	 * @return user name of checker
	 */
	public final String getCheckerID() {
		return this.mCheckerID;
	}
	
	/**
	 * Sets Checker ID
	 * @param pCheckerID User name of checker
	 */
	public final void setCheckerID(String pCheckerID) {
		this.mCheckerID = pCheckerID;
	}
	
	/**
	 * @return the mReqID
	 */
	public final int getReqID() {		
		return this.mReqID;
	}
	
	/**
	 * @param pReqID the mReqID to set
	 */
	public final void setReqID(int pReqID) {		
		if(pReqID >= 0) this.mReqID = pReqID;
	}

	/**
	 * Gets Maker date
	 * @return maker date
	 */
	public Date getMakerDate() {
		return this.mMakerDate;
	}
	
	/**
	 * Sets Maker date
	 * @param pMakerDate Maker date
	 */
	public void setMakerDate(Date pMakerDate) {
		this.mMakerDate = pMakerDate;
	}
	
	/**
	 * Gets checker date
	 * @return checker date
	 */
	public Date getCheckerDate() {
		return this.mCheckerDate;
	}
	
	/**
	 * Sets checker date
	 * @param pCheckerDate Checker date
	 */
	public void setCheckerDate(Date pCheckerDate) {
		this.mCheckerDate = pCheckerDate;
	}
	
	/**
	 * Gets primary key fields defined in the entity
	 * @return Returns promary key fields defined in the entity
	 */
	public final String[] getPrimaryFields() {		
		return mPrimaryFields;
	}

	/**
	 * Gets the display fields defined in the entity
	 * @return display fields defined in the entity
	 */
	public final String[] getDisplayFields() {
		
		return mDisplayFields;
	}
	
	/**
	 * Gets primary key fields for requstOW defined in the entity
	 * @return Returns promary key fields for requstOW defined in the entity
	 */
	public final String[] getPrimaryFieldsReq() {		
		return mPrimaryFieldsReq;
	}

	/**
	 * Gets the display fields for requstOW defined in the entity
	 * @return display fields for requstOW defined in the entity
	 */
	public final String[] getDisplayFieldsReq() {		
		return mDisplayFieldsReq;
	}
	
	/**
	 * Sets the display fields defined in the entity
	 * @param pDisplayFields display fields
	 */
	public final void setDisplayFields(String[] pDisplayFields) {		
		this.mDisplayFields = pDisplayFields;
	}
	
	/**
	 * Sets the display fields for requstOW defined in the entity
	 * @param pDisplayFieldsReq display fields
	 */
	public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {		
		this.mDisplayFieldsReq = pDisplayFieldsReq;
	} 
	
	/**
	 * Gets column width fields defined in the entity
	 * @return String[]
	 */
	public final String[] getColumnWidths() {		
		return mColumnWidths;
	}
	
	/**
	 * Sets column width fields defined in the entity
	 * @param pColumnWidths column widths
	 */
	public final void setColumnWidths(String[] pColumnWidths) {		
		this.mColumnWidths = pColumnWidths;
	}
	
	/**
	 * Gets column width fields for requstOW defined in the entity
	 * @return String[]
	 */
	public final String[] getColumnWidthsReq() {		
		return mColumnWidthsReq;
	}
	
	/**
	 * Sets column width fields for requstOW defined in the entity
	 * @param pColumnWidthsReq column widths
	 */
	public final void setColumnWidthsReq(String[] pColumnWidthsReq) {		
		this.mColumnWidthsReq = pColumnWidthsReq;
	}

	@Override
	public String[] getDisplayFieldsAudit() {
		return null;
	}

	@Override
	public String[] getPrimaryFieldsAudit() {
		return null;
	}

	@Override
	public String[] getColumnWidthsAudit() {
		return null;
	}
	
	/**
	 * Display the entity in string format
	 */
	public final String toString() {
		
		return "WFBuildTree_Entity [ mReqID= " + mReqID + " mAppId = "+mAppId + " mAppLabel = " + mAppLabel + " mMakerID= " +  mMakerID + " mMakerDate= " +  mMakerDate + " mCheckerID= " +  mCheckerID + " mCheckerDate= " +  mCheckerDate + " , mTreeDetailsXmlStr = " + mTreeDetailsXmlStr + " ]";
	}
	
	/**
	 * Gets the ArrayList of all the Tree_Entities present in xml attribute TREEDETAILSXMLSTR
	 * @return returns the ArrayList of all the Tree_Entities
	 */
	public ArrayList getTreeEntityList() {
		
		if (mLog.isDebugEnabled()) mLog.debug("Inside getTreeEntityList");
		String lXmlCode = mTreeDetailsXmlStr;
		
		if(lXmlCode == null || lXmlCode.length() == 0) {
			if (mLog.isDebugEnabled()) mLog.debug("Leaving getTreeEntityList, returning null");
			return null;
		}
		
        Node lTempNode = null;
        Node lChildNode = null;
        
        Node lFirstNode = null;
        
        String lChildNodeName = null;
        String lChildNodeValue = null;
        
        NodeList lTopNodeList = null;
        NodeList lEntityNodeList = null;
        
        DocumentBuilderFactory lDocBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder lDocBuilder = null;
             
        ArrayList lArrayList = new ArrayList();
        
        Tree_Entity lTree_Entity = null;
        
        int lParentIndex = 0;
        int lChildIndex = 0;
        
		try {
			
			// Reject DOCTYPE declarations so no external entities are resolved
			lDocBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			lDocBuilder = lDocBuilderFactory.newDocumentBuilder();
			ByteArrayInputStream lByteInputStream = new ByteArrayInputStream(lXmlCode.getBytes("UTF-8"));			
            Document lDoc = lDocBuilder.parse(lByteInputStream);
            
            lFirstNode = lDoc.getFirstChild();
            
            if(lFirstNode != null && lFirstNode.getNodeName().equalsIgnoreCase("XMLCODE")) { //Parent
            	
            	lTopNodeList = lFirstNode.getChildNodes();
            	
            	for(lParentIndex = 0; lParentIndex < lTopNodeList.getLength(); lParentIndex++) {
            		
            		lTempNode =  lTopNodeList.item(lParentIndex);
            		
            		if(lTempNode.getNodeName().equalsIgnoreCase("MENUNODE")) {//Menu Node
            			
            			lEntityNodeList = lTempNode.getChildNodes(); 
            			lTree_Entity = new Tree_Entity();
            			
            			for(lChildIndex = 0; lChildIndex < lEntityNodeList.getLength(); lChildIndex++) {
            				
            				lChildNode = lEntityNodeList.item(lChildIndex);
            				
            				if(lChildNode !=  null && lChildNode.getFirstChild() != null) { //Properties of an Entity
            					
            					lChildNodeName = lChildNode.getNodeName();
            					lChildNodeValue = lChildNode.getFirstChild().getNodeValue();
            					
            					if(lChildNodeName.equalsIgnoreCase("MENUID")) {
            						lTree_Entity.setId(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("PARENTID")) {            							            						
            						lTree_Entity.setParentId(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("LABEL")) {
            						lTree_Entity.setLabel(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("SEQID")) {
            						try {
										lTree_Entity.setSeqNo(Integer.parseInt(lChildNodeValue));
									} catch (Exception e) {
										lTree_Entity.setSeqNo(0);
									}
            						
            					} else if(lChildNodeName.equalsIgnoreCase("TASKID")) {
            						lTree_Entity.setStageId(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("ITEMTYPEID")) {
            						lTree_Entity.setProdId(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("NODE")) {
            						lTree_Entity.setNode(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("VISIBLE")) {
            						lTree_Entity.setVisible(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("APPLICATIONID")) {
            						lTree_Entity.setAppId(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("ASSOWORKLISTPROD")) {
            						lTree_Entity.setQAllow(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("PROCESSID")) {
            						lTree_Entity.setProcessId(Integer.parseInt(lChildNodeValue));
            					
            					} else if(lChildNodeName.equalsIgnoreCase("APPLICATIONLABEL")) {
            						lTree_Entity.setApplicationLabel(lChildNodeValue);
            						 
            					} else if(lChildNodeName.equalsIgnoreCase("PROCESSLABEL")) {
            						lTree_Entity.setProcessLabel(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("TASKLABEL")) {
            						lTree_Entity.setTaskLabel(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("PRODUCTLABEL")) {
            						lTree_Entity.setItemTypeLabel(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("QUEUEID")) {
            						lTree_Entity.setQId(Integer.parseInt(lChildNodeValue));
            						
            					} else if(lChildNodeName.equalsIgnoreCase("QUEUELABEL")) {
            						lTree_Entity.setQueueLabel(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("MULTILINGUALDATA")) {
            						lTree_Entity.setMultilingualDetails(lChildNodeValue);
            						
            					} else if(lChildNodeName.equalsIgnoreCase("MENUTYPE")) {
            						lTree_Entity.setMenuType(lChildNodeValue);
            					}
            					
            				} //end of if lChildNode !=  null && lChildNode.getFirstChild() != null
            					
            			} //end of for child nodes within an entity
            			
            			lArrayList.add(lTree_Entity);
            			
            		} //end of if MENUNODE
            		
            	} //end of for menu nodes
            	
            } //Root
            
		} catch (Exception e) {
			mLog.fatal("Exception while parsing xml string", e);
			throw new IllegalArgumentException("Exception while parsing xml string", e);
		}
		if (mLog.isDebugEnabled()) mLog.debug("Leaving getTreeEntityList");
		return lArrayList;
	}
	
	/**
	 * Converts Xml string to WFMenuCollection
	 * @return Returns instance of WFMenuCollection
	 */
	private WFMenuCollection getMenuCollection() {
		
		if (mLog.isDebugEnabled()) mLog.debug("Inside getMenuCollection");
		Tree_Entity lTree_Entity = null;
		WFMenuCollection lMenuCollection = null;
		
		ArrayList lTreeEntityList = getTreeEntityList();
		
		if(lTreeEntityList != null && !lTreeEntityList.isEmpty()) {
		
			lMenuCollection = new WFMenuCollection(); 
			
			for(int i = 0 ; i < lTreeEntityList.size(); i++) {
				
				lTree_Entity = (Tree_Entity)lTreeEntityList.get(i);
				
				lMenuCollection.addMenuInfo(lTree_Entity.getSeqNo(),String.valueOf(lTree_Entity.getId()),
						String.valueOf(lTree_Entity.getParentId()),lTree_Entity.getLabel(),
						"", "", "", lTree_Entity.getStageId(),
						lTree_Entity.getProdId(),lTree_Entity.getNode(),
						lTree_Entity.getVisible(),lTree_Entity.getAppId(),
						lTree_Entity.getQAllow(),lTree_Entity.getProcessId(),
						lTree_Entity.getApplicationLabel(),lTree_Entity.getProcessLabel(),
						lTree_Entity.getTaskLabel(), lTree_Entity.getItemTypeLabel(), lTree_Entity.getQId(),lTree_Entity.getQueueLabel(),lTree_Entity.getMultilingualDetails() );				
			}
			
			if (mLog.isDebugEnabled()) mLog.debug("Leaving getMenuCollection");
			return lMenuCollection;
		}
		
		return null;
	}
}
