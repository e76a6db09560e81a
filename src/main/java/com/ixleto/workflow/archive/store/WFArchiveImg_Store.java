/*
 * Archives one work item's document-image records by copying rows from five tables into their
 * _HIST counterparts and then deleting the originals. archiveImgTable drives the run:
 * getAbstactIds turns the work item into ABSTRACT_IDs via TB_DOCUMENT_DATA, and getSEQValue draws
 * one archive id for the whole run. TB_DOC_INFO rows then yield image ids, which select the scan,
 * image and annotation rows, while the abstract ids select TB_ABSTRACTIDS. delImgTable deletes
 * with the same two id lists and then hands the abstract ids to WFIDBArchival. Both lists travel
 * between steps as comma-separated strings spliced into IN clauses, with "0" standing in when a
 * list is empty.
 */
package com.ixleto.workflow.archive.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.archive.idb.WFIDBArchival;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class WFArchiveImg_Store {
	// Logger
	private static WFLogger mLog = WFLogger
			.getInstance(WFArchiveImg_Store.class.getName());
	/**
	 * Read when an instance is constructed and concatenated directly before each table name, so it
	 * must carry its own separator, e.g. "WF." gives "WF.TB_IMAGE"; the sequence query in
	 * getSEQValue gets no prefix.
	 */
	private String mWFSchema = PropertiesReader
			.getProperty("WFSchemaName");
	/**
	 * Created in the constructor and used only by delImgTable, after all five deletes have run.
	 */
	private WFIDBArchival lWFIDBArchival = null;

	public WFArchiveImg_Store() {
		lWFIDBArchival = new WFIDBArchival();
	}

	/**
	 * Copies the document, scan, image, annotation and abstract records of
	 * the work item into their history tables and then deletes the
	 * originals.
	 */
	public boolean archiveImgTable(Connection pConn, BigDecimal pWorkItemId)
			throws SQLException, OWException, OWFatalException, Exception {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside archiveImgTable");
		}
		String lAbsIds = null;
		Integer lIntObj = null;
		int lAbsValue = 0;
		int imageId = 0;
		String lStrImgIds = "";
		String lstrDate = "";
		// Despite its name this is the return value: it keeps its initial true when delImgTable
		// returns false (its normal result), and becomes false when delImgTable returns true or a
		// close in the finally block fails; the catch blocks also clear it, but they then throw.
		boolean error = true;

		StringBuffer arcTB_DOC_INFO = new StringBuffer();
		StringBuffer selTB_DOC_INFO = new StringBuffer();

		StringBuffer arcTB_SCAN_INFO = new StringBuffer();
		StringBuffer selTB_SCAN_INFO = new StringBuffer();

		StringBuffer arcTB_IMAGE = new StringBuffer();
		StringBuffer selTB_IMAGE = new StringBuffer();

		StringBuffer arcTB_ANNOTATION = new StringBuffer();
		StringBuffer selTB_ANNOTATION = new StringBuffer();

		StringBuffer selTB_ABSTRACTIDS = new StringBuffer();
		StringBuffer arcTB_ABSTRACTIDS_HIST = new StringBuffer();

		PreparedStatement lpstTB_DOC_INFO = null;
		PreparedStatement lpstTB_DOC_HIST = null;
		PreparedStatement lpstTB_SCAN_INFO = null;
		PreparedStatement lpstTB_SCAN_HIST = null;
		PreparedStatement lpstTB_IMAGE = null;
		PreparedStatement lpstTB_IMAGE_HIST = null;
		PreparedStatement lpstTB_ANNOTATION = null;
		PreparedStatement lpstTB_ANNOTATION_HIST = null;
		PreparedStatement lpstTB_ABSTRACTIDS = null;
		PreparedStatement lpstTB_ABSTRACTIDS_HIST = null;

		ResultSet lrsTB_DOC_INFO = null;
		ResultSet lrsTB_SCAN_INFO = null;
		ResultSet lrsTB_IMAGE = null;
		ResultSet lrsTB_ANNOTATION = null;
		ResultSet lrsTB_ABSTRACTIDS = null;

		lAbsIds = getAbstactIds(pConn, pWorkItemId);
		// getAbstactIds returns null only after logging a failure, so a failed lookup ends the run
		// before any row is copied or deleted.
		if (lAbsIds == null) {
			throw new SQLException("Abstract ids could not be read for work item " + pWorkItemId);
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("lAbsIds =" + lAbsIds);
		}
		// An empty lookup already arrives as "0"; keeping one element means the text becomes "IN(0
		// )", which parses, whereas "IN( )" would not.
		if ((lAbsIds == null) || ("".equals(lAbsIds))
				|| ("0".equals(lAbsIds))) {
			lAbsIds = "0";
		}
		if (mLog.isDebugEnabled()) {
			mLog.debug("lAbsIds =" + lAbsIds);
		}

		// SQL QUERY TO SELECT RECORDS FROM TB_DOC_INFO TABLE
		selTB_DOC_INFO
				.append("SELECT CATEGORYID, IMAGEID, PAGENO, REF_ID, ABSTRACT_ID,");
		selTB_DOC_INFO.append("LOGICAL_ORDER, DOC_REF, MAKERID, MAKERDATE ");
		// The ids are spliced into the text because one placeholder cannot stand for a list of
		// variable length; they were built from getInt values, so they hold only integers and
		// commas.
		selTB_DOC_INFO.append("FROM " + mWFSchema
				+ "TB_DOC_INFO WHERE ABSTRACT_ID IN(").append(lAbsIds);
		selTB_DOC_INFO.append(" )");

		// SQL QUERY TO INSERTING RECORDS INTO TB_DOC_INFO_HIST
		arcTB_DOC_INFO.append("INSERT INTO " + mWFSchema
				+ "TB_DOC_INFO_HIST(CATEGORYID, IMAGEID, PAGENO, REF_ID, ");
		arcTB_DOC_INFO.append("ABSTRACT_ID, LOGICAL_ORDER, DOC_REF, ");
		arcTB_DOC_INFO
				.append("MAKERID, MAKERDATE, ARCHIVEID, ARCHIVEDATE, OPERATION) ");
		// Eleven placeholders: ARCHIVEDATE takes the database's sysdate, so index 10 binds
		// ARCHIVEID and 11 binds OPERATION.
		arcTB_DOC_INFO.append("VALUES(?,?,?,?,?,");
		arcTB_DOC_INFO.append("?,?,?,?,?,sysdate,?)");

		// SQL QUERY TO INSERTING RECORDS INTO TB_SCAN_INFO_HIST
		arcTB_SCAN_INFO.append("INSERT INTO " + mWFSchema
				+ "TB_SCAN_INFO_HIST(IMAGEID, SCAN_INFO, SCANID, ");
		arcTB_SCAN_INFO
				.append("SCANDATE, ARCHIVEID, ARCHIVEDATE, OPERATION) ");
		// Six placeholders: index 5 binds ARCHIVEID and 6 binds OPERATION, since sysdate fills
		// ARCHIVEDATE.
		arcTB_SCAN_INFO.append("VALUES(?,?,?,");
		arcTB_SCAN_INFO.append("?,?,sysdate,?)");

		// SQL QUERY TO INSERTING RECORDS INTO TB_IMAGE_HIST
		arcTB_IMAGE
				.append("INSERT INTO "
						+ mWFSchema
						+ "TB_IMAGE_HIST(IMAGEID, IMAGENAME, IMAGESERVERID, FILEEXTN, ");
		arcTB_IMAGE
				.append("CRC, TOIS_DATE, TOIDB_DATE, MAKERID, MAKERDATE, LOCATIONID, ");
		arcTB_IMAGE
				.append("PROCESSED, IDB_ID, FILESIZE, TOTALPAGES, ARCHIVEID, ARCHIVEDATE, ");
		arcTB_IMAGE.append("OPERATION, OPERATION_FLAG, OPERATION_DATE) ");
		// Seventeen placeholders: sysdate fills ARCHIVEDATE and OPERATION_DATE, so index 15 binds
		// ARCHIVEID, 16 OPERATION and 17 OPERATION_FLAG.
		arcTB_IMAGE.append("VALUES(?,?,?,?,?,?,");
		arcTB_IMAGE.append("?,?,?,?,?,?,");
		arcTB_IMAGE.append("?,?,?,sysdate,?,?,sysdate)");

		// SQL QUERY TO INSERTING RECORDS INTO TB_ANNOTATION_HIST
		arcTB_ANNOTATION
				.append("INSERT INTO "
						+ mWFSchema
						+ "TB_ANNOTATION_HIST(PAGE_NO, SEQ_NO, IMAGEID, MAKERID, MAKERDATE, ");
		arcTB_ANNOTATION
				.append("ANNOTATION, VER, ARCHIVEID, ARCHIVEDATE, OPERATION) ");
		// Nine placeholders: index 8 binds ARCHIVEID and 9 OPERATION.
		arcTB_ANNOTATION.append("VALUES(?,?,?,?,?,?,");
		arcTB_ANNOTATION.append("?,?,sysdate,?)");

		arcTB_ABSTRACTIDS_HIST
				.append("INSERT INTO "
						+ mWFSchema
						+ "TB_ABSTRACTIDS_HIST(ABSTRACT_ID, CRC, RECAT_VERSION, RECAT_FLAG, ");
		arcTB_ABSTRACTIDS_HIST
				.append("MAKERID, MAKERDATE, CHECKERID, CHECKERDATE, ARCHIVEID, ");
		arcTB_ABSTRACTIDS_HIST
				.append("ARCHIVEDATE, OPERATION, OPERATION_FLAG, OPERATION_DATE) ");
		// Eleven placeholders: index 9 binds ARCHIVEID, 10 OPERATION and 11 OPERATION_FLAG.
		arcTB_ABSTRACTIDS_HIST.append("VALUES(?,?,?,?,?,");
		arcTB_ABSTRACTIDS_HIST.append("?,?,?,?,sysdate,?,?,sysdate)");
		// No commit or rollback is issued here; every insert and delete runs on pConn, so whether
		// they persist together depends on how the caller manages that connection's transaction.
		try {

			if (mLog.isDebugEnabled()) {

				mLog.debug("lAbsIds :" + lAbsIds);
			}

			// /Create Statements
			lpstTB_DOC_INFO = pConn.prepareStatement(selTB_DOC_INFO
					.toString());
			// Each insert is prepared once and re-bound for every row; each loop sets all of its
			// parameters again, so no value carries over from the previous row.
			lpstTB_DOC_HIST = pConn.prepareStatement(arcTB_DOC_INFO
					.toString());
			lpstTB_SCAN_HIST = pConn.prepareStatement(arcTB_SCAN_INFO
					.toString());

			lpstTB_IMAGE_HIST = pConn.prepareStatement(arcTB_IMAGE.toString());
			lpstTB_ANNOTATION_HIST = pConn.prepareStatement(arcTB_ANNOTATION
					.toString());
			lpstTB_ABSTRACTIDS_HIST = pConn
					.prepareStatement(arcTB_ABSTRACTIDS_HIST.toString());

			// One sequence value is drawn per call and written as ARCHIVEID on every history row
			// of every table, which ties all rows archived in this run together. If the lookup
			// fails, the archive stops here.
			String seqVal = getSEQValue(pConn);
			if (seqVal == null) {
				throw new SQLException("Archive sequence value could not be read");
			}

			// This query must run first, because its IMAGEID values are the only source of
			// lStrImgIds for the later selects and deletes.
			lrsTB_DOC_INFO = lpstTB_DOC_INFO.executeQuery();
			while (lrsTB_DOC_INFO.next()) {
				// getInt yields 0 for a SQL NULL, so a null numeric column is written to history
				// as 0; the same holds for every getInt copy below.
				lpstTB_DOC_HIST.setInt(1, lrsTB_DOC_INFO.getInt("CATEGORYID"));
				imageId = lrsTB_DOC_INFO.getInt("IMAGEID");
				// A repeated image id is appended again, e.g. IMAGEID 11, 11, 12 gives
				// "11,11,12,"; an IN list treats the repeat as one match.
				lStrImgIds = lStrImgIds + imageId + ",";
				if (mLog.isDebugEnabled()) {
					mLog.debug("lStrImgIds =" + lStrImgIds);
				}

				lpstTB_DOC_HIST.setInt(2, imageId);
				lpstTB_DOC_HIST.setInt(3, lrsTB_DOC_INFO.getInt("PAGENO"));
				lpstTB_DOC_HIST.setString(4, lrsTB_DOC_INFO.getString("REF_ID"));
				lpstTB_DOC_HIST.setInt(5, lrsTB_DOC_INFO.getInt("ABSTRACT_ID"));

				lpstTB_DOC_HIST.setInt(6,
						lrsTB_DOC_INFO.getInt("LOGICAL_ORDER"));

				lpstTB_DOC_HIST
						.setString(7, lrsTB_DOC_INFO.getString("DOC_REF"));
				if (mLog.isDebugEnabled()) {
					mLog.debug("DOC_REF ");
				}
				lpstTB_DOC_HIST
						.setString(8, lrsTB_DOC_INFO.getString("MAKERID"));
				lpstTB_DOC_HIST
						.setDate(9, lrsTB_DOC_INFO.getDate("MAKERDATE"));
				if (mLog.isDebugEnabled()) {
					mLog.debug("MAKERDATE ");
				}
				lpstTB_DOC_HIST.setString(10, seqVal);
				lpstTB_DOC_HIST.setString(11, "ARCHIVE");

				if (mLog.isDebugEnabled()) {
					mLog.debug("ARCHIVE ");
				}
				int lval_arcTB_DOC_INFO = lpstTB_DOC_HIST.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("lval_arcTB_DOC_INFO =" + lval_arcTB_DOC_INFO);
				}
			}

			// Strips the trailing comma, e.g. "11,12," becomes "11,12"; with no rows the list
			// becomes "0" so the IN clauses below still parse.
			if (lStrImgIds.length() > 0) {
				lStrImgIds = lStrImgIds.substring(0, lStrImgIds.length() - 1);
			} else {
				lStrImgIds = "0";
			}

			// Built only now, since it needs the finished image-id list, unlike the inserts built
			// before the try.
			selTB_SCAN_INFO
					.append("SELECT IMAGEID,SCAN_INFO, SCANID, SCANDATE FROM "
							+ mWFSchema + "TB_SCAN_INFO");
			selTB_SCAN_INFO.append(" WHERE IMAGEID IN(").append(lStrImgIds);
			selTB_SCAN_INFO.append(" )");

			if (mLog.isDebugEnabled()) {
				mLog.debug("selTB_SCAN_INFO =" + selTB_SCAN_INFO);
			}

			// /Create Statements
			lpstTB_SCAN_INFO = pConn.prepareStatement(selTB_SCAN_INFO
					.toString());

			lrsTB_SCAN_INFO = lpstTB_SCAN_INFO.executeQuery();

			// Copies each matching scan row; when nothing matches, the loop body never runs and no
			// history row is written.
			while (lrsTB_SCAN_INFO.next()) {
				lpstTB_SCAN_HIST.setInt(1, lrsTB_SCAN_INFO.getInt("IMAGEID"));
				lpstTB_SCAN_HIST.setString(2,
						lrsTB_SCAN_INFO.getString("SCAN_INFO"));
				lpstTB_SCAN_HIST.setString(3,
						lrsTB_SCAN_INFO.getString("SCANID"));
				lpstTB_SCAN_HIST.setDate(4,
						lrsTB_SCAN_INFO.getDate("SCANDATE"));
				lpstTB_SCAN_HIST.setString(5, seqVal);
				lpstTB_SCAN_HIST.setString(6, "ARCHIVE");

				int lVal_lpstTB_SCAN_HIST = lpstTB_SCAN_HIST.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("lVal_lpstTB_SCAN_HIST =" + lVal_lpstTB_SCAN_HIST);
				}
			}
			// SQL QUERY TO SELECT RECORDS FROM TB_IMAGE TABLE
			selTB_IMAGE
					.append("SELECT IMAGEID,IMAGENAME,IMAGESERVERID, FILEEXTN, CRC, TOIS_DATE, ");
			selTB_IMAGE.append("TOIDB_DATE, MAKERID, MAKERDATE, ");
			selTB_IMAGE
					.append("LOCATIONID, PROCESSED, IDB_ID, FILESIZE, TOTALPAGES ");
			selTB_IMAGE.append("FROM " + mWFSchema
					+ "TB_IMAGE WHERE IMAGEID IN(").append(lStrImgIds);
			selTB_IMAGE.append(" )");

			if (mLog.isDebugEnabled()) {
				mLog.debug("selTB_IMAGE =" + selTB_IMAGE);
			}

			// /Create Statements
			lpstTB_IMAGE = pConn.prepareStatement(selTB_IMAGE.toString());
			lrsTB_IMAGE = lpstTB_IMAGE.executeQuery();

			while (lrsTB_IMAGE.next()) {
				lpstTB_IMAGE_HIST.setInt(1, lrsTB_IMAGE.getInt("IMAGEID"));
				lpstTB_IMAGE_HIST
						.setString(2, lrsTB_IMAGE.getString("IMAGENAME"));
				lpstTB_IMAGE_HIST.setString(3,
						lrsTB_IMAGE.getString("IMAGESERVERID"));
				lpstTB_IMAGE_HIST.setString(4,
						lrsTB_IMAGE.getString("FILEEXTN"));
				lpstTB_IMAGE_HIST.setString(5, lrsTB_IMAGE.getString("CRC"));
				lpstTB_IMAGE_HIST.setDate(6,
						lrsTB_IMAGE.getDate("TOIS_DATE"));
				lpstTB_IMAGE_HIST.setDate(7,
						lrsTB_IMAGE.getDate("TOIDB_DATE"));
				lpstTB_IMAGE_HIST
						.setString(8, lrsTB_IMAGE.getString("MAKERID"));
				lpstTB_IMAGE_HIST.setDate(9,
						lrsTB_IMAGE.getDate("MAKERDATE"));
				lpstTB_IMAGE_HIST.setInt(10, lrsTB_IMAGE.getInt("LOCATIONID"));
				lpstTB_IMAGE_HIST.setString(11,
						lrsTB_IMAGE.getString("PROCESSED"));
				lpstTB_IMAGE_HIST.setString(12,
						lrsTB_IMAGE.getString("IDB_ID"));
				lpstTB_IMAGE_HIST.setInt(13,
						lrsTB_IMAGE.getInt("FILESIZE"));
				lpstTB_IMAGE_HIST.setInt(14,
						lrsTB_IMAGE.getInt("TOTALPAGES"));
				// The same seqVal as every other table, bound as a string.
				lpstTB_IMAGE_HIST.setString(15, seqVal);
				lpstTB_IMAGE_HIST.setString(16, "ARCHIVE");
				lpstTB_IMAGE_HIST.setString(17, "N");

				int lVal_lpstTB_IMAGE_HIST = lpstTB_IMAGE_HIST.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("lVal_lpstTB_IMAGE_HIST =" + lVal_lpstTB_IMAGE_HIST);
				}
			}

			// SQL QUERY TO SELECT RECORDS FROM TB_ANNOTATION TABLE
			selTB_ANNOTATION
					.append("SELECT PAGE_NO, SEQ_NO, IMAGEID, MAKERID, MAKERDATE, ANNOTATION, ");
			selTB_ANNOTATION.append("VER FROM " + mWFSchema
					+ "TB_ANNOTATION ");
			selTB_ANNOTATION.append("WHERE IMAGEID IN(").append(lStrImgIds);
			selTB_ANNOTATION.append(" )");

			if (mLog.isDebugEnabled()) {
				mLog.debug("selTB_ANNOTATION =" + selTB_ANNOTATION);
			}

			// /Create Statements
			lpstTB_ANNOTATION = pConn
					.prepareStatement(selTB_ANNOTATION.toString());
			lrsTB_ANNOTATION = lpstTB_ANNOTATION.executeQuery();

			// Annotation rows are selected by image id, like the scan and image rows, not by
			// abstract id.
			while (lrsTB_ANNOTATION.next()) {
				lpstTB_ANNOTATION_HIST.setInt(1,
						lrsTB_ANNOTATION.getInt("PAGE_NO"));
				lpstTB_ANNOTATION_HIST.setInt(2,
						lrsTB_ANNOTATION.getInt("SEQ_NO"));
				lpstTB_ANNOTATION_HIST.setInt(3,
						lrsTB_ANNOTATION.getInt("IMAGEID"));
				lpstTB_ANNOTATION_HIST.setString(4,
						lrsTB_ANNOTATION.getString("MAKERID"));
				lpstTB_ANNOTATION_HIST.setDate(5,
						lrsTB_ANNOTATION.getDate("MAKERDATE"));
				// The Blob is passed straight from the current result row into the insert; both
				// happen in one iteration, before next() moves the cursor.
				lpstTB_ANNOTATION_HIST.setBlob(6,
						lrsTB_ANNOTATION.getBlob("ANNOTATION"));
				lpstTB_ANNOTATION_HIST.setInt(7,
						lrsTB_ANNOTATION.getInt("VER"));
				lpstTB_ANNOTATION_HIST.setString(8, seqVal);
				lpstTB_ANNOTATION_HIST.setString(9, "ARCHIVE");

				lpstTB_ANNOTATION_HIST.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("lpstTB_ANNOTATION_HIST =" + lpstTB_ANNOTATION_HIST);
				}
			}

			// SQL QUERY TO SELECT RECORDS FROM TB_ABSTRACTIDS TABLE
			selTB_ABSTRACTIDS
					.append("SELECT ABSTRACT_ID,CRC, RECAT_VERSION, RECAT_FLAG, MAKERID, MAKERDATE, ");
			selTB_ABSTRACTIDS.append("CHECKERID, CHECKERDATE ");
			// These rows are selected by the abstract-id list, not by image ids.
			selTB_ABSTRACTIDS.append("FROM " + mWFSchema
					+ "TB_ABSTRACTIDS WHERE ABSTRACT_ID IN(").append(lAbsIds);
			selTB_ABSTRACTIDS.append(" )");

			if (mLog.isDebugEnabled()) {
				mLog.debug("selTB_ABSTRACTIDS =" + selTB_ABSTRACTIDS);
			}

			// /Create Statements
			lpstTB_ABSTRACTIDS = pConn.prepareStatement(selTB_ABSTRACTIDS
					.toString());

			lrsTB_ABSTRACTIDS = lpstTB_ABSTRACTIDS.executeQuery();

			while (lrsTB_ABSTRACTIDS.next()) {
				lpstTB_ABSTRACTIDS_HIST.setInt(1,
						lrsTB_ABSTRACTIDS.getInt("ABSTRACT_ID"));
				lpstTB_ABSTRACTIDS_HIST.setString(2,
						lrsTB_ABSTRACTIDS.getString("CRC"));

				lpstTB_ABSTRACTIDS_HIST.setInt(3,
						lrsTB_ABSTRACTIDS.getInt("RECAT_VERSION"));
				lpstTB_ABSTRACTIDS_HIST.setInt(4,
						lrsTB_ABSTRACTIDS.getInt("RECAT_FLAG"));
				lpstTB_ABSTRACTIDS_HIST.setString(5,
						lrsTB_ABSTRACTIDS.getString("MAKERID"));
				lpstTB_ABSTRACTIDS_HIST.setDate(6,
						lrsTB_ABSTRACTIDS.getDate("MAKERDATE"));
				lpstTB_ABSTRACTIDS_HIST.setString(7,
						lrsTB_ABSTRACTIDS.getString("CHECKERID"));
				lpstTB_ABSTRACTIDS_HIST.setDate(8,
						lrsTB_ABSTRACTIDS.getDate("CHECKERDATE"));

				lpstTB_ABSTRACTIDS_HIST.setString(9, seqVal);
				lpstTB_ABSTRACTIDS_HIST.setString(10, "ARCHIVE");
				lpstTB_ABSTRACTIDS_HIST.setString(11, "N");

				lpstTB_ABSTRACTIDS_HIST.executeUpdate();
				if (mLog.isDebugEnabled()) {
					mLog.debug("lpstTB_ABSTRACTIDS_HIST =" + lpstTB_ABSTRACTIDS_HIST);
				}
			}

			// Delete the original records now that they are archived
			boolean delImgTableFlag = delImgTable(pConn, lAbsIds, lStrImgIds);
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("Archive Img tables : delImgTableFlag = "
								+ delImgTableFlag);
			}
			// delImgTable returns false when it finishes normally, leaving error at true; it
			// returns true only when closing one of its statements fails, and then error is
			// cleared.
			if (delImgTableFlag) {
				error = false;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Archive Img tables");
			}
		} catch (OWFatalException owFatal) {
			// Each catch clears error before throwing, but the thrown exception, not the flag, is
			// what reaches the caller.
			error = false;
			throw owFatal;

		} catch (SQLException seqExp) {
			mLog.fatal("SQL Error archiveImgTable : ", seqExp);
			error = false;
			throw seqExp;
		} catch (Exception excp) {
			mLog.fatal(" Error archiveImgTable : ", excp);
			error = false;
			// Any other exception is logged and wrapped in an OWFatalException with code
			// "OW-99999", keeping the original as its cause.
			OWFatalException owfe = new OWFatalException("OW-99999");
			owfe.initCause(excp);
			throw owfe;
		} finally {
			// Closes run in sequence, and one that throws skips the rest; that sets error to
			// false, which is returned when no other exception is in flight.
			try {
				if (lpstTB_DOC_INFO != null) {
					lpstTB_DOC_INFO.close();
				}
				if (lpstTB_DOC_HIST != null) {
					lpstTB_DOC_HIST.close();
				}
				if (lpstTB_SCAN_INFO != null) {
					lpstTB_SCAN_INFO.close();
				}
				if (lpstTB_SCAN_HIST != null) {
					lpstTB_SCAN_HIST.close();
				}
				if (lpstTB_IMAGE != null) {
					lpstTB_IMAGE.close();
				}
				if (lpstTB_IMAGE_HIST != null) {
					lpstTB_IMAGE_HIST.close();
				}
				if (lpstTB_ANNOTATION != null) {
					lpstTB_ANNOTATION.close();
				}
				if (lpstTB_ANNOTATION_HIST != null) {
					lpstTB_ANNOTATION_HIST.close();
				}
				if (lpstTB_ABSTRACTIDS != null) {
					lpstTB_ABSTRACTIDS.close();
				}
				if (lpstTB_ABSTRACTIDS_HIST != null) {
					lpstTB_ABSTRACTIDS_HIST.close();
				}

				// Closing a statement already closes its current result set under JDBC, and
				// close() on a closed result set does nothing, so these calls are harmless after
				// the loop above.
				if (lrsTB_DOC_INFO != null) {
					lrsTB_DOC_INFO.close();
				}
				if (lrsTB_SCAN_INFO != null) {
					lrsTB_SCAN_INFO.close();
				}
				if (lrsTB_IMAGE != null) {
					lrsTB_IMAGE.close();
				}
				if (lrsTB_ANNOTATION != null) {
					lrsTB_ANNOTATION.close();
				}
				if (lrsTB_ABSTRACTIDS != null) {
					lrsTB_ABSTRACTIDS.close();
				}
			} catch (Exception e) {
				error = false;
			}
		}
		return error;

	}

	/**
	 * Deletes the rows using the same id lists archiveImgTable used to select them, then passes
	 * the abstract ids to WFIDBArchival.archiveIBDFiles. It returns false when it completes and
	 * true only if closing a statement fails; a return from the finally block in that case also
	 * discards any exception then being thrown. Other failures are logged and rethrown.
	 */
	private boolean delImgTable(Connection pConn, String pAbsIds,
			String pImageIds) throws SQLException, OWException,
			OWFatalException, Exception {
		// Prepare Statement
		PreparedStatement lpsImageId = null;
		PreparedStatement lpsDelDOC_INFO = null;
		PreparedStatement lpsDelSCAN_INFO = null;
		PreparedStatement lpsDelTB_IMAGE = null;
		PreparedStatement lpsDelTB_ANNOTATION = null;
		PreparedStatement lpsDelTB_ABSTRACTIDS = null;

		// / Result Set
		ResultSet lrsImageId = null;

		// //String Buffer
		StringBuffer selQuery = new StringBuffer();
		StringBuffer strDelDOC_INFO = new StringBuffer();
		StringBuffer strDelSCAN_INFO = new StringBuffer();
		StringBuffer strDelTB_IMAGE = new StringBuffer();
		StringBuffer strDelTB_ANNOTATION = new StringBuffer();
		StringBuffer strDelTB_ABSTRACTIDS = new StringBuffer();

		boolean error = false;
		int lImageId = 0;
		// SQL QUERY TO SELECT RECORDS FROM TB_DOC_INFO TABLE
		selQuery.append("SELECT IMAGEID FROM " + mWFSchema
				+ "TB_DOC_INFO WHERE ABSTRACT_ID =?");
		// Both lists are spliced in as in archiveImgTable; neither is empty, since "0" stands in
		// for no ids.
		strDelDOC_INFO.append("DELETE FROM " + mWFSchema
				+ "TB_DOC_INFO WHERE ABSTRACT_ID IN (").append(pAbsIds);
		strDelDOC_INFO.append(" )");
		strDelSCAN_INFO.append("DELETE FROM " + mWFSchema
				+ "TB_SCAN_INFO WHERE IMAGEID IN(").append(pImageIds);
		strDelSCAN_INFO.append(" )");
		strDelTB_IMAGE.append("DELETE FROM " + mWFSchema
				+ "TB_IMAGE WHERE IMAGEID IN(").append(pImageIds);
		strDelTB_IMAGE.append(")");
		strDelTB_ANNOTATION.append("DELETE FROM " + mWFSchema
				+ "TB_ANNOTATION WHERE IMAGEID IN(").append(pImageIds);
		strDelTB_ANNOTATION.append(" )");
		strDelTB_ABSTRACTIDS.append("DELETE FROM " + mWFSchema
				+ "TB_ABSTRACTIDS WHERE ABSTRACT_ID IN (").append(pAbsIds);
		strDelTB_ABSTRACTIDS.append(" )");
		try {

			if (mLog.isDebugEnabled()) {

				mLog.debug("Inside delImgTable pAbsId :" + pAbsIds);
			}
			// All five deletes are prepared before any of them runs, so a failed prepare deletes
			// nothing.
			lpsDelDOC_INFO = pConn.prepareStatement(strDelDOC_INFO.toString());
			lpsDelSCAN_INFO = pConn
					.prepareStatement(strDelSCAN_INFO.toString());

			lpsDelTB_IMAGE = pConn.prepareStatement(strDelTB_IMAGE.toString());
			lpsDelTB_ANNOTATION = pConn.prepareStatement(strDelTB_ANNOTATION
					.toString());
			lpsDelTB_ABSTRACTIDS = pConn
					.prepareStatement(strDelTB_ABSTRACTIDS.toString());

			// Rows go in this order: document info, scan info, images, annotations, abstract ids;
			// the counts are only logged and are not checked.
			int lValDoc = lpsDelDOC_INFO.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("Inside delImgTable After executeing lpsDelDOC_INFO(lValDoc) :"
								+ lValDoc);
			}
			int lVal1 = lpsDelSCAN_INFO.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside delImgTable After executeing lpsDelSCAN_INFO :"
								+ lVal1);
			}
			int lVal2 = lpsDelTB_IMAGE.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside delImgTable After executeing lpsDelTB_IMAGE :"
								+ lVal2);
			}
			int lVal3 = lpsDelTB_ANNOTATION.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("Inside delImgTable After executeing lpsDelTB_ANNOTATION :"
								+ lVal3);
			}
			int lVal4 = lpsDelTB_ABSTRACTIDS.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog
						.debug("Inside delImgTable After executeing lpsDelTB_ANNOTATION :"
								+ lVal4);
			}

			// Runs only after all five deletes succeed; its boolean result is logged but does not
			// change this method's return value.
			boolean delFlag = lWFIDBArchival.archiveIBDFiles(pAbsIds);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside delImgTable delFlag of file =" + delFlag);
			}

		} catch (OWFatalException owFatal) {
			// The flag is set, but the rethrow carries the failure unless a close in finally then
			// fails and returns instead.
			error = true;
			throw owFatal;

		} catch (SQLException sqlExcp) {
			mLog.fatal(" SQL Error delImgTable : ", sqlExcp);
			error = true;
			throw sqlExcp;
		} catch (Exception excp) {
			mLog.fatal(" Error delImgTable : ", excp);
			error = true;
			throw excp;
		} finally {
			try {
				if (lpsImageId != null) {
					lpsImageId.close();
				}
				if (lpsDelDOC_INFO != null) {
					lpsDelDOC_INFO.close();
				}
				if (lpsDelSCAN_INFO != null) {
					lpsDelSCAN_INFO.close();
				}
				if (lpsDelTB_IMAGE != null) {
					lpsDelTB_IMAGE.close();
				}
				if (lpsDelTB_ANNOTATION != null) {
					lpsDelTB_ANNOTATION.close();
				}
				if (lpsDelTB_ABSTRACTIDS != null) {
					lpsDelTB_ABSTRACTIDS.close();
				}
				if (lrsImageId != null) {
					lrsImageId.close();
				}
			} catch (Exception e) {
				// Returning here replaces any exception the try or catch was throwing, so the
				// caller sees true instead.
				error = true;
				return error;
			}
		}
		return error;
	}

	/**
	 * Returns the ABSTRACT_ID values linked to the work item as a comma-separated list, e.g.
	 * "3,7". It returns "0" when there are none and null on any SQL or other error. The caller
	 * stops on null.
	 */
	private String getAbstactIds(Connection pConn, BigDecimal pWorkItemId) {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Inside getAbstactIds pWorkItemId " + pWorkItemId);
		}

		StringBuffer selQueryTB_DOC_DATA = new StringBuffer();

		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;

		// Collects "id," for each row and is trimmed after the query.
		String lAbsId = "";

		// SQL QUERY TO FETCH DATA FROM TB_DOCUMENT_DATA
		selQueryTB_DOC_DATA.append("SELECT ABSTRACT_ID FROM " + mWFSchema
				+ "TB_DOCUMENT_DATA ");
		// The work item id is bound as a parameter, unlike the id lists spliced in elsewhere.
		selQueryTB_DOC_DATA.append("WHERE WORKITEMID = ?");
		try {
			lPreparedStatement = pConn.prepareStatement(selQueryTB_DOC_DATA
					.toString());
			lPreparedStatement.setBigDecimal(1, pWorkItemId);

			if (mLog.isDebugEnabled()) {
				mLog.debug("lPreparedStatement :" + lPreparedStatement);
			}
			lResultSet = lPreparedStatement.executeQuery();

			while (lResultSet.next()) {
				// For example, rows with ABSTRACT_ID 3 and 7 build "3,7,", which becomes "3,7"
				// below.
				lAbsId = lAbsId + lResultSet.getInt("ABSTRACT_ID") + ",";
			}
		} catch (SQLException sqlExc) {
			// Both catch branches log and return null, and the finally block still runs before
			// that value reaches the caller.
			mLog.fatal("SQL Error getAbstactIds : ", sqlExc);
			return null;
		} catch (Exception e) {
			mLog.fatal("SQL Error getAbstactIds : ", e);
			return null;
		} finally {
			try {
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
				if (lResultSet != null) {
					lPreparedStatement.close();
				}
			} catch (Exception e) {
				mLog.fatal("SQL Error getAbstactIds(finally) : ", e);
				// A close failure also returns null, discarding any list already built.
				return null;
			}
		}
		// No rows gives "0", so callers never get an empty list, only a list or null.
		if (lAbsId.length() > 0) {
			lAbsId = lAbsId.substring(0, lAbsId.length() - 1);
		} else {
			lAbsId = "0";
		}

		return lAbsId;

	}

	/**
	 * Reads the next SEQ_ARCHIVE value as a decimal string. It returns "" if no row comes back and
	 * null on error. The statement and result set are closed before returning.
	 */
	private String getSEQValue(Connection pConn) {
		Statement lSt = null;
		ResultSet lRs = null;
		String lVal = "";
		try {
			lSt = pConn.createStatement();
			// SEQ_ARCHIVE carries no schema prefix, so the connection resolves it by its own name
			// lookup.
			lRs = lSt.executeQuery("SELECT SEQ_ARCHIVE.NEXTVAL FROM DUAL");
			if (lRs.next()) {
				// The value is read as an int and turned into a decimal string, e.g. 42 becomes
				// "42"; with no row lVal stays "".
				lVal = "" + lRs.getInt(1);
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Inside getSEQValue lVal :" + lVal);
			}
			// The finally block still closes the result set and statement before this value
			// reaches the caller.
			return lVal;

		} catch (SQLException sqlExc) {
			mLog.fatal("SQL Error getSEQValue : ", sqlExc);
			return null;
		} catch (Exception e) {
			mLog.fatal("Error getSEQValue : ", e);
			return null;
		} finally {
			try {
				if (lRs != null) {
					lRs.close();
				}
				if (lSt != null) {
					lSt.close();
				}
			} catch (SQLException e) {
				// A failed close is only logged; the value already picked by the try or catch is
				// still returned.
				mLog.fatal("SQL Error getSEQValue(finally) : ", e);
			}
		}
	}
}
