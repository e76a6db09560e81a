/*
 * Caches the rows of a JDBC ResultSet in memory as one Object array per row, then lets callers
 * move a 1-based cursor over them, read and overwrite values by column index or name, append new
 * rows, and export everything as JSON. populate and populateData each clear the cache, copy the
 * column metadata into a fresh WFRowSetMetaDataImpl through initMetaData, record column names, and
 * then read every row. All getters and updaters work on mCurrentRowData, which setCurrentRow keeps
 * in step with mCurrentRow. Numeric getters cast stored values to BigDecimal, and the numeric
 * update methods store BigDecimal, so a value written through one can be read back through the
 * other.
 */
package com.ixleto.workflow.tools;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCachedRowSet implements Serializable{
	/**
	 * Shared by all instances; populate uses it to log DATE conversions.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WFCachedRowSet.class.getName());
	/**
	 * Holds one Object[] per cached row; row number n is stored at list index n-1.
	 */
	private List mTabelData;
	/**
	 * When the cursor is on a row, this is the same array that is stored in mTabelData, so updates
	 * change the cached row directly. It is null when the cursor is off the rows, and it holds a
	 * blank array after moveToInsertRow.
	 */
	private Object mCurrentRowData[];
	/**
	 * Cursor position: 1..mTabelRowCount is a row, 0 is before the first row, and mTabelRowCount+1
	 * is after the last row.
	 */
	private int mCurrentRow;
	/**
	 * populate, populateData and insertRow keep this equal to mTabelData.size().
	 */
	private int mTabelRowCount;
	/**
	 * findColumn, getObject and updateObject all rely on this array. It must be set by
	 * setMetaData, populate or populateData before any column access.
	 */
	private String mColumnNames[];
	/**
	 * Only populate fills this from the column type names; setMetaData and populateData leave it
	 * unchanged.
	 */
	private String mColumnDataType[];
	private transient ResultSetMetaData mResultSetMetaData;
	/**
	 * Returned by getMetaData; each populate or populateData call replaces it.
	 */
	private WFRowSetMetaDataImpl mWFRowSetMetaDataImpl;
	/**
	 * A value of 0 or less means the populate methods read every row.
	 */
	private int mMaxNumberOfRows = 0;
	/**
	 * The display and primary field lists are stored here only for callers; no logic in this class
	 * reads them.
	 */
	private String[] mDisplayFields=null;
	private String[] mPrimaryFields =null;
	/**
	 * Starts with no rows and the cursor before the first row. Metadata and column names stay
	 * unset until a setMetaData or populate call.
	 */
	public WFCachedRowSet(){
		mTabelData = new ArrayList();
		mCurrentRow = 0;
		mTabelRowCount = 0;

	}
	/**
	 * Loads the array for mCurrentRow. Any position outside 1..count, such as 0 or count+1, sets
	 * it to null, which makes row access fail.
	 */
	private void setCurrentRow(){
		if ((mCurrentRow > 0) && (mCurrentRow <= mTabelRowCount)){
			mCurrentRowData = (Object[]) mTabelData.get(mCurrentRow - 1);
		}
		else{
			mCurrentRowData = null;
		}
	}

	/**
	 * Copies every column of the source metadata into the target, shifted by startIndex. For
	 * example, with startIndex 3, source column 1 becomes target column 4. It never calls
	 * setColumnCount and never rebuilds mColumnNames, so the caller must size the target and
	 * refresh the names.
	 */
	public final void mergeMetaData(WFRowSetMetaDataImpl pWFRowSetMetaDataImpl,
			ResultSetMetaData pResultSetMetaData, int startIndex)
			throws SQLException {
		int i = pResultSetMetaData.getColumnCount();
		for (int j = 1; j <= i; j++) {
			pWFRowSetMetaDataImpl.setAutoIncrement(j+startIndex,
					pResultSetMetaData.isAutoIncrement(j));
			pWFRowSetMetaDataImpl.setCaseSensitive(j+startIndex,
					pResultSetMetaData.isCaseSensitive(j));
			pWFRowSetMetaDataImpl.setCurrency(j+startIndex,
					pResultSetMetaData.isCurrency(j));
			pWFRowSetMetaDataImpl.setNullable(j+startIndex,
					pResultSetMetaData.isNullable(j));
			pWFRowSetMetaDataImpl.setSigned(j+startIndex,
					pResultSetMetaData.isSigned(j));
			pWFRowSetMetaDataImpl.setSearchable(j+startIndex,
					pResultSetMetaData.isSearchable(j));
			pWFRowSetMetaDataImpl.setColumnDisplaySize(j+startIndex,
					pResultSetMetaData.getColumnDisplaySize(j));
			pWFRowSetMetaDataImpl.setColumnLabel(j+startIndex,
					pResultSetMetaData.getColumnLabel(j));
			pWFRowSetMetaDataImpl.setColumnName(j+startIndex,
					pResultSetMetaData.getColumnName(j));
			pWFRowSetMetaDataImpl.setSchemaName(j+startIndex,
					pResultSetMetaData.getSchemaName(j));
			pWFRowSetMetaDataImpl.setScale(j+startIndex,
					pResultSetMetaData.getScale(j));
			pWFRowSetMetaDataImpl.setTableName(j+startIndex,
					pResultSetMetaData.getTableName(j));
			pWFRowSetMetaDataImpl.setCatalogName(j+startIndex,
					pResultSetMetaData.getCatalogName(j));
			pWFRowSetMetaDataImpl.setColumnType(j+startIndex,
					pResultSetMetaData.getColumnType(j));
			pWFRowSetMetaDataImpl.setColumnTypeName(j+startIndex,
					pResultSetMetaData.getColumnTypeName(j));
		}
		this.mWFRowSetMetaDataImpl = pWFRowSetMetaDataImpl;
	}
	/**
	 * Sets the column count first, then copies the per-column properties for columns 1 through n.
	 */
	private void initMetaData(WFRowSetMetaDataImpl pWFRowSetMetaDataImpl, ResultSetMetaData pResultSetMetaData) throws SQLException{
		int lColumnCount = pResultSetMetaData.getColumnCount();
		pWFRowSetMetaDataImpl.setColumnCount(lColumnCount);
		for(int i = 1;i<=lColumnCount;i++){
			pWFRowSetMetaDataImpl.setAutoIncrement(i, pResultSetMetaData.isAutoIncrement(i));
			pWFRowSetMetaDataImpl.setCaseSensitive(i, pResultSetMetaData.isCaseSensitive(i));
			pWFRowSetMetaDataImpl.setCurrency(i, pResultSetMetaData.isCurrency(i));
			pWFRowSetMetaDataImpl.setNullable(i, pResultSetMetaData.isNullable(i));
			pWFRowSetMetaDataImpl.setSigned(i, pResultSetMetaData.isSigned(i));
			pWFRowSetMetaDataImpl.setSearchable(i, pResultSetMetaData.isSearchable(i));
			pWFRowSetMetaDataImpl.setColumnDisplaySize(i, pResultSetMetaData.getColumnDisplaySize(i));
			pWFRowSetMetaDataImpl.setColumnLabel(i, pResultSetMetaData.getColumnLabel(i));
			pWFRowSetMetaDataImpl.setColumnName(i, pResultSetMetaData.getColumnName(i));
			pWFRowSetMetaDataImpl.setSchemaName(i, pResultSetMetaData.getSchemaName(i));
			pWFRowSetMetaDataImpl.setScale(i, pResultSetMetaData.getScale(i));
			pWFRowSetMetaDataImpl.setTableName(i, pResultSetMetaData.getTableName(i));
			pWFRowSetMetaDataImpl.setCatalogName(i, pResultSetMetaData.getCatalogName(i));
			pWFRowSetMetaDataImpl.setColumnType(i, pResultSetMetaData.getColumnType(i));
			pWFRowSetMetaDataImpl.setColumnTypeName(i, pResultSetMetaData.getColumnTypeName(i));
		}

	}
	/**
	 * Throws until one of the setMetaData, mergeMetaData or populate methods has supplied
	 * metadata.
	 */
	public final ResultSetMetaData getMetaData() throws SQLException{
		if(mWFRowSetMetaDataImpl== null){
			throw new SQLException("meta data not set.");
		}
		return mWFRowSetMetaDataImpl;
	}

	/**
	 * Rebuilds mColumnNames from the supplied metadata. Cached rows are not touched, so their
	 * width may no longer match the names.
	 */
	public final void setMetaData(WFRowSetMetaDataImpl rsmd) throws SQLException{
		this.mWFRowSetMetaDataImpl = rsmd;
		mColumnNames = new String[mWFRowSetMetaDataImpl.getColumnCount()];
		for(int i=1;i<=mWFRowSetMetaDataImpl.getColumnCount();i++){
			mColumnNames[i-1] = mWFRowSetMetaDataImpl.getColumnName(i);
		}
	}
	/**
	 * Same as the overload above, but first converts plain JDBC metadata into a new
	 * WFRowSetMetaDataImpl.
	 */
	public final void setMetaData(ResultSetMetaData pResultSetMetaData) throws SQLException {
		WFRowSetMetaDataImpl lWFRowSetMetaDataImpl = new WFRowSetMetaDataImpl();
		initMetaData(lWFRowSetMetaDataImpl, pResultSetMetaData);
		mWFRowSetMetaDataImpl = lWFRowSetMetaDataImpl;
		mColumnNames = new String[mWFRowSetMetaDataImpl.getColumnCount()];
		for(int i=1;i<=mWFRowSetMetaDataImpl.getColumnCount();i++){
			mColumnNames[i-1] = mWFRowSetMetaDataImpl.getColumnName(i);
		}
	}
	public final void beforeFirst() throws SQLException{
		mCurrentRow = 0;
		setCurrentRow();
	}
	public final int size(){
		return mTabelRowCount;
	}
	/**
	 * A negative argument counts from the end. With 5 rows, -1 gives row 5, -5 gives row 1, and -6
	 * gives 0, which is before the first row and returns false. A row past the end leaves the
	 * cursor on the last row, not after it: absolute(9) with 5 rows gives row 5 and returns false.
	 */
	public final boolean absolute(int pRow) throws SQLException {
		boolean lReturn=false;
		int rowNumber= pRow;
		if (rowNumber < 0) {
			rowNumber = mTabelRowCount + rowNumber + 1;
		}
		if (rowNumber <= 0) {
			mCurrentRow = 0;
			setCurrentRow();
			lReturn = false;
		} else if (rowNumber <= mTabelRowCount) {
			mCurrentRow = rowNumber;
			setCurrentRow();
			lReturn = true;
		} else if (rowNumber > mTabelRowCount) {
			mCurrentRow = mTabelRowCount;
			setCurrentRow();
			lReturn = false;
		}
		return lReturn;
	}

	/**
	 * Moving past the last row puts the cursor at count+1 (after last) and returns false; any
	 * further call stays there. With no rows, the first call goes from 0 to 1, which is already
	 * after last.
	 */
	public final boolean next() throws SQLException {
		boolean lReturn = false;
		if(mCurrentRow < mTabelRowCount){
			mCurrentRow = mCurrentRow+1;
			setCurrentRow();
			lReturn = true;
		}else if(mCurrentRow == mTabelRowCount){
			mCurrentRow = mCurrentRow + 1;
			setCurrentRow();
			lReturn = false;;
		}else{
			lReturn = false;;
		}
	 return lReturn;
	}

	/**
	 * From after last (count+1), this steps back to the last row. From row 1, setCurrentRow runs
	 * before the decrement, so mCurrentRowData still holds row 1 while getRow reports 0. getObject
	 * still rejects position 0.
	 */
	public final boolean previous() throws SQLException {
		boolean lReturn = false;
		if(mCurrentRow > 1){
			mCurrentRow=mCurrentRow -1;
			setCurrentRow();
			lReturn = true;
		}else if(mCurrentRow == 1){
			setCurrentRow();
			mCurrentRow = mCurrentRow -1;
			lReturn = false;
		}else{
			lReturn = false;
		}
		return lReturn;
	}

	/**
	 * With no rows, the cursor is left unchanged and the method returns false; first behaves the
	 * same way.
	 */
	public final boolean last() throws SQLException {
		boolean lReturn = false;
		if(mTabelRowCount > 0){
			mCurrentRow = mTabelRowCount;
			setCurrentRow();
			lReturn = true;
		}
		return lReturn;
	}

	public final boolean first() throws SQLException {
		boolean lReturn = false;
		if(mTabelRowCount > 0){
			mCurrentRow = 1;
			setCurrentRow();
			lReturn = true;
		}
		return lReturn;
	}

	public final boolean isBeforeFirst() throws SQLException {
		boolean lResult = false;
		if(mCurrentRow == 0){
			lResult = true;
		}
		return lResult;
	}

	/**
	 * Only next reaches count+1. absolute stops at the last row, so after calling it this method
	 * stays false.
	 */
	public final boolean isAfterLast() throws SQLException {
		boolean lResult = false;
		if(mCurrentRow == mTabelRowCount +1){
			lResult = true;
		}

		return lResult;
	}

	public final boolean isFirst() throws SQLException {
		boolean lResult = false;
		if(mCurrentRow == 1){
			lResult = true;
		}
		return lResult;
	}

	/**
	 * Compares the position with the count only. With no rows, this returns true while the cursor
	 * is before the first row, since 0 equals 0.
	 */
	public final boolean isLast() throws SQLException {
		boolean lReturn = false;
		if(mTabelRowCount == mCurrentRow){
			lReturn = true;
		}
		return lReturn;
	}

	/**
	 * Scans the names without regard to case and returns the 1-based index of the first match. If
	 * two columns share a name, the later one cannot be reached by name. An unknown name throws
	 * instead of returning -1.
	 */
	public final int findColumn(String pColumnName) throws SQLException{
		int lReturn = -1;
		for(int i = 0; i<mColumnNames.length;i++){
			if(mColumnNames[i].equalsIgnoreCase(pColumnName)){
				lReturn = i;
				break;
			}
		}
		if(lReturn == -1){
			throw new SQLException(pColumnName+" column not found.");
		}
		lReturn = lReturn+1;
		return lReturn;
	}

	/**
	 * The row cap is checked after pRS.next(). With a cap of 2, the third row is fetched and then
	 * the loop stops before storing it.
	 */
	public final void populate(ResultSet pRS) throws SQLException {
		mTabelData = new ArrayList();
		mCurrentRow = 0;
		mTabelRowCount = 0;
		mWFRowSetMetaDataImpl = new WFRowSetMetaDataImpl();
		ResultSetMetaData pRSMetaData = pRS.getMetaData();
		initMetaData(mWFRowSetMetaDataImpl, pRSMetaData);
		int lColumnCount = mWFRowSetMetaDataImpl.getColumnCount();
		mColumnNames = new String[lColumnCount];
		mColumnDataType = new String[lColumnCount];
		for (int i=1;i<=lColumnCount;i++){
			mColumnNames[i-1] = mWFRowSetMetaDataImpl.getColumnName(i);
			mColumnDataType[i-1] = mWFRowSetMetaDataImpl.getColumnTypeName(i);
		}
		while (pRS.next()) {
			if (mMaxNumberOfRows > 0 && mMaxNumberOfRows <= mTabelRowCount) {
				break;
			} else {
				// Each row gets a new array so that cached rows never share storage.
				mCurrentRowData = new Object[lColumnCount];
				for (int i = 1; i <= lColumnCount; i++) {
					// TIMESTAMPTZ values are stored as Timestamp. DATE values are stored as a
					// String in the format below, so getDate on such a column fails its cast to
					// java.util.Date; use getString or getObject instead. If the conversion
					// throws, the error is logged and that cell stays null.
					if("TIMESTAMPTZ".equals(pRSMetaData.getColumnTypeName(i))){
						mCurrentRowData[i - 1] = pRS.getTimestamp(i);
					}
					else if (
			            "DATE".equals
			            (pRSMetaData.getColumnTypeName(i))) {
					    try {
					      if (mLog.isDebugEnabled()) {
					        mLog.debug(("SystemDateFormat-->" +
					                WFCalendarUtility.getDateFormat()));
					      }

					      // convert to "yyyy-MM-dd HH:mm:ss z" format
					      String sD = WFCalendarUtility.convertTimestamptoString(
					              pRS.getTimestamp(i), "yyyy-MM-dd HH:mm:ss z");
					      mCurrentRowData[i - 1] = sD;
					    } catch (Exception e) {
					      mLog.fatal("Exception while DateTime Conversion-->"
					                      +
					                      e);
					    }
					  } else{
					        mCurrentRowData[i - 1] = pRS.getObject(i);
					      }
				}
				// After the loop, mCurrentRowData points at the last row read while mCurrentRow is
				// still 0. Call next, first or absolute before reading.
				mTabelData.add(mCurrentRowData);
				mTabelRowCount = mTabelRowCount + 1;
			}
		}
	}

	/**
	 * Returns the internal array itself, so any change the caller makes alters column lookup.
	 */
	public final String[] getColNames() {
		return mColumnNames;
	}

	/**
	 * Creates a blank row sized to the column count without moving the cursor. Fill it with the
	 * update methods, then call insertRow to append it.
	 */
	public final void moveToInsertRow() throws SQLException {
		if(mWFRowSetMetaDataImpl == null){
			throw new SQLException("No metadata found.");
		}
		int lColumCOunt = mWFRowSetMetaDataImpl.getColumnCount();
		mCurrentRowData = new Object[lColumCOunt];
	}

	/**
	 * Appends whatever mCurrentRowData holds, then moves the cursor before the first row, which
	 * clears mCurrentRowData. Each insert therefore needs a new moveToInsertRow. If called while
	 * on an existing row, the same array is appended a second time, so both list entries share one
	 * array.
	 */
	public final void insertRow() throws SQLException {
		if(mCurrentRowData!= null){
			mTabelData.add(mCurrentRowData);
			mTabelRowCount = mTabelData.size();
			mCurrentRow=0;
			setCurrentRow();
		}else{
			throw new SQLException("No Data Found for insertion.");
		}
	}

	/**
	 * Reloads the row at the current position and drops any pending insert row, which is never
	 * added.
	 */
	public final void moveToCurrentRow() throws SQLException {
		setCurrentRow();
	}

	public final int getRow() throws SQLException {
		return mCurrentRow;
	}

	/**
	 * The row is checked first, then the index against mColumnNames.length rather than the row
	 * array. For example, index 0 on a valid row throws "column index out of bounds".
	 */
	public final Object getObject(int pColumnIndex) throws SQLException {
		Object lReturn = null;
		if((mCurrentRow> 0) && (mCurrentRow <= mTabelRowCount)){
			if(pColumnIndex<= mColumnNames.length && pColumnIndex>=1){
				lReturn = mCurrentRowData[pColumnIndex-1];
			}else{
				throw new SQLException("column index out of bounds.");
			}
		}else{
			throw new SQLException("Not a valid Row.");
		}
		return lReturn;
	}

	public final Object getObject(String pColumnName) throws SQLException {
		return getObject(findColumn(pColumnName));
	}

	/**
	 * SQL NULL stays null; any other value is turned into text with toString.
	 */
	public final String getString(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return null;
		}else{
			return lObject.toString();
		}
	}

	public final String getString(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return null;
		}else{
			return lObject.toString();
		}
	}

	/**
	 * The stored value must be a java.util.Date subtype. Only its milliseconds are copied, so a
	 * stored Timestamp keeps its time of day inside the java.sql.Date.
	 */
	public final Date getDate(int pColumnIndex) throws SQLException {
		java.util.Date lDate = (java.util.Date) getObject(pColumnIndex);
		if(lDate == null){
			return null;
		}else{
			return new Date(lDate.getTime());
		}
	}


	public final Date getDate(String pColumnName) throws SQLException {
		return getDate(findColumn(pColumnName));
	}

	/**
	 * Rebuilds the value from milliseconds. Nanoseconds beyond the millisecond that were held by a
	 * stored Timestamp are not carried over.
	 */
	public final Timestamp getTimestamp(int pColumnIndex) throws SQLException {
		java.util.Date lDate =(java.util.Date) getObject(pColumnIndex);
		if(lDate == null){
			return null;
		}else{
			return new Timestamp(lDate.getTime());
		}
	}

	public final Timestamp getTimestamp(String pColumnName) throws SQLException {
		return getTimestamp(findColumn(pColumnName));
	}
	public final Time getTime(int pColumnIndex) throws SQLException {
		java.util.Date lDate =(java.util.Date) getObject(pColumnIndex);
		if(lDate == null){
			return null;
		}else{
			return new Time(lDate.getTime());
		}
	}
	public final Time getTime(String pColumnName) throws SQLException {
		return getTime(findColumn(pColumnName));
	}
	/**
	 * SQL NULL reads as false. Any value that is not a Boolean throws ClassCastException.
	 */
	public final boolean getBoolean(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return false;
		}
		return ((Boolean)lObject).booleanValue();
	}

	public final boolean getBoolean(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return false;
		}
		return ((Boolean)lObject).booleanValue();
	}

	/**
	 * SQL NULL reads as 0. Otherwise the value must be a BigDecimal, and narrowing keeps only the
	 * low bits: 300 becomes byte 44.
	 */
	public final byte getByte(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return (byte)0;
		}
		return ((BigDecimal)lObject).byteValue();
	}

	public final byte getByte(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return (byte)0;
		}
		return ((BigDecimal)lObject).byteValue();
	}

	public final short getShort(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return (short)0;
		}
		return ((BigDecimal)lObject).shortValue();
	}

	public final short getShort(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return (short)0;
		}
		return ((BigDecimal)lObject).shortValue();
	}

	/**
	 * The fraction is dropped by truncation, so 2.9 gives 2.
	 */
	public final int getInt(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return 0;
		}
		return ((BigDecimal)lObject).intValue();

	}
	public final int getInt(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return 0;
		}
		return ((BigDecimal)lObject).intValue();
	}

	public final long getLong(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return 0;
		}
		return ((BigDecimal)lObject).longValue();
	}

	public final long getLong(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return 0;
		}
		return ((BigDecimal)lObject).longValue();
	}

	public final float getFloat(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return (float)0;
		}
		return ((BigDecimal)lObject).floatValue();
	}

	public final float getFloat(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return (float)0;
		}
		return ((BigDecimal)lObject).floatValue();
	}

	public final double getDouble(int pColumnIndex) throws SQLException {
		Object lObject = getObject(pColumnIndex);
		if(lObject == null){
			return (double)0;
		}
		return ((BigDecimal)lObject).doubleValue();
	}

	public final double getDouble(String pColumnName) throws SQLException {
		Object lObject = getObject(pColumnName);
		if(lObject == null){
			return (double)0;
		}
		return ((BigDecimal)lObject).doubleValue();
	}

	/**
	 * Returns null for SQL NULL. Any stored type other than BigDecimal throws ClassCastException.
	 */
	public final BigDecimal getBigDecimal(int pColumnIndex) throws SQLException {
		return (BigDecimal)getObject(pColumnIndex);
	}
	public final BigDecimal getBigDecimal(String pColumnName) throws SQLException {
		return (BigDecimal)getObject(pColumnName);
	}


	/**
	 * Writes straight into mCurrentRowData, so a change to an existing row takes effect at once
	 * with no commit step. It needs a current row or an insert row, because mCurrentRowData is
	 * null when the cursor is off the rows.
	 */
	public final void updateObject(int pColumnIndex, Object pValue) throws SQLException {
		if(pColumnIndex<= mColumnNames.length && pColumnIndex>=1){
			mCurrentRowData[pColumnIndex-1] = pValue;
		}else{
			throw new SQLException("column index out of bounds.");
		}
	}

	public final void updateObject(String pColumnName, Object pValue)	throws SQLException {
		updateObject(findColumn(pColumnName),pValue);
	}

	public final void updateString(int pColumnIndex, String pValue)	throws SQLException {
		updateObject(pColumnIndex,pValue);
	}

	public final void updateString(String pColumnName, String pValue)	throws SQLException {
		updateObject(pColumnName,pValue);
	}

	public final void updateDate(int pColumnIndex, Date pValue)	throws SQLException {
		updateObject(pColumnIndex,pValue);
	}

	public final void updateDate(String pColumnName, Date pValue)	throws SQLException {
		updateObject(pColumnName,pValue);
	}

	public final void updateTimestamp(int pColumnIndex, Timestamp pValue)	throws SQLException {
		updateObject(pColumnIndex,pValue);
	}

	public final void updateTimestamp(String pColumnName, Timestamp pValue)	throws SQLException {
		updateObject(pColumnName,pValue);
	}

	/**
	 * Wrapping the value in BigDecimal lets the numeric getters cast it back.
	 */
	public final void updateInt(int pColumnIndex, int pValue) throws SQLException {
		updateObject(pColumnIndex,new BigDecimal(pValue));
	}

	public final void updateInt(String pColumnName, int pValue) throws SQLException {
		updateObject(pColumnName,new BigDecimal(pValue));
	}

	public final void updateByte(int pColumnIndex, byte pValue) throws SQLException {
		updateObject(pColumnIndex,new BigDecimal(pValue));

	}

	public final void updateByte(String pColumnName, byte pValue) throws SQLException {
		updateByte(findColumn(pColumnName),pValue);

	}

	public final void updateShort(int pColumnIndex, short pValue) throws SQLException {
		updateObject(pColumnIndex,new BigDecimal(pValue));
	}

	public final void updateShort(String pColumnName, short pValue) throws SQLException {
		updateShort(findColumn(pColumnName),pValue);
	}

	public final void updateLong(int pColumnIndex, long pValue) throws SQLException {
		updateObject(pColumnIndex,new BigDecimal(pValue));
	}

	public final void updateLong(String pColumnName, long pValue) throws SQLException {
		updateLong(findColumn(pColumnName),pValue);
	}

	/**
	 * new BigDecimal(float) keeps the exact binary value, so 0.1f is stored as
	 * 0.100000001490116119384765625. getFloat still returns 0.1f.
	 */
	public final void updateFloat(int pColumnIndex, float pValue) throws SQLException {
		updateObject(pColumnIndex,new BigDecimal(pValue));
	}

	public final void updateFloat(String pColumnName, float pValue) throws SQLException {
		updateFloat(findColumn(pColumnName),pValue);
	}

	public final void updateDouble(int pColumnIndex, double pValue) throws SQLException {
		updateObject(pColumnIndex,new BigDecimal(pValue));
	}

	public final void updateDouble(String pColumnName, double pValue) throws SQLException {
		updateDouble(findColumn(pColumnName),pValue);
	}

	public final void updateBigDecimal(int pColumnIndex, BigDecimal pValue)	throws SQLException {
		updateObject(pColumnIndex,pValue);
	}

	public final void updateBigDecimal(String pColumnName, BigDecimal pValue) throws SQLException {
		updateObject(pColumnName,pValue);
	}

	public final void updateTime(int pColumnIndex, Time pValue) throws SQLException {
		updateObject(pColumnIndex,pValue);

	}
	public final void updateTime(String pColumnName, Time pValue) throws SQLException {
		updateObject(pColumnName,pValue);
	}

	/**
	 * Takes effect only on the next populate or populateData call.
	 */
	public final void setMaxRows(int pMaxRow) {
		mMaxNumberOfRows = pMaxRow;
	}

	/**
	 * There is no index overload for boolean updates, and this named one always throws.
	 */
	public final void updateBoolean(String pColumnName, boolean pValue) throws SQLException {
		throw new SQLException("Not Supported");
	}
	public final Blob getBlob(int pColumnIndex) throws SQLException {
		throw new SQLException("Not Supported");
	}
	public final Clob getClob(int pColumnIndex) throws SQLException {
		throw new SQLException("Not Supported");
	}
	public final Blob getBlob(String pColumnName) throws SQLException {
		throw new SQLException("Not Supported");
	}
	public final Clob getClob(String pColumnName) throws SQLException {
		throw new SQLException("Not Supported");
	}
	 /**
	 * @return Returns the mPrimaryFields.
	 */
	public final String[] getPrimaryFields() {
		return mPrimaryFields;
	}
	 /**
	 * @param pPrimaryFields The mPrimaryFields to set.
	 */
	public final void setPrimaryFields(String[] pPrimaryFields) {
		this.mPrimaryFields = pPrimaryFields;
	}
	 /**
	 * @return Returns the mDisplayFields.
	 */
	public final String[] getDisplayFields() {
		return mDisplayFields;
	}
	 /**
	 * @param pDisplayFields The mDisplayFields to set.
	 */
	public final void setDisplayFields(String[] pDisplayFields) {
		this.mDisplayFields = pDisplayFields;
	}
	
	
	
	
	/**
	 * Continues from the current cursor position with next, so rows at or before the cursor are
	 * skipped unless beforeFirst is called first. The cursor ends up after last. Each value is
	 * written as a string under its column name. On an exception, the trace is printed and the
	 * rows built so far are returned.
	 */
	public String getJsonData(){
		
		
		   
		String[] lColumnNames=getColNames();
		   
		JSONArray jsonDataArray = new JSONArray();
		try {
			while (next()) {
				JSONObject jsonObj = new JSONObject();
				for (String col : lColumnNames) {
					jsonObj.put(col, getString(col));
				}
				jsonDataArray.put(jsonObj);

			}
		   
		}  catch (SQLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonDataArray.toString();
		
		
		
	}

/**
 * Picks one of three layouts from the first column's name: FIELD_ID, REQID, or any other name. The
 * first two merge consecutive rows that share a key into one cached row, so the result set must be
 * ordered by that key.
 */
public final void populateData(ResultSet pRS,String entity) throws SQLException {
	mTabelData = new ArrayList();
	mCurrentRow = 0;
	mTabelRowCount = 0;
	
	
	String controlType="";
	mWFRowSetMetaDataImpl = new WFRowSetMetaDataImpl();
	ResultSetMetaData pRSMetaData = pRS.getMetaData();
	initMetaData(mWFRowSetMetaDataImpl, pRSMetaData);
	int lColumnCount = mWFRowSetMetaDataImpl.getColumnCount();
	// For the FIELD_ID layout, the names leave out the last two columns while each row still
	// stores them all. Because getObject bounds by the names, those two columns cannot be read.
	if(mWFRowSetMetaDataImpl.getColumnName(1).equals("FIELD_ID")){
		mColumnNames = new String[lColumnCount-2];
		for (int i=1;i<=lColumnCount-2;i++){
			mColumnNames[i-1] = mWFRowSetMetaDataImpl.getColumnName(i);
		}
	}else{
	mColumnNames = new String[lColumnCount];	
	for (int i=1;i<=lColumnCount;i++){
			mColumnNames[i-1] = mWFRowSetMetaDataImpl.getColumnName(i);
		}
	}
	// prevFieldId starts at 0. A first key of 0 is therefore treated as a repeat:
	// mTabelData.get(-1) throws inside the try, the trace is printed, and the row is skipped.
	int prevFieldId=0,currentFieldId;
	int counter=0;
	if(mWFRowSetMetaDataImpl.getColumnName(1).equals("FIELD_ID")){
		
		
		
		while (pRS.next()) {
			currentFieldId=pRS.getInt("FIELD_ID");
				// repeated field: append its control type or class to the previous row
				if(currentFieldId==prevFieldId){
					try {
					     
					     // A repeated row appends its CONTROL_TYPE when FIELD_ID equals
					     // CONTROLCLASS_ID, and its CONTROLCLASS_CODE otherwise, to column 3 of
					     // the previous row. For example, "TEXT" followed by code "A" gives "TEXT
					     // , A". A null earlier value becomes the text "null".
					     if(pRS.getInt("FIELD_ID")==pRS.getInt("CONTROLCLASS_ID")){
					       controlType=pRS.getString("CONTROL_TYPE");
					       Object[] row = (Object[]) mTabelData.get(counter-1);
					       row[2] = row[2] + " , "+controlType;
					       
					     }
					     else{
					       String controlClass=pRS.getString("CONTROLCLASS_CODE");
					       Object[] row = (Object[]) mTabelData.get(counter-1);
					        row[2] = row[2] + " , "+controlClass;
					     }
					    
					 }catch (Exception e) {
					   e.printStackTrace();
					 }
				}else{
					prevFieldId=currentFieldId;
				// The cap is tested only when a new key appears, so the row kept last can still
				// have repeats merged into it until that point.
				if (mMaxNumberOfRows > 0 && mMaxNumberOfRows <= mTabelRowCount) {
					break;
				}else{
					mCurrentRowData = new Object[lColumnCount];
					for (int i = 1; i <= lColumnCount; i++) {
						if("TIMESTAMPTZ".equals(pRSMetaData.getColumnTypeName(i))){
							mCurrentRowData[i - 1] = pRS.getTimestamp(i);
						}else{
							// When FIELD_ID differs from CONTROLCLASS_ID, column 3 is filled from
							// column 9 (i+6) instead of its own value.
							if(pRS.getInt("FIELD_ID")==pRS.getInt("CONTROLCLASS_ID") || i!=3)  {
								mCurrentRowData[i - 1] = pRS.getObject(i);
							}else{
								mCurrentRowData[i - 1] =pRS.getObject(i+6) ;
							}
						}
					}
					mTabelData.add(mCurrentRowData);
					counter++;
					mTabelRowCount = mTabelRowCount + 1;
				}
			}			
		}
	}
	
	// rows keyed by REQID: merge control types of repeated requests
	else if(mWFRowSetMetaDataImpl.getColumnName(1).equals("REQID")){
		while (pRS.next()) {
			currentFieldId=pRS.getInt("REQID");
			controlType = pRS.getString("CONTROL_TYPE");
			if(currentFieldId==prevFieldId){
				try {
				     
				     // getInt returns 0 for SQL NULL, so a missing class id or a null class code
				     // appends CONTROL_TYPE; otherwise CONTROLCLASS_CODE is appended.
				     if((pRS.getInt("CONTROLCLASS_ID")==0 || pRS.getString("CONTROLCLASS_CODE")==null))  {
				    	 String controlClass=pRS.getString("CONTROL_TYPE");
					     Object[] row = (Object[]) mTabelData.get(counter-1);
					     row[2] = row[2] + " , "+controlClass;
					     
				       
				     }
				     else{
				       controlType=pRS.getString("CONTROLCLASS_CODE");
				       Object[] row = (Object[]) mTabelData.get(counter-1);
				        row[2] = row[2] + " , "+controlType;
				     }
				    
				 }catch (Exception e) {
				   e.printStackTrace();
				 }
			}else{
				prevFieldId=currentFieldId;
				if (mMaxNumberOfRows > 0 && mMaxNumberOfRows <= mTabelRowCount) {
					break;
				}else{
					mCurrentRowData = new Object[lColumnCount];
					for (int i = 1; i <= lColumnCount; i++) {
						if("TIMESTAMPTZ".equals(pRSMetaData.getColumnTypeName(i))){
							mCurrentRowData[i - 1] = pRS.getTimestamp(i);
						}
						else{
							// Column 3 is written when i is 3 and then overwritten here when i is
							// 9, if column 9 is non-null and REQID matches CONTROLCLASS_REQID.
							if(i==9 && pRS.getObject(i)!=null
									&& (pRS.getInt("REQID")) == (pRS.getInt("CONTROLCLASS_REQID"))) {
								mCurrentRowData[i - 1] = pRS.getObject(i);
								mCurrentRowData[2]=pRS.getObject(i);
							}else{
								mCurrentRowData[i - 1] = pRS.getObject(i);
							}
							
						}
					}
					mTabelData.add(mCurrentRowData);
					counter++;
					mTabelRowCount = mTabelRowCount + 1;
				}
			}
		}
	}
	else{
	// A plain copy like populate, but without the DATE-to-string conversion or type names.
	while (pRS.next()) {
		if (mMaxNumberOfRows > 0 && mMaxNumberOfRows <= mTabelRowCount) {
			break;
		} else {
			mCurrentRowData = new Object[lColumnCount];
			for (int i = 1; i <= lColumnCount; i++) {
				if("TIMESTAMPTZ".equals(pRSMetaData.getColumnTypeName(i))){
					mCurrentRowData[i - 1] = pRS.getTimestamp(i);
				}
				else{
					mCurrentRowData[i - 1] = pRS.getObject(i);
				}
				
			}
			mTabelData.add(mCurrentRowData);
			mTabelRowCount = mTabelRowCount + 1;
		}
	}
	}
}
/**
 * populateData does not refresh this array, so after that call it still holds the types from an
 * earlier populate.
 */
public String[] getmColumnDataType() {
	return mColumnDataType;
}
public void setmColumnDataType(String[] mColumnDataType) {
	this.mColumnDataType = mColumnDataType;
}
}
