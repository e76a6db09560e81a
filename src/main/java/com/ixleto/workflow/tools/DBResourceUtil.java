package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import javax.ejb.EJBContext;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 *	DBResourceUtil utility class contains methods to 
 *	close database connection and database resources
 *
 */
public class DBResourceUtil
{
	private static WFLogger mLog = WFLogger.getInstance(DBResourceUtil.class.getName());

	/**
	 * Shared across threads and not synchronized; no method shown reads or writes it.
	 */
	private static HashMap mArrayDescMap = new HashMap();

	/**
	 *	This method takes object as input parameter close this object based on its type of object
	 *	This could be Connection, ResultSet and prepared Statement object
	 *	
	 */
	public static final void closeResource(Object pObj)
	{
		if(pObj == null) return;	
		
		try
		{
			if(pObj instanceof java.sql.Connection)
			{
				// Skips close on an already-closed connection, so repeated cleanup calls stay
				// quiet.
				if((((java.sql.Connection)pObj)).isClosed())
					return;
				
				((java.sql.Connection)pObj).close();		
			}
			else if(pObj instanceof java.sql.Statement)
			{
				((java.sql.Statement)pObj).close();
			}
			else if(pObj instanceof java.sql.ResultSet)
			{
				((java.sql.ResultSet)pObj).close();
			}
		}
		catch(Exception e)
		{
			// Close failures are only logged, so cleanup in finally blocks never throws.
			mLog.fatal("Exception while closing resource in DBResourceUtil",e);
		}
		
	}

     /**
	 * Method is used to get prepared SQL statement with parameter substituted
	 * @param pSQLStmt String SQL statement
	 * @param pValues object[] SQL parameters
	 * @return String SQL + parameter
	 */
	public static String logPreparedStatement(String pSQLStmt, Object[] pValues)
	{
		int i = 0;
		int j = 0;
		int lIndex = 0;
		String lTempStr = null;
		StringBuffer lLogStmt = new StringBuffer();
		/*
		  Get the position of occurance of "?" and retrive the
		  value and overwrite the character "?".
		*/
		for(i=0; i<pValues.length; i++)
		{
			// Search starts after the previous '?', so each placeholder is used once, left to
			// right.
			lIndex = pSQLStmt.indexOf("?",j);
			
			if(lIndex == -1 )
			{
				// Fewer '?' than values: the extra values are ignored.
				break;
			}
			else
			{
				lTempStr = pSQLStmt.substring(j, lIndex);
				// A null element is written as "null", as in the String[] overload.
				lLogStmt.append(lTempStr).append(pValues[i]);
				j = lIndex + 1;
			}
		}

		// The tail is taken after the last '?' in the statement, not after the last one
		// substituted. With "a=? and b=?" and one value, the result is "a=1" and "and b=" is lost.
		lIndex = pSQLStmt.lastIndexOf("?");
		// With no '?' at all, lastIndexOf gives -1, so the whole statement is appended unchanged.
		lTempStr = pSQLStmt.substring(lIndex+1);
		lLogStmt.append(lTempStr);
		return lLogStmt.toString();
	}

	/**
	 * Method is used to get prepared SQL statement with parameter substituted
	 * @param pSQLStmt String SQL statement
	 * @param pValues String[] SQL parameters
	 * @return String SQL + parameter
	 */
	public static String logPreparedStatement(String pSQLStmt, String[] pValues)
	{
		int i = 0;
		int j = 0;
		int lIndex = 0;
		String lTempStr = null;
		StringBuffer lLogStmt = new StringBuffer();
		/*
		  Get the position of occurance of "?" and retrive the
		  value and overwrite the character "?".
		*/
		for(i=0; i<pValues.length; i++)
		{
			lIndex = pSQLStmt.indexOf("?",j);
			
			if(lIndex == -1 )
			{
				break;
			}
			else
			{
				lTempStr = pSQLStmt.substring(j, lIndex);
				// StringBuffer.append(String) writes "null" for a null element.
				lLogStmt.append(lTempStr).append(pValues[i]);
				j = lIndex + 1;
			}
		}

		lIndex = pSQLStmt.lastIndexOf("?");
		lTempStr = pSQLStmt.substring(lIndex+1);
		lLogStmt.append(lTempStr);
		return lLogStmt.toString();
	}

	public static final void setTransactionStatus(Connection pCon, EJBContext pSessionContext, boolean isError)
	{
		mLog.debug("pSessionContext = "+pSessionContext+"  isError = "+isError +" pCon ="+pCon);
		try
		{
			// A null or closed connection means there is nothing to commit or roll back.
			if(pCon == null || pCon.isClosed())
			{
				return;
			}
		}
		catch(SQLException se)
		{
			// If isClosed fails, the code still goes on to commit or roll back.
			mLog.fatal("SQLException: ",se);
		}
			
		//Connection coming from non ejb. Its application transaction so commit or rollback here
		if(pSessionContext == null ) 
		{
			mLog.debug( "Non EJB Call ");
			try
			{
				if(isError )
				{
					pCon.rollback(); 
				}
				else
				{	
					pCon.commit();
				}
			}
			catch(Exception e)
			{
				mLog.fatal("Exception while setting transaction status in DBResourceUtil",e);
			}
			
		}
		else			
		{
			mLog.debug("EJB Call");
			// Under EJB only errors act: the container commits on success, so nothing is done.
			if(isError)
			{
				try
				{
					pSessionContext.setRollbackOnly();
				}
				catch(Exception e)
				{
					mLog.fatal("Exception while setting transaction status in DBResourceUtil",e);
				}
			}
		}
	}
	
	/**
	 * This method returns Native connection from the connection pool
	 * The implementation has to be server specific
	 * @param pConn Connection 
	 * @return Connection native connection
	 * @throws OWFatalException 
	 */
	public static Connection getNativeConnection(Connection pConn) throws OWFatalException
	{
		try
		{
			WFNativeConnectionReader lNativeConnectorRetriever = null;
			Connection lConn = null;
			String lClassName = PropertiesReader.getProperty("NATIVE_CONNECTION_RETRIEVER");
			
			if(lClassName == null)
			{
				// Used when the property is missing, so a server-specific reader is always chosen.
				lClassName = "com.ixleto.workflow.tools.WFNativeConnectionReaderWLImpl";
				mLog.fatal("Value for NATIVE_CONNECTION_RETRIEVER is null, Using default value: "+lClassName);
			}
				
			lNativeConnectorRetriever = (WFNativeConnectionReader)Class.forName(lClassName).newInstance();
			lConn = lNativeConnectorRetriever.getNativeConnection(pConn);
			
			// A null or closed native connection is reported as OW-0044.
			if(lConn==null || lConn.isClosed())
			{
				throw new OWFatalException("OW-0044");
			}
			
			return lConn;
		}
		catch(SQLException sqe)
		{
			mLog.fatal("SQLException while getNativeConnection:", sqe);
			// SQLException gives OW-0043; any other failure gives OW-99999.
			throw new OWFatalException("OW-0043");
		}
		catch(Exception e)
		{
			mLog.fatal("Exception while getNativeConnection:", e);
			throw new OWFatalException("OW-99999");
		}
	}
	/**
	 * This method returns Array Descriptor from the SQL connection for the type passed as parameter
	 * @param pDataBaseType String Database type
     * @param pConn Native Connection  
	 * @return ArrayDescriptor Array Descriptor for the data type
	 * @throws SQLException 
	 */
		
	public static ArrayDescriptor getArrayDescriptor(String pDataBaseType, Connection pConn) throws SQLException{
		ArrayDescriptor descrip = null;
		// A new descriptor is built on every call; mArrayDescMap is not used as a cache here.
		descrip = ArrayDescriptor.createDescriptor( pDataBaseType , pConn);
		
		return descrip;
	}
	
	/**
	 * This method returns Oracle SQL Array object from the Java array passed as parameter
	 * @param lDataArray Object[] Input Java array
     * @param pDataBaseType String Database type 
     * @param pConn Native Connection  
	 * @return Array SQL Array object for the input Java array and Database type
	 * @throws SQLException 
	 */
	public static Array getSQLArray(Object[] lDataArray, String pDataBaseType, Connection pConn) throws SQLException
	{
		ArrayDescriptor descrip = getArrayDescriptor(pDataBaseType,pConn);
		// pConn must be a native Oracle connection, such as one from getNativeConnection.
		Array lArray = new ARRAY(descrip,pConn,lDataArray);
		return lArray;
	}
	
	/**
	 * This method calls the free method for Oracle SQL Array object
	 * @param pSQLArray Array SQL Array object for the input Java array and Database type
	 */
	public static void makeSQLArrayFree(Array pSQLArray)
	{
		if(pSQLArray!=null)
		{
			try
			{
				pSQLArray.free();
			}catch(Exception e)
			{
				// Free failures are logged and swallowed, so cleanup can go on.
				mLog.fatal("Exception while freeing SQL Array, "+e.getMessage());
			}
		}
	}
}
