package com.ixleto.workflow.lg.store;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.Attribute_Entity;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Writes a communication's letter: the media row's letter text with every $$NAME replaced by the
 * work item's value of attribute NAME (empty when it has none), into a file in LG_OUTPUT_LOCATION
 * (default: the system temp folder).
 */
public class LetterGenerator {

	private static WFLogger mLog = WFLogger.getInstance(LetterGenerator.class.getName());
	/**
	 * A variable is $$ followed by letters, digits or underscores. In "Dear $$NAME." the name is
	 * NAME and the full stop stays.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\$(\\w+)");

	/** A new file path for the letter of this work item and media row; "HTML" gives .html. */
	public String generateActualFileNameForComm(String pOutputType, String pWId,
			LGCommunication_Entity.MediaRowProperties pRow) {
		String lDir = PropertiesReader.getProperty("LG_OUTPUT_LOCATION");
		// An unset or blank property falls back to java.io.tmpdir; a set value is trimmed.
		if (lDir == null || lDir.trim().equals(""))
			lDir = System.getProperty("java.io.tmpdir");
		String lExt = "HTML".equalsIgnoreCase(pOutputType) ? "html" : "txt";
		// nanoTime keeps names apart for the same item and row. Work item 1001, row 2, with text
		// output gives LG_1001_2_<nanoTime>.txt.
		return new File(lDir.trim(), "LG_" + pWId + "_" + pRow.getRowNo() + "_" + System.nanoTime() + "." + lExt)
				.getPath();
	}

	/**
	 * Fills the letter and writes it to pDestFileName. pXmlTemplateName and pLangCode are not read
	 * (the text is the media row's own); values are HTML-escaped for "HTML" output.
	 */
	public File generateLetter(LGCommunication_Entity pComm, HashMap pParams, String pXmlTemplateName,
			String pOutputType, String pLangCode, String pDestFileName,
			LGCommunication_Entity.MediaRowProperties pRow) throws OWFatalException {
		boolean lHtml = "HTML".equalsIgnoreCase(pOutputType);
		String lText = pRow.getLetterText() == null ? "" : pRow.getLetterText();
		Matcher lM = VARIABLE.matcher(lText);
		StringBuffer lOut = new StringBuffer();
		while (lM.find()) {
			// A name missing from pParams, or a null pParams, fills in an empty string.
			Object lVal = pParams == null ? null : pParams.get(lM.group(1));
			if (lVal instanceof Attribute_Entity)
				lVal = ((Attribute_Entity) lVal).getAttributeValue();
			String lStr = lVal == null ? "" : lVal.toString();
			// quoteReplacement keeps a $ or \ in a value from being read as a group reference.
			lM.appendReplacement(lOut, Matcher.quoteReplacement(lHtml ? StringEscapeUtils.escapeHtml(lStr) : lStr));
		}
		lM.appendTail(lOut);
		File lFile = new File(pDestFileName);
		// Written in the platform charset, which is what EMail's FileReader reads it back with.
		try (Writer lW = new FileWriter(lFile)) {
			lW.write(lOut.toString());
		} catch (Exception e) {
			// A partly written file is not removed when writing fails.
			mLog.fatal("Error writing letter " + pDestFileName, e);
			throw new OWFatalException("OW-99999");
		}
		return lFile;
	}
}
