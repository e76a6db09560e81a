/* Stand-in for the Oracle server's SQL dialect: turns the Oracle constructs of the given SQL into what MariaDB 10.11 in ORACLE mode runs with the same result; any other statement is returned unchanged. */
package com.ixleto.oracompat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.CastExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.IntervalExpression;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.TimeKeyExpression;
import net.sf.jsqlparser.expression.operators.arithmetic.Addition;
import net.sf.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;

/**
 * A token pass (glued keywords, reserved column names, SYSTIMESTAMP, DELETE without FROM or with
 * an alias, one-argument TO_DATE, two-argument REPLACE, TO_CHAR with FF), then JSqlParser only for (+) joins and date
 * arithmetic; CONNECT BY of one table becomes WITH RECURSIVE.
 */
public final class OracleSqlRewriter {

	private static final Set<String> KEYWORDS = Set.of("AND", "OR", "WHERE", "ORDER", "GROUP", "FROM", "THEN",
			"ELSE", "END", "UNION", "MINUS", "HAVING", "FOR", "IS", "IN", "NOT", "LIKE", "BETWEEN", "WHEN", "ASC",
			"DESC", "SET", "AS", "INTO", "VALUES", "ON");
	private static final Set<String> DATE_WORDS = Set.of("SYSDATE", "TO_DATE", "CURRENT_TIMESTAMP", "DATE_ADD");
	private static final Pattern CONNECT_BY = Pattern.compile("(?is)\\s*SELECT\\s+(.+?)\\s+FROM\\s+([\\w.$#]+)\\s+"
			+ "(?:WHERE\\s+(.+?)\\s+)?START\\s+WITH\\s+(.+?)\\s+CONNECT\\s+BY\\s+PRIOR\\s+(\\w+)\\s*=\\s*(\\w+)\\s*");

	private final Set<String> mDateColumns;
	private final Map<String, String> mCache = new ConcurrentHashMap<>();

	/** pDateColumns: upper-case names of the schema's DATE/DATETIME/TIMESTAMP columns. */
	public OracleSqlRewriter(Set<String> pDateColumns) {
		mDateColumns = pDateColumns;
	}

	public String rewrite(String pSql) {
		if (pSql == null) {
			return null;
		}
		String lOut = mCache.get(pSql);
		if (lOut == null) {
			lOut = doRewrite(pSql);
			if (mCache.size() > 20000) {
				mCache.clear();
			}
			mCache.put(pSql, lOut);
		}
		return lOut;
	}

	private enum T { WS, STR, QID, WORD, NUM, PARAM, OP }

	private static final class Tok {
		final T type;
		final String text;
		String out;

		Tok(T pType, String pText) {
			type = pType;
			text = pText;
			out = pText;
		}

		boolean is(String pWord) {
			return (type == T.WORD || type == T.OP) && text.equalsIgnoreCase(pWord);
		}

		String up() {
			return text.toUpperCase(Locale.ROOT);
		}
	}

	private static List<Tok> lex(String s) {
		List<Tok> lToks = new ArrayList<>();
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			int j = i + 1;
			T lType;
			if (Character.isWhitespace(c)) {
				while (j < n && Character.isWhitespace(s.charAt(j))) j++;
				lType = T.WS;
			} else if (c == '-' && j < n && s.charAt(j) == '-') {
				while (j < n && s.charAt(j) != '\n') j++;
				lType = T.WS;
			} else if (c == '/' && j < n && s.charAt(j) == '*') {
				int e = s.indexOf("*/", j + 1);
				j = e < 0 ? n : e + 2;
				lType = T.WS;
			} else if (c == '\'' || c == '"' || c == '`') {
				while (j < n) {
					if (s.charAt(j) == c) {
						if (j + 1 < n && s.charAt(j + 1) == c) { j += 2; continue; }
						j++;
						break;
					}
					j++;
				}
				lType = c == '\'' ? T.STR : T.QID;
			} else if (Character.isLetter(c) || c == '_') {
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || "_$#".indexOf(s.charAt(j)) >= 0)) j++;
				lType = T.WORD;
			} else if (Character.isDigit(c) || (c == '.' && j < n && Character.isDigit(s.charAt(j)))) {
				while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
				if (j + 1 < n && (s.charAt(j) == 'E' || s.charAt(j) == 'e')
						&& (Character.isDigit(s.charAt(j + 1)) || ("+-".indexOf(s.charAt(j + 1)) >= 0 && j + 2 < n
						&& Character.isDigit(s.charAt(j + 2))))) {
					j += 2;
					while (j < n && Character.isDigit(s.charAt(j))) j++;
				}
				lType = T.NUM;
			} else {
				lType = c == '?' ? T.PARAM : T.OP;
			}
			lToks.add(new Tok(lType, s.substring(i, j)));
			i = j;
		}
		return lToks;
	}

	private String doRewrite(String pSql) {
		List<Tok> lAll = lex(pSql);
		List<Tok> t = new ArrayList<>();
		for (int i = 0; i < lAll.size(); i++) {
			Tok k = lAll.get(i);
			if (k.type != T.WS) {
				t.add(k);
			}
			// a number or ? written against a keyword: 1AND, ?and
			if ((k.type == T.NUM || k.type == T.PARAM) && i + 1 < lAll.size() && lAll.get(i + 1).type == T.WORD
					&& (k.type == T.PARAM || KEYWORDS.contains(lAll.get(i + 1).up()))) {
				k.out = k.text + " ";
			}
		}
		boolean lParse = false;
		boolean lArith = false;
		boolean lDate = false;
		for (int i = 0; i < t.size(); i++) {
			Tok k = t.get(i);
			Tok p = i > 0 ? t.get(i - 1) : null;
			Tok x = i + 1 < t.size() ? t.get(i + 1) : null;
			boolean lQualified = p != null && p.is(".");
			String u = k.up();
			if (k.type == T.OP) {
				lArith |= k.is("+") || k.is("-");
				lParse |= k.is("(") && x != null && x.is("+") && i + 2 < t.size() && t.get(i + 2).is(")");
				continue;
			}
			if (k.type != T.WORD || lQualified) {
				continue;
			}
			lDate |= DATE_WORDS.contains(u) || mDateColumns.contains(u) || (u.equals("DATE") && p != null && p.is("AS"));
			if (u.equals("KEY") && !(p != null && (p.is("PRIMARY") || p.is("FOREIGN") || p.is("UNIQUE")))) {
				k.out = "\"KEY\"";
			} else if (u.equals("INTERVAL") && (x == null || (p != null && p.is("AS"))
					|| (x.type == T.OP && !x.is("(") && !x.is("-")) || (x.type == T.WORD && KEYWORDS.contains(x.up())))) {
				k.out = "\"INTERVAL\"";
			} else if (u.equals("OFFSET") && !(x != null && (x.type == T.NUM || x.type == T.PARAM))) {
				k.out = "\"OFFSET\"";
			} else if (u.equals("SYSTIMESTAMP")) {
				// Oracle's SYSTIMESTAMP returns a TIMESTAMP WITH TIME ZONE. CURRENT_TIMESTAMP(6)
				// returns the local date and time with microseconds and no time zone.
				k.out = "CURRENT_TIMESTAMP(6)";
			} else if (u.equals("DELETE") && p == null && x != null) {
				deleteFrom(t, i);
			} else if ((u.equals("TO_DATE") || u.equals("TO_CHAR") || u.equals("REPLACE")) && x != null && x.is("(")) {
				function(t, i, u);
			} else if (u.equals("CONNECT") && x != null && x.is("BY")) {
				lParse = true;
			}
		}
		StringBuilder b = new StringBuilder(pSql.length() + 16);
		boolean lChanged = false;
		for (Tok k : lAll) {
			b.append(k.out);
			lChanged |= k.out != k.text;
		}
		String lSql = lChanged ? b.toString() : pSql;
		if (lParse || (lArith && lDate)) {
			String lParsed = parsed(lSql);
			if (lParsed != null) {
				return lParsed;
			}
		}
		return lSql;
	}

	/** DELETE t WHERE: DELETE FROM t WHERE; DELETE [FROM] t x WHERE: DELETE x FROM t x WHERE. */
	private static void deleteFrom(List<Tok> t, int i) {
		int j = i + 1;
		boolean lFrom = t.get(j).is("FROM");
		if (lFrom) j++;
		if (j >= t.size() || !(t.get(j).type == T.WORD || t.get(j).type == T.QID)) return;
		j++;
		while (j + 1 < t.size() && t.get(j).is(".")) j += 2;
		Tok lAlias = j < t.size() && t.get(j).type == T.WORD && !t.get(j).is("WHERE") ? t.get(j) : null;
		if (lAlias != null) {
			t.get(i).out = t.get(i).text + " " + lAlias.text + (lFrom ? "" : " FROM");
		} else if (!lFrom) {
			t.get(i).out = t.get(i).text + " FROM";
		}
	}

	/**
	 * One-argument TO_DATE(x): CAST(x AS DATE); two-argument REPLACE(x, y): REPLACE(x, y, '');
	 * TO_CHAR(x, '...FF3'): the text with the milliseconds.
	 */
	private static void function(List<Tok> t, int i, String pName) {
		int lDepth = 0;
		List<Integer> lCommas = new ArrayList<>();
		int j = i + 1;
		for (; j < t.size(); j++) {
			if (t.get(j).is("(")) lDepth++;
			else if (t.get(j).is(")") && --lDepth == 0) break;
			else if (lDepth == 1 && t.get(j).is(",")) lCommas.add(j);
		}
		if (j >= t.size()) return;
		if (pName.equals("REPLACE") && lCommas.size() == 1) {
			t.get(j).out = ",'')";
			return;
		}
		if (pName.equals("TO_DATE") && lCommas.isEmpty()) {
			// Oracle reads a one-argument TO_DATE by the session's NLS_DATE_FORMAT. The CAST here
			// reads only the text that MariaDB's own date cast accepts, such as year-month-day, so
			// a value in another layout does not parse as it would in Oracle.
			t.get(i).out = "CAST";
			t.get(j).out = " AS DATE)";
			return;
		}
		Tok lMask = t.get(j - 1);
		Matcher m = Pattern.compile("(?i)'(.*)FF([1-9]?)'").matcher(lMask.text);
		if (!pName.equals("TO_CHAR") || lCommas.size() != 1 || lCommas.get(0) != j - 2 || !m.matches()) return;
		StringBuilder lArg = new StringBuilder();
		for (int k = i + 2; k < j - 2; k++) {
			lArg.append(t.get(k).out).append(' ');
		}
		String x = lArg.toString().trim();
		// Oracle gives FF alone the fractional precision of the value. Here it gives six digits.
		// FF7 to FF9 also give at most six digits, since DATE_FORMAT's %f holds only microseconds.
		// FF must end the mask, or the call is left unchanged.
		int lDigits = m.group(2).isEmpty() ? 6 : Integer.parseInt(m.group(2));
		t.get(i).out = "CONCAT(TO_CHAR(" + x + ",'" + m.group(1) + "'),SUBSTR(DATE_FORMAT(" + x + ",'%f'),1,"
				+ lDigits + "))";
		for (int k = i + 1; k <= j; k++) {
			t.get(k).out = "";
		}
	}

	/** The statement rebuilt by JSqlParser when a (+) join, CONNECT BY or date arithmetic changed it; else null. */
	private String parsed(String pSql) {
		Matcher m = CONNECT_BY.matcher(pSql);
		if (m.matches()) {
			String lTable = m.group(2);
			// Unlike Oracle's CONNECT BY, this recursive WITH returns rows in no set order rather
			// than depth first. It has no LEVEL column. It does not fail with Oracle's cycle error
			// when the data loops back on itself.
			return "WITH RECURSIVE CB_ AS (SELECT * FROM " + lTable + " WHERE " + m.group(4)
					+ " UNION ALL SELECT C_.* FROM " + lTable + " C_ JOIN CB_ ON CB_." + m.group(5) + " = C_."
					+ m.group(6) + ") SELECT " + m.group(1) + " FROM CB_" + (m.group(3) == null ? "" : " WHERE " + m.group(3));
		}
		try {
			Statement lSt = CCJSqlParserUtil.parse(pSql);
			boolean[] lChanged = new boolean[1];
			walk(lSt, n -> {
				if (n instanceof PlainSelect && outerJoins((PlainSelect) n)) lChanged[0] = true;
				return n;
			}, Collections.newSetFromMap(new IdentityHashMap<>()));
			Set<Object> lDateParams = Collections.newSetFromMap(new IdentityHashMap<>());
			walk(lSt, n -> {
				if (n instanceof ComparisonOperator) {
					ComparisonOperator c = (ComparisonOperator) n;
					dateParam(c.getLeftExpression(), c.getRightExpression(), lDateParams);
					dateParam(c.getRightExpression(), c.getLeftExpression(), lDateParams);
				}
				return n;
			}, Collections.newSetFromMap(new IdentityHashMap<>()));
			walk(lSt, n -> {
				Object r = dateArithmetic(n, lDateParams);
				lChanged[0] |= r != n;
				return r;
			}, Collections.newSetFromMap(new IdentityHashMap<>()));
			return lChanged[0] ? lSt.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Post-order walk over JSqlParser's tree; pFn may return a node that replaces the one it was given. */
	private static Object walk(Object pNode, UnaryOperator<Object> pFn, Set<Object> pSeen) throws IllegalAccessException {
		if (pNode == null || !pSeen.add(pNode)) {
			return pNode;
		}
		if (pNode instanceof List) {
			@SuppressWarnings("unchecked")
			List<Object> lList = (List<Object>) pNode;
			for (int i = 0; i < lList.size(); i++) {
				Object o = lList.get(i);
				Object r = walk(o, pFn, pSeen);
				if (r != o) lList.set(i, r);
			}
		}
		for (Class<?> c = pNode.getClass(); c != null && c.getName().startsWith("net.sf.jsqlparser."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
				f.setAccessible(true);
				Object o = f.get(pNode);
				if (o == null || !(o instanceof List || (o.getClass().getName().startsWith("net.sf.jsqlparser.")
						&& !o.getClass().getName().startsWith("net.sf.jsqlparser.parser.")))) continue;
				Object r = walk(o, pFn, pSeen);
				if (r != o) f.set(pNode, r);
			}
		}
		return pFn.apply(pNode);
	}

	// ---- (+) outer joins ----

	private static void conjuncts(Expression e, List<Expression> pOut) {
		if (e instanceof AndExpression) {
			conjuncts(((AndExpression) e).getLeftExpression(), pOut);
			conjuncts(((AndExpression) e).getRightExpression(), pOut);
		} else if (e instanceof Parenthesis && ((Parenthesis) e).getExpression() instanceof AndExpression
				&& !marked(e).isEmpty()) {
			conjuncts(((Parenthesis) e).getExpression(), pOut);
		} else {
			pOut.add(e);
		}
	}

	/** The (upper-case) table names or aliases whose columns carry (+) in e. */
	private static Set<String> marked(Expression e) {
		Set<String> lOut = new java.util.HashSet<>();
		try {
			walk(e, n -> {
				if (n instanceof OldOracleJoinBinaryExpression) {
					OldOracleJoinBinaryExpression b = (OldOracleJoinBinaryExpression) n;
					int s = b.getOldOracleJoinSyntax();
					if (s != 0) lOut.addAll(tables(s == 2 ? b.getRightExpression() : b.getLeftExpression(), false));
				} else if (n instanceof Column && ((Column) n).getOldOracleJoinSyntax() != 0) {
					lOut.add(tableOf((Column) n));
				}
				return n;
			}, Collections.newSetFromMap(new IdentityHashMap<>()));
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
		return lOut;
	}

	private static Set<String> tables(Expression e, boolean pClear) {
		Set<String> lOut = new java.util.HashSet<>();
		try {
			walk(e, n -> {
				if (n instanceof Column) lOut.add(tableOf((Column) n));
				if (pClear && n instanceof OldOracleJoinBinaryExpression) ((OldOracleJoinBinaryExpression) n).setOldOracleJoinSyntax(0);
				if (pClear && n instanceof Column) ((Column) n).setOldOracleJoinSyntax(0);
				return n;
			}, Collections.newSetFromMap(new IdentityHashMap<>()));
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
		return lOut;
	}

	private static String tableOf(Column c) {
		Table lTable = c.getTable();
		return lTable == null || lTable.getName() == null ? "" : lTable.getName().toUpperCase(Locale.ROOT);
	}

	private static String nameOf(FromItem f) {
		if (f.getAlias() != null) return f.getAlias().getName().toUpperCase(Locale.ROOT);
		return f instanceof Table ? ((Table) f).getName().toUpperCase(Locale.ROOT) : "";
	}

	/**
	 * FROM a, b, c WHERE a.x = b.x(+) ...: the tables without (+) joined with CROSS JOIN in their
	 * order, each (+) table LEFT JOINed ON its (+) conditions after the tables these use.
	 */
	private static boolean outerJoins(PlainSelect ps) {
		if (ps.getWhere() == null || ps.getFromItem() == null) return false;
		List<FromItem> lItems = new ArrayList<>();
		lItems.add(ps.getFromItem());
		if (ps.getJoins() != null) {
			for (Join j : ps.getJoins()) {
				if (!j.isSimple() || !j.getOnExpressions().isEmpty()) return false;
				lItems.add(j.getRightItem());
			}
		}
		Map<String, FromItem> lByName = new LinkedHashMap<>();
		for (FromItem f : lItems) lByName.put(nameOf(f), f);
		List<Expression> lConj = new ArrayList<>();
		conjuncts(ps.getWhere(), lConj);
		Map<FromItem, List<Expression>> lOuter = new LinkedHashMap<>();
		List<Expression> lRest = new ArrayList<>();
		for (Expression c : lConj) {
			Set<String> m = marked(c);
			if (m.isEmpty()) {
				lRest.add(c);
			} else if (m.size() != 1 || !lByName.containsKey(m.iterator().next())) {
				return false;
			} else {
				lOuter.computeIfAbsent(lByName.get(m.iterator().next()), k -> new ArrayList<>()).add(c);
			}
		}
		if (lOuter.isEmpty()) return false;
		for (List<Expression> l : lOuter.values()) {
			for (Expression c : l) {
				if (hasParam(c)) return false; // moving a ? into ON would change the bind order
			}
		}
		List<FromItem> lOrder = new ArrayList<>();
		for (FromItem f : lItems) if (!lOuter.containsKey(f)) lOrder.add(f);
		List<Join> lJoins = new ArrayList<>();
		for (int i = 1; i < lOrder.size(); i++) {
			Join j = new Join();
			j.setRightItem(lOrder.get(i));
			j.setCross(true);
			lJoins.add(j);
		}
		Set<String> lPlaced = new java.util.HashSet<>();
		for (FromItem f : lOrder) lPlaced.add(nameOf(f));
		Map<FromItem, Set<String>> lUses = new LinkedHashMap<>();
		for (Map.Entry<FromItem, List<Expression>> e : lOuter.entrySet()) {
			Set<String> lSet = new java.util.HashSet<>();
			for (Expression c : e.getValue()) lSet.addAll(tables(c, false));
			lSet.remove(nameOf(e.getKey()));
			lSet.remove("");
			lUses.put(e.getKey(), lSet);
		}
		List<FromItem> lOuterOrder = new ArrayList<>();
		while (!lUses.isEmpty()) {
			FromItem lNext = null;
			for (Map.Entry<FromItem, Set<String>> e : lUses.entrySet()) {
				if (lPlaced.containsAll(e.getValue())) { lNext = e.getKey(); break; }
			}
			if (lNext == null) return false;
			lUses.remove(lNext);
			lPlaced.add(nameOf(lNext));
			lOuterOrder.add(lNext);
		}
		for (FromItem f : lOuterOrder) {
			for (Expression c : lOuter.get(f)) tables(c, true);
			Join j = new Join();
			j.setRightItem(f);
			j.setLeft(true);
			j.setOnExpressions(List.of(and(lOuter.get(f))));
			lJoins.add(j);
		}
		ps.setFromItem(lOrder.get(0));
		ps.setJoins(lJoins);
		ps.setWhere(lRest.isEmpty() ? null : and(lRest));
		return true;
	}

	private static Expression and(List<Expression> pList) {
		Expression e = pList.get(0);
		for (int i = 1; i < pList.size(); i++) e = new AndExpression(e, pList.get(i));
		return e;
	}

	private static boolean hasParam(Expression e) {
		boolean[] lFound = new boolean[1];
		try {
			walk(e, n -> {
				lFound[0] |= n instanceof JdbcParameter;
				return n;
			}, Collections.newSetFromMap(new IdentityHashMap<>()));
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
		return lFound[0];
	}

	// ---- date arithmetic: date +/- days, date - date in days ----

	private boolean isDate(Expression e, Set<Object> pDateParams) {
		if (e instanceof Parenthesis) return isDate(((Parenthesis) e).getExpression(), pDateParams);
		if (e instanceof ExpressionList && ((ExpressionList<?>) e).size() == 1) return isDate((Expression) ((ExpressionList<?>) e).get(0), pDateParams);
		if (e instanceof Column) {
			String n = ((Column) e).getUnquotedColumnName().toUpperCase(Locale.ROOT);
			return mDateColumns.contains(n) || DATE_WORDS.contains(n);
		}
		if (e instanceof TimeKeyExpression) return true;
		if (e instanceof Function) return DATE_WORDS.contains(((Function) e).getName().toUpperCase(Locale.ROOT));
		if (e instanceof CastExpression) return CastExpression.isDate(((CastExpression) e).getColDataType())
				|| CastExpression.isTimeStamp(((CastExpression) e).getColDataType());
		if (e instanceof JdbcParameter) return pDateParams.contains(e);
		if (e instanceof Addition || e instanceof Subtraction) {
			net.sf.jsqlparser.expression.BinaryExpression b = (net.sf.jsqlparser.expression.BinaryExpression) e;
			return isDate(b.getLeftExpression(), pDateParams) != isDate(b.getRightExpression(), pDateParams);
		}
		return false;
	}

	/** `date_col > ? - 7`: the ? is a date. */
	private void dateParam(Expression pDate, Expression pOther, Set<Object> pDateParams) {
		if ((pOther instanceof Addition || pOther instanceof Subtraction)
				&& ((net.sf.jsqlparser.expression.BinaryExpression) pOther).getLeftExpression() instanceof JdbcParameter
				&& isDate(pDate, pDateParams)) {
			pDateParams.add(((net.sf.jsqlparser.expression.BinaryExpression) pOther).getLeftExpression());
		}
	}

	private Object dateArithmetic(Object n, Set<Object> pDateParams) {
		if (!(n instanceof Addition || n instanceof Subtraction)) return n;
		net.sf.jsqlparser.expression.BinaryExpression b = (net.sf.jsqlparser.expression.BinaryExpression) n;
		Expression l = b.getLeftExpression();
		Expression r = b.getRightExpression();
		if (l instanceof IntervalExpression || r instanceof IntervalExpression) return n;
		boolean dl = isDate(l, pDateParams);
		boolean dr = isDate(r, pDateParams);
		try {
			if (n instanceof Subtraction && dl && dr) {
				// In Oracle, two TIMESTAMP values subtract to an INTERVAL DAY TO SECOND. Here any
				// two values taken as dates give a number of days with a fraction, including
				// CURRENT_TIMESTAMP and CAST AS TIMESTAMP. For example, values 36 hours apart give
				// 1.5.
				return CCJSqlParserUtil.parseExpression("(TIMESTAMPDIFF(MICROSECOND," + r + "," + l + ")/8.64E10)");
			}
			if (dl != dr && (dl || n instanceof Addition)) {
				String lSign = n instanceof Subtraction ? "-" : "";
				// Oracle turns a TIMESTAMP plus or minus a number into a DATE without fractional
				// seconds. DATE_ADD here keeps any fraction the operand has. The day count is
				// rounded to whole seconds, so adding 0.5 adds 43200 seconds.
				return CCJSqlParserUtil.parseExpression("DATE_ADD(" + (dl ? l : r) + ",INTERVAL ROUND(" + lSign + "("
						+ (dl ? r : l) + ")*86400) SECOND)");
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return n;
	}
}
