/*
 * Declares the archive operations as an interface: three queries returning untyped lists and one
 * archiving call, each declaring OWException, OWFatalException and java.rmi.RemoteException.
 */
package com.ixleto.workflow.archive.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface IWFArchiveManager
{
    public ArrayList getProductList(int Type) throws OWException, OWFatalException, RemoteException;
    public ArrayList getWorkitemsToArchive(int QueueID, int TaskID, String startDate, String endDate, int criteria, int startRow) throws OWException, OWFatalException, RemoteException;
    public ArrayList getArchiveReportData(String startDate, String endDate, boolean OnlyArchived) throws OWException, OWFatalException, RemoteException;
    /**
     * Returns nothing, so a failed archive reaches the caller only as one of the declared
     * exceptions.
     */
    public void archiveTable(BigDecimal wi_id, int Source_task_id, int currentQueueId, String workitem_user, int appID, String sourceCode) throws OWException, OWFatalException, RemoteException;
}
