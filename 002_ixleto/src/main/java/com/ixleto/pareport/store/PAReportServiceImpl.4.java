package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportFilterEntity;
import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class PAReportServiceImpl implements PAReportService
{
	String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
	static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class.getName());

	HashMap hashDocument = new HashMap();
	HashMap hashTab = new HashMap();
	HashMap hashjoin = new HashMap();

	private String gProdDocTableName = "";
	   
	public String createWhereStatement(List<PAReportFilterEntity> filterEntity,int productID)throws Exception{
		String strFilter = "";
		boolean flagDoc = false;
		boolean flagsourcetype = false;
		
		
		JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance().getDataSource());
		ListIterator<PAReportFilterEntity> iterator = filterEntity.listIterator();
		String strChkDoc = "";
		String tblName ="";
		String sTable ="";
		String datatype="";
		String stab ="";
		 while(iterator.hasNext())  	
		  {	
			 strChkDoc = "";
			 tblName ="";
			 sTable ="";
			 datatype="";
			 stab ="";
			PAReportFilterEntity filter = iterator.next();
			
			if( filter.getFieldCategoryType().equalsIgnoreCase("Product"))
			{
				sTable = " " + gProdDocTableName;
				filter.setFldCatID(productID+"");
				stab = sTable;
			}
			else if( filter.getFieldCategoryType().equalsIgnoreCase("General")){
				
				filter.setFldCatID("1");
				
				if(filter.getFieldId()==-1){
					sTable = " OW_AUDIT_TABLE";
					filter.setDbColumn("WORKITEMID");
					datatype ="NUMBER";
				}
				
				if(filter.getFieldId()==-8){
					sTable = " OW_AUDIT_TABLE";
					filter.setDbColumn("USERID");
					datatype ="VARCHAR2";
				}
				
				if(filter.getFieldId()==-33){
					sTable = " " + gProdDocTableName;
					filter.setDbColumn("ACTION");
					datatype ="VARCHAR2";
				}
				
				if(filter.getFieldId()==-16){
					sTable = " OW_PROCESS_INTRODUCE";
					filter.setDbColumn("USERDATE");
					datatype ="DATE";
				}
				
				if(filter.getFieldId()==-19){
					sTable = " OW_PROCESS_INTRODUCE";
					filter.setDbColumn("BUSINESSDATE");
					datatype ="DATE";
				}
				
				if(filter.getFieldId()==-24){
					sTable = " OW_AUDIT_TABLE";
					filter.setDbColumn("USERDATE");
					datatype ="DATE";
				}
				
				
				if(filter.getFieldId()==-29){
					sTable = " OW_WORKITEM";
					filter.setDbColumn("SOURCECODE");
					datatype ="SOURCECODE";
				}
				if(filter.getFieldId()==-30){
					flagsourcetype = true;
					sTable = " OW_SOURCE";
					filter.setDbColumn("SOURCETYPE");
					datatype ="VARCHAR2";
					strChkDoc = " ("+gProdDocTableName+".WORKITEMID=OW_WORKITEM.WORKITEMID AND " +
							" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";
				}
				
				
				if(filter.getFieldId()==-35){
					sTable = " OW_WORKITEM";
					filter.setDbColumn("PRIORITY");
					datatype ="NUMBER";
				}
				stab = sTable;
			}
			else
			{
				flagDoc = true;
			
				if(hashDocument.containsKey(Integer.parseInt(filter.getFldCatID().toString())))
				{	
					sTable = (String)hashDocument.get(Integer.parseInt(filter.getFldCatID().toString()));
					strChkDoc = "("+sTable + ".DOCTYPE_ID=" + filter.getFldCatID() + " AND ";
					stab = " TB_DOCUMENT_DATA";
				}
				else
					sTable = " ";	
			}
			
			//for opening bracket,if any
			if(!filter.getOpeningBracket().equals(null))
			{
				strFilter += " " + filter.getOpeningBracket() + " ";
			}
	
			
			if(flagDoc)
			{
				strFilter += strChkDoc;
			}
			
			if(flagsourcetype)
			{
				strFilter += strChkDoc;
			}
			if(filter.getOperator().equalsIgnoreCase("Contains"))
			{
				strFilter += sTable + "." + filter.getDbColumn();
				strFilter += " LIKE upper('%" + filter.getValue() + "%') ";
			}
			else if(filter.getOperator().equalsIgnoreCase("Begins With"))
			{
				strFilter += sTable + "." + filter.getDbColumn();
				strFilter += " LIKE upper('" + filter.getValue() + "%') ";
			}
			else if(filter.getOperator().equalsIgnoreCase("Ends With"))
			{
				strFilter += sTable + "." + filter.getDbColumn();
				strFilter += " LIKE upper('%" + filter.getValue() + "') ";
			}
			else if(filter.getOperator().equalsIgnoreCase("ISNULL"))
			{
				strFilter += sTable + "." + filter.getDbColumn() + "  IS NULL ";
			}
			else if(filter.getOperator().equalsIgnoreCase("ISNOTNULL"))
			{
				strFilter += sTable + "." + filter.getDbColumn() + "  IS NOT NULL ";
			}
			else if(filter.getOperator().equalsIgnoreCase("<"))
			{
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " < " + filter.getValue() ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn().toUpperCase()+",'mm/dd/YYYY')";
					strFilter += " < TO_DATE('" + filter.getValue() + "','mm/dd/YYYY')";			
				}	
				
			}
			else if(filter.getOperator().equalsIgnoreCase(">"))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " > " + filter.getValue() ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn().toUpperCase()+",'mm/dd/YYYY')";
					strFilter += " > TO_DATE('" + filter.getValue() + "','dd-mm-yy')";			
				}	

				
			}
			else if(filter.getOperator().equalsIgnoreCase("<="))
			{
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " <= " + filter.getValue() ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " <= TO_DATE('" + filter.getValue() + "','dd-mm-yy')";			
				}	
			
				
			}
			else if(filter.getOperator().equalsIgnoreCase(">="))
			{
				

				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " >= " + filter.getValue() ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " >= TO_DATE('" + filter.getValue() + "','dd-mm-yy')";			
				}	

				
			}
			else if(filter.getOperator().equalsIgnoreCase("<>"))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " <> " + filter.getValue() ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " <> TO_DATE('" + filter.getValue() + "','dd-mm-yy')";			
				}	
			
				if(datatype.contains("VARCHAR2")){
									
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " <> '" + filter.getValue() + "'" ;			
				}					
			}
			else if(filter.getOperator().equalsIgnoreCase("="))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " = " + filter.getValue() ;				
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += "= TO_DATE('" + filter.getValue() + "','dd-mm-yy')";			
				}	

				if(datatype.contains("VARCHAR2")){
				
					
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " ='" + filter.getValue() + "'" ;			
				}
				
			}
			else if(filter.getOperator().equalsIgnoreCase("IN"))
			{
				

				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " IN (" + filter.getValue() + ")";			
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " IN ('" + filter.getValue() + "')";		
				}	
				
				if(datatype.contains("VARCHAR2")){
					
					
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " IN ('" + filter.getValue() + "')";			
				}
				
			}
			else if(filter.getOperator().equalsIgnoreCase("NOT IN"))
			{
				
				if(!filter.getFieldCategoryType().equalsIgnoreCase("General"))
				{
					String str = new String();
					str ="select column_name, data_type from all_tab_cols where table_name = ? and column_name=?";
					System.out.println("select column_name, data_type from all_tab_cols where table_name = "+stab+ " and column_name="+filter.getDbColumn().toUpperCase());
						SqlRowSet rset = jdbct.queryForRowSet(str, stab.trim(), filter.getDbColumn().toUpperCase());
						while(rset.next()){
							datatype =  rset.getString("data_type");
							
						}
				}
				
				
				if(datatype.contains("NUMBER")){
				
					strFilter += sTable + "." + filter.getDbColumn();
					strFilter += " NOT IN (" + filter.getValue() + ")";	
					
					
				}
			    
				if(datatype.contains("DATE")){
					
					strFilter += " TO_DATE(" + sTable + "." + filter.getDbColumn()+",'dd-mm-yy')";
					strFilter += " NOT IN ('" + filter.getValue() + "')";	
					
				}	
				
				if(datatype.contains("VARCHAR2")){
							
					strFilter += sTable + "." + filter.getDbColumn();					
					strFilter +=" NOT IN ('" + filter.getValue() + "')";			
				}
			}

			if(flagDoc)
			{
				strFilter += " )";
			}
			
			if(flagsourcetype)
			{
				strFilter += " )";
			}
			
			if(!filter.getClosingBracket().equals(null))
				strFilter += " " + filter.getClosingBracket();
			
			if(!filter.getAndOr().equals(null))
			strFilter += " " + filter.getAndOr();
			
			
			if(flagDoc)
			{
				tblName = "TB_DOCUMENT_DATA " + sTable;
			}
			else
				tblName = sTable ;
					
			// for from clause tables ...for where clause
			if(!hashTab.containsValue(tblName.trim()))
			{
				int size = hashTab.size();
				size++;
				hashTab.put(size,tblName.trim());
			}
			
			// for from clause tables ..for join clause
			if(!hashjoin.containsValue(sTable.trim()))
			{
				int size = hashjoin.size();
				size++;
				hashjoin.put(size,sTable.trim());
			}
			
			flagDoc = false;
			flagsourcetype = false;			
		  }// while end
		
		return strFilter;
	}
	
	
		
		public int saveGroup(List<PAReportGroupEntity> groupEntity,int rproductId,int productId,	String status, String action)throws Exception {

			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			
			ListIterator<PAReportGroupEntity> iterator = groupEntity.listIterator();
			if (m_iwLog.isDebugEnabled())
			m_iwLog.debug("Inside save : saveGroup()");

			while (iterator.hasNext()) {
				PAReportGroupEntity group = iterator.next();

				if (group.getFldCatName().equalsIgnoreCase("General")) {
					group.setFldCatID("-1");
				}
				if (group.getFldCatName().equalsIgnoreCase("Product")) {
					group.setFldCatID(productId + "");
				}
				
				
				
				if (action.equalsIgnoreCase("AUTHORIZE")&& status.equalsIgnoreCase("true")) {
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");

					HashMap hm=createSelectStatement(group);
					group.setStmtVal(hm.get("ValueCondition").toString());
					group.setStmtGroupBy(hm.get("GroupByQuery").toString());
					group.setGenericStmt(hm.get("GenericVal").toString());
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_MASTER (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE,STMTVAL,GROUP_ON,GENERICSTMT) VALUES (? ,"+rproductId+", ?, ?, ?, ?, ?, ?, ?, ?,? ,?)",
									new Object[] {group.getGroupID(),group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
													group.getFieldType(),group.getDbColumn(),group.getGroupType(),group.getStmtVal(),group.getStmtGroupBy(),group.getGenericStmt()});
					
				}else if(action.equalsIgnoreCase("Reject")){
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_HISTORY (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES (? ,"+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getGroupID(),group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});
				}
				else if(action.equalsIgnoreCase("MODIFY")&& status.equalsIgnoreCase("true")){
					int groupId = getNextRequestSeqenceID(4);
					group.setGroupID(groupId);
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");

					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+group.getGroupID()+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});

				}
				else if(action.equalsIgnoreCase("DELETE") && status.equalsIgnoreCase("true"))
				{
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");

					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+group.getGroupID()+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});
				}
				else if(action.equalsIgnoreCase("MODIFY")&& !status.equalsIgnoreCase("true"))
				{
					int groupId = getNextRequestSeqenceID(4);
					group.setGroupID(groupId);
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");

					
					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+groupId+","+rproductId+", ?, ?, ?, ?, ?,?,?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});

				} else {
					
					int groupId = getNextRequestSeqenceID(4);
					group.setGroupID(groupId);
					if (m_iwLog.isDebugEnabled())
						m_iwLog.debug("INSERT INTO TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+groupId+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)");

					jdbct.update("INSERT INTO " + mSchemaName+ "TB_PARPT_PRODDTL_GROUP_WORK (RECORDID, DTL_RECORDID, FIELDCATEGORY, FIELDCATID, FIELDID, FIELDNAME, FIELDTYPE, DBCOLUMN, GROUPTYPE) VALUES ("+groupId+","+rproductId+", ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {group.getFldCatName(),Integer.parseInt(group.getFldCatID()),group.getFieldId(),group.getFieldName(),
											group.getFieldType(),group.getDbColumn(),group.getGroupType()});
				}
				
				

				saveValue(group, status, action);
				saveRange(group, status, action);

			}

			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Exit save : saveGroup()");

			return 1;

		}

		


	}
