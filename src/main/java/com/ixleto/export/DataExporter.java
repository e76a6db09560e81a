/*
 * Builds an ExportView from a parameter map. An ordered map under ColumnHeaderData defines the
 * columns, a JSON array under RowData supplies the values, and the filled TableModel goes to
 * ExportViewFactory with the media type named by fileType. Headers are made while reading the
 * first JSON row. Each row keeps only visible columns whose header and dataIndex are non-blank.
 * Any failure is logged and rethrown as OWFatalException WF-10001 with the original as cause.
 */
package com.ixleto.export;

import com.ixleto.bps.export.ExportView;
import com.ixleto.bps.export.ExportViewFactory;
import com.ixleto.bps.export.modal.Cell;
import com.ixleto.bps.export.modal.HeaderCell;
import com.ixleto.bps.export.modal.Row;
import com.ixleto.bps.export.modal.TableModel;
import com.ixleto.bps.export.properties.MediaTypeEnum;
import com.ixleto.bps.export.properties.TableProperties;
import com.ixleto.bps.export.util.HtmlAttributeMap;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataExporter {

	private static WFLogger mLog = WFLogger.getInstance(DataExporter.class.getName());

    public ExportView exportData(HashMap inputParameters) throws OWException, OWFatalException {
    	if (this.mLog.isDebugEnabled()) {
            this.mLog.debug("Inside exportData. ");
        }
    	ExportViewFactory evf = null;
    	ExportView ev = null;
    	try {
    		evf = ExportViewFactory.getInstance();
    	        if (this.mLog.isDebugEnabled())
    	          this.mLog.debug("Entering");
    	        String viewId = (String)inputParameters.get("viewId");
    	        String fileType = (String)inputParameters.get("fileType");
    	        TableProperties tp = TableProperties.getInstance();
    	        TableModel tbm = new TableModel(tp, "UTF8");
    	        HeaderCell hc = null;
    	        Row r = null;
    	        List<Row> list = null;
    	        int columnCount = 1;
    	        int row = 1;
    	        // Iteration order of this map fixes the order of headers and cells. A missing
    	        // header or dataIndex entry makes trim() throw, which ends in the fatal exception
    	        // below.
    	        LinkedHashMap<String, LinkedHashMap<String, String>> columnHeaderDataMap = (LinkedHashMap<String, LinkedHashMap<String, String>>)inputParameters.get("ColumnHeaderData");
    	        JSONArray jsonArray = (JSONArray)inputParameters.get("RowData");
    	        if (this.mLog.isDebugEnabled())
    	          this.mLog.debug("columnDataMap : " + columnHeaderDataMap);
    	        if (this.mLog.isDebugEnabled())
    	          this.mLog.debug("jsonArr = " + jsonArray.toString());
    	        // An empty RowData array skips the loop, so the model gets no header cells at all.
    	        int size = jsonArray.length();
    	        
    	        for (int i = 0; i < size; i++) {
    	          JSONObject objectInArray = jsonArray.getJSONObject(i);
    	          Cell cell = null;
    	          r = new Row(new Object(), row);
    	          list = new ArrayList();
    	          // Reset per row and also bumped for skipped columns, so a header's number is its
    	          // place in the full map: with A hidden, then B and C, B gets 1 and C gets 2.
    	          columnCount = 0;
    	          for (Map.Entry<String, LinkedHashMap<String, String>> entry : columnHeaderDataMap.entrySet()) {
    	            if (this.mLog.isDebugEnabled())
    	              this.mLog.debug("entry : " + entry);
    	            LinkedHashMap<String, String> columnDetails = entry.getValue();
    	            if (this.mLog.isDebugEnabled())
    	              this.mLog.debug("columnDetails : " + columnDetails);
    	            // A column whose hidden value is the string true, or whose header or dataIndex
    	            // is blank after trimming, gets neither a header nor a cell.
    	            if ("true".equals(columnDetails.get("hidden")) || "".equalsIgnoreCase(columnDetails.get("header").trim()) || "".equalsIgnoreCase(columnDetails.get("dataIndex").trim())) {
    	              if (this.mLog.isDebugEnabled())
    	                this.mLog.debug("Skipping....");
    	              columnCount++;
    	            } else {
    	              if (i == 0) {
    	                if (this.mLog.isDebugEnabled())
    	                  this.mLog.debug("columnDetails :" + columnDetails);
    	                if (this.mLog.isDebugEnabled())
    	                  this.mLog.debug("columnDetails for i = 0: " + columnDetails);
    	                hc = new HeaderCell();
    	                hc.setColumnNumber(columnCount);
    	                hc.setTitle(columnDetails.get("header"));
    	                if (columnDetails.get("width") != null) {
    	                  HtmlAttributeMap oneHtmlAttributeMap = new HtmlAttributeMap();
    	                  oneHtmlAttributeMap.put("width", columnDetails.get("width"));
    	                  if (this.mLog.isDebugEnabled())
    	                    this.mLog.debug("oneHtmlAttributeMap  width: " + oneHtmlAttributeMap.get("width"));
    	                  hc.setHtmlAttributes(oneHtmlAttributeMap);
    	                } 
    	                if (this.mLog.isDebugEnabled())
    	                  this.mLog.debug("hc " + hc + " columnDetails.get(3): " + columnDetails.get("width"));
    	                tbm.addColumnHeader(hc);
    	              } 
    	              columnCount++;
    	              if (this.mLog.isDebugEnabled())
    	                this.mLog.debug("columnCount : " + columnCount);
    	              if (this.mLog.isDebugEnabled())
    	                this.mLog.debug("columnCount : " + columnCount);
    	              // Looked up by the column map key, not by dataIndex. A JSON null, or any
    	              // value whose text is null in any case, becomes an empty string.
    	              String columnData = (objectInArray.get(entry.getKey()) != null && !"null".equalsIgnoreCase(objectInArray.get(entry.getKey()).toString())) ? objectInArray.get(entry.getKey()).toString() : "";
    	              if (this.mLog.isDebugEnabled())
    	                this.mLog.debug("columnData: " + columnData);
    	              cell = new Cell(columnData);
    	              r.addCell(cell);
    	            } 
    	          } 
    	          tbm.addRow(r);
    	          list.add(r);
    	        } 
    	       
    	        
    	        tbm.setRowListPage(list);
    	        if (this.mLog.isDebugEnabled()) {
    	          this.mLog.debug("fileType : " + fileType + " mediatype  : " + MediaTypeEnum.fromName(fileType.toLowerCase()) + " viewId: " + viewId);
    	        }
    	        // A non-empty viewId asks for that named view with the upper-cased media type
    	        // name; otherwise the default view is requested with the lower-cased name.
    	        if (null != viewId && !"".equalsIgnoreCase(viewId)) {
    	          ev = evf.getView(viewId, MediaTypeEnum.fromName(fileType.toUpperCase()), tbm, true, true, false);
    	        } else {
    	          ev = evf.getView(MediaTypeEnum.fromName(fileType.toLowerCase()), tbm, true, true, false);
    	        } 
    	        if (this.mLog.isDebugEnabled())
    	          this.mLog.debug("ev : " + ev); 
    	        return ev;
    		} catch (Exception e) {
    	      this.mLog.fatal("Exception in exportData: ", e);
    	      OWFatalException owfe = new OWFatalException("WF-10001");
        	  owfe.initCause(e);
        	  throw owfe;
        }
    }
}
