/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.properties;

/** Export settings; this replacement has none beyond the defaults of the views. */
public class TableProperties {
	public static TableProperties getInstance() {
		return new TableProperties();
	}
}
