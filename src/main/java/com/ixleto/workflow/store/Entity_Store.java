/*
 * Loads entity, country, calendar and branch reference data from the database and returns it
 * either as rowsets or through the shared CacheMap. The build methods run queries on the inherited
 * connection. They store beans under the cache tables TB_ENTITY, OW_ENTITY_COUNTRY,
 * OW_COUNTRY_ENTITY and OW_ENTITY_COUNTRY_CACHE through the putRowInCache helpers. The lookup
 * methods read those tables back through CacheTableAccessor. So getAllEntities,
 * getEntityDetails(String) and the cache path of getCalendar see entity data only after
 * buidEntityCache has run, and getAssociatedEntitiesForCountry also needs
 * buildEntityCountryBranchCache. Database failures are logged and turned into OWFatalException
 * codes, except in getTbParameterData, which prints them and returns what it has built.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.Entity_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most queries go through the inherited mConn, and some put mWFSchema directly in front of a table
 * name. The fallback query in getCalendar uses the caller's connection instead, and
 * getTbParameterData opens its own connection.
 */
public class Entity_Store extends Base_Store implements IStore
{

	/**
	 * Shared by all instances and created once in the static block, so each method can test
	 * isDebugEnabled before it builds a log string.
	 */
	private static WFLogger mLog;

	static
	{
		mLog = WFLogger.getInstance(Entity_Store.class.getName());
	}

	/** This method is used to get the entity details
	 * @return a rowset of the entity details
	 * @throws OWFatalException */
	public final WFCachedRowSet getEntityDetails() throws OWFatalException
	{
		// Reads every entity code and name into a rowset. The statement and result set are closed
		// in finally on every path.
		Statement stmt = null;
		ResultSet rs = null;
		WFCachedRowSet lCachedRowSet = new WFCachedRowSet();
		try
		{
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Entering getEntityDetails");
			}
			stmt = mConn.createStatement();
			// mWFSchema is concatenated with no separator, so an empty value leaves the table
			// unqualified and a non-empty value has to end in its own separator.
			String strSql = "Select ENTITY_CODE ,ENTITY_NAME  from " + mWFSchema + "TB_Entity";
			if (mLog.isDebugEnabled())
			{
				mLog.debug("getEntityDetails" + strSql);
			}
			rs = stmt.executeQuery(strSql);
			// The rowset is filled here inside the try, because finally closes rs before the
			// method returns.
			lCachedRowSet.populate(rs);
		}
		catch (SQLException se)
		{
			// SQL errors become WF-10002 and any other failure WF-10001; the original exception
			// appears only in the log.
			mLog.fatal("SQLException Error in getEntityDetails :", se);
			throw new OWFatalException("WF-10002");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in getEntityDetails :", e);
			throw new OWFatalException("WF-10001");
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getEntityDetails ERROR while closing the ResultSet", e);
			}
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("getEntityDetails ERROR while closing the Sattement ", e);
			}
		}
		return lCachedRowSet;
	}

	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
	}

	protected void deleteMapRecord(Connection pConn, int pEntityId) throws OWException, OWFatalException
	{

	}

	@Override
	public IEntity getAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		return null;
	}

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
	}

	@Override
	public IEntity updateRequest(Connection pConn, IEntity pEntity, String pStatus) throws OWFatalException
	{
		return null;
	}

	@Override
	protected void insertRecord(Connection pConn, IEntity pEntity) throws OWFatalException
	{
	}

	@Override
	protected void insertIntoRequestTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException,
			OWFatalException
	{
	}

	@Override
	protected void insertIntoAuditTable(Connection pConn, IEntity pEntity, String pAction, String pStatus) throws OWException,
			OWFatalException
	{
	}

	@Override
	public void doUnAuthDelete(Connection pConn, IEntity pEntity, String pStatus, String pUserType, String pUserName) throws OWException,
			OWFatalException
	{
	}

	@Override
	protected void deleteFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
	}

	protected void deleteFromRequestMapTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
	}

	@Override
	protected boolean isRecordPresent(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		return false;
	}

	@Override
	protected boolean isRequestExist(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		return false;
	}

	@Override
	protected boolean isDraftExist(Connection pConn, IEntity pEntity) throws OWFatalException
	{
		return false;
	}

	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		return null;
	}

	@Override
	public IEntity getDraftViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		return null;
	}

	@Override
	public IEntity getUnAuthViewData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		return null;
	}

	// Entity Country Bsnsdt Cache
	public final void buidEntityCache() throws OWFatalException
	{
		// Builds one Entity_Entity per TB_ENTITY row in three passes that share mapEntity. The
		// first pass stores business date levels keyed by entity name plus _BSNS, and the second
		// stores grouped calendar, country, date and ISO strings keyed by entity code. The third
		// pass builds the beans and caches each under TB_ENTITY. Both kinds of key live in one map
		// and are told apart only by the suffix.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Entity_Entity lEntity = null;
		String lEntityId = "";
		String lEntityLabel = null;
		HashMap mapEntity = new HashMap();
		try
		{
			// for getting entity wise business date level
			StringBuffer lSqlQuery = new StringBuffer();
			// Each row pairs an entity name with its business date level, so the _BSNS key is
			// matched later against ENTITY_NAME, not ENTITY_CODE.
			lSqlQuery.append("SELECT PARAMETER_NAME , PARAMETER_VALUE FROM TB_PARAMETER , TB_ENTITY WHERE KEYFIELD1='ENTITY_BUSINESSDATE_LEVEL' AND TB_PARAMETER.PARAMETER_NAME=TB_ENTITY.ENTITY_NAME");
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				mapEntity.put((lResultSet.getString(1) + "_BSNS"), lResultSet.getString(2));
			}
			// Closed here because the same two variables are reused for the next query, and
			// finally only reaches whatever they hold last.
			if (lResultSet != null)
			{
				lResultSet.close();
			}
			if (lPreparedStatement != null)
			{
				lPreparedStatement.close();
			}
			lSqlQuery = null;
			// end - for getting entity wise business date level
			// for getting calendar codes and business date in concat diff streams (date stream - calendar stream)
			lSqlQuery = new StringBuffer();
			// Returns one row per entity-country pair with that country's calendar code and its
			// COUNTRY-type business date. The date is turned into text in the database so it can
			// be concatenated.
			lSqlQuery.append("SELECT A.ENTITY_CODE, C.CALENDAR_CODE , TO_CHAR(B.BUSINESSDATE,'yyyy-MM-dd') ,D.COUNTRY_NAME , d.country_iso_code ");

			lSqlQuery.append(" FROM ").append(mWFSchema)
					.append("TB_ENTITY A , TB_ENTITY_COUNTRY C , OW_BUSINESSDATE B , TB_COUNTRY d where A.entity_CODE = C.entity_CODE  AND c.COUNTRY_CODE  = b.CODE AND B.TYPE='")
					.append("COUNTRY").append("' AND A.ENTITY_CODE = B.ENTITY_CODE  and d.country_iso_code=c.country_code").toString();
			lSqlQuery.append(" ORDER BY A.ENTITY_NAME");
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			String sEntityCode = "";
			String sCalendarCodes = "";
			String sCountryCodes = "";
			String sCountryISOCodes = "";

			String sBusinessDates = "";
			ArrayList listEntity = new ArrayList();
			// Merges consecutive rows with the same entity code into four comma-terminated
			// strings. When the code changes, the finished group is stored and the current row
			// starts the next one. Example: rows (E1,C1,D1,N1,I1), (E1,C2,D2,N2,I2),
			// (E2,C3,D3,N3,I3) store E1 as "C1,C2,", "N1,N2,", "D1,D2,", "I1,I2," and leave E2
			// pending for the final flush. If the rows of one code are not adjacent, the later
			// group replaces the earlier one in the map.
			while (lResultSet.next())
			{
				if (lResultSet.getString(1).equals(sEntityCode))
				{
					sCalendarCodes += lResultSet.getString(2) + ",";
					sBusinessDates += lResultSet.getString(3) + ",";
					sCountryCodes += lResultSet.getString(4) + ",";
					sCountryISOCodes += (lResultSet.getString(5) + ",");
				}
				else
				{
					// On the first row every string is still empty, so nothing is added and the
					// size check skips storing a group. The add order must stay as calendar,
					// country name, business date and ISO code, because the third pass reads the
					// list by position.
					if (!sCalendarCodes.equals(""))
					{
						listEntity.add(sCalendarCodes);
					}
					if (!sCountryCodes.equals(""))
					{
						listEntity.add(sCountryCodes);

					}
					if (!sBusinessDates.equals(""))
					{

						listEntity.add(sBusinessDates);

					}
					if (!sCountryISOCodes.equals(""))
					{

						listEntity.add(sCountryISOCodes);

					}

					if (listEntity.size() > 0)
					{
						mapEntity.put(sEntityCode, listEntity);
						listEntity = new ArrayList();
					}
					listEntity = new ArrayList();
					sEntityCode = lResultSet.getString(1);
					// The new group is seeded from the current row, so later rows with the same
					// code only append.
					sCalendarCodes = lResultSet.getString(2) + ",";
					sBusinessDates = lResultSet.getString(3) + ",";
					sCountryCodes = lResultSet.getString(4) + ",";
					sCountryISOCodes = (lResultSet.getString(5) + ",");
				}

			}
			// Flushes the last pending group, which the loop never stores itself. With no rows at
			// all, this stores four empty strings under the key "".
			listEntity.add(sCalendarCodes);
			listEntity.add(sCountryCodes);
			listEntity.add(sBusinessDates);
			listEntity.add(sCountryISOCodes);
			mapEntity.put(sEntityCode, listEntity);

			// end - for getting calendar codes and business date in concat diff streams
			if (lResultSet != null)
			{
				lResultSet.close();
			}
			if (lPreparedStatement != null)
			{
				lPreparedStatement.close();
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("buidEntityCache : Sql Query : " + lSqlQuery.toString());
			}

			lSqlQuery = null;

			lSqlQuery = new StringBuffer();
			// Every entity gets a bean even without country rows or a business date level; those
			// fields then stay unset, and getCalendar treats null details as no calendar.
			lSqlQuery.append("select a.ENTITY_CODE, a.ENTITY_NAME FROM TB_ENTITY a ");

			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				// Each bean is cached under TB_ENTITY keyed by its entity code as a String, which
				// is the key the lookup methods pass to getRowFromCache.
				lEntity = new Entity_Entity();
				lEntityId = lResultSet.getString(1);

				lEntity.setEntityId(lEntityId);

				lEntityLabel = lResultSet.getString(2);
				lEntity.setEntityLabel(lEntityLabel);
				// for concat calendar codes and business today date
				if (mapEntity.containsKey(lEntityId))
				{
					// Positions follow the add order above: 0 calendar codes, 1 country names, 2
					// business dates, 3 ISO codes.
					listEntity = (ArrayList) mapEntity.get(lEntityId);
					lEntity.setCalendarCodeDetails((String) listEntity.get(0));
					lEntity.setCountryDetails((String) listEntity.get(1));
					lEntity.setBusinessDateDetails((String) listEntity.get(2));
					lEntity.setCountryIsoCodes((String) listEntity.get(3));
					mLog.fatal("lEntityId" + lEntityId + " CountryIsoCodes " + (String) listEntity.get(3));
				}
				// end - for concat calendar codes and business today date

				// for business date level
				if (mapEntity.containsKey(lEntityLabel + "_BSNS"))
				{
					// Looked up by entity name plus _BSNS, matching how the first query keyed the
					// map.
					lEntity.setBSNSDateLevel((String) mapEntity.get(lEntityLabel + "_BSNS"));
					mLog.fatal("Business Date Level" + (String) mapEntity.get(lEntityLabel + "_BSNS") + " For Entity " + lEntityLabel);

				}
				// end -for business date level
				putRowInCache(lEntity, lEntityId, "TB_ENTITY");
			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("Cache for Entity :" + CacheMap.getCacheMap("TB_ENTITY"));
			}
		}
		catch (SQLException se)
		{
			// SQL failures become OW-0043 and all others OW-99999; the cause stays only in the
			// log.
			mLog.fatal("SQLException Error in buidBranchCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buidBranchCache no Cache found :");
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buidEntityCache ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buidEntityCache ERROR while closing the Statement ", e);
			}
		}
	}

	/**
	 * Wraps the value in a CachedObject with the given key and passes it to CacheMap under the
	 * named cache table. Any failure is only logged, so one failed put does not stop the build
	 * loop that called it. This overload boxes the key as an Integer, so its entries are keyed
	 * differently from the String overload below.
	 */
	private void putRowInCache(Object pData, int lEntityId, String pIdentifier)
	{
		try
		{
			CachedObject pCalObj = new CachedObject(pData, new Integer(lEntityId), 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);
		}
		catch (Exception e)
		{
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	/**
	 * Called by every build method in this class, with entity or country codes read from the
	 * database as keys.
	 */
	private void putRowInCache(Object pData, String lCountryCode, String pIdentifier)
	{
		try
		{
			CachedObject pCalObj = new CachedObject(pData, lCountryCode, 0);
			CacheMap.putCache(pCalObj, pIdentifier, true);
		}
		catch (Exception e)
		{
			mLog.fatal("Error in putRowInCache ", e);
		}
	}

	private ArrayList splitString(String pString, String pSeparator)
	{
		return null;
	}

	private ArrayList getLocationCodes(String pCountryCode, Connection pConn) throws OWFatalException
	{
		return null;
	}

	private ArrayList getBranchCodes(String pLocationCode, Connection pConn) throws OWFatalException
	{
		return null;
	}

	private void putAllLocations(Connection pConn, PreparedStatement lEPrepareStatement, String countryCode, ArrayList locationCodes, int lEntityId,
			String lMakerid, Timestamp lTransactionTime, int lReqId, String pStatus, String pAction) throws OWFatalException
	{
	}

	private void putAllBranches(Connection pConn, PreparedStatement lEPrepareStatement, String countryCode, String locaionCode, ArrayList branchCodes,
			int lEntityId, String lMakerid, Timestamp lTransactionTime, int lReqId, String pStatus, String pAction)
			throws OWFatalException
	{
	}

	@Override
	public WFCachedRowSet getAuditTrailList(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		return null;
	}

	@Override
	public IEntity compareAuditTrailData(Connection pConn, IEntity pEntity) throws OWException, OWFatalException
	{
		return null;
	}

	// Entity-Country-Branch Cache
	public final void buildEntityCountryBranchCache() throws OWFatalException
	{
		// Reads one row per entity, country and branch, joining branches to entity countries by
		// country code. Each row becomes a bean holding the entity code, the country code in the
		// ISO codes field, and the branch code. The same bean goes into two groupings, by entity
		// and by country, which are cached as OW_ENTITY_COUNTRY and OW_COUNTRY_ENTITY. An entity
		// with two countries of three branches each gets six beans in its list.
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		Entity_Entity lEntity = null;

		String lEntityId = "";
		String lCountryCode = "";
		String lBranchCode = "";

		ArrayList lEntityList = new ArrayList();
		HashMap lEntityMap = new HashMap();

		ArrayList lCountryList = null;
		HashMap lCountryMap = new HashMap();

		String lKeyId = "";
		int lEntityKey = 0;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			// Grouping is done by map lookup, so the ORDER BY only sets the order inside each
			// list; rows do not need to be adjacent.
			lSqlQuery.append("SELECT EC.ENTITY_CODE , EC.COUNTRY_CODE , B.BRANCH_CODE FROM TB_ENTITY_COUNTRY EC, TB_BRANCH B WHERE EC.COUNTRY_CODE = B.COUNTRY_CODE");
			lSqlQuery.append(" ORDER BY EC.ENTITY_CODE");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("buildEntityCountryBranchCache : Sql Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());

			lResultSet = lPreparedStatement.executeQuery();
			while (lResultSet.next())
			{
				lEntity = new Entity_Entity();
				lEntityId = lResultSet.getString(1);
				lCountryCode = lResultSet.getString(2);
				lBranchCode = lResultSet.getString(3);

				lEntity.setEntityId(lEntityId);
				lEntity.setCountryIsoCodes(lCountryCode);

				lEntity.setBranchCode(lBranchCode);

				// The list is created and put on the first miss for a key, and later rows append
				// to that same list because the map holds the reference.
				lEntityList = (ArrayList) lEntityMap.get(lEntityId);
				if (lEntityList == null)
				{
					lEntityList = new ArrayList();
					lEntityMap.put(lEntityId, lEntityList);
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lEntityMap" + lEntityMap);
					}
				}
				lEntityList.add(lEntity);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("lEntityList" + lEntityList);
				}
				lCountryList = (ArrayList) lCountryMap.get(lCountryCode);
				if (lCountryList == null)
				{
					lCountryList = new ArrayList();
					lCountryMap.put(lCountryCode, lCountryList);
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lCountryMap" + lCountryMap);
					}
				}
				lCountryList.add(lEntity);
				if (mLog.isDebugEnabled())
				{
					mLog.debug("lCountryList" + lCountryList);
				}
			}

			if (lEntityMap != null)
			{
				// Each entity's list is cached under its own entity code, so the unspecified
				// HashMap iteration order does not affect the result.
				Iterator hashIterator = lEntityMap.keySet().iterator();
				while (hashIterator.hasNext())
				{
					lKeyId = String.valueOf(hashIterator.next());

					lEntityList = (ArrayList) lEntityMap.get(lKeyId);
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lEntityList" + lEntityList + " lKeyId : " + lKeyId + " lEntityKey : " + lEntityKey);
					}
					putRowInCache(lEntityList, lKeyId, "OW_ENTITY_COUNTRY");
				}
			}
			if (lCountryMap != null)
			{
				// A country's list holds one bean per branch per entity, so the same entity code
				// can repeat; getAssociatedEntitiesForCountry filters these repeats with contains.
				Iterator hashIterator = lCountryMap.keySet().iterator();
				while (hashIterator.hasNext())
				{
					lKeyId = (String) hashIterator.next();

					lCountryList = (ArrayList) lCountryMap.get(lKeyId);
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lCountryList" + lCountryList + " lKeyId : " + lKeyId + " lCountryList : " + lCountryList);
					}
					putRowInCache(lCountryList, lKeyId, "OW_COUNTRY_ENTITY");
				}
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildEntityCountryBranchCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildEntityCountryBranchCache no Cache found :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buildEntityCountryBranchCache ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buildEntityCountryBranchCache ERROR while closing the Statement ", e);
			}
		}
	}

	// Entity-Country Cache
	public final void buildEntityCountryCache() throws OWFatalException
	{
		// Works like the entity grouping in buildEntityCountryBranchCache but without the branch
		// join, so each entity list holds one bean per entity-country row. The lists are cached
		// under OW_ENTITY_COUNTRY_CACHE keyed by entity code.
		PreparedStatement objPrepStmt = null;
		ResultSet objRS = null;
		Entity_Entity lEntity = null;

		String lEntityId = "";
		String lCountryCode = "";

		ArrayList lEntityList = new ArrayList();
		HashMap lEntityMap = new HashMap();

		String lKeyId = "";
		int lEntityKey = 0;

		try
		{
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT E.ENTITY_CODE, EC.COUNTRY_CODE ,EC.COUNTRY_NAME FROM TB_ENTITY E , TB_ENTITY_COUNTRY EC , TB_COUNTRY C ");
			// The inner join with TB_COUNTRY drops any entity country whose code has no matching
			// COUNTRY_ISO_CODE.
			lSqlQuery.append("WHERE E.ENTITY_CODE = EC.ENTITY_CODE  AND C.COUNTRY_ISO_CODE=EC.COUNTRY_CODE  ORDER BY ENTITY_CODE ");
			if (mLog.isDebugEnabled())
			{
				mLog.debug("buildEntityCountryCache : Sql Query : " + lSqlQuery.toString());
			}
			objPrepStmt = mConn.prepareStatement(lSqlQuery.toString());
			objRS = objPrepStmt.executeQuery();
			while (objRS.next())
			{
				lEntity = new Entity_Entity();
				lEntityId = objRS.getString(1);
				lCountryCode = objRS.getString(2);

				lEntity.setEntityId(lEntityId);
				lEntity.setCountryIsoCodes(lCountryCode);

				lEntityList = (ArrayList) lEntityMap.get(lEntityId);
				if (lEntityList == null)
				{
					lEntityList = new ArrayList();
					lEntityMap.put(lEntityId, lEntityList);
				}
				lEntityList.add(lEntity);

			}
			if (mLog.isDebugEnabled())
			{
				mLog.debug("lEntityMap== " + lEntityMap);
			}
			if (lEntityMap != null)
			{
				Iterator hashIterator = lEntityMap.keySet().iterator();
				while (hashIterator.hasNext())
				{
					lKeyId = String.valueOf(hashIterator.next());

					lEntityList = (ArrayList) lEntityMap.get(lKeyId);
					if (mLog.isDebugEnabled())
					{
						mLog.debug("lEntityList" + lEntityList + " lKeyId : " + lKeyId + " lEntityKey : " + lEntityKey);
					}
					putRowInCache(lEntityList, lKeyId, "OW_ENTITY_COUNTRY_CACHE");
				}
			}
		}
		catch (SQLException se)
		{
			mLog.fatal("SQLException Error in buildEntityCountryCache :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Error in buildEntityCountryCache no Cache found :", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (objRS != null)
				{
					objRS.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buildEntityCountryCache ERROR while closing the ResultSet", e);
			}
			try
			{
				if (objPrepStmt != null)
				{
					objPrepStmt.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buildEntityCountryCache ERROR while closing the Statement ", e);
			}
		}
	}

	// Getting details of all associated entities with a country
	// Returning an ArrayList of Entity beans for a particular country code
	public ArrayList getAssociatedEntitiesForCountry(String pCountryCode) throws Exception
	{
		// Needs both OW_COUNTRY_ENTITY and TB_ENTITY to be built. The first gives the per-branch
		// beans for the country, and each entity code from them is swapped for the full bean from
		// TB_ENTITY.
		ArrayList lArrLst = null;
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntity = null;

		String lEntityId = "";
		ArrayList lEntityList = new ArrayList();

		try
		{
			lCacheAcc = new CacheTableAccessor();
			lArrLst = new ArrayList();
			lEntityList = (ArrayList) lCacheAcc.getRowFromCache(pCountryCode, "OW_COUNTRY_ENTITY");
			// A country with no cached list gives an empty list rather than null.
			if (lEntityList == null)
			{
				return lArrLst;
			}
			for (int i = 0; i < lEntityList.size(); i++)
			{
				lEntity = (Entity_Entity) lEntityList.get(i);
				lEntityId = lEntity.getEntityId();
				lEntity = (Entity_Entity) lCacheAcc.getRowFromCache(lEntityId, "TB_ENTITY");
				// A country served through several branches lists the same entity once per branch.
				// contains, which relies on Entity_Entity equality, keeps a single copy in the
				// result.
				if (!lArrLst.contains(lEntity))
				{
					lArrLst.add(lEntity);
				}
			}
		}
		catch (Exception e)
		{
			// The exception is logged and rethrown unchanged, unlike the build methods, so callers
			// see the raw exception.
			mLog.fatal("Exception in getEntityCountryBranchDetailsFromCache :", e);
			throw e;
		}

		return lArrLst;
	}

	// for getting List of all Entities
	public ArrayList getAllEntities() throws Exception
	{
		// Unwraps every CachedObject in the TB_ENTITY cache map into its bean, in unspecified
		// HashMap order. If getMapFromCache returns null, the result is an empty list.
		HashMap lHashEntitiesId = null;
		CacheTableAccessor lCacheAcc = null;
		String lEntityId = null;
		Iterator hashIterator = null;
		ArrayList lEntityList = null;
		CachedObject lCachedObj = null;
		try
		{
			lCacheAcc = new CacheTableAccessor();
			lEntityList = new ArrayList();
			lHashEntitiesId = new HashMap();
			lHashEntitiesId = lCacheAcc.getMapFromCache("TB_ENTITY");
			if (lHashEntitiesId != null)
			{
				hashIterator = lHashEntitiesId.keySet().iterator();

				while (hashIterator.hasNext())
				{
					lEntityId = (String) hashIterator.next();
					lCachedObj = (CachedObject) lHashEntitiesId.get(lEntityId);
					Entity_Entity lEntity = (Entity_Entity) lCachedObj.getObject();
					lEntityList.add(lEntity);

				}
			}

		}
		catch (Exception e)
		{

			mLog.fatal("Exception in getAllEntities :", e);
			throw e;
		}

		return lEntityList;
	}

	/**
	 * This function will give the Entity details of a single Entity for a given Entity code
	 * 
	 * @param pEntityCode
	 *            Code of the particular Entity.
	 * @return Entity bean returned from cache
	 * @throws Exception
	 *             Will be raised in a platform problem has occured.
	 */
	public Entity_Entity getEntityDetails(String pEntityCode) throws Exception
	{
		// Scans every key of the TB_ENTITY map rather than looking one up, and does not stop at a
		// match. With no match, or no map, the caller gets the fresh empty bean created here
		// instead of null.
		HashMap lHashEntitiesId = null;
		CacheTableAccessor lCacheAcc = null;
		Entity_Entity lEntity = new Entity_Entity();
		String lEntityCode = null;
		Iterator hashIterator = null;
		CachedObject lCachedObj = null;
		try
		{
			lCacheAcc = new CacheTableAccessor();
			lHashEntitiesId = new HashMap();
			lHashEntitiesId = lCacheAcc.getMapFromCache("TB_ENTITY");
			if (lHashEntitiesId != null)
			{
				hashIterator = lHashEntitiesId.keySet().iterator();
				while (hashIterator.hasNext())
				{
					lEntityCode = (String) hashIterator.next();
					// A null pEntityCode matches no key here, so it also yields the empty bean.
					if (lEntityCode.equals(pEntityCode))
					{
						lCachedObj = (CachedObject) lHashEntitiesId.get(lEntityCode);
						lEntity = (Entity_Entity) lCachedObj.getObject();
					}
				}
			}
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in getEntityDetails :", e);
			throw e;
		}

		return lEntity;
	}

	/**
	 * This function will give the Calendar code for a country
	 * 
	 * @param pConn
	 *            Database Connection Object
	 * @param pEntityCode
	 *            Entity Code
	 * @param lCountryCode
	 *            Country Code for which the Calendar is to be fetched
	 * @return calendar code string
	 * @throws OWFatalException
	 *             Will be raised in a platform problem has occured.
	 */
	public String getCalendar(Connection pConn, String pEntityCode, String lCountryCode) throws OWFatalException
	{
		if (mLog.isDebugEnabled()) mLog.debug("Entering Entity Store getCalendar pEntityCode:" + pEntityCode);

		// Looks in the TB_ENTITY cache first and pairs calendar codes with ISO country codes by
		// position. TB_ENTITY_COUNTRY is queried through pConn only when the entity is not cached.
		// If nothing matches, "" is returned.
		Entity_Entity lEntityEntity = null;
		String lCalCode = "";

		CacheTableAccessor lCacheAcc = null;
		ResultSet lRst = null;
		StringBuffer lSqlQuery = new StringBuffer();
		PreparedStatement pStatement = null;
		try
		{
			lCacheAcc = new CacheTableAccessor();
			lEntityEntity = (Entity_Entity) lCacheAcc.getRowFromCache(pEntityCode, "TB_ENTITY");
			if (lEntityEntity != null)
			{
				String sCalCodeDetails = lEntityEntity.getCalendarCodeDetails();
				String sCountryDetails = lEntityEntity.getCountryIsoCodes();

				// split(",") drops the trailing empty element, so both arrays have one entry per
				// row. If either detail is null, which happens for an entity with no country rows,
				// no calendar is found and the result is "".
				String[] arrCalCode = (sCalCodeDetails == null) ? new String[0] : sCalCodeDetails.split(",");
				String[] arrCountryCode = (sCalCodeDetails == null || sCountryDetails == null) ? new String[0] : sCountryDetails.split(",");

				// Both strings were appended row by row in buidEntityCache, so index i refers to
				// the same row in each. Example: calendar details "K1,K2," and ISO codes "X1,X2,"
				// split into [K1,K2] and [X1,X2], so country X2 matches i=1 and returns K2. The
				// loop does not stop, so a country listed twice ends with its last calendar code.
				for (int i = 0; i < arrCountryCode.length; i++)
				{
					// lCountryCode is the receiver of equals, so a null country code throws here
					// and surfaces as WF-10001 once the entity has cached countries.
					if (lCountryCode.equals(arrCountryCode[i]))
					{
						lCalCode = arrCalCode[i];
					}
				}
			}
			else
			{
				lSqlQuery = new StringBuffer();
				lSqlQuery.append("SELECT CALENDAR_CODE FROM ");
				lSqlQuery.append(mWFSchema);
				// Uses the caller's connection, binds both codes as parameters, and reads only the
				// first matching row.
				lSqlQuery.append("TB_ENTITY_COUNTRY WHERE ENTITY_CODE=? AND COUNTRY_ISO_CODE=? ");
				pStatement = pConn.prepareStatement(lSqlQuery.toString());
				pStatement.setString(1, pEntityCode);
				pStatement.setString(2, lCountryCode);
				lRst = pStatement.executeQuery();
				if (lRst.next())
				{
					lCalCode = lRst.getString(1);
				}
			}
		}
		catch (SQLException e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			// The cause is attached to the wrapper, so the SQL error is kept for callers and not
			// just in the log.
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}
		catch (Exception e)
		{
			mLog.fatal("Exception in Fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		}
		finally
		{
			try
			{
				// Closing the statement first also closes its result set under JDBC, and closing
				// an already closed ResultSet does nothing, so the next close has no effect.
				if (pStatement != null)
				{
					pStatement.close();
				}
				if (lRst != null)
				{
					lRst.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled()) mLog.debug("Leaving Entity Store getCalendar lCalCode:" + lCalCode);

		return lCalCode;
	}

	// For Getting Entity Details for a User
	public WFCachedRowSet getEntityDetailsForUser(String userId, int roleId) throws OWFatalException
	{
		if (mLog.isDebugEnabled()) mLog.debug("getEntityDetailsForUser");
		// Returns the distinct entities a user is entitled to, either directly by userId or
		// through roleId; DISTINCT collapses an entity granted both ways. A roleId of 0 or less
		// matches no role rows because of ROLEID > 0, leaving only direct user grants.
		WFCachedRowSet lCachedRowSet = null;
		StringBuffer lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		try
		{
			lCachedRowSet = new WFCachedRowSet();
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT DISTINCT E.ENTITY_CODE, E.ENTITY_NAME FROM " + mWFSchema + "TB_ENTITY E, " + mWFSchema
					+ "OW_USER_ENTITLEMENT_MASTER U WHERE ");
			lSqlQuery.append("E.ENTITY_CODE = U.ENTITY_CODE AND ((USERID = ?  AND USERID IS NOT NULL)  OR (ROLEID = ?  AND ROLEID > 0))");

			if (mLog.isDebugEnabled())
			{
				mLog.debug("getEntityDetailsForUser : Sql Query : " + lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1, userId);
			lPreparedStatement.setInt(2, roleId);

			lResultSet = lPreparedStatement.executeQuery();
			lCachedRowSet.populate(lResultSet);
		}
		catch (SQLException se)
		{
			// SQL failures map to OW-0043 and others to OW-99999, as in the cache builders.
			mLog.fatal("SQLException Error in getEntityDetailsForUser :", se);
			throw new OWFatalException("OW-0043");
		}
		catch (Exception e)
		{
			mLog.fatal("Exception Error in getEntityDetailsForUser:", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try
			{
				if (lResultSet != null)
				{
					lResultSet.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buildEntityCountryBranchCache ERROR while closing the ResultSet", e);
			}
			try
			{
				if (lPreparedStatement != null)
				{
					lPreparedStatement.close();
				}
			}
			catch (Exception e)
			{
				mLog.fatal("buildEntityCountryBranchCache ERROR while closing the Statement ", e);
			}
		}
		return lCachedRowSet;
	}

	/**
	 * This function will give the application, module and sub module codes from the tb_parameter table
	 * 
	 * @param connection
	 *            replaced by a connection obtained from the ServiceLocator, which is closed at the end
	 * @return map of the application code, module code and sub module code maps
	 */

	public Map<String, Map<String, java.util.List<String>>> getTbParameterData(Connection connection)
	{

		// Builds a three-level view of TB_PARAMETER: application codes; the module codes under
		// each application (KEYFIELD1 is the application and KEYFIELD2 is null); and the
		// sub-module codes under each application and module pair, sorted by value. The connection
		// argument is overwritten at once, so the caller's connection is neither used nor closed
		// here.
		PreparedStatement appStmt = null;
		ResultSet appRs = null;
		PreparedStatement moduleCodeStmt = null;
		ResultSet moduleCodeRs = null;
		PreparedStatement subModuleCodeStmt = null;
		ResultSet subModuleCodeRs = null;
		String appCode = "";
		String lModuleName = "";
		String lSubModuleName = "";
		List<String> appCodeValueList = new java.util.ArrayList<String>();
		Map<String, java.util.List<String>> appDataMap = new HashMap<String, java.util.List<String>>();
		Map<String, java.util.List<String>> moduleCodeDataMap = new HashMap<String, java.util.List<String>>();
		Map<String, java.util.List<String>> subModuleCodeDataMap = new HashMap<String, java.util.List<String>>();
		Map<String, Map<String, java.util.List<String>>> lTbParamMap = new HashMap<String, Map<String, java.util.List<String>>>();
		try
		{
			// The method owns this connection from here on and closes it in finally.
			connection = ServiceLocator.getInstance().getConnection();
			String appValueStr = " SELECT PARAMETER_VALUE FROM TB_PARAMETER WHERE PARAMETER_NAME='Application_Code'";
			appStmt = connection.prepareStatement(appValueStr);
			appRs = appStmt.executeQuery();
			while (appRs.next())
			{
				appCode = appRs.getString("PARAMETER_VALUE");
				// A failure for one application is printed and skipped. Later applications are
				// still read, and the failing code is still added to appCodeValueList, possibly
				// without a module entry.
				try
				{
					String lModulecodeSql = "SELECT PARAMETER_VALUE FROM TB_PARAMETER WHERE KEYFIELD1=?  AND PARAMETER_NAME='Module_Code' AND KEYFIELD2 IS NULL";
					moduleCodeStmt = connection.prepareStatement(lModulecodeSql);
					moduleCodeStmt.setString(1, appCode);
					moduleCodeRs = moduleCodeStmt.executeQuery();
					java.util.List<String> moduleCodeValueList = new java.util.ArrayList<String>();
					while (moduleCodeRs.next())
					{
						lModuleName = moduleCodeRs.getString("PARAMETER_VALUE");
						moduleCodeValueList.add(lModuleName);
						String lSubModuleCodeSql = " SELECT PARAMETER_NAME,PARAMETER_VALUE FROM TB_PARAMETER WHERE  KEYFIELD1=?  AND KEYFIELD2=?  AND PARAMETER_NAME='Sub_Module_Code' ORDER BY PARAMETER_VALUE";
						subModuleCodeStmt = connection.prepareStatement(lSubModuleCodeSql);
						subModuleCodeStmt.setString(1, appCode);
						subModuleCodeStmt.setString(2, lModuleName);
						subModuleCodeRs = subModuleCodeStmt.executeQuery();
						java.util.List<String> subModuleCodeValueList = new java.util.ArrayList<String>();
						while (subModuleCodeRs.next())
						{
							lSubModuleName = subModuleCodeRs.getString("PARAMETER_VALUE");
							subModuleCodeValueList.add(lSubModuleName);
						}
						// Keyed by module code alone, so when two applications share a module
						// code, the later application's sub-module list replaces the earlier one.
						subModuleCodeDataMap.put(lModuleName, subModuleCodeValueList);
					}
					moduleCodeDataMap.put(appCode, moduleCodeValueList);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				appCodeValueList.add(appCode);
			}
			// The result has three keys: applicationCodeMap holds the single entry
			// applicationCode, moduleCodeMap maps each application to its modules, and
			// subModuleCodeMap maps each module to its sub-modules.
			appDataMap.put("applicationCode", appCodeValueList);
			System.out.println("appCodeValueList size is:" + appCodeValueList.size());
			lTbParamMap.put("applicationCodeMap", appDataMap);
			lTbParamMap.put("moduleCodeMap", moduleCodeDataMap);
			lTbParamMap.put("subModuleCodeMap", subModuleCodeDataMap);
			System.out.println("lTbParamMap:" + lTbParamMap);
		}
		catch (Exception e)
		{
			// An outer failure is printed and the method still returns lTbParamMap, which is empty
			// if the failure came before the puts, so callers can receive a map with none of the
			// three keys.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (appStmt != null)
				{
					appStmt.close();
					appStmt = null;
				}
				if (appRs != null)
				{
					appRs.close();
					appRs = null;
				}
				if (moduleCodeStmt != null)
				{
					moduleCodeStmt.close();
					moduleCodeStmt = null;
				}
				if (moduleCodeRs != null)
				{
					moduleCodeRs.close();
					moduleCodeRs = null;
				}
				if (subModuleCodeStmt != null)
				{
					subModuleCodeStmt.close();
					subModuleCodeStmt = null;
				}
				if (subModuleCodeRs != null)
				{
					subModuleCodeRs.close();
					subModuleCodeRs = null;
				}
				// Closes the connection obtained from ServiceLocator above, not the one the caller
				// passed in.
				if (connection != null)
				{
					connection.close();
					connection = null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return lTbParamMap;
	}
}
