package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Describes one column of a list view: heading, source field and display formats. All fields start
 * null, so readers must handle null until each setter is called.
 */
public class ListViewFields_Entity implements Serializable
{
	//Holds the Header Name information to be displayed in a list
	private String mColumnHeading;
	
	//Holds the actual field Name whose information needs to be displayed
	private String mFieldName;
	
	//Field Type
	private String mFieldType;
	
	//Date Format
	private String mDateFormat;
	
	//Time Format
	private String mTimeFormat;
	
	//Currency Format
    private String mCurrencyFormat;
    
    //Amount Format
    private String mAmountFormat;

    //Decimal Position
    private String mDecimalPosition;
	
	//Fetches the Column Heading
	public final String getColumnHeading()
	{
		return mColumnHeading;
	}
	
	//Sets the Column Heading
	public final void setColumnHeading(String pColumnHeading)
	{
		mColumnHeading=pColumnHeading;
	}
	
	//Fetches the Field Name
	public final String getFieldName()
	{
		return mFieldName;
	}
	
	//Sets the Field Name
	public final void setFieldName(String pFieldName)
	{
		mFieldName=pFieldName;
	}
	
	//Fetches the Field Type
	public final String getFieldType()
	{
		return mFieldType;
	}
	
	//Sets the Field Type
	public final void setFieldType(String pFieldType)
	{
		mFieldType=pFieldType;
	}
	
	//Fetches the Date Format
	public final String getDateFormat()
	{
		return mDateFormat;
	}

	//Sets the Date Format
	public final void setDateFormat(String pDateFormat)
	{
		mDateFormat=pDateFormat;
	}
	
	//Fetches the Time Format
	public final String getTimeFormat()
	{
		return mTimeFormat;
	}
	
	//Sets the Time Format
	public final void setTimeFormat(String pTimeFormat)
	{
		mTimeFormat=pTimeFormat;
	}

	//Fetches the Currency Format
	public final String getCurrencyFormat()
	{
		return mCurrencyFormat;
	}
	
	//Sets the Currency Format
	public final void setCurrencyFormat(String pCurrencyFormat)
	{
		mCurrencyFormat=pCurrencyFormat;
	}

	//Fetches the Amount Format
	public final String getAmountFormat()
	{
		return mAmountFormat;
	}
	
	//Sets the Amount Format
	public final void setAmountFormat(String pAmountFormat)
	{
		mAmountFormat=pAmountFormat;
	}

    //Fetches the Decimal Position
	public final String getDecimalPosition()
	{
		return mDecimalPosition;
	}
	
	//Sets the Decimal Position
	public final void setDecimalPosition(String pDecimalPosition)
	{
		mDecimalPosition=pDecimalPosition;
	}
}
