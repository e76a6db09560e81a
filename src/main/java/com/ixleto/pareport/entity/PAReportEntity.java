/*
 * Carries one report's header values: identity, schedule fields, maker and authoriser stamps,
 * state flags, and the product and user rows that belong to it. Each getter returns exactly what
 * its setter stored, with no checks or conversions, so a field not yet set reads as null, or 0 for
 * reportId. toString prints the scalar fields only.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

/**
 * A report header: name, type, day count, dates and maker-checker state, with its product and user lists.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportEntity implements Serializable {

	/**
	 * Fixed version number: Java serialization compares this value, not one computed from the
	 * class shape, when it reads a stored instance back, so adding a field does not by itself make
	 * old streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int reportId;
	private String reportName;
	private String reportType;
	/**
	 * Held as text, not a number; any parsing is left to callers.
	 */
	private String reportDays;
	/**
	 * java.sql.Date carries a date without a time of day and prints as yyyy-mm-dd in toString.
	 */
	private Date reportDate;
	private String reportStatus;
	private Date lastExtractionDate;
	/**
	 * The accessors keep the underscore names, so bean-based code sees properties named maker_Id,
	 * maker_Date, authoriser_Id and authorised_Date.
	 */
	private String maker_Id;
	private Date maker_Date;
	private String authoriser_Id;
	private Date authorised_Date;
	private String action;
	/**
	 * The five state fields are free strings; nothing here restricts or checks their values.
	 */
	private String isAuthorize;
	private String isDraft;
	private String isNew;
	private String isModified;
	private String isDeleted;
	/**
	 * The lists are stored and returned by reference, so changing a list returned by a getter
	 * changes this entity's rows too; both stay null until set.
	 */
	private List<PAReportProductEntity> productGridArray;
	private List<PAReportUserEntity> userGridArray;

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getReportDays() {
		return reportDays;
	}

	public void setReportDays(String reportDays) {
		this.reportDays = reportDays;
	}

	public Date getReportDate() {
		return reportDate;
	}

	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	public String getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	public Date getLastExtractionDate() {
		return lastExtractionDate;
	}

	public void setLastExtractionDate(Date lastExtractionDate) {
		this.lastExtractionDate = lastExtractionDate;
	}

	public String getMaker_Id() {
		return maker_Id;
	}

	public void setMaker_Id(String maker_Id) {
		this.maker_Id = maker_Id;
	}

	public Date getMaker_Date() {
		return maker_Date;
	}

	public void setMaker_Date(Date maker_Date) {
		this.maker_Date = maker_Date;
	}

	public String getAuthoriser_Id() {
		return authoriser_Id;
	}

	public void setAuthoriser_Id(String authoriser_Id) {
		this.authoriser_Id = authoriser_Id;
	}

	public Date getAuthorised_Date() {
		return authorised_Date;
	}

	public void setAuthorised_Date(Date authorised_Date) {
		this.authorised_Date = authorised_Date;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIsAuthorize() {
		return isAuthorize;
	}

	public void setIsAuthorize(String isAuthorize) {
		this.isAuthorize = isAuthorize;
	}

	public String getIsDraft() {
		return isDraft;
	}

	public void setIsDraft(String isDraft) {
		this.isDraft = isDraft;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getIsModified() {
		return isModified;
	}

	public void setIsModified(String isModified) {
		this.isModified = isModified;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public List<PAReportProductEntity> getProductGridArray() {
		return productGridArray;
	}

	public void setProductGridArray(List<PAReportProductEntity> productGridArray) {
		this.productGridArray = productGridArray;
	}

	public List<PAReportUserEntity> getUserGridArray() {
		return userGridArray;
	}

	public void setUserGridArray(List<PAReportUserEntity> userGridArray) {
		this.userGridArray = userGridArray;
	}

	@Override
	public String toString() {
		// Leaves out productGridArray and userGridArray; dates print through
		// java.sql.Date.toString and unset values as null.
		return "PAReportEntity[" +
				"reportId=" + reportId + ", " +
				"reportName=" + reportName + ", " +
				"reportType=" + reportType + ", " +
				"reportDays=" + reportDays + ", " +
				"reportDate=" + reportDate + ", " +
				"reportStatus=" + reportStatus + ", " +
				"lastExtractionDate=" + lastExtractionDate + ", " +
				"maker_Id=" + maker_Id + ", " +
				"maker_Date=" + maker_Date + ", " +
				"authoriser_Id=" + authoriser_Id + ", " +
				"authorised_Date=" + authorised_Date + ", " +
				"action=" + action + ", " +
				"isAuthorize=" + isAuthorize + ", " +
				"isDraft=" + isDraft + ", " +
				"isNew=" + isNew + ", " +
				"isModified=" + isModified + ", " +
				"isDeleted=" + isDeleted + "]";
	}
}
