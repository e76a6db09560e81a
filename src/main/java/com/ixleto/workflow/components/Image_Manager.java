/*
 * Exposes a set of data queries as a session bean, where each public method follows the same
 * steps: obtain a JDBC connection from ServiceLocator, bind it to the shared Image_Store, call the
 * store method of the same name, and return its result. Whether the connection is requested in EJB
 * mode depends only on whether setSessionContext has supplied a context. Each method tracks
 * failure in a local flag, which its finally block passes to DBResourceUtil.setTransactionStatus
 * before closing the connection. Connection failures surface as OWFatalException code OW-0044,
 * other unexpected exceptions are logged and rethrown as OW-99999, and an OWFatalException raised
 * below passes through unchanged.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.store.Image_Store;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Connection;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Class 		:	Image_Manager<br>
 * Description 	:	abstracts the management of Image_Store methods for the caller.
 */

public class Image_Manager implements SessionBean, IImageManager {
	
	/**
	 * Instance field shared by every query method: each call overwrites it with a fresh
	 * connection, and its finally block closes whatever the field holds at that moment, so calls
	 * on one instance must not overlap.
	 */
	private Connection WfConn =null;
	/**
	 * Static, so one logger serves all bean instances.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Image_Manager.class.getName());
	/**
	 * Created once in the constructor and reused by every method; each call rebinds it to the
	 * current connection through setConnection before querying.
	 */
	private Image_Store mImageStore = null;
	/**
	 * Stays null unless the container calls setSessionContext; null selects non-EJB connections
	 * and is also what each finally block hands to setTransactionStatus.
	 */
	private EJBContext sessionContext;
			
	/**
	 * Initializes the Image_Store object.
	 */
	public Image_Manager() {
		super();				
		// The store exists before any query runs, so the methods never need a null check on it.
		mImageStore = new Image_Store();
	}		
	/**
	 * Get all the form ids.
	 * @return Vector
	 * @throws OWFatalException
	 */
		
	public Vector getAllFormId() throws OWFatalException {
		
		// Derived fresh on each call from sessionContext, so a context set later takes effect on
		// the next query.
		boolean isEjb = false;
		Vector lImageVector = null;
		// Set on every failure path so the finally block can report the outcome; it stays false
		// only when the store call returns normally.
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Any exception from ServiceLocator, checked or not, is caught by the inner
				// handler below rather than the general one.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				// This OWFatalException is caught by the outer OWFatalException handler, not the
				// Exception handler, so callers see OW-0044 rather than OW-99999.
				throw new OWFatalException("OW-0044");
			}
			// Must come before the store call, because the store queries through whatever
			// connection was last set on it.
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllFormId();
			
			// Returning inside try still runs the finally block first, so the connection is
			// already closed when the caller receives the Vector.
			return lImageVector;
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			// Logged unconditionally with the stack trace, unlike the connection failure above,
			// which is only logged when debug is enabled.
			mLog.fatal("Error getAllFormId",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			// Transaction status is set before the connection is closed; this order matters
			// because setTransactionStatus receives the connection and the error flag together.
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the location details.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllLocationId() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Same connection flow as getAllFormId; only the store method called below
				// differs.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			// The Vector comes straight from the store, unchanged, and is returned before the
			// finally block closes the connection.
			lImageVector = mImageStore.getAllLocationId();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllLocationId",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the category details.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllCategoryDesc() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// EJB mode is again chosen by whether sessionContext was set.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			// Result is passed through without inspection, so an empty or null Vector from the
			// store reaches the caller as is.
			lImageVector = mImageStore.getAllCategoryDesc();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllCategoryDesc",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the user details.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllUserName() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Same pattern: inner catch maps any connection failure to OW-0044.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			// The store reuses the connection bound just before this call.
			lImageVector = mImageStore.getAllUserName();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllUserName",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the branches.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllBranch() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Connection obtained per call and closed in finally, so no connection outlives a
				// single query.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllBranch();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			// The logged label names the method, which is the only way to tell these identical
			// handlers apart in the log.
			mLog.fatal("Error getAllBranch",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the country details.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllCountry() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Same connection and error handling as the methods above.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllCountry();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllCountry",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the DD ids.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllDDId() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Same flow; the flag set below still drives the finally block on failure.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllDDId();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllDDId",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the pick list details.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllPicklistId() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Each call acquires its own connection, never one left from an earlier call.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllPicklistId();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllPicklistId",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			// Reports the error flag to the transaction layer before closing, as in every other
			// method.
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the field details.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllFieldName() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Same pattern as the other list queries.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllFieldName();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllFieldName",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the data keys.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllDataKey() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Connection handling is unchanged from the methods above.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllDataKey();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllDataKey",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get all the notes category name.
	 * @return Vector
	 * @throws OWFatalException
	 */
	
	public Vector getAllNotesCatName() throws OWFatalException {
		
		boolean isEjb = false;
		Vector lImageVector = null;
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				// Same pattern; OW-0044 again marks a connection failure.
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			lImageVector = mImageStore.getAllNotesCatName();
			
			return lImageVector;			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error getAllNotesCatName",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}
		
	}
	/**
	 * Get the form name.
	 * @param pForm_id
	 * @return String
	 * @throws OWFatalException
	 */
	
	public String getFormName(int pForm_id) throws OWFatalException {
		
		boolean isEjb = false;
		// Only a placeholder: overwritten by the store result on success, and never returned on
		// failure because every catch branch throws.
		String lFormName = "";
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			// The form id is passed to the store unchanged; any lookup behaviour for an unknown id
			// is decided there.
			lFormName = mImageStore.getFormName(pForm_id);
			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			// This label names the store class rather than this bean, unlike the list methods.
			mLog.fatal("Error in Image_Store:getFormName",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}		
		// Reached only after the finally block has closed the connection and only when no
		// exception was thrown, unlike the list methods, which return inside try.
		return lFormName;
	}
	/**
	 * Determines the name of the next form from the Next Form id.
	 * @param pNext_form
	 * @return String
	 * @throws OWFatalException
	 */
	
	public String getNextFormName(int pNext_form) throws OWFatalException {
		
		boolean isEjb = false;
		// Placeholder in the same way as in getFormName: replaced on success and unreachable as a
		// return value on failure.
		String lNextFormName = "";
		boolean lError = false;
		try {
		
			if (sessionContext != null) {
				isEjb = true;
			}			
			try {
				WfConn = ServiceLocator.getInstance().getConnection(isEjb);
				
			}catch (Exception ce) {
				lError = true;
				if (mLog.isDebugEnabled())
					mLog.debug("Caught ConnectionException :"+ce.toString());
				throw new OWFatalException("OW-0044");
			}
			mImageStore.setConnection(WfConn);
			// pNext_form goes to the store unchanged.
			lNextFormName = mImageStore.getNextFormName(pNext_form);
			
			
		}catch (OWFatalException owf) {
			lError = true;
			throw owf; 
		}
		catch (Exception e) {
			lError = true;
			mLog.fatal("Error in Image_Store:getNextFormName",e);
			throw new OWFatalException("OW-99999");
		} finally {			
			DBResourceUtil.setTransactionStatus(WfConn,sessionContext,lError);	
			DBResourceUtil.closeResource(WfConn);			
		}		
		
		// Same as getFormName: returned after cleanup, and only on the success path.
		return lNextFormName;
	}
	
	/**
	 * Calling this switches every later query on this instance to EJB connections and lets the
	 * finally blocks pass a real context to setTransactionStatus.
	 */
	public void setSessionContext(SessionContext sc) {
		sessionContext = sc;
    }
    
    /**
     * Lifecycle callbacks do nothing; the store is built in the constructor and connections are
     * opened per call, so nothing else needs setting up or releasing here.
     */
    public void ejbCreate() { } 
    public void ejbRemove() { }
    public void ejbActivate() { } 
    public void ejbPassivate() { } 
	
}
