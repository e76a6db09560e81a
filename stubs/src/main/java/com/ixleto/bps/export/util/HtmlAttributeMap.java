/* Stand-in for the outside table-export library (com.ixleto.bps.export): a small working replacement with only what com.ixleto.export.DataExporter calls. */
package com.ixleto.bps.export.util;

import java.util.HashMap;

/** HTML attributes of a header cell (e.g. width), written into the Excel (HTML table) view. */
public class HtmlAttributeMap extends HashMap<String, Object> {
}
