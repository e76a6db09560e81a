package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

public class ArmorGroupSecurityLayer extends ArmorSecurityLayer implements ISecurityLayer {
	private static WFLogger mLog = WFLogger.getInstance(ArmorGroupSecurityLayer.class.getName());
	public ArmorGroupSecurityLayer() {
		if(mLog.isDebugEnabled())
			mLog.debug("inside ArmorGroupSecurityLayer constructor");
	}

	/** Retrieves the list of groups(roles) to which this user belongs to.
	 *
	 *
	 * @exception OWFatalException If any exception happened
	 * @return String array containing the group names
	 */
	@Override
	public String[] getUserGroups() throws OWFatalException {
		// get the list of groups to which this user belongs to
		try {
			// mUserObj is set only by getUserId, so calling this first gives a
			// NullPointerException, which is turned into OW-0065.
			return mUserObj.getGroupList();
		} catch (Exception e) {
			mLog.fatal("Error in getUserGroups ", e);
			throw new OWFatalException("OW-0065");
		}
	}
}
