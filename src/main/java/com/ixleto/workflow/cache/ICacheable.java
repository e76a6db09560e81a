/*
 * Cache entry contract: lookup identifier, held object, expiry test; Serializable.
 */
package com.ixleto.workflow.cache;

import java.io.Serializable;

public interface ICacheable extends Serializable
{
	public Object getIdentifier();
	public Object getObject();
	public boolean isExpired();
	
}
