package com.ixleto.workflow.engine.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.store.WFEngQ_Factory;
import com.ixleto.workflow.engine.store.WFEngWI_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Class 		:	Engine_EventHandler<br>
 * Description 	:	the engine handler the engine threads build with new. It claims OW_CLIENT
 * requests, runs each through the engine (WFEngWI_Store.routeWorkItem) and releases the claimed
 * work items, each call on its own connection, committed or rolled back and closed before it
 * returns.
 */
public class Engine_EventHandler {

	private static WFLogger mLog = WFLogger.getInstance(Engine_EventHandler.class.getName());

	public Engine_EventHandler() {
		super();
	}

	/** One unit of work on an engine store set up for the application. */
	private interface Work<T> {
		T run(WFEngWI_Store pStore, Connection pConn, boolean pCacheFlag) throws Exception;
	}

	/**
	 * Runs the work with an engine store (queues from the cache when QUEUES_FROM_CACHE is Y) on
	 * a connection from ServiceLocator, in the application's schema when pAppName is given;
	 * commits it (rolls back on any error) and closes it. A connection failure is OW-0044, any
	 * other failure OW-99999.
	 */
	private <T> T call(String pMethod, String pAppName, Work<T> pWork) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				throw new OWFatalException("OW-0044");
			}
			boolean lCacheFlag = "Y".equals(PropertiesReader.getProperty("QUEUES_FROM_CACHE"));
			WFEngWI_Store lStore = new WFEngQ_Factory().getEngStore(lCacheFlag);
			lStore.setConnection(lConn);
			if (pAppName != null)
				lStore.setSchemaName(lStore.getAppSchemaName(pAppName));
			return pWork.run(lStore, lConn, lCacheFlag);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error " + pMethod, e);
			throw new OWFatalException("OW-99999");
		} finally {
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}

	/**
	 * Runs one claimed request through the engine.
	 * @return 0 when the engine processed it, otherwise the engine's return value
	 * @throws OWException when the engine failed (its changes are rolled back)
	 */
	public int startEngine(Client_Entity pClientEntity) throws OWException {
		try {
			HashMap lResult = call("startEngine", pClientEntity.getApplicationName(), (s, c, f) -> {
				// marked processed first: the engine deletes a routed request only when PROCESSED = 1
				s.setData(pClientEntity);
				s.setProcessed();
				return s.routeWorkItem(c, pClientEntity, 0, f);
			});
			Integer lRet = lResult == null ? null : (Integer) lResult.get("ReturnValue");
			if (mLog.isDebugEnabled())
				mLog.debug("startEngine WId= " + pClientEntity.getWorkItemId() + " ReturnValue= " + lRet);
			return lRet != null && lRet.intValue() == 1 ? 0 : (lRet == null ? -1 : lRet.intValue());
		} catch (OWFatalException owf) {
			OWException owe = new OWException(owf.getMessage(), owf);
			owe.addError(owf.getMessage() == null ? "OW-99999" : owf.getMessage());
			throw owe;
		}
	}

	/**
	 * Claims up to pBatchSize unprocessed OW_CLIENT requests of the application.
	 * @return Vector whose element 0 is the Vector of Client_Entity and element 1 the ArrayList
	 *         of their work item ids; empty when nothing was claimed
	 * @throws OWFatalException
	 */
	public Vector getClientInfo(int pBatchSize, String pAppName) throws OWFatalException {
		return call("getClientInfo", pAppName, (s, c, f) -> s.getClientInfo(pBatchSize, pAppName));
	}

	/**
	 * Clears the processing date of the given work items, releasing them for the next claim.
	 * @throws OWFatalException
	 */
	public void unsetProcessingDate(String pAppName, ArrayList pWorkItemIds) throws OWFatalException {
		call("unsetProcessingDate", pAppName, (s, c, f) -> {
			s.unsetProcessingDate(pAppName, pWorkItemIds);
			return null;
		});
	}
}
