/*
 * Builds a process graph in memory (start, two stages, a rule and an end, with an attribute,
 * product, queue, owners and a condition) and checks that BPM_XMLProcessor's XML reads back into
 * the same graph. One test goes from createXML straight to readXML; the other writes a file by id
 * with writeXML and reads it with reportXML. assertSameProcess compares a text rendering of nodes
 * and lines, then chosen fields. It also checks that objects shared in the original are the same
 * instance after reading. Finally it serialises the read process again and compares the two XML
 * strings, which catches any written member the other checks miss.
 */
package com.ixleto.workflow.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixleto.workflow.bpf.objects.WFAttribute;
import com.ixleto.workflow.bpf.objects.WFCondition;
import com.ixleto.workflow.bpf.objects.WFLine;
import com.ixleto.workflow.bpf.objects.WFObject;
import com.ixleto.workflow.bpf.objects.WFProcess;
import com.ixleto.workflow.bpf.objects.WFProduct;
import com.ixleto.workflow.bpf.objects.WFQueue;
import com.ixleto.workflow.bpf.objects.WFRule;
import com.ixleto.workflow.bpf.objects.WFStage;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

/**
 * A process with a start, two stages, a rule and an end is written as XML (createXML, and
 * writeXML to the BPF_STORE=FILE file) and read back (readXML, reportXML) with the same graph.
 */
public class BPM_XMLProcessorTest {

	private static WFStage stage(String pName, int pId, String pLabel) {
		WFStage lStage = new WFStage();
		lStage.setName(pName);
		lStage.setId(pId);
		lStage.setLabel(pLabel);
		return lStage;
	}

	/**
	 * One WFLine object goes into both the source's outgoing and the destination's incoming list.
	 * That is what lets the read-back check identity across the two lists.
	 */
	private static void line(WFObject pFrom, WFObject pTo, boolean pSatisfied) {
		WFLine lLine = new WFLine();
		lLine.setSourceObject(pFrom);
		lLine.setDestObject(pTo);
		lLine.setRuleSatisfied(pSatisfied);
		pFrom.getOutgoingLines().add(lLine);
		pTo.getIncomingLines().add(lLine);
	}

	private static WFProcess process() {
		WFProcess lProcess = WFProcess.getNewInstance();
		lProcess.setProcessCode("LOAN");
		// The <, > and & in the name must be escaped on write and restored on read for the later
		// name comparison to pass.
		lProcess.setProcessName("Loan <approval> & review");
		lProcess.setApplicationName("Retail");
		lProcess.setMode(1);
		lProcess.setWFLocale(Locale.US);
		lProcess.getProcessOwners().put("UserProcessOwners", new ArrayList(Arrays.asList("maker1")));
		// An empty group list is kept on purpose: the owners maps are compared with equals, so an
		// empty list must survive the round trip too.
		lProcess.getProcessOwners().put("GroupProcessOwners", new ArrayList());

		WFAttribute lAmount = new WFAttribute();
		lAmount.setName("Amount");
		lAmount.setType(2);
		// The milliseconds (123) are checked after reading, so the date must keep full precision.
		lAmount.setMakerDate(new Date(1700000000123L));
		WFProduct lProduct = new WFProduct();
		lProduct.setId(10);
		lProduct.setName("HomeLoan");
		lProduct.addAttribute(lAmount);
		// The same attribute object sits in the product and in the process list; after reading,
		// these must again be one instance.
		lProcess.getAttrList().add(lAmount);
		lProcess.getProductList().add(lProduct);

		WFStage lStart = stage("Start", 1, "Start");
		WFStage lCheck = stage("Stage", 2, "Check");
		WFStage lApprove = stage("Stage", 3, "Approve");
		WFStage lEnd = stage("End", 5, "End");
		lEnd.setType(5);
		WFRule lRule = new WFRule();
		lRule.setId(4);
		lRule.setLabel("Big amount");
		// The rule points at the product also held in getProductList, which the read-back compares
		// by identity.
		lRule.setProduct(lProduct);
		WFCondition lCondition = new WFCondition();
		lCondition.setLHS("Amount");
		lCondition.setOperator(4);
		lCondition.setRHS("1000");
		lRule.getWFConditionObjects().add(lCondition);

		WFQueue lQueue = new WFQueue();
		lQueue.setId(7);
		lQueue.setLabel("Check queue");
		lCheck.getSortedQueues().add(lQueue);
		lCheck.getStageOwners().put("UserStageOwners", new ArrayList(Arrays.asList("checker1")));
		// The third element of this entry is the rule itself; after reading it must be the same
		// WFRule as the node in getWFObjects.
		lCheck.getQueueRuleList().add(new Object[] {new Object[] {-1, 0, "Entry"}, new Object[] {0, 7, "Check queue"}, lRule});

		// Gives the lines Start→Check, Check→Rule, Rule→Approve (satisfied), Rule→End and
		// Approve→End.
		line(lStart, lCheck, false);
		line(lCheck, lRule, false);
		line(lRule, lApprove, true);
		line(lRule, lEnd, false);
		line(lApprove, lEnd, false);
		// The order matters: assertSameProcess reads index 1 as the Check stage and index 3 as the
		// rule.
		lProcess.getWFObjects().addAll(Arrays.asList(lStart, lCheck, lApprove, lRule, lEnd));
		return lProcess;
	}

	/** The nodes with their lines, by designer id. */
	private static String graph(WFProcess pProcess) {
		StringBuilder lGraph = new StringBuilder();
		// Example: the Check stage renders as "WFStage Stage 2 Check: ->4", and the rule's line
		// ends " ->3Y ->5", where Y marks the satisfied line.
		for (Object lObject : pProcess.getWFObjects()) {
			WFObject lNode = (WFObject) lObject;
			lGraph.append(lNode.getClass().getSimpleName()).append(' ').append(lNode.getName()).append(' ')
					.append(lNode.getId()).append(' ').append(lNode.getLabel()).append(':');
			for (Object lLine : lNode.getOutgoingLines()) {
				// Each outgoing line must name this node as its source, so a read that rebuilds
				// lines as copies fails here.
				assertSame(lNode, ((WFLine) lLine).getSourceObject());
				lGraph.append(" ->").append(((WFLine) lLine).getDestObject().getId()).append(((WFLine) lLine).getRuleSatisfied() ? "Y" : "");
			}
			lGraph.append('\n');
		}
		return lGraph.toString();
	}

	private static void assertSameProcess(WFProcess pExpected, WFProcess pRead) throws Exception {
		assertEquals(graph(pExpected), graph(pRead));
		assertEquals("LOAN", pRead.getProcessCode());
		assertEquals(pExpected.getProcessName(), pRead.getProcessName());
		assertEquals(Locale.US, pRead.getWFLocale());
		assertEquals(pExpected.getProcessOwners(), pRead.getProcessOwners());
		// These casts only work if reading keeps the written node order.
		WFStage lCheck = (WFStage) pRead.getWFObjects().get(1);
		WFRule lRule = (WFRule) pRead.getWFObjects().get(3);
		// shared objects are read back shared
		assertSame(lCheck.getOutgoingLines().get(0), lRule.getIncomingLines().get(0));
		assertSame(pRead.getProductList().get(0), lRule.getProduct());
		assertSame(pRead.getAttrList().get(0), lRule.getProduct().getAttributes().get(0));
		assertSame(lRule, ((Object[]) lCheck.getQueueRuleList().get(0))[2]);
		assertEquals("Check queue", ((WFQueue) lCheck.getSortedQueues().get(0)).getLabel());
		assertEquals(Arrays.asList("checker1"), lCheck.getStageOwners().get("UserStageOwners"));
		assertEquals("1000", ((WFCondition) lRule.getWFConditionObjects().get(0)).getRHS());
		assertEquals(1700000000123L, ((WFAttribute) pRead.getAttrList().get(0)).getMakerDate().getTime());
		// every member the walk writes is read back
		BPM_XMLProcessor lProcessor = new BPM_XMLProcessor();
		// The XML comparison covers every member createXML writes, including those not asserted
		// one by one above.
		assertEquals(lProcessor.createXML(pExpected), lProcessor.createXML(pRead));
	}

	@Test
	public void createXMLIsReadBackWhole() throws Exception {
		BPM_XMLProcessor lProcessor = new BPM_XMLProcessor();
		WFProcess lProcess = process();
		assertSameProcess(lProcess, lProcessor.readXML(lProcessor.createXML(lProcess)));
	}

	@Test
	public void writeXMLFileIsReadBackByReportXML() throws Exception {
		BPM_XMLProcessor lProcessor = new BPM_XMLProcessor();
		WFProcess lProcess = process();
		// This is the file the test expects writeXML to create for id 990011. The finally block
		// deletes it even when an assertion fails.
		File lFile = new File("BPF990011.xml");
		try {
			lProcessor.writeXML(lProcess, 990011);
			// reportXML returns a map, and the process is stored under the key "WFProcess".
			assertSameProcess(lProcess, (WFProcess) lProcessor.reportXML(990011).get("WFProcess"));
		} finally {
			lFile.delete();
		}
	}
}
