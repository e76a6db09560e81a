/*
 * Serializable holder that pairs a product document id and flag with a HashMap of details, read
 * and written only through plain accessors.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.HashMap;

public class CacheList_Entity implements Serializable{

	private String productDocId;
	private String productDocFlag;
	private HashMap productDocDetails;
	
	
	
	
	public String getProductDocId() {
		return productDocId;
	}
	public void setProductDocId(String productDocId) {
		this.productDocId = productDocId;
	}
	public String getProductDocFlag() {
		return productDocFlag;
	}
	public void setProductDocFlag(String productDocFlag) {
		this.productDocFlag = productDocFlag;
	}
	public HashMap getProductDocDetails() {
		return productDocDetails;
	}
	public void setProductDocDetails(HashMap productDocDetails) {
		// The map is kept by reference; serializing this object also needs its keys and values to
		// be serializable.
		this.productDocDetails = productDocDetails;
	}
}
