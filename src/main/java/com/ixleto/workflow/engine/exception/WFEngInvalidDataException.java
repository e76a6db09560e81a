/*
 * Checked exception with an optional message; callers must declare or catch it.
 */
package com.ixleto.workflow.engine.exception;

public class WFEngInvalidDataException extends Exception
{
    public WFEngInvalidDataException()
    {
        super();
    }

    public WFEngInvalidDataException(String pMessage)
    {
    	super(pMessage);
    }
}
