/*
 * Writes report header rows and deletes a report's configuration rows from paired WORK and MASTER
 * tables by walking the report's entity tree: report, users, products, filters, groups, values,
 * ranges, worksteps, stages, queues and subprocesses. Each delete method first recurses into the
 * child lists it is given and then removes its own rows by a parent key (report id, product id or
 * group id), so rows go leaf-first. Below the report header, each table delete picks its tables
 * from the action and isAuthorize strings. Reject, or Delete with isAuthorize false, clears WORK
 * rows only, and Authorize with isAuthorize true clears WORK and MASTER. Any other combination
 * leaves that level alone. Every database call builds its own JdbcTemplate on the ServiceLocator
 * data source and prefixes the configured schema name to the table name.
 */
package com.ixleto.pareport.store;

import com.ixleto.iwmaint.IwMaintLogger;
import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportProductEntity;
import com.ixleto.pareport.entity.PAReportQueueEntity;
import com.ixleto.pareport.entity.PAReportRangeEntity;
import com.ixleto.pareport.entity.PAReportStageEntity;
import com.ixleto.pareport.entity.PAReportSubProcessEntity;
import com.ixleto.pareport.entity.PAReportUserEntity;
import com.ixleto.pareport.entity.PAReportValueEntity;
import com.ixleto.pareport.entity.PAReportWorkstepEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;

import java.util.List;
import java.util.ListIterator;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Holds no state that changes after construction: the logger, context and schema name are set
 * once, so callers sharing the single instance do not affect each other through fields.
 */
public class PAReportActionHelper {

	/**
	 * Built eagerly during class initialisation, so the Spring context and schema property are
	 * read at that moment; if either lookup throws, the class fails to initialise.
	 */
	private static PAReportActionHelper instance = new PAReportActionHelper();
	
	static IwMaintLogger m_iwLog = IwMaintLogger
			.getInstance(PAReportActionHelper.class.getName());

	ApplicationContext context = ServiceLocator.getInstance().getSpringContext();
	
	/**
	 * Concatenated directly in front of every table name, so any separator between schema and
	 * table has to be part of the property value itself; it is read once per instance, so later
	 * property changes are not picked up.
	 */
	String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
	
	/**
	 * Private so that getInstance is the only way to reach the object.
	 */
	private PAReportActionHelper() 
	{
		
	}
	
	public static synchronized  PAReportActionHelper getInstance() {
		return instance;   
	}
	
	/**
	 * Always throws, so the shared instance cannot be copied through clone.
	 */
	@Override 
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Clone is not allowed.");
	}
	
	/**
	 * Writes the report header to TB_PARPT_WORK. An isAuthorize of "true" inserts a full row
	 * including the authoriser columns; any other value updates the editable columns of the row
	 * with the same REPORTID and then clears that report's detail WORK rows. The returned id is
	 * read back from the entity, not from the database.
	 */
	public int modifyReport(PAReportEntity PAReport,String action) throws Exception {
		int reportId;
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside PAReportActionHelper modifyReport: ");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
				
		// getIsAuthorize must not be null, because equalsIgnoreCase is called on it; the
		// comparison ignores case, so "TRUE" also takes the insert path.
		if(PAReport.getIsAuthorize().equalsIgnoreCase("true"))
		{
			jdbct.update("INSERT INTO " +mSchemaName+ "TB_PARPT_WORK (REPORTID, REPORTNAME, REPORTTYPE, REPORTDAYCONS, MAKER_ID, MAKERDATE,AUTHORISER_ID,AUTHORISEDDATE,ACTION,ISDRAFT,REPORTDATE,REPORTSTATUS) " +
					"VALUES (?, ?, ?, ?, ?, ?,?,?,?,?,?,?)", 
					new Object[] {PAReport.getReportId(),PAReport.getReportName(),PAReport.getReportType(),PAReport.getReportDays(),PAReport.getMaker_Id(),PAReport.getMaker_Date(),
					PAReport.getAuthoriser_Id(),PAReport.getAuthorised_Date(),action,PAReport.getIsDraft(),PAReport.getReportDate(),PAReport.getReportStatus()});
		}
		else
		{
			jdbct.update("update " +mSchemaName+ "TB_PARPT_WORK Set  reportname=?, reporttype=? , reportdaycons=? , ACTION =?, ISDRAFT=?, REPORTDATE=?, REPORTSTATUS=? " +
					"where reportid=?", 
					new Object[] {PAReport.getReportName(),PAReport.getReportType(),PAReport.getReportDays(),action,PAReport.getIsDraft(),PAReport.getReportDate(),PAReport.getReportStatus(),
					PAReport.getReportId()});
			// The action "DELETE" matches the Delete branches case-insensitively. With isAuthorize
			// "false", this removes the WORK rows of the product tree and users of this report.
			// With any other value besides "true", those branches do not fire and nothing is
			// removed.
			deleteProduct(PAReport.getProductGridArray(),PAReport.getReportId(),"DELETE",PAReport.getIsAuthorize());
			deleteUser(PAReport.getUserGridArray(),PAReport.getReportId(),"DELETE",PAReport.getIsAuthorize());
		}
		if (m_iwLog.isDebugEnabled()) {
			m_iwLog.debug("Exit PAReportActionHelper modifyReport: update TB_PARPT_WORK Set  reportname=?, reporttype=? , reportdaycons=? , AUTHORISER_ID=? ,AUTHORISEDDATE=? where reportid=?");
		}
		reportId=PAReport.getReportId();
		return reportId;
	}
	
	/**
	 * Deletes one report's tree for the given action: product and user detail rows first, then the
	 * header rows. Always returns 1; failures reach the caller only as exceptions thrown by
	 * JdbcTemplate.
	 */
	public int deleteReportEntity(PAReportEntity report, String action) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside deleteReportEntity ");
		

		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		
		deleteProduct(report.getProductGridArray(),report.getReportId(),action,report.getIsAuthorize());
		deleteUser(report.getUserGridArray(),report.getReportId(),action,report.getIsAuthorize());
		// The header MASTER row is removed only when the report's stored action is Delete, while
		// the detail levels test isAuthorize "true" instead. For example, action Authorize with
		// isAuthorize "true" and stored action Modify clears detail WORK and MASTER rows but keeps
		// both header rows.
		if(action.equalsIgnoreCase("Authorize") && report.getAction().equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_MASTER WHERE REPORTID=?", 
					new Object[] {report.getReportId()});
			jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_WORK WHERE REPORTID=?", 
					new Object[] {report.getReportId()});
		}
		// Reject drops the pending WORK header whatever isAuthorize holds.
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_WORK WHERE REPORTID=?", 
					new Object[] {report.getReportId()});
		}
		// A Delete before authorisation touches only the WORK header, leaving any MASTER row in
		// place.
		if(report.getIsAuthorize().equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_WORK WHERE REPORTID=?", 
					new Object[] {report.getReportId()});
		}
			if (m_iwLog.isDebugEnabled()) 
				m_iwLog.debug("exit deleteReportEntity : DELETE  FROM TB_PARPT_WORK WHERE REPORTID=" + report.getReportId());
			
		return 1;
	}
	
	/**
	 * Runs the same per-report steps as deleteReportEntity on each list element in order and
	 * returns the ids it processed joined by commas. For example, reports 5 then 7 give "5,7", and
	 * an empty list returns the empty string. If a report throws, the statements already issued
	 * for earlier reports are not undone here.
	 */
	public String deleteReports(List<PAReportEntity> reportentity,String action) throws Exception{
		String success="";
		int val=0;
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside deleteReports ");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		for(ListIterator<PAReportEntity> it = reportentity.listIterator();it.hasNext();){
			PAReportEntity report = it.next();
			deleteProduct(report.getProductGridArray(),report.getReportId(),action,report.getIsAuthorize());
			deleteUser(report.getUserGridArray(),report.getReportId(),action,report.getIsAuthorize());
			if(action.equalsIgnoreCase("Authorize") && report.getAction().equalsIgnoreCase("Delete"))
			{
				jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_MASTER WHERE REPORTID=?", 
						new Object[] {report.getReportId()});
				jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_WORK WHERE REPORTID=?", 
						new Object[] {report.getReportId()});
			}
			if(action.equalsIgnoreCase("Reject"))
			{
				jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_WORK WHERE REPORTID=?", 
						new Object[] {report.getReportId()});
			}
			if(report.getIsAuthorize().equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
			{
				jdbct.update("DELETE  FROM " +mSchemaName+ "TB_PARPT_WORK WHERE REPORTID=?", 
						new Object[] {report.getReportId()});
			}
			
			// The first id is appended without a leading comma, and every later id gets one.
			if(success.equalsIgnoreCase(""))
				success = success+report.getReportId();
			else
				success = success+","+report.getReportId();
		}
		
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("Exit deleteReports :");
		return success;
	}


	/**
	 * Recurses into the filters, groups and worksteps of each listed product, keyed by that
	 * product's rProductId, and then deletes PRODDTL rows by REPORTID. Because product rows are
	 * matched by report id, every product row of the report is affected, while child cleanup
	 * covers only the products present in the list.
	 */
	public int deleteProduct(List<PAReportProductEntity> prodentity,int reportId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("start deleteProduct :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
	
		// A null list throws a NullPointerException here; an empty list skips all child cleanup
		// but still runs the report-level deletes below.
		for(ListIterator<PAReportProductEntity> it = prodentity.listIterator();it.hasNext();){
			PAReportProductEntity product = it.next();
			deleteFilter(product.getFilterArray(),product.getrProductId(),action,isAuthorize);
			deleteGroup(product.getGroupArray(),product.getrProductId(),action,isAuthorize);
			deleteWorkStep(product.getWorkStepArray(),product.getrProductId(),action,isAuthorize);
		}
		
		// Actions are compared case-insensitively, and one string can equal at most one of Reject,
		// Delete and Authorize, so at most one of these blocks runs in a call; the same holds in
		// every delete method below.
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_WORK WHERE REPORTID=?", 
					new Object[] {reportId});
		}
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_WORK WHERE REPORTID=?", 
					new Object[] {reportId});
		}
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_MASTER WHERE REPORTID=?", 
					new Object[] {reportId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_WORK WHERE REPORTID=?", 
					new Object[] {reportId});
		}
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("Exit deleteProduct :");
		
		return 1;
	}

	/**
	 * Matches USERDTL rows by REPORTID, so every user row of the report is affected regardless of
	 * which users are listed.
	 */
	public int deleteUser(List<PAReportUserEntity> userEntity,int reportId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("start deleteUser :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		
		// Authorize clears the MASTER copy as well as the pending WORK row.
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_USERDTL_MASTER WHERE REPORTID=?", 
					new Object[] {reportId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_USERDTL_WORK WHERE REPORTID=?", 
					new Object[] {reportId});
		}
		
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_USERDTL_WORK WHERE REPORTID=?", 
					new Object[] {reportId});
		}
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_USERDTL_WORK WHERE REPORTID=?", 
					new Object[] {reportId});
		}
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteUser : DELETE FROM TB_PARPT_USERDTL_WORK WHERE REPORTID=" +reportId);
		return 1;
	}

	/**
	 * Deletes the filter rows whose DTL_RECORDID equals the product id that deleteProduct passes
	 * in, so all filters of that product go at once.
	 */
	public int deleteFilter(List<PAReportFilterEntity> filterEntity,int productId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("start deleteFilter :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_FILTER_MASTER WHERE DTL_RECORDID=?", 
					new Object[] {productId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_FILTER_WORK WHERE DTL_RECORDID=?", 
					new Object[] {productId});
		}
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_FILTER_WORK WHERE DTL_RECORDID=?", 
					new Object[] {productId});
		}
		
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_FILTER_WORK WHERE DTL_RECORDID=?", 
					new Object[] {productId});
		}
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteFilter :");
		
		return 1;
	}

	/**
	 * Clears the values and ranges of each listed group by group id before deleting the product's
	 * group rows by DTL_RECORDID; groups not in the list lose their group rows but keep their
	 * values and ranges.
	 */
	public int deleteGroup(List<PAReportGroupEntity> groupEntity,int productId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("start deleteGroup :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

		for(ListIterator<PAReportGroupEntity> it = groupEntity.listIterator();it.hasNext();){
			PAReportGroupEntity group = it.next();
			deleteValue(group.getValueArray(),group.getGroupID(),action,isAuthorize);
			deleteRange(group.getRangeArray(),group.getGroupID(),action,isAuthorize);
		}
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK WHERE DTL_RECORDID=?", 
					new Object[] {productId});
		}
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK WHERE DTL_RECORDID=?", 
					new Object[] {productId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_GROUP_MASTER WHERE DTL_RECORDID=?", 
					new Object[] {productId});
		}
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK WHERE DTL_RECORDID=?", 
					new Object[] {productId});
		}

		
		
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteGroup :");
		return 1;
	}

	/**
	 * For each listed range, first deletes the multilanguage text rows whose RECORD_ID is the
	 * range's multilang value, then deletes the group's range rows by GROUPDTLID. Authorize
	 * removes text from WORK, MASTER and both DETAIL tables, while Delete and Reject remove it
	 * from the two WORK tables only.
	 */
	public int deleteRange(List<PAReportRangeEntity> rangeEntity,int groupId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("start deleteRange :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		
		for(ListIterator<PAReportRangeEntity> it = rangeEntity.listIterator();it.hasNext();){
			PAReportRangeEntity range = it.next();
			if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
			{
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_WORK WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_WORK WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});	
			}
			if(action.equalsIgnoreCase("Reject"))
			{
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_WORK WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_WORK WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
			}
			if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
			{
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_WORK WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_MASTER WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_WORK WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_MASTER WHERE RECORD_ID=?", 
						new Object[] {range.getMultilang()});
			}
		}

		// Range rows are matched by group id, so ranges absent from the list are deleted too, but
		// their text rows stay.
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_RANGE_WORK WHERE GROUPDTLID=?", 
					new Object[] {groupId});
		}	
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_RANGE_WORK WHERE GROUPDTLID=?", 
					new Object[] {groupId});
		}
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_RANGE_WORK WHERE GROUPDTLID=?", 
					new Object[] {groupId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_RANGE_MASTER WHERE GROUPDTLID=?", 
					new Object[] {groupId});
		}
		
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteRange :");
		return 1;
	}

	/**
	 * Deletes the group's VALUE rows by GROUPDTLID; the list is not iterated, so there is no
	 * per-value work.
	 */
	public int deleteValue(List<PAReportValueEntity> valEntity,int groupId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("inside deleteValue :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

		
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_VALUE_WORK WHERE GROUPDTLID=?", 
					new Object[] {groupId});
		}
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_VALUE_WORK WHERE GROUPDTLID=?", 
					new Object[] {groupId});
		}
		// Authorize removes the WORK row first and then the MASTER copy.
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_VALUE_WORK WHERE GROUPDTLID=?", 
					new Object[] {groupId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_VALUE_MASTER WHERE GROUPDTLID=?", 
					new Object[] {groupId});
		}
		
		
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteValue :");
		return 1;
	}
	
	/**
	 * Passes the product id, not a workstep id, to the stage, queue and subprocess deletes. With
	 * two worksteps, the same keyed deletes run twice, and the second run finds nothing left to
	 * remove. With an empty list, none of these tables is touched. Returns 0, while the other
	 * delete methods return 1.
	 */
	public int deleteWorkStep(List<PAReportWorkstepEntity> workStepEntity,int productId,String action,String isAuthorize) throws Exception {
		for(ListIterator<PAReportWorkstepEntity> it = workStepEntity.listIterator();it.hasNext();){
			PAReportWorkstepEntity workStep = it.next();
			deleteStage(workStep.getStageArray(),productId,action,isAuthorize);
			deleteQueue(workStep.getQueueArray(),productId,action,isAuthorize);
			deleteSubProcess(workStep.getSubProcessArray(),productId,action,isAuthorize);
		}
		int val=0;
		return val;
	}

	/**
	 * Deletes stage rows of the product by RPRODUCTID; Authorize clears both the WORK and MASTER
	 * tables.
	 */
	public int deleteStage(List<PAReportStageEntity> stageEntity,int productId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("inside deleteStage :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());

		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_STAGE_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_STAGE_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_STAGE_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_STAGE_MASTER WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteStage :");
		return 1;
	}

	/**
	 * Deletes queue rows of the product by RPRODUCTID under the same action rules as deleteStage.
	 */
	public int deleteQueue(List<PAReportQueueEntity> queueEntity,int productId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("inside deleteQueue :");
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_QUEUE_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_QUEUE_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_QUEUE_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_QUEUE_MASTER WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteQueue :");
		return 1;
	}

	/**
	 * For each listed subprocess, removes its multilanguage text rows by the subprocess's
	 * multilang id, then deletes the product's subprocess rows by RPRODUCTID. Authorize clears
	 * text from the WORK, MASTER and both DETAIL tables.
	 */
	public int deleteSubProcess(List<PAReportSubProcessEntity> subProcessEntity,int productId,String action,String isAuthorize) throws Exception {
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("start deleteSubProcess :");
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		
		for(ListIterator<PAReportSubProcessEntity> it = subProcessEntity.listIterator();it.hasNext();){
			PAReportSubProcessEntity subProcess = it.next();
			
			if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
			{
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_WORK WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_WORK WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});	
			}
			if(action.equalsIgnoreCase("Reject"))
			{
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_WORK WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_WORK WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
			}
			if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
			{
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_WORK WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_MASTER WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_WORK WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
				jdbct.update("DELETE FROM " +mSchemaName+ "TB_MULTILANG_DETAIL_MASTER WHERE RECORD_ID=?", 
						new Object[] {subProcess.getMultilang()});
			}
		}
		
		
		// Subprocess rows are matched by product id, so unlisted subprocesses are deleted as well,
		// while their text rows remain.
		if(isAuthorize.equalsIgnoreCase("false") && action.equalsIgnoreCase("Delete"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_SUBPROCESS_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if(action.equalsIgnoreCase("Reject"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_SUBPROCESS_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		if(isAuthorize.equalsIgnoreCase("true") && action.equalsIgnoreCase("Authorize"))
		{
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_SUBPROCESS_WORK WHERE RPRODUCTID=?", 
					new Object[] {productId});
			jdbct.update("DELETE FROM " +mSchemaName+ "TB_PARPT_SUBPROCESS_MASTER WHERE RPRODUCTID=?", 
					new Object[] {productId});
		}
		
		if (m_iwLog.isDebugEnabled()) 
			m_iwLog.debug("exit deleteSubProcess :");
		return 1;
	}
}
