/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.modal;

/** One value of a row. */
public class Cell {
	private final Object mValue;

	public Cell(Object pValue) {
		mValue = pValue;
	}

	public Object getStaticValue() {
		return mValue;
	}
}
