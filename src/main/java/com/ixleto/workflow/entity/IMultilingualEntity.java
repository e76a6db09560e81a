package com.ixleto.workflow.entity;

import java.io.Serializable;

/*** 
 * This Interface to be implemented by all the entites 
 * which supports multiple languages
 *  
 */
public interface IMultilingualEntity extends Serializable {

	
	public WFMultiLang_Entity[] getMultiLangObject() ;
	
	public void setMultiLangObject(WFMultiLang_Entity[] pMultiLangObject) ;

	
	/**
	 * Uses Timestamp rather than the Date used by IEntity, so the time of day is kept.
	 */
	public void setDate(java.sql.Timestamp pDate);
	
	public java.sql.Timestamp getDate();

	
	
}
