/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export;

import com.ixleto.bps.export.modal.Cell;
import com.ixleto.bps.export.modal.HeaderCell;
import com.ixleto.bps.export.modal.Row;
import com.ixleto.bps.export.modal.TableModel;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;

/** XML: &lt;table&gt; with an optional &lt;header&gt; of &lt;column&gt; titles and one &lt;row&gt; of &lt;column&gt; values per row. */
public class XmlView extends ExportView {
	public XmlView(String pViewId, TableModel pModel, boolean pFull, boolean pHeader, boolean pDecorate) {
		super(pViewId, pModel, pFull, pHeader, pDecorate);
	}


	protected void write(Writer pW, Charset pCs) throws IOException {
		pW.write("<?xml version=\"1.0\" encoding=\"" + pCs.name() + "\"?>\n<table"
				+ (mViewId == null ? "" : " id=\"" + xml(mViewId) + "\"") + ">\n");
		if (mIncludeHeader && !headers().isEmpty()) {
			pW.write("<header>");
			for (HeaderCell lH : headers()) pW.write("<column>" + xml(lH.getTitle()) + "</column>");
			pW.write("</header>\n");
		}
		for (Row lRow : rows()) {
			pW.write("<row>");
			for (Cell lC : lRow.getCellList()) pW.write("<column>" + xml(text(lC)) + "</column>");
			pW.write("</row>\n");
		}
		pW.write("</table>\n");
	}
}
