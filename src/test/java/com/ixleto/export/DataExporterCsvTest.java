package com.ixleto.export;

import static org.junit.Assert.assertEquals;

import com.ixleto.bps.export.ExportView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.junit.Test;

/** DataExporter exports two rows with a header to CSV; the written file is read back. */
public class DataExporterCsvTest {

	private static LinkedHashMap<String, String> column(String pHeader, String pDataIndex) {
		LinkedHashMap<String, String> lCol = new LinkedHashMap<String, String>();
		lCol.put("header", pHeader);
		lCol.put("dataIndex", pDataIndex);
		return lCol;
	}

	@Test
	public void exportsTwoRowsWithHeaderToCsv() throws Exception {
		LinkedHashMap<String, LinkedHashMap<String, String>> lColumns = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		lColumns.put("id", column("Id", "id"));
		lColumns.put("name", column("Name", "name"));
		HashMap lInput = new HashMap();
		lInput.put("fileType", "csv");
		lInput.put("ColumnHeaderData", lColumns);
		lInput.put("RowData", new JSONArray("[{\"id\":1,\"name\":\"Smith, John\"},{\"id\":2,\"name\":\"Lee\"}]"));

		ExportView lView = new DataExporter().exportData(lInput);
		ByteArrayOutputStream lOut = new ByteArrayOutputStream();
		lView.doExport(lOut);

		assertEquals("Id,Name\r\n1,\"Smith, John\"\r\n2,Lee\r\n", lOut.toString("UTF-8"));
	}
}
