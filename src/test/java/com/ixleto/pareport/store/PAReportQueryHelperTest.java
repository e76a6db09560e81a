package com.ixleto.pareport.store;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.TreeMap;

import org.junit.Test;

/**
 * J25, PAReportQueryHelper.getGroupQuery: per value of a column, the average, least, greatest and
 * number of work item ids of one product's queue. Its table TB_TRANSACTION_DATA (the
 * installation's transaction data) is not in the schema, so the query runs over a temporary table
 * of that name on the test's connection. Needs the database started.
 */
public class PAReportQueryHelperTest {

	@Test
	public void groupQueryGivesTheStatisticsOfTheQueuesItemsByColumnValue() throws Exception {
		String lTable = PropertiesReader.getProperty("WFSchemaName") + "TB_TRANSACTION_DATA";
		try (Connection lConn = ServiceLocator.getInstance().getConnection(); Statement lStmt = lConn.createStatement()) {
			lStmt.execute("CREATE TEMPORARY TABLE " + lTable
					+ " (WORKITEMID NUMBER(20), PRODUCT_ID NUMBER(10), QUEUE_ID NUMBER(10), TFIELD6 VARCHAR2(20))");
			// product 141, queue 141: A for items 1 and 3, B for 5, none for 7; other product or queue
			lStmt.execute("INSERT INTO " + lTable + " VALUES (1, 141, 141, 'A'), (3, 141, 141, 'A'), (5, 141, 141, 'B'), "
					+ "(7, 141, 141, NULL), (9, 141, 142, 'A'), (11, 142, 141, 'A')");

			TreeMap<String, String> lStats = new TreeMap<String, String>();
			ResultSet lRs = lStmt.executeQuery(PAReportQueryHelper.getInstance().getGroupQuery(141, 0, 141, "TFIELD6", "P"));
			while (lRs.next()) {
				lStats.put(lRs.getString("TFIELD6"), lRs.getInt("avg") + "/" + lRs.getInt("min") + "/" + lRs.getInt("max")
						+ "/" + lRs.getInt("count"));
			}
			assertEquals("{A=2/1/3/2, B=5/5/5/1}", lStats.toString());
		}
	}
}
