package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportRangeEntity;
import com.ixleto.pareport.entity.PAReportValueEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PAReportServiceImpl implements PAReportService
{
	String                   mSchemaName = PropertiesReader.getProperty("WFSchemaName");
	static WFLogger          m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());
	HashMap                  hashDocument = new HashMap();
	HashMap                  hashTab = new HashMap();
	HashMap                  hashjoin = new HashMap();
	private String           gProdDocTableName = "";
	
	public HashMap createSelectStatement(PAReportGroupEntity group) throws Exception
	{
		boolean                               flagsourcetype = false;
		JdbcTemplate                          jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		StringBuffer                          str = new StringBuffer();
		String                                strType = new String();
		String                                sTable = ""; 	
		StringBuffer	                      groupBy = new StringBuffer();
		boolean								  flagDoc = false;
		String								  strTable= "";
		String                                strChkDoc = "";
		String                                stab = "";
		
		if(group.getFldCatName().equalsIgnoreCase("Product"))
		{
			sTable = " " + gProdDocTableName;
			stab = sTable ;
			
		}
		else if(group.getFldCatName().equalsIgnoreCase("General"))
		{
			if(group.getFieldId() == -1)
			{
			sTable = " OW_AUDIT_TABLE";
			group.setDbColumn("WORKITEMID");
			strType = "NUMBER";
			}
			if(group.getFieldId() == -8)
			{
			sTable = " OW_AUDIT_TABLE";
			group.setDbColumn("USERID");
			strType = "VARCHAR2";
			}
			if(group.getFieldId() == -33)
			{
			sTable = " " + gProdDocTableName;
			group.setDbColumn("ACTION");
			strType = "VARCHAR2";
			}
			if(group.getFieldId() == -16)
			{
			sTable = " OW_PROCESS_INTRODUCE";
			group.setDbColumn("USERDATE");
			strType = "DATE";
			}
			if(group.getFieldId() == -19)
			{
			sTable = " OW_PROCESS_INTRODUCE";
			group.setDbColumn("BUSINESSDATE");
			strType = "DATE";
			}
			if(group.getFieldId() == -24)
			{
			sTable = " OW_AUDIT_TABLE";
			group.setDbColumn("USERDATE");
			strType = "DATE";
			}
			if(group.getFieldId() == -29)
			{
			sTable = " OW_WORKITEM";
			group.setDbColumn("SOURCECODE");
			strType = "SOURCECODE";
			}
			if(group.getFieldId() == -30)
			{
			flagsourcetype = true;
			sTable = " OW_SOURCE";
			group.setDbColumn("SOURCETYPE");
			strType = "VARCHAR2";
			strChkDoc =  " ("+ gProdDocTableName+".WORKITEMID=OW_WORKITEM.WORKITEMID AND "+
						" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";
			}
			if(group.getFieldId() == -35)
			{
			sTable = " OW_WORKITEM";
			group.setDbColumn("PRIORITY");
			strType = "NUMBER";	
			}
		
			stab = sTable ;
		}
		else
		{
			flagDoc = true;
			if (hashDocument.containsKey(Integer.parseInt(group.getFldCatID()))) {
				sTable = (String) hashDocument.get(Integer.parseInt(group.getFldCatID()));
				stab = "TB_DOCUMENT_DATA" ;
			}
			else
			{
			stab = "TB_DOCUMENT_DATA" ;
			}
			
			strChkDoc = 	" ( " + sTable + ".DOCTYPE_ID="+group.getFldCatID()+" AND ";
		}
	
		if(flagDoc)
		{
			strTable  = "TB_DOCUMENT_DATA "+sTable;
		}
		else
		{
			strTable = sTable;
		}
		
		
		if(!hashTab.containsValue(strTable.trim()))
		{
			int size = hashTab.size();
			size = size + 1;
			hashTab.put(size,strTable.trim());
		}
		
		if(!hashjoin.containsValue(sTable.trim()))
		{
			int size = hashjoin.size();
			size = size + 1;
			hashjoin.put(size,sTable.trim());
		}
		if(!group.getFldCatName().equalsIgnoreCase("General"))
		{
			String							str1 = new String();
			str1 = "select column_name, data_type from all_tab_cols where table_name = ? and column_name = ?";
		    SqlRowSet	rset = jdbct.queryForRowSet(str1, new Object[] { stab.trim(), group.getDbColumn().toUpperCase() });
			while(rset.next())
			{
				strType = rset.getString("data_type");
			}
		}
		HashMap hm = new HashMap();
		
		hm.put("ValueEntities",group.getValueArray());
		hm.put("DataType",strType);
		hm.put("TableName",sTable);
		hm.put("DBColumn",group.getDbColumn());
		if(flagDoc)
		{
			hm.put("doc",strChkDoc);
		}
		if(flagsourcetype)
		{
			hm.put("doc",strChkDoc);
		}
		
		HashMap hashstmt = createValue(hm);
		
		groupBy.append(sTable);
		groupBy.append(".");
		groupBy.append(group.getDbColumn());
		
		HashMap hashresult = new HashMap();
		hashresult.put("GroupByQuery",groupBy.toString());
		hashresult.put("ValueCondition",hashstmt.get("FinalVal").toString());
		hashresult.put("GenericVal",hashstmt.get("GenericVal").toString());
		
		flagDoc = false;
		flagsourcetype = false;
		
		return hashresult;
	}
	
	public HashMap createValue(HashMap hashParam) throws Exception
	{
		String strType = new String();
		StringBuffer strFinalVal = new StringBuffer();
		StringBuffer strVal  = new StringBuffer();
		List<PAReportValueEntity> valEntList = (List<PAReportValueEntity>) hashParam.get("ValueEntities");
		ListIterator<PAReportValueEntity> itV = valEntList.listIterator();
		strType = (String) hashParam.get("DataType");
		String sTable = (String) hashParam.get("TableName");;
		String strchk = "";
		boolean flagDoc = false;
		if(hashParam.containsKey("doc"))
		{
			strchk = hashParam.get("doc").toString();
			flagDoc = true;
		}

		String dbColumn = (String) hashParam.get("DBColumn");
		
		StringBuffer strGeneric = new StringBuffer();
				
		Boolean valFlag = false;
		while(itV.hasNext())
		{
			PAReportValueEntity valueEntity = itV.next();
			if(strVal.length() > 0) strVal.append(",");
			
			if(valueEntity.getValueFlag().equalsIgnoreCase("Specific"))
			{
				valFlag = true;
				if(strType.equalsIgnoreCase("Date"))
				{
					
					strVal.append(" to_date(" );
					strVal.append("'"+escapeLiteral(valueEntity.getValue())+"'");
					strVal.append(", 'dd-mm-yy') "  );
					strVal.append(" " );
				}	
				if(strType.equalsIgnoreCase("NUMBER"))
				{
					strVal.append(new BigDecimal(String.valueOf(valueEntity.getValue()).trim()).toPlainString());
					strVal.append(" " );
				}	
				if(strType.equalsIgnoreCase("VARCHAR2") || "".equals(strType))
				{
					strVal.append(" '");
					strVal.append(escapeLiteral(valueEntity.getValue()));
					strVal.append("' ");
				}
			}
			
		}
		if(valFlag)
		{
			if(flagDoc)
			{	    strFinalVal.append(" ");
				    strFinalVal.append(strchk);
					strFinalVal.append(" ");
			}
			if(strType.equalsIgnoreCase("Date"))
			{
				strFinalVal.append("to_date(" );
				strFinalVal.append( sTable+"."+dbColumn);
				strFinalVal.append(", 'dd-mm-yy') IN " );	
				strFinalVal.append(" (" );
				strFinalVal.append(strVal);
				strFinalVal.append(" ) ");
			}	
			if(strType.equalsIgnoreCase("NUMBER"))
			{
				strFinalVal.append(sTable+"."+dbColumn);
				strFinalVal.append(" IN " ); 	
				strFinalVal.append(" (" );
				strFinalVal.append(strVal);
				strFinalVal.append(" ) ");
			}	
			if(strType.equalsIgnoreCase("VARCHAR2") || "".equals(strType))
			{
			    strFinalVal.append(" "+sTable+"."+dbColumn+" ");
				strFinalVal.append(" IN "); 	
				strFinalVal.append(" ("); 
				strFinalVal.append(strVal); 
				strFinalVal.append(" ) ");
			}

			if(flagDoc)
			{
				strFinalVal.append(" )  " );
			}
		}
		if(flagDoc)
		{	    strGeneric.append(" ");
			    strGeneric.append(strchk);
				strGeneric.append(" ");
		}

		if(strType.equalsIgnoreCase("Date"))
		{
			strGeneric.append("to_date(" );
			strGeneric.append(sTable+"."+dbColumn);
			strGeneric.append(", 'dd-mm-yy') = " );
			strGeneric.append(" to_date(" );
			strGeneric.append("'"+"-ALL-"+"'");
			strGeneric.append(", 'dd-mm-yy') "  );
			strGeneric.append(" " );
		}
				
		if(strType.equalsIgnoreCase("NUMBER"))
		{
			strGeneric.append(sTable+"."+dbColumn);
		    strGeneric.append(" " );		
			strGeneric.append(" =");	
		    strGeneric.append( "-ALL-");
		    strGeneric.append( "  ");
		}	
		if(strType.equalsIgnoreCase("VARCHAR2") || "".equals(strType))
		{
			strGeneric.append(" "+sTable+"."+dbColumn+" ");		
			strGeneric.append(" "  );
			strGeneric.append( " = '");
			strGeneric.append( "-ALL-");
			strGeneric.append( "' ");
		}

		if(flagDoc)
		{
			strGeneric.append(" )  " );
		}
		
		HashMap hm = new HashMap();
		hm.put("GenericVal",strGeneric.toString());
		hm.put("FinalVal",strFinalVal.toString());
		
		return hm;
	}
	
	private static String escapeLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	public int saveRange(PAReportGroupEntity group, String status, String action) throws Exception {
		List<PAReportRangeEntity> rangeEntity = group.getRangeArray();
		int groupID = group.getGroupID();
		String str = "";
		int rangeId;
		int val = 0;
		HashMap hm = new HashMap();
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside save : saveRange()");
		ListIterator<PAReportRangeEntity> it = rangeEntity.listIterator();
		while (it.hasNext()) {
			PAReportRangeEntity range = it.next();
			if (action.equalsIgnoreCase("AUTHORIZE") && status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
				
				HashMap hmrange = new HashMap();
				hmrange.put("RANGE", range);
				hmrange.put("GROUP", group);
				range.setRcondition(createRangeStmt(hmrange).toString());
											
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_MASTER (RECORDID, GROUPDTLID, CAPTON, RFROM, RTO, SPT,MULTILANG,RCONDITION) VALUES (?,"
								+ groupID + ",?,?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang(), range.getRcondition() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_MASTER (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION',?,sysdate,?,sysdate,?,?)",
												new Object[] { range.getMultilang(), range.getRangeID(), range.getMakerId(), range.getAuthoriserId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("Reject")) {
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_HISTORY (RECORDID, GROUPDTLID, CAPTON, RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_HISTORY (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,ACTION_STATUS,MAKER_ID,MAKER_DATE,AUTHORISER_ID,AUTHORISED_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,?,sysdate,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, status, range.getMakerId(), range.getAuthoriserId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("MODIFY") && status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");		
				rangeId = getNextRequestSeqenceID(6);
				range.setRangeID(rangeId);
				rangeId = getNextRequestSeqenceID(8);
				range.setMultilang(rangeId);
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON,  RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON,  RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else if (action.equalsIgnoreCase("MODIFY") && !status.equalsIgnoreCase("true")) {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
				rangeId = getNextRequestSeqenceID(6);
				range.setRangeID(rangeId);
				rangeId = getNextRequestSeqenceID(8);
				range.setMultilang(rangeId);
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON,  RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG) values ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			} else {
				if (m_iwLog.isDebugEnabled())
					m_iwLog.debug("else INSERT INTO TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID, CAPTON, RFROM, RTO, SPT, MAKER_ID, MAKERDATE) VALUES (?,"
							+ groupID + ",?,?,?,?,?,sysdate)");
				rangeId = getNextRequestSeqenceID(6);
				range.setRangeID(rangeId);
				rangeId = getNextRequestSeqenceID(8);
				range.setMultilang(rangeId);
				val = jdbct
						.update("INSERT INTO "+mSchemaName+"TB_PARPT_RANGE_WORK (RECORDID, GROUPDTLID,CAPTON, RFROM, RTO, SPT,MULTILANG) VALUES (?,"
								+ groupID + ",?,?,?,?,?)",
								new Object[] { range.getRangeID(), range.getCaption(), range.getFrom(), range.getTo(), range.getSpt(), range.getMultilang() });
				val = jdbct.update("INSERT INTO "+mSchemaName+"TB_MULTILANG_WORK (RECORD_ID,ELEMENT_ID,ENTITY_NAME ,ENTITY_PROPERTY ,ACTION,MAKER_ID,MAKER_DATE,PRODUCT_DOCTYPE_ID,PRODUCT_DOCTYPE_FLAG ) VALUES ( ?, ?, 'PARANGE', 'CAPTION', ?,?,sysdate,?,?)",
						new Object[] { range.getMultilang(), range.getRangeID(), action, range.getMakerId(), range.getProductDoctypeId(), range.getProductDoctypeFlag() });
			}
			hm.clear();
			hm.put("Entity", range.getLangArray());
			hm.put("Action", action);
			hm.put("Id", new Integer(range.getMultilang()));
			hm.put("Status", status);
			saveMulitlang(hm);
		}
		if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Exit save : saveRange()");
		return 0;
	}
}
