/*
 * Groups Trigger_Entity objects in one serializable list with a collection-wide locked flag.
 * addEntity appends in call order and allows duplicates and null. getTriggerList hands back that
 * same list rather than a copy.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Trigger_Collection  implements Serializable
{
	private ArrayList mArrayList;
	/**
	 * This flag is separate from each Trigger_Entity's own lock flag. Setting one does not change
	 * the other.
	 */
	private boolean mLocked=false;
	public Trigger_Collection()
	{
		mArrayList  = new ArrayList();	
	}
	public final boolean getLockedStatus()
	{
		return mLocked;
	}
	public final void setLockedStatus(boolean pLocked)
	{
		mLocked=pLocked;
	}
	public final void addEntity( Trigger_Entity pEntity )
	{
		mArrayList .add( pEntity);
	}
	/**
	 * Returns the live internal list. Adding or removing items through it changes this collection
	 * directly.
	 */
	public final ArrayList getTriggerList( )
	{
		return mArrayList ;
	}
	/**
	 * Concatenating the list calls ArrayList.toString, which calls each entity's toString, so the
	 * output grows with every trigger.
	 */
	public final String toString()
	{
		String lRet;
		lRet= "Trigger_Collection [ mArrayList= "+mArrayList +" mLocked= "+mLocked+ " ]";
		return lRet;
	}
	//END of Trigger_Collection Class
}
