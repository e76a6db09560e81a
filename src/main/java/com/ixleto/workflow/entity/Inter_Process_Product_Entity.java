/*
 * Serializable bean of four int ids pairing a source process and product with a target process and
 * product; with no constructor, all four start at 0 and change only through their setters.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Inter_Process_Product_Entity implements Serializable
{
	//attributes
	private int mProcessFromId;
	private int mProcessToId;
	private int mProductFromId;
	private int mProductToId;

	
	public final int getProcessFromId(){return this.mProcessFromId;}
	public final void setProcessFromId(int pProcessFromId){this.mProcessFromId=pProcessFromId;}
	public final int getProcessToId(){return this.mProcessToId;}
	public final void setProcessToId(int pProcessToId){this.mProcessToId=pProcessToId;}
	public final int getProductFromId(){return this.mProductFromId;}
	public final void setProductFromId(int pProductFromId){this.mProductFromId=pProductFromId;}
	public final int getProductToId(){return this.mProductToId;}
	public final void setProductToId(int pProductToId){this.mProductToId=pProductToId;}
	
	/**
	 * Joins the four ids into one line, for example ProcessFromId =1, ProcessToId =2,
	 * ProductFromId =3, ProductToId =4.
	 */
	public final String toString() {
		return "ProcessFromId =" + mProcessFromId +
		", ProcessToId =" + mProcessToId +
		", ProductFromId =" + mProductFromId +
		", ProductToId =" + mProductToId ;
	}
	
	
}
