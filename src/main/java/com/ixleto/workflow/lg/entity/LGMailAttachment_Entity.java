package com.ixleto.workflow.lg.entity;

import java.io.Serializable;

/**
 * A document attached to a communication mail; EMail.sendCommunication attaches it by name from
 * the MAIL_ATTACHE_LOCATION folder.
 */
public class LGMailAttachment_Entity implements Serializable {

	private String mDocumentName = null;

	public LGMailAttachment_Entity(String pDocumentName) {
		mDocumentName = pDocumentName;
	}

	/**
	 * Returns the document name given to the constructor, which may be null.
	 */
	public final String getLDocumentName() {
		return mDocumentName;
	}
}
