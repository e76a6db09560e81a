/*
 * Identifies an element's entity property within a product document type by an element id, entity
 * name, entity property, a document-type flag string, a document-type id and an optional element
 * key. The string fields start as empty strings, and the element key stays empty when the
 * five-argument constructor is used. equals always compares the first five fields and adds the
 * element key only when this instance holds a non-empty one. hashCode covers just the element id,
 * entity name, entity property and flag; these are all among the fields equals compares, so equal
 * keys still hash alike.
 */
package com.ixleto.workflow.primaryKey;

public class Product_Element_Entity_Property_PrimaryKey {

	private String mProductDocType_Flg = "";
	private int mElementId = 0;
	private int mProductDocTypeId = 0;
	private String mEntityName = "";
	private String mEntityProperty = "";
	private String mElementKey = "";

	 public int getProductDocTypeId() {
		return mProductDocTypeId;
	}

	public void setProductDocTypeId(int productDocTypeId) {
		mProductDocTypeId = productDocTypeId;
	}

	/**
	 * Leaves the element key empty, which makes equals skip the element-key comparison for this
	 * instance.
	 */
	public Product_Element_Entity_Property_PrimaryKey(int pElementId,
			String pEntityName, String pEntityProperty, String pProductDocType_Flg, int pProductDocTypeId) {
		this.mElementId = pElementId;
		this.mEntityName = pEntityName;
		this.mEntityProperty = pEntityProperty;
		this.mProductDocType_Flg = pProductDocType_Flg;
		this.mProductDocTypeId = pProductDocTypeId;
	}

	public Product_Element_Entity_Property_PrimaryKey(int pElementId,
			String pEntityName, String pEntityProperty, String pProductDocType_Flg, int pProductDocTypeId, String pElementKey) {
		this.mElementId = pElementId;
		this.mEntityName = pEntityName;
		this.mEntityProperty = pEntityProperty;
		this.mProductDocType_Flg = pProductDocType_Flg;
		this.mProductDocTypeId = pProductDocTypeId;
		this.mElementKey = pElementKey;
	}

	public String getProductDocType_Flg() {
		return this.mProductDocType_Flg;
	}

	public void setProductDocType_Flg(String pProductDocType_Flg) {
		this.mProductDocType_Flg = pProductDocType_Flg;
	}

	public int getElementId() {
		return mElementId;
	}

	public void setElementId(int pElementId) {
		this.mElementId = pElementId;
	}

	public String getEntityName() {
		return this.mEntityName;
	}

	public void setEntityName(String pEntityName) {
		this.mEntityName = pEntityName;
	}

	public String getEntityProperty() {
		return this.mEntityProperty;
	}

	public void setEntityProperty(String pEntityProperty) {
		this.mEntityProperty = pEntityProperty;
	}

	public String getmElementKey() {
		return mElementKey;
	}

	public void setmElementKey(String mElementKey) {
		this.mElementKey = mElementKey;
	}

	/**
	 * Needs a non-null entity name, entity property and flag, since String.hashCode on a null
	 * field throws NullPointerException; the document-type id and element key do not affect the
	 * hash.
	 */
	public final int hashCode() {
		return new Integer(mElementId).hashCode() + mEntityName.hashCode()
				+ mEntityProperty.hashCode() + mProductDocType_Flg.hashCode();
	}

	/**
	 * The explicit null and instanceof check returns false before any cast, and the catch still
	 * covers null string fields on this instance.
	 */
	public final boolean equals(Object pObject) {
		try {
			if (pObject == null
					|| !(pObject instanceof Product_Element_Entity_Property_PrimaryKey)) {
				return false;
			}

			Product_Element_Entity_Property_PrimaryKey lPk = (Product_Element_Entity_Property_PrimaryKey) pObject;

			// Only this instance's element key decides the branch. When it is null or empty, the
			// other key's element key is ignored, so a key built with the five-argument
			// constructor matches one whose element key is set, as long as the other five fields
			// agree.
			if(getmElementKey() != null && getmElementKey().length() > 0){
				if (!this.mEntityName.equals(lPk.getEntityName())) {
					return false;
				} else if (this.mElementId != lPk.getElementId()) {
					return false;
				} else if (!this.mProductDocType_Flg.equals(lPk.getProductDocType_Flg())) {
					return false;
				} else if (!this.mEntityProperty.equals(lPk.getEntityProperty())) {
					return false;
				} else if (this.mProductDocTypeId != lPk.getProductDocTypeId()) {
					return false;
				} else if (!this.mElementKey.equals(lPk.getmElementKey())) {
					return false;
				}	
			}else{				
				// Same five comparisons as the keyed branch, with the element key left out.
				if (!this.mEntityName.equals(lPk.getEntityName())) {
					return false;
				} else if (this.mElementId != lPk.getElementId()) {
					return false;
				} else if (!this.mProductDocType_Flg.equals(lPk.getProductDocType_Flg())) {
					return false;
				} else if (!this.mEntityProperty.equals(lPk.getEntityProperty())) {
					return false;
				} else if (this.mProductDocTypeId != lPk.getProductDocTypeId()) {
					return false;
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * After mEntityName the fields run together without separators, for example "mElementId:7
	 * mEntityName:AmProductDocType_Flg:..."; the document-type id is not included.
	 */
	public final String toString(){
		return "mElementId:"+mElementId+" mEntityName:"+mEntityName+"mProductDocType_Flg:"+mProductDocType_Flg+"mEntityProperty:"+mEntityProperty+"mElementKey:"+mElementKey;
	}
}
