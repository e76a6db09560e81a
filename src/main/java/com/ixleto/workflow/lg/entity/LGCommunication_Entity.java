package com.ixleto.workflow.lg.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One communication (letter sent by mail) configured for a queue, process, item type and event,
 * as read from LG_COMMUNICATION. Its media rows are the individual mails: recipients, subject,
 * language and letter text. The work item id is set on a copy (deepClone) before sending.
 */
public class LGCommunication_Entity implements Serializable {

	private int mCommId = 0;
	private int mProductId = 0;
	/** The process the communication is configured for (the LG module calls it the operation). */
	private int mOperationId = 0;
	private BigDecimal mWId = null;
	/**
	 * This list is handed out by getMediaRowList itself, not as a copy; LGCommunication_Store adds
	 * the rows through it.
	 */
	private ArrayList mMediaRowList = new ArrayList();

	public LGCommunication_Entity(int pCommId, int pProductId, int pOperationId) {
		mCommId = pCommId;
		mProductId = pProductId;
		mOperationId = pOperationId;
	}

	public final int getCommId() {
		return mCommId;
	}

	/** Item type id the communication is configured for. */
	public final int getProductId() {
		return mProductId;
	}

	public final int getOperationId() {
		return mOperationId;
	}

	/** Work item the letter is sent for; null on the configured (cached) entity. */
	public final BigDecimal getWId() {
		return mWId;
	}

	public final void setWId(BigDecimal pWId) {
		mWId = pWId;
	}

	/** The MediaRowProperties of this communication, in ROW_NO order. */
	public final ArrayList getMediaRowList() {
		return mMediaRowList;
	}

	/** A copy with its own media row list, so a work item id can be set without touching this one. */
	public Object deepClone() {
		LGCommunication_Entity lClone = new LGCommunication_Entity(mCommId, mProductId, mOperationId);
		// The work item id is carried over, so a clone of the configured entity holds null until
		// setWId is called.
		lClone.mWId = mWId;
		for (int i = 0; i < mMediaRowList.size(); i++) {
			MediaRowProperties lRow = (MediaRowProperties) mMediaRowList.get(i);
			// Each row is rebuilt from its fields, so the clone's list and row objects are new
			// while the strings are shared.
			lClone.mMediaRowList.add(new MediaRowProperties(lRow.mRowNo, lRow.mLangCode, lRow.mEmailTo,
					lRow.mEmailCC, lRow.mEmailBCC, lRow.mEmailSubject, lRow.mLetterText));
		}
		return lClone;
	}

	public String toString() {
		// Media rows print through their own toString, which leaves out CC, BCC and the letter
		// text.
		return "LGCommunication_Entity[commId=" + mCommId + ", productId=" + mProductId + ", operationId="
				+ mOperationId + ", wid=" + mWId + ", mediaRows=" + mMediaRowList + "]";
	}

	/**
	 * One mail of a communication: recipients, subject, language and the letter text whose $$NAME
	 * variables are filled with the work item's values.
	 */
	public static class MediaRowProperties implements Serializable {
		private int mRowNo;
		private String mLangCode;
		private String mEmailTo;
		private String mEmailCC;
		private String mEmailBCC;
		private String mEmailSubject;
		private String mLetterText;

		/**
		 * Any string may be null; LetterGenerator reads a null letter text as empty.
		 */
		public MediaRowProperties(int pRowNo, String pLangCode, String pEmailTo, String pEmailCC,
				String pEmailBCC, String pEmailSubject, String pLetterText) {
			mRowNo = pRowNo;
			mLangCode = pLangCode;
			mEmailTo = pEmailTo;
			mEmailCC = pEmailCC;
			mEmailBCC = pEmailBCC;
			mEmailSubject = pEmailSubject;
			mLetterText = pLetterText;
		}

		public final int getRowNo() {
			return mRowNo;
		}

		public final String getLangCode() {
			return mLangCode;
		}

		public final String getEmailTo() {
			return mEmailTo;
		}

		public final String getEmailCC() {
			return mEmailCC;
		}

		public final String getEmailBCC() {
			return mEmailBCC;
		}

		public final String getEmailSubject() {
			return mEmailSubject;
		}

		public final String getLetterText() {
			return mLetterText;
		}

		public String toString() {
			return "MediaRow[rowNo=" + mRowNo + ", lang=" + mLangCode + ", to=" + mEmailTo + ", subject="
					+ mEmailSubject + "]";
		}
	}
}
