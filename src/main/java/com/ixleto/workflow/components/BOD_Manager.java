package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.daemon.DaemonConfig;
import com.ixleto.workflow.entity.WorkitemObject;
import com.ixleto.workflow.store.Application_Store;
import com.ixleto.workflow.store.WorkItem_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Vector;

/**
 * The beginning-of-day work the daemon's BOD_Thread runs: the work item instances deferred on
 * earlier days (status 5, the defer folder) get a new start, that is status 0, retry count 0 and
 * no processing date, so the daemon picks them up again. One connection from ServiceLocator,
 * committed or rolled back and closed (the Image_Manager way).
 */
public class BOD_Manager implements IBODManager
{
	private static WFLogger mLog = WFLogger.getInstance(BOD_Manager.class.getName());

	/** Instance status of a deferred work item. */
	private static final int DEFERRED = 5;

	public BOD_Manager()
	{
		super();
	}

	/**
	 * Releases the deferred work item instances of the configured application.
	 * @param pConf daemon configuration: application id and daemon user
	 */
	public void process(DaemonConfig pConf) throws RemoteException, OWFatalException, OWException
	{
		Connection lConn = null;
		boolean lError = false;
		try
		{
			try
			{
				lConn = ServiceLocator.getInstance().getConnection(false);
			}
			catch (Exception ce)
			{
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			Application_Store lAppStore = new Application_Store();
			lAppStore.setConnection(lConn);
			WorkItem_Store lStore = new WorkItem_Store();
			lStore.setConnection(lConn);
			// The work item store is pointed at the configured application's schema before any
			// query runs.
			lStore.setSchemaName(lAppStore.getSchemaName(pConf.getAppId()));

			Vector lDeferred = lStore.getWorkItemsByStatus(0, 0, 0, null, DEFERRED);
			for (int i = 0; i < lDeferred.size(); i++)
			{
				// Each row is read as work item id, task id and queue id, in that order.
				Object[] lRow = (Object[]) lDeferred.get(i);
				WorkitemObject lWorkitemObj = new WorkitemObject();
				lWorkitemObj.setApplId(pConf.getAppId());
				// A null column throws NullPointerException here, and a non-numeric one throws
				// NumberFormatException; either rolls back the whole run.
				lWorkitemObj.setWId(new BigDecimal(lRow[0].toString()));
				lWorkitemObj.setTaskId(Integer.parseInt(lRow[1].toString()));
				lWorkitemObj.setQueueId(Integer.parseInt(lRow[2].toString()));
				// retry count 0 and status 0; this also frees the work item
				lStore.incrementRetryCount(lWorkitemObj, 0, 0, pConf.getUserName());
				// Clearing the processing date, together with status 0, is what lets the daemon
				// pick the item up again.
				lStore.unsetProcessingTime(lWorkitemObj.getWId().toString(), lWorkitemObj.getTaskId());
			}
			// Logged before the commit in finally, so the count can include releases later rolled
			// back.
			mLog.info("BOD: " + lDeferred.size() + " deferred work item instances released");
		}
		catch (OWFatalException owf)
		{
			lError = true;
			throw owf;
		}
		catch (Exception e)
		{
			// One failed item rolls back every release of this run: either all deferred items are
			// released or none are.
			lError = true;
			mLog.fatal("Error in BOD process", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
