/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export;

import com.ixleto.bps.export.modal.TableModel;
import com.ixleto.bps.export.properties.MediaTypeEnum;

/** Makes the export view for a media type. */
public class ExportViewFactory {
	private static final ExportViewFactory INSTANCE = new ExportViewFactory();

	public static ExportViewFactory getInstance() {
		return INSTANCE;
	}

	public ExportView getView(MediaTypeEnum pType, TableModel pModel, boolean pExportFull, boolean pIncludeHeader,
			boolean pDecorate) {
		return getView(null, pType, pModel, pExportFull, pIncludeHeader, pDecorate);
	}

	/** pViewId names the view (the XML table's id); an unknown (null) media type is refused. */
	public ExportView getView(String pViewId, MediaTypeEnum pType, TableModel pModel, boolean pExportFull,
			boolean pIncludeHeader, boolean pDecorate) {
		if (pType == null)
			throw new IllegalArgumentException("Unknown export media type");
		switch (pType) {
		case CSV: return new CsvView(pViewId, pModel, pExportFull, pIncludeHeader, pDecorate);
		case EXCEL: return new ExcelView(pViewId, pModel, pExportFull, pIncludeHeader, pDecorate);
		default: return new XmlView(pViewId, pModel, pExportFull, pIncludeHeader, pDecorate);
		}
	}
}
