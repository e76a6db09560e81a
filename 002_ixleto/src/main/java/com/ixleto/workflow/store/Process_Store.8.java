package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.Process_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Persists process definitions staged in OW_PROCESS_WORK (keyed by REQID) into OW_PROCESS (keyed
 * by PROCESSID and VERSION). STATE 0 marks the active version and STATE 1 a version that is
 * inactive or being modified.
 */
public class Process_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger.getInstance(Process_Store.class
			.getName());

	/**
	 * Copies the staged row for the entity's REQID into OW_PROCESS as a new row with STATE 0 and
	 * SRNO 0, stamping the checker and the transaction time. The caller must already have moved
	 * the previous active version to STATE 1, otherwise the process ends up with two rows in STATE
	 * 0.
	 */
	protected void insertModifiedRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		int lInsertCount = 0;
		int lProcessID = lProcessEntity.getProcessId();
		int lSrNo = 0;

		if (mLog.isDebugEnabled())
			mLog
					.debug("Inside store insertRecord lProcessEntity:"
							+ lProcessEntity.toString());
		try {
			if (mLog.isDebugEnabled())
				mLog.debug("lProcessID: " + lProcessID);

			// insert into process table
			StringBuffer lStrBuff = new StringBuffer();

			lStrBuff.append("INSERT INTO ");
			lStrBuff.append("OW_PROCESS (PROCESSID,APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,CHECKERID,CHECKERDATE,SRNO)");

			// The parameter order is PROCESSID, STATE, CHECKERID, CHECKERDATE, SRNO, then REQID in
			// the WHERE clause. The setters below must stay in this order if columns are added or
			// moved.
			lStrBuff.append("SELECT ? ");
			lStrBuff.append(",APPLICATIONID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,");
			lStrBuff.append("?,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,?,");
			lStrBuff.append("?");
			lStrBuff.append(", ?");
			lStrBuff.append(" FROM ");
			lStrBuff.append("OW_PROCESS_WORK WHERE REQID=?");

			lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());

			lPrepareStatement.setInt(1, lProcessID);
			// A new row always starts as the active version (STATE 0).
			lPrepareStatement.setInt(2, 0);
			
			lPrepareStatement.setString(3, lProcessEntity.getCheckerID());
			
			lPrepareStatement.setTimestamp(4, getTransactionTime());
			lPrepareStatement.setInt(5, lSrNo);
			lPrepareStatement.setInt(6, lProcessEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query in insertRecord :" + lStrBuff.toString());
			lInsertCount = lPrepareStatement.executeUpdate();

			// Zero rows means no staged row exists for this REQID. More than one row means REQID
			// is duplicated in the work table. Either way the insert is rejected.
			if (lInsertCount != 1) {
				mLog.fatal("Record can not be inserted into OW_PROCESS");
				throw new OWException("WF-20008");
			}
			
			
			lProcessEntity.setProcessId(lProcessID);
			// This runs only after the OW_PROCESS row exists, so the process record it writes sees
			// the same process id.
			insertWFProcess(pConn, lProcessEntity, "Update");

			lProcessEntity.setSrNo(lSrNo);
			lProcessEntity.setProcessId(lProcessID);
			setMultiLingualData(lProcessEntity);
		} catch (SQLException e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		} catch (OWFatalException ofe) {
			throw ofe;
		} catch (Exception e) {
			mLog.fatal("Exception in insertRecord", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}// end insertModifiedRecord

	/**
	 * This method is for the update operation
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */

	@Override
	protected void updateRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		String lCheckerId = pEntity.getCheckerID();
		HashMap lLocaleMap = new HashMap();
		lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
				pEntity);
		int lUpdateCount = 0;

		// check if version exists in process table
		if (!isVersionExists(pConn, lProcessEntity)) {
			// update state in process table to 1
			updateState(pConn, lProcessEntity);
			insertModifiedRecord(pConn, lProcessEntity);

		}

		if (mLog.isDebugEnabled())
			mLog
					.debug("Inside store updateRecord lProcessEntity:"
							+ lProcessEntity.toString());

		try {

			// update
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ");
			lSqlQuery
					.append("OW_PROCESS SET PROCESSDESCRIPTION=?");
			lSqlQuery.append(",BLOBID=?");
			lSqlQuery.append(",LOCALE=?");
			lSqlQuery.append(",MAKERID=?");
			lSqlQuery.append(",MAKERDATE=?");
			lSqlQuery.append(",CHECKERID=?");
			// CHECKERDATE is set by the database clock here, whereas insertModifiedRecord binds
			// the transaction time.
			lSqlQuery.append(",CHECKERDATE=sysdate");
			// The XML column is reset to an empty CLOB. insertClobData then writes the actual XML,
			// so the UPDATE must run before that call.
			lSqlQuery.append(",XML=empty_clob()");
			lSqlQuery.append(" WHERE PROCESSID=?");
			lSqlQuery.append(" AND VERSION=?");
			if (mLog.isDebugEnabled())
				mLog
						.debug("Inside store updateRecord lSqlQuery:"
								+ lSqlQuery.toString());

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setString(1, lProcessEntity.getProcessDesc());
			lPrepareStatement.setInt(2, lProcessEntity.getBlobId());
			lPrepareStatement.setString(3, lProcessEntity.getLocale());
			lPrepareStatement.setString(4, lProcessEntity.getMakerID());
			lPrepareStatement.setDate(5, lProcessEntity.getMakerDate());
			lPrepareStatement.setString(6, lCheckerId);
			lPrepareStatement.setInt(7, lProcessEntity.getProcessId());
			lPrepareStatement.setString(8, lProcessEntity.getVersion());
			lUpdateCount = lPrepareStatement.executeUpdate();
			// The row is matched on PROCESSID and VERSION only. A count other than 1 means the
			// version row is missing or duplicated.
			if (lUpdateCount != 1) {
				mLog.fatal("Unable to update OW_PROCESS");
				throw new OWException("WF-20009");
			}

			insertClobData(false, 0, lProcessEntity.getProcessId(),
					lProcessEntity.getVersion(), lProcessEntity.getProcessXML(),
					pConn);
			insertWFProcess(pConn, lProcessEntity, "Update");

		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			throw owe;
		}

		catch (OWFatalException owe) {
			mLog.fatal("Unable to update process" + owe);
			throw owe;

		} catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}// end updateRecord

	/**
	 * This method is for the deletion operation
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */

	@Override
	protected void deleteRecord(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPreparedStatement = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		ResultSet lRst = null;
		int lDeleteCount = 0;
		int lProcessID = 0;
		int lState = 0;
		String lVersion = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store deleteRecord");

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append("PROCESSID,VERSION ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessEntity.getReqID());
			lRst = lPreparedStatement.executeQuery();
			// If no staged row exists, lProcessID stays 0 and lVersion stays empty. The state
			// lookup below then finds nothing.
			if (lRst.next()) {
				lProcessID = lRst.getInt(1);
				lVersion = lRst.getString(2);
			}
			// The previous ResultSet and statement are replaced without being closed. Only the
			// last pair is closed in the finally block.
			lRst = null;
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery.append(" STATE ");

			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS");
			lSqlQuery.append(" WHERE PROCESSID= ?");
			lSqlQuery.append(" AND VERSION=?");

			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessID);
			lPreparedStatement.setString(2, lVersion);
			lRst = lPreparedStatement.executeQuery();
			if (lRst.next()) {
				lState = lRst.getInt(1);
			}

			// lState defaults to 0 when no OW_PROCESS row matches, so a missing row is reported as
			// an active process (WF-20010) and not as "not found".
			if (lState == 0) {
				mLog.fatal("Active process can not be deleted");
				throw new OWException("WF-20010");
			}
			// process entry
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("DELETE ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS");
			lSqlQuery.append(" WHERE PROCESSID = ?");
			lSqlQuery.append(" AND VERSION = ?");
			lSqlQuery.append(" AND STATE=?");

			if (mLog.isDebugEnabled())
				mLog.debug("Query in delete Record:" + lSqlQuery.toString());
			lPreparedStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1, lProcessID);
			lPreparedStatement.setString(2, lVersion);
			// Binding STATE 1 repeats the active-row guard inside the DELETE itself.
			lPreparedStatement.setInt(3, 1);
			lDeleteCount = lPreparedStatement.executeUpdate();

			if (lDeleteCount != 1) {
				mLog.fatal("Can not be deleted from OW_PROCESS");
				throw new OWException("WF-20007");
			}

		} catch (SQLException e) {
			mLog.fatal("Exception in deleting data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch (OWException owe) {
			mLog.fatal("Unable to delete process", owe);
			throw owe;
		}

		catch (Exception e) {
			mLog.fatal("Exception in deleting data From database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;

		}

		finally {
			// closing statement & result set
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}

	}// end deleteRecord

	/**
	 * Fills the given entity in place from OW_PROCESS_WORK for its REQID and returns that same
	 * object. Throws WF-30014 when no staged row exists, so callers may rely on the returned
	 * fields being populated.
	 */
	@Override
	protected IEntity getDataFromRequestTable(Connection pConn, IEntity pEntity)
			throws OWException, OWFatalException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store getDataFromRequestTable");

		try {

			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ");
			lSqlQuery
					.append(" APPLICATIONID,PROCESSID,PROCESSCODE,PROCESSLABEL,PROCESSDESCRIPTION,VERSION,STATE,BLOBID,XML,LOCALE,MAKERID,MAKERDATE,ACTION ");
			lSqlQuery.append(" FROM ");
			lSqlQuery.append("OW_PROCESS_WORK");
			lSqlQuery.append(" WHERE REQID= ?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, lProcessEntity.getReqID());

			if (mLog.isDebugEnabled())
				mLog.debug("Query Inside store getDataFromRequestTable :"
						+ lSqlQuery.toString());

			lRst = lPrepareStatement.executeQuery();

			if (lRst.next()) {
				lProcessEntity.setApplicationId(lRst.getInt("APPLICATIONID"));
				lProcessEntity.setProcessId(lRst.getInt("PROCESSID"));
				lProcessEntity.setProcessCode(lRst.getString("PROCESSCODE"));
				lProcessEntity.setProcessLabel(lRst.getString("PROCESSLABEL"));
				lProcessEntity.setProcessDesc(lRst
						.getString("PROCESSDESCRIPTION"));
				lProcessEntity.setVersion(lRst.getString("VERSION"));
				lProcessEntity.setState(lRst.getInt("STATE"));
				lProcessEntity.setBlobId(lRst.getInt("BLOBID"));
				Clob cXml = lRst.getClob("XML");
				// ClobToString is defined in Base_Store. The XML is copied out here because the
				// ResultSet is closed in the finally block.
				lProcessEntity.setProcessXML(ClobToString(cXml));
				lProcessEntity.setLocale(lRst.getString("LOCALE"));
				lProcessEntity.setMakerID(lRst.getString("MAKERID"));
				lProcessEntity.setMakerDate(lRst.getDate("MAKERDATE"));
				lProcessEntity.setAction(lRst.getString("ACTION"));
			} else {
				mLog.fatal("No Record found ");
				throw new OWException("WF-30014");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (OWException owe) {
			mLog.fatal("No record present");
			throw owe;
		} catch (Exception e) {
			mLog.fatal("Exception in fetching data from database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}
				if (lRst != null) {
					lRst.close();
				}

			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}
		return lProcessEntity;

	}// end getDataFromRequestTable

	/**
	 * This method is for populating the application label of the process
	 * entity
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWFatalException
	 */
	private void populateLabels(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		Process_Store lProcessStore = new Process_Store();
		Application_Store lAppStore = new Application_Store();
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			int lAppId = lProcessEntity.getApplicationId();
			if (mLog.isDebugEnabled())
				mLog.debug("Entering populateLabels");
			if (lAppId == 0) {
				lProcessStore.setConnection(pConn);
				lAppId = lProcessStore.getApplicationId(lProcessEntity
						.getProcessId());
			}
			lAppStore.setConnection(pConn);
			lProcessEntity.setApplicationLabel(lAppStore
					.getApplicationLabel(lAppId));
		} catch (OWFatalException OWE) {
			throw OWE;
		} catch (Exception e) {
			mLog.fatal("Fatal Error in populateLabels", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			throw owfe;
		}
	}

	/**
	 * This method is for checking version
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWFatalException
	 * @return boolean
	 */

	private final boolean isVersionExists(Connection pConn, IEntity pEntity)
			throws OWFatalException {

		StringBuffer lStringBuffer = null;
		PreparedStatement lPreparedStatement = null;
		boolean exists = false;
		ResultSet lResultSet = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		try {
			if (mLog.isDebugEnabled())
				mLog
						.debug("Inside versionExists, pProcessObject= "
								+ lProcessEntity.toString());
			lStringBuffer = new StringBuffer();
			lStringBuffer.append(" Select VERSION from OW_PROCESS ");
			lStringBuffer.append(" Where PROCESSID = ? and VERSION = ? ");
			lStringBuffer.append(" and APPLICATIONID = ?");
			if (mLog.isDebugEnabled())
				mLog.debug("Query= " + lStringBuffer.toString());
			lPreparedStatement = pConn.prepareStatement(lStringBuffer
					.toString());
			lPreparedStatement.setInt(1, lProcessEntity.getProcessId());
			lPreparedStatement.setString(2, lProcessEntity.getVersion());
			lPreparedStatement.setInt(3, lProcessEntity.getApplicationId());
			lResultSet = lPreparedStatement.executeQuery();
			if (lResultSet.next()) {
				exists = true;
			}
		} catch (SQLException se) {
			mLog.fatal("SQLException Error in versionExists :", se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("Error in versionExists :", e);
			throw new OWFatalException("OW-99999");
		}

		finally {
			try {
				if (lResultSet != null)
					lResultSet.close();
			} catch (Exception e) {
				mLog.fatal("buildProcessCache " + "ERROR while closing the ResultSet", e);
			}
			try {
				if (lPreparedStatement != null)
					lPreparedStatement.close();
			} catch (Exception e) {
				mLog.fatal("Error in versionExists:closing the preparedStatement", e);
			}
		}
		return exists;
	}

	/**
	 * This method is for setting the state of the active process version to 1
	 * 
	 * @param Connection
	 *            pConn
	 * @param IEntity
	 *            pEntity
	 * @exception OWException,OWFatalException
	 */

	private void updateState(Connection pConn, IEntity pEntity)
			throws OWFatalException, OWException {

		PreparedStatement lPrepareStatement = null;
		ResultSet lRst = null;
		Process_Entity lProcessEntity = (Process_Entity) pEntity;
		// Reloads the staged data, so the process id used below comes from OW_PROCESS_WORK and not
		// from the caller's entity.
		lProcessEntity = (Process_Entity) getDataFromRequestTable(pConn,
				pEntity);
		int lUpdateCount = 0;
		String lVersion = "";

		if (mLog.isDebugEnabled())
			mLog.debug("Inside store updateState lProcessEntity:"
					+ lProcessEntity.toString());

		try {

			// get active version
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT VERSION FROM ");
			lSqlQuery.append("OW_PROCESS");
			lSqlQuery.append(" WHERE PROCESSID=?");
			lSqlQuery.append(" AND STATE=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());

			lPrepareStatement.setInt(1, lProcessEntity.getProcessId());
			lPrepareStatement.setInt(2, 0);
			lRst = lPrepareStatement.executeQuery();
			if (lRst.next()) {
				lVersion = lRst.getString(1);
				if (mLog.isDebugEnabled())
					mLog.debug("Inside store updateState lVersion:" + lVersion);
			} else {
				mLog.fatal("Unable to get active version of process");
				throw new OWException("WF-20011");
			}

			// update active version for modification
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("UPDATE ");
			lSqlQuery.append("OW_PROCESS SET STATE=?");
			// The SQL fragments are joined with no leading spaces, so the statement text reads
			// "?WHERE" and "?AND". Keep the placeholder order STATE, PROCESSID, VERSION in step
			// with the setters below.
			lSqlQuery.append("WHERE PROCESSID=?");
			lSqlQuery.append("AND VERSION=?");

			lPrepareStatement = pConn.prepareStatement(lSqlQuery.toString());
			lPrepareStatement.setInt(1, 1);
			lPrepareStatement.setInt(2, lProcessEntity.getProcessId());
			lPrepareStatement.setString(3, lVersion);
			if (mLog.isDebugEnabled())
				mLog.debug("Inside store updateState lSqlQuery "
						+ lSqlQuery.toString());
			lUpdateCount = lPrepareStatement.executeUpdate();
			if (lUpdateCount != 1) {
				mLog.fatal("Unable to update OW_PROCESS");
				throw new OWException("WF-20009");
			}
		} catch (SQLException e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		}

		catch (OWException owe) {
			mLog.fatal("Unable to delete process", owe);
			throw owe;
		}

		catch (Exception e) {
			mLog.fatal("Exception in updating data in database", e);
			OWFatalException owfe = new OWFatalException("WF-10001");
			owfe.initCause(e);
			throw owfe;
		}

		finally {
			// closing statement & result set
			try {
				if (lPrepareStatement != null) {
					lPrepareStatement.close();
				}

				if (lRst != null) {
					lRst.close();
				}
			} catch (Exception e) {
				mLog.fatal("Exception in finally", e);
			}

		}

	}// end updateState
}
