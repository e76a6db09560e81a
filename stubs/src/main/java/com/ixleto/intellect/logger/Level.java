package com.ixleto.intellect.logger;

/**
 * Stand-in for the intellect logging library's levels; each maps to the reload4j level of the same
 * name.
 */
public final class Level {

    public static final Level DEBUG = new Level(org.apache.log4j.Level.DEBUG);
    public static final Level INFO = new Level(org.apache.log4j.Level.INFO);
    public static final Level WARN = new Level(org.apache.log4j.Level.WARN);
    public static final Level ERROR = new Level(org.apache.log4j.Level.ERROR);
    public static final Level FATAL = new Level(org.apache.log4j.Level.FATAL);

    private final org.apache.log4j.Level mLevel;

    private Level(org.apache.log4j.Level pLevel) {
        this.mLevel = pLevel;
    }

    org.apache.log4j.Level toLog4j() {
        return this.mLevel;
    }
}
