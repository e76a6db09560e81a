package com.ixleto.pareport.store;

import com.ixleto.iwapp.IwIndexerAPI_DS;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PAReportServiceImpl implements PAReportService 
{
	
    /**
     * This prefix is concatenated directly before table names, so it must be empty or end with a
     * dot.
     */
    String mSchemaName = PropertiesReader.getProperty("WFSchemaName");   
	static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());
	private String gProdDocTableName = "";
	private static final Pattern SQL_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");
	/**
	 * Accepts either a bare name or a single schema.name pair.
	 */
	private static final Pattern SQL_QUALIFIED_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

	/**
	 * Returns the name unchanged when it matches the pattern. Otherwise it throws, so callers can
	 * inline it while building SQL.
	 */
	private static String requireName(String name, Pattern pattern)
	{
		if (name == null || !pattern.matcher(name).matches())
			throw new IllegalArgumentException("Invalid SQL name: " + name);
		return name;
	}

	@Override
	public List<HashMap> getNonProductQueues(int productId) 
	{
        List<HashMap> queuesList = new ArrayList<HashMap>();
        try
        {
            if (m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getNonProductQueues ");
            JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
            if (m_iwLog.isDebugEnabled()) m_iwLog.debug("Inside getNonProductQueues Query is Rats $$$$$ --> SELECT QUEUEID, QUEUELABEL FROM "+mSchemaName+"OW_QUEUE WHERE QUEUEID IN (SELECT QUEUEID FROM "+mSchemaName+"OW_QUEUE WHERE PROCESSID IN (SELECT PROCESSID FROM "+mSchemaName+"OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = "+productId+")) ORDER BY QUEUEID)");
            // The product id is bound as a parameter. Only the schema prefix is spliced into the
            // text.
            SqlRowSet rset = jdbct.queryForRowSet("SELECT QUEUEID, QUEUELABEL FROM "+mSchemaName+"OW_QUEUE WHERE QUEUEID IN (SELECT QUEUEID FROM "+mSchemaName+"OW_QUEUE WHERE PROCESSID IN (SELECT PROCESSID FROM "+mSchemaName+"OW_PROCESS_ASSO_ITEM WHERE ITEMTYPEID = ?)) ORDER BY QUEUEID",new Object[]{productId});
            while (rset.next()) 
            {
                HashMap hm = new HashMap();
                hm.put("queueId", rset.getInt("QUEUEID"));
                hm.put("queueName", rset.getString("QUEUELABEL"));
                queuesList.add(hm);
            }
        }
        catch (Exception ex) 
        {
            // Errors are logged and swallowed, so callers get the rows read so far, possibly none.
            m_iwLog.fatal("getNonProductQueues: " + ex.toString());
            ex.printStackTrace();
        }
        return queuesList;
    }

	@Override
	@SuppressWarnings("unchecked")
	public List<HashMap>[] getJsonReportData(String report, String fromDate, String toDate) 
	{
		// Seven lists, one per UNION branch. Their positions are fixed by the literal ID in each
		// SELECT, so adding a branch means growing this array and adding another list. On failure
		// the lists stay allocated and hold whatever rows were read before the error.
		List<HashMap>[] dataList = new ArrayList[7];
		try{
			
			dataList[0] = new ArrayList<HashMap>();
			dataList[1] = new ArrayList<HashMap>();
			dataList[2] = new ArrayList<HashMap>();
			dataList[3] = new ArrayList<HashMap>();
			dataList[4] = new ArrayList<HashMap>();
			dataList[5] = new ArrayList<HashMap>();
			dataList[6] = new ArrayList<HashMap>();
			
			StringBuffer query = new StringBuffer();
			List<Object> params = new ArrayList<Object>();
			
			query.append("(SELECT 0 ID,ITEMTYPELABEL AS LABEL, PRODUCTID, '' TASKID,'' GROUPVAL, '' GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			// AVG is a weighted mean. For example, AVG_TIME sums of 30 and 90 over 3 and 9
			// workitems give 120/12 = 10.
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_PRODUCT_DATA P, OW_ITEMTYPE OW ");
			query.append("WHERE OW.ITEMTYPEID = P.PRODUCTID ");
			query.append("AND DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			// Each branch uses the same three placeholders in the same order (from, to, report),
			// so its parameters must be appended right after its text. Reordering branches without
			// moving these lines would bind the wrong values.
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 0, ITEMTYPELABEL, PRODUCTID, SPT_WITHIN, SPT_OUT) ");
			query.append("UNION ");
			
			query.append("(SELECT 1 ID,T.TASKLABEL AS LABEL, W.PRODUCTID PRODUCTID, TO_CHAR(W.TASKID) TASKID,'' GROUPVAL, '' GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_WORKSTEP_DATA W, OW_TASK T ");
			query.append("WHERE T.TASKID = W.TASKID ");
			query.append("AND DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 1, T.TASKLABEL, W.PRODUCTID, TO_CHAR(W.TASKID),SPT_WITHIN, SPT_OUT)");
			query.append("UNION ");
			
			query.append("(SELECT 2 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, '' GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP1_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 2, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, SPT_WITHIN, SPT_OUT) ");
			query.append("UNION ");
			
			query.append("(SELECT 3 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, '' GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP2_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 3, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, SPT_WITHIN, SPT_OUT) ");
			query.append("UNION ");
			
			query.append("(SELECT 4 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, '' GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL,SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP3_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 4, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, SPT_WITHIN, SPT_OUT) ");
			
			query.append("UNION ");
			
			query.append("(SELECT 5 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3,'' GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP4_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 5, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3, SPT_WITHIN, SPT_OUT) ");
			
			query.append("UNION ");
			
			query.append("(SELECT 6 ID,GROUPVAL AS LABEL, PRODUCTID,TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3, GROUPVAL4, ");
			query.append("MIN(MIN_TIME) MIN, MAX(MAX_TIME) MAX, SUM(AVG_TIME)/SUM(TOTAL_WORKITEMS) AVG, SUM(TOTAL_WORKITEMS) TOTAL, SPT_WITHIN, SPT_OUT FROM TB_PARPT_GROUP5_DATA ");
			query.append("WHERE DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi') AND REPORTID = ? ");
			params.addAll(Arrays.asList(fromDate, toDate, report));
			query.append("GROUP BY 6, GROUPVAL, PRODUCTID, TO_CHAR(TASKID), GROUPVAL, GROUPVAL1, GROUPVAL2, GROUPVAL3, GROUPVAL4, SPT_WITHIN, SPT_OUT)");
			
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			SqlRowSet rset = jdbct.queryForRowSet(query.toString(), params.toArray());
			while (rset.next()) {
				HashMap<String, String> hm = new HashMap<String, String>();
				
				hm.put("LABEL",rset.getString("LABEL"));
				hm.put("PRODUCTID",rset.getString("PRODUCTID"));
				hm.put("TASKID",rset.getString("TASKID"));
				hm.put("GROUPVAL",rset.getString("GROUPVAL"));
				hm.put("GROUPVAL1",rset.getString("GROUPVAL1"));
				hm.put("GROUPVAL2",rset.getString("GROUPVAL2"));
				hm.put("GROUPVAL3",rset.getString("GROUPVAL3"));
				hm.put("GROUPVAL4",rset.getString("GROUPVAL4"));
				hm.put("MIN",rset.getString("MIN"));
				hm.put("MAX",rset.getString("MAX"));
				// getFloat returns 0 for a NULL value, so a missing average is reported as "0.0"
				// rather than null.
				hm.put("AVG", String.valueOf(rset.getFloat("AVG")));
				hm.put("SPT_WITHIN", rset.getString("SPT_WITHIN"));
				hm.put("SPT_OUT",rset.getString("SPT_OUT"));
				hm.put("TOTAL",rset.getString("TOTAL"));
				
				// the ID column selects the level list the row belongs to
				int id = rset.getInt("ID");
				// The ID column is the branch number of the UNION (0 for product, 1 for workstep,
				// 2 to 6 for GROUP1 to GROUP5), so it always falls within the seven lists
				// allocated above. Each row goes only into the list for its level.
				dataList[id].add(hm);
			}
	
		}catch (Exception ex) {
			ex.printStackTrace();
		}	

		return(dataList);
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<HashMap> getReportsData(String userId) 
	{
		List<HashMap> dataList = new ArrayList<HashMap>();
		try{
			 
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			
			// Returns every report in the master table, as strings keyed by REPORTID and
			// REPORTNAME.
			SqlRowSet rset = jdbct.queryForRowSet("SELECT REPORTID,REPORTNAME FROM TB_PARPT_MASTER");
			while (rset.next()) {
				HashMap hm = new HashMap();
				hm.put("REPORTID", rset.getString(1));
				hm.put("REPORTNAME", rset.getString(2));
				dataList.add(hm);
			}
		
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return(dataList);
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<HashMap> getWorkitemsData(String id, String dbtable, String dbcolums, int start,int limit, String fromDate, String toDate) {
		List<HashMap> dataList = new ArrayList<HashMap>();
		
		try{
			
			String[] tables = {"TB_PARPT_WORKSTEP_WORKITEMS","TB_PARPT_GROUP1_WORKITEMS","TB_PARPT_GROUP2_WORKITEMS","TB_PARPT_GROUP3_WORKITEMS","TB_PARPT_GROUP4_WORKITEMS","TB_PARPT_GROUP5_WORKITEMS"};
			String[] ids = null;
			// The id is split on '#' as level#productId#taskId, optionally followed by
			// GROUPVAL1..n and then GROUPVAL last. An empty or null id leaves ids null; the first
			// use below then throws, and the method returns an empty list.
			if(id!=null && !"".equals(id)) 	ids = id.split("\\#");
			
			
			StringBuffer prefix = new StringBuffer();
			StringBuffer suffix = new StringBuffer();
			StringBuffer executeQuery = new StringBuffer();
		
			// ROWNUM window used for paging
			prefix.append("SELECT * FROM (SELECT Z.*, ROWNUM AS RNUM FROM ( ");
			
			// Both bounds are inclusive. For example, start=10 and limit=20 keep rows 10 through
			// 30 of the ordered inner query.
			suffix.append(" ) Z WHERE ROWNUM <= "+(limit+start)+") WHERE  RNUM >="+(start));
		
			StringBuffer groupQuery = new StringBuffer();
			List<Object> params = new ArrayList<Object>();
			// ids[0] must be 0 to 5 to pick one of the six workitem tables. Any other value
			// throws, and the method returns an empty list.
			groupQuery.append("SELECT WORKITEMID FROM "+tables[Integer.parseInt(ids[0])]+" WHERE PRODUCTID =? AND TASKID=?");
			params.add(ids[1]);
			params.add(ids[2]);
			groupQuery.append(" AND DATE_TIME  BETWEEN TO_DATE(?,'dd/MM/yyyy hh24:mi') and TO_DATE(?,'dd/MM/yyyy hh24:mi')");
			params.add(fromDate);
			params.add(toDate);
			
			// GROUPVAL always takes the last segment, and GROUPVALi takes ids[i+2]. For example,
			// "2#10#5#a#b#g" gives GROUPVAL=g, GROUPVAL1=a and GROUPVAL2=b.
			if(ids.length>3){
				groupQuery.append(" AND GROUPVAL =?");
				params.add(ids[ids.length-1]);
				
				for(int i=1; i<ids.length-3; i++){
					groupQuery.append(" AND GROUPVAL"+i+"=?");
					params.add(ids[i+2]);
				}
			}
			
			HashMap<String, String> hmTables = new HashMap<String, String>();
			hmTables.put("T", "");
			hmTables.put("OWI", "");
			hmTables.put("OI", ", OW_ITEMTYPE OI");
			hmTables.put("OQ", ", OW_QUEUE OQ");
			hmTables.put("OT", ", OW_TASK OT");
			hmTables.put("OPI", ", OW_PROCESS_INTRODUCE OPI");
			hmTables.put("OUR", ", OW_USER_ROLES OUR");
			hmTables.put("ORE", ", OW_ROLE ORE");	
			hmTables.put("OS", ", OW_SOURCE OS");
			
			HashMap<String, String> hmConditions = new HashMap<String, String>();	
			hmConditions.put("T", "");
			hmConditions.put("OWI", "");
			hmConditions.put("OI", " AND OWI.ITEMTYPEID = OI.ITEMTYPEID");
			hmConditions.put("OQ", " AND OWI.QUEUEID = OQ.QUEUEID");
			hmConditions.put("OT", " AND OWI.TASKID = OT.TASKID");
			hmConditions.put("OPI", " AND OWI.WORKITEMID = OPI.WORKITEMID");
			hmConditions.put("OUR", " AND OWI.USERID = OUR.USERID(+)");
			hmConditions.put("ORE", " AND OUR.ROLEID = ORE.ROLEID(+)");
			hmConditions.put("OS", " AND OWI.SOURCECODE = OS.SOURCECODE");
			
			Set<String> setTables = new HashSet<String>();
			Set<String> setConditions = new HashSet<String>();		
			
			// Each requested column has the form PREFIX_COLUMN. For example, "OQ_QUEUELABEL"
			// becomes "OQ.QUEUELABEL AS OQ_QUEUELABEL". The prefix must be one of the aliases in
			// hmTables, and the character check keeps anything else out of the SQL text.
			String[] dbColArr = dbcolums.split("\\#");	
			StringBuffer sbDbCol = new StringBuffer();	
			
			for(int i=0; i<dbColArr.length; i++) {
				if(i>0) sbDbCol.append(",");
				requireName(dbColArr[i], SQL_NAME);
				// Only the first underscore is replaced, so column names that contain underscores
				// keep them after the alias.
				String colums = dbColArr[i].replaceFirst("\\_", "\\.");
				String[] tmp = colums.split("\\.");
				if (!hmTables.containsKey(tmp[0]))
					throw new IllegalArgumentException("Invalid column: " + dbColArr[i]);
				sbDbCol.append(colums+" AS "+dbColArr[i]);
				// The sets hold each join and condition once, however many columns use the same
				// alias. Their iteration order does not matter, because tables are comma-joined
				// and conditions are ANDed.
				setTables.add(hmTables.get(tmp[0]));
				setConditions.add(hmConditions.get(tmp[0]));
				// Roles are reached only through OW_USER_ROLES, so selecting an ORE column also
				// adds the OUR join condition.
				if("ORE".equals(tmp[0])) setConditions.add(hmConditions.get("OUR"));
				   
			}
			
			
			StringBuffer sbTables = new StringBuffer();
			StringBuffer sbConditions = new StringBuffer();
			
			for (String table : setTables) {
				sbTables.append(table);
			}
			for (String condition : setConditions) {
				sbConditions.append(condition);
			}
			
			
			StringBuffer query = new StringBuffer();
			// The table name may be schema-qualified but is limited to name characters. It is
			// always aliased as T, which the "T" column prefix relies on.
			query.append("SELECT "+sbDbCol+" FROM "+requireName(dbtable, SQL_QUALIFIED_NAME)+" T, OW_WORKITEM_INSTANCE OWI"+sbTables);
			query.append(" WHERE T.WORKITEMID = OWI.WORKITEMID"+sbConditions+" AND T.WORKITEMID in ("+groupQuery+") ORDER BY T.WORKITEMID");
			
			
			executeQuery.append(prefix);
			executeQuery.append(query);
			executeQuery.append(suffix);
			
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
			// The count runs over the unpaged query with the same parameters, so the first entry
			// of the result is the totalRecordCount map and the page rows follow it.
			SqlRowSet rset1 = jdbct.queryForRowSet("SELECT COUNT(*) FROM ("+query.toString()+")", params.toArray());
			while (rset1.next()) {
				HashMap hm = new HashMap();
				hm.put("totalRecordCount", rset1.getString(1));
				dataList.add(hm);
					
			}
			
			SqlRowSet rset = jdbct.queryForRowSet(executeQuery.toString(), params.toArray());
			while(rset.next()) {
				HashMap hm = new HashMap();
				for(int i=0; i<dbColArr.length; i++) {
					// Values are read by position, which matches the order of dbColArr used to
					// build the SELECT list.
					hm.put(dbColArr[i], rset.getString(i+1));
				}
				
				dataList.add(hm);
			}
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return(dataList);
	}
	
	/**
	 * Maps null to an empty string and returns any other value unchanged.
	 */
	public String chkNull(String pStr)
    {
        if(pStr == null)
            return(""); 
        else
            return(pStr);
    }

	private void getProdDocTableName(int pProductId, String pProdDocType, HashMap pResultMap)
	{
		IwIndexerAPI_DS indexerAPI = new IwIndexerAPI_DS();
		// The table name is looked up only while the field still holds its initial empty value.
		// Later calls keep the first result whatever product id they pass.
		if(gProdDocTableName == "")
		{
			gProdDocTableName = indexerAPI.getProdDocTableName(pProductId, "P", new HashMap());
		}
	}

}
