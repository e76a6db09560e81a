package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.List_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;

/**
 * Class 		:	List_EventHandler<br>
 * Description 	:	the list handler the daemon's cleanup thread builds with new. Its cleanup
 * reloads the list definitions cache ("ow_list") from OW_LIST through List_Store, on its own
 * connection, which is closed before it returns.
 */
public class List_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(List_EventHandler.class.getName());

	public List_EventHandler() {
		super();
	}

	/**
	 * Reloads the cached list definitions, so lists changed since the last pass are picked up.
	 * @throws OWFatalException
	 */
	public void doCleanUp() throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				// false requests a non-EJB connection, so this method owns the commit or rollback
				// in the finally block.
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				// A connection failure becomes OW-0044, kept apart from the generic OW-99999
				// below.
				throw new OWFatalException("OW-0044");
			}
			new List_Store().refreshCache(lConn);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error doCleanUp", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// lConn may still be null here when the connection failed. lError selects rollback
			// over commit.
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
