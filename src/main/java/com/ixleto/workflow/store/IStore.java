/*
 * Declares the store contract that workflow code calls for one kind of record. It has list queries
 * that return a WFCachedRowSet for authorised, unauthorised, draft and audit-trail records, and
 * view, save, draft, modify and delete operations that take and return an IEntity. It also has
 * state changes: authorize, reject, rework and updateRequest. Each data method takes the
 * java.sql.Connection it should use from the caller. Most methods declare both OWException and
 * OWFatalException.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.WFCachedRowSet;

import java.sql.Connection;
import java.sql.Timestamp;

public interface IStore {
    public WFCachedRowSet getAuthList(Connection conn, IEntity entity, String pForm, String pSortBy) throws OWException, OWFatalException;

    public WFCachedRowSet getUnAuthList(Connection conn, IEntity entity, String pForm, String pSortBy, boolean pFlag, String p_LogicalUserName) throws OWException, OWFatalException;

    public WFCachedRowSet getDraftList(Connection conn, IEntity entity, String pForm, String sortby) throws OWException, OWFatalException;

    public IEntity getAuthViewData(Connection conn, IEntity entity) throws OWException, OWFatalException;

    public IEntity getUnAuthViewData(Connection conn, IEntity entity) throws OWException, OWFatalException;

    public IEntity getDraftViewData(Connection conn, IEntity entity) throws OWException, OWFatalException;

    public IEntity doSave(Connection connection, IEntity entity) throws OWException, OWFatalException;

    public IEntity doDraft(Connection connection, IEntity entity, String userName) throws OWException, OWFatalException;

    public void doDelete(java.sql.Connection conn, IEntity entity) throws OWException, OWFatalException;

    public IEntity doModify(Connection connection, IEntity entity) throws OWException, OWFatalException;

    public IEntity updateRequest(Connection connection, IEntity entity, String requestType) throws OWException, OWFatalException;

    public void doUnAuthDelete(java.sql.Connection conn, IEntity entity, String pForm, String pLogicalUserName, String pFormId) throws OWException, OWFatalException;

    public void authorize(Connection connection, IEntity entity) throws OWException, OWFatalException;

    public void reject(Connection connection, IEntity entity) throws OWException, OWFatalException;

    public void rework(Connection connection, IEntity entity) throws OWException, OWFatalException;

    /**
     * This method takes no Connection and declares no checked exception, unlike every other method
     * here.
     */
    public void setTransactionTime(Timestamp pTimeStamp);

    public IEntity doUnAuthSave(Connection conn, IEntity entity, String pSave_Mode, String formid) throws OWException, OWFatalException;

    /**
     * This method declares only OWFatalException, so callers do not have to handle OWException on
     * this call.
     */
    public String[] getDisplayFields(Connection conn, String logicalusername, String formid) throws OWFatalException;

    public WFCachedRowSet getAuditTrailList(Connection conn, IEntity entity) throws OWException, OWFatalException;

    public IEntity compareAuditTrailData(Connection conn, IEntity entity) throws OWException, OWFatalException;
}
