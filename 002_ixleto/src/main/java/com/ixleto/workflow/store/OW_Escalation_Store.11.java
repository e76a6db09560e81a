package com.ixleto.workflow.store;
import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Email_Entity;
import com.ixleto.workflow.tools.CommunicationFactory;
import com.ixleto.workflow.tools.ICommunication;
import com.ixleto.workflow.tools.WFLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class OW_Escalation_Store extends Base_Store implements IStore {

    private static WFLogger mLog = WFLogger.getInstance(OW_Escalation_Store.class.getName());
    private static String mHost = "";
    private static String mFrom = "";

    /**
     * Sends one combined email for every work item queued under the same task, queue, item type
     * and escalation, once it is due. It returns the number of work items sent, 0 when nothing is
     * due or pEmailDetails is null or empty, and -1 on any failure. It also changes pEmailDetails:
     * "body" and "subject" are overwritten before the map is passed to the sender.
     */
    private int sendGroupEmail(HashMap pEmailDetails, Timestamp lTs, String pSchemaName, Connection pConn) {
        java.util.Date dtTimeToSend = null;
        HashMap lBodyWorkItemMap = null;
        String lMsgSubject = null;
        StringBuffer lMsgBody = new StringBuffer();
        ArrayList lWorkItemList = null; //list of workitemids for combined email
        CommunicationFactory lCommFactory = null;
        ICommunication lCommClass = null;
        int iTaskid = 0, iQueueid = 0, iItemtypeid = 0, iEscId = 0, lSuccessNo = 0, iInterval = 0;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside sendGroupEmail");
        }
        boolean lError = false;

        if (pEmailDetails != null && pEmailDetails.size() > 0) {
            try {
                // check for the time to send
                dtTimeToSend = (java.sql.Timestamp) pEmailDetails.get("TIMETOSEND");
                // The email is due when lTs is at or after TIMETOSEND. An earlier lTs falls
                // through and returns 0 without touching any records.
                if (lTs.compareTo(dtTimeToSend) >= 0) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Inside if block");
                    }
                    //send the email

                    iTaskid = ((Integer) pEmailDetails.get("taskid")).intValue();
                    iQueueid = ((Integer) pEmailDetails.get("queueid")).intValue();
                    iItemtypeid = ((Integer) pEmailDetails.get("itemtypeid")).intValue();
                    iEscId = ((Integer) pEmailDetails.get("ESCALATIONID")).intValue();
                    iInterval = ((Integer) pEmailDetails.get("INTERVAL")).intValue();
                    Object msgBody = pEmailDetails.get("body");
                    // The connection and schema are set on this store before sending, so the
                    // delete, reschedule or status update below run against the caller's
                    // connection.
                    this.setConnection(pConn);
                    this.setSchemaName(pSchemaName);
                    lWorkItemList = new ArrayList();
                    // If the body is not a list, lMsgBody stays empty and "body" is replaced by an
                    // empty string. lWorkItemList also stays empty, so the return value is 0 even
                    // when the send succeeds.
                    if (msgBody instanceof ArrayList) {
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("msgBody instanceof ArrayList");
                        }
                        ArrayList arrList = (ArrayList) msgBody;
                        for (int i = 0; i < arrList.size(); i++) {
                            // Each list entry is a map holding "workitemid", "body" and "subject".
                            // Each body becomes one paragraph, in list order.
                            lBodyWorkItemMap = (HashMap) arrList.get(i);
                            lWorkItemList.add(lBodyWorkItemMap.get("workitemid"));
                            lMsgBody.append("<p>");
                            lMsgBody.append((String) lBodyWorkItemMap.get("body"));
                            lMsgBody.append("</p>");
                            // Only the first entry's subject is used; the subjects of later items
                            // are ignored.
                            if (lMsgSubject == null) {
                                lMsgSubject = (String) lBodyWorkItemMap.get("subject");
                                pEmailDetails.put("subject", lMsgSubject);
                                if (mLog.isDebugEnabled()) {
                                    mLog.debug("lMsgSubject: " + lMsgSubject);
                                }

                            }
                        }

                    }
                    // This replaces the list with the joined HTML before the map reaches the
                    // sender, which reads "body" from this same map.
                    pEmailDetails.put("body", lMsgBody.toString());
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("lMsgBody: " + lMsgBody.toString());
                    }

                    try {

                        lCommFactory = new CommunicationFactory();
                        lCommClass = lCommFactory.getCommunicationClass(0, (String) pEmailDetails.get("IMPLEMENTATIONCLASS"));
                        lCommClass.sendData(pEmailDetails);
                        // The count is taken only after sendData returns, so a failed send never
                        // reports items as sent.
                        lSuccessNo = lWorkItemList.size();
                    } catch (Exception e) {
                        // Every work item in the group is marked with status 1 before the
                        // exception is rethrown. The outer catch then logs it and returns -1, so
                        // callers see only the -1.
                        lError = true;
                        updateStatus(pSchemaName, lWorkItemList, iTaskid, iQueueid,
                                iItemtypeid, iEscId, 1, pConn);
                        throw e;


                    }
                    // delete or update the record after sending the e-mail
                    if (iInterval == 0) {
                        this.deleteRecord(lWorkItemList, iTaskid, iQueueid, iItemtypeid, iEscId);
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Records Deleted");
                        }
                        return (lSuccessNo);
                    } else //update the new time to send
                    {
                        this.updateTimetoSend(lWorkItemList, iTaskid, iQueueid, iItemtypeid, iEscId, iInterval);
                        if (mLog.isDebugEnabled()) {
                            mLog.debug("Record Updated");
                        }
                        return (lSuccessNo);
                    }
                } else {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("Inside else block");
                    }
                }
                return (0);
            } catch (OWFatalException e) {
                lError = true;
                return (-1);
            } catch (Exception e) {
                lError = true;
                mLog.fatal("Error in : sendGroupEmail", e);
                return (-1);
            }
        } else {
            if (mLog.isDebugEnabled()) {
                mLog.debug("pEmailDetails: " + pEmailDetails);
            }
            return (0);
        }

    }

    /*
     * Returns a map of the key=value pairs in pAdditionalParameters, with the
     * $$ variables replaced by their attribute values.
     */
    private HashMap getAddParamsFormat(String pAppSchema, String pAdditionalParameters,
            BigDecimal pWorkitemid, int pTaskid, int pQueueid,
            int pItemtypeid, int pEscAction, Connection pConn,int pProcessId) {
        String delimiter = "#";
        String lAppSchema = "";
        String lDbAttriName = null;
        String lAttribList = "";
        String lFinalStr = "";
        HashMap hmKeyVal = null;
        Task_Store lTaskStore = null;
        Product_Store lProdStore = new Product_Store();
        DatabaseUtility_Store lDbUtilStore = new DatabaseUtility_Store();
        HashMap lAttrib = null;
        boolean lError = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Insdie getAddParamsFormat");
            }


            if (pAdditionalParameters == null || pAdditionalParameters.trim().equals("")) {
                return null;
            }

            lAttribList = this.getDollarDollarVar(pAdditionalParameters, delimiter);
            if (mLog.isDebugEnabled()) {
                mLog.debug("lAttribList= " + lAttribList);
            }


            lTaskStore = new Task_Store();
            // An attribute name defined for the task takes priority. The item type's name is used
            // only when the task has none.
            lDbAttriName = lTaskStore.getDbAttributeName(pItemtypeid, pTaskid,pProcessId);

            //if no task specific attribute found then go for product specific
            if (lDbAttriName == null) {
                lProdStore.setConnection(pConn);
                lDbAttriName = lProdStore.getDbAttributeName(pItemtypeid);
            }
            // The name "0" skips the database lookup. lAttrib then stays null, and every $$
            // variable is replaced by an empty string. If both lookups return null, this line
            // throws and the method returns null.
            if (!lDbAttriName.equals("0")) {
                if (!lAttribList.equals("")) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("inside if");
                    }
                    lDbUtilStore.setConnection(pConn);
                    lAppSchema = pAppSchema;
                    lDbUtilStore.setSchemaName(lAppSchema);
                    if (lAttrib == null) {
                        lAttrib = (HashMap) lDbUtilStore.getColumnValues(pItemtypeid, lAttribList, pWorkitemid,
                                pTaskid,pProcessId);
                    }
                }
            }
            lFinalStr = this.replaceDollarDollarWithValue(pAdditionalParameters, lAttrib, delimiter);
            hmKeyVal = this.getKeyValuesInMap(lFinalStr, delimiter);
            return hmKeyVal;
        } catch (OWFatalException e) {
            lError = true;
            mLog.fatal("Error in getAddParamsFormat() " + e.getMessage());
            return null;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in getAddParamsFormat() ", e);
            return null;
        }
    }


    /**
     * The five lists are parallel, comma separated and read position by position. The work item
     * list sets the count, so any other list that is shorter throws and is reported as OW-99999. A
     * missing connection is reported as OW-0044.
     */
    public void updateStatus(String pAppName, String pWidList, String pTaskList,
            String pQueueList, String pProductList, String pEscIdList, int pStatus) throws OWFatalException, OWException {
        boolean error = false;
        Application_Store lAppStore = new Application_Store();
        Connection lConn = null;
        boolean lError = false;
        String appSchema;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Entering updateStatus");
            }
            try {
                lConn = this.getConnection();
            } catch (Exception ce) {
                lError = true;
                if (mLog.isDebugEnabled()) {
                    mLog.debug("updateStatus: Caught ConnectionException :" + ce.toString());
                }
                throw new OWFatalException("OW-0044");
            }
            // The application label is turned into an id through the cache. The id then selects
            // the schema that every update below runs against.
            int lAppId = ((Integer) new CacheTableAccessor().getRowFromCache(pAppName, "application_id_label")).intValue();
            lAppStore.setConnection(lConn);
            appSchema = lAppStore.getSchemaName(lAppId);

            this.setSchemaName(appSchema);
            StringTokenizer stWids = new StringTokenizer(pWidList, ",");
            StringTokenizer stTaskIds = new StringTokenizer(pTaskList, ",");
            StringTokenizer stQueueIds = new StringTokenizer(pQueueList, ",");
            StringTokenizer stProductIds = new StringTokenizer(pProductList, ",");
            StringTokenizer stEscIds = new StringTokenizer(pEscIdList, ",");
            BigDecimal lWid = null;
            int lTaskid = 0, lQueueid = 0, lProductid = 0, lEscid = 0;
            while (stWids.hasMoreTokens()) {
                lWid = new BigDecimal(stWids.nextToken());
                lTaskid = Integer.parseInt(stTaskIds.nextToken());
                lQueueid = Integer.parseInt(stQueueIds.nextToken());
                lProductid = Integer.parseInt(stProductIds.nextToken());
                lEscid = Integer.parseInt(stEscIds.nextToken());

                updateStatus(lWid, lTaskid, lQueueid, lProductid, lEscid, pStatus);

            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving updateStatus ");
            }

        }
        catch (OWFatalException owf) {
            lError = true;
            error = true;
            throw owf;
        } catch (Exception e) {
            lError = true;
            error = true;
            mLog.fatal("Error updateStatus ", e);
            throw new OWFatalException("OW-99999");
        }
    }
    /**
     * Failures here are logged or swallowed and never reach the caller. This lets the calling code
     * go on even when the status could not be written.
     */
    private void updateStatus(String pSchema, BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid,
            int pEscId, int pStatus, Connection pConn) {
        Connection lConnWhile = null;
        boolean error = false;
        new OW_Escalation_Store();
        boolean lError = false;
        boolean isEjb = false;

        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside updateStatus");
            }
            lConnWhile = pConn;
            if (lConnWhile == null) {
                error = true;
                mLog.fatal("Connection is NULL");
                throw new OWException("updateStatus Connection Error ");
            }
            this.setConnection(lConnWhile);
            this.setSchemaName(pSchema);
            this.updateStatus(pWorkitemid, pTaskid, pQueueid,
                    pItemtypeid, pEscId, pStatus);


        } catch (OWFatalException de) {
            lError = true;
            error = true;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in updateStatus ", e);
            error = true;
        }

    }
    /**
     * Same as the overload above, but it also passes the SLA id and the escalation level through.
     * Errors are likewise never rethrown.
     */
    private void updateStatus(String pSchema, BigDecimal pWorkitemid, int pTaskid, int pQueueid, int pItemtypeid,
        int pEscId, int pStatus, Connection pConn,int pSLAID, int pEscLevel) {
    Connection lConnWhile = null;
    boolean error = false;
    new OW_Escalation_Store();
    boolean lError = false;
    boolean isEjb = false;

    try {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside updateStatus");
        }
        lConnWhile = pConn;
        if (lConnWhile == null) {
            error = true;
            mLog.fatal("Connection is NULL");
            throw new OWException("updateStatus Connection Error ");
        }
        this.setConnection(lConnWhile);
        this.setSchemaName(pSchema);
        this.updateStatus(pWorkitemid, pTaskid, pQueueid,
                pItemtypeid, pEscId, pStatus, pSLAID, pEscLevel);


    } catch (OWFatalException de) {
        lError = true;
        error = true;
    } catch (Exception e) {
        lError = true;
        mLog.fatal("Error in updateStatus ", e);
        error = true;
    }

}
    /* Returns the attribute names marked with $$ in pStr, split on pDelim,
     * as a comma separated list with the $$ removed.
     *
     * @param pStr
     * @param pDelim
     * @return
     * @throws Exception
     */
    private String getDollarDollarVar(String pStr, String pDelim) throws Exception {
        String lRet = "";
        StringTokenizer lStrTok;
        String lVar = "";
        int lPos;
        boolean lError = false;
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getDollarDollarVar");
        }
        if ((pStr != null) && (pStr.length() != 0) && (pStr.indexOf("$$") != -1)) {
            lStrTok = new StringTokenizer(pStr, pDelim);
            while (lStrTok.hasMoreTokens()) {
                lVar = lStrTok.nextToken();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("token= " + lVar);
                }
                lPos = lVar.indexOf("$$");

                if (lPos != -1) {

                    if (pDelim.equals("#")) {
                        lVar = lVar.substring(lPos + 2, lVar.length());
                    } else {
                        lVar = lVar.substring(2);
                        lVar = removeCharacters(lVar);
                    }
                    lRet += lVar + ",";
                }
            }
            // This drops the last comma. lRet is never empty here, because the check on pStr has
            // already made sure a "$$" is present.
            lRet = lRet.substring(0, lRet.length() - 1);
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving getDollarDollarVar");
        }
        return lRet;
    }

    /**
     * pCompleteStr contains the original string with $$ attributes.
     * This function will return the same string after replacing
     * $$ vars with values.
     *
     * phDollarDollarValues holds the Attribute_Entity values of the $$
     * attributes defined in pCompleteStr.
     *
     * If any value is null, blank is used.
     *
     * @param pCompleteStr
     * @param phDollarDollarValues
     * @param pDelim
     * @return
     * @throws Exception
     */
    private String replaceDollarDollarWithValue(String pCompleteStr,
            HashMap phDollarDollarValues, String pDelim) throws Exception {
        String lRet = "";
        StringTokenizer lStrTok;
        String lVar = new String();
        String lValue = "";
        String lArrib = "";
        Attribute_Entity lObjValue;
        boolean lError = false;
        int lPos;
        if ((pCompleteStr == null) || (pCompleteStr.length() == 0)) {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Null string, returning");
            }
            // Empty input returns a single space, not an empty string.
            return " ";
        }

        lStrTok = new StringTokenizer(pCompleteStr, pDelim);
        while (lStrTok.hasMoreTokens()) {
            lVar = lStrTok.nextToken();
            if (mLog.isDebugEnabled()) {
                mLog.debug("token= " + lVar);
            }
            lPos = lVar.indexOf("$$");

            if (lPos != -1) {
                // If the token contains a character from the isCharacterAtEnd set anywhere, its
                // last character is treated as trailing punctuation. It is kept out of the
                // attribute name and stays in the output.
                if (isCharacterAtEnd(lVar)) {
                    lArrib = lVar.substring(lPos + "$$".length(), lVar.length() - 1);
                } else {
                    lArrib = lVar.substring(lPos + "$$".length(), lVar.length());
                }
                if (mLog.isDebugEnabled()) {
                    mLog.debug("before get " + lArrib);
                }

                // Missing entries and null values both become "". A variable is never left
                // unreplaced.
                lObjValue = phDollarDollarValues != null ? (Attribute_Entity) phDollarDollarValues.get(lArrib) : null;

                if (lObjValue != null) {
                    lValue = lObjValue.getAttributeValue();
                    if (lValue == null) {
                        lValue = "";
                    }

                } else {
                    lValue = "";

                }

                if (mLog.isDebugEnabled()) {
                    mLog.debug("after get " + lValue);
                }
                StringBuffer lStrBufVar = new StringBuffer(lVar);
                // With "#", text before the "$$" is kept, so "a=$$NAME" becomes "a=<value>". With
                // other delimiters, the whole token from its start is replaced.
                if (!pDelim.equals("#")) {
                    lPos = 0;
                }
                if (isCharacterAtEnd(lVar)) {
                    lStrBufVar = lStrBufVar.replace(lPos, lStrBufVar.length() - 1, lValue);
                } else {
                    lStrBufVar = lStrBufVar.replace(lPos, lStrBufVar.length(), lValue);
                }
                lVar = lStrBufVar.toString();
                lStrBufVar = null;
            }
            lRet += lVar + pDelim;
        }
        // This removes the delimiter that was added after the last token.
        lRet = lRet.substring(0, lRet.length() - 1);
        return lRet;
    }

    /**
     * This checks whether the string contains any of , . : ; # @ at any position, not only at the
     * end.
     */
    private boolean isCharacterAtEnd(String pStr) {
        if ((pStr.indexOf(",") != -1) || (pStr.indexOf(".") != -1) || (pStr.indexOf(":") != -1)
        || (pStr.indexOf(";") != -1) || (pStr.indexOf("#") != -1) || (pStr.indexOf("@") != -1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * List form of the status update used when a group send fails. Exceptions are logged or
     * swallowed, so the original send exception is still the one rethrown.
     */
    private void updateStatus(String pSchema, ArrayList pWorkitemList, int pTaskid, int pQueueid, int pItemtypeid,
            int pEscId, int pStatus, Connection pConn) {
        Connection lConnWhile = null;
        boolean error = false;
        boolean lError = false;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside updateStatus");
            }
            lConnWhile = pConn;
            if (lConnWhile == null) {
                error = true;
                mLog.fatal("Connection is NULL");
                throw new OWException("updateStatus Connection Error ");
            }
            this.setConnection(lConnWhile);
            this.setSchemaName(pSchema);
            this.updateStatus(pWorkitemList, pTaskid, pQueueid,
                    pItemtypeid, pEscId, pStatus);


        } catch (OWFatalException de) {
            lError = true;
            error = true;
        } catch (Exception e) {
            lError = true;
            mLog.fatal("Error in updateStatus ", e);
            error = true;
        }

    }

    /**
     * Each token is split at its first "=", so a value may itself contain "=". A later duplicate
     * key overwrites an earlier one. A token without "=" throws. Null or empty input returns null.
     */
    private HashMap getKeyValuesInMap(String pStr, String pDelim) throws Exception {
        StringTokenizer lStrTok;
        String lKeyVal = "";
        String lKey = "";
        String lVal = "";
        HashMap lhMap = null;
        boolean lError = false;
        int lPos;
        if ((pStr != null) && (pStr.length() != 0)) {
            lhMap = new HashMap();
            lStrTok = new StringTokenizer(pStr, pDelim);
            while (lStrTok.hasMoreTokens()) {
                lKeyVal = lStrTok.nextToken();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("token= " + lKeyVal);
                }
                lPos = lKeyVal.indexOf("=");
                lKey = lKeyVal.substring(0, lPos);
                lVal = lKeyVal.substring(lPos + 1, lKeyVal.length());
                lhMap.put(lKey, lVal);
            }
        }
        return lhMap;
    }
    /**
     * This drops the last character if the string contains any of , . : ; # @ anywhere.
     */
    private String removeCharacters(String pStr) {

        if ((pStr.indexOf(",") != -1) || (pStr.indexOf(".") != -1) || (pStr.indexOf(":") != -1)
        || (pStr.indexOf(";") != -1) || (pStr.indexOf("#") != -1) || (pStr.indexOf("@") != -1)) {

            pStr = pStr.substring(0, pStr.length() - 1);
        }
        return pStr;
    }
    /**
     * Sends one email described by pEmail_Entity. Only OWFatalException reaches the caller,
     * including OW-1074 for a null entity. Any other failure is logged and swallowed.
     */
    public void sendEmail(Email_Entity pEmail_Entity) throws OWFatalException {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Entering sendEmail()");
        }
        String lTo = "", lBcc = "", lCc = "", lHost = "", lSubject = "",
                lAttachName = "", lAttachLoc = "", lFrom = "", lBody = "",lReplyto= "";
        HashMap lEmailMap = new HashMap();
        CommunicationFactory lCommFactory = new CommunicationFactory();
        ICommunication lCommClass = null;
        boolean lError = false;
        try {
            if (pEmail_Entity == null) {
                throw new OWFatalException("OW-1074");
            }
            lTo = pEmail_Entity.getTo();
            lBcc = pEmail_Entity.getBcc();
            lCc = pEmail_Entity.getCc();
            lHost = pEmail_Entity.getHost();
            lFrom = pEmail_Entity.getFrom();
            lSubject = pEmail_Entity.getSubject();
            lBody = pEmail_Entity.getBody();
            lAttachName = pEmail_Entity.getAttachName();
            lReplyto=pEmail_Entity.getReplyTo();
            lAttachLoc = pEmail_Entity.getAttachLocation();
            lEmailMap.put("to", lTo);
            lEmailMap.put("bcc", lBcc);
            lEmailMap.put("cc", lCc);
            // A blank host or sender falls back to the class-wide defaults. A null from the getter
            // throws here and ends up in the logged catch, so nothing is sent.
            if (lHost.equals("")) {
                lHost = mHost;
            }
            lEmailMap.put("host", lHost);
            if (lFrom.equals("")) {
                lFrom = mFrom;
                lEmailMap.put("from", lFrom);
            }
            lEmailMap.put("from", lFrom);
            lEmailMap.put("subject", lSubject);
            lEmailMap.put("body", lBody);
            lEmailMap.put("attachname", lAttachName);
            lEmailMap.put("attachlocation", lAttachLoc);
            lEmailMap.put("replyto", lReplyto);

            if (mLog.isDebugEnabled()) {
                mLog.debug("lHost = " + lHost + " lFrom = " + lFrom + "lTo = " + lTo + "lBcc = " + lBcc + "lCc = "
                        + lCc);
            }

            // A null implementation name asks the factory for its default class for type 0.
            lCommClass = lCommFactory.getCommunicationClass(0, null);
            lCommClass.sendData(lEmailMap);
            if (mLog.isDebugEnabled()) {
                mLog.debug("Leaving sendEmail()");
            }
        } catch (OWFatalException e) {
            lError = true;
            throw e;
        } catch (Exception e1) {
            lError = true;
            mLog.fatal("Error in Sending E-Mail for: = ", e1);
        }
    }
}
