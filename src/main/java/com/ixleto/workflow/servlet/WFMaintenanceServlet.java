package com.ixleto.workflow.servlet;

import com.google.gson.Gson;
import com.ixleto.workflow.entity.IEntity;
import com.ixleto.workflow.tools.GSONUtility;
import com.ixleto.workflow.tools.WFCachedRowSet;
import com.ixleto.workflow.tools.WFLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The maintenance screens' controller: the maker-checker flow of an IEntity/IStore pair over HTTP,
 * behind the sign-on filter WFAppMenuFilter (web.xml), whose session attribute "User" is the
 * signed-in user.
 * <p>
 * Parameters: <code>entity</code>, the entity class of com.ixleto.workflow.entity (for example
 * Source_Entity), <code>action</code>, one of save, draft, modify, delete (the maker), authorize,
 * reject, rework (the checker) and authlist, unauthlist, draftlist, and the entity's own form
 * fields, which its setRequestData reads. The maker and checker ids are the signed-in user's,
 * whatever the form says. The maintenance manager (WFMaintenanceHelper.getMaintenanceManager: the
 * WFMaintenanceMgr bean when EJB_ENABLE is Y, the local WFMaintenance_Manager otherwise) loads
 * the entity's store and runs the call in a transaction of its own.
 * <p>
 * Answers: the request id as plain text for an action, the list rows as a JSON array of objects
 * (column name to value) for a list, and <code>{"exceptionCode":"&lt;code&gt;"}</code>
 * (GSONUtility) when the store or the manager refuses, for example WF-20005 when a maker checks
 * his own request.
 */
public class WFMaintenanceServlet extends HttpServlet
{
	private static WFLogger mLog = WFLogger.getInstance(WFMaintenanceServlet.class.getName());

	/** Package of the entity classes a request may name. */
	private static final String ENTITY_PACKAGE = "com.ixleto.workflow.entity.";

	@Override
	protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException
	{
		doPost(pReq, pResp);
	}

	@Override
	protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException
	{
		// getSession(true) creates a session when there is none; a new session has no User
		// attribute, so the request is answered 403 below.
		String lUser = (String) pReq.getSession(true).getAttribute("User");
		String lAction = pReq.getParameter("action");
		IEntity lEntity = null;
		if (lUser == null)
		{
			pResp.sendError(HttpServletResponse.SC_FORBIDDEN, "no signed-in user");
			return;
		}
		try
		{
			// The name is looked up only inside ENTITY_PACKAGE and the class is loaded without
			// initialization, which happens only if it is an IEntity and gets instantiated; any
			// other class leaves lEntity null and is answered 400.
			Class lClass = Class.forName(ENTITY_PACKAGE + pReq.getParameter("entity"), false,
					getClass().getClassLoader());
			if (IEntity.class.isAssignableFrom(lClass))
				lEntity = (IEntity) lClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			// Unknown names are only logged here; the 400 below answers them.
			mLog.fatal("No entity " + pReq.getParameter("entity"), e);
		}
		if (lEntity == null || lAction == null)
		{
			pResp.sendError(HttpServletResponse.SC_BAD_REQUEST, "entity and action required");
			return;
		}
		// Maker and checker are set after setRequestData so the signed-in user replaces any id the
		// form sent; both are the same user.
		lEntity.setRequestData(pReq);
		lEntity.setMakerID(lUser);
		lEntity.setCheckerID(lUser);
		try
		{
			Object lManager = new WFMaintenanceHelper().getMaintenanceManager();
			Object lResult;
			switch (lAction)
			{
				// call picks a member by name and argument count only, so each case passes exactly
				// as many arguments as the manager member takes; the nulls fill those places.
				case "save": lResult = call(lManager, "doSave", lEntity, null); break;
				case "draft": lResult = call(lManager, "doDraft", lEntity, null); break;
				case "modify": lResult = call(lManager, "doModify", lEntity); break;
				case "delete": lResult = call(lManager, "doDelete", lEntity); break;
				case "authorize": lResult = call(lManager, "authorize", lEntity); break;
				case "reject": lResult = call(lManager, "reject", lEntity); break;
				case "rework": lResult = call(lManager, "rework", lEntity); break;
				case "authlist": lResult = call(lManager, "getAuthList", lEntity, null, null); break;
				// Only the unauthorized list passes the signed-in user, as the fourth argument.
				case "unauthlist": lResult = call(lManager, "getUnAuthList", lEntity, null, null, lUser); break;
				case "draftlist": lResult = call(lManager, "getDraftList", lEntity, null, null); break;
				default:
					pResp.sendError(HttpServletResponse.SC_BAD_REQUEST, "unknown action " + lAction);
					return;
			}
			// Only list actions give a WFCachedRowSet; any other result is cast to IEntity, and a
			// null or other result ends in the catch below as an exception answer.
			if (lResult instanceof WFCachedRowSet)
			{
				pResp.setContentType("application/json");
				pResp.getWriter().write(new Gson().toJson(rows((WFCachedRowSet) lResult)));
			}
			else
			{
				pResp.setContentType("text/plain");
				pResp.getWriter().write(String.valueOf(((IEntity) lResult).getReqID()));
			}
		}
		catch (Exception e)
		{
			// lEntity cannot be null here, since that case returned above.
			mLog.fatal("Maintenance " + lAction + " of " + lEntity.getClass().getName() + " by " + lUser + " refused", e);
			pResp.setContentType("application/json");
			GSONUtility.sendJSONExceptionAJAXResponse(e, pResp);
		}
	}

	/**
	 * Calls the manager's member of that name and number of arguments (the remote object and the
	 * local manager have the same members) and throws what it threw.
	 */
	private static Object call(Object pManager, String pMethod, Object... pArgs) throws Exception
	{
		// getMethods lists public members, inherited ones included, in no particular order, so
		// between two members with the same name and argument count the choice is arbitrary.
		for (Method lMethod : pManager.getClass().getMethods())
		{
			if (lMethod.getName().equals(pMethod) && lMethod.getParameterCount() == pArgs.length)
			{
				try
				{
					return lMethod.invoke(pManager, pArgs);
				}
				catch (InvocationTargetException e)
				{
					// The manager's own exception is rethrown unwrapped so the JSON answer carries
					// its code; a cause that is an Error stays wrapped.
					throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
				}
			}
		}
		// No matching member gives NoSuchMethodException, which doPost answers as an exception
		// response.
		throw new NoSuchMethodException(pMethod);
	}

	/** The rows as maps of column name to value, in column order. */
	private static List<Map<String, Object>> rows(WFCachedRowSet pRows) throws Exception
	{
		List<Map<String, Object>> lRows = new ArrayList<Map<String, Object>>();
		String[] lColumns = pRows.getColNames();
		// Rewound first so rows already read elsewhere are included.
		pRows.beforeFirst();
		while (pRows.next())
		{
			Map<String, Object> lRow = new LinkedHashMap<String, Object>();
			for (int i = 0; i < lColumns.length; i++)
				lRow.put(lColumns[i], pRows.getObject(i + 1));
			lRows.add(lRow);
		}
		return lRows;
	}
}
