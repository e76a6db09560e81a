/*
 * Screens selected workflow request parameters against a deny pattern and copies the accepted
 * values into the HTTP session before the request moves on. doFilter sends HTTP traffic to
 * doGuard. On each call, doGuard reads the SamplePattern regex from the pattern.properties
 * classpath resource and picks a branch from the WFAction or Event parameter. If the pattern is
 * found anywhere in a screened value, a fixed HTML error page is written and the filter chain is
 * not invoked. Otherwise the values become session attributes that later code in the chain can
 * read. Requests with other actions go straight to the chain, with nothing checked or stored
 * beyond making sure a session exists.
 */
package com.ixleto.workflow.tools;

import com.ixleto.iwapp.IwIndexerUtil;
import com.ixleto.iwapp.IwStaticDataCollator;
import com.ixleto.workflow.api.OWFatalException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This Servlet filter is used for session level variables wrapper
 */
public class WorkflowAppFilter implements Filter {
	/**
	 * Shared logger; in the shown code its only message comes from a failure while merging master
	 * documents.
	 */
	private static WFLogger mLog = WFLogger.getInstance(WorkflowAppFilter.class.getName());
	
	public WorkflowAppFilter() {
	}

	/**
	 * No configuration is read here; doGuard reads the pattern file on every request instead of
	 * keeping it in a field.
	 */
	public void init(FilterConfig config) throws ServletException {

	}

	public void destroy() {
		/* Called before the Filter instance is removed from service by the web container*/
	}

	/**
	 * Non-HTTP requests skip screening because doGuard needs the session and parameter methods of
	 * the HTTP types.
	 */
	public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pFilterChain) throws IOException, ServletException {
		if (pRequest instanceof HttpServletRequest && pResponse instanceof HttpServletResponse) {
			doGuard((HttpServletRequest) pRequest, (HttpServletResponse) pResponse, pFilterChain);
		}
		else {
			/* Pass requests that are not HTTP requests through unchanged*/
			pFilterChain.doFilter(pRequest, pResponse);
		}
	}

	/**
	 * Whenever this writes the error page it returns without calling the chain; every other path
	 * ends at the chain call at the bottom.
	 */
	public void doGuard(HttpServletRequest pRequest, HttpServletResponse pResponse, FilterChain pFilterChain) throws IOException, ServletException {
		Properties props = new Properties();
		ClassLoader loader = getClass().getClassLoader();
		// The resource is opened per request, and the finally block closes the stream even if load
		// throws.
		InputStream lStream = loader.getResourceAsStream("pattern.properties");
		try {
			props.load(lStream);
		}
		finally {
			if (lStream != null) {
				lStream.close();
			}
		}
		String pattern = props.getProperty("SamplePattern");
		// The pattern marks forbidden content: Matcher.find succeeds if it occurs anywhere in a
		// value, not only when the whole value matches, so one bad character is enough to reject
		// it.
		Pattern lPattern = Pattern.compile(pattern);
		/* Response custom object for displaying sample error message  begins*/
		StringBuffer lBuffer = new StringBuffer("");
		// The error page is built before any check and is static text; no request data is echoed
		// into it.
		lBuffer = lBuffer.append("<html>").append("\n\t<head>").append("\n\t\t<title>Sample Application").append("</title>");
		lBuffer = lBuffer.append("\n\t</head>").append("\n\t<body>").append("\n\t\t<div>String contains invalid characters").append("</div>");
		lBuffer = lBuffer.append("\n\t</body>").append("\n</html>");
		/* Response custom object for displaying sample error message  ends*/
		HttpSession lSession = pRequest.getSession(false);
		// Together with the previous call this always leaves a session, creating one only when
		// none exists yet.
		if (lSession == null) {
			lSession = pRequest.getSession(true);
		}

		String lGetFromSession = "";
		String lAction = pRequest.getParameter("WFAction");
		// WFAction takes priority; Event is read only if WFAction is absent or empty, so
		// WFAction=OPEN_WORKITEM wins whatever Event says.
		if (lAction == null || lAction.length() == 0) {
			lAction = pRequest.getParameter("Event");
		}

		// Used only by the WorkitemList branch to merge master documents.
		IwIndexerUtil lObjIndexerUtil = new IwIndexerUtil();

		if ("WorkitemList".equals(lAction)) {
			String lItemTypeId = "";
			String lListSearchQuery = "";
			String lPageSetNo = "";
			String lSortColumn = "";
			String lRefreshList = "";
			String lFromInbox = "";
			String lFilterAction = "";
			String lButtonAction = "";

			String lMasterDocType = null;
			boolean lMasterDocView = false;

			lItemTypeId = pRequest.getParameter("itemtypeid");
			lListSearchQuery = pRequest.getParameter("listSearchQuery");
			lPageSetNo = pRequest.getParameter("PAGESETNO");
			lSortColumn = pRequest.getParameter("WFSortColumn");
			lRefreshList = pRequest.getParameter("List_Refresh");
			lFromInbox = pRequest.getParameter("FromInbox");
			lFilterAction = pRequest.getParameter("WFFilterAction");
			lButtonAction = pRequest.getParameter("ButtonAction");

			// Screening and storing happen only for a fresh list open: no search, paging or sort
			// parameter, and none of the refresh, inbox, filter or Accept/Decline/Assign markers.
			// For example, PAGESETNO=2 alone skips all of this, and the stored filter stays
			// untouched.
			if (lListSearchQuery == null && lPageSetNo == null && lSortColumn == null) {
				if (lRefreshList == null || lRefreshList.equals("Y") == false) {
					if (lFromInbox == null || lFromInbox.equals("yes") == false) {
						if (lFilterAction == null || lFilterAction.equals("Y") == false) {
							if (lButtonAction == null || (lButtonAction.equals("Accept") == false && lButtonAction.equals("Decline") == false && lButtonAction.equals("Assign") == false)) {
								String lFilterClause = null;
								lFilterClause = pRequest.getParameter("whereclause");
								// A missing whereclause counts as clean and is not matched.
								Boolean flag = lFilterClause != null && lPattern.matcher(lFilterClause).find();
								if ((lFilterClause == null) || !(flag)) {
									// Storing null here clears any earlier filter, because the
									// Servlet API treats a null value like removeAttribute.
									lSession.setAttribute("TransactionFilter", lFilterClause);

									/* set the "Master Document" option based on the master documents.
								     * 1. From same itemtypeid get the information
								     * 2. if master documents value doesn't null or empty value then set lMasterDocView flag to true
									 */
									HashMap lProductDoctypeDetailsMap = new HashMap();
									// The product map is keyed by the item type id as text; a
									// missing itemtypeid becomes the key "null", which normally
									// finds nothing.
									lProductDoctypeDetailsMap = (HashMap) IwStaticDataCollator.m_hashProductList.get(String.valueOf(lItemTypeId));
									if (lProductDoctypeDetailsMap != null) {
										lMasterDocType = (String) lProductDoctypeDetailsMap.get("MasterDocuments");
										/* Get Child level Master Documents also if any */
										try {
											// Adds child-level master documents to the list; on
											// OWFatalException the value read from the map is kept
											// and the error is only logged.
											lMasterDocType = lObjIndexerUtil.getMergedMasterDocuments(lMasterDocType, Integer.parseInt(lItemTypeId));
										}
										catch (OWFatalException e) {
											mLog.fatal("OWFatalException in WorkflowAppFilter : doGuard -> ", e);
										}

										// Any non-blank result, such as "A,B", turns the view on;
										// null or whitespace leaves it false.
										if (lMasterDocType != null && lMasterDocType.trim().length() > 0) {
											lMasterDocView = true;
										}
									}
									/* String contains invalid characters*/
									flag = lPattern.matcher(String.valueOf(lMasterDocView)).find();
									// The value checked is always the text true or false, screened
									// like the other inputs before it is stored as MasterDocView.
									if ((String.valueOf(lMasterDocView) == null) || !(flag)) {
										lSession.setAttribute("MasterDocView", String.valueOf(lMasterDocView));
									}
									else {
										/* Print error messages if  String contains invalid characters*/
										pResponse.getWriter().write(lBuffer.toString());
										return;
									}
								}
								else {
									/* Print error messages if  String contains invalid characters*/
									pResponse.getWriter().write(lBuffer.toString());
									return;
								}
							}
						}
					}
				}
			}
		}
		else if ("OPEN_WORKITEM".equals(lAction)) {
			String lProcessId = null;
			String lDocCount = null;
			String lPreAction = null;
			String lPreviousUserId = null;

			String lLastAccessedDate = null;
			String lLastAccessedTime = null;
			String lLastAccessedDateTime = null;
			String lLastAccessedBusinessDate = null;
			String lMaintQueue = null;

			// Unless VALUE_IN_SESSION is yes in any letter case, OPEN_WORKITEM stores nothing and
			// the request passes on unchecked.
			lGetFromSession = PropertiesReader.getProperty("VALUE_IN_SESSION");
			if (lGetFromSession.equalsIgnoreCase("yes")) {
				lProcessId = pRequest.getParameter("processid");
				lDocCount = pRequest.getParameter("DocCount");
				lPreAction = pRequest.getParameter("PreAction");
				lPreviousUserId = pRequest.getParameter("PreviousUserId");
				lLastAccessedDate = pRequest.getParameter("LastAccessedDate");
				lLastAccessedTime = pRequest.getParameter("LastAccessedTime");
				lLastAccessedDateTime = pRequest.getParameter("LastAccessedDateTime");
				lLastAccessedBusinessDate = pRequest.getParameter("LastAccessedBusinessDate");
				lMaintQueue = pRequest.getParameter("maint_queue");

				// Absent optional values become empty strings so they can be matched and stored;
				// processid and maint_queue may stay null.
				if (lDocCount == null) {
					lDocCount = "";
				}
				if (lPreAction == null) {
					lPreAction = "";
				}

				if (lPreviousUserId == null) {
					lPreviousUserId = "";
				}

				if (lLastAccessedDate == null) {
					lLastAccessedDate = "";
				}
				if (lLastAccessedTime == null) {
					lLastAccessedTime = "";
				}

				if (lLastAccessedDateTime == null) {
					lLastAccessedDateTime = "";
				}

				if (lLastAccessedBusinessDate == null) {
					lLastAccessedBusinessDate = "";
				}
				/* String contains invalid characters*/
				Boolean flag = lProcessId != null && lPattern.matcher(lProcessId).find();
				// Each field is checked in turn, and the first match writes the error page. Only
				// when all eight pass are they stored, so a rejected request leaves the earlier
				// session values intact.
				if ((lProcessId == null) || !(flag)) {
					flag = lPattern.matcher(lDocCount).find();
					if ((lDocCount == null) || !(flag)) {
						flag = lPattern.matcher(lPreAction).find();
						if ((lPreAction == null) || !(flag)) {
							flag = lPattern.matcher(lPreviousUserId).find();
							if ((lPreviousUserId == null) || !(flag)) {
								flag = lPattern.matcher(lLastAccessedDate).find();
								if ((lLastAccessedDate == null) || !(flag)) {
									flag = lPattern.matcher(lLastAccessedTime).find();
									if ((lLastAccessedTime == null) || !(flag)) {
										flag = lPattern.matcher(lLastAccessedDateTime).find();
										if ((lLastAccessedDateTime == null) || !(flag)) {
											flag = lPattern.matcher(lLastAccessedBusinessDate).find();
											if ((lLastAccessedBusinessDate == null) || !(flag)) {
												// These overwrite earlier values even when empty; a
												// null processid removes the attribute.
												lSession.setAttribute("processid", lProcessId);
												lSession.setAttribute("DocCount", lDocCount);
												lSession.setAttribute("PreAction", lPreAction);
												lSession.setAttribute("PreviousUserId", lPreviousUserId);
												lSession.setAttribute("LastAccessedDate", lLastAccessedDate);
												lSession.setAttribute("LastAccessedTime", lLastAccessedTime);
												lSession.setAttribute("LastAccessedDateTime", lLastAccessedDateTime);
												lSession.setAttribute("LastAccessedBusinessDate", lLastAccessedBusinessDate);
											}
											else {
												/* Print error messages if  String contains invalid characters*/ 
												pResponse.getWriter().write(lBuffer.toString());
												return;
											}
										}
										else {
											pResponse.getWriter().write(lBuffer.toString());
											return;
										}
									}
									else {
										pResponse.getWriter().write(lBuffer.toString());
										return;
									}
								}
								else {
									pResponse.getWriter().write(lBuffer.toString());
									return;
								}
							}
							else {
								pResponse.getWriter().write(lBuffer.toString());
								return;
							}
						}
						else {
							pResponse.getWriter().write(lBuffer.toString());
							return;
						}
					}
					else {
						pResponse.getWriter().write(lBuffer.toString());
						return;
					}
				}
				else {
					pResponse.getWriter().write(lBuffer.toString());
					return;
				}
				// Reached only after the eight fields passed. keyfieldids is screened and stored
				// only when maint_queue is Y, ignoring case and surrounding spaces, so " y " also
				// qualifies.
				if (lMaintQueue != null) {
					lMaintQueue = lMaintQueue.trim();
					if (lMaintQueue.equalsIgnoreCase("Y")) {
						String lKeyFieldIds = null;
						lKeyFieldIds = pRequest.getParameter("keyfieldids");
						/* String contains invalid characters*/ 
						flag = lKeyFieldIds != null && lPattern.matcher(lKeyFieldIds).find();
						if ((lKeyFieldIds == null) || !(flag)) {
							lSession.setAttribute("keyfieldids", lKeyFieldIds);
						}
						else {
							pResponse.getWriter().write(lBuffer.toString());
							return;
						}
					}
				}

			}

		}
		else if ("OPEN_MAINTRECORD".equals(lAction)) {
			String lAppid = null;
			String lQueueId = null;
			String lStageId = null;
			String lProcessId = null;
			String lQueueName = null;
			String lStageName = null;
			String lItemtypeId = null;
			String lProductName = null;
			String lKeyFieldIds = null;
			String lKeyFieldNames = null;
			String lKeyFieldValues = null;

			lAppid = pRequest.getParameter("appid");
			lQueueId = pRequest.getParameter("queueid");
			lStageId = pRequest.getParameter("stageid");
			lProcessId = pRequest.getParameter("processid");
			lQueueName = pRequest.getParameter("queuename");
			lStageName = pRequest.getParameter("stagename");
			lItemtypeId = pRequest.getParameter("itemtypeid");
			lProductName = pRequest.getParameter("productname");
			lKeyFieldIds = pRequest.getParameter("keyfieldids");
			lKeyFieldNames = pRequest.getParameter("keyfieldnames");
			lKeyFieldValues = pRequest.getParameter("keyfieldvalues");

			// Parameters are read in every case but are checked and stored only when
			// VALUE_IN_SESSION is yes.
			lGetFromSession = PropertiesReader.getProperty("VALUE_IN_SESSION");
			if (lGetFromSession.equalsIgnoreCase("yes")) {
				// All eleven values are screened before any is stored, so one bad value means none
				// of them reach the session.
				for (String lValue : new String[] {lAppid, lQueueId, lStageId, lProcessId, lQueueName, lStageName, lItemtypeId, lProductName, lKeyFieldIds, lKeyFieldNames, lKeyFieldValues}) {
					if (lValue != null && lPattern.matcher(lValue).find()) {
						/* Print error messages if  String contains invalid characters*/
						pResponse.getWriter().write(lBuffer.toString());
						return;
					}
				}
				// Only parameters that were supplied are stored. An absent one leaves the
				// attribute from an earlier request in place, unlike OPEN_WORKITEM, which
				// overwrites.
				if (lAppid != null) {
					lSession.setAttribute("appid", lAppid);
				}
				if (lProductName != null) {
					lSession.setAttribute("productname", lProductName);
				}
				if (lItemtypeId != null) {
					lSession.setAttribute("itemtypeid", lItemtypeId);
				}
				if (lQueueId != null) {
					lSession.setAttribute("queueid", lQueueId);
				}
				if (lQueueName != null) {
					lSession.setAttribute("queuename", lQueueName);
				}
				if (lProcessId != null) {
					lSession.setAttribute("processid", lProcessId);
				}
				if (lStageId != null) {
					lSession.setAttribute("stageid", lStageId);
				}
				if (lStageName != null) {
					lSession.setAttribute("stagename", lStageName);
				}
				if (lKeyFieldIds != null) {
					lSession.setAttribute("keyfieldids", lKeyFieldIds);
				}
				if (lKeyFieldNames != null) {
					lSession.setAttribute("keyfieldnames", lKeyFieldNames);
				}
				if (lKeyFieldValues != null) {
					lSession.setAttribute("keyfieldvalues", lKeyFieldValues);
				}
			}
		}
		// Reached by every request that was not rejected, including those with unrecognised or
		// missing actions.
		pFilterChain.doFilter(pRequest, pResponse);
	}
}
