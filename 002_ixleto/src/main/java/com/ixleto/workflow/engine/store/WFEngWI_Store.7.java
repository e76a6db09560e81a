package com.ixleto.workflow.engine.store;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.engine.exception.WFEngInvalidDataException;
import com.ixleto.workflow.engine.exception.WFEngSQLException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.entity.Condition_Entity;
import com.ixleto.workflow.tools.WFLogger;
import java.util.ArrayList;

public abstract class WFEngWI_Store extends WFEngBase_Store {

    public static WFLogger mLog = WFLogger.getInstance(WFEngWI_Store.class.getName());

    public ArrayList ALFunc = new ArrayList();
    boolean mLhsEval = true;

    /*
     * Method to evaluate the ArrayList of Condition Entities
     * Returns -1 as soon as one condition fails, otherwise 1
     * Throws WFEngInvalidDataException if No Data exists for the attribute in attributeHashmap
     */

    public int Evaluate(ArrayList pALCondition) throws WFEngInvalidDataException {

        // The isDebugEnabled guards keep the string concatenation from running when debug logging
        // is off.
        if (mLog.isDebugEnabled()) mLog.debug("Entering Evaluate  ");

        if (mLog.isDebugEnabled())
            mLog.debug("#########------#######mTaskId:" + mTaskId + " mQId:" + mQId + " mPreviosQId:" + mPreviousQId);

        int lCtr = 0;
        Condition_Entity lCondEntity = null;
        // Both entities are created once and reused across conditions. The LhsType 1 branches
        // change them in place with setters, and only interpretCondition replaces them with new
        // objects, so a field not set for the current condition keeps its value from the previous
        // one.
        Attribute_Entity lLhsAttributeEntity = new Attribute_Entity();
        Attribute_Entity lRhsAttributeEntity = new Attribute_Entity();
        String lLhs = "";
        int lLhsType = 0;
        int lOperator = 0;
        String lRhs = "";
        String lRhsStringValue = "";
        String lLhsStringValue = "";
        int lRhsType = 0;
        int lLhsNumericValue = 0;
        int lRhsNumericValue = 0;
        int lReturnValue = 0;
        int lLhsDataType = 0;
        int lResult = 0;

        if (mLog.isDebugEnabled()) mLog.debug("Evaluate :pALCondition.size() =" + pALCondition.size());

        for (lCtr = 0; lCtr < pALCondition.size(); lCtr++) {
            lCondEntity = (Condition_Entity) pALCondition.get(lCtr);

            if (mLog.isDebugEnabled()) mLog.debug("Evaluate : lCondEntity = " + lCondEntity);

            // Reset for every condition. interpretCondition reads the Lhs while this is true and
            // the Rhs once it is set to false below, so the LHS must be interpreted before the
            // RHS.
            mLhsEval = true;
            switch (lCondEntity.getLhsType()) {

                case 0:
                    lLhsAttributeEntity = interpretCondition(lCondEntity);

                    if (mLog.isDebugEnabled())
                        mLog.debug("Evaluate : lLhsAttributeEntity :" + lLhsAttributeEntity);

                    // interpretCondition returns null when the attribute cannot be found. The
                    // condition cannot be judged then, so this throws instead of counting as a
                    // failure.
                    if (lLhsAttributeEntity == null) {
                        if (mLog.isDebugEnabled())
                            mLog.debug("lLhsAttributeEntity is null - WFEngInvalidDataException");
                        throw new WFEngInvalidDataException("WFEngRuleEvaluation : NO DATA in HashMap for Attribute:" + lCondEntity.getLhs());
                    } else {
                        if (mLog.isDebugEnabled()) mLog.debug("Evaluate : lLhsAttributeEntity is not null");
                    }
                    break;

                case 1:
                    lLhs = lCondEntity.getLhs().trim();
                    lRhs = lCondEntity.getRhs();

                    if (mLog.isDebugEnabled())
                        mLog.debug("Evaluate :lLhs = " + lLhs + "lRhs= " + lRhs);

                    // Each built-in name builds both sides itself, so the RHS step below is
                    // skipped for LhsType 1. An Lhs that matches none of these names leaves both
                    // entities as they were.
                    if (lLhs.equals("Event")) {
                        lRhsStringValue = lRhs;
                        // A non-blank mEventName takes priority. Otherwise getEventAllowed decides
                        // the value from the requested event.
                        if ((mEventName != null) && (mEventName.trim().length()!=0))
                        {
                            lLhsStringValue = mEventName;
                        } else {
                            lLhsStringValue = getEventAllowed(lRhsStringValue);
                        }
                        if (mLog.isDebugEnabled())
                            mLog.debug("mEventName= " + mEventName + " lRhs= " + lRhs + " lLhsStringValue= " + lLhsStringValue);
                        if (mLog.isDebugEnabled())
                            mLog.debug("Evaluate : lLhsStringValue" + lLhsStringValue);
                        lLhsAttributeEntity.setFieldType(1);
                        lLhsAttributeEntity.setAttributeName("EVENT");
                        lLhsAttributeEntity.setAttributeValue(lLhsStringValue);
                        lRhsAttributeEntity.setFieldType(1);
                        lRhsAttributeEntity.setAttributeName("EVENT");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Instance")) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric Rhs. It
                        // is not caught here, so it propagates out of Evaluate. The same applies
                        // to PreviousStage, PreviousQueue and Prev Parent Queue.
                        lRhsNumericValue = Integer.parseInt(lRhs);
                        //CheckInstance:
                        lReturnValue = isInstancePresent(lRhsNumericValue);
                        if (mLog.isDebugEnabled())
                            mLog.debug("Evaluate : lhs=Instance :" + lReturnValue);
                        // An unmet check leaves the LHS empty, so it no longer equals the RHS
                        // literal and the comparison fails. When the check is met, the LHS is set
                        // to the RHS text itself.
                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Instance");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Instance");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                        lRhsStringValue = "";
                        lLhsStringValue = "";
                    } else if (lLhs.equals("EntryQueueTime")) {
                        lLhsAttributeEntity.setFieldType(1);
                        lLhsAttributeEntity.setAttributeName("EntryQueueTime");
                        lLhsAttributeEntity.setAttributeValue(mSysTime);
                        lRhsAttributeEntity.setFieldType(1);
                        lRhsAttributeEntity.setAttributeName("EntryQueueTime");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("PreviousStage")) {

                        lRhsNumericValue = Integer.parseInt(lRhs);
                        // Naming the current task as PreviousStage counts as a match without
                        // calling isPrevTask.
                        if (mTaskId != lRhsNumericValue) {
                            lReturnValue = isPrevTask(lRhsNumericValue);
                        } else {
                            lReturnValue = 1;
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Previous Task :lReturnValue=" + lReturnValue);

                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Previous Task");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Previous Task");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Current Queue")) {
                        //CheckCurrentQId:
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Current Queue");
                        // The value compared for "Current Queue" is mPreviousQId, not mQId.
                        lLhsAttributeEntity.setAttributeValue(new Integer(mPreviousQId).toString());
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Current Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("PreviousQueue")) {
                        lRhsNumericValue = Integer.parseInt(lRhs);
                        // Only an exact match with mQId passes. No lookup is done.
                        if (lRhsNumericValue != mQId) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("After calling isPrevQ method in Evaluate - lReturnValue: " + lReturnValue);
                            lReturnValue = -1;
                        } else {
                            lReturnValue = 1;
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Previous Queue :lReturnValue=" + lReturnValue);

                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }
                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Previous Queue");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Previous Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Current Parent Queue")) {
                        //CheckParentQid
                        try {
                            // Every exception from getParentQId is swallowed. lLhsNumericValue
                            // then keeps its earlier value, which is 0 on the first use, and that
                            // value is what gets compared.
                            lLhsNumericValue = getParentQId(mPreviousQId);
                        } catch (WFEngSQLException e) {
                        } catch (WFEngException e) {
                        } catch (Exception exp) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("After calling getParentQId in Evaluate method" + exp.getMessage());
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Current Parent Queue :lLhsNumericValue=" + lLhsNumericValue);

                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Current Parent Queue");
                        lLhsAttributeEntity.setAttributeValue(new Integer(lLhsNumericValue).toString());
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Current Parent Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    } else if (lLhs.equals("Prev Parent Queue")) {
                        lRhsNumericValue = Integer.parseInt(lRhs);
                        try {
                            // If isPrevParentQId throws, lReturnValue keeps whatever an earlier
                            // condition left in it.
                            lReturnValue = isPrevParentQId(lRhsNumericValue);
                        } catch (Exception exp) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("After calling isPrevParentQId in Evaluate method" + exp.getMessage());
                        }

                        if (mLog.isDebugEnabled())
                            mLog.debug("Evauate: check Prev Parent Queue :lReturnValue=" + lReturnValue);

                        if (lReturnValue > 0) {
                            lLhsAttributeEntity.setAttributeValue(lRhs);
                        } else {
                            lLhsAttributeEntity.setAttributeValue("");
                        }

                        lLhsAttributeEntity.setFieldType(2);
                        lLhsAttributeEntity.setAttributeName("Prev Parent Queue");
                        lRhsAttributeEntity.setFieldType(2);
                        lRhsAttributeEntity.setAttributeName("Prev Parent Queue");
                        lRhsAttributeEntity.setAttributeValue(lRhs);

                    } else if (lLhs.equals("State")) {
                        lLhsAttributeEntity.setFieldType(1);
                        lLhsAttributeEntity.setAttributeName("State");
                        lLhsAttributeEntity.setAttributeValue(mState);
                        lRhsAttributeEntity.setFieldType(1);
                        lRhsAttributeEntity.setAttributeName("State");
                        lRhsAttributeEntity.setAttributeValue(lRhs);
                    }
                    break;
                default:
                    break;
            }

            // Only attribute-based conditions (LhsType 0, or any type other than 1) resolve their
            // RHS here. Setting mLhsEval to false makes interpretCondition read getRhs().
            if (lCondEntity.getLhsType() != 1) {
                mLhsEval = false;
                if (mLog.isDebugEnabled())
                    mLog.debug("Evaluate : getLhsType = " + lCondEntity.getLhsType());

                if (mLog.isDebugEnabled()) mLog.debug("Evaluate : Rhs =" + lCondEntity.getRhsType());
                switch (lCondEntity.getRhsType()) {
                    case 0:
                        if (lCondEntity.getRhs().equals("CurrentDate")) {
                            if (mLog.isDebugEnabled()) mLog.debug("lRhsAttributeEntity CurrentDate");
                            lRhsAttributeEntity.setFieldType(1);
                            lRhsAttributeEntity.setAttributeName("CurrentDate");
                            String lSysDate = null;
                            try {
                                // A date attribute of field type 6 is compared against the full
                                // mSysDate, and any other attribute against its first 8 characters
                                // only. If the attribute is not in mHMAttributeDetails, the
                                // get/cast throws and the 8-character form is used.
                                if (((Attribute_Entity) mHMAttributeDetails.get(lLhsAttributeEntity.getAttributeName())).getFieldType() == 6)
                                    lSysDate = mSysDate;
                                else
                                    lSysDate = mSysDate.substring(0, 8);
                            }
                            catch (Exception e) {
                                if (mLog.isDebugEnabled()) mLog.debug("Attribute not in HM");
                                lSysDate = mSysDate.substring(0, 8);
                            }
                            lRhsAttributeEntity.setAttributeValue(lSysDate);
                        } else {
                            if (mLog.isDebugEnabled()) mLog.debug("lRhsAttributeEntity interpretCondition");
                            lRhsAttributeEntity = interpretCondition(lCondEntity);
                        }

                        // Reachable only through interpretCondition, because the CurrentDate
                        // branch always builds an entity. A null result means the attribute has no
                        // data.
                        if (lRhsAttributeEntity == null) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("lRhsAttributeEntity is null - WFEngInvalidDataException");
                            throw new WFEngInvalidDataException("WFEngRuleEvaluation : NO DATA in HashMap for Attribute:" + lCondEntity.getRhs());
                        }
                        break;

                    case 1:
                        if (mLog.isDebugEnabled())
                            mLog.debug("Evaluate : 1 , lLhsAttributeEntity.getFieldType() := " + lLhsAttributeEntity.getFieldType());
                        // A literal RHS takes the field type of the LHS (2 or otherwise 1), so the
                        // comparison is numeric or text to match the LHS. It also takes the Lhs
                        // name.
                        if (lLhsAttributeEntity.getFieldType() == 2) {
                            if (mLog.isDebugEnabled())
                                mLog.debug("Evaluate :lCondEntity.getRhs() :" + lCondEntity.getRhs() + " lCondEntity.getLhs(): " + lCondEntity.getLhs());
                            lRhsAttributeEntity.setAttributeValue(lCondEntity.getRhs());
                            lRhsAttributeEntity.setFieldType(2);
                            lRhsAttributeEntity.setAttributeName(lCondEntity.getLhs());
                        } else {
                            if (mLog.isDebugEnabled())
                                mLog.debug("Evaluate :lCondEntity.getRhs() :" + lCondEntity.getRhs() + " lCondEntity.getLhs(): " + lCondEntity.getLhs());
                            lRhsAttributeEntity.setAttributeValue(lCondEntity.getRhs());
                            lRhsAttributeEntity.setFieldType(1);
                            lRhsAttributeEntity.setAttributeName(lCondEntity.getLhs());
                        }
                        break;
                    default:
                        break;
                }
            }

            if (mLog.isDebugEnabled()) mLog.debug("Calling EvaluateExpression");
            // The operator is re-read from the list rather than from lCondEntity, but it is the
            // same element. Any -1 result ends evaluation at once, so the conditions act as an
            // AND. An empty list returns 1.
            lResult = EvaluateExpression(lLhsAttributeEntity, lRhsAttributeEntity, ((Condition_Entity) pALCondition.get(lCtr)).getOperator());
            if (lResult == -1) return -1;
        }
        if (mLog.isDebugEnabled()) mLog.debug("leaving Evaluate");
        return 1;
    }

    /*
     * Method to obtain the Attribute Name from the Expression and apply
     * the modifier function used with it, if any
     * returns a Attribute_Entity  with Attribute Name, Data Type, Attribute Value
     */

    public Attribute_Entity interpretCondition(Condition_Entity pCondEntity) {

        if (mLog.isDebugEnabled())
            mLog.debug("Entering interpretCondition  :mLhsEval :" + mLhsEval);

        String lAttributeName = "";
        String lLhs = "";
        String lRhs = "";

        // Which side is read depends on the caller's setting of mLhsEval. Evaluate sets it to true
        // for the LHS and false for the RHS.
        if (mLhsEval) {
            lLhs = pCondEntity.getLhs();
            lAttributeName = lLhs;
        } else {
            lLhs = pCondEntity.getRhs();
            lAttributeName = lLhs;
        }

        if (mLog.isDebugEnabled())
            mLog.debug("interpretCondition : lAttributeName :" + lAttributeName);

        String lAttributeValue = "";
        String lTempFunc = "";
        int lCtr = 0;
        Attribute_Entity lAttributeEntity = new Attribute_Entity();
        int lFuncCount = ALFunc.size();

        if (mLog.isDebugEnabled())
            mLog.debug("interpretCondition : ALFunc.size=" + lFuncCount);
        for (lCtr = 0; lCtr < lFuncCount; lCtr++) {

            lTempFunc = (String) ALFunc.get(lCtr);

            if (lLhs.indexOf(lTempFunc) < 0) continue;
            // The modifier prefix and the final character are cut off to get the bare attribute
            // name. For example, an entry "floor(" with Lhs "floor(Amt)" gives "Amt". The loop's
            // lCtr then picks the matching case in the switch below, so the order of ALFunc must
            // follow the case numbers.
            lAttributeName = lLhs.substring(lTempFunc.length(), lLhs.length() - 1);

            if (mLog.isDebugEnabled())
                mLog.debug("interpretCondition : AttributeName " + lAttributeName);
            break;
        }

        // Attribute Details populated with value if the details are not populated already
        if (!mIsAttributeDetailsPopulated) {
            if (mLog.isDebugEnabled()) mLog.debug("Populating Attribute Details");
            getAllAttributeDetails();
            mIsAttributeDetailsPopulated = true;
        }

        lAttributeEntity = getAttributeEntity(lAttributeName);

        if (lAttributeEntity != null) {
            lAttributeValue = lAttributeEntity.getAttributeValue();
        } else
            return lAttributeEntity;

        // If the Modifiers used with attribute name and suceessfully obtained attribute value from attribute
        // Processing takes place Depending on the type of modifier used

        if ((lCtr <= lFuncCount) && (lAttributeValue != null)) {
            // A null or empty value skips the modifier and is returned unchanged.
            if (lAttributeValue.length() > 0) {
                if (mLog.isDebugEnabled())
                    mLog.debug("interpretCondition : lAttributeEntity NOT NULL. lCtr = " + lCtr);
                switch (lCtr) {
                    case 0://abs
                        // abs, floor and ceil go through Double, so the value becomes text like
                        // "3.0". A non-numeric value throws NumberFormatException here.
                        lAttributeValue = Double.toString(Math.abs(Double.parseDouble(lAttributeValue)));
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 1://floor
                        lAttributeValue = Double.toString(Math.floor(Double.parseDouble(lAttributeValue)));
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 2://UPPER
                        lAttributeValue = lAttributeValue.toUpperCase();
                        lAttributeEntity.setFieldType(1);
                        break;

                    case 3://ceil
                        lAttributeValue = Double.toString(Math.ceil(Double.parseDouble(lAttributeValue)));
                        lAttributeEntity.setFieldType(2);
                        break;

                    // LTrim leaves the value unchanged, and RTrim trims both ends.
                    case 4://LTrim
                        break;

                    case 5://RTrim
                        lAttributeValue = lAttributeValue.trim();
                        lAttributeEntity.setFieldType(1);
                        break;

                    case 6://Day
                        // Day, Month and Year read fixed positions of a value that starts with
                        // yyyyMMdd. For "12345678" they give "78", "56" and "1234". A value
                        // shorter than 8 characters throws StringIndexOutOfBoundsException.
                        lAttributeValue = lAttributeValue.substring(6, 8);
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 7://Month
                        lAttributeValue = lAttributeValue.substring(4, 6);
                        lAttributeEntity.setFieldType(2);
                        break;

                    case 8://Year
                        lAttributeValue = lAttributeValue.substring(0, 4);
                        lAttributeEntity.setFieldType(2);
                        break;
                }
            }
        }

        // The stripped name replaces whatever name the entity had, so later lookups, such as the
        // field-type check for CurrentDate, use the bare attribute name.
        lAttributeEntity.setAttributeName(lAttributeName);
        lAttributeEntity.setAttributeValue(lAttributeValue);
        if (mLog.isDebugEnabled())
            mLog.debug("leaving interpretCondition " + "lAttributeName=" + lAttributeName + "lAttributeValue:" + lAttributeValue);
        return lAttributeEntity;
    }

}
