package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Product_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;

/**
 * Class 		:	Product_EventHandler<br>
 * Description 	:	the product handler the user entitlement DWR endpoint builds with new. It
 * reads the products of an entity and country from Product_Store on its own connection, which
 * is closed before it returns.
 */
public class Product_EventHandler {

	/**
	 * Shared by every instance; handlers hold no other state, so one may be built per call.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Product_EventHandler.class.getName());

	public Product_EventHandler() {
		super();
	}

	/**
	 * The products of the entity and country as a JSON array text, "[]" when none match.
	 * @throws OWFatalException
	 */
	public String getProductsForEntityCountry(String pEntityId, String pCountryCode) throws OWFatalException {
		Connection lConn = null;
		boolean lError = false;
		try {
			try {
				// false asks for a non-EJB connection, so the finally block below does the commit
				// or rollback itself.
				lConn = ServiceLocator.getInstance().getConnection(false);
			} catch (Exception ce) {
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :" + ce.toString());
				// The outer OWFatalException catch rethrows this code unchanged and marks the call
				// failed.
				throw new OWFatalException("OW-0044");
			}
			Product_Store lStore = new Product_Store();
			lStore.setConnection(lConn);
			// The connection is given both to the store and as an argument; both are the one
			// opened above.
			return lStore.getProductsForEntityCountry(lConn, pEntityId, pCountryCode);
		} catch (OWFatalException owf) {
			lError = true;
			throw owf;
		} catch (Exception e) {
			lError = true;
			mLog.fatal("Error getProductsForEntityCountry", e);
			throw new OWFatalException("OW-99999");
		} finally {
			// Also runs when no connection was obtained, with lConn still null; lError true means
			// rollback.
			DBResourceUtil.setTransactionStatus(lConn, null, lError);
			DBResourceUtil.closeResource(lConn);
		}
	}
}
