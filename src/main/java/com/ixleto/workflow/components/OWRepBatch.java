package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.store.SPT_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.ArrayList;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	OWRepBatch<br>
 * Description 	:	the task and queue report batch manager, loaded by class name when EJB_ENABLE
 * is not Y. It claims pending OW_AUDIT_INFO transitions and processes one at a time
 * (SPT_Store), each call on its own connection, committed or rolled back and closed before it
 * returns.
 */
public class OWRepBatch implements SessionBean, IOWRepBatchManager {

	private static WFLogger mLog = WFLogger.getInstance(OWRepBatch.class.getName());

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public OWRepBatch() {
		super();
	}

	/**
	 * Claims up to pBatchSize audit transitions recorded before the database time.
	 * @param pBatchSize batch size, 0 for no limit
	 * @param pAppId application id (the claim is not narrowed by it)
	 * @return ArrayList of AuditInfo_Entity
	 * @throws OWFatalException
	 */
	public ArrayList getReportProcessingData(int pBatchSize, int pAppId) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			// Connection failure arrives as OW-0044 and is rethrown unchanged by the first catch.
			lConn = getConnection();
			SPT_Store lStore = new SPT_Store();
			lStore.setConnection(lConn);
			// The cutoff comes from the calendar on this connection, so the claim compares against
			// database time.
			return lStore.getReportProcessingData(new CalendarFactory().getCalendar().getDateTime(lConn), pBatchSize);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getReportProcessingData", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Rolls back whenever lError was set; sessionContext, when present, takes part in the
			// outcome.
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Processes one claimed transition for the application (SPT_Store.lbPopulate).
	 * @throws OWFatalException
	 */
	public void lbPopulate(AuditInfo_Entity pAuditInfo, int pAppId) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			lConn = getConnection();
			SPT_Store lStore = new SPT_Store();
			lStore.setConnection(lConn);
			// Each transition runs on its own connection and transaction, so a failing entry rolls
			// back only its own work.
			lStore.lbPopulate(pAuditInfo, pAppId);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error lbPopulate", e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	private Connection getConnection() throws OWFatalException {
		try {
			// An EJB connection is requested only once a container context has been set.
			return ServiceLocator.getInstance().getConnection(sessionContext != null);
		} catch (Exception ce) {
			if (mLog.isDebugEnabled())
				mLog.debug("Caught ConnectionException :" + ce.toString());
			throw new OWFatalException("OW-0044");
		}
	}

	/**
	 * Until this is called, sessionContext stays null and every method takes a non-EJB connection.
	 */
	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	/**
	 * Nothing to set up or release, since connections are opened and closed within each call.
	 */
	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
