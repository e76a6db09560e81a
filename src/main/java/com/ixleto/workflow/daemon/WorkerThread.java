package com.ixleto.workflow.daemon;

/**
 * This is the abstract class which will implement the Runnable interface,
 * and this class is acting as the wrapper to our real work.
 * 
 * 
 */
public abstract class WorkerThread implements Runnable
{
	/**
	 * Set by setDaemonConfObj; null until then, so doWork must not rely on it before that call.
	 */
	protected DaemonConfig daemonConfObj;

	/**
	 * This method will handle the work which needs to be done.
	 * 
	 * @param None
	 * 
	 * @return void
	 */
	public abstract void doWork();

	/**
	 * This method will initialize the daemonConfObj member which in turn will enable the 
	 * thread to have access to all configuration variables.
	 * 
	 * @param pdaemonConfObj
	 * 
	 * @return void
	 */
	public final void setDaemonConfObj(DaemonConfig pdaemonConfObj)
	{
		daemonConfObj = pdaemonConfObj;
	}
}
