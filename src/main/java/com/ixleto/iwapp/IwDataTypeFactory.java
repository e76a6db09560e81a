package com.ixleto.iwapp;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * Gives the reader for an Oracle data type name: NUMBER (and INTEGER, FLOAT, DECIMAL), DATE and
 * TIMESTAMP, BLOB and RAW; any other type (VARCHAR2, CHAR, CLOB, ...) is read as a String. SQL
 * NULL is always null.
 */
public class IwDataTypeFactory {

    public IwDataTypeInterface getDataTypeObj(String pDataType, HashMap pParameters) {
        // A null type becomes "" and falls through to the String reader. Matching ignores case and
        // surrounding spaces.
        String lType = pDataType == null ? "" : pDataType.trim().toUpperCase();
        // startsWith also matches NUMBER(10,2) and DECIMAL(8). INTEGER and FLOAT match only
        // exactly.
        if (lType.startsWith("NUMBER") || lType.equals("INTEGER") || lType.equals("FLOAT") || lType.startsWith("DECIMAL")) {
            return (pCol, pRs, pDate, pNumber, pParams) -> {
                BigDecimal lValue = pRs.getBigDecimal(pCol);
                if (lValue == null || pNumber == null || "BIGDECIMAL".equalsIgnoreCase(pNumber)) return lValue;
                switch (pNumber.toUpperCase()) {
                    // Any fraction is dropped: 12.7 gives 12.
                    case "INTEGER": return lValue.intValue();
                    case "LONG": return lValue.longValue();
                    case "DOUBLE": return lValue.doubleValue();
                    // Any other number type, STRING included, gives the plain text: 1E+3 gives
                    // "1000".
                    default: return lValue.toPlainString();
                }
            };
        }
        if (lType.equals("DATE") || lType.startsWith("TIMESTAMP")) {
            return (pCol, pRs, pDate, pNumber, pParams) -> {
                Timestamp lValue = pRs.getTimestamp(pCol);
                if (lValue == null || "TIMESTAMP".equalsIgnoreCase(pDate)) return lValue;
                if ("STRING".equalsIgnoreCase(pDate)) return lValue.toString();
                // Any other date type, null included, gives a java.sql.Date.
                return new java.sql.Date(lValue.getTime());
            };
        }
        // endsWith matches both RAW and LONG RAW.
        if (lType.equals("BLOB") || lType.endsWith("RAW")) {
            return (pCol, pRs, pDate, pNumber, pParams) -> pRs.getBytes(pCol);
        }
        return (pCol, pRs, pDate, pNumber, pParams) -> pRs.getString(pCol);
    }
}
