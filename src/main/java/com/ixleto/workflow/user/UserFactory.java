package com.ixleto.workflow.user;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

/**
 * This is the class that will contain the logic to instantiate the name of the
 * class provided in property file to get the user details.
 */

public class UserFactory {
    
    private static WFLogger mLog =
	 WFLogger.getInstance(UserFactory.class.getName());

    public UserFactory() {
    }
    
    /**
     * Builds a new instance on every call, so callers get no shared state between implementations.
     */
    public final IUserInterface getUserImplementationClass() throws Exception {
	if (mLog.isDebugEnabled()) {
	    mLog.debug("Entering UserFactory.getUserImplementationClass ");
	}
	String	 ls_class_name = null;
	IUserInterface l_IUserInterface = null;
	
	// A missing USER_IMPL_CLASS property falls back to the built-in event handler class below.
	ls_class_name = PropertiesReader.getProperty("USER_IMPL_CLASS");

	if (mLog.isDebugEnabled())
	    mLog.debug("The user implementation class name is " 
		       + ls_class_name);

	if (ls_class_name == null)
	    ls_class_name = "com.ixleto.workflow.components.User_EventHandler";

	// The named class needs a public no-argument constructor and must implement IUserInterface, or
	// the cast fails.
	try {
	    l_IUserInterface =
		(IUserInterface) Class.forName(ls_class_name)
		    .newInstance();
	} catch(Exception ex) {
	    mLog.fatal(ex);
	    throw ex;
	}

	if (mLog.isDebugEnabled()) {
	    mLog.debug("Leaving UserFactory.getUserImplementationClass ");
	}
	return l_IUserInterface;
    }
}
