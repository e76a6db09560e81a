package com.ixleto.workflow.calendar;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders dates by their instant, so that java.sql.Date keys and java.util.Date look-ups of the
 * same time meet in one sorted map.
 */
public class Compare implements Comparator, Serializable {

    @Override
    public int compare(Object pFirst, Object pSecond) {
        // Unchecked casts throw ClassCastException for non-Date arguments; Long.compare avoids
        // overflow from subtracting times.
        return Long.compare(((Date) pFirst).getTime(), ((Date) pSecond).getTime());
    }
}
