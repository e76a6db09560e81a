/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.modal;

import com.ixleto.bps.export.util.HtmlAttributeMap;

/** A column header: its number, title and HTML attributes. */
public class HeaderCell {
	private int mColumnNumber;
	private String mTitle;
	private HtmlAttributeMap mHtmlAttributes = new HtmlAttributeMap();

	public int getColumnNumber() { return mColumnNumber; }
	public void setColumnNumber(int pColumnNumber) { mColumnNumber = pColumnNumber; }
	public String getTitle() { return mTitle; }
	public void setTitle(String pTitle) { mTitle = pTitle; }
	public HtmlAttributeMap getHtmlAttributes() { return mHtmlAttributes; }
	public void setHtmlAttributes(HtmlAttributeMap pMap) { mHtmlAttributes = pMap == null ? new HtmlAttributeMap() : pMap; }
}
