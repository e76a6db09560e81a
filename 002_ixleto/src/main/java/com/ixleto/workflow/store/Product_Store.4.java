package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFAttribute;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class is used for product level operations.
 * 
 */
public class Product_Store extends Base_Store implements IStore{

	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());


	/**
	 * Returns true when at least one process association row exists for pItemtypeId.
	 */
	public final boolean isAssoToProcess(int pItemtypeId)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int count = 0;
		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append( new StringBuilder(" select count(PROCESSID) from ").append(mWFSchema).append("OW_PROCESS_ASSO_ITEM ").toString());
			lSqlQuery.append( " where ITEMTYPEID = ? ");
			if(mLog.isDebugEnabled())
				mLog.debug(new StringBuilder("isAssoToProcess :SqlQuery : ").append(lSqlQuery.toString()).toString());

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pItemtypeId);
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next())
				count = lResultSet.getInt(1);
			// The count comes back as 0 when there is no row, so false covers both an empty result
			// and a zero count.
			if(count!=0)
				return true;
		}
		catch(SQLException se)
		{
			mLog.fatal("SQLException Error in isAssoToProcess :",se);
			// SQL errors map to OW-0043; any other failure maps to OW-99999. The cause is logged
			// but not attached.
			throw new OWFatalException("OW-0043");
		}
		catch(Exception e)
		{
			mLog.fatal("Error in isAssoToProcess :",e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			// Close failures are only logged, so they never hide the method's result or its
			// original exception.
			try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("isAssoToProcess ERROR while closing the ResultSet",e);}
			try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("isAssoToProcess  ERROR while closing the Statement ",e);}
		}
		return false;
	}

	/**
	 * This method is used for fetching product OPERATION level rights for an application.
	 * 
	 * @param pApplicationId
	 * @return
	 * @throws OWFatalException
	 */

	public final Vector getProductOperationForApplication(int pApplicationId)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		// An empty Vector is returned when no rows match; null is never returned.
		Vector  lProductVector = new Vector();
		Object[] lRow = (Object[]) null;
		   
		 try
		 {
		 	lSqlQuery = new StringBuffer();
		 	lSqlQuery.append("SELECT  A.ITEMTYPEID, A.PRODUCT_ID, C.ITEMTYPELABEL as Product, B.OPERATION_ID, B.OPERATION_CODE Operation, D.PROCESSID ");
		 	lSqlQuery.append("FROM "+this.mWFSchema+"OW_ITEMTYPE A, "+this.mWFSchema+"TB_OPERATION_MASTER B, "+this.mWFSchema+"OW_ITEMTYPE C, ");
		 	lSqlQuery.append("OW_PROCESS_ASSO_ITEM D ");
		 	// Only entry-process associations (ENTRYPROCESSFLAG 'Y') are returned. An item type is
		 	// joined to its product through C.
		 	lSqlQuery.append("WHERE A.ITEMTYPEID = D.ITEMTYPEID AND D.ENTRYPROCESSFLAG = 'Y' AND  a.product_id = C.itemtypeid ");
		 	// (+) is an Oracle outer join, so item types with no matching operation still appear
		 	// with null operation columns. Only rows with an operation id above 0, or with
		 	// operations disabled, are kept.
		 	lSqlQuery.append("AND A.OPERATION_ID = B.OPERATION_ID (+) AND (A.OPERATION_ID > 0 OR A.operation_enabled = 'N') ");
		 	lSqlQuery.append("and A.APPLICATIONID = ? ");
		 	lSqlQuery.append("ORDER BY  C.ITEMTYPELABEL ASC, B.OPERATION_CODE ASC ");

		 	if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication :SqlQuery : ").append(lSqlQuery.toString()).toString());
		 	
		 	lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
		 	lPreparedStatement.setInt(1, pApplicationId);
		 	lResultSet = lPreparedStatement.executeQuery();
		 	while (lResultSet.next())
		 	{
		 		// Row layout: item type id, product id, product label, operation id, operation
		 		// code, process id. Values are raw JDBC objects.
		 		lRow = new Object[6];
		 		lRow[0] = lResultSet.getObject(1);
		 		lRow[1] = lResultSet.getObject(2);
		 		lRow[2] = lResultSet.getObject(3);
		 		lRow[3] = lResultSet.getObject(4);
		 		lRow[4] = lResultSet.getObject(5);
		 		lRow[5] = lResultSet.getObject(6);
		 		lProductVector.add(lRow);
		 	}
		 }
		 catch(SQLException se)
		 {
		 	mLog.fatal("SQLException Error in getProductProcessForApplication :",se);
		 	throw new OWFatalException("OW-0043");
		 }
		 catch(Exception e)
		 {
		 	mLog.fatal("Error in getProductProcessForApplication :",e);
		 	throw new OWFatalException("OW-99999");
		 }
		 finally
		 {
		 	try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication ERROR while closing the ResultSet",e);}
		 	try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication  ERROR while closing the Statement ",e);}
		 }

		 if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication : No Of Records : ").append(lProductVector.size()).toString());
		 return lProductVector;
	}	//getProductOperationForApplication


	/**
	 * This method is used for fetching product Process level rights for an application.
	 * 
	 * @param pApplicationId
	 * @return
	 * @throws OWFatalException
	 */

	public final Vector getProductProcessForApplication(int pApplicationId)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		Vector  lProductVector = new Vector();
		Object[] lRow = (Object[]) null;

		 
		 try
		 {
		 	lSqlQuery = new StringBuffer();

		 	// DISTINCT removes duplicate item type and process pairs that the join can produce.
		 	lSqlQuery.append("select distinct A.ItemTypeId , A.ItemTypeLabel, A.PROCESSID, B.PROCESSLABEL FROM ");
		 	lSqlQuery.append("(SELECT a.PROCESSID , a.ItemTypeId, b.ItemTypeLabel FROM ");
		 	lSqlQuery.append(mWFSchema).append("OW_PROCESS_ASSO_ITEM a, ");
		 	lSqlQuery.append("(select ItemTypeId,ItemTypeLabel from ").append(mWFSchema).append("OW_ITEMTYPE where APPLICATIONID=?) b ");
		 	lSqlQuery.append(" WHERE a.ItemTypeId = b.ItemTypeId ) A , ");
		 	lSqlQuery.append("(select PROCESSID,PROCESSLABEL from ").append(mWFSchema).append("OW_PROCESS WHERE APPLICATIONID=?) B ");
		 	lSqlQuery.append("where A.PROCESSID = B.PROCESSID ORDER BY ItemTypeLabel , PROCESSLABEL");

		 	if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication :SqlQuery : ").append(lSqlQuery.toString()).toString());
		 	
		 	lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
		 	// The same application id is bound twice, once for the item type subquery and once for
		 	// the process subquery.
		 	lPreparedStatement.setInt(1, pApplicationId);
		 	lPreparedStatement.setInt(2, pApplicationId);
		 	lResultSet = lPreparedStatement.executeQuery();
		 	while (lResultSet.next())
		 	{
		 		// Row layout: item type id, item type label, process id, process label. The result
		 		// is sorted by item type label, then process label.
		 		lRow = new Object[4];
		 		lRow[0] = lResultSet.getObject(1);
		 		lRow[1] = lResultSet.getObject(2);
		 		lRow[2] = lResultSet.getObject(3);
		 		lRow[3] = lResultSet.getObject(4);
		 		lProductVector.add(lRow);
		 	}
		 }
		 catch(SQLException se)
		 {
		 	mLog.fatal("SQLException Error in getProductProcessForApplication :",se);
		 	throw new OWFatalException("OW-0043");
		 }
		 catch(Exception e)
		 {
		 	mLog.fatal("Error in getProductProcessForApplication :",e);
		 	throw new OWFatalException("OW-99999");
		 }
		 finally
		 {
		 	try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication ERROR while closing the ResultSet",e);}
		 	try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("getProductProcessForApplication  ERROR while closing the Statement ",e);}
		 }

		 if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductProcessForApplication : No Of Records : ").append(lProductVector.size()).toString());
		 return lProductVector;
	}
	
	/**
	 * This method is used for fetching product creation rights for a group of users
	 * 
	 * @param pUserId
	 * @param pLangCode
	 * @param pProcessID
	 * @return
	 * @throws OWFatalException
	 */

	public final ArrayList getProductRightsForWorkitemCreation(String pUserId, String pLangCode, int pProcessID)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		int lProdId = 0;
		String lMultiLingLabel = null;
		String lColName = null;
		// The list is created only after the query runs. Any failure before that ends in an
		// exception, so callers never receive null.
		ArrayList lProdList = null;
		DataObject lDataObj = null;
		 
		 try
		 {
				 lSqlQuery = new StringBuffer();
				 lSqlQuery.append("SELECT DISTINCT a.ITEMTYPEID ");
				 // Rights match either the user directly (GROUPID 0) or any role the user holds
				 // through OW_USER_ROLES. DISTINCT removes item types reached by both paths.
				 lSqlQuery.append(", b.ITEMTYPELABEL ,b.ITEMTYPEDESCRIPTION from OW_WORKITEM_CREATION_RIGHTS a, OW_ITEMTYPE b, OW_USER_ROLES c  where ((a.USERID = ? and a.GROUPID=0) OR (a.GROUPID=c.ROLEID and c.USERID=?)) ");
				 // PROCESSID is filtered only when pProcessID is non-zero; zero means rights for
				 // all processes.
				 if(pProcessID!=0){
					 lSqlQuery.append(" and PROCESSID = ? ");
				 }
				 lSqlQuery.append(" and a.ITEMTYPEID = b.ITEMTYPEID ");
				 
				 if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("lSqlQuery  = ").append(lSqlQuery.toString()).toString());
				 
				 lPreparedStatement = this.getConnection().prepareStatement(lSqlQuery.toString());
				 lPreparedStatement.setString(1, pUserId);
				 lPreparedStatement.setString(2, pUserId);
				 // This binding must stay in step with the conditional clause above. Parameter 3
				 // exists only when pProcessID is non-zero.
				 if(pProcessID!=0){
					 lPreparedStatement.setInt(3, pProcessID);
				 }
				 lResultSet = lPreparedStatement.executeQuery();

				 lProdList=new ArrayList();

				 while(lResultSet.next())
				 {
						lProdId=lResultSet.getInt(1);
						// The label in pLangCode is preferred. A null or empty result falls back
						// to the base ITEMTYPELABEL.
						lMultiLingLabel = this.getMultiLingProductLabel(lProdId, pLangCode);
						if(lMultiLingLabel==null || lMultiLingLabel.equalsIgnoreCase(""))
							lMultiLingLabel = lResultSet.getString(2);

						lDataObj = new DataObject();
						// The key is the item type id as a decimal string, e.g. 42 becomes "42".
						lDataObj.setKey(new Integer(lProdId).toString());
						lDataObj.setValue(lMultiLingLabel);
						lProdList.add(lDataObj);
				 }
		 }
		 catch(OWFatalException owfe)
		 {
		 	// Rethrown as is, so its own error code is not replaced by OW-99999 in the generic
		 	// handler below.
		 	mLog.fatal(new StringBuilder("OWFatalException in getProductRightsForWorkitemCreation :").append(owfe).toString());
		 	throw owfe;
		 }
		 catch(SQLException se)
		 {
		 	mLog.fatal("SQLException Error in getProductRightsForWorkitemCreation :",se);
		 	throw new OWFatalException("OW-0043");
		 }
		 catch(Exception e)
		 {
		 	mLog.fatal("Error in getProductRightsForWorkitemCreation :",e);
		 	throw new OWFatalException("OW-99999");
		 }
		 finally
		 {
		 	try{if(lResultSet!=null)lResultSet.close();}catch(Exception e){mLog.fatal("getProductRightsForWorkitemCreation ERROR while closing the ResultSet",e);}
		 	try{if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("getProductRightsForWorkitemCreation  ERROR while closing the Statement ",e);}
		 }

		 if(mLog.isDebugEnabled()) mLog.debug("Leaving getProductRightsForWorkitemCreation");
		 return lProdList;
	}
	
	/**
	 * This method is used for getting products and their attributes for a process and its subprocesses
	 * 
	 * @param pApplicationId
	 * @param pProcessId
	 * @param hmSubProcesses
	 * @throws OWFatalException
	 */
	public final void getProductAttributes(int pApplicationId,int pProcessId, HashMap hmSubProcesses)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		StringBuffer lSqlQuery = null;
		// Product map from item type id to WFProduct with its 'F' type attributes. It is filled by
		// the first query and looked up by the second.
		HashMap lProductMap = new HashMap();
		 
		try
		{
			if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("Entering getProductAttributes()").append( hmSubProcesses).toString() );

			//Get product attributes
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT D.ITEMTYPEID, D.ITEMTYPELABEL ,OA.ATTRIBUTEID,OA.ATTRIBUTENAME,OA.FIELDTYPE FROM ");
			lSqlQuery.append(mWFSchema).append("OW_ITEMTYPE D,");
			lSqlQuery.append(mWFSchema).append("OW_ATTRIBUTE OA ");
			lSqlQuery.append("WHERE OA.ITEMTYPEID=D.ITEMTYPEID");
			lSqlQuery.append(" AND OA.OBJECTTYPE='F' AND D.ITEMTYPEID>0");
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("Query ").append(lSqlQuery.toString()).toString());
			lResultSet = lPreparedStatement.executeQuery();
			
			// Rows are grouped into one WFProduct per item type id: a new product starts whenever
			// the id differs from the previous row's. The -1 start value means "no row seen yet".
			// It can never equal a real id, because the query keeps only ITEMTYPEID > 0.
			int lCurrItemtypeId=0,lPrevItemtypeId=-1;
			WFProduct wfProduct=null;
			WFAttribute wfAttribute =null;
			while(lResultSet.next())
			{
				lCurrItemtypeId=lResultSet.getInt(1);
				
				if(lCurrItemtypeId != lPrevItemtypeId)
				{
					// A product is stored only when its group ends, so nothing is put on the first
					// row.
					if(lPrevItemtypeId != -1)
					{
						lProductMap.put(new Integer(lPrevItemtypeId) , wfProduct);
					}
					wfProduct=new WFProduct();
					wfProduct.setName(lResultSet.getString(2));
				}
				
				wfAttribute=new WFAttribute();
				wfAttribute.setId(lResultSet.getInt(3));
				wfAttribute.setName(lResultSet.getString(4));
				wfAttribute.setType(lResultSet.getInt(5));
				
				wfProduct.getAttributes().add(wfAttribute);
				
				lPrevItemtypeId=lCurrItemtypeId;
			}
			// Stores the last group, which the loop never flushes. On an empty result the map
			// stays empty.
			if(lPrevItemtypeId != -1)
			{
				lProductMap.put(new Integer(lPrevItemtypeId) , wfProduct);
			}
			// These are closed here because both variables are reused for the second query. The
			// finally block closes whatever the second query leaves open.
			lResultSet.close();
			lPreparedStatement.close();
			
			if(mLog.isDebugEnabled()) mLog.debug(new StringBuilder("getProductAttributes lProductMap:").append(lProductMap).toString() );
			
			//Get all available subprocess with products
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT OP.SRNO,OP.PROCESSID,OP.PROCESSLABEL,D.ITEMTYPEID,E.ITEMTYPELABEL FROM ");
			lSqlQuery.append(mWFSchema).append("OW_PROCESS OP, ").append(mWFSchema).append("OW_PROCESS_ASSO_ITEM D, ").append(mWFSchema).append("OW_ITEMTYPE E ");
			lSqlQuery.append("WHERE OP.PROCESSID=D.PROCESSID");
			lSqlQuery.append(" AND D.ITEMTYPEID=E.ITEMTYPEID");
			lSqlQuery.append(" AND OP.STATE=0 AND OP.APPLICATIONID=?");
			// The process given by pProcessId is left out, so only other active processes (STATE
			// 0) of the application are returned.
			lSqlQuery.append(" AND OP.PROCESSID<>?");

			if(mLog.isDebugEnabled()) mLog.debug(lSqlQuery.toString());
			
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, pApplicationId);
			lPreparedStatement.setInt(2, pProcessId);
			
			lResultSet = lPreparedStatement.executeQuery();
			// Same grouping pattern as the products above, keyed on the first selected column.
			// Again -1 marks that no row has been seen yet.
			int lCurrProcessId=0,lPrevProcessId=-1;
			WFProcess wfProcess=null;
			while(lResultSet.next())
			{
				lCurrProcessId=lResultSet.getInt(1);
				if(lCurrProcessId != lPrevProcessId)
				{
					if(lPrevProcessId != -1)
					{
						hmSubProcesses.put(new Integer(lPrevProcessId) , wfProcess);
					}
					// An entry already in hmSubProcesses is reused, so its products are added to
					// the caller's object instead of it being replaced.
					if(hmSubProcesses.get(new Integer(lCurrProcessId)) != null)
						wfProcess=(WFProcess)hmSubProcesses.get(new Integer(lCurrProcessId));
					else
					{
						wfProcess=WFProcess.getNewInstance();
						wfProcess.setSerialId(lResultSet.getInt(2));
						wfProcess.setProcessName(lResultSet.getString(3));
					}
				}
				lCurrItemtypeId=lResultSet.getInt(4);
				// Products that have attributes come from lProductMap. The same WFProduct instance
				// is then added to every process that uses that item type. Products without
				// attributes get a new object carrying only id and label.
				if(lProductMap.get(new Integer(lCurrItemtypeId)) != null)
					wfProduct=(WFProduct)lProductMap.get(new Integer(lCurrItemtypeId));
				else
				{
					wfProduct=new WFProduct();
					wfProduct.setId(lCurrItemtypeId);
					wfProduct.setName(lResultSet.getString(5));
				}
				wfProcess.getProductList().add(wfProduct);
				lPrevProcessId=lCurrProcessId;
			}
			if(lPrevProcessId != -1)
			{
				hmSubProcesses.put(new Integer(lPrevProcessId) , wfProcess);
			}
		}
		catch(SQLException sqe)
		{
			mLog.fatal("SQL Exception in Product_Store:getProductAttributes" , sqe);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(sqe);
			throw owfe;
		}
		catch(Exception e)
		{
			mLog.fatal("Error in Product_Store:getProductAttributes" ,e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		finally
		{
			// Unlike the other methods, a failure while closing here is rethrown as WF-10001
			// rather than only logged.
			try{if(lResultSet!=null)lResultSet.close();if(lPreparedStatement!=null)lPreparedStatement.close();}catch(Exception e){mLog.fatal("ERROR while closing the Statement ",e);OWFatalException owfe = new OWFatalException("WF-10001");owfe.initCause(e);throw owfe;}
		}
	}	//getProductAttributes

	
	/**
	 * Refreshing sets the connection first because the cache build runs on the store's current
	 * connection.
	 */
	@Override
	public final void refreshCache(Connection pConn)throws OWFatalException
	{
		 if(mLog.isDebugEnabled()) mLog.debug("Entering refreshCache");
		 setConnection(pConn);
		 buidProductCache();
		 if(mLog.isDebugEnabled()) mLog.debug("Leaving refreshCache");
	}


} //Product_Store
