/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export;

import com.ixleto.bps.export.modal.Cell;
import com.ixleto.bps.export.modal.HeaderCell;
import com.ixleto.bps.export.modal.Row;
import com.ixleto.bps.export.modal.TableModel;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Map;

/** Excel as an HTML table; header HTML attributes go on the th cells. */
public class ExcelView extends ExportView {
	public ExcelView(String pViewId, TableModel pModel, boolean pFull, boolean pHeader, boolean pDecorate) {
		super(pViewId, pModel, pFull, pHeader, pDecorate);
	}


	protected void write(Writer pW, Charset pCs) throws IOException {
		pW.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + pCs.name() + "\"></head><body><table border=\"1\">\n");
		if (mIncludeHeader && !headers().isEmpty()) {
			pW.write("<tr>");
			for (HeaderCell lH : headers()) {
				pW.write("<th");
				for (Map.Entry<String, Object> lA : lH.getHtmlAttributes().entrySet())
					pW.write(" " + lA.getKey() + "=\"" + xml(String.valueOf(lA.getValue())) + "\"");
				pW.write(">" + xml(lH.getTitle()) + "</th>");
			}
			pW.write("</tr>\n");
		}
		for (Row lRow : rows()) {
			pW.write("<tr>");
			for (Cell lC : lRow.getCellList()) pW.write("<td>" + xml(text(lC)) + "</td>");
			pW.write("</tr>\n");
		}
		pW.write("</table></body></html>\n");
	}
}
