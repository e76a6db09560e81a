/*
 * Wraps a locale-specific java.text Collator and number format, so strings are compared and
 * numbers formatted or parsed under one locale chosen at construction. Every constructor sets the
 * locale and then calls initialize, which builds the collator that equals and compare depend on.
 * The number methods build a fresh formatter from the same locale on each call.
 */
package com.ixleto.workflow.tools;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class WFLocaleCollator {
  private Collator m_Collator = null;
  private Locale m_locale = null;
  private static WFLogger mLog = WFLogger.getInstance(WFLocaleCollator.class.getName());
  public WFLocaleCollator(Locale plocale) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering");
    }
    m_locale = plocale;
    initialize();
    if (mLog.isDebugEnabled()) {
      mLog.debug("Leaving");
    }
  }
  public WFLocaleCollator(String lang, String country) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering");
    }
    m_locale = new Locale(lang, country);
    initialize();
    if (mLog.isDebugEnabled()) {
      mLog.debug("Leaving");
    }
  }
  public WFLocaleCollator(String lang, String country, String variant) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering");
    }
    m_locale = new Locale(lang, country, variant);
    initialize();
    if (mLog.isDebugEnabled()) {
      mLog.debug("Leaving");
    }
  }
  /**
   * Takes the language from characters 0-1 and the country from characters 3-4, ignoring the
   * separator, so en_US gives en and US. A string shorter than five characters makes substring
   * throw.
   */
  public WFLocaleCollator(String locale) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering");
    }
    String lLanguage = locale.substring(0, 2);
    String lCountry = locale.substring(3, 5);
    m_locale = new Locale(lLanguage, lCountry);
    initialize();
    if (mLog.isDebugEnabled()) {
      mLog.debug("Leaving");
    }
  }
  private void initialize() {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering");
    }
    m_Collator = Collator.getInstance(m_locale);
    if (mLog.isDebugEnabled()) {
      mLog.debug("Leaving");
    }
  }

  /**
   * Two strings are equal when the collator judges them so under its locale rules. Other values
   * fall back to Object.equals on whichever side is non-null, and two nulls are equal.
   */
  public final boolean equals(Object parm1, Object parm2) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Inside equals");
    }
    if (parm1 instanceof String && parm2 instanceof String) {
      return m_Collator.equals((String) parm1, (String) parm2);
    }
    if (parm1 != null) {
      return parm1.equals(parm2);
    }
    if (parm2 != null) {
      return parm2.equals(parm1);
    }
    return parm1 == parm2;
  }
  /**
   * Strings are ordered by the collator and other Comparable values by their own compareTo;
   * everything else goes to the collator's object comparison.
   */
  public final int compare(Object parm1, Object parm2) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Inside compare");
    }
    if (parm1 instanceof String && parm2 instanceof String) {
      return m_Collator.compare((String) parm1, (String) parm2);
    }
    if (parm1 instanceof Comparable) {
      return ((Comparable) parm1).compareTo(parm2);
    }
    return m_Collator.compare(parm1, parm2);
  }
  public final String getFormattedNumber(Number numberToFormat) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Inside getFormattedNumber");
    }
    // A new formatter is made on each call, so calls share no formatter state.
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(m_locale);
    return formatter.format(numberToFormat);
  }
  public final Number parseFormattedNumber(String text) throws ParseException {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Inside parseFormattedNumber");
    }
    DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(m_locale);
    return format.parse(text);
  }
}
