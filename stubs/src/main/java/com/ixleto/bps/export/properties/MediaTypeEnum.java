/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.properties;

/** The export file types. */
public enum MediaTypeEnum {
	CSV, EXCEL, XML;

	/** Case-insensitive; "xls" also means EXCEL. Null for an unknown name. */
	public static MediaTypeEnum fromName(String pName) {
		if (pName == null)
			return null;
		if (pName.equalsIgnoreCase("xls"))
			return EXCEL;
		for (MediaTypeEnum lType : values())
			if (lType.name().equalsIgnoreCase(pName))
				return lType;
		return null;
	}
}
