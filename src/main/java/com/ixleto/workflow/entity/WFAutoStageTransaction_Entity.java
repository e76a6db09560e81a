/*
 * Maps an item type id to a transaction name with its input and output parameter strings. Unlike
 * the other entities here it is not Serializable. The string fields start empty and the id starts
 * at 0.
 */
package com.ixleto.workflow.entity;

public class WFAutoStageTransaction_Entity 
{
  private int mItemtypeId=0;
  /**
   * An empty default means toString shows blanks rather than "null" until a setter supplies null.
   */
  private String mInParameters="";
  private String mOutParameter="";
   private String mTransactionName="";
  public void setItemtypeId(int pItemtypeId) 
  {
    this.mItemtypeId=pItemtypeId ;
  }
  public int getItemtypeId() 
  {
    return mItemtypeId;
  }
  public void setInParameters(String pInParameters) 
  {
    this.mInParameters = pInParameters;
  }
  public String getInParameters() 
  {
    return mInParameters ;
  }
  public void setOutParameter(String pOutParameter) 
  {
    this.mOutParameter = pOutParameter;
  }
  public String getOutParameter() 
  {
    return mOutParameter ;
  }
  public void setTransactionName(String pTransactionName) 
  {
    this.mTransactionName = pTransactionName;
  }
  public String getTransactionName() 
  {
    return mTransactionName ;
  }
  /**
   * Prints the item type, transaction name, input and output parameters in that order, each
   * followed by ", ". The result therefore ends with a trailing separator, for example "
   * mItemtypeId = 0,  mTransactionName = , ...".
   */
  public String toString()
  {
    StringBuffer lBuffer = new StringBuffer();
    lBuffer.append(" mItemtypeId = ").append(mItemtypeId).append(", ");
	lBuffer.append(" mTransactionName = ").append(mTransactionName).append(", ");
	lBuffer.append(" mInParameters = ").append(mInParameters).append(", ");
	lBuffer.append(" mOutParameter = ").append(mOutParameter).append(", ");
	return lBuffer.toString();
  }
}
