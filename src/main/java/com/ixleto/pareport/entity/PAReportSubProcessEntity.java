/*
 * Carries one sub-process as a mutable, serializable bean that links a start stage to an end
 * stage, each given both as an int id and as a string, along with two user ids and the product
 * document type fields. Setters store their arguments without checks, so the ints read 0 and the
 * strings and the list read null until set.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One sub-process (stage to stage) of a report product; multilang is the record id of its caption texts.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportSubProcessEntity implements Serializable {

	/**
	 * Held at 1 so serialized copies still load after compatible field changes; a new value makes
	 * earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int processID;
	private int fromStageId;
	private String fromStage;
	private int toStageId;
	private String toStage;
	private String spt;
	private String sptUnit;
	private String caption;
	/**
	 * A plain int, so 0 also stands for not set; nothing in this class ties it to the entries in
	 * langArray.
	 */
	private int multilang;
	private String makerId;
	private String authoriserId;
	private int productDoctypeId;
	private String productDoctypeFlag;
	/**
	 * Stored and returned as the same list reference, so a caller that changes the list after
	 * setLangArray also changes this bean; serializing the bean also serializes this list and its
	 * elements, which fails if they are not serializable.
	 */
	private List<PAReportMultiLangEntity> langArray;

	public int getProcessID() {
		return processID;
	}

	public void setProcessID(int processID) {
		this.processID = processID;
	}

	public int getFromStageId() {
		return fromStageId;
	}

	public void setFromStageId(int fromStageId) {
		this.fromStageId = fromStageId;
	}

	public String getFromStage() {
		return fromStage;
	}

	public void setFromStage(String fromStage) {
		this.fromStage = fromStage;
	}

	public int getToStageId() {
		return toStageId;
	}

	public void setToStageId(int toStageId) {
		this.toStageId = toStageId;
	}

	public String getToStage() {
		return toStage;
	}

	public void setToStage(String toStage) {
		this.toStage = toStage;
	}

	public String getSpt() {
		return spt;
	}

	public void setSpt(String spt) {
		this.spt = spt;
	}

	public String getSptUnit() {
		return sptUnit;
	}

	public void setSptUnit(String sptUnit) {
		this.sptUnit = sptUnit;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getMultilang() {
		return multilang;
	}

	public void setMultilang(int multilang) {
		this.multilang = multilang;
	}

	public String getMakerId() {
		return makerId;
	}

	public void setMakerId(String makerId) {
		this.makerId = makerId;
	}

	public String getAuthoriserId() {
		return authoriserId;
	}

	public void setAuthoriserId(String authoriserId) {
		this.authoriserId = authoriserId;
	}

	public int getProductDoctypeId() {
		return productDoctypeId;
	}

	public void setProductDoctypeId(int productDoctypeId) {
		this.productDoctypeId = productDoctypeId;
	}

	public String getProductDoctypeFlag() {
		return productDoctypeFlag;
	}

	public void setProductDoctypeFlag(String productDoctypeFlag) {
		this.productDoctypeFlag = productDoctypeFlag;
	}

	public List<PAReportMultiLangEntity> getLangArray() {
		return langArray;
	}

	public void setLangArray(List<PAReportMultiLangEntity> langArray) {
		this.langArray = langArray;
	}

	@Override
	public String toString() {
		// Leaves out langArray, so the caption text entries never show in this string; every other
		// field is listed, with unset strings shown as null.
		return "PAReportSubProcessEntity[" +
				"processID=" + processID + ", " +
				"fromStageId=" + fromStageId + ", " +
				"fromStage=" + fromStage + ", " +
				"toStageId=" + toStageId + ", " +
				"toStage=" + toStage + ", " +
				"spt=" + spt + ", " +
				"sptUnit=" + sptUnit + ", " +
				"caption=" + caption + ", " +
				"multilang=" + multilang + ", " +
				"makerId=" + makerId + ", " +
				"authoriserId=" + authoriserId + ", " +
				"productDoctypeId=" + productDoctypeId + ", " +
				"productDoctypeFlag=" + productDoctypeFlag + "]";
	}
}
