package com.ixleto.workflow.lg.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.store.Base_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the communications of the letter-generation module from LG_COMMUNICATION: one row per
 * mail (media row), rows with the same COMM_ID forming one communication. Event types: "0"
 * introduce, "1" entry, "2" escalation, "3" exit. Without a connection set, one is taken from
 * ServiceLocator and closed again.
 */
public class LGCommunication_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(LGCommunication_Store.class.getName());

	/**
	 * The communications configured for the queue, process, item type, event and escalation level
	 * (0 for events other than escalation), or null when there are none.
	 */
	public ArrayList getCommLetterFromCache(int pQueueId, int pProcessId, int pItemTypeId, String pEvent,
			int pEscLevel) throws OWFatalException {
		if (mLog.isDebugEnabled())
			mLog.debug("getCommLetterFromCache queue=" + pQueueId + " process=" + pProcessId + " itemtype="
					+ pItemTypeId + " event=" + pEvent + " esclevel=" + pEscLevel);
		Connection lConn = getConnection();
		// Only a connection taken here from ServiceLocator is closed in finally; a connection set
		// by the caller stays open.
		boolean lOwnConn = lConn == null;
		PreparedStatement lPs = null;
		ResultSet lRs = null;
		ArrayList lList = new ArrayList();
		try {
			if (lOwnConn)
				lConn = ServiceLocator.getInstance().getConnection();
			// ORDER BY COMM_ID is what lets the loop below group rows; without it one COMM_ID
			// could be split over several entities.
			lPs = lConn.prepareStatement("SELECT COMM_ID, ROW_NO, LANG_CODE, EMAIL_TO, EMAIL_CC, EMAIL_BCC,"
					+ " EMAIL_SUBJECT, LETTER_TEXT FROM " + mWFSchema + "LG_COMMUNICATION"
					+ " WHERE QUEUE_ID = ? AND PROCESS_ID = ? AND ITEMTYPE_ID = ? AND EVENT_TYPE = ?"
					+ " AND ESC_LEVEL = ? ORDER BY COMM_ID, ROW_NO");
			lPs.setInt(1, pQueueId);
			lPs.setInt(2, pProcessId);
			lPs.setInt(3, pItemTypeId);
			lPs.setString(4, pEvent);
			lPs.setInt(5, pEscLevel);
			lRs = lPs.executeQuery();
			LGCommunication_Entity lComm = null;
			while (lRs.next()) {
				int lCommId = lRs.getInt("COMM_ID");
				// A new entity starts whenever COMM_ID changes. Rows (7,1), (7,2), (9,1) give two
				// communications, with two media rows and one.
				if (lComm == null || lComm.getCommId() != lCommId) {
					// Item type and process come from the arguments, not from the row.
					lComm = new LGCommunication_Entity(lCommId, pItemTypeId, pProcessId);
					lList.add(lComm);
				}
				lComm.getMediaRowList().add(new LGCommunication_Entity.MediaRowProperties(lRs.getInt("ROW_NO"),
						lRs.getString("LANG_CODE"), lRs.getString("EMAIL_TO"), lRs.getString("EMAIL_CC"),
						lRs.getString("EMAIL_BCC"), lRs.getString("EMAIL_SUBJECT"), lRs.getString("LETTER_TEXT")));
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException in getCommLetterFromCache", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in getCommLetterFromCache", e);
			// Failures that are not an SQLException are reported as OW-99999.
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.closeResource(lRs);
			DBResourceUtil.closeResource(lPs);
			if (lOwnConn)
				DBResourceUtil.closeResource(lConn);
		}
		// An empty result is returned as null, which LG_Service checks for.
		return lList.isEmpty() ? null : lList;
	}

	/**
	 * True when LG_COMMUNICATION holds at least one communication. A database without the table
	 * (the module not installed) answers false.
	 */
	public boolean isCommunicationConfigured() {
		PreparedStatement lPs = null;
		ResultSet lRs = null;
		try {
			// Uses only the connection set with setConnection. None is borrowed from
			// ServiceLocator here, and the connection is not closed.
			lPs = getConnection().prepareStatement("SELECT COUNT(*) FROM " + mWFSchema + "LG_COMMUNICATION");
			lRs = lPs.executeQuery();
			// COUNT(*) returns one row, so an empty table gives 0 and false.
			return lRs.next() && lRs.getInt(1) > 0;
		} catch (SQLException se) {
			if (mLog.isDebugEnabled())
				mLog.debug("LG_COMMUNICATION not readable, letter service not available: " + se);
			return false;
		} finally {
			DBResourceUtil.closeResource(lRs);
			DBResourceUtil.closeResource(lPs);
		}
	}
}
