package com.ixleto.workflow.tools;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

public class SqlUtils {
	private static WFLogger mLog = WFLogger
			.getInstance(SqlUtils.class.getName());

	/**
	 * Returns one "?" placeholder per comma separated value of pInClause.
	 * 
	 * @param pInClause
	 * @return
	 */
	public static String generatePlaceholdersForIn(String pInClause) {
		mLog.debug("generatePlaceholderForIn -> pInClause -> " + pInClause);
		if (null == pInClause) {
			return null;
		}

		if(pInClause.length() == 0){
			return StringUtils.EMPTY;
		}
		StringBuffer lReturnStr = new StringBuffer();
		String[] lStrArr = pInClause.split(",");
		mLog.debug("generatePlaceholderForIn -> size of lStrArr -> "
				+ lStrArr.length);
		for (int i = 0; i < lStrArr.length; i++) {
			lReturnStr.append("?");
			if (i < lStrArr.length - 1) {
				lReturnStr.append(",");
			}
		}
		mLog.debug("generatePlaceholderForIn -> returning -> "
				+ lReturnStr.toString());
		return lReturnStr.toString();
	}

	/**
	 * Sets the comma separated values as strings starting at pCurrPosToSet.
	 * 
	 * @param pStmt
	 * @param pValues
	 * @param pCurrPosToSet
	 * @return the next free parameter position
	 * @throws SQLException
	 */
	public static int setValues(PreparedStatement pStmt, String pValues,
			int pCurrPosToSet) throws SQLException {
		mLog.debug("setValues -> pValues -> " + pValues + "  -> pCurrPosition -> " +pCurrPosToSet);

		if (!StringUtils.isBlank(pValues) && null != pStmt) {
			
			String[] lStrArr = pValues.split(",");
			
			int j = 0;
			int i;
			for(i = pCurrPosToSet; i < lStrArr.length + pCurrPosToSet; i++){
				pStmt.setString(i, lStrArr[j]);
				j++;
			}
			mLog.debug("Leaving setValues with value of i -> " + (i));
			return i;
		}else{
			mLog.debug("Leaving setValues either pStmt or pValues null -> " + pCurrPosToSet);
			return pCurrPosToSet;
		}
	}
}
