package com.ixleto.export;

import static org.junit.Assert.assertEquals;

import com.ixleto.bps.export.ExportView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.junit.Test;

/**
 * DataExporter's table model written to CSV by the view of the export library: the headers of the
 * shown columns in the order given (a hidden column is left out) and a cell per shown column and
 * row (a JSON null as an empty cell).
 */
public class DataExporterCsvTest {

	/**
	 * Builds one column as the exporter reads it: "header" is the text in the first line and
	 * "dataIndex" is the key looked up in each row.
	 */
	private static LinkedHashMap<String, String> column(String pHeader, String pDataIndex) {
		LinkedHashMap<String, String> lCol = new LinkedHashMap<String, String>();
		lCol.put("header", pHeader);
		lCol.put("dataIndex", pDataIndex);
		return lCol;
	}

	@Test
	public void theShownColumnsAndTheirRowsReachTheFile() throws Exception {
		// A LinkedHashMap keeps insertion order, and that order is the column order of the file.
		LinkedHashMap<String, LinkedHashMap<String, String>> lColumns = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		lColumns.put("id", column("Id", "id"));
		lColumns.put("secret", column("Secret", "secret"));
		// A "hidden" value of "true" leaves the column and its cells out, so "Secret" and "x"/"y"
		// never appear.
		lColumns.get("secret").put("hidden", "true");
		lColumns.put("name", column("Name", "name"));
		HashMap lInput = new HashMap();
		lInput.put("fileType", "csv");
		lInput.put("ColumnHeaderData", lColumns);
		lInput.put("RowData", new JSONArray("[{\"id\":1,\"secret\":\"x\",\"name\":\"Smith\"},{\"id\":2,\"secret\":\"y\",\"name\":null}]"));

		ExportView lView = new DataExporter().exportData(lInput);
		ByteArrayOutputStream lOut = new ByteArrayOutputStream();
		lView.doExport(lOut);

		// Lines end in CRLF. Row 2's null name gives an empty last cell, "2,", not the text
		// "null".
		assertEquals("Id,Name\r\n1,Smith\r\n2,\r\n", lOut.toString("UTF-8"));
	}
}
