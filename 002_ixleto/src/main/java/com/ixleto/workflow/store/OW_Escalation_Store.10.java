package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.calendar.CalendarFactory;
import com.ixleto.workflow.entity.EmailData;
import com.ixleto.workflow.entity.Spt_Entity;
import com.ixleto.workflow.primaryKey.ProcessTaskQueueItem_PrimaryKey;
import com.ixleto.workflow.tools.CommunicationFactory;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.ICommunication;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

public class OW_Escalation_Store extends Base_Store implements IStore
{

    //------------Singleton loggger object ------------------------------------------------------------------------------
    private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());

    private static String mHost = "";
    private static String mFrom = "";
    private static String mReplyTo;
    private static String mAttachName;
    private static String mAttachLoc;

    //----------------------------------------------------------------------------------------------------------
    // UPDATE
    //----------------------------------------------------------------------------------------------------------
    /**
     * This method will update the SLA status
     * @param pEmailData escalation data of the work item
     * @param pConn database connection
     */
    //----------------------------------------------------------------------------------------------------------
    private void updateSLAStatus(EmailData pEmailData,Connection pConn) throws OWFatalException
    {
    	boolean error = false;
    	java.util.Date dtTimeToSend = null;
    	BigDecimal iWorkitemid = new BigDecimal("0");
    	int iTaskid = 0;
        int lApplicationid = 0;
    	int iQueueid = 0;
    	int iItemtypeid = 0;
    	int    strEscaction    = 0;
    	int iInterval =0;
    	int iEscId = 0;
    	int iEscLevel = 0;
    	int iSLAId = 0;
    	int lMsgFormatId = 0;
    	String lSourceCode = "";
    	int inVal = -1;

    	boolean lError = false;

    	StringBuffer lSql = new StringBuffer();
        PreparedStatement localPrepareStatement = null;

    	try
    	{
			if(mLog.isDebugEnabled())
				mLog.debug("Inside UpdateSLA pEmailData = " + pEmailData);

			// A connection must be supplied
    		if(pConn == null)
    		{
    			mLog.fatal("Connection is null");
		      	throw new OWException("updateSLAStatus:doSLAEscalation Connection Error ");
    		}


    		if(pEmailData != null)
    		{
    			dtTimeToSend = pEmailData.getTimeToSend();
    			iInterval = pEmailData.getInterval();

    			iWorkitemid = pEmailData.getWorkitemId();
    			iTaskid = pEmailData.getTaskId();
    			iQueueid = pEmailData.getQueueId();
    			iItemtypeid = pEmailData.getItemtypeId();
    			iEscId = pEmailData.getEscalationId();
    			strEscaction = pEmailData.getEscAction();
    			lMsgFormatId = pEmailData.getMessageFormatId();
    			lApplicationid = pEmailData.getApplicationId();
    			lSourceCode = pEmailData.getSourceCode();
    			iEscLevel = pEmailData.getEscLevel();
    			iSLAId = pEmailData.getSLAId();
    		}

    		// A level of 0 means no update is run. pEmailData being null also leaves the level at
    		// 0.
    		if(iEscLevel != 0)
    		{
	    		// The queue-specific update runs only when both ids are set. With taskid 0,
	    		// localPrepareStatement stays null and executeUpdate throws NullPointerException,
	    		// which leads into the OW_EMAIL_INFO reset below.
	    		if(iTaskid != 0 && iQueueid != 0)
	    		{
		    		lSql.append("UPDATE OW_WORKITEM_INSTANCE " + " SET ESCALATION_LEVEL = ?  ");
		    		lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ?  ");

			    	if(mLog.isDebugEnabled())
						mLog.debug("query= "+lSql.toString());

					// The statement is prepared on getConnection(), not on pConn. The null check
					// above only guards pConn, so the stored connection must already be set by the
					// caller.
					localPrepareStatement = getConnection().prepareStatement(lSql.toString());

					localPrepareStatement.setInt(1,iEscLevel);
					// The workitem id is bound as a string taken from BigDecimal.toString(). For a
					// value such as 12345 this binds "12345".
					localPrepareStatement.setString(2,iWorkitemid.toString());
					localPrepareStatement.setInt(3,iTaskid);
					localPrepareStatement.setInt(4,iQueueid);
	    		}
	    		else if(iTaskid != 0 && iQueueid == 0)
	    		{
		    		lSql.append("UPDATE OW_WORKITEM_INSTANCE " + " SET ESCALATION_LEVEL = ?  ");
		    		lSql.append("   WHERE WORKITEMID= ? AND TASKID= ?   ");

			    	if(mLog.isDebugEnabled())
						mLog.debug("query= "+lSql.toString());

					localPrepareStatement = getConnection().prepareStatement(lSql.toString());

					localPrepareStatement.setInt(1,iEscLevel);
					localPrepareStatement.setString(2,iWorkitemid.toString());
					localPrepareStatement.setInt(3,iTaskid);
	    		}


				// Execute the non-Select Query
				localPrepareStatement.executeUpdate();
    		}

    		if(mLog.isDebugEnabled())
				mLog.debug("-----updateSLAStatus done !");
    	}
    	catch(SQLException sexp)
    	{
    		mLog.fatal("SQL Exception in updateSLAStatus: UPDATE OW_WORKITEM_INSTANCE." + sexp.getMessage());
	      	throw new OWFatalException("OW-0043");
    	}
    	catch(Exception e)
    	{
    		mLog.fatal("Error in updateSLAStatus OWFatalException "+ e.getMessage());

	      	// Reset the e-mail info record so that it can be picked up again
	      	try
	      	{
	    		mLog.fatal("OW_Escalation_Store:updateStatus ERROR while closing the Statement ",e);
				// lSql still holds the failed UPDATE text, so this appends to it. The prepared SQL
				// then begins with the earlier statement rather than with this one.
				lSql.append("UPDATE OW_EMAIL_INFO " + " SET STATUS = ? , processingdate = null " );
	    		lSql.append("   WHERE WORKITEMID= ? AND TASKID= ? AND QUEUEID= ? AND ITEMTYPEID = ?   and ESCALATIONID=? and ESCALATIONLEVEL=? ");

		    	if(mLog.isDebugEnabled())
					mLog.debug("query= "+lSql.toString());

				localPrepareStatement = getConnection().prepareStatement(lSql.toString());

				// Status 1 together with a null processingdate lets the e-mail record be picked up
				// again.
				localPrepareStatement.setInt(1, 1);
				localPrepareStatement.setString(2,iWorkitemid.toString());
				localPrepareStatement.setInt(3,iTaskid);
				localPrepareStatement.setInt(4,iQueueid);
				localPrepareStatement.setInt(5,iItemtypeid);
				localPrepareStatement.setInt(6,iEscId);
				localPrepareStatement.setInt(7,iEscLevel);

				// Execute the non-Select Query
				localPrepareStatement.executeUpdate();
				
				if(localPrepareStatement != null)
					DBResourceUtil.closeResource(localPrepareStatement);
	      	}
	      	catch(SQLException sexp)
			{
				mLog.fatal("SQL Exception in updateSLAStatus: UPDATE OW_EMAIL_INFO." + sexp.getMessage());
				throw new OWFatalException("OW-0043");
			}
			catch(Exception ex)
	        {
	        	mLog.fatal("Error in updateSLAStatus: OW_EMAIL_INFO ",ex);
				throw new OWFatalException("OW-0043");
	        }

    	}
    	finally
    	{
    		// This also runs after the close inside the catch block, so closeResource may be
    		// called twice on the same statement.
    		if(localPrepareStatement != null)
				DBResourceUtil.closeResource(localPrepareStatement);
    	}
    }

    /**
     * Sends the escalation communication if it is due.
     * @return 1 if sent, 0 if not yet due, -1 on error
     */
    private int sendCommunication(EmailData pEmailData,Timestamp pTs,String pSchemaName,Connection pConn)
				throws OWFatalException
    {
    	boolean error = false;
    	java.util.Date dtTimeToSend = null;
    	BigDecimal iWorkitemid = new BigDecimal("0");
    	int iTaskid = 0;
    	int iProcessId = 0;
        int lApplicationid = 0;
    	int iQueueid = 0;
    	int iItemtypeid = 0;
    	int    strEscaction    = 0;
    	String strTousers = "";
    	String strCC = "";
    	String strBCC = "";
    	String strAddress = "";
    	int iInterval =0;
    	int iEscId = 0;
    	String    strMsgSubject   = "";
    	String    strMsgBody      = "";
    	int lMsgFormatId = 0;
    	String lImplementationClass = "";
    	String lAdditionalParameters = "";

    	String lTo = "";
    	String lCC = "";
    	String lBCC = "";
    	String lSubject = "";
    	String lMsgBody = "";

    	Timestamp lBusinessDate = null;
    	String lSourceCode = "";
    	String lSPTType = "";

    	CacheTableAccessor lCacheAcc = null;
    	Spt_Entity lSPTEntity = null;
    	CalendarFactory lCalFactory = null;

    	int inVal = 0;
    	boolean lError = false;
    	try
    	{
			if(mLog.isDebugEnabled())
				mLog.debug("Inside sendCommunication pEmailData = " + pEmailData);

			// The connection and schema are stored on this instance. deleteRecord,
			// updateTimetoSend and updateStatus rely on these stored values.
			setConnection(pConn);
			setSchemaName(pSchemaName);

    		if(pEmailData != null)
    		{
    			dtTimeToSend = pEmailData.getTimeToSend();
    			iInterval = pEmailData.getInterval();

    			iWorkitemid = pEmailData.getWorkitemId();
    			iProcessId = pEmailData.getProcessId();
    			iTaskid = pEmailData.getTaskId();
    			iQueueid = pEmailData.getQueueId();
    			iItemtypeid = pEmailData.getItemtypeId();
    			iEscId = pEmailData.getEscalationId();
    			strEscaction = pEmailData.getEscAction();
    			strTousers = pEmailData.getToUsers();
    			strCC = pEmailData.getCc();
    			strBCC = pEmailData.getBcc();
    			strAddress = pEmailData.getAddress();
    			strMsgSubject = pEmailData.getSubject();
    			strMsgBody = pEmailData.getBody();
    			lMsgFormatId = pEmailData.getMessageFormatId();
    			lImplementationClass = pEmailData.getImplementationClass();
    			lAdditionalParameters = pEmailData.getAdditionalParameters();
    			lApplicationid = pEmailData.getApplicationId();
    			lSourceCode = pEmailData.getSourceCode();
    			lBusinessDate = pEmailData.getBusinessDate();

				// Get the source code from the Work Item table
				if(lSourceCode == null)
				{
	   				WorkItem_Store lWorkItemStore = new WorkItem_Store();
					lWorkItemStore.setConnection(pConn);
	    			lSourceCode = lWorkItemStore.getSourceCode(pEmailData.getWorkitemId());
				}
				mLog.debug("pSchemaName= "+pSchemaName);
    		}

    		if(mLog.isDebugEnabled())
				mLog.debug("before getting spt_entity from cache "+
					"Taskid = "+iTaskid + " , " +
					"Queueid = "+iQueueid + " , " +
					"Itemtypeid = "+iItemtypeid
					);

			// Check in the SPT for spt.spt_type = 'Days'
			lCacheAcc  = new CacheTableAccessor();
			lSPTEntity  = new Spt_Entity();

			// Lookups go from most specific to least. The first try uses the full key, then queue
			// 0, then item type and queue 0.
			ProcessTaskQueueItem_PrimaryKey lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(iProcessId,iTaskid,iItemtypeid,iQueueid);
            lSPTEntity = (Spt_Entity)lCacheAcc.getRowFromCache(lPrimaryKey, "OW_SPT");


            if(lSPTEntity == null)
    		{
                lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(iProcessId,iTaskid,iItemtypeid,0);
    			lSPTEntity = (Spt_Entity)lCacheAcc.getRowFromCache(lPrimaryKey, "OW_SPT");
    		}
            if(lSPTEntity == null)
    		{
                lPrimaryKey = new ProcessTaskQueueItem_PrimaryKey(iProcessId,iTaskid,0,0);
    			lSPTEntity = (Spt_Entity)lCacheAcc.getRowFromCache(lPrimaryKey, "OW_SPT");
    		}
    		if(mLog.isDebugEnabled())
				mLog.debug("lSPTEntity = "+
					lSPTEntity);

    		if(lSPTEntity != null)
    			lSPTType = lSPTEntity.getSPT_Type();

    		// Check if the Due Date is reached & instruction is to be send
	    	lCalFactory = new CalendarFactory();

			// Compare the time to send with the Business Date for 'Days'
			// and with the given timestamp otherwise
    		if(mLog.isDebugEnabled())
				mLog.debug("Escl lBusinessDate = " + lBusinessDate + "   lSPTType = "+lSPTType);

				if(mLog.isDebugEnabled())
					mLog.debug("Current Rec = "+pEmailData);

			if(mLog.isDebugEnabled())
			{
				mLog.debug(" dtTimeToSend = "+dtTimeToSend +
							" lBusinessDate = "+lBusinessDate+
							" pTs = "+pTs);
			}

			// The type comes only from the first OW_SPT cache hit, looked up by process, task,
			// item type and queue, then with queue 0, then with item type and queue 0. With no
			// row, lSPTType stays "" and the due time is compared with pTs.
			if(lSPTType.equals("Days"))
			{
				// For "Days" the work item's business date must be on or after the time to send. A
				// null business date throws NullPointerException, which the generic catch turns
				// into -1. The cast assumes getTimeToSend returns a Timestamp.
				inVal = lBusinessDate.compareTo((Timestamp) dtTimeToSend);
			}
			else
			{
				inVal = pTs.compareTo((Timestamp) dtTimeToSend);
			}

			mLog.debug(" inVal = "+inVal);

			// Check for the picked up record
			if(inVal >= 0)
			{
				if(mLog.isDebugEnabled())
					mLog.debug("inside if !");

				lTo = strTousers;
				lCC = strCC;
				lBCC = strBCC;

				HashMap htMsgformat = null;
				HashMap htAddParamFormat = null;

				CommunicationFactory lCommFactory = new CommunicationFactory();
				ICommunication lCommClass = null;

				HashMap lAttrib = null;
				// Format 0 sends e-mail only, 2 sends the additional-parameter notification only,
				// and 3 sends both. Any other id builds nothing and sends nothing, but the record
				// is still deleted or rescheduled as if it had been sent.
				if(lMsgFormatId == 0 || lMsgFormatId == 3)
				{	
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Email related");
					htMsgformat = getMsgFormat(pSchemaName,strMsgSubject, strMsgBody,iWorkitemid,iTaskid,iQueueid,iItemtypeid,strEscaction,pConn,strTousers,strCC,strBCC, iProcessId);
					if(htMsgformat == null)
						htMsgformat = new HashMap();
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Email related After Message Format");

				// set additional params in msg format
					htMsgformat.put("host",mHost);
					htMsgformat.put("from",mFrom);
					htMsgformat.put("replyto",mReplyTo);
					htMsgformat.put("attachname",mAttachName);
					htMsgformat.put("attachlocation",mAttachLoc);

					htMsgformat.put("workitemid", iWorkitemid);
					htMsgformat.put("taskid", new Integer(iTaskid));
					htMsgformat.put("queueid", new Integer(iQueueid));
					htMsgformat.put("itemtypeid", new Integer(iItemtypeid));

					if(mLog.isDebugEnabled())
			    		mLog.debug("Communication details= "+"EscalationEmail_Manager [ "+
			   				"Host= " +mHost+
							" From= " +mFrom+
							" To= " +strTousers+
							" CC= " +strCC+
							" BCC= " +strBCC+
							" ReplyTo= " +mReplyTo+
							" Subject= " +lSubject+
							" Body= " +lMsgBody+
							" AttachName= " +mAttachName+
							" AttachLoc= " +mAttachLoc
							);
				}

				if(lMsgFormatId == 2 || lMsgFormatId == 3)
				{
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Notifi related");
					htAddParamFormat = getAddParamsFormat(pSchemaName, lAdditionalParameters,iWorkitemid,iTaskid,iQueueid,iItemtypeid,strEscaction,pConn, iProcessId);
					if(htAddParamFormat == null)
						htAddParamFormat = new HashMap();
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Notifi related After Message Format");

					htAddParamFormat.put("workitemid", iWorkitemid);
					htAddParamFormat.put("taskid", new Integer(iTaskid));
					htAddParamFormat.put("queueid", new Integer(iQueueid));
					htAddParamFormat.put("itemtypeid", new Integer(iItemtypeid));
					htAddParamFormat.put("applicationid", new Integer(lApplicationid));
					if(mLog.isDebugEnabled())
						mLog.debug("Insdie Notifi related After Message Format End");
				}

				try
				{
					// With format 3, a failure in the notification after the e-mail has gone still
					// resets the record to status 1. The e-mail can therefore be sent again on the
					// next pass.
					if(lMsgFormatId == 0 || lMsgFormatId == 3)
					{
						lCommClass = lCommFactory.getCommunicationClass(0,lImplementationClass);
						lCommClass.sendData(htMsgformat);
					}
					if(lMsgFormatId == 2 || lMsgFormatId == 3)
					{
						lCommClass = lCommFactory.getCommunicationClass(2,lImplementationClass);
						lCommClass.sendData(htAddParamFormat);
					}
					if(mLog.isDebugEnabled())
						mLog.debug("-----Communication Sent !");
				}
				catch(Exception e)
				{
					lError =true;
					// This marks the record with status 1 before rethrowing. The rethrown
					// exception is caught below and becomes -1.
					updateStatus(pSchemaName,iWorkitemid,iTaskid,iQueueid,iItemtypeid,iEscId,1,pConn);
					throw e;
				}

				// Update the table with the send date
				int lRet = 0;

				// An interval of 0 means a one-time escalation whose record is removed after
				// sending. Any other interval moves the time to send forward for the next
				// reminder.
				if(iInterval == 0)
				{
					lRet = deleteRecord(iWorkitemid,iTaskid,iQueueid,iItemtypeid,iEscId);
					if(mLog.isDebugEnabled())
						mLog.debug("Record Deleted");
					return 1;
				}
				else
				{
					lRet = updateTimetoSend(iWorkitemid,iTaskid,iQueueid,iItemtypeid,iEscId,iInterval);
					if(mLog.isDebugEnabled())
						mLog.debug("Record Updated");
					return 1;
				}

	        }
	        else
	        {
	        	// Set processing date to null
				unsetProcessingDate(iWorkitemid,iEscId,pConn,pSchemaName);
				return 0;
			}
		}
		catch(OWFatalException e)
		{
			lError=true;
			error = true;
			// The OWFatalException is swallowed and -1 is returned without logging here.
			return -1;
		}
		catch(Exception e)
		{
			lError =true;
			mLog.fatal("***Error in Sending E-Mail for: Workitem Details-- "+
			"Workitemid= "+iWorkitemid.toString()+" "+
			"Taskid= "+iTaskid +" " +
			"Queueid= "+iQueueid +" " +
			"Itemtypeid= "+iItemtypeid +"  " +
			"E-Mail Details= "+"EscalationEmail_Manager [ "+
   				"Host= " +mHost+
				" From= " +mFrom+
				" To= " +lTo+
				" CC= " +lCC+
				" BCC= " +lBCC+
				" ReplyTo= " +mReplyTo+
				" Subject= " +lSubject+
				" Body= " +lMsgBody+
				" AttachName= " +mAttachName+
				" AttachLoc= " +mAttachLoc
				,
			e);

			mLog.fatal("Error in : sendCommunication",e);
			error = true;
			return -1;
		}
    }

	/**
	 * This loads the mail host and sender into the static fields shared by all instances. Both are
	 * required, so a missing key fails with OWFatalException.
	 */
	private static void getHost() throws OWFatalException
	{
		boolean lError = false;
		try
		{
			PropertiesReader dom = new PropertiesReader();
			mHost = dom.getProperty("host");
			mFrom = dom.getProperty("from");

			// Only null is rejected. An empty value read from the properties passes through.
			if(mHost == null || mFrom == null)
			{
				mLog.fatal("'host' and/or 'from' not maintained in Workflow.properties");
				throw new OWFatalException("'host' and/or 'from' not maintained in Workflow.properties");
			}
		}
		catch(OWFatalException fe)
		{
			lError = true;
			throw fe;
		}
		catch(Exception e)
		{
			lError = true;
	    	mLog.fatal("Error in : getHost",e);
	    	throw new OWFatalException("Error in : getHost");
		}
	}
	
	private HashMap getMsgFormat(String pSchemaName, String pMsgSubject, String pMsgBody,
							BigDecimal pWorkitemid,int pTaskid,int pQueueid,
							int pItemtypeid,int pEscAction,
							Connection pConn,
							String pTO, String pCC, String pBCC, int pProcessId )
	{
		HashMap hmMsgFormat = new HashMap();
		String strMsgAndBody = "";
		String lAppSchema = "";

		Product_Store lProdStore = new Product_Store();
		DatabaseUtility_Store lDbUtilStore = new DatabaseUtility_Store();
		String  attributeList = "";
		HashMap lAttrib = null;
		boolean lError =false;
		try
		{
			if(mLog.isDebugEnabled())
				mLog.debug("pMsgSubject= "+pMsgSubject+" "+
							"pMsgBody= "+pMsgBody+" "+
							"pTo:"+pTO+" "+
							"pCC:"+pCC+" "+
							"pBCC:"+pBCC
						);
			// Subject, body and the recipient lists are joined with spaces so that one scan finds
			// every $$ variable in all of them.
			strMsgAndBody = pMsgSubject+" "+pMsgBody + " " + pTO+ " " +pCC + " " +pBCC;

			attributeList = getDollarDollarVar(strMsgAndBody," ");
			// With no variables the texts are passed through unchanged, and no database lookup is
			// made.
			if(!attributeList.equals(""))
			{
				lProdStore.setConnection(pConn);
				lDbUtilStore.setConnection(pConn);

				lAppSchema=pSchemaName;

				lDbUtilStore.setSchemaName(lAppSchema);
				// The column values are read using pSchemaName as the application schema.
				lAttrib = lDbUtilStore.getColumnValues(pItemtypeid,attributeList,pWorkitemid,pTaskid, pProcessId);
				if(mLog.isDebugEnabled())
					mLog.debug("***** mAttrib : "+lAttrib);
				pMsgSubject = replaceDollarDollarWithValue(pMsgSubject,lAttrib," ");
				pMsgBody = replaceDollarDollarWithValue(pMsgBody,lAttrib," ");
				pTO = replaceDollarDollarWithValue(pTO,lAttrib," ");
				pCC = replaceDollarDollarWithValue(pCC,lAttrib," ");
				pBCC = replaceDollarDollarWithValue(pBCC,lAttrib," ");
			}

			if(mLog.isDebugEnabled())
				mLog.debug("Message Subject : "+pMsgSubject+ " Message body : "+pMsgBody);
			if(mLog.isDebugEnabled())
				mLog.debug("pTo:"+pTO+" pCC:"+pCC+" pBCC:"+pBCC);

			hmMsgFormat.put("subject",pMsgSubject);
			hmMsgFormat.put("body",pMsgBody);
			hmMsgFormat.put("to",pTO);
			hmMsgFormat.put("cc",pCC);
			hmMsgFormat.put("bcc",pBCC);
		}
		catch(Exception e)
		{
			lError = true;
			mLog.fatal("Error in getMsgFormat() ",e);
		}
		return hmMsgFormat;
	}

}
