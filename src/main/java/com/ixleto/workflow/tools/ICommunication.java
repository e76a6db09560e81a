package com.ixleto.workflow.tools;

import java.util.HashMap;

/**
 * Interface used to send module data over a communication channel
 */
public interface ICommunication {
	/**
	 * Implementations may throw any exception.
	 */
	public void sendData(HashMap pModuleData) throws Exception;
}
