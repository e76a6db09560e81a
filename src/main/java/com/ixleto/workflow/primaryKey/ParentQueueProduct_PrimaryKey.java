/*
 * Key pairing a parent queue id with a product id, with value equality and a readable toString for
 * logs.
 */
package com.ixleto.workflow.primaryKey;

public class ParentQueueProduct_PrimaryKey {
		private int mParentQueueId;
		private int mProductId;

		public ParentQueueProduct_PrimaryKey(int pParentQueueId, int pProductId) {
			mParentQueueId = pParentQueueId;
			mProductId = pProductId;
		} 

		public final int getParentQueueId(){
			return mParentQueueId;
		}
		
		public final int getProductId(){
			return mProductId;
		}
		
		public final void setParentQueueId(int pParentQueueId){
			mParentQueueId = pParentQueueId;
		}
		
		public final void setProductId(int pProductId){
			mProductId = pProductId;
		}
		
		public final boolean equals(Object pObject ){
			// The argument must be a non-null instance of this class: there is no catch, so null
			// throws NullPointerException and another type throws ClassCastException.
			ParentQueueProduct_PrimaryKey pk = (ParentQueueProduct_PrimaryKey)pObject;
			if (mParentQueueId == pk.getParentQueueId() && mProductId == pk.getProductId())
				return true;
			else
				return false;
		}
		
		public final int hashCode(){
			 // Sum of the two ids, so queue 10 with product 3 hashes to 13.
			 return ((new Integer(mParentQueueId)).hashCode() + (new Integer(mProductId)).hashCode() );
		}
		
		public final String toString(){
			return "mParentQueueId= " + mParentQueueId + ", mProductId= " + mProductId;
		}
}
