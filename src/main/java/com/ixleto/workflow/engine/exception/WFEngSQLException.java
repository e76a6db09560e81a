/*
 * Checked exception built with or without a message passed to Exception.
 */
package com.ixleto.workflow.engine.exception;

public class WFEngSQLException extends Exception
{
    public WFEngSQLException()
    {
        super();
    }

    public WFEngSQLException(String pMessage)
    {
    	super(pMessage);
    }
}
