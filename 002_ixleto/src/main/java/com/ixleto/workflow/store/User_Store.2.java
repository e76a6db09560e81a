package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFUser_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.SqlUtils;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class User_Store extends Base_Store implements IStore {

	private static WFLogger mLog = WFLogger
			.getInstance(User_Store.class.getName());

	private String userColSeparator = PropertiesReader
			.getProperty("COLSEPARATOR");

	private String userRowSeparator = PropertiesReader
			.getProperty("ROWSEPARATOR");

	/**
	 * To get User Details from OW_USER_ATTRIBUTE_WORK based on ReqId.
	 * 
	 * @param Connection
	 *            pConn and IEntity pEntity
	 * @return IEntity lUserEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */
	@Override
	public IEntity getUnAuthViewData(final Connection pConn,
			final IEntity pEntity) throws OWException, OWFatalException {
		PreparedStatement lEPrepareStatement = null;
		ResultSet lERst = null;
		if (mLog.isDebugEnabled())
			mLog.debug("Inside getUnAuthViewData");
		String lBKPData = "";
		String lFinalUser = "";
		String lBKPUser = "";
		String lStartDate = "";
		String lEndDate = "";
		String lRoleData = "";
		final WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		StringBuffer strQuery = new StringBuffer();

		ResultSet lRst = null;
		PreparedStatement pStatement = null;

		// Only the first row for this ReqId is read. No row raises WF-30014. Any status is
		// accepted here, unlike getDraftViewData, which matches only "draft".
		final int lReqId = lUserEntity.getReqID();
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID, USERID, USERNAME, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE,BRANCH_CODE, LICID, MOBILE, EMAIL, FAX, CONTACTNO, ROLEID , BACKUPUSERDETAILS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("REQID=? ");

		if (mLog.isDebugEnabled())
			mLog.debug("getUnAuthViewData Query:" + lSqlQuery.toString());
		try {
			pStatement = pConn.prepareStatement(lSqlQuery.toString());
			pStatement.setInt(1, lReqId);
			lRst = pStatement.executeQuery();

			if (lRst.next()) {

				lUserEntity.setReqID(lRst.getInt(1));
				lUserEntity.setUserId(lRst.getString(2));
				lUserEntity.setUserLabel(lRst.getString(3));
				lUserEntity.setUserLocation(lRst.getString(4));
				lUserEntity.setEntityCode(lRst.getString(5));
				lUserEntity.setCountryCode(lRst.getString(6));
				lUserEntity.setBranchCode(lRst.getString(7));
				lUserEntity.setLICId(lRst.getInt(8));
				// Column 8 is read twice, once as the id and once to look up its description. That
				// lookup runs on the same connection while the outer result set is still open.
				lUserEntity.setLICDescription(getLICDesciption(pConn,
						lRst.getInt(8)));
				lUserEntity.setMobile(lRst.getString(9));
				lUserEntity.setEMail(lRst.getString(10));
				lUserEntity.setFax(lRst.getString(11));
				lUserEntity.setPhone(lRst.getString(12));
				lRoleData = lRst.getString(13);
				if (lRoleData != null && lRoleData.length() > 0) {
					lUserEntity.setGroupId(lRoleData);
					lUserEntity.setGroupData(getRoleName(pConn, lRoleData));
				}
				lBKPData = lRst.getString(14);
				if (mLog.isDebugEnabled())
					mLog.debug("lBKPData = " + lBKPData);
				// BACKUPUSERDETAILS holds rows split by ROWSEPARATOR, each row being columns split
				// by COLSEPARATOR, in the order backup user, start date, end date. Every row needs
				// at least three non-empty columns. A shorter row fails the temp[1] or temp[2]
				// read, and that is reported as WF-10001.
				if (lBKPData != null && lBKPData.length() > 0) {

					// StringTokenizer treats each character of the separator as a delimiter and
					// skips empty tokens. So doubled separators or a blank column shift later
					// columns to the left rather than leaving a gap.
					StringTokenizer stTkn = new StringTokenizer(lBKPData,
							userRowSeparator);
					int count = stTkn.countTokens();
					if (mLog.isDebugEnabled())
						mLog.debug("count = " + count);
					String[] innerString = new String[count];
					int i = 0;
					String[] temp;
					while (stTkn.hasMoreTokens()) {
						// Retrieving string of Single entity.
						innerString[i] = stTkn.nextToken();
						if (mLog.isDebugEnabled())
							mLog.debug("innerString[" + i + "] = "
									+ innerString[i]);
						// Retrieving backup user, start date and end date
						// from each single entity.
						StringTokenizer innerTkn = new StringTokenizer(
								innerString[i], userColSeparator);
						if (mLog.isDebugEnabled())
							mLog.debug("innerTkn.countTokens()"
									+ innerTkn.countTokens());
						temp = new String[innerTkn.countTokens()];
						int j = 0;
						while (innerTkn.hasMoreTokens()) {
							temp[j] = innerTkn.nextToken();
							j++;
						}
						// Only the user names are gathered across rows. The start and end dates
						// are overwritten on each pass, so the entity keeps the dates of the last
						// row. Example with two rows "u1,d1,d2" and "u2,d3,d4" (columns shown
						// split by commas here): backup user becomes u1 + COLSEPARATOR + u2, start
						// date d3, end date d4.
						lBKPUser = temp[0];
						lStartDate = temp[1];
						lEndDate = temp[2];

						// Both the count == 1 branch and the i == 0 branch store the first name
						// alone. Later names are appended after COLSEPARATOR, so the joined list
						// uses the column separator, not the row separator.
						if (lBKPUser != null && lBKPUser.length() > 0) {
							if (count == 1) {
								lFinalUser = lBKPUser;

							} else if (count > 1) {
								if (i == 0) {
									lFinalUser = lBKPUser;

								} else if (i > 0) {
									lFinalUser = lFinalUser + userColSeparator
											+ lBKPUser;

								}
							}

						}

						i++;
					}
					lUserEntity.setBackUPUser(lFinalUser);
					lUserEntity.setStartDate(lStartDate);
					lUserEntity.setEndDate(lEndDate);

				}

				// The raw column is stored again as it came from the row, next to the parsed
				// backup user and dates.
				lUserEntity.setBackUpUserDetails(lRst.getString(14));
				if (mLog.isDebugEnabled()) {
					mLog.debug("EntityCode==" + lUserEntity.getEntityCode()
							+ "==CountryCode=="
							+ lUserEntity.getCountryCode());
					mLog.debug("LocationCode==" + lUserEntity.getUserLocation()
							+ "==BranchCode==" + lUserEntity.getBranchCode());
				}

				// The name lookups only fill display names. When no row matches, the setter is
				// never called and the entity keeps whatever name it already had. When several
				// rows match, the last one wins.
				strQuery = new StringBuffer(
						"SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getEntityCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity.setEntityName(lERst.getString("ENTITY_NAME"));
				}
				// Each lookup's statement and result set are closed before the variables are
				// reused for the next lookup. The branch lookup is the last one, so it is not
				// closed here and is closed in the finally block.
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT COUNTRY_NAME FROM TB_COUNTRY WHERE COUNTRY_ISO_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getCountryCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity
							.setCountryName(lERst.getString("COUNTRY_NAME"));
				}

				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT LOCATION_NAME FROM OW_LOCATION WHERE LOCATION_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement
						.setString(1, lUserEntity.getUserLocation());
				lERst = lEPrepareStatement.executeQuery();

				while (lERst.next()) {

					lUserEntity.setLocationName(lERst
							.getString("LOCATION_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT BRANCH_NAME FROM TB_BRANCH WHERE BRANCH_CODE = ?");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getBranchCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {

					lUserEntity
							.setBranchName(lERst.getString("BRANCH_NAME"));

				}

			} else {
				mLog.fatal("Record is not available with ReqId : " + lReqId);
				throw new OWException("WF-30014");
			}

		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final OWException e) {
			throw e;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			// Close failures are only logged, so they never replace the result or the exception
			// already in flight.
			try {
				if (pStatement != null)
					pStatement.close();
				if (lRst != null)
					lRst.close();

				if (lEPrepareStatement != null) {
					lEPrepareStatement.close();
				}
				if (lERst != null) {
					lERst.close();

				}
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lUserEntity;

	}

	/**
	 * To get Role Name
	 * 
	 * @param Connection
	 *            pConn , String pRoleId
	 * @return String
	 * @exception OWFatalException
	 */
	private String getRoleName(final Connection pConn, final String pRoleId)
			throws OWFatalException {
		final StringBuffer lRoleNames = new StringBuffer();
		final StringBuffer lRoleId = new StringBuffer();
		// Role ids arrive comma separated. Rejoining the tokens drops empty entries, so "3,,5"
		// becomes "3,5" before placeholders are generated. The same string is then bound by
		// SqlUtils.setValues, so the placeholder count and the bound values come from one source.
		final StringTokenizer lToken = new StringTokenizer(pRoleId, ",");
		int lCount = 0;
		int i = 0;
		while (lToken.hasMoreTokens()) {
			if (i == 0)
				lRoleId.append(lToken.nextToken());
			else if (i > 0)
				lRoleId.append(",").append(
						lToken.nextToken());
			i++;
		}
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT RoleName from ");
		lSqlQuery.append("OW_ROLE ");
		lSqlQuery.append("WHERE ROLEID IN(");
		lSqlQuery.append(SqlUtils.generatePlaceholdersForIn(lRoleId
				.toString()));
		lSqlQuery.append(")");
		if (mLog.isDebugEnabled())
			mLog.debug("getRoleName Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			int index = 1;
			index = SqlUtils.setValues(stmt, lRoleId.toString(), index);
			lRst = stmt.executeQuery();
			// Names are joined with commas in the order the database returns them, which need not
			// match the order of the ids. Ids with no matching role simply add nothing. If no ids
			// match, an empty string is returned.
			while (lRst.next()) {
				if (lCount == 0)
					lRoleNames.append(lRst
							.getString(1));
				else if (lCount > 0)
					lRoleNames.append(",").append(
							lRst.getString(1));
				lCount++;
			}

		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getRoleName : lRoleNames=" + lRoleNames);
		return lRoleNames.toString();
	}

	/**
	 * To get LIC Description
	 * 
	 * @param Connection
	 *            pConn , int pLIC
	 * @return String
	 * @exception OWFatalException
	 */
	private String getLICDesciption(final Connection pConn, final int pLIC)
			throws OWFatalException {
		// Returns an empty string when no TB_LOCATION row has this id. Returns null when the row
		// exists but LOCATION_DESC is null.
		String lRoleNames = new String();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT LOCATION_DESC from ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("TB_LOCATION ");
		lSqlQuery.append("WHERE LOCATIONID=?");
		if (mLog.isDebugEnabled())
			mLog.debug("getLICDesription Query:" + lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, pLIC);
			lRst = stmt.executeQuery();
			// Only the first matching row is used.
			if (lRst.next()) {
				lRoleNames = lRst.getString(1);

			}
		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lRoleNames;
	}

	/**
	 * To get User Details from OW_USER_ATTRIBUTE_WORK based on ReqId, for a
	 * request in draft status.
	 * 
	 * @param Connection
	 *            pConn , IEntity pEntity
	 * @return IEntity
	 * @exception OWException
	 *                ,OWFatalException
	 */
	@Override
	public IEntity getDraftViewData(final Connection pConn, final IEntity pEntity)
			throws OWException, OWFatalException {
		mLog.debug("Inside User store getDraftViewData");
		String lRoleData = "";
		String lBKPData = "";
		String lFinalUser = "";
		String lStartDate = "";
		String lEndDate = "";
		String lBKPUser = "";
		final WFUser_Entity lUserEntity = (WFUser_Entity) pEntity;
		final int lReqId = lUserEntity.getReqID();
		ResultSet lRst = null;
		PreparedStatement stmt = null;
		final StringBuffer lSqlQuery = new StringBuffer();
		lSqlQuery.append("SELECT ");
		lSqlQuery.append("REQID, USERID, USERNAME, LOCATION_CODE,ENTITY_CODE,COUNTRY_CODE ,BRANCH_CODE, LICID, MOBILE, EMAIL, FAX, CONTACTNO, ROLEID , BACKUPUSERDETAILS");
		lSqlQuery.append(" FROM ");
		lSqlQuery.append(mWFSchema);
		lSqlQuery.append("OW_USER_ATTRIBUTE_WORK");
		lSqlQuery.append(" WHERE ");
		lSqlQuery.append("REQID= ? ");
		lSqlQuery.append(" AND ");
		lSqlQuery.append("STATUS= ?");
		StringBuffer strQuery = new StringBuffer();
		PreparedStatement lEPrepareStatement = null;
		ResultSet lERst = null;
		mLog.debug("Inside User store getUnAuthViewData Query:"
				+ lSqlQuery.toString());
		try {
			stmt = pConn.prepareStatement(lSqlQuery.toString());
			stmt.setInt(1, lReqId);
			// Only rows with STATUS "draft" are returned. Any other status is reported as a
			// missing row with WF-30014.
			stmt.setString(2, "draft");
			lRst = stmt.executeQuery();
			if (lRst.next()) {
				lUserEntity.setReqID(lRst.getInt(1));
				lUserEntity.setUserId(lRst.getString(2));
				lUserEntity.setUserLabel(lRst.getString(3));
				lUserEntity.setUserLocation(lRst.getString(4));
				lUserEntity.setEntityCode(lRst.getString(5));
				lUserEntity.setCountryCode(lRst.getString(6));
				lUserEntity.setBranchCode(lRst.getString(7));
				// Unlike getUnAuthViewData, the LIC description is not looked up here, so it stays
				// at the entity's prior value.
				lUserEntity.setLICId(lRst.getInt(8));
				lUserEntity.setMobile(lRst.getString(9));
				lUserEntity.setEMail(lRst.getString(10));
				lUserEntity.setFax(lRst.getString(11));
				lUserEntity.setPhone(lRst.getString(12));

				lRoleData = lRst.getString(13);
				if (lRoleData != null && lRoleData.length() > 0) {
					lUserEntity.setGroupId(lRoleData);
					lUserEntity.setGroupData(getRoleName(pConn, lRoleData));
				}
				lBKPData = lRst.getString(14);
				if (mLog.isDebugEnabled())
					mLog.debug("lBKPData = " + lBKPData);
				// Besides null and empty, the literal text NULL (any case) is treated as no backup
				// data and is not parsed.
				if (lBKPData != null && lBKPData.length() > 0
						&& !lBKPData.equalsIgnoreCase("NULL")) {

					StringTokenizer stTkn = new StringTokenizer(lBKPData,
							userRowSeparator);
					int count = stTkn.countTokens();
					if (mLog.isDebugEnabled())
						mLog.debug("count = " + count);
					String[] innerString = new String[count];
					int i = 0;
					String[] temp;
					while (stTkn.hasMoreTokens()) {
						// Retrieving string of Single entity.
						innerString[i] = stTkn.nextToken();
						if (mLog.isDebugEnabled())
							mLog.debug("innerString[" + i + "] = "
									+ innerString[i]);
						// Retrieving backup user, start date and end date
						// from each single entity.
						StringTokenizer innerTkn = new StringTokenizer(
								innerString[i], userColSeparator);
						if (mLog.isDebugEnabled())
							mLog.debug("innerTkn.countTokens()"
									+ innerTkn.countTokens());
						temp = new String[innerTkn.countTokens()];
						int j = 0;
						while (innerTkn.hasMoreTokens()) {
							temp[j] = innerTkn.nextToken();
							j++;
						}
						lBKPUser = temp[0];
						lStartDate = temp[1];
						lEndDate = temp[2];

						if (lBKPUser != null && lBKPUser.length() > 0) {
							if (count == 1) {
								lFinalUser = lBKPUser;

							} else if (count > 1) {
								if (i == 0) {
									lFinalUser = lBKPUser;

								} else if (i > 0) {
									lFinalUser = lFinalUser + userColSeparator
											+ lBKPUser;

								}
							}

						}

						i++;
					}
					lUserEntity.setBackUPUser(lFinalUser);
					lUserEntity.setStartDate(lStartDate);
					lUserEntity.setEndDate(lEndDate);
				}

				// The backup details are stored as read, even when the value was the text NULL and
				// was skipped above.
				lUserEntity.setBackUpUserDetails(lBKPData);
				if (mLog.isDebugEnabled()) {
					mLog.debug("EntityCode==" + lUserEntity.getEntityCode()
							+ "==CountryCode=="
							+ lUserEntity.getCountryCode());
					mLog.debug("LocationCode==" + lUserEntity.getUserLocation()
							+ "==BranchCode==" + lUserEntity.getBranchCode());
				}

				strQuery = new StringBuffer(
						"SELECT ENTITY_NAME FROM TB_ENTITY WHERE ENTITY_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getEntityCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity.setEntityName(lERst.getString("ENTITY_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT COUNTRY_NAME FROM TB_COUNTRY WHERE COUNTRY_ISO_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getCountryCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {
					lUserEntity
							.setCountryName(lERst.getString("COUNTRY_NAME"));
				}

				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT LOCATION_NAME FROM OW_LOCATION WHERE LOCATION_CODE = ? ");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement
						.setString(1, lUserEntity.getUserLocation());
				lERst = lEPrepareStatement.executeQuery();

				while (lERst.next()) {

					lUserEntity.setLocationName(lERst
							.getString("LOCATION_NAME"));
				}
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);

				strQuery = new StringBuffer(
						"SELECT BRANCH_NAME FROM TB_BRANCH WHERE BRANCH_CODE = ?");
				lEPrepareStatement = pConn
						.prepareStatement(strQuery.toString());
				lEPrepareStatement.setString(1, lUserEntity.getBranchCode());
				lERst = lEPrepareStatement.executeQuery();
				while (lERst.next()) {

					lUserEntity
							.setBranchName(lERst.getString("BRANCH_NAME"));

				}

			}
			else {
				mLog.fatal("Row is not available with reqid: " + lReqId);
				throw new OWException("WF-30014");
			}

		} catch (final SQLException e) {
			mLog.fatal("Exception in Fetching data from database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10002");
			owfe.initCause(e);
			throw owfe;
		} catch (final OWException owe) {
			throw owe;
		} catch (final Exception e) {
			mLog.fatal("Exception in inserting data in database", e);
			final OWFatalException owfe = new OWFatalException(
					"WF-10001");
			owfe.initCause(e);
			throw owfe;
		} finally {
			try {
				// The lookup statement and result set are closed here through DBResourceUtil. This
				// covers the last lookup and any lookup interrupted by an exception.
				DBResourceUtil.closeResource(lEPrepareStatement);
				DBResourceUtil.closeResource(lERst);
				if (stmt != null)
					stmt.close();
				if (lRst != null)
					lRst.close();
			} catch (final Exception e) {
				mLog.fatal("Exception in finally", e);
			}
		}
		return lUserEntity;
	}
}
