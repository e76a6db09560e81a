/*
 * Reads, updates and inserts rows of one fixed product table through JDBC, using a single static
 * connection that getConnection opens lazily with auto-commit off. Callers pass a key map whose
 * COUNTRY, AMOUNT and ISSUEDATE entries become bound equality conditions, and reads and updates
 * build that where clause the same way. Writes choose their columns by matching the product's
 * cached attribute list against the keys of the supplied data map. Each value is then bound
 * according to the cached field type before the shared connection is committed. Reads return one
 * Attribute_Entity per column, keyed by column name, and getPrimaryKeys returns a fixed list
 * without touching the database.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances hold no state of their own, so every instance works through the same static connection
 * and therefore the same open transaction.
 */
public class TestProductDataClass implements IProductData
{
	/**
	 * Shared by all instances; each debug call is guarded by isDebugEnabled, so message strings
	 * are only built when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(TestProductDataClass.class.getName());
	/**
	 * Opened once by getConnection and not closed by any method here; being public and static, it
	 * and its uncommitted work are shared by every caller.
	 */
	public static Connection dbConnection = null;

	/**
	 * Selects ten named columns filtered by the recognised keys of pProductKeyMap and flattens the
	 * rows into a map from column name to Attribute_Entity; productId is only logged. When several
	 * rows match, each column name keeps the entity from the last row read, since put replaces
	 * earlier entries.
	 */
	@Override
	public final Map getProductData(HashMap pProductKeyMap, int productId) throws SQLException
	{
		HashMap lAttributes = new HashMap();
		PreparedStatement lPreparedStatement =null;
		ResultSet lResultSet = null;
		ResultSetMetaData lMDResult = null;
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside getProductData");
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("keyMap= " + pProductKeyMap);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("productId= " + productId);
		}

		Set keySet=pProductKeyMap.keySet();
		Iterator keyIterator=keySet.iterator();
		String key = null;
		String value = null;
		String lAttributeName = null;
		String lAttriValue="";
		int lCtr=0;
		int lFieldType=0;
		int lColumnCount=0;
		// Holds key values in the same order as their placeholders are appended, which the binding
		// loop relies on.
		ArrayList lWhereValues = new ArrayList();

		try
		{
			getConnection();
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(" select WORKUNITID, COUNTRY, STATUS, LDATE, REFERENCENO, ");
			lSqlQuery.append(" CURRENCY, ISSUEDATE, EXPIRYDATE, APPLICANTNAME, AMOUNT from orbiwfapptest.OW_DEMOAPP ");
			lSqlQuery.append(" where ");
			if(mLog.isDebugEnabled())
			{
				mLog.debug("before where clause::"+lSqlQuery.toString());
			}
			// Keys other than COUNTRY, AMOUNT and ISSUEDATE (compared ignoring case) are skipped.
			// Condition order follows HashMap iteration, so {COUNTRY=IN, AMOUNT=100} may give
			// "COUNTRY = ? and AMOUNT = ?" or the reverse; binding stays correct because each
			// value is added alongside its placeholder.
			while(keyIterator.hasNext())
			{
				key=(String)keyIterator.next();
				value=(String)pProductKeyMap.get(key);
				if(key.equalsIgnoreCase("COUNTRY"))
				{
					// The " and " prefix depends on whether any condition has been added yet, so
					// only the first condition goes without it.
					lSqlQuery.append((lWhereValues.isEmpty() ? "" : " and ") + " COUNTRY = ? ");
					lWhereValues.add(value);
				}

				if(key.equalsIgnoreCase("AMOUNT"))
				{
					lSqlQuery.append((lWhereValues.isEmpty() ? "" : " and ") + " AMOUNT = ? ");
					lWhereValues.add(value);
				}
				if(key.equalsIgnoreCase("ISSUEDATE"))
				{
					// ISSUEDATE values must be text in mm/dd/yyyy form, because the database
					// converts them with to_date rather than Java binding a date.
					lSqlQuery.append((lWhereValues.isEmpty() ? "" : " and ") + " ISSUEDATE = to_date(?,'mm/dd/yyyy') ");
					lWhereValues.add(value);
				}
			}
			if(mLog.isDebugEnabled())
			{
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = dbConnection.prepareStatement(lSqlQuery.toString());
			// key values are bound as parameters in the order they were added to the where clause
			for(int lIdx = 0 ; lIdx < lWhereValues.size() ; lIdx ++)
			{
				lPreparedStatement.setString(lIdx+1, (String)lWhereValues.get(lIdx));
			}
			lResultSet=lPreparedStatement.executeQuery();
			lMDResult = lResultSet.getMetaData();
			lColumnCount=lMDResult.getColumnCount();
			// With no matching rows this loop never runs and an empty map is returned.
			while(lResultSet.next())
			{
				for (lCtr=0; lCtr<lColumnCount; lCtr++)
				{
					Attribute_Entity lAttributeEntity = new Attribute_Entity();
					lFieldType=lMDResult.getColumnType(lCtr+1);
					if(mLog.isDebugEnabled())
					{
						mLog.debug("Fieldtype:"+lFieldType);
					}
					// Columns reported as JDBC type 2 (Types.NUMERIC) are read as double and
					// rendered with Double.toString, so an AMOUNT of 100 comes back as "100.0";
					// other types use getString, which yields null for SQL NULL.
					if(lFieldType==2)
					{
						lAttriValue=(new Double(lResultSet.getDouble(lCtr+1))).toString();
					}
					else
					{
						lAttriValue=lResultSet.getString(lCtr+1);
					}
					lAttributeName=lMDResult.getColumnName(lCtr+1);
					if(mLog.isDebugEnabled())
					{
						mLog.debug("AttributeName = "+lAttributeName);
					}
					lAttributeEntity.setFieldType(lFieldType);
					lAttributeEntity.setAttributeName(lAttributeName);
					lAttributeEntity.setAttributeValue(lAttriValue);
					lAttributes.put(lAttributeName, lAttributeEntity);
				}
			}
		}
		catch (SQLException sqlerror)
		{
				// Errors are logged and rethrown to the caller.
				mLog.fatal("getProductData:ORACLE error ", sqlerror);
				throw sqlerror;
		}
		catch (Exception general)
		{
			// Non-SQL failures, such as the driver class not loading in getConnection, are logged
			// but not rethrown, so the caller gets whatever attributes were collected, possibly an
			// empty map.
			mLog.fatal("getProductData: ", general);
		}
		finally
		{
			// The result set and statement are closed in separate try blocks, so a failure closing
			// one still lets the other close; the shared connection stays open.
			try
			{
				if (lResultSet!=null)
				{
					lResultSet.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal("getProductData ERROR while closing the ResultSet",e);
			}
			try
			{
				if(lPreparedStatement!=null)
				{
					lPreparedStatement.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal("getProductData ERROR while closing the Statement ",e);
			}
		}
		return lAttributes;
	}


	/**
	 * Updates every row matching the key map, setting each column found both in the product's
	 * cached attributes and in productData, and returns the executeUpdate count. It returns 0
	 * without running SQL when productData is null, productId is 0, or the cache holds no
	 * attributes for the product.
	 */
	@Override
	public final int setProductData(HashMap pProductKeyMap, int productId, Map productData) throws SQLException
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside setProductData");
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("keyMap= " + pProductKeyMap);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("productId= " + productId);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("productData= " + productData);
		}

		PreparedStatement lPreparedStatement =null;
		ResultSet lResultSet = null;
		String key = null;
		String value = null;
		String lAttrName = null;
		String lAttrVal = null;
		ArrayList lALProductAttri = null;
		ArrayList lALMatchedAttri = new ArrayList();
		ArrayList lALMatchedAttriFType = new ArrayList();
		ArrayList lWhereValues = new ArrayList();
		int lRowCount=0;
		int lCnt=0;
		int lFieldType=0;
		try
		{
			// The connection is opened before the null check, so even a call with null productData
			// opens the shared connection if it is not open yet.
			getConnection();
			StringBuffer lSqlQuery = new StringBuffer();
			if(productData != null)
			{
				lSqlQuery.append("Update orbiwfapptest.OW_DEMOAPP Set ");
				CacheTableAccessor lCAAttrEntity = new CacheTableAccessor();
				if (productId != 0)
				{
					// The cached row for this product id is cast to a list of Attribute_Entity;
					// its order decides the order of the SET columns and of their parameters.
					lALProductAttri =(ArrayList)lCAAttrEntity.getRowFromCache( new Integer(productId), "product_atrribute" );
				}
				if(lALProductAttri!=null && lALProductAttri.size() != 0)
				{
					for(lCnt = 0 ; lCnt< lALProductAttri.size() ; lCnt ++)
					{
						Attribute_Entity lAttrEntity = (Attribute_Entity)lALProductAttri.get(lCnt);
						lAttrName = lAttrEntity.getAttributeName();
						lFieldType = lAttrEntity.getFieldType();
						// Only attributes present as keys in productData are written, even when
						// mapped to null; those become SQL NULL when bound.
						if(productData.containsKey(lAttrName))
						{
							// Each match appends "NAME = ?,", so with STATUS and CURRENCY matched
							// the text reads "STATUS = ?,CURRENCY = ?," until the trailing comma
							// is removed.
							lSqlQuery = lSqlQuery.append(lAttrName+" = ?"+",");
							lALMatchedAttri.add(lAttrName);
							lALMatchedAttriFType.add(new Integer(lFieldType));
						}
					}
					// No matched columns means nothing to update; 0 lets the caller insert.
					if (lALMatchedAttri.isEmpty()) {
						return 0;
					}
					// Removes the trailing comma left by the last "col = ?," entry.
					lSqlQuery = lSqlQuery.deleteCharAt((lSqlQuery.length()-1));
					if(mLog.isDebugEnabled())
					{
						mLog.debug("setProductData lSqlQuery before where clause :" +lSqlQuery.toString());
					}
					// The where clause is built exactly as in getProductData, so the same key-name
					// rules and order dependence apply.
					lSqlQuery.append(" Where ");
					Set pkeySet = pProductKeyMap.keySet();
					Iterator keyIterator = pkeySet.iterator();
					key = null;
					value = null;
					if(mLog.isDebugEnabled())
					{
						mLog.debug(" setProductData lSqlQuery after where clause :" +lSqlQuery.toString());
					}
					while(keyIterator.hasNext())
					{
						key =(String)keyIterator.next();
						value =(String)pProductKeyMap.get(key);
						if(key.equalsIgnoreCase("COUNTRY"))
						{
							lSqlQuery.append((lWhereValues.isEmpty() ? "" : " and ") + " COUNTRY = ? ");
							lWhereValues.add(value);
						}

						if(key.equalsIgnoreCase("AMOUNT"))
						{
							lSqlQuery.append((lWhereValues.isEmpty() ? "" : " and ") + " AMOUNT = ? ");
							lWhereValues.add(value);
						}
						if(key.equalsIgnoreCase("ISSUEDATE"))
						{
							lSqlQuery.append((lWhereValues.isEmpty() ? "" : " and ") + " ISSUEDATE = to_date(?,'mm/dd/yyyy') ");
							lWhereValues.add(value);
						}
					}
					lPreparedStatement = dbConnection.prepareStatement(lSqlQuery.toString());
					if(mLog.isDebugEnabled())
					{
						mLog.debug(" setProductData after lPreparedStatement:" +lSqlQuery.toString());
					}
					// SET values take indexes 1 to n in the order the columns were matched, read
					// from the parallel lists of names and field types.
					for(lCnt = 0 ; lCnt< (lALMatchedAttri.size()) ; lCnt ++)
					{
						if(mLog.isDebugEnabled())
						{
							mLog.debug("lALMatchedAttri:"+lALMatchedAttri);
						}
						lAttrName = (String)lALMatchedAttri.get(lCnt);
						lFieldType = ((Integer)lALMatchedAttriFType.get(lCnt)).intValue();
						if(mLog.isDebugEnabled())
						{
							mLog.debug("Attribute:"+lAttrName+"FieldType:"+lFieldType);
						}
						Object ob = productData.get(lAttrName);
						if(ob != null)
						{
							Attribute_Entity lAttributeEntity =(Attribute_Entity)(productData).get(lAttrName);
							lAttrVal = lAttributeEntity.getAttributeValue();
						}
						else
						{
							lAttrVal = null;
						}
						// A missing entity or a null attribute value is bound as a VARCHAR NULL,
						// whatever the column's field type.
						if( lAttrVal == null)
						{
							lPreparedStatement.setNull( lCnt+1, Types.VARCHAR );
						}
						else
						{
							// Type 3 values are parsed as yyyyMMdd text and bound as
							// java.sql.Date, and type 6 values as "yyyyMMdd HH:mm:ss" bound as
							// Timestamp. Text that does not parse throws ParseException, which the
							// generic catch turns into SQLException. Any other type is passed as a
							// string through setObject, leaving conversion to the driver.
							if(lFieldType == 3)
							{
								if(mLog.isDebugEnabled())
								{
									mLog.debug("Date type");
								}
								SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
								Date lDate = engDateFormat.parse(lAttrVal);
								lPreparedStatement.setDate( lCnt+1, new java.sql.Date(lDate.getTime() ) );
							}
							else if(lFieldType == 6)
							{
								if(mLog.isDebugEnabled())
								{
									mLog.debug("Datetime type");
								}
								SimpleDateFormat engDateFormat = new SimpleDateFormat ("yyyyMMdd HH:mm:ss");
								Date lDate = engDateFormat.parse(lAttrVal);
								lPreparedStatement.setTimestamp( lCnt+1, new Timestamp(lDate.getTime() ) );
							}
							else
							{
								lPreparedStatement.setObject(lCnt+1, lAttrVal );
							}
						}
					}
					// key values follow the updated columns in the parameter list
					for(int lIdx = 0 ; lIdx < lWhereValues.size() ; lIdx ++)
					{
						// With two updated columns and keys COUNTRY and AMOUNT, the SET values sit
						// at indexes 1 and 2 and the key values at 3 and 4.
						lPreparedStatement.setString(lALMatchedAttri.size()+lIdx+1, (String)lWhereValues.get(lIdx));
					}
					if(mLog.isDebugEnabled())
					{
						mLog.debug("setProductData Query:"+lSqlQuery.toString());
					}
					lRowCount = lPreparedStatement.executeUpdate();
					if(mLog.isDebugEnabled())
					{
						mLog.debug("setProductData:"+lRowCount+" rows updated");
					}
					// Needed because auto-commit is off; the commit also covers anything else
					// pending on the shared connection.
					dbConnection.commit();
				}
			}
		}
		catch(SQLException e)
		{
			// Failures are logged, rolled back on the shared connection and rethrown.
			mLog.fatal("SQLError in insertAttributes= ",e);
			if(dbConnection != null)
			{
				dbConnection.rollback();
			}
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Error in insertAttributes= ",e);
			// Non-SQL failures, such as an unparseable date string, are wrapped in SQLException
			// with the original exception as cause.
			throw new SQLException("Error in insertAttributes", e);
		}
		finally
		{
			try
			{
				if(lPreparedStatement!=null)
				{
					lPreparedStatement.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal("setProductData ERROR while closing the Statement ",e);
			}
		}
		return lRowCount;
	}

	/**
	 * Inserts one row whose column list is the cached attributes present in productData, in cache
	 * order, with one placeholder each, and returns the executeUpdate count. The key map is only
	 * logged, and nothing runs when productData is null.
	 */
	@Override
	public final int insertProductData(HashMap pProductKeyMap, int productId, Map productData) throws SQLException
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside insertProductData");
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("keyMap= " + pProductKeyMap);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("productId= " + productId);
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("productData= " + productData);
		}

		PreparedStatement lPreparedStatement =null;
		ResultSet lResultSet = null;
		String key = null;
		String value = null;
		String lAttrName = null;
		String lAttrVal = null;
		ArrayList lALProductAttri = null;
		ArrayList lALMatchedAttri = new ArrayList();
		ArrayList lALMatchedAttriFType = new ArrayList();
		int lRowCount=0;
		int lCnt=0;
		int lFieldType=0;
		try
		{
			getConnection();
			StringBuffer lSqlQuery = new StringBuffer();
			if(productData != null)
			{
				lSqlQuery.append("Insert Into orbiwfapptest.OW_DEMOAPP (");
				CacheTableAccessor lCAAttrEntity = new CacheTableAccessor();
				if (productId != 0)
				{
					lALProductAttri =(ArrayList)lCAAttrEntity.getRowFromCache( new Integer(productId), "product_atrribute" );
				}
				if(lALProductAttri!=null && lALProductAttri.size() != 0)
				{
					for(lCnt = 0 ; lCnt< lALProductAttri.size() ; lCnt ++)
					{
						Attribute_Entity lAttrEntity = (Attribute_Entity)lALProductAttri.get(lCnt);
						lAttrName = lAttrEntity.getAttributeName();
						lFieldType = lAttrEntity.getFieldType();
						if(productData.containsKey(lAttrName))
						{
							lSqlQuery = lSqlQuery.append(lAttrName+",");
							lALMatchedAttri.add(lAttrName);
							lALMatchedAttriFType.add(new Integer(lFieldType));
						}
					}
				}
				// Drops the trailing comma after the last column name, turning "(STATUS,CURRENCY,"
				// into "(STATUS,CURRENCY".
				lSqlQuery = lSqlQuery.deleteCharAt(lSqlQuery.length()-1);
				lSqlQuery = lSqlQuery.append(") VALUES(");
				// Appends one "?," per matched column, so two columns give "VALUES(?,?," before
				// the last comma is dropped and ")" closes the list.
				for(lCnt = 0 ; lCnt< (lALMatchedAttri.size()) ; lCnt ++)
				{
					lSqlQuery.append("?"+",");
				}
				lSqlQuery = lSqlQuery.deleteCharAt(lSqlQuery.length()-1);
				lSqlQuery = lSqlQuery.append(")");				
				if(mLog.isDebugEnabled())
				{
					mLog.debug(" insertProductData lSqlQuery before values :" +lSqlQuery.toString());
				}							
				lPreparedStatement = dbConnection.prepareStatement(lSqlQuery.toString());				
				for(lCnt = 0 ; lCnt< (lALMatchedAttri.size()) ; lCnt ++)
				{
					if(mLog.isDebugEnabled())
					{
						mLog.debug("lALMatchedAttri:"+lALMatchedAttri);
					}
					lAttrName = (String)lALMatchedAttri.get(lCnt);
					lFieldType = ((Integer)lALMatchedAttriFType.get(lCnt)).intValue();
					if(mLog.isDebugEnabled())
					{
						mLog.debug("Attribute:"+lAttrName+"FieldType:"+lFieldType);
					}
					Object ob = productData.get(lAttrName);
					if(ob != null)
					{
						Attribute_Entity lAttributeEntity =(Attribute_Entity)(productData).get(lAttrName);
						lAttrVal = lAttributeEntity.getAttributeValue();
					}
					else
					{
						lAttrVal = null;
					}
					// Null handling and type-based binding follow the same rules as in
					// setProductData, with parameters numbered from 1 in column order.
					if( lAttrVal == null)
					{
						lPreparedStatement.setNull( lCnt+1, Types.VARCHAR );
					}
					else
					{
						if(lFieldType == 3)
						{
							if(mLog.isDebugEnabled())
							{
								mLog.debug("Date type");
							}
							SimpleDateFormat engDateFormat = new SimpleDateFormat("yyyyMMdd");
							Date lDate = engDateFormat.parse(lAttrVal);
							lPreparedStatement.setDate( lCnt+1, new java.sql.Date(lDate.getTime() ) );
						}
						else if(lFieldType == 6)
						{
							if(mLog.isDebugEnabled())
							{
								mLog.debug("Datetime type");
							}
							SimpleDateFormat engDateFormat = new SimpleDateFormat ("yyyyMMdd HH:mm:ss");
							Date lDate = engDateFormat.parse(lAttrVal);
							lPreparedStatement.setTimestamp( lCnt+1, new Timestamp(lDate.getTime() ) );
						}
						else
						{
							lPreparedStatement.setObject(lCnt+1, lAttrVal );
						}
					}
				}
				if(mLog.isDebugEnabled())
				{
					mLog.debug("setProductData Query:"+lSqlQuery.toString());
				}
				lRowCount = lPreparedStatement.executeUpdate();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("setProductData:"+lRowCount+" rows updated");
				}
				// Commits the insert on the shared connection; on failure the catch blocks log
				// the error and rethrow it.
				dbConnection.commit();
			}
		}
		catch(SQLException e)
		{
			mLog.fatal("SQLError in insertAttributes= ",e);
			throw e;
		}
		catch(Exception e)
		{
			mLog.fatal("Error in insertAttributes= ",e);
			throw new SQLException("Error in insertAttributes", e);
		}
		finally
		{
			try
			{
				if(lPreparedStatement!=null)
				{
					lPreparedStatement.close();
				}
			}
			catch(Exception e)
			{
				mLog.fatal("insertProductData ERROR while closing the Statement ",e);
			}
		}
		return lRowCount;
	}

	/**
	 * Returns a new list on each call with three fixed entries, AMOUNT (type 2), COUNTRY (type 1)
	 * and LDATE (type 6), in that order; pProductName is only logged and no database access
	 * happens.
	 */
	@Override
	public final ArrayList getPrimaryKeys(String pProductName) throws SQLException
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("inside getPrimaryKeys");
		}
		if (mLog.isDebugEnabled())
		{
			mLog.debug("pProductName= " + pProductName);
		}

		ArrayList list = new ArrayList();
		Attribute_Entity ae1 = new Attribute_Entity();
		ae1.setAttributeName("AMOUNT");
		ae1.setFieldType(2);
		list.add(ae1);
		Attribute_Entity ae2 = new Attribute_Entity();
		ae2.setAttributeName("COUNTRY");
		ae2.setFieldType(1);
		list.add(ae2);
		Attribute_Entity ae3 = new Attribute_Entity();
		ae3.setAttributeName("LDATE");
		ae3.setFieldType(6);
		list.add(ae3);

		return list;
	}

	/**
	 * Opens the shared connection only on first use; since only null is checked, later calls reuse
	 * the same object. Class.forName loads the Oracle thin driver before DriverManager is asked
	 * for a connection. Auto-commit is switched off, so the write methods' explicit commit and
	 * rollback decide what is kept.
	 */
	public final void getConnection() throws Exception
	{
		if ( dbConnection == null )
		{
			Class.forName("oracle.jdbc.driver.OracleDriver");
			dbConnection = DriverManager.getConnection("jdbc:oracle:thin:@172.16.1.227:1521:orbibpm", "DB_USER", "DB_PASSWORD");
			dbConnection.setAutoCommit(false);
		}
		if(mLog.isDebugEnabled())
		{
			mLog.debug("In getConnection()-dbConnection= "+dbConnection);
		}
	}
}
