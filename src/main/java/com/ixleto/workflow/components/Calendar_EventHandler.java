package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Class 		:	Calendar_EventHandler<br>
 * Description 	:	the calendar handler the daemon's cleanup thread builds with new. It reads
 * the database date and time through the calendar service on its own connection, which is
 * closed before it returns.
 */
public class Calendar_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(Calendar_EventHandler.class.getName());

	public Calendar_EventHandler() {
		super();
	}

	/**
	 * The database's current date and time.
	 * @throws OWFatalException
	 */
	public Timestamp getDateTime() throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				// The OWFatalException clause below rethrows this unchanged instead of turning it
				// into OW-99999.
				throw new OWFatalException("OW-0044");
			}
			// The time comes from the database, not the local clock. This read-only call still
			// passes through commit or rollback before close.
			return new CalendarFactory().getCalendar().getDateTime(lConn);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getDateTime", e);
			// The cause is logged here but not attached to the thrown exception.
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
