package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.OW_Escalation_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Class 		:	EscalationEmail_EventHandler<br>
 * Description 	:	the escalation and e-mail handler the daemon's e-mail threads build with new.
 * It claims the due OW_EMAIL_INFO rows and sends or escalates them through OW_Escalation_Store,
 * each call on its own connection, committed or rolled back and closed before it returns.
 */
public class EscalationEmail_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(EscalationEmail_EventHandler.class.getName());

	public EscalationEmail_EventHandler() {
		super();
	}

	/** One unit of work on the connection the handler opened for it. */
	private interface Work<T> {
		T run(OW_Escalation_Store pStore, Connection pConn) throws Exception;
	}

	/**
	 * Runs the work with an OW_Escalation_Store on a connection from ServiceLocator, commits it
	 * (rolls back on any error) and closes it. A connection failure is OW-0044, any other
	 * failure OW-99999.
	 */
	private <T> T call(String pMethod, Work<T> pWork) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			OW_Escalation_Store lStore = new OW_Escalation_Store();
			lStore.setConnection(lConn);
			return pWork.run(lStore, lConn);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error " + pMethod, e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Claims up to pBatchSize due e-mail and escalation rows of the application.
	 * @param pAppName application name (label)
	 * @return ArrayList of EmailData lists, or null when the rows stayed locked elsewhere
	 * @throws OWFatalException
	 */
	public ArrayList getEmailData(String pAppName, int pBatchSize) throws OWFatalException {
		return call("getEmailData", (s, c) -> {
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(c);
			return s.getEmailData(lAppStore.getApplicationId(pAppName), pBatchSize);
		});
	}

	/**
	 * Sends the e-mails of the list (one group e-mail for several entries).
	 * @return the number of entries, or -1 on error
	 */
	public int sendEmail(int pAppId, ArrayList pEmailDataList) throws OWFatalException {
		return call("sendEmail", (s, c) -> Integer.valueOf(s.sendEmail(pAppId, pEmailDataList))).intValue();
	}

	/**
	 * Runs the SLA escalation of a single escalated entry, or sends the e-mails otherwise.
	 * @throws OWFatalException
	 */
	public int doAction(int pAppId, ArrayList pEmailDataList) throws OWFatalException {
		return call("doAction", (s, c) -> Integer.valueOf(s.doAction(pAppId, pEmailDataList))).intValue();
	}
}
