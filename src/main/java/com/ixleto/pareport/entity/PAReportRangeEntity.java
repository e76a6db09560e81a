/*
 * Holds one range of a report group: its row id, caption, from and to bounds, spt and rcondition
 * texts, the caption-text record id, maker and authoriser ids, a product or document type id with
 * its flag, and the caption's language texts. Accessors pass values through, and toString prints
 * every scalar field but not langArray.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One range of a report group; multilang is the record id of its caption texts.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportRangeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int rangeID;
	private String caption;
	/**
	 * from and to are Strings, so any numeric or date comparison of bounds is left to callers;
	 * nothing here checks that from precedes to.
	 */
	private String from;
	private String to;
	private String spt;
	/**
	 * multilang is an int record id that reads 0 until set; langArray holds the texts themselves
	 * and is not kept in step with it here.
	 */
	private int multilang;
	private String rcondition;
	private String makerId;
	private String authoriserId;
	/**
	 * productDoctypeId and productDoctypeFlag are stored independently; nothing here checks that
	 * they agree.
	 */
	private int productDoctypeId;
	private String productDoctypeFlag;
	/**
	 * langArray is held by reference and stays null until set.
	 */
	private List<PAReportMultiLangEntity> langArray;

	public int getRangeID() {
		return rangeID;
	}

	public void setRangeID(int rangeID) {
		this.rangeID = rangeID;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSpt() {
		return spt;
	}

	public void setSpt(String spt) {
		this.spt = spt;
	}

	public int getMultilang() {
		return multilang;
	}

	public void setMultilang(int multilang) {
		this.multilang = multilang;
	}

	public String getRcondition() {
		return rcondition;
	}

	public void setRcondition(String rcondition) {
		this.rcondition = rcondition;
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
		return "PAReportRangeEntity[" +
				"rangeID=" + rangeID + ", " +
				"caption=" + caption + ", " +
				"from=" + from + ", " +
				"to=" + to + ", " +
				"spt=" + spt + ", " +
				"multilang=" + multilang + ", " +
				"rcondition=" + rcondition + ", " +
				"makerId=" + makerId + ", " +
				"authoriserId=" + authoriserId + ", " +
				"productDoctypeId=" + productDoctypeId + ", " +
				"productDoctypeFlag=" + productDoctypeFlag + "]";
	}
}
