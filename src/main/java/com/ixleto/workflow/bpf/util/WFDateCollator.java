/*
 * Turns date text into java.sql.Date using one pattern shared by every caller and the locale from
 * WFLocale; a pattern set through setDateFormat applies to all later parses.
 */
package com.ixleto.workflow.bpf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Parses dates written in the shared, configured date format (the calendar's format).
 */
public final class WFDateCollator {

    private static String mDateFormat = "dd/MM/yyyy";
    private static final WFDateCollator INSTANCE = new WFDateCollator();

    private WFDateCollator() {
    }

    public static void setDateFormat(String pDateFormat) {
        mDateFormat = pDateFormat;
    }

    public static String getDateFormat() {
        return mDateFormat;
    }

    public static WFDateCollator getInstance() {
        return INSTANCE;
    }

    public java.sql.Date parseFormattedDate(String pDate) throws ParseException {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads; text that the pattern cannot read throws ParseException.
        return new java.sql.Date(new SimpleDateFormat(mDateFormat, WFLocale.getLocale()).parse(pDate).getTime());
    }
}
