package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * This class provides storage for data in Key, Value, Module format, so that
 * the data can be sorted by Values as well as by Keys.
 * 
 */
public class DataObject implements Serializable {

	public final void setKey(String pKey) {
		mKey = pKey;
	}

	public final String getKey() {
		return mKey;
	}

	public final void setValue(String pValue) {
		mValue = pValue;
	}

	public final String getValue() {
		return mValue;
	}

	public final void setModule(String pModule) {
		mModule = pModule;
	}

	public final String getModule() {
		return mModule;
	}

	public final String toString() {

		StringBuffer str = new StringBuffer();
		str.append("Key = ").append(mKey).append(" Value= ").append(mValue)
				.append(" module = ").append(mModule);

		return str.toString();
	}

	/**
	 * The fields start as null. toString then prints "null" for them, since StringBuffer.append
	 * accepts a null string.
	 */
	private String mKey;

	private String mValue;

	private String mModule;

}
