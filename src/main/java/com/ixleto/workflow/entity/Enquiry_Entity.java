/*
 * Holds one enquiry definition as a mutable bean and fills it either from a posted HTTP form
 * (setRequestData) or from a map of stored column values (setData). setRequestData reads scalar
 * parameters first. It then takes either a query path (setSqlData) or a table path
 * (setEnqFieldEntity plus product, additional-table, filter and join settings). Afterwards it
 * attaches search-field, link-enquiry and external-URL details to the field list that the chosen
 * path built. Each label-like parameter becomes a WFMultiLang_Entity through
 * createMultiLangObject, which copies the maker, request and enquiry ids current at that moment,
 * so those ids are parsed before any label. createFieldList turns a field list back into a colon
 * and semicolon delimited string.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * The IEntity side returns fixed page, store-class and table names plus the listing and key column
 * arrays. The IMultilingualEntity side hands out the multi-language records gathered while
 * parsing, restamped with the current maker, checker, action and ids.
 */
public class Enquiry_Entity implements IEntity, IMultilingualEntity {
    private final String ROWSEPARATOR = ";";
    /**
     * Starts at 0 and is replaced only when ENQ_ID or setEnquiryId supplies a value.
     * createMultiLangObject copies it as the element id, and getMultiLangObject copies it as the
     * product-doctype id.
     */
    private int enquiryId = 0;
    private String enquiryName;
    private String enqDesc;
    private int appId = 0;
    private String isSQL;
    private String hasTransactionRequest;
    private String hasAdditionalTables;
    private String dateFormat;
    private String timeFormat;
    private String amountFormat;
    private String makerID;
    private String checkerID;
    private Date makerDate;
    /**
     * Copied into every multi-language record when it is created. setRequestData therefore parses
     * reqid before reading any label parameter.
     */
    private int requestId = 0;
    private String status;
    private String action;
    /**
     * These four constants are returned unchanged by getJSPPage, getSearchPage, getStoreClassName
     * and getTableName.
     */
    private static final String mJSPPageName = "WFAddEnquiry.jsp";
    private static final String mSearchPageName = "WFEnquirySearch.jsp";
    private static final String mStoreClassName = "com.ixleto.workflow.store.Enquiry_Store";
    private static final String mTableName = "TB_ENQ";
    /**
     * One logger is shared by all instances. Most debug messages are built only after
     * isDebugEnabled returns true, so string concatenation is skipped when debug output is off.
     */
    private static WFLogger mLog = WFLogger.getInstance(Enquiry_Entity.class.getName());
    /**
     * Column keys for the listing of saved enquiries. getDisplayFields returns this same array
     * rather than a copy, so a caller that edits it changes this instance's listing columns.
     */
    private String[] displayFields = {"ENQ_ID", "ENQUIRY_CODE", "makerid", "makerdate", "checkerid", "checkerdate"};
    private String[] columnWidths = {"12", "28", "22", "20"};
    private String[] columnWidthsReq = {"9", "24", "8", "9", "12"};
    /**
     * Static, so every instance shares this array. getPrimaryFields hands out the array itself,
     * and writing into it affects all enquiries.
     */
    private static final String[] primaryFields = {"ENQUIRY_CODE", "ENQ_ID"};
    private String[] displayFieldsReq = {"reqid", "ENQUIRY_CODE", "action", "makerid", "makerdate"};
    private static final String[] primaryFieldsReq = {"reqid"};
    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on the list returned by
     * getLangFields throws UnsupportedOperationException. "action" is the only column named here.
     */
    private static final List langFields = Arrays.asList("action");
    private String sqlQuery;
    private int m_PageSize;
    private Map multiLingual;
    /**
     * Array form of multiLingualList. setRequestData rebuilds it after all labels are collected,
     * and getMultiLangObject stamps maker, checker, action and ids on each entry before returning
     * it.
     */
    private WFMultiLang_Entity[] multiLangEntity;
    private java.sql.Timestamp date;
    /**
     * Created lazily by createMultiLangObject. It stays null when no label-type parameter was
     * posted, and setRequestData then leaves multiLangEntity as it was.
     */
    private List multiLingualList;
    private String mTable1Name;
    private String mTable2Name;
    private String mColumn1Name;
    private String mColumn2Name;
    private String table1Type;
    private String table2Type;
    private String table1ProductId;
    private String table2ProductId;
    private String table1DocId;
    private String table2DocId;
    private String table1ColumnId;
    private String table2ColumnId;
    private String mProductDocTableName1;
    private String mProductDocTableName2;
    private Map productsEntity;
    private Map addTableEntity;
    /**
     * Field definitions built by setSqlData or setEnqFieldEntity. setSearchFieldData and
     * setExternalURL look fields up in this list by name, so it has to be filled before they run.
     */
    private List<Enq_Field_Entity> enqFieldList;
    /**
     * Link definitions from setLinkEnquiry. Each entry wraps a nested Enquiry_Entity holding only
     * the linked enquiry's id and name, plus its own list of linked fields.
     */
    private List<Enq_Field_Entity> enqLinkList;
    /**
     * Starts empty, and the private setFilterEntity only appends to it. Parsing twice on the same
     * instance therefore keeps the filters from the first pass.
     */
    private List<Enq_Filter_Entity> filterEntity = new ArrayList<Enq_Filter_Entity>();
    private String sqlType;
    private int noOfFields;
    String mSwiftCode;
    /**
     * Comma-joined ExportOption values. Because it starts empty, a single parse of the values PDF
     * and XLS yields "PDF,XLS".
     */
    private String mExportOptions = "";
    private String mEnquiryCode = "";
    /**
     * Maps a column name, or the field name when no column is set, to its field id.
     * setEnqFieldEntity and setSqlData both put into it without clearing it, so a repeated key
     * keeps the id stored last.
     */
    private HashMap<String, Integer> hashFieldmap = new HashMap<String, Integer>();

	/**
	 * @return the hashFieldmap
	 */
	public HashMap<String, Integer> getHashFieldmap() {
		// Returns the live map rather than a copy, so entries a caller adds here are seen by later
		// parsing on this instance.
		return hashFieldmap;
	}

	/**
	 * @param hashFieldmap the hashFieldmap to set
	 */
	public void setHashFieldmap(HashMap<String, Integer> hashFieldmap) {
		// Replaces the map outright. setSqlData calls this with the same map it has just filled,
		// which leaves the reference unchanged.
		this.hashFieldmap = hashFieldmap;
	}

	public String getExportOptions() {
		return mExportOptions;
	}

	/**
	 * Replaces the whole string. setRequestData then appends any posted ExportOption values to
	 * whatever was set here.
	 */
	public void setExportOptions(String pExportOptions) {
		this.mExportOptions = pExportOptions;
	}

	@Override
    public void setEntityName(String pEntityName) {
    }

    @Override
    public String getEntityName() {
        return null;
    }

    public void setEnquiryId(int enquiryId) {
        this.enquiryId = enquiryId;
    }

    public int getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryName(String enquiryName) {
        this.enquiryName = enquiryName;
    }

    public String getEnquiryName() {
        return enquiryName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setAmountFormat(String amountFormat) {
        this.amountFormat = amountFormat;
    }

    public String getAmountFormat() {
        return amountFormat;
    }

    /**
     * The action is copied into multi-language records when they are created and again each time
     * getMultiLangObject runs. A value set after parsing therefore still reaches those records
     * through getMultiLangObject.
     */
    @Override
    public void setAction(String lAction) {
        action = lAction;
    }

    @Override
    public String getAction() {
        return action;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public Date getMakerDate() {
        return makerDate;
    }

    @Override
    public void setMakerDate(Date pMakerDate) {
        makerDate = pMakerDate;
    }

    @Override
    public Date getCheckerDate() {
        return makerDate;
    }

    public void setReqID(int reqID) {
        requestId = reqID;
    }

    @Override
    public int getReqID() {
        return requestId;
    }

    public int getPageSize() {
        return m_PageSize;
    }

    /**
     * setRequestData calls this only for a non-empty pageSize parameter, so the size stays 0 when
     * the form leaves it blank.
     */
    public void setPageSize(int m_PageSize) {
        this.m_PageSize = m_PageSize;
    }
    /**
     * The two operation flags default to "N". setRequestData replaces them only with a non-empty
     * request value, so a blank field keeps "N".
     */
    private String mForOperationInitiation = "N";
    private String mForOperationEnabledProducts = "N";
    private String mEnquiryType = "";
    /**
     * Each inner list holds exactly two strings: the parts before and after the '-' of one
     * operationList entry. For example, "10-20;11-25" gives [[10, 20], [11, 25]].
     */
    private ArrayList<ArrayList<String>> mSelectedProductOperations = new ArrayList<ArrayList<String>>();
    /**
     * Column sequence numbers that setSqlData compares with each field's sequence to set the
     * reference-number and workitem-id flags. With the default of 0, only a field whose sequence
     * is 0 would be marked.
     */
    private Integer mReferenceNum = 0;
    private Integer mWorkitemId = 0;
    private String mIsFullScreen = "N";
    private String mRecordView = "";

    public String getRecordView() {
        return mRecordView;
    }

    public void setRecordView(String mRecordView) {
        this.mRecordView = mRecordView;
    }

    public String getIsFullScreen() {
        return mIsFullScreen;
    }

    public void setIsFullScreen(String mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public String getForOperationEnabledProducts() {
        return mForOperationEnabledProducts;
    }

    public void setForOperationEnabledProducts(String mForOperationEnabledProducts) {
        this.mForOperationEnabledProducts = mForOperationEnabledProducts;
    }

    public String getForOperationInitiation() {
        return mForOperationInitiation;
    }

    public void setForOperationInitiation(String mForOperationInitiation) {
        this.mForOperationInitiation = mForOperationInitiation;
    }

    public ArrayList<ArrayList<String>> getSelectedProductOperations() {
        return mSelectedProductOperations;
    }

    public void setSelectedProductOperations(ArrayList<ArrayList<String>> mSelectedProductOperations) {
        this.mSelectedProductOperations = mSelectedProductOperations;
    }

    public Integer getReferenceNum() {
        return mReferenceNum;
    }

    public void setReferenceNum(Integer mReferenceNum) {
        this.mReferenceNum = mReferenceNum;
    }

    public Integer getWorkitemId() {
        return mWorkitemId;
    }

    public void setWorkitemId(Integer mWorkitemId) {
        this.mWorkitemId = mWorkitemId;
    }

    public String getEnquiryType() {
        return mEnquiryType;
    }

    public void setEnquiryType(String mEnquiryType) {
        this.mEnquiryType = mEnquiryType;
    }
    /**
     * Set from REFERENCE_TYPE_ENTITY only when that parameter is non-empty, so it otherwise stays
     * the empty string.
     */
    private String mReferenceDataEntityId = "";

    public String getReferenceDataEntityId() {
        return mReferenceDataEntityId;
    }

    public void setReferenceDataEntityId(String pReferenceDataEntityId) {
        mReferenceDataEntityId = pReferenceDataEntityId;
    }

    public void setEnquiryCode(String pEnquiryCode) {
        mEnquiryCode = pEnquiryCode;
    }

    public String getEnquiryCode() {
        return mEnquiryCode;
    }

    /**
     * Every step runs inside one try block. The first step that throws, such as parsing a
     * non-numeric reqid, ENQ_ID or noOfFields, is logged as fatal, and every later step is
     * skipped, leaving the entity partly filled. The exception never reaches the caller. An absent
     * parameter leaves its field unchanged.
     */
    @Override
    public void setRequestData(HttpServletRequest pReq) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setRequestData");
        }
        int lReqID = 0;
        try {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Inside setRequestData");
            }
            // Each parameter name and value is passed to mLog.debug before anything is parsed, so
            // the log shows the raw form as it arrived.
            Enumeration lItr = pReq.getParameterNames();
            String lParam = null;
            while (lItr.hasMoreElements()) {
                lParam = lItr.nextElement().toString();
                mLog.debug("Parameter:" + lParam + " , Value:" + pReq.getParameter(lParam));
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("chkExportOption Value:" + pReq.getParameterValues("ExportOption"));
            }
            // Joins the posted ExportOption values with commas after whatever mExportOptions
            // already holds. loopCount adds a comma before every value except the first of this
            // call.
            String exportOptions[] = pReq.getParameterValues("ExportOption");
            int loopCount = 0;
            if (exportOptions != null) {
                for (String exportOption : exportOptions) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("exportOption Value:" + exportOption);
                    }
                    if (loopCount > 0) {
                        mExportOptions = mExportOptions + ",";
                    }
                    mExportOptions = mExportOptions + exportOption;
                    if (mLog.isDebugEnabled()) {
                        mLog.debug("mExportOptions Value:" + mExportOptions);
                    }
                    loopCount++;
                }
            }
            // reqid is parsed before any label is read because createMultiLangObject copies
            // requestId at the moment each record is created.
            if (pReq.getParameter("reqid") != null) {
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                setReqID(lReqID);
            }
            if (pReq.getParameter("APPLICATIONID") != null
                    && !"".endsWith(pReq.getParameter("APPLICATIONID").toString())) {
                setAppId(Integer.parseInt(pReq.getParameter("APPLICATIONID")));
            }
            // ENQ_ID is parsed here, ahead of the label steps, because each field, search and link
            // record takes enquiryId as its element id when it is created.
            if (pReq.getParameter("ENQ_ID") != null) {
                setEnquiryId(Integer.parseInt(pReq.getParameter("ENQ_ID")));
            }
            if (pReq.getParameter("pageSize") != null && !"".equals(pReq.getParameter("pageSize"))) {
                setPageSize(Integer.parseInt(pReq.getParameter("pageSize")));
            }
            if (pReq.getParameter("enquiryName") != null) {
                setEnquiryName(pReq.getParameter("enquiryName"));
                if (mLog.isDebugEnabled()) {
                    mLog.debug("getEnquiryName() : " + getEnquiryName());
                }
            }
            if (pReq.getParameter("enquiryDescription") != null) {
                setEnqDesc(pReq.getParameter("enquiryDescription"));
            }
            if (pReq.getParameter("dateFormat") != null) {
                setDateFormat(pReq.getParameter("dateFormat"));
            }
            if (pReq.getParameter("timeFormat") != null) {
                setTimeFormat(pReq.getParameter("timeFormat"));
            }
            if (pReq.getParameter("amountFormat") != null) {
                setAmountFormat(pReq.getParameter("amountFormat"));
            }
            // makerid is read before EnqDefLabel and the field lists so that every multi-language
            // record created below copies this maker id.
            if (pReq.getParameter("makerid") != null) {
                makerID = pReq.getParameter("makerid");
                setMakerID(makerID);
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Record View :" + pReq.getParameter("RecordView"));
            }
            // Each of these optional flags is replaced only by a non-empty value, so an empty form
            // field keeps the default set at declaration.
            if (pReq.getParameter("RecordView") != null && !"".equalsIgnoreCase(pReq.getParameter("RecordView"))) {
                setRecordView(pReq.getParameter("RecordView"));
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("For Operation Initiation :" + pReq.getParameter("ForOperationInitiation"));
            }
            if (pReq.getParameter("ForOperationInitiation") != null && !"".equalsIgnoreCase(pReq.getParameter("ForOperationInitiation"))) {
                setForOperationInitiation(pReq.getParameter("ForOperationInitiation"));
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("For Operation Enabled Products :" + pReq.getParameter("ForOperationEnabledProducts"));
            }
            if (pReq.getParameter("ForOperationEnabledProducts") != null && !"".equalsIgnoreCase(pReq.getParameter("ForOperationEnabledProducts"))) {
                setForOperationEnabledProducts(pReq.getParameter("ForOperationEnabledProducts"));
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Is Full Screen :" + pReq.getParameter("isFullScreen"));
            }
            if (pReq.getParameter("isFullScreen") != null && !"".equalsIgnoreCase(pReq.getParameter("isFullScreen"))) {
                setIsFullScreen(pReq.getParameter("isFullScreen"));
            }
            // operationList is a ';'-separated list of "first-second" pairs. An entry with no '-'
            // throws ArrayIndexOutOfBoundsException, which the outer catch logs, skipping the rest
            // of the parsing. Parts after a second '-' are dropped.
            if (pReq.getParameterValues("operationList") != null && !"".equalsIgnoreCase(pReq.getParameter("operationList"))) {
                String arrProductOperations[] = pReq.getParameter("operationList").split(";");
                if (arrProductOperations != null) {
                    for (String details : arrProductOperations) {
                        ArrayList<String> mProductOperations = new ArrayList<String>();
                        mProductOperations.add(details.split("-")[0]);
                        mProductOperations.add(details.split("-")[1]);
                        mSelectedProductOperations.add(mProductOperations);
                    }
                }
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Enquiry Type :" + pReq.getParameter("EnquiryType"));
            }
            if (pReq.getParameter("EnquiryType") != null && !"".equalsIgnoreCase(pReq.getParameter("EnquiryType"))) {
                setEnquiryType(pReq.getParameter("EnquiryType"));
            }
            // referenceNum and workitemId are read before QUERY_TYPE because setSqlData compares
            // them with each column's sequence number. A non-numeric value makes Integer.valueOf
            // throw, which ends the parse.
            if (pReq.getParameter("referenceNum") != null && !"".equalsIgnoreCase(pReq.getParameter("referenceNum"))) {
                setReferenceNum(Integer.valueOf(pReq.getParameter("referenceNum")));
            }
            if (pReq.getParameter("workitemId") != null && !"".equalsIgnoreCase(pReq.getParameter("workitemId"))) {
                setWorkitemId(Integer.valueOf(pReq.getParameter("workitemId")));
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("Reference Data Entity :" + pReq.getParameter("REFERENCE_TYPE_ENTITY"));
            }
            if (pReq.getParameter("REFERENCE_TYPE_ENTITY") != null && !"".equalsIgnoreCase(pReq.getParameter("REFERENCE_TYPE_ENTITY"))) {
                setReferenceDataEntityId(pReq.getParameter("REFERENCE_TYPE_ENTITY"));
            }
            String lMultiLangDetails = null;
            // The enquiry-level label becomes a record under "ENQDEF" with an empty element name.
            // createMultiLangObject gives it element id 0 rather than the enquiry id.
            if (pReq.getParameter("EnqDefLabel") != null) {
                lMultiLangDetails = pReq.getParameter("EnqDefLabel");
                createMultiLangObject(lMultiLangDetails, "EnqDefLabel", "", "ENQDEF");
            }
            // "SQL", "Stored Procedure" and "Function" are matched exactly. sqlQuery then holds
            // the query text or the procedure or function name taken from the matching parameter.
            // Any other value, including an empty one, takes the table path in the else branch.
            // sqlType is stored in every case.
            if (pReq.getParameter("QUERY_TYPE") != null) {
                String queryType = pReq.getParameter("QUERY_TYPE");
                setSqlType(queryType);
                boolean flag = false;
                if ("SQL".equals(queryType)) {
                    setSqlQuery(pReq.getParameter("sqlQuery"));
                    flag = true;
                } else if ("Stored Procedure".equals(queryType)) {
                    setSqlQuery(pReq.getParameter("procedureNm"));
                    flag = true;
                } else if ("Function".equals(queryType)) {
                    setSqlQuery(pReq.getParameter("functionNm"));
                    flag = true;
                }
                if (flag) {
                    // noOfFields must be present and numeric, or Integer.parseInt throws and the
                    // parse stops. setSqlData then builds enqFieldList from the parallel column
                    // lists.
                    setNoOfFields(Integer.parseInt(pReq.getParameter("noOfFields")));
                    setSqlData(pReq);
                } else {
                    // The product map is parsed only when hasTransactionRequest is exactly "Y" and
                    // the list was posted. Any other value still stores the flag but leaves
                    // productsEntity as it was.
                    if (pReq.getParameter("hasTransactionRequest") != null) {
                        setHasTransactionRequest(pReq.getParameter("hasTransactionRequest"));
                        if ("Y".equals(getHasTransactionRequest())
                                && pReq.getParameter("tranReqProductsList") != null) {
                            setProductsEntity(pReq.getParameter("tranReqProductsList"));
                        }
                    }
                    if (pReq.getParameter("hasAdditionalTables") != null) {
                        setHasAdditionalTables(pReq.getParameter("hasAdditionalTables"));
                        if ("Y".equals(getHasAdditionalTables())
                                && pReq.getParameter("additionalTablesList") != null) {
                            setAddTableEntity(pReq.getParameter("additionalTablesList"));
                        }
                    }
                    // Without fieldList, enqFieldList keeps its previous value, which is null on a
                    // new instance. The search-field and external-URL steps below then find no
                    // fields to match.
                    if (pReq.getParameter("fieldList") != null) {
                        setEnqFieldEntity(pReq.getParameter("fieldList"), pReq);
                    }
                    // setFilterEntity ignores a null value, so an absent filterdetails parameter
                    // adds no filters.
                    setFilterEntity(pReq.getParameter("filterdetails"));
                    // Each join-table setting is copied only when its parameter is present, so an
                    // absent one keeps the previous value.
                    if (pReq.getParameter("table1Name") != null) {
                        setTable1Name(pReq.getParameter("table1Name"));
                    }
                    if (pReq.getParameter("table2Name") != null) {
                        setTable2Name(pReq.getParameter("table2Name"));
                    }
                    if (pReq.getParameter("table1Column") != null) {
                        setColumn1Name(pReq.getParameter("table1Column"));
                    }
                    if (pReq.getParameter("table2Column") != null) {
                        setColumn2Name(pReq.getParameter("table2Column"));
                    }
                    if (pReq.getParameter("table1Type") != null) {
                        setTable1Type(pReq.getParameter("table1Type"));
                    }
                    if (pReq.getParameter("table2Type") != null) {
                        setTable2Type(pReq.getParameter("table2Type"));
                    }
                    if (pReq.getParameter("table1DocId") != null) {
                        setTable1DocId(pReq.getParameter("table1DocId"));
                    }
                    if (pReq.getParameter("table2DocId") != null) {
                        setTable2DocId(pReq.getParameter("table2DocId"));
                    }
                    if (pReq.getParameter("table1ProId") != null) {
                        setTable1ProductId(pReq.getParameter("table1ProId"));
                    }
                    if (pReq.getParameter("table2ProId") != null) {
                        setTable2ProductId(pReq.getParameter("table2ProId"));
                    }
                    if (pReq.getParameter("table1ColId") != null) {
                        setTable1ColumnId(pReq.getParameter("table1ColId"));
                    }
                    if (pReq.getParameter("table2ColId") != null) {
                        setTable2ColumnId(pReq.getParameter("table2ColId"));
                    }
                    if (pReq.getParameter("productDocTableName1") != null) {
                        setProductDocTableName1(pReq.getParameter("productDocTableName1"));
                    }
                    if (pReq.getParameter("productDocTableName2") != null) {
                        setProductDocTableName2(pReq.getParameter("productDocTableName2"));
                    }
                }
            }
            // These run after the query or table branch because they look fields up in the
            // enqFieldList it built. setSearchFieldData and setExternalURL catch their own
            // exceptions. An exception from setLinkEnquiry reaches the outer catch and skips the
            // array copy and ENQUIRY_CODE below.
            setSearchFieldData(pReq);
            setLinkEnquiry(pReq);
            setExternalURL(pReq);
            if (multiLingualList != null) {
                // The array keeps creation order: the enquiry label first, then field labels, then
                // search-field texts, then link labels. It is replaced only when at least one
                // record was created.
                multiLangEntity = new WFMultiLang_Entity[multiLingualList.size()];
                for (int i = 0; i < multiLingualList.size(); i++) {
                    multiLangEntity[i] = (WFMultiLang_Entity) multiLingualList.get(i);
                }
                if (mLog.isDebugEnabled()) {
                    for (int i = 0; i < multiLangEntity.length; i++) {
                        mLog.info("multiiii" + multiLangEntity[i].getEntityName());

                    }
                }
            }
            // ENQUIRY_CODE is read last, so any failure earlier in the method leaves mEnquiryCode
            // at its previous value.
            if (pReq.getParameter("ENQUIRY_CODE") != null) {
                setEnquiryCode(pReq.getParameter("ENQUIRY_CODE"));
            }
        } catch (Exception e) {
            mLog.fatal("====Error====" + e);
            e.printStackTrace();
        }
    }

    /**
     * set enquiry field data
     */
    private void setEnqFieldEntity(String createdFieldList, HttpServletRequest pReq) {
        try {
            // Splits on ';' and replaces enqFieldList with a fresh list. Each entry is handed to
            // createFieldList on a new Enq_Field_Entity, and the object it returns is the one
            // kept.
            String[] fieldList = createdFieldList.split(";");
            enqFieldList = new ArrayList<Enq_Field_Entity>();
            for (int i = 0; i < fieldList.length; i++) {
                if (mLog.isDebugEnabled()) {
                    mLog.info(i + "---fieldList[i]---" + fieldList[i]);
                }
                Enq_Field_Entity enq_Field_Entity = new Enq_Field_Entity();
                enq_Field_Entity = enq_Field_Entity.createFieldList(fieldList[i]);
                // A HyperLink field, matched without regard to case, has its key flag cleared to
                // null whatever the entry said.
                if ("HyperLink".equalsIgnoreCase(enq_Field_Entity.getFieldType())) {
                    enq_Field_Entity.setIsKeyField(null);
                }
                enqFieldList.add(enq_Field_Entity);
                // The hash key is the column name when the parsed entry has one, otherwise the
                // field name. Either way it maps to that field's id.
                if (enq_Field_Entity.getColumnName() != null) {
                    hashFieldmap.put(enq_Field_Entity.getColumnName(), enq_Field_Entity.getFieldId());
                } else {
                    hashFieldmap.put(enq_Field_Entity.getFieldName(), enq_Field_Entity.getFieldId());
                }
                String lMultiLangDetails = null;
                // Label parameters are numbered by the entry's position in fieldList, so "Label0"
                // belongs to the first entry. The field name becomes the element name under
                // "ENQFIELDDEF".
                if (pReq.getParameter("Label" + i) != null) {
                    lMultiLangDetails = pReq.getParameter("Label" + i);
                    createMultiLangObject(lMultiLangDetails, "Label", enq_Field_Entity.getFieldName(), "ENQFIELDDEF");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            mLog.fatal("Excpetion occured===" + e);
        }
    }

    /**
     * set link enquiry fields data
     */
    private void setLinkEnquiry(HttpServletRequest pReq) {
        StringTokenizer mLinkEnqId = null;
        StringTokenizer mLinkField = null;
        StringTokenizer mDetailScreen = null;
        StringTokenizer mEventFlag = null;
        StringTokenizer mLinkedFieldStrFlag = null;
        StringTokenizer mviewModeValues = null;
        StringTokenizer mLinkEnqNames = null;
        // Each link parameter is a ';'-separated list read by position: the nth token of every
        // list belongs to the nth link. A missing list stays null.
        if (pReq.getParameter("enqLinkId") != null) {
            mLinkEnqId = new StringTokenizer(pReq.getParameter("enqLinkId"), ";");
        }
        if (pReq.getParameter("enqLinkFieldName") != null) {
            mLinkField = new StringTokenizer(pReq.getParameter("enqLinkFieldName"), ";");
        }
        if (pReq.getParameter("enqViewFlag") != null) {
            mDetailScreen = new StringTokenizer(pReq.getParameter("enqViewFlag"), ";");
        }
        if (pReq.getParameter("enqEventFlag") != null) {
            mEventFlag = new StringTokenizer(pReq.getParameter("enqEventFlag"), ";");
        }
        if (pReq.getParameter("enqLinkedField") != null) {
            mLinkedFieldStrFlag = new StringTokenizer(pReq.getParameter("enqLinkedField"), ";");
        }
        if (pReq.getParameter("viewModeValues") != null) {
            mviewModeValues = new StringTokenizer(pReq.getParameter("viewModeValues"), ";");
        }
        if (pReq.getParameter("linkEnqNames") != null) {
            mLinkEnqNames = new StringTokenizer(pReq.getParameter("linkEnqNames"), ";");
        }
        // This local list shadows the field and is always passed to setEnqLinkList. enqLinkList is
        // therefore replaced on every call, and it is empty when any of the five lists checked
        // below is absent.
        List<Enq_Field_Entity> enqFieldList = new ArrayList<Enq_Field_Entity>();
        Enq_Field_Entity enqFieldEntity = null;
        Enquiry_Entity enqLinkEntity = null;
        Enq_Field_Entity enqFieldLinkage = null;
        List linkedFieldList = null;
        // The loop runs only when these five lists are present. Inside, it also reads
        // viewModeValues and linkEnqNames, one token per link.
        if (mLinkEnqId != null && mLinkField != null && mDetailScreen != null
                && mEventFlag != null && mLinkedFieldStrFlag != null) {
            int x = 0;
            // The number of links comes from enqLinkId. Each other list needs at least as many
            // tokens, or nextElement throws NoSuchElementException. That exception is not caught
            // here, so it reaches setRequestData's catch.
            while (mLinkEnqId.hasMoreTokens()) {
                Integer linkEnquiryId = Integer.parseInt(mLinkEnqId.nextElement().toString());
                String linkedField = (String) mLinkField.nextElement();
                String detailScreen = (String) mDetailScreen.nextElement();
                String eventFlag = (String) mEventFlag.nextElement();
                // StringTokenizer treats every character of "^^" as a delimiter, so "A^^B" and
                // "A^B" both split into A and B. Empty pieces are skipped.
                StringTokenizer linkedFieldStr = new StringTokenizer((String) mLinkedFieldStrFlag.nextElement(), "^^");
                String viewModeValue = (String) mviewModeValues.nextElement();
                String linkEnqNames = (String) mLinkEnqNames.nextElement();
                enqFieldEntity = new Enq_Field_Entity();
                // The nested entity carries only the linked enquiry's id and name. Nothing else on
                // it is filled.
                enqLinkEntity = new Enquiry_Entity();
                enqLinkEntity.setEnquiryId(linkEnquiryId);
                enqLinkEntity.setEnquiryName(linkEnqNames);
                enqFieldEntity.setEnqEntity(enqLinkEntity);
                enqFieldEntity.setLinkField(linkedField);
                enqFieldEntity.setDetailScreen(detailScreen);
                // The placeholder "NOVALUE" leaves the mouse-or-search flag unset instead of
                // storing the placeholder text.
                if (!"NOVALUE".equals(eventFlag)) {
                    enqFieldEntity.setMouseOrSearchFlag(eventFlag);
                }
                enqFieldEntity.setViewMode(viewModeValue);
                // x counts links from 0 and is incremented only after the label lookup, so
                // "EnqLinkDefLabel0" labels the first link. The record's element name is the link
                // field.
                if (pReq.getParameter("EnqLinkDefLabel" + x) != null) {
                    String lMultiLangDetails = pReq.getParameter("EnqLinkDefLabel" + x);
                    if (mLog.isDebugEnabled()) {
                        mLog.info("--enqFieldEntity.getFieldName()---" + linkedField + "==lMultiLangDetails==" + lMultiLangDetails);
                    }
                    createMultiLangObject(lMultiLangDetails, "EnqLinkDefLabel", linkedField, "ENQLINKDEF");
                }
                x++;
                linkedFieldList = new ArrayList();
                int j = 1;
                while (linkedFieldStr.hasMoreTokens()) {
                    String tempField = (String) linkedFieldStr.nextElement();
                    // Each linked field is "name##link##id". For example, "CUSTNO##CUST_ID##7"
                    // gives field name CUSTNO, link field CUST_ID, field id 7 and sequence 1,
                    // because j starts at 1 for every link. Fewer than three parts, or a
                    // non-numeric id, throws.
                    String[] fieldArray = tempField.split("##");
                    enqFieldLinkage = new Enq_Field_Entity();
                    enqFieldLinkage.setFieldName(fieldArray[0]);
                    enqFieldLinkage.setFieldId(Integer.parseInt(fieldArray[2]));
                    enqFieldLinkage.setLinkField(fieldArray[1]);
                    enqFieldLinkage.setFieldSeqId(j);
                    j++;
                    linkedFieldList.add(enqFieldLinkage);
                }
                enqFieldEntity.setEnqLinkedFieldList(linkedFieldList);
                // A "Drill Down" link has its mouse-or-search flag and detail screen cleared after
                // they were set above, so neither value is kept for that view mode.
                if("Drill Down".equals(enqFieldEntity.getViewMode())){
                    enqFieldEntity.setMouseOrSearchFlag(null);
                    enqFieldEntity.setDetailScreen(null);
                }
                enqFieldList.add(enqFieldEntity);
            }
        }
        setEnqLinkList(enqFieldList);

    }

    /**
     * set field data
     */
    private void setSearchFieldData(HttpServletRequest pReq) {
        try {
            // NoOfRows gives the number of indexed row parameters (fieldName0, FIELD_WIDTH0 and so
            // on). When it is absent the count stays 0 and the method does nothing.
            int noOfRows = 0;
            if (pReq.getParameter("NoOfRows") != null) {
                noOfRows = Integer.parseInt(pReq.getParameter("NoOfRows"));
            }
            Enq_DataField_Entity enqDataField_Entity = null;
            int width = 0;
            int decimalPostition = 0;
            int dataLength = 0;
            String onlineHelp = "N";
            for (int i = 0; i < noOfRows; i++) {
                String fieldName = null;
                if (pReq.getParameter("fieldName" + i) != null) {
                    fieldName = pReq.getParameter("fieldName" + i);
                }
                if (mLog.isDebugEnabled()) {
                    mLog.info("---fieldName---" + fieldName);
                }
                if (fieldName != null) {
                    // Every field in enqFieldList whose name matches gets its own data entity,
                    // because the loop does not stop at the first match. A null enqFieldList
                    // raises NullPointerException here, which the catch below logs.
                    for (Enq_Field_Entity field_Entity : enqFieldList) {
                        if (fieldName.equals(field_Entity.getFieldName())) {

                            enqDataField_Entity = new Enq_DataField_Entity();
                            // width, decimalPostition, dataLength and onlineHelp are declared
                            // outside the loops and reset for each match, so a value from an
                            // earlier row never carries over.
                            width = 0;
                            // A missing, empty or literal "null" value leaves the number at 0. A
                            // non-numeric value makes parseInt throw, which ends the whole method
                            // through the catch and leaves later rows unprocessed.
                            if (pReq.getParameter("FIELD_WIDTH" + i) != null
                                    && !"".equals(pReq.getParameter("FIELD_WIDTH" + i))
                                    && !"null".equals(pReq.getParameter("FIELD_WIDTH" + i))) {
                                String temp = pReq.getParameter("FIELD_WIDTH" + i);
                                if (temp != null && !temp.equalsIgnoreCase("null")) {
                                    width = Integer.parseInt(pReq.getParameter("FIELD_WIDTH" + i));
                                }

                            }
                            decimalPostition = 0;
                            if (pReq.getParameter("DECIMAL_POSITION" + i) != null
                                    && !"".equals(pReq.getParameter("DECIMAL_POSITION" + i))
                                    && !"null".equals(pReq.getParameter("DECIMAL_POSITION" + i))) {
                                String temp = pReq.getParameter("DECIMAL_POSITION" + i);
                                if (temp != null && !temp.equalsIgnoreCase("null")) {
                                    decimalPostition = Integer.parseInt(pReq.getParameter("DECIMAL_POSITION" + i));
                                }
                            }

                            dataLength = 0;
                            if (pReq.getParameter("DATA_LENGTH" + i) != null
                                    && !"".equals(pReq.getParameter("DATA_LENGTH" + i))
                                    && !"null".equals(pReq.getParameter("DATA_LENGTH" + i))) {
                                String temp = pReq.getParameter("DATA_LENGTH" + i);
                                if (temp != null && !temp.equalsIgnoreCase("null")) {
                                    dataLength = Integer.parseInt(pReq.getParameter("DATA_LENGTH" + i));
                                }
                            }
                            // DATA_SOURCE values "SP", "FUNC" and "QUERY" take their text from
                            // SP{i}, FUNC{i} and SQL_QUERY{i}. Any other value is kept as the data
                            // source with no SQL text.
                            String dataSrc = null;
                            String sqlText = null;
                            if (pReq.getParameter("DATA_SOURCE" + i) != null) {
                                dataSrc = pReq.getParameter("DATA_SOURCE" + i);
                                if ("SP".equals(dataSrc)) {
                                    sqlText = pReq.getParameter("SP" + i);
                                } else if ("FUNC".equals(dataSrc)) {
                                    sqlText = pReq.getParameter("FUNC" + i);
                                } else if ("QUERY".equals(dataSrc)) {
                                    sqlText = pReq.getParameter("SQL_QUERY" + i);
                                }

                            }
                            enqDataField_Entity.setDataLength(dataLength);
                            enqDataField_Entity.setDecimalPosition(decimalPostition);
                            enqDataField_Entity.setFieldWidth(width);
                            enqDataField_Entity.setAllowedDataType(pReq.getParameter("ALLOWED_DATA_TYPE" + i));
                            enqDataField_Entity.setFieldType(pReq.getParameter("FIELDTYPE" + i));
                            enqDataField_Entity.setTimeFormat(pReq.getParameter("TIME_FORMAT" + i));

                            enqDataField_Entity.setCurrency(pReq.getParameter("CURRENCY" + i));
                            enqDataField_Entity.setAmountFormat(pReq.getParameter("AMOUNT_FORMAT" + i));
                            enqDataField_Entity.setDataSource(dataSrc);
                            enqDataField_Entity.setSqlText(sqlText);
                            // The optional text attributes are set only when the parameter is
                            // present, non-empty and not the word "null" in any case. Otherwise
                            // the data entity keeps its own default.
                            if (pReq.getParameter("AMT_CURR_GRP_FLAG" + i) != null && !"".equals(pReq.getParameter("AMT_CURR_GRP_FLAG" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("AMT_CURR_GRP_FLAG" + i))) {
                                enqDataField_Entity.setAmountCurrencyGroupFlag(pReq.getParameter("AMT_CURR_GRP_FLAG" + i));
                            }
                            if (pReq.getParameter("SHOW_CURRENCY" + i) != null && !"".equals(pReq.getParameter("SHOW_CURRENCY" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("SHOW_CURRENCY" + i))) {
                                enqDataField_Entity.setShowCurrency(pReq.getParameter("SHOW_CURRENCY" + i));
                            }
                            if (pReq.getParameter("ALLIGNMENT" + i) != null && !"".equals(pReq.getParameter("ALLIGNMENT" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("ALLIGNMENT" + i))) {
                                enqDataField_Entity.setAlignment(pReq.getParameter("ALLIGNMENT" + i));
                            }
                            if (pReq.getParameter("CAPTION_POS" + i) != null && !"".equals(pReq.getParameter("CAPTION_POS" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("CAPTION_POS" + i))) {
                                enqDataField_Entity.setCaptionPostion(pReq.getParameter("CAPTION_POS" + i));
                            }
                            if (pReq.getParameter("DATE_FORMAT" + i) != null && !"".equals(pReq.getParameter("DATE_FORMAT" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("DATE_FORMAT" + i))) {
                                enqDataField_Entity.setDateFormat(pReq.getParameter("DATE_FORMAT" + i));
                            }
                            if (pReq.getParameter("MANDATORY" + i) != null && !"".equals(pReq.getParameter("MANDATORY" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("MANDATORY" + i))) {
                                enqDataField_Entity.setIsMandatory(pReq.getParameter("MANDATORY" + i));
                            }
                            if (pReq.getParameter("CURRENCYFIELD" + i) != null && !"".equals(pReq.getParameter("CURRENCYFIELD" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("CURRENCYFIELD" + i))) {
                                enqDataField_Entity.setCurrencyField(pReq.getParameter("CURRENCYFIELD" + i));
                            }
                            if (pReq.getParameter("CURRENCY_TYPE" + i) != null && !"".equals(pReq.getParameter("CURRENCY_TYPE" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("CURRENCY_TYPE" + i))) {
                                enqDataField_Entity.setCurrencyType(pReq.getParameter("CURRENCY_TYPE" + i));
                            }
                            if (pReq.getParameter("CURRENCY_FORMAT" + i) != null && !"".equals(pReq.getParameter("CURRENCY_FORMAT" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("CURRENCY_FORMAT" + i))) {
                                enqDataField_Entity.setCurrencyFormat(pReq.getParameter("CURRENCY_FORMAT" + i));
                            }
                            if (pReq.getParameter("RANGE_FLAG" + i) != null && !"".equals(pReq.getParameter("RANGE_FLAG" + i))
                                    && !"null".equalsIgnoreCase(pReq.getParameter("RANGE_FLAG" + i))) {
                                enqDataField_Entity.setRangeFlag(pReq.getParameter("RANGE_FLAG" + i));

                            }
                            // The reference field id goes onto the field itself rather than the
                            // data entity, so it is kept even when FIELDTYPE is missing and the
                            // data entity is dropped.
                            if (pReq.getParameter("REFFIELDID" + i) != null && !"".equals(pReq.getParameter("REFFIELDID" + i))
                                    && !"null".equals(pReq.getParameter("REFFIELDID" + i))) {
                                field_Entity.setRefFieldId(Integer.parseInt(pReq.getParameter("REFFIELDID" + i)));
                            }
                            // The search sequence is the 1-based row position, so row 0 gets
                            // sequence 1.
                            int j = i;
                            j++;
                            enqDataField_Entity.setSearchSeq(j);
                            // Each of these text parameters that is present becomes a
                            // multi-language record under "ENQFIELDDEF". The property name is its
                            // key and the field name is the element name.
                            String lMultiLangDetails = "";
                            if (pReq.getParameter("DefaultValue" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("DefaultValue" + i);
                                createMultiLangObject(lMultiLangDetails, "DefaultValue", fieldName, "ENQFIELDDEF");
                            }
                            // OnlineHelp becomes "Y" whenever OnlineHelp{i} is posted, even with
                            // an empty value. Otherwise it is reset to "N" for this match.
                            onlineHelp = "N";
                            if (pReq.getParameter("OnlineHelp" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("OnlineHelp" + i);
                                onlineHelp = "Y";
                                createMultiLangObject(lMultiLangDetails, "OnlineHelp", fieldName, "ENQFIELDDEF");
                            }
                            enqDataField_Entity.setOnlineHelp(onlineHelp);
                            if (pReq.getParameter("ErrorText" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("ErrorText" + i);
                                createMultiLangObject(lMultiLangDetails, "ErrorText", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("ValueIf" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("ValueIf" + i);
                                createMultiLangObject(lMultiLangDetails, "ValueIf", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("ValueThen" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("ValueThen" + i);
                                createMultiLangObject(lMultiLangDetails, "ValueThen", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("ChecklistItem" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("ChecklistItem" + i);
                                createMultiLangObject(lMultiLangDetails, "ChecklistItem", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("RadioOptions" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("RadioOptions" + i);
                                createMultiLangObject(lMultiLangDetails, "RadioOptions", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("CheckboxValues" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("CheckboxValues" + i);
                                createMultiLangObject(lMultiLangDetails, "CheckboxValues", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("SearchParameters" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("SearchParameters" + i);
                                createMultiLangObject(lMultiLangDetails, "SearchParameters", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("ListOfValues" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("ListOfValues" + i);
                                createMultiLangObject(lMultiLangDetails, "ListOfValues", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("RestrictedData" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("RestrictedData" + i);
                                createMultiLangObject(lMultiLangDetails, "RestrictedData", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("Text Box" + i) != null) {
                                lMultiLangDetails = pReq.getParameter("Text Box" + i);
                                createMultiLangObject(lMultiLangDetails, "Text Box", fieldName, "ENQFIELDDEF");
                            }
                            if (pReq.getParameter("FIELDSTOBEMODIFIED" + i) != null
                                    && !"".equals(pReq.getParameter("FIELDSTOBEMODIFIED" + i))) {
                                new StringTokenizer(pReq.getParameter("FIELDSTOBEMODIFIED" + i), "~");
                            }
                            // Attributes that do not apply to the chosen control type are nulled
                            // here, so values the form posted for other types are not stored.
                            // "Text Box" is compared with exact case, while the other types ignore
                            // case.
                            String fieldType = enqDataField_Entity.getFieldType();
                            if (fieldType != null) {
                                if ("Text Box".equals(fieldType)) {
                                    enqDataField_Entity.setAlignment(null);
                                    enqDataField_Entity.setCurrency(null);
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setAmountFormat(null);
                                    enqDataField_Entity.setCurrencyType(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    enqDataField_Entity.setDateFormat(null);
                                    enqDataField_Entity.setTimeFormat(null);
                                    enqDataField_Entity.setDataSource(null);
                                    enqDataField_Entity.setSqlText(null);
                                    // A Text Box keeps its range flag only when the allowed data
                                    // type is Numeric, compared without regard to case.
                                    if (!"Numeric".equalsIgnoreCase(enqDataField_Entity.getAllowedDataType())) {
                                        enqDataField_Entity.setRangeFlag(null);
                                    }
                                } else if (fieldType.equalsIgnoreCase("Plain Picklist") || fieldType.equalsIgnoreCase("Search Picklist")) {
                                    enqDataField_Entity.setAlignment(null);
                                    enqDataField_Entity.setCurrency(null);
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setAmountFormat(null);
                                    enqDataField_Entity.setCurrencyType(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    enqDataField_Entity.setDateFormat(null);
                                    enqDataField_Entity.setTimeFormat(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                    enqDataField_Entity.setRangeFlag(null);
                                } else if (fieldType.equalsIgnoreCase("Drop Down")) {
                                    enqDataField_Entity.setAlignment(null);
                                    enqDataField_Entity.setCurrency(null);
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setAmountFormat(null);
                                    enqDataField_Entity.setCurrencyType(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    enqDataField_Entity.setDateFormat(null);
                                    enqDataField_Entity.setTimeFormat(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                    enqDataField_Entity.setRangeFlag(null);

                                } else if (fieldType.equalsIgnoreCase("Radio Button") || fieldType.equalsIgnoreCase("Check Box")) {
                                    enqDataField_Entity.setCurrency(null);
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setAmountFormat(null);
                                    enqDataField_Entity.setCurrencyType(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    enqDataField_Entity.setDateFormat(null);
                                    enqDataField_Entity.setTimeFormat(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                    enqDataField_Entity.setRangeFlag(null);

                                } else if (fieldType.equalsIgnoreCase("Date") || fieldType.equalsIgnoreCase("Time")) {
                                    enqDataField_Entity.setDataSource(null);
                                    enqDataField_Entity.setSqlText(null);
                                    enqDataField_Entity.setCurrency(null);
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setAmountFormat(null);
                                    enqDataField_Entity.setCurrencyType(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                } else if (fieldType.equalsIgnoreCase("Date Time")) {
                                    enqDataField_Entity.setDataSource(null);
                                    enqDataField_Entity.setSqlText(null);
                                    enqDataField_Entity.setAlignment(null);
                                    enqDataField_Entity.setCurrency(null);
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setAmountFormat(null);
                                    enqDataField_Entity.setCurrencyType(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    enqDataField_Entity.setIsMandatory(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                } else if (fieldType.equalsIgnoreCase("Amount")) {
                                    enqDataField_Entity.setCurrencyFormat(null);
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setAlignment(null);
                                    enqDataField_Entity.setDataSource(null);
                                    enqDataField_Entity.setSqlText(null);
                                    enqDataField_Entity.setCurrency(null);
                                } else if (fieldType.equalsIgnoreCase("CURRENCY")) {
                                    enqDataField_Entity.setCaptionPostion(null);
                                    enqDataField_Entity.setAlignment(null);
                                    enqDataField_Entity.setCurrencyField(null);
                                    enqDataField_Entity.setAmountCurrencyGroupFlag(null);
                                    enqDataField_Entity.setShowCurrency(null);
                                    // A CURRENCY field keeps its data source and SQL text unless
                                    // its currency type is exactly "SINGLE".
                                    if (enqDataField_Entity.getCurrencyType() != null
                                            && enqDataField_Entity.getCurrencyType().equals("SINGLE")) {
                                        enqDataField_Entity.setDataSource(null);
                                        enqDataField_Entity.setSqlText(null);
                                    }
                                    enqDataField_Entity.setRangeFlag(null);

                                }
                                // The data entity is attached only when FIELDTYPE{i} was posted.
                                // Otherwise the object built above is dropped and the field keeps
                                // whatever data entity it had.
                                field_Entity.setEnqDataFieldEntity(enqDataField_Entity);
                            }

                        }

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            mLog.fatal("---error while set search fields---" + e);
        }

    }

    /**
     * Sets the external URL details on the matching enquiry fields.
     *
     * @param pReq
     */
    private void setExternalURL(HttpServletRequest pReq) {
        try {
            // Rows are separated by "##", and each row is "fieldName,url" or
            // "fieldName,url,p1|p2". For example, "ACCT,/view,ID|BR" sets the url "/view" and the
            // parameters ID and BR on field ACCT.
            if (pReq.getParameter("externalurldetails") != null) {
                String exterURLDetails = pReq.getParameter("externalurldetails");
                String[] exterURLDetailsRows = exterURLDetails.split("##");
                String[] currentExtrUrlRowValues = null;
                List<Enq_Field_Entity> externalParamList = null;
                Enq_Field_Entity externalParameterFieldEntity = null;

                for (int j = 0; j < exterURLDetailsRows.length; j++) {
                    String currentExtrURLRow = exterURLDetailsRows[j];
                    // A row without a comma makes index 1 throw ArrayIndexOutOfBoundsException,
                    // which the catch logs, skipping every remaining row. A comma inside the url
                    // splits it into extra parts.
                    currentExtrUrlRowValues = currentExtrURLRow.split(",");

                    // Only the first field with a matching name is updated, because of the break.
                    // A null enqFieldList throws NullPointerException, which the catch below logs.
                    Iterator it = enqFieldList.iterator();
                    while (it.hasNext()) {
                        Enq_Field_Entity enqField = (Enq_Field_Entity) it.next();
                        if (currentExtrUrlRowValues[0].equals(enqField.getFieldName())) {
                            externalParamList = new ArrayList<Enq_Field_Entity>();
                            enqField.setUrl(currentExtrUrlRowValues[1]);
                            // Parameters are read only when there are exactly three parts. A row
                            // with four or more parts sets the url but no parameter list.
                            if (currentExtrUrlRowValues.length == 3) {
                                StringTokenizer st = new StringTokenizer(currentExtrUrlRowValues[2], "|");
                                while (st.hasMoreTokens()) {
                                    externalParameterFieldEntity = new Enq_Field_Entity();
                                    externalParameterFieldEntity.setExternalParameter(st.nextToken());
                                    externalParamList.add(externalParameterFieldEntity);
                                }
                                // A third part made only of '|' characters yields no tokens. In
                                // that case the raw third part is stored as a single parameter, so
                                // the list is never left empty.
                                if (externalParamList.isEmpty()) {
                                    externalParameterFieldEntity = new Enq_Field_Entity();
                                    externalParameterFieldEntity.setExternalParameter(currentExtrUrlRowValues[2]);
                                    externalParamList.add(externalParameterFieldEntity);
                                }
                                enqField.setExternalSelectedParams(externalParamList);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLog.fatal("Exception in setRequestData, while getting externalurldetails, " + e.getMessage());
        }

    }

    /**
     * set sqldata
     */
    private void setSqlData(HttpServletRequest pReq) {
        StringTokenizer mSQLColumnSeq = null;
        StringTokenizer mSQLField = null;
        StringTokenizer mSQLColumnName = null;
        StringTokenizer mSQLKeyField = null;
        StringTokenizer mSQLRepresentedAs = null;
        StringTokenizer mSQLSizeOfControl = null;
        StringTokenizer mDataType = null;
        StringTokenizer mFieldIds = null;
        StringTokenizer mFieldTypes = null;
        StringTokenizer strLinkedCurrFlds = null;
        StringTokenizer strAvailableAs = null;
        StringTokenizer strDisplayAs = null;
        // These required lists are read outside the try. If one is absent, new
        // StringTokenizer(null, ...) throws NullPointerException, which reaches setRequestData's
        // catch before any field is built.
        mSQLSizeOfControl = new StringTokenizer(pReq.getParameter("sqlSizeOfControl"), ";");
        mSQLRepresentedAs = new StringTokenizer(pReq.getParameter("sqlRepresentedAs"), ";");
        mSQLKeyField = new StringTokenizer(pReq.getParameter("sqlKeyField"), ";");
        mSQLColumnName = new StringTokenizer(pReq.getParameter("sqlColumn"), ";");
        mSQLField = new StringTokenizer(pReq.getParameter("sqlColumnNm"), ";");
        mSQLColumnSeq = new StringTokenizer(pReq.getParameter("fieldSequence"), ";");
        mDataType = new StringTokenizer(pReq.getParameter("DATA_TYPE_OR_HYPERLINK"), ";");
        if (mLog.isDebugEnabled()) {
            mLog.debug("enq fields: " + pReq.getParameter("EnquiryFieldIds"));
        }
        mFieldIds = new StringTokenizer(pReq.getParameter("EnquiryFieldIds"), ";");
        if (mLog.isDebugEnabled()) {
            mLog.debug("FldType : " + pReq.getParameter("FldType"));
        }
        mFieldTypes = new StringTokenizer(pReq.getParameter("FldType"), ";");
        if (mLog.isDebugEnabled()) {
            mLog.debug("FldFrmt: " + pReq.getParameter("FldFrmt"));
        }
        // Each optional list has one trailing ';' removed and is later split into an array read by
        // field position. For example, "F1;0;F3;" becomes ["F1", "0", "F3"], where "0" marks an
        // empty slot.
        String mFieldFormat = (pReq.getParameter("FldFrmt")) != null ? pReq.getParameter("FldFrmt") : null;
        if (mFieldFormat != null && mFieldFormat.endsWith(";")) {
            mFieldFormat = mFieldFormat.substring(0, mFieldFormat.lastIndexOf(";"));
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("mFieldFormat :::: " + mFieldFormat);
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Field Ids : " + mFieldIds);
        }
        String mLinkedCurrFlds = (pReq.getParameter("LinkedCurrFld")) != null ? pReq.getParameter("LinkedCurrFld") : null;
        String mLinkedCurrNames = (pReq.getParameter("LinkedCurrName")) != null ? pReq.getParameter("LinkedCurrName") : null;
        String mAvailableAs = (pReq.getParameter("AvaliableAs")) != null ? pReq.getParameter("AvaliableAs") : null;
        String mDisplayAs = (pReq.getParameter("DisplayAs")) != null ? pReq.getParameter("DisplayAs") : null;
        if (mLinkedCurrFlds != null && mLinkedCurrFlds.endsWith(";")) {
            mLinkedCurrFlds = mLinkedCurrFlds.substring(0, mLinkedCurrFlds.lastIndexOf(";"));
        }
        if (mLinkedCurrNames != null && mLinkedCurrNames.endsWith(";")) {
            mLinkedCurrNames = mLinkedCurrNames.substring(0, mLinkedCurrNames.lastIndexOf(";"));
        }
        if (mAvailableAs != null && mAvailableAs.endsWith(";")) {
            mAvailableAs = mAvailableAs.substring(0, mAvailableAs.lastIndexOf(";"));
        }
        if (mDisplayAs != null && mDisplayAs.endsWith(";")) {
            mDisplayAs = mDisplayAs.substring(0, mDisplayAs.lastIndexOf(";"));
        }

        try {
            // This local list shadows the field and is assigned only after the loop ends. A
            // failure midway leaves enqFieldList as it was, although hashFieldmap already holds
            // the entries added before the failure.
            List<Enq_Field_Entity> enqFieldList = new ArrayList<Enq_Field_Entity>();
            int i = 0;
            Enq_Field_Entity enqFieldEntity = null;
            if (mLog.isDebugEnabled()) {
                mLog.debug("mSQLColumnSeq : " + mSQLColumnSeq.toString());
            }

            String[] mFieldFormatArr = null;
            // A blank list leaves its array null, so every field takes the default value for that
            // attribute below.
            if (mFieldFormat != null && mFieldFormat.trim().length() > 0) {
                mFieldFormatArr = mFieldFormat.split(";");
            }
            if (mLog.isDebugEnabled()) {
                mLog.debug("mFieldFormatArr : " + mFieldFormatArr);
            }
            String[] mLinkedCurrFldArr = null;
            String[] mLinkedCurrNamesArr = null;
            String[] mAvailableArr = null;
            String[] mDisplayArr = null;
            if (mLinkedCurrFlds != null && mLinkedCurrFlds.trim().length() > 0) {
                mLinkedCurrFldArr = mLinkedCurrFlds.split(";");
            }

            if (mLinkedCurrNames != null && mLinkedCurrNames.trim().length() > 0) {
                mLinkedCurrNamesArr = mLinkedCurrNames.split(";");
            }
            if (mAvailableAs != null && mAvailableAs.trim().length() > 0) {
                mAvailableArr = mAvailableAs.split(";");
            }
            if (mDisplayAs != null && mDisplayAs.trim().length() > 0) {
                mDisplayArr = mDisplayAs.split(";");
            }
            // The number of fields comes from fieldSequence. Every other token list, and every
            // optional array that was posted, must hold at least that many entries, or nextElement
            // or the array index throws.
            while (mSQLColumnSeq.hasMoreTokens()) {
                Integer sqlColumnSeq = Integer.parseInt(mSQLColumnSeq.nextElement().toString());
                if (mLog.isDebugEnabled()) {
                    mLog.debug("mSQLColumnSeq : " + mSQLColumnSeq.toString());
                }
                String sqlField = (String) mSQLField.nextElement();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("sqlField : " + sqlField.toString());
                }
                String sqlColumnName = (String) mSQLColumnName.nextElement();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("sqlColumnName : " + sqlColumnName.toString());
                }
                // The placeholder "NOVALUE" for a column name makes the column take the field's
                // name instead.
                if ("NOVALUE".equals(sqlColumnName)) {
                    sqlColumnName = sqlField;
                }
                String sqlKeyField = (String) mSQLKeyField.nextElement();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("sqlKeyField : " + sqlKeyField.toString());
                }
                String sqlRepresentedAs = (String) mSQLRepresentedAs.nextElement();
                Integer sqlSizeOfControl = Integer.parseInt(mSQLSizeOfControl.nextElement().toString());
                String dataType = (String) mDataType.nextElement();
                String lFieldId = (String) mFieldIds.nextElement();
                if (mLog.isDebugEnabled()) {
                    mLog.debug("Field Id : " + lFieldId);
                }
                String lFieldType = (String) mFieldTypes.nextElement();
                String lFieldFormat = (mFieldFormatArr != null) ? mFieldFormatArr[i] : null;
                String lLinkedCurrFld = (mLinkedCurrFldArr != null) ? mLinkedCurrFldArr[i] : null;
                String lLinkedCurrName = (mLinkedCurrNamesArr != null) ? mLinkedCurrNamesArr[i] : null;
                String lAvailableAs = (mAvailableArr != null) ? mAvailableArr[i] : null;
                String lDisplayAs = (mDisplayArr != null) ? mDisplayArr[i] : null;
                enqFieldEntity = new Enq_Field_Entity();
                enqFieldEntity.setFieldId(Integer.parseInt(lFieldId));
                enqFieldEntity.setFieldType(dataType);
                enqFieldEntity.setColumnName(sqlColumnName);
                enqFieldEntity.setFieldSeqId(sqlColumnSeq);
                enqFieldEntity.setFieldName(sqlField);
                enqFieldEntity.setIsKeyField(sqlKeyField);
                // Null or "0" becomes an empty string for field type, format, currency name,
                // available-as and display-as. The linked currency field instead keeps "0" as its
                // empty value.
                if (lFieldType == null || "0".equals(lFieldType)) {
                    lFieldType = "";
                }
                if (lFieldFormat == null || "0".equals(lFieldFormat)) {
                    lFieldFormat = "";
                }
                if (lLinkedCurrFld == null || "0".equals(lLinkedCurrFld)) {
                    lLinkedCurrFld = "0";
                }
                if (lLinkedCurrName == null || "0".equals(lLinkedCurrName)) {
                    lLinkedCurrName = "";
                }
                if (lAvailableAs == null || "0".equals(lAvailableAs)) {
                    lAvailableAs = "";
                }
                if (lDisplayAs == null || "0".equals(lDisplayAs)) {
                    lDisplayAs = "";
                }
                enqFieldEntity.setSrcFieldType(lFieldType);
                enqFieldEntity.setFieldFormat(lFieldFormat);
                enqFieldEntity.setLinkedCurrFld(lLinkedCurrFld);
                enqFieldEntity.setLinkedCurrName(lLinkedCurrName);
                enqFieldEntity.setAvaiableAs(lAvailableAs);
                enqFieldEntity.setDisplayAs(lDisplayAs);
                if (mLog.isDebugEnabled()) {
                    mLog.info("mReferenceNum : " + mReferenceNum + " mWorkitemId : " + mWorkitemId + " sqlColumnSeq :" + sqlColumnSeq);
                }
                // A field is marked as the reference number or workitem id when its sequence
                // equals the parsed number. For example, referenceNum 3 and a column sequence of 3
                // give "Y".
                if (mReferenceNum.intValue() == sqlColumnSeq.intValue()) {
                    enqFieldEntity.setIsReferenceNumber("Y");
                } else {
                    enqFieldEntity.setIsReferenceNumber("N");
                }
                if (mWorkitemId.intValue() == sqlColumnSeq.intValue()) {
                    enqFieldEntity.setIsWorkitemId("Y");
                } else {
                    enqFieldEntity.setIsWorkitemId("N");
                }
                if (mLog.isDebugEnabled()) {
                    mLog.info("mReferenceNum : " + mReferenceNum + " mWorkitemId : " + mWorkitemId);
                }
                String keyField = null;
                // "yes" or "y", in any case, makes the field a key field and keeps its
                // represented-as value and control size. Any other value gives "N", null and 0.
                // This overwrites the raw key value set just above.
                if ("yes".equalsIgnoreCase(sqlKeyField) || "y".equalsIgnoreCase(sqlKeyField)) {
                    keyField = "Y";
                    enqFieldEntity.setRepresentedAs(sqlRepresentedAs);
                    enqFieldEntity.setControlSize(sqlSizeOfControl);
                } else {
                    keyField = "N";
                    enqFieldEntity.setRepresentedAs(null);
                    enqFieldEntity.setControlSize(0);
                }
                enqFieldEntity.setIsKeyField(keyField);
                // A Hyperlink field, matched without regard to case, loses its represented-as
                // value, control size, column name and sequence. These are cleared after the
                // reference and workitem comparisons have already used the sequence.
                if ("Hyperlink".equalsIgnoreCase(enqFieldEntity.getFieldType())) {
                    enqFieldEntity.setRepresentedAs(null);
                    enqFieldEntity.setControlSize(0);
                    enqFieldEntity.setColumnName(null);
                    enqFieldEntity.setFieldSeqId(0);
                }
                String lMultiLangDetails = null;
                // Labels are numbered by field position i, so "Label0" belongs to the first column
                // in fieldSequence.
                if (pReq.getParameter("Label" + i) != null) {
                    lMultiLangDetails = pReq.getParameter("Label" + i);
                    createMultiLangObject(lMultiLangDetails, "Label", enqFieldEntity.getFieldName(), "ENQFIELDDEF");
                }
                i++;
                enqFieldList.add(enqFieldEntity);
                // The hash key is the local column name, so a Hyperlink field is still entered
                // under the column name it had before it was cleared above.
                hashFieldmap.put(sqlColumnName, Integer.parseInt(lFieldId));
            }
            setHashFieldmap(hashFieldmap);
            setEnqFieldList(enqFieldList);
        } catch (Exception e) {
            mLog.fatal("---Erro in setSqlData---" + e);
            e.printStackTrace();
        }
    }

    @Override
    public String getStoreClassName() {
        return mStoreClassName;
    }

    @Override
    public String getJSPPage() {
        return mJSPPageName;
    }

    @Override
    public String getSearchPage() {
        return mSearchPageName;
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    public String getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(String sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    public String getIsSQL() {
        return isSQL;
    }

    public void setIsSQL(String isSQL) {
        this.isSQL = isSQL;
    }

    /**
     * This getter and the array getters below return the stored arrays themselves, so a caller's
     * edits change what this instance reports.
     */
    @Override
    public final String[] getDisplayFields() {
        return displayFields;
    }

    @Override
    public final void setDisplayFields(String[] displayFields) {
        this.displayFields = displayFields;
    }

    @Override
    public final String[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    public final void setColumnWidths(String[] columnWidths) {
        this.columnWidths = columnWidths;
    }

    @Override
    public final String[] getColumnWidthsReq() {
        return columnWidthsReq;
    }

    @Override
    public final void setColumnWidthsReq(String[] columnWidthsReq) {
        this.columnWidthsReq = columnWidthsReq;
    }

    @Override
    public final String[] getDisplayFieldsReq() {
        return displayFieldsReq;
    }

    @Override
    public final void setDisplayFieldsReq(String[] displayFieldsReq) {
        this.displayFieldsReq = displayFieldsReq;
    }

    @Override
    public final String[] getPrimaryFields() {
        return primaryFields;
    }

    @Override
    public final String[] getPrimaryFieldsReq() {
        return primaryFieldsReq;
    }

    @Override
    public List getLangFields() {
        return langFields;
    }

    @Override
    public final String getMakerID() {
        return makerID;
    }

    @Override
    public final void setMakerID(String makerID) {
        this.makerID = makerID;
    }

    @Override
    public final String getCheckerID() {
        return checkerID;
    }

    @Override
    public final void setCheckerID(String checkerID) {
        this.checkerID = checkerID;
    }

    /**
     * reqid, ENQ_ID, ENQ_NAME and ENQUIRY_CODE are each parsed in their own try, so one bad value
     * does not stop the others. An absent reqid resets the request id to 0. Maker and checker are
     * overwritten even when the map lacks them.
     */
    @Override
    public final void setData(HashMap pDataMap) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setData");
        }
        int lReqID = 0;
        makerID = (String) pDataMap.get("makerid");
        checkerID = (String) pDataMap.get("checkerid");
        try {
            if (pDataMap.get("reqid") != null) {
                lReqID = Integer.parseInt(pDataMap.get("reqid").toString());
            }
            setReqID(lReqID);
        } catch (Exception e) {
            mLog.fatal("Exception in setData, while getting request Id, " + e.getMessage());
        }
        try {
            if (pDataMap.get("ENQ_ID") != null) {
                setEnquiryId(Integer.parseInt(pDataMap.get("ENQ_ID").toString()));
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setData, while getting ENQ_ID Id, " + e.getMessage());
        }
        try {
            if (pDataMap.get("ENQ_NAME") != null) {
                setEnquiryName(pDataMap.get("ENQ_NAME").toString());
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setData, while getting ENQ_NAME, " + e.getMessage());
        }

        try {
            if (pDataMap.get("ENQUIRY_CODE") != null) {
                setEnquiryCode(pDataMap.get("ENQUIRY_CODE").toString());
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setData, while getting ENQUIRY_CODE, " + e.getMessage());
        }
        mLog.debug("Leaving setData " + toString());
    }

    public Map getMultiLingual() {
        return multiLingual;

    }

    public void setMultiLingual(Map multiLingual) {
        this.multiLingual = multiLingual;
    }

    /**
     * Creates a WFMultiLang_Entity from the given details and adds it to the
     * multi-lingual list of this instance.
     *
     * @param pMultiLangDetails Details of multi language values
     * @param entityProperty Entity Property
     * @param elementName Element name
     * @param entityName Entity name
     */
    private final void createMultiLangObject(String pMultiLangDetails, String entityProperty, String elementName, String entityName) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside createMultiLangObject mWFMultiLang_Entity:" + multiLangEntity);
        }
        // The local record shadows the array field of the same name. The field itself is not
        // touched here.
        WFMultiLang_Entity multiLangEntity = new WFMultiLang_Entity();
        multiLangEntity.setMultiLangData(pMultiLangDetails);
        multiLangEntity.setEntityName(entityName);
        multiLangEntity.setEntityProperty(entityProperty);
        // Only the enquiry-level label gets element id 0. All other records use the enquiryId
        // current at this call.
        if ("EnqDefLabel".equalsIgnoreCase(entityProperty)) {
            multiLangEntity.setElementId(0);
        } else {
            multiLangEntity.setElementId(enquiryId);
        }
        // These values are copied as they stand now. Ids set later reach the record only through
        // getMultiLangObject, which restamps maker, checker, action and request id but never the
        // element id.
        multiLangEntity.setMakerID(makerID);
        multiLangEntity.setCheckerID(checkerID);
        multiLangEntity.setAction(action);
        multiLangEntity.setReqID(requestId);
        multiLangEntity.setElementName(elementName);
        if (multiLingualList == null) {
            multiLingualList = new ArrayList<WFMultiLang_Entity>();
        }
        multiLingualList.add(multiLangEntity);
    }

    @Override
    public final WFMultiLang_Entity[] getMultiLangObject() {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside getMultiLangObject mWFMultiLang_Entity:" + multiLangEntity);
        }
        try {
            // Restamps every record with the current maker, checker, action, request id and
            // enquiry id, and sets the doctype flag to "E". A null slot is replaced with an empty
            // record first, so every slot holds an object.
            if (multiLangEntity != null) {

                for (int i = 0; i < multiLangEntity.length; i++) {
                    if (mLog.isDebugEnabled()) {
                        mLog.debug(multiLangEntity.length + "  " + i);
                        mLog.debug(multiLangEntity.toString());
                        mLog.debug(Boolean.valueOf(multiLangEntity[i] == null));
                    }
                    if (multiLangEntity[i] == null) {
                        multiLangEntity[i] = new WFMultiLang_Entity();
                    }
                    multiLangEntity[i].setMakerID(makerID);
                    multiLangEntity[i].setCheckerID(checkerID);
                    multiLangEntity[i].setAction(action);
                    multiLangEntity[i].setReqID(requestId);
                    multiLangEntity[i].setProductDoctypeId(enquiryId);
                    multiLangEntity[i].setProductDoctypeFlag("E");
                    mLog.debug(multiLangEntity[i].toString());
                }
            } else {
                // When no record was collected, a single placeholder stamped with the same values
                // is stored and returned, so the caller gets at least one entry.
                multiLangEntity = new WFMultiLang_Entity[1];
                multiLangEntity[0] = new WFMultiLang_Entity();
                multiLangEntity[0].setMakerID(makerID);
                multiLangEntity[0].setCheckerID(checkerID);
                multiLangEntity[0].setAction(action);
                multiLangEntity[0].setReqID(requestId);
                multiLangEntity[0].setProductDoctypeId(enquiryId);
                multiLangEntity[0].setProductDoctypeFlag("E");

            }
        } catch (Exception ex) {
            mLog.fatal("Inside getMultiLangObject mWFMultiLang_Entity:", ex);
        }
        // Returns the field array itself, so later calls restamp the same record objects.
        return multiLangEntity;
    }

    @Override
    public final void setMultiLangObject(WFMultiLang_Entity[] multiLangEntity) {
        this.multiLangEntity = multiLangEntity;
    }

    @Override
    public void setDate(Timestamp date) {
        this.date = date;
    }

    @Override
    public Timestamp getDate() {
        return this.date;
    }

    /**
     * @param hasTransactionRequest the hasTransactionRequest to set
     */
    public void setHasTransactionRequest(String hasTransactionRequest) {
        this.hasTransactionRequest = hasTransactionRequest;
    }

    /**
     * @return the hasTransactionRequest
     */
    public String getHasTransactionRequest() {
        return hasTransactionRequest;
    }

    /**
     * @param hasAdditionalTables the hasAdditionalTables to set
     */
    public void setHasAdditionalTables(String hasAdditionalTables) {
        this.hasAdditionalTables = hasAdditionalTables;
    }

    /**
     * @return the hasAdditionalTables
     */
    public String getHasAdditionalTables() {
        return hasAdditionalTables;

    }

    /**
     * @param productList semicolon separated list of key-value pairs joined by '-'
     */
    public void setProductsEntity(String productList) {
        // Splits on ';' and then on '-'. For example, "101-LOAN;102-CARD" gives {101=LOAN,
        // 102=CARD}, and a repeated key keeps its last value. An entry with no '-' throws
        // ArrayIndexOutOfBoundsException, and text after a second '-' is dropped.
        Map productsEntity = new HashMap();
        String[] products = productList.split(";");
        for (int i = 0; i < products.length; i++) {
            String[] productMap = products[i].split("-");
            productsEntity.put(productMap[0], productMap[1]);
        }
        this.productsEntity = productsEntity;
    }
    /**
     * @param productsEntity the productsEntity to set
     */
    public void setProductsEntity(Map productsEntity) {
        this.productsEntity = productsEntity;
    }

    /**
     * @return the productsEntity
     */
    public Map getProductsEntity() {
        return productsEntity;
    }

    /**
     * @param addTableList semicolon separated list of key-value pairs joined by '-'
     */
    public void setAddTableEntity(String addTableList) {
        // Parsed the same way as the product list. For example, "A-T1;B-T2" gives {A=T1, B=T2},
        // and the new map replaces the old one rather than merging with it.
        Map addTableEntity = new HashMap();
        String[] addTables = addTableList.split(";");
        for (int i = 0; i < addTables.length; i++) {
            String[] tables = addTables[i].split("-");
            addTableEntity.put(tables[0], tables[1]);
        }
        this.addTableEntity = addTableEntity;
    }

    /**
     * @param addTableEntity the addTableEntity to set
     */
    public void setAddTableEntity(Map addTableEntity) {
        this.addTableEntity = addTableEntity;
    }

    /**
     * @return the addTableEntity
     */
    public Map getAddTableEntity() {
        return addTableEntity;
    }

    /**
     * Builds one segment per field, each made of colon-joined KEY=value pairs and ended by ';'.
     * For example, a HyperLink field named LNK with id 4 gives
     * "NAME=LNK:FROM=HyperLink:ELEMENTID=4;". Product and Document are matched without regard to
     * case, while AddlTable and HyperLink are matched exactly. Any other type yields a bare ';'. A
     * field with a null type throws NullPointerException.
     */
    public String createFieldList(List<Enq_Field_Entity> enqFieldEntity) {
        StringBuffer fieldList = new StringBuffer();
        if (enqFieldEntity != null) {
            Iterator enqFieldEntityItr = enqFieldEntity.iterator();
            while (enqFieldEntityItr.hasNext()) {
                Enq_Field_Entity fieldEntity = (Enq_Field_Entity) enqFieldEntityItr.next();
                if (fieldEntity.getFieldType().equalsIgnoreCase("Product")) {
                    fieldList.append("PRODUCTID=" + fieldEntity.getProductId());
                    fieldList.append(":REFFIELDID=" + fieldEntity.getRefFieldId());
                    fieldList.append(":NAME=" + fieldEntity.getFieldName());
                    fieldList.append(":FROM=" + fieldEntity.getFieldType());
                    if (fieldEntity.getOverrideDateFormat() != null) {
                        fieldList.append(":OVERRIDEDATEFORMAT=" + fieldEntity.getOverrideDateFormat());
                    } else {
                        fieldList.append(":OVERRIDEDATEFORMAT=N");
                    }
                    // DATEFORMAT is appended only when the field's date format is the literal "Y",
                    // so the segment then carries DATEFORMAT=Y.
                    if ("Y".equals(fieldEntity.getDateFormat())) {
                        fieldList.append(":DATEFORMAT=" + fieldEntity.getDateFormat());
                    }
                    fieldList.append(":ISKEY=" + fieldEntity.getIsKeyField());
                    fieldList.append(":REPRESENTEDAS=" + fieldEntity.getRepresentedAs());
                    fieldList.append(":SIZE=" + fieldEntity.getControlSize());
                    fieldList.append(":FROMNAME=" + fieldEntity.getProductDocName());
                    fieldList.append(":ELEMENTID=" + fieldEntity.getFieldId());
                }
                // Document segments carry the same keys as Product segments plus DOCTYPEID.
                if (fieldEntity.getFieldType().equalsIgnoreCase("Document")) {
                    fieldList.append("PRODUCTID=" + fieldEntity.getProductId());
                    fieldList.append(":DOCTYPEID=" + fieldEntity.getDocTypeId());
                    fieldList.append(":REFFIELDID=" + fieldEntity.getRefFieldId());
                    fieldList.append(":NAME=" + fieldEntity.getFieldName());
                    fieldList.append(":FROM=" + fieldEntity.getFieldType());
                    if (fieldEntity.getOverrideDateFormat() != null) {
                        fieldList.append(":OVERRIDEDATEFORMAT=" + fieldEntity.getOverrideDateFormat());
                    } else {
                        fieldList.append(":OVERRIDEDATEFORMAT=N");
                    }
                    if ("Y".equals(fieldEntity.getDateFormat())) {
                        fieldList.append(":DATEFORMAT=" + fieldEntity.getDateFormat());
                    }
                    fieldList.append(":ISKEY=" + fieldEntity.getIsKeyField());
                    fieldList.append(":REPRESENTEDAS=" + fieldEntity.getRepresentedAs());
                    fieldList.append(":SIZE=" + fieldEntity.getControlSize());
                    fieldList.append(":FROMNAME=" + fieldEntity.getProductDocName());
                    fieldList.append(":ELEMENTID=" + fieldEntity.getFieldId());
                }
                if (fieldEntity.getFieldType().equals("AddlTable")) {
                    fieldList.append("NAME=" + fieldEntity.getFieldName());
                    fieldList.append(":TABLENAME=" + fieldEntity.getTableName());
                    fieldList.append(":FROM=" + fieldEntity.getFieldType());
                    fieldList.append(":COLUMNNAME=" + fieldEntity.getColumnName());
                    // Unlike Product and Document, an AddlTable segment writes the override value
                    // as it is, so a null appears as "null" rather than "N".
                    fieldList.append(":OVERRIDEDATEFORMAT=" + fieldEntity.getOverrideDateFormat());
                    if ("Y".equals(fieldEntity.getDateFormat())) {
                        fieldList.append(":DATEFORMAT=" + fieldEntity.getDateFormat());
                    }
                    fieldList.append(":ISKEY=" + fieldEntity.getIsKeyField());
                    fieldList.append(":REPRESENTEDAS=" + fieldEntity.getRepresentedAs());
                    fieldList.append(":SIZE=" + fieldEntity.getControlSize());
                    fieldList.append(":ELEMENTID=" + fieldEntity.getFieldId());

                    if (fieldEntity.getSrcFieldType() != null) {
                        fieldList.append(":FLDTYPE=" + fieldEntity.getSrcFieldType());
                    } else {
                        fieldList.append(":FLDTYPE=0");
                    }
                    // With a field format present, FORMAT takes the amount, date or time format
                    // according to the source field type. Any other source type writes no FORMAT
                    // pair at all. With no field format, FORMAT is "0".
                    if (fieldEntity.getFieldFormat() != null) {
                        if (!"".equals(fieldEntity.getSrcFieldType()) && "Amount".equals(fieldEntity.getSrcFieldType())) {
                            fieldList.append(":FORMAT=" + fieldEntity.getAmountFormat());
                        } else if (!"".equals(fieldEntity.getSrcFieldType()) && "Date".equals(fieldEntity.getSrcFieldType())) {
                            fieldList.append(":FORMAT=" + fieldEntity.getDateFormat());
                        } else if (!"".equals(fieldEntity.getSrcFieldType()) && "Time".equals(fieldEntity.getSrcFieldType())) {
                            fieldList.append(":FORMAT=" + fieldEntity.getTimeFormat());
                        }
                    } else {
                        fieldList.append(":FORMAT=0");
                    }
                    fieldList.append(":AVAILABLEAS=" + fieldEntity.getAvaiableAs());
                    fieldList.append(":DISPLAYAS=" + fieldEntity.getDisplayAs());
                    fieldList.append(":CURRENCYFIELD=" + fieldEntity.getLinkedCurrFld());
                    fieldList.append(":CURRENCY=" + fieldEntity.getLinkedCurrName());

                }
                if (fieldEntity.getFieldType().equals("HyperLink")) {
                    fieldList.append("NAME=" + fieldEntity.getFieldName());
                    fieldList.append(":FROM=" + fieldEntity.getFieldType());
                    fieldList.append(":ELEMENTID=" + fieldEntity.getFieldId());
                }
                // A ';' ends every field, including fields of types matched by no branch, so the
                // segment count always equals the list size.
                fieldList.append(";");
            }
        }
        return fieldList.toString();
    }

    public String getTable1Name() {
        return mTable1Name;
    }

    public void setTable1Name(String table1Name) {
        mTable1Name = table1Name;
    }

    public String getTable2Name() {
        return mTable2Name;
    }

    public void setTable2Name(String table2Name) {
        mTable2Name = table2Name;
    }

    public String getColumn1Name() {
        return mColumn1Name;
    }

    public void setColumn1Name(String column1Name) {
        mColumn1Name = column1Name;
    }

    public String getColumn2Name() {
        return mColumn2Name;
    }

    public void setColumn2Name(String column2Name) {
        mColumn2Name = column2Name;
    }

    /**
     * Returns the live list. setSearchFieldData and setExternalURL change these same field objects
     * in place.
     */
    public List<Enq_Field_Entity> getEnqFieldList() {
        return enqFieldList;

    }

    public void setEnqFieldList(List<Enq_Field_Entity> enqFieldList) {
        this.enqFieldList = enqFieldList;

    }

    /**
     * @return the enqLinkList
     */
    public List<Enq_Field_Entity> getEnqLinkList() {
        return enqLinkList;
    }

    /**
     * @param enqLinkList the enqLinkList to set
     */
    public void setEnqLinkList(List<Enq_Field_Entity> enqLinkList) {
        this.enqLinkList = enqLinkList;
    }

    public final void setSwiftCode(String pSwiftCode) {
        mSwiftCode = pSwiftCode;
    }

    /**
     * This method is used to return the Swift Code.
     *
     * @return the Swift Code.
     *
     */
    public final String getSwiftCode() {
        return mSwiftCode;
    }

    private void setFilterEntity(String filterReq) {
        if (filterReq != null) {
            // Rows are separated by "##", and each row is comma-separated: open bracket flag,
            // field, operator, value, close bracket flag and an optional condition. For example,
            // "Y,AMOUNT,>,100,N,AND##N,STATUS,=,A,Y" gives two filters, and only the first has the
            // condition AND.
            String filterList[] = filterReq.split("##");
            for (int i = 0; i < filterList.length; i++) {
                StringTokenizer filterFields = new StringTokenizer(filterList[i], ",");
                // StringTokenizer skips empty tokens, so all five required parts must be non-empty
                // or later parts shift. Fewer than five throws NoSuchElementException. A row with
                // seven or more tokens starts another filter from the seventh.
                while (filterFields.hasMoreTokens()) {
                    Enq_Filter_Entity enqFilterEntity = new Enq_Filter_Entity();
                    // Only the exact value "Y" sets a bracket flag. Any other text, including "y",
                    // gives false.
                    enqFilterEntity.setHasOpenBracket("Y".equals(filterFields.nextToken()));
                    enqFilterEntity.setFieldName(filterFields.nextToken());
                    enqFilterEntity.setFilterOperator(filterFields.nextToken());
                    enqFilterEntity.setFilterValue(filterFields.nextToken());
                    enqFilterEntity.setHasCloseBracket("Y".equals(filterFields.nextToken()));
                    if (filterFields.hasMoreTokens()) {
                        enqFilterEntity.setFilterCondition(filterFields.nextToken());
                    }
                    filterEntity.add(enqFilterEntity);
                }
            }
        }
    }

    /**
     * @return the filterEntity
     */
    public List<Enq_Filter_Entity> getFilterEntity() {
        return filterEntity;
    }

    /**
     * @param filterEntity the filterEntity to set
     */
    public void setFilterEntity(List<Enq_Filter_Entity> filterEntity) {
        // Replaces the whole list. Filters parsed afterwards are appended to the list supplied
        // here.
        this.filterEntity = filterEntity;
    }

    /**
     * @return the sqlType
     */
    public String getSqlType() {
        return sqlType;
    }

    /**
     * @param sqlType the sqlType to set
     */
    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    /**
     * @return the noOfFields
     */
    public int getNoOfFields() {
        return noOfFields;
    }

    /**
     * @param noOfFields the noOfFields to set
     */
    public void setNoOfFields(int noOfFields) {
        this.noOfFields = noOfFields;
    }

    /**
     * @return the table1Type
     */
    public String getTable1Type() {
        return table1Type;
    }

    /**
     * @param table1Type the table1Type to set
     */
    public void setTable1Type(String table1Type) {
        this.table1Type = table1Type;
    }

    /**
     * @return the table2Type
     */
    public String getTable2Type() {
        return table2Type;
    }

    /**
     * @param table2Type the table2Type to set
     */
    public void setTable2Type(String table2Type) {
        this.table2Type = table2Type;
    }

    /**
     * @return the table1ProductId
     */
    public String getTable1ProductId() {
        return table1ProductId;
    }

    /**
     * @param table1ProductId the table1ProductId to set
     */
    public void setTable1ProductId(String table1ProductId) {
        this.table1ProductId = table1ProductId;
    }

    /**
     * @return the table2ProductId
     */
    public String getTable2ProductId() {
        return table2ProductId;
    }

    /**
     * @param table2ProductId the table2ProductId to set
     */
    public void setTable2ProductId(String table2ProductId) {
        this.table2ProductId = table2ProductId;
    }

    /**
     * @return the timeFormat
     */
    public String getTimeFormat() {
        return timeFormat;
    }

    /**
     * @param timeFormat the timeFormat to set
     */
    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * @return the table1DocId
     */
    public String getTable1DocId() {
        return table1DocId;
    }

    /**
     * @param table1DocId the table1DocId to set
     */
    public void setTable1DocId(String table1DocId) {
        this.table1DocId = table1DocId;
    }

    /**
     * @return the table2DocId
     */
    public String getTable2DocId() {
        return table2DocId;
    }

    /**
     * @param table2DocId the table2DocId to set
     */
    public void setTable2DocId(String table2DocId) {
        this.table2DocId = table2DocId;
    }

    /**
     * @return the table1ColumnId
     */
    public String getTable1ColumnId() {
        return table1ColumnId;
    }

    /**
     * @param table1ColumnId the table1ColumnId to set
     */
    public void setTable1ColumnId(String table1ColumnId) {
        this.table1ColumnId = table1ColumnId;
    }

    /**
     * @return the table2ColumnId
     */
    public String getTable2ColumnId() {
        return table2ColumnId;
    }

    /**
     * @param table2ColumnId the table2ColumnId to set
     */
    public void setTable2ColumnId(String table2ColumnId) {
        this.table2ColumnId = table2ColumnId;
    }

    /**
     * @return the enqDesc
     */
    public String getEnqDesc() {
        return enqDesc;
    }

    /**
     * @param enqDesc the enqDesc to set
     */
    public void setEnqDesc(String enqDesc) {
        this.enqDesc = enqDesc;
    }

    /**
     * @return the mProductDocTableName1
     */
    public String getProductDocTableName1() {
        return mProductDocTableName1;
    }

    /**
     * @param productDocTableName1 the mProductDocTableName1 to set
     */
    public void setProductDocTableName1(String productDocTableName1) {
        this.mProductDocTableName1 = productDocTableName1;
    }

    /**
     * @return the mProductDocTableName2
     */
    public String getProductDocTableName2() {
        return mProductDocTableName2;
    }

    /**
     * @param productDocTableName2 the mProductDocTableName2 to set
     */
    public void setProductDocTableName2(String productDocTableName2) {
        this.mProductDocTableName2 = productDocTableName2;
    }

    /**
     * Audit display fields are not defined for enquiries.
     *
     * @return null
     */
    @Override
    public String[] getDisplayFieldsAudit() {
        return null;
    }

    /**
     * Audit primary fields are not defined for enquiries.
     *
     * @return null
     */
    @Override
    public String[] getPrimaryFieldsAudit() {
        return null;
    }

    /**
     * Audit column widths are not defined for enquiries.
     *
     * @return null
     */
    @Override
    public String[] getColumnWidthsAudit() {
        return null;
    }
}
