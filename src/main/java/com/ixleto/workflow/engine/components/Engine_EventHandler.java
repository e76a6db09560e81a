package com.ixleto.workflow.engine.components;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.components.LocalCall;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.engine.store.WFEngQ_Factory;
import com.ixleto.workflow.engine.store.WFEngWI_Store;
import com.ixleto.workflow.tools.PropertiesReader;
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

	/** True when the engine takes the queues from the cache (QUEUES_FROM_CACHE is Y). */
	private static boolean cacheFlag() {
		return "Y".equals(PropertiesReader.getProperty("QUEUES_FROM_CACHE"));
	}

	/**
	 * An engine store on the connection, in the application's schema when pAppName is given.
	 */
	private static WFEngWI_Store engineStore(Connection pConn, boolean pCacheFlag, String pAppName)
			throws WFEngSQLException, WFEngException {
		// A new factory is made on every call and the cache flag is handed to it, so each call
		// gets its own store bound to this call's connection.
		WFEngWI_Store lStore = new WFEngQ_Factory().getEngStore(pCacheFlag);
		lStore.setConnection(pConn);
		if (pAppName != null)
			lStore.setSchemaName(lStore.getAppSchemaName(pAppName));
		return lStore;
	}

	/**
	 * Runs one claimed request through the engine.
	 * @return 0 when the engine processed it, otherwise the engine's return value
	 * @throws OWException when the engine failed (its changes are rolled back)
	 */
	public int startEngine(Client_Entity pClientEntity) throws OWException {
		try {
			HashMap lResult = LocalCall.call(mLog, "startEngine", null, c -> {
				// Read once per call so the store choice and routeWorkItem always see the same
				// flag, even if the property changes meanwhile.
				boolean lCacheFlag = cacheFlag();
				WFEngWI_Store lStore = engineStore(c, lCacheFlag, pClientEntity.getApplicationName());
				// marked processed first: the engine deletes a routed request only when PROCESSED = 1
				lStore.setData(pClientEntity);
				lStore.setProcessed();
				return lStore.routeWorkItem(c, pClientEntity, 0, lCacheFlag);
			});
			// A null result map gives a null return value, which is reported as -1 below.
			Integer lRet = lResult == null ? null : (Integer) lResult.get("ReturnValue");
			if (mLog.isDebugEnabled())
				mLog.debug("startEngine WId= " + pClientEntity.getWorkItemId() + " ReturnValue= " + lRet);
			// The engine's 1 becomes 0 for the caller, a missing value becomes -1, and any other
			// value passes through. For example 1 gives 0, 3 gives 3 and no value gives -1.
			return lRet != null && lRet.intValue() == 1 ? 0 : (lRet == null ? -1 : lRet.intValue());
		} catch (OWFatalException owf) {
			OWException owe = new OWException(owf.getMessage(), owf);
			// The error code is the fatal exception's message, or OW-99999 when that message is
			// null.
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
		return LocalCall.call(mLog, "getClientInfo", null,
				c -> engineStore(c, cacheFlag(), pAppName).getClientInfo(pBatchSize, pAppName));
	}

	/**
	 * Clears the processing date of the given work items, releasing them for the next claim.
	 * @throws OWFatalException
	 */
	public void unsetProcessingDate(String pAppName, ArrayList pWorkItemIds) throws OWFatalException {
		LocalCall.call(mLog, "unsetProcessingDate", null, c -> {
			engineStore(c, cacheFlag(), pAppName).unsetProcessingDate(pAppName, pWorkItemIds);
			// The lambda must return a value, so null is returned and ignored.
			return null;
		});
	}
}
