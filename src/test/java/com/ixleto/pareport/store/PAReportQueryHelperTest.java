package com.ixleto.pareport.store;

import static org.junit.Assert.assertEquals;

import com.ixleto.workflow.tools.PropertiesReader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs PAReportQueryHelper's main, which prints the group-by statistics query for product 141,
 * queue 141 and column TFIELD6, and checks the SQL it prints.
 */
public class PAReportQueryHelperTest {

	@Test
	public void mainPrintsGroupByQueryOfProductAndQueue() throws Exception {
		// Read first, so that the properties' own start-up output is not captured below.
		String schema = PropertiesReader.getProperty("WFSchemaName");

		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			PAReportQueryHelper.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String[] lines = printed.toString("UTF-8").trim().split("\\R");

		assertEquals("Select TFIELD6,avg(data.workitemID) as avg,min(data.workitemID) as min"
				+ ",max(data.workitemID)as max,count(data.workitemID) as count from " + schema
				+ "tb_transaction_data data where data.product_id='141'  AND data.QUEUE_ID=141"
				+ " and TFIELD6 is not null group by TFIELD6", lines[lines.length - 1]);
	}
}
