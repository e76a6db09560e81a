package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.daemon.DaemonWFEntity;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.entity.AuditInfo_Entity;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFIOUtil;
import com.ixleto.workflow.tools.WFLogger;
import com.ixleto.workflow.xml.ApplicationReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;

public class DatabaseUtility_Store extends Base_Store {

	private static WFLogger mLog = WFLogger.getInstance(DatabaseUtility_Store.class.getName());

	/**
	 * persistMessage method persists not delivered messages in the database.The
	 * types of message are Client_Entity, AuditInfo_Entity, EmailData and
	 * DaemonWFEntity. Until the maximum retry count is reached they are
	 * serialized and stored in OW_FAILED_MESSAGES, otherwise in
	 * OW_DEFERED_MESSAGES
	 * 
	 * @param pConn -
	 *            Connection
	 * @param pMessageType -
	 *            an integer message type
	 * @param pMessage -
	 *            the message object
	 * @param pException -
	 *            the exception object
	 * @exception OWFatalException
	 */
	public void persistMessage(Connection pConn, int pMessageType, Object pMessage, Object pException)
			throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside persistMessage pMessageType = " + pMessageType);
		}
		Client_Entity lClientEntity = null;
		AuditInfo_Entity lAuditEntity = null;
		EmailData lEmailData = null;
		DaemonWFEntity lDaemonEntity = null;
		int lCurrentRetry = 0;
		int lMaxRetry = 0;
		boolean isMessageDefer = false;

		try {

			// MAX_RETRY_COUNT must parse as an int. If it is missing or not a number, the
			// exception is caught below and rethrown as OW-99999.
			lMaxRetry = Integer.parseInt(PropertiesReader.getProperty("MAX_RETRY_COUNT"));

			// The retry count is raised on the caller's own object before it is serialized, so the
			// caller sees the new count too. With MAX_RETRY_COUNT = 3, stored counts 0, 1 and 2 go
			// to OW_FAILED_MESSAGES as 1, 2 and 3. A count of 3 goes to OW_DEFERED_MESSAGES
			// unchanged. A maximum of 0 defers every message of types 1 to 4.
			switch (pMessageType) {
			case 1: // client response
				lClientEntity = (Client_Entity) pMessage;
				lCurrentRetry = lClientEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lClientEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lClientEntity;
				break;
			case 2: // Audit Info
				lAuditEntity = (AuditInfo_Entity) pMessage;
				lCurrentRetry = lAuditEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lAuditEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lAuditEntity;
				break;
			case 3: // Email Data
				lEmailData = (EmailData) pMessage;
				lCurrentRetry = lEmailData.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lEmailData.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lEmailData;
				break;
			case 4: // Daemon Entity
				lDaemonEntity = (DaemonWFEntity) pMessage;
				lCurrentRetry = lDaemonEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lDaemonEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lDaemonEntity;
				break;
			// Unknown types keep isMessageDefer false, so they are always stored as failed
			// messages, with no retry count change.
			default:
				break;

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isMessageDefer = " + isMessageDefer);
			}

			if (!isMessageDefer) {
				persistFailedMessage(pConn, pMessageType, pMessage, pException);
			} else {
				persistDeferedMessage(pConn, pMessageType, pMessage, pException);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving persistMessage ");
			}

		} catch (OWFatalException e) {
			mLog.fatal(" OWFatalException in persistMessage " + e.getMessage());
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in persistMessage :", e);
			throw new OWFatalException("OW-99999");
		}

	}

	/**
	 * persistFailedMessage method serializes a not delivered message and its
	 * exception and stores them in OW_FAILED_MESSAGES, from where they are
	 * later retrieved and posted again
	 * 
	 * @param pConn -
	 *            Connection
	 * @param pMessageType -
	 *            an integer message type
	 * @param pMessage -
	 *            the message object
	 * @param pException -
	 *            the exception object
	 * @exception OWFatalException
	 */
	private void persistFailedMessage(Connection pConn, int pMessageType, Object pMessage, Object pException)
			throws OWFatalException {
		mLog.debug("inside persistFailedMessage");

		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		Timestamp lCurrentTS = null;
		int lBytesLength = 0;
		InputStream lMsgInputStream = null;
		InputStream lExpInputStream = null;
		try {
			// mAppSchema is prepended directly to the table name, so it must already carry its
			// separator, or be empty.
			lSql.append("INSERT INTO ").append(mAppSchema).append(
					"OW_FAILED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE, EXCEPTION)");
			// MESSAGE_ID comes from the ow_seq_msgid sequence, so each insert gets a fresh id;
			// nothing here depends on the message content.
			lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?, ?)");

			CalendarFactory lCalendarFactory = new CalendarFactory();
			// The timestamp is taken from the database via the connection, not from the JVM clock.
			// This keeps MESSAGE_DATE comparable with the cutoff computed in getFailedMessages.
			lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
			mLog.debug("query= " + lSql.toString());
			lps = pConn.prepareStatement(lSql.toString());
			lps.setInt(1, pMessageType);
			WFIOUtil lWFIOUtil = new WFIOUtil();

			byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
			lBytesLength = lMsgbytes.length;
			lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
			lps.setBinaryStream(2, lMsgInputStream, lBytesLength);
			lps.setTimestamp(3, lCurrentTS);

			// The exception object is serialized the same way as the message, so it must be
			// serializable by WFIOUtil. Otherwise the insert fails with WF-10001 or a bare
			// OWFatalException.
			byte[] lExceptionbytes = lWFIOUtil.convertObjectToBytes(pException);
			lBytesLength = lExceptionbytes.length;
			lExpInputStream = new ByteArrayInputStream(lExceptionbytes);
			lps.setBinaryStream(4, lExpInputStream, lExceptionbytes.length);

			lps.executeUpdate();

			mLog.debug("Leaving persistFailedMessage");
		} catch (IOException ie) {
			throw new OWFatalException();
		} catch (SQLException se) {
			mLog.fatal("Query :: " + lSql.toString());
			mLog.fatal("SQLException in persistFailedMessage ", se);
			throw new OWFatalException("OW-10002");

		} catch (Exception e) {
			mLog.fatal("Exception in persistFailedMessage ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			// Each close is guarded on its own, so a failure closing one resource does not skip
			// closing the others.
			try {
				if (lps != null) {
					lps.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			try {
				if (lMsgInputStream != null)
					lMsgInputStream.close();
			} catch (Exception e) {

			}
			lMsgInputStream = null;
			try {
				if (lExpInputStream != null)
					lExpInputStream.close();
			} catch (Exception e) {

			}
			lExpInputStream = null;
		}

	}

	/**
	 * reads the failed messages of a type that are older than the redelivery
	 * period, deletes them from OW_FAILED_MESSAGES and returns them
	 * 
	 * @param pConn
	 *            -Connection
	 * @param pMessageType -
	 *            messagetype to identify the records
	 * @return the deserialized message objects
	 * @exception OWFatalException
	 */
	public ArrayList getFailedMessages(Connection pConn, int pMessageType) throws OWFatalException {

		mLog.debug("inside getFailedMessage: pMessageType = " + pMessageType);
		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lResultSet = null;
		ArrayList lMessageObjList = new ArrayList();
		ArrayList lMessageIdList = new ArrayList();
		int lSucess = 0;
		Timestamp lCurrentTS = null;
		long lCurrentTime = 0;
		long lReDeleveryTime = 0;
		Timestamp lReDeleveryTS = null;
		int lBytesLength = 0;
		Blob lMessageBlob = null;
		byte[] lMessageByte = null;
		Object lMsgObject = null;
		int lReDeliveryPeriod = 0;
		try {

			// REDELIVERY_PERIOD is in minutes. The product period * 60 * 1000 is computed in int,
			// so it stays correct only for periods up to 35791 minutes.
			lReDeliveryPeriod = Integer.parseInt(PropertiesReader.getProperty("REDELIVERY_PERIOD"));
			// The batch size is passed to setMaxRows. Under JDBC, 0 means no limit, so 0 returns
			// every eligible row.
			int lReDeliveryBatchSize = Integer.parseInt(PropertiesReader.getProperty("REDELIVERY_BATCH_SIZE"));

			lSql.append("SELECT MESSAGE_ID,MESSAGE from ").append(mAppSchema).append(
					"OW_FAILED_MESSAGES where MESSAGE_TYPE = ? AND MESSAGE_DATE < ? FOR UPDATE");

			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
			lCurrentTime = lCurrentTS.getTime();
			// For example, with a period of 15, the cutoff is 900000 ms before the database time.
			// Only rows strictly older than that are returned.
			lReDeleveryTime = lCurrentTime - lReDeliveryPeriod * 60 * 1000;
			lReDeleveryTS = new Timestamp(lReDeleveryTime);
			mLog.debug("query= " + lSql.toString());
			lps = pConn.prepareStatement(lSql.toString());

			lps.setMaxRows(lReDeliveryBatchSize);
			lps.setInt(1, pMessageType);
			lps.setTimestamp(2, lReDeleveryTS);
			lResultSet = lps.executeQuery();

			while (lResultSet.next()) {
				lMessageBlob = lResultSet.getBlob(2);
				// Blob offsets start at 1. The int cast limits a single message to
				// Integer.MAX_VALUE bytes.
				lMessageByte = lMessageBlob.getBytes(1, (int) lMessageBlob.length());
				WFIOUtil lWFIOUtil = new WFIOUtil();
				lMsgObject = WFIOUtil.convertBytesToObject(lMessageByte);
				lMessageObjList.add(lMsgObject);
				// Ids are collected in step with the objects, so the delete below removes exactly
				// the rows that were returned.
				lMessageIdList.add(new Long(lResultSet.getLong(1)));
			}
			// An empty result issues no delete. The rows are removed as soon as they are read, so
			// if the caller's redelivery then fails, the message must be persisted again through
			// persistMessage.
			if (lMessageIdList != null && lMessageIdList.size() > 0) {
				deleteFailedMessages(pConn, lMessageIdList);
			}
			return lMessageObjList;
		} catch (OWFatalException se) {
			mLog.fatal("Exception In getFailedMessages");
			throw new OWFatalException("OW-0043");
		} catch (SQLException se) {
			mLog.fatal("SQLException: ", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Exception: ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception: ", e);
			}
		}

	}

	/**
	 * persistDeferedMessage method serializes a message that has reached the
	 * maximum retry count and stores it with its exception in
	 * OW_DEFERED_MESSAGES
	 * 
	 * @exception OWFatalException
	 */
	private void persistDeferedMessage(Connection pConn, int pMessageType, Object pMessage, Object pException)
			throws OWFatalException {

		// This method writes the same columns as persistFailedMessage, but into
		// OW_DEFERED_MESSAGES. Its log text names persistFailedMessage.
		mLog.debug("inside persistFailedMessage");

		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		int lSucess = 0;
		Timestamp lCurrentTS = null;
		int lBytesLength = 0;
		InputStream lMsgInputStream = null;
		InputStream lExpInputStream = null;

		try {
			lSql.append("INSERT INTO ").append(mAppSchema).append(
					"OW_DEFERED_MESSAGES (MESSAGE_ID,MESSAGE_TYPE, MESSAGE, MESSAGE_DATE, EXCEPTION)");
			// This uses the same ow_seq_msgid sequence as the failed table, so ids are unique
			// across both tables.
			lSql.append("  VALUES (ow_seq_msgid.NEXTVAL,?, ?, ?, ?)");

			CalendarFactory lCalendarFactory = new CalendarFactory();
			lCurrentTS = lCalendarFactory.getCalendar().getDateTime(pConn);
			mLog.debug("query= " + lSql.toString());
			lps = pConn.prepareStatement(lSql.toString());
			lps.setInt(1, pMessageType);
			WFIOUtil lWFIOUtil = new WFIOUtil();

			byte[] lMsgbytes = lWFIOUtil.convertObjectToBytes(pMessage);
			lBytesLength = lMsgbytes.length;
			lMsgInputStream = new ByteArrayInputStream(lMsgbytes);
			lps.setBinaryStream(2, lMsgInputStream, lBytesLength);
			lps.setTimestamp(3, lCurrentTS);

			byte[] lExceptionbytes = lWFIOUtil.convertObjectToBytes(pException);
			lBytesLength = lExceptionbytes.length;
			lExpInputStream = new ByteArrayInputStream(lExceptionbytes);
			lps.setBinaryStream(4, lExpInputStream, lExceptionbytes.length);

			lps.executeUpdate();

			mLog.debug("Leaving persistFailedMessage");
		} catch (IOException ie) {
			throw new OWFatalException();
		} catch (SQLException se) {
			mLog.fatal("Query :: " + lSql.toString());
			mLog.fatal("SQLException in persistFailedMessage ", se);
			throw new OWFatalException("OW-10002");

		} catch (Exception e) {
			mLog.fatal("Exception in persistFailedMessage ", e);
			throw new OWFatalException("WF-10001");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
			try {
				if (lMsgInputStream != null)
					lMsgInputStream.close();
			} catch (Exception e) {

			}
			lMsgInputStream = null;
			try {
				if (lExpInputStream != null)
					lExpInputStream.close();
			} catch (Exception e) {

			}
			lExpInputStream = null;
		}
	}

	/**
	 * deleteFailedMessages deletes the given message ids from
	 * OW_FAILED_MESSAGES after they have been read for redelivery.
	 * 
	 * @exception OWFatalException
	 */
	private void deleteFailedMessages(Connection pConn, ArrayList pFailedMessagesList) throws OWFatalException {
		mLog.debug(" pFailedMessagesList = " + pFailedMessagesList + " pFailedMessagesList.size() = "
				+ pFailedMessagesList.size());

		StringBuffer lSql = new StringBuffer();
		PreparedStatement lps = null;
		ResultSet lResultSet = null;
		int lSize = 0;
		try {
			// The table name is lower case here. It resolves to the same table only where the
			// database treats unquoted names case-insensitively.
			lSql.append("DELETE  FROM ").append(mAppSchema).append("ow_failed_messages");
			lSql.append(" WHERE message_id = ?");
			lps = pConn.prepareStatement(lSql.toString());
			lSize = pFailedMessagesList.size();
			// Every element must be a Long, as built in getFailedMessages. Any other type raises
			// ClassCastException, which is rethrown as OW-99999.
			for (int i = 0; i < lSize; i++) {
				long lMessageId = ((Long) pFailedMessagesList.get(i)).longValue();
				lps.setLong(1, lMessageId);
				lps.addBatch();
			}
			// executeBatch is skipped for an empty list, since there is nothing to delete.
			if (lSize > 0)
				lps.executeBatch();

		} catch (SQLException sqle) {
			mLog.fatal("SQLException : ", sqle);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Exception: ", e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lps != null) {
					lps.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception : ", e);
			}
		}
	}

	/**
	 * getAppMethodXMLDetails returns the App Method Details from the XML file
	 * 
	 * @param pConn-Connection
	 * @param pAppId -application
	 *            id
	 * @return An Hashtable containing XML App Methods Details
	 * @exception OWFatalException
	 */

	private Hashtable getAppMethodXMLDetails(Connection pConn, int pAppId) throws OWFatalException {
		Hashtable lRet = null;
		ApplicationReader lAppR = null;
		Application_Store lAppStore = null;
		Integer lIntAppId = null;
		try {
			// The application label looked up by id becomes the name passed to ApplicationReader,
			// so the id must map to a label.
			lAppStore = new Application_Store();
			lAppStore.setConnection(pConn);
			String lAppName = lAppStore.getApplicationLabel(pAppId);
			lAppR = new ApplicationReader(lAppName);
			lRet = lAppR.getInitInitializer();
		} catch (OWFatalException owfe) {
			throw owfe;
		} catch (Exception ex) {
			mLog
					.fatal("Error in Method XML file for AppId " + pAppId + " ",
							ex);
			throw new OWFatalException("Error in Method XML file for AppId " + pAppId + "");
		}
		return lRet;

	}

	/**
	 * persistMessage method persists not delivered messages in the database.The
	 * types of message are Client_Entity, AuditInfo_Entity, EmailData and
	 * DaemonWFEntity. Until the maximum retry count is reached they are
	 * serialized and stored as failed messages, otherwise as deferred messages
	 * 
	 * @param pConn -
	 *            Connection
	 * @param pMessageType -
	 *            an integer message type
	 * @param pMessage -
	 *            the message object
	 * @exception OWFatalException
	 */
	public void persistMessage(Connection pConn, int pMessageType, Object pMessage) throws OWFatalException {

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside persistMessage pMessageType = " + pMessageType);
		}
		Client_Entity lClientEntity = null;
		AuditInfo_Entity lAuditEntity = null;
		EmailData lEmailData = null;
		DaemonWFEntity lDaemonEntity = null;
		int lCurrentRetry = 0;
		int lMaxRetry = 0;
		boolean isMessageDefer = false;

		try {

			// This follows the same rule as above: a missing or non-numeric MAX_RETRY_COUNT ends
			// as OW-99999.
			lMaxRetry = Integer.parseInt(PropertiesReader
					.getProperty("MAX_RETRY_COUNT"));

			// As above, the retry count is raised in place on the caller's object, and unknown
			// types always go to the failed path.
			switch (pMessageType) {
			case 1: // client response
				lClientEntity = (Client_Entity) pMessage;
				lCurrentRetry = lClientEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lClientEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lClientEntity;
				break;
			case 2: // Audit Info
				lAuditEntity = (AuditInfo_Entity) pMessage;
				lCurrentRetry = lAuditEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lAuditEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lAuditEntity;
				break;
			case 3: // Email Data
				lEmailData = (EmailData) pMessage;
				lCurrentRetry = lEmailData.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lEmailData.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lEmailData;
				break;
			case 4: // Daemon Entity
				lDaemonEntity = (DaemonWFEntity) pMessage;
				lCurrentRetry = lDaemonEntity.getRetryCount();
				if (lCurrentRetry < lMaxRetry) {
					lCurrentRetry++;
					lDaemonEntity.setRetryCount(lCurrentRetry);
				} else {
					isMessageDefer = true;
				}
				pMessage = lDaemonEntity;
				break;
			default:
				break;

			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("isMessageDefer = " + isMessageDefer);
			}

			if (!isMessageDefer) {
				persistFailedMessage(pConn, pMessageType, pMessage);
			} else {
				persistDeferedMessage(pConn, pMessageType, pMessage);
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving persistMessage ");
			}

		} catch (OWFatalException e) {
			mLog.fatal(" OWFatalException in persistMessage " + e.getMessage());
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in persistMessage :", e);
			throw new OWFatalException("OW-99999");
		}

	}

}
