/*
 * Each test builds an XMLUtility from an in-memory string with the parse helper, whose parseXML
 * call must set the document before getDocument or any child lookup is used; the last test also
 * writes that document to a temporary file and parses it again by path.
 */
package com.ixleto.workflow.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * XMLUtility: child lookups in an indented XML file, and a document written with writeXML read
 * back through parseXML.
 */
public class XMLUtilityTest {

    /**
     * The newlines and indenting spaces put whitespace text nodes between the elements, which the
     * lookups are expected to pass over.
     */
    private static final String INDENTED = "<Applications>\n  <Application Id=\"A1\"/>\n"
            + "  <Application Id=\"A2\">\n    <Label>Loans</Label>\n  </Application>\n</Applications>";

    private static XMLUtility parse(String pXml) throws Exception {
        XMLUtility lXml = new XMLUtility();
        lXml.parseXML(new ByteArrayInputStream(pXml.getBytes("UTF-8")));
        return lXml;
    }

    @Test
    public void specificChildIsFoundAmongIndentedChildren() throws Exception {
        // The first Application, with Id A1, must be skipped for the match on Id A2 to succeed.
        Element lApp = parse(INDENTED).getSpecificChild("Applications", "Application", "Id", "A2");
        assertEquals("A2", lApp.getAttribute("Id"));
    }

    @Test
    public void immediateChildIsFoundAmongIndentedChildren() throws Exception {
        XMLUtility lXml = parse(INDENTED);
        // Index 1 picks the second Application in document order, the only one with a Label child.
        Element lApp = (Element) lXml.getDocument().getElementsByTagName("Application").item(1);
        assertEquals("Loans", lXml.getImmediateChild(lApp, "Label").getTextContent());
    }

    @Test
    public void missingSubParentGivesNoChild() throws Exception {
        XMLUtility lXml = parse("<Applications><Application Id=\"A1\"/></Applications>");
        Element lRoot = lXml.getDocument().getDocumentElement();
        // The root has no Queues child, so the search yields null before the empty attribute name
        // and value are ever compared.
        assertNull(lXml.getSpecificChild(lRoot, "Queues", "Queue", "", ""));
    }

    @Test
    public void writtenValuesReadBackTheSame() throws Exception {
        XMLUtility lXml = parse("<Applications/>");
        Element lRoot = lXml.getDocument().getDocumentElement();
        // The quote, ampersand and angle brackets must be escaped on write and unescaped on read
        // for the comparisons below to hold.
        lRoot.setAttribute("Name", "Loans \"A\" & <B>");
        lRoot.appendChild(lXml.createTextNode("Label", "Cash & <carry>"));
        File lFile = File.createTempFile("xmlutility", ".xml");
        lFile.deleteOnExit();
        lXml.writeXML(lFile.getPath(), lXml.getDocument());

        XMLUtility lRead = new XMLUtility();
        // Reading back by file path uses the other parseXML overload, not the stream one used by
        // parse.
        lRead.parseXML(lFile.getPath());
        Element lReadRoot = lRead.getDocument().getDocumentElement();
        assertEquals("Loans \"A\" & <B>", lReadRoot.getAttribute("Name"));
        assertEquals("Cash & <carry>", lRead.getImmediateChild(lReadRoot, "Label").getTextContent());
    }
}
