package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.IProductViewManager;
import com.ixleto.workflow.components.ProductViewManager_InterfaceHome;
import com.ixleto.workflow.components.ProductViewManager_InterfaceRemote;
import com.ixleto.workflow.database.ProxyBlob;
import com.ixleto.workflow.database.ProxyBlobFactory;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.LinkField_Entity;
import com.ixleto.workflow.entity.Product_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Store for product requests: it deletes a request's product work rows, builds product views
 * through the product view manager, and reads and writes item type CLOB columns.
 */
public class Product_Store extends Base_Store implements IStore 
{	
	private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

	/**
	 * This method will delete the data from Request Product table _WORK
	 * @param pConn Connection object
	 * @param pEntity object of Product_Entity
	 */
	protected void deleteFromRequestTable(Connection pConn,IEntity pEntity)
		throws OWException,OWFatalException 
	{
		
		PreparedStatement lPrepareStatement = null;
        PreparedStatement lEPrepareStatement = null;
        PreparedStatement lRefPrepareStatement = null;
		// The delete targets the work copy of the entity's table, e.g. TB_PRODUCT becomes
		// TB_PRODUCT_WORK, prefixed by mWFSchema.
		String lTableName = pEntity.getTableName();
		lTableName = lTableName + "_WORK";
		int lReqId = pEntity.getReqID();
		int lRowUpdated = 0;
        Product_Entity lProductEntity = (Product_Entity)pEntity;
		try 
		{	
            StringBuffer lStrBuff = null;
            // Products of type "Y" (case-insensitive) keep reference data in
            // TB_PROD_REF_MAPPING_WORK and TB_PRODUCT_REF_WORK. Any other type, including null or
            // blank, clears the transaction and master work tables instead. The mapping rows are
            // deleted before the reference rows.
            if(lProductEntity != null && lProductEntity.getProductType() != null && lProductEntity.getProductType().trim().length() > 0 && "Y".equalsIgnoreCase(lProductEntity.getProductType())) {
            lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM " + mWFSchema + "TB_PROD_REF_MAPPING_WORK WHERE REQID =?");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("deleteFromRequestTable : " +lStrBuff.toString() + " lReqId : " + lReqId);
            }
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.executeUpdate();
            if(lPrepareStatement != null) {
                lPrepareStatement.close();
            }
            lStrBuff = new StringBuffer();
            lStrBuff.append("DELETE FROM " + mWFSchema +"TB_PRODUCT_REF_WORK WHERE REQID =?");
            if (mLog.isDebugEnabled())
            {
                mLog.debug("deleteFromRequestTable : " +lStrBuff.toString() + " lReqId : " + lReqId);
            }
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
            lPrepareStatement.setInt(1, lReqId);
            lPrepareStatement.executeUpdate();
            }else{
                deleteFromProductTransactionTablesWork(pConn, lReqId);
                deleteFromProductMasterTablesWork(pConn, lReqId);
            }
            lStrBuff = new StringBuffer();
            
            lStrBuff.append("DELETE FROM ");
            lStrBuff.append(mWFSchema);
            lStrBuff.append(lTableName);
            lStrBuff.append(" WHERE REQID=");
            lStrBuff.append(lReqId);
            lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in delete request:" + lStrBuff.toString());
			}
			lRowUpdated = lPrepareStatement.executeUpdate();
			// Exactly one row must match the request id in the main work table. Zero or several
			// rows raise WF-30014. The branch deletes above have already run on the same
			// connection, so undoing them depends on the caller's transaction.
			if (lRowUpdated != 1) 
			{
				mLog.fatal("No row updated");
				OWException owe = new OWException("WF-30014");
				throw owe;
			}
			lStrBuff = new StringBuffer();
			lStrBuff.append("DELETE FROM ");
			lStrBuff.append(mWFSchema);
            lStrBuff.append("TB_PRODUCT_DOCTYPE_WORK WHERE REQID=");
			lStrBuff.append(lReqId);
			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Query in delete request from TB_PRODUCT_DOCTYPE_WORK: " + lStrBuff.toString());				
			}
			lRowUpdated=lPrepareStatement.executeUpdate();
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Rows Deleted : " + lRowUpdated);				
			}
            
            // Data field work rows exist only for the indexer application, so they are removed
            // only when it is active.
            if (isIndexerApplication(pConn))
            {
                DataFieldStore lDataFieldStore = new DataFieldStore();
                lDataFieldStore.deleteFromRequestTable(pConn, lReqId, true);
            }
            StringBuffer lStrEBuff = new StringBuffer();
            lStrEBuff.append("DELETE FROM ");
            lStrEBuff.append(mWFSchema);
            lStrEBuff.append("OW_PRODUCT_ENTITY_WORK WHERE REQID=");
            lStrEBuff.append(lReqId);
            lEPrepareStatement = pConn.prepareStatement(lStrEBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in delete Entity request:" + lStrEBuff.toString());
            }
            lEPrepareStatement.executeUpdate();
            
            StringBuffer lRefStrBuff = new StringBuffer();
            lRefStrBuff.append("DELETE FROM ");
            lRefStrBuff.append(mWFSchema);
            lRefStrBuff.append("TB_MAINT_ENTITY_PROP_WORK WHERE REQID=");
            lRefStrBuff.append(lReqId);
            lRefPrepareStatement = pConn.prepareStatement(lRefStrBuff.toString());
            if (mLog.isDebugEnabled())
            {
                mLog.debug("Query in delete Entity request TB_MAINT_ENTITY_PROP_WORK:" + lRefStrBuff.toString());
            }
            lRefPrepareStatement.executeUpdate();
            if (mLog.isDebugEnabled())
            {
                mLog.debug("After delete Query in delete Entity request TB_MAINT_ENTITY_PROP_WORK:" + lRefStrBuff.toString());
            }
		} 
		catch (SQLException e) 
		{
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (OWException owe) 
		{
			throw owe;
		}
		catch (OWFatalException owe) 
		{
			throw owe;
		}
		catch (Exception e) 
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		finally 
		{
			// Each close has its own try, so a failure closing one statement does not stop the
			// others from closing or hide the exception already thrown.
			try 
			{
				if (lPrepareStatement != null)
					lPrepareStatement.close();
					
			} 
			catch (Exception e) 
			{
				mLog.fatal("Exception in finally", e);
				
			}
			try 
			{
				if (lEPrepareStatement != null)
					lEPrepareStatement.close();
				if (lRefPrepareStatement != null)
					lRefPrepareStatement.close();
			} 
			catch (Exception e) 
			{
				mLog.fatal("Exception in finally", e);
			}
		}
	}// end of method deleteFromRequestTable
    
	/** 
	 * This method is used to create a product view in database 
	 * @param lItemTypeId int item type id
	 * @param pLinkField_Entities LinkField_Entity[]
	 * @param pDocFieldDetails String[][] field details for doc types
	 */
	private String[] createProductView(Connection pConn, int lItemTypeId,LinkField_Entity[] pLinkField_Entities, String[][] pDocFieldDetails,String tableName,String masterTableName) 
		throws OWException,OWFatalException 
	{
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("createProductView : lItemTypeId " + lItemTypeId
						+ ", pLinkField_Entities : " + pLinkField_Entities
							+ " , pDocFieldDetails : " + pDocFieldDetails);
		}
		IProductViewManager lProductViewManager = null;
		String[] viewDetails=null;
		try 
		{
			// A manager failure that is not already OWFatalException is reported as WF-10001
			// without the cause attached, so only the log holds the original error.
			lProductViewManager = getInstance();
			 viewDetails=lProductViewManager.createView(lItemTypeId,pLinkField_Entities,pDocFieldDetails,tableName,masterTableName);
		} 
		catch (OWFatalException owe)
		{
			mLog.fatal("OWFatalException in createProductView" + owe);
			throw owe;
		} 
		catch (Exception e) 
		{
			mLog.fatal("ERROR is : ", e);
			throw new OWFatalException("WF-10001");
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Leaving Product_Store createProductView, viewDetails : " + viewDetails);
		}
        return viewDetails;
	}

	/**
	 * This method create instance of ProductViewManager class
	 */
	private IProductViewManager getInstance() 
		throws OWFatalException {
		
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering getInstance");
		}
		IProductViewManager lProductViewManager = null;
		ProductViewManager_InterfaceHome lProductViewHome = null;
		ProductViewManager_InterfaceRemote lProductViewRemote = null;
		String lclassName = "ProductViewManager";
		try
		{
			String lEJB_ENABLE = PropertiesReader.getProperty("EJB_ENABLE");
			// When EJB_ENABLE is "Y", the manager is a remote EJB; any other value loads the local
			// class by reflection. If the property is missing, the call fails and is reported as
			// WF-10001.
			if (lEJB_ENABLE.equalsIgnoreCase("Y")) 
			{
				lProductViewHome = (ProductViewManager_InterfaceHome)ServiceLocator.getInstance().getEJBHome(lclassName);
				// If the plain lookup finds no home, it is looked up again with the home interface
				// class given explicitly.
				if (lProductViewHome == null) 
				{
					lProductViewHome = (ProductViewManager_InterfaceHome)ServiceLocator.getInstance().
					getEJBHome(lclassName,ProductViewManager_InterfaceHome.class);
				}
				lProductViewRemote = lProductViewHome.create();
				lProductViewManager = lProductViewRemote;
				if (mLog.isDebugEnabled())
				{
					mLog.debug("Exiting getInstance");
				}
			} 
			else 
			{
				String lClassProductViewManager = "com.ixleto.workflow.components.ProductViewManager";
                  lProductViewManager = (IProductViewManager)Class.forName(lClassProductViewManager).newInstance();
			}
		} 
		catch (OWFatalException owe)
		{
			mLog.fatal("OWFatalException in getInstance" + owe);
			throw owe;
		}
		catch(Exception e)
		{
			mLog.fatal("ERROR is : ", e);
			throw new OWFatalException("WF-10001");
		}
		return lProductViewManager;
	}// end of method getInstance

	/**
	 * Unauthorised delete only removes the request's work rows. pStatus, pUserType and pUserName
	 * are not used here.
	 */
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException, OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside doUnAuthDelete");
		}
		deleteFromRequestTable(pConn, pEntity);
		if (mLog.isDebugEnabled()) {
			mLog.debug("Leaving doUnAuthDelete");
		}
	}

	
	/**
	 *	This method returns the String from CLOB field.
	 *  @param pResultSet ResultSet
	 *  @param pFieldIndex field index of CLOB field in ResultSet to be converted in String.
	 *  @param pDefaultValue if string value of clob is Null, spaces or "NULL" 
	 * 	return its default value
	 *  @return String
	 **/
	
	private String getStringFromCLOBField(ResultSet pResultSet, int pFieldIndex, String pDefaultValue)
		 throws OWException,OWFatalException {
		
		String lStringValue = null;
		try 
		{
			Reader lReader = pResultSet.getCharacterStream(pFieldIndex);
			if (mLog.isDebugEnabled()) 
			{
				mLog.debug("lReader = " + lReader);
			}
			// an SQL NULL column has no stream
			if (lReader == null) {
				return pDefaultValue;
			}
			BufferedReader lBufferedReader = new BufferedReader(lReader);
			// Only the first line of the CLOB is read, so text after the first line break is
			// dropped. A null, blank or literal "NULL" (any case) first line yields pDefaultValue.
			lStringValue = lBufferedReader.readLine();
			if ( lStringValue == null 
				|| lStringValue.trim().length() == 0 
				|| lStringValue.equalsIgnoreCase("NULL") ) {
					
					lStringValue = pDefaultValue;
			}
			lBufferedReader.close();
			lReader.close();
		} 
		
		catch (SQLException e) 
		{
			mLog.fatal("SQLException in getStringFromCLOBField", e);
			OWException owe = new OWException("WF-10002");
			owe.initCause(e);
			throw owe;
		} 
		catch (IOException e) 
		{
			mLog.fatal("IOException in getStringFromCLOBField", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		
		return lStringValue;
	}
	
	/**
	 * This method will insert a  string value in CLOB field in database
	 * @param pConn			Connection Object
	 * @param pDbFieldNames	String contains multiple CLOB database fields separated by comma.
	 * @param pValues		String Array of values for above fields
	 * @param pReqId		request id
	 */
	
	private void insertStringIntoCLOBField(Connection pConn, String pDbFieldNames, String[] pValues, int pReqId) throws OWException,OWFatalException 
	{
		StringBuffer lStrBuff = new StringBuffer();
		Statement lStatement= null;
		ResultSet lResultSet=null;
		BufferedWriter lBufferedWriter = null;
		Writer lWriter = null;
		lStrBuff = lStrBuff.append("SELECT ").append(pDbFieldNames).append(" FROM "); 
		lStrBuff = lStrBuff.append(mWFSchema);
		// FOR UPDATE locks the OW_ITEMTYPE_WORK row so the CLOB locators can be written in place
		// until the transaction ends.
		lStrBuff = lStrBuff.append("OW_ITEMTYPE_WORK WHERE REQID=").append(pReqId).append("  FOR UPDATE");
		if(mLog.isDebugEnabled())
		{
			mLog.debug(lStrBuff.toString());			
		}
		
		try 
		{
			lStatement= pConn.createStatement();
			lResultSet = lStatement.executeQuery(lStrBuff.toString());
			// If no row exists for the request id, nothing is written and no error is raised.
			if(lResultSet.next())
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug("Got record");
				}
				
				// pValues[i] goes to the (i+1)th column in the order listed in pDbFieldNames. For
				// "A,B" with two values, A gets pValues[0] and B gets pValues[1]. pValues must not
				// be longer than the column list.
				for(int i=0;i<pValues.length;i++)
				{
					Clob lSqlClob=lResultSet.getClob(i+1);
					// The writer comes from the default ProxyBlob so that CLOB writing goes
					// through the database-specific helper rather than plain JDBC.
					ProxyBlob lProxyBlob=ProxyBlobFactory.getDefaultProxyBlob();

			
					lWriter = lProxyBlob.getWriter(lSqlClob);
					lBufferedWriter  = new BufferedWriter(lWriter);
					lBufferedWriter .write(pValues[i]);
					// The value is flushed and both writers closed per column, so each CLOB is
					// complete before the next one is opened.
					lBufferedWriter .flush();
					
					lBufferedWriter .close();
					lWriter.close();
					if(mLog.isDebugEnabled())
					{
						mLog.debug("updated recordno : "+(i+1));
					}
					
				}
				
			}
		} 
		catch (SQLException e) 
		{
			mLog.fatal("SQLException in insertStringIntoCLOBField", e);
			OWException owe = new OWException("WF-10002");
			owe.initCause(e);
			throw owe;
		} 
		catch (IOException e) 
		{
			mLog.fatal("IOException in insertStringIntoCLOBField", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		} 
		finally 
		{				
			DBResourceUtil.closeResource(lResultSet);		
			DBResourceUtil.closeResource(lStatement);
			try
			{
				if(lBufferedWriter != null) 
				{
					lBufferedWriter.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal(e);
			}
			try
             {
                 if(lWriter  != null)
                 {
                     lWriter.close();
                 }
             }
             catch(Exception e)
             {
                mLog.fatal(e);
             } 
 		}
		
	}
	
	/**
	 * This method checks the product screen for the passed item type
	 * and throws OWException when the check fails
	 */
	
	private void validateProductDetails(Connection pConn, int pItemTypeId) throws OWException,OWFatalException 
	{
		if (mLog.isDebugEnabled())
		{
			mLog.debug("Entering validateProductDetails for pItemTypeId:" + pItemTypeId);
		}
		boolean isValidated = false;
		try 
		{
			String lDbColumnDetailsClass = PropertiesReader.getProperty("DBCOLUMNDETAILS");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lDbColumnDetailsClass : " + lDbColumnDetailsClass);
			}

			// The column-details implementation is chosen by the DBCOLUMNDETAILS property. A
			// missing or wrong class name ends as fatal WF-10001.
			Class lClass = Class.forName(lDbColumnDetailsClass);
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lClass : " + lClass);
			}

			IDBColumnDetails lDBColumnDetails = (IDBColumnDetails)lClass.newInstance();
			// A false result from the configured DBCOLUMNDETAILS class stops validation with
			// WF-20016.
			isValidated = lDBColumnDetails.isProductScreenPresent(pConn, pItemTypeId);
			if (!isValidated) 
			{
				mLog.fatal("Product screen is already defined");
				throw new OWException("WF-20016");
			}
		} 
		catch(OWFatalException owfe)
		{
			mLog.fatal("Exception in validating Product " + owfe.getMessage());
			throw owfe;	
		}
		catch(OWException owe)
		{
			mLog.fatal("Exception in validating Product ", owe);
			throw owe;
		}
		catch (Exception e) 
		{
			mLog.fatal("Exception in inserting data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}
		
	}// end of method validateProductDetails
	
	
}	// end of class Product_Store
