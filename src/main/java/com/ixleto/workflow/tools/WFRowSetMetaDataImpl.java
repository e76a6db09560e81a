package com.ixleto.workflow.tools;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * Column descriptions of a WFCachedRowSet: the JDK's serializable RowSetMetaData implementation
 * under the workflow's name.
 */
public class WFRowSetMetaDataImpl extends RowSetMetaDataImpl {
}
