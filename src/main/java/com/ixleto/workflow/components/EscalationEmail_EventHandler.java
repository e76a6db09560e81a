package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.OW_Escalation_Store;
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

	/**
	 * Each call builds a fresh store bound to the connection LocalCall opened for it, so no store
	 * outlives its unit of work.
	 */
	private static OW_Escalation_Store escalationStore(Connection pConn) {
		OW_Escalation_Store lStore = new OW_Escalation_Store();
		lStore.setConnection(pConn);
		return lStore;
	}

	/**
	 * Claims up to pBatchSize due e-mail and escalation rows of the application.
	 * @param pAppName application name (label)
	 * @return ArrayList of EmailData lists, or null when the rows stayed locked elsewhere
	 * @throws OWFatalException
	 */
	public ArrayList getEmailData(String pAppName, int pBatchSize) throws OWFatalException {
		// A null EJB context means a non-EJB connection that LocalCall commits or rolls back
		// itself. The application id is resolved on the same connection as the claim.
		return LocalCall.call(mLog, "getEmailData", null, c -> {
			OW_Escalation_Store lStore = escalationStore(c);
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(c);
			return lStore.getEmailData(lAppStore.getApplicationId(pAppName), pBatchSize);
		});
	}

	/**
	 * Sends the e-mails of the list (one group e-mail for several entries).
	 * @return the number of entries, or -1 on error
	 */
	public int sendEmail(int pAppId, ArrayList pEmailDataList) throws OWFatalException {
		// The int is boxed to fit Work<T>. The lambda never returns null, so intValue() cannot
		// fail on the result.
		return LocalCall.call(mLog, "sendEmail", null,
				c -> Integer.valueOf(escalationStore(c).sendEmail(pAppId, pEmailDataList))).intValue();
	}

	/**
	 * Runs the SLA escalation of a single escalated entry, or sends the e-mails otherwise.
	 * @throws OWFatalException
	 */
	public int doAction(int pAppId, ArrayList pEmailDataList) throws OWFatalException {
		// Failures surface as OWFatalException from LocalCall, not as a return value.
		return LocalCall.call(mLog, "doAction", null,
				c -> Integer.valueOf(escalationStore(c).doAction(pAppId, pEmailDataList))).intValue();
	}
}
