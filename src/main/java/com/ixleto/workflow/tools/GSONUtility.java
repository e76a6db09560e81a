/*
 * Serialises entitlement entities with Gson and writes small org.json replies to a servlet
 * response. Both send methods branch on the action string. Save actions reply with the request id
 * and key WF-30005. View actions store the entity's JSON on the request and write nothing. Any
 * other action, null included, replies with the record id. All writes go through one private
 * helper that logs failures instead of throwing them.
 */
package com.ixleto.workflow.tools;

import com.google.gson.Gson;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.entity.WFDocEntitlement_Entity;
import com.ixleto.workflow.entity.WFUserEntitlement_Entity;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class GSONUtility {
	private static WFLogger mLog = WFLogger.getInstance(GSONUtility.class.getName());

	/**
	 * Creates JSON Object and set the JSON String to Http Response 
	 * @param Object of Class implements IEntity
	 * @param event type like add/modify/search/delete etc.
	 * @param HttpServletRequest object
	 * @param HttpServletResponse object
	 * @throws OWFatalException
	 */  
	public static void sendJSONAJAXResponse(IEntity lEntity, String action,HttpServletRequest request, HttpServletResponse httpResponse)throws OWFatalException{
		// The cast sits before the try, so an entity of another type throws ClassCastException as
		// is rather than being wrapped as WF-10002.
		WFUserEntitlement_Entity entity=(WFUserEntitlement_Entity)lEntity;
		JSONObject jsonObj =null;
		try {
			jsonObj = new JSONObject();
			// Example: action savedraft replies with mReqID set to the entity's request id, key
			// WF-30005 and resultMsg Success.
			if(action!=null && (action.equals("new") || action.equals("modifyunauthsave") || 
					action.equals("modifyauthsave") || action.equals("savedraft"))){
				jsonObj.put("mReqID", entity.getReqID());
				jsonObj.put("key", "WF-30005");
			}else{
				if(action!=null && (action.equals("modifyunauthview") || action.equals("modifyauthview") || action.equals("modifydraftview")
						||
						action.equals("checkerunauthview") || action.equals("checkersearchunauthview") || action.equals("checkerauthview")
						||
						action.equals("searchunauthview") || action.equals("searchauthview") || action.equals("searchdraftview")
						)){
					// View actions return early and write no response body, so the caller must
					// read the enititlementJsonData request attribute.
					request.setAttribute("enititlementJsonData",convertEntityTOJSON(entity,entity.getClass()));
					return;
				}else{
					jsonObj.put("mRecordId", entity.getRecordId());
				}
			}
			jsonObj.put("resultMsg", "Success"); 

			String result = jsonObj != null ? jsonObj.toString() : null;
			sendAJAXResponse(result,httpResponse);
		} catch (Exception e) { 
			mLog.fatal("Exception in sendJSONAJAXResponse",e);
			// Any failure while building the reply, such as a null request on a view action,
			// surfaces as OWFatalException WF-10002 with the original as cause. Write failures are
			// logged by the helper and never reach here.
			OWFatalException owfe=new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} 
	} 

	/**
	 * Creates JSON Object and set the JSON String to Http Response 
	 * @param Object of Class implements IEntity
	 * @param event type like add/modify/search/delete etc.
	 * @param HttpServletRequest object
	 * @param HttpServletResponse object
	 * @throws OWFatalException
	 */  
	public static void sendJSONAJAXResponseForDocument(IEntity lEntity, String action,HttpServletRequest request, HttpServletResponse httpResponse)throws OWFatalException{
		// Same flow as the user version except for the entity type and the request attribute name.
		// Here modifymoddraftview also counts as a save action.
		WFDocEntitlement_Entity entity=(WFDocEntitlement_Entity)lEntity;
		JSONObject jsonObj =null;
		try {
			jsonObj = new JSONObject();
			if(action!=null && (action.equals("new") || action.equals("modifyunauthsave") || 
					action.equals("modifyauthsave") || action.equals("savedraft") || action.equals("modifymoddraftview"))){
				jsonObj.put("mReqID", entity.getReqID());
				jsonObj.put("key", "WF-30005");
			}else{
				if(action!=null && (action.equals("modifyunauthview") || action.equals("modifyauthview") || action.equals("modifydraftview")
						||
						action.equals("checkerunauthview") || action.equals("checkersearchunauthview") || action.equals("checkerauthview")
						||
						action.equals("searchunauthview") || action.equals("searchauthview") || action.equals("searchdraftview")
						)){
					request.setAttribute("docEnititlementJsonData",convertEntityTOJSON(entity,entity.getClass()));
					return;
				}else{
					jsonObj.put("mRecordId", entity.getRecordId());
				}
			}
			
			jsonObj.put("resultMsg", "Success"); 

			String result = jsonObj != null ? jsonObj.toString() : null;
			sendAJAXResponse(result,httpResponse);
		} catch (Exception e) { 
			mLog.fatal("Exception in sendJSONAJAXResponseForDocument",e);
			OWFatalException owfe=new OWFatalException("WF-10002");
			owfe.initCause(e);
			throw owfe;
		} 
	} 

	/**
	 * The callers pass entity.getClass(), so Gson serialises the fields of the concrete entity
	 * class.
	 */
	public static String convertEntityTOJSON(IEntity entity,Class type){
		Gson gson = new Gson();
		String jsonData =gson.toJson(entity,type);
		return jsonData !=null ? jsonData : null;
	}

	/**
	 * Returns whatever Gson builds for the given class; a null JSON string gives null.
	 */
	public static Object convertFromJSONTOEntity(String jsonData, Class type){
		Gson gson = new Gson();
		Object enity = gson.fromJson(jsonData, type);
		return enity !=null ? enity : null;
	}

	/**
	 * Replies with the exception's message under exceptionCode and nothing else; no resultMsg is
	 * sent.
	 */
	public static void sendJSONExceptionAJAXResponse(Exception ex,HttpServletResponse httpResponse){

		JSONObject jsonObj =null;
		try{
			jsonObj = new JSONObject();
			jsonObj.put("exceptionCode", ex.getMessage());
		}catch (Exception e) { 
			mLog.fatal("Exception in sendJSONExceptionAJAXResponse",e);	
		}

		String result = jsonObj != null ? jsonObj.toString() : null;
		sendAJAXResponse(result,httpResponse);
	}
	//helper method
	private static void sendAJAXResponse(String pStrData,HttpServletResponse httpResponse){
		PrintWriter lOut=null;
		try {
			lOut = httpResponse.getWriter();
			lOut.write(pStrData);
		}catch(Exception e){
			mLog.fatal("Exception in sendAJAXResponse",e);
		}
	}
}
