/*
 * Holds the settings of one form control definition (its type, size, layout, data source, grid,
 * button, hyperlink, check box and currency options) and fills them from either an HTTP request or
 * a map of column values. setRequestData reads the request parameters and then clears or defaults
 * fields according to the control type. It also trims several strings and turns each recognised
 * multi-language parameter into a WFMultiLang_Entity appended to an internal array. Each such
 * entry copies the entity's ID, maker, checker, action and request ID at the moment it is built,
 * so those fields must already hold their final values. setData is a smaller loader from a HashMap
 * that does no per-type clearing and builds no multi-language entries. Static and instance arrays
 * describe the table, its key columns and the search-screen columns with their widths.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p/>
 * Use for to get and set of properties
 * </p>
 * <p/>
 */
public class WFControlClass_Entity implements IEntity, IMultilingualEntity {
    
    /**
     * auto generated primary key
     */
    private int ID;
    /**
     * Filled straight from the ID_TYPE request parameter, so it becomes null when that parameter
     * is absent; apart from its accessors nothing else in this class reads it.
     */
    private String ID_TYPE;
    /**
     * name of the control
     */
    private String controlClassCode;
    /**
     * Starts as an empty string rather than null, but setRequestData overwrites it from the
     * EDITABLE parameter, which may be null. It then resets it to an empty string for text, text
     * library, radio, check box, date, time, date time, amount in words, hyperlink and grid
     * control types.
     */
    private String mIsEditable = "";
    /**
     * type of the control
     */
    private String controlType;
    /**
     * To distinguish between the DB fields and Checklist fields
     */
    private String dataSource;
    /**
     * This holds the SQL Text for the SQL Table values
     */
    private String SQLText;
    /**
     * height of the control
     */
    private int controlHeight;
    /**
     * width of the control
     */
    private int controlWidth;
    /**
     * To align the control to left, centre or right
     */
    private String alignment;
    /**
     * if the control is linked with any data then this will
     * contain the data of Mater table else it will be 0
     */
    private int mField_Id = 0;
    /**
     * caption position
     */
    private String captionPos;
    /**
     * Raw text of the ValuesList request parameter, kept as one string; unlike the default values,
     * it is never split into an array here.
     */
    private String listOfValues;
    /**
     * Comes from the request parameter named isValueDiffThanCaption, not from a parameter matching
     * the field name.
     */
    private String isCaptionAndValueDiff;
    /**
     * Both limits are read only for a Multi Select control and only when the parameter is
     * non-blank after trimming; otherwise they keep their previous value, which is 0 on a new
     * instance. No check here keeps the minimum at or below the maximum.
     */
    private int multiSelectMinValues;
    private int multiSelectMaxValues;
    /**
     * for external/popup link
     */
    private String LINKTYPE;
    /**
     * Selection Type for SearchScreen,
     * Single and Multiple
     */
    private String selectionType;
    /**
     * setRequestData overwrites this only when AUTORESULT is non-empty, so an earlier value
     * survives a blank parameter; a Hidden Field control forces it to an empty string, while
     * setData assigns the map value even when that is null.
     */
    private String autoResultStatus;
    
    /**
     * Taken from the SPSearchParamsIDs parameter; the matching names come from a parameter spelled
     * lSPSearchParamNames, and a Hidden Field control clears only the IDs, not the names.
     */
    private String SPSearchParamsIDs;
    private String allowExtraValues;
    /**
     * The three screen values are parsed from screen_height, screen_width and
     * screenHeightWidthUnit whenever those are non-empty, and read again in the Button and Hyper
     * Link branches. These parses sit outside any try block, so a non-numeric value throws
     * NumberFormatException out of the loader.
     */
    private int screenHeight;
    private int screenWidth;
    private int screenHeightWidthUnit;
    /**
     * Read from MINGRIDSIZE and MAXGRIDSIZE; a value that fails to parse is logged and the field
     * keeps its old value, 0 on a new instance.
     */
    private int gridMaxRows, gridMinRows;
    /**
     * Read from GRIDKEYELEMENT, null when absent, and forced to an empty string for a Hidden Field
     * control.
     */
    private String gridKeyElement;
    /**
     * Stored and returned as the very array reference the caller supplies, so later changes to its
     * elements by either side are seen by the other.
     */
    private String[] gridElements;
    
    public String getIsFromDataField() {
        return isFromDataField;
    }
    
    /**
     * Must not be set to null: createMultiLangObject and getMultiLangObject call equalsIgnoreCase
     * on it to choose between the DATAFIELDDEF and CONTROLCLASS entity names.
     */
    public void setIsFromDataField(String isFromDataField) {
        
        this.isFromDataField = isFromDataField;
    }
    
    public String getIsValidationReq() {
        return isValidationreq;
    }
    
    public void setIsValidationReq(String isValidationreq) {
        // setRequestData calls this only when VALIDATION_REQ is present and not the text null, so
        // otherwise the previous value stays.
        this.isValidationreq = isValidationreq;
    }
    
    public String getCurrencyFormat() {
        return mCurrencyFormat;
    }
    
    public void setCurrencyFormat(String currencyFormat) {
        mCurrencyFormat = currencyFormat;
    }
    
    public String getCurrencyType() {
        return mCurrencyType;
    }
    
    public void setCurrencyType(String currencyType) {
        mCurrencyType = currencyType;
    }
    
    public String getAmountCurrGroupFlag() {
        return mAmountCurrGroupFlag;
    }
    
    public void setAmountCurrGroupFlag(String currGroupFlag) {
        mAmountCurrGroupFlag = currGroupFlag;
    }
    
    public String getShowCurrency() {
        return mShowCurrency;
    }
    
    public void setShowCurrency(String showCurrency) {
        mShowCurrency = showCurrency;
    }
    
    public String getMultilangField() {
        return mMultilangField;
    }
    
    public void setMultilangField(String mMultilangField) {
        // setRequestData supplies this from a parameter spelled mulltilingualField, skipping it
        // when absent or equal to the text null.
        this.mMultilangField = mMultilangField;
    }
    
    /**
     * Holds the property value of moduleType.
     */
    private String mModuleType;
    /**
     * Both module fields are assigned directly from MODULETYPE and MODULENAME in setRequestData,
     * so they become null whenever those parameters are missing.
     */
    private String mModuleName;
    /**
     * Holds the property value of Product ID.
     */
    private int mProductID;
    /**
     * Holds the property value of Parent Product ID.
     */
    private int mParentProductID;
    /**
     * Holds the property value of Doc Type ID.
     */
    private int mDocTypeId;
    /**
     * Copied from PROD_DOC_FLAG without a presence check, so a missing parameter leaves null here.
     */
    private String mProductDocTypeFlag;
    /**
     * Identifies whether the Field created from Checklist Definition or Datafield Defination
     */
    private String isFromDataField = "N";
    
    /**
     * Set only when mulltilingualField is sent; starts as null.
     */
    private String mMultilangField;

     /**
      * Set from VALIDATION_REQ; starts as null.
      */
     private String isValidationreq;

    /**
     * The getModuleType method shall retrieve the moduleType property of this instance
     * of the WFControlClass_Entity.
     */
    public final String getModuleType() {
        return mModuleType;
    }
    
    /**
     * The setModuleType method shall set the moduleType property of this
     * instance of the WFControlClass_Entity.
     */
    public final void setModuleType(String pModuleType) {
        mModuleType = pModuleType;
    }
    
    /**
     * The getModuleName method shall retrieve the ModuleName property of this
     * instance of the WFControlClass_Entity.
     */
    public final String getModuleName() {
        return mModuleName;
    }
    
    /**
     * The setModuleName method shall set the ModuleName property of this
     * instance of the WFControlClass_Entity.
     */
    public final void setModuleName(String pModuleName) {
        mModuleName = pModuleName;
    }
    
    /**
     * The getProductID method shall retrieve the productID property of this
     * instance of the WFControlClass_Entity.
     */
    public final int getProductID() {
        // Keeps its previous value when PRODUCT_ID is missing or empty; a non-numeric value is
        // caught, logged and also leaves it unchanged.
        return mProductID;
    }
    
    /**
     * The setProductID method shall set the productID property of this
     * instance of the WFControlClass_Entity.
     */
    public final void setProductID(int pProductID) {
        mProductID = pProductID;
    }
    
    /**
     * The getParentProductID method shall retrieve the parentProductID property of this
     * instance of the WFControlClass_Entity.
     */
    public final int getParentProductID() {
        // Same rule as the product ID, fed from PARENT_PRODUCTID: missing, empty or unparseable
        // input leaves the old value.
        return mParentProductID;
    }
    
    /**
     * The setParentProductID method shall set the parentProductID property of this
     * instance of the WFControlClass_Entity.
     */
    public final void setParentProductID(int pParentProductID) {
        mParentProductID = pParentProductID;
    }
    
    /**
     * The getDocTypeId method shall retrieve the DocTypeId property of this
     * instance of the WFControlClass_Entity.
     */
    public final int getDocTypeId() {
        // Unlike PRODUCT_ID, DOCTYPE_ID is parsed whenever it is present, so an empty string fails
        // the parse, is logged, and leaves the old value in place.
        return mDocTypeId;
    }
    
    /**
     * The setDocTypeId method shall set the DocTypeId property of this
     * instance of the WFControlClass_Entity.
     */
    public final void setDocTypeId(int pDocTypeId) {
        mDocTypeId = pDocTypeId;
    }
    
    /**
     * The getProductDocTypeFlag method shall retrieve the productDocTypeFlag property of this
     * instance of the WFControlClass_Entity.
     */
    public final String getProductDocTypeFlag() {
        return mProductDocTypeFlag;
    }
    
    /**
     * The setProductDocTypeFlag  method shall set the productDocTypeFlag property of this
     * instance of the WFControlClass_Entity.
     */
    public final void setProductDocTypeFlag(String pProductDocTypeFlag) {
        mProductDocTypeFlag = pProductDocTypeFlag;
    }
    
    /**
     * Returns ID
     */
    public int getID() {
        // This value is copied into each multi-language entry as its element id when that entry is
        // created. setRequestData parses it from the ID parameter, and setData from the ID key
        // when non-empty.
        return ID;
    }
    
    public void setID(int id) {
        ID = id;
    }
    
    public String getID_TYPE() {
        // Holds whatever ID_TYPE carried in the last request, including null.
        return ID_TYPE;
    }
    
    public void setID_TYPE(String id_TYPE) {
        ID_TYPE = id_TYPE;
    }
    
    /**
     * Returns field name
     */
    public String getControlClassCode() {
        // Trimmed at the end of setRequestData; setData assigns it untrimmed from
        // CONTROLCLASS_CODE.
        return controlClassCode;
    }
    
    public void setControlClassCode(String controlClassCode) {
        this.controlClassCode = controlClassCode;
    }
    
    /**
     * Returns field Id
     */
    public int getField_Id() {
        // Neither loader sets this, so it stays 0 unless a caller uses setField_Id.
        return mField_Id;
    }
    
    /**
     * set field Id
     */
    public void setField_Id(int pField_Id) {
        mField_Id = pField_Id;
    }
    
    /**
     * Returns property value of mIsEditable
     */
    public final String getIsEditable() {
        return mIsEditable;
    }
    
    /**
     * set isEditable value
     */
    public final void setIsEditable(String pIsEditable) {
        mIsEditable = pIsEditable;
    }
    
    /**
     * Returns Is controlClass value.
     * This is to distinguish this field created from controlclass/datafield master
     */
    public String getIsControlClass() {
        // Defaults to N and setRequestData replaces it only when the isControlClass parameter is
        // present, whereas setData assigns the map value even when the key is absent, leaving
        // null.
        return isControlClass;
    }
    
    /**
     * Sets the Is Control Class
     */
    public void setIsControlClass(String isControlClass) {
        this.isControlClass = isControlClass;
    }
    
    /**
     * Returns data source
     */
    public String getDataSource() {
        // setRequestData trims this at the end, forces it to an empty string for Date, Time, Date
        // Time, Amount in Words and Hyper Link types, and sets MASTER for a blank Currency
        // control.
        return dataSource;
    }
    
    /**
     * Sets data source
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    
    /**
     * Returns SQL text
     */
    public String getSQLText() {
        // Cleared to an empty string for the same date, time, amount-in-words and hyperlink types
        // as the data source, and trimmed when not null.
        return SQLText;
    }
    
    /**
     * Sets SQL text
     */
    public void setSQLText(String sQLText) {
        SQLText = sQLText;
    }
    
    /**
     * Returns property value of controlHeight
     */
    public int getControlHeight() {
        // Parsed from HEIGHT in the common section and, for a Multi Select control, parsed from
        // HEIGHT again with the same result.
        return controlHeight;
    }
    
    /**
     * Sets controlHeight
     */
    public void setControlHeight(int controlHeight) {
        this.controlHeight = controlHeight;
    }
    
    /**
     * Returns property value of controlWidth
     */
    public int getControlWidth() {
        return controlWidth;
    }
    
    /**
     * Sets controlWidth
     */
    public void setControlWidth(int controlWidth) {
        this.controlWidth = controlWidth;
    }
    
    /**
     * Returns property value of alignment
     */
    public String getAlignment() {
        // setRequestData empties this for most named control types; Radio Button, Check Box,
        // Button and any type not named in its rules keep the ALIGNMENT value as sent.
        return alignment;
    }
    
    /**
     * Sets alignment
     */
    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }
    
    /**
     * Returns property value of captionPos
     */
    public String getCaptionPos() {
        // Emptied by the same type rules as the alignment, so both fields are cleared together
        // except for types those rules leave alone.
        return captionPos;
    }
    
    /**
     * Sets captionPos
     */
    public void setCaptionPos(String captionPos) {
        this.captionPos = captionPos;
    }
    
    /**
     * Returns property value of ListOfValues
     */
    public String getListOfValues() {
        return listOfValues;
    }
    
    /**
     * Sets ListOfValues
     */
    public void setListOfValues(String listOfValues) {
        this.listOfValues = listOfValues;
    }
    
    /**
     * Returns property value of IsCaptionAndValueDiff
     */
    public String getIsCaptionAndValueDiff() {
        return isCaptionAndValueDiff;
    }
    
    /**
     * Sets IsCaptionAndValueDiff
     */
    public void setIsCaptionAndValueDiff(String isCaptionAndValueDiff) {
        this.isCaptionAndValueDiff = isCaptionAndValueDiff;
    }
    
    /**
     * Returns property value of multiSelectMinValues
     */
    public int getMultiSelectMinValues() {
        return multiSelectMinValues;
    }
    
    /**
     * Sets multiSelectMinValues
     */
    public void setMultiSelectMinValues(int multiSelectMinValues) {
        this.multiSelectMinValues = multiSelectMinValues;
    }
    
    /**
     * Returns property value of multiSelectMaxValues
     */
    public int getMultiSelectMaxValues() {
        return multiSelectMaxValues;
    }
    
    /**
     * Sets multiSelectMaxValues
     */
    public void setMultiSelectMaxValues(int multiSelectMaxValues) {
        this.multiSelectMaxValues = multiSelectMaxValues;
    }
    
    /**
     * Returns property value of LINKTYPE
     */
    public String getLINKTYPE() {
        // First read from LINKTYPE, then overwritten for a Button (external or popup from
        // ButtonActiontype) and for a Hyper Link of type 1 (from ActionHyperlinkType). The trim in
        // the common section runs before those overrides, so only the LINKTYPE parameter value is
        // trimmed.
        return LINKTYPE;
    }
    
    /**
     * Sets LINKTYPE
     */
    public void setLINKTYPE(String lINKTYPE) {
        LINKTYPE = lINKTYPE;
    }
    
    /**
     * Returns property value of selectionType
     */
    public String getSelectionType() {
        // Set from SELECTIONTYPE only when non-empty; a Hidden Field control forces single, which
        // in turn makes any CheckboxValues text be stored under the SelectedCaption property.
        return selectionType;
    }
    
    /**
     * Sets selectionType
     */
    public void setSelectionType(String selectionType) {
        this.selectionType = selectionType;
    }
    
    /**
     * Returns property Auto Result Status
     */
    public String getAutoResultStatus() {
        return autoResultStatus;
    }
    
    /**
     * Sets Auto Result Status
     */
    public void setAutoResultStatus(String autoResultStatus) {
        this.autoResultStatus = autoResultStatus;
    }
    
    /**
     * Returns property value of SPSearchParamsIDs
     */
    public String getSPSearchParamsIDs() {
        return SPSearchParamsIDs;
    }
    
    /**
     * Sets SPSearchParamsIDs
     */
    public void setSPSearchParamsIDs(String sPSearchParamsIDs) {
        // setRequestData assigns this without a presence check, so an absent parameter gives null
        // before any Hidden Field reset to an empty string.
        SPSearchParamsIDs = sPSearchParamsIDs;
    }
    
    /**
     * Returns property allowExtraValues
     */
    public String getAllowExtraValues() {
        return allowExtraValues;
    }
    
    /**
     * Sets Allow Extra Values
     */
    public void setAllowExtraValues(String allowExtraValues) {
        this.allowExtraValues = allowExtraValues;
    }
    
    /**
     * Returns property screen Height
     */
    public int getScreenHeight() {
        // Holds the last successful parse of screen_height from the common section or the Button
        // and Hyper Link branches.
        return screenHeight;
    }
    
    /**
     * Sets screenHeight
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Returns property screen Width
     */
    public int getScreenWidth() {
        return screenWidth;
    }
    
    /**
     * Sets screenWidth
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
    
    /**
     * Returns property screenHeightWidthUnit
     */
    public int getScreenHeightWidthUnit() {
        return screenHeightWidthUnit;
    }
    
    /**
     * Sets screenHeightWidthUnit
     */
    public void setScreenHeightWidthUnit(int screenHeightWidthUnit) {
        this.screenHeightWidthUnit = screenHeightWidthUnit;
    }
    
    /**
     * Returns gridMaxRows
     */
    public int getGridMaxRows() {
        return this.gridMaxRows;
    }
    
    /**
     * Sets gridMaxRows
     */
    public void setGridMaxRows(int gridMaxRows) {
        this.gridMaxRows = gridMaxRows;
    }
    
    /**
     * Returns gridMinRows
     */
    public int getGridMinRows() {
        return this.gridMinRows;
    }
    
    /**
     * Sets gridMinRows
     */
    public void setGridMinRows(int gridMinRows) {
        this.gridMinRows = gridMinRows;
    }
    
    /**
     * Returns gridKeyElement
     */
    public String getGridKeyElement() {
        return this.gridKeyElement;
    }
    
    /**
     * Sets gridKeyElement
     */
    public void setGridKeyElement(String gridKeyElement) {
        this.gridKeyElement = gridKeyElement;
    }
    
    /**
     * Returns gridElements
     */
    public String[] getGridElements() {
        // Returns the stored reference itself, which may be null when no array has been set.
        return this.gridElements;
    }
    
    /**
     * Sets gridElements
     */
    public void setGridElements(String[] gridElements) {
        this.gridElements = gridElements;
    }

    /**
     * Returns property isInlineControl
     */
    public String getIsInlineControl() {
        // Copied from ISINLINE in setRequestData and null when that parameter is missing.
        return isInlineControl;
    }
    
    /**
     * Sets isInlineControl
     */
    public void setIsInlineControl(String isInlineControl) {
        this.isInlineControl = isInlineControl;
    }
    
    /**
     * Returns property add Delete
     */
    public String getEnableAddDelete() {
        // Copied from ENABLE_ADD_DELETE by both loaders, so either can leave it null.
        return enableAddDelete;
    }
    
    /**
     * Sets add Delete
     */
    public void setEnableAddDelete(String enableAddDelete) {
        this.enableAddDelete = enableAddDelete;
    }
    
    /**
     * Returns property isDefaultSeq
     */
    public String getIsDefaultSeq() {
        return isDefaultSeq;
    }
    
    /**
     * Sets item is Default Sequence
     */
    public void setIsDefaultSeq(String isDefaultSeq) {
        this.isDefaultSeq = isDefaultSeq;
    }
    
    /**
     * Returns property defaultOrder
     */
    public String getDefaultOrder() {
        return defaultOrder;
    }
    
    /**
     * Sets item Default Order by Order
     */
    public void setDefaultOrder(String defaultOrder) {
        this.defaultOrder = defaultOrder;
    }
    
    /**
     * Returns property orderSeq
     */
    public int getOrderSeq() {
        return orderSeq;
    }
    
    /**
     * Sets order Seq no
     */
    public void setOrderSeq(int orderSeq) {
        this.orderSeq = orderSeq;
    }
    
    /**
     * Returns property HideInlineHeaders
     */
    public String getHideInlineHeaders() {
        // Copied from HIDE_INLINE_HEADERS by both loaders.
        return hideInlineHeaders;
    }
    
    /**
     * Sets HideInlineHeaders
     */
    public void setHideInlineHeaders(String hideInlineHeaders) {
        this.hideInlineHeaders = hideInlineHeaders;
    }
    
    /**
     * Returns property isGridFilter
     */
    public String getIsGridFilter() {
        // Copied from ISGRIDFILTER in setRequestData.
        return isGridFilter;
    }
    
    /**
     * Sets isGridFilter
     */
    public void setIsGridFilter(String isGridFilter) {
        this.isGridFilter = isGridFilter;
    }
    
    /**
     * Returns textLibraryCode
     */
    public String getTextLibraryCode() {
        // Replaced only when TEXTLIBRARY is present, so an earlier code survives a request without
        // it.
        return this.textLibraryCode;
    }
    
    /**
     * Sets textLibraryCode
     */
    public void setTextLibraryCode(String textLibraryCode) {
        this.textLibraryCode = textLibraryCode;
    }
    
    /**
     * Returns buttonType
     */
    public int getButtonType() {
        // Parsed from ButtonType only for a Button control and only when non-empty; the value 4
        // enables reading the system action, workflow action attribute and memo flag.
        return buttonType;
    }
    
    /**
     * Sets buttontype
     */
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }
    
    /**
     * Returns buttonclass
     */
    public String getButtonClass() {
        return buttonClass;
    }
    
    /**
     * Sets buttonClass
     */
    public void setButtonClass(String buttonClass) {
        this.buttonClass = buttonClass;
    }
    
    /**
     * Returns hyperlink_type
     */
    public int getHyperlink_type() {
        // Parsed from HyperLinkType only for a Hyper Link control; a missing parameter keeps the
        // previous value and a non-numeric one throws NumberFormatException out of setRequestData.
        return hyperlink_type;
    }
    
    /**
     * Sets Hyperlink_type
     */
    public void setHyperlink_type(int hyperlink_type) {
        this.hyperlink_type = hyperlink_type;
    }
    
    /**
     * Returns system Button Action
     */
    public String getSystemButtonAction() {
        // Read from the parameter named System Action, with a space, and only when the button type
        // is 4.
        return systemButtonAction;
    }
    
    /**
     * Sets system Button Action
     */
    public void setSystemButtonAction(String systemButtonAction) {
        this.systemButtonAction = systemButtonAction;
    }
    
    /**
     * Returns WF Action Attribute
     */
    public String getWFActionAttribute() {
        // Defaults to an empty string and changes only for a Button control of type 4 that sends
        // wfActionAttribute.
        return WFActionAttribute;
    }
    
    /**
     * Sets WF Action Attribute
     */
    public void setWFActionAttribute(String wFActionAttribute) {
        WFActionAttribute = wFActionAttribute;
    }
    
    /**
     * Returns Is Memo required
     */
    public String getIsMemoRequired() {
        // Defaults to an empty string and changes only for a Button control of type 4 that sends
        // isMemoRequired.
        return isMemoRequired;
    }
    
    /**
     * Sets Is Memo Required
     */
    public void setIsMemoRequired(String isMemoRequired) {
        this.isMemoRequired = isMemoRequired;
    }
    
    public String getCheckBoxDisplayCaption() {
        // Defaults to N and is replaced by DISPLAY_CAPTION for any control type, not only check
        // boxes.
        return checkBoxDisplayCaption;
    }
    
    public void setCheckBoxDisplayCaption(String checkBoxDisplayCaption) {
        this.checkBoxDisplayCaption = checkBoxDisplayCaption;
    }
    
    public String getCheckBoxUnselectedValue() {
        // Defaults to an empty string and is replaced by UNSELECTED_VALUE whenever that parameter
        // is present.
        return CheckBoxUnselectedValue;
    }
    
    public void setCheckBoxUnselectedValue(String checkBoxUnselectedValue) {
        CheckBoxUnselectedValue = checkBoxUnselectedValue;
    }
    
    public String getMultiSelectSeparator() {
        // Taken from Mult_Val_Separator only for Multi Select and only when non-blank after
        // trimming, but the stored value is the untrimmed text, so a separator such as a semicolon
        // with spaces keeps those spaces.
        return multiSelectSeparator;
    }
    
    public void setMultiSelectSeparator(String multiSelectSeparator) {
        this.multiSelectSeparator = multiSelectSeparator;
    }
    
    /**
     * Returns property URL
     */
    public String getURL() {
        // Starts as an empty string, yet setRequestData assigns the URL parameter directly, so a
        // request without it leaves null.
        return URL;
    }
    
    /**
     * Sets URL
     */
    public void setURL(String uRL) {
        URL = uRL;
    }
    
    /**
     * Returns property ACTION TYPE
     */
    public int getActionType() {
        // Set from ButtonActiontype for a Button control; 1 means an external link type and any
        // other number means popup.
        return actionType;
    }
    
    /**
     * Sets ACTION TYPE
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Returns property value of SPSearchParamsNames
     */
    public String getSPSearchParamsNames() {
        // Fed from the request parameter spelled lSPSearchParamNames.
        return SPSearchParamsNames;
    }
    
    /**
     * Sets SPSearchParamsNames
     */
    public void setSPSearchParamsNames(String sPSearchParamsNames) {
        SPSearchParamsNames = sPSearchParamsNames;
    }
    
    /**
     * Starts as null, is set only through its setter, and a Hidden Field control resets it to null
     * in setRequestData.
     */
    private ArrayList gridfields = null;
    private String paramValue = "";
    
    
    /**
     * Returns the stored list itself, so callers share it with this entity.
     */
    public ArrayList getGridfields() {
        return this.gridfields;
    }
    
    public void setGridfields(ArrayList gridfields) {
        this.gridfields = gridfields;
    }
    
    
    public String getParamValue() {
        return this.paramValue;
    }
    
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    
    /**
     * Reads the same mParameter field as getParameter, so the two accessor pairs are
     * interchangeable.
     */
    public String getmParameter() {
        return mParameter;
    }
    
    public void setmParameter(String mParameter) {
        this.mParameter = mParameter;
    }
    
    
    /**
     * setRequestData takes this from a request parameter whose name contains a space, CONTROL
     * TYPE, and trims it only after the per-type rules have run.
     */
    public String getControlType() {
        return controlType;
    }
    
    public void setControlType(String mControlType) {
        this.controlType = mControlType;
    }
    
    /**
     * Package-private. For a Multi Select control setRequestData replaces it with the
     * defaultValuesList parameter, which may be null, and splits a non-blank value into
     * listOfDefaultValues.
     */
    String defaultValuesList = "";
    
    public String getDefaultValuesList() {
        return defaultValuesList;
    }
    
    public void setDefaultValuesList(String defaultValuesList) {
        this.defaultValuesList = defaultValuesList;
    }
    
    /**
     * Starts as an empty array so callers can iterate without a null check; only a non-blank
     * defaultValuesList for a Multi Select replaces it.
     */
    private String[] listOfDefaultValues = new String[0];
    
    public String[] getListOfDefaultValues() {
        return listOfDefaultValues;
    }
    
    public void setListOfDefaultValues(String[] listOfDefaultValues) {
        this.listOfDefaultValues = listOfDefaultValues;
    }
    
    // Multilingual Changes - start
    
    /**
     * Holds the property value of Action.
     */
    private String mAction = null;
    
    /**
     * The getAction method shall retrieve the Action property of this instance
     * of the WFControlClass_entity.
     */
    public String getAction() {
        // setRequestData never assigns this, so entries built there carry whatever was set before
        // that call, null by default.
        return mAction;
    }
    
    /**
     * The setAction method shall set the Action property of this instance of
     * the WFControlClass_Entity.
     */
    public void setAction(String pAction) {
        // Affects only multi-language entries created after this call; existing entries keep the
        // action copied at their creation.
        mAction = pAction;
    }
    
    /**
     * Holds the reference to WFMultiLang_Entity to store the multi-lang
     * fields.
     */
    private WFMultiLang_Entity[] mWFMultiLang_Entity = new WFMultiLang_Entity[3];
    
    /**
     * The mJSPPageName represents the WFControlClass.jsp.
     */
    private final static String mJSPPageName = "WFControlClass.jsp";
    /**
     * Returned by getSearchPage as a plain page name.
     */
    private final static String mSearchPageName = "WFControlClassSearch.jsp";
    
    /**
     * The mStoreClassName represents the
     * com.ixleto.workflow.store.WFControlClass_Store.
     */
    private final static String mStoreClassName = "com.ixleto.workflow.store.WFControlClass_Store";
    
    /**
     * The mTableName represents the TB_CONTROLCLASS table used to store the control classs.
     */
    private final static String mTableName = "TB_CONTROLCLASS";
    
    /**
     * The createMultiLangObject method shall create the object of
     * WFMultiLang_Entity for the multi-lang fields.
     */
    private final void createMultiLangObject(String pMultiLangDetails,
            String pEntityProperty) {
        // Grows the array by one slot when it is empty or its last slot is filled. With the
        // initial length of 3, the first three calls fill slots 0 to 2 without growth; the fourth
        // sees slot 2 filled, copies into a length-4 array, and fills slot 3. The array must not
        // be null here, or the length check throws NullPointerException.
        if (mWFMultiLang_Entity.length == 0
                || mWFMultiLang_Entity[mWFMultiLang_Entity.length - 1] != null) {
            mWFMultiLang_Entity = Arrays.copyOf(mWFMultiLang_Entity,
                    mWFMultiLang_Entity.length + 1);
        }
        // Fills the first null slot found; the growth step above guarantees one exists, so each
        // call adds exactly one entry. When a middle slot is null but the last is filled, the
        // array still grows and the middle slot is used, leaving the new last slot empty.
        for (int i = 0; i < mWFMultiLang_Entity.length; i++) {
            if (mWFMultiLang_Entity[i] == null) {
                mWFMultiLang_Entity[i] = new WFMultiLang_Entity();
                mWFMultiLang_Entity[i].setMultiLangData(pMultiLangDetails);
                // The entity name follows the current isFromDataField value, so that flag has to
                // be settled before any entry is created.
                if (isFromDataField.equalsIgnoreCase("Y")) {
                    mWFMultiLang_Entity[i].setEntityName("DATAFIELDDEF");
                } else {
                    mWFMultiLang_Entity[i].setEntityName("CONTROLCLASS");
                }
                mWFMultiLang_Entity[i].setEntityProperty(pEntityProperty);
                // These identifiers are copied by value at this moment; changing ID, maker,
                // checker, action or request ID later does not update entries already built.
                mWFMultiLang_Entity[i].setElementId(ID);
                mWFMultiLang_Entity[i].setMakerID(mMakerID);
                mWFMultiLang_Entity[i].setCheckerID(mAuthoriser_Id);
                mWFMultiLang_Entity[i].setAction(mAction);
                mWFMultiLang_Entity[i].setReqID(mReqID);
                // Ends the scan so only one slot receives this property.
                break;
            }
        }
    }
    
    /**
     * The getMultiLangObject method shall retrieve the multi-lang fields of
     * this instance of the WFControlClass_Entity. If the first element of the
     * array is empty, it is created with the identifying data of this entity.
     */
    public final WFMultiLang_Entity[] getMultiLangObject() {
        // If slot 0 is still empty, fills it with an entry carrying only the identifying data,
        // with no multi-language text or entity property. A null or zero-length array is returned
        // unchanged. The array itself is returned, not a copy.
        if ((mWFMultiLang_Entity != null)
                && (mWFMultiLang_Entity.length > 0)
                && (mWFMultiLang_Entity[0] == null)) {
            mWFMultiLang_Entity[0] = new WFMultiLang_Entity();
            if (isFromDataField.equalsIgnoreCase("Y")) {
                mWFMultiLang_Entity[0].setEntityName("DATAFIELDDEF");
            } else {
                mWFMultiLang_Entity[0].setEntityName("CONTROLCLASS");
            }
            mWFMultiLang_Entity[0].setElementId(ID);
            mWFMultiLang_Entity[0].setMakerID(mMakerID);
            mWFMultiLang_Entity[0].setCheckerID(mAuthoriser_Id);
            mWFMultiLang_Entity[0].setAction(mAction);
            mWFMultiLang_Entity[0].setReqID(mReqID);
        }
        return mWFMultiLang_Entity;
    }
    
    /**
     * The setMultiLangObject method shall set the multi-lang fields of this
     * instance of the WFControlClass_Entity.
     */
    public final void setMultiLangObject(
            WFMultiLang_Entity[] pWFMultiLang_Entity) {
        // Replaces the array outright; after a null argument getMultiLangObject returns null and
        // the next createMultiLangObject call throws NullPointerException on its length check.
        this.mWFMultiLang_Entity = pWFMultiLang_Entity;
    }
    
    // Multilingual changes - end

    
    /**
     * Returns property dbTable Name
     */
    public String getDbTableName() {
        // Set by setRequestData only when DBTABLENAME is present.
        return dbTableName;
    }
    
    /**
     * Sets dbTableName
     */
    public void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }
    
    /**
     * Returns property dbMaster Name
     */
    public String getMasterTableName() {
        // Set by setRequestData only when DBMASTERNAME is present.
        return masterTableName;
    }
    
    /**
     * Sets dbMaster Name
     */
    public void setMasterTableName(String masterTableName) {
        this.masterTableName = masterTableName;
    }
    
    /**
     * Returns Linked Grid Elements
     */
    public String getLinkedGridElements() {
        // Set by setRequestData only when LINKEDGRIDELEMENTS is present, and logged at debug
        // level.
        return linkedGridElements;
    }
    
    /**
     * Sets Linked Grid Elements
     */
    public void setLinkedGridElements(String linkedGridElements) {
        this.linkedGridElements = linkedGridElements;
    }
    
    /**
     * Shares the mParameter field with getmParameter.
     */
    public String getParameter() {
        return mParameter;
    }
    
    public void setParameter(String pParameter) {
        this.mParameter = pParameter;
    }
    
    /**
     * These fields are declared after the methods that use them; Java allows any field order
     * within a class, and their initial values below apply before any constructor code runs.
     */
    private String SPSearchParamsNames;
    private String isInlineControl;
    private String enableAddDelete;
    private String isDefaultSeq;
    private String defaultOrder;
    private int orderSeq;
    private String hideInlineHeaders;
    private String isGridFilter;
    private String textLibraryCode;
    private int buttonType;
    private String buttonClass;
    private int hyperlink_type;
    private String systemButtonAction;
    /**
     * The empty-string defaults here mean these values are non-null unless a loader or setter
     * assigns null.
     */
    private String WFActionAttribute = "";
    private String isMemoRequired = "";
    private String checkBoxDisplayCaption = "N";
    private String CheckBoxUnselectedValue = "";
    private String multiSelectSeparator = "";
    private String URL = "";
    /**
     * N marks the default; setRequestData and setData both can replace it from the isControlClass
     * input.
     */
    private String isControlClass = "N";
    private String linkedGridElements;
    private String mCurrencyFormat;
    private String mCurrencyType;
    private String mAmountCurrGroupFlag;
    private String mShowCurrency;
    private String mParameter;
    /**
     * Holds the action type of the button control.
     */
    private int actionType;
    /**
     * Both table-name fields start as null and are only ever set through their setters.
     */
    private String dbTableName;
    private String masterTableName;
    /**
     * The mDisplayFields array contains fields which will be shown in the
     * search screen of WFControlClass_Entity.
     */
    private String[] mDisplayFields = {
        "ID",
        "CONTROLCLASS_CODE",
        "CONTROL_TYPE", "makerid", "makerdate",
        "checkerid",
        "checkerdate"
    };
    
    /**
     * The mColumnWidths array contains the widths of the columns of the search
     * screen for WFControlClass_Entity.
     */
    private String[] mColumnWidths = {
        "7", "24", "13", "12", "16",
        "12", "16"
    };
    
    /**
     * Six widths paired by position with the six entries of mDisplayFieldsReq: reqid 11,
     * CONTROLCLASS_CODE 18, CONTROL_TYPE 24, action 14, makerid 16, makerdate 17, which add up to
     * 100.
     */
    private String[] mColumnWidthsReq = {
        "11", "18", "24", "14",
        "16", "17"
    };
    
    /**
     * The mPrimaryField array contains the field which will be uniquely
     * identify the WFControlClass_Entity.
     */
    
    private final static String[] mPrimaryFields = { "ID",
        "CONTROLCLASS_CODE"};
    /**
     * Static and not final, so setDisplayFieldsReq on any instance changes this list for every
     * instance of the class.
     */
    private static String[] mDisplayFieldsReq = {
        "reqid",
        "CONTROLCLASS_CODE",
        "CONTROL_TYPE",
        "action",
        "makerid",
        "makerdate",};
    
    /**
     * Request rows are identified by reqid alone, unlike the main rows, which use ID and
     * CONTROLCLASS_CODE.
     */
    private static String[] mPrimaryFieldsReq = { "reqid"
    };
    /**
     * Both date fields are java.sql.Date values and are only set through their setters.
     */
    private Date mAuthorised_Date = null;
    private Date mMakerDate = null;
    /**
     * Starts as an empty string, but setRequestData assigns the makerid parameter without a
     * presence check, so it can become null.
     */
    private String mMakerID = "";
    /**
     * Changed only by setCheckerID and by setData from the checkerid key; setRequestData does not
     * touch it.
     */
    private String mAuthoriser_Id = "";
    
    /**
     * The variable which holds Request ID
     */
    private int mReqID = 0;
    
    /**
     * The getReqID method shall retrieve Request ID the value of this instance
     * of the WFControlClass_Entity.
     */
    public final int getReqID() {
        // Copied into each multi-language entry as its request ID when the entry is created.
        return mReqID;
    }
    
    /**
     * The setReqID method shall set the Request ID the value to the instance
     * of the WFControlClass_Entity.
     */
    public final void setReqID(int pReqID) {
        if (mReqID >= 0) {
            mReqID = pReqID;
        }
    }
    
    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on the list returned by
     * getLangFields throws UnsupportedOperationException.
     */
    private final static List mLangFields = Arrays.asList(new String[] { "action"
    });
    
    /**
     * One static logger shared by all instances of this class.
     */
    private static WFLogger mLog = WFLogger.getInstance(WFControlClass_Entity.class.getName());
    /**
     * Set only through setDate; neither loader touches it.
     */
    private Timestamp mDate = null;
    
    /**
     * Starts as an empty string; setRequestData fills it from FIELD_ID and then from
     * CONTROLCLASS_ID, so when both are sent the CONTROLCLASS_ID value wins.
     */
    private String controlClass_Id = "";
    
    public String getControlClass_Id() {
        return controlClass_Id;
    }
    
    public void setControlClass_Id(String controlClass_Id) {
        this.controlClass_Id = controlClass_Id;
    }
    
    // Sets the data from the request parameters
    public void setRequestData(HttpServletRequest pReq) {
        
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setRequestData");
        }
        if (mLog.isDebugEnabled()) {
            mLog.debug("Field_Id in request : " + pReq.getParameter("FIELD_ID"));
        }
        
        // Holds the parsed request ID before it is passed to setReqID.
        int lReqID = 0;
        
        // Logs every parameter name and value; these debug calls are not guarded by
        // isDebugEnabled, so the messages are built on each call.
        Enumeration lItr = pReq.getParameterNames();
        String lParam = null;
        while (lItr.hasMoreElements()) {
            lParam = lItr.nextElement().toString();
            mLog.debug("Parameter:" + lParam);
            mLog.debug("Parameter Value:" + pReq.getParameter(lParam));
        }
         
        
        try {
            // The literal text null is treated like a missing parameter; a non-numeric reqid is
            // caught and logged, leaving the request ID unchanged.
            if (pReq.getParameter("reqid") != null
                    && !"null".equals(pReq.getParameter("reqid"))) {
                
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                
                setReqID(lReqID);
            }
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        
        try {
            // Each block from here through VALIDATION_REQ follows one pattern: the value is copied
            // only when present and not the text null, so an absent parameter leaves the previous
            // value.
            if (pReq.getParameter("mulltilingualField") != null
                    && !"null".equals(pReq.getParameter("mulltilingualField"))) {
                setMultilangField(pReq.getParameter("mulltilingualField"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting mulltilingualField, "
                    + e.getMessage());
        }
        try {
            if (pReq.getParameter("CURR_AMOUNT_GROUPED") != null
                    && !"null".equals(pReq.getParameter("CURR_AMOUNT_GROUPED"))) {
                setAmountCurrGroupFlag(pReq.getParameter("CURR_AMOUNT_GROUPED"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting CURR_AMOUNT_GROUPED, "
                    + e.getMessage());
        }
        
        try {
            if (pReq.getParameter("SHOW_CURRENCY") != null
                    && !"null".equals(pReq.getParameter("SHOW_CURRENCY"))) {
                setShowCurrency(pReq.getParameter("SHOW_CURRENCY"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting SHOW_CURRENCY, "
                    + e.getMessage());
        }
        
        try {
            if (pReq.getParameter("CURRENCY_FORMAT") != null
                    && !"null".equals(pReq.getParameter("CURRENCY_FORMAT"))) {
                setCurrencyFormat(pReq.getParameter("CURRENCY_FORMAT"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting CURRENCY_FORMAT, "
                    + e.getMessage());
        }
        
        try {
            if (pReq.getParameter("CURRENCY_TYPE") != null
                    && !"null".equals(pReq.getParameter("CURRENCY_TYPE"))) {
                setCurrencyType(pReq.getParameter("CURRENCY_TYPE"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting SHOW_CURRENCY, "
                    + e.getMessage());
        }
        
        try {
            if (pReq.getParameter("VALIDATION_REQ") != null
                    && !"null".equals(pReq.getParameter("VALIDATION_REQ"))) {
                setIsValidationReq(pReq.getParameter("VALIDATION_REQ"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting SHOW_CURRENCY, "
                    + e.getMessage());
        }
        
        try {
            // An absent FIELD_ID leaves the ID as it was and writes a line to standard output
            // instead of the log.
            if (pReq.getParameter("FIELD_ID") != null) {
                controlClass_Id = pReq.getParameter("FIELD_ID");
               setControlClass_Id(controlClass_Id);
            } else
                System.out.println("FIELD_ID = " + pReq.getParameter("FIELD_ID"));
            
            
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting FIELD ID, "
                    + e.getMessage());
        }
        try {
            // Resets the flag to N when the parameter is absent, so a reused instance does not
            // keep an earlier Y. This must run before the createMultiLangObject calls below, which
            // read it to pick the entity name.
            if (pReq.getParameter("ISFROMDATAFIELD") != null) {
                isFromDataField = pReq.getParameter("ISFROMDATAFIELD");
            } else
                isFromDataField = "N";
            
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting FIELD ID, "
                    + e.getMessage());
        }
        try {
            // Runs after FIELD_ID, so a present CONTROLCLASS_ID overrides it.
            if (pReq.getParameter("CONTROLCLASS_ID") != null) {
                controlClass_Id = pReq.getParameter("CONTROLCLASS_ID");
                setControlClass_Id(controlClass_Id);
            } else
                System.out.println("CONTROLCLASS_ID = " + pReq.getParameter("CONTROLCLASS_ID"));
            
            
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting CONTROLCLASS_ID, "
                    + e.getMessage());
        }
        try {
            // Parsed before any multi-language entry is built, because each entry copies ID as its
            // element id; a missing or non-numeric ID leaves the earlier value, 0 on a new
            // instance.
            if (pReq.getParameter("ID") != null) {
                ID = Integer.parseInt(pReq.getParameter("ID"));
                setID(ID);
            } else
                System.out.println("CONTROLCLASS_ID = " + pReq.getParameter("CONTROLCLASS_ID"));
            
            
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting CONTROLCLASS_ID, "
                    + e.getMessage());
        }

        try {
            // A non-numeric HEIGHT or WIDTH is caught and logged, and the previous size is kept.
            if (pReq.getParameter("HEIGHT") != null) {
                controlHeight = Integer.parseInt(pReq.getParameter("HEIGHT"));
                setControlHeight(controlHeight);
            }
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting CONTROL_HEIGHT, "
                    + e.getMessage());
        }
        
        try {
            if (pReq.getParameter("WIDTH") != null) {
                controlWidth = Integer.parseInt(pReq.getParameter("WIDTH"));
                setControlWidth(controlWidth);
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting CONTROL_WIDTH, "
                    + e.getMessage());
        }
        
        // Assigned without a presence check, so an absent makerid becomes null and that null is
        // copied into the multi-language entries built below.
        mMakerID = pReq.getParameter("makerid");

        // Blank values are skipped, but these parses are not wrapped in try, so text such as 50px
        // throws NumberFormatException and stops the rest of the loading.
        if (pReq.getParameter("screen_height") != null && !pReq.getParameter("screen_height").equals("")) {
            screenHeight = Integer.parseInt(pReq.getParameter("screen_height"));
        }
        if (pReq.getParameter("screen_width") != null && !pReq.getParameter("screen_width").equals("")) {
            screenWidth = Integer.parseInt(pReq.getParameter("screen_width"));
        }
        
        if (pReq.getParameter("screenHeightWidthUnit") != null && !pReq.getParameter("screenHeightWidthUnit").equals("")){
            screenHeightWidthUnit = Integer.parseInt(pReq.getParameter("screenHeightWidthUnit"));
        }
        
        try {
            // Replaced only when TEXTLIBRARY is sent.
            if (pReq.getParameter("TEXTLIBRARY") != null) {
                textLibraryCode = pReq.getParameter("TEXTLIBRARY");
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting lTextLibraryCode width, "
                    + e.getMessage());
        }
        
        try {
            // Replaced only when the isControlClass parameter is sent; otherwise the N default or
            // earlier value stays.
            if (pReq.getParameter("isControlClass") != null) {
                isControlClass = pReq.getParameter("isControlClass");
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting isControlClass  "
                    + e.getMessage());
        }
        
        try {
            // An unparseable grid size is logged and the previous row limit kept.
            if (pReq.getParameter("MINGRIDSIZE") != null) {
                gridMinRows = Integer.parseInt(pReq.getParameter("MINGRIDSIZE"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting grid width, "
                    + e.getMessage());
        }
        
        try {
            if (pReq.getParameter("MAXGRIDSIZE") != null) {
                gridMaxRows = Integer.parseInt(pReq.getParameter("MAXGRIDSIZE"));
            }            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting grid width, "
                    + e.getMessage());
        }

        // Plain assignments, so missing parameters set these fields to null.
        mModuleType = pReq.getParameter("MODULETYPE");
        mModuleName = pReq.getParameter("MODULENAME");

        mProductDocTypeFlag = pReq.getParameter("PROD_DOC_FLAG");

        try {
            // Both empty and missing PRODUCT_ID are skipped before parsing; only non-numeric text
            // reaches the catch.
            if (pReq.getParameter("PRODUCT_ID") != null
                    && !"".equals(pReq.getParameter("PRODUCT_ID"))) {
                mProductID = Integer.parseInt(pReq.getParameter("PRODUCT_ID"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting mProductID, "
                    + e.getMessage());
        }

        try {
            if (pReq.getParameter("PARENT_PRODUCTID") != null
                    && !"".equals(pReq.getParameter("PARENT_PRODUCTID"))) {
                mParentProductID = Integer.parseInt(pReq
                        .getParameter("PARENT_PRODUCTID"));
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting mOperationID, "
                    + e.getMessage());
        }

        try {
            // Only a missing DOCTYPE_ID is skipped; an empty string goes to parseInt, fails, and
            // is logged.
            if (pReq.getParameter("DOCTYPE_ID") != null) {
                mDocTypeId = Integer.parseInt(pReq.getParameter("DOCTYPE_ID"));
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting mDocTypeId, "
                    + e.getMessage());
        }
        
        // These plain assignments overwrite each listed field with null when its parameter is
        // absent; the type rules and trimming further down then work on these values.
        ID_TYPE = pReq.getParameter("ID_TYPE");
        controlClassCode = pReq.getParameter("CONTROLCLASS_CODE");
        controlType = pReq.getParameter("CONTROL TYPE");
        alignment = pReq.getParameter("ALIGNMENT");
        captionPos = pReq.getParameter("CAPTION_POSITION");
        dataSource = pReq.getParameter("DATA_SOURCE");
        SQLText = pReq.getParameter("SQL_TEXT");
        URL = pReq.getParameter("URL");
        gridKeyElement = pReq.getParameter("GRIDKEYELEMENT");
        
        // Only a non-empty AUTORESULT replaces the current status.
        if(pReq.getParameter("AUTORESULT") != null && !pReq.getParameter("AUTORESULT").equals("")){
            autoResultStatus = pReq.getParameter("AUTORESULT");
        }
        

        SPSearchParamsIDs = pReq.getParameter("SPSearchParamsIDs");
        SPSearchParamsNames = pReq.getParameter("lSPSearchParamNames");
        // Only a non-empty SELECTIONTYPE replaces the current value, which starts as null.
        if(pReq.getParameter("SELECTIONTYPE") != null && !pReq.getParameter("SELECTIONTYPE").equals(""))
            selectionType = pReq.getParameter("SELECTIONTYPE");
        // This debug line is not guarded by isDebugEnabled, so its string is built on each call.
        mLog.debug("LINKTYPE33="+pReq.getParameter("LINKTYPE"));
        LINKTYPE = pReq.getParameter("LINKTYPE");

        // The inline, filter, add-delete and header flags are copied as sent, including null.
        isInlineControl = pReq.getParameter("ISINLINE");
        isGridFilter = pReq.getParameter("ISGRIDFILTER");
        enableAddDelete = pReq.getParameter("ENABLE_ADD_DELETE");
        hideInlineHeaders = pReq.getParameter("HIDE_INLINE_HEADERS");
        
        // The raw list text is stored here and logged only when debug logging is on.
        listOfValues = pReq.getParameter("ValuesList");
        if(mLog.isDebugEnabled())
        	mLog.debug("listOfValues: " + listOfValues);
        isCaptionAndValueDiff = pReq.getParameter("isValueDiffThanCaption");
        // EDITABLE is read before the type rules below, which may then blank it out.
        mIsEditable = pReq.getParameter("EDITABLE");
        
        if(mLog.isDebugEnabled())
        	mLog.debug("isCaptionAndValueDiff: " + isCaptionAndValueDiff);

        // The type rules compare case-insensitively and run one after another, each clearing
        // fields that do not apply to that type. Because they follow the raw assignments, they
        // override what the request sent; for example, a Text Box sent with ALIGNMENT=left ends
        // with alignment empty.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("Text Box")
                || controlType.equalsIgnoreCase("Text Area") 
                ||controlType.equalsIgnoreCase("TEXT LIBRARY CONTROL"))) {
            captionPos = "";
            alignment = "";
            mIsEditable = "";

        }

        // Picklists lose their caption position and alignment but keep the editable flag.
        if ((controlType != null)&& (controlType.equalsIgnoreCase("Plain Picklist")
					|| controlType.equalsIgnoreCase("Search Picklist"))) {
		
				captionPos = "";
				alignment = "";
		
		}


        // Drop Down and Multi Select lose their caption position and alignment; only Multi Select
        // goes on to read its extra settings.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("Drop Down") || "Multi Select"
                .equalsIgnoreCase(controlType))) {
            captionPos = "";
            alignment = "";

            if (controlType.equalsIgnoreCase("Multi Select")) {

                // Parsed only when non-blank after trimming, yet the untrimmed text goes to
                // parseInt, so a value with a leading space throws NumberFormatException, and
                // these parses are not inside a try block.
                if (pReq.getParameter("MULTI_SELECT_MIN_VALUE") != null
                        && pReq.getParameter("MULTI_SELECT_MIN_VALUE").trim()
                        .length() > 0)
                    multiSelectMinValues = Integer.parseInt(pReq
                            .getParameter("MULTI_SELECT_MIN_VALUE"));

                if (pReq.getParameter("MULTI_SELECT_MAX_VALUE") != null
                        && pReq.getParameter("MULTI_SELECT_MAX_VALUE").trim()
                        .length() > 0)
                    multiSelectMaxValues = Integer.parseInt(pReq
                            .getParameter("MULTI_SELECT_MAX_VALUE"));

                if (pReq.getParameter("Mult_Val_Separator") != null
                        && pReq.getParameter("Mult_Val_Separator").trim()
                        .length() > 0)
                    multiSelectSeparator = pReq
                            .getParameter("Mult_Val_Separator");
                // Assigned unconditionally for Multi Select, so a missing parameter sets the list
                // text to null and leaves listOfDefaultValues as it was.
                defaultValuesList = pReq.getParameter("defaultValuesList");
                try {
                // Re-reads HEIGHT with the same parse as the common section; a bad value is again
                // logged and skipped.
                if(pReq.getParameter("HEIGHT") != null){ 				
                    controlHeight = Integer.parseInt(pReq.getParameter("HEIGHT"));
                    setControlHeight(controlHeight);						
                    
                }
                } catch (Exception e) {
                    mLog
                            .fatal("Exception in setRequestData, while getting CONTROL_HEIGHT, "
                            + e.getMessage());
                }
                // Splits on commas with no trimming: A,B gives two entries A and B, while A, B
                // gives A and a second entry with a leading space; trailing empty entries are
                // dropped by String.split.
                if (defaultValuesList != null
				&& defaultValuesList.trim().length() > 0) {
			listOfDefaultValues = defaultValuesList.split(",");
       
                }
            }         

        }
        
        // Radio Button and Check Box lose only the editable flag, keeping caption position and
        // alignment.
        if ((controlType != null)&& (controlType.equalsIgnoreCase("Radio Button")
                        || controlType.equalsIgnoreCase("Check Box"))) {

			mIsEditable = "";
        }

        // Date and Time lose caption position, alignment, data source, SQL text and the editable
        // flag.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("Date") || controlType
                .equalsIgnoreCase("Time"))) {
            captionPos = "";
            alignment = "";
            dataSource = "";
            SQLText = "";
            mIsEditable = "";
        }

        // Hyper Link is cleared here too, before its own branch below reads its link settings.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("Date Time")
                || controlType.equalsIgnoreCase("Amount in Words") ||  controlType
                        .equalsIgnoreCase("Hyper Link"))) {

           
            captionPos = "";
            alignment = "";
            dataSource = "";
            SQLText = "";
            mIsEditable = "";

        }
        
        mLog.debug("Field Type In set Request="+controlType);
        
        // A Currency control with no data source gets MASTER; one that was sent a data source
        // keeps it.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("CURRENCY"))) {
            if (dataSource == null || "".equalsIgnoreCase(dataSource)) {
                dataSource = "MASTER";                
            }
            captionPos = "";
            alignment = "";
        } 
        
        // Grid controls lose caption position, alignment and the editable flag.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("Grid Control"))) {           
            captionPos = "";
            alignment = "";
            mIsEditable = "";
        }

        // Hidden Field resets its search and grid settings and forces selectionType to single,
        // which changes how CheckboxValues is stored further down.
        if ((controlType != null)
                && (controlType.equalsIgnoreCase("Hidden Field"))) {

            gridKeyElement = "";
            gridfields = null;
            autoResultStatus = "";
            SPSearchParamsIDs = "";
            selectionType = "single";
            alignment = "";
            captionPos = "";
        }
        
        mLog.debug("Assigned Data Source In set Request="+dataSource);
        
        // These trims run after the type rules, so the comparisons above see the untrimmed control
        // type and a value with surrounding spaces matches none of them. The trimmed value is what
        // the Button and Hyper Link checks below compare.
        if (controlClassCode != null)
            controlClassCode = controlClassCode.trim();
        if (controlType != null)
            controlType = controlType.trim();
        if (SQLText != null)
            SQLText = SQLText.trim();
        if (dataSource != null)
            dataSource = dataSource.trim();
        if (LINKTYPE != null)
            LINKTYPE = LINKTYPE.trim();
        if (controlType != null)
            controlType = controlType.trim();
        
        try {
            // Applies reqid once more just before the entries are built, since each entry copies
            // mReqID; here the text null is not excluded, so it fails the parse and is logged.
            if (pReq.getParameter("reqid") != null) {
                
                lReqID = Integer.parseInt(pReq.getParameter("reqid"));
                
                setReqID(lReqID);
            }
            
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        
        // Each recognised parameter below becomes one new entry whose entity property is the
        // parameter name, added in this order after any entries already present. For example,
        // Label, OnlineHelp, ErrorText and ValueIf on a new instance fill slots 0 to 2 and grow
        // the array to four for ValueIf.
        String lMultiLangDetails = "";
        if (pReq.getParameter("DefaultValue") != null) {
            lMultiLangDetails = pReq.getParameter("DefaultValue");
            createMultiLangObject(lMultiLangDetails, "DefaultValue");
        }
        if (pReq.getParameter("Label") != null) {
            lMultiLangDetails = pReq.getParameter("Label");
            createMultiLangObject(lMultiLangDetails, "Label");
        }
        if (pReq.getParameter("OnlineHelp") != null) {
            lMultiLangDetails = pReq.getParameter("OnlineHelp");
            createMultiLangObject(lMultiLangDetails, "OnlineHelp");
        }
        if (pReq.getParameter("ErrorText") != null) {
            lMultiLangDetails = pReq.getParameter("ErrorText");
            createMultiLangObject(lMultiLangDetails, "ErrorText");
        }
        if (pReq.getParameter("ValueIf") != null) {
            lMultiLangDetails = pReq.getParameter("ValueIf");
            createMultiLangObject(lMultiLangDetails, "ValueIf");
        }
        if (pReq.getParameter("ValueThen") != null) {
            lMultiLangDetails = pReq.getParameter("ValueThen");
            createMultiLangObject(lMultiLangDetails, "ValueThen");
        }
        if (pReq.getParameter("ChecklistItem") != null) {
            lMultiLangDetails = pReq.getParameter("ChecklistItem");
            createMultiLangObject(lMultiLangDetails, "ChecklistItem");
        }
        if (pReq.getParameter("HyperLink") != null) {
            lMultiLangDetails = pReq.getParameter("HyperLink");
            createMultiLangObject(lMultiLangDetails, "HyperLink");
        }
        if (pReq.getParameter("RadioOptions") != null) {
            lMultiLangDetails = pReq.getParameter("RadioOptions");
            createMultiLangObject(lMultiLangDetails, "RadioOptions");
        }

        // With a single selection type the check box text is stored under the SelectedCaption
        // property; any other selection type, including null, uses CheckboxValues.
        if (pReq.getParameter("CheckboxValues") != null) {
            lMultiLangDetails = pReq.getParameter("CheckboxValues");
            if ("single".equals(selectionType)) {
                createMultiLangObject(lMultiLangDetails, "SelectedCaption");
            } else {
                createMultiLangObject(lMultiLangDetails, "CheckboxValues");
            }
        }

        // The debug lines here build their messages on each call because they are not guarded by
        // isDebugEnabled.
        if (pReq.getParameter("SearchParameters") != null) {
            lMultiLangDetails = pReq.getParameter("SearchParameters");
            mLog
                    .debug("wfdatafieldentity.java SEARCHPARAMETERS multilingul details="
                    + lMultiLangDetails);
            createMultiLangObject(lMultiLangDetails, "SearchParameters");
        }

        if (pReq.getParameter("ResultHeaders") != null) {
            lMultiLangDetails = pReq.getParameter("ResultHeaders");
            mLog
                    .debug("wfdatafieldentity.java RESULTHEADERS multilingul details="
                    + lMultiLangDetails);
            createMultiLangObject(lMultiLangDetails, "ResultHeaders");
        }

        // SearchParamete is a separate parameter name from SearchParameters and produces its own
        // entry with that exact property name.
        if (pReq.getParameter("SearchParamete") != null) {
            lMultiLangDetails = pReq.getParameter("SearchParamete");
            mLog
                    .debug("wfdatafieldentity.java SEARCHPARAMETERS multilingul details="
                    + lMultiLangDetails);
            createMultiLangObject(lMultiLangDetails, "SearchParamete");
        }

        if (pReq.getParameter("ListOfValues") != null) {
            lMultiLangDetails = pReq.getParameter("ListOfValues");
            createMultiLangObject(lMultiLangDetails, "ListOfValues");
        }

        if (pReq.getParameter("RestrictedData") != null) {
            lMultiLangDetails = pReq.getParameter("RestrictedData");
            createMultiLangObject(lMultiLangDetails, "RestrictedData");
        }

        // The parameter and property name is Text Box, with a space, the same text used as a
        // control type.
        if (pReq.getParameter("Text Box") != null) {
            lMultiLangDetails = pReq.getParameter("Text Box");
            createMultiLangObject(lMultiLangDetails, "Text Box");
        }

        // Linked grid elements are replaced only when the parameter is present, never cleared.
        if (null != pReq.getParameter("LINKEDGRIDELEMENTS")) {
            String strOfLinkedGridElements = pReq
                    .getParameter("LINKEDGRIDELEMENTS");
            if (mLog.isDebugEnabled())
                mLog.debug("strOfLinkedGridElements "
                        + strOfLinkedGridElements);
            setLinkedGridElements(strOfLinkedGridElements);
        }

        // Table names are set only when sent, so earlier values survive a request without them.
        if (null != pReq.getParameter("DBTABLENAME")) {
            setDbTableName(pReq.getParameter("DBTABLENAME"));
        }
        if (null != pReq.getParameter("DBMASTERNAME")) {
            setMasterTableName(pReq.getParameter("DBMASTERNAME"));
        }

        /* button control */
       if(controlType != null && controlType.equalsIgnoreCase("Button")){
            
            // ButtonActiontype decides the link type: 1 gives external and any other number gives
            // popup, for example 2 gives popup. A non-numeric value throws NumberFormatException
            // out of this method.
            if (pReq.getParameter("ButtonActiontype") != null) {
                actionType = Integer.parseInt(pReq.getParameter("ButtonActiontype"));
                if (actionType == 1) {
                    LINKTYPE = "external";
                } else {
                    LINKTYPE = "popup";
                }
            }
            // Re-reads the screen size fields with the same rules as the common section, so the
            // outcome is unchanged for the same request.
            if (pReq.getParameter("screen_height") != null && !pReq.getParameter("screen_height").equals("")) {
            screenHeight = Integer.parseInt(pReq.getParameter("screen_height"));
            }
            if (pReq.getParameter("screen_width") != null && !pReq.getParameter("screen_width").equals("")) {
            screenWidth = Integer.parseInt(pReq.getParameter("screen_width"));
            }
            
            // The button type must be parsed before the three checks below, which depend on it
            // equalling 4.
            if (pReq.getParameter("ButtonType") != null && !pReq.getParameter("ButtonType").equals("")) {
            buttonType = Integer.parseInt(pReq.getParameter("ButtonType"));
            }
            if (pReq.getParameter("screenHeightWidthUnit") != null && !pReq.getParameter("screenHeightWidthUnit").equals("")){
            screenHeightWidthUnit = Integer.parseInt(pReq.getParameter("screenHeightWidthUnit"));
            }
            
            if (pReq.getParameter("button_class") != null) {
            buttonClass = pReq.getParameter("button_class");
            }
            
            // The literal 04 is octal in Java and equals 4. String.valueOf on a non-null String
            // yields the same text.
            if (pReq.getParameter("System Action") != null && buttonType==04) {
            systemButtonAction = String.valueOf(pReq.getParameter("System Action"));
            }
            if (pReq.getParameter("wfActionAttribute") != null && buttonType==04) {
            WFActionAttribute = String.valueOf(pReq.getParameter("wfActionAttribute"));
            }
            if (pReq.getParameter("isMemoRequired") != null && buttonType==04) {
            isMemoRequired = String.valueOf(pReq.getParameter("isMemoRequired"));
            }
            
        }
       
       /* hyperlink control */
       if(controlType != null && controlType.equalsIgnoreCase("Hyper Link")){
          
           // A missing HyperLinkType keeps the previous type, 0 on a new instance, so no link
           // settings are read below in that case.
           if (pReq.getParameter("HyperLinkType") != null) {
           hyperlink_type = Integer.parseInt(pReq.getParameter("HyperLinkType"));
           }
           
           // Only hyperlink type 1 reads the screen sizes and overrides LINKTYPE from
           // ActionHyperlinkType.
           if(hyperlink_type == 1){
            
            if (pReq.getParameter("screenHeightWidthUnit") != null && !pReq.getParameter("screenHeightWidthUnit").equals("")) {
            screenHeightWidthUnit = Integer.parseInt(pReq.getParameter("screenHeightWidthUnit"));
            }
            if (pReq.getParameter("screen_height") != null && !pReq.getParameter("screen_height").equals("")) {
            screenHeight = Integer.parseInt(pReq.getParameter("screen_height"));
            }
            if (pReq.getParameter("screen_width") != null && !pReq.getParameter("screen_width").equals("")) {
            screenWidth = Integer.parseInt(pReq.getParameter("screen_width"));
            }
           if (pReq.getParameter("ActionHyperlinkType") != null) {
           LINKTYPE = pReq.getParameter("ActionHyperlinkType");
        
           }
           }
        
       }
        
        // These check box settings are read for every control type whenever the parameters are
        // present.
        if(pReq.getParameter("DISPLAY_CAPTION") != null){
            checkBoxDisplayCaption =  pReq.getParameter("DISPLAY_CAPTION"); 
        }
        if(pReq.getParameter("UNSELECTED_VALUE") != null){
            CheckBoxUnselectedValue =  pReq.getParameter("UNSELECTED_VALUE"); 
        }
        // Added after the Button and Hyper Link branches, so a parse failure thrown there prevents
        // this entry from being created.
        if(pReq.getParameter("UnSelectedCaption") != null){
            lMultiLangDetails = pReq.getParameter("UnSelectedCaption");
            createMultiLangObject(lMultiLangDetails, "UnSelectedCaption");
        }
         
        // toString builds its text only when debug logging is on here.
        if (mLog.isDebugEnabled())
            mLog.debug("Leaving setRequestData " + toString());
        
    }
    
    public void setDate(Timestamp pDate) {
        // Holds a timestamp that neither loader nor toString uses.
        mDate = pDate;
    }
    
    public Timestamp getDate() {
        return mDate;
    }
    
    
    public String getStoreClassName() {
        // Returns the store class name as a plain string constant.
        return mStoreClassName;
    }
    
    public String getJSPPage() {
        // Returns the page name constant shared by all instances.
        return mJSPPageName;
    }
    
    /**
     * The setMakerID method shall set the MakerID of this instance of the
     * WFControlClass_Entity.
     */
    public final void setMakerID(String pMakerID) {
        // Only multi-language entries built after this call get the new maker; existing entries
        // keep the value copied when they were created.
        mMakerID = pMakerID;
    }
    
    /**
     * The setCheckerID method shall set the CheckerID of this instance of the
     * WFControlClass_Entity.
     */
    public final void setCheckerID(String pCheckerID) {
        // Stored in mAuthoriser_Id; like the maker, it reaches only entries created after this
        // call.
        mAuthoriser_Id = pCheckerID;
    }
    
    /**
     * The getMakerDate method shall retrieve MakerDate the value of this
     * instance of the WFControlClass_Entity.
     */
    
    public Date getMakerDate() {
        return mMakerDate;
    }
    
    /**
     * The setMakerDate method shall set the MakerDate the value to the
     * instance of the WFControlClass_Entity.
     */
    
    public void setMakerDate(Date pMakerDate) {
        mMakerDate = pMakerDate;
    }
    
    /**
     * The getCheckerDate method shall retrieve CheckerDate the value of
     * this instance of the WFControlClass_Entity.
     */
    public Date getCheckerDate() {
        return mAuthorised_Date;
    }
    
    /**
     * The setCheckerDate method shall set the CheckerDate the value to
     * the instance of the WFControlClass_Entity.
     */
    public void setCheckerDate(Date pCheckerDate) {
        mAuthorised_Date = pCheckerDate;
    }
    
    /**
     * The getMakerID method shall retrieve the MakerID of this instance
     * of the WFControlClass_Entity.
     */
    public final String getMakerID() {
        return mMakerID;
    }
    
    /**
     * The getCheckerID method shall retrieve the CheckerID of this instance
     * of the WFControlClass_Entity.
     */
    public final String getCheckerID() {
        return mAuthoriser_Id;
    }
    
    public final String[] getPrimaryFields() {
        // Returns the static array itself, so changing one of its elements affects every instance.
        return mPrimaryFields;
    }
    
    public final String[] getDisplayFields() {
        // Returns this instance's own array, which setDisplayFields can replace for this instance
        // alone.
        return mDisplayFields;
    }
    
    public final String[] getPrimaryFieldsReq() {
        // Returns the shared static array, so element changes are seen by all instances.
        return mPrimaryFieldsReq;
    }
    
    public final String[] getDisplayFieldsReq() {
        // Returns the static list that setDisplayFieldsReq can replace for the whole class.
        return mDisplayFieldsReq;
    }
    
    public String getTableName() {
        // Always names TB_CONTROLCLASS, whatever the control type.
        return mTableName;
    }
    
    public String getSearchPage() {
        // Returns the search page name constant.
        return mSearchPageName;
    }
    
    public final void setDisplayFields(String[] pDisplayFields) {
        // Stores the caller's array by reference; the column widths are not adjusted to match its
        // length.
        this.mDisplayFields = pDisplayFields;
    }

    public String[] getDisplayFieldsAudit() {
        // Any caller asking for audit display or primary fields gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String[] getPrimaryFieldsAudit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String[] getColumnWidthsAudit() {
        // Audit column widths are reported as null rather than an empty array.
        return null;
    }

    /**
     * Loads settings from a map whose values are expected to be Strings; a value of another type
     * fails its cast. Keys that are absent set their fields to null. Unlike setRequestData, it
     * reads the checker ID, applies no per-type clearing except the Currency default, does no
     * trimming and builds no multi-language entries.
     */
    public void setData(HashMap pDataMap) {
        if (mLog.isDebugEnabled()) {
            mLog.debug("Inside setData");
        }
        
        int lReqID = 0;
        try {
            // A value that is not a String raises ClassCastException, which is caught and logged
            // here.
            if (pDataMap.get("FIELD_ID") != null) {
                controlClass_Id = (String) pDataMap.get("FIELD_ID");
                setControlClass_Id(controlClass_Id);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting FIELD ID, " + e.getMessage());
        }
        // A non-numeric HEIGHT or WIDTH is logged and the previous size kept.
        try {
            if (pDataMap.get("HEIGHT") != null) {
                controlHeight = Integer.parseInt((String)pDataMap.get("HEIGHT"));
                setControlHeight(controlHeight);
            }
            
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting CONTROL_HEIGHT, " + e.getMessage());
        }

        // These checks and parses are outside any try block, so a non-String value or non-numeric
        // text throws out of setData.
        if (pDataMap.get("screen_height") != null && !pDataMap.get("screen_height").equals("")) {
            screenHeight = Integer.parseInt((String)pDataMap.get("screen_height"));
        }
        
        if (pDataMap.get("screen_width") != null && !pDataMap.get("screen_width").equals("")) {
            screenWidth = Integer.parseInt((String)pDataMap.get("screen_width"));
        }
        
        if (pDataMap.get("screenHeightWidthUnit") != null && !pDataMap.get("screenHeightWidthUnit").equals("")){
            screenHeightWidthUnit = Integer.parseInt((String)pDataMap.get("screenHeightWidthUnit"));
        }
        
       
        try {
            if (pDataMap.get("WIDTH") != null) {
                controlWidth = Integer.parseInt((String)pDataMap.get("WIDTH"));
                setControlWidth(controlWidth);
            }
        } catch (Exception e) {
            mLog.fatal("Exception in setRequestData, while getting FIELD_WIDTH, " + e.getMessage());
        }
        
        // ID is parsed only when present and non-empty; a non-numeric value throws out of this
        // method.
        if (pDataMap.get("ID") != null && !pDataMap.get("ID").equals("")) {
       	 ID = Integer.parseInt((String)pDataMap.get("ID"));
        }
        // These direct assignments leave null in every field whose key is missing from the map.
        controlClassCode = (String) pDataMap.get("CONTROLCLASS_CODE");
        isControlClass = (String) pDataMap.get("isControlClass");
        controlType  = (String) pDataMap.get("CONTROL TYPE");
        dataSource = (String)pDataMap.get("DATA_SOURCE");
        SQLText = (String)pDataMap.get("SQL_TEXT");
        mMakerID = (String) pDataMap.get("makerid");
        // The checker ID comes only from this loader or setCheckerID.
        mAuthoriser_Id = (String) pDataMap.get("checkerid");
        autoResultStatus   = (String)pDataMap.get("AUTORESULT");
        SPSearchParamsIDs = (String)pDataMap.get("SPSearchParamsIDs");
        selectionType = (String)pDataMap.get("SELECTIONTYPE");
        alignment = (String)pDataMap.get("ALIGNMENT");
        captionPos = (String)pDataMap.get("CAPTION_POSITION");
        LINKTYPE = (String)pDataMap.get("LINKTYPE");
        enableAddDelete = (String)pDataMap.get("ENABLE_ADD_DELETE");
        hideInlineHeaders = (String)pDataMap.get("HIDE_INLINE_HEADERS");
        mIsEditable = (String)pDataMap.get("EDITABLE");
        
        try{
            mLog.debug("FieldType="+controlType);

            // This check is case-sensitive and matches only Currency exactly; a blank data source
            // becomes Master. The empty-string comparison is written with the literal first, so a
            // null data source does not throw before the null test.
            if("Currency".equals(controlType)){
                mLog.debug("DataSource="+dataSource);
                if("".equals(dataSource)||dataSource==null)
                    dataSource="Master";
            }
            mLog.debug("Assigned DataSource="+dataSource);
            
            // A non-numeric reqid is caught and logged, and the request ID stays as it was.
            if(pDataMap.get("reqid") != null)
            {
               lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
               setReqID(lReqID);
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        mLog.debug("Leaving setData "  + toString());
        
        try{
            mLog.debug("controlType="+controlType);
        
            if(pDataMap.get("reqid") != null)
            {
               lReqID = Integer.parseInt((String) pDataMap.get("reqid"));
               setReqID(lReqID);
            }
        } catch (Exception e) {
            mLog
                    .fatal("Exception in setRequestData, while getting request Id, "
                    + e.getMessage());
        }
        mLog.debug("Leaving setData "  + toString());
    }
    
    /**
     * Accepts any entity name and keeps nothing; getEntityName always returns null.
     */
    public void setEntityName(String pEntityName) {

    }
    
    public String getEntityName() {
        return null;
    }
    
    public final void setDisplayFieldsReq(String[] pDisplayFieldsReq) {
        this.mDisplayFieldsReq = pDisplayFieldsReq;
    }
    
    public final String[] getColumnWidths() {
        // Seven widths paired by position with mDisplayFields: ID 7, CONTROLCLASS_CODE 24,
        // CONTROL_TYPE 13, makerid 12, makerdate 16, checkerid 12, checkerdate 16, which add up to
        // 100.
        return mColumnWidths;
    }
    
    public final void setColumnWidths(String[] pColumnWidths) {
        // Replaces the widths for this instance only; nothing checks that the count matches the
        // display fields.
        this.mColumnWidths = pColumnWidths;
    }
    
    public final String[] getColumnWidthsReq() {
        return mColumnWidthsReq;
    }
    
    public final void setColumnWidthsReq(String[] pColumnWidthsReq) {
        // Replaces the request-column widths for this instance only, while the request display
        // fields they pair with are static.
        this.mColumnWidthsReq = pColumnWidthsReq;
    }
    
    public List getLangFields() {
        // Returns the fixed-size static list holding the single name action.
        return mLangFields;
    }
    
    /**
     * Builds a single line with the request ID, identifiers, type, source, sizes, link, search,
     * maker and checker settings, caption position and alignment. Null fields print as the text
     * null. Both loaders call it for their closing debug messages.
     */
    public final String toString() {
        StringBuffer lStrBuffer = new StringBuffer(
                "WFControlClass_Entity: ").append(", mReqID =").append(
                this.mReqID).append(",controlClass_Id =").append(this.controlClass_Id)
                .append(",ID =").append(this.ID).append(",isControlClass=")
                .append(this.isControlClass).append(",controlClassCode=")
                .append(this.controlClassCode).append(",controlType=")
                .append(this.controlType).append(",dataSource=").append(
                this.dataSource).append(",SQLText=").append(
                this.SQLText).append(",URL=").append(this.URL).append(
                ",LINKTYPE=").append(this.LINKTYPE).append(
                ",controlHeight=").append(this.controlHeight).append(
                ",controlWidth=").append(this.controlWidth).append(
                ",screenHeight=").append(this.screenHeight).append(",screenWidth=").
                append(this.screenWidth).append(",mIsEditable=").append(this.mIsEditable).append(",screenHeightWidthUnit=").append(this.screenHeightWidthUnit).
                append(",SPSearchParamsIDs = ").append(this.SPSearchParamsIDs).append(",autoResultStatus = ").append(this.autoResultStatus).
                append(",selectionType = ").append(this.selectionType).append(",mMakerID=").append(this.mMakerID).
                append(",mAuthoriser_Id=").append(this.mAuthoriser_Id);
         // Alignment and caption position are appended last, after the maker and checker IDs.
         lStrBuffer.append(",alignment   =").append(this.alignment).append(",captionPos=").append(this.captionPos);
        return lStrBuffer.toString();
    }


}
