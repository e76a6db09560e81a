/*
 * Pairs a user id with a reference product id, and equality and hashing both depend on the two ids
 * together.
 */
package com.ixleto.workflow.entity;

import com.ixleto.workflow.tools.WFLogger;

public class ReferenceEntity_Rights {

	protected String lUserId = null;
    protected String lRefProdId = null;
    
    private static WFLogger mLog =WFLogger.getInstance(ReferenceEntity_Rights.class.getName());
	
	public ReferenceEntity_Rights(String pUserId, String pRefProdId) {
		lUserId = pUserId;
		lRefProdId = pRefProdId;
	}

	public String getUserId() {
		return lUserId;
	}

	/**
	 * @param pUserId
	 */
	public void setUserId(String pUserId) {
		// Changing either id also changes the results of hashCode and equals.
		lUserId = pUserId;
	}

	public String getRefProdId() {
		return lRefProdId;
	}

	/**
	 * @param pRefProdId
	 */
	public void setRefProdId(String pRefProdId) {
		lRefProdId = pRefProdId;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public final int hashCode() 
    {
        // Sums both hashes, so user "a" with product "b" hashes the same as user "b" with product
        // "a"; a null id throws NullPointerException.
        return lUserId.hashCode() + lRefProdId.hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals(Object pObject) 
    {
        try
        {
            // A null argument, an object of another type, or a null id ends in a caught exception
            // and yields false.
            ReferenceEntity_Rights pk = (ReferenceEntity_Rights)pObject;
	        if( (lUserId.equals(pk.getUserId()))&&(lRefProdId.equals(pk.getRefProdId())) )
		        return true;
	        else
		        return false;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
