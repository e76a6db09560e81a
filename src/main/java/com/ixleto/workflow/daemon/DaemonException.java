package com.ixleto.workflow.daemon;

/**
 *
 * Description: To handle exception that may occur in daemons through processing or due to invalid inputs
 */
public class DaemonException extends Exception
{
    /**
     * Default constructor
     */
    public DaemonException()
    {
    }

    /**
     * Construct with message
     *
     * @param pMessage
     */
    public DaemonException(String pMessage)
    {
        // The message passed here is returned by getMessage(). The no-argument constructor leaves
        // the message null.
        super(pMessage);
    }

}
