/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export;

import com.ixleto.bps.export.modal.Cell;
import com.ixleto.bps.export.modal.HeaderCell;
import com.ixleto.bps.export.modal.Row;
import com.ixleto.bps.export.modal.TableModel;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;

/** Comma-separated values, one line per row (CRLF), values quoted when they hold , " or a line break. */
public class CsvView extends ExportView {
	public CsvView(String pViewId, TableModel pModel, boolean pFull, boolean pHeader, boolean pDecorate) {
		super(pViewId, pModel, pFull, pHeader, pDecorate);
	}


	protected void write(Writer pW, Charset pCs) throws IOException {
		if (mIncludeHeader && !headers().isEmpty()) {
			StringBuilder lLine = new StringBuilder();
			for (HeaderCell lH : headers()) append(lLine, lH.getTitle());
			pW.write(lLine.append("\r\n").toString());
		}
		for (Row lRow : rows()) {
			StringBuilder lLine = new StringBuilder();
			for (Cell lC : lRow.getCellList()) append(lLine, text(lC));
			pW.write(lLine.append("\r\n").toString());
		}
	}

	private static void append(StringBuilder pLine, String pValue) {
		String lV = pValue == null ? "" : pValue;
		if (pLine.length() > 0) pLine.append(',');
		if (lV.indexOf(',') >= 0 || lV.indexOf('"') >= 0 || lV.indexOf('\n') >= 0 || lV.indexOf('\r') >= 0)
			lV = '"' + lV.replace("\"", "\"\"") + '"';
		pLine.append(lV);
	}
}
