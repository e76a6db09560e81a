package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

import java.util.Comparator;

/**
 * Compares by value until another mode is chosen. Exactly one of the three flags is true at any
 * time.
 */
public class DataObjectComparator implements Comparator {

	/**
	 * Flag which would define which of the property needs to be compared
	 */
	private boolean mCompareByValue = true;

	private boolean mCompareByKey = false;

	private boolean mCompareByModule = false;

	/**
	 * Function: Used to compare the DataObject objects by VALUES
	 * 
	 * @param TRUE Value
	 */
	public void compareByValue(boolean pParam1) {

		// Only true is accepted. To change the mode, call a different compareBy method rather than
		// passing false.
		if (!pParam1) {
			throw new IllegalArgumentException("Need TRUE value only");
		}

		// All three flags are assigned so that the previously chosen mode is cleared.
		mCompareByValue = true;
		mCompareByKey = false;
		mCompareByModule = false;
	}

	/**
	 * Function: Used to compare the DataObject objects by Keys
	 * 
	 * @param TRUE Value
	 */
	public void compareByKey(boolean pParam1) {

		if (!pParam1) {
			throw new IllegalArgumentException("Need TRUE value only");
		}

		mCompareByValue = false;
		mCompareByKey = true;
		mCompareByModule = false;
	}

	/**
	 * Function: Used to compare the DataObject objects by Module
	 * 
	 * @param TRUE Value
	 */
	public void compareByModule(boolean pParam1) {

		if (!pParam1) {
			throw new IllegalArgumentException("Need TRUE value only");
		}

		mCompareByValue = false;
		mCompareByKey = false;
		mCompareByModule = true;
	}

	public int compare(Object pObject1, Object pObject2) {

		DataObject lDataObj1 = null;
		DataObject lDataObj2 = null;
		int lReturnValue = 0;

		if (pObject1 instanceof DataObject && pObject2 instanceof DataObject) {

			lDataObj1 = (DataObject) pObject1;
			lDataObj2 = (DataObject) pObject2;

			// String.compareTo is case-sensitive, so "B" sorts before "a". The chosen field must
			// be non-null on both objects, or this throws NullPointerException.
			if (mCompareByValue) {
				lReturnValue = (lDataObj1.getValue()
						.compareTo(lDataObj2.getValue()));
			} else if (mCompareByKey) {
				lReturnValue = (lDataObj1.getKey()
						.compareTo(lDataObj2.getKey()));
			} else if (mCompareByModule) {
				lReturnValue = (lDataObj1.getModule()
						.compareTo(lDataObj2.getModule()));
			}

			return lReturnValue;

		} else {
			// Nulls and other types are rejected here with IllegalArgumentException instead of
			// failing the cast.
			throw new IllegalArgumentException(
					"Both the paramater should be of type DataObject");
		}

	}

	private static WFLogger mLog = WFLogger
			.getInstance(DataObjectComparator.class.getName());

}
