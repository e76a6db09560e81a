/*
 * Folds a string into an int by summing each char code times its 1-based position times a
 * multiplier that cycles 1, 10, 100, 1000, 10000, 100000. Sums wrap on int overflow, and a null
 * string throws.
 */
package com.ixleto.workflow.tools;

/**
 * This class generates a numeric hash code for a string
 */
public class HashCodeUtility {

	public static int getHashCode( String param ) {
		int convertedNum = 0;
		char c = ' ';
		int length = param.length();
		int runningMultiplier = 1;
		int intChar = 0;
		int k = 0;
		boolean first = true;
		boolean next = false;
		for( int i = 0;  i < length; i++ ) {
			c = param.charAt( i );
			intChar = c;
			if(runningMultiplier==100000) { 
				k = i;
				next=true;
			}
			// Example for "AB": 65*1*1 + 66*10*2 = 1385.
			convertedNum += intChar * runningMultiplier * ( i + 1 );
			runningMultiplier = 1;
			first = true;
			for( int j = k; j <= i; j++ ) {
				if( next == true ){ 
					if( first == false ) 
						runningMultiplier *= 10 ;
					first = false;
				}else 
					runningMultiplier *= 10;

			}
		} 
		return convertedNum;
	}

}
