/*
 * Static helpers for turning strings into ints or Integers, converting between java.sql.Date and
 * java.util.Date, and comparing two dates by sign; a single instance is also created eagerly and
 * returned by getInstance, though every public helper is static.
 */
package com.ixleto.workflow.tools;

import java.util.Date;

public class WFDataTypeUtility {


	  // ----------------------------------------------------- Class Variables
	  
	/*
	 * Single THE instance of this class.
	 */
	private static WFDataTypeUtility mWFDataTypeUtility = null;
	
	static {
		// Built in the static initializer, so getInstance returns this same non-null object on
		// every call.
		mWFDataTypeUtility = new WFDataTypeUtility();
	}
	private static WFLogger mLog = WFLogger.getInstance(WFDataTypeUtility.class.getName());

	// ------------------------------------------------------- Private Methods
	
	/*
	 * Empty Constructor
	 */
	private WFDataTypeUtility () {
		
	}
	
	/*
	 * Return the singleton instance of this class.
	 */
	public static WFDataTypeUtility getInstance() {
	    return (mWFDataTypeUtility);
	}

	//	------------------------------------------------------ Public Methods
	
	// ----------------------------------------------- Converting String to an int.
	public static int getIntFromString (String pData, int pDefaultValue){
				
         // The default survives whenever pData is null or does not parse; for example ("12x", 5)
         // logs the failure and returns 5, while ("42", 5) returns 42.
         int lInt = pDefaultValue;
         
         if (pData != null) {
            try {			
                   lInt = Integer.parseInt(pData);
            }catch(Exception e){
				mLog.fatal("Exception in getIntFromString ,"+" pData : "+pData +", Exception: " +e.getMessage());
            }                      
         } 
		return (lInt);
	}
	
	// ----------------------------------------------- Converting String to an Integer.

	public static Integer getIntegerFromString (String pData, int pDefaultValue){
		
		// Same default and logging rules as getIntFromString, with the result then boxed.
		int lInt = getIntFromString (pData, pDefaultValue);
		return new Integer(lInt);
	}
	
    // ---------------------------------------------- Converting SQL date to util date. 
    
    public static java.util.Date convertSqlToUtilDate (java.sql.Date pSqlDate) {
    	
    	java.util.Date lUtilDate = null;
        if (pSqlDate != null){
			// Only the millisecond time value is carried over; a null argument yields null.
			lUtilDate = new java.util.Date(pSqlDate.getTime());
        }
        return lUtilDate;
    }
    
    // ---------------------------------------------- Converting UTIL date to SQL date. 
    
    public static java.sql.Date convertUtilToSQLDate (java.util.Date pUtilDate) {

		java.sql.Date lSQLDate = null;
		if (pUtilDate != null){
			// As in the reverse conversion, the milliseconds are copied and null maps to null.
			lSQLDate = new java.sql.Date(pUtilDate.getTime());
		}
		return lSQLDate;
    }
    
    // -----------------------------------------------------Date difference comparison routine
    
    public static int getDateDiff( java.util.Date pUtilDate1, java.util.Date pUtilDate2 ) {
			
		long lDateDif = 0;
		if (pUtilDate1 != null &&
			pUtilDate2 != null   ) {
			// Only the sign of this millisecond difference is returned; dates one second apart
			// give 1000 and so 1, and the magnitude is dropped.
			lDateDif = pUtilDate1.getTime() - pUtilDate2.getTime(); 
			if(mLog.isDebugEnabled())mLog.debug("lDateDif : "+lDateDif);
			if(lDateDif < 0){
				return (-1);
			} else if(lDateDif == 0) {
				return ( 0);
			} else {
				return ( 1);
			}
		} else {
			if(mLog.isDebugEnabled())mLog.debug("Any of the date parameter is null");
			// Both dates are required; if either is null, this throws instead of returning a sign.
			throw new IllegalArgumentException();
		}
    }  
    
}
