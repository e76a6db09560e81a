/*
 * Checked exception; its optional message is passed unchanged to Exception.
 */
package com.ixleto.workflow.cache;

public class NoCachedObjectFoundException extends Exception
{
	public NoCachedObjectFoundException()
	{
		super();		
	}
	
	public NoCachedObjectFoundException( String pMsg )
	{
		super( pMsg );
	}
}
