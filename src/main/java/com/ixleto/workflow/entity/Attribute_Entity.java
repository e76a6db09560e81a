package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Defines the attributes
 */
public class Attribute_Entity implements Serializable 
{
	/**
	 * Id of the attribute
	 */
	private int mAttributeId;
	
	/**
	 * Related task 
	 */
	private int mTaskId = 0;
	
	/**
	 * attribute name related to each attribute id
	 */
	private String mAttributeName;
	
	/**
	 * fieldtype of the attribute
	 */
	private int mFieldType;
	
	/**
	 * variable to store the value of the attribute .
	 **/
	private String mAttributeValue;
	
	/**
	 * Returns the attributeid for each attribute.
	 * @return mAttributeId 	the attributeid  
	 */
	public final int getAttributeId() 
	{
		return mAttributeId;
	}
	/**
	 * sets the attribute id for attribute
	 * @param pAttributeId	attribute id 
	 */
	public final void setAttributeId(int pAttributeId) 
	{
		// Any int is accepted, including zero and negative values.
		this.mAttributeId = pAttributeId;
	}
	/**
	 * Returns the taskid 
	 * @return	mTaskId 
	 */
	public final int getTaskId() 
	{
		// Returns 0 until a task id is set.
		return mTaskId;
	}
	/**
	 * sets the taskid of the workitem/attribute to which it is related
	 * @param pTaskId	workitems 
	 */
	public final void setTaskId(int pTaskId) 
	{
		this.mTaskId = pTaskId;
	}
	/**
	 * returns the AttributeName 
	 * @return	mAttributeName
	 */
	public final String getAttributeName() 
	{
		return mAttributeName;
	}
	/**
	 * Sets the value in mAttributeName.
	 * @param pAttributeName	string containing AttributeName 
	 */
	public final void setAttributeName(String pAttributeName) 
	{
		this.mAttributeName = pAttributeName;
	}
	/** 
	 * Returns the fieldtype.
	 * @return	int containing fieldtype
	 */
	public final int getFieldType() 
	{
		return mFieldType;
	}
	/**
	 *  Sets the fieldtype 
	 * @param pFieldType	int containing FieldType
	 */
	public final void setFieldType(int pFieldType) 
	{
		// The field type is stored as a plain int with no range check.
		this.mFieldType = pFieldType;
	}
	
	/**
	 * returns the attribute value 
	 */
	public final String getAttributeValue()
	{
		return this.mAttributeValue;		
	}
	/**
	 * sets the attribute value 
	 * @param pAttributeValue string containing value of the attribute 
	 */
	public final void setAttributeValue(String pAttributeValue)
	{
		this.mAttributeValue = pAttributeValue;
	}
	
	/**
	 * override the toString method for this class
	 */
	@Override
	public final String  toString()
	{
		// Covers every field. An unset name or value prints as null.
		return "Attribute_Entity ["
						+ " AttributeId= " + mAttributeId
						+ " AttributeName= " +mAttributeName
						+ " FieldType= " + mFieldType
						+ " AttributeValue= " + mAttributeValue
						+ " Taskid= " + mTaskId
						+ " ]"; 
	}
}
