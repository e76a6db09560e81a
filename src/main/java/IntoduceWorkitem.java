/*
 * Inserts a run of consecutive workitems into three workflow tables (OW_WORKITEM,
 * OW_PROCESS_INTRODUCE and tb_transaction_data) and announces them to the engine in groups.
 * insertOW_Workitem opens one connection with auto-commit off and prepares three statements once.
 * For each id it binds fixed values plus one shared timestamp, adds a row to each batch and queues
 * a Client_Entity. Every pNumMessages rows, and at the last row, it executes the three batches,
 * commits, then hands the queued entities to AsyncFactory. introduceWorkitem only delegates and
 * logs.
 */
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.engine.entity.Client_Entity;
import com.ixleto.workflow.jms.AsyncFactory;
import com.ixleto.workflow.tools.ServiceLocator;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class IntoduceWorkitem 
{
	private static WFLogger mLog = WFLogger.getInstance(IntoduceWorkitem.class.getName());
	
	public IntoduceWorkitem() 
	{
		
	}
	
	/**
	 * Ids run from pWorkitemId upward, one per loop pass. For example, id 1000 with pBatchSize 5
	 * and pNumMessages 2 inserts ids 1000 to 1004, and executes and commits after the 2nd, 4th
	 * and 5th rows.
	 */
	public void insertOW_Workitem(BigDecimal pWorkitemId,int pBatchSize,int pNumMessages) throws OWException
	{
		// Int copy of the starting id, raised by one at the end of each loop pass so each row gets
		// the next id.
		int lWorkitemId =0;
		StringBuffer lOWWorkitemQuery =null;
		PreparedStatement lPSOWWorkitem =null;
		StringBuffer lOWProcessIntroduceQuery =null;
		PreparedStatement lPSOWProcessIntroduce =null;
		StringBuffer lTBTransactionDataQuery =null;
		PreparedStatement lPSTBTransactionData =null;
		Connection lConn = null;
		Timestamp lTs = null;
		Client_Entity lClientEntity = null;
		ArrayList lClientEntityList = null;
		
		try
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("Inside insertOW_Workitem");
			}
			System.out.println("insertOW_Workitem:: pWorkitemId "+pWorkitemId );
			
			// intValue keeps only the integer part, and only its low 32 bits, of the given id.
			lWorkitemId = pWorkitemId.intValue();
			// Holds the entities of rows not yet sent to the engine; it spans groups when a send
			// fails.
			lClientEntityList = new ArrayList();
			// With auto-commit off, rows persist only at the commit after each group, so the
			// rollback in the outer catch can undo an unfinished group.
			try {

				//Get the connection
				lConn = ServiceLocator.getInstance().getConnection();
				
				//Set the auto commit to false
				lConn.setAutoCommit(false);

			} 
			//Catch the Database Exception
			catch (SQLException pSQLEx) {

				mLog.fatal("Unable to get Connection: " + pSQLEx);
			}
			//Catch the Exception 
			catch (Exception ex) {

				mLog.fatal("Exception occured: ", ex);
			}
			
			//Get the time from OS for inserting the data
			Date lSysdate = new Date();
			// One timestamp is taken per call and reused for every row, both as a date-time and,
			// on the introduce insert, as the business date.
			lTs = new Timestamp(lSysdate.getTime());
			
			lOWWorkitemQuery = new StringBuffer();
			lOWWorkitemQuery.append("INSERT INTO wftest.OW_WORKITEM(WorkItemId,ItemTypeId,Status,UserId,UserDate, Priority,SourceCode)");
			lOWWorkitemQuery.append(" Values(?,?,0,?,?,?,?) ");
			
			lOWProcessIntroduceQuery  = new StringBuffer();
			lOWProcessIntroduceQuery.append("INSERT INTO wftest.OW_PROCESS_INTRODUCE(Workitemid, Processid, Userid, Userdate,BusinessDate) ");
			lOWProcessIntroduceQuery.append(" VALUES (?,?,?,?,?) ");
			
			lTBTransactionDataQuery = new StringBuffer();
			lTBTransactionDataQuery.append("insert into  wftest.tb_transaction_data (WORKITEMID,PRODUCT_ID,MAKER_ID,MAKER_DATE,ACTION,CREATION_DATE)");
			lTBTransactionDataQuery.append(" values(?,?,?,?,?,?)");
			
			// The statements are prepared once and reused; each pass overwrites every parameter
			// before addBatch, so no value carries over between rows.
			lPSTBTransactionData = lConn.prepareStatement(lTBTransactionDataQuery.toString());
			lPSOWProcessIntroduce = lConn.prepareStatement(lOWProcessIntroduceQuery.toString());
			lPSOWWorkitem = lConn.prepareStatement(lOWWorkitemQuery.toString());
			System.out.println("Before for loop:");	
			// A pBatchSize of zero or less skips the loop, so nothing is inserted or sent.
			for(int i=1;i<=pBatchSize;i++)
			{
				 lClientEntity = new Client_Entity();
				 BigDecimal lWorkitmId = new BigDecimal(lWorkitemId);
				 
				 mLog.debug("i: "+i+" lWorkitmId: "+lWorkitmId);
				 System.out.println("i: "+i+" lWorkitmId: "+lWorkitmId);
				
				lPSOWWorkitem.setString(1, lWorkitmId.toString());
				lPSOWWorkitem.setInt(2, 62);
				lPSOWWorkitem.setString(3, "User1");
				lPSOWWorkitem.setTimestamp(4, lTs);
				lPSOWWorkitem.setInt(5, 0);
				lPSOWWorkitem.setString(6, "Manual");
				
			
				lPSOWProcessIntroduce.setString(1, lWorkitmId.toString());
				lPSOWProcessIntroduce.setInt(2 , 121);
				lPSOWProcessIntroduce.setString(3 , "User1");
				lPSOWProcessIntroduce.setTimestamp(4 , lTs);
				lPSOWProcessIntroduce.setDate(5 , new java.sql.Date(lTs.getTime()));
				
				
				lPSTBTransactionData.setString(1,lWorkitmId.toString());
				lPSTBTransactionData.setInt(2, 62);
				lPSTBTransactionData.setString(3, "WFMAKER");
				lPSTBTransactionData.setTimestamp(4, lTs);
				lPSTBTransactionData.setString(5, "INTRODUCE");
				lPSTBTransactionData.setTimestamp(6, lTs);
				// Each pass adds exactly one row to each of the three batches, so all three always
				// hold the same number of pending rows.
				lPSTBTransactionData.addBatch();
				
				lPSOWProcessIntroduce.addBatch();
				lPSOWWorkitem.addBatch();
				
				lClientEntity.setWorkItemId(lWorkitmId);
				lClientEntity.setTaskId(0);
				lClientEntity.setQueueId(0);
				lClientEntity.setUserId("User1");
				lClientEntity.setId(0);
				lClientEntity.setProcessed(0);
				lClientEntity.setProcessId(16);
				lClientEntity.setQueueRouteAllowed(0);
				lClientEntity.setApplicationName("BPS");
				lClientEntity.setApplicationSchemaName("WFTEST");
				lClientEntity.setSourceCode("Manual");
				lClientEntity.setPersistFlag(false);
				
				lClientEntityList.add(lClientEntity);
				System.out.println("  lClientEntityList: "+lClientEntityList);
				
				System.out.println(" lTBTransactionDataQuery : "+lTBTransactionDataQuery.toString()+ " lOWProcessIntroduceQuery: "+lOWProcessIntroduceQuery.toString()+" lOWWorkitemQuery "+lOWWorkitemQuery.toString());
				
					// i starts at 1, so groups end at multiples of pNumMessages, and the last row
					// closes any partial group: pBatchSize 5 with pNumMessages 3 flushes at i 3
					// and 5. A pNumMessages of zero makes the modulo throw ArithmeticException,
					// which the outer catch turns into an OWException.
					if(i%pNumMessages == 0 || i == pBatchSize)
					{
						// All three batches run before the single commit below, so a group's rows
						// in the three tables commit together or not at all.
						int[] lUpdateCounts1 = lPSOWWorkitem.executeBatch();
						int[] lUpdateCounts2 = lPSOWProcessIntroduce.executeBatch();
						int[] lUpdateCounts3 = lPSTBTransactionData.executeBatch();
						
						mLog.debug("lUpdateCounts1: "+lUpdateCounts1+" lUpdateCounts2: "+lUpdateCounts2+" lUpdateCounts3: "+lUpdateCounts3);
						System.out.println("lUpdateCounts1: "+lUpdateCounts1+" lUpdateCounts2: "+lUpdateCounts2+" lUpdateCounts3: "+lUpdateCounts3);
						lConn.commit();
						
						// The engine request is sent only after the commit, so the workitems it
						// names are already stored.
						if (lClientEntityList != null && lClientEntityList.size() > 0) 
						{
							try 
							{
								mLog.debug("Sending message to Engine Queue: lClientEntityList = "	+ lClientEntityList);
								System.out.println(" Inside if: Sending message to Engine Queue: lClientEntityList = "	+ lClientEntityList);
								// The list is cleared only after a successful send. If the send
								// fails, those entities stay in the list and go out again with the
								// next group; a failed send of the last group is thrown.
								AsyncFactory.getInstance(lConn,"wftest.").sendAsyncEngineRequest(lClientEntityList);
								System.out.println(" Inside if: lClientEntityList: " + lClientEntityList);
								lClientEntityList.clear();
							}
							catch (Exception ex) 
							{
								mLog.fatal("Exception while sending request to Engine: ",ex);
								System.out.println(ex.getMessage());
								ex.printStackTrace();
								// Only a send failure on the final group escapes; its rows are
								// already committed, so the outer catch's rollback has nothing
								// pending to undo.
								if (i == pBatchSize) throw ex;
							}
						}
					}

				lWorkitemId++;
					
			}
		
		}
		//Catch the Exception
		catch (Exception ex) 
		{
			// Any failure ends the run: rows since the last commit are rolled back, earlier groups
			// stay committed, and the cause is wrapped in an OWException with code OW-99999.
			mLog.fatal("Exception : ", ex);
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			try
			{
				lConn.rollback();
			}
			catch(SQLException sqlEx)
			{
				mLog.fatal("SQLException : ",sqlEx);
				sqlEx.printStackTrace();
			}
			throw new OWException("OW-99999", ex);
		}
		finally
		{
			try
			{
				//close the Connection
				if ((lConn != null) && !(lConn.isClosed())) {
					lConn.close();
				}

				//close the PrepareStatement
				if (lPSOWWorkitem != null && lPSOWProcessIntroduce != null && lPSTBTransactionData != null) 
				{
					lPSOWWorkitem.close();
					lPSOWProcessIntroduce.close();
					lPSTBTransactionData.close();
					
					lPSOWWorkitem = null;
					lPSOWProcessIntroduce = null;
					lPSTBTransactionData = null;
				
				}
			}
			catch(SQLException sqlEx)
			{
				mLog.fatal("SQLException: "+sqlEx);
				sqlEx.printStackTrace();
			}
		}
	}
	
	/**
	 * Any exception from the insert is logged and passed on to the caller.
	 */
	public void introduceWorkitem(BigDecimal pWorkitemId,int pBatchSize,int pNumMessages)throws OWException,OWFatalException
	{
		try
		{	
			
			insertOW_Workitem(pWorkitemId,pBatchSize,pNumMessages);
			// Printed only after the insert returns normally.
			System.out.println("introduceWorkitem:: pWorkitemId: "+pWorkitemId+" pBatchSize: "+pBatchSize);
		}
		catch(Exception e)
		{
			mLog.fatal("Exception: ",e);
			e.printStackTrace();
			throw e;
		}
	}


}
