/*
 * Declares the report service operations. Lookups return fields, products, users, stages, queues
 * and general attributes. Report entities can be fetched singly, as a list or ordered. Maintenance
 * steps insert, delete, authorize and reject entries. Parameters and many results pass as untyped
 * HashMaps, so the keys each implementation expects are not checked at compile time.
 */
package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportEntity;

import java.util.HashMap;
import java.util.List;

public interface PAReportService {

	public abstract String getFields(String pattern);

	public abstract List<HashMap> getProductList(HashMap entireMap);

	public abstract List<HashMap> getUserList(HashMap entireMap);

	public abstract PAReportEntity getReportEntity(HashMap map);

	public abstract List<PAReportEntity> getReportEntityList(HashMap map);

	public abstract List<PAReportEntity> getOrderByReportEntities(HashMap map);

	public abstract int insertValues(HashMap map) throws Exception;

	public abstract HashMap createCacheReportEntities();
	
	/**
	 * Delete, authorize and reject each take a parameter map, return a HashMap result and declare
	 * Exception for failures.
	 */
	public abstract HashMap deleteReportEntities(HashMap map)throws Exception;

	public abstract HashMap authorizeReportEntities(HashMap map) throws Exception;

	public int getReportName(String pName);

	public HashMap reject(HashMap map) throws Exception;

	public HashMap getLanguage() throws Exception;
	
	public List<HashMap> getProductStages(int pProductId);

	public List<HashMap> getNonProductQueues(int pProductId);

	public List<HashMap> getGeneralAttributes();
	
	/**
	 * Returns an array of lists, one list for each data set in the report.
	 */
	public List<HashMap>[] getJsonReportData(String pUserName, String pLanguageCode,String inputDate);
	
	/**
	 * Paging takes a start index and a page size; fromDate and toDate ('dd/MM/yyyy hh24:mi') bound DATE_TIME.
	 */
	public List<HashMap> getWorkitemsData(String id, String dbtable, String dbcolums, int start, int limit, String fromDate, String toDate);

	public List<HashMap> getReportsData(String pStageId);
}
