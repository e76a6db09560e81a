/*
 * Sends one communication per media row. It first gets the language codes and a single parameter
 * map from LG_Application_Layer. Then, for each row, it builds an HTML file name and letter with
 * LetterGenerator and passes the file to sendCommunication. Any exception is logged and not passed
 * to the caller.
 */
package com.ixleto.workflow.store;

import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.lg.store.LG_Application_Layer;
import com.ixleto.workflow.lg.store.LetterGenerator;
import com.ixleto.workflow.tools.WFLogger;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class Helper_Store {
	private static WFLogger mLog = WFLogger.getInstance(Helper_Store.class.getName());
	
	public void processCommunicationDetails(Connection pConn,LGCommunication_Entity pCommEntity)
	{
		 HashMap                 lParamMap   = null;
	     // xmlTemplateName is never assigned here, so generateLetter always receives null for it.
	     String                  xmlTemplateName = null;
	     String                  lDestFileName = null;
	     ArrayList 				 lLangCodeLst = null;
	     String                  lLangCode = null;
	     LetterGenerator         lLetterGenerator = new LetterGenerator();
	     LG_Application_Layer    lgAppLayer = new LG_Application_Layer();
	     LGCommunication_Entity  lCommEntity = null;
	     File                    lMailFile = null;
	     int                     lItemTypeId = 0;
	     try
	     {
	    	 lCommEntity = pCommEntity;
	    	 lItemTypeId = lCommEntity.getProductId();
	    	
	    	 // Language code i is paired with media row i, so this list needs at least as many
	    	 // entries as there are media rows.
	    	 lLangCodeLst =  lgAppLayer.getComm_LangCode(lCommEntity);
	    
	   	    LGCommunication_Entity.MediaRowProperties lMediaRowProp = null; 
	     	ArrayList lMediaRowList = lCommEntity.getMediaRowList();

	     	// The parameter map is fetched once, before the loop, and the same map is used for
	     	// every media row's letter and send.
	     	lParamMap = lgAppLayer.getParameterValues(pConn, lItemTypeId, lCommEntity.getWId(), 0, "COMMUNICATION", null, "DaemonUser",lCommEntity.getOperationId());
			 
			for (int i = 0; i<lMediaRowList.size();i++ )
			{
				lMediaRowProp = (LGCommunication_Entity.MediaRowProperties)lMediaRowList.get(i);
				lLangCode =  (String)lLangCodeLst.get(i);
				lDestFileName 		= lLetterGenerator.generateActualFileNameForComm("HTML",String.valueOf(lCommEntity.getWId()), lMediaRowProp);
				lMailFile 			= lLetterGenerator.generateLetter(pCommEntity, lParamMap, xmlTemplateName, "HTML", lLangCode, lDestFileName, lMediaRowProp);
     			
     			lgAppLayer.sendCommunication(pConn,lMediaRowProp,lCommEntity,lMailFile,lLangCode,lParamMap);
	    	}	   	  
    	
		}
		catch(Exception ex){
			// An exception ends the loop. Rows already sent stay sent and the remaining rows are
			// skipped.
			mLog.fatal("Exception in processCommunicationDetails",ex);
		}
	}	 
}//Class Ends
