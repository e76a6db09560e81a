/*
 * Builds SQL text for grouped report statistics. getGroupQuery joins a schema prefix, a table
 * chosen by a flag and a column name from the caller into a GROUP BY query. The query returns the
 * avg, min, max and count of workitemID for each distinct non-null value of that column. One
 * shared instance is created eagerly and handed out by getInstance.
 */
package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.workflow.tools.PropertiesReader;

import java.util.ArrayList;
import java.util.List;

public class PAReportQueryHelper {
	private static PAReportQueryHelper paRQH = new PAReportQueryHelper();
	/**
	 * Read once when the shared instance is built. The value is joined directly in front of the
	 * table name, so it must carry its own separator if one is needed.
	 */
	String mSchemaName = PropertiesReader.getProperty("WFSchemaName");

	List<PAReportFilterEntity> parptFilterEntity = new ArrayList<PAReportFilterEntity>();

	

	public static PAReportQueryHelper getInstance() {
		return paRQH;
	}

	public synchronized String getGroupQuery(int vProductId, int vDocumentId,
			int QueueID, String vDB_Column, String vProductDocTypeFlag) {
		StringBuilder sb = new StringBuilder();
		sb.append("Select ");
		sb.append(vDB_Column);
		sb.append(",");
		sb.append("avg(data.workitemID) as avg");
		sb.append(",min(data.workitemID) as min");
		sb.append(",max(data.workitemID)as max");
		sb.append(",count(data.workitemID) as count");
		sb.append(" from ");
		sb.append(mSchemaName);
		// Flag "P" selects tb_transaction_data filtered by product_id, and "D" selects
		// tb_document_data filtered by doctype_id, in either case. Any other flag adds no table or
		// WHERE clause. A null flag throws NullPointerException.
		if (vProductDocTypeFlag.equalsIgnoreCase("P")) {
			sb.append("tb_transaction_data data where data.product_id='")
					.append(String.valueOf(vProductId)).append("'");
			sb.append("  AND data.QUEUE_ID=").append(QueueID);
			sb.append(" and ")

			.append(vDB_Column).append(" is not null");
		} else if (vProductDocTypeFlag.equalsIgnoreCase("D")) {
			sb.append("tb_document_data data where data.doctype_id='")
					.append(String.valueOf(vDocumentId)).append("'");
			sb.append("  AND data.QUEUE_ID=").append(QueueID);
			sb.append(" and ")
			.append(vDB_Column).append(" is not null");
		}
		sb.append(" group by ");

		sb.append(vDB_Column);

		return sb.toString();
	}

	/**
	 * Stores the caller's list reference itself, replacing the list on the shared instance.
	 */
	public void setFilterList(List<PAReportFilterEntity> filterList) {
		parptFilterEntity = filterList;

	}

	private String getFilterQuery() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

	/**
	 * Test main method
	 * 
	 * @param arg
	 */
	public static void main(String[] arg) {
		PAReportQueryHelper paqh = getInstance();
		// Prints "Select TFIELD6,avg(...) ... from <schema>tb_transaction_data data where
		// data.product_id='141' AND data.QUEUE_ID=141 and TFIELD6 is not null group by TFIELD6".
		System.out.println(paqh.getGroupQuery(141, 0, 141, "TFIELD6", "P"));
	}

}
