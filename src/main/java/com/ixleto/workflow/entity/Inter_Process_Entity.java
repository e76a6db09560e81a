/*
 * Plain serializable bean linking a source attribute, by id and name, to a mapped target
 * attribute, plus two int values named send and receive and a pair of product ids; with no
 * constructor, ints start at 0 and names at null until set.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Inter_Process_Entity implements Serializable
{
	//attributes
	private int mAttributeId;
	private String mAttributeName;
	/**
	 * Nothing ties this target id to mAttributeId, so any pair of ids can be stored.
	 */
	private int mMapToAttributeId;
	private String mMapToAttributeName;
	private int mSend;
	private int mReceive;
	private int mProductFromId;
	private int mProductToId;

	
	public final int getAttributeId(){return this.mAttributeId;}
	public final void setAttributeId(int pAttributeId){this.mAttributeId=pAttributeId;}
	public final String getAttributeName(){return this.mAttributeName;}
	public final void setAttributeName(String pAttributeName){this.mAttributeName=pAttributeName;}
	public final int getMapToAttributeId(){return this.mMapToAttributeId;}
	public final void setMapToAttributeId(int pMapToAttributeId){this.mMapToAttributeId=pMapToAttributeId;}
	public final String getMapToAttributeName(){return this.mMapToAttributeName;}
	public final void setMapToAttributeName(String pMapToAttributeName){this.mMapToAttributeName=pMapToAttributeName;}
	public final int getSend(){return this.mSend;}
	public final void setSend(int pSend){this.mSend=pSend;}
	public final int getReceive(){return this.mReceive;}
	public final void setReceive(int pReceive){this.mReceive=pReceive;}
	public final int getProductFromId(){return this.mProductFromId;}
	public final void setProductFromId(int pProductFromId){this.mProductFromId=pProductFromId;}
	public final int getProductToId(){return this.mProductToId;}
	public final void setProductToId(int pProductToId){this.mProductToId=pProductToId;}
	
	/**
	 * Builds a single-line description for logging; the send, receive and product labels keep the
	 * m prefix, and a null name prints as the text null.
	 */
	public final String toString() {
		return "AttributeId =" + mAttributeId +
		", AttributeName =" + mAttributeName +
		", MapToAttributeId =" + mMapToAttributeId +
		", MapToAttributeName =" + mMapToAttributeName +
		", mSend= " + mSend +
		", mReceive= " + mReceive +
		", mProductFromId= " + mProductFromId +
		", mProductToId= " + mProductToId ;
	}
	
	
}
