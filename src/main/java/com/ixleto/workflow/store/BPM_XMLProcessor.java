package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.tools.WFLogger;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Date;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes a process definition (a WFProcess and every object of workflow.bpf.objects it reaches)
 * as XML and reads it back. The form is a flat list under &lt;process&gt;, one element per object,
 * named after its class and numbered by an oid attribute; the first one is the WFProcess. The
 * get/set properties of each object are written as they are: String, int, boolean, Date and Locale
 * values as attributes, the others as a child element named after the property holding one value:
 * &lt;ref oid=".."/&gt; for an object, &lt;list&gt;, &lt;vector&gt;, &lt;array&gt; or
 * &lt;map&gt; (of &lt;entry&gt; key value) for containers, &lt;string&gt;, &lt;int&gt;,
 * &lt;boolean&gt;, &lt;date&gt;, &lt;locale&gt; or &lt;null/&gt; for plain values. Objects shared
 * between nodes (lines, rules, products) are therefore read back shared.
 */
public class BPM_XMLProcessor extends Base_Store {
	private static WFLogger mLog = WFLogger.getInstance(BPM_XMLProcessor.class.getName());
	private static final String MODEL_PACKAGE = "com.ixleto.workflow.bpf.objects.";
	/** Plain value types and the element names they are written under. */
	private static final Map<Class, String> KINDS = new HashMap<>();
	/**
	 * Only the wrapper types map back from their names, so "int" and "boolean" are read as Integer
	 * and Boolean.
	 */
	private static final Map<String, Class> CLASSES = new HashMap<>();
	static {
		Object[][] lKinds = {{String.class, "string"}, {Integer.class, "int"}, {Boolean.class, "boolean"},
			{Date.class, "date"}, {Locale.class, "locale"}};
		for (Object[] lKind : lKinds) {
			KINDS.put((Class) lKind[0], (String) lKind[1]);
			CLASSES.put((String) lKind[1], (Class) lKind[0]);
		}
		// Primitive property types need their own keys so that int and boolean properties are
		// written as attributes.
		KINDS.put(int.class, "int");
		KINDS.put(boolean.class, "boolean");
	}

	/**
	 * Reads the process whose code pWFProcess carries from OW_PROCESS(_WORK).XML.
	 */
	public final WFProcess readXML(WFProcess pWFProcess) throws OWException, OWFatalException {
		Process_Store lProcessStore = new Process_Store();
		lProcessStore.setConnection(mConn);
		return readXML(lProcessStore.getProcessXML(pWFProcess.getProcessCode()));
	}

	/**
	 * Writes the process to the file BPF&lt;pBlobId&gt;.xml (BPF_STORE=FILE).
	 */
	public final void writeXML(WFProcess pWFProcess, int pBlobId) throws OWFatalException {
		String sFileName = "BPF" + pBlobId + ".xml";
		try {
			if(mLog.isDebugEnabled()) {mLog.debug("Writing the process to " + sFileName);}
			// A bare file name resolves against the working directory of the running process.
			Files.write(Paths.get(sFileName), createXML(pWFProcess).getBytes(StandardCharsets.UTF_8));
		} catch (OWFatalException e) {
			// createXML has already logged its failure, so it is passed on unchanged.
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in BPM_XMLProcessor:writeXML " + sFileName, e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Reads the file BPF&lt;pBlobId&gt;.xml: "WFProcess" holds the process, "ProcessCode",
	 * "ProcessName" and "ApplicationName" its names.
	 */
	public final HashMap reportXML(int pBlobId) throws OWFatalException {
		String sFileName = "BPF" + pBlobId + ".xml";
		HashMap hmProcess = new HashMap();
		try {
			WFProcess wfProcess = readXML(new String(Files.readAllBytes(Paths.get(sFileName)), StandardCharsets.UTF_8));
			hmProcess.put("WFProcess", wfProcess);
			hmProcess.put("ProcessCode", wfProcess.getProcessCode());
			hmProcess.put("ProcessName", wfProcess.getProcessName());
			hmProcess.put("ApplicationName", wfProcess.getApplicationName());
		} catch (OWFatalException e) {
			throw e;
		} catch (Exception e) {
			mLog.fatal("Error in BPM_XMLProcessor:reportXML " + sFileName, e);
			throw new OWFatalException("OW-99999");
		}
		return hmProcess;
	}

	/**
	 * Returns the process as XML text.
	 */
	public final String createXML(WFProcess pWFProcess) throws OWFatalException {
		try {
			Document lDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element lRoot = lDoc.createElement("process");
			lDoc.appendChild(lRoot);
			IdentityHashMap lIds = new IdentityHashMap();
			List lObjects = new ArrayList();
			writeValue(lDoc, pWFProcess, lIds, lObjects);
			// The list grows while it is walked: each object adds the ones it meets first.
			for (int i = 0; i < lObjects.size(); i++) {
				Object lObject = lObjects.get(i);
				Element lElement = lDoc.createElement(lObject.getClass().getSimpleName());
				lElement.setAttribute("oid", (String) lIds.get(lObject));
				for (PropertyDescriptor lProp : properties(lObject.getClass())) {
					Object lValue = lProp.getReadMethod().invoke(lObject);
					if (lValue == null) {
						continue;
					}
					// The declared property type decides the form, not the value. A property typed
					// Object that holds a String is written as a child element containing
					// <string>.
					if (KINDS.containsKey(lProp.getPropertyType())) {
						lElement.setAttribute(lProp.getName(), toText(lValue));
					} else {
						Element lChild = lDoc.createElement(lProp.getName());
						lChild.appendChild(writeValue(lDoc, lValue, lIds, lObjects));
						lElement.appendChild(lChild);
					}
				}
				lRoot.appendChild(lElement);
			}
			Transformer lTransformer = TransformerFactory.newInstance().newTransformer();
			lTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter lOut = new StringWriter();
			lTransformer.transform(new DOMSource(lDoc), new StreamResult(lOut));
			return lOut.toString();
		} catch (Exception e) {
			mLog.fatal("Error in BPM_XMLProcessor:createXML ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/**
	 * Reads a process from the text createXML wrote.
	 */
	public final WFProcess readXML(String pXML) throws OWFatalException {
		try {
			Element lRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(pXML))).getDocumentElement();
			List<Element> lElements = children(lRoot);
			HashMap lObjects = new HashMap();
			// All objects are built before any property is set, so a ref can point to an element
			// that comes later in the file. Each tag must name a model class with a public
			// no-argument constructor.
			for (Element lElement : lElements) {
				lObjects.put(lElement.getAttribute("oid"),
						Class.forName(MODEL_PACKAGE + lElement.getTagName()).getConstructor().newInstance());
			}
			for (Element lElement : lElements) {
				Object lObject = lObjects.get(lElement.getAttribute("oid"));
				for (PropertyDescriptor lProp : properties(lObject.getClass())) {
					String sName = lProp.getName();
					Class lType = lProp.getPropertyType();
					// A null property was not written on output, so a missing attribute or child
					// leaves the value the constructor gave.
					if (KINDS.containsKey(lType) && lElement.hasAttribute(sName)) {
						lProp.getWriteMethod().invoke(lObject, fromText(lType, lElement.getAttribute(sName)));
					} else if (!KINDS.containsKey(lType)) {
						for (Element lChild : children(lElement)) {
							if (lChild.getTagName().equals(sName)) {
								// Each property child holds exactly one value element. A property
								// child with no element inside fails with
								// IndexOutOfBoundsException.
								Object lValue = readValue(children(lChild).get(0), lObjects);
								// readValue returns arrays as Object[], which the setter of a
								// typed array would reject. They are copied into the declared
								// array type first, which throws ArrayStoreException if an item
								// does not fit.
								if (lType.isArray() && lValue instanceof Object[]) {
									lValue = Arrays.copyOf((Object[]) lValue, ((Object[]) lValue).length, lType);
								}
								lProp.getWriteMethod().invoke(lObject, lValue);
							}
						}
					}
				}
			}
			// The first element is the process, because writeValue queued it before any other
			// object.
			return (WFProcess) lObjects.get(lElements.get(0).getAttribute("oid"));
		} catch (Exception e) {
			mLog.fatal("Error in BPM_XMLProcessor:readXML ", e);
			throw new OWFatalException("OW-99999");
		}
	}

	/** The element of one value; an object of the model is numbered and queued the first time. */
	private Element writeValue(Document pDoc, Object pValue, IdentityHashMap pIds, List pObjects) {
		if (pValue == null) {
			return pDoc.createElement("null");
		}
		// The lookup uses the exact runtime class. A subclass of a listed type is not found here,
		// falls through to the model-class check and is rejected there.
		String sKind = KINDS.get(pValue.getClass());
		if (sKind != null) {
			Element lElement = pDoc.createElement(sKind);
			lElement.setTextContent(toText(pValue));
			return lElement;
		}
		if (pValue instanceof Object[] || pValue instanceof List) {
			// Vector is checked before other Lists so that it is read back as a Vector. Any other
			// List comes back as an ArrayList.
			Element lElement = pDoc.createElement(pValue instanceof Object[] ? "array" : pValue instanceof Vector ? "vector" : "list");
			for (Object lItem : pValue instanceof Object[] ? Arrays.asList((Object[]) pValue) : (List) pValue) {
				lElement.appendChild(writeValue(pDoc, lItem, pIds, pObjects));
			}
			return lElement;
		}
		if (pValue instanceof Map) {
			Element lElement = pDoc.createElement("map");
			for (Object lEntry : ((Map) pValue).entrySet()) {
				Element lEntryElement = pDoc.createElement("entry");
				lEntryElement.appendChild(writeValue(pDoc, ((Map.Entry) lEntry).getKey(), pIds, pObjects));
				lEntryElement.appendChild(writeValue(pDoc, ((Map.Entry) lEntry).getValue(), pIds, pObjects));
				lElement.appendChild(lEntryElement);
			}
			return lElement;
		}
		// Only top-level classes of the model package pass: a nested class's name contains '$' and
		// so never equals the package plus its simple name.
		if (!pValue.getClass().getName().equals(MODEL_PACKAGE + pValue.getClass().getSimpleName())) {
			throw new IllegalArgumentException("Not a process model value: " + pValue.getClass().getName());
		}
		if (!pIds.containsKey(pValue)) {
			// The oid is the object's position in the queue plus one, so the WFProcess passed to
			// createXML is always "1" and the first element written.
			pIds.put(pValue, String.valueOf(pObjects.size() + 1));
			pObjects.add(pValue);
		}
		Element lElement = pDoc.createElement("ref");
		lElement.setAttribute("oid", (String) pIds.get(pValue));
		return lElement;
	}

	/** The value one element of writeValue stands for. */
	private Object readValue(Element pElement, Map pObjects) {
		String sTag = pElement.getTagName();
		if ("null".equals(sTag)) {
			return null;
		}
		if ("ref".equals(sTag)) {
			return pObjects.get(pElement.getAttribute("oid"));
		}
		if ("list".equals(sTag) || "vector".equals(sTag) || "array".equals(sTag)) {
			List lList = "vector".equals(sTag) ? new Vector() : new ArrayList();
			for (Element lItem : children(pElement)) {
				lList.add(readValue(lItem, pObjects));
			}
			return "array".equals(sTag) ? lList.toArray() : lList;
		}
		if ("map".equals(sTag)) {
			// Every Map is read back as a HashMap, whatever its type was when written.
			HashMap lMap = new HashMap();
			for (Element lEntry : children(pElement)) {
				List<Element> lKeyValue = children(lEntry);
				lMap.put(readValue(lKeyValue.get(0), pObjects), readValue(lKeyValue.get(1), pObjects));
			}
			return lMap;
		}
		// An unknown tag finds no class here, and fromText then throws IllegalArgumentException.
		return fromText(CLASSES.get(sTag), pElement.getTextContent());
	}

	private static String toText(Object pValue) {
		if (pValue instanceof Date) {
			// Written as an ISO-8601 UTC instant to the millisecond, e.g. 0 ms gives
			// "1970-01-01T00:00:00Z". The time of day is kept as well.
			return Instant.ofEpochMilli(((Date) pValue).getTime()).toString();
		}
		if (pValue instanceof Locale) {
			// A Locale of language "en" and country "US" is written as "en-US".
			return ((Locale) pValue).toLanguageTag();
		}
		return String.valueOf(pValue);
	}

	private static Object fromText(Class pType, String pText) {
		if (pType == String.class) {
			return pText;
		} else if (pType == int.class || pType == Integer.class) {
			// Text that is not a number throws NumberFormatException.
			return Integer.valueOf(pText);
		} else if (pType == boolean.class || pType == Boolean.class) {
			// Any text other than "true" (in any case) reads as false.
			return Boolean.valueOf(pText);
		} else if (pType == Date.class) {
			return new Date(Instant.parse(pText).toEpochMilli());
		} else if (pType == Locale.class) {
			return Locale.forLanguageTag(pText);
		}
		throw new IllegalArgumentException("Unknown value type: " + pType);
	}

	/** The properties with both a getter and a setter, sorted by name. */
	private static List<PropertyDescriptor> properties(Class pClass) throws Exception {
		List<PropertyDescriptor> lProps = new ArrayList<>();
		for (PropertyDescriptor lProp : Introspector.getBeanInfo(pClass).getPropertyDescriptors()) {
			if (lProp.getReadMethod() != null && lProp.getWriteMethod() != null) {
				lProps.add(lProp);
			}
		}
		return lProps;
	}

	/**
	 * Text nodes are skipped, including the whitespace that the indenting transformer puts between
	 * elements.
	 */
	private static List<Element> children(Element pElement) {
		List<Element> lChildren = new ArrayList<>();
		NodeList lNodes = pElement.getChildNodes();
		for (int i = 0; i < lNodes.getLength(); i++) {
			if (lNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				lChildren.add((Element) lNodes.item(i));
			}
		}
		return lChildren;
	}
}
