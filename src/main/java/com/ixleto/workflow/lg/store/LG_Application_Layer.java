package com.ixleto.workflow.lg.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.store.ProductData;
import com.ixleto.workflow.tools.CommunicationFactory;
import com.ixleto.workflow.tools.EMail;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The data side of a communication: its languages, the work item's parameter values that fill
 * the letter, and the send through CommunicationFactory's EMail.
 */
public class LG_Application_Layer {

	/** The language code of each media row, by the media row's index. */
	public ArrayList getComm_LangCode(LGCommunication_Entity pComm) {
		// One entry per media row, in list order. Null codes are kept so the indexes stay aligned
		// with the rows.
		ArrayList lCodes = new ArrayList();
		ArrayList lRows = pComm.getMediaRowList();
		for (int i = 0; i < lRows.size(); i++)
			lCodes.add(((LGCommunication_Entity.MediaRowProperties) lRows.get(i)).getLangCode());
		return lCodes;
	}

	/**
	 * The work item's attribute values (attribute name to Attribute_Entity) as ProductData reads
	 * them; empty when the item type has none. pModule, pContext and pUserId are not read.
	 */
	public HashMap getParameterValues(Connection pConn, int pItemTypeId, BigDecimal pWId, int pTaskId,
			String pModule, Object pContext, String pUserId, int pProcessId) throws OWFatalException {
		ProductData lData = new ProductData();
		lData.setConnection(pConn);
		Map lValues = lData.getProductData(pWId, pItemTypeId, pTaskId, pProcessId);
		// A null result becomes an empty map. Otherwise a shallow copy is returned, so later puts
		// do not reach the map that ProductData gave back.
		return lValues == null ? new HashMap() : new HashMap(lValues);
	}

	/** Mails the letter file for one media row, then removes the file. */
	public void sendCommunication(Connection pConn, LGCommunication_Entity.MediaRowProperties pRow,
			LGCommunication_Entity pComm, File pMailFile, String pLangCode, HashMap pParams) throws Exception {
		// pConn, pComm, pLangCode and pParams are not read; the mail is built from the media row
		// and the file.
		EMail lMail = (EMail) new CommunicationFactory().getCommunicationClass(0, null);
		lMail.sendCommunication(pRow, pMailFile, null);
		// The file is removed only after a send that returns normally; if sendCommunication
		// throws, the file stays on disk.
		if (pMailFile.exists())
			pMailFile.delete();
	}
}
