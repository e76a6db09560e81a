package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;

import java.util.ArrayList;

/**
 * The interface IEOD has the End Of the Day activity for the Workflow Application.
 *
 */
public interface IEOD
{
  /**
   * This method is called by the Workflow Execution Engine to run a set of queries
   * during the End of the Day operation.
   *
   * @param pArrList list of End of the Day inputs
   *
   */
  void doEod(ArrayList pArrList)
    throws OWFatalException;

}
