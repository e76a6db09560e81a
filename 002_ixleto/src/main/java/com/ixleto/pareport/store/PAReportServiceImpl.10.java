package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportEntity;
import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportMultiLangEntity;
import com.ixleto.pareport.entity.PAReportRangeEntity;
import com.ixleto.pareport.entity.PAReportValueEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Reads the report configuration tree (groups, ranges, values, language captions) from either the
 * authorized master tables or the working tables, and handles delete, authorize and reject actions
 * over report lists.
 */
public class PAReportServiceImpl implements PAReportService
{
	/**
	 * This value is placed directly before each table name with nothing in between, so it must end
	 * with its own separator (or be empty). The language query's table name has no leading space,
	 * so it depends on this most.
	 */
	String		mSchemaName	= PropertiesReader.getProperty("WFSchemaName");
	static WFLogger	m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());
	/**
	 * Loads the groups for one report, each with its ranges and values attached. "isAuthorize"
	 * equal to "true" (any case) reads the master tables; any other value reads the work tables. A
	 * missing "isAuthorize" or any query failure is logged, and the list built so far is returned.
	 */
	public List<PAReportGroupEntity> getGroupEntityList(HashMap hashParam)
	{
	
		List<PAReportGroupEntity>				entList		= new ArrayList();
		String					reportId	= new String();
		String					isAuthorize	= new String();
		String					tblName		= new String();
		String					wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getGroupEntityList ");			
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			reportId	= (String) hashParam.get("ProductId");
			// The same flag chooses the table here and decides below whether the statement columns
			// are copied, so both choices always agree.
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= " TB_PARPT_PRODDTL_GROUP_MASTER ";
			}
			else
			{
				tblName	= " TB_PARPT_PRODDTL_GROUP_WORK ";
			}
			wheresql	= " WHERE DTL_RECORDID = ?";
			SqlRowSet		rset	= jdbct.queryForRowSet(				"SELECT RECORDID, DTL_RECORDID , FIELDCATID , FIELDCATEGORY ,"
							+ " FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE,STMTVAL," +
							"GROUP_ON,GENERICSTMT " +
							"FROM " +mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", new Object[]{reportId});
			
			
			while (rset.next())
			{
				PAReportGroupEntity		prg	= new PAReportGroupEntity();
				prg.setGroupID(rset.getInt("RECORDID"));
				prg.setFldCatID(rset.getInt("FIELDCATID") + "");
				prg.setFldCatName(rset.getString("FIELDCATEGORY"));
				prg.setFieldId(rset.getInt("FIELDID"));
				prg.setFieldName(chkNull(rset.getString("FIELDNAME")));
				prg.setFieldType(chkNull(rset.getString("FIELDTYPE")));
				prg.setDbColumn(chkNull(rset.getString("DBCOLUMN")));
				prg.setGroupType(chkNull(rset.getString("GROUPTYPE")));
				
				// Statement, group-on and generic statement values are copied only from the master
				// table. Entities read from work rows keep their defaults for these fields.
				if (isAuthorize.equalsIgnoreCase("true"))
					
				{
					prg.setStmtVal(chkNull(rset.getString("STMTVAL")));
					prg.setStmtGroupBy(chkNull(rset.getString("GROUP_ON")));
					prg.setGenericStmt(chkNull(rset.getString("GENERICSTMT")));
				}
				
				// Each group row runs two more queries, keyed by its RECORDID as a string. A
				// report with N groups costs 1 + 2N queries, plus one language query per range
				// row.
				HashMap		hm	= new HashMap();
				hm.put("isAuthorize", isAuthorize);
				hm.put("GroupId", rset.getString("RECORDID"));
				prg.setRangeArray(getRangeEntityList(hm));
				prg.setValueArray(getValueEntityList(hm));
				entList.add(prg);
			}
		}
		catch (Exception ex)
		{
			m_iwLog.fatal("getGroupEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	/**
	 * Loads the ranges under one group, given "GroupId" as a string, and attaches each range's
	 * language captions.
	 */
	public List<PAReportRangeEntity> getRangeEntityList(HashMap hashParam)
	{
		
		List<PAReportRangeEntity>				entList		= new ArrayList();
		@SuppressWarnings("unused")
		PAReportEntity           BEReport   = new PAReportEntity();
		String					reportId	= new String();
		String					isAuthorize	= new String();
		String					tblName		= new String();
		String					wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getRangeEntityList ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			reportId	= (String) hashParam.get("GroupId");
			
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= " TB_PARPT_RANGE_MASTER ";
			}
			else
			{
				tblName	= " TB_PARPT_RANGE_WORK ";
			}
			
			wheresql	= " WHERE GROUPDTLID = ?";
			
			SqlRowSet		rset	= jdbct.queryForRowSet(				"SELECT RECORDID , GROUPDTLID, CAPTON, RFROM, RTO, SPT, MULTILANG,RCONDITION FROM " +
							mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", new Object[]{reportId});
			
			while (rset.next())
			{
				PAReportRangeEntity		prv	= new PAReportRangeEntity();
				
				prv.setRangeID(rset.getInt("RECORDID"));
				prv.setCaption(chkNull(rset.getString("CAPTON")));
				prv.setFrom(chkNull(rset.getString("RFROM")));
				prv.setTo(chkNull(rset.getString("RTO")));
				prv.setSpt(chkNull(rset.getString("SPT")));
				prv.setMultilang(rset.getInt("MULTILANG"));
				
				// The range condition is copied only from the master table, matching the rule for
				// group statements.
				if (isAuthorize.equalsIgnoreCase("true"))
				{
					prv.setRcondition(chkNull(rset.getString("RCONDITION")));
				}
				
				HashMap		hm	= new HashMap();
				hm.put("isAuthorize", isAuthorize);
				// The MULTILANG column is the RECORD_ID key of the language detail rows. It must
				// be passed as an Integer, because getLangEntityList casts it.
				hm.put("LangID", new Integer(rset.getInt("MULTILANG")));
				prv.setLangArray(getLangEntityList(hm));
				entList.add(prv);
			}
		}
		catch (Exception ex)
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("getRangeEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	/**
	 * Loads the per-language values for one "LangID", joined to TB_LANGUAGE_MASTER on lang_code.
	 * Languages with no row in TB_LANGUAGE_MASTER are dropped by the inner join. A LangID that is
	 * missing or not an Integer throws inside the try, so an empty list is returned.
	 */
	public List<PAReportMultiLangEntity> getLangEntityList(HashMap hashParam)
	{
		
		List<PAReportMultiLangEntity>		entList		= new ArrayList();
		String								isAuthorize	= new String();
		String								tblName		= new String();
		String								wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getLangEntityList ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			int			reportId	= ( (Integer) hashParam.get("LangID")).intValue();
			
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= "TB_MULTILANG_DETAIL_MASTER a ";
			}
			else
			{
				tblName	= "TB_MULTILANG_DETAIL_WORK a ";
			}
			
			// The id is an int, so appending it to the SQL text can only add digits and a sign.
			wheresql	= " WHERE a.lang_code= b.lang_code AND a.RECORD_ID = ";
			wheresql	= wheresql + reportId;
			
			SqlRowSet		rset	= jdbct.queryForRowSet("SELECT a.RECORD_ID,a.SEQ_NO, a.LANG_CODE,b.LANG_NAME,a.VALUE FROM " + 					this.mSchemaName + tblName + " ,TB_LANGUAGE_MASTER b  " + wheresql + " ORDER BY a.RECORD_ID ASC");
			
			while (rset.next())
			{
				PAReportMultiLangEntity		prv	= new PAReportMultiLangEntity();
				
				prv.setId(rset.getInt("SEQ_NO"));
				prv.setLang_code(chkNull(rset.getString("LANG_CODE")));
				prv.setValue(chkNull(rset.getString("VALUE")));
				prv.setLang_name(chkNull(rset.getString("LANG_NAME")));
				
				entList.add(prv);
			}
		}
		catch (Exception ex)
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("getLangEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	/**
	 * Loads the values under one group. The value condition is copied only when reading master
	 * rows.
	 */
	public List<PAReportValueEntity> getValueEntityList(HashMap hashParam)
	{
		
		List<PAReportValueEntity>				entList		= new ArrayList();
		String					reportId	= new String();
		String					isAuthorize	= new String();
		String					tblName		= new String();
		String					wheresql	= "";
		
		try
		{
			if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getValueEntityList ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			isAuthorize	= (String) hashParam.get("isAuthorize");
			reportId	= (String) hashParam.get("GroupId");
			
			if(isAuthorize.equalsIgnoreCase("true"))
			{
				tblName	= " TB_PARPT_VALUE_MASTER ";
			}
			else
			{
				tblName	= " TB_PARPT_VALUE_WORK ";
			}
			
			wheresql	= " WHERE GROUPDTLID = ?";
			
			SqlRowSet		rset	= jdbct.queryForRowSet("SELECT RECORDID,GROUPDTLID,RANGEVALUEFLAG,VALUEFLAG,VALUE,VCONDITION FROM " +
					mSchemaName + tblName + "  " + wheresql + " ORDER BY RECORDID ASC", new Object[]{reportId});
			
			while (rset.next())
			{
				PAReportValueEntity		prv	= new PAReportValueEntity();
				
				prv.setVrID(rset.getInt("RECORDID"));
				prv.setValRangeFlag(chkNull(rset.getString("RANGEVALUEFLAG")));
				prv.setValueFlag(chkNull(rset.getString("VALUEFLAG")));
				prv.setValue(chkNull(rset.getString("VALUE")));
				if (isAuthorize.equalsIgnoreCase("true"))
				{
					prv.setVcondition(chkNull(rset.getString("VCONDITION")));
				}
				
				entList.add(prv);
			}
		}
		catch (Exception ex)
		{
			m_iwLog.fatal("getValueEntityList: " + ex.toString());
			ex.printStackTrace();
		}
		return entList;
	}
	
	/**
	 * Returns the next value of the sequence picked by type 1 to 12. Any other type leaves rset
	 * null; the next() call then throws, the error is caught, and 0 is returned. Callers must
	 * treat 0 as a failure, not as an id.
	 */
	protected int getNextRequestSeqenceID(int type)
	{
		int					seqno	= 0;
		SqlRowSet	        rset    = null;
		if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getNextRequestSeqenceID " + type);
		try
		{
			JdbcTemplate	jdbc	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			// type selects the sequence the next id is drawn from
			if(type == 1)
				rset	= jdbc.queryForRowSet("select SEQ_PA_REPORT_ID.nextval from dual");
			if(type == 2)
				rset	= jdbc.queryForRowSet("select SEQ_PA_PRODUCT_ID .nextval from dual");
			if(type == 3)
				rset	= jdbc.queryForRowSet("select SEQ_PA_USER_ID.nextval from dual");
			if(type == 4)
				rset	= jdbc.queryForRowSet("select SEQ_PA_GROUP_ID.nextval from dual");
			if(type == 5)
				rset	= jdbc.queryForRowSet("select SEQ_PA_FILTER_ID.nextval from dual");
			if(type == 6)
				rset	= jdbc.queryForRowSet("select SEQ_PA_VALRANGE_ID.nextval from dual");
			if(type == 7)
				rset	= jdbc.queryForRowSet("select SEQ_PA_VALUE_ID.nextval from dual");
			if(type == 8)
				rset	= jdbc.queryForRowSet("select SEQ_MULTILANG_WORK.nextval from dual");
			if(type == 9)
				rset	= jdbc.queryForRowSet("select SEQ_PA_WORKSTEP_ID.nextval from dual");
			if(type == 10)
				rset	= jdbc.queryForRowSet("select SEQ_PA_STAGE_ID.nextval from dual");
			if(type == 11)
				rset	= jdbc.queryForRowSet("select SEQ_PA_QUEUE_ID.nextval from dual");
			if(type == 12)
				rset	= jdbc.queryForRowSet("select SEQ_PA_SUBPROCESS_ID.nextval from dual");
			// A nextval query returns one row, so this loop assigns seqno exactly once.
			while (rset.next())
			{
				seqno = rset.getInt(1);
			}
		}
		catch (Exception e)
		{
			m_iwLog.fatal("getValueEntityList: " + e.toString());
			e.printStackTrace();
		}
		return seqno;
	}
	/**
	 * Every listed report is first reloaded through getReportEntity, using its own isAuthorize
	 * flag. If "isAuth" is "false" the reloaded reports go to deleteReports together. Otherwise
	 * each one is checked against the work tables. A report that still has a work copy is not
	 * saved; its id is added to "exist", and status becomes -1. All other reports are saved with
	 * the given action, and each save result is appended to "success" with ", " between items.
	 */
	@Override
	public HashMap deleteReportEntities(HashMap hashParam) throws Exception
	{
		if(m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside deleteReportEntities ");
		
		PAReportEntity	temp		 = new  PAReportEntity();
		PAReportEntity	report		 = new  PAReportEntity();
		
		List<PAReportEntity>	reportActionList	= new ArrayList();
		PAReportActionHelper		paAction			= PAReportActionHelper.getInstance();
		String						toreturn			= "";
		String	   					success				= "";
		String						action				= (String) hashParam.get("Action");
		// A missing "isAuth" throws here, and the exception reaches the caller, because this
		// method has no catch.
		String						isAuthorize			= (String) hashParam.get("isAuth");
		
		List<PAReportEntity>	 reportEntity	=    (List<PAReportEntity>) hashParam.get("ReportEntity");
		ListIterator<PAReportEntity>	it			= reportEntity.listIterator();
		
		while (it.hasNext())
		{
			temp	= it.next();
			HashMap		hm	= new HashMap();
			hm.put("isAuthorize", temp.getIsAuthorize());
			hm.put("reportId", String.valueOf(temp.getReportId()));
			report	= getReportEntity(hm);
			reportActionList.add(report);
		}
		if(isAuthorize.equalsIgnoreCase("false"))
		{
			success = paAction.deleteReports(reportActionList, action);
		}
		else
		{
			ListIterator<PAReportEntity>  ite			= reportActionList.listIterator();
			
			while (ite.hasNext())
			{
				temp	= ite.next();
				HashMap		hm	= new HashMap();
				hm.put("isAuthorize", "false");
				hm.put("reportId", String.valueOf(temp.getReportId()));
				report	= getReportEntity(hm);
				// Equal ids mean the work-table lookup found a row for this report.
				if (temp.getReportId() == report.getReportId())
				{
					if (toreturn.equalsIgnoreCase(""))
					{
						toreturn	= toreturn + temp.getReportId();
					}
					else
					{
						toreturn	= toreturn + ", " + temp.getReportId();
					}
				}
				else
				{
					if (success.equalsIgnoreCase(""))
					{
						success	= success + this.saveReport(temp, action);
					}
					else
					{
						success	= success + ", " + this.saveReport(temp, action);
					}
				}
			}
		}
		HashMap			rshm	= new HashMap();
		if (toreturn.length() > 0)
		{
			rshm.put("status", new Integer(-1));
		}
		else
		{
			rshm.put("status", new Integer(1));
		}
		if(m_iwLog.isDebugEnabled()) m_iwLog.debug("exit deleteReportEntities ");
		rshm.put("exist", toreturn);
		rshm.put("success", success);
		return rshm;
	}
	/**
	 * Calls authorize for every report in list order and joins the results with "," (no space).
	 * Status is always 1 and "exist" is always empty. An exception from any authorize call stops
	 * the loop and reaches the caller.
	 */
	@Override
	public HashMap authorizeReportEntities(HashMap hashParam) throws Exception
	{
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("start authorizeReportEntities ");
		String					str				= "";
		String					action			= (String) hashParam.get("Action");
		HashMap		hmap	= new HashMap();
		List<PAReportEntity>	 reportEntity	=    (List<PAReportEntity>) hashParam.get("ReportEntity");
		ListIterator<PAReportEntity>	it			= reportEntity.listIterator();
		
		while (it.hasNext())
		{
			int	i	= authorize(it.next(), action);
			if (str.equalsIgnoreCase(""))
			{
				str	= str + i;
			}
			else
			{
				str	= str + "," + i;
			}
		}
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("exit authorizeReportEntities ");
		HashMap			rshm	= new HashMap();
		rshm.put("status", new Integer(1));
		rshm.put("success", str);
		rshm.put("exist", "");
		return rshm;
	}
	
	/**
	 * Counts report names that match without regard to case, across the work and master tables.
	 * UNION drops exact duplicates, so a name written the same way in both tables counts once,
	 * while "Abc" and "ABC" count twice. Any error returns 0, which reads the same as "name free".
	 */
	@Override
	public int getReportName(String productName)
	{
		int	i	= 0;
		try
		{
			if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside getReportName ");
			JdbcTemplate	jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			SqlRowSet		rset	= jdbct.queryForRowSet(				"select REPORTNAME from (SELECT REPORTNAME FROM TB_PARPT_WORK " + 		"UNION SELECT REPORTNAME FROM TB_PARPT_MASTER)" +
							" where UPPER(REPORTNAME) =UPPER(?)", new Object[]{productName});
			while (rset.next())
			{
				i++;
			}
		}
		catch (Exception ex)
		{
			m_iwLog.debug("Exception getReportName " + ex.toString());
		}
		return i;
	}
	/**
	 * Rejects by reloading each report's work copy, deleting all of them in one deleteReports
	 * call, then saving each again with the action "REJECT". Nothing is ever added to toreturn, so
	 * status is always 1 and "exist" is always "".
	 */
	@Override
	public HashMap reject(HashMap hashParam) throws Exception
	{
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside reject ");
		PAReportEntity	temp		 = new  PAReportEntity();
		PAReportEntity	report		 = new  PAReportEntity();
		List<PAReportEntity>	reportActionList	= new ArrayList();
		PAReportActionHelper		paAction			= PAReportActionHelper.getInstance();
		String						toreturn			= "";
		String					success				= "";
		String					action				= (String) hashParam.get("Action");
		List<PAReportEntity>	 reportEntity	=    (List<PAReportEntity>) hashParam.get("ReportEntity");
		ListIterator<PAReportEntity>	it			= reportEntity.listIterator();
		
		while (it.hasNext())
		{
			temp	= it.next();
			HashMap		hm	= new HashMap();
			hm.put("isAuthorize", "FALSE");
			hm.put("reportId", String.valueOf(temp.getReportId()));
			report	= getReportEntity(hm);
			// Marks each copy as unauthorized before the delete and the save that follow.
			report.setIsAuthorize("false");
			reportActionList.add(report);
		}
		success = paAction.deleteReports(reportActionList, action);
		ListIterator<PAReportEntity>  itm			= reportActionList.listIterator();
		
		while (itm.hasNext())
		{
			temp	= itm.next();
			saveReport(temp, "REJECT");
		}
		HashMap			rshm	= new HashMap();
		
		if (toreturn.length() > 0)
		{
			rshm.put("status", new Integer(-1));
		}
		else
		{
			rshm.put("status", new Integer(1));
		}
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("exit REJECT ");
		rshm.put("exist", toreturn);
		rshm.put("success", success);
		return rshm;
	}
	
	/**
	 * Returns {"lang": list of code and name}. If the query fails, the map has no "lang" key
	 * rather than holding an empty list.
	 */
	@Override
	public HashMap getLanguage()
	{
		HashMap							hm		= new HashMap();
		List<PAReportMultiLangEntity>	entList	= new ArrayList();
		
		try
		{
			JdbcTemplate		jdbct	= new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			SqlRowSet			rset	= jdbct.queryForRowSet(					"SELECT LANG_CODE, LANG_NAME FROM TB_LANGUAGE_MASTER");
			PAReportMultiLangEntity		lang	= null;
			
			while (rset.next())
			{
				
				lang = new PAReportMultiLangEntity();
				lang.setLang_code(chkNull(rset.getString("LANG_CODE")));
				lang.setLang_name(chkNull(rset.getString("LANG_NAME")));
				entList.add(lang);
			}
			hm.put("lang", entList);
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
		
		return hm;
	}
	
	/**
	 * Builds the cache from authorized master data only. Empty name and type filters, together
	 * with "complete", ask getReportEntityList for every report in full. On failure the map has no
	 * "ReportEntity" key.
	 */
	@Override
	public HashMap createCacheReportEntities()
	{
		HashMap					hm			= new HashMap();
		HashMap					hmResult	= new HashMap();
		List<PAReportEntity>	reportEntList			= new ArrayList();
		if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside createCacheReportEntities ");
		try
		{
			hm.put("isAuthorize", "true");
			hm.put("reportName", "");
			hm.put("reportType", "");
			hm.put("reportObj", "complete");
			reportEntList	= getReportEntityList(hm);
			
			hmResult.put("ReportEntity", reportEntList);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hmResult;
	}
	
	/**
	 * Lists the tasks of every process linked to the given item type, ordered by TASKID. The
	 * result is empty if there is no link or the query fails.
	 */
	@Override
	public List<HashMap> getProductStages(int productId)
	{
		List<HashMap> stagesList = new ArrayList<HashMap>();
		try
		{
			if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside getProductStages ");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			if ( m_iwLog.isDebugEnabled() ) m_iwLog.debug("Inside getProductStages Query is Rats $$$$$ --> SELECT TASKID, TASKLABEL FROM " + this.mSchemaName + "OW_TASK WHERE TASKID IN " +
					"(SELECT TASKID FROM " + this.mSchemaName + "OW_TASK WHERE PROCESSID IN " +
							"(SELECT PROCESSID FROM " + this.mSchemaName + "OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = "+productId+"))" +
											" ORDER BY TASKID)");
			
			SqlRowSet rset = jdbct.queryForRowSet(	"SELECT TASKID, TASKLABEL FROM " + this.mSchemaName + "OW_TASK WHERE TASKID IN " +
			 "(SELECT TASKID FROM " + this.mSchemaName + "OW_TASK WHERE PROCESSID IN " +  "(SELECT PROCESSID FROM " + this.mSchemaName + "OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = ?))" +
								" ORDER BY TASKID",new Object[]{productId});
			
			while (rset.next())
			{
				HashMap hm = new HashMap();
				hm.put("stageId", rset.getInt("TASKID"));
				hm.put("stageName", rset.getString("TASKLABEL"));
				
				stagesList.add(hm);
				
			}
			
	}
	catch (Exception ex)
	{
		m_iwLog.fatal("getProductStages: " + ex.toString());
		ex.printStackTrace();
	}
	return stagesList;
	}



}
