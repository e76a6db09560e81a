package com.ixleto.workflow.user;

import com.ixleto.workflow.tools.WFCachedRowSet;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This interface should be implemented by the User defined
 * implementation.
 */

public interface IUserInterface {
    
    /**
     * Implementations receive the raw parameter table; the keys it must hold are set by each
     * implementation.
     */
    public Vector getEntitledUsers(Hashtable pParams) throws Exception;
    public WFCachedRowSet listAllUsers() throws Exception;
    
}
