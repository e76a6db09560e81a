/*
 * Carries a row id and a queue id as ints, the valueFlag and specific texts, and a stmtquery
 * string. Each getter returns what its setter stored, and toString prints all five fields.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;

/**
 * One queue of a report product's work steps.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportQueueEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are ints and read 0 when unset, so here 0 cannot be told apart from a missing id.
	 */
	private int rqueueId;
	private int queueId;
	private String valueFlag;
	private String specific;
	/**
	 * stmtquery is lower-case after stmt, so its bean property is stmtquery, unlike stmtQueue on
	 * the product.
	 */
	private String stmtquery;

	public int getRqueueId() {
		return rqueueId;
	}

	public void setRqueueId(int rqueueId) {
		this.rqueueId = rqueueId;
	}

	public int getQueueId() {
		return queueId;
	}

	public void setQueueId(int queueId) {
		this.queueId = queueId;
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

	public String getStmtquery() {
		return stmtquery;
	}

	public void setStmtquery(String stmtquery) {
		this.stmtquery = stmtquery;
	}

	@Override
	public String toString() {
		return "PAReportQueueEntity[" +
				"rqueueId=" + rqueueId + ", " +
				"queueId=" + queueId + ", " +
				"valueFlag=" + valueFlag + ", " +
				"specific=" + specific + ", " +
				"stmtquery=" + stmtquery + "]";
	}
}
