/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export;

import com.ixleto.bps.export.modal.Cell;
import com.ixleto.bps.export.modal.HeaderCell;
import com.ixleto.bps.export.modal.Row;
import com.ixleto.bps.export.modal.TableModel;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

/** A table ready to be written as one file type; doExport writes it out. */
public abstract class ExportView {
	protected final String mViewId;
	protected final TableModel mModel;
	protected final boolean mExportFull, mIncludeHeader, mDecorate;

	protected ExportView(String pViewId, TableModel pModel, boolean pExportFull, boolean pIncludeHeader, boolean pDecorate) {
		mViewId = pViewId;
		mModel = pModel;
		mExportFull = pExportFull;
		mIncludeHeader = pIncludeHeader;
		mDecorate = pDecorate;
	}


	/** Writes the table to pOut in the model's encoding (UTF-8 when none is given) and flushes. */
	public void doExport(OutputStream pOut) throws IOException {
		Charset lCs = mModel.getEncoding() == null ? Charset.forName("UTF-8") : Charset.forName(mModel.getEncoding());
		Writer lW = new OutputStreamWriter(pOut, lCs);
		write(lW, lCs);
		lW.flush();
	}

	protected abstract void write(Writer pW, Charset pCs) throws IOException;

	protected List<Row> rows() {
		return mExportFull ? mModel.getRowListFull() : mModel.getRowListPage();
	}

	protected List<HeaderCell> headers() {
		return mModel.getHeaderCellList();
	}

	protected static String text(Cell pCell) {
		return pCell.getStaticValue() == null ? "" : pCell.getStaticValue().toString();
	}

	protected static String xml(String pText) {
		if (pText == null) return "";
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
