/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.modal;

import java.util.ArrayList;
import java.util.List;

/** A row: the object it was built from, its number and its cells in column order. */
public class Row {
	private final Object mObject;
	private final int mRowNumber;
	private final List<Cell> mCells = new ArrayList<Cell>();

	public Row(Object pObject, int pRowNumber) {
		mObject = pObject;
		mRowNumber = pRowNumber;
	}

	public void addCell(Cell pCell) { mCells.add(pCell); }
	public List<Cell> getCellList() { return mCells; }
	public Object getObject() { return mObject; }
	public int getRowNumber() { return mRowNumber; }
}
