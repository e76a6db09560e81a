package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDocRightEntitlement_Entity;
import com.ixleto.workflow.entity.WFQueueEntitlement_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.IStore;
import com.ixleto.workflow.store.WFDocEntitlement_Store;
import com.ixleto.workflow.store.WFEntitlement_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	WFMaintenance_Manager<br>
 * Description 	:	the WFMaintenanceMgr session bean of the maintenance screens
 * (WFMaintenance_Manager_InterfaceHome/Remote, IWFMaintenanceManager), with the members its
 * callers use: the DWR endpoints' look-ups, the default application and the maker-checker calls
 * of the maintenance servlet. Each call runs on its own connection from ServiceLocator, committed
 * or rolled back and closed before it returns (the Image_Manager way). Loaded by class name when
 * EJB_ENABLE is N.
 */
public class WFMaintenance_Manager implements SessionBean {

	private static WFLogger mLog = WFLogger.getInstance(WFMaintenance_Manager.class.getName());

	/** Set by the container only; a bean built directly keeps null and uses non-EJB connections. */
	private EJBContext sessionContext;

	public WFMaintenance_Manager() {
		super();
	}

	/**
	 * The queues pQueueIds (comma separated) with their task, process and item type, the queue
	 * owner flag "Y" on those the user pId owns (WFUserEntitlementDWR).
	 */
	public List<WFQueueEntitlement_Entity> getQueueDetails(final String pId, final String pQueueIds)
			throws OWFatalException {
		return LocalCall.call(mLog, "getQueueDetails", sessionContext,
				lConn -> new WFEntitlement_Store().getQueueDetails(lConn, pId, pQueueIds));
	}

	/**
	 * The item types pItemTypeIds (comma separated) with their product, operation and entry
	 * process, for the work item creation rights (WFUserEntitlementDWR).
	 */
	public List<WFWorkItemEntitlement_Entity> getWorkitemCreationDetails(final String pItemTypeIds)
			throws OWFatalException {
		return LocalCall.call(mLog, "getWorkitemCreationDetails", sessionContext,
				lConn -> new WFEntitlement_Store().getWorkitemCreationDetails(lConn, pItemTypeIds));
	}

	/**
	 * The queues the user (pRoleId 0) or the role is entitled to under the entity, country,
	 * location and branch, with their document rights (WFUserEntitlementDWR).
	 */
	public List<WFDocRightEntitlement_Entity> getDocQueueDetails(final String pUserId, final int pRoleId,
			final String pEntityCode, final String pCountryCode, final String pLocationCode, final String pBranchCode)
			throws OWFatalException {
		return LocalCall.call(mLog, "getDocQueueDetails", sessionContext,
				lConn -> new WFDocEntitlement_Store().getDocQueueDetails(lConn, pUserId, pRoleId, pEntityCode,
						pCountryCode, pLocationCode, pBranchCode));
	}

	/**
	 * The application the maintenance screens work on: the one with the lowest id in
	 * OW_APPLICATION, as the application cache ("application_table") holds it (schema, status and
	 * inbox queue), or with its id and label only when the cache does not have it.
	 * @return Application_Entity
	 * @throws OWFatalException WF-10001 when there is no application, OW-0044 without a connection
	 */
	public Application_Entity getDefaultApplication() throws OWFatalException {
		return LocalCall.call(mLog, "getDefaultApplication", sessionContext, lConn -> {
			Application_Store lStore = new Application_Store();
			lStore.setConnection(lConn);
			// rows of {ApplicationId, ApplicationLabel}
			Vector lApplications = lStore.getApplications();
			Object[] lFirst = null;
			for (int i = 0; i < lApplications.size(); i++) {
				Object[] lRow = (Object[]) lApplications.get(i);
				// Rows with a null id are skipped and ids compare as int, so for ids 4, 2 and 9
				// the row with 2 is taken, whatever order the store returns.
				if (lRow[0] != null && (lFirst == null || ((Number) lRow[0]).intValue() < ((Number) lFirst[0]).intValue()))
					lFirst = lRow;
			}
			// Both an empty result and one holding only null ids end here.
			if (lFirst == null) {
				mLog.fatal("getDefaultApplication: no application in OW_APPLICATION");
				throw new OWFatalException("WF-10001");
			}
			int lAppId = ((Number) lFirst[0]).intValue();
			// getSchemaName puts the application into the application cache when it is not there
			// yet, so the cached entity is the full one.
			lStore.getSchemaName(lAppId);
			// The cache is keyed by the Integer id; anything in it other than an
			// Application_Entity falls through to the bare entity below.
			Object lCached = new CacheTableAccessor().getRowFromCache(Integer.valueOf(lAppId), "application_table");
			if (lCached instanceof Application_Entity)
				return (Application_Entity) lCached;
			// Only the id and label are set here; schema, status and inbox queue stay unset.
			Application_Entity lAppEntity = new Application_Entity();
			lAppEntity.setAppId(lAppId);
			lAppEntity.setAppLabel(lFirst[1] == null ? null : lFirst[1].toString());
			return lAppEntity;
		});
	}

	/** A maker's request: the store writes it to its request table and gives it a request id. */
	public IEntity doSave(final IEntity rec, String sRemarks) throws OWException, OWFatalException {
		return callStore("doSave", rec, (lStore, lConn) -> lStore.doSave(lConn, rec));
	}

	/** A maker's draft, kept for the maker (rec's maker id) until saved. */
	public IEntity doDraft(final IEntity rec, String sRemarks) throws OWException, OWFatalException {
		return callStore("doDraft", rec, (lStore, lConn) -> lStore.doDraft(lConn, rec, rec.getMakerID()));
	}

	/** A maker's request to change an authorised record. */
	public IEntity doModify(final IEntity rec) throws OWException, OWFatalException {
		return callStore("doModify", rec, (lStore, lConn) -> lStore.doModify(lConn, rec));
	}

	/** A maker's request to delete an authorised record. */
	public IEntity doDelete(final IEntity rec) throws OWException, OWFatalException {
		// This and the other checker calls hand back rec itself, with whatever the store changed
		// on it.
		return callStore("doDelete", rec, (lStore, lConn) -> {
			lStore.doDelete(lConn, rec);
			return rec;
		});
	}

	/** A checker's approval of the request rec's request id names; the maker may not check it. */
	public IEntity authorize(final IEntity rec) throws OWException, OWFatalException {
		return callStore("authorize", rec, (lStore, lConn) -> {
			lStore.authorize(lConn, rec);
			return rec;
		});
	}

	/** A checker's rejection of the request. */
	public IEntity reject(final IEntity rec) throws OWException, OWFatalException {
		return callStore("reject", rec, (lStore, lConn) -> {
			lStore.reject(lConn, rec);
			return rec;
		});
	}

	/** A checker sends the request back to its maker. */
	public IEntity rework(final IEntity rec) throws OWException, OWFatalException {
		return callStore("rework", rec, (lStore, lConn) -> {
			lStore.rework(lConn, rec);
			return rec;
		});
	}

	/**
	 * The authorised records of rec's kind with no request pending.
	 * @param pWhereClause the store's where clause, or null
	 * @param pOrderByDetails the store's order by, or null for its first display field
	 */
	public WFCachedRowSet getAuthList(final IEntity rec, final String pWhereClause, final String pOrderByDetails)
			throws OWException, OWFatalException {
		return callStore("getAuthList", rec, (lStore, lConn) -> lStore.getAuthList(lConn, rec, pWhereClause,
				pOrderByDetails));
	}

	/**
	 * The pending requests of rec's kind.
	 * @param pWhereClause the store's where clause, or null
	 * @param pRole "checker": the requests of other makers the user may check; otherwise the
	 *            user's own requests, waiting or sent back
	 * @param pUserName the user id
	 */
	public WFCachedRowSet getUnAuthList(final IEntity rec, final String pWhereClause, final String pRole,
			final String pUserName) throws OWException, OWFatalException {
		// pRole is compared case sensitively, so "Checker" gets the maker's list; the store's
		// order by is always null here.
		return callStore("getUnAuthList", rec, (lStore, lConn) -> lStore.getUnAuthList(lConn, rec, pWhereClause, null,
				"checker".equals(pRole), pUserName));
	}

	/**
	 * The drafts of rec's maker.
	 * @param pWhereClause the store's where clause, or null
	 * @param pOrderByDetails the store's order by, or null for its first display field
	 */
	public WFCachedRowSet getDraftList(final IEntity rec, final String pWhereClause, final String pOrderByDetails)
			throws OWException, OWFatalException {
		return callStore("getDraftList", rec, (lStore, lConn) -> lStore.getDraftList(lConn, rec, pWhereClause,
				pOrderByDetails));
	}

	/** One call of the entity's store. */
	private interface StoreCall<T> {
		/**
		 * Declared to throw Exception so store calls need no wrapping; callStore sorts the
		 * exceptions into codes.
		 */
		T run(IStore pStore, Connection pConn) throws Exception;
	}

	/**
	 * Loads rec's store by its store class name, stamps the transaction time and runs pCall on a
	 * connection of its own from ServiceLocator, committed, or rolled back on any error, and
	 * closed. The store's OWException (its rule's code) reaches the caller as it is; a connection
	 * failure is OW-0044, any other failure OW-99999.
	 */
	private <T> T callStore(String pMethod, IEntity rec, StoreCall<T> pCall) throws OWException, OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			// A class that cannot be found, cannot be built through a no-argument constructor or
			// is not an IStore ends as OW-99999 in the last catch.
			IStore lStore = (IStore) Class.forName(rec.getStoreClassName()).getDeclaredConstructor().newInstance();
			// Stamped once, before the connection, so the store sees a single time for the whole
			// call.
			lStore.setTransactionTime(new Timestamp(System.currentTimeMillis()));
			try {
				// True while the container's context is set, false when the bean was built
				// directly.
				lConn = ServiceLocator.getInstance().getConnection(sessionContext != null);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				// The catch of OWFatalException below passes this on unchanged, so the code stays
				// OW-0044.
				throw new OWFatalException("OW-0044");
			}
			return pCall.run(lStore, lConn);
		} catch (OWException owe) {
			lError = true;
			throw owe;
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error " + pMethod, e);
			throw new OWFatalException("OW-99999");
		} finally {
			// lConn is still null when loading the store or getting the connection failed; lError
			// chooses commit or rollback.
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * The container calls this before any business method (the stand-in of stubs/ does not).
	 */
	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	/**
	 * No state to set up or release: every call gets and closes its own connection.
	 */
	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
