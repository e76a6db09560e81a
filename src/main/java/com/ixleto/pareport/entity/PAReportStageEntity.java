/*
 * Carries one stage's five values as a mutable, serializable bean: each setter stores its argument
 * without checks and each getter returns it, so the ints read 0 and the strings read null until
 * set.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;

/**
 * One stage of a report product's work steps.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportStageEntity implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable after compatible field changes; changing it
	 * makes existing serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private int rstageId;
	private int stageId;
	private String valueFlag;
	private String specific;
	private String stmtStage;

	public int getRstageId() {
		return rstageId;
	}

	public void setRstageId(int rstageId) {
		this.rstageId = rstageId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public String getValueFlag() {
		return valueFlag;
	}

	public void setValueFlag(String valueFlag) {
		this.valueFlag = valueFlag;
	}

	public String getSpecific() {
		return specific;
	}

	public void setSpecific(String specific) {
		this.specific = specific;
	}

	public String getStmtStage() {
		return stmtStage;
	}

	public void setStmtStage(String stmtStage) {
		this.stmtStage = stmtStage;
	}

	@Override
	public String toString() {
		// Unset strings appear as null here.
		return "PAReportStageEntity[" +
				"rstageId=" + rstageId + ", " +
				"stageId=" + stageId + ", " +
				"valueFlag=" + valueFlag + ", " +
				"specific=" + specific + ", " +
				"stmtStage=" + stmtStage + "]";
	}
}
