/*
 * Carries one value entry of a report group as a mutable, serializable bean: an int id and four
 * strings, each stored by its setter without checks, with vrID reading 0 and the strings null
 * until set.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;

/**
 * One value (or value range flag) of a report group.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportValueEntity implements Serializable {

	/**
	 * Fixed at 1 so earlier serialized instances still deserialize after compatible field changes;
	 * altering it makes them fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private int vrID;
	private String valRangeFlag;
	private String valueFlag;
	private String value;
	private String vcondition;

	public int getVrID() {
		return vrID;
	}

	public void setVrID(int vrID) {
		this.vrID = vrID;
	}

	public String getValRangeFlag() {
		return valRangeFlag;
	}

	public void setValRangeFlag(String valRangeFlag) {
		this.valRangeFlag = valRangeFlag;
	}

	public String getValueFlag() {
		return valueFlag;
	}

	public void setValueFlag(String valueFlag) {
		this.valueFlag = valueFlag;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getVcondition() {
		return vcondition;
	}

	public void setVcondition(String vcondition) {
		this.vcondition = vcondition;
	}

	@Override
	public String toString() {
		// Unset strings appear as null in this string.
		return "PAReportValueEntity[" +
				"vrID=" + vrID + ", " +
				"valRangeFlag=" + valRangeFlag + ", " +
				"valueFlag=" + valueFlag + ", " +
				"value=" + value + ", " +
				"vcondition=" + vcondition + "]";
	}
}
