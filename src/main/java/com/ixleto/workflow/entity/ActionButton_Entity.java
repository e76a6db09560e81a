package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Serializable holder for one action button. Ints start at 0 and strings at null, and the setters
 * store what they are given without checks.
 */
public class ActionButton_Entity   implements Serializable
{
 
	/**
	 * Zero is both the default and a possible real id, so an unset id cannot be told from id 0.
	 */
	private int    mApplicationid = 0;
	private int    mActionType = 0;
	private int    mButtonId = 0;
	private String mButtonlabel   = null; 
	private String mAction = null;
	/**
	 * Stored and printed only; nothing here gives meaning to particular values.
	 */
	private int    mIsEntitled = 0;
	
	  public final String toString()
	    {
	        // No space precedes ApplicationId=. For label "Save" and application 3 the output
	        // reads "ButtonLabel = SaveApplicationId= 3".
	        return "ActionButton_Entity [ButtonId = " + mButtonId + " ButtonLabel = " + mButtonlabel + "ApplicationId= " +
	                mApplicationid +  " Action = " + mAction + " ActionType = " + mActionType +  " IsEntitled=" + mIsEntitled + "]";
	    }
	  public final int getButtonId()
	    {
	        return mButtonId;
	    }

	    public final void setButtonId(int pButtonId)
	    {
	        mButtonId = pButtonId;
	    }

	    /**
	     * This method gets the label of the button
	     * 
	     * @return Button label
	     */
	    public final String getButtonLabel()
	    {
	        return mButtonlabel;
	    }

	    /**
	     * This method sets the label of the button
	     * 
	     * @param pButtonlabel -
	     *            desired label
	     */
	    public final void setButtonLabel(String pButtonlabel)
	    {
	        mButtonlabel = pButtonlabel;
	    }

	    
	    public final int getApplicationId()
	    {
	        return mApplicationid;
	    }

	    /**
	     * This method sets the id of system
	     * 
	     * @param pApplicationId -
	     *            desired id
	     */
	    public final void setApplicationId(int pApplicationId)
	    {
	        mApplicationid = pApplicationId;
	    }

	    public final String getAction()
	    {
	        return mAction;
	    }

	    /**
	     * This method sets the action
	     * 
	     * @param pAction -
	     *            desired action
	     */
	    public final void setAction(String pAction)
	    {
	        mAction = pAction;
	    }
	    public final int getActionType()
	    {
	        return mActionType;
	    }

	    /**
	     * This method sets the action type
	     * 
	     * @param pActionType -
	     *            desired action type
	     */
	    public final void setActionType(int pActionType)
	    {
	        mActionType = pActionType;
	    }
	    public final int getIsEntitled()
	    {
	        return mIsEntitled;
	    }

	    /**
	     * This method sets the entitlement value
	     * 
	     * @param pIsEntitled
	     */
	    public final void setIsEntitled(int pIsEntitled)
	    {
	        mIsEntitled = pIsEntitled;
	    }
}
