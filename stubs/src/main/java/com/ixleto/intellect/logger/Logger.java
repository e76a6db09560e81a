package com.ixleto.intellect.logger;

/**
 * Stand-in for the separate intellect logging library that WFLogger calls: a thin wrapper that
 * hands every call on to reload4j (log4j 1.2).
 */
public class Logger {

    private final org.apache.log4j.Logger mDelegate;

    private Logger(org.apache.log4j.Logger pDelegate) {
        this.mDelegate = pDelegate;
    }

    public static Logger getLogger(String pName) {
        return new Logger(org.apache.log4j.Logger.getLogger(pName));
    }

    public boolean isDebugEnabled() {
        return this.mDelegate.isDebugEnabled();
    }

    public void log(String pCallerFQCN, Level pLevel, Object pMessage, Throwable pThrowable) {
        this.mDelegate.log(pCallerFQCN, pLevel.toLog4j(), pMessage, pThrowable);
    }
}
