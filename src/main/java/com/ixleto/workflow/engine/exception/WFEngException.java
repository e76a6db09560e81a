/*
 * Checked exception with an optional message, passed to Exception's constructor.
 */
package com.ixleto.workflow.engine.exception;

public class WFEngException extends Exception
{
    public WFEngException()
    {
        super();
    }

    public WFEngException(String pMessage)
    {
    	super(pMessage);
    }
}
