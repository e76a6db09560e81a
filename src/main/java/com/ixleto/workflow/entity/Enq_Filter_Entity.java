/*
 * A serializable holder for one filter clause: a field name, an operator, a condition, a value,
 * and flags for an opening or closing bracket. It has only getters and setters, with no validation
 * or defaults for the strings.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Enq_Filter_Entity implements Serializable{

	/**
	 * Both bracket flags are primitive booleans, so they read as false until set.
	 */
	private boolean 	hasOpenBracket;
	private boolean 	hasCloseBracket;
	private String 		filterCondition;
	private String 		filterValue;
	private String 		filterOperator;
	private String 		fieldName;
	
	public boolean isHasOpenBracket() {
		return hasOpenBracket;
	}
	public void setHasOpenBracket(boolean hasOpenBracket) {
		this.hasOpenBracket = hasOpenBracket;
	}
	public boolean isHasCloseBracket() {
		return hasCloseBracket;
	}
	public void setHasCloseBracket(boolean hasCloseBracket) {
		this.hasCloseBracket = hasCloseBracket;
	}
	public String getFilterCondition() {
		return filterCondition;
	}
	public void setFilterCondition(String filterCondition) {
		this.filterCondition = filterCondition;
	}
	public String getFilterValue() {
		return filterValue;
	}
	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}
	public String getFilterOperator() {
		return filterOperator;
	}
	public void setFilterOperator(String filterOperator) {
		this.filterOperator = filterOperator;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldName() {
		return fieldName;
	}
	
	
}
