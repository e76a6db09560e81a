/*
 * Builds a workitem's reference number by joining its product id, operation id and workitem id
 * with hyphens. Any failure while reading them, such as a null workitem, is logged and rethrown as
 * an IwException with code IW-00313.
 */
package com.ixleto.iwapp.api;

import com.ixleto.iwapp.IwException;
import com.ixleto.iwapp.IwLogger;
import com.ixleto.workflow.entity.WorkitemObject;

import java.math.BigDecimal;

public class GenReferenceNumber implements IGenReferenceNumber
{
	private static IwLogger msIwLog = IwLogger.getInstance(GenReferenceNumber.class.getName());
	public GenReferenceNumber()
	{
		
	}
	
	public String getReferenceNumber(WorkitemObject pWorkItemObject) throws IwException 
	{
		String referenceNumber = null;
		BigDecimal pWorkitemId = null;
		int pProductId = 0;
		int pOperationId = 0;
		try
		{	
			pWorkitemId = pWorkItemObject.getWId();
			pProductId = pWorkItemObject.getProductId();
			pOperationId = pWorkItemObject.getOperationId();
			// For product 62, operation 5 and id 1000 this gives "62-5-1000"; a null id is written
			// as "null".
			referenceNumber = pProductId+"-"+pOperationId+"-"+pWorkitemId;
			if(msIwLog.isDebugEnabled())
				msIwLog.debug("referenceNumber = "+referenceNumber);
			
		}catch(Exception e){
			msIwLog.fatal("Exception in getReferenceNumber -> ",e);
			throw new IwException("IW-00313",e);
		}
		return referenceNumber;
	}
}
