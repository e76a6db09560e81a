/*
 * Checked exception; its optional message goes unchanged to Exception.
 */
package com.ixleto.workflow.cache;

public class ObjectExpiredException extends Exception
{
	public ObjectExpiredException()
	{
		super();
	}
	
	public ObjectExpiredException( String pMsg )
	{
		super( pMsg );
	}
}
