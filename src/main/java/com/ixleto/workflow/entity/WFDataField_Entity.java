package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.GSONUtility;
import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for getting, setting all the data field related records as
 * entity objects.
 */
public class WFDataField_Entity implements IEntity, IMultilingualEntity {

    private int mField_Id = 0; // Unique id of data field
    private int mGField_Id = 0;
    private int mReqID = 0; // Unique Id of Request

    private String mFieldCode = ""; // Name of data field
    private String mGFieldName = "";
    private String mMakerID = ""; // Name of object to hold maker ID
    private String mAuthoriser_Id = ""; // Name of object to hold Authorizer ID
    /**
     * Neither setRequestData nor setData sets this. It comes only from setAction, and
     * createMultiLangObject copies whatever value it holds at the time.
     */
    private String mAction = null; // Action, String used to maintain action on
    // entity
    private String mParamName = ""; // Parameter Name
    private String mParamValue = ""; // Parameter Value
    private String mIsMandatory = ""; // String indicating if the
    // field is mandatory or not.
    private String mOnLineHelp = ""; // String for storing Help comments
    /**
     * Holds "N" until a non-empty SEARCHPARAMETER arrives through setRequestData. setData may set
     * it to null.
     */
    private String mSearchParameter = "N"; // Sting indicating if the given
    // field is a search parameter or not.
    private String mGridElement = "";
    private String mGridKeyElement = "";
    /**
     * The getters return these arrays and lists themselves, not copies, so changes made through
     * them affect this entity.
     */
    private String[] mGridElements = new String[0];
    private ArrayList mGridfields = null;
    private String mScannedField = "";
    private String mIsPersist = ""; // Whether field is persistent or transient
    /**
     * Zero means no data class id, in which case setRequestData reads JsonDataClass instead.
     */
    private int mDataClassId = 0;
    private String mParameter;
    private List<WFControlClass_Entity> mlistControlClasses = null;
    private List<WFControlClass_Entity> mAuthlistControlClasses = null;
    private WFDataClass_Entity mDataClass = null;
    private String mCurrencyField = "";
    private String mDefault_Value = "";

    public String getDefault_Value() {
        return mDefault_Value;
    }

    public void setDefault_Value(String mDefault_Value) {
        this.mDefault_Value = mDefault_Value;
    }

    /**
     * This method returns the IS Currency SymbolField flag.
     * 
     * @return
     */
    public final String getCurrencyField() {
        return mCurrencyField;
    }

    /**
     * This method is used to set the IS Currency SymbolField flag.
     * 
     * @param pCurrencyField
     */
    public final void setCurrencyField(String pCurrencyField) {
        mCurrencyField = pCurrencyField;
    }
    String mCurrencyName = "";

    public final void setCurrencyName(String pCurrencyName) {
        mCurrencyName = pCurrencyName;
    }

    public final String getCurrencyName() {
        return mCurrencyName;
    }
    private int mAmountInWords = 0;

    /**
     * This method is used to set the amount in words flag.
     * 
     * @param pAmtInWords
     */
    public final void setAmountInWords(int pAmtInWords) {
        mAmountInWords = pAmtInWords;
    }

    /**
     * This method is used to get the amount in words flag.
     * 
     * @return amount in words flag
     */
    public final int getAmountInWords() {
        return mAmountInWords;
    }

    public WFDataClass_Entity getDataClass() {
        return mDataClass;
    }

    public void setDataClass(WFDataClass_Entity mDataClass) {
        this.mDataClass = mDataClass;
    }

    public List<WFControlClass_Entity> getlistControlClasses() {
        return mlistControlClasses;
    }

    public void setlistControlClasses(List<WFControlClass_Entity> mlistControlClasses) {
        this.mlistControlClasses = mlistControlClasses;
    }

    public List<WFControlClass_Entity> getAuthlistControlClasses() {
        return mAuthlistControlClasses;
    }

    public void setAuthlistControlClasses(List<WFControlClass_Entity> mAuthlistControlClasses) {
        this.mAuthlistControlClasses = mAuthlistControlClasses;
    }

    public int getDataClassId() {
        return mDataClassId;
    }

    public void setDataClassId(int mDataClassId) {
        this.mDataClassId = mDataClassId;
    }

    public String getParameter() {
        return mParameter;
    }

    public void setParameter(String mParameter) {
        this.mParameter = mParameter;
    }
    private String[] mListOfDefaultValues = new String[0]; // Array to hold default values
    String mDefaultValuesList = "";

    public String getDefaultValuesList() {
        return mDefaultValuesList;
    }

    public void setDefaultValuesList(String mDefaultValuesList) {
        this.mDefaultValuesList = mDefaultValuesList;
    }

    public String[] getListOfDefaultValues() {
        return mListOfDefaultValues;
    }

    public void setListOfDefaultValues(String[] pListOfDefaultValues) {
        mListOfDefaultValues = pListOfDefaultValues;
    }
    private static final String mJSPPageName = "WFDataField.jsp"; // JSP Page
    // name
    private static final String mSearchPageName = "WFDataFieldSearch.jsp"; // Search
    // page
    // name
    private static final String mStoreClassName = "com.ixleto.workflow.store.WFDataField_Store"; // Store
    // class
    // name
    private static final String mTableName = "TB_DATAFIELD_MASTER"; // Table name
    /**
     * Paired by index with mColumnWidths: FIELD_ID gets width 7, FIELD_CODE gets 10, and so on
     * through the eight columns.
     */
    private String[] mDisplayFields = {"FIELD_ID", "FIELD_CODE",
        "CONTROL_TYPE", "DATATYPE", "MAKER_ID", "MAKER_DATE", "AUTHORISER_ID",
        "AUTHORISED_DATE"}; // Fields to be
    // displayed
    private String[] mColumnWidths = {"7", "10", "18", "17", "12", "12",
        "12", "12"}; // Column Width
    private String[] mColumnWidthsReq = {"5", "7", "14", "22", "16", "7",
        "12", "17"}; // Column
    // Width
    // for
    // Request
    // Fields
    private static final String[] mPrimaryFields = {"FIELD_ID",
        "FIELD_CODE"};
    /**
     * Static and not final: setDisplayFieldsReq replaces this array for every instance of the
     * class.
     */
    private static String[] mDisplayFieldsReq = {"reqid", "FIELD_CODE",
        "CONTROL_TYPE", "DATATYPE", "action", "MAKER_ID", "MAKER_DATE"}; // Fields
    // to
    // be
    // displayed
    private static String[] mPrimaryFieldsReq = {"reqid"};
    private Date mMakerDate = null; // Makerdate
    private Date mAuthorised_Date = null; // Authoriser date
    /**
     * Arrays.asList gives a fixed-size list, and getLangFields returns this shared instance.
     * Adding or removing through it throws UnsupportedOperationException.
     */
    private static final List mLangFields = Arrays.asList(new String[]{"action"});
    private static WFLogger mLog = WFLogger.getInstance(WFDataField_Entity.class.getName()); // Logger
    // instance
    private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[7];
    private Timestamp mDate = null;

    /**
     * This method is used to get the field id (unique) of the data field.
     * 
     * @return Field id of the data field.
     */
    public final int getFieldID() {
        return mField_Id;
    }

    /**
     * This method is used to set the data field id.
     * 
     * @param pField_Id
     *            Data Field id.
     */
    public final void setFieldID(int pField_Id) {
        mField_Id = pField_Id;
    }

    /**
     * This method is used to get the Field id (unique) of the data field.
     * 
     * @return Field id of the data field.
     */
    public final int getGFieldID() {
        return mGField_Id;
    }

    /**
     * This method is used to set the data field id.
     * 
     * @param pGField_Id
     *            Data Field id.
     */
    public final void setGFieldID(int pGField_Id) {
        mGField_Id = pGField_Id;
    }

    /**
     * This method is used to set the data field name.
     * 
     * @param pGFieldName
     *            Data Field Name.
     */
    public final void setGFieldName(String pGFieldName) {
        mGFieldName = pGFieldName;
    }

    /**
     * This method returns Field Name.
     * 
     * @return Field Name.
     */
    public final String getGFieldName() {
        return mGFieldName;
    }

    /**
     * This method returns Field Name.
     * 
     * @return Field Name.
     */
    public final String getFieldCode() {
        return mFieldCode;
    }

    /**
     * This method is used to set the Field Name.
     * 
     */
    public final void setFieldCode(String pFieldCode) {
        mFieldCode = pFieldCode;
    }

    /**
     * This method is used to get the online help for the given data field.
     * 
     * @return String representing the online help for the given data field.
     */
    public final String getOnLineHelp() {
        return mOnLineHelp;
    }

    /**
     * This method is used to set the online help for the given data field.
     * 
     * @param pOnlineHelp
     *            Online help text for the data field.
     */
    public final void setOnLineHelp(String pOnlineHelp) {
        mOnLineHelp = pOnlineHelp;
    }

    /**
     * This method returns String indicating if the given data field is
     * mandatory or not.
     * 
     * @return String indicating if the given data field is mandatory or not.
     */
    public final String getIsMandatoryField() {
        return mIsMandatory;
    }

    /**
     * This method is used to set whether the data field is a mandatory field or
     * not.
     * 
     * @param pIsMandatory
     *            Whether mandatory or not?
     */
    public final void setIsMandatoryField(String pIsMandatory) {
        mIsMandatory = pIsMandatory;
    }

    /**
     * This method returns String indicating if the given data field is
     * persistent or not.
     * 
     * @return String indicating if the given data field is persistent or not.
     */
    public final String getIsPersistField() {
        return mIsPersist;
    }

    /**
     * This method is used to set whether the data field is a persistent field
     * or not.
     * 
     * @param pIsPersist
     *            Whether persistent or not
     */
    public final void setIsPersistField(String pIsPersist) {
        mIsPersist = pIsPersist;
    }

    /**
     * This method is used to set the Param Name.
     * 
     * @param pParamName
     *            Param name for the data field.
     */
    public final void setParamName(String pParamName) {
        mParamName = pParamName;
    }

    /**
     * This method is used to get the param name
     * 
     * @return Param name
     */
    public final String getParamName() {
        return mParamName;
    }

    /**
     * This method is used to set the Param value.
     * 
     * @param pParamValue
     *            ParamValue for the data field.
     */
    public final void setParamValue(String pParamValue) {
        mParamValue = pParamValue;
    }

    /**
     * This method is used to get the Param value
     * 
     * @return ParamValue
     */
    public final String getParamValue() {
        return mParamValue;
    }

    /**
     * This method is used to set Entity Name.
     * 
     * @param entityName
     */
    @Override
    public void setEntityName(String entityName) {
    }

    /**
     * This method is used to get EntityName.
     * 
     * @return entityName entity name.
     */
    @Override
    public String getEntityName() {
        // Always returns null. setEntityName stores nothing, so a name passed to it is lost.
        return null;
    }

    /**
     * This method returns String indicating if the given data field is search
     * criteria field or not.
     * 
     * @return String indicating if the given data field is search criteria
     *         field or not.
     */
    public final String getSearchParameterStatus() {
        mLog.debug("getSearchParameterStatus=" + mSearchParameter);
        return mSearchParameter;
    }

    /**
     * This method is used to set whether the data field is a search criteria
     * field or not.
     * 
     * @param pSearchParameter
     *            Whether search field or not
     */
    public final void setSearchParameterStatus(String pSearchParameter) {
        mLog.debug("setSearchParameterStatus=" + pSearchParameter);
        mSearchParameter = pSearchParameter;
    }

    /**
     * This method returns the list of language sensitive fields associated with
     * the entity.
     * 
     * @return List of language sensitive fields associated with the entity.
     */
    @Override
    public List getLangFields() {
        return mLangFields;
    }

    /**
     * This method is used to set action on the data field, indicating whether
     * data field is to be inserted, updated, deleted, authorized or rejected.
     * 
     * @param pAction
     *            Action on the data field.
     */
    @Override
    public final void setAction(String pAction) {
        mAction = pAction;
    }

    /**
     * This method is used to get the action on the data field.
     * 
     * @return Action on the data field.
     */
    @Override
    public final String getAction() {
        return mAction;
    }

    public final void setGridElement(String pGridElement) {
        mGridElement = pGridElement;
        if (mLog.isDebugEnabled()) {
            mLog.debug("setGridElement mGridElement is" + mGridElement);
        }
    }

    public final void setGridKeyElement(String pGridKeyElement) {
        mGridKeyElement = pGridKeyElement;
    }

    public final void setGridElements(String[] pGridElements) {
        mGridElements = pGridElements;
        if (mLog.isDebugEnabled()) {
            mLog.debug("mGridElements mGridElement is" + mGridElements);
        }
    }

    public final void setGridfields(ArrayList pGridfields) {
        mGridfields = pGridfields;
        if (mLog.isDebugEnabled()) {
            mLog.debug("mGridElements mGridElement is" + mGridElements);
        }
    }

    public final ArrayList getGridfields() {
        if (mLog.isDebugEnabled()) {
            mLog.debug("mGridfields is" + mGridfields);
        }
        return mGridfields;
    }

    public final String getGridElement() {
        return mGridElement;
    }

    public final String getGridKeyElement() {
        return mGridKeyElement;
    }

    public final String[] getGridElements() {
        return mGridElements;
    }

    /**
     * This method gets the scanned information.
     * 
     * @return mScannedInfo Scanned Info, scanned at the form level.
     */
    public final String getScannedInfo() {
        return mScannedField;
    }

    /**
     * This method is used to set the scanned information, collected from the
     * form level scanner.
     * 
     * @param pScannedInfo
     *            Scanned Info, scanned at the form level.
     */
    public final void setScannedInfo(String pScannedInfo) {
        mScannedField = pScannedInfo;
    }

    /**
     * This method is used to set the data into the object from JSP on submit.
     * 
     * @param pReq
     *            HttpServletRequest Object.
     */
    @Override
    public void setRequestData(HttpServletRequest pReq) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setRequestData");
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Field_Id in request : " + pReq.getParameter("FIELD_ID"));
        }
        int lReqID = 0;
        int lDataClass_ID = 0;
        Enumeration lItr = pReq.getParameterNames();
        String lParam = null;
        // Logs every parameter name and value at debug level before any of them is parsed.
        while (lItr.hasMoreElements()) {
            lParam = lItr.nextElement().toString();
            mLog.debug("Parameter:" + lParam);
            mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
        }
        try {
            // A value that is not a valid int is logged, and the id keeps its previous value. The
            // same holds for each integer parse below.
            if (pReq.getParameter("reqid") != null) {
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                setReqID(lReqID);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }



        try {
            if (pReq.getParameter("DATACLASS_ID") != null) {
                lDataClass_ID = Integer.parseInt(pReq.getParameter("DATACLASS_ID"));
                setDataClassId(lDataClass_ID);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }

        try {
            if (pReq.getParameter("FIELD_ID") != null) {
                mField_Id = Integer.parseInt(pReq.getParameter("FIELD_ID"));
                setFieldID(mField_Id);
            } else {
                // When FIELD_ID is absent, the field id keeps its previous value.
                System.out.println("FIELD_ID = " + pReq.getParameter("FIELD_ID"));
            }

        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting FIELD ID, "
                    + e.getMessage());
        }
        try {
            if (pReq.getParameter("AMOUNT_IN_WORDS") != null) {
                mAmountInWords = Integer.parseInt(pReq.getParameter("AMOUNT_IN_WORDS"));
                setAmountInWords(mAmountInWords);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting Amount in Word, " + e.getMessage());
        }

        // These take getParameter's result directly, so a missing parameter replaces the ""
        // default with null. Only the four fields below are trimmed, and only when they are not
        // null.
        mCurrencyField = pReq.getParameter("CURRENCY_FIELD");
        mDefault_Value = pReq.getParameter("DEFAULT_VALUE");
        mFieldCode = pReq.getParameter("FIELD_CODE");
        mIsMandatory = pReq.getParameter("MANDATORY");
        mIsPersist = pReq.getParameter("isPersist");
        mOnLineHelp = pReq.getParameter("ONLINE_HELP");
        mMakerID = pReq.getParameter("makerid");
        mAuthoriser_Id = pReq.getParameter("AUTHORISER_ID");
        mGridElement = pReq.getParameter("GRIDELEMENT");
        mGridKeyElement = pReq.getParameter("GRIDKEYELEMENT");
        mScannedField = pReq.getParameter("scannedfield");

        // An absent or empty SEARCHPARAMETER keeps the current value, which starts as "N".
        if (pReq.getParameter("SEARCHPARAMETER") != null) {
            if (!pReq.getParameter("SEARCHPARAMETER").equals("")) {
                mSearchParameter = pReq.getParameter("SEARCHPARAMETER");
            }
        }

        mLog.debug("LINKTYPE33=" + pReq.getParameter("LINKTYPE"));
        if (mFieldCode != null) {
            mFieldCode = mFieldCode.trim();
        }
        // mGFieldName is not read from the request. This trims whatever value was set before.
        if (mGFieldName != null) {
            mGFieldName = mGFieldName.trim();
        }
        if (mMakerID != null) {
            mMakerID = mMakerID.trim();
        }
        if (mAuthoriser_Id != null) {
            mAuthoriser_Id = mAuthoriser_Id.trim();
        }

        try {
            if (pReq.getParameter("reqid") != null) {
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                setReqID(lReqID);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }

        try {
            // The control class list is parsed only after the maker id, checker id, field id and
            // request id have been read. It creates multilingual entries that copy those values.
            if (pReq.getParameter("JsonListOfControlClasses") != null) {
                String lJsonControlClassesList = pReq.getParameter("JsonListOfControlClasses");
                if (lJsonControlClassesList != null && !lJsonControlClassesList.isEmpty()) {
                    List<WFControlClass_Entity> lControlClassesList = getControlClassesList(lJsonControlClassesList);
                    setlistControlClasses(lControlClassesList);

                }


            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        try {
            // DATACLASS_ID is parsed earlier in this method. The JSON data class is read only when
            // that parameter was absent, failed to parse or was zero.
            if (mDataClassId == 0) {
                if (pReq.getParameter("JsonDataClass") != null) {
                    String lJsonDataClass = pReq.getParameter("JsonDataClass");
                    if (lJsonDataClass != null && !lJsonDataClass.isEmpty()) {
                        WFDataClass_Entity lWFDataClass_Entity = getDataClass(lJsonDataClass);
                        setDataClass(lWFDataClass_Entity);

                    }
                }
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        // Each parameter below that is present adds one multilingual entry, in this order, and the
        // parameter name becomes the entity property. An empty value still creates an entry,
        // because only null is tested. Together with the entries from the JSON above, more than 7
        // entries grow the array.
        String lMultiLangDetails = "";

        if (pReq.getParameter("DefaultValue") != null) {
            lMultiLangDetails = pReq.getParameter("DefaultValue");
            createMultiLangObject(lMultiLangDetails, "DefaultValue", "DATAFIELDDEF");
        }
        if (pReq.getParameter("Label") != null) {
            lMultiLangDetails = pReq.getParameter("Label");
            createMultiLangObject(lMultiLangDetails, "Label", "DATAFIELDDEF");
        }
        if (pReq.getParameter("OnlineHelp") != null) {
            lMultiLangDetails = pReq.getParameter("OnlineHelp");
            createMultiLangObject(lMultiLangDetails, "OnlineHelp", "DATAFIELDDEF");
        }
        if (pReq.getParameter("ErrorText") != null) {
            lMultiLangDetails = pReq.getParameter("ErrorText");
            createMultiLangObject(lMultiLangDetails, "ErrorText", "DATAFIELDDEF");
        }
        if (pReq.getParameter("ValueIf") != null) {
            lMultiLangDetails = pReq.getParameter("ValueIf");
            createMultiLangObject(lMultiLangDetails, "ValueIf", "DATAFIELDDEF");
        }
        if (pReq.getParameter("ValueThen") != null) {
            lMultiLangDetails = pReq.getParameter("ValueThen");
            createMultiLangObject(lMultiLangDetails, "ValueThen", "DATAFIELDDEF");
        }
        if (pReq.getParameter("ChecklistItem") != null) {
            lMultiLangDetails = pReq.getParameter("ChecklistItem");
            createMultiLangObject(lMultiLangDetails, "ChecklistItem", "DATAFIELDDEF");
        }
        if (pReq.getParameter("HyperLink") != null) {
            lMultiLangDetails = pReq.getParameter("HyperLink");
            createMultiLangObject(lMultiLangDetails, "HyperLink", "DATAFIELDDEF");
        }
        if (pReq.getParameter("RadioOptions") != null) {
            lMultiLangDetails = pReq.getParameter("RadioOptions");
            createMultiLangObject(lMultiLangDetails, "RadioOptions", "DATAFIELDDEF");
        }

        if (pReq.getParameter("CheckboxValues") != null) {
            lMultiLangDetails = pReq.getParameter("CheckboxValues");
            createMultiLangObject(lMultiLangDetails, "CheckboxValues", "DATAFIELDDEF");
        }


        if (pReq.getParameter("SearchParameters") != null) {
            lMultiLangDetails = pReq.getParameter("SearchParameters");
            mLog.debug("wfdatafieldentity.java SEARCHPARAMETERS multilingul details=" + lMultiLangDetails);
            createMultiLangObject(lMultiLangDetails, "SearchParameters", "DATAFIELDDEF");
        }

        if (pReq.getParameter("ResultHeaders") != null) {
            lMultiLangDetails = pReq.getParameter("ResultHeaders");
            mLog.debug("wfdatafieldentity.java RESULTHEADERS multilingul details=" + lMultiLangDetails);
            createMultiLangObject(lMultiLangDetails, "ResultHeaders", "DATAFIELDDEF");
        }
        if (pReq.getParameter("SearchParamete") != null) {
            lMultiLangDetails = pReq.getParameter("SearchParamete");
            mLog.debug("wfdatafieldentity.java SEARCHPARAMETERS multilingul details="
                    + lMultiLangDetails);
            createMultiLangObject(lMultiLangDetails, "SearchParamete", "DATAFIELDDEF");
        }

        if (pReq.getParameter("ListOfValues") != null) {
            lMultiLangDetails = pReq.getParameter("ListOfValues");
            createMultiLangObject(lMultiLangDetails, "ListOfValues", "DATAFIELDDEF");
        }
        if (pReq.getParameter("RestrictedData") != null) {
            lMultiLangDetails = pReq.getParameter("RestrictedData");
            createMultiLangObject(lMultiLangDetails, "RestrictedData", "DATAFIELDDEF");
        }

        if (pReq.getParameter("Text Box") != null) {
            lMultiLangDetails = pReq.getParameter("Text Box");
            createMultiLangObject(lMultiLangDetails, "Text Box", "DATAFIELDDEF");
        }
        if (pReq.getParameter("UnSelectedCaption") != null) {
            lMultiLangDetails = pReq.getParameter("UnSelectedCaption");
            createMultiLangObject(lMultiLangDetails, "UnSelectedCaption", "DATAFIELDDEF");
        }

        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving setRequestData " + this.toString());
        }
    }

    /**
     * This method is used to set the data into the object from COMS on submit.
     *
     * @param pDataMap
     *            map of field values
     */
    @Override
    public void setData(HashMap pDataMap) {
        // Unlike setRequestData, this reads the field code from "NAME" and the checker from
        // "checkerid". It reads no multilingual or JSON data, and it sets the search flag without
        // the "N" fallback.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setData");
        }
        int lReqID = 0;
        int lDataClass_ID = 0;


        // The integer values are expected as Strings. A non-numeric value, or a value that is not
        // a String, is logged, and the field keeps its previous value.
        try {
            if (pDataMap.get("FIELD_ID") != null) {
                mField_Id = Integer.parseInt((String) pDataMap.get("FIELD_ID"));
                setFieldID(mField_Id);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting FIELD ID, "
                    + e.getMessage());
        }
        try {
            if (pDataMap.get("DATACLASS_ID") != null) {
                lDataClass_ID = Integer.parseInt((String) pDataMap.get("DATACLASS_ID"));
                setDataClassId(lDataClass_ID);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting DATACLASS_ID, "
                    + e.getMessage());
        }

        // Each value is cast to String. A missing key sets the field to null. A value of another
        // type throws ClassCastException out of this method, because these lines are outside any
        // try block.
        mFieldCode = (String) pDataMap.get("NAME");
        mMakerID = (String) pDataMap.get("makerid");
        mAuthoriser_Id = (String) pDataMap.get("checkerid");
        mSearchParameter = (String) pDataMap.get("SEARCHPARAMETER");
        mIsMandatory = (String) pDataMap.get("MANDATORY");
        mIsPersist = (String) pDataMap.get("isPersist");
        mOnLineHelp = (String) pDataMap.get("ONLINE_HELP");
        mCurrencyField = (String) pDataMap.get("CURRENCY_FIELD");
        mDefault_Value = (String) pDataMap.get("DEFAULT_VALUE");
        try {
            if (pDataMap.get("AMOUNT_IN_WORDS") != null) {
                mAmountInWords = Integer.parseInt((String) pDataMap.get("AMOUNT_IN_WORDS"));
                setAmountInWords(mAmountInWords);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting Amount in Word ID, " + e.getMessage());
        }
        try {
            if (pDataMap.get("reqid") != null) {
                lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
                setReqID(lReqID);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        mLog.debug("Leaving setData " + this.toString());




        try {
            if (pDataMap.get("reqid") != null) {
                lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
                setReqID(lReqID);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        mLog.debug("Leaving setData " + this.toString());


    }

    /**
     * This method returns the STORE class name.
     *
     * @return String indicating the STORE class name.
     */
    @Override
    public String getStoreClassName() {
        return mStoreClassName;
    }

    /**
     * This method returns the JSP page name.
     *
     * @return String indicating the JSP page Name.
     */
    @Override
    public String getJSPPage() {
        return mJSPPageName;
    }

    /**
     * This method returns the Search page name.
     *
     * @return String indicating the Search page Name.
     */
    @Override
    public String getSearchPage() {
        return mSearchPageName;
    }

    /**
     * This method returns table name.
     *
     * @return String indicating the Table Name.
     */
    @Override
    public String getTableName() {
        return mTableName;
    }

    /**
     * This method is used to get maker id.
     *
     * @return Maker id.
     */
    @Override
    public final String getMakerID() {
        return mMakerID;
    }

    /**
     * This method is used to set maker id.
     *
     * @param pMakerID
     *            Maker id.
     */
    @Override
    public final void setMakerID(String pMakerID) {
        mMakerID = pMakerID;
    }

    /**
     * This method is used to get authoriser id.
     *
     * @return Authoriser id.
     */
    @Override
    public final String getCheckerID() {
        return mAuthoriser_Id;
    }

    /**
     * This method is used to set authoriser id.
     *
     * @param pCheckerID
     *            Authoriser id.
     */
    @Override
    public final void setCheckerID(String pCheckerID) {
        mAuthoriser_Id = pCheckerID;
    }

    /**
     * This method returns Request Id
     *
     * @return Request Id
     */
    @Override
    public final int getReqID() {
        return mReqID;
    }

    /**
     * This method is used to set the Request id
     *
     * @param pReqID
     *            Request id
     */
    public final void setReqID(int pReqID) {
        // The test is on the stored id, not on the argument. Once a negative id has been stored,
        // every later call leaves it unchanged.
        if (mReqID >= 0) {
            mReqID = pReqID;
        }
    }

    /**
     * This method returns the maker date.
     *
     * @return Maker date.
     */
    @Override
    public Date getMakerDate() {
        return mMakerDate;
    }

    /**
     * This method is used to set the maker date.
     *
     * @param pMakerDate
     *            Entity maker date.
     */
    @Override
    public void setMakerDate(Date pMakerDate) {
        mMakerDate = pMakerDate;
    }

    /**
     * This method returns the authoriser date.
     *
     * @return authoriser date.
     */
    @Override
    public Date getCheckerDate() {
        return mAuthorised_Date;
    }

    /**
     * This method is used to set the authoriser date.
     *
     * @param pCheckerDate
     *            Entity autoriser date.
     */
    public void setCheckerDate(Date pCheckerDate) {
        mAuthorised_Date = pCheckerDate;
    }

    /**
     * This method returns the primary keys of request table.
     *
     * @return String[] primary keys of request table.
     */
    @Override
    public final String[] getPrimaryFields() {
        return mPrimaryFields;
    }

    /**
     * This method returns array of fields to be displayed.
     *
     * @return array of fields to be displayed.
     */
    @Override
    public final String[] getDisplayFields() {
        return mDisplayFields;
    }

    /**
     * This method returns the primary keys of request table.
     *
     * @return String[] primary keys of request table.
     */
    @Override
    public final String[] getPrimaryFieldsReq() {
        return mPrimaryFieldsReq;
    }

    /**
     * This method returns array of fields to be displayed.
     *
     * @return array of fields to be displayed.
     */
    @Override
    public final String[] getDisplayFieldsReq() {
        return mDisplayFieldsReq;
    }

    /**
     * This method is used to set the display fields
     *
     * @param pDisplayFields
     *            String[] fields to be displayed.
     */
    @Override
    public final void setDisplayFields(String[] pDisplayFields) {
        // Stores the given array itself, and getDisplayFields returns the same array.
        mDisplayFields = pDisplayFields;
    }

    /**
     * This method is used to print the Object as string , for logging purpose.
     *
     * @return String representing this object.
     */
    @Override
    public final String toString() {
        // Used by the debug logs on leaving setRequestData and setData. Null strings print as
        // "null".
        StringBuffer lStrBuffer = new StringBuffer("WFDataField_Entity: ");
        lStrBuffer.append(", mReqID =").append(mReqID).append(", mFieldID =").append(mField_Id).append(",mFieldCode=").
                append(mFieldCode).append(",mDataClassId=").append(mDataClassId).append(",mSearchParameter = ").append(
                        mSearchParameter).append(",mMakerID=");
        lStrBuffer.append(mMakerID).append(",mAuthoriser_Id=").append(mAuthoriser_Id).append(",mIsMandatory =").append(
                mIsMandatory).append(",mIsPersist =").append(mIsPersist).append(",mOnLineHelp=").append(mOnLineHelp).
                append(",mCurrencyField=").append(mCurrencyField);
        lStrBuffer.append(",mDefault_Value=").append(mDefault_Value);
        lStrBuffer.append(",mAmountInWords=").append(mAmountInWords);
        lStrBuffer.append(",mScannedField =").append(mScannedField);
        return lStrBuffer.toString();
    }

    /**
     * Stores the multilingual details in the first free slot of the
     * multilingual entity array.
     *
     * @param pMultiLangDetails
     */
    public final void createMultiLangObject(String pMultiLangDetails, String pEntityProperty, String pEntityName) {
        // Each call adds one multilingual entry. The entry copies the field id, maker id, checker
        // id, action and request id as they are at the moment of the call. Later changes to those
        // fields do not reach entries already created, so callers must set them first.
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside createMultiLangObject pMultiLangDetails:" + pMultiLangDetails);
        }
        mLog.debug("mWFMultiLang_Entity.length" + mWFMultiLang_Entity.length);
        // The loop runs one step past the end on purpose. When every slot is taken, i reaches the
        // length, the array grows by one and the new null slot is filled, so each call always
        // stores exactly one entry. For example, with all 7 initial slots used, an eighth call
        // copies the array to length 8 and fills index 7.
        for (int i = 0; i <= mWFMultiLang_Entity.length; i++) {
            if (i == mWFMultiLang_Entity.length) {
                // Arrays.copyOf makes a new array, so an array passed earlier to
                // setMultiLangObject stops seeing new entries once growth happens.
                mWFMultiLang_Entity = Arrays.copyOf(mWFMultiLang_Entity, i + 1);
            }
            // Only the first null slot is used. A null left in the middle of an array given to
            // setMultiLangObject is therefore filled before any later slot.
            if (mWFMultiLang_Entity[i] == null) {
                mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
                mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
                mWFMultiLang_Entity[i].setEntityName(pEntityName);
                mWFMultiLang_Entity[i].setEntityProperty(pEntityProperty);
                mWFMultiLang_Entity[i].setElementId(mField_Id);
                mWFMultiLang_Entity[i].setMakerID(mMakerID);
                mWFMultiLang_Entity[i].setCheckerID(mAuthoriser_Id);
                mWFMultiLang_Entity[i].setAction(mAction);
                mWFMultiLang_Entity[i].setReqID(mReqID);
                mLog.debug("mWFMultiLang_Entity[" + i + "]: " + mWFMultiLang_Entity[i]);
                if (mLog.isDebugEnabled()) {
                    mLog.debug(" createMultiLangObject mWFMultiLang_Entity " + mWFMultiLang_Entity[i]);
                }
                break;
            }
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving createMultiLangObject");
        }


    }


    /**
     * This method is used for getting WF Multilingual Entity object
     *
     * @return
     */
    @Override
    public final WFMultiLang_Entity[] getMultiLangObject() {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getMultiLangObject:");
        }
        // When nothing has been added, slot 0 gets a placeholder that carries only the entity name
        // and the identifying fields, with no property or data, so callers receive a non-null
        // first element. A null or zero-length array is returned as it is.
        if (mWFMultiLang_Entity != null && mWFMultiLang_Entity.length > 0) {
            if (mWFMultiLang_Entity[0] == null) {
                mWFMultiLang_Entity[0] = new WFMultiLang_Entity();
                mWFMultiLang_Entity[0].setEntityName("DATAFIELDDEF");
                mWFMultiLang_Entity[0].setElementId(mField_Id);
                mWFMultiLang_Entity[0].setMakerID(mMakerID);
                mWFMultiLang_Entity[0].setCheckerID(mAuthoriser_Id);
                mWFMultiLang_Entity[0].setAction(mAction);
                mWFMultiLang_Entity[0].setReqID(mReqID);
            }
        }
        // The internal array itself is returned, not a copy.
        return mWFMultiLang_Entity;
    }

    /**
     * This method is used to set the multilingual data
     *
     * @param pWFMultiLang_Entity
     */
    @Override
    public final void setMultiLangObject(WFMultiLang_Entity[] pWFMultiLang_Entity) {
        // Stores the given array itself. Later createMultiLangObject calls write into it until it
        // has to grow.
        mWFMultiLang_Entity = pWFMultiLang_Entity;
    }

    /**
     * This method is used to set the date of the record.
     *
     * @param pDate
     */
    @Override
    public void setDate(Timestamp pDate) {
        mDate = pDate;
    }

    /**
     * This method is used to get the date from the record.
     *
     * @return Date of the record
     */
    @Override
    public Timestamp getDate() {
        return mDate;
    }


    /**
     * This method is used to set the fields to be displayed, in request
     * related search page.
     *
     * @param pDisplayFieldsReq
     *            String[] fields to be displayed.
     */
    @Override
    public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
        mDisplayFieldsReq = pDisplayFieldsReq;
    }

    /**
     * This method returns the column width for each of the column.
     *
     * @return String[] Column width for each of the column.
     */
    @Override
    public final String[] getColumnWidths() {
        return mColumnWidths;
    }

    /**
     * This method is used to set the values
     *
     * @param pColumnWidths
     */
    @Override
    public final void setColumnWidths(String[] pColumnWidths) {
        mColumnWidths = pColumnWidths;
    }

    /**
     * This method returns the column width for each of the column (in request
     * related search page)
     *
     * @return String[] Column width for each of the column.(in request related
     *         search page)
     */
    @Override
    public final String[] getColumnWidthsReq() {
        return mColumnWidthsReq;
    }

    /**
     * This method is used to set the values in a String array.
     *
     * @param pColumnWidthsReq
     *            String array for column widths.
     */
    @Override
    public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
        mColumnWidthsReq = pColumnWidthsReq;
    }

    /**
     * This method returns field names to be displayed, in audit trial page.
     *
     * @return String[] field namesto be displayed.
     */
    @Override
    public String[] getDisplayFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * This method returns fields that are defined as primary fields in audit
     * trial table.
     *
     * @return String[] fields that are defined as primary fields in audit trial
     *         table.
     */
    @Override
    public String[] getPrimaryFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * This method returns the column width for each of the column for audit trial
     * page.
     *
     * @return String[] column widthes for audit trial table columns.
     */
    @Override
    public String[] getColumnWidthsAudit() {
        return null;
    }

    /**
     * Not implemented; always returns null.
     *
     * @param json
     * @return
     */
    public List<WFControlClass_Entity> getListOfControllClass(JSONObject json) {
        return null;
    }

    /**
     * This method used to convert Json String to list of all Control Classes
     *
     * @param jsonListOfControlClasses
     * @return
     */
    public List<WFControlClass_Entity> getControlClassesList(String jsonListOfControlClasses) {
        List<WFControlClass_Entity> lListControlClasses = new ArrayList<WFControlClass_Entity>();
        String JsonString = "";
        String JsonmultiLangString = "";
        try {

            // The input must be a JSON object whose every value is itself an object describing one
            // control class. The keys serve only for iteration, and the list follows JSONObject's
            // key order, which need not match the input text. Only JSONException is caught here. A
            // ClassCastException from a value that is not an object goes up to the caller.
            JSONObject lJsonListOfControlClasses = new JSONObject(jsonListOfControlClasses);
            JSONObject ljsonControlClasses = new JSONObject();
            String key;
            Iterator<String> keys = lJsonListOfControlClasses.keys();
            while (keys.hasNext()) {
                key = keys.next();
                if (lJsonListOfControlClasses.has(key)) {
                    WFControlClass_Entity lControlClass_Entity = new WFControlClass_Entity();
                    ljsonControlClasses = (JSONObject) lJsonListOfControlClasses.get(key);

                    // String concatenation calls toString, turning the object back into JSON text
                    // for the conversion below.
                    JsonString = "" + ljsonControlClasses + "";
                    WFControlClass_Entity lControlClassEntity = (WFControlClass_Entity) GSONUtility.convertFromJSONTOEntity(JsonString, lControlClass_Entity.getClass());
                    lListControlClasses.add(lControlClassEntity);
                    JSONObject lJsonListOfMultiLangss = new JSONObject(JsonString);
                    // Multilingual entries are created only for entries whose IsControlClass is
                    // "N", ignoring case.
                    if (lControlClassEntity.getIsControlClass().equalsIgnoreCase("N")) {
                        if (lJsonListOfMultiLangss.has("multilangObj")) {
                            // multilangObj holds a JSON object encoded as a string, not a nested
                            // object, so it is parsed a second time. Each of its values must also
                            // be a string, or the cast throws.
                            JsonmultiLangString = (String) lJsonListOfMultiLangss.get("multilangObj");
                            JSONObject lJsonListOfMultiLangs = new JSONObject(JsonmultiLangString);

                            String mutiLangkey;
                            Iterator<String> mutiLangkeys = lJsonListOfMultiLangs.keys();
                            while (mutiLangkeys.hasNext()) {
                                mutiLangkey = mutiLangkeys.next();
                                if (lJsonListOfMultiLangs.has(mutiLangkey)) {

                                    JsonmultiLangString = (String) lJsonListOfMultiLangs.get(mutiLangkey);

                                    if (lControlClassEntity.getControlType().equalsIgnoreCase("Check Box")
                                            && mutiLangkey.equalsIgnoreCase("CheckboxValues")) {
                                        /*
                                         * If selection Type is single then Multi lingual Property changes from CheckboxValues to SelectedCaption
                                         */
                                        if ("single".equals(lControlClassEntity.getSelectionType())) {
                                            createMultiLangObject(JsonmultiLangString, "SelectedCaption", "DATAFIELDDEF");
                                        } else {
                                            createMultiLangObject(JsonmultiLangString, mutiLangkey, "DATAFIELDDEF");
                                        }

                                    } else {
                                        createMultiLangObject(JsonmultiLangString, mutiLangkey, "DATAFIELDDEF");
                                        setMultiLangObject(mWFMultiLang_Entity);
                                    }
                                }
                            }
                        }
                    }


                }
            }
        } catch (JSONException e) {
            // On a parse error, the list built so far is returned. The multilingual entries
            // already created stay on this entity.
            e.printStackTrace();
        }

        return lListControlClasses;
    }

    /**
     * Converts the Json String to a data class entity and creates its
     * multilingual objects.
     *
     * @param jsonDataClassData
     * @return
     */
    public WFDataClass_Entity getDataClass(String jsonDataClassData) {
        // Returns null for null or empty input. Every top-level value is converted and the last
        // one converted is returned, while the multilingual entries of all of them are added to
        // this entity.
        WFDataClass_Entity lWFDataClass_Entity = null;
        String JsonString = "";
        JSONObject ljsonDataClasses = new JSONObject();
        try {
            if (jsonDataClassData != null && !jsonDataClassData.isEmpty()) {

                JSONObject ljsonDataClassData = new JSONObject(jsonDataClassData);
                String key;
                Iterator<String> keys = ljsonDataClassData.keys();
                String JsonmultiLangString = "";
                String mutiLangkey;
                while (keys.hasNext()) {
                    key = keys.next();
                    if (ljsonDataClassData.has(key)) {
                        WFDataClass_Entity lDataClass_Entity = new WFDataClass_Entity();
                        ljsonDataClasses = (JSONObject) ljsonDataClassData.get(key);
                        JsonString = "" + ljsonDataClasses + "";
                        lWFDataClass_Entity = (WFDataClass_Entity) GSONUtility.convertFromJSONTOEntity(JsonString, lDataClass_Entity.getClass());
                        JSONObject lJsonListOfMultiLangss = new JSONObject(JsonString);
                        // multilangObj is required here. When it is missing, JSONObject.get throws
                        // JSONException. The entity converted just above is then returned without
                        // its multilingual entries, and any later keys are skipped.
                        JsonmultiLangString = (String) lJsonListOfMultiLangss.get("multilangObj");
                        JSONObject lJsonListOfMultiLangs = new JSONObject(JsonmultiLangString);
                        Iterator<String> mutiLangkeys = lJsonListOfMultiLangs.keys();
                        while (mutiLangkeys.hasNext()) {
                            mutiLangkey = mutiLangkeys.next();
                            if (lJsonListOfMultiLangs.has(mutiLangkey)) {
                                JsonmultiLangString = (String) lJsonListOfMultiLangs.get(mutiLangkey);
                                createMultiLangObject(JsonmultiLangString, mutiLangkey, "DATAFIELDDEF");

                                setMultiLangObject(mWFMultiLang_Entity);
                            }

                        }

                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lWFDataClass_Entity;
    }
}
