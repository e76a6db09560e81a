package com.ixleto.workflow.tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds an id, a details string and an ordered list of key/value items. Every key and value must
 * be Serializable for WFIOUtil to convert the whole object.
 */
public class WFItemDetails implements Serializable {

  private String mId = "";
  private String mItemDetails = "";

  private ArrayList aItemList = null;

  public WFItemDetails() {
    aItemList = new ArrayList();
  }

  /**
   * @return Returns the id.
   */
  public final String getId() {
    return mId;
  }

  /**
   * @return Returns the itemDetails.
   */
  public final String getDetails() {
    return mItemDetails;
  }

  /**
   * @param pId The id to set.
   */
  public final void setId(String pId) {
    mId = pId;
  }

  /**
   * @param pItemDetails The itemDetails to set.
   */
  public final void setDetails(String pItemDetails) {
    mItemDetails = pItemDetails;
  }

  /**
   * @param key
   * @param value
   */
  public final void addItem(Object key, Object value) {
    // Items are only appended, so duplicate keys are kept and indexes follow insertion order.
    Item lItem = new Item();
    lItem.setKey(key);
    lItem.setValue(value);
    aItemList.add(lItem);
  }

  /**
   * @return count
   */
  public final int getItemCount() {
    int count = aItemList.size();
    return count;
  }

  /**
   * @param index
   * @return Key
   */
  public final Object getKey(int index) {
    // An index outside 0 to getItemCount()-1 throws IndexOutOfBoundsException.
    Item lItem = (Item) aItemList.get(index);
    return lItem.getKey();
  }

  /**
   * @param index
   * @return Value
   */
  public final Object getValue(int index) {
    Item lItem = (Item) aItemList.get(index);
    return lItem.getValue();
  }

  /**
   * @param index
   * @return item
   */
  public final String getKeyValue(int index) {
    Item lItem = (Item) aItemList.get(index);
    return lItem.toString();
  }

  /**
   * A single key/value pair held by the item list.
   */
  class Item implements Serializable {

    private Object mKey = null;
    private Object mValues = null;

    public final Object getKey() {
      return mKey;
    }

    public final void setKey(Object pKey) {
      this.mKey = pKey;
    }

    public final Object getValue() {
      return mValues;
    }

    public final void setValue(Object pValues) {
      this.mValues = pValues;
    }

    @Override
    public String toString() {
      // A null key or value prints as "null", so key null with value 5 gives "null=5".
      return mKey + "=" + mValues;
    }
  }

}
