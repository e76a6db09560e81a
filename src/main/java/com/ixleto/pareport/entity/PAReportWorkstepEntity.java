package com.ixleto.pareport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The work steps of a report product: its stage, queue and sub-process lists.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportWorkstepEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PAReportStageEntity> stageArray;
	private List<PAReportQueueEntity> queueArray;
	private List<PAReportSubProcessEntity> subProcessArray;

	public List<PAReportStageEntity> getStageArray() {
		return stageArray;
	}

	public void setStageArray(List<PAReportStageEntity> stageArray) {
		this.stageArray = stageArray;
	}

	public List<PAReportQueueEntity> getQueueArray() {
		return queueArray;
	}

	public void setQueueArray(List<PAReportQueueEntity> queueArray) {
		this.queueArray = queueArray;
	}

	public List<PAReportSubProcessEntity> getSubProcessArray() {
		return subProcessArray;
	}

	public void setSubProcessArray(List<PAReportSubProcessEntity> subProcessArray) {
		this.subProcessArray = subProcessArray;
	}

	@Override
	public String toString() {
		return "PAReportWorkstepEntity[" +
				"stageArray=" + stageArray + ", " +
				"queueArray=" + queueArray + ", " +
				"subProcessArray=" + subProcessArray + "]";
	}
}
