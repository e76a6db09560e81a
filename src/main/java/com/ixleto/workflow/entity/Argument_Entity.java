package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Defines the parameter
 */
public class Argument_Entity implements Serializable 
{
	/**
	 * index of the Argument_Entity
	 */
	private int mIndex;
	
	/**
	 * Mode of the Argument_Entity
	 */
	private String mMode;
	/**
	 * Name of the Argument_Entity
	 */
	private String mName;
	/**
	 * Type of the Argument_Entity
	 */
	private String mType;
	/**
	 * Id of the Argument_Entity
	 */
	private String mId;
	/**
	 * Elements of the Argument_Entity
	 */
	private ArrayList mElements;
	
	/**
	 * boolean attribute which determines whether a parameter is a user object or
	 * interstage object
	 */
	private boolean mIsUserObject=false;
	/**
	 * Value of this Argument_Entity
	 */
	private Object mValue;
	
	/**
	 * Returns the Index of this Argument_Entity
	 * 
	 * @return	mIndex	index of this Argument_Entity
	 */
	public final int getIndex()
	{
		return mIndex;
	}
	
	
	/**
	 * Sets the Index of this Argument_Entity
	 * 
	 * @param 	pIndex	represents the Index 
	 */
	public final void setIndex(int pIndex)
	{
		// There is no range check, so any int is accepted, including negative ones.
		mIndex = pIndex;
	}
	
	/**
	 * Returns the Mode of this Argument_Entity
	 * 
	 * @return	mMode	mode of this Argument_Entity
	 */
	public final String getMode()
	{
		return mMode;
	}
	
	/**
	 * Sets the Mode of this Argument_Entity
	 * 
	 * @param 	pMode	represents the Mode 
	 */
	public final void setMode(String pMode)
	{
		mMode = pMode;
	}
	
	/**
	 * Returns the Name of this Argument_Entity
	 * 
	 * @return	mName	name of this Argument_Entity
	 */
	public final String getName()
	{
		return mName;
	}
	
	/**
	 * Sets the Name of this Argument_Entity
	 * 
	 * @param 	pName	represents the Name 
	 */
	public final void setName(String pName)
	{
		mName = pName;
	}
	
	/**
	 * Returns the Type of this Argument_Entity
	 * 
	 * @return	mType	type of this Argument_Entity
	 */
	public final String getType()
	{
		return mType;
	}
	
	/**
	 * Sets the Type of this Argument_Entity
	 * 
	 * @param 	pType	represents the Type 
	 */
	public final void setType(String pType)
	{
		mType = pType;
	}
	
	/**
	 * Returns the Id of this Argument_Entity
	 * 
	 * @return	mId	id of this Argument_Entity
	 */
	public final String getId()
	{
		return mId;
	}
	
	/**
	 * Sets the Id of this Argument_Entity
	 * 
	 * @param 	pId	represents the Id 
	 */
	public final void setId(String pId)
	{
		mId = pId;
	}
	
	/**
	 * Returns the Elements of this Argument_Entity
	 * 
	 * @return	mElements	elements of this Argument_Entity
	 */
	public final ArrayList getElements()
	{
		return mElements;
	}
	
	/**
	 * Sets the Elements of this Argument_Entity
	 * 
	 * @param 	pElements	represents the Elements 
	 */
	public final void setElements(ArrayList pElements)
	{
		// Keeps the list passed in rather than a copy, so later changes by the caller show through
		// getElements.
		mElements = pElements;
	}
	
	
	/**
	 * Returns the Value of this Argument_Entity
	 * 
	 * @return	mValue	value of this Argument_Entity
	 */
	public final Object getValue()
	{
		return mValue;
	}
	
	/**
	 * Sets the Value of this Argument_Entity
	 * 
	 * @param 	pValue	represents the Value 
	 */
	public final void setValue(Object pValue)
	{
		// The value can be any object. Serializing this entity only succeeds if the value, and
		// every element of the list, is itself serializable.
		mValue = pValue;
	}
	
	/**
	* Returns value of the boolean object which determines whether the parameter is user/internal object
	* @return mIsUserObject
	*/
	public final boolean isUserObject()
	{
		return mIsUserObject;
	}
	/**
	* Sets value of the boolean object which determines whether the parameter is user/internal object
	* @param pIsUserObject
	*/
	public final void setUserObject(boolean pIsUserObject)
	{
		// Stays false until set here.
		mIsUserObject=pIsUserObject;
	}
	@Override
	public final String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Elements are printed through the list's own toString. The value is left out, and unset
		// fields print as null.
		buf.append(" mIndex= ").append(mIndex)
		.append(" mMode= " + mMode)
		.append(" mName= " + mName)
		.append(" mType= " + mType)
		.append(" mId= ").append(mId)
		.append(" mIsUserObject = ").append(mIsUserObject)
		.append(" Elements = " + mElements)
		;
		return buf.toString();
	}
}
