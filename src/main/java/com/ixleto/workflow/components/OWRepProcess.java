package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.daemon.DaemonConfig;
import com.ixleto.workflow.store.SPT_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFCalendarUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	OWRepProcess<br>
 * Description 	:	the process report manager, loaded by class name when EJB_ENABLE is not Y.
 * populate claims the introduced and completed process rows (SPT_Store), stamps the expected
 * completion of introduced items, rates completed ones against the process SPT and keeps the
 * per-day process counts, all on one connection committed or rolled back and closed before it
 * returns.
 */
public class OWRepProcess implements SessionBean, IOWRepProcessManager {

	private static WFLogger mLog = WFLogger.getInstance(OWRepProcess.class.getName());

	/**
	 * Stays null outside a container, so connections are non-EJB and committed here.
	 */
	private EJBContext sessionContext;

	public OWRepProcess() {
		super();
	}

	/**
	 * One pass of the process reports for up to the daemon's process report batch of introduced
	 * and of completed rows, after the given resume points.
	 * @param pDconfig daemon settings (batch size)
	 * @param pWidProcessed last introduced work item id handled, "0" at the start
	 * @param pCompWidProcessedDt last completion date handled ("yyyyMMdd HH:mm:ss"), or empty
	 * @return HashMap with "LastWidIntro" (BigDecimal, 0 when none was introduced) and
	 *         "LastWidCompDt" (String, empty when none completed)
	 * @throws OWException
	 */
	public HashMap populate(DaemonConfig pDconfig, BigDecimal pWidProcessed, String pCompWidProcessedDt)
			throws RemoteException, OWException {
		Connection lConn = null;
		boolean lError = false;
		// Returned unchanged when a batch is empty: 0 when nothing was introduced, empty when
		// nothing completed.
		BigDecimal lLastWid = new BigDecimal("0");
		String lLastCompDt = "";
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(sessionContext != null);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				// OWException rather than OWFatalException, since populate declares only
				// OWException and RemoteException.
				throw new OWException("OW-0044");
			}
			SPT_Store lStore = new SPT_Store();
			lStore.setConnection(lConn);
			// Built per call because SimpleDateFormat is not thread-safe. USERDATE and
			// INTRODUCEDATE must match this pattern, or parse throws and the whole pass rolls back
			// as OW-99999.
			SimpleDateFormat lFmt = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			String lToday = lFmt.format(new CalendarFactory().getCalendar().getDateTime(lConn));
			int lBatch = pDconfig.getProcessRepBatchsize();
			// SPT definitions are loaded once per pass and looked up per row, not queried per work
			// item.
			WFCachedRowSet lSptData = lStore.getProcessSPTData();

			// Introduced rows resume after pWidProcessed, capped at lBatch rows and limited by
			// today's cutoff.
			WFCachedRowSet lIntro = lStore.getProcessIntroduceData(lToday, lBatch, pWidProcessed, null);
			while (lIntro.next()) {
				BigDecimal lWId = lIntro.getBigDecimal("WORKITEMID");
				int lProcessId = lIntro.getInt("PROCESSID");
				int lProductId = lIntro.getInt("ITEMTYPEID");
				String lUserDate = lIntro.getString("USERDATE");
				HashMap lSpt = lStore.getProcessDefinedSPT(lSptData, lProcessId, lProductId);
				// PROCESS_SPT arrives as a String; a null or non-numeric value throws and rolls
				// back the whole pass.
				int lDefinedSpt = Integer.parseInt((String) lSpt.get("PROCESS_SPT"));
				// With an SPT of 0 no expected completion is stamped, but the day counts below are
				// still kept.
				if (lDefinedSpt != 0) {
					// dateAdd1 reads its date in the DATETIMEFORMAT setting
					Date lExpected = lStore.dateAdd1(
							WFCalendarUtility.convertTimestamptoString(new Timestamp(lFmt.parse(lUserDate).getTime())),
							lDefinedSpt, Integer.parseInt((String) lSpt.get("PROCESS_SPT_TYPE")), lProcessId);
					if (lExpected != null)
						lStore.updateProcessIntroduce(lExpected, lWId);
				}
				// Update first; when no day-count row matched, insert one with counts 1 and 0.
				if (lStore.updateProcessDaycountsOnIntro(lProcessId, lProductId, lUserDate) == 0)
					lStore.insertProcessDaycounts(lProcessId, lProductId, lUserDate, 1, 0);
				// Overwritten per row, so the returned resume point is the WORKITEMID of the last
				// row read.
				lLastWid = lWId;
			}

			// Completions resume after a date, not a work item id, so the pass keeps two separate
			// resume points.
			WFCachedRowSet lCompl = lStore.getProcessComplData(lToday, lBatch, pCompWidProcessedDt, null);
			while (lCompl.next()) {
				BigDecimal lWId = lCompl.getBigDecimal("WORKITEMID");
				int lProcessId = lCompl.getInt("PROCESSID");
				int lProductId = lCompl.getInt("ITEMTYPEID");
				String lUserDate = lCompl.getString("USERDATE");
				String lIntroDate = lCompl.getString("INTRODUCEDATE");
				HashMap lSpt = lStore.getProcessDefinedSPT(lSptData, lProcessId, lProductId);
				int lDefinedSpt = Integer.parseInt((String) lSpt.get("PROCESS_SPT"));
				int lSptType = Integer.parseInt((String) lSpt.get("PROCESS_SPT_TYPE"));
				GregorianCalendar lExit = new GregorianCalendar();
				lExit.setTime(lFmt.parse(lUserDate));
				GregorianCalendar lIntroCal = new GregorianCalendar();
				// Without INTRODUCEDATE, introduction and exit are taken as the same instant.
				lIntroCal.setTime(lIntroDate == null ? lExit.getTime() : lFmt.parse(lIntroDate));
				Hashtable lActual = lStore.calculateProcessSpt(lWId, lProcessId, lExit, lIntroCal, lDefinedSpt,
						lSptType);
				// within_spt and actual_spt arrive as Strings; a malformed value rolls back the
				// whole pass.
				int lWithin = Integer.parseInt((String) lActual.get("within_spt"));
				lStore.updateProcessCompleted(lDefinedSpt, Float.parseFloat((String) lActual.get("actual_spt")),
						lSptType, lWithin, lWId);
				// Same update-then-insert as above, here with counts 0 and lWithin.
				if (lStore.updateProcessDaycounts(lWithin, lProcessId, lProductId, lUserDate) == 0)
					lStore.insertProcessDaycounts(lProcessId, lProductId, lUserDate, 0, lWithin);
				// The introduce row is deleted only after rating and counting, within the same
				// transaction.
				lStore.deleteProcessIntroduce(lWId);
				lLastCompDt = lUserDate;
			}

			HashMap lRet = new HashMap();
			lRet.put("LastWidIntro", lLastWid);
			lRet.put("LastWidCompDt", lLastCompDt);
			return lRet;
		} catch (OWException owe) {
			lError = true;
			throw owe;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error populate", e);
			// Unlike the other managers, the cause is kept on the thrown exception.
			throw new OWException("OW-99999", e);
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, sessionContext, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Not served by the local manager: no store holds a query by process name and periodicity.
	 */
	public WFCachedRowSet getProcessIntroduceData(String pProcessName, String pPeriodicity, int pExecutionType,
			BigDecimal pBatchId, Timestamp pCycleStartDate) throws RemoteException {
		// Always throws, so callers of the local manager cannot use this query.
		throw new RemoteException("OW-99999: getProcessIntroduceData is not served by the local OWRepProcess");
	}

	/**
	 * Not served by the local manager: no store holds a query by process name and restricted list.
	 */
	public WFCachedRowSet getProcessComplData(String pProcessName, String pWhereClause, int pNoOfItemsAttached,
			String pRestrictedList, Timestamp pCycleStartDate) throws RemoteException {
		throw new RemoteException("OW-99999: getProcessComplData is not served by the local OWRepProcess");
	}

	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
	}

	public void ejbCreate() { }
	public void ejbRemove() { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
}
