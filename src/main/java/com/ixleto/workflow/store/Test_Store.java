package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/***
 * This class performs database operations for OW_DEMOAPP table
 * 
 */
public class Test_Store extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(Test_Store.class.getName());

	/**
	 * These fields hold the row state for the calls below. One instance keeps its values between
	 * calls, so set them per row before reusing it.
	 */
	private BigDecimal wId = null;
	private String country = null;
	private double amount = 0.0;
	private boolean amountSet = false;
	private String status = null;
	private Date ldate = null;
	private Date issueDate = null;
	private Date expirtyDate = null;
	private String refNo = null;
	private String currency = null;
	private String applicantName = null;

	/***
	 * This method will insert the data into OW_DEMOAPP table.
	 * 
	 * @return int rowCount
	 * @throws OWFatalException
	 */
	public final int insert() throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer strBuf = new StringBuffer();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("In insert ");
			}
			// prepare the query
			strBuf.append("Insert into ").append(getSchemaName()).append("OW_DEMOAPP")
					.append(" (workunitid, country, amount, status, ldate, referenceno, ")
					.append("issuedate, expirydate, applicantname, currency) ").append("values (?,?,?,?,?,?,?,?,?,?) ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("ins query= " + strBuf.toString());
			}

			lPs = mConn.prepareStatement(strBuf.toString());

			// wId is mandatory and cannot be null.
			if (wId == null) {
				mLog.fatal("Wid cannot be NULL");
				throw new OWFatalException();
			}
			lPs.setBigDecimal(1, wId);

			// Each null field is bound as an explicit SQL NULL of the column's type, so every
			// placeholder is always set.
			if (country != null) {
				lPs.setString(2, country);
			} else {
				lPs.setNull(2, Types.VARCHAR);
			}
			// Amount is always bound, so an unset amount is inserted as 0.0.
			lPs.setDouble(3, amount);

			if (status != null) {
				lPs.setString(4, status);
			} else {
				lPs.setNull(4, Types.VARCHAR);
			}

			if (ldate != null) {
				lPs.setDate(5, ldate);
			} else {
				lPs.setNull(5, Types.DATE);
			}

			if (refNo != null) {
				lPs.setString(6, refNo);
			} else {
				lPs.setNull(6, Types.VARCHAR);
			}

			if (issueDate != null) {
				lPs.setDate(7, issueDate);
			} else {
				lPs.setNull(7, Types.DATE);
			}

			if (expirtyDate != null) {
				lPs.setDate(8, expirtyDate);
			} else {
				lPs.setNull(8, Types.DATE);
			}

			if (applicantName != null) {
				lPs.setString(9, applicantName);
			} else {
				lPs.setNull(9, Types.VARCHAR);
			}

			if (currency != null) {
				lPs.setString(10, currency);
			} else {
				lPs.setNull(10, Types.VARCHAR);
			}

			int rowCount = lPs.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("rowCount= " + rowCount);
			}

			return rowCount;
		} catch (SQLException se) {
			mLog.fatal("insert:SQLException: " + se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("insert:Error:" + e);
			throw new OWFatalException("OW-99999");
		} finally {
			// A failure while closing is logged and swallowed, so it does not replace the result
			// or the exception of the try block.
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("insert:Error in closing the preparedSt");
			}
		}
	}

	/***
	 * This method will update the set fields of the row into db
	 * 
	 * @return int rowCount
	 * @throws OWFatalException
	 */
	public final int update() throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer strBuf = new StringBuffer();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("In update ");
			}

			// prepare the query
			strBuf.append("Update ").append(getSchemaName()).append("OW_DEMOAPP").append(" Set  ");
			// A null field is left out of the SET list, so that column keeps its stored value.
			// This method therefore cannot clear a column to NULL.
			if (country != null) {
				strBuf.append("Country = ?,");
			}
			// Amount is a primitive with no null state, so it is written only once setAmount was called.
			if (amountSet) {
				strBuf.append("Amount = ?,");
			}
			if (status != null) {
				strBuf.append("Status = ?,");
			}
			if (ldate != null) {
				strBuf.append("ldate = ?,");
			}
			if (refNo != null) {
				strBuf.append("ReferenceNo = ?,");
			}
			if (issueDate != null) {
				strBuf.append("IssueDate = ?,");
			}
			if (expirtyDate != null) {
				strBuf.append("ExpiryDate = ?,");
			}
			if (applicantName != null) {
				strBuf.append("ApplicantName = ?,");
			}
			if (currency != null) {
				strBuf.append("Currency = ?,");
			}
			// drop the trailing comma
			strBuf.setLength(strBuf.length() - 1);
			strBuf.append(" Where Workunitid = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("updt query= " + strBuf.toString());
			}

			lPs = mConn.prepareStatement(strBuf.toString());

			// Parameters must be bound in the same order, and under the same null checks, as the
			// columns appended above. Otherwise values land in the wrong columns. With country and
			// status null and amount set, amount is 1 and wId is 2.
			int index = 1;
			if (country != null) {
				lPs.setString(index++, country);
			}
			if (amountSet) {
				lPs.setDouble(index++, amount);
			}
			if (status != null) {
				lPs.setString(index++, status);
			}
			if (ldate != null) {
				lPs.setDate(index++, ldate);
			}
			if (refNo != null) {
				lPs.setString(index++, refNo);
			}
			if (issueDate != null) {
				lPs.setDate(index++, issueDate);
			}
			if (expirtyDate != null) {
				lPs.setDate(index++, expirtyDate);
			}
			if (applicantName != null) {
				lPs.setString(index++, applicantName);
			}
			if (currency != null) {
				lPs.setString(index++, currency);
			}
			// wId is always the last parameter because it fills the WHERE placeholder appended
			// after the SET list.
			lPs.setBigDecimal(index++, wId);

			int rowCount = lPs.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("rowCount= " + rowCount);
			}

			return rowCount;
		} catch (SQLException se) {
			mLog.fatal("update:SQLException: " + se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("update:Error:" + e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("update:Error in closing the preparedSt");
			}
		}
	}

	/***
	 * This method will update amount into db
	 * 
	 * @param pIncrement
	 * @return int rowCount
	 * @throws OWFatalException
	 */
	public final int updateAmount(boolean pIncrement) throws OWFatalException {
		PreparedStatement lPs = null;
		StringBuffer strBuf = new StringBuffer();
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("In updateAmount ");
			}

			// prepare the query
			strBuf.append("Update ").append(getSchemaName()).append("OW_DEMOAPP").append(" Set  ");

			// The arithmetic is done in SQL on the stored value, so the bound amount is an
			// unsigned delta. The direction comes only from pIncrement.
			if (pIncrement) {
				strBuf.append(" Amount = Amount + ? ");
			} else {
				strBuf.append(" Amount = Amount - ? ");
			}
			strBuf.append(" Where Workunitid = ? ");

			if (mLog.isDebugEnabled()) {
				mLog.debug("query= " + strBuf.toString());
			}
			
			lPs = mConn.prepareStatement(strBuf.toString());

			lPs.setDouble(1, amount);
			lPs.setBigDecimal(2, wId);

			int rowCount = lPs.executeUpdate();
			if (mLog.isDebugEnabled()) {
				mLog.debug("rowCount= " + rowCount);
			}

			return rowCount;
		} catch (SQLException se) {
			mLog.fatal("updateAmount:SQLException: " + se);
			throw new OWFatalException("OW-0043");
		} catch (Exception e) {
			mLog.fatal("updateAmount:Error:" + e);
			throw new OWFatalException("OW-99999");
		} finally {
			try {
				if (lPs != null)
					lPs.close();
			} catch (Exception e) {
				mLog.fatal("updateAmount:Error in closing the preparedSt");
			}
		}
	}

	/***
	 * This method will credit the amount specified in the db
	 * 
	 * @param pWId
	 * @param pAmount
	 * @throws OWFatalException
	 */
	public final void creditAmount(BigDecimal pWId, double pAmount) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("insdie creditAmount pWId= " + pWId + " pAmount= " + pAmount);
		}

		// This sets state on this instance, so the insert fallback also writes whatever other
		// fields were set earlier.
		setWId(pWId);
		setAmount(pAmount);
		// This updates first and inserts only when no row matched wId. A new row gets pAmount as
		// its starting amount.
		int rowCount = updateAmount(true);
		if (rowCount == 0) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside rowcount = 0");
			}
			insert();
		}
	}

	/***
	 * This method will debit the amount specified in the db
	 * 
	 * @param pWId
	 * @param pAmount
	 * @throws OWFatalException
	 */
	public final void debitAmount(BigDecimal pWId, double pAmount) throws OWFatalException {
		if (mLog.isDebugEnabled()) {
			mLog.debug("insdie debitAmount pWId= " + pWId + " pAmount= " + pAmount);
		}

		setWId(pWId);
		setAmount(pAmount);
		// When no row matches, the fallback insert stores pAmount as given, the same value
		// creditAmount would insert.
		int rowCount = updateAmount(false);
		if (rowCount == 0) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("inside rowcount = 0");
			}
			insert();
		}
	}

	/***
	 * @return the amount
	 */
	public final double getAmount() {
		return amount;
	}

	/***
	 * @param pAmount
	 *            to set amount
	 */
	public final void setAmount(double pAmount) {
		this.amount = pAmount;
		this.amountSet = true;
	}

	/***
	 * @return the applicantName
	 */
	public final String getApplicantName() {
		return applicantName;
	}

	/***
	 * @param pApplicantName
	 *            to set applicantName
	 */
	public final void setApplicantName(String pApplicantName) {
		this.applicantName = pApplicantName;
	}

	/***
	 * @return the country
	 */
	public final String getCountry() {
		return country;
	}

	/***
	 * @param pCountry
	 *            to set country
	 */
	public final void setCountry(String pCountry) {
		this.country = pCountry;
	}

	/***
	 * @return the currency
	 */
	public final String getCurrency() {
		return currency;
	}

	/***
	 * @param pCurrency
	 *            to set currency
	 */
	public final void setCurrency(String pCurrency) {
		this.currency = pCurrency;
	}

	/***
	 * @return the expirtyDate
	 */
	public final Date getExpirtyDate() {
		return expirtyDate;
	}

	/***
	 * @param pExpirtyDate
	 *            to set expirtyDate
	 */
	public final void setExpirtyDate(Date pExpirtyDate) {
		this.expirtyDate = pExpirtyDate;
	}

	/***
	 * @return the issueDate
	 */
	public final Date getIssueDate() {
		return issueDate;
	}

	/***
	 * @param pIssueDate
	 *            to set issueDate
	 */
	public final void setIssueDate(Date pIssueDate) {
		this.issueDate = pIssueDate;
	}

	/***
	 * @return the ldate
	 */
	public final Date getLdate() {
		return ldate;
	}

	/***
	 * @param pLdate
	 *            to set ldate
	 */
	public final void setLdate(Date pLdate) {
		this.ldate = pLdate;
	}

	/***
	 * @return the refNo
	 */
	public final String getRefNo() {
		return refNo;
	}

	/***
	 * @param pRefNo
	 *            to set refNo
	 */
	public final void setRefNo(String pRefNo) {
		this.refNo = pRefNo;
	}

	/***
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

	/***
	 * @param pStatus
	 *            to set status
	 */
	public final void setStatus(String pStatus) {
		this.status = pStatus;
	}

	/***
	 * @return the wId
	 */
	public final BigDecimal getWId() {
		return wId;
	}

	/***
	 * @param pId
	 *            to set wId
	 */
	public final void setWId(BigDecimal pId) {
		this.wId = pId;
	}
}
