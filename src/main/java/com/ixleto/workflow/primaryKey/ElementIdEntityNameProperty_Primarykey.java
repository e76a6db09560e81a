/*
 * Key for an element id and entity name, with an entity property carried alongside. The
 * constructor sets only the first two, so the property stays empty until setEntityProperty is
 * called.
 */
package com.ixleto.workflow.primaryKey;

public class ElementIdEntityNameProperty_Primarykey {
	private int mElementId = 0;
	private String mEntityName = "" ;
	private String mEntityProperty = "";
	
	public ElementIdEntityNameProperty_Primarykey(int pElementId, String pEntityName){
		mElementId = pElementId;
		mEntityName = pEntityName;
	}
	
	public void setElementId(int pElementId){
		mElementId = pElementId;
	}
	
	public int getElementId(){
		return mElementId;
	}
	
	public void setEntityName(String pEntityName){
		mEntityName = pEntityName;
	}
	
	public String getEntityName()
	{
		return mEntityName;
	}
	
	public void setEntityProperty(String pEntityProperty)
	{
		mEntityProperty = pEntityProperty;
	}
	public String getEntityProperty()
	{
		return mEntityProperty;
	}
	
	/**
	 * The entity property is left out of both the hash and equals, so two keys that differ only in
	 * property are equal. A null entity name makes this throw.
	 */
	public final int hashCode() {
	     return ((new Integer(mElementId)).hashCode() +
	     		mEntityName.hashCode() );
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 public final boolean equals(Object pObject) {
	     try {
	    	 	ElementIdEntityNameProperty_Primarykey pk = (ElementIdEntityNameProperty_Primarykey)pObject;
	 			// The name is compared first; null, a foreign type or a null name on this side all
	 			// end in the catch as false.
	 			if (!mEntityName.equals(pk.getEntityName()) || mElementId != pk.getElementId()) {
	 					return false;
	 			} else {
	 		        return true;
	 			}
	     } catch(Exception e) {
	         return false; 
	     }
	 }
	 
	public final String toString() {
		
		// Prints only the two fields that equality uses, omitting the property.
		return "mElementId:"+ mElementId +" mEntityName:"+ mEntityName; 
	}
}
