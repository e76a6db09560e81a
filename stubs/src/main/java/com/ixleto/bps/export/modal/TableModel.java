/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.modal;

import com.ixleto.bps.export.properties.TableProperties;

import java.util.ArrayList;
import java.util.List;

/** The table to export: headers, all rows, the current page of rows and the output encoding. */
public class TableModel {
	private final TableProperties mProperties;
	private final String mEncoding;
	private final List<HeaderCell> mHeaders = new ArrayList<HeaderCell>();
	private final List<Row> mRows = new ArrayList<Row>();
	private List<Row> mPage = new ArrayList<Row>();

	public TableModel(TableProperties pProperties, String pEncoding) {
		mProperties = pProperties;
		mEncoding = pEncoding;
	}

	public void addColumnHeader(HeaderCell pHeader) { mHeaders.add(pHeader); }
	public void addRow(Row pRow) { mRows.add(pRow); }
	public void setRowListPage(List<Row> pPage) { mPage = pPage == null ? new ArrayList<Row>() : pPage; }
	public List<HeaderCell> getHeaderCellList() { return mHeaders; }
	public List<Row> getRowListFull() { return mRows; }
	public List<Row> getRowListPage() { return mPage; }
	public String getEncoding() { return mEncoding; }
	public TableProperties getProperties() { return mProperties; }
}
