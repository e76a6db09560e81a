package com.ixleto.pareport.store;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.tools.ServiceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.TreeMap;

import org.junit.Test;

/**
 * PAReportQueryHelper.getGroupQuery: per value of a column, the average, least, greatest and
 * number of work item ids of one product's queue, over the TB_TRANSACTION_DATA rows of
 * 24-cache.sql. Needs the database started.
 */
public class PAReportQueryHelperTest {

	@Test
	public void groupQueryGivesTheStatisticsOfTheQueuesItemsByColumnValue() throws Exception {
		// A TreeMap orders the groups by value, so the expected text does not depend on the
		// query's row order.
		TreeMap<String, String> lStats = new TreeMap<String, String>();
		try (Connection lConn = ServiceLocator.getInstance().getConnection();
				ResultSet lRs = lConn.createStatement().executeQuery(
						PAReportQueryHelper.getInstance().getGroupQuery(4001, 0, 4001, "TFIELD6", "P"))) {
			while (lRs.next()) {
				lStats.put(lRs.getString("TFIELD6"), lRs.getInt("avg") + "/" + lRs.getInt("min") + "/" + lRs.getInt("max")
						+ "/" + lRs.getInt("count"));
			}
		}
		// Group A has count 2, min 4011 and max 4013, so its items are 4011 and 4013 and their
		// average is 4012. Group B holds only 4012.
		assertEquals("{A=4012/4011/4013/2, B=4012/4012/4012/1}", lStats.toString());
	}
}
