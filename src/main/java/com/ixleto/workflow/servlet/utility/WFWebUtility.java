package com.ixleto.workflow.servlet.utility;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.DataObject;
import com.ixleto.workflow.store.DatabaseUtility_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * Small helpers for the web tier (servlets and DWR endpoints).
 */
public final class WFWebUtility
{
	private static WFLogger mLog = WFLogger.getInstance(WFWebUtility.class.getName());

	private WFWebUtility()
	{
	}

	/**
	 * Returns the OW_SETUP row of the given module and key: the same values
	 * DatabaseUtility_Store.getSetupValue reads, but the whole row (key, value, module).
	 * <p>
	 * The module's rows are taken from the OW_SETUP cache when it holds them, and otherwise read
	 * through DatabaseUtility_Store.getDataObjList on a connection of its own. The key comparison
	 * is case-sensitive, and the first match wins, as in getSetupValue. The setup values belong to
	 * the server, not to one web application, so the servlet context only identifies the caller.
	 *
	 * @param pContext the caller's servlet context
	 * @param pModule OW_SETUP module, e.g. Entity_Level
	 * @param pKey OW_SETUP key within the module
	 * @return the row, or null when the module has no such key
	 * @throws OWFatalException OW-0044 when no connection can be had, or the store's code
	 */
	public static DataObject getSetupValue(ServletContext pContext, String pModule, String pKey)
			throws OWFatalException
	{
		if (mLog.isDebugEnabled())
			mLog.debug("getSetupValue module=" + pModule + " key=" + pKey);
		// A null module or key returns null without touching the cache or the database.
		if (pModule == null || pKey == null)
			return null;

		// An empty cached list counts as no entry, so a module without rows is read from the
		// database on every call.
		List lRows = (List) new CacheTableAccessor().getRowFromCache(pModule, "OW_SETUP");
		if (lRows == null || lRows.isEmpty())
		{
			lRows = readModule(pModule);
		}
		DataObject lFound = null;
		if (lRows != null)
		{
			for (int i = 0; i < lRows.size(); i++)
			{
				DataObject lRow = (DataObject) lRows.get(i);
				// The call is made on pKey, so a row with a null key never matches.
				if (pKey.equals(lRow.getKey()))
				{
					lFound = lRow;
					break;
				}
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("getSetupValue found " + lFound);
		return lFound;
	}

	/**
	 * The module's rows from the database, through DatabaseUtility_Store.
	 */
	private static List readModule(String pModule) throws OWFatalException
	{
		Connection lConn = null;
		// Tells setTransactionStatus whether the work failed; only an OWFatalException sets it.
		boolean lError = false;
		try
		{
			try
			{
				lConn = ServiceLocator.getInstance().getConnection();
			}
			catch (Exception ce)
			{
				mLog.fatal("No connection for getSetupValue", ce);
				throw new OWFatalException("OW-0044");
			}
			DatabaseUtility_Store lStore = new DatabaseUtility_Store();
			lStore.setConnection(lConn);
			return lStore.getDataObjList(pModule);
		}
		catch (OWFatalException owfe)
		{
			lError = true;
			throw owfe;
		}
		finally
		{
			// This also runs when getConnection failed, with lConn still null.
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
