package com.ixleto.workflow.bpf.util;

import java.util.Locale;

/**
 * The locale the process designer and the date checks work in; the default locale until
 * initialised.
 */
public final class WFLocale {

    private static Locale mLocale = Locale.getDefault();

    private WFLocale() {
    }

    public static void initialize(Locale pLocale) {
        // A null locale is stored as is; WFDateCollator's parse then throws NullPointerException.
        mLocale = pLocale;
    }

    public static Locale getLocale() {
        return mLocale;
    }
}
