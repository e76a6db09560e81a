package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;

import javax.ejb.EJBContext;

/**
 * Class 		:	LocalCall<br>
 * Description 	:	the connection handling the local managers and handlers share: one unit of
 * work on its own connection from ServiceLocator, committed or rolled back and closed before
 * the call returns.
 */
public final class LocalCall {

	private LocalCall() {
	}

	/** One unit of work on the connection opened for it. */
	@FunctionalInterface
	public interface Work<T> {
		T run(Connection pConn) throws Exception;
	}

	/**
	 * Runs the work on a connection from ServiceLocator (an EJB connection when pContext is not
	 * null), commits it (rolls back on any error) and closes it. A connection failure is
	 * OW-0044, any other failure OW-99999, logged on pLog with pMethod.
	 */
	public static <T> T call(WFLogger pLog, String pMethod, EJBContext pContext, Work<T> pWork)
			throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				// A context is supplied only for EJB callers; it then asks for an EJB connection
				// and decides the transaction outcome in the finally block.
				lConn = ServiceLocator.getInstance().getConnection(pContext != null);
			} catch (Exception ce) {
				if (pLog.isDebugEnabled())
					pLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			return pWork.run(lConn);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			pLog.fatal("Error " + pMethod, e);
			throw new OWFatalException("OW-99999");
		} finally {
			// lConn is null when the connection failed. Any caught error sets lError and forces a
			// rollback.
			DBResourceUtil.setTransactionStatus(lConn, pContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
