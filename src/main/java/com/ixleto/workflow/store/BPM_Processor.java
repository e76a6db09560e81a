/*
 * Saves a workflow process definition into the workflow schema tables and reads stored definitions
 * back. insertWFProcess is the main entry point. It loads the definition through BPM_XMLProcessor
 * and resolves the application and process ids. In "Update" mode it retires stages that were
 * removed. It then writes owners, events, attributes, products, queues and stages, and finally the
 * routing rules, found by walking each node's outgoing line. The maker/checker, process,
 * application and mode fields hold per-run state that init stamps onto objects, so every helper
 * depends on insertWFProcess having set them first. Hashtables keyed by designer ids carry the
 * database ids for queues, tasks, attributes and joins from one step to the next.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFAttribute;
import com.ixleto.workflow.bpf.objects.WFCondition;
import com.ixleto.workflow.bpf.objects.WFConnector;
import com.ixleto.workflow.bpf.objects.WFEvent;
import com.ixleto.workflow.bpf.objects.WFInterProcess;
import com.ixleto.workflow.bpf.objects.WFJoinAnd;
import com.ixleto.workflow.bpf.objects.WFJoinOr;
import com.ixleto.workflow.bpf.objects.WFLine;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.bpf.objects.WFQueue;
import com.ixleto.workflow.bpf.objects.WFRule;
import com.ixleto.workflow.bpf.objects.WFSplit;
import com.ixleto.workflow.bpf.objects.WFStage;
import com.ixleto.workflow.bpf.util.WFLocale;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Every query uses the inherited mConn connection and the mWFSchema table prefix. Each helper
 * store is handed mConn through setConnection before it is used, so this object must already have
 * a connection when any public method runs.
 */
public class BPM_Processor extends Base_Store {
	/**
	 * One logger for the class. Every debug message is guarded by isDebugEnabled, so message
	 * strings are only built when debug logging is on.
	 */
	private static WFLogger mLog = WFLogger.getInstance(BPM_Processor.class.getName());
	/**
	 * The maker and checker id and date fields are filled from pParams at the start of
	 * insertWFProcess. init then copies them onto each stage, rule and wrapper object, so they
	 * stay the same for the whole run.
	 */
	private String sMakerId = null;
	private Date dtMakerDate = null;
	private String sCheckerId = null;
	private Date dtCheckerDate = null;
	/**
	 * The database id of the process being saved. It is set by insertWFProcess or
	 * getProcessDetails, copied onto objects by init, and used directly as the PROCESSID filter in
	 * addQueuesArchiveStage.
	 */
	private int iProcessId = 0;
	/**
	 * The application id and name are resolved in insertWFProcess. processQueueRules later reads
	 * them when it looks up or creates a user's queue.
	 */
	private int iApplicationId = 0;
	private String sApplicationName = null;
	/**
	 * A lazily created rule returned by getNullRule. The same instance is shared by every caller
	 * in the run, so a sequence number set on it by one caller is seen by the next.
	 */
	private WFRule wfNullRule = null;
	/**
	 * The helper stores are created once per instance and reused across calls; their connections
	 * are set right before use. mAttributeStore is replaced by a new instance when attributes are
	 * inserted.
	 */
	private Rule_Store mRuleStore = new Rule_Store();
	private Queue_Store mQueueStore = new Queue_Store();
	private Product_Store mProductStore = new Product_Store();
	private Process_Store mProcessStore = new Process_Store();
	private Attribute_Store mAttributeStore = new Attribute_Store();
	private Task_Store mTaskStore = new Task_Store();
	/**
	 * Stays -1 until insertWFProcess reads the mode from the definition, and is forced to 2 in
	 * "Update" mode. Mode 2 makes stage handling look up a per-stage mode through
	 * Task_Store.getMode, and makes rule handling delete old rows before rewriting them.
	 */
	private int iProcessMode = -1;


	/**
	 * Reads the next value of the OW_SEQ_PROCESS_BLOB_ID sequence. It returns 0 if the query gives
	 * no row, and any failure is logged and rethrown as OW-99999.
	 */
	public final int getBlobId() throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int iBlobId = 0;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			// The SELECT of NextVal FROM DUAL form needs a database that supports sequences and
			// the DUAL table. Each call takes a new value, so ids are never reused even when the
			// insert that follows fails.
			lSqlQuery.append("SELECT " + mWFSchema + "OW_SEQ_PROCESS_BLOB_ID.NextVal FROM DUAL");
			if(mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next()) {
				iBlobId  = lResultSet.getInt(1);
			}
			if(mLog.isDebugEnabled()) {
				mLog.debug("The Blob ID is  : " + iBlobId);
			}
		} catch (Exception e) {
			mLog.fatal("Error in Process_Store:getBlobId ", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try { if (lResultSet != null) lResultSet.close(); }	catch (Exception e) { mLog.fatal("Process_Store:getBlobId ERROR while closing the ResultSet", e); }
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Process_Store:getBlobId  ERROR while closing the Statement ", e); }
		}
		return iBlobId;
	}

	/**
	 * Reserves a new blob id, then stores the byte array in OW_BPF under it and returns that id.
	 * The caller keeps this id to read the bytes back through getWFProcess.
	 */
	public final int insertBlob(byte[] pProcessBytes,int pAuthorised) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		int iBlobId = 0;
		try {
			if(mLog.isDebugEnabled()) {mLog.debug("Process Store : insert byte array length "+pProcessBytes.length);}
			iBlobId = getBlobId();
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("INSERT INTO "+ mWFSchema +"OW_BPF(BlobId,BPF_Object) Values");
			lSqlQuery.append(" (?,?)");
			if(mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,iBlobId);
			// The stream length is the array length, so the whole array is written. An empty array
			// stores a zero-length value.
			lPreparedStatement.setBinaryStream(2, new ByteArrayInputStream(pProcessBytes), pProcessBytes.length);
			lPreparedStatement.executeUpdate();
		} catch(OWFatalException e) {
			mLog.fatal("Error in Process_Store:getBlobId ");
			throw new OWFatalException("OW-99999");
		}
		catch (Exception e) {
			mLog.fatal("Error in Process_Store:getBlobId ", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Process_Store:getBlobId  ERROR while closing the Statement ", e); }
		}
		return iBlobId;
	}


	/**
	 * Returns the raw bytes stored in OW_BPF for the blob id, or null when no row matches. Errors,
	 * including those from the debug length log, become OW-99999.
	 */
	public final byte[] getWFProcess(int pBlobId) throws OWFatalException {
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		byte[] processBytes = null;
		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT BPF_Object FROM "+ mWFSchema +"OW_BPF");
			lSqlQuery.append(" WHERE BlobId = ? ");
			if(mLog.isDebugEnabled()) {
				mLog.debug(lSqlQuery.toString());
			}
			lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pBlobId);
			lResultSet = lPreparedStatement.executeQuery();
			if(lResultSet.next()) {
				Blob processBlob = lResultSet.getBlob(1);
				Long length = new Long(processBlob.length());
				// Blob.getBytes positions start at 1, so this reads the entire value. The length
				// is narrowed to int, which limits it to the int range.
				processBytes = processBlob.getBytes(1,length.intValue());
			}
			if(mLog.isDebugEnabled()) {mLog.debug("Process Store : get byte array length "+processBytes.length);}
		} catch (Exception e) {
			mLog.fatal("Error in Process_Store:getWFProcess ", e );
			throw new OWFatalException("OW-99999");
		} finally {
			try { if (lResultSet != null) lResultSet.close(); }	catch (Exception e) { mLog.fatal("Process_Store:getWFProcess ERROR while closing the ResultSet", e); }
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Process_Store:getWFProcess  ERROR while closing the Statement ", e); }
		}
		return processBytes;
	}

	/**
	 * Convenience overload that passes 0 as the process id.
	 */
	public final WFProcess readWFProcess(WFProcess pWFProcess) throws OWFatalException {
		return readWFProcess(pWFProcess,0);
	}
    
	/**
	 * Delegates to BPM_XMLProcessor.readXML on the same connection. The argument carries the
	 * process code that readXML uses to find the definition. Both fatal and unexpected failures
	 * are logged and rethrown as OW-99999.
	 */
	public final WFProcess readWFProcess(WFProcess pWFProcess, int pProcessId) throws OWFatalException {
		WFProcess wfProcess = null;
		try {
			BPM_XMLProcessor lBPMProcessor = new BPM_XMLProcessor();
			lBPMProcessor.setConnection(mConn);
			wfProcess = lBPMProcessor.readXML(pWFProcess);
		} catch(OWFatalException e) {
			mLog.fatal("Error in Reading the Process Object from the File ");
			throw new OWFatalException("OW-99999");
		}
		catch( Exception e) {
			mLog.fatal("Error in Reading the Process Object from the File ", e);
			throw new OWFatalException("OW-99999");
		}
		return wfProcess;
	}

	/**
	 * pParams must hold BlobId (Integer), MakerId, MakerDate, CheckerId, CheckerDate, BPMMode,
	 * ProcessCode and Version; the whole map is also passed on to the queue, maker-stage and owner
	 * helpers. The order of steps matters: process-level queues fill htQueues before stage queues
	 * need parent ids, stages fill htTasks before previous-stage conditions and routing rules need
	 * task ids, and InterProcess DB ids are set in processWFStage before processWFProcess reads
	 * them.
	 */
	public final void insertWFProcess(Hashtable pParams) throws OWFatalException {
		ArrayList lUserProcessOwners = null;
		ArrayList lGroupProcessOwners = null;
		HashMap lUserGroupProcessOwnersMap = null;
		int iSize = 0;
		int  i = 0;
		int  id = 0;
		Hashtable htQueues = new Hashtable();
		Hashtable htTasks = new Hashtable();
		Hashtable htAttributes = new Hashtable();
		int iBlobId = 0;
        String lProcessCode = "";
        boolean	lbMakerInObjList = false;
		if(mLog.isDebugEnabled()) {mLog.debug("Entering insertWFProcess");}
		try {

			// Unboxing a missing BlobId throws NullPointerException, which the generic catch turns
			// into OW-99999.
			iBlobId = (Integer) pParams.get("BlobId");
			sMakerId = (String) pParams.get("MakerId");
			dtMakerDate = (Date) pParams.get("MakerDate");
			sCheckerId = (String) pParams.get("CheckerId");
			dtCheckerDate = (Date) pParams.get("CheckerDate");
			String sMode = (String) pParams.get("BPMMode");
			lProcessCode = (String) pParams.get("ProcessCode");

			// A fresh instance that carries only the process code. readWFProcess returns the fully
			// loaded definition that replaces it.
			WFProcess wfProcess = WFProcess.getNewInstance();
            wfProcess.setProcessCode(lProcessCode);
			wfProcess = readWFProcess(wfProcess);

			// A definition without products is rejected with OW-1094. The OWFatalException catch
			// below rethrows it unchanged, so callers see that specific code.
			if (wfProcess.getProductList() == null ||
			wfProcess.getProductList().size() == 0) {
				throw new OWFatalException("OW-1094");	
			}
			
			sApplicationName = wfProcess.getApplicationName();
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the application Name as" + sApplicationName);}
			if(mLog.isDebugEnabled()) {mLog.debug("trying to get the application id from the data base");}
			Application_Store lApplicationStore = new Application_Store();
			lApplicationStore.setConnection(mConn);
			// The application is resolved by name, and the process id below by application id plus
			// process name. Both ids must already exist in the database; this method does not
			// create them.
			iApplicationId = lApplicationStore.getApplicationId(sApplicationName);
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the application Id as" + iApplicationId);}

			iProcessMode = wfProcess.getMode();
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the ProcessMode as " + iProcessMode);}

			if(mLog.isDebugEnabled()) {mLog.debug("Getting the application Id as" + iApplicationId);}
			mProcessStore.setConnection(mConn);
			// iProcessId is set here, before any init call, because init stamps it onto every
			// object written later.
			iProcessId = mProcessStore.getProcessId(iApplicationId,wfProcess.getProcessName());
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the ProcessId as" + iProcessId);}

            // In update mode, finds database tasks that no longer appear as stages in the new
            // definition and retires them. It collects the DB ids of the new stages, then checks
            // each existing task of the process against that set.
            if ("Update".equals(sMode)) {
			   	mTaskStore.setConnection(mConn);
				
                Vector vAllObjects   = wfProcess.getWFObjects();
				Vector vNewTasks     = new Vector();
				Vector vNewTaskIds   = new Vector();
 				iSize          = vAllObjects.size();
				WFObject  wfObject   = null;  
                WFStage   wfStage    = new WFStage();
				String currTask      = "";
				int taskId           = 0;
				int tempTaskId       = 0;
				
				
				// The second argument is passed as the string form of 5. Each element returned is
				// an Object[] whose index 0 is a task id.
				Vector vTasks        = mTaskStore.getAllTasksForProcess(iProcessId,Integer.toString(5));
				Object[] ob          = null;
				

				for( i = 0;i < iSize; i++) {
				  wfObject = (WFObject)(vAllObjects.elementAt(i));
				 
				  // Only "Stage" objects are collected; Start, End, InterProcess and routing nodes
				  // are skipped here.
				  if(wfObject.getName().equals("Stage")) {

					 if(wfObject.getName().equals("Stage")) {
					  currTask =((WFStage)wfObject).toString() ;
					 }

					 vNewTasks.add(currTask);															   
				 
					 wfObject =  init(wfObject);
					 
					 // The mode returned here is discarded. Only the stage's DB id, read next, is
					 // kept, and it is stored as a String so it compares equal to ob[0].toString()
					 // below.
					 mTaskStore.getMode((WFStage) wfObject);
					 
					 tempTaskId=wfObject.getDBId();
					 vNewTaskIds.add(new Integer(tempTaskId).toString());					 
				  }
				}

				
				if(mLog.isDebugEnabled()) {mLog.debug(" vNewTasks " + vNewTasks);}                            
				if(mLog.isDebugEnabled()) {mLog.debug(" vNewTaskIds " + vNewTaskIds);}

				
				for( i = 0;i < vTasks.size(); i++) {
					ob = (Object[]) vTasks.elementAt(i);					  

					if(mLog.isDebugEnabled()) {mLog.debug(" all tasks " + ob[0].toString());}

					
					// Example: if the database holds tasks 11, 12 and 13 and the new stages carry
					// DB ids 11 and 13, only task 12 reaches this branch.
					if (!vNewTaskIds.contains(ob[0].toString())){
						taskId = Integer.parseInt(ob[0].toString());
						
						// A retired task that still has work items aborts the whole save with
						// OW-1062. Tasks handled earlier in this loop may already have had their
						// status and queue routes changed by then.
						if(mTaskStore.isTaskHasWorkItems(iProcessId,taskId,sApplicationName)){
							throw new OWFatalException("OW-1062");
						}
						else {
							// Sets the task status to 0 and deletes its queue routes instead of
							// deleting the task row.
							mTaskStore.updateTaskStatus(iProcessId,taskId,0) ;									
                            mQueueStore.setConnection(mConn);
                            mQueueStore.deleteQueueRouteDetails(iProcessId,taskId);
						}						
					}
				}
            }
            
            String lVersion = (String) pParams.get("Version");
			Locale lLocale = wfProcess.getWFLocale();
			
			// The Version value from pParams and the definition's locale are written to the
			// process row in every mode.
			mProcessStore.updateOWProcess(iProcessId,lVersion,lLocale);
			if(mLog.isDebugEnabled()) {mLog.debug("Locale updated in OW_PROCESS");}
			
			
			// Update mode switches the run to mode 2. It then clears process routes and owners and
			// marks the queues inactive, so the steps below rebuild them from the new definition.
			if ("Update".equals(sMode)) {
				iProcessMode = 2;
				if(mLog.isDebugEnabled()) {mLog.debug("Getting the processId as" + iProcessId);}
				mRuleStore.setConnection(mConn);
				mRuleStore.deleteProcessRouteDetails(iProcessId);
                mProcessStore.deleteProcessOwners(iProcessId);
				mQueueStore.setConnection(mConn);
				mQueueStore.updateQueueInActive(iProcessId);
			}
            
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the processMode as" + iProcessMode);}
			if(mLog.isDebugEnabled()) {mLog.debug("read WFProcess");}

            // The owners map is expected to hold ArrayLists under "UserProcessOwners" and
            // "GroupProcessOwners". Each list is written to two owner tables.
            lUserGroupProcessOwnersMap = wfProcess.getProcessOwners();
            if (lUserGroupProcessOwnersMap != null && 
			!(lUserGroupProcessOwnersMap.isEmpty())) {
				lUserProcessOwners = (ArrayList) lUserGroupProcessOwnersMap.get("UserProcessOwners");
				lGroupProcessOwners = (ArrayList) lUserGroupProcessOwnersMap.get("GroupProcessOwners");
				mProcessStore.insertProcessOwner(lUserProcessOwners,lGroupProcessOwners,iProcessId);
                mProcessStore.insertOWProcessOwner(lUserProcessOwners,lGroupProcessOwners,iProcessId);
				// The maker counts as an owner when their id appears in the user owner list.
				if(lUserProcessOwners.contains(sMakerId)) {
                	lbMakerInObjList = true;
                }       		
            }
			if(mLog.isDebugEnabled()) {mLog.debug("Getting Process Owners size as = "+iSize);}
            // When there is no owners map, or the maker is not in the user list, the maker is
            // inserted as a single owner, so the maker always receives at least this insert.
            if(!lbMakerInObjList) {
            	mProcessStore.insertProcessOwner(sMakerId,iProcessId);
            }

			ArrayList aObjectList = null;


			// Each event is stamped with the process id and the maker/checker values before it is
			// saved in the current mode. An empty list skips the store setup entirely.
			aObjectList = wfProcess.getEventList();
			iSize = aObjectList.size();
			if(mLog.isDebugEnabled()) {mLog.debug("Getting Events size as = "+iSize);}
			if(iSize > 0) {
				if(mLog.isDebugEnabled()) {mLog.debug("inserting Events in BPF_Processor as "+iSize);}
				WFEvent  wfEvent = null;
				Event_Store lEventStore = new Event_Store();
				if(mLog.isDebugEnabled()) {mLog.debug("Getting the connection as"+mConn);}
				lEventStore.setConnection(mConn);
				for(i =0; i < iSize; i ++ ) {
					wfEvent = (WFEvent) aObjectList.get(i);
					wfEvent.setProcessId(iProcessId);
					wfEvent.setMakerDate(dtMakerDate);
					wfEvent.setCheckerDate(dtCheckerDate);
					wfEvent.setMakerId(sMakerId);
					wfEvent.setCheckerId(sCheckerId);
					

					lEventStore.insertModifyWFEvent(wfEvent,iProcessMode);
				}
				if(mLog.isDebugEnabled()) {mLog.debug("inserting Events over");}
			}

			
			aObjectList = null;
			aObjectList = wfProcess.getAttrList();
			iSize = aObjectList.size(); 
			if(mLog.isDebugEnabled()) {mLog.debug("Getting Attributes size as = "+iSize);}
			WFAttribute wfAttribute = null;
			if(iSize > 0) {
				if(mLog.isDebugEnabled()) {mLog.debug("inserting Attributes = " + iSize);}
				// A new Attribute_Store replaces the field, so the attribute inserts and any later
				// attribute lookups use this instance.
				mAttributeStore = new Attribute_Store();
				mAttributeStore.setConnection(mConn);
				for(i = 0; i < iSize; i ++ ) {
					wfAttribute = (WFAttribute) aObjectList.get(i);
					wfAttribute.setProcessId(iProcessId);
					wfAttribute.setMakerDate(dtMakerDate);
					wfAttribute.setCheckerDate(dtCheckerDate);
					wfAttribute.setMakerId(sMakerId);
					wfAttribute.setCheckerId(sCheckerId);
					
					// insertModifyWFAttribute returns the attribute's database id. That id is
					// stored on the object and mapped from the designer id, for example designer
					// id 4 to DB id 230 gives htAttributes {4=230}.
					id = mAttributeStore.insertModifyWFAttribute(wfAttribute,iProcessMode);
					wfAttribute.setDBId(id);
					htAttributes.put(new Integer(wfAttribute.getId()),  new Integer(id));
				}
				if(mLog.isDebugEnabled()) {mLog.debug("inserting Attr over");}
			}
			


			aObjectList = null;

			// The list is known to be non-empty here because of the OW-1094 check. Products are
			// stamped only with maker/checker values, and the process id is passed separately.
			aObjectList = wfProcess.getProductList();
			iSize = aObjectList.size(); 
			if(mLog.isDebugEnabled()) {mLog.debug("inserting Products = " + iSize);}

			if(iSize > 0) {

				mProductStore.setConnection(mConn);

				WFProduct wfProduct = null;
				for(i = 0; i < iSize; i ++ ) {
					wfProduct = (WFProduct) aObjectList.get(i);
					wfProduct.setMakerDate(dtMakerDate);
					wfProduct.setCheckerDate(dtCheckerDate);
					wfProduct.setMakerId(sMakerId);
					wfProduct.setCheckerId(sCheckerId);
					
					
					mProductStore.insertModifyWFProduct(iProcessId,wfProduct,iProcessMode);
						
				}
				if(mLog.isDebugEnabled()) {mLog.debug("inserting Products over");}				
			}


			// Connections are set before the queue and stage passes because they are called
			// without setting them again.
			mTaskStore.setConnection(mConn);
			mQueueStore.setConnection(mConn);
			mRuleStore.setConnection(mConn);


			// Process-level queues are saved with task id 0, an empty stage label and auto flag 0.
			// They fill htQueues first, so stage queues can find parents declared at process
			// level.
			processQueues(wfProcess.getQueueList(), htQueues,0,"",0,iProcessId,wfProcess.getProductList(), iApplicationId,pParams);


			

			if(mLog.isDebugEnabled()) {mLog.debug("going to call wfProcess.getWFObjects()");}
			Vector vObjects = wfProcess.getWFObjects();


			if(mLog.isDebugEnabled()) {mLog.debug("vObjects.size():" + vObjects.size());}	

			iSize = vObjects.size();
			if(iSize > 0) {
				// Writes all Stage, End and InterProcess nodes and returns htTasks, keyed by the
				// designer node id as a String, plus "End" for the archive task.
				htTasks = processWFStage(vObjects,htQueues,htAttributes,wfProcess.getProductList(),iApplicationId,pParams,iProcessId);
			}

			if(mLog.isDebugEnabled()) {mLog.debug("got Task mapping Hashtable");}
			
			if(iSize > 0) {
				// Must run after processWFStage, because it replaces previous-stage and
				// previous-queue designer ids with the database ids recorded in htTasks and
				// htQueues.
				processPrevStageCondns(vObjects, htQueues, htAttributes,wfProcess.getProductList(),iApplicationId,htTasks);
			}

			if(vObjects.size() > 0) {
				if(mLog.isDebugEnabled()) {mLog.debug("Begin process defn");}
				// Routing rules come last, because they need task ids for stages and the DB ids
				// already set on InterProcess objects.
				processWFProcess(vObjects,htTasks,  htQueues, htAttributes);
			}			

		} catch (OWFatalException fe) {
			mLog.fatal("OWFATAL Error in Process_Store:insertWFProcess ");
			throw fe;
		} catch (Exception e) {
			mLog.fatal("Error in Process_Store:insertWFProcess ", e);
			throw new OWFatalException("OW-99999");
		}
	}


	/**
	 * Rewrites queue-rule conditions that refer to a previous stage or queue so that they hold
	 * database ids, then inserts each rule through insertPrevStgRule. Only stages whose mode is 0
	 * or 2 are handled, and outside process mode 2 every stage has mode 0.
	 */
	private void processPrevStageCondns(Vector pObjects, Hashtable pQueues, Hashtable pAttributes, ArrayList pProducts,int pApplicationId,Hashtable pTasks) throws Exception {
		int iEndTask = 0;
		int iSize = pObjects.size();
		WFObject  wfObject = null;
		int iDbId = 0;

		for(int i = 0 ; i < iSize; i ++) {
			wfObject = (WFObject) pObjects.get(i);

			if(wfObject.getName().equals("Stage")) {

				int iMode = 0;
				wfObject =  init(wfObject);
				if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage");}

				((WFStage) wfObject).setAppId(pApplicationId);
				
				// Outside mode 2, iMode stays 0, so every stage is processed.
				if(iProcessMode == 2) {
					iMode = mTaskStore.getMode(wfObject);
				}
				
				if(iMode == 0 || iMode == 2) {
					WFStage wfStg = (WFStage)wfObject;
					ArrayList alQueueRules =  wfStg.getQueueRuleList();
					Object[] objRow = null;
					if(mLog.isDebugEnabled()) {mLog.debug("Total rules:" + alQueueRules.size());}	
					for(int k=0; k < alQueueRules.size(); k++) {
						// Each queue rule row is an Object[] whose index 2 holds the WFRule. A
						// null there means the row has no rule and is skipped.
						objRow = (Object[]) alQueueRules.get(k);
						if(objRow[2] != null) {
							WFRule wfRul = (WFRule)objRow[2];
							ArrayList aWFConditionObjects = wfRul.getWFConditionObjects();
							int iSizeCond = aWFConditionObjects.size();
							for(int iCnt =0 ;iCnt <iSizeCond; iCnt ++ ) {
								WFCondition wfCond = ((WFCondition)aWFConditionObjects.get(iCnt));
								int iLhsType = wfCond.getLHSType();
								String sLhs = wfCond.getLHS();
								// Only conditions whose LHS type is 1 and whose LHS is
								// "PreviousStage" or "PreviousQueue" are changed. All other
								// conditions are kept as they are.
								if(iLhsType == 1 && (sLhs.equals("PreviousStage") || sLhs.equals("PreviousQueue")))
								{
									if(mLog.isDebugEnabled()) {mLog.debug("Found a prev Stage Queue condition");}
									String sBpfId = wfCond.getRHS();
									if(sLhs.equals("PreviousStage")) {
										// The RHS holds a designer id and is replaced by its DB
										// id. For example, RHS "7" with pTasks {"7"=105} becomes
										// "105". An id missing from the map makes get return null,
										// and the resulting exception stops the save.
										iDbId = Integer.parseInt(pTasks.get(sBpfId).toString());
									} else if(sLhs.equals("PreviousQueue")) {
										iDbId = Integer.parseInt(pQueues.get(sBpfId).toString());
									}
									if(mLog.isDebugEnabled()) {mLog.debug("Got DB id as:"+iDbId);}
									wfCond.setRHS(new Integer(iDbId).toString());
									aWFConditionObjects.set(iCnt,wfCond);
								}
								wfRul.setWFConditionObjects(aWFConditionObjects);
							}
							// Every rule found is inserted, whether or not any of its conditions
							// were rewritten.
							mRuleStore.insertPrevStgRule(wfRul);
						}
					}
				}
			}
		}
		if(mLog.isDebugEnabled()) {mLog.debug("Leaving processPrevStageCondns");}
	}


	/**
	 * Saves each Stage, InterProcess and End node as a task row and returns the map from designer
	 * node id to task DB id. For stages in mode 0 or 2 it also saves their queues and queue rules,
	 * and for InterProcess nodes their attribute mappings. It then writes SPT details, maker
	 * stages and task owners for all stages.
	 */
	private Hashtable processWFStage( Vector pObjects, Hashtable pQueues, Hashtable pAttributes, ArrayList pProducts,int pApplicationId, Hashtable pParams, int pProcessId ) throws Exception {

		DatabaseUtility_Store lDatabaseUtility_Store = null;
		String sTaskLabel = null;
		ArrayList lStageList = null;
		try {
			lDatabaseUtility_Store = new DatabaseUtility_Store ();
            lDatabaseUtility_Store.setConnection(mConn);
			// The archive stage label comes from the APPLICATION/ARCHIVESTAGE setup value, and
			// "ArchiveStage" is used when that value is missing or blank. Coded failures stop the
			// save; other exceptions are only logged, and the label is left as it was.
			sTaskLabel = lDatabaseUtility_Store.getSetupValue("APPLICATION", "ARCHIVESTAGE");
			if(sTaskLabel == null || (sTaskLabel != null && sTaskLabel.trim().length()==0) ) {
			    sTaskLabel = "ArchiveStage";
			}
			if(mLog.isDebugEnabled()) {mLog.debug(" sTaskLabel "+sTaskLabel);}
      	}catch(OWFatalException owfe) {
      	     throw owfe;	
      	}
        catch(Exception e) {
        	mLog.fatal("Caught a fatal error",e);	
      	}
		

		WFObject wfObject = null;
		int iTaskId = 0;
		int iNodeId = 0;
		int iEndTask = 0;
		Hashtable htTasks = new Hashtable();
		int iSize = pObjects.size();
        // This one WFStage object is used to write the task row for each InterProcess node and for
        // the End node. Its fields are overwritten on each use.
        WFStage wfStage = new WFStage();

		for(int i = 0 ; i < iSize; i ++) {
			wfObject = (WFObject) pObjects.get(i);
			
			if(wfObject.getName().equals("Stage") || wfObject.getName().equals("End") || wfObject.getName().equals("InterProcess")) {
				if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage or End or InterProcess ok");}

				int iMode = 0;
				// init stamps the current process id and maker/checker values before the object is
				// saved or its process id is read.
				wfObject =  init(wfObject);
				
				if(wfObject.getName().equals("Stage")) {
						lStageList = new ArrayList();
						if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage====>"+((WFStage) wfObject).toString());}
						((WFStage) wfObject).setAppId(pApplicationId);
						
						
						// In mode 2, getMode decides per stage whether its queues and rules are
						// rewritten. Only modes 0 and 2 lead to that below.
						if(iProcessMode == 2) {
							iMode = mTaskStore.getMode(wfObject);
						}
					
						iNodeId = wfObject.getId();
						if(mLog.isDebugEnabled()) {mLog.debug("wfObject.getProcessId()");}
						// Returns the task DB id. It is stored on the stage, because processQueues
						// receives it through getDBId and later helpers read it the same way.
						iTaskId = mTaskStore.insertModifyWFStage((WFStage)wfObject,iProcessMode,iMode);
						wfObject.setDBId(iTaskId);
						if(((WFStage)wfObject).getSPTValue() > 0) {
							lStageList.add(wfObject);
						}
						
						// Keys are String forms of designer ids, for example node 3 saved as task
						// 88 gives {"3"=88}. processWFProcess, processDestObject, processWFSplit
						// and processWFJoin all look stages up this way.
						htTasks.put(String.valueOf(iNodeId),new Integer(iTaskId));

						if(iMode == 0 || iMode == 2) {
                          if(iMode == 2){
                             // An existing stage in mode 2 has its queue routes deleted before its
                             // queues and rules are written again.
                             mQueueStore.deleteQueueRouteDetails(pProcessId,iTaskId);
                          }
						  // Stage queues are passed in sorted order, together with the stage DB
						  // id, label and type. processQueues resolves each parent from pQueues,
						  // which already holds the process-level queues.
						  processQueues(((WFStage) wfObject).getSortedQueues(), pQueues, ((WFStage)wfObject).getDBId(), ((WFStage) wfObject).getLabel(),((WFStage)wfObject).getType(),wfObject.getProcessId(),pProducts,pApplicationId,pParams);
						  processQueueRules((WFStage)wfObject, pQueues, pAttributes);
						}

						if(mLog.isDebugEnabled()) {mLog.debug("Node:Task => " + iNodeId +":"+iTaskId);}
					
				}
				else if(wfObject.getName().equals("InterProcess")) {


					String sInterProcessName = ((WFInterProcess)(Object)wfObject).getProcessName();
					if(mLog.isDebugEnabled()) {mLog.debug("Getting the application id as  " + pApplicationId);}
					if(mLog.isDebugEnabled()) {mLog.debug("Getting the InterProcessName as:: " +sInterProcessName);}


					mProcessStore.setConnection(mConn);
					// The target process is looked up by name in the same application. Its id
					// becomes the serial id, and the task name is then resolved inside that
					// process.
					int iInterProcessId = mProcessStore.getProcessId(pApplicationId,sInterProcessName);
						
					if(mLog.isDebugEnabled()) {mLog.debug("Getting the InterProcessId as::" + iInterProcessId);}

					((WFInterProcess)(Object)wfObject).setProcessSerialId(iInterProcessId);

					String sInterProcessTaskName = ((WFInterProcess)(Object)wfObject).getProcessTaskName();
					if(mLog.isDebugEnabled()) {mLog.debug("Getting the interProcessTaskName  as::" + sInterProcessTaskName);}



					

					int iInterProcessTaskId = mTaskStore.getStageId(iInterProcessId,sInterProcessTaskName);


					if(mLog.isDebugEnabled()) {mLog.debug("Getting the interProcessTaskId  as::" + iInterProcessTaskId);}
					((WFInterProcess)(Object)wfObject).setProcessTaskId(iInterProcessTaskId);

					if(mLog.isDebugEnabled()) {mLog.debug("Got an interProcess ");}
					
					// The InterProcess is saved as a task labelled "INTERPROCESS" with type 4 and
					// the node's designer id. init gives it the current process id.
					wfStage.setAppId(pApplicationId);
					wfStage.setLabel("INTERPROCESS");
					wfStage.setType(4);
					wfStage.setId(wfObject.getId());
					wfStage = (WFStage) init(wfStage);


					if(iProcessMode == 2) {
				 			// The mode lookup uses the InterProcess object itself, not the wfStage
				 			// it is saved through.
				 			iMode = mTaskStore.getMode(wfObject);
						}

					int iDBId  =  mTaskStore.insertModifyWFStage(wfStage,iProcessMode,iMode);
					if(mLog.isDebugEnabled()) {mLog.debug("Getting DBid as "+iDBId);}

					((WFInterProcess)(Object) wfObject).setDBId(iDBId);
					((WFInterProcess)(Object) wfObject).setProcessId(wfStage.getProcessId());


					if(mLog.isDebugEnabled()) {mLog.debug("Checking whether set or not ");}
					
					if(iMode == 0 || iMode == 2) {
						if(iMode == 2) {
							// In mode 2, the old mapping rows for this process and task are
							// deleted before both mapping kinds are inserted again.
							deleteAttrsMapping(wfStage.getProcessId(),iDBId);
						}
						insertAttrsMapping((WFInterProcess)(Object) wfObject);
						insertProductAttrsMapping((WFInterProcess)(Object) wfObject);
					}

				} else  {
					if(mLog.isDebugEnabled()) {mLog.debug("got End");}
					// Only the first End node creates the archive task. Any later End node is
					// skipped, and all of them route to the one task stored under the "End" key.
					if(iEndTask == 0) {
						if(mLog.isDebugEnabled()) {mLog.debug("End Task 1st time ");}

						wfStage.setLabel(sTaskLabel);
						wfStage.setType(5);
						// The End node's existing DB id is carried onto wfStage, so a task row
						// already saved for it can be found in modify mode.
						wfStage.setDBId(wfObject.getDBId());
						wfStage.setId(wfObject.getId());
						wfStage.setAppId(pApplicationId);

						wfStage = (WFStage)init(wfStage);

						if(iProcessMode == 2) {
                            iMode = mTaskStore.getMode(wfObject);
						}

                        if(mLog.isDebugEnabled()) {mLog.debug("wfObject.getProcessId()");}
						
						iEndTask  =  mTaskStore.insertModifyWFStage(wfStage,iProcessMode,iMode);
						wfObject.setDBId(iEndTask);
						// The literal key "End" is how processDestObject and processWFJoin find
						// the archive task, whatever the End node's designer id is.
						htTasks.put("End", new Integer(iEndTask));

						if(mLog.isDebugEnabled()) {mLog.debug("End Node:Task => " + iNodeId +":"+iEndTask);}

 						// Adds a queue at the archive task for each item type of the process that
 						// has no queue there yet.
 						addQueuesArchiveStage(wfObject.getDBId(),sTaskLabel);

					}
				}
			}
		}
		// Runs only after the loop, because these helpers read the DB ids just set on the stage
		// objects.
		insertSPTDetails(pObjects);
		insertMakerStage(pObjects, pParams);
		
		insertModifyTaskOwner(pObjects,pParams);
		
		return htTasks;
	}



	/**
	 * Writes the routing that leaves each Stage, Start and InterProcess node. Start uses source
	 * task id 0. Only the first outgoing line of each node is followed, through processDestObject
	 * with the shared null rule. htJoins is shared across all nodes, so a join reached from
	 * several sources is written once.
	 */
	private void processWFProcess(Vector pObjects, Hashtable pTasks, Hashtable pQueues, Hashtable pAttributes) throws Exception {
		Hashtable htJoins = new Hashtable();

		if(mLog.isDebugEnabled()) {mLog.debug("Entered processWFProcess");}

		int iSize = pObjects.size();
		if(mLog.isDebugEnabled()) {mLog.debug("Got WFObjects "+iSize);}
		
		WFObject wfObject = null;
		WFObject wfDestObj = null;
		WFLine  wfLine = null;
		Vector  vLines = null;
		int iLines = 0;
		int iTaskId = 0;
		int i=0;
		for( i = 0; i < iSize; i++ ) {
		  wfObject = (WFObject)pObjects.get(i);

		  String sName = wfObject.getName();
		  if(sName.equals("Stage") || sName.equals("Start") ||
		  sName.equals("InterProcess")) {
			if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage or Start or InterProcess ok");}
		 
			if(sName.equals("Stage")) {
			    if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage");}
			    // Stage task ids come from the map built in processWFStage, while InterProcess
			    // nodes already carry theirs as their DB id.
			    iTaskId = Integer.parseInt(pTasks.get(String.valueOf(wfObject.getId())).toString());
			    if(mLog.isDebugEnabled()) {mLog.debug(" StageId = "+iTaskId);}
			}
			else if(sName.equals("InterProcess")) {
			    if(mLog.isDebugEnabled()) {mLog.debug(" Got An InterProcess ok");}
			    iTaskId = wfObject.getDBId();
				if(mLog.isDebugEnabled()) {mLog.debug(" InterProcess Id = "+iTaskId);}
			}
			else {
				iTaskId = 0;
			}

		
		vLines = null; 
		vLines = wfObject.getOutgoingLines();
		iLines = vLines.size();
		if(iLines > 0) {
			if(mLog.isDebugEnabled()) {mLog.debug("Lines = " + iLines);}

				// Only element 0 is followed. Branching is represented by Split or Rule objects
				// placed after the node, not by extra lines on it.
				wfLine = (WFLine)wfObject.getOutgoingLines().get(0);
				wfDestObj = wfLine.getDestObject();
				
				
				// getNullRule resets the shared rule's sequence number to 1, so each direct route
				// starts at sequence 1.
				processDestObject(wfDestObj,getNullRule(),iTaskId,pTasks,pQueues,htJoins);

				if(mLog.isDebugEnabled()) {mLog.debug("Processed ");}
			}
		}
	  }
	if(mLog.isDebugEnabled()) {mLog.debug("Leaving processWFProcess");}
	return ;
	}
			
	
	/**
	 * Creates the shared empty rule on first use and stamps it through init. Every call resets its
	 * sequence number to 1, so a caller that changes the sequence must do so after calling.
	 */
	private WFRule getNullRule() {
		if(mLog.isDebugEnabled()) {
			mLog.debug("Entering getNullRule ");
		}
		if(wfNullRule == null) {
			
			wfNullRule = new WFRule();
			wfNullRule = (WFRule)init(wfNullRule);
		}
		wfNullRule.setSeqNo(1);
		if(mLog.isDebugEnabled()) {
			mLog.debug("Leaving getNullRule ");
		}
		return wfNullRule;
	}


	/**
	 * Copies the current run's process id and maker/checker values onto the object and returns the
	 * same object. No copy is made.
	 */
	private WFObject init(WFObject pWFObject) {
		if(mLog.isDebugEnabled()) {mLog.debug("Entering init");}
		if(mLog.isDebugEnabled()) {
			mLog.debug(
			"Process Id being======>>>" + iProcessId);}
		pWFObject.setProcessId(iProcessId);
		pWFObject.setMakerId(sMakerId);
		pWFObject.setMakerDate(dtMakerDate);
		pWFObject.setCheckerId(sCheckerId);
		pWFObject.setCheckerDate(dtCheckerDate);
		if(mLog.isDebugEnabled()) {mLog.debug("Leaving init");}
		return  pWFObject;
	}


	/**
	 * Writes the route from task pTaskId to whatever pWFObject is, according to its name. Stage,
	 * End, Split and InterProcess destinations produce a rule row through insertModifyWFRule. Join
	 * destinations are handed to processWFJoin, and the rule passed in is not used. Rule
	 * destinations recurse into processWFRule, and Connector destinations are followed to their
	 * target with the same rule. Names that match none of these write nothing.
	 */
	private void processDestObject(WFObject pWFObject, WFRule pWFRule, int  pTaskId, Hashtable pTasks, Hashtable pQueues, Hashtable pJoins) throws Exception {
		int iTaskId = 0;
		ArrayList lTaskList = new ArrayList();
		Hashtable htProcessIds = null;

		if(mLog.isDebugEnabled()) {mLog.debug("Entering DestObject");}
	
		String sName = pWFObject.getName();	
		if(sName.equals("Stage"))
		{
			if(mLog.isDebugEnabled()) {mLog.debug("DestObject Stage ");}
			// The destination stage is found by its designer id in pTasks, and the route lists
			// that single task.
			iTaskId = Integer.parseInt(pTasks.get(String.valueOf(pWFObject.getId())).toString());
			if(mLog.isDebugEnabled()) {mLog.debug("Stageid "+iTaskId);}
			lTaskList.add(new Integer(iTaskId));

			mRuleStore.insertModifyWFRule(pWFRule, pTaskId, lTaskList, pTasks, pQueues, htProcessIds,iProcessMode);
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving DestObject Stage ");}
			return;
		}
		else if(sName.equals("End")) {
			if(mLog.isDebugEnabled()) {mLog.debug("DestObject End ");}
			iTaskId =  Integer.parseInt(pTasks.get("End").toString());
			if(mLog.isDebugEnabled()) {mLog.debug("Endid "+iTaskId);}
			lTaskList.add(new Integer(iTaskId));

			mRuleStore.insertModifyWFRule(pWFRule, pTaskId, lTaskList, pTasks, pQueues, htProcessIds,iProcessMode);
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving DestObject End ");}
			return;
		}
		else if(sName.equals("Join And") || sName.equals("Join Or")) {
			if(mLog.isDebugEnabled()) {mLog.debug("DestObject Join ");}
			// The join is stamped with the current process id before processWFJoin writes it; the
			// incoming rule is not passed on.
			pWFObject = init(pWFObject);
			processWFJoin(pWFObject,pTasks,pJoins );
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving DestObject Join ");}
			return;
		}
		else if(sName.equals("Split")){

			if(mLog.isDebugEnabled()) {mLog.debug("DestObject Split ");}
			htProcessIds = new Hashtable();
			// A split lists all its target tasks in one rule row. htProcessIds receives entries
			// only for targets that are InterProcess nodes.
			lTaskList = processWFSplit((WFSplit)(Object) pWFObject,pTasks, htProcessIds);
			if(mLog.isDebugEnabled()) {mLog.debug("Hashtable of processids being "+htProcessIds);}

			mRuleStore.insertModifyWFRule(pWFRule, pTaskId, lTaskList, pTasks, pQueues, htProcessIds,iProcessMode);
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving DestObject Split ");}
			return;
		}
		else if(sName.equals("Rule")) {
			if(mLog.isDebugEnabled()) {mLog.debug("DestObject Rule ");}
			// A Rule destination starts its own sequence at 1. processWFRule then increments it
			// for each condition set and for the false branch.
			processWFRule((WFRule)pWFObject,1,pTaskId,pTasks,  pQueues,  pJoins );
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving DestObject Rule ");}
			return;
		}
		else if(sName.equals("InterProcess")) {
			if(mLog.isDebugEnabled()) {mLog.debug("DestObject InterProcess ");}
			htProcessIds = new Hashtable();
			iTaskId = pWFObject.getDBId();
			if(mLog.isDebugEnabled()) {mLog.debug("Getting taskid corresponding to processWFInterProcess as "+iTaskId);}

			Integer taskIdObj = new Integer(iTaskId);
			lTaskList.add(taskIdObj);

			int iProcessTaskId = ((WFInterProcess)(Object)pWFObject).getProcessTaskId();
			if(mLog.isDebugEnabled()) {mLog.debug("iProcessTaskId "+iProcessTaskId);}

			// Maps the InterProcess task DB id to {target process id, target task id} so the rule
			// store can record the hand-off into the other process.
			Integer[] objArr ={new Integer(((WFInterProcess)(Object)pWFObject).getProcessSerialId()),new Integer(iProcessTaskId)};
			htProcessIds.put( taskIdObj,objArr);

			mRuleStore.insertModifyWFRule(pWFRule, pTaskId, lTaskList, pTasks, pQueues,htProcessIds, iProcessMode);
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving DestObject InterProcess");}
		}
		else if(sName.equals("Connector")) {
			// A connector is transparent: the same rule and source task are applied to the object
			// it points at.
			processDestObject(((WFConnector)(Object)pWFObject).getDestinationObject(),pWFRule,pTaskId,pTasks,pQueues,pJoins);
		}
	}


	/**
	 * Writes a decision rule that starts at pTaskId. Up to two outgoing lines are split into a
	 * true target and a false target by getRuleSatisfied. Any other line count returns without
	 * writing anything. Each condition set, which is OR-ed with the others, is written as its own
	 * rule row toward the true target with consecutive sequence numbers. The false target then
	 * gets the next number, either through a chained Rule or through the null rule.
	 */
	private void processWFRule(WFRule pWFRule, int pSeqNo, int pTaskId, Hashtable pTasks, Hashtable pQueues,Hashtable pJoins) throws Exception {
		ArrayList aWFConditions = new ArrayList();
		int iSize =  0;
		WFObject wfObjectT = null;
		WFObject wfObjectF = null;
		int iSeqNo = pSeqNo;
		if(mLog.isDebugEnabled()) {mLog.debug("Entering processWFRule");}

		WFRule wfRule = (WFRule)init(pWFRule);
		if(mLog.isDebugEnabled()) {mLog.debug("SeqNo = "+iSeqNo);}
		wfRule.setSeqNo(iSeqNo);
		WFLine wfLine = null;

		Vector vLines = pWFRule.getOutgoingLines();

		iSize = vLines.size();
		if(mLog.isDebugEnabled()) {mLog.debug("Lines = " + iSize);}
		// Line order does not matter: whichever of the two lines reports getRuleSatisfied true
		// becomes the true branch.
		if(iSize == 2) {

			wfLine = (WFLine)vLines.get(0);
				
			if(wfLine.getRuleSatisfied()) {
				wfObjectT = wfLine.getDestObject();
				wfLine = (WFLine)vLines.get(1);
				wfObjectF = wfLine.getDestObject();
			} else {
				wfObjectF = wfLine.getDestObject();
				wfLine = (WFLine)vLines.get(1);
				wfObjectT = wfLine.getDestObject();
			}
		} else if(iSize == 1) {

			wfLine = (WFLine)vLines.get(0);
				
			if(wfLine.getRuleSatisfied()) {
				wfObjectT = wfLine.getDestObject();
			} else {
				wfObjectF = wfLine.getDestObject();
			}
		} else {
			return;
		}
		if(wfObjectT != null) {
			ArrayList aWFConditionSet = wfRule.getWFConditionSet();
			if(mLog.isDebugEnabled()) {mLog.debug("aWFConditionSet.size():" + aWFConditionSet.size());}
			
			if(iProcessMode == 2) {
				// In mode 2, the rule's old OR rows are removed first, so the loop below writes
				// them fresh.
				mRuleStore.deleteOrRules(wfRule);
				if(mLog.isDebugEnabled()) {mLog.debug("After Delete from ORRules");}
			}	
	
			if(aWFConditionSet.size() > 0) {
				for(int j=0;j < aWFConditionSet.size(); j ++) {
					// Example: starting at sequence 1 with two condition sets, the true target
					// gets rows with sequence 1 and 2, and the false branch is written with
					// sequence 3.
					wfRule.setWFConditionObjects((ArrayList)aWFConditionSet.get(j));
					processDestObject(wfObjectT,wfRule,pTaskId,pTasks,pQueues,pJoins);
					// Clearing the DB id makes the next write insert a new row instead of
					// modifying the one just written.
					wfRule.setDBId(0);
					iSeqNo = iSeqNo + 1;
					if(mLog.isDebugEnabled()) {mLog.debug("seqNo "+iSeqNo);}
					wfRule.setSeqNo(iSeqNo);
				}
			} else {
				processDestObject(wfObjectT,wfRule,pTaskId,pTasks,pQueues,pJoins);
				wfRule.setDBId(0);
				iSeqNo = iSeqNo + 1;
				if(mLog.isDebugEnabled()) {mLog.debug("seqNo "+iSeqNo);}
				wfRule.setSeqNo(iSeqNo);
			}
		}
		
		if(wfObjectF != null) {
			if(wfObjectF.getName().equals("Rule")) {
				if(mLog.isDebugEnabled()) {mLog.debug("Object Rule");}
               
				// A chained Rule on the false line continues the same sequence, so every
				// alternative out of the source task has its own number.
				processWFRule((WFRule)wfObjectF,iSeqNo,pTaskId,pTasks,  pQueues,  pJoins );
			} else {
				if(mLog.isDebugEnabled()) {mLog.debug("Object Not Rule");}
				// The shared null rule is set to the current sequence after getNullRule has reset
				// it to 1.
				WFRule wfRule1 = getNullRule();
				wfRule1.setSeqNo(iSeqNo);
				processDestObject(wfObjectF,wfRule1,pTaskId,pTasks,  pQueues,  pJoins);
			}
		}
		if(mLog.isDebugEnabled()) {mLog.debug("Leaving processWFRule");}
		return;
	}


	/**
	 * Collects the task id of each split target, in line order. Stage targets are resolved through
	 * pTasks. InterProcess targets use their DB id and also add {target process id, target task
	 * id} to pProcessIds under that id.
	 */
	private ArrayList processWFSplit( WFSplit pWFSplit,Hashtable pTasks, Hashtable pProcessIds ) throws Exception {
		ArrayList lTaskList = new ArrayList();
		int iTaskId = 0;
		if(mLog.isDebugEnabled()) {mLog.debug("Entering Split");}

		Vector vLines = pWFSplit.getOutgoingLines();
		int iSize = vLines.size();
		if(mLog.isDebugEnabled()) {mLog.debug("Lines = " + iSize);}

		WFLine wfLine = null;
		for(int i =0; i < iSize; i ++ ) {
			wfLine = (WFLine)vLines.get(i);
			WFStage wfStage;
			if(wfLine.getDestObject() instanceof WFStage) {
				wfStage = (WFStage)wfLine.getDestObject();
				iTaskId = Integer.parseInt(pTasks.get(String.valueOf(wfStage.getId())).toString());
			}
			else if((Object)wfLine.getDestObject() instanceof WFInterProcess) {
				iTaskId = ((WFInterProcess)(Object)wfLine.getDestObject()).getDBId();
				
				if(mLog.isDebugEnabled()) {mLog.debug("Task id being of that interProcess as"+iTaskId);}

				int iProcessSerialId = ((WFInterProcess)(Object)wfLine.getDestObject()).getProcessSerialId();
				int iProcessTaskId = ((WFInterProcess)(Object)wfLine.getDestObject()).getProcessTaskId();
				
				Integer[] objArr = {new Integer(iProcessSerialId),new Integer(iProcessTaskId)};
				pProcessIds.put(new Integer(iTaskId),objArr);
			}
			if(mLog.isDebugEnabled()) {mLog.debug("Taskid "+iTaskId);}
			lTaskList.add(new Integer(iTaskId));
		}
		return lTaskList;
	}


	/**
	 * Writes one join row linking all source tasks of the join to its single target task, at most
	 * once per join. The pJoins map records joins already written under the prefix plus the
	 * designer id, for example "JO12" mapped to "1".
	 */
	private void processWFJoin( WFObject pWFObject,Hashtable pTasks, Hashtable pJoins) throws Exception {

		ArrayList lTaskList = new ArrayList();
		int iTaskId = 0;
		String sPrefix = "";
		String sProcessed = "";
		if(mLog.isDebugEnabled()) {mLog.debug("Entering Join");}


		mRuleStore.setConnection(mConn);

		if(pWFObject.getName().equals("Join And")) {
			sPrefix = "JO";
		}
		else {
			sPrefix = "JO";
		}
		if(mLog.isDebugEnabled()) {mLog.debug("Prefix = "+sPrefix);}
		// When the key is missing, get returns null and toString throws. The catch treats that as
		// "not yet processed" and leaves sProcessed empty.
		try {
			sProcessed = pJoins.get(sPrefix+pWFObject.getId()).toString();
		}
		catch(Exception e) {
			if(mLog.isDebugEnabled()) {mLog.debug("Join not processed");}
		}

		if(sProcessed.equals("1")) {
			return;
		}

		Vector vLines = pWFObject.getIncomingLines();
		int iSize = vLines.size();
		if(iSize == 0) {
			if(mLog.isDebugEnabled()) {mLog.debug("No Incoming lines. LEaving WFJoin");}
			return;
		}
		if(mLog.isDebugEnabled()) {mLog.debug("Incoming Lines =" + iSize);}

		WFLine wfLine = null;
		WFObject wfTempObject = null;
		WFStage wfStage;
		Hashtable htProcessIds = null;
		for(int i=0 ; i < iSize; i ++) {
			wfLine = (WFLine)vLines.get(i);
			wfTempObject = wfLine.getSourceObject();
			// Stage sources are resolved through pTasks. InterProcess sources use their DB id and
			// are also recorded in htProcessIds, which stays null when there are none.
			if(wfTempObject instanceof WFStage) {
				
				if(mLog.isDebugEnabled()) {mLog.debug("Source Object encountered with join is Stage ok");}
				wfStage = (WFStage)wfTempObject;
				iTaskId = Integer.parseInt(pTasks.get(String.valueOf(wfStage.getId())).toString());
				if(mLog.isDebugEnabled()) {mLog.debug("Taskid - "+iTaskId);}
			} else if((Object)wfTempObject instanceof WFInterProcess) {
				if(mLog.isDebugEnabled()) {mLog.debug("Source Object encountered with join is Inter Process ok");}
				iTaskId = wfTempObject.getDBId();
				if(mLog.isDebugEnabled()) {mLog.debug("Database id being of this interprocess as "+iTaskId);}
				if(htProcessIds==null) {
					htProcessIds = new Hashtable();
				}
				int iProcessSerialId = ((WFInterProcess)(Object)wfTempObject).getProcessSerialId();
				int iProcessStageId =  ((WFInterProcess)(Object)wfTempObject).getProcessTaskId();

				Integer[] objArr = {new Integer(iProcessSerialId), new Integer(iProcessStageId)};

				if(mLog.isDebugEnabled()) {mLog.debug("Getting the iTaskId being "+iTaskId);}
				htProcessIds.put(new Integer(iTaskId),objArr);
			}
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the iTaskId being "+ iTaskId);}
			lTaskList.add(new Integer(iTaskId));
		}

		vLines = pWFObject.getOutgoingLines();
		iSize = vLines.size();
		if(mLog.isDebugEnabled()) {mLog.debug("Outgoing Lines = " + iSize);}

		if(iSize > 0) {
			// Only the first outgoing line is used. Its destination is resolved as a Stage, the
			// "End" archive task or an InterProcess DB id.
			wfLine = (WFLine)vLines.get(0);
			WFObject wfObject = wfLine.getDestObject();

			if(wfObject.getName().equals("Stage")) {
				iTaskId = Integer.parseInt(pTasks.get(String.valueOf(wfObject.getId())).toString());
			}
			else if(wfObject.getName().equals("End")) {
				iTaskId = Integer.parseInt(pTasks.get("End").toString());
			}
			else if(wfObject.getName().equals("InterProcess")) {
				iTaskId = wfObject.getDBId();
			}



		// Each join that feeds the target is given a 1-based row number matching its position
		// among the target's incoming lines. For example, a target whose second incoming line
		// comes from a join gives that join row number 2.
		Vector vIncomingLines = wfObject.getIncomingLines();
		int iIncomLinesSize = vIncomingLines.size();
		for(int j = 0; j < iIncomLinesSize;j++ ) {
			WFObject wfObjectL = ((WFLine)vIncomingLines.get(j)).getSourceObject();
			if((Object)wfObjectL instanceof WFJoinAnd){
				((WFJoinAnd)(Object)wfObjectL).setRowSeqNo(j+1);
				
			}
			else if((Object)wfObjectL instanceof WFJoinOr) {
				((WFJoinOr)(Object)wfObjectL).setRowSeqNo(j+1);
			}
		}
			if(mLog.isDebugEnabled()) {mLog.debug("Taskid = "+iTaskId);}


			if(mLog.isDebugEnabled()) {mLog.debug("Inserting Rule");}
			// The join is marked processed only after it is written, and only when it has an
			// outgoing line. A join with no outgoing line is checked again each time it is
			// reached.
			mRuleStore.insertWFJoinNode(pWFObject,iTaskId,lTaskList,pTasks,htProcessIds);
			pJoins.put(sPrefix+pWFObject.getId(),"1");
			if(mLog.isDebugEnabled()) {mLog.debug("Leaving Rule");}
		} else {
			if(mLog.isDebugEnabled()) {mLog.debug("No outgoing lines.Leaving Join");}
		}
		return;
	}


	/**
	 * Fills the given process with its tasks and attributes from the database, using the process
	 * id already set on it. This also overwrites the iProcessId field. Coded failures are reported
	 * as OW-99999.
	 */
	public final WFProcess getProcessDetails(WFProcess pProcess) throws OWFatalException {
		try {

			iProcessId = pProcess.getId();

			mTaskStore.setConnection(mConn);

			mAttributeStore.setConnection(mConn);

			pProcess.setWFObjects(mTaskStore.getProcessTasks(iProcessId));
			pProcess.setAttrList(mAttributeStore.getProcessAttributes(iProcessId));

		} catch(OWFatalException ofe) {
			mLog.fatal("Error in Process_Store:getProcessDetails" + ofe);
			throw new OWFatalException("OW-99999");
		}

		return pProcess;
	}

	/**
	 * Lists processes of the application whose state is 0. Each result is a new WFProcess with
	 * only its id and label set, and an empty list is returned when none match.
	 */
	public final ArrayList getAppProcesses(int pApplicationId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		ArrayList aSubProcesses = new ArrayList();
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("entering into the BPM:getAppProcesses()" + pApplicationId);}
		
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(" select processid,processlabel");	
			lSqlQuery.append(" from "+mWFSchema+"ow_process ");
			lSqlQuery.append(" where state=0");
			lSqlQuery.append(" and applicationid=?");
			if(mLog.isDebugEnabled()) {mLog.debug("Query Formed  to fetch all the SubProcesses as");}
			if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery.toString());}
			
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());	
			lPreparedStatement.setInt(1,pApplicationId);
			lResultSet = lPreparedStatement.executeQuery();

			if(mLog.isDebugEnabled()) {mLog.debug("Before Retrieving the result set");}	
			
			while(lResultSet.next())
			{
				WFProcess wfProcess =WFProcess.getNewInstance();	
				wfProcess.setId(lResultSet.getInt("PROCESSID"));
				wfProcess.setProcessName(lResultSet.getString("PROCESSLABEL"));
				aSubProcesses.add(wfProcess);
			}
			if(mLog.isDebugEnabled()) {mLog.debug("After Retrieved the Result Set ok");}
			if(mLog.isDebugEnabled()) {mLog.debug("Size of Retrieved Object is "+ aSubProcesses.size());}
		}
		catch (Exception e) {
			mLog.fatal("Error in Process_Store:getAppProcesses", e);
			throw new OWFatalException("OW-99999");
		} 
		finally {
			try { if (lResultSet != null) lResultSet.close(); }	catch (Exception e) { mLog.fatal("Process_Store:getAppProcesses ERROR while closing the ResultSet", e); }
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Process_Store:getAppProcesses  ERROR while closing the Statement ", e); }
		}
		return aSubProcesses;
	}

	/**
	 * Groups product-level attributes by process label plus item type id. The query keeps only
	 * attributes with no process and no task, linked to item types of active processes in the
	 * application.
	 */
	public final HashMap getProductAttributes(int pApplicationId) throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		HashMap procProdMap = new HashMap();
		
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("entering into the BPM:getProductAttributes()" + pApplicationId);}
		
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append(" select a.processid, c.processlabel, a.itemtypeid, b.attributeid, b.attributename, b.fieldtype ");
			lSqlQuery.append(" from "+mWFSchema+"ow_process_asso_item a, "+mWFSchema+"ow_attribute b , "+mWFSchema+"ow_process c ");	
			lSqlQuery.append(" where b.processid is null "); 
			lSqlQuery.append(" and b.taskid is null ");  
			lSqlQuery.append(" and a.itemtypeid = b.itemtypeid ");
			lSqlQuery.append(" and a.processid = c.processid ");
			lSqlQuery.append(" and c.state = 0 ");
			lSqlQuery.append(" and c.applicationid=? ");

			lSqlQuery.append(" order by a.processid, a.itemtypeid ");			
			
			if(mLog.isDebugEnabled()) {mLog.debug("Query Formed  to fetch all the getProductAttributes as");}
			if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery.toString());}
			
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());	
			lPreparedStatement.setInt(1,pApplicationId);
			lResultSet = lPreparedStatement.executeQuery();

			if(mLog.isDebugEnabled()) {mLog.debug("Before Retrieving the result set");}	
			
			WFAttribute wfAttribute = null;
			while(lResultSet.next())
			{
			
				String processLabel  = lResultSet.getString(2);
				int productId = lResultSet.getInt(3);
				// The key is the label and the id joined with no separator. For example, process
				// label "Loan" and item type 3 give "Loan3", and each key maps to a list of
				// WFAttribute holding the DB id, name and field type.
				String key = processLabel + productId;
				
				if(procProdMap.containsKey(key) == false)
					procProdMap.put(key,new ArrayList());
			
				wfAttribute = new WFAttribute();
				wfAttribute.setDBId(lResultSet.getInt(4));
				wfAttribute.setName(lResultSet.getString(5));
				wfAttribute.setType(lResultSet.getInt(6));
				((ArrayList)procProdMap.get(key)).add(wfAttribute);
			}
			if(mLog.isDebugEnabled()) {mLog.debug("After Retrieved the Result Set ok");}
		}
		catch (Exception e) {
			mLog.fatal("Error in Process_Store:getProductAttributes", e);
			throw new OWFatalException("OW-99999");
		} 
		finally {
			try { if (lResultSet != null) lResultSet.close(); }	catch (Exception e) { mLog.fatal("Process_Store:getProductAttributes ERROR while closing the ResultSet", e); }
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Process_Store:getProductAttributes  ERROR while closing the Statement ", e); }
		}
		
		return procProdMap;
	}


	/**
	 * Deletes the interprocess attribute rows whose ProcessFromId column equals the first argument
	 * and whose TaskId equals the second. processWFStage passes the current process id and the
	 * InterProcess task DB id, which are the values the two insert methods write into those
	 * columns.
	 */
	private void deleteAttrsMapping(int pProcessToId,int pTaskToId )throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		try
		{
			if(mLog.isDebugEnabled()) {mLog.debug("Entering into the deleteAttrsMapping ");}
			String lSqlQuery = " delete from "+mWFSchema+"ow_interprocess_attribute where ProcessFromId =? and TaskId=? ";
			if(mLog.isDebugEnabled()) {mLog.debug("Query Formed  to delete all the attributes mapping as");}
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the pProcessToId as" + pProcessToId);}
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the pTaskToId as" + pTaskToId);}
			if(mLog.isDebugEnabled()) {mLog.debug("Query Formed  to delete all the attributes mapping as");}
			if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery);}
			
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery);	
			lPreparedStatement.setInt(1,pProcessToId);
			lPreparedStatement.setInt(2,pTaskToId);
			int iRet = lPreparedStatement.executeUpdate();
			if(mLog.isDebugEnabled()) {mLog.debug("No of rows updated being " + iRet);}
		}
		
		catch (Exception e) {
			mLog.fatal("Error in BPM_Processor:deleteAttrsMapping", e);
			throw new OWFatalException("OW-99999");
		} 
		finally {
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("BPM_Processor:deleteAttrsMapping  ERROR while closing the Statement ", e); }
		}
	}


	/**
	 * Writes one interprocess attribute row per mapping entry, batched, when the target process
	 * was found (serial id above 0). Each entry is an Object[]: [0] is the current attribute, [1]
	 * the mapped attribute, whose name is looked up as an id in the target process, and [2] and
	 * [3] are Integer send and receive flags. A null mapping list writes nothing.
	 */
	private void insertAttrsMapping(WFInterProcess pWFInterProcess)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		try{
			int iTaskId = pWFInterProcess.getDBId();
			if(mLog.isDebugEnabled()) {mLog.debug("Entering in insertAttrsMapping ok");}
			if(pWFInterProcess.getProcessSerialId() > 0)
			{
				StringBuffer lSqlQuery =new StringBuffer();
				lSqlQuery.append(" insert into "+mWFSchema+"ow_interprocess_attribute (AttributeId,AttributeName,MapToAttributeId,MapToAttributeName,Send,Receive,ProcessToId,ProcessFromId,TaskId) values(?,?,?,?,?,?,?,?,?) ");
				if(mLog.isDebugEnabled()) {mLog.debug("Query Formed  to insert all the attributes as");}
				if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery.toString());}
				
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				mAttributeStore.setConnection(mConn);
			
				ArrayList aMappingList = pWFInterProcess.getMapAttrList();
				if(aMappingList != null)
				{
					if(mLog.isDebugEnabled()) {mLog.debug("Getting the Mapping list as not null ok");}
					int iSize = aMappingList.size();
					if(mLog.isDebugEnabled()) {mLog.debug("Getting the Size as " + iSize);}
					 
					for(int i=0;i<iSize;i++) {
						Object[] objArr = (Object[]) aMappingList.get(i);
						int iCurrAttrId = ((WFAttribute) objArr[0]).getDBId();
						if(mLog.isDebugEnabled()) {mLog.debug("Getting Current Attribute id as " + iCurrAttrId);}
						String sCurrAttrName = ((WFAttribute) objArr[0]).getName();
						if(mLog.isDebugEnabled()) {mLog.debug("Getting Current Attribute name as " + sCurrAttrName);}
						String sMapAttrName = ((WFAttribute) objArr[1]).getName();
						if(mLog.isDebugEnabled()) {mLog.debug("Getting Mapped Attribute name as " + sMapAttrName);}
						// Only the mapped attribute's name is used. Its id is fetched from the
						// target process, with 0 as the third argument.
						int iMapAttrId = mAttributeStore.getAttributeId(sMapAttrName,pWFInterProcess.getProcessSerialId(),0);
						if(mLog.isDebugEnabled()) {mLog.debug("Getting Mapped Attribute id as " + iMapAttrId);}
						int iSendValue = ((Integer) objArr[2]).intValue();
						if(mLog.isDebugEnabled()) {mLog.debug("Getting Send Value as" + iSendValue);}
						int iReceiveValue = ((Integer) objArr[3]).intValue();
						if(mLog.isDebugEnabled()) {mLog.debug("Getting Receive Value as" + iReceiveValue);}
				
						lPreparedStatement.setInt(1,iCurrAttrId);
						lPreparedStatement.setString(2,sCurrAttrName);
						lPreparedStatement.setInt(3,iMapAttrId);
						lPreparedStatement.setString(4,sMapAttrName);
						lPreparedStatement.setInt(5,iSendValue);
						lPreparedStatement.setInt(6,iReceiveValue);
						// ProcessToId is the target process and ProcessFromId is the current
						// process, and deleteAttrsMapping removes rows using the ProcessFromId and
						// TaskId values.
						lPreparedStatement.setInt(7,pWFInterProcess.getProcessSerialId());
						lPreparedStatement.setInt(8,pWFInterProcess.getProcessId());
						lPreparedStatement.setInt(9,iTaskId);
						lPreparedStatement.addBatch();
					}
					if(mLog.isDebugEnabled()) {mLog.debug("Before Executing Batch ok");}
					lPreparedStatement.executeBatch();
					if(mLog.isDebugEnabled()) {mLog.debug("After Executing the Batch ok");}
				}
				if(mLog.isDebugEnabled()) {mLog.debug("Leaving this method... ");}
			}
		}
		catch(OWFatalException e) {
			mLog.fatal("Error in Process_Store:insertattrMapping");
			throw e;
		}
		catch (Exception e) {
			mLog.fatal("Error in Process_Store:insertattrMapping", e);
			throw new OWFatalException("OW-99999");
		} 
		finally {
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Error in Process_Store:insertattrMapping Closing Preparestatment", e); }
		}
		return;
	}


	/**
	 * Writes product-level interprocess mappings, batched, when the target process was found. Each
	 * product mapping is {from product, to product}. Its attribute pairs are found under the key
	 * "fromName|toName" in the product attribute map.
	 */
	private void insertProductAttrsMapping(WFInterProcess pWFInterProcess)throws OWFatalException
	{
		PreparedStatement lPreparedStatement = null;
		HashMap prodMappingAttrMap = null;
		String key = null;
		String wfprodFromName = null;
		int wfprodFromId = 0;
		String wfprodToName = null;
		int wfprodToId = 0;
		
		ArrayList productMappingList = null;
		ArrayList prodMappingAttrList = null;
		try{
			int iTaskId = pWFInterProcess.getDBId();
			if(mLog.isDebugEnabled()) {mLog.debug("Entering in insertProductAttrsMapping");}
			if(mLog.isDebugEnabled()) {mLog.debug("iTaskId= "+iTaskId+ " pWFInterProcess.getProcessSerialId()= "+pWFInterProcess.getProcessSerialId());}
			
			if(pWFInterProcess.getProcessSerialId() > 0)
			{
				StringBuffer lSqlQuery =new StringBuffer();
				lSqlQuery.append(" insert into "+mWFSchema+"ow_interprocess_attribute (AttributeId,AttributeName, ");
				lSqlQuery.append("MapToAttributeId,MapToAttributeName,Send,Receive,ProcessToId,ProcessFromId,TaskId, ");
				lSqlQuery.append("ItemtypeFromId,ItemtypeFromLabel,ItemtypeToId,ItemtypeToLabel ) ");
				lSqlQuery.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?) ");
				if(mLog.isDebugEnabled()) {mLog.debug("Query Formed  to insert all the attributes as ");}
				if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery.toString());}
				
				lPreparedStatement = mConn.prepareStatement(lSqlQuery.toString());
				mAttributeStore.setConnection(mConn);
			
				prodMappingAttrMap = pWFInterProcess.getProductMapAttrList();
				productMappingList = pWFInterProcess.getProductMapping();
			
				// With no product mappings it returns early. The finally block still closes the
				// prepared statement.
				if(productMappingList == null || productMappingList.size() == 0)
					return;
					
				for(int i=0;i<productMappingList.size();i++) {
					Object[] obj = (Object[]) productMappingList.get(i);
					
					WFProduct wfprodFrom = (WFProduct) obj[0];
					wfprodFromName = wfprodFrom.getName(); 
					wfprodFromId = wfprodFrom.getId(); 
					
					WFProduct wfprodTo = (WFProduct) obj[1];
					wfprodToName = wfprodTo.getName();
					wfprodToId = wfprodTo.getId();
					
					
					if(mLog.isDebugEnabled()) {mLog.debug("wfprodFromName= "+wfprodFromName+ " wfprodFromId= "+wfprodFromId+" wfprodToName= "+wfprodToName+ " wfprodToId= "+wfprodToId);}
					
					key = wfprodFromName+"|"+wfprodToName;
					 prodMappingAttrList = (ArrayList) prodMappingAttrMap.get(key);
					 
					
					// A product pair with no attribute pairs still gets one row, with the
					// attribute and flag columns null, so the product pairing itself is recorded.
					if(prodMappingAttrList == null || prodMappingAttrList.size() == 0)
					{
						if(mLog.isDebugEnabled()) {mLog.debug("inside NULL product attrib");}
						lPreparedStatement.setNull(1, Types.INTEGER);
						lPreparedStatement.setNull(2,Types.VARCHAR);
						lPreparedStatement.setNull(3, Types.INTEGER);
						lPreparedStatement.setNull(4,Types.VARCHAR);
						lPreparedStatement.setNull(5, Types.INTEGER);
						lPreparedStatement.setNull(6, Types.INTEGER);
						lPreparedStatement.setInt(7,pWFInterProcess.getProcessSerialId());
						lPreparedStatement.setInt(8,pWFInterProcess.getProcessId());
						lPreparedStatement.setInt(9,iTaskId);
						
						lPreparedStatement.setInt(10,wfprodFromId);
						lPreparedStatement.setString(11,wfprodFromName);
						lPreparedStatement.setInt(12,wfprodToId);
						lPreparedStatement.setString(13,wfprodToName);
						lPreparedStatement.addBatch();
					}
					else
					{
						if(mLog.isDebugEnabled()) {mLog.debug("inside product attrib");}
						for(int j=0;j<prodMappingAttrList.size();j++)
						{
							// Each attribute entry holds the from attribute at index 2, the to
							// attribute at index 3, and send and receive strings at indexes 4 and
							// 5.
							Object[] objArr = (Object[]) prodMappingAttrList.get(j);		
							
							WFAttribute attrFrom = (WFAttribute)objArr[2];			
							WFAttribute attrTo = (WFAttribute)objArr[3];			
							
							String send = (String)objArr[4];						
							String recieve = (String)objArr[5];						
							
							
							if(mLog.isDebugEnabled()) {mLog.debug("attrFrom= "+ attrFrom+" attrTo= "+attrTo+" send= "+send+" recieve= "+recieve);}							
									
				
							int iSend = 0;
							int iRecieve = 0;
							// The flags are 1 only for a case-insensitive "Yes" and 0 for any
							// other string. For example, "YES" and "no" give send 1 and receive 0.
							if(send.equalsIgnoreCase("Yes"))
								iSend = 1;
							if(recieve.equalsIgnoreCase("Yes"))
								iRecieve = 1;
							
							
							lPreparedStatement.setInt(1,attrFrom.getDBId());
							lPreparedStatement.setString(2,attrFrom.getName());
							lPreparedStatement.setInt(3,attrTo.getDBId());
							lPreparedStatement.setString(4,attrTo.getName());
							lPreparedStatement.setInt(5,iSend);
							lPreparedStatement.setInt(6,iRecieve);
							lPreparedStatement.setInt(7,pWFInterProcess.getProcessSerialId());
							lPreparedStatement.setInt(8,pWFInterProcess.getProcessId());
							lPreparedStatement.setInt(9,iTaskId);
							
							lPreparedStatement.setInt(10,wfprodFromId);
							lPreparedStatement.setString(11,wfprodFromName);
							lPreparedStatement.setInt(12,wfprodToId);
							lPreparedStatement.setString(13,wfprodToName);
							lPreparedStatement.addBatch();
						}
					}
				}
				if(mLog.isDebugEnabled()) {mLog.debug("Before Executing Batch ");}
				lPreparedStatement.executeBatch();
			}
		}
		catch (Exception e) {
			mLog.fatal("Error in Process_Store:insertProductAttrsMapping", e);
			throw new OWFatalException("OW-99999");
		} 
		finally {
			try { if (lPreparedStatement != null) lPreparedStatement.close(); } catch (Exception e) { mLog.fatal("Error in Process_Store:insertProductAttrsMapping Closing Preparestatment", e); }
		}
		return;
	}

	
	/**
	 * Stores the definition and returns its blob id. When the BPF_STORE property is "FILE" in any
	 * case, the XML is written by BPM_XMLProcessor.writeXML under pBlobId, or under a new sequence
	 * id when pBlobId is 0. Otherwise the object is Java-serialized and inserted as a new OW_BPF
	 * row, which always gets a new id.
	 */
	public final int saveWFProcess(WFProcess pWFProcess,int pBlobId) throws OWFatalException {
		int lBlobId = 0;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		try {

			String sBPFStore = PropertiesReader.getProperty("BPF_STORE");
			if(mLog.isDebugEnabled()) {
				mLog.debug("Store in "+sBPFStore);
			}
			if(sBPFStore.toUpperCase().equals("FILE")){	
				String sFileName = "";
				if(pBlobId == 0) {
					lBlobId = getBlobId();
				}else {
					lBlobId = pBlobId;
				} 
				if(mLog.isDebugEnabled()) {
				mLog.debug(" -- lProcessId -- ="+lBlobId);
				}
		    	// The file name is only logged here; writeXML is given the blob id, not this name.
		    	sFileName="BPF"+lBlobId+".xml";
		    	if(mLog.isDebugEnabled()) {
		    	 mLog.debug(sFileName);
		    	}
		    	BPM_XMLProcessor lBPMXMLProcessor = new BPM_XMLProcessor();
		    	lBPMXMLProcessor.setConnection(mConn);
		    	lBPMXMLProcessor.writeXML(pWFProcess,lBlobId);
			} else {
				bos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bos);
				// Java serialization requires the process object and everything it references to
				// be Serializable. Otherwise writeObject throws, and the failure becomes OW-99999.
				oos.writeObject(pWFProcess);
				byte[] byteArray = bos.toByteArray();
				if(mLog.isDebugEnabled()) {mLog.debug("byte sent "+byteArray);}
				if(mLog.isDebugEnabled()) {mLog.debug("byte array length "+byteArray.length);}
				lBlobId = insertBlob(byteArray,0);
			}
		} catch (OWFatalException e) {
			mLog.fatal("Error in Process_Store:saveWFProcess ");
			throw new OWFatalException("OW-99999");
		} catch (Exception e) {
			mLog.fatal("Error in Process_Store:saveWFProcess",e);
			throw new OWFatalException("OW-99999");
		} finally {
			try { if(oos != null) { oos.close(); oos = null; }} catch (Exception e){ mLog.fatal("Exception while closing objectoutputstream",e); }
			try { if(bos != null) { bos.close(); bos = null; }} catch (Exception e){ mLog.fatal("Exception while closing bytearrayoutputstream:",e); }
		}
		return lBlobId;
	}

	/**
	 * Returns the definition rendered as XML by BPM_XMLProcessor.createXML, without storing it.
	 */
	public final String saveWFProcess(WFProcess pWFProcess) throws OWFatalException {
		String lProcessXML = "";
		try {
			BPM_XMLProcessor lBPMXMLProcessor = new BPM_XMLProcessor();
			lBPMXMLProcessor.setConnection(mConn);
			lProcessXML = lBPMXMLProcessor.createXML(pWFProcess);
		} catch (OWFatalException e) {
			mLog.fatal("Error in Process_Store:saveWFProcess ");
			throw new OWFatalException("OW-99999");
		} catch (Exception e) {
			mLog.fatal("Error in Process_Store:saveWFProcess",e);
			throw new OWFatalException("OW-99999");
		}
		return lProcessXML;
	}


	/**
	 * Saves each queue in list order and records its designer id mapped to its DB id in
	 * pMappingQueues. A queue's parent must be saved earlier, in this call or a previous one, or
	 * its parent id resolves to 0. Example: parent designer id 2, already mapped to 501, gives
	 * iParentQueueId 501.
	 */
	private void processQueues(ArrayList pQueues, Hashtable pMappingQueues, int pTaskId, String pStageLabel,int pAuto,int pProcessId,ArrayList pProducts,int pAppId, Hashtable pParams) throws Exception {
		int iSize = pQueues.size();
		int iQueueId = 0;
		if(mLog.isDebugEnabled()) {mLog.debug("Getting the queue size ********* as" + iSize);}
		for(int i = 0; i < iSize; i ++) {
			int iParentQueueId = 0;
			WFQueue wfQueue = (WFQueue)pQueues.get(i);
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the applicationId as" + pAppId);}
			wfQueue.setProcessId(pProcessId);
			wfQueue.setAppId(pAppId);

			String sParentId = String.valueOf(wfQueue.getParentId());

			if(pMappingQueues.containsKey(sParentId)) {
				iParentQueueId = ((Integer) pMappingQueues.get(sParentId)).intValue();
			}
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the Parent queue ID  as" + iParentQueueId);}
		
			// pTaskId 0 marks process-level queues, and stage calls pass the stage DB id, label
			// and type. The current iProcessMode decides insert or modify.
			iQueueId = mQueueStore.insertModifyWFQueue(wfQueue,pTaskId,pStageLabel,pAuto,pProducts,iParentQueueId,iProcessMode);
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the queue DBID  as" + iQueueId);}
			
			wfQueue.setDBId(iQueueId);

			pMappingQueues.put(String.valueOf(wfQueue.getId()),new Integer(iQueueId));
			// Queue owners are written from pParams right after each queue receives its DB id.
			mQueueStore.insertModifyQueueOwner(wfQueue,pParams);
		}
		if(mLog.isDebugEnabled()) {mLog.debug("inserting Queue Over");}
	}

	/**
	 * Records each queue's designer id against the DB id it already carries, without writing to
	 * the database.
	 */
	private void processQueues(ArrayList pQueues, Hashtable pMappingQueues)
	{
		if(mLog.isDebugEnabled()) {mLog.debug("In the Overloaded Method of ProcessQueues ok");}
		int iSize = pQueues.size();
		if(mLog.isDebugEnabled()) {mLog.debug("Getting the Size as" +iSize);}
		for(int i=0 ; i < iSize;i++) {
			WFQueue wfQueue = (WFQueue) pQueues.get(i);
			pMappingQueues.put(String.valueOf(wfQueue.getId()),new Integer(wfQueue.getDBId()));
		}
	}



	/**
	 * Writes each queue rule of a stage with sequence number equal to its position plus 1. Each
	 * row is an Object[] whose index 0 is the source side and index 1 the destination side, each
	 * {type, designer queue id, user or attribute name}, and whose index 2 is the rule. Rules that
	 * enter the stage go through insertEntryQRule, and queue-to-queue rules through insertQ2QRule.
	 */
	private void processQueueRules(WFStage pWFStage,Hashtable pQueues, Hashtable pAttributes)throws Exception
	{
		String sUserName = "";
		boolean isEntryRule = false;

		int iSendToTaskUser= 0;
		ArrayList aQRules = pWFStage.getQueueRuleList();
		int iSize = aQRules.size();
		int iTaskDBId = pWFStage.getDBId();
		int iProcessId = pWFStage.getProcessId();
		String sUserAttrName;
		
		WFRule lWFRule = null;
		if(mLog.isDebugEnabled()) {mLog.debug("Getting the QueueRules Size as " + iSize);}
		if(mLog.isDebugEnabled()) {mLog.debug("Getting the Stage Id as " + iTaskDBId);}
		mQueueStore.setConnection(mConn);
		mRuleStore.setConnection(mConn);
		
		for(int i =0; i < iSize; i++) {
			int iId =0;
			int lSourceQId = 0;
			int lDestQId = 0;
			isEntryRule = false;
			sUserAttrName =null;
			iSendToTaskUser =0;
			
			Object[] objArr = (Object[])aQRules.get(i);
			
			for(int count=0; count < 2 ; count++) {
				int lQId = 0;
				sUserName = "";
				// Both names are cleared at the start of each side, so only values given on the
				// destination side reach the insert calls below.
				sUserAttrName="";
				Object[] objArrOfSourceOrDest = (Object[])objArr[count]; 
				int iType = ((Integer) objArrOfSourceOrDest[0]).intValue();
				if(mLog.isDebugEnabled()) {mLog.debug("Getting the Type as " + iType);}
				// Type -1 means no queue. On the source side it marks an entry rule. On the
				// destination side it clears that mark, so a rule with -1 on both sides is written
				// as queue-to-queue with ids 0.
				if(iType == -1) {
					if(count == 0) {
						isEntryRule = true;
					} else {
						if(isEntryRule) {
							isEntryRule = false;
						}
					}
				} else
					if(iType == 0) {
						// Type 0 resolves the designer queue id through pQueues. A missing id
						// makes get return null and fails the save.
						lQId = ((Integer)pQueues.get(String.valueOf(((Integer) objArrOfSourceOrDest[1]).intValue()))).intValue();
					} else
					if(iType == 1) {
						sUserName = (String)objArrOfSourceOrDest[2];
						// Type 1 routes to a user. The stage's user queue is looked up, and when
						// it does not exist it is created with a new OW_SEQ_QUEUE_ID value, named
						// after the application and owned by the user name.
						lQId = mQueueStore.getUserQueueId(pWFStage.getDBId(),pWFStage.getProcessId(),iApplicationId,sApplicationName);
						if(lQId == 0) {
							lQId = mQueueStore.getNewId("OW_SEQ_QUEUE_ID");
							mQueueStore.insertUserAppQueue(lQId, iApplicationId, sApplicationName, sApplicationName, 0, 1, 20, 1, 0, sUserName, 0, 0, "", pWFStage.getMakerId(), pWFStage.getMakerDate(), pWFStage.getCheckerId(), pWFStage.getCheckerDate(), pWFStage.getProcessId());
						}
					} else
					if(iType == 2) {
						// Type 2 routes by the attribute named at index 2, and type 3 only sets
						// the send-to-task-user flag, leaving the queue id at 0.
						sUserAttrName = String.valueOf(objArrOfSourceOrDest[2]);
					} else
					if(iType == 3) {
						iSendToTaskUser = 1;
					}
					
				if(count == 0) {
					lSourceQId = lQId;
				} else {
					lDestQId = lQId;
				}
			}
			
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the sourceQId as" + lSourceQId );}
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the Destination Q_Id as" + lDestQId);}
			if(mLog.isDebugEnabled()) {mLog.debug("Getting the TaskDBId as" + iTaskDBId);}

			// A missing rule is replaced in the row by the shared null rule, which is not
			// inserted. A real rule gets the stage's process id and is inserted before the queue
			// rule that refers to it.
			if(objArr[2] == null) {
				objArr[2] = (Object)getNullRule();
				lWFRule = (WFRule) objArr[2];
			} else {
				lWFRule = (WFRule) objArr[2];
				lWFRule.setProcessId(iProcessId);
				mRuleStore.insertWFRule(lWFRule);
			}	

			if(isEntryRule) {
				mQueueStore.insertEntryQRule(lWFRule,iTaskDBId,i + 1,lDestQId,iSendToTaskUser,sUserName,sUserAttrName);
			} else {
				mQueueStore.insertQ2QRule(lWFRule,lSourceQId,iTaskDBId,i + 1,lDestQId,sUserName,sUserAttrName);
			}
		}
	}



	/**
	 * Returns the id of the process with this label in the application, or 0 when none match. If
	 * several rows match, the last one read wins.
	 */
	public final int getProcessId(int pApplicationId,String pProcessLabel) throws OWFatalException {
		StringBuffer  lSqlQuery = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		int processId = 0;

		try {
			lSqlQuery = new StringBuffer();
			lSqlQuery.append("select distinct ProcessId from OW_PROCESS where ProcessLabel = ? and ApplicationID = ?");
			if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery.toString());}
			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setString(1,pProcessLabel);
			lPreparedStatement.setInt(2,pApplicationId);

			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next())
			{
				processId = lResultSet.getInt(1);
			}
		}
		catch (Exception e) {
			mLog.fatal("Error in getProcessID of WFXMLProcessor: ", e);
			throw new OWFatalException("OW-99999");
		}
		finally
		{
			try {
				if (lResultSet != null) {
					lResultSet.close();
				}
				if (lPreparedStatement != null) {
					lPreparedStatement.close();
				}
			}
			catch (Exception r) {
				mLog.fatal("Error in the method getSubProcesses in the XMLProcessor",r);
			}
		}
		return processId;
	}


	/**
	 * Delegates to BPM_XMLProcessor.reportXML for the stored definition with this blob id. Any
	 * failure is logged and rethrown as OW-99999.
	 */
	public final HashMap reportWFProcess(int pBlobId) throws OWFatalException {
		HashMap hmProcess = null;
		try {
			BPM_XMLProcessor lBPMProcessor = new BPM_XMLProcessor();
			lBPMProcessor.setConnection(mConn);
			hmProcess = lBPMProcessor.reportXML(pBlobId);
		} catch(OWFatalException owfe) {
			mLog.fatal("Error in Reading the Process Object from the File ");
			throw new OWFatalException("OW-99999");
		}
		catch( Exception e) {
			mLog.fatal("Error in Reading the Process Object from the File ", e);
			throw new OWFatalException("OW-99999");
		}
		return hmProcess;
	}

	/**
	 * Makes sure the archive task has one queue for each item type of the current process. It
	 * builds a comma-fenced list of item types already queued at the task. Each missing item type
	 * then gets a new queue, an item-to-task link with that queue as default, and a form entry
	 * labelled with the archive stage.
	 */
	private void addQueuesArchiveStage(int pTaskId, String pTaskLabel) {

		if(mLog.isDebugEnabled()) {mLog.debug("Entering addQueuesEndStage");}
		if(mLog.isDebugEnabled()) {mLog.debug("pTaskId "+pTaskId);}
		if(mLog.isDebugEnabled()) {mLog.debug("pTaskLabel "+pTaskLabel);}

		int lQueueId = 0;
		int lItemTypeId = 0;
		int chkVal = -1;
		String sItemTypeIds = null;
		String sQueueLabel = null;
		PreparedStatement lPreparedStatement = null;
		ResultSet lResultSet = null;
		PreparedStatement lPreparedStatement1 = null;
		ResultSet lResultSet1 = null;
		Form_Store lFormStore = new Form_Store();

		try {
			StringBuffer lSqlQuery = new StringBuffer();
			lSqlQuery.append("SELECT ITEMTYPEID FROM "+mWFSchema+"OW_QUEUE WHERE TASKID=? AND PROCESSID=?");

			if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery);}

			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,pTaskId);
			lPreparedStatement.setInt(2,iProcessId);
			lResultSet = lPreparedStatement.executeQuery();

			while(lResultSet.next()) {
			    if(sItemTypeIds != null && sItemTypeIds.length() > 0 ) {
			       sItemTypeIds = sItemTypeIds + ","+String.valueOf(lResultSet.getInt(1));
			    }else {
			       // The list is built as ",3,5," so that indexOf can match whole ids. Searching
			       // for ",5," cannot match inside ",15,".
			       sItemTypeIds = ","+String.valueOf(lResultSet.getInt(1));
			    }
   			}
   			
   			if(sItemTypeIds != null && sItemTypeIds.length() > 0 ) {
			   sItemTypeIds = sItemTypeIds+",";
			}
   		    
   		    if(mLog.isDebugEnabled()) {mLog.debug("sItemTypeIds "+sItemTypeIds);}
   		    
   		    // The first statement and result set are closed before the variables are reused for
   		    // the item type query.
   		    lSqlQuery = null;
   		    if(lPreparedStatement != null) {
            	lPreparedStatement.close();
            	lPreparedStatement = null;
            }
   		    if(lResultSet != null) {
            	lResultSet.close();
            	lResultSet = null;
            }
            
	        lSqlQuery = new StringBuffer();
			
			lSqlQuery.append("SELECT ITEMTYPEID,ITEMTYPELABEL FROM "+mWFSchema+"OW_ITEMTYPE");
			lSqlQuery.append(" WHERE ITEMTYPEID IN(SELECT ITEMTYPEID FROM "+mWFSchema+"OW_PROCESS_ASSO_ITEM");
			lSqlQuery.append(" WHERE PROCESSID=?)");
					       
			if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery.toString());}

   			lPreparedStatement  = mConn.prepareStatement(lSqlQuery.toString());
			lPreparedStatement.setInt(1,iProcessId);
			
			lResultSet = lPreparedStatement.executeQuery();
			while(lResultSet.next()) {
				lItemTypeId = lResultSet.getInt(1);
				sQueueLabel = lResultSet.getString(2);
				
				if(mLog.isDebugEnabled()) {mLog.debug("lItemTypeId "+lItemTypeId);}

				if(sItemTypeIds != null && sItemTypeIds.length() > 0 ) {
				   // Example: with ",3,5," item type 4 gives -1 and is added, while 5 is found and
				   // skipped. When no queue exists yet, chkVal stays -1 and every item type is
				   // added.
				   chkVal = sItemTypeIds.indexOf(","+String.valueOf(lItemTypeId)+",");
				}
				
				if(chkVal == -1)
				{
					StringBuffer lSqlQuery1 = new StringBuffer();
					if(mLog.isDebugEnabled()) {mLog.debug("Now adding Queues to stages");}
					// A new queue id from OW_SEQ_QUEUE_ID. The insert below stores the item type
					// label as the queue label, with queue type 1 and active 1.
					lSqlQuery1.append("SELECT OW_SEQ_QUEUE_ID.NEXTVAL from DUAL");
					if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery1);}
					lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());
					lResultSet1 = lPreparedStatement1.executeQuery();
					while(lResultSet1.next()) {
						lQueueId =lResultSet1.getInt(1);
					}
					lSqlQuery1 = null;
					if(lPreparedStatement1 != null) {
		            	lPreparedStatement1.close();
		            	lPreparedStatement1 = null;
		            }
		   		    if(lResultSet1 != null) {
		            	lResultSet1.close();
		            	lResultSet1 = null;
		            }
		            lSqlQuery1 = new StringBuffer();
				    lSqlQuery1.append("INSERT INTO "+mWFSchema+"OW_QUEUE(QUEUEID,TASKID,QUEUELABEL,PROCESSID,ITEMTYPEID,QUEUE_TYPE,APPLICATIONID,ACTIVE)");	
				    lSqlQuery1.append("VALUES (?,?,?,?,?,?,?,?) ");
				    if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery1.toString());}					
					lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());
					lPreparedStatement1.setInt(1,lQueueId);
					lPreparedStatement1.setInt(2,pTaskId);
					lPreparedStatement1.setString(3,sQueueLabel);
					lPreparedStatement1.setInt(4,iProcessId);
					lPreparedStatement1.setInt(5,lItemTypeId);
					lPreparedStatement1.setInt(6,1);
					lPreparedStatement1.setInt(7,iApplicationId);
					lPreparedStatement1.setInt(8,1);
					lPreparedStatement1.executeUpdate();

					lSqlQuery1 = null;
					if(lPreparedStatement1 != null) {
		            	lPreparedStatement1.close();
		            	lPreparedStatement1 = null;
		            }
		            lSqlQuery1 = new StringBuffer();
		            // The new queue becomes the default queue for this item type at the archive
		            // task.
		            lSqlQuery1.append("INSERT INTO "+mWFSchema+"OW_ITEM_ASSO_TASK(TASKID,ITEMTYPEID,PROCESSID,DEFAULTQUEUEID)VALUES(?,?,?,?)");
				    if(mLog.isDebugEnabled()) {mLog.debug(lSqlQuery1.toString());}
									
					lPreparedStatement1 = mConn.prepareStatement(lSqlQuery1.toString());
					lPreparedStatement1.setInt(1,pTaskId);
					lPreparedStatement1.setInt(2,lItemTypeId);
					lPreparedStatement1.setInt(3,iProcessId);
					lPreparedStatement1.setInt(4,lQueueId);
					lPreparedStatement1.executeUpdate();
					lSqlQuery1 = null;
					if(lPreparedStatement1 != null) {
		            	lPreparedStatement1.close();
		            	lPreparedStatement1 = null;
		            }
		            
		            lFormStore.setConnection(mConn);
		            lFormStore.insertFormStore(iProcessId,pTaskId,lItemTypeId,sQueueLabel,pTaskLabel);

				} else {
					if(mLog.isDebugEnabled()) {mLog.debug("Products already exist");}
				}
			}
		}
		catch(OWFatalException e) {
			mLog.fatal("Error in BPM_Processor:addQueuesArchiveStage", e);
			// Failures leave as RuntimeException, which insertWFProcess catches in its generic
			// handler and reports as OW-99999.
			throw new RuntimeException(e);
		}
		catch(Exception e) {
			mLog.fatal("Error in BPM_Processor:addQueuesArchiveStage", e);
			throw new RuntimeException(e);
		} finally {
			try {
				if(lPreparedStatement != null) {
		            	lPreparedStatement.close();
		            	lPreparedStatement = null;
		            }
		            if(lPreparedStatement1 != null) {
		            	lPreparedStatement1.close();
		            	lPreparedStatement1 = null;
		            }
		            if(lResultSet != null) {
		            	lResultSet.close();
		            	lResultSet = null;
		            }
		            if(lResultSet1 != null) {
		            	lResultSet1.close();
		            	lResultSet1 = null;
		            }
			}
			catch(Exception e) {
				if(mLog.isDebugEnabled()) {mLog.debug(e.toString());}
			}
		}
		return ;
	}

	/**
	 * Passes the locale to WFLocale.initialize.
	 */
	public final void setLocale(Locale pLocale) throws OWFatalException {
		if(mLog.isDebugEnabled()) {mLog.debug("inside setLocale pLocale:" + pLocale);}
		
		WFLocale.initialize(pLocale);
	}

	/**
	 * Writes the maker stages of every Stage object, using the process id and DB id set on it by
	 * processWFStage, so it must run after that loop.
	 */
	private void insertMakerStage(Vector pObjects,Hashtable pParams) throws OWFatalException {
		if(mLog.isDebugEnabled()) {mLog.debug("Entering insertMakerStage ");}
		WFObject  wfObject = null;
		int iSize = pObjects.size();
		WFStage lObjWFStage = new WFStage();
		Task_Store lTaskStore = new Task_Store();
		lTaskStore.setConnection(mConn);
		for(int i = 0 ; i < iSize; i ++) {
			wfObject = (WFObject) pObjects.get(i);
			if(wfObject.getName().equals("Stage")) {
				if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage "+wfObject.getLabel());}				
				lTaskStore.insertMakerStages(wfObject.getProcessId(),wfObject.getDBId(),((WFStage)wfObject).getMakerStages(),pParams);
			}
		}
		if(mLog.isDebugEnabled()) {mLog.debug("Leaving insertMakerStage");}
	}
	
	/**
	 * Hands the whole object list to SPT_Store, which needs the stage DB ids already set by
	 * processWFStage.
	 */
	private void insertSPTDetails(Vector pObjects) throws OWFatalException {
		if(mLog.isDebugEnabled()) {mLog.debug("Entering insertSPTDetails");}
		SPT_Store lSPTStore = new SPT_Store();
		lSPTStore.setConnection(mConn);
		lSPTStore.insertSPTDetails(pObjects);
		if(mLog.isDebugEnabled()) {mLog.debug("Leaving insertSPTDetails");}
	}
    
    /**
     * Writes task owners for every Stage object through mTaskStore, passing pParams along. It runs
     * after the stages have their DB ids.
     */
    private void insertModifyTaskOwner(Vector pObjects,Hashtable pParams) throws OWFatalException {
        WFStage   lObjWFStage   = null;      
        WFObject  wfObject   = null;
        
        for(int cnt =0;cnt < pObjects.size(); cnt++) {
        	wfObject = (WFObject) pObjects.get(cnt);
            if (wfObject.getName().equals("Stage")) {
	            if(mLog.isDebugEnabled()) {mLog.debug(" Got a Stage " + wfObject.getLabel());}
	            lObjWFStage = (WFStage)wfObject;   
	            mTaskStore.insertModifyTaskOwner(lObjWFStage,pParams);
            }
        }
    }
}
