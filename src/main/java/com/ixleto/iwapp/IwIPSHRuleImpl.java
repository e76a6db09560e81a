package com.ixleto.iwapp;

import com.ixleto.workflow.cache.CacheTableAccessor;
import com.ixleto.workflow.entity.Condition_Entity;
import com.ixleto.workflow.primaryKey.RuleProcess_PrimaryKey;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Evaluates a workflow rule against a map of field values. The rule's conditions are those
 * Rule_Store caches from OW_RULE and OW_CONDITION ("ow_condition", keyed by rule and process);
 * they must all hold. A condition compares the value of its LHS field with its RHS, a literal
 * (RHS type 1) or another field; operators as the routing engine: 0 &gt;, 1 &lt;, 2 &lt;=, 3 &gt;=,
 * 4 =, 5 is null, 6 not null, 7 !=, 8 in, 9 not in (RHS a comma-separated list). Values compare
 * as numbers when both are numeric, otherwise as text; dates as yyyyMMdd.
 */
public class IwIPSHRuleImpl {

    private static IwLogger mLog = IwLogger.getInstance(IwIPSHRuleImpl.class.getName());

    /**
     * Returns {RESULT: {RULERESULT: {CRITERIA_SATISFIED: "true"|"false"}}}; RESULT also carries
     * ERROR_CODE IW-00316 when the rule id is not a number or has no conditions in the cache. The third argument is
     * accepted as callers pass it and not used.
     */
    public static HashMap executeRule(String pRuleId, HashMap pInput, boolean pFlag) {
        HashMap lResult = new HashMap();
        HashMap lRuleResult = new HashMap();
        boolean lSatisfied = false;
        List lConditions = null;
        try {
            // A non-numeric or null rule id throws here. It is caught and ends as IW-00316 with
            // CRITERIA_SATISFIED "false".
            lConditions = getConditions(Integer.parseInt(pRuleId.trim()));
        } catch (RuntimeException e) {
            mLog.fatal("executeRule: no such rule " + pRuleId);
        }
        if (lConditions == null || lConditions.isEmpty()) {
            lResult.put("ERROR_CODE", "IW-00316");
        } else {
            lSatisfied = true;
            for (Object lObj : lConditions) {
                Condition_Entity lCond = (Condition_Entity) lObj;
                String lLhs = asText(pInput == null ? null : pInput.get(lCond.getLhs()));
                // RHS type 1 is literal text. Any other type names a field whose value is looked
                // up in pInput.
                String lRhs = lCond.getRhsType() == 1 ? lCond.getRhs() : asText(pInput == null ? null : pInput.get(lCond.getRhs()));
                // All conditions must hold. The first one that fails stops the loop.
                if (!holds(lLhs, lCond.getOperator(), lRhs)) { lSatisfied = false; break; }
            }
        }
        if (mLog.isDebugEnabled()) mLog.debug("executeRule " + pRuleId + " : " + lSatisfied);
        lRuleResult.put("CRITERIA_SATISFIED", String.valueOf(lSatisfied));
        lResult.put("RULERESULT", lRuleResult);
        HashMap lReturn = new HashMap();
        lReturn.put("RESULT", lResult);
        return lReturn;
    }

    private static List getConditions(int pRuleId) {
        CacheTableAccessor lAccessor = new CacheTableAccessor();
        HashMap lMap = lAccessor.getMapFromCache("ow_condition");
        if (lMap == null) return null;
        // The first key with this rule id is used, whatever its process. For a rule cached under
        // several processes, which one is found depends on HashMap order.
        for (Object lKey : lMap.keySet())
            if (lKey instanceof RuleProcess_PrimaryKey && ((RuleProcess_PrimaryKey) lKey).getRuleId() == pRuleId)
                return (List) lAccessor.getRowFromCache(lKey, "ow_condition");
        return null;
    }

    private static String asText(Object pValue) {
        if (pValue == null) return null;
        // Dates become eight digits, so two dates compare as numbers. The time of day is dropped.
        if (pValue instanceof java.util.Date) return new SimpleDateFormat("yyyyMMdd").format((java.util.Date) pValue);
        // Plain text keeps 1E+3 as "1000", so text comparison and in-list matching see the digits.
        if (pValue instanceof BigDecimal) return ((BigDecimal) pValue).toPlainString();
        return pValue.toString();
    }

    private static boolean holds(String pLhs, int pOperator, String pRhs) {
        // A null LHS satisfies <, <=, is null and != only. It fails every other operator, not in
        // (9) included.
        if (pLhs == null) return pOperator == 1 || pOperator == 2 || pOperator == 5 || pOperator == 7;
        if (pOperator == 5) return false;
        if (pOperator == 6) return true;
        if (pOperator == 8 || pOperator == 9) {
            // Each list entry is trimmed and compared like any value, so "10.0" is found in "10,
            // 20".
            boolean lIn = pRhs != null && Arrays.stream(pRhs.split(",")).anyMatch(v -> compare(pLhs, v.trim()) == 0);
            return pOperator == 8 ? lIn : !lIn;
        }
        // With a non-null LHS and a null RHS, only != holds.
        if (pRhs == null) return pOperator == 7;
        int lCmp = compare(pLhs, pRhs);
        switch (pOperator) {
            case 0: return lCmp > 0;
            case 1: return lCmp < 0;
            case 2: return lCmp <= 0;
            case 3: return lCmp >= 0;
            case 4: return lCmp == 0;
            case 7: return lCmp != 0;
            default: return false;
        }
    }

    private static int compare(String pLhs, String pRhs) {
        try {
            // Values compare as numbers only when both parse. Otherwise the comparison is
            // case-sensitive text, so "9" ranks above "10a".
            return new BigDecimal(pLhs.trim()).compareTo(new BigDecimal(pRhs.trim()));
        } catch (NumberFormatException e) {
            return pLhs.compareTo(pRhs);
        }
    }
}
