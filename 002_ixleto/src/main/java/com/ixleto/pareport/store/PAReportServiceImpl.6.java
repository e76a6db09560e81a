package com.ixleto.pareport.store;

import com.ixleto.pareport.entity.PAReportGroupEntity;
import com.ixleto.pareport.entity.PAReportMultiLangEntity;
import com.ixleto.pareport.entity.PAReportRangeEntity;
import com.ixleto.pareport.entity.PAReportStageEntity;
import com.ixleto.pareport.entity.PAReportWorkstepEntity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

	public class PAReportServiceImpl implements PAReportService {

		String mSchemaName = PropertiesReader.getProperty("WFSchemaName");
		static WFLogger m_iwLog = WFLogger.getInstance(PAReportServiceImpl.class
				.getName());
		HashMap hashDocument = new HashMap(); //FOR MAPPING THE ATTRIBUTE ID OF DOCUMENT TYPE TO THE TABLENAME OF THAT DOCUMENT
		HashMap hashTab = new HashMap();
		HashMap hashjoin = new HashMap();

		private String gProdDocTableName = "";

		private static String quoteLiteral(String value) {
			return value.replace("'", "''");
		}

		private static String numericLiteral(String value) {
			return new BigDecimal(value.trim()).toPlainString();
		}
				
		public StringBuffer createRangeStmt(HashMap hashParam) throws Exception {
			StringBuffer strVal = new StringBuffer();

			PAReportGroupEntity group = (PAReportGroupEntity) hashParam
					.get("GROUP");
			PAReportRangeEntity rangeEntity = (PAReportRangeEntity) hashParam
					.get("RANGE");
			String strChkDoc = "";
			boolean flagDoc = false;

			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			String colQuery;

			String strType = new String();
			
			String sTable = "";
			String stab = "";
			String strTable = "";
			
			boolean flagsourcetype =false;

			if (group.getFldCatName().equalsIgnoreCase("Product")) {
				sTable = gProdDocTableName;
				stab=sTable;
			}

			else if (group.getFldCatName().equalsIgnoreCase("General")) {

				if (group.getFieldId() == -1) {
					sTable = " OW_AUDIT_TABLE";
					group.setDbColumn("WORKITEMID");
					strType = "NUMBER";

				}
					if (group.getFieldId() == -8) {
						sTable = " OW_AUDIT_TABLE";
						group.setDbColumn("USERID");
						strType = "VARCHAR2";

					}
						if (group.getFieldId() == -33) {
							sTable = " " + gProdDocTableName;
							group.setDbColumn("ACTION");
							strType = "VARCHAR2";

						}
						if (group.getFieldId() == -16) {
							sTable = " OW_PROCESS_INTRODUCE";
							group.setDbColumn("USERDATE");
							strType = "DATE";

						}
						if (group.getFieldId() == -19) {
							sTable = " OW_PROCESS_INTRODUCE";
							group.setDbColumn("BUSINESSDATE");
							strType = "DATE";

						}
						if (group.getFieldId() == -24) {
						sTable = " OW_AUDIT_TABLE";
						group.setDbColumn("USERDATE");
						strType = "DATE";

						}
						if (group.getFieldId() == -29) {
						sTable = " OW_WORKITEM";
						group.setDbColumn("SOURCECODE");
						strType = "SOURCECODE";

					}
				if (group.getFieldId() == -30) {
					 flagsourcetype =true;
					sTable = " OW_SOURCE";
					group.setDbColumn("SOURCETYPE");
					strType = "VARCHAR2";
					strChkDoc = " ("+gProdDocTableName+".WORKITEMID=OW_WORKITEM.WORKITEMID AND "+" OW_WORKITEM.SOURCECODE= OW_SOURCE.SOURCECODE AND  ";

				}

				if (group.getFieldId() == -35) {
				sTable = " OW_WORKITEM";
				group.setDbColumn("PRIORITY");
				strType = "NUMBER";

				}

				stab = sTable;

			} else {
				 
				flagDoc = true;
			
				if (hashDocument.containsKey(Integer.parseInt(group
						.getFldCatID().toString()))) {
					sTable = (String) hashDocument.get(Integer.parseInt(group
							.getFldCatID().toString()));

					strChkDoc = " ( " + sTable + ".DOCTYPE_ID="
							+ group.getFldCatID() + " AND ";
					
					stab = "TB_DOCUMENT_DATA";
					}
				else
					sTable = " TB_DOCUMENT_DATA";
				
				

			}

			if (!group.getFldCatName().equalsIgnoreCase("General")) {
				colQuery = new String();
				colQuery = "select column_name, data_type from all_tab_cols where table_name = ?"
						+ " and column_name=?";

				SqlRowSet rset = jdbct.queryForRowSet(colQuery, new Object[] {
						stab.trim(), group.getDbColumn().toUpperCase() });

				while (rset.next()) {
					strType = rset.getString("data_type");
					}

			}
		
			if (flagDoc || flagsourcetype) {
				strVal.append(" ");
				strVal.append(strChkDoc);
				strVal.append(" ");
			}

			if (strType.equalsIgnoreCase("Date")) {

				if (rangeEntity.getFrom().equalsIgnoreCase("")
						|| rangeEntity.getFrom()
								.equalsIgnoreCase(null)|| rangeEntity.getFrom().equalsIgnoreCase("0")) {
					strVal.append("to_date(");
					strVal.append(" " + sTable + "." + group.getDbColumn()
							+ " ");
					strVal.append(", 'dd-mm-yy') <  ");
					strVal.append(" to_date('");
					strVal.append(quoteLiteral(rangeEntity.getTo()));
					strVal.append("', 'dd-mm-yy') ");
					strVal.append("  ");
				} else {

					if (rangeEntity.getTo().equalsIgnoreCase("")
							|| rangeEntity.getTo()
									.equalsIgnoreCase(null)|| rangeEntity.getTo().equalsIgnoreCase("0")) {
						strVal.append("to_date(");
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(", 'dd-mm-yy') >  ");
						strVal.append(" to_date('");
						strVal.append(quoteLiteral(rangeEntity.getFrom()));
						strVal.append("', 'dd-mm-yy') ");
						strVal.append("  ");

					} else {
						//between range
						strVal.append("to_date(");
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(", 'dd-mm-yy') BETWEEN  ");
						strVal.append(" to_date('");
						strVal.append(quoteLiteral(rangeEntity.getFrom()));
						strVal.append("', 'dd-mm-yy') AND  ");
						strVal.append(" to_date('");
						strVal.append(quoteLiteral(rangeEntity.getTo()));
						strVal.append("', 'dd-mm-yy') ");
						strVal.append("  ");
					}

				}

			}
	
			if (strType.equalsIgnoreCase("NUMBER")) {
				if (rangeEntity.getFrom().equalsIgnoreCase("") || rangeEntity.getFrom().equalsIgnoreCase(null)|| rangeEntity.getFrom().equalsIgnoreCase("0")) {
					strVal.append(" " + sTable + "." + group.getDbColumn()
							+ " ");
					strVal.append(" < " + numericLiteral(rangeEntity.getTo()));

				} else {

					if (rangeEntity.getTo().equalsIgnoreCase("")
							|| rangeEntity.getTo()
									.equalsIgnoreCase(null)|| rangeEntity.getTo().equalsIgnoreCase("0")) {
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(" > " + numericLiteral(rangeEntity.getFrom()));

					} else {
						//BETWEEN RANGE
						strVal.append(" " + sTable + "."
								+ group.getDbColumn() + " ");
						strVal.append(" BETWEEN ");
						strVal.append(numericLiteral(rangeEntity.getFrom()));
						strVal.append(" AND  ");
						strVal.append(numericLiteral(rangeEntity.getTo()));
						strVal.append(" ");
					}

				}

			}
	
	
			if (flagDoc || flagsourcetype) {

				strVal.append(" ) ");

			}
			if (flagDoc){
				strTable = "TB_DOCUMENT_DATA " + sTable;
				}
			else{
				strTable = sTable;
			}
			

			if (!hashTab.containsValue(strTable.trim())) {
				int size = hashTab.size();
				size++;
				hashTab.put(size, strTable.trim());
			}
			if (!hashjoin.containsValue(sTable.trim())) {
				int size = hashjoin.size();
				size++;
				hashjoin.put(size, sTable.trim());
			}

			return strVal;

		}

		public int saveMulitlang(final HashMap hashparam) throws Exception {
			String action = (String) hashparam.get("Action");
			String status = (String) hashparam.get("Status");
			List<PAReportMultiLangEntity> langArray = new ArrayList<PAReportMultiLangEntity>();
			langArray = (ArrayList) hashparam
					.get("Entity");
			int multilangId = (Integer) hashparam.get("Id");
			ListIterator<PAReportMultiLangEntity> it = langArray.listIterator();
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			int seq = 0;
			int val = 0;

			PAReportMultiLangEntity lang = new PAReportMultiLangEntity();

			while (it.hasNext()) {
				lang = it.next();

				if (action.equalsIgnoreCase("AUTHORIZE")
						&& status.equalsIgnoreCase("true")) {

					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_MASTER(RECORD_ID , SEQ_NO , LANG_CODE , VALUE, MAKER_ID, MAKER_DATE, AUTHORISER_ID, AUTHORISED_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,sysdate,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), lang.getMaker_Id(),
											lang.getAuthoriser_Id() });

				}
				else if (action.equalsIgnoreCase("Reject")) {
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_HISTORY (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION,ACTION_STATUS,MAKER_ID, MAKER_DATE, AUTHORISER_ID, AUTHORISED_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,?,sysdate,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action, status,
											lang.getMaker_Id(),
											lang.getAuthoriser_Id() });
				}
				else if (action.equalsIgnoreCase("MODIFY")
						&& status.equalsIgnoreCase("true")) {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });
				}
				else if (action.equalsIgnoreCase("DELETE")
						&& status.equalsIgnoreCase("true")) {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });
				}

				else if (action.equalsIgnoreCase("MODIFY")
						&& !status.equalsIgnoreCase("true")) {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });

				} else {
					seq++;
					val = jdbct
							.update(
									"INSERT INTO "
											+ mSchemaName
											+ "TB_MULTILANG_DETAIL_WORK (RECORD_ID , SEQ_NO , LANG_CODE , VALUE, ACTION, MAKER_ID, MAKER_DATE) VALUES("
											  + multilangId + "," + seq
											+ ",?,?,?,?,sysdate)",
									new Object[] { lang.getLang_code(),
											lang.getValue(), action,
											lang.getMaker_Id() });

				}

			}
			return 0;

		}

		public int saveWorkstep(List<PAReportWorkstepEntity> workStepEntity,
				int productId, String status, String action) throws Exception {
			int val = 0;
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());
			ListIterator<PAReportWorkstepEntity> it = workStepEntity
					.listIterator();
			if (m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside save : saveWorkstep()");
			
			while (it.hasNext()) {
				PAReportWorkstepEntity workStep = it
						.next();
				saveStage(workStep.getStageArray(), productId, status,
						action);
				saveQueue(workStep.getQueueArray(), productId, status,
						action);
				saveSubProcess(workStep.getSubProcessArray(), productId,
						status, action);
			}
		

			
			if(m_iwLog.isDebugEnabled())
				m_iwLog.debug("Exit save : saveWorkstep()");
			
			return val;
		}

		public int saveStage(final List<PAReportStageEntity> stageEntity, final int productId,
				final String status, final String action) throws Exception {

			String sql = "";
			if(m_iwLog.isDebugEnabled())
				m_iwLog.debug("Inside save : saveStage()");
			JdbcTemplate jdbct = new JdbcTemplate(ServiceLocator.getInstance()
					.getDataSource());

			if (action.equalsIgnoreCase("AUTHORIZE")
					&& status.equalsIgnoreCase("true")) {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("if (action.equalsIgnoreCase(AUTHORIZE) && status.equalsIgnoreCase(true))");
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_MASTER (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID,STMTSTAGE) VALUES (?, ?, ?, "
						  + productId + ",?)";
			}else if (action.equalsIgnoreCase("Reject")) {
				sql = "INSERT INTO "
					+ mSchemaName
					+ "TB_PARPT_STAGE_HISTORY (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
					  + productId + ")";
				
				}
			else if (action.equalsIgnoreCase("MODIFY")
					&& status.equalsIgnoreCase("true")) {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && status.equalsIgnoreCase(true))");
					
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";

			} else if (action.equalsIgnoreCase("DELETE")
					&& status.equalsIgnoreCase("true")) {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(DELETE) && status.equalsIgnoreCase(true))");
				
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";
			} else if (action.equalsIgnoreCase("MODIFY")
					&& !status.equalsIgnoreCase("true")) {

				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("else if (action.equalsIgnoreCase(MODIFY) && !status.equalsIgnoreCase(true))");
			
			} else {
				if(m_iwLog.isDebugEnabled())
					m_iwLog.debug("INSERT INTO "
							+ mSchemaName
							+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
							  + productId + ")");
				sql = "INSERT INTO "
						+ mSchemaName
						+ "TB_PARPT_STAGE_WORK (RSTAGEID, VALUEFLAG, STAGEID, RPRODUCTID) VALUES (?, ?, ?, "
						  + productId + ")";
			}

			jdbct
					.batchUpdate(sql, new BatchPreparedStatementSetter() {
						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							PAReportStageEntity stage = (PAReportStageEntity) stageEntity
									.get(i);
							if (action.equalsIgnoreCase("AUTHORIZE")
										&& status.equalsIgnoreCase("true")) {
								
								HashMap hm = new HashMap();
								
								List<PAReportStageEntity> stageEnt = new ArrayList<PAReportStageEntity>();
								stageEnt.add(stage);
								
								hm.put("Stage", stageEnt);
								stage.setStmtStage(createStageSelect(hm).toString());
								ps.setString(4, stage.getStmtStage());
								}
							else if (action.equalsIgnoreCase("MODIFY")
										&& status.equalsIgnoreCase("true")) {
								int valueId = getNextRequestSeqenceID(10);
								stage.setRstageId(valueId);
							}else if (action.equalsIgnoreCase("MODIFY")
										&& !status.equalsIgnoreCase("true")) {
									int valueId = getNextRequestSeqenceID(10);
									stage.setRstageId(valueId);
								}
							else{
								int valueId = getNextRequestSeqenceID(10);
							stage.setRstageId(valueId);
							}
					

							ps.setLong(1, stage.getRstageId());
							ps.setString(2, stage.getValueFlag());
							ps.setInt(3, stage.getStageId());

							
						}

						public int getBatchSize() {
							return stageEntity.size();
						}
					});

			if(m_iwLog.isDebugEnabled())
				m_iwLog.debug("Exit save : saveValue()");
			
			return 0;
		
		}
	}
