/*
 * Checked exception; its optional message is passed unchanged to Exception.
 */
package com.ixleto.workflow.cache;

public class NoCacheExistsException extends Exception
{
    public NoCacheExistsException()
    {
        super();
    }
    public NoCacheExistsException(String pMsg)
    {
        super( pMsg );
    }

}
