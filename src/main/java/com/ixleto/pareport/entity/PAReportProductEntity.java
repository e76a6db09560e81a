/*
 * Holds one product of a report: its row and report ids, the product id and name, seven SQL
 * fragment strings built for it, and its filter, group and workstep lists. Accessors pass values
 * through unchanged, and toString prints the ids, name and fragments but not the lists.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One product of a report (rProductId is the report's product row id), with the SQL fragments built for it and its filter, group and workstep lists.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportProductEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The accessors are getrProductId and setrProductId, so JavaBeans introspection names the
	 * property rProductId.
	 */
	private int rProductId;
	/**
	 * reportId and productId are plain ints that read 0 until set; nothing here checks them
	 * against the owning report or a product.
	 */
	private int reportId;
	private int productId;
	private String productName;
	/**
	 * The fragment strings are only stored here; this class neither builds nor joins them, and
	 * each stays null until set.
	 */
	private String stmtProduct;
	private String stmtJoin;
	private String stmtTable;
	/**
	 * stmtWhere is reached through getSTMTWHERE and setSTMTWHERE; because the name after get/set
	 * starts with two capitals, JavaBeans introspection names this property STMTWHERE, not
	 * stmtWhere, and expression or mapping code must use that spelling.
	 */
	private String stmtWhere;
	private String stmtGroupon;
	private String stmtStage;
	private String stmtQueue;
	/**
	 * The three lists are held by reference and stay null until set.
	 */
	private List<PAReportFilterEntity> filterArray;
	private List<PAReportGroupEntity> groupArray;
	private List<PAReportWorkstepEntity> workStepArray;

	public int getrProductId() {
		return rProductId;
	}

	public void setrProductId(int rProductId) {
		this.rProductId = rProductId;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getStmtProduct() {
		return stmtProduct;
	}

	public void setStmtProduct(String stmtProduct) {
		this.stmtProduct = stmtProduct;
	}

	public String getStmtJoin() {
		return stmtJoin;
	}

	public void setStmtJoin(String stmtJoin) {
		this.stmtJoin = stmtJoin;
	}

	public String getStmtTable() {
		return stmtTable;
	}

	public void setStmtTable(String stmtTable) {
		this.stmtTable = stmtTable;
	}

	public String getSTMTWHERE() {
		return stmtWhere;
	}

	public void setSTMTWHERE(String stmtWhere) {
		this.stmtWhere = stmtWhere;
	}

	public String getStmtGroupon() {
		return stmtGroupon;
	}

	public void setStmtGroupon(String stmtGroupon) {
		this.stmtGroupon = stmtGroupon;
	}

	public String getStmtStage() {
		return stmtStage;
	}

	public void setStmtStage(String stmtStage) {
		this.stmtStage = stmtStage;
	}

	public String getStmtQueue() {
		return stmtQueue;
	}

	public void setStmtQueue(String stmtQueue) {
		this.stmtQueue = stmtQueue;
	}

	public List<PAReportFilterEntity> getFilterArray() {
		return filterArray;
	}

	public void setFilterArray(List<PAReportFilterEntity> filterArray) {
		this.filterArray = filterArray;
	}

	public List<PAReportGroupEntity> getGroupArray() {
		return groupArray;
	}

	public void setGroupArray(List<PAReportGroupEntity> groupArray) {
		this.groupArray = groupArray;
	}

	public List<PAReportWorkstepEntity> getWorkStepArray() {
		return workStepArray;
	}

	public void setWorkStepArray(List<PAReportWorkstepEntity> workStepArray) {
		this.workStepArray = workStepArray;
	}

	@Override
	public String toString() {
		// stmtWhere appears here under its field name even though its accessors use STMTWHERE.
		return "PAReportProductEntity[" +
				"rProductId=" + rProductId + ", " +
				"reportId=" + reportId + ", " +
				"productId=" + productId + ", " +
				"productName=" + productName + ", " +
				"stmtProduct=" + stmtProduct + ", " +
				"stmtJoin=" + stmtJoin + ", " +
				"stmtTable=" + stmtTable + ", " +
				"stmtWhere=" + stmtWhere + ", " +
				"stmtGroupon=" + stmtGroupon + ", " +
				"stmtStage=" + stmtStage + ", " +
				"stmtQueue=" + stmtQueue + "]";
	}
}
