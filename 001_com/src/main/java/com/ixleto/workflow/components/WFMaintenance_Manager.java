package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Application_Entity;
import com.ixleto.workflow.entity.WFDocRightEntitlement_Entity;
import com.ixleto.workflow.entity.WFQueueEntitlement_Entity;
import com.ixleto.workflow.entity.WFWorkItemEntitlement_Entity;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.WFDocEntitlement_Store;
import com.ixleto.workflow.store.WFEntitlement_Store;
import com.ixleto.workflow.tools.WFLogger;

import java.util.List;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	WFMaintenance_Manager<br>
 * Description 	:	the WFMaintenanceMgr session bean of the maintenance screens
 * (WFMaintenance_Manager_InterfaceHome/Remote, IWFMaintenanceManager), with the members its
 * callers use. Each call runs on its own connection from ServiceLocator, committed or rolled
 * back and closed before it returns (the Image_Manager way, through LocalCall).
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
				if (lRow[0] != null && (lFirst == null || ((Number) lRow[0]).intValue() < ((Number) lFirst[0]).intValue()))
					lFirst = lRow;
			}
			if (lFirst == null) {
				mLog.fatal("getDefaultApplication: no application in OW_APPLICATION");
				throw new OWFatalException("WF-10001");
			}
			int lAppId = ((Number) lFirst[0]).intValue();
			// getSchemaName puts the application into the application cache when it is not there
			// yet, so the cached entity is the full one.
			lStore.getSchemaName(lAppId);
			Object lCached = new CacheTableAccessor().getRowFromCache(Integer.valueOf(lAppId), "application_table");
			if (lCached instanceof Application_Entity)
				return (Application_Entity) lCached;
			Application_Entity lAppEntity = new Application_Entity();
			lAppEntity.setAppId(lAppId);
			lAppEntity.setAppLabel(lFirst[1] == null ? null : lFirst[1].toString());
			return lAppEntity;
		});
	}

	/**
	 * The container calls this before any business method (the stand-in of stubs/ does not).
	 */
	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
