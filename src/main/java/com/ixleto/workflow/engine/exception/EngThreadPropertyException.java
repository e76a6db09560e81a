package com.ixleto.workflow.engine.exception;

/**
 * Checked exception carrying only a message. No constructor takes a cause, so any underlying error
 * must be described in the text.
 */
public class EngThreadPropertyException  extends Exception

{
//-------------------------------------------------------------
/**
 * This is the default class constructor.
 */
//-------------------------------------------------------------
    public EngThreadPropertyException ()
    {
        super();
    }

//-------------------------------------------------------------
/**
 *  this is the constructor that accept a message as the argument.
 * @param pMessage
 */
//-------------------------------------------------------------
    public EngThreadPropertyException (String pMessage)
    {
        super(pMessage);
    }
}
